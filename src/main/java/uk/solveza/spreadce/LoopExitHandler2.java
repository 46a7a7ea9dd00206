/*
 * Ends FormatCellsDialog's nested Looper.loop() by throwing on any message, which showFormatDialog
 * catches.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class LoopExitHandler2 extends Handler {
  final FormatCellsDialog owner;

  LoopExitHandler2(FormatCellsDialog owner) {
    // super() binds this handler to the creating thread's Looper.
    super();
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    throw new RuntimeException();
  }
}
