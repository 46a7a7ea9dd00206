/*
 * Placeholder given to setButton for the insert-function dialog's cancel button; the view listener
 * set after show handles real clicks.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

final class FunctionCancelNoOpListener
    implements DialogInterface.OnClickListener
{
	final InsertFunctionDialog owner;

	FunctionCancelNoOpListener(InsertFunctionDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
