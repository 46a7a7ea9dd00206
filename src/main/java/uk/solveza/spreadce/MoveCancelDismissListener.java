/*
 * When the move dialog is cancelled with back, stores 2 in result, the same value as Cancel, and
 * posts to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class MoveCancelDismissListener implements DialogInterface.OnCancelListener
{
	final MoveDialog owner;

	private final Handler handler;
	MoveCancelDismissListener(MoveDialog owner,Handler handler)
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
