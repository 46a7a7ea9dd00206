/*
 * Clears the set flag on all four of the view state's borders and redraws the border preview.
 */
package uk.solveza.spreadce;

import android.view.View;

class BorderClearClickListener implements View.OnClickListener {
  final FormatCellsDialog owner;
  private final ViewState format;
  private final BorderExemplar exemplar;

  BorderClearClickListener(FormatCellsDialog owner, ViewState format, BorderExemplar exemplar) {
    this.owner = owner;
    this.format = format;
    this.exemplar = exemplar;
  }

  public void onClick(View v) {  //clear is "reset and null"
    // Only the flags are cleared, so the stored border values stay in place but count as unset.
    for (int i = 0; i < 4; i++) format.counters.borders[i].set = false;
    exemplar.invalidate();
  }

}
