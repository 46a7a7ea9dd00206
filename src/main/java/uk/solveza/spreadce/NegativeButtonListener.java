/*
 * Does nothing itself. AxisDialog needs it to create the Cancel button, then replaces that
 * button's click handling.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NegativeButtonListener implements DialogInterface.OnClickListener {

	NegativeButtonListener(AxisDialog thisDialog) {
		temp = thisDialog;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) { // Do nothing
		
	}
	
	final AxisDialog temp;

}
