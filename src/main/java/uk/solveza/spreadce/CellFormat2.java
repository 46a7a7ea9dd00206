/*
 * Builds one outline path, made of three elliptic arcs, into a LayoutCache, and places anchor
 * points in the shape's bounds. layout reads an orientation value and two adjust values through
 * findEntry and falls back to defaults when they are absent. It asks EllipseArc.quadrant for each
 * arc's point count, records their sum, then appends the three arcs' points to cache.history in
 * order. Each point is then moved on each axis, either mirrored (c minus p) or shifted (p plus c),
 * as orientation and the adjust values against 0 and 21600 decide. addEndCaps runs last on the
 * same cache, and placeAnchor handles anchor 2 from bounds and passes every other anchor to
 * placeSpiralPoint.
 */
package uk.solveza.spreadce;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import java.util.ArrayList;

class CellFormat2
{
    /**
     * Names indexed by position, with empty strings at positions that have no name, so an empty
     * result must be treated as absent rather than as a name. Most entries are lower-camel-case
     * identifiers, but a few are spaced labels with parentheses, so the values do not share one
     * format.
     */
    static final String[] PRESET_SHAPE_NAMES = {"", "rect", "roundRect", "ellipse", "diamond", "triangle", "rtTriangle", "parallelogram",
            "trapezoid", "hexagon", "octagon", "plus", "star5", "rightArrow", "", "homePlate", "cube", "", "",
            "arc", "line", "plaque", "can", "donut", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "callout1", "callout2", "callout3", "accentCallout1", "accentCallout2", "accentCallout3",
            "borderCallout1", "borderCallout2", "borderCallout3", "accentBorderCallout1", "accentBorderCallout2",
            "accentBorderCallout3", "ribbon", "ribbon2", "chevron", "pentagon", "noSmoking", "star8", "star16",
            "star32", "wedgeRectCallout", "wedgeRoundRectCallout", "wedgeEllipseCallout", "wave", "foldedCorner",
            "leftArrow", "downArrow", "upArrow", "leftRightArrow", "upDownArrow", "irregularSeal1",
            "irregularSeal2", "lightningBolt", "heart", "", "quadArrow", "leftArrowCallout", "rightArrowCallout",
            "upArrowCallout", "downArrowCallout", "leftRightArrowCallout", "upDownArrowCallout", "quadArrowCallout",
            "bevel", "leftBracket", "rightBracket", "leftBrace", "rightBrace", "leftUpArrow", "bentUpArrow",
            "bentArrow", "star24", "stripedRightArrow", "notchedRightArrow", "blockArc", "smileyFace",
            "verticalScroll", "horizontalScroll", "circularArrow", "", "uturnArrow", "curvedRightArrow",
            "curvedLeftArrow", "curvedUpArrow", "curvedDownArrow", "cloudCallout", "ellipseRibbon",
            "ellipseRibbon2", "flowChartProcess", "flowChartDecision", "flowChartInputOutput",
            "flowChartPredefinedProcess", "flowChartInternalStorage", "flowChartDocument", "flowChartMultidocument",
            "flowChartTerminator", "flowChartPreparation", "flowChartManualInput", "flowChartManualOperation",
            "flowChartConnector", "flowChartPunchedCard", "flowChartPunchedTape", "flowChartSummingJunction",
            "flowChartOr", "flowChartCollate", "flowChartSort", "flowChartExtract", "flowChartMerge", "",
            "flowChartOnlineStorage", "flowChartMagneticTape", "flowChartMagneticDisk", "flowChartMagneticDrum",
            "flowChartDisplay", "flowChartDelay", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "flowChartAlternateProcess", "flowChartOffpageConnector", "Line Callout 1 (No Border)",
            "Line Callout 1 (Accent Bar)", "Line Callout 1", "Line Callout 1 (Border and Accent Bar)",
            "leftRightUpArrow", "sun", "moon", "bracketPair", "bracePair", "star4", "doubleWave", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * placeAnchor reads this rectangle as the shape's extent; it measures width and height from it
     * and returns offsets from the rectangle's own origin, not absolute positions.
     * Only the width and height of this rectangle are read by the handle-position methods, so its
     * left and top offsets never move a handle.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    final ToggleFlags size = new ToggleFlags();
    // The importers write the shape's flag bits under this name (0xa00, plus the line-direction
    // flips 0x40 and 0x80 that mirrorAndShift reads from size), so it is the same object as size.
    final ToggleFlags properties = size;
    final ListState[] handles = {
        new ListState(), new ListState(), new ListState() };
    int kind = 0;
    String label = null;

    /**
     * Fills the cache for exactly one path. cache.items gets one entry, cache.selected gets the
     * path's total point count, and cache.history gets the points themselves, so those three lists
     * stay in step for a caller that walks paths by index.
     */
    void layout(LayoutCache cache) {
        cache.index = 1;
        // Both lists are sized for pathCount entries before anything is added, because exactly one
        // value goes into each of them below.
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(1));
        // A one-slot array acts as an out parameter: findEntry stores the value in slot 0 when it
        // returns true, and that value is then cast to Integer.
        Object[] orientationValue = new Object[1];
        int orientation;
        if (findEntry(4, orientationValue)) {
            orientation = (Integer) orientationValue[0];
        } else {
            orientation = 0;
        }
        Object[] adjustXValue = new Object[1];
        int adjustX;
        if (findEntry(327, adjustXValue)) {
            adjustX = (Integer) adjustXValue[0];
        } else {
            // When key 327 is absent the default is 10800, which is half of the 21600 passed as
            // the last argument of PpcMacros.scale below; the key 328 lookup uses the same
            // default.
            adjustX = 10800;
        }
        Object[] adjustYValue = new Object[1];
        int adjustY;
        if (findEntry(328, adjustYValue)) {
            adjustY = (Integer) adjustYValue[0];
        } else {
            adjustY = 10800;
        }
        // each case builds one path from three quarter-ellipse arcs, mirrored by orientation
        switch (orientation) {
            case 0:
            case 11796480:
                {
                    // In this block adjustX sets the horizontal split and adjustY the vertical
                    // one, each scaled against the box extent minus one.
                    int splitX = Evaluator.scale(cache.timer.valueA - 1, adjustX, 21600);
                    int splitY = Evaluator.scale(cache.timer.bits - 1, adjustY, 21600);
                    // A null list means only the returned count is used here; the same three calls
                    // are repeated later with cache.history, and the loops index those appended
                    // points by these counts.
                    int firstCount = EllipseArc.quadrant(Math.abs(splitX), Math.abs(splitY / 2), (ArrayList) null);
                    // Worked example: with width 101 and splitX 50, this arc's horizontal radius
                    // is |100 - 50| / 2 = 25, and the second loop later places it around x = (100
                    // + 50) / 2 = 75.
                    int secondCount = MathUtil.quadrant(Math.abs(cache.timer.valueA - 1 - splitX) / 2, Math.abs(splitY) / 2, (ArrayList) null);
                    int thirdCount = MathUtil.quadrant(Math.abs(cache.timer.valueA - 1 - splitX) / 2, Math.abs(cache.timer.bits - 1 - splitY), (ArrayList) null);
                    // The stored total must match the number of points the three later quadrant
                    // calls append, since the loops address cache.history by firstCount and
                    // secondCount offsets.
                    cache.selected.add(Integer.valueOf(firstCount + secondCount + thirdCount));
                    // The capacity comes back out of cache.selected at index 0, which holds this
                    // path's total because this method cleared pathCount to one entry.
                    cache.history.ensureCapacity((Integer) cache.selected.get(0));
                    // The first arc's points fill indices 0 to firstCount - 1 of cache.history;
                    // the reversal just after applies only to this range.
                    EllipseArc.quadrant(Math.abs(splitX), Math.abs(splitY / 2), cache.history);
                    Evaluator.reverseRange(cache.history, 0, firstCount);
                    // Each point is adjusted on x and y separately; a plain negation mirrors
                    // across zero, c - p mirrors and moves the arc so it starts at c, and p + c
                    // only moves it.
                    for (int i = 0; i < firstCount; i++) {
                        if (orientation == 0) {
                            // A negative adjustX only flips the first arc horizontally; for zero
                            // or more its x values are left as quadrant produced them.
                            if (adjustX < 0) {
                                ((Point) cache.history.get(i)).x = -((Point) cache.history.get(i)).x;
                            }
                            if (adjustY >= 0) {
                                ((Point) cache.history.get(i)).y = splitY / 2 - ((Point) cache.history.get(i)).y;
                            } else {
                                Point point = (Point) cache.history.get(i);
                                int offset = splitY / 2;
                                point.y = ((Point) cache.history.get(i)).y + offset;
                            }
                        } else {
                            if (adjustX >= 0) {
                                ((Point) cache.history.get(i)).x = cache.timer.valueA - 1 - ((Point) cache.history.get(i)).x;
                            } else {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.valueA - 1;
                                point.x = ((Point) cache.history.get(i)).x + offset;
                            }
                            if (adjustY >= 0) {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.bits - 1 - splitY / 2;
                                point.y = ((Point) cache.history.get(i)).y + offset;
                            } else {
                                ((Point) cache.history.get(i)).y = cache.timer.bits - 1 - splitY / 2 - ((Point) cache.history.get(i)).y;
                            }
                        }
                    }
                    // The second arc is appended after the first arc and is not reversed, so its
                    // points keep the order quadrant gives them.
                    MathUtil.quadrant(Math.abs(cache.timer.valueA - 1 - splitX) / 2, Math.abs(splitY) / 2, cache.history);
                    for (int i = 0; i < secondCount; i++) {
                        if (orientation == 0) {
                            // Testing against 21600 rather than 0 makes the arc flip once adjustX
                            // passes 21600; up to that point it is mirrored about the midpoint
                            // between splitX and the right edge.
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + i)).x = (cache.timer.valueA - 1 + splitX) / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = (cache.timer.valueA - 1 + splitX) / 2;
                                point.x = ((Point) cache.history.get(firstCount + i)).x + offset;
                            }
                            if (adjustY >= 0) {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = splitY / 2;
                                point.y = ((Point) cache.history.get(firstCount + i)).y + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + i)).y = splitY / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            }
                        } else {
                            if (adjustX <= 21600) {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = (cache.timer.valueA - 1 - splitX) / 2;
                                point.x = ((Point) cache.history.get(firstCount + i)).x + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + i)).x = (cache.timer.valueA - 1 - splitX) / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            }
                            if (adjustY >= 0) {
                                ((Point) cache.history.get(firstCount + i)).y = cache.timer.bits - 1 - splitY / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = cache.timer.bits - 1 - splitY / 2;
                                point.y = ((Point) cache.history.get(firstCount + i)).y + offset;
                            }
                        }
                    }
                    // The third arc is appended last and its range, starting at firstCount +
                    // secondCount, is reversed before it is placed.
                    MathUtil.quadrant(Math.abs(cache.timer.valueA - 1 - splitX) / 2, Math.abs(cache.timer.bits - 1 - splitY), cache.history);
                    Evaluator.reverseRange(cache.history, firstCount + secondCount, thirdCount);
                    for (int i = 0; i < thirdCount; i++) {
                        if (orientation == 0) {
                            if (adjustX <= 21600) {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.valueA - 1 + splitX) / 2;
                                point.x = ((Point) cache.history.get(firstCount + secondCount + i)).x + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = (cache.timer.valueA - 1 + splitX) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).x;
                            }
                            // With adjustY at most 21600 the arc is mirrored up from the bottom
                            // edge; above that it is shifted down by height - 1 instead.
                            if (adjustY <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = cache.timer.bits - 1 - ((Point) cache.history.get(firstCount + secondCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = cache.timer.bits - 1;
                                point.y = ((Point) cache.history.get(firstCount + secondCount + i)).y + offset;
                            }
                        } else {
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = (cache.timer.valueA - 1 - splitX) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.valueA - 1 - splitX) / 2;
                                point.x = ((Point) cache.history.get(firstCount + secondCount + i)).x + offset;
                            }
                            // For this orientation only a y value above 21600 is negated;
                            // otherwise the third arc's y values stay as quadrant produced them.
                            if (adjustY > 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = -((Point) cache.history.get(firstCount + secondCount + i)).y;
                            }
                        }
                    }
                    break;
                }
            // This block swaps the roles of the adjust values: adjustX now sets the vertical split
            // against height and adjustY the horizontal split against width, so the same three-arc
            // outline runs along the other axis.
            case 5898240:
            case android.R.integer.config_shortAnimTime:
                {
                    int splitY = Evaluator.scale(cache.timer.bits - 1, adjustX, 21600);
                    int splitX = Evaluator.scale(cache.timer.valueA - 1, adjustY, 21600);
                    // Counts are taken with a null list first, just as in the block above, and the
                    // three calls with cache.history must use the same radii so the recorded total
                    // matches the points added.
                    int firstCount = EllipseArc.quadrant(Math.abs(splitX / 2), Math.abs(splitY), (ArrayList) null);
                    int secondCount = MathUtil.quadrant(Math.abs(splitX / 2), Math.abs(splitY - (cache.timer.bits - 1)) / 2, (ArrayList) null);
                    int thirdCount = MathUtil.quadrant(Math.abs(cache.timer.valueA - 1 - splitX), Math.abs(splitY - (cache.timer.bits - 1)) / 2, (ArrayList) null);
                    cache.selected.add(Integer.valueOf(firstCount + secondCount + thirdCount));
                    cache.history.ensureCapacity((Integer) cache.selected.get(0));
                    // Here the first arc is not reversed, unlike the block above; the reversal
                    // moves to the second arc.
                    EllipseArc.quadrant(Math.abs(splitX) / 2, Math.abs(splitY), cache.history);
                    // Orientation 5898240 places this arc against the right edge, shifted by width
                    // - 1 - splitX / 2, while the other value places it at splitX / 2 against the
                    // bottom edge.
                    for (int i = 0; i < firstCount; i++) {
                        if (orientation == 5898240) {
                            if (adjustY >= 0) {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.valueA - 1 - splitX / 2;
                                point.x = ((Point) cache.history.get(i)).x + offset;
                            } else {
                                ((Point) cache.history.get(i)).x = cache.timer.valueA - 1 - splitX / 2 - ((Point) cache.history.get(i)).x;
                            }
                            // A negative adjustX only negates y for this orientation; for zero or
                            // more the points keep their y values.
                            if (adjustX < 0) {
                                ((Point) cache.history.get(i)).y = -((Point) cache.history.get(i)).y;
                            }
                        } else {
                            if (adjustY >= 0) {
                                ((Point) cache.history.get(i)).x = splitX / 2 - ((Point) cache.history.get(i)).x;
                            } else {
                                Point point = (Point) cache.history.get(i);
                                int offset = splitX / 2;
                                point.x = ((Point) cache.history.get(i)).x + offset;
                            }
                            if (adjustX >= 0) {
                                ((Point) cache.history.get(i)).y = cache.timer.bits - 1 - ((Point) cache.history.get(i)).y;
                            } else {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.bits - 1;
                                point.y = ((Point) cache.history.get(i)).y + offset;
                            }
                        }
                    }
                    MathUtil.quadrant(Math.abs(splitX) / 2, Math.abs(splitY - (cache.timer.bits - 1)) / 2, cache.history);
                    // Only the second arc's range, starting at firstCount, is reversed in this
                    // block before it is placed.
                    Evaluator.reverseRange(cache.history, firstCount, secondCount);
                    for (int i = 0; i < secondCount; i++) {
                        if (orientation == 5898240) {
                            if (adjustY >= 0) {
                                ((Point) cache.history.get(firstCount + i)).x = cache.timer.valueA - 1 - splitX / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = cache.timer.valueA - 1 - splitX / 2;
                                point.x = ((Point) cache.history.get(firstCount + i)).x + offset;
                            }
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + i)).y = (cache.timer.bits - 1 + splitY) / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = (cache.timer.bits - 1 + splitY) / 2;
                                point.y = ((Point) cache.history.get(firstCount + i)).y + offset;
                            }
                        } else {
                            if (adjustY >= 0) {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = splitX / 2;
                                point.x = ((Point) cache.history.get(firstCount + i)).x + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + i)).x = splitX / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            }
                            // Subtracting (splitY - (height - 1)) / 2 shifts the arc down by half
                            // the gap between splitY and the bottom edge; past 21600 the arc is
                            // mirrored about that point instead.
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + i)).y = ((Point) cache.history.get(firstCount + i)).y - (splitY - (cache.timer.bits - 1)) / 2;
                            } else {
                                ((Point) cache.history.get(firstCount + i)).y = (cache.timer.bits - 1 - splitY) / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            }
                        }
                    }
                    // The third arc's horizontal radius is the whole width beyond splitX, not half
                    // of it, while its vertical radius is half the gap below splitY.
                    MathUtil.quadrant(Math.abs(cache.timer.valueA - 1 - splitX), Math.abs(splitY - (cache.timer.bits - 1)) / 2, cache.history);
                    for (int i = 0; i < thirdCount; i++) {
                        if (orientation == 5898240) {
                            // For orientation 5898240 only an adjustY above 21600 negates x;
                            // otherwise x is left as quadrant produced it.
                            if (adjustY > 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = -((Point) cache.history.get(firstCount + secondCount + i)).x;
                            }
                            if (adjustX <= 21600) {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.bits - 1 + splitY) / 2;
                                point.y = ((Point) cache.history.get(firstCount + secondCount + i)).y + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = (cache.timer.bits - 1 + splitY) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).y;
                            }
                        } else {
                            if (adjustY <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = cache.timer.valueA - 1 - ((Point) cache.history.get(firstCount + secondCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = cache.timer.valueA - 1;
                                point.x = ((Point) cache.history.get(firstCount + secondCount + i)).x + offset;
                            }
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = (cache.timer.bits - 1 - splitY) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.bits - 1 - splitY) / 2;
                                point.y = ((Point) cache.history.get(firstCount + secondCount + i)).y + offset;
                            }
                        }
                    }
                    break;
                }
            // Any other orientation adds no point count to cache.selected and no points to
            // cache.history, though items and pathCount were already set for one path.
            default:
                break;
        }
        // Runs for every orientation, including the default case, after the arc points are in
        // cache.history.
        addEndCaps(cache);
    }
    /**
     * Fills the given point in place; the caller supplies the Point and keeps ownership of it.
     */
    void placeAnchor(int anchor, Point point) {
        if (anchor == 2) {
            int shapeWidth = bounds.right - bounds.left;
            int shapeHeight = bounds.bottom - bounds.top;
            // Worked example: for bounds (10, 20, 210, 100) the width is 200 and the height 80, so
            // x becomes 100, an offset from bounds.left rather than an absolute 110.
            point.x = shapeWidth / 2;
            // The y value is the height passed to PpcMacros.scale with 37 and 40, which places
            // anchor 2 from the height alone.
            point.y = PpcMacros.scale(shapeHeight, 37, 40);
        } else {
            // Every anchor other than 2, including negative or unknown values, is handled by
            // placeSpiralPoint, and no check is made here.
            placeSpiralPoint(anchor, point);
        }
    }

    // ===== from CellFormat2.2.java =====
    /*
     * Holds only the bounds and size fields; all drawing state lives in the LayoutCache passed to each
     * fill method.
     */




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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        // Points 4 to 7 each take x from readAngle with the last x index and y from readAngle with
        // the last y index; every call gets its own id, running 327 to 334 in order, and its own
        // third argument.
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, 0),
                readAngle(330, (layout.timer.bits)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.valueA)
                        - 1, 0),
                readAngle(332, (layout.timer.bits)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(333, (layout.timer.valueA)
                        - 1, 23040),
                readAngle(334, (layout.timer.bits)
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        // Point 5 uses -1800 and 4320 as third arguments; the vertical pair added next reuses only
        // its x.
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, -1800),
                readAngle(330, (layout.timer.bits)
                        - 1, 4320)));
        // Points 6 and 7 run straight down the box at point 5's x, from row 0 to the last row, and
        // must follow point 5's add. Point 5 at x 40 in a 100 by 50 box gives (40,0) and (40,49).
        layout.history.add(new Point((layout.history.get(5)).x, 0));
        layout.history.add(new Point((layout.history.get(5)).x, (layout.timer.bits) - 1));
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, 0),
                readAngle(330, (layout.timer.bits)
                        - 1, 4320)));
        // Point 6 uses -1800 for x, and the vertical pair below reuses that x.
        layout.history.add(new Point(
                readAngle(331, (layout.timer.valueA)
                        - 1, -1800),
                readAngle(332, (layout.timer.bits)
                        - 1, 4320)));
        // A vertical line at point 6's x from the top row to the bottom row; it reads
        // history.get(6), so it must come after point 6's add.
        layout.history.add(new Point((layout.history.get(6)).x, 0));
        layout.history.add(new Point((layout.history.get(6)).x, (layout.timer.bits) - 1));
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, 0),
                readAngle(330, (layout.timer.bits)
                        - 1, 0)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.valueA)
                        - 1, 0),
                readAngle(332, (layout.timer.bits)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(333, (layout.timer.valueA)
                        - 1, 23400),
                readAngle(334, (layout.timer.bits)
                        - 1, 4320)));
        // Points 8 and 9, added here and on the next line, reuse point 7's x, so they must follow
        // point 7.
        layout.history.add(new Point((layout.history.get(7)).x, 0));
        // After the bottom point, this line also passes point 5 then point 4 to the first
        // arrowhead call.
        layout.history.add(new Point((layout.history.get(7)).x, (layout.timer.bits) - 1));        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        // Point 5 uses -1440 for x and 4320 for y.
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, -1440),
                readAngle(330, (layout.timer.bits)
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, 0),
                readAngle(330, (layout.timer.bits)
                        - 1, 4320)));
        // Point 6 uses -1440 for x and 4320 for y.
        layout.history.add(new Point(
                readAngle(331, (layout.timer.valueA)
                        - 1, -1440),
                readAngle(332, (layout.timer.bits)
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, 0),
                readAngle(330, (layout.timer.bits)
                        - 1, 0)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.valueA)
                        - 1, 0),
                readAngle(332, (layout.timer.bits)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(333, (layout.timer.valueA)
                        - 1, 23040),
                readAngle(334, (layout.timer.bits)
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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, -1800),
                readAngle(330, (layout.timer.bits)
                        - 1, 4320)));
        layout.history.add(new Point((layout.history.get(5)).x, 0));
        layout.history.add(new Point((layout.history.get(5)).x, (layout.timer.bits) - 1));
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
        int xm = Evaluator.scale(findEntry(327, adjust) ? ((Integer) adjust[0]).intValue() : 6480, fixedwidth - 1, 21600);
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
                - Evaluator.scale(fixedheight, Evaluator.scale(findEntry(328, adjust1) ? ((Integer) adjust1[0]).intValue() : 8640, fixedwidth - 1, 21600) - xm, fixedwidth) * 3 / 2 * 2;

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
        layout.history.add(new Point((layout.timer.valueA) - 1,
                0));
        layout.history.add(new Point((layout.timer.valueA) - 1,
                (layout.timer.bits) - 1));
        layout.history.add(new Point(0, (layout.timer.bits) - 1));
        layout.history.add(new Point(
                readAngle(327, (layout.timer.valueA)
                        - 1, 0),
                readAngle(328,
                        (layout.timer.bits)
                                - 1, 0)));
        layout.history.add(new Point(
                readAngle(329, (layout.timer.valueA)
                        - 1, 0),
                readAngle(330, (layout.timer.bits)
                        - 1, 4320)));
        layout.history.add(new Point(
                readAngle(331, (layout.timer.valueA)
                        - 1, -1800),
                readAngle(332, (layout.timer.bits)
                        - 1, 4320)));
        // The vertical pair reuses point 6's x, so it depends on point 6 already being in history.
        layout.history.add(new Point((layout.history.get(6)).x, 0));
        layout.history.add(new Point((layout.history.get(6)).x, (layout.timer.bits) - 1));
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(6).x, layout.history.get(6).y);
    }



    // ===== from CellFormat2.3.java =====
    /*
     * Shared state is the bounds rectangle, whose width and height every compute*Handle call reads;
     * the build methods read only the LayoutCache they are given.
     */

    /**
     * Writes handle number i (0 to 7) into pt, in coordinates relative to bounds.left and
     * bounds.top; any other i leaves pt exactly as passed in.
     */
    void computeCornerHandle(int i, Point pt) {
        // w - 1 and h - 1 are used below as the last x and y coordinate, so an empty bounds gives
        // -1 for both.
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        int v1;
        int v2;
        int v3;
        // adjustment values, with defaults where none is set
        {
            // findEntry reports success through its return value and its result through m[0]; a
            // true result with a non-Integer or null value fails at the cast or the unboxing.
            Object[] m = new Object[1];
            if (findEntry(0x147, m))
                v1 = (Integer) m[0];
            else
                v1 = 9257;

            m = new Object[1];
            if (findEntry(0x148, m))
                v2 = (Integer) m[0];
            else
                v2 = 18514;

            m = new Object[1];
            if (findEntry(0x149, m))
                v3 = (Integer) m[0];
            else
                v3 = 6171;
        }
        // Each adjustment value is scaled against both the last x and the last y coordinate with
        // 21600 as the third mulDiv argument. v1 gives q3/q4, v2 gives q6/q7 and v3 gives q9/q10;
        // the cases below pick x from the first of each pair and y from the second.
        int q3 = Evaluator.mulDiv((w - 1), v1, 21600);
        int q4 = Evaluator.mulDiv((h - 1), v1, 21600);
        int q6 = Evaluator.mulDiv((w - 1), v2, 21600);
        int q7 = Evaluator.mulDiv((h - 1), v2, 21600);
        int q9 = Evaluator.mulDiv((w - 1), v3, 21600);
        int q10 = Evaluator.mulDiv((h - 1), v3, 21600);

        switch (i) {
            case 0:
                // This is the midpoint between q3 and the right edge on the top edge; for example,
                // w = 101 and q3 = 40 give (100 + 40) / 2 = 70.
                pt.x = (w - 1 + q3) / 2;
                pt.y = 0;
                break;

            case 1:
                pt.x = q3;
                pt.y = q10;
                break;

            case 2:
                pt.x = q9;
                pt.y = q4;
                break;

            case 3:
                pt.x = 0;
                // The vertical counterpart of case 0: halfway between q4 and the bottom edge, on
                // the left edge.
                pt.y = (h - 1 + q4) / 2;
                break;

            case 4:
                pt.x = q9;
                pt.y = h - 1;
                break;

            case 5:
                // Halfway between the v2 and v3 x positions, at the v2 height; integer division
                // rounds down, so 31 and 40 give 35.
                pt.x = (q6 + q9) / 2;
                pt.y = q7;
                break;

            case 6:
                pt.x = q6;
                pt.y = (q10 + q7) / 2;
                break;

            case 7:
                pt.x = w - 1;
                pt.y = q10;
                break;
        }
    }

    /**
     * Builds three groups: four corner points, four adjusted points and a two-point vertical line.
     * It then adds arrow heads for the two adjusted segments. Absolute indexes 4 to 7 are used, so
     * history is assumed to be empty on entry.
     */
    void buildCornerShape(LayoutCache gmetafile) {
        gmetafile.index = 3;
        gmetafile.items.ensureCapacity(gmetafile.index);
        gmetafile.selected.ensureCapacity(gmetafile.index);
        gmetafile.items.add(3);
        gmetafile.items.add(1);
        gmetafile.items.add(1);
        gmetafile.selected.add(4);
        gmetafile.selected.add(4);
        gmetafile.selected.add(2);
        // The sum of the per-group counts (4 + 4 + 2 = 10) is the number of history points
        // appended below, so the counts and the appends must change together.
        int i = gmetafile.selected.get(0) + gmetafile.selected.get(1);
        gmetafile.history.ensureCapacity(i + gmetafile.selected.get(2));
        // Indexes 0 to 3 are the corners, clockwise from top-left, spanning 0..valueA-1 by
        // 0..bits-1.
        gmetafile.history.add(new Point(0, 0));
        gmetafile.history.add(new Point(gmetafile.timer.valueA - 1, 0));
        gmetafile.history.add(new Point(gmetafile.timer.valueA - 1, gmetafile.timer.bits - 1));
        gmetafile.history.add(new Point(0, gmetafile.timer.bits - 1));
        // Indexes 4 to 7 each combine two readAngle lookups. The x lookup is limited by the last x
        // coordinate and the y lookup by the last y coordinate; the third argument differs per
        // call.
        gmetafile.history.add
                (new Point
                        (readAngle(0x147, gmetafile.timer.valueA - 1, 0),
                                readAngle(0x148, gmetafile.timer.bits - 1, 0)));
        gmetafile.history.add
                (new Point
                        (readAngle(0x149, gmetafile.timer.valueA - 1, 0),
                                readAngle(0x14a, gmetafile.timer.bits - 1, 0)));
        gmetafile.history.add
                (new Point
                        (readAngle(0x14b, gmetafile.timer.valueA - 1, 0),
                                readAngle(0x14c, gmetafile.timer.bits - 1, 0x10e0)));
        gmetafile.history.add
                (new Point
                        (readAngle(0x14d, gmetafile.timer.valueA - 1, 0x5b68),
                                readAngle(0x14e, gmetafile.timer.bits - 1, 0x10e0)));
        // Indexes 8 and 9 form a full-height vertical line at the x of point 7, so they must be
        // added after point 7 exists.
        gmetafile.history.add(new Point(gmetafile.history.get(7).x, 0));
        gmetafile.history.add(new Point(gmetafile.history.get(7).x, gmetafile.timer.bits - 1));
        // Arrow heads use point pairs 5→4 and 6→7, each under its own id, and read back the
        // coordinates just appended.
        addArrowHead
                (0x1d0, gmetafile,
                        gmetafile.history.get(5).x, gmetafile.history.get(5).y,
                        gmetafile.history.get(4).x, gmetafile.history.get(4).y);
        addArrowHead
                (0x1d1, gmetafile,
                        gmetafile.history.get(6).x, gmetafile.history.get(6).y,
                        gmetafile.history.get(7).x, gmetafile.history.get(7).y);
    }

    /**
     * Places handle i (0 to 6) at fixed fractions of the width and height, with 200 as the third
     * mulDiv argument; other values of i leave pt untouched.
     */
    void computeMidHandle(int i, Point pt) {
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        switch (i) {
            case 0:
                pt.x = Evaluator.mulDiv(w, 78, 200);
                pt.y = 0;
                break;

            case 1:
                pt.x = 0;
                pt.y = Evaluator.mulDiv(h, 35, 200);
                break;

            case 2:
                pt.x = Evaluator.mulDiv(w, 46, 200);
                pt.y = Evaluator.mulDiv(h, 90, 200);
                break;

            case 3:
                pt.x = Evaluator.mulDiv(w, 93, 200);
                pt.y = Evaluator.mulDiv(h, 138, 200);
                break;

            case 4:
                // The only handle placed exactly on a corner: the last pixel at bottom-right.
                pt.x = w - 1;
                pt.y = h - 1;
                break;

            case 5:
                pt.x = Evaluator.mulDiv(w, 153, 200);
                pt.y = Evaluator.mulDiv(h, 110, 200);
                break;

            case 6:
                pt.x = Evaluator.mulDiv(w, 119, 200);
                pt.y = Evaluator.mulDiv(h, 56, 200);
                break;
        }
    }

    /**
     * Builds five groups. Three are outlines built from mirrored copies of one arc, and two are
     * line groups made of copies of earlier points plus one corner point each. Afterwards it
     * narrows the cache bounds by the side margin and the top depth.
     */
    void buildMidShape(LayoutCache gmetafile) {
        int i = readAngle(0x147, gmetafile.timer.valueA - 1, 5400);
        int i1 = readAngle(0x148, gmetafile.timer.bits - 1, 2700);
        // i2 and i3 are the arc's extent, roughly width / 32 rounded and i1 / 4 rounded; for
        // example, valueA 320 gives 336 / 32 = 10, and i1 2700 gives 2702 / 4 = 675.
        int i2 = (gmetafile.timer.valueA + 16) / 32;
        int i3 = (i1 + 2) / 4;
        // first call counts the arc points, second one fills them in
        int n = MathUtil.arcPoints(i2, i3, null);
        ArrayList<Point> list = new ArrayList<>(n);
        MathUtil.arcPoints(i2, i3, list);
        // Group sizes scale with the arc point count n; for n = 5 they are 19, 20, 19, 16 and 16,
        // which is 90 history points in total.
        gmetafile.index = 5;
        gmetafile.items.ensureCapacity(gmetafile.index);
        gmetafile.selected.ensureCapacity(gmetafile.index);
        gmetafile.items.add(3);
        gmetafile.items.add(3);
        gmetafile.items.add(3);
        gmetafile.items.add(6);
        gmetafile.items.add(6);
        gmetafile.selected.add(n * 3 + 4);
        gmetafile.selected.add(n * 4);
        gmetafile.selected.add(n * 3 + 4);
        gmetafile.selected.add(n * 3 + 1);
        gmetafile.selected.add(n * 3 + 1);
        int j = gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                gmetafile.selected.get(2) + gmetafile.selected.get(3);
        gmetafile.history.ensureCapacity(j + gmetafile.selected.get(4));
        // Group 0 opens with four fixed points: the inner edge at depth i1, the left edge at that
        // depth, a notch at about one eighth of the width halfway down, and the top-left corner.
        gmetafile.history.add
                (new Point
                        (i,
                                gmetafile.timer.bits - 1 - i1));
        gmetafile.history.add
                (new Point
                        (0,
                                gmetafile.timer.bits - 1 - i1));
        // For example, valueA 320 gives (320 + 4) / 8 = 40, and bits 1000 with i1 2700 gives a
        // negative y, because nothing here clamps i1 against the height.
        gmetafile.history.add
                (new Point
                        ((gmetafile.timer.valueA + 4) / 8,
                                (gmetafile.timer.bits - i1) / 2));
        gmetafile.history.add(new Point(0, 0));

        // Each arc run starts about 3/32 of the width inside the margin; valueA 320 gives (960 +
        // 16) / 32 = 30. Reading list from n - 1 down to 0 traces the arc backwards, so
        // consecutive runs join end to end.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + (gmetafile.timer.valueA * 3 + 16) / 32 +
                                    list.get(n - 1 - k).x,
                                    i3 - list.get(n - 1 - k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + (gmetafile.timer.valueA * 3 + 16) / 32 +
                                    list.get(k).x,
                                    i3 + 1 + list.get(k).y));
        }

        // Arc runs are stacked vertically in steps of i3 (plus one pixel at each join), so the
        // three runs of group 0 reach a depth of about 3 * i3.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + i2 - list.get(n - 1 - k).x,
                                    i3 + 1 + i3 + i3 - list.get(n - 1 - k).y));
        }

        // Group 1 holds 4n points: four arc runs linking the left inner column at x = i + i2 to
        // the mirrored right column at valueA - 1 - i - i2.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + i2 - list.get(k).x,
                                    i3 + 1 + i3 + i3 + 1 + list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - i2 +
                                    list.get(n - 1 - k).x,
                                    i3 + 1 + i3 + i3 + 1 + list.get(n - 1 - k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - i2 + list.get(k).x,
                                    gmetafile.timer.bits - 1 - i3 + list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + i2 - list.get(n - 1 - k).x,
                                    gmetafile.timer.bits - 1 - i3 + list.get(n - 1 - k).y));
        }

        // Group 2 mirrors group 0 about the vertical centre: four fixed points on the right,
        // followed by three arc runs.
        gmetafile.history.add
                (new Point
                        (gmetafile.timer.valueA - 1,
                                0));
        // A notch at seven eighths of the width; valueA 320 gives (2240 + 4) / 8 = 281.
        gmetafile.history.add
                (new Point
                        ((gmetafile.timer.valueA * 7 + 4) / 8,
                                (gmetafile.timer.bits - i1) / 2));
        gmetafile.history.add
                (new Point
                        (gmetafile.timer.valueA - 1,
                                gmetafile.timer.bits - 1 - i1));
        gmetafile.history.add
                (new Point
                        (gmetafile.timer.valueA - 1 - i,
                                gmetafile.timer.bits - 1 - i1));

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - i2 + list.get(k).x,
                                    i3 + 1 + i3 + i3 - list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - (gmetafile.timer.valueA * 3 + 16) / 32 - list.get(n - 1 - k).x,
                                    i3 + 1 + list.get(n - 1 - k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - (gmetafile.timer.valueA * 3 + 16) / 32 - list.get(k).x,
                                    i3 - list.get(k).y));
        }

        // Group 3 copies, through Point's copy constructor, the second and third arc runs of group
        // 0 (history indexes n + 4 onward), then the first run of group 1 (starting at
        // selected.get(0)).
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(n + 4 + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(n * 2 + 4 + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + k)));
        }

        // Closes group 3 with the x of its own first point and the y of its last copied point,
        // giving 3n + 1 points.
        gmetafile.history.add(new Point
                (gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                        gmetafile.selected.get(2)).x,
                        gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                                gmetafile.selected.get(2) + n * 3 - 1).y));

        // Group 4 copies the second arc run of group 1, then the first two arc runs of group 2,
        // which start after group 2's four fixed points.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + n + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) + 4 + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                            4 + n + k)));
        }

        // Closes group 4 with the x of its last copied point and the y of its first point, which
        // is the mirror of the corner added for group 3.
        gmetafile.history.add
                (new Point
                        (gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                                gmetafile.selected.get(2) + gmetafile.selected.get(3) + n * 3 - 1).x,
                                gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                                        gmetafile.selected.get(2) + gmetafile.selected.get(3)).y));
        // The remaining drawable area excludes the side margins i on both sides and the top depth
        // i1; the bottom is unchanged.
        gmetafile.bounds.left += i;
        gmetafile.bounds.top += i1;
        gmetafile.bounds.right -= i;
    }

    /**
     * Only handles 0 and 1 exist: 0 is the top-left of bounds and any other value is the
     * bottom-right pixel.
     */
    void computeSideHandle(int i, Point pt) {
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        if (i == 0) {
            pt.x = 0;
            pt.y = 0;
        } else {
            pt.x = w - 1;
            pt.y = h - 1;
        }
    }

    /**
     * The vertical mirror of buildMidShape. The same five groups are built with the same counts,
     * but they hang from the bottom edge, and the bounds are narrowed at the bottom instead of the
     * top.
     */
    void buildTailShape(LayoutCache gmetafile) {
        int i = readAngle(0x147, gmetafile.timer.valueA - 1, 5400);
        // i1 is the y of the inner edge measured down from the top; the shape's depth is bits -
        // i1, not i1. The arc extent i3 is still derived from i1 itself.
        int i1 = gmetafile.timer.bits - 1 - readAngle(0x148, gmetafile.timer.bits - 1, 0x49d4);
        int i2 = (gmetafile.timer.valueA + 16) / 32;
        int i3 = (i1 + 2) / 4;
        // first call counts the arc points, second one fills them in
        int n = MathUtil.arcPoints(i2, i3, null);
        ArrayList<Point> list = new ArrayList<>(n);
        MathUtil.arcPoints(i2, i3, list);
        gmetafile.index = 5;
        gmetafile.items.ensureCapacity(gmetafile.index);
        gmetafile.selected.ensureCapacity(gmetafile.index);
        gmetafile.items.add(3);
        gmetafile.items.add(3);
        gmetafile.items.add(3);
        gmetafile.items.add(6);
        gmetafile.items.add(6);
        gmetafile.selected.add(n * 3 + 4);
        gmetafile.selected.add(n * 4);
        gmetafile.selected.add(n * 3 + 4);
        gmetafile.selected.add(n * 3 + 1);
        gmetafile.selected.add(n * 3 + 1);
        int j = gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                gmetafile.selected.get(2) + gmetafile.selected.get(3);
        gmetafile.history.ensureCapacity(j + gmetafile.selected.get(4));
        // These fixed points mirror buildMidShape's: the corner point is now bottom-left, and the
        // notch sits halfway between i1 and the bottom.
        gmetafile.history.add
                (new Point(i, i1));
        gmetafile.history.add
                (new Point(0, i1));
        gmetafile.history.add
                (new Point
                        ((gmetafile.timer.valueA + 4) / 8,
                                i1 + (gmetafile.timer.bits - i1) / 2));
        gmetafile.history.add
                (new Point(0, gmetafile.timer.bits - 1));

        // Arc runs now step upward from the bottom edge, so y subtracts the stacked i3 offsets
        // where buildMidShape added them.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + (gmetafile.timer.valueA * 3 + 16) / 32 +
                                    list.get(n - 1 - k).x,
                                    gmetafile.timer.bits - 1 - i3 + list.get(n - 1 - k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + (gmetafile.timer.valueA * 3 + 16) / 32 +
                                    list.get(k).x,
                                    gmetafile.timer.bits - 1 - i3 - 1 - list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + i2 - list.get(n - 1 - k).x,
                                    gmetafile.timer.bits - 1 - i3 - 1 - i3 - i3 +
                                            list.get(n - 1 - k).y));
        }

        // Group 1 here runs through the top band near y = i3, unlike buildMidShape, whose group 1
        // runs near the bottom.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - i2 + list.get(k).x,
                                    i3 - list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + i2 - list.get(n - 1 - k).x,
                                    i3 - list.get(n - 1 - k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (i + i2 - list.get(k).x,
                                    gmetafile.timer.bits - 1 - i3 - 1 - i3 - i3 - 1 -
                                            list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - i2 + list.get(n - 1 - k).x,
                                    gmetafile.timer.bits - 1 - i3 - 1 - i3 - i3 - 1 -
                                            list.get(n - 1 - k).y));
        }

        // Group 2's fixed points mirror group 0's on the right side: the bottom-right corner, the
        // seven-eighths notch, and the inner edge at y = i1.
        gmetafile.history.add
                (new Point
                        (gmetafile.timer.valueA - 1,
                                gmetafile.timer.bits - 1));
        gmetafile.history.add
                (new Point
                        ((gmetafile.timer.valueA * 7 + 4) / 8,
                                (i1 + (gmetafile.timer.bits - i1) / 2)));
        gmetafile.history.add
                (new Point
                        (gmetafile.timer.valueA - 1,
                                i1));
        gmetafile.history.add
                (new Point
                        (gmetafile.timer.valueA - 1 - i,
                                i1));

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - i2 + list.get(k).x,
                                    gmetafile.timer.bits - 1 - i3 - 1 - i3 - i3 + list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - (gmetafile.timer.valueA * 3 + 16) / 32 - list.get(n - 1 - k).x,
                                    gmetafile.timer.bits - 1 - i3 - 1 - list.get(n - 1 - k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point
                            (gmetafile.timer.valueA - 1 - i - (gmetafile.timer.valueA * 3 + 16) / 32 - list.get(k).x,
                                    gmetafile.timer.bits - 1 - i3 + list.get(k).y));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(n + 4 + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(n * 2 + 4 + k)));
        }

        // Group 3 takes the third arc run of group 1 (offset 2n) instead of the first, because the
        // order of the runs is flipped vertically.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + n * 2 + k)));
        }

        // Closes group 3, with the same index arithmetic as in buildMidShape.
        gmetafile.history.add(new Point
                (gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                        gmetafile.selected.get(2)).x,
                        gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                                gmetafile.selected.get(2) + n * 3 - 1).y));

        // Group 4 takes the fourth arc run of group 1 (offset 3n), and then, as in buildMidShape,
        // the first two runs of group 2.
        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + n * 3 + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) + 4 + k)));
        }

        for
        (int k = 0; k < n; k++) {
            gmetafile.history.add
                    (new Point(gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                            4 + n + k)));
        }

        gmetafile.history.add
                (new Point
                        (gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                                gmetafile.selected.get(2) + gmetafile.selected.get(3) + n * 3 - 1).x,
                                gmetafile.history.get(gmetafile.selected.get(0) + gmetafile.selected.get(1) +
                                        gmetafile.selected.get(2) + gmetafile.selected.get(3)).y));
        // Removes the side margins and everything below the inner edge; the top is unchanged.
        gmetafile.bounds.left += i;
        gmetafile.bounds.bottom -= i1;
        gmetafile.bounds.right -= i;
    }


    // ===== from CellFormat2.4.java =====


  /**
   * Sets point 0 to the top-right pixel, 1 to the left middle, 2 to the bottom-right pixel and 3
   * to a middle point indented a from the right edge; any other o leaves point unchanged.
   */
  void placeArrowPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    switch (o) {
      case 0:
        point.x = ws - 1;
        point.y = 0;
        break;
      case 1:
        point.x = 0;
        point.y = hs / 2;
        break;
      case 2:
        point.x = ws - 1;
        point.y = hs - 1;
        break;
      case 3: {
        // Reads key 327 with 10800 as the last argument, not the 16200 that buildArrowPath passes,
        // so a here can differ from the indent used to build the outline.
        int a = readAngle(327, ws - 1, 10800);
        point.x = (ws - 1) - a;
        point.y = hs / 2;
        break;
      }
    }
  }

  /**
   * Emits one subpath of six points. For width 101 and a = 20 they are (0,0), (20,0), (100,h/2),
   * (20,h-1), (0,h-1), (80,h/2), and bounds.right then moves left by 10.
   */
  void buildArrowPath(LayoutCache state) {
    int a = readAngle(327, state.timer.valueA - 1, 16200);
    // The code appends to items, counts and points and then reads counts.get(0) as this shape's
    // own count, so all three lists are expected to be empty on entry.
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.selected.ensureCapacity(state.index);
    state.items.add(3);
    state.selected.add(6);
    state.history.ensureCapacity(state.selected.get(0));
    // Build the arrow as six contiguous points.
    state.history.add(new Point(0, 0));
    state.history.add(new Point(a, 0));
    state.history.add(new Point(state.timer.valueA - 1, state.timer.bits / 2));
    state.history.add(new Point(a, state.timer.bits - 1));
    state.history.add(new Point(0, state.timer.bits - 1));
    state.history.add(new Point((state.timer.valueA - 1) - a, state.timer.bits / 2));
    // Pull the right side of the bounding rectangle in by half the indent.
    state.bounds.right -= a / 2;
  }

  /**
   * a (key 327) sets the x of the top and bottom points, and b (key 328) only affects point 1; o
   * outside 0 to 3 leaves point unchanged.
   */
  void placeCornerPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    int a = readAngle(327, ws - 1, 16200),
      b = readAngle(328, hs - 1, 5400);
    switch (o) {
      case 0:
        point.x = a;
        point.y = 0;
        break;
      case 1:
        // The x is Evaluator.mulDiv of ws - 1 - a, hs / 2 - b and hs / 2, so it depends on b and
        // the half height as well as the indent.
        point.x = Evaluator.mulDiv((ws - 1) - a, (hs / 2) - b, hs / 2);
        point.y = hs / 2;
        break;
      case 2:
        point.x = a;
        point.y = hs - 1;
        break;
      case 3:
        point.x = ws - 1;
        point.y = hs / 2;
        break;
    }
  }

  /**
   * Emits a five-point outline: top middle, right edge at 40% of the height, bottom at 80% and 20%
   * of the width, and left edge at 40%. Each (k * n + 5) / 10 rounds k * n / 10 to the nearest
   * integer, so width 100 and height 50 give (50,0), (100,20), (80,49), (20,49), (0,20).
   */
  void buildCornerPath(LayoutCache state) {
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.selected.ensureCapacity(state.index);
    state.items.add(3);
    state.selected.add(5);
    state.history.ensureCapacity(state.selected.get(0));
    // Build the shape as five contiguous points.
    state.history.add(new Point(state.timer.valueA / 2, 0));
    state.history.add(new Point(state.timer.valueA, (4 * state.timer.bits + 5) / 10));
    state.history.add(new Point((8 * state.timer.valueA + 5) / 10, state.timer.bits - 1));
    state.history.add(new Point((2 * state.timer.valueA + 5) / 10, state.timer.bits - 1));
    state.history.add(new Point(0, (4 * state.timer.bits + 5) / 10));
    // Inset the bounding rectangle to the inside of the shape.
    state.bounds.left +=  (2 * state.timer.valueA + 5) / 10;
    state.bounds.top += (state.timer.bits + 2) / 4;
    state.bounds.right -= (2 * state.timer.valueA + 5) / 10;
  }

  /**
   * Six points. Points 0 and 3 sit on the top and bottom edges, offset ±a/2 from the centre, and
   * points 2 and 5 sit on the middle row, a/2 in from each side. With ws = 100 and a = 60 they are
   * (80,0), (20,hs-1), (70,hs/2) and (30,hs/2).
   */
  void placeStarPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    int a = readAngle(327, ws - 1, 5400);
    switch (o) {
      case 0:
        point.x = (ws + a) / 2;
        point.y = 0;
        break;
      case 1:
        point.x = ws / 2;
        // While a is at most half the width, point 1 stays on the top edge. Beyond that it moves
        // down by Evaluator.mulDiv(hs, a - ws/2, a), and case 4 mirrors this upward from the
        // bottom.
        point.y = a <= ws / 2 ? 0 : Evaluator.mulDiv(hs, a - (ws / 2), a);
        break;
      case 2:
        point.x = ws - (a / 2);
        point.y = hs / 2;
        break;
      case 3:
        point.x = (ws - a) / 2;
        point.y = hs - 1;
        break;
      case 4:
        point.x = ws / 2;
        point.y = a <= ws / 2 ? hs - 1 : hs - Evaluator.mulDiv(hs, a - (ws / 2), a);
        break;
      case 5:
        point.x = a / 2;
        point.y = hs / 2;
        break;
    }
  }

  /**
   * Emits five subpaths. The first holds the closed outer ellipse followed by the closed inner
   * ellipse. The second is a copy of the outer ellipse. The last three are sections of the inner
   * ellipse cut where a diagonal band of half-widths dx/dy and ex/ey crosses it. Afterwards the
   * bounds are shrunk on every side.
   */
  void buildStarPath(LayoutCache state) {
    Point corner0 = new Point(), corner1 = new Point(), corner2 = new Point(), corner3 = new Point();
    // b is the inner ellipse width, w - 2a, and c is its height. Both are scaled by
    // Evaluator.mulDiv against the full height and width, as d is from the ring width a.
    int a = readAngle(327, state.timer.valueA - 1, 2700),
      b = state.timer.valueA - (a * 2);
    int c = Evaluator.mulDiv(state.timer.bits, b, state.timer.valueA),
      d = Evaluator.mulDiv(state.timer.bits, a, state.timer.valueA);
    double s = state.timer.valueA, t = state.timer.bits;
    // Half-extents of the diagonal band: along the diagonal (dx, dy) and across it (ex, ey).
    int dx = (int) ((double) b * c * s / 2.0 / Math.sqrt(s * s * c * c + t * t * b * b));
    int dy = (int) ((double) b * c * t / 2.0 / Math.sqrt(s * s * c * c + t * t * b * b));
    int ex = (int) ((double) a * d * s / 2.0 / Math.sqrt(s * s * d * d + t * t * a * a));
    int ey = (int) ((double) a * d * t / 2.0 / Math.sqrt(s * s * d * d + t * t * a * a));
    // Corners of the band relative to the inner ellipse's box.
    corner0.x = b / 2 - dx + ex;
    corner0.y = c / 2 - dy - ey;
    corner1.x = b / 2 - dx - ex;
    corner1.y = c / 2 - dy + ey;
    corner2.x = b / 2 + dx - ex;
    corner2.y = c / 2 + dy + ey;
    corner3.x = b / 2 + dx + ex;
    corner3.y = c / 2 + dy - ey;
    // index is the subpath count, and exactly five item codes and, further down, five counts are
    // appended to match it.
    state.index = 5;
    state.items.ensureCapacity(state.index);
    state.selected.ensureCapacity(state.index);
    state.items.add(2);
    state.items.add(1);
    state.items.add(2);
    state.items.add(1);
    state.items.add(1);
    // Point counts of the outer and inner ellipses.
    int n = MathUtil.ellipsePoints(state.timer.valueA, state.timer.bits, null);
    int in = MathUtil.ellipsePoints(b, c, null);
    // The first subpath holds both closed ellipses, and each ellipse's +1 is for the repeated
    // start point added after it.
    state.selected.add(n + 1 + in + 1);
    // Outer arc.
    state.selected.add(n + 1);
    state.history.ensureCapacity(state.selected.get(0) + state.selected.get(1));
    // Build the outer arc (closed circle).
    MathUtil.ellipsePoints(state.timer.valueA, state.timer.bits, state.history);
    // points is empty on entry, so get(0) is the outer arc's first point, and its copy lands at
    // index n.
    state.history.add(new Point(state.history.get(0))); // repeated start point to close
    // Build the inner arc (closed circle).
    MathUtil.ellipsePoints(b, c, state.history);
    // get(n + 1) is the inner arc's first point, and its copy lands at n + 1 + in.
    state.history.add(new Point(state.history.get(n + 1))); // repeated start point to close
    // Find where each corner of the band meets the inner arc.
    int i21 = MathUtil.indexAtAngle(state.history, n + 1, in, b / 2, c / 2,
        MathUtil.angleOf(c / 2 - corner0.y, corner0.x - b / 2));
    int i22 = MathUtil.indexAtAngle(state.history, n + 1, in, b / 2, c / 2,
        MathUtil.angleOf(c / 2 - corner1.y, corner1.x - b / 2));
    int i23 = MathUtil.indexAtAngle(state.history, n + 1, in, b / 2, c / 2,
        MathUtil.angleOf(c / 2 - corner2.y, corner2.x - b / 2));
    int i24 = MathUtil.indexAtAngle(state.history, n + 1, in, b / 2, c / 2,
        MathUtil.angleOf(c / 2 - corner3.y, corner3.x - b / 2));
    // Centre the inner arc within the whole shape.
    for (int i = 0; i < in + 1; i++) {
      // The four indexAtAngle lookups run first because they measure angles about (b/2, c/2) in
      // the inner ellipse's own box. This shift moves the coordinates by the border width but
      // keeps every index, and the repeated closing point at offset in is moved too.
      state.history.get(n + 1 + i).x += (state.timer.valueA - b) / 2;
      state.history.get(n + 1 + i).y += (state.timer.bits - c) / 2;
    }
    // Copy of the outer arc for the second path.
    for (int i = 0; i < n + 1; i++)
      state.history.add(new Point(state.history.get(i)));
    // Third path: two sections of the inner arc.
    if (i23 <= i24)
      state.selected.add((i22 - i21 + 1)
             + (i24 - i23 + 1));
    else
      state.selected.add((i22 - i21 + 1)
             + ((in - i23 + i24 + 0) + 1));
    // If the section from i23 to i24 wraps past the end of the inner arc, it is counted as in -
    // i23 + i24 + 1. For example in = 40, i23 = 35, i24 = 3 gives 5 points from 35 to 39 plus 4
    // from 0 to 3, which is 9.
    state.history.ensureCapacity(
      state.selected.get(0)
      + state.selected.get(1)
      + state.selected.get(2));
    // All section copies read the inner arc at n + 1 + i, so they take the shifted coordinates,
    // and Evaluator.reverse later works on the first subpath's arc and not on these copies.
    for (int i = i21; i <= i22; i++)
      state.history.add(new Point(state.history.get(n + 1 + i)));
    if (i23 <= i24) {
      for (int i = i23; i <= i24; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
    }
    else {
      // The section wraps past the end of the inner arc.
      for (int i = i23; i < in; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
      for (int i = 0; i <= i24; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
    }
    // Fourth path: inner arc from the last corner back to the first.
    if (i21 >= i24)
      state.selected.add((i21 - i24 + 1)
             + 1);
    else
      state.selected.add((in - i24 + i21 + 0) + 1
             + 1);
    state.history.ensureCapacity(
      state.selected.get(0)
      + state.selected.get(1)
      + state.selected.get(2)
      + state.selected.get(3));
    // The loops add i21 - i24 + 1 points, or the wrapped in - i24 + i21 + 1. The extra +1 in this
    // subpath's count is the closing point appended next, which reads index c0 + c1 + c2, the
    // first point of this subpath.
    if (i21 >= i24) {
      for (int i = i24; i <= i21; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
    }
    else {
      for (int i = i24; i < in; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
      for (int i = 0; i <= i21; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
    }
    // Repeat the first point of the third path to close it.
    state.history.add(new Point(state.history.get(
                (state.selected.get(0)
                 + state.selected.get(1))
                + state.selected.get(2))));
    // Fifth path: inner arc between the second and third corners.
    if (i22 <= i23) {
      state.selected.add((i23 - i22 + 1)
             + 1);
    }
    else {
      state.selected.add((in - i22 + i23 + 0) + 1
             + 1);
    }
    state.history.ensureCapacity(
      (state.selected.get(0)
       + state.selected.get(1)
       + state.selected.get(2)
       + state.selected.get(3))
      + state.selected.get(4));
    // The same pattern covers i22 to i23. The closing point that follows reads index c0 + c1 + c2
    // + c3, the start of this last subpath, which accounts for its extra +1.
    if (i22 <= i23) {
      for (int i = i22; i <= i23; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
    }
    else {
      for (int i = i22; i < in; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
      for (int i = 0; i <= i23; i++)
        state.history.add(new Point(state.history.get(n + 1 + i)));
    }
    // Repeat the first point of the fourth path to close it.
    state.history.add(new Point(state.history.get(
                (state.selected.get(0)
                 + state.selected.get(1))
                + state.selected.get(2) + state.selected.get(3))));
    // Runs after every section has been copied, so only the in + 1 inner points of the first
    // subpath are passed to reverse. The expand call that follows passes a negative amount per
    // axis. For width 200, -29.29 + 0.5 truncates toward zero to -28.
    Evaluator.reverse(state.history, n + 1, in + 1);
    // 0.1464... is 1 - sqrt(2) / 2.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * state.timer.valueA + 0.5),
        (int) (-0.14644660940672624 * state.timer.bits + 0.5));
  }

  /**
   * Six points: top middle, left edge at 40% of the height, bottom at 20%, 50% and 80% of the
   * width, and right edge at 40% of the height.
   */
  void placeRingPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    switch (o) {
      case 0:
        point.x = ws / 2;
        point.y = 0;
        break;
      case 1:
        point.x = 0;
        point.y = Evaluator.mulDiv(hs, 4, 10);
        break;
      case 2:
        point.x = Evaluator.mulDiv(ws, 2, 10);
        point.y = hs - 1;
        break;
      case 3:
        point.x = ws / 2;
        point.y = hs - 1;
        break;
      case 4:
        point.x = Evaluator.mulDiv(ws, 8, 10);
        point.y = hs - 1;
        break;
      case 5:
        point.x = ws - 1;
        point.y = Evaluator.mulDiv(hs, 4, 10);
        break;
    }
  }

  /**
   * Emits one closed 16-point outline that alternates between the outer ellipse (even i) and the
   * inner ellipse (odd i). With width 200 and a = 40, b = 120, and the x passed to expand is
   * (int)(-17.57 + 0.5) - 40 = -17 - 40 = -57.
   */
  void buildRingPath(LayoutCache state) {
    int a = readAngle(327, state.timer.valueA - 1, 2565),
      b = state.timer.valueA - (a * 2);
    int c = Evaluator.mulDiv(state.timer.bits, b, state.timer.valueA);
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.selected.ensureCapacity(state.index);
    state.items.add(3);
    state.selected.add(16);
    state.history.ensureCapacity(state.selected.get(0));
    // Points alternate between the outer and the inner ellipse.
    double[] boundaryAngles = new double[16];
    // Angles 0 to 4 go from the positive x axis, through the directions of (w, 0.4h), the corner
    // (w, h) and (0.4w, h), to π/2. Each angleOf takes the vertical term first.
    boundaryAngles[0] = 0.;
    boundaryAngles[1] = MathUtil.angleOf((4 * state.timer.bits + 5) / 10,
                state.timer.valueA);
    boundaryAngles[2] = MathUtil.angleOf(state.timer.bits,
                state.timer.valueA);
    boundaryAngles[3] = MathUtil.angleOf(state.timer.bits,
                (4 * state.timer.valueA + 5) / 10);
    boundaryAngles[4] = Math.PI / 2;
    // Mirrors the first quarter into the second, so [5] = π - [3], [6] = π - [2] and [7] = π -
    // [1], and the next loop adds π to cover the lower half.
    for (int i = 5; i < 8; i++)
      boundaryAngles[i] = Math.PI - boundaryAngles[8-i];
    for (int i = 0; i < 8; i++)
      boundaryAngles[i+8] = Math.PI + boundaryAngles[i];
    // Contribute each of the ellipse points to the first path.
    for (int i = 0; i < 16; i++) {
      Point pt = new Point();
      if ((i & 1) == 0)
        MathUtil.ellipsePoint(state.timer.valueA, state.timer.bits, boundaryAngles[i], pt);
      else {
        MathUtil.ellipsePoint(b, c, boundaryAngles[i], pt);
        // Centre the inner point within the whole shape.
        pt.x += (state.timer.valueA - b) / 2;
        // Because b = w - 2a, the horizontal shift (w - b) / 2 is exactly a.
        pt.y += (state.timer.bits - c) / 2;
      }
      state.history.add(pt);
    }
    // Inset the bounding rectangle towards the inner ellipse.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * b + 0.5) - a,
        (int) (-0.14644660940672624 * c * 2.0 + 0.5) - Evaluator.mulDiv(state.timer.bits, a, state.timer.valueA));
  }

  /**
   * Reads the path's coordinate width (key 322), height (323) and point table (325). It finds the
   * table slot d for point number o and scales that slot's stored x and y to this object's bounds.
   * Each call to setAttribute must leave an object of the cast type in field[0], or the cast or
   * unboxing throws.
   */
  void placeWavePoint(int o, Point point) {
    int d = 0;
    Object[] field = new Object[1];
    findEntry(322, field);
    int pathWidth = (Integer) field[0];
    Object[] field1 = new Object[1];
    findEntry(323, field1);
    int pathHeight = (Integer) field1[0];
    Object[] field2 = new Object[1];
    findEntry(325, field2);
    short[] pts = (short[]) field2[0];
    // When o is 0 or less, d stays 0 and the first stored point is used.
    if (o > 0) {
      // Map the point number to its position in the coordinate list.
      Object[] field3 = new Object[1];
      search:
      switch (findEntry(324, field3) ? (Integer) field3[0] : 1) {
        // If key 324 reports nothing, the mode defaults to 1. Modes 0 and 1 treat point numbers as
        // slots. Any mode other than 0, 1 and 4 leaves d at 0.
        case 0:
        case 1:
          d = o;
          break;
        // Walks the code list from position 5, counting points in d and slots in index. Code 1
        // adds one slot, code 8193 adds three slots for one point, and code 3 jumps directly to o.
        // With codes 1, 8193, 1 and o = 2, the walk reaches d = 2 at index 4.
        case 4: {
          Object[] field4 = new Object[1];
          findEntry(326, field4);
          short[] pth2 = (short[]) field4[0];
          int index = 0;
          // The value -32768 ends the list, so the loop stops there even when o is never reached.
          for (int i = 5; pth2[i] != -32768; i++) {
            switch (pth2[i]) {
              case 1:
                index++;
                d++;
                break;
              case 3:
                index += o - d;
                d = o;
                break;
              case 8193:
                index += 3;
                d++;
                break;
            }
            // break search leaves the whole switch, so d is replaced by the slot index found for
            // o.
            if (d == o) {
              d = index;
              break search;
            }
          }
          // Reached only at the list end: the last slot counted is used in place of o.
          d = index;
          break;
        }
      }
    }
    // Slot d keeps its x at pts[2d + 3] and its y at pts[2d + 4]. Each is scaled from pathWidth
    // and pathHeight to the bounds span minus one pixel.
    point.x = Evaluator.mulDiv(pts[d * 2 + 3 + 0],
                bounds.right - bounds.left - 1,
                pathWidth);
    point.y = Evaluator.mulDiv(pts[d * 2 + 3 + 1],
                bounds.bottom - bounds.top - 1,
                pathHeight);
  }

  /**
   * Same alternating construction as buildRingPath, but with 32 points and finer angle steps.
   */
  void buildWavePath(LayoutCache state) {
    int a = readAngle(327, state.timer.valueA - 1, 2700),
      b = state.timer.valueA - (a * 2);
    int c = Evaluator.mulDiv(state.timer.bits, b, state.timer.valueA);
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.selected.ensureCapacity(state.index);
    state.items.add(3);
    state.selected.add(32);
    state.history.ensureCapacity(state.selected.get(0));
    // Points alternate between the outer and the inner ellipse.
    double[] boundaryAngles = new double[32];
    boundaryAngles[0] = 0.;
    // The edge points at 20%, 40% and 67.5% ((27n + 20) / 40, rounded) of each side divide the
    // first quarter into eight steps.
    boundaryAngles[1] = MathUtil.angleOf((2 * state.timer.bits + 5) / 10,
                state.timer.valueA);
    boundaryAngles[2] = MathUtil.angleOf((4 * state.timer.bits + 5) / 10,
                state.timer.valueA);
    boundaryAngles[3] = MathUtil.angleOf((27 * state.timer.bits + 20) / 40,
                state.timer.valueA);
    boundaryAngles[4] = MathUtil.angleOf(state.timer.bits,
                state.timer.valueA);
    boundaryAngles[5] = MathUtil.angleOf(state.timer.bits,
                (27 * state.timer.valueA + 20) / 40);
    boundaryAngles[6] = MathUtil.angleOf(state.timer.bits,
                (4 * state.timer.valueA + 5) / 10);
    boundaryAngles[7] = MathUtil.angleOf(state.timer.bits,
                (2 * state.timer.valueA + 5) / 10);
    boundaryAngles[8] = Math.PI / 2;
    // [9] to [15] mirror [7] down to [1] about π/2, and the following loop adds π to fill indices
    // 16 to 31.
    for (int i = 9; i < 16; i++)
      boundaryAngles[i] = Math.PI - boundaryAngles[16-i];
    for (int i = 0; i < 16; i++)
      boundaryAngles[i+16] = Math.PI + boundaryAngles[i];
    // Contribute each of the ellipse points to the first path.
    for (int i = 0; i < 32; i++) {
      Point pt = new Point();
      if ((i & 1) == 0)
        MathUtil.ellipsePoint(state.timer.valueA, state.timer.bits, boundaryAngles[i], pt);
      else {
        MathUtil.ellipsePoint(b, c, boundaryAngles[i], pt);
        // Centre the inner point within the whole shape.
        pt.x += (state.timer.valueA - b) / 2;
        pt.y += (state.timer.bits - c) / 2;
      }
      state.history.add(pt);
    }
    // Inset the bounding rectangle towards the inner ellipse.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * b + 0.5) - a,
        (int) (-0.14644660940672624 * c * 2.0 + 0.5) - Evaluator.mulDiv(state.timer.bits, a, state.timer.valueA));

  }

  /**
   * The four points are the midpoints of the top, left, bottom and right edges; any other o leaves
   * point unchanged.
   */
  void placeSpiralPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    switch (o) {
      case 0:
        point.x = ws / 2;
        point.y = 0;
        break;
      case 1:
        point.x = 0;
        point.y = hs / 2;
        break;
      case 2:
        point.x = ws / 2;
        point.y = hs - 1;
        break;
      case 3:
        point.x = ws - 1;
        point.y = hs / 2;
        break;
    }
  }

  /**
   * Same alternating construction as buildRingPath, but with 64 points.
   */
  void buildSpiralPath(LayoutCache state) {
    int a = readAngle(327, state.timer.valueA - 1, 2700),
      b = state.timer.valueA - (a * 2);
    int c = Evaluator.mulDiv(state.timer.bits, b, state.timer.valueA);
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.selected.ensureCapacity(state.index);
    state.items.add(3);
    state.selected.add(64);
    state.history.ensureCapacity(state.selected.get(0));
    // Points alternate between the outer and the inner ellipse.
    double[] boundaryAngles = new double[64];
    boundaryAngles[0] = 0.;
    // The sixtieths 6, 12, 18, 25, 32, 40 and 49, each rounded by + 30, set the points along the
    // right edge and then the bottom edge. The gaps widen toward the corner.
    boundaryAngles[1] = MathUtil.angleOf((6 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[2] = MathUtil.angleOf((12 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[3] = MathUtil.angleOf((18 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[4] = MathUtil.angleOf((25 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[5] = MathUtil.angleOf((32 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[6] = MathUtil.angleOf((40 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[7] = MathUtil.angleOf((49 * state.timer.bits + 30) / 60,
                state.timer.valueA);
    boundaryAngles[8] = MathUtil.angleOf(state.timer.bits,
                state.timer.valueA);
    boundaryAngles[9] = MathUtil.angleOf(state.timer.bits,
                (49 * state.timer.valueA + 30) / 60);
    boundaryAngles[10] = MathUtil.angleOf(state.timer.bits,
                (40 * state.timer.valueA + 30) / 60);
    boundaryAngles[11] = MathUtil.angleOf(state.timer.bits,
                (32 * state.timer.valueA + 30) / 60);
    boundaryAngles[12] = MathUtil.angleOf(state.timer.bits,
                (25 * state.timer.valueA + 30) / 60);
    boundaryAngles[13] = MathUtil.angleOf(state.timer.bits,
                (18 * state.timer.valueA + 30) / 60);
    boundaryAngles[14] = MathUtil.angleOf(state.timer.bits,
                (12 * state.timer.valueA + 30) / 60);
    boundaryAngles[15] = MathUtil.angleOf(state.timer.bits,
                (6 * state.timer.valueA + 30) / 60);
    boundaryAngles[16] = Math.PI / 2;
    // [17] to [31] mirror [15] down to [1] about π/2.
    for (int i = 17; i < 32; i++)
      boundaryAngles[i] = Math.PI - boundaryAngles[32-i];
    // Adding π to each of the first 32 angles gives the lower half of the 64 directions.
    for (int i = 0; i < 32; i++)
      boundaryAngles[i+32] = Math.PI + boundaryAngles[i];
    // Contribute each of the ellipse points to the first path.
    for (int i = 0; i < 64; i++) {
      Point pt = new Point();
      if ((i & 1) == 0)
        MathUtil.ellipsePoint(state.timer.valueA, state.timer.bits, boundaryAngles[i], pt);
      else {
        MathUtil.ellipsePoint(b, c, boundaryAngles[i], pt);
        // Centre the inner point within the whole shape.
        pt.x += (state.timer.valueA - b) / 2;
        pt.y += (state.timer.bits - c) / 2;
      }
      state.history.add(pt);
    }
    // Inset the bounding rectangle towards the inner ellipse.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * b + 0.5) - a,
        (int) (-0.14644660940672624 * c * 2.0 + 0.5) - Evaluator.mulDiv(state.timer.bits, a, state.timer.valueA));

  }


    // ===== from CellFormat2.5.java =====
    //---------------------------------------------------------------------------------

	int					mode=0;
	int					option=0;
	final ShapeData		data=new ShapeData();
	/**
	 * Kept in ascending order of (tag & 0x0FFF) by setAttribute.
	 */
	final ArrayList		items=new ArrayList<>();
	int					order=0;
	int					firstRow=0;
	int					spacing=0;
	int					offsetX=0;
	int					pressState=0;
	final ShapeStyle	style=new ShapeStyle();
	int					value=0;
	boolean				active=false;

	// Get connection point i (top, left, bottom, right) of the shape.
	
	void connectorPoint(int i, Point p)
	{
		int		width=bounds.right-bounds.left;
		int		height=bounds.bottom-bounds.top;
		// With no attribute 328 the fallback 2700 gives (height-1)*2700/21600, one eighth of the
		// height.
		int		depth=readAngle(328, height-1, 2700);
		
		switch (i)
		{
			case 0:
				// Points are relative to the shape's top-left corner, not to the page.
				p.x=width/2;
				p.y=depth;
				break;
			case 1:
				p.x=Evaluator.mulDiv(width, 1, 8);
				p.y=(height-depth)/2;
				break;
			case 2:
				p.x=width/2;
				p.y=height-1;
				break;
			case 3:
				p.x=Evaluator.mulDiv(width, 7, 8);
				p.y=(height-depth)/2;
				break;
		}
	}

	// Build the outline of a rectangular callout with a wedge towards the tail point.
	
	void buildWedgeCallout(LayoutCache g)
	{
		Point	p=new Point();
		int		w=g.timer.valueA;
		int		h=g.timer.bits;
		boolean	vertical;
		
		positionOnDial(w, h, p);
		
		// The wedge leaves the top or bottom edge when the tail lies relatively further out vertically.
		
		vertical=Math.abs((double)(p.y-h/2))/h>Math.abs((double)(p.x-w/2))/w;
		
		// The callout is always one closed path of seven points: four box corners plus the wedge
		// base, tip and base, or three corners with the wedge spread over the fourth side.
		g.index=1;
		g.items.ensureCapacity(g.index);
		g.selected.ensureCapacity(g.index);
		g.items.add(3);
		g.selected.add(7);
		g.history.ensureCapacity((Integer)(g.selected.get(0)));
		
		// Each branch starts the outline at a corner so the wedge falls on the edge nearest the
		// tail; in the w=200, h=100 example the points are (0,0), (199,0), (199,99), (83,99), the
		// tail, (33,99), (0,99).
		if (p.x<=w/2)
		{
			if (p.y<=h/2)
			{
				g.history.add(new Point(w-1, 0));
				g.history.add(new Point(w-1, h-1));
				g.history.add(new Point(0, h-1));
				if (vertical)
				{
					g.history.add(new Point(0, 0));
					g.history.add(new Point((w+3)/6, 0));
					g.history.add(new Point(p));
					g.history.add(new Point((w*5+6)/12, 0));
				}
				else
				{
					g.history.add(new Point(0, (h*5+6)/12));
					g.history.add(new Point(p));
					g.history.add(new Point(0, (h+3)/6));
					g.history.add(new Point(0, 0));
				}
			}
			else
			{
				g.history.add(new Point(0, 0));
				g.history.add(new Point(w-1, 0));
				g.history.add(new Point(w-1, h-1));
				if (vertical)
				{
					g.history.add(new Point((w*5+6)/12, h-1));
					g.history.add(new Point(p));
					g.history.add(new Point((w+3)/6, h-1));
					g.history.add(new Point(0, h-1));
				}
				else
				{
					g.history.add(new Point(0, h-1));
					g.history.add(new Point(0, (h*5+3)/6));
					g.history.add(new Point(p));
					g.history.add(new Point(0, (h*7+6)/12));
				}
			}
		}
		else if (p.y<=h/2)
		{
			g.history.add(new Point(w-1, h-1));
			g.history.add(new Point(0, h-1));
			g.history.add(new Point(0, 0));
			if (vertical)
			{
				g.history.add(new Point((w*7+6)/12, 0));
				g.history.add(new Point(p));
				g.history.add(new Point((w*5+3)/6, 0));
				g.history.add(new Point(w-1, 0));
			}
			else
			{
				g.history.add(new Point(w-1, 0));
				g.history.add(new Point(w-1, (h+3)/6));
				g.history.add(new Point(p));
				g.history.add(new Point(w-1, (h*5+6)/12));
			}
		}
		else
		{
			g.history.add(new Point(0, h-1));
			g.history.add(new Point(0, 0));
			g.history.add(new Point(w-1, 0));
			if (vertical)
			{
				g.history.add(new Point(w-1, h-1));
				g.history.add(new Point((w*5+3)/6, h-1));
				g.history.add(new Point(p));
				g.history.add(new Point((w*7+6)/12, h-1));
			}
			else
			{
				g.history.add(new Point(w-1, (h*7+6)/12));
				g.history.add(new Point(p));
				g.history.add(new Point(w-1, (h*5+3)/6));
				g.history.add(new Point(w-1, h-1));
			}
		}
	}

	// Get shape dimensions for callout tails.
	
	int readAngle(int id, int range,int fallback)
	{
		Object[]	d=new Object[1];
		int			t;
		
		if (findEntry(id, d))
		{
			t=(Integer)(d[0]);
		}
		else
		{
			t=fallback;
		}
		
		// A stored value of 21600 maps to the whole range, so the result scales linearly between 0
		// and range.
		return Evaluator.mulDiv(t, range, 21600);
	}

	// Get quadrant of shape location (callout shapes).
	
	int quadrantOf(Point p)
	{
		// Splits the bounds into thirds: with top 0 and bottom 90, y up to 30 returns 0 and y from
		// 60 returns 1; only points in the middle band are classed by x, left third versus the
		// rest.
		if (p.y<=(bounds.top*2+bounds.bottom)/3)
		{
			return 0;
		}
		
		if (p.y>=(bounds.top+bounds.bottom*2)/3)
		{
			return 1;
		}
		
		if (p.x<=(bounds.left*2+bounds.right)/3)
		{
			return 2;
		}
		else
		{
			return 3;
		}
	}

	// Scale the adjust point to the given dimensions.
	
	void positionOnDial(int width, int height, Point p)
	{
		Object[]	d=new Object[1];
		int			x;
		int			y;
		
		if (findEntry(327, d))
		{
			x=(Integer)(d[0]);
		}
		else
		{
			// Without attributes 327 and 328 the tail sits at 1350/21600 of the width and
			// 25920/21600 of the height, 1.2 times the height, so below the box.
			x=1350;
		}
		
		if (findEntry(328, d))
		{
			y=(Integer)(d[0]);
		}
		else
		{
			y=25920;
		}
		
		p.x=Evaluator.mulDiv(width, x, 21600);
		p.y=Evaluator.mulDiv(height, y, 21600);
	}

	// Get points for corner attachments (callout shapes).
	
	void addCornerPoints(int width, int height, ArrayList q)
	{
		Object[]	d=new Object[1];
		int			n;
		
		if (findEntry(4, d))
		{
			n=(Integer)(d[0]);
		}
		else
		{
			n=0;
		}
		
		// Values other than the four cases add no points, so callers must not assume q grew by
		// two.
		switch (n)
		{
			case 0:
				q.add(new Point(0, 0));
				q.add(new Point(width-1, height-1));
				break;
			case 5898240:
				q.add(new Point(width-1, 0));
				q.add(new Point(0, height-1));
				break;
			case 11796480:
				q.add(new Point(width-1, height-1));
				q.add(new Point(0, 0));
				break;
			case 17694720:
				q.add(new Point(0, height-1));
				q.add(new Point(width-1, 0));
				break;
		}
	}

	// Set points for corner attachments (callout shapes).
	
	void setCornerPoints(int width, int height, Point[] p)
	{
		Object[]	d=new Object[1];
		int			n;
		
		if (findEntry(4, d))
		{
			n=(Integer)(d[0]);
		}
		else
		{
			n=0;
		}
		
		// Each case writes three points tracing two box edges from one corner; p must already hold
		// three Point objects, and an unlisted value leaves them untouched.
		switch (n)
		{
			case 0:
				p[0].x=0;
				p[0].y=0;
				p[1].x=width-1;
				p[1].y=p[0].y;
				p[2].x=p[1].x;
				p[2].y=height-1;
				break;
			case 5898240:
				p[0].x=width-1;
				p[0].y=0;
				p[1].x=p[0].x;
				p[1].y=height-1;
				p[2].x=0;
				p[2].y=p[1].y;
				break;
			case 11796480:
				p[0].x=width-1;
				p[0].y=height-1;
				p[1].x=0;
				p[1].y=p[0].y;
				p[2].x=p[1].x;
				p[2].y=0;
				break;
			case 17694720:
				p[0].x=0;
				p[0].y=height-1;
				p[1].x=p[0].x;
				p[1].y=0;
				p[2].x=width-1;
				p[2].y=p[1].y;
				break;
		}
	}

	// Get handle point i (start angle, end angle or centre) of an arc shape.
	
	void layoutAnchor(int i, Point p)
	{
		int		width=bounds.right-bounds.left;
		int		height=bounds.bottom-bounds.top;
		Object[]	d=new Object[1];
		int			rr;
		int			sr;
		if (findEntry(322, d))
		{
			rr=(Integer)(d[0]);
		}
		else
		{
			rr=21600;
		}
		
		if (findEntry(323, d))
		{
			sr=(Integer)(d[0]);
		}
		else
		{
			sr=21600;
		}
		
		// Attributes 322 and 323 scale the dial: at the default 21600 the half-size cx is width-1,
		// so the full dial is twice the shape's size.
		int		cx=Evaluator.mulDiv(width-1, 21600, rr);
		int		cy=Evaluator.mulDiv(height-1, 21600, sr);
		int		dialWidth=cx*2;
		int		dialHeight=cy*2;
		int		x0;
		int		y0;
		if (findEntry(329, d))
		{
			x0=(Integer)(d[0]);
		}
		else
		{
			x0=0;
		}
		
		if (findEntry(330, d))
		{
			y0=(Integer)(d[0]);
		}
		else
		{
			y0=21600;
		}
		
		// With default x0=0 and y0=21600 this gives dx=-cx and dy=0, so the centre (cx,cy) lands
		// on (0, height-1), the bottom-left corner.
		int		dx=-(cx-Evaluator.mulDiv(width-1, x0, rr));
		int		dy=-(cy-Evaluator.mulDiv(height-1, y0, sr));
		double	theta;
		
		switch (i)
		{
			case 0:
				if (findEntry(327, d))
				{
					// Angles are stored as fixed point with 65536 units per degree, and the sign
					// is inverted before conversion to radians.
					theta=(double)((Integer)(d[0]))/65536.0;
				}
				else
				{
					theta=-90.0;
				}
				
				MathUtil.pointOnEllipse(dialWidth, dialHeight, MathUtil.ellipseAngle(-theta*Math.PI/180.0, dialWidth, dialHeight), p);
				break;
			
			case 1:
				if (findEntry(328, d))
				{
					theta=(double)((Integer)(d[0]))/65536.0;
				}
				else
				{
					theta=0.0;
				}
				
				MathUtil.pointOnEllipse(dialWidth, dialHeight, MathUtil.ellipseAngle(-theta*Math.PI/180.0, dialWidth, dialHeight), p);
				break;
			
			case 2:
				p.x=cx;
				p.y=cy;
				break;
		}
		
		p.x+=dx;
		p.y+=dy;
	}
	
	// Set an attribute for this shape.
	
	void setAttribute(int wAttrID, Object d)
	{
		int			i=0;
		Tagged		attr;
		
		for (i=0; i<items.size(); i++)
		{
			attr=(Tagged)items.get(i);
			// Only the low 12 bits identify an attribute; on a match the value is replaced but the
			// tag keeps its old high bits.
			if ((attr.kind&0x0FFF)==(wAttrID&0x0FFF))
			{
				attr.value=d;
				return;
			}
			else if ((attr.kind&0x0FFF)>(wAttrID&0x0FFF))
			{
				// The list is sorted, so the first larger key marks the insertion point; if none
				// is found i equals items.size() and the new entry goes at the end.
				break;
			}
		}
		
		attr=new Tagged();
		items.add(i,attr);
		attr.kind=wAttrID;
		attr.value=d;
	}

	// Add Arrow to polyline.
	
	void addArrowHead(int wAttrID, LayoutCache g, int x1, int y1, int x2, int y2)
	{
		Object[]	d=new Object[1];
		int			w;
		
		if (findEntry(wAttrID, d))
		{
			w=(Integer)(d[0]);		
		}
		else
		{
			return;
		}
		
		if (w==0)
		{
			return;
		}
		
		int i;
		int n=0;
		// n counts points already in all paths, so the new head's points start at index n in
		// g.history.
		for (i=0; i<g.index; i++)
		{
			n=n+(Integer)(g.selected.get(i));
		}
		
		g.index=g.index+1;
		// The y difference is negated so the angle is measured with y increasing upwards, matching
		// the minus signs used for the y offsets below.
		double	theta=MathUtil.angleOf(y1-y2, x2-x1);
		double	s=Math.sin(theta);
		double	c=Math.cos(theta);
		
		switch (w)
		{
			case 1:
			case 5:
				// Values 1 and 5 share the same three-point shape and differ only in the path type
				// recorded.
				g.items.add(w==1 ? 4 : 1);
				g.selected.add(3);
				g.history.ensureCapacity((Integer)(g.selected.get(g.index-1))+n);
				// Each side point lies 9 units back along the line and 5 units to one side of the
				// tip at (x2,y2).
				g.history.add(
					new Point(
						(int)(x2+(c*-9.0+s*-5.0)),
						(int)(y2-(s*-9.0-c*-5.0))));
				g.history.add(new Point(x2, y2));
				g.history.add(
					new Point(
						(int)(x2+(c*-9.0+s*5.0)),
						(int)(y2-(s*-9.0-c*5.0))));
				break;
			
			case 2:
				
				// Concave triangle.
				
				g.items.add(4);
				g.selected.add(4);
				g.history.ensureCapacity((Integer)(g.selected.get(g.index-1))+n);
				g.history.add(
					new Point(
						(int)(x2+(c*-9.0+s*-5.0)),
						(int)(y2-(s*-9.0-c*-5.0))));
				g.history.add(new Point(x2, y2));
				g.history.add(
					new Point(
						(int)(x2+(c*-9.0+s*5.0)),
						(int)(y2-(s*-9.0-c*5.0))));
				// The fourth point, 5 units back on the centre line, pulls the base inwards to
				// make the concave notch.
				g.history.add(
					new Point(
						(int)(x2+c*-5.0),
						(int)(y2-s*-5.0)));
				break;
			
			case 3:
				
				// Diamond.
				
				g.items.add(4);
				g.selected.add(4);
				g.history.ensureCapacity((Integer)(g.selected.get(g.index-1))+n);
				g.history.add(
					new Point(
						(int)(x2+(c*-5.0+s*-5.0)),
						(int)(y2-(s*-5.0-c*-5.0))));
				g.history.add(new Point(x2, y2));
				g.history.add(
					new Point(
						(int)(x2+(c*-5.0+s*5.0)),
						(int)(y2-(s*-5.0-c*5.0))));
				g.history.add(
					new Point(
						(int)(x2+c*-10.0),
						(int)(y2-s*-10.0)));
				break;
			
			case 4:
				
				// Oval.
				
				g.items.add(4);
				// Calling addEllipse with null yields only the point count, used to size the path
				// before the points are generated.
				g.selected.add(MathUtil.addEllipse(10, 10, (ArrayList)null));
				g.history.ensureCapacity((Integer)(g.selected.get(g.index-1))+n);
				MathUtil.addEllipse(10, 10, g.history);
				for (i=0; i<(Integer)(g.selected.get(g.index-1)); i++)
				{
					((Point)(g.history.get(n+i))).offset(x2-5, y2-5);
				}
				
				break;
		}
	}
	
	// Mirror shape outline.
	
	void mirrorAndShift(Rect bounds, ArrayList p, int n)
	{
		int i;
		
		// The flip uses local coordinates, so it must run before the shift to the page origin;
		// with a width of 100, x=10 becomes 89.
		if (size.isBit40())
		{
			i=bounds.right-bounds.left-1;
			for (int k=0; k<n; k++)
			{
				((Point)(p.get(k))).x=i-((Point)(p.get(k))).x;
			}
		}
		
		if (size.isBit80())
		{
			i=bounds.bottom-bounds.top-1;
			for (int k=0; k<n; k++)
			{
				((Point)(p.get(k))).y=i-((Point)(p.get(k))).y;
			}
		}
		
		int dx=bounds.left;
		int dy=bounds.top;		
		for (int k=0; k<n; k++)
		{
			((Point)(p.get(k))).x=((Point)(p.get(k))).x+dx; 
			((Point)(p.get(k))).y=((Point)(p.get(k))).y+dy; 
		}
	}

	// Get corner points of the bounds, rotated and mirrored.
	
	void fillCornersFromRect(Rect bounds, Point[] p)
	{		
		Object[]	d=new Object[1];
		int			rotation=0;
		
		// The rotation attribute is consulted only when bit 0x100 is set; otherwise the plain
		// top-left/bottom-right pair is used.
		if ((size.bits&0x00000100)!=0)
		{
			if (findEntry(4, d))
			{
				rotation=(Integer)(d[0]);
			}
			else
			{
				rotation=0;
			}
		}
		
		// Unlisted rotation values leave p unchanged before the mirror swaps.
		switch (rotation)
		{
		case 0:
			p[0].x=bounds.left;
			p[0].y=bounds.top;
			p[1].x=bounds.right;
			p[1].y=bounds.bottom;
			break;
		
		case 5898240:
			p[0].x=bounds.right;
			p[0].y=bounds.top;
			p[1].x=bounds.left;
			p[1].y=bounds.bottom;
			break;
		
		case 11796480:
			p[0].x=bounds.right;
			p[0].y=bounds.bottom;
			p[1].x=bounds.left;
			p[1].y=bounds.top;
			break;
		
		case 17694720:
			p[0].x=bounds.left;
			p[0].y=bounds.bottom;
			p[1].x=bounds.right;
			p[1].y=bounds.top;
			break;
		}
		
		// Mirroring swaps the two corners' x or y rather than reflecting them, since both lie on
		// the rectangle's edges.
		if (size.isBit40())
		{
			int t;
			t=p[0].x; p[0].x=p[1].x; p[1].x=t;
		}
		
		if (size.isBit80())
		{
			int	t;
			t=p[0].y; p[0].y=p[1].y; p[1].y=t;
		}
	}

	// Mirror shape points.
	
	void transformPoints(Rect bounds, Point[] p, int n)
	{
		
		int i;
		int k;
		
		if (size.isBit40())
		{
			i=bounds.right-bounds.left-1;
			for (k=0; k<n; k++)
			{
				p[k].x=i-p[k].x;
			}
		}
		
		if (size.isBit80())
		{
			i=bounds.bottom-bounds.top-1;
			for (k=0; k<n; k++)
			{
				p[k].y=i-p[k].y;
			}
		}
		
		int dx=bounds.left;
		int dy=bounds.top;
		
		for (k=0; k<n; k++)
		{
			p[k].x=p[k].x+dx; 
			p[k].y=p[k].y+dy; 
		}
	}

	// Create shape label for text on shape.
	
	void setLabel(String w)
	{
		// A null argument keeps the current label except for the listed kinds, which take their
		// default text from getLabel.
		if (w!=null)
		{
			label=w;
		}
		else
		{
			switch (kind)
			{
				case 7:
				case 11:
				case 12:
				case 14:
				case 19:
					
					label=getLabel();
					break;
				
				default:
					
					break;
			}
		}
	}
	
	// Add end caps (arrows) to this line.
	
	void addEndCaps(LayoutCache l)
	{
		int		i0;
		int		i1;
	
		// Direction is taken from a point up to 10 steps into the first path, so one tiny final
		// segment does not skew the arrow; with a path of 4 points the start arrow aims from point
		// 3 to point 0.
		i0=Math.min(10, (Integer)(l.selected.get(0))-1);
		addArrowHead(464, l,
			((Point)(l.history.get(i0))).x, ((Point)(l.history.get(i0))).y,
			((Point)(l.history.get(0))).x, ((Point)(l.history.get(0))).y);
		
		// pathLengths.get(0) and the first path's points stay at the front after the start arrow
		// is appended, so these indices remain valid.
		i1=(Integer)(l.selected.get(0))-1;
		i0=Math.max(i1-10, 0);
		addArrowHead(465, l,
			((Point)(l.history.get(i0))).x, ((Point)(l.history.get(i0))).y,
			((Point)(l.history.get(i1))).x, ((Point)(l.history.get(i1))).y);
	}
	
	// Draw Pattern Tile.
	
	void drawTile3(BoardPainter canvas, int type, Rect bounds)
	{
		Rect				smallBounds;
		Rect				tileBounds;
		int					tileHeight;
		int					p;
		ScaleSetting					stroke;
		IntHolder			brush;
		Xfermode			previousMode;		
		DocumentEntry		documentEntry;
		ArrayList			cells;
		int					i;
		
		tileBounds=new Rect();
		// The tile size comes from the current format's width in the active undo entry, treated as
		// a percentage of the pattern bitmap's width ta.
		documentEntry=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
		cells=documentEntry.formats;
		smallBounds=new Rect();
		int ta=Global.sPatternBitmapA.getWidth();
		tileHeight=((CellFormat)(cells.get(documentEntry.activeIndex))).width;
		p=Evaluator.mulDiv(4, tileHeight, 100);
		// The tile is inset 4% of that scale from the left, centred vertically, and clipped to
		// bounds.
		tileBounds.left=Math.min(bounds.left+p, bounds.right);
		tileBounds.right=Math.min(tileBounds.left+Evaluator.mulDiv(ta, tileHeight, 100), bounds.right);
		tileBounds.top=Math.max(bounds.top+(bounds.bottom-bounds.top)/2-Evaluator.mulDiv(ta, tileHeight, 200), bounds.top);
		tileBounds.bottom=Math.min(tileBounds.top+Evaluator.mulDiv(ta, tileHeight, 100), bounds.bottom);
		
		if (isSymmetric())
		{
			i=getFillOpacity();
			// Colour indices of 64 and above fall back to black for the pen and white for the
			// brush; smaller ones index the entry's palette.
			if (i>=64)
			{
				i=0; // Black.
			}
			else
			{
				i=documentEntry.palette[i]; // Colour.
			}
	
			stroke=canvas.swapStroke(new ScaleSetting(0xFF000000|i));
		}
		else
		{
			stroke=canvas.setPen(Global.sNoPen);
		}
		
		if (isMirrored())
		{
			i=getAlpha();
			if (i>=64)
			{
				i=0xFFFFFF; // White.
			}
			else
			{
				i=documentEntry.palette[i]; // Colour.
			}
			
			brush=canvas.swapFill(new IntHolder(0xFF000000|i));
		}
		
		else
		{
			brush=canvas.swapFill(Global.sWhiteBrush);
		}
		
		canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
		// setPen and setBrush return the previous objects, restored here so the bitmap and label
		// drawing leave the painter as it was.
		canvas.swapFill(brush);
		canvas.setPen(stroke);
		if (type==12)
		{
			// Mask.
			
			smallBounds.left=0;
			// The pattern bitmap is a column of ta-square tiles; active selects a later block of
			// rows and firstRow offsets within it.
			smallBounds.top=(active ? 9 : 3)*ta;
			smallBounds.right=smallBounds.left+ta;
			smallBounds.bottom=smallBounds.top+ta;
			// Type 12 draws in two passes, a multiplied mask then a lightened overlay, restoring
			// the previous transfer mode after each.
			previousMode=canvas.swapXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			canvas.canvas.drawBitmap(Global.sPatternBitmapA, smallBounds, tileBounds, canvas.paint);
			canvas.swapXfermode(previousMode);
			
			// Overlay.
			
			smallBounds.top=((active ? 10 : 4)+firstRow)*ta;
			smallBounds.bottom=smallBounds.top+ta;
			previousMode=canvas.swapXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
			canvas.canvas.drawBitmap(Global.sPatternBitmapA, smallBounds, tileBounds, canvas.paint);
			canvas.swapXfermode(previousMode);
		}
		else
		{
			smallBounds.left=0;
			smallBounds.top=((active ? 6 : 0)+firstRow)*ta;
			smallBounds.right=smallBounds.left+ta;
			smallBounds.bottom=smallBounds.top+ta;
			previousMode=canvas.swapXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			canvas.canvas.drawBitmap(Global.sPatternBitmapA, smallBounds, tileBounds, canvas.paint);
			canvas.swapXfermode(previousMode);
		}
		
		if (label!=null&&label.length()>0)
		{
			int xp;
			int yp;
			int	savedColor;
			int t00;
			Extent2 et=new Extent2();
			// The height of "1" approximates the line height used to centre the label vertically
			// beside the tile, 2% of the scale to its right.
			canvas.measureText("1", 0, 1, et);
			t00=et.high;
			xp=tileBounds.right+Evaluator.mulDiv(2, tileHeight, 100);
			yp=(bounds.top+(bounds.bottom-bounds.top)/2)-t00/2;
			savedColor=canvas.swapPaintColor(0xFF000000);
			canvas.drawText(xp, yp, 4, bounds, label, 0, label.length(), null);
			canvas.swapPaintColor(savedColor);
		}
		
	}
	
	// Draw drop-down box with the text of the selected item and its button.
	
	void drawFrame(BoardPainter canvas, Rect bounds)
	{
		canvas.drawBevelEdge(bounds, active);
		// The border is inset 1 pixel when active and 2 otherwise; the button is a square as tall
		// as the inset border, at its right end.
		int		indent=active ? 1 : 2;
		Rect	border=null;
		Rect	buttonBounds=null;
		Rect	labelBounds=null;		
		border=new Rect();
		border.left=bounds.left+indent; 
		border.top=bounds.top+indent; 
		border.right=bounds.right-indent;
		border.bottom=bounds.bottom-indent;		
		buttonBounds=new Rect();
		buttonBounds.left=border.right-(border.bottom-border.top);
		buttonBounds.top=border.top;
		buttonBounds.right=border.right;
		buttonBounds.bottom=border.bottom;
		labelBounds=new Rect();
		labelBounds.left=border.left;
		labelBounds.top=border.top;
		labelBounds.right=buttonBounds.left;
		labelBounds.bottom=border.bottom;		
		canvas.fillRect(labelBounds, Global.sLabelBrush);
		// Cell text is shown only when offsetX is non-zero and handle 2 has a type; otherwise the
		// label area stays blank.
		if (offsetX != 0&&handles[2].count!=0)
		{
			int	sheetID=0;
			int	t;
			
			sheetID=Global.sUndoIndex;
			DocumentEntry docEntry=(DocumentEntry)(Global.sUndoStack.get(sheetID));
			t=docEntry.activeIndex;
			Box4 box=new Box4();
			Position pos=new Position();
			
			// hitTest fills box with the document and format holding the linked range and pos with
			// its origin; offsetX-1 then picks the column within it.
			if (hitTest(sheetID, t, 2, box, pos))
			{
				pos.xLow+=offsetX-1;

				ArrayList c=((CellFormat)((DocumentEntry)(Global.sUndoStack.get(box.top))).formats.get(box.right)).formula.blocks;				
				int[] 	indexes=new int[1];
				if (Evaluator.findCell(c, pos.xLow, pos.yLow, indexes))
				{
					String s=Evaluator.cellText(box.top, box.right, ((CellState2)(c.get(indexes[0]))));
					
					if (s!=null)
					{
						if (s.length()>0)
						{
							int xp;
							int yp;
							int	savedColor;
							int t00;
							xp=labelBounds.left+2;
							Extent2 et=new Extent2();
							canvas.measureText(s, 0, s.length(), et);
							t00=et.high;
							// Text is centred vertically in the label area using its measured
							// height.
							yp=labelBounds.top+(labelBounds.bottom-labelBounds.top-t00)/2;
							savedColor=canvas.swapPaintColor(0xFF000000);
							canvas.drawText(xp, yp, 4, labelBounds, s, 0, s.length(), null);
							canvas.swapPaintColor(savedColor);
						}
					}
				}
			}
		}
		
		// A non-zero pressState draws the button pressed.
		canvas.drawSelectMark(buttonBounds, pressState!=0, false);
	}
	
	// Draw as a button, pressed or not.
	
	void drawBackground(BoardPainter canvas, Rect bounds, boolean won)
	{
		canvas.drawSelectMark(bounds, pressState!=0, won);
		return;
	}

    // ===== from CellFormat2.6.java =====



    void buildCornerFrame(LayoutCache state) {
        // A zero result takes the else branch, a plain rectangle. Otherwise a is half of it and b
        // is half of a, so 40 gives a = 20 and b = 10, which means circles of diameter 40 and 20.
        int angle = readAngle(327, Math.min(state.timer.valueA - 1, state.timer.bits - 1), 2700);
        if (angle != 0) {
            int a = angle / 2;
            int b = a / 2;
            int a_nArcPnts = MathUtil.ellipsePoints(a * 2, a * 2, null);
            int b_nArcPnts = MathUtil.ellipsePoints(b * 2, b * 2, null);
            // There are five runs, and the first is the full a circle itself. With a_nArcPnts 16
            // and b_nArcPnts 8, the counts below are 16, 8, 21, 6 and 16, which is 67 points in
            // all.
            state.index = 5;
            state.selected.ensureCapacity(state.index);
            state.selected.ensureCapacity(state.index);
            state.items.add(3);
            state.items.add(6);
            state.items.add(3);
            state.items.add(3);
            state.items.add(6);
            state.selected.add(a_nArcPnts);
            state.selected.add(a_nArcPnts / 4 + b_nArcPnts / 2);
            state.selected.add(b_nArcPnts / 2 + a_nArcPnts + 1);
            state.selected.add(b_nArcPnts / 2 + 2);
            state.selected.add(a_nArcPnts * 3 / 4 + b_nArcPnts / 2);
            state.history.ensureCapacity(state.selected.get(0) + state.selected.get(1) + state.selected.get(2) + state.selected.get(3) + state.selected.get(4));
            // start offsets of the point runs of the later polygons
            int a_start_0pos = state.selected.get(0);
            // With those counts the runs start at 16, 24, 45 and 51, and 51 + 16 = 67 ends the
            // list.
            int a_start_45pos = a_start_0pos + state.selected.get(1);
            int a_start_90pos = a_start_45pos + state.selected.get(2);
            int a_start_180pos = a_start_90pos + state.selected.get(3);
            MathUtil.ellipsePoints(a * 2, a * 2, state.history);
            // These placeholder points give the set calls below their slots. Every slot is later
            // written by one of the loops or by the single points set after them.
            for (int count = 1; count <= 4; count++) {
                for (int j = 0; j < state.selected.get(count); j++) {
                    state.history.add(new Point());
                }
            }
            // Copies quarters of the a circle, shifted, into the 0pos, 45pos and 180pos runs. This
            // loop must come before the next one, which moves the circle's own points in place;
            // reversed, these copies would pick up that shift as well.
            for (int j = 0; j < a_nArcPnts / 4; j++) {
                state.history.get(a_start_0pos + j).x = state.history.get(a_nArcPnts * 3 / 4 + j).x;
                state.history.get(a_start_0pos + j).y = state.history.get(a_nArcPnts * 3 / 4 + j).y + (a * 2 - 1);
                state.history.get(a_start_45pos + j).x = state.history.get(a_nArcPnts / 4 + j).x;
                state.history.get(a_start_45pos + j).y = state.history.get(a_nArcPnts / 4 + j).y + (a * 2 - 1);
                state.history.get(a_start_45pos + a_nArcPnts / 4 + j).x = state.history.get(a_nArcPnts * 2 / 4 + j).x;
                state.history.get(a_start_45pos + a_nArcPnts / 4 + j).y = state.history.get(a_nArcPnts * 2 / 4 + j).y + (a * 2 - 1);
                state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + b_nArcPnts * 2 / 4 + 1 + j).x = state.history.get(a_nArcPnts * 3 / 4 + j).x +
                        (state.timer.valueA - a * 2);
                state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + b_nArcPnts * 2 / 4 + 1 + j).y = state.history.get(a_nArcPnts * 3 / 4 + j).y + (state.timer.bits - a * 4 + 1);
                state.history.get(a_start_45pos + a_nArcPnts * 3 / 4 + b_nArcPnts * 2 / 4 + 1 + j).x = state.history.get(0 + j).x + (state.timer.valueA - a * 2);
                state.history.get(a_start_45pos + a_nArcPnts * 3 / 4 + b_nArcPnts * 2 / 4 + 1 + j).y = a * 2 - 1 - state.history.get(0 + j).y;
                state.history.get(a_start_180pos + j).x = state.history.get(a_nArcPnts * 3 / 4 + j).x + (state.timer.valueA - a * 2);
                state.history.get(a_start_180pos + j).y = state.history.get(a_nArcPnts * 3 / 4 + j).y;
                state.history.get(a_start_180pos + a_nArcPnts / 4 + j).x = state.history.get(0 + j).x + (state.timer.valueA - a * 2);
                state.history.get(a_start_180pos + a_nArcPnts / 4 + j).y = state.history.get(0 + j).y;
                state.history.get(a_start_180pos + a_nArcPnts * 2 / 4 + j).x = state.history.get(a_nArcPnts / 4 + j).x + (state.timer.valueA - a * 2);
                state.history.get(a_start_180pos + a_nArcPnts * 2 / 4 + j).y = state.history.get(a_nArcPnts / 4 + j).y;
            }
            // Turns the a circle into the first run. Quarters 2 and 3 move down by bits - 2a, and
            // quarters 0 and 1 are mirrored with y' = 4a - 2 - y, so with a = 20 a point at y = 0
            // goes to 78.
            for (int j = 0; j < a_nArcPnts / 4; j++) {
                state.history.get(a_nArcPnts * 2 / 4 + j).y += state.timer.bits - a * 2;
                state.history.get(a_nArcPnts * 3 / 4 + j).y += state.timer.bits - a * 2;
                state.history.get(0 + j).y = a * 4 - 2 - state.history.get(0 + j).y;
                state.history.get(a_nArcPnts / 4 + j).y = a * 4 - 2 - state.history.get(a_nArcPnts / 4 + j).y;
            }
            // The b circle is built in its own list. Its quarters fill the middle of the 0pos,
            // 45pos and 90pos runs and the tail of the 180pos run.
            ArrayList<Point> points_b = new ArrayList<Point>(b_nArcPnts);
            MathUtil.ellipsePoints(b * 2, b * 2, points_b);
            for (int i = 0; i < b_nArcPnts / 4; i++) {
                state.history.get(a_start_0pos + a_nArcPnts / 4 + i).x = points_b.get(i).x + (a * 2 - b * 2);
                state.history.get(a_start_0pos + a_nArcPnts / 4 + i).y = points_b.get(i).y + (a * 3 - 2 - b);
                state.history.get(a_start_0pos + a_nArcPnts / 4 + b_nArcPnts / 4 + i).x = points_b.get(b_nArcPnts / 4 + i).x + (a * 2 - b * 2);
                state.history.get(a_start_0pos + a_nArcPnts / 4 + b_nArcPnts / 4 + i).y = points_b.get(b_nArcPnts / 4 + i).y + (a * 3 - 2 - b);
                state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + i).x = a * 2 - 1 - points_b.get(i).x;
                state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + i).y = points_b.get(i).y + (a * 3 - 1 - b);
                state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + b_nArcPnts / 4 + i).x = a * 2 - 1 - points_b.get(b_nArcPnts / 4 + i).x;
                state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + b_nArcPnts / 4 + i).y = points_b.get(b_nArcPnts / 4 + i).y + (a * 3 - 1 - b);
                state.history.get(a_start_90pos + i).x = state.timer.valueA - 1 - a * 2 + 1 + points_b.get(b_nArcPnts * 2 / 4 + i).x;
                state.history.get(a_start_90pos + i).y = points_b.get(b_nArcPnts * 2 / 4 + i).y + (a - b);
                state.history.get(a_start_90pos + b_nArcPnts / 4 + i).x = state.timer.valueA - 1 - a * 2 + 1 + points_b.get(b_nArcPnts * 3 / 4 + i).x;
                state.history.get(a_start_90pos + b_nArcPnts / 4 + i).y = points_b.get(b_nArcPnts * 3 / 4 + i).y + (a - b);
                // Copies points of the 90pos run that were set earlier in this same iteration, so
                // those writes must stay before these.
                state.history.get(a_start_180pos + a_nArcPnts * 3 / 4 + i).x = state.history.get(a_start_90pos + i).x;
                state.history.get(a_start_180pos + a_nArcPnts * 3 / 4 + i).y = state.history.get(a_start_90pos + i).y;
                state.history.get(a_start_180pos + a_nArcPnts * 3 / 4 + b_nArcPnts / 4 + i).x = state.history.get(a_start_90pos + b_nArcPnts / 4 + i).x;
                state.history.get(a_start_180pos + a_nArcPnts * 3 / 4 + b_nArcPnts / 4 + i).y = state.history.get(a_start_90pos + b_nArcPnts / 4 + i).y;
            }
            // Sets the points the loops skip: index aN/2 + bN/2 of the 45pos run, which sits
            // between its b half circle and its second a quarter, and the last two points of the
            // 90pos run.
            state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + b_nArcPnts * 2 / 4).x = a * 2 - 1;
            state.history.get(a_start_45pos + a_nArcPnts * 2 / 4 + b_nArcPnts * 2 / 4).y = state.timer.bits - a * 2;
            state.history.get(a_start_90pos + b_nArcPnts / 2).x = state.timer.valueA - a * 2 + b * 2 - 1;
            state.history.get(a_start_90pos + b_nArcPnts / 2).y = a * 2 - 1;
            state.history.get(a_start_90pos + b_nArcPnts / 2 + 1).x = state.timer.valueA - a * 2;
            state.history.get(a_start_90pos + b_nArcPnts / 2 + 1).y = a * 2 - 1;
            // Moves the inner rectangle clear of the arcs. With a = 20, left and top move in by
            // 40, bottom moves up by 40 and right moves in by 20.
            state.bounds.left += a * 2;
            state.bounds.top += a * 2;
            state.bounds.right -= a;
            state.bounds.bottom -= a * 2;
        } else {
            // With no rounding, one run holds the four corners, and the bounds stay unchanged.
            state.index = 1;
            state.items.ensureCapacity(state.index);
            state.selected.ensureCapacity(state.index);
            state.items.add(3);
            state.selected.add(4);
            state.history.ensureCapacity(state.selected.get(0));
            state.history.add(new Point(0, 0));
            state.history.add(new Point(state.timer.valueA - 1, 0));
            state.history.add(new Point(state.timer.valueA - 1, state.timer.bits - 1));
            state.history.add(new Point(0, state.timer.bits - 1));
        }
    }

    void buildArcFrame(LayoutCache state) {

        // adjust values fall back to defaults when absent
        double angle = -180.0;
        // findEntry fills a one-element array when it finds an entry. The values for 327 and 328
        // are divided by 65536 and then used as degrees below, and the value for 329 is used as it
        // is.
        Object[] angleObj = new Object[1];
        if (findEntry(327, angleObj)) {
            Integer p = (Integer) angleObj[0];
            angle = p / 65536.0;
        }
        double shapeAngle = 0.0;
        Object[] shapeAngleObj = new Object[1];
        if (findEntry(328, shapeAngleObj)) {
            Integer p = (Integer) shapeAngleObj[0];
            shapeAngle = p / 65536.0;
        }
        int arcAngle = 5400;
        Object[] arcAngleObj = new Object[1];
        if (findEntry(329, arcAngleObj)) {
            Integer p = (Integer) arcAngleObj[0];
            arcAngle = p;
        }
        // The three directions in radians: angleEnd2 comes from shapeAngle, and the other two lie
        // 135 and 45 degrees below it. With shapeAngle 0 they are 0, -3π/4 and -π/4.
        double angleEnd2 = -shapeAngle * Math.PI / 180;
        double angleEnd1 = angleEnd2 - Math.PI / 2 - Math.PI / 4;
        double angleEnd3 = angleEnd2 - Math.PI / 2 + Math.PI / 4;

        double angle1 = MathUtil.ellipseAngle(angleEnd2, state.timer.valueA, state.timer.bits);
        double angle2 = MathUtil.ellipseAngle(angleEnd1, state.timer.valueA, state.timer.bits);
        double angle3 = MathUtil.ellipseAngle(angleEnd3, state.timer.valueA, state.timer.bits);
        double angle4 = MathUtil.ellipseAngle(-angle * Math.PI / 180, state.timer.valueA, state.timer.bits);

        int a_nArcPnts = MathUtil.arcPoints(state.timer.valueA, state.timer.bits, angle1, angle4, null);
        // The inner arc size is width minus one, scaled by arcAngle / 21600 and then doubled. With
        // valueA 201 and the default 5400 this gives 50 * 2 = 100.
        int b_width2 = Evaluator.mulDiv(state.timer.valueA - 1, arcAngle, 21600) * 2;
        int b_height2 = Evaluator.mulDiv(state.timer.bits - 1, arcAngle, 21600) * 2;
        int b_nArcPnts = MathUtil.arcPoints(b_width2, b_height2, angle1, angle4, null);

        state.index = 1;

        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);
        // A single run holds the outer arc, then the inner arc, then the three points added at the
        // end.
        state.selected.add(a_nArcPnts + 3 + b_nArcPnts);
        state.history.ensureCapacity(state.selected.get(0));


        MathUtil.arcPoints(state.timer.valueA, state.timer.bits, angle1, angle4, state.history);
        MathUtil.arcPoints(b_width2, b_height2, angle1, angle4, state.history);

        // Centres the inner arc in the frame. With valueA 201 and b_width2 100, each x moves right
        // by 50.
        for (int j = 0; j < b_nArcPnts; j++) {
            state.history.get(a_nArcPnts + j).x += (state.timer.valueA - b_width2) / 2;
            state.history.get(a_nArcPnts + j).y += (state.timer.bits - b_height2) / 2;
        }

        // Reverses the inner arc's points so the run goes out along the outer arc and comes back
        // along the inner one.
        Evaluator.reverse(state.history, a_nArcPnts, b_nArcPnts);

        // Both distances are measured from the centre: distance1 to the first outer point, and
        // distance2 to the last point of the run, which after the reversal is the inner arc's
        // point at angle1.
        double distance1 = Math.sqrt((state.history.get(0).x - state.timer.valueA / 2) * (state.history.get(0).x - state.timer.valueA / 2) + (state.history.get(0).y - state.timer.bits / 2) * (state.history.get(0).y - state.timer.bits / 2));
        double distance2 = Math.sqrt((state.history.get(a_nArcPnts + b_nArcPnts - 1).x - state.timer.valueA / 2) * (state.history.get(a_nArcPnts + b_nArcPnts - 1).x - state.timer.valueA / 2) + (state.history.get(a_nArcPnts + b_nArcPnts - 1).y - state.timer.bits / 2) * (state.history.get(a_nArcPnts + b_nArcPnts - 1).y - state.timer.bits / 2));
        // pnt5 lies on the angle1 ray a quarter of distance1 inside distance2, and pnt6 a quarter
        // beyond the outer arc. The sine is subtracted from the y centre because y grows downward
        // in the frame.
        Point pnt5 = new Point(state.timer.valueA / 2 + (int) (Math.cos(angle1) * (distance2 - (distance1 / 4))), state.timer.bits / 2 - (int) (Math.sin(angle1) * (distance2 - distance1 / 4)));
        state.history.add(pnt5);
        Point pnt6 = new Point(state.timer.valueA / 2 + (int) (Math.cos(angle1) * distance1 * 5.0 / 4.0), state.timer.bits / 2 - (int) (Math.sin(angle1) * distance1 * 5.0 / 4.0));
        Point p_pnt6 = pnt6;
        Point p_pnt5 = pnt5;
        double g = Math.sin(angle2);
        double h = Math.cos(angle2);
        double m = Math.sin(angle3);
        double n = Math.cos(angle3);
        // gn - mh equals sin(angle2 - angle3). It is the denominator of the intersection below and
        // is nonzero only while the two directions are not parallel.
        double gn = g * n;
        double mh = m * h;
        // point where the lines through pnt6 (at angle2) and pnt5 (at angle3) meet
        Point pnt7 = new Point((int) ((h * n * (p_pnt6.y - p_pnt5.y) + (p_pnt6.x * gn - p_pnt5.x * mh)) / (gn - mh)), (int) (((p_pnt6.x - p_pnt5.x) * (g * m) + (p_pnt6.y * mh - p_pnt5.y * gn)) / (mh - gn)));
        // The run ends with pnt5, pnt7 and pnt6 in that order, which accounts for the +3 in its
        // point count.
        state.history.add(pnt7);
        state.history.add(pnt6);

        // Adding 0.5 before the cast is meant to round, but the cast truncates toward zero. With
        // valueA 200 the x amount becomes (int)(-28.79) = -28.
        Evaluator.inset(state.bounds, (int) (-0.14644660940672624 * state.timer.valueA + 0.5), (int) (-0.14644660940672624 * state.timer.bits + 0.5));

    }

    void buildWingFrame(LayoutCache state) {
        // Adding half the divisor rounds to nearest. With valueA 200, a_width2 is 3420 / 40 = 85
        // and b_width2 is 610 / 20 = 30; the heights are 17/44 and 5/44 of bits.
        int a_width2 = (20 + 17 * state.timer.valueA) / 40;
        int a_height = Evaluator.mulDiv(state.timer.bits, 17, 44);
        int a_nArcPnts = MathUtil.quarterArcPoints(a_width2, a_height, null);
        int b_width2 = (10 + 3 * state.timer.valueA) / 20;
        int b_height = Evaluator.mulDiv(state.timer.bits, 5, 44);
        int b_nArcPnts = MathUtil.quarterArcPoints(b_width2, b_height, null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // A single run: two mirrored outer quarter arcs, three fixed points, two mirrored inner
        // quarter arcs and two bottom points.
        state.selected.add(a_nArcPnts * 2 + 3 + b_nArcPnts * 2 + 2);
        state.history.ensureCapacity(state.selected.get(0));
        MathUtil.quarterArcPoints(a_width2, a_height, state.history);


        // Flips the quarter arc in both axes, about a_width2 and a_height.
        for (int j = 0; j < a_nArcPnts; j++) {
            state.history.get(j).x = a_width2 - state.history.get(j).x;
            state.history.get(j).y = a_height - state.history.get(j).y;
        }
        // Mirrors the first half about x = a_width2, reading it backward so the outline goes on
        // without a jump.
        for (int j = 0; j < a_nArcPnts; j++) {
            state.history.add(new Point(a_width2 * 2 - state.history.get(a_nArcPnts - 1 - j).x, state.history.get(a_nArcPnts - 1 - j).y));
        }
        state.history.add(new Point(state.timer.valueA - 1, Evaluator.mulDiv(state.timer.bits, 17, 44)));
        state.history.add(new Point((20 + 29 * state.timer.valueA) / 40, Evaluator.mulDiv(state.timer.bits, 29, 44)));
        // This third fixed point takes its y from the first of the three (index 2 * a_nArcPnts),
        // which is 17/44 of bits, and sits at 9/20 of the width.
        state.history.add(new Point((10 + 9 * state.timer.valueA) / 20, state.history.get(a_nArcPnts * 2).y));

        MathUtil.quarterArcPoints(b_width2, b_height, state.history);
        // The inner arc moves right by a_width2 and flips about a_height, and is then mirrored the
        // same way as the outer arc.
        for (int j = 0; j < b_nArcPnts; j++) {
            state.history.get(a_nArcPnts * 2 + 3 + j).x += (a_width2);
            state.history.get(a_nArcPnts * 2 + 3 + j).y = a_height - state.history.get(a_nArcPnts * 2 + 3 + j).y;
        }
        for (int j = 0; j < b_nArcPnts; j++) {
            state.history.add(new Point(a_width2 * 2 - state.history.get(a_nArcPnts * 2 + 3 + b_nArcPnts - 1 - j).x, state.history.get(a_nArcPnts * 2 + 3 + b_nArcPnts - 1 - j).y));
        }

        state.history.add(new Point(a_width2 - b_width2, state.timer.bits - 1));
        state.history.add(new Point(0, state.timer.bits - 1));
        state.bounds.top += a_height;
        // With valueA 200 the right edge moves in by (6 * 200 + 4) / 8 = 150.
        state.bounds.right -= (6 * state.timer.valueA + 4) / 8;
    }

    void buildSplitFrame(LayoutCache state) {
        // The defaults, and the adjust values that replace them, are divided by 90 * 240 = 21600
        // below, so they act as fractions of the width or height.
        int angleTop = 12960;
        int angleBottom = 19440;
        int angleOffset = 14400;
        int yBottom, maxY, topHeight, maxX;
        Object[] angleTopObj = new Object[1];
        if (findEntry(327, angleTopObj)) {
            Integer p = (Integer) angleTopObj[0];
            angleTop = p;
        }
        Object[] angleBottomObj = new Object[1];
        if (findEntry(328, angleBottomObj)) {
            Integer p = (Integer) angleBottomObj[0];
            angleBottom = p;
        }
        Object[] angleOffsetObj = new Object[1];
        if (findEntry(329, angleOffsetObj)) {
            Integer p = (Integer) angleOffsetObj[0];
            angleOffset = p;
        }
        maxX = state.timer.valueA - 1;
        // With the defaults and bits 101, yBottom is 100 * 4320 / 21600 = 20, topHeight is 100 *
        // 7560 / 21600 = 35 and maxY2 is 10. With valueA 101, maxX2 is about 66.7 before rounding.
        yBottom = Evaluator.mulDiv(state.timer.bits - 1, angleBottom * 2 - angleTop - 90 * 240, 90 * 240);
        topHeight = Evaluator.mulDiv(state.timer.bits - 1, -(-90 * 240 + angleBottom - angleTop) / 2, 90 * 240);
        maxY = topHeight;
        int maxX2 = Evaluator.mulDiv(state.timer.valueA - 1, angleOffset, 90 * 240);
        int maxY2 = Evaluator.mulDiv(state.timer.bits - 1, 90 * 240 - angleBottom, 90 * 240);

        int topVertex = 0;

        int leftVertex = 0;


        // The quarter arc spans the full width and topHeight. The first run holds two copies of
        // it, so it has 2 * a_nArcPnts points.
        int a_nArcPnts = MathUtil.quarterArcPoints(maxX, maxY, null);
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(6);
        state.items.add(3);
        state.selected.add(a_nArcPnts * 2);
        state.history.ensureCapacity(state.selected.get(0));
        MathUtil.quarterArcPoints(maxX, maxY, state.history);

        // Both scans read the arc in its raw order, before the reverse and flip below. topVertex
        // counts leading points with y under yBottom / 2, and leftVertex counts leading points
        // with x past valueA - maxX2.
        while (topVertex < a_nArcPnts && state.history.get(topVertex).y < yBottom / 2) {
            topVertex++;
        }
        while (leftVertex < a_nArcPnts && state.history.get(leftVertex).x > state.timer.valueA - maxX2) {
            leftVertex++;
        }


        // Reversing the arc and then flipping it about the right edge and maxY gives the first
        // half of run one.
        Evaluator.reverse(state.history, 0, a_nArcPnts);
        for (int j = 0; j < a_nArcPnts; j++) {
            state.history.get(j).x = (state.timer.valueA - 1) - state.history.get(j).x;
            state.history.get(j).y = maxY - state.history.get(j).y;
        }
        // The first topVertex points are mirrored to y' = 2 * maxY + 1 - y and the rest move down
        // by yBottom, which adds a_nArcPnts points in all.
        for (int j = 0; j < topVertex; j++) {
            state.history.add(new Point(state.history.get((a_nArcPnts - 1) - j).x, maxY * 2 + 1 - state.history.get((a_nArcPnts - 1) - j).y));
        }

        for (int j = topVertex; j < a_nArcPnts; j++) {
            state.history.add(new Point(state.history.get(a_nArcPnts - 1 - j).x, state.history.get(a_nArcPnts - 1 - j).y + yBottom));
        }

        // The second run is leftVertex mirrored points, three fixed points, then leftVertex points
        // moved down by yBottom, which gives 2 * leftVertex + 3.
        state.selected.add(leftVertex * 2 + 3);
        state.history.ensureCapacity(state.selected.get(0) + state.selected.get(1));

        for (int j = 0; j < leftVertex; j++) {
            state.history.add(new Point(state.history.get(a_nArcPnts - 1 - j).x, maxY * 2 + 1 - state.history.get(a_nArcPnts - 1 - j).y));
        }
        // Index trigs(0) + leftVertex - 1 is the last mirrored point of run two. The fixed points
        // sit maxY2 above it, at the right edge, and yBottom + maxY2 below it; the middle one's y
        // is (21600 + angleTop) / 2 over 21600 of bits - 1, which is 80 with the defaults and bits
        // 101.
        state.history.add(new Point(state.history.get(state.selected.get(0) + leftVertex - 1).x, state.history.get(state.selected.get(0) + leftVertex - 1).y - maxY2));
        state.history.add(new Point(state.timer.valueA - 1, Evaluator.mulDiv(state.timer.bits - 1, (90 * 240 + angleTop) / 2, 90 * 240)));
        state.history.add(new Point(state.history.get(state.selected.get(0) + leftVertex - 1).x, state.history.get(state.selected.get(0) + leftVertex - 1).y + yBottom + maxY2));
        // Reads run two's mirrored points backward and moves them down by yBottom.
        for (int j = 0; j < leftVertex; j++) {
            state.history.add(new Point(state.history.get(state.selected.get(0) + leftVertex - 1 - j).x, state.history.get(state.selected.get(0) + leftVertex - 1 - j).y + yBottom));
        }

        // Insets rounded to nearest: 3/20 of the width on each side, 11/60 of bits at the top and
        // 17/60 at the bottom. The terms 20 / 2 and 60 / 2 are half of each divisor.
        state.bounds.left += (3 * state.timer.valueA + 20 / 2) / 20;
        state.bounds.top += (11 * state.timer.bits + 60 / 2) / 60;
        state.bounds.right -= (3 * state.timer.valueA + 20 / 2) / 20;
        state.bounds.bottom -= (17 * state.timer.bits + 60 / 2) / 60;
    }

    // ===== from CellFormat2.7.java =====



	void fillPathFlipY (LayoutCache state)
	{
		Object temp[] = new Object[1];
		// Each adjust value falls back to a default when setAttribute reports nothing. The
		// defaults give radius1 from 38880-12960-21600 = 4320, radius2 from (12960-19440+21600)/2
		// = 7560, and margin from 21600-19440 = 2160, all over 21600.
		int w1 = findEntry(327,temp) ? (Integer)temp[0] : 12960;
		int w2 = findEntry(328,temp) ? (Integer)temp[0] : 19440;
		int w3 = findEntry(329,temp) ? (Integer)temp[0] : 7200;

		int radius1 = Evaluator.mulDiv(state.timer.bits-1,w2*2-w1-21600,21600);
		int radius2 = Evaluator.mulDiv(state.timer.bits-1,(w1-w2+21600)/2,21600);
		int handle_length = Evaluator.mulDiv(state.timer.valueA-1,w3,21600);
		int margin = Evaluator.mulDiv(state.timer.bits-1,21600-w2,21600);

		// A null list only asks for the point count, which sizes both parts before any point is
		// made.
		final int npt = MathUtil.quarterEllipse(state.timer.valueA-1, radius2, null);
		
		// How many shapes used in assembling this shape
		state.index = 2;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		// Kind codes: part 0 takes 6 and part 1 takes 3, in the same order as the counts in
		// state.selected.
		state.items.		add(new Integer(6));
		state.items.		add(new Integer(3));
		
		// Part 0 is the mirrored quarter ellipse (npt points) plus its reversed shifted copy (npt
		// more).
		state.selected.		add(2*npt);

		state.history.ensureCapacity(state.selected.get(0));
		
		MathUtil.quarterEllipse(state.timer.valueA-1,radius2,state.history);
		int q_normal = 0;
		int q_horizontal = 0;
		while(q_normal<npt && state.history.get(q_normal).y < radius1/2) q_normal++;
		while(q_horizontal<npt && state.history.get(q_horizontal).x>handle_length) q_horizontal++;

		// Mirror
		for (int i=0;i<npt;++i)
		{
			// Flips each y within radius2, in place, so later reads of indices below npt see the
			// flipped values.
			state.history.get(i).y = radius2-state.history.get(i).y;
		}
		// Reversed copy, shifted by radius1
		for (int i=0;i<npt;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y+radius1));
		}
		// Clamping keeps the two loops below at q_horizontal points in total. Without it, the
		// second loop would add nothing and the first would add too many for the stored count.
		if (q_normal>q_horizontal) q_normal = q_horizontal;

		// Part 1 is q_horizontal points, three join points, then q_horizontal points on the way
		// back, which gives 2*q_horizontal+3.
		state.selected.	add(2*q_horizontal+3);

		state.history.ensureCapacity(state.selected.get(0)+state.selected.get(1));

		for (int i=0;i<q_normal;++i)
		{
			state.history.add(new Point(state.history.get(i).x,state.history.get(i).y+radius1));
		}
		for (int i=q_normal;i<q_horizontal;++i)
		{
			state.history.add(new Point(state.history.get(i).x,radius2*2-state.history.get(i).y));
		}
		// selected.get(0)+q_horizontal-1 is the last point just appended to part 1. If
		// q_horizontal is 0, it is the last point of part 0.
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x,state.history.get(state.selected.get(0)+q_horizontal-1).y-margin));
		// The middle join point sits at x = 0, at a height set by (w1+21600)/2.
		state.history.add(new Point(0,Evaluator.mulDiv(state.timer.bits-1,(w1+21600)/2,21600)));
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x,state.history.get(state.selected.get(0)+q_horizontal-1).y+radius1+margin));
		for (int i=0;i<q_horizontal;++i)
		{
			// Walks the first q_horizontal mirrored points backwards, reflected about radius2 and
			// shifted down by radius1.
			state.history.add(new Point(state.history.get(q_horizontal-1 -i).x,radius2*2-state.history.get(q_horizontal-1 -i).y+radius1));
		}
		
		// Adding half the divisor rounds to the nearest integer: with valueA = 100, the left inset
		// is (300+10)/20 = 15; with bits = 120, the bottom inset is (2040+30)/60 = 34.
		state.bounds.left += (3*state.timer.valueA+10)/20;
		state.bounds.top += (11*state.timer.bits+30)/60;
		state.bounds.right -= (3*state.timer.valueA+10)/20;
		state.bounds.bottom -= (17*state.timer.bits+30)/60;
	}

	/**
	 * Same outline as fillPathFlipY with the axes swapped: radii scale with valueA, the handle
	 * scales with bits, and the scans read the quarter ellipse from its end.
	 */
	void fillPathFlipX (LayoutCache state)
	{
		Object temp[] = new Object[1];
		int w1 = findEntry(327,temp) ? (Integer)temp[0] : 12960;
		int w2 = findEntry(328,temp) ? (Integer)temp[0] : 19440;
		int w3 = findEntry(329,temp) ? (Integer)temp[0] : 7200;

		int radius1 = Evaluator.mulDiv(state.timer.valueA-1,w2*2-w1-21600,21600);
		int radius2 = Evaluator.mulDiv(state.timer.valueA-1,(w1-w2+21600)/2,21600);
		int handle_length = Evaluator.mulDiv(state.timer.bits-1,w3,21600);
		int margin = Evaluator.mulDiv(state.timer.valueA-1,21600-w2,21600);

		final int npt = MathUtil.quarterEllipse(radius2, state.timer.bits-1, null);
		
		// How many shapes used in assembling this shape
		state.index = 2;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		state.items.		add(new Integer(6));
		state.items.		add(new Integer(3));
		
		state.selected.		add(2*npt);

		state.history.ensureCapacity(state.selected.get(0));
		
		MathUtil.quarterEllipse(radius2,state.timer.bits-1,state.history);
		int q_normal = 0;
		int q_horizontal = 0;
		while(q_normal<npt && state.history.get(npt-1 -q_normal).x<radius1/2) q_normal++;
		while(q_horizontal<npt && state.history.get(npt-1 -q_horizontal).y>handle_length) q_horizontal++;

		// Mirror
		for (int i=0;i<npt;++i)
		{
			state.history.get(i).x = radius2-state.history.get(i).x;
		}
		// Reversed copy, shifted by radius1
		for (int i=0;i<npt;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x+radius1,state.history.get(npt-1 -i).y));
		}
		if (q_normal>q_horizontal) q_normal = q_horizontal;

		state.selected.	add(2*q_horizontal+3);

		state.history.ensureCapacity(state.selected.get(0)+state.selected.get(1));

		for (int i=0;i<q_normal;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x+radius1,state.history.get(npt-1 -i).y));
		}
		for (int i=q_normal;i<q_horizontal;++i)
		{
			state.history.add(new Point(radius2*2-state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y));
		}
		// The join points shift in x by margin, and the middle point sits on y = 0.
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x-margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		state.history.add(new Point(Evaluator.mulDiv(state.timer.valueA-1,(w1+21600)/2,21600),0));
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x+radius1+margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		for (int i=0;i<q_horizontal;++i)
		{
			// Index npt-q_horizontal+i walks forward through the last q_horizontal mirrored
			// points, reflected about radius2 and shifted right by radius1.
			state.history.add(new Point(radius2*2-state.history.get(npt-1 -q_horizontal+1 +i).x+radius1,state.history.get(npt-1 -q_horizontal+1 +i).y));
		}

		// The left inset uses 11/60 of the width and the right uses 17/60. For example, with
		// valueA = 120, left moves in by 22 and right by 34.
		state.bounds.left += (11*state.timer.valueA+30)/60;
		state.bounds.top += (3*state.timer.bits+10)/20;
		state.bounds.right -= (17*state.timer.valueA+30)/60;
		state.bounds.bottom -= (3*state.timer.bits+10)/20;
	}

	/**
	 * Like fillPathFlipX, but y is also mirrored to bits-1-y, and w3 defaults to 14400 instead of
	 * 7200.
	 */
	void fillPathFlipXY (LayoutCache state)
	{
		Object temp[] = new Object[1];
		int w1 = findEntry(327,temp) ? (Integer)temp[0] : 12960;
		int w2 = findEntry(328,temp) ? (Integer)temp[0] : 19440;
		int w3 = findEntry(329,temp) ? (Integer)temp[0] : 14400;

		int radius1 = Evaluator.mulDiv(state.timer.valueA-1,w2*2-w1-21600,21600);
		int radius2 = Evaluator.mulDiv(state.timer.valueA-1,(w1-w2+21600)/2,21600);
		int handle_length = Evaluator.mulDiv(state.timer.bits-1,w3,21600);
		int margin = Evaluator.mulDiv(state.timer.valueA-1,21600-w2,21600);

		final int npt = MathUtil.quarterEllipse(radius2, state.timer.bits-1, null);
		
		// How many shapes used in assembling this shape
		state.index = 2;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		state.items.		add(new Integer(6));
		state.items.		add(new Integer(3));
		
		state.selected.		add(2*npt);

		state.history.ensureCapacity(state.selected.get(0));
		
		MathUtil.quarterEllipse(radius2,state.timer.bits-1,state.history);
		int q_normal = 0;
		int q_horizontal = 0;
		while(q_normal<npt && state.history.get(npt-1 -q_normal).x<radius1/2) q_normal++;
		while(q_horizontal<npt && state.history.get(npt-1 -q_horizontal).y>state.timer.bits-handle_length) q_horizontal++;

		// Mirror
		for (int i=0;i<npt;++i)
		{
			state.history.get(i).x = radius2-state.history.get(i).x;
			state.history.get(i).y = state.timer.bits-1-state.history.get(i).y;
		}

		// Part 0 gets its second half in two pieces: the first q_normal reversed points are
		// reflected about 2*radius2+1, and the rest are shifted by radius1. Together they still
		// add npt points, matching 2*npt. q_normal is not clamped here.
		for (int i=0;i<q_normal;++i)
		{
			state.history.add(new Point(radius2*2+1-state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y));
		}
		for (int i=q_normal;i<npt;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x+radius1,state.history.get(npt-1 -i).y));
		}

		state.selected.	add(2*q_horizontal+3);

		state.history.ensureCapacity(state.selected.get(0)+state.selected.get(1));
		
		// Part 1 starts with the first q_horizontal reversed points, reflected the same way as in
		// part 0.
		for (int i=0;i<q_horizontal;++i)
		{
			state.history.add(new Point(radius2*2+1-state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y));
		}
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x-margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		// The middle join point lies on the bottom edge, at y = bits-1.
		state.history.add(new Point(Evaluator.mulDiv(state.timer.valueA-1,(w1+21600)/2,21600),state.timer.bits-1));
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x+radius1+margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		for (int i=0;i<q_horizontal;++i)
		{
			// Reads back the points added just above, in reverse order, shifted by radius1. These
			// indices lie before the three join points, so later appends do not disturb them.
			state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1 -i).x+radius1,state.history.get(state.selected.get(0)+q_horizontal-1 -i).y));
		}

		state.bounds.left += (11*state.timer.valueA+30)/60;
		state.bounds.top += (3*state.timer.bits+10)/20;
		state.bounds.right -= (17*state.timer.valueA+30)/60;
		state.bounds.bottom -= (3*state.timer.bits+10)/20;
	}

	/**
	 * Assembles 26 parts: a four-point frame, eleven ellipses, eleven arcs on those same ellipses,
	 * and three ellipses placed along a line from the edge toward the point that positionOnDial
	 * returns.
	 */
	void buildDialPath (LayoutCache state)
	{
		Point calc1 = new Point();
		Point calc2 = new Point();
		Point calc3 = new Point();
		Point calc4 = new Point();
		Point calc5 = new Point();

		// a1 and b1 place each ellipse, and w1 and h1 size it, in ten-thousandths of the width and
		// height. p1 and p2 hold the start and end of each arc and are passed through
		// ellipseAngle.
		int a1[] = {6083,7750,8670,8450,7300,5100,2875,1250,1083,2400,4333};
		int b1[] = {1500,1563,2900,4875,7000,7875,7438,6800,4725,3125,2375};
		int w1[] = {2167,2250,2330,3100,2600,3100,3167,2100,2063,3100,2667};
		int h1[] = {3000,3125,3250,4300,3750,4300,3875,2688,2700,4300,4250};
		double p1[] = {0.6981317007977318,0.0,5.288347633542818,4.799655442984406,4.101523742186674,3.5255650890285457,3.543018381548489,2.3649211364523164,1.7627825445142729,0.8203047484373349,0.9075712110370514};
		double p2[] = {2.8797932657906435,2.722713633111154,1.43116998663535,0.6457718232379019,1.1344640137963142,6.19591884457987,5.305800926062761,5.096361415823442,4.71238898038469,3.455751918948773,2.6179938779914944};
		int a2[] = new int[11];
		int b2[] = new int[11];
		int i,j;
		for (i=0;i<11;++i)
		{
			a2[i] = Evaluator.mulDiv(state.timer.valueA,w1[i],10000);
			b2[i] = Evaluator.mulDiv(state.timer.bits,h1[i],10000);
		}
		int a3 = Evaluator.mulDiv(state.timer.valueA-1,1,6);
		int b3 = Evaluator.mulDiv(state.timer.bits-1,1,6);
		int a4 = Evaluator.mulDiv(state.timer.valueA-1,1,9);
		int b4 = Evaluator.mulDiv(state.timer.bits-1,1,9);
		int a5 = Evaluator.mulDiv(state.timer.valueA-1,1,18);
		int b5 = Evaluator.mulDiv(state.timer.bits-1,1,18);
		// calc2 is filled by positionOnDial. The angle from the middle is taken with y reversed,
		// and calc1 is the point on the bounding ellipse at that angle.
		positionOnDial(state.timer.valueA,state.timer.bits,calc2);
		double a = MathUtil.angleOf(state.timer.bits/2-calc2.y,calc2.x-state.timer.valueA/2);
		MathUtil.pointOnEllipse(state.timer.valueA,state.timer.bits,a,calc1);
		// calc5 lies 3/11 and calc4 lies 8/11 of the way from calc1 to calc2. calc3 is calc2
		// itself, so the three small ellipses run along that line.
		calc5.x = calc1.x+Evaluator.mulDiv(calc2.x-calc1.x,3,11);
		calc5.y = calc1.y+Evaluator.mulDiv(calc2.y-calc1.y,3,11);
		calc4.x = calc1.x+Evaluator.mulDiv(calc2.x-calc1.x,8,11);
		calc4.y = calc1.y+Evaluator.mulDiv(calc2.y-calc1.y,8,11);
		calc3.x = calc2.x;
		calc3.y = calc2.y;

		// How many shapes used in assembling this shape
		state.index = 26;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		// Kind codes in part order: 2 for the frame, 2 for each ellipse, 1 for each arc, and 3 for
		// the last three ellipses, which makes 26 entries to match state.index.
		state.items.		add(new Integer(2));
		
		for (i=0;i<11;++i) state.items.		add(new Integer(2));
		for (i=0;i<11;++i) state.items.		add(new Integer(1));
		
		for (i=23;i<=25;++i) state.items.		add(new Integer(3));

		// Inserted at position 0, so it is the first count, and later code reads the ellipse
		// counts at indices 1 to 25.
		state.selected.		add(0,4);

		// Point count of each shape
		for (i=0;i<11;++i) state.selected.	add(MathUtil.ellipse(a2[i],b2[i],null));
		for (i=0;i<11;++i) state.selected.	add(MathUtil.ellipseArc(a2[i],b2[i],MathUtil.ellipseAngle(p1[i],a2[i],b2[i]),MathUtil.ellipseAngle(p2[i],a2[i],b2[i]),null));
		state.selected.	add(MathUtil.ellipse(a3,b3,null));
		state.selected.	add(MathUtil.ellipse(a4,b4,null));
		state.selected.	add(MathUtil.ellipse(a5,b5,null));

		int total = 0;
		// Sums all 26 counts to reserve space for every point before any is added.
		for (i=0;i<state.index;++i) total += state.selected.get(i);
		state.history.ensureCapacity(total);

		// Put values in array
		int sign = 0;
		int sign2 = 0;

		// sign and sign2 are reused as scratch values: here they are the left and right x of the
		// frame, at 3/20 and 4/5 of the width.
		sign = Evaluator.mulDiv(state.timer.valueA,3,20);
		sign2 = Evaluator.mulDiv(state.timer.valueA,4,5);
		state.history.add(new Point(sign,Evaluator.mulDiv(state.timer.bits,3,20)));
		state.history.add(new Point(sign2,Evaluator.mulDiv(state.timer.bits,3,20)));
		state.history.add(new Point(sign2,Evaluator.mulDiv(state.timer.bits,4,5)));
		state.history.add(new Point(sign,Evaluator.mulDiv(state.timer.bits,4,5)));
		// total now tracks where the next part's points begin in state.history.
		total = 4;
		// Add offsets
		for (i=0;i<11;++i)
		{
			// The ellipse is appended and then moved by its target spot minus half its size. With
			// valueA = 1000, ellipse 0 has a2 about 216 and sign about 608, so each x grows by
			// about 500.
			MathUtil.ellipse(a2[i],b2[i],state.history);
			sign = Evaluator.mulDiv(state.timer.valueA,a1[i],10000);
			sign2 = Evaluator.mulDiv(state.timer.bits,b1[i],10000);
			for (j=0;j<state.selected.get(1+i);++j)
			{
				state.history.get(total+j).x += sign-a2[i]/2;
				state.history.get(total+j).y += sign2-b2[i]/2;
			}
			total += state.selected.get(1+i);
		}
		for (i=0;i<11;++i)
		{
			// The arcs reuse the ellipse sizes and places, so each arc lands on its matching
			// ellipse. Their counts sit at indices 12 to 22.
			MathUtil.ellipseArc(a2[i],b2[i],MathUtil.ellipseAngle(p1[i],a2[i],b2[i]),MathUtil.ellipseAngle(p2[i],a2[i],b2[i]),state.history);
			sign = Evaluator.mulDiv(state.timer.valueA,a1[i],10000);
			sign2 = Evaluator.mulDiv(state.timer.bits,b1[i],10000);
			for (j=0;j<state.selected.get(12+i);++j)
			{
				state.history.get(total+j).x += sign-a2[i]/2;
				state.history.get(total+j).y += sign2-b2[i]/2;
			}
			total += state.selected.get(12+i);
		}
		// The three small ellipses are placed around calc5, calc4 and calc3 in turn, using counts
		// 23, 24 and 25.
		MathUtil.ellipse(a3,b3,state.history);
		for (j=0;j<state.selected.get(23);++j)
		{
			state.history.get(total+j).x += calc5.x-a3/2;
			state.history.get(total+j).y += calc5.y-b3/2;
		}
		total += state.selected.get(23);
		MathUtil.ellipse(a4,b4,state.history);
		for (j=0;j<state.selected.get(24);++j)
		{
			state.history.get(total+j).x += calc4.x-a4/2;
			state.history.get(total+j).y += calc4.y-b4/2;
		}
		total += state.selected.get(24);
		MathUtil.ellipse(a5,b5,state.history);
		for (j=0;j<state.selected.get(25);++j)
		{
			state.history.get(total+j).x += calc3.x-a5/2;
			state.history.get(total+j).y += calc3.y-b5/2;
		}
		total += state.selected.get(25);
		
		// Negative insets widen the bounds. The cast truncates toward zero, so with valueA = 1000
		// the value -146.4+0.5 = -145.9 becomes -145.
		Evaluator.inset(state.bounds,(int)(-0.14644660940672624*state.timer.valueA+0.5),(int)(-0.14644660940672624*state.timer.bits+0.5));
	}

    // ===== from CellFormat2.8.java =====
    //////////////////////////////////////////////////
    // Shape-building methods.
    //----------------------------------------------------------------
    //

	//----------------------------------------------------------------
	// Member variables
	//----------------------------------------------------------------
	//
	//
	int count = 0;
	//
	// Bounding rectangle of the shape.
	//
	//----------------------------------------------------------------
	// Create layout cache for curved ribbon shape.
	void buildCurvedRibbonLeft(final LayoutCache layout)
	{
		// Three adjust values are read by key with findEntry, and each falls back to a default
		// when absent; they act as fractions out of 21600 passed to Evaluator.scale. With the
		// defaults the four x positions use 8100, 13500, 5400 and 16200 out of 21600, so
		// rightCurveX1 < leftCurveX1 < leftCurveX2 < rightCurveX2, the order the loop ranges below
		// depend on.
		Object oValue[] = new Object[1];
		int x;
		int ribbonAngle;
		int leftCurveX1;
		int leftCurveX2;
		int rightCurveX1;
		int rightCurveX2;
		int radiusLeft;
		int deltaRig;
		int radiusBottom;
		ribbonAngle = (findEntry(327, oValue)?
			((Integer) oValue[0]) :
			5400);
		// All four x positions must be taken here, before ribbonAngle is reused for key 328
		// further down.
		leftCurveX1 = Evaluator.scale(layout.timer.valueA - 1, (ribbonAngle + 2700), 21600);
		leftCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - 2700 - ribbonAngle), 21600);
		rightCurveX1 = Evaluator.scale(layout.timer.valueA - 1, ribbonAngle, 21600);
		rightCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - ribbonAngle), 21600);
		Object oValue1[] = new Object[1];
		ribbonAngle = (findEntry(328, oValue1)?
			((Integer) oValue1[0]) :
			5400);
		Object oValue2[] = new Object[1];
		int itemsIdx1 = (findEntry(329, oValue2)?
			((Integer) oValue2[0]) :
			+18900);
		// With the defaults radiusLeft uses 21600 - 18900 = 2700 of the height, deltaRig uses 5400
		// - 21600 + 18900 = 2700, and radiusBottom uses 2700 * 7 / 16 + 16200 / 2 = 1181 + 8100 =
		// 9281 after integer division.
		radiusLeft = Evaluator.scale(layout.timer.bits, (21600 - itemsIdx1), 21600);
		deltaRig = Evaluator.scale((layout.timer.bits - 1), (ribbonAngle - 21600 + itemsIdx1), 21600);
		radiusBottom = Evaluator.scale((layout.timer.bits - 1), ((21600 - itemsIdx1) * 7 / 16 + (21600 - ribbonAngle) / 2), 21600);
		// Five sub-paths: one outline with code 3, two with code 1 and two with code 6; the same
		// count sizes items and selected.
		layout.index = 2 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 6));
		layout.items.add(Integer.valueOf(0 + 6));
		// The outline count is the sum of the six loop lengths plus the two single points at 1/8
		// and 7/8 width, and each term matches one loop's inclusive range. Changing a loop bound
		// without changing its term here puts every later sub-path at the wrong offset in history.
		layout.selected.add(Integer.valueOf(0 + leftCurveX1 + 1 + (rightCurveX2 - rightCurveX1
			+ 1) + (layout.timer.valueA - 1 - leftCurveX2 + 1) + 1 + (layout.timer.valueA - 1 - rightCurveX2 + 1) + (rightCurveX2 - rightCurveX1 + 1) +
			(rightCurveX1 + 1) + 1));
		// Sub-paths two and three hold two copied points each, while four and five hold one curve
		// loop plus one copied point.
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + leftCurveX1 - rightCurveX1 + 1 + 1));
		layout.selected.add(Integer.valueOf(0 + rightCurveX2 - leftCurveX2 + 1 + 1));
		// Capacity is the sum of all five counts, which is exactly the number of points appended
		// below.
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue() +
			((Integer) layout.selected.get(3)).intValue() + ((Integer) layout.selected.get(4)).intValue());
		// f runs from -1 at x = 0 to 1 at x = timer.valueA - 1, so f * f * radiusLeft is 0 at
		// mid-width and radiusLeft at both edges. For example, with timer.valueA = 101 and x = 25,
		// f = -0.5, so y = radiusLeft minus a truncated quarter of radiusLeft.
		for (x = 0; x <= leftCurveX1; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft - ((int) (f * f * radiusLeft))));
		}
		// The middle span from rightCurveX1 to rightCurveX2 follows the same curve, moved down by
		// deltaRig.
		for (x = rightCurveX1; x <= rightCurveX2; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, deltaRig + radiusLeft - ((int) (f * f * radiusLeft))));
		}
		for (x = leftCurveX2; x < layout.timer.valueA; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft - ((int) (f * f * radiusLeft))));
		}
		// A single point at 7/8 width and height radiusBottom joins the top run to the bottom run,
		// which is then walked right to left.
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 7, 8), radiusBottom));
		// The bottom edge mirrors the top, measured up from timer.bits - 1: the outer spans are
		// raised by deltaRig and the middle span is not.
		for (x = layout.timer.valueA - 1; x >= rightCurveX2; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - deltaRig - ((int) (f * f * radiusLeft))));
		}
		for (x = rightCurveX2; x >= rightCurveX1; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - ((int) (f * f * radiusLeft))));
		}
		for (x = rightCurveX1; x >= 0; x--)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - deltaRig - ((int) (f * f * radiusLeft))));
		}
		// The closing point at 1/8 width balances the one at 7/8.
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 1, 8), radiusBottom));
		// The next four points copy endpoints already in history, located by summing loop lengths.
		// Index leftCurveX1 + 1 is the first point of the second loop because the first loop added
		// leftCurveX1 + 1 points. The pairs make vertical segments at rightCurveX1 and
		// rightCurveX2 from the lowered middle span to the bottom edge. Each copy is a new Point,
		// so changing one entry cannot move the other.
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1 + 1)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 4 + leftCurveX1 + rightCurveX2 - rightCurveX1 - leftCurveX2 - rightCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1 + 1 + rightCurveX2 - rightCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + leftCurveX1 + 2 - rightCurveX1 - leftCurveX2)));
		// Fourth sub-path: the curve from rightCurveX1 to leftCurveX1 at the deltaRig level,
		// ending on a copy of history[leftCurveX1], the last point of the first loop.
		for (x = rightCurveX1; x <= leftCurveX1; x++)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft + deltaRig - ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1)));
		// The fifth sub-path mirrors the fourth, from leftCurveX2 to rightCurveX2, and ends on the
		// first point of the third loop, whose index is the first two loop lengths added together.
		for (x = leftCurveX2; x <= rightCurveX2; x++)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft + deltaRig - ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(rightCurveX2 + leftCurveX1 + 2 - rightCurveX1)));
		// Each side loses about a quarter of the width, e.g. timer.valueA = 100 gives (100 + 2) /
		// 4 = 25. The top loses (timer.bits + 2) / 4, but the bottom loses only (timer.bits + 20)
		// / 40, which is 3 for a height of 100.
		layout.bounds.left += (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.top += (layout.timer.bits + 1 + 1) / 4;
		layout.bounds.right -= (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.bottom -= (layout.timer.bits + 1 + 17 + 1 + 1) / 40;
	}
	//----------------------------------------------------------------
	// Create layout cache for the other curved ribbon shape.
	void buildCurvedRibbonRight(final LayoutCache layout)
	{
		// Same structure as buildCurvedRibbonLeft, but the x positions swap roles. With the
		// defaults, leftCurveX1 and leftCurveX2 use 5400 and 16200 out of 21600 and rightCurveX1
		// and rightCurveX2 use 8100 and 13500, giving leftCurveX1 < rightCurveX1 < rightCurveX2 <
		// leftCurveX2.
		Object oValue[] = new Object[1];
		int x;
		int ribbonAngle;
		int leftCurveX1;
		int leftCurveX2;
		int rightCurveX1;
		int rightCurveX2;
		int radiusLeft;
		int deltaRig;
		int radiusBottom;
		ribbonAngle = (findEntry(327, oValue)?
			((Integer) oValue[0]) :
			5400);
		leftCurveX1 = Evaluator.scale((layout.timer.valueA - 1), ribbonAngle, 21600);
		leftCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - ribbonAngle), 21600);
		rightCurveX1 = Evaluator.scale(layout.timer.valueA - 1, (ribbonAngle + 2700), 21600);
		rightCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - 2700 - ribbonAngle), 21600);
		Object oValue1[] = new Object[1];
		// Key 328 defaults to 16200 here; the x positions above were taken before this overwrite.
		ribbonAngle = (findEntry(328, oValue1)?
			((Integer) oValue1[0]) :
			16200);
		Object oValue2[] = new Object[1];
		int itemsIdx1 = (findEntry(329, oValue2)?
			((Integer) oValue2[0]) :
			2700);
		// With the defaults radiusLeft uses 2700 of 21600, deltaRig uses 21600 - 16200 - 2700 =
		// 2700, and radiusBottom uses 2700 * 9 / 16 + 2700 + 16200 / 2 = 1518 + 2700 + 8100 =
		// 12318.
		radiusLeft = Evaluator.scale(layout.timer.bits, itemsIdx1, 21600);
		deltaRig = Evaluator.scale((layout.timer.bits - 1), ((21600 - ribbonAngle - itemsIdx1)), 21600);
		radiusBottom = Evaluator.scale((layout.timer.bits - 1), (itemsIdx1 * 9 / 16 + (21600 - ribbonAngle - itemsIdx1) + ribbonAngle / 2), 21600);
		layout.index = 2 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 6));
		layout.items.add(Integer.valueOf(0 + 6));
		// Counts again equal the loop lengths plus the two single points; the second and fifth
		// loops both cover leftCurveX1 to leftCurveX2 inclusive.
		layout.selected.add(Integer.valueOf(0 + leftCurveX1 + 1 + (leftCurveX2 - leftCurveX1
			+ 1) + (layout.timer.valueA - 1 - leftCurveX2 + 1) + 1 + (layout.timer.valueA - 1 - rightCurveX2 + 1) + (leftCurveX2 - leftCurveX1 + 1) +
			(rightCurveX1 + 1) + 1));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + rightCurveX1 - leftCurveX1 + 1 + 1));
		layout.selected.add(Integer.valueOf(0 + leftCurveX2 - rightCurveX2 + 1 + 1));
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue() +
			((Integer) layout.selected.get(3)).intValue() + ((Integer) layout.selected.get(4)).intValue());
		// Here the curve opens the other way: y = deltaRig + f * f * radiusLeft is smallest at
		// mid-width and grows towards the edges, and the middle loop drops the deltaRig offset.
		// The x value leftCurveX1 appears both at the end of this loop and at the start of the
		// next.
		for (x = 0; x <= leftCurveX1; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, deltaRig + (0
				+ (int) (f * f * radiusLeft))));
		}
		for (x = leftCurveX1; x <= leftCurveX2; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, 0 + (int) (f * f * radiusLeft)));
		}
		for (x = leftCurveX2; x < layout.timer.valueA; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, deltaRig + (0
				+ (int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 7, 8), radiusBottom));
		// The bottom run goes right to left, measured from timer.bits - 1 - radiusLeft, with the
		// middle span lifted a further deltaRig.
		for (x = layout.timer.valueA - 1; x >= rightCurveX2; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft + ((int) (f * f * radiusLeft))));
		}
		for (x = leftCurveX2; x >= leftCurveX1; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft - deltaRig + ((int) (f * f * radiusLeft))));
		}
		for (x = rightCurveX1; x >= 0; x--)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft + ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 1, 8), radiusBottom));
		// Copied endpoints are found by running offsets. The first loop ends at index leftCurveX1
		// and the second at leftCurveX2 + 1, so leftCurveX2 + 2 is the first point of the third
		// loop, and 2 * timer.valueA + 3 - rightCurveX2 is the first point of the fifth loop.
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 3 - rightCurveX2 + leftCurveX2 - leftCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(leftCurveX2 + 2)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 3 - rightCurveX2)));
		// The fourth sub-path runs from leftCurveX1 to rightCurveX1 along the lifted bottom level
		// and ends on the first point of the sixth loop.
		for (x = leftCurveX1; x <= rightCurveX1; x++)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft - deltaRig + ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 4 - rightCurveX2 + leftCurveX2 - leftCurveX1)));
		// The fifth sub-path runs from rightCurveX2 to leftCurveX2 and ends on the last point of
		// the fourth loop, at index 2 * timer.valueA + 2 - rightCurveX2.
		for (x = rightCurveX2; x <= leftCurveX2; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft - deltaRig +
				((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA - 1 - rightCurveX2 + 4 - 1)));
		// Mirror of the left ribbon's inset: the small (timer.bits + 20) / 40 cut is at the top
		// and the quarter cut is at the bottom.
		layout.bounds.left += (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.top += (layout.timer.bits + 17 + 1 + 1) / 40;
		layout.bounds.right -= (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.bottom -= (layout.timer.bits + 1 + 1) / 4;
	}
	//----------------------------------------------------------------
	// Create layout cache for trapezoid shape.
	//
	void buildTrapezoid(final LayoutCache layout)
	{
		// One closed path of four points. (timer.valueA * 2 + 5) / 10 rounds a fifth of the width,
		// so a 100 by 100 shape gives (20, 0), (99, 0), (80, 99) and (0, 99). The same 20 is then
		// passed negated to Evaluator.inflate on the horizontal axis.
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 4));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point((layout.timer.valueA * 8 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));
		//----------------------------------------////--------------------
		// Adjust bounds for the slanted sides.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA * 2 + 4 + 1) / 10), 0);
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for double-notch shape.
	//
	void buildDoubleNotch(final LayoutCache layout)
	{
		// A four-point outline with code 3, then two 2-point sub-paths with code 1 that form
		// vertical lines at (6 * timer.valueA + 25) / 50 and (44 * timer.valueA + 25) / 50. With
		// timer.valueA = 100 these are x = 12 and x = 88, and the bounds are pulled in
		// horizontally by 12.
		layout.index = 0 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.selected.add(Integer.valueOf(0 + 4));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue());
		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));
		//
		layout.history.add(new Point((layout.timer.valueA * 6 + 24 + 1) / 50, 0));
		layout.history.add(new Point((layout.timer.valueA * 6 + 24 + 1) / 50, layout.timer.bits - 1));
		layout.history.add(new Point((layout.timer.valueA * 44 + 24 + 1) / 50, 0));
		layout.history.add(new Point((layout.timer.valueA * 44 + 24 + 1) / 50, layout.timer.bits - 1));
		//-----------------------------------------------------------------
		// Adjust the bounds for the notches at either side.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA * 6 + 24 + 1) / 50), 0);
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for corner-cut shape.
	//
	void buildCornerCut(final LayoutCache layout)
	{
		// A full rectangle outline, plus one vertical line at about a fifth of the width and one
		// horizontal line at about a fifth of the height, each running edge to edge; at 100 by 100
		// they sit at x = 20 and y = 20.
		layout.index = 0 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.selected.add(Integer.valueOf(0 + 4));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue());
		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));
		//
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, 0));
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, (layout.timer.bits * 2 + 4 + 1) / 10));
		layout.history.add(new Point(layout.timer.valueA - 1, (layout.timer.bits * 2 + 4 + 1) / 10));
		//
		layout.bounds.left += (layout.timer.valueA * 2 + 4 + 1) / 10;
		// The top of bounds moves down to the horizontal line's y, just as the left edge has moved
		// to the vertical line's x.
		layout.bounds.top += (layout.timer.bits * 2 + 4 + 1) / 10;
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for wedge shape.
	//
	void buildWedge(final LayoutCache layout)
	{
		// A six-point outline: at 100 by 100 the points are (0,0), (99,0), (99,80), (85,80),
		// (25,99) and (0,93), since (1700 + 10) / 20 = 85 and (3700 + 20) / 40 = 93. The bounds
		// then lose the bottom fifth, 20 here.
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 6));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, (layout.timer.bits * 8 + 4 + 1) / 10));
		layout.history.add(new Point((layout.timer.valueA * 17 + 9 + 1) / 20, (layout.timer.bits * 8 + 4 + 1) / 10));
		layout.history.add(new Point((layout.timer.valueA + 1 + 1) / 4, layout.timer.bits - 1));
		layout.history.add(new Point(0, (layout.timer.bits * 37 + 19 + 1) / 40));
		//
		layout.bounds.bottom -= (layout.timer.bits * 2 + 4 + 1) / 10;
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for lobed shape.
	//
	void buildLobedShape(final LayoutCache layout)
	{
		// Three 6-point closed paths with code 3. Each is the same step shape moved 2/30 of the
		// width right and 7/80 of the height up from the one before: the first starts at x = 0, y
		// = 14/80, the second at 2/30 and 7/80, and the third at 4/30 and 0. The second and third
		// paths close along the previous path's top edge. Each ratio rounds to nearest, e.g.
		// (timer.valueA * 26 + 15) / 30 is 87 for a width of 100.
		layout.index = 0 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 6));
		layout.selected.add(Integer.valueOf(0 + 6));
		layout.selected.add(Integer.valueOf(0 + 6));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue());
		layout.history.add(new Point(0, (layout.timer.bits * 14 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 14 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 17 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 13 + 10) / 20, (layout.timer.bits * 17 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, (layout.timer.bits * 38 + 20) / 40));
		//
		layout.history.add(new Point((layout.timer.valueA * 2 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 15 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 15 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 14 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 2 + 15) / 30, (layout.timer.bits * 14 + 40) / 80));
		//
		layout.history.add(new Point((layout.timer.valueA * 4 + 15) / 30, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, (layout.timer.bits * 13 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 13 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 4 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		//
		layout.bounds.top += (layout.timer.bits * 2 + 4 + 1) / 10;
		// The bounds lose a fifth of the height at the top and the bottom and a fifth of the width
		// on the right, 20 each at 100 by 100.
		layout.bounds.right -= (layout.timer.valueA * 2 + 4 + 1) / 10;
		layout.bounds.bottom -= (layout.timer.bits * 2 + 4 + 1) / 10;
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for arc-pair shape.
	//
	void buildArcPair(final LayoutCache layout)
	{
		// lobeWidth rounds 3/20 of the width, e.g. (100 * 3 + 10) / 20 = 15, so the ellipse is 30
		// wide.
		int i;
		int lobeWidth = (layout.timer.valueA * 3 + 10) / 20;
		int lobeHeight = layout.timer.bits / 2;
		// The first call passes a null list and uses only the returned count, which sizes selected
		// and history before the second call fills history.
		int circumference = MathUtil.ellipsePoints(2 * lobeWidth, 2 * lobeHeight, (ArrayList) null);
		//
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(circumference));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		// The loop shifts indices 0 to circumference / 4 - 1, and the same number of indices
		// starting at circumference * 3 / 4, right by timer.valueA - 2 * lobeWidth, which is 70
		// for a width of 100; the other points stay at the left. The bounds then shrink by
		// (timer.valueA + 10) / 20 horizontally, 5 for a width of 100, and by (3 * timer.bits +
		// 10) / 20 vertically.
		MathUtil.ellipsePoints(2 * lobeWidth, 2 * lobeHeight, layout.history);
		// Move the right half of the ellipse over to the right edge.
		for (i = 0; i < circumference / 4; i++)
		{
			((Point) layout.history.get(0 + i)).x += (layout.timer.valueA - (2 * lobeWidth));
			((Point) layout.history.get(0 + (circumference * 3 / 4) + i)).x += (layout.timer.valueA - (2 * lobeWidth));
		}
		//-----------------------------------------------------------------
		// Knock off the lobe widths from either side.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA + 10) / 20), -((layout.timer.bits * 3 + 10) / 20));
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for hexagon shape.
	//
	void buildHexagon(final LayoutCache layout)
	{
		// Six points; at 100 by 100 they are (20,0), (80,0), (99,50), (80,99), (20,99) and (0,50),
		// with the side points at timer.bits / 2. The bounds then shrink horizontally by the same
		// 20.
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 6));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, 0));
		layout.history.add(new Point((layout.timer.valueA * 8 + 4 + 1) / 10, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits / 2));
		layout.history.add(new Point((layout.timer.valueA * 8 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits / 2));
		//--------------------------------------------////---------------------
		// Adjust bounds for the pointed sides.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA * 2 + 4 + 1) / 10), 0);
	}
	//----------------------------------------------------------------
	// Compute the anchor point for the given connection site.
	void setAnchorPoint(int site, Point anchorPt)
	{
		// Uses this object's bounds field rather than a LayoutCache. angle comes from readAngle
		// with key 328, outerHeight - 1 and 2700, and the cases below use its result as a vertical
		// distance.
		int outerWidth = (bounds.right - bounds.left);
		int outerHeight = (bounds.bottom - bounds.top);
		int angle = this.readAngle(328, (outerHeight - 1), 2700);
		// Sites 0 to 3 give the top middle, the point at 1/8 width, the bottom middle and the
		// point at 7/8 width. The side sites sit halfway between angle and outerHeight, e.g. angle
		// 20 and outerHeight 100 give y = 60, while site 2 gives y = 79. Any other site leaves
		// anchorPt unchanged.
		switch (site)
		{
		case 0:
			anchorPt.x = (outerWidth / 2);
			anchorPt.y = 0;
			break;
		case 1:
			anchorPt.x = Evaluator.scale(outerWidth, 1, 8);
			anchorPt.y = ((angle + outerHeight) / 2);
			break;
		case 2:
			anchorPt.x = (outerWidth / 2);
			anchorPt.y = (outerHeight - 1 - angle);
			break;
		case 3:
			anchorPt.x = Evaluator.scale(outerWidth, 7, 8);
			anchorPt.y = ((angle + outerHeight) / 2);
			break;
		}
	}
	//----------------------------------------------------------------

    // ===== from CellFormat2.9.java =====
    /*
     * Every build method expects the cache's items, selected and history lists to start empty, because
     * history's capacity is read back from selected at index 0 and some later steps address history
     * points by absolute index.
     */


    /**
     * Writes a 28-point outline from two coordinate tables, scaled so that table value 200 maps to
     * the full width or height.
     */
    void buildCloudShape2(LayoutCache cache) {
        // Records one entry: items gets 3 and selected gets the point count, and that count is
        // then read back to size history. The add on selected must therefore come before the
        // get(0).
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(28);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // listTypes holds the x values and listLimit the y values; entries never assigned stay 0
        // because new int arrays are zero-filled, as with listLimit[0].
        int[] listTypes = new int[28];
        listTypes[0] = 136;
        listTypes[1] = 134;
        listTypes[2] = 165;
        listTypes[3] = 151;
        listTypes[4] = 200;
        listTypes[5] = 157;
        listTypes[6] = 168;
        listTypes[7] = 151;
        listTypes[8] = 174;
        listTypes[9] = 135;
        listTypes[10] = 138;
        listTypes[11] = 112;
        listTypes[12] = 106;
        listTypes[13] = 91;
        listTypes[14] = 80;
        listTypes[15] = 69;
        listTypes[16] = 45;
        listTypes[17] = 44;
        listTypes[18] = 12;
        listTypes[19] = 30;
        listTypes[21] = 35;
        listTypes[22] = 11;
        listTypes[23] = 50;
        listTypes[24] = 41;
        listTypes[25] = 79;
        listTypes[26] = 90;
        listTypes[27] = 106;
        int[] listLimit = new int[28];
        listLimit[1] = 53;
        listLimit[2] = 30;
        listLimit[3] = 60;
        listLimit[4] = 61;
        listLimit[5] = 87;
        listLimit[6] = 104;
        listLimit[7] = 113;
        listLimit[8] = 144;
        listLimit[9] = 132;
        listLimit[10] = 160;
        listLimit[11] = 147;
        listLimit[12] = 173;
        listLimit[13] = 160;
        listLimit[14] = 181;
        listLimit[15] = 168;
        listLimit[16] = 200;
        listLimit[17] = 169;
        listLimit[18] = 165;
        listLimit[19] = 141;
        listLimit[20] = 119;
        listLimit[21] = 107;
        listLimit[22] = 76;
        listLimit[23] = 72;
        listLimit[24] = 34;
        listLimit[25] = 59;
        listLimit[26] = 18;
        listLimit[27] = 40;
        // Adding 100 before dividing by 200 rounds to nearest instead of truncating. With valueA
        // 101, table x 136 gives (13736+100)/200 = 69, where plain 13736/200 would give 68.
        for (int i = 0; i < 28; ++i)
            cache.history.add(new Point((listTypes[i] * cache.timer.valueA + 100) / 200,
                              (listLimit[i] * cache.timer.bits + 100) / 200));

        // The left and top edges reuse scaled points 23 and 25, so this must run after the loop.
        // get(23) and get(25) count from the start of history, so they are only these points when
        // history began empty.
        cache.bounds.left += ((Point) cache.history.get(23)).x;
        cache.bounds.top += ((Point) cache.history.get(25)).y;
        // The right and bottom edges use the constants 65 and 53 in the same 200-unit scale with
        // the same rounding. With valueA 200, the right edge moves in by (13000+100)/200 = 65.
        cache.bounds.right -= (65 * cache.timer.valueA + 100) / 200;
        cache.bounds.bottom -= (53 * cache.timer.bits + 100) / 200;
    }

    /**
     * Handle indices below 8 go straight to placeCorner2 with the pointer position. Any other
     * index hands positionOnDial the current size of this object's bounds together with the
     * pointer.
     */
    void dragResize(int hitIndex, Point nowAt) {
        if (hitIndex < 8)
            placeCorner2(hitIndex, nowAt);
        else {
            // The size is measured from the bounds as they stand before the drag is applied;
            // bounds (10, 20, 110, 70) give width 100 and height 50.
            int widthNow = bounds.right - bounds.left;
            int heightNow = bounds.bottom - bounds.top;
            positionOnDial(widthNow, heightNow, nowAt);
        }
    }

    /**
     * Follows the same table-and-scale pattern as buildCloudShape2 with 11 points, then passes
     * negative thirds of each dimension to Evaluator.adjustRect.
     */
    void buildSmallShape(LayoutCache cache) {
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(11);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int[] listTypes = new int[11];
        listTypes[0] = 78;
        listTypes[1] = 119;
        listTypes[2] = 101;
        listTypes[3] = 153;
        listTypes[4] = 136;
        listTypes[5] = 200;
        listTypes[6] = 93;
        listTypes[7] = 113;
        listTypes[8] = 46;
        listTypes[9] = 70;
        int[] listLimit = new int[11];
        listLimit[1] = 56;
        listLimit[2] = 62;
        listLimit[3] = 110;
        listLimit[4] = 119;
        listLimit[5] = 200;
        listLimit[6] = 138;
        listLimit[7] = 128;
        listLimit[8] = 90;
        listLimit[9] = 77;
        listLimit[10] = 35;
        for (int i = 0; i < 11; ++i)
            cache.history.add(new Point((listTypes[i] * cache.timer.valueA + 100) / 200,
                                        (listLimit[i] * cache.timer.bits + 100) / 200));

        // (n*2+3)/6 is n/3 rounded to nearest. The minus binds before the division, but Java
        // division truncates toward zero, so the result equals the negated third: valueA 100 gives
        // -203/6 = -33, and valueA 101 gives -205/6 = -34.
        int shiftLeft = -(cache.timer.valueA * 2 + 3) / 6;
        int shiftUp = -(cache.timer.bits * 2 + 3) / 6;
        Evaluator.adjustRect(cache.bounds, shiftLeft, shiftUp);
    }

    int dragHandle = 0;

    /**
     * The outline is two arcs sharing one centre plus a closing point. Points are counted first,
     * so selected and history's capacity hold the exact total before anything is appended.
     */
    void buildArcShape2(LayoutCache cache) {
        // All four angles derive from one base angle. eastVert and rightHorz are fortieths of the
        // height and width (valueA 40 and bits 40 give 9.5 and 6.5). CurveMath.angle turns them
        // into rightBase, and the others are π+rightBase, 2π−rightBase and π−rightBase.
        double eastVert = (6 * cache.timer.bits + 20) / 40.0,
               rightHorz = (9 * cache.timer.valueA + 20) / 40.0,
               rightBase = MathUtil.angle(eastVert, rightHorz),
               leftBase = Math.PI + rightBase,
               leftAngle = 2.0 * Math.PI - rightBase,
               rightAngle = Math.PI - rightBase;
        // The centre is in fortieths with rounding: valueA 40 gives (880+20)/40 = 22, and bits 40
        // gives (800+20)/40 = 20.
        int centreHorz = (22 * cache.timer.valueA + 20) / 40,
            centreVert = (20 * cache.timer.bits + 20) / 40;
        // a null list only counts the points of the arc
        int leftNumOfPoints = MathUtil.arcPoints(centreHorz, centreVert,
                leftAngle, rightAngle, null);
        int rightNumOfPoints = MathUtil.arcPoints(centreHorz, centreVert,
                rightBase, leftBase, null);

        // Unlike the table builders, the count here is computed from the two arc counts plus one
        // for the final point.
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(leftNumOfPoints + rightNumOfPoints + 1);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // The first arc fills history from index 0 when history is empty, which is what lets the
        // loop below address it as indices 0 to leftNumOfPoints − 1.
        MathUtil.arcPoints(centreHorz, centreVert,
                leftAngle, rightAngle, cache.history);
        // Moves only the first arc's points right by valueA minus centreHorz, the same expression
        // recomputed. With valueA 40 that is 40 − 22 = 18 for each of those points.
        for (int i = 0; i < leftNumOfPoints; ++i) {
            ((Point) cache.history.get(i)).x +=
                    cache.timer.valueA - (22 * cache.timer.valueA + 20) / 40; }
        // The second arc is appended after the first and fills the rightNumOfPoints slots counted
        // above.
        MathUtil.arcPoints(centreHorz, centreVert,
                rightBase, leftBase, cache.history);
        // This single point supplies the +1 in the count stored in selected.
        cache.history.add(new Point(cache.timer.valueA / 2, cache.timer.bits - 1));
        // The edges move inward by rounded fractions: the top by a tenth ((bits+5)/10, so bits 40
        // gives 4), left and right by a quarter ((valueA+2)/4, so valueA 40 gives 10), and the
        // bottom by a third.
        cache.bounds.top += (cache.timer.bits + 5) / 10;
        cache.bounds.left += (cache.timer.valueA + 2) / 4;
        cache.bounds.right -= (cache.timer.valueA + 2) / 4;
        cache.bounds.bottom -= (cache.timer.bits * 2 + 3) / 6;
    }

    /**
     * Builds a 24-point outline from three readAngle results for keys 327 to 329, each given a
     * dimension and a number. Two of them are then cross-scaled through Evaluator.scale between
     * valueA and bits to give further offsets.
     */
    void buildFrameShape(LayoutCache cache) {
        int lipTopX = readAngle(327, cache.timer.valueA, 6480),
            lipRightX = readAngle(328, cache.timer.valueA, 8640),
            arouTopY = readAngle(329, cache.timer.bits, 4320),
            lipRightY = Evaluator.scale(cache.timer.valueA, arouTopY, cache.timer.bits),
            pane1RightXUsed = Evaluator.scale(cache.timer.bits, lipTopX, cache.timer.valueA),
            pane2RightXUsed = Evaluator.scale(cache.timer.bits, lipRightX, cache.timer.valueA);

        // selected gets 24, matching exactly the 24 adds that follow.
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(24);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // Points run from top centre down the right side to bottom centre and up the left side.
        // Right-side x values are valueA − 1 − offset and bottom-half y values are bits − 1 −
        // offset, so each half mirrors the other's offsets.
        cache.history.add(new Point(cache.timer.valueA / 2, 0));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipTopX, arouTopY));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightX, arouTopY));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightX, pane2RightXUsed));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightY, pane2RightXUsed));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightY, pane1RightXUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits / 2));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightY,
                cache.timer.bits - 1 - pane1RightXUsed));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightY,
                cache.timer.bits - 1 - pane2RightXUsed));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightX,
                cache.timer.bits - 1 - pane2RightXUsed));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipRightX,
                cache.timer.bits - 1 - arouTopY));
        cache.history.add(new Point(cache.timer.valueA - 1 - lipTopX,
                cache.timer.bits - 1 - arouTopY));
        cache.history.add(new Point(cache.timer.valueA / 2, cache.timer.bits - 1));
        cache.history.add(new Point(lipTopX, cache.timer.bits - 1 - arouTopY));
        cache.history.add(new Point(lipRightX, cache.timer.bits - 1 - arouTopY));
        cache.history.add(new Point(lipRightX, cache.timer.bits - 1 - pane2RightXUsed));
        cache.history.add(new Point(lipRightY, cache.timer.bits - 1 - pane2RightXUsed));
        cache.history.add(new Point(lipRightY, cache.timer.bits - 1 - pane1RightXUsed));
        cache.history.add(new Point(0, cache.timer.bits / 2));
        cache.history.add(new Point(lipRightY, pane1RightXUsed));
        cache.history.add(new Point(lipRightY, pane2RightXUsed));
        cache.history.add(new Point(lipRightX, pane2RightXUsed));
        cache.history.add(new Point(lipRightX, arouTopY));
        cache.history.add(new Point(lipTopX, arouTopY));
        // cache.bounds is adjusted by the negated x and y offsets used in the third and fourth
        // points.
        Evaluator.adjustRect(cache.bounds, - lipRightX, - pane2RightXUsed);
    }

    /**
     * Builds an 11-point outline whose only point at x 0 sits at mid-height.
     */
    void buildBottomRightTab(LayoutCache cache) {
        // adjust values are given in a 21600-unit space
        Object[] num = new Object[1];
        // findEntry fills num[0] only when it returns true, and otherwise the literal fallback is
        // used. The one-slot array is shared by all four keys, so each value must be taken
        // immediately after its own call, as these conditional expressions do.
        int tlx = findEntry(327, num) ?
                (Integer) num[0] : 7200,
            trx = findEntry(328, num) ?
                (Integer) num[0] : 5400,
            tty = findEntry(329, num) ?
                (Integer) num[0] : 3600,
            ttyTip = findEntry(330, num) ?
                (Integer) num[0] : 8100;

        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(11);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // Values are scaled against width − 1 and height − 1 with 21600 as the divisor. Pairs
        // built from n and 21600 − n, such as tlyUsed and tryUsed or tiyUsed and oiyUsed, place
        // points at matching distances from the top and bottom.
        int tlxUsed = Evaluator.scale(cache.timer.valueA - 1, tlx, 21600),
            trxUsed = Evaluator.scale(cache.timer.valueA - 1, tty, 21600),
            tlyUsed = Evaluator.scale(cache.timer.bits - 1, trx, 21600),
            tryUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - trx, 21600),
            tiyUsed = Evaluator.scale(cache.timer.bits - 1, ttyTip, 21600),
            oiyUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - ttyTip, 21600);
        // The outline starts at the bottom-right corner and ends at the top-right corner, so the
        // right edge closes the shape.
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits - 1));
        cache.history.add(new Point(tlxUsed, cache.timer.bits - 1));
        cache.history.add(new Point(tlxUsed, oiyUsed));
        cache.history.add(new Point(trxUsed, oiyUsed));
        cache.history.add(new Point(trxUsed, tryUsed));
        cache.history.add(new Point(0, cache.timer.bits / 2));
        cache.history.add(new Point(trxUsed, tlyUsed));
        cache.history.add(new Point(trxUsed, tiyUsed));
        cache.history.add(new Point(tlxUsed, tiyUsed));
        cache.history.add(new Point(tlxUsed, 0));
        cache.history.add(new Point(cache.timer.valueA - 1, 0));
        // Only the left edge moves, by tlxUsed, the x at which the outline meets the top and
        // bottom edges.
        cache.bounds.left += tlxUsed;
    }

    /**
     * Mirrors buildBottomRightTab: it has different fallbacks, its mid-height point is on the
     * right edge at valueA − 1, and it starts from the top-left corner.
     */
    void buildBottomLeftTab(LayoutCache cache) {
        Object[] num = new Object[1];
        int trx = findEntry(327, num) ?
                (Integer) num[0] : 14400,
            tty = findEntry(328, num) ?
                (Integer) num[0] : 5400,
            tlx = findEntry(329, num) ?
                (Integer) num[0] : 18000,
            ttyTip = findEntry(330, num) ?
                (Integer) num[0] : 8100;

        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(11);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int trxUsed = Evaluator.scale(cache.timer.valueA - 1, trx, 21600),
            tlxUsed = Evaluator.scale(cache.timer.valueA - 1, tlx, 21600),
            tlyUsed = Evaluator.scale(cache.timer.bits - 1, ttyTip, 21600),
            tryUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - ttyTip, 21600),
            tiyUsed = Evaluator.scale(cache.timer.bits - 1, tty, 21600),
            oiyUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - tty, 21600);
        cache.history.add(new Point(0, 0));
        cache.history.add(new Point(trxUsed, 0));
        cache.history.add(new Point(trxUsed, tlyUsed));
        cache.history.add(new Point(tlxUsed, tlyUsed));
        cache.history.add(new Point(tlxUsed, tiyUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits / 2));
        cache.history.add(new Point(tlxUsed, oiyUsed));
        cache.history.add(new Point(tlxUsed, tryUsed));
        cache.history.add(new Point(trxUsed, tryUsed));
        cache.history.add(new Point(trxUsed, cache.timer.bits - 1));
        cache.history.add(new Point(0, cache.timer.bits - 1));
        // The right edge is pulled in by the distance from trxUsed to the last column valueA − 1,
        // the part of the width outside the body's outer x.
        cache.bounds.right -= cache.timer.valueA - 1 - trxUsed;
    }

    /**
     * Uses the same tab scheme turned upright: the single apex is at top centre, x values are
     * scaled from valueA − 1 and y values from bits − 1.
     */
    void buildTopTab(LayoutCache cache) {
        Object[] num = new Object[1];
        int tlx = findEntry(327, num) ?
                (Integer) num[0] : 7200,
            trx = findEntry(328, num) ?
                (Integer) num[0] : 5400,
            tty = findEntry(329, num) ?
                (Integer) num[0] : 3600,
            ttyTip = findEntry(330, num) ?
                (Integer) num[0] : 8100;

        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(11);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // tryUsed and trxTipUsed use 21600 − n, so they mirror trxUsed and tlxUsed across the
        // vertical centre line.
        int tlyUsed = Evaluator.scale(cache.timer.bits - 1, tlx, 21600),
            trxUsed = Evaluator.scale(cache.timer.valueA - 1, trx, 21600),
            tryUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - trx, 21600),
            tiyUsed = Evaluator.scale(cache.timer.bits - 1, tty, 21600),
            tlxUsed = Evaluator.scale(cache.timer.valueA - 1, ttyTip, 21600),
            trxTipUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - ttyTip, 21600);
        cache.history.add(new Point(0, cache.timer.bits - 1));
        cache.history.add(new Point(0, tlyUsed));
        cache.history.add(new Point(tlxUsed, tlyUsed));
        cache.history.add(new Point(tlxUsed, tiyUsed));
        cache.history.add(new Point(trxUsed, tiyUsed));
        cache.history.add(new Point(cache.timer.valueA / 2, 0));
        cache.history.add(new Point(tryUsed, tiyUsed));
        cache.history.add(new Point(trxTipUsed, tiyUsed));
        cache.history.add(new Point(trxTipUsed, tlyUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, tlyUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits - 1));
        // The top edge moves down by tlyUsed, the y where the outline reaches both side edges.
        cache.bounds.top += tlyUsed;
    }

    /**
     * Flips buildTopTab vertically, with different fallbacks: it starts at the top-right corner,
     * its apex sits at bottom centre, and the tab body spans from y 0 down to tlyUsed.
     */
    void buildTopRightTab(LayoutCache cache) {
        Object[] num = new Object[1];
        int trx = findEntry(327, num) ?
                (Integer) num[0] : 14400,
            tty = findEntry(328, num) ?
                (Integer) num[0] : 5400,
            tlx = findEntry(329, num) ?
                (Integer) num[0] : 18000,
            ttyTip = findEntry(330, num) ?
                (Integer) num[0] : 8100;

        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(11);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int tlyUsed = Evaluator.scale(cache.timer.bits - 1, trx, 21600),
            trxUsed = Evaluator.scale(cache.timer.valueA - 1, tty, 21600),
            tryUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - tty, 21600),
            tiyUsed = Evaluator.scale(cache.timer.bits - 1, tlx, 21600),
            tlxUsed = Evaluator.scale(cache.timer.valueA - 1, ttyTip, 21600),
            trxTipUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - ttyTip, 21600);
        cache.history.add(new Point(cache.timer.valueA - 1, 0));
        cache.history.add(new Point(cache.timer.valueA - 1, tlyUsed));
        cache.history.add(new Point(trxTipUsed, tlyUsed));
        cache.history.add(new Point(trxTipUsed, tiyUsed));
        cache.history.add(new Point(tryUsed, tiyUsed));
        cache.history.add(new Point(cache.timer.valueA / 2, cache.timer.bits - 1));
        cache.history.add(new Point(trxUsed, tiyUsed));
        cache.history.add(new Point(tlxUsed, tiyUsed));
        cache.history.add(new Point(tlxUsed, tlyUsed));
        cache.history.add(new Point(0, tlyUsed));
        cache.history.add(new Point(0, 0));
        // The bottom edge is pulled up by the distance from tlyUsed to the last row bits − 1.
        cache.bounds.bottom -= cache.timer.bits - 1 - tlyUsed;
    }

    /**
     * Builds an 18-point outline with a point at mid-height on each side, x 0 and x valueA − 1.
     * Each of the four adjust values is scaled both as n and as 21600 − n, so the left half
     * mirrors the right.
     */
    void buildSideWave(LayoutCache cache) {
        Object[] num = new Object[1];
        int trx = findEntry(327, num) ?
                (Integer) num[0] : 5400,
            tty = findEntry(328, num) ?
                (Integer) num[0] : 5400,
            ttyTip = findEntry(329, num) ?
                (Integer) num[0] : 2700,
            trxTip = findEntry(330, num) ?
                (Integer) num[0] : 8100;

        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        // selected gets 18, matching the 18 adds below.
        cache.selected.add(18);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int trxUsed = Evaluator.scale(cache.timer.valueA - 1, trx, 21600),
            tlxUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - trx, 21600),
            trxTipUsed = Evaluator.scale(cache.timer.bits - 1, tty, 21600),
            tlxTipUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - tty, 21600),
            tryUsed = Evaluator.scale(cache.timer.valueA - 1, ttyTip, 21600),
            tlyUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - ttyTip, 21600),
            tryTipUsed = Evaluator.scale(cache.timer.bits - 1, trxTip, 21600),
            tlyTipUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - trxTip, 21600);
        // The outline starts at the top edge at trxUsed and ends at (trxUsed, tryTipUsed), just
        // before returning to the start.
        cache.history.add(new Point(trxUsed, 0));
        cache.history.add(new Point(tlxUsed, 0));
        cache.history.add(new Point(tlxUsed, tryTipUsed));
        cache.history.add(new Point(tlyUsed, tryTipUsed));
        cache.history.add(new Point(tlyUsed, trxTipUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, cache.timer.bits / 2));
        cache.history.add(new Point(tlyUsed, tlxTipUsed));
        cache.history.add(new Point(tlyUsed, tlyTipUsed));
        cache.history.add(new Point(tlxUsed, tlyTipUsed));
        cache.history.add(new Point(tlxUsed, cache.timer.bits - 1));
        cache.history.add(new Point(trxUsed, cache.timer.bits - 1));
        cache.history.add(new Point(trxUsed, tlyTipUsed));
        cache.history.add(new Point(tryUsed, tlyTipUsed));
        cache.history.add(new Point(tryUsed, tlxTipUsed));
        cache.history.add(new Point(0, cache.timer.bits / 2));
        cache.history.add(new Point(tryUsed, trxTipUsed));
        cache.history.add(new Point(tryUsed, tryTipUsed));
        cache.history.add(new Point(trxUsed, tryTipUsed));
        // Only a horizontal amount, −trxUsed, is passed to adjustRect; the vertical amount is 0.
        Evaluator.adjustRect(cache.bounds, -trxUsed, 0);
    }

    /**
     * Mirrors buildSideWave turned a quarter: the two middle points sit at top centre and bottom
     * centre. x pairs are scaled from valueA − 1, y pairs from bits − 1, and 21600 − n mirrors
     * each value.
     */
    void buildTopWave(LayoutCache cache) {
        Object[] num = new Object[1];
        int trx = findEntry(327, num) ?
                (Integer) num[0] : 5400,
            tty = findEntry(328, num) ?
                (Integer) num[0] : 5400,
            ttyTip = findEntry(329, num) ?
                (Integer) num[0] : 2700,
            trxTip = findEntry(330, num) ?
                (Integer) num[0] : 8100;

        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(3);
        cache.selected.add(18);
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int tryUsed = Evaluator.scale(cache.timer.bits - 1, trx, 21600),
            tlyUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - trx, 21600),
            trxUsed = Evaluator.scale(cache.timer.valueA - 1, tty, 21600),
            tlxUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - tty, 21600),
            truTipUsed = Evaluator.scale(cache.timer.bits - 1, ttyTip, 21600),
            bluTipUsed = Evaluator.scale(cache.timer.bits - 1, 21600 - ttyTip, 21600),
            trxTipUsed = Evaluator.scale(cache.timer.valueA - 1, trxTip, 21600),
            tlxTipUsed = Evaluator.scale(cache.timer.valueA - 1, 21600 - trxTip, 21600);
        // The outline starts on the left edge at tlyUsed and runs to the right edge before
        // returning along the bottom.
        cache.history.add(new Point(0, tlyUsed));
        cache.history.add(new Point(0, tryUsed));
        cache.history.add(new Point(trxTipUsed, tryUsed));
        cache.history.add(new Point(trxTipUsed, truTipUsed));
        cache.history.add(new Point(trxUsed, truTipUsed));
        cache.history.add(new Point(cache.timer.valueA / 2, 0));
        cache.history.add(new Point(tlxUsed, truTipUsed));
        cache.history.add(new Point(tlxTipUsed, truTipUsed));
        cache.history.add(new Point(tlxTipUsed, tryUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, tryUsed));
        cache.history.add(new Point(cache.timer.valueA - 1, tlyUsed));
        cache.history.add(new Point(tlxTipUsed, tlyUsed));
        cache.history.add(new Point(tlxTipUsed, bluTipUsed));
        cache.history.add(new Point(tlxUsed, bluTipUsed));
        cache.history.add(new Point(cache.timer.valueA / 2, cache.timer.bits - 1));
        cache.history.add(new Point(trxUsed, bluTipUsed));
        cache.history.add(new Point(trxTipUsed, bluTipUsed));
        cache.history.add(new Point(trxTipUsed, tlyUsed));
        // Only a vertical amount, −tryUsed, is passed to adjustRect; the horizontal amount is 0.
        Evaluator.adjustRect(cache.bounds, 0, -tryUsed);
    }


    // ===== from CellFormat2.10.java =====
    /*
     * Per-shape state that reset clears (three handle lists, two strings, items, anchor data),
     * together with the outline and point builders that read its properties.
     */

	String altText = null;
	// A chart object's chart, made as the Excel 5 to 97 readers read it.
	final CalcSettings chart = new CalcSettings();
	final ActiveTool frameDrawer = chart;

	// Adjust values are given in 1/21600 units of the shape's width or height.
	void buildBeveledFrame(LayoutCache layout) {
		// A one-slot out array: findEntry fills slot 0 when the property exists, and otherwise
		// each adjust falls back to its default of 5400, 8100, 2700 or 9450 out of 21600.
		Object[] angleProps = new Object[1];
		int s1 = findEntry(327, angleProps) ? (Integer) angleProps[0] : 5400;
		int s2 = findEntry(328, angleProps) ? (Integer) angleProps[0] : 8100;
		int s3 = findEntry(329, angleProps) ? (Integer) angleProps[0] : 2700;
		int s4 = findEntry(330, angleProps) ? (Integer) angleProps[0] : 9450;

		// One subpath of 32 points; the capacity hint for history is read back from
		// selected.get(0), which is the value just added only when selected was empty on entry.
		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(3);
		layout.selected.add(32);
		layout.history.ensureCapacity(layout.selected.get(0));

		// s1 places the central box, s2 the arrowhead sides, s3 the arrowhead base line and s4 the
		// shaft sides; with s1 = 5400, a quarter of 21600, and a width of 101, left comes out near
		// 25 and right near 75.
		int left = Evaluator.scale(layout.timer.valueA - 1, s1, 21600);
		int right = Evaluator.scale(layout.timer.valueA - 1, 21600 - s1, 21600);
		int top = Evaluator.scale(layout.timer.bits - 1, s1, 21600);
		int bottom = Evaluator.scale(layout.timer.bits - 1, 21600 - s1, 21600);
		int x2 = Evaluator.scale(layout.timer.valueA - 1, s2, 21600);
		int x3 = Evaluator.scale(layout.timer.valueA - 1, 21600 - s2, 21600);
		int y2 = Evaluator.scale(layout.timer.bits - 1, s2, 21600);
		int y3 = Evaluator.scale(layout.timer.bits - 1, 21600 - s2, 21600);
		int x4 = Evaluator.scale(layout.timer.valueA - 1, s3, 21600);
		int x5 = Evaluator.scale(layout.timer.valueA - 1, 21600 - s3, 21600);
		int y4 = Evaluator.scale(layout.timer.bits - 1, s3, 21600);
		int y5 = Evaluator.scale(layout.timer.bits - 1, 21600 - s3, 21600);
		int x6 = Evaluator.scale(layout.timer.valueA - 1, s4, 21600);
		int x7 = Evaluator.scale(layout.timer.valueA - 1, 21600 - s4, 21600);
		int y6 = Evaluator.scale(layout.timer.bits - 1, s4, 21600);
		int y7 = Evaluator.scale(layout.timer.bits - 1, 21600 - s4, 21600);

		// The outline starts at the box's top-left corner and runs across the top first. On each
		// side a shaft between x6 and x7 (or y6 and y7) meets the s3 line, widens to x2..x3 (or
		// y2..y3) and ends in a tip at that edge's midpoint. Exactly 32 points must be added to
		// match the count stored in selected.
		layout.history.add(new Point(left, top));
		layout.history.add(new Point(x6, top));
		layout.history.add(new Point(x6, y4));
		layout.history.add(new Point(x2, y4));
		layout.history.add(new Point(layout.timer.valueA / 2, 0));
		layout.history.add(new Point(x3, y4));
		layout.history.add(new Point(x7, y4));
		layout.history.add(new Point(x7, top));
		layout.history.add(new Point(right, top));
		layout.history.add(new Point(right, y6));
		layout.history.add(new Point(x5, y6));
		layout.history.add(new Point(x5, y2));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits / 2));
		layout.history.add(new Point(x5, y3));
		layout.history.add(new Point(x5, y7));
		layout.history.add(new Point(right, y7));
		layout.history.add(new Point(right, bottom));
		layout.history.add(new Point(x7, bottom));
		layout.history.add(new Point(x7, y5));
		layout.history.add(new Point(x3, y5));
		layout.history.add(new Point(layout.timer.valueA / 2, layout.timer.bits - 1));
		layout.history.add(new Point(x2, y5));
		layout.history.add(new Point(x6, y5));
		layout.history.add(new Point(x6, bottom));
		layout.history.add(new Point(left, bottom));
		layout.history.add(new Point(left, y7));
		layout.history.add(new Point(x4, y7));
		layout.history.add(new Point(x4, y3));
		layout.history.add(new Point(0, layout.timer.bits / 2));
		layout.history.add(new Point(x4, y2));
		layout.history.add(new Point(x4, y6));
		layout.history.add(new Point(left, y6));

		// Called with the central box's left and top offsets negated.
		Evaluator.adjustRect(layout.bounds, -left, -top);
	}

	void buildSquareFrame(LayoutCache layout) {
		// Property 327 is scaled against the shorter of width and height (default 2700), so all
		// four trapezoids share one depth.
		int insetRatio = readAngle(327, Math.min(layout.timer.valueA, layout.timer.bits), 2700);

		// Five subpaths of four points each, with codes 3, 3, 3, 5 and 6 in this order: the inner
		// rectangle, then the left, top, right and bottom trapezoids. The capacity sum is 20.
		layout.index = 5;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(3);
		layout.items.add(3);
		layout.items.add(3);
		layout.items.add(5);
		layout.items.add(6);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2) + layout.selected.get(3) + layout.selected.get(4));

		// Inner rectangle, inset on every side; far edges use width - 1 and height - 1 as the last
		// coordinate.
		layout.history.add(new Point(insetRatio, insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(insetRatio, layout.timer.bits - 1 - insetRatio));

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(insetRatio, insetRatio));
		layout.history.add(new Point(insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, insetRatio));
		layout.history.add(new Point(insetRatio, insetRatio));

		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, layout.timer.bits - 1 - insetRatio));

		layout.history.add(new Point(insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		// Both offsets are the same inset, the inner rectangle's top-left corner.
		Evaluator.adjustRect(layout.bounds, -insetRatio, -insetRatio);
	}

	void buildLeftFlap(LayoutCache layout) {
		// The arc spans width - 1; property 327 sets sigma against the full height, with a default
		// of 1620.
		int halfSweep = layout.timer.valueA - 1;
		int sigma = readAngle(327, layout.timer.bits, 1620);
		// First call only counts the arc points.
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		// Two subpaths of 2 * clockwise points each, with codes 2 and 1; the second holds a copy
		// of the first outline.
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 2);
		layout.selected.add(clockwise * 2);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		// This second call appends the points; the loops below address them from index 0, so
		// history must be empty here.
		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		// Flips the first clockwise points across the width and, vertically, within the band of
		// height sigma.
		for (int i = 0; i < clockwise; i++) {
			layout.history.get(i).x = layout.timer.valueA - 1 - layout.history.get(i).x;
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		// Mirror the arc vertically to close the outline.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		// Appends fresh Point copies of the whole first outline as the second subpath, so editing
		// one subpath's points never moves the other's.
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		// The left edge moves in by 30 percent of the width, rounded, and the top and bottom by a
		// fortieth of the height; for 100 by 100 that is 305 / 10 = 30 and 120 / 40 = 3.
		layout.bounds.left += ((layout.timer.valueA * 3) + 5) / 10;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	/**
	 * Same counts and steps as buildLeftFlap, except that the first arc keeps its x values and the
	 * right edge, not the left, is pulled in by 30 percent.
	 */
	void buildRightFlap(LayoutCache layout) {
		int halfSweep = layout.timer.valueA - 1;
		int sigma = readAngle(327, layout.timer.bits, 1620);
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 2);
		layout.selected.add(clockwise * 2);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		for (int i = 0; i < clockwise; i++) {
			// Only y is flipped here; x stays as arcPoints and adjustPoints left it.
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		layout.bounds.right -= ((layout.timer.valueA * 3) + 5) / 10;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	/**
	 * Derives four blocks of clockwise points from one arc, forming an outline of 4 * clockwise
	 * points, then copies that outline as a second subpath.
	 */
	void buildLeftArch(LayoutCache layout) {
		// The arc spans half the width and 2 * halfSweep is the mirror axis; for a width of 100,
		// halfSweep is 49 and the axis is 98.
		int halfSweep = (layout.timer.valueA - 1) / 2;
		int sigma = readAngle(327, layout.timer.bits - 1, 1620);
		// Property 328 sets the vertical offset of the two middle blocks, with a default of 10800.
		int arcExtent = readAngle(328, layout.timer.bits - 1, 10800);
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 4);
		layout.selected.add(clockwise * 4);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		for (int i = 0; i < clockwise; i++) {
			layout.history.get(i).x = (halfSweep * 2) - layout.history.get(i).x;
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		// Block two is the first block reversed, with x mirrored across the axis and y reflected
		// about arcExtent.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(clockwise - 1 - i).x, arcExtent - layout.history.get(clockwise - 1 - i).y));
		}
		// Block three reads the first block in forward order, mirrored in x and shifted down by
		// arcExtent.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(i).x, layout.history.get(i).y + arcExtent));
		}
		// Block four is the first block reversed and reflected to the bottom edge; every block
		// reads only indices 0..clockwise-1, so no block depends on another derived block.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		// The left edge moves in by 65 percent of the width, rounded: a width of 100 gives 1310 /
		// 20 = 65.
		layout.bounds.left += ((layout.timer.valueA * 13) + 10) / 20;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	/**
	 * Same as buildLeftArch, except that the first block keeps its x values and the right edge is
	 * narrowed by the 65 percent instead.
	 */
	void buildRightArch(LayoutCache layout) {
		int halfSweep = (layout.timer.valueA - 1) / 2;
		int sigma = readAngle(327, layout.timer.bits - 1, 1620);
		int arcExtent = readAngle(328, layout.timer.bits - 1, 10800);
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 4);
		layout.selected.add(clockwise * 4);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		for (int i = 0; i < clockwise; i++) {
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(clockwise - 1 - i).x, arcExtent - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(i).x, layout.history.get(i).y + arcExtent));
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		layout.bounds.right -= ((layout.timer.valueA * 13) + 10) / 20;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	void reset() {
		for (int i = 0; i < 3; i++) {
			// Clears only the handle lists, the two strings, items, frameDrawer and anchor.data;
			// size, kind and bounds keep their values.
			handles[i].reset();
		}
		label = null;
		altText = null;
		items.clear();
		if ((kind == 5) && (frameDrawer != null)) {
			frameDrawer.clearSeries();
		}
		anchor.data = null;
	}

	/**
	 * Property 4 selects which corner the triangle leaves out, and an absent property counts as 0.
	 * Case 0 skips bottom-left, 5898240 top-left, 11796480 top-right and the last case
	 * bottom-right. Any other value appends nothing, and far corners use endX - 1 and endY - 1.
	 */
	void addCornerTriangle(int endX, int endY, ArrayList list) {
		Object[] prop = new Object[1];
		switch (findEntry(4, prop) ? (Integer) prop[0] : 0) {
			case 0:
				list.add(new Point(0, 0));
				list.add(new Point(endX - 1, 0));
				list.add(new Point(endX - 1, endY - 1));
				break;
			case 5898240:
				list.add(new Point(endX - 1, 0));
				list.add(new Point(endX - 1, endY - 1));
				list.add(new Point(0, endY - 1));
				break;
			case 11796480:
				list.add(new Point(endX - 1, endY - 1));
				list.add(new Point(0, endY - 1));
				list.add(new Point(0, 0));
				break;
			case android.R.integer.config_shortAnimTime:
				list.add(new Point(0, endY - 1));
				list.add(new Point(0, 0));
				list.add(new Point(endX - 1, 0));
				break;
		}
	}

	/**
	 * Overwrites the Points already in pts, which must hold at least four non-null entries, with a
	 * three-segment stepped line; an unlisted property 4 value leaves them unchanged.
	 */
	void setCornerPoints2(int endX, int endY, Point[] pts) {
		Object[] prop = new Object[1];
		int cornerType = findEntry(4, prop) ? (Integer) prop[0] : 0;
		Object[] prop2 = new Object[1];
		// Property 327 places the step as a share of 21600, default 10800; with endX 101, the
		// case-0 step falls near x = 50.
		int adjustment = findEntry(327, prop2) ? (Integer) prop2[0] : 10800;
		switch (cornerType) {
			// Case 0 runs from top-left along the top to the step, down to the bottom, then on to
			// bottom-right. The other cases follow the same path turned to start at top-right,
			// bottom-right or bottom-left, with the step measured from that start corner.
			case 0:
				pts[0].x = 0;
				pts[0].y = 0;
				pts[1].x = Evaluator.scale(endX - 1, adjustment, 21600);
				pts[1].y = pts[0].y;
				pts[2].x = pts[1].x;
				pts[2].y = endY - 1;
				pts[3].x = endX - 1;
				pts[3].y = pts[2].y;
				break;
			case 5898240:
				pts[0].x = endX - 1;
				pts[0].y = 0;
				pts[1].x = pts[0].x;
				pts[1].y = Evaluator.scale(endY - 1, adjustment, 21600);
				pts[2].x = 0;
				pts[2].y = pts[1].y;
				pts[3].x = pts[2].x;
				pts[3].y = endY - 1;
				break;
			case 11796480:
				pts[0].x = endX - 1;
				pts[0].y = endY - 1;
				pts[1].x = endX - 1 - Evaluator.scale(endX - 1, adjustment, 21600);
				pts[1].y = pts[0].y;
				pts[2].x = pts[1].x;
				pts[2].y = 0;
				pts[3].x = 0;
				pts[3].y = pts[2].y;
				break;
			case android.R.integer.config_shortAnimTime:
				pts[0].x = 0;
				pts[0].y = endY - 1;
				pts[1].x = pts[0].x;
				pts[1].y = endY - 1 - Evaluator.scale(endY - 1, adjustment, 21600);
				pts[2].x = endX - 1;
				pts[2].y = pts[1].y;
				pts[3].x = pts[2].x;
				pts[3].y = 0;
				break;
		}
	}

	/**
	 * Sets pt to a point on the shape's edge, measured from bounds' own corner rather than from
	 * screen space; sides outside 0..3 leave pt unchanged.
	 */
	void setEdgePoint(int side, Point pt) {
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;
		// Property 327 places the top and bottom points along the width, with a default of 16200.
		int inset = readAngle(327, w - 1, 16200);
		switch (side) {
			case 0:
				// Sides 0 and 2 sit at the inset on the top and bottom edges, and sides 1 and 3 at
				// mid-height on the left and right; for example, h = 51 gives y = 25.
				pt.x = inset;
				pt.y = 0;
				break;
			case 1:
				pt.x = 0;
				pt.y = h / 2;
				break;
			case 2:
				pt.x = inset;
				pt.y = h - 1;
				break;
			case 3:
				pt.x = w - 1;
				pt.y = h / 2;
				break;
		}
	}

    // ===== from CellFormat2.11.java =====

    int angle=0;
    final SelectionPair lookup=new SelectionPair();
    int styleIndex=0;
    final WmfImage anchor=new WmfImage();
    int extra=0;
    /**
     * Bit field: drawLabel decodes bits under mask 0xe as horizontal and under mask 0x70 as
     * vertical alignment.
     */
    int alignment=0;

    /**
     * Makes two segments with the same point count, types 2 then 1. The second segment is a copy
     * of the first, made by the last loop. Point counting and point emitting are separate passes
     * over the same data, so any change to one switch must also go into the other.
     */
    void buildGlyphPath(final LayoutCache shapeBuffer)
    {
        short[] polyData=null;
        int inc=0;

        // findEntry fills slot 0 of the array and returns true when the property is present. The
        // mode defaults to 1 when it is missing.
        Object[] formulaObject=new Object[1];
        int ellipseFactor=1;
        if (findEntry(324, formulaObject))
            ellipseFactor=(Integer)formulaObject[0];

        // limitA and limitB are the divisors mulDiv uses to scale raw x and y values to width-1
        // and height-1.
        Object[] limitObject=new Object[1];
        int limitA=0;
        if (findEntry(322, limitObject))
            limitA=(Integer)limitObject[0];

        Object[] limitBObject=new Object[1];
        int limitB=0;
        if (findEntry(323, limitBObject))
            limitB=(Integer)limitBObject[0];

        // countData[0] is the vertex count, and the raw x,y pairs start at index 3.
        Object[] countObject=new Object[1];
        short[] countData=null;
        if (findEntry(325, countObject))
            countData=(short[])countObject[0];

        // First pass only counts points. Mode 0 is an open polyline and mode 1 adds a closing
        // point, so 3 vertices give inc 3 or 4. Modes 2 and 3 give no points. Mode 4 follows a
        // segment-code stream.
        switch (ellipseFactor)
        {
        case 0:
            inc=countData[0];
            break;
        case 1:
            inc=countData[0]+1;
            break;
        case 2:
            inc=0;
            break;
        case 3:
            inc=0;
            break;
        case 4:
            {
                Object[] polyObject=new Object[1];
                findEntry(326, polyObject);
                polyData=(short[])polyObject[0];
                int polyCount=0;
                // The start point counts as the first point. Code 1 adds one line point, and code
                // 3 adds every vertex still unused.
                inc=1;
                // the segment stream starts at index 5 and ends with -32768
                for (int polyIndex=5;polyData[polyIndex]!=-32768;polyIndex++)
                {
                    switch (polyData[polyIndex])
                    {
                    case 1:
                        inc++;
                        polyCount++;
                        break;
                    case 3:
                        inc+=countData[0]-polyCount-1;
                        polyCount+=countData[0]-polyCount-1;
                        break;
                    // A cubic curve uses the current point plus three more. flattenBezier with a
                    // null list only returns the flattened length, and 1 is taken off because the
                    // start point is already counted.
                    case 8193:
                        {
                            Point[] curveControls=new Point[4];
                            Evaluator.allocatePoints(curveControls);
                            curveControls[0].x=Evaluator.mulDiv(countData[polyCount*2+3+0], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[0].y=Evaluator.mulDiv(countData[polyCount*2+3+1], shapeBuffer.timer.bits-1, limitB);
                            curveControls[1].x=Evaluator.mulDiv(countData[polyCount*2+3+2], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[1].y=Evaluator.mulDiv(countData[polyCount*2+3+3], shapeBuffer.timer.bits-1, limitB);
                            curveControls[2].x=Evaluator.mulDiv(countData[polyCount*2+3+4], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[2].y=Evaluator.mulDiv(countData[polyCount*2+3+5], shapeBuffer.timer.bits-1, limitB);
                            curveControls[3].x=Evaluator.mulDiv(countData[polyCount*2+3+6], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[3].y=Evaluator.mulDiv(countData[polyCount*2+3+7], shapeBuffer.timer.bits-1, limitB);
                            inc+=Evaluator.flattenBezier(curveControls,0, (Point[])null)-1;
                            polyCount+=3;
                        }
                        break;
                    }
                }
            }
            break;
        }

        // Both segments get inc points, so history needs room for twice that.
        shapeBuffer.index=2;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(2);
        shapeBuffer.items.add(1);
        shapeBuffer.selected.add(inc);
        shapeBuffer.selected.add(inc);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0)+shapeBuffer.selected.get(1));
        switch (ellipseFactor)
        {
        // inc equals countData[0] here, so every vertex is scaled once.
        case 0:
            for (int i=0;i<inc;i++)
            {
                shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[i*2+3+0], shapeBuffer.timer.valueA-1, limitA), Evaluator.mulDiv(countData[i*2+3+1], shapeBuffer.timer.bits-1, limitB)));
            }
            break;
        case 1:
            {
                // Scales inc-1 vertices, then repeats the first point so the outline closes. With
                // 3 vertices the points are p0, p1, p2, p0.
                for (int i=0;i<inc-1;i++)
                {
                    shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[i*2+3+0], shapeBuffer.timer.valueA-1, limitA), Evaluator.mulDiv(countData[i*2+3+1], shapeBuffer.timer.bits-1, limitB)));
                }
                shapeBuffer.history.add(new Point(shapeBuffer.history.get(0)));
            }
            break;
        case 4:
            {
                int polyCount=0;
                int polyIndex=1;
                // The stream pass starts by emitting the point at pair index 0, which matches inc
                // starting at 1 in the counting pass.
                shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[3], shapeBuffer.timer.valueA-1, limitA), Evaluator.mulDiv(countData[4], shapeBuffer.timer.bits-1, limitB)));
                for (int streamIndex=5;polyData[streamIndex]!=-32768;streamIndex++)
                {
                    switch (polyData[streamIndex])
                    {
                    case 1:
                        // The next point is pair polyCount+1, at offset 3+polyCount*2+2, because
                        // polyCount indexes the current point and not the next one.
                        shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[3+polyCount*2+2], shapeBuffer.timer.valueA-1, limitA), Evaluator.mulDiv(countData[3+polyCount*2+3], shapeBuffer.timer.bits-1, limitB)));
                        polyIndex++;
                        polyCount++;
                        break;
                    case 3:
                        {
                            // Emits the remaining countData[0]-1-polyCount vertices in order,
                            // which matches what the counting pass added.
                            for (int countA=0;countA<countData[0]-1-polyCount;countA++)
                            {
                                shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[3+(polyCount+countA)*2+2], shapeBuffer.timer.valueA-1, limitA), Evaluator.mulDiv(countData[3+(polyCount+countA)*2+3], shapeBuffer.timer.bits-1, limitB)));
                            }
                        }
                        polyIndex+=countData[0]-polyCount-1;
                        polyCount+=countData[0]-polyCount-1;
                        break;
                    case 8193:
                        {
                            Point[] curveControls=new Point[4];
                            Evaluator.allocatePoints(curveControls);
                            curveControls[0].x=Evaluator.mulDiv(countData[polyCount*2+3+0], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[0].y=Evaluator.mulDiv(countData[polyCount*2+3+1], shapeBuffer.timer.bits-1, limitB);
                            curveControls[1].x=Evaluator.mulDiv(countData[polyCount*2+3+2], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[1].y=Evaluator.mulDiv(countData[polyCount*2+3+3], shapeBuffer.timer.bits-1, limitB);
                            curveControls[2].x=Evaluator.mulDiv(countData[polyCount*2+3+4], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[2].y=Evaluator.mulDiv(countData[polyCount*2+3+5], shapeBuffer.timer.bits-1, limitB);
                            curveControls[3].x=Evaluator.mulDiv(countData[polyCount*2+3+6], shapeBuffer.timer.valueA-1, limitA);
                            curveControls[3].y=Evaluator.mulDiv(countData[polyCount*2+3+7], shapeBuffer.timer.bits-1, limitB);
                            // appendBezier appends the curve including its start point. The start
                            // is already the last history entry, so it is removed first to avoid a
                            // duplicate. The total then matches the counting pass's flattened
                            // length minus 1.
                            shapeBuffer.history.remove(shapeBuffer.history.size()-1);
                            polyIndex+=Evaluator.appendBezier(curveControls,0, shapeBuffer.history)-1;
                            polyCount+=3;
                        }
                        break;
                    }
                }
            }
            break;
        }

        // Copies the first segment's points as new Point objects, so the two segments never share
        // instances and editing one does not move the other.
        for (int anchorIndex=0;anchorIndex<shapeBuffer.selected.get(0);anchorIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.history.get(anchorIndex)));
        }
    }

    /**
     * Draws the cell's highlight, then its label in the style colour and alignment. Cells narrower
     * than one pixel are skipped completely. An empty or null label still gets the highlight.
     */
    void drawLabel(final BoardPainter context, final Rect cellRect)
    {
        if (cellRect.right-cellRect.left<1)
            return;

        final boolean wasDown=pressState!=0;
        context.drawHighlight(cellRect, wasDown);

        if (null==label||label.length()<=0)
            return;

        // The text box is inset 3 pixels on each side. When pressed it moves down and right by 1
        // so the text follows the sunken face.
        final Rect cellBounds=new Rect();
        cellBounds.left=cellRect.left+3;
        cellBounds.top=cellRect.top+3;
        cellBounds.right=cellRect.right-3;
        cellBounds.bottom=cellRect.bottom-3;
        if (wasDown)
            cellBounds.offset(1,1);

        // The style comes from the current undo-stack entry. Its underlineBits value is used as an
        // index into that entry's columnWidths array to get the RGB value.
        final DocumentEntry record=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        int color=((FontStyle)record.formatsCache.get(styleIndex)).underlineBits;
        // 32767 marks "no colour"
        if (32767!=color)
            color=record.columnWidths[color];
        else
            color=0;
        // Forces full opacity. swapPaintColor returns the previous paint colour, and that colour
        // is put back after drawing so later painting is unaffected.
        color|=0xff000000;
        color=context.swapPaintColor(color);

        int hAlign=0;
        int vAlign=0;
        // Example: alignment 0x24 gives 0x24&0xe=4, so hAlign 2, and 0x24&0x70=32, so vAlign 1.
        // Codes not listed leave either value at 0.
        switch (alignment&0xe)
        {
        case 2:
            hAlign=1;
            break;
        case 4:
            hAlign=2;
            break;
        case 6:
            hAlign=3;
            break;
        case 8:
            hAlign=5;
            break;
        default:
            hAlign=0;
            break;
        }

        switch (alignment&0x70)
        {
        case 32:
            vAlign=1;
            break;
        case 48:
            vAlign=2;
            break;
        case 64:
            vAlign=3;
            break;
        }

        context.drawTextInRect(label, cellBounds, cellBounds, hAlign, vAlign);

        context.swapPaintColor(color);
    }

    void setSelected(final boolean setSelected)
    {
        // The two attribute values differ only in the bit of value 2.
        setAttribute(959, setSelected?655360:655362);
    }

    /**
     * While a drag handle moves, finds a drop target under the dragged corner and records it in
     * the owning range entry. On a hit it stores the corner-to-target offset in result, passes it
     * to setSnapOffsets and returns true. On a miss it clears the range slot and returns false.
     * Nothing happens while the open-documents list is empty.
     */
    boolean computeAttachPoint(final Point result)
    {
        int bottomOffset=0;
        if (Global.sOpenDocuments.size()>0)
        {
            final Point pinPoint=new Point();
            final DocumentEntry globalEntry=(DocumentEntry)Global.sUndoStack.get(
                Global.sUndoIndex);
            final ArrayList cellParent=((CellFormat)globalEntry
                .cells.get(globalEntry.activeIndex)).formula.wrapRanges;
            // Property 4 is the shape rotation. It defaults to 0 when absent.
            Object[] direcObject=new Object[1];
            int dir=0;
            int direc;
            if (findEntry(4, direcObject))
                direc=(Integer)direcObject[0];
            else
                direc=0;

            // rotation in 16.16 fixed-point degrees
            switch (direc)
            {
            // At 0 or 90 degrees handles above 3 use slot 1. At 180 or 270 degrees handles 3 and
            // below do. Any other angle keeps slot 0, and flag 0x80 swaps the choice.
            case 0:
            case 5898240:
                if (Global.sHelperO.handle>3)
                    dir=1;
                break;
            case 11796480:
            case 17694720:
                if (Global.sHelperO.handle<=3)
                    dir=1;
                break;
            }
            if (size.isBit80())
                dir=1-dir;

            // Handles 1, 3, 6 and 8 are the top-left, top-right, bottom-left and bottom-right
            // corners. Any other handle leaves pinPoint at (0,0).
            switch (Global.sHelperO.handle)
            {
            case 1:
                pinPoint.x=bounds.left;
                pinPoint.y=bounds.top;
                break;
            case 3:
                pinPoint.x=bounds.right;
                pinPoint.y=bounds.top;
                break;
            case 6:
                pinPoint.x=bounds.left;
                pinPoint.y=bounds.bottom;
                break;
            case 8:
                pinPoint.x=bounds.right;
                pinPoint.y=bounds.bottom;
                break;
            }

            // A negative result means no target lies under the pin point.
            final int dropTarget=Evaluator.findDropTarget(pinPoint);
            int formulaIndex;
            // Stops at the first range whose ownerId matches valueA.
            for (formulaIndex=0;formulaIndex<cellParent.size();formulaIndex++)
                if (((RangeInfo)cellParent.get(formulaIndex)).end==size.value)
                    break;
            if (dropTarget>=0)
            {
                ((RangeInfo)cellParent.get(formulaIndex)).startPair[dir]=((DropTarget)Global.sOpenDocuments.get(dropTarget)).startValue;
                ((RangeInfo)cellParent.get(formulaIndex)).endPair[dir]=((DropTarget)Global.sOpenDocuments.get(dropTarget)).endValue;
                int rightOffset;
                int topOffset;
                int leftOffset;
                // The offset runs from the dragged corner to the target position. Example: handle
                // 8, bounds right 100 and bottom 50, target at (104,47) give result (4,-3) and
                // setSnapOffsets(0,0,4,-3). The sides that are not dragged stay zero.
                switch (Global.sHelperO.handle)
                {
                case 1:
                    leftOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.left;
                    topOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.top;
                    result.x=leftOffset;
                    result.y=topOffset;
                    rightOffset=0;
                    break;
                case 3:
                    topOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.top;
                    rightOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.right;
                    result.x=rightOffset;
                    result.y=topOffset;
                    leftOffset=0;
                    break;
                case 6:
                    leftOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.left;
                    bottomOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.bottom;
                    result.x=leftOffset;
                    result.y=bottomOffset;
                    topOffset=0;
                    rightOffset=0;
                    break;
                case 8:
                    rightOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.right;
                    bottomOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.bottom;
                    result.x=rightOffset;
                    result.y=bottomOffset;
                    leftOffset=0;
                    topOffset=0;
                    break;
                default:
                    rightOffset=0;
                    topOffset=0;
                    leftOffset=0;
                    break;
                }
                Evaluator.setSnapOffsets(leftOffset, topOffset, rightOffset, bottomOffset);
                return true;
            }
            else
            {
                ((RangeInfo)cellParent.get(formulaIndex)).startPair[dir]=0;
                ((RangeInfo)cellParent.get(formulaIndex)).endPair[dir]=-1;
            }
        }
        // Also reached when the open-documents list is empty, and then no range is touched.
        return false;
    }

    /**
     * Builds a rounded outline from one quarter arc mirrored eight ways. Segment 0 has 8n points,
     * and segments 1 and 2 have 4n each, where n is the quarter-arc length. The radius comes from
     * property 327, limited by the smaller of width and height.
     */
    void buildGear(final LayoutCache shapeBuffer)
    {
        final int radius=readAngle(327, Math.min(shapeBuffer.timer.valueA, shapeBuffer.timer.bits), 1878);
        // Called with a null list, buildQuarterArc only returns the point count.
        final int toothCount=MathUtil.buildQuarterArc(radius, radius, (ArrayList)null);

        shapeBuffer.index=3;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(2);
        shapeBuffer.items.add(1);
        shapeBuffer.items.add(1);
        shapeBuffer.selected.add(toothCount*8);
        shapeBuffer.selected.add(toothCount*4);
        shapeBuffer.selected.add(toothCount*4);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0)+shapeBuffer.selected.get(1)+shapeBuffer.selected.get(2));

        // The arc is appended, reversed, then reflected in place with x to 2r-x and y to r-y. This
        // gives the first quarter that all the later loops mirror.
        MathUtil.buildQuarterArc(radius, radius, shapeBuffer.history);
        Evaluator.reversePoints(shapeBuffer.history, 0, toothCount);
        for (int toothIndex=0; toothIndex < toothCount; toothIndex++)
        {
            shapeBuffer.history.get(toothIndex).x=radius*2-shapeBuffer.history.get(toothIndex).x;
            shapeBuffer.history.get(toothIndex).y=radius-shapeBuffer.history.get(toothIndex).y;
        }
        for (int installIndex=0; installIndex < toothCount; installIndex++)
        {
            // Each of the seven loops adds n points reflected from the first n. Alternating
            // forward and reversed reads keeps the path moving in one direction around the
            // outline. The first segment therefore holds 8n points.
            shapeBuffer.history.add(new Point(radius*2-shapeBuffer.history.get(toothCount-1-installIndex).x, shapeBuffer.timer.bits/2-shapeBuffer.history.get(toothCount-1-installIndex).y));
        }
        for (int poolIndex=0; poolIndex < toothCount; poolIndex++)
        {
            shapeBuffer.history.add(new Point(radius*2-shapeBuffer.history.get(poolIndex).x, shapeBuffer.timer.bits/2+shapeBuffer.history.get(poolIndex).y));
        }
        for (int pairIndex=0; pairIndex < toothCount; pairIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.history.get(toothCount-1-pairIndex).x, shapeBuffer.timer.bits-1-shapeBuffer.history.get(toothCount-1-pairIndex).y));
        }
        for (int diagIndex=0; diagIndex < toothCount; diagIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1-shapeBuffer.history.get(diagIndex).x, shapeBuffer.timer.bits-1-shapeBuffer.history.get(diagIndex).y));
        }
        for (int mirrorIndex=0; mirrorIndex < toothCount; mirrorIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1-radius*2+shapeBuffer.history.get(toothCount-1-mirrorIndex).x, shapeBuffer.timer.bits/2+shapeBuffer.history.get(toothCount-1-mirrorIndex).y));
        }
        for (int complexIndex=0; complexIndex < toothCount; complexIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1-radius*2+shapeBuffer.history.get(complexIndex).x, shapeBuffer.timer.bits/2-shapeBuffer.history.get(complexIndex).y));
        }
        for (int realIndex=0; realIndex < toothCount; realIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1-shapeBuffer.history.get(toothCount-1-realIndex).x, shapeBuffer.history.get(toothCount-1-realIndex).y));
        }
        // Copies all 8n points of segment 0. The copy fills segments 1 and 2 exactly, since 4n
        // plus 4n is 8n.
        for (int fullIndex=0; fullIndex < shapeBuffer.selected.get(0); fullIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.history.get(fullIndex)));
        }

        // deltaD is the radius over √2, rounded. Example: radius 10 gives 7, so the bounds are
        // inset by -17 horizontally and -7 vertically.
        final int deltaD=(int)(radius/Math.sqrt(2)+0.5);
        Evaluator.insetRect(shapeBuffer.bounds, -radius-deltaD, -deltaD);
    }

    /**
     * Builds a single 8-point segment of type 3 that alternates between an outer ellipse filling
     * the cell and a smaller inner ellipse. Property 327 sets a, the horizontal gap between them.
     */
    void buildArc(final LayoutCache shapeBuffer)
    {
        final int a=readAngle(327, shapeBuffer.timer.valueA-1, 90*90);
        // The inner ellipse is 2a narrower and keeps the cell's aspect ratio. Example: width 100,
        // height 50, a 20 give x 60 and y 30.
        final int x=shapeBuffer.timer.valueA-2*a;
        final int y= Evaluator.mulDiv(shapeBuffer.timer.bits, x, shapeBuffer.timer.valueA);

        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(8);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));

        // The angle set is 0, the ellipse angle from height and width, π/2, and π minus that
        // angle, then all four again plus π. The single-pass loop fills slot 3.
        final double arcSpawnY=MathUtil.ellipseAngle(shapeBuffer.timer.bits,shapeBuffer.timer.valueA);
        final double arcSpawnZ=Math.PI/2.0;
        double[] pie=new double[8];
        pie[0]=0;
        pie[1]=arcSpawnY;
        pie[2]=arcSpawnZ;
        for (int pastIndex=3;pastIndex<=3;pastIndex++)
        {
            pie[pastIndex]=Math.PI-pie[4-pastIndex];
        }
        for (int moonIndex=0;moonIndex<4;moonIndex++)
        {
            pie[4+moonIndex]=Math.PI+pie[moonIndex];
        }
        // even points lie on the outer ellipse, odd points on the inner one
        for (int mid=0;mid<8;mid++)
        {
            final Point po=new Point();
            if (0==(mid&1))
                MathUtil.ellipsePoint(shapeBuffer.timer.valueA, shapeBuffer.timer.bits,pie[mid],po);
            else
            {
                MathUtil.ellipsePoint(x, y,pie[mid],po);
                // Centres the inner ellipse in the cell. In the example the offset is (100-60)/2 =
                // 20 horizontally.
                po.x+=(shapeBuffer.timer.valueA-x)/2;
                po.y+=(shapeBuffer.timer.bits-y)/2;
            }
            shapeBuffer.history.add(po);
        }

        // The bounds are pulled in by a plus a rounded fraction of x horizontally. Vertically they
        // are pulled in by a scaled to height plus a fraction of 2y.
        Evaluator.insetRect(shapeBuffer.bounds, -a + (int) (-x * 0.14644660940672624 + 0.5),
            -Evaluator.mulDiv(shapeBuffer.timer.bits,a,shapeBuffer.timer.valueA)
                + (int) (2 * y * -0.14644660940672624 + 0.5));
    }

    /**
     * Builds one closed type-3 segment: a top edge made of two copies of a cubic wave, and a
     * bottom edge that is the same wave moved down and walked back. Property 327 gives the
     * amplitude a. Property 328, on a 0..21600 scale, shifts the bottom edge against the top.
     */
    void buildWave(final LayoutCache shapeBuffer)
    {
        final int a=readAngle(327,shapeBuffer.timer.bits-1, 15*90);

        int x;
        int y;
        int z;
        Object[] pinObject=new Object[1];
        if (findEntry(328, pinObject))
        {
            x=(Integer)pinObject[0];
            // At or below 10800 the top edge starts y pixels in and the bottom starts at 0. Above
            // that, the bottom edge starts x pixels in. Example: width 101 and value 5400 give
            // mulDiv 25, y=(50-25)*2=50, z=100, x=0.
            if (x<=10800)
            {
                y=(shapeBuffer.timer.valueA/2- Evaluator.mulDiv(shapeBuffer.timer.valueA-1,x,21600))*2;
                z=shapeBuffer.timer.valueA-1;
                x=0;
            }
            else
            {
                y=0;
                z=shapeBuffer.timer.valueA-1-(Evaluator.mulDiv(shapeBuffer.timer.valueA-1,x,21600)-shapeBuffer.timer.valueA/2)*2;
                x=shapeBuffer.timer.valueA-1-z;
            }
        }
        else
        {
            y=0;
            z=shapeBuffer.timer.valueA-1;
            x=0;
        }

        // Each wave copy gets count points. In the example count is (100-50+1)/2=25. The
        // expression below reduces to count*4.
        final int count=(z-y+1)/2;
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(count*2+y-1-y+1+(count*2+x-1-x+1));
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        for (int topIndex=0;topIndex<count;topIndex++)
        {
            // pct runs from -1 to 1. The cubic pct*(pct²-1) is zero at both ends and at the
            // middle, so y starts and ends at a.
            double pct=(double)topIndex/(count-1);
            pct=pct*2.0-1.0;
            shapeBuffer.history.add(new Point(y+topIndex,a-(int)((pct *(pct *pct-1)/0.3855 *a)+0.5)));
        }
        for (int bottomIndex=0;bottomIndex<count;bottomIndex++)
        {
            // The second copy repeats the first copy's heights, starting count pixels to the
            // right.
            shapeBuffer.history.add(new Point(y+count+bottomIndex, shapeBuffer.history.get(bottomIndex).y));
        }
        for (int fullDownIndex=0;fullDownIndex<count;fullDownIndex++)
        {
            // Walks back from x+2*count, reading heights from index count downwards. Each height
            // is moved down by height-1-2a, so the wave's baseline a ends up at height-1-a.
            shapeBuffer.history.add(new Point(x+count+count-fullDownIndex, shapeBuffer.history.get(count-fullDownIndex).y+shapeBuffer.timer.bits-1-2*a));
        }
        for (int fullUpIndex=0;fullUpIndex<count;fullUpIndex++)
        {
            shapeBuffer.history.add(new Point(x+(count-fullUpIndex), shapeBuffer.history.get(count-fullUpIndex).y+shapeBuffer.timer.bits-1-2*a));
        }

        // One of x and y is always zero here, so x+y is the single horizontal shift.
        Evaluator.insetRect(shapeBuffer.bounds,-(x+y),-a);
    }

    /**
     * Builds a 4-point quadrilateral whose top-left corner is lowered to 20% of the height,
     * rounded. Example: height 50 gives (100+5)/10 = 10. The bounds top moves down by the same
     * amount.
     */
    void buildTab(final LayoutCache shapeBuffer)
    {
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(4);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        shapeBuffer.history.add(new Point(0, (shapeBuffer.timer.bits*2+5)/10));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1, 0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1, shapeBuffer.timer.bits-1));
        shapeBuffer.history.add(new Point(0, shapeBuffer.timer.bits-1));

        shapeBuffer.bounds.top+=(shapeBuffer.timer.bits*2+5)/10;
    }

    /**
     * Builds a trapezoid whose bottom corners sit at 80% and 20% of the width. The bounds inset
     * works out to -((w*2+5)/10) because integer division truncates toward zero. Example: width
     * 100 gives -205/10 = -20.
     */
    void buildTrapezoid2(final LayoutCache shapeBuffer)
    {
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(4);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        shapeBuffer.history.add(new Point(0,0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1,0));
        shapeBuffer.history.add(new Point((shapeBuffer.timer.valueA*8+5)/10,shapeBuffer.timer.bits-1));
        shapeBuffer.history.add(new Point((shapeBuffer.timer.valueA*2+5)/10,shapeBuffer.timer.bits-1));

        Evaluator.insetRect(shapeBuffer.bounds, -(shapeBuffer.timer.valueA * 2 + 5) / 10, 0);
    }

    /**
     * Builds a 5-point outline from a rectangle with its top-left corner cut between 20% of the
     * width on the top edge and 20% of the height on the left edge. Only the bounds top moves, by
     * the height share.
     */
    void buildPentagon(final LayoutCache shapeBuffer)
    {
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(5);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        shapeBuffer.history.add(new Point((shapeBuffer.timer.valueA*2+5)/10,0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1,0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.valueA-1,shapeBuffer.timer.bits-1));
        shapeBuffer.history.add(new Point(0,shapeBuffer.timer.bits-1));
        shapeBuffer.history.add(new Point(0,(shapeBuffer.timer.bits*2+5)/10));

        shapeBuffer.bounds.top+=(shapeBuffer.timer.bits*2+5)/10;
    }

    // ===== from CellFormat2.12.java =====
    /*
     * Holds no per-call state of its own: each builder writes only into the LayoutState it is given,
     * so one instance can serve any number of shapes as long as each call gets its own LayoutState.
     */

    final ShapeWorkspace workspace = new ShapeWorkspace();

    /**
     * Builds two stacked copies of a wave curve made from a small ellipse, so history ends with
     * 2*nArc1 points, the count recorded in selected.
     */
    void buildWave2(LayoutCache state) {
        // With valueA=100 and bits=40: iDist=25 and iAmp=(40+5)/10=4, so the ellipse below is 50
        // wide and 8 high.
        int iDist = state.timer.valueA/4;
        int iAmp = (state.timer.bits+5)/10;
        // The first call only yields the count, which sizes selected and history before any point
        // is added.
        int nArc1 = MathUtil.fillArc(iDist*2, iAmp*2, (ArrayList) null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // Reserved as twice the arc count because the loop below duplicates every point of the
        // first wave.
        state.selected.add(nArc1*2);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        MathUtil.fillArc(iDist*2, iAmp*2, state.history);
        // Moves the first half of the ellipse points right by half the x extent (50 in the
        // example) before shiftPoints regroups the halves.
        for(int i = 0; i < nArc1/2; ++i)
            ((Point) state.history.get(i)).x += state.timer.valueA/2;
        // Must run before duplication so the copy inherits the rearranged order.
        Evaluator.shiftPoints(state.history, nArc1/2, nArc1/2);
        // duplicate the wave, then move the copy down
        for(int i = 0; i < nArc1; ++i) {
            Point p = new Point((Point) state.history.get(i));
            state.history.add(p);
        }
        // Applies the same shift to the appended copy, whose points start at index nArc1.
        Evaluator.shiftPoints(state.history, nArc1, nArc1);
        // Drops the copy by (bits*16+10)/20, so bits=40 moves it 32 down.
        for(int i = 0; i < nArc1; ++i)
            ((Point) state.history.get(nArc1+i)).y += (state.timer.bits*16+10)/20;
        // Trims top and bottom by (bits*2+5)/10, which is 8 for bits=40, to keep text clear of the
        // wave.
        state.bounds.top += (state.timer.bits*2+5)/10;
        state.bounds.bottom -= (state.timer.bits*2+5)/10;
    }

    /**
     * Emits three paths: the full ellipse, then two 2-point segments through the ellipse centre,
     * each joining a point on the rim with the point half a turn (pi) further round.
     */
    void buildCircleArcs(LayoutCache state) {
        int nArc1, nArc2, nArc3;
        double aSpan1, aSpan2;
        Point p1;
        state.index = 3;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.items.add(1);
        // Sized from the null call; nArc2 and nArc3 are fixed at two endpoints each, so capacity
        // is nArc1+4.
        nArc1 = MathUtil.fillArc(state.timer.valueA, state.timer.bits, (ArrayList) null);
        nArc2 = 2;
        nArc3 = 2;
        state.selected.add(nArc1);
        state.selected.add(nArc2);
        state.selected.add(nArc3);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1)+(Integer) state.selected.get(2));
        // Half a turn, so for each segment i=0 and i=1 land on opposite sides of the ellipse.
        aSpan2 = 3.141592653589793;
        MathUtil.fillArc(state.timer.valueA, state.timer.bits, state.history);
        for(int i = 0; i < nArc2; ++i) {
            p1 = new Point();
            // The first segment uses the angle of (bits/2, valueA/2), and the second negates the x
            // component, which mirrors the segment across the vertical axis.
            aSpan1 = MathUtil.angleOf(state.timer.bits/2, state.timer.valueA/2);
            MathUtil.pointOnArc(state.timer.valueA, state.timer.bits,
                    aSpan1+i*aSpan2, p1);
            state.history.add(p1);
        }
        for(int i = 0; i < nArc3; ++i) {
            p1 = new Point();
            aSpan1 = MathUtil.angleOf(state.timer.bits/2, -state.timer.valueA/2);
            MathUtil.pointOnArc(state.timer.valueA, state.timer.bits,
                    aSpan1+i*aSpan2, p1);
            state.history.add(p1);
        }
        // 0.14644660940672624 equals (1-1/sqrt(2))/2, the fraction of a side cut off when a
        // 45-degree rectangle is inscribed in an ellipse; for valueA=100 the x offset is
        // (int)(-14.64+0.5)=-14.
        Evaluator.offsetBounds(state.bounds,
                (int)(-0.14644660940672624*state.timer.valueA+0.5),
                (int)(-0.14644660940672624*state.timer.bits+0.5));
    }

    /**
     * Same three-path layout as buildCircleArcs, but the two extra segments are the horizontal and
     * vertical diameters, so no angle math is needed.
     */
    void buildCross(LayoutCache state) {
        int nArc1, nArc2, nArc3;
        state.index = 3;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.items.add(1);
        nArc1 = MathUtil.fillArc(state.timer.valueA, state.timer.bits, (ArrayList) null);
        nArc2 = 2;
        nArc3 = 2;
        state.selected.add(nArc1);
        state.selected.add(nArc2);
        state.selected.add(nArc3);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1)+(Integer) state.selected.get(2));
        MathUtil.fillArc(state.timer.valueA, state.timer.bits, state.history);
        // Horizontal diameter at mid-height, from x=0 to x=valueA; the vertical one follows from
        // y=0 to y=bits.
        state.history.add(new Point(0, state.timer.bits/2));
        state.history.add(new Point(state.timer.valueA, state.timer.bits/2));
        state.history.add(new Point(state.timer.valueA/2, 0));
        state.history.add(new Point(state.timer.valueA/2, state.timer.bits));
        // Uses the same inscribed-rectangle factor as the circle shapes so text stays inside the
        // ellipse.
        Evaluator.offsetBounds(state.bounds,
                (int)(state.timer.valueA*-0.14644660940672624+0.5),
                (int)(state.timer.bits*-0.14644660940672624+0.5));
    }

    /**
     * Emits one 4-point path from the corners, with the far edges at extent-1 so points stay
     * inside a valueA by bits grid.
     */
    void buildFrame(LayoutCache state) {
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(4);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        // Points are added in the order top-left, top-right, bottom-left, bottom-right, and that
        // order is what history holds.
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        state.history.add(new Point(0, state.timer.bits-1));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits-1));
        // Integer division of negatives truncates toward zero, so valueA=10 gives -10/4=-2.
        Evaluator.offsetBounds(state.bounds, -state.timer.valueA/4, -state.timer.bits/4);
    }


    /**
     * Emits a 4-point diamond through the edge midpoints, then a separate 2-point horizontal line
     * at mid-height.
     */
    void buildDiamond(LayoutCache state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.selected.add(4);
        state.selected.add(2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        state.history.add(new Point(state.timer.valueA/2, 0));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits/2));
        state.history.add(new Point(state.timer.valueA/2, state.timer.bits-1));
        state.history.add(new Point(0, state.timer.bits/2));
        // This second path spans x=0 to x=valueA, one past the diamond's right vertex at valueA-1.
        state.history.add(new Point(0, state.timer.bits/2));
        state.history.add(new Point(state.timer.valueA, state.timer.bits/2));
        // Offsets by a quarter of each extent, rounded: valueA=100 gives -(102)/4=-25.
        Evaluator.offsetBounds(state.bounds,
                -(state.timer.valueA+2)/4, -(state.timer.bits+2)/4);
    }

    /**
     * Emits one triangle with its apex at top centre and base along the bottom row.
     */
    void buildTriangle(LayoutCache state) {
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(3);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        state.history.add(new Point(state.timer.valueA/2, 0));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits-1));
        state.history.add(new Point(0, state.timer.bits-1));
        // Narrowing by (valueA+2)/4 on each side and dropping the top by half the height keeps
        // text in the wide lower part; valueA=100, bits=40 moves left +25, right -25 and top +20.
        state.bounds.left += (state.timer.valueA+2)/4;
        state.bounds.top += state.timer.bits/2;
        state.bounds.right -= (state.timer.valueA+2)/4;
    }

    /**
     * Mirror of buildTriangle: the base runs along the top and the apex sits at bottom centre, so
     * the bottom edge moves up instead of the top moving down.
     */
    void buildTrapezoid3(LayoutCache state) {
        int hDelta = (state.timer.valueA+2)/4;
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(3);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        state.history.add(new Point(
                state.timer.valueA/2, state.timer.bits-1));
        state.bounds.left += hDelta;
        state.bounds.right -= hDelta;
        // Halves the usable height from below, where the shape narrows to a point.
        state.bounds.bottom -= state.timer.bits/2;
    }

    /**
     * Builds one path from a narrow ellipse whose two outer quarters are reflected to the
     * right-hand end, joining two curved caps into one outline.
     */
    void buildCan(LayoutCache state) {
        // Cap width is about a sixth of the x extent, rounded: valueA=100 gives iDist=17 and a
        // 34-wide ellipse.
        int iDist = (state.timer.valueA+3)/6;
        int iAmp = state.timer.bits/2;
        int nArc = MathUtil.fillArc(iDist*2, iAmp*2, (ArrayList) null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(nArc);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        // The loop below reflects quarters 0 and 3 with x -> valueA-1+iDist-x; with valueA=100 and
        // iDist=17 a point at x=17 lands at x=99, the last column. It relies on nArc being a
        // multiple of four for the quarters to line up.
        MathUtil.fillArc(iDist*2, iAmp*2, state.history);
        // mirror the right-hand quarters of the ellipse over to the far side
        for(int i = 0; i < nArc/4; ++i) {
            ((Point) state.history.get(i)).x =
                    state.timer.valueA-1+iDist-((Point) state.history.get(i)).x;
            ((Point) state.history.get(nArc*3/4+i)).x =
                    state.timer.valueA-1+iDist-((Point) state.history.get(nArc*3/4+i)).x;
        }
        // Moves bounds in by the same cap width used for iDist, so text does not overlap the
        // curved ends.
        Evaluator.offsetBounds(state.bounds, -(state.timer.valueA+3)/6, 0);
    }

    /**
     * Emits one path: an elliptical arc of three quarters of a turn, closed by two extra points
     * near the right edge.
     */
    void buildPie(LayoutCache state) {
        double aStart, aSweep;
        int nArc;
        // The start angle comes from (-bits/2, valueA/2); 4.71238898038469 is 3*pi/2, the sweep.
        aStart = MathUtil.angleOf(-state.timer.bits/2,state.timer.valueA/2);
        aSweep = 4.71238898038469;
        nArc = MathUtil.fillArcSpan(state.timer.valueA, state.timer.bits,
                aStart, aSweep, null);

        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // Two more points than the arc count, matching the two closing points added after the arc.
        state.selected.add(nArc+2);
        state.history.ensureCapacity((Integer) state.selected.get(0));

        MathUtil.fillArcSpan(state.timer.valueA, state.timer.bits,
                aStart, aSweep, state.history);
        // The closing x is 29/30 of the width, rounded: valueA=100 gives (2900+15)/30=97. The
        // points reuse the y of the last and then the first arc point, so the path returns to
        // where the arc began.
        state.history.add(new Point((state.timer.valueA*29+15)/30, ((Point) state.history.get(nArc-1)).y));
        state.history.add(new Point((state.timer.valueA*29+15)/30, ((Point) state.history.get(0)).y));

        Evaluator.offsetBounds(state.bounds,
                (int)(state.timer.valueA*-0.14644660940672624+0.5),
                (int)(state.timer.bits*-0.14644660940672624+0.5));
    }

    /**
     * Emits two paths: a squat ellipse whose lower half is moved to the bottom edge, and a copy of
     * that lower half left in place.
     */
    void buildFoldedCorner(LayoutCache state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        // dy is the value clampRange returns for bits with limits 10 and 64; the ellipse is dy2
        // high.
        int dy = Evaluator.clampRange(state.timer.bits, 10, 64);
        int dy2 = dy*2;
        state.selected.add(MathUtil.fillArc(state.timer.valueA, dy2, (ArrayList) null));
        // The second path has half the ellipse count because it holds only the copied lower half.
        state.selected.add(((Integer) state.selected.get(0))/2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        MathUtil.fillArc(state.timer.valueA, dy2, state.history);
        // copy the lower half of the ellipse, then move the original lower half to the bottom edge
        for(int i = 0; i < ((Integer) state.selected.get(0))/2; ++i) {
            // The copy must be taken before the y shift on the next statement, otherwise the
            // second path would hold already moved points. Moving by bits-dy2 puts the half at the
            // bottom: bits=100, dy=50 moves it 0.
            state.history.add(new Point((Point) state.history.get(((Integer) state.selected.get(0))/2+i)));
            ((Point) state.history.get(((Integer) state.selected.get(0))/2+i)).y += state.timer.bits-dy2;
        }
        // Keeps text below the top cap (dy2) and above part of the bottom curve (dy).
        state.bounds.top += dy2;
        state.bounds.bottom -= dy;
    }

    /**
     * Emits two paths from a narrow ellipse: the full outline with its quarters 0 and 3 moved to
     * the right edge, and a copy of the untouched middle half moved there too.
     */
    void buildBevel(LayoutCache state) {
        int dx = Evaluator.clampRange(state.timer.valueA, 2, 12);
        int iAmp = state.timer.bits/2;
        int nArc = MathUtil.fillArc(dx*2, iAmp*2, (ArrayList) null);
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.selected.add(nArc);
        state.selected.add(nArc/2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        MathUtil.fillArc(dx*2, iAmp*2, state.history);
        // Adds valueA-dx*2 to the first and last quarters; valueA=100 and dx=12 shift them 76
        // right.
        for(int i = 0; i < nArc/4; ++i) {
            ((Point) state.history.get(i)).x +=
                    state.timer.valueA-dx*2;
            ((Point) state.history.get(nArc*3/4+i)).x +=
                    state.timer.valueA-dx*2;
        }
        // Reads indices nArc/4 through 3*nArc/4-1, which the previous loop left unmoved, so these
        // copies get exactly one shift.
        for(int i = 0; i < nArc/2; ++i)
            state.history.add(new Point(state.timer.valueA-dx*2+((Point) state.history.get(nArc/4+i)).x,
                    ((Point) state.history.get(nArc/4+i)).y));
        // The right edge loses twice as much as the left because two arc halves sit on that side.
        state.bounds.left += dx;
        state.bounds.right -= dx*2;
    }

    /**
     * Builds one path: a quarter-turn arc (start 3*pi/2, sweep pi/2) moved to the right, then
     * three points that draw a point out to the left edge at mid-height.
     */
    void buildLeftBracket(LayoutCache state) {
        int nArc, iDist, iAmp;
        // Same cap width as buildCan: valueA=100 gives 17.
        iDist = (state.timer.valueA+3)/6;
        iAmp = state.timer.bits/2;
        nArc = MathUtil.fillArcSpan(iDist*2, iAmp*2,
                4.71238898038469, 1.5707963267948966, null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // Three extra points beyond the arc count, matching the three added after the loop.
        state.selected.add(nArc+3);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        MathUtil.fillArcSpan(iDist*2, iAmp*2,
                4.71238898038469, 1.5707963267948966, state.history);
        // Shifts the arc so it ends at the right edge: the offset is valueA-1-2*iDist, 65 for
        // valueA=100.
        for(int i = 0; i < nArc; ++i)
            ((Point) state.history.get(i)).x += state.timer.valueA-1-iDist*2;
        // The point runs from the arc's last y to (0, bits/2) and back to the arc's first y, which
        // closes the outline.
        state.history.add(new Point(iDist, ((Point) state.history.get(nArc-1)).y));
        state.history.add(new Point(0, (state.timer.bits)/2));
        state.history.add(new Point(iDist, ((Point) state.history.get(0)).y));
        Evaluator.offsetBounds(state.bounds, -iDist, 0);
    }

    /**
     * Uses a full-size quarter-turn arc with two closing points at x=0 taken from the arc's end
     * and start y values.
     */
    void buildRightBracket(LayoutCache state) {
        int nArc = MathUtil.fillArcSpan(state.timer.valueA, state.timer.bits,
                4.71238898038469, 1.5707963267948966, null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(nArc+2);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        MathUtil.fillArcSpan(state.timer.valueA, state.timer.bits,
                4.71238898038469, 1.5707963267948966, state.history);
        state.history.add(new Point(0, ((Point) state.history.get(nArc-1)).y));
        state.history.add(new Point(0, ((Point) state.history.get(0)).y));
        // Each trim is the result of clampRange on extent-1 with limits 3 and 20, so large shapes
        // do not lose proportionally more room.
        state.bounds.top += Evaluator.clampRange(state.timer.bits-1, 3, 20);
        state.bounds.right -= Evaluator.clampRange(state.timer.valueA-1, 3, 20);
        state.bounds.bottom -= Evaluator.clampRange(state.timer.bits-1, 3, 20);
    }

    /**
     * Builds one rounded-corner path from a small circle whose four quarters are pushed apart to
     * the corners.
     */
    void buildCorner(LayoutCache state) {
        // dd is about an eighth of the smaller extent: valueA=100, bits=40 gives (200+20)/40=5, a
        // circle 10 across.
        int dd = (Math.min(state.timer.valueA,state.timer.bits)*5+20)/40;
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(MathUtil.fillArc(dd*2, dd*2, (ArrayList) null));
        state.history.ensureCapacity((Integer) state.selected.get(0));
        MathUtil.fillArc(dd*2, dd*2, state.history);
        // spread the quarters of the small circle out to the four corners
        for(int i = 0; i < ((Integer) state.selected.get(0))/4; ++i)
        {
            ((Point) state.history.get(i)).x += state.timer.valueA-dd*2;
            ((Point) state.history.get(((Integer) state.selected.get(0))*3/4+i)).x += state.timer.valueA-dd*2;
            ((Point) state.history.get(((Integer) state.selected.get(0))*2/4+i)).y += state.timer.bits-dd*2;
            ((Point) state.history.get(((Integer) state.selected.get(0))*3/4+i)).y += state.timer.bits-dd*2;
        }
        // Shrinks bounds by the radius over sqrt(2), rounded: dd=5 gives -(int)(3.54+0.5)=-4 in
        // each direction.
        int shift = -(int)(dd/1.4142135623730951+0.5);
        Evaluator.offsetBounds(state.bounds, shift, shift);
    }

    /**
     * Emits one 5-point pentagon: a flat top, vertical sides down to 80 percent of the height, and
     * a point at bottom centre.
     */
    void buildHomePlate(LayoutCache state) {
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(5);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        // The shoulder height (bits*8+5)/10 rounds 80 percent: bits=40 gives 32.
        state.history.add(new Point(state.timer.valueA-1, (state.timer.bits*8+5)/10));
        state.history.add(new Point(state.timer.valueA/2,    state.timer.bits-1));
        state.history.add(new Point(0,              (state.timer.bits*8+5)/10));
        // Raises the bottom by the remaining 20 percent (8 for bits=40) so text stays above where
        // the point begins.
        state.bounds.bottom -= (state.timer.bits*2+5)/10;
    }

    /**
     * Emits a 4-point rectangle and a 2-point leader whose ends come from readAngle, then arrow
     * heads for both leader ends.
     */
    void buildCallout1(LayoutCache state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(2);
        state.items.add(1);
        state.selected.add(4);
        state.selected.add(2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits-1));
        state.history.add(new Point(0, state.timer.bits-1));
        // Index 4 is the leader start and index 5 its end; both must exist before the addArrowHead
        // calls read history.get(4) and get(5).
        state.history.add(new Point(readAngle(327, state.timer.valueA-1, -1800), readAngle(328, state.timer.bits-1, 0)));
        state.history.add(new Point(readAngle(329, state.timer.valueA-1, -1800), readAngle(330, state.timer.bits-1, 0)));
        // The two calls swap start and end, so each end of the leader gets its own head, each
        // under its own code.
        addArrowHead(464, state,
                ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y, ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y);
        addArrowHead(465, state,
                ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y, ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y);
    }

    /**
     * Same construction as buildCallout1, including the kind codes 2 and 1, so both produce
     * identical state.
     */
    void buildCallout2(LayoutCache state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(2);
        state.items.add(1);
        state.selected.add(4);
        state.selected.add(2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits-1));
        state.history.add(new Point(0, state.timer.bits-1));
        state.history.add(new Point(readAngle(327, state.timer.valueA-1, -1800), readAngle(328, state.timer.bits-1, 0)));
        state.history.add(new Point(readAngle(329, state.timer.valueA-1, -1800), readAngle(330, state.timer.bits-1, 0)));
        addArrowHead(464, state,
                ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y, ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y);
        addArrowHead(465, state,
                ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y, ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y);
    }

    /**
     * Matches buildCallout1 except that the rectangle path gets kind code 3 instead of 2.
     */
    void buildCallout3(LayoutCache state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.selected.add(4);
        state.selected.add(2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits-1));
        state.history.add(new Point(0, state.timer.bits-1));
        state.history.add(new Point(readAngle(327, state.timer.valueA-1, -1800), readAngle(328, state.timer.bits-1, 0)));
        state.history.add(new Point(readAngle(329, state.timer.valueA-1, -1800), readAngle(330, state.timer.bits-1, 0)));
        addArrowHead(464, state,
                ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y, ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y);
        addArrowHead(465, state,
                ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y, ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y);
    }

    /**
     * Identical to buildCallout3; bounds are left unchanged by all four callout builders.
     */
    void buildCallout4(LayoutCache state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.selected.add(4);
        state.selected.add(2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA-1, 0));
        state.history.add(new Point(state.timer.valueA-1, state.timer.bits-1));
        state.history.add(new Point(0, state.timer.bits-1));
        state.history.add(new Point(readAngle(327, state.timer.valueA-1, -1800), readAngle(328, state.timer.bits-1, 0)));
        state.history.add(new Point(readAngle(329, state.timer.valueA-1, -1800), readAngle(330, state.timer.bits-1, 0)));
        addArrowHead(464, state,
                ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y, ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y);
        addArrowHead(465, state,
                ((Point) state.history.get(4)).x, ((Point) state.history.get(4)).y, ((Point) state.history.get(5)).x, ((Point) state.history.get(5)).y);
    }


    // ===== from CellFormat2.13.java =====
    // Routines of CellFormat2 that build shape outlines, place handle and anchor points, and draw
    // the parts of a cell. The class's other members are declared in its other sections.


    int level = 0;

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
        int savedColor = painter.swapPaintColor(-16777216);
        painter.drawCaptionBox(pathRect, this.label);
        painter.swapPaintColor(savedColor);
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

    // ===== from CellFormat2.14.java =====



	final Range colors = new Range();
	int count2 = 0;
	/**
	 * Overwritten by drawList with the number of whole text lines that fit in the list area.
	 */
	int index = 0;
	int centered = 0;
	/**
	 * Set by drawList to the number of source rows; count2 is then set to one less.
	 */
	int gapSize = 0;
	/**
	 * Index into the table in getStyleSize; 0 means the size is computed by measureSpan.
	 */
	int styleIndex2 = 0;

	/**
	 * Draws a frame whose top edge sits half a text height below rect.top, so a label drawn from
	 * rect.top is centred on that edge. Without a label, the active state fills a black-outlined
	 * rectangle, and the inactive state draws a gray path with a white path one pixel further in.
	 * With a label, the top edge leaves a gap from left+7 to min(left+7+6+width+6, right-7)-1. For
	 * left 0, right 200 and text width 40, that end is min(59,193)-1 = 58.
	 */
	void drawFrame2(BoardPainter painter, Rect rect) {
		Extent2 text_size = new Extent2();
		// Only the height of "1" is used, as the line height for every offset below.
		painter.measureText("1", 0, 1, text_size);

		if ((label == null) || label.length() == 0) { // no text
			if (active) {
				final ScaleSetting pen = painter.swapStroke(Global.sColorBlack);
				final IntHolder brush = painter.swapFill(Global.sFrameBrush);
				painter.drawRect(rect.left, rect.top + text_size.high/2, rect.right, rect.bottom);
				painter.swapFill(brush);
				painter.swapStroke(pen);
			} else {
				// Gray path runs right to left along the top, down the left side, along the bottom
				// at bottom-2, then up the right side at right-2, stopping one pixel below the
				// top.
				final Point pt_array[] = new Point[5];
				Evaluator.allocPoints(pt_array);
				pt_array[0].x = rect.right - 1; pt_array[0].y = rect.top + text_size.high/2;
				pt_array[1].x = rect.left;      pt_array[1].y = pt_array[0].y;
				pt_array[2].x = pt_array[1].x;  pt_array[2].y = rect.bottom - 2;
				pt_array[3].x = pt_array[0].x-1; pt_array[3].y = pt_array[2].y;
				pt_array[4].x = pt_array[3].x;   pt_array[4].y = pt_array[0].y + 1;

				final ScaleSetting pen_gray = painter.swapStroke(Global.sColorGray);
				painter.drawPolyline(pt_array, 0, pt_array.length);
				painter.swapStroke(pen_gray);

				// White path traces the outer bottom and right edges at bottom-1 and right-1, then
				// the inner top and left edges at left+1, giving a two-tone etched edge against
				// the gray.
				final Point pt_srray[] = new Point[5];
				Evaluator.allocPoints(pt_srray);
				pt_srray[0].x = rect.left;        pt_srray[0].y = rect.bottom - 1;
				pt_srray[1].x = rect.right - 1;   pt_srray[1].y = pt_srray[0].y;
				pt_srray[2].x = pt_srray[1].x;    pt_srray[2].y = rect.top + text_size.high/2 + 1;
				pt_srray[3].x = pt_srray[0].x + 1; pt_srray[3].y = pt_srray[2].y;
				pt_srray[4].x = pt_srray[0].x + 1; pt_srray[4].y = pt_srray[0].y - 1;

				final ScaleSetting pen_white = painter.swapStroke(Global.sColorWhite);
				painter.drawPolyline(pt_srray, 0, pt_srray.length);
				painter.swapStroke(pen_white);
			}
		} else { // text
			final int text_width = painter.measureWidth(label);
			if (active) {
				// Six points start at the gap's left end (left+7), go round the frame clockwise
				// and stop at the gap's right end, so the label area stays open.
				final Point pt_array[] = new Point[6];
				Evaluator.allocPoints(pt_array);
				pt_array[0].x = rect.left + 7;         pt_array[0].y = rect.top + text_size.high/2;
				pt_array[1].x = rect.left;             pt_array[1].y = pt_array[0].y;
				pt_array[2].x = pt_array[1].x;         pt_array[2].y = rect.bottom - 1;
				pt_array[3].x = rect.right - 1;        pt_array[3].y = pt_array[2].y;
				pt_array[4].x = pt_array[3].x;         pt_array[4].y = pt_array[0].y;
				pt_array[5].x = Math.min(rect.left + 7 + 6 + text_width + 6, rect.right - 7) - 1;
				pt_array[5].y = pt_array[0].y;

				final ScaleSetting pen = painter.swapStroke(Global.sColorBlack);
				painter.drawPolyline(pt_array, 0, pt_array.length);
				painter.swapStroke(pen);
			} else {
				// Gray is drawn as two polylines: the main path up to right-2, plus a separate top
				// segment from right-1 back to the gap end.
				final ScaleSetting p_gray = painter.swapStroke(Global.sColorGray);
				final Point pt_array[] = new Point[5];
				Evaluator.allocPoints(pt_array);
				pt_array[0].x = rect.left + 7;        pt_array[0].y = rect.top + text_size.high/2;
				pt_array[1].x = rect.left;            pt_array[1].y = pt_array[0].y;
				pt_array[2].x = pt_array[1].x;        pt_array[2].y = rect.bottom - 2;
				pt_array[3].x = rect.right - 2;       pt_array[3].y = pt_array[2].y;
				pt_array[4].x = pt_array[3].x;        pt_array[4].y = pt_array[0].y + 1;
				painter.drawPolyline(pt_array, 0, pt_array.length);

				final Point pt_arc[] = new Point[2];
				Evaluator.allocPoints(pt_arc);
				pt_arc[0].x = rect.right - 1;
				pt_arc[0].y = rect.top + text_size.high / 2;
				pt_arc[1].x = Math.min(rect.left + 7 + 6 + text_width + 6, rect.right - 7) - 1;
				pt_arc[1].y = pt_arc[0].y;
				painter.drawPolyline(pt_arc, 0, pt_arc.length);
				painter.swapStroke(p_gray);

				// The white highlights sit one pixel inside the gray on the left and top, and on
				// the outer bottom and right edges, again skipping the label gap.
				final ScaleSetting p_white = painter.swapStroke(Global.sColorWhite);
				final Point pt_array2[] = new Point[3];
				Evaluator.allocPoints(pt_array2);
				pt_array2[0].x = rect.left + 7;  pt_array2[0].y = rect.top + text_size.high/2 + 1;
				pt_array2[1].x = rect.left + 1;  pt_array2[1].y = pt_array2[0].y;
				pt_array2[2].x = pt_array2[1].x; pt_array2[2].y = rect.bottom - 3;
				painter.drawPolyline(pt_array2, 0, pt_array2.length);

				final Point pt_array3[] = new Point[4];
				Evaluator.allocPoints(pt_array3);
				pt_array3[0].x = rect.left;      pt_array3[0].y = rect.bottom - 1;
				pt_array3[1].x = rect.right - 1; pt_array3[1].y = pt_array3[0].y;
				pt_array3[2].x = pt_array3[1].x; pt_array3[2].y = rect.top + text_size.high/2 + 1;
				pt_array3[3].x = Math.min(rect.left + 7 + 6 + text_width + 6, rect.right - 7) - 1;
				pt_array3[3].y = pt_array3[2].y;
				painter.drawPolyline(pt_array3, 0, pt_array3.length);
				painter.swapStroke(p_white);
			}

			// Text is drawn from rect.top in a box starting at left+13, with its right side
			// clipped to right-13. For left 0, right 200 and width 40, that right side is
			// min(53,187) = 53.
			final ScaleSetting orig_fill = painter.swapStroke(Global.sColorBlack);
			final Rect text_rect = new Rect();
			text_rect.left = rect.left + 7 + 6;
			text_rect.top = rect.top;
			text_rect.right = Math.min(rect.left + 7 + 6 + text_width, rect.right - 7 - 6);
			text_rect.bottom = rect.top + text_size.high;
			painter.drawTextRun(text_rect.left, text_rect.top, 4, text_rect, label, 0, label.length(), null);
			painter.swapStroke(orig_fill);
		}
	}

	/**
	 * With no entry for 447, returns true. Otherwise it compares bit 4 of the low half-word with
	 * bit 4 of the high half-word (bit 20). For example, 0x00100010 has both set and gives true,
	 * while 0x00000010 gives false.
	 */
	boolean isSymmetric() {
		final Object a_extra[] = new Object[1];
		if (findEntry(447, a_extra)) {
			final int extra2 = (int)a_extra[0];
			return (extra2 & 16) == (((extra2 >> 16) & 16));
		}
		return true;
	}

	/**
	 * Any index below 4, negatives included, goes to placeSpiralPoint; every other index places
	 * the point from the bounds width and height through positionOnDial.
	 */
	void placeHandle(int anchorIndex, Point pt) {
		if (anchorIndex < 4) {
			placeSpiralPoint(anchorIndex, pt);
		} else {
			positionOnDial(this.bounds.right - this.bounds.left, this.bounds.bottom - this.bounds.top, pt);
		}
	}

	/**
	 * Appends a three-point triangle with its apex at (spread_x, 0) and its base along the bottom
	 * row. It then narrows the bounds by a quarter of (width+2) on each side and moves the top
	 * down by half the height. For width 100 and height 60, left rises by 25, right falls by 25
	 * and top rises by 30.
	 */
	void buildLeftArrow(LayoutCache layout) {
		final int spread_x = readAngle(0x147, layout.timer.valueA - 1, 10800);

		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		layout.selected.add(Integer.valueOf(3));
		// Capacity comes from the first entry of selected, which equals the point count appended
		// below when the list started empty.
		layout.history.ensureCapacity(((Integer)layout.selected.get(0))
				.intValue());

		layout.history.add(new Point(spread_x, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		layout.bounds.left += (layout.timer.valueA + 2) / 4;
		layout.bounds.top += layout.timer.bits / 2;
		layout.bounds.right -= (layout.timer.valueA + 2) / 4;
	}

	void drawLabelled(BoardPainter painter, Rect rect) {
		final int original_color = painter.swapPaintColor(Color.BLACK);
		painter.drawTextInRect(label, rect, rect, 1, 0);
		painter.swapPaintColor(original_color);
	}

	/**
	 * Same test as isSymmetric, but on key 511 and bit 3 against bit 19; it also returns true when
	 * the entry is absent.
	 */
	boolean isMirrored() {
		final Object a_extra[] = new Object[1];
		if (findEntry(511, a_extra)) {
			int extra2 = (int)a_extra[0];
			return (extra2 & 8) == (((extra2 >> 16) & 8));
		}
		return true;
	}

	/**
	 * Style defaults to 1 when entry 324 is absent; styles 0, 1 and 4 need entry 325 to hold a
	 * short array, or the index reads fail. Styles other than 0, 1 and 4 give 0.
	 */
	int measureSpan() {
		final Object a_item_diameter[] = new Object[1];
		findEntry(325, a_item_diameter);
		final short[] item_diameters = (short[]) a_item_diameter[0];

		final Object a_style[] = new Object[1];
		int style = 1;
		if (findEntry(324, a_style)) style = ((Integer) a_style[0]).intValue();

		switch (style) {
		case 0: case 1:
			return item_diameters[0];
		case 4:
			final Object a_wave_pattern[] = new Object[1];
			findEntry(326, a_wave_pattern);
			short[] wave_pattern = ((short[]) a_wave_pattern[0]);
			int span = 0;
			int this_item_diameter = 0;
			// Walks the pattern from index 5 until the 0x8000 sentinel, ignoring codes other than
			// 1, 3 and 0x2001. Take diameters[0] = 10 and codes 1, 1, 3: span reaches 2, then
			// gains 10-2-1 = 7 to make 9, and the method returns 10.
			for (int wave = 5; wave_pattern[wave] != (short) 0x8000 /*End*/; ++wave) {
				switch (wave_pattern[wave]) {
				case 1:
					++span;
					++this_item_diameter;
					break;
				case 3:
					span += (item_diameters[0] - this_item_diameter - 1);
					break;
				case 0x2001:
					span += 1;
					this_item_diameter += 3;
					break;
				}
			}
			return span + 1;
		default:
			return 0;
		}
	}

	/**
	 * Index 0 is centred horizontally, with its height from readAngle over height-1; every other
	 * index shifts down by one and goes to placeSpiralPoint, so placeSpiralPoint sees index 0 for
	 * input 1.
	 */
	void placeAnchor2(int anchorIndex, Point pt) {
		if (anchorIndex == 0) {
			final int spread_x = (this.bounds.right - this.bounds.left);
			final int spread_y = readAngle(0x147, this.bounds.bottom - this.bounds.top - 1, 5400);

			pt.x = spread_x / 2;
			pt.y = spread_y;
		} else {
			placeSpiralPoint(anchorIndex -1, pt);
		}
	}

	/**
	 * Appends a right triangle (0,0), (w-1,h-1), (0,h-1), then keeps the lower-left quarter of the
	 * bounds. For 80 by 40, top rises by 20 and right falls by 40.
	 */
	void buildRightArrow(LayoutCache layout) {
		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		layout.selected.add(Integer.valueOf(3));
		layout.history.ensureCapacity(((Integer)layout.selected.get(0)).intValue());

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		layout.bounds.top += layout.timer.bits / 2;
		layout.bounds.right -= layout.timer.valueA / 2;
	}

	void drawList(BoardPainter painter, Rect rect) {
		final Rect rect_good = new Rect();

		// The sheet at sUndoIndex supplies activeIndex; together they are the reference hitTest
		// resolves.
		final int CI_DL = Global.sUndoIndex;
		final int refed_cell_index = ((DocumentEntry)
			Global.sUndoStack.get(CI_DL)).activeIndex;

		painter.drawBevelEdge(rect, active);

		// Contents are inset one pixel when active and two otherwise, and the same inset rectangle
		// holds both the text lines and the scroll strip.
		final int adjust = (active ? 1 : 2);
		rect_good.left = rect.left + adjust;
		rect_good.top = rect.top + adjust;
		rect_good.right = rect.right - adjust;
		rect_good.bottom = rect.bottom - adjust;

		final Rect rect_vscroll = new Rect();
		// The scroll strip takes a scaled width at the right; only the area to its left is cleared
		// to white before the lines are drawn.
		final int list_vscroll_width = Evaluator.scaledSize(255);
		rect_vscroll.left = rect_good.right - list_vscroll_width;
		rect_vscroll.top = rect_good.top;
		rect_vscroll.right = rect_good.right;
		rect_vscroll.bottom = rect_good.bottom;

		final Rect rect_child = new Rect();
		rect_child.left = rect_good.left;
		rect_child.top = rect_good.top;
		rect_child.right = rect_vscroll.left;
		rect_child.bottom = rect_good.bottom;

		painter.fillRect(rect_child, Global.sPaintWhite);

		final Extent2 text_size = new Extent2();
		// Reset first so that when there is no handle or hitTest fails, drawPanel gets a zero
		// range and a false seventh argument.
		this.gapSize = 0; this.count2 = 0;

		painter.measureText("1", 0, 1, text_size);
		final int rows_less_one = text_size.high;

		// number of lines that fit
		this.index = ((rect_good.bottom - rect_good.top) / rows_less_one);

		// With a list area 100 high and a text height of 16, index is 6 above; the partial seventh
		// line is dropped.
		if (this.handles[2].count != 0) {
			final Box4 coord_wb = new Box4();
			final CellRange2 orig_o = new CellRange2();

			if (hitTest(CI_DL, refed_cell_index, 2, coord_wb, orig_o)) {
				// The source range is its x span, and y stays fixed at yLow, so entries come from
				// one line of cells with x advancing.
				this.gapSize = orig_o.xHigh - orig_o.xLow + 1;
				this.count2 = gapSize - 1;

				// coord_wb.top picks the sheet and coord_wb.right the cell, whose formula's list
				// holds the cell states searched by findCell.
				final ArrayList items = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(coord_wb.top)).cells.get(coord_wb.right)).formula.blocks;

				final int y = orig_o.yLow;
				for (int j = 0; j < this.index; ++j) {
					final int x = orig_o.xLow + this.firstRow + j;
					// Rows past xHigh are skipped, so a short source list leaves the lower lines
					// white.
					if (x <= orig_o.xHigh) {
						final Rect line_rect = new Rect();

						final int saved_fg_color, saved_bg_color;
						// The selected row is drawn white on blue and the others black on white;
						// both previous colours are kept and restored after each line.
						if ((this.firstRow + j) == (this.offsetX - 1)) { // offsetX=ListSelectedIndex+1
							saved_bg_color = painter.swapPaintColor(Color.WHITE);
							saved_fg_color = painter.swapFillColor(Color.BLUE);
						} else {
							saved_bg_color = painter.swapPaintColor(Color.BLACK);
							saved_fg_color = painter.swapFillColor(Color.WHITE);
						}

						final int a_i[] = new int[1];
						String text = null;
						if (Evaluator.findCell(items, x, y, a_i)) {
							text = Evaluator.formatCell(coord_wb.top, coord_wb.right, (CellState2) items.get(a_i[0]));
						}
						// A missing cell or a null format result both draw as an empty line.
						if (text == null) text = "";

						line_rect.left = rect_good.left;
						line_rect.top = rect_good.top + (j*rows_less_one);
						line_rect.right = rect_good.right;
						line_rect.bottom = line_rect.top + rows_less_one;
						painter.drawTextRun(line_rect.left + 1 /*Padding*/, line_rect.top,
								6, line_rect, text, 0, text.length(), null);

						painter.swapPaintColor(saved_bg_color);
						painter.swapFillColor(saved_fg_color);
					}
				}
			}
		}
		// The seventh argument is true only when the source has more rows than fit, with firstRow
		// as the position and count2 as the last row index.
		painter.drawPanel(rect_vscroll, this.level, this.count2, 0, this.firstRow, true, this.gapSize > this.index, 0, false);
	}

	int getStyleSize() {
		final int aStyleSize[] = new int[] {
			0,4,4,8,4,6,6,6,4,4	// 0
		,	4,4,5,4,0,4,6,0,0,3	// 10
		,	2,4,5,8,0,0,0,0,0,0	// 20
		,	0,0,0,0,0,0,0,0,0,0	// 30
		,	0,5,5,5,5,5,5,5,5,5	// 40
		,	5,5,5,4,4,4,6,8,4,4	// 50
		,	4,5,5,9,4,4,4,4,4,8	// 60
		,	8,4,4,7,4,0,4,4,4,4	// 70
		,	4,4,4,4,8,3,3,3,3,8	// 80
		,	6,4,4,4,4,4,8,4,4,6	// 90
		,	0,5,5,5,5,5,5,4,4,4	// 100
		,	4,6,4,4,4,4,4,4,4,4	// 110
		,	8,4,4,8,8,3,4,4,4,0	// 120
		,	4,4,5,5,4,4,0,0,0,0	// 130
		,	0,0,0,0,0,0,0,0,0,0	// 140
		,	0,0,0,0,0,0,0,0,0,0	// 150
		,	0,0,0,0,0,0,0,0,0,0	// 160
		,	0,0,0,0,0,0,4,4,5,5	// 170
		,	5,5,4,4,4,4,4,4,4,0	// 180
		,	0,0,0,0,0,0,0,0,0,0	// 190
		,	0,0,4				// 200
		};

		// The table has 203 entries, so styleIndex2 values from 1 to 202 are looked up; for
		// example 3 gives 8 and 202 gives 4, while negatives and values from 203 up give 0.
		if (this.styleIndex2 == 0) {
			return measureSpan();
		} else if (this.styleIndex2 > 0 && this.styleIndex2 < aStyleSize.length) {
			return aStyleSize[this.styleIndex2];
		}
		return 0;
	}

	/**
	 * base_spread comes from readAngle over width-1 with default-like argument 16200. Anchors 0
	 * and 2 sit at base_spread/2 on the top and bottom rows, anchor 1 at width-1-base_spread on
	 * the middle row, and anchor 3 at the right edge. Other indices leave pt unchanged.
	 */
	void placeEdge(int anchorIndex, Point pt) {
		int spread_x = (bounds.right - bounds.left);
		int spread_y = (bounds.bottom - bounds.top);
		int base_spread = readAngle(0x147, spread_x - 1, 16200);

		switch (anchorIndex) {
		case 0:
			pt.x = base_spread / 2;
			pt.y = 0;
			break;
		case 1:
			pt.x = spread_x - 1 - base_spread;
			pt.y = spread_y/2;
			break;
		case 2:
			pt.x = base_spread / 2;
			pt.y = spread_y - 1;
			break;
		case 3:
			pt.x = spread_x - 1;
			pt.y = spread_y/2;
			break;
		}
	}

	/**
	 * Appends a four-point slanted shape offset by base_spread, then shrinks the bounds by a
	 * fraction of its size. With r = base_spread/width, the fraction is r*(0.7-0.3r)+0.1. For
	 * width 100, height 50 and base_spread 25: r = 0.25, giving 0.15625+0.1 = 0.25625, so spread_x
	 * = 25 and spread_y = 12 (12.8 truncated). These amounts are passed negated to inflateRect.
	 */
	void buildCurvedArrow(LayoutCache layout) {
		int base_spread = readAngle(0x147, layout.timer.valueA - 1, 5400);

		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		// selected gets 4, matching the four points added to history, while items still gets 3.
		layout.selected.add(Integer.valueOf(4));
		layout.history.ensureCapacity(((Integer)layout.selected.get(0)).intValue());

		layout.history.add(new Point(base_spread, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1 - base_spread, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		double base_spread_percent = ((double) base_spread / layout.timer.valueA) * (-0.3D*((double) base_spread / layout.timer.valueA)+0.7D);
		final int spread_x = (int)(layout.timer.valueA * (base_spread_percent+0.1D));
		final int spread_y = (int)(layout.timer.bits * (base_spread_percent+0.1D));

		Evaluator.inflateRect(layout.bounds, -spread_x, -spread_y);
	}

	/**
	 * The sixth argument is true only when centered is 0; pressState and active pass through
	 * unchanged.
	 */
	void drawSeparator(BoardPainter painter, Rect rect) {
		painter.drawPanel(rect, this.level, this.count2, 0, this.firstRow, this.centered == 0, true, this.pressState, this.active);
	}

	/**
	 * Kinds not listed (0, 10, 13, 15, above 20 except 30) give 0; kind 9 defers to measureSpan
	 * and kind 30 to getStyleSize.
	 */
	int getSlotWidth() {
		int width = 0;
		switch (this.kind) {
		case 1:
			width = 2;
			break;
		case 2:
			width = 4;
			break;
		case 3:
			width = 8;
			break;
		case 4:
			width = 3;
			break;
		case 5:
			width = 4;
			break;
		case 6:
			width = 4;
			break;
		case 7:
			width = 4;
			break;
		case 8:
			width = 4;
			break;
		case 9:
			width = measureSpan();
			break;
		case 11:
			width = 4;
			break;
		case 12:
			width = 4;
			break;
		case 14:
			width = 4;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			width = 4;
			break;
		case 30:
			width = getStyleSize();
			break;
		}
		return width;
	}

	void placeRotated(int anchorIndex, Point pt) {
		final Point normal_corner = new Point();
		final Point start_straight = new Point();
		final Point end_straight = new Point();
		final Point second_control = new Point();

		final int spread_x = (bounds.right - bounds.left);
		final int spread_y = (bounds.bottom - bounds.top);

		final Object a_start_angle[] = new Object[1];
		// Entry values are divided by 65536 to give degrees and then turned into radians. A
		// missing start angle gives -180, which is negated to 180 degrees before adjustAngle
		// corrects it for the bounds' aspect.
		final double RtXstart_angle = MathUtil.adjustAngle(-(findEntry(0x147, a_start_angle) ? ((Integer) a_start_angle[0]).intValue() / 65536.0D : -180.0D) * Math.PI / 180.0D, spread_x, spread_y);

		final Object a_spiral_angle[] = new Object[1];
		final double RtXspiral_angle = findEntry(328, a_spiral_angle) ? ((Integer) a_spiral_angle[0]).intValue() / 65536.0D : 0D;
		final double RtXlast_turn_angle = MathUtil.adjustAngle( -RtXspiral_angle * Math.PI / 180.0D, spread_x, spread_y);

		final Object a_base_spread[] = new Object[1];
		final int base_spread = findEntry(329, a_base_spread) ? ((Integer) a_base_spread[0]).intValue() : 5400;

		// The inner ellipse scales the outer size minus one by base_spread over 21600, then
		// doubles it; base_spread defaults to 5400 when entry 329 is absent.
		final int spread_w = Evaluator.mulDiv(spread_x - 1, base_spread, 21600) * 2;
		final int spread_h = Evaluator.mulDiv(spread_y - 1, base_spread, 21600) * 2;

		final Point dest = new Point();
		MathUtil.pointOnEllipse(spread_x, spread_y, RtXlast_turn_angle, dest);
		dest.x -= spread_x / 2;
		dest.y -= spread_y / 2;
		// o_m is the distance from the centre to the outer ellipse at the last-turn angle, and m_p
		// below is the same distance on the inner ellipse.
		final double o_m = Math.sqrt(dest.y*dest.y + dest.x*dest.x); // Hypotenuse

		final Point lower_normal_corner = new Point();
		MathUtil.pointOnEllipse(spread_w, spread_h, RtXlast_turn_angle, lower_normal_corner);
		lower_normal_corner.x += (spread_x - spread_w) / 2;
		lower_normal_corner.y += (spread_y - spread_h) / 2;
		lower_normal_corner.x -= spread_x / 2;
		lower_normal_corner.y -= spread_y / 2;
		final double m_p = Math.sqrt(lower_normal_corner.y*lower_normal_corner.y + lower_normal_corner.x*lower_normal_corner.x); // Hypotenuse

		final double first_straight_angle = MathUtil.adjustAngle(RtXlast_turn_angle-1.5707963267948966D - 0.7853981633974483D, spread_x, spread_y); // -90deg -45deg
		final double second_straight_angle = MathUtil.adjustAngle(RtXlast_turn_angle-1.5707963267948966D + 0.7853981633974483D, spread_x, spread_y); // -90deg +45deg

		MathUtil.pointOnEllipse(spread_x, spread_y, RtXstart_angle, start_straight);
		MathUtil.pointOnEllipse(spread_w, spread_h, RtXstart_angle, end_straight);
		end_straight.x += (spread_x - spread_w) / 2;
		end_straight.y += (spread_y - spread_h) / 2;

		// Y is subtracted because screen y grows downward. The control point lies 5/4 of the outer
		// radius out along the last-turn angle, and normal_corner lies a quarter of the outer
		// radius inside the inner ellipse.
		second_control.x = spread_x / 2 + (int)(Math.cos(RtXlast_turn_angle) * o_m * 5.0D/4.0D);
		second_control.y = spread_y / 2 - (int)(Math.sin(RtXlast_turn_angle) * o_m * 5.0D/4.0D);

		normal_corner.x = spread_x / 2 + (int)(Math.cos(RtXlast_turn_angle) * (m_p - o_m/4D));
		normal_corner.y = spread_y / 2 - (int)(Math.sin(RtXlast_turn_angle) * (m_p - o_m/4D));;

		switch (anchorIndex) {
		case 0:
			pt.x = spread_x / 2;
			pt.y = 0;
			break;
		case 1:
			// Midpoint between the outer and inner ellipse points at the start angle.
			pt.x = (start_straight.x + end_straight.x) / 2;
			pt.y = (start_straight.y + end_straight.y) / 2;
			break;
		case 2:
			pt.x = spread_x / 2;
			// Top of the inner ellipse, since that ellipse is centred and spread_h high.
			pt.y = (spread_y - spread_h) / 2;
			break;
		case 3:
			pt.x = second_control.x;
			pt.y  = second_control.y;
			break;
		case 4: { // intersection of the two straight lines
			// One line passes through second_control at first_straight_angle, and the other
			// through normal_corner at second_straight_angle. The shared denominator equals
			// sin(a-b), so it is non-zero only while the adjusted angles are not parallel.
			final double sin_a = Math.sin(first_straight_angle);
			final double cos_a = Math.cos(first_straight_angle);
			final double sin_b = Math.sin(second_straight_angle);
			final double cos_b = Math.cos(second_straight_angle);
			final double sa_cb = sin_a * cos_b;
			final double sb_ca = sin_b * cos_a;

			pt.x = (int)((cos_a * cos_b * (second_control.y - normal_corner.y) + (second_control.x * sa_cb - normal_corner.x * sb_ca)) / (sa_cb - sb_ca));
			pt.y = (int)(((second_control.x - normal_corner.x) * (sin_a * sin_b) + (second_control.y * sb_ca - normal_corner.y * sa_cb)) / (sb_ca - sa_cb));
			break;
		}
		case 5:
			pt.x = normal_corner.x;
			pt.y = normal_corner.y;
			break;
		}
	}

	/**
	 * Appends a trapezoid whose bottom corners sit base_spread in from each side, then narrows the
	 * bounds by base_spread horizontally only. Unlike the other builders, readAngle here gets the
	 * full width, not width-1.
	 */
	void buildDownArrow(LayoutCache layout) {
		int base_spread = readAngle(0x147, layout.timer.valueA, 5400);

		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		layout.selected.add(Integer.valueOf(4));
		layout.history.ensureCapacity(((Integer)layout.selected.get(0)).intValue());

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1 - base_spread, layout.timer.bits - 1));
		layout.history.add(new Point(base_spread, layout.timer.bits - 1));

		Evaluator.inflateRect(layout.bounds, -base_spread, 0);
	}

	/**
	 * Nothing is drawn when the rect is narrower than one pixel. Both halves share the integer
	 * midpoint, so for top 0 and bottom 21 the top button spans 0 to 10 and the bottom one 10 to
	 * 21.
	 */
	void drawSplit(BoardPainter painter, Rect rect) {
		if (rect.right - rect.left < 1) return;

		final Rect rect_top = new Rect();
		rect_top.left = rect.left;
		rect_top.top = rect.top;
		rect_top.right = rect.right;
		rect_top.bottom = (rect.bottom + rect.top) / 2;

		painter.drawArrowButton(rect_top, 0, this.pressState == 1, this.active);

		final Rect rect_bottom = new Rect();
		rect_bottom.left = rect.left;
		rect_bottom.top = (rect.bottom + rect.top) / 2;
		rect_bottom.right = rect.right;
		rect_bottom.bottom = rect.bottom;

		painter.drawArrowButton(rect_bottom, 1, this.pressState  == 2, this.active);
	}

	/**
	 * Six anchors on a shape inset by base_spread, which readAngle scales by the smaller side. For
	 * width 101, height 61 and base_spread 20: anchor 0 is (60,0), 1 is (40,20), 2 is (0,40), 3 is
	 * (40,60), 4 is (80,40) and 5 is (100,20). Other indices leave pt unchanged.
	 */
	void placeCorner(int anchorIndex, Point pt) {
		int spread_x = (this.bounds.right - this.bounds.left);
		int spread_y = (this.bounds.bottom - this.bounds.top);
		int base_spread = readAngle(0x147, Math.min(spread_x, spread_y), 5400);

		switch (anchorIndex) {
		case 0:
			pt.x = (spread_x + base_spread - 1) / 2;
			pt.y = 0;
			break;
		case 1:
			pt.x = (spread_x - 1 - base_spread) / 2;
			pt.y = base_spread;
			break;
		case 2:
			pt.x = 0;
			pt.y = (base_spread + spread_y - 1) / 2;
			break;
		case 3:
			pt.x = (spread_x - 1 - base_spread) / 2;
			pt.y = spread_y - 1;
			break;
		case 4:
			pt.x = spread_x - 1 - base_spread;
			pt.y = (base_spread + spread_y - 1) / 2;
			break;
		case 5:
			pt.x = spread_x - 1;
			pt.y = (spread_y - 1 - base_spread) / 2;
			break;
		}
	}


    // ===== from CellFormat2.15.java =====
    /*
     * Per-shape settings. kind decides which predicates report true, and bounds supplies the extent
     * that every place method measures from.
     */

    int cornerRadius = 0;
    /**
     * Appends a six-point path with flat top and bottom edges, each inset by cornerw from both
     * sides, and side apexes at mid-height. cornerw comes from property 327 measured against the
     * width alone. The lists are appended to, not cleared, so g must start empty for pathCount and
     * the lists to agree.
     */
    void buildHexagon2(LayoutCache g) {
        int cornerw = readAngle(327, g.timer.valueA, 5400);
        g.index = 1;
        // Capacity is reserved before the single path type and count are added. pointCounts.get(0)
        // below reads back the 6 just added.
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.selected.add(Integer.valueOf(6));
        g.history.ensureCapacity((Integer) g.selected.get(0));
        g.history.add(new Point(cornerw, 0));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, 0));
        g.history.add(new Point(g.timer.valueA - 1, g.timer.bits / 2));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, g.timer.bits - 1));
        g.history.add(new Point(cornerw, g.timer.bits - 1));
        g.history.add(new Point(0, g.timer.bits / 2));
        // The text area is given a negative horizontal amount and no vertical change. For width
        // 100 it is -(102) / 4 = -25 in integer division.
        Evaluator.inflate(g.bounds, -(g.timer.valueA + 2) / 4, 0);
    }
    /**
     * Kinds 1 to 9, 11, 12, 14, 16 to 20 and 30 give true. Kinds 10, 13, 15, 21 to 29 and all
     * others give false.
     */
    boolean isHexagonal() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 30: return true;
            default: return false;
        }
    }
    // Adjust values are given in units of 1/21600 of the shape's extent.
    void placeHexagonPoint(int part, Point point) {
        int cornerw;
        int flatw;
        int height = bounds.right - bounds.left;
        int heighth = bounds.bottom - bounds.top;
        int openw;
        // A one-slot array receives the property value. When getProperty returns false, the fixed
        // fallback is used instead.
        Object[] carg1 = new Object[1];
        if (findEntry(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (findEntry(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (findEntry(329, openheight2)) {
            flatw = (Integer) openheight2[0];
        } else {
            flatw = 14400;
        }
        // With the fallbacks 12960, 19440 and 14400, the factors work out as follows. openw2 uses
        // 2*19440 - 12960 - 21600 = 4320, a fifth of 21600. cornerw uses 2160, a tenth. openheight
        // uses 14400, two thirds. horizontalinset2 uses (12960 - 19440 + 21600) / 2 = 7560.
        int openw2 = Evaluator.mulDiv(height - 1, 2 * flatangle - openw - 21600, 21600);
        cornerw = Evaluator.mulDiv(height - 1, 21600 - flatangle, 21600);
        int openheight = Evaluator.mulDiv(heighth - 1, flatw, 21600);
        int verticalinset2 = heighth - 1;
        int horizontalinset2 = Evaluator.mulDiv(height - 1, (openw - flatangle + 21600) / 2, 21600);
        switch (part) {
            case 0: {
                point.x = (height - cornerw) / 2;
                point.y = 0;
                break;
            }
            case 1: {
                point.x = openw2 / 2;
                point.y = heighth - 1;
                break;
            }
            case 2: {
                point.y = openheight;
                // The product openheight * (2v - openheight), with v = heighth - 1, equals v
                // squared minus (v - openheight) squared. Its root is therefore the half-chord of
                // a circle of radius v at depth openheight. Part 4 uses the same term as part 2,
                // shifted right by openw2 plus twice cornerw.
                point.x = Evaluator.mulDiv((int)Math.sqrt(openheight * (verticalinset2 * 2 - openheight)), horizontalinset2, verticalinset2) + horizontalinset2 - cornerw;
                break;
            }
            case 3: {
                // The factor (openw + 21600) / 2 is 17280 with the fallback, four fifths of width
                // - 1.
                point.x = Evaluator.mulDiv(height - 1, (openw + 21600) / 2, 21600);
                point.y = heighth - 1;
                break;
            }
            case 4: {
                point.y = openheight;
                point.x = Evaluator.mulDiv((int)Math.sqrt(openheight * (verticalinset2 * 2 - openheight)), horizontalinset2, verticalinset2) + horizontalinset2 + openw2 + cornerw;
                break;
            }
        }
    }
    /**
     * Appends an eight-point path that cuts each corner by cornerw on both axes, running clockwise
     * from the left end of the top edge. cornerw is measured against the shorter side, so the cut
     * has the same size in both directions.
     */
    void buildOctagon(LayoutCache g) {
        g.index = 1;
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.selected.add(Integer.valueOf(8));
        int cornerw = readAngle(327, Math.min(g.timer.valueA, g.timer.bits), 6300);
        g.history.ensureCapacity((Integer) g.selected.get(0));
        g.history.add(new Point(cornerw, 0));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, 0));
        g.history.add(new Point(g.timer.valueA - 1, cornerw));
        g.history.add(new Point(g.timer.valueA - 1, g.timer.bits - 1 - cornerw));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, g.timer.bits - 1));
        g.history.add(new Point(cornerw, g.timer.bits - 1));
        g.history.add(new Point(0, g.timer.bits - 1 - cornerw));
        g.history.add(new Point(0, cornerw));
        // The text area gets half the cut on each axis. For cornerw 20 that is 10.
        Evaluator.inflate(g.bounds, -cornerw / 2, -cornerw / 2);
    }
    /**
     * Kinds 6, 7, 11, 12, 14 and 19 always qualify, and kind 30 defers to hasOutline.
     */
    boolean isOctagonal() {
        switch (kind) {
            case 6:
            case 7:
            case 11:
            case 12:
            case 14:
            case 19: return true;
            case 30: return hasOutline();
            default: return false;
        }
    }
    /**
     * Same scheme as placeHexagonPoint with the axes exchanged. The fractions from properties 327
     * and 328 scale heighth, and the circular term uses horizontalinset2 = width - 1 as its
     * radius. The fallback for property 329 is 7200 and is stored in cornerw.
     */
    void placeOctagonPoint(int part, Point point) {
        int cornerw;
        int height = bounds.right - bounds.left;
        int heighth = bounds.bottom - bounds.top;
        int openw;
        Object[] carg1 = new Object[1];
        if (findEntry(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (findEntry(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (findEntry(329, openheight2)) {
            cornerw = (Integer) openheight2[0];
        } else {
            cornerw = 7200;
        }
        int openw2 = Evaluator.mulDiv(heighth - 1, 2 * flatangle - openw - 21600, 21600);
        int verticalinset2 = Evaluator.mulDiv(heighth - 1, 21600 - flatangle, 21600);
        int openheight = Evaluator.mulDiv(height - 1, cornerw, 21600);
        int horizontalinset2 = height - 1;
        int flatangle2 = Evaluator.mulDiv(heighth - 1, (openw - flatangle + 21600) / 2, 21600);
        switch (part) {
            case 0: {
                point.x = 0;
                point.y = openw2 / 2;
                break;
            }
            case 2: {
                point.x = 0;
                point.y = Evaluator.mulDiv(heighth - 1, (openw + 21600) / 2, 21600);
                break;
            }
            case 4: {
                point.x = height - 1;
                point.y = (heighth - verticalinset2) / 2;
                break;
            }
            case 1: {
                point.x = openheight;
                // sqrt(r*r - o*o) with r = horizontalinset2 is the vertical half-chord of a circle
                // of radius r at horizontal distance o from its centre. Parts 1 and 3 both scale
                // it by flatangle2 / r, then differ by openw2 plus twice verticalinset2.
                point.y = Evaluator.mulDiv((int)Math.sqrt(horizontalinset2 * horizontalinset2 - openheight * openheight), flatangle2, horizontalinset2) + flatangle2 - verticalinset2;
                break;
            }
            case 3: {
                point.x = openheight;
                point.y = Evaluator.mulDiv((int)Math.sqrt(horizontalinset2 * horizontalinset2 - openheight * openheight), flatangle2, horizontalinset2) + flatangle2 + openw2 + verticalinset2;
                break;
            }
        }
    }
    /**
     * Appends a twelve-point outline that notches a square of side cornerw out of every corner,
     * leaving a cross. The last point, (cornerw, cornerw), is the inner corner of the top-left
     * notch. cornerw is measured against the shorter side.
     */
    void buildBurst(LayoutCache g) {
        g.index = 1;
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.selected.add(Integer.valueOf(12));
        int cornerw = readAngle(327, Math.min(g.timer.valueA, g.timer.bits), 5400);
        g.history.ensureCapacity((Integer) g.selected.get(0));
        g.history.add(new Point(cornerw, 0));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, 0));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, cornerw));
        g.history.add(new Point(g.timer.valueA - 1, cornerw));
        g.history.add(new Point(g.timer.valueA - 1, g.timer.bits - 1 - cornerw));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, g.timer.bits - 1 - cornerw));
        g.history.add(new Point(g.timer.valueA - 1 - cornerw, g.timer.bits - 1));
        g.history.add(new Point(cornerw, g.timer.bits - 1));
        g.history.add(new Point(cornerw, g.timer.bits - 1 - cornerw));
        g.history.add(new Point(0, g.timer.bits - 1 - cornerw));
        g.history.add(new Point(0, cornerw));
        g.history.add(new Point(cornerw, cornerw));
        // Every edge of the text area gets the full notch size. For cornerw 15 that is 15 on each
        // side.
        Evaluator.inflate(g.bounds, -cornerw, -cornerw);
    }
    /**
     * Kinds 1 to 9, 14, 16 and 30 qualify. Unlike isHexagonal, this excludes 11, 12 and 17 to 20.
     */
    boolean isBurst() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 16:
            case 30: return true;
            default: return false;
        }
    }
    /**
     * Mirrors placeHexagonPoint with the axes exchanged. The 327/328 fractions scale heighth,
     * openheight scales the horizontal extent, and the circular term uses radius verticalinset2 =
     * width - 1. Part 1 adds openw2 + cornerw to the shared term, and part 3 subtracts cornerw.
     */
    void placeBurstPoint(int part, Point point) {
        int cornerw;
        int flatw;
        int height = bounds.right - bounds.left;
        int heighth = bounds.bottom - bounds.top;
        int openw;
        Object[] carg1 = new Object[1];
        if (findEntry(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (findEntry(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (findEntry(329, openheight2)) {
            flatw = (Integer) openheight2[0];
        } else {
            flatw = 14400;
        }
        int openw2 = Evaluator.mulDiv(heighth - 1, 2 * flatangle - openw - 21600, 21600);
        cornerw = Evaluator.mulDiv(heighth - 1, 21600 - flatangle, 21600);
        int openheight = Evaluator.mulDiv(height - 1, flatw, 21600);
        int verticalinset2 = height - 1;
        int horizontalinset2 = Evaluator.mulDiv(heighth - 1, (openw - flatangle + 21600) / 2, 21600);
        switch (part) {
            case 0: {
                point.x = 0;
                point.y = (heighth - cornerw) / 2;
                break;
            }
            case 1: {
                point.x = openheight;
                point.y = Evaluator.mulDiv((int)Math.sqrt(openheight * (verticalinset2 * 2 - openheight)), horizontalinset2, verticalinset2) + horizontalinset2 + openw2 + cornerw;
                break;
            }
            case 2: {
                point.x = height - 1;
                point.y = Evaluator.mulDiv(heighth - 1, (openw + 21600) / 2, 21600);
                break;
            }
            case 3: {
                point.x = openheight;
                point.y = Evaluator.mulDiv((int)Math.sqrt(openheight * (verticalinset2 * 2 - openheight)), horizontalinset2, verticalinset2) + horizontalinset2 - cornerw;
                break;
            }
            case 4: {
                point.x = height - 1;
                point.y = openw2 / 2;
                break;
            }
        }
    }
    /**
     * Appends ten points from fixed fractions of the size, alternating five outer tips with five
     * inner points, with no adjust property. (k * n + 50) / 100 rounds k percent of n to the
     * nearest unit. For a 100 by 100 box the points are (50,0), (63,38), (99,38), (68,62),
     * (80,99), (50,76), (20,99), (32,62), (0,38) and (38,38).
     */
    void buildRoundedShape(LayoutCache g) {
        g.index = 1;
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.selected.add(Integer.valueOf(10));
        g.history.ensureCapacity((Integer) g.selected.get(0));
        g.history.add(new Point(g.timer.valueA / 2, 0));
        g.history.add(new Point((5 * g.timer.valueA + 4) / 8, (38 * g.timer.bits + 50) / 100));
        g.history.add(new Point(g.timer.valueA - 1, (38 * g.timer.bits + 50) / 100));
        g.history.add(new Point((68 * g.timer.valueA + 50) / 100, (62 * g.timer.bits + 50) / 100));
        g.history.add(new Point((8 * g.timer.valueA + 5) / 10, g.timer.bits - 1));
        g.history.add(new Point(g.timer.valueA / 2, (76 * g.timer.bits + 50) / 100));
        g.history.add(new Point((2 * g.timer.valueA + 5) / 10, g.timer.bits - 1));
        g.history.add(new Point((32 * g.timer.valueA + 50) / 100, (62 * g.timer.bits + 50) / 100));
        g.history.add(new Point(0, (38 * g.timer.bits + 50) / 100));
        g.history.add(new Point((38 * g.timer.valueA + 50) / 100, (38 * g.timer.bits + 50) / 100));
        // The text area is pulled to the inner points: points[7].x from each side, points[1].y
        // from the top, and the distance below points[5] from the bottom. For 100 by 100 that is
        // 32 per side, 38 at the top and 99 - 76 = 23 at the bottom.
        g.bounds.left += ((Point) g.history.get(7)).x;
        g.bounds.top += ((Point) g.history.get(1)).y;
        g.bounds.right -= ((Point) g.history.get(7)).x;
        g.bounds.bottom -= g.timer.bits - 1 - ((Point) g.history.get(5)).y;
    }
    /**
     * True only when property 959 exists and has bit 0x2 set. A missing property gives false
     * before the cast is reached.
     */
    boolean supportsRotation() {
        Object[] flags = new Object[1];
        return findEntry(959, flags) && (((Integer) flags[0]) & 0x2) != 0;
    }
    /**
     * Same inputs as placeHexagonPoint, but property 329 falls back to 7200. The circular term is
     * sqrt(r*r - o*o) with r = heighth - 1 and o = openheight. Parts 0 and 2 lie on the top edge,
     * part 3 lies on the bottom edge, and parts 1 and 4 sit at depth openheight.
     */
    void placeSlotPoint(int part, Point point) {
        int flatw;
        int height = bounds.right - bounds.left;
        int heighth = bounds.bottom - bounds.top;
        int openw;
        Object[] carg1 = new Object[1];
        if (findEntry(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (findEntry(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (findEntry(329, openheight2)) {
            flatw = (Integer) openheight2[0];
        } else {
            flatw = 7200;
        }
        int openw2 = Evaluator.mulDiv(height - 1, 2 * flatangle - openw - 21600, 21600);
        int verticalinset2 = Evaluator.mulDiv(height - 1, 21600 - flatangle, 21600);
        int openheight = Evaluator.mulDiv(heighth - 1, flatw, 21600);
        int horizontalinset2 = heighth - 1;
        int openw3 = Evaluator.mulDiv(height - 1, (openw - flatangle + 21600) / 2, 21600);
        switch (part) {
            case 0: {
                point.x = Evaluator.mulDiv(height - 1, (openw + 21600) / 2, 21600);
                point.y = 0;
                break;
            }
            case 1: {
                point.y = openheight;
                // Part 4 repeats this term shifted right by openw2 plus twice verticalinset2.
                point.x = Evaluator.mulDiv((int)Math.sqrt(horizontalinset2 * horizontalinset2 - openheight * openheight), openw3, horizontalinset2) + openw3 - verticalinset2;
                break;
            }
            case 2: {
                point.x = openw2 / 2;
                point.y = 0;
                break;
            }
            case 3: {
                point.x = (height - verticalinset2) / 2;
                point.y = heighth - 1;
                break;
            }
            case 4: {
                point.y = openheight;
                point.x = Evaluator.mulDiv((int)Math.sqrt(horizontalinset2 * horizontalinset2 - openheight * openheight), openw3, horizontalinset2) + openw3 + openw2 + verticalinset2;
                break;
            }
        }
    }
    /**
     * Appends a seven-point right-pointing arrow. The tip sits at the right edge's mid-height, the
     * head's back is at x = cornerw, and the shaft's top and bottom are cornerh in from the box.
     * cornerw is measured against width - 1 and cornerh against height - 1.
     */
    void buildHeptagon(LayoutCache g) {
        int cornerw = readAngle(327, g.timer.valueA - 1, 16200);
        int cornerh = readAngle(328, g.timer.bits - 1, 5400);
        g.index = 1;
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.selected.add(Integer.valueOf(7));
        g.history.ensureCapacity((Integer) g.selected.get(0));
        g.history.add(new Point(g.timer.valueA - 1, g.timer.bits / 2));
        g.history.add(new Point(cornerw, g.timer.bits - 1));
        g.history.add(new Point(cornerw, g.timer.bits - 1 - cornerh));
        g.history.add(new Point(0, g.timer.bits - 1 - cornerh));
        g.history.add(new Point(0, cornerh));
        g.history.add(new Point(cornerw, cornerh));
        g.history.add(new Point(cornerw, 0));
        // The right edge gives up half the head length, and the top and bottom each give up
        // cornerh. For width 100 and cornerw 75 the right edge moves in by (100 - 75) / 2 = 12.
        g.bounds.right -= (g.timer.valueA - cornerw) / 2;
        g.bounds.top += cornerh;
        g.bounds.bottom -= cornerh;
    }
    /**
     * && binds tighter than ||, so kind 25 always qualifies and kind 20 only when count is 1.
     */
    boolean isLineShape() {
        return kind == 25 || kind == 20 && count == 1;
    }
    /**
     * Places four points. Parts 0 and 2 sit at mid-width, inset from the top and bottom by the
     * 327-derived amount. Parts 1 and 3 sit at mid-height on the left and right edges. Other parts
     * leave point unchanged.
     */
    void placeInsetPoint(int part, Point point) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int inset = readAngle(327, height - 1, 1350);
        switch (part) {
            case 0: {
                point.x = width / 2;
                point.y = inset;
                break;
            }
            case 1: {
                point.x = 0;
                point.y = height / 2;
                break;
            }
            case 2: {
                point.x = width / 2;
                point.y = height - 1 - inset;
                break;
            }
            case 3: {
                point.x = width - 1;
                point.y = height / 2;
                break;
            }
        }
    }
    /**
     * Appends a five-point outline: a rectangle from x = 0 to tipx, closed by a point at
     * mid-height on the right edge. The text area gives up the point's width, width - 1 - tipx, on
     * the right.
     */
    void buildPentagon2(LayoutCache g) {
        int tipx = readAngle(327, g.timer.valueA - 1, 16200);
        g.index = 1;
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.selected.add(Integer.valueOf(5));
        g.history.ensureCapacity((Integer) g.selected.get(0));
        g.history.add(new Point(0, 0));
        g.history.add(new Point(tipx, 0));
        g.history.add(new Point(g.timer.valueA - 1, g.timer.bits / 2));
        g.history.add(new Point(tipx, g.timer.bits - 1));
        g.history.add(new Point(0, g.timer.bits - 1));
        g.bounds.right -= g.timer.valueA - 1 - tipx;
    }
    /**
     * Tests bit 0x10: extra 0x13 gives true and 0x0F gives false.
     */
    boolean hasExtraFlag() {
        return (extra & 0x10) != 0;
    }
    /**
     * Acts only when property 771 exists. Value 1 calls refresh. Value 2 calls refresh and then
     * raises styleIndex2 by 4 when it is at least 33, so 33 becomes 37 and 32 stays. Other values
     * do nothing. The shift runs after refresh, so it applies to whatever styleIndex2 refresh
     * leaves.
     */
    void applyAdjustMode() {
        Object[] mode = new Object[1];
        if (findEntry(771, mode)) {
            switch ((Integer) mode[0]) {
                case 1:
                    computeRoute();
                    break;
                case 2:
                    computeRoute();
                    if (styleIndex2 >= 33) {
                        styleIndex2 += 4;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Places the top and bottom middles, plus left and right edge points both at sidey. sidey
     * comes from property 327 measured against height - 1, so parts 1 and 3 always share a row.
     */
    void placeSidePoint(int part, Point point) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int sidey = readAngle(327, height - 1, 16200);
        switch (part) {
            case 0: {
                point.x = width / 2;
                point.y = 0;
                break;
            }
            case 1: {
                point.x = 0;
                point.y = sidey;
                break;
            }
            case 2: {
                point.x = width / 2;
                point.y = height - 1;
                break;
            }
            case 3: {
                point.x = width - 1;
                point.y = sidey;
                break;
            }
        }
    }
    /**
     * Appends three four-point paths into one flat point list: front face, top face and side face,
     * each offset by depth measured against the shorter side. The first two paths have type 3 and
     * the side face type 6. Path n's points start after the counts of all earlier paths, so the
     * counts and the point order must stay in step.
     */
    void buildCube(LayoutCache g) {
        int depth = readAngle(327, Math.min(g.timer.valueA, g.timer.bits), 5400);
        g.index = 3;
        g.items.ensureCapacity(g.index);
        g.selected.ensureCapacity(g.index);
        g.items.add(Integer.valueOf(3));
        g.items.add(Integer.valueOf(3));
        g.items.add(Integer.valueOf(6));
        g.selected.add(Integer.valueOf(4));
        g.selected.add(Integer.valueOf(4));
        g.selected.add(Integer.valueOf(4));
        // Capacity covers all twelve points, the sum of the three counts.
        g.history.ensureCapacity((Integer) g.selected.get(0) + (Integer) g.selected.get(1) + (Integer) g.selected.get(2));
        // front face
        g.history.add(new Point(0, depth));
        g.history.add(new Point(g.timer.valueA - 1 - depth, depth));
        g.history.add(new Point(g.timer.valueA - 1 - depth, g.timer.bits - 1));
        g.history.add(new Point(0, g.timer.bits - 1));
        // top face
        g.history.add(new Point(0, depth));
        g.history.add(new Point(depth, 0));
        g.history.add(new Point(g.timer.valueA - 1, 0));
        g.history.add(new Point(g.timer.valueA - 1 - depth, depth));
        // side face
        g.history.add(new Point(g.timer.valueA - 1 - depth, depth));
        g.history.add(new Point(g.timer.valueA - 1, 0));
        g.history.add(new Point(g.timer.valueA - 1, g.timer.bits - 1 - depth));
        g.history.add(new Point(g.timer.valueA - 1 - depth, g.timer.bits - 1));
        // The text area gives up depth on the right and top only, which keeps it on the front
        // face.
        g.bounds.right -= depth;
        g.bounds.top += depth;
    }

    // ===== from CellFormat2.16.java =====
    /*
     * docSheet.objects holds instances of this type. That lets computeRoute find an attached object by
     * its size.valueA and then read its bounds and call its quadrantOf.
     */

	int offset = 0;
	int subKind = 0;
	
	/**
	 * Takes no arguments and returns nothing. It reads bounds, size.valueA, the global undo stack
	 * and the sheet's lists. It writes styleIndex2, attribute 4, attributes 327 to 329 as the kind
	 * requires, and the two flip bits. Every local starts at a default, and each branch overwrites
	 * only what it needs, so any value a branch leaves alone keeps that default.
	 */
	void computeRoute() {
		int adjust1, adjust2, adjust3, routeKind;
		boolean flipA, flipB;
		// corners[0] is the route's start and corners[1] its end, both filled from bounds. new
		// Point[2] holds two nulls, so initPoints has to run before any element is read.
		Point[] corners = new Point[2];
		
		Evaluator.initPoints(corners);
		fillCornersFromRect(bounds, corners);
		
		// Both values are one less than the box's width and height. A box from x 10 to x 110 gives
		// widthMinus1 99. They are the third argument of every Evaluator.scale call. The test
		// widthMinus1 >= heightMinus1 also picks the wide-box or tall-box logic in every branch.
		int widthMinus1 = (bounds.right - bounds.left) - 1;
		int heightMinus1 = (bounds.bottom - bounds.top) - 1;
		// k stays 0 unless a branch assigns it. Routes whose start lies in quadrant 3 never assign
		// it, so attribute 4 then receives 0.
		int k = 0;
		routeKind = 34;   // kind of arrow route
		adjust2 = 0;
		adjust3 = 0;
		// 10800 is half of the 21600 passed to every scale call. It survives only when no branch
		// assigns adjust1, as in the unattached case at the end. In that case routeKind also stays
		// 34, so this default is what attribute 327 receives.
		adjust1 = 10800;
		// Once all branches are done, flipA leads to size.setBit80Only and flipB to size.setBit40.
		// Both start false, so a branch that never mentions one leaves it off.
		flipA = false;
		flipB = false;
		
		// The sheet is reached through the active cell of the entry at the current undo index. The
		// route entry and every attached object are looked up only in that sheet's wrapRanges and
		// objects lists.
		DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		Formula docSheet = ((CellFormat) entry.cells.get(entry.activeIndex)).formula;
		ArrayList wrapRanges = docSheet.wrapRanges;
		
		int i;
		// Linear search for the first RangeInfo whose end equals this object's size.valueA. If
		// none matches, i ends equal to wrapRanges.size() and the get that follows throws
		// IndexOutOfBoundsException.
		for (i = 0; i < wrapRanges.size(); i++) {
			if (((RangeInfo) wrapRanges.get(i)).end == size.value)
				break;
		}
		// range is the matched entry. The later calls to wrapRanges.get(i) return this same
		// object, because i does not change afterwards.
		RangeInfo range = (RangeInfo) wrapRanges.get(i);
		// Each startPair slot holds the size.valueA of the object attached at that end, and 0
		// means the end is free. Four cases follow in order: only the start attached, both
		// attached, only the end attached, or neither.
		if (range.startPair[0] != 0) {
			// Only the start is attached: the side of that one object on which corners[0] lies
			// picks the route.
			if (((RangeInfo) wrapRanges.get(i)).startPair[1] == 0) {
				ArrayList objects = docSheet.objects;
				int sIdx = 0;
				// Finds the attached object by matching its size.valueA. If no object in the sheet
				// matches, sIdx stops at objects.size() and the get below throws
				// IndexOutOfBoundsException.
				while (sIdx < objects.size() && ((CellFormat2) objects.get(sIdx)).size.value != ((RangeInfo) wrapRanges.get(i)).startPair[0])
					++sIdx;
				CellFormat2 other = (CellFormat2) objects.get(sIdx);
				// Only the values 0 to 3 are handled. Any other result matches no case, which
				// leaves routeKind 34, adjust1 10800, k 0 and both flips off.
				int quad = other.quadrantOf(corners[0]);
				// Every quadrant splits in the same order. First on whether the box is at least as
				// wide as it is tall, then on the direction from corners[0] to corners[1], and
				// last on where corners[1] sits against the attached object's edges.
				switch (quad) {
					case 0:
						k = android.R.integer.config_shortAnimTime;
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								if (corners[1].y < corners[0].y) {
									// When the end's y is greater than the object's top, kind 35
									// is used and two adjustments are written. Otherwise kind 33
									// is chosen, so no adjustment reaches setAttribute.
									if (corners[1].y > other.bounds.top) {
										routeKind = 35;
										// Worked example: corners[1].y 40, heightMinus1 59 and
										// other.bounds.top 30 give 40 + 59 - 30 + 24 = 93 as the
										// first scale input. adjust2 takes half of the gap from
										// corners[0].x to the object's right edge plus
										// widthMinus1, truncated by integer division.
										adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									flipA = true;
									// When the end is at or below the start, flipA is set. The
									// distance from corners[0] up to the object's top, plus 24, is
									// then stored negated.
									adjust1 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								}
							} else {
								// A leftward route sets flipB for all three sub-cases below. The
								// half-gap for adjust2 is then measured from the object's left
								// edge rather than its right.
								flipB = true;
								if (corners[1].y >= corners[0].y) {
									routeKind = 35;
									flipA = true;
									adjust1 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								} else if (corners[1].y > other.bounds.top) {
									routeKind = 35;
									adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
							}
						} else if (corners[1].y >= corners[0].y) {
							flipA = true;
							adjust1 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
							if (corners[1].x >= corners[0].x) {
								if (corners[1].x <= other.bounds.right) {
									routeKind = 36;
									// Kind 36 adds a third value. adjust2 runs from the start to
									// the object's right edge plus 24, and adjust3 is half of the
									// object's bottom minus corners[0].y plus heightMinus1.
									adjust2 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
								}
							} else {
								flipB = true;
								if (corners[1].x >= other.bounds.left) {
									routeKind = 36;
									adjust2 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
								}
							}
						} else {
							// Tall box with the end above the start: routeKind stays 34, so only
							// this adjust1 is written. flipB simply records whether the end lies
							// to the left of the start.
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
							flipB = (corners[1].x < corners[0].x);
						}
						break;
					case 1:
						// Quadrant 1 measures from other.bounds.bottom down to corners[0].y, where
						// quadrant 0 measured from corners[0].y to other.bounds.top. Otherwise the
						// branch shapes match quadrant 0 with the vertical tests reversed.
						k = 5898240;
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								flipB = true;
								if (corners[1].y < corners[0].y) {
									routeKind = 35;
									flipA = true;
									adjust1 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								} else if (corners[1].y < other.bounds.bottom) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
							} else if (corners[1].y >= corners[0].y) {
								if (corners[1].y < other.bounds.bottom) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								flipA = true;
								adjust1 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
							}
						} else if (corners[1].y >= corners[0].y) {
							// Tall box going down: routeKind stays 34, so only adjust1 is written.
							// Its input is half of the object's bottom minus corners[0].y plus
							// heightMinus1. For a bottom of 200, a start at 150 and heightMinus1
							// 79, that is (50 + 79) / 2 = 64.
							adjust1 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							flipB = (corners[1].x >= corners[0].x);
						} else {
							// Tall box going up: flipA and a negative adjust1 are set first. Kind
							// 36 is reached only when corners[1].x is still within the object's
							// horizontal span.
							flipA = true;
							adjust1 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
							if (corners[1].x >= corners[0].x) {
								flipB = true;
								if (corners[1].x <= other.bounds.right) {
									routeKind = 36;
									adjust2 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
								}
							} else if (corners[1].x >= other.bounds.left) {
								routeKind = 36;
								adjust2 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
							}
						}
						break;
					case 2:
						// Quadrant 2 measures along x. adjust1 uses the distance from corners[0].x
						// back to other.bounds.left, and the wide-box and tall-box sub-cases swap
						// the roles they had in quadrants 0 and 1.
						k = 11796480;
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								flipB = true;
								// This is assigned before the vertical split, so both inner paths
								// share it. If corners[1] lies outside the object's vertical span,
								// neither inner test passes, routeKind stays 34 and only this
								// negative adjust1 is written.
								adjust1 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								if (corners[1].y < corners[0].y) {
									if (corners[1].y >= other.bounds.top) {
										routeKind = 36;
										adjust2 = Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
									}
								} else {
									flipA = true;
									if (corners[1].y <= other.bounds.bottom) {
										routeKind = 36;
										adjust2 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
									}
								}
							} else {
								// Wide box heading left: kind 34, with adjust1 at half of
								// corners[0].x minus other.bounds.left plus widthMinus1. flipA
								// records whether the end is at or below the start.
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								flipA = (corners[1].y >= corners[0].y);
							}
						} else if (corners[1].y >= corners[0].y) {
							flipA = true;
							if (corners[1].x >= corners[0].x) {
								routeKind = 35;
								flipB = true;
								adjust1 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							} else if (corners[1].x > other.bounds.left) {
								routeKind = 35;
								adjust1 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							} else {
								routeKind = 33;
							}
						} else if (corners[1].x >= corners[0].x) {
							routeKind = 35;
							flipB = true;
							adjust1 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
						} else if (corners[1].x > other.bounds.left) {
							routeKind = 35;
							adjust1 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
						} else {
							routeKind = 33;
						}
						break;
					case 3:
						// Quadrant 3 never assigns k, so attribute 4 receives 0 for any route
						// whose start lies here.
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								// Wide box heading right: routeKind stays 34. For a right edge at
								// 300, corners[0].x 200 and widthMinus1 99, the scale input is
								// (100 + 99) / 2 = 99.
								adjust1 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								flipA = (corners[1].y < corners[0].y);
							} else {
								flipB = true;
								// Wide box heading left: flipB and a negative adjust1 measured
								// from the object's right edge plus 24 are shared by both vertical
								// sub-cases. Kind 36 needs corners[1] to stay within the object's
								// vertical span.
								adjust1 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								if (corners[1].y >= corners[0].y) {
									if (corners[1].y <= other.bounds.bottom) {
										routeKind = 36;
										adjust2 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
									}
								} else {
									flipA = true;
									if (corners[1].y >= other.bounds.top) {
										routeKind = 36;
										adjust2 = Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
									}
								}
							}
						} else if (corners[1].y >= corners[0].y) {
							// Tall box going down and to the right: kind 35 applies only while
							// corners[1].x is short of the object's right edge. Otherwise kind 33
							// writes no adjustments.
							if (corners[1].x >= corners[0].x) {
								if (corners[1].x < other.bounds.right) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								flipB = true;
								adjust1 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							}
						} else {
							// Tall box going up: flipA applies to all three paths. Its distances
							// use corners[0].y - other.bounds.top, whereas the downward case used
							// other.bounds.bottom - corners[0].y.
							flipA = true;
							if (corners[1].x >= corners[0].x) {
								if (corners[1].x < other.bounds.right) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
								} else
									routeKind = 33;
							} else {
								routeKind = 35;
								flipB = true;
								adjust1 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
							}
						}
						break;
				}
			} else {
				// Both ends are attached. corners[0] is checked against others[0] and corners[1]
				// against others[1]. The quadrant of the start picks the outer case and that of
				// the end the inner case.
				CellFormat2[] others = new CellFormat2[2];
				int[] quads = new int[2];
				ArrayList objects = docSheet.objects;
				// h selects both the startPair slot and the corner, so others, quads and corners
				// stay aligned by index. Each lookup throws IndexOutOfBoundsException, as in the
				// single case, when no object matches.
				for (int h = 0; h < 2; ++h) {
					int sIdx = 0;
					while (sIdx < objects.size() && ((CellFormat2) objects.get(sIdx)).size.value != ((RangeInfo) wrapRanges.get(i)).startPair[h])
						++sIdx;
					others[h] = (CellFormat2) objects.get(sIdx);
					quads[h] = others[h].quadrantOf(corners[h]);
				}
				// otherTop, otherLeft, otherBottom and otherRight form the union box of the two
				// attached objects. Branches use it when they measure past both objects at once.
				int otherTop = Math.min(others[0].bounds.top, others[1].bounds.top);
				int otherLeft = Math.min(others[0].bounds.left, others[1].bounds.left);
				int otherBottom = Math.max(others[0].bounds.bottom, others[1].bounds.bottom);
				int otherRight = Math.max(others[0].bounds.right, others[1].bounds.right);
				// Each midpoint averages one edge from each object. midByY pairs others[0].top
				// with others[1].bottom, and midByYb pairs others[0].bottom with others[1].top;
				// the x pair works the same way. Tops of 100 and bottoms of 40 give midByY 70.
				// Branches use these midpoints only after testing that the two objects leave a gap
				// on that axis.
				int midByY = (others[0].bounds.top + others[1].bounds.bottom) / 2;
				int midByX = (others[0].bounds.left + others[1].bounds.right) / 2;
				int midByYb = (others[0].bounds.bottom + others[1].bounds.top) / 2;
				int midByXb = (others[0].bounds.right + others[1].bounds.left) / 2;
				switch (quads[0]) {
					case 0:
						// The outer case assigns k exactly as the single-start case does: quadrant
						// 0 the resource constant, 1 the value 5898240, 2 the value 11796480, and
						// 3 nothing.
						k = android.R.integer.config_shortAnimTime;
						switch (quads[1]) {
							case 0:
								// Both ends lie on the top side. When corners[0] is left of
								// others[1], one adjustment past the union's top edge is enough
								// and routeKind stays 34. Otherwise kind 36 writes three values.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										if (corners[0].x < others[1].bounds.left) {
											adjust1 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											// This input has no 24 added. It is the signed
											// distance from midByY to corners[0].y, so it is
											// negative whenever the start lies above that
											// midpoint.
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(corners[1].y + heightMinus1 - others[1].bounds.top + 24, 21600, heightMinus1);
										}
									} else {
										flipA = true;
										if (corners[1].x > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										}
									}
								} else {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (corners[0].x > others[1].bounds.right) {
											adjust1 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
										}
									} else {
										flipA = true;
										if (corners[1].x < others[0].bounds.left) {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										}
									}
								}
								break;

							case 1:
								// Start in quadrant 0, end in quadrant 1, end at or above the
								// start. If others[1] lies wholly above others[0], only the
								// midpoint midByY is needed and routeKind stays 34. If the two
								// objects overlap vertically, kind 36 is chosen.
								if (corners[1].y <= corners[0].y) {
									if (corners[1].x >= corners[0].x) {
										if (others[1].bounds.bottom < others[0].bounds.top) {
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
											adjust3 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										}
									} else {
										flipB = true;
										if (others[1].bounds.bottom > others[0].bounds.top) {
											routeKind = 36;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
											adjust3 = -Evaluator.scale(others[1].bounds.bottom - corners[1].y + 24, 21600, heightMinus1);
										} else {
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										}
									}
								} else {
									// End below the start: every path here is kind 36 with flipA.
									// The adjust3 written after the inner if is shared by all four
									// inner paths.
									routeKind = 36;
									flipA = true;
									if (corners[1].x >= corners[0].x) {
										// A horizontal gap between the objects lets adjust2 aim at
										// midByXb. Without that gap it goes 24 past the union's
										// right edge otherRight.
										if (others[1].bounds.left > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										}
									} else {
										flipB = true;
										if (others[1].bounds.right < others[0].bounds.left) {
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										}
									}
									adjust3 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								}
								break;

							case 2:
								// A start corner past others[0]'s top aims at the midpoint of the
								// facing x edges. Otherwise the route tries to pass others[1]'s
								// left edge, and it falls back to kind 33, writing nothing, when
								// corners[0] is already left of that edge.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										if (corners[1].y > others[0].bounds.top) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										} else if (corners[0].x > others[1].bounds.left) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
										} else {
											routeKind = 33;
										}
									} else {
										routeKind = 35;
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
										// Uses the midpoint when others[1] begins right of
										// others[0]. Otherwise it uses the negated distance 24
										// past the union's left edge.
										adjust2 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									}
								} else {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										adjust1 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									}
								}
								break;

							case 3:
								// End in quadrant 3: going right is always kind 35. Going left,
								// the route may end as kind 33 when corners[1] is above others[0]
								// and corners[0] is already past others[1]'s right edge.
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									if (corners[1].y <= corners[0].y) {
										adjust1 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									}
								} else {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (corners[1].y > others[0].bounds.top) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										} else if (corners[0].x < others[1].bounds.right) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										} else {
											routeKind = 33;
										}
									} else {
										routeKind = 35;
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
										adjust2 = (others[1].bounds.right < others[0].bounds.left) ? Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1) : -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									}
								}
								break;
						}
						break;

					// Starts in quadrant 1 mirror those in quadrant 0 vertically. Distances run
					// from the bottom edges (others[0].bottom, otherBottom) down to corners[0].y
					// instead of from the tops.
					case 1:
						k = 5898240;
						switch (quads[1]) {
							case 0:
								if (corners[1].y <= corners[0].y) {
									// End at or above the start: every path is kind 36 with flipA.
									// The shared adjust3 is measured from others[1]'s top, plus
									// 24.
									routeKind = 36;
									flipA = true;
									if (corners[1].x >= corners[0].x) {
										flipB = true;
										if (others[1].bounds.left > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										}
									} else {
										if (others[1].bounds.right < others[0].bounds.left) {
											adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										}
									}
									adjust3 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
								} else {
									if (corners[1].x >= corners[0].x) {
										flipB = true;
									}
									// If the objects overlap vertically, with others[1]'s top
									// above others[0]'s bottom, kind 36 is used. Otherwise
									// routeKind stays 34 and only the midpoint midByYb is written.
									// The flipB set just before holds in both cases.
									if (others[1].bounds.top < others[0].bounds.bottom) {
										routeKind = 36;
										adjust1 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = (corners[1].x >= corners[0].x) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										// Unlike most inputs, 24 is subtracted here rather than
										// added. The input is negative whenever others[1]'s top
										// lies less than 24 below corners[0].
										adjust3 = Evaluator.scale(others[1].bounds.top - corners[0].y - 24, 21600, heightMinus1);
									} else {
										adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									}
								}
								break;

							case 1:
								// Both ends are on quadrant 1. A single adjustment past the
								// union's bottom suffices when the end clears others[0], or when
								// the start is clear of others[1]. Otherwise kind 36 is used and
								// its three values are written.
								if (corners[1].x >= corners[0].x) {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										if (corners[1].x > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										}
									} else if (corners[0].x < others[1].bounds.left) {
										adjust1 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										adjust2 = -Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
										adjust3 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									flipA = true;
									if (corners[1].x < others[0].bounds.left) {
										adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										routeKind = 36;
										adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust3 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
									}
								} else if (corners[0].x > others[1].bounds.right) {
									adjust1 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
								} else {
									routeKind = 36;
									adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									adjust2 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								}
								break;

							case 2:
								if (corners[1].x >= corners[0].x) {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										routeKind = 35;
										flipA = true;
										adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else if (corners[1].y < others[0].bounds.bottom) {
										routeKind = 35;
										adjust1 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
									} else if (corners[0].x > others[1].bounds.left) {
										routeKind = 35;
										adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										// This branch requires corners[0].x > others[1].left. So
										// others[1].left - 24 - corners[0].x is always below -24
										// here.
										adjust2 = Evaluator.scale(others[1].bounds.left - 24 - corners[0].x, 21600, widthMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else {
										// The midpoint midByYb is used when others[1] lies wholly
										// below others[0]. Otherwise the input is the distance 24
										// past the union's bottom.
										adjust1 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									}
								}
								break;

							case 3:
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									} else {
										adjust1 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									routeKind = 35;
									flipA = true;
									adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = (others[1].bounds.right < others[0].bounds.left) ? Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1) : -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
								} else if (corners[0].x < others[1].bounds.right) {
									routeKind = 35;
									adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									// This branch requires corners[0].x < others[1].right. So the
									// input others[1].right + 24 - corners[0].x is always above 24
									// before it is negated.
									adjust2 = -Evaluator.scale(others[1].bounds.right + 24 - corners[0].x, 21600, widthMinus1);
								} else if (others[0].bounds.bottom > corners[1].y) {
									routeKind = 35;
									adjust1 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
								break;
						}
						break;

					// Starts in quadrant 2 swap the axes: adjust1 is measured along x from the
					// left edges and adjust2 along y.
					case 2:
						k = 11796480;
						switch (quads[1]) {
							case 0:
								// End to the right: kind 35 with flipB for both vertical
								// sub-cases. The union's left edge is used when going up, and
								// others[0]'s left edge when going down.
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									routeKind = 35;
									adjust1 = (others[1].bounds.right < others[0].bounds.left) ? Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1) : Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
								} else {
									// End to the left and below: the route is kind 35 if
									// corners[1] is still right of others[0]'s left edge, or if
									// the start is below others[1]'s top. Otherwise it falls to
									// kind 33.
									flipA = true;
									if (corners[1].x > others[0].bounds.left) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									} else if (corners[0].y > others[1].bounds.top) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
									} else {
										routeKind = 33;
									}
								}
								break;

							case 1:
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									// End to the left and not below: the route tries to pass under
									// others[1] first, then beside others[0], before falling to
									// kind 33.
									if (corners[0].y < others[1].bounds.bottom) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									} else if (corners[1].x > others[0].bounds.left) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									flipA = true;
									// When others[1] lies wholly left of others[0], the input
									// midByX - corners[0].x is negated. Otherwise the input is the
									// distance 24 past the union's left edge.
									adjust1 = (others[1].bounds.right < others[0].bounds.left) ? -Evaluator.scale(midByX - corners[0].x, 21600, widthMinus1) : Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								}
								break;

							case 2:
								// Both ends are on quadrant 2. A single x adjustment past the
								// union's left edge suffices when corners[1] clears others[0]
								// vertically. Otherwise kind 36 is used and its three values are
								// written.
								if (corners[1].x >= corners[0].x) {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (corners[1].y < others[0].bounds.top) {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										}
									} else {
										flipA = true;
										if (corners[1].y > others[0].bounds.bottom) {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										}
									}
								} else if (corners[1].y <= corners[0].y) {
									// End to the left: one adjustment when others[1] is wholly on
									// the far side of the start. Otherwise kind 36 aims at midByX
									// and then runs around others[1].
									if (others[1].bounds.bottom < corners[0].y) {
										adjust1 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									}
								} else {
									flipA = true;
									if (others[1].bounds.top > corners[0].y) {
										adjust1 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									}
								}
								break;

							case 3:
								// End to the right: always kind 36 with flipB. adjust3 after the
								// if is measured to others[1]'s right edge plus 24 and is shared
								// by all four inner paths.
								if (corners[1].x >= corners[0].x) {
									routeKind = 36;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (others[1].bounds.bottom < others[0].bounds.top) {
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										}
									} else {
										flipA = true;
										if (others[1].bounds.top > others[0].bounds.bottom) {
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										}
									}
									adjust3 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
								} else {
									// If the objects overlap horizontally, kind 36 is used.
									// Otherwise the else writes adjust3 = 0, but routeKind stays
									// 34, so only adjust1 reaches setAttribute.
									if (others[1].bounds.right > others[0].bounds.left) {
										routeKind = 36;
										adjust1 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = (corners[1].y <= corners[0].y) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										adjust3 = -Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									} else {
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust3 = 0;
									}
									// flipA depends only on the end being below the start and
									// holds for both sub-branches above.
									if (corners[1].y > corners[0].y) {
										flipA = true;
									}
								}
								break;
						}
						break;

					// Starts in quadrant 3 mirror quadrant 2 along x. Distances run from the right
					// edges (others[0].right, otherRight), and k is left at 0.
					case 3:
						switch (quads[1]) {
							case 0:
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										routeKind = 35;
										flipA = true;
										adjust1 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
									} else if (corners[0].y > others[1].bounds.top) {
										routeKind = 35;
										adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
									} else if (corners[1].x < others[0].bounds.right) {
										routeKind = 35;
										adjust1 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									} else {
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									}
								}
								break;

							case 1:
								// End to the right and not below: kind 35 only while the start is
								// above others[1]'s bottom. flipA is assigned after the if, so it
								// applies to kind 35 and kind 33 alike.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										if (corners[0].y < others[1].bounds.bottom) {
											routeKind = 35;
											adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
											// The branch condition corners[0].y < others[1].bottom
											// makes this input always greater than 24 before it is
											// negated.
											adjust2 = -Evaluator.scale(others[1].bounds.bottom + 24 - corners[0].y, 21600, heightMinus1);
										} else {
											routeKind = 33;
										}
										flipA = true;
									} else {
										routeKind = 35;
										adjust1 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									}
								} else {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									}
								}
								break;

							case 2:
								if (corners[1].x >= corners[0].x) {
									// If the objects overlap horizontally, kind 36 is used.
									// Otherwise adjust2 = 0 is never written, because routeKind
									// stays 34.
									if (others[1].bounds.left < others[0].bounds.right) {
										routeKind = 36;
										adjust1 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										if (corners[1].y <= corners[0].y) {
											adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										}
										// The input others[1].left - 24 - corners[0].x is negative
										// whenever others[1]'s left edge is less than 24 right of
										// the start.
										adjust3 = Evaluator.scale(others[1].bounds.left - 24 - corners[0].x, 21600, widthMinus1);
									} else {
										adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										adjust2 = 0;
									}
									if (corners[1].y <= corners[0].y) {
										flipA = true;
									}
								} else {
									routeKind = 36;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										if (others[1].bounds.bottom < others[0].bounds.top) {
											adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										}
									} else if (others[1].bounds.top > others[0].bounds.bottom) {
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									} else {
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									}
									adjust3 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
								}
								break;

							case 3:
								// Both ends are on quadrant 3. Going right, a single adjustment
								// past the union's right edge suffices when others[1] lies wholly
								// above or below the start. Otherwise kind 36 aims at midByXb.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										if (others[1].bounds.bottom < corners[0].y) {
											adjust1 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
											adjust2 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										}
									} else if (others[1].bounds.top > corners[0].y) {
										adjust1 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									}
								} else {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										// Going left, the tests compare corners[1].y with
										// others[0]'s top or bottom. The far end clearing
										// others[0] means one adjustment past the union's right
										// edge.
										if (others[0].bounds.top > corners[1].y) {
											adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										}
									} else if (others[0].bounds.bottom < corners[1].y) {
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
									}
								}
								break;
						}
						break;
				}
			}
		} else if (range.startPair[1] != 0) {
			// Only the end is attached, so the quadrant is taken for corners[1] rather than
			// corners[0]. Here k depends only on aspect and direction, as in the unattached case:
			// wide and rightward 0, wide and leftward 11796480, tall and downward 5898240, tall
			// and upward the resource constant.
			ArrayList objects = docSheet.objects;
			int sIdx = 0;
			while (sIdx < objects.size() && ((CellFormat2) objects.get(sIdx)).size.value != ((RangeInfo) wrapRanges.get(i)).startPair[1])
				++sIdx;
			CellFormat2 other = (CellFormat2) objects.get(sIdx);
			int quad = other.quadrantOf(corners[1]);
			switch (quad) {
				case 0:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							if (corners[1].y < corners[0].y) {
								routeKind = 35;
								flipA = true;
								// Halved gaps such as (other.bounds.left - corners[0].x) / 2
								// measure to the middle of the space between the start and the
								// object. Integer division truncates toward zero, so a gap of 45
								// gives 22.
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								// For corners[1].y 80, heightMinus1 59 and top 100, the input is
								// 80 + 59 - 100 + 24 = 63.
								adjust2 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							} else if (corners[0].y > other.bounds.top) {
								routeKind = 35;
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
							} else {
								routeKind = 33;
							}
						} else {
							k = 11796480;
							if (corners[1].y >= corners[0].y) {
								flipA = true;
								if (corners[0].y > other.bounds.top) {
									routeKind = 35;
									adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							}
						}
					} else if (corners[1].y >= corners[0].y) {
						// Tall box going down: routeKind stays 34, so only the half-gap to the
						// object's top is written. flipB records whether the end is at or right of
						// the start.
						k = 5898240;
						adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
						flipB = (corners[1].x >= corners[0].x);
					} else {
						// Tall box going up: one adjustment suffices while the start lies outside
						// the object's side edge on the route's side. Otherwise kind 36 adds a
						// sideways distance and a distance past the object.
						k = android.R.integer.config_shortAnimTime;
						if (corners[1].x >= corners[0].x) {
							if (corners[0].x < other.bounds.left) {
								adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							}
						} else {
							flipB = true;
							if (corners[0].x > other.bounds.right) {
								adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							}
						}
					}
					break;

				case 1:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							if (corners[1].y < corners[0].y) {
								flipA = true;
								// Wide box going right and up: kind 35 needs the start to be above
								// the object's bottom. Otherwise kind 33 writes nothing and only
								// flipA remains.
								if (corners[0].y < other.bounds.bottom) {
									routeKind = 35;
									adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								adjust2 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							}
						} else {
							k = 11796480;
							if (corners[1].y >= corners[0].y) {
								routeKind = 35;
								flipA = true;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							} else if (corners[0].y < other.bounds.bottom) {
								routeKind = 35;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
							} else {
								routeKind = 33;
							}
						}
					} else if (corners[1].y >= corners[0].y) {
						k = 5898240;
						if (corners[1].x >= corners[0].x) {
							flipB = true;
							// The start lying left of the object's left edge needs only one
							// adjustment. Otherwise kind 36 aims at the half-gap above the object
							// first.
							if (corners[0].x < other.bounds.left) {
								adjust1 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							}
						} else if (corners[0].x > other.bounds.right) {
							adjust1 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
						} else {
							routeKind = 36;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
							adjust3 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
						}
					} else {
						k = android.R.integer.config_shortAnimTime;
						// Tall box going up: routeKind stays 34, with adjust1 at half of
						// corners[0].y minus the object's bottom. For corners[0].y 300 and bottom
						// 250, that is 25 before scaling.
						adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
						flipB = (corners[1].x < corners[0].x);
					}
					break;

				case 2:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							// Wide box going right: only the half-gap to the object's left edge is
							// written. flipA records whether the end is above the start.
							adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
							flipA = (corners[1].y < corners[0].y);
						} else {
							k = 11796480;
							if (corners[1].y >= corners[0].y) {
								flipA = true;
								// Going left and down, the start above the object's top needs one
								// adjustment. Otherwise kind 36 also measures from the object's
								// top.
								if (corners[0].y < other.bounds.top) {
									adjust1 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
								} else {
									routeKind = 36;
									adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
									adjust3 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
								}
							} else if (corners[0].y > other.bounds.bottom) {
								adjust1 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								adjust3 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
							}
						}
					} else if (corners[1].y >= corners[0].y) {
						k = 5898240;
						if (corners[1].x >= corners[0].x) {
							flipB = true;
							// Tall box going down and right: kind 35 only when the start is right
							// of the object's left edge. Otherwise kind 33 writes nothing, though
							// flipB still applies.
							if (corners[0].x > other.bounds.left) {
								routeKind = 35;
								adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							} else {
								routeKind = 33;
							}
						} else {
							routeKind = 35;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
						}
					} else {
						k = android.R.integer.config_shortAnimTime;
						if (corners[1].x >= corners[0].x) {
							if (corners[0].x > other.bounds.left) {
								routeKind = 35;
								adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							} else {
								routeKind = 33;
							}
						} else {
							routeKind = 35;
							flipB = true;
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
						}
					}
					break;

				case 3:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							if (corners[1].y < corners[0].y) {
								flipA = true;
								// The start below the object's bottom needs only adjust1.
								// Otherwise kind 36 adds the vertical distance to the object's
								// bottom.
								if (corners[0].y > other.bounds.bottom) {
									adjust1 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
								} else {
									routeKind = 36;
									adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust3 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
								}
							} else if (corners[0].y < other.bounds.top) {
								adjust1 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
								adjust3 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
							}
						} else {
							// Wide box going left: routeKind stays 34, and flipA records whether
							// the end is at or below the start.
							adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
							k = 11796480;
							flipA = (corners[1].y >= corners[0].y);
						}
					} else if (corners[1].y >= corners[0].y) {
						k = 5898240;
						if (corners[1].x >= corners[0].x) {
							routeKind = 35;
							flipB = true;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
						} else if (corners[0].x < other.bounds.right) {
							routeKind = 35;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
						} else {
							routeKind = 33;
						}
					} else {
						k = android.R.integer.config_shortAnimTime;
						if (corners[1].x >= corners[0].x) {
							routeKind = 35;
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
						} else if (corners[0].x < other.bounds.right) {
							routeKind = 35;
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
							adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
							// flipB is set on both the kind 35 and the kind 33 paths. Flip bits
							// are written even when no adjustment is.
							flipB = true;
						} else {
							routeKind = 33;
							flipB = true;
						}
					}
					break;
			}
		} else if (widthMinus1 >= heightMinus1) {
			if (corners[1].x >= corners[0].x) {
				if (corners[1].y < corners[0].y) {
					flipA = true;
				}
			} else {
				k = 11796480;
				if (corners[1].y >= corners[0].y) {
					flipA = true;
				}
			}
		} else if (corners[1].y >= corners[0].y) {
			k = 5898240;
			if (corners[1].x >= corners[0].x) {
				flipB = true;
			}
		} else {
			k = android.R.integer.config_shortAnimTime;
			if (corners[1].x < corners[0].x) {
				flipB = true;
			}
		}
		
		// Results are written only here, once every branch has settled its locals.
		styleIndex2 = routeKind;
		// Attribute 4 always receives k, including 0 when no branch assigned it.
		setAttribute(4, k);
		
		/* the adjustment values used by the route kind */
		if (routeKind >= 34) {
			// Kind 33 writes no adjustment, 34 one, 35 two and 36 three. Kind 35, for example,
			// stores adjust1 in 327 and adjust2 in 328 and does not touch 329.
			setAttribute(327, adjust1);
			if (routeKind >= 35) {
				setAttribute(328, adjust2);
				if (routeKind == 36) {
					setAttribute(329, adjust3);
				}
			}
		}
		
		/* flips */
		size.bits &= ~0xc0;
		// The mask 0xc0 has just cleared two bits, so flips from an earlier call do not linger.
		// Each bit comes back only when its flag is true, and the two flags are applied
		// independently.
		if (flipA)
			size.setBit80Only();
		if (flipB)
			size.setBit40();
	}

    // ===== moved up from ShapeBuilder, which extends this class: the members that the code
    // above calls =====

    /**
     * Delegates to Evaluator.hitTestHandle with the selected handle and zero for its two trailing
     * arguments.
     */
    boolean hitTest(int xP, int yP, int handle, Box4 box, Position vector)
    {
        return Evaluator.hitTestHandle(xP, yP, handles[handle], box, vector, 0, 0);
    }

    /**
     * Returns the value of the first entry whose key matches id in its low 12 bits through p[0]. p
     * needs at least one element and is set to null when nothing matches.
     */
    boolean findEntry(int id, Object[] p)
    {
        final int localItemCount = items.size();
        boolean found;
        for(int localIndex = 0; localIndex < localItemCount; localIndex++)
        {
            final Tagged localTagged = (Tagged) items.get(localIndex);
            // Masking with 0xfff ignores any higher key bits, so entries that differ only above
            // bit 11 count as the same id, and the first one in list order wins.
            if((localTagged.kind & 0xfff) == id)
            {
                p[0] = localTagged.value;
                found = true;
                return found;
            }
        }
        p[0] = null;
        found = false;
        return found;
    }

    /**
     * For kind 30 the name comes from autoShapeNames[styleIndex], otherwise from
     * objectTypeNames[kind]; angle follows after a space, so a name N with angle 90 gives "N 90".
     */
    String getLabel() {
        return kind != 30 ? String.format ("%s %d", ExcelNameTables.objectTypeNames[kind], Integer.valueOf (angle))
                : String.format ("%s %d", ExcelNameTables.autoShapeNames[styleIndex], Integer.valueOf (angle));
    }

    void placeCorner2(int side, Point point) {
        // Even sides map onto the four-point scheme of placeSpiralPoint by halving, so sides 0, 2,
        // 4 and 6 become 0, 1, 2 and 3. Odd sides fall between them on the ellipse that fills the
        // bounds.
        if ((side & 1) == 0) {
            placeSpiralPoint(side / 2, point);
            return;
        }
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        switch (side) {
            case 1:
                // Sides 1 and 5 use the angle from (h, -w), and sides 7 and 3 the angle from (h,
                // w). Adding π puts a point on the opposite side of the ellipse, so 1 faces 5 and
                // 7 faces 3.
                MathUtil.placeOnEllipse(w, h, MathUtil.ellipseAngle(h, -w), point);
                return;
            case 2:
            case 4:
            case 6:
            default:
                return;
            case 3:
                MathUtil.placeOnEllipse(w, h, MathUtil.ellipseAngle(h, w) + 3.141592653589793d, point);
                return;
            case 5:
                MathUtil.placeOnEllipse(w, h, MathUtil.ellipseAngle(h, -w) + 3.141592653589793d, point);
                return;
            case 7:
                MathUtil.placeOnEllipse(w, h, MathUtil.ellipseAngle(h, w), point);
                return;
        }
    }

    /**
     * False only for style 0, style 20 and styles 32 to 40, and true for every other value,
     * including ones locatePoint does not handle.
     */
    boolean hasOutline() {
        switch (this.styleIndex2) {
            case 0:
            case 20:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return false;
            default:
                return true;
        }
    }

    // ===== the object members the Excel 5 to 97 readers set from OBJ records =====

    // The flag bits and the picture under the names the readers use.
    final ToggleFlags attrs = size;
    final WmfImage picture = anchor;

    /** setAttribute under the name the readers call it by. */
    void setProperty(int id, Object value)
    {
        setAttribute(id, value);
    }

    // The OBJ record's visible flag, and what a control, a drop-down or a chart object holds: the
    // variant (a rounded rectangle of a rectangle), the list and selection options, the font,
    // the flat (3-D off) flag, a scroll bar's or spinner's range, steps and orientation, a list's
    // line count and drop lines (a chart's definition is frameDrawer, the readers' chart).
    boolean visible = true;
    int variant = 0, listFlags = 0, fontIndex = 0, selectionType = 0, lineCount = 0, dropLines = 0;
    boolean flat = false;
    int minValue = 0, maxValue = 0, step = 0, pageStep = 0, orientation = 0;

    void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}
