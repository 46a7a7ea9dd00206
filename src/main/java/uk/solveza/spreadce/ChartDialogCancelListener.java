package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ChartDialogCancelListener implements View.OnClickListener {
	
	final ChartFormatDialog owner;
	private final Handler handler;
	
	ChartDialogCancelListener(ChartFormatDialog o, Handler h) {
		owner = o;
		handler = h;
	}
	@Override
	public void onClick(View v) { 		
		// Result 2 is set before the message is sent, so the owner reads Cancel once its loop
		// ends.
		owner.result = 2;
		// Tell the handler we should break, indicating a Cancel action.
		handler.sendMessage(handler.obtainMessage());
	}
	
}
