/*
 * Runs the fill series dialog modally on the calling thread, which must have a Looper because new
 * Handler() and Looper.loop() both need one. showFillDialog fills labels and spinners, proposes a
 * step with computeFillStep, wires the buttons after show(), then spins a nested Looper.loop. The
 * listeners write result and post to a FillSeriesHandler, whose throw ends the loop; the dialog is
 * then dismissed and result returned.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Modal dialog for configuring a fill series: the row/column direction of
 * the fill, the series type, the date unit and an optional step or stop value.
 */
class FillSeriesDialog {
    /**
     * Stays 0 until FillConfirmListener stores 1 or a cancel listener stores 2.
     */
    int result = 0;

    /**
     * Returns true only when the selection's top-left cell is found in formula.blocks with kind 1.
     * fillStep[0] then becomes the next cell along the direction minus that first cell, or 1.0
     * when there is no next cell of kind 1. On false, fillStep is left untouched.
     */
    static boolean computeFillStep(int direction, double[] fillStep) {
        boolean valid = false;
        DocumentEntry entry = Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = entry.cells.get(entry.activeIndex).formula;
        Position range = formula.dirtyRange;
        ArrayList<CellState2> results = formula.blocks;
        int[] hitIndex = new int[1];
        if (Evaluator.findCell(results, range.xLow, range.yLow, hitIndex) &&
                results.get(hitIndex[0]).cellValue.kind == 1) {
            Range pos = new Range();
            double firstValue = results.get(hitIndex[0]).cellValue.value;
            valid = true;
            int width = range.xHigh - range.xLow + 1;
            int height = range.yHigh - range.yLow + 1;
            // Range is reused as a cell position: start holds x and end holds y.
            pos.start = range.xLow;
            pos.end = range.yLow;
            boolean lastFill = false;
            // Direction 0 steps down one row; any other value steps right one column.
            if (direction == 0) {
                if (height == 1) {
                    lastFill = true;
                } else {
                    pos.end++;
                }
            } else if (width == 1) {
                lastFill = true;
            } else {
                pos.start++;
            }
            // A missing neighbour, or one whose kind is not 1, also falls back to the 1.0 step.
            if (!lastFill &&
                    (!Evaluator.findCell(results, pos.start, pos.end, hitIndex) ||
                            results.get(hitIndex[0]).cellValue.kind != 1)) {
                lastFill = true;
            }
            // Example: direction 0, a range 1 wide and 4 high with 3 at the top and 7 below it
            // gives 7 - 3 = 4; with height 1 it gives 1.0.
            double stepValue = lastFill ? 1.0 : results.get(hitIndex[0]).cellValue.value - firstValue;
            fillStep[0] = stepValue;
        }
        return valid;
    }

    public int showFillDialog() {
        final Activity activity = Global.sActivity;
        Handler handler = new FillSeriesHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        // Global.sTouchState picks which entry of each string table is used.
        dialog.setTitle(SeriesDialogStrings.seriesNames[Global.sTouchState]);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogfillseries, null);
        dialog.setView(view);
        Evaluator.setText(view, R.id.IDC_FilRHd, SeriesDialogStrings.seriesInLabels[Global.sTouchState]);
        Spinner rowSpinner = view.findViewById(R.id.IDC_FilRow);
        ArrayAdapter<CharSequence> rowAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, SeriesDialogStrings.rowColumnNames[Global.sTouchState]);
        rowSpinner.setAdapter(rowAdapter);
        int width;
        int height;
        DocumentEntry undoEntry = Global.sUndoStack.get(Global.sUndoIndex);
        Position dataRange = undoEntry.cells.get(undoEntry.activeIndex).formula.dirtyRange;
        height = dataRange.yHigh - dataRange.yLow + 1;
        width = dataRange.xHigh - dataRange.xLow + 1;

        // A selection at least as tall as it is wide starts on item 0, otherwise on item 1; 5 high
        // by 2 wide gives 0.
        rowSpinner.setSelection(height >= width ? 0 : 1);
        Evaluator.setText(view, R.id.IDC_FilTpH, SeriesDialogStrings.seriesTypeLabels[Global.sTouchState]);
        final Spinner ctLbsSpinner = view.findViewById(R.id.IDC_FilTLs);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, SeriesDialogStrings.trendTypeNames[Global.sTouchState]);
        ctLbsSpinner.setAdapter(adapter);
        ctLbsSpinner.setSelection(0);
        ctLbsSpinner.setOnItemSelectedListener(new SeriesTypeSelectedListener(this, view));
        Evaluator.setText(view, R.id.IDC_FilDtH, SeriesDialogStrings.dateUnitLabels[Global.sTouchState]);
        final Spinner dnLbsSpinner = view.findViewById(R.id.IDC_FilDLs);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, SeriesDialogStrings.dateUnitOptions[Global.sTouchState]);
        dnLbsSpinner.setAdapter(adapter);
        dnLbsSpinner.setSelection(0);
        Evaluator.setText(view, R.id.IDC_FilSeH, SeriesDialogStrings.stepLabels[Global.sTouchState]);
        int selItem = rowSpinner.getSelectedItemPosition();
        double[] editRes = {0.0};
        if (FillSeriesDialog.computeFillStep(selItem, editRes)) {
            Evaluator.setText(view, R.id.IDC_FilSeV, Evaluator.formatNumber(editRes[0], 14));
        } else {
            Evaluator.setText(view, R.id.IDC_FilSeV, "");
        }
        Evaluator.setText(view, R.id.IDC_FilSoH, SeriesDialogStrings.stopLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_FilSoV, "");
        rowSpinner.setOnItemSelectedListener(new FillValueSelectedListener(this, view));
        // These DialogInterface listeners do nothing. The buttons exist only after show(), and the
        // View listeners set on them afterwards replace the default handling that would dismiss
        // the dialog on every click.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.positiveLabels[Global.sTouchState], new FillPositiveListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.negativeLabels[Global.sTouchState], new FillNegativeListener(this));
        dialog.show();
        Button okButton = (Button) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new FillConfirmListener(this, view, rowSpinner, ctLbsSpinner, dnLbsSpinner, handler));
        Button cancelButton = (Button) dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new FillCancelButtonListener(this, handler));
        dialog.setOnCancelListener(new FillCancelOnCancelListener2(this, handler));
        // Nested message loop that keeps the dialog interactive while this method waits; it ends
        // only through a RuntimeException, normally the one FillSeriesHandler throws.
        try {
            Looper.loop();
        } catch (RuntimeException e) {
        }
        dialog.dismiss();
        return result;
    }
}
