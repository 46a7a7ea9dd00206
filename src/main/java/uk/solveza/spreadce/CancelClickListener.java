/*
 * On click, sets the DeleteCellsDialog's result to 2 and sends an empty message through the given
 * handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
  private final Handler messager;
  final DeleteCellsDialog owner;

  CancelClickListener(DeleteCellsDialog owner, Handler messager)
  {
    this.owner = owner;
    this.messager = messager;
  }

  public void onClick(View view)
  {
    this.owner.result = 2;
    this.messager.sendMessage(this.messager.obtainMessage());
  }
}
