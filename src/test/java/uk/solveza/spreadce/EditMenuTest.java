/*
 * Drives the Edit menu commands through the activity and checks cell entries, shown values,
 * styles, sheet objects and the Undo label after each. Helpers read a cell's entry from the
 * sheet's blocks, read Undo's label from the menu, and run a command and then the main looper so
 * posted work finishes. Dialog answers are queued with answer before the command opens them; ok
 * fills one and clicks its positive button. Undo checks follow most commands to show they restore
 * what was there before.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Edit menu (cut, copy, paste, paste special, fill, clear, delete, sheets, find and
 * replace), each taken back by Edit > Undo.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMenuTest extends AppDriver {

    /** The entry of the cell at r, c as the formula bar shows it ("" for none). */
    String entry(int r, int c) {
        int[] pos = new int[1];
        // findCell reports whether the cell exists and puts its index in blocks into pos[0].
        return Evaluator.findCell(sheet().blocks, r, c, pos) ? ((CellState2) sheet().blocks.get(pos[0])).getText() : "";
    }

    /** What Edit > Undo is labelled now. */
    String undoLabel() {
        MenuEntry edit = Global.sMenuItems[1];
        // Selecting the menu lets its labels be read; the first child of the second top-level menu
        // holds the Undo label.
        Evaluator.selectMenu(edit);
        return edit.children[0].label;
    }

    void command(int id) {
        activity.onIndexSelected(id);
        // Running the looper lets work that the command posted finish before the asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Puts text on the system clipboard as another app does. */
    void outsideText(String text) {
        ((android.text.ClipboardManager) activity.getSystemService("clipboard")).setText(text);
    }

    /**
     * Applies the settings, then confirms with the positive button.
     */
    Consumer<AlertDialog> ok(Consumer<AlertDialog> set) {
        return d -> {
            set.accept(d);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        };
    }

    void spin(AlertDialog d, int id, int position) {
        ((Spinner) d.findViewById(id)).setSelection(position);
    }

    void click(AlertDialog d, int id) {
        d.findViewById(id).performClick();
    }

    @Test
    public void copyPasteMovesRelativeReferences() {
        // A1 = 1, A2 = 2, B1 = A1*2 and B2 = $A$1+A2, with bold on B1 and a note shape added to
        // the sheet.
        enter(0, 0, "1");
        enter(1, 0, "2");
        enter(0, 1, "=A1*2");
        enter(1, 1, "=$A$1+A2");
        boldB1(false);
        ShapeBuilder note = new ShapeBuilder();
        note.kind = 25;
        note.count = 3;
        note.colors.end = 1;
        note.text = "see";
        sheet().objects.add(note);
        select(0, 1, 1, 1);
        command(0x84);
        select(2, 2, 2, 2);
        command(0x85);
        // Pasting two rows down and one column right turns A1 into B3 and A2 into B4, while $A$1
        // stays fixed.
        assertEquals("=B3*2", entry(2, 2));
        assertEquals(sheet().getCellStyle(0, 1), sheet().getCellStyle(2, 2));
        ShapeBuilder pasted = (ShapeBuilder) sheet().objects.get(1);
        // The note is pasted as a second object, and its colors start and end both read 2.
        assertEquals("see 2 2", pasted.text + " " + pasted.colors.start + " " + pasted.colors.end);
        assertEquals("=$A$1+B4", entry(3, 2));
        // B4 is empty, so =$A$1+B4 shows 1.
        assertEquals("1", shown(3, 2));
        assertEquals("Undo: Paste", undoLabel());
        // After this command the pasted cells and note are gone and B1 is untouched.
        command(0x82);
        assertEquals("", entry(2, 2) + entry(3, 2));
        assertEquals("=A1*2", entry(0, 1));
        assertEquals(1, sheet().objects.size());
    }

    @Test
    public void cutPasteMovesCellsAndTheReferencesToThem() {
        // A1 = 5, and B1 = A1+1 refers to it.
        enter(0, 0, "5");
        enter(0, 1, "=A1+1");
        select(0, 0, 0, 0);
        command(0x83);
        select(3, 3, 3, 3);
        command(0x85);
        assertEquals("", entry(0, 0));
        assertEquals("5", shown(3, 3));
        // The formula that pointed at the cut cell now points at its new place, D4, and still
        // shows 6.
        assertEquals("=D4+1", entry(0, 1));
        assertEquals("6", shown(0, 1));
        assertEquals("Undo: Cut", undoLabel());
        command(0x82);
        assertEquals("5 =A1+1 ", shown(0, 0) + " " + entry(0, 1) + " " + entry(3, 3));
    }

    @Test
    public void pasteTakesOutsideTextAsTypedEntries() {
        enter(0, 0, "4");
        // Tabs split the text into columns and newlines into rows, and =A1*3 is entered as a
        // formula, giving 4*3 = 12.
        outsideText("1\t2\nx\t=A1*3\n");
        select(1, 1, 1, 1);
        command(0x85);
        assertEquals("1 2 x 12", shown(1, 1) + " " + shown(1, 2) + " " + shown(2, 1) + " " + shown(2, 2));
        command(0x82);
        assertEquals("", entry(1, 1) + entry(2, 2));
    }

    @Test
    public void copyPutsTheCellsTextOnTheSystemClipboard() {
        enter(0, 0, "1");
        enter(0, 1, "=A1+1");
        enter(1, 1, "x");
        select(0, 0, 1, 1);
        command(0x84);
        CharSequence text = ((android.text.ClipboardManager) activity.getSystemService("clipboard")).getText();
        // Formulas are copied as their shown values (B1 as 2), and the empty A2 leaves an empty
        // field before the tab.
        assertEquals("1\t2\n\tx\n", text.toString());
    }

    @Test
    public void pasteRefusesWrongSizeMergedCellsAndArrays() {
        enter(0, 0, "1");
        enter(0, 1, "2");
        select(0, 0, 0, 1);
        command(0x84);
        // The clipboard is one row by two columns, but the target is one row by three, so the size
        // message appears.
        select(2, 0, 2, 2);
        answer(box(DialogInterface.BUTTON_POSITIVE));
        command(0x85);
        assertEquals(SpreadsheetMessages.clipboardSizeMessages[0], said[0]);
        Position merged = new Position();
        // Row 5, columns B and C, form a merged cell; pasting two columns at A5 covers only B5 of
        // it.
        merged.xLow = merged.xHigh = 4;
        merged.yHigh = 2;
        merged.yLow = 1;
        sheet().mergedRanges.add(merged);
        select(4, 0, 4, 0);
        answer(box(DialogInterface.BUTTON_POSITIVE));
        command(0x85);
        assertEquals(SpreadsheetMessages.mergedCellMessages[0], said[0]);
        // B7:B8 are selected and the edit view is tapped to take =1+1.
        select(6, 1, 7, 1);
        long t = android.os.SystemClock.uptimeMillis();
        Global.sEditView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Global.sEditView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Global.sEditView.setText("=1+1");
        // After this command the formula fills B7:B8, and pasting at A7 reaches into it and is
        // refused with the array message.
        command(0x1c3);
        select(6, 0, 6, 0);
        answer(box(DialogInterface.BUTTON_POSITIVE));
        command(0x85);
        assertEquals(SpreadsheetMessages.arrayMessages[0], said[0]);
        // Both refusals leave the cells as they were: B8 still shows 2 and A7 stays empty.
        assertEquals("2 ", shown(7, 1) + " " + entry(6, 0));
    }

    @Test
    public void pasteSpecialValuesAddedAndTransposed() {
        enter(0, 0, "1");
        enter(1, 0, "=A1+1");
        enter(0, 1, "10");
        enter(0, 2, "abc");
        select(0, 0, 1, 0);
        command(0x84);
        select(0, 1, 0, 1);
        // The copy of A1:A2 (1 and 2) is pasted onto B1 with transpose on, so it runs across B1
        // and C1, added to what is there: B1 becomes 10 + 1 = 11.
        answer(ok(d -> {
            spin(d, R.id.IDC_SpcPLs, 2);
            spin(d, R.id.IDC_SpcOLs, 1);
            ((CheckBox) d.findViewById(R.id.IDC_SpcTrn)).setChecked(true);
        }));
        command(0x86);
        // text pasted over is not a number: the value goes in as it is
        assertEquals("11 2", entry(0, 1) + " " + entry(0, 2));
        select(2, 0, 2, 0);
        answer(ok(d -> spin(d, R.id.IDC_SpcPLs, 1)));
        command(0x86);
        // The formula keeps its relative reference when pasted at A3:A4, so the entry in A4 reads
        // =A3+1.
        assertEquals("=A3+1", entry(3, 0));
        assertEquals("Undo: Paste", undoLabel());
        // Each Paste Special is its own undo step, so two steps bring back 10, abc and an empty
        // A4.
        command(0x82);
        command(0x82);
        assertEquals("10 abc ", entry(0, 1) + " " + entry(0, 2) + " " + entry(3, 0));
    }

    @Test
    public void pasteSpecialOperationsSkipBlanksAndFormats() {
        // A1:A3 are 6, blank, 2 and B1:B3 are 3, 4, 5, with B1 bold.
        enter(0, 0, "6");
        enter(2, 0, "2");
        enter(0, 1, "3");
        enter(1, 1, "4");
        enter(2, 1, "5");
        boldB1(false);
        select(0, 0, 2, 0);
        command(0x84);
        select(0, 1, 0, 1);
        answer(ok(d -> {
            spin(d, R.id.IDC_SpcPLs, 0);
            spin(d, R.id.IDC_SpcOLs, 4);
            ((CheckBox) d.findViewById(R.id.IDC_SpcSkp)).setChecked(true);
        }));
        command(0x86);
        // 3/6, the blank A2 leaves B2, 5/2; All takes A1's plain style over bold B1
        assertEquals("0.5 4 2.5", shown(0, 1) + " " + shown(1, 1) + " " + shown(2, 1));
        assertFalse(fontOfB1(false).equals("700 240"));
        select(0, 0, 0, 0);
        command(0x84);
        select(0, 2, 0, 2);
        answer(ok(d -> spin(d, R.id.IDC_SpcOLs, 3)));
        // A1's 6 is combined with the empty C1, which counts as 0, and the result is 0.
        command(0x86);
        assertEquals("0", shown(0, 2));
        enter(0, 3, "1");
        enter(0, 4, "0");
        command(0x84);
        select(0, 3, 0, 3);
        answer(ok(d -> spin(d, R.id.IDC_SpcOLs, 4)));
        command(0x86);
        // The result in D1 is a division by zero.
        assertEquals("#DIV/0!", shown(0, 3));
    }

    @Test
    public void pasteSpecialListPastesOutsideText() {
        enter(0, 0, "old");
        enter(1, 0, "gone");
        outsideText("new");
        select(0, 0, 1, 0);
        answer(ok(d -> { }));
        command(0x86);
        // The single line "new" goes to A1, and A2 is left empty.
        assertEquals("new ", shown(0, 0) + " " + shown(1, 0));
        assertEquals("Undo: Paste", undoLabel());
        command(0x82);
        assertEquals("old gone", shown(0, 0) + " " + shown(1, 0));
    }

    @Test
    public void fillCopiesFormulasWithRelativeAndAbsoluteReferences() {
        enter(0, 0, "2");
        enter(0, 1, "=$A$1+A1");
        // A1:B3 is filled down from its top row.
        select(0, 0, 2, 1);
        command(0x88);
        // A3 gets 2, and B3 gets =$A$1+A3, which is 2 + 2 = 4.
        assertEquals("2 =$A$1+A3 4", shown(2, 0) + " " + entry(2, 1) + " " + shown(2, 1));
        assertEquals("Undo: Fill Down", undoLabel());
        command(0x82);
        assertEquals("", entry(1, 0) + entry(2, 1));
        // D4 = C4*2, and B4:D4 is filled from its rightmost cell.
        enter(3, 3, "=C4*2");
        select(3, 1, 3, 3);
        command(0x8b);
        // Moving two columns left turns C4 into A4.
        assertEquals("=A4*2", entry(3, 1));
        select(5, 3, 5, 3);
        // With only one cell selected, this command leaves D6 empty.
        command(0x89);
        assertEquals("", entry(5, 3));
        enter(9, 0, "7");
        select(7, 0, 9, 0);
        // A8:A10 is filled from its bottom cell, so A8 and A9 get 7.
        command(0x8a);
        assertEquals("7 7", shown(7, 0) + " " + shown(8, 0));
        select(4, 1, 4, 1);
        // On a single cell, Fill Down copies the cell above it, so B4's =A4*2 becomes =A5*2 in B5.
        command(0x88);
        assertEquals("=A5*2", entry(4, 1));
    }

    @Test
    public void fillSeriesFromTheDialog() {
        enter(0, 0, "2");
        select(0, 0, 3, 0);
        answer(ok(d -> {
            // The dialog's type is set at position 1 and its step to 3: 2, 6, 18, 54 grows by a
            // factor of 3.
            spin(d, R.id.IDC_FilTLs, 1);
            ((TextView) d.findViewById(R.id.IDC_FilSeV)).setText("3");
        }));
        command(0x8c);
        assertEquals("2 6 18 54", shown(0, 0) + " " + shown(1, 0) + " " + shown(2, 0) + " " + shown(3, 0));
        assertEquals("Undo: Fill Series", undoLabel());
        command(0x82);
        assertEquals("", entry(1, 0));
    }

    /** Fills the selection as Fill Series does, gives the cells shown along it. */
    String series(int length, boolean across, int type, int unit, String start, double step, double stop, boolean hasStop) {
        // Starts at A1, runs down or across for length cells, and reads six cells along that line
        // before clearing A1:G7 with the command that empties the sheet in the Clear test.
        enter(0, 0, start);
        select(0, 0, across ? 0 : length - 1, across ? length - 1 : 0);
        Evaluator.applyFill(across ? 1 : 2, type, unit, true, step, hasStop, stop, false);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 6; i++) out.append(shown(across ? 0 : i, across ? i : 0)).append(' ');
        select(0, 0, 6, 6);
        command(0x8e);
        return out.toString().trim();
    }

    @Test
    public void seriesStepsByTypeUnitAndStop() {
        // A linear step of 0.5 across four cells.
        assertEquals("1 1.5 2 2.5", series(4, true, 1, 1, "1", 0.5, 0, false));
        // A stop of 3 ends the series at 4, since the next step, 1, would pass it, even though six
        // cells were selected.
        assertEquals("10 7 4", series(6, false, 1, 1, "10", -3, 3, true));
        // A growth series with a stop runs past its one selected cell, up to 24; 48 would pass 30.
        assertEquals("3 6 12 24", series(1, false, 2, 1, "3", 2, 30, true));
        // Monthly steps from January 31 land on each month's last day, February 29 in 2020.
        assertEquals("01/31/2020 02/29/2020 03/31/2020", series(3, false, 3, 3, "1/31/2020", 1, 0, false));
        // From Friday, January 3, the next step skips the weekend to Monday the 6th.
        assertEquals("01/03/2020 01/06/2020 01/07/2020", series(3, false, 3, 2, "1/3/2020", 1, 0, false));
        // Yearly steps from February 29, 2020 land on February 28 in years without that day.
        assertEquals("02/29/2020 02/28/2021 02/28/2022", series(3, false, 3, 4, "2/29/2020", 1, 0, false));
    }

    @Test
    public void clearAllFormatsContentsAndComments() {
        // A1 = 1 and B1 = 2, with B1 bold.
        enter(0, 0, "1");
        enter(0, 1, "2");
        boldB1(false);
        select(0, 1, 0, 1);
        // This command empties B1 but keeps its bold.
        command(0x90);
        assertEquals("", shown(0, 1));
        assertEquals("700 240", fontOfB1(false));
        assertEquals("Undo: Clear", undoLabel());
        command(0x82);
        assertEquals("2", shown(0, 1));
        // This command keeps B1's value but drops its bold.
        command(0x8f);
        assertEquals("2", shown(0, 1));
        assertFalse(fontOfB1(false).equals("700 240"));
        ShapeBuilder note = new ShapeBuilder();
        note.kind = 25;
        note.count = 3;
        note.colors.start = 0;
        note.colors.end = 0;
        sheet().objects.add(note);
        select(0, 0, 0, 0);
        // This command removes the note but leaves A1's value.
        command(0x91);
        assertEquals(0, sheet().objects.size());
        assertEquals("1", shown(0, 0));
        command(0x82);
        assertEquals(1, sheet().objects.size());
        select(0, 0, 0, 1);
        // The last command leaves no cells and no objects.
        command(0x8e);
        assertEquals(0, sheet().blocks.size() + sheet().objects.size());
    }

    Consumer<AlertDialog> delete(int radio) {
        // Picks one of the Delete dialog's radio buttons and confirms.
        return ok(d -> ((RadioButton) d.findViewById(radio)).setChecked(true));
    }

    @Test
    public void deleteCellsShiftUpFixesReferences() {
        // A1 to A5 hold 1 to 5, and B1 to E1 refer to them, with the cell A3 being deleted.
        for (int i = 0; i < 5; i++) enter(i, 0, String.valueOf(i + 1));
        enter(0, 1, "=SUM(A1:A5)");
        enter(0, 2, "=A5");
        enter(0, 3, "=A3");
        enter(0, 4, "=SUM(A3:A3)");
        select(2, 0, 2, 0);
        answer(delete(R.id.IDC_DltSCU));
        command(0x92);
        assertEquals("4 5 ", shown(2, 0) + " " + shown(3, 0) + " " + shown(4, 0));
        // The sum shrinks to A1:A4, which is 1 + 2 + 4 + 5 = 12, and =A5 follows its cell up to
        // A4, still showing 5.
        assertEquals("=SUM(A1:A4) 12 =A4 5", entry(0, 1) + " " + shown(0, 1) + " " + entry(0, 2) + " " + shown(0, 2));
        // References to the deleted A3 alone turn into #REF!.
        assertEquals("#REF! #REF!", shown(0, 3) + " " + shown(0, 4));
        assertEquals("Undo: Delete Cells", undoLabel());
        command(0x82);
        assertEquals("3 =SUM(A1:A5) =A3", shown(2, 0) + " " + entry(0, 1) + " " + entry(0, 3));
    }

    @Test
    public void deleteCellsShiftLeftRowsAndColumns() {
        enter(0, 0, "a");
        enter(0, 1, "b");
        enter(0, 2, "c");
        enter(1, 2, "=C1&B1");
        enter(2, 0, "=A1");
        select(0, 1, 0, 1);
        answer(delete(R.id.IDC_DltSCL));
        command(0x92);
        // Deleting B1 shifts c into B1. C2 = C1&B1 then loses B1 and shows #REF!.
        assertEquals("a c  #REF!", shown(0, 0) + " " + shown(0, 1) + " " + shown(0, 2) + " " + shown(1, 2));
        command(0x82);
        select(1, 1, 1, 1);
        answer(delete(R.id.IDC_DltRow));
        // Deleting row 2 moves A3's =A1 up to A2 and takes C2's formula away.
        command(0x92);
        assertEquals("=A1 ", entry(1, 0) + " " + entry(1, 2));
        assertEquals("Undo: Delete Rows", undoLabel());
        command(0x82);
        int width = widenColumnB();
        select(0, 0, 0, 0);
        answer(delete(R.id.IDC_DltCol));
        command(0x92);
        // Deleting column A shifts everything left: B2's formula now reads =B1&A1, and column B's
        // width moves to A.
        assertEquals("b =B1&A1 " + width, shown(0, 0) + " " + entry(1, 1) + " " + columnWidth(0));
        assertEquals("Undo: Delete Columns", undoLabel());
        command(0x82);
        assertEquals("a " + width, shown(0, 0) + " " + columnWidth(1));
    }

    @Test
    public void deleteWholeRowsAsksAndRefusesPartOfAMergedCell() {
        enter(0, 0, "1");
        enter(1, 0, "2");
        int high = raiseRow2();
        // 16383 is taken as the last column, so the whole of row 1 is selected.
        select(0, 0, 0, 16383);
        answer(box(DialogInterface.BUTTON_POSITIVE));
        command(0x92);
        assertEquals(SpreadsheetMessages.deleteRowPrompts[0], said[0]);
        assertEquals("2", shown(0, 0));
        // Row 2 and its raised height move up to row 1.
        assertEquals(high, rowHeight(0));
        command(0x82);
        assertEquals("1", shown(0, 0));
        assertEquals(high, rowHeight(1));
        // Rows 4 and 5 of column A form a merged cell; shifting A5 up would split it.
        Position merged = new Position();
        merged.xLow = 3;
        merged.xHigh = 4;
        sheet().mergedRanges.add(merged);
        select(4, 0, 4, 0);
        // Two answers: the Delete dialog chooses shift up, then the message box is closed.
        answer(delete(R.id.IDC_DltSCU), box(DialogInterface.BUTTON_POSITIVE));
        command(0x92);
        assertEquals(SpreadsheetMessages.mergedCellMessages[0], said[0]);
    }

    @Test
    public void deleteSheetAfterTheQuestion() {
        // After this command the document holds two sheets.
        command(0xa3);
        enter(0, 0, "9");
        String gone = sheetName();
        doc().activeIndex = 1;
        Evaluator.activateSheet();
        // The second sheet refers to A1 of the first sheet by name.
        enter(0, 0, "=" + gone + "!A1");
        assertEquals("9", shown(0, 0));
        doc().activeIndex = 0;
        Evaluator.activateSheet();
        // The negative answer keeps the sheet, and the positive one deletes it.
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        command(0x93);
        assertEquals(2, doc().cells.size());
        answer(box(DialogInterface.BUTTON_POSITIVE));
        command(0x93);
        assertEquals(1, doc().cells.size());
        // The reference to the deleted sheet turns into #REF!.
        assertEquals("#REF!", shown(0, 0));
        assertEquals("Undo: Delete Worksheet", undoLabel());
        command(0x82);
        assertEquals(2, doc().cells.size());
        assertEquals(gone, sheetName());
        doc().activeIndex = 1;
        Evaluator.activateSheet();
        assertEquals("9", shown(0, 0));
    }

    @Test
    public void moveAndCopySheet() {
        command(0xa3);
        String first = sheetName();
        enter(0, 0, "=1+1");
        // The sheet goes to list position 2, which ends with it at index 1, still active.
        answer(ok(d -> spin(d, R.id.IDC_MovLst, 2)));
        command(0x94);
        assertEquals(first, ((CellFormat) doc().cells.get(1)).text);
        assertEquals(1, doc().activeIndex);
        assertEquals("Undo: Move Sheet", undoLabel());
        command(0x82);
        assertEquals(first, sheetName());
        assertEquals(0, doc().activeIndex);
        answer(ok(d -> {
            spin(d, R.id.IDC_MovLst, 1);
            ((CheckBox) d.findViewById(R.id.IDC_MovCpy)).setChecked(true);
        }));
        // With Copy checked, a third sheet named with " (2)" is added, with copied cells whose
        // formulas still work.
        command(0x94);
        assertEquals(3, doc().cells.size());
        assertEquals(first + " (2)", sheetName());
        assertEquals("2 =1+1", shown(0, 0) + " " + entry(0, 0));
        assertEquals("Undo: Copy Sheet", undoLabel());
        command(0x82);
        assertEquals(2, doc().cells.size());
    }

    /** The Find or Replace dialog's answer: texts, options, then the buttons clicked in turn. */
    Consumer<AlertDialog> find(String what, String with, boolean matchCase, boolean entire, int... buttons) {
        return d -> {
            ((TextView) d.findViewById(R.id.IDC_FndTxt)).setText(what);
            // The replacement text is set only when with isn't null, which Find answers rely on.
            if (with != null) ((TextView) d.findViewById(R.id.IDC_FndRTx)).setText(with);
            ((CheckBox) d.findViewById(R.id.IDC_FndMat)).setChecked(matchCase);
            ((CheckBox) d.findViewById(R.id.IDC_FndEnt)).setChecked(entire);
            // The buttons are clicked in the given order, so Close comes after the search.
            for (int b : buttons) click(d, b);
        };
    }

    @Test
    public void findNextAndNotFound() {
        enter(0, 0, "apple");
        enter(2, 1, "Pineapple");
        enter(1, 3, "=1+2");
        select(0, 0, 0, 0);
        // Case-blind and matching part of a cell, APPLE is next found in Pineapple at row 3,
        // column B.
        answer(find("APPLE", null, false, false, R.id.IDC_FndNxt, R.id.IDC_FndCls));
        command(0x95);
        assertEquals(2, sheet().anchor.x);
        assertEquals(1, sheet().anchor.y);
        // An entire-cell match skips Pineapple and wraps to A1.
        answer(find("apple", null, false, true, R.id.IDC_FndNxt, R.id.IDC_FndCls));
        command(0x95);
        assertEquals(0, sheet().anchor.x);
        // Case-sensitive Apple matches neither apple nor Pineapple, so the not-found message
        // appears.
        answer(find("Apple", null, true, false, R.id.IDC_FndNxt, R.id.IDC_FndCls), box(DialogInterface.BUTTON_POSITIVE));
        command(0x95);
        assertEquals(SpreadsheetMessages.notFoundMessages[0], said[0]);
        // The search looks at formula text too, so 1+ finds =1+2 in D2.
        answer(find("1+", null, false, false, R.id.IDC_FndNxt, R.id.IDC_FndCls));
        command(0x95);
        assertEquals(3, sheet().anchor.y);
    }

    @Test
    public void replaceAndReplaceAll() {
        enter(0, 0, "cat");
        enter(1, 0, "concat");
        enter(2, 0, "dog");
        enter(3, 0, "Cat");
        enter(4, 0, "=\"cat\"");
        select(0, 0, 0, 0);
        // Replace changes the match at A1 and moves on to the next one, in row 2.
        answer(find("cat", "dog", false, false, R.id.IDC_FndRep, R.id.IDC_FndCls));
        command(0x96);
        assertEquals("dog concat", shown(0, 0) + " " + shown(1, 0));
        assertEquals(1, sheet().anchor.x);
        assertEquals("Undo: Replace", undoLabel());
        // Replace All with case matching changes cat inside concat and inside the formula ="cat",
        // but not Cat.
        answer(find("cat", "pig", true, false, R.id.IDC_FndAll));
        command(0x96);
        assertEquals("dog conpig dog Cat pig", shown(0, 0) + " " + shown(1, 0) + " " + shown(2, 0) + " " + shown(3, 0) + " " + shown(4, 0));
        assertEquals("=\"pig\"", entry(4, 0));
        // One undo takes back the whole Replace All, while the single replace in A1 stays.
        command(0x82);
        assertEquals("concat Cat", shown(1, 0) + " " + shown(3, 0));
        // An entire-cell match changes both dog cells but not concat.
        answer(find("dog", "x", false, true, R.id.IDC_FndAll));
        command(0x96);
        assertEquals("x concat x", shown(0, 0) + " " + shown(1, 0) + " " + shown(2, 0));
        answer(find("zebra", "x", false, false, R.id.IDC_FndAll, R.id.IDC_FndCls), box(DialogInterface.BUTTON_POSITIVE));
        command(0x96);
        assertEquals(SpreadsheetMessages.notFoundMessages[0], said[0]);
    }

    @Test
    public void findSwitchesToReplaceAndToolbarPastes() {
        enter(0, 0, "7");
        answer(d -> {
            // The replace field is hidden in the Find dialog until the Replace button is clicked.
            assertFalse(d.findViewById(R.id.IDC_FndRTx).isShown());
            click(d, R.id.IDC_FndRep);
            assertTrue(d.findViewById(R.id.IDC_FndRTx).getVisibility() == android.view.View.VISIBLE);
            click(d, R.id.IDC_FndCls);
        });
        command(0x95);
        select(0, 0, 0, 0);
        // The toolbar copy and paste buttons copy A1's 7 into A2.
        activity.findViewById(R.id.toolbar_copy).performClick();
        select(1, 0, 1, 0);
        activity.findViewById(R.id.toolbar_paste).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("7", shown(1, 0));
    }
}
