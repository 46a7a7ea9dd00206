/*
 * Writes the text of the comment dialog's IDC_ComTxt field onto the active sheet of the current
 * undo entry. With index -1 it records undo and inserts a new object placed at xs[0], ys[0].
 * Otherwise it relabels the existing object at index, recording undo and relaying it out only when
 * the text changed. Either way it then sets the owner's result to 1 and posts to the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

final class FormulaEditClickListener
    implements View.OnClickListener
{
	final CommentDialog owner;

	private final View view;
	private final int[] xs;
	private final int[] ys;
	private final int index;
	private final Handler handler;

	FormulaEditClickListener(CommentDialog owner, View view, int[] xs, int[] ys, int index, Handler handler)
	{
		this.owner = owner;
		this.view = view;
		this.xs = xs;
		this.ys = ys;
		this.index = index;
		this.handler = handler;
	}

	@Override
	public void onClick(View view)
	{
		String label = Evaluator.textOf(this.view, R.id.IDC_ComTxt);

		int undoIndex = Global.sUndoIndex;
		DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(undoIndex);

		ArrayList cells = document.cells;
		int activeIndex = document.activeIndex;
		CellFormat activeCell = (CellFormat) cells.get(activeIndex);

		Formula sheet = activeCell.formula;
		// The undo record covers just the single cell xs[0], ys[0].
		Position dirty = new Position();

		dirty.xLow = xs[0];
		dirty.xHigh = dirty.xLow;
		dirty.yLow = ys[0];
		dirty.yHigh = dirty.yLow;

		if (index != -1)
		{
			ShapeBuilder shape = (ShapeBuilder) sheet.objects.get(index);
			// Unchanged text skips undo, the dirty flag and relayout entirely.
			if (!Evaluator.textEquals(label, shape.label))
			{
				Evaluator.recordUndo(0x2c, undoIndex, activeIndex, dirty, 0x40);
				shape.label = label;
				document.dirty = true;
				int[] currentX = new int[1];
				int[] currentY = new int[1];
				// The object's current anchor is read and handed to resizeItem, then layoutItem
				// repositions the item at index.
				shape.computeAnchor(currentX, currentY);
				SheetLayout.resizeItem(undoIndex, activeIndex, shape, currentX[0], currentY[0]);
				SheetLayout.layoutItem(undoIndex, activeIndex, index);
			}
		}
		else
		{
			Evaluator.recordUndo(0x2b, undoIndex, activeIndex, dirty, 0);

			ShapeBuilder shape = new ShapeBuilder();
			shape.size.bits = 0xa00;
			shape.colors.start = xs[0];
			shape.colors.end = ys[0];
			shape.label = label;
			shape.styleIndex = Evaluator.defaultStyleIndex();
			Evaluator.insertShape(undoIndex, activeIndex, shape);

			Position merged = new Position();
			merged.xLow = xs[0];
			merged.xHigh = merged.xLow;
			merged.yLow = ys[0];

			// If the cell lies in a merged region, the applied range uses that region's yHigh row
			// instead of ys[0].
			int mergeIndex = sheet.findRegion(merged.xLow, merged.yLow);
			if (mergeIndex != -1)
				merged.yLow = ((Position) sheet.mergedRanges.get(mergeIndex)).yHigh;

			merged.yHigh = merged.yLow;
			Evaluator.applyRange(merged, false);
			document.dirty = true;
		}

		owner.result = 1;
		handler.sendMessage(handler.obtainMessage());
	}
}
