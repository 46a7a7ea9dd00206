/*
 * When the Cancel button of the OK/Cancel message box is clicked, stores 2 in result and posts to
 * the handler to end the wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ChoiceTwoNegativeListener implements DialogInterface.OnClickListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	ChoiceTwoNegativeListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog,int whichButton)
	{
		owner.result=2;
		handler.sendMessage(handler.obtainMessage());
	}
}
