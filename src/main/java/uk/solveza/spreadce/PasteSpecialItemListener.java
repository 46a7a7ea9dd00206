/*
 * Enables the paste-special dialog's operation spinner only when the paste spinner's selected
 * position is 0, 1, 2 or 6, and disables it otherwise. The test is on positions, not codes. With
 * the order PasteSpecialDialog uses, those positions carry codes 1, 2, 3 and 6, while positions 3,
 * 4 and 5 carry codes 4, 5 and 7.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

//**************************************************************************************************
class PasteSpecialItemListener implements AdapterView.OnItemSelectedListener
{
	//----------------------------------------------------------------------------------------------
	final PasteSpecialDialog owner;
	//----------------------------------------------------------------------------------------------
	private final View view;
	//----------------------------------------------------------------------------------------------
	PasteSpecialItemListener(PasteSpecialDialog P,View V)
	{
		owner = P;
		view  = V;
	}
	//----------------------------------------------------------------------------------------------
	public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id)
	//----------------------------------------------------------------------------------------------
	{
		// The stored dialog view is used, because the operation spinner is not the AdapterView
		// passed in.
		Evaluator.setEnabled(view,R.id.IDC_SpcOLs,
				(position == 0 ||
				 position == 1 ||
				 position == 2 ||
				 position == 6));
	}
	//----------------------------------------------------------------------------------------------
	public void onNothingSelected(AdapterView<?> parent)
	//----------------------------------------------------------------------------------------------
	{
	}
}
