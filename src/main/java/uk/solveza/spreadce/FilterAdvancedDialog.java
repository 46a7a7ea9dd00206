/*
 * Runs the advanced filter dialog modally on the calling thread. showAdvancedDialog fills the
 * labels from AdvancedFilterStrings, proposes a list range from the current selection, wires the
 * buttons after show() and blocks in a nested Looper.loop. FilterApplyClickListener and the two
 * cancel listeners write result and post to a FilterAdvancedHandler, whose throw ends the loop;
 * the dialog is then dismissed and result returned.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

/**
 * The Advanced Filter dialog. The user chooses whether to filter in place
 * or to copy, and supplies a list range, an optional criteria range and,
 * when copying, a destination. The destination fields are enabled only for
 * the copy action; the list range is pre-filled from the current selection.
 */
class FilterAdvancedDialog {
    /**
     * Stays 0 until FilterApplyClickListener stores 1 after applying the filter, or a cancel
     * listener stores 2.
     */
    int result = 0;

    public int showAdvancedDialog() {
        final Activity activity = Global.sActivity;
        Handler handler = new FilterAdvancedHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(AdvancedFilterStrings.advancedFilterTitles[Global.sTouchState]);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogfilteradvanced, null);
        dialog.setView(view);
        Evaluator.setText(view, R.id.IDC_AdvAct, AdvancedFilterStrings.actionLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_AdvFlt, AdvancedFilterStrings.filterInPlaceTexts[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_AdvCpy, AdvancedFilterStrings.copyToLocationTexts[Global.sTouchState]);
        final RadioGroup actionGroup = view.findViewById(R.id.IDC_AdvGrp);
        actionGroup.setOnCheckedChangeListener(new FilterCheckedChangeListener(this, view));
        // Filter-in-place is the default; FilterCheckedChangeListener, attached just above,
        // enables the copy-to label and field only while copy is checked.
        Evaluator.setChecked(view, R.id.IDC_AdvFlt, true);
        Evaluator.setText(view, R.id.IDC_AdvLHd, AdvancedFilterStrings.listRangeLabels[Global.sTouchState]);
        Position def = new Position();
        int row;
        int undoIdx = Global.sUndoIndex;
        DocumentEntry entry = Global.sUndoStack.get(undoIdx);
        row = entry.activeIndex;
        Formula formula = entry.cells.get(row).formula;
        Position select = formula.dirtyRange;
        // def stays empty unless the formula has a range and expandRegion succeeds from the
        // selection's top-left cell; adjustRange is then applied to def using def's own top-left
        // cell.
        if (formula.hasRange() ? formula.expandRegion(select.xLow, select.yLow, def) : false) {
            Evaluator.adjustRange(def, true, def.xLow, def.yLow, true);
        }
        Evaluator.copyRange(def, select);
        formula.clampSelection(def);
        // After copyRange and clampSelection, describeRange turns def into the text shown in the
        // editable list range field.
        String t = Evaluator.describeRange(0, 0, def, 16, 0, 0, false);
        Evaluator.setText(view, R.id.IDC_AdvLst, t);
        Evaluator.setText(view, R.id.IDC_AdvCHd, AdvancedFilterStrings.criteriaRangeLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_AdvDHd, AdvancedFilterStrings.copyToLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_AdvUnq, AdvancedFilterStrings.uniqueRecordsOnlyTexts[Global.sTouchState]);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.positiveLabels[Global.sTouchState], new FilterAdvancedOkListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.negativeLabels[Global.sTouchState], new FilterAdvancedNoOpListener(this));
        dialog.show();
        // Listeners go on the buttons only after show(), when getButton can return them; replacing
        // the click handling keeps the dialog open when FilterApplyClickListener rejects a
        // reference.
        Button okButton = (Button) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new FilterApplyClickListener(this, view, handler));
        Button cancelButton = (Button) dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new FilterCancelClickListener(this, handler));
        dialog.setOnCancelListener(new FilterCancelOnCancelListener(this, handler));
        try {
            Looper.loop();
        } catch (RuntimeException e) {
        }
        dialog.dismiss();
        return result;
    }
}
