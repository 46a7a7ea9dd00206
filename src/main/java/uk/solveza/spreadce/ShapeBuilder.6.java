/*
 * Builds the outline geometry of several adjustable shapes into a LayoutCache, and produces corner
 * lists for a stepped path. Each build method reads adjust values through getProperty or
 * readAngle. It then records the number of sub-paths in cache.number, one Integer per path in
 * cache.items and each path's point count in cache.selected, and appends exactly that many Points
 * to cache.history before adjusting cache.opposite. The counts are stored before any point is
 * written because history's capacity is sized from them, and later index arithmetic relies on
 * them. appendCorners and writeCorners choose a point layout from a rotation property, and
 * getLabel formats kind, styleIndex and angle into a display string.
 */
package uk.solveza.spreadce;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * The geometry methods read adjust values through getProperty and readAngle and write only into
 * the cache or list passed in; the fields below are read only by getLabel.
 */
class ShapeBuilder {

    final ToggleFlags size = new ToggleFlags();
    /**
     * Chooses the name table in getLabel: 30 selects autoShapeNames through styleIndex, and any
     * other value indexes objectTypeNames directly, so it must lie within that array's range.
     */
    int kind = 0;
    /**
     * Printed as a decimal after the name in getLabel.
     */
    int angle = 0;
    /**
     * Index into autoShapeNames, read only when kind is 30.
     */
    int styleIndex = 0;

    /**
     * Builds a single closed 17-point outline that is symmetric left to right: a point at the top
     * centre, a head and shaft on each side, and side tips at x=cx-1 and x=0 near the bottom.
     * Adjust 327 sets the first head width (default 6480), 328 the second (default 8640) and 329
     * the first head height (default 6171). The neck and arm widths are derived from these values.
     */
    void buildFrame2 (final LayoutCache cache) {

        // getProperty reports success through its boolean result and hands the value back in
        // temp[0], so temp is read only when it returned true.
        final Object[] temp = new Object[1];
        final int firstHeadWidth = ShapeMath.scale (getProperty (327, temp) ? ((Integer) temp[0]).intValue() : 6480,
                                                    cache.shape.cx - 1, 21600);
        // The share of the width left between the two first-head widths; for cx=1000 and
        // firstHeadWidth=300 it is 400/1000 = 0.4.
        final double ratio = (double) (cache.shape.cx - firstHeadWidth * 2) / cache.shape.cx;
        // A cubic in ratio that is 0 at ratio 0 and 1 at ratio 1. With ratio 0.4 it gives
        // 0.4*((0.2-1.5)*0.4+2) = 0.592, so cy=1000 yields 592. The cast truncates toward zero.
        final int firstNeckWidth = (int) (ratio * ((ratio / 2.0 - 1.5) * ratio + 2.0) * cache.shape.cy);
        final Object[] temp2 = new Object[1];
        final int secondHeadWidth = ShapeMath.scale (getProperty (328, temp2) ? ((Integer) temp2[0]).intValue() : 8640,
                                                     cache.shape.cx - 1, 21600);
        // Evaluated left to right, *3/2*2 gives three times the scaled difference rounded down to
        // an even number: a scaled value of 5 gives 15/2 = 7, then 14, so secondNeckWidth =
        // firstNeckWidth - 14.
        final int secondNeckWidth = firstNeckWidth
                - ShapeMath.scale (cache.shape.cy, secondHeadWidth - firstHeadWidth, cache.shape.cx) * 3 / 2 * 2;
        final int firstHeadHeight = readAngle (329, cache.shape.cy - 1, 6171);
        final double heightRatio = (double) firstHeadHeight / cache.shape.cy;
        // For heightRatio 0.5 the factor is 0.5*(0.7-0.1) = 0.3, so armWidth is 0.3*cx; at
        // heightRatio 1 it reaches 0.5*cx.
        final int armWidth = (int) (heightRatio * (0.7 - 0.2 * heightRatio) * cache.shape.cx);

        // One path tagged 3, with a point count of 17 that also sizes history; the count must
        // match the number of add calls below.
        cache.number = 1;
        cache.items.ensureCapacity (cache.number);
        cache.selected.ensureCapacity (cache.number);
        cache.items.add (Integer.valueOf (3));
        cache.selected.add (Integer.valueOf (17));
        cache.history.ensureCapacity ((Integer) cache.selected.get (0));

        // The points run from the top centre down the right-hand side to the tip at x=cx-1, across
        // the bottom, and back up the left as a mirror image: each right-side x is cx-1 minus a
        // width, and its left partner is that width itself.
        cache.history.add (
                new Point (cache.shape.cx / 2, 0));
        cache.history.add (
                new Point (cache.shape.cx-1 - firstHeadWidth, firstHeadHeight));
        cache.history.add (
                new Point (cache.shape.cx-1 - secondHeadWidth, firstHeadHeight));
        // (firstNeckWidth + secondNeckWidth)/2 above the bottom row is the shaft's outer level,
        // shared by points 3, 4, 13 and 14.
        cache.history.add (
                new Point (cache.shape.cx-1 - secondHeadWidth,
                           cache.shape.cy-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (cache.shape.cx-1 - armWidth,
                           cache.shape.cy-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (cache.shape.cx-1 - armWidth, cache.shape.cy-1 - firstNeckWidth));
        // Right tip, half the first neck width above the bottom row; point 11 is its mirror at
        // x=0.
        cache.history.add (
                new Point (cache.shape.cx-1, cache.shape.cy-1 - firstNeckWidth / 2));
        cache.history.add (
                new Point (cache.shape.cx-1 - armWidth, cache.shape.cy-1));
        // The inner level, (firstNeckWidth - secondNeckWidth)/2 above the bottom row, links the
        // two sides across the middle through points 8 and 9.
        cache.history.add (
                new Point (cache.shape.cx-1 - armWidth,
                           cache.shape.cy-1 - (firstNeckWidth - secondNeckWidth) / 2));
        cache.history.add (
                new Point (armWidth,
                           cache.shape.cy-1 - (firstNeckWidth - secondNeckWidth) / 2));
        cache.history.add (
                new Point (armWidth, cache.shape.cy-1));
        cache.history.add (
                new Point (0, cache.shape.cy-1 - firstNeckWidth / 2));
        cache.history.add (
                new Point (armWidth, cache.shape.cy-1 - firstNeckWidth));
        cache.history.add (
                new Point (armWidth,
                           cache.shape.cy-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (secondHeadWidth,
                           cache.shape.cy-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (secondHeadWidth, firstHeadHeight));
        cache.history.add (
                new Point (firstHeadWidth, firstHeadHeight));

        // Takes its inputs from the left head: the rise from tip 11 (at x=0) to point 13, point
        // 12's x, and the rise from 11 to 12. The fixed indices assume history held nothing before
        // this call.
        final int inset = ShapeMath.scale (((Point) cache.history.get (13)).y - ((Point) cache.history.get (11)).y,
                                           ((Point) cache.history.get (12)).x,
                                           ((Point) cache.history.get (12)).y - ((Point) cache.history.get (11)).y);
        // Each line adds to whatever the rectangle already holds, so a second call would shrink it
        // again. The sides move in by inset, the top moves down to the shaft's outer level, and
        // the bottom moves up by the gap between point 8 and the bottom edge.
        cache.opposite.left += inset;
        cache.opposite.top += ((Point) cache.history.get (3)).y;
        cache.opposite.right -= inset;
        cache.opposite.bottom -= cache.shape.cy - ((Point) cache.history.get (8)).y;

    }

    /**
     * Builds nine paths: an inner ellipse centred in the box, then 24 further points counted as
     * eight paths of three. The ellipse's half-width is cx/2 minus adjust 327 (default 5400), and
     * its half-height is scaled to the box's aspect. The 24 points are pairs of handles taken from
     * the inner ellipse, interleaved with points on the outer edge.
     */
    void buildWreath (final LayoutCache cache) {

        final int adjust = readAngle (327, cache.shape.cx, 5400);
        final int width = cache.shape.cx / 2 - adjust;
        // scale(cy, width, cx) keeps the inner ellipse's height-to-width ratio matched to the
        // box's.
        final int height = ShapeMath.scale (cache.shape.cy, width, cache.shape.cx);

        cache.number = 9;
        cache.items.ensureCapacity (cache.number);
        cache.selected.ensureCapacity (cache.number);
        for (int index=0; index<9; ++index)
            cache.items.add (Integer.valueOf (3));

        // A null list makes ellipse only count its points, so the count is known before anything
        // is written. The later call with the same sizes must produce that same count.
        cache.selected.add (Integer.valueOf (
                MathUtil.ellipse (width * 2, height * 2, (ArrayList) null)));
        for (int index=1; index<9; ++index)
            cache.selected.add (Integer.valueOf (3));

        // Ellipse points plus 24: the right-edge start point, seven groups of handle, handle and
        // outer point, and a final pair of handles.
        cache.history.ensureCapacity (((Integer) cache.selected.get (0)).intValue() + 24);

        MathUtil.ellipse (width * 2, height * 2, cache.history);
        // Moves the ellipse by (cx/2 - width, cy/2 - height); for cx=1000 and width=300 that is
        // 200, which centres a shape spanning 0 to 600 in the box.
        for (int index=0; index<((Integer) cache.selected.get (0)).intValue(); ++index) {
            ((Point) cache.history.get (index)).x += cache.shape.cx/2 - width;
            ((Point) cache.history.get (index)).y += cache.shape.cy/2 - height;
        }
        // Right-edge midpoint; its index, equal to the ellipse's point count, is the first anchor.
        cache.history.add (new Point (cache.shape.cx-1, cache.shape.cy/2));

        // each control point is pulled a quarter of the way towards its anchor point
        int anchor = (Integer) cache.selected.get (0);

        // Each handle is a point on the inner ellipse, given the same centring shift as the
        // ellipse and then moved a quarter of its distance to the anchor. A handle at x=100 with
        // its anchor at x=300 ends at 100 + 200/4 = 150. Integer division truncates toward zero,
        // so a gap of -7 moves it by -1.
        Point handle1 = new Point();
        // (cy*2+5)/10 is cy/5 rounded to the nearest integer: cy=100 gives 205/10 = 20, and the
        // negated form gives -(205)/10 = -20.
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.shape.cy * 2 + 5) / 10, cache.shape.cx / 2), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        Point handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.shape.cy * 2 + 5) / 10, cache.shape.cx / 2), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        Point next = new Point();
        // Outer diagonal points lie on the full cx by cy ellipse, so they get no centring shift;
        // they alternate with the four edge midpoints.
        MathUtil.pointOnEllipse (cache.shape.cx, cache.shape.cy,
                          MathUtil.angleOf (cache.shape.cy/2, cache.shape.cx/2), next);
        cache.history.add (next);

        // Anchors step by 3 because each group adds three points: n+3 is the outer point just
        // added, n+6 the top centre, n+12 the left midpoint, and so on.
        anchor = ((Integer) cache.selected.get (0)).intValue() + 3;

        // Both handles of a group are pulled toward the same anchor, the outer point before them.
        // Each group's second handle uses the same angle as the next group's first handle.
        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.shape.cy * 2 + 5) / 10, cache.shape.cx / 2), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.shape.cy/2, (cache.shape.cx * 2 + 5) / 10), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // Top centre; y=0 is the top edge here.
        cache.history.add (new Point (cache.shape.cx/2, 0));

        anchor = ((Integer) cache.selected.get (0)).intValue() + 6;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.shape.cy/2, (cache.shape.cx * 2 + 5) / 10), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.shape.cy/2, -(cache.shape.cx * 2 + 5) / 10), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        next = new Point();
        MathUtil.pointOnEllipse (cache.shape.cx, cache.shape.cy,
                          MathUtil.angleOf (cache.shape.cy/2, -cache.shape.cx/2), next);
        cache.history.add (next);

        anchor = ((Integer) cache.selected.get (0)).intValue() + 9;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.shape.cy/2, -(cache.shape.cx * 2 + 5) / 10), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.shape.cy * 2 + 5) / 10, -cache.shape.cx/2), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // Left midpoint.
        cache.history.add (new Point (0, cache.shape.cy/2));

        anchor = ((Integer) cache.selected.get (0)).intValue() + 12;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.shape.cy * 2 + 5) / 10, -cache.shape.cx/2), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.shape.cy * 2 + 5) / 10, -cache.shape.cx/2), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        next = new Point();
        MathUtil.pointOnEllipse (cache.shape.cx, cache.shape.cy,
                          MathUtil.angleOf (-cache.shape.cy/2, -cache.shape.cx/2), next);
        cache.history.add (next);

        anchor = ((Integer) cache.selected.get (0)).intValue() + 15;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.shape.cy * 2 + 5) / 10, -cache.shape.cx/2), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.shape.cy/2, -(cache.shape.cx * 2 + 5) / 10), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // Bottom centre.
        cache.history.add (new Point (cache.shape.cx/2, cache.shape.cy-1));

        anchor = ((Integer) cache.selected.get (0)).intValue() + 18;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.shape.cy/2, -(cache.shape.cx * 2 + 5) / 10), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.shape.cy/2, (cache.shape.cx * 2 + 5) / 10), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        next = new Point();
        MathUtil.pointOnEllipse (cache.shape.cx, cache.shape.cy,
                          MathUtil.angleOf (-cache.shape.cy/2, cache.shape.cx/2), next);
        cache.history.add (next);

        // The last group ends with its two handles and adds no closing outer point, which keeps
        // the total at exactly 24.
        anchor = ((Integer) cache.selected.get (0)).intValue() + 21;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.shape.cy/2, (cache.shape.cx * 2 + 5) / 10), handle1);
        handle1.x += cache.shape.cx/2 - width;
        handle1.y += cache.shape.cy/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.shape.cy * 2 + 5) / 10, cache.shape.cx/2), handle2);
        handle2.x += cache.shape.cx/2 - width;
        handle2.y += cache.shape.cy/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // The horizontal amount combines adjust with a fraction of twice the inner half-width, and
        // the vertical amount combines adjust scaled to the height with the same fraction of twice
        // the half-height. (int)(x + 0.5) truncates toward zero, so for width 100 the term is
        // (int)(-29.29 + 0.5) = -28.
        ShapeMath.inset (cache.opposite,
                         -adjust + (int) (-0.14644660940672624 * width * 2.0 + 0.5),
                         -ShapeMath.scale (cache.shape.cy, adjust, cache.shape.cx)
                                 + (int) (height * -0.14644660940672624 * 2.0 + 0.5));
    }

    /**
     * Builds one path from two elliptical arcs over the same angle range. The first arc spans a
     * box of width cx*2, and the second a box of width right*2, where right = cx - left and left
     * comes from readAngle with limit cx-1 and default 10800. The second arc is then moved right
     * by left.
     */
    void buildTwinArcs (final LayoutCache cache) {
        final int left = readAngle (327, cache.shape.cx-1, 10800);
        final int right = cache.shape.cx - left;

        // Null lists make arc only count, so the total can be stored in selected and used to size
        // history before both arcs are drawn with identical arguments.
        final int firstPart = MathUtil.arc (cache.shape.cx * 2,
                                            cache.shape.cy,
                                            Math.PI/2, 1.5 * Math.PI, null);
        final int secondPart = MathUtil.arc (right * 2,
                                             cache.shape.cy,
                                             Math.PI/2, 1.5 * Math.PI, null);

        cache.number = 1;
        cache.items.ensureCapacity (cache.number);
        cache.selected.ensureCapacity (cache.number);
        cache.items.add (Integer.valueOf (3));
        cache.selected.add (Integer.valueOf (firstPart + secondPart));
        cache.history.ensureCapacity ((Integer) cache.selected.get (0));

        MathUtil.arc (cache.shape.cx * 2,
                      cache.shape.cy,
                      Math.PI/2, 1.5 * Math.PI, cache.history);
        MathUtil.arc (right * 2,
                      cache.shape.cy,
                      Math.PI/2, 1.5 * Math.PI, cache.history);
        // Receives the second arc's start index and length, and runs before the shift below.
        ShapeMath.connectCurves (cache.history,
                                 firstPart, secondPart);

        // Only the second arc's points, at indices firstPart to firstPart+secondPart-1, are moved;
        // with cx=1000 and left=400, right is 600 and each of those x values grows by 400.
        for (int index=0; index<secondPart; ++index)
            ((Point) cache.history.get (firstPart + index)).x += left;

        // A relative change: every call moves the right edge left by another cx/2.
        cache.opposite.right -= cache.shape.cx / 2;

    }

    /**
     * Builds a rectangle with rounded corners as one outline of 4*pattern points, followed by a
     * copy split into two paths of 2*pattern points. The corner size comes from adjust 327
     * (default 3240), limited by the smaller side. Every corner is a mirrored copy of one quarter
     * arc.
     */
    void buildMirrored (final LayoutCache cache) {
        final int inset = readAngle (327, Math.min (cache.shape.cx, cache.shape.cy), 3240);

        // Point count of one quarter arc; with a null list, nothing is written yet.
        final int pattern = MathUtil.quarterArc (inset, inset, (ArrayList) null);

        cache.number = 3;
        cache.items.ensureCapacity (cache.number);
        cache.selected.ensureCapacity (cache.number);
        cache.items.add (Integer.valueOf (2));
        cache.items.add (Integer.valueOf (1));
        cache.items.add (Integer.valueOf (1));
        // Point counts for the full outline and its two halves, 8*pattern in all, which is exactly
        // what the loops below add.
        cache.selected.add (Integer.valueOf (pattern * 4));
        cache.selected.add (Integer.valueOf (pattern * 2));
        cache.selected.add (Integer.valueOf (pattern * 2));
        final int firstTwo = ((Integer) cache.selected.get (0)).intValue() + ((Integer) cache.selected.get (1)).intValue();
        cache.history.ensureCapacity (((Integer) cache.selected.get (2)).intValue() + firstTwo);

        // The loops address these points as indices 0 to pattern-1, so history is expected to
        // start empty.
        MathUtil.quarterArc (inset, inset, cache.history);

        ShapeMath.connectCurves (cache.history,
                                 0, pattern);
        // Reflects each arc point through (inset/2, inset/2): x becomes inset - x, so a point at
        // (0, inset) moves to (inset, 0).
        for (int index=0; index<pattern; ++index) {
            ((Point) cache.history.get (index)).x = inset - ((Point) cache.history.get (index)).x;
            ((Point) cache.history.get (index)).y = inset - ((Point) cache.history.get (index)).y;
        }
        // Mirrors y about the horizontal centre line as cy-1 - y. Reading from pattern-1 downward
        // reverses the order, because a single mirror reverses the direction of travel, so the
        // outline keeps going one way.
        for (int index=0; index<pattern; ++index)
            cache.history.add (
                    new Point (((Point) cache.history.get (pattern-1 - index)).x,
                               cache.shape.cy-1 - ((Point) cache.history.get (pattern-1 - index)).y));

        // Mirrored on both axes, which preserves the direction of travel, so the points are taken
        // in forward order.
        for (int index=0; index<pattern; ++index)
            cache.history.add (
                    new Point (cache.shape.cx-1 - ((Point) cache.history.get (index)).x,
                               cache.shape.cy-1 - ((Point) cache.history.get (index)).y));

        // Mirrored horizontally only, so the order is reversed again.
        for (int index=0; index<pattern; ++index)
            cache.history.add (
                    new Point (cache.shape.cx-1 - ((Point) cache.history.get (pattern-1 - index)).x,
                               ((Point) cache.history.get (pattern-1 - index)).y));
        // Appends independent Point copies of the whole outline, so a later change to one set
        // leaves the other alone; the copies form the two 2*pattern paths.
        for (int index=0; index<4*pattern; ++index)
            cache.history.add (new Point ((Point) cache.history.get (index)));

        // For inset 100: 100/1.4142135623730951 = 70.71, adding 0.5 and truncating gives 71, so
        // both axes get an offset of -71.
        final int offset = -(int) (inset / 1.4142135623730951 + 0.5);
        ShapeMath.inset (cache.opposite, offset, offset);
    }

    /**
     * For kind 30 the name comes from autoShapeNames[styleIndex], otherwise from
     * objectTypeNames[kind]; angle follows after a space, so a name N with angle 90 gives "N 90".
     */
    String getLabel() {
        return kind != 30 ? String.format ("%s %d", ShapeNames.objectTypeNames[kind], Integer.valueOf (angle))
                : String.format ("%s %d", ShapeNames.autoShapeNames[styleIndex], Integer.valueOf (angle));
    }

    /**
     * Appends four points of a stepped path across a width by height box, with the step placed by
     * adjust 327 (default 10800) scaled against 21600. The rotation property picks one of four
     * orientations; any other value appends nothing and leaves corners unchanged.
     */
    void appendCorners (final int width, final int height, final ArrayList corners) {
        final Object[] temp = new Object[1];
        // rotation in 16.16 fixed-point degrees
        final int rotation = getProperty (4, temp) ? ((Integer) temp[0]).intValue() : 0;
        final Object[] temp2 = new Object[1];
        final int adjustX;
        if (getProperty (327, temp2)) {
            adjustX = (Integer) temp2[0];
        } else {
            adjustX = 10800;
        }

        // Under the 16.16 format noted above, 5898240 is 90 × 65536 and 11796480 is 180 × 65536.
        // Matching is exact, so any other fraction falls through to default.
        switch (rotation) {
            case 0:
                // Unrotated: from the top-left corner across to the step x, down to the bottom
                // edge, then to the bottom-right corner.
                corners.add (new Point (0, 0));
                corners.add (new Point (ShapeMath.scale (width-1, adjustX, 21600), 0));
                corners.add (new Point (ShapeMath.scale (width-1, adjustX, 21600), height-1));
                corners.add (new Point (width-1, height-1));
                break;
            case 5898240:
                // Starts top-right and steps along the height instead of the width, ending
                // bottom-left.
                corners.add (new Point (width-1, 0));
                corners.add (new Point (width-1, ShapeMath.scale (height-1, adjustX, 21600)));
                corners.add (new Point (0, ShapeMath.scale (height-1, adjustX, 21600)));
                corners.add (new Point (0, height-1));
                break;
            case 11796480:
                // Starts bottom-right, with the step measured in from the right edge, and ends
                // top-left.
                corners.add (new Point (width-1, height-1));
                corners.add (new Point (width-1-ShapeMath.scale (width-1, adjustX, 21600), height-1));
                corners.add (new Point (width-1-ShapeMath.scale (width-1, adjustX, 21600), 0));
                corners.add (new Point (0, 0));
                break;
            case android.R.integer.config_shortAnimTime:
                // Starts bottom-left, with the step measured up from the bottom, and ends
                // top-right.
                corners.add (new Point (0, height-1));
                corners.add (new Point (0, height-1-ShapeMath.scale (height-1, adjustX, 21600)));
                corners.add (new Point (width-1, height-1-ShapeMath.scale (height-1, adjustX, 21600)));
                corners.add (new Point (width-1, 0));
                break;
            default:
                break;
        }
    }

    /**
     * Fills five existing Points in place instead of appending, so corners must hold at least five
     * non-null elements. Adjust 327 places the first step and 328 the second, both defaulting to
     * 10800, and unmatched rotations leave the array untouched.
     */
    void writeCorners (final int width, final int height, final Point[] corners) {
        final Object[] temp = new Object[1];
        final int rotation = getProperty (4, temp) ? ((Integer) temp[0]).intValue() : 0;
        final Object[] temp2 = new Object[1];
        final int adjustX;
        if (getProperty (327, temp2)) {
            adjustX = (Integer) temp2[0];
        } else {
            adjustX = 10800;
        }
        final Object[] temp3 = new Object[1];
        final int adjustY;
        if (getProperty (328, temp3)) {
            adjustY = (Integer) temp3[0];
        } else {
            adjustY = 10800;
        }

        switch (rotation) {
            case 0:
                // Each point copies one coordinate from the point before it, so the segments
                // alternate horizontal and vertical: right, down, right, down.
                corners[0].x = 0;                                            corners[0].y = 0;
                corners[1].x = ShapeMath.scale (width-1, adjustX, 21600);    corners[1].y = corners[0].y;
                corners[2].x = corners[1].x;                                 corners[2].y = ShapeMath.scale (height-1, adjustY, 21600);
                corners[3].x = width-1;                                      corners[3].y = corners[2].y;
                corners[4].x = corners[3].x;                                 corners[4].y = height-1;
                break;
            case 5898240:
                corners[0].x = width-1;                                          corners[0].y = 0;
                // In this orientation adjustX scales the height and adjustY the width, so the two
                // adjust values swap axes compared with the unrotated case.
                corners[1].x = corners[0].x;                                     corners[1].y = ShapeMath.scale (height-1, adjustX, 21600);
                corners[2].x = width-1-ShapeMath.scale (width-1, adjustY, 21600); corners[2].y = corners[1].y;
                corners[3].x = corners[2].x;                                     corners[3].y = height-1;
                corners[4].x = 0;                                                corners[4].y = corners[3].y;
                break;
            case 11796480:
                corners[0].x = width-1;                                          corners[0].y = height-1;
                // Both steps are measured back from the far edges, as width-1 minus and height-1
                // minus, which turns the unrotated path half a turn.
                corners[1].x = width-1-ShapeMath.scale (width-1, adjustX, 21600); corners[1].y = corners[0].y;
                corners[2].x = corners[1].x;                                     corners[2].y = height-1-ShapeMath.scale (height-1, adjustY, 21600);
                corners[3].x = 0;                                                corners[3].y = corners[2].y;
                corners[4].x = corners[3].x;                                     corners[4].y = 0;
                break;
            case android.R.integer.config_shortAnimTime:
                corners[0].x = 0;                                            corners[0].y = height-1;
                // adjustX sets a step measured up from the bottom, and adjustY a step measured
                // across from the left.
                corners[1].x = corners[0].x;                                 corners[1].y = height-1-ShapeMath.scale (height-1, adjustX, 21600);
                corners[2].x = ShapeMath.scale (width-1, adjustY, 21600);    corners[2].y = corners[1].y;
                corners[3].x = corners[2].x;                                 corners[3].y = 0;
                corners[4].x = width-1;                                      corners[4].y = corners[3].y;
                break;
            default:
                break;
        }
    }
}
