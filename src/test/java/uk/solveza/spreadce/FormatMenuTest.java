/*
 * Drives MainActivity as a user would, under Robolectric. Commands go in by id through
 * onIndexSelected or through toolbar clicks, and the dialogs they open are answered by lambdas
 * given to answer before each command; these set fields and press OK or Cancel. Results are read
 * from the model: a cell's style index leads into doc().mergesCache, and from there through
 * rowSpan into doc().formatsCache for the font. Many tests end with 0x82, Undo, to check that the
 * change is reversed. Program options live in static Global fields, so windowAsBefore restores
 * them after each test.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Format menu, the formatting toolbar and the window switches, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatMenuTest extends AppDriver {

    @After
    public void windowAsBefore() {
        // windowSwitchesAreKeptInTheOptions leaves options at 0xff and the status bar hidden;
        // these statics outlive the test, so they are reset here.
        Global.sProgramOptions.options = 0;
        Global.sProgramOptions.statusBar.visible = true;
        Global.sTouchState = 0;
    }

    // ---- helpers ----

    /** Runs r on the main looper after what is queued now (a spinner's selection has reported). */
    private static void later(Runnable r) {
        // A main-looper Handler queues r behind the messages already posted, so edits made in r
        // follow the callback that a spinner's setSelection queued.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void type(AlertDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private static void pick(AlertDialog d, int id, int position) {
        ((Spinner) d.findViewById(id)).setSelection(position);
    }

    /** The dialog's answer: typed text in field id, then OK. */
    /** Gives the cell at r, c number format code, as a file read with it would have it. */
    private void formatCode(int r, int c, String code) {
        // The new style starts from the cell's present one, so only colSpan, the number format
        // index, differs.
        CellFlags style = new CellFlags();
        Evaluator.copyFlags(style, styleAt(r, c));
        style.colSpan = Evaluator.addNumberFormat(Global.sUndoIndex, code);
        int[] index = new int[1];
        // findOrAddFlags writes the index of an equal style, or of the one it adds, into index[0].
        Evaluator.findOrAddFlags(Global.sUndoIndex, style, index);
        int[] at = new int[1];
        // The cell must already exist, so callers enter a value first; at[0] receives its place in
        // the sheet's blocks.
        assertTrue(Evaluator.findCell(sheet().blocks, r, c, at));
        CellState2 cell = (CellState2) sheet().blocks.get(at[0]);
        cell.typeIndex = index[0];
        cell.flags = 2;
    }

    private CellState2 cellAt(int r, int c) {
        int[] at = new int[1];
        assertTrue(Evaluator.findCell(sheet().blocks, r, c, at));
        return (CellState2) sheet().blocks.get(at[0]);
    }

    /** The menu entry with command id, made ready as its menu opens. */
    private static MenuEntry menu(MenuEntry[] items, int id) {
        // The search is depth first, the command id is compared with childCount, and a null
        // children array counts as empty.
        for (MenuEntry item : items == null ? new MenuEntry[0] : items) {
            if (item.childCount == id) {
                return item;
            }
            MenuEntry inner = menu(item.children, id);
            if (inner != null) {
                // On the way back up, each enclosing entry is passed to selectMenu, innermost
                // first; a top-level match gets no such call.
                Evaluator.selectMenu(item);
                return inner;
            }
        }
        return null;
    }

    private static MenuEntry menu(int id) {
        return menu(Global.sMenuItems, id);
    }

    private CellFormat sheetEntry() {
        // The active sheet's entry; the tests read its width as the zoom percent and its indent as
        // the tab colour index.
        return (CellFormat) doc().cells.get(doc().activeIndex);
    }

    private CellFlags styleAt(int r, int c) {
        // getCellStyle gives an index into doc().mergesCache, where the cell's CellFlags sit.
        return (CellFlags) doc().mergesCache.get(sheet().getCellStyle(r, c));
    }

    private FontStyle fontAt(int r, int c) {
        return (FontStyle) doc().formatsCache.get(styleAt(r, c).rowSpan);
    }

    // ---- Format > Cells ----

    @Test
    public void cellsNumberWithDecimalsIsShownAgainAndUndone() {
        // Category 6 is Percentage, the name the dialog shows again below, and one decimal turns
        // 0.25 into 25.0%. 0x186 opens Format Cells.
        assertEquals("0.25", enter(0, 0, "0.25"));
        answer(d -> {
            pick(d, R.id.IDC_NumFmt, 6);
            later(() -> {
                type(d, R.id.IDC_NumDec, "1");
                ok(d);
            });
        });
        activity.onIndexSelected(0x186);
        assertEquals("25.0%", shown(0, 0));
        // The Undo entry is labelled with the undo prefix and action name 16, the change Format
        // Cells records.
        assertEquals(MenuStrings.undoColonLabels[0] + " " + SpreadsheetMessages.actionNames[0][16], menu(0x82).label);
        // the dialog shows the cell's category and decimals again
        String[] seen = new String[2];
        answer(d -> {
            seen[0] = String.valueOf(((Spinner) d.findViewById(R.id.IDC_NumFmt)).getSelectedItem());
            seen[1] = ((TextView) d.findViewById(R.id.IDC_NumDec)).getText().toString();
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        });
        // Cancel leaves the cell as it is, so the undo below still reverses the first dialog's OK.
        activity.onIndexSelected(0x186);
        assertEquals("Percentage 1", seen[0] + " " + seen[1]);
        activity.onIndexSelected(0x82);
        assertEquals("0.25", shown(0, 0));
    }

    @Test
    public void numberFormatCodesAreShownAsTheCellShowsThem() {
        // Each row gives a value, a format code and the expected text. Under # ??/??, the 0 whole
        // part shows nothing, which leaves the space before 1/3. 1.25 days under [h]:mm is 30
        // hours. 36526.75 is 18:00 on 1 January 2000, shown as 6:00 PM. -7 takes the second
        // section, whose own minus sign is shown.
        String[][] cases = {
                {"1234.567", "#,##0.00", "1,234.57"},
                {"0.256", "0.0%", "25.6%"},
                {"1.5", "# ?/?", "1 1/2"},
                {"0.3333", "# ??/??", " 1/3"},
                {"12345", "0.00E+00", "1.23E+04"},
                {"36526", "yyyy-mm-dd", "2000-01-01"},
                {"36526.75", "d mmm yyyy h:mm AM/PM", "1 Jan 2000 6:00 PM"},
                {"1.25", "[h]:mm", "30:00"},
                {"-5", "0;(0)", "(5)"},
                {"0", "0;-0;\"zero\"", "zero"},
                {"3.5", "\"$\"#,##0.00", "$3.50"},
                {"-7", "[Blue]0;[Red]-0", "-7"},
                {"7", "[Blue]0;[Red]-0", "7"},
        };
        for (int i = 0; i < cases.length; i++) {
            enter(i, 0, cases[i][0]);
            formatCode(i, 0, cases[i][1]);
            assertEquals(cases[i][1], cases[i][2], shown(i, 0));
        }
        // the section's colour: [Red] is palette colour 10, [Blue] 12; a cell without one takes its font's
        assertEquals(10, cellAt(cases.length - 2, 0).formatIndex);
        assertEquals(12, cellAt(cases.length - 1, 0).formatIndex);
        assertEquals(32767, cellAt(0, 0).formatIndex);
        // the Number categories give the locale's currency and the built-in formats
        assertEquals(7, Evaluator.numberFormatFor(Global.sUndoIndex, 2, 2, null));
        assertEquals(9, Evaluator.numberFormatFor(Global.sUndoIndex, 6, 0, null));
        assertEquals("# ???/???", Evaluator.getFormatString(Evaluator.numberFormatFor(Global.sUndoIndex, 7, 3, null)));
        assertEquals("0.0E+00", Evaluator.getFormatString(Evaluator.numberFormatFor(Global.sUndoIndex, 8, 1, null)));
    }

    @Test
    public void cellsAlignmentFontPatternsAndProtection() {
        enter(1, 1, "x");
        answer(d -> {
            // Horizontal pick 3 comes back in the low three bits of borderBits, and size 14 is
            // stored as 14 × 20 = 280; protection pick 1 clears isBitOne, and the pattern mode and
            // colour come back in extent.
            pick(d, R.id.IDC_TxtHor, 3);
            pick(d, R.id.IDC_FntBld, 0);
            type(d, R.id.IDC_FntSiz, "14");
            pick(d, R.id.IDC_ProLck, 1);
            ((PatternPicker) d.findViewById(R.id.IDC_PatPat)).mode = 1;
            ((ColorPicker) d.findViewById(R.id.IDC_PatC1C)).colorIndex = 10;
            later(() -> ok(d));
        });
        activity.onIndexSelected(0x186);
        CellFlags style = styleAt(1, 1);
        assertEquals(3, style.borderBits & 7);
        assertEquals(700, fontAt(1, 1).weight);
        assertEquals(280, fontAt(1, 1).size);
        assertFalse(style.isBitOne());
        assertEquals(1, style.extent.first);
        assertEquals(10, style.extent.second);
        assertEquals("x", shown(1, 1));
        activity.onIndexSelected(0x82);
        assertEquals(0, styleAt(1, 1).borderBits & 7);
    }

    /** Fill alignment repeats a cell's text across the cell; an empty text draws nothing. */
    @Test
    public void fillAlignmentOfAnEmptyTextDrawsNothing() {
        // ="" gives an empty text rather than an empty cell, so fill alignment has a text of
        // length 0 to repeat.
        enter(0, 0, "=\"\"");
        answer(d -> {
            pick(d, R.id.IDC_TxtHor, 4);
            later(() -> ok(d));
        });
        activity.onIndexSelected(0x186);
        assertEquals(4, styleAt(0, 0).borderBits & 7);
        assertEquals("", shown(0, 0));
    }

    @Test
    public void cellsBorderIsPickedOnThePreview() {
        enter(0, 0, "x");
        answer(d -> {
            ((TabHost) d.findViewById(R.id.IDC_FmtTbH)).setCurrentTab(3);
            later(() -> {
                // Tab 3 holds the border preview. A touch at half its width and 3 pixels down
                // lands on the top edge, so only the top side, kept in topLeft, gets a line.
                View preview = d.findViewById(R.id.IDC_BorExm);
                long t = android.os.SystemClock.uptimeMillis();
                preview.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, preview.getWidth() / 2f, 3, 0));
                ok(d);
            });
        });
        activity.onIndexSelected(0x186);
        assertEquals(1, styleAt(0, 0).topLeft.x);
        assertEquals(0, styleAt(0, 0).bottomLeft.x + styleAt(0, 0).topRight.x + styleAt(0, 0).bottomRight.x);
    }

    @Test
    public void bordersOfARangeGoWhereTheyLie() {
        // A 2 × 2 range has inner lines both ways, so each cell has two outer sides and two inner
        // ones.
        select(0, 0, 1, 1);
        answer(d -> {
            // the picks the preview makes: line style k + 1 for slot k (top, left, bottom, right, inner lines)
            FieldSpec[] slots = ((BorderExemplar) d.findViewById(R.id.IDC_BorExm)).cellState.counters.slots;
            // Per the result below, slot 4 becomes the inner vertical line (style 5) and slot 5
            // the inner horizontal line (style 6). No spinner is touched, so OK needs no later.
            for (int k = 0; k < 6; k++) {
                slots[k].style = k + 1;
                slots[k].color = 64;
                slots[k].set = slots[k].touched = true;
            }
            ok(d);
        });
        activity.onIndexSelected(0x186);
        // topLeft, topRight, bottomLeft and bottomRight hold top, left, bottom and right. A1 gets
        // 1 on top, 2 on the left, inner 6 below and inner 5 on the right; B2 gets 6 above, 5 on
        // the left, 3 below and 4 on the right.
        StringBuilder sides = new StringBuilder();
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 2; c++) {
                CellFlags style = styleAt(r, c);
                sides.append(style.topLeft.x).append(style.topRight.x).append(style.bottomLeft.x).append(style.bottomRight.x).append(' ');
            }
        }
        // each cell's top, left, bottom, right
        assertEquals("1265 1564 6235 6534 ", sides.toString());
    }

    @Test
    public void cellsThatDifferKeepTheirOwnFormatsOnOK() {
        enter(0, 0, "1");
        enter(1, 0, "2");
        select(0, 0, 0, 0);
        activity.findViewById(R.id.toolbar_bold).performClick();
        select(1, 0, 1, 0);
        activity.findViewById(R.id.toolbar_right).performClick();
        int top = sheet().getCellStyle(0, 0);
        int bottom = sheet().getCellStyle(1, 0);
        select(0, 0, 1, 0);
        String[] seen = new String[1];
        answer(d -> {
            // The attributes the two cells don't share show an empty entry in both spinners,
            // giving "|"; OK then changes neither cell's style index.
            seen[0] = ((Spinner) d.findViewById(R.id.IDC_FntBld)).getSelectedItem() + "|" + ((Spinner) d.findViewById(R.id.IDC_TxtHor)).getSelectedItem();
            ok(d);
        });
        activity.onIndexSelected(0x186);
        assertEquals("|", seen[0]);
        assertEquals(top, sheet().getCellStyle(0, 0));
        assertEquals(bottom, sheet().getCellStyle(1, 0));
    }

    @Test
    public void toolbarBoldItalicUnderlineAndAlignmentSwitch() {
        enter(0, 0, "x");
        activity.findViewById(R.id.toolbar_bold).performClick();
        activity.findViewById(R.id.toolbar_italic).performClick();
        activity.findViewById(R.id.toolbar_underline).performClick();
        // Underline is read back as the font's wrap of 1, and right alignment as 3.
        activity.findViewById(R.id.toolbar_right).performClick();
        FontStyle font = fontAt(0, 0);
        assertTrue(font.isBold() && font.isItalic() && font.wrap == 1);
        assertEquals(3, styleAt(0, 0).borderBits & 7);
        assertEquals("x", shown(0, 0));
        // A second click turns bold off and right alignment back to 0, while centre sets 2; undo
        // then takes back only the centre click.
        activity.findViewById(R.id.toolbar_bold).performClick();
        activity.findViewById(R.id.toolbar_right).performClick();
        assertFalse(fontAt(0, 0).isBold());
        assertEquals(0, styleAt(0, 0).borderBits & 7);
        activity.findViewById(R.id.toolbar_center).performClick();
        assertEquals(2, styleAt(0, 0).borderBits & 7);
        activity.onIndexSelected(0x82);
        assertEquals(0, styleAt(0, 0).borderBits & 7);
        // whole columns take the style themselves, for the cells to come
        select(0, 1, 1048575, 2);
        activity.findViewById(R.id.toolbar_bold).performClick();
        assertTrue(fontAt(70000, 2).isBold() && !fontAt(70000, 3).isBold());
        assertEquals(1, sheet().rowRanges.size());
    }

    // ---- Format > Row, Column ----

    @Test
    public void rowHeightAutoFitHideAndUnhide() {
        enter(0, 0, "big");
        answer(typed(R.id.IDC_FntSiz, "24"));
        activity.onIndexSelected(0x186);
        select(0, 0, 1, 0);
        // 30 points is 600 in the units toPixels takes, 30 × 20.
        answer(typed(R.id.IDC_RowHgt, "30"));
        activity.onIndexSelected(0x188);
        assertEquals(Evaluator.toPixels(600), rowHeight(0));
        assertEquals(Evaluator.toPixels(600), rowHeight(1));
        // Auto fit sets the 24-point row to 24 × 20 × 51 / 40 = 612 and the empty row to 255.
        activity.onIndexSelected(0x189);
        assertEquals(Evaluator.toPixels(24 * 20 * 51 / 40), rowHeight(0));
        assertEquals(Evaluator.toPixels(255), rowHeight(1));
        activity.onIndexSelected(0x18a);
        assertEquals(0, rowHeight(0) + rowHeight(1));
        // Unhide brings back the fitted height. The undo label names action 19, and undoing the
        // unhide leaves row 0 hidden.
        activity.onIndexSelected(0x18b);
        assertEquals(Evaluator.toPixels(24 * 20 * 51 / 40), rowHeight(0));
        assertEquals(MenuStrings.undoColonLabels[0] + " " + SpreadsheetMessages.actionNames[0][19], menu(0x82).label);
        activity.onIndexSelected(0x82);
        assertEquals(0, rowHeight(0));
    }

    @Test
    public void columnWidthAutoFitHideUnhideAndStandardWidth() {
        enter(0, 1, "a rather long text for column B");
        select(0, 1, 0, 1);
        int standard = columnWidth(1);
        answer(typed(R.id.IDC_ColWid, "20"));
        activity.onIndexSelected(0x18d);
        int twenty = columnWidth(1);
        assertTrue(twenty > standard);
        // Auto fit widens B to its long text, past the typed 20.
        activity.onIndexSelected(0x18e);
        int fitted = columnWidth(1);
        assertTrue(fitted > twenty);
        activity.onIndexSelected(0x18f);
        assertEquals(0, columnWidth(1));
        activity.onIndexSelected(0x190);
        assertEquals(fitted, columnWidth(1));
        // The standard width changes column C, which has no width of its own, but not B, which
        // keeps its fitted width; undo restores C.
        answer(typed(R.id.IDC_StdWid, "12"));
        activity.onIndexSelected(0x191);
        assertTrue(columnWidth(2) > standard);
        assertEquals(fitted, columnWidth(1));
        activity.onIndexSelected(0x82);
        assertEquals(standard, columnWidth(2));
    }

    // ---- Format > Sheet ----

    @Test
    public void sheetHideUnhideSwitchesZoomAndTabColor() {
        // After 0xa3 the active sheet is Sheet2. Hiding it makes Sheet1 active, and the OK of the
        // unhide dialog brings Sheet2 back.
        activity.onIndexSelected(0xa3);
        assertEquals("Sheet2", sheetName());
        activity.onIndexSelected(0x194);
        assertEquals("Sheet1", sheetName());
        answer(FormatMenuTest::ok);
        activity.onIndexSelected(0x195);
        assertEquals("Sheet2", sheetName());
        assertEquals(0, sheetEntry().column);
        // gridlines, headings, zero values and formulas switch, with their check marks
        enter(0, 0, "0");
        assertTrue(menu(0x196).selected && menu(0x197).selected && menu(0x198).selected && !menu(0x1a1).selected);
        // Gridlines, headings and zero values start on, and formulas off; one pass flips all four.
        // A second formulas click then turns formulas off again, which leaves zero values hidden,
        // so A1's 0 shows as empty.
        for (int id : new int[] {0x196, 0x197, 0x198, 0x1a1}) {
            activity.onIndexSelected(id);
        }
        assertTrue(!menu(0x196).selected && !menu(0x197).selected && !menu(0x198).selected && menu(0x1a1).selected);
        activity.onIndexSelected(0x1a1);
        assertEquals("", shown(0, 0));
        assertEquals(0, Global.sSheetModel.colHeaderBottom);
        // Five switches were made. The three undos take back both formula switches and the
        // zero-values one, so the 0 shows again.
        for (int i = 0; i < 3; i++) {
            activity.onIndexSelected(0x82);
        }
        assertEquals("0", shown(0, 0));
        assertTrue(menu(0x198).selected && !menu(0x1a1).selected);
        // zoom
        activity.onIndexSelected(0x19a);
        assertEquals(200, sheetEntry().width);
        assertTrue(menu(0x19a).selected);
        answer(typed(R.id.IDC_ZomPct, "50"));
        activity.onIndexSelected(0x19f);
        assertEquals(50, sheetEntry().width);
        activity.onIndexSelected(0x82);
        assertEquals(200, sheetEntry().width);
        select(0, 0, 39, 19);
        activity.onIndexSelected(0x19e);
        assertTrue(sheetEntry().width >= 10 && sheetEntry().width < 100);
        // tab colour
        answer(d -> {
            ((ColorPicker) d.findViewById(R.id.IDC_TabClr)).colorIndex = 12;
            ok(d);
        });
        activity.onIndexSelected(0x1a2);
        assertEquals(12, sheetEntry().indent);
    }

    @Test
    public void protectedSheetRefusesLockedCellsAndAWrongPassword() {
        enter(0, 0, "1");
        enter(1, 0, "2");
        select(1, 0, 1, 0);
        answer(d -> {
            pick(d, R.id.IDC_ProLck, 1);
            later(() -> ok(d));
        });
        activity.onIndexSelected(0x186);
        protect("pw");
        assertEquals(MenuStrings.unprotectEllipsisLabels[0], menu(0x1a0).label);
        // The message box raised by the locked cell is answered with OK, and its text is then read
        // from said[0]. A2, unlocked above, still takes 5.
        answer(box(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", enter(0, 0, "9"));
        assertEquals(SpreadsheetMessages.cellProtectedMessages[0], said[0]);
        assertEquals("5", enter(1, 0, "5"));
        // A wrong password is tried before the right one, after which A1 takes 9.
        unprotect("bad", "pw");
        assertEquals("9", enter(0, 0, "9"));
    }

    @Test
    public void freezeAndUnfreezePanes() {
        // Freezing at row 2, column 1 sets isFlag8 and puts 2 and 1 in viewport.right. The entry
        // then reads Unfreeze, a second click unfreezes, and undo freezes again.
        select(2, 1, 2, 1);
        activity.onIndexSelected(0x1b0);
        assertTrue(sheet().isFlag8());
        assertEquals("2 1", sheet().viewport.right.start + " " + sheet().viewport.right.end);
        assertEquals(MenuStrings.unfreezePanesLabels[0], menu(0x1b0).label);
        activity.onIndexSelected(0x1b0);
        assertFalse(sheet().isFlag8());
        activity.onIndexSelected(0x82);
        assertTrue(sheet().isFlag8());
    }

    // ---- the File and Program switches ----

    @Test
    public void windowSwitchesAreKeptInTheOptions() {
        // Eight switches start on and 0x1ae starts off. One click each flips all nine, which
        // leaves options at 0xff and the status bar hidden.
        int[] ids = {0x1a4, 0x1a5, 0x1a6, 0x1a9, 0x1aa, 0x1ab, 0x1ac, 0x1ad, 0x1ae};
        for (int id : ids) {
            assertTrue(Integer.toHexString(id), id == 0x1ae ? !menu(id).selected : menu(id).selected);
            activity.onIndexSelected(id);
            assertTrue(Integer.toHexString(id), id == 0x1ae ? menu(id).selected : !menu(id).selected);
        }
        assertEquals(0xff, Global.sProgramOptions.options);
        assertFalse(Global.sProgramOptions.statusBar.visible);
        // A freshly built MainActivity reads the saved options back: there is no toolbar and there
        // are no sheet tabs until 0x1a6 and 0x1ad are switched on again.
        MainActivity.saveOptions();
        // a new start shows the window as the options say
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_bold).getVisibility());
        assertFalse(Global.sSheetTabView.isShown());
        activity.onIndexSelected(0x1a6);
        activity.onIndexSelected(0x1ad);
        assertTrue(Global.sSheetTabView.isShown());
        assertTrue(Global.sTitleText.isShown());
    }

    // ---- Conditional Formatting ----

    @Test
    public void conditionalFormattingIsDrawnOnTheCellsItHolds() {
        enter(0, 0, "3");
        enter(1, 0, "10");
        select(0, 0, 1, 0);
        // Operator 4 with value 5 is "greater than 5": A1's 3 fails and A2's 10 matches. The
        // format button opens a second dialog, answered by f, where bold pick 1 sets extents.third
        // to 1.
        answer(d -> {
            pick(d, FormatConditionDialog.operatorSpinnerIds[0], 4);
            type(d, FormatConditionDialog.value1Ids[0], "5");
            later(() -> {
                d.findViewById(FormatConditionDialog.formatButtonIds[0]).performClick();
                ok(d);
            });
        }, f -> {
            pick(f, R.id.IDC_FntBld, 1);
            later(() -> ok(f));
        });
        activity.onIndexSelected(0x1af);
        assertNull(CellView.findConditionalFormat(sheet(), 0, 0, cellAt(0, 0).cellValue));
        LayoutState rule = CellView.findConditionalFormat(sheet(), 1, 0, cellAt(1, 0).cellValue);
        assertTrue(rule.extents.dirty && rule.extents.third.set && rule.extents.third.value == 1);
        assertEquals("10", shown(1, 0));
        // the dialog shows the condition again
        String[] seen = new String[1];
        answer(d -> {
            seen[0] = ((TextView) d.findViewById(FormatConditionDialog.value1Ids[0])).getText() + " "
                    + ((Spinner) d.findViewById(FormatConditionDialog.operatorSpinnerIds[0])).getSelectedItem();
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        });
        activity.onIndexSelected(0x1af);
        assertEquals("5 greater than", seen[0]);
        activity.onIndexSelected(0x82);
        assertNull(CellView.findConditionalFormat(sheet(), 1, 0, cellAt(1, 0).cellValue));
    }

    /** A condition on the cell value: operator op (1 between ... 8 less or equal) with constant operands. */
    private LayoutState valueRule(int op, double a, double b) {
        // row 1 marks a cell-value condition, and column holds the operator; the formula rule
        // below uses row 2.
        LayoutState rule = new LayoutState();
        rule.row = 1;
        rule.column = op;
        double[] values = {a, b};
        for (int k = 0; k < 2; k++) {
            // Each operand is the byte 31 followed by the double that BinaryCodec writes, and
            // count 9 covers both.
            rule.cells[k].data.add((byte) 31);
            BinaryCodec.writeDouble(rule.cells[k].data, values[k]);
            rule.cells[k].count = 9;
        }
        return rule;
    }

    @Test
    public void conditionsMatchByOperatorAndFormula() {
        enter(0, 0, "5");
        enter(0, 1, "11");
        enter(0, 2, "text");
        // which of 5, 11 and "text" each operator matches, with operands 5 and 10
        String[] expected = {"1 0 0", "0 1 1", "1 0 0", "0 1 1", "0 1 1", "0 0 0", "1 1 1", "1 0 0"};
        for (int op = 1; op <= 8; op++) {
            // Clearing the groups makes each operator's rule the only one, tied to the reset
            // Position as its range.
            sheet().groups.clear();
            java.util.ArrayList rules = new java.util.ArrayList();
            rules.add(valueRule(op, 5, 10));
            Position all = new Position();
            all.reset();
            ((Segment) sheet().groups.get(sheet().getOrCreateGroup(rules, 1, 0))).refs.add(all);
            StringBuilder got = new StringBuilder();
            for (int c = 0; c < 3; c++) {
                got.append(c == 0 ? "" : " ").append(CellView.findConditionalFormat(sheet(), 0, c, cellAt(0, c).cellValue) != null ? 1 : 0);
            }
            assertEquals("operator " + op, expected[op - 1], got.toString());
        }
        // a formula holds where it gives TRUE, its references taken from the cell
        LayoutState formula = new LayoutState();
        formula.row = 2;
        // At B1 the reference moves to B1, so 11 > 6 holds there, while at A1 5 > 6 does not.
        FormulaCompiler.compileFormula(Global.sUndoIndex, "=A1>6", 'V', true, false, true, 0, 0, 0, 0, formula.cells[0], false);
        sheet().groups.clear();
        java.util.ArrayList rules = new java.util.ArrayList();
        rules.add(formula);
        Position all = new Position();
        all.reset();
        ((Segment) sheet().groups.get(sheet().getOrCreateGroup(rules, 1, 0))).refs.add(all);
        assertNull(CellView.findConditionalFormat(sheet(), 0, 0, cellAt(0, 0).cellValue));
        assertTrue(CellView.findConditionalFormat(sheet(), 0, 1, cellAt(0, 1).cellValue) != null);
    }

    // ---- Language ----

    @Test
    public void languageSwitchesTheFormatDialogs() {
        // LANGUAGE_FIRST + 9 picks language 9; the row height dialog's title and OK button then
        // come from index 9 of their label tables.
        activity.onIndexSelected(Evaluator.LANGUAGE_FIRST + 9);
        String[] seen = new String[1];
        answer(d -> {
            seen[0] = String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle()) + " / "
                    + d.getButton(DialogInterface.BUTTON_POSITIVE).getText();
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        });
        activity.onIndexSelected(0x188);
        assertEquals(RowHeightLabels.titles[9] + " / " + ButtonLabels.positive[9], seen[0]);
    }
}
