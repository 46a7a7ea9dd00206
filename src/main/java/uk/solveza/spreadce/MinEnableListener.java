package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

/** Listens for min axis check box being checked to enable or disable the min axis value
 * @see CompoundButton.OnCheckedChangeListener
*/
class MinEnableListener implements CompoundButton.OnCheckedChangeListener {
	
	private final View view;
	private final int index;
	private final ChartData model;
	
	MinEnableListener(AxisDialog thisDialog, View dialogView, int axisIndex, ChartData chartData) {
		temp = thisDialog;
		view = dialogView;
		index = axisIndex;
		model = chartData;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean minIsChecked) {
		// Uses the same rule as when the dialog opened: editable only when the box is checked and
		// the scale is editable (Y axis, or the X axis of a type 4 chart).
		Evaluator.setEnabled(
				view
				,R.id.IDC_ChtAXN
				,index == 1
				|| model.chartObject.chartType == 4
					?minIsChecked : false);
	}
	
	final AxisDialog temp;

}
