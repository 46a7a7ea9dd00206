/*
 * Throws a RuntimeException on every message it receives.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class OkHandler extends Handler
{
	final PasteNameDialog owner;

	OkHandler(PasteNameDialog owner) { this.owner=owner; }

	@Override public void handleMessage(Message msg)
	{
		throw new RuntimeException();
	}
}
