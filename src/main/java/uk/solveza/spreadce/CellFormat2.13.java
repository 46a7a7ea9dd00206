/*
 * Turns a shape's stored adjust values into outline points and handle positions, and draws a cell
 * according to its kind. The outline builders either append points to a caller's list or fill a
 * LayoutCache. A LayoutCache fill sets index to 1 and stores one value each in items and selected.
 * selected[0] is the number of points then placed in history, and some builders pass a derived
 * margin with cache.bounds to Evaluator.inset. The site-point methods place one handle at a time
 * in the box measured from bounds. Adjust values come from findEntry or readAngle and are mostly
 * scaled against 21600.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;

import java.util.ArrayList;

// Routines of CellFormat2 that build shape outlines, place handle and anchor points, and draw
// the parts of a cell. The class's other members are declared in its other sections.
class CellFormat2 {

    final ToggleFlags size = new ToggleFlags();
    /**
     * Chooses the branch in drawShape; a value outside the listed cases draws nothing, but the
     * scale is still swapped and restored.
     */
    int kind = 0;
    /**
     * Used only by kind 20, where it is compared with the active layer of the current cell's
     * formula and passed to countVisibleLayers.
     */
    int angle = 0;
    /**
     * Only the value 1 sends kind 20 to drawBackground; any other value draws the frame instead.
     */
    int count = 0;
    final SelectionPair lookup = new SelectionPair();
    final ArrayList items = new ArrayList();
    int styleIndex = 0;
    final ListState[] handles = new ListState[]{new ListState(), new ListState(), new ListState()};
    /**
     * Text drawn by drawRectOutline.
     */
    String label = null;
    String altText = null;
    int level = 0;
    /**
     * The site-point methods take only its width and height, so the points they return start at 0
     * and run to w - 1 and h - 1, with no left or top offset.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    final ActiveTool frameDrawer = new ActiveTool();
    /**
     * Image for kind 8; drawShape decodes its bitmap on first draw and reuses it afterwards.
     */
    final WmfImage anchor = new WmfImage();
    int extra = 0;

    /**
     * Writes the position of handle handleIndex (0 to 3) into pt; any other index leaves pt
     * unchanged. Handles 1 and 3 get their heights from h - 1 with 12158 and 6079 over 21600, the
     * second constant being exactly half the first.
     */
    void setRectSitePoint(int handleIndex, Point pt) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        int offsetX = readAngle(327, w - 1, 15120);
        int offsetY = readAngle(328, h - 1, 2700);
        int cropSize = Evaluator.mulDiv(w, 8, 14);
        // accentH is mulDiv of cropSize, the second adjust value and the 6079-based height used by
        // handle 3, and handle 2 sits at half of cropSize minus accentH.
        int accentH = Evaluator.mulDiv(cropSize, offsetY, Evaluator.mulDiv(h - 1, 6079, 21600));
        switch (handleIndex) {
            case 0:
                pt.x = offsetX;
                pt.y = 0;
                break;
            case 1:
                pt.x = offsetX;
                pt.y = Evaluator.mulDiv(h - 1, 12158, 21600);
                break;
            case 2:
                pt.x = (cropSize - accentH) / 2;
                pt.y = h - 1;
                break;
            case 3:
                pt.x = w - 1;
                pt.y = Evaluator.mulDiv(h - 1, 6079, 21600);
                break;
        }
    }

    /**
     * Fills cache with the four corners of the timer.valueA by timer.bits box, in the order
     * top-left, top-right, bottom-right, bottom-left, with no inset. cache.timer must already hold
     * the size, as drawPathShape sets it.
     */
    void buildRectPath(LayoutCache cache) {
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(4));
        // history is sized from the count just stored, so selected must be written before this
        // line.
        cache.history.ensureCapacity(((Integer) cache.selected.get(0)).intValue());
        cache.history.add(new Point(0, 0));
        cache.history.add(new Point(cache.timer.valueA - 1, 0));
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits - 1));
        cache.history.add(new Point(0, cache.timer.bits - 1));
    }

    /**
     * Draws label in area with the painter's colour swapped for a fixed value, then restores the
     * colour that swapColor returned so later drawing is unaffected.
     */
    void drawRectOutline(BoardPainter painter, Rect pathRect) {
        int savedColor = painter.swapColor(-16777216);
        painter.drawText(pathRect, this.label);
        painter.swapColor(savedColor);
    }

    /**
     * Keeps only the low 8 bits of the stored value, so 0x1234 gives 0x34 (52); when no entry
     * exists it returns 65.
     */
    int getAlpha() {
        Object[] args = new Object[1];
        if (findEntry(385, args)) {
            return ((Integer) args[0]).intValue() & 255;
        }
        return 65;
    }

    /**
     * Appends five points of a stepped line with two bends across the x by y box, without clearing
     * points first. adj0 picks the corner the line starts from, and each case is the same line
     * mirrored; any other value appends nothing. adj1 and adj2 default to 10800, half of the 21600
     * divisor, so with no stored values both bends fall near the middle.
     */
    void buildPentagonPath(int x, int y, ArrayList points) {
        int adj1;
        int adj2;
        int adj0;
        Object[] args0 = new Object[1];
        if (findEntry(4, args0)) {
            adj0 = ((Integer) args0[0]).intValue();
        } else {
            adj0 = 0;
        }
        Object[] args1 = new Object[1];
        if (findEntry(327, args1)) {
            adj1 = ((Integer) args1[0]).intValue();
        } else {
            adj1 = 10800;
        }
        Object[] args2 = new Object[1];
        if (findEntry(328, args2)) {
            adj2 = ((Integer) args2[0]).intValue();
        } else {
            adj2 = 10800;
        }
        switch (adj0) {
            // Starts at the bottom-left and ends at the top-right; adj1 sets the rise from the
            // bottom edge and adj2 sets the x of the vertical step.
            case android.R.integer.config_shortAnimTime:
                points.add(new Point(0, y - 1));
                points.add(new Point(0, (y - 1) - Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj2, 21600), (y - 1) - Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj2, 21600), 0));
                points.add(new Point(x - 1, 0));
                return;
            // Starts at the top-left, goes across to adj1's x, down to adj2's y, across to the
            // right edge, then down to the bottom-right.
            case 0:
                points.add(new Point(0, 0));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj1, 21600), 0));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj1, 21600), Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point(x - 1, Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point(x - 1, y - 1));
                return;
            // Starts at the top-right and ends at the bottom-left; adj2 is measured inward from
            // the right edge.
            case 5898240:
                points.add(new Point(x - 1, 0));
                points.add(new Point(x - 1, Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj2, 21600), Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj2, 21600), y - 1));
                points.add(new Point(0, y - 1));
                return;
            // Starts at the bottom-right and ends at the top-left, with both adjust values
            // measured inward from the far edges.
            case 11796480:
                points.add(new Point(x - 1, y - 1));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj1, 21600), y - 1));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj1, 21600), (y - 1) - Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point(0, (y - 1) - Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point(0, 0));
                return;
            default:
                return;
        }
    }

    /**
     * Writes the same six-point stepped line as buildHexagonPath into the existing Point objects
     * of points, which must hold at least six non-null entries. Each point copies one coordinate
     * from the point before it, so every segment is horizontal or vertical. An unknown adj0 leaves
     * every point as it was.
     */
    void setPentagonPoints(int x, int y, Point[] points) {
        int adj1;
        int adj2;
        int adj3;
        int adj0;
        Object[] args0 = new Object[1];
        if (findEntry(4, args0)) {
            adj0 = ((Integer) args0[0]).intValue();
        } else {
            adj0 = 0;
        }
        Object[] args1 = new Object[1];
        if (findEntry(327, args1)) {
            adj1 = ((Integer) args1[0]).intValue();
        } else {
            adj1 = 10800;
        }
        Object[] args2 = new Object[1];
        if (findEntry(328, args2)) {
            adj2 = ((Integer) args2[0]).intValue();
        } else {
            adj2 = 10800;
        }
        Object[] args3 = new Object[1];
        if (findEntry(329, args3)) {
            adj3 = ((Integer) args3[0]).intValue();
        } else {
            adj3 = 10800;
        }
        switch (adj0) {
            case android.R.integer.config_shortAnimTime:
                points[0].x = 0;
                points[0].y = y - 1;
                points[1].x = points[0].x;
                points[1].y = (y - 1) - Evaluator.mulDiv(y - 1, adj1, 21600);
                points[2].x = Evaluator.mulDiv(x - 1, adj2, 21600);
                points[2].y = points[1].y;
                points[3].x = points[2].x;
                points[3].y = (y - 1) - Evaluator.mulDiv(y - 1, adj3, 21600);
                points[4].x = x - 1;
                points[4].y = points[3].y;
                points[5].x = points[4].x;
                points[5].y = 0;
                return;
            case 0:
                points[0].x = 0;
                points[0].y = 0;
                points[1].x = Evaluator.mulDiv(x - 1, adj1, 21600);
                points[1].y = points[0].y;
                points[2].x = points[1].x;
                points[2].y = Evaluator.mulDiv(y - 1, adj2, 21600);
                points[3].x = Evaluator.mulDiv(x - 1, adj3, 21600);
                points[3].y = points[2].y;
                points[4].x = points[3].x;
                points[4].y = y - 1;
                points[5].x = x - 1;
                points[5].y = points[4].y;
                return;
            case 5898240:
                points[0].x = x - 1;
                points[0].y = 0;
                points[1].x = points[0].x;
                points[1].y = Evaluator.mulDiv(y - 1, adj1, 21600);
                points[2].x = (x - 1) - Evaluator.mulDiv(x - 1, adj2, 21600);
                points[2].y = points[1].y;
                points[3].x = points[2].x;
                points[3].y = Evaluator.mulDiv(y - 1, adj3, 21600);
                points[4].x = 0;
                points[4].y = points[3].y;
                points[5].x = points[4].x;
                points[5].y = y - 1;
                return;
            case 11796480:
                points[0].x = x - 1;
                points[0].y = y - 1;
                points[1].x = (x - 1) - Evaluator.mulDiv(x - 1, adj1, 21600);
                points[1].y = points[0].y;
                points[2].x = points[1].x;
                points[2].y = (y - 1) - Evaluator.mulDiv(y - 1, adj2, 21600);
                points[3].x = (x - 1) - Evaluator.mulDiv(x - 1, adj3, 21600);
                points[3].y = points[2].y;
                points[4].x = points[3].x;
                points[4].y = 0;
                points[5].x = 0;
                points[5].y = points[4].y;
                return;
            default:
                return;
        }
    }

    /**
     * Places one of six handles from three adjust values, which default to 9257, 18514 and 7200
     * when absent. Each value is scaled against 21600 on the axes it needs, and an index outside 0
     * to 5 leaves pt unchanged.
     */
    void setHexSitePoint(int handleIndex, Point pt) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        Object[] args0 = new Object[1];
        int v1 = findEntry(327, args0) ? ((Integer) args0[0]).intValue() : 9257;
        Object[] args1 = new Object[1];
        int v2 = findEntry(328, args1) ? ((Integer) args1[0]).intValue() : 18514;
        Object[] args2 = new Object[1];
        int v3 = findEntry(329, args2) ? ((Integer) args2[0]).intValue() : 7200;
        int x1 = Evaluator.mulDiv(w - 1, v1, 21600);
        int y1 = Evaluator.mulDiv(h - 1, v1, 21600);
        int x2 = Evaluator.mulDiv(w - 1, v2, 21600);
        int y2 = Evaluator.mulDiv(h - 1, v2, 21600);
        int y3 = Evaluator.mulDiv(h - 1, v3, 21600);
        switch (handleIndex) {
            case 0:
                // Midway between x1 and the right edge, on the top edge.
                pt.x = ((w - 1) + x1) / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = x1;
                pt.y = y3;
                break;
            case 2:
                pt.x = 0;
                // This is (3(h - 1) + y1 - 2·y2) / 2. With h - 1 = 100, y1 = 40 and y2 = 80 it
                // gives (300 + 40 - 160) / 2 = 90, and integer division truncates toward zero.
                pt.y = (((((h - 1) * 3) + y1) - y2) - y2) / 2;
                break;
            case 3:
                pt.x = x2 / 2;
                pt.y = h - 1;
                break;
            case 4:
                pt.x = x2;
                pt.y = ((h - 1) + y3) / 2;
                break;
            case 5:
                pt.x = w - 1;
                pt.y = y3;
                break;
        }
    }

    /**
     * Fills cache with a rounded box whose corner size adj comes from readAngle, limited by the
     * smaller side. A zero value gives four square corners, running top-right, top-left,
     * bottom-left, bottom-right. Otherwise an ellipse 2·adj across is generated and its quarters
     * are spread to the corners.
     */
    void buildRoundRectPath(LayoutCache cache) {
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        int adj = readAngle(327, Math.min(cache.timer.valueA, cache.timer.bits), 3240);
        if (adj == 0) {
            cache.selected.add(Integer.valueOf(4));
            cache.history.ensureCapacity(((Integer) cache.selected.get(0)).intValue());
            cache.history.add(new Point((cache.timer.valueA - 1) - 0, 0));
            cache.history.add(new Point(0, 0));
            cache.history.add(new Point(0, cache.timer.bits - 1));
            cache.history.add(new Point((cache.timer.valueA - 1) - 0, cache.timer.bits - 1));
            return;
        }
        int ellW = adj * 2;
        int ellH = adj * 2;
        // The call with a null list is used only for its returned point count, which is stored
        // before the second call fills history.
        cache.selected.add(Integer.valueOf(MathUtil.ellipsePoints(ellW, ellH, (ArrayList) null)));
        cache.history.ensureCapacity(((Integer) cache.selected.get(0)).intValue());
        MathUtil.ellipsePoints(ellW, ellH, cache.history);
        // Shift the corner quarters of the ellipse out to the corners of the shape.
        for (int i = 0; i < ((Integer) cache.selected.get(0)).intValue() / 4; i++) {
            // The first quarter moves right, the third moves down and the last moves both ways,
            // because pt2 and pt4 are the same point; the second quarter stays. With valueA = 100
            // and adj = 10, ellW = 20, so the x shift is 99 - 19 = 80.
            Point pt = (Point) cache.history.get(i);
            pt.x += (cache.timer.valueA - 1) - (ellW - 1);
            Point pt2 = (Point) cache.history.get((((Integer) cache.selected.get(0)).intValue() * 3) / 4 + i);
            pt2.x += (cache.timer.valueA - 1) - (ellW - 1);
            Point pt3 = (Point) cache.history.get((((Integer) cache.selected.get(0)).intValue() * 2) / 4 + i);
            pt3.y += (cache.timer.bits - 1) - (ellH - 1);
            Point pt4 = (Point) cache.history.get((((Integer) cache.selected.get(0)).intValue() * 3) / 4 + i);
            pt4.y += (cache.timer.bits - 1) - (ellH - 1);
        }
        // The inset is adj divided by √2, rounded and negated. For adj = 30, 30 / 1.4142 = 21.21,
        // adding 0.5 gives 21.71, which truncates to 21, so the inset is -21.
        int ellX = -((int) ((((double) adj) / 1.4142135623730951d) + 0.5d));
        int ellY = -((int) ((((double) adj) / 1.4142135623730951d) + 0.5d));
        Evaluator.inset(cache.bounds, ellX, ellY);
    }

    /**
     * Builds a fresh LayoutCache for area, copying area into bounds and setting timer.valueA and
     * timer.bits to its width and height, which the build methods read. Both draw calls then get
     * the entry at Global.sUndoIndex of Global.sUndoStack, drawCell first and drawCellOverlay
     * second.
     */
    void drawPathShape(BoardPainter gfx, Rect area) {
        LayoutCache cache = new LayoutCache();
        DocumentEntry page = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        cache.bounds.set(area);
        cache.timer.valueA = area.right - area.left;
        cache.timer.bits = area.bottom - area.top;
        drawCell(gfx, cache, area, page);
        drawCellOverlay(gfx, cache, page);
    }

    /**
     * Same masking as getAlpha, but it reads a different key and defaults to 64.
     */
    int getFillOpacity() {
        Object[] args = new Object[1];
        if (findEntry(448, args)) {
            return ((Integer) args[0]).intValue() & 255;
        }
        return 64;
    }

    /**
     * Appends six points of a stepped line with three bends: the list form of setPentagonPoints,
     * with the same four adjust values and defaults. An unknown adj0 appends nothing.
     */
    void buildHexagonPath(int x, int y, ArrayList points) {
        int adj1;
        int adj2;
        int adj3;
        int adj0;
        Object[] args0 = new Object[1];
        if (findEntry(4, args0)) {
            adj0 = ((Integer) args0[0]).intValue();
        } else {
            adj0 = 0;
        }
        Object[] args1 = new Object[1];
        if (findEntry(327, args1)) {
            adj1 = ((Integer) args1[0]).intValue();
        } else {
            adj1 = 10800;
        }
        Object[] args2 = new Object[1];
        if (findEntry(328, args2)) {
            adj2 = ((Integer) args2[0]).intValue();
        } else {
            adj2 = 10800;
        }
        Object[] args3 = new Object[1];
        if (findEntry(329, args3)) {
            adj3 = ((Integer) args3[0]).intValue();
        } else {
            adj3 = 10800;
        }
        // In case 0, adj1 and adj3 place the two vertical steps, while adj2 sets the single y of
        // the middle horizontal run.
        switch (adj0) {
            case android.R.integer.config_shortAnimTime:
                points.add(new Point(0, y - 1));
                points.add(new Point(0, (y - 1) - Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj2, 21600), (y - 1) - Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj2, 21600), (y - 1) - Evaluator.mulDiv(y - 1, adj3, 21600)));
                points.add(new Point(x - 1, (y - 1) - Evaluator.mulDiv(y - 1, adj3, 21600)));
                points.add(new Point(x - 1, 0));
                return;
            case 0:
                points.add(new Point(0, 0));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj1, 21600), 0));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj1, 21600), Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj3, 21600), Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point(Evaluator.mulDiv(x - 1, adj3, 21600), y - 1));
                points.add(new Point(x - 1, y - 1));
                return;
            case 5898240:
                points.add(new Point(x - 1, 0));
                points.add(new Point(x - 1, Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj2, 21600), Evaluator.mulDiv(y - 1, adj1, 21600)));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj2, 21600), Evaluator.mulDiv(y - 1, adj3, 21600)));
                points.add(new Point(0, Evaluator.mulDiv(y - 1, adj3, 21600)));
                points.add(new Point(0, y - 1));
                return;
            case 11796480:
                points.add(new Point(x - 1, y - 1));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj1, 21600), y - 1));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj1, 21600), (y - 1) - Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj3, 21600), (y - 1) - Evaluator.mulDiv(y - 1, adj2, 21600)));
                points.add(new Point((x - 1) - Evaluator.mulDiv(x - 1, adj3, 21600), 0));
                points.add(new Point(0, 0));
                return;
            default:
                return;
        }
    }

    /**
     * Places eight handles in pairs: an edge midpoint, then the point adj inward from it, for the
     * left, bottom, right and top edges in turn. With w = 100, h = 60 and adj = 20, handle 5 is
     * (99 - 20, 30) = (79, 30). Midpoints use w / 2 and h / 2, not (w - 1) / 2.
     */
    void setOctoSitePoint(int handleIndex, Point pt) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        int adj = readAngle(327, Math.min(w, h), 2700);
        switch (handleIndex) {
            case 0:
                pt.x = 0;
                pt.y = h / 2;
                return;
            case 1:
                pt.x = adj;
                pt.y = h / 2;
                return;
            case 2:
                pt.x = w / 2;
                pt.y = h - 1;
                return;
            case 3:
                pt.x = w / 2;
                pt.y = (h - 1) - adj;
                return;
            case 4:
                pt.x = w - 1;
                pt.y = h / 2;
                return;
            case 5:
                pt.x = (w - 1) - adj;
                pt.y = h / 2;
                return;
            case 6:
                pt.x = w / 2;
                pt.y = 0;
                return;
            case 7:
                pt.x = w / 2;
                pt.y = adj;
                return;
            default:
                return;
        }
    }

    /**
     * Fills cache with one run of ellipse points covering the whole box, counting them first with
     * a null list as buildRoundRectPath does.
     */
    void buildEllipsePath(LayoutCache cache) {
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(MathUtil.ellipsePoints(cache.timer.valueA, cache.timer.bits, (ArrayList) null)));
        cache.history.ensureCapacity(((Integer) cache.selected.get(0)).intValue());
        MathUtil.ellipsePoints(cache.timer.valueA, cache.timer.bits, cache.history);
        // For a width of 100 this is (int)(-14.64 + 0.5) = (int)(-14.14) = -14. The cast truncates
        // toward zero, so for negative values the +0.5 moves the result toward zero rather than to
        // the nearest integer.
        int ellX = (int) (cache.timer.valueA * -0.14644660940672624d + 0.5d);
        int ellY = (int) (cache.timer.bits * -0.14644660940672624d + 0.5d);
        Evaluator.inset(cache.bounds, ellX, ellY);
    }

    /**
     * Draws this cell in area by kind, under the scale that Evaluator.scaleFor gives for the
     * current undo index and styleIndex. Every case breaks to the final swapScale, which puts back
     * the painter's earlier scale. Kinds 1, 2, 3, 4, 6, 9 and 30 all take the LayoutCache route.
     */
    void drawShape(BoardPainter sv, Rect area) {
        int oldLayer = Global.sUndoIndex;
        DocumentEntry pageEntry2 = (DocumentEntry) Global.sUndoStack.get(oldLayer);
        ArrayList pages = pageEntry2.cells;
        int activeIndex = pageEntry2.activeIndex;
        ScaleSetting savedScale = sv.swapScale(Evaluator.scaleFor(oldLayer, styleIndex));
        switch (this.kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 9:
            case 30:
                drawPathShape(sv, area);
                break;
            case 5:
                // Draws through frameDrawer, then a rectangle over area with the pen and line
                // swapped; they are restored in the reverse order of swapping.
                this.frameDrawer.draw(sv, area);
                PenSetting savedPen = sv.swapPen(Global.sColorBlack);
                IntHolder savedLine = sv.swapLine(Global.sDefaultLine);
                sv.drawRectangle(area.left, area.top, area.right, area.bottom);
                sv.swapLine(savedLine);
                sv.swapPen(savedPen);
                break;
            case 7:
                drawLabel(sv, area);
                break;
            case 8:
                // The bitmap is decoded only on first use; if decoding leaves it null, nothing is
                // drawn for this kind.
                if (this.anchor.bitmap == null) {
                    this.anchor.decode();
                }
                if (this.anchor.bitmap != null) {
                    Rect src = new Rect();
                    src.left = 0;
                    src.top = 0;
                    src.right = this.anchor.bitmap.getWidth();
                    src.bottom = this.anchor.bitmap.getHeight();
                    // PorterDuff SRC replaces the destination pixels, alpha included, instead of
                    // blending with them; the previous mode is restored after drawing.
                    Xfermode saveXferMode = sv.swapXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    sv.canvas.drawBitmap(this.anchor.bitmap, src, area, sv.paint);
                    sv.swapXfermode(saveXferMode);
                    break;
                }
                break;
            case 11:
            case 12:
                drawTile(sv, this.kind, area);
                break;
            case 14:
                drawLabelled(sv, area);
                break;
            case 16:
                drawSplit(sv, area);
                break;
            case 17:
                drawSeparator(sv, area);
                break;
            case 18:
                drawList(sv, area);
                break;
            case 19:
                drawFrame2(sv, area);
                break;
            case 20:
                // With count 1 and angle equal to the formula's active layer, the background is
                // drawn with false. Otherwise the flag is true when the Session at the index
                // countVisibleLayers returns for angle is closing or its first tracker slot is
                // non-zero.
                if (this.count == 1) {
                    Sheet formula2 = ((CellFormat) pages.get(activeIndex)).formula;
                    if (this.angle != formula2.activeLayer) {
                        int formulaIndex = formula2.countVisibleLayers(this.angle);
                        ArrayList flowOperations = ((CellFormat) pages.get(activeIndex)).formula.dirtyFlags.entries;
                        drawBackground(sv, area, ((Session) flowOperations.get(formulaIndex)).closing || ((Session) flowOperations.get(formulaIndex)).tracker.slots[0].value != 0);
                        break;
                    } else {
                        drawBackground(sv, area, false);
                        break;
                    }
                } else {
                    drawFrame(sv, area);
                    break;
                }
            case 25:
                drawRectOutline(sv, area);
                break;
        }
        sv.swapScale(savedScale);
    }

    /**
     * Places four handles for an arc drawn between the outer w by h ellipse and an inner ellipse
     * adj2 wide and v1h high, centred in the box. The stored angle is divided by 65536 and offset
     * by 180 degrees, so a stored 65536 gives 181 degrees; it is converted to radians for
     * MathUtil.ellipseAngle.
     */
    void setArcSitePoint(int handleIndex, Point pt) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        int adj2 = readAngle(328, w, 5400) * 2;
        int v1h = Evaluator.mulDiv(h, adj2, w);
        Object[] args0 = new Object[1];
        // Angle in degrees; stays 0 when no adjust value is stored.
        double d = 0.0d;
        // With no stored entry, the 180-degree offset is not applied and ellipseAngle receives 0
        // radians.
        if (findEntry(327, args0)) {
            d = ((double) ((Integer) args0[0]).intValue()) / 65536.0d + 180.0d;
        }
        double dv = MathUtil.ellipseAngle((d * 3.141592653589793d) / 180.0d, w, h);
        double dv2 = 3.141592653589793d - dv;
        Point tempPoint = new Point();
        // Handles 1 and 3 are midpoints between a point on the inner ellipse, shifted to centre it
        // in the box, and the matching point on the outer ellipse. They use the mirrored angles π
        // - dv and dv.
        switch (handleIndex) {
            case 0:
                pt.x = w / 2;
                pt.y = 0;
                return;
            case 1:
                Point tempPoint2 = new Point();
                MathUtil.ellipsePoint(adj2, v1h, dv2, tempPoint2);
                tempPoint2.x += (w - adj2) / 2;
                tempPoint2.y += (h - v1h) / 2;
                MathUtil.ellipsePoint(w, h, dv2, tempPoint);
                pt.x = (tempPoint2.x + tempPoint.x) / 2;
                pt.y = (tempPoint2.y + tempPoint.y) / 2;
                return;
            case 2:
                pt.x = w / 2;
                // Top of the inner ellipse, centred horizontally.
                pt.y = (h - v1h) / 2;
                return;
            case 3:
                Point tempPoint3 = new Point();
                MathUtil.ellipsePoint(adj2, v1h, dv, tempPoint3);
                tempPoint3.x += (w - adj2) / 2;
                tempPoint3.y += (h - v1h) / 2;
                MathUtil.ellipsePoint(w, h, dv, tempPoint);
                pt.x = (tempPoint3.x + tempPoint.x) / 2;
                pt.y = (tempPoint3.y + tempPoint.y) / 2;
                return;
            default:
                return;
        }
    }

    /**
     * Fills cache with the four edge midpoints: top, right, bottom, left. With valueA = 100 and
     * bits = 60 they are (50, 0), (99, 30), (50, 59) and (0, 30). The inset amounts are -(102 / 4)
     * = -25 and -(62 / 4) = -15, about a quarter of each side.
     */
    void buildDiamondPath(LayoutCache cache) {
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(4));
        cache.history.ensureCapacity(((Integer) cache.selected.get(0)).intValue());
        cache.history.add(new Point(cache.timer.valueA / 2, 0));
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits / 2));
        cache.history.add(new Point(cache.timer.valueA / 2, cache.timer.bits - 1));
        cache.history.add(new Point(0, cache.timer.bits / 2));
        int rw = -((cache.timer.valueA + 2) / 4);
        int rh = -((cache.timer.bits + 2) / 4);
        Evaluator.inset(cache.bounds, rw, rh);
    }
}
