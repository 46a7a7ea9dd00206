/*
 * Item selection listener for the chart type spinner. It stores the selected position as the chart
 * type in two places. It then updates the X axis captions and which axis buttons can be used.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

/** Listener that stores the selected chart type and updates the
 * X axis labels and the enabled state of the axis buttons
 * @see AdapterView.OnItemSelectedListener
*/
class ChartTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final ChartFormatDialog owner;
	private final ChartData model;
	private final View view;
	
	ChartTypeSelectListener(ChartFormatDialog parent, ChartData chartData, View dialogView) {
		owner = parent;
		model = chartData;
		view = dialogView;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int itemSelected,
			long arg3) {
		
		// The spinner position is used directly as the type code, so the order of the list items
		// must match the type numbers.
		model.chart.type = model.chartObject.chartType = itemSelected;
		// Type 4 is the only type whose X data is shown as values, which matches the value-axis
		// titles in AxisDialog.
		Evaluator.setText(view,R.id.IDC_ChtXTx
				,model.chartObject.chartType == 4
				? ChartStrings.xValuesLabels[Global.sTouchState]
						: ChartStrings.xLabels[Global.sTouchState]);
		Evaluator.setText(view,R.id.IDC_FmCXAx
				,model.chartObject.chartType == 4
				? ChartStrings.valueAxisLabels[Global.sTouchState]
						: ChartStrings.categoryAxisLabels[Global.sTouchState]);
		// The X axis button is enabled for types 0, 1, 2, 4 and 5, and the Y axis button also for
		// type 7. Selecting position 7 therefore enables only the Y axis button.
		Evaluator.setEnabled(view,R.id.IDC_FmCXAx,
				model.chartObject.chartType == 0
				|| model.chartObject.chartType == 1
				|| model.chartObject.chartType == 2
				|| model.chartObject.chartType == 5
				|| model.chartObject.chartType == 4);
		Evaluator.setEnabled(view,R.id.IDC_FmCYAx,
				model.chartObject.chartType == 0
				|| model.chartObject.chartType == 1
				|| model.chartObject.chartType == 2
				|| model.chartObject.chartType == 5
				|| model.chartObject.chartType == 4
				|| model.chartObject.chartType == 7);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Do nothing
		
	}

}
