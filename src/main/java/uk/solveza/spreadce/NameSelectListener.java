/*
 * Keeps the insert-function dialog's parameter label in step with the name spinner: each new
 * selection reruns updateFunctionLabel on the dialog view, and clearing the selection changes
 * nothing.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class NameSelectListener
    implements AdapterView.OnItemSelectedListener
{
	final InsertFunctionDialog owner;

	private final View view;
	private final Spinner spinner;

	NameSelectListener(InsertFunctionDialog owner, View view, Spinner spinner)
	{
		this.owner = owner;
		this.view = view;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView parent, View selectedView, int position, long id)
	{
		InsertFunctionDialog.updateFunctionLabel(view, spinner);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
