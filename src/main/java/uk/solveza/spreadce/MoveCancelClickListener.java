/*
 * When the move dialog's Cancel button view is clicked, stores 2 in result and posts to the
 * handler so the wait ends.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class MoveCancelClickListener implements View.OnClickListener
{
	final MoveDialog owner;

	private final Handler handler;
	MoveCancelClickListener(MoveDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(View view)
	{
		owner.result=2;
		handler.sendMessage(handler.obtainMessage());
	}
}
