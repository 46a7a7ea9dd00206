/*
 * Validates the range fields and runs the advanced filter. Each reference is resolved with
 * Evaluator.resolveRange against the current undo index and active entry. The first one that fails
 * is cleared and a message is shown, and the dialog stays open with result unchanged. Only when
 * all needed references resolve does it call applyFilter, store result 1 and post to the handler
 * to end the dialog's loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FilterApplyClickListener implements View.OnClickListener {
    final FilterAdvancedDialog owner;
    private final View view;
    private final Handler handler;

    FilterApplyClickListener(FilterAdvancedDialog owner, View view, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
    }

    public void onClick(View v) {
        Box4 listBox = new Box4();
        Position listRange = new Position();
        Box4 critBox = new Box4();
        Position critRange = new Position();
        Box4 destBox = new Box4();
        Position destRange = new Position();
        int syncRow;
        int undoIdx = Global.sUndoIndex;
        DocumentEntry entry = Global.sUndoStack.get(undoIdx);
        syncRow = entry.activeIndex;
        int action;
        // Action 2 copies to a destination; action 1 filters in place.
        if (Evaluator.isChecked(view, R.id.IDC_AdvCpy)) {
            action = 2;
        } else {
            action = 1;
        }
        String critReference;
        String destReference;
        // For an in-place filter, the list box must also have top equal to the undo index and
        // right equal to the active entry index, or it is rejected like a bad reference.
        if (!Evaluator.resolveRange(undoIdx, syncRow, Evaluator.getText(view, R.id.IDC_AdvLst), listBox, listRange) ||
                (action == 1 && (listBox.top != undoIdx || listBox.right != syncRow))) {
            Evaluator.clearText(view, R.id.IDC_AdvLst);
            Evaluator.showMessage(AdvancedFilterStrings.invalidReferenceMessages[Global.sTouchState], "SpreadCE", 0);
        } else {
            critReference = Evaluator.getText(view, R.id.IDC_AdvCrt);
            // Criteria are skipped only when getText returns null.
            boolean useCrit = critReference != null;
            if (useCrit && !Evaluator.resolveRange(undoIdx, syncRow, critReference, critBox, critRange)) {
                Evaluator.clearText(view, R.id.IDC_AdvCrt);
                Evaluator.showMessage(AdvancedFilterStrings.invalidReferenceMessages[Global.sTouchState], "SpreadCE", 0);
            } else {
                destReference = Evaluator.getText(view, R.id.IDC_AdvDst);
                // The destination text is always read, but it is resolved and checked only for the
                // copy action.
                if (action == 2 && !Evaluator.resolveRange(undoIdx, syncRow, destReference, destBox, destRange)) {
                    Evaluator.clearText(view, R.id.IDC_AdvDst);
                    Evaluator.showMessage(AdvancedFilterStrings.invalidReferenceMessages[Global.sTouchState], "SpreadCE", 0);
                } else {
                    Evaluator.applyFilter(action, listBox, listRange, useCrit,
                            critBox, critRange, destBox, destRange,
                            Evaluator.isChecked(view, R.id.IDC_AdvUnq));
                    owner.result = 1;
                    handler.sendMessage(handler.obtainMessage());
                }
            }
        }
    }
}
