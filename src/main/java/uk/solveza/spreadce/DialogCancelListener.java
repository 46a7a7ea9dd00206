/*
 * When the dialog is cancelled, sets the DeleteCellsDialog's result to 2 and sends an empty
 * message through the handler, as CancelClickListener does on click.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  private final Handler messager;
  final DeleteCellsDialog owner;

  DialogCancelListener(DeleteCellsDialog owner, Handler messager)
  {
    this.owner = owner;
    this.messager = messager;
  }

  public void onCancel(DialogInterface dialogInterface)
  {
    this.owner.result = 2;
    this.messager.sendMessage(this.messager.obtainMessage());
  }
}
