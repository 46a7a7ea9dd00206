package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * No-op button listener. The real OK behaviour is provided by
 * FillConfirmListener, attached to the button after show().
 */
class FillPositiveListener implements DialogInterface.OnClickListener {
    final FillSeriesDialog owner;

    FillPositiveListener(FillSeriesDialog owner) {
        this.owner = owner;
    }

    /**
     * The empty body is never reached, because FillConfirmListener replaces the button's click
     * after show().
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
