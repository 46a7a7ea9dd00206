/*
 * Builds point paths and handle positions for preset drawing shapes. The path builders share one
 * pattern on a LayoutState: set index to 1, add 1 to items and a point count to selected, size
 * history to that count, fill history with points, then add end caps or arrow heads. Options such
 * as the values under keys 4 and 327 are read through findEntry, which fills a one-element array
 * and reports whether the key was found. The handle-position methods read only the width and
 * height of bounds, so their points are relative to its top-left corner; sides they do not compute
 * go to placeSpiralPoint.
 */
package uk.solveza.spreadce;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import java.util.ArrayList;

class ShapeBuilder extends CellFormat2 {
    int state = 0;

    /**
     * Holds 145 codes indexed 0 to 144, as the row comments show. Zero appears at several
     * positions as an ordinary entry, and any index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] SHAPE_TYPE_CODES = {
        20, 20, 20, 0, 0, 0, 0, 32, 32, 32,              // 0-9
        34, 34, 34, 38, 38, 38, 0, 1, 7, 8,              // 10-19
        4, 2, 10, 5, 6, 3, 9, 11, 56, 22,                // 20-29
        16, 84, 65, 96, 23, 57, 95, 74, 73, 183,         // 30-39
        184, 19, 185, 186, 21, 85, 86, 87, 88, 0,        // 40-49
        13, 66, 68, 67, 69, 70, 76, 182, 91, 101,        // 50-59
        89, 90, 102, 103, 104, 105, 93, 94, 15, 55,      // 60-69
        78, 77, 79, 80, 81, 82, 83, 99, 0, 109,          // 70-79
        176, 110, 111, 112, 113, 114, 115, 116, 117, 118, // 80-89
        119, 120, 177, 121, 122, 123, 124, 125, 126, 127, // 90-99
        128, 130, 135, 131, 132, 133, 134, 0, 71, 72,    // 100-109
        187, 12, 58, 59, 92, 60, 54, 53, 108, 107,       // 110-119
        97, 98, 64, 188, 0, 61, 62, 63, 106, 180,        // 120-129
        47, 48, 49, 179, 44, 45, 46, 178, 41, 42,        // 130-139
        43, 181, 50, 51, 52                              // 140-144
    };

    /**
     * Side 0 is computed from the bounds size. Every other side is reduced by one before it goes
     * to placeSpiralPoint, so side 1 asks for point 0.
     */
    void getTopHandlePosition(int side, Point result) {
        if (side == 0) {
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            // Integer division truncates, so a width of 101 gives x = 50.
            result.x = w / 2;
            result.y = Evaluator.scale(h, 10, 32);
        } else {
            placeSpiralPoint(side - 1, result);
        }
    }

    /**
     * Builds one six-point path sized from pd.timer and puts an arrow head on each of its two
     * ends.
     */
    void addLinePathSegments(LayoutCache pd) {
        pd.index = 1;
        pd.items.ensureCapacity(pd.index);
        pd.selected.ensureCapacity(pd.index);
        pd.items.add(1);
        pd.selected.add(6);
        // The capacity is read back from selected at index 0, which is the 6 just added only if
        // selected was empty on entry.
        pd.history.ensureCapacity((Integer) pd.selected.get(0));

        // buildHexagonPath must append at least six points. The calls below read indices 0, 1, 4
        // and 5, so a shorter list would throw IndexOutOfBoundsException.
        buildHexagonPath(pd.timer.valueA, pd.timer.bits, pd.history);
        // Code 464 gets point 1 then point 0, and code 465 gets point 4 then point 5, so each call
        // receives the inner neighbour first and the end point second.
        addArrowHead(464, pd, ((Point) pd.history.get(1)).x, ((Point) pd.history.get(1)).y,
                ((Point) pd.history.get(0)).x, ((Point) pd.history.get(0)).y);
        addArrowHead(465, pd, ((Point) pd.history.get(4)).x, ((Point) pd.history.get(4)).y,
                ((Point) pd.history.get(5)).x, ((Point) pd.history.get(5)).y);
    }

    /**
     * Side 3 is computed here. Side 4 is remapped to 3 for placeSpiralPoint, and every other side
     * passes through unchanged.
     */
    void getLeftHandlePosition(int side, Point result) {
        if (side == 3) {
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            result.x = Evaluator.scale(w, 4, 6);
            result.y = h / 2;
        } else {
            placeSpiralPoint(side == 4 ? 3 : side, result);
        }
    }

    /**
     * Traces one quadrant spanning the timer size, then reflects or reorders its points according
     * to the value under key 4 before adding end caps.
     */
    void flipPathPoints(LayoutCache pd) {
        pd.index = 1;
        pd.items.ensureCapacity(pd.index);
        pd.selected.ensureCapacity(pd.index);
        pd.items.add(1);
        // This first call passes a null list and is used only for its return value, the number of
        // points the trace produces. The second call below appends those points to pd.history.
        int pathType = MathUtil.traceQuadrant(pd.timer.valueA - 1, pd.timer.bits - 1, (ArrayList) null);
        int numPoints = pathType;
        pd.selected.add(numPoints);
        pd.history.ensureCapacity((Integer) pd.selected.get(0));
        // The loops index points from 0, which assumes pd.history was empty before this append.
        MathUtil.traceQuadrant(pd.timer.valueA - 1, pd.timer.bits - 1, pd.history);
        // When key 4 is absent, idx1 stays 0 and the first case runs.
        int idx1 = 0;
        Object[] out1 = new Object[1];
        if (findEntry(4, out1)) {
            idx1 = (Integer) out1[0];
        }
        // rotation in 16.16 fixed-point degrees
        switch (idx1) {
            // Reverses the point order and mirrors y within height - 1. With a height of 51, a
            // traced point (100, 0) becomes (100, 50).
            case 0:
                Evaluator.reverse(pd.history, 0, numPoints);
                for (int i = 0; i < numPoints; i++) {
                    ((Point) pd.history.get(i)).y = pd.timer.bits - 1 - ((Point) pd.history.get(i)).y;
                }
                break;
            // Same reversal, but x is mirrored within width - 1 instead of y.
            case 11796480:
                Evaluator.reverse(pd.history, 0, numPoints);
                for (int i = 0; i < numPoints; i++) {
                    ((Point) pd.history.get(i)).x = pd.timer.valueA - 1 - ((Point) pd.history.get(i)).x;
                }
                break;
            // Mirrors both axes and keeps the traced order. Any idx1 not listed leaves the points
            // exactly as traced.
            case 17694720:
                for (int i = 0; i < numPoints; i++) {
                    ((Point) pd.history.get(i)).x = pd.timer.valueA - 1 - ((Point) pd.history.get(i)).x;
                    ((Point) pd.history.get(i)).y = pd.timer.bits - 1 - ((Point) pd.history.get(i)).y;
                }
                break;
        }
        // Runs after the switch in every case, including an unmatched idx1.
        addEndCaps(pd);
    }

    /**
     * Side 0 is computed. Every other side goes to placeSpiralPoint unchanged, unlike the top
     * handle, which subtracts one.
     */
    void getBottomHandlePosition(int side, Point result) {
        if (side == 0) {
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            result.x = w / 2;
            result.y = Evaluator.scale(h, 2, 20);
        } else {
            placeSpiralPoint(side, result);
        }
    }

    /**
     * Builds an arc as two traced quadrant runs that meet at a split point set by key 327. The
     * value under key 4 chooses whether the split runs across the width or down the height, and it
     * also chooses the reflections.
     */
    void buildArcPath(LayoutCache pd) {
        pd.index = 1;
        pd.items.ensureCapacity(pd.index);
        pd.selected.ensureCapacity(pd.index);
        pd.items.add(1);
        int pathType = 0;
        Object[] arcOut = new Object[1];
        // Without key 4, pathType is 0, which selects the first group of cases.
        if (findEntry(4, arcOut)) pathType = (Integer) arcOut[0];
        int startAngle;
        {
            // The split value is scaled against 21600 below, and the default 10800 is half of
            // that. Negative values and values above 21600 are also handled, by the sign tests and
            // the 0x5460 tests.
            int startRaw = 10800;
            Object[] angleOut = new Object[1];
            if (findEntry(327, angleOut)) {
                startRaw = (Integer) angleOut[0];
            }
            startAngle = startRaw;
        }
        switch (pathType) {
            case 11796480:
            case 0:
                // arcX divides the width into a first run of |arcX| and a second of |width - 1 -
                // arcX|. Each run is traced as a quadrant of half the height, and the absolute
                // values cover an arcX left of 0 or past the right edge.
                int arcX = Evaluator.scale(pd.timer.valueA - 1, startAngle, 21600);
                int s1Full = MathUtil.traceQuadrant(Math.abs(arcX), (pd.timer.bits - 1) / 2, (ArrayList) null);
                int s2Full = MathUtil.traceQuadrant(Math.abs(pd.timer.valueA - 1 - arcX), (pd.timer.bits - 1) / 2, (ArrayList) null);
                // The sum is recorded as one count for the whole arc, so both runs form a single
                // path in pd.history.
                int totalSegments = s1Full + s2Full;
                pd.selected.add(totalSegments);
                pd.history.ensureCapacity((Integer) pd.selected.get(0));
                MathUtil.traceQuadrant(Math.abs(arcX), (pd.timer.bits - 1) / 2, pd.history);
                // Reversal covers indices 0 to s1Full - 1 only. The second run, appended next,
                // keeps its traced order.
                Evaluator.reverse(pd.history, 0, s1Full);
                for (int i = 0; i < s1Full; i++) {
                    // For case 0 the first run is mirrored into the top half. With a height of 51,
                    // (height - 1) / 2 is 25, so y = 0 becomes 25 and y = 25 becomes 0. x is
                    // negated only when startAngle is negative.
                    if (pathType == 0) {
                        if (startAngle < 0) ((Point) pd.history.get(i)).x = -((Point) pd.history.get(i)).x;
                        ((Point) pd.history.get(i)).y = (pd.timer.bits - 1) / 2 - ((Point) pd.history.get(i)).y;
                    } else {
                        // In the other case the run is moved to the bottom half. x is mirrored
                        // from the right edge when startAngle is non-negative and shifted right by
                        // width - 1 when it is negative.
                        if (startAngle >= 0) {
                            ((Point) pd.history.get(i)).x = pd.timer.valueA - 1 - ((Point) pd.history.get(i)).x;
                        } else {
                            ((Point) pd.history.get(i)).x += pd.timer.valueA - 1;
                        }
                        ((Point) pd.history.get(i)).y += (pd.timer.bits - 1) / 2;
                    }
                }
                // This second trace appends after the first run, so its points are addressed from
                // index s1Full.
                MathUtil.traceQuadrant(Math.abs(pd.timer.valueA - 1 - arcX), (pd.timer.bits - 1) / 2, pd.history);
                for (int i = 0; i < s2Full; i++) {
                    if (pathType == 0) {
                        // 0x5460 equals 21600. At or below it, x is mirrored from the right edge;
                        // above it, x is shifted right by width - 1.
                        if (startAngle <= 0x5460) {
                            ((Point) pd.history.get(s1Full + i)).x = pd.timer.valueA - 1 - ((Point) pd.history.get(s1Full + i)).x;
                        } else {
                            ((Point) pd.history.get(s1Full + i)).x += pd.timer.valueA - 1;
                        }
                        ((Point) pd.history.get(s1Full + i)).y += (pd.timer.bits - 1) / 2;
                    } else {
                        // Here x is negated only past 21600, and y is mirrored into the top half.
                        if (startAngle > 0x5460) {
                            ((Point) pd.history.get(s1Full + i)).x = -((Point) pd.history.get(s1Full + i)).x;
                        }
                        ((Point) pd.history.get(s1Full + i)).y = (pd.timer.bits - 1) / 2 - ((Point) pd.history.get(s1Full + i)).y;
                    }
                }
                break;
            case 5898240:
            case 17694720:
                // The same construction turned sideways: arcY divides the height, each run is a
                // quadrant of half the width, and it is the second run that gets reversed.
                int arcY = Evaluator.scale(pd.timer.bits - 1, startAngle, 21600);
                int v1Full = MathUtil.traceQuadrant((pd.timer.valueA - 1) / 2, Math.abs(arcY), (ArrayList) null);
                int v2Full = MathUtil.traceQuadrant((pd.timer.valueA - 1) / 2, Math.abs(pd.timer.bits - 1 - arcY), (ArrayList) null);
                int totalVSeg = v1Full + v2Full;
                pd.selected.add(totalVSeg);
                pd.history.ensureCapacity((Integer) pd.selected.get(0));
                MathUtil.traceQuadrant((pd.timer.valueA - 1) / 2, Math.abs(arcY), pd.history);
                for (int i = 0; i < v1Full; i++) {
                    // Case 5898240 moves the first run into the right half and negates y for a
                    // negative startAngle. Case 17694720 mirrors x into the left half and measures
                    // y from the bottom edge.
                    if (pathType == 5898240) {
                        ((Point) pd.history.get(i)).x += (pd.timer.valueA - 1) / 2;
                        if (startAngle < 0) ((Point) pd.history.get(i)).y = -((Point) pd.history.get(i)).y;
                    } else {
                        ((Point) pd.history.get(i)).x = (pd.timer.valueA - 1) / 2 - ((Point) pd.history.get(i)).x;
                        if (startAngle >= 0) {
                            ((Point) pd.history.get(i)).y = pd.timer.bits - 1 - ((Point) pd.history.get(i)).y;
                        } else {
                            ((Point) pd.history.get(i)).y += pd.timer.bits - 1;
                        }
                    }
                }
                MathUtil.traceQuadrant((pd.timer.valueA - 1) / 2, Math.abs(pd.timer.bits - 1 - arcY), pd.history);
                Evaluator.reverse(pd.history, v1Full, v2Full);
                for (int i = 0; i < v2Full; i++) {
                    if (pathType == 5898240) {
                        ((Point) pd.history.get(v1Full + i)).x = (pd.timer.valueA - 1) / 2 - ((Point) pd.history.get(v1Full + i)).x;
                        // Again 0x5460, which is 21600, decides between mirroring from the bottom
                        // edge and shifting down by height - 1.
                        if (startAngle <= 0x5460) {
                            ((Point) pd.history.get(v1Full + i)).y = pd.timer.bits - 1 - ((Point) pd.history.get(v1Full + i)).y;
                        } else {
                            ((Point) pd.history.get(v1Full + i)).y += pd.timer.bits - 1;
                        }
                    } else {
                        ((Point) pd.history.get(v1Full + i)).x += (pd.timer.valueA - 1) / 2;
                        if (startAngle > 0x5460) {
                            ((Point) pd.history.get(v1Full + i)).y = -((Point) pd.history.get(v1Full + i)).y;
                        }
                    }
                }
                break;
        }
        // Runs for every pathType. A value not listed in the switch adds no count to selected and
        // no points before the caps are added.
        addEndCaps(pd);
    }

    /**
     * Computes all four sides directly, without placeSpiralPoint. For a side outside 0 to 3 no
     * case matches and result is left unchanged.
     */
    void getRightHandlePosition(int side, Point result) {
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        switch (side) {
            case 0: result.x = w / 2;      result.y = 0; break;
            case 1: result.x = Evaluator.scale(w, 2, 20); result.y = h / 2; break;
            // y is h - 1, the last row inside the bounds, rather than h.
            case 2: result.x = w / 2;      result.y = h - 1; break;
            case 3: result.x = Evaluator.scale(w, 18, 20); result.y = h / 2; break;
        }
    }


    // ===== from ShapeBuilder.2.java =====

    String text = null;

    /**
     * Three slots, each filled by the initializer below, so no entry is null after construction.
     */
    {
        // Instance initializers run before any constructor body, so every constructor sees handles
        // already filled.
        for (int slot = 0; slot < handles.length; slot++) handles[slot] = new ListState();
    }

    /**
     * Builds one curved outline of four arc segments into layout.history. Each segment is first
     * counted with a null list, and the counts are summed into layout.selected. The segments are
     * then generated in order and shifted or mirrored in place, so the index math below assumes
     * each generating call appends its points after those of the previous segment.
     */
    void buildCurvePoints(LayoutCache layout) {
        int adj1, adj2, adj3;
        int w, h, d;
        int count1, count2, count3, count4;
        int mode;
        int loop;

        // One outline: index is 1, and items gets the single entry 1 below.
        layout.index = 1;
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(1);
        Object[] cmdLoc = new Object[1];
        // Key 4 picks the branch, and the mode is 0 when the key is absent. A found value must be
        // an Integer, or the cast throws.
        mode = (findEntry(4, cmdLoc)) ? (Integer) cmdLoc[0] : 0;

        Object[] adj1Param = new Object[1];
        // Keys 327 to 329 give three adjustments, each defaulting to 10800, half of the 21600 they
        // are scaled against below.
        adj1 = (findEntry(327, adj1Param)) ? (Integer) adj1Param[0] : 10800;

        Object[] adj2Param = new Object[1];
        adj2 = (findEntry(328, adj2Param)) ? (Integer) adj2Param[0] : 10800;

        Object[] adj3Param = new Object[1];
        adj3 = (findEntry(329, adj3Param)) ? (Integer) adj3Param[0] : 10800;

        // Only the four case labels are handled. Any other mode adds no count to selected and no
        // points to history, yet addEndCaps still runs.
        switch (mode) {
            case 0:
            case 11796480:
                // In this branch adj1 and adj3 scale against width - 1 and adj2 against height -
                // 1, with 21600 as the divisor. A negative adjustment can make w, h or d negative,
                // which is why the radii below take absolute values and the loops test signs.
                w = Evaluator.mulDiv(layout.timer.valueA - 1, adj1, 21600);
                h = Evaluator.mulDiv(layout.timer.bits - 1, adj2, 21600);
                d = Evaluator.mulDiv(layout.timer.valueA - 1, adj3, 21600);

                // Sizing pass: with a null list, arcPoints only returns how many points a segment
                // needs. These radii must match the generating calls below exactly, or the counts
                // and the appended points disagree.
                count1 = MathUtil.arcPoints(Math.abs(w), Math.abs(h) / 2, (ArrayList<Point>) null);
                count2 = MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h) / 2, (ArrayList<Point>) null);
                count3 = MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h - (layout.timer.bits - 1)) / 2, (ArrayList<Point>) null);
                count4 = MathUtil.arcPoints(Math.abs(d - (layout.timer.valueA - 1)), Math.abs(h - (layout.timer.bits - 1)) / 2, (ArrayList<Point>) null);

                // Total point count of the single outline; history is reserved to that size before
                // filling.
                layout.selected.add(count1 + count2 + count3 + count4);
                layout.history.ensureCapacity(layout.selected.get(0));

                MathUtil.arcPoints(Math.abs(w), Math.abs(h) / 2, layout.history);
                // In this branch only segments one and three are reversed; the other branch
                // reverses two and four instead.
                Evaluator.reverse(layout.history, 0, count1);

                // Mode 0 keeps x measured from 0, negated when adj1 is negative, and measures y
                // against h / 2. Mode 11796480 measures both from width - 1 and height - 1
                // instead.
                for (loop = 0; loop < count1; loop++) {
                    if (mode == 0) {
                        if (adj1 < 0) layout.history.get(loop).x = -layout.history.get(loop).x;
                        if (adj2 >= 0) layout.history.get(loop).y = h / 2 - layout.history.get(loop).y;
                        else layout.history.get(loop).y = layout.history.get(loop).y + h / 2;
                    } else {
                        layout.history.get(loop).x = (adj1 >= 0) ? layout.timer.valueA - 1 - layout.history.get(loop).x : layout.history.get(loop).x + layout.timer.valueA - 1;
                        layout.history.get(loop).y = (adj2 >= 0) ? layout.history.get(loop).y + layout.timer.bits - 1 - h / 2 : layout.timer.bits - 1 - h / 2 - layout.history.get(loop).y;
                    }
                }

                // Segment two starts at index count1 and is centred on x = (w + d) / 2. The
                // comparison of adj1 with adj3 decides whether its x offsets are added to or
                // subtracted from that centre.
                MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h) / 2, layout.history);
                for (loop = 0; loop < count2; loop++) {
                    if (mode == 0) {
                        if (adj1 >= adj3) layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + (w + d) / 2;
                        else layout.history.get(count1 + loop).x = (w + d) / 2 - layout.history.get(count1 + loop).x;
                        if (adj2 >= 0) layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + h / 2;
                        else layout.history.get(count1 + loop).y = h / 2 - layout.history.get(count1 + loop).y;
                    } else {
                        if (adj3 >= adj1) layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + layout.timer.valueA - 1 - (w + d) / 2;
                        else layout.history.get(count1 + loop).x = layout.timer.valueA - 1 - (w + d) / 2 - layout.history.get(count1 + loop).x;
                        if (adj2 >= 0) layout.history.get(count1 + loop).y = layout.timer.bits - 1 - h / 2 - layout.history.get(count1 + loop).y;
                        else layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + layout.timer.bits - 1 - h / 2;
                    }
                }

                // Segment three shares segment two's horizontal radius but spans the remaining
                // height, h - (height - 1). The adj2 <= 21600 test chooses the sign, matching
                // whether h stays within height - 1.
                MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h - (layout.timer.bits - 1)) / 2, layout.history);
                Evaluator.reverse(layout.history, count1 + count2, count3);
                for (loop = 0; loop < count3; loop++) {
                    if (mode == 0) {
                        if (adj1 >= adj3) layout.history.get(count1 + count2 + loop).x = (w + d) / 2 - layout.history.get(count1 + count2 + loop).x;
                        else layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (w + d) / 2;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).y = (layout.timer.bits - 1 + h) / 2 - layout.history.get(count1 + count2 + loop).y;
                        else layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + (layout.timer.bits - 1 + h) / 2;
                    } else {
                        if (adj3 >= adj1) layout.history.get(count1 + count2 + loop).x = layout.timer.valueA - 1 - (w + d) / 2 - layout.history.get(count1 + count2 + loop).x;
                        else layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (w + d) / 2;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + (layout.timer.bits - 1 - h) / 2;
                        else layout.history.get(count1 + count2 + loop).y = (layout.timer.bits - 1 - h) / 2 - layout.history.get(count1 + count2 + loop).y;
                    }
                }

                // Segment four spans from d to width - 1. In mode 0 its x is measured back from
                // width - 1 unless adj3 exceeds 21600.
                MathUtil.arcPoints(Math.abs(d - (layout.timer.valueA - 1)), Math.abs(h - (layout.timer.bits - 1)) / 2, layout.history);
                for (loop = 0; loop < count4; loop++) {
                    if (mode == 0) {
                        if (adj3 <= 21600) layout.history.get(count1 + count2 + count3 + loop).x = layout.timer.valueA - 1 - layout.history.get(count1 + count2 + count3 + loop).x;
                        else layout.history.get(count1 + count2 + count3 + loop).x = layout.history.get(count1 + count2 + count3 + loop).x + layout.timer.valueA - 1;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).y = layout.history.get(count1 + count2 + count3 + loop).y + (layout.timer.bits - 1 + h) / 2;
                        else layout.history.get(count1 + count2 + count3 + loop).y = (layout.timer.bits - 1 + h) / 2 - layout.history.get(count1 + count2 + count3 + loop).y;
                    } else {
                        if (adj3 > 21600) layout.history.get(count1 + count2 + count3 + loop).x = -layout.history.get(count1 + count2 + count3 + loop).x;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).y = (layout.timer.bits - 1 - h) / 2 - layout.history.get(count1 + count2 + count3 + loop).y;
                        else layout.history.get(count1 + count2 + count3 + loop).y = layout.history.get(count1 + count2 + count3 + loop).y + (layout.timer.bits - 1 - h) / 2;
                    }
                }
                break;

            // Same four segments with the axes swapped: adj1 and adj3 scale against height - 1,
            // adj2 against width - 1, and arcPoints receives its two radii in the opposite order.
            case 5898240:
            case android.R.integer.config_shortAnimTime:
                w = Evaluator.mulDiv(layout.timer.bits - 1, adj1, 21600);
                h = Evaluator.mulDiv(layout.timer.valueA - 1, adj2, 21600);
                d = Evaluator.mulDiv(layout.timer.bits - 1, adj3, 21600);

                count1 = MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(w), (ArrayList<Point>) null);
                count2 = MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(d - w) / 2, (ArrayList<Point>) null);
                count3 = MathUtil.arcPoints(Math.abs(h - (layout.timer.valueA - 1)) / 2, Math.abs(d - w) / 2, (ArrayList<Point>) null);
                count4 = MathUtil.arcPoints(Math.abs(h - (layout.timer.valueA - 1)) / 2, Math.abs(d - (layout.timer.bits - 1)), (ArrayList<Point>) null);

                layout.selected.add(count1 + count2 + count3 + count4);
                layout.history.ensureCapacity(layout.selected.get(0));

                // Segment one is not reversed here. Its x is measured from width - 1 - h / 2 in
                // mode 5898240 and from h / 2 otherwise.
                MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(w), layout.history);
                for (loop = 0; loop < count1; loop++) {
                    if (mode == 5898240) {
                        if (adj2 >= 0) layout.history.get(loop).x = layout.history.get(loop).x + layout.timer.valueA - 1 - h / 2;
                        else layout.history.get(loop).x = layout.timer.valueA - 1 - h / 2 - layout.history.get(loop).x;
                        if (adj1 < 0) layout.history.get(loop).y = -layout.history.get(loop).y;
                    } else {
                        if (adj2 >= 0) layout.history.get(loop).x = h / 2 - layout.history.get(loop).x;
                        else layout.history.get(loop).x = layout.history.get(loop).x + h / 2;
                        if (adj1 >= 0) layout.history.get(loop).y = layout.timer.bits - 1 - layout.history.get(loop).y;
                        else layout.history.get(loop).y = layout.history.get(loop).y + layout.timer.bits - 1;
                    }
                }

                MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(d - w) / 2, layout.history);
                // Here segments two and four are reversed, the mirror of the horizontal branch.
                Evaluator.reverse(layout.history, count1, count2);
                for (loop = 0; loop < count2; loop++) {
                    if (mode == 5898240) {
                        if (adj2 >= 0) layout.history.get(count1 + loop).x = layout.timer.valueA - 1 - h / 2 - layout.history.get(count1 + loop).x;
                        else layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + layout.timer.valueA - 1 - h / 2;
                        if (adj1 >= adj3) layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + (w + d) / 2;
                        else layout.history.get(count1 + loop).y = (w + d) / 2 - layout.history.get(count1 + loop).y;
                    } else {
                        if (adj2 >= 0) layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + h / 2;
                        else layout.history.get(count1 + loop).x = h / 2 - layout.history.get(count1 + loop).x;
                        if (adj3 >= adj1) layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + layout.timer.bits - 1 - (w + d) / 2;
                        else layout.history.get(count1 + loop).y = layout.timer.bits - 1 - (w + d) / 2 - layout.history.get(count1 + loop).y;
                    }
                }

                MathUtil.arcPoints(Math.abs(h - (layout.timer.valueA - 1)) / 2, Math.abs(d - w) / 2, layout.history);
                for (loop = 0; loop < count3; loop++) {
                    if (mode == 5898240) {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (layout.timer.valueA - 1 - h) / 2;
                        else layout.history.get(count1 + count2 + loop).x = (layout.timer.valueA - 1 - h) / 2 - layout.history.get(count1 + count2 + loop).x;
                        if (adj1 >= adj3) layout.history.get(count1 + count2 + loop).y = (w + d) / 2 - layout.history.get(count1 + count2 + loop).y;
                        else layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + (w + d) / 2;
                    } else {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).x = (layout.timer.valueA - 1 + h) / 2 - layout.history.get(count1 + count2 + loop).x;
                        else layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (layout.timer.valueA - 1 + h) / 2;
                        if (adj3 >= adj1) layout.history.get(count1 + count2 + loop).y = layout.timer.bits - (w + d) / 2 - layout.history.get(count1 + count2 + loop).y;
                        else layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + layout.timer.bits - (w + d) / 2;
                    }
                }

                MathUtil.arcPoints(Math.abs(h - (layout.timer.valueA - 1)) / 2, Math.abs(d - (layout.timer.bits - 1)), layout.history);
                Evaluator.reverse(layout.history, count1 + count2 + count3, count4);
                for (loop = 0; loop < count4; loop++) {
                    if (mode == 5898240) {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).x = (layout.timer.valueA - 1 - h) / 2 - layout.history.get(count1 + count2 + count3 + loop).x;
                        else layout.history.get(count1 + count2 + count3 + loop).x = layout.history.get(count1 + count2 + count3 + loop).x + (layout.timer.valueA - 1 - h) / 2;
                        if (adj3 <= 21600) layout.history.get(count1 + count2 + count3 + loop).y = layout.timer.bits - 1 - layout.history.get(count1 + count2 + count3 + loop).y;
                        else layout.history.get(count1 + count2 + count3 + loop).y = layout.history.get(count1 + count2 + count3 + loop).y + layout.timer.bits - 1;
                    } else {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).x = layout.history.get(count1 + count2 + count3 + loop).x + (layout.timer.valueA - 1 + h) / 2;
                        else layout.history.get(count1 + count2 + count3 + loop).x = (layout.timer.valueA - 1 + h) / 2 - layout.history.get(count1 + count2 + count3 + loop).x;
                        if (adj3 > 21600) layout.history.get(count1 + count2 + count3 + loop).y = -layout.history.get(count1 + count2 + count3 + loop).y;
                    }
                }
                break;
        }
        // Runs for every mode after the outline is complete, so it sees the final history.
        addEndCaps(layout);
    }

    /**
     * Code 3 is computed here from bounds; every other code is passed with the same Point to
     * placeSpiralPoint. Example: bounds 120 wide and 80 high give y = 40, with x from mulDiv(120,
     * 5, 6).
     */
    void getAnchorPoint(int code, Point pt) {
        if (code == 3) {
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            pt.x = Evaluator.mulDiv(width, 5, 6);
            pt.y = height / 2;
        } else {
            placeSpiralPoint(code, pt);
        }
    }

    /**
     * Builds two point lists: the four corners of the box from (0, 0) to (width - 1, height - 1),
     * then a two-point list whose ends come from readAngle. Items records 2 and 1 and selected
     * records 4 and 2, matching the six points added in that order.
     */
    void buildCornerPoints(LayoutCache layout) {
        layout.index = 2;
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(2);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(2);

        // Capacity is the sum of both counts, 6 here.
        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point(layout.timer.valueA - 1, 0));
        layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
        layout.history.add(new Point(0, layout.timer.bits - 1));

        // Keys 327 and 328 place point 4 with default 0. Keys 329 and 330 place point 5 with
        // defaults -1440 and 4320, each read against width - 1 or height - 1.
        layout.history.add(new Point(readAngle(327, layout.timer.valueA - 1, 0), readAngle(328, layout.timer.bits - 1, 0)));
        layout.history.add(new Point(readAngle(329, layout.timer.valueA - 1, -1440), readAngle(330, layout.timer.bits - 1, 4320)));

        // Keys 464 and 465 each get the segment between points 4 and 5, in opposite directions, so
        // each call handles one end. Both calls need all six points already in history.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(4).x, layout.history.get(4).y, layout.history.get(5).x, layout.history.get(5).y);
    }

    /**
     * Four fixed points for codes 0 to 3; any other code leaves pt untouched. Example: height 100
     * gives y = 50 for codes 1 and 3, with code 3 on the last column, width - 1.
     */
    void getEdgeAnchor(int code, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (code) {
            case 0:
                pt.x = width / 2;
                pt.y = Evaluator.mulDiv(height, 2, 20);
                break;
            case 1:
                pt.x = 0;
                pt.y = height / 2;
                break;
            case 2:
                pt.x = width / 2;
                pt.y = Evaluator.mulDiv(height, 18, 20);
                break;
            case 3:
                pt.x = width - 1;
                pt.y = height / 2;
                break;
        }
    }

    /**
     * Same layout as buildCornerPoints, but the second list has three points, so selected records
     * 4 and 3 and history ends with seven points.
     */
    void buildEdgePoints(LayoutCache layout) {
        layout.index = 2;
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(2);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(3);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point(layout.timer.valueA - 1, 0));
        layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
        layout.history.add(new Point(0, layout.timer.bits - 1));

        layout.history.add(new Point(readAngle(327, layout.timer.valueA - 1, 0), readAngle(328, layout.timer.bits - 1, 0)));
        layout.history.add(new Point(readAngle(329, layout.timer.valueA - 1, 0), readAngle(330, layout.timer.bits - 1, 4320)));
        // Point 6 takes -1440 as its x default and shares point 5's height default, 4320.
        layout.history.add(new Point(readAngle(331, layout.timer.valueA - 1, -1440), readAngle(332, layout.timer.bits - 1, 4320)));

        // Both calls start from the middle point 5, one toward point 4 and one toward point 6, so
        // each end of the three-point list gets its own key.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(6).x, layout.history.get(6).y);
    }

    /**
     * Derives an angle from the bounds and places points with ellipsePoint; codes outside 0 to 3
     * leave pt as it was.
     */
    void getRadialAnchor(int code, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        // Adding 20 before dividing by 40 rounds to nearest: width 100 gives (2200 + 20) / 40 =
        // 55, and height 100 gives 2020 / 40 = 50.
        int centX = (width * 22 + 20) / 40;
        int centY = (height * 20 + 20) / 40;

        // The arcAngle arguments use the same rounding with factors 6 and 9. The other two angles
        // are pi plus this one and two pi minus it, and each code below uses one of the three.
        double diagonal = MathUtil.arcAngle((height * 6 + 20) / 40.0, (width * 9 + 20) / 40.0);
        double anchor180 = 3.141592653589793 + diagonal;
        double orbit = 6.283185307179586 - diagonal;

        switch (code) {
            case 0:
                MathUtil.ellipsePoint(centX, centY, diagonal, pt);
                break;
            case 1: {
                MathUtil.ellipsePoint(centX, centY, anchor180, pt);
                int startX = pt.x;
                // Keeps the ellipse x and adds mulDiv(width / 2 - x, height / 2 - y, height - 1 -
                // y). This scales the gap to the centre column by how far height / 2 lies along
                // the drop from y to the bottom row, then fixes y at height / 2.
                pt.x = Evaluator.mulDiv(width / 2 - pt.x, height / 2 - pt.y, height - 1 - pt.y) + startX;
                pt.y = height / 2;
                break;
            }
            // Bottom centre: width 100 and height 80 give (50, 79).
            case 2:
                pt.x = width / 2;
                pt.y = height - 1;
                break;
            case 3: {
                MathUtil.ellipsePoint(centX, centY, orbit, pt);
                // Unlike code 1, the ellipse point is first shifted right by mulDiv(width, 18, 40)
                // before the same adjustment.
                pt.x += Evaluator.mulDiv(width, 18, 40);
                int startX = pt.x;
                pt.x = Evaluator.mulDiv(width / 2 - pt.x, height / 2 - pt.y, height - 1 - pt.y) + startX;
                pt.y = height / 2;
                break;
            }
            default:
                break;
        }
    }

    // ===== from ShapeBuilder.3.java =====
    /*
     * Holds one shape's type, adjustment entries, handles, label and styling; the layout methods
     * return nothing and write all their results into the LayoutCache they are given.
     */

    static final int[]      VALUES = SHAPE_TYPE_CODES;
    static final String[]   NAMES = PRESET_SHAPE_NAMES;
// Tagged entries looked up by key
// bit 0x10 is set by setSelected2
// selects the path builder when kind is 30
// bits 0x0E horizontal, bits 0x70 vertical text alignment

    /**
     * Runs one full build-and-paint pass and leaves cache.items, cache.selected and cache.history
     * empty at the end. Colour indices below 64 are read from table.columnWidths as RGB values, so
     * that array must cover every such index that getFillOpacity or getAlpha can return.
     */
    void drawCell(BoardPainter paint, LayoutCache cache, Rect bounds, DocumentEntry table)
    {
        // Simple kinds map straight to one builder; kind 30 hands the choice to styleIndex2, and
        // every other kind builds nothing here. Several numbers share a builder, for example kinds
        // 2 and 6 and styleIndex2 values 1 and 109 all use buildRectPath.
        switch(kind)
        {
        case 1:
            buildLine(cache);
            break;
        case 2:
            buildRectPath(cache);
            break;
        case 3:
            buildEllipsePath(cache);
            break;
        case 4:
            buildArcShape3(cache);
            break;
        case 6:
            buildRectPath(cache);
            break;
        case 9:
            buildGlyphPath(cache);
            break;
        case 30:
            // Values with no case, such as 14, 17, 18, 24 to 31, 75, 100, 129 and 136 to 175, fall
            // to the default branch and add no geometry.
            switch(styleIndex2)
            {
            case 0:
                buildGlyphPath(cache);
                break;
            case 1:
                buildRectPath(cache);
                break;
            case 2:
                buildRoundRectPath(cache);
                break;
            case 3:
                buildEllipsePath(cache);
                break;
            case 4:
                buildDiamondPath(cache);
                break;
            case 5:
                buildLeftArrow(cache);
                break;
            case 6:
                buildRightArrow(cache);
                break;
            case 7:
                buildCurvedArrow(cache);
                break;
            case 8:
                buildDownArrow(cache);
                break;
            case 9:
                buildHexagon2(cache);
                break;
            case 10:
                buildOctagon(cache);
                break;
            case 11:
                buildBurst(cache);
                break;
            case 12:
                buildRoundedShape(cache);
                break;
            case 13:
                buildHeptagon(cache);
                break;
            case 15:
                buildPentagon2(cache);
                break;
            case 16:
                buildCube(cache);
                break;
            case 19:
                buildArcShape3(cache);
                break;
            case 20:
                buildLine(cache);
                break;
            case 21:
                buildCornerShape2(cache);
                break;
            case 22:
                buildSplitRect(cache);
                break;
            case 23:
                buildTripleArc(cache);
                break;
            case 32:
                buildTwoPointLine(cache);
                break;
            case 33:
                buildThreePointLine(cache);
                break;
            case 34:
                layoutPrimary(cache);
                break;
            case 35:
                layoutSecondary(cache);
                break;
            case 36:
                addLinePathSegments(cache);
                break;
            case 37:
                flipPathPoints(cache);
                break;
            case 38:
                buildArcPath(cache);
                break;
            case 39:
                layout(cache);
                break;
            case 40:
                buildCurvePoints(cache);
                break;
            case 41:
                buildCornerPoints(cache);
                break;
            case 42:
                buildEdgePoints(cache);
                break;
            case 43:
                fillBaseLayout(cache);
                break;
            case 44:
                fillEdgeLayout(cache);
                break;
            case 45:
                fillDiagonalLayout(cache);
                break;
            case 46:
                fillCornerLayout(cache);
                break;
            case 47:
                fillHalfEdgeLayout(cache);
                break;
            case 48:
                fillShiftedLayout(cache);
                break;
            case 49:
                fillSideLayout(cache);
                break;
            case 50:
                fillRingLayout(cache);
                break;
            case 51:
                fillArcLayout(cache);
                break;
            case 52:
                buildCornerShape(cache);
                break;
            case 53:
                buildMidShape(cache);
                break;
            case 54:
                buildTailShape(cache);
                break;
            case 55:
                buildArrowPath(cache);
                break;
            case 56:
                buildCornerPath(cache);
                break;
            case 57:
                buildStarPath(cache);
                break;
            case 58:
                buildRingPath(cache);
                break;
            case 59:
                buildWavePath(cache);
                break;
            case 60:
                buildSpiralPath(cache);
                break;
            case 61:
                buildWedgeCallout(cache);
                break;
            case 62:
                buildCalloutShape(cache);
                break;
            case 63:
                buildArrowShape2(cache);
                break;
            case 64:
                buildWaveShape(cache);
                break;
            case 65:
                buildTabShape(cache);
                break;
            case 66:
                buildNotchShape(cache);
                break;
            case 67:
                buildBevelShape(cache);
                break;
            case 68:
                buildRibbonShape(cache);
                break;
            case 69:
                buildBracketShape(cache);
                break;
            case 70:
                buildStarShape(cache);
                break;
            case 71:
                buildCloudShape(cache);
                break;
            case 72:
                buildCloudShape2(cache);
                break;
            case 73:
                buildSmallShape(cache);
                break;
            case 74:
                buildArcShape2(cache);
                break;
            case 76:
                buildFrameShape(cache);
                break;
            case 77:
                buildBottomRightTab(cache);
                break;
            case 78:
                buildBottomLeftTab(cache);
                break;
            case 79:
                buildTopTab(cache);
                break;
            case 80:
                buildTopRightTab(cache);
                break;
            case 81:
                buildSideWave(cache);
                break;
            case 82:
                buildTopWave(cache);
                break;
            case 83:
                buildBeveledFrame(cache);
                break;
            case 84:
                buildSquareFrame(cache);
                break;
            case 85:
                buildLeftFlap(cache);
                break;
            case 86:
                buildRightFlap(cache);
                break;
            case 87:
                buildLeftArch(cache);
                break;
            case 88:
                buildRightArch(cache);
                break;
            case 89:
                layoutCornerShape(cache);
                break;
            case 90:
                layoutNotchShape(cache);
                break;
            case 91:
                layoutBandShape(cache);
                break;
            case 92:
                buildRadialShape(cache);
                break;
            case 93:
                buildFramedShape(cache);
                break;
            case 94:
                buildArrowShape(cache);
                break;
            case 95:
                buildArcShape(cache);
                break;
            case 96:
                buildCompositeShape(cache);
                break;
            case 97:
                buildSplitShape(cache);
                break;
            case 98:
                buildCornerFrame(cache);
                break;
            case 99:
                buildArcFrame(cache);
                break;
            case 101:
                buildWingFrame(cache);
                break;
            case 102:
                buildSplitFrame(cache);
                break;
            case 103:
                fillPathFlipY(cache);
                break;
            case 104:
                fillPathFlipX(cache);
                break;
            case 105:
                fillPathFlipXY(cache);
                break;
            case 106:
                buildDialPath(cache);
                break;
            case 107:
                buildCurvedRibbonLeft(cache);
                break;
            case 108:
                buildCurvedRibbonRight(cache);
                break;
            case 109:
                buildRectPath(cache);
                break;
            case 110:
                buildDiamondPath(cache);
                break;
            case 111:
                buildTrapezoid(cache);
                break;
            case 112:
                buildDoubleNotch(cache);
                break;
            case 113:
                buildCornerCut(cache);
                break;
            case 114:
                buildWedge(cache);
                break;
            case 115:
                buildLobedShape(cache);
                break;
            case 116:
                buildArcPair(cache);
                break;
            case 117:
                buildHexagon(cache);
                break;
            case 118:
                buildTab(cache);
                break;
            case 119:
                buildTrapezoid2(cache);
                break;
            case 120:
                buildEllipsePath(cache);
                break;
            case 121:
                buildPentagon(cache);
                break;
            case 122:
                buildWave2(cache);
                break;
            case 123:
                buildCircleArcs(cache);
                break;
            case 124:
                buildCross(cache);
                break;
            case 125:
                buildFrame(cache);
                break;
            case 126:
                buildDiamond(cache);
                break;
            case 127:
                buildTriangle(cache);
                break;
            case 128:
                buildTrapezoid3(cache);
                break;
            case 130:
                buildCan(cache);
                break;
            case 131:
                buildPie(cache);
                break;
            case 132:
                buildFoldedCorner(cache);
                break;
            case 133:
                buildBevel(cache);
                break;
            case 134:
                buildLeftBracket(cache);
                break;
            case 135:
                buildRightBracket(cache);
                break;
            case 176:
                buildCorner(cache);
                break;
            case 177:
                buildHomePlate(cache);
                break;
            case 178:
                buildCallout1(cache);
                break;
            case 179:
                buildCallout2(cache);
                break;
            case 180:
                buildCallout3(cache);
                break;
            case 181:
                buildCallout4(cache);
                break;
            case 182:
                buildFrame2(cache);
                break;
            case 183:
                buildWreath(cache);
                break;
            case 184:
                buildTwinArcs(cache);
                break;
            case 185:
                buildMirrored(cache);
                break;
            case 186:
                buildGear(cache);
                break;
            case 187:
                buildArc(cache);
                break;
            case 188:
                buildWave(cache);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // Adds up the per-sub-path point counts to get the size of cache.history. For example,
        // counts of 4 and 12 give a total of 16.
        int total = 0;
        for(int base = 0; base < cache.index; base++)
        {
            total += ((Integer) cache.selected.get(base)).intValue();
        }
        // bounds here is the method parameter, not the field, and every built point is passed
        // through this call before anything is drawn.
        mirrorAndShift(bounds, cache.history, total);  // do all translation and scaling
        IntHolder midFill = null;
        IntHolder lightFill = null;
        IntHolder filled = null;
        // This result decides whether outlines are drawn at all. Sub-path codes 1 and 4 draw
        // nothing when it is false.
        boolean symmetric = isMirrored();
        ScaleSetting edged;
        IntHolder colour;
        if(symmetric)
        {
            // Any index of 64 or more skips the table and uses 0, which becomes opaque black once
            // 0xff000000 is ORed in. The same colour is used for both the stroke and the code 4
            // fill.
            int h = getFillOpacity();
            int rgb;
            if(h >= 64)
            {
                rgb = 0;
            }
            else
            {
                rgb = table.columnWidths[h];
            }
            edged = new ScaleSetting(0xff000000 | rgb);
            colour = new IntHolder(rgb | 0xff000000);
        }
        else
        {
            colour = null;
            edged = null;
        }
        // This result decides whether fills are drawn. When it is false, midFill, lightFill and
        // filled stay null and are never passed to swapFill.
        boolean colored = isSymmetric();
        if(colored)
        {
            int h = getAlpha();
            int rgb;
            if(h >= 64)
            {
                // 16777215 is 0xFFFFFF, so indices of 64 or more give an opaque white fill.
                rgb = 16777215;
            }
            else
            {
                rgb = table.columnWidths[h];
            }
            filled = new IntHolder(0xff000000 | rgb);
            // lighter shades of the fill colour
            int mid = Color.argb(255, Evaluator.scale(Color.red(rgb), 142, 255), Evaluator.scale(Color.green(rgb), 142, 255),
                    Evaluator.scale(Color.blue(rgb), 142, 255));
            midFill = new IntHolder(mid);
            int light = Color.argb(255, Evaluator.scale(Color.red(rgb), 200, 255), Evaluator.scale(Color.green(rgb), 200, 255),
                    Evaluator.scale(Color.blue(rgb), 200, 255));
            lightFill = new IntHolder(light);
        }
        // Running offset into cache.history. Sub-path base covers the points from index up to
        // index plus its count, so with counts 4 and 12 the second sub-path starts at point 4.
        // This local hides the field of the same name.
        int index = 0;
        for(int base = 0; base < cache.index; base++)
        {
            // Each sub-path's drawing code is unboxed from cache.items; codes other than 1 to 6
            // draw nothing but still use up their points.
            switch((Integer) cache.items.get(base))
            {
            case 1:
                if(symmetric)  // polyline
                {
                    ScaleSetting oldLine = paint.swapStroke(edged);
                    float h = paint.paint.getStrokeWidth();
                    // In Android Paint a stroke width of 0 draws a one-pixel hairline; the
                    // previous width is put back right after, so later drawing on the same paint
                    // keeps its width.
                    paint.paint.setStrokeWidth(0.0F);
                    paint.drawPolylineList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.paint.setStrokeWidth(h);
                    paint.swapStroke(oldLine);
                }
                break;
            case 2:
                if(colored)  // filled polygon without outline
                {
                    // Swapping in NO_STROKE stops the polygon from getting an outline, and both
                    // earlier styles are restored from the values the swaps returned.
                    ScaleSetting oldLine = paint.swapStroke(Global.NO_STROKE);
                    IntHolder oldFill = paint.swapFill(filled);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                }
                break;
            case 3:
            case 5:
            case 6:
                if(symmetric)  // shaded polygon with outline
                {
                    ScaleSetting oldLine = paint.swapStroke(edged);
                    // Code 3 uses the base fill, code 5 the mid shade and code 6 the light shade.
                    // With fills off, NO_FILL gives an outline-only polygon.
                    IntHolder oldFill = colored
                            ? paint.swapFill(((Integer) cache.items.get(base)).intValue() == 3 ? filled
                            : ((Integer) cache.items.get(base)).intValue() == 5 ? midFill : lightFill) : paint.swapFill(Global.NO_FILL);
                    float h = paint.paint.getStrokeWidth();
                    paint.paint.setStrokeWidth(0.0F);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.paint.setStrokeWidth(h);
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                    // Without this break an outlined polygon would also be drawn a second time by
                    // the no-outline branch below.
                    break;
                }
                // Reached only when outlines are off, so these codes are then drawn as bare shaded
                // fills.
                if(colored)  // shaded polygon without outline
                {
                    ScaleSetting oldLine = paint.swapStroke(Global.NO_STROKE);
                    IntHolder oldFill = paint.swapFill(((Integer) cache.items.get(base)).intValue() == 3 ? filled
                            : ((Integer) cache.items.get(base)).intValue() == 5 ? midFill : lightFill);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                }
                break;
            case 4:
                if(symmetric)  // polygon filled with the line colour
                {
                    ScaleSetting oldLine = paint.swapStroke(edged);
                    // colour holds the same RGB as edged, so the polygon's inside matches its
                    // outline.
                    IntHolder oldFill = paint.swapFill(colour);
                    float h = paint.paint.getStrokeWidth();
                    paint.paint.setStrokeWidth(0.0F);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.paint.setStrokeWidth(h);
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                }
                break;
            default:
                break;
            }
            // Advances even when nothing was drawn, so the next sub-path still starts at its own
            // first point.
            index += ((Integer) cache.selected.get(base)).intValue();
        }
        // Emptying the lists lets the next builder append from position 0, which layoutBandShape
        // relies on. cache.index is not reset here; each builder sets it itself.
        cache.selected.clear();
        cache.items.clear();
        cache.history.clear();
    }


    /**
     * Draws label, if it is not empty, in the colour chosen by the font style at styleIndex,
     * inside a rectangle taken from cache.bounds, and then restores the painter's previous colour.
     */
    void drawLabel(BoardPainter painter, LayoutCache cache, DocumentEntry document)
    {
        // The starting value of 2 survives only when the vertical bits equal 0x30; every other
        // vertical value assigns ny below.
        int ny = 2;
        if(label != null && label.length() > 0)
        {
            // The font style's underlineBits field is used here as an index into the document's
            // colour table.
            int colorIndex = ((FontStyle) document.formatsCache.get(styleIndex)).underlineBits;
            // Index 32767 skips the table and uses 0, which gives opaque black. The returned
            // previous colour is kept so it can be restored after drawing.
            int originalColor = painter.swapPaintColor((colorIndex == 32767 ? 0 : document.columnWidths[colorIndex]) | 0xff000000);
            Rect r2 = new Rect();
            // The text box is inset by 1 on the left and top and by 3 on the right, while the
            // bottom edge is left unchanged.
            r2.left   = cache.bounds.left + 1;
            r2.top    = cache.bounds.top + 1;
            r2.right  = cache.bounds.right - 3;
            r2.bottom = cache.bounds.bottom;
            int horizontalAlignment;
            // Horizontal bits 2, 4, 6 and 8 become alignments 1, 2, 3 and 5, and anything else
            // becomes 0. For example, alignment 0x24 masks to 4 and gives 2.
            switch(alignment & 0xe)
            {
            case 2:
                horizontalAlignment = 1;
                break;
            case 4:
                horizontalAlignment = 2;
                break;
            case 6:
                horizontalAlignment = 3;
                break;
            case 8:
                horizontalAlignment = 5;
                break;
            default:
                horizontalAlignment = 0;
                break;
            }
            // Vertical values 0x10, 0x20 and 0x40 give 0, 1 and 3, 0x30 keeps 2, and anything else
            // gives 0. For example, 0x24 masks to 0x20 and gives ny 1.
            switch(alignment & 0x70)
            {
            case 16:
                ny = 0;
                break;
            case 32:
                ny = 1;
                break;
            case 48:
                break;
            case 64:
                ny = 3;
                break;
            default:
                ny = 0;
                break;
            }
            painter.drawTextInRect(label, r2, cache.bounds, horizontalAlignment, ny);
            painter.swapPaintColor(originalColor);
        }
    }

    // ===== moved down from CellFormat2: drawPathShape calls drawCell, which is declared here =====

    /**
     * Builds a fresh LayoutCache for area, copying area into bounds and setting timer.valueA and
     * timer.bits to its width and height, which the build methods read. Both draw calls then get
     * the entry at Global.sUndoIndex of Global.sUndoStack, drawCell first and drawLabel second
     * (the label goes into the text rectangle the builder left in cache.bounds).
     */
    void drawPathShape(BoardPainter gfx, Rect area) {
        LayoutCache cache = new LayoutCache();
        DocumentEntry page = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        cache.bounds.set(area);
        cache.timer.valueA = area.right - area.left;
        cache.timer.bits = area.bottom - area.top;
        drawCell(gfx, cache, area, page);
        drawLabel(gfx, cache, page);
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
        ScaleSetting savedScale = sv.swapStroke(Evaluator.scaleFor(oldLayer, styleIndex));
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
                this.frameDrawer.initLayout(sv, area);
                ScaleSetting savedPen = sv.swapStroke(Global.sColorBlack);
                IntHolder savedLine = sv.swapFill(Global.sDefaultLine);
                sv.drawRect(area.left, area.top, area.right, area.bottom);
                sv.swapFill(savedLine);
                sv.swapStroke(savedPen);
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
                drawTile3(sv, this.kind, area);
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
                    Formula formula2 = ((CellFormat) pages.get(activeIndex)).formula;
                    if (this.angle != formula2.activeLayer) {
                        int formulaIndex = formula2.countVisibleLayers(this.angle);
                        ArrayList flowOperations = ((CellFormat) pages.get(activeIndex)).formula.dirtyFlags.entries;
                        drawBackground(sv, area, ((Session) flowOperations.get(formulaIndex)).closing || ((Session) flowOperations.get(formulaIndex)).tracker.probes[0].type != 0);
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
        sv.swapStroke(savedScale);
    }

    /**
     * Sets or clears only bit 0x10 of extra and leaves its other bits as they were.
     */
    void setSelected2(boolean b)
    {
        if(!b)
        {
            extra &= ~0x10;
        }
        else
        {
            extra |= 0x10;
        }
    }

    /**
     * Pixel width and height of a comment box that shows its label whole: the text bounds
     * (getTextSize) with the insets drawLabel keeps around the text, 1 left and top and 3 right,
     * and 1 below; an empty label still gets a box of one line.
     */
    void computeAnchor(int[] w, int[] h)
    {
        getTextSize(w, h);
        if(h[0] == 0)
        {
            Rect line = new Rect();
            Evaluator.getTextBounds(line, " ");
            h[0] = line.bottom - line.top;
        }
        w[0] += 4;
        h[0] += 2;
    }

    /**
     * Returns the width and height of label's text bounds through the first element of each array,
     * so both arrays need at least one element.
     */
    void getTextSize(int[] w, int[] h)
    {
        Rect box = new Rect();
        Evaluator.getTextBounds(box, label);
        w[0] = box.right - box.left;
        h[0] = box.bottom - box.top;
    }

    /**
     * p[0] is the point count and the points follow from p[3] as x,y pairs, so point base sits at
     * p[base*2+3] and p[base*2+4]. The first point seeds both maxima, so p must reach index 4 even
     * when p[0] is 0 or 1.
     */
    void storeMaxima(short[] p)
    {
        short xM = p[3];
        short yM = p[4];
        // Example: p = {2, a, b, 10, 5, 30, 2} checks point 1 = (30, 2), which gives xM 30 and yM
        // 5.
        for(int base = 1; base < p[0]; base++)
        {
            if(p[base * 2 + 3 + 0] > xM)
            {
                xM = p[base * 2 + 3 + 0];
            }
            if(p[base * 2 + 3 + 1] > yM)
            {
                yM = p[base * 2 + 3 + 1];
            }
        }
        // The maxima are stored separately, so the largest x and the largest y can come from
        // different points.
        setAttribute(322, Integer.valueOf(xM));
        setAttribute(323, Integer.valueOf(yM));
    }

    /**
     * True only for the listed kinds; kind 30 is the one whose geometry depends on styleIndex2 in
     * drawCell.
     */
    boolean isDrawable()
    {
        boolean drawable;
        switch(kind)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 9:
        case 11:
        case 12:
        case 14:
        case 30:
            drawable = true;
            break;
        default:
            drawable = false;
            break;
        }
        return drawable;
    }

    /**
     * Removes the first entry whose full key equals id and reports whether one was found. It
     * returns right after the removal, so the shifted list is never indexed again.
     */
    boolean removeEntry(int id)
    {
        final int localItemCount = items.size();
        boolean removed;
        for(int localIndex = 0; localIndex < localItemCount; localIndex++)
        {
            // This matches the whole key, unlike findEntry, which compares only the low 12 bits. A
            // key of 0x1147 is found by findEntry(327) but is not removed by removeEntry(327).
            if(((Tagged) items.get(localIndex)).kind == id)
            {
                items.remove(localIndex);
                removed = true;
                return removed;
            }
        }
        removed = false;
        return removed;
    }



    /**
     * Builds one 12-point polygon with drawing code 3 from entries 327 to 329, falling back to
     * built-in values for any that are missing, and then insets cache.bounds.
     */
    void layoutCornerShape(LayoutCache cache)
    {
        Object[] val0 = new Object[1];
        int adjust1;
        if(findEntry(327, val0))
        {
            // The entry value is unboxed as an Integer, so a stored value of any other type throws
            // ClassCastException here.
            adjust1 = (Integer) val0[0];
        }
        else
        {
            adjust1 = 9257;
        }
        Object[] val1 = new Object[1];
        int adjust2;
        if(findEntry(328, val1))
        {
            adjust2 = (Integer) val1[0];
        }
        else
        {
            adjust2 = 18514;
        }
        Object[] val2 = new Object[1];
        int adjust3;
        if(findEntry(329, val2))
        {
            adjust3 = (Integer) val2[0];
        }
        else
        {
            adjust3 = 6171;
        }
        // Using size minus 1 puts the far edge on the last pixel column and row instead of one
        // past it.
        int w = cache.timer.valueA - 1;
        int h = cache.timer.bits - 1;
        // adjust values are in 1/21600 of the shape size
        int x0 = Evaluator.scale(adjust1, w, 21600);
        int y0 = Evaluator.scale(adjust1, h, 21600);
        int x1 = Evaluator.scale(adjust2, w, 21600);
        int y1 = Evaluator.scale(adjust2, h, 21600);
        int x2 = Evaluator.scale(adjust3, w, 21600);
        int y2 = Evaluator.scale(adjust3, h, 21600);
        // These four steps record one sub-path: code 3, so drawCell fills it with the base fill
        // colour, and a count of 12 that must equal the number of points added below.
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(12));
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // The first point sits on the top edge halfway between x0 and the right edge, and the
        // seventh sits on the left edge halfway between y0 and the bottom.
        cache.history.add(new Point((w + x0) / 2, 0));
        cache.history.add(new Point(w, y2));
        cache.history.add(new Point(x1, y2));
        cache.history.add(new Point(x1, y1));
        cache.history.add(new Point(x2, y1));
        cache.history.add(new Point(x2, h));
        cache.history.add(new Point(0, (h + y0) / 2));
        cache.history.add(new Point(x2, y0));
        cache.history.add(new Point(x2, h + y0 - y1));
        cache.history.add(new Point(w + x0 - x1, h + y0 - y1));
        cache.history.add(new Point(w + x0 - x1, y2));
        cache.history.add(new Point(x0, y2));
        cache.bounds.left   += Evaluator.scale((cache.timer.bits + y0) / 2 - y1, x2, y0 - (h + y0) / 2);
        // The top moves down by y0 plus the distance from y1 to the bottom, while the right and
        // bottom edges move in to x1 and y1.
        cache.bounds.top    += y0 + h - y1;
        cache.bounds.right  -= w - x1;
        cache.bounds.bottom -= h - y1;
    }

    /**
     * Builds one 9-point polygon with code 3 from entries 327 to 329, using built-in fallbacks
     * when they are missing, and insets only the top and right of cache.bounds.
     */
    void layoutNotchShape(LayoutCache cache)
    {
        Object[] val0 = new Object[1];
        int adjust1;
        if(findEntry(327, val0))
        {
            adjust1 = (Integer) val0[0];
        }
        else
        {
            adjust1 = 9257;
        }
        Object[] val1 = new Object[1];
        int adjust2;
        if(findEntry(328, val1))
        {
            adjust2 = (Integer) val1[0];
        }
        else
        {
            adjust2 = 18514;
        }
        Object[] val2 = new Object[1];
        // Same lookup as the two above, written as a single expression; the fallback for entry 329
        // is 7200.
        int adjust3 = findEntry(329, val2) ? ((Integer) val2[0]).intValue() : 7200;
        int w = cache.timer.valueA - 1;
        int h = cache.timer.bits - 1;
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(9));
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int x0 = Evaluator.scale(w, adjust1, 21600);
        // Averaging adjust1 with 21600 gives an x halfway between x0 and the right edge, which
        // becomes the first point on the top edge.
        int x1 = Evaluator.scale(w, (adjust1 + 21600) / 2, 21600);
        int x2 = Evaluator.scale(adjust2, w, 21600);
        int y0 = Evaluator.scale(adjust3, h, 21600);
        int x3 = Evaluator.scale(w, adjust1 + 21600 - adjust2, 21600);
        int y1 = Evaluator.scale(h, adjust1 + (21600 - adjust2) * 2, 21600);
        cache.history.add(new Point(x1, 0));
        cache.history.add(new Point(w, y0));
        cache.history.add(new Point(x2, y0));
        cache.history.add(new Point(x2, h));
        cache.history.add(new Point(0, h));
        cache.history.add(new Point(0, y1));
        cache.history.add(new Point(x3, y1));
        cache.history.add(new Point(x3, y0));
        cache.history.add(new Point(x0, y0));
        // Moves the top down by about two thirds of the height, rounded: for a height of 60, (240
        // + 3) / 6 = 40.
        cache.bounds.top    += (cache.timer.bits * 4 + 3) / 6;
        // Moves the right edge in by about a seventh of the width: for a width of 100, (200 + 7) /
        // 14 = 14.
        cache.bounds.right  -= (cache.timer.valueA * 2 + 7) / 14;
    }

    /**
     * Builds one polygon with code 3 from two generated arcs and seven fixed points, then insets
     * all four sides of cache.bounds.
     */
    void layoutBandShape(LayoutCache cache)
    {
        // readAngle is given ids 327 and 328, the same ids the other layouts read through
        // findEntry, together with an extent and a fallback value.
        int x0 = readAngle(327, cache.timer.valueA - 1, 15120);
        int y0 = readAngle(328, cache.timer.bits - 1, 2700);
        // About eight fourteenths of the width: for a width of 100, (800 + 7) / 14 = 57.
        int x1 = (cache.timer.valueA * 8 + 7) / 14;
        int y1 = Evaluator.scale(cache.timer.bits, 12158, 21600) - y0;
        int x2 = Evaluator.scale(x1, y0, Evaluator.scale(cache.timer.bits - 1, 6079, 21600));
        // passing no list only counts the arc points
        int arcCount = MathUtil.addArcPoints(x2, y0, (ArrayList) null);
        int arcCount2 = MathUtil.addArcPoints(x1, y1, (ArrayList) null);
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        // The declared count must match the points appended below: arcCount2 arc points, five
        // fixed points, arcCount arc points and two closing points.
        cache.selected.add(Integer.valueOf(arcCount2 + 5 + arcCount + 2));
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // The first arc is written at the start of cache.history, so the loop below assumes the
        // list was empty before this call, as drawCell leaves it.
        MathUtil.addArcPoints(x1, y1, cache.history);
        // Each arc point is changed in place to (x1 - x, y0 + y1 - y), which turns the arc around
        // both axes inside the x1 by y0 + y1 box.
        for(int base = 0; base < arcCount2; base++)
        {
            ((Point) cache.history.get(base)).x = x1 - ((Point) cache.history.get(base)).x;
            ((Point) cache.history.get(base)).y = y0 + y1 - ((Point) cache.history.get(base)).y;
        }
        // Five fixed points run from the first arc's end up to the top at x0, out to the right
        // edge and back down the x0 line.
        cache.history.add(new Point(x0, y0));
        cache.history.add(new Point(x0, 0));
        cache.history.add(new Point(cache.timer.valueA - 1, Evaluator.scale(cache.timer.bits, 6079, 21600)));
        cache.history.add(new Point(x0, Evaluator.scale(cache.timer.bits, 6079, 21600) * 2));
        cache.history.add(new Point(x0, Evaluator.scale(cache.timer.bits, 6079, 21600) * 2 - y0));
        // The second arc is appended after the five fixed points; reverseRange is then applied to
        // exactly those arcCount points before they get the same in-place point reflection as the
        // first arc.
        MathUtil.addArcPoints(x2, y0, cache.history);
        Evaluator.reverseRange(cache.history, arcCount2 + 5, arcCount);
        for(int base = 0; base < arcCount; base++)
        {
            ((Point) cache.history.get(arcCount2 + 5 + base)).x = x1 - ((Point) cache.history.get(arcCount2 + 5 + base)).x;
            ((Point) cache.history.get(arcCount2 + 5 + base)).y = y0 + y1 - ((Point) cache.history.get(arcCount2 + 5 + base)).y;
        }
        // The last two points run along the bottom row to the left edge, and the polygon is closed
        // back to the first arc point.
        cache.history.add(new Point(x1 - x2, cache.timer.bits - 1));
        cache.history.add(new Point(0, cache.timer.bits - 1));
        // Example for a 100 by 92 shape: left moves in by 50, top by (552 + 23) / 46 = 12, right
        // by (300 + 10) / 20 = 15 and bottom by (2392 + 23) / 46 = 52.
        cache.bounds.left   += cache.timer.valueA / 2;
        cache.bounds.top    += (cache.timer.bits * 6 + 23) / 46;
        cache.bounds.right  -= (cache.timer.valueA * 3 + 10) / 20;
        cache.bounds.bottom -= (cache.timer.bits * 26 + 23) / 46;
    }

    // ===== from ShapeBuilder.4.java =====
    /*
     * Builds preset shape outlines: segment kinds, point counts per segment, the
     * points themselves and the adjusted inner bounds.
     */



	/**
	 * Builds one closed segment of kind 3 with 48 points. toothSide comes from readAngle(327,
	 * valueA-1, 2700) and is the horizontal gap on each side between the outer ellipse and a
	 * smaller inner ellipse. Because the code reads state.selected.get(0) as its own count,
	 * state.selected must be empty on entry.
	 */
	void buildRadialShape(LayoutCache state) {
		/*
		 * Ring of 48 points alternating between the outer ellipse and a
		 * centred inner ellipse.
		 */
		final int toothSide = readAngle(327, state.timer.valueA-1, 2700) ;
		// The inner ellipse's width is the box width minus both gaps. For example, valueA 200 with
		// toothSide 20 gives coreSide 160.
		final int coreSide = state.timer.valueA-toothSide*2 ;
		final int coreFace = Evaluator.mulDiv(state.timer.bits, coreSide, state.timer.valueA) ;
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.selected.add(48) ;
		// This must follow the state.selected.add call, because the capacity is read back from
		// that list.
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// Angles of the first quadrant, then mirrored into the other three.
		double[] angles = new double[48] ;
		angles[0] = 0.0 ;
		// Adding 15 before dividing by 30 rounds to the nearest whole number. With bits 300,
		// (1200+15)/30 gives 40 and (6900+15)/30 gives 230.
		angles[1] = MathUtil.angleOf((state.timer.bits*4+15)/30, state.timer.valueA) ;
		angles[2] = MathUtil.angleOf((state.timer.bits*8+15)/30, state.timer.valueA) ;
		angles[3] = MathUtil.angleOf((state.timer.bits*12+15)/30, state.timer.valueA) ;
		angles[4] = MathUtil.angleOf((state.timer.bits*17+15)/30, state.timer.valueA) ;
		angles[5] = MathUtil.angleOf((state.timer.bits*23+15)/30, state.timer.valueA) ;
		// Entry 6 pairs the full bits with the full valueA. Entries 7 to 11 then take the same 23,
		// 17, 12, 8 and 4 thirtieths of valueA instead of bits, so the first quadrant holds 13
		// angles running from 0 to PI/2.
		angles[6] = MathUtil.angleOf(state.timer.bits, state.timer.valueA) ;
		angles[7] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*23+15)/30) ;
		angles[8] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*17+15)/30) ;
		angles[9] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*12+15)/30) ;
		angles[10] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*8+15)/30) ;
		angles[11] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*4+15)/30) ;
		angles[12] = Math.PI/2 ;
		// Reflects the first quadrant about PI/2. For example, angles[13] is PI minus angles[11],
		// and angles[23] is PI minus angles[1].
		for (int r_i = 13; r_i < 24; r_i += 1) {
			angles[r_i] = Math.PI-angles[24-r_i] ;
		}
		// The second half is the first half turned by PI, so angles[24] is PI and angles[36] is
		// 3PI/2.
		for (int r_i = 0; r_i < 24; r_i += 1) {
			angles[r_i+24] = Math.PI+angles[r_i] ;
		}
		// Even points lie on the outer ellipse, odd points on the inner one.
		for (int r_i = 0; r_i < 48; r_i += 1) {
			Point pt = new Point() ;
			if ((r_i&1) == 0) {
				MathUtil.pointOnEllipse(state.timer.valueA, state.timer.bits, angles[r_i], pt) ;
			} else {
				MathUtil.pointOnEllipse(coreSide, coreFace, angles[r_i], pt) ;
				// Centres the inner ellipse in the box. (valueA-coreSide)/2 equals toothSide,
				// which is 20 in the example above.
				pt.x += (state.timer.valueA-coreSide)/2 ;
				pt.y += (state.timer.bits-coreFace)/2 ;
			}
			state.history.add(pt) ;
		}
		// 0.1464... = (1 - sqrt(1/2)) / 2, the margin of the box inscribed in an ellipse.
		Evaluator.inset(state.bounds,
						(int)(-0.14644660940672624*coreSide+0.5)+-toothSide,
						-Evaluator.mulDiv(state.timer.bits, toothSide, state.timer.valueA)
										+(int)(-0.14644660940672624*coreFace*2.0+0.5)) ;
	}

	/**
	 * Builds three segments of kind 3 with 4, 4 and 7 points, 15 in all: two thin rectangles at
	 * the left, then an arrow. toothSide, from readAngle(327, ...), is the x where the arrow head
	 * begins. coreFrame, from readAngle(328, ...), is the distance of the stripes and the arrow
	 * body from the top and bottom edges.
	 */
	void buildFramedShape(LayoutCache state) {
		/*
		 * Two stripes followed by an arrow.
		 */
		final int toothSide = readAngle(327, state.timer.valueA-1, 16200) ;
		final int coreFrame = readAngle(328, state.timer.bits-1, 5400) ;
		// Building segment group sizes.
		state.index = 3 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.items.add(3) ;
		state.items.add(3) ;
		state.selected.add(4) ;
		state.selected.add(4) ;
		state.selected.add(7) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)+(Integer)state.selected.get(1)+
						(Integer)state.selected.get(2)) ;
		// ...first stripe.
		state.history.add(new Point(0, coreFrame)) ;
		// (valueA+16)/32 is valueA/32 rounded. With valueA 320, the first stripe spans x 0 to 10,
		// the second spans 20 to 40, and the arrow body starts at 50.
		state.history.add(new Point((state.timer.valueA+16)/32, coreFrame)) ;
		state.history.add(
						new Point((state.timer.valueA+16)/32, state.timer.bits-1-coreFrame)) ;
		state.history.add(new Point(0, state.timer.bits-1-coreFrame)) ;
		// ...second stripe.
		state.history.add(new Point((2*state.timer.valueA+16)/32, coreFrame)) ;
		state.history.add(new Point((4*state.timer.valueA+16)/32, coreFrame)) ;
		state.history.add(
						new Point((4*state.timer.valueA+16)/32,
										state.timer.bits-1-coreFrame)) ;
		state.history.add(
						new Point((2*state.timer.valueA+16)/32,
										state.timer.bits-1-coreFrame)) ;
		// ...arrow.
		state.history.add(new Point((5*state.timer.valueA+16)/32, coreFrame)) ;
		// The points walk around the arrow: along the top of the body to the head, up to y 0, out
		// to the tip, down to bits-1, then back along the bottom of the body.
		state.history.add(new Point(toothSide, coreFrame)) ;
		state.history.add(new Point(toothSide, 0)) ;
		state.history.add(new Point(state.timer.valueA-1, state.timer.bits/2)) ;
		state.history.add(new Point(toothSide, state.timer.bits-1)) ;
		state.history.add(new Point(toothSide, state.timer.bits-1-coreFrame)) ;
		state.history.add(
						new Point((5*state.timer.valueA+16)/32,
										state.timer.bits-1-coreFrame)) ;
		// The left edge moves in by a fifth of the width, rounded (320 gives 64). The right edge
		// moves in by half the head's length, valueA-1-toothSide.
		state.bounds.left += (state.timer.valueA*2+5)/10 ;
		state.bounds.top += coreFrame ;
		state.bounds.right -= (state.timer.valueA-1-toothSide)/2 ;
		state.bounds.bottom -= coreFrame ;
	}

	/**
	 * Builds a single 8-point segment of kind 3. shaftSide, from readAngle(327, ...), is the x
	 * where the head starts. shaftFace, from readAngle(328, ...), is the distance of the shaft
	 * from the top and bottom edges.
	 */
	void buildArrowShape(LayoutCache state) {
		/*
		 * Right arrow with a notched tail.
		 */
		int shaftSide = readAngle(327, state.timer.valueA-1, 16200) ;
		int shaftFace = readAngle(328, state.timer.bits-1, 5400) ;
		// Building segment group sizes.
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.selected.add(8) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// The order runs from the tip to the bottom of the head, along the shaft's lower edge to
		// the tail, through the notch, then back along the upper edge to the top of the head.
		state.history.add(new Point(state.timer.valueA-1, state.timer.bits/2)) ;
		state.history.add(new Point(shaftSide, state.timer.bits-1)) ;
		state.history.add(new Point(shaftSide, state.timer.bits-1-shaftFace)) ;
		state.history.add(new Point(0, state.timer.bits-1-shaftFace)) ;
		// The notch point sits on the centre line, y bits/2. Its x comes from Evaluator.mulDiv of
		// valueA-1-shaftSide, bits/2-shaftFace and bits/2.
		state.history.add(
						new Point(
										Evaluator
														.mulDiv(state.timer.valueA-1-shaftSide,
																		state.timer.bits/2-shaftFace,
																		state.timer.bits/2),
										state.timer.bits/2)) ;
		state.history.add(new Point(0, shaftFace)) ;
		state.history.add(new Point(shaftSide, shaftFace)) ;
		state.history.add(new Point(shaftSide, 0)) ;
		// The amounts passed are valueA/8 and bits/4, rounded and negated. For example, valueA 100
		// gives 13 and bits 50 gives 13.
		Evaluator.inset(state.bounds,
						-(state.timer.valueA+4)/8,
						-(state.timer.bits+2)/4) ;
	}

	/**
	 * Builds one segment of kind 3 holding an outer arc followed by a smaller inner arc over the
	 * same angle range, both inside the box.
	 */
	void buildArcShape(LayoutCache state) {
		/*
		 * Build a thick arc between an outer and an inner ellipse.
		 */
		Object[] values = new Object[1] ;
		// Start angle in 1/65536 degree units, -180 degrees by default.
		double deg ;
		if (findEntry(327, values))
			deg = ((Integer)values[0])/65536.0 ;
		else
			deg = -180.0 ;
		// With the default of -180 degrees, the angle given to MathUtil.ellipseAngle is 0.
		double trimChord = MathUtil.ellipseAngle((deg+180.0)*Math.PI/180.0,
						state.timer.valueA, state.timer.bits) ;
		// The end angle is PI minus the start angle, so the two ends mirror each other about PI/2.
		double trim_i = Math.PI-trimChord ;
		int arcWidth = state.timer.valueA ;
		int arcHeight = state.timer.bits ;
		// The inner arc's width is twice the readAngle result. trimFace, its height, comes from
		// Evaluator.mulDiv of bits, that width and valueA.
		int trimSide = readAngle(328, state.timer.valueA, 5400)*2 ;
		int trimFace = Evaluator.mulDiv(state.timer.bits, trimSide, state.timer.valueA) ;
		// These calls pass no list and only supply counts. Their arguments must match the
		// appending calls below, or the segment's stored count will not match the points actually
		// added.
		int aArc = MathUtil.addArc(arcWidth, arcHeight, trimChord, trim_i, null) ;
		int aPrimaryArc = MathUtil.addArc(trimSide, trimFace, trimChord, trim_i, null) ;
		// Building the single segment.
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.selected.add(aArc+aPrimaryArc) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// Outer arc, then the inner arc centred in the box.
		MathUtil.addArc(arcWidth, arcHeight, trimChord, trim_i, state.history) ;
		MathUtil.addArc(trimSide, trimFace, trimChord, trim_i, state.history) ;
		// The inner arc begins at index aArc, right after the outer arc's points.
		// Evaluator.reverseRange receives that start and the inner count aPrimaryArc.
		Evaluator.reverseRange(state.history, aArc, aPrimaryArc) ;
		// Shifts only the inner arc, by half the difference in size, so that it is centred in the
		// box.
		for (int selected = 0 ; selected < aPrimaryArc ; selected += 1) {
			((Point)state.history.get(aArc+selected)).x += (state.timer.valueA-trimSide)/2 ;
			((Point)state.history.get(aArc+selected)).y += (state.timer.bits-trimFace)/2 ;
		}
		// The bottom edge of the inner bounds moves up by half the box height.
		state.bounds.bottom -= state.timer.bits/2 ;
	}

	/**
	 * Builds four segments: the outer ellipse (kind 3), two small ellipses a tenth of the box in
	 * size (kind 6), and an arc (kind 1) that is shifted and then rescaled vertically by the value
	 * read for 327.
	 */
	void buildCompositeShape(LayoutCache state) {
		/*
		 * Ellipse with two small ellipses and a curved line inside.
		 */
		Object[] values = new Object[1] ;
		int value ;
		// The value falls back to 17550 when setAttribute reports nothing for 327.
		if (findEntry(327, values))
			value = (Integer)values[0] ;
		else
			value = 17550 ;
		// ...outer ellipse.
		int pathSegment = MathUtil.addEllipse(state.timer.valueA, state.timer.bits, (ArrayList<Point>)null) ;
		// ...small ellipses.
		int primarySegment = MathUtil.addEllipse((state.timer.valueA+5)/10,
						(state.timer.bits+5)/10, (ArrayList<Point>)null) ;
		// ...curve.
		double trimChord =
						MathUtil
										.angleOf(-(8*state.timer.bits+10)/20, -state.timer.valueA/2) ;
		// Both ends of the curve use y -(8*bits+10)/20, which is 0.4*bits rounded and negated
		// (bits 100 gives -40). Their x values are -valueA/2 and +valueA/2, so the ends are
		// symmetric.
		double trim_i =
						MathUtil
										.angleOf(-(8*state.timer.bits+10)/20, state.timer.valueA/2) ;
		int isoMeric = MathUtil.addArc(
						(7*state.timer.valueA+5)/10, (7*state.timer.bits+5)/10,
						trimChord, trim_i,
						null) ;
		// Building segment group sizes.
		state.index = 4 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		// The two small ellipses have identical sizes, so both take the single count
		// primarySegment.
		state.items.add(3) ;
		state.items.add(6) ;
		state.items.add(6) ;
		state.items.add(1) ;
		state.selected.add(pathSegment) ;
		state.selected.add(primarySegment) ;
		state.selected.add(primarySegment) ;
		state.selected.add(isoMeric) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)+(Integer)state.selected.get(1)+
						(Integer)state.selected.get(2)+(Integer)state.selected.get(3)) ;
		// ...outer ellipse.
		MathUtil.addEllipse(state.timer.valueA, state.timer.bits,
						state.history) ;
		// ...left small ellipse.
		MathUtil.addEllipse(
						(state.timer.valueA+5)/10,
						(state.timer.bits+5)/10, state.history) ;
		// The left small ellipse starts at index pathSegment and moves 6/20 of the way across and
		// down. For example, valueA 200 gives an x offset of 60.
		for (int selected = 0 ; selected < primarySegment ; selected += 1) {
			((Point)state.history.get(pathSegment+selected)).x +=
							(6*state.timer.valueA+10)/20 ;
			((Point)state.history.get(pathSegment+selected)).y +=
							(6*state.timer.bits+10)/20 ;
		}
		// ...right small ellipse.
		MathUtil.addEllipse(
						(state.timer.valueA+5)/10,
						(state.timer.bits+5)/10, state.history) ;
		// The right small ellipse follows the left one and moves 12/20 across (120 for valueA 200)
		// at the same height.
		for (int selected = 0 ; selected < primarySegment ; selected += 1) {
			((Point)state.history.get(pathSegment+primarySegment+selected)).x +=
							(12*state.timer.valueA+10)/20 ;
			((Point)state.history.get(pathSegment+primarySegment+selected)).y +=
							(6*state.timer.bits+10)/20 ;
		}
		// ...curve.
		MathUtil.addArc(
						(7*state.timer.valueA+5)/10, (7*state.timer.bits+5)/10,
						trimChord, trim_i,
						state.history) ;
		// Shifting the curve and finding its vertical extent.
		int limitChord = 0 ;
		int limitDeg = 0 ;
		// The curve starts after the outer ellipse and both small ones. Its x shift of
		// (3*valueA+10)/20 centres an arc 7/10 as wide: valueA 200 gives 30, which is (200-140)/2.
		// The first point seeds both the minimum and maximum y.
		for (int selected = 0; selected < isoMeric; selected += 1) {
			((Point)state.history.get(2*primarySegment+pathSegment+
							selected)).x += (3*state.timer.valueA+10)/20 ;
			if (selected == 0
							|| ((Point)state.history
							.get(2*primarySegment+pathSegment+selected)).y < limitChord)
				limitChord =
								((Point)state.history
												.get(2*primarySegment+pathSegment+selected)).y ;
			if (selected == 0
							|| ((Point)state.history
							.get(2*primarySegment+pathSegment+selected)).y > limitDeg)
				limitDeg =
								((Point)state.history
												.get(2*primarySegment+pathSegment+selected)).y ;
		}
		// Scaling the curve around its middle by the adjust value.
		int valueB = (limitChord+limitDeg)/2 ;
		// limitRevolution is the y that the curve's middle is moved to, taken from
		// Evaluator.mulDiv of bits, 49 and 64.
		int limitRevolution = Evaluator.mulDiv(state.timer.bits, 49, 64) ;
		// Each y is taken relative to the curve's midpoint valueB, passed through Evaluator.mulDiv
		// with value-16534 and 1024, then placed around limitRevolution. The default value of
		// 17550 passes 1016.
		for (int selected = 0; selected < isoMeric; selected += 1)
			((Point)state.history.get(2*primarySegment+pathSegment+
							selected)).y = Evaluator.mulDiv(((Point)state.history
											.get(2*primarySegment+pathSegment+selected)).y-valueB,
							value-16534, 1024)+limitRevolution ;
		// Unlike the ring, this inset uses the full box width and height.
		Evaluator.inset(state.bounds,
						(int)(-0.14644660940672624*state.timer.valueA+0.5),
						(int)(-0.14644660940672624*state.timer.bits+0.5)) ;
	}

	/**
	 * Builds a five-segment frame from quarters of a large circle and a small circle when the
	 * readAngle result for 327 is nonzero. Otherwise it builds a single plain rectangle.
	 */
	void buildSplitShape(LayoutCache state) {
		/*
		 * Scroll-like frame with rolled corners; a plain rectangle when the
		 * adjust value is zero.
		 */
		int trimSide = readAngle(327,
						Math.min(state.timer.valueA-1, state.timer.bits-1),
						2700) ;
		if (trimSide != 0) {
			// The read value is halved for trimSide and quartered for trimFace. For example, 40
			// gives trimSide 20 and trimFace 10, so the two circles have diameters 40 and 20.
			trimSide = trimSide/2 ;
			int trimFace = trimSide/2 ;

			int pathSegment = MathUtil.addEllipse(2*trimSide, 2*trimSide, (ArrayList<Point>)null) ;
			int secondarySegment = MathUtil.addEllipse(2*trimFace, 2*trimFace, (ArrayList<Point>)null) ;
			// Building segment group sizes.
			state.index = 5 ;
			state.items.ensureCapacity(state.index) ;
			state.selected.ensureCapacity(state.index) ;
			state.items.add(3) ;
			state.items.add(6) ;
			state.items.add(3) ;
			state.items.add(3) ;
			state.items.add(6) ;
			state.selected.add(pathSegment) ;
			// Segment sizes are built from quarters and halves of the two circle counts. With
			// pathSegment 16 and secondarySegment 8, they are 16, 8, 21, 6 and 16.
			state.selected.add(pathSegment/4+secondarySegment/2) ;
			state.selected.add(secondarySegment/2+pathSegment+1) ;
			state.selected.add(secondarySegment/2+2) ;
			state.selected.add(3*pathSegment/4+secondarySegment/2) ;
			state.history.ensureCapacity((Integer)state.selected.get(0)+(Integer)state.selected.get(1)+
							(Integer)state.selected.get(2)+(Integer)state.selected.get(3)+
							(Integer)state.selected.get(4)) ;
			// Start offsets of segments 1 to 4.
			int pathEnd = (Integer)state.selected.get(0) ;
			int sliceIn =
							pathEnd+(Integer)state.selected.get(1) ;
			int stripIn =
							sliceIn+(Integer)state.selected.get(2) ;
			int sliceOut =
							stripIn+(Integer)state.selected.get(3) ;
			// ...base circle, then placeholders for the other segments.
			MathUtil.addEllipse(2*trimSide, 2*trimSide, state.history) ;
			// Fills every later segment with (0,0) points so the loops below can set points by
			// index in any order.
			for (int progression = 1; progression <= 4; progression += 1) {
				for (int selected = 0 ; selected < (Integer)state.selected.get(progression) ; selected += 1) {
					state.history.add(new Point()) ;
				}
			}
			// Copies quarters of the base circle before the loop below moves and mirrors them, so
			// these copies see its original coordinates. Each quarter is pathSegment/4 long, which
			// assumes a count divisible by 4. In segment 2, slots 0-3 and 4-7 are quarters 0 and 1
			// moved right, 8-11 is quarter 0 flipped to y bits-1-y, and 12-15 is quarter 3 moved
			// to the bottom right.
			for (int selected = 0 ; selected < pathSegment/4 ; selected += 1) {
				((Point)state.history.get(pathEnd+
								selected)).x = ((Point)state.history
								.get(3*pathSegment/4+selected)).x + (2*trimSide-1) ;
				((Point)state.history.get(pathEnd+
								selected)).y = ((Point)state.history.get(3*pathSegment/4+selected)).y ;
				((Point)state.history.get(sliceIn+
								selected)).x = ((Point)state.history.get(selected)).x + (2*trimSide-1) ;
				((Point)state.history.get(sliceIn+
								selected)).y = ((Point)state.history.get(selected)).y ;
				((Point)state.history.get(sliceIn+pathSegment/4+
								selected)).x = ((Point)state.history
								.get(pathSegment/4+selected)).x + (2*trimSide-1) ;
				((Point)state.history.get(sliceIn+pathSegment/4+
								selected)).y = ((Point)state.history.get(pathSegment/4+selected)).y ;
				((Point)state.history.get(sliceIn+2*pathSegment/4+
								selected)).x = ((Point)state.history.get(selected)).x ;
				((Point)state.history.get(sliceIn+2*pathSegment/4+
								selected)).y = state.timer.bits-1-
								((Point)state.history.get(selected)).y ;
				((Point)state.history.get(sliceIn+3*pathSegment/4+
								selected)).x = ((Point)state.history
								.get(3*pathSegment/4+selected)).x + (state.timer.valueA-4*trimSide+1) ;
				((Point)state.history.get(sliceIn+3*pathSegment/4+
								selected)).y = ((Point)state.history
								.get(3*pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
				((Point)state.history.get(sliceOut+
								selected)).x = ((Point)state.history.get(pathSegment/4+selected)).x ;
				((Point)state.history.get(sliceOut+
								selected)).y = ((Point)state.history
								.get(pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
				((Point)state.history.get(sliceOut+pathSegment/4+
								selected)).x = ((Point)state.history
								.get(2*pathSegment/4+selected)).x ;
				((Point)state.history.get(sliceOut+pathSegment/4+
								selected)).y = ((Point)state.history
								.get(2*pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
				((Point)state.history.get(sliceOut+2*pathSegment/4+
								selected)).x = ((Point)state.history
								.get(3*pathSegment/4+selected)).x ;
				((Point)state.history.get(sliceOut+2*pathSegment/4+
								selected)).y = ((Point)state.history
								.get(3*pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
			}
			// ...moving the base circle's quarters to the right and mirroring the others.
			for (int selected = 0 ; selected < pathSegment/4 ; selected += 1) {
				((Point)state.history.get(selected)).x +=
								state.timer.valueA-2*trimSide ;
				((Point)state.history.get(3*pathSegment/4+selected)).x +=
								state.timer.valueA-2*trimSide ;
				((Point)state.history.get(pathSegment/4+
								selected)).x = 2*(2*trimSide)-2-((Point)state.history
								.get(pathSegment/4+selected)).x ;
				((Point)state.history.get(2*pathSegment/4+
								selected)).x = 2*(2*trimSide)-2-((Point)state.history
								.get(2*pathSegment/4+selected)).x ;
			}
			// Small circle supplying the rolled corner quarters.
			ArrayList<Point> planePoint =
							new ArrayList<Point>(secondarySegment) ;
			MathUtil.addEllipse(2*trimFace, 2*trimFace, planePoint) ;
			// Fills the small-circle quarters into segments 1 to 4. Within each pass, the stripIn
			// points are written before segment 4 copies them, so this order matters. With the
			// example sizes, segment 4's slots 12 to 15 repeat segment 3's slots 0 to 3.
			for (int selected = 0 ; selected < secondarySegment/4 ; selected += 1) {
				((Point)state.history.get(pathSegment/4+pathEnd+
								selected)).x = planePoint.get(secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(pathSegment/4+pathEnd+
								selected)).y = planePoint.get(secondarySegment/4+selected).y + trimSide ;
				((Point)state.history.get(pathSegment/4+pathEnd+secondarySegment/4+
								selected)).x = planePoint.get(2*secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(pathSegment/4+pathEnd+secondarySegment/4+
								selected)).y = planePoint.get(2*secondarySegment/4+selected).y + trimSide ;
				((Point)state.history.get(sliceIn+pathSegment+1+
								selected)).x = planePoint.get(secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(sliceIn+pathSegment+1+
								selected)).y = 2*trimSide-1-planePoint.get(secondarySegment/4+selected).y ;
				((Point)state.history.get(sliceIn+pathSegment+1+secondarySegment/4+
								selected)).x = planePoint.get(2*secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(sliceIn+pathSegment+1+secondarySegment/4+
								selected)).y = 2*trimSide-1-planePoint.get(2*secondarySegment/4+selected).y ;
				((Point)state.history.get(stripIn+
								selected)).x = planePoint.get(3*secondarySegment/4+selected).x + (trimSide-trimFace) ;
				((Point)state.history.get(stripIn+
								selected)).y = planePoint.get(3*secondarySegment/4+selected).y + (state.timer.bits-1-2*trimSide+1)
								;
				((Point)state.history.get(secondarySegment/4+stripIn+
								selected)).x = planePoint.get(selected).x + (trimSide-trimFace) ;
				((Point)state.history.get(secondarySegment/4+stripIn+
								selected)).y = planePoint.get(selected).y + (state.timer.bits-1-2*trimSide+1)
								;
				((Point)state.history.get(3*pathSegment/4+sliceOut+
								selected)).x = ((Point)state.history
								.get(stripIn+selected)).x ;
				((Point)state.history.get(3*pathSegment/4+sliceOut+
								selected)).y = ((Point)state.history
								.get(stripIn+selected)).y ;
				((Point)state.history.get(3*pathSegment/4+sliceOut+secondarySegment/4+
								selected)).x = ((Point)state.history
								.get(secondarySegment/4+stripIn+selected)).x ;
				((Point)state.history.get(3*pathSegment/4+sliceOut+secondarySegment/4+
								selected)).y = ((Point)state.history
								.get(secondarySegment/4+stripIn+selected)).y ;
			}
			// ...closing points joining the arcs.
			((Point)state.history.get(sliceIn+pathSegment)).x = state.timer.valueA-2*trimSide ;
			((Point)state.history.get(sliceIn+pathSegment)).y = 2*trimSide-1 ;
			((Point)state.history.get(secondarySegment/2+stripIn)).x = 2*trimSide-1 ;
			((Point)state.history.get(secondarySegment/2+stripIn)).y = state.timer.bits-1-2*trimSide+1 ;
			((Point)state.history.get(secondarySegment/2+stripIn+1)).x = 2*trimSide-1 ;
			((Point)state.history.get(secondarySegment/2+stripIn+1)).y = ((Point)state.history
							.get(stripIn)).y ;
			// Left, top and right move in by the full circle diameter, 2*trimSide, but the bottom
			// moves in only by trimSide.
			state.bounds.left += 2*trimSide ;
			state.bounds.top += 2*trimSide ;
			state.bounds.right -= 2*trimSide ;
			state.bounds.bottom -= trimSide ;
			return ;
		}
		// Building segment group sizes.
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		// Plain rectangle.
		state.items.add(3) ;
		state.selected.add(4) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// The corners run clockwise from the top left, using inclusive pixel coordinates, which is
		// why the far edges sit at valueA-1 and bits-1.
		state.history.add(new Point(0, 0)) ;
		state.history.add(new Point(state.timer.valueA-1, 0)) ;
		state.history.add(
						new Point(state.timer.valueA-1, state.timer.bits-1)) ;
		state.history.add(new Point(0, state.timer.bits-1)) ;
	}

    // ===== from ShapeBuilder.5.java =====



    String name = null;


    /**
     * Makes a rounded rectangle from a quartered ellipse and splices in a two-point tail that
     * reaches the point from positionOnDial. The lists are only appended to, and history is then
     * indexed from 0, so items, selected and history must be empty on entry.
     */
    void buildCalloutShape(LayoutCache state) {
        Point disp = new Point();
        boolean horz;

        positionOnDial(state.timer.valueA, state.timer.bits, disp);
        // True when the tail point sits further from the centre vertically than horizontally, each
        // distance taken as a fraction of its extent; then the tail leaves through the top or
        // bottom edge. Example: valueA 120, bits 60, disp (60, 0) gives 30/60 = 0.5 against 0/120
        // = 0, so horz is true.
        horz = ((Math.abs(disp.y - state.timer.bits / 2) / (double) state.timer.bits)
                > (Math.abs(disp.x - state.timer.valueA / 2) / (double) state.timer.valueA));

        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);
        // Adding 3 before dividing by 6 rounds to the nearest sixth. For valueA 120 this gives 123
        // / 6 = 20, so the corner ellipse is 40 wide.
        int centWidth = (state.timer.valueA + 3) / 6;
        int centHeight = (state.timer.bits + 3) / 6;
        // The call with a null list is used only for its point count; +2 leaves room for the two
        // tail points.
        int frames = MathUtil.ellipsePoints(centWidth * 2, centHeight * 2, null);
        state.selected.add(frames + 2);

        state.history.ensureCapacity(state.selected.get(0));
        MathUtil.ellipsePoints(centWidth * 2, centHeight * 2, state.history);
        // Moves whole quarters of the ellipse outward to form four corners. Quarter 0 shifts
        // right, quarter 2 shifts down, and quarter 3 shifts both ways, while quarter 1 stays put.
        // With valueA 120 and centWidth 20, the shift is 120 - 40 = 80. Indexes use integer frames
        // / 4, so any leftover points after the fourth quarter stay unmoved.
        for (int i = 0; i < frames / 4; i++) {
            Point pt = state.history.get(i);
            pt.x += state.timer.valueA - centWidth * 2;
            pt = state.history.get(3 * frames / 4 + i);
            pt.x += state.timer.valueA - centWidth * 2;
            pt = state.history.get(2 * frames / 4 + i);
            pt.y += state.timer.bits - centHeight * 2;
            pt = state.history.get(3 * frames / 4 + i);
            pt.y += state.timer.bits - centHeight * 2;
        }

        // Picks the quadrant of the tail point, then inserts a base point on the chosen edge and
        // the tail point at a quarter boundary. The order of the pair depends on which way the
        // path runs past that boundary. Base points sit at rounded 5/12 or 7/12 of the edge; for
        // valueA 120, (600 + 6) / 12 = 50 and (840 + 6) / 12 = 70.
        if (disp.x <= state.timer.valueA / 2) {
            if (disp.y <= state.timer.bits / 2) {
                if (horz) {
                    /* top */
                    state.history.add(1 * frames / 4, new Point((state.timer.valueA * 5 + 6) / 12, 0));
                    state.history.add(1 * frames / 4 + 1, new Point(disp));
                } else {
                    /* left */
                    state.history.add(2 * frames / 4, new Point(disp));
                    state.history.add(2 * frames / 4 + 1, new Point(0, (state.timer.bits * 5 + 6) / 12));
                }
            } else {
                if (horz) {
                    /* bottom */
                    state.history.add(3 * frames / 4, new Point(disp));
                    state.history.add(3 * frames / 4 + 1, new Point((state.timer.valueA * 5 + 6) / 12, state.timer.bits - 1));
                } else {
                    /* left */
                    state.history.add(2 * frames / 4, new Point(0, (state.timer.bits * 7 + 6) / 12));
                    state.history.add(2 * frames / 4 + 1, new Point(disp));
                }
            }
        } else {
            if (disp.y <= state.timer.bits / 2) {
                if (horz) {
                    /* top */
                    state.history.add(1 * frames / 4, new Point(disp));
                    state.history.add(1 * frames / 4 + 1, new Point((state.timer.valueA * 7 + 6) / 12, 0));
                } else {
                    /* right */
                    state.history.add(0 * frames / 4, new Point(state.timer.valueA - 1, (state.timer.bits * 5 + 6) / 12));
                    state.history.add(0 * frames / 4 + 1, new Point(disp));
                }
            } else {
                if (horz) {
                    /* bottom */
                    state.history.add(3 * frames / 4, new Point((state.timer.valueA * 7 + 6) / 12, state.timer.bits - 1));
                    state.history.add(3 * frames / 4 + 1, new Point(disp));
                } else {
                    /* right */
                    state.history.add(new Point(disp));
                    state.history.add(new Point(state.timer.valueA - 1, (state.timer.bits * 7 + 6) / 12));
                }
            }
        }

        // inset the bounds by the corner rounding
        Evaluator.inset(state.bounds, (int) ((state.timer.valueA * 2 + 3) / 6 * -0.14644660940672624),
                (int) ((state.timer.bits * 2 + 3) / 6 * -0.14644660940672624));
    }

    /**
     * Four anchors: two at half of the readAngle result along the top and bottom edges, and one at
     * the middle of each side. An i outside 0–3 leaves pt unchanged.
     */
    void getEdgeAnchor2(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int adjusted = readAngle(327, width - 1, 14400);

        switch (i) {
            case 0:
                pt.x = adjusted / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = height / 2;
                break;
            case 2:
                pt.x = adjusted / 2;
                pt.y = height - 1;
                break;
            case 3:
                pt.x = width - 1;
                pt.y = height / 2;
                break;
        }
    }

    /**
     * Builds an elliptical arc that leaves a gap facing the handle point from positionOnDial, then
     * closes the path at the handle itself. Like the other builders, it expects empty lists.
     */
    void buildArrowShape2(LayoutCache state) {
        Point handle = new Point(), edge = new Point();

        positionOnDial(state.timer.valueA, state.timer.bits, handle);

        // The centre uses (bits - 1) / 2 vertically but valueA / 2 horizontally.
        int x = state.timer.valueA / 2;
        int y = (state.timer.bits - 1) / 2;

        // The vertical difference is centre minus handle, so a handle above the centre gives a
        // positive first argument to MathUtil.angle.
        double theta = MathUtil.angle(y - handle.y, handle.x - x);
        double etadef = Math.sin(theta), xidef = Math.cos(theta);
        // Integer division halves each extent before the multiply by the double factor, so odd
        // extents lose their last half pixel.
        double distance = etadef * (state.timer.valueA / 2 * etadef) + xidef * (state.timer.bits / 2 * xidef);
        MathUtil.pointOnEllipse(state.timer.valueA, state.timer.bits, theta, edge);
        // The half-width of the gap comes from a fifth of distance set against the centre-to-edge
        // length at theta. The arc is then drawn from theta + alpha to theta - alpha.
        double alpha = MathUtil.angle(distance / 5,
                Math.sqrt((edge.x - x) * (edge.x - x) + (edge.y - y) * (edge.y - y)));

        // Called once with null for the count and once more with the same arguments to fill
        // history, so both calls must stay identical.
        int frames = MathUtil.arcPoints(state.timer.valueA, state.timer.bits, theta + alpha, theta - alpha, null);
        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);
        // One extra point for the handle appended after the arc.
        state.selected.add(frames + 1);

        state.history.ensureCapacity(state.selected.get(0));
        MathUtil.arcPoints(state.timer.valueA, state.timer.bits, theta + alpha, theta - alpha, state.history);
        state.history.add(new Point(handle));
        // The cast truncates toward zero after the + 0.5. For valueA 100 this is -14.64 + 0.5 =
        // -14.14, which becomes -14.
        Evaluator.inset(state.bounds, (int) (state.timer.valueA * -0.14644660940672624 + 0.5),
                (int) (state.timer.bits * -0.14644660940672624 + 0.5));
    }

    /**
     * Three anchors: top-left, the middle of the right side, and bottom-left. Any other i leaves
     * pt unchanged.
     */
    void getSideAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (i) {
            case 0:
                pt.x = 0;
                pt.y = 0;
                break;
            case 1:
                pt.x = width - 1;
                pt.y = height / 2;
                break;
            case 2:
                pt.x = 0;
                pt.y = height - 1;
                break;
        }
    }

    /**
     * Builds a band whose top is a cubic wave and whose bottom is the same wave reversed and
     * shifted down. Attribute 328, when present, shortens the wave from the left or right.
     */
    void buildWaveShape(LayoutCache state) {
        int vcurve, boffset = 0, eoffset = 0, amplitude = readAngle(327, state.timer.bits - 1, 2700);
        Object[] rvalue = new Object[1];
        int start, end, mirrorEnd;

        // When setAttribute yields no value, boffset and eoffset stay 0 and the wave spans the
        // full width.
        if (findEntry(328, rvalue)) {
            vcurve = (Integer) rvalue[0];

            // At or below 10800, the wave starts later on the left; above it, the wave ends
            // earlier on the right. Example with valueA 101 and a scale result of 40: boffset =
            // (50 - 40) * 2 = 20, start 20, end 100, mirrorEnd 80, curveRun 81.
            if (vcurve <= 21600 / 2) {
                boffset = (state.timer.valueA / 2 - Evaluator.scale(state.timer.valueA - 1, vcurve, 21600)) * 2;
                start = boffset;
                end = state.timer.valueA - 1;
                eoffset = state.timer.valueA - 1 - end;
                mirrorEnd = state.timer.valueA - 1 - start;
            } else {
                start = 0;
                end = state.timer.valueA - 1 - (Evaluator.scale(state.timer.valueA - 1, vcurve, 21600) - state.timer.valueA / 2) * 2;
                eoffset = state.timer.valueA - 1 - end;
                mirrorEnd = state.timer.valueA - 1;
            }
        } else {
            start = 0;
            end = state.timer.valueA - 1;
            mirrorEnd = state.timer.valueA - 1;
        }
        int curveRun = end - start + 1;
        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // This count always equals 2 * curveRun. In the example it is 80 - 0 + 1 + 81 = 162. In
        // each branch, mirrorEnd - eoffset + 1 reduces to curveRun.
        state.selected.add(mirrorEnd - eoffset + 1 + (end - start + 1));

        state.history.ensureCapacity(state.selected.get(0));
        // Fills history indexes 0 to n - 1 with the top wave. The mirror loop below reads those
        // indexes back in reverse, which relies on history being empty on entry.
        for (int k = 0, n = curveRun; k < n; k++) {
            // map k from [0, n-1] to t [-1, +1] and then back to y [0, amplitude]
            // curve = x * x * x - x
            double t = (double) k / (n - 1) * 2 - 1;
            // The peak of t·(t² - 1) on [-1, 1] is about 0.385, at t ≈ ±0.577, so dividing by
            // 0.3855 keeps y within about ±1.
            double y = t * (t * t - 1) / 0.3855;

            // Screen y is amplitude minus the rounded offset, so it runs from about 0 up to about
            // 2 * amplitude. The ends at t = ±1 and the middle at t = 0 land exactly on amplitude.
            state.history.add(new Point(start + k, amplitude - (int) (0.5 + y * amplitude)));
        }

        // explicit mirror image
        for (int k = 0, n = curveRun; k < n; k++)
            state.history.add(new Point(eoffset + n - 1 - k, 0
                    + state.history.get(n - 1 - k).y + state.timer.bits - 1 - 2 * amplitude));

        // Only one of eoffset and boffset can be non-zero. The bounds are adjusted by the
        // shortened side and by amplitude vertically.
        Evaluator.inset(state.bounds, -(eoffset + boffset), -amplitude);
    }

    /**
     * Three anchors: top-left, bottom-left, and the middle of the right side. This is the same set
     * as getSideAnchor in a different order.
     */
    void getCornerAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (i) {
            case 0:
                pt.x = 0;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = height - 1;
                break;
            case 2:
                pt.x = width - 1;
                pt.y = height / 2;
                break;
        }
    }

    /**
     * Builds two sub-paths: an outline of six points, and a three-point piece that repeats points
     * 3, 2 and 4 of the outline.
     */
    void buildTabShape(LayoutCache state) {
        int offset = readAngle(327, state.timer.valueA, 18900);
        int vcurve = Evaluator.scale(state.timer.bits, offset, state.timer.valueA);
        // The tab ends a rounded quarter of the remaining width past offset. For valueA 100 and
        // offset 60: 60 + 42 / 4 = 70.
        int tabxmax = offset + (state.timer.valueA - offset + 2) / 4;

        state.index = 2;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);
        state.items.add(6);

        // These counts must match the pushes below: 6 for the outline, then 3 for the copied
        // points.
        state.selected.add(6);
        state.selected.add(3);

        state.history.ensureCapacity(state.selected.get(0) + state.selected.get(1));

        state.history.add(new Point(0, 0));
        state.history.add(new Point(state.timer.valueA - 1, 0));
        state.history.add(new Point(state.timer.valueA - 1, vcurve));
        state.history.add(new Point(tabxmax, vcurve));
        state.history.add(new Point(offset, state.timer.bits - 1));
        state.history.add(new Point(0, state.timer.bits - 1));

        // second sub-path reuses points 3, 2 and 4
        state.history.add(new Point(state.history.get(3)));
        state.history.add(new Point(state.history.get(2)));
        state.history.add(new Point(state.history.get(4)));

        // Trims a rounded eighth of the height. For bits 80, (80 + 4) / 8 = 10.
        state.bounds.bottom -= (state.timer.bits + 4) / 8;
    }

    /**
     * Six anchors: left top, left middle, left bottom, bottom middle, bottom right, and the
     * centre. Middles use (extent - 1) / 2.
     */
    void getGridAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (i) {
            case 0:
                pt.x = 0;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = (height - 1) / 2;
                break;
            case 2:
                pt.x = 0;
                pt.y = height - 1;
                break;
            case 3:
                pt.x = (width - 1) / 2;
                pt.y = height - 1;
                break;
            case 4:
                pt.x = width - 1;
                pt.y = height - 1;
                break;
            case 5:
                pt.x = (width - 1) / 2;
                pt.y = (height - 1) / 2;
                break;
        }
    }

    /**
     * Seven points form a left-pointing arrow. The tip is at the left middle, the head ends at
     * hoffset, and the shaft is inset by voffset from the top and bottom.
     */
    void buildNotchShape(LayoutCache state) {
        int hoffset = readAngle(327, state.timer.valueA - 1, 21600 / 4);
        int voffset = readAngle(328, state.timer.bits - 1, 21600 / 4);

        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);

        state.selected.add(7);

        state.history.ensureCapacity(state.selected.get(0));

        state.history.add(new Point(0, state.timer.bits / 2));
        state.history.add(new Point(hoffset, 0));
        state.history.add(new Point(hoffset, voffset));
        state.history.add(new Point(state.timer.valueA - 1, voffset));
        state.history.add(new Point(state.timer.valueA - 1, state.timer.bits - 1 - voffset));
        state.history.add(new Point(hoffset, state.timer.bits - 1 - voffset));
        state.history.add(new Point(hoffset, state.timer.bits - 1));

        // Only half the head is taken off the left edge, and the full voffset off the top and
        // bottom.
        state.bounds.left += hoffset / 2;
        state.bounds.top += voffset;
        state.bounds.bottom -= voffset;
    }

    /**
     * Five anchors: top centre, two side points and two bottom points. Each point past the top
     * comes from Evaluator.scale with the fixed ratios shown.
     */
    void getBottomAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (i) {
            case 0:
                pt.x = width / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = Evaluator.scale(height, 38, 100);
                break;
            case 2:
                pt.x = Evaluator.scale(width, 2, 10);
                pt.y = height - 1;
                break;
            case 3:
                pt.x = Evaluator.scale(width, 8, 10);
                pt.y = height - 1;
                break;
            case 4:
                pt.x = width - 1;
                pt.y = Evaluator.scale(height, 38, 100);
                break;
        }
    }

    /**
     * Seven points form a downward arrow. The tip is at the bottom centre, the head starts at
     * voffset, and the shaft is hoffset in from each side.
     */
    void buildBevelShape(LayoutCache state) {
        int voffset = readAngle(327, state.timer.bits - 1, 16200);
        int hoffset = readAngle(328, state.timer.valueA - 1, 21600 / 4);

        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);

        state.selected.add(7);

        state.history.ensureCapacity(state.selected.get(0));

        state.history.add(new Point(state.timer.valueA / 2, state.timer.bits - 1));
        state.history.add(new Point(0, voffset));
        state.history.add(new Point(hoffset, voffset));
        state.history.add(new Point(hoffset, 0));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, 0));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, voffset));
        state.history.add(new Point(state.timer.valueA - 1, voffset));

        // Removes half the head height from the bottom and the full hoffset from each side.
        state.bounds.bottom -= voffset / 2;
        state.bounds.left += hoffset;
        state.bounds.right -= hoffset;
    }

    /**
     * Four anchors: the top and bottom centres, and the left and right sides at the readAngle
     * height.
     */
    void getMidAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int adjusted = readAngle(327, height - 1, 21600 / 4);

        switch (i) {
            case 0:
                pt.x = width / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = adjusted;
                break;
            case 2:
                pt.x = width / 2;
                pt.y = height - 1;
                break;
            case 3:
                pt.x = width - 1;
                pt.y = adjusted;
                break;
        }
    }

    /**
     * The upward version of buildBevelShape. The tip is at the top centre, and half of voffset is
     * removed from the top.
     */
    void buildRibbonShape(LayoutCache state) {
        int voffset = readAngle(327, state.timer.bits - 1, 21600 / 4);
        int hoffset = readAngle(328, state.timer.valueA - 1, 21600 / 4);

        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);

        state.selected.add(7);

        state.history.ensureCapacity(state.selected.get(0));

        state.history.add(new Point(state.timer.valueA / 2, 0));
        state.history.add(new Point(state.timer.valueA - 1, voffset));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, voffset));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, state.timer.bits - 1));
        state.history.add(new Point(hoffset, state.timer.bits - 1));
        state.history.add(new Point(hoffset, voffset));
        state.history.add(new Point(0, voffset));

        state.bounds.top += voffset / 2;
        state.bounds.left += hoffset;
        state.bounds.right -= hoffset;
    }

    /**
     * Side anchors sit halfway between the readAngle value and the bottom. For height 101 and
     * adjusted 40, (100 + 40) / 2 = 70.
     */
    void getHalfAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int adjusted = readAngle(327, height - 1, 7200);

        switch (i) {
            case 0:
                pt.x = width / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = (height - 1 + adjusted) / 2;
                break;
            case 2:
                pt.x = width / 2;
                pt.y = height - 1;
                break;
            case 3:
                pt.x = width - 1;
                pt.y = (height - 1 + adjusted) / 2;
                break;
        }
    }

    /**
     * Ten points form a horizontal double-headed arrow. The tips are at the left and right
     * middles, with heads hoffset deep and the shaft inset by voffset.
     */
    void buildBracketShape(LayoutCache state) {
        int hoffset = readAngle(327, state.timer.valueA - 1, 4320);
        int voffset = readAngle(328, state.timer.bits - 1, 21600 / 4);

        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);

        state.selected.add(10);

        state.history.ensureCapacity(state.selected.get(0));

        state.history.add(new Point(0, state.timer.bits / 2));
        state.history.add(new Point(hoffset, 0));
        state.history.add(new Point(hoffset, voffset));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, voffset));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, 0));
        state.history.add(new Point(state.timer.valueA - 1, state.timer.bits / 2));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, state.timer.bits - 1));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset,
                state.timer.bits - 1 - voffset));
        state.history.add(new Point(hoffset, state.timer.bits - 1 - voffset));
        state.history.add(new Point(hoffset, state.timer.bits - 1));

        // Java applies the unary minus before the division, so -hoffset / 2 truncates toward zero
        // just like -(hoffset / 2).
        Evaluator.inset(state.bounds, -hoffset / 2, -voffset);
    }

    /**
     * Eight anchors, clockwise from the top centre. Vertical insets come from key 328 and
     * horizontal insets from key 327, each with its own readAngle third argument.
     */
    void getRingAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int hadjusted = readAngle(327, width - 1, 21600 / 4);
        int vadjusted = readAngle(328, height - 1, 21600 / 5);

        switch (i) {
            case 0:
                pt.x = width / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = 0;
                pt.y = vadjusted;
                break;
            case 2:
                pt.x = hadjusted;
                pt.y = height / 2;
                break;
            case 3:
                pt.x = 0;
                pt.y = height - 1 - vadjusted;
                break;
            case 4:
                pt.x = width / 2;
                pt.y = height - 1;
                break;
            case 5:
                pt.x = width - 1;
                pt.y = height - 1 - vadjusted;
                break;
            case 6:
                pt.x = width - 1 - hadjusted;
                pt.y = height / 2;
                break;
            case 7:
                pt.x = width - 1;
                pt.y = vadjusted;
                break;
        }
    }

    /**
     * Ten points form a vertical double-headed arrow. The tips are at the top and bottom centres,
     * and the shaft is hoffset in from each side.
     */
    void buildStarShape(LayoutCache state) {
        int hoffset = readAngle(327, state.timer.valueA - 1, 21600 / 4);
        int voffset = readAngle(328, state.timer.bits - 1, 21600 / 5);

        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);

        state.selected.add(10);

        state.history.ensureCapacity(state.selected.get(0));

        state.history.add(new Point(state.timer.valueA / 2, 0));
        state.history.add(new Point(state.timer.valueA - 1, voffset));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset, voffset));
        state.history.add(new Point(state.timer.valueA - 1 - hoffset,
                state.timer.bits - 1 - voffset));
        state.history.add(new Point(state.timer.valueA - 1, state.timer.bits - 1 - voffset));
        state.history.add(new Point(state.timer.valueA / 2, state.timer.bits - 1));
        state.history.add(new Point(0, state.timer.bits - 1 - voffset));
        state.history.add(new Point(hoffset, state.timer.bits - 1 - voffset));
        state.history.add(new Point(hoffset, voffset));
        state.history.add(new Point(0, voffset));

        Evaluator.inset(state.bounds, -hoffset, -voffset / 2);
    }

    /**
     * Five anchors placed by Evaluator.scale with the fixed numerator and denominator pairs shown,
     * except the last, which sits on the right edge.
     */
    void getSpreadAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (i) {
            case 0:
                pt.x = Evaluator.scale(width, 17, 40);
                pt.y = 0;
                break;
            case 1:
                pt.x = Evaluator.scale(width, 11, 80);
                pt.y = height - 1;
                break;
            case 2:
                pt.x = Evaluator.scale(width, 9, 20);
                pt.y = Evaluator.scale(height, 17, 44);
                break;
            case 3:
                pt.x = Evaluator.scale(width, 29, 40);
                pt.y = Evaluator.scale(height, 29, 44);
                break;
            case 4:
                pt.x = width - 1;
                pt.y = Evaluator.scale(height, 17, 44);
                break;
        }
    }

    /**
     * Lays out 24 fixed points from the two coefficient tables, scaled to the current extents.
     */
    void buildCloudShape(LayoutCache state) {
        state.index = 1;	/* number of sub-paths */
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);

        state.items.add(3);

        state.selected.add(24);

        state.history.ensureCapacity(state.selected.get(0));

        int[] hcoeff = new int[]{133, 130, 170, 153, 195, 163, 200, 155,
                168, 130, 122, 96, 79, 70, 43, 52,
                2, 33, 0, 42, 3, 66, 76, 100};
        int[] vcoeff = new int[]{0, 50, 41, 68, 75, 97, 122, 120,
                168, 135, 182, 139, 200, 145, 163, 130,
                135, 110, 80, 70, 21, 58, 21, 53};
        // Each coefficient is in 200ths of the extent and rounded by the + 100. For valueA 100,
        // hcoeff 133 gives (13300 + 100) / 200 = 67.
        for (int i = 0; i < hcoeff.length; i++)
            state.history.add(new Point((hcoeff[i] * state.timer.valueA + 100) / 200,	// base width
                    (vcoeff[i] * state.timer.bits + 100) / 200));	// base height
        // Reads the scaled points at indexes 19 and 21, which relies on history being empty on
        // entry.
        state.bounds.left += state.history.get(19).x;
        state.bounds.top += state.history.get(21).y;

        state.bounds.right -= (47 * state.timer.valueA + 100) / 200;
        state.bounds.bottom -= (70 * state.timer.bits + 100) / 200;
    }

    /**
     * Four anchors: the top and bottom centres, and the left and right sides inset by a readAngle
     * value. That value is taken against the smaller of the two extents.
     */
    void getCenterAnchor(int i, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int adjusted = readAngle(327, Math.min(width - 1, height - 1), 21600 / 8);

        switch (i) {
            case 0:
                pt.x = width / 2;
                pt.y = 0;
                break;
            case 1:
                pt.x = adjusted;
                pt.y = height / 2;
                break;
            case 2:
                pt.x = width / 2;
                pt.y = height - 1;
                break;
            case 3:
                pt.x = width - 1 - adjusted;
                pt.y = height / 2;
                break;
        }
    }


    // ===== from ShapeBuilder.6.java =====
    /*
     * The geometry methods read adjust values through getProperty and readAngle and write only into
     * the cache or list passed in; the fields below are read only by getLabel.
     */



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
        final int firstHeadWidth = Evaluator.scale (findEntry (327, temp) ? ((Integer) temp[0]).intValue() : 6480,
                                                    cache.timer.valueA - 1, 21600);
        // The share of the width left between the two first-head widths; for cx=1000 and
        // firstHeadWidth=300 it is 400/1000 = 0.4.
        final double ratio = (double) (cache.timer.valueA - firstHeadWidth * 2) / cache.timer.valueA;
        // A cubic in ratio that is 0 at ratio 0 and 1 at ratio 1. With ratio 0.4 it gives
        // 0.4*((0.2-1.5)*0.4+2) = 0.592, so cy=1000 yields 592. The cast truncates toward zero.
        final int firstNeckWidth = (int) (ratio * ((ratio / 2.0 - 1.5) * ratio + 2.0) * cache.timer.bits);
        final Object[] temp2 = new Object[1];
        final int secondHeadWidth = Evaluator.scale (findEntry (328, temp2) ? ((Integer) temp2[0]).intValue() : 8640,
                                                     cache.timer.valueA - 1, 21600);
        // Evaluated left to right, *3/2*2 gives three times the scaled difference rounded down to
        // an even number: a scaled value of 5 gives 15/2 = 7, then 14, so secondNeckWidth =
        // firstNeckWidth - 14.
        final int secondNeckWidth = firstNeckWidth
                - Evaluator.scale (cache.timer.bits, secondHeadWidth - firstHeadWidth, cache.timer.valueA) * 3 / 2 * 2;
        final int firstHeadHeight = readAngle (329, cache.timer.bits - 1, 6171);
        final double heightRatio = (double) firstHeadHeight / cache.timer.bits;
        // For heightRatio 0.5 the factor is 0.5*(0.7-0.1) = 0.3, so armWidth is 0.3*cx; at
        // heightRatio 1 it reaches 0.5*cx.
        final int armWidth = (int) (heightRatio * (0.7 - 0.2 * heightRatio) * cache.timer.valueA);

        // One path tagged 3, with a point count of 17 that also sizes history; the count must
        // match the number of add calls below.
        cache.index = 1;
        cache.items.ensureCapacity (cache.index);
        cache.selected.ensureCapacity (cache.index);
        cache.items.add (Integer.valueOf (3));
        cache.selected.add (Integer.valueOf (17));
        cache.history.ensureCapacity ((Integer) cache.selected.get (0));

        // The points run from the top centre down the right-hand side to the tip at x=cx-1, across
        // the bottom, and back up the left as a mirror image: each right-side x is cx-1 minus a
        // width, and its left partner is that width itself.
        cache.history.add (
                new Point (cache.timer.valueA / 2, 0));
        cache.history.add (
                new Point (cache.timer.valueA-1 - firstHeadWidth, firstHeadHeight));
        cache.history.add (
                new Point (cache.timer.valueA-1 - secondHeadWidth, firstHeadHeight));
        // (firstNeckWidth + secondNeckWidth)/2 above the bottom row is the shaft's outer level,
        // shared by points 3, 4, 13 and 14.
        cache.history.add (
                new Point (cache.timer.valueA-1 - secondHeadWidth,
                           cache.timer.bits-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (cache.timer.valueA-1 - armWidth,
                           cache.timer.bits-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (cache.timer.valueA-1 - armWidth, cache.timer.bits-1 - firstNeckWidth));
        // Right tip, half the first neck width above the bottom row; point 11 is its mirror at
        // x=0.
        cache.history.add (
                new Point (cache.timer.valueA-1, cache.timer.bits-1 - firstNeckWidth / 2));
        cache.history.add (
                new Point (cache.timer.valueA-1 - armWidth, cache.timer.bits-1));
        // The inner level, (firstNeckWidth - secondNeckWidth)/2 above the bottom row, links the
        // two sides across the middle through points 8 and 9.
        cache.history.add (
                new Point (cache.timer.valueA-1 - armWidth,
                           cache.timer.bits-1 - (firstNeckWidth - secondNeckWidth) / 2));
        cache.history.add (
                new Point (armWidth,
                           cache.timer.bits-1 - (firstNeckWidth - secondNeckWidth) / 2));
        cache.history.add (
                new Point (armWidth, cache.timer.bits-1));
        cache.history.add (
                new Point (0, cache.timer.bits-1 - firstNeckWidth / 2));
        cache.history.add (
                new Point (armWidth, cache.timer.bits-1 - firstNeckWidth));
        cache.history.add (
                new Point (armWidth,
                           cache.timer.bits-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (secondHeadWidth,
                           cache.timer.bits-1 - (firstNeckWidth + secondNeckWidth) / 2));
        cache.history.add (
                new Point (secondHeadWidth, firstHeadHeight));
        cache.history.add (
                new Point (firstHeadWidth, firstHeadHeight));

        // Takes its inputs from the left head: the rise from tip 11 (at x=0) to point 13, point
        // 12's x, and the rise from 11 to 12. The fixed indices assume history held nothing before
        // this call.
        final int inset = Evaluator.scale (((Point) cache.history.get (13)).y - ((Point) cache.history.get (11)).y,
                                           ((Point) cache.history.get (12)).x,
                                           ((Point) cache.history.get (12)).y - ((Point) cache.history.get (11)).y);
        // Each line adds to whatever the rectangle already holds, so a second call would shrink it
        // again. The sides move in by inset, the top moves down to the shaft's outer level, and
        // the bottom moves up by the gap between point 8 and the bottom edge.
        cache.bounds.left += inset;
        cache.bounds.top += ((Point) cache.history.get (3)).y;
        cache.bounds.right -= inset;
        cache.bounds.bottom -= cache.timer.bits - ((Point) cache.history.get (8)).y;

    }

    /**
     * Builds nine paths: an inner ellipse centred in the box, then 24 further points counted as
     * eight paths of three. The ellipse's half-width is cx/2 minus adjust 327 (default 5400), and
     * its half-height is scaled to the box's aspect. The 24 points are pairs of handles taken from
     * the inner ellipse, interleaved with points on the outer edge.
     */
    void buildWreath (final LayoutCache cache) {

        final int adjust = readAngle (327, cache.timer.valueA, 5400);
        final int width = cache.timer.valueA / 2 - adjust;
        // scale(cy, width, cx) keeps the inner ellipse's height-to-width ratio matched to the
        // box's.
        final int height = Evaluator.scale (cache.timer.bits, width, cache.timer.valueA);

        cache.index = 9;
        cache.items.ensureCapacity (cache.index);
        cache.selected.ensureCapacity (cache.index);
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
            ((Point) cache.history.get (index)).x += cache.timer.valueA/2 - width;
            ((Point) cache.history.get (index)).y += cache.timer.bits/2 - height;
        }
        // Right-edge midpoint; its index, equal to the ellipse's point count, is the first anchor.
        cache.history.add (new Point (cache.timer.valueA-1, cache.timer.bits/2));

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
                          MathUtil.angleOf (-(cache.timer.bits * 2 + 5) / 10, cache.timer.valueA / 2), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        Point handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.timer.bits * 2 + 5) / 10, cache.timer.valueA / 2), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        Point next = new Point();
        // Outer diagonal points lie on the full cx by cy ellipse, so they get no centring shift;
        // they alternate with the four edge midpoints.
        MathUtil.pointOnEllipse (cache.timer.valueA, cache.timer.bits,
                          MathUtil.angleOf (cache.timer.bits/2, cache.timer.valueA/2), next);
        cache.history.add (next);

        // Anchors step by 3 because each group adds three points: n+3 is the outer point just
        // added, n+6 the top centre, n+12 the left midpoint, and so on.
        anchor = ((Integer) cache.selected.get (0)).intValue() + 3;

        // Both handles of a group are pulled toward the same anchor, the outer point before them.
        // Each group's second handle uses the same angle as the next group's first handle.
        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.timer.bits * 2 + 5) / 10, cache.timer.valueA / 2), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.timer.bits/2, (cache.timer.valueA * 2 + 5) / 10), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // Top centre; y=0 is the top edge here.
        cache.history.add (new Point (cache.timer.valueA/2, 0));

        anchor = ((Integer) cache.selected.get (0)).intValue() + 6;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.timer.bits/2, (cache.timer.valueA * 2 + 5) / 10), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.timer.bits/2, -(cache.timer.valueA * 2 + 5) / 10), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        next = new Point();
        MathUtil.pointOnEllipse (cache.timer.valueA, cache.timer.bits,
                          MathUtil.angleOf (cache.timer.bits/2, -cache.timer.valueA/2), next);
        cache.history.add (next);

        anchor = ((Integer) cache.selected.get (0)).intValue() + 9;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (cache.timer.bits/2, -(cache.timer.valueA * 2 + 5) / 10), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.timer.bits * 2 + 5) / 10, -cache.timer.valueA/2), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // Left midpoint.
        cache.history.add (new Point (0, cache.timer.bits/2));

        anchor = ((Integer) cache.selected.get (0)).intValue() + 12;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf ((cache.timer.bits * 2 + 5) / 10, -cache.timer.valueA/2), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.timer.bits * 2 + 5) / 10, -cache.timer.valueA/2), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        next = new Point();
        MathUtil.pointOnEllipse (cache.timer.valueA, cache.timer.bits,
                          MathUtil.angleOf (-cache.timer.bits/2, -cache.timer.valueA/2), next);
        cache.history.add (next);

        anchor = ((Integer) cache.selected.get (0)).intValue() + 15;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.timer.bits * 2 + 5) / 10, -cache.timer.valueA/2), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.timer.bits/2, -(cache.timer.valueA * 2 + 5) / 10), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // Bottom centre.
        cache.history.add (new Point (cache.timer.valueA/2, cache.timer.bits-1));

        anchor = ((Integer) cache.selected.get (0)).intValue() + 18;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.timer.bits/2, -(cache.timer.valueA * 2 + 5) / 10), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.timer.bits/2, (cache.timer.valueA * 2 + 5) / 10), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        next = new Point();
        MathUtil.pointOnEllipse (cache.timer.valueA, cache.timer.bits,
                          MathUtil.angleOf (-cache.timer.bits/2, cache.timer.valueA/2), next);
        cache.history.add (next);

        // The last group ends with its two handles and adds no closing outer point, which keeps
        // the total at exactly 24.
        anchor = ((Integer) cache.selected.get (0)).intValue() + 21;

        handle1 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-cache.timer.bits/2, (cache.timer.valueA * 2 + 5) / 10), handle1);
        handle1.x += cache.timer.valueA/2 - width;
        handle1.y += cache.timer.bits/2 - height;
        handle1.x += (((Point) cache.history.get (anchor)).x - handle1.x)/4;
        handle1.y += (((Point) cache.history.get (anchor)).y - handle1.y)/4;
        cache.history.add (handle1);

        handle2 = new Point();
        MathUtil.pointOnEllipse (width * 2, height * 2,
                          MathUtil.angleOf (-(cache.timer.bits * 2 + 5) / 10, cache.timer.valueA/2), handle2);
        handle2.x += cache.timer.valueA/2 - width;
        handle2.y += cache.timer.bits/2 - height;
        handle2.x += (((Point) cache.history.get (anchor)).x - handle2.x)/4;
        handle2.y += (((Point) cache.history.get (anchor)).y - handle2.y)/4;
        cache.history.add (handle2);

        // The horizontal amount combines adjust with a fraction of twice the inner half-width, and
        // the vertical amount combines adjust scaled to the height with the same fraction of twice
        // the half-height. (int)(x + 0.5) truncates toward zero, so for width 100 the term is
        // (int)(-29.29 + 0.5) = -28.
        Evaluator.inset (cache.bounds,
                         -adjust + (int) (-0.14644660940672624 * width * 2.0 + 0.5),
                         -Evaluator.scale (cache.timer.bits, adjust, cache.timer.valueA)
                                 + (int) (height * -0.14644660940672624 * 2.0 + 0.5));
    }

    /**
     * Builds one path from two elliptical arcs over the same angle range. The first arc spans a
     * box of width cx*2, and the second a box of width right*2, where right = cx - left and left
     * comes from readAngle with limit cx-1 and default 10800. The second arc is then moved right
     * by left.
     */
    void buildTwinArcs (final LayoutCache cache) {
        final int left = readAngle (327, cache.timer.valueA-1, 10800);
        final int right = cache.timer.valueA - left;

        // Null lists make arc only count, so the total can be stored in selected and used to size
        // history before both arcs are drawn with identical arguments.
        final int firstPart = MathUtil.arc (cache.timer.valueA * 2,
                                            cache.timer.bits,
                                            Math.PI/2, 1.5 * Math.PI, null);
        final int secondPart = MathUtil.arc (right * 2,
                                             cache.timer.bits,
                                             Math.PI/2, 1.5 * Math.PI, null);

        cache.index = 1;
        cache.items.ensureCapacity (cache.index);
        cache.selected.ensureCapacity (cache.index);
        cache.items.add (Integer.valueOf (3));
        cache.selected.add (Integer.valueOf (firstPart + secondPart));
        cache.history.ensureCapacity ((Integer) cache.selected.get (0));

        MathUtil.arc (cache.timer.valueA * 2,
                      cache.timer.bits,
                      Math.PI/2, 1.5 * Math.PI, cache.history);
        MathUtil.arc (right * 2,
                      cache.timer.bits,
                      Math.PI/2, 1.5 * Math.PI, cache.history);
        // Receives the second arc's start index and length, and runs before the shift below.
        Evaluator.connectCurves (cache.history,
                                 firstPart, secondPart);

        // Only the second arc's points, at indices firstPart to firstPart+secondPart-1, are moved;
        // with cx=1000 and left=400, right is 600 and each of those x values grows by 400.
        for (int index=0; index<secondPart; ++index)
            ((Point) cache.history.get (firstPart + index)).x += left;

        // A relative change: every call moves the right edge left by another cx/2.
        cache.bounds.right -= cache.timer.valueA / 2;

    }

    /**
     * Builds a rectangle with rounded corners as one outline of 4*pattern points, followed by a
     * copy split into two paths of 2*pattern points. The corner size comes from adjust 327
     * (default 3240), limited by the smaller side. Every corner is a mirrored copy of one quarter
     * arc.
     */
    void buildMirrored (final LayoutCache cache) {
        final int inset = readAngle (327, Math.min (cache.timer.valueA, cache.timer.bits), 3240);

        // Point count of one quarter arc; with a null list, nothing is written yet.
        final int pattern = MathUtil.quarterArc (inset, inset, (ArrayList) null);

        cache.index = 3;
        cache.items.ensureCapacity (cache.index);
        cache.selected.ensureCapacity (cache.index);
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

        Evaluator.connectCurves (cache.history,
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
                               cache.timer.bits-1 - ((Point) cache.history.get (pattern-1 - index)).y));

        // Mirrored on both axes, which preserves the direction of travel, so the points are taken
        // in forward order.
        for (int index=0; index<pattern; ++index)
            cache.history.add (
                    new Point (cache.timer.valueA-1 - ((Point) cache.history.get (index)).x,
                               cache.timer.bits-1 - ((Point) cache.history.get (index)).y));

        // Mirrored horizontally only, so the order is reversed again.
        for (int index=0; index<pattern; ++index)
            cache.history.add (
                    new Point (cache.timer.valueA-1 - ((Point) cache.history.get (pattern-1 - index)).x,
                               ((Point) cache.history.get (pattern-1 - index)).y));
        // Appends independent Point copies of the whole outline, so a later change to one set
        // leaves the other alone; the copies form the two 2*pattern paths.
        for (int index=0; index<4*pattern; ++index)
            cache.history.add (new Point ((Point) cache.history.get (index)));

        // For inset 100: 100/1.4142135623730951 = 70.71, adding 0.5 and truncating gives 71, so
        // both axes get an offset of -71.
        final int offset = -(int) (inset / 1.4142135623730951 + 0.5);
        Evaluator.inset (cache.bounds, offset, offset);
    }


    /**
     * Appends four points of a stepped path across a width by height box, with the step placed by
     * adjust 327 (default 10800) scaled against 21600. The rotation property picks one of four
     * orientations; any other value appends nothing and leaves corners unchanged.
     */
    void appendCorners (final int width, final int height, final ArrayList corners) {
        final Object[] temp = new Object[1];
        // rotation in 16.16 fixed-point degrees
        final int rotation = findEntry (4, temp) ? ((Integer) temp[0]).intValue() : 0;
        final Object[] temp2 = new Object[1];
        final int adjustX;
        if (findEntry (327, temp2)) {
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
                corners.add (new Point (Evaluator.scale (width-1, adjustX, 21600), 0));
                corners.add (new Point (Evaluator.scale (width-1, adjustX, 21600), height-1));
                corners.add (new Point (width-1, height-1));
                break;
            case 5898240:
                // Starts top-right and steps along the height instead of the width, ending
                // bottom-left.
                corners.add (new Point (width-1, 0));
                corners.add (new Point (width-1, Evaluator.scale (height-1, adjustX, 21600)));
                corners.add (new Point (0, Evaluator.scale (height-1, adjustX, 21600)));
                corners.add (new Point (0, height-1));
                break;
            case 11796480:
                // Starts bottom-right, with the step measured in from the right edge, and ends
                // top-left.
                corners.add (new Point (width-1, height-1));
                corners.add (new Point (width-1-Evaluator.scale (width-1, adjustX, 21600), height-1));
                corners.add (new Point (width-1-Evaluator.scale (width-1, adjustX, 21600), 0));
                corners.add (new Point (0, 0));
                break;
            case android.R.integer.config_shortAnimTime:
                // Starts bottom-left, with the step measured up from the bottom, and ends
                // top-right.
                corners.add (new Point (0, height-1));
                corners.add (new Point (0, height-1-Evaluator.scale (height-1, adjustX, 21600)));
                corners.add (new Point (width-1, height-1-Evaluator.scale (height-1, adjustX, 21600)));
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
        final int rotation = findEntry (4, temp) ? ((Integer) temp[0]).intValue() : 0;
        final Object[] temp2 = new Object[1];
        final int adjustX;
        if (findEntry (327, temp2)) {
            adjustX = (Integer) temp2[0];
        } else {
            adjustX = 10800;
        }
        final Object[] temp3 = new Object[1];
        final int adjustY;
        if (findEntry (328, temp3)) {
            adjustY = (Integer) temp3[0];
        } else {
            adjustY = 10800;
        }

        switch (rotation) {
            case 0:
                // Each point copies one coordinate from the point before it, so the segments
                // alternate horizontal and vertical: right, down, right, down.
                corners[0].x = 0;                                            corners[0].y = 0;
                corners[1].x = Evaluator.scale (width-1, adjustX, 21600);    corners[1].y = corners[0].y;
                corners[2].x = corners[1].x;                                 corners[2].y = Evaluator.scale (height-1, adjustY, 21600);
                corners[3].x = width-1;                                      corners[3].y = corners[2].y;
                corners[4].x = corners[3].x;                                 corners[4].y = height-1;
                break;
            case 5898240:
                corners[0].x = width-1;                                          corners[0].y = 0;
                // In this orientation adjustX scales the height and adjustY the width, so the two
                // adjust values swap axes compared with the unrotated case.
                corners[1].x = corners[0].x;                                     corners[1].y = Evaluator.scale (height-1, adjustX, 21600);
                corners[2].x = width-1-Evaluator.scale (width-1, adjustY, 21600); corners[2].y = corners[1].y;
                corners[3].x = corners[2].x;                                     corners[3].y = height-1;
                corners[4].x = 0;                                                corners[4].y = corners[3].y;
                break;
            case 11796480:
                corners[0].x = width-1;                                          corners[0].y = height-1;
                // Both steps are measured back from the far edges, as width-1 minus and height-1
                // minus, which turns the unrotated path half a turn.
                corners[1].x = width-1-Evaluator.scale (width-1, adjustX, 21600); corners[1].y = corners[0].y;
                corners[2].x = corners[1].x;                                     corners[2].y = height-1-Evaluator.scale (height-1, adjustY, 21600);
                corners[3].x = 0;                                                corners[3].y = corners[2].y;
                corners[4].x = corners[3].x;                                     corners[4].y = 0;
                break;
            case android.R.integer.config_shortAnimTime:
                corners[0].x = 0;                                            corners[0].y = height-1;
                // adjustX sets a step measured up from the bottom, and adjustY a step measured
                // across from the left.
                corners[1].x = corners[0].x;                                 corners[1].y = height-1-Evaluator.scale (height-1, adjustX, 21600);
                corners[2].x = Evaluator.scale (width-1, adjustY, 21600);    corners[2].y = corners[1].y;
                corners[3].x = corners[2].x;                                 corners[3].y = 0;
                corners[4].x = width-1;                                      corners[4].y = corners[3].y;
                break;
            default:
                break;
        }
    }

    // ===== from ShapeBuilder.7.java =====
    /*
     * Builders change only the LayoutCache they are given, including its bounds; the placement methods
     * read this.bounds and write only into the Point argument.
     */


    static final int[] PRESET_PATH_CODES = SHAPE_TYPE_CODES;
    static final String[] PRESET_PATH_LABELS = PRESET_SHAPE_NAMES;
    int extendedFlag = 0;

    /**
     * Gives the top-centre point for side 0, the left edge for 1, the bottom-centre for 2 and the
     * right edge for 3, and leaves the point as it was for any other side. For example, a bounds
     * width of 101 puts sides 0 and 2 at x=50 and side 3 at x=100.
     */
    void positionAtEdge(int side, Point point) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        // The left and right points take half of this value rather than half the height, so adjust
        // value 327 (default 14400) moves them up and down.
        int hd = readAngle(327, h - 1, 14400);
        switch (side) {
            case 0:
                point.x = w / 2;
                point.y = 0;
                return;
            case 1:
                point.x = 0;
                point.y = hd / 2;
                return;
            case 2:
                point.x = w / 2;
                point.y = h - 1;
                return;
            case 3:
                point.x = w - 1;
                point.y = hd / 2;
                return;
            default:
                return;
        }
    }

    /**
     * Builds two subpaths from one elliptical arc: a code-2 path made of the arc plus a centre
     * point, and a code-1 path made of the arc alone. The arc is sized from adjust values 322 and
     * 323 (default 21600 each) and shifted so its centre falls at the point given by adjust values
     * 329 and 330.
     */
    void buildArcShape3(LayoutCache c) {
        int ctrHorz;
        int ctrVert;
        int ctrBoundsX;
        int ctrBoundsY;
        Object[] obj = new Object[1];
        if (findEntry(322, obj)) {
            ctrHorz = ((Integer) obj[0]).intValue();
        } else {
            ctrHorz = 21600;
        }
        Object[] obj2 = new Object[1];
        if (findEntry(323, obj2)) {
            ctrVert = ((Integer) obj2[0]).intValue();
        } else {
            ctrVert = 21600;
        }
        // The ellipse is twice this extent in each direction, so the arc's own centre sits at
        // (ctrBoundsX2, ctrBoundsY2) before it is shifted.
        int ctrBoundsX2 = Evaluator.clamp(c.timer.valueA - 1, 21600, ctrHorz);
        int ctrBoundsY2 = Evaluator.clamp(c.timer.bits - 1, 21600, ctrVert);
        int ellipseW = 2 * ctrBoundsX2;
        int ellipseH = 2 * ctrBoundsY2;
        // Angles are stored in 16.16 fixed-point degrees
        double angDeg;
        Object[] obj3 = new Object[1];
        if (findEntry(327, obj3)) {
            angDeg = ((Integer) obj3[0]).intValue() / 65536.0;
        } else {
            angDeg = -90.0;
        }
        double startDeg;
        Object[] obj4 = new Object[1];
        if (findEntry(328, obj4)) {
            startDeg = ((Integer) obj4[0]).intValue() / 65536.0;
        } else {
            startDeg = 0.0;
        }
        // Both angles are negated before degrees are turned into radians. With the defaults, the
        // start is 0 and the end is -90 degrees, which becomes +90 degrees, that is π/2 radians.
        double rightRad = MathUtil.rotatedCoord(-startDeg * 3.141592653589793d / 180.0d, ellipseW, ellipseH);
        double leftRad = MathUtil.rotatedCoord(-angDeg * 3.141592653589793d / 180.0d, ellipseW, ellipseH);
        Object[] obj5 = new Object[1];
        if (findEntry(329, obj5)) {
            ctrBoundsX = ((Integer) obj5[0]).intValue();
        } else {
            // With no 329 and 330 entries the defaults 0 and 21600 are passed to GeomUtils.clamp
            // along with the full size.
            ctrBoundsX = 0;
        }
        Object[] obj6 = new Object[1];
        if (findEntry(330, obj6)) {
            ctrBoundsY = ((Integer) obj6[0]).intValue();
        } else {
            ctrBoundsY = 21600;
        }
        int ctrX = Evaluator.clamp(c.timer.valueA - 1, ctrBoundsX, ctrHorz);
        int ctrY = Evaluator.clamp(c.timer.bits - 1, ctrBoundsY, ctrVert);
        // The shift is the offset from the arc's centre to the requested centre. It is applied
        // only to the first nPts points, and the centre point is added afterwards already at
        // (ctrX, ctrY).
        int shiftX = -(ctrBoundsX2 - ctrX);
        int shiftY = -(ctrBoundsY2 - ctrY);
        // The first call, with a null list, only counts the points. The second call, with
        // c.history, appends them, and because the same arguments are used both times the counts
        // stored in c.selected match.
        int nPts = MathUtil.arcPoints(ellipseW, ellipseH, rightRad, leftRad, (ArrayList) null);
        // The indices used below start at 0, so c.history is expected to be empty on entry;
        // otherwise the shift would land on earlier points.
        c.index = 2;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(2);
        c.items.add(1);
        // The first subpath has one more point than the second because it also holds the centre
        // point.
        c.selected.add(nPts + 1);
        c.selected.add(nPts);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue() + ((Integer) c.selected.get(1)).intValue());
        MathUtil.arcPoints(ellipseW, ellipseH, rightRad, leftRad, c.history);
        for (int i = 0; i < nPts; i++) {
            ((Point) c.history.get(i)).x += shiftX;
            ((Point) c.history.get(i)).y += shiftY;
        }
        c.history.add(new Point(ctrX, ctrY));
        // The second subpath gets new Point copies of the shifted arc, so later edits to one
        // subpath do not change the other.
        for (int i2 = 0; i2 < nPts; i2++) {
            c.history.add(new Point((Point) c.history.get(i2)));
        }
    }

    // Connection point for the current shape type
    void locatePoint(int side, Point point) {
        // Any style value with no case leaves point unchanged, so the caller keeps whatever the
        // Point held before.
        switch (this.styleIndex2) {
            case 0:
                placeWavePoint(side, point);
                return;
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 21:
            case 58:
            case 59:
            case 60:
            case 64:
            case 65:
            case 71:
            case 72:
            case 76:
            case 81:
            case 82:
            case 83:
            case 92:
            case 109:
            case 110:
            case 112:
            case 113:
            case 116:
            case 117:
            case 121:
            case 126:
            case 131:
            case 134:
            case 135:
            case 176:
            case 177:
            case 183:
            case 185:
            case 186:
            case 187:
            case 202:
                placeSpiralPoint(side, point);
                return;
            case 3:
            case 23:
            case 57:
            case 96:
            case 120:
            case 123:
            case 124:
                placeCorner2(side, point);
                return;
            case 5:
                placeCornerAnchors(side, point);
                return;
            case 6:
                getGridAnchor(side, point);
                return;
            case 7:
                placeStarPoint(side, point);
                return;
            case 12:
                getBottomAnchor(side, point);
                return;
            case 13:
            case 93:
                setEdgePoint(side, point);
                return;
            case 15:
                placeEdgeAnchors(side, point);
                return;
            case 16:
                placeCorner(side, point);
                return;
            case 19:
                layoutAnchor(side, point);
                return;
            case 20:
                computeSideHandle(side, point);
                return;
            case 22:
                placeAnchor2(side, point);
                return;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                placeHandle(side, point);
                return;
            case 53:
                connectorPoint(side, point);
                return;
            case 54:
                setAnchorPoint(side, point);
                return;
            case 55:
                placeEdge(side, point);
                return;
            case 56:
                placeRingPoint(side, point);
                return;
            case 63:
                dragResize(side, point);
                return;
            case 66:
                placeHalfEdgeAnchors(side, point);
                return;
            case 67:
                placeSidePoint(side, point);
                return;
            case 68:
                getMidAnchor(side, point);
                return;
            case 69:
                placeRingAnchors(side, point);
                return;
            case 70:
                getRingAnchor(side, point);
                return;
            case 73:
                computeMidHandle(side, point);
                return;
            case 74:
                getRadialAnchor(side, point);
                return;
            case 77:
                placeShiftedAnchors(side, point);
                return;
            case 78:
                getEdgeAnchor2(side, point);
                return;
            case 79:
                getHalfAnchor(side, point);
                return;
            case 80:
                positionAtEdge(side, point);
                return;
            case 84:
                setOctoSitePoint(side, point);
                return;
            case 85:
            case 87:
                placeSideAnchors(side, point);
                return;
            case 86:
                getCornerAnchor(side, point);
                return;
            case 88:
                getSideAnchor(side, point);
                return;
            case 89:
                computeCornerHandle(side, point);
                return;
            case 90:
                setHexSitePoint(side, point);
                return;
            case 91:
                setRectSitePoint(side, point);
                return;
            case 94:
                placeCornerPoint(side, point);
                return;
            case 95:
                setArcSitePoint(side, point);
                return;
            case 97:
                getCenterAnchor(side, point);
                return;
            case 98:
                placeDiagonalAnchors(side, point);
                return;
            case 99:
                placeRotated(side, point);
                return;
            case 101:
                getSpreadAnchor(side, point);
                return;
            case 102:
                placeBurstPoint(side, point);
                return;
            case 103:
                placeOctagonPoint(side, point);
                return;
            case 104:
                placeSlotPoint(side, point);
                return;
            case 105:
                placeHexagonPoint(side, point);
                return;
            case 107:
                placeBottomHandle(side, point);
                return;
            case 108:
                placeTopHandle(side, point);
                return;
            case 111:
                anchorPoint(side, point);
                return;
            case 114:
                placeLowerEdge(side, point);
                return;
            case 115:
                placeAnchor(side, point);
                return;
            case 118:
                getBottomHandlePosition(side, point);
                return;
            case 119:
                getRightHandlePosition(side, point);
                return;
            case 122:
                getEdgeAnchor(side, point);
                return;
            case 125:
                placeHorizontalEdge(side, point);
                return;
            case 127:
            case 128:
                placeEighths(side, point);
                return;
            case 130:
                getAnchorPoint(side, point);
                return;
            case 132:
                getTopHandlePosition(side, point);
                return;
            case 133:
                getLeftHandlePosition(side, point);
                return;
            case 182:
                placeArcAnchors(side, point);
                return;
            case 184:
                placeArrowPoint(side, point);
                return;
            case 188:
                placeInsetPoint(side, point);
                return;
            default:
                return;
        }
    }

    /**
     * One open subpath of two points, from the top-left corner (0,0) to (valueA-1, bits-1).
     */
    void buildLine(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(1);
        c.selected.add(2);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        c.history.add(new Point(0, 0));
        c.history.add(new Point(c.timer.valueA - 1, c.timer.bits - 1));
        // Arrow 464 gets the segment ordered so that it ends at point 0, and arrow 465 the reverse
        // so that it ends at point 1; the points are read back from c.history after they are
        // added.
        addArrowHead(464, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y);
        addArrowHead(465, c, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y);
    }

    /**
     * True only for the listed style values, whatever the value of kind.
     */
    boolean isShaded() {
        switch (this.styleIndex2) {
            case 34:
            case 35:
            case 36:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 99:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                return true;
            default:
                return false;
        }
    }


    /**
     * Builds a single code-3 subpath: a rounded rectangle when the corner radius rr is non-zero,
     * and otherwise a plain four-corner rectangle.
     */
    void buildCornerShape2(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(3);
        // Adjust value 327 (default 3240) is read against the smaller of the two dimensions; a
        // result of 0 takes the plain-rectangle branch below.
        int rr = readAngle(327, Math.min(c.timer.valueA, c.timer.bits), 3240);
        if (rr != 0) {
            c.selected.add(Integer.valueOf(MathUtil.ellipsePoints(rr * 2, rr * 2, (ArrayList) null)));
            c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
            MathUtil.ellipsePoints(rr * 2, rr * 2, c.history);
            // Move each ellipse quarter to its corner and swap the second and fourth quarters
            for (int i = 0; i < ((Integer) c.selected.get(0)).intValue() / 4; i++) {
                ((Point) c.history.get(i)).x -= rr;
                ((Point) c.history.get(i)).y += c.timer.bits - rr;
                ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 4) + i)).x += c.timer.valueA - rr;
                ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 4) + i)).y += c.timer.bits - rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 2) / 4) + i)).x += c.timer.valueA - rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 2) / 4) + i)).y -= rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i)).x -= rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i)).y -= rr;
                // Each quarter of the 2rr circle is moved by its own offset: quarter 0 by (-rr,
                // bits-rr), quarter 1 by (valueA-rr, bits-rr), quarter 2 by (valueA-rr, -rr) and
                // quarter 3 by (-rr, -rr). The swap then exchanges quarters 1 and 3 entry by
                // entry. For example, with 40 points, i runs from 0 to 9 and entries 10+i and 30+i
                // trade places.
                Point pt = (Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 4) + i);
                c.history.set((((Integer) c.selected.get(0)).intValue() / 4) + i, (Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i));
                c.history.set(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i, pt);
            }
            // Moves the cache bounds by about 0.7 of rr in each direction. For rr=100 the value is
            // -(705)/10, which is -70 after integer division.
            Evaluator.offsetRect(c.bounds, -(rr * 7 + 5) / 10, -(rr * 7 + 5) / 10);
            return;
        }
        // With no rounding the four corners are listed clockwise from top-right, and the far
        // corners sit at valueA-1 and bits-1.
        c.selected.add(4);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        c.history.add(new Point(c.timer.valueA - 1, 0));
        c.history.add(new Point(0, 0));
        c.history.add(new Point(0, c.timer.bits - 1));
        c.history.add(new Point(c.timer.valueA - 1, c.timer.bits - 1));
    }

    /** An autoshape that holds text, that is one that is not a line or connector (hasOutline). */
    boolean isEnabled() {
        return hasOutline();
    }

    boolean isSpecialMode2() {
        // True for any style when kind is 1, but when kind is 30 only for style 20 or styles 32 to
        // 40.
        return this.kind == 1 || (this.kind == 30 && (this.styleIndex2 == 20 || (this.styleIndex2 >= 32 && this.styleIndex2 <= 40)));
    }

    /**
     * Places the top, bottom-centre and two side points of the style-107 shape from adjust values
     * 328 (default 5400) and 329 (default 18900).
     */
    void placeBottomHandle(int side, Point point) {
        int ctrDown;
        int margin;
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        Object[] obj = new Object[1];
        if (findEntry(328, obj)) {
            ctrDown = ((Integer) obj[0]).intValue();
        } else {
            ctrDown = 5400;
        }
        Object[] obj2 = new Object[1];
        if (findEntry(329, obj2)) {
            margin = ((Integer) obj2[0]).intValue();
        } else {
            margin = 18900;
        }
        int lowerPart = Evaluator.clamp(h, 21600 - margin, 21600);
        int upperOffset = Evaluator.clamp(h - 1, (ctrDown - 21600) + margin, 21600);
        // With the defaults, the value passed in is (2700*7)/16 + 16200/2, which is 1181 + 8100 =
        // 9281; sides 1 and 3 share this y.
        int centerY = Evaluator.clamp(h - 1, ((21600 - margin) * 7) / 16 + ((21600 - ctrDown) / 2), 21600);
        switch (side) {
            case 0:
                point.x = w / 2;
                // The top point is the sum of the two scaled terms, not a fixed 0, so it moves
                // with both adjust values.
                point.y = upperOffset + lowerPart;
                return;
            case 1:
                point.x = Evaluator.clamp(w - 1, 1, 8);
                point.y = centerY;
                return;
            case 2:
                point.x = w / 2;
                point.y = h - 1;
                return;
            case 3:
                point.x = Evaluator.clamp(w - 1, 7, 8);
                point.y = centerY;
                return;
            default:
                return;
        }
    }

    /**
     * Builds a rectangle when the half-height ry is 0; otherwise builds a closed ellipse of height
     * 2ry whose second half is moved to the bottom, plus an open code-1 path. ry is half of adjust
     * value 327 (default 5400) read against the height.
     */
    void buildSplitRect(LayoutCache c) {
        int ry = readAngle(327, c.timer.bits, 5400) / 2;
        if (ry == 0) {
            c.index = 1;
            c.items.ensureCapacity(c.index);
            c.selected.ensureCapacity(c.index);
            c.items.add(3);
            c.selected.add(4);
            c.selected.ensureCapacity(c.index);
            c.history.add(new Point(0, 0));
            c.history.add(new Point(c.timer.valueA - 1, 0));
            c.history.add(new Point(c.timer.valueA - 1, c.timer.bits - 1));
            c.history.add(new Point(0, c.timer.bits - 1));
        } else {
            c.index = 2;
            c.items.ensureCapacity(c.index);
            c.selected.ensureCapacity(c.index);
            c.items.add(3);
            c.items.add(1);
            // The second subpath is given half the ellipse's point count. For example, 40 ellipse
            // points give 20 in the open path.
            c.selected.add(Integer.valueOf(MathUtil.ellipsePoints(c.timer.valueA, 2 * ry, (ArrayList) null)));
            c.selected.add(Integer.valueOf(((Integer) c.selected.get(0)).intValue() / 2));
            c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue() + ((Integer) c.selected.get(1)).intValue());
            MathUtil.ellipsePoints(c.timer.valueA, 2 * ry, c.history);
            // Before the originals are moved down by bits-2ry, each point of the second half is
            // appended as a new copy, so the open subpath keeps the unmoved positions.
            for (int i = 0; i < ((Integer) c.selected.get(0)).intValue() / 2; i++) {
                c.history.add(new Point(((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 2) + i)).x, ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 2) + i)).y));
                ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 2) + i)).y += c.timer.bits - (2 * ry);
            }
        }
        // The cache bounds lose 2ry at the top and ry at the bottom. When ry is 0 the rectangle
        // branch runs and these lines change nothing.
        c.bounds.top += 2 * ry;
        c.bounds.bottom -= ry;
    }

    /**
     * Requires kind 30 as well as one of the listed styles; for any other kind the result is
     * false.
     */
    boolean isGradientStyle() {
        if (this.kind == 30) {
            switch (this.styleIndex2) {
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 178:
                case 179:
                case 180:
                case 181:
                    return true;
            }
        }
        return false;
    }

    /**
     * Mirrors placeBottomHandle for the style-108 shape, with adjust values 328 (default 16200)
     * and 329 (default 2700); here side 0 is fixed at the top and side 2 moves.
     */
    void placeTopHandle(int side, Point point) {
        int ctrUp;
        int margin;
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        Object[] obj = new Object[1];
        if (findEntry(328, obj)) {
            ctrUp = ((Integer) obj[0]).intValue();
        } else {
            ctrUp = 16200;
        }
        Object[] obj2 = new Object[1];
        if (findEntry(329, obj2)) {
            margin = ((Integer) obj2[0]).intValue();
        } else {
            margin = 2700;
        }
        int bottomGap = Evaluator.clamp(h, margin, 21600);
        int bodyHeight = Evaluator.clamp(h - 1, 21600 - ctrUp - margin, 21600);
        // With the defaults, the value passed in is 21600 - 16200/2 - 2700*7/16, which is 21600 -
        // 8100 - 1181 = 12319.
        int centerY = Evaluator.clamp(h - 1, 21600 - ctrUp / 2 - margin * 7 / 16, 21600);
        switch (side) {
            case 0:
                point.x = w / 2;
                point.y = 0;
                return;
            case 1:
                point.x = Evaluator.clamp(w - 1, 1, 8);
                point.y = centerY;
                return;
            case 2:
                point.x = w / 2;
                // The bottom point is raised from the last row by both bottomGap and bodyHeight.
                point.y = (h - 1) - bottomGap;
                point.y -= bodyHeight;
                return;
            case 3:
                point.x = Evaluator.clamp(w - 1, 7, 8);
                point.y = centerY;
                return;
            default:
                return;
        }
    }

    /**
     * Builds a ring from an outer ellipse that fills the size and an inner ellipse centred in it.
     * Subpath 1 (code 2) holds both loops, and subpaths 2 and 3 (code 1) hold copies of the outer
     * and inner loop.
     */
    void buildTripleArc(LayoutCache c) {
        int inset = readAngle(327, c.timer.valueA, 5400);
        // The inner width is the full width minus twice the inset from adjust value 327 (default
        // 5400). The inner height is derived from the same value together with the height and
        // width.
        int ry = c.timer.valueA - (2 * inset);
        int ry2 = Evaluator.clamp(c.timer.bits, ry, c.timer.valueA);
        c.index = 3;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(2);
        c.items.add(1);
        c.items.add(1);
        int oN = MathUtil.ellipsePoints(c.timer.valueA, c.timer.bits, (ArrayList) null);
        int iN = MathUtil.ellipsePoints(ry, ry2, (ArrayList) null);
        c.selected.add(Integer.valueOf(oN + 1 + iN + 1));
        c.selected.add(Integer.valueOf(oN + 1));
        c.selected.add(Integer.valueOf(iN + 1));
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue() + ((Integer) c.selected.get(1)).intValue() + ((Integer) c.selected.get(2)).intValue());
        MathUtil.ellipsePoints(c.timer.valueA, c.timer.bits, c.history);
        // Each loop is closed by repeating its first point as a new Point. The inner loop's first
        // point sits at index oN+1 because the outer loop took oN points plus the closing one.
        c.history.add(new Point((Point) c.history.get(0)));
        MathUtil.ellipsePoints(ry, ry2, c.history);
        c.history.add(new Point((Point) c.history.get(oN + 1)));
        // The loop runs over iN+1 points, so the closing copy is centred along with the rest; the
        // offset is half the difference in size on each axis.
        for (int i = 0; i < iN + 1; i++) {
            ((Point) c.history.get(oN + 1 + i)).x += (c.timer.valueA - ry) / 2;
            ((Point) c.history.get(oN + 1 + i)).y += (c.timer.bits - ry2) / 2;
        }
        // All points of the first subpath are copied in order. The first oN+1 copies form subpath
        // 2 and the remaining iN+1 form subpath 3, which matches the counts added to c.selected.
        for (int i2 = 0; i2 < oN + 1 + iN + 1; i2++) {
            c.history.add(new Point((Point) c.history.get(i2)));
        }
        // The inner loop's span in the first subpath, starting at oN+1 with iN+1 points, is passed
        // to reverseRange after the copies have been taken, so subpath 3 keeps its original order.
        Evaluator.reverseRange(c.history, oN + 1, iN + 1);
        // Rounds by adding 0.5 and casting, and the cast truncates toward zero. For valueA=1000
        // that gives -146.4+0.5 = -145.9, which becomes -145.
        Evaluator.offsetRect(c.bounds, (int) (((((double) c.timer.valueA) * (-0.14644660940672624d)) + 0.5d) - 0.0d), (int) (((((double) c.timer.bits) * (-0.14644660940672624d)) + 0.5d) - 0.0d));
    }


    /**
     * Every side gets x at the horizontal centre, even one outside 0 to 2, whose y is left as it
     * was. Sides 0, 1 and 2 give the top, middle and bottom.
     */
    void placeHorizontalEdge(int side, Point point) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        point.x = w / 2;
        switch (side) {
            case 0:
                point.y = 0;
                return;
            case 1:
                point.y = h / 2;
                return;
            case 2:
                point.y = h - 1;
                return;
            default:
                return;
        }
    }

    /**
     * Same layout and arrow handling as buildLine, except that the two points come from
     * fillTwoPointLine with the full size.
     */
    void buildTwoPointLine(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(1);
        c.selected.add(2);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        addCornerPoints(c.timer.valueA, c.timer.bits, c.history);
        addArrowHead(464, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y);
        addArrowHead(465, c, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y);
    }

    /**
     * Only side 2 is moved, to the horizontal centre with its y from the height scaled with 19 and
     * 20. Every other side is placed as for the spiral style.
     */
    void placeLowerEdge(int side, Point point) {
        if (side == 2) {
            int w = this.bounds.right - this.bounds.left;
            int h = this.bounds.bottom - this.bounds.top;
            point.x = w / 2;
            point.y = Evaluator.clamp(h, 19, 20);
            return;
        }
        placeSpiralPoint(side, point);
    }

    /**
     * One open subpath of three points. Both arrows are oriented from the middle point: 464 toward
     * point 0 and 465 toward point 2.
     */
    void buildThreePointLine(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(1);
        c.selected.add(3);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        addCornerTriangle(c.timer.valueA, c.timer.bits, c.history);
        addArrowHead(464, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y);
        addArrowHead(465, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(2)).x, ((Point) c.history.get(2)).y);
    }

    /**
     * The top and bottom points are centred. The left and right points sit at mid-height, with x
     * from the width scaled with 2 and 8 for side 1 and with 6 and 8 for side 3. Any other side
     * leaves the point unchanged.
     */
    void placeEighths(int side, Point point) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        switch (side) {
            case 0:
                point.x = w / 2;
                point.y = 0;
                return;
            case 1:
                point.x = Evaluator.clamp(w, 2, 8);
                point.y = h / 2;
                return;
            case 2:
                point.x = w / 2;
                point.y = h - 1;
                return;
            case 3:
                point.x = Evaluator.clamp(w, 6, 8);
                point.y = h / 2;
                return;
            default:
                return;
        }
    }


    // ===== from ShapeBuilder.8.java =====

	final ToggleFlags flags=new ToggleFlags();
	int             loopMask=0;

	void layoutPrimary(LayoutCache layout) {
		layout.index=1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(1));
		layout.selected.add(Integer.valueOf(4));
		// History capacity comes from the count just stored in selected, 4 here, and appendCorners
		// must leave at least four points because indices 0 to 3 are read next.
		layout.history.ensureCapacity((Integer) layout.selected.get(0));
		appendCorners(layout.timer.valueA,layout.timer.bits,layout.history);
		addArrowHead(464, layout,
				((Point) layout.history.get(1)).x,((Point) layout.history.get(1)).y,
				((Point) layout.history.get(0)).x,((Point) layout.history.get(0)).y);
		addArrowHead(465, layout,
				((Point) layout.history.get(2)).x,((Point) layout.history.get(2)).y,
				((Point) layout.history.get(3)).x,((Point) layout.history.get(3)).y);
	}

	// Anchor positions as fractions of the bounds' width and height.
	void anchorPoint(int index, Point pt) {
		final int w=bounds.right-bounds.left;
		final int h=bounds.bottom-bounds.top;
		switch (index) {
		// x is w scaled by tenths, so case 0 gives about 0.6w at the top edge; cases 3 and 4 use
		// h-1 to stay on the last row inside the bounds, and any other index leaves pt unchanged.
		case 0: pt.x=Evaluator.mulDiv(w,6,10);      pt.y=0;        break;
		case 1: pt.x=Evaluator.mulDiv(w,5,10);      pt.y=0;        break;
		case 2: pt.x=Evaluator.mulDiv(w,1,10);      pt.y=h/2;      break;
		case 3: pt.x=Evaluator.mulDiv(w,4,10);      pt.y=h-1;      break;
		case 4: pt.x=Evaluator.mulDiv(w,5,10);      pt.y=h-1;      break;
		case 5: pt.x=Evaluator.mulDiv(w,9,10);      pt.y=h/2;      break;
		default: break;
		}
	}

	void layoutSecondary(LayoutCache layout) {
		layout.index=1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(1));
		layout.selected.add(Integer.valueOf(5));
		layout.history.ensureCapacity((Integer) layout.selected.get(0));
		// Five points are expected here, and the second arrow head reads points 3 and 4, so
		// buildPentagonPath must supply all five.
		buildPentagonPath(layout.timer.valueA,layout.timer.bits,layout.history);
		addArrowHead(464, layout,
				((Point) layout.history.get(1)).x,((Point) layout.history.get(1)).y,
				((Point) layout.history.get(0)).x,((Point) layout.history.get(0)).y);
		addArrowHead(465, layout,
				((Point) layout.history.get(3)).x,((Point) layout.history.get(3)).y,
				((Point) layout.history.get(4)).x,((Point) layout.history.get(4)).y);
	}

    // ---- the property list under the names the Format Object dialog uses ----

    /** The value of property id (findEntry). */
    boolean getAttribute(int id, Object[] p) {
        return findEntry(id, p);
    }

    /** Drops property id (removeEntry). */
    boolean removeAttribute(int id) {
        return removeEntry(id);
    }

    /** The line is drawn (isMirrored: property 511's line bit, on when absent). */
    boolean hasLineColor() {
        return isMirrored();
    }

    /**
     * The object is printed: bit 1 of the group properties 959 where their "print given" bit
     * 0x10000 is set; printed when not given.
     */
    boolean isAnchored() {
        Object[] v = new Object[1];
        return !findEntry(959, v) || ((Integer) v[0] & 0x10000) == 0 || ((Integer) v[0] & 1) != 0;
    }

    /** Sets or clears the print bit of property 959, keeping its other bits. */
    void setAnchored(boolean print) {
        Object[] v = new Object[1];
        int bits = findEntry(959, v) ? (Integer) v[0] : 0;
        setAttribute(959, bits & ~1 | 0x10000 | (print ? 1 : 0));
    }
}
