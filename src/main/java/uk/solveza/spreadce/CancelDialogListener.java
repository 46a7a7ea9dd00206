/*
 * On dialog cancel, this listener stores result 2 in the owning CommentDialog, the same value the
 * cancel button stores, then posts an empty message to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

final class CancelDialogListener
    implements DialogInterface.OnCancelListener
{
	final CommentDialog owner;
	private final Handler handler;

	CancelDialogListener(CommentDialog owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
