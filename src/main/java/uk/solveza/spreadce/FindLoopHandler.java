package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * One message, whatever its content, ends FindDialog's nested loop.
 */
class FindLoopHandler extends Handler {
  final FindDialog owner;

  FindLoopHandler(final FindDialog owner) {
    this.owner = owner;
  }

  // Throwing ends the nested Looper.loop() that keeps the dialog modal.
  @Override public void handleMessage(final Message msg) {
    throw new RuntimeException();
  }
}
