/*
 * A popup view that lets the user choose a line style from a grid of two columns by five rows.
 * onDraw builds a painter and drawGrid paints the cells: cells 0 to 4 and 6 to 8 each draw a line
 * across the cell's middle, passing the cell number as its first argument, cell 5 shows the
 * localised "None" caption and cell 9 stays blank, then the selected cell is outlined. A touch
 * down on cells 0 to 8 stores the cell in selected and in the owning LinePicker's mode, then
 * dismisses popup and redraws the picker. The picker and popup fields must be set before touches
 * arrive.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public
class PickerView extends View {
    int selected = 0;
    LinePicker picker = null;
    PopupWindow popup = null;

    public
    PickerView (Context context)
    {
    super (context);
    }

void
drawGrid (BoardPainter painter)
{
float   textSize;
int     i, j;
int     widthUnit, heightUnit;
Rect    cellRect;

Rect bounds = new Rect (0, 0, getWidth(), getHeight());

// our canvas is divided into 2 columns and 5 rows, including padding

widthUnit = (bounds.right - 4) / 2;
heightUnit = (bounds.bottom - 4) / 5;

// draw a surrounding rectangle

painter.swapFillColor (Global.sPaintWhite);
painter.drawRect (bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1);

textSize = painter.paint.getTextSize();
// Text is scaled to fit a row, less 4 pixels; the previous size is saved above and restored after
// the loop so later drawing is unaffected.
painter.setScaledTextSize (heightUnit - 4);

for (i = 0; i < 5; i++)
    {
    for (j = 0; j < 2; j++)
        {
        cellRect = new Rect();

        cellRect.top = 2 + (i * heightUnit);
        cellRect.left = 2 + (j * widthUnit);

        cellRect.bottom = cellRect.top + heightUnit - 1;
        cellRect.right = cellRect.left + widthUnit - 1;

        switch (i * 2 + j)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                painter.drawLine (i * 2 + j, cellRect.left + 2,
                  (cellRect.bottom + cellRect.top) / 2, cellRect.right - 2,
                  (cellRect.bottom + cellRect.top) / 2, 0);
                break;

            case 5:
                painter.drawTextRun
                  ((cellRect.left + cellRect.right - painter.measureWidth (LineTexts.none[Global.sTouchState])) / 2,
                  cellRect.top, 0, null, LineTexts.none[Global.sTouchState], 0,
                  LineTexts.none[Global.sTouchState].length(), null);
                break;

            case 9: // no selection
            default:
                break;
            }
        }
    }

painter.setScaledTextSize (textSize);

// outline the currently selected cell

i = selected;

painter.swapFillColor (Global.sColorSelected);
// Uses the same geometry as the cells: column i % 2, row i / 2, with the 2-pixel margin.
painter.drawRect (2 + (i % 2) * widthUnit, 2 + (i / 2) * heightUnit,
  2 + (i % 2) * widthUnit + widthUnit - 1, 2 + (i / 2) * heightUnit + heightUnit - 1);
}

//-------------------------------- hitTest >-------------------------------------------//

boolean hitTest (LinePicker linePicker, MotionEvent event)
{
int             x, y, cell;
int             widthUnit, heightUnit;
boolean         valid = false;
Rect 			popupBounds;

x = (int)event.getX();
y = (int)event.getY();

popupBounds = new Rect (0, 0, getWidth(), getHeight());

widthUnit = (popupBounds.right - 4) / 2;
heightUnit = (popupBounds.bottom - 4) / 5;

if ((x >= 2) && (x < (popupBounds.right - 2)) && (y >= 2) &&
                  (y < (popupBounds.bottom - 2)))
    {
    // Integer division leaves spare pixels past the last column, so the column is clamped to 1;
    // rows are not clamped. Example: height 105 gives heightUnit 20, and y = 102 gives row 5 and
    // cell 10 or 11, which the check below rejects.
    cell = Math.min ((x - 2) / widthUnit, 1) + ((y - 2) / heightUnit) * 2;
    if (cell <= 8)
        {
        // we have a valid user selection, so assign it appropriately

        selected = cell;
        linePicker.mode = selected;
        valid = true;
        }
    }

return (valid);
}

//-------------------------------- onDraw >--------------------------------------------//

@Override
public
void onDraw (android.graphics.Canvas canvas)
{
super.onDraw (canvas);
BoardPainter painter;

painter = BoardCore.createPainter (canvas, new CanvasContext());
drawGrid (painter);
}

//-------------------------------- onTouchEvent >-------------------------------------//

@Override
public
boolean onTouchEvent (MotionEvent event)
{
 boolean eventConsumed = true;

switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
        if (hitTest (picker, event))
        {
            popup.dismiss();
            picker.invalidate();
        }
        break;

    // A touch outside the view closes the popup without changing the selection.
    case MotionEvent.ACTION_OUTSIDE:
        popup.dismiss();
        break;

    default:
        eventConsumed = false;
        break;
    }

return (eventConsumed);
}

//-------------------------------- end class PickerView >------------------------------//

}
