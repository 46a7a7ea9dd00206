/*
 * Throws on every message, which unwinds the nested loop in MessageBoxDialog so it can return.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class MessageBoxHandler extends Handler
{
	final MessageBoxDialog owner;

	MessageBoxHandler(MessageBoxDialog owner) { this.owner=owner; }

	@Override public void handleMessage(Message msg)
	{
		throw new RuntimeException();
	}
}
