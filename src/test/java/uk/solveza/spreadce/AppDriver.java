package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: a fresh MainActivity with an empty folder for files, and the user's ways
 * of driving it: typing into cells, answering the modal dialogs a command shows, saving and
 * opening files through the file dialogs, and reading back what the sheet shows.
 */
public abstract class AppDriver {
    protected MainActivity activity;
    protected File dir;
    protected final String[] said = new String[1];

    @Before
    public void start() throws Exception {
        Global.sUndoStack.clear();
        Global.sUndoIndex = -1;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dir = Files.createTempDirectory("files").toFile();
        Global.sCurrentFilePath = dir.getPath();
    }

    // ---- helpers: typing, dialogs, what the sheet shows ----

    /** The cells of the active sheet as shown: "A1 text", "=formula" for formula cells. */
    protected String shown() {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList cells = ((CellFormat) doc.cells.get(doc.activeIndex)).formula.blocks;
        StringBuilder out = new StringBuilder();
        for (Object o : cells) {
            CellState2 cell = (CellState2) o;
            out.append((char) ('A' + cell.verticalAlign)).append(cell.horizontalAlign + 1).append(' ');
            out.append(cell.hasBinaryData() ? cell.getFormattedText(true)
                    : Evaluator.cellText(Global.sUndoIndex, doc.activeIndex, cell)).append("; ");
        }
        return out.toString();
    }

    protected DocumentEntry doc() {
        return (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
    }

    /**
     * Answers the dialogs the next command shows, in turn: each action runs on the first dialog
     * shown after the one before (posted before the command, GUIDE.md).
     */
    @SafeVarargs
    protected final void answer(Consumer<AlertDialog>... actions) {
        next(ShadowDialog.getLatestDialog(), actions, 0);
    }

    protected void next(Dialog before, Consumer<AlertDialog>[] actions, int i) {
        if (i == actions.length) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d == before || d == null || !d.isShowing()) {
                    main.post(this);
                    return;
                }
                next(d, actions, i + 1);
                actions[i].accept((AlertDialog) d);
            }
        });
    }

    /** A message box's answer: its text kept in said[0], then button. */
    protected Consumer<AlertDialog> box(int button) {
        return box -> {
            said[0] = ((TextView) box.findViewById(R.id.IDC_MsgTxt)).getText().toString();
            box.getButton(button).performClick();
        };
    }

    /** A dialog's answer: text into the field id, then OK. */
    protected Consumer<AlertDialog> typed(int id, String text) {
        return d -> {
            ((TextView) d.findViewById(id)).setText(text);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        };
    }

    /** Format > Sheet > Protect with password. */
    protected void protect(String password) {
        answer(typed(R.id.IDC_ProPTx, password));
        activity.onIndexSelected(0x1a0);
        assertTrue(sheet().isWrapped());
    }

    /** Format > Sheet > Unprotect refuses the wrong password with the app's message, then takes the right one. */
    protected void unprotect(String wrong, String right) {
        answer(typed(R.id.IDC_UnpPTx, wrong), box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1a0);
        assertEquals(SpreadsheetMessages.wrongPasswordMessages[0], said[0]);
        assertTrue(sheet().isWrapped());
        answer(typed(R.id.IDC_UnpPTx, right));
        activity.onIndexSelected(0x1a0);
        assertFalse(sheet().isWrapped());
    }

    /** The file dialog's answer: type position (applied first, -1 keeps it), file name, OK. */
    protected Consumer<AlertDialog> file(String name, int typePosition, boolean save) {
        return d -> {
            if (typePosition >= 0) ((Spinner) d.findViewById(save ? R.id.IDC_SavTVl : R.id.IDC_OpnTVl)).setSelection(typePosition);
            new Handler(Looper.getMainLooper()).post(() -> {
                ((TextView) d.findViewById(save ? R.id.IDC_SavFVl : R.id.IDC_OpnFVl)).setText(name);
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            });
        };
    }

    /** Answers the file dialog, then the message boxes after it with the buttons given. */
    @SuppressWarnings("unchecked")
    protected void answerFile(String name, int typePosition, boolean save, int... then) {
        Consumer<AlertDialog>[] all = new Consumer[then.length + 1];
        all[0] = file(name, typePosition, save);
        for (int i = 0; i < then.length; i++) all[i + 1] = box(then[i]);
        answer(all);
    }

    protected void saveAs(String name, int typePosition, int... then) {
        answerFile(name, typePosition, true, then);
        activity.onIndexSelected(0x73);
    }

    protected void open(String name, int typePosition, int... then) {
        answerFile(name, typePosition, false, then);
        activity.onIndexSelected(0x6f);
    }

    protected File write(String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    protected String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Types each text in the formula bar and enters it with OK, moving right after each, down at each null. */
    protected void type(String... texts) {
        for (String text : texts) {
            if (text == null) {
                activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                Formula f = ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
                for (int c = f.anchor.y; c > 0; c--)
                    activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                continue;
            }
            long t = SystemClock.uptimeMillis();
            Global.sEditView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            Global.sEditView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            Global.sEditView.setText(text);
            activity.onIndexSelected(0x1c2);
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Number format pattern of the cell at row, col of the active sheet. */
    protected String formatOf(int row, int col) {
        Formula f = ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
        return Evaluator.getFormatString(((CellFlags) doc().mergesCache.get(f.getCellStyle(row, col))).colSpan);
    }

    /** Widens column B as Format > Column > Width does (20 characters); gives its width. */
    protected int widenColumnB() {
        Position columns = new Position();
        columns.yLow = columns.yHigh = 1;
        SheetLayout.applyColumnWidth(columns, 20);
        assertTrue(columnWidth(1) != columnWidth(2));
        return columnWidth(1);
    }

    /**
     * Gives B1 a cell style with a bold 12-point font and a border, as the formatting commands of
     * a later step add them to the workbook's lists; gives B1's font (and border) as text.
     */
    protected String boldB1(boolean border) {
        FontStyle font = new FontStyle();
        FontStyle plain = (FontStyle) doc().formatsCache.get(0);
        font.name = plain.name;
        font.underlineBits = plain.underlineBits;
        font.weight = 700;
        font.styleBits = 1;
        font.size = 240;
        doc().formatsCache.add(font);
        CellFlags style = new CellFlags();
        style.setBitOne();
        style.rowSpan = doc().formatsCache.size() - 1;
        style.bottomLeft.x = 1;
        doc().mergesCache.add(style);
        Formula f = ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
        int[] at = new int[1];
        assertTrue(Evaluator.findCell(f.blocks, 0, 1, at));
        ((CellState2) f.blocks.get(at[0])).typeIndex = doc().mergesCache.size() - 1;
        return fontOfB1(border);
    }

    protected String fontOfB1(boolean border) {
        Formula f = ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
        CellFlags style = (CellFlags) doc().mergesCache.get(f.getCellStyle(0, 1));
        FontStyle font = (FontStyle) doc().formatsCache.get(style.rowSpan);
        return font.weight + " " + font.size + (border ? " border " + style.bottomLeft.x : "");
    }

    /** Sets row 2 to 30 points as Format > Row > Height does; gives its height. */
    protected int raiseRow2() {
        Position rows = new Position();
        rows.xLow = rows.xHigh = 1;
        Evaluator.setRowHeight(Global.sUndoIndex, doc().activeIndex, rows, 30);
        assertTrue(rowHeight(1) != rowHeight(2));
        return rowHeight(1);
    }

    protected int rowHeight(int row) {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).formula.widthOf(row);
    }

    protected int columnWidth(int col) {
        return SheetLayout.cellSize(Global.sUndoIndex, doc().activeIndex, col);
    }

    protected String sheetName() {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).text;
    }

    /**
     * Types a few cells, widens column B (column C keeps the standard width) (and raises row 2 where the format keeps row heights),
     * styles B1 (its border checked where the format's reader reads borders), saves them with Save As in the format given, closes the book, opens the file, compares.
     */
    protected void roundTrip(String name, int format, String sheet, boolean rowHeights, boolean borders) {
        type("1.5", "text", "=A1*2", null, "25%", "=SUM(A1:C1)", "TRUE");
        String cells = shown();
        int width = widenColumnB();
        int standard = columnWidth(2);
        int height = rowHeights ? raiseRow2() : rowHeight(1);
        String font = boldB1(borders);
        saveAs(name, FileSaver.headerTable[format]);
        assertEquals(format, doc().format);
        activity.onIndexSelected(0x71);
        assertEquals(0, Global.sUndoStack.size());
        open(name, 0);
        assertEquals(name, activity.getTitle().toString());
        assertEquals(format, doc().format);
        assertEquals(cells, shown());
        assertEquals(sheet, sheetName());
        assertEquals("0%", formatOf(1, 0));
        assertEquals(width, columnWidth(1));
        assertEquals(standard, columnWidth(2));
        assertEquals(height, rowHeight(1));
        assertEquals(font, fontOfB1(borders));
    }


    /** The active sheet's formula (cell store and selection) of the current book. */
    protected Formula sheet() {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
    }

    /** The selection a touch on the grid leaves (rows r1..r2, columns c1..c2, active cell r1, c1). */
    protected void select(int r1, int c1, int r2, int c2) {
        Formula f = sheet();
        f.anchor.x = r1;
        f.anchor.y = c1;
        f.dirtyRange.xLow = r1;
        f.dirtyRange.xHigh = r2;
        f.dirtyRange.yLow = c1;
        f.dirtyRange.yHigh = c2;
    }

    /** Selects row r, column c (0-based), types text in the formula bar and enters it; gives what the cell shows. */
    protected String enter(int r, int c, String text) {
        select(r, c, r, c);
        long t = SystemClock.uptimeMillis();
        Global.sEditView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Global.sEditView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Global.sEditView.setText(text);
        activity.onIndexSelected(0x1c2);
        ShadowLooper.idleMainLooper();
        return shown(r, c);
    }

    /** The text the grid draws in row r, column c ("" for none), after drawing the grid. */
    protected String shown(int r, int c) {
        android.view.View grid = Global.sToolbarView;
        grid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(grid.getWidth(), 1), Math.max(grid.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
        int[] pos = new int[1];
        if (!Evaluator.findCell(sheet().blocks, r, c, pos)) {
            return "";
        }
        CellState2 cell = (CellState2) sheet().blocks.get(pos[0]);
        String text = cell.flags < 3 ? Evaluator.formatCell(Global.sUndoIndex, doc().activeIndex, cell) : cell.text;
        return text == null ? "" : text;
    }
}
