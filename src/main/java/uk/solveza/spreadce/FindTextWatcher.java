package uk.solveza.spreadce;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The Find and Replace dialog's find text as it is typed: Find Next, Replace and Replace All are
 * enabled as the text allows (FindDialog.updateNextEnabled).
 */
class FindTextWatcher implements TextWatcher {
  final FindDialog owner;
  private final View view;

  FindTextWatcher(final FindDialog owner, final View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override public void afterTextChanged(final Editable s) {
    FindDialog.updateNextEnabled(view);
  }
}
