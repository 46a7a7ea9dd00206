package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * Posting any message to this handler ends the nested loop that keeps FilterCustomDialog modal.
 */
class TopFilterLoopHandler extends Handler {
  final FilterCustomDialog owner;

  TopFilterLoopHandler(final FilterCustomDialog owner) {
    this.owner = owner;
  }

  // Throwing ends the nested Looper.loop() that keeps the dialog modal.
  @Override public void handleMessage(final Message msg) {
    throw new RuntimeException();
  }
}
