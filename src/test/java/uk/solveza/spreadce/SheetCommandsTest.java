/*
 * Drives the spreadsheet through AppDriver's helpers: cells are addressed by row then column, both
 * from zero, so enter(0, 3, ...) writes D1. Commands run by menu index through onIndexSelected,
 * and results are read back as displayed text with shown() or, for messages, from said[0]. Each
 * dialog's responses are passed to answer() before the command that opens the dialog.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Edit and Data commands refused on locked cells of a protected sheet, AutoSum over a selection
 * (into the first empty cell below it), an array joined to text, and the formula bar's text of a
 * newer function.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetCommandsTest extends AppDriver {

    @Test
    public void protectedSheetRefusesClearAndPaste() {
        enter(0, 0, "1");
        enter(0, 1, "2");
        protect("pw");
        select(0, 0, 0, 0);
        answer(box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x8e);
        assertEquals(SpreadsheetMessages.cellProtectedMessages[0], said[0]);
        // The refused command leaves the locked cell's value as it was.
        assertEquals("1", shown(0, 0));
        activity.onIndexSelected(0x84);
        select(0, 1, 0, 1);
        // said[0] is cleared so that the next assertion proves the second refused command set the
        // message again, rather than the first one's text still being there.
        said[0] = null;
        answer(box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x85);
        assertEquals(SpreadsheetMessages.cellProtectedMessages[0], said[0]);
        assertEquals("2", shown(0, 1));
    }

    @Test
    public void protectedSheetRefusesSortAndReplaceAll() {
        type("Name", "Score", null, "Zoe", "72", null, "Adam", "88", null, "Mia", "95");
        protect("pw");
        select(0, 0, 3, 1);
        // Posting the header, sort-key and order changes and the OK click to the main looper runs
        // them as a later message, after this responder has returned, instead of inside it.
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((CompoundButton) d.findViewById(R.id.IDC_SrtHdr)).setChecked(true);
            ((Spinner) d.findViewById(R.id.IDC_SrtBy1)).setSelection(1);
            ((Spinner) d.findViewById(R.id.IDC_SrtAD1)).setSelection(1);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }), box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x1b2);
        assertEquals(SpreadsheetMessages.cellProtectedMessages[0], said[0]);
        // Row 1 still holds the first data row as typed, so the refused command reordered nothing.
        assertEquals("Zoe 72", shown(1, 0) + " " + shown(1, 1));
        said[0] = null;
        answer(d -> {
            ((TextView) d.findViewById(R.id.IDC_FndTxt)).setText("Zoe");
            ((TextView) d.findViewById(R.id.IDC_FndRTx)).setText("Zed");
            // Replace All runs before Close; the refusal must leave A2 holding Zoe.
            d.findViewById(R.id.IDC_FndAll).performClick();
            d.findViewById(R.id.IDC_FndCls).performClick();
        }, box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x96);
        assertEquals(SpreadsheetMessages.cellProtectedMessages[0], said[0]);
        assertEquals("Zoe", shown(1, 0));
    }

    @Test
    public void autoSumOverASelectionFillsTheCellsBelowIt() {
        enter(0, 3, "1");
        enter(1, 3, "2");
        enter(2, 3, "3");
        enter(0, 4, "4");
        enter(1, 4, "5");
        enter(2, 4, "6");
        select(0, 3, 2, 4);
        activity.onIndexSelected(0x185);
        activity.onIndexSelected(0x1c2);
        // Worked sums: 1+2+3 = 6 goes to D4 and 4+5+6 = 15 to E4, while E1 keeps its 4.
        assertEquals("6 15 4", shown(3, 3) + " " + shown(3, 4) + " " + shown(0, 4));
        assertEquals("=SUM(D1:D3)", Global.sEditView.getText().toString());
        select(0, 0, 0, 0);
        // As the checks below bear out, each null steps to the next row, so column A gets 12, 7.5,
        // -3 and pear in rows 1 to 4.
        type("12", null, "7.5", null, "-3", null, "pear");
        select(0, 0, 2, 0);
        activity.onIndexSelected(0x185);
        // A4 already holds pear, so the first empty cell below A1:A3 is A5, which gets 12 + 7.5 -
        // 3 = 16.5.
        assertEquals("pear 16.5", shown(3, 0) + " " + shown(4, 0));
    }

    @Test
    public void arrayJoinedToTextTakesEachItemsText() {
        enter(0, 3, "Apple");
        enter(1, 3, "Pear");
        enter(2, 3, "Plum");
        enter(3, 3, "Fig");
        // E4 is empty in this test, and the expected text shows that the joined result takes the
        // first item, Apple.
        assertEquals("Apple/", enter(0, 5, "=INDEX(D1:D4,E4)&\"/\""));
        assertEquals("xPear", enter(1, 5, "=\"x\"&INDEX(D1:D4,2)"));
        assertEquals("xApple", enter(2, 5, "=\"x\"&INDEX(D1:D4,E4)"));
    }

    @Test
    public void barShowsANewerFunctionByItsOwnName() {
        enter(0, 0, "=WEBSERVICE(A2)");
        // The bar shows the formula exactly as it was entered.
        assertEquals("=WEBSERVICE(A2)", Global.sEditView.getText().toString());
    }
}
