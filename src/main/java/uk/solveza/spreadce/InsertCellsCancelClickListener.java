/*
 * Cancel-button handler for InsertCellsDialog: sets result to 2 and posts to the handler, whose
 * throw ends the nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class InsertCellsCancelClickListener implements View.OnClickListener {

	final InsertCellsDialog owner;

	private final Handler handler;

	InsertCellsCancelClickListener(InsertCellsDialog insertCellsDialog, Handler cancelHandler) {
		owner = insertCellsDialog;
		handler = cancelHandler;
	}

	@Override
	public void onClick(View view) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
