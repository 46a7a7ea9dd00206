/*
 * Cancel-button listener for the insert-function dialog. It stores result 2 in the owner, then
 * posts to the handler so showInsertFunctionDialog stops waiting and returns 2.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

final class FunctionDismissClickListener
    implements View.OnClickListener
{
	final InsertFunctionDialog owner;
	private final Handler handler;

	FunctionDismissClickListener(InsertFunctionDialog owner, Handler handler)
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
