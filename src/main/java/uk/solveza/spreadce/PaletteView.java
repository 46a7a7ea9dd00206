/*
 * Shows a colour-choice popup with a top row of text buttons over seven rows of eight swatches,
 * which come from palette indices 8 to 63 of the current undo entry's columnWidths. Drawing and
 * hit-testing use the same geometry: a 2-pixel margin and cells one eighth of the remaining width
 * and height. A touch down maps the point to an index, stores it in the picker's colorIndex,
 * dismisses the popup and redraws the picker. A touch outside only dismisses.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PaletteView extends View
{
	/**
	 * -1 is the left label button (the only one when dualLabels is off), -3 the right one, -2
	 * shows no highlight, and 8 or more is a swatch index.
	 */
	int selected = 0;
	boolean dualLabels = false;
	ColorPicker picker = null;
	PopupWindow popup = null;
	
	public PaletteView(Context context)
	{
		super(context);
	}
	
	// The top row holds the label buttons (-1, -3); the rows below form the 8-column colour grid.
	void selectFromTouch(ColorPicker picker, MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		int cellWidth = (rect.right - 4) / 8;
		int cellHeight = (rect.bottom - 4) / 8;
		
		if (x >= 2 && x < rect.right - 2 && y >= 2 && y < rect.bottom - 2)
		{
			y -= 2;
			
			// Example: a width and height of 164 give 20-pixel cells; a touch at (45, 65) becomes
			// y 63, row 3, column 2, so the index is 26.
			int row = y / cellHeight;
			int col = (x - 2) / cellWidth;
			
			if (row == 0)
			{
				if (dualLabels)
					if (x < rect.right / 2)
						selected = -1;
					else
						selected = -3;
				else
					selected = -1;
			}
			else
				selected = row * 8 + col;
			
			picker.colorIndex = selected;
		}
	}
	
	void drawPalette(BoardPainter painter)
	{
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		int cellW = (rect.right - 4) / 8;
		int cellH = (rect.bottom - 4) / 8;
		
		painter.swapFillColor(Global.sPaintWhite);
		painter.drawRect(rect.left, rect.top, rect.right - 1, rect.bottom - 1);
		
		// The scale comes from fitting both label strings into the inner width and cellH - 4, and
		// it is applied only after the labels below are drawn.
		float textScale = painter.fitTextSize(new String[] { " " + AutoLabels.autoWords[Global.sTouchState] + " " + AutoLabels.noneWords[Global.sTouchState] + " ",
				" " + AutoLabels.automaticWords[Global.sTouchState] + " " }, rect.right - rect.left + 1 - 4, cellH - 4);
		
		if (dualLabels)
		{
			painter.drawTextRun((rect.right / 2 - painter.measureWidth(AutoLabels.autoWords[Global.sTouchState])) / 2, 2, 0, null,
					AutoLabels.autoWords[Global.sTouchState], 0, AutoLabels.autoWords[Global.sTouchState].length(), null);
			painter.drawTextRun((rect.right + rect.right / 2 - painter.measureWidth(AutoLabels.noneWords[Global.sTouchState])) / 2, 2, 0, null,
					AutoLabels.noneWords[Global.sTouchState], 0, AutoLabels.noneWords[Global.sTouchState].length(), null);
		}
		else
			painter.drawTextRun((rect.right - painter.measureWidth(AutoLabels.automaticWords[Global.sTouchState])) / 2, 2, 0, null,
					AutoLabels.automaticWords[Global.sTouchState], 0, AutoLabels.automaticWords[Global.sTouchState].length(), null);
		
		painter.setScaledTextSize(textScale);
		
		for (int row = 1; row < 8; row++)
			for (int col = 0; col < 8; col++)
			{
				Rect cell = new Rect();
				
				cell.top = row * cellH + 3;
				cell.left = col * cellW + 3;
				cell.bottom = cell.top + cellH - 2;
				cell.right = cell.left + cellW - 2;
				// ORing with 0xff000000 gives the 24-bit palette value full alpha.
				painter.fillRectWith(cell,
						new IntHolder(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[row * 8 + col] | 0xff000000));
			}
		
		painter.swapFillColor(Global.sPaintSelection);
		
		switch (selected)
		{
		case -3:
			painter.drawRect(rect.right / 2 + 1, 2, rect.right - 3, cellH + 1);
			break;
		case -2:
			break;
		case -1:
			if (dualLabels)
				painter.drawRect(2, 2, rect.right / 2 - 2, cellH + 1);
			else
				painter.drawRect(2, 2, rect.right - 3, cellH + 1);
			break;
		default:
			// For index 26 with 20-pixel cells, the outline spans x 41..62 and y 61..82.
			painter.drawRect(selected % 8 * cellW + 1, selected / 8 * cellH + 1, (selected % 8 + 1) * cellW + 2,
					(selected / 8 + 1) * cellH + 2);
			break;
		}
	}
	
    @Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawPalette(Evaluator.wrapCanvas(canvas, new CanvasContext()));
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;
		
		switch (event.getAction())
		{
		// The action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel, 4 outside.
		case 0:
			selectFromTouch(picker, event);
			popup.dismiss();
			picker.invalidate();
			break;
		case 1:
		case 2:
		case 3:
			handled = false;
			break;
		case 4:
			popup.dismiss();
			break;
		default:
			handled = false;
			break;
		}
		
		return handled;
	}
}
