package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The colours an xlsx file takes from its workbook's theme: of cells' fills and fonts, and of a shape's style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxThemeTest extends AppDriver {

    @Test
    public void openTakesTheThemesColoursForTheCellAndTheShape() throws Exception {
        // made by hand (LibreOffice reads it so): a theme with lt1 white, accent1 blue, accent2
        // green; A1 filled with theme colour 4 (accent1), its font theme colour 0 (lt1) with tint
        // -0.5, its bottom edge theme colour 1 (dk1) with tint 0.5: both grey; a rectangle over C2:E6 with no fill or line of its own, its style's fill accent2
        // at half luminance and its line accent1 shaded by half
        Files.copy(new File("src/test/resources/uk/solveza/spreadce/theme.xlsx").toPath(), new File(dir, "theme.xlsx").toPath());
        open("theme.xlsx", 0);
        CellFlags style = (CellFlags) doc().mergesCache.get(sheet().getCellStyle(0, 0));
        assertEquals(0x0000FF, doc().columnWidths[style.extent.second]);
        assertEquals(0x808080, doc().columnWidths[((FontStyle) doc().formatsCache.get(style.rowSpan)).underlineBits]);
        assertEquals(0x808080, doc().columnWidths[style.bottomLeft.y]);
        ShapeBuilder shape = (ShapeBuilder) sheet().objects.get(0);
        Object[] v = new Object[1];
        assertTrue(shape.getAttribute(448, v));
        assertEquals(0x000080, doc().columnWidths[(Integer) v[0] - 0x08000000]);
        Rect r = new Rect(shape.bounds);
        r.offset(Global.sSheetModel.rowHeaderRight, Global.sSheetModel.colHeaderBottom);
        View grid = Global.sToolbarView;
        Bitmap b = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(b));
        assertEquals(0xff008000, b.getPixel(r.centerX(), r.centerY()));
    }
}
