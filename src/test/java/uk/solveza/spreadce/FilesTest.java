package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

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

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dir = Files.createTempDirectory("files").toFile();
        Global.sCurrentFilePath = dir.getPath();
    }

    // ---- helpers: typing, dialogs, what the sheet shows ----

    /** Types the rows of cells from A1 on through the formula bar, Enter after each, Tab across. */
    private void type(String[]... rows) {
        for (int r = 0; r < rows.length; r++) {
            key(KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.META_CTRL_ON);
            for (int d = 0; d < r; d++) key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
            for (String text : rows[r]) {
                EditText edit = Global.sEditView;
                edit.requestFocus();
                edit.setText(text);
                activity.onIndexSelected(0x1c2);
                key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
            }
        }
    }

    private void key(int code, int meta) {
        activity.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
    }

    /** The cells of the active sheet as shown: "A1 text", with "=formula" for formula cells. */
    private String shown() {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList cells = ((CellFormat) doc.cells.get(doc.activeIndex)).formula.blocks;
        StringBuilder out = new StringBuilder();
        for (Object o : cells) {
            CellState2 cell = (CellState2) o;
            out.append((char) ('A' + cell.verticalAlign)).append(cell.horizontalAlign + 1).append(' ');
            if (cell.hasBinaryData()) out.append(cell.getFormattedText(true)).append(" -> ");
            out.append(Evaluator.cellText(Global.sUndoIndex, doc.activeIndex, cell)).append("; ");
        }
        return out.toString();
    }

    private DocumentEntry doc() {
        return (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
    }

    /** Runs action on the dialog the next command shows (posted before the command, GUIDE.md). */
    private void answer(java.util.function.Consumer<AlertDialog> action) {
        new Handler(Looper.getMainLooper()).post(() -> action.accept((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
    }

    /**
     * Answers the file dialog: type position (applied first), file name, OK; then the message
     * boxes that follow with the buttons given.
     */
    private void answerFile(String name, int typePosition, int nameId, int typeId, int... then) {
        answer(d -> {
            if (typePosition >= 0) ((Spinner) d.findViewById(typeId)).setSelection(typePosition);
            new Handler(Looper.getMainLooper()).post(() -> {
                ((TextView) d.findViewById(nameId)).setText(name);
                click(d, DialogInterface.BUTTON_POSITIVE);
                for (int button : then) answer(box -> click(box, button));
            });
        });
    }

    private void saveAs(String name, int typePosition, int... then) {
        answerFile(name, typePosition, R.id.IDC_SavFVl, R.id.IDC_SavTVl, then);
        activity.onIndexSelected(0x73);
    }

    private void open(String name, int typePosition, int... then) {
        answerFile(name, typePosition, R.id.IDC_OpnFVl, R.id.IDC_OpnTVl, then);
        activity.onIndexSelected(0x6f);
    }

    private String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    // ---- the jobs ----

    @Test
    public void saveAsCsvThenOpenIt() throws Exception {
        type(new String[]{"1", "=A1", "a,b"}, new String[]{"3", "TRUE", "2.5"});
        saveAs("book", 10, DialogInterface.BUTTON_POSITIVE);
        File csv = new File(dir, "book.csv");
        assertEquals("1,1,\"a,b\"\r\n3,TRUE,2.5\r\n", text(csv));
        assertEquals(csv.getPath(), doc().path);
        assertEquals(2, doc().format);
        assertEquals("book.csv", activity.getTitle().toString());
        assertEquals(csv.getPath(), Global.sRecentNames[0]);
        activity.onIndexSelected(0x71);
        open("book.csv", 1);
        assertEquals("book.csv", activity.getTitle().toString());
        assertEquals("A1 1; B1 1; C1 a,b; A2 3; B2 TRUE; C2 2.5; ", shown());
    }
}
