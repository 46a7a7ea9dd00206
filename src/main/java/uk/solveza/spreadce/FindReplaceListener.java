/*
 * Gives the Replace button two roles. In find mode it switches to replace mode and redoes the
 * layout. In replace mode it saves the fields and replaces the next match.
 */
package uk.solveza.spreadce;

import android.view.View;

class FindReplaceListener implements View.OnClickListener {
  final FindDialog owner;
  private final View view;

  FindReplaceListener(final FindDialog owner, final View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override public void onClick(final View v) {
    if (!Global.sClipboard.replaceMode) {
      Global.sClipboard.replaceMode = true;
      FindDialog.updateFindLayout(view);
    } else {
      FindDialog.readFindFields(view);
      Evaluator.replaceNext(true);
    }
  }
}
