package uk.solveza.spreadce;

import android.view.View;

/**
 * Handles the reset button being clicked in the data entry form.
 *
 */
class ResetListener implements View.OnClickListener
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
    ResetListener(DataEntryForm callingForm, View view, StringTable state)
    {
    	this.form = callingForm;
    	this.view = view;
    	this.state = state;
    }
    
    /**
     * Resets the display to its original state.
     */
	@Override
	public void onClick(View newview)
	{
		// Reloads the record from the sheet and rebinds, dropping unsaved edits. In criteria mode
		// the stored criteria are rebound without reading the fields.
		DataEntryForm.refreshView(view, state);
	}
}
