package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * Does nothing itself. AxisDialog needs it to create the OK button, then replaces that button's
 * click handling.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {

	PositiveButtonListener(AxisDialog thisDialog) {
		temp = thisDialog;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) { // Do nothing
		
	}
	
	final AxisDialog temp;

}
