package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * This class is used in a modal dialog to break the dialog's message loop when a message is delivered
 * through it.
 */
    class LoopBreakHandler extends Handler {

	final ChartFormatDialog owner;
	
	LoopBreakHandler(ChartFormatDialog o) { owner = o; }

	/**
	 * Any message ends the loop. The exception unwinds out of Looper.loop() into the caller's
	 * catch.
	 */
	@Override
	public void handleMessage(Message m) {
		// Throwing ends the dialog's Looper.loop().
		throw new RuntimeException();
	}
	
	
}
