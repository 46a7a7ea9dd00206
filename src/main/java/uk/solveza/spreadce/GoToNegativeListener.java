package uk.solveza.spreadce;

import android.content.DialogInterface;

/*package*/class GoToNegativeListener implements DialogInterface.OnClickListener {

    /*package*/ GoToNegativeListener(GoToDialog owner) {

        this.owner = owner;
    }

    /**
     * Only lets setButton create the button. Its View listener is replaced after show().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // handled by the button's own click listener
    }

    final /*package*/ GoToDialog owner;
}
