/*
 * Empty DialogInterface click listener given to setButton for the row-height dialog's negative
 * button. RowHeightDialog.show replaces that button's View listener after show(), so taps go to
 * RowHeightCancelListener and this onClick has no effect.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

//**************************************************************************************************
class RowHeightNegativeListener implements DialogInterface.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final RowHeightDialog owner;
	//----------------------------------------------------------------------------------------------
	RowHeightNegativeListener(RowHeightDialog P)
	{
		owner    = P;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(DialogInterface dialog,int which)
	//----------------------------------------------------------------------------------------------
	{
	}
}
