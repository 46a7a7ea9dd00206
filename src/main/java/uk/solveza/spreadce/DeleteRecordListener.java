package uk.solveza.spreadce;

import android.view.View;

/**
 * Handles the Delete button being pressed in the data entry form.
 *
 */
class DeleteRecordListener implements View.OnClickListener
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
    DeleteRecordListener(DataEntryForm callingForm, StringTable state, View view)
    {
    	this.form = callingForm;
    	this.state = state;
    	this.view = view;
    }
    
    /**
     * Deletes the record entry being displayed, or clears the
     * entered criteria.
     */
	@Override
	public void onClick(View newview)
	{
		// Clears all criteria, not only the nine on screen.
		if (state.sorted)
            for (int i = 0; i < state.head; i++)
            	state.extras[i] = null;
        else
        {
            int documentOffset = Global.sUndoIndex;
            DocumentEntry docEntry = Global.sUndoStack.get(documentOffset);
            int id = docEntry.activeIndex;
            CellFormat formatEntry = docEntry.cells.get(id);
            Formula sheet = formatEntry.formula;
            
            // The record's row and those below it move up: refused on locked cells of a
            // protected sheet.
            Position moved = new Position();
            moved.xLow = state.count;
            moved.xHigh = state.strings.xHigh;
            moved.yLow = state.strings.yLow;
            moved.yHigh = state.strings.yHigh;
            if (Evaluator.protectedCells(sheet, moved))
                return;
            
            // count ≤ xHigh here, since Delete is hidden on the new-record row. Deleting the last
            // record needs no shift.
            if (state.count < state.strings.xHigh)
            {
               	// Move the following records up by one row.
               	SheetEditor editor = new SheetEditor();
               	Position range = new Position();
               	
                range.xLow = state.count + 1;
                range.xHigh = state.strings.xHigh;
                range.yLow = state.strings.yLow;
                range.yHigh = state.strings.yHigh;
                editor.start(documentOffset, id, range, false, 511);
                range.xLow = --range.xLow;
                range.xHigh = --range.xHigh;
                sheet.applyFlagsRange(range, 508, 0);
                Evaluator.applyEditorChange(editor, documentOffset, id, range, 1, true, 1, false, false, false, false, 496);
                editor.reset();
            }
            
            // The last row is emptied and the range shrinks by one. For example, with records in
            // rows 5 to 9, deleting row 6 moves rows 7 to 9 up to 6 to 8 and empties row 9.
            Position range = new Position();

            range.xLow = state.strings.xHigh;
            range.xHigh = range.xLow;
            range.yLow = state.strings.yLow;
            range.yHigh = state.strings.yHigh;
            Evaluator.fillRange(range, 0);
            Evaluator.pasteRange(range);
            state.strings.xHigh--;
        }
        
        // count is unchanged, so the following record is shown, or the new-record row when the
        // last record was deleted.
        DataEntryForm.refreshView(view, state);
	}
}
