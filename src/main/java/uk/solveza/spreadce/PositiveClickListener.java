/*
 * Keeps its owner and does nothing on click. showEditDialog registers it with the OK label.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class PositiveClickListener
  implements DialogInterface.OnClickListener
{
  final SeriesEditDialog owner;

  PositiveClickListener(SeriesEditDialog owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface popup, int buttonId)
  {
  }
}
