/*
 * Turns a shape's settings into geometry in two ways: builders fill a LayoutCache with subpaths,
 * and placement methods put one connection point of the current shape into a caller's Point. The
 * builders read the target size from c.timer.valueA and c.timer.bits and optional adjust values
 * through findEntry or readAngle. Each builder appends a per-subpath code to c.items and a point
 * count to c.selected, then adds the points to c.history in the same order. locatePoint chooses a
 * placement routine by styleIndex2, and those routines measure from this.bounds. A few predicates
 * classify styleIndex2 and kind for callers.
 */
package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Builders change only the LayoutCache they are given, including its bounds; the placement methods
 * read this.bounds and write only into the Point argument.
 */
class ShapeBuilder {

    static final int[] PRESET_PATH_CODES;
    static final String[] PRESET_PATH_LABELS;
    final ToggleFlags size = new ToggleFlags();
    /**
     * Tested against 1 and 30 by isSpecialMode2 and isGradientStyle; with any other value
     * isGradientStyle returns false.
     */
    int kind = 0;
    int angle = 0;
    int count = 0;
    final SelectionPair lookup = new SelectionPair();
    final ArrayList items = new ArrayList();
    int styleIndex = 0;
    final ListState[] handles = new ListState[]{new ListState(), new ListState(), new ListState()};
    String label = null;
    String altText = null;
    final Range colors = new Range();
    int firstRow = 0;
    int level = 0;
    int count2 = 0;
    int cornerRadius = 0;
    int index = 0;
    int centered = 0;
    int gapSize = 0;
    int extendedFlag = 0;
    int offsetX = 0;
    int dragHandle = 0;
    /**
     * Placement methods use right-left as width and bottom-top as height, and give coordinates
     * relative to the rectangle's own origin, so the far edges sit at width-1 and height-1.
     */
    final Rect bounds = new Rect(0, 0, 0, 0);
    final ActiveTool frameDrawer = new ActiveTool();
    final WmfImage anchor = new WmfImage();
    int extra = 0;
    /**
     * Selects the placement routine in locatePoint and is the value tested by isShaded,
     * hasOutline, isGradientStyle and isSpecialMode2.
     */
    int styleIndex2 = 0;
    boolean active = false;
    int alignment = 0;

    /**
     * Gives the top-centre point for side 0, the left edge for 1, the bottom-centre for 2 and the
     * right edge for 3, and leaves the point as it was for any other side. For example, a bounds
     * width of 101 puts sides 0 and 2 at x=50 and side 3 at x=100.
     */
    void positionAtEdge(int side, Point point) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        // The left and right points take half of this value rather than half the height, so adjust
        // value 327 (default 14400) moves them up and down.
        int hd = readAngle(327, h - 1, 14400);
        switch (side) {
            case 0:
                point.x = w / 2;
                point.y = 0;
                return;
            case 1:
                point.x = 0;
                point.y = hd / 2;
                return;
            case 2:
                point.x = w / 2;
                point.y = h - 1;
                return;
            case 3:
                point.x = w - 1;
                point.y = hd / 2;
                return;
            default:
                return;
        }
    }

    /**
     * Builds two subpaths from one elliptical arc: a code-2 path made of the arc plus a centre
     * point, and a code-1 path made of the arc alone. The arc is sized from adjust values 322 and
     * 323 (default 21600 each) and shifted so its centre falls at the point given by adjust values
     * 329 and 330.
     */
    void buildArcShape3(LayoutCache c) {
        int ctrHorz;
        int ctrVert;
        int ctrBoundsX;
        int ctrBoundsY;
        Object[] obj = new Object[1];
        if (findEntry(322, obj)) {
            ctrHorz = ((Integer) obj[0]).intValue();
        } else {
            ctrHorz = 21600;
        }
        Object[] obj2 = new Object[1];
        if (findEntry(323, obj2)) {
            ctrVert = ((Integer) obj2[0]).intValue();
        } else {
            ctrVert = 21600;
        }
        // The ellipse is twice this extent in each direction, so the arc's own centre sits at
        // (ctrBoundsX2, ctrBoundsY2) before it is shifted.
        int ctrBoundsX2 = GeomUtils.clamp(c.timer.valueA - 1, 21600, ctrHorz);
        int ctrBoundsY2 = GeomUtils.clamp(c.timer.bits - 1, 21600, ctrVert);
        int ellipseW = 2 * ctrBoundsX2;
        int ellipseH = 2 * ctrBoundsY2;
        // Angles are stored in 16.16 fixed-point degrees
        double angDeg;
        Object[] obj3 = new Object[1];
        if (findEntry(327, obj3)) {
            angDeg = ((Integer) obj3[0]).intValue() / 65536.0;
        } else {
            angDeg = -90.0;
        }
        double startDeg;
        Object[] obj4 = new Object[1];
        if (findEntry(328, obj4)) {
            startDeg = ((Integer) obj4[0]).intValue() / 65536.0;
        } else {
            startDeg = 0.0;
        }
        // Both angles are negated before degrees are turned into radians. With the defaults, the
        // start is 0 and the end is -90 degrees, which becomes +90 degrees, that is π/2 radians.
        double rightRad = EllipseMath.rotatedCoord(-startDeg * 3.141592653589793d / 180.0d, ellipseW, ellipseH);
        double leftRad = EllipseMath.rotatedCoord(-angDeg * 3.141592653589793d / 180.0d, ellipseW, ellipseH);
        Object[] obj5 = new Object[1];
        if (findEntry(329, obj5)) {
            ctrBoundsX = ((Integer) obj5[0]).intValue();
        } else {
            // With no 329 and 330 entries the defaults 0 and 21600 are passed to GeomUtils.clamp
            // along with the full size.
            ctrBoundsX = 0;
        }
        Object[] obj6 = new Object[1];
        if (findEntry(330, obj6)) {
            ctrBoundsY = ((Integer) obj6[0]).intValue();
        } else {
            ctrBoundsY = 21600;
        }
        int ctrX = GeomUtils.clamp(c.timer.valueA - 1, ctrBoundsX, ctrHorz);
        int ctrY = GeomUtils.clamp(c.timer.bits - 1, ctrBoundsY, ctrVert);
        // The shift is the offset from the arc's centre to the requested centre. It is applied
        // only to the first nPts points, and the centre point is added afterwards already at
        // (ctrX, ctrY).
        int shiftX = -(ctrBoundsX2 - ctrX);
        int shiftY = -(ctrBoundsY2 - ctrY);
        // The first call, with a null list, only counts the points. The second call, with
        // c.history, appends them, and because the same arguments are used both times the counts
        // stored in c.selected match.
        int nPts = EllipseMath.arcPoints(ellipseW, ellipseH, rightRad, leftRad, (ArrayList) null);
        // The indices used below start at 0, so c.history is expected to be empty on entry;
        // otherwise the shift would land on earlier points.
        c.index = 2;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(2);
        c.items.add(1);
        // The first subpath has one more point than the second because it also holds the centre
        // point.
        c.selected.add(nPts + 1);
        c.selected.add(nPts);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue() + ((Integer) c.selected.get(1)).intValue());
        EllipseMath.arcPoints(ellipseW, ellipseH, rightRad, leftRad, c.history);
        for (int i = 0; i < nPts; i++) {
            ((Point) c.history.get(i)).x += shiftX;
            ((Point) c.history.get(i)).y += shiftY;
        }
        c.history.add(new Point(ctrX, ctrY));
        // The second subpath gets new Point copies of the shifted arc, so later edits to one
        // subpath do not change the other.
        for (int i2 = 0; i2 < nPts; i2++) {
            c.history.add(new Point((Point) c.history.get(i2)));
        }
    }

    // Connection point for the current shape type
    void locatePoint(int side, Point point) {
        // Any style value with no case leaves point unchanged, so the caller keeps whatever the
        // Point held before.
        switch (this.styleIndex2) {
            case 0:
                placeWavePoint(side, point);
                return;
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 21:
            case 58:
            case 59:
            case 60:
            case 64:
            case 65:
            case 71:
            case 72:
            case 76:
            case 81:
            case 82:
            case 83:
            case 92:
            case 109:
            case 110:
            case 112:
            case 113:
            case 116:
            case 117:
            case 121:
            case 126:
            case 131:
            case 134:
            case 135:
            case 176:
            case 177:
            case 183:
            case 185:
            case 186:
            case 187:
            case 202:
                placeSpiralPoint(side, point);
                return;
            case 3:
            case 23:
            case 57:
            case 96:
            case 120:
            case 123:
            case 124:
                placeCorner2(side, point);
                return;
            case 5:
                placeCornerAnchors(side, point);
                return;
            case 6:
                getGridAnchor(side, point);
                return;
            case 7:
                placeStarPoint(side, point);
                return;
            case 12:
                getBottomAnchor(side, point);
                return;
            case 13:
            case 93:
                setEdgePoint(side, point);
                return;
            case 15:
                placeEdgeAnchors(side, point);
                return;
            case 16:
                placeCorner(side, point);
                return;
            case 19:
                layoutAnchor(side, point);
                return;
            case 20:
                computeSideHandle(side, point);
                return;
            case 22:
                placeAnchor2(side, point);
                return;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                placeHandle(side, point);
                return;
            case 53:
                anchorAtEdge(side, point);
                return;
            case 54:
                setAnchorPoint(side, point);
                return;
            case 55:
                placeEdge(side, point);
                return;
            case 56:
                placeRingPoint(side, point);
                return;
            case 63:
                dragResize(side, point);
                return;
            case 66:
                placeHalfEdgeAnchors(side, point);
                return;
            case 67:
                placeCornerPoint2(side, point);
                return;
            case 68:
                getMidAnchor(side, point);
                return;
            case 69:
                placeRingAnchors(side, point);
                return;
            case 70:
                getRingAnchor(side, point);
                return;
            case 73:
                placeCenterEdge(side, point);
                return;
            case 74:
                getRadialAnchor(side, point);
                return;
            case 77:
                placeShiftedAnchors(side, point);
                return;
            case 78:
                getEdgeAnchor2(side, point);
                return;
            case 79:
                getHalfAnchor(side, point);
                return;
            case 80:
                positionAtEdge(side, point);
                return;
            case 84:
                setOctoSitePoint(side, point);
                return;
            case 85:
            case 87:
                placeSideAnchors(side, point);
                return;
            case 86:
                getCornerAnchor(side, point);
                return;
            case 88:
                getSideAnchor(side, point);
                return;
            case 89:
                computeCornerHandle(side, point);
                return;
            case 90:
                setHexSitePoint(side, point);
                return;
            case 91:
                setRectSitePoint(side, point);
                return;
            case 94:
                placeCornerPoint(side, point);
                return;
            case 95:
                setArcSitePoint(side, point);
                return;
            case 97:
                getCenterAnchor(side, point);
                return;
            case 98:
                placeDiagonalAnchors(side, point);
                return;
            case 99:
                placeRotated(side, point);
                return;
            case 101:
                getSpreadAnchor(side, point);
                return;
            case 102:
                placeBurstPoint(side, point);
                return;
            case 103:
                placeOctagonPoint(side, point);
                return;
            case 104:
                placeSlotPoint(side, point);
                return;
            case 105:
                placeHexagonPoint(side, point);
                return;
            case 107:
                placeBottomHandle(side, point);
                return;
            case 108:
                placeTopHandle(side, point);
                return;
            case 111:
                anchorPoint(side, point);
                return;
            case 114:
                placeLowerEdge(side, point);
                return;
            case 115:
                placeAnchor(side, point);
                return;
            case 118:
                getBottomHandlePosition(side, point);
                return;
            case 119:
                getRightHandlePosition(side, point);
                return;
            case 122:
                getEdgeAnchor(side, point);
                return;
            case 125:
                placeHorizontalEdge(side, point);
                return;
            case 127:
            case 128:
                placeEighths(side, point);
                return;
            case 130:
                getAnchorPoint(side, point);
                return;
            case 132:
                getTopHandlePosition(side, point);
                return;
            case 133:
                getLeftHandlePosition(side, point);
                return;
            case 182:
                placeArcAnchors(side, point);
                return;
            case 184:
                placeArrowPoint(side, point);
                return;
            case 188:
                placeCardinalPoint2(side, point);
                return;
            default:
                return;
        }
    }

    /**
     * One open subpath of two points, from the top-left corner (0,0) to (valueA-1, bits-1).
     */
    void buildLine(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(1);
        c.selected.add(2);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        c.history.add(new Point(0, 0));
        c.history.add(new Point(c.timer.valueA - 1, c.timer.bits - 1));
        // Arrow 464 gets the segment ordered so that it ends at point 0, and arrow 465 the reverse
        // so that it ends at point 1; the points are read back from c.history after they are
        // added.
        addArrowHead(464, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y);
        addArrowHead(465, c, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y);
    }

    /**
     * True only for the listed style values, whatever the value of kind.
     */
    boolean isShaded() {
        switch (this.styleIndex2) {
            case 34:
            case 35:
            case 36:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 99:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                return true;
            default:
                return false;
        }
    }

    void placeCorner2(int side, Point point) {
        // Even sides map onto the four-point scheme of placeSpiralPoint by halving, so sides 0, 2,
        // 4 and 6 become 0, 1, 2 and 3. Odd sides fall between them on the ellipse that fills the
        // bounds.
        if ((side & 1) == 0) {
            placeSpiralPoint(side / 2, point);
            return;
        }
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        switch (side) {
            case 1:
                // Sides 1 and 5 use the angle from (h, -w), and sides 7 and 3 the angle from (h,
                // w). Adding π puts a point on the opposite side of the ellipse, so 1 faces 5 and
                // 7 faces 3.
                EllipseMath.placeOnEllipse(w, h, EllipseMath.ellipseAngle(h, -w), point);
                return;
            case 2:
            case 4:
            case 6:
            default:
                return;
            case 3:
                EllipseMath.placeOnEllipse(w, h, EllipseMath.ellipseAngle(h, w) + 3.141592653589793d, point);
                return;
            case 5:
                EllipseMath.placeOnEllipse(w, h, EllipseMath.ellipseAngle(h, -w) + 3.141592653589793d, point);
                return;
            case 7:
                EllipseMath.placeOnEllipse(w, h, EllipseMath.ellipseAngle(h, w), point);
                return;
        }
    }

    /**
     * Builds a single code-3 subpath: a rounded rectangle when the corner radius rr is non-zero,
     * and otherwise a plain four-corner rectangle.
     */
    void buildCornerShape2(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(3);
        // Adjust value 327 (default 3240) is read against the smaller of the two dimensions; a
        // result of 0 takes the plain-rectangle branch below.
        int rr = readAngle(327, Math.min(c.timer.valueA, c.timer.bits), 3240);
        if (rr != 0) {
            c.selected.add(Integer.valueOf(EllipseMath.ellipsePoints(rr * 2, rr * 2, (ArrayList) null)));
            c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
            EllipseMath.ellipsePoints(rr * 2, rr * 2, c.history);
            // Move each ellipse quarter to its corner and swap the second and fourth quarters
            for (int i = 0; i < ((Integer) c.selected.get(0)).intValue() / 4; i++) {
                ((Point) c.history.get(i)).x -= rr;
                ((Point) c.history.get(i)).y += c.timer.bits - rr;
                ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 4) + i)).x += c.timer.valueA - rr;
                ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 4) + i)).y += c.timer.bits - rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 2) / 4) + i)).x += c.timer.valueA - rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 2) / 4) + i)).y -= rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i)).x -= rr;
                ((Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i)).y -= rr;
                // Each quarter of the 2rr circle is moved by its own offset: quarter 0 by (-rr,
                // bits-rr), quarter 1 by (valueA-rr, bits-rr), quarter 2 by (valueA-rr, -rr) and
                // quarter 3 by (-rr, -rr). The swap then exchanges quarters 1 and 3 entry by
                // entry. For example, with 40 points, i runs from 0 to 9 and entries 10+i and 30+i
                // trade places.
                Point pt = (Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 4) + i);
                c.history.set((((Integer) c.selected.get(0)).intValue() / 4) + i, (Point) c.history.get(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i));
                c.history.set(((((Integer) c.selected.get(0)).intValue() * 3) / 4) + i, pt);
            }
            // Moves the cache bounds by about 0.7 of rr in each direction. For rr=100 the value is
            // -(705)/10, which is -70 after integer division.
            GeomUtils.offsetRect(c.bounds, -(rr * 7 + 5) / 10, -(rr * 7 + 5) / 10);
            return;
        }
        // With no rounding the four corners are listed clockwise from top-right, and the far
        // corners sit at valueA-1 and bits-1.
        c.selected.add(4);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        c.history.add(new Point(c.timer.valueA - 1, 0));
        c.history.add(new Point(0, 0));
        c.history.add(new Point(0, c.timer.bits - 1));
        c.history.add(new Point(c.timer.valueA - 1, c.timer.bits - 1));
    }

    boolean isSpecialMode2() {
        // True for any style when kind is 1, but when kind is 30 only for style 20 or styles 32 to
        // 40.
        return this.kind == 1 || (this.kind == 30 && (this.styleIndex2 == 20 || (this.styleIndex2 >= 32 && this.styleIndex2 <= 40)));
    }

    /**
     * Places the top, bottom-centre and two side points of the style-107 shape from adjust values
     * 328 (default 5400) and 329 (default 18900).
     */
    void placeBottomHandle(int side, Point point) {
        int ctrDown;
        int margin;
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        Object[] obj = new Object[1];
        if (findEntry(328, obj)) {
            ctrDown = ((Integer) obj[0]).intValue();
        } else {
            ctrDown = 5400;
        }
        Object[] obj2 = new Object[1];
        if (findEntry(329, obj2)) {
            margin = ((Integer) obj2[0]).intValue();
        } else {
            margin = 18900;
        }
        int lowerPart = GeomUtils.clamp(h, 21600 - margin, 21600);
        int upperOffset = GeomUtils.clamp(h - 1, (ctrDown - 21600) + margin, 21600);
        // With the defaults, the value passed in is (2700*7)/16 + 16200/2, which is 1181 + 8100 =
        // 9281; sides 1 and 3 share this y.
        int centerY = GeomUtils.clamp(h - 1, ((21600 - margin) * 7) / 16 + ((21600 - ctrDown) / 2), 21600);
        switch (side) {
            case 0:
                point.x = w / 2;
                // The top point is the sum of the two scaled terms, not a fixed 0, so it moves
                // with both adjust values.
                point.y = upperOffset + lowerPart;
                return;
            case 1:
                point.x = GeomUtils.clamp(w - 1, 1, 8);
                point.y = centerY;
                return;
            case 2:
                point.x = w / 2;
                point.y = h - 1;
                return;
            case 3:
                point.x = GeomUtils.clamp(w - 1, 7, 8);
                point.y = centerY;
                return;
            default:
                return;
        }
    }

    /**
     * Builds a rectangle when the half-height ry is 0; otherwise builds a closed ellipse of height
     * 2ry whose second half is moved to the bottom, plus an open code-1 path. ry is half of adjust
     * value 327 (default 5400) read against the height.
     */
    void buildSplitRect(LayoutCache c) {
        int ry = readAngle(327, c.timer.bits, 5400) / 2;
        if (ry == 0) {
            c.index = 1;
            c.items.ensureCapacity(c.index);
            c.selected.ensureCapacity(c.index);
            c.items.add(3);
            c.selected.add(4);
            c.selected.ensureCapacity(c.index);
            c.history.add(new Point(0, 0));
            c.history.add(new Point(c.timer.valueA - 1, 0));
            c.history.add(new Point(c.timer.valueA - 1, c.timer.bits - 1));
            c.history.add(new Point(0, c.timer.bits - 1));
        } else {
            c.index = 2;
            c.items.ensureCapacity(c.index);
            c.selected.ensureCapacity(c.index);
            c.items.add(3);
            c.items.add(1);
            // The second subpath is given half the ellipse's point count. For example, 40 ellipse
            // points give 20 in the open path.
            c.selected.add(Integer.valueOf(EllipseMath.ellipsePoints(c.timer.valueA, 2 * ry, (ArrayList) null)));
            c.selected.add(Integer.valueOf(((Integer) c.selected.get(0)).intValue() / 2));
            c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue() + ((Integer) c.selected.get(1)).intValue());
            EllipseMath.ellipsePoints(c.timer.valueA, 2 * ry, c.history);
            // Before the originals are moved down by bits-2ry, each point of the second half is
            // appended as a new copy, so the open subpath keeps the unmoved positions.
            for (int i = 0; i < ((Integer) c.selected.get(0)).intValue() / 2; i++) {
                c.history.add(new Point(((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 2) + i)).x, ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 2) + i)).y));
                ((Point) c.history.get((((Integer) c.selected.get(0)).intValue() / 2) + i)).y += c.timer.bits - (2 * ry);
            }
        }
        // The cache bounds lose 2ry at the top and ry at the bottom. When ry is 0 the rectangle
        // branch runs and these lines change nothing.
        c.bounds.top += 2 * ry;
        c.bounds.bottom -= ry;
    }

    /**
     * Requires kind 30 as well as one of the listed styles; for any other kind the result is
     * false.
     */
    boolean isGradientStyle() {
        if (this.kind == 30) {
            switch (this.styleIndex2) {
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 178:
                case 179:
                case 180:
                case 181:
                    return true;
            }
        }
        return false;
    }

    /**
     * Mirrors placeBottomHandle for the style-108 shape, with adjust values 328 (default 16200)
     * and 329 (default 2700); here side 0 is fixed at the top and side 2 moves.
     */
    void placeTopHandle(int side, Point point) {
        int ctrUp;
        int margin;
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        Object[] obj = new Object[1];
        if (findEntry(328, obj)) {
            ctrUp = ((Integer) obj[0]).intValue();
        } else {
            ctrUp = 16200;
        }
        Object[] obj2 = new Object[1];
        if (findEntry(329, obj2)) {
            margin = ((Integer) obj2[0]).intValue();
        } else {
            margin = 2700;
        }
        int bottomGap = GeomUtils.clamp(h, margin, 21600);
        int bodyHeight = GeomUtils.clamp(h - 1, 21600 - ctrUp - margin, 21600);
        // With the defaults, the value passed in is 21600 - 16200/2 - 2700*7/16, which is 21600 -
        // 8100 - 1181 = 12319.
        int centerY = GeomUtils.clamp(h - 1, 21600 - ctrUp / 2 - margin * 7 / 16, 21600);
        switch (side) {
            case 0:
                point.x = w / 2;
                point.y = 0;
                return;
            case 1:
                point.x = GeomUtils.clamp(w - 1, 1, 8);
                point.y = centerY;
                return;
            case 2:
                point.x = w / 2;
                // The bottom point is raised from the last row by both bottomGap and bodyHeight.
                point.y = (h - 1) - bottomGap;
                point.y -= bodyHeight;
                return;
            case 3:
                point.x = GeomUtils.clamp(w - 1, 7, 8);
                point.y = centerY;
                return;
            default:
                return;
        }
    }

    /**
     * Builds a ring from an outer ellipse that fills the size and an inner ellipse centred in it.
     * Subpath 1 (code 2) holds both loops, and subpaths 2 and 3 (code 1) hold copies of the outer
     * and inner loop.
     */
    void buildTripleArc(LayoutCache c) {
        int inset = readAngle(327, c.timer.valueA, 5400);
        // The inner width is the full width minus twice the inset from adjust value 327 (default
        // 5400). The inner height is derived from the same value together with the height and
        // width.
        int ry = c.timer.valueA - (2 * inset);
        int ry2 = GeomUtils.clamp(c.timer.bits, ry, c.timer.valueA);
        c.index = 3;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(2);
        c.items.add(1);
        c.items.add(1);
        int oN = EllipseMath.ellipsePoints(c.timer.valueA, c.timer.bits, (ArrayList) null);
        int iN = EllipseMath.ellipsePoints(ry, ry2, (ArrayList) null);
        c.selected.add(Integer.valueOf(oN + 1 + iN + 1));
        c.selected.add(Integer.valueOf(oN + 1));
        c.selected.add(Integer.valueOf(iN + 1));
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue() + ((Integer) c.selected.get(1)).intValue() + ((Integer) c.selected.get(2)).intValue());
        EllipseMath.ellipsePoints(c.timer.valueA, c.timer.bits, c.history);
        // Each loop is closed by repeating its first point as a new Point. The inner loop's first
        // point sits at index oN+1 because the outer loop took oN points plus the closing one.
        c.history.add(new Point((Point) c.history.get(0)));
        EllipseMath.ellipsePoints(ry, ry2, c.history);
        c.history.add(new Point((Point) c.history.get(oN + 1)));
        // The loop runs over iN+1 points, so the closing copy is centred along with the rest; the
        // offset is half the difference in size on each axis.
        for (int i = 0; i < iN + 1; i++) {
            ((Point) c.history.get(oN + 1 + i)).x += (c.timer.valueA - ry) / 2;
            ((Point) c.history.get(oN + 1 + i)).y += (c.timer.bits - ry2) / 2;
        }
        // All points of the first subpath are copied in order. The first oN+1 copies form subpath
        // 2 and the remaining iN+1 form subpath 3, which matches the counts added to c.selected.
        for (int i2 = 0; i2 < oN + 1 + iN + 1; i2++) {
            c.history.add(new Point((Point) c.history.get(i2)));
        }
        // The inner loop's span in the first subpath, starting at oN+1 with iN+1 points, is passed
        // to reverseRange after the copies have been taken, so subpath 3 keeps its original order.
        GeomUtils.reverseRange(c.history, oN + 1, iN + 1);
        // Rounds by adding 0.5 and casting, and the cast truncates toward zero. For valueA=1000
        // that gives -146.4+0.5 = -145.9, which becomes -145.
        GeomUtils.offsetRect(c.bounds, (int) (((((double) c.timer.valueA) * (-0.14644660940672624d)) + 0.5d) - 0.0d), (int) (((((double) c.timer.bits) * (-0.14644660940672624d)) + 0.5d) - 0.0d));
    }

    /**
     * False only for style 0, style 20 and styles 32 to 40, and true for every other value,
     * including ones locatePoint does not handle.
     */
    boolean hasOutline() {
        switch (this.styleIndex2) {
            case 0:
            case 20:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return false;
            default:
                return true;
        }
    }

    /**
     * Every side gets x at the horizontal centre, even one outside 0 to 2, whose y is left as it
     * was. Sides 0, 1 and 2 give the top, middle and bottom.
     */
    void placeHorizontalEdge(int side, Point point) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        point.x = w / 2;
        switch (side) {
            case 0:
                point.y = 0;
                return;
            case 1:
                point.y = h / 2;
                return;
            case 2:
                point.y = h - 1;
                return;
            default:
                return;
        }
    }

    /**
     * Same layout and arrow handling as buildLine, except that the two points come from
     * fillTwoPointLine with the full size.
     */
    void buildTwoPointLine(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(1);
        c.selected.add(2);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        fillTwoPointLine(c.timer.valueA, c.timer.bits, c.history);
        addArrowHead(464, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y);
        addArrowHead(465, c, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y);
    }

    /**
     * Only side 2 is moved, to the horizontal centre with its y from the height scaled with 19 and
     * 20. Every other side is placed as for the spiral style.
     */
    void placeLowerEdge(int side, Point point) {
        if (side == 2) {
            int w = this.bounds.right - this.bounds.left;
            int h = this.bounds.bottom - this.bounds.top;
            point.x = w / 2;
            point.y = GeomUtils.clamp(h, 19, 20);
            return;
        }
        placeSpiralPoint(side, point);
    }

    /**
     * One open subpath of three points. Both arrows are oriented from the middle point: 464 toward
     * point 0 and 465 toward point 2.
     */
    void buildThreePointLine(LayoutCache c) {
        c.index = 1;
        c.items.ensureCapacity(c.index);
        c.selected.ensureCapacity(c.index);
        c.items.add(1);
        c.selected.add(3);
        c.history.ensureCapacity(((Integer) c.selected.get(0)).intValue());
        fillThreePointLine(c.timer.valueA, c.timer.bits, c.history);
        addArrowHead(464, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(0)).x, ((Point) c.history.get(0)).y);
        addArrowHead(465, c, ((Point) c.history.get(1)).x, ((Point) c.history.get(1)).y, ((Point) c.history.get(2)).x, ((Point) c.history.get(2)).y);
    }

    /**
     * The top and bottom points are centred. The left and right points sit at mid-height, with x
     * from the width scaled with 2 and 8 for side 1 and with 6 and 8 for side 3. Any other side
     * leaves the point unchanged.
     */
    void placeEighths(int side, Point point) {
        int w = this.bounds.right - this.bounds.left;
        int h = this.bounds.bottom - this.bounds.top;
        switch (side) {
            case 0:
                point.x = w / 2;
                point.y = 0;
                return;
            case 1:
                point.x = GeomUtils.clamp(w, 2, 8);
                point.y = h / 2;
                return;
            case 2:
                point.x = w / 2;
                point.y = h - 1;
                return;
            case 3:
                point.x = GeomUtils.clamp(w, 6, 8);
                point.y = h / 2;
                return;
            default:
                return;
        }
    }

}
