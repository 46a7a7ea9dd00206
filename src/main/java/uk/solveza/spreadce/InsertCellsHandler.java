/*
 * Handler whose every message throws, ending InsertCellsDialog's nested Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class InsertCellsHandler extends Handler {

	final InsertCellsDialog owner;

	InsertCellsHandler(InsertCellsDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		throw new RuntimeException();
	}
}
