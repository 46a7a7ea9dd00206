/*
 * Does nothing on click; it lets setButton create the OK button before MoveDialog replaces its
 * click handling.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class MoveOkNoOpListener implements DialogInterface.OnClickListener
{
	final MoveDialog owner;

	MoveOkNoOpListener(MoveDialog owner) { this.owner=owner; }

	@Override
	public void onClick(DialogInterface dialog,int whichButton) { }
}
