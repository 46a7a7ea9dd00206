/*
 * Empty DialogInterface click listener given to setButton for the positive button of the
 * PasteSpecialListDialog. Its show replaces that button's View listener after show(), so taps go
 * to PasteSpecialListConfirmListener and this onClick has no effect.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class PasteSpecialListPositiveListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasteSpecialListDialog owner;
	//----------------------------------------------------------------------------------------------
	PasteSpecialListPositiveListener(PasteSpecialListDialog P)
	{
		owner    = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
