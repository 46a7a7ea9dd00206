/*
 * Popup view showing a grid of 2 columns by 5 rows. Cell 0 holds a text label taken from
 * MarkerLabels at Global.sTouchState, and cells 1 to 9 draw symbols 1 to 9. A press inside the
 * grid stores the cell index in selectedIndex and in the picker's markerType, closes the popup and
 * invalidates the picker. Drawing and hit-testing share the same geometry, so the cell that is hit
 * matches the cell drawn.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class MarkerPickerView extends View {
    int selectedIndex = 0;

    MarkerPicker picker = null;

    PopupWindow popup = null;

    void drawGrid(BoardPainter painter) {
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // There is a 2-pixel border, and integer division may leave spare pixels; for example,
        // width 204 gives columns of 100.
        int columnWidth = (rect.right - 4) / 2;
        int rowHeight = (rect.bottom - 4) / 5;

        painter.swapFillColor(Global.sFrameColor);

        painter.drawRect(rect.left, rect.top, rect.right - 1, rect.bottom - 1);

        // Padded with spaces so the fitted size leaves a margin around the label.
        String longestLabel = " " + MarkerLabels.labels[Global.sTouchState] + " ";

        String[] strings = new String[1];
        strings[0] = longestLabel;

        // The fitted size is applied only after the grid is drawn, at setScaledTextSize below.
        float tsize = painter.fitTextSize(strings, columnWidth - 4, rowHeight - 4);

        for(int n = 0; n < 5; n++) {
            for(int m = 0; m < 2; m++) {
                Rect frame = new Rect();

                frame.top = 2 + (n * rowHeight);
                frame.left = 2 + (m * columnWidth);
                frame.bottom = frame.top + rowHeight - 1;
                frame.right = frame.left + columnWidth - 1;


                switch((n * 2)+m) {
                    case 0: {
                        painter.drawTextRun(((frame.left + frame.right) - painter.measureWidth(MarkerLabels.labels[Global.sTouchState])) / 2, 2, 0, null, MarkerLabels.labels[Global.sTouchState], 0, MarkerLabels.labels[Global.sTouchState].length(), null);
                    }
                    break;
                    default: {
                        // Cells are numbered n*2+m, left to right then top to bottom. The symbol
                        // number equals the cell index and is placed at the cell's centre.
                        painter.drawSymbol((n * 2)+m, (frame.left + frame.right) / 2, (frame.top + frame.bottom) / 2, 0, 1, 0);
                    }
                    break;
                }
            }
        }

        painter.setScaledTextSize(tsize);

        // A value of -1 means no highlight. Otherwise the rectangle is rebuilt from the index; for
        // example, index 5 is column 1, row 2.
        if(selectedIndex != -1) {
            int p = selectedIndex;

            painter.swapFillColor(Global.sHighlightColor);

            painter.drawRect((p % 2) * columnWidth + 2, (p / 2) * rowHeight + 2, ((p % 2) * columnWidth + 2) + columnWidth - 1, ((p / 2) * rowHeight + 2) + rowHeight - 1);
        }
    }

    boolean pickCell(MarkerPicker picker, MotionEvent event) {
        boolean t = false;

        int x = (int)event.getX();
        int y = (int)event.getY();
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        int columnWidth = (rect.right - 4) / 2;
        int rowHeight = (rect.bottom - 4) / 5;


        // Presses in the 2-pixel border are ignored and leave selectedIndex unchanged.
        if((x >= 2) && (x < (rect.right - 2)) && (y >= 2) && (y < (rect.bottom - 2))) {
            t = true;

            // For example, width 204 and height 104 give 100 by 20 cells, so a press at (150,50)
            // gives column 1, row 2 and index 5.
            int colIndex = (x - 2) / columnWidth;
            int rowIndex = (y - 2) / rowHeight;

            selectedIndex = (rowIndex * 2) + colIndex;

            picker.markerType = selectedIndex;
        }


        return t;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        BoardPainter painter = Evaluator.wrapCanvas(canvas, new CanvasContext());

        drawGrid(painter);
        return;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean t = true;

        // ACTION_OUTSIDE closes the popup, and ACTION_DOWN is consumed even when it misses every
        // cell. All other actions return false.
        switch(event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE: {
                    popup.dismiss();
                }
                break;
            case MotionEvent.ACTION_CANCEL: {
                    t = false;
                }
                break;
            case MotionEvent.ACTION_DOWN: {
                    if(pickCell(picker, event)) {
                        popup.dismiss();
                        picker.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                    t = false;
                }
                break;
            case MotionEvent.ACTION_UP: {
                    t = false;
                }
                break;
            default: {
                    t = false;
                }
                break;
        }

        return t;
    }

    public MarkerPickerView(Context context) { super(context); }
}
