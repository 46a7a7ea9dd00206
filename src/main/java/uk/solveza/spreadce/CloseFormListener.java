package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/**
 * Handles the close form button being clicked.
 *
 */
class CloseFormListener implements View.OnClickListener
{
	final DataEntryForm form;
	private final View view;
	private final StringTable state;
	private final Handler handler;
	
    /**
     * Constructor for the class.
     * 
     * @param view  The dialog view parameter.
     * @param state  The state to use.
     * @param handler  The message handler to use.
     */
    CloseFormListener(DataEntryForm callingForm, View view, StringTable state, Handler handler)
    {
    	this.form = callingForm;
    	this.view = view;
    	this.state = state;
    	this.handler = handler;
    }
	
    /**
     * Handles the closure of the form.
     */
	@Override
	public void onClick(View newview)
	{
		// clearRows saves pending record edits before clearing the form data.
		DataEntryForm.clearRows(view, state);
        // Set before the message so showDialog returns it once the loop ends.
        form.resultCode = 2;
        handler.sendMessage(handler.obtainMessage());
	}
}
