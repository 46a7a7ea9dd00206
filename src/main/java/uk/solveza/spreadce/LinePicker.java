/*
 * A button-like View that shows the current line style and, when touched, opens a PickerView in a
 * PopupWindow to choose another. drawPicker paints a raised frame, a square button face on the
 * right and, in the remaining text area, either a sample line in style mode or, for mode 5, the
 * text from LineTexts.labels at Global.sTouchState. The popup receives the current mode and
 * references back to this view and to itself.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class LinePicker extends View
{
    /**
     * This is the style index passed to painter.drawLine and to the picker as its selection; 5
     * shows a text label instead of a line.
     */
    int mode = 0;
    /**
     * This holds the popup from the latest touch-down, and each new down replaces it.
     */
    PopupWindow popup = null;
    
    public LinePicker(Context context)
    {
        super(context);
    }
    
    public LinePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    void drawPicker(BoardPainter painter)
    {
        Rect displayRect = new Rect(0, 0, getWidth(), getHeight());
        Rect textRect = new Rect();
        Rect btnRect = new Rect();
        
        painter.drawRaisedFrame(displayRect);
        
        textRect.left = displayRect.left+2;
        textRect.top = displayRect.top+2;
        textRect.bottom = displayRect.bottom-2;
        textRect.right = displayRect.right-2;
        // Example: a 100x24 view gives a text area from x 2 to 78 and a 20 px square button from
        // 78 to 98.
        textRect.right -= (displayRect.bottom-displayRect.top-4);   // BtnWidth is the same as height for square...

        btnRect.left = textRect.right;
        btnRect.top = textRect.top;
        btnRect.right = displayRect.right-2;
        btnRect.bottom = textRect.bottom;
        painter.drawButtonFace(btnRect, false, false);
        
        // The label is padded with a space on each side and sized to fit the text area less a 2 px
        // margin on each axis.
        String[] widestStrings = {" "+LineTexts.labels[Global.sTouchState]+" "};
        float textSize = painter.fitTextSize(widestStrings, textRect.right-textRect.left+1-4, textRect.bottom-textRect.top+1-4);

        
        switch (mode)
        {
        case 5:
            painter.drawTextRun(
                textRect.left+2, textRect.top+2, // x,y
                0,
                null,
                LineTexts.labels[Global.sTouchState],
                0, LineTexts.labels[Global.sTouchState].length(), // start, end
                null);
            break;
        default:
            int thickness = 0;
            int x1 = textRect.left+2;
            int x2 = textRect.right-2;
            // The line is centred vertically, inset 2 px from each end of the text area, and drawn
            // with thickness 0.
            int y = (textRect.top+textRect.bottom)/2;
            painter.drawLine(mode , x1, y, x2, y, thickness);
            break;
        }

        painter.paint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawPicker(Evaluator.createPainter(canvas, new CanvasContext()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = true;
        
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            PickerView picker = new PickerView(Global.sActivity);
            // The popup size follows Global.sTouchX. With sTouchX 1.5, viewWidth is 40, finishX is
            // (40*4+2)*2 = 324 and finishY is 42*5 = 210, so the window is 328 by 214.
            int viewWidth = (int)(26.666666666666664 * Global.sTouchX + 0.5);
            int finishX = ( viewWidth*4+1+1 ) * 2;
            int finishY = ( viewWidth+1+1 )*5;
            popup = new PopupWindow(picker , finishX+2 + 2, finishY+2 + 2);
            
            picker.selected = this.mode;
            picker.picker = this;
            picker.popup = popup;
            
            // Touches outside the window are reported to the popup, and showAsDropDown anchors it
            // below this view.
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(this);
            break;

        // Only the down event is consumed; moves, ups, cancels and any other action return false.
        case MotionEvent.ACTION_MOVE:
            result = false;
            break;
            
        case MotionEvent.ACTION_CANCEL:
            result = false;
            break;
            
        case MotionEvent.ACTION_UP:
            result = false;
            break;

        default:
            result = false;
            break;
        }
        return result;
    }
}
