/*
 * Keeps the Legend page's placement caption, placement dropdown and Font button enabled only while
 * the Show legend box is checked.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

class LegendCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ChartFormatDialog owner;
	private final View view;
	
	LegendCheckListener(ChartFormatDialog o, View v) { owner = o; view = v; }
	
	@Override
	public void onCheckedChanged(android.widget.CompoundButton buttonView,	boolean isChecked) {
		// Matches the initial enabling from legend.visible in showChartFormatDialog.
		Evaluator.setEnabled(view, R.id.IDC_ChtLPH, isChecked);
		Evaluator.setEnabled(view, R.id.IDC_LegLst, isChecked);
		Evaluator.setEnabled(view, R.id.IDC_ChtLLF, isChecked);
}
}
