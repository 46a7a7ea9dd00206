/*
 * Applies the paste-special choice when the dialog's positive button is tapped. It finds the
 * active cell of the document at the current undo index and takes the range held in that cell's
 * formula as the target. Each spinner's selected position is mapped to its code through the
 * parallel value lists. These codes and the two checkbox states go to Evaluator.pasteSpecial,
 * after which result becomes 1 and the dialog's nested loop is ended.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

//**************************************************************************************************
class PasteSpecialConfirmListener implements View.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasteSpecialDialog owner;
	//----------------------------------------------------------------------------------------------
	private final Spinner pasteSpinner;
	/**
	 * Parallel to the paste spinner's entries: element i holds the Integer code for the entry at
	 * position i, so both must be filled in the same order.
	 */
	private final ArrayList pasteValues;
	private final Spinner operationSpinner;
	private final ArrayList operationValues;
	private final View     view;
	private final Handler  handler;
	//----------------------------------------------------------------------------------------------
	PasteSpecialConfirmListener(PasteSpecialDialog P,Spinner pasteSpinner,ArrayList pasteValues,Spinner operationSpinner,ArrayList operationValues,View view,Handler handler)
	{
		owner         = P;
		this.pasteSpinner = pasteSpinner;
		this.pasteValues   = pasteValues;
		this.operationSpinner = operationSpinner;
		this.operationValues   = operationValues;
		this.view       = view;
		this.handler    = handler;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(View view)
	//----------------------------------------------------------------------------------------------
	{
		int			undoIdx;
		DocumentEntry		document;
		ArrayList    		cells;
		int   				cellIdx;
		CellFormat			cell;
		Formula				formula;
		Position			range;
		int   pastePos;
		int   pasteType;
		int operationPos;
		int   operationType;
		//------------------------------------------------------------------------------------------
		undoIdx     = Global.sUndoIndex;
		// The undo stack holds DocumentEntry objects, and the entry at sUndoIndex is used as the
		// current document.
		document    = (DocumentEntry) Global.sUndoStack.get(undoIdx);
		cells       = document.cells;
		cellIdx     = document.activeIndex;
		cell        = (CellFormat) cells.get(cellIdx);
		formula     = cell.formula;
		range       = formula.dirtyRange;
		//------------------------------------------------------------------------------------------
		pastePos  = pasteSpinner.getSelectedItemPosition();
		// Position 5 maps to 7 and position 6 maps to 6, because PasteSpecialDialog adds those two
		// entries out of label order. This lookup relies on a valid selection, which the dialog
		// sets to position 0 before showing.
		pasteType = ((Integer) pasteValues.get(pastePos));
		//------------------------------------------------------------------------------------------
		operationPos  = operationSpinner.getSelectedItemPosition();
		// Operation positions 0 to 4 map to codes 1 to 5, so position p gives code p + 1.
		operationType = ((Integer) operationValues.get(operationPos));
		//------------------------------------------------------------------------------------------
		Evaluator.pasteSpecial(pasteType,undoIdx,cellIdx,range,operationType,
			Evaluator.isChecked(this.view,R.id.IDC_SpcSkp),
			Evaluator.isChecked(this.view,R.id.IDC_SpcTrn),
			true,true);
		//------------------------------------------------------------------------------------------
		owner.result = 1;
		handler.sendMessage(handler.obtainMessage());
	}
}
