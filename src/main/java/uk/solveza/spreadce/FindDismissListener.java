/*
 * Handles cancelling the find dialog: it sets result 2 on the owner and posts to the handler,
 * which ends the nested loop just as Close does.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class FindDismissListener implements DialogInterface.OnCancelListener {
  final FindDialog owner;
  private final Handler handler;

  FindDismissListener(final FindDialog owner, final Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override public void onCancel(final DialogInterface d) {
    owner.result = 2;
    handler.sendMessage(handler.obtainMessage());
  }
}
