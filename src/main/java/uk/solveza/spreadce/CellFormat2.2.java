/*
 * Computes drawing data and handle positions for a family of shape variants, one fill method and
 * one place method per variant. Each fill method appends to a LayoutCache: a group count in index,
 * one entry per group in items and selected, and the group points in history, with selected giving
 * how many points each group owns. It then passes two point pairs to addArrowHead. Each place
 * method writes one handle position into a Point. Fill methods take their size from layout.timer,
 * while place methods take it from the shared bounds rectangle, which must be set before handles
 * are asked for.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Holds only the bounds and size fields; all drawing state lives in the LayoutCache passed to each
 * fill method.
 */
class CellFormat2 {

    /**
     * Bounds of the shape, used to place its handles
     */
    final Rect bounds = new Rect(0, 0, 0, 0);

    final ToggleFlags size  = new ToggleFlags();

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeEdgeAnchors(int, Point)
     */
    void fillBaseLayout(LayoutCache layout) {
        // index is the number of groups described by items and selected; it is 2 here, matching
        // the two adds to each list below.
        layout.index = 2;

        // Both reservations read index, so index has to be assigned before them.
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        // Each items entry pairs with the selected entry at the same position, and selected holds
        // the point count of that group: 4 and 4 here, which is why exactly eight points follow.
        layout.items.add(2);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(4);

        // Reads back the counts just added, so get(0) and get(1) assume selected was empty when
        // this method began; 4 + 4 reserves room for 8 points.
        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        // Points 0 to 3 are the corners of a timer.width by timer.height box, using width - 1 and
        // height - 1 as the last pixel; a 100 by 50 box gives (0,0), (99,0), (99,49) and (0,49).
        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        // Points 4 to 7 each take x from readAngle with the last x index and y from readAngle with
        // the last y index; every call gets its own id, running 327 to 334 in order, and its own
        // third argument.
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, 0),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.width)
                        - 1, 0),
                readAngle(332, (layout.timer.height)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(333, (layout.timer.width)
                        - 1, 23040),
                readAngle(334, (layout.timer.height)
                        - 1, 4320)));
        // The arrowhead calls address history by the fixed positions 4 to 7, so they rely on
        // history being empty at the start and on the add order above; the first gets point 5 then
        // point 4, the second point 6 then point 7.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(6).x, layout.history.get(6).y, layout.history.get(7).x, layout.history.get(7).y);
    }

    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeEdgeAnchors(int which, Point out) {
        // Sizes come from bounds, not layout.timer; an empty bounds gives 0 here, which makes
        // fixedwidth - 1 equal to -1.
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);
        // x1 is the handle offset along the width, read with id 327 and third argument 16200.
        int x1 = readAngle(327, (fixedwidth)- 1, 16200);
        // A which outside 0 to 3 matches no case and leaves out unchanged.
        switch (which) {
            case 0:
                // Handles 0 and 2 sit at half of x1 on the top and bottom edges, so x1 = 60 gives
                // (30, 0) and (30, fixedheight - 1); handles 1 and 3 are the midpoints of the left
                // and right edges.
                out.x = x1 / 2;
                out.y = 0;
                break;
            case 1:
                out.x = 0;
                out.y = fixedheight / 2;
                break;
            case 2:
                out.x = (x1) / 2;
                out.y = fixedheight - 1;
                break;
            case 3:
                out.x = fixedwidth - 1;
                out.y = fixedheight / 2;
                break;
        }
    }

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeEdgeAnchors(int, Point)
     */
    void fillEdgeLayout(LayoutCache layout) {
        // Three groups here, with 4, 2 and 2 points, giving 8 history points in total.
        layout.index = 3;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(2);
        layout.items.add(1);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(2);
        layout.selected.add(2);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        // Point 5 uses -1800 and 4320 as third arguments; the vertical pair added next reuses only
        // its x.
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, -1800),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        // Points 6 and 7 run straight down the box at point 5's x, from row 0 to the last row, and
        // must follow point 5's add. Point 5 at x 40 in a 100 by 50 box gives (40,0) and (40,49).
        layout.history.add(new Point((layout.history.get(5)).x, 0));
        layout.history.add(new Point((layout.history.get(5)).x, (layout.timer.height) - 1));
        // Both arrowhead calls use points 4 and 5: the first in the order 5 then 4, the second 4
        // then 5.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(4).x, layout.history.get(4).y, layout.history.get(5).x, layout.history.get(5).y);
    }

    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeDiagonalAnchors(int which, Point out) {
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);
        // The offset is read against the smaller of the two last indices with third argument 2700;
        // bounds of 101 by 51 pass min(100, 50) = 50.
        int x1 = readAngle(327, (Math.min((fixedwidth) - 1,
                (fixedheight) - 1)), 2700);

        // Handles 0 and 2 lie on the vertical centre line, x1 below the top and x1 above the
        // bottom row. With fixedheight 51 and x1 10 they are at y 10 and y 40. Handles 1 and 3 are
        // the side midpoints.
        switch (which) {
            case 0:
                out.x = fixedwidth / 2;
                out.y = x1;
                break;
            case 1:
                out.x = 0;
                out.y = fixedheight / 2;
                break;
            case 2:
                out.x = (fixedwidth / 2);
                out.y = (fixedheight) - 1 - x1;
                break;
            case 3:
                out.x = fixedwidth - 1;
                out.y = fixedheight / 2;
                break;
        }
    }

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeDiagonalAnchors(int, Point)
     */
    void fillDiagonalLayout(LayoutCache layout) {
        layout.index = 3;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(2);
        layout.items.add(1);
        layout.items.add(1);
        // Counts of 4, 3 and 2 give nine points: the corners, three readAngle points and a
        // vertical pair.
        layout.selected.add(4);
        layout.selected.add(3);
        layout.selected.add(2);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, 0),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        // Point 6 uses -1800 for x, and the vertical pair below reuses that x.
        layout.history.add(new Point(
                readAngle(331, (layout.timer.width)
                        - 1, -1800),
                readAngle(332, (layout.timer.height)
                        - 1, 4320)));
        // A vertical line at point 6's x from the top row to the bottom row; it reads
        // history.get(6), so it must come after point 6's add.
        layout.history.add(new Point((layout.history.get(6)).x, 0));
        layout.history.add(new Point((layout.history.get(6)).x, (layout.timer.height) - 1));
        // Both arrowhead calls start from point 5: the first gets point 5 then point 4, the second
        // point 5 then point 6.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(6).x, layout.history.get(6).y);
    }
    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeCornerAnchors(int which, Point out) {
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);
        // The offset here uses third argument 10800.
        int x1 = readAngle(327, (fixedwidth)- 1, 10800);
        // There are six handles. Handle 0 is at x1 on the top edge, 2 and 4 are the bottom corners
        // and 3 is the bottom midpoint. Handles 1 and 5 are the midpoints of the lines from (x1,
        // 0) to the bottom-left and bottom-right corners. With width 101, height 51 and x1 40,
        // handle 1 is (20, 25) and handle 5 is ((100 + 40) / 2, 25) = (70, 25).
        switch (which) {
            case 0:
                out.x = x1;
                out.y = 0;
                break;
            case 1:
                out.x = (x1) / 2;
                out.y = (fixedheight - 1) / 2;
                break;
            case 2:
                out.x = 0;
                out.y = fixedheight - 1;
                break;
            case 3:
                out.x = (fixedwidth - 1) / 2;
                out.y = fixedheight - 1;
                break;
            case 4:
                out.x = fixedwidth - 1;
                out.y = fixedheight - 1;
                break;
            case 5:
                out.x = (fixedwidth - 1 + x1) / 2;
                out.y = (fixedheight - 1) / 2;
                break;
        }
    }

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeCornerAnchors(int, Point)
     */
    void fillCornerLayout(LayoutCache layout) {
        layout.index = 3;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        // Groups of 4, 4 and 2 give ten points: the corners, four readAngle points and a vertical
        // pair.
        layout.items.add(2);
        layout.items.add(1);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(4);
        layout.selected.add(2);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, 0),
                readAngle(330, (layout.timer.height)
                        - 1, 0)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.width)
                        - 1, 0),
                readAngle(332, (layout.timer.height)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(333, (layout.timer.width)
                        - 1, 23400),
                readAngle(334, (layout.timer.height)
                        - 1, 4320)));
        // Points 8 and 9, added here and on the next line, reuse point 7's x, so they must follow
        // point 7.
        layout.history.add(new Point((layout.history.get(7)).x, 0));
        // After the bottom point, this line also passes point 5 then point 4 to the first
        // arrowhead call.
        layout.history.add(new Point((layout.history.get(7)).x, (layout.timer.height) - 1));        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        // The second call gets point 6 then point 7, the last two readAngle points.
        addArrowHead(465, layout, layout.history.get(6).x, layout.history.get(6).y, layout.history.get(7).x, layout.history.get(7).y);
    }

    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeHalfEdgeAnchors(int which, Point out) {
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);
        // The offset here uses third argument 5400.
        int x1 = readAngle(327, (fixedwidth)- 1, 5400);
        // Handles 0 and 2 use x1 unhalved on the top and bottom edges; handles 1 and 3 are the
        // side midpoints, at y 25 when fixedheight is 51.
        switch (which) {
            case 0:
                out.x = x1;
                out.y = 0;
                break;
            case 1:
                out.x = 0;
                out.y = fixedheight / 2;
                break;
            case 2:
                out.x = x1;
                out.y = fixedheight - 1;
                break;
            case 3:
                out.x = fixedwidth - 1;
                out.y = fixedheight / 2;
                break;
        }
    }
    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeHalfEdgeAnchors(int, Point)
     */
    void fillHalfEdgeLayout(LayoutCache layout) {
        // There are two groups with 4 and 2 points, six in total, and the items values here are 3
        // and 1.
        layout.index = 2;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(3);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(2);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        // Point 5 uses -1440 for x and 4320 for y.
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, -1440),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        // Both calls use points 4 and 5, in opposite orders.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(4).x, layout.history.get(4).y, layout.history.get(5).x, layout.history.get(5).y);
    }

    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeShiftedAnchors(int which, Point out) {
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);
        // y1 is read along the width and used as an x offset, with third argument 7200.
        int y1 = readAngle(327, (fixedwidth) - 1, 7200);

        switch (which) {
            case 0:
                // Handles 0 and 2 sit midway between y1 and the right edge, on the top and bottom
                // edges; width 101 and y1 30 give x (100 + 30) / 2 = 65.
                out.x = (fixedwidth - 1 + y1) / 2;
                out.y = 0;
                break;
            case 1:
                out.x = 0;
                out.y = fixedheight / 2;
                break;
            case 2:
                out.x = (fixedwidth - 1 + y1) / 2;
                out.y = (fixedheight - 1);
                break;
            case 3:
                out.x = fixedwidth - 1;
                out.y = fixedheight / 2;
                break;
        }
    }
    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeShiftedAnchors(int, Point)
     */
    void fillShiftedLayout(LayoutCache layout) {
        // There are two groups with 4 and 3 points, seven in total.
        layout.index = 2;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(3);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(3);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, 0),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        // Point 6 uses -1440 for x and 4320 for y.
        layout.history.add(new Point(
                readAngle(331, (layout.timer.width)
                        - 1, -1440),
                readAngle(332, (layout.timer.height)
                        - 1, 4320)));
        // Both calls start from point 5: the first gets point 5 then point 4, the second point 5
        // then point 6.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(6).x, layout.history.get(6).y);
    }
    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeSideAnchors(int which, Point out) {
        // This variant has only three handles, so any which of 3 or more leaves out unchanged; no
        // offset is read.
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);

        switch (which) {
            // Handles 0 and 2 are the top-right and bottom-right corners, and handle 1 is the
            // left-edge midpoint.
            case 0:
                out.x = (fixedwidth) - 1;
                out.y = 0;
                break;
            case 1:
                out.x = 0;
                out.y = fixedheight / 2;
                break;
            case 2:
                out.x = (fixedwidth) - 1;
                out.y = (fixedheight) - 1;
                break;
        }
    }

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeSideAnchors(int, Point)
     */
    void fillSideLayout(LayoutCache layout) {
        // The counts, points and arrowhead calls match fillBaseLayout, except that items starts
        // with 3 and point 5's y uses third argument 0 instead of 4320.
        layout.index = 2;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(3);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(4);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, 0),
                readAngle(330, (layout.timer.height)
                        - 1, 0)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.width)
                        - 1, 0),
                readAngle(332, (layout.timer.height)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(333, (layout.timer.width)
                        - 1, 23040),
                readAngle(334, (layout.timer.height)
                        - 1, 4320)));
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(6).x, layout.history.get(6).y, layout.history.get(7).x, layout.history.get(7).y);
    }

    /**
     * Calculates the position of a handle of this shape.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeRingAnchors(int which, Point out) {
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);
        // xo is read from the width with 4320 and yo from the height with 5400; the handles mirror
        // both across the box.
        int xo = readAngle(327, (fixedwidth)- 1, 4320);
        int yo = readAngle(328, (fixedheight) - 1, 5400);
        // The eight handles form mirrored pairs. Handles 0 and 6 sit at fixedwidth - 1 - xo on the
        // top and bottom, 2 and 4 at xo. Handles 1 and 5 are on the centre line, yo below the top
        // and yo above the bottom row; 3 and 7 are the side midpoints. With 101 by 51 bounds, xo
        // 20 and yo 10, handle 0 is (80, 0), 4 is (20, 50) and 5 is (50, 40).
        switch (which) {
            case 0:
                out.x = (fixedwidth - 1) - xo;
                out.y = 0;
                break;
            case 1:
                out.x = fixedwidth / 2;
                out.y = yo;
                break;
            case 2:
                out.x = xo;
                out.y = 0;
                break;
            case 3:
                out.x = 0;
                out.y = fixedheight / 2;
                break;
            case 4:
                out.x = xo;
                out.y = (fixedheight) - 1;
                break;
            case 5:
                out.x = fixedwidth / 2;
                out.y = (fixedheight) - 1 - yo;
                break;
            case 6:
                out.x = (fixedwidth - 1) - xo;
                out.y = (fixedheight) - 1;
                break;
            case 7:
                out.x = (fixedwidth) - 1;
                out.y = fixedheight / 2;
                break;

        }
    }

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeRingAnchors(int, Point)
     */
    void fillRingLayout(LayoutCache layout) {
        // The counts, points and arrowhead calls match fillEdgeLayout, except that items starts
        // with 3.
        layout.index = 3;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(3);
        layout.items.add(1);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(2);
        layout.selected.add(2);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, -1800),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        layout.history.add(new Point((layout.history.get(5)).x, 0));
        layout.history.add(new Point((layout.history.get(5)).x, (layout.timer.height) - 1));
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(4).x, layout.history.get(4).y, layout.history.get(5).x, layout.history.get(5).y);
    }

    /**
     * Calculates the position of a handle of this shape; the handles lie
     * on a curve derived from the adjust values 327 and 328.
     *
     * @param which the handle index
     * @param out   receives the handle coordinates
     */
    void placeArcAnchors(int which, Point out) {
        // Sizes come from bounds; unlike the other place methods, this one reads raw adjust values
        // through readAdjust instead of readAngle.
        int fixedwidth = (bounds.right - bounds.left);
        int fixedheight = (bounds.bottom - bounds.top);

        // adjust values are given on a 21600 scale
        Object[] adjust = new Object[1];
        // readAdjust's boolean result tells whether it filled adjust[0]; when it returns false,
        // 6480 is used. The value, fixedwidth - 1 and 21600 then go to ShapeMath.scale to give xm.
        int xm = ShapeMath.scale(readAdjust(327, adjust) ? ((Integer) adjust[0]).intValue() : 6480, fixedwidth - 1, 21600);
        // ell is the share of the width left after removing xm from each side, computed in double
        // so the fraction is kept; width 100 with xm 30 gives 40 / 100 = 0.4.
        double ell = (double) (fixedwidth - xm * 2) / fixedwidth;

        // max is fixedheight times ell³/2 - 1.5·ell² + 2·ell, which is 0 at ell 0 and 1 at ell 1.
        // For ell 0.4 and fixedheight 50 this gives 0.592 × 50 = 29.6, truncated to 29.
        int max = (int) (ell * ((ell / 2.0 - 1.5) * ell + 2.0) * fixedheight);
        Object[] adjust1 = new Object[1];
        // min subtracts from max a height scaled by the gap between the second adjust position (id
        // 328, 8640 when unread) and xm. The integer steps * 3 / 2 * 2 truncate, so a gap result
        // of 5 becomes 15, then 7, then 14; the amount subtracted is always even.
        int min = max
                - ShapeMath.scale(fixedheight, ShapeMath.scale(readAdjust(328, adjust1) ? ((Integer) adjust1[0]).intValue() : 8640, fixedwidth - 1, 21600) - xm, fixedwidth) * 3 / 2 * 2;

        // Handles 1 and 3 sit on the side edges max / 2 above the bottom row, and handle 2 sits on
        // the centre line (max - min) / 2 above it. With fixedheight 50, max 29 and min 15, the
        // sides are at y 49 - 14 = 35 and the centre at 49 - 7 = 42.
        switch (which) {
            case 0:
                out.x = (fixedwidth) / 2;
                out.y = 0;
                break;
            case 1:
                out.x = 0;
                out.y = (fixedheight) - 1 - max / 2;
                break;
            case 2:
                out.x = (fixedwidth) / 2;
                out.y = (fixedheight) - 1 - (max - min) / 2;
                break;
            case 3:
                out.x = (fixedwidth) - 1;
                out.y = (fixedheight) - 1 - max / 2;
                break;
        }
    }

    /**
     * Fills the layout with the point lists and arrowheads of this shape.
     *
     * @param layout rendering data
     * @see #placeArcAnchors(int, Point)
     */
    void fillArcLayout(LayoutCache layout) {
        // The counts, points and arrowhead calls match fillDiagonalLayout, except that items
        // starts with 3.
        layout.index = 3;

        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(3);
        layout.items.add(1);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(3);
        layout.selected.add(2);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point((layout.timer.width) - 1,
                0));
        layout.history.add(new Point((layout.timer.width) - 1,
                (layout.timer.height) - 1));
        layout.history.add(new Point(0, (layout.timer.height) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.width)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.height)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.width)
                        - 1, 0),
                readAngle(330, (layout.timer.height)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.width)
                        - 1, -1800),
                readAngle(332, (layout.timer.height)
                        - 1, 4320)));
        // The vertical pair reuses point 6's x, so it depends on point 6 already being in history.
        layout.history.add(new Point((layout.history.get(6)).x, 0));
        layout.history.add(new Point((layout.history.get(6)).x, (layout.timer.height) - 1));
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(6).x, layout.history.get(6).y);
    }


}
