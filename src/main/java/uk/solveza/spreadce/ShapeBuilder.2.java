/*
 * Fills a LayoutCache with the outline points of a shape and computes reference points inside the
 * shape's bounds. Each build method sets layout.index, appends counts to layout.items and
 * layout.selected, then appends the points themselves to layout.history, sized from layout.timer.
 * The entries in selected must add up to the points placed in history. Adjustable coordinates come
 * from findEntry or readAngle lookups keyed by integers. The get...Anchor methods read only the
 * bounds field and write into a caller-supplied Point, so bounds must be set before they are
 * called.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class ShapeBuilder {
    final ShapeProperties properties = new ShapeProperties();
    int kind = 0;
    /**
     * Three slots, each filled by the initializer below, so no entry is null after construction.
     */
    final ListState[] handles = new ListState[3];
    String text = null;
    /**
     * The anchor methods read this as width = right - left and height = bottom - top. While it
     * stays all zeros, every anchor works from a 0 by 0 box, so getEdgeAnchor code 3, for example,
     * gives x = -1.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    final WmfImage anchor = new WmfImage();

    {
        // Instance initializers run before any constructor body, so every constructor sees handles
        // already filled.
        for (int slot = 0; slot < handles.length; slot++) handles[slot] = new ListState();
    }

    /**
     * Builds one curved outline of four arc segments into layout.history. Each segment is first
     * counted with a null list, and the counts are summed into layout.selected. The segments are
     * then generated in order and shifted or mirrored in place, so the index math below assumes
     * each generating call appends its points after those of the previous segment.
     */
    void buildCurvePoints(LayoutCache layout) {
        int adj1, adj2, adj3;
        int w, h, d;
        int count1, count2, count3, count4;
        int mode;
        int loop;

        // One outline: index is 1, and items gets the single entry 1 below.
        layout.index = 1;
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(1);
        Object[] cmdLoc = new Object[1];
        // Key 4 picks the branch, and the mode is 0 when the key is absent. A found value must be
        // an Integer, or the cast throws.
        mode = (findEntry(4, cmdLoc)) ? (Integer) cmdLoc[0] : 0;

        Object[] adj1Param = new Object[1];
        // Keys 327 to 329 give three adjustments, each defaulting to 10800, half of the 21600 they
        // are scaled against below.
        adj1 = (findEntry(327, adj1Param)) ? (Integer) adj1Param[0] : 10800;

        Object[] adj2Param = new Object[1];
        adj2 = (findEntry(328, adj2Param)) ? (Integer) adj2Param[0] : 10800;

        Object[] adj3Param = new Object[1];
        adj3 = (findEntry(329, adj3Param)) ? (Integer) adj3Param[0] : 10800;

        // Only the four case labels are handled. Any other mode adds no count to selected and no
        // points to history, yet addEndCaps still runs.
        switch (mode) {
            case 0:
            case 11796480:
                // In this branch adj1 and adj3 scale against width - 1 and adj2 against height -
                // 1, with 21600 as the divisor. A negative adjustment can make w, h or d negative,
                // which is why the radii below take absolute values and the loops test signs.
                w = GeomUtil.mulDiv(layout.timer.width - 1, adj1, 21600);
                h = GeomUtil.mulDiv(layout.timer.height - 1, adj2, 21600);
                d = GeomUtil.mulDiv(layout.timer.width - 1, adj3, 21600);

                // Sizing pass: with a null list, arcPoints only returns how many points a segment
                // needs. These radii must match the generating calls below exactly, or the counts
                // and the appended points disagree.
                count1 = MathUtil.arcPoints(Math.abs(w), Math.abs(h) / 2, (ArrayList<Point>) null);
                count2 = MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h) / 2, (ArrayList<Point>) null);
                count3 = MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h - (layout.timer.height - 1)) / 2, (ArrayList<Point>) null);
                count4 = MathUtil.arcPoints(Math.abs(d - (layout.timer.width - 1)), Math.abs(h - (layout.timer.height - 1)) / 2, (ArrayList<Point>) null);

                // Total point count of the single outline; history is reserved to that size before
                // filling.
                layout.selected.add(count1 + count2 + count3 + count4);
                layout.history.ensureCapacity(layout.selected.get(0));

                MathUtil.arcPoints(Math.abs(w), Math.abs(h) / 2, layout.history);
                // In this branch only segments one and three are reversed; the other branch
                // reverses two and four instead.
                GeomUtil.reverse(layout.history, 0, count1);

                // Mode 0 keeps x measured from 0, negated when adj1 is negative, and measures y
                // against h / 2. Mode 11796480 measures both from width - 1 and height - 1
                // instead.
                for (loop = 0; loop < count1; loop++) {
                    if (mode == 0) {
                        if (adj1 < 0) layout.history.get(loop).x = -layout.history.get(loop).x;
                        if (adj2 >= 0) layout.history.get(loop).y = h / 2 - layout.history.get(loop).y;
                        else layout.history.get(loop).y = layout.history.get(loop).y + h / 2;
                    } else {
                        layout.history.get(loop).x = (adj1 >= 0) ? layout.timer.width - 1 - layout.history.get(loop).x : layout.history.get(loop).x + layout.timer.width - 1;
                        layout.history.get(loop).y = (adj2 >= 0) ? layout.history.get(loop).y + layout.timer.height - 1 - h / 2 : layout.timer.height - 1 - h / 2 - layout.history.get(loop).y;
                    }
                }

                // Segment two starts at index count1 and is centred on x = (w + d) / 2. The
                // comparison of adj1 with adj3 decides whether its x offsets are added to or
                // subtracted from that centre.
                MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h) / 2, layout.history);
                for (loop = 0; loop < count2; loop++) {
                    if (mode == 0) {
                        if (adj1 >= adj3) layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + (w + d) / 2;
                        else layout.history.get(count1 + loop).x = (w + d) / 2 - layout.history.get(count1 + loop).x;
                        if (adj2 >= 0) layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + h / 2;
                        else layout.history.get(count1 + loop).y = h / 2 - layout.history.get(count1 + loop).y;
                    } else {
                        if (adj3 >= adj1) layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + layout.timer.width - 1 - (w + d) / 2;
                        else layout.history.get(count1 + loop).x = layout.timer.width - 1 - (w + d) / 2 - layout.history.get(count1 + loop).x;
                        if (adj2 >= 0) layout.history.get(count1 + loop).y = layout.timer.height - 1 - h / 2 - layout.history.get(count1 + loop).y;
                        else layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + layout.timer.height - 1 - h / 2;
                    }
                }

                // Segment three shares segment two's horizontal radius but spans the remaining
                // height, h - (height - 1). The adj2 <= 21600 test chooses the sign, matching
                // whether h stays within height - 1.
                MathUtil.arcPoints(Math.abs(d - w) / 2, Math.abs(h - (layout.timer.height - 1)) / 2, layout.history);
                GeomUtil.reverse(layout.history, count1 + count2, count3);
                for (loop = 0; loop < count3; loop++) {
                    if (mode == 0) {
                        if (adj1 >= adj3) layout.history.get(count1 + count2 + loop).x = (w + d) / 2 - layout.history.get(count1 + count2 + loop).x;
                        else layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (w + d) / 2;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).y = (layout.timer.height - 1 + h) / 2 - layout.history.get(count1 + count2 + loop).y;
                        else layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + (layout.timer.height - 1 + h) / 2;
                    } else {
                        if (adj3 >= adj1) layout.history.get(count1 + count2 + loop).x = layout.timer.width - 1 - (w + d) / 2 - layout.history.get(count1 + count2 + loop).x;
                        else layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (w + d) / 2;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + (layout.timer.height - 1 - h) / 2;
                        else layout.history.get(count1 + count2 + loop).y = (layout.timer.height - 1 - h) / 2 - layout.history.get(count1 + count2 + loop).y;
                    }
                }

                // Segment four spans from d to width - 1. In mode 0 its x is measured back from
                // width - 1 unless adj3 exceeds 21600.
                MathUtil.arcPoints(Math.abs(d - (layout.timer.width - 1)), Math.abs(h - (layout.timer.height - 1)) / 2, layout.history);
                for (loop = 0; loop < count4; loop++) {
                    if (mode == 0) {
                        if (adj3 <= 21600) layout.history.get(count1 + count2 + count3 + loop).x = layout.timer.width - 1 - layout.history.get(count1 + count2 + count3 + loop).x;
                        else layout.history.get(count1 + count2 + count3 + loop).x = layout.history.get(count1 + count2 + count3 + loop).x + layout.timer.width - 1;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).y = layout.history.get(count1 + count2 + count3 + loop).y + (layout.timer.height - 1 + h) / 2;
                        else layout.history.get(count1 + count2 + count3 + loop).y = (layout.timer.height - 1 + h) / 2 - layout.history.get(count1 + count2 + count3 + loop).y;
                    } else {
                        if (adj3 > 21600) layout.history.get(count1 + count2 + count3 + loop).x = -layout.history.get(count1 + count2 + count3 + loop).x;
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).y = (layout.timer.height - 1 - h) / 2 - layout.history.get(count1 + count2 + count3 + loop).y;
                        else layout.history.get(count1 + count2 + count3 + loop).y = layout.history.get(count1 + count2 + count3 + loop).y + (layout.timer.height - 1 - h) / 2;
                    }
                }
                break;

            // Same four segments with the axes swapped: adj1 and adj3 scale against height - 1,
            // adj2 against width - 1, and arcPoints receives its two radii in the opposite order.
            case 5898240:
            case android.R.integer.config_shortAnimTime:
                w = GeomUtil.mulDiv(layout.timer.height - 1, adj1, 21600);
                h = GeomUtil.mulDiv(layout.timer.width - 1, adj2, 21600);
                d = GeomUtil.mulDiv(layout.timer.height - 1, adj3, 21600);

                count1 = MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(w), (ArrayList<Point>) null);
                count2 = MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(d - w) / 2, (ArrayList<Point>) null);
                count3 = MathUtil.arcPoints(Math.abs(h - (layout.timer.width - 1)) / 2, Math.abs(d - w) / 2, (ArrayList<Point>) null);
                count4 = MathUtil.arcPoints(Math.abs(h - (layout.timer.width - 1)) / 2, Math.abs(d - (layout.timer.height - 1)), (ArrayList<Point>) null);

                layout.selected.add(count1 + count2 + count3 + count4);
                layout.history.ensureCapacity(layout.selected.get(0));

                // Segment one is not reversed here. Its x is measured from width - 1 - h / 2 in
                // mode 5898240 and from h / 2 otherwise.
                MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(w), layout.history);
                for (loop = 0; loop < count1; loop++) {
                    if (mode == 5898240) {
                        if (adj2 >= 0) layout.history.get(loop).x = layout.history.get(loop).x + layout.timer.width - 1 - h / 2;
                        else layout.history.get(loop).x = layout.timer.width - 1 - h / 2 - layout.history.get(loop).x;
                        if (adj1 < 0) layout.history.get(loop).y = -layout.history.get(loop).y;
                    } else {
                        if (adj2 >= 0) layout.history.get(loop).x = h / 2 - layout.history.get(loop).x;
                        else layout.history.get(loop).x = layout.history.get(loop).x + h / 2;
                        if (adj1 >= 0) layout.history.get(loop).y = layout.timer.height - 1 - layout.history.get(loop).y;
                        else layout.history.get(loop).y = layout.history.get(loop).y + layout.timer.height - 1;
                    }
                }

                MathUtil.arcPoints(Math.abs(h) / 2, Math.abs(d - w) / 2, layout.history);
                // Here segments two and four are reversed, the mirror of the horizontal branch.
                GeomUtil.reverse(layout.history, count1, count2);
                for (loop = 0; loop < count2; loop++) {
                    if (mode == 5898240) {
                        if (adj2 >= 0) layout.history.get(count1 + loop).x = layout.timer.width - 1 - h / 2 - layout.history.get(count1 + loop).x;
                        else layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + layout.timer.width - 1 - h / 2;
                        if (adj1 >= adj3) layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + (w + d) / 2;
                        else layout.history.get(count1 + loop).y = (w + d) / 2 - layout.history.get(count1 + loop).y;
                    } else {
                        if (adj2 >= 0) layout.history.get(count1 + loop).x = layout.history.get(count1 + loop).x + h / 2;
                        else layout.history.get(count1 + loop).x = h / 2 - layout.history.get(count1 + loop).x;
                        if (adj3 >= adj1) layout.history.get(count1 + loop).y = layout.history.get(count1 + loop).y + layout.timer.height - 1 - (w + d) / 2;
                        else layout.history.get(count1 + loop).y = layout.timer.height - 1 - (w + d) / 2 - layout.history.get(count1 + loop).y;
                    }
                }

                MathUtil.arcPoints(Math.abs(h - (layout.timer.width - 1)) / 2, Math.abs(d - w) / 2, layout.history);
                for (loop = 0; loop < count3; loop++) {
                    if (mode == 5898240) {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (layout.timer.width - 1 - h) / 2;
                        else layout.history.get(count1 + count2 + loop).x = (layout.timer.width - 1 - h) / 2 - layout.history.get(count1 + count2 + loop).x;
                        if (adj1 >= adj3) layout.history.get(count1 + count2 + loop).y = (w + d) / 2 - layout.history.get(count1 + count2 + loop).y;
                        else layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + (w + d) / 2;
                    } else {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + loop).x = (layout.timer.width - 1 + h) / 2 - layout.history.get(count1 + count2 + loop).x;
                        else layout.history.get(count1 + count2 + loop).x = layout.history.get(count1 + count2 + loop).x + (layout.timer.width - 1 + h) / 2;
                        if (adj3 >= adj1) layout.history.get(count1 + count2 + loop).y = layout.timer.height - (w + d) / 2 - layout.history.get(count1 + count2 + loop).y;
                        else layout.history.get(count1 + count2 + loop).y = layout.history.get(count1 + count2 + loop).y + layout.timer.height - (w + d) / 2;
                    }
                }

                MathUtil.arcPoints(Math.abs(h - (layout.timer.width - 1)) / 2, Math.abs(d - (layout.timer.height - 1)), layout.history);
                GeomUtil.reverse(layout.history, count1 + count2 + count3, count4);
                for (loop = 0; loop < count4; loop++) {
                    if (mode == 5898240) {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).x = (layout.timer.width - 1 - h) / 2 - layout.history.get(count1 + count2 + count3 + loop).x;
                        else layout.history.get(count1 + count2 + count3 + loop).x = layout.history.get(count1 + count2 + count3 + loop).x + (layout.timer.width - 1 - h) / 2;
                        if (adj3 <= 21600) layout.history.get(count1 + count2 + count3 + loop).y = layout.timer.height - 1 - layout.history.get(count1 + count2 + count3 + loop).y;
                        else layout.history.get(count1 + count2 + count3 + loop).y = layout.history.get(count1 + count2 + count3 + loop).y + layout.timer.height - 1;
                    } else {
                        if (adj2 <= 21600) layout.history.get(count1 + count2 + count3 + loop).x = layout.history.get(count1 + count2 + count3 + loop).x + (layout.timer.width - 1 + h) / 2;
                        else layout.history.get(count1 + count2 + count3 + loop).x = (layout.timer.width - 1 + h) / 2 - layout.history.get(count1 + count2 + count3 + loop).x;
                        if (adj3 > 21600) layout.history.get(count1 + count2 + count3 + loop).y = -layout.history.get(count1 + count2 + count3 + loop).y;
                    }
                }
                break;
        }
        // Runs for every mode after the outline is complete, so it sees the final history.
        addEndCaps(layout);
    }

    /**
     * Code 3 is computed here from bounds; every other code is passed with the same Point to
     * placeSpiralPoint. Example: bounds 120 wide and 80 high give y = 40, with x from mulDiv(120,
     * 5, 6).
     */
    void getAnchorPoint(int code, Point pt) {
        if (code == 3) {
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            pt.x = GeomUtil.mulDiv(width, 5, 6);
            pt.y = height / 2;
        } else {
            placeSpiralPoint(code, pt);
        }
    }

    /**
     * Builds two point lists: the four corners of the box from (0, 0) to (width - 1, height - 1),
     * then a two-point list whose ends come from readAngle. Items records 2 and 1 and selected
     * records 4 and 2, matching the six points added in that order.
     */
    void buildCornerPoints(LayoutCache layout) {
        layout.index = 2;
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(2);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(2);

        // Capacity is the sum of both counts, 6 here.
        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point(layout.timer.width - 1, 0));
        layout.history.add(new Point(layout.timer.width - 1, layout.timer.height - 1));
        layout.history.add(new Point(0, layout.timer.height - 1));

        // Keys 327 and 328 place point 4 with default 0. Keys 329 and 330 place point 5 with
        // defaults -1440 and 4320, each read against width - 1 or height - 1.
        layout.history.add(new Point(readAngle(327, layout.timer.width - 1, 0), readAngle(328, layout.timer.height - 1, 0)));
        layout.history.add(new Point(readAngle(329, layout.timer.width - 1, -1440), readAngle(330, layout.timer.height - 1, 4320)));

        // Keys 464 and 465 each get the segment between points 4 and 5, in opposite directions, so
        // each call handles one end. Both calls need all six points already in history.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(4).x, layout.history.get(4).y, layout.history.get(5).x, layout.history.get(5).y);
    }

    /**
     * Four fixed points for codes 0 to 3; any other code leaves pt untouched. Example: height 100
     * gives y = 50 for codes 1 and 3, with code 3 on the last column, width - 1.
     */
    void getEdgeAnchor(int code, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        switch (code) {
            case 0:
                pt.x = width / 2;
                pt.y = GeomUtil.mulDiv(height, 2, 20);
                break;
            case 1:
                pt.x = 0;
                pt.y = height / 2;
                break;
            case 2:
                pt.x = width / 2;
                pt.y = GeomUtil.mulDiv(height, 18, 20);
                break;
            case 3:
                pt.x = width - 1;
                pt.y = height / 2;
                break;
        }
    }

    /**
     * Same layout as buildCornerPoints, but the second list has three points, so selected records
     * 4 and 3 and history ends with seven points.
     */
    void buildEdgePoints(LayoutCache layout) {
        layout.index = 2;
        layout.items.ensureCapacity(layout.index);
        layout.selected.ensureCapacity(layout.index);

        layout.items.add(2);
        layout.items.add(1);
        layout.selected.add(4);
        layout.selected.add(3);

        layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

        layout.history.add(new Point(0, 0));
        layout.history.add(new Point(layout.timer.width - 1, 0));
        layout.history.add(new Point(layout.timer.width - 1, layout.timer.height - 1));
        layout.history.add(new Point(0, layout.timer.height - 1));

        layout.history.add(new Point(readAngle(327, layout.timer.width - 1, 0), readAngle(328, layout.timer.height - 1, 0)));
        layout.history.add(new Point(readAngle(329, layout.timer.width - 1, 0), readAngle(330, layout.timer.height - 1, 4320)));
        // Point 6 takes -1440 as its x default and shares point 5's height default, 4320.
        layout.history.add(new Point(readAngle(331, layout.timer.width - 1, -1440), readAngle(332, layout.timer.height - 1, 4320)));

        // Both calls start from the middle point 5, one toward point 4 and one toward point 6, so
        // each end of the three-point list gets its own key.
        addArrowHead(464, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(4).x, layout.history.get(4).y);
        addArrowHead(465, layout, layout.history.get(5).x, layout.history.get(5).y, layout.history.get(6).x, layout.history.get(6).y);
    }

    /**
     * Derives an angle from the bounds and places points with ellipsePoint; codes outside 0 to 3
     * leave pt as it was.
     */
    void getRadialAnchor(int code, Point pt) {
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        // Adding 20 before dividing by 40 rounds to nearest: width 100 gives (2200 + 20) / 40 =
        // 55, and height 100 gives 2020 / 40 = 50.
        int centX = (width * 22 + 20) / 40;
        int centY = (height * 20 + 20) / 40;

        // The arcAngle arguments use the same rounding with factors 6 and 9. The other two angles
        // are pi plus this one and two pi minus it, and each code below uses one of the three.
        double diagonal = MathUtil.arcAngle((height * 6 + 20) / 40.0, (width * 9 + 20) / 40.0);
        double anchor180 = 3.141592653589793 + diagonal;
        double orbit = 6.283185307179586 - diagonal;

        switch (code) {
            case 0:
                MathUtil.ellipsePoint(centX, centY, diagonal, pt);
                break;
            case 1: {
                MathUtil.ellipsePoint(centX, centY, anchor180, pt);
                int startX = pt.x;
                // Keeps the ellipse x and adds mulDiv(width / 2 - x, height / 2 - y, height - 1 -
                // y). This scales the gap to the centre column by how far height / 2 lies along
                // the drop from y to the bottom row, then fixes y at height / 2.
                pt.x = GeomUtil.mulDiv(width / 2 - pt.x, height / 2 - pt.y, height - 1 - pt.y) + startX;
                pt.y = height / 2;
                break;
            }
            // Bottom centre: width 100 and height 80 give (50, 79).
            case 2:
                pt.x = width / 2;
                pt.y = height - 1;
                break;
            case 3: {
                MathUtil.ellipsePoint(centX, centY, orbit, pt);
                // Unlike code 1, the ellipse point is first shifted right by mulDiv(width, 18, 40)
                // before the same adjustment.
                pt.x += GeomUtil.mulDiv(width, 18, 40);
                int startX = pt.x;
                pt.x = GeomUtil.mulDiv(width / 2 - pt.x, height / 2 - pt.y, height - 1 - pt.y) + startX;
                pt.y = height / 2;
                break;
            }
            default:
                break;
        }
    }
}
