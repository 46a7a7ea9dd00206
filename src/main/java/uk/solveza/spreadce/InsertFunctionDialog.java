/*
 * Shows a blocking dialog for choosing a function by category and name and returns how it closed.
 * The category spinner writes its choice into Global.sClipboardMode. populateFunctionList then
 * builds the name list from three tables filtered by that value, and updateFunctionLabel shows the
 * chosen name's parameters. showInsertFunctionDialog wires these up and runs a nested
 * Looper.loop() until a listener stores result and posts to FunctionLoopHandler.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class InsertFunctionDialog
{
	/**
	 * Stays 0 until a listener stores 1 for OK or 2 for cancel; showInsertFunctionDialog returns
	 * it.
	 */
	int result = 0;

	/**
	 * Looks the selected name up in the main, analysis and add-in tables in that order and shows
	 * "name(params)" in IDC_FncPar using the first match's label.
	 */
	static void updateFunctionLabel(View view, Spinner nameSpinner)
	{
		String name = (String) nameSpinner.getSelectedItem();
		String desc = null;

		int index = Evaluator.functionIndexOf(name);
		if (index >= 0)
		{
			desc = ExcelNameTables.functionTable[index].label;
		}
		else
		{
			index = Evaluator.analysisIndexOf(name);
			if (index != -1)
			{
				desc = ExcelNameTables.analysisFunctionTable[index].label;
			}
			else
			{
				index = Evaluator.addInIndexOf(name);
				if (index != -1)
					desc = ExcelNameTables.addInFunctionTable[index].label;
			}
		}

		Evaluator.setViewText(view, R.id.IDC_FncPar, name + "(" + desc + ")");
	}

	// Fills the adapter with the names of all three tables that match the selected category, merged in name order.
	static void populateFunctionList(ArrayAdapter context)
	{
		context.clear();

		// In mode 0, the active cell's isLockedFlag() decides whether main-table entries of
		// categories 11 and 12 are listed.
		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		CellFormat activeCell = (CellFormat) doc.cells.get(doc.activeIndex);

		int functionCount = ExcelNameTables.functionTable.length;
		int funcIndex = 0;

		// Skips to the first main-table entry to list. An entry qualifies when its category equals
		// the mode, or in mode 0 when its category is not -1 and is neither 11 nor 12 unless the
		// locked flag is set; && binds before ||.
		while (funcIndex < functionCount)
		{
			int code = ExcelNameTables.functionTable[funcIndex].code;
			int idx = Evaluator.functionDefinitionIndex(code);
			int category = Global.sFunctionDefinitions[idx].flags;

			if (Global.sClipboardMode == 0 && category != -1 &&
			    (activeCell.isLockedFlag() || (category != 0xb && category != 0xc)) ||
			    category == Global.sClipboardMode)
				break;

			// Mode 11 also lists entries with code 1, whatever their category.
			if (Global.sClipboardMode == 0xb && code == 1)
				break;

			funcIndex++;
		}

		int analysisCount = ExcelNameTables.analysisFunctionTable.length;
		int analysisIndex = 0;

		// The analysis and add-in scans use the same test without the locked-flag and code-1
		// rules.
		while (analysisIndex < analysisCount)
		{
			int code = ExcelNameTables.analysisFunctionTable[analysisIndex].code;
			int idx = Evaluator.analysisDefinitionIndex(code);
			int category = Global.sFormulaDefinitions[idx].flags;

			if (Global.sClipboardMode == 0 && category != -1 || category == Global.sClipboardMode)
				break;

			analysisIndex++;
		}

		int addInCount = ExcelNameTables.addInFunctionTable.length;
		int addInIndex = 0;

		while (addInIndex < addInCount)
		{
			int code = ExcelNameTables.addInFunctionTable[addInIndex].code;
			int idx = Evaluator.addInDefinitionIndex(code);
			int category = Global.sParameterDefinitions[idx].flags;

			if (Global.sClipboardMode == 0 && category != -1 || category == Global.sClipboardMode)
				break;

			addInIndex++;
		}

		// Three-way merge: each pass emits the case-insensitively smallest head of the three
		// tables and advances that table. On equal names the later table wins, e.g. equal main and
		// analysis heads give source 1. The list comes out fully ordered only if each table is
		// sorted.
		while (true)
		{
			String nextFunc = null;
			if (funcIndex < functionCount)
				nextFunc = ExcelNameTables.functionTable[funcIndex].name;

			String nextAnalysis = null;
			if (analysisIndex < analysisCount)
				nextAnalysis = ExcelNameTables.analysisFunctionTable[analysisIndex].name;

			String nextAddIn = null;
			if (addInIndex < addInCount)
				nextAddIn = ExcelNameTables.addInFunctionTable[addInIndex].name;

			int source = 0;

			if (nextFunc != null)
			{
				if (nextAnalysis != null)
				{
					if (nextAddIn != null)
					{
						source = nextFunc.compareToIgnoreCase(nextAnalysis) < 0
							? (nextFunc.compareToIgnoreCase(nextAddIn) < 0 ? 0 : 2)
							: (nextAnalysis.compareToIgnoreCase(nextAddIn) < 0 ? 1 : 2);
					}
					else
					{
						source = nextFunc.compareToIgnoreCase(nextAnalysis) < 0 ? 0 : 1;
					}
				}
				else if (nextAddIn != null)
				{
					source = nextFunc.compareToIgnoreCase(nextAddIn) < 0 ? 0 : 2;
				}
			}
			else if (nextAnalysis != null)
			{
				source = nextAddIn != null
					? (nextAnalysis.compareToIgnoreCase(nextAddIn) < 0 ? 1 : 2)
					: 1;
			}
			else if (nextAddIn != null)
			{
				source = 2;
			}
			else
			{
				// Stops once all three tables are exhausted.
				return;
			}

			switch (source)
			{
			case 0:
				context.add(nextFunc);
				funcIndex++;

				// Advances with the same filter as the first scan, so any change to a filter must
				// be made in both places.
				while (funcIndex < functionCount)
				{
					int code = ExcelNameTables.functionTable[funcIndex].code;
					int idx = Evaluator.functionDefinitionIndex(code);
					int category = Global.sFunctionDefinitions[idx].flags;

					if (Global.sClipboardMode == 0 && category != -1 &&
					    (activeCell.isLockedFlag() || (category != 0xb && category != 0xc)) ||
					    category == Global.sClipboardMode)
						break;

					if (Global.sClipboardMode == 0xb && code == 1)
						break;

					funcIndex++;
				}
				break;

			case 1:
				context.add(nextAnalysis);
				analysisIndex++;

				while (analysisIndex < analysisCount)
				{
					int code = ExcelNameTables.analysisFunctionTable[analysisIndex].code;
					int idx = Evaluator.analysisDefinitionIndex(code);
					int category = Global.sFormulaDefinitions[idx].flags;

					if (Global.sClipboardMode == 0 && category != -1 || category == Global.sClipboardMode)
						break;

					analysisIndex++;
				}
				break;

			case 2:
				context.add(nextAddIn);
				addInIndex++;

				while (addInIndex < addInCount)
				{
					int code = ExcelNameTables.addInFunctionTable[addInIndex].code;
					int idx = Evaluator.addInDefinitionIndex(code);
					int category = Global.sParameterDefinitions[idx].flags;

					if (Global.sClipboardMode == 0 && category != -1 || category == Global.sClipboardMode)
						break;

					addInIndex++;
				}
				break;
			}
		}
	}

	/**
	 * Builds and shows the dialog, blocks in a nested message loop and returns result: 1 after OK,
	 * 2 after cancel. Must run on a thread that has a Looper, since both the handler and
	 * Looper.loop() use the current thread's.
	 */
	public int showInsertFunctionDialog()
	{
		Activity context = Global.sActivity;
		Handler handler = new FunctionLoopHandler(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		// Global.sTouchState picks the entry used from each string table in this dialog.
		dialog.setTitle(FunctionDialogStrings.insertFunctionTitles[Global.sTouchState]);

		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialoginsertfunction, null);
		dialog.setView(view);

		Evaluator.setViewText(view, R.id.IDC_FncCHd, FunctionDialogStrings.categoryLabels[Global.sTouchState]);

		Spinner categorySpinner = (Spinner) view.findViewById(R.id.IDC_FncCat);
		ArrayAdapter categoryAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
		categorySpinner.setAdapter(categoryAdapter);

		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		CellFormat activeCell = (CellFormat) doc.cells.get(doc.activeIndex);
		boolean lockedFlag = activeCell.isLockedFlag();
		int nameCount = FunctionDialogStrings.categoryNames[Global.sTouchState].length;

		// Categories 11 and 12 are left out unless the locked flag is set, which shifts later
		// positions down by two.
		for (int i = 0; i < nameCount; i++)
		{
			if (lockedFlag || i != 0xb && i != 0xc)
				categoryAdapter.add(FunctionDialogStrings.categoryNames[Global.sTouchState][i]);
		}

		// A remembered hidden category falls back to 0 so the spinner and name list agree.
		if (!lockedFlag && (Global.sClipboardMode == 0xb || Global.sClipboardMode == 0xc))
			Global.sClipboardMode = 0;

		// Converts the category to a spinner position; e.g. category 14 with 11 and 12 hidden is
		// position 12.
		int selection = Global.sClipboardMode;
		if (!lockedFlag && Global.sClipboardMode >= 0xd)
			selection -= 2;

		categorySpinner.setSelection(selection);

		Evaluator.setViewText(view, R.id.IDC_FncNHd, FunctionDialogStrings.nameLabels[Global.sTouchState]);

		Spinner nameSpinner = (Spinner) view.findViewById(R.id.IDC_FncNam);
		ArrayAdapter nameAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
		nameSpinner.setAdapter(nameAdapter);
		populateFunctionList(nameAdapter);

		nameSpinner.setSelection(0);
		updateFunctionLabel(view, nameSpinner);

		categorySpinner.setOnItemSelectedListener(new CategorySelectListener(this, lockedFlag, nameAdapter, nameSpinner, view));
		nameSpinner.setOnItemSelectedListener(new NameSelectListener(this, view, nameSpinner));

		// setButton only creates the buttons; getButton can return them once show has run.
		dialog.setButton(-1, ButtonLabels.confirmLabels[Global.sTouchState], new FunctionConfirmNoOpListener(this));
		dialog.setButton(-2, ButtonLabels.cancelLabels[Global.sTouchState], new FunctionCancelNoOpListener(this));
		dialog.show();

		// These view listeners replace the dialog's own button handling, so clicks no longer
		// dismiss it automatically; dismiss happens after the loop.
		dialog.getButton(-1).setOnClickListener(new InsertFunctionOkListener(this, nameSpinner, handler));
		dialog.getButton(-2).setOnClickListener(new FunctionDismissClickListener(this, handler));
		dialog.setOnCancelListener(new FunctionDismissCancelListener(this, handler));

		// Block in a nested loop until a listener posts to the handler, which throws to leave it.
		try
		{
			Looper.loop();
		}
		catch (RuntimeException error)
		{
		}

		dialog.dismiss();
		return result;
	}
}
