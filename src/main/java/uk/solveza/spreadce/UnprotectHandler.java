/*
 * Ends the nested Looper.loop() run by UnprotectPasswordDialog.show. Any message it receives makes
 * handleMessage throw a RuntimeException, which the loop passes up to the catch block in show.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

//**************************************************************************************************
class UnprotectHandler extends Handler
{
	//----------------------------------------------------------------------------------------------
	final UnprotectPasswordDialog owner;
	//----------------------------------------------------------------------------------------------
	UnprotectHandler(UnprotectPasswordDialog P)
	{
		super();
		owner = P;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void handleMessage(Message M)
	{
		// The exception carries nothing; the outcome is already in the dialog's result field.
		throw new RuntimeException();
	}
}
