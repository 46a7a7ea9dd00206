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

/** Charts, inserted and formatted through MainActivity and the dialogs' own views. */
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

    /** An error other than #N/A in a series' list of values becomes 0; the values after it stay. */
    @Test
    public void anErrorInASeriesListOfValuesBecomesZero() {
        insert(0xa5);
        format(d -> {
            click(d, R.id.IDC_ChtNew);
            later(() -> ok(d));
        }, then(s -> text(s, R.id.IDC_SerYVl, "={1,#DIV/0!,3}")));
        assertEquals("={1,0,3}", Evaluator.formatNumber(series(2).buffers[1]));
    }

    /** Category-name labels on a series with fewer X labels than values: the points past them get none. */
    @Test
    public void shortCategoriesLabelTheirPointsOnly() {
        insert(0xa5);
        for (int type = 0; type < 3; type++) {
            final int shown = type;
            format(d -> {
                pick(d, R.id.IDC_ChtTyp, shown);
                later(() -> {
                    click(d, R.id.IDC_ChtEdt);
                    ok(d);
                });
            }, then(s -> {
                text(s, R.id.IDC_SerXLb, "=Sheet1!$A$2:$A$3");
                pick(s, R.id.IDC_LblLst, 2);
            }));
            assertEquals("=Sheet1!$A$2:$A$3", Evaluator.formatNumber(series(0).buffers[0]));
            assertEquals(16, series(0).labelMode);
            draw();
        }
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
    public void refusedAxisScaleNotKept() {
        insert(0xa5);
        format(d -> {
            click(d, R.id.IDC_FmCYAx);
            ok(d);
        }, a -> {
            check(a, R.id.IDC_ChtAXI, true);
            text(a, R.id.IDC_ChtAXN, "80");
            check(a, R.id.IDC_ChtAXA, true);
            text(a, R.id.IDC_ChtAXX, "20");
            later(() -> {
                ok(a);
                later(() -> a.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
            });
        }, box(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Maximum must be greater than minimum", said[0]);
        draw();
        ObjectFlags scale = chart().axes[1].primary;
        assertEquals("0.0 30.0", scale.startX + " " + scale.startY);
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

    // ---- the files that hold charts ----

    /** A chart's type, title, legend, series (name, values, categories) and axis titles as text. */
    private static String describe(ActiveTool c) {
        StringBuilder b = new StringBuilder();
        b.append(c.chartType).append(' ').append(c.title.text).append(" legend ").append(c.legend.visible).append(' ').append(c.legend.position);
        for (Object o : c.series) {
            ChartSeries s = (ChartSeries) o;
            b.append(" [").append(s.label).append(' ').append(Evaluator.formatNumber(s.buffers[1])).append(' ')
                    .append(Evaluator.formatNumber(s.buffers[0])).append(']');
        }
        b.append(" axes ").append(c.axes[0].quaternary.label).append(' ').append(c.axes[1].quaternary.label);
        return b.toString();
    }

    @Test
    public void chartsKeptByTheirFiles() throws Exception {
        insert(0xa5);
        format(then(d -> {
            pick(d, R.id.IDC_ChtTyp, 1);
            text(d, R.id.IDC_ChtTtl, "Sales");
            check(d, R.id.IDC_ChtLeg, true);
            pick(d, R.id.IDC_LegLst, 2);
        }));
        String sheetChart = describe(chart());
        activity.hScrollRightSheet(null);
        assertEquals("Sheet1", sheetName());
        select(0, 0, 3, 1);
        answer(then(d -> pick(d, R.id.IDC_ChtTyp, 3)));
        activity.onIndexSelected(0xa6);
        String objectChart = describe(chart());
        // one series: its heading the value axis title
        assertEquals("3 null legend false 0 [null =Sheet1!$B$2:$B$4 =Sheet1!$A$2:$A$4] axes Month North", objectChart);
        // Excel 5, 95, 97 and xlsx
        for (int format : new int[] {13, 15, 17, 19}) {
            String name = "charts" + format + (format == 19 ? ".xlsx" : ".xls");
            saveAs(name, FileSaver.headerTable[format]);
            activity.onIndexSelected(0x71);
            open(name, 0);
            assertEquals(name, 2, doc().cells.size());
            assertEquals(name, "Chart1", ((CellFormat) doc().cells.get(0)).text);
            assertEquals(name, sheetChart, describe(((CellFormat) doc().cells.get(0)).note));
            ShapeBuilder shape = (ShapeBuilder) ((CellFormat) doc().cells.get(1)).formula.objects.get(0);
            assertEquals(name, 5, shape.kind);
            assertEquals(name, 3, shape.lookup.ranges[0].primary.x);
            // a pie chart has no axes, so no axis titles to keep
            assertEquals(name, objectChart.replace("Month North", "null null"), describe(shape.frameDrawer));
        }
    }

    @Test
    public void xlsxChartNamesSeriesColours() throws Exception {
        insert(0xa5);
        saveAs("colours.xlsx", FileSaver.headerTable[19]);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new java.io.File(dir, "colours.xlsx"))) {
            String part = new String(zip.getInputStream(zip.getEntry("xl/charts/chart1.xml")).readAllBytes(), "UTF-8");
            // the automatic colour of each series, as the chart draws it: palette 49 and 53
            assertTrue(part, part.contains("<c:v>North</c:v></c:tx><c:spPr><a:solidFill><a:srgbClr val=\"33CCCC\"/>"));
            assertTrue(part, part.contains("<c:v>South</c:v></c:tx><c:spPr><a:solidFill><a:srgbClr val=\"FF6600\"/>"));
        }
        // a pie's three points each in the colour the pie draws it in
        format(then(d -> pick(d, R.id.IDC_ChtTyp, 3)));
        saveAs("pie.xlsx", FileSaver.headerTable[19]);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new java.io.File(dir, "pie.xlsx"))) {
            String part = new String(zip.getInputStream(zip.getEntry("xl/charts/chart1.xml")).readAllBytes(), "UTF-8");
            assertTrue(part, part.contains("<c:dPt><c:idx val=\"2\"/><c:bubble3D val=\"0\"/><c:spPr><a:solidFill><a:srgbClr val=\"969696\"/>"));
        }
    }

    /** Opens a workbook another program wrote, with a line chart object of the table. */
    private void openSample(String name) throws Exception {
        java.nio.file.Files.copy(new java.io.File("src/test/resources/uk/solveza/spreadce/" + name).toPath(), new java.io.File(dir, name).toPath());
        open(name, 0);
    }

    @Test
    public void chartsOfAnotherProgramRead() throws Exception {
        // made once with LibreOffice from a flat ODF sheet with a chart, as Excel 97 and as xlsx
        for (String name : new String[] {"lochart.xls", "lochart.xlsx"}) {
            openSample(name);
            assertEquals(name, 1, sheet().objects.size());
            ShapeBuilder shape = (ShapeBuilder) sheet().objects.get(0);
            assertEquals(name, 5, shape.kind);
            assertEquals(name, "2 Sales legend true 0 [North =Sheet1!$B$2:$B$4 =Sheet1!$A$2:$A$4] [South =Sheet1!$C$2:$C$4 =Sheet1!$A$2:$A$4] axes Month Units",
                    describe(shape.frameDrawer));
            assertTrue(name, shape.frameDrawer.axes[1].isFlagTwo());
            activity.onIndexSelected(0x71);
        }
    }

    // ---- the rules ----

    @Test
    public void seriesFromRowsOrColumns() {
        // wider than tall: a series per row, named by column A, the categories the first row
        type("Region", "Jan", "Feb", "Mar", null, "North", "10", "15", "12", null, "South", "20", "5", "30");
        select(0, 0, 2, 3);
        answer(ChartsTest::ok);
        activity.onIndexSelected(0xa6);
        assertEquals("0 null legend false 0 [North =Sheet1!$B$2:$D$2 =Sheet1!$B$1:$D$1] [South =Sheet1!$B$3:$D$3 =Sheet1!$B$1:$D$1] axes Region null",
                describe(chart()));
        // one column under a heading: one series, the heading the value axis title
        tap(0, 1);
        select(0, 1, 2, 1);
        answer(ChartsTest::ok);
        activity.onIndexSelected(0xa6);
        assertEquals("0 null legend false 0 [null =Sheet1!$B$2:$B$3 ] axes null Jan", describe(chart()));
        // one cell: the region of filled cells around it
        tap(1, 1);
        answer(ChartsTest::ok);
        activity.onIndexSelected(0xa6);
        assertEquals(2, chart().series.size());
        assertEquals("=Sheet1!$B$1:$D$1", Evaluator.formatNumber(series(0).buffers[0]));
    }

    @Test
    public void axisBoundsFromTheData() {
        insert(0xa6);
        draw();
        // 5 to 30: from zero (the data lies near it) in steps of 5
        ObjectFlags scale = chart().axes[1].primary;
        assertEquals("0.0 30.0 5.0", scale.startX + " " + scale.startY + " " + scale.endX);
        // below zero throughout: up to zero
        for (int r = 1; r <= 3; r++) {
            enter(r, 1, "-" + (r * 40));
            enter(r, 2, "-" + (r * 30));
        }
        draw();
        assertEquals("-120.0 0.0 20.0", scale.startX + " " + scale.startY + " " + scale.endX);
        // far from zero: the range is the data's
        for (int r = 1; r <= 3; r++) {
            enter(r, 1, String.valueOf(1000 + r));
            enter(r, 2, String.valueOf(1004 + r));
        }
        draw();
        assertEquals("1001.0 1007.0 1.0", scale.startX + " " + scale.startY + " " + scale.endX);
    }

    @Test
    public void logarithmicAxisInDecades() {
        type("3", null, "450", null, "20");
        select(0, 0, 2, 0);
        answer(ChartsTest::ok);
        activity.onIndexSelected(0xa6);
        format(d -> {
            click(d, R.id.IDC_FmCYAx);
            ok(d);
        }, then(a -> check(a, R.id.IDC_ChtAXL, true)));
        draw();
        // 3 to 450 is 10^0 to 10^3, a decade a step
        ObjectFlags scale = chart().axes[1].primary;
        assertEquals("0.0 3.0 1.0", scale.startX + " " + scale.startY + " " + scale.endX);
        // a value of zero or less has no logarithm and is left out
        enter(1, 0, "-5");
        draw();
        assertEquals("0.0 2.0 1.0", scale.startX + " " + scale.startY + " " + scale.endX);
    }

    @Test
    public void chartFollowsItsCells() {
        insert(0xa6);
        draw();
        assertEquals(30.0, chart().axes[1].primary.startY, 0);
        enter(3, 2, "=2*B4+100");
        tap(2, 5);
        draw();
        assertEquals(0, sheet().activeIndex);
        assertEquals(140.0, chart().axes[1].primary.startY, 0);
        // a chart sheet too, once it shows
        insertOn("Sheet1");
        draw();
        assertEquals(140.0, chart().axes[1].primary.startY, 0);
    }

    /** Inserts a chart sheet of the table of the worksheet named. */
    private void insertOn(String name) {
        while (!sheetName().equals(name)) {
            activity.hScrollRightSheet(null);
        }
        tap(0, 0);
        select(0, 0, 3, 2);
        answer(ChartsTest::ok);
        activity.onIndexSelected(0xa5);
    }
}
