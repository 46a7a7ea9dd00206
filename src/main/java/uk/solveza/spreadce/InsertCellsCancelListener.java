/*
 * Treats cancelling the insert-cells dialog, such as by the back key, like the Cancel button:
 * result 2, then a message that ends the nested loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class InsertCellsCancelListener implements DialogInterface.OnCancelListener {

	final InsertCellsDialog owner;

	private final Handler handler;

	InsertCellsCancelListener(InsertCellsDialog insertCellsDialog, Handler cancelHandler) {
		owner = insertCellsDialog;
		handler = cancelHandler;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
