/*
 * Runs the first text-to-columns step. show lets the user pick the data type into
 * ColumnFormatter.quoted, previews the leading cells of the sheet's dirtyRange and then waits in a
 * nested Looper.loop. Its Next, Cancel and cancel-key listeners set result to 1 or 2 and post to
 * DialogLoopHandler4, whose thrown exception ends the loop so show can dismiss the dialog and
 * return the result.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

public class TextToColumnsDialog
{

    public TextToColumnsDialog()
    {
        result = 0;
    }

    static void fillPreview(View view, ColumnFormatter formatter)
    {
        StringBuilder builder = new StringBuilder();
        DocumentEntry document = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        Formula sheet = ((CellFormat)document.cells.get(document.activeIndex)).formula;
        ArrayList blocks = sheet.blocks;
        // The preview shows at most two rows: with xLow 4 and xHigh 10 rows becomes 2, and with a
        // single row it becomes 1. The delimiter step's preview also uses formatter.rows.
        formatter.rows = Math.min(2, (sheet.dirtyRange.xHigh - sheet.dirtyRange.xLow) + 1);
        for(int i = 0; i < formatter.rows; i++)
        {
            if(i > 0)
                builder.append("\r\n");
            int cellIndex[] = new int[1];
            // Only the first column of the range, at yLow, is read; a missing cell or null text
            // leaves that line empty, and lines are joined with CRLF.
            if(Evaluator.findCell(blocks, sheet.dirtyRange.xLow + i, sheet.dirtyRange.yLow, cellIndex))
            {
                String s = ((CellState2)blocks.get(cellIndex[0])).getText();
                if(s != null)
                    builder.append(s);
            }
        }

        Evaluator.setText(view, R.id.IDC_Tc1Box, builder.toString());
    }

    public int show(ColumnFormatter formatter)
    {
        Activity activity = Global.sActivity;
        DialogLoopHandler4 loopHandler = new DialogLoopHandler4(this);
        AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        dialog.setCancelable(true);
        dialog.setTitle(TextToColumnsStrings.stepLabels[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogtexttocolumns1, null);
        dialog.setView(view);
        Evaluator.setText(view, R.id.IDC_Tc1DTp, TextToColumnsStrings.dataTypeNames[Global.sTouchState]);
        Spinner spinner = (Spinner)view.findViewById(R.id.IDC_Tc1Lst);
        spinner.setAdapter(new ArrayAdapter(activity, 0x1090008, TextToColumnsStrings.formatOptionNames[Global.sTouchState]));
        // quoted true maps to item 0 and false to item 1, the same mapping TypeSelectedListener
        // applies in reverse.
        spinner.setSelection(formatter.quoted ? 0 : 1);
        spinner.setOnItemSelectedListener(new TypeSelectedListener(this, formatter));
        Evaluator.setText(view, R.id.IDC_Tc1Pre, TextToColumnsStrings.previewNames[Global.sTouchState]);
        fillPreview(view, formatter);
        formatter.columnsChanged = true;
        // These setButton listeners do nothing; after show the buttons get View listeners that set
        // the result and post to the loop handler.
        dialog.setButton(-1, TextToColumnsStrings.nextButtonNames[Global.sTouchState], new NoOpTextToColumnsListener(this));
        dialog.setButton(-2, ButtonLabels.cancelLabels[Global.sTouchState], new NoOpTextToColumnsListenerAlt(this));
        dialog.show();
        dialog.getButton(-1).setOnClickListener(new ConfirmClickListener2(this, loopHandler));
        dialog.getButton(-2).setOnClickListener(new CancelClickListener7(this, loopHandler));
        dialog.setOnCancelListener(new TextToColumnsCancelListener(this, loopHandler));
        // the loop handler throws to leave this nested loop once a button is pressed
        try
        {
            Looper.loop();
        }
        catch(RuntimeException e) { }
        dialog.dismiss();
        return result;
    }

    /**
     * Starts at 0; the Next listener sets 1 and the cancel listeners set 2.
     */
    int result;
}
