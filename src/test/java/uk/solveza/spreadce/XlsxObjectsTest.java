package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Step 20c: the pictures and shapes of a loaded xlsx file show in their place and are objects as Insert's are. */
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

    @Test
    public void openShowsThePictureInItsCellsAndTheRectangleATapSelects() throws Exception {
        // made once with LibreOffice from a flat ODF sheet (read from the source tree, as the build
        // filters the copy): a picture (left half red, right half blue) over B2:C3, a green
        // rectangle over B4:C7
        Files.copy(new File("src/test/resources/uk/solveza/spreadce/loobjects.xlsx").toPath(), new File(dir, "loobjects.xlsx").toPath());
        open("loobjects.xlsx", 0);
        assertEquals(2, sheet().objects.size());
        Rect picture = onScreen(0);
        assertEquals(cell(1, 1).left, picture.left, 1);
        assertEquals(cell(1, 1).top, picture.top, 1);
        assertEquals(cell(2, 2).right, picture.right, 2);
        assertEquals(cell(2, 2).bottom, picture.bottom, 2);
        View grid = Global.sToolbarView;
        Bitmap b = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(b));
        assertEquals(0xffff0000, b.getPixel(picture.left + picture.width() / 4, picture.centerY()));
        assertEquals(0xff0000ff, b.getPixel(picture.right - picture.width() / 4, picture.centerY()));
        Rect box = onScreen(1);
        assertEquals(cell(3, 1).top, box.top, 1);
        assertEquals(0xff00ff00, b.getPixel(box.centerX(), box.centerY()));
        tap(box.centerX(), box.centerY());
        assertEquals(1, sheet().activeIndex);
    }
}
