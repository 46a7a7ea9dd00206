/*
 * Empty DialogInterface click listener given to setButton for the unprotect dialog's positive
 * button. UnprotectPasswordDialog.show replaces that button's View listener after show(), so taps
 * go to UnprotectConfirmListener and this onClick has no effect.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class UnprotectPositiveListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final UnprotectPasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	UnprotectPositiveListener(UnprotectPasswordDialog P)
	{
		owner = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
