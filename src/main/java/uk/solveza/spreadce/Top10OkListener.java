/*
 * Handles the Top 10 dialog's OK button. It parses the count field and writes the spinner choices
 * and the clamped count into settings.lock. It then sets closing, stores result 1 and posts to the
 * handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

class Top10OkListener implements View.OnClickListener {
  final Top10Dialog owner;
  private final Session settings;
  private final View view;
  private final Handler handler;

  Top10OkListener(
      final Top10Dialog owner, final Session settings, final View view, final Handler handler) {
    this.owner = owner;
    this.settings = settings;
    this.view = view;
    this.handler = handler;
  }

  @Override public void onClick(final View v) {
    final int count;
    try {
      count = Integer.valueOf(((EditText) view.findViewById(R.id.IDC_T10Num)).getText().toString());
    } catch (final NumberFormatException e) {
      // An empty or non-integer count returns without posting, so the dialog stays open and the
      // settings are left unchanged.
      return;
    }
    settings.closing = true;
    settings.lock.enabled = ((Spinner) view.findViewById(R.id.IDC_T10Top)).getSelectedItemPosition() == 0;
    settings.lock.count = count;
    // The count is clamped to the range 1 to 500, so 0 becomes 1 and 900 becomes 500.
    settings.lock.count = Math.max(1, settings.lock.count);
    settings.lock.count = Math.min(settings.lock.count, 500);
    settings.lock.active = ((Spinner) view.findViewById(R.id.IDC_T10Pct)).getSelectedItemPosition() == 1;

    owner.result = 1;
    handler.sendMessage(handler.obtainMessage());
  }
}
