/*
 * Handler that InsertHyperlinkDialog passes to its apply, cancel-button and dialog-cancel
 * listeners; a posted message ends showDialog's wait.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

final class HyperlinkLoopHandler
    extends Handler
{
	final InsertHyperlinkDialog owner;

	HyperlinkLoopHandler(InsertHyperlinkDialog owner)
	{
		this.owner = owner;
	}

	// Throwing ends the dialog's nested Looper.loop().
	@Override
	public void handleMessage(Message message)
	{
		throw new RuntimeException();
	}
}
