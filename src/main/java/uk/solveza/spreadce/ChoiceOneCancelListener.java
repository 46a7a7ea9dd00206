/*
 * When the OK-only message box is cancelled, stores 1 in result, the same value as OK, and posts
 * to the handler to end the wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ChoiceOneCancelListener implements DialogInterface.OnCancelListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	ChoiceOneCancelListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.result=1;
		handler.sendMessage(handler.obtainMessage());
	}
}
