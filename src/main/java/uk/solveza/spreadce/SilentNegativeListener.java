/*
 * A dialog click listener whose onClick does nothing; it only stores the custom filter dialog it
 * was created for.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class SilentNegativeListener implements DialogInterface.OnClickListener {
  final FilterCustomDialog owner;

  SilentNegativeListener(final FilterCustomDialog owner) {
    this.owner = owner;
  }

  @Override public void onClick(final DialogInterface dialog, final int which) {}
}
