/*
 * Computes outline geometry for three shapes. The compute*Handle methods place numbered handle
 * points inside the bounds field. The build*Shape methods fill a LayoutCache: index holds the
 * number of point groups, items holds one code per group, selected holds the point count per
 * group, and history receives exactly that many points in group order. Later groups copy earlier
 * points by absolute history index, so the order of appends must stay fixed. Sizes come from the
 * cache's timer.valueA, used as the width, and timer.bits, used as the height, with adjustment
 * values read by entry ids starting at 0x147.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Shared state is the bounds rectangle, whose width and height every compute*Handle call reads;
 * the build methods read only the LayoutCache they are given.
 */
class CellFormat2 {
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

    final ToggleFlags size = new ToggleFlags();
    /**
     * Handle coordinates are measured from this rectangle's own size; its left and top are not
     * added to the results.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
}
