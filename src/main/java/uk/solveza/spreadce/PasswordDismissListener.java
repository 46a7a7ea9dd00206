/*
 * Runs when the password dialog is cancelled, for example by the back key. It records 2 in the
 * owner's result and posts the message that ends the nested loop in PasswordDialog.show, so show
 * returns 2 just as it does for the negative button.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

//**************************************************************************************************
class PasswordDismissListener implements DialogInterface.OnCancelListener
{
	//----------------------------------------------------------------------------------------------
	final PasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	private final Handler    handler;
	//----------------------------------------------------------------------------------------------
	PasswordDismissListener(PasswordDialog P,Handler handler)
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
