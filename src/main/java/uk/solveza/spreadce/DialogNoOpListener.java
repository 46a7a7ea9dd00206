/*
 * Empty DialogInterface click listener for a CommentDialog; a press on its button runs no code
 * here.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

final class DialogNoOpListener
    implements DialogInterface.OnClickListener
{
	final CommentDialog owner;

	DialogNoOpListener(CommentDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
