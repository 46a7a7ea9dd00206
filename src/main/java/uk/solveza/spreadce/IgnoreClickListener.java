package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * No-op click listener for a FileSaveDialog button.
 */
class IgnoreClickListener implements DialogInterface.OnClickListener {
    final FileSaveDialog owner;

    IgnoreClickListener(FileSaveDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
