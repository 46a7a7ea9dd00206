package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pictures, drawings and controls a loaded file holds show in their place and work
 * as the objects Insert makes do; its data validations and conditional formats work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadedObjectsTest extends AppDriver {

    // ---- helpers ----

    /** File > Open of a sample made once with LibreOffice from a flat ODF sheet (read from the source tree, as the build filters the copy). */
    private void openSample(String name) throws Exception {
        Files.copy(new File("src/test/resources/uk/solveza/spreadce/" + name).toPath(), new File(dir, name).toPath());
        open(name, 0);
    }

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

    /** Picks the entry item of the next drop-down list that opens. */
    private void pickFromList(String item) {
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (p == null || p == before || !p.isShowing()) {
                    main.post(this);
                    return;
                }
                ViewGroup list = (ViewGroup) ((ViewGroup) p.getContentView()).getChildAt(0);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) list.getChildAt(i).performClick();
                }
            }
        });
    }

    private ShapeBuilder object(int i) {
        return (ShapeBuilder) sheet().objects.get(i);
    }

    /** Where object s shows on the grid. */
    private static Rect onScreen(ShapeBuilder s) {
        Rect r = new Rect(s.bounds);
        r.offset(Global.sSheetModel.rowHeaderRight, Global.sSheetModel.colHeaderBottom);
        return r;
    }

    /** Where the cell at row, col shows on the grid. */
    private static Rect cell(int row, int col) {
        Position p = new Position();
        p.xLow = p.xHigh = row;
        p.yLow = p.yHigh = col;
        Rect r = new Rect();
        Evaluator.rangeBounds(p, r);
        return r;
    }

    private static Bitmap shot() {
        View grid = Global.sToolbarView;
        Bitmap b = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(b));
        return b;
    }

    /** The colour of b at the quarter and three quarters of r's width, halfway down. */
    private static String quarters(Bitmap b, Rect r) {
        return Integer.toHexString(b.getPixel(r.left + r.width() / 4, r.centerY())) + " "
                + Integer.toHexString(b.getPixel(r.right - r.width() / 4, r.centerY()));
    }

    // ---- the job ----

    @Test
    public void openShowsThePictureInItsCellsAndTheDrawingsATapSelects() throws Exception {
        // a picture (left half red, right half blue) over B2:C3, a green rectangle over B7:C7,
        // a check box, a scroll bar and a star
        openSample("loobjects.xls");
        assertEquals("loobjects.xls", activity.getTitle().toString());
        assertEquals(5, sheet().objects.size());
        Rect picture = onScreen(object(0));
        Rect b2 = cell(1, 1);
        assertEquals(b2.left, picture.left, 1);
        assertEquals(b2.top, picture.top, 1);
        assertEquals(cell(2, 2).bottom, picture.bottom, 2);
        Bitmap b = shot();
        assertEquals("ffff0000 ff0000ff", quarters(b, picture));
        // the rectangle is drawn in its colour; a tap selects it and a drag moves it
        ShapeBuilder box = object(1);
        Rect r = onScreen(box);
        assertEquals(cell(6, 1).top, r.top, 1);
        assertEquals(0xff00ff00, b.getPixel(r.centerX(), r.centerY()));
        stroke(r.centerX(), r.centerY());
        assertEquals(1, sheet().activeIndex);
        Rect before = new Rect(box.bounds);
        stroke(r.centerX(), r.centerY(), r.centerX() + 20, r.centerY() + 10, r.centerX() + 40, r.centerY() + 20);
        before.offset(40, 20);
        assertEquals(before, box.bounds);
    }

    @Test
    public void excel97KeepsTheSheetsObjects() throws Exception {
        // loobjects.xls saved as Excel 97, closed and opened again: the picture, the green
        // rectangle, the star and the scroll bar linked to A12 come back in place and work
        openSample("loobjects.xls");
        saveAs("kept.xls", FileSaver.headerTable[17]);
        activity.onIndexSelected(0x71);
        open("kept.xls", 0);
        assertEquals(5, sheet().objects.size());
        Rect picture = onScreen(object(0));
        // (an object that keeps its box is anchored again from its pixels, a pixel or two off)
        assertEquals(cell(1, 1).left, picture.left, 2);
        assertEquals(cell(2, 2).bottom, picture.bottom, 2);
        Bitmap b = shot();
        assertEquals("ffff0000 ff0000ff", quarters(b, picture));
        Rect r = onScreen(object(1));
        assertEquals(cell(6, 1).top, r.top, 2);
        assertEquals(0xff00ff00, b.getPixel(r.centerX(), r.centerY()));
        Rect star = onScreen(object(2));
        assertEquals(0xff0000ff, b.getPixel(star.centerX(), star.centerY()));
        r = onScreen(object(4));
        stroke(r.right - 3, r.centerY());
        assertEquals("22", shown(11, 0));
    }

    // ---- the rules ----

    @Test
    public void theFilesControlsAndAutoShapesWork() throws Exception {
        openSample("loobjects.xls");
        // the star keeps its preset and colours: blue inside
        Rect star = onScreen(object(2));
        assertEquals(0xff0000ff, shot().getPixel(star.centerX(), star.centerY()));
        // the scroll bar keeps 20 from 10 to 50 in steps of 2: its right arrow steps A12 on
        ShapeBuilder bar = object(4);
        assertEquals(17, bar.kind);
        Rect r = onScreen(bar);
        stroke(r.right - 3, r.centerY());
        assertEquals("22", shown(11, 0));
    }

    @Test
    public void aConnectorOfTheFileFollowsTheShapeItJoins() throws Exception {
        // a rectangle over A1 joined by an elbow connector to one over D2:D3
        openSample("loconnector.xls");
        ShapeBuilder box = object(1);
        Rect r = onScreen(box);
        stroke(r.centerX(), r.bottom - 5);
        stroke(r.centerX(), r.bottom - 5, r.centerX() + 10, r.bottom + 15, r.centerX() + 20, r.bottom + 35);
        assertEquals(r.top + 40 - Global.sSheetModel.colHeaderBottom, box.bounds.top);
        ShapeBuilder connector = object(2);
        assertEquals(box.bounds.right - 1, connector.bounds.right);
        assertEquals(box.bounds.centerY(), connector.bounds.bottom, 1);
    }

    @Test
    public void metafilesFillTheirBoxes() throws Exception {
        // a Windows metafile (green) over B2:C3 and an enhanced metafile (blue) over B6:C7
        openSample("lometafile.xls");
        Bitmap b = shot();
        assertEquals("ff00ff00 ff00ff00", quarters(b, onScreen(object(0))));
        assertEquals("ff0000ff ff0000ff", quarters(b, onScreen(object(1))));
    }

    @Test
    public void picturesOfPictureRecordsAreDrawn() throws Exception {
        // as the readers leave a picture record (IMDATA): a metafile after an 8-byte header, and a
        // bitmap with a core header
        ByteArrayOutputStream wmf = new ByteArrayOutputStream();
        int[] words = {8, 20, 20, 0,
                1, 9, 0x300, 30, 0, 1, 7, 0, 0,
                7, 0, 0x2fc, 0, 0xff00, 0, 0,
                4, 0, 0x12d, 0,
                7, 0, 0x41b, 20, 20, 0, 0,
                3, 0, 0};
        for (int w : words) {
            wmf.write(w & 0xff);
            wmf.write(w >> 8 & 0xff);
        }
        ByteArrayOutputStream dib = new ByteArrayOutputStream();
        for (int w : new int[] {12, 0, 4, 2, 1, 24}) {
            dib.write(w & 0xff);
            dib.write(w >> 8 & 0xff);
        }
        for (int i = 0; i < 2; i++) {
            // a row of blue, blue, yellow, yellow (blue, green, red bytes), 12 bytes: no padding
            dib.write(new byte[] {(byte) 255, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, 0, (byte) 255, (byte) 255});
        }
        byte[][] data = {wmf.toByteArray(), dib.toByteArray()};
        int[] types = {1, 7};
        for (int i = 0; i < 2; i++) {
            ShapeBuilder picture = new ShapeBuilder();
            picture.kind = 8;
            picture.count = 2;
            picture.picture.type = types[i];
            picture.picture.data = data[i];
            picture.picture.length = data[i].length;
            picture.lookup.ranges[0].primary.x = 1;
            picture.lookup.ranges[0].secondary.x = 1 + 4 * i;
            picture.lookup.ranges[1].primary.x = 3;
            picture.lookup.ranges[1].secondary.x = 3 + 4 * i;
            Evaluator.addObject(Global.sUndoIndex, doc().activeIndex, picture, false);
        }
        Evaluator.finishSheetLoad();
        Bitmap b = shot();
        assertEquals("ff00ff00 ff00ff00", quarters(b, onScreen(object(0))));
        assertEquals("ff0000ff ffffff00", quarters(b, onScreen(object(1))));
    }

    /** A rectangle and a text box drawn from the Insert menu come back from Excel 5 and Excel 95 files. */
    @Test
    @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
    public void excel5And95FilesKeepTheDrawings() {
        int x = Global.sSheetModel.rowHeaderRight, y = Global.sSheetModel.colHeaderBottom;
        activity.onIndexSelected(0xbb);
        stroke(x + 150, y + 20, x + 190, y + 50, x + 230, y + 80);
        activity.onIndexSelected(0xbd);
        stroke(x + 100, y + 140, x + 160, y + 170, x + 220, y + 200);
        answer(d -> {
            ((TextView) d.findViewById(R.id.IDC_FObT0T)).setText("Hello");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        activity.onIndexSelected(0x186);
        for (int format : new int[] {13, 15}) {
            saveAs("o" + format + ".xls", FileSaver.headerTable[format]);
            activity.onIndexSelected(0x71);
            open("o" + format + ".xls", 0);
            assertEquals(2, sheet().objects.size());
            Rect box = object(0).bounds;
            assertEquals("20 81 150 231", box.top + " " + box.bottom + " " + box.left + " " + box.right);
            assertEquals(0xffffffff, shot().getPixel(onScreen(object(0)).centerX(), onScreen(object(0)).centerY()));
            assertEquals(6, object(1).kind);
            assertEquals("Hello", object(1).label);
        }
    }

    @Test
    public void theFilesValidationsConditionalFormatsAndAutoFilterWork() throws Exception {
        // A1:A2 take whole numbers from 1 to 10 (Stop, "Wrong": "Not a count"); B1:B2 fill red
        // over 5; D1:D3 (k, x, y) has an AutoFilter
        openSample("lorules.xls");
        Bitmap b = shot();
        Rect b1 = cell(0, 1);
        assertEquals(0xffff0000, b.getPixel(b1.left + 3, b1.top + 3));
        Rect b2 = cell(1, 1);
        assertEquals(0xffffffff, b.getPixel(b2.left + 3, b2.top + 3));
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("", enter(1, 0, "20"));
        assertEquals("Not a count", said[0]);
        assertEquals("4", enter(1, 0, "4"));
        // the file's AutoFilter drop-down is the filter's: x shown, y hidden
        assertEquals(1, sheet().objects.size());
        pickFromList("x");
        Rect d1 = cell(0, 3);
        stroke(d1.right - 3, d1.bottom - 3);
        assertEquals(0, rowHeight(2));
        assertEquals(rowHeight(0), rowHeight(1));
    }
}
