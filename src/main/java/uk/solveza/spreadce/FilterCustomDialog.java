/*
 * Shows the custom AutoFilter dialog modally: two operator drop-downs with value fields, joined by
 * an And or Or choice. The controls are pre-filled from the first two entries of session.tracker
 * and from session.saving, which checks Or when true and And when false. The method then blocks in
 * a nested Looper.loop until a RuntimeException ends it, dismisses the dialog and returns result.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

class FilterCustomDialog {
    int result = 0;

    public int showCustomDialog(final Session session) {
        final Activity activity = Global.sActivity;
        Handler handler = new TopFilterLoopHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(CustomAutoFilterStrings.customAutoFilterTitles[Global.sTouchState]);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogfiltercustom, null);
        dialog.setView(view);
        Evaluator.setText(view, R.id.IDC_CusShw, CustomAutoFilterStrings.showRowsWhereLabels[Global.sTouchState]);
        Spinner spinner = view.findViewById(R.id.IDC_CusCn1);
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, CustomAutoFilterStrings.operatorNames[Global.sTouchState]);
        spinner.setAdapter(adapter);
        Evaluator.setText(view, R.id.IDC_CusAnd, CustomAutoFilterStrings.andLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_CusAnd, !session.saving);
        Evaluator.setText(view, R.id.IDC_CusOr, CustomAutoFilterStrings.orLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_CusOr, session.saving);
        spinner = view.findViewById(R.id.IDC_CusCn2);
        adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, CustomAutoFilterStrings.operatorNames[Global.sTouchState]);
        spinner.setAdapter(adapter);
        // Maps a filter criterion operator to its position in the operator list
        int[] tCr = new int[7];
        // Operators 1 to 6 map to positions 5, 1, 6, 3, 2 and 4; index 0 is never looked up
        // because entries with operator 0 are skipped.
        tCr[1] = 5;
        tCr[2] = 1;
        tCr[3] = 6;
        tCr[4] = 3;
        tCr[5] = 2;
        tCr[6] = 4;
        for (int i = 0; i < 2; i++) {
            String value = "";
            int cmbId = i == 0 ? R.id.IDC_CusCn1 : R.id.IDC_CusCn2;
            int editId = i == 0 ? R.id.IDC_CusVl1 : R.id.IDC_CusVl2;
            int selection = 0;
            // An entry is restored only when its type and operator are non-zero and it has an
            // operand; otherwise the row shows position 0 and an empty value.
            if (session.tracker.entries[i].type != 0 && session.tracker.entries[i].operand != null && session.tracker.entries[i].operator != 0) {
                int len = session.tracker.entries[i].operand.length();
                selection = tCr[session.tracker.entries[i].operator];
                // Positions above 2 show the operand as stored; only positions 1 and 2 are checked
                // for * wildcards, which select positions 7 to 12.
                if (selection > 2) {
                    value = session.tracker.entries[i].operand;
                } else {
                    // Both ends starred: operator 2 with operand *abc* gives 1 + 10 = 11 and value
                    // abc. The length must exceed 2, so ** falls to the next branch and gives
                    // value *.
                    if (len > 2 && session.tracker.entries[i].operand.charAt(0) == '*' && session.tracker.entries[i].operand.charAt(len - 1) == '*') {
                        selection += 10;
                        value = session.tracker.entries[i].operand.substring(1, len - 1);
                    } else if (len > 1 && session.tracker.entries[i].operand.charAt(len - 1) == '*') {
                        selection += 6;
                        value = session.tracker.entries[i].operand.substring(0, len - 1);
                    } else if (len > 1 && session.tracker.entries[i].operand.charAt(0) == '*') {
                        selection += 8;
                        value = session.tracker.entries[i].operand.substring(1, len);
                    } else {
                        value = session.tracker.entries[i].operand;
                    }
                }
            }
            spinner = view.findViewById(cmbId);
            spinner.setSelection(selection);
            EditText txt = view.findViewById(editId);
            txt.setText(value);
        }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.positiveLabels[Global.sTouchState], new SilentPositiveListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.negativeLabels[Global.sTouchState], new SilentNegativeListener(this));
        dialog.show();
        Button okButton = (Button) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new CustomFilterOkListener(this, session, view, handler));
        Button cancelButton = (Button) dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new CustomFilterCancelListener(this, handler));
        dialog.setOnCancelListener(new CustomFilterDismissListener(this, handler));
        // Only a RuntimeException thrown while dispatching messages ends this loop; result is
        // whatever a listener stored, or 0.
        try {
            Looper.loop();
        } catch (RuntimeException e) {
        }
        dialog.dismiss();
        return result;
    }
}
