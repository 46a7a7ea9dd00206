package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Static helpers SheetLayout uses for column sizes, hidden columns and the objects laid over the
 * cells: column state writes, redraws and re-layout, the document palette, and the undo records
 * taken before the sizes change (the records are DocumentState2 entries of Global.sObservers,
 * newest last; Evaluator.recordUndo takes range records and Evaluator.onDeferredUndo takes them
 * back); and what the document tasks run (the touches on the grid, the posted commands).
 */
final class Engine {

	private Engine()
	{
	}

	/**
	 * a*b/c rounded half away from zero, the same fraction as Evaluator.mulDiv.
	 */
	static int mulDiv(int a, int b, int c)
	{
		return Evaluator.mulDiv(a, b, c);
	}

	/**
	 * Colour index of the document's palette (0xRRGGBB entries) as an opaque paint colour.
	 */
	static int getPaint(int undoIndex, int index)
	{
		return 0xff000000 | ((DocumentEntry) Global.sUndoStack.get(undoIndex)).palette[index];
	}

	/**
	 * Both corners of src into dst; the points are final, so they are copied in place.
	 */
	static void copyPair(ColorPair dst, ColorPair src)
	{
		Evaluator.copyCorner(dst.primary, src.primary);
		Evaluator.copyCorner(dst.secondary, src.secondary);
	}

	/**
	 * Stores the state of column index: a span covering it is split so that index gets a span of
	 * its own, one is inserted when none covers it, and neighbours left with equal states join
	 * again.
	 */
	static void writeCellState(ArrayList list, int index, CellState state)
	{
		int[] pos = new int[1];
		Span span;
		if (Evaluator.findSpan(list, index, pos)) {
			span = (Span) list.get(pos[0]);
			if (span.end > index) {
				Span tail = new Span();
				Evaluator.copySpan(tail, span);
				tail.start = index + 1;
				list.add(pos[0] + 1, tail);
			}
			if (span.start < index) {
				Span head = new Span();
				Evaluator.copySpan(head, span);
				head.end = index - 1;
				list.add(pos[0], head);
			}
			span.start = index;
			span.end = index;
		} else {
			span = new Span();
			span.start = index;
			span.end = index;
			list.add(pos[0], span);
		}
		span.state.flags = state.flags;
		span.state.index = state.index;
		span.state.depth = state.depth;
		Evaluator.mergeSpans(list);
	}

	/**
	 * Cells of range on the active sheet of the current document lay their text out again (a
	 * number in General format is fitted to its column width), and the grid is redrawn.
	 */
	static void invalidateRange(Position range)
	{
		DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		ArrayList blocks = ((CellFormat) entry.cells.get(entry.activeIndex)).formula.blocks;
		for (int i = 0; i < blocks.size(); i++) {
			CellState2 cell = (CellState2) blocks.get(i);
			// Flags 3 means the display text is done; 2 keeps the value and formats it again.
			if (cell.flags == 3 && Evaluator.containsCell(range, cell.horizontalAlign, cell.verticalAlign)) {
				cell.flags = 2;
			}
		}
		if (Global.sToolbarView != null) {
			Global.sToolbarView.invalidate();
		}
	}

	/**
	 * Works out again which rows and columns of the active sheet fit in the grid, keeping its first
	 * scrolled column, and redraws the grid and the scroll bar.
	 */
	static void refreshViews()
	{
		DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		Evaluator.revealColumn(((CellFormat) entry.cells.get(entry.activeIndex)).formula.visibleRange.yLow);
	}

	/**
	 * Re-anchors the objects of every sheet of the document after slot sizes changed.
	 */
	static void relayoutDocument(int undoIndex)
	{
		int count = ((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.size();
		for (int i = 0; i < count; i++) {
			SheetLayout.layoutShapes(undoIndex, i);
		}
	}

	/**
	 * Hides the columns yLow..yHigh of the selection on the active sheet (undo code 21, Hide
	 * Column). A hidden column keeps its width, so unhiding gives it back; a column without a span
	 * of its own is marked as using the standard width.
	 */
	static void hideRange(Position selection)
	{
		int undoIndex = Global.sUndoIndex;
		DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(undoIndex);
		int cellIndex = entry.activeIndex;
		ArrayList list = ((CellFormat) entry.cells.get(cellIndex)).formula.rowRanges;
		saveRangeUndo(21, undoIndex, cellIndex, selection);
		int[] pos = new int[1];
		for (int i = selection.yLow; i <= selection.yHigh; ++i) {
			CellState state = new CellState();
			Evaluator.getRowState(list, i, state);
			if (!Evaluator.findSpan(list, i, pos)) {
				state.lock();
			}
			state.select();
			writeCellState(list, i, state);
		}
		Position dest = new Position();
		dest.resetX();
		dest.yLow = selection.yLow;
		dest.yHigh = selection.yHigh;
		invalidateRange(dest);
		entry.dirty = true;
		refreshViews();
		SheetLayout.layoutShapes(undoIndex, cellIndex);
	}

	/**
	 * Undo record of the column sizes (the span states) of the range's columns, for action code
	 * action; the step is complete at once.
	 */
	static void saveRangeUndo(int action, int undoIndex, int cellIndex, Position range)
	{
		Evaluator.recordUndo(action, undoIndex, cellIndex, range, 2);
	}

	/**
	 * Opens an undo step for action with a record of the sheet's own settings, taken before they
	 * change: its name, zoom and flags, the sheet flags and standard width, the frozen panes and
	 * the first visible cell, whether it is hidden, and the document's active sheet and password. commitUndo closes the step; records
	 * taken before that belong to the same step.
	 */
	static void saveSheetUndo(int undoIndex, int cellIndex, int action)
	{
		DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(undoIndex);
		CellFormat cellFormat = (CellFormat) entry.cells.get(cellIndex);
		Formula sheet = cellFormat.formula;
		DocumentState2 record = new DocumentState2();
		record.mode = action;
		record.size = 2;
		record.position = undoIndex;
		record.offset = cellIndex;
		record.state = 0;
		record.text = cellFormat.text;
		record.start = cellFormat.width;
		record.end = cellFormat.flags;
		record.count = sheet.flags;
		record.length = sheet.generation;
		record.column = entry.activeIndex;
		// whether the sheet is hidden, and the workbook's protection password
		record.row = cellFormat.column;
		record.name = entry.password;
		record.pair.left.start = sheet.viewport.left.start;
		record.pair.left.end = sheet.viewport.left.end;
		record.pair.right.start = sheet.viewport.right.start;
		record.pair.right.end = sheet.viewport.right.end;
		Evaluator.copyRange(record.secondRange, sheet.visibleRange);
		Global.sObservers.add(record);
	}

	/**
	 * Closes the undo step of the newest record: Edit > Undo takes back the records of a step
	 * together, newest first.
	 */
	static void commitUndo()
	{
		if (Global.sObservers.size() > 0) {
			((DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1)).state = 1;
		}
	}

	// ---- the document tasks ----
	// The grid's touches (CellView posts them through Evaluator.touchDownRunnable and the others):
	// x, y of the touch, shift = Shift held (Global.sAutoSave), ctrl = Ctrl held (Global.sReadOnly).

	/** OpenDocumentTask: a finger goes down on the grid (Evaluator.touchDown). */
	static void openDocument(int x, int y, boolean shift, boolean ctrl)
	{
		Evaluator.touchDown(x, y, shift);
	}

	/** ImportDocumentTask: the finger moves on the grid (Evaluator.touchMove). */
	static void importDocument(int x, int y, boolean shift, boolean ctrl)
	{
		Evaluator.touchMove(x, y);
	}

	/** RestoreDocumentTask: the finger leaves the grid (Evaluator.touchUp). */
	static void restoreDocument(int x, int y, boolean shift, boolean ctrl)
	{
		Evaluator.touchUp();
	}

	/** ReopenDocumentTask: a second touch-down close to the first (Evaluator.doubleTap). */
	static void reopenDocument(int x, int y, boolean shift, boolean ctrl)
	{
		Evaluator.doubleTap(x, y);
	}

	/**
	 * Commands posted to run once the input event that asked for them is done, as a dialog's
	 * nested loop must not hold up its dispatch: DeferredOpenTask is File > Open, DeferredSaveTask
	 * File > Save, DeferredUndoTask Edit > Undo (Ctrl+O, Ctrl+S and Ctrl+Z post them, see
	 * Evaluator.runShortcut), DeferredCloseTask File > Close.
	 */
	static void onDeferredOpen()
	{
		Evaluator.applyIndex(0x6f);
	}

	static void onDeferredSave()
	{
		Evaluator.applyIndex(0x72);
	}

	static void onDeferredClose()
	{
		Evaluator.applyIndex(0x71);
	}

	static void onDeferredUndo()
	{
		Evaluator.applyIndex(0x82);
	}

	/**
	 * DeferredRedoTask: Edit > Undo takes an undone step's records out of Global.sObservers and
	 * keeps none to do again, and no command redoes, so there is nothing to redo.
	 */
	static void onDeferredRedo()
	{
	}

	/** DeferredRefreshTask: every view of the current document is redrawn. */
	static void onDeferredRefresh()
	{
		Evaluator.refreshDisplay();
	}

	/** DeferredLoadTask: the UI thread's part of the worker thread's font load. */
	static void onDeferredLoad()
	{
		Evaluator.fontsLoaded();
	}

	/**
	 * ReloadTask, after a configuration change (the locale may have changed): every cell lays its
	 * text out again, then every view is redrawn.
	 */
	static void reload()
	{
		Evaluator.refreshLayout();
	}

	static void redrawAll()
	{
		Evaluator.refreshDisplay();
	}

	/**
	 * Sort order of two cells' values for one key: 0 when a comes first, 1 for a tie, 2 when b
	 * does. Ascending, numbers come before text, text before logical values (FALSE first) and
	 * those before errors; descending turns that round. Blank cells come last either way. Text
	 * ignores case unless the sort is case sensitive (Evaluator.sortCaseSensitive), which puts
	 * lower case first.
	 */
	static int compareCells(CellState2 a, CellState2 b, boolean ascending)
	{
		int rankA = sortRank(a.cellValue);
		int rankB = sortRank(b.cellValue);
		if (rankA == 4 || rankB == 4) {
			return rankA == rankB ? 1 : rankA == 4 ? 2 : 0;
		}
		int c;
		if (rankA != rankB) {
			c = rankA - rankB;
		} else if (rankA == 0) {
			c = Double.compare(a.cellValue.value, b.cellValue.value);
		} else if (rankA == 1) {
			c = a.cellValue.text.compareToIgnoreCase(b.cellValue.text);
			if (c == 0 && Evaluator.sortCaseSensitive()) {
				c = -a.cellValue.text.compareTo(b.cellValue.text);
			}
		} else if (rankA == 2) {
			c = Boolean.compare(a.cellValue.flag, b.cellValue.flag);
		} else {
			c = 0;
		}
		if (!ascending) {
			c = -c;
		}
		return c < 0 ? 0 : c == 0 ? 1 : 2;
	}

	/** 0 number, 1 text, 2 logical value, 3 error, 4 blank. */
	private static int sortRank(Cell value)
	{
		switch (value.kind) {
			case 1:
				return 0;
			case 2:
				return value.text == null || value.text.length() == 0 ? 4 : 1;
			case 4:
				return 2;
			case 16:
				return 3;
			default:
				return 4;
		}
	}
}
