package uk.solveza.spreadce;

import android.view.View;

/**
 * Handles the button that toggles the mode of the data entry form.
 *
 */
class ModeToggleListener implements View.OnClickListener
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
    ModeToggleListener(DataEntryForm callingForm, View view, StringTable state)
    {
    	this.form = callingForm;
    	this.view = view;
    	this.state = state;
    }
    
    /**
     * Saves the visible cell contents and reloads the data in the list.
     */
	@Override
	public void onClick(View newview)
	{
		// Syncing before the flip saves record edits, or reads criteria, under the mode they were
		// typed in.
		DataEntryForm.syncRows(view, state);
        state.sorted = !state.sorted;
        DataEntryForm.refreshView(view, state);
	}
}
