/*
 * Empty DialogInterface click listener given to setButton for the unprotect dialog's negative
 * button. UnprotectPasswordDialog.show replaces that button's View listener after show(), so taps
 * go to UnprotectCancelListener and this onClick has no effect.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class UnprotectNegativeListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final UnprotectPasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	UnprotectNegativeListener(UnprotectPasswordDialog P)
	{
		owner = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
