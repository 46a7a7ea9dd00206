/*
 * Builds the outline of a drawing object from its type and adjustment entries, then paints it and
 * its text label onto a BoardPainter. drawCell picks a geometry builder from kind, or from
 * styleIndex2 when kind is 30. Each builder fills the shared LayoutCache: cache.index holds the
 * number of sub-paths, cache.items a drawing code per sub-path, cache.selected a point count per
 * sub-path and cache.history all the points in order, and the builder may also inset cache.bounds.
 * drawCell then transforms every point, paints each sub-path with styles taken from the document's
 * colour table, and empties the lists for the next build. drawLabel separately writes label inside
 * cache.bounds according to the alignment bits.
 */
package uk.solveza.spreadce;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Holds one shape's type, adjustment entries, handles, label and styling; the layout methods
 * return nothing and write all their results into the LayoutCache they are given.
 */
class ShapeBuilder
{
    static final int[]      VALUES;
    static final String[]   NAMES;
    final ToggleFlags       size = new ToggleFlags();
    int                     kind = 0;
    int                     angle = 0;
    int                     count = 0;
    final SelectionPair     lookup = new SelectionPair();
    final ArrayList         items = new ArrayList<>();  // Tagged entries looked up by key
    int                     styleIndex = 0;
    /**
     * Exactly three handles, chosen by number in hitTest, so handle numbers outside 0 to 2 throw
     * ArrayIndexOutOfBoundsException.
     */
    final ListState[]       handles = { new ListState(), new ListState(), new ListState() };
    String                  label = null;
    String                  altText = null;
    final Range             colors = new Range();
    int                     firstRow = 0;
    int                     level = 0;
    int                     count2 = 0;
    int                     cornerRadius = 0;
    int                     index = 0;
    int                     centered = 0;
    int                     gapSize = 0;
    int                     offsetX = 0;
    int                     dragHandle = 0;
    int                     pressState = 0;
    /**
     * drawCell's parameter of the same name hides this field, so drawCell never reads it.
     */
    final Rect              bounds = new Rect(0, 0, 0, 0);
    final ActiveTool        frameDrawer = new ActiveTool();
    final WmfImage          anchor = new WmfImage();
    int                     extra = 0;  // bit 0x10 is set by setSelected2
    int                     styleIndex2 = 0;  // selects the path builder when kind is 30
    boolean                 active = false;
    int                     alignment = 0;  // bits 0x0E horizontal, bits 0x70 vertical text alignment

    /**
     * Runs one full build-and-paint pass and leaves cache.items, cache.selected and cache.history
     * empty at the end. Colour indices below 64 are read from table.columnWidths as RGB values, so
     * that array must cover every such index that getFillOpacity or getAlpha can return.
     */
    void drawCell(BoardPainter paint, LayoutCache cache, Rect bounds, DocumentEntry table)
    {
        // Simple kinds map straight to one builder; kind 30 hands the choice to styleIndex2, and
        // every other kind builds nothing here. Several numbers share a builder, for example kinds
        // 2 and 6 and styleIndex2 values 1 and 109 all use buildRectPath.
        switch(kind)
        {
        case 1:
            buildLine(cache);
            break;
        case 2:
            buildRectPath(cache);
            break;
        case 3:
            buildEllipsePath(cache);
            break;
        case 4:
            buildArcShape3(cache);
            break;
        case 6:
            buildRectPath(cache);
            break;
        case 9:
            buildDefaultPath(cache);
            break;
        case 30:
            // Values with no case, such as 14, 17, 18, 24 to 31, 75, 100, 129 and 136 to 175, fall
            // to the default branch and add no geometry.
            switch(styleIndex2)
            {
            case 0:
                buildDefaultPath(cache);
                break;
            case 1:
                buildRectPath(cache);
                break;
            case 2:
                buildRoundRectPath(cache);
                break;
            case 3:
                buildEllipsePath(cache);
                break;
            case 4:
                buildDiamondPath(cache);
                break;
            case 5:
                buildLeftArrow(cache);
                break;
            case 6:
                buildRightArrow(cache);
                break;
            case 7:
                buildCurvedArrow(cache);
                break;
            case 8:
                buildDownArrow(cache);
                break;
            case 9:
                buildHexagon2(cache);
                break;
            case 10:
                buildOctagon(cache);
                break;
            case 11:
                buildBurst(cache);
                break;
            case 12:
                buildRoundedShape(cache);
                break;
            case 13:
                buildHeptagon(cache);
                break;
            case 15:
                buildPentagon2(cache);
                break;
            case 16:
                buildFrame3(cache);
                break;
            case 19:
                buildArcShape3(cache);
                break;
            case 20:
                buildLine(cache);
                break;
            case 21:
                buildCornerShape2(cache);
                break;
            case 22:
                buildSplitRect(cache);
                break;
            case 23:
                buildTripleArc(cache);
                break;
            case 32:
                buildConnectorPath(cache);
                break;
            case 33:
                buildConnectorPath2(cache);
                break;
            case 34:
                layoutPrimary(cache);
                break;
            case 35:
                layoutSecondary(cache);
                break;
            case 36:
                addLinePathSegments(cache);
                break;
            case 37:
                flipPathPoints(cache);
                break;
            case 38:
                buildArcPath(cache);
                break;
            case 39:
                layout(cache);
                break;
            case 40:
                buildCurvePoints(cache);
                break;
            case 41:
                buildCornerPoints(cache);
                break;
            case 42:
                buildEdgePoints(cache);
                break;
            case 43:
                fillBaseLayout(cache);
                break;
            case 44:
                fillEdgeLayout(cache);
                break;
            case 45:
                fillDiagonalLayout(cache);
                break;
            case 46:
                fillCornerLayout(cache);
                break;
            case 47:
                fillHalfEdgeLayout(cache);
                break;
            case 48:
                fillShiftedLayout(cache);
                break;
            case 49:
                fillSideLayout(cache);
                break;
            case 50:
                fillRingLayout(cache);
                break;
            case 51:
                fillArcLayout(cache);
                break;
            case 52:
                buildCornerShape(cache);
                break;
            case 53:
                buildBlockPath(cache);
                break;
            case 54:
                buildTailShape(cache);
                break;
            case 55:
                buildArrowPath(cache);
                break;
            case 56:
                buildCornerPath(cache);
                break;
            case 57:
                buildStarPath(cache);
                break;
            case 58:
                buildRingPath(cache);
                break;
            case 59:
                buildWavePath(cache);
                break;
            case 60:
                buildSpiralPath(cache);
                break;
            case 61:
                buildCalloutPath(cache);
                break;
            case 62:
                buildCalloutShape(cache);
                break;
            case 63:
                buildArrowShape2(cache);
                break;
            case 64:
                buildWaveShape(cache);
                break;
            case 65:
                buildTabShape(cache);
                break;
            case 66:
                buildNotchShape(cache);
                break;
            case 67:
                buildBevelShape(cache);
                break;
            case 68:
                buildRibbonShape(cache);
                break;
            case 69:
                buildBracketShape(cache);
                break;
            case 70:
                buildStarShape(cache);
                break;
            case 71:
                buildCloudShape(cache);
                break;
            case 72:
                buildCloudShape2(cache);
                break;
            case 73:
                buildSmallShape(cache);
                break;
            case 74:
                buildArcShape2(cache);
                break;
            case 76:
                buildFrameShape(cache);
                break;
            case 77:
                buildBottomRightTab(cache);
                break;
            case 78:
                buildBottomLeftTab(cache);
                break;
            case 79:
                buildTopTab(cache);
                break;
            case 80:
                buildTopRightTab(cache);
                break;
            case 81:
                buildSideWave(cache);
                break;
            case 82:
                buildTopWave(cache);
                break;
            case 83:
                buildBeveledFrame(cache);
                break;
            case 84:
                buildSquareFrame(cache);
                break;
            case 85:
                buildLeftFlap(cache);
                break;
            case 86:
                buildRightFlap(cache);
                break;
            case 87:
                buildLeftArch(cache);
                break;
            case 88:
                buildRoundedShape2(cache);
                break;
            case 89:
                layoutCornerShape(cache);
                break;
            case 90:
                layoutNotchShape(cache);
                break;
            case 91:
                layoutBandShape(cache);
                break;
            case 92:
                buildRadialShape(cache);
                break;
            case 93:
                buildFramedShape(cache);
                break;
            case 94:
                buildArrowShape(cache);
                break;
            case 95:
                buildArcShape(cache);
                break;
            case 96:
                buildCompositeShape(cache);
                break;
            case 97:
                buildSplitShape(cache);
                break;
            case 98:
                buildCornerFrame(cache);
                break;
            case 99:
                buildArcFrame(cache);
                break;
            case 101:
                buildWingFrame(cache);
                break;
            case 102:
                fillHalfEdgeLayout2(cache);
                break;
            case 103:
                fillPathFlipY(cache);
                break;
            case 104:
                fillPathFlipX(cache);
                break;
            case 105:
                fillPathFlipXY(cache);
                break;
            case 106:
                buildDialPath(cache);
                break;
            case 107:
                buildCurvedRibbonLeft(cache);
                break;
            case 108:
                buildCurvedRibbonRight(cache);
                break;
            case 109:
                buildRectPath(cache);
                break;
            case 110:
                buildDiamondPath(cache);
                break;
            case 111:
                buildTrapezoid(cache);
                break;
            case 112:
                buildDoubleNotch(cache);
                break;
            case 113:
                buildCornerCut(cache);
                break;
            case 114:
                buildWedge(cache);
                break;
            case 115:
                buildLobedShape(cache);
                break;
            case 116:
                buildArcPair(cache);
                break;
            case 117:
                buildHexagon(cache);
                break;
            case 118:
                buildTab(cache);
                break;
            case 119:
                buildTrapezoid2(cache);
                break;
            case 120:
                buildEllipsePath(cache);
                break;
            case 121:
                buildPentagon(cache);
                break;
            case 122:
                buildWave2(cache);
                break;
            case 123:
                buildEllipsePath2(cache);
                break;
            case 124:
                buildCross(cache);
                break;
            case 125:
                buildFrame(cache);
                break;
            case 126:
                buildGlyphPath(cache);
                break;
            case 127:
                buildTriangle(cache);
                break;
            case 128:
                buildTrapezoid3(cache);
                break;
            case 130:
                buildBurst2(cache);
                break;
            case 131:
                buildPie(cache);
                break;
            case 132:
                buildFoldedCorner(cache);
                break;
            case 133:
                buildBevel(cache);
                break;
            case 134:
                buildLeftBracket(cache);
                break;
            case 135:
                buildRightBracket(cache);
                break;
            case 176:
                buildCorner(cache);
                break;
            case 177:
                buildHomePlate(cache);
                break;
            case 178:
                buildCallout1(cache);
                break;
            case 179:
                buildCallout2(cache);
                break;
            case 180:
                buildCallout3(cache);
                break;
            case 181:
                buildCallout4(cache);
                break;
            case 182:
                buildFrame2(cache);
                break;
            case 183:
                buildWreath(cache);
                break;
            case 184:
                buildTwinArcs(cache);
                break;
            case 185:
                buildMirrored(cache);
                break;
            case 186:
                buildGear(cache);
                break;
            case 187:
                buildArc(cache);
                break;
            case 188:
                buildWave(cache);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // Adds up the per-sub-path point counts to get the size of cache.history. For example,
        // counts of 4 and 12 give a total of 16.
        int total = 0;
        for(int base = 0; base < cache.index; base++)
        {
            total += ((Integer) cache.selected.get(base)).intValue();
        }
        // bounds here is the method parameter, not the field, and every built point is passed
        // through this call before anything is drawn.
        mirrorAndShift(bounds, cache.history, total);  // do all translation and scaling
        FillStyle midFill = null;
        FillStyle lightFill = null;
        FillStyle filled = null;
        // This result decides whether outlines are drawn at all. Sub-path codes 1 and 4 draw
        // nothing when it is false.
        boolean symmetric = isMirrored();
        StrokeStyle edged;
        FillStyle colour;
        if(symmetric)
        {
            // Any index of 64 or more skips the table and uses 0, which becomes opaque black once
            // 0xff000000 is ORed in. The same colour is used for both the stroke and the code 4
            // fill.
            int h = getFillOpacity();
            int rgb;
            if(h >= 64)
            {
                rgb = 0;
            }
            else
            {
                rgb = table.columnWidths[h];
            }
            edged = new StrokeStyle(0xff000000 | rgb);
            colour = new FillStyle(rgb | 0xff000000);
        }
        else
        {
            colour = null;
            edged = null;
        }
        // This result decides whether fills are drawn. When it is false, midFill, lightFill and
        // filled stay null and are never passed to swapFill.
        boolean colored = isSymmetric();
        if(colored)
        {
            int h = getAlpha();
            int rgb;
            if(h >= 64)
            {
                // 16777215 is 0xFFFFFF, so indices of 64 or more give an opaque white fill.
                rgb = 16777215;
            }
            else
            {
                rgb = table.columnWidths[h];
            }
            filled = new FillStyle(0xff000000 | rgb);
            // lighter shades of the fill colour
            int mid = Color.argb(255, Evaluator.scale(Color.red(rgb), 142, 255), Evaluator.scale(Color.green(rgb), 142, 255),
                    Evaluator.scale(Color.blue(rgb), 142, 255));
            midFill = new FillStyle(mid);
            int light = Color.argb(255, Evaluator.scale(Color.red(rgb), 200, 255), Evaluator.scale(Color.green(rgb), 200, 255),
                    Evaluator.scale(Color.blue(rgb), 200, 255));
            lightFill = new FillStyle(light);
        }
        // Running offset into cache.history. Sub-path base covers the points from index up to
        // index plus its count, so with counts 4 and 12 the second sub-path starts at point 4.
        // This local hides the field of the same name.
        int index = 0;
        for(int base = 0; base < cache.index; base++)
        {
            // Each sub-path's drawing code is unboxed from cache.items; codes other than 1 to 6
            // draw nothing but still use up their points.
            switch((Integer) cache.items.get(base))
            {
            case 1:
                if(symmetric)  // polyline
                {
                    StrokeStyle oldLine = paint.swapStroke(edged);
                    float h = paint.paint.getStrokeWidth();
                    // In Android Paint a stroke width of 0 draws a one-pixel hairline; the
                    // previous width is put back right after, so later drawing on the same paint
                    // keeps its width.
                    paint.paint.setStrokeWidth(0.0F);
                    paint.drawPolylineList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.paint.setStrokeWidth(h);
                    paint.swapStroke(oldLine);
                }
                break;
            case 2:
                if(colored)  // filled polygon without outline
                {
                    // Swapping in NO_STROKE stops the polygon from getting an outline, and both
                    // earlier styles are restored from the values the swaps returned.
                    StrokeStyle oldLine = paint.swapStroke(Global.NO_STROKE);
                    FillStyle oldFill = paint.swapFill(filled);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                }
                break;
            case 3:
            case 5:
            case 6:
                if(symmetric)  // shaded polygon with outline
                {
                    StrokeStyle oldLine = paint.swapStroke(edged);
                    // Code 3 uses the base fill, code 5 the mid shade and code 6 the light shade.
                    // With fills off, NO_FILL gives an outline-only polygon.
                    FillStyle oldFill = colored
                            ? paint.swapFill(((Integer) cache.items.get(base)).intValue() == 3 ? filled
                            : ((Integer) cache.items.get(base)).intValue() == 5 ? midFill : lightFill) : paint.swapFill(Global.NO_FILL);
                    float h = paint.paint.getStrokeWidth();
                    paint.paint.setStrokeWidth(0.0F);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.paint.setStrokeWidth(h);
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                    // Without this break an outlined polygon would also be drawn a second time by
                    // the no-outline branch below.
                    break;
                }
                // Reached only when outlines are off, so these codes are then drawn as bare shaded
                // fills.
                if(colored)  // shaded polygon without outline
                {
                    StrokeStyle oldLine = paint.swapStroke(Global.NO_STROKE);
                    FillStyle oldFill = paint.swapFill(((Integer) cache.items.get(base)).intValue() == 3 ? filled
                            : ((Integer) cache.items.get(base)).intValue() == 5 ? midFill : lightFill);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                }
                break;
            case 4:
                if(symmetric)  // polygon filled with the line colour
                {
                    StrokeStyle oldLine = paint.swapStroke(edged);
                    // colour holds the same RGB as edged, so the polygon's inside matches its
                    // outline.
                    FillStyle oldFill = paint.swapFill(colour);
                    float h = paint.paint.getStrokeWidth();
                    paint.paint.setStrokeWidth(0.0F);
                    paint.drawPolygonList(cache.history, index, ((Integer) cache.selected.get(base)).intValue());
                    paint.paint.setStrokeWidth(h);
                    paint.swapFill(oldFill);
                    paint.swapStroke(oldLine);
                }
                break;
            default:
                break;
            }
            // Advances even when nothing was drawn, so the next sub-path still starts at its own
            // first point.
            index += ((Integer) cache.selected.get(base)).intValue();
        }
        // Emptying the lists lets the next builder append from position 0, which layoutBandShape
        // relies on. cache.index is not reset here; each builder sets it itself.
        cache.selected.clear();
        cache.items.clear();
        cache.history.clear();
    }

    /**
     * Draws label, if it is not empty, in the colour chosen by the font style at styleIndex,
     * inside a rectangle taken from cache.bounds, and then restores the painter's previous colour.
     */
    void drawLabel(BoardPainter painter, LayoutCache cache, DocumentEntry document)
    {
        // The starting value of 2 survives only when the vertical bits equal 0x30; every other
        // vertical value assigns ny below.
        int ny = 2;
        if(label != null && label.length() > 0)
        {
            // The font style's underlineBits field is used here as an index into the document's
            // colour table.
            int colorIndex = ((FontStyle) document.formatsCache.get(styleIndex)).underlineBits;
            // Index 32767 skips the table and uses 0, which gives opaque black. The returned
            // previous colour is kept so it can be restored after drawing.
            int originalColor = painter.swapPaintColor((colorIndex == 32767 ? 0 : document.columnWidths[colorIndex]) | 0xff000000);
            Rect r2 = new Rect();
            // The text box is inset by 1 on the left and top and by 3 on the right, while the
            // bottom edge is left unchanged.
            r2.left   = cache.bounds.left + 1;
            r2.top    = cache.bounds.top + 1;
            r2.right  = cache.bounds.right - 3;
            r2.bottom = cache.bounds.bottom;
            int horizontalAlignment;
            // Horizontal bits 2, 4, 6 and 8 become alignments 1, 2, 3 and 5, and anything else
            // becomes 0. For example, alignment 0x24 masks to 4 and gives 2.
            switch(alignment & 0xe)
            {
            case 2:
                horizontalAlignment = 1;
                break;
            case 4:
                horizontalAlignment = 2;
                break;
            case 6:
                horizontalAlignment = 3;
                break;
            case 8:
                horizontalAlignment = 5;
                break;
            default:
                horizontalAlignment = 0;
                break;
            }
            // Vertical values 0x10, 0x20 and 0x40 give 0, 1 and 3, 0x30 keeps 2, and anything else
            // gives 0. For example, 0x24 masks to 0x20 and gives ny 1.
            switch(alignment & 0x70)
            {
            case 16:
                ny = 0;
                break;
            case 32:
                ny = 1;
                break;
            case 48:
                break;
            case 64:
                ny = 3;
                break;
            default:
                ny = 0;
                break;
            }
            painter.drawTextInRect(label, r2, cache.bounds, horizontalAlignment, ny);
            painter.swapPaintColor(originalColor);
        }
    }

    /**
     * Sets or clears only bit 0x10 of extra and leaves its other bits as they were.
     */
    void setSelected2(boolean b)
    {
        if(!b)
        {
            extra &= ~0x10;
        }
        else
        {
            extra |= 0x10;
        }
    }

    /**
     * Returns the width and height of label's text bounds through the first element of each array,
     * so both arrays need at least one element.
     */
    void getTextSize(int[] w, int[] h)
    {
        Rect box = new Rect();
        Evaluator.getTextBounds(box, label);
        w[0] = box.right - box.left;
        h[0] = box.bottom - box.top;
    }

    /**
     * p[0] is the point count and the points follow from p[3] as x,y pairs, so point base sits at
     * p[base*2+3] and p[base*2+4]. The first point seeds both maxima, so p must reach index 4 even
     * when p[0] is 0 or 1.
     */
    void storeMaxima(short[] p)
    {
        short xM = p[3];
        short yM = p[4];
        // Example: p = {2, a, b, 10, 5, 30, 2} checks point 1 = (30, 2), which gives xM 30 and yM
        // 5.
        for(int base = 1; base < p[0]; base++)
        {
            if(p[base * 2 + 3 + 0] > xM)
            {
                xM = p[base * 2 + 3 + 0];
            }
            if(p[base * 2 + 3 + 1] > yM)
            {
                yM = p[base * 2 + 3 + 1];
            }
        }
        // The maxima are stored separately, so the largest x and the largest y can come from
        // different points.
        setAttribute(322, Integer.valueOf(xM));
        setAttribute(323, Integer.valueOf(yM));
    }

    /**
     * True only for the listed kinds; kind 30 is the one whose geometry depends on styleIndex2 in
     * drawCell.
     */
    boolean isDrawable()
    {
        boolean drawable;
        switch(kind)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 9:
        case 11:
        case 12:
        case 14:
        case 30:
            drawable = true;
            break;
        default:
            drawable = false;
            break;
        }
        return drawable;
    }

    /**
     * Removes the first entry whose full key equals id and reports whether one was found. It
     * returns right after the removal, so the shifted list is never indexed again.
     */
    boolean removeEntry(int id)
    {
        final int localItemCount = items.size();
        boolean removed;
        for(int localIndex = 0; localIndex < localItemCount; localIndex++)
        {
            // This matches the whole key, unlike findEntry, which compares only the low 12 bits. A
            // key of 0x1147 is found by findEntry(327) but is not removed by removeEntry(327).
            if(((Tagged) items.get(localIndex)).key == id)
            {
                items.remove(localIndex);
                removed = true;
                return removed;
            }
        }
        removed = false;
        return removed;
    }

    /**
     * Delegates to Evaluator.hitTestHandle with the selected handle and zero for its two trailing
     * arguments.
     */
    boolean hitTest(int xP, int yP, int handle, Box4 box, Position vector)
    {
        return Evaluator.hitTestHandle(xP, yP, handles[handle], box, vector, 0, 0);
    }

    /**
     * Returns the value of the first entry whose key matches id in its low 12 bits through p[0]. p
     * needs at least one element and is set to null when nothing matches.
     */
    boolean findEntry(int id, Object[] p)
    {
        final int localItemCount = items.size();
        boolean found;
        for(int localIndex = 0; localIndex < localItemCount; localIndex++)
        {
            final Tagged localTagged = (Tagged) items.get(localIndex);
            // Masking with 0xfff ignores any higher key bits, so entries that differ only above
            // bit 11 count as the same id, and the first one in list order wins.
            if((localTagged.key & 0xfff) == id)
            {
                p[0] = localTagged.value;
                found = true;
                return found;
            }
        }
        p[0] = null;
        found = false;
        return found;
    }

    /**
     * Builds one 12-point polygon with drawing code 3 from entries 327 to 329, falling back to
     * built-in values for any that are missing, and then insets cache.bounds.
     */
    void layoutCornerShape(LayoutCache cache)
    {
        Object[] val0 = new Object[1];
        int adjust1;
        if(findEntry(327, val0))
        {
            // The entry value is unboxed as an Integer, so a stored value of any other type throws
            // ClassCastException here.
            adjust1 = (Integer) val0[0];
        }
        else
        {
            adjust1 = 9257;
        }
        Object[] val1 = new Object[1];
        int adjust2;
        if(findEntry(328, val1))
        {
            adjust2 = (Integer) val1[0];
        }
        else
        {
            adjust2 = 18514;
        }
        Object[] val2 = new Object[1];
        int adjust3;
        if(findEntry(329, val2))
        {
            adjust3 = (Integer) val2[0];
        }
        else
        {
            adjust3 = 6171;
        }
        // Using size minus 1 puts the far edge on the last pixel column and row instead of one
        // past it.
        int w = cache.timer.width - 1;
        int h = cache.timer.height - 1;
        // adjust values are in 1/21600 of the shape size
        int x0 = Evaluator.scale(adjust1, w, 21600);
        int y0 = Evaluator.scale(adjust1, h, 21600);
        int x1 = Evaluator.scale(adjust2, w, 21600);
        int y1 = Evaluator.scale(adjust2, h, 21600);
        int x2 = Evaluator.scale(adjust3, w, 21600);
        int y2 = Evaluator.scale(adjust3, h, 21600);
        // These four steps record one sub-path: code 3, so drawCell fills it with the base fill
        // colour, and a count of 12 that must equal the number of points added below.
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(12));
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // The first point sits on the top edge halfway between x0 and the right edge, and the
        // seventh sits on the left edge halfway between y0 and the bottom.
        cache.history.add(new Point((w + x0) / 2, 0));
        cache.history.add(new Point(w, y2));
        cache.history.add(new Point(x1, y2));
        cache.history.add(new Point(x1, y1));
        cache.history.add(new Point(x2, y1));
        cache.history.add(new Point(x2, h));
        cache.history.add(new Point(0, (h + y0) / 2));
        cache.history.add(new Point(x2, y0));
        cache.history.add(new Point(x2, h + y0 - y1));
        cache.history.add(new Point(w + x0 - x1, h + y0 - y1));
        cache.history.add(new Point(w + x0 - x1, y2));
        cache.history.add(new Point(x0, y2));
        cache.bounds.left   += Evaluator.scale((cache.timer.height + y0) / 2 - y1, x2, y0 - (h + y0) / 2);
        // The top moves down by y0 plus the distance from y1 to the bottom, while the right and
        // bottom edges move in to x1 and y1.
        cache.bounds.top    += y0 + h - y1;
        cache.bounds.right  -= w - x1;
        cache.bounds.bottom -= h - y1;
    }

    /**
     * Builds one 9-point polygon with code 3 from entries 327 to 329, using built-in fallbacks
     * when they are missing, and insets only the top and right of cache.bounds.
     */
    void layoutNotchShape(LayoutCache cache)
    {
        Object[] val0 = new Object[1];
        int adjust1;
        if(findEntry(327, val0))
        {
            adjust1 = (Integer) val0[0];
        }
        else
        {
            adjust1 = 9257;
        }
        Object[] val1 = new Object[1];
        int adjust2;
        if(findEntry(328, val1))
        {
            adjust2 = (Integer) val1[0];
        }
        else
        {
            adjust2 = 18514;
        }
        Object[] val2 = new Object[1];
        // Same lookup as the two above, written as a single expression; the fallback for entry 329
        // is 7200.
        int adjust3 = findEntry(329, val2) ? ((Integer) val2[0]).intValue() : 7200;
        int w = cache.timer.width - 1;
        int h = cache.timer.height - 1;
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        cache.selected.add(Integer.valueOf(9));
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        int x0 = Evaluator.scale(w, adjust1, 21600);
        // Averaging adjust1 with 21600 gives an x halfway between x0 and the right edge, which
        // becomes the first point on the top edge.
        int x1 = Evaluator.scale(w, (adjust1 + 21600) / 2, 21600);
        int x2 = Evaluator.scale(adjust2, w, 21600);
        int y0 = Evaluator.scale(adjust3, h, 21600);
        int x3 = Evaluator.scale(w, adjust1 + 21600 - adjust2, 21600);
        int y1 = Evaluator.scale(h, adjust1 + (21600 - adjust2) * 2, 21600);
        cache.history.add(new Point(x1, 0));
        cache.history.add(new Point(w, y0));
        cache.history.add(new Point(x2, y0));
        cache.history.add(new Point(x2, h));
        cache.history.add(new Point(0, h));
        cache.history.add(new Point(0, y1));
        cache.history.add(new Point(x3, y1));
        cache.history.add(new Point(x3, y0));
        cache.history.add(new Point(x0, y0));
        // Moves the top down by about two thirds of the height, rounded: for a height of 60, (240
        // + 3) / 6 = 40.
        cache.bounds.top    += (cache.timer.height * 4 + 3) / 6;
        // Moves the right edge in by about a seventh of the width: for a width of 100, (200 + 7) /
        // 14 = 14.
        cache.bounds.right  -= (cache.timer.width * 2 + 7) / 14;
    }

    /**
     * Builds one polygon with code 3 from two generated arcs and seven fixed points, then insets
     * all four sides of cache.bounds.
     */
    void layoutBandShape(LayoutCache cache)
    {
        // readAngle is given ids 327 and 328, the same ids the other layouts read through
        // findEntry, together with an extent and a fallback value.
        int x0 = readAngle(327, cache.timer.width - 1, 15120);
        int y0 = readAngle(328, cache.timer.height - 1, 2700);
        // About eight fourteenths of the width: for a width of 100, (800 + 7) / 14 = 57.
        int x1 = (cache.timer.width * 8 + 7) / 14;
        int y1 = Evaluator.scale(cache.timer.height, 12158, 21600) - y0;
        int x2 = Evaluator.scale(x1, y0, Evaluator.scale(cache.timer.height - 1, 6079, 21600));
        // passing no list only counts the arc points
        int arcCount = MathUtil.addArcPoints(x2, y0, (ArrayList) null);
        int arcCount2 = MathUtil.addArcPoints(x1, y1, (ArrayList) null);
        cache.index = 1;
        cache.items.ensureCapacity(cache.index);
        cache.selected.ensureCapacity(cache.index);
        cache.items.add(Integer.valueOf(3));
        // The declared count must match the points appended below: arcCount2 arc points, five
        // fixed points, arcCount arc points and two closing points.
        cache.selected.add(Integer.valueOf(arcCount2 + 5 + arcCount + 2));
        cache.history.ensureCapacity((Integer) cache.selected.get(0));
        // The first arc is written at the start of cache.history, so the loop below assumes the
        // list was empty before this call, as drawCell leaves it.
        MathUtil.addArcPoints(x1, y1, cache.history);
        // Each arc point is changed in place to (x1 - x, y0 + y1 - y), which turns the arc around
        // both axes inside the x1 by y0 + y1 box.
        for(int base = 0; base < arcCount2; base++)
        {
            ((Point) cache.history.get(base)).x = x1 - ((Point) cache.history.get(base)).x;
            ((Point) cache.history.get(base)).y = y0 + y1 - ((Point) cache.history.get(base)).y;
        }
        // Five fixed points run from the first arc's end up to the top at x0, out to the right
        // edge and back down the x0 line.
        cache.history.add(new Point(x0, y0));
        cache.history.add(new Point(x0, 0));
        cache.history.add(new Point(cache.timer.width - 1, Evaluator.scale(cache.timer.height, 6079, 21600)));
        cache.history.add(new Point(x0, Evaluator.scale(cache.timer.height, 6079, 21600) * 2));
        cache.history.add(new Point(x0, Evaluator.scale(cache.timer.height, 6079, 21600) * 2 - y0));
        // The second arc is appended after the five fixed points; reverseRange is then applied to
        // exactly those arcCount points before they get the same in-place point reflection as the
        // first arc.
        MathUtil.addArcPoints(x2, y0, cache.history);
        Evaluator.reverseRange(cache.history, arcCount2 + 5, arcCount);
        for(int base = 0; base < arcCount; base++)
        {
            ((Point) cache.history.get(arcCount2 + 5 + base)).x = x1 - ((Point) cache.history.get(arcCount2 + 5 + base)).x;
            ((Point) cache.history.get(arcCount2 + 5 + base)).y = y0 + y1 - ((Point) cache.history.get(arcCount2 + 5 + base)).y;
        }
        // The last two points run along the bottom row to the left edge, and the polygon is closed
        // back to the first arc point.
        cache.history.add(new Point(x1 - x2, cache.timer.height - 1));
        cache.history.add(new Point(0, cache.timer.height - 1));
        // Example for a 100 by 92 shape: left moves in by 50, top by (552 + 23) / 46 = 12, right
        // by (300 + 10) / 20 = 15 and bottom by (2392 + 23) / 46 = 52.
        cache.bounds.left   += cache.timer.width / 2;
        cache.bounds.top    += (cache.timer.height * 6 + 23) / 46;
        cache.bounds.right  -= (cache.timer.width * 3 + 10) / 20;
        cache.bounds.bottom -= (cache.timer.height * 26 + 23) / 46;
    }
}
