/*
 * Empty DialogInterface click listener given to setButton for the positive button of the
 * paste-special dialog. PasteSpecialDialog.show replaces that button's View listener after show(),
 * so taps go to PasteSpecialConfirmListener and this onClick has no effect.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class PasteSpecialPositiveListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasteSpecialDialog owner;
	//----------------------------------------------------------------------------------------------
	PasteSpecialPositiveListener(PasteSpecialDialog P)
	{
		owner = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
