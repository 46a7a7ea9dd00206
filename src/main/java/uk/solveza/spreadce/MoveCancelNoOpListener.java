/*
 * Does nothing on click; it lets setButton create the Cancel button before its click handling is
 * replaced.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class MoveCancelNoOpListener implements DialogInterface.OnClickListener
{
	final MoveDialog owner;

	MoveCancelNoOpListener(MoveDialog owner) { this.owner=owner; }

	@Override
	public void onClick(DialogInterface dialog,int whichButton) { }
}
