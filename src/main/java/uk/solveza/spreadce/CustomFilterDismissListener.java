/*
 * Runs when the custom filter dialog is cancelled rather than closed by a button: it stores result
 * 2 on the owner and posts an empty message to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class CustomFilterDismissListener implements DialogInterface.OnCancelListener {
  final FilterCustomDialog owner;
  private final Handler handler;

  CustomFilterDismissListener(final FilterCustomDialog owner, final Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override public void onCancel(final DialogInterface d) {
    owner.result = 2;
    handler.sendMessage(handler.obtainMessage());
  }
}
