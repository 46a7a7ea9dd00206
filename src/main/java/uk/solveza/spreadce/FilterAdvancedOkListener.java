/*
 * Positive button listener that does nothing; after show(), FilterApplyClickListener takes over
 * the button's click handling and does the work.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class FilterAdvancedOkListener implements DialogInterface.OnClickListener {
    final FilterAdvancedDialog owner;

    FilterAdvancedOkListener(FilterAdvancedDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
