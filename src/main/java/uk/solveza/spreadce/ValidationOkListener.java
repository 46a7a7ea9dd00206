/*
 * Gives setButton a listener for the Data Validation OK button; it does nothing, as
 * ValidationConfirmClickListener handles clicks after show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class ValidationOkListener implements DialogInterface.OnClickListener
{
  final DataValidationDialog owner;

  ValidationOkListener(DataValidationDialog enclosing)
    { owner = enclosing; }

  @Override
  public void onClick(DialogInterface dialog,int which)
    { }
}
