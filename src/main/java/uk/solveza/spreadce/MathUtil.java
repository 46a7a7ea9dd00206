/*
 * Static geometry and number helpers. The shape builders get quarter arcs, whole ellipses and
 * elliptic arcs as integer point runs (a call with a null list only returns the count, a call
 * with a list appends the same points), points on an ellipse, and angles. The formula code gets
 * tolerant comparisons of doubles, and the file writers get fraction reduction.
 *
 * Angles are in radians, measured counter-clockwise from the positive x axis with y pointing up,
 * so on the screen (y pointing down) π/2 is the top of an ellipse. A w by h ellipse fills the
 * pixel box 0..w-1 by 0..h-1.
 */
package uk.solveza.spreadce;

import android.graphics.Point;
import java.util.ArrayList;

final class MathUtil
{
    // ===== angles =====

    /** Angle of the vector (x, y), y pointing up, in -π..π. */
    static double angleOf(double y, double x) {
        return Math.atan2(y, x);
    }

    static double angle(double y, double x) { return angleOf(y, x); }

    static double arcAngle(double y, double x) { return angleOf(y, x); }

    static double ellipseAngle(double y, double x) { return angleOf(y, x); }

    /**
     * Turns the direction of a ray from the centre of a w by h ellipse into the parameter angle of
     * the point where the ray meets the ellipse, the angle that ellipsePoint and arcPoints take.
     */
    static double ellipseAngle(double angle, int w, int h) {
        return Math.atan2(w * Math.sin(angle), h * Math.cos(angle));
    }

    static double adjustAngle(double angle, int w, int h) { return ellipseAngle(angle, w, h); }

    static double rotatedCoord(double angle, int w, int h) { return ellipseAngle(angle, w, h); }

    // ===== points on an ellipse =====

    /** Sets p to the point at parameter angle t on the ellipse filling the w by h box. */
    static void ellipsePoint(int w, int h, double t, Point p) {
        double a = (w - 1) / 2.0, b = (h - 1) / 2.0;
        p.x = (int) Math.round(a + a * Math.cos(t));
        p.y = (int) Math.round(b - b * Math.sin(t));
    }

    static void pointOnEllipse(int w, int h, double t, Point p) { ellipsePoint(w, h, t, p); }

    static void pointOnArc(int w, int h, double t, Point p) { ellipsePoint(w, h, t, p); }

    static void placeOnEllipse(int w, int h, double t, Point p) { ellipsePoint(w, h, t, p); }

    /**
     * Index, counted from start, of the one of count points whose direction from (cx, cy), y
     * pointing up, comes closest to angle.
     */
    static int indexAtAngle(ArrayList<Point> points, int start, int count, int cx, int cy, double angle) {
        int best = 0;
        double bestGap = Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            Point p = points.get(start + i);
            double gap = Math.abs(Math.IEEEremainder(Math.atan2(cy - p.y, p.x - cx) - angle, 2 * Math.PI));
            if (gap < bestGap) {
                bestGap = gap;
                best = i;
            }
        }
        return best;
    }

    // ===== point runs =====

    /**
     * Quarter of the ellipse with radii rx and ry about the origin: from (rx, 0) to (0, ry), x
     * falling and y rising, one pixel step at a time, with no point repeated. Appends the points
     * to out unless it is null, and returns their number.
     */
    static int quadrant(int rx, int ry, ArrayList<Point> out) {
        int steps = Math.max(1, (int) Math.ceil(Math.PI / 2 * Math.max(Math.abs(rx), Math.abs(ry))));
        int count = 0, lastX = 0, lastY = 0;
        for (int i = 0; i <= steps; i++) {
            double t = Math.PI / 2 * i / steps;
            int x = (int) Math.round(rx * Math.cos(t));
            int y = (int) Math.round(ry * Math.sin(t));
            if (count > 0 && x == lastX && y == lastY)
                continue;
            if (out != null)
                out.add(new Point(x, y));
            lastX = x;
            lastY = y;
            count++;
        }
        return count;
    }

    static int traceQuadrant(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    static int arcPoints(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    static int addArcPoints(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    static int quarterArc(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    static int buildQuarterArc(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    static int quarterArcPoints(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    static int quarterEllipse(int rx, int ry, ArrayList<Point> out) { return quadrant(rx, ry, out); }

    /**
     * The whole ellipse filling the w by h box as four mirrored copies of one quarter, each with
     * the same number of points: right middle to top, top to left middle, left middle to bottom,
     * bottom to right middle. Appends the points to out unless it is null, and returns their
     * number, a multiple of four.
     */
    static int ellipsePoints(int w, int h, ArrayList<Point> out) {
        int rx = (w - 1) / 2, ry = (h - 1) / 2;
        if (out == null)
            return 4 * quadrant(rx, ry, null);
        ArrayList<Point> q = new ArrayList<Point>();
        int n = quadrant(rx, ry, q);
        // Centre columns and rows of the four quarters; they differ by one when the box side is
        // even.
        int left = rx, right = w - 1 - rx, top = ry, bottom = h - 1 - ry;
        out.ensureCapacity(out.size() + 4 * n);
        for (int i = 0; i < n; i++)
            out.add(new Point(right + q.get(i).x, top - q.get(i).y));
        for (int i = n - 1; i >= 0; i--)
            out.add(new Point(left - q.get(i).x, top - q.get(i).y));
        for (int i = 0; i < n; i++)
            out.add(new Point(left - q.get(i).x, bottom + q.get(i).y));
        for (int i = n - 1; i >= 0; i--)
            out.add(new Point(right + q.get(i).x, bottom + q.get(i).y));
        return 4 * n;
    }

    static int ellipse(int w, int h, ArrayList<Point> out) { return ellipsePoints(w, h, out); }

    static int addEllipse(int w, int h, ArrayList<Point> out) { return ellipsePoints(w, h, out); }

    static int fillArc(int w, int h, ArrayList<Point> out) { return ellipsePoints(w, h, out); }

    /**
     * Arc of the ellipse filling the w by h box, counter-clockwise from parameter angle start to
     * parameter angle end (an end below the start is reached through angle 0), one pixel step at
     * a time with no point repeated; both ends are included. Appends the points to out unless it
     * is null, and returns their number.
     */
    static int arcPoints(int w, int h, double start, double end, ArrayList<Point> out) {
        double a = (w - 1) / 2.0, b = (h - 1) / 2.0;
        double sweep = end - start;
        if (sweep < 0)
            sweep += 2 * Math.PI * Math.ceil(-sweep / (2 * Math.PI));
        int steps = Math.max(1, (int) Math.ceil(sweep * Math.max(Math.abs(a), Math.abs(b))));
        int count = 0, lastX = 0, lastY = 0;
        for (int i = 0; i <= steps; i++) {
            double t = start + sweep * i / steps;
            int x = (int) Math.round(a + a * Math.cos(t));
            int y = (int) Math.round(b - b * Math.sin(t));
            if (count > 0 && x == lastX && y == lastY)
                continue;
            if (out != null)
                out.add(new Point(x, y));
            lastX = x;
            lastY = y;
            count++;
        }
        return count;
    }

    static int addArc(int w, int h, double start, double end, ArrayList<Point> out) { return arcPoints(w, h, start, end, out); }

    static int arc(int w, int h, double start, double end, ArrayList<Point> out) { return arcPoints(w, h, start, end, out); }

    static int ellipseArc(int w, int h, double start, double end, ArrayList<Point> out) { return arcPoints(w, h, start, end, out); }

    static int fillArcSpan(int w, int h, double start, double end, ArrayList<Point> out) { return arcPoints(w, h, start, end, out); }

    // ===== numbers =====

    /**
     * True when a and b are equal, or differ by no more than 2^-48 (about 16 units in the last
     * place) of the larger magnitude, so that 0.1 + 0.2 equals 0.3.
     */
    static boolean approxEqual(double a, double b) {
        return a == b || Math.abs(a - b) / Math.max(Math.abs(a), Math.abs(b)) <= 3.552713678800501e-15;
    }

    static boolean equalsApprox(double a, double b) { return approxEqual(a, b); }

    static boolean nearlyEqual(double a, double b) { return approxEqual(a, b); }

    static boolean isNearlyEqual(double a, double b) { return approxEqual(a, b); }

    static boolean equalTo(double a, double b) { return approxEqual(a, b); }

    static boolean notEqualTo(double a, double b) { return !approxEqual(a, b); }

    /** a < b, and not approximately equal. */
    static boolean lessThan(double a, double b) {
        return a < b && !approxEqual(a, b);
    }

    /** a > b, and not approximately equal. */
    static boolean greaterThan(double a, double b) {
        return a > b && !approxEqual(a, b);
    }

    static boolean isGreater(double a, double b) { return greaterThan(a, b); }

    /** Neither NaN nor infinite. */
    static boolean isFinite(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }

    /** A finite value with no fractional part. */
    static boolean isWholeNumber(double v) {
        return !Double.isInfinite(v) && Math.floor(v) == v;
    }

    /** Writes num/den in lowest terms to outNum[0]/outDen[0]; 150/100 gives 3/2. */
    static void reduceFraction(int num, int den, int[] outNum, int[] outDen) {
        int a = Math.abs(num), b = Math.abs(den);
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        if (a == 0)
            a = 1;
        outNum[0] = num / a;
        outDen[0] = den / a;
    }

    static void splitValue(int num, int den, int[] outNum, int[] outDen) { reduceFraction(num, den, outNum, outDen); }
}
