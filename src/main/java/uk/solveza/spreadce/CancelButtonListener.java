/*
 * Holds the click callback given to the Cancel button through setButton; its body does nothing.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
  final FormatCellsDialog owner;

  CancelButtonListener(FormatCellsDialog owner) {
    this.owner = owner;
  }

  /**
   * showFormatDialog replaces the button's own view click listener after show(), so cancelling is
   * handled by CancelClickListener2.
   */
  public void onClick(DialogInterface dialog, int which) {
  }
}
