package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

/**
 * Handles the form being cancelled.
 *
 */
class CancelFormListener implements DialogInterface.OnCancelListener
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
    CancelFormListener(DataEntryForm callingForm, View view, StringTable state, Handler handler)
    {
    	this.form = callingForm;
    	this.view = view;
    	this.state = state;
    	this.handler = handler;
    }
    
    /**
     * Handles the cancellation.
     */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling saves pending record edits just as Close does, then clears the form data.
		DataEntryForm.clearRows(view, state);
        // The result is 2 however the form is closed. It is set before the exit message so
        // showDialog sees it.
        form.resultCode = 2;
        handler.sendMessage(handler.obtainMessage());
	}
}
