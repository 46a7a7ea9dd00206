/*
 * Handles the dialog's OK button. It validates and stores all three conditions before ending the
 * dialog's nested loop with result 1.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.ArrayList;

final class ConfirmClickListener implements View.OnClickListener {
    final FormatConditionDialog owner;
    private final ArrayList conditions;
    private final View view;
    private final TabHost tabHost;
    private final Handler handler;

    ConfirmClickListener(FormatConditionDialog owner, ArrayList list, View view, TabHost tabHost, Handler handler) {
        this.owner = owner;
        this.conditions = list;
        this.view = view;
        this.tabHost = tabHost;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        for (int c = 0; c < 3; c++) {
            LayoutState conditionInfo = (LayoutState) conditions.get(c);
            // Spinner positions are stored plus one, matching showDialog's setSelection(row - 1);
            // for example, position 0 is stored as 1.
            conditionInfo.row = ((Spinner) this.view.findViewById(FormatConditionDialog.typeSpinnerIds[c])).getSelectedItemPosition() + 1;
            conditionInfo.column = ((Spinner) this.view.findViewById(FormatConditionDialog.operatorSpinnerIds[c])).getSelectedItemPosition() + 1;
            for (int t = 0; t < 2; t++) {
                // Parses value field 0 and then value field 1 of each tab. On the first failure it
                // switches to that tab and returns without setting result, so the dialog stays
                // open for correction.
                if (!FormatConditionDialog.applyCondition(this.view, conditionInfo, c, t)) {
                    tabHost.setCurrentTab(c);
                    return;
                }
            }
        }
        owner.result = 1;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }
}
