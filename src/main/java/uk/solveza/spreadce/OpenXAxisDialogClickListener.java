package uk.solveza.spreadce;

import android.view.View;

/** Listener that opens the X Axis formatting dialog
 * @see View.OnClickListener
*/
class OpenXAxisDialogClickListener implements View.OnClickListener {

	final ChartFormatDialog owner;
	private final ChartData model;
	
	OpenXAxisDialogClickListener(ChartFormatDialog parent, ChartData chartData) {
		owner = parent;
		model = chartData;
	}

	@Override
	public void onClick(View arg0) {
		// Axis 0 is the X axis; the result code from show is not used.
		new AxisDialog().show(model,0);
		
	}

}
