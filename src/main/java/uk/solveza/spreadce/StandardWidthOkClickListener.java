/*
 * Handles OK on the standard width dialog: parses the typed value, rejects anything outside 0 to
 * 255, passes it to SheetLayout.setOpacity for the active sheet, then sets result 1 and ends the
 * modal loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class StandardWidthOkClickListener implements View.OnClickListener {
    final StandardWidthDialog owner;
    private final View     view;
    private final Handler  handler;

    StandardWidthOkClickListener (StandardWidthDialog obj, View vu, Handler h) {
        owner   = obj;
        view    = vu;
        handler = h;
    }

    @Override
    public void onClick(View v) {
        // User clicked OK button
        final String widthString = Evaluator.getViewText(view, R.id.IDC_StdWid);
        // Null text skips the check and the update, yet the dialog still closes with result 1.
        if (widthString != null) {
            // validate
            double[] numberVal = new double[] { 0 };
            if (Evaluator.parseNumber(widthString, 0, widthString.length(), numberVal, false)) {
                // Input out of range, such as 256, or input that doesn't parse shows an error and
                // returns without posting, leaving the dialog open.
                if ( numberVal[ 0 ] < 0 || numberVal[ 0 ] > 255 ) {
                    Evaluator.showMessage(StandardWidthLabels.standardWidthErrors [ Global.sTouchState ], "SpreadCE", Toast.LENGTH_SHORT );
                    return;
                }
            } else {
                Evaluator.showMessage(StandardWidthLabels.standardWidthErrors [ Global.sTouchState ], "SpreadCE", Toast.LENGTH_SHORT );
                return;
            }
            final DocumentEntry          oldSheet = Global.sUndoStack.get(Global.sUndoIndex);

            SheetLayout.setOpacity(Global.sUndoIndex, oldSheet.activeIndex, numberVal[0]);
        }
        owner.result = 1;
        handler.sendMessage ( handler.obtainMessage ( ) );
    }

}
