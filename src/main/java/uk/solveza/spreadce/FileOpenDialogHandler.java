/*
 * Handler whose every message throws a RuntimeException, which showDialog catches to leave its
 * nested Looper loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class FileOpenDialogHandler extends Handler {
	final FileOpenDialog owner;
	FileOpenDialogHandler(FileOpenDialog outer) {
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		throw new RuntimeException();
	}
}
