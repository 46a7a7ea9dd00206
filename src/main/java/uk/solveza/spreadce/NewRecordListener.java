package uk.solveza.spreadce;

import android.view.View;

/**
 * Responds to the New button being clicked in the data entry form.
 *
 */
class NewRecordListener implements View.OnClickListener
{
	final DataEntryForm form;
	private final View view;
	private final StringTable state;
	
    /**
     * Constructor for the class.
     * 
     * @param view  The dialog view parameter.
     * @param state  The state to use.
     */
    NewRecordListener(DataEntryForm callingForm, View view, StringTable state)
    {
    	this.form = callingForm;
    	this.view = view;
    	this.state = state;
    }
    
    /**
     * Saves the visible cell contents and moves to a new record.
     */
	@Override
	public void onClick(View newview)
	{
		DataEntryForm.syncRows(view, state);
        // Saving may add one to xHigh when a filled new record is stored, so xHigh must be read
        // only after the sync.
        state.count = state.strings.xHigh + 1;
        DataEntryForm.refreshView(view, state);
	}
}
