/*
 * Listener for the title's Font button. It opens Evaluator.applyFormat with the axis caption that
 * matches the chart type. It edits the dialog's separate font holder, so the model changes only
 * when OK copies the holder in.
 */
package uk.solveza.spreadce;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

	private final View view;
	private final ChartData model;
	private final RowFormat holder;
	
	HelpClickListener(AxisDialog thisDialog, View dialogView, ChartData chartData, RowFormat formatHolder) {
		temp = thisDialog;
		view = dialogView;
		model = chartData;
		holder = formatHolder;
	}

	@Override
	public void onClick(View arg0) {
		Evaluator.applyFormat(view
				,model.chartObject.chartType == 4
				? ChartStrings2.valueXAxisLabels[Global.sTouchState]
						: ChartStrings2.categoryXAxisLabels[Global.sTouchState]
				,holder);
		
	}

	final AxisDialog temp;
	
}
