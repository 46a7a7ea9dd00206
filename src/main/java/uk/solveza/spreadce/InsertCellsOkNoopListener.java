/*
 * Empty listener that lets the dialog create its OK button; the real click listener is set after
 * show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class InsertCellsOkNoopListener implements DialogInterface.OnClickListener {

	final InsertCellsDialog owner;

	InsertCellsOkNoopListener(InsertCellsDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
