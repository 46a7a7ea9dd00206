/*
 * Handler whose every message throws, unwinding InputDialog's nested Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class InputDialogHandler extends Handler {

	final InputDialog owner;

	InputDialogHandler(InputDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		throw new RuntimeException();
	}
}
