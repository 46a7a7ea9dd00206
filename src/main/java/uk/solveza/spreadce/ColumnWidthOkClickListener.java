/*
 * Handles OK on the column width dialog: checks the typed width and applies it to the columns of
 * the active cell's range, then records result 1 and ends the dialog's modal loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class ColumnWidthOkClickListener implements View.OnClickListener {
    final ColumnWidthDialog owner;
    private final View     view;
    private final Handler  handler;

    ColumnWidthOkClickListener (ColumnWidthDialog obj, View vu, Handler h) {
        owner   = obj;
        view    = vu;
        handler = h;
    }

    @Override
    public void onClick(View v) {
        // User clicked OK button
        final String widthString = Evaluator.getViewText(view, R.id.IDC_ColWid);
        // When the text is null nothing is applied, but the dialog still closes with result 1.
        if (widthString != null) {
            double[] numberVal = new double[] { 0 };
            if (Evaluator.parseNumber(widthString, 0, widthString.length(), numberVal, false)) {
                // Accepts 0 to 255 inclusive; text such as "300", or text that doesn't parse,
                // shows an error and returns without posting, so the dialog stays open for another
                // try.
                if ( numberVal[ 0 ] < 0 || numberVal[ 0 ] > 255 ) {
                    Evaluator.showMessage(ColumnWidthLabels.columnWidthErrors [ Global.sTouchState ], "SpreadCE", Toast.LENGTH_SHORT );
                    return;
                }
            } else {
                Evaluator.showMessage(ColumnWidthLabels.columnWidthErrors [ Global.sTouchState ], "SpreadCE", Toast.LENGTH_SHORT );
                return;
            }
            final DocumentEntry          oldSheet = Global.sUndoStack.get(Global.sUndoIndex);
            SheetLayout.applyColumnWidth(oldSheet.cells.get(oldSheet.activeIndex).formula.dirtyRange, numberVal[0]);
        }
        owner.result = 1;
        handler.sendMessage ( handler.obtainMessage ( ) );
    }

}
