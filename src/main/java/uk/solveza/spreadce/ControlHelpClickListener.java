/*
 * Handles the Format button on the first control tab by passing the edited shape to
 * Evaluator.showHelp, leaving the dialog open and its result unchanged.
 */
package uk.solveza.spreadce;

import android.view.View;

class ControlHelpClickListener implements View.OnClickListener {
    final FormatObjectDialog owner;
    private final ShapeBuilder target;

    ControlHelpClickListener(FormatObjectDialog formatObjectDialog, ShapeBuilder shape) {
        owner = formatObjectDialog;
        target = shape;
    }

    @Override
    public void onClick(View v) {
        Evaluator.showHelp(target);
    }
}
