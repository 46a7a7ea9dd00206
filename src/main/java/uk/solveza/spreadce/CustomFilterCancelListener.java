/*
 * Handles the custom filter dialog's cancel button: it stores result 2 on the owner, then posts an
 * empty message to the supplied handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CustomFilterCancelListener implements View.OnClickListener {
  final FilterCustomDialog owner;
  private final Handler handler;

  CustomFilterCancelListener(final FilterCustomDialog owner, final Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override public void onClick(final View view) {
    owner.result = 2;
    handler.sendMessage(handler.obtainMessage());
  }
}
