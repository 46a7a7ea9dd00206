/*
 * Builds polygon outlines for a fixed set of shapes into a LayoutCache, and gives anchor points
 * for those shapes. Each build method fills the cache in the same order. state.index gets the
 * sub-path count, and state.items gets one entry per sub-path. state.selected gets each sub-path's
 * point count, and state.history gets all the points end to end. Then the method adjusts
 * state.bounds for that shape. Points run from 0 to state.timer.valueA - 1 across and from 0 to
 * state.timer.bits - 1 down; the get…Anchor methods instead read this object's bounds field and
 * write point i into the caller's Point.
 */
package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class ShapeBuilder {
    final ToggleFlags size = new ToggleFlags();

    int mode = 0;

    String name = null;

    /**
     * The anchor methods read only this rectangle's width and height, so anchor points are
     * relative to (0,0), not to its left and top. The build methods never touch it; they adjust
     * state.bounds instead.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);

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
        if (setAttribute(328, rvalue)) {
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

}
