package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * No-op listener for the negative button. The real cancel behaviour is
 * provided by FilterCancelClickListener, attached to the button after show().
 */
class FilterAdvancedNoOpListener implements DialogInterface.OnClickListener {
    final FilterAdvancedDialog owner;

    FilterAdvancedNoOpListener(FilterAdvancedDialog owner) {
        this.owner = owner;
    }

    /**
     * Kept empty so the button is created; its click is replaced after show().
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
