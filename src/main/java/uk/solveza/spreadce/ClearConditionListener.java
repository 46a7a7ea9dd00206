/*
 * Clears one condition tab. It resets that tab's LayoutState, puts both spinners back to their
 * first entry and empties both value fields on screen.
 */
package uk.solveza.spreadce;

import android.view.View;

import java.util.ArrayList;

final class ClearConditionListener implements View.OnClickListener {
    final FormatConditionDialog owner;
    private final ArrayList conditions;
    private final int index;
    private final View view;

    ClearConditionListener(FormatConditionDialog owner, ArrayList list, int index, View view) {
        this.owner = owner;
        this.conditions = list;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        LayoutState info = (LayoutState) conditions.get(index);
        info.reset();
        // Row and column are 1-based spinner positions (showDialog selects row - 1), so 1 means
        // the first type and the first operator.
        info.row = 1;
        info.column = 1;
        Evaluator.setTextById(this.view, FormatConditionDialog.value1Ids[index], "");
        Evaluator.setTextById(this.view, FormatConditionDialog.value2Ids[index], "");
    }
}
