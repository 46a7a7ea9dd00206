/*
 * Item selection listener that refreshes the series labels each time a spinner entry is chosen. It
 * ignores the selected position and passes the spinner itself to
 * ChartFormatDialog.updateSeriesLabels, which reads what it needs from the shared view, model and
 * reference list.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

/** Loads the specified series into the series range spinner
 * @see AdapterView.OnItemSelectedListener
*/
class RefreshOnSelectListener implements AdapterView.OnItemSelectedListener {

	final ChartFormatDialog owner;
	private final View view;
	private final ChartData model;
	private final ArrayList seriesRef;
	private final Spinner seriesSpin;
	
	RefreshOnSelectListener(ChartFormatDialog parent
			,View dialogView
			,ChartData chartData
			,ArrayList refList
			,Spinner seriesSpinner) {
		owner = parent;
		view = dialogView;
		model = chartData;
		seriesRef = refList;
		seriesSpin = seriesSpinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		ChartFormatDialog.updateSeriesLabels(view,model,seriesRef,seriesSpin);
		
	}

	/**
	 * Clearing the selection leaves the labels as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
