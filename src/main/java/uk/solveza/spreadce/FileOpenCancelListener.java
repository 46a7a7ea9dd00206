/*
 * Handles the open dialog being cancelled, for example with the back key since it is cancelable:
 * result becomes 2 and a posted message ends the nested loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class FileOpenCancelListener implements DialogInterface.OnCancelListener {
    final FileOpenDialog owner;
	FileOpenCancelListener(FileOpenDialog outer, Handler handler) {
		owner = outer;
		this.handler = handler;
	}

	public void onCancel(DialogInterface dialog) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
    private final Handler   handler;
}
