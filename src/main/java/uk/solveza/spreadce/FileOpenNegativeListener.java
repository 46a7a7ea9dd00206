package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * Exists only so setButton creates the button; FileOpenCancelClick replaces its click handling.
 */
class FileOpenNegativeListener implements DialogInterface.OnClickListener {
    final FileOpenDialog owner;
	FileOpenNegativeListener(FileOpenDialog outer) {
		owner = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// nothing: the work is in the override of this button's onClick handler
	}
}
