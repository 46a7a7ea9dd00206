/*
 * Selects a column of the format dialog's preview when the user presses on it. The touch becomes a
 * character offset within its row; the column covering that offset becomes
 * settings.selectedColumn, and the spinner and highlight follow.
 */
package uk.solveza.spreadce;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class DelimitedPreviewTouchListener implements View.OnTouchListener {
    DelimitedPreviewTouchListener(DelimitedDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    // If they tap on the textview then work out which column they tapped
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                TextView tv = (TextView) v;
                int charIndex = Evaluator.charIndexAt(tv, x, y);
                int rowIndex = Evaluator.rowOf(charIndex);
                int colIndex = Evaluator.columnOf(charIndex);
                // Rows are width + columns + 2 characters long, so removing one row length per row
                // leaves the offset within its own row.
                colIndex = colIndex - rowIndex * (settings.width + settings.columns + 2);
                int colStart = 0;
                int colEnd = colStart;
                int col;
                // Column i covers colStart..colEnd, colEnd being its separator; widths 3 and 4
                // give 0..3 and 4..8, so offset 5 picks column 1.
                for (col = 0; col < settings.columns; col++) {
                    colEnd = colStart + settings.columnWidths.get(col);
                    if (colStart <= colIndex && colEnd >= colIndex) {
                        break;
                    }
                    colStart = colEnd + 1;
                }
                // A press past the last column, such as on offsets 9 or 10 in that example, leaves
                // col equal to columns and changes nothing.
                if (col < settings.columns) {
                    settings.selectedColumn = col;
                    DelimitedDialog.syncSpinnerSelection(view, settings);
                    DelimitedDialog.highlightSelection(view, settings);
                }
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    private final DelimitedDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}
