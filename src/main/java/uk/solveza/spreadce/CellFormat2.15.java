/*
 * Builds outline geometry for a family of preset shapes and locates points on their edges. Each
 * build method appends paths to a ShapePath: it sets pathCount, adds one path type and one point
 * count per path, adds every point to one flat list in path order, and then narrows textRect. The
 * place methods take a part number and write a coordinate into the caller's Point. They measure
 * from the bounds field and read properties 327 to 329 through getProperty, using fixed fallbacks
 * when a property is absent. The remaining predicates classify the shape from kind, count, extra
 * or a property bit.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Per-shape settings. kind decides which predicates report true, and bounds supplies the extent
 * that every place method measures from.
 */
class CellFormat2 {
    final ShapeSize size = new ShapeSize();
    /**
     * kind is the only input to isHexagonal, isBurst and isOctagonal, and one of the two inputs to
     * isLineShape.
     */
    int kind = 0;
    int count = 0;
    final ShapeColors colors = new ShapeColors();
    int firstRow = 0;
    int level = 0;
    int count2 = 0;
    int cornerRadius = 0;
    int index = 0;
    int centered = 0;
    int gapSize = 0;
    /**
     * The place methods read bounds but never write it. right minus left gives the horizontal
     * extent, and bottom minus top gives the vertical one.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    /**
     * extra is tested only for bit 0x10, by hasExtraFlag.
     */
    int extra = 0;
    /**
     * applyAdjustMode shifts styleIndex2 when property 771 is 2.
     */
    int styleIndex2 = 0;
    /**
     * Appends a six-point path with flat top and bottom edges, each inset by cornerw from both
     * sides, and side apexes at mid-height. cornerw comes from property 327 measured against the
     * width alone. The lists are appended to, not cleared, so g must start empty for pathCount and
     * the lists to agree.
     */
    void buildHexagon2(ShapePath g) {
        int cornerw = adjustValue(327, g.size.width, 5400);
        g.pathCount = 1;
        // Capacity is reserved before the single path type and count are added. pointCounts.get(0)
        // below reads back the 6 just added.
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pointCounts.add(Integer.valueOf(6));
        g.points.ensureCapacity((Integer) g.pointCounts.get(0));
        g.points.add(new Point(cornerw, 0));
        g.points.add(new Point(g.size.width - 1 - cornerw, 0));
        g.points.add(new Point(g.size.width - 1, g.size.height / 2));
        g.points.add(new Point(g.size.width - 1 - cornerw, g.size.height - 1));
        g.points.add(new Point(cornerw, g.size.height - 1));
        g.points.add(new Point(0, g.size.height / 2));
        // The text area is given a negative horizontal amount and no vertical change. For width
        // 100 it is -(102) / 4 = -25 in integer division.
        Evaluator.inflate(g.textRect, -(g.size.width + 2) / 4, 0);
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
        if (getProperty(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (getProperty(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (getProperty(329, openheight2)) {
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
    void buildOctagon(ShapePath g) {
        g.pathCount = 1;
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pointCounts.add(Integer.valueOf(8));
        int cornerw = adjustValue(327, Math.min(g.size.width, g.size.height), 6300);
        g.points.ensureCapacity((Integer) g.pointCounts.get(0));
        g.points.add(new Point(cornerw, 0));
        g.points.add(new Point(g.size.width - 1 - cornerw, 0));
        g.points.add(new Point(g.size.width - 1, cornerw));
        g.points.add(new Point(g.size.width - 1, g.size.height - 1 - cornerw));
        g.points.add(new Point(g.size.width - 1 - cornerw, g.size.height - 1));
        g.points.add(new Point(cornerw, g.size.height - 1));
        g.points.add(new Point(0, g.size.height - 1 - cornerw));
        g.points.add(new Point(0, cornerw));
        // The text area gets half the cut on each axis. For cornerw 20 that is 10.
        Evaluator.inflate(g.textRect, -cornerw / 2, -cornerw / 2);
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
        if (getProperty(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (getProperty(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (getProperty(329, openheight2)) {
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
    void buildBurst(ShapePath g) {
        g.pathCount = 1;
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pointCounts.add(Integer.valueOf(12));
        int cornerw = adjustValue(327, Math.min(g.size.width, g.size.height), 5400);
        g.points.ensureCapacity((Integer) g.pointCounts.get(0));
        g.points.add(new Point(cornerw, 0));
        g.points.add(new Point(g.size.width - 1 - cornerw, 0));
        g.points.add(new Point(g.size.width - 1 - cornerw, cornerw));
        g.points.add(new Point(g.size.width - 1, cornerw));
        g.points.add(new Point(g.size.width - 1, g.size.height - 1 - cornerw));
        g.points.add(new Point(g.size.width - 1 - cornerw, g.size.height - 1 - cornerw));
        g.points.add(new Point(g.size.width - 1 - cornerw, g.size.height - 1));
        g.points.add(new Point(cornerw, g.size.height - 1));
        g.points.add(new Point(cornerw, g.size.height - 1 - cornerw));
        g.points.add(new Point(0, g.size.height - 1 - cornerw));
        g.points.add(new Point(0, cornerw));
        g.points.add(new Point(cornerw, cornerw));
        // Every edge of the text area gets the full notch size. For cornerw 15 that is 15 on each
        // side.
        Evaluator.inflate(g.textRect, -cornerw, -cornerw);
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
        if (getProperty(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (getProperty(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (getProperty(329, openheight2)) {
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
    void buildRoundedShape(ShapePath g) {
        g.pathCount = 1;
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pointCounts.add(Integer.valueOf(10));
        g.points.ensureCapacity((Integer) g.pointCounts.get(0));
        g.points.add(new Point(g.size.width / 2, 0));
        g.points.add(new Point((5 * g.size.width + 4) / 8, (38 * g.size.height + 50) / 100));
        g.points.add(new Point(g.size.width - 1, (38 * g.size.height + 50) / 100));
        g.points.add(new Point((68 * g.size.width + 50) / 100, (62 * g.size.height + 50) / 100));
        g.points.add(new Point((8 * g.size.width + 5) / 10, g.size.height - 1));
        g.points.add(new Point(g.size.width / 2, (76 * g.size.height + 50) / 100));
        g.points.add(new Point((2 * g.size.width + 5) / 10, g.size.height - 1));
        g.points.add(new Point((32 * g.size.width + 50) / 100, (62 * g.size.height + 50) / 100));
        g.points.add(new Point(0, (38 * g.size.height + 50) / 100));
        g.points.add(new Point((38 * g.size.width + 50) / 100, (38 * g.size.height + 50) / 100));
        // The text area is pulled to the inner points: points[7].x from each side, points[1].y
        // from the top, and the distance below points[5] from the bottom. For 100 by 100 that is
        // 32 per side, 38 at the top and 99 - 76 = 23 at the bottom.
        g.textRect.left += ((Point) g.points.get(7)).x;
        g.textRect.top += ((Point) g.points.get(1)).y;
        g.textRect.right -= ((Point) g.points.get(7)).x;
        g.textRect.bottom -= g.size.height - 1 - ((Point) g.points.get(5)).y;
    }
    /**
     * True only when property 959 exists and has bit 0x2 set. A missing property gives false
     * before the cast is reached.
     */
    boolean supportsRotation() {
        Object[] flags = new Object[1];
        return getProperty(959, flags) && (((Integer) flags[0]) & 0x2) != 0;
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
        if (getProperty(327, carg1)) {
            openw = (Integer) carg1[0];
        } else {
            openw = 12960;
        }
        int flatangle;
        Object[] carg0 = new Object[1];
        if (getProperty(328, carg0)) {
            flatangle = (Integer) carg0[0];
        } else {
            flatangle = 19440;
        }
        Object[] openheight2 = new Object[1];
        if (getProperty(329, openheight2)) {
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
    void buildHeptagon(ShapePath g) {
        int cornerw = adjustValue(327, g.size.width - 1, 16200);
        int cornerh = adjustValue(328, g.size.height - 1, 5400);
        g.pathCount = 1;
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pointCounts.add(Integer.valueOf(7));
        g.points.ensureCapacity((Integer) g.pointCounts.get(0));
        g.points.add(new Point(g.size.width - 1, g.size.height / 2));
        g.points.add(new Point(cornerw, g.size.height - 1));
        g.points.add(new Point(cornerw, g.size.height - 1 - cornerh));
        g.points.add(new Point(0, g.size.height - 1 - cornerh));
        g.points.add(new Point(0, cornerh));
        g.points.add(new Point(cornerw, cornerh));
        g.points.add(new Point(cornerw, 0));
        // The right edge gives up half the head length, and the top and bottom each give up
        // cornerh. For width 100 and cornerw 75 the right edge moves in by (100 - 75) / 2 = 12.
        g.textRect.right -= (g.size.width - cornerw) / 2;
        g.textRect.top += cornerh;
        g.textRect.bottom -= cornerh;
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
        int inset = adjustValue(327, height - 1, 1350);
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
    void buildHomePlate(ShapePath g) {
        int tipx = adjustValue(327, g.size.width - 1, 16200);
        g.pathCount = 1;
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pointCounts.add(Integer.valueOf(5));
        g.points.ensureCapacity((Integer) g.pointCounts.get(0));
        g.points.add(new Point(0, 0));
        g.points.add(new Point(tipx, 0));
        g.points.add(new Point(g.size.width - 1, g.size.height / 2));
        g.points.add(new Point(tipx, g.size.height - 1));
        g.points.add(new Point(0, g.size.height - 1));
        g.textRect.right -= g.size.width - 1 - tipx;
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
        if (getProperty(771, mode)) {
            switch ((Integer) mode[0]) {
                case 1:
                    refresh();
                    break;
                case 2:
                    refresh();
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
        int sidey = adjustValue(327, height - 1, 16200);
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
    void buildCube(ShapePath g) {
        int depth = adjustValue(327, Math.min(g.size.width, g.size.height), 5400);
        g.pathCount = 3;
        g.pathTypes.ensureCapacity(g.pathCount);
        g.pointCounts.ensureCapacity(g.pathCount);
        g.pathTypes.add(Integer.valueOf(3));
        g.pathTypes.add(Integer.valueOf(3));
        g.pathTypes.add(Integer.valueOf(6));
        g.pointCounts.add(Integer.valueOf(4));
        g.pointCounts.add(Integer.valueOf(4));
        g.pointCounts.add(Integer.valueOf(4));
        // Capacity covers all twelve points, the sum of the three counts.
        g.points.ensureCapacity((Integer) g.pointCounts.get(0) + (Integer) g.pointCounts.get(1) + (Integer) g.pointCounts.get(2));
        // front face
        g.points.add(new Point(0, depth));
        g.points.add(new Point(g.size.width - 1 - depth, depth));
        g.points.add(new Point(g.size.width - 1 - depth, g.size.height - 1));
        g.points.add(new Point(0, g.size.height - 1));
        // top face
        g.points.add(new Point(0, depth));
        g.points.add(new Point(depth, 0));
        g.points.add(new Point(g.size.width - 1, 0));
        g.points.add(new Point(g.size.width - 1 - depth, depth));
        // side face
        g.points.add(new Point(g.size.width - 1 - depth, depth));
        g.points.add(new Point(g.size.width - 1, 0));
        g.points.add(new Point(g.size.width - 1, g.size.height - 1 - depth));
        g.points.add(new Point(g.size.width - 1 - depth, g.size.height - 1));
        // The text area gives up depth on the right and top only, which keeps it on the front
        // face.
        g.textRect.right -= depth;
        g.textRect.top += depth;
    }
}
