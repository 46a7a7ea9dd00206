package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop down grid of arrow styles shown in a popup for an ArrowPicker.
 */
public class ArrowPickerView extends View {
    int selected = 0;
    ArrowPicker arrowPicker = null;
    PopupWindow popup = null;

    public ArrowPickerView(Context context) {
        super(context);
    }

    /**
     * Draws the drop down list of arrows: a grid of 2 by 3 cells, each
     * holding one arrow style, with a border around the selected cell.
     */
    void drawGrid(BoardPainter painter) {
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // Two columns and three rows sit inside a 2-pixel margin. A 104 by 94 view gives cells 50
        // wide and 30 high.
        int cellWidth = (bounds.right - 4) / 2;
        int cellHeight = (bounds.bottom - 4) / 3;

        painter.swapStroke(Global.sPaintWhite);
        painter.drawRect(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 2; x++) {
                Rect cellBounds = new Rect();
                cellBounds.top = 2 + y * cellHeight;
                cellBounds.left = 2 + x * cellWidth;
                cellBounds.bottom = cellBounds.top + cellHeight - 1;
                cellBounds.right = cellBounds.left + cellWidth - 1;
                // Cells are numbered row by row (0 1 / 2 3 / 4 5), the same order hitTest and the
                // selection border use.
                int index = y * 2 + x;
                /* Draw the arrow line */
                Point[] points = new Point[2];
                Evaluator.initPoints(points);
                points[0].x = cellBounds.left + 2;
                points[0].y = (cellBounds.bottom + cellBounds.top) / 2;
                points[1].x = cellBounds.right - 2;
                points[1].y = (cellBounds.bottom + cellBounds.top) / 2;
                painter.drawPolyline(points, 0, 2);
                /* Draw the arrow head in this cell's style */
                if (arrowPicker.getId() == R.id.IDC_FObLBS) {
                    painter.drawArrow(points[1].x, points[1].y, points[0].x, points[0].y, index, 0);
                } else {
                    painter.drawArrow(points[0].x, points[0].y, points[1].x, points[1].y, index, 0);
                }
            }
        }

        /* Draw a border around the selected cell */
        int index = selected;
        painter.swapStroke(Global.sPaintSelected);
        // Uses the same cell arithmetic as the loop, so the border lines up with cell index
        // selected.
        painter.drawRect(2 + (index % 2) * cellWidth, 2 + (index / 2) * cellHeight, 2 + (index % 2) * cellWidth + cellWidth - 1, 2 + (index / 2) * cellHeight + cellHeight - 1);
    }

    /**
     * Hit test the touch position against the cells in the grid.
     * When a hit is detected the selected style is updated.
     * @param arrowPicker The arrow list box control
     * @param pos Touch position details
     * @return True if pos is a hit
     */
    boolean hitTest(ArrowPicker arrowPicker, MotionEvent pos) {
        boolean result = false;
        int hitX = (int) pos.getX();
        int hitY = (int) pos.getY();
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        int cellWidth = (bounds.right - 4) / 2;
        int cellHeight = (bounds.bottom - 4) / 3;
        // Touches in the 2-pixel margin are ignored and leave the style unchanged.
        if (hitX >= 2 &&
                hitX < bounds.right - 2 &&
                hitY >= 2 &&
                hitY < bounds.bottom - 2) {
            hitY = (hitY - 2) / cellHeight;
            hitX = (hitX - 2) / cellWidth;
            // Cell index is row times 2 plus column. Example: 30-high cells, y 65 and column 1
            // give (63/30)*2+1 = 5.
            selected = hitY * 2 + hitX;
            arrowPicker.style = selected;
            result = true;
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(Evaluator.createPainter(canvas, new CanvasContext()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_DOWN and ACTION_OUTSIDE are consumed; every other action returns false.
        boolean result = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A hit closes the popup and redraws the picker with its new style; a miss keeps
                // the popup open.
                if (hitTest(arrowPicker, event)) {
                    popup.dismiss();
                    arrowPicker.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                result = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                result = false;
                break;
            // A touch outside the popup closes it without changing the style.
            case MotionEvent.ACTION_OUTSIDE:
                popup.dismiss();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
