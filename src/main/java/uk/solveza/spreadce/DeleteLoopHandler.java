package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

// Control for Delete Cells dialog's message loop.
class DeleteLoopHandler extends Handler
{
  final DeleteCellsDialog owner;

  DeleteLoopHandler(DeleteCellsDialog enclosing)
    { owner = enclosing; }

  /**
   * Throwing unwinds Looper.loop in DeleteCellsDialog.showDialog; message contents are ignored.
   */
  @Override
  public void handleMessage(Message msg)
    { throw new RuntimeException(); }
}
