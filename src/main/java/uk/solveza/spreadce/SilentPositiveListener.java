/*
 * A dialog click listener whose onClick does nothing; it only stores the custom filter dialog it
 * was created for.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class SilentPositiveListener implements DialogInterface.OnClickListener {
  final FilterCustomDialog owner;

  SilentPositiveListener(final FilterCustomDialog owner) {
    this.owner = owner;
  }

  @Override public void onClick(final DialogInterface dialog, final int which) {}
}
