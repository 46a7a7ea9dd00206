/*
 * Drives the Data menu jobs and AutoSum through their real dialogs, then checks what the grid
 * shows, which rows are hidden and what undo restores. The dialog helpers queue each answer on the
 * main looper, so a dialog is filled and its button clicked only after the menu command has opened
 * it. Answers are handed to answer before the command runs, one per dialog in the order the
 * dialogs open. Shared state comes from AppDriver: the activity, the sheet, and said[0], which
 * holds the last message read from a dialog. The tests at the end pin down the finer rules: sort
 * order of mixed values, filter conditions, validation kinds, text qualifiers and goal seek on a
 * curve.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Format > Data (Sort, filters, form, validation, text to columns, goal seek) and AutoSum. */
@RunWith(RobolectricTestRunner.class)
public class DataMenuTest extends AppDriver {

    // ---- helpers: the dialogs' own views ----

    /** A dialog answer: fill runs once the dialog is laid out, then the button is clicked. */
    private Consumer<AlertDialog> dialog(Consumer<AlertDialog> fill, int button) {
        // Posting instead of filling at once lets the dialog finish showing before its views are
        // read or set; the button click comes last, so every field is set before the dialog acts
        // on them.
        return d -> new Handler(Looper.getMainLooper()).post(() -> {
            fill.accept(d);
            d.getButton(button).performClick();
        });
    }

    private static void pick(AlertDialog d, int id, int position) {
        ((Spinner) d.findViewById(id)).setSelection(position);
    }

    private static void check(AlertDialog d, int id, boolean on) {
        ((CompoundButton) d.findViewById(id)).setChecked(on);
    }

    private static void put(AlertDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** What column col of rows 0..last shows, joined by commas. */
    private String column(int col, int last) {
        // Rows with nothing show as empty strings, so a blank cell still takes its place between
        // commas. For example, rows "b", "x,y" and blank give "b,x,y,".
        StringBuilder out = new StringBuilder();
        for (int r = 0; r <= last; r++) out.append(r == 0 ? "" : ",").append(shown(r, col));
        return out.toString();
    }

    // ---- Sort ----

    @Test
    public void sortOrdersRowsByTheKeysAndUndoTakesItBack() {
        // As the column checks show, each null starts the next row. The list holds Name/Qty
        // headings over pear 3, apple 10, fig 3 and kiwi, whose Qty is =LEN(A5), which is 4.
        type("Name", "Qty", null, "pear", "3", null, "apple", "10", null, "fig", "3", null, "kiwi", "=LEN(A5)");
        // Selects B2, a single cell inside the list, so the sort works on the list around it.
        select(1, 1, 1, 1);
        answer(dialog(d -> {
            check(d, R.id.IDC_SrtHdr, true);
            pick(d, R.id.IDC_SrtBy1, 1);
            pick(d, R.id.IDC_SrtAD1, 1);
            pick(d, R.id.IDC_SrtBy2, 1);
        }, DialogInterface.BUTTON_POSITIVE));
        // The rows end ordered by Qty from high to low (10, 4, 3, 3). The tie at 3 is broken as
        // fig before pear, and the heading row stays on top because the header box is checked.
        activity.onIndexSelected(0x1b2);
        assertEquals("Name,apple,kiwi,fig,pear", column(0, 4));
        assertEquals("Qty,10,4,3,3", column(1, 4));
        // The formula moves with its row, so kiwi's =LEN(A5) now reads =LEN(A3) in B3.
        assertTrue(shown().contains("B3 =LEN(A3);"));
        // After this command the rows are back in typed order and kiwi's Qty still works out to 4.
        activity.onIndexSelected(0x82);
        assertEquals("Name,pear,apple,fig,kiwi", column(0, 4));
        assertEquals("4", shown(4, 1));
    }

    // ---- Goal Seek ----

    private Consumer<AlertDialog> goal(String set, String value, String changing) {
        // Fills the three Goal Seek fields (set cell, target value, changing cell) and confirms
        // with OK.
        return dialog(d -> {
            put(d, R.id.IDC_Gs1SVl, set);
            put(d, R.id.IDC_Gs1TVl, value);
            put(d, R.id.IDC_Gs1CVl, changing);
        }, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Used for the second dialog, the status report: its text is kept in said[0] before the given
     * button closes it.
     */
    private Consumer<AlertDialog> status(int button) {
        return d -> {
            said[0] = ((TextView) d.findViewById(R.id.IDC_Gs2SSt)).getText().toString();
            d.getButton(button).performClick();
        };
    }

    @Test
    public void goalSeekFindsTheValueOkKeepsItCancelRestores() {
        // B1 holds A1*A1+1, so reaching 17 needs A1 = 4, because 4*4+1 = 17.
        type("1", "=A1*A1+1");
        // The first answer fills the Goal Seek dialog and the second reads the status dialog and
        // keeps the result with OK.
        answer(goal("B1", "17", "A1"), status(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1ba);
        assertEquals(GoalSeekStatusMessages.foundSolutionMessages[0], said[0]);
        assertEquals("4", shown(0, 0));
        assertEquals("17", shown(0, 1));
        // No A1 can reach -5, since A1*A1+1 is never below 1. The status says no solution, and
        // Cancel leaves A1 at the 4 found before.
        answer(goal("B1", "-5", "A1"), status(DialogInterface.BUTTON_NEGATIVE));
        activity.onIndexSelected(0x1ba);
        assertEquals(GoalSeekStatusMessages.notFoundSolutionMessages[0], said[0]);
        assertEquals("4", shown(0, 0));
        assertEquals("17", shown(0, 1));
    }

    // ---- AutoFilter, Show All, Advanced Filter ----

    /** Fruit and Qty headings over five records (fig has no Qty). */
    private void fruit() {
        // Rows 1 to 5 are apple 5, pear 12, apple 7, fig with no Qty, and kiwi 3.
        type("Fruit", "Qty", null, "apple", "5", null, "pear", "12", null, "apple", "7", null, "fig", null, "kiwi", "3");
    }

    /** Taps the AutoFilter drop-down of list column c and picks the entry item of its list. */
    private void filterBy(int c, String item) {
        // The list picker is queued before the tap because the tap runs the looper, and the picker
        // must be waiting when the new list opens. The popup showing now is passed so it isn't
        // taken for the new one.
        pickFromList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), item);
        android.graphics.Rect heading = new android.graphics.Rect();
        Position cell = new Position();
        // The y fields take the column here, as they do for the cell in the validation test below.
        cell.yLow = cell.yHigh = c;
        Evaluator.rangeBounds(cell, heading);
        // The drop-down arrow sits at the heading's lower right corner, so the tap lands 3 pixels
        // in from that corner.
        tap(heading.right - 3, heading.bottom - 3);
    }

    private void tap(int x, int y) {
        // Every event gets the same time, so each tap is a zero-length press on the toolbar view,
        // with the looper run after both down and up.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
        // Lets 600 ms of clock time pass before the next tap.
        SystemClock.sleep(600);
    }

    /** Picks the entry item of the next drop-down list that opens after before. */
    private void pickFromList(PopupWindow before, String item) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            // Counts reposts, so a list that never opens fails the test after 100 tries instead of
            // looping forever.
            int tries;
            public void run() {
                PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // A missing popup, the one that was already showing, or one not yet visible means
                // the new list isn't up yet, so the check is posted again.
                if (p == null || p == before || !p.isShowing()) {
                    if (++tries > 100) throw new AssertionError("no list for " + item);
                    main.post(this);
                    return;
                }
                // The list's entries are taken as the children of the content view's first child,
                // each one a TextView.
                ViewGroup list = (ViewGroup) ((ViewGroup) p.getContentView()).getChildAt(0);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) {
                        list.getChildAt(i).performClick();
                        return;
                    }
                }
                // The new list opened, but no entry matched item.
                throw new AssertionError(item);
            }
        });
    }

    /** Which of rows 1..last are hidden, as a string of h and -. */
    private String hidden(int last) {
        StringBuilder out = new StringBuilder();
        // Row 0, the heading, is left out; a height of 0 counts as hidden.
        for (int r = 1; r <= last; r++) out.append(rowHeight(r) == 0 ? 'h' : '-');
        return out.toString();
    }

    @Test
    public void autoFilterHidesRowsShowAllAndUndoBringThemBack() {
        fruit();
        select(0, 0, 0, 0);
        // Adds one object to the sheet for each of the two list columns, presumably the drop-down
        // buttons.
        activity.onIndexSelected(0x1b4);
        assertEquals(2, sheet().objects.size());
        // Only the two apple rows (1 and 3) stay; pear, fig and kiwi are hidden.
        filterBy(0, "apple");
        assertEquals("-h-hh", hidden(5));
        // Filters add up across columns: only fig has a blank Qty, and the apple filter already
        // hides it, so all five rows go.
        filterBy(1, "(Blanks)");
        assertEquals("hhhhh", hidden(5));
        // After this command every row shows again.
        activity.onIndexSelected(0x1b5);
        assertEquals("-----", hidden(5));
        // After this command the rows are hidden again, as before Show All.
        activity.onIndexSelected(0x82);
        assertEquals("hhhhh", hidden(5));
        // Running the same command again takes both filter objects away and shows every row.
        activity.onIndexSelected(0x1b4);
        assertEquals(0, sheet().objects.size());
        assertEquals("-----", hidden(5));
    }

    @Test
    public void advancedFilterHidesRowsFailingEveryCriteriaRow() {
        // The criteria range D1:E3 has headings Fruit and Qty. Row 2 asks for apple AND Qty > 6,
        // and row 3 for any fruit starting with p. A record stays if it meets any one criteria
        // row.
        fruit();
        enter(0, 3, "Fruit");
        enter(0, 4, "Qty");
        enter(1, 3, "apple");
        enter(1, 4, ">6");
        enter(2, 3, "p*");
        // The active cell A3 lies inside the list, so the filter works on the list around it.
        select(2, 0, 2, 0);
        answer(dialog(d -> put(d, R.id.IDC_AdvCrt, "D1:E3"), DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b6);
        // Worked through: apple 5 fails both rows, pear 12 matches p*, apple 7 meets row 2, and
        // fig and kiwi match neither, giving h--hh.
        assertEquals("h--hh", hidden(5));
        activity.onIndexSelected(0x1b5);
        assertEquals("-----", hidden(5));
    }

    // ---- Text to Columns ----

    private final Consumer<AlertDialog> next = dialog(d -> { }, DialogInterface.BUTTON_POSITIVE);

    @Test
    public void textToColumnsSplitsAtTheSeparatorsAndUndoJoinsAgain() {
        // Three rows in column A: a,b,c; 1,"x,y",3; and d,,e.
        type("a,b,c", null, "1,\"x,y\",3", null, "d,,e");
        select(0, 0, 2, 0);
        // Three answers for the wizard's three pages. Page 2 swaps Tab for Comma as the separator,
        // and page 3 keeps its defaults through next.
        answer(dialog(d -> pick(d, R.id.IDC_Tc1Lst, 0), DialogInterface.BUTTON_POSITIVE),
                dialog(d -> {
                    check(d, R.id.IDC_Tc2Tab, false);
                    check(d, R.id.IDC_Tc2Com, true);
                }, DialogInterface.BUTTON_POSITIVE),
                next);
        // The double quotes keep x,y in one cell, and the empty field in d,,e leaves the middle
        // cell of row 3 blank.
        activity.onIndexSelected(0x1b9);
        assertEquals("a,1,d", column(0, 2));
        assertEquals("b,x,y,", column(1, 2));
        assertEquals("c,3,e", column(2, 2));
        assertEquals(1, ((CellState2) sheet().blocks.get(3)).cellValue.kind);
        activity.onIndexSelected(0x82);
        // After this command the three texts are whole again in column A, and columns B and C are
        // empty.
        assertEquals("a,b,c,1,\"x,y\",3,d,,e", column(0, 2));
        assertEquals(",,", column(1, 2));
    }

    // ---- Form ----

    private static void click(AlertDialog d, int id) {
        d.findViewById(id).performClick();
    }

    @Test
    public void formEditsAndAddsRecordsAsOneUndoStep() {
        // Two records under Name/Qty headings: pear 3 and apple 10.
        type("Name", "Qty", null, "pear", "3", null, "apple", "10");
        select(0, 0, 0, 0);
        // Everything runs inside one dialog. It checks that the first record is shown, changes
        // pear's Qty to 4, moves to apple, adds fig 7 as a new record, and closes.
        answer(d -> {
            assertEquals("Name", ((TextView) d.findViewById(R.id.IDC_FrmTx0)).getText().toString());
            assertEquals("pear", ((TextView) d.findViewById(R.id.IDC_FrmEd0)).getText().toString());
            put(d, R.id.IDC_FrmEd1, "4");
            click(d, R.id.IDC_FrmNxt);
            assertEquals("apple", ((TextView) d.findViewById(R.id.IDC_FrmEd0)).getText().toString());
            click(d, R.id.IDC_FrmNew);
            put(d, R.id.IDC_FrmEd0, "fig");
            put(d, R.id.IDC_FrmEd1, "7");
            click(d, R.id.IDC_FrmCls);
        });
        // The form starts on the first record below the headings of the list around A1.
        activity.onIndexSelected(0x1b7);
        assertEquals("Name,pear,apple,fig", column(0, 3));
        assertEquals("Qty,4,10,7", column(1, 3));
        // One undo takes back both the edit of pear and the added fig.
        activity.onIndexSelected(0x82);
        assertEquals("Name,pear,apple,", column(0, 3));
        assertEquals("Qty,3,10,", column(1, 3));
    }

    // ---- Validation ----

    /** Data > Validation over rows r1..r2 of column c: type, operator, minimum, maximum, error style. */
    private void validate(int r1, int r2, int c, int type, int operator, String min, String max, int style) {
        // Selects rows r1..r2 of column c, fills the Validation dialog and applies it. Spinner
        // arguments are list positions.
        select(r1, c, r2, c);
        answer(dialog(d -> {
            pick(d, R.id.IDC_VlSAlS, type);
            pick(d, R.id.IDC_VlSDtS, operator);
            put(d, R.id.IDC_VlSMiT, min);
            put(d, R.id.IDC_VlSMaT, max);
            pick(d, R.id.IDC_VlEStS, style);
        }, DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b8);
    }

    @Test
    public void validationStopRefusesRetryKeepsTheEntryAndListOffersItsDropDown() {
        // Column B, rows 1 to 5, get limits 1 and 10 with the first error style.
        validate(0, 4, 1, 1, 0, "1", "10", 0);
        assertEquals("5", enter(0, 1, "5"));
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        // With the negative answer queued for the error box, 20 is refused and the cell stays
        // empty.
        assertEquals("", enter(1, 1, "20"));
        assertEquals(SpreadsheetMessages.invalidValueMessages2[0], said[0]);
        // With the positive answer, a refused 2.5 stays in the edit view, which keeps focus, while
        // the cell stays empty.
        answer(box(DialogInterface.BUTTON_POSITIVE));
        enter(2, 1, "2.5");
        assertTrue(Global.sEditView.hasFocus());
        assertEquals("", shown(2, 1));
        activity.onIndexSelected(0x1c1);
        // C1 gets a list validation with the entries a, b and c.
        validate(0, 0, 2, 3, 0, "a,b,c", "", 0);
        select(0, 0, 0, 0);
        enter(0, 2, "b");
        // The entry leaves the sheet's style cache marked dirty.
        assertTrue(sheet().styleCache.dirty);
        // The popup showing now is remembered, so the picker waits for the cell's list instead of
        // taking this one.
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.graphics.Rect cell = new android.graphics.Rect();
        Position c1 = new Position();
        // The C1 cell has y set to column 2, like the heading in filterBy.
        c1.yLow = c1.yHigh = 2;
        Evaluator.rangeBounds(c1, cell);
        pickFromList(before, "c");
        // Taps half a row-height to the right of C1, at its middle, where the list's drop-down
        // opens.
        tap(cell.right + cell.height() / 2, cell.centerY());
        assertEquals("c", shown(0, 2));
        // After this command C1 shows b again.
        activity.onIndexSelected(0x82);
        assertEquals("b", shown(0, 2));
        // Two more commands undo the entry and the validation; after them the style cache is no
        // longer dirty and C1 accepts zz, which is not on the list.
        activity.onIndexSelected(0x82);
        activity.onIndexSelected(0x82);
        assertFalse(sheet().styleCache.dirty);
        assertEquals("zz", enter(0, 2, "zz"));
    }

    // ---- AutoSum ----

    @Test
    public void autoSumPutsTheSumOfTheNumbersAboveIntoTheEntry() {
        // Column A holds text, 1, 2.5 and =A2*2 in rows 1 to 4, and A5 is selected.
        type("text", null, "1", null, "2.5", null, "=A2*2");
        select(4, 0, 4, 0);
        activity.findViewById(R.id.toolbar_autosum).performClick();
        // AutoSum puts its formula into the edit view: the range stops at the text in A1, so it
        // starts at A2 and ends at A4, just above A5.
        assertEquals("=SUM(A2:A4)", Global.sEditView.getText().toString());
        activity.onIndexSelected(0x1c2);
        // With the entry committed, A5 shows 1 + 2.5 + 2 = 5.5.
        assertEquals("5.5", shown(4, 0));
    }

    // ---- the rules the jobs rest on ----

    /** Sorts the list around the active cell by its first key only: key position, descending, case sensitive, by rows. */
    private void sortBy(int key, boolean descending, boolean caseSensitive, boolean leftToRight) {
        // The neutral button is clicked first, right after the sort type, header and case options
        // are set. The keys, their direction and the positive click follow in a later post, once
        // the main looper has handled the changes above.
        answer(dialog(d -> {
            pick(d, R.id.IDC_SrtTyp, leftToRight ? 1 : 0);
            check(d, R.id.IDC_SrtHdr, false);
            check(d, R.id.IDC_SrtCas, caseSensitive);
            new Handler(Looper.getMainLooper()).post(() -> {
                pick(d, R.id.IDC_SrtBy1, key);
                pick(d, R.id.IDC_SrtAD1, descending ? 1 : 0);
                pick(d, R.id.IDC_SrtBy2, 0);
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            });
        }, DialogInterface.BUTTON_NEUTRAL));
        // Each call queues its own dialog answer, so sortBy can be called again within a test.
        activity.onIndexSelected(0x1b2);
    }

    @Test
    public void sortPutsNumbersTextLogicalsThenBlanksKeepsTiesInOrderAndSortsColumns() {
        // Column A, rows 1 to 7, holds b, 2, TRUE, A, a, empty and 1, and column B numbers the
        // rows 1 to 7, so it shows where each row went.
        type("b", "1", null, "2", "2", null, "TRUE", "3", null, "A", "4", null, "a", "5", null, "", "6", null, "1", "7");
        select(0, 1, 0, 1);
        sortBy(0, false, false, false);
        // Ascending: numbers, then text, then logicals, with the blank last. Case-blind A and a
        // tie and keep their order, and B reads 7,2,4,5,1,3,6.
        assertEquals("1,2,A,a,b,TRUE,", column(0, 6));
        assertEquals("7,2,4,5,1,3,6", column(1, 6));
        // Descending and case sensitive turns the order round, TRUE first, yet the blank still
        // comes last.
        sortBy(0, true, true, false);
        assertEquals("TRUE,b,A,a,2,1,", column(0, 6));
        // Row 1 gets 3, 1, 2 in D1:F1, and row 2 gets c, a, b below them.
        enter(0, 3, "3");
        enter(0, 4, "1");
        enter(0, 5, "2");
        enter(1, 3, "c");
        enter(1, 4, "a");
        enter(1, 5, "b");
        select(0, 3, 0, 3);
        // Sorting left to right by row 1 orders the columns 1, 2, 3, which carries row 2 to a, b,
        // c.
        sortBy(0, false, false, true);
        assertEquals("a", shown(1, 3) );
        assertEquals("b", shown(1, 4));
        assertEquals("c", shown(1, 5));
    }

    /** Custom AutoFilter answer: operator positions and values of both rows, joined with Or when or. */
    private Consumer<AlertDialog> custom(int op1, String value1, boolean or, int op2, String value2) {
        // Sets both condition rows of the Custom AutoFilter dialog and confirms. Operator
        // arguments are list positions.
        return dialog(d -> {
            pick(d, R.id.IDC_CusCn1, op1);
            put(d, R.id.IDC_CusVl1, value1);
            // Checks whichever of the And or Or buttons is meant.
            check(d, or ? R.id.IDC_CusOr : R.id.IDC_CusAnd, true);
            pick(d, R.id.IDC_CusCn2, op2);
            put(d, R.id.IDC_CusVl2, value2);
        }, DialogInterface.BUTTON_POSITIVE);
    }

    private Consumer<AlertDialog> top10(boolean top, String count, boolean percent) {
        return dialog(d -> {
            // Top or bottom, how many, and whether that number is a percentage, each given by list
            // position.
            pick(d, R.id.IDC_T10Top, top ? 0 : 1);
            put(d, R.id.IDC_T10Num, count);
            pick(d, R.id.IDC_T10Pct, percent ? 1 : 0);
        }, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void filterConditionsTakeWildcardsComparisonsAndOrAndTop10() {
        // Quantities 12, 5, 7, 30, 2 and 9 for pear, apple, pineapple, grape, plum and banana.
        type("Item", "Qty", null, "pear", "12", null, "apple", "5", null, "pineapple", "7", null, "grape", "30", null, "plum", "2", null, "banana", "9");
        select(0, 0, 0, 0);
        activity.onIndexSelected(0x1b4);
        // The two conditions joined with And keep pear and plum and drop pineapple, even though it
        // starts with p.
        answer(custom(7, "p", false, 12, "ine"));
        filterBy(0, "(Custom...)");
        assertEquals("-hhh-h", hidden(6));
        // (All) clears the Item filter first, so the next one acts alone.
        filterBy(0, "(All)");
        // Joined with Or, the conditions keep Qty 12, 30, 2 and 9 and hide 5 and 7, the values
        // between 3 and 8.
        answer(custom(3, "8", true, 5, "3"));
        filterBy(1, "(Custom...)");
        assertEquals("-hh---", hidden(6));
        // The top 2 of the six quantities are 30 and 12, so only grape and pear stay.
        answer(top10(true, "2", false));
        filterBy(1, "(Top 10...)");
        assertEquals("-hh-hh", hidden(6));
        // The bottom 50 percent of six rows is three rows: 2, 5 and 7, which are plum, apple and
        // pineapple.
        answer(top10(false, "50", true));
        filterBy(1, "(Top 10...)");
        assertEquals("h--h-h", hidden(6));
    }

    @Test
    public void advancedFilterCopiesUniqueRecordsMeetingComparisons() {
        // The Item/Qty list has pear 12 twice, with the criteria Qty >= 12 in D1:D2.
        type("Item", "Qty", null, "pear", "12", null, "fig", "3", null, "pear", "12", null, "plum", "20", null, "kiwi", "12");
        enter(0, 3, "Qty");
        enter(1, 3, ">=12");
        select(0, 0, 0, 0);
        // The criteria are D1:D2, matches are copied to F1 instead of hidden in place, and
        // duplicate records are skipped.
        answer(dialog(d -> {
            check(d, R.id.IDC_AdvCpy, true);
            put(d, R.id.IDC_AdvCrt, "D1:D2");
            put(d, R.id.IDC_AdvDst, "F1");
            check(d, R.id.IDC_AdvUnq, true);
        }, DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b6);
        // pear 12, pear 12, plum 20 and kiwi 12 all match, but the second pear is a duplicate.
        // Three records land under the headings and the fifth row stays empty.
        assertEquals("Item,pear,plum,kiwi,", column(5, 4));
        assertEquals("Qty,12,20,12,", column(6, 4));
        // Copying leaves every source row shown.
        assertEquals("-----", hidden(5));
        activity.onIndexSelected(0x82);
        assertEquals(",,,,", column(5, 4));
    }

    @Test
    public void validationTypesOperatorsAndTheWarningAndInformationAlerts() {
        // A1 gets an error style of 1: after the positive answer to its message box, the refused 1
        // is still entered.
        validate(0, 0, 0, 2, 4, "2.5", "", 1);
        assertEquals("3", enter(0, 0, "3"));
        answer(box(DialogInterface.BUTTON_POSITIVE));
        // 3 passed, but 1 didn't, since the message was shown; the positive answer lets it in
        // anyway.
        assertEquals("1", enter(0, 0, "1"));
        assertEquals(SpreadsheetMessages.invalidValueMessages[0], said[0]);
        // B1 gets a limit of 3: with the negative answer, abcd, at four characters, is refused,
        // while abc is kept.
        validate(0, 0, 1, 6, 7, "3", "", 2);
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("", enter(0, 1, "abcd"));
        assertEquals("abc", enter(0, 1, "abc"));
        enter(0, 4, "x");
        enter(1, 4, "y");
        // The list comes from the range E1:E2, which holds x and y, so y is accepted and z is
        // refused, leaving y.
        validate(0, 0, 2, 3, 0, "=$E$1:$E$2", "", 0);
        assertEquals("y", enter(0, 2, "y"));
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("y", enter(0, 2, "z"));
        // The rule is a formula: with A1 = 1, 5 > 2 passes, but 2 > 2 fails, so D1 keeps 5.
        validate(0, 0, 3, 7, 0, "=D1>A1*2", "", 0);
        assertEquals("5", enter(0, 3, "5"));
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("5", enter(0, 3, "2"));
        // On A2, 11 passes and 10 is refused, so this operator wants values outside 1 to 10. The
        // refusal uses the second message set, as with the stop error style above.
        validate(1, 1, 0, 1, 1, "1", "10", 0);
        assertEquals("11", enter(1, 0, "11"));
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("11", enter(1, 0, "10"));
        assertEquals(SpreadsheetMessages.invalidValueMessages2[0], said[0]);
    }

    @Test
    public void textToColumnsKeepsQualifiedSeparatorsJoinsRunsAndSetsFormats() {
        // The first row has runs of two and three spaces, and the second quotes 'a, b' with single
        // quotes.
        type("001  two   three", null, "1,'a, b',c");
        select(0, 0, 1, 0);
        answer(dialog(d -> pick(d, R.id.IDC_Tc1Lst, 0), DialogInterface.BUTTON_POSITIVE),
                dialog(d -> {
                    check(d, R.id.IDC_Tc2Tab, false);
                    check(d, R.id.IDC_Tc2Com, true);
                    check(d, R.id.IDC_Tc2Spa, true);
                    check(d, R.id.IDC_Tc2Tre, true);
                    // Space is added to Comma, runs of separators count as one, and the qualifier
                    // is set to the single quote.
                    pick(d, R.id.IDC_Tc2Qua, 1);
                }, DialogInterface.BUTTON_POSITIVE),
                dialog(d -> pick(d, R.id.IDC_Tc3Lst, 1), DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b9);
        // The page-3 column format keeps 001 with its leading zeros.
        assertEquals("001,1", column(0, 1));
        assertEquals(2, ((CellState2) sheet().blocks.get(3)).cellValue.kind);
        // The single quotes keep a, b whole with its comma and space, and the runs of spaces give
        // no empty columns.
        assertEquals("two,a, b", column(1, 1));
        assertEquals("three,c", column(2, 1));
    }

    /** Native graphics, for the preview's text to have widths to tap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textToColumnsFixedWidthSplitsWhereThePreviewIsTapped() {
        // Two six-character rows are split at a width chosen by tapping the preview on page 2.
        type("abcdef", null, "123456");
        select(0, 0, 1, 0);
        answer(dialog(d -> pick(d, R.id.IDC_Tc1Lst, 1), DialogInterface.BUTTON_POSITIVE),
                dialog(d -> {
                    // The x position lies just past the third character of the preview text, so
                    // the break falls after abc.
                    float x = ((TextView) d.findViewById(R.id.IDC_Tc2Bo2)).getLayout().getPrimaryHorizontal(3) + 1;
                    View preview = d.findViewById(R.id.IDC_Tc2HS2);
                    long t = SystemClock.uptimeMillis();
                    // A down and an up at the same point make a single tap on the preview.
                    preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
                    preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 2, 0));
                }, DialogInterface.BUTTON_POSITIVE),
                next);
        activity.onIndexSelected(0x1b9);
        // The break after three characters splits each row into two columns.
        assertEquals("abc,123", column(0, 1));
        assertEquals("def,456", column(1, 1));
    }

    @Test
    public void goalSeekSolvesACurveAndRefusesASetCellWithoutFormula() {
        // B1 = A1³ - 2·A1, starting from A1 = 0.
        type("0", "=A1*A1*A1-2*A1");
        answer(goal("B1", "4", "A1"), status(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1ba);
        // A1 = 2 gives 8 - 4 = 4, the target.
        assertEquals("2", shown(0, 0));
        assertEquals("4", shown(0, 1));
        // A1 has no formula to reach a value through, so an error message appears. Its text is
        // kept and OK clicked, and then the newest dialog is cancelled once that click has been
        // handled.
        answer(goal("A1", "4", "A1"), d -> {
            said[0] = ((TextView) d.findViewById(R.id.IDC_MsgTxt)).getText().toString();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            new Handler(Looper.getMainLooper()).post(() -> ShadowDialog.getLatestDialog().cancel());
        });
        activity.onIndexSelected(0x1ba);
        // The refusal leaves A1 at the 2 found before.
        assertEquals(GoalSeekMessages.formulaErrors[0], said[0]);
        assertEquals("2", shown(0, 0));
    }
}
