/*
 * Handles cancelling the whole dialog, such as with the back key, by recording result 2 and
 * posting a message that ends showFormatDialog's nested loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class FormatCancelListener implements DialogInterface.OnCancelListener {
  final FormatCellsDialog owner;
  private final Handler handler;

  FormatCancelListener(FormatCellsDialog owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  public void onCancel(DialogInterface dialog) {
    // The result must be set before the message is posted, because the loop's exit returns result
    // straight away.
    owner.result = 2;
    handler.sendMessage(handler.obtainMessage());
  }
}
