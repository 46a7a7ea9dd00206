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
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class CellFormat2
{
    static final String[] PRESET_SHAPE_NAMES;

    /**
     * placeAnchor reads this rectangle as the shape's extent; it measures width and height from it
     * and returns offsets from the rectangle's own origin, not absolute positions.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    final ToggleFlags size = new ToggleFlags();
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
        cache.pathCount = 1;
        // Both lists are sized for pathCount entries before anything is added, because exactly one
        // value goes into each of them below.
        cache.items.ensureCapacity(cache.pathCount);
        cache.selected.ensureCapacity(cache.pathCount);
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
                    int splitX = PpcMacros.scale(cache.timer.width - 1, adjustX, 21600);
                    int splitY = PpcMacros.scale(cache.timer.height - 1, adjustY, 21600);
                    // A null list means only the returned count is used here; the same three calls
                    // are repeated later with cache.history, and the loops index those appended
                    // points by these counts.
                    int firstCount = EllipseArc.quadrant(Math.abs(splitX), Math.abs(splitY / 2), (ArrayList) null);
                    // Worked example: with width 101 and splitX 50, this arc's horizontal radius
                    // is |100 - 50| / 2 = 25, and the second loop later places it around x = (100
                    // + 50) / 2 = 75.
                    int secondCount = EllipseArc.quadrant(Math.abs(cache.timer.width - 1 - splitX) / 2, Math.abs(splitY) / 2, (ArrayList) null);
                    int thirdCount = EllipseArc.quadrant(Math.abs(cache.timer.width - 1 - splitX) / 2, Math.abs(cache.timer.height - 1 - splitY), (ArrayList) null);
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
                    PpcMacros.reverseRange(cache.history, 0, firstCount);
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
                                ((Point) cache.history.get(i)).x = cache.timer.width - 1 - ((Point) cache.history.get(i)).x;
                            } else {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.width - 1;
                                point.x = ((Point) cache.history.get(i)).x + offset;
                            }
                            if (adjustY >= 0) {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.height - 1 - splitY / 2;
                                point.y = ((Point) cache.history.get(i)).y + offset;
                            } else {
                                ((Point) cache.history.get(i)).y = cache.timer.height - 1 - splitY / 2 - ((Point) cache.history.get(i)).y;
                            }
                        }
                    }
                    // The second arc is appended after the first arc and is not reversed, so its
                    // points keep the order quadrant gives them.
                    EllipseArc.quadrant(Math.abs(cache.timer.width - 1 - splitX) / 2, Math.abs(splitY) / 2, cache.history);
                    for (int i = 0; i < secondCount; i++) {
                        if (orientation == 0) {
                            // Testing against 21600 rather than 0 makes the arc flip once adjustX
                            // passes 21600; up to that point it is mirrored about the midpoint
                            // between splitX and the right edge.
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + i)).x = (cache.timer.width - 1 + splitX) / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = (cache.timer.width - 1 + splitX) / 2;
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
                                int offset = (cache.timer.width - 1 - splitX) / 2;
                                point.x = ((Point) cache.history.get(firstCount + i)).x + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + i)).x = (cache.timer.width - 1 - splitX) / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            }
                            if (adjustY >= 0) {
                                ((Point) cache.history.get(firstCount + i)).y = cache.timer.height - 1 - splitY / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = cache.timer.height - 1 - splitY / 2;
                                point.y = ((Point) cache.history.get(firstCount + i)).y + offset;
                            }
                        }
                    }
                    // The third arc is appended last and its range, starting at firstCount +
                    // secondCount, is reversed before it is placed.
                    EllipseArc.quadrant(Math.abs(cache.timer.width - 1 - splitX) / 2, Math.abs(cache.timer.height - 1 - splitY), cache.history);
                    PpcMacros.reverseRange(cache.history, firstCount + secondCount, thirdCount);
                    for (int i = 0; i < thirdCount; i++) {
                        if (orientation == 0) {
                            if (adjustX <= 21600) {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.width - 1 + splitX) / 2;
                                point.x = ((Point) cache.history.get(firstCount + secondCount + i)).x + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = (cache.timer.width - 1 + splitX) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).x;
                            }
                            // With adjustY at most 21600 the arc is mirrored up from the bottom
                            // edge; above that it is shifted down by height - 1 instead.
                            if (adjustY <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = cache.timer.height - 1 - ((Point) cache.history.get(firstCount + secondCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = cache.timer.height - 1;
                                point.y = ((Point) cache.history.get(firstCount + secondCount + i)).y + offset;
                            }
                        } else {
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = (cache.timer.width - 1 - splitX) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.width - 1 - splitX) / 2;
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
                    int splitY = PpcMacros.scale(cache.timer.height - 1, adjustX, 21600);
                    int splitX = PpcMacros.scale(cache.timer.width - 1, adjustY, 21600);
                    // Counts are taken with a null list first, just as in the block above, and the
                    // three calls with cache.history must use the same radii so the recorded total
                    // matches the points added.
                    int firstCount = EllipseArc.quadrant(Math.abs(splitX / 2), Math.abs(splitY), (ArrayList) null);
                    int secondCount = EllipseArc.quadrant(Math.abs(splitX / 2), Math.abs(splitY - (cache.timer.height - 1)) / 2, (ArrayList) null);
                    int thirdCount = EllipseArc.quadrant(Math.abs(cache.timer.width - 1 - splitX), Math.abs(splitY - (cache.timer.height - 1)) / 2, (ArrayList) null);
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
                                int offset = cache.timer.width - 1 - splitX / 2;
                                point.x = ((Point) cache.history.get(i)).x + offset;
                            } else {
                                ((Point) cache.history.get(i)).x = cache.timer.width - 1 - splitX / 2 - ((Point) cache.history.get(i)).x;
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
                                ((Point) cache.history.get(i)).y = cache.timer.height - 1 - ((Point) cache.history.get(i)).y;
                            } else {
                                Point point = (Point) cache.history.get(i);
                                int offset = cache.timer.height - 1;
                                point.y = ((Point) cache.history.get(i)).y + offset;
                            }
                        }
                    }
                    EllipseArc.quadrant(Math.abs(splitX) / 2, Math.abs(splitY - (cache.timer.height - 1)) / 2, cache.history);
                    // Only the second arc's range, starting at firstCount, is reversed in this
                    // block before it is placed.
                    PpcMacros.reverseRange(cache.history, firstCount, secondCount);
                    for (int i = 0; i < secondCount; i++) {
                        if (orientation == 5898240) {
                            if (adjustY >= 0) {
                                ((Point) cache.history.get(firstCount + i)).x = cache.timer.width - 1 - splitX / 2 - ((Point) cache.history.get(firstCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = cache.timer.width - 1 - splitX / 2;
                                point.x = ((Point) cache.history.get(firstCount + i)).x + offset;
                            }
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + i)).y = (cache.timer.height - 1 + splitY) / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + i);
                                int offset = (cache.timer.height - 1 + splitY) / 2;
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
                                ((Point) cache.history.get(firstCount + i)).y = ((Point) cache.history.get(firstCount + i)).y - (splitY - (cache.timer.height - 1)) / 2;
                            } else {
                                ((Point) cache.history.get(firstCount + i)).y = (cache.timer.height - 1 - splitY) / 2 - ((Point) cache.history.get(firstCount + i)).y;
                            }
                        }
                    }
                    // The third arc's horizontal radius is the whole width beyond splitX, not half
                    // of it, while its vertical radius is half the gap below splitY.
                    EllipseArc.quadrant(Math.abs(cache.timer.width - 1 - splitX), Math.abs(splitY - (cache.timer.height - 1)) / 2, cache.history);
                    for (int i = 0; i < thirdCount; i++) {
                        if (orientation == 5898240) {
                            // For orientation 5898240 only an adjustY above 21600 negates x;
                            // otherwise x is left as quadrant produced it.
                            if (adjustY > 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = -((Point) cache.history.get(firstCount + secondCount + i)).x;
                            }
                            if (adjustX <= 21600) {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.height - 1 + splitY) / 2;
                                point.y = ((Point) cache.history.get(firstCount + secondCount + i)).y + offset;
                            } else {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = (cache.timer.height - 1 + splitY) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).y;
                            }
                        } else {
                            if (adjustY <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).x = cache.timer.width - 1 - ((Point) cache.history.get(firstCount + secondCount + i)).x;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = cache.timer.width - 1;
                                point.x = ((Point) cache.history.get(firstCount + secondCount + i)).x + offset;
                            }
                            if (adjustX <= 21600) {
                                ((Point) cache.history.get(firstCount + secondCount + i)).y = (cache.timer.height - 1 - splitY) / 2
                                        - ((Point) cache.history.get(firstCount + secondCount + i)).y;
                            } else {
                                Point point = (Point) cache.history.get(firstCount + secondCount + i);
                                int offset = (cache.timer.height - 1 - splitY) / 2;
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
}
