/*
 * Shows a modal dialog of four radio choices for deleting cells, with shift up preselected, and
 * waits until it closes before returning result. The buttons are created with do-nothing
 * listeners. After show(), the OK and Cancel button views get SeriesDeleteClickListener and
 * CancelClickListener, and the dialog gets a DialogCancelListener, each handed the
 * DeleteLoopHandler. A message to that handler throws, which ends the nested Looper.loop(); the
 * dialog is then dismissed.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

class DeleteCellsDialog
{
  /**
   * Starts at 0 and is returned unchanged unless one of the listeners writes to it.
   */
  int result = 0;
  
  // Let the user choose how cells are deleted.
  public int showDialog()
    { final Activity context = Global.sActivity;
      DeleteLoopHandler finished = new DeleteLoopHandler(this);
      AlertDialog dialog = new AlertDialog.Builder(context).create(); 
      dialog.setCancelable(true);
      dialog.setTitle(CellDeleteStrings.deleteLabels[Global.sTouchState]);
      View view = context.getLayoutInflater().inflate(R.layout.dialogdeletecells,null);
      dialog.setView(view);
      ((RadioButton)view.findViewById(R.id.IDC_DltSCL)).setText(
        CellDeleteStrings.shiftLeftLabels[Global.sTouchState]);
      ((RadioButton)view.findViewById(R.id.IDC_DltSCU)).setText(
        CellDeleteStrings.shiftUpLabels[Global.sTouchState]);
      ((RadioButton)view.findViewById(R.id.IDC_DltRow)).setText(
        CellDeleteStrings.entireRowLabels[Global.sTouchState]);
      ((RadioButton)view.findViewById(R.id.IDC_DltCol)).setText(
        CellDeleteStrings.entireColumnLabels[Global.sTouchState]);
      // Default to 'shift up' operation.
      ((RadioButton)view.findViewById(R.id.IDC_DltSCU)).setChecked(true);
      dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                       ButtonLabels.okLabels[Global.sTouchState],
                       new DeleteOkListener(this));
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                       ButtonLabels.cancelLabels[Global.sTouchState],
                       new DeleteCancelButtonListener(this));
      // getButton returns the button views only after show(), so the View listeners must be
      // attached after this call.
      dialog.show();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
        new SeriesDeleteClickListener(this,view,finished));
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
        new CancelClickListener(this,finished));
      dialog.setOnCancelListener(new DialogCancelListener(this,finished));
      // Runs the calling thread's message loop until DeleteLoopHandler throws, which ends the
      // loop.
      try
      { Looper.loop(); }
      catch (RuntimeException reason)
      { // Dialog finished; do nothing.
      }
      dialog.dismiss();
      return result; }
  
}
