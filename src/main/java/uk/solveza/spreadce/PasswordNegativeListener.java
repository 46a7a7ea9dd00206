/*
 * Empty DialogInterface click listener given to setButton for the password dialog's negative
 * button. PasswordDialog.show replaces that button's View listener after show(), so taps go to
 * PasswordCancelListener and this onClick has no effect on the outcome.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class PasswordNegativeListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	PasswordNegativeListener(PasswordDialog P)
	{
		owner = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
