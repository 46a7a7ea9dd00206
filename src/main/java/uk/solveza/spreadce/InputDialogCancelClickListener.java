/*
 * Cancel-button handler for InputDialog: records result 2 and posts to the handler, whose throw
 * ends the nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class InputDialogCancelClickListener implements View.OnClickListener {

	final InputDialog owner;

	private final Handler handler;

	InputDialogCancelClickListener(InputDialog inputDialog, Handler cancelHandler) {
		owner = inputDialog;
		handler = cancelHandler;
	}

	@Override
	public void onClick(View view) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
