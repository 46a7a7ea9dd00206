/*
 * Click listener for a CommentDialog button. It stores result 2 in the owner and only then posts
 * an empty message to the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

final class CancelClickListener5
    implements View.OnClickListener
{
	final CommentDialog owner;
	private final Handler handler;

	CancelClickListener5(CommentDialog owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(View view)
	{
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
}
