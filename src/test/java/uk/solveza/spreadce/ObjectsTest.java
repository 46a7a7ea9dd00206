package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Form controls, drawings, AutoShapes and pictures, inserted from the Insert menu and
 * drawn with the finger, selected, moved, resized and deleted by touch, formatted through Format
 * Object, each undoable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectsTest extends AppDriver {

    // ---- helpers ----

    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger down at the first point, through the others, up at the last; then a pause, so the next touch is no double tap. */
    private void stroke(int... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        SystemClock.sleep(600);
    }

    private void tap(int x, int y) {
        stroke(x, y);
    }

    /** A tap on a cell near the bottom right of the grid, away from the objects: none is selected. */
    private void deselect() {
        tap(left() + 200, top() + 200);
    }

    /** Runs the Insert command, then draws its object with the finger from (x1, y1) to (x2, y2); gives the object. */
    private ShapeBuilder draw(int command, int x1, int y1, int x2, int y2) {
        activity.onIndexSelected(command);
        stroke(x1, y1, (x1 + x2) / 2, (y1 + y2) / 2, x2, y2);
        return selected();
    }

    private ShapeBuilder selected() {
        return sheet().activeIndex < 0 ? null : (ShapeBuilder) sheet().objects.get(sheet().activeIndex);
    }

    /** The grid's left and top edge of the cells: objects lie there from A1 while the sheet is not scrolled. */
    private static int left() {
        return Global.sSheetModel.rowHeaderRight;
    }

    private static int top() {
        return Global.sSheetModel.colHeaderBottom;
    }

    /** Where object s shows on the grid. */
    private static Rect onScreen(ShapeBuilder s) {
        Rect r = new Rect(s.bounds);
        r.offset(left(), top());
        return r;
    }

    private Bitmap shot() {
        View grid = Global.sToolbarView;
        Bitmap b = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(b));
        return b;
    }

    /** Pixels in r of b that are not white (gridlines are light grey, so they count too: compare with the empty sheet). */
    private static int inked(Bitmap b, Rect r) {
        int n = 0;
        for (int y = Math.max(0, r.top); y < Math.min(b.getHeight(), r.bottom); y++)
            for (int x = Math.max(0, r.left); x < Math.min(b.getWidth(), r.right); x++)
                if ((b.getPixel(x, y) & 0xffffff) < 0x808080) n++;
        return n;
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void field(AlertDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** The label entry id of menu bar entry menu shows now. */
    private String label(int menu, int id) {
        MenuEntry entry = Global.sMenuItems[menu];
        Evaluator.prepareMenu(entry);
        for (MenuEntry child : entry.children) if (child.childCount == id) return child.label;
        return null;
    }

    private String undoLabel() {
        return label(1, 0x82);
    }

    // ---- the jobs ----

    @Test
    public void insertsEveryAutoShapeOfTheMenuWithItsOwnGeometry() throws Exception {
        int x1 = left() + 30, y1 = top() + 30, x2 = x1 + 110, y2 = y1 + 70;
        Rect area = new Rect(x1 - 30, y1 - 30, x2 + 30, y2 + 40);
        deselect();
        int blank = inked(shot(), area);
        int[] heads = {0xc6, 0xd0, 0xf1, 0x10e, 0x12b, 0x13c};
        int cols = 12;
        Bitmap all = Bitmap.createBitmap(cols * area.width(), 13 * area.height(), Bitmap.Config.ARGB_8888);
        Canvas overview = new Canvas(all);
        overview.drawColor(Color.WHITE);
        int n = 0;
        for (int id = 0xc0; id <= 0x150; id++) {
            if (java.util.Arrays.binarySearch(heads, id) >= 0) continue;
            activity.onIndexSelected(id);
            // the freeforms follow the finger; the others stretch from its first to its last point
            stroke(x1, y1, x1 + 40, y2, x1 + 70, y1 + 10, x2, y2);
            ShapeBuilder s = selected();
            assertEquals(30, s.kind);
            int preset = ShapeBuilder.SHAPE_TYPE_CODES[id - 0xc0];
            // a bent or curved connector takes the route its ends give it
            if (preset > 32 && preset <= 40) assertEquals(preset < 37, s.styleIndex2 >= 33 && s.styleIndex2 <= 36);
            else assertEquals(preset, s.styleIndex2);
            deselect();
            assertEquals(-1, sheet().activeIndex);
            Bitmap b = shot();
            assertTrue(Integer.toHexString(id), inked(b, area) > blank + 8);
            overview.drawBitmap(b, area, new Rect((n % cols) * area.width(), (n / cols) * area.height(), (n % cols + 1) * area.width(), (n / cols + 1) * area.height()), null);
            assertEquals("Undo: Insert Object", undoLabel());
            activity.onIndexSelected(0x82);
            assertEquals(0, sheet().objects.size());
            n++;
        }
        assertEquals(139, n);
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/autoshapes.png")) {
            all.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawsLinesRectanglesOvalsAndTextBoxes() {
        ShapeBuilder line = draw(0xba, left() + 20, top() + 90, left() + 120, top() + 30);
        assertEquals(1, line.kind);
        // drawn upwards: the line is flipped on the vertical axis, so it starts at the bottom left
        assertEquals(0x80, line.size.bits & 0xc0);
        // its end gets an arrow head from the arrow picker's drop-down
        answer(d -> {
            ArrowPicker end = (ArrowPicker) d.findViewById(R.id.IDC_FObLES);
            end.measure(0, 0);
            end.layout(0, 0, 120, 30);
            end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            View list = end.popup.getContentView();
            list.layout(0, 0, end.popup.getWidth(), end.popup.getHeight());
            // the right cell of the first row: style 1
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, end.popup.getWidth() * 3 / 4, 8, 0));
            assertFalse(end.popup.isShowing());
            ok(d);
        });
        activity.onIndexSelected(0x186);
        Object[] head = new Object[1];
        assertTrue(line.getAttribute(465, head));
        assertEquals(1, head[0]);
        assertFalse(line.getAttribute(464, head));
        ShapeBuilder box = draw(0xbb, left() + 150, top() + 20, left() + 230, top() + 80);
        assertEquals(2, box.kind);
        assertEquals(new Rect(150, 20, 231, 81), box.bounds);
        ShapeBuilder oval = draw(0xbc, left() + 60, top() + 200, left() + 20, top() + 140);
        assertEquals(3, oval.kind);
        // a closed shape drawn backwards is not flipped
        assertEquals(new Rect(20, 140, 61, 201), oval.bounds);
        assertEquals(0, oval.size.bits & 0xc0);
        ShapeBuilder text = draw(0xbd, left() + 100, top() + 140, left() + 220, top() + 200);
        assertEquals(6, text.kind);
        answer(d -> {
            field(d, R.id.IDC_FObT0T, "Hello");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        assertEquals("Hello", text.label);
        assertEquals(4, sheet().objects.size());
        Bitmap b = shot();
        assertTrue(inked(b, onScreen(text)) > 20);
        assertEquals("Undo: Format Object", undoLabel());
        activity.onIndexSelected(0x82);
        assertNull(((ShapeBuilder) sheet().objects.get(3)).label);
    }

    @Test
    public void insertsControlsWhoseTapsFillTheirCellLinks() {
        enter(0, 3, "Red");
        enter(1, 3, "Green");
        enter(2, 3, "Blue");
        ShapeBuilder check = draw(0xb3, left() + 20, top() + 60, left() + 140, top() + 90);
        assertEquals(11, check.kind);
        assertEquals("Control...", label(3, 0x186));
        assertEquals("Check Box 1", check.label);
        answer(d -> {
            field(d, R.id.IDC_FObC2T, "A1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        deselect();
        tap(left() + 60, top() + 75);
        assertEquals("TRUE", shown(0, 0));
        tap(left() + 60, top() + 75);
        assertEquals("FALSE", shown(0, 0));
        ShapeBuilder list = draw(0xb5, left() + 20, top() + 110, left() + 150, top() + 230);
        answer(d -> {
            field(d, R.id.IDC_FObLIT, "D1:D3");
            field(d, R.id.IDC_FObLCT, "B1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        deselect();
        shot();
        assertEquals(3, list.gapSize);
        int line = (list.bounds.height() - 2) / Math.max(1, list.index);
        tap(left() + 40, top() + list.bounds.top + 2 + line + line / 2);
        assertEquals("2", shown(0, 1));
        assertEquals(2, list.offsetX);
        // a drop-down offers its items in a list
        ShapeBuilder drop = draw(0xb6, left() + 160, top() + 110, left() + 250, top() + 130);
        answer(d -> {
            field(d, R.id.IDC_FObCIT, "D1:D3");
            field(d, R.id.IDC_FObCCT, "C1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        deselect();
        tap(left() + 200, top() + 120);
        AlertDialog items = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = items.getListView();
        assertEquals(3, choices.getCount());
        assertEquals("Blue", choices.getAdapter().getItem(2));
        choices.performItemClick(choices, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("3", shown(0, 2));
        assertEquals(3, drop.offsetX);
    }

    @Test
    public void aCommandButtonRunsItsMacroWhenLetGo() {
        activity.onIndexSelected(0xa7);
        enter(0, 0, "=FORMULA(\"Pressed\",Sheet1!$C$1)");
        enter(1, 0, "=RETURN()");
        doc().activeIndex = Evaluator.findSheet(doc().cells, "Sheet1");
        Evaluator.activateSheet();
        ShapeBuilder button = draw(0xb2, left() + 20, top() + 60, left() + 140, top() + 90);
        answer(d -> {
            field(d, R.id.IDC_FObMaT, "Macro1!A1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        assertNotEquals(0, button.handles[0].count);
        deselect();
        assertEquals("", shown(0, 2));
        tap(left() + 60, top() + 75);
        assertEquals("Pressed", shown(0, 2));
    }

    @Test
    public void selectsMovesResizesAndDeletesByTouch() {
        ShapeBuilder s = draw(0xbb, left() + 40, top() + 40, left() + 120, top() + 100);
        Rect drawn = new Rect(s.bounds);
        deselect();
        assertEquals(-1, sheet().activeIndex);
        // a tap on the object selects it; a drag from inside moves it
        tap(left() + 80, top() + 70);
        assertEquals(0, sheet().activeIndex);
        stroke(left() + 80, top() + 70, left() + 100, top() + 80, left() + 110, top() + 90);
        Rect moved = new Rect(drawn);
        moved.offset(30, 20);
        assertEquals(moved, s.bounds);
        assertEquals("Undo: Move Object", undoLabel());
        // the bottom right handle stretches it
        Rect frame = onScreen(s);
        stroke(frame.right + 3, frame.bottom + 3, frame.right + 20, frame.bottom + 13, frame.right + 33, frame.bottom + 23);
        assertEquals(new Rect(moved.left, moved.top, moved.right + 30, moved.bottom + 20), s.bounds);
        assertEquals("Undo: Resize Object", undoLabel());
        activity.onIndexSelected(0x82);
        assertEquals(moved, ((ShapeBuilder) sheet().objects.get(0)).bounds);
        // Edit > Delete takes the selected object away, not cells
        tap(left() + 80 + 30, top() + 70 + 20);
        activity.onIndexSelected(0x92);
        assertEquals(0, sheet().objects.size());
        assertEquals("Undo: Delete Object", undoLabel());
        activity.onIndexSelected(0x82);
        assertEquals(1, sheet().objects.size());
    }

    @Test
    public void formatObjectSetsColoursPlacementTextAndItsFont() {
        ShapeBuilder s = draw(0xd1, left() + 40, top() + 40, left() + 160, top() + 110);
        assertEquals("Drawing...", label(3, 0x186));
        answer(d -> {
            ((ColorPicker) d.findViewById(R.id.IDC_FObLFS)).colorIndex = 5;
            ((ColorPicker) d.findViewById(R.id.IDC_FObLOS)).colorIndex = -3;
            ((Spinner) d.findViewById(R.id.IDC_FObPoL)).setSelection(2);
            field(d, R.id.IDC_FObT0T, "Note");
            // the Format button: Format Cells for the text, with its font and alignment tabs
            d.findViewById(R.id.IDC_FObFm0).performClick();
            ok(d);
        }, d -> {
            ((Spinner) d.findViewById(R.id.IDC_FntBld)).setSelection(0);
            ((Spinner) d.findViewById(R.id.IDC_TxtHor)).setSelection(1);
            ok(d);
        });
        activity.onIndexSelected(0x186);
        Object[] v = new Object[1];
        assertTrue(s.getAttribute(385, v));
        assertEquals(134217728 + 5, v[0]);
        assertFalse(s.hasLineColor());
        assertEquals(3, s.count);
        assertEquals("Note", s.label);
        assertTrue(((FontStyle) doc().formatsCache.get(s.styleIndex)).isBold());
        assertEquals(4, s.alignment & 0xe);
        Rect r = onScreen(s);
        assertEquals(doc().columnWidths[5] | 0xff000000, shot().getPixel(r.left + 5, r.bottom - 5));
        activity.onIndexSelected(0x82);
        ShapeBuilder back = (ShapeBuilder) sheet().objects.get(0);
        assertFalse(back.getAttribute(385, v));
        assertNull(back.label);
    }

    // ---- the rules ----

    /** A painter that keeps the outlines a shape draws, as lists of points relative to its box. */
    private static class Outlines extends BoardPainter {
        final List<int[]> paths = new ArrayList<>();
        final Rect box;

        Outlines(Rect box) {
            this.box = box;
        }

        @Override
        void drawPolygonList(ArrayList pts, int n, int count) {
            keep(pts, n, count);
        }

        @Override
        void drawPolylineList(ArrayList pts, int n, int count) {
            keep(pts, n, count);
        }

        private void keep(ArrayList pts, int n, int count) {
            int[] p = new int[2 * count];
            for (int i = 0; i < count; i++) {
                p[2 * i] = ((Point) pts.get(n + i)).x - box.left;
                p[2 * i + 1] = ((Point) pts.get(n + i)).y - box.top;
            }
            paths.add(p);
        }
    }

    /** The outlines of AutoShape preset at w by h with the adjust values from 327 on. */
    private List<int[]> outline(int preset, int w, int h, int... adjust) {
        ShapeBuilder s = new ShapeBuilder();
        s.kind = 30;
        s.styleIndex2 = preset;
        for (int k = 0; k < adjust.length; k++) s.setAttribute(327 + k, adjust[k]);
        Rect box = new Rect(10, 20, 10 + w, 20 + h);
        s.bounds.set(box);
        Outlines painter = new Outlines(box);
        s.drawShape(painter, box);
        return painter.paths;
    }

    @Test
    public void eachAutoShapeFamilyBuildsItsPathFromSizeAndAdjustValues() {
        // Lines: a straight line corner to corner
        assertEquals("[0, 0, 100, 60]", java.util.Arrays.toString(outline(20, 101, 61).get(0)));
        // Connectors: an elbow steps across at its adjust value
        assertEquals("[0, 0, 25, 0, 25, 60, 100, 60]", java.util.Arrays.toString(outline(34, 101, 61, 5400).get(0)));
        // Basic shapes: the octagon's corners are cut by adjust/21600 of the shorter side
        assertEquals("[15, 0, 85, 0, 100, 15, 100, 45, 85, 60, 15, 60, 0, 45, 0, 15]", java.util.Arrays.toString(outline(10, 101, 61, 5400).get(0)));
        // Block arrows: the right arrow's head starts at adjust 1 across, its shaft at adjust 2 down
        assertEquals("[100, 30, 50, 60, 50, 45, 0, 45, 0, 15, 50, 15, 50, 0]", java.util.Arrays.toString(outline(13, 101, 61, 10800, 5400).get(0)));
        // Flowchart: the punched tape is one outline, its upper wave left to right and its lower one back
        int[] tape = outline(122, 101, 61).get(0);
        int half = tape.length / 4;
        for (int i = 1; i < half; i++) assertTrue(tape[2 * i] >= tape[2 * i - 2]);
        for (int i = half + 1; i < 2 * half; i++) assertTrue(tape[2 * i] <= tape[2 * i - 2]);
        assertTrue(tape[2 * half + 1] > tape[1]);
        // Stars and banners: the 4-point star's inner points close in with its adjust value
        int[] star = outline(187, 101, 101, 8100).get(0);
        assertEquals(8, star.length / 2);
        assertEquals(50, star[0] / 2 + star[8] / 2, 1);
        // Callouts: the rectangle callout's wedge ends at its adjust point
        int[] wedge = outline(61, 101, 61, -5400, 32400).get(0);
        boolean tip = false;
        for (int i = 0; i < wedge.length; i += 2) tip |= wedge[i] == -25 && wedge[i + 1] == 92;
        assertTrue(java.util.Arrays.toString(wedge), tip);
    }

    @Test
    public void handlesAreHitAroundTheSelectionFrame() {
        ShapeBuilder s = draw(0xbb, left() + 60, top() + 60, left() + 160, top() + 120);
        Rect f = new Rect(s.bounds);
        f.inset(-4, -4);
        int mx = (f.left + f.right - 1) / 2, my = (f.top + f.bottom - 1) / 2;
        int[][] at = {{f.left, f.top}, {mx, f.top}, {f.right - 1, f.top}, {f.left, my}, {f.right - 1, my}, {f.left, f.bottom - 1}, {mx, f.bottom - 1}, {f.right - 1, f.bottom - 1}};
        for (int h = 0; h < 8; h++) assertEquals(h + 1, Evaluator.handleAt(s, at[h][0], at[h][1]));
        assertEquals(0, Evaluator.handleAt(s, mx, my));
        assertEquals(0, Evaluator.handleAt(s, f.left - 40, f.top));
        // the top middle handle moves only the top edge; dragged over the bottom the box turns over
        Rect r = onScreen(s);
        stroke((r.left + r.right - 1) / 2, r.top - 4, (r.left + r.right) / 2, r.bottom, (r.left + r.right) / 2, r.bottom + 30);
        assertEquals(r.bottom - top(), s.bounds.top, 2);
        assertEquals(0x80, s.size.bits & 0x80);
        // the top left handle moves the left and top edges
        Rect before = new Rect(s.bounds);
        r = onScreen(s);
        stroke(r.left - 4, r.top - 4, r.left - 10, r.top - 10, r.left - 24, r.top - 14);
        assertEquals(before.left - 20, s.bounds.left);
        assertEquals(before.top - 10, s.bounds.top);
        assertEquals(before.right, s.bounds.right);
    }

    @Test
    public void connectorJoinsTwoShapesAndFollowsThem() {
        ShapeBuilder a = draw(0xd1, left() + 20, top() + 40, left() + 80, top() + 100);
        ShapeBuilder b = draw(0xd1, left() + 180, top() + 120, left() + 240, top() + 180);
        // an elbow connector from near a's right side to near b's left side snaps to both
        Point ra = new Point(), lb = new Point();
        a.placeSpiralPoint(3, ra);
        b.placeSpiralPoint(1, lb);
        ShapeBuilder c = draw(0xca, left() + a.bounds.left + ra.x + 2, top() + a.bounds.top + ra.y + 3, left() + b.bounds.left + lb.x - 3, top() + b.bounds.top + lb.y - 2);
        RangeInfo link = (RangeInfo) sheet().wrapRanges.get(0);
        assertEquals(c.size.value, link.end);
        assertEquals(a.size.value, link.startPair[0]);
        assertEquals(3, link.endPair[0]);
        assertEquals(b.size.value, link.startPair[1]);
        assertEquals(1, link.endPair[1]);
        Point[] ends = new Point[2];
        Evaluator.initPoints(ends);
        c.fillCornersFromRect(c.bounds, ends);
        assertEquals(new Point(a.bounds.left + ra.x, a.bounds.top + ra.y), ends[0]);
        assertEquals(new Point(b.bounds.left + lb.x, b.bounds.top + lb.y), ends[1]);
        // b moved down and left: the connector's end goes with its left side
        deselect();
        stroke(left() + 210, top() + 150, left() + 200, top() + 170, left() + 190, top() + 190);
        c.fillCornersFromRect(c.bounds, ends);
        assertEquals(new Point(b.bounds.left + lb.x, b.bounds.top + lb.y), ends[1]);
        assertEquals(new Point(a.bounds.left + ra.x, a.bounds.top + ra.y), ends[0]);
        // deleting b frees the connector's end
        activity.onIndexSelected(0x92);
        assertEquals(0, link.startPair[1]);
    }

    @Test
    public void spinnersScrollBarsAndOptionButtonsStepTheirLinks() {
        ShapeBuilder spin = draw(0xb8, left() + 20, top() + 20, left() + 50, top() + 80);
        answer(d -> {
            field(d, R.id.IDC_FObSCT, "5");
            field(d, R.id.IDC_FObSMT, "0");
            field(d, R.id.IDC_FObSAT, "6");
            field(d, R.id.IDC_FObSST, "1");
            field(d, R.id.IDC_FObSRT, "A1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        assertEquals("5", shown(0, 0));
        deselect();
        tap(left() + 35, top() + 30);
        assertEquals("6", shown(0, 0));
        tap(left() + 35, top() + 30);
        assertEquals("6", shown(0, 0));
        tap(left() + 35, top() + 75);
        assertEquals("5", shown(0, 0));
        // a scroll bar lying across: its right arrow steps up, its track pages
        ShapeBuilder bar = draw(0xb7, left() + 70, top() + 30, left() + 250, top() + 50);
        assertEquals(1, bar.centered);
        answer(d -> {
            field(d, R.id.IDC_FObSRT, "B1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        deselect();
        tap(left() + 245, top() + 40);
        assertEquals("1", shown(0, 1));
        tap(left() + 200, top() + 40);
        assertEquals("11", shown(0, 1));
        // option buttons are one group through the first one's link
        ShapeBuilder one = draw(0xb4, left() + 20, top() + 120, left() + 150, top() + 140);
        answer(d -> {
            field(d, R.id.IDC_FObC2T, "C1");
            ok(d);
        });
        activity.onIndexSelected(0x186);
        ShapeBuilder two = draw(0xb4, left() + 20, top() + 150, left() + 150, top() + 170);
        deselect();
        tap(left() + 60, top() + 160);
        assertEquals("2", shown(0, 2));
        assertEquals(0, one.firstRow);
        tap(left() + 60, top() + 130);
        assertEquals("1", shown(0, 2));
        assertEquals(0, two.firstRow);
    }

    @Test
    public void aBadCellLinkKeepsTheDialogOpen() {
        draw(0xb3, left() + 20, top() + 60, left() + 140, top() + 90);
        answer(d -> {
            field(d, R.id.IDC_FObC2T, "A1:");
            ok(d);
            // the message is answered, the dialog is still open
            assertTrue(d.isShowing());
            field(d, R.id.IDC_FObC2T, "Sheet1!B2");
            ok(d);
        }, box(DialogInterface.BUTTON_POSITIVE));
        activity.onIndexSelected(0x186);
        assertEquals("Reference is not valid", said[0]);
        assertEquals("B2", Evaluator.formatReference(selected().handles[1]).substring(1).replace("Sheet1!", "").replace("$", ""));
    }

    @Test
    public void aPictureFromAFileIsDrawnInItsBox() throws Exception {
        // a metafile as a workbook keeps it: a red rectangle filling a 20 by 20 frame, compressed
        ByteArrayOutputStream wmf = new ByteArrayOutputStream();
        int[] words = {1, 9, 0x300, 0, 0, 1, 0, 0, 0,
                7, 0, 0x2fc, 0, 0x00ff, 0, 0,
                4, 0, 0x12d, 0,
                7, 0, 0x41b, 20, 20, 0, 0,
                3, 0, 0};
        for (int w : words) {
            wmf.write(w & 0xff);
            wmf.write(w >> 8 & 0xff);
        }
        byte[] plain = wmf.toByteArray();
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] packed = new byte[512];
        int size = deflater.deflate(packed);
        byte[] blob = new byte[0x22 + size];
        int[] header = {plain.length, 0, 0, 21, 21};
        for (int i = 0; i < header.length; i++)
            for (int k = 0; k < 4; k++) blob[4 * i + k] = (byte) (header[i] >> 8 * k);
        System.arraycopy(packed, 0, blob, 0x22, size);
        ShapeBuilder picture = new ShapeBuilder();
        picture.kind = 8;
        picture.count = 0;
        picture.size.value = 1;
        picture.anchor.type = 3;
        picture.anchor.data = blob;
        picture.anchor.length = blob.length;
        // anchored from B2 to C4, as a reader places it
        picture.lookup.ranges[0].primary.x = 1;
        picture.lookup.ranges[0].secondary.x = 1;
        picture.lookup.ranges[1].primary.x = 3;
        picture.lookup.ranges[1].secondary.x = 4;
        sheet().objects.add(picture);
        SheetLayout.layoutShapes(Global.sUndoIndex, doc().activeIndex);
        Rect cells = new Rect();
        Position b2 = new Position();
        b2.xLow = b2.xHigh = 1;
        b2.yLow = b2.yHigh = 1;
        Evaluator.rangeBounds(b2, cells);
        Bitmap b = shot();
        // B2's top left is the picture's; its middle is the rectangle's red
        Rect shown = onScreen(picture);
        assertEquals(cells.left, shown.left, 1);
        assertEquals(cells.top, shown.top, 1);
        assertEquals(0xffff0000, b.getPixel(shown.centerX(), shown.centerY()));
        assertEquals(0xffff0000, b.getPixel(shown.left + shown.width() / 4, shown.top + shown.height() / 3));
        // a page down on the vertical scroll bar: the picture goes up with its cells, out of sight
        View bar = Global.sFormulaBarView;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, bar.getHeight() - 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2, bar.getHeight() - 2, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(sheet().visibleRange.xLow > 5);
        assertNotEquals(0xffff0000, shot().getPixel(shown.centerX(), shown.centerY()));
        assertNotEquals(0xffff0000, b.getPixel(cells.left - 4, cells.top + 5));
    }
}
