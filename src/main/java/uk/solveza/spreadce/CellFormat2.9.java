/*
 * Builds polygon outlines for a set of shapes into a LayoutCache and adjusts the cache's bounds to
 * match. Each build method records one entry in items (always 3) and the point count in selected,
 * then appends the points to history. The points are sized to the cache's timer.valueA as width
 * and timer.bits as height. Coordinates come from fixed tables in a 200-unit scale, from arc
 * sampling in CurveMath, or from adjust values fetched with findEntry or readAngle and scaled
 * against 21600. dragResize is separate and uses this object's own bounds Rect to route a drag to
 * corner or dial handling.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Every build method expects the cache's items, selected and history lists to start empty, because
 * history's capacity is read back from selected at index 0 and some later steps address history
 * points by absolute index.
 */
class CellFormat2 {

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

    /**
     * Created with the object and never reassigned, since it is final.
     */
    final ToggleFlags size = new ToggleFlags();
    String label = null;
    int dragHandle = 0;
    /**
     * Read by dragResize for the current width and height. It starts as an empty rectangle at the
     * origin and is a different Rect from any LayoutCache's bounds.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);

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
               rightBase = CurveMath.angle(eastVert, rightHorz),
               leftBase = Math.PI + rightBase,
               leftAngle = 2.0 * Math.PI - rightBase,
               rightAngle = Math.PI - rightBase;
        // The centre is in fortieths with rounding: valueA 40 gives (880+20)/40 = 22, and bits 40
        // gives (800+20)/40 = 20.
        int centreHorz = (22 * cache.timer.valueA + 20) / 40,
            centreVert = (20 * cache.timer.bits + 20) / 40;
        // a null list only counts the points of the arc
        int leftNumOfPoints = CurveMath.arcPoints(centreHorz, centreVert,
                leftAngle, rightAngle, null);
        int rightNumOfPoints = CurveMath.arcPoints(centreHorz, centreVert,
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
        CurveMath.arcPoints(centreHorz, centreVert,
                leftAngle, rightAngle, cache.history);
        // Moves only the first arc's points right by valueA minus centreHorz, the same expression
        // recomputed. With valueA 40 that is 40 − 22 = 18 for each of those points.
        for (int i = 0; i < leftNumOfPoints; ++i) {
            ((Point) cache.history.get(i)).x +=
                    cache.timer.valueA - (22 * cache.timer.valueA + 20) / 40; }
        // The second arc is appended after the first and fills the rightNumOfPoints slots counted
        // above.
        CurveMath.arcPoints(centreHorz, centreVert,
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

}
