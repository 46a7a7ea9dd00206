/*
 * Runs a modal define-name dialog and holds the static helpers its listeners call.
 * showDefineDialog builds the view and wires the Add, Delete, OK and Cancel listeners. It fills
 * the spinner with fillEntries and the fields with showEntry(0), then blocks in a nested
 * Looper.loop until DialogLoopHandler3 throws to end it. The adapter and the indices list are kept
 * in step: row k describes sheets entry indices.get(k), and row 0 is the blank new-name row mapped
 * to -1. addDefinedName encodes the refers-to text as a code buffer and stores it through
 * Evaluator.defineName, while deleteDefinedName passes a null buffer instead.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

class DefineNameDialog {

    /**
     * Reads the name, refers-to and hotkey fields, then defines, replaces or deletes the name. It
     * returns defineName's result, or -1 when the name field gives no text, the name is invalid,
     * or the parsed name has no characters.
     */
    static int addDefinedName(View view) {
        int result, bc, activeIndex, i;
        String text;
        String refersTo;
        String hotkeyText;
        int[] cchNamep = new int[1];
        int[] ichEndp = new int[1];
        int[] sheetIndexp = new int[1];
        ListState buffer;
        double[] dp = new double[1];
        boolean[] booleanp = new boolean[1];
        int[] identifierp = new int[1];
        char hotkey;

        // Get name.
        text = Evaluator.getFieldText(view, R.id.IDC_DefNam);
        // No name text gives -1, which both callers treat as nothing done.
        if (text == null)
            return -1;
        result = -1;
        bc = Global.sUndoIndex;
        activeIndex = Global.sUndoStack.get(bc).activeIndex;
        // parseName fills cchNamep, ichEndp and sheetIndexp. The stored name starts at
        // cchNamep[0], so any text before it is cut off by the substring calls below.
        if (!Evaluator.parseName(bc, activeIndex, text, cchNamep, ichEndp, sheetIndexp)) {
            Evaluator.showMessage(DefineNameDialogStrings.invalidNameMessages[Global.sTouchState], "SpreadCE", 0);
            return -1;
        }
        // Anything is stored only when ichEndp[0] lies past cchNamep[0]; otherwise the method
        // falls through to return -1.
        if (ichEndp[0] > cchNamep[0]) {
            // An empty refers-to field turns Add or OK into a delete, because defineName receives
            // a null buffer.
            if (Evaluator.getFieldLength(view, R.id.IDC_DefRef) == 0)
                // Delete name.
                return Evaluator.defineName(bc, activeIndex, text.substring(cchNamep[0]), null, '\0', sheetIndexp[0], false);
            // Add or edit name.
            // Get refers-to field.
            refersTo = Evaluator.getFieldText(view, R.id.IDC_DefRef);
            // Get hotkey field.
            hotkeyText = Evaluator.getFieldText(view, R.id.IDC_DefKey);
            // The active cell's formula anchor is read here for the reference case, which shifts
            // references by its negative coordinates.
            Formula formula = Global.sUndoStack.get(bc).cells.get(activeIndex).formula;
            // Allocate result buffer.
            buffer = new ListState();
            // Check refers-to formula.
            switch (Evaluator.classifyFormula(bc, refersTo, dp, booleanp, identifierp, null, null, null, true, 0, 0)) {
                case 1: {
                    // Reference.
                    // Convert refers-to string to a code buffer.
                    FormulaParser.parse(bc, refersTo, 'R', false, false, true, 0, 0, 0, 0, buffer, false);
                    // Book and sheet bounds are both pinned to the current book and the active
                    // sheet. findRangeIndex therefore yields the index that relocateRefs inserts
                    // after each reference token.
                    RangeRef rangeRef = new RangeRef();
                    rangeRef.firstBook = bc;
                    rangeRef.lastBook = bc;
                    rangeRef.firstSheet = activeIndex;
                    rangeRef.lastSheet = rangeRef.firstSheet;
                    int[] rangeIndexp = new int[1];
                    Evaluator.findRangeIndex(rangeRef, rangeIndexp);
                    // Relocate code-buffer references around the active sheet.
                    relocateRefs(buffer, rangeIndexp[0]);
                    // Adjust relative references to be relative to 'R1C1'.
                    Evaluator.offsetReferences(buffer, -formula.anchor.x, -formula.anchor.y);
                    break;
                }
                case 2: {
                    // Constant string. A formula starting with '=' is rejected.
                    if ((refersTo.charAt(0) == '=') && (refersTo.length() != 1)) {
                        Evaluator.showMessage(DefineNameDialogStrings.formulaErrorMessages[Global.sTouchState], "SpreadCE", 0);
                        return result;
                    }
                    // Convert the refers-to text to a buffer-string.
                    int cchArg = Math.min(255, refersTo.length());
                    buffer.count = cchArg * 2 + 3;
                    buffer.extra = 0;
                    buffer.bytes.ensureCapacity(buffer.count + buffer.extra);
                    ByteListUtils.putByte(buffer.bytes, 23);
                    ByteListUtils.putShort(buffer.bytes, cchArg);
                    for (i = 0; i < cchArg; i++)
                        ByteListUtils.putShort(buffer.bytes, refersTo.charAt(i));
                    break;
                }
                case 3:
                    // Number.
                    // Convert number to a code buffer.
                    buffer.count = 9;
                    buffer.extra = 0;
                    buffer.bytes.ensureCapacity(buffer.count + buffer.extra);
                    buffer.bytes.add((byte) 31);
                    // Store binary number in code buffer.
                    ByteListUtils.putDouble(buffer.bytes, dp[0]);
                    break;
                case 4:
                    // Boolean.
                    // Convert Boolean to a code buffer.
                    buffer.count = 2;
                    buffer.extra = 0;
                    buffer.bytes.ensureCapacity(buffer.count + buffer.extra);
                    buffer.bytes.add((byte) 29);
                    buffer.bytes.add((byte) (booleanp[0] ? 1 : 0));
                    break;
                case 5:
                    // Error.
                    // Convert error to a code buffer.
                    buffer.count = 2;
                    buffer.extra = 0;
                    buffer.bytes.ensureCapacity(buffer.count + buffer.extra);
                    buffer.bytes.add((byte) 28);
                    buffer.bytes.add((byte) Evaluator.errorCode(identifierp[0]));
                    break;
                default:
                    // Do nothing.
                    break;
            }
            // Only a one-character hotkey field is used; empty or longer text gives '\0'.
            hotkey = hotkeyText != null && hotkeyText.length() == 1 ? hotkeyText.charAt(0) : '\0';
            result = Evaluator.defineName(bc, activeIndex, text.substring(cchNamep[0]), buffer, hotkey, sheetIndexp[0], false);
            // The buffer is freed only after defineName has used it.
            buffer.free();
            return result;
        }
        return -1;
    }

    /**
     * Builds the label shown in the spinner. A local entry (depth not 0) is prefixed with the
     * active cell's text, quoted when needsQuotes says so, plus '!'. For example, text Sheet 1
     * that needs quotes and name Tax give 'Sheet 1'!Tax. fillEntries lists only locals of the
     * active sheet, so that prefix matches the entry.
     */
    static String describeEntry(ParseState sheetLink) {
        String text;

        if (sheetLink.depth != 0) {
            // Local sheet-link entry.
            DocumentEntry sheet = Global.sUndoStack.get(Global.sUndoIndex);
            text = sheet.cells.get(sheet.activeIndex).text;
            boolean bDotted = Evaluator.needsQuotes(text);
            StringBuilder sb = new StringBuilder();
            if (bDotted)
                sb.append('\'');
            sb.append(text);
            if (bDotted)
                sb.append('\'');
            sb.append('!').append(sheetLink.text);
            text = sb.toString();
        } else
            // Global sheet-link entry.
            text = sheetLink.text;
        return text;
    }

    /**
     * Fills the three fields for spinner row index. Row 0 is the new-name row: the name and hotkey
     * fields are emptied, and refers-to shows the current dirtyRange as text.
     */
    static void showEntry(int index, View view, ArrayList indices) {
        DocumentEntry sheet = Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList<CellFormat> cells = sheet.cells;
        if (index == 0) {
            Evaluator.setFieldText(view, R.id.IDC_DefNam, "");
            int activeIndex = sheet.activeIndex;
            Position dirtyRange = cells.get(activeIndex).formula.dirtyRange;
            Evaluator.setFieldText(view, R.id.IDC_DefRef, Evaluator.rangeToText(Global.sUndoIndex, activeIndex, dirtyRange, 176, 0, 0, false));
            Evaluator.setFieldText(view, R.id.IDC_DefKey, "");
        } else {
            // Rows above 0 map through indices to a sheets entry.
            index = (Integer)indices.get(index);
            ParseState sheetLink = (ParseState)sheet.sheets.get(index);
            Evaluator.setFieldText(view, R.id.IDC_DefNam, describeEntry(sheetLink));
            // Show the references relative to the active cell's anchor.
            Formula formula = cells.get(sheet.activeIndex).formula;
            // The stored buffer is copied, so shifting by the anchor for display leaves
            // sheetLink.buffer relative to R1C1.
            ListState codeBuffer = new ListState();
            Evaluator.copyBuffer(codeBuffer, sheetLink.buffer);
            Evaluator.offsetReferences(codeBuffer, formula.anchor.x, formula.anchor.y);
            Evaluator.setFieldText(view, R.id.IDC_DefRef, Evaluator.bufferToText(Global.sUndoIndex, codeBuffer, 0, 0, true, 0, 0, false));
            codeBuffer.free();

            // Flag bit 0x0008 marks an entry with a hotkey; without it the key field is cleared.
            Evaluator.setFieldText(view, R.id.IDC_DefKey, (sheetLink.flags & 0x0008) != 0 ? Character.toString(sheetLink.ch) : "");
        }
    }

    /**
     * Rebuilds adapter and indices together, always starting with the blank row mapped to -1.
     */
    static void fillEntries(ArrayAdapter adapter, ArrayList indices) {
        // Construct an alphabetical list of the global and the active sheet's local sheet-link names.
        ArrayList<String> descriptions = new ArrayList<String>();
        adapter.clear();
        indices.clear();
        descriptions.add("");
        indices.add(-1);
        int h = Global.sUndoIndex;
        DocumentEntry sheet = Global.sUndoStack.get(h);
        ArrayList<ParseState> sheetLinks = sheet.sheets;
        int i;
        int n;
        boolean isGlobal;
        int high;
        int low;
        int mid;
        int c;
        for (n = 0; n < sheetLinks.size(); n++) {
            ParseState sheetLink = (ParseState)sheetLinks.get(n);
            isGlobal = false;
            // Entries with flag bit 0x0001 set or an empty buffer are skipped. Depth 0 marks a
            // global entry, and a local entry belongs to sheet depth-1.
            if (((sheetLink.flags & 0x0001) == 0) && (sheetLink.buffer.count != 0)) {
                if (sheetLink.depth == 0) {
                    // Global sheet-link entry. Check if there is no local entry of the same name.
                    for (i = 0; i < sheetLinks.size(); i++) {
                        ParseState sl = (ParseState)sheetLinks.get(i);
                        // A global entry is dropped when a nonempty local of the same name exists
                        // on the active sheet, so only the local one of the pair is listed.
                        if ((sl.depth != 0) && (sl.depth - 1 == sheet.activeIndex) && (sl.buffer.count != 0) && (sheetLink.text.compareTo(sl.text) == 0))
                            break;
                    }
                    if (i == sheetLinks.size())
                        // Global entry not overridden by a local entry.
                        isGlobal = true;
                } else {
                    // Local sheet-link entry. Check if a local of the active sheet.
                    if (sheetLink.depth - 1 == sheet.activeIndex)
                        isGlobal = true;
                }
            }
            if (isGlobal) {
                // Insert the descriptions in alphabetical order.
                for (high = descriptions.size() - 1, low = 0; low <= high; ) {
                    mid = (low + high) / 2;
                    c = ((String)descriptions.get(mid)).compareToIgnoreCase(describeEntry(sheetLink));
                    if (c > 0)
                        high = mid - 1;
                    else
                        low = mid + 1;
                }
                descriptions.add(low, describeEntry(sheetLink));
                // indices is given the same position, so row k keeps pointing at sheets entry n.
                indices.add(low, n);
            }
        }
        // The adapter is filled only after all sorting, from the finished descriptions list.
        for (i = 0; i < descriptions.size(); i++)
            adapter.add(descriptions.get(i));
    }

    // Relocate code-buffer references around sheetIndex'th sheet.
    static void relocateRefs(ListState buffer, int sheetIndex) {
        // Class 36 and 37 tokens get their opcode raised by 22 and a 2-byte sheet index inserted
        // after it. Counting the loop's i++, i then moves 9 or 15 bytes respectively. Other tokens
        // advance through nextToken, and the loop's i++ follows its result.
        for (int i = 0; i < buffer.count; i++) {
            // The opcode byte is masked to 0..255 before tokenClass sees it.
            switch (Evaluator.tokenClass(0xff & (int) (Byte) buffer.bytes.get(i))) {
                case 36:
                    // The opcode is rewritten in place before the insert, so the sheet index lands
                    // directly after it.
                    buffer.bytes.set(i, (byte) (22 + (0xff & (int) (Byte) buffer.bytes.get(i))));
                    // The sheet index takes two more bytes.
                    buffer.count += 2;
                    // Capacity follows the new count so the list can take the two inserted bytes
                    // plus extra.
                    buffer.bytes.ensureCapacity(buffer.count + buffer.extra);
                    ByteListUtils.insertShort(buffer.bytes, i + 1, sheetIndex);
                    i += 8;
                    break;
                case 37:
                    buffer.bytes.set(i, (byte) (22 + (0xff & (int) (Byte) buffer.bytes.get(i))));
                    // The sheet index takes two more bytes.
                    buffer.count += 2;
                    buffer.bytes.ensureCapacity(buffer.count + buffer.extra);
                    ByteListUtils.insertShort(buffer.bytes, i + 1, sheetIndex);
                    i += 14;
                    break;
                default:
                    i = Evaluator.nextToken(buffer.bytes, i);
            }
        }
    }

    /**
     * Deletes the typed name by passing a null buffer to defineName. It returns false, without any
     * message, when the field gives no text, the name does not parse, or it has no characters.
     */
    static boolean deleteDefinedName(View view) {
        String text;
        int bc;
        int activeIndex;
        int[] cchNamep;
        int[] ichEndp;
        int[] sheetIndexp;

        // Get name.
        text = Evaluator.getFieldText(view, R.id.IDC_DefNam);
        if (text == null)
            return false;
        bc = Global.sUndoIndex;
        activeIndex = Global.sUndoStack.get(bc).activeIndex;
        cchNamep = new int[1];
        ichEndp = new int[1];
        sheetIndexp = new int[1];
        if ((Evaluator.parseName(bc, activeIndex, text, cchNamep, ichEndp, sheetIndexp)) && (ichEndp[0] > cchNamep[0])) {
            // Delete name.
            Evaluator.defineName(bc, activeIndex, text.substring(cchNamep[0]), null, '\0', sheetIndexp[0], false);
            return true;
        }
        return false;
    }

    /**
     * Starts at 0. Listeners set it before posting to the handler: 1 after a successful OK, 2 on
     * Cancel or cancel.
     */
    int result = 0;

    /**
     * Blocks the caller until a listener posts to handler, then returns result.
     */
    public int showDefineDialog() {
        Activity activity = Global.sActivity;
        DialogLoopHandler3 handler = new DialogLoopHandler3(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(DefineNameDialogStrings.defineNameTitles[Global.sTouchState]);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialoginsertnamedefine, null);
        dialog.setView(view);
        Evaluator.setFieldText(view, R.id.IDC_DefWkb, DefineNameDialogStrings.namesInWorkbookLabels[Global.sTouchState]);
        Spinner spinner = (Spinner) view.findViewById(R.id.IDC_DefLst);
        ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        ArrayList indices = new ArrayList<>();
        // The selection, Add and Delete listeners share this indices list, so every row maps to
        // the same sheets entry in all of them.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, view, indices));
        Evaluator.setFieldText(view, R.id.IDC_DefRTo, DefineNameDialogStrings.refersToLabels[Global.sTouchState]);
        Evaluator.setFieldText(view, R.id.IDC_DefMac, DefineNameDialogStrings.controlKeyLabels[Global.sTouchState]);
        Evaluator.setFieldText(view, R.id.IDC_DefAdd, DefineNameDialogStrings.addLabels[Global.sTouchState]);
        Button buttonAdd = (Button) view.findViewById(R.id.IDC_DefAdd);
        buttonAdd.setOnClickListener(new AddNameClickListener(this, view, adapter, indices, spinner));
        Evaluator.setFieldText(view, R.id.IDC_DefDel, DefineNameDialogStrings.deleteLabels[Global.sTouchState]);
        Button buttonDelete = (Button) view.findViewById(R.id.IDC_DefDel);
        buttonDelete.setOnClickListener(new DeleteNameClickListener(this, view, adapter, indices, spinner));
        // Fill the name list and the fields for a new name.
        fillEntries(adapter, indices);
        showEntry(0, view, indices);
        // The buttons get no-op listeners here. After show() their click listeners are replaced,
        // so a click no longer dismisses the dialog by itself and it closes only when the loop
        // ends.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new PositiveButtonListener3(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new NegativeButtonListener3(this));
        dialog.show();
        // getButton returns the buttons only once the dialog is shown, which is why this follows
        // show().
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new OkClickListener(this, view, handler));
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new CancelButtonListener2(this, handler));
        dialog.setOnCancelListener(new DefineNameCancelListener(this, handler));
        // The nested loop keeps processing the main thread's messages inside this call. The
        // RuntimeException thrown by DialogLoopHandler3 unwinds out of it to the catch below.
        try {
            Looper.loop();
        } catch (java.lang.RuntimeException ex) {
            // Do nothing.
        }
        // The dialog is dismissed only after the loop ends, for OK, Cancel and cancel alike.
        dialog.dismiss();
        return result;
    }

}
