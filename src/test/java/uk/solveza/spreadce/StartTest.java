/*
 * Starts MainActivity under Robolectric and checks the new workbook, the popup menus, switching
 * between workbooks, opening a file from an intent, and the state kept across process death and
 * restarts. Robolectric keeps the app's statics between tests, so newProcess resets them before
 * each test and is also called mid-test to stand for a new process. Menu rows are found in the
 * last popup in Evaluator.openPopups, and the current document is the undo-stack entry at
 * sUndoIndex.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start, a new workbook on screen, the menus, and the session state kept. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Captured when the test instance is built, so restoreLocale can undo the locale changes made
     * by localeFormatsFollowTheLocale.
     */
    private final Locale locale = Locale.getDefault();

    /** The statics as a new process has them (Robolectric keeps the app's statics between tests). */
    @Before
    public void newProcess() {
        Global.sInitialized = false;
        Global.sUndoStack.clear();
        Global.sUndoIndex = -1;
        Global.sObservers.clear();
        Global.sHistoryList.clear();
        Global.sActiveSheet = 0;
        Arrays.fill(Global.sRecentNames, null);
        Global.sTouchState = 0;
        Global.sTouchY = 0;
        Global.sProgramOptions.statusBar.visible = true;
        Global.sProgramOptions.statusBar.funcIndex = 6;
        Global.sProgramOptions.options = 0;
        Global.sStartTime = 0;
        // Emptied so that row() and the popup counts only ever see popups opened in this test.
        Evaluator.openPopups.clear();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static MainActivity start() {
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // can be found and clicked.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DocumentEntry doc() {
        return (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row with this label in the menu popup opened last. */
    private static TextView row(String label) {
        View root = ((PopupWindow) Evaluator.openPopups.get(Evaluator.openPopups.size() - 1)).getContentView();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on part of the text, ignoring case, so the loop below keeps
        // only the row whose whole label is equal.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(label)) return (TextView) v;
        }
        throw new AssertionError("no menu row " + label);
    }

    /** A menu row shows a check mark: the image before it has a drawable (submenuitemcheck). */
    private static boolean checked(TextView row) {
        return ((ImageView) ((ViewGroup) row.getParent()).getChildAt(0)).getDrawable() != null;
    }

    private static void key(MainActivity a, int code) {
        // A key down followed by its key up, as a single key press sends.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void startShowsNewWorkbook() {
        MainActivity a = start();
        assertEquals("Book1", a.getTitle().toString());
        assertEquals(1, Global.sUndoStack.size());
        // The new document's cells list has a single entry, the CellFormat naming its one sheet.
        assertEquals(1, doc().cells.size());
        assertEquals("Sheet1", ((CellFormat) doc().cells.get(0)).text);
        assertTrue(a.findViewById(R.id.view_cells) instanceof CellView);
        assertTrue(a.findViewById(R.id.view_sheet_tabs) instanceof TabView);
        assertTrue(a.findViewById(R.id.view_vscroll) instanceof VScrollView);
        assertTrue(a.findViewById(R.id.view_hscroll) instanceof HScrollView);
        assertTrue(a.findViewById(R.id.view_formula_bar_text) instanceof EditView);
        assertEquals("File", text(a, R.id.view_menu_file));
        assertEquals("Format", text(a, R.id.view_menu_format));
        assertTrue(a.findViewById(R.id.toolbar_new).isShown());
        assertEquals("A1", text(a, R.id.view_status_bar_pos));
        assertEquals("", text(a, R.id.view_status_bar_end));
    }

    @Test
    public void menusOpenPreparedAndReachApplyIndex() {
        MainActivity a = start();
        a.findViewById(R.id.view_menu_edit).performClick();
        // A new workbook has nothing to undo, so the Undo row is shown but not clickable.
        assertFalse(row("Undo").isClickable());
        assertTrue(row("Copy").isClickable());
        a.findViewById(R.id.view_menu_insert).performClick();
        // Opening Insert while Edit is open leaves one popup, so the Edit popup was closed first.
        assertEquals(1, Evaluator.openPopups.size());
        assertTrue(row("Worksheet").isClickable());
        // a single tap on the status-bar sum does nothing, a double tap opens the function menu
        View sum = a.findViewById(R.id.view_status_bar_sum);
        long t = SystemClock.uptimeMillis();
        sum.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        assertEquals(1, Evaluator.openPopups.size());
        // The second down event, at the same time and one pixel further, counts as a double tap
        // and opens the function menu, with the function set by newProcess checked as Sum.
        sum.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 11, 5, 0));
        assertTrue(checked(row("Sum")));
        assertFalse(checked(row("None")));
        // Language > Deutsch relabels the menu bar
        a.findViewById(R.id.view_menu_language).performClick();
        assertTrue(checked(row("English")));
        row("Deutsch").performClick();
        // Choosing a language closes every open popup.
        assertEquals(0, Evaluator.openPopups.size());
        assertEquals("Datei", text(a, R.id.view_menu_file));
        a.findViewById(R.id.view_menu_file).performClick();
        assertNotNull(row("Neu"));
    }

    @Test
    public void newAndWindow() {
        MainActivity a = start();
        a.findViewById(R.id.toolbar_new).performClick();
        assertEquals("Book2", a.getTitle().toString());
        a.findViewById(R.id.view_menu_file).performClick();
        row("New").performClick();
        assertEquals("Book3", a.getTitle().toString());
        assertEquals("Sheet1", ((CellFormat) doc().cells.get(0)).text);
        a.findViewById(R.id.view_menu_file).performClick();
        row("Window").performClick();
        // The Window list checks the active workbook, Book3.
        assertTrue(checked(row("Book3")));
        assertFalse(checked(row("Book1")));
        row("Book1").performClick();
        // Book1 was the first document pushed, so picking it makes undo index 0 current.
        assertEquals(0, Global.sUndoIndex);
        assertEquals("Book1", a.getTitle().toString());
        assertEquals(0, Evaluator.openPopups.size());
    }

    @Test
    public void intentFileThatCannotBeReadFallsBackToNewWorkbook() throws Exception {
        File file = File.createTempFile("sales", ".xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a workbook".getBytes());
        }
        String[] shown = new String[1];
        // Posted before the activity is built: the check below needs it to have run by the time
        // setup() returns, so it runs during setup, reads the message box's text and presses OK.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
            shown[0] = ((TextView) box.findViewById(R.id.IDC_MsgTxt)).getText().toString();
            box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("File type not recognized\n" + file.getName(), shown[0]);
        assertEquals("Book1", a.getTitle().toString());
        // The unreadable file adds no document; only the new Book1 is on the stack.
        assertEquals(1, Global.sUndoStack.size());
    }

    @Test
    public void processDeathRestoresTheSession() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.toolbar_new).performClick();
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(a, KeyEvent.KEYCODE_7);
        key(a, KeyEvent.KEYCODE_7);
        key(a, KeyEvent.KEYCODE_ENTER);
        Formula f = ((CellFormat) doc().cells.get(0)).formula;
        // The sheet entry's anchor (1, 1) is column B, row 2 counted from zero, the cell that
        // Enter moved to from B1.
        assertEquals("1 1", f.anchor.x + " " + f.anchor.y);
        Bundle state = new Bundle();
        c.pause().stop().saveInstanceState(state);
        // Clears the statics between saving and restoring, so everything checked after this must
        // come from the saved Bundle.
        newProcess();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(2, Global.sUndoStack.size());
        assertEquals("Book2", b.getTitle().toString());
        assertEquals("B2", text(b, R.id.view_status_bar_pos));
        key(b, KeyEvent.KEYCODE_DPAD_UP);
        // Moving up from B2 puts B1 in the formula bar, with the value typed before the restart.
        assertEquals("7", text(b, R.id.view_formula_bar_text));
    }

    @Test
    public void optionsRecentFilesAndLanguageAreKept() throws Exception {
        // The first run has no .ini file, so the options are kept in the preferences.
        keepsOptions();
        // where the .ini file exists it is used instead of the preferences
        File ini = new File(IniFile.iniPath());
        ini.getParentFile().mkdirs();
        assertTrue(ini.createNewFile());
        try {
            newProcess();
            keepsOptions();
            // The file now holds the options and recent file that keepsOptions set, with CRLF line
            // ends.
            String saved = new String(java.nio.file.Files.readAllBytes(ini.toPath()));
            assertTrue(saved, saved.contains("[Options]\r\nStsBarShow=1\r\nStsBarFunc=1\r\nOptions5=5\r\nIntLangId=8\r\n") && saved.contains("File1=/sdcard/sales.xls\r\n"));
        } finally {
            // Deleted in finally so that later tests go back to using the preferences.
            ini.delete();
        }
    }

    /** Sets options, a recent file and French, pauses, and finds them again in a new process. */
    private void keepsOptions() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Global.sRecentNames[0] = "/sdcard/sales.xls";
        Global.sProgramOptions.statusBar.funcIndex = 1;
        Global.sProgramOptions.options = 5;
        // The language chosen here shows French menu labels after the restart.
        c.get().onIndexSelected(Evaluator.LANGUAGE_FIRST + 9);
        // pause() is the last lifecycle step before newProcess clears the statics, so the options
        // and recent names must be saved by then to be found again.
        c.pause();
        newProcess();
        MainActivity b = start();
        assertEquals("/sdcard/sales.xls", Global.sRecentNames[0]);
        assertEquals(1, Global.sProgramOptions.statusBar.funcIndex);
        assertEquals(5, Global.sProgramOptions.options);
        assertEquals("Fichier", text(b, R.id.view_menu_file));
        b.findViewById(R.id.view_menu_file).performClick();
        // The recent-files submenu lists the saved path with a leading number 1.
        row("Récents").performClick();
        assertTrue(row("1 /sdcard/sales.xls").isClickable());
    }

    @Test
    public void localeFormatsFollowTheLocale() {
        MainActivity a = start();
        // Under the default locale the separator is a point and the short date is month/day/year.
        assertEquals('.', Global.sDecimalSeparator);
        assertEquals("mm\\/dd\\/yyyy", Global.sLabelMedian);
        Locale.setDefault(Locale.GERMANY);
        // onConfigurationChanged is what re-reads the new default locale; without it the
        // separators would stay as before.
        a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        assertEquals(',', Global.sDecimalSeparator);
        assertEquals(';', Global.sListSeparator);
        assertEquals("dd\\.mm\\.yyyy", Global.sLabelMedian);
        // The currency format puts the euro sign first, with the same form for negative numbers
        // after the semicolon.
        assertEquals("\"€\"#,##0;\"€\"-#,##0", Global.sLabelProduct);
        // a short date that starts with a four-digit year (1999/12/31) gives the separator after it
        Locale.setDefault(Locale.JAPAN);
        a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        assertEquals("yyyy\\/mm\\/dd", Global.sLabelMedian);
    }
}
