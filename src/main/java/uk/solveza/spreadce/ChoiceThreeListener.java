/*
 * When the Retry button of the Retry/Cancel message box is clicked, stores 4 in result and posts
 * to the handler to end the wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ChoiceThreeListener implements DialogInterface.OnClickListener
{
	final MessageBoxDialog owner;

	private final Handler handler;
	ChoiceThreeListener(MessageBoxDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog,int whichButton)
	{
		owner.result=4;
		handler.sendMessage(handler.obtainMessage());
	}
}
