/*
 * When the Yes/No message box is cancelled, stores 7 in result, the same value as its No button,
 * and posts to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class MessageBoxCancelListener implements DialogInterface.OnCancelListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	MessageBoxCancelListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.result=7;
		handler.sendMessage(handler.obtainMessage());
	}
}
