/*
 * Builds outline point lists for several shape kinds into a LayoutCache, draws a labelled cell
 * control, and snaps a dragged corner to a drop target. Each build method appends without
 * clearing: segment type codes go to items, per-segment point counts go to selected, points go to
 * history, and index is set to the segment count. Several builders then adjust the cache bounds,
 * which act as the text area. Shape parameters come from findEntry and readAngle keyed by numeric
 * property ids, and point coordinates are scaled to the cache's timer width and height minus one.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class CellFormat2
{
    /**
     * Flag set: computeAttachPoint reads bit 0x80 to flip the anchor side and uses valueA as the
     * owner id it matches against range entries.
     */
    final ToggleFlags size=new ToggleFlags();
    int kind=0;
    int angle=0;
    int count=0;
    final SelectionPair lookup=new SelectionPair();
    int styleIndex=0;
    String label=null;
    /**
     * Any nonzero value makes drawLabel draw the highlight pressed and shift the text by one
     * pixel.
     */
    int pressState=0;
    /**
     * computeAttachPoint takes the dragged corner from these edges and measures snap offsets
     * against them.
     */
    final Rect bounds=new Rect(0,0, 0,0);
    final WmfImage anchor=new WmfImage();
    int extra=0;
    /**
     * Bit field: drawLabel decodes bits under mask 0xe as horizontal and under mask 0x70 as
     * vertical alignment.
     */
    int alignment=0;

    /**
     * Makes two segments with the same point count, types 2 then 1. The second segment is a copy
     * of the first, made by the last loop. Point counting and point emitting are separate passes
     * over the same data, so any change to one switch must also go into the other.
     */
    void buildGlyphPath(final LayoutCache shapeBuffer)
    {
        short[] polyData=null;
        int inc=0;

        // findEntry fills slot 0 of the array and returns true when the property is present. The
        // mode defaults to 1 when it is missing.
        Object[] formulaObject=new Object[1];
        int ellipseFactor=1;
        if (findEntry(324, formulaObject))
            ellipseFactor=(Integer)formulaObject[0];

        // limitA and limitB are the divisors mulDiv uses to scale raw x and y values to width-1
        // and height-1.
        Object[] limitObject=new Object[1];
        int limitA=0;
        if (findEntry(322, limitObject))
            limitA=(Integer)limitObject[0];

        Object[] limitBObject=new Object[1];
        int limitB=0;
        if (findEntry(323, limitBObject))
            limitB=(Integer)limitBObject[0];

        // countData[0] is the vertex count, and the raw x,y pairs start at index 3.
        Object[] countObject=new Object[1];
        short[] countData=null;
        if (findEntry(325, countObject))
            countData=(short[])countObject[0];

        // First pass only counts points. Mode 0 is an open polyline and mode 1 adds a closing
        // point, so 3 vertices give inc 3 or 4. Modes 2 and 3 give no points. Mode 4 follows a
        // segment-code stream.
        switch (ellipseFactor)
        {
        case 0:
            inc=countData[0];
            break;
        case 1:
            inc=countData[0]+1;
            break;
        case 2:
            inc=0;
            break;
        case 3:
            inc=0;
            break;
        case 4:
            {
                Object[] polyObject=new Object[1];
                findEntry(326, polyObject);
                polyData=(short[])polyObject[0];
                int polyCount=0;
                // The start point counts as the first point. Code 1 adds one line point, and code
                // 3 adds every vertex still unused.
                inc=1;
                // the segment stream starts at index 5 and ends with -32768
                for (int polyIndex=5;polyData[polyIndex]!=-32768;polyIndex++)
                {
                    switch (polyData[polyIndex])
                    {
                    case 1:
                        inc++;
                        polyCount++;
                        break;
                    case 3:
                        inc+=countData[0]-polyCount-1;
                        polyCount+=countData[0]-polyCount-1;
                        break;
                    // A cubic curve uses the current point plus three more. flattenBezier with a
                    // null list only returns the flattened length, and 1 is taken off because the
                    // start point is already counted.
                    case 8193:
                        {
                            Point[] curveControls=new Point[4];
                            Evaluator.allocatePoints(curveControls);
                            curveControls[0].x=Evaluator.mulDiv(countData[polyCount*2+3+0], shapeBuffer.timer.width-1, limitA);
                            curveControls[0].y=Evaluator.mulDiv(countData[polyCount*2+3+1], shapeBuffer.timer.height-1, limitB);
                            curveControls[1].x=Evaluator.mulDiv(countData[polyCount*2+3+2], shapeBuffer.timer.width-1, limitA);
                            curveControls[1].y=Evaluator.mulDiv(countData[polyCount*2+3+3], shapeBuffer.timer.height-1, limitB);
                            curveControls[2].x=Evaluator.mulDiv(countData[polyCount*2+3+4], shapeBuffer.timer.width-1, limitA);
                            curveControls[2].y=Evaluator.mulDiv(countData[polyCount*2+3+5], shapeBuffer.timer.height-1, limitB);
                            curveControls[3].x=Evaluator.mulDiv(countData[polyCount*2+3+6], shapeBuffer.timer.width-1, limitA);
                            curveControls[3].y=Evaluator.mulDiv(countData[polyCount*2+3+7], shapeBuffer.timer.height-1, limitB);
                            inc+=Evaluator.flattenBezier(curveControls,0, (Point[])null)-1;
                            polyCount+=3;
                        }
                        break;
                    }
                }
            }
            break;
        }

        // Both segments get inc points, so history needs room for twice that.
        shapeBuffer.index=2;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(2);
        shapeBuffer.items.add(1);
        shapeBuffer.selected.add(inc);
        shapeBuffer.selected.add(inc);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0)+shapeBuffer.selected.get(1));
        switch (ellipseFactor)
        {
        // inc equals countData[0] here, so every vertex is scaled once.
        case 0:
            for (int i=0;i<inc;i++)
            {
                shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[i*2+3+0], shapeBuffer.timer.width-1, limitA), Evaluator.mulDiv(countData[i*2+3+1], shapeBuffer.timer.height-1, limitB)));
            }
            break;
        case 1:
            {
                // Scales inc-1 vertices, then repeats the first point so the outline closes. With
                // 3 vertices the points are p0, p1, p2, p0.
                for (int i=0;i<inc-1;i++)
                {
                    shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[i*2+3+0], shapeBuffer.timer.width-1, limitA), Evaluator.mulDiv(countData[i*2+3+1], shapeBuffer.timer.height-1, limitB)));
                }
                shapeBuffer.history.add(new Point(shapeBuffer.history.get(0)));
            }
            break;
        case 4:
            {
                int polyCount=0;
                int polyIndex=1;
                // The stream pass starts by emitting the point at pair index 0, which matches inc
                // starting at 1 in the counting pass.
                shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[3], shapeBuffer.timer.width-1, limitA), Evaluator.mulDiv(countData[4], shapeBuffer.timer.height-1, limitB)));
                for (int streamIndex=5;polyData[streamIndex]!=-32768;streamIndex++)
                {
                    switch (polyData[streamIndex])
                    {
                    case 1:
                        // The next point is pair polyCount+1, at offset 3+polyCount*2+2, because
                        // polyCount indexes the current point and not the next one.
                        shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[3+polyCount*2+2], shapeBuffer.timer.width-1, limitA), Evaluator.mulDiv(countData[3+polyCount*2+3], shapeBuffer.timer.height-1, limitB)));
                        polyIndex++;
                        polyCount++;
                        break;
                    case 3:
                        {
                            // Emits the remaining countData[0]-1-polyCount vertices in order,
                            // which matches what the counting pass added.
                            for (int countA=0;countA<countData[0]-1-polyCount;countA++)
                            {
                                shapeBuffer.history.add(new Point(Evaluator.mulDiv(countData[3+(polyCount+countA)*2+2], shapeBuffer.timer.width-1, limitA), Evaluator.mulDiv(countData[3+(polyCount+countA)*2+3], shapeBuffer.timer.height-1, limitB)));
                            }
                        }
                        polyIndex+=countData[0]-polyCount-1;
                        polyCount+=countData[0]-polyCount-1;
                        break;
                    case 8193:
                        {
                            Point[] curveControls=new Point[4];
                            Evaluator.allocatePoints(curveControls);
                            curveControls[0].x=Evaluator.mulDiv(countData[polyCount*2+3+0], shapeBuffer.timer.width-1, limitA);
                            curveControls[0].y=Evaluator.mulDiv(countData[polyCount*2+3+1], shapeBuffer.timer.height-1, limitB);
                            curveControls[1].x=Evaluator.mulDiv(countData[polyCount*2+3+2], shapeBuffer.timer.width-1, limitA);
                            curveControls[1].y=Evaluator.mulDiv(countData[polyCount*2+3+3], shapeBuffer.timer.height-1, limitB);
                            curveControls[2].x=Evaluator.mulDiv(countData[polyCount*2+3+4], shapeBuffer.timer.width-1, limitA);
                            curveControls[2].y=Evaluator.mulDiv(countData[polyCount*2+3+5], shapeBuffer.timer.height-1, limitB);
                            curveControls[3].x=Evaluator.mulDiv(countData[polyCount*2+3+6], shapeBuffer.timer.width-1, limitA);
                            curveControls[3].y=Evaluator.mulDiv(countData[polyCount*2+3+7], shapeBuffer.timer.height-1, limitB);
                            // appendBezier appends the curve including its start point. The start
                            // is already the last history entry, so it is removed first to avoid a
                            // duplicate. The total then matches the counting pass's flattened
                            // length minus 1.
                            shapeBuffer.history.remove(shapeBuffer.history.size()-1);
                            polyIndex+=Evaluator.appendBezier(curveControls,0, shapeBuffer.history)-1;
                            polyCount+=3;
                        }
                        break;
                    }
                }
            }
            break;
        }

        // Copies the first segment's points as new Point objects, so the two segments never share
        // instances and editing one does not move the other.
        for (int anchorIndex=0;anchorIndex<shapeBuffer.selected.get(0);anchorIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.history.get(anchorIndex)));
        }
    }

    /**
     * Draws the cell's highlight, then its label in the style colour and alignment. Cells narrower
     * than one pixel are skipped completely. An empty or null label still gets the highlight.
     */
    void drawLabel(final BoardPainter context, final Rect cellRect)
    {
        if (cellRect.right-cellRect.left<1)
            return;

        final boolean wasDown=pressState!=0;
        context.drawHighlight(cellRect, wasDown);

        if (null==label||label.length()<=0)
            return;

        // The text box is inset 3 pixels on each side. When pressed it moves down and right by 1
        // so the text follows the sunken face.
        final Rect cellBounds=new Rect();
        cellBounds.left=cellRect.left+3;
        cellBounds.top=cellRect.top+3;
        cellBounds.right=cellRect.right-3;
        cellBounds.bottom=cellRect.bottom-3;
        if (wasDown)
            cellBounds.offset(1,1);

        // The style comes from the current undo-stack entry. Its underlineBits value is used as an
        // index into that entry's columnWidths array to get the RGB value.
        final DocumentEntry record=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        int color=((FontStyle)record.formatsCache.get(styleIndex)).underlineBits;
        // 32767 marks "no colour"
        if (32767!=color)
            color=record.columnWidths[color];
        else
            color=0;
        // Forces full opacity. swapPaintColor returns the previous paint colour, and that colour
        // is put back after drawing so later painting is unaffected.
        color|=0xff000000;
        color=context.swapPaintColor(color);

        int hAlign=0;
        int vAlign=0;
        // Example: alignment 0x24 gives 0x24&0xe=4, so hAlign 2, and 0x24&0x70=32, so vAlign 1.
        // Codes not listed leave either value at 0.
        switch (alignment&0xe)
        {
        case 2:
            hAlign=1;
            break;
        case 4:
            hAlign=2;
            break;
        case 6:
            hAlign=3;
            break;
        case 8:
            hAlign=5;
            break;
        default:
            hAlign=0;
            break;
        }

        switch (alignment&0x70)
        {
        case 32:
            vAlign=1;
            break;
        case 48:
            vAlign=2;
            break;
        case 64:
            vAlign=3;
            break;
        }

        context.drawTextString(label, cellBounds, cellBounds, hAlign, vAlign);

        context.swapPaintColor(color);
    }

    void setSelected(final boolean setSelected)
    {
        // The two attribute values differ only in the bit of value 2.
        setAttribute(959, setSelected?655360:655362);
    }

    /**
     * While a drag handle moves, finds a drop target under the dragged corner and records it in
     * the owning range entry. On a hit it stores the corner-to-target offset in result, passes it
     * to setSnapOffsets and returns true. On a miss it clears the range slot and returns false.
     * Nothing happens while the open-documents list is empty.
     */
    boolean computeAttachPoint(final Point result)
    {
        int bottomOffset=0;
        if (Global.sOpenDocuments.size()>0)
        {
            final Point pinPoint=new Point();
            final DocumentEntry globalEntry=(DocumentEntry)Global.sUndoStack.get(
                Global.sUndoIndex);
            final ArrayList cellParent=((CellFormat)globalEntry
                .cells.get(globalEntry.activeIndex)).formula.ranges;
            // Property 4 is the shape rotation. It defaults to 0 when absent.
            Object[] direcObject=new Object[1];
            int dir=0;
            int direc;
            if (findEntry(4, direcObject))
                direc=(Integer)direcObject[0];
            else
                direc=0;

            // rotation in 16.16 fixed-point degrees
            switch (direc)
            {
            // At 0 or 90 degrees handles above 3 use slot 1. At 180 or 270 degrees handles 3 and
            // below do. Any other angle keeps slot 0, and flag 0x80 swaps the choice.
            case 0:
            case 5898240:
                if (Global.sHelperO.handle>3)
                    dir=1;
                break;
            case 11796480:
            case 17694720:
                if (Global.sHelperO.handle<=3)
                    dir=1;
                break;
            }
            if (size.isBit80())
                dir=1-dir;

            // Handles 1, 3, 6 and 8 are the top-left, top-right, bottom-left and bottom-right
            // corners. Any other handle leaves pinPoint at (0,0).
            switch (Global.sHelperO.handle)
            {
            case 1:
                pinPoint.x=bounds.left;
                pinPoint.y=bounds.top;
                break;
            case 3:
                pinPoint.x=bounds.right;
                pinPoint.y=bounds.top;
                break;
            case 6:
                pinPoint.x=bounds.left;
                pinPoint.y=bounds.bottom;
                break;
            case 8:
                pinPoint.x=bounds.right;
                pinPoint.y=bounds.bottom;
                break;
            }

            // A negative result means no target lies under the pin point.
            final int dropTarget=Evaluator.findDropTarget(pinPoint);
            int formulaIndex;
            // Stops at the first range whose ownerId matches valueA.
            for (formulaIndex=0;formulaIndex<cellParent.size();formulaIndex++)
                if (((RangeInfo)cellParent.get(formulaIndex)).ownerId==size.valueA)
                    break;
            if (dropTarget>=0)
            {
                ((RangeInfo)cellParent.get(formulaIndex)).startPair[dir]=((DropTarget)Global.sOpenDocuments.get(dropTarget)).startValue;
                ((RangeInfo)cellParent.get(formulaIndex)).endPair[dir]=((DropTarget)Global.sOpenDocuments.get(dropTarget)).endValue;
                int rightOffset;
                int topOffset;
                int leftOffset;
                // The offset runs from the dragged corner to the target position. Example: handle
                // 8, bounds right 100 and bottom 50, target at (104,47) give result (4,-3) and
                // setSnapOffsets(0,0,4,-3). The sides that are not dragged stay zero.
                switch (Global.sHelperO.handle)
                {
                case 1:
                    leftOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.left;
                    topOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.top;
                    result.x=leftOffset;
                    result.y=topOffset;
                    rightOffset=0;
                    break;
                case 3:
                    topOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.top;
                    rightOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.right;
                    result.x=rightOffset;
                    result.y=topOffset;
                    leftOffset=0;
                    break;
                case 6:
                    leftOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.left;
                    bottomOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.bottom;
                    result.x=leftOffset;
                    result.y=bottomOffset;
                    topOffset=0;
                    rightOffset=0;
                    break;
                case 8:
                    rightOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.x-bounds.right;
                    bottomOffset=((DropTarget)Global.sOpenDocuments.get(dropTarget)).position.y-bounds.bottom;
                    result.x=rightOffset;
                    result.y=bottomOffset;
                    leftOffset=0;
                    topOffset=0;
                    break;
                default:
                    rightOffset=0;
                    topOffset=0;
                    leftOffset=0;
                    break;
                }
                Evaluator.setSnapOffsets(leftOffset, topOffset, rightOffset, bottomOffset);
                return true;
            }
            else
            {
                ((RangeInfo)cellParent.get(formulaIndex)).startPair[dir]=0;
                ((RangeInfo)cellParent.get(formulaIndex)).endPair[dir]=-1;
            }
        }
        // Also reached when the open-documents list is empty, and then no range is touched.
        return false;
    }

    /**
     * Builds a rounded outline from one quarter arc mirrored eight ways. Segment 0 has 8n points,
     * and segments 1 and 2 have 4n each, where n is the quarter-arc length. The radius comes from
     * property 327, limited by the smaller of width and height.
     */
    void buildGear(final LayoutCache shapeBuffer)
    {
        final int radius=readAngle(327, Math.min(shapeBuffer.timer.width, shapeBuffer.timer.height), 1878);
        // Called with a null list, buildQuarterArc only returns the point count.
        final int toothCount=MathUtil.buildQuarterArc(radius, radius, (ArrayList)null);

        shapeBuffer.index=3;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(2);
        shapeBuffer.items.add(1);
        shapeBuffer.items.add(1);
        shapeBuffer.selected.add(toothCount*8);
        shapeBuffer.selected.add(toothCount*4);
        shapeBuffer.selected.add(toothCount*4);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0)+shapeBuffer.selected.get(1)+shapeBuffer.selected.get(2));

        // The arc is appended, reversed, then reflected in place with x to 2r-x and y to r-y. This
        // gives the first quarter that all the later loops mirror.
        MathUtil.buildQuarterArc(radius, radius, shapeBuffer.history);
        Evaluator.reversePoints(shapeBuffer.history, 0, toothCount);
        for (int toothIndex=0; toothIndex < toothCount; toothIndex++)
        {
            shapeBuffer.history.get(toothIndex).x=radius*2-shapeBuffer.history.get(toothIndex).x;
            shapeBuffer.history.get(toothIndex).y=radius-shapeBuffer.history.get(toothIndex).y;
        }
        for (int installIndex=0; installIndex < toothCount; installIndex++)
        {
            // Each of the seven loops adds n points reflected from the first n. Alternating
            // forward and reversed reads keeps the path moving in one direction around the
            // outline. The first segment therefore holds 8n points.
            shapeBuffer.history.add(new Point(radius*2-shapeBuffer.history.get(toothCount-1-installIndex).x, shapeBuffer.timer.height/2-shapeBuffer.history.get(toothCount-1-installIndex).y));
        }
        for (int poolIndex=0; poolIndex < toothCount; poolIndex++)
        {
            shapeBuffer.history.add(new Point(radius*2-shapeBuffer.history.get(poolIndex).x, shapeBuffer.timer.height/2+shapeBuffer.history.get(poolIndex).y));
        }
        for (int pairIndex=0; pairIndex < toothCount; pairIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.history.get(toothCount-1-pairIndex).x, shapeBuffer.timer.height-1-shapeBuffer.history.get(toothCount-1-pairIndex).y));
        }
        for (int diagIndex=0; diagIndex < toothCount; diagIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1-shapeBuffer.history.get(diagIndex).x, shapeBuffer.timer.height-1-shapeBuffer.history.get(diagIndex).y));
        }
        for (int mirrorIndex=0; mirrorIndex < toothCount; mirrorIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1-radius*2+shapeBuffer.history.get(toothCount-1-mirrorIndex).x, shapeBuffer.timer.height/2+shapeBuffer.history.get(toothCount-1-mirrorIndex).y));
        }
        for (int complexIndex=0; complexIndex < toothCount; complexIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1-radius*2+shapeBuffer.history.get(complexIndex).x, shapeBuffer.timer.height/2-shapeBuffer.history.get(complexIndex).y));
        }
        for (int realIndex=0; realIndex < toothCount; realIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1-shapeBuffer.history.get(toothCount-1-realIndex).x, shapeBuffer.history.get(toothCount-1-realIndex).y));
        }
        // Copies all 8n points of segment 0. The copy fills segments 1 and 2 exactly, since 4n
        // plus 4n is 8n.
        for (int fullIndex=0; fullIndex < shapeBuffer.selected.get(0); fullIndex++)
        {
            shapeBuffer.history.add(new Point(shapeBuffer.history.get(fullIndex)));
        }

        // deltaD is the radius over √2, rounded. Example: radius 10 gives 7, so the bounds are
        // inset by -17 horizontally and -7 vertically.
        final int deltaD=(int)(radius/Math.sqrt(2)+0.5);
        Evaluator.insetRect(shapeBuffer.bounds, -radius-deltaD, -deltaD);
    }

    /**
     * Builds a single 8-point segment of type 3 that alternates between an outer ellipse filling
     * the cell and a smaller inner ellipse. Property 327 sets a, the horizontal gap between them.
     */
    void buildArc(final LayoutCache shapeBuffer)
    {
        final int a=readAngle(327, shapeBuffer.timer.width-1, 90*90);
        // The inner ellipse is 2a narrower and keeps the cell's aspect ratio. Example: width 100,
        // height 50, a 20 give x 60 and y 30.
        final int x=shapeBuffer.timer.width-2*a;
        final int y= Evaluator.mulDiv(shapeBuffer.timer.height, x, shapeBuffer.timer.width);

        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(8);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));

        // The angle set is 0, the ellipse angle from height and width, π/2, and π minus that
        // angle, then all four again plus π. The single-pass loop fills slot 3.
        final double arcSpawnY=MathUtil.ellipseAngle(shapeBuffer.timer.height,shapeBuffer.timer.width);
        final double arcSpawnZ=Math.PI/2.0;
        double[] pie=new double[8];
        pie[0]=0;
        pie[1]=arcSpawnY;
        pie[2]=arcSpawnZ;
        for (int pastIndex=3;pastIndex<=3;pastIndex++)
        {
            pie[pastIndex]=Math.PI-pie[4-pastIndex];
        }
        for (int moonIndex=0;moonIndex<4;moonIndex++)
        {
            pie[4+moonIndex]=Math.PI+pie[moonIndex];
        }
        // even points lie on the outer ellipse, odd points on the inner one
        for (int mid=0;mid<8;mid++)
        {
            final Point po=new Point();
            if (0==(mid&1))
                MathUtil.ellipsePoint(shapeBuffer.timer.width, shapeBuffer.timer.height,pie[mid],po);
            else
            {
                MathUtil.ellipsePoint(x, y,pie[mid],po);
                // Centres the inner ellipse in the cell. In the example the offset is (100-60)/2 =
                // 20 horizontally.
                po.x+=(shapeBuffer.timer.width-x)/2;
                po.y+=(shapeBuffer.timer.height-y)/2;
            }
            shapeBuffer.history.add(po);
        }

        // The bounds are pulled in by a plus a rounded fraction of x horizontally. Vertically they
        // are pulled in by a scaled to height plus a fraction of 2y.
        Evaluator.insetRect(shapeBuffer.bounds, -a + (int) (-x * 0.14644660940672624 + 0.5),
            -Evaluator.mulDiv(shapeBuffer.timer.height,a,shapeBuffer.timer.width)
                + (int) (2 * y * -0.14644660940672624 + 0.5));
    }

    /**
     * Builds one closed type-3 segment: a top edge made of two copies of a cubic wave, and a
     * bottom edge that is the same wave moved down and walked back. Property 327 gives the
     * amplitude a. Property 328, on a 0..21600 scale, shifts the bottom edge against the top.
     */
    void buildWave(final LayoutCache shapeBuffer)
    {
        final int a=readAngle(327,shapeBuffer.timer.height-1, 15*90);

        int x;
        int y;
        int z;
        Object[] pinObject=new Object[1];
        if (findEntry(328, pinObject))
        {
            x=(Integer)pinObject[0];
            // At or below 10800 the top edge starts y pixels in and the bottom starts at 0. Above
            // that, the bottom edge starts x pixels in. Example: width 101 and value 5400 give
            // mulDiv 25, y=(50-25)*2=50, z=100, x=0.
            if (x<=10800)
            {
                y=(shapeBuffer.timer.width/2- Evaluator.mulDiv(shapeBuffer.timer.width-1,x,21600))*2;
                z=shapeBuffer.timer.width-1;
                x=0;
            }
            else
            {
                y=0;
                z=shapeBuffer.timer.width-1-(Evaluator.mulDiv(shapeBuffer.timer.width-1,x,21600)-shapeBuffer.timer.width/2)*2;
                x=shapeBuffer.timer.width-1-z;
            }
        }
        else
        {
            y=0;
            z=shapeBuffer.timer.width-1;
            x=0;
        }

        // Each wave copy gets count points. In the example count is (100-50+1)/2=25. The
        // expression below reduces to count*4.
        final int count=(z-y+1)/2;
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(count*2+y-1-y+1+(count*2+x-1-x+1));
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        for (int topIndex=0;topIndex<count;topIndex++)
        {
            // pct runs from -1 to 1. The cubic pct*(pct²-1) is zero at both ends and at the
            // middle, so y starts and ends at a.
            double pct=(double)topIndex/(count-1);
            pct=pct*2.0-1.0;
            shapeBuffer.history.add(new Point(y+topIndex,a-(int)((pct *(pct *pct-1)/0.3855 *a)+0.5)));
        }
        for (int bottomIndex=0;bottomIndex<count;bottomIndex++)
        {
            // The second copy repeats the first copy's heights, starting count pixels to the
            // right.
            shapeBuffer.history.add(new Point(y+count+bottomIndex, shapeBuffer.history.get(bottomIndex).y));
        }
        for (int fullDownIndex=0;fullDownIndex<count;fullDownIndex++)
        {
            // Walks back from x+2*count, reading heights from index count downwards. Each height
            // is moved down by height-1-2a, so the wave's baseline a ends up at height-1-a.
            shapeBuffer.history.add(new Point(x+count+count-fullDownIndex, shapeBuffer.history.get(count-fullDownIndex).y+shapeBuffer.timer.height-1-2*a));
        }
        for (int fullUpIndex=0;fullUpIndex<count;fullUpIndex++)
        {
            shapeBuffer.history.add(new Point(x+(count-fullUpIndex), shapeBuffer.history.get(count-fullUpIndex).y+shapeBuffer.timer.height-1-2*a));
        }

        // One of x and y is always zero here, so x+y is the single horizontal shift.
        Evaluator.insetRect(shapeBuffer.bounds,-(x+y),-a);
    }

    /**
     * Builds a 4-point quadrilateral whose top-left corner is lowered to 20% of the height,
     * rounded. Example: height 50 gives (100+5)/10 = 10. The bounds top moves down by the same
     * amount.
     */
    void buildTab(final LayoutCache shapeBuffer)
    {
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(4);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        shapeBuffer.history.add(new Point(0, (shapeBuffer.timer.height*2+5)/10));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1, 0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1, shapeBuffer.timer.height-1));
        shapeBuffer.history.add(new Point(0, shapeBuffer.timer.height-1));

        shapeBuffer.bounds.top+=(shapeBuffer.timer.height*2+5)/10;
    }

    /**
     * Builds a trapezoid whose bottom corners sit at 80% and 20% of the width. The bounds inset
     * works out to -((w*2+5)/10) because integer division truncates toward zero. Example: width
     * 100 gives -205/10 = -20.
     */
    void buildTrapezoid2(final LayoutCache shapeBuffer)
    {
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(4);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        shapeBuffer.history.add(new Point(0,0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1,0));
        shapeBuffer.history.add(new Point((shapeBuffer.timer.width*8+5)/10,shapeBuffer.timer.height-1));
        shapeBuffer.history.add(new Point((shapeBuffer.timer.width*2+5)/10,shapeBuffer.timer.height-1));

        Evaluator.insetRect(shapeBuffer.bounds, -(shapeBuffer.timer.width * 2 + 5) / 10, 0);
    }

    /**
     * Builds a 5-point outline from a rectangle with its top-left corner cut between 20% of the
     * width on the top edge and 20% of the height on the left edge. Only the bounds top moves, by
     * the height share.
     */
    void buildPentagon(final LayoutCache shapeBuffer)
    {
        shapeBuffer.index=1;
        shapeBuffer.items.ensureCapacity(shapeBuffer.index);
        shapeBuffer.selected.ensureCapacity(shapeBuffer.index);
        shapeBuffer.items.add(3);
        shapeBuffer.selected.add(5);
        shapeBuffer.history.ensureCapacity(shapeBuffer.selected.get(0));
        shapeBuffer.history.add(new Point((shapeBuffer.timer.width*2+5)/10,0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1,0));
        shapeBuffer.history.add(new Point(shapeBuffer.timer.width-1,shapeBuffer.timer.height-1));
        shapeBuffer.history.add(new Point(0,shapeBuffer.timer.height-1));
        shapeBuffer.history.add(new Point(0,(shapeBuffer.timer.height*2+5)/10));

        shapeBuffer.bounds.top+=(shapeBuffer.timer.height*2+5)/10;
    }
}
