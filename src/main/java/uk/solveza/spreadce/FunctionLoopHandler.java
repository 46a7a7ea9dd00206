/*
 * Shared by the OK, cancel-button and dialog-cancel listeners of InsertFunctionDialog; whichever
 * posts first ends the wait, after storing result.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

final class FunctionLoopHandler
    extends Handler
{
	final InsertFunctionDialog owner;

	FunctionLoopHandler(InsertFunctionDialog owner)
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
