/*
 * Check box listener for the Scale tab's Step box. It enables the step value box only when the box
 * is checked and the axis is Y or the chart type is 4, so it matches the state AxisDialog sets
 * when it opens.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

class StepEnableListener implements CompoundButton.OnCheckedChangeListener {

	private final View view;
	private final int index;
	private final ChartData model;
	
	StepEnableListener(AxisDialog thisDialog, View dialogView, int axisIndex, ChartData chartData) {
		temp = thisDialog;
		view = dialogView;
		index = axisIndex;
		model = chartData;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean minIsChecked) {
		Evaluator.setEnabled(
				view
				,R.id.IDC_ChtAXE
				,index == 1
				|| model.chartObject.chartType == 4
					?minIsChecked : false);
		
	}
	
	final AxisDialog temp;
	
}
