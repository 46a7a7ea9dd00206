/*
 * An EditText whose key and touch handlers update shared state in Global before, or instead of,
 * the default editing behaviour. Shift and Ctrl are tracked as bit masks, with the left key as 0x1
 * and the right key as 0x2, so a modifier counts as held while either side is down. Every key then
 * goes to Evaluator.handleKey, which decides whether the EditText sees it.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

class EditView extends EditText
{
    public EditView(Context context)
    {
        super(context);
    }
    
    public EditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public boolean onKeyDown(int code, KeyEvent keyEvent)
    {
        // This stays true when Evaluator.handleKey returns 0, so the key is consumed without
        // reaching the EditText; any nonzero result hands it to super instead.
        boolean result = true;
        
        switch(code)
        {
        case KeyEvent.KEYCODE_SHIFT_LEFT:
            Global.sRetryCount |= 0x1;
            break;
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            Global.sRetryCount |= 0x2;
            break;
        case KeyEvent.KEYCODE_CTRL_LEFT:
            Global.sPendingCount |= 0x1;
            Global.sBusy = true;
            break;
        case KeyEvent.KEYCODE_CTRL_RIGHT:
            Global.sPendingCount |= 0x2;
            Global.sBusy = true;
            break;
        }
        int keyHandled = Evaluator.handleKey(code, keyEvent);
        
        if (keyHandled != 0)
        {
            result = super.onKeyDown(code, keyEvent);
        }
        
        return result;
    }
    
    @Override
    public boolean onKeyUp(int code, KeyEvent keyEvent)
    {
        switch(code)
        {
        case KeyEvent.KEYCODE_SHIFT_LEFT:
            Global.sRetryCount &= ~0x1;
            break;
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            Global.sRetryCount &= ~0x2;
            break;
        case KeyEvent.KEYCODE_CTRL_LEFT:
            Global.sPendingCount &= ~0x1;
            // Releasing Ctrl sets sBusy just as pressing it does, while Shift changes never touch
            // it.
            Global.sBusy = true;
            break;
        case KeyEvent.KEYCODE_CTRL_RIGHT:
            Global.sPendingCount &= ~0x2;
            Global.sBusy = true;
            break;
        }
        return super.onKeyUp(code, keyEvent);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = true;
        
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Only in command queue mode 0 is the edit committed and checked. In any other mode,
            // or when checkEditState returns 0, the down event is returned as handled before super
            // sees it. Actions other than down skip this switch and go straight to super.
            if ( Global.sCommandQueue.mode==0 )
            {
                Evaluator.commitEdit();
                
                int editState = Evaluator.checkEditState();
                if (editState != 0)
                {
                    // an entry starts: Insert Function then puts its call in at the caret
                    Global.sProgramOptions.mode = 1;
                    break;
                }
            }
            return true;
        }
            
        result = super.onTouchEvent(event);
        return result;
    }
}
