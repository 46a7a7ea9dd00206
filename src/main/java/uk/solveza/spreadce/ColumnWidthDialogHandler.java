/*
 * Handler for the column width dialog that throws on every message, which unwinds the nested
 * Looper.loop in showDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class ColumnWidthDialogHandler extends Handler {
    final ColumnWidthDialog owner;

    ColumnWidthDialogHandler(ColumnWidthDialog obj) {
        super( );
        owner = obj;
    }

    @Override
    public void handleMessage ( Message m ) {
        throw new RuntimeException ( );
    }
}
