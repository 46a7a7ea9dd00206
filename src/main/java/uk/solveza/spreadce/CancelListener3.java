/*
 * Stores 2 in the owning PasteNameDialog's result when its dialog is cancelled, then posts an
 * empty message to the given handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class CancelListener3 implements DialogInterface.OnCancelListener
{
	final PasteNameDialog owner;

	private final Handler handler;
	CancelListener3(PasteNameDialog owner,Handler handler)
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
