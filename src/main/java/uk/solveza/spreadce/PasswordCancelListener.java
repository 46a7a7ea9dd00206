/*
 * Handles a tap on the password dialog's negative button. It stores 2 in the owning
 * PasswordDialog's result, then posts an empty message to the dialog's handler, which ends the
 * nested loop in PasswordDialog.show so that show returns 2.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

//**************************************************************************************************
class PasswordCancelListener implements View.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	private final Handler    handler;
	//----------------------------------------------------------------------------------------------
	PasswordCancelListener(PasswordDialog P,Handler handler)
	{
		owner           = P;
		this.handler    = handler;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(View view)
	//----------------------------------------------------------------------------------------------
	{
		// The result is set before the message is sent, because show reads it as soon as the loop
		// unwinds.
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
