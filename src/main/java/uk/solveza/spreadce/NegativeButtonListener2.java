/*
 * Empty handler given to setButton. The Cancel outcome is recorded by CancelClickListener3, which
 * showDialog attaches after show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

final class NegativeButtonListener2 implements DialogInterface.OnClickListener {
    final FormatConditionDialog owner;

    NegativeButtonListener2(FormatConditionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
