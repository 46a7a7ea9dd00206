/*
 * Stores the picked tab color on the active cell when the positive button is pressed, then ends
 * the dialog with result 1.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

class TabColorConfirmClickListener implements View.OnClickListener
{
    final TabColorDialog this0;
    private final Handler handler;
    private final ColorPicker colorPicker;

    TabColorConfirmClickListener(TabColorDialog pd, ColorPicker colorPicker1, Handler handler1)
        {
            super();
            this0 = pd;
            colorPicker = colorPicker1;
            handler = handler1;
        }

    public void onClick(View v)
        {
            DocumentEntry pde = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
            ArrayList listCells = pde.cells;
            CellFormat pc = (CellFormat)listCells.get(pde.activeIndex);
            int i = colorPicker.colorIndex;
            // Only indexes 8 to 63 are kept, and anything else, such as the picker's -1, is stored
            // as 0; for example, 12 stays 12 and 5 becomes 0.
            pc.indent = ((i < 8 || i > 63) ? 0 : i);
            // Marks the document changed and redraws the sheet tabs before ending the loop.
            pde.dirty = true;
            Global.sSheetTabView.invalidate();
            this0.result = 1;
            handler.sendMessage(handler.obtainMessage());
        }
}
