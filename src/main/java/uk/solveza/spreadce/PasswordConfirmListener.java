/*
 * Handles a tap on the password dialog's positive button. It copies the text of the password field
 * into slot 0 of the caller's array, stores 1 in the owner's result, and posts the message that
 * ends the nested loop in PasswordDialog.show.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

//**************************************************************************************************
class PasswordConfirmListener implements View.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	private final View     view;
	/**
	 * One-element holder supplied by the caller of show. It is the only way the typed text gets
	 * back, since show returns just the result code.
	 */
	private final String[] passwordOut;
	private final Handler  handler;
	//----------------------------------------------------------------------------------------------
	PasswordConfirmListener(PasswordDialog P,String[] passwordOut,View view,Handler handler)
	{
		owner         = P;
		this.passwordOut   = passwordOut;
		this.view       = view;
		this.handler    = handler;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(View view)
	//----------------------------------------------------------------------------------------------
	{
		// Reads from the stored dialog view, not the clicked button passed in as the parameter,
		// because the field belongs to the inflated dialog layout.
		passwordOut[0] = Evaluator.getText(this.view,R.id.IDC_ProPTx);
		//------------------------------------------------------------------------------------------
		owner.result = 1;
		handler.sendMessage(handler.obtainMessage());
	}
}
