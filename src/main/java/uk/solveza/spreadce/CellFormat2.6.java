/*
 * Builds point outlines for several shapes into a shared LayoutState. Each build method takes
 * width and height from state.timer.valueA and state.timer.bits, reads optional adjust values
 * through findEntry or readAngle, and appends outline points to state.history. For each run of
 * points it adds one code to state.items and one point count to state.trigs, and it sets
 * state.vertexIndex to the number of runs, so a run's start is the sum of the counts before it.
 * CurveMath helpers are called once with null to get a point count and again with the list to fill
 * it. Points are addressed from index 0, so history must start empty, and each method ends by
 * moving state.bounds to an inner rectangle.
 */
package uk.solveza.spreadce;
import android.graphics.Point;

import java.util.ArrayList;

class CellFormat2 {

    final Dimensions size = new Dimensions();
    final Lookup lookup = new Lookup();

    void buildCornerFrame(LayoutState state) {
        // A zero result takes the else branch, a plain rectangle. Otherwise a is half of it and b
        // is half of a, so 40 gives a = 20 and b = 10, which means circles of diameter 40 and 20.
        int angle = readAngle(327, Math.min(state.timer.valueA - 1, state.timer.bits - 1), 2700);
        if (angle != 0) {
            int a = angle / 2;
            int b = a / 2;
            int a_nArcPnts = CurveMath.ellipsePoints(a * 2, a * 2, null);
            int b_nArcPnts = CurveMath.ellipsePoints(b * 2, b * 2, null);
            // There are five runs, and the first is the full a circle itself. With a_nArcPnts 16
            // and b_nArcPnts 8, the counts below are 16, 8, 21, 6 and 16, which is 67 points in
            // all.
            state.vertexIndex = 5;
            state.trigs.ensureCapacity(state.vertexIndex);
            state.trigs.ensureCapacity(state.vertexIndex);
            state.items.add(3);
            state.items.add(6);
            state.items.add(3);
            state.items.add(3);
            state.items.add(6);
            state.trigs.add(a_nArcPnts);
            state.trigs.add(a_nArcPnts / 4 + b_nArcPnts / 2);
            state.trigs.add(b_nArcPnts / 2 + a_nArcPnts + 1);
            state.trigs.add(b_nArcPnts / 2 + 2);
            state.trigs.add(a_nArcPnts * 3 / 4 + b_nArcPnts / 2);
            state.history.ensureCapacity(state.trigs.get(0) + state.trigs.get(1) + state.trigs.get(2) + state.trigs.get(3) + state.trigs.get(4));
            // start offsets of the point runs of the later polygons
            int a_start_0pos = state.trigs.get(0);
            // With those counts the runs start at 16, 24, 45 and 51, and 51 + 16 = 67 ends the
            // list.
            int a_start_45pos = a_start_0pos + state.trigs.get(1);
            int a_start_90pos = a_start_45pos + state.trigs.get(2);
            int a_start_180pos = a_start_90pos + state.trigs.get(3);
            CurveMath.ellipsePoints(a * 2, a * 2, state.history);
            // These placeholder points give the set calls below their slots. Every slot is later
            // written by one of the loops or by the single points set after them.
            for (int count = 1; count <= 4; count++) {
                for (int j = 0; j < state.trigs.get(count); j++) {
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
            CurveMath.ellipsePoints(b * 2, b * 2, points_b);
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
            state.vertexIndex = 1;
            state.items.ensureCapacity(state.vertexIndex);
            state.trigs.ensureCapacity(state.vertexIndex);
            state.items.add(3);
            state.trigs.add(4);
            state.history.ensureCapacity(state.trigs.get(0));
            state.history.add(new Point(0, 0));
            state.history.add(new Point(state.timer.valueA - 1, 0));
            state.history.add(new Point(state.timer.valueA - 1, state.timer.bits - 1));
            state.history.add(new Point(0, state.timer.bits - 1));
        }
    }

    void buildArcFrame(LayoutState state) {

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

        double angle1 = CurveMath.ellipseAngle(angleEnd2, state.timer.valueA, state.timer.bits);
        double angle2 = CurveMath.ellipseAngle(angleEnd1, state.timer.valueA, state.timer.bits);
        double angle3 = CurveMath.ellipseAngle(angleEnd3, state.timer.valueA, state.timer.bits);
        double angle4 = CurveMath.ellipseAngle(-angle * Math.PI / 180, state.timer.valueA, state.timer.bits);

        int a_nArcPnts = CurveMath.arcPoints(state.timer.valueA, state.timer.bits, angle1, angle4, null);
        // The inner arc size is width minus one, scaled by arcAngle / 21600 and then doubled. With
        // valueA 201 and the default 5400 this gives 50 * 2 = 100.
        int b_width2 = Evaluator.mulDiv(state.timer.valueA - 1, arcAngle, 21600) * 2;
        int b_height2 = Evaluator.mulDiv(state.timer.bits - 1, arcAngle, 21600) * 2;
        int b_nArcPnts = CurveMath.arcPoints(b_width2, b_height2, angle1, angle4, null);

        state.vertexIndex = 1;

        state.items.ensureCapacity(state.vertexIndex);
        state.trigs.ensureCapacity(state.vertexIndex);

        state.items.add(3);
        // A single run holds the outer arc, then the inner arc, then the three points added at the
        // end.
        state.trigs.add(a_nArcPnts + 3 + b_nArcPnts);
        state.history.ensureCapacity(state.trigs.get(0));


        CurveMath.arcPoints(state.timer.valueA, state.timer.bits, angle1, angle4, state.history);
        CurveMath.arcPoints(b_width2, b_height2, angle1, angle4, state.history);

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

    void buildWingFrame(LayoutState state) {
        // Adding half the divisor rounds to nearest. With valueA 200, a_width2 is 3420 / 40 = 85
        // and b_width2 is 610 / 20 = 30; the heights are 17/44 and 5/44 of bits.
        int a_width2 = (20 + 17 * state.timer.valueA) / 40;
        int a_height = Evaluator.mulDiv(state.timer.bits, 17, 44);
        int a_nArcPnts = CurveMath.quarterArcPoints(a_width2, a_height, null);
        int b_width2 = (10 + 3 * state.timer.valueA) / 20;
        int b_height = Evaluator.mulDiv(state.timer.bits, 5, 44);
        int b_nArcPnts = CurveMath.quarterArcPoints(b_width2, b_height, null);
        state.vertexIndex = 1;
        state.items.ensureCapacity(state.vertexIndex);
        state.trigs.ensureCapacity(state.vertexIndex);
        state.items.add(3);
        // A single run: two mirrored outer quarter arcs, three fixed points, two mirrored inner
        // quarter arcs and two bottom points.
        state.trigs.add(a_nArcPnts * 2 + 3 + b_nArcPnts * 2 + 2);
        state.history.ensureCapacity(state.trigs.get(0));
        CurveMath.quarterArcPoints(a_width2, a_height, state.history);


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

        CurveMath.quarterArcPoints(b_width2, b_height, state.history);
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

    void buildSplitFrame(LayoutState state) {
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
        int a_nArcPnts = CurveMath.quarterArcPoints(maxX, maxY, null);
        state.vertexIndex = 2;
        state.items.ensureCapacity(state.vertexIndex);
        state.trigs.ensureCapacity(state.vertexIndex);
        state.items.add(6);
        state.items.add(3);
        state.trigs.add(a_nArcPnts * 2);
        state.history.ensureCapacity(state.trigs.get(0));
        CurveMath.quarterArcPoints(maxX, maxY, state.history);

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
        state.trigs.add(leftVertex * 2 + 3);
        state.history.ensureCapacity(state.trigs.get(0) + state.trigs.get(1));

        for (int j = 0; j < leftVertex; j++) {
            state.history.add(new Point(state.history.get(a_nArcPnts - 1 - j).x, maxY * 2 + 1 - state.history.get(a_nArcPnts - 1 - j).y));
        }
        // Index trigs(0) + leftVertex - 1 is the last mirrored point of run two. The fixed points
        // sit maxY2 above it, at the right edge, and yBottom + maxY2 below it; the middle one's y
        // is (21600 + angleTop) / 2 over 21600 of bits - 1, which is 80 with the defaults and bits
        // 101.
        state.history.add(new Point(state.history.get(state.trigs.get(0) + leftVertex - 1).x, state.history.get(state.trigs.get(0) + leftVertex - 1).y - maxY2));
        state.history.add(new Point(state.timer.valueA - 1, Evaluator.mulDiv(state.timer.bits - 1, (90 * 240 + angleTop) / 2, 90 * 240)));
        state.history.add(new Point(state.history.get(state.trigs.get(0) + leftVertex - 1).x, state.history.get(state.trigs.get(0) + leftVertex - 1).y + yBottom + maxY2));
        // Reads run two's mirrored points backward and moves them down by yBottom.
        for (int j = 0; j < leftVertex; j++) {
            state.history.add(new Point(state.history.get(state.trigs.get(0) + leftVertex - 1 - j).x, state.history.get(state.trigs.get(0) + leftVertex - 1 - j).y + yBottom));
        }

        // Insets rounded to nearest: 3/20 of the width on each side, 11/60 of bits at the top and
        // 17/60 at the bottom. The terms 20 / 2 and 60 / 2 are half of each divisor.
        state.bounds.left += (3 * state.timer.valueA + 20 / 2) / 20;
        state.bounds.top += (11 * state.timer.bits + 60 / 2) / 60;
        state.bounds.right -= (3 * state.timer.valueA + 20 / 2) / 20;
        state.bounds.bottom -= (17 * state.timer.bits + 60 / 2) / 60;
    }
}
