/*
 * A view that draws the current marker choice as a raised box with a drop-down arrow and, on touch
 * down, opens a PopupWindow holding a MarkerPickerView sized from the screen density. The popup
 * view receives the current markerType and references to this picker and to the popup. A
 * markerType of -1 draws nothing inside the box, 0 draws the localized text
 * LocalizedText.markers[Global.sTouchState], and any other value draws that symbol through
 * BoardPainter.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class MarkerPicker extends View {

	/**
	 * -1 draws nothing, 0 draws the marker text, and other values select a symbol.
	 */
	int markerType;
	/**
	 * The last popup opened; each touch down replaces it.
	 */
	PopupWindow popup;

	public MarkerPicker(Context context) {
		super(context);
		markerType = 0;
		popup = null;
	}

	public MarkerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerType = 0;
		popup = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				MarkerPickerView view = new MarkerPickerView(Global.sActivity);
				// Cell size scaled by density and rounded: at density 1.5 it is 40, making the
				// popup (40*4+2)*2+4 = 328 wide and (40+2)*5+4 = 214 high.
				final int elemSize = (int) (26.666666666666664 * Global.sTouchX + 0.5);
				popup = new PopupWindow(view, (elemSize * 4 + 1 + 1) * 2 + 2 + 2, (elemSize + 1 + 1) * 5 + 2 + 2);
				view.selectedIndex = markerType;
				view.picker = this;
				view.popup = popup;
				popup.setOutsideTouchable(true);
				popup.showAsDropDown(this);
				consumed = true;
				break;
			// These actions are not consumed. Because ACTION_DOWN returns true, they still reach
			// this view.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return consumed;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		BoardPainter boardPainter = Evaluator.createBoardPainter(canvas, new CanvasContext());
		drawMarker(boardPainter);
	}

	void drawMarker(BoardPainter boardPainter) {
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		boardPainter.drawRaisedFrame(rect);
		Rect rectL = new Rect();
		rectL.left = rect.left + 2;
		rectL.top = rect.top + 2;
		rectL.bottom = rect.bottom - 2;
		// side is the inner height, so the arrow button is square at the right: a 100x30 view
		// gives side 26, a text area from 2 to 72 and an arrow from 72 to 98.
		final int side = rect.bottom - rect.top - 4;
		rectL.right = rect.right - 2 - side;
		Rect rectR = new Rect();
		rectR.left = rectL.right;
		rectR.top = rectL.top;
		rectR.right = rect.right - 2;
		rectR.bottom = rectL.bottom;
		boardPainter.drawArrowButton(rectR, false, false);
		String[] texts = new String[1];
		texts[0] = " " + LocalizedText.markers[Global.sTouchState] + " ";
		// The size fitTextSize returns is put back into the painter's paint at the end, whatever
		// markerType draws.
		final float oldSize = boardPainter.fitTextSize(texts, rectL.right - rectL.left + 1 - 4, rectL.bottom - rectL.top + 1 - 4);
		switch (markerType) {
			case -1:
				break;
			case 0:
				boardPainter.drawTextRun(rectL.left + 2, rectL.top + 2, 0, null, LocalizedText.markers[Global.sTouchState], 0, LocalizedText.markers[Global.sTouchState].length(), null);
				break;
			default:
				int markerX = (rectL.left + rectL.right) / 2;
				int markerY = (rectL.top + rectL.bottom) / 2;
				boardPainter.drawSymbol(markerType, markerX, markerY, 0, 1, 0);
				break;
		}
		boardPainter.paint.setTextSize(oldSize);
	}

}
