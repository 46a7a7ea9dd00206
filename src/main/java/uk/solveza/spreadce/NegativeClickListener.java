/*
 * Keeps its owner and does nothing on click. showEditDialog registers it with the Cancel label.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NegativeClickListener
  implements DialogInterface.OnClickListener
{
  final SeriesEditDialog owner;

  NegativeClickListener(SeriesEditDialog owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface popup, int buttonId)
  {
  }
}
