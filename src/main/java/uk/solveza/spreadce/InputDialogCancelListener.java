/*
 * Handles cancelling the input dialog, such as by the back key allowed by setCancelable(true), the
 * same way as the Cancel button.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class InputDialogCancelListener implements DialogInterface.OnCancelListener {

	final InputDialog owner;

	private final Handler handler;

	InputDialogCancelListener(InputDialog dialog, Handler cancelHandler) {
		owner = dialog;
		handler = cancelHandler;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
