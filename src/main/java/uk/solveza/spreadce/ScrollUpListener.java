package uk.solveza.spreadce;

import android.view.View;

/**
 * Responds to the move up button being clicked.
 *
 */
class ScrollUpListener implements View.OnClickListener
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
    ScrollUpListener(DataEntryForm callingForm, View view, StringTable state)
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
        // The up arrow is enabled only while tail > 0, so tail never goes below 0.
        state.tail -= 1;
        Evaluator.setEnabled(view, R.id.IDC_FrmUpA, state.tail > 0);
        Evaluator.setEnabled(view, R.id.IDC_FrmDnA, state.head > state.tail + 9);
        DataEntryForm.bindRows(view, state);
	}
}
