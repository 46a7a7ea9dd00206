/*
 * Handler that throws a RuntimeException on its own thread for every message it receives.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class CrashHandler extends Handler
{
	public void handleMessage (Message msg)
	{
		throw new RuntimeException();
	}
}
