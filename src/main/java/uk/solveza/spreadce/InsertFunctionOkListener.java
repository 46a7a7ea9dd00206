/*
 * Handles OK in the insert-function dialog by typing the chosen function into Global.sEditView as
 * a formula. It takes the parameter label and count from the first table that knows the name. It
 * then writes "=name" or "name" depending on mode and cursor, adds "()" and, when there are
 * parameters, fills them in with the first one selected. Finally it stores result 1 and posts to
 * the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;

final class InsertFunctionOkListener
    implements View.OnClickListener
{
	final InsertFunctionDialog owner;

	private final Spinner spinner;
	private final Handler handler;

	InsertFunctionOkListener(InsertFunctionDialog owner, Spinner spinner, Handler handler)
	{
		this.owner = owner;
		this.spinner = spinner;
		this.handler = handler;
	}

	@Override
	public void onClick(View view)
	{
		String name = (String) spinner.getSelectedItem();
		String label = null;
		// paramCount stays 0 when no table knows the name, so label is read below only after a
		// match.
		int paramCount = 0;

		int index = Evaluator.functionIndexOf(name);
		if (index >= 0)
		{
			label = ExcelNameTables.functionTable[index].label;
			int paramIndex = Evaluator.functionDefinitionIndex(ExcelNameTables.functionTable[index].code);
			// The parameter count is taken as the length of the definition's text.
			paramCount = Global.sFunctionDefinitions[paramIndex].text.length();
		}
		else
		{
			index = Evaluator.analysisIndexOf(name);
			if (index >= 0)
			{
				label = ExcelNameTables.analysisFunctionTable[index].label;
				int paramIndex = Evaluator.analysisDefinitionIndex(ExcelNameTables.analysisFunctionTable[index].code);
				paramCount = Global.sFormulaDefinitions[paramIndex].text.length();
			}
			else
			{
				index = Evaluator.addInIndexOf(name);
				if (index >= 0)
				{
					label = ExcelNameTables.addInFunctionTable[index].label;
					int paramIndex = Evaluator.addInDefinitionIndex(ExcelNameTables.addInFunctionTable[index].code);
					paramCount = Global.sParameterDefinitions[paramIndex].text.length();
				}
			}
		}

		// In mode 0 the whole edit text is selected and replaced, so "=" leads; otherwise "=" is
		// added only when the cursor is at the start.
		if (Global.sProgramOptions.mode == 0)
		{
			name = "=" + name;
			Global.sEditView.selectAll();
			Evaluator.prepareEdit(Global.sEditView);
		}
		else if (Global.sEditView.getSelectionStart() == 0)
		{
			name = "=" + name;
		}

		Evaluator.insertText(Global.sEditView, name);
		Global.sProgramOptions.mode = 2;
		Evaluator.setFormulaMode(true);
		Evaluator.insertText(Global.sEditView, "(");
		Evaluator.insertText(Global.sEditView, ")");

		if (paramCount > 0)
		{
			// Insert the parameter list between the parentheses and select its first argument.
			int parenPos = Global.sEditView.getSelectionStart() - 1;
			StringBuilder helper = new StringBuilder();
			int labelLength = label.length();

			// Spaces and dots are dropped and commas become Global.sListSeparator. E.g. with ';'
			// that turns "number1, number2, ..." into "number1;number2;".
			for (int offset = 0; offset < labelLength; offset++)
			{
				if (label.charAt(offset) != ' ' && label.charAt(offset) != '.')
					helper.append(label.charAt(offset) == ',' ? Global.sListSeparator : label.charAt(offset));
			}

			String query = helper.toString();
			int pos = 0;
			// pos stops at the first separator or at the end, giving the first argument's length.
			while (pos != query.length() && query.charAt(pos) != Global.sListSeparator)
				pos++;

			// The list is typed at parenPos, then the selection spans parenPos to parenPos plus
			// pos, covering the first argument.
			Global.sEditView.setSelection(parenPos, parenPos);
			Evaluator.insertText(Global.sEditView, query);
			Global.sEditView.setSelection(parenPos, pos + parenPos);
		}

		owner.result = 1;
		handler.sendMessage(handler.obtainMessage());
	}
}
