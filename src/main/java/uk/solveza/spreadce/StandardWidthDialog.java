/*
 * Shows a modal dialog for the standard width and blocks until OK or cancel, returning 1 or 2. It
 * uses the same nested Looper.loop scheme as the column width dialog: the listeners set result and
 * post to a handler that throws to leave the loop.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//====================================================================================================
// SetDefaultWidth Dialog implemenatation
//====================================================================================================
class StandardWidthDialog {
    //****************************************************************************************************
    // Attributes
    //****************************************************************************************************
    int result = 0;

    //****************************************************************************************************
    // Show
    //****************************************************************************************************
    public
    int  showDialog ( ) {
        final Activity                c          = Global.sActivity;
        // Bound to the calling thread's Looper, which must exist and is the loop run below.
        final Handler                 handler    = new StandardWidthDialogHandler ( this );
        final AlertDialog.Builder     builder    = new AlertDialog.Builder ( c );
        final AlertDialog             dialog     = builder.create          ( );
        dialog.setCancelable ( true );
        dialog.setTitle ( StandardWidthLabels.standardWidthNames [ Global.sTouchState ] );
        final LayoutInflater inflater    = c.getLayoutInflater     ( );
        final ViewGroup viewForCustomControl  = null;
        final View view                  = inflater.inflate ( R.layout.dialogcolumnstandardwidth , viewForCustomControl );
        dialog.setView ( view );
        Evaluator.setViewText (view, R.id.IDC_StdWHd, StandardWidthLabels.standardWidthLabels[ Global.sTouchState ] );
        final DocumentEntry sheet = Global.sUndoStack.get ( Global.sUndoIndex );
        // The starting value comes from getRowHeight for the active index and is scaled the same
        // way as in the column width dialog.
        final int width =  SheetLayout.getRowHeight ( Global.sUndoIndex, sheet.activeIndex );
        final double scaledWidth = SheetLayout.normalizedScale(Global.sUndoIndex, width);
        // Example: a scaled value of 8.43 gives precision 0 + 3 = 3, and 12.5 gives 1 + 3 = 4.
        int precision = (int) Math.log10(scaledWidth) + 3;
        final String  widthDefault = Evaluator.formatNumber(scaledWidth, precision);
        Evaluator.setViewText (view, R.id.IDC_StdWid,   widthDefault );
        dialog.setButton      (  AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels [ Global.sTouchState ], new OkListener     ( this ));
        dialog.setButton      (  AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels [ Global.sTouchState ], new CancelListener ( this ));
        dialog.show ( );
        // The buttons exist only after show; replacing their listeners stops a click from
        // dismissing the dialog, so invalid input keeps it open.
        dialog.getButton ( AlertDialog.BUTTON_POSITIVE )
                .setOnClickListener (new StandardWidthOkClickListener ( this, view, handler ) );
        dialog.getButton( AlertDialog.BUTTON_NEGATIVE )
                .setOnClickListener (new StandardWidthCancelButtonListener(this, handler));
        dialog.setOnCancelListener ( new StandardWidthCancelListener(this, handler) );
        // Exits when the handler throws; result has already been set by whichever listener posted.
        try { Looper.loop ( ); } catch (RuntimeException e) { /* expected */ }
        dialog.dismiss ( );
        return result;
    }

}
