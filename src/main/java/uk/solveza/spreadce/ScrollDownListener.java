package uk.solveza.spreadce;

import android.view.View;

/**
 * Responds to the move down button being clicked.
 *
 */
class ScrollDownListener implements View.OnClickListener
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
    ScrollDownListener(DataEntryForm callingForm, View view, StringTable state)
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
		// The fields are read before tail changes; otherwise edits would be stored against the
		// shifted field indexes.
		DataEntryForm.readFields(view, state);
        // The down arrow is enabled only while head > tail + 9, so tail stays at most head - 9.
        state.tail += 1;
        Evaluator.setEnabled(view, R.id.IDC_FrmUpA, state.tail > 0);
        Evaluator.setEnabled(view, R.id.IDC_FrmDnA, state.head > state.tail + 9);
        DataEntryForm.bindRows(view, state);
	}
}
