/*
 * Handles a dialog cancel, such as the back key. It sets the result to 2 and posts to the loop
 * handler so that showDialog's nested loop ends.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ValidationDialogCancelListener implements DialogInterface.OnCancelListener
{
  final DataValidationDialog owner;
  private final Handler handler;
  
  ValidationDialogCancelListener(DataValidationDialog enclosing,Handler aHandler)
    { owner = enclosing; handler = aHandler; }

  @Override
  public void onCancel(DialogInterface dialog)
    { owner.result = 2;
      handler.sendMessage(handler.obtainMessage()); }
}
