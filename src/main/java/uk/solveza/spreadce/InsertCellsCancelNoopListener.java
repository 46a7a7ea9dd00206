/*
 * Empty listener that lets the dialog create its Cancel button; showInsertCellsDialog replaces its
 * click listener after show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class InsertCellsCancelNoopListener implements DialogInterface.OnClickListener {

	final InsertCellsDialog owner;

	InsertCellsCancelNoopListener(InsertCellsDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
