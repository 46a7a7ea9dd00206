/*
 * Empty DialogInterface click listener given to setButton for the password dialog's positive
 * button. PasswordDialog.show replaces that button's View listener after show(), so taps go to
 * PasswordConfirmListener and this onClick has no effect on the outcome.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class PasswordPositiveListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	PasswordPositiveListener(PasswordDialog P)
	{
		owner = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
