package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * This class is the data entry form, which shows one record
 * of the selected data range at a time.
 *
 */
class DataEntryForm
{
	/**
	 * Value returned by showDialog. The Close and Cancel listeners both set it to 2 before the
	 * loop exit message is sent.
	 */
	int resultCode;
	
	/**
	 * Constructor for the class.
	 */
	DataEntryForm()
	{
		resultCode = 0;
	}
	
	/**
	 * This method clears the data in the fields when the
	 * dialog is closed.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void clearRows(View view, StringTable table)
	{
		// Pending edits are written to the sheet before the form data is cleared. In criteria mode
		// nothing is synced and typed criteria are simply dropped.
		if (!table.sorted)
			syncRows(view, table);
		
		// Only the first head entries are cleared; slots beyond head are left as they were.
		for (int i = 0; i < table.head; i++)
		{
			table.keys[i] = null;
			table.values[i] = null;
			table.extras[i] = null;
		}
	}
	
	/**
	 * This applies a data form edit if the value has been changed.
	 *
	 * @param documentOffset  Offset of main document.
	 * @param sheetOffset  Offset of main sheet.
	 * @param table  Table entry.
	 * @param offset  Vertical offset.
	 * @param value  The current cell value stored as text.
	 * @return  True if the value has been changed.
	 */
	static boolean applyEdit(int documentOffset, int sheetOffset, StringTable table, int offset, String value)
	{
		boolean changed;
		DocumentEntry docEntry = Global.sUndoStack.get(documentOffset);
		CellFormat formatEntry = docEntry.cells.get(sheetOffset);
		Formula sheet = formatEntry.formula;
		ArrayList<CellState2> blocks = sheet.blocks;
		int[] offset2 = new int[1];
		CellState2 state;
		
		// value is the cell's current text and table.values[offset] is the form's text. The cell
		// is written only when they differ. Both must be non-null.
		if (value.compareTo(table.values[offset]) != 0)
		{
			// A locked cell of a protected sheet is refused with the app's message.
			if (Evaluator.protectedCells(sheet, Evaluator.cellRange(table.count, table.strings.yLow + offset)))
				return false;
			state = new CellState2();
			
			// These two fields hold the row and the column of the target cell.
			state.horizontalAlign = table.count;
			state.verticalAlign = table.strings.yLow + offset;
			state.typeIndex = sheet.getCellStyle(state.horizontalAlign, state.verticalAlign);
			
			// Flagged fields never store the typed text. They get the formula of the same column
			// in row count - 1.
			if (table.flags[offset])
			{
				// Calculated fields take the formula of the row above.
				Evaluator.findEntry(blocks, table.count - 1, table.strings.yLow + offset, offset2);
				CellState2 state2 = blocks.get(offset2[0]);
				Evaluator.copyRef(state.cellRef.a, state2.cellRef.a);
				Evaluator.evaluateInto(2, state.cellRef.a, documentOffset, documentOffset, 1, 0, null, 0, 0);
			}
			else
			{
				double[] valuePtr = new double[] { 0.0 };
				boolean[] boolPtr = new boolean[1];
				int[] intPtr = new int[1];
				int[] intPtr2 = new int[1];
				
				// The parsed type selects the kind of value stored in the cell.
				switch (Evaluator.parseValue(documentOffset, table.values[offset], valuePtr, boolPtr, intPtr, null, null, intPtr2, true, 0, 0))
				{
					// A parse type outside 0 to 5 leaves cellValue as constructed.
					case 0:
						state.cellValue.kind = 0;
						break;
					case 1:
					case 2:
						state.cellValue.kind = 2;
						state.cellValue.text = table.values[offset];
						break;
					case 3:
						state.cellValue.kind = 1;
						state.cellValue.value = valuePtr[0];
						break;
					case 4:
						state.cellValue.kind = 4;
						state.cellValue.flag = boolPtr[0];
						break;
					case 5:
						state.cellValue.kind = 16;
						state.cellValue.number = intPtr[0];
						break;
				}
			}
		
			// Recalculation is not done here; saveRows runs it once after all fields are written.
			Evaluator.storeCell(documentOffset, sheetOffset, state, true, false);
			changed = true;
		}
		else
			changed = false;
		
		return changed;
	}
	
	/**
	 * This method checks that every filled-in criterion matches
	 * the given row.
	 *
	 * @param table  Table entry.
	 * @param count2  Row to check.
	 * @return  True if all the criteria match.
	 */
	static boolean validateRows(StringTable table, int count2)
	{
		boolean result = false;
		
		for (int i = 0; i < table.head; i++)
		{
			// A null criterion matches any row, so with no criteria every row passes. All head
			// fields are checked, not only the nine on screen.
			if (table.extras[i] == null || validateCell(table, count2, i))
				continue;
			else
				return result;
		}
		
		return true;
	}
	
	/**
	 * This method compares a criterion with the cell value
	 * in a specific row.
	 *
	 * @param table  Table entry.
	 * @param count2  Row to check.
	 * @param offset  Vertical offset.
	 * @return  True if the criterion matches.
	 */
	static boolean validateCell(StringTable table, int count2, int offset)
	{
		Cell operand1 = new Cell();
		Cell operand2 = new Cell();
		
		double[] valuePtr = new double[] { 0.0 };
		boolean[] boolPtr = new boolean[1];
		int[] intPtr = new int[1];
		
		int documentOffset = Global.sUndoIndex;
		DocumentEntry docEntry = Global.sUndoStack.get(documentOffset);
		int sheetOffset = docEntry.activeIndex;
	    
		// The criterion text is mapped to an operand the same way applyEdit maps typed values.
		switch (Evaluator.parseValue(documentOffset, table.extras[offset], valuePtr, boolPtr, intPtr, null, null, null, true, 0, 0))
		{
			case 0:
				operand1.kind = 0;
				break;
			case 1:
			case 2:
				operand1.kind = 2;
				operand1.text = table.extras[offset];
				break;
			case 3:
				operand1.kind = 1;
				operand1.value = valuePtr[0];
				break;
			case 4:
				operand1.kind = 4;
				operand1.flag = boolPtr[0];
				break;
			case 5:
				operand1.kind = 16;
				operand1.number = intPtr[0];
				break;
		}
		
		// operand2 takes the cell at row count2 in the field's column.
		Evaluator.loadOperand(documentOffset, sheetOffset, count2, table.strings.yLow + offset, operand2);
		boolean result = Evaluator.operandsMatch(operand1, operand2);
		// The slot is released only after the comparison has used it.
		operand2.clearSlot();
		
		return result;
	}
	
	/**
	 * This method binds the data in the table field to
	 * the screen fields.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void bindRows(View view, StringTable table)
	{
		// The screen has nine slots and field i + tail goes in slot i. While head > 9, tail must
		// stay at most head - 9; for example, 12 fields allow tail 0 to 3.
		int numFields = Math.min(table.head, 9);
	    boolean focussed = false;
	    
	    // dirty is true only while the fields are being filled.
	    table.dirty = true;
	    
	    for (int i = 0; i < numFields; i++)
	    {
	    	String str;
	    	
	    	int[] textIds = new int[] { R.id.IDC_FrmTx0, R.id.IDC_FrmTx1, R.id.IDC_FrmTx2, R.id.IDC_FrmTx3, R.id.IDC_FrmTx4,
	        		R.id.IDC_FrmTx5, R.id.IDC_FrmTx6, R.id.IDC_FrmTx7, R.id.IDC_FrmTx8 };
	    	
	        Evaluator.setText(view, textIds[i], table.keys[i + table.tail]);

	        int[] editIds = new int[] { R.id.IDC_FrmEd0, R.id.IDC_FrmEd1, R.id.IDC_FrmEd2, R.id.IDC_FrmEd3, R.id.IDC_FrmEd4,
	        		R.id.IDC_FrmEd5, R.id.IDC_FrmEd6, R.id.IDC_FrmEd7, R.id.IDC_FrmEd8 };
	        
	        int[] statIds = new int[] { R.id.IDC_FrmSt0, R.id.IDC_FrmSt1, R.id.IDC_FrmSt2, R.id.IDC_FrmSt3, R.id.IDC_FrmSt4,
	        		R.id.IDC_FrmSt5, R.id.IDC_FrmSt6, R.id.IDC_FrmSt7, R.id.IDC_FrmSt8 };
	        
	        EditText editText1 = (EditText)view.findViewById(editIds[i]);
	        
	        // In record mode a flagged field is read-only and shown as static text instead of an
	        // edit box.
	        if (!table.sorted && table.flags[i + table.tail])
	        {
	        	Evaluator.setEnabled(view, editIds[i], false);
	        	
	        	// On the new-record row a flagged field shows blank text.
	        	if (table.count > table.strings.xHigh && table.flags[i + table.tail])
	        		str = "";
	        	else
	        		str = table.values[i + table.tail];
	        	
	        	Evaluator.setText(view, statIds[i], str);
	        	Evaluator.setEnabled(view, statIds[i], true);
	        }
	        else
	        {
	        	Evaluator.setEnabled(view, statIds[i], false);
	        	
	        	// In criteria mode every field is editable, including flagged ones, and shows its
	        	// criterion or blank.
	        	if (table.sorted)
	        	{
	        		str = table.extras[i + table.tail] != null ? table.extras[i + table.tail] : "";
	        		editText1.setText(str);
	        	}
	        	else
	        		editText1.setText(table.values[i + table.tail]);
	        	
	        	Evaluator.setEnabled(view, editIds[i], true);
	        	
	        	// The first editable field receives the focus.
	        	if (!focussed)
	        	{
	        		Evaluator.focusField(editText1);
	        		// The text is selected so typing replaces it.
	        		editText1.selectAll();
	        		focussed = true;
	        	}
	        }
	    }
	
	    table.dirty = false;
	}
	
	/**
	 * This method writes the form values back to the sheet.
	 *
	 * @param table  Table entry.
	 */
	static void saveRows(StringTable table)
	{
		int documentOffset = Global.sUndoIndex;
	    DocumentEntry docEntry = Global.sUndoStack.get(documentOffset);
	    ArrayList<CellFormat> formats = docEntry.cells;
	    int id = docEntry.activeIndex;
	    
	    boolean modified;
	    
	    // count is an existing record row.
	    if (table.count <= table.strings.xHigh)
	    {
	    	CellFormat formatEntry = formats.get(id);
	    	Formula sheet = formatEntry.formula;
	        ArrayList<CellState2> blocks = sheet.blocks;
	        modified = false;
	        
	        for (int i = 0; i < table.head; i++)
	        {
	        	// Flagged fields are never written back from an existing record.
	        	if (table.flags[i])
	        		continue;
	        	
	            String str = null;
	            int[] offset = new int[1];
	            
	            // The cell's current text; a missing cell counts as "".
	            if (Evaluator.findEntry(blocks, table.count, table.strings.yLow + i, offset))
	            {
	            	CellState2 state = blocks.get(offset[0]);
	                str = state.text;
	            }
	            
	            if (str == null)
	            	str = "";
	            
	            if (applyEdit(documentOffset, id, table, i, str))
	                modified = true;
	        }
	    }
	    else
	    {
	        modified = false;
	        
	        // On the new-record row, a record is created only if some unflagged field is
	        // non-empty.
	        for (int i = 0; i < table.head; i++)
	        {
	        	if (table.flags[i])
	        		continue;
	        	
	            if (table.values[i].length() == 0)
	            	continue;
	            else
	            {
	                modified = true;
	                break;
	            }
	        }
	        
	        // A new record on locked cells of a protected sheet is refused once, with the message.
	        Position row = new Position();
	        row.xLow = row.xHigh = table.count;
	        row.yLow = table.strings.yLow;
	        row.yHigh = table.strings.yHigh;
	        if (modified && Evaluator.protectedCells(formats.get(id).formula, row))
	            modified = false;
	        
	        if (modified)
	        {
	            // Compared against "", every field with a non-empty value is written. This
	            // includes flagged fields, which take the formula from the row above.
	            for (int i = 0; i < table.head; i++)
	                applyEdit(documentOffset, id, table, i, "");
	            
	            // The new row joins the range, so count is now an existing record. For example,
	            // xHigh 9 and count 10 give xHigh 10.
	            table.strings.xHigh += 1;
	        }
	    }
	    
	    // The document is marked dirty and recalculated once after all edits, not per cell.
	    if (modified)
	    {
	    	Position rangePtr = new Position();
	        rangePtr.xLow = table.count;
	        rangePtr.xHigh = rangePtr.xLow;
	        rangePtr.yLow = 0;
	        rangePtr.yHigh = rangePtr.yLow;
	        Evaluator.clearRange(documentOffset, id, rangePtr);
	        docEntry.dirty = true;
	        Evaluator.recalculate();
	    }
	}
	
	/**
	 * This method determines if it is possible to place all the fields
	 * at the position indicated by the count.
	 *
	 * @param table  Table entry.
	 * @param count2  Item count.
	 * @return  True if the record may be placed.
	 */
	static boolean canPlaceRows(StringTable table, int count2)
	{
		// Every field cell in row count2 must report true from getCellFlags. With head 0 the
		// result is true.
		boolean result = false;
		
	    DocumentEntry docEntry = Global.sUndoStack.get(Global.sUndoIndex);
	    CellFormat formatEntry = docEntry.cells.get(docEntry.activeIndex);
	    Formula sheet = formatEntry.formula;
		
		for (int i = 0; i < table.head; i++)
		{
		    boolean lockFormat = sheet.getCellFlags(count2, table.strings.yLow + i);
		    
		    if (lockFormat)
		    	continue;
		    else
		    	return result;
		}
		
		return true;
	}
	
	/**
	 * This method reads the screen fields into memory.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void readFields(View view, StringTable table)
	{
		// Only the nine visible fields are read; the others keep their values in memory.
		int numFields = Math.min(table.head, 9);
		
		for (int i = 0; i < numFields; i++)
		{    
			String str;
			
			int[] editIds = new int[] { R.id.IDC_FrmEd0, R.id.IDC_FrmEd1, R.id.IDC_FrmEd2, R.id.IDC_FrmEd3, R.id.IDC_FrmEd4,
					R.id.IDC_FrmEd5, R.id.IDC_FrmEd6, R.id.IDC_FrmEd7, R.id.IDC_FrmEd8 };

			EditText editText1 = (EditText)view.findViewById(editIds[i]);
			str = editText1.getText().toString();
			
			int len = str.length();
			
			// In criteria mode an empty box becomes null, so validateRows ignores that field.
			if (table.sorted && len == 0)
				table.extras[i + table.tail] = null;
			else if (table.sorted)
				table.extras[i + table.tail] = str;
			else if (!table.flags[i + table.tail])
				table.values[i + table.tail] = str;
		}
	}
	
	/**
	 * This method loads the table entry row into memory
	 * from the data for the selected table item.
	 *
	 * @param table  Table entry.
	 */
	static void loadRows(StringTable table)
	{
		int documentOffset = Global.sUndoIndex;
	    DocumentEntry docEntry = Global.sUndoStack.get(documentOffset);
	    ArrayList<CellFormat> formats = docEntry.cells;
	    int id = docEntry.activeIndex;
	    CellFormat formatEntry = formats.get(id);
	    Formula sheet = formatEntry.formula;
		ArrayList<CellState2> blocks = sheet.blocks;
		
		if (table.count <= table.strings.xHigh)
        {
			BoardPainter painter = new BoardPainter();
			
			for (int i = 0; i < table.head; i++)
            {
	            String str2 = null;
				table.values[i] = null;
				
	            int[] offset = new int[1];
	            boolean result = Evaluator.findEntry(blocks, table.count, table.strings.yLow + i, offset);
	            
	            if (result)
                {
	            	CellState2 state = blocks.get(offset[0]);
	                
	                if (state.flags < 3)
	                	Evaluator.collectEntry(painter, documentOffset, id, state);
	                
	                str2 = state.text;
                }
	            
	            // values is never null after loading; saveRows calls length() on it.
	            table.values[i] = str2 != null ? str2 : "";
	            
	            boolean isFlag = sheet.isWrapped();
	            
	            // A field is flagged if the sheet is wrapped and its style's merge entry has bit
	            // one, or if the cell's hasBinaryData is true.
	            table.flags[i] = (isFlag && Global.sUndoStack.get(documentOffset).mergesCache.get(
	            		sheet.getCellStyle(table.count, table.strings.yLow + i)).isBitOne())
	            		|| (result && blocks.get(offset[0]).hasBinaryData());
            }
        }
        else
        {
          for (int i = 0; i < table.head; i++)
          {
        	  table.values[i] = null;
              
        	  // The row above is the header, so there is no formula to carry down.
        	  if (table.count - 1 <= table.strings.xLow)
        	  {
        		  table.values[i] = "";
        		  table.flags[i] = sheet.isWrapped();
        	  }
        	  else
        	  {
        		  int[] offset = new int[1];
        		  boolean result = Evaluator.findEntry(blocks, table.count - 1, table.strings.yLow + i, offset);
                  
        		  // A flagged cell in the row above supplies the evaluated result for display.
        		  if (result && blocks.get(offset[0]).hasBinaryData())
                  {  
        			  // Show the result of the formula from the row above.
        			  ListState buffer = new ListState();
                      CellState2 state = blocks.get(offset[0]);
                      Evaluator.copyRef(buffer, state.cellRef.a);
                      Evaluator.evaluateInto(2, buffer, documentOffset, documentOffset, 1, 0, null, 0, 0);
                      table.values[i] = Evaluator.formatResult(Global.sUndoIndex, buffer, 0, 0, true, 0, 0, false);
                      // The buffer is reset only after the result has been formatted from it.
                      buffer.reset();
                      table.flags[i] = true;
                  }
        		  else
                  {
                      table.values[i] = "";
                      table.flags[i] = sheet.isWrapped();
                  }
        	  }
          }
        }
    }
	
	/**
	 * This method updates the main form buttons according to
	 * the position of the record being displayed.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void updateButtons(View view, StringTable table)
	{
		boolean visible;
		
		// In criteria mode New is hidden and Delete clears the criteria.
		if (table.sorted)
        {
			Evaluator.setVisible(view, R.id.IDC_FrmNew, false);
			Evaluator.setText(view, R.id.IDC_FrmDlt, RecordFormLabels.clearLabel[Global.sTouchState]);
			Evaluator.setVisible(view, R.id.IDC_FrmDlt, true);
			Evaluator.setText(view, R.id.IDC_FrmCrt, RecordFormLabels.formLabel[Global.sTouchState]);
        }
        else
        {
        	DocumentEntry docEntry = Global.sUndoStack.get(Global.sUndoIndex);
            CellFormat formatEntry = docEntry.cells.get(docEntry.activeIndex);
            Formula sheet = formatEntry.formula;
		
            if (table.count <= table.strings.xHigh)
            {
            	// New places its record at xHigh + 1. The bound keeps that row at or below
            	// 1048575, and all field cells there must pass canPlaceRows.
            	visible = sheet.isNotWrapped() && table.strings.xHigh < 1048575;
            	visible = visible ? canPlaceRows(table, table.strings.xHigh + 1) : false;
            	Evaluator.setVisible(view, R.id.IDC_FrmNew, visible);
            	visible = sheet.isNotWrapped();
            	Evaluator.setVisible(view, R.id.IDC_FrmDlt, visible);
            }
            else
            {
            	// The unsaved new record will take xHigh + 1 once saved, so the next record needs
            	// xHigh + 2, which is at most 1048575.
            	visible = sheet.isNotWrapped() && table.strings.xHigh < 1048574;
            	visible = visible ? canPlaceRows(table, table.strings.xHigh + 2) : false;
            	Evaluator.setVisible(view, R.id.IDC_FrmNew, visible);
            	// Delete is hidden on the new-record row, so DeleteRecordListener only ever sees
            	// count ≤ xHigh.
            	Evaluator.setVisible(view, R.id.IDC_FrmDlt, false);
            }
            
            Evaluator.setText(view, R.id.IDC_FrmDlt, RecordFormLabels.deleteLabel[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FrmCrt, RecordFormLabels.criteriaLabel[Global.sTouchState]);
        }
		
		// Reset is always hidden, in both modes.
		Evaluator.setVisible(view, R.id.IDC_FrmRst, false);
	}
	
	/**
	 * This synchronises the form data as required.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void syncRows(View view, StringTable table)
	{
		// Fields are read before saving so the save sees the latest typing. Criteria mode only
		// reads and never writes the sheet.
		readFields(view, table);
        
        if (!table.sorted)
        	saveRows(table);
	}
	
	/**
	 * This refreshes the entire data display.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void refreshView(View view, StringTable table)
	{
		updatePositionLabel(view, table);
        updateButtons(view, table);
        // In record mode the values are reloaded before binding, which discards unsaved field
        // edits. In criteria mode the stored criteria in extras are bound as they are.
        if (!table.sorted)
        	loadRows(table);
        // The arrows follow the same tail bounds that the scroll listeners rely on.
        Evaluator.setEnabled(view, R.id.IDC_FrmUpA, table.tail > 0);
        Evaluator.setEnabled(view, R.id.IDC_FrmDnA, table.head > table.tail + 9);
        bindRows(view, table);
	}
	
	/**
	 * This updates the label containing the position of the
	 * currently displayed record.
	 *
	 * @param view  View containing fields.
	 * @param table  Table entry.
	 */
	static void updatePositionLabel(View view, StringTable table)
	{
		if (table.sorted)
			Evaluator.setText(view, R.id.IDC_FrmPos, RecordFormLabels.criteriaLabel[Global.sTouchState]);
        else if (table.count <= table.strings.xHigh)
        {
        	Object[] params = new Object[2];
        	// Position is counted from the header row. For example, header row 4, records in rows
        	// 5 to 9 and count 7 give parameters 3 and 5.
        	params[0] = table.count - table.strings.xLow;
        	params[1] = table.strings.xHigh - table.strings.xLow;
        	Evaluator.setText(view, R.id.IDC_FrmPos, String.format(RecordFormLabels.positionFormat[Global.sTouchState], params));
        }
        else
        	Evaluator.setText(view, R.id.IDC_FrmPos, RecordFormLabels.newRecordLabel[Global.sTouchState]);
	}
	
	/**
	 * This method displays the single record dialog for data entry.
	 *
	 * @param table  Table entry.
	 * @return  The result code of the dialog.
	 */
	public int showDialog(StringTable table)
	{
		ArrayList<CellFormat> formats;
		
		// The caller is blocked by a nested message loop until Close or Cancel sends a message to
		// exitHandler.
		Activity activity = Global.sActivity;
		LoopExitHandler exitHandler = new LoopExitHandler(this);
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(true);  
		
		int result;
		
		int documentOffset = Global.sUndoIndex;
		DocumentEntry docEntry = Global.sUndoStack.get(documentOffset);
		formats = docEntry.cells;
		int id = docEntry.activeIndex;
		CellFormat formatEntry = formats.get(id);
		Formula sheet = formatEntry.formula;
		  
		dialog.setTitle(formatEntry.text);
		
		View view = activity.getLayoutInflater().inflate(R.layout.dialogdataform, null);
		dialog.setView(view);
		
		// Unless both tests hold, the range is replaced by the sheet's dirtyRange and clamped;
		// otherwise table.strings is used as passed in.
		if (!sheet.isProtected() || !sheet.intersectsAny(sheet.dirtyRange.xLow, sheet.dirtyRange.yLow, table.strings))
		{
			Evaluator.copyRange(table.strings, sheet.dirtyRange);
			sheet.clampSelection(table.strings);
		}
		
		// One field per column. For example, yLow 2 and yHigh 5 give 4 fields.
		table.head = table.strings.yHigh - table.strings.yLow + 1;
		
		// Returns 2 without showing the form.
		if (sheet.conflicts(table.strings) || sheet.intersectsAny(table.strings, true))
			result = 2;
		else if (table.strings.xLow != 1048575)
		{
			table.dirty = false;
			table.sorted = false;
			
			ArrayList<CellState2> blocks = sheet.blocks;
			BoardPainter painter = new BoardPainter();
			
			for (int i = 0; i < table.head; i++)
		    {
		    	String str2 = null;
		        int[] offset = new int[1];
		        boolean result2 = Evaluator.findEntry(blocks, table.strings.xLow, table.strings.yLow + i, offset);
		        
		        if (result2)
		        {
		        	CellState2 state = blocks.get(offset[0]);
		            
		            if (state.flags < 3)
		            	Evaluator.collectEntry(painter, documentOffset, id, state);
		            
		            str2 = state.text;
		        }
		        
		        // Field names come from the header row xLow. Values and criteria start empty.
		        table.keys[i] = str2 != null ? str2 : "";
		        table.values[i] = null;
		        table.extras[i] = null;
		    }
			
			// The form starts with the first nine fields visible.
			table.tail = 0;
			
			Evaluator.setText(view, R.id.IDC_FrmNew, RecordFormLabels.newLabel[Global.sTouchState]);
	        Button button = (Button)view.findViewById(R.id.IDC_FrmNew);
	        button.setOnClickListener(new NewRecordListener(this, view, table));
	        
	        button = (Button)view.findViewById(R.id.IDC_FrmDlt);
	        button.setOnClickListener(new DeleteRecordListener(this, table, view));
	        
	        Evaluator.setText(view, R.id.IDC_FrmRst, RecordFormLabels.resetLabel[Global.sTouchState]);
	        button = (Button)view.findViewById(R.id.IDC_FrmRst);
	        button.setOnClickListener(new ResetListener(this, view, table));
	        
	        Evaluator.setText(view, R.id.IDC_FrmPrv, RecordFormLabels.previousLabel[Global.sTouchState]);
	        button = (Button)view.findViewById(R.id.IDC_FrmPrv);
	        button.setOnClickListener(new PreviousRecordListener(this, table, view));
	        
	        Evaluator.setText(view, R.id.IDC_FrmNxt, RecordFormLabels.nextLabel[Global.sTouchState]);
	        button = (Button)view.findViewById(R.id.IDC_FrmNxt);
	        button.setOnClickListener(new NextRecordListener(this, table, view));
	        
	        button = (Button)view.findViewById(R.id.IDC_FrmCrt);
	        button.setOnClickListener(new ModeToggleListener(this, view, table));
	        
	        Evaluator.setText(view, R.id.IDC_FrmCls, RecordFormLabels.closeLabel[Global.sTouchState]);
	        button = (Button)view.findViewById(R.id.IDC_FrmCls);
	        button.setOnClickListener(new CloseFormListener(this, view, table, exitHandler));
	        
	        dialog.setOnCancelListener(new CancelFormListener(this, view, table, exitHandler));
	        
	        // Slots with no field stay disabled. When head is 9 or more, none are disabled.
	        for (int i = table.head; i < 9; i++)
	        {
	        	int[] editIds = new int[] { R.id.IDC_FrmEd0, R.id.IDC_FrmEd1, R.id.IDC_FrmEd2, R.id.IDC_FrmEd3, R.id.IDC_FrmEd4,
	        			R.id.IDC_FrmEd5, R.id.IDC_FrmEd6, R.id.IDC_FrmEd7, R.id.IDC_FrmEd8 };
	        	
	            Evaluator.setEnabled(view, editIds[i], false);
	        }
	        
	        // The first record is the row just below the header.
	        table.count = table.strings.xLow + 1;
	        refreshView(view, table);
	        
        	button = (Button)view.findViewById(R.id.IDC_FrmUpA);
        	button.setOnClickListener(new ScrollUpListener(this, view, table));
        	
        	button = (Button)view.findViewById(R.id.IDC_FrmDnA);
        	button.setOnClickListener(new ScrollDownListener(this, view, table));

	        dialog.show();
	        
	        try
	    	{
	    		// The loop runs until the exit handler throws from inside it.
	    		Looper.loop();
	    	}
	    	catch (RuntimeException ex)
	    	{
	    		/*
	    		 * The exit handler throws to leave the message loop.
	    		 */
	    	}
	    	
	    	// The dialog is dismissed only after the loop has ended.
	    	dialog.dismiss();
	    	
	    	result = resultCode;
		}
		else
			result = 2;
		
		return result;
	}
}
