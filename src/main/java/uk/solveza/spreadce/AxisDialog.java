/*
 * Builds a chart axis dialog with Title, Format and Scale tabs from one axis's model data, then
 * blocks the caller until the user finishes. show fills the controls and wires listeners that
 * share the view, the model and one DialogLoopHandler2. It saves a copy of the axis and its font,
 * then runs a nested Looper.loop. OK goes through ApplyDialogClickListener, while Cancel and back
 * set result 2, and each of them posts to the handler, whose exception ends the loop. After
 * dismissing, show restores the saved copy unless result is 1, then returns result.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TabHost;

/**Dialog used for formatting axes on charts
 * 
 * **/

class AxisDialog{
    /**
     * Stays 0 until a listener writes to it. 1 means OK passed its checks and 2 means Cancel or
     * back, and show returns this value.
     */
    int result = 0;
    
    /**
     * Axis 0 gets the X axis titles and any other value gets the Y axis title. The same value
     * indexes both series and formats.
     */
    public int show(ChartData model, int axis) {
        
    	Activity context = Global.sActivity;
        final DialogLoopHandler2 handler = new DialogLoopHandler2(this);
       
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        
        // Chart type 4 has a value X axis, so its X title uses the value label, while other types
        // use the category label.
        dialog.setTitle(axis == 0 ? model.chartObject.chartType == 4
        		? ChartStrings2.valueXAxisLabels[Global.sTouchState]
        				: ChartStrings2.categoryXAxisLabels[Global.sTouchState]
        				: ChartStrings2.valueYAxisLabels[Global.sTouchState]);
        LayoutInflater li = context.getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialogformatchartaxis, null);
        dialog.setView(dialogView);
        // TabHost Title tab
        TabHost th = (TabHost)dialogView.findViewById(R.id.IDC_FCXTbH);
        // A TabHost found by id needs setup() before addTab, or adding tabs fails.
        th.setup(); 
        TabHost.TabSpec tab1 = th.newTabSpec("Title");
        tab1.setIndicator(ChartStrings2.titleLabels[Global.sTouchState]);
        tab1.setContent(R.id.IDC_FCXTit);
        th.addTab(tab1);
        
        // A null title is shown as an empty box. ApplyDialogClickListener writes the box text
        // back, so a null title becomes a string after OK.
        Evaluator.setText(dialogView,R.id.IDC_FCXTxT,model.chartObject.series[axis].title.text != null
        		? model.chartObject.series[axis].title.text
        				: "");
        Evaluator.setText(dialogView,R.id.IDC_FCXTxF,ChartStrings2.fontLabels[Global.sTouchState]);
        RowFormat formatHolder = new RowFormat();
        // The font is edited in this holder rather than in the model, so the Font button's changes
        // reach the model only when OK copies them.
        Evaluator.copyFrom(formatHolder,model.formats[axis]);
        Button btn = (Button) dialogView.findViewById(R.id.IDC_FCXTxF);
        btn.setOnClickListener(new HelpClickListener(this, dialogView,model,formatHolder));
        // Format tab
        TabHost.TabSpec tab2 = th.newTabSpec("Format");
        tab2.setIndicator(ChartStrings2.formatLabels[Global.sTouchState]);
        tab2.setContent(R.id.IDC_FCXFor);
        th.addTab(tab2);
        
        Evaluator.setText(dialogView,R.id.IDC_ChtAXT, ChartStrings2.axisLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXT,model.chartObject.series[axis].isTitleOn());
        Evaluator.setText(dialogView,R.id.IDC_ChtAXG,ChartStrings2.gridlinesLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXG,model.chartObject.series[axis].isGridOn());
        Evaluator.setText(dialogView,R.id.IDC_ChtAXC,ChartStrings2.ticksLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXC,model.chartObject.series[axis].tickMarks.majorTicks != 0);
        Evaluator.setText(dialogView,R.id.IDC_ChtAXV,ChartStrings2.valuesLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXV,model.chartObject.series[axis].tickMarks.showValues != 0);
        // Scale tab
        TabHost.TabSpec tab3 = th.newTabSpec("Scale");
        tab3.setIndicator(ChartStrings2.scaleLabels[Global.sTouchState]);
        tab3.setContent(R.id.IDC_FCXSca);
        th.addTab(tab3);

        Evaluator.setText(dialogView,R.id.IDC_ChtAXL,ChartStrings2.logarithmicLabels[Global.sTouchState]);
        // The scale controls can be used only on the Y axis or on the X axis of a chart of type 4.
        // In every other case they stay disabled whatever their check state.
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXL,model.chartObject.series[axis].flags.isFlagSixSet());
        Evaluator.setEnabled(dialogView,R.id.IDC_ChtAXL
        		,axis == 1 || model.chartObject.chartType == 4 );
        Evaluator.setText(dialogView,R.id.IDC_ChtAXI,ChartStrings2.minimumLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXI,model.chartObject.series[axis].flags.isFlagOneUnset());
        Evaluator.setEnabled(dialogView,R.id.IDC_ChtAXI
        		,axis == 1 || model.chartObject.chartType == 4 );
        // The text is shown when the Minimum box is checked, or for chart type 4 with at least one
        // series. A log axis stores an exponent, so a stored 2 is shown as 10^2 = 100.
        Evaluator.setText(dialogView
        		,R.id.IDC_ChtAXN
        		,model.chartObject.series[axis].flags.isFlagOneUnset() 
        			|| model.chartObject.chartType == 4
        				&& model.chartObject.seriesIndices.size() > 0
        		? Evaluator.formatNumber(model.chartObject.series[axis].flags.isFlagSixSet()
        				? Math.pow(10.0, model.chartObject.series[axis].flags.startX)
        						: model.chartObject.series[axis].flags.startX
        				,14) : "");
        
        // The value box is enabled only when its scale box may be used and is checked.
        // MinEnableListener keeps it that way as the box changes.
        Evaluator.setEnabled(dialogView, R.id.IDC_ChtAXN
        		,axis == 1 || model.chartObject.chartType == 4
        		?model.chartObject.series[axis].flags.isFlagOneUnset() : false);
        CheckBox minCheckBox = (CheckBox) dialogView.findViewById(R.id.IDC_ChtAXI);
        minCheckBox.setOnCheckedChangeListener(new MinEnableListener(this, dialogView,axis,model));
        Evaluator.setText(dialogView,R.id.IDC_ChtAXA,ChartStrings2.maximumLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXA,model.chartObject.series[axis].flags.isFlagTwoUnset());
        Evaluator.setEnabled(dialogView,R.id.IDC_ChtAXA
        		,axis == 1 || model.chartObject.chartType == 4);

        Evaluator.setText(dialogView,R.id.IDC_ChtAXX
        		,model.chartObject.series[axis].flags.isFlagTwoUnset() 
        			|| model.chartObject.chartType == 4
        				&& model.chartObject.seriesIndices.size()>0
        		?Evaluator.formatNumber(model.chartObject.series[axis].flags.isFlagSixSet()
        				?Math.pow(10.0, model.chartObject.series[axis].flags.startY)
        						: model.chartObject.series[axis].flags.startY
        				,14) : "");
        
        Evaluator.setEnabled(dialogView, R.id.IDC_ChtAXX
        		, axis == 1 || model.chartObject.chartType == 4
        		?model.chartObject.series[axis].flags.isFlagTwoUnset() : false);
        CheckBox maxCheckBox = (CheckBox) dialogView.findViewById(R.id.IDC_ChtAXA);
        maxCheckBox.setOnCheckedChangeListener(new MaxEnableListener(this, dialogView,axis,model));
        
        Evaluator.setText(dialogView,R.id.IDC_ChtAXS,ChartStrings2.stepLabels[Global.sTouchState]);
        Evaluator.setChecked(dialogView,R.id.IDC_ChtAXS,model.chartObject.series[axis].flags.isFlagThreeUnset());
        Evaluator.setEnabled(dialogView,R.id.IDC_ChtAXS
        		,axis == 1 || model.chartObject.chartType == 4);
        
        Evaluator.setText(dialogView,R.id.IDC_ChtAXE
        		,model.chartObject.series[axis].flags.isFlagThreeUnset() 
        			|| model.chartObject.chartType == 4
        				&& model.chartObject.seriesIndices.size() > 0
        		? Evaluator.formatNumber(model.chartObject.series[axis].flags.isFlagSixSet()
        				? Math.pow(10.0, model.chartObject.series[axis].flags.endX)
        						: model.chartObject.series[axis].flags.endX
        				,14) : "");
        
        Evaluator.setEnabled(dialogView, R.id.IDC_ChtAXE
        		,axis == 1 || model.chartObject.chartType == 4
        			? model.chartObject.series[axis].flags.isFlagThreeUnset() : false);
        CheckBox intCheckBox = (CheckBox) dialogView.findViewById(R.id.IDC_ChtAXS);
        intCheckBox.setOnCheckedChangeListener(new StepEnableListener(this, dialogView,axis,model));
        // The dialog always opens on the Title tab, and the Apply listener switches to Scale only
        // on an error.
        th.setCurrentTab(0);
        // ApplyDialogClickListener writes the fields before its checks, so unless OK passed them
        // the axis and its title's font are put back as they opened.
        AxisModel was = new AxisModel();
        Evaluator.copyAttributes(was, model.chartObject.series[axis]);
        was.tickMarks.majorTicks = model.chartObject.series[axis].tickMarks.majorTicks;
        was.tickMarks.showValues = model.chartObject.series[axis].tickMarks.showValues;
        FontStyle font = new FontStyle();
        Evaluator.copyFrom(font, model.formats[axis]);
        
        // These do-nothing listeners make the OK and Cancel buttons exist. The buttons' real
        // handling is set after show().
        DialogInterface.OnClickListener li1 = new PositiveButtonListener(this);
        DialogInterface.OnClickListener li2 = new NegativeButtonListener(this);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], li1);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], li2);
        dialog.show();
        // getButton returns the buttons only after dialog.show(). Setting a click listener on the
        // button itself replaces the default that dismisses the dialog, so a failed check can keep
        // it open.
        Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialogButton.setOnClickListener(new ApplyDialogClickListener(this, model, axis, dialogView, formatHolder,th,handler));
        Button dialogButton2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        dialogButton2.setOnClickListener(new CancelDialogClickListener(this, handler));
        // Back or a tap outside cancels the dialog, because setCancelable(true), and this also
        // ends the loop with result 2.
        dialog.setOnCancelListener(new DialogCancelListener3(this, handler));
        try {
            // DialogLoopHandler2 throws a RuntimeException on any message, and catching it here is
            // how control returns to this method.
            Looper.loop(); // loop until OK, Cancel or cancelling the dialog posts a message
        }
        catch (RuntimeException e2) {
        }
        dialog.dismiss();
        // Any result other than 1 undoes the writes that ApplyDialogClickListener made before its
        // checks failed.
        if (result != 1) {
            Evaluator.copyAttributes(model.chartObject.series[axis], was);
            model.chartObject.series[axis].tickMarks.majorTicks = was.tickMarks.majorTicks;
            model.chartObject.series[axis].tickMarks.showValues = was.tickMarks.showValues;
            Evaluator.copyFrom(model.formats[axis], font);
        }
        return result;
    }
 
}
