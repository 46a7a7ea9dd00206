package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The pictures and shapes of a loaded xlsx file show in their place and are objects as Insert's are. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxObjectsTest extends AppDriver {

    /** A tap on the grid at x, y. */
    private void tap(int x, int y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
    }

    /** Where object i shows on the grid. */
    private Rect onScreen(int i) {
        Rect r = new Rect(((ShapeBuilder) sheet().objects.get(i)).bounds);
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

    /** File > Open of a sample made once with LibreOffice (read from the source tree, as the build filters the copy). */
    private void openSample(String name) throws Exception {
        Files.copy(new File("src/test/resources/uk/solveza/spreadce/" + name).toPath(), new File(dir, name).toPath());
        open(name, 0);
    }

    private static Bitmap shot() {
        View grid = Global.sToolbarView;
        Bitmap b = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(b));
        return b;
    }

    /** A shape kept twice, as a newer form and the copy older programs read (mc:AlternateContent), is one object. */
    @Test
    public void aShapeWithAFallbackCopyIsReadOnce() throws Exception {
        // loobjects.xlsx with its rectangle put in a Choice and a Fallback
        openSample("loalternate.xlsx");
        assertEquals(2, sheet().objects.size());
    }

    @Test
    public void openShowsThePictureInItsCellsAndTheRectangleATapSelects() throws Exception {
        // from a flat ODF sheet: a picture (left half red, right half blue) over B2:C3, a green
        // rectangle over B4:C7
        openSample("loobjects.xlsx");
        assertEquals(2, sheet().objects.size());
        Rect picture = onScreen(0);
        assertEquals(cell(1, 1).left, picture.left, 1);
        assertEquals(cell(1, 1).top, picture.top, 1);
        assertEquals(cell(2, 2).right, picture.right, 2);
        assertEquals(cell(2, 2).bottom, picture.bottom, 2);
        Bitmap b = shot();
        assertEquals(0xffff0000, b.getPixel(picture.left + picture.width() / 4, picture.centerY()));
        assertEquals(0xff0000ff, b.getPixel(picture.right - picture.width() / 4, picture.centerY()));
        Rect box = onScreen(1);
        assertEquals(cell(3, 1).top, box.top, 1);
        assertEquals(0xff00ff00, b.getPixel(box.centerX(), box.centerY()));
        tap(box.centerX(), box.centerY());
        assertEquals(1, sheet().activeIndex);
    }

    @Test
    public void metafilesFillTheirBoxes() throws Exception {
        // LibreOffice's xlsx of lometafile.xls: a Windows metafile (green) over B2:C3 and an
        // enhanced metafile (blue, in a part named .wmf) over B6:C7, placed absolutely
        openSample("lometafile.xlsx");
        Bitmap b = shot();
        for (int i = 0; i < 2; i++) {
            Rect r = onScreen(i);
            assertEquals(cell(1 + 4 * i, 1).top, r.top, 1);
            assertEquals(i == 0 ? 0xff00ff00 : 0xff0000ff, b.getPixel(r.left + r.width() / 4, r.centerY()));
            assertEquals(i == 0 ? 0xff00ff00 : 0xff0000ff, b.getPixel(r.right - r.width() / 4, r.centerY()));
        }
    }

    @Test
    public void theShapesOfAGroupTakeTheirPartsOfItsBox() throws Exception {
        // a group over B2:C5 (following its cells' places only): a red rectangle over B2:B3, a
        // blue one over C4:C5
        openSample("logroup.xlsx");
        Bitmap b = shot();
        Rect[] expected = {new Rect(cell(1, 1).left, cell(1, 1).top, cell(2, 1).right, cell(2, 1).bottom),
                new Rect(cell(3, 2).left, cell(3, 2).top, cell(4, 2).right, cell(4, 2).bottom)};
        for (int i = 0; i < 2; i++) {
            Rect r = onScreen(i);
            int[] sides = {r.left - expected[i].left, r.top - expected[i].top, r.right - expected[i].right, r.bottom - expected[i].bottom};
            for (int d : sides) assertEquals(r + " in " + expected[i], 0, d, 1);
            assertEquals(i == 0 ? 0xffff0000 : 0xff0000ff, b.getPixel(r.centerX(), r.centerY()));
        }
    }

    @Test
    @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
    public void saveAsXlsxKeepsThePictureTheShapeAndATextBoxInPlace() throws Exception {
        openSample("loobjects.xlsx");
        // Insert > Text Box drawn with the finger over D2:E4, its text typed in Format Object
        Rect from = cell(1, 3), to = cell(3, 4);
        activity.onIndexSelected(0xbd);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            int x = action == MotionEvent.ACTION_DOWN ? from.centerX() : to.centerX(), y = action == MotionEvent.ACTION_DOWN ? from.centerY() : to.centerY();
            Global.sToolbarView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
        answer(d -> {
            ((TextView) d.findViewById(R.id.IDC_FObT0T)).setText("kept text");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        activity.onIndexSelected(0x186);
        Rect[] before = {onScreen(0), onScreen(1), onScreen(2)};
        saveAs("drawings.xlsx", FileSaver.headerTable[19]);
        activity.onIndexSelected(0x71);
        open("drawings.xlsx", 0);
        assertEquals(3, sheet().objects.size());
        for (int i = 0; i < 3; i++) {
            Rect r = onScreen(i);
            int[] sides = {r.left - before[i].left, r.top - before[i].top, r.right - before[i].right, r.bottom - before[i].bottom};
            for (int d : sides) assertEquals(r + " was " + before[i], 0, d, 1);
        }
        ShapeBuilder text = (ShapeBuilder) sheet().objects.get(2);
        assertEquals(6, text.kind);
        assertEquals("kept text", text.label);
        Bitmap b = shot();
        assertEquals(0xffff0000, b.getPixel(before[0].left + before[0].width() / 4, before[0].centerY()));
        assertEquals(0xff0000ff, b.getPixel(before[0].right - before[0].width() / 4, before[0].centerY()));
        assertEquals(0xff00ff00, b.getPixel(before[1].centerX(), before[1].centerY()));
    }

    /** An elbow connector (of a LibreOffice Excel 97 file) saved as xlsx comes back an elbow connector. */
    @Test
    public void anElbowConnectorSavedAsXlsxStaysAnElbow() throws Exception {
        openSample("loconnector.xls");
        int preset = ((ShapeBuilder) sheet().objects.get(2)).styleIndex2;
        saveAs("connector.xlsx", FileSaver.headerTable[19]);
        activity.onIndexSelected(0x71);
        open("connector.xlsx", 0);
        ShapeBuilder connector = (ShapeBuilder) sheet().objects.get(2);
        assertEquals(30, connector.kind);
        assertEquals(preset, connector.styleIndex2);
    }
}
