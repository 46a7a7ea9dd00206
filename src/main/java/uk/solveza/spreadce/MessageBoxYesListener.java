/*
 * When the Yes button of the Yes/No/Cancel message box is clicked, stores 6 in result and posts to
 * the handler to end the wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class MessageBoxYesListener implements DialogInterface.OnClickListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	MessageBoxYesListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		owner.result=6;
		handler.sendMessage(handler.obtainMessage());
	}
}
