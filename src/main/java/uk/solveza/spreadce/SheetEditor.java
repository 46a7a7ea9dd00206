/*
 * Copies the content of a rectangular selection on one sheet into separate lists, one per kind of
 * content picked by a bitmask, and writes copied shapes back into a sheet. start records the
 * sheet, item and selection, clears the lists, counts matching cell blocks to size entries, then
 * runs collect. In relative mode it leaves out content at x positions where isCellHidden holds or
 * at y positions inside a selected Span, and copied coordinates move back by the countFlagged and
 * countRowsWith totals that come before them. commit and removeFrom read the editor and positions
 * of the last entry in Global.sObservers.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class SheetEditor
{
	int sheetIndex = 0, itemIndex = 0;
	final Position selection = new Position();
	/**
	 * Number of filled slots in entries; only the first count slots are valid, and reset clears
	 * only those.
	 */
	int count = 0;
	boolean relative = false;
	/**
	 * start sizes this from an unfiltered count, so relative mode may leave trailing slots empty;
	 * it stays null when no block matched.
	 */
	CellState2[] entries = null;
	final ArrayList cells = new ArrayList();
	final ArrayList shapes = new ArrayList();
	int selectedIndex = -1;
	final ArrayList markers = new ArrayList();
	final ArrayList lineGroups = new ArrayList();
	final ArrayList rects = new ArrayList();
	final ArrayList ranges = new ArrayList();
	final ArrayList bands = new ArrayList();
	final ArrayList extras = new ArrayList();

	/**
	 * Each entry is cleared before the array is dropped; typed lists go through Evaluator helpers
	 * and plain lists are just cleared.
	 */
	void reset()
	{
		for (int idx = 0; idx < count; idx++)
			entries[idx].clear();
		
		entries = null;
		count = 0;
		Evaluator.clearChartObjects(cells);
		Evaluator.clearShapeBuilders(shapes);
		markers.clear();
		Evaluator.clearBatches(lineGroups);
		rects.clear();
		ranges.clear();
		Evaluator.clearSegments(bands);
		extras.clear();
	}
	
	// Each bit of mask selects one kind of sheet content to copy from the selection.
	void collect(int mask)
	{
		// Bits 1, 4, 64/128, 16, 8, 2, 32 and 256 are handled in that order, and the selection is
		// shrunk only at the end, so every relative shift above measures from the original bounds.
		Formula sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(sheetIndex)).cells.get(itemIndex)).formula;
		ArrayList spans = sheet.rowRanges;
		
		if ((mask & 1) != 0)
		{
			int[] found = new int[1];
			ArrayList blocks = sheet.blocks;
			
			Evaluator.findFirstIndex(blocks, selection.xLow, selection.yLow, found);
			
			// The scan treats blocks as ordered by horizontalAlign and stops at the first one past
			// xHigh.
			while (found[0] < blocks.size())
			{
				CellState2 src = (CellState2) blocks.get(found[0]);
				
				if (src.horizontalAlign > selection.xHigh)
					break;
				
				// All blocks sharing this x are skipped together, which relies on them lying next
				// to each other.
				if (relative && sheet.isCellHidden(src.horizontalAlign))
				{
					int hidden = src.horizontalAlign;
					
					do
						found[0]++;
					while (found[0] < blocks.size() && ((CellState2) blocks.get(found[0])).horizontalAlign == hidden);
				}
				else
				{
					// Blocks outside the y bounds are skipped, but the index still advances below.
					if (src.verticalAlign < selection.yLow || src.verticalAlign > selection.yHigh)
						;
					else
					{
						int[] foundSpan = new int[1];
						
						// In relative mode a block whose y falls in a selected Span is also left
						// out.
						if (!relative || !Evaluator.findIndexIn(spans, src.verticalAlign, foundSpan) || !((Span) spans.get(foundSpan[0])).state.isSelected())
						{
							int dx, dy;
							
							if (relative)
							{
								// Example: with xLow 2, a block at x 5 and countFlagged(2, 5)
								// returning 1, dx is -1 and the copy lands at x 4.
								dx = -sheet.countFlagged(selection.xLow, src.horizontalAlign);
								dy = -sheet.countRowsWith(selection.yLow, src.verticalAlign);
							}
							else
								dx = dy = 0;
							
							CellState2 dst = new CellState2();
							
							dst.horizontalAlign = src.horizontalAlign;
							dst.verticalAlign = src.verticalAlign;
							dst.typeIndex = src.typeIndex;
							dst.formatIndex = src.formatIndex;
							dst.cellRef.size = src.cellRef.size;
							Evaluator.copyValue(dst.cellValue, src.cellValue);
							dst.flags = src.flags;
							// The slot index is count, which stays below entries.length because
							// start counted every block this branch can reach.
							entries[count] = dst;
							dst.horizontalAlign += dx;
							dst.verticalAlign += dy;
							
							if (src.hasBinaryData())
							{
								Evaluator.copyValue(dst.cellRef.buffer, src.cellRef.buffer);
								
								// The stored buffer is re-offset only when the copy actually
								// moved.
								if (dx != 0 || dy != 0)
									Evaluator.applyOffset(2, dst.cellRef.buffer, sheetIndex, sheetIndex, dx, dy, null, 0 , 0);
							}
							
							// The text is built from the source block, not the shifted copy.
							dst.text = Evaluator.buildCellText(sheetIndex, itemIndex, src);
							count++;
						}
					}
					
					found[0]++;
				}
			}
		}
		
		if ((mask & 4) != 0)
		{
			for (int idx = 0; idx < sheet.constraints.size(); idx++)
			{
				Position range = new Position();
				
				if (Evaluator.intersectInto(selection, ((SpreadContext) sheet.constraints.get(idx)).store, range))
					if (!relative || sheet.countFlagged(range.xLow, range.xHigh) != range.xHigh - range.xLow + 1 && sheet.countRowsWith(range.yLow, range.yHigh) != range.yHigh - range.yLow + 1)
					{
						if (relative)
						{
							// Low edges subtract the count strictly before them and high edges the
							// count through them: with xLow 1 and a range of 3..5, countFlagged(1,
							// 2) = 1 and countFlagged(1, 5) = 2 give 2..3.
							range.xLow -= sheet.countFlagged(selection.xLow, range.xLow - 1);
							range.xHigh -= sheet.countFlagged(selection.xLow, range.xHigh);
							range.yLow -= sheet.countRowsWith(selection.yLow, range.yLow - 1);
							range.yHigh -= sheet.countRowsWith(selection.yLow, range.yHigh);
						}
						
						SpreadContext object = new SpreadContext();
						
						cells.add(object);
						Evaluator.copyRange(object.store, range);
					}
			}
		}
		
		if ((mask & 192) != 0)
		{
			ArrayList objects = sheet.objects;
			ArrayList wraps = sheet.wrapRanges;
			
			// Under bit 128, a shape of count 0 needs both anchors selectable and a shape of count
			// 2 needs the first; under bit 64, count 3 with kind 25 is tested at colors.start and
			// colors.end.
			for (int idx = 0; idx < objects.size(); idx++)
				if ((mask & 128) != 0 && ((ShapeBuilder) objects.get(idx)).count == 0 && isSelectable(sheet, spans, ((ShapeBuilder) objects.get(idx)).lookup.ranges[0].primary.x, ((ShapeBuilder) objects.get(idx)).lookup.ranges[0].secondary.x) && isSelectable(sheet, spans, ((ShapeBuilder) objects.get(idx)).lookup.ranges[1].primary.x, ((ShapeBuilder) objects.get(idx)).lookup.ranges[1].secondary.x) ||
					(mask & 128) != 0 && ((ShapeBuilder) objects.get(idx)).count == 2 && isSelectable(sheet, spans, ((ShapeBuilder) objects.get(idx)).lookup.ranges[0].primary.x, ((ShapeBuilder) objects.get(idx)).lookup.ranges[0].secondary.x) ||
					(mask & 64) != 0 && ((ShapeBuilder) objects.get(idx)).count == 3 && ((ShapeBuilder) objects.get(idx)).kind == 25 && isSelectable(sheet, spans, ((ShapeBuilder) objects.get(idx)).colors.start, ((ShapeBuilder) objects.get(idx)).colors.end))
					copyShape((ShapeBuilder) objects.get(idx), sheet, spans, wraps);
		}
		
		if ((mask & 16) != 0)
		{
			for (int idx = 0; idx < sheet.rowLinks.size(); idx++)
			{
				ArrayList items = ((Batch) sheet.rowLinks.get(idx)).items;
				int j;
				
				// The first pass only checks whether any item qualifies, so a Batch is added only
				// when at least one does; the second pass then copies every qualifying item.
				for (j = 0; j < items.size(); j++)
				{
					Position range = new Position();
					
					if (Evaluator.intersectInto(selection, (Position) items.get(j), range))
						if (!relative || sheet.countFlagged(range.xLow, range.xHigh) != range.xHigh - range.xLow + 1 && sheet.countRowsWith(range.yLow, range.yHigh) != range.yHigh - range.yLow + 1)
							break;
				}
				
				if (j < items.size())
				{
					Batch batch = new Batch();
					
					lineGroups.add(batch);
					Evaluator.copyRule(batch.rule, ((Batch) sheet.rowLinks.get(idx)).rule);
					
					ArrayList copies = batch.items;
					
					for (int k = 0; k < items.size(); k++)
					{
						Position range = new Position();
						
						if (Evaluator.intersectInto(selection, (Position) items.get(k), range))
							if (!relative || sheet.countFlagged(range.xLow, range.xHigh) != range.xHigh - range.xLow + 1 && sheet.countRowsWith(range.yLow, range.yHigh) != range.yHigh - range.yLow + 1)
							{
								if (relative)
								{
									range.xLow -= sheet.countFlagged(selection.xLow, range.xLow - 1);
									range.xHigh -= sheet.countFlagged(selection.xLow, range.xHigh);
									range.yLow -= sheet.countRowsWith(selection.yLow, range.yLow - 1);
									range.yHigh -= sheet.countRowsWith(selection.yLow, range.yHigh);
								}
								
								copies.add(range);
							}
					}
				}
			}
		}
		
		if ((mask & 8) != 0)
		{
			for (int idx = 0; idx < sheet.mergedRanges.size(); idx++)
			{
				Position range = new Position();
				
				if (Evaluator.intersectInto(selection, (Position) sheet.mergedRanges.get(idx), range))
					if (!relative || sheet.countFlagged(range.xLow, range.xHigh) != range.xHigh - range.xLow + 1 && sheet.countRowsWith(range.yLow, range.yHigh) != range.yHigh - range.yLow + 1)
					{
						if (relative)
						{
							range.xLow -= sheet.countFlagged(selection.xLow, range.xLow - 1);
							range.xHigh -= sheet.countFlagged(selection.xLow, range.xHigh);
							range.yLow -= sheet.countRowsWith(selection.yLow, range.yLow - 1);
							range.yHigh -= sheet.countRowsWith(selection.yLow, range.yHigh);
						}
						
						rects.add(range);
					}
			}
		}
		
		if ((mask & 2) != 0)
		{
			// Despite its name, the loop variable walks y from yLow to yHigh; each y found in
			// spans adds a one-position copy of its Span, and mergeSpans receives the whole list.
			for (int col = selection.yLow; col <= selection.yHigh; col++)
			{
				int[] found = new int[1];
				
				if (Evaluator.findIndexIn(spans, col, found))
				{
					Span span = (Span) spans.get(found[0]);
					Span copy = new Span();
					
					ranges.add(copy);
					Evaluator.copySpan(copy, span);
					copy.start = col;
					copy.end = col;
				}
			}
			
			Evaluator.mergeSpans(ranges);
		}
		
		if ((mask & 32) != 0)
		{
			for (int idx = 0; idx < sheet.groups.size(); idx++)
			{
				ArrayList refs = ((Segment) sheet.groups.get(idx)).refs;
				int j;
				
				// This uses the same two-pass pattern as the row links: a Segment is added only if
				// some ref qualifies, and it copies count and items whole.
				for (j = 0; j < refs.size(); j++)
				{
					Position range = new Position();
					
					if (Evaluator.intersectInto(selection, (Position) refs.get(j), range))
						if (!relative || sheet.countFlagged(range.xLow, range.xHigh) != range.xHigh - range.xLow + 1 && sheet.countRowsWith(range.yLow, range.yHigh) != range.yHigh - range.yLow + 1)
							break;
				}
				
				if (j < refs.size())
				{
					Segment segment = new Segment();
					
					bands.add(segment);
					segment.count = ((Segment) sheet.groups.get(idx)).count;
					Evaluator.copyList(segment.items, ((Segment) sheet.groups.get(idx)).items);
					
					ArrayList refs1 = segment.refs;
					
					for (int k = 0; k < refs.size(); k++)
					{
						Position range = new Position();
						
						if (Evaluator.intersectInto(selection, (Position) refs.get(k), range))
							if (!relative || sheet.countFlagged(range.xLow, range.xHigh) != range.xHigh - range.xLow + 1 && sheet.countRowsWith(range.yLow, range.yHigh) != range.yHigh - range.yLow + 1)
							{
								if (relative)
								{
									range.xLow -= sheet.countFlagged(selection.xLow, range.xLow - 1);
									range.xHigh -= sheet.countFlagged(selection.xLow, range.xHigh);
									range.yLow -= sheet.countRowsWith(selection.yLow, range.yLow - 1);
									range.yHigh -= sheet.countRowsWith(selection.yLow, range.yHigh);
								}
								
								refs1.add(range);
							}
					}
				}
			}
		}
		
		if ((mask & 256) != 0)
		{
			ArrayList dataRanges = sheet.dataRanges;
			
			for (int idx = 0; idx < dataRanges.size(); idx++)
				if (((Hyperlink) dataRanges.get(idx)).kind == 1)
				{
					Position range = new Position();
					
					// The intersection only decides inclusion; the copy keeps the link's full
					// original range with no relative shift.
					if (Evaluator.intersectInto(selection, ((Hyperlink) dataRanges.get(idx)).range, range))
					{
						Hyperlink link = new Hyperlink();
						
						extras.add(link);
						link.kind = 1;
						Evaluator.copyRange(link.range, ((Hyperlink) dataRanges.get(idx)).range);
						link.address = ((Hyperlink) dataRanges.get(idx)).address;
						link.subAddress = ((Hyperlink) dataRanges.get(idx)).subAddress;
					}
				}
		}
		
		if (relative)
		{
			// Example: xLow 1, xHigh 6 and countFlagged(1, 6) returning 2 leave xHigh at 4.
			selection.xHigh -= sheet.countFlagged(selection.xLow, selection.xHigh);
			selection.yHigh -= sheet.countRowsWith(selection.yLow, selection.yHigh);
		}
	}
	
	/**
	 * Resets the results for a fresh selection, but unlike reset it does not clear the old entries
	 * one by one.
	 */
	void start(int sheetIndex, int itemIndex, Position range, boolean relativeMode, int mask)
	{
		int[] found = new int[1];
		
		this.sheetIndex = sheetIndex;
		this.itemIndex = itemIndex;
		Evaluator.copyRange(selection, range);
		
		this.count = 0;
		this.relative = relativeMode;
		this.entries = null;
		cells.clear();
		shapes.clear();
		selectedIndex = -1;
		markers.clear();
		lineGroups.clear();
		rects.clear();
		ranges.clear();
		bands.clear();
		extras.clear();
		
		if ((mask & 1) != 0)
		{
			ArrayList blocks = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(sheetIndex)).cells.get(itemIndex)).formula.blocks;
			
			Evaluator.findFirstIndex(blocks, selection.xLow, selection.yLow, found);
			
			{
				// Counts blocks with the same bounds scan as collect but without the relative
				// filters, so the array is never smaller than the number of copies collect makes.
				int matches = 0;
				
				while (found[0] < blocks.size())
				{
					CellState2 src = (CellState2) blocks.get(found[0]);
					
					if (src.horizontalAlign > selection.xHigh)
						break;
					
					if (src.verticalAlign >= selection.yLow && src.verticalAlign <= selection.yHigh)
						matches++;
					
					found[0]++;
				}
				
				// When nothing matches, entries stays null; collect applies the same bounds, so it
				// never reaches a copy step.
				if (matches > 0)
					entries = new CellState2[matches];
			}
		}
		
		collect(mask);
	}
	
	/**
	 * Copies a shape into shapes and, if the source's size.bits has 0x100, also copies into
	 * markers the first wrap range whose end equals size.value.
	 */
	void copyShape(ShapeBuilder source, Formula sheet, ArrayList spans, ArrayList wraps)
	{
		ShapeBuilder copy = new ShapeBuilder();
		
		shapes.add(copy);
		Evaluator.copyShapeBuilder(copy, source);
		
		if (relative)
		{
			// Count-3 shapes shift by their colors pair; other shapes shift both anchor pairs,
			// primary.x by countFlagged from xLow and secondary.x by countRowsWith from yLow.
			if (source.count == 3)
			{
				copy.colors.start -= sheet.countFlagged(selection.xLow, source.colors.start);
				copy.colors.end -= sheet.countRowsWith(selection.yLow, source.colors.end);
			}
			else
				for (int idx = 0; idx < 2; idx++)
				{
					copy.lookup.ranges[idx].primary.x -= sheet.countFlagged(selection.xLow, source.lookup.ranges[idx].primary.x);
					copy.lookup.ranges[idx].secondary.x -= sheet.countRowsWith(selection.yLow, source.lookup.ranges[idx].secondary.x);
				}
		}
		
		if ((source.size.bits & 0x100) != 0)
		{
			int idx;
			
			for (idx = 0; idx < wraps.size(); idx++)
				if (((RangeInfo) wraps.get(idx)).end == source.size.value)
					break;
			
			if (idx < wraps.size())
			{
				RangeInfo info = new RangeInfo();
				
				markers.add(info);
				Evaluator.copyRangeInfo(info, (RangeInfo) wraps.get(idx));
			}
		}
	}
	
	/**
	 * x is checked against the x bounds and y against the y bounds; in relative mode, x must also
	 * not satisfy isCellHidden and y must not sit in a selected Span.
	 */
	boolean isSelectable(Formula sheet, ArrayList spans, int x, int y)
	{
		int[] found = new int[1];
		
		return Evaluator.containsCell(selection, x, y) && (!relative || !sheet.isCellHidden(x) && (!Evaluator.findIndexIn(spans, y, found) || ((Span) spans.get(found[0])).state.isNotSelected()));
	}
	
	/**
	 * Inserts the copied shapes into the sheet's objects at the positions in the last observer's
	 * values array, then passes that observer's editor markers to assignRanges and clears shapes.
	 */
	void commit()
	{
		// With nothing copied, neither objects nor wrapRanges is touched.
		if (shapes.size() == 0)
			return;
		
		Formula sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(sheetIndex)).cells.get(itemIndex)).formula;
		ArrayList objects = sheet.objects;
		
		for (int idx = 0; idx < shapes.size(); idx++)
		{
			// Each insert shifts later objects right, so values[idx] is a position in the list as
			// the earlier inserts left it.
			int pos = ((DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1)).values[idx];
			
			objects.add(pos, new ShapeBuilder());
			Evaluator.copyShapeBuilder((ShapeBuilder) objects.get(pos), (ShapeBuilder) shapes.get(idx));
		}
		
		Evaluator.assignRanges(sheet.wrapRanges, ((DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1)).editor.markers);
		Evaluator.clearShapeBuilders(shapes);
	}
	
	/**
	 * Walks the last observer's editor shapes from index from onward; for each, it finds the first
	 * sheet object with the same size.value and passes that object's index to removeOrphanRows.
	 */
	void removeFrom(int from)
	{
		Formula sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(sheetIndex)).cells.get(itemIndex)).formula;
		ArrayList objects = sheet.objects;
		ArrayList shapes = ((DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1)).editor.shapes;
		int size = shapes.size();
		
		for (; from < size; from++)
		{
			ShapeBuilder builder = (ShapeBuilder) shapes.get(from);
			int objectCount = objects.size();
			
			for (int j = 0; j < objectCount; j++)
				if (((ShapeBuilder) objects.get(j)).size.value == builder.size.value)
				{
					sheet.removeOrphanRows(j);
					break;
				}
		}
	}
}
