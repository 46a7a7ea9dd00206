/*
 * No-op DialogInterface click listener for a TextToColumnsDelimiterDialog button; it changes no
 * state and stores no result.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class SplitDialogNegativeListener implements DialogInterface.OnClickListener {
    SplitDialogNegativeListener(TextToColumnsDelimiterDialog owner) {
        this.owner = owner;
    }

    // Never called
    @Override
    @SuppressWarnings("UnusedDeclaration")
    public void onClick(DialogInterface dialog, int which) {
    }

    private final TextToColumnsDelimiterDialog owner;
}
