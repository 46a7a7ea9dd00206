/*
 * Does nothing when clicked. setButton needs it so the OK button exists, and GoalSeekDialog
 * replaces the click handling after show.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class GoalSeekPositiveListener implements android.content.DialogInterface.OnClickListener {
    final GoalSeekDialog owner;

    GoalSeekPositiveListener(GoalSeekDialog goalSeekDialog) {
        owner = goalSeekDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
