/*
 * Keeps the Number tab consistent when the format spinner changes. It removes the blank entry once
 * a real format is picked, enables or disables the decimal-places and custom-format fields, and
 * seeds them when they become active. It stores the new format index in the ViewState and marks it
 * changed.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class NumberFormatSelectedListener implements AdapterView.OnItemSelectedListener {
  final FormatCellsDialog owner;
  private final Spinner spinner;
  private final ArrayAdapter adapter;
  private final ViewState format;
  private final View view;

  NumberFormatSelectedListener(FormatCellsDialog owner, Spinner spinner, ArrayAdapter adapter, ViewState format, View view) {
    this.owner = owner;
    this.spinner = spinner;
    this.adapter = adapter;
    this.format = format;
    this.view = view;
  }

  public void onItemSelected(AdapterView<?> adview, View selected, int position, long id) {
    boolean oldDec, newDec, oldCus, newCus;
    // The count exceeds the list length only while the blank entry is present; the decrement runs
    // only in that case. Picking a real entry, such as position 3, gives position 2: the blank is
    // removed and the spinner is reselected at 2. Picking the blank gives -1, which leaves the
    // blank in place.
    if (spinner.getCount() > CellFormatStrings.numberFormatNames[Global.sTouchState].length && --position != -1) {
      adapter.remove("");
      spinner.setSelection(position);
    }
    // When the reselection fires this listener again, position already matches the stored value,
    // so nothing repeats.
    if (position != format.boolFlags.numberFormat.value) {
      // The decimal group (1, 2, 3, 6, 7, 8) must match the list in showFormatDialog.
      oldDec = format.boolFlags.numberFormat.value == 1 || format.boolFlags.numberFormat.value == 2 ||
          format.boolFlags.numberFormat.value == 3 || format.boolFlags.numberFormat.value == 6 ||
          format.boolFlags.numberFormat.value == 7 || format.boolFlags.numberFormat.value == 8;
      newDec = position == 1 || position == 2 ||
          position == 3|| position == 6 ||
          position == 7 || position == 8;
      // The decimal field is seeded only on entering the group. Moving between two decimal formats
      // keeps the existing count.
      if (!oldDec) {
        if (newDec) {
          Evaluator.setEnabled(view, R.id.IDC_NumDec, true);
          // The new count is taken from Global.sLocaleIndex.
          format.boolFlags.decimalPlaces.value = Global.sLocaleIndex;
          Evaluator.setText(view, R.id.IDC_NumDec, String.format("%d", format.boolFlags.decimalPlaces.value));
        }
      }
      else {
        if (!newDec) Evaluator.setEnabled(view, R.id.IDC_NumDec, false);
      }

      oldCus = format.boolFlags.numberFormat.value == 10;
      newCus = position == 10;
      // Entering format 10 fills the custom text with the first format name; leaving it only
      // disables the field.
      if (!oldCus) {
        if (newCus) {
          Evaluator.setEnabled(view, R.id.IDC_NumCus, true);
          format.boolFlags.customFormat.value = CellFormatStrings.numberFormatNames[Global.sTouchState][0];
          Evaluator.setText(view, R.id.IDC_NumCus, format.boolFlags.customFormat.value);
        }
      }
      else {
        if (!newCus) Evaluator.setEnabled(view, R.id.IDC_NumCus, false);
      }

      // The value is updated after both comparisons, because they read the old format.
      format.boolFlags.numberFormat.value = position;
      format.boolFlags.numberFormat.changed = true;
    }
  }

  public void onNothingSelected(AdapterView<?> adview) {
    // Do nothing.
  }

}
