package uk.solveza.spreadce;

import android.view.View;

/** Listener that opens the Y Axis formatting dialog
 * @see View.OnClickListener
*/
class OpenYAxisDialogClickListener  implements View.OnClickListener {

	final ChartFormatDialog owner;
	private final ChartData model;
	
	OpenYAxisDialogClickListener(ChartFormatDialog parent, ChartData chartData) {
		owner = parent;
		model = chartData;
	}

	@Override
	public void onClick(View arg0) {
		// Axis 1 is the Y axis, so the dialog edits series[1] and formats[1].
		new AxisDialog().show(model,1);
		
	}
	
}
