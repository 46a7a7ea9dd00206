/*
 * Copies the values edited in the format-object dialog onto a ShapeBuilder when OK is tapped. The
 * flags handed over by FormatObjectDialog.show say which tabs were built, and onClick reads only
 * the widgets of those tabs. It goes in a fixed order: the text or control fields, then colours
 * and arrows, then the macro reference and the positioning properties. A failed check stops the
 * method before result is set, so the dialog stays open. Only when every check passes does it
 * store result 1 and post to the handler, which ends the dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;

class ApplyClickListener2 implements View.OnClickListener {
    final FormatObjectDialog owner;
    /**
     * These flags are the has... values computed in show. No kind matches both the text condition
     * and a control condition, or two control conditions, so at most one of the label assignments
     * below runs.
     */
    private final boolean textTab;
    private final ShapeBuilder target;
    private final View view;
    private final boolean controlTab1;
    private final boolean controlTab2;
    private final boolean controlTab3;
    private final boolean controlTab4;
    private final boolean controlTab5;
    private final boolean colorsTab;
    private final Handler handler;

    ApplyClickListener2(
            FormatObjectDialog che, boolean textTab, ShapeBuilder target, View view,
            boolean controlTab1, boolean controlTab2, boolean controlTab3,
            boolean controlTab4, boolean controlTab5, boolean colorsTab,
            Handler handler) {
        this.owner = che;
        this.textTab = textTab;
        this.target = target;
        this.view = view;
        this.controlTab1 = controlTab1;
        this.controlTab2 = controlTab2;
        this.controlTab3 = controlTab3;
        this.controlTab4 = controlTab4;
        this.controlTab5 = controlTab5;
        this.colorsTab = colorsTab;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        int i;
        DocumentEntry document;
        int rows[];
        int columns[];
        Position upperLeft;
        Spinner spinner;

        if (textTab)
            target.label = Evaluator.getText(view, R.id.IDC_FObT0T);
        if (controlTab1) {
            target.label = Evaluator.getText(view, R.id.IDC_FObT1T);
            // Only kind 19 shows the inactive box, so only that kind reads it. The box means
            // inactive, so active gets its inverse.
            if (target.kind == 19)
                target.active = !Evaluator.isChecked(view, R.id.IDC_FObT13);
        }
        if (controlTab2) {
            target.label = Evaluator.getText(view, R.id.IDC_FObT2T);
            spinner = (Spinner) view.findViewById(R.id.IDC_FObChL);
            target.firstRow = spinner.getSelectedItemPosition();
            // A reference that fails to parse returns without signalling the handler, so the
            // dialog stays open. The label and list position written just above stay on the shape.
            if (!Evaluator.parseReference(view, R.id.IDC_FObC2T, target.handles[1]))
                return;
            target.active = !Evaluator.isChecked(view, R.id.IDC_FObT23);
        }
        if (controlTab3) {
            if (!(Evaluator.parseReference(view, R.id.IDC_FObLIT, target.handles[2])
                    && Evaluator.parseReference(view, R.id.IDC_FObLCT, target.handles[1])))
                return;
            target.active = !Evaluator.isChecked(view, R.id.IDC_FObT33);
        }
        if (controlTab4) {
            if (!Evaluator.parseReference(view, R.id.IDC_FObCIT, target.handles[2]))
                return;
            // The drop-line count is clamped to 0..30000: -5 becomes 0 and 40000 becomes 30000.
            target.dragHandle = Evaluator.readInt(view, R.id.IDC_FObCDT);
            if (target.dragHandle < 0)
                target.dragHandle = 0;
            if (target.dragHandle > 30000)
                target.dragHandle = 30000;
            if (!Evaluator.parseReference(view, R.id.IDC_FObCCT, target.handles[1]))
                return;
            target.active = !Evaluator.isChecked(view, R.id.IDC_FObT43);
        }
        if (controlTab5) {
            // The current value is stored as read, with no clamping. Only the minimum, maximum,
            // increment and page change are bounded.
            target.firstRow = Evaluator.readInt(view, R.id.IDC_FObSCT);
            target.level = Evaluator.readInt(view, R.id.IDC_FObSMT);
            if (target.level < 0)
                target.level = 0;
            target.count2 = Evaluator.readInt(view, R.id.IDC_FObSAT);
            if (target.count2 > 30000)
                target.count2 = 30000;
            // The minimum is raised to 0 and the maximum capped at 30000 before they are compared.
            // For example, min 50 with max 10 shows the message and returns with the dialog still
            // open.
            if (target.level > target.count2) {
                Evaluator.showMessage(LocaleLabels.minAboveMaxMessages[Global.sTouchState], "SpreadCE", 0);
                return;
            }
            target.cornerRadius = Evaluator.readInt(view, R.id.IDC_FObSST);
            if (target.cornerRadius < 0)
                target.cornerRadius = 0;
            if (target.cornerRadius > 30000)
                target.cornerRadius = 30000;
            target.index = Evaluator.readInt(view, R.id.IDC_FObSPT);
            if (target.index < 0)
                target.index = 0;
            if (target.index > 30000)
                target.index = 30000;
            if (!Evaluator.parseReference(view, R.id.IDC_FObSRT, target.handles[1]))
                return;
            target.active = !Evaluator.isChecked(view, R.id.IDC_FObT53);
        }
        if (colorsTab) {
            // Kind 1 has its fill picker hidden in show, so its fill attributes are left
            // untouched.
            if (target.kind != 1) {
                i = ((ColorPicker) view.findViewById(R.id.IDC_FObLFS)).colorIndex;
                if (i == -3) {
                    target.setAttribute(447, 1114112);
                } else {
                    target.setAttribute(447, 1114128);
                    // A palette index is offset by 134217728, so index 5 gives 134217733. The
                    // out-of-palette value -1 is written as 65 here and as 64 for the line colour
                    // below.
                    target.setAttribute(385, 134217728 + (i == -1 ? 65 : i));
                }
            }
            i = ((ColorPicker) view.findViewById(R.id.IDC_FObLOS)).colorIndex;
            if (i == -3) {
                target.setAttribute(511, 524288);
            } else {
                target.setAttribute(511, 524296);
                target.setAttribute(448, 134217728 + (i == -1 ? 64 : i));
            }
            // The arrow pickers are read only under the same test that makes them visible in show.
            // Style 0 removes the attribute rather than storing zero.
            if (target.isSpecialMode2() || target.isGradientStyle()) {
                i = ((ArrowPicker) view.findViewById(R.id.IDC_FObLBS)).style;
                if (i == 0) {
                    target.removeAttribute(464);
                } else {
                    target.setAttribute(464, i);
                }
                i = ((ArrowPicker) view.findViewById(R.id.IDC_FObLES)).style;
                if (i == 0) {
                    target.removeAttribute(465);
                } else {
                    target.setAttribute(465, i);
                }
            }
        }
        // Only a macro reference that parses lets the dialog close. When parsing fails nothing
        // further happens and the dialog stays open.
        if (Evaluator.parseReference(view, R.id.IDC_FObMaT, target.handles[0])) {
            // A reference with count 0 skips the check. Any other reference must resolve against
            // the active entry of the document at the current undo position, or a message is shown
            // and the method returns.
            if (target.handles[0].count != 0) {
                rows = new int[1];
                columns = new int[1];
                upperLeft = new Position();
                document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
                if (!Evaluator.resolveRange(Global.sUndoIndex, document.activeIndex, target.handles[0], rows, columns, upperLeft)) {
                    Evaluator.showMessage(LocaleLabels.invalidMacroMessages[Global.sTouchState], "SpreadCE", 0);
                    return;
                }
            }
            boolean isBurst = target.isBurst();
            int idx = ((Spinner) view.findViewById(R.id.IDC_FObPoL)).getSelectedItemPosition();
            // Spinner positions map back to count as the inverse of the selection made in show.
            // For a burst, positions 0, 1 and 2 give 0, 2 and 3; otherwise positions 0 and 1 give
            // 2 and 3.
            if (isBurst) {
                switch (idx) {
                    case 0:
                        target.count = 0;
                        break;
                    case 1:
                        target.count = 2;
                        break;
                    case 2:
                        target.count = 3;
                        break;
                }
            } else {
                switch (idx) {
                    case 0:
                        target.count = 2;
                        break;
                    case 1:
                        target.count = 3;
                        break;
                }
            }
            target.setAnchored(Evaluator.isChecked(view, R.id.IDC_FObPoP));
            // Result 1 marks OK. The posted message makes LoopHandler throw, which ends the nested
            // loop in show so it can dismiss the dialog and return 1.
            owner.result = 1;
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
