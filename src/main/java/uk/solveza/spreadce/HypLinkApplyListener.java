/*
 * Applies the hyperlink dialog's file and reference fields to the selected range (dirtyRange) of
 * the active entry's formula. It looks in dataRanges for a kind-1 entry over exactly that range,
 * then creates, updates or removes it. It may also rewrite the top-left cell's text to the
 * hyperlink text. Finally it sets the owner's result to 1 and posts to the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

class HypLinkApplyListener implements View.OnClickListener {
    private final View view;
    private final Handler handler;

    final InsertHyperlinkDialog owner;

    HypLinkApplyListener(InsertHyperlinkDialog dialog, View view, Handler handler) {
        this.owner = dialog;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        int h = Global.sUndoIndex;
        DocumentEntry sheet = Global.sUndoStack.get(h);
        ArrayList<CellFormat> cells = sheet.cells;
        int activeIndex = sheet.activeIndex;
        CellFormat cell = cells.get(activeIndex);
        Formula formula = cell.formula;
        Position dirtyRange = formula.dirtyRange;
        ArrayList<Hyperlink> dataRanges = formula.dataRanges;
        int i;
        // The loop leaves i equal to dataRanges.size() when no kind-1 entry has a range equal to
        // dirtyRange.
        for (i = 0; i < dataRanges.size(); ) {
            if ((dataRanges.get(i).kind == 1) && (Evaluator.rangesEqual(dirtyRange, dataRanges.get(i).range)))
                // Matching hyperlink found.
                break;
            i++;
        }

        // A null field counts as empty; both null means no hyperlink is wanted.
        String textFile = Evaluator.getFieldText(view, R.id.IDC_HypFlD);
        String textRef = Evaluator.getFieldText(view, R.id.IDC_HypRfD);
        if (i == dataRanges.size()) {
            // Create a new entry for text or reference.
            if (!((textFile == null) && (textRef == null))) {
                Evaluator.beginEdit();
                Hyperlink hypLink = new Hyperlink();
                dataRanges.add(hypLink);
                hypLink.kind = 1;
                Evaluator.copyRange(hypLink.range, dirtyRange);
                if (textFile != null)
                    hypLink.address = textFile;
                if (textRef != null)
                    hypLink.subAddress = textRef;
                ArrayList<CellState2> cellStates = formula.blocks;
                int[] indexp = new int[1];
                // Link text is written into the cell only when the top-left cell has no block or a
                // blank one, so existing content is kept.
                if (!Evaluator.findBlock(cellStates, dirtyRange.xLow, dirtyRange.yLow, indexp) || ((CellState2)cellStates.get(indexp[0])).isBlank())
                    Evaluator.applyHyperlinkText(h, activeIndex, dirtyRange.xLow, dirtyRange.yLow, textFile, textRef);
                sheet.dirty = true;
            }
        } else {
            // Delete an existing entry or replace the text or reference.
            boolean textFormatting = false;
            if ((textFile == null) && (textRef == null)) {
                // Delete hyperlink.
                Evaluator.beginDelete();
                dataRanges.get(i).address = null;
                dataRanges.get(i).subAddress = null;
                dataRanges.remove(i);
            } else {
                Evaluator.beginEdit();
                // Check if the cell still shows the old hyperlink text.
                ArrayList<CellState2> cellStates = formula.blocks;
                int[] indexp = new int[1];
                // textFormatting becomes true only if the top-left cell holds text equal to the
                // hyperlink text built from the old address and subAddress. This check has to run
                // before those fields are overwritten below.
                if (Evaluator.findBlock(cellStates, dirtyRange.xLow, dirtyRange.yLow, indexp)) {
                    CellState2 cellState = (CellState2)cellStates.get(indexp[0]);
                    if (cellState.isText()) {
                        String hyperlinkText = Evaluator.hyperlinkText(dataRanges.get(i).address, dataRanges.get(i).subAddress);
                        if (cellState.cellValue.text.compareTo(hyperlinkText) == 0)
                            textFormatting = true;
                    }
                }
                dataRanges.get(i).address = textFile;
                dataRanges.get(i).subAddress = textRef;
                // A cell whose text no longer matches the old link text keeps it.
                if (textFormatting) {
                    // Replace the old hyperlink text in the cell.
                    Evaluator.applyHyperlinkText(h, activeIndex, dirtyRange.xLow, dirtyRange.yLow, textFile, textRef);
                }
            }
            sheet.dirty = true;
        }
        // Result 1 is set on every path through this method, including when nothing changed.
        owner.result = 1;
        handler.sendMessage(handler.obtainMessage());
    }
}
