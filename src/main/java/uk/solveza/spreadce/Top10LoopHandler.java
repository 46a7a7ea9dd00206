package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * One message, whatever its content, ends Top10Dialog's nested loop.
 */
class Top10LoopHandler extends Handler {
  final Top10Dialog owner;

  Top10LoopHandler(final Top10Dialog owner) {
    this.owner = owner;
  }

  // Throwing ends the nested Looper.loop() that keeps the dialog modal.
  @Override public void handleMessage(final Message msg) {
    throw new RuntimeException();
  }
}
