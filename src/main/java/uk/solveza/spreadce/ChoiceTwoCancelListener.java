/*
 * When the OK/Cancel message box is cancelled, stores 2 in result, the same value as its Cancel
 * button, and posts to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ChoiceTwoCancelListener implements DialogInterface.OnCancelListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	ChoiceTwoCancelListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.result=2;
		handler.sendMessage(handler.obtainMessage());
	}
}
