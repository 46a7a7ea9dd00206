/*
 * Drives the real activity under Robolectric to check typing: values and formulas entered through
 * the formula bar, their formatting, operators, functions, errors, recalculation and Undo. Every
 * helper works on the document at the current undo index and on the formula of its active sheet,
 * and reads both afresh on each call. select() writes the selection straight into that sheet as a
 * grid touch would, type() and key() act on the bar, and enter() chains them and reads back what
 * shown() finds after a full draw of the grid. Message boxes are answered by runnables that
 * answerNext() posts ahead of the action that opens them.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Typing values and formulas through the formula bar, the formula engine, Undo of typing. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    MainActivity activity;
    /**
     * Text of the last box answered by answerNext(); a test sets it to null first so a new message
     * can be told from an old one.
     */
    String message;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    DocumentEntry doc() {
        // The document in use is the undo stack's entry at sUndoIndex; it is looked up on every
        // call rather than kept, so it follows any change of that index.
        return (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
    }

    Formula sheet() {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
    }

    /** The selection a touch on the grid leaves (rows r1..r2, columns c1..c2, active cell r1, c1). */
    void select(int r1, int c1, int r2, int c2) {
        Formula f = sheet();
        // anchor.x is the row and anchor.y the column; dirtyRange carries the selected rows in x
        // and the columns in y.
        f.anchor.x = r1;
        f.anchor.y = c1;
        f.dirtyRange.xLow = r1;
        f.dirtyRange.xHigh = r2;
        f.dirtyRange.yLow = c1;
        f.dirtyRange.yHigh = c2;
    }

    /** Touches the formula bar and types text into it. */
    void type(String text) {
        EditView edit = Global.sEditView;
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        edit.setText(text);
    }

    void key(int code) {
        Global.sEditView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Idling runs anything the key posted, including an answer queued by answerNext(), before
        // the caller reads results.
        ShadowLooper.idleMainLooper();
    }

    /** Selects row r, column c (0-based), types text and presses Enter; returns what the cell shows. */
    String enter(int r, int c, String text) {
        select(r, c, r, c);
        type(text);
        key(KeyEvent.KEYCODE_ENTER);
        return shown(r, c);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next message box gets OK, and its text goes to message. */
    void answerNext() {
        // The answer is queued rather than run now because the box does not exist yet; the looper
        // runs it after the typing or key press that opens the box.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
            message = String.valueOf(((TextView) box.findViewById(R.id.IDC_MsgTxt)).getText());
            box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
    }

    /** The text the grid draws in row r, column c ("" for none). */
    String shown(int r, int c) {
        View grid = Global.sToolbarView;
        // The cell is read only after a full drawing pass over the grid, into a throwaway bitmap;
        // sizes are raised to at least 1 because a bitmap cannot be 0 pixels wide or high.
        grid.draw(new Canvas(Bitmap.createBitmap(Math.max(grid.getWidth(), 1), Math.max(grid.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        int[] pos = new int[1];
        if (!Evaluator.findCell(sheet().blocks, r, c, pos)) {
            return "";
        }
        CellState2 cell = (CellState2) sheet().blocks.get(pos[0]);
        // Cells with flags below 3 have their value formatted by formatCell; other cells show
        // their stored text as it is.
        String text = cell.flags < 3 ? Evaluator.formatCell(Global.sUndoIndex, doc().activeIndex, cell) : cell.text;
        return text == null ? "" : text;
    }

    /** Each formula typed into its own cell of column K shows the expected text. */
    void check(String... formulaThenShown) {
        for (int i = 0; i < formulaThenShown.length; i += 2) {
            // Pair k (i = 2k) lands in row 40 + 2k of column K, that is rows 40, 42, 44 and on; a
            // second call starts again at row 40 and replaces the first call's formulas.
            assertEquals(formulaThenShown[i], formulaThenShown[i + 1], enter(40 + i, 10, formulaThenShown[i]));
        }
    }

    @Test
    public void typedValuesShowFormatted() {
        check("1234.5", "1234.5", "abc", "abc", "'12", "12", "true", "TRUE", "1/2/2020", "01/02/2020",
                "10:30", "10:30", "12.5%", "12.50%", "$5", "$5.00", "1,234", "1,234", "-7", "-7");
    }

    @Test
    public void formulaShowsValueAndBarShowsFormula() {
        assertEquals("3", enter(0, 0, "=1+2"));
        select(0, 0, 0, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("=1+2", Global.sEditView.getText().toString());
    }

    @Test
    public void entryToolbar() {
        enter(0, 0, "1");
        enter(1, 0, "2");
        enter(2, 0, "3");
        select(0, 0, 0, 0);
        type("99");
        // Cancel drops the typed 99 and leaves A1 at 1; OK then commits =A2+A3 = 2 + 3 = 5, and
        // the anchor shows the active cell stays on row 0.
        click(R.id.toolbar_cancel);
        assertEquals("1", shown(0, 0));
        type("=A2+A3");
        click(R.id.toolbar_ok);
        assertEquals("5", shown(0, 0));
        assertEquals(0, sheet().anchor.x);
        select(0, 1, 2, 1);
        type("=A1*10");
        // Fill enters the formula into all of B1:B3 with relative references: B1 = A1 × 10 = 50
        // (A1 is now 5), B2 = 20, B3 = 30.
        click(R.id.toolbar_fill);
        assertEquals("50 20 30", shown(0, 1) + " " + shown(1, 1) + " " + shown(2, 1));
        select(0, 2, 2, 2);
        type("=A1:A3*(A1:A3<5)");
        click(R.id.toolbar_array);
        assertEquals("0 2 3", shown(0, 2) + " " + shown(1, 2) + " " + shown(2, 2));
        select(1, 2, 1, 2);
        answerNext();
        type("7");
        // Typing into C2, one cell of that array, is refused with the arrayMessages entry for
        // sTouchState, and the bar loses focus.
        assertEquals(SpreadsheetMessages.arrayMessages[Global.sTouchState], message);
        assertTrue(!Global.sEditView.hasFocus());
        activity.onIndexSelected(0x82);
        assertEquals("7", enter(1, 2, "7"));
        select(3, 0, 3, 0);
        type("ab");
        Global.sEditView.setSelection(1);
        click(R.id.toolbar_newline);
        assertEquals("a\nb", Global.sEditView.getText().toString());
    }

    @Test
    public void errorValuesShow() {
        check("=1/0", "#DIV/0!", "=\"a\"+1", "#VALUE!", "=nosuchname", "#NAME?", "=INDEX(A1:A2,5)", "#REF!",
                "=NA()", "#N/A", "=SQRT(-1)", "#NUM!", "=A1:A2 B1:B2", "#NULL!");
    }

    @Test
    public void circularReferenceMarksCir() {
        enter(0, 0, "=B1");
        enter(0, 1, "=A1+1");
        shown(0, 0);
        // the grid draws "CIR" in its corner for this mark
        assertTrue(doc().readOnly && ((CellFormat) doc().cells.get(0)).isEditable());
    }

    @Test
    public void badEntryIsRefusedWithMessage() {
        enter(0, 0, "5");
        for (String bad : new String[] {"=1+", "=SUM(1,", "=1)", "=ABS(1,2)"}) {
            message = null;
            answerNext();
            assertEquals("5", enter(0, 0, bad));
            assertEquals(InputErrorStrings.invalidFormulaMessages[Global.sTouchState], message);
            assertEquals(bad, Global.sEditView.getText().toString());
            activity.onIndexSelected(0x1c1);
        }
    }

    @Test
    public void undoTakesBackTyping() {
        enter(0, 0, "5");
        enter(1, 0, "=A1*2");
        enter(0, 0, "7");
        assertEquals("14", shown(1, 0));
        MenuEntry edit = Global.sMenuItems[1];
        Evaluator.selectMenu(edit);
        assertEquals("Undo: Typing", edit.children[0].label);
        activity.onIndexSelected(0x82);
        assertEquals("5 10", shown(0, 0) + " " + shown(1, 0));
        click(R.id.toolbar_undo);
        // The toolbar Undo takes back the typing before that, so A2 loses its formula and shows
        // empty.
        assertEquals("5 ", shown(0, 0) + " " + shown(1, 0));
    }

    @Test
    public void operatorPrecedenceAndUnaryMinus() {
        enter(0, 0, "3");
        // -2^2 = 4 shows unary minus binds before ^; 2^3^2 = 64 shows ^ groups from the left,
        // (2^3)^2; "a"&1+2 = a3 shows & binds after +; 1<2=TRUE compares from the left, (1<2) =
        // TRUE.
        check("=-2^2", "4", "=2+3*4", "14", "=(2+3)*4", "20", "=2^3^2", "64", "=10-2-3", "5", "=-A1*-2", "6",
                "=\"a\"&1+2", "a3", "=1<2=TRUE", "TRUE", "=3>=3", "TRUE", "=2<>2", "FALSE", "=50%*4", "2");
        // a blank element against a text element of another array differs when the text is not empty
        enter(0, 1, "x");
        check("=SUMPRODUCT((C1:C2<>B1:B2)*1)", "1");
    }

    @Test
    public void formulaNumbersUsePointUnderCommaLocale() {
        Global.sDecimalSeparator = ',';
        Global.sGroupSeparator = '.';
        try {
            check("2,5", "2,5", "=2.5*2", "5");
        } finally {
            Global.sDecimalSeparator = '.';
            Global.sGroupSeparator = ',';
        }
    }

    /**
     * Under a day-first locale with another currency, typed dates, times and currency values show
     * in the locale's form, and a number shown before the locale changed is laid out again.
     */
    @Test
    public void typedDatesAndCurrencyShowInTheLocalesForm() {
        java.util.Locale before = java.util.Locale.getDefault();
        assertEquals("1234.5", enter(0, 0, "1234.5"));
        try {
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            activity.onConfigurationChanged(new android.content.res.Configuration(activity.getResources().getConfiguration()));
            assertEquals("1234,5", shown(0, 0));
            assertEquals("15.03.2021", enter(1, 0, "15.3.2021"));
            assertEquals("15.03.2021 12:30", enter(2, 0, "15.3.2021 12:30"));
            assertEquals("\u20ac12,50", enter(3, 0, "12,50 \u20ac"));
            assertEquals("\u20ac-3,25", enter(4, 0, "-3,25 \u20ac"));
        } finally {
            java.util.Locale.setDefault(before);
            activity.onConfigurationChanged(new android.content.res.Configuration(activity.getResources().getConfiguration()));
        }
    }

    @Test
    public void rangesAndReferencesAcrossSheets() {
        enter(0, 0, "1");
        enter(1, 1, "2");
        // Insert > Worksheet puts Sheet2 before Sheet1 and shows it.
        activity.onIndexSelected(0xa3);
        enter(0, 0, "10");
        doc().activeIndex = 1;
        Evaluator.activateSheet();
        // A1:B2 of Sheet1 sums 1 + 2 = 3; the 3-D range adds Sheet2's 10 and Sheet1's 1; a range
        // ending at INDIRECT("Sheet2!B2") is taken on Sheet2, giving 10 rather than 3.
        check("=SUM(A1:B2)", "3", "=Sheet2!A1*2", "20", "=SUM(Sheet2:Sheet1!A1)", "11", "=SUM(A:A)", "1",
                "=SUM(A1:INDIRECT(\"Sheet2!B2\"))", "10");
        doc().activeIndex = 0;
        Evaluator.activateSheet();
        enter(0, 0, "20");
        doc().activeIndex = 1;
        Evaluator.activateSheet();
        // Row 42 of column K holds the second checked formula, =Sheet2!A1*2, which follows
        // Sheet2's A1 from 10 to 20 and shows 40.
        assertEquals("40", shown(42, 10));
    }

    @Test
    public void errorsPropagate() {
        enter(0, 0, "=1/0");
        check("=A1+1", "#DIV/0!", "=SUM(A1:A3)", "#DIV/0!", "=ISERROR(A1)", "TRUE", "=IF(TRUE,1,A1)", "1",
                "=NA()+(1/0)", "#N/A");
    }

    @Test
    public void dependentsRecalculateInOrder() {
        // D1 is entered before the E3 and F1 it depends on; F1 = 5 gives E3 = 10 and D1 = 11, and
        // F1 = 6 must update E3 to 12 before D1 becomes 13.
        enter(0, 3, "=E3+1");
        enter(2, 4, "=F1*2");
        enter(0, 5, "5");
        assertEquals("11", shown(0, 3));
        enter(0, 5, "6");
        assertEquals("13", shown(0, 3));
    }

    @Test
    public void functionsOfEachCategory() {
        enter(0, 0, "10");
        enter(1, 0, "20");
        enter(2, 0, "30");
        enter(0, 1, "a");
        enter(1, 1, "b");
        enter(2, 1, "c");
        // On A1:B3 = 10 a / 20 b / 30 c, approximate VLOOKUP of 25 stops at 20 and gives b, while
        // the exact one finds no 25; HLOOKUP of 10 matches column A and takes its third row, 30;
        // ROW(C5) + COLUMNS(A1:D2) = 5 + 4; MOD follows the divisor's sign, INT rounds down and
        // TRUNC toward zero.
        check("=IF(AND(TRUE,1>2),\"x\",NOT(OR(0,0)))", "TRUE", "=FALSE()", "FALSE",
                "=ROUND(2.345,2)", "2.35", "=MOD(-3,2)", "1", "=INT(-2.5)", "-3", "=TRUNC(-2.5)", "-2",
                "=MID(\"hello\",2,3)", "ell", "=SUBSTITUTE(\"aaa\",\"a\",\"b\",2)", "aba", "=TRIM(\"  a  b \")", "a b",
                "=FIND(\"l\",\"hello\")", "3", "=EXACT(\"a\",\"A\")", "FALSE", "=REPT(\"ab\",2)", "abab",
                "=ISNUMBER(\"1\")", "FALSE", "=TYPE(\"a\")", "2", "=ISBLANK(Z1)", "TRUE",
                "=VLOOKUP(25,A1:B3,2)", "b", "=VLOOKUP(25,A1:B3,2,FALSE)", "#N/A", "=HLOOKUP(10,A1:B3,3)", "30",
                "=INDEX(A1:B3,3,2)", "c", "=MATCH(20,A1:A3,0)", "2", "=CHOOSE(2,\"x\",\"y\")", "y",
                "=ROW(C5)+COLUMNS(A1:D2)", "9");
    }
}
