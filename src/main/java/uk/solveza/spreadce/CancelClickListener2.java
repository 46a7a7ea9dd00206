package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/**
 * Cancel button listener for FormatCellsDialog. It sets result 2 and ends the modal loop without
 * reading any dialog fields.
 */
class CancelClickListener2 implements View.OnClickListener {
    
    final FormatCellsDialog owner;
	private final Handler handler;
	
	/**
	 * Sets up a new listener for the Cancel button.
	 * 
	 * @param o The dialog that owns this listener.
	 * @param h Handler that breaks the dialog's modal loop.
	 */
	CancelClickListener2(FormatCellsDialog o, Handler h) {
		owner = o;
		handler = h;
	}

	@Override
	public void onClick(View v) {
		// Tell the handler we should break, indicating a Cancel action.
		owner.result = 2;
		handler.sendMessage(handler.obtainMessage());
	}
	
}
