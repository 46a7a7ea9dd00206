/*
 * A vertical scroll bar over the rows of the active sheet. getThumbPos reads the active entry's
 * formula for the lower limit and the visible row range, then sizes and places the thumb in
 * proportion; drawThumb tiles the track and frames the thumb. A press above or below the thumb
 * calls Evaluator.scrollUp or scrollDown. A press on the thumb starts a drag that turns finger
 * travel into a row for Evaluator.revealRow. maxLimit is not recomputed while dragging, so the
 * scale holds steady during a drag.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VScrollView extends View {
	int minLimit, maxLimit, viewStart, viewEnd;
	Rect trackRect;
	int trackLength, thumbLength, thumbSpace, thumbTop, thumbBottom, dragStartPos;
	float dragStartY;
	boolean dragging;

	public VScrollView(Context context) {
		super(context);
		minLimit = viewStart = viewEnd = maxLimit = 0;
		trackRect = new Rect();
		trackLength = thumbLength = thumbSpace = thumbTop = thumbBottom = 0;
		dragging = false;
		dragStartY = 0;
		dragStartPos = 0;
	}
	public VScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		minLimit = viewStart = viewEnd = maxLimit = 0;
		trackRect = new Rect();
		trackLength = thumbLength = thumbSpace = thumbTop = thumbBottom = 0;
		dragging = false;
		dragStartY = 0;
		dragStartPos = 0;
	}
	void drawThumb(BoardPainter p) {
		getThumbPos();
		p.drawTiledBitmap(trackRect, Global.sPatternBitmapB);
		p.drawFrame(trackRect.left, thumbTop, trackRect.right, thumbBottom, false);
	}
	void getThumbPos() {
		DocumentEntry model;
		Formula f;
		trackRect.left = 0;
		trackRect.top = 0;
		trackRect.right = getWidth();
		trackRect.bottom = getHeight();
		model = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		f = ((CellFormat) model.cells.get(model.activeIndex)).formula;
		minLimit = f.viewport.right.start;
		viewStart = f.visibleRange.xLow;
		viewEnd = f.visibleRange.xHigh;
		if (!dragging) {
			// The upper limit is the larger of the last used row and one viewport past the view
			// end, capped at 0xfffff: rows 10 to 39 on screen with few rows used give 69.
			maxLimit = Math.max(f.maxUsedRow(), Math.min(0xfffff, viewEnd + (viewEnd - viewStart + 1)));
		}
		trackLength = trackRect.bottom;
		// The thumb's share of the track matches the share of rows on view, but it is never
		// shorter than the bar is wide: 30 of 70 rows on a 600-pixel track gives 257.
		thumbLength = trackLength * (viewEnd - viewStart + 1) / (maxLimit - minLimit + 1);
		if (thumbLength < trackRect.right) {
			thumbLength = trackRect.right;
		}
		thumbSpace = trackLength - thumbLength;
		// The top-row offset is scaled into the free space: with 343 pixels free, rows 10 to 39
		// and a limit of 69, the top is 343 * 10 / 40 = 85.
		thumbTop = thumbSpace * (viewStart - minLimit) / ((maxLimit - viewEnd + viewStart) - minLimit);
		thumbBottom = thumbTop + thumbLength;
	}
	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		// With no document open the bar is plain grey, as the cells are.
		if (Global.sUndoStack.size() == 0) {
			c.drawRGB(128, 128, 128);
			return;
		}
		BoardPainter p;
		
		p = Evaluator.createPainter(c, new CanvasContext());
		drawThumb(p);
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean response;
		float y;
		int n;
		DocumentEntry model;
		Formula f;
		
		response = false;
		// With no document open the touch is consumed and nothing else happens.
		if (Global.sUndoStack.size() == 0)
			return true;
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (Global.sCommandQueue.mode == 0) {
				// Any pending edit is committed before the view moves.
				Evaluator.commitEdit();
				getThumbPos();
				y = e.getY();
				if (y < thumbTop) {
					Evaluator.scrollUp();
					dragging = false;
					response = true;
				} else if (y >= thumbBottom) {
					Evaluator.scrollDown();
					dragging = false;
					response = true;
				}else {
					dragging = true;
					dragStartY = y;
					// The drag measures from this touch point and the top row at this moment, not
					// from absolute thumb positions.
					dragStartPos = viewStart;
				}
			}
			response = true;
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				y = e.getY();
				// Moves outside the track are ignored but still consumed while dragging.
				if (y >= trackRect.top && y <= trackRect.bottom) {
					// Rows move in proportion to finger travel over the track: a range of 70 rows,
					// a 600-pixel track and 120 pixels of travel move 14 rows.
					n = dragStartPos + Math.round((maxLimit - minLimit + 1) * (y - dragStartY)/trackRect.bottom);
					model = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
					f = ((CellFormat) model.cells.get(model.activeIndex)).formula;
					if (n < f.viewport.right.start) {
						n = f.viewport.right.start;
					}else if (n > 0xfffff) {
						n = 0xfffff;
					}
					// revealRow is called only when the target differs from the current top row.
					if (n != viewStart) {
						Evaluator.revealRow(n);
					}
				}
				response = true;
			}
			break;
		default:
			break;
		}
		return response;
	}
}
