/*
 * Handles OK in the axis dialog. It copies the title, font, visibility, tick and scale settings
 * from the controls into the chosen axis, then checks the scale values. On a failed check it shows
 * a message and leaves the dialog open on the Scale tab. When the checks pass it sets the owner's
 * result to 1 and posts to the shared handler, which ends the wait in AxisDialog.show.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.TabHost;

class ApplyDialogClickListener implements View.OnClickListener {
	
	ApplyDialogClickListener(AxisDialog thisDialog
			,ChartData chartData
			,int seriesIndex
			,View dialogView
			,RowFormat formatHolder
			,TabHost tabHost
			,Handler loopHandler) {
		owner = thisDialog;
		model = chartData;
		index = seriesIndex;
		view = dialogView;
		holder = formatHolder;
		th = tabHost;
		handler = loopHandler;
		
	}

	@Override
	public void onClick(View arg0) {
		
		// These fields are written to the model before validation, so they stay written even when
		// a check below keeps the dialog open.
		// AxisDialog.show puts them back unless OK passes the checks.
		model.chartObject.series[index].title.text = Evaluator.getText(view
				,R.id.IDC_FCXTxT);
		// The holder is the font copy that the Font button edits, so font changes reach the model
		// only at this step.
		Evaluator.copyFrom(model.formats[index],holder);
		
		if (Evaluator.isChecked(view,R.id.IDC_ChtAXT)) {
			model.chartObject.series[index].showTitle();
		}
		else {
			model.chartObject.series[index].hideTitle();			
		}
		if (Evaluator.isChecked(view,R.id.IDC_ChtAXG)) {
			model.chartObject.series[index].showGrid();
		}
		else {
			model.chartObject.series[index].hideGrid();			
		}
		// AxisDialog treats any nonzero majorTicks or showValues as checked, so only zero versus
		// nonzero matters when the dialog reads them back.
		model.chartObject.series[index].tickMarks.majorTicks = Evaluator.isChecked(view,R.id.IDC_ChtAXC)
				? 2
					: 0;
		model.chartObject.series[index].tickMarks.showValues = Evaluator.isChecked(view,R.id.IDC_ChtAXV)
				? 3
					: 0;
		// Clear the logarithmic and scale bits before setting them from the check boxes
		model.chartObject.series[index].flags.flags &= ~0x27;
		// Log sets 32, and each of the Minimum, Maximum and Step boxes sets its bit only when
		// unchecked. For example, log, Minimum and Step checked with Maximum unchecked gives
		// 32|0|2|0 = 34, ORed into the bits that were kept.
		ObjectFlags temp = model.chartObject.series[index].flags;
		temp.flags = (Evaluator.isChecked(view,R.id.IDC_ChtAXL) ? 32 : 0)
				| (Evaluator.isChecked(view,R.id.IDC_ChtAXI) ? 0 : 1)
				| (Evaluator.isChecked(view, R.id.IDC_ChtAXA) ? 0 : 2)
				| (Evaluator.isChecked(view, R.id.IDC_ChtAXS) ? 0 : 4)
				| temp.flags;
		
		// This runs in the state that AxisDialog shows as a checked Minimum box. On a log axis the
		// value is kept as a power of ten rounded down, so 250 becomes floor(2.397) = 2, and zero
		// or less becomes 1.
		if (model.chartObject.series[index].flags.isFlagOneUnset()) {
			double[] pVal = new double[1];
			pVal[0] = 0;
			Evaluator.readDouble(view,R.id.IDC_ChtAXN,pVal);
			model.chartObject.series[index].flags.startX = pVal[0];
			if (model.chartObject.series[index].flags.isFlagSixSet()) {
				model.chartObject.series[index].flags.startX = 
					model.chartObject.series[index].flags.startX <= 0
						? 1
						: Math.floor(Math.log10(model.chartObject.series[index].flags.startX));
			}
		}
		// The maximum is rounded up instead, so on a log axis 250 becomes ceil(2.397) = 3, which
		// keeps it at or above the typed value.
		if (model.chartObject.series[index].flags.isFlagTwoUnset()) {
			double[] pVal = new double[1];
			pVal[0] = 0;
			Evaluator.readDouble(view,R.id.IDC_ChtAXX,pVal);
			model.chartObject.series[index].flags.startY = pVal[0];
			if (model.chartObject.series[index].flags.isFlagSixSet()) {
				model.chartObject.series[index].flags.startY = 
					model.chartObject.series[index].flags.startY <= 0
						? 1
						: Math.ceil(Math.log10(model.chartObject.series[index].flags.startY));
			}
		}
		// The step is read only when the Step box is checked. On a log axis it is also turned into
		// a rounded-up power of ten, e.g. 50 becomes 2.
		if (model.chartObject.series[index].flags.isFlagThreeUnset()) {
			double[] pVal = new double[1];
			pVal[0] = 0;
			Evaluator.readDouble(view,R.id.IDC_ChtAXE,pVal);
			model.chartObject.series[index].flags.endX = pVal[0];
			if (model.chartObject.series[index].flags.isFlagSixSet()) {
				model.chartObject.series[index].flags.endX = 
					model.chartObject.series[index].flags.endX <= 0
						? 1
						: Math.ceil(Math.log10(model.chartObject.series[index].flags.endX));
			}
		}
		// This check needs both Minimum and Maximum in use. It compares the stored values, which
		// are exponents on a log axis, so 100 and 1000 compare as 2 and 3.
		if (model.chartObject.series[index].flags.isFlagOneUnset()
				&& model.chartObject.series[index].flags.isFlagTwoUnset()
				&& model.chartObject.series[index].flags.startX
					>= model.chartObject.series[index].flags.startY) {
			Evaluator.showMessage(ChartStrings2.maximumErrorMessages[Global.sTouchState]
					,"SpreadCE"
					,0);
			th.setCurrentTab(2); //Switch to the Scale tab
		}
		else if (model.chartObject.series[index].flags.isFlagSixUnset()
				&& model.chartObject.series[index].flags.isFlagThreeUnset()
				&& model.chartObject.series[index].flags.endX <= 0) {
			Evaluator.showMessage(ChartStrings2.stepErrorMessages[Global.sTouchState]
					,"SpreadCE"
					,0);
			th.setCurrentTab(2); //Switch to the Scale tab
		}
		else {
			// AxisDialog.show returns this 1 and keeps the written changes only for it.
			owner.result = 1;
			handler.sendMessage(handler.obtainMessage());
		}

	}
	
	/**
	 * The owner's result is read by AxisDialog.show after its loop ends.
	 */
	final AxisDialog owner;
	private final ChartData model;
	private final int index;
	private final View view;
	private final RowFormat holder;
	private final TabHost th;
	/**
	 * This handler is shared with the Cancel button and the cancel listener of the same dialog.
	 */
	private final Handler handler;

}
