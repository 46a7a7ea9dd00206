/*
 * Copies the custom filter dialog's inputs into the session when OK is clicked. Each of the two
 * condition rows, a spinner plus a text field, becomes one entry of settings.tracker.conditions,
 * with an operator code, a type and an operand string. After both rows are written, it stores
 * result 1 on the owner and posts to the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

class CustomFilterOkListener implements View.OnClickListener {
  final FilterCustomDialog owner;
  private final Session settings;
  private final View view;
  private final Handler handler;

  CustomFilterOkListener(
      final FilterCustomDialog owner, final Session settings, final View view, final Handler handler) {
    this.owner = owner;
    this.settings = settings;
    this.view = view;
    this.handler = handler;
  }

  @Override public void onClick(final View v) {
    settings.closing = false;

    // Checking IDC_CusOr sets saving to true; otherwise it is false.
    settings.saving = ((RadioButton) view.findViewById(R.id.IDC_CusOr)).isChecked();

    int ii;
    int jj, kk, sel;
    // maps spinner positions to comparison operators
    final int op[] = new int[] {0, 2, 5, 4, 6, 1, 3};
    String buf;

    for (jj = 0; jj < 2; jj++) {
      ii = (jj == 0) ? R.id.IDC_CusCn1 : R.id.IDC_CusCn2;
      kk = (jj == 0) ? R.id.IDC_CusVl1 : R.id.IDC_CusVl2;
      sel = ((Spinner) view.findViewById(ii)).getSelectedItemPosition();
      // Spinner position 0 means no condition, so operator and type are zeroed and the operand is
      // cleared to null.
      if (sel == 0) {
        settings.tracker.conditions[jj].operator = 0;
        settings.tracker.conditions[jj].type = 0;
        settings.tracker.conditions[jj].operand = null;
      } else {
        settings.tracker.conditions[jj].type = 6;
        buf = ((EditText) view.findViewById(kk)).getText().toString();
        // Positions 1 to 6 go through op and keep the text as typed; for example, position 2 gives
        // operator 5.
        if (sel <= 6) {
          settings.tracker.conditions[jj].operator = op[sel];
          settings.tracker.conditions[jj].operand = buf;
        } else {
          // Positions 7 to 12 become wildcard patterns. Odd positions use operator 2 and even ones
          // use 5, so position 9 gives operator 2 with "*" in front of the text.
          settings.tracker.conditions[jj].operator = ((sel & 1) != 0) ? 2 : 5;
          switch (sel) {
            case 7:
            case 8:
              settings.tracker.conditions[jj].operand = buf + "*";
              break;
            case 9:
            case 10:
              settings.tracker.conditions[jj].operand = "*" + buf;
              break;
            case 11:
            case 12:
              settings.tracker.conditions[jj].operand = "*" + buf + "*";
              break;
          }
        }
      }
    }

    owner.result = 1;
    handler.sendMessage(handler.obtainMessage());
  }
}
