package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

class ChartDialogOkListener implements View.OnClickListener {
    
    final ChartFormatDialog owner;
	private final ChartData chart;
	private final TabHost tabHost;
	private final View view;
	private final Spinner seriesSpinner;
	private final Handler handler;
	
	/**
	 * Sets up a new listener for the OK button.
	 * 
	 * @param o The dialog that owns this listener.
	 * @param c The ChartData to commit changes to.
	 * @param t The dialog's internal TabHost.
	 * @param v The dialog's main view.
	 * @param n The legend placement dropdown.
	 * @param h Handler that breaks the dialog's modal loop.
	 */
	ChartDialogOkListener(ChartFormatDialog o, ChartData c, TabHost t, View v, Spinner n, Handler h) {
		owner = o;
		chart = c;
		tabHost = t;
		view = v;
		seriesSpinner = n;
		handler = h;
	}
	@Override
	public void onClick(View v) {
		// Chart types 8 and 9 are refused:  warn and go back to the Type page.
		if (chart.chart.type == 8 ||
			chart.chart.type == 9) {
			// Returning without sending a message keeps the modal loop running, so the dialog
			// stays open for another choice.
			tabHost.setCurrentTab(0);
			Evaluator.messageBox(ChartStrings.unsupportedChartMessages[Global.sTouchState], "SpreadCE", 0);
			return;
		}
		// Titles page.
		chart.chart.title.text = Evaluator.getText(view,R.id.IDC_ChtTtl);
		// Legend page.
		chart.chart.legend.visible = Evaluator.isChecked(view,R.id.IDC_ChtLeg);
		// seriesSpinner holds the dropdown passed as n, which is the legend placement list. A
		// hidden legend always stores position 0.
		if (!chart.chart.legend.visible)
			chart.chart.legend.position = 0;
		else {
			chart.chart.legend.position = seriesSpinner.getSelectedItemPosition();
		}
		// Remember the active tab, to restore it next time the dialog is used.
		Global.sSelectionColumn = tabHost.getCurrentTab();
		// Set before the message is sent, because the owner reads result once its loop ends.
		owner.result = 1;
		// Tell the handler we should break, indicating an OK action.
		handler.sendMessage(handler.obtainMessage());
	}
	
}
