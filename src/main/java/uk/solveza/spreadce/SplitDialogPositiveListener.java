/*
 * No-op DialogInterface click listener for the positive button of a TextToColumnsDelimiterDialog;
 * it stores no result and changes nothing.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class SplitDialogPositiveListener implements DialogInterface.OnClickListener {
    SplitDialogPositiveListener(TextToColumnsDelimiterDialog owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    public void onClick(DialogInterface dialog, int which) {
        // Never called
    }

    private final TextToColumnsDelimiterDialog owner;
}
