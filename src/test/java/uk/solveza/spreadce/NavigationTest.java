/*
 * Robolectric tests in native graphics mode that drive MainActivity with synthetic touches and key
 * events. They check the sheet's selection, anchor, visible range and status-bar texts, and a few
 * draw a view into a bitmap and read pixels from it. Each test gets a fresh activity from start().
 * colX and rowY turn column and row indices into view coordinates by summing sizes from the first
 * visible column or row, so they hold only for cells on screen. touch() and key() idle the main
 * looper after every event, so posted work has run before the next step, and a dialog's answer is
 * posted before the command that opens it.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Touch, keys and moving around the sheet, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest {
    MainActivity activity;

    @Before
    public void start() {
        // The clock starts alike in every test: forget the last test's taps, as a new process would.
        Global.sLastTouchTime = Global.sLastDrawTime = 0;
        // Sleeping moves the clock a second past the zeroed touch and draw times.
        SystemClock.sleep(1000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This lets layout and posted startup work finish before any coordinates are measured.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void touchSelectsCellAndDragSelectsRangeWithSum() {
        // Enter moves down after each entry, so A1:A3 hold 1, 2 and 4.
        type("1");
        type("2");
        type("4");
        View grid = Global.sToolbarView;
        // Indices are 0-based, so row 2, column 1 is B3.
        tap(grid, colX(1), rowY(2));
        assertSelection(2, 1, 2, 1);
        assertEquals("B3", text(R.id.view_status_bar_pos));
        // A drag from A1 to A3 selects rows 0 to 2 of column A and keeps A1 as the active cell;
        // the sum is 1+2+4 = 7.
        touch(grid, MotionEvent.ACTION_DOWN, colX(0), rowY(0), 0);
        touch(grid, MotionEvent.ACTION_MOVE, colX(0), rowY(2), 0);
        touch(grid, MotionEvent.ACTION_UP, colX(0), rowY(2), 0);
        assertSelection(0, 0, 2, 0);
        assertEquals("A1", text(R.id.view_status_bar_pos));
        assertEquals("Sum=7", text(R.id.view_status_bar_sum));
        Bitmap shot = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(shot));
        // At this x, A1 (the active cell) is drawn white and A2 (inside the selection) black.
        int left = Global.sSheetModel.rowHeaderRight + 4;
        assertEquals(0xffffffff, shot.getPixel(left, rowY(0)));
        assertEquals(0xff000000, shot.getPixel(left, rowY(1)));
        // After menu index 0x25d, the status bar reports the maximum of the selection instead of
        // the sum.
        activity.onIndexSelected(0x25d);
        assertEquals("Max=4", text(R.id.view_status_bar_sum));
    }

    @Test
    public void headersSelectWholeColumnsAndRows() {
        View grid = Global.sToolbarView;
        // A y in the column-header band selects all of column C, rows 0 to 1048575.
        tap(grid, colX(2), rowY(-1));
        assertSelection(0, 2, 1048575, 2);
        // A drag in the row-header band selects rows 1 to 3 across all 16384 columns.
        touch(grid, MotionEvent.ACTION_DOWN, colX(-1), rowY(1), 0);
        touch(grid, MotionEvent.ACTION_MOVE, colX(-1), rowY(3), 0);
        touch(grid, MotionEvent.ACTION_UP, colX(-1), rowY(3), 0);
        assertSelection(1, 0, 3, 16383);
        // dragged past the bottom, the timer scrolls on and the rows stay whole
        SystemClock.sleep(1000);
        touch(grid, MotionEvent.ACTION_DOWN, colX(-1), rowY(1), 0);
        // Moving 20 px below the view and idling 300 ms lets the scroll timer fire. The selection
        // still spans columns 0 to 16383, and its bottom row has moved past 3.
        touch(grid, MotionEvent.ACTION_MOVE, colX(-1), grid.getHeight() + 20, 0);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, sheet().dirtyRange.yLow);
        assertEquals(16383, sheet().dirtyRange.yHigh);
        assertTrue(sheet().dirtyRange.xHigh > 3);
        touch(grid, MotionEvent.ACTION_UP, colX(-1), grid.getHeight() + 20, 0);
    }

    @Test
    public void doubleTapEditsTheCell() {
        type("42");
        View grid = Global.sToolbarView;
        // Two down/up pairs with no sleep between them count as a double tap, which focuses the
        // edit view showing the cell's content.
        touch(grid, MotionEvent.ACTION_DOWN, colX(0), rowY(0), 0);
        touch(grid, MotionEvent.ACTION_UP, colX(0), rowY(0), 0);
        touch(grid, MotionEvent.ACTION_DOWN, colX(0), rowY(0), 0);
        touch(grid, MotionEvent.ACTION_UP, colX(0), rowY(0), 0);
        assertTrue(Global.sEditView.hasFocus());
        assertEquals("42", Global.sEditView.getText().toString());
    }

    @Test
    public void keysMoveExtendAndJump() {
        key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals("B2", text(R.id.view_status_bar_pos));
        // Shift extends from B2 to C3, giving rows 1 to 2 and columns 1 to 2.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.META_SHIFT_ON);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_SHIFT_ON);
        assertSelection(1, 1, 2, 2);
        // Ctrl+Down in an empty column jumps to the last row and collapses the selection.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.META_CTRL_ON);
        assertSelection(1048575, 1, 1048575, 1);
        key(KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.META_CTRL_ON);
        assertSelection(0, 0, 0, 0);
        // PageDown makes the anchor row equal the new first visible row. Tab then moves one column
        // right, to column 1.
        key(KeyEvent.KEYCODE_PAGE_DOWN, 0);
        assertEquals(sheet().visibleRange.xLow, sheet().anchor.x);
        assertTrue(sheet().anchor.x > 10);
        key(KeyEvent.KEYCODE_TAB, 0);
        assertEquals(1, sheet().anchor.y);
        // End turns on the END indicator. The next arrow jumps to the last column, 16383, and
        // clears the indicator.
        key(KeyEvent.KEYCODE_MOVE_END, 0);
        assertEquals("END", text(R.id.view_status_bar_end));
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals(16383, sheet().anchor.y);
        assertEquals("", text(R.id.view_status_bar_end));
        Global.sEditView.requestFocus();
        Global.sEditView.setText("9");
        // Esc drops focus from the edit view and discards the typed text.
        key(KeyEvent.KEYCODE_ESCAPE, 0);
        assertTrue(!Global.sEditView.hasFocus());
        assertEquals("", Global.sEditView.getText().toString());
    }

    @Test
    public void scrollBarsAndButtonsMoveTheView() {
        // vbar and hbar are the views used here as the vertical and horizontal scroll bars. A
        // touch near the end of a bar pages forward, and a touch at its start returns to 0.
        View vbar = Global.sFormulaBarView;
        View hbar = Global.sStatusBarView;
        touch(vbar, MotionEvent.ACTION_DOWN, vbar.getWidth() / 2, vbar.getHeight() - 2, 0);
        touch(vbar, MotionEvent.ACTION_UP, vbar.getWidth() / 2, vbar.getHeight() - 2, 0);
        int page = sheet().visibleRange.xLow;
        assertTrue(page > 10);
        touch(vbar, MotionEvent.ACTION_DOWN, vbar.getWidth() / 2, 1, 0);
        assertEquals(0, sheet().visibleRange.xLow);
        touch(hbar, MotionEvent.ACTION_DOWN, hbar.getWidth() - 2, hbar.getHeight() / 2, 0);
        assertTrue(sheet().visibleRange.yLow >= 3);
        touch(hbar, MotionEvent.ACTION_DOWN, 1, hbar.getHeight() / 2, 0);
        assertEquals(0, sheet().visibleRange.yLow);
        // A drag from near the start of a bar moves its thumb and scrolls the view.
        touch(hbar, MotionEvent.ACTION_DOWN, 3, hbar.getHeight() / 2, 0);
        touch(hbar, MotionEvent.ACTION_MOVE, hbar.getWidth() / 2, hbar.getHeight() / 2, 0);
        assertTrue(sheet().visibleRange.yLow > 0);
        touch(hbar, MotionEvent.ACTION_UP, hbar.getWidth() / 2, hbar.getHeight() / 2, 0);
        touch(vbar, MotionEvent.ACTION_DOWN, vbar.getWidth() / 2, 3, 0);
        touch(vbar, MotionEvent.ACTION_MOVE, vbar.getWidth() / 2, vbar.getHeight() / 2, 0);
        int top = sheet().visibleRange.xLow;
        assertTrue(top > 0);
        // One press on child 0 and two on child 2 leave the view one row further down than top.
        button(vbar, 0).performClick();
        button(vbar, 2).performClick();
        button(vbar, 2).performClick();
        assertEquals(top + 1, sheet().visibleRange.xLow);
    }

    @Test
    public void sheetTabsAndSheetButtonsChooseTheSheet() {
        // Each insertion goes before the active sheet: Sheet3, Sheet2, Sheet1.
        activity.onIndexSelected(0xa3);
        activity.onIndexSelected(0xa3);
        View tabs = Global.sSheetTabView;
        BoardPainter b = new BoardPainter();
        b.applyDefaultTextStyle(Evaluator.textStyleFor(doc()));
        int slope = tabs.getHeight() / 2;
        // Tabs are Sheet3, Sheet2, Sheet1, with Sheet3 active. The first tab ends at its text
        // width plus half the tab height on each side, so this x falls 4 px into the second tab.
        tap(tabs, slope + b.measureWidth("Sheet3") + slope + 4, tabs.getHeight() / 2);
        assertEquals(1, doc().activeIndex);
        // Child 1 moves one sheet right; two presses on child 0 go back two sheets.
        button(tabs, 1).performClick();
        assertEquals(2, doc().activeIndex);
        button(tabs, 0).performClick();
        button(tabs, 0).performClick();
        assertEquals(0, doc().activeIndex);
        ((CellFormat) doc().cells.get(1)).indent = 10;
        Bitmap shot = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(shot));
        int x = 2 * slope + b.measureWidth("Sheet3") + 1;
        assertEquals(doc().columnWidths[10] | 0xff000000, shot.getPixel(x, tabs.getHeight() - 3));
    }

    @Test
    public void draggingHeaderBordersResizes() {
        View grid = Global.sToolbarView;
        // edge is the right border of column A. Grabbing it 1 px inside and dragging 40 px right
        // widens the column past 90.
        int edge = Global.sSheetModel.rowHeaderRight + SheetLayout.getAdjustedSize(Global.sUndoIndex, 0, 0);
        touch(grid, MotionEvent.ACTION_DOWN, edge - 1, rowY(-1), 0);
        touch(grid, MotionEvent.ACTION_MOVE, edge + 40, rowY(-1), 0);
        touch(grid, MotionEvent.ACTION_UP, edge + 40, rowY(-1), 0);
        assertTrue(SheetLayout.getAdjustedSize(Global.sUndoIndex, 0, 0) > 90);
        // bottom is the lower border of row 2. Dragging it to the top gives the row height 0, so
        // Down from A1 skips it and lands on A3.
        int bottom = Global.sSheetModel.colHeaderBottom + sheet().widthOf(0) + sheet().widthOf(1);
        touch(grid, MotionEvent.ACTION_DOWN, colX(-1), bottom - 1, 0);
        touch(grid, MotionEvent.ACTION_MOVE, colX(-1), 0, 0);
        touch(grid, MotionEvent.ACTION_UP, colX(-1), 0, 0);
        assertEquals(0, sheet().widthOf(1));
        key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        assertEquals("A3", text(R.id.view_status_bar_pos));
    }

    @Test
    public void goToSelectsAndScrollsToTheReference() {
        activity.onIndexSelected(0xa3); // Sheet2, Sheet1: the new Sheet2 active
        // Go To Sheet1!C200:D201 activates Sheet1 (index 1) and scrolls until row 200 is visible.
        answer("Sheet1!C200:D201");
        activity.onIndexSelected(0x97);
        assertEquals(1, doc().activeIndex);
        assertSelection(199, 2, 200, 3);
        assertTrue(sheet().visibleRange.xLow <= 199 && sheet().visibleRange.xHigh >= 199);
        answer("B2");
        key(KeyEvent.KEYCODE_G, KeyEvent.META_CTRL_ON);
        // Ctrl+G offers the place held before the last Go To: Sheet2!$A$1. Later it offers
        // $C$200:$D$201, without a sheet prefix, since that place was on the active sheet.
        assertEquals("Sheet2!$A$1", offered);
        assertSelection(1, 1, 1, 1);
        answer("Sheet2!A1");
        activity.onIndexSelected(0x97);
        assertEquals("$C$200:$D$201", offered);
        assertEquals(0, doc().activeIndex);
    }

    @Test
    public void insertWorksheetGoesBeforeTheActiveSheetAndUndoTakesItAway() {
        type("5");
        MenuEntry insert = Global.sMenuItems[2];
        Evaluator.selectMenu(insert);
        // Once the menu is selected, the entry with childCount 0xa3 must report hasChildren.
        for (MenuEntry e : insert.children) if (e.childCount == 0xa3) assertTrue(e.hasChildren);
        activity.onIndexSelected(0xa3);
        // The formula is entered on the new Sheet2. Inserting again puts Sheet3 first, active at
        // index 0.
        type("=Sheet1!A1*2");
        activity.onIndexSelected(0xa3);
        assertEquals("Sheet3 Sheet2 Sheet1 0", sheetNames());
        // Child 1 moves to Sheet2. Up returns from A2 to A1, where the edit view shows the
        // formula.
        button(Global.sSheetTabView, 1).performClick();
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        // The reference follows Sheet1 to its new place.
        assertEquals("=Sheet1!A1*2", Global.sEditView.getText().toString());
        MenuEntry edit = Global.sMenuItems[1];
        Evaluator.selectMenu(edit);
        // The first Edit entry's label is the undo label followed by action name 11, for the last
        // step.
        assertEquals(MenuStrings.undoColonLabels[0] + " " + SpreadsheetMessages.actionNames[0][11], edit.children[0].label);
        // One undo removes Sheet3 and keeps Sheet2's formula. Two more undo the entry and the
        // first insertion, leaving Sheet1 with its 5.
        activity.onIndexSelected(0x82);
        assertEquals("Sheet2 Sheet1 0", sheetNames());
        assertEquals("=Sheet1!A1*2", Global.sEditView.getText().toString());
        activity.onIndexSelected(0x82);
        activity.onIndexSelected(0x82);
        assertEquals("Sheet1 0", sheetNames());
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        assertEquals("5", Global.sEditView.getText().toString());
    }

    @Test
    public void doubleTapOnTheTabRenamesTheSheetAndUndoTakesTheNameBack() {
        type("=Sheet1!B1");
        View tabs = Global.sSheetTabView;
        // This point lies just right of the slope, inside the first tab.
        int x = tabs.getHeight() / 2 + 4, y = tabs.getHeight() / 2;
        touch(tabs, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(tabs, MotionEvent.ACTION_UP, x, y, 0);
        // The second down posts doubleTapTask behind this: the answer posts itself again to follow it.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> main.post(() -> rename("Data")));
        touch(tabs, MotionEvent.ACTION_DOWN, x, y, 0);
        assertEquals("Data 0", sheetNames());
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        // The A1 formula referring to Sheet1 now reads Data, the sheet's new name.
        assertEquals("=Data!B1", Global.sEditView.getText().toString());
        activity.onIndexSelected(0x82);
        assertEquals("Sheet1 0", sheetNames());
    }

    @Test
    public void renameRefusesBadNamesWithAMessage() {
        activity.onIndexSelected(0xa3); // Sheet2, Sheet1
        // Three bad names: empty, one containing a slash, and sheet1, which clashes with Sheet1
        // despite the different case. Before each OK, a runnable is posted to read and close the
        // message box it raises, and at the end the dialog is cancelled.
        String[] bad = {"", "a/b", "sheet1"};
        String[] said = new String[3];
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            for (int i = 0; i < 3; i++) {
                int k = i;
                new Handler(Looper.getMainLooper()).post(() -> {
                    AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
                    said[k] = String.valueOf(((TextView) box.findViewById(R.id.IDC_MsgTxt)).getText());
                    box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                });
                ((TextView) d.findViewById(R.id.IDC_NamTxt)).setText(bad[i]);
                d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        });
        // The posted runnable answers the dialog this menu index opens.
        activity.onIndexSelected(0x193);
        assertEquals(SheetNameLabels.errorMessages[0] + " " + SpreadsheetMessages.invalidNameCharsMessages[0] + " "
                + SpreadsheetMessages.nameNotUniqueMessages[0], String.join(" ", said));
        assertEquals("Sheet2 Sheet1 0", sheetNames());
    }

    @Test
    public void goToRejectsABadReference() {
        final String[] message = new String[1];
        // The outer post types Sheet1!! and presses OK. The inner one reads the error box once it
        // is the latest dialog, closes it, and posts the Go To dialog's Cancel.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.IDC_GtoTxt)).setText("Sheet1!!");
            new Handler(Looper.getMainLooper()).post(() -> {
                AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
                message[0] = String.valueOf(((TextView) box.findViewById(R.id.IDC_MsgTxt)).getText());
                box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                new Handler(Looper.getMainLooper()).post(() -> d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
            });
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        activity.onIndexSelected(0x97);
        assertEquals(GoToStrings.invalidReferenceMessages[0], message[0]);
        // The rejected reference leaves the selection on A1.
        assertSelection(0, 0, 0, 0);
    }

    @Test
    public void shiftExtendsFromTheActiveCell() {
        View grid = Global.sToolbarView;
        tap(grid, colX(1), rowY(1));
        // A shift-touch extends from B2 to D4 and keeps B2 active.
        touch(grid, MotionEvent.ACTION_DOWN, colX(3), rowY(3), KeyEvent.META_SHIFT_ON);
        touch(grid, MotionEvent.ACTION_UP, colX(3), rowY(3), KeyEvent.META_SHIFT_ON);
        assertSelection(1, 1, 3, 3);
        assertEquals("B2", text(R.id.view_status_bar_pos));
        // Shift+arrows move the far corner: Up and Left shrink the range to B2:C3, and two more
        // Lefts cross B2's column, giving columns 0 to 1.
        key(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.META_SHIFT_ON);
        key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_SHIFT_ON);
        assertSelection(1, 1, 2, 2);
        key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_SHIFT_ON);
        key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_SHIFT_ON);
        assertSelection(1, 0, 2, 1);
        // An arrow without Shift collapses the selection to the cell below the active B2.
        key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        assertSelection(2, 1, 2, 1);
    }

    @Test
    public void endAndCtrlJumpToTheEdgesOfTheData() {
        // A1:A6 become 1, 2, 3, blank, blank, 6.
        for (String v : new String[]{"1", "2", "3", "", "", "6"}) type(v);
        key(KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.META_CTRL_ON);
        int[] stops = {2, 5, 1048575};
        for (int stop : stops) {
            // End then Down stops at the end of the data block (A3), then at the next filled cell
            // (A6), then at the last row.
            key(KeyEvent.KEYCODE_MOVE_END, 0);
            key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
            assertEquals(stop, sheet().anchor.x);
        }
        key(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.META_CTRL_ON);
        assertEquals(5, sheet().anchor.x);
        // Ctrl+Shift+Up from A6 extends up to A3, the end of the block above.
        key(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON);
        assertSelection(2, 0, 5, 0);
        // Ctrl+End goes to the last used cell, A6.
        key(KeyEvent.KEYCODE_MOVE_END, KeyEvent.META_CTRL_ON);
        assertEquals("A6", text(R.id.view_status_bar_pos));
    }

    @Test
    public void scrollingStopsAtTheSheetEdgesAndFrozenRows() {
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.META_CTRL_ON);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_ON);
        assertEquals("XFD1048576", text(R.id.view_status_bar_pos));
        // The view ends exactly at the last row (0xfffff) and column (16383), not beyond them.
        assertEquals(0xfffff, sheet().visibleRange.xHigh);
        assertEquals(16383, sheet().visibleRange.yHigh);
        View vbar = Global.sFormulaBarView;
        int top = sheet().visibleRange.xLow;
        int left = sheet().visibleRange.yLow;
        touch(vbar, MotionEvent.ACTION_DOWN, vbar.getWidth() / 2, vbar.getHeight() - 1, 0);
        button(vbar, 2).performClick();
        button(Global.sStatusBarView, 2).performClick();
        // Paging and buttons at the far edge keep the view within the sheet.
        assertTrue(sheet().visibleRange.xLow <= 0xfffff && sheet().visibleRange.xLow >= top);
        assertTrue(sheet().visibleRange.yLow <= 16383 && sheet().visibleRange.yLow >= left);
        key(KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.META_CTRL_ON);
        // With viewport.right.start set to 3, PageUp, the button and a touch at the top of the bar
        // all stop at row 3 instead of 0.
        sheet().viewport.right.start = 3;
        key(KeyEvent.KEYCODE_PAGE_DOWN, 0);
        key(KeyEvent.KEYCODE_PAGE_UP, 0);
        assertEquals(3, sheet().visibleRange.xLow);
        button(vbar, 0).performClick();
        touch(vbar, MotionEvent.ACTION_DOWN, vbar.getWidth() / 2, 0, 0);
        assertEquals(3, sheet().visibleRange.xLow);
    }

    // ---- helpers ----

    DocumentEntry doc() {
        // The current document is the undo-stack entry at sUndoIndex.
        return (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
    }

    Formula sheet() {
        return ((CellFormat) doc().cells.get(doc().activeIndex)).formula;
    }

    /** The sheet names in tab order, then the active sheet's index. */
    String sheetNames() {
        StringBuilder sb = new StringBuilder();
        // The active index at the end lets one string check both the order and the active sheet,
        // for example "Sheet2 Sheet1 0".
        for (Object c : doc().cells) sb.append(((CellFormat) c).text).append(' ');
        return sb.append(doc().activeIndex).toString();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Centre x of column col, or of the row headers for -1. */
    int colX(int col) {
        int x = Global.sSheetModel.rowHeaderRight;
        if (col < 0) return x / 2;
        // Widths are summed from the first visible column, so col must be on screen. With 40 px of
        // row headers and 64 px columns starting at column 0, colX(1) is 40+64+32 = 136.
        for (int c = sheet().visibleRange.yLow; c < col; c++) x += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, c);
        return x + SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, col) / 2;
    }

    int rowY(int row) {
        int y = Global.sSheetModel.colHeaderBottom;
        if (row < 0) return y / 2;
        // This mirrors colX for rows: widthOf(r) gives row r's height, summed from the first
        // visible row; -1 is the middle of the column-header band.
        for (int r = sheet().visibleRange.xLow; r < row; r++) y += sheet().widthOf(r);
        return y + sheet().widthOf(row) / 2;
    }

    void touch(View v, int action, int x, int y, int meta) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are both now. Idling after the dispatch runs whatever the view
        // posted.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, meta);
        v.dispatchTouchEvent(e);
        ShadowLooper.idleMainLooper();
    }

    void tap(View v, int x, int y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(v, MotionEvent.ACTION_UP, x, y, 0);
        // The sleep keeps a following tap from pairing with this one as a double tap;
        // doubleTapEditsTheCell leaves it out on purpose.
        SystemClock.sleep(600);
    }

    void key(int code, int meta) {
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta);
        activity.onKeyDown(code, down);
        // Down and up carry the same meta state, so modifiers hold for the whole press.
        activity.onKeyUp(code, new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
        ShadowLooper.idleMainLooper();
    }

    void type(String entry) {
        EditView edit = (EditView) activity.findViewById(R.id.view_formula_bar_text);
        edit.requestFocus();
        edit.setText(entry);
        // Enter commits the text to the active cell and moves down.
        key(KeyEvent.KEYCODE_ENTER, 0);
    }

    View button(View bar, int index) {
        // The bar's siblings in its parent are its buttons, counted by index.
        return ((ViewGroup) bar.getParent()).getChildAt(index);
    }

    /**
     * Set by answer(): the text the Go To box held when it opened.
     */
    String offered;

    /** Posts the typing of text into the Go To dialog and its OK, before the dialog opens. */
    void answer(String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            offered = ((TextView) d.findViewById(R.id.IDC_GtoTxt)).getText().toString();
            ((TextView) d.findViewById(R.id.IDC_GtoTxt)).setText(text);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    /** Types name into the rename dialog now open and clicks OK. */
    void rename(String name) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.IDC_NamTxt)).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    void assertSelection(int r1, int c1, int r2, int c2) {
        // dirtyRange holds the selection: x fields are rows and y fields are columns.
        Position p = sheet().dirtyRange;
        assertEquals(r1 + "," + c1 + ":" + r2 + "," + c2, p.xLow + "," + p.yLow + ":" + p.xHigh + "," + p.yHigh);
    }
}
