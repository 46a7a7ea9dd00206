/*
 * A button-like view that shows the current pattern choice and, on a touch down, opens a popup of
 * patterns below itself. onDraw builds a painter and draws a raised frame with a square flat box
 * at its right end. Inside the frame it then draws nothing, the label for Global.sTouchState, or
 * the pattern whose index is in mode. The touch handler gives a new PatternView this picker, the
 * current mode and the popup that holds it.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PatternPicker extends View {
	// -2 draws nothing, 0 draws the label, any other value is a pattern index
	int mode = 0;

	public PatternPicker(Context context) {
		super(context);
	}
	public PatternPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	void drawPattern(BoardPainter painter) {
		Rect rBtn, rFrame, r;
		float fon;
		
		rBtn = new Rect(0, 0, this.getWidth(), this.getHeight());
		painter.drawRaisedFrame(rBtn);
		rFrame = new Rect();
		rFrame.left = rBtn.left + 2;
		rFrame.top = rBtn.top + 2;
		rFrame.bottom = rBtn.bottom - 2;
		// The frame's right edge leaves room for a square box as wide as the inner height: a 100
		// by 24 button gives an inner height of 20, so the frame ends at 78 and the box spans 78
		// to 98.
		rFrame.right = rBtn.right - 2 - (rBtn.bottom - rBtn.top - 4);
		r = new Rect();
		r.left = rFrame.right;
		r.top = rFrame.top;
		r.right = rBtn.right - 2;
		r.bottom = rFrame.bottom;
		painter.drawFlatFrame(r, false, false);
		// The label is fitted into the frame less a 2-pixel margin on each side, and the value
		// fitTextSize returns is written back to the paint's text size once drawing ends.
		fon = painter.fitTextSize(new String[] {(" " + Labels.names[Global.sTouchState] + " ")}, rFrame.right - rFrame.left + 1 - 4, rFrame.bottom - rFrame.top + 1 - 4);
		switch (mode) {
		case -2:
			break;
		case 0:
			painter.drawTextRun(rFrame.left + 2, rFrame.top + 2, 0, null, Labels.names[Global.sTouchState], 0, Labels.names[Global.sTouchState].length(), null);
			break;
		default:
			r = new Rect();
			r.left = rFrame.left + 2;
			r.top = rFrame.top + 2;
			r.right = rFrame.right - 2;
			r.bottom = rFrame.bottom - 2;
			painter.swapFillColor(Global.sColorLightGray);
			painter.swapFillColor(Global.sColorHighlight);
			painter.drawRect(r.left, r.top, r.right, r.bottom);
			painter.swapStroke(Global.sColorBlack);
			// The pattern is inset by one pixel so the outline of the rectangle just drawn stays
			// visible around it.
			r.left++;
			r.top++;
			r.right--;
			r.bottom--;
			painter.fillPattern(mode, r, 0xff000000, 0xffffffff);
			break;
		}
		painter.paint.setTextSize(fon);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		BoardPainter p;
		
		p = Evaluator.createPainter(canvas, new CanvasContext());
		drawPattern(p);
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean response;
		PatternView patternView;
		int cell, wPopup, hPopup;
		PopupWindow popup;
		
		response = true;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			patternView = new PatternView(Global.sActivity);
			// Popup cells scale with Global.sTouchX, rounded to the nearest pixel: 1.5 gives a
			// cell of 40, a slot of 42 by 42, and a popup of 130 by 298 that fits 3 slots across,
			// 7 down and a 2-pixel border.
			cell = (int) (26.666666666666664 * Global.sTouchX + 0.5);
			wPopup = cell * 3 + 1 + 1;
			hPopup = cell + 1 + 1;
			popup = new PopupWindow(patternView, wPopup * 3 + 2 + 2, hPopup * 7 + 2 + 2);
			patternView.selected = mode;
			patternView.picker = this;
			patternView.popup = popup;
			// Lets the popup receive touches that fall outside its bounds.
			popup.setOutsideTouchable(true);
			popup.showAsDropDown(this);
			break;
		case MotionEvent.ACTION_UP:
			// Only the down event is consumed; up, cancel, move and the rest return false.
			response = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			response = false;
			break;
		case MotionEvent.ACTION_MOVE:
			response = false;
			break;
		default:
			response = false;
			break;
		}
		return response;
	}
}
