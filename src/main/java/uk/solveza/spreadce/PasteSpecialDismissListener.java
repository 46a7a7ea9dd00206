/*
 * Runs when the paste-special dialog is cancelled, for example by the back key. It records 2 in
 * the owner's result and posts the message that ends the nested loop in PasteSpecialDialog.show,
 * so nothing is pasted and show returns 2.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

//**************************************************************************************************
class PasteSpecialDismissListener implements DialogInterface.OnCancelListener
{
	//----------------------------------------------------------------------------------------------
	final PasteSpecialDialog owner;
	//----------------------------------------------------------------------------------------------
	private final Handler    handler;
	//----------------------------------------------------------------------------------------------
	PasteSpecialDismissListener(PasteSpecialDialog P,Handler handler)
	{
		owner           = P;
		this.handler    = handler;
	}
	//----------------------------------------------------------------------------------------------
	public void onCancel(DialogInterface dialog)
	//----------------------------------------------------------------------------------------------
	{
		// This is the same code the negative button stores, so callers treat a cancel and a
		// negative tap alike.
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
