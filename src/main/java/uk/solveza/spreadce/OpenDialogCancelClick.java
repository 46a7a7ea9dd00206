/*
 * Cancel button handler for a SeriesEditDialog: it sets that dialog's result to 2 and posts a
 * message through the given handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class OpenDialogCancelClick implements View.OnClickListener {
    final SeriesEditDialog owner;
	OpenDialogCancelClick(SeriesEditDialog outer, Handler handler) {
		owner = outer;
		this.handler = handler;
	}

	public void onClick(View v) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
	private final Handler   handler;
}
