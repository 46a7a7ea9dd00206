package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

// throws on any message to break out of Looper.loop() when a button is clicked
/*package open*/ class GoalSeekLoopHandler2 extends Handler {

    /*package*/ GoalSeekLoopHandler2(GoalSeekDialog2 owner) {

        // The no-arg Handler binds to the constructing thread's Looper, which must be the one
        // looping.
        super();

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        throw new RuntimeException();
    }

    final /*package*/ GoalSeekDialog2 owner;
}
