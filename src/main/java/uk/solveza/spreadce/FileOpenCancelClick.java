/*
 * Handles the open dialog's Cancel button: it sets the result to 2 and posts a message whose
 * handler ends the dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FileOpenCancelClick implements View.OnClickListener {
    final FileOpenDialog owner;
	FileOpenCancelClick(FileOpenDialog outer, Handler handler) {
		owner = outer;
		this.handler = handler;
	}

	public void onClick(View v) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
	private final Handler   handler;
}
