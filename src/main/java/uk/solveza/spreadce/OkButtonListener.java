/*
 * Holds the click callback given to the OK button through setButton; its body does nothing.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class OkButtonListener implements DialogInterface.OnClickListener {
  final FormatCellsDialog owner;

  OkButtonListener(FormatCellsDialog owner) {
    this.owner = owner;
  }

  /**
   * showFormatDialog replaces the button's view listener after show(), so OK is handled by
   * FormatApplyClickListener.
   */
  public void onClick(DialogInterface dialog, int which) {
  }
}
