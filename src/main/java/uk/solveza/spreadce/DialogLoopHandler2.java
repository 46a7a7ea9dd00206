package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that ends the dialog's message loop by throwing
 * when a message arrives.
 */
   class DialogLoopHandler2 extends Handler {
        
        DialogLoopHandler2(AxisDialog parent){
    		owner = parent;
    	}
    	
        @Override
        public void handleMessage(Message msg) {
            // Throwing out of handleMessage is what unwinds the nested Looper.loop in
            // AxisDialog.show; the message content does not matter.
            throw new RuntimeException();
        }

    	
    	final AxisDialog owner;
    }
