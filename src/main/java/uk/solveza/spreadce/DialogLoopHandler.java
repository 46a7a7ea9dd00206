package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

// Ends the nested message loop of the dialog by throwing.
class DialogLoopHandler extends Handler
{
  final SeriesEditDialog owner;

  DialogLoopHandler(SeriesEditDialog owner)
  {
    this.owner = owner;
  }

  /**
   * Thrown out of Looper.loop() in showEditDialog, which catches it.
   */
  public void handleMessage(Message msg)
  {
    throw new RuntimeException();
  }
}
