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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Step 5: File > New, Open, Recent, Close, Save, Save As and Exit, and the file formats. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private MainActivity activity;
    private File dir;
    private final String[] said = new String[1];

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
    private String shown() {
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

    private DocumentEntry doc() {
        return (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
    }

    /**
     * Answers the dialogs the next command shows, in turn: each action runs on the first dialog
     * shown after the one before (posted before the command, GUIDE.md).
     */
    @SafeVarargs
    private final void answer(Consumer<AlertDialog>... actions) {
        next(ShadowDialog.getLatestDialog(), actions, 0);
    }

    private void next(Dialog before, Consumer<AlertDialog>[] actions, int i) {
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
    private Consumer<AlertDialog> box(int button) {
        return box -> {
            said[0] = ((TextView) box.findViewById(R.id.IDC_MsgTxt)).getText().toString();
            box.getButton(button).performClick();
        };
    }

    /** The file dialog's answer: type position (applied first, -1 keeps it), file name, OK. */
    private Consumer<AlertDialog> file(String name, int typePosition, boolean save) {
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
    private void answerFile(String name, int typePosition, boolean save, int... then) {
        Consumer<AlertDialog>[] all = new Consumer[then.length + 1];
        all[0] = file(name, typePosition, save);
        for (int i = 0; i < then.length; i++) all[i + 1] = box(then[i]);
        answer(all);
    }

    private void saveAs(String name, int typePosition, int... then) {
        answerFile(name, typePosition, true, then);
        activity.onIndexSelected(0x73);
    }

    private void open(String name, int typePosition, int... then) {
        answerFile(name, typePosition, false, then);
        activity.onIndexSelected(0x6f);
    }

    private File write(String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Types each text in the formula bar and enters it with OK, moving right after each, down at each null. */
    private void type(String... texts) {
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
    private String formatOf(int row, int col) {
        Formula f = ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
        return Evaluator.getFormatString(((CellFlags) doc().mergesCache.get(f.getCellStyle(row, col))).colSpan);
    }

    /** Widens column B as Format > Column > Width does (20 characters); gives its width. */
    private int widenColumnB() {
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
    private String boldB1(boolean border) {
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

    private String fontOfB1(boolean border) {
        Formula f = ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
        CellFlags style = (CellFlags) doc().mergesCache.get(f.getCellStyle(0, 1));
        FontStyle font = (FontStyle) doc().formatsCache.get(style.rowSpan);
        return font.weight + " " + font.size + (border ? " border " + style.bottomLeft.x : "");
    }

    /** Sets row 2 to 30 points as Format > Row > Height does; gives its height. */
    private int raiseRow2() {
        Position rows = new Position();
        rows.xLow = rows.xHigh = 1;
        Evaluator.setRowHeight(Global.sUndoIndex, doc().activeIndex, rows, 30);
        assertTrue(rowHeight(1) != rowHeight(2));
        return rowHeight(1);
    }

    private int rowHeight(int row) {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).formula.widthOf(row);
    }

    private int columnWidth(int col) {
        return SheetLayout.cellSize(Global.sUndoIndex, doc().activeIndex, col);
    }

    private String sheetName() {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).text;
    }

    // ---- the jobs ----

    @Test
    public void openReadsACsvFileAsTyped() throws Exception {
        write("book.csv", "1,=A1,\"a,b\"\r\n3,TRUE,2.5\r\n");
        answerFile("book.csv", 1, false);
        activity.findViewById(R.id.toolbar_open).performClick();
        assertEquals("book.csv", activity.getTitle().toString());
        assertEquals("A1 1; B1 =A1; C1 a,b; A2 3; B2 TRUE; C2 2.5; ", shown());
        assertEquals(new File(dir, "book.csv").getPath(), Global.sRecentNames[0]);
    }

    @Test
    public void recentReopensAFileAndReportsAMissingOne() throws Exception {
        File csv = write("r.csv", "7,8\r\n");
        open("r.csv", 1);
        activity.onIndexSelected(0x71);
        assertEquals(csv.getPath(), Global.sRecentNames[0]);
        activity.onIndexSelected(Evaluator.RECENT_FIRST);
        assertEquals("r.csv", activity.getTitle().toString());
        assertEquals("A1 7; B1 8; ", shown());
        activity.onIndexSelected(0x71);
        int open = Global.sUndoStack.size();
        assertTrue(csv.delete());
        answer(box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(Evaluator.RECENT_FIRST);
        assertEquals("Unable to open input file\nr.csv", said[0]);
        assertEquals(open, Global.sUndoStack.size());
    }

    @Test
    public void anUnknownTypeIsReportedAndLeavesTheBooksAsTheyWere() throws Exception {
        write("notes.dat", "1,2");
        open("notes.dat", -1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("File type not recognized\nnotes.dat", said[0]);
        assertEquals(1, Global.sUndoStack.size());
        assertEquals("Book1", activity.getTitle().toString());
    }

    @Test
    public void aTextFileHandedOverByAnIntentOpens() throws Exception {
        File txt = write("q.txt", "1\t=A1\r\n\"a\"\"b\"\t\"two\nlines\"\r\n");
        Global.sUndoStack.clear();
        activity = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(txt))).setup().get();
        assertEquals("q.txt", activity.getTitle().toString());
        assertEquals("A1 1; B1 =A1; A2 a\"b; B2 two\nlines; ", shown());
        assertEquals(1, doc().cells.size());
    }

    /**
     * Types a few cells, widens column B (column C keeps the standard width) (and raises row 2 where the format keeps row heights),
     * styles B1 (its border checked where the format's reader reads borders), saves them with Save As in the format given, closes the book, opens the file, compares.
     */
    private void roundTrip(String name, int format, String sheet, boolean rowHeights, boolean borders) {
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

    /** Pocket Excel files hold every sheet: names, and formulas that refer to another sheet. */
    @Test
    public void pocketExcelKeepsEverySheetAndReferencesBetweenThem() {
        activity.onIndexSelected(0xa3);
        type("=Sheet1!A1+1", "=Sheet2!A1*3");
        String cells = shown();
        for (int format : new int[] {3, 5}) {
            String name = "x" + format + ".pxl";
            saveAs(name, FileSaver.headerTable[format]);
            activity.onIndexSelected(0x71);
            open(name, 0);
            assertEquals(cells, shown());
            assertEquals("Sheet2", sheetName());
            assertEquals("Sheet1", ((CellFormat) doc().cells.get(1)).text);
        }
    }

    @Test
    public void pocketExcel1RoundTrip() {
        roundTrip("p1.pxl", 3, "Sheet1", true, false);
    }

    @Test
    public void pocketExcel2RoundTrip() {
        roundTrip("p2.pxl", 5, "Sheet1", true, true);
    }

    /** An Excel 2 to 4 worksheet holds one sheet, named after the file. */
    @Test
    public void excel2RoundTrip() {
        roundTrip("e2.xls", 7, "e2", false, false);
    }

    @Test
    public void excel3RoundTrip() {
        roundTrip("e3.xls", 9, "e3", true, false);
    }

    @Test
    public void excel4RoundTrip() {
        roundTrip("e4.xls", 11, "e4", true, false);
    }

    @Test
    public void saveAsCsvThenOpenIt() throws Exception {
        type("1", "=A1", "a,b", null, "3", "TRUE", "2.5");
        saveAs("book", 10);
        File csv = new File(dir, "book.csv");
        assertEquals("1,1,\"a,b\"\r\n3,TRUE,2.5\r\n", text(csv));
        assertEquals(2, doc().format);
        assertEquals("book.csv", activity.getTitle().toString());
        assertEquals(csv.getPath(), Global.sRecentNames[0]);
        activity.onIndexSelected(0x71);
        open("book.csv", 1);
        assertEquals("A1 1; B1 1; C1 a,b; A2 3; B2 TRUE; C2 2.5; ", shown());
    }

    @Test
    public void saveOnANewBookGoesToSaveAsThenSavesInPlace() throws Exception {
        type("x", "2", null, "", "y");
        answerFile("tabs", 11, true);
        activity.onIndexSelected(0x72);
        File txt = new File(dir, "tabs.txt");
        assertEquals("x\t2\r\n\ty\r\n", text(txt));
        activity.onKeyDown(KeyEvent.KEYCODE_MOVE_HOME, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME, 0, KeyEvent.META_CTRL_ON));
        type("z");
        assertTrue(doc().dirty);
        activity.findViewById(R.id.toolbar_save).performClick();
        assertEquals("z\t2\r\n\ty\r\n", text(txt));
        assertFalse(doc().dirty);
    }

    @Test
    public void closeAsksToSaveChangesAndExitClosesEveryBook() {
        type("5");
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        activity.onIndexSelected(0x71);
        assertEquals("Do you want to save the changes you made to 'Book1'?", said[0]);
        assertEquals(1, Global.sUndoStack.size());
        answer(box(DialogInterface.BUTTON_NEUTRAL));
        activity.onIndexSelected(0x71);
        assertEquals(0, Global.sUndoStack.size());
        activity.onIndexSelected(0x6e);
        activity.onIndexSelected(0x6e);
        type("6");
        answer(box(DialogInterface.BUTTON_NEUTRAL));
        activity.onIndexSelected(0x81);
        assertEquals(0, Global.sUndoStack.size());
        assertTrue(activity.isFinishing());
    }

    /** With the last book closed the window draws an empty grey sheet area and names no book. */
    @Test
    public void closingTheLastBookLeavesAnEmptyWindowUntilNewOrOpen() throws Exception {
        activity.onIndexSelected(0x71);
        assertEquals(0, Global.sUndoStack.size());
        android.view.View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals("Spreadsheet", activity.getTitle().toString());
        write("n.csv", "3");
        open("n.csv", 1);
        assertEquals("n.csv", activity.getTitle().toString());
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aOneSheetTypeAsksBeforeDroppingTheOtherSheets() throws Exception {
        activity.onIndexSelected(0xa3);
        type("9");
        saveAs("two", 10, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SpreadsheetMessages.multiSheetSaveMessages[0], said[0]);
        assertFalse(new File(dir, "two.csv").exists());
        assertEquals(0, doc().format);
        saveAs("two", 10, DialogInterface.BUTTON_POSITIVE);
        assertEquals("9\r\n", text(new File(dir, "two.csv")));
    }

    /** A template opens as itself; Save offers its workbook type and name, the template stays. */
    @Test
    public void saveOnATemplateGoesToSaveAsWithItsWorkbookType() throws Exception {
        type("4");
        saveAs("t.xlt", FileSaver.headerTable[8]);
        activity.onIndexSelected(0x71);
        open("t.xlt", 0);
        assertEquals(8, doc().format);
        answer(d -> {
            said[0] = ((TextView) d.findViewById(R.id.IDC_SavFVl)).getText().toString();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        activity.onIndexSelected(0x72);
        assertEquals("t.xls", said[0]);
        assertEquals(7, doc().format);
        assertTrue(new File(dir, "t.xls").isFile());
    }

    @Test
    public void saveAsRefusesThePathOfAnotherOpenBook() throws Exception {
        write("b.csv", "1");
        open("b.csv", 1);
        activity.onIndexSelected(0x6e);
        saveAs("b.csv", 10, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE);
        assertEquals("You cannot save this file with the same name as another open file", said[0]);
        assertEquals("Book2", doc().path);
    }

    @Test
    public void aPasswordProtectedPocketExcelFileIsRefused() throws Exception {
        Files.write(new File(dir, "secret.pxl").toPath(), new byte[] {9, 0x0e, 0x01, 5, 0, 47});
        open("secret.pxl", 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("This file is password protected", said[0]);
        assertEquals(1, Global.sUndoStack.size());
        assertEquals("Book1", activity.getTitle().toString());
    }

}
