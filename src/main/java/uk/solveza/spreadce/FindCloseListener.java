/*
 * Handles the find dialog's Close button: it sets result 2 on the owner and posts a message, which
 * ends the nested loop in showFindDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FindCloseListener implements View.OnClickListener {
  final FindDialog owner;
  private final Handler handler;

  FindCloseListener(final FindDialog owner, final Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override public void onClick(final View v) {
    owner.result = 2;
    handler.sendMessage(handler.obtainMessage());
  }
}
