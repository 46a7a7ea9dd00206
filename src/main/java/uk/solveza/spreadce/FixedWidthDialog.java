/*
 * Runs the fixed-width step of text-to-columns as a blocking dialog, in which taps on a
 * horizontally scrolling preview add or remove column breaks. showDialog measures one initial
 * column when enabled is set, draws the preview and stays in Looper.loop until a listener stores a
 * result and FixedWidthDialogHandler throws. FixedWidthTouchListener passes taps to
 * handleTextTouch. That method edits columnWidths and columns in the shared ColumnFormatter and
 * sets columnsChanged, so the format step resets its per-column formats.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class FixedWidthDialog {
    int result = 0;

    /**
     * Writes the whole preview from offset 0 with no heading row; width 10, 2 columns and 4 rows
     * give rows of 14 characters and MaxPos 55.
     */
    static void refreshPreview(View view, ColumnFormatter settings) {
        StringBuilder sb = new StringBuilder();
        int normalRowLength = settings.width + settings.columns + 2;
        int rowCount = settings.rows;
        int MaxPos = normalRowLength * rowCount - 1;
        settings.writeFixedRow(sb, 0, MaxPos);
        Evaluator.setTextById(view, R.id.IDC_Tc2Bo2, sb.toString());
    }

    static void handleTextTouch(View view, ColumnFormatter settings, MotionEvent event) {
        boolean refresh = false;
        TextView tv = (TextView) view.findViewById(R.id.IDC_Tc2Bo2);
        // The touch co-ordinates are relative to the scrolled view
        float x = event.getX();
        float y = event.getY();
        // First we offset x by the distance the view has scrolled - IDC_Tc2HS2 is the scrolling viewport
        int[] textXY = new int[2];
        tv.getLocationOnScreen(textXY);
        int[] scrXY = new int[2];
        HorizontalScrollView scr = (HorizontalScrollView) view.findViewById(R.id.IDC_Tc2HS2);
        scr.getLocationOnScreen(scrXY);
        // The listener sits on the scroll view, so x is measured from its left edge. The gap to
        // the text view's edge is the scrolled distance, 40 when scrolled 40 pixels, and adding it
        // gives a text-view coordinate.
        int xOff = scrXY[0] - textXY[0];
        x = x + xOff;
        int charIndex = Evaluator.charIndexAt(tv, x, y);
        int row = Evaluator.rowOf(charIndex);
        int col = Evaluator.columnOf(charIndex);
        int rowLen = settings.width + settings.columns + 2;
        // Removing one row length per row makes col count from the start of its own row.
        col = col - row * rowLen;
        int colStart = 0;
        int colEnd = colStart;
        int colIndex;
        // Column i covers colStart..colEnd, with colEnd its boundary; widths 4 and 6 give 0..4 and
        // 5..11, so a boundary is found in the column to its left.
        for (colIndex = 0; colIndex < settings.columns; colIndex++) {
            colEnd = colStart + settings.columnWidths.get(colIndex);
            if (colStart <= col && colEnd >= col) {
                break;
            }
            colStart = colEnd + 1;
        }
        if (colIndex < settings.columns) {
            if (col == colStart) {
                // Remove this column boundary by joining with the previous column (if possible)
                if (colIndex > 0) {
                    // Pressing a column's first character joins it to the column before; col 5
                    // with widths 4 and 6 gives one column of 10, while in the first column
                    // nothing happens.
                    settings.columnWidths.set(colIndex - 1, settings.columnWidths.get(colIndex - 1) + settings.columnWidths.get(colIndex));
                    settings.columnWidths.remove(colIndex);
                    settings.columns--;
                    refresh = true;
                }
            } else if (col == colEnd) {
                // Remove this column boundary by joining with the next column (if possible)
                if (colIndex < settings.columns - 1) {
                    // Pressing a boundary joins the columns on either side, as col 4 with widths 4
                    // and 6 does; the last column's boundary changes nothing.
                    settings.columnWidths.set(colIndex, settings.columnWidths.get(colIndex) + settings.columnWidths.get(colIndex + 1));
                    settings.columnWidths.remove(colIndex + 1);
                    settings.columns--;
                    refresh = true;
                }
            } else {
                // Split column
                settings.columns++;
                // A split keeps the total width: one column of 10 pressed at 4 becomes widths 4
                // and 6, and each row grows by one for the new separator.
                settings.columnWidths.add(colIndex, col - colStart);
                settings.columnWidths.set(colIndex + 1, colEnd - col);
                refresh = true;
            }
            if (refresh) {
                refreshPreview(view, settings);
                // Makes DelimitedDialog rebuild columnFlags for the new column count.
                settings.columnsChanged = true;
                // The preview's width changed, so the scroll view must measure again.
                scr.requestLayout();
            }
        }
    }

    // Request the dialog to be run.  Returns the result
    public int showDialog(ColumnFormatter settings) {
        Activity activity = Global.sActivity;
        FixedWidthDialogHandler handler = new FixedWidthDialogHandler(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setTitle(FixedWidthStrings.stepTwoTitles[Global.sTouchState]);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogtexttocolumns2b, null);
        alert.setView(view);
        Evaluator.setTextById(view, R.id.IDC_Tc2Wid, FixedWidthStrings.columnWidthsLabels[Global.sTouchState]);
        Evaluator.setTextById(view, R.id.IDC_Tc2Ins, FixedWidthStrings.columnClickHints[Global.sTouchState]);
        Evaluator.setTextById(view, R.id.IDC_Tc2Pr2, FixedWidthStrings.previewLabels[Global.sTouchState]);
        HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.IDC_Tc2HS2);
        scrollView.setOnTouchListener(new FixedWidthTouchListener(this, view, settings));
        // measureSingleColumn runs only while enabled is true; clearing the flag lets a later
        // showDialog keep the user's breaks.
        if (settings.enabled) {
            settings.enabled = false;
            settings.measureSingleColumn();
        }
        refreshPreview(view, settings);
        // Placeholder handlers for the standard buttons; they are replaced once the dialog is shown
        alert.setButton(DialogInterface.BUTTON_POSITIVE, FixedWidthStrings.nextLabels[Global.sTouchState], new FixedWidthPositiveListener(this));
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, FixedWidthStrings.backLabels[Global.sTouchState], new FixedWidthNegativeListener(this));
        alert.show();
        {
            // Replace the button handlers so that a click ends the modal loop
            Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(new FixedWidthConfirmClickListener(this, handler));
            button = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setOnClickListener(new FixedWidthCancelClickListener(this, handler));
            alert.setOnCancelListener(new FixedWidthCancelKeyClickListener(this, handler));
        }
        try {
            Looper.loop();
        } catch (RuntimeException e) {
// We only exit the loop by generating an exception in the Form event handlers
        }
        alert.dismiss();
        // 1 for Next, 2 for Back or cancel, 0 if neither was stored.
        return result;
    }

    final static int ResultOK = 1;
    final static int ResultCancel = 2;
    /**
     * Set on ACTION_DOWN by FixedWidthTouchListener; an ACTION_UP within 3 pixels of it counts as
     * a tap.
     */
    float touchStartX = 0.0f;
}
