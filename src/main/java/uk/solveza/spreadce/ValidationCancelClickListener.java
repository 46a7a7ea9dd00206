/*
 * Handles the Data Validation Cancel button view. It sets the dialog result to 2 and posts to the
 * loop handler, whose throw ends showDialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ValidationCancelClickListener implements View.OnClickListener
{
  final DataValidationDialog owner;
  private final Handler handler;
  
  ValidationCancelClickListener(DataValidationDialog enclosing,Handler aHandler)
    { owner = enclosing; handler = aHandler; }

  @Override
  public void onClick(View v)
    { owner.result = 2;
      handler.sendMessage(handler.obtainMessage()); }
}
