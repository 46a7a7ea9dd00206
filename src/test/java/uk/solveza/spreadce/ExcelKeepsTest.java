package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What Save As keeps in Excel 5, 95 and 97 files: merged cells, frozen panes, zoom, protection, comments. */
@RunWith(RobolectricTestRunner.class)
public class ExcelKeepsTest extends AppDriver {

    /** The dialog's answer: text in field id, then OK, once what is queued has run. */
    /** Saves the book as name in format, closes it and opens the file again. */
    private void reopen(String name, int format) {
        saveAs(name, FileSaver.headerTable[format]);
        activity.onIndexSelected(0x71);
        open(name, 0);
        assertEquals(format, doc().format);
    }

    /** Freezes the panes above row 3 and left of column B. */
    private void freeze() {
        select(2, 1, 2, 1);
        activity.onIndexSelected(0x1b0);
    }

    /** Gives B2 the comment "a note" (Insert > Comment). */
    private void comment() {
        select(1, 1, 1, 1);
        answer(typed(R.id.IDC_ComTxt, "a note"));
        activity.onIndexSelected(0xac);
    }

    @Test
    public void excel97KeepsMergedCellsFrozenPanesZoomAndComments() {
        enter(2, 0, "merged");
        Position merged = new Position();
        merged.xLow = 2;
        merged.xHigh = 3;
        merged.yHigh = 1;
        sheet().mergedRanges.add(merged);
        freeze();
        activity.onIndexSelected(0x19a);
        comment();
        reopen("k97.xls", 17);
        Position back = (Position) sheet().mergedRanges.get(0);
        assertEquals("2 3 0 1", back.xLow + " " + back.xHigh + " " + back.yLow + " " + back.yHigh);
        assertTrue(sheet().isFlag8());
        assertEquals("2 1", sheet().viewport.right.start + " " + sheet().viewport.right.end);
        assertEquals(200, ((CellFormat) doc().cells.get(doc().activeIndex)).width);
        assertEquals("a note", ((ShapeBuilder) sheet().objects.get(CellView.findCommentAt(1, 1))).label);
    }

    @Test
    public void excel5KeepsFrozenPanesAndComments() {
        freeze();
        comment();
        reopen("k5.xls", 13);
        assertTrue(sheet().isFlag8());
        assertEquals("2 1", sheet().viewport.right.start + " " + sheet().viewport.right.end);
        assertEquals("a note", ((ShapeBuilder) sheet().objects.get(CellView.findCommentAt(1, 1))).label);
    }

    /** The sheet's default column width comes back whole from Excel 5 and 95, not in whole characters. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void excel5And95KeepTheDefaultColumnWidth() {
        // the measured font makes it 2340 (9.14 characters), as on a device
        int standard = columnWidth(0);
        for (int format : new int[] {13, 15}) {
            reopen("w" + format + ".xls", format);
            assertEquals(standard, columnWidth(0));
        }
    }

    /**
     * A protected sheet is written with PROTECT and the hash of its password (PASSWORD), which
     * the reopened sheet asks for.
     */
    @Test
    public void aProtectedSheetKeepsItsProtectionAndPasswordHash() throws Exception {
        enter(0, 0, "1");
        protect("pw");
        for (int format : new int[] {13, 17}) {
            saveAs("p" + format + ".xls", FileSaver.headerTable[format]);
            assertEquals("18:1 19:cf75 ", protection(new File(dir, "p" + format + ".xls")));
            activity.onIndexSelected(0x71);
            open("p" + format + ".xls", 0);
            assertTrue(sheet().isWrapped());
            unprotect("bad", "pw");
            protect("pw");
        }
    }

    /** Insert > Hyperlink to a place in the book and to a place in a file: HLINK records bring both back. */
    @Test
    public void excel97KeepsHyperlinks() throws Exception {
        String other = write("other.csv", "5,6\n").getPath();
        answer(typed(R.id.IDC_HypRfD, "Sheet1!C5"));
        activity.onIndexSelected(0x151);
        select(2, 0, 2, 1);
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((TextView) d.findViewById(R.id.IDC_HypFlD)).setText(other);
            typed(R.id.IDC_HypRfD, "B1").accept(d);
        }));
        activity.onIndexSelected(0x151);
        reopen("h97.xls", 17);
        StringBuilder links = new StringBuilder();
        for (Object o : sheet().dataRanges) {
            Hyperlink link = (Hyperlink) o;
            links.append(link.address + " " + link.subAddress + " " + link.range.xLow + "," + link.range.yLow + ":" + link.range.xHigh + "," + link.range.yHigh + ";");
        }
        assertEquals("null Sheet1!C5 0,0:0,0;" + other + " B1 2,0:2,1;", links.toString());
    }

    /**
     * Data > Validation (whole numbers 1 to 10, "Not a count") over A1:A2 and Format >
     * Conditional Formatting (over 10 bold) over B1:B2 come back from an Excel 97 file and work.
     */
    @Test
    public void excel97KeepsValidationsAndConditionalFormats() {
        select(0, 0, 1, 0);
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((Spinner) d.findViewById(R.id.IDC_VlSAlS)).setSelection(1);
            ((TextView) d.findViewById(R.id.IDC_VlSMiT)).setText("1");
            ((TextView) d.findViewById(R.id.IDC_VlSMaT)).setText("10");
            typed(R.id.IDC_VlEErT, "Not a count").accept(d);
        }));
        activity.onIndexSelected(0x1b8);
        select(0, 1, 1, 1);
        answer(d -> {
            ((Spinner) d.findViewById(FormatConditionDialog.operatorSpinnerIds[0])).setSelection(4);
            ((TextView) d.findViewById(FormatConditionDialog.value1Ids[0])).setText("10");
            new Handler(Looper.getMainLooper()).post(() -> {
                d.findViewById(FormatConditionDialog.formatButtonIds[0]).performClick();
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            });
        }, f -> {
            ((Spinner) f.findViewById(R.id.IDC_FntBld)).setSelection(1);
            new Handler(Looper.getMainLooper()).post(() -> f.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        });
        activity.onIndexSelected(0x1af);
        reopen("v97.xls", 17);
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("", enter(0, 0, "11"));
        assertEquals("Not a count", said[0]);
        assertEquals("10", enter(1, 0, "10"));
        enter(0, 1, "11");
        enter(1, 1, "10");
        int[] at = new int[1];
        Evaluator.findCell(sheet().blocks, 0, 1, at);
        assertEquals(1, CellView.findConditionalFormat(sheet(), 0, 1, ((CellState2) sheet().blocks.get(at[0])).cellValue).extents.third.value);
        Evaluator.findCell(sheet().blocks, 1, 1, at);
        assertEquals(null, CellView.findConditionalFormat(sheet(), 1, 1, ((CellState2) sheet().blocks.get(at[0])).cellValue));
    }

    /** The PROTECT (18) and PASSWORD (19) records of the first worksheet of a file the app wrote (its stream starts at sector 0). */
    private static String protection(File file) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        StringBuilder found = new StringBuilder();
        boolean sheet = false;
        for (int i = 512; i + 4 <= b.length; ) {
            int id = b[i] & 0xff | (b[i + 1] & 0xff) << 8;
            int length = b[i + 2] & 0xff | (b[i + 3] & 0xff) << 8;
            int value = length < 2 ? 0 : b[i + 4] & 0xff | (b[i + 5] & 0xff) << 8;
            if (id == 0x809) {
                sheet = (b[i + 6] & 0xff) == 0x10;
            } else if (sheet && id == 0x0A) {
                break;
            } else if (sheet && (id == 18 || id == 19)) {
                found.append(id).append(':').append(Integer.toHexString(value)).append(' ');
            }
            i += 4 + length;
        }
        return found.toString();
    }
}
