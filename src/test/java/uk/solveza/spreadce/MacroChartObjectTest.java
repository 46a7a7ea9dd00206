/*
 * Robolectric tests that type chart and object commands into column A of a new macro sheet, bind
 * that macro to Ctrl+M through the define-name dialog, and run it by sending the key. Each test
 * first builds what the commands act on: a chart sheet made from a small table, or plain Sheet1.
 * It then reads each macro cell's own result through value() and inspects the chart or the sheet's
 * drawn objects directly. The helpers rely on AppDriver's activity and dialog answers, and they
 * idle the main looper so that posted work has finished before anything is asserted.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The macro language's chart and object commands, run by a macro's Ctrl key. */
@RunWith(RobolectricTestRunner.class)
public class MacroChartObjectTest extends AppDriver {

    // ---- helpers of this class ----

    /** Insert > Macro Sheet with column A typed from A1 down, named Run with Ctrl+M (Insert > Name > Define); back on sheet back. */
    void macro(String back, String... cells) {
        // Adding the macro sheet leaves it active, so the enter calls below write into its column
        // A, one command per row.
        activity.onIndexSelected(0xa7);
        for (int i = 0; i < cells.length; i++) {
            enter(i, 0, cells[i]);
        }
        // The answer is registered before the define dialog opens, and the typing is posted so
        // that it happens once the dialog is up; idling the looper below runs it, so the name
        // exists before this method returns.
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((TextView) d.findViewById(R.id.IDC_DefNam)).setText("Run");
            ((TextView) d.findViewById(R.id.IDC_DefRef)).setText("=Macro1!$A$1");
            ((TextView) d.findViewById(R.id.IDC_DefKey)).setText("m");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        activity.onIndexSelected(0xaa);
        ShadowLooper.idleMainLooper();
        // The macro has to start with the right sheet active: the chart commands act on the chart
        // sheet and the object commands on Sheet1.
        doc().activeIndex = Evaluator.findSheet(doc().cells, back);
        Evaluator.activateSheet();
    }

    /** Ctrl+M, and the macro it posts run. */
    void run() {
        // The key press only posts the macro; idling the looper is what runs it.
        activity.onKeyDown(KeyEvent.KEYCODE_M, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_M, 0, KeyEvent.META_CTRL_ON));
        ShadowLooper.idleMainLooper();
    }

    /** What cell (row, column A) of Macro1 shows. */
    String value(int row) {
        int sheet = Evaluator.findSheet(doc().cells, "Macro1");
        int[] pos = new int[1];
        ArrayList blocks = ((CellFormat) doc().cells.get(sheet)).formula.blocks;
        // findCell puts the block index into pos[0] when the cell exists. A missing cell gives "",
        // which tells a command that never ran apart from one that returned FALSE.
        return Evaluator.findCell(blocks, row, 0, pos) ? Evaluator.formatCell(Global.sUndoIndex, sheet, (CellState2) blocks.get(pos[0])) : "";
    }

    /** A chart sheet of a table of months and two regions (Insert > Chart > Sheet, Format Chart answered with OK). */
    ActiveTool chartSheet() {
        // Four rows of four columns. Only A1:C4 is selected below, so the chart starts with the
        // North and South series, and column D (West) is left for EDIT.SERIES to add as a third
        // series.
        type("Month", "North", "South", "West", null, "Jan", "10", "20", "7", null, "Feb", "15", "5", "8", null, "Mar", "12", "30", "9");
        select(0, 0, 3, 2);
        // OK is queued for the dialog that the chart command opens, before that command runs.
        answer(d -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        activity.onIndexSelected(0xa5);
        ShadowLooper.idleMainLooper();
        // The chart object comes from the new active sheet's note. It is checked later, after the
        // macro has changed it.
        return ((CellFormat) doc().cells.get(doc().activeIndex)).note;
    }

    // ---- the jobs ----

    @Test
    public void chartCommandsChangeTheChartShown() {
        ActiveTool chart = chartSheet();
        macro("Chart1", "=GALLERY.BAR(1)",
                "=ATTACH.TEXT(1)",
                "=FORMULA(\"Sales\")",
                "=LEGEND(TRUE)",
                "=FORMAT.LEGEND(4)",
                "=SELECT(\"Axis 1\")",
                "=SCALE(0,50,10)",
                "=EDIT.SERIES(,\"West\",,Sheet1!$D$2:$D$4)",
                "=DATA.LABEL(2)");
        run();
        // Each of the nine commands returns TRUE on success, and A1:A9 are checked one by one.
        for (int i = 0; i < 9; i++) {
            assertEquals("A" + (i + 1), "TRUE", value(i));
        }
        assertEquals(1, chart.chartType);
        assertEquals("Sales", chart.title.text);
        assertTrue(chart.legend.visible);
        // FORMAT.LEGEND(4) is stored as position 3.
        assertEquals(3, chart.legend.position);
        ObjectFlags scale = chart.axes[1].primary;
        // When SCALE is given a minimum, a maximum and a unit, bits 0 to 2 of the axis flags are
        // left clear, and 0, 50 and 10 land in startX, startY and endX.
        assertEquals(0, scale.flags & 7);
        assertEquals("0 50 10", (int) scale.startX + " " + (int) scale.startY + " " + (int) scale.endX);
        assertEquals(3, chart.series.size());
        ChartSeries west = (ChartSeries) chart.series.get(2);
        assertEquals("West", west.label);
        // EDIT.SERIES gave only the values range, which goes to buffers[1]; buffers[0] shows the
        // categories taken from A2:A4, as the existing series use them.
        assertEquals("=Sheet1!$D$2:$D$4", Evaluator.formatNumber(west.buffers[1]));
        assertEquals("=Sheet1!$A$2:$A$4", Evaluator.formatNumber(west.buffers[0]));
        assertEquals(1, west.labelMode);
        // each command is an undo step of its own, as Format on a chart
        activity.onIndexSelected(0x82);
        assertEquals(0, ((ChartSeries) chart.series.get(2)).labelMode);
        assertEquals("West", ((ChartSeries) chart.series.get(2)).label);
    }

    @Test
    public void objectCommandsDrawMoveAndSetControls() {
        // Anchors are cells with zero offsets: the rectangle first spans B2 to D5, then
        // FORMAT.MOVE puts its top-left at C3. The scroll bar spans F2 to G8 and is linked to
        // Sheet1!A1.
        macro("Sheet1", "=CREATE.OBJECT(2,Sheet1!$B$2,0,0,Sheet1!$D$5,0,0)",
                "=FORMAT.MOVE(0,0,Sheet1!$C$3)",
                "=CREATE.OBJECT(17,Sheet1!$F$2,0,0,Sheet1!$G$8,0,0)",
                "=SCROLLBAR.PROPERTIES(5,0,20,1,5,\"Sheet1!$A$1\")",
                "=SET.CONTROL.VALUE(12)",
                "=OBJECT.PROPERTIES(3)",
                "=CREATE.OBJECT(13,Sheet1!$A$1,0,0,Sheet1!$B$2,0,0)");
        run();
        // CREATE.OBJECT returns the new object's name, numbered across kinds. The kind-13 object
        // in A7 gives FALSE, so only two objects exist.
        String[] expected = {"Rectangle 1", "TRUE", "Scroll Bar 2", "TRUE", "TRUE", "TRUE", "FALSE"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("A" + (i + 1), expected[i], value(i));
        }
        assertEquals(2, sheet().objects.size());
        ShapeBuilder box = (ShapeBuilder) sheet().objects.get(0);
        assertEquals(2, box.kind);
        // After the move, the left edge equals the width spanned before column 2 and the top
        // equals row 2's position, which is C3.
        assertEquals(SheetLayout.measureSpan(Global.sUndoIndex, doc().activeIndex, 2, 0), box.bounds.left);
        assertEquals(sheet().positionOf(2, 0), box.bounds.top);
        ShapeBuilder bar = (ShapeBuilder) sheet().objects.get(1);
        assertEquals(17, bar.kind);
        // SCROLLBAR.PROPERTIES set level 0 and count2 20, and SET.CONTROL.VALUE(12) set firstRow
        // to 12; through the link, Sheet1's A1 shows 12.
        assertEquals("0 20 12", bar.level + " " + bar.count2 + " " + bar.firstRow);
        assertEquals("12", shown(0, 0));
        assertEquals(3, bar.count);
        // OBJECT.PROPERTIES(3) set count to 3, and stepping back once restores 2.
        activity.onIndexSelected(0x82);
        assertEquals(2, ((ShapeBuilder) sheet().objects.get(1)).count);
    }

    // ---- the rules ----

    @Test
    public void chartCommandsRefuseWithoutTheirChartOrAxis() {
        // LEGEND with no chart sheet active is an error. The queued No answers the continue
        // prompt, whose text names A1.
        macro("Sheet1", "=LEGEND()");
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        run();
        assertEquals(String.format(SpreadsheetMessages.macroErrorContinueMessages[0], "Macro1!$A$1"), said[0]);
        // on a chart: SCALE needs an axis selected, and a minimum below the maximum
        ActiveTool chart = chartSheet();
        int sheet = Evaluator.findSheet(doc().cells, "Macro1");
        doc().activeIndex = sheet;
        Evaluator.activateSheet();
        // Only the cells are retyped; the Run name from earlier still points at Macro1!$A$1.
        enter(0, 0, "=SCALE(0,50)");
        enter(1, 0, "=SELECT(\"Axis 1\")");
        enter(2, 0, "=SCALE(50,10)");
        doc().activeIndex = Evaluator.findSheet(doc().cells, "Chart1");
        Evaluator.activateSheet();
        // The first Yes continues past SCALE in A1, which fails with no axis selected (#VALUE!).
        // The second Yes answers A3, where the minimum 50 is above the maximum 10, so A3's prompt
        // is the last one recorded.
        answer(box(DialogInterface.BUTTON_POSITIVE), box(DialogInterface.BUTTON_POSITIVE));
        run();
        assertEquals(String.format(SpreadsheetMessages.macroErrorContinueMessages[0], "Macro1!$A$3"), said[0]);
        assertEquals("#VALUE!", value(0));
        // All five low flag bits are still set, so neither failed SCALE changed the axis.
        assertEquals(31, chart.axes[1].primary.flags & 31);
    }
}
