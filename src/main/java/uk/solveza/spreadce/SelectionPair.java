/*
 * Holds two ColorPair values, each with a primary and a secondary point, and compares them by x
 * and then by y. The two isFirst methods report whether the first pair's point comes later; equal
 * points count as not later. normalizeCorners swaps the points, secondary and primary separately,
 * so the first is never later. computeCompareMask turns the two comparisons into bit 128 for
 * secondary and bit 64 for primary, and flags chooses which outcome sets each bit.
 */
package uk.solveza.spreadce;

class SelectionPair {
    final ColorPair[] ranges;

    SelectionPair() {
        ranges = new ColorPair[] { new ColorPair(), new ColorPair() };
    }

    boolean isFirstRangeAfter() {
        // For example, (3,5) against (3,4) gives true, and (3,5) against (3,5) gives false.
        boolean t = (ranges[0].primary.x > ranges[1].primary.x) || ((ranges[0].primary.x == ranges[1].primary.x) && (ranges[0].primary.y > ranges[1].primary.y));
        return t;
    }

    boolean isFirstCornerAfter() {
        boolean t = (ranges[0].secondary.x > ranges[1].secondary.x) || ((ranges[0].secondary.x == ranges[1].secondary.x) && (ranges[0].secondary.y > ranges[1].secondary.y));
        return t;
    }

    void normalizeCorners() {
        boolean e = (ranges[0].secondary.x > ranges[1].secondary.x) || ((ranges[0].secondary.x == ranges[1].secondary.x) && (ranges[0].secondary.y > ranges[1].secondary.y));
        if (e) {
            // Swaps through a temporary Point22 with three copyCorner calls.
            Point22 d = new Point22();
            Evaluator.copyCorner(d, ranges[0].secondary);
            Evaluator.copyCorner(ranges[0].secondary, ranges[1].secondary);
            Evaluator.copyCorner(ranges[1].secondary, d);
        }
        e = (ranges[0].primary.x > ranges[1].primary.x) || ((ranges[0].primary.x == ranges[1].primary.x) && (ranges[0].primary.y > ranges[1].primary.y));
        if (e) {
            Point22 d = new Point22();
            Evaluator.copyCorner(d, ranges[0].primary);
            Evaluator.copyCorner(ranges[0].primary, ranges[1].primary);
            Evaluator.copyCorner(ranges[1].primary, d);
        }
    }

    int computeCompareMask(int flags) {
        int mask = 0;

        // Flags outside the four cases give 0. With flags 0, a later first secondary point and an
        // earlier first primary point give 128.
        switch (flags) {
            case android.R.integer.config_shortAnimTime: {
                    mask = mask | (isFirstCornerAfter() ? 0 : 128);
                    mask = mask | (isFirstRangeAfter() ? 64 : 0);
                }

                break;

            case 0: {
                    mask = mask | (isFirstCornerAfter() ? 128 : 0);
                    mask = mask | (isFirstRangeAfter() ? 64 : 0);
                }
                break;

            case 5898240: {
                    mask = mask | (isFirstCornerAfter() ? 128 : 0);
                    mask = mask | (isFirstRangeAfter() ? 0 : 64);
                }

                break;

            case 11796480: {
                    mask = mask | (isFirstCornerAfter() ? 0 : 128);
                    mask = mask | (isFirstRangeAfter() ? 0 : 64);
                }

                break;
        }

        return mask;
    }
}
