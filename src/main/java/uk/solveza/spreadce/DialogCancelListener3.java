/*
 * Cancel listener for AxisDialog, called on back or an outside tap. It sets result to 2 so show
 * restores the axis, and posts to the loop handler to end the wait.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class DialogCancelListener3 implements DialogInterface.OnCancelListener {

	private final Handler handler;
	
	DialogCancelListener3(AxisDialog thisDialog, Handler loopHandler) {
		temp = thisDialog;
		handler = loopHandler;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		temp.result = 2;
		handler.sendMessage(handler.obtainMessage());
		
	}
	
	final AxisDialog temp;

}
