package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * Exists only so setButton creates the button; FileOpenOkClick replaces its click handling.
 */
class FileOpenPositiveListener implements DialogInterface.OnClickListener {
    final FileOpenDialog owner;
	FileOpenPositiveListener(FileOpenDialog outer) {
		owner = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// nothing: the work is in the override of this button's onClick handler
	}
}
