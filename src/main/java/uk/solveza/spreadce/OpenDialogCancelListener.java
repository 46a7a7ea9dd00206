/*
 * Cancel listener for a SeriesEditDialog: when the dialog is cancelled it sets the owner's result
 * to 2 and posts a message through the given handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class OpenDialogCancelListener implements DialogInterface.OnCancelListener {
    final SeriesEditDialog owner;
	OpenDialogCancelListener(SeriesEditDialog outer, Handler handler) {
		owner = outer;
		this.handler = handler;
	}

	public void onCancel(DialogInterface dialog) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
    private final Handler   handler;
}
