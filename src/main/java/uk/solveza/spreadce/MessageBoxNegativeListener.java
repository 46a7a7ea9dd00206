/*
 * When the No button of the Yes/No message box is clicked, stores 7 in result and posts to the
 * handler to end the wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class MessageBoxNegativeListener implements DialogInterface.OnClickListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	MessageBoxNegativeListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		owner.result=7;
		handler.sendMessage(handler.obtainMessage());
	}
}
