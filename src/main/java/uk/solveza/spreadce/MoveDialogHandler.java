/*
 * Throws on every message, which unwinds the nested loop in MoveDialog so it can return.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class MoveDialogHandler extends Handler
{
	final MoveDialog owner;

	MoveDialogHandler(MoveDialog owner) { this.owner=owner; }

	@Override public void handleMessage(Message msg)
	{
		throw new RuntimeException();
	}
}
