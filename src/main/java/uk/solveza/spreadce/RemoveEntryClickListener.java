/*
 * Despite its name, this click listener does not remove anything. It opens the series editor for
 * the series chosen in the spinner by passing that series' index to ChartFormatDialog.editSeries.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/** Listener that edits the series selected in the spinner
 * @see View.OnClickListener
*/
class RemoveEntryClickListener implements View.OnClickListener {

	final ChartFormatDialog owner;
	private final Spinner seriesSpinner;
	private final ArrayList seriesRef;
	private final View view;
	private final ChartData model;
	private final ArrayAdapter spinAdapter;
	
	RemoveEntryClickListener(ChartFormatDialog parent
			,Spinner spinEntries
			,ArrayList entryRefs
			,View dialogView
			,ChartData chartData
			,ArrayAdapter entryAdapter) {
		owner = parent;
		seriesSpinner = spinEntries;
		seriesRef = entryRefs;
		view = dialogView;
		model = chartData;
		spinAdapter = entryAdapter;
	}

	@Override
	public void onClick(View arg0) {
		int selectedEntry = seriesSpinner.getSelectedItemPosition();
		// The spinner position is mapped through seriesRef to the model's series index, so the
		// editor gets the model index rather than the list position.
		int seriesIndex = (Integer)seriesRef.get(selectedEntry);
		ChartFormatDialog.editSeries(view,model,spinAdapter,
				seriesRef,seriesSpinner,seriesIndex);
	
	}

}
