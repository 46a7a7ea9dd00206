/*
 * Deletes cells from the source range of the active cell's formula in the current undo entry, in
 * the direction the checked option gives. It then recalculates, sets result to 1 and sends an
 * empty message through the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class SeriesDeleteClickListener implements View.OnClickListener
{
  private final Handler messager;
  private final View view;
  final DeleteCellsDialog owner;

  SeriesDeleteClickListener(DeleteCellsDialog owner, View view, Handler messager)
  {
    this.owner = owner;
    this.view = view;
    this.messager = messager;
  }

  public void onClick(View view0)
  {
    Position cellRangeTemp1 = new Position();
    DocumentEntry documentEntry = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
    CellFormat cell = (CellFormat)documentEntry.cells.get(documentEntry.activeIndex);
    Evaluator.setRange(cellRangeTemp1, cell.formula.sourceRange);

    if (Evaluator.isChecked(this.view, R.id.IDC_DltSCL))
      Evaluator.shiftCellsLeft(cellRangeTemp1);
    else if (Evaluator.isChecked(this.view, R.id.IDC_DltSCU))
      Evaluator.shiftCellsUp(cellRangeTemp1);
    else if (Evaluator.isChecked(this.view, R.id.IDC_DltRow))
    {
      // The whole-row option calls resetY on the range before shifting up. The fallback,
      // whole-column case calls resetX before shifting left.
      cellRangeTemp1.resetY();
      Evaluator.shiftCellsUp(cellRangeTemp1);
    }
    else
    {
      cellRangeTemp1.resetX();
      Evaluator.shiftCellsLeft(cellRangeTemp1);
    }

    // Recalculation finishes before the message is sent, so the sheet is solved by the time the
    // handler runs.
    Recalculator.solve();
    this.owner.result = 1;
    this.messager.sendMessage(this.messager.obtainMessage());
  }
}
