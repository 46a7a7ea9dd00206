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
import org.robolectric.shadows.ShadowLooper;

/** Step 14: Format > Data (Sort, filters, form, validation, text to columns, goal seek) and AutoSum. */
@RunWith(RobolectricTestRunner.class)
public class DataMenuTest extends AppDriver {

    // ---- helpers: the dialogs' own views ----

    /** A dialog answer: fill runs once the dialog is laid out, then the button is clicked. */
    private Consumer<AlertDialog> dialog(Consumer<AlertDialog> fill, int button) {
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
        StringBuilder out = new StringBuilder();
        for (int r = 0; r <= last; r++) out.append(r == 0 ? "" : ",").append(shown(r, col));
        return out.toString();
    }

    // ---- Sort ----

    @Test
    public void sortOrdersRowsByTheKeysAndUndoTakesItBack() {
        type("Name", "Qty", null, "pear", "3", null, "apple", "10", null, "fig", "3", null, "kiwi", "=LEN(A5)");
        select(1, 1, 1, 1);
        answer(dialog(d -> {
            check(d, R.id.IDC_SrtHdr, true);
            pick(d, R.id.IDC_SrtBy1, 1);
            pick(d, R.id.IDC_SrtAD1, 1);
            pick(d, R.id.IDC_SrtBy2, 1);
        }, DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b2);
        assertEquals("Name,apple,kiwi,fig,pear", column(0, 4));
        assertEquals("Qty,10,4,3,3", column(1, 4));
        assertTrue(shown().contains("B3 =LEN(A3);"));
        activity.onIndexSelected(0x82);
        assertEquals("Name,pear,apple,fig,kiwi", column(0, 4));
        assertEquals("4", shown(4, 1));
    }

    // ---- Goal Seek ----

    private Consumer<AlertDialog> goal(String set, String value, String changing) {
        return dialog(d -> {
            put(d, R.id.IDC_Gs1SVl, set);
            put(d, R.id.IDC_Gs1TVl, value);
            put(d, R.id.IDC_Gs1CVl, changing);
        }, DialogInterface.BUTTON_POSITIVE);
    }

    private Consumer<AlertDialog> status(int button) {
        return d -> {
            said[0] = ((TextView) d.findViewById(R.id.IDC_Gs2SSt)).getText().toString();
            d.getButton(button).performClick();
        };
    }

    @Test
    public void goalSeekFindsTheValueOkKeepsItCancelRestores() {
        type("1", "=A1*A1+1");
        answer(goal("B1", "17", "A1"), status(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1ba);
        assertEquals(GoalSeekStatusMessages.foundSolutionMessages[0], said[0]);
        assertEquals("4", shown(0, 0));
        assertEquals("17", shown(0, 1));
        answer(goal("B1", "-5", "A1"), status(DialogInterface.BUTTON_NEGATIVE));
        activity.onIndexSelected(0x1ba);
        assertEquals(GoalSeekStatusMessages.notFoundSolutionMessages[0], said[0]);
        assertEquals("4", shown(0, 0));
        assertEquals("17", shown(0, 1));
    }

    // ---- AutoFilter, Show All, Advanced Filter ----

    /** Fruit and Qty headings over five records (fig has no Qty). */
    private void fruit() {
        type("Fruit", "Qty", null, "apple", "5", null, "pear", "12", null, "apple", "7", null, "fig", null, "kiwi", "3");
    }

    /** Taps the AutoFilter drop-down of list column c and picks the entry item of its list. */
    private void filterBy(int c, String item) {
        pickFromList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), item);
        android.graphics.Rect heading = new android.graphics.Rect();
        Position cell = new Position();
        cell.yLow = cell.yHigh = c;
        Evaluator.rangeBounds(cell, heading);
        tap(heading.right - 3, heading.bottom - 3);
    }

    private void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
        SystemClock.sleep(600);
    }

    /** Picks the entry item of the next drop-down list that opens after before. */
    private void pickFromList(PopupWindow before, String item) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            int tries;
            public void run() {
                PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (p == null || p == before || !p.isShowing()) {
                    if (++tries > 100) throw new AssertionError("no list for " + item);
                    main.post(this);
                    return;
                }
                ViewGroup list = (ViewGroup) ((ViewGroup) p.getContentView()).getChildAt(0);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) {
                        list.getChildAt(i).performClick();
                        return;
                    }
                }
                throw new AssertionError(item);
            }
        });
    }

    /** Which of rows 1..last are hidden, as a string of h and -. */
    private String hidden(int last) {
        StringBuilder out = new StringBuilder();
        for (int r = 1; r <= last; r++) out.append(rowHeight(r) == 0 ? 'h' : '-');
        return out.toString();
    }

    @Test
    public void autoFilterHidesRowsShowAllAndUndoBringThemBack() {
        fruit();
        select(0, 0, 0, 0);
        activity.onIndexSelected(0x1b4);
        assertEquals(2, sheet().objects.size());
        filterBy(0, "apple");
        assertEquals("-h-hh", hidden(5));
        filterBy(1, "(Blanks)");
        assertEquals("hhhhh", hidden(5));
        activity.onIndexSelected(0x1b5);
        assertEquals("-----", hidden(5));
        activity.onIndexSelected(0x82);
        assertEquals("hhhhh", hidden(5));
        activity.onIndexSelected(0x1b4);
        assertEquals(0, sheet().objects.size());
        assertEquals("-----", hidden(5));
    }

    @Test
    public void advancedFilterHidesRowsFailingEveryCriteriaRow() {
        fruit();
        enter(0, 3, "Fruit");
        enter(0, 4, "Qty");
        enter(1, 3, "apple");
        enter(1, 4, ">6");
        enter(2, 3, "p*");
        select(2, 0, 2, 0);
        answer(dialog(d -> put(d, R.id.IDC_AdvCrt, "D1:E3"), DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b6);
        assertEquals("h--hh", hidden(5));
        activity.onIndexSelected(0x1b5);
        assertEquals("-----", hidden(5));
    }

    // ---- Text to Columns ----

    private final Consumer<AlertDialog> next = dialog(d -> { }, DialogInterface.BUTTON_POSITIVE);

    @Test
    public void textToColumnsSplitsAtTheSeparatorsAndUndoJoinsAgain() {
        type("a,b,c", null, "1,\"x,y\",3", null, "d,,e");
        select(0, 0, 2, 0);
        answer(dialog(d -> pick(d, R.id.IDC_Tc1Lst, 0), DialogInterface.BUTTON_POSITIVE),
                dialog(d -> {
                    check(d, R.id.IDC_Tc2Tab, false);
                    check(d, R.id.IDC_Tc2Com, true);
                }, DialogInterface.BUTTON_POSITIVE),
                next);
        activity.onIndexSelected(0x1b9);
        assertEquals("a,1,d", column(0, 2));
        assertEquals("b,x,y,", column(1, 2));
        assertEquals("c,3,e", column(2, 2));
        assertEquals(1, ((CellState2) sheet().blocks.get(3)).cellValue.kind);
        activity.onIndexSelected(0x82);
        assertEquals("a,b,c,1,\"x,y\",3,d,,e", column(0, 2));
        assertEquals(",,", column(1, 2));
    }

    // ---- Form ----

    private static void click(AlertDialog d, int id) {
        d.findViewById(id).performClick();
    }

    @Test
    public void formEditsAndAddsRecordsAsOneUndoStep() {
        type("Name", "Qty", null, "pear", "3", null, "apple", "10");
        select(0, 0, 0, 0);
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
        activity.onIndexSelected(0x1b7);
        assertEquals("Name,pear,apple,fig", column(0, 3));
        assertEquals("Qty,4,10,7", column(1, 3));
        activity.onIndexSelected(0x82);
        assertEquals("Name,pear,apple,", column(0, 3));
        assertEquals("Qty,3,10,", column(1, 3));
    }

    // ---- Validation ----

    /** Data > Validation over rows r1..r2 of column c: type, operator, minimum, maximum, error style. */
    private void validate(int r1, int r2, int c, int type, int operator, String min, String max, int style) {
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
        validate(0, 4, 1, 1, 0, "1", "10", 0);
        assertEquals("5", enter(0, 1, "5"));
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("", enter(1, 1, "20"));
        assertEquals(SpreadsheetMessages.invalidValueMessages2[0], said[0]);
        answer(box(DialogInterface.BUTTON_POSITIVE));
        enter(2, 1, "2.5");
        assertTrue(Global.sEditView.hasFocus());
        assertEquals("", shown(2, 1));
        activity.onIndexSelected(0x1c1);
        validate(0, 0, 2, 3, 0, "a,b,c", "", 0);
        select(0, 0, 0, 0);
        enter(0, 2, "b");
        assertTrue(sheet().styleCache.dirty);
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.graphics.Rect cell = new android.graphics.Rect();
        Position c1 = new Position();
        c1.yLow = c1.yHigh = 2;
        Evaluator.rangeBounds(c1, cell);
        pickFromList(before, "c");
        tap(cell.right + cell.height() / 2, cell.centerY());
        assertEquals("c", shown(0, 2));
        activity.onIndexSelected(0x82);
        assertEquals("b", shown(0, 2));
    }

    // ---- AutoSum ----

    @Test
    public void autoSumPutsTheSumOfTheNumbersAboveIntoTheEntry() {
        type("text", null, "1", null, "2.5", null, "=A2*2");
        select(4, 0, 4, 0);
        activity.findViewById(R.id.toolbar_autosum).performClick();
        assertEquals("=SUM(A2:A4)", Global.sEditView.getText().toString());
        activity.onIndexSelected(0x1c2);
        assertEquals("5.5", shown(4, 0));
    }
}
