/*
 * Negative button listener for FillSeriesDialog that does nothing; FillCancelButtonListener, set
 * on the button after show(), handles the click.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class FillNegativeListener implements DialogInterface.OnClickListener {
    final FillSeriesDialog owner;

    FillNegativeListener(FillSeriesDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
