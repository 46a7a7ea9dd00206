/*
 * Handles the Replace All button. It saves the dialog fields to Global.sClipboard and runs
 * Evaluator.replaceAll. Only when that returns true does it set result 2 and post to the handler,
 * which ends the dialog's wait.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FindAllListener implements View.OnClickListener {
  final FindDialog owner;
  private final View view;
  private final Handler handler;

  FindAllListener(final FindDialog owner, final View view, final Handler handler) {
    this.owner = owner;
    this.view = view;
    this.handler = handler;
  }

  @Override public void onClick(final View v) {
    FindDialog.readFindFields(view);
    if (Evaluator.replaceAll()) {
      owner.result = 2;
      handler.sendMessage(handler.obtainMessage());
    }
  }
}
