/*
 * Shows a modal dialog for the width of the columns in the active cell's range and blocks until it
 * closes, returning 1 for OK or 2 for cancel. It blocks by running a nested Looper.loop on the
 * calling thread; the listeners set result and post to a handler that throws, which unwinds that
 * loop. The field starts with the current width only when every column in the range has the same
 * width.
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
// SetColumnWidth Dialog implemenatation
//====================================================================================================
class ColumnWidthDialog {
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
        // The no-argument Handler binds to the calling thread's Looper, so that thread must have
        // one, and it is the loop run below.
        final Handler                 handler    = new ColumnWidthDialogHandler(this);
        final AlertDialog.Builder     builder    = new AlertDialog.Builder ( c );
        final AlertDialog             dialog     = builder.create          ( );
        dialog.setCancelable ( true );
        dialog.setTitle ( ColumnWidthLabels.columnWidthNames [ Global.sTouchState ] );
        final LayoutInflater inflater    = c.getLayoutInflater     ( );
        final ViewGroup      viewForCustomControl  = null;
        final View           view                  = inflater.inflate ( R.layout.dialogcolumnwidth , viewForCustomControl );
        dialog.setView ( view );
        Evaluator.setViewText (view, R.id.IDC_ColWHd, ColumnWidthLabels.columnWidthLabels[ Global.sTouchState ] );
        final DocumentEntry   oldSheet    = Global.sUndoStack.get ( Global.sUndoIndex );
        final int  columnIndex = oldSheet.cells.get ( oldSheet.activeIndex ).formula.dirtyRange.yLow;
        int width = SheetLayout.cellSize  ( Global.sUndoIndex, oldSheet.activeIndex, columnIndex );
        boolean fSameWidth = true;
        int column;
        // Compares each further column up to yHigh with the first; for a single-column range the
        // loop doesn't run. Example: widths 10, 10, 12 stop at the third and leave the field
        // blank.
        for ( column = columnIndex + 1; column <= oldSheet.cells.get( oldSheet.activeIndex ).formula.dirtyRange.yHigh; column += 1 ) {
            if ( SheetLayout.cellSize ( Global.sUndoIndex, oldSheet.activeIndex, column ) != width ) {
                fSameWidth = false;
                break;
            }
        }
        final String widthStr;
        if ( fSameWidth == false ) {
            widthStr = "";
        } else {
            final double scaledWidth = SheetLayout.normalizedScale(Global.sUndoIndex, width);
            // The digits argument grows with the integer digits: 8.43 gives 3 + 0 = 3, and 12.5
            // gives 3 + 1 = 4.
            widthStr = Evaluator.formatNumber(scaledWidth, 3 + (int) Math.log10(scaledWidth));
        }
        Evaluator.setViewText (view, R.id.IDC_ColWid, widthStr );
        // Setting these creates the buttons; their click handling is replaced once the dialog is
        // shown.
        dialog.setButton      (  AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels [ Global.sTouchState ], new ColumnOkListener     ( this ));
        dialog.setButton      (  AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels [ Global.sTouchState ], new ColumnCancelListener ( this ));
        dialog.show ( );
        // getButton works only after show. Replacing the button's own listener keeps a click from
        // closing the dialog, so OK can reject bad input and stay open.
        dialog.getButton ( AlertDialog.BUTTON_POSITIVE )
                .setOnClickListener (new ColumnWidthOkClickListener ( this, view, handler ) );
        dialog.getButton( AlertDialog.BUTTON_NEGATIVE )
                .setOnClickListener (new ColumnWidthCancelButtonListener(this, handler));
        dialog.setOnCancelListener ( new ColumnWidthCancelListener(this, handler) );
        // Runs until a handler message throws; catching that exception is the normal way out.
        try { Looper.loop ( ); } catch (RuntimeException e) { /* expected */ }
        dialog.dismiss ( );
        return result;
    }

}
