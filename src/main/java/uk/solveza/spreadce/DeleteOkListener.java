/*
 * Gives setButton a listener for the Delete Cells OK button; it does nothing, as the View listener
 * set after show() handles clicks.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class DeleteOkListener implements DialogInterface.OnClickListener
{
  final DeleteCellsDialog owner;

  DeleteOkListener(DeleteCellsDialog enclosing)
    { owner = enclosing; }

  @Override
  public void onClick(DialogInterface dialog,int which)
    { return; }
}
