package uk.solveza.spreadce;

import android.view.View;

/**
 * Handles the next record button being clicked on the form.
 *
 */
class NextRecordListener implements View.OnClickListener
{
	final DataEntryForm form;
	private final StringTable state;
	private final View view;
	
    /**
     * Constructor for the class.
     * 
     * @param view  The dialog view parameter.
     * @param state  The state to use.
     */
    NextRecordListener(DataEntryForm callingForm, StringTable state, View view)
    {
    	this.form = callingForm;
    	this.state = state;
    	this.view = view;
    }
    
    /**
     * Changes the current data record to the next matching one.
     */
	@Override
	public void onClick(View newview)
	{
		// The record shown is stored before another is shown.
		DataEntryForm.syncRows(view, state);
		if (state.sorted)
        {
            DataEntryForm.syncRows(view, state);
            state.sorted = false;
        }
		
        // Searches downward up to and including xHigh. From the new-record row the loop does not
        // run. With no criteria the next row always matches.
        for (int i = state.count + 1; i < state.strings.xHigh + 1; ++i)
        {
            boolean result = DataEntryForm.validateRows(state, i);
            if (result)
            {
                state.count = i;
                break;
            }
        }
        
        DataEntryForm.refreshView(view, state);
	}
}
