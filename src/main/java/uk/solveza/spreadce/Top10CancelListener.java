/*
 * Handles the Top 10 dialog's Cancel button: it sets result 2 on the owner and posts a message,
 * which ends the nested loop in showTop10Dialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class Top10CancelListener implements View.OnClickListener {
  final Top10Dialog owner;
  private final Handler handler;

  Top10CancelListener(final Top10Dialog owner, final Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override public void onClick(final View view) {
    owner.result = 2;
    handler.sendMessage(handler.obtainMessage());
  }
}
