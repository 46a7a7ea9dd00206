/*
 * Gives setButton a listener for the Data Validation cancel button; it does nothing, as
 * ValidationCancelClickListener handles clicks after show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class ValidationCancelButtonListener implements DialogInterface.OnClickListener
{
  final DataValidationDialog owner;

  ValidationCancelButtonListener(DataValidationDialog enclosing)
    { owner = enclosing; }

  @Override
  public void onClick(DialogInterface dialog,int which)
    { }
}
