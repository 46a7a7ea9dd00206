/*
 * Marks the chart format dialog as cancelled when it is cancelled without its buttons, such as by
 * Back, then ends its modal loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ChartDialogDismissListener implements DialogInterface.OnCancelListener {
    
    final ChartFormatDialog owner;
	private final Handler handler;
	
	ChartDialogDismissListener(ChartFormatDialog o, Handler h) {
		owner = o;
		handler = h;
	}
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// A cancelled dialog counts as a Cancel action.
		owner.result = 2;
		// The handler throws on delivery, which ends the Looper.loop() in showChartFormatDialog.
		handler.sendMessage(handler.obtainMessage());
	}
	
}
