/*
 * Draws a two-column, seven-row grid of border styles inside a popup, highlights the current
 * choice, and turns a touch into a border type. paint and pickAt share the same cell geometry: a 2
 * pixel margin, with width and height split evenly into cells. primaryOrder maps a cell to its
 * border type and secondaryOrder maps back. A hit writes the type into the owning BorderPicker,
 * closes the popup and redraws the picker, so picker and popup must be set before any touch
 * arrives.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class BorderPickerView extends View
{
	/**
	 * Holds a border type, not a cell index; paint maps it through secondaryOrder, and -2 means no
	 * highlight is drawn.
	 */
	int selectedIndex=0;
	BorderPicker picker=null;
	PopupWindow popup=null;

	public BorderPickerView(Context context)
	{
		super(context);
	}

	// Border type shown in each cell, row by row
	final int[] primaryOrder={0,12,7,13,4,10,11,8,9,2,3,5,1,6};
	// Cell index of each border type (inverse of primaryOrder)
	final int[] secondaryOrder={0,12,9,10,4,11,13,2,7,8,5,6,1,3};
	/**
	 * When nonzero, only the left column is drawn and only the left column is accepted by pickAt.
	 */
	int singleColumn=0;

	/**
	 * With a 204 by 144 view each cell is 100 by 20, so row 1, column 1 spans x 102..201 and y
	 * 22..41, and it shows primaryOrder[3], type 13.
	 */
	void paint(BoardPainter paintContext)
	{
		Rect clipRect=new Rect(0,0,getWidth(),getHeight());
		int cellWid=(clipRect.right-4)/2;
		int cellHgt=(clipRect.bottom-4)/7;

		paintContext.swapFillColor(Global.sPaintWhite);
		paintContext.drawRect(clipRect.left,clipRect.top,
			clipRect.right-1,clipRect.bottom-1);

		// The label is padded with a space on each side before fitting, which leaves a gap inside
		// the cell.
		String pickerText=" "+NoneLabels.words[Global.sTouchState]+" ";
		String[] textSizeTestArray={pickerText};
		float textScale=paintContext.fitTextSize(textSizeTestArray,
			cellWid-4,cellHgt-4);

		int iRow,iCol;
		for (iRow=0;iRow<7;iRow++)
		{
			for (iCol=0;iCol<2;iCol++)
			{
				if (singleColumn==0||iCol==0)
				{
					Rect cellRect=new Rect();
					cellRect.top=iRow*cellHgt+2;
					cellRect.left=iCol*cellWid+2;
					cellRect.bottom=cellRect.top+cellHgt-1;
					cellRect.right=cellRect.left+cellWid-1;
					int borderType=primaryOrder[iRow*2+iCol];
					// Type 0 is shown as the localized none label, centred across the cell; every
					// other type is drawn as a line just below the cell's vertical middle.
					if (borderType==0)
					{
						int textWidth=paintContext.measureWidth(NoneLabels.words[Global.sTouchState]);
						paintContext.drawTextRun((cellRect.left+cellRect.right-textWidth)/2,
							2,0,null,NoneLabels.words[Global.sTouchState],0,
							NoneLabels.words[Global.sTouchState].length(),null);
					}
					else
					{
						paintContext.drawLinePattern(cellRect.left+2,
							cellRect.right-2,(cellRect.top+cellRect.bottom)/2+1,
							borderType,0,true);
					}
				}
			}
		}

		paintContext.setScaledTextSize(textScale);

		// The highlight is drawn last. For example, type 3 maps to cell 10, which is column 10%2=0
		// and row 10/2=5.
		if (selectedIndex!=-2)
		{
			int iSelected = secondaryOrder[selectedIndex];
			paintContext.swapFillColor(Global.sPaintHighlight);
			paintContext.drawRect((iSelected%2)*cellWid+2,
				(iSelected/2)*cellHgt+2,
				(iSelected%2)*cellWid+2+cellWid-1,
				(iSelected/2)*cellHgt+2+cellHgt-1);
		}
	}

	/**
	 * Returns true only when the touch lands in a drawable cell, and in that case it stores the
	 * cell's border type here and in owner.
	 */
	boolean pickAt(BorderPicker owner,MotionEvent event)
	{
		boolean bFound=false;
		int ix=(int)event.getX();
		int iy=(int)event.getY();

		Rect clipRect=new Rect(0,0,getWidth(),getHeight());
		int iCol;
		int iRow;
		int cellWid=(clipRect.right-4)/2;
		int cellHgt=(clipRect.bottom-4)/7;
		if (ix>=2&&ix<clipRect.right-2&&iy>=2&&iy<clipRect.bottom-2)
		{
			iRow=(iy-2)/cellHgt;
			iCol=(ix-2)/cellWid;
			// The row check is needed because pixels left over from the division can give row 7: a
			// height of 150 makes cells 20 high, and y=147 gives (147-2)/20=7.
			if ((singleColumn==0||iCol==0)&&iRow<7&&iCol<2)
			{
				selectedIndex=primaryOrder[iCol+iRow*2];
				owner.borderType=selectedIndex;
				bFound=true;
			}
		}

		return bFound;
	}

	@Override
	public void onDraw(Canvas aCanvas)
	{
		super.onDraw(aCanvas);
		// A new painter wraps the canvas on every draw.
		CanvasContext aContext=new CanvasContext();
		BoardPainter painter=Evaluator.createPainter(aCanvas,aContext);
		paint(painter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// ACTION_DOWN reports handled even when it misses every cell, so this view keeps getting
		// the rest of the gesture.
		boolean bHandled=true;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// On a hit, the popup closes and the picker redraws with its new border type.
			if (pickAt(picker,event))
			{
				popup.dismiss();
				picker.invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
		{
			bHandled=false;
			break;
		}

		case MotionEvent.ACTION_OUTSIDE:
		{
			// A touch outside the popup closes it and leaves the choice unchanged.
			popup.dismiss();
			break;
		}

		default:
			bHandled=false;
			break;
		}
		return bHandled;
	}
}
