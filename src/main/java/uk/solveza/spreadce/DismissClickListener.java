/*
 * Button listener for a FileSaveDialog that does nothing when clicked; it only keeps a reference
 * to its owning dialog.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

/**
 * No-op click listener for a FileSaveDialog button.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final FileSaveDialog owner;

    DismissClickListener(FileSaveDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
