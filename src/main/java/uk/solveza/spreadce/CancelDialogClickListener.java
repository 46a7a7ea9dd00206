/*
 * Cancel button handler for AxisDialog. It sets result to 2, so show restores the axis, and posts
 * to the loop handler to end show's wait.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	private final Handler handler;
	
	CancelDialogClickListener(AxisDialog thisDialog, Handler loopHandler) {
		owner = thisDialog;
		handler = loopHandler;
	}

	@Override
	public void onClick(View arg0) {
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
		
	}
	
	final AxisDialog owner;

}
