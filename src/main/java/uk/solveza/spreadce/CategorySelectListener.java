/*
 * Responds to a category pick in the insert-function dialog. It turns the spinner position into a
 * category number kept in Global.sClipboardMode, rebuilds the name list and selects the first name
 * with its parameter label.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

final class CategorySelectListener
    implements AdapterView.OnItemSelectedListener
{
	final InsertFunctionDialog owner;

	private final boolean showAll;
	private final ArrayAdapter nameAdapter;
	private final Spinner nameSpinner;
	private final View dialogView;

	CategorySelectListener(InsertFunctionDialog owner, boolean showAll, ArrayAdapter nameAdapter, Spinner nameSpinner, View dialogView)
	{
		this.owner = owner;
		this.showAll = showAll;
		this.nameAdapter = nameAdapter;
		this.nameSpinner = nameSpinner;
		this.dialogView = dialogView;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		Global.sClipboardMode = position;
		// With showAll false, categories 11 and 12 are absent from the spinner, so positions from
		// 11 up shift by two; e.g. position 11 means category 13.
		if (!showAll && position >= 0xb)
			Global.sClipboardMode += 2;

		InsertFunctionDialog.populateFunctionList(nameAdapter);
		nameSpinner.setSelection(0);
		InsertFunctionDialog.updateFunctionLabel(dialogView, nameSpinner);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
