/*
 * Runs the column-format step of text-to-columns as a blocking dialog. showDialog builds the view
 * and resets the per-column formats when the column layout has changed. It then draws the preview
 * and spins a nested Looper until a button or cancel listener stores a result and posts a message,
 * which DelimitedDialogHandler turns into an exception. The preview is a heading row naming each
 * column's format, followed by data rows written by ColumnFormatter. Touches on the preview and
 * spinner choices work on the same ColumnFormatter: they change selectedColumn and columnFlags and
 * redraw through the static helpers here.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spannable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class DelimitedDialog {
    /**
     * Stays 0 unless a listener stores ResultOK or ResultCancel before the loop ends; showDialog
     * returns it as it stands.
     */
    int result = 0;

    /**
     * Rebuilds the preview as the heading row, then data rows from offset normalRowLength up to
     * maxPos, the last index of maxRows rows; rows 3, width 7 and 2 columns give rows of 11
     * characters and maxPos 32.
     */
    static void refreshPreview(View view, ColumnFormatter settings) {
        StringBuilder sb = new StringBuilder();
        boolean b = settings.rows == 2;
        int maxRows = settings.rows;
        if (b) {
            maxRows = maxRows - 1;
        }
        int normalRowLength = settings.width + settings.columns + 2;
        int maxPos = maxRows * normalRowLength - 1;
        DelimitedDialog.appendRow(settings, sb, normalRowLength);
        // With exactly two rows, rows is lowered only around the write and restored afterwards, so
        // callers see settings unchanged.
        if (b) {
            // With two rows, write one fewer row beneath the heading row
            settings.rows--;
            if (settings.quoted) {
                settings.writeRow(sb, normalRowLength, maxPos);
            } else {
                settings.writeFixedRow(sb, normalRowLength, maxPos);
            }
            settings.rows++;
        } else {
            if (settings.quoted) {
                settings.writeRow(sb, normalRowLength, maxPos);
            } else {
                settings.writeFixedRow(sb, normalRowLength, maxPos);
            }
        }
        Evaluator.setTextById(view, R.id.IDC_Tc3Box, sb.toString());
    }

    /**
     * Fills rowLength spaces, then writes each column's format name, cut to the column width, with
     * a '|' after the column and a closing \r\n. Widths 3 and 4 with rowLength 11 put bars at 3
     * and 8, \r at 9 and \n at 10. setCharAt needs the widths plus columns plus 2 to fit within
     * rowLength.
     */
    static void appendRow(ColumnFormatter settings, StringBuilder sb, int rowLength) {
        sb.append(Evaluator.repeatChar(' ', rowLength));
        // Now apply the actual heading details
        int pos = 0;
        for (int col = 0; col < settings.columns; col++) {
            // Put any heading information in
            String fstr = FinalStrings.dataFormatOptions[Global.sTouchState][settings.columnFlags.get(col)];
            int hlen = fstr.length();
            int namlen = settings.columnWidths.get(col);
            int maxLen = Math.min(hlen, namlen);
            // Copy in the header string in case it exists
            for (int i = 0; i < maxLen; i++) {
                sb.setCharAt(pos + i, FinalStrings.dataFormatOptions[Global.sTouchState][settings.columnFlags.get(col)].charAt(i));
            }
            int colWidth = settings.columnWidths.get(col);
            int col1 = pos + colWidth;
            sb.setCharAt(col1, '|');
            pos = col1 + 1;
        }
        sb.setCharAt(pos, '\r');
        pos++;
        sb.setCharAt(pos, '\n');
        pos++;
    }

    /**
     * The spinner's items are dataFormatOptions, the same array that columnFlags indexes, so a
     * column's flag is its item position.
     */
    static void syncSpinnerSelection(View view, ColumnFormatter settings) {
        Spinner spinner = (Spinner) view.findViewById(R.id.IDC_Tc3Lst);
        spinner.setSelection(settings.columnFlags.get(settings.selectedColumn));
    }

    /**
     * Highlights the selected column in the heading row; its start is the sum of the earlier
     * widths plus one per separator, so widths 3 and 4 with column 1 selected give the span 4 to
     * 8. The cast needs the preview text to be Spannable, and removing the shared span first
     * leaves a single highlight.
     */
    static void highlightSelection(View view, ColumnFormatter settings) {
        int col = 0;
        int colStart = col;
        while (col < settings.selectedColumn) {
            colStart = colStart + settings.columnWidths.get(col) + 1;
            col++;
        }
        int colEnd = colStart + settings.columnWidths.get(col);
        TextView tv = (TextView) view.findViewById(R.id.IDC_Tc3Box);
        Spannable s = (Spannable) tv.getText();
        s.removeSpan(Global.sHighlightSpan);
        s.setSpan(Global.sHighlightSpan, colStart, colEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(s);
    }

    // Request the dialog to be run.  Returns the result
    public int showDialog(ColumnFormatter settings) {
        Activity activity = Global.sActivity;
        DelimitedDialogHandler handler = new DelimitedDialogHandler(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setTitle(FinalStrings.stepThreeTitles[Global.sTouchState]);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogtexttocolumns3, null);
        alert.setView(view);
        Evaluator.setTextById(view, R.id.IDC_Tc3For, FinalStrings.dataFormatLabels[Global.sTouchState]);
        Spinner spinner = (Spinner) view.findViewById(R.id.IDC_Tc3Lst);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<?> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, FinalStrings.dataFormatOptions[Global.sTouchState]);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new DelimitedSpinnerSelectItemListener(this, settings, view));
        Evaluator.setTextById(view, R.id.IDC_Tc3Pre, FinalStrings.previewLabels[Global.sTouchState]);
        TextView tv = (TextView) view.findViewById(R.id.IDC_Tc3Box);
        tv.setOnTouchListener(new DelimitedPreviewTouchListener(this, settings, view));
        // columnsChanged means the column count may no longer match columnFlags, so every column
        // goes back to format 0 and the first column is selected.
        if (settings.columnsChanged) {
            settings.columnsChanged = false;
            settings.columnFlags.clear();
            for (int i = 0; i < settings.columns; i++) {
                settings.columnFlags.add(0);
            }
            settings.selectedColumn = 0;
        }
        syncSpinnerSelection(view, settings);
        // Highlighting comes after the refresh because refreshPreview replaces the text, and any
        // span with it.
        refreshPreview(view, settings);
        highlightSelection(view, settings);
        // Placeholder handlers for the standard buttons; they are replaced once the dialog is shown
        alert.setButton(DialogInterface.BUTTON_POSITIVE, FinalStrings.finishLabels[Global.sTouchState], new DelimitedPositiveListener(this));
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, FinalStrings.backLabels[Global.sTouchState], new DelimitedNegativeListener(this));
        alert.show();
        {
            // Replace the button handlers so that a click ends the modal loop
            Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(new DelimitedConfirmClickListener(this, handler));
            button = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setOnClickListener(new DelimitedCancelClickListener(this, handler));
            alert.setOnCancelListener(new DelimitedCancelKeyClickListener(this, handler));
        }
        try {
            // Blocks here, still handling UI events, until a listener posts to handler and its
            // handleMessage throws.
            Looper.loop();
        }
        // We only exit the loop by generating an exception in the Form event handlers
        catch (RuntimeException e) {
            // Do nothing
        }
        // Trash the form
        alert.dismiss();
        return result;
    }

    final static int ResultOK = 1;
    final static int ResultCancel = 2;
}
