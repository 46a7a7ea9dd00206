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
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class ShapeBuilder {
    final Dimensions size = new Dimensions();
    int kind = 0;
    int angle = 0;
    int count = 0;
    final Lookup lookup = new Lookup();
    final ArrayList items = new ArrayList();
    int styleIndex = 0;
    final CodeBuffer[] handles = {new CodeBuffer(), new CodeBuffer(), new CodeBuffer()};
    String label = null;
    String altText = null;
    final Coordinates colors = new Coordinates();
    int state = 0;
    int level = 0;
    int count2 = 0;
    int cornerRadius = 0;
    int index = 0;
    int centered = 0;
    int gapSize = 0;
    int offsetX = 0;
    int dragHandle = 0;
    int pressState = 0;
    /**
     * Only the width and height of this rectangle are read by the handle-position methods, so its
     * left and top offsets never move a handle.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    final CalcSettings frameDrawer = new CalcSettings();
    final ShapeState anchor = new ShapeState();
    int extra = 0;
    int styleIndex2 = 0;
    boolean active = false;
    int alignment = 0;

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
     * Side 0 is computed from the bounds size. Every other side is reduced by one before it goes
     * to placeSpiralPoint, so side 1 asks for point 0.
     */
    void getTopHandlePosition(int side, Point result) {
        if (side == 0) {
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            // Integer division truncates, so a width of 101 gives x = 50.
            result.x = w / 2;
            result.y = Geometry.scale(h, 10, 32);
        } else {
            placeSpiralPoint(side - 1, result);
        }
    }

    /**
     * Builds one six-point path sized from pd.timer and puts an arrow head on each of its two
     * ends.
     */
    void addLinePathSegments(LayoutState pd) {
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
        buildHexagonPath(pd.timer.width, pd.timer.height, pd.history);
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
            result.x = Geometry.scale(w, 4, 6);
            result.y = h / 2;
        } else {
            placeSpiralPoint(side == 4 ? 3 : side, result);
        }
    }

    /**
     * Traces one quadrant spanning the timer size, then reflects or reorders its points according
     * to the value under key 4 before adding end caps.
     */
    void flipPathPoints(LayoutState pd) {
        pd.index = 1;
        pd.items.ensureCapacity(pd.index);
        pd.selected.ensureCapacity(pd.index);
        pd.items.add(1);
        // This first call passes a null list and is used only for its return value, the number of
        // points the trace produces. The second call below appends those points to pd.history.
        int pathType = EllipseTracer.traceQuadrant(pd.timer.width - 1, pd.timer.height - 1, (ArrayList) null);
        int numPoints = pathType;
        pd.selected.add(numPoints);
        pd.history.ensureCapacity((Integer) pd.selected.get(0));
        // The loops index points from 0, which assumes pd.history was empty before this append.
        EllipseTracer.traceQuadrant(pd.timer.width - 1, pd.timer.height - 1, pd.history);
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
                Geometry.reverse(pd.history, 0, numPoints);
                for (int i = 0; i < numPoints; i++) {
                    ((Point) pd.history.get(i)).y = pd.timer.height - 1 - ((Point) pd.history.get(i)).y;
                }
                break;
            // Same reversal, but x is mirrored within width - 1 instead of y.
            case 11796480:
                Geometry.reverse(pd.history, 0, numPoints);
                for (int i = 0; i < numPoints; i++) {
                    ((Point) pd.history.get(i)).x = pd.timer.width - 1 - ((Point) pd.history.get(i)).x;
                }
                break;
            // Mirrors both axes and keeps the traced order. Any idx1 not listed leaves the points
            // exactly as traced.
            case 17694720:
                for (int i = 0; i < numPoints; i++) {
                    ((Point) pd.history.get(i)).x = pd.timer.width - 1 - ((Point) pd.history.get(i)).x;
                    ((Point) pd.history.get(i)).y = pd.timer.height - 1 - ((Point) pd.history.get(i)).y;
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
            result.y = Geometry.scale(h, 2, 20);
        } else {
            placeSpiralPoint(side, result);
        }
    }

    /**
     * Builds an arc as two traced quadrant runs that meet at a split point set by key 327. The
     * value under key 4 chooses whether the split runs across the width or down the height, and it
     * also chooses the reflections.
     */
    void buildArcPath(LayoutState pd) {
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
                int arcX = Geometry.scale(pd.timer.width - 1, startAngle, 21600);
                int s1Full = EllipseTracer.traceQuadrant(Math.abs(arcX), (pd.timer.height - 1) / 2, (ArrayList) null);
                int s2Full = EllipseTracer.traceQuadrant(Math.abs(pd.timer.width - 1 - arcX), (pd.timer.height - 1) / 2, (ArrayList) null);
                // The sum is recorded as one count for the whole arc, so both runs form a single
                // path in pd.history.
                int totalSegments = s1Full + s2Full;
                pd.selected.add(totalSegments);
                pd.history.ensureCapacity((Integer) pd.selected.get(0));
                EllipseTracer.traceQuadrant(Math.abs(arcX), (pd.timer.height - 1) / 2, pd.history);
                // Reversal covers indices 0 to s1Full - 1 only. The second run, appended next,
                // keeps its traced order.
                Geometry.reverse(pd.history, 0, s1Full);
                for (int i = 0; i < s1Full; i++) {
                    // For case 0 the first run is mirrored into the top half. With a height of 51,
                    // (height - 1) / 2 is 25, so y = 0 becomes 25 and y = 25 becomes 0. x is
                    // negated only when startAngle is negative.
                    if (pathType == 0) {
                        if (startAngle < 0) ((Point) pd.history.get(i)).x = -((Point) pd.history.get(i)).x;
                        ((Point) pd.history.get(i)).y = (pd.timer.height - 1) / 2 - ((Point) pd.history.get(i)).y;
                    } else {
                        // In the other case the run is moved to the bottom half. x is mirrored
                        // from the right edge when startAngle is non-negative and shifted right by
                        // width - 1 when it is negative.
                        if (startAngle >= 0) {
                            ((Point) pd.history.get(i)).x = pd.timer.width - 1 - ((Point) pd.history.get(i)).x;
                        } else {
                            ((Point) pd.history.get(i)).x += pd.timer.width - 1;
                        }
                        ((Point) pd.history.get(i)).y += (pd.timer.height - 1) / 2;
                    }
                }
                // This second trace appends after the first run, so its points are addressed from
                // index s1Full.
                EllipseTracer.traceQuadrant(Math.abs(pd.timer.width - 1 - arcX), (pd.timer.height - 1) / 2, pd.history);
                for (int i = 0; i < s2Full; i++) {
                    if (pathType == 0) {
                        // 0x5460 equals 21600. At or below it, x is mirrored from the right edge;
                        // above it, x is shifted right by width - 1.
                        if (startAngle <= 0x5460) {
                            ((Point) pd.history.get(s1Full + i)).x = pd.timer.width - 1 - ((Point) pd.history.get(s1Full + i)).x;
                        } else {
                            ((Point) pd.history.get(s1Full + i)).x += pd.timer.width - 1;
                        }
                        ((Point) pd.history.get(s1Full + i)).y += (pd.timer.height - 1) / 2;
                    } else {
                        // Here x is negated only past 21600, and y is mirrored into the top half.
                        if (startAngle > 0x5460) {
                            ((Point) pd.history.get(s1Full + i)).x = -((Point) pd.history.get(s1Full + i)).x;
                        }
                        ((Point) pd.history.get(s1Full + i)).y = (pd.timer.height - 1) / 2 - ((Point) pd.history.get(s1Full + i)).y;
                    }
                }
                break;
            case 5898240:
            case 17694720:
                // The same construction turned sideways: arcY divides the height, each run is a
                // quadrant of half the width, and it is the second run that gets reversed.
                int arcY = Geometry.scale(pd.timer.height - 1, startAngle, 21600);
                int v1Full = EllipseTracer.traceQuadrant((pd.timer.width - 1) / 2, Math.abs(arcY), (ArrayList) null);
                int v2Full = EllipseTracer.traceQuadrant((pd.timer.width - 1) / 2, Math.abs(pd.timer.height - 1 - arcY), (ArrayList) null);
                int totalVSeg = v1Full + v2Full;
                pd.selected.add(totalVSeg);
                pd.history.ensureCapacity((Integer) pd.selected.get(0) + (Integer) pd.selected.get(1));
                EllipseTracer.traceQuadrant((pd.timer.width - 1) / 2, Math.abs(arcY), pd.history);
                for (int i = 0; i < v1Full; i++) {
                    // Case 5898240 moves the first run into the right half and negates y for a
                    // negative startAngle. Case 17694720 mirrors x into the left half and measures
                    // y from the bottom edge.
                    if (pathType == 5898240) {
                        ((Point) pd.history.get(i)).x += (pd.timer.width - 1) / 2;
                        if (startAngle < 0) ((Point) pd.history.get(i)).y = -((Point) pd.history.get(i)).y;
                    } else {
                        ((Point) pd.history.get(i)).x = (pd.timer.width - 1) / 2 - ((Point) pd.history.get(i)).x;
                        if (startAngle >= 0) {
                            ((Point) pd.history.get(i)).y = pd.timer.height - 1 - ((Point) pd.history.get(i)).y;
                        } else {
                            ((Point) pd.history.get(i)).y += pd.timer.height - 1;
                        }
                    }
                }
                EllipseTracer.traceQuadrant((pd.timer.width - 1) / 2, Math.abs(pd.timer.height - 1 - arcY), pd.history);
                Geometry.reverse(pd.history, v1Full, v2Full);
                for (int i = 0; i < v2Full; i++) {
                    if (pathType == 5898240) {
                        ((Point) pd.history.get(v1Full + i)).x = (pd.timer.width - 1) / 2 - ((Point) pd.history.get(v1Full + i)).x;
                        // Again 0x5460, which is 21600, decides between mirroring from the bottom
                        // edge and shifting down by height - 1.
                        if (startAngle <= 0x5460) {
                            ((Point) pd.history.get(v1Full + i)).y = pd.timer.height - 1 - ((Point) pd.history.get(v1Full + i)).y;
                        } else {
                            ((Point) pd.history.get(v1Full + i)).y += pd.timer.height - 1;
                        }
                    } else {
                        ((Point) pd.history.get(v1Full + i)).x += (pd.timer.width - 1) / 2;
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
            case 1: result.x = Geometry.scale(w, 2, 20); result.y = h / 2; break;
            // y is h - 1, the last row inside the bounds, rather than h.
            case 2: result.x = w / 2;      result.y = h - 1; break;
            case 3: result.x = Geometry.scale(w, 18, 20); result.y = h / 2; break;
        }
    }

}
