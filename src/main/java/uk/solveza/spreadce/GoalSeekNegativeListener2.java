package uk.solveza.spreadce;

import android.content.DialogInterface;

/*package*/class GoalSeekNegativeListener2 implements DialogInterface.OnClickListener {

    /*package*/ GoalSeekNegativeListener2(GoalSeekDialog2 owner) {

        this.owner = owner;
    }

    /**
     * Only lets setButton create the button. Its View listener is replaced after show().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // handled by the button's own click listener
    }

    final /*package*/ GoalSeekDialog2 owner;
}
