/*
 * A horizontal scroll bar whose thumb tracks the active sheet's visible range. getThumbPos reads
 * that range from the current DocumentEntry in Global.sUndoStack and turns it into the pixel thumb
 * bounds that onDraw and the touch handler both use. A tap beside the thumb pages through
 * Evaluator, while a drag on the thumb maps pixel movement back to a row index for
 * Evaluator.moveToRow. The dragging flag links the down, move and up events and keeps maxRow fixed
 * for the whole drag.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HScrollView extends View
{
    /**
     * These row values are copied from the active formula by getThumbPos, and firstRow is also the
     * lowest row a drag can reach.
     */
    int firstRow = 0;
    int currentRow = 0;
    int lastRow = 0;
    int maxRow = 0;
    
    /**
     * This is the pixel geometry from the last getThumbPos call, with the thumb spanning
     * thumbStart to thumbEnd inside trackRect.
     */
    Rect trackRect = new Rect();
    int trackWidth = 0;
    int thumbWidth = 0;
    int slideRange = 0;
    int thumbStart = 0;
    int thumbEnd = 0;
    
    boolean dragging = false;
    float dragStartX = 0;
    int dragStartRow = 0;

    public HScrollView(Context context)
    {
        super(context);
    }
    
    public HScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    void drawThumb(BoardPainter painter)
    {
        getThumbPos();
        painter.drawTiledBitmap(trackRect, Global.sPatternBitmapB);
        painter.drawFrame(thumbStart, trackRect.top, thumbEnd, trackRect.bottom, false);
    }
    
    void getThumbPos()
    {
        trackRect.left = 0;
        trackRect.top = 0;
        trackRect.right = getWidth();
        trackRect.bottom = getHeight();
        
        DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat cellFormat = (CellFormat) entry.cells.get(entry.activeIndex);
        Formula formula = cellFormat.formula;
        
        firstRow = formula.viewport.right.end;
        currentRow = formula.visibleRange.yLow;
        lastRow = formula.visibleRange.yHigh;

        // maxRow is the scroll extent: one screenful past the last visible index, capped at 16383
        // but never below computeExtent. Recomputing it mid-drag would change the scale under the
        // finger.
        if (!dragging)
        {
            maxRow = 16383;
            maxRow = Math.min(maxRow , lastRow + (lastRow - currentRow + 1));
            maxRow = Math.max(formula.computeExtent(), maxRow);
        }
        
        trackWidth = trackRect.right;
        // The thumb width is the visible share of the extent, but never less than the bar height.
        // Example: width 300, height 20, firstRow 0, currentRow 10, lastRow 19 and computeExtent
        // at most 29 give maxRow 29, thumbWidth 300*10/30 = 100 and slideRange 200.
        thumbWidth = trackWidth * (lastRow - currentRow + 1) / (maxRow - firstRow + 1);
        if ( thumbWidth < trackRect.bottom )
        {
            thumbWidth = trackRect.bottom;
        }
        slideRange = trackWidth - thumbWidth;
        
        // The divisor is the last possible start row minus firstRow, so the thumb reaches the
        // right end exactly when currentRow is at its greatest. In the example, 200*10/20 gives
        // thumbStart 100 and thumbEnd 200.
        thumbStart = slideRange * (currentRow - firstRow) / (maxRow - lastRow + currentRow - firstRow);
        thumbEnd = thumbStart + thumbWidth;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // With no document open the bar is plain grey, as the cells are.
        if (Global.sUndoStack.size() == 0)
        {
            canvas.drawRGB(128, 128, 128);
            return;
        }
        drawThumb(Evaluator.createPainter(canvas, new CanvasContext()));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;
        if (Global.sUndoStack.size() == 0)
            return true;
        
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            if ( Global.sCommandQueue.mode==0 )
            {
                Evaluator.commitEdit();
                
                // Geometry is recomputed here so the hit test uses the current thumb, not the one
                // last drawn.
                getThumbPos();
                float dnX = event.getX();
                
                // A tap left of the thumb pages back and a tap at or right of thumbEnd pages
                // forward; only a tap on the thumb itself starts a drag.
                if (dnX < thumbStart)
                {
                    Evaluator.scrollPageUp();
                    dragging = false;
                    result = true;
                    break;
                }
                else if (dnX >= thumbEnd)
                {
                    Evaluator.scrollPageDown();
                    dragging = false;
                    result = true;
                    break;
                }
                
                dragging = true;
                dragStartX = dnX;
                dragStartRow = currentRow;
            }
            result = true;
            break;
            
        case MotionEvent.ACTION_MOVE:
            if (dragging)
            {
                float mvX = event.getX();
                
                // A move outside the track is ignored and leaves the row unchanged, but the drag
                // goes on.
                if (mvX < trackRect.left)
                {
                }
                else if (mvX > trackRect.right)
                {
                }
                else
                {
                    // The pixel offset is scaled by rows per track width. Continuing the example,
                    // a 50 px move gives round(50*30/300) = 5, so row 15.
                    int row = dragStartRow + Math.round(((float)(mvX - dragStartX) * (float)(maxRow - firstRow +1))/(float)(trackRect.right));
                    
                    DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
                    CellFormat cellFormat = (CellFormat) entry.cells.get(entry.activeIndex);
                    Formula formula = cellFormat.formula;
                    
                    if (row < formula.viewport.right.end)
                    {
                        row = formula.viewport.right.end;
                    }
                    else if (row > 16383)
                    {
                        row = 16383;
                    }
                    
                    // Evaluator is called only when the target row differs, so moves within one
                    // row produce no call.
                    if (row != currentRow)
                    {
                        Evaluator.moveToRow(row);
                    }
                    result = true;
                }
            }
            break;
            
        // Cancel, outside and up all end the drag and leave result false.
        case MotionEvent.ACTION_CANCEL:
            dragging=false;
            break;
            
        case MotionEvent.ACTION_OUTSIDE:
            dragging = false;
            break;
            
        case MotionEvent.ACTION_UP:
            dragging = false;
            break;
        }
        return result;
    }
}
