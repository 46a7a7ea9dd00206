/*
 * Handler whose every message throws a RuntimeException, which ends CommentDialog's nested
 * Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class CommentDialogHandler extends Handler {

	final CommentDialog owner;

	CommentDialogHandler(CommentDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		throw new RuntimeException();
	}
}
