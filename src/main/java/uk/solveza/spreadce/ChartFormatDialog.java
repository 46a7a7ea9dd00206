package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * The "Format Chart" dialog.
 * <p>
 * The dialog is of tabbed design, with the pages Type, Series, Titles, Axes and Legend.
 */
    class ChartFormatDialog {
	
	/** Result of the dialog:  1 for OK, 2 for Cancel. */
	int result = 0;
	
	/**
	 * Refreshes the dropdown series list with the shown series of the chart.
	 * Then sets to the target item, and updates the fields and buttons.
	 * 
	 * @param t The dialog's view.
	 * @param c The ChartData object containing chart data.
	 * @param a The adapter for the dropdown in the dialog.
	 * @param l The list of chart series indexes, one per dropdown entry.
	 * @param s The dropdown in the dialog.
	 * @param p The position to select in the dropdown.
	 */
	static void refreshSeriesList(View t, ChartData c, ArrayAdapter<String> a, ArrayList<Integer> l, Spinner s, int p) {
		// Set up series dropdown.
		a.clear();
		l.clear();
		// Only series with visibility state 0 are listed. l maps each dropdown position back to
		// its index in c.chart.series, so the two numberings differ once a series is skipped. An
		// unnamed series gets a 1-based default name, so index 2 is formatted with 3.
		for (int n=0; n<c.chart.series.size(); n++) {
			ChartSeries e = (ChartSeries) c.chart.series.get(n);
			if (e.visibility.state == 0) {
				a.add(e.name != null ? e.name : String.format(ChartStrings.seriesNameFormats[Global.sTouchState], (n+1)));
				l.add(n);
			}
		}
		// Selection is skipped when the list is empty. The labels are then filled for the selected
		// entry, or cleared when there is none.
		if (s.getCount() > 0) s.setSelection(p);
		updateSeriesLabels(t, c, l, s);
		// Only enable Upd or Dlt if there is a series to update/delete.
		Evaluator.setEnabled(t, R.id.IDC_ChtEdt, s.getCount() > 0);
		Evaluator.setEnabled(t, R.id.IDC_ChtDlt, s.getCount() > 0);
	}
	
	/**
	 * Shows the Y values and X labels ranges of the series selected in the dropdown.
	 * 
	 * @param t The dialog's view.
	 * @param c The ChartData object containing the series.
	 * @param l The list of chart series indexes, one per dropdown entry.
	 * @param s The dropdown object.
	 */
	static void updateSeriesLabels(View t, ChartData c, ArrayList<Integer> l, Spinner s) {
		// -1 means no entry is selected, and both fields are blanked. Otherwise the position is
		// mapped through l to a series index. ranges[1] fills the Y values field and ranges[0]
		// fills the X labels field.
		int k = s.getSelectedItemPosition();
		if (k == -1) {
			Evaluator.setText(t,R.id.IDC_ChtYVl,"");
			Evaluator.setText(t,R.id.IDC_ChtXLb,"");
		} else {
			k = l.get(k);
			ChartSeries e = (ChartSeries) c.chart.series.get(k);
			Evaluator.setText(t,R.id.IDC_ChtYVl,Evaluator.referenceToString(e.ranges[1]));
			Evaluator.setText(t,R.id.IDC_ChtXLb,Evaluator.referenceToString(e.ranges[0]));
		}
	}
	
	/**
	 * Edits a series in the series dialog, or creates a new one when the position equals the number of series.
	 * {@link #refreshSeriesList} is called to refresh the list when the series dialog is confirmed.
	 * 
	 * @param t The dialog's view.
	 * @param c The ChartData allowing access to the chart series and other data.
	 * @param a The array adapter used to set up its dropdown.
	 * @param l The list of chart series indexes required for the refresh call.
	 * @param s The series dropdown.
	 * @param p The series to edit.
	 */
	static void editSeries(View t, ChartData c, ArrayAdapter<String> a, ArrayList<Integer> l, Spinner s, int p) {
		SeriesInfo si = new SeriesInfo();
		// A position equal to the series count means a new series. It is built in si.queue and
		// added to the chart only if the edit dialog returns 1.
		if (p == c.chart.series.size()) {
			// The default name is numbered count+1, so with 2 existing series the new one uses 3.
			si.queue.name = String.format(ChartStrings.seriesNameFormats[Global.sTouchState], c.chart.series.size()+1);
			if (c.chart.series.size() > 0) {
				// Copy the X labels range of the first series for these chart types.
				if (((ChartSeries) c.chart.series.get(0)).ranges[0].count != 0 &&
					(c.chart.type == 0 || c.chart.type == 1 ||
					c.chart.type == 2 ||  c.chart.type == 5 ||
					c.chart.type == 7)) {
					Evaluator.copyReference(si.queue.ranges[0],((ChartSeries) c.chart.series.get(0)).ranges[0]);
				}
			}
			// Default colours for a new series.
			si.queue.lineColor = 77;
			si.queue.fillColor = 77;
			si.queue.markerLineColor = 77;
			si.queue.markerFillColor = 77;
			// A new series is marked dirty from the start.
			si.dirty = true;
		} else {
			Evaluator.copySeries(si.queue, (ChartSeries) c.chart.series.get(p));
		}
		si.owner = c;
		if (new SeriesEditDialog().show(si) == 1) {
			// After OK, a series with any of the 0x37 flag bits set and a style index of 0 gets an
			// index allocated from the chart.
			if ((si.queue.flags & 0x37) != 0x00 && si.queue.styleIndex == 0)
				si.queue.styleIndex = c.chart.allocateIndex(Global.sUndoIndex, 1, false, 10);
			// A new series is appended here so that index p exists for the copy below. An existing
			// series is cleared before it is overwritten.
			if (p == c.chart.series.size()) {
				c.chart.series.add(new ChartSeries());
			} else {
				((ChartSeries) c.chart.series.get(p)).clear();
			}
			Evaluator.copySeries((ChartSeries) c.chart.series.get(p), si.queue);
			// For these chart types all other series take the X labels range of the edited one.
			if (c.chart.type == 0 || c.chart.type == 1 || c.chart.type == 2 || c.chart.type == 5) {
				// For these types every other series has its X labels range cleared. It is then
				// copied from the edited series only when that series has a range of non-zero
				// type.
				for (int k=0; k<c.chart.series.size(); k++) {
					if (k != p) {
						((ChartSeries) c.chart.series.get(k)).ranges[0].clear();
						if (si.queue.ranges[0].count != 0) {
							Evaluator.copyReference(((ChartSeries) c.chart.series.get(k)).ranges[0], si.queue.ranges[0]);
						}
					}
				}
			}
			// The dropdown lists only visible series, so count those before p to get its position.
			int q = 0;
			for (int k=0; k<p; k++) if (((ChartSeries) c.chart.series.get(k)).visibility.state == 0) q++;
			refreshSeriesList(t, c, a, l, s, q);
		} else {
			// On cancel only the scratch copy is cleared, and the chart's series are left
			// untouched.
			si.queue.clear();
		}
	}
	
	/**
	 * Shows the modal "Format Chart" dialog for a chart.
	 * <p>
	 * The dialog's button listeners break the modal loop to end the dialog.
	 * @param source The chart to format.
	 *
	 * @return 1 if the OK button was chosen, 2 if the dialog was cancelled.
	 */
	public int showChartFormatDialog(ChartData source) {
		// This runs a nested Looper.loop() on the calling thread, so the method returns only after
		// a listener sends a message to fmgb. The thread must have a Looper, because the handler
		// binds to it.
		Activity app = Global.sActivity;
		LoopBreakHandler fmgb = new LoopBreakHandler(this);			// Handler used to break the modal loop.
		
		// Instantiate the dialog.
		AlertDialog dialog = (new AlertDialog.Builder(app)).create();
		dialog.setCancelable(true);
		dialog.setTitle(ChartStrings.formatChartTitles[Global.sTouchState]);
		View fcdb = app.getLayoutInflater().inflate(R.layout.dialogformatchart,null);
		dialog.setView(fcdb);
		TabHost lbt = (TabHost)fcdb.findViewById(R.id.IDC_FmCTbH);
		lbt.setup();
		// Tab 0 "Chart Type".
		TabHost.TabSpec ts1 = lbt.newTabSpec("Type");
		ts1.setIndicator(ChartStrings.chartTypeLabels[Global.sTouchState]);
		ts1.setContent(R.id.IDC_FmCTyp);
		lbt.addTab(ts1);
		// Chart Type dropdown.
		Spinner nl = (Spinner)fcdb.findViewById(R.id.IDC_ChtTyp);
		nl.setAdapter(new ArrayAdapter<String>(app,android.R.layout.simple_spinner_item,ChartStrings.chartTypeNames[Global.sTouchState]));
		// The chart type is used directly as the dropdown index, so chartTypeNames must be in
		// type-number order.
		nl.setSelection(source.chart.type);
		nl.setOnItemSelectedListener(new ChartTypeSelectListener(this, source, fcdb));
		// Tab 1 "Series".
		TabHost.TabSpec ts3 = lbt.newTabSpec("Series");
		ts3.setIndicator(ChartStrings.seriesLabels[Global.sTouchState]);
		ts3.setContent(R.id.IDC_FmCSer);
		lbt.addTab(ts3);
		// Select series dropdown.
		final Spinner ns = (Spinner)fcdb.findViewById(R.id.IDC_ChtSer);
		final ArrayAdapter<String> ns_a = new ArrayAdapter<String>(app,android.R.layout.simple_spinner_item);
		ns.setAdapter(ns_a);
		final ArrayList<Integer> ns_l = new ArrayList<Integer>();
		// Captions next to label/value fields.
		Evaluator.setText(fcdb,R.id.IDC_ChtSYH,ChartStrings.yValuesLabels[Global.sTouchState]);
		// Type 4 captions the second range as X values rather than X labels.
		Evaluator.setText(fcdb,R.id.IDC_ChtXTx,	source.chart.type == 4 ? ChartStrings.xValuesLabels[Global.sTouchState] : ChartStrings.xLabels[Global.sTouchState]);
		// Captions on buttons.
		Evaluator.setText(fcdb,R.id.IDC_ChtNew,ChartStrings.newLabels[Global.sTouchState]);
		Evaluator.setText(fcdb,R.id.IDC_ChtEdt,ChartStrings.editLabels[Global.sTouchState]);
		Evaluator.setText(fcdb,R.id.IDC_ChtDlt,ChartStrings.deleteLabels[Global.sTouchState]);
		// Load the series data into the dropdowns etc.  Call sub-routine so refreshes consistently with all other events that change the # series.
		refreshSeriesList(fcdb,source, ns_a,ns_l,ns,0);
		ns.setOnItemSelectedListener(new RefreshOnSelectListener(this, fcdb, source,ns_l,ns));
		// Call analysis sub-methods when buttons are hit.
		((Button)fcdb.findViewById(R.id.IDC_ChtNew)).setOnClickListener(new AddEntryClickListener(this, fcdb, source, ns_a,ns_l,ns));
		((Button)fcdb.findViewById(R.id.IDC_ChtEdt)).setOnClickListener(new RemoveEntryClickListener(this, ns, ns_l, fcdb, source, ns_a));
		((Button)fcdb.findViewById(R.id.IDC_ChtDlt)).setOnClickListener(new DeleteEntryClickListener(this, ns, ns_l, source, fcdb, ns_a));

		// Tab 2 "Titles".
		TabHost.TabSpec ts4 = lbt.newTabSpec("Titles");
		ts4.setIndicator(ChartStrings.titleLabels[Global.sTouchState]);
		ts4.setContent(R.id.IDC_FmCTit);
		lbt.addTab(ts4);
		// Title field box.
		Evaluator.setText(fcdb,R.id.IDC_ChtTtl,source.chart.title.text != null ? source.chart.title.text : "");
		Evaluator.setText(fcdb,R.id.IDC_ChtTTF,ChartStrings.fontLabels[Global.sTouchState]);
		// Font button.
		((Button)fcdb.findViewById(R.id.IDC_ChtTTF)).setOnClickListener(new ApplyLabelClickListener(this, fcdb, source));
		// Tab 3 "Axes".
		TabHost.TabSpec ts5 = lbt.newTabSpec("Axes");
		ts5.setIndicator(ChartStrings.axesLabels[Global.sTouchState]);
		ts5.setContent(R.id.IDC_FmCAxe);
		lbt.addTab(ts5);
		// X Axis:  if this chart has one, button pressed to launch an opt dialog.
		Evaluator.setText(fcdb,R.id.IDC_FmCXAx,source.chart.type == 4 ? ChartStrings.valueAxisLabels[Global.sTouchState] : ChartStrings.categoryAxisLabels[Global.sTouchState]);
		// The X axis button is enabled only for types 0, 1, 2, 4 and 5. The Y axis button below
		// also allows type 7.
		Evaluator.setEnabled(fcdb,R.id.IDC_FmCXAx, source.chart.type == 0 || source.chart.type == 1 || source.chart.type == 2 || source.chart.type == 5 || source.chart.type == 4);
		((Button)fcdb.findViewById(R.id.IDC_FmCXAx)).setOnClickListener(new OpenXAxisDialogClickListener(this, source));
		// Y Axis:  same thing.
		Evaluator.setText(fcdb,R.id.IDC_FmCYAx,ChartStrings.yAxisLabels[Global.sTouchState]);
		Evaluator.setEnabled(fcdb,R.id.IDC_FmCYAx, source.chart.type == 0 || source.chart.type == 1 || source.chart.type == 2 || source.chart.type == 5 || source.chart.type == 4 || source.chart.type == 7);
		((Button)fcdb.findViewById(R.id.IDC_FmCYAx)).setOnClickListener(new OpenYAxisDialogClickListener(this, source));
		// Tab 4 "Legend".
		TabHost.TabSpec ts6 = lbt.newTabSpec("Legend");
		ts6.setIndicator(ChartStrings.legendLabels[Global.sTouchState]);
		ts6.setContent(R.id.IDC_FmCLeg);
		lbt.addTab(ts6);
		// Show chk box, puts legend position text.
		Evaluator.setText(fcdb,R.id.IDC_ChtLeg,ChartStrings.showLegendLabels[Global.sTouchState]);
		Evaluator.setChecked(fcdb,R.id.IDC_ChtLeg,source.chart.legend.visible);
		Evaluator.setText(fcdb,R.id.IDC_ChtLPH,ChartStrings.placementLabels[Global.sTouchState]);
		Evaluator.setEnabled(fcdb,R.id.IDC_ChtLPH,source.chart.legend.visible);
		// Placement dropdown.
		final Spinner nl3 = (Spinner)fcdb.findViewById(R.id.IDC_LegLst);
		nl3.setAdapter(new ArrayAdapter<String>(app,android.R.layout.simple_spinner_item,ChartStrings.legendPositionNames[Global.sTouchState]));
		// The legend position indexes legendPositionNames directly.
		nl3.setSelection(source.chart.legend.position);
		Evaluator.setEnabled(fcdb,R.id.IDC_LegLst,source.chart.legend.visible);
		// Font caption & button.
		Evaluator.setText(fcdb,R.id.IDC_ChtLLF,ChartStrings.fontLabels[Global.sTouchState]);
		Evaluator.setEnabled(fcdb,R.id.IDC_ChtLLF,source.chart.legend.visible);
		((CheckBox)fcdb.findViewById(R.id.IDC_ChtLeg)).setOnCheckedChangeListener(new LegendCheckListener(this, fcdb));
		((Button)fcdb.findViewById(R.id.IDC_ChtLLF)).setOnClickListener(new ChartFontClickListener(this, fcdb, source));
		
		// Select initially-visible tab using stored selection.
		lbt.setCurrentTab(Global.sSelectionColumn);
		// Set button captions.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new DialogOkListener(this));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new DialogCancelListener2(this));
		dialog.show();
		// Set custom event handlers for the buttons, located by their index once the dialog is shown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ChartDialogOkListener(this, source, lbt, fcdb, nl3, fmgb));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ChartDialogCancelListener(this, fmgb));
		// Set an event that handles if the dialog is cancelled (e.g. by pushing the Back button, as Cancelable is set).
		dialog.setOnCancelListener(new ChartDialogDismissListener(this, fmgb));

		// Do modal loop.
		try { Looper.loop(); }
		catch(RuntimeException ee) { }
		// Close the dialog once the loop has been broken.
		dialog.dismiss();
		
		// The loop above ends only by the exception from LoopBreakHandler, which the catch
		// swallows. result holds whatever the listener set before sending, or 0 if none set it.
		return result;
	}

}
