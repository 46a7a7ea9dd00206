/*
 * Click listener that opens the series editor for a new series. It keeps the dialog view, chart
 * data, spinner, its adapter and the reference list given at construction, and hands them all to
 * ChartFormatDialog.editSeries.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/** Listener that adds a new series to the chart
 * @see View.OnClickListener
*/
class AddEntryClickListener implements View.OnClickListener {

	final ChartFormatDialog owner;
	private final View view;
	private final ChartData model;
	private final ArrayAdapter spinAdapter;
	private final ArrayList seriesRef;
	private final Spinner seriesSpin;
	
	AddEntryClickListener(ChartFormatDialog parent
			,View dialogView
			,ChartData chartData
			,ArrayAdapter entryAdapter
			,ArrayList refList
			,Spinner seriesSpinner) {
		owner = parent;
		view = dialogView;
		model = chartData;
		spinAdapter = entryAdapter;
		seriesRef = refList;
		seriesSpin = seriesSpinner;
	}

	@Override
	public void onClick(View arg0) {
		// The last argument is the current count of series indices, so with three series listed
		// editSeries is given index 3, the slot after the last entry.
		ChartFormatDialog.editSeries(view
				,model
				,spinAdapter
				,seriesRef
				,seriesSpin
				,model.chartObject.seriesIndices.size());
	
	}

}
