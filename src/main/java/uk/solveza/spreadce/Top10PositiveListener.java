/*
 * A dialog click listener whose onClick does nothing; it only stores the Top 10 dialog it was
 * created for.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class Top10PositiveListener implements DialogInterface.OnClickListener {
  final Top10Dialog owner;

  Top10PositiveListener(final Top10Dialog owner) {
    this.owner = owner;
  }

  @Override public void onClick(final DialogInterface dialog, final int which) {}
}
