/*
 * Empty listener that makes the dialog create its OK button; the real click listener is set after
 * show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class InputDialogOkNoopListener implements DialogInterface.OnClickListener {

	final InputDialog owner;

	InputDialogOkNoopListener(InputDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
