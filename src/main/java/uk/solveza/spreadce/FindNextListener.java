/*
 * Handles Find Next. It saves the dialog fields first, so Evaluator.findNext(true) searches with
 * the current inputs, and the dialog stays open.
 */
package uk.solveza.spreadce;

import android.view.View;

class FindNextListener implements View.OnClickListener {
  final FindDialog owner;
  private final View view;

  FindNextListener(final FindDialog owner, final View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override public void onClick(final View v) {
    FindDialog.readFindFields(view);
    Evaluator.findNext(true);
  }
}
