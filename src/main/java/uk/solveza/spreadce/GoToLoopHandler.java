package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

// throws on any message to break out of Looper.loop() when a button is clicked
/*package open*/ class GoToLoopHandler extends Handler {

    /*package*/ GoToLoopHandler(GoToDialog owner) {

        // The no-arg Handler binds to the constructing thread's Looper, which must be the one
        // looping.
        super();

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        throw new RuntimeException();
    }

    final /*package*/ GoToDialog owner;
}
