/*
 * Handles cancelling the insert-function dialog by back-press or outside touch. It stores result 2
 * in the owner, then posts to the handler, which ends the dialog's wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

final class FunctionDismissCancelListener
    implements DialogInterface.OnCancelListener
{
	final InsertFunctionDialog owner;
	private final Handler handler;

	FunctionDismissCancelListener(InsertFunctionDialog owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
