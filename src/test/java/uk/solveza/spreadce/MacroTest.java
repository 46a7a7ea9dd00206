package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Step 17b: Excel 4 macros typed on a macro sheet, run by their Ctrl key, with the flow, dialog, file and command functions. */
@RunWith(RobolectricTestRunner.class)
public class MacroTest extends AppDriver {

    // ---- helpers of this class ----

    /** Insert > Macro Sheet, then the cells of column A typed from A1 down. */
    void macro(String... cells) {
        activity.onIndexSelected(0xa7);
        for (int i = 0; i < cells.length; i++) {
            enter(i, 0, cells[i]);
        }
    }

    /** Insert > Name > Define: name for refers-to with the Ctrl key, typed in the dialog, OK. */
    void define(String name, String refersTo, String key) {
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((TextView) d.findViewById(R.id.IDC_DefNam)).setText(name);
            ((TextView) d.findViewById(R.id.IDC_DefRef)).setText(refersTo);
            ((TextView) d.findViewById(R.id.IDC_DefKey)).setText(key);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        activity.onIndexSelected(0xaa);
        ShadowLooper.idleMainLooper();
    }

    /** Ctrl with the letter key, and the macro it posts run. */
    void ctrl(int code) {
        activity.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, KeyEvent.META_CTRL_ON));
        ShadowLooper.idleMainLooper();
    }

    /** Shows sheet index of the book. */
    void sheet(int index) {
        doc().activeIndex = index;
        Evaluator.activateSheet();
    }

    /** The macro of column A (from A1) of a new macro sheet, named Run with Ctrl+M, run by its key; back on Sheet1. */
    void run(String... cells) {
        macro(cells);
        define("Run", "=" + sheetName() + "!$A$1", "m");
        sheet(0);
        ctrl(KeyEvent.KEYCODE_M);
    }

    // ---- the jobs ----

    @Test
    public void macroRunsByItsCtrlKey() {
        run("=FORMULA(\"Hello\",Sheet1!$B$2)", "=SELECT(Sheet1!$A$1)", "=FORMULA(6*7)", "=RETURN()");
        assertEquals("Sheet1", sheetName());
        assertEquals("42", shown(0, 0));
        assertEquals("Hello", shown(1, 1));
    }
}
