/*
 * Any message delivered here throws a RuntimeException, which unwinds showDialog's Looper.loop();
 * showDialog catches it, dismisses the dialog and returns.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

// Control for Data Validation dialog's message loop.
class ValidationLoopHandler extends Handler
{
  final DataValidationDialog owner;

  ValidationLoopHandler(DataValidationDialog enclosing)
    { owner = enclosing; }

  @Override
  public void handleMessage(Message msg)
    { throw new RuntimeException(); }
}
