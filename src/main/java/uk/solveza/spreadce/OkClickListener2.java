/*
 * Applies the pasted name through Evaluator, then stores 1 in the owner's result and posts to the
 * handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class OkClickListener2 implements View.OnClickListener
{
	final PasteNameDialog owner;

	private final Handler handler;
	OkClickListener2(PasteNameDialog owner,Handler handler)
	{
		this.owner=owner;

		this.handler=handler;
	}

	@Override
	public void onClick(View v)
	{
		Evaluator.applyPasteName();
		owner.result=1;
		handler.sendMessage(handler.obtainMessage());
	}
}
