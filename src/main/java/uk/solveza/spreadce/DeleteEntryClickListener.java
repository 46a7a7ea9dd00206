/*
 * Click listener that removes the series chosen in the spinner from the chart's series list. It
 * then resets the chart selection and rebuilds the spinner through
 * ChartFormatDialog.refreshSeriesList.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/** Listener that deletes a series from the chart
 * @see View.OnClickListener
*/
class DeleteEntryClickListener implements View.OnClickListener {

	final ChartFormatDialog owner;
	private final Spinner seriesSpinner;
	private final ArrayList seriesRef;
	private final ChartData model;
	private final View view;
	private final ArrayAdapter spinAdapter;
	
	DeleteEntryClickListener(ChartFormatDialog parent
			,Spinner spinEntries
			,ArrayList entryRefs
			,ChartData imageRef
			,View dialogView
			,ArrayAdapter entryAdapter) {
		owner = parent;
		seriesSpinner = spinEntries;
		seriesRef = entryRefs;
		model = imageRef;
		view = dialogView;
		spinAdapter = entryAdapter;
	}

	@Override
	public void onClick(View arg0) {
		int selectedEntry = seriesSpinner.getSelectedItemPosition();
		// seriesRef maps spinner positions to series indices, so the spinner and this list must
		// have the same order and length.
		int seriesIndex = (Integer)seriesRef.get(selectedEntry);
		
		Evaluator.removeAt(model.chartObject.seriesIndices,seriesIndex);
		model.chartObject.selection.index = 0;
		// The entry to select after removal stays at the same index unless the last one was
		// removed. For example, with three series, removing index 2 leaves a size of 2, so index 1
		// is selected.
		ChartFormatDialog.refreshSeriesList(view
				,model,spinAdapter,seriesRef,seriesSpinner,
				seriesIndex >= model.chartObject.seriesIndices.size() ?
						seriesIndex - 1 : seriesIndex);
	
	}

}
