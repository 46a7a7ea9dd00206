package uk.solveza.spreadce;

/** MathUtil's quarter-ellipse tracing under the name the shape code calls it by. */
class EllipseArc {
    static int quadrant(int rx, int ry, java.util.ArrayList<android.graphics.Point> out) {
        return MathUtil.quadrant(rx, ry, out);
    }
}
