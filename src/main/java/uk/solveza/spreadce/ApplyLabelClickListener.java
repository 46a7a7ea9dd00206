/*
 * Click listener for the chart title. It passes the dialog view, the chart title label for the
 * current Global.sTouchState and the chart data's label to Evaluator.setLabel.
 */
package uk.solveza.spreadce;

import android.view.View;

/** Click listener for the chart title
 * @see View.OnClickListener
*/
class ApplyLabelClickListener implements View.OnClickListener {

	final ChartFormatDialog owner;
	private final View view;
	private final ChartData model;
	
	ApplyLabelClickListener(ChartFormatDialog parent, View dialogView, ChartData chartData) {
		owner = parent;
		view = dialogView;
		model = chartData;
	}

	@Override
	public void onClick(View arg0) {
		Evaluator.setLabel(view,ChartStrings.chartTitleLabels[Global.sTouchState],model.label);
		
	}

}
