/*
 * Types formulas and values into cells through the shared AppDriver helpers and checks what each
 * cell shows, then runs Insert Function on a half-typed entry through the entry bar, the function
 * dialog and the commit command.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Entries as a new user types them: a date function's result takes its date format and hands it
 * to no function around it, CONVERT of litres, dates with month names, and Insert Function in
 * the middle of an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaEntryTest extends AppDriver {

    @Test
    public void dateFunctionsShowDatesInGeneralCells() {
        assertEquals("07/04/2023", enter(0, 0, "=DATE(2023,7,4)"));
        // TIME(9,75,30) carries the 75 minutes into the hour, so 9:75:30 becomes 10:15:30, shown
        // without its seconds.
        assertEquals("10:15", enter(1, 0, "=TIME(9,75,30)"));
        // Adding 1 to a date serial moves it one day, and the sum keeps the date format:
        // 07/05/2023.
        assertEquals("07/05/2023", enter(2, 0, "=DATE(2023,7,4)+1"));
        // SECOND reads 43 from the time, and its number result shows plain, not in a time format.
        assertEquals("43", enter(3, 0, "=SECOND(TIME(1,2,43))"));
    }

    @Test
    public void convertOfAGallonToLitres() {
        assertEquals("3.785412", enter(0, 0, "=ROUND(CONVERT(1,\"gal\",\"l\"),6)"));
    }

    @Test
    public void datesWithMonthNames() {
        // A month name is read in a date string, both inside DATEVALUE, giving the serial, and
        // typed as a value, which shows month first.
        assertEquals("44868", enter(0, 0, "=DATEVALUE(\"3-Nov-2022\")"));
        assertEquals("11/03/2022", enter(1, 0, "3-Nov-2022"));
    }

    @Test
    public void insertFunctionGoesInAtTheCaretOfATypedEntry() {
        select(0, 0, 0, 0);
        long t = SystemClock.uptimeMillis();
        Global.sEditView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Global.sEditView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Global.sEditView.setText("=10+");
        Global.sEditView.setSelection(4);
        // The answer is posted to the main looper so it runs once the dialog is up; it picks SQRT
        // in the function list and presses OK.
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            Spinner names = d.findViewById(R.id.IDC_FncNam);
            for (int i = 0; i < names.getCount(); i++) {
                if ("SQRT".equals(names.getItemAtPosition(i))) names.setSelection(i);
            }
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        // 0xa8 opens the dialog the answer above waits for, and idling the looper lets that answer
        // run.
        activity.onIndexSelected(0xa8);
        ShadowLooper.idleMainLooper();
        // The check below shows the 49 lands between SQRT's parentheses, right after the '=10+'
        // typed before the dialog.
        Evaluator.insertText(Global.sEditView, "49");
        assertEquals("=10+SQRT(49)", Global.sEditView.getText().toString());
        // 0x1c2 commits the entry: 10 + SQRT(49) = 10 + 7 = 17.
        activity.onIndexSelected(0x1c2);
        assertEquals("17", shown(0, 0));
    }
}
