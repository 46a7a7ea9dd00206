/*
 * Appends the outline points for one family of shapes into a shared LayoutState and adjusts its
 * text bounds to fit inside each outline. Every build method follows the same order. It sets index
 * to the number of sub-paths and adds one kind code per sub-path to items. It adds each sub-path's
 * point count to selected, reserves that total in history, appends the points in path order, and
 * finally moves the edges of bounds. Curved paths call CurveMath twice with identical arguments:
 * the null-list call is used only for its returned count, so the sizes in selected match the
 * points the second call appends. timer.valueA serves as the x extent and timer.bits as the y
 * extent throughout.
 */
package uk.solveza.spreadce;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * Holds no per-call state of its own: each builder writes only into the LayoutState it is given,
 * so one instance can serve any number of shapes as long as each call gets its own LayoutState.
 */
class CellFormat2 {
    final ShapeWorkspace workspace = new ShapeWorkspace();

    /**
     * Builds two stacked copies of a wave curve made from a small ellipse, so history ends with
     * 2*nArc1 points, the count recorded in selected.
     */
    void buildWave2(LayoutState state) {
        // With valueA=100 and bits=40: iDist=25 and iAmp=(40+5)/10=4, so the ellipse below is 50
        // wide and 8 high.
        int iDist = state.timer.valueA/4;
        int iAmp = (state.timer.bits+5)/10;
        // The first call only yields the count, which sizes selected and history before any point
        // is added.
        int nArc1 = CurveMath.fillArc(iDist*2, iAmp*2, (ArrayList) null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // Reserved as twice the arc count because the loop below duplicates every point of the
        // first wave.
        state.selected.add(nArc1*2);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        CurveMath.fillArc(iDist*2, iAmp*2, state.history);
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
    void buildCircleArcs(LayoutState state) {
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
        nArc1 = CurveMath.fillArc(state.timer.valueA, state.timer.bits, (ArrayList) null);
        nArc2 = 2;
        nArc3 = 2;
        state.selected.add(nArc1);
        state.selected.add(nArc2);
        state.selected.add(nArc3);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1)+(Integer) state.selected.get(2));
        // Half a turn, so for each segment i=0 and i=1 land on opposite sides of the ellipse.
        aSpan2 = 3.141592653589793;
        CurveMath.fillArc(state.timer.valueA, state.timer.bits, state.history);
        for(int i = 0; i < nArc2; ++i) {
            p1 = new Point();
            // The first segment uses the angle of (bits/2, valueA/2), and the second negates the x
            // component, which mirrors the segment across the vertical axis.
            aSpan1 = CurveMath.angleOf(state.timer.bits/2, state.timer.valueA/2);
            CurveMath.pointOnArc(state.timer.valueA, state.timer.bits,
                    aSpan1+i*aSpan2, p1);
            state.history.add(p1);
        }
        for(int i = 0; i < nArc3; ++i) {
            p1 = new Point();
            aSpan1 = CurveMath.angleOf(state.timer.bits/2, -state.timer.valueA/2);
            CurveMath.pointOnArc(state.timer.valueA, state.timer.bits,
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
    void buildCross(LayoutState state) {
        int nArc1, nArc2, nArc3;
        state.index = 3;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.items.add(1);
        nArc1 = CurveMath.fillArc(state.timer.valueA, state.timer.bits, (ArrayList) null);
        nArc2 = 2;
        nArc3 = 2;
        state.selected.add(nArc1);
        state.selected.add(nArc2);
        state.selected.add(nArc3);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1)+(Integer) state.selected.get(2));
        CurveMath.fillArc(state.timer.valueA, state.timer.bits, state.history);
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
    void buildFrame(LayoutState state) {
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
    void buildDiamond(LayoutState state) {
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
    void buildTriangle(LayoutState state) {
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
    void buildTrapezoid3(LayoutState state) {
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
    void buildCan(LayoutState state) {
        // Cap width is about a sixth of the x extent, rounded: valueA=100 gives iDist=17 and a
        // 34-wide ellipse.
        int iDist = (state.timer.valueA+3)/6;
        int iAmp = state.timer.bits/2;
        int nArc = CurveMath.fillArc(iDist*2, iAmp*2, (ArrayList) null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(nArc);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        // The loop below reflects quarters 0 and 3 with x -> valueA-1+iDist-x; with valueA=100 and
        // iDist=17 a point at x=17 lands at x=99, the last column. It relies on nArc being a
        // multiple of four for the quarters to line up.
        CurveMath.fillArc(iDist*2, iAmp*2, state.history);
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
    void buildPie(LayoutState state) {
        double aStart, aSweep;
        int nArc;
        // The start angle comes from (-bits/2, valueA/2); 4.71238898038469 is 3*pi/2, the sweep.
        aStart = CurveMath.angleOf(-state.timer.bits/2,state.timer.valueA/2);
        aSweep = 4.71238898038469;
        nArc = CurveMath.fillArcSpan(state.timer.valueA, state.timer.bits,
                aStart, aSweep, null);

        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // Two more points than the arc count, matching the two closing points added after the arc.
        state.selected.add(nArc+2);
        state.history.ensureCapacity((Integer) state.selected.get(0));

        CurveMath.fillArcSpan(state.timer.valueA, state.timer.bits,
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
    void buildFoldedCorner(LayoutState state) {
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        // dy is the value clampRange returns for bits with limits 10 and 64; the ellipse is dy2
        // high.
        int dy = Evaluator.clampRange(state.timer.bits, 10, 64);
        int dy2 = dy*2;
        state.selected.add(CurveMath.fillArc(state.timer.valueA, dy2, (ArrayList) null));
        // The second path has half the ellipse count because it holds only the copied lower half.
        state.selected.add(((Integer) state.selected.get(0))/2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        CurveMath.fillArc(state.timer.valueA, dy2, state.history);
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
    void buildBevel(LayoutState state) {
        int dx = Evaluator.clampRange(state.timer.valueA, 2, 12);
        int iAmp = state.timer.bits/2;
        int nArc = CurveMath.fillArc(dx*2, iAmp*2, (ArrayList) null);
        state.index = 2;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.items.add(1);
        state.selected.add(nArc);
        state.selected.add(nArc/2);
        state.history.ensureCapacity((Integer) state.selected.get(0)+(Integer) state.selected.get(1));
        CurveMath.fillArc(dx*2, iAmp*2, state.history);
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
    void buildLeftBracket(LayoutState state) {
        int nArc, iDist, iAmp;
        // Same cap width as buildCan: valueA=100 gives 17.
        iDist = (state.timer.valueA+3)/6;
        iAmp = state.timer.bits/2;
        nArc = CurveMath.fillArcSpan(iDist*2, iAmp*2,
                4.71238898038469, 1.5707963267948966, null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        // Three extra points beyond the arc count, matching the three added after the loop.
        state.selected.add(nArc+3);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        CurveMath.fillArcSpan(iDist*2, iAmp*2,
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
    void buildRightBracket(LayoutState state) {
        int nArc = CurveMath.fillArcSpan(state.timer.valueA, state.timer.bits,
                4.71238898038469, 1.5707963267948966, null);
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(nArc+2);
        state.history.ensureCapacity((Integer) state.selected.get(0));
        CurveMath.fillArcSpan(state.timer.valueA, state.timer.bits,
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
    void buildCorner(LayoutState state) {
        // dd is about an eighth of the smaller extent: valueA=100, bits=40 gives (200+20)/40=5, a
        // circle 10 across.
        int dd = (Math.min(state.timer.valueA,state.timer.bits)*5+20)/40;
        state.index = 1;
        state.items.ensureCapacity(state.index);
        state.selected.ensureCapacity(state.index);
        state.items.add(3);
        state.selected.add(CurveMath.fillArc(dd*2, dd*2, (ArrayList) null));
        state.history.ensureCapacity((Integer) state.selected.get(0));
        CurveMath.fillArc(dd*2, dd*2, state.history);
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
    void buildHomePlate(LayoutState state) {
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
    void buildCallout1(LayoutState state) {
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
    void buildCallout2(LayoutState state) {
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
    void buildCallout3(LayoutState state) {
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
    void buildCallout4(LayoutState state) {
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

}
