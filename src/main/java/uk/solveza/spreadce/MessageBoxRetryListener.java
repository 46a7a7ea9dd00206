/*
 * When the Cancel (negative) button of the Yes/No/Cancel message box is clicked, stores 2 in
 * result and posts to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class MessageBoxRetryListener implements DialogInterface.OnClickListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	MessageBoxRetryListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		owner.result=2;
		handler.sendMessage(handler.obtainMessage());
	}
}
