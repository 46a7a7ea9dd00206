/*
 * Round-trips one sheet feature at a time through xlsx: the feature is made through menus and
 * dialogs, then reopen() saves the workbook as xlsx, closes it and opens it again, and the result
 * is checked. Dialogs are answered by Consumers passed to answer(). later() delays such an answer
 * until the dialog is up. tap() turns a cell into grid pixels so that links can be followed by
 * touch. The SHA-512 test edits the saved sheet XML before opening it.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** What an xlsx file keeps besides cells and styles: comments, sheet protection, hyperlinks (Save As, Close, Open). */
@RunWith(RobolectricTestRunner.class)
public class XlsxKeepsTest extends AppDriver {

    // ---- helpers of this class ----

    /** A dialog answer that runs after the dialog has laid out. */
    Consumer<AlertDialog> later(Consumer<AlertDialog> action) {
        // The returned answer does nothing at once but posts the action, so it runs on a later
        // looper pass with the dialog already shown.
        return d -> new Handler(Looper.getMainLooper()).post(() -> action.accept(d));
    }

    /** The dialog's answer: text typed in field id, then OK. */
    /** Save As xlsx, Close, File > Open of the file. */
    void reopen(String name) {
        saveAs(name, FileSaver.headerTable[19]);
        activity.onIndexSelected(0x71);
        // Closing the only workbook must empty the undo stack, so what follows comes only from the
        // file.
        assertEquals(0, Global.sUndoStack.size());
        open(name, 0);
        assertEquals(19, doc().format);
    }

    /** A finger taps cell (r, c) of the grid, long after any other tap. */
    void tap(int r, int c) {
        Global.sLastTouchTime = 0;
        SystemClock.sleep(600);
        int x = Global.sSheetModel.rowHeaderRight;
        // x starts at the right edge of the row headers, adds each column's adjusted size from the
        // first visible column up to c, then half of c, giving the cell's centre.
        for (int k = sheet().visibleRange.yLow; k < c; k++) x += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, k);
        x += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, c) / 2;
        int y = Global.sSheetModel.colHeaderBottom;
        // y does the same down the rows from the first visible row, with sheet().widthOf giving
        // each row's extent.
        for (int k = sheet().visibleRange.xLow; k < r; k++) y += sheet().widthOf(k);
        y += sheet().widthOf(r) / 2;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    // ---- one round trip a part ----

    @Test
    public void commentComesBackForInsertCommentToEdit() {
        select(1, 1, 1, 1);
        // Two spaces inside the note show whether inner whitespace survives the round trip.
        answer(later(typed(R.id.IDC_ComTxt, "kept  note")));
        activity.onIndexSelected(0xac);
        String box = ((ShapeBuilder) sheet().objects.get(0)).bounds.toString();
        reopen("c.xlsx");
        int index = CellView.findCommentAt(1, 1);
        assertTrue(index >= 0);
        ShapeBuilder note = (ShapeBuilder) sheet().objects.get(index);
        assertEquals(box, note.bounds.toString());
        String[] edit = new String[1];
        select(1, 1, 1, 1);
        answer(later(d -> {
            edit[0] = ((TextView) d.findViewById(R.id.IDC_ComTxt)).getText().toString();
            typed(R.id.IDC_ComTxt, "edited").accept(d);
        }));
        activity.onIndexSelected(0xac);
        // Insert Comment on a cell that has a note opens it with the kept text; the unchanged
        // index and the new label show the note was edited in place rather than a second one
        // added.
        assertEquals("kept  note", edit[0]);
        assertEquals(index, CellView.findCommentAt(1, 1));
        assertEquals("edited", note.label);
    }

    @Test
    public void protectedSheetStaysProtectedWithItsPassword() {
        enter(0, 0, "1");
        protect("pw");
        reopen("p.xlsx");
        assertTrue(sheet().isWrapped());
        answer(box(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", enter(0, 0, "9"));
        // The entry is refused, A1 stays 1, and the box answered with its positive button carried
        // the first cell-protected message.
        assertEquals(SpreadsheetMessages.cellProtectedMessages[0], said[0]);
        said[0] = null;
        unprotect("bad", "pw");
        assertEquals("9", enter(0, 0, "9"));
    }

    /** A sheet protected with the newer SHA-512 hash of "pw" (salt and hash worked out apart) asks for that password. */
    @Test
    public void aSheetProtectedBySha512AsksForItsPassword() throws Exception {
        enter(0, 0, "1");
        protect("other");
        saveAs("s.xlsx", FileSaver.headerTable[19]);
        activity.onIndexSelected(0x71);
        // the legacy hash of the sheet put in its newer form
        File file = new File(dir, "s.xlsx");
        File copy = new File(dir, "sha.xlsx");
        try (ZipFile zip = new ZipFile(file); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("xl/worksheets/sheet1.xml")) {
                    // The hex password attribute is replaced by SHA-512 attributes, so the sheet
                    // is now protected by a hash the app did not write.
                    data = new String(data, StandardCharsets.UTF_8).replaceFirst("password=\"[0-9A-F]+\"",
                            "algorithmName=\"SHA-512\" hashValue=\"npo10IDnmr0qOmFHs25fRsRCdM8+IwOXR66fz2VIVsDB90pgc6DgnvnVd7YQPdDyFqiNIOLpCTvSAIfcU0p1hA==\""
                            + " saltValue=\"c2FsdHNhbHRzYWx0c2FsdA==\" spinCount=\"100000\"").getBytes(StandardCharsets.UTF_8);
                }
                // Each entry is copied under a new ZipEntry that holds only the name, so
                // ZipOutputStream works out the sizes and checksum of the rewritten sheet1.xml
                // afresh.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        open("sha.xlsx", 0);
        assertTrue(sheet().isWrapped());
        // "other" belongs to the removed hash and "pw" to the new one.
        unprotect("other", "pw");
    }

    @Test
    public void hyperlinksToAPlaceAndAFileComeBack() throws Exception {
        File other = write("other.csv", "5,6\n");
        select(0, 0, 0, 0);
        answer(later(d -> {
            ((TextView) d.findViewById(R.id.IDC_HypRfD)).setText("Sheet1!C5");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        activity.onIndexSelected(0x151);
        select(2, 0, 2, 1);
        answer(later(d -> {
            ((TextView) d.findViewById(R.id.IDC_HypFlD)).setText(other.getPath());
            ((TextView) d.findViewById(R.id.IDC_HypRfD)).setText("B1");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        // A3:B3 (row 2, columns 0 to 1) links to B1 of the written csv file, while A1 already
        // links to the place Sheet1!C5.
        activity.onIndexSelected(0x151);
        reopen("h.xlsx");
        assertEquals(2, sheet().dataRanges.size());
        Hyperlink file = (Hyperlink) sheet().dataRanges.get(1);
        assertEquals(other.getPath() + " B1 2,0:2,1", file.address + " " + file.subAddress + " "
                + file.range.xLow + "," + file.range.yLow + ":" + file.range.xHigh + "," + file.range.yHigh);
        tap(0, 0);
        // Tapping A1 follows its link and selects C5, row 4, column 2.
        assertEquals("4,2:4,2", sheet().dirtyRange.xLow + "," + sheet().dirtyRange.yLow + ":" + sheet().dirtyRange.xHigh + "," + sheet().dirtyRange.yHigh);
        tap(2, 1);
        // Tapping B3, inside the file link's range, opens other.csv and selects its B1, row 0,
        // column 1.
        assertEquals("other.csv", activity.getTitle().toString());
        assertEquals("0,1", sheet().dirtyRange.xLow + "," + sheet().dirtyRange.yLow);
    }
}
