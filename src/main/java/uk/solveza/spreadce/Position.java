package uk.solveza.spreadce;

/**
 * Inclusive x and y bounds; x is reset to the row limit.
 */
class Position {
    int xLow = 0;
    int xHigh = 0;
    int yLow = 0;
    int yHigh = 0;
    /**
     * Shifts both corners equally, so the extents stay the same.
     */
    void move(int dx, int dy) {
        xLow += dx;
        yLow += dy;
        xHigh += dx;
        yHigh += dy;
    }
    // Moves the range so that it is mirrored across the origin's diagonal, offset by (dx, dy)
    void transform(int dx, int dy, int ox, int oy) {
        // Offsets are taken before any field is overwritten.
        int dxLow = xLow - ox;
        int dyLow = yLow - oy;
        int dxHigh = xHigh - xLow;
        int dyHigh = yHigh - yLow;
        // With zero origin and offsets, x 2..4, y 5..6 becomes x 5..6, y 2..4.
        xLow = ox + dx + dyLow;
        xHigh = xLow + dyHigh;
        yLow = oy + dy + dxLow;
        yHigh = yLow + dxHigh;
    }
    // 1048575 and 16383 are the last row and column indices of a sheet
    boolean isXReset() {
        return xLow == 0 && xHigh == 1048575;
    }
    void resetX() {
        xLow = 0;
        xHigh = 1048575;
    }
    boolean isYReset() {
        return yLow == 0 && yHigh == 16383;
    }
    void resetY() {
        yLow = 0;
        yHigh = 16383;
    }
    /**
     * Covers the whole sheet on both axes.
     */
    void reset() {
        resetY();
        resetX();
    }
}
