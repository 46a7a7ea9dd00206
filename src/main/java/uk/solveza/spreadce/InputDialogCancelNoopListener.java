/*
 * Empty listener that makes the dialog create its Cancel button; the real click listener is set
 * after show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class InputDialogCancelNoopListener implements DialogInterface.OnClickListener {

	final InputDialog owner;

	InputDialogCancelNoopListener(InputDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
