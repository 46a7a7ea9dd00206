package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Step 15: charts, inserted and formatted through MainActivity and the dialogs' own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest extends AppDriver {

    // ---- helpers ----

    /** Months down column A, two regions across, the whole table selected. */
    private void table() {
        type("Month", "North", "South", null, "Jan", "10", "20", null, "Feb", "15", "5", null, "Mar", "12", "30");
        select(0, 0, 3, 2);
    }

    /** The chart shown: the chart sheet's, or the chart object selected on a worksheet. */
    private ActiveTool chart() {
        CellFormat entry = (CellFormat) doc().cells.get(doc().activeIndex);
        return entry.flags == 32 ? entry.note : ((ShapeBuilder) sheet().objects.get(sheet().activeIndex)).frameDrawer;
    }

    private ChartSeries series(int i) {
        return (ChartSeries) chart().series.get(i);
    }

    /** Draws the window, as the screen does after each change. */
    private void draw() {
        ShadowLooper.idleMainLooper();
        android.view.View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger taps the grid at the middle of cell (r, c). */
    private void tap(int r, int c) {
        Global.sLastTouchTime = 0;
        SystemClock.sleep(600);
        int x = Global.sSheetModel.rowHeaderRight;
        for (int k = sheet().visibleRange.yLow; k < c; k++) x += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, k);
        int y = Global.sSheetModel.colHeaderBottom;
        for (int k = sheet().visibleRange.xLow; k < r; k++) y += sheet().widthOf(k);
        x += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc().activeIndex, c) / 2;
        y += sheet().widthOf(r) / 2;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void text(AlertDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private static void pick(AlertDialog d, int id, int position) {
        ((Spinner) d.findViewById(id)).setSelection(position);
    }

    private static void check(AlertDialog d, int id, boolean checked) {
        ((CheckBox) d.findViewById(id)).setChecked(checked);
    }

    private static void click(AlertDialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The dialog's answer: what is done to it, then OK once its spinners have reported. */
    private static Consumer<AlertDialog> then(Consumer<AlertDialog> set) {
        return d -> {
            set.accept(d);
            later(() -> ok(d));
        };
    }

    private String undoLabel() {
        MenuEntry edit = Global.sMenuItems[1];
        Evaluator.selectMenu(edit);
        return edit.children[0].label;
    }

    /** Inserts a chart of the table (0xa5 a chart sheet, 0xa6 an object), the Format Chart dialog answered with OK. */
    private void insert(int command) {
        table();
        answer(ChartsTest::ok);
        activity.onIndexSelected(command);
        ShadowLooper.idleMainLooper();
    }

    /** Format (0x186) on the chart, the Format Chart dialog and those it opens answered in turn. */
    @SafeVarargs
    private final void format(Consumer<AlertDialog>... answers) {
        answer(answers);
        activity.onIndexSelected(0x186);
        ShadowLooper.idleMainLooper();
    }

    // ---- one test a job ----

    @Test
    public void insertChartSheet() {
        insert(0xa5);
        assertEquals("Chart1", sheetName());
        assertEquals(2, doc().cells.size());
        assertEquals(2, chart().series.size());
        assertEquals("North", series(0).label);
        assertEquals("South", series(1).label);
        assertEquals("Month", chart().axes[0].quaternary.label);
        assertEquals("=Sheet1!$B$2:$B$4", Evaluator.formatNumber(series(0).buffers[1]));
        assertEquals("=Sheet1!$A$2:$A$4", Evaluator.formatNumber(series(1).buffers[0]));
        assertEquals("Undo: Insert Chart", undoLabel());
        activity.onIndexSelected(0x82);
        assertEquals(1, doc().cells.size());
        assertEquals("Sheet1", sheetName());
    }

    @Test
    public void insertChartObject() {
        insert(0xa6);
        assertEquals(1, sheet().objects.size());
        ShapeBuilder shape = (ShapeBuilder) sheet().objects.get(0);
        assertEquals(5, shape.kind);
        assertEquals(0, sheet().activeIndex);
        assertEquals("Chart1", shape.name);
        // to the right of the table, a column between
        assertEquals(4, shape.lookup.ranges[0].primary.x);
        assertEquals(2, chart().series.size());
        assertEquals("Undo: Insert Chart", undoLabel());
        activity.onIndexSelected(0x82);
        assertEquals(0, sheet().objects.size());
    }

    @Test
    public void formatTypeTitleAndLegend() {
        insert(0xa5);
        format(then(d -> {
            pick(d, R.id.IDC_ChtTyp, 3);
            text(d, R.id.IDC_ChtTtl, "Sales");
            check(d, R.id.IDC_ChtLeg, true);
            pick(d, R.id.IDC_LegLst, 3);
        }));
        assertEquals(3, chart().chartType);
        assertEquals("Sales", chart().title.text);
        assertTrue(chart().legend.visible);
        assertEquals(3, chart().legend.position);
        assertEquals("Undo: Format Object", undoLabel());
        activity.onIndexSelected(0x82);
        assertEquals(0, chart().chartType);
        assertEquals(null, chart().title.text);
        assertFalse(chart().legend.visible);
    }

    @Test
    public void surfaceAndBubbleRefused() {
        insert(0xa5);
        format(d -> {
            pick(d, R.id.IDC_ChtTyp, 8);
            later(() -> {
                ok(d);
                // the dialog stays, back on the Type tab: Bar then goes through
                pick(d, R.id.IDC_ChtTyp, 1);
                later(() -> ok(d));
            });
        }, box(DialogInterface.BUTTON_POSITIVE));
        assertEquals("This chart type is not currently supported", said[0]);
        assertEquals(1, chart().chartType);
    }

    @Test
    public void seriesNewEditDelete() {
        insert(0xa5);
        StringBuilder seen = new StringBuilder();
        format(d -> {
            click(d, R.id.IDC_ChtNew);
            seen.append(((TextView) d.findViewById(R.id.IDC_ChtYVl)).getText()).append(' ');
            pick(d, R.id.IDC_ChtSer, 0);
            later(() -> {
                click(d, R.id.IDC_ChtEdt);
                pick(d, R.id.IDC_ChtSer, 1);
                later(() -> {
                    click(d, R.id.IDC_ChtDlt);
                    ok(d);
                });
            });
        }, then(s -> {
            text(s, R.id.IDC_SerNam, "Total");
            text(s, R.id.IDC_SerYVl, "=Sheet1!C2:C4");
        }), then(s -> {
            seen.append(((TextView) s.findViewById(R.id.IDC_SerNam)).getText()).append(' ');
            seen.append(((TextView) s.findViewById(R.id.IDC_SerYVl)).getText());
            text(s, R.id.IDC_SerNam, "East");
        }));
        // the new series listed with its Y values; Edit showed the first series
        assertEquals("=Sheet1!$C$2:$C$4 North =Sheet1!$B$2:$B$4", seen.toString());
        // New added Total after the two (its X labels those of the first); Edit renamed North;
        // Delete took out South, the second
        assertEquals(2, chart().series.size());
        assertEquals("East", series(0).label);
        assertEquals("Total", series(1).label);
        assertEquals("=Sheet1!$C$2:$C$4", Evaluator.formatNumber(series(1).buffers[1]));
        assertEquals("=Sheet1!$A$2:$A$4", Evaluator.formatNumber(series(1).buffers[0]));
    }

    @Test
    public void seriesRangeRefused() {
        insert(0xa5);
        format(d -> {
            click(d, R.id.IDC_ChtNew);
            ok(d);
        }, s -> {
            text(s, R.id.IDC_SerYVl, "=SUM(");
            later(() -> {
                ok(s);
                later(() -> s.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
            });
        }, box(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Y range is not valid", said[0]);
        assertEquals(2, chart().series.size());
    }

    @Test
    public void formatValueAxis() {
        insert(0xa5);
        format(d -> {
            click(d, R.id.IDC_FmCYAx);
            ok(d);
        }, then(a -> {
            text(a, R.id.IDC_FCXTxT, "Amount");
            check(a, R.id.IDC_ChtAXG, false);
            check(a, R.id.IDC_ChtAXL, true);
            check(a, R.id.IDC_ChtAXI, true);
            text(a, R.id.IDC_ChtAXN, "1");
            check(a, R.id.IDC_ChtAXA, true);
            text(a, R.id.IDC_ChtAXX, "1000");
        }));
        Attributes axis = chart().axes[1];
        assertEquals("Amount", axis.quaternary.label);
        assertFalse(axis.isFlagTwo());
        // a logarithmic scale keeps powers of ten: 1 to 1000 is 0 to 3, the step following the data
        assertTrue(axis.primary.isFlagSixSet());
        assertEquals(0.0, axis.primary.startX, 0);
        assertEquals(3.0, axis.primary.startY, 0);
        assertFalse(axis.primary.isFlagThreeUnset());
    }

    @Test
    public void axisScaleRefused() {
        insert(0xa5);
        String[] shown = new String[2];
        format(d -> {
            click(d, R.id.IDC_FmCYAx);
            ok(d);
        }, a -> {
            check(a, R.id.IDC_ChtAXI, true);
            text(a, R.id.IDC_ChtAXN, "5");
            check(a, R.id.IDC_ChtAXA, true);
            text(a, R.id.IDC_ChtAXX, "2");
            later(() -> {
                ok(a);
                shown[0] = said[0];
                text(a, R.id.IDC_ChtAXX, "20");
                check(a, R.id.IDC_ChtAXS, true);
                text(a, R.id.IDC_ChtAXE, "0");
                later(() -> {
                    ok(a);
                    text(a, R.id.IDC_ChtAXE, "5");
                    later(() -> ok(a));
                });
            });
        }, box(DialogInterface.BUTTON_POSITIVE), box(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Maximum must be greater than minimum", shown[0]);
        assertEquals("Step must be greater than zero", said[0]);
        ObjectFlags scale = chart().axes[1].primary;
        assertEquals(5.0, scale.startX, 0);
        assertEquals(20.0, scale.startY, 0);
        assertEquals(5.0, scale.endX, 0);
    }

    @Test
    public void titleFont() {
        insert(0xa5);
        format(d -> {
            text(d, R.id.IDC_ChtTtl, "Sales");
            click(d, R.id.IDC_ChtTTF);
            ok(d);
        }, then(f -> pick(f, R.id.IDC_FntBld, 0)));
        FontStyle font = (FontStyle) doc().formatsCache.get(chart().title.size);
        assertTrue(font.isBold());
        assertEquals(((FontStyle) doc().formatsCache.get(0)).size, font.size);
    }

    @Test
    public void formatSelectedChartObject() {
        insert(0xa6);
        tap(1, 1);
        assertEquals(-1, sheet().activeIndex);
        tap(2, 5);
        assertEquals(0, sheet().activeIndex);
        format(then(d -> pick(d, R.id.IDC_ChtTyp, 2)));
        assertEquals(2, chart().chartType);
        assertEquals("Undo: Format Object", undoLabel());
        activity.onIndexSelected(0x82);
        assertEquals(0, chart().chartType);
    }
}
