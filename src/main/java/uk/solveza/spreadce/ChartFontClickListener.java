/*
 * Opens the font dialog on the chart's legend font when the Legend page's Font button is clicked.
 */
package uk.solveza.spreadce;

import android.view.View;

class ChartFontClickListener implements View.OnClickListener {
	
	final ChartFormatDialog owner;
	private final View view;
	private final ChartData chart;
	
	ChartFontClickListener(ChartFormatDialog o, View v, ChartData c) {
		owner = o;
		view = v;
		chart = c;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the dialog's main view, not the clicked button.
		Evaluator.showFontDialog(view, ChartStrings.legendLabels[Global.sTouchState], chart.legendFont);
	}
	
}
