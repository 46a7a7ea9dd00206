/*
 * Drives the app under Robolectric through the AppDriver helpers. Each test writes fixture files
 * into dir, picks menu entries by index through activity.onIndexSelected and queues answers to the
 * dialogs those entries raise with answer. It then checks the window title, the cells listed by
 * shown(), the bytes written or the recent-file list. The size of Global.sUndoStack serves as the
 * count of open books and starts at 1, so refused opens and saves are shown to leave it unchanged.
 * Global statics such as sTouchState outlive a test, so any test that changes one restores it.
 */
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

/** File > New, Open, Recent, Close, Save, Save As and Exit, and the file formats. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest extends AppDriver {
    // ---- the jobs ----

    @Test
    public void openReadsACsvFileAsTyped() throws Exception {
        // The CSV holds a formula, a quoted field containing a comma and CRLF row ends; after
        // opening, B1 still shows =A1 as typed rather than a computed value.
        write("book.csv", "1,=A1,\"a,b\"\r\n3,TRUE,2.5\r\n");
        answerFile("book.csv", 1, false);
        activity.findViewById(R.id.toolbar_open).performClick();
        assertEquals("book.csv", activity.getTitle().toString());
        assertEquals("A1 1; B1 =A1; C1 a,b; A2 3; B2 TRUE; C2 2.5; ", shown());
        // A successful open puts the full path, not just the name, at the head of the recent list.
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
        // Counts the open books before the file is deleted, so the failed recent open can be shown
        // to add none.
        int open = Global.sUndoStack.size();
        assertTrue(csv.delete());
        // The error box is answered in advance; the missing file must be reported by its name
        // alone.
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
        // in Polish (language 16) too, whose message takes the one file name
        Global.sTouchState = 16;
        // The finally block puts the language back to 0 even when the assertion fails, so later
        // tests run in the default language.
        try {
            open("notes.dat", -1, DialogInterface.BUTTON_POSITIVE);
            assertEquals("File type not recognized\nnotes.dat", said[0]);
        } finally {
            Global.sTouchState = 0;
        }
    }

    @Test
    public void aTextFileHandedOverByAnIntentOpens() throws Exception {
        // Tab-separated, with a doubled quote inside quotes and a quoted line break; these must
        // come back as a"b and a two-line cell.
        File txt = write("q.txt", "1\t=A1\r\n\"a\"\"b\"\t\"two\nlines\"\r\n");
        // Clears the books so that the activity built with the VIEW intent holds only the opened
        // file; a text file yields one entry in doc().cells.
        Global.sUndoStack.clear();
        activity = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(txt))).setup().get();
        assertEquals("q.txt", activity.getTitle().toString());
        assertEquals("A1 1; B1 =A1; A2 a\"b; B2 two\nlines; ", shown());
        assertEquals(1, doc().cells.size());
    }

    /** Pocket Excel files hold every sheet: names, and formulas that refer to another sheet. */
    @Test
    public void pocketExcelKeepsEverySheetAndReferencesBetweenThem() {
        activity.onIndexSelected(0xa3);
        // Each sheet's formula refers to the other; the cells are captured once so that every
        // format's reopen is compared with the same text.
        type("=Sheet1!A1+1", "=Sheet2!A1*3");
        String cells = shown();
        // After each reopen the active sheet is still Sheet2, and entry 1 of doc().cells carries
        // the name Sheet1.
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
        // The expected sheet name is the file name without its extension, unlike the Pocket Excel
        // cases, which keep Sheet1.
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

    /**
     * Rows after an empty row, an IF whose skipped branch calls a function and the texts of an
     * array constant come back from Excel 2, 3 and 4 files, and the IF still recalculates.
     */
    @Test
    public void excel2To4KeepRowsAfterAGapJumpsAndArrayTexts() {
        for (int format : new int[] {7, 9, 11}) {
            // Each pass ends by closing its book, which leaves none open, so later passes start a
            // new book first; the first pass uses the default book.
            if (Global.sUndoStack.isEmpty())
                activity.onIndexSelected(0x6e);
            // null ends a row, so row 2 stays empty and row 3 holds 3, the IF and a join of the
            // array's text and number.
            type("0.123456789", null, null, "3", "=IF(A3>0,ABS(A3),A3*10)", "=INDEX({\"ab\",7},1,1)&INDEX({\"ab\",7},1,2)");
            String cells = shown();
            saveAs("j" + format + ".xls", FileSaver.headerTable[format]);
            activity.onIndexSelected(0x71);
            open("j" + format + ".xls", 0);
            assertEquals(format + "", cells, shown());
            // -4 in A3 makes the IF take its other branch: -4*10 gives -40, proving the saved IF
            // still recalculates.
            enter(2, 0, "-4");
            assertEquals(format + "", "-40", shown(2, 1));
            // The edit makes the close ask to save; the neutral answer closes the book without
            // saving, as the close test shows.
            answer(box(DialogInterface.BUTTON_NEUTRAL));
            activity.onIndexSelected(0x71);
        }
    }

    @Test
    public void saveAsCsvThenOpenIt() throws Exception {
        type("1", "=A1", "a,b", null, "3", "TRUE", "2.5");
        // The raw 10 selects CSV, yet the book's format then reads 2, so the dialog's type number
        // and doc().format use different numberings.
        saveAs("book", 10);
        File csv = new File(dir, "book.csv");
        // The file holds B1's value 1 rather than its formula, quotes the field that contains a
        // comma and ends every row with CRLF.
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
        // Save on a book never saved opens the Save As dialog; the queued answer names it tabs and
        // the file gets the .txt extension.
        answerFile("tabs", 11, true);
        activity.onIndexSelected(0x72);
        File txt = new File(dir, "tabs.txt");
        assertEquals("x\t2\r\n\ty\r\n", text(txt));
        // Ctrl+Home moves to A1, so the next typed value replaces x and leaves the other cells as
        // they were.
        activity.onKeyDown(KeyEvent.KEYCODE_MOVE_HOME, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME, 0, KeyEvent.META_CTRL_ON));
        type("z");
        assertTrue(doc().dirty);
        // The second save writes to tabs.txt with no dialog and clears the dirty flag.
        activity.findViewById(R.id.toolbar_save).performClick();
        assertEquals("z\t2\r\n\ty\r\n", text(txt));
        assertFalse(doc().dirty);
    }

    @Test
    public void closeAsksToSaveChangesAndExitClosesEveryBook() {
        type("5");
        // The negative answer cancels the close: the prompt names the book and one book stays
        // open.
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        activity.onIndexSelected(0x71);
        assertEquals("Do you want to save the changes you made to 'Book1'?", said[0]);
        assertEquals(1, Global.sUndoStack.size());
        answer(box(DialogInterface.BUTTON_NEUTRAL));
        activity.onIndexSelected(0x71);
        assertEquals(0, Global.sUndoStack.size());
        // Two new books, then an edit, so the exit that follows must close both and finish the
        // activity.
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
        // Drawing with no book open must complete; the pixels are not checked.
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
        // Refusing the warning about the other sheets writes no file and leaves the format at 0.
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
        // Records the name the Save dialog proposes, then presses OK; it should be t.xls, with
        // format 7.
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
        // Two answers are queued, one for the Save As dialog and one for the message that follows
        // it.
        saveAs("b.csv", 10, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE);
        assertEquals("You cannot save this file with the same name as another open file", said[0]);
        assertEquals("Book2", doc().path);
    }

    @Test
    public void aPasswordProtectedPocketExcelFileIsRefused() throws Exception {
        // A six-byte file that the reader rejects as password protected; the default book stays
        // the only one open.
        Files.write(new File(dir, "secret.pxl").toPath(), new byte[] {9, 0x0e, 0x01, 5, 0, 47});
        open("secret.pxl", 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("This file is password protected", said[0]);
        assertEquals(1, Global.sUndoStack.size());
        assertEquals("Book1", activity.getTitle().toString());
    }

}
