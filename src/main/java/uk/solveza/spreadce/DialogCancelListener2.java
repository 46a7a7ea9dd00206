package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * A placeholder passed to setButton so the negative button exists. ChartDialogCancelListener later
 * replaces its click handling.
 */
class DialogCancelListener2 implements DialogInterface.OnClickListener {
	
	final ChartFormatDialog owner;
	
	DialogCancelListener2(ChartFormatDialog o) { owner = o; }
	
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// This event does not fire as the button listeners are set separately for the dialog buttons in order to
		// allow the dialog to follow up on OK or Cancel.
	}
}
