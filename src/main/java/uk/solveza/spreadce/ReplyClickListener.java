/*
 * Stores 2 in the owning PasteNameDialog's result on click, then posts an empty message to the
 * handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ReplyClickListener implements View.OnClickListener
{
	final PasteNameDialog owner;

	private final Handler handler;
	ReplyClickListener(PasteNameDialog owner,Handler handler)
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
