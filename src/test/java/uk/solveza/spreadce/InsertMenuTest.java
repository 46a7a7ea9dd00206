/*
 * Drives the Insert menu commands through MainActivity.onIndexSelected and a toolbar button,
 * answering the dialogs they open and then checking cell text, entries, names, objects and undo
 * labels. Dialog answers are queued with answer() before the command runs, and later() reposts an
 * answer to the main looper so it runs only after the dialog has laid out. State is read straight
 * from the model: sheet().blocks for entries, doc().sheets for defined names, sheet().objects for
 * comments, dataRanges for hyperlinks and dirtyRange for the selection. undo() reads Edit's first
 * label before running it, so a test can check both the undo text and what the undo restores.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Insert menu (cells, rows, columns, macro sheet, function, names, comment, hyperlink), driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class InsertMenuTest extends AppDriver {

    // ---- helpers of this class ----

    /** A dialog answer that runs after the dialog has laid out (its spinners have told their first selection). */
    Consumer<AlertDialog> later(Consumer<AlertDialog> action) {
        // Posting defers the action one pass of the main looper, so it runs once the dialog is
        // showing rather than inside the call that opens it.
        return d -> new Handler(Looper.getMainLooper()).post(() -> action.accept(d));
    }

    void set(AlertDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The entry text of the cell (a formula with its '='), "" for an empty cell. */
    String entry(int r, int c) {
        // findCell reports through pos[0] the index of the cell's block in sheet().blocks; false
        // means the cell holds nothing.
        int[] pos = new int[1];
        if (!Evaluator.findCell(sheet().blocks, r, c, pos)) return "";
        String text = ((CellState2) sheet().blocks.get(pos[0])).getText();
        // A block with no text also reads as "", the same as an empty cell.
        return text == null ? "" : text;
    }

    /** Edit > Undo's label, then Undo. */
    String undo() {
        // Menu 1 is Edit; selectMenu is run as opening the menu would, before the label of its
        // first item is read.
        MenuEntry edit = Global.sMenuItems[1];
        Evaluator.selectMenu(edit);
        // The label is read before 0x82 runs the undo, so it names the step being undone.
        String label = edit.children[0].label;
        activity.onIndexSelected(0x82);
        ShadowLooper.idleMainLooper();
        return label;
    }

    /** Defines a name through Insert > Name > Define: name, refers-to and shortcut key typed, then OK (and the message boxes after with OK). */
    void define(String name, String refersTo, String key, boolean message) {
        // The three text fields get the name, the refers-to text and the shortcut key.
        Consumer<AlertDialog> dialog = later(d -> {
            set(d, R.id.IDC_DefNam, name);
            set(d, R.id.IDC_DefRef, refersTo);
            set(d, R.id.IDC_DefKey, key);
            ok(d);
            // When a message is expected, the define dialog is closed with its negative button in
            // a further post after OK.
            if (message) new Handler(Looper.getMainLooper()).post(() -> d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        });
        // The message box raised by a refused name is answered second, with its positive button.
        if (message) answer(dialog, box(DialogInterface.BUTTON_POSITIVE));
        else answer(dialog);
        // 0xaa opens the Define Name dialog answered above; idling runs the posted answer.
        activity.onIndexSelected(0xaa);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Gives the x of the middle of column col: start at the row header's right edge, add each
     * column width from the first visible column (visibleRange.yLow) up to col, then half of col's
     * own width. With the header ending at 40, first visible column 0 and 64-pixel columns,
     * colX(2) = 40 + 64 + 64 + 32 = 200.
     */
    int colX(int col) {
        int x = Global.sSheetModel.rowHeaderRight;
        for (int c = sheet().visibleRange.yLow; c < col; c++) x += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, c);
        return x + SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, col) / 2;
    }

    /**
     * The same as colX for rows: start at the column header's bottom, add widthOf each row from
     * visibleRange.xLow up to row, then half the row's own size.
     */
    int rowY(int row) {
        int y = Global.sSheetModel.colHeaderBottom;
        for (int r = sheet().visibleRange.xLow; r < row; r++) y += sheet().widthOf(r);
        return y + sheet().widthOf(row) / 2;
    }

    /**
     * A finger taps cell (r, c) of the grid (long after any other tap, so no double tap); the
     * looper runs once both touches are in, as an answer posted for a dialog the tap opens waits.
     */
    void tap(int r, int c) {
        // Zeroing the last touch time and sleeping 600 ms keep this tap from pairing with an
        // earlier one as a double tap.
        Global.sLastTouchTime = 0;
        SystemClock.sleep(600);
        int x = colX(c);
        int y = rowY(r);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Formats dirtyRange as row,col:row,col, x being the row and y the column; cell C5 alone gives
     * "4,2:4,2".
     */
    String selection() {
        Position p = sheet().dirtyRange;
        return p.xLow + "," + p.yLow + ":" + p.xHigh + "," + p.yHigh;
    }

    // ---- one test a job ----

    @Test
    public void insertRowsMovesCellsAndReferencesAndUndoes() {
        // A1:A3 hold 1, 2, 3; B1 sums them and C1 refers to A3 alone.
        enter(0, 0, "1");
        enter(1, 0, "2");
        enter(2, 0, "3");
        enter(0, 1, "=SUM(A1:A3)");
        enter(0, 2, "=A3*10");
        select(1, 0, 2, 0);
        // 0xa1 over A2:A3 inserts two rows above row 2: the 2 and 3 move to A4 and A5, and rows 2
        // and 3 come up empty.
        activity.onIndexSelected(0xa1);
        assertEquals("", shown(1, 0) + shown(2, 0));
        assertEquals("2 3", shown(3, 0) + " " + shown(4, 0));
        // The SUM range stretches over the moved cells (A1:A3 to A1:A5) and A3 becomes A5, so C1
        // still shows 3 * 10 = 30.
        assertEquals("=SUM(A1:A5)", entry(0, 1));
        assertEquals("=A5*10", entry(0, 2));
        assertEquals("30", shown(0, 2));
        assertTrue(doc().dirty);
        // One undo takes back the whole insert: values, both formulas and B1's result of 6.
        assertEquals("Undo: Insert Rows", undo());
        assertEquals("1 2 3", shown(0, 0) + " " + shown(1, 0) + " " + shown(2, 0));
        assertEquals("=SUM(A1:A3)", entry(0, 1));
        assertEquals("=A3*10", entry(0, 2));
        assertEquals("6", shown(0, 1));
    }

    @Test
    public void insertColumnsMovesCellsWidthsAndReferences() {
        enter(0, 0, "1");
        enter(0, 1, "2");
        // A2's =B1+A1 has one reference that moves with the inserted column and one that stays.
        enter(1, 0, "=B1+A1");
        int width = widenColumnB();
        select(0, 1, 0, 1);
        // 0xa2 with B1 selected inserts one column at B: the 2 moves to C1 and B1 comes up empty.
        activity.onIndexSelected(0xa2);
        assertEquals("", shown(0, 1));
        assertEquals("2", shown(0, 2));
        assertEquals("=C1+A1", entry(1, 0));
        // The widened width moves with its column to C, and the new B takes the same width as D,
        // an unwidened column.
        assertEquals(width, columnWidth(2));
        assertEquals(columnWidth(3), columnWidth(1));
        assertEquals("Undo: Insert Columns", undo());
        assertEquals("2", shown(0, 1));
        assertEquals("=B1+A1", entry(1, 0));
        assertEquals(width, columnWidth(1));
    }

    @Test
    public void insertCellsAsksHowToShift() {
        // B1, B2 and A2 hold text and A3 refers to B2, so each shift direction shows which cells
        // move.
        enter(0, 1, "b1");
        enter(1, 1, "b2");
        enter(1, 0, "a2");
        enter(2, 0, "=B2");
        select(1, 1, 1, 1);
        // Menu 2 is Insert, with Cells... as its first item.
        MenuEntry insert = Global.sMenuItems[2];
        Evaluator.selectMenu(insert);
        assertEquals("Cells...", insert.children[0].label);
        answer(later(d -> {
            // IDC_InsSCR then OK shifts cells right: b2 moves to C2, A2 and B1 stay, and A3's =B2
            // follows to =C2.
            d.findViewById(R.id.IDC_InsSCR).performClick();
            ok(d);
        }));
        activity.onIndexSelected(0xa0);
        assertEquals("a2||b2", shown(1, 0) + "|" + shown(1, 1) + "|" + shown(1, 2));
        assertEquals("b1", shown(0, 1));
        assertEquals("=C2", entry(2, 0));
        assertEquals("Undo: Insert Cells", undo());
        assertEquals("b2", shown(1, 1));
        // the default choice shifts down; whole rows selected go in at once
        answer(later(this::ok));
        activity.onIndexSelected(0xa0);
        assertEquals("|b2", shown(1, 1) + "|" + shown(2, 1));
        assertEquals("a2", shown(1, 0));
        undo();
        // Row 1 over all columns 0 to 16383 is a whole row, so 0xa0 inserts at once with no dialog
        // answered, pushing b1 and b2 down a row.
        select(0, 0, 0, 16383);
        activity.onIndexSelected(0xa0);
        assertEquals("|b1|b2", shown(0, 1) + "|" + shown(1, 1) + "|" + shown(2, 1));
    }

    @Test
    public void macroSheetMakesTheBookSaveAsXlsm() {
        // 0xa7 adds a macro sheet named Macro1 and a second entry in doc().cells; hasMacros
        // follows it through the undo.
        activity.onIndexSelected(0xa7);
        assertEquals("Macro1", sheetName());
        assertTrue(doc().hasMacros());
        assertEquals(2, doc().cells.size());
        assertEquals("Undo: Insert Macro", undo());
        assertEquals(1, doc().cells.size());
        assertFalse(doc().hasMacros());
        activity.onIndexSelected(0xa7);
        enter(0, 0, "1");
        answer(later(d -> ok(d)));
        // With a macro sheet present again, 0x73 saves through a dialog answered OK, writing the
        // book with format 21 under an .xlsm path.
        activity.onIndexSelected(0x73);
        assertEquals(21, doc().format);
        assertTrue(doc().path.endsWith(".xlsm"));
        assertTrue(new File(doc().path).isFile());
    }

    @Test
    public void insertFunctionPutsTheCallIntoTheEntry() {
        // A1 holds -3, so the 3 shown later in A2 proves the ABS call was built and evaluated.
        enter(0, 0, "-3");
        select(1, 0, 1, 0);
        answer(later(d -> {
            Spinner names = d.findViewById(R.id.IDC_FncNam);
            for (int i = 0; i < names.getCount(); i++) {
                if ("ABS".equals(names.getItemAtPosition(i))) names.setSelection(i);
            }
            ok(d);
        }));
        // The Paste Function toolbar button opens the function dialog; the queued answer picks ABS
        // and presses OK.
        activity.findViewById(R.id.toolbar_paste_function).performClick();
        ShadowLooper.idleMainLooper();
        EditView bar = Global.sEditView;
        assertEquals("=ABS(number)", bar.getText().toString());
        // The argument name stands in the call selected, so insertText replaces it with A1.
        assertEquals("number", bar.getText().subSequence(bar.getSelectionStart(), bar.getSelectionEnd()).toString());
        Evaluator.insertText(bar, "A1");
        activity.onIndexSelected(0x1c2);
        assertEquals("3", shown(1, 0));
        assertEquals("=ABS(A1)", entry(1, 0));
    }

    @Test
    public void defineNameWorksInFormulasAndUndoes() {
        enter(0, 0, "1");
        enter(1, 0, "2");
        // A4 uses Total before it exists, so it shows #NAME? until the name is defined, and again
        // after both undos.
        enter(3, 0, "=SUM(Total)");
        assertEquals("#NAME?", shown(3, 0));
        select(0, 0, 1, 0);
        define("Total", "=Sheet1!$A$1:$A$2", "k", false);
        assertEquals("3", shown(3, 0));
        // The only name here is the first item of doc().sheets; the shortcut key k shows as bit 8
        // of flags and as ch.
        ParseState name = (ParseState) doc().sheets.get(0);
        assertEquals(8, name.flags & 8);
        assertEquals('k', name.ch);
        // Defining an existing name again updates it: A2 alone gives 2, and the undo label says
        // Update Name.
        define("Total", "=Sheet1!$A$2", "", false);
        assertEquals("2", shown(3, 0));
        assertEquals("Undo: Update Name", undo());
        assertEquals("3", shown(3, 0));
        assertEquals("Undo: Insert Name", undo());
        assertEquals("#NAME?", shown(3, 0));
    }

    /** A name's cell or range changing recalculates the formulas that use the name (column BG is 58). */
    @Test
    public void formulasThroughANameFollowItsCells() {
        // The names point at BG cells before those hold anything, so the results below show
        // recalculation once 4 and 5 are entered.
        define("Far", "=Sheet1!$BG$1", "", false);
        define("Span", "=Sheet1!$BG$2:$BG$3", "", false);
        enter(0, 0, "=Far*2");
        enter(1, 0, "=SUM(Span)");
        enter(0, 58, "4");
        enter(1, 58, "5");
        // Far*2 = 4 * 2 = 8; Span covers BG2:BG3, where only BG2 holds 5.
        assertEquals("8", shown(0, 0));
        assertEquals("5", shown(1, 0));
    }

    @Test
    public void defineNameRefusesBadNamesAndDeletes() {
        // A name starting with a digit and one with a space are each refused with their own
        // message, read from said[0].
        define("1abc", "1", "", true);
        assertEquals(DefineNameDialogStrings.invalidNameMessages[0], said[0]);
        define("My Name", "1", "", true);
        assertEquals(SpreadsheetMessages.invalidNameCharsMessages[0], said[0]);
        // A name put straight into doc().sheets takes _FilterDatabase, so defining it again is
        // refused as not unique.
        doc().sheets.add(hidden());
        define("_FilterDatabase", "1", "", true);
        assertEquals(SpreadsheetMessages.nameNotUniqueMessages[0], said[0]);
        define("Rate", "0.5", "", false);
        enter(0, 0, "=Rate*4");
        assertEquals("2", shown(0, 0));
        // the dialog lists it; Delete takes it out, and OK closes
        answer(later(d -> {
            Spinner list = d.findViewById(R.id.IDC_DefLst);
            // The list holds two names, the added one and Rate, with Rate at position 1.
            assertEquals(2, list.getCount());
            assertEquals("Rate", list.getItemAtPosition(1));
            set(d, R.id.IDC_DefNam, "Rate");
            // Delete removes the name typed in IDC_DefNam from the list at once; the negative
            // button then closes the dialog.
            d.findViewById(R.id.IDC_DefDel).performClick();
            assertEquals(1, list.getCount());
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }));
        activity.onIndexSelected(0xaa);
        assertEquals("#NAME?", shown(0, 0));
        // Undoing Delete Name brings back Rate, so A1 again shows 0.5 * 4 = 2.
        assertEquals("Undo: Delete Name", undo());
        assertEquals("2", shown(0, 0));
    }

    /**
     * Builds a name entry without the dialog: text _FilterDatabase, flags 1, and a formula of two
     * items copied into its buffer with copyBuffer, count set to match.
     */
    ParseState hidden() {
        ParseState name = new ParseState();
        name.text = "_FilterDatabase";
        name.flags = 1;
        ListState code = new ListState();
        code.items.add((byte) 29);
        code.items.add((byte) 1);
        code.count = 2;
        Evaluator.copyBuffer(name.buffer, code);
        return name;
    }

    @Test
    public void pasteNameIntoTheEntryAndPasteList() {
        enter(0, 0, "4");
        select(0, 0, 0, 0);
        // Four refers to A1 and Half is a plain constant, so the pasted list below shows both
        // kinds.
        define("Four", "=Sheet1!$A$1", "", false);
        define("Half", "0.5", "", false);
        select(2, 0, 2, 0);
        answer(later(d -> {
            Spinner list = d.findViewById(R.id.IDC_PNmLst);
            // Item 1 of the Paste Name list is Half here, as the entry bar then shows =Half.
            list.setSelection(1);
            ok(d);
        }));
        // 0xab opens Paste Name; the chosen name goes into A3's entry bar, and 0x1c2 then commits
        // it.
        activity.onIndexSelected(0xab);
        ShadowLooper.idleMainLooper();
        assertEquals("=Half", Global.sEditView.getText().toString());
        activity.onIndexSelected(0x1c2);
        assertEquals("0.5", shown(2, 0));
        select(4, 1, 4, 1);
        // IDC_PNmPLs pastes the list instead: names down column B from B5 and what each refers to
        // in column C, a constant given a leading '='.
        answer(later(d -> d.findViewById(R.id.IDC_PNmPLs).performClick()));
        activity.onIndexSelected(0xab);
        assertEquals("Four =Sheet1!$A$1", shown(4, 1) + " " + shown(4, 2));
        assertEquals("Half =0.5", shown(5, 1) + " " + shown(5, 2));
        // The whole list is one undo step, which empties both columns.
        assertEquals("Undo: List Names", undo());
        assertEquals("", shown(4, 1) + shown(5, 2));
    }

    @Test
    public void commentInsertEditAndUndo() {
        select(1, 1, 1, 1);
        answer(later(d -> {
            set(d, R.id.IDC_ComTxt, "first note");
            ok(d);
        }));
        activity.onIndexSelected(0xac);
        // findCommentAt gives the index of B2's comment in sheet().objects, or -1 when the cell
        // has none.
        int index = CellView.findCommentAt(1, 1);
        assertNotEquals(-1, index);
        ShapeBuilder note = (ShapeBuilder) sheet().objects.get(index);
        assertEquals("first note", note.label);
        assertTrue(note.bounds.right > note.bounds.left);
        MenuEntry insert = Global.sMenuItems[2];
        Evaluator.selectMenu(insert);
        // Once B2 has a comment, the Insert item whose childCount is 0xac reads Edit Comment.
        for (MenuEntry item : insert.children) {
            if (item.childCount == 0xac) assertEquals("Edit Comment", item.label);
        }
        // A one-item array lets the dialog answer hand the text it found back to the test.
        String[] edit = new String[1];
        answer(later(d -> {
            edit[0] = ((TextView) d.findViewById(R.id.IDC_ComTxt)).getText().toString();
            set(d, R.id.IDC_ComTxt, "second");
            ok(d);
        }));
        activity.onIndexSelected(0xac);
        assertEquals("first note", edit[0]);
        assertEquals("second", ((ShapeBuilder) sheet().objects.get(CellView.findCommentAt(1, 1))).label);
        // Each dialog pass is one undo step: Edit Comment first, then Insert Comment, which leaves
        // B2 without a comment.
        assertEquals("Undo: Edit Comment", undo());
        assertEquals("first note", ((ShapeBuilder) sheet().objects.get(CellView.findCommentAt(1, 1))).label);
        assertEquals("Undo: Insert Comment", undo());
        assertEquals(-1, CellView.findCommentAt(1, 1));
    }

    @Test
    public void hyperlinkToALocationIsFollowedEditedAndRemoved() {
        select(0, 0, 0, 0);
        answer(later(d -> {
            set(d, R.id.IDC_HypRfD, "Sheet1!C5");
            ok(d);
        }));
        // A location alone makes A1 show the location text and adds one entry to dataRanges.
        activity.onIndexSelected(0x151);
        assertEquals("Sheet1!C5", shown(0, 0));
        assertEquals(1, sheet().dataRanges.size());
        // Tapping the linked cell follows it: C5 is row 4, column 2, giving "4,2:4,2".
        tap(0, 0);
        assertEquals("4,2:4,2", selection());
        // edit: the cell still shows the link's text, so it shows the new one
        select(0, 0, 0, 0);
        answer(later(d -> {
            assertEquals("Sheet1!C5", ((TextView) d.findViewById(R.id.IDC_HypRfD)).getText().toString());
            set(d, R.id.IDC_HypRfD, "B2");
            ok(d);
        }));
        activity.onIndexSelected(0x151);
        assertEquals("B2", shown(0, 0));
        tap(0, 0);
        assertEquals("1,1:1,1", selection());
        select(0, 0, 0, 0);
        answer(later(d -> {
            set(d, R.id.IDC_HypRfD, "");
            ok(d);
        }));
        activity.onIndexSelected(0x151);
        assertEquals(0, sheet().dataRanges.size());
        // Three undo steps, newest first: the removal brings the link back, the edit brings back
        // Sheet1!C5, and the insert leaves A1 empty with no link.
        assertEquals("Undo: Hyperlink", undo());
        assertEquals(1, sheet().dataRanges.size());
        assertEquals("Undo: Hyperlink", undo());
        assertEquals("Sheet1!C5", shown(0, 0));
        undo();
        assertEquals(0, sheet().dataRanges.size());
        assertEquals("", shown(0, 0));
    }

    @Test
    public void hyperlinkToAFileOpensItAndBadLinksAreReported() throws Exception {
        File other = write("other.csv", "5,6\n");
        select(0, 0, 0, 0);
        answer(later(d -> {
            set(d, R.id.IDC_HypFlD, other.getPath());
            set(d, R.id.IDC_HypRfD, "B1");
            ok(d);
        }));
        activity.onIndexSelected(0x151);
        // A file link shows as the path and the location joined by '#'.
        assertEquals(other.getPath() + "#B1", shown(0, 0));
        // Following it opens other.csv as a second document (two entries in sUndoStack, title
        // other.csv) and selects B1, which holds 6.
        tap(0, 0);
        assertEquals(2, Global.sUndoStack.size());
        assertEquals("other.csv", activity.getTitle().toString());
        assertEquals("0,1:0,1", selection());
        assertEquals("6", shown(0, 1));
        // WINDOW_FIRST goes back to the first document before the bad links are made.
        activity.onIndexSelected(Evaluator.WINDOW_FIRST);
        // Each row holds a file, a location and the message expected: a missing file, and an
        // unreadable location with no file.
        for (String[] bad : new String[][] {{new File(dir, "missing.csv").getPath(), "", SpreadsheetMessages.invalidLinkMessages[0]},
                {"", "Nowhere!!", SpreadsheetMessages.invalidLocationMessages[0]}}) {
            select(2, 0, 2, 0);
            answer(later(d -> {
                set(d, R.id.IDC_HypFlD, bad[0]);
                set(d, R.id.IDC_HypRfD, bad[1]);
                ok(d);
            }));
            activity.onIndexSelected(0x151);
            // said[0] is cleared after the link is set, so the message checked comes from the tap.
            said[0] = null;
            answer(box(DialogInterface.BUTTON_POSITIVE));
            tap(2, 0);
            assertEquals(bad[2], said[0]);
            assertEquals("2,0:2,0", selection());
        }
    }

    // ---- the rules ----

    @Test
    public void referencesFromOtherSheetsAndNamesFollowInsertedRowsAndColumns() {
        // A1 holds 1 and A5 holds 5; Five names A5 and Col the whole column A.
        enter(0, 0, "1");
        enter(4, 0, "5");
        select(4, 0, 4, 0);
        define("Five", "=Sheet1!$A$5", "", false);
        define("Col", "=Sheet1!$A:$A", "", false);
        // 0xa3 adds Sheet2 and makes it active; its formulas refer to Sheet1 directly and through
        // both names, giving 5 + 5 = 10 and 1 + 5 = 6.
        activity.onIndexSelected(0xa3);
        assertEquals("Sheet2", sheetName());
        enter(0, 0, "=Sheet1!A5+Five");
        enter(1, 0, "=SUM(Col)");
        assertEquals("10", shown(0, 0));
        // Index 1 is Sheet1 here, as the 5 later found at B7 shows: the rows and column go into
        // this sheet.
        doc().activeIndex = 1;
        Evaluator.activateSheet();
        // Two rows at rows 3 and 4 and one column at A move A5 to B7 and A1 to B1.
        select(2, 0, 3, 0);
        activity.onIndexSelected(0xa1);
        select(0, 0, 0, 0);
        activity.onIndexSelected(0xa2);
        assertEquals("5", shown(6, 1));
        doc().activeIndex = 0;
        Evaluator.activateSheet();
        // Back on Sheet2 the direct reference and both names follow, so the results stay 10 and 6.
        assertEquals("=Sheet1!B7+Five", entry(0, 0));
        assertEquals("10", shown(0, 0));
        assertEquals("6", shown(1, 0));
        ParseState five = (ParseState) doc().sheets.get(0);
        assertEquals("=Sheet1!$B$7", Evaluator.formulaToText(Global.sUndoIndex, five.buffer, 0, 0, true, 0, 0, false));
        ParseState col = (ParseState) doc().sheets.get(1);
        assertEquals("=Sheet1!$B:$B", Evaluator.formulaToText(Global.sUndoIndex, col.buffer, 0, 0, true, 0, 0, false));
    }

    @Test
    public void insertingIsRefusedWhenCellsWouldLeaveTheSheetOrAnArrayBeCut() {
        // Row 1048575 is the last of 1,048,576 rows counted from 0, so inserting rows, or cells
        // shifting down in column A, has no room.
        enter(1048575, 0, "last");
        select(0, 1, 0, 1);
        // Each refusal raises a message box, answered with its positive button, and its message
        // lands in said[0].
        answer(box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0xa1);
        assertEquals(SpreadsheetMessages.noRoomRowsMessages[0], said[0]);
        select(5, 0, 5, 0);
        answer(later(this::ok), box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0xa0);
        assertEquals(SpreadsheetMessages.noRoomCellsMessages[0], said[0]);
        assertEquals("last", shown(1048575, 0));
        // an array formula over B1:B3 is not cut by cells going in at B2, nor by cells of row 1
        // shifting right
        select(0, 1, 2, 1);
        // With B1:B3 selected, =1 typed in the entry bar is committed with 0x1c3 as one array
        // formula over the three cells.
        Global.sEditView.requestFocus();
        Global.sEditView.setText("=1");
        activity.onIndexSelected(0x1c3);
        said[0] = null;
        select(1, 1, 1, 1);
        // Cells going in at B2 would split the array, so the insert is refused with the array
        // message.
        answer(later(this::ok), box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0xa0);
        assertEquals(SpreadsheetMessages.arrayMessages[0], said[0]);
        said[0] = null;
        // Row 1 shifting right from A1 would move B1 but not B2:B3, so this is refused too, and B2
        // still shows 1.
        select(0, 0, 0, 0);
        answer(later(d -> {
            d.findViewById(R.id.IDC_InsSCR).performClick();
            ok(d);
        }), box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0xa0);
        assertEquals(SpreadsheetMessages.arrayMessages[0], said[0]);
        assertEquals("1", shown(1, 1));
    }

    @Test
    public void sheetNamesComeBeforeWorkbookNames() {
        // Rate is 1 for the workbook; after 0xa3 adds and activates Sheet2, Sheet2!Rate is 2 for
        // that sheet alone.
        define("Rate", "1", "", false);
        activity.onIndexSelected(0xa3);
        define("Sheet2!Rate", "2", "", false);
        enter(0, 0, "=Rate*10");
        // On Sheet2 its own Rate wins: 2 * 10 = 20.
        assertEquals("20", shown(0, 0));
        doc().activeIndex = 1;
        Evaluator.activateSheet();
        enter(0, 0, "=Rate*10");
        // On Sheet1 only the workbook Rate applies (1 * 10 = 10), while Sheet2!Rate still reaches
        // the sheet's name.
        assertEquals("10", shown(0, 0));
        enter(1, 0, "=Sheet2!Rate");
        assertEquals("2", shown(1, 0));
    }
}
