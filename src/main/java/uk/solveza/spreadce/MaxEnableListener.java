package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

/** Listens for max axis check box being checked to enable or disable the max axis value
 * @see CompoundButton.OnCheckedChangeListener
*/
class MaxEnableListener implements CompoundButton.OnCheckedChangeListener {

	private final View view;
	private final int index;
	private final ChartData model;
	
	MaxEnableListener(AxisDialog thisDialog, View dialogView, int axisIndex, ChartData chartData) {
		temp = thisDialog;
		view = dialogView;
		index = axisIndex;
		model = chartData;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean maxIsChecked) {
		// Uses the same rule as when the dialog opened: editable only when the box is checked and
		// the scale is editable (Y axis, or the X axis of a type 4 chart).
		Evaluator.setEnabled(
				view
				,R.id.IDC_ChtAXX
				,index == 1
				|| model.chartObject.chartType == 4
					?maxIsChecked : false);
		
	}
	
	final AxisDialog temp;

}
