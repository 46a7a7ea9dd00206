package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * Handler to exit from the message loop on the form.
 *
 */
class LoopExitHandler extends Handler
{
	final DataEntryForm form;
	
	/**
	 * Constructor for the class.
	 */
	LoopExitHandler(DataEntryForm callingForm)
	{
		this.form = callingForm;
	}
	
	/**
	 * Handles the exit.
	 */
	@Override
	public void handleMessage(Message message)
    {
		// Throwing unwinds the nested Looper.loop in showDialog, which catches it. Any message
		// ends the loop.
		throw new RuntimeException();
	}
}
