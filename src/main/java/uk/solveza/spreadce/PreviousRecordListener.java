package uk.solveza.spreadce;

import android.view.View;

/**
 * Handles the previous record button being clicked on the form.
 *
 */
class PreviousRecordListener implements View.OnClickListener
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
    PreviousRecordListener(DataEntryForm callingForm, StringTable state, View view)
    {
    	this.form = callingForm;
    	this.state = state;
    	this.view = view;
    }
    
    /**
     * Changes the current data record to the previous matching one.
     */
	@Override
	public void onClick(View newview)
	{
		// The record shown is stored before another is shown.
		DataEntryForm.syncRows(view, state);
		// Leaving criteria mode reads the entered criteria first, then switches to record mode.
		if (state.sorted)
        {
            DataEntryForm.syncRows(view, state);
            state.sorted = false;
        }
		
        // Searches upward for the nearest row matching every criterion, stopping above the header.
        // If no row matches, count is unchanged.
        for (int i = state.count - 1; i > state.strings.xLow; --i)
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
