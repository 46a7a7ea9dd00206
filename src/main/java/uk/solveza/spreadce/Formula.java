/*
 * Holds one sheet's model: cell records, per-index runs along x (cellRuns) and span states along y
 * (rowRanges), merged ranges, hyperlinks, rule and layout groups, drawing objects, the selection
 * and the view, with many fields reachable under a second name that points at the same object.
 * Lookups combine the runs with defaultStyle, whose lock bit decides what an index without a run
 * counts as and how large it is. Edit methods cut a range out of these lists (applyFlagsRange,
 * removeEntriesIn, clearRange) or append moved or transformed copies from a SheetEditor
 * (applyLayer), and the compact methods fold equal groups together afterwards. Pointer mapping
 * (rowAtY, columnAtX, layoutRange) reads the active sheet from Global, turns pixels into indices
 * by summing sizes and calls Evaluator to scroll while a drag selects.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class Formula {
	
	/**
	 * flags packs bit options: 1 (setEditing, setShowFormulas), 2 (gridlines), 4 (headers), 8
	 * (isFrozen), 0x10 (isHidden and setShowZeros), 0x20 (isWrapped and setProtected) and 0x40
	 * (cleared by clearMerged and resetDefaultWidth); the same bit is often reached under two
	 * names.
	 */
	int flags, generation;
	/**
	 * Cell records as CellState2; computeBounds and maxUsedRow take the first and last entries as
	 * the lowest and highest horizontalAlign, so the list is expected in that order. states,
	 * cellStates and cells are this same list, so clearing it through any name empties all of
	 * them.
	 */
	final ArrayList blocks;
	/** The cells (blocks) under the name LoadTask reads them by. */
	final ArrayList states;
	/**
	 * first is the size given to an index that has no run in cellRuns; second carries bit 1
	 * (setFrozen()) and bit 2, the lock bit that makes run-less indices count as isBit20 and as
	 * size 0.
	 */
	final IntPair defaultStyle;
	/**
	 * Spans (start, end, state) along the y index, read through Evaluator.getRowState and
	 * findSpan; removeEntriesIn stops at the first span ending before its range, so spans are
	 * expected ascending and apart. Also reachable as columns and columnInfos.
	 */
	final ArrayList rowRanges;
	/**
	 * BitFlags runs along the x index (x the index, y its size, flags), found and inserted with
	 * Evaluator.findRun and insertRun; positionOf walks them while x is below an index and treats
	 * index minus run count as the run-less indices, so they are expected ascending with at most
	 * one per index.
	 */
	final ArrayList cellRuns;
	/**
	 * left and right each give start (along x) and end (along y): rowAtY scans x from left.start
	 * up to right.start, columnAtX scans y from left.end up to right.end, and both then jump to
	 * visibleRange.
	 */
	final Pair viewport;
	/**
	 * The scrolled part of the view: xLow..xHigh along x, yLow..yHigh along y; rowAtY and
	 * columnAtX continue from its low ends and layoutRange scrolls relative to it.
	 */
	final CellRange2 visibleRange;
	/**
	 * Active cell, x as the row and y as the column, as getAnchorOrigin reads it.
	 */
	final Point22 anchor;
	/**
	 * Current selection; sourceRange, range and selectedRange are this same object, and
	 * applySelection and the next/previous free row and column scans read it.
	 */
	final CellRange2 dirtyRange;
	/** The selection (dirtyRange) under the name the Delete dialog reads it by. */
	final CellRange2 sourceRange;
	/**
	 * Entries whose store range is tested by hasConflict, conflicts and hasKnownOverlap and
	 * removed by removeRangeRows; also reachable as sharedFormulas.
	 */
	final ArrayList constraints;
	/**
	 * index bit 1 makes clearDirty drop the entries' sessions and the single-count objects;
	 * clearDirty resets index to 0 either way.
	 */
	final ListHolder dirtyFlags;
	/**
	 * Drawing objects as CellFormat2; those of kind 25 are anchored at the cell colors.start,
	 * colors.end and are the only ones computeBounds, findRowIndex, findObjectAt and
	 * removeObjectsIn look at. Also reachable as shapes.
	 */
	final ArrayList objects;
	/**
	 * activeIndex is a slot in objects or -1 for none; removeObject keeps it on the same object as
	 * slots shift.
	 */
	int activeIndex, revision;
	/**
	 * Batch entries, each a Rule with its list of ranges; getOrAddRow adds a batch only for a rule
	 * findRow does not match, and compactRowGroups folds equal ones.
	 */
	final ArrayList rowLinks;
	/**
	 * activeLayer is the angle that clearDirty and countVisibleLayers leave out.
	 */
	int activeLayer, totalChanges;
	final Viewport styleCache;
	/**
	 * Merged areas, also reachable as mergedCells; findRegion, expandToOverlaps and the free row
	 * and column scans read them.
	 */
	final ArrayList mergedRanges;
	/**
	 * Hyperlink entries with range, kind, address and subAddress; applyLayer adds kind 1 copies
	 * and removeOverlapping takes entries away. Also reachable as hyperlinks.
	 */
	final ArrayList dataRanges;
	/**
	 * Also reachable as printOptions; clearCaches nulls its title, path and layout.
	 */
	final Settings layout;
	/**
	 * Segments, each a list of LayoutState items with the ranges they apply to; getOrCreateGroup
	 * adds a segment only when no existing one has equal items.
	 */
	final ArrayList groups;
	/**
	 * scrollY is set back to 0 when removeObject takes out the last object.
	 */
	int scrollX, scrollY;
	/**
	 * RangeInfo entries whose end and startPair hold object ids compared with size.value;
	 * removeOrphanRows and updateCellMap edit them.
	 */
	final ArrayList wrapRanges;
	/** The selection (dirtyRange) under the name the Format Cells dialog's border preview uses. */
	final CellRange2 range;
	// blocks under the names the Data dialogs use
	final ArrayList cellStates;
	// The same lists under the names the Excel 5 to 97 readers use: the cells, the column runs,
	// the row runs and the merged ranges.
	final ArrayList cells, columns, rows, mergedCells;
	// ... and those the Excel 97 reader adds: the column runs, the hyperlinks, the array formulas,
	// the drawing objects, the selection and the page setup.
	final ArrayList columnInfos, hyperlinks, sharedFormulas, shapes;
	final CellRange2 selectedRange;
	final Settings printOptions;
	
	/**
	 * Each second name below gets the very object its source field holds, so an edit through one
	 * name shows through all; activeIndex starts at -1 because no object is active.
	 */
	Formula() {
		generation = 0;
		flags = 0;
		activeLayer = 0;
		totalChanges = 0;
		scrollX = 0;
		scrollY = 0;
		activeIndex = -1;
		revision = 0;
		blocks = new ArrayList();
		states = blocks;
		defaultStyle = new IntPair();
		rowRanges = new ArrayList();
		cellRuns = new ArrayList();
		viewport = new Pair();
		visibleRange = new CellRange2();
		anchor = new Point22();
		dirtyRange = new CellRange2();
		sourceRange = dirtyRange;
		constraints = new ArrayList();
		dirtyFlags = new ListHolder();
		objects = new ArrayList();
		rowLinks = new ArrayList();
		styleCache = new Viewport();
		mergedRanges = new ArrayList();
		dataRanges = new ArrayList();
		layout = new Settings();
		groups = new ArrayList();
		wrapRanges = new ArrayList();
		range = dirtyRange;
		cellStates = blocks;
		cells = blocks;
		columns = rowRanges;
		rows = cellRuns;
		mergedCells = mergedRanges;
		columnInfos = rowRanges;
		hyperlinks = dataRanges;
		sharedFormulas = constraints;
		shapes = objects;
		selectedRange = dirtyRange;
		printOptions = layout;
	}
	
	/**
	 * Per Position: index equal to xLow moves xLow up, or removes the range when it is the only
	 * index left; index strictly inside splits the range; index equal to xHigh moves xHigh down;
	 * an index outside leaves it. Example: 3..7 with index 5 becomes 3..4 plus a new 6..7 appended
	 * at the end.
	 */
	static void shiftIndices(int index, ArrayList list) {
	    // cuts the given row out of every range, splitting ranges where needed
	    int size = list.size();
	    // size is fixed before the loop, so splits appended at the end are not visited again, and
	    // they no longer hold index anyway; after a removal size and q both drop so the entry
	    // shifted into slot q is still tested.
	    for (int q = 0; q < size; q++) {
	        if (index >= ((Position)list.get(q)).xLow) {
	            if (index == ((Position)list.get(q)).xLow) {
	                if (index < ((Position)list.get(q)).xHigh) {
	                    ++((Position)list.get(q)).xLow;
	                } 
	                else {
	                    list.remove(q);
	                    --size;
	                    --q;
	                } 
	            } 
	            else if (index < ((Position)list.get(q)).xHigh) {
	                CellRange2 split = new CellRange2();
	                list.add(split);
	                // The split is filled from the original before the original's xHigh is
	                // lowered, so it keeps the old xHigh and the full yLow..yHigh.
	                Evaluator.copy(split, (Position)list.get(q));
	                ((Position)list.get(q)).xHigh = index - 1;
	                split.xLow = index + 1;
	            } 
	            else if (index == ((Position)list.get(q)).xHigh) {
	                (((Position)list.get(q)).xHigh)--;
	            } 
	        }
	    }
	}

	/**
	 * Maps pixel x to a y index on the active sheet (the DocumentEntry at Global.sUndoIndex and
	 * its cell at activeIndex): sizes from SheetLayout.getAdjustedSize are summed from
	 * rowHeaderRight, first from viewport.left.end up to viewport.right.end, then from
	 * visibleRange.yLow on. Example: rowHeaderRight 40 and sizes of 64 give edges 104 and 168, so
	 * x 150 lands on the second index scanned.
	 */
	static int columnAtX(int x) {
		int n = Global.sUndoIndex;
		DocumentEntry sheet = (DocumentEntry)Global.sUndoStack.get(n);
		ArrayList cells = sheet.cells;
		int n1 = sheet.activeIndex;
		Formula m = ((CellFormat)cells.get(n1)).formula;
		int pos = Global.sSheetModel.rowHeaderRight;
		int column = m.viewport.left.end;
		while (column < m.viewport.right.end) {
			int next = SheetLayout.getAdjustedSize(n, n1, column) + pos;
			if (x < next) {
				break;
			}
			column++;
			pos = next;
		}
		// After the first stretch pos already stands at its right edge, and the scan resumes at
		// visibleRange.yLow, skipping indices between viewport.right.end and it. Past 16383 the
		// loop exits with 16384, which layoutRange clamps.
		if (column == m.viewport.right.end) {
			for (column = m.visibleRange.yLow; column <= 16383; column++) {
				pos += SheetLayout.getAdjustedSize(n, n1, column);
				if (x < pos) {
					return column;
				}
			}
			return column;
		}
		return column;
	}

	/**
	 * The same walk along x from colHeaderBottom, with sizes from the active sheet's widthOf,
	 * which is 0 for isBit20 runs and, on a locked sheet, run-less indices, so they take no
	 * pixels. Past 1048575 the result is 1048576, clamped by layoutRange.
	 */
	static int rowAtY(int y) {
		DocumentEntry sheet = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
		Formula m1 = ((CellFormat)sheet.cells.get(sheet.activeIndex)).formula;
		int pos = Global.sSheetModel.colHeaderBottom;
		int row = m1.viewport.left.start;
		while (row < m1.viewport.right.start) {
			int next = m1.widthOf(row) + pos;
			if (y < next) {
				break;
			}
			row++;
			pos = next;
		}
		if (row == m1.viewport.right.start) {
			for (row = m1.visibleRange.xLow; row <= 1048575; row++) {
				pos += m1.widthOf(row);
				if (y < pos) {
					return row;
				}
			}
			return row;
		}
		return row;
	}

	/**
	 * Bit 0x10 is the bit enableFlag10 sets and setFlag10 and setShowZeros clear through here.
	 */
	void clearHidden() {
		flags = flags & -17; // ~0x10
	}

	void toggleHidden() {
		flags = flags ^ 16; // 0x10
	}

	boolean isHidden() {
		return (flags & 16) != 0; // 0x10
	}

	boolean isShown() {
		return (flags & 16) == 0; // 0x10
	}

	/**
	 * Writes bit 1 of defaultStyle.second, not flags; setFrozen(boolean) and isFrozen use bit 8 of
	 * flags instead.
	 */
	void setFrozen() {
		defaultStyle.second = defaultStyle.second | 1;
	}

	/**
	 * While bit 2 of defaultStyle.second is set, an index without a run counts as isBit20 in
	 * isCellHidden and countFlagged, gets size 0 in getCellFlags, and fillRun reports flags 288
	 * for it.
	 */
	void setLocked() {
		defaultStyle.second = defaultStyle.second | 2;
	}

	void clearLocked() {
		defaultStyle.second = defaultStyle.second & -3;
	}

	boolean isLocked() {
		return (defaultStyle.second & 2) != 0;
	}

	boolean isUnlocked() {
		return (defaultStyle.second & 2) == 0;
	}

	/**
	 * Bit 0x20 is also the bit setProtected writes.
	 */
	void setWrapped() {
		flags = flags | 32; // 0x20
	}

	void clearWrapped() {
		flags = flags & -33; // ~0x20
	}

	boolean isWrapped() {
		return (flags & 32) != 0; // 0x20
	}

	boolean isNotWrapped() {
		return (flags & 32) == 0; // 0x20
	}

	/**
	 * Bit 0x40 is also cleared by resetDefaultWidth.
	 */
	void setMerged() {
		flags = flags | 64; // 0x40
	}

	void clearMerged() {
		flags = flags & -65; // ~0x40
	}

	boolean isNotMerged() {
		return (flags & 64) == 0; // 0x40
	}

	/**
	 * Widens dirtyRange itself, not a copy, until every merged range it touches lies wholly inside
	 * it.
	 */
	void applySelection() {
	    this.expandToOverlaps(dirtyRange);
	}

	/**
	 * True for a one-cell selection or when the selection equals some merged range exactly; a
	 * selection that only partly covers a merged range gives false.
	 */
	boolean intersectsMerged() {
		if (dirtyRange.xLow == dirtyRange.xHigh && dirtyRange.yLow == dirtyRange.yHigh) {
			return true;
		}
		for (int q = 0, size = mergedRanges.size(); q < size; q++) {
			if (Evaluator.sameRange((Position)mergedRanges.get(q), dirtyRange)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works on the newest observer, the last of Global.sObservers: for each saved object in
	 * editor.shapes it records in values the slot of the object in objects with the same
	 * size.value, copies the wrap links naming it into editor.markers, then removes it with
	 * removeOrphanRows.
	 */
	void updateCellMap() {
		ArrayList removed = ((DocumentState2)Global.sObservers.get(Global.sObservers.size() - 1)).editor.shapes;
		if (removed.size() > 0) {
			ArrayList links = ((DocumentState2)Global.sObservers.get(Global.sObservers.size() - 1)).editor.markers;
			((DocumentState2)Global.sObservers.get(Global.sObservers.size() - 1)).values = new int[removed
					.size()];
			// from last to first: record each saved object's current index, keep copies of its links, then remove it
			for (int slot = removed.size() - 1; slot >= 0; slot--) {
				// Going from the last slot down, each recorded index is the slot after the later
				// saved objects have already been removed.
				CellFormat2 saved = (CellFormat2)removed.get(slot);
				int i;
				// Linear search by id; the empty loop body leaves i at the first match.
				for (i = 0; i < objects.size() && ((CellFormat2)objects.get(i)).size.value != saved.size.value; i++) {
				}
				((DocumentState2)Global.sObservers.get(Global.sObservers.size() - 1)).values[slot] = i;
				// Only objects without bit 0x100 in size.bits have their links saved.
				if ((((CellFormat2)objects.get(i)).size.bits & 0x100) == 0) {
					for (int i0 = 0; i0 < wrapRanges.size(); i0++) {
						int k;
						for (k = 0; k < 2 && ((RangeInfo)wrapRanges.get(i0)).startPair[k] != ((CellFormat2)objects.get(i))
								.size.value; k++) {
						}
						// A link is saved when either startPair entry names the object, and a link
						// whose end is already present in links is not copied again.
						if (k < 2) {
							int n;
							for (n = 0; n < links.size()
									&& ((RangeInfo)links.get(n)).end != ((RangeInfo)wrapRanges.get(i0)).end; n++) {
							}
							if (n == links.size()) {
								RangeInfo span = new RangeInfo();
								links.add(span);
								Evaluator.copy(span, (RangeInfo)wrapRanges.get(i0));
							}
						}
					}
				}
				// Runs after the copies because removeOrphanRows zeroes startPair entries naming
				// the object and deletes the link it owns; the copies in links keep the values
				// from before.
				removeOrphanRows(i);
			}
		}
	}

	/**
	 * The same Settings object is printOptions, so both names see the nulled members.
	 */
	void clearCaches() {
		layout.title = null;
		layout.path = null;
		layout.layout = null;
	}

	/**
	 * findGroup scans from slot 0, so match is below i only when an earlier group has equal items;
	 * group i's refs are copied into it, group i is released and removed, i steps back to test the
	 * group shifted into the slot, and the target's ranges are merged.
	 */
	void compactGroups() {
		// search for duplicate groups and merge
		for (int i = 1; i < groups.size(); i++) {
			Segment group = (Segment)groups.get(i);
			int match = findGroup(group.items, group.items.size());
			if (match < i) {
				ArrayList originArray, targetArray;
				originArray = group.refs;
				targetArray = ((Segment)groups.get(match)).refs;
				for (int j = 0; j < originArray.size(); j++) {
					CellRange2 ctx;
					targetArray.add(ctx = new CellRange2());
					Evaluator.copy(ctx, (Position)originArray.get(j));
				}
				Evaluator.releaseSegment(groups, i);
				groups.remove(i);
				--i;
				Evaluator.mergeRanges(targetArray);
			}
		}
	}

	/**
	 * As compactGroups, but batches are matched by findRow on their Rule and their items are the
	 * ranges copied across.
	 */
	void compactRowGroups() {
		// search for duplicate groups and merge
		for (int i = 1; i < rowLinks.size(); i++) {
			int match = findRow(((Batch)rowLinks
					.get(i)).rule);
			if (match < i) {
				ArrayList source, target;
				source = ((Batch)rowLinks.get(i)).items;
				target = ((Batch)rowLinks.get(match)).items;
				for (int x = 0; x < source.size(); x++) {
					CellRange2 ctx;
					target.add(ctx = new CellRange2());
					Evaluator.copy(ctx, (Position)source.get(x));
				}
				Evaluator.releaseBatch(rowLinks, i);
				rowLinks.remove(i);
				--i;
				Evaluator.mergeRanges(target);
			}
		}
	}

	/**
	 * Only with bit 1 of dirtyFlags.index set: both probe operands of every session are nulled,
	 * the sessions are cleared, and objects with count 1 on a layer other than activeLayer are
	 * removed last to first so no entry is skipped and removeObject keeps activeIndex right.
	 */
	void clearDirty() {
		if ((dirtyFlags.index & 1) != 0) {
			ArrayList sessions = dirtyFlags.entries;
			int size = sessions.size();
			for (int i = 0; i < size; i++) {
				for (int inputMode = 0; inputMode < 2; inputMode++) {
					((Session)sessions.get(i)).tracker.probes[inputMode].operand = null;
				}
			}
			sessions.clear();
			ArrayList list = objects;
			for (int i = list.size() - 1; i >= 0; i--) {
				CellFormat2 format = (CellFormat2)list.get(i);
				if (format.count == 1 && format.angle != activeLayer) {
					removeObject(i);
				}
			}
		}
		dirtyFlags.index = 0;
	}

	/**
	 * Each CellState2 is cleared before the list empties; because blocks is also cells, states and
	 * cellStates, all of those are emptied too.
	 */
	void releaseAll() {
		ArrayList container = blocks;
		for (int i = container.size() - 1; i >= 0; i--) {
			((CellState2)container.get(i)).clear();
		}
		container.clear();
	}

	/**
	 * Largest verticalAlign among the cells, -1 with no cells; the extent methods clamp it to 0.
	 */
	int maxRowIndex() {
		int maxIndex = -1;
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			maxIndex = ((CellState2)blocks.get(i)).verticalAlign > maxIndex ? ((CellState2)blocks
					.get(i)).verticalAlign : maxIndex;
		}
		return maxIndex;
	}

	/**
	 * v is tested against xLow..xHigh and w against yLow..yHigh, both inclusive; the first merged
	 * range in list order wins, -1 if none.
	 */
	int findRegion(int v, int w) {
		int size = mergedRanges.size();

		for (int i = 0; i < size; i++) {
			Position ctx = (Position)mergedRanges.get(i);
			if (ctx.xLow <= v && ctx.xHigh >= v && ctx.yLow <= w && ctx.yHigh >= w) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A group matches when its items hold exactly count entries and each equals the same slot of
	 * items under Evaluator.sameLayout; items must hold at least count entries. The first match is
	 * returned, -1 if none.
	 */
	int findGroup(ArrayList items, int count) {
		ArrayList a;
		for (int i = 0, size = groups.size(); i < size; i++) {
			a = ((Segment)groups.get(i)).items;
			if (a.size() == count) {
				int k;
				for (k = 0; k < count
					&& Evaluator.sameLayout((LayoutState)a.get(k),
							(LayoutState)items.get(k)); k++) {
				}
				if (k == count) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * A new group gets deep copies of the first count items and mode as its count; when a match
	 * exists mode is not applied to it.
	 */
	int getOrCreateGroup(ArrayList items, int count, int mode) {
		// find existing duplicate
		int claimed = findGroup(items, count);
		if (claimed == -1) {
			Segment item;
			groups.add(item = new Segment());
			item.count = mode;
			item.items.ensureCapacity(count);
			
			// copy over the content
			LayoutState currentCtx;
			for (int k = 0; k < count; k++)  {
				item.items.add(currentCtx = new LayoutState());
				Evaluator.copy(currentCtx, (LayoutState)items.get(k));
			}
			return groups.size() - 1;
		} 
		return claimed;
	}

	/**
	 * Rules are equal when every scalar field matches and texts, keys and both operands compare
	 * equal through Evaluator; the first equal batch wins, -1 if none.
	 */
	int findRow(Rule rule) {
		for (int i = 0, size = rowLinks.size(); i < size ; i++ ) {
			Rule rule2 = ((Batch)rowLinks.get(i)).rule;
			if (rule2.low == rule.low
					&& rule2.high == rule.high
					&& rule2.negated == rule.negated
					&& rule2.done == rule.done
					&& rule2.valid == rule.valid
					&& rule2.armed == rule.armed
					&& rule2.locked == rule.locked
					&& rule2.operator == rule.operator
					&& Evaluator.sameContent(rule2.leftText, rule.leftText)
					&& Evaluator.sameContent(rule2.keyA, rule.keyA)
					&& Evaluator.sameContent(rule2.rightText, rule.rightText)
					&& Evaluator.sameContent(rule2.keyB, rule.keyB)
					&& Evaluator.sameOperand(rule2.operands[0], rule.operands[0])
					&& Evaluator.sameOperand(rule2.operands[1], rule.operands[1])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * For an index without a run, out gets x = index, the default size and flags 288 when locked
	 * or 256 otherwise; getRowInfo gives flags 0 in the same case.
	 */
	void fillRun(int index, BitFlags out) {
		int[] span = new int[1];
		if (Evaluator.findRun(cellRuns, index, span)) {
			Evaluator.copy(out, (BitFlags)cellRuns.get(span[0]));
		} else {
			out.x = index;
			out.y = defaultStyle.first;
			out.flags = isLocked() ? 288 : 256;
		}
	}

	void clearRange(ArrayList list) {
		// cuts hidden rows and flagged columns out of the ranges in list
		CellRange2 ctx = new CellRange2();
		// ctx keeps list[0]'s bounds as they were before any cut, so the scan limits do not move;
		// list must not be empty.
		Evaluator.copy(ctx, (Position)list.get(0));
        int mSlot;
		// Unlocked, only indices with a run can be isBit20, so just the runs from the slot findRun
		// writes up to ctx.xHigh are tested; findRun's return value is not used.
		if (isUnlocked()) {
			int[] span = new int[1];
			Evaluator.findRun(cellRuns, ctx.xLow, span);
			for (; span[0] < cellRuns.size() && ((BitFlags)cellRuns.get(span[0])).x <= ctx.xHigh; span[0]++) {
				if (((BitFlags)cellRuns.get(span[0])).isBit20()) {
					shiftIndices(((BitFlags)cellRuns.get(span[0])).x, list);
				}
			}
		} else {
			// Locked, a run-less index counts as flagged too because isCellHidden returns
			// isLocked, so every index is tested.
			for (int j = ctx.xLow; j <= ctx.xHigh; j++) {
				if (isCellHidden(j)) {
					shiftIndices(j, list);
				}
			}
		}
		// Second pass along y: each index whose rowRanges state isSelected is cut from yLow..yHigh
		// of every range, as shiftIndices does along x.
		for (int ofs = ctx.yLow; ofs <= ctx.yHigh; ofs++) {
			CellState state = new CellState();
			Evaluator.getRowState(rowRanges, ofs, state);
			if (state.isSelected()) {
				// Going from the end, a half inserted at mSlot + 1 is never visited again.
				// Example: 2..9 with ofs 5 becomes 2..4 and 6..9.
				for (mSlot = list.size() - 1; mSlot >= 0; mSlot--) {
					Position cell = (Position)list.get(mSlot);
					if (ofs >= cell.yLow && ofs <= cell.yHigh) {
						if (ofs == cell.yLow) {
							if (ofs < cell.yHigh) {
								cell.yLow++;
							} else {
								list.remove(mSlot);
							}
						} else {
							if (ofs < cell.yHigh) {
								CellRange2 newCell = new CellRange2();
								list.add(mSlot + 1, newCell);
								Evaluator.copy(newCell, cell);
								cell.yHigh = ofs - 1;
								newCell.yLow = ofs + 1;
							} else {
								// ofs == cell.yHigh
								--cell.yHigh;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Afterwards every index from range.xLow to range.xHigh has a run in cr: existing runs have
	 * bit 20 disabled, missing ones are inserted with the default size and flags 256.
	 */
	void fillRangeIn(ArrayList cr, CellRange2 range) {
		for (int i = range.xLow; i <= range.xHigh; i++) {
			int[] span = new int[1];
			if (Evaluator.findRun(cr, i, span)) {
				((BitFlags)cr.get(span[0])).disableBit20();
			} else {
				BitFlags lockedFlag = new BitFlags();
				lockedFlag.x = i;
				lockedFlag.y = defaultStyle.first;
				lockedFlag.flags = 256;
				Evaluator.insertRun(cr, lockedFlag);
			}
		}
	}

	void applyLayer(SheetEditor ch_mergeTree, int deltaX, int deltaY, boolean bits_tail,
			boolean isArbitrary, int mask) {
		// Bits 0x10, 0x20 and 0x100 add rule groups, layout groups and hyperlinks from the
		// SheetEditor, the same bits applyFlagsRange uses to remove them; isArbitrary picks
		// transform around the source selection's top-left over a plain move by deltaX, deltaY.
		if ((mask & 0x10) != 0) {
			applyRows(ch_mergeTree, isArbitrary, deltaX, deltaY);
		}

		if ((mask & 0x20) != 0) {
			applyGroups(ch_mergeTree, isArbitrary, deltaX, deltaY);
		}

		if ((mask & 0x100) != 0) {
			ArrayList rnArray;
			rnArray = dataRanges;
			int k = 0;
			while (k < ch_mergeTree.extras
					.size()) {
				CellRange2 ctx = new CellRange2();
				// With bits_tail each hyperlink keeps its whole range; otherwise only its overlap
				// with the editor's selection is taken.
				if (bits_tail) {
					Evaluator
							.copy(
									ctx,
									((Hyperlink)ch_mergeTree.extras
											.get(k)).range);
				} else {
					Evaluator
							.intersect(
									((Hyperlink)ch_mergeTree.extras
											.get(k)).range,
									ch_mergeTree.selection, ctx);
				}
				if (!isArbitrary) {
					ctx.move(deltaX, deltaY);
				} else {
					ctx.transform(deltaX, deltaY,
							ch_mergeTree.selection.xLow,
							ch_mergeTree.selection.yLow);
				}
				// New entries are kind 1, and address and subAddress are the same references the
				// source holds.
				Hyperlink hl = new Hyperlink();
				rnArray.add(hl);
				hl.kind = 1;
				Evaluator.copy(hl.range, ctx);
				hl.address = ((Hyperlink)ch_mergeTree.extras
						.get(k)).address;
				hl.subAddress = ((Hyperlink)ch_mergeTree.extras
						.get(k)).subAddress;
				k++;
			}
		}
	}

	/**
	 * bits_tail here is applyLayer's isArbitrary: true transforms each copied range around the
	 * source selection's top-left, false moves it by deltaX, deltaY. Each band's ranges land in
	 * the group with equal items, made if needed.
	 */
	void applyGroups(SheetEditor ch_mergeTree, boolean bits_tail, int deltaX, int deltaY) {
		for (int i = 0; i < ch_mergeTree.bands.size(); i++) {
			// slot of the matching group, created if necessary
			int availableSlot =
					getOrCreateGroup(
							((Segment)ch_mergeTree.bands.get(i)).items,
							((Segment)ch_mergeTree.bands.get(i)).items
									.size(),
							((Segment)ch_mergeTree.bands.get(i)).count);
						
			ArrayList source;
			ArrayList bucket;
			source = ((Segment)ch_mergeTree.bands.get(i)).refs;
			bucket = ((Segment)groups.get(availableSlot)).refs;
			// preallocate
			bucket.ensureCapacity(bucket.size() + source.size());
			for (int j = 0; j < source.size(); j++) {
				CellRange2 ctx = new CellRange2();
				Evaluator.copy(ctx, (Position)source.get(j));
				if (!bits_tail) {
					ctx.move(deltaX, deltaY);
				} else {
					ctx.transform(deltaX, deltaY,
							ch_mergeTree.selection.xLow,
							ch_mergeTree.selection.yLow);
				}
				bucket.add(ctx);
			}
		}
	}

	/**
	 * Bit 1 of flags; setShowFormulas comes through here too.
	 */
	void setEditing(boolean v) {
		if (v) {
			setFlag1();
		} else {
			clearFlag1();
		}
	}

	void getAnchorOrigin(int[] row, int[] column) {
		// top-left cell of the merged region holding the anchor, or the anchor itself
		int region = findRegion(anchor.x, anchor.y);
		if (region != -1) {
			Position range = (Position)mergedRanges.get(region);
			row[0] = range.xLow;
			column[0] = range.yLow;
		} else {
			row[0] = anchor.x;
			column[0] = anchor.y;
		}
	}

	/** The active cell as getAnchorOrigin gives it, under the name the Comment dialog calls. */
	void resolveAnchor(int[] row, int[] column) {
		getAnchorOrigin(row, column);
	}

	/**
	 * An index with a run follows its isBit20 state; one with no run follows the sheet's lock bit.
	 */
	boolean isCellHidden(int index) {
		int[] span = new int[1];
		if (Evaluator.findRun(cellRuns, index, span)) {
			return ((BitFlags)cellRuns.get(span[0])).isBit20();
		} else {
			return isLocked();
		}
	}

	/**
	 * Sets out to the rectangle between the fixed corner selection and the cell under pixel x, y,
	 * scrolling when the pointer is in the headers or past the view edges; axis 2 leaves the x
	 * bounds alone and axis 1 the y bounds. After any scroll the result of Evaluator.startTimer(1,
	 * 250) and the packed pointer are stored in Global.sHelperG.
	 */
	void layoutRange(int x, int y, int axis, Point22 selection, Position out) {
		int[] span;
		int scrolled;
		ColorPair colorPair = new ColorPair();

		if (axis != 2) {
			// Pointer above the view: a visible index before visibleRange.xLow and at or after
			// viewport.right.start is passed to Evaluator.revealRow and targeted, unless the
			// selection ends before viewport.right.start, when revealRow gets viewport.right.start
			// and the target is viewport.left.start. Without such an index the target is
			// viewport.left.start.
			if (y < Global.sSheetModel.colHeaderBottom) {
				span = new int[1];
				if (findPrevFree(visibleRange.xLow, span)
					&& span[0] >= viewport.right.start) {
					if (out.xHigh < viewport.right.start) {
						colorPair.primary.x = viewport.left.start;
						Evaluator.revealRow(viewport.right.start);
						scrolled = 0;
					} else {
						Evaluator.revealRow(span[0]);
						colorPair.primary.x = span[0];
						scrolled = 1;
					}
				} else {
					colorPair.primary.x = viewport.left.start;
					scrolled = 0;
				}
			} else if (y < Global.sSheetModel.viewBottom) {
				// Inside the view the index under the pointer is the target, clamped to 1048575;
				// when the selection ends before viewport.right.start but the pointer is past it,
				// revealRow(viewport.right.start) runs and rowAtY, which reads visibleRange, is
				// asked again.
				int rowIndex = rowAtY(y);
				colorPair.primary.x = rowIndex > 1048575 ? 1048575 : rowIndex;
				span = new int[1];
				if (findPrevFree(visibleRange.xLow, span)
					&& span[0] >= viewport.right.start) {
					if (out.xHigh < viewport.right.start) {
						if (colorPair.primary.x >= viewport.right.start) {
							Evaluator
								.revealRow(viewport.right.start);
							rowIndex = rowAtY(y);
							colorPair.primary.x = rowIndex <= 1048575 ? rowIndex
									: 1048575;
						}
						scrolled = 0;
					} else if (colorPair.primary.x < viewport.right.start) {
						Evaluator.revealRow(span[0]);
						colorPair.primary.x = span[0];
						scrolled = 1;
					} else {
						scrolled = 0;
					}
				} else {
					scrolled = 0;
				}
			} else {
				// Below the view: if a visible index follows visibleRange.xHigh, the first visible
				// index after visibleRange.xLow is revealed; the target is visibleRange.xHigh read
				// after that call.
				if (out.xHigh < viewport.right.start) {
					Evaluator.revealRow(viewport.right.start);
				}
				span = new int[1];
				if (findNextFree(visibleRange.xHigh, span)) {
					int[] first = new int[1];
					findNextFree(visibleRange.xLow, first);
					Evaluator.revealRow(first[0]);
					scrolled = 1;
				} else {
					scrolled = 0;
				}
				colorPair.primary.x = visibleRange.xHigh;
			}
			// selection.x is one corner and the target the other, ordered so the lower comes
			// first.
			out.xLow = Math.min(
					selection.x, colorPair.primary.x);
			out.xHigh = Math.max(
					selection.x, colorPair.primary.x);
		}
		else {
			scrolled = 0;
		}

		// The same steps along y with columnAtX, 16383, findPrevRow and findNextRow; scrolled is
		// only set to 1 here, so the timer starts when either axis scrolled.
		if (axis != 1) {
			if (x < Global.sSheetModel.rowHeaderRight) {
				span = new int[1];
				if (findPrevRow(visibleRange.yLow, span)
					&& span[0] >= viewport.right.end) {
					if (out.yHigh < viewport.right.end) {
						colorPair.secondary.x = viewport.left.end;
						Evaluator.revealColumn(viewport.right.end);
					} else {
						Evaluator.revealColumn(span[0]);
						colorPair.secondary.x = span[0];
						scrolled = 1;
					}
				} else {
					colorPair.secondary.x = viewport.left.end;
				}
			} else if (x < Global.sSheetModel.viewRight) {
				int columnIndex = columnAtX(x);
				colorPair.secondary.x = columnIndex > 16383 ? 16383
					: columnIndex;
				span = new int[1];
				if (findPrevRow(visibleRange.yLow, span)
					&& span[0] >= viewport.right.end) {
					if (out.yHigh < viewport.right.end) {
						if (colorPair.secondary.x >= viewport.right.end) {
							Evaluator
							.revealColumn(viewport.right.end);
							columnIndex = columnAtX(x);
							colorPair.secondary.x = columnIndex <= 16383 ? columnIndex
								: 16383;
						}
					} else if (colorPair.secondary.x < viewport.right.end) {
						Evaluator.revealColumn(span[0]);
						colorPair.secondary.x = span[0];
						scrolled = 1;
					}
				}
			} else {
				if (out.yHigh < viewport.right.end) {
					Evaluator.revealColumn(viewport.right.end);
				}
				span = new int[1];
				if (findNextRow(visibleRange.yHigh, span)) {
					int[] first = new int[1];
					findNextRow(visibleRange.yLow, first);
					Evaluator.revealColumn(first[0]);
					scrolled = 1;
				}
				colorPair.secondary.x = visibleRange.yHigh;
			}
			out.yLow = Math.min(selection.y, colorPair.secondary.x);
			out.yHigh = Math.max(selection.y, colorPair.secondary.x);
		}
		if (scrolled != 0) {
			Global.sHelperG.x = Evaluator.startTimer(1, 250);
			Global.sHelperG.y = Evaluator.packPoint(x, y);
		}
	}

	/**
	 * p.x is an x index and p.y a position inside it scaled by 256 through Evaluator.mulDiv; dir
	 * moves that many pixels, crossing into earlier or later indices as needed, and p.y is
	 * rescaled against the index it ends in. dir 0 leaves p unchanged.
	 */
	void moveCursor(Point22 p, int dir) {
		if (dir != 0) {
			int pos = Evaluator.mulDiv(widthOf(p.x), p.y, 256) + dir;
			// At index 0 pos is pinned to 0, which ends the loop. Example: pos -5 at x 3 with
			// index 2 being 20 high gives x 2 and pos 15.
			while (pos < 0) {
				if (p.x == 0) {
					pos = 0;
					continue;
				}
				p.x--;
				pos += widthOf(p.x);
			}
			int width;
			// Forward while pos exceeds the current size; pos equal to the size stays in this
			// index.
			for (width = widthOf(p.x); pos > width; width = widthOf(p.x)) {
				pos -= width;
				p.x++;
			}
			p.y = Evaluator.mulDiv(pos, 256, width);
		}
	}

	/**
	 * The box around all cells and kind-25 objects: x from the first and last cell's
	 * horizontalAlign, which relies on list order, y from the lowest and highest verticalAlign,
	 * then widened to each object's colors.start, colors.end. With neither, range is 0, 0 to 0, 0.
	 */
	void computeBounds(CellRange2 range) {
		range.xLow = 0;
		range.yLow = 0;
		range.xHigh = range.xLow;
		range.yHigh = range.yLow;
		int size1 = blocks.size();
		boolean found;
		if (size1 > 0) {
			range.xLow = ((CellState2) blocks.get(0)).horizontalAlign;
			range.xHigh = ((CellState2) blocks.get(size1 - 1)).horizontalAlign;
			range.yLow = ((CellState2) blocks.get(0)).verticalAlign;
			range.yHigh = range.yLow;
			for (int pos = 1; pos < size1; pos++) {
				CellState2 elm = (CellState2) blocks.get(pos);
				if (elm.verticalAlign < range.yLow) {
					range.yLow = elm.verticalAlign;
				}
				if (elm.verticalAlign > range.yHigh) {
					range.yHigh = elm.verticalAlign;
				}
			}
			found = true;
		} else {
			found = false;
		}
		// widen to the anchored objects
		int size2 = objects.size();
		for (int pos = 0; pos < size2; pos++) {
			CellFormat2 elm = (CellFormat2) objects.get(pos);
			if (elm.kind == 25) {
				int row = elm.colors.start, column = elm.colors.end;
				// found tells whether range already holds real bounds; without cells the first
				// object sets all four ends instead of widening the 0, 0 placeholder.
				if (!found) {
					range.xLow = row;
					range.yLow = column;
					range.xHigh = range.xLow;
					range.yHigh = range.yLow;
					found = true;
				} else {
					if (row < range.xLow) {
						range.xLow = row;
					}
					if (row > range.xHigh) {
						range.xHigh = row;
					}
					if (column < range.yLow) {
						range.yLow = column;
					}
					if (column > range.yHigh) {
						range.yHigh = column;
					}
				}
			}
		}
	}

	/**
	 * A hyperlink overlapping rn goes when its kind is 0, when mode is 2, or when mode is 1 and it
	 * lies wholly inside rn; && binds tighter than ||, so the last test applies to mode 1 only.
	 * Backwards so removal skips nothing.
	 */
	void removeOverlapping(Position rn, int mode) {
		for (int i = dataRanges.size() - 1; i >= 0; i--) {
			Hyperlink rangeHandler = (Hyperlink)dataRanges.get(i);
			CellRange2 ctx = new CellRange2();
			if (Evaluator.intersect(rangeHandler.range, rn, ctx) && (rangeHandler.kind == 0
						|| mode == 2 || mode == 1
						&& Evaluator.sameRange(
								rangeHandler.range, ctx))) {
					rangeHandler.address = null;
					rangeHandler.subAddress = null;
					dataRanges.remove(i);
				}
		}
	}

	/**
	 * Each bit clears one kind of content in rn: 4 constraints wholly inside, 8 merged ranges
	 * wholly inside, 0x40 anchored objects, 0x100 hyperlinks per mode, 0x10 rule-group ranges and
	 * 0x20 layout-group ranges. The flags parameter hides the field of that name.
	 */
	void applyFlagsRange(Position rn, int flags, int mode) {
		if ((flags & 4) != 0)
		{
			removeRangeRows(rn);
		}
		if ((flags & 8) != 0)
		{
			removeTextRanges(rn);
		}
		if ((flags & 0x40) != 0)
		{
			removeObjectsIn(rn);
		}
		if ((flags & 0x100) != 0)
		{
			removeOverlapping(rn, mode);
		}

		if ((flags & 0x10) != 0)
		{
			removeRowLinks(rn);
		}
		if ((flags & 0x20) != 0)
		{
			removeGroupRanges(rn);
		}
	}

	/**
	 * Grows from x, y one step on each side or corner that has a non-empty neighbour until a full
	 * pass adds nothing, within x 0..1048575 and y 0..16383. Returns false with out untouched when
	 * the start cell's row or column is empty across the block and the block is a single index on
	 * that axis.
	 */
	boolean expandRegion(int x, int y, Position out) {
		boolean result = false;
		Position range = new Position();
		range.xLow = x;
		range.xHigh = range.xLow;
		range.yLow = y;
		range.yHigh = range.yLow;
		boolean grew;
		// grow the range while any neighbouring cell is not empty
		do {
			// This first test both sets and resets grew, so each pass starts from false.
			if (range.xLow > 0 && range.yLow > 0 && !isCellEmpty(
					range.xLow - 1, range.yLow - 1)) {
				--range.xLow;
				--range.yLow;
				grew = true;
			} else {
				grew = false;
			}
			if (range.xLow > 0) {
				for (int j = range.yLow; j <= range.yHigh; j++) {
					if (!(isCellEmpty(range.xLow - 1, j))) {
						--range.xLow;
						grew = true;
						break;
					}
				}
			}
			if (range.xLow > 0
					&& range.yHigh < 16383
					&& !(isCellEmpty(range.xLow - 1, range.yHigh + 1))) {
				--range.xLow;
				++range.yHigh;
				grew = true;
			}
			if (range.yLow > 0) {
				for (int j = range.xLow; j <= range.xHigh; j++) {
					if (!(isCellEmpty(j, range.yLow - 1))) {
						--range.yLow;
						grew = true;
						break;
					}
				}
			}
			if (range.yHigh < 16383) {
				for (int j = range.xLow; j <= range.xHigh; j++) {
					if (!(isCellEmpty(j, range.yHigh + 1))) {
						++range.yHigh;
						grew = true;
						break;
					}
				}
			}
			if (range.yLow > 0 && range.xHigh < 1048575
					&& !(isCellEmpty(range.xHigh + 1, range.yLow - 1))) {
				++range.xHigh;
				--range.yLow;
				grew = true;
			}
			if (range.xHigh < 1048575) {
				for (int j = range.yLow; j <= range.yHigh; j++) {
					if (!(isCellEmpty(range.xHigh + 1, j))) {
						++range.xHigh;
						grew = true;
						break;
					}
				}
			}
			if (range.yHigh < 16383
					&& range.xHigh < 1048575
					&& !(isCellEmpty(range.xHigh + 1, range.yHigh + 1))) {
				++range.xHigh;
				++range.yHigh;
				grew = true;
			}
		} while (grew);

		// drop an empty edge row or column through the start cell
		if (x == range.xLow) {
			// If row x is the top edge and empty across the block, the top edge moves down; the
			// next three checks do the same for the bottom row and the left and right columns
			// through y.
			int j;
			for (j = range.yLow; j <= range.yHigh
					&& isCellEmpty(x, j); j++) {
			}
			if (j > range.yHigh) {
				if (x == range.xHigh) {
					return result;
				}
				++range.xLow;
			}
		}
		if (x == range.xHigh) {
			int j;
			for (j = range.yLow; j <= range.yHigh
					&& isCellEmpty(x, j); j++) {
			}
			if (j > range.yHigh) {
				if (x == range.xLow) {
					return result;
				}
				--range.xHigh;
			}
		}
		if (y == range.yLow) {
			int j;
			for (j = range.xLow; j <= range.xHigh
					&& isCellEmpty(j, y); j++) {
			}
			if (j > range.xHigh) {
				if (y == range.yHigh) {
					return result;
				}
				++range.yLow;
			}
		}
		if (y == range.yHigh) {
			int j;
			for (j = range.xLow; j <= range.xHigh
					 && isCellEmpty(j, y); j++) {
			}
			if (j > range.xHigh) {
				if (y == range.yLow) {
					return result;
				}
				--range.yHigh;
			}
		}

		// Last, if the bottom row holds a cell with binary data of a text type, that row is
		// dropped from the result.
		int j;
		for (j = range.yLow; j <= range.yHigh; j++) {
			int[] span = new int[1];
			if (Evaluator.findCell(blocks, range.xHigh, j, span)) {
				CellState2 rec = (CellState2)blocks.get(span[0]);
				if (rec.hasBinaryData() && Evaluator.isTextType(rec.cellValue.kind)) {
					break;
				}
			}
		}
		if (j <= range.yHigh) {
			--range.xHigh;
		}

		Evaluator.copy(out, range);
		return true;
	}

	/**
	 * Nearest index below row along y whose rowRanges state isNotSelected; false with out
	 * unchanged when none is found down to 0.
	 */
	boolean findPrevRow(int row, int[] out)
	{
		boolean result = false;
		for (int i = row - 1; i >= 0; --i) {
			CellState state = new CellState();
			Evaluator.getRowState(rowRanges, i, state);
			if (state.isNotSelected()) {
				out[0] = i;
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Any overlap with a merged range counts, even one wholly inside rn; hasOverlapping counts
	 * only partial ones.
	 */
	boolean intersectsAny(Position rn, boolean bEdit) {
		int size = mergedRanges.size();
		for (int i = 0; i < size; i++) {
			if (Evaluator.intersect(rn, (Position) mergedRanges
					.get(i), new CellRange2())) {
				if (bEdit) {
					Evaluator.warnMergedOverlap();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Last column in use: the highest column of a cell or of a merged range, 0 when there is none.
	 */
	int maxColumn()
	{
		// maxColumnExtent is -1 without merged ranges, so the start is clamped to 0.
		int max = Math.max(maxColumnExtent(), 0);
		for (int i = 0; i < blocks.size(); i++)
			max = Math.max(max, ((CellState2) blocks.get(i)).verticalAlign);
		return max;
	}

	/**
	 * Copies the row run of row (cellRuns: x row, y height, flags) into out, or for a row without
	 * one the default: the sheet's default height and no flags.
	 */
	void getRowInfo(int row, BitFlags out)
	{
		int[] pos = new int[1];
		out.x = row;
		if (Evaluator.findRun(cellRuns, row, pos)) {
			BitFlags run = (BitFlags) cellRuns.get(pos[0]);
			out.y = run.y;
			out.flags = run.flags;
		} else {
			// Unlike fillRun, this default does not depend on the lock bit.
			out.y = defaultStyle.first;
			out.flags = 0;
		}
	}

	/**
	 * Largest yHigh among merged ranges, -1 when there are none.
	 */
	int maxColumnExtent()
	{
		int size = mergedRanges.size();
		int maxIndex = -1;
		for (int i = 0; i < size; i++) {
			Position ctx = (Position) mergedRanges.get(i);
			maxIndex = ctx.yHigh > maxIndex ? ctx.yHigh : maxIndex;
		}
		return maxIndex;
	}

	/**
	 * Counts indices from visibleRange.xLow up to rn - 1 that are not isCellHidden; 0 when rn is
	 * not above xLow or lies past xHigh. Example: xLow 10, rn 14, index 12 hidden gives 3.
	 */
	int countVisibleBefore(int rn) {
		int count = 0;
		if (rn > visibleRange.xLow && rn <= visibleRange.xHigh) {
			for (int i = visibleRange.xLow; i < rn; i++) {
				if (!(isCellHidden(i))) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The rule is copied into the new batch, so the caller's Rule object is not kept.
	 */
	int getOrAddRow(Rule rule) {
		int result = findRow(rule);
		if (result == -1) {
			ArrayList vector = rowLinks;
			Batch rowInfo = new Batch();
			vector.add(rowInfo);
			Evaluator.copy(rowInfo.rule, rule);
			result = vector.size() - 1;
		}
		return result;
	}

	/**
	 * Indices with no run get a default-size run with flags 256, the value fillRun reports for a
	 * run-less index when unlocked; a default-size run passing isCode288 is removed; other runs
	 * stay.
	 */
	void setRangeFilled(int x0, int x1) {
		for (int i = x0; i <= x1; i++) {
			int[] span = new int[1];
			if (Evaluator.findRun(cellRuns, i, span)) {
				if (((BitFlags)cellRuns.get(span[0])).y == defaultStyle.first
						&& ((BitFlags)cellRuns.get(span[0])).isCode288()) {
					cellRuns.remove(span[0]);
				}
			} else {
				BitFlags lockedFlag = new BitFlags();
				lockedFlag.x = i;
				lockedFlag.y = defaultStyle.first;
				lockedFlag.flags = 256;
				Evaluator.insertRun(cellRuns, lockedFlag);
			}
		}
	}

	/**
	 * bits_tail here is applyLayer's isArbitrary; after the copies the batch's ranges go through
	 * Evaluator.mergeRanges.
	 */
	void applyRows(SheetEditor ch_mergeTree, boolean bits_tail, int deltaX, int deltaY) {
		for (int i = 0; i < ch_mergeTree.lineGroups.size(); i++) {
			// slot of the matching row group, created if necessary
			int availableSlot = getOrAddRow(((Batch)ch_mergeTree.
					lineGroups.get(i)).rule);
			ArrayList source;
			ArrayList targetItems;
			source = ((Batch)ch_mergeTree.lineGroups
					.get(i)).items;
			targetItems = ((Batch)rowLinks.get(availableSlot)).items;
			// preallocate
			targetItems.ensureCapacity(targetItems.size() + source.size());
			for (int j = 0; j < source.size(); j++) {
				Position range = new Position();
				Evaluator.copy(range, (Position)source.get(j));
				if (!bits_tail) {
					range.move(deltaX, deltaY);
				} else {
					range.transform(deltaX, deltaY,
							ch_mergeTree.selection.xLow,
							ch_mergeTree.selection.yLow);
				}
				targetItems.add(range);
			}
			Evaluator.mergeRanges(targetItems);
		}
	}

	/**
	 * Mirror of fillRangeIn on cellRuns: existing runs get bit 20 enabled, missing ones are
	 * inserted with the default size and flags 288.
	 */
	void fillRangeRows(Position rowRange) {
		for (int i = rowRange.xLow; i <= rowRange.xHigh; i++) {
			int[] span = new int[1];
			if (Evaluator.findRun(cellRuns, i, span)) {
				((BitFlags)cellRuns.get(span[0])).enableBit20();
			} else {
				BitFlags hiddenFlag = new BitFlags();
				hiddenFlag.x = i;
				hiddenFlag.y = defaultStyle.first;
				hiddenFlag.flags = 288;
				Evaluator.insertRun(cellRuns, hiddenFlag);
			}
		}
	}

	void setFlag8(boolean v) {
		if (v) {
			enableFlag8();
		} else {
			disableFlag8();
		}
	}

	/**
	 * Nearest index above start along y, up to 16383, whose rowRanges state isNotSelected; false
	 * when none.
	 */
	boolean findNextRow(int start, int[] out) {
		boolean result = false;
		for (int i = start + 1; i <= 16383; i++) {
			CellState state = new CellState();
			Evaluator.getRowState(rowRanges, i, state);
			if (state.isNotSelected()) {
				out[0] = i;
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Larger of maxRowIndex clamped to 0 and maxColumnExtent, so an empty sheet gives 0.
	 */
	int computeExtent()
	{
		int maxIndex = maxRowIndex();
		if (maxIndex <= 0) {
			maxIndex = 0;
		}
		int tmp = maxColumnExtent();
		if (tmp > maxIndex) {
			maxIndex = tmp;
		}
		return maxIndex;
	}

	/**
	 * Along x, jumps to xHigh of any merged range overlapping the selection's y span with xLow <=
	 * starty < xHigh, rescanning after each jump until a pass finds none; starty only grows, so it
	 * ends. Example: merged 3..6 and 6..8 with starty 4 give 6, then 8.
	 */
	int nextFreeRow(int starty)
	{
		int start = dirtyRange.yLow, end = dirtyRange.yHigh, size = mergedRanges
				.size(), i;
		do {
			for (i = 0; i < size; i++) {
				Position ctx = (Position) mergedRanges.get(i);
				if (ctx.yLow <= end && ctx.yHigh >= start && ctx.xLow <= starty
						&& ctx.xHigh > starty) {
					starty = ctx.xHigh;
					break;
				}
			}
		} while (i < size);
		return starty;
	}

	/**
	 * Inverse of setRangeFilled: default-size runs passing isCode256 are removed, and indices with
	 * no run get a default-size run with flags 288.
	 */
	void clearCellRange(int x0, int x1) {
		for (int i = x0; i <= x1; i++) {
			int[] span = new int[1];
			if (Evaluator.findRun(cellRuns, i, span)) {
				if (((BitFlags) cellRuns.get(span[0])).y == defaultStyle.first
						&& ((BitFlags)cellRuns
								.get(span[0])).isCode256()) {
					cellRuns.remove(span[0]);
				}
			} else {
				BitFlags blankFlag = new BitFlags();
				blankFlag.x = i;
				blankFlag.y = defaultStyle.first;
				blankFlag.flags = 288;
				Evaluator
						.insertRun(cellRuns, blankFlag);
			}
		}
	}

	/**
	 * With rn.xLow 0 or rn.xHigh 1048575 that side is an empty loop; otherwise each index on the
	 * side is visited, up to about a million.
	 */
	void clearOutsideRows(CellRange2 rn) {
		setRangeFilled(0, rn.xLow - 1);
		setRangeFilled(rn.xHigh + 1, 1048575);
	}

	void setFlag2(boolean v) {
		if (v) {
			enableFlag2();
		} else {
			disableFlag2();
		}
	}

	/**
	 * Nearest x index after start, up to 1048575, that is not isCellHidden.
	 */
	boolean findNextFree(int start, int[] out) {
		boolean result = false;
		for (int i = start + 1; i <= 1048575; i++) {
			if (!(isCellHidden(i))) {
				out[0] = i;
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * End of the last span in rowRanges, -1 without spans; computeFullExtent uses it.
	 */
	int lastEntryRow()
	{
		return rowRanges.size() > 0 ? ((Span) rowRanges
				.get(rowRanges.size() - 1)).end : -1;
	}

	/**
	 * Mirror of nextFreeColumn going down: startx moves to yLow of a merged range overlapping the
	 * selection's x span with yLow < startx <= yHigh, until none applies.
	 */
	int prevFreeColumn(int startx) {
		int starty = dirtyRange.xLow, end = dirtyRange.xHigh, size = mergedRanges
				.size(), i;
		do {
			for (i = 0; i < size; i++) {
				Position ctx = (Position) mergedRanges.get(i);
				if (ctx.xLow <= end && ctx.xHigh >= starty
						&& ctx.yLow < startx && ctx.yHigh >= startx) {
					startx = ctx.yLow;
					break;
				}
			}
		} while (i < size);
		return startx;
	}

	/**
	 * Counts isBit20 indices from x0 to x1: those with such a run and, when locked, every run-less
	 * one. Example: x0 0, x1 9, three runs with one flagged, locked: 1 + (10 - 3) = 8.
	 */
	int countFlagged(int x0, int x1) {
		int pos;
		int count_inverted = 0, count = 0;
		
		{
			int[] start = new int[1];
			Evaluator.findRun(cellRuns, x0, start);
			pos = start[0];
		}
		while (pos < cellRuns.size()
				&& ((BitFlags)cellRuns.get(pos)).x <= x1) {
			if (((BitFlags) cellRuns.get(pos)).isBit20()) {
				++count;
			}
			++pos;
			// count_inverted counts runs in the range here and is turned into the run-less count
			// below.
			++count_inverted;
		}
		if (isLocked()) {
			// rows without an entry of their own count as flagged too
			count_inverted = (x1 - x0 + 1) - count_inverted;
			count = count_inverted + count;
		}
		return count;
	}

	/**
	 * Same as clearOutsideRows but through clearCellRange, also on x indices.
	 */
	void clearOutsideColumns(CellRange2 rn) {
		clearCellRange(0, rn.xLow - 1);
		clearCellRange(rn.xHigh + 1, 1048575);
	}

	void setFlag4(boolean v) {
		if (v) {
			enableFlag4();
		} else {
			disableFlag4();
		}
	}

	/**
	 * Nearest x index below row that is not isCellHidden.
	 */
	boolean findPrevFree(int row, int[] out) {
		boolean result = false;
		for (int i = row - 1; i >= 0; i--) {
			if (!(isCellHidden(i))) {
				out[0] = i;
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Like computeExtent, with lastEntryRow also taken into the maximum.
	 */
	int computeFullExtent()
	{
		int maxIndex = maxRowIndex(), tmp;
		if (maxIndex <= 0) {
			maxIndex = 0;
		}
		tmp = lastEntryRow();
		if (tmp > maxIndex) {
			maxIndex = tmp;
		}
		tmp = maxColumnExtent();
		if (tmp > maxIndex) {
			maxIndex = tmp;
		}
		return maxIndex;
	}

	/**
	 * Along y, jumps to yHigh of any merged range overlapping the selection's x span with yLow <=
	 * startx < yHigh, until a pass finds none.
	 */
	int nextFreeColumn(int startx)
	{
		int starty = dirtyRange.xLow, end = dirtyRange.xHigh, size = mergedRanges
				.size(), i;
		do {
			for (i = 0; i < size; i++) {
				Position ctx = (Position) mergedRanges.get(i);
				if (ctx.xLow <= end && ctx.xHigh >= starty
						&& ctx.yLow <= startx && ctx.yHigh > startx) {
					startx = ctx.yHigh;
					break;
				}
			}
		} while (i < size);
		return startx;
	}

	/**
	 * Each index is looked up on its own with findSpan, so cost grows with to - from; indices with
	 * no span are not counted.
	 */
	int countRowsWith(int from, int to) {
	    int count = 0;
	    for (int index = from; index <= to; index++) {
	    	int[] span = new int[1];
	        if (Evaluator.findSpan(rowRanges, index, span)
	            && ((Span)rowRanges.get(span[0])).state.isSelected()) {
	            ++count;
	        }
	    }
	    return count;
	}

	/**
	 * Evaluator.lastCell gives a point from blocks; each high end of rn is pulled down to it,
	 * never below the low end, and only when rn spans more than one index on that axis. Example: x
	 * 0..1048575 with the point at x 40 becomes 0..40.
	 */
	void clampSelection(Position rn) {
		Point22 selection = new Point22();
		Evaluator.lastCell(blocks, selection);
		if (rn.xHigh > rn.xLow && selection.x < rn.xHigh) {
			rn.xHigh = Math.max(selection.x, rn.xLow);
		}
		if (rn.yHigh > rn.yLow && selection.y < rn.yHigh) {
			rn.yHigh = Math.max(selection.y, rn.yLow);
		}
	}

	/**
	 * Setting goes through enableFlag10 and clearing through clearHidden, both on bit 0x10.
	 */
	void setFlag10(boolean v) {
		if (v) {
			enableFlag10();
		} else {
			clearHidden();
		}
	}

	/**
	 * 0 without spans or when the last span starts at 0 and reaches 16383 or beyond; otherwise its
	 * end.
	 */
	int lastEntryBound()
	{
		int size = rowRanges.size();
		if (size == 0) {
			return 0;
		}
		Span span = (Span) rowRanges.get(size - 1);
		int pos = span.end;
		return span.start == 0 && pos >= 16383 ? 0
				: pos;
	}

	/**
	 * Stored size of x index: an isBit20 run gives 0, a run with nonzero y gives y, a run with y 0
	 * falls back to the default, and a run-less index gives 0 when locked or the default
	 * otherwise.
	 */
	int getCellFlags(int index) {
		int[] span = new int[1];
		if (Evaluator.findRun(cellRuns, index, span)) {
			BitFlags flag = (BitFlags)cellRuns
					.get(span[0]);
			if (flag.isBit20()) {
				return 0;
			} else if (flag.y != 0) {
				return flag.y;
			}
		} else if (isLocked()) {
			return 0;
		}
		return defaultStyle.first;
	}

	void expandToOverlaps(CellRange2 rn) // grows rn until no merged range sticks out of it
	{
		// Another pass is needed because growing for one merged range can reach one tested
		// earlier. Example: rn x 5..5, A x 2..4, B x 4..6, all sharing y: pass one skips A and
		// takes B to 4..6, pass two takes A to 2..6.
		int size = mergedRanges.size();
		boolean another;
		do {
			another = false;
			for (int i = 0; i < size; i++) {
				Position ctx = (Position) mergedRanges.get(i);
				if (!(ctx.yLow > rn.yHigh || ctx.yHigh < rn.yLow)
						&& !(ctx.xLow > rn.xHigh || ctx.xHigh < rn.xLow)) {
					if (ctx.xLow < rn.xLow) {
						rn.xLow = ctx.xLow;
						another = true;
					}
					if (ctx.yLow < rn.yLow) {
						rn.yLow = ctx.yLow;
						another = true;
					}
					if (ctx.xHigh > rn.xHigh) {
						rn.xHigh = ctx.xHigh;
						another = true;
					}
					if (ctx.yHigh > rn.yHigh) {
						rn.yHigh = ctx.yHigh;
						another = true;
					}
				}
			}
		} while (another);
	}

	/**
	 * Bit 2 of defaultStyle.second.
	 */
	void setLockedFlag(boolean v) {
		if (v) {
			setLocked();
		} else {
			clearLocked();
		}
	}

	/**
	 * True when no record sits at row, column or the record isBlank.
	 */
	boolean isCellEmpty(int row, int column) {
		int[] span = new int[1];
		return (!Evaluator
				.findCell(blocks, row, column, span) || (((CellState2)blocks
				.get(span[0])).isBlank()));
	}

	/**
	 * Like computeFullExtent but through lastEntryBound, where a span over the whole axis counts
	 * as 0.
	 */
	int computeDimensions() {
		int maxIndex;
		maxIndex = maxRowIndex();
		if (maxIndex <= 0) {
			maxIndex = 0;
		}
		int tmp = lastEntryBound();
		if (tmp > maxIndex) {
			maxIndex = tmp;
		}
		tmp = maxColumnExtent();
		if (tmp > maxIndex) {
			maxIndex = tmp;
		}
		return maxIndex;
	}

	/**
	 * A size of 0 from getCellFlags gives Evaluator.toPixels(0).
	 */
	int widthOf(int index) {
		return Evaluator.toPixels(getCellFlags(index));
	}

	/**
	 * Pixel offset counted from -1: runs before index add their size unless isBit20, run-less
	 * indices before it add the default size each only when unlocked, then posy adds its share of
	 * the index's own size. pos ends as the run count before index, so index - pos counts the
	 * run-less ones. Example: unlocked, no runs, default 20 pixels, index 3, posy 0: -1 + 3 * 20 =
	 * 59.
	 */
	int positionOf(int index, int posy) {
		int result = -1, pos = 0;
		while (pos < cellRuns.size()
				&& ((BitFlags) cellRuns.get(pos)).x < index) {
			if (!((BitFlags) cellRuns.get(pos))
					.isBit20()) {
				result += Evaluator.toPixels(((BitFlags)cellRuns
						.get(pos)).y);
			}
			pos++;
		}
		if (isUnlocked()) {
			result = (index - pos)
			* Evaluator.toPixels(defaultStyle.first) + result;
		}

		if (posy != 0) {
			result +=  Evaluator.mulDiv(posy, widthOf(index), 0x100);
		}
		return result;
	}

	/**
	 * Appends a copy, so later changes to rn do not reach the list; nothing checks for overlap
	 * here.
	 */
	void addRange(CellRange2 rn) {
		CellRange2 ctx = new CellRange2();
		mergedRanges.add(ctx);
		Evaluator.copy(ctx, rn);
	}

	void setWrapFlag(boolean v) {
		if (v) {
			setWrapped();
		} else {
			clearWrapped();
		}
	}

	/**
	 * Highest x in use among the last cell's horizontalAlign, the last run's x and every merged
	 * xHigh; 0 when all are empty. Relies on blocks and cellRuns being in ascending x.
	 */
	int maxUsedRow() {
		int x1;
		if (blocks.size() != 0) {
			x1 = ((CellState2)blocks
					.get(blocks.size() - 1)).horizontalAlign;
		} else {
			x1 = 0;
		}
		if (cellRuns.size() > 0 && ((BitFlags) cellRuns.get(cellRuns.size() - 1)).x > x1) {
			x1 = ((BitFlags)cellRuns.get(cellRuns.size() - 1)).x;
		}
		int size = mergedRanges.size();
		for (int i = 0; i < size; i++) {
			Position rn = (Position) mergedRanges.get(i);
			x1 = rn.xHigh > x1 ? rn.xHigh : x1;
		}
		return x1;
	}

	/**
	 * Mirror of nextFreeRow going up: starty moves to xLow of a merged range overlapping the
	 * selection's y span with xLow < starty <= xHigh.
	 */
	int prevRowWithData(int starty)
	{
		int startx = dirtyRange.yLow, endx1 = dirtyRange.yHigh, size = mergedRanges
				.size(), i;
		do {
			for (i = 0; i < size; i++) {
				Position ctx = (Position) mergedRanges.get(i);
				if (ctx.yLow <= endx1 && ctx.yHigh >= startx
						&& ctx.xLow < starty && ctx.xHigh >= starty) {
					starty = ctx.xLow;
					break;
				}
			}
		} while (i < size);
		return starty;
	}

	/**
	 * Steps count visible x indices on from x, stopping early at visibleRange.xHigh or when
	 * findNextFree finds none. Example: x 10, count 2, index 11 hidden: 12, then 13.
	 */
	int findFlaggedRow(int count, int x) {
		int[] span = new int[] { x };
		while (count > 0 && span[0] != visibleRange.xHigh
				&& findNextFree(span[0], span)) {
			count--;
		}
		return span[0];
	}

	/**
	 * A constraint only partly inside rn is a conflict and warns; one wholly inside rn or apart
	 * from it is not. conflicts treats any overlap as one.
	 */
	boolean hasConflict(Position rn) {
		int size = constraints.size();
		Position p;
		for (int i = 0; i < size; i++) {
			p = ((SpreadContext) constraints.get(i)).store;
			CellRange2 ctx = new CellRange2();
			if (Evaluator.intersect(rn, p, ctx)
				&& !Evaluator.sameRange(ctx, p)) {
				Evaluator.warnProtectedOverlap();
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot of the kind-25 object anchored at x, y, -1 if none.
	 */
	int findRowIndex(int x, int y) {
		int size = objects.size();
		for (int i = 0; i < size; i++) {
			CellFormat2 o = ((CellFormat2)objects.get(i));
			if (o.kind == 25 &&
					o.colors.start == x
					&& o.colors.end == y) {
				return i;
			}
		}
		return -1;
	}

	void setFlag1() {
		flags = flags | 1;
	}

	/**
	 * activeIndex follows its object: removing its slot sets -1, removing an earlier slot moves it
	 * down one. Example: activeIndex 5 with index 2 gives 4. The object is reset before it leaves
	 * the list.
	 */
	void removeObject(int index) {
		if (activeIndex == index) {
			activeIndex = -1;
		} else if (activeIndex > index) {
			--activeIndex;
		}
		((CellFormat2)objects.get(index)).reset();
		objects.remove(index);
		if (objects.size() == 0) {
			scrollY = 0;
		}
	}

	boolean conflicts(Position rn) {
		int size = constraints.size();
		Position p, ctx;
		for (int i = 0; i < size; i++) {
			p = ((SpreadContext) constraints.get(i)).store;
			ctx = new CellRange2();
			if (Evaluator.intersect(rn, p, ctx)) {
				Evaluator.warnProtectedOverlap();
				return true;
			}
		}
		return false;
	}

	/**
	 * A cell record gives its typeIndex; an empty cell takes depth from the state rowRanges holds
	 * at its column.
	 */
	int getCellStyle(int row, int column) {
		int[] span = new int[1];
		if (Evaluator.findCell(blocks, row, column,
				 span)) {
			return ((CellState2)blocks.get(span[0])).typeIndex;
		} else {
			CellState state = new CellState();
			Evaluator.getRowState(rowRanges, column, state);
			return state.depth;
		}
	}

	void clearFlag1() {
		flags = flags & ~1;
	}

	/**
	 * Only partial overlaps count; a merged range wholly inside rn passes.
	 */
	boolean hasOverlapping(Position rn) {
		int size = mergedRanges.size();
		for (int i = 0; i < size; i++) {
			Position p = (Position) mergedRanges.get(i);
			CellRange2 ctx = new CellRange2();
			if (Evaluator.intersect(rn, p, ctx)
				&& !Evaluator.sameRange(ctx, p)) {
				Evaluator.warnMergedOverlap();
				return true;
			}
		}
		return false;
	}

	void toggleFlag1() {
		flags = flags ^ 1;
	}

	/**
	 * Backwards so removeObject's shift does not skip the next entry.
	 */
	void removeObjectsIn(Position rn) {
		for (int i = objects.size() - 1; i >= 0; i--) {
			CellFormat2 elm = ((CellFormat2)objects.get(i));
			if (elm.kind == 25 && Evaluator.containsCell(rn, elm.colors)) {
				removeObject(i);
			}
		}
	}

	/**
	 * Links whose end is the object's id are removed. Other links naming the object in
	 * startPair are detached with 0 and -1.
	 */
	void removeOrphanRows(int index3) {
		// drops the link owned by the object and detaches it from the others
		for (int j = 0; j < wrapRanges.size(); j++) {
			// After a removal j steps back so the link shifted into slot j is still tested.
			if (((RangeInfo)wrapRanges.get(j)).end == ((CellFormat2) objects.get(index3)).size.value) {
				wrapRanges.remove(j);
				j--;
				continue;
			}
			for (int k = 0; k < 2; k++) {
				if (((RangeInfo)wrapRanges.get(j)).startPair[k] == ((CellFormat2) objects.get(index3)).size.value) {
					((RangeInfo)wrapRanges.get(j)).startPair[k] = 0;
					((RangeInfo)wrapRanges.get(j)).endPair[k] = -1;
				}
			}
		}
		removeObject(index3);
	}

	/**
	 * Only constraints wholly inside rn are dropped; partly covered ones stay.
	 */
	void removeRangeRows(Position rn) {
		for (int i = constraints.size() - 1; i >= 0; i--) {
			Position store = ((SpreadContext) constraints.get(i)).store;
			if (store.xLow >= rn.xLow && store.xHigh <= rn.xHigh
					&& store.yLow >= rn.yLow && store.yHigh <= rn.yHigh) {
				constraints.remove(i);
			}
		}
	}

	/**
	 * The selection is a single cell, so a list command looks for the range of filled cells
	 * around it (expandRegion) instead of taking the selection.
	 */
	boolean hasRange() {
		return dirtyRange.xLow == dirtyRange.xHigh && dirtyRange.yLow == dirtyRange.yHigh;
	}

	/** Same as hasRange: the data form takes the list around the active cell. */
	boolean isProtected() {
		return hasRange();
	}

	/** The cell at row, column lies in rn. */
	boolean intersectsAny(int row, int column, Position rn) {
		return Evaluator.containsCell(rn, row, column);
	}

	/** The cell at row, column is empty, so a new record may be put there. */
	boolean getCellFlags(int row, int column) {
		return isCellEmpty(row, column);
	}

	boolean isFlag1() {
		return (flags & 1) != 0;
	}

	/**
	 * Counts objects with count 1 on a layer other than activeLayer that come before the first
	 * such object on layer, or all of them when layer never appears. Example: qualifying layers 2,
	 * 3, 2, 4 and layer 4 give 3.
	 */
	int countVisibleLayers(int layer) {
		int result = 0;
		int size = objects.size();
		CellFormat2 attr;
		for (int i = 0; i < size; i++) {
			attr = (CellFormat2) objects.get(i);
			if (attr.count == 1 &&
					attr.angle != activeLayer) {
				if (attr.angle == layer) {
					return result;
				}
				result++;
			}
		}
		return result;
	}

	/**
	 * Cuts rn.yLow..rn.yHigh out of every span, trimming ends, splitting a straddling span and
	 * dropping one wholly inside; going from the last span down it stops at the first span ending
	 * before rn.yLow. Example: 2..9 with rn 4..6 becomes 2..3 and 7..9.
	 */
	void removeEntriesIn(Position rn) {
		for (int i = rowRanges.size() - 1; i >= 0; i--) {
			Span elm = (Span) rowRanges.get(i);
			if (elm.start < rn.yLow) {
				if (elm.end < rn.yLow) {
					// no intersection
					break;
				} else if (elm.end <= rn.yHigh) {
					elm.end = rn.yLow - 1;
				} else {
					// split and copy
					Span newelm = new Span();
					rowRanges.add(i + 1, newelm);
					Evaluator.copy(newelm, elm);
					elm.end = rn.yLow - 1;
					newelm.start = rn.yHigh + 1;
				}
			} else if (elm.start > rn.yHigh) {
				// none
			} else if (elm.end <= rn.yHigh) {
				rowRanges.remove(i);
			} else {
				elm.start = rn.yHigh + 1;
			}
		}
	}

	boolean isFlag1Clear()
	{
		return !(isFlag1());
	}

	void enableFlag8() { // bitwise-or with 0b1000
		flags = flags | 8;
	}

	/**
	 * A ref wholly inside rn that is the group's only one drops the whole group; a partial overlap
	 * goes to Evaluator.subtractRange with the list, slot and overlap; in both other cases the ref
	 * at j is then removed, and i and j step back so shifted entries are still tested.
	 */
	void removeGroupRanges(Position rn) {
		for (int i = 0; i < groups.size(); i++) {
			Segment group = (Segment)groups.get(i);
			ArrayList items = group.items;
			ArrayList refs = group.refs;
			for (int j = 0; j < refs.size(); j++) {
				Position ref = (Position)refs.get(j);
				CellRange2 n = new CellRange2();
				if (Evaluator.intersect(rn, ref, n))
				{
					if (Evaluator.sameRange(ref, n)) {
						if (refs.size() == 1) {
							// the last range is gone: drop the whole group
							for (int k = 0; k < items.size(); k++) {
								LayoutState cell = (LayoutState)items.get(k);
								for (int q = 0; q < 2; q++) {
									cell.cells[q].reset();
								}
							}
							items.clear();
							refs.clear();
							groups.remove(i);
							i--;
							break;
						}
					} else {
						Evaluator.subtractRange(refs, j, n);
					}
					refs.remove(j);
					j--;
				}
			}
		}
	}

	void disableFlag8() { // bitwise-and with 0b11110111
		flags = flags & ~8;
	}

	/**
	 * Only merged ranges wholly inside rn are removed.
	 */
	void removeTextRanges(Position rn)
	{
		int size = mergedRanges.size();
		for (int i = size - 1; i >= 0; i--) {
			Position ctx = (Position) mergedRanges.get(i);
			if (ctx.xLow >= rn.xLow && ctx.xHigh <= rn.xHigh
					&& ctx.yLow >= rn.yLow && ctx.yHigh <= rn.yHigh) {
				mergedRanges.remove(i);
			}
		}
	}

	/**
	 * Removes runs from the slot findRun writes for rn.xLow up to, not including, the slot for
	 * rn.xHigh + 1; removing at start each time works because later runs shift down into it.
	 */
	void removeFromRuns(CellRange2 rn) {
		int start, stop;
		int[] span = new int[1];
		Evaluator.findRun(cellRuns, rn.xLow, span);
		start = span[0];
		int[] end = new int[1];
		Evaluator.findRun(cellRuns, rn.xHigh + 1, end);
		stop = end[0];
		for (int i = start; i < stop; i++) {
			cellRuns.remove(start);
		}
	}

	boolean isFlag8() { // bitwise-and with 0b1000
		return (flags & 8) != 0;
	}

	/**
	 * Same walk as removeGroupRanges for batches: removing a batch's last range resets its rule
	 * and drops the batch.
	 */
	void removeRowLinks(Position rn) {
		CellRange2 ctx;
		for (int i = 0; i < rowLinks.size(); i++) {
			ArrayList refs = ((Batch) rowLinks.get(i)).items;
			for (int j = 0; j < refs.size(); j++) {
				// if ranges intersect
				ctx = new CellRange2();
				if (Evaluator
						.intersect(rn, (Position) refs.get(j), ctx)) {
					if (Evaluator
							.sameRange((Position) refs
										.get(j), ctx)) {
						if (refs.size() == 1) {
							((Batch) rowLinks.get(i)).rule.reset();
							refs.clear();
							rowLinks.remove(i);
							i--;
							break;
						}
					} else {
						Evaluator.subtractRange(refs, j, ctx);
					}
					refs.remove(j);
					j--;
				}
			}
		}
	}

	boolean isNotFlag8() { // bitwise-and with 0b1000
		return (flags & 8) == 0;
	}

	/**
	 * The kind-25 object anchored at rn's top-left cell, or null.
	 */
	CellFormat2 findObjectAt(CellRange2 rn) {
		ArrayList objs = objects;
		for (int i = 0; i < objs.size(); i++) {
			if (((CellFormat2)objs.get(i)).kind == 25 &&
					((CellFormat2)objs.get(i)).colors.start == rn.xLow
					&& ((CellFormat2)objs.get(i)).colors.end == rn.yLow) {
				return (CellFormat2)objs.get(i);
			}
		}
		return null;
	}

	void enableFlag2() { // bitwise-or with 0b10
		flags = flags | 2;
	}

	void disableFlag2() { // bitwise-and with 0b11111101
		flags = flags & ~2;
	}

	/**
	 * Only rn's top-left cell is tested against each constraint, and no warning is given.
	 */
	boolean hasKnownOverlap(CellRange2 rn) {
		Position p;
		int size = constraints.size();
		for (int i = 0; i < size; i++) {
			p = ((SpreadContext) constraints
					.get(i)).store;
			if (Evaluator.containsPoint(
					p, rn.xLow, rn.yLow)) {
				return true;
			}
		}
		return false;
	}

	void toggleFlag2() { // bitwise-xor with 0b10
		flags = flags ^ 2;
	}

	/**
	 * Caps rn.xHigh at maxUsedRow; when that lies before rn.xLow the range collapses to xLow
	 * alone. Example: 10..500 with maxUsedRow 40 gives 10..40.
	 */
	void clampBottom(CellRange2 rn) {
		int i;
		if ((i = maxUsedRow()) < rn.xLow) {
			rn.xHigh = rn.xLow;
		} else if (i < rn.xHigh) {
			rn.xHigh = i;
		}
	}

	boolean isFlag2() { // bitwise-and with 0b10
		return (flags & 2) != 0;
	}

	void enableFlag4() { // bitwise-or with 0b100
		flags = flags | 4;
	}

	void disableFlag4() { // bitwise-and with 0b11111011
		flags = flags & ~4;
	}

	void toggleFlag4() { // bitwise-xor with 0b100
		flags = flags ^ 4;
	}

	boolean isFlag4() { // bitwise-and with 0b100
		return (flags & 4) != 0;
	}

	void enableFlag10() { // bitwise-or with 0b10000
		flags = flags | 0x10;
	}

	// ---- the sheet options as the Excel 5 to 97 readers set them (WINDOW2, DEFCOLWIDTH) ----

	/** The sheet gets a standard column width of its own (generation) instead of the book's. */
	void resetDefaultWidth() {
		// Clears bit 0x40 of flags through clearMerged.
		clearMerged();
	}

	/**
	 * Reads bit 8 of flags, which setFrozen(boolean) writes.
	 */
	boolean isFrozen() {
		return isFlag8();
	}

	void setFrozen(boolean v) {
		setFlag8(v);
	}

	/**
	 * Bit 0x10 of flags, the same bit isHidden and isShown read.
	 */
	void setShowZeros(boolean v) {
		setFlag10(v);
	}

	void setShowHeaders(boolean v) {
		setFlag4(v);
	}

	void setShowGridlines(boolean v) {
		setFlag2(v);
	}

	/**
	 * Bit 1 of flags, the same bit isFlag1 reads.
	 */
	void setShowFormulas(boolean v) {
		setEditing(v);
	}

	void resetColumnWidths() {
		resetDefaultWidth();
	}

	void setShowHeadings(boolean v) {
		setShowHeaders(v);
	}

	void setShowGrid(boolean v) {
		setShowGridlines(v);
	}

	/** PROTECT: the sheet's cells are locked against changes. */
	void setProtected(boolean v) {
		// Bit 0x20 of flags, the same bit isWrapped reads.
		if (v) {
			setWrapped();
		} else {
			clearWrapped();
		}
	}

	// The Excel 97 reader's records of a sheet and its drawing, under the reader's names: the
	// conditional formats (CF and CONDFMT), the connector rules of its drawing, the drawing's
	// id and largest shape id, the list box of a data validation drop-down and the drop-down ids
	// (Evaluator.joinLoadedRules makes the formats, rules and drop-down the sheet's).
	static class ValidationList {
		/**
		 * Bounds of the drop-down's list box.
		 */
		final android.graphics.Rect position = new android.graphics.Rect();
	}

	/**
	 * Fields initialised at their declaration are set before the constructor body runs.
	 */
	final ArrayList conditionalFormats = new ArrayList();
	final ArrayList connectorRules = new ArrayList();
	final ValidationList validationList = new ValidationList();
	int drawingId = 0, maxShapeId = 0, dropDownId = 0, activeDropDownId = 0;
}
