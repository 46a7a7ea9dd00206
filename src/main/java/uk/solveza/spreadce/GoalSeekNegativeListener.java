/*
 * Does nothing when clicked. setButton needs it so the Cancel button exists, and GoalSeekDialog
 * replaces the click handling after show.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class GoalSeekNegativeListener implements android.content.DialogInterface.OnClickListener {
    final GoalSeekDialog owner;

    GoalSeekNegativeListener(GoalSeekDialog goalSeekDialog) {
        owner = goalSeekDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
