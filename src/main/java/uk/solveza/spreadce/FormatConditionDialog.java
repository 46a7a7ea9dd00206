/*
 * Runs a modal, three-tab dialog for editing conditional formats. showDialog fills each tab from
 * the matching LayoutState in the caller's list and wires listeners that share this instance's
 * result field. It then blocks in a nested Looper.loop. The OK, Cancel and dialog-cancel listeners
 * set result and post to a LoopExitHandler3, whose exception ends the loop, after which showDialog
 * dismisses the dialog and returns result. applyCondition parses one value field into a condition
 * cell. updateOperatorEnabled keeps each tab's operator and second-value controls in step with its
 * spinners.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.ArrayList;

class FormatConditionDialog {
    /**
     * Starts at 0. The OK path sets it to 1 and both cancel paths set it to 2; showDialog returns
     * it after the loop ends.
     */
    int result = 0;

    FormatConditionDialog() {
    }

    /**
     * Enables the operator spinner only for type position 0. For that type, the "and" label and
     * second value are enabled only for operator positions 0 or 1; for example, position 2
     * disables both. Any other type disables all three controls.
     */
    static void updateOperatorEnabled(View view, int index) {
        boolean visible = true;
        if (((Spinner) view.findViewById(typeSpinnerIds[index])).getSelectedItemPosition() == 0) {
            int operator = ((Spinner) view.findViewById(operatorSpinnerIds[index])).getSelectedItemPosition();
            Evaluator.setEnabledById(view, operatorSpinnerIds[index], true);
            Evaluator.setEnabledById(view, andLabelIds[index], operator <= 1);
            if (operator > 1) {
                visible = false;
            }
            Evaluator.setEnabledById(view, value2Ids[index], visible);
            return;
        }
        Evaluator.setEnabledById(view, operatorSpinnerIds[index], false);
        Evaluator.setEnabledById(view, andLabelIds[index], false);
        Evaluator.setEnabledById(view, value2Ids[index], false);
    }

    /**
     * The list must hold at least three LayoutState entries, one per tab. The call returns only
     * after a listener posts to the handler.
     */
    public int showDialog(ArrayList conditions) {
        Activity activity = Global.sActivity;
        // The handler is built on the calling thread, so its message is handled inside the nested
        // loop started below.
        LoopExitHandler3 handler = new LoopExitHandler3(this);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(true);
        // Global.sTouchState picks the row of every string table used in this dialog.
        alertDialog.setTitle(ConditionalFormatStrings.conditionalFormattingTitles[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogformatconditional, null);
        alertDialog.setView(view);
        TabHost tabHost = (TabHost) view.findViewById(R.id.IDC_ConTbH);
        tabHost.setup();
        for (int c = 0; c < 3; c++) {
            LayoutState conditionInfo = (LayoutState) conditions.get(c);
            TabHost.TabSpec tab = tabHost.newTabSpec("Condition " + (c + 1));
            tab.setIndicator(ConditionalFormatStrings.conditionLabels[Global.sTouchState][c]);
            tab.setContent(conditionContainers[c]);
            tabHost.addTab(tab);
            Spinner typeSpinner = (Spinner) view.findViewById(typeSpinnerIds[c]);
            typeSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_item, ConditionalFormatStrings.conditionTypes[Global.sTouchState]));
            // Stored row and column are 1-based, so one is subtracted to get the spinner position.
            typeSpinner.setSelection(conditionInfo.row - 1);
            typeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this, view, c));
            Spinner operatorSpinner = (Spinner) view.findViewById(operatorSpinnerIds[c]);
            operatorSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_item, ConditionalFormatStrings.operatorNames[Global.sTouchState]));
            operatorSpinner.setSelection(conditionInfo.column - 1);
            operatorSpinner.setOnItemSelectedListener(new OperatorSpinnerListener(this, view, c));
            Evaluator.setCellValue(view, value1Ids[c], conditionInfo.cells[0]);
            Evaluator.setTextById(view, andLabelIds[c], ConditionalFormatStrings.conjunctions[Global.sTouchState]);
            Evaluator.setCellValue(view, value2Ids[c], conditionInfo.cells[1]);
            Evaluator.setTextById(view, deleteButtonIds[c], ConditionalFormatStrings.deleteLabels[Global.sTouchState]);
            ((Button) view.findViewById(deleteButtonIds[c])).setOnClickListener(new ClearConditionListener(this, conditions, c, view));
            Evaluator.setTextById(view, formatButtonIds[c], ConditionalFormatStrings.formatButtonLabels[Global.sTouchState]);
            ((Button) view.findViewById(formatButtonIds[c])).setOnClickListener(new FormatClickListener(this, conditions, c));
            // Sets the initial enabled state, because the spinner listeners have not fired yet.
            updateOperatorEnabled(view, c);
        }
        for (int c2 = 0; c2 < 3; c2++) {
            // Fixes each tab indicator's height to 50 pixels through its layout params.
            tabHost.getTabWidget().getChildAt(c2).getLayoutParams().height = 50;
        }
        tabHost.setCurrentTab(0);
        // The DialogInterface listeners passed here do nothing. After show() creates the buttons,
        // their view click listeners are replaced, so OK can keep the dialog open when validation
        // fails instead of dismissing it automatically.
        alertDialog.setButton(-1, ButtonLabels.positiveLabels[Global.sTouchState], new PositiveButtonListener2(this));
        alertDialog.setButton(-2, ButtonLabels.negativeLabels[Global.sTouchState], new NegativeButtonListener2(this));
        alertDialog.show();
        alertDialog.getButton(-1).setOnClickListener(new ConfirmClickListener(this, conditions, view, tabHost, handler));
        alertDialog.getButton(-2).setOnClickListener(new CancelClickListener3(this, handler));
        alertDialog.setOnCancelListener(new DialogCancelListener4(this, handler));
        // Nested message loop; the handler throws to leave it once the dialog is closed.
        try {
            // Runs the message loop on this thread until the handler throws. Any RuntimeException
            // raised inside the loop is swallowed and ends the loop in the same way.
            Looper.loop();
        } catch (RuntimeException e) {
        }
        alertDialog.dismiss();
        return this.result;
    }

    /**
     * Parses value field 0 or 1 of tab index into conditionInfo.cells[value]. It works against the
     * document at Global.sUndoIndex in the undo stack. A false return blocks the OK button.
     */
    static boolean applyCondition(View view, LayoutState conditionInfo, int index, int value) {
        int i = Global.sUndoIndex;
        DocumentEntry docInfo = (DocumentEntry) Global.sUndoStack.get(i);
        int activeIndex = docInfo.activeIndex;
        // Clears the old encoding first, so every branch starts from empty data.
        conditionInfo.cells[value].data.clear();
        String input = Evaluator.getText(view, value == 0 ? value1Ids[index] : value2Ids[index]);
        double[] number = {0.0d};
        boolean[] bool = new boolean[1];
        int[] formatCode = new int[1];
        // The single-element arrays are out-parameters: the number, boolean and format code that
        // cells 3 to 5 below read from.
        int codeForType = Evaluator.classifyInput(i, input, number, bool, formatCode, null, null, null, true, 0, 0);
        switch (codeForType) {
            case 0:
                // Under code 0 the cell is reset and accepted, unless type is 1, operator is 1 or
                // 2, and the other value field's flag is nonzero. In that case the missing-bound
                // message is shown and false is returned.
                if (conditionInfo.row != 1 || ((conditionInfo.column != 1 && conditionInfo.column != 2) || Evaluator.getFlagValue(view, value == 0 ? value2Ids[index] : value1Ids[index]) == 0)) {
                    conditionInfo.cells[value].reset();
                    return true;
                }
                Evaluator.showMessage(ConditionalFormatStrings.missingBoundErrors[Global.sTouchState], "SpreadCE", 0);
                return false;
            case 1:
                // Compiles the input as a formula relative to the active cell's formula anchor.
                FormulaCompiler.compileFormula(i, input, 'V', true, false, true, 0, 0, ((CellFormat) docInfo.cells.get(activeIndex)).formula.anchor.x, ((CellFormat) docInfo.cells.get(activeIndex)).formula.anchor.y, conditionInfo.cells[value], false);
                return true;
            case 2:
                // Input such as "=A1" is rejected, while a lone "=" is stored as text.
                if (input.charAt(0) == '=' && input.length() > 1) {
                    Evaluator.showMessage(ConditionalFormatStrings.formulaErrors[Global.sTouchState], "SpreadCE", 0);
                    return false;
                }
                // Keeps at most 255 characters. The count is one tag byte, two length bytes and
                // two bytes per character; for example, "abc" gives 3 * 2 + 3 = 9.
                int length = Math.min(255, input.length());
                conditionInfo.cells[value].count = (length * 2) + 3;
                conditionInfo.cells[value].position = 0;
                BinaryCodec.writeByte(conditionInfo.cells[value].data, 23);
                BinaryCodec.writeShort(conditionInfo.cells[value].data, length);
                for (int i2 = 0; i2 < length; i2++) {
                    BinaryCodec.writeShort(conditionInfo.cells[value].data, input.charAt(i2));
                }
                return true;
            case 3:
                // One tag byte plus the 8-byte double gives 9.
                conditionInfo.cells[value].count = 9;
                conditionInfo.cells[value].position = 0;
                conditionInfo.cells[value].data.add(Byte.valueOf((byte) 31));
                BinaryCodec.writeDouble(conditionInfo.cells[value].data, number[0]);
                return true;
            case 4:
                // One tag byte plus a single 0/1 byte gives 2.
                conditionInfo.cells[value].count = 2;
                conditionInfo.cells[value].position = 0;
                conditionInfo.cells[value].data.add(Byte.valueOf((byte) 29));
                conditionInfo.cells[value].data.add(Byte.valueOf((byte) (bool[0] ? 1 : 0)));
                return true;
            case 5:
                // One tag byte plus the converted format code gives 2.
                conditionInfo.cells[value].count = 2;
                conditionInfo.cells[value].position = 0;
                conditionInfo.cells[value].data.add(Byte.valueOf((byte) 28));
                conditionInfo.cells[value].data.add(Byte.valueOf((byte) Evaluator.toFormatCode(formatCode[0])));
                return true;
            // Any other code is accepted with the cleared cell data left empty.
            default:
                return true;
        }
    }

    /**
     * Each of these tables is indexed by condition 0 to 2 and gives that tab's view id in the
     * dialog layout.
     */
    static final int[] conditionContainers = {R.id.IDC_Cn1Con, R.id.IDC_Cn2Con, R.id.IDC_Cn3Con};
    static final int[] typeSpinnerIds = {R.id.IDC_Cn1Typ, R.id.IDC_Cn2Typ, R.id.IDC_Cn3Typ};
    static final int[] operatorSpinnerIds = {R.id.IDC_Cn1Opr, R.id.IDC_Cn2Opr, R.id.IDC_Cn3Opr};
    static final int[] value1Ids = {R.id.IDC_Cn1Vl1, R.id.IDC_Cn2Vl1, R.id.IDC_Cn3Vl1};
    static final int[] andLabelIds = {R.id.IDC_Cn1And, R.id.IDC_Cn2And, R.id.IDC_Cn3And};
    static final int[] value2Ids = {R.id.IDC_Cn1Vl2, R.id.IDC_Cn2Vl2, R.id.IDC_Cn3Vl2};
    static final int[] deleteButtonIds = {R.id.IDC_Cn1Dlt, R.id.IDC_Cn2Dlt, R.id.IDC_Cn3Dlt};
    static final int[] formatButtonIds = {R.id.IDC_Cn1Fmt, R.id.IDC_Cn2Fmt, R.id.IDC_Cn3Fmt};
}
