package uk.solveza.spreadce;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes a document as an Excel 97-2003 workbook: BIFF8 records in the stream "Workbook" of an
 * OLE2 compound file, in the forms SpreadCeReader reads them (SST and LABELSST, NUMBER and RK,
 * BOOLERR, FORMULA with its cached result and STRING, FONT, FORMAT, XF, COLINFO, ROW, BOUNDSHEET,
 * SUPBOOK and EXTERNSHEET for 3-D references, NAME, a protected sheet's PROTECT and PASSWORD,
 * frozen panes (WINDOW2 and PANE), SCL, MERGEDCELLS, HLINK, and through ChartWriter chart objects
 * and comments).
 */
final class Excel97Writer {

	/** BIFF codes of the error values, in the order of ExcelNameTables.errorValueNames. */
	private static final int[] ERROR_CODES = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A, 0x2B};

	/** Record bodies are at most 8224 bytes; longer ones go on in CONTINUE records. */
	private static final int MAX_BODY = 8224;

	static boolean write(int index, String path) {
		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
		ArrayList sheets = doc.cells;
		ArrayList strings = new ArrayList();
		java.util.HashMap stringIndex = new java.util.HashMap();
		int[] stringTotal = new int[1];
		ByteArrayOutputStream[] bodies = new ByteArrayOutputStream[sheets.size()];
		for (int s = 0; s < sheets.size(); s++) {
			bodies[s] = new ByteArrayOutputStream();
			CellFormat sheet = (CellFormat) sheets.get(s);
			if (sheet.flags == 32) {
				// a chart sheet: its chart's substream
				writeBof(bodies[s], 0x0020);
				byte[] chart = ChartWriter.write(sheet.note, doc, true, code -> convertFormula(doc, code), null);
				bodies[s].write(chart, 0, chart.length);
				record(bodies[s], 0x000A, new byte[0]);
				continue;
			}
			writeSheet(index, s, bodies[s], strings, stringIndex, stringTotal);
		}
		ByteArrayOutputStream globals = new ByteArrayOutputStream();
		int[] sheetPositions = new int[sheets.size()];
		writeGlobals(index, globals, strings, stringTotal[0], sheetPositions);
		byte[] head = globals.toByteArray();
		int position = head.length;
		for (int s = 0; s < sheets.size(); s++) {
			putInt(head, sheetPositions[s], position);
			position += bodies[s].size();
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(head, 0, head.length);
		for (int s = 0; s < sheets.size(); s++) {
			stream.write(bodies[s].toByteArray(), 0, bodies[s].size());
		}
		// a stream under 4096 bytes would belong in the mini stream: pad it to full size instead
		while (stream.size() < 4096) {
			stream.write(0);
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				writeCompoundFile(out, stream.toByteArray());
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	/** The workbook globals: everything before the first sheet's BOF. */
	private static void writeGlobals(int index, ByteArrayOutputStream out, ArrayList strings, int stringTotal, int[] sheetPositions) {
		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
		ArrayList sheets = doc.cells;
		writeBof(out, 0x0005);
		record(out, 0x0042, shorts(1200));
		int active = doc.activeIndex < 0 ? 0 : doc.activeIndex;
		record(out, 0x003D, shorts(0, 0, 0x3BD3, 0x230A, 0x38, active, 0, 1, 0x258));
		record(out, 0x0040, shorts(0));
		record(out, 0x008D, shorts(0));
		record(out, 0x0022, shorts(doc.locked ? 1 : 0));
		record(out, 0x000E, shorts(1));
		record(out, 0x00DA, shorts(0));

		ArrayList fonts = doc.formatsCache;
		for (int i = 0; i < fonts.size(); i++) {
			FontStyle font = (FontStyle) fonts.get(i);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeShorts(body, font.size, font.styleBits, font.underlineBits, font.weight, font.align);
			body.write(font.wrap);
			body.write(font.indent);
			body.write(font.rotation);
			body.write(0);
			writeShortString(body, font.name == null ? "Arial" : font.name);
			// BIFF has no font 4: as Excel does, the first font is written four times (fonts 0 to
			// 3, which readers take for the standard font) and font i > 0 becomes font i + 4
			for (int k = i == 0 ? 4 : 1; k > 0; k--) {
				record(out, 0x0031, body.toByteArray());
			}
		}

		ArrayList formats = doc.rowsCache;
		for (int i = 0; i < formats.size(); i++) {
			NumberFormat format = (NumberFormat) formats.get(i);
			if (format.pattern == null || isBuiltinFormat(format.index)) {
				continue;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeShorts(body, format.index);
			writeLongString(body, format.pattern);
			record(out, 0x041E, body.toByteArray());
		}

		// 15 style XFs, then one cell XF per cell style: the cells' style n is XF 15 + n
		for (int i = 0; i < 15; i++) {
			record(out, 0x00E0, shorts(0, 0, 0xFFF5, 0x20, i == 0 ? 0 : 0xF400, 0, 0, 0, 0, 0x20C0));
		}
		ArrayList styles = doc.mergesCache;
		for (int i = 0; i < styles.size(); i++) {
			record(out, 0x00E0, cellXf((CellFlags) styles.get(i), fonts.size()));
		}
		record(out, 0x0293, shorts(0x8000, 0xFF00));

		ByteArrayOutputStream palette = new ByteArrayOutputStream();
		writeShorts(palette, 56);
		for (int i = 8; i < 64; i++) {
			int rgb = doc.palette[i];
			palette.write((rgb >> 16) & 0xFF);
			palette.write((rgb >> 8) & 0xFF);
			palette.write(rgb & 0xFF);
			palette.write(0);
		}
		record(out, 0x0092, palette.toByteArray());

		for (int s = 0; s < sheets.size(); s++) {
			CellFormat sheet = (CellFormat) sheets.get(s);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeInts(body, 0);
			// the sheet type: 2 a chart sheet
			writeShorts(body, sheet.flags == 32 ? 0x0200 : 0);
			writeShortString(body, sheet.text == null ? "Sheet" + (s + 1) : sheet.text);
			sheetPositions[s] = out.size() + 4;
			record(out, 0x0085, body.toByteArray());
		}
		record(out, 0x008C, shorts(1, 1));

		writeLinks(index, out);

		ArrayList names = doc.sheets;
		for (int i = 0; i < names.size(); i++) {
			ParseState name = (ParseState) names.get(i);
			byte[] code = convertFormula(doc, name.buffer);
			if (code == null) {
				code = new byte[0];
			}
			String text = name.text == null ? "" : name.text;
			boolean builtin = text.length() == 1 && text.charAt(0) < 0x20;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeShorts(body, builtin ? 0x20 : 0);
			body.write(0);
			body.write(text.length());
			writeShorts(body, code.length, 0, 0);
			writeInts(body, 0);
			writeChars(body, text);
			body.write(code, 0, code.length);
			record(out, 0x0018, body.toByteArray());
		}

		ChartWriter.drawingGroup(out, doc);
		writeStringTable(out, strings, stringTotal);
		record(out, 0x000A, new byte[0]);
	}

	/** SUPBOOK, EXTERNNAME and EXTERNSHEET from the document's links (names) and sheet refs (charts). */
	private static void writeLinks(int index, ByteArrayOutputStream out) {
		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
		if (doc.names.isEmpty() && doc.charts.isEmpty()) {
			return;
		}
		for (int i = 0; i < doc.names.size(); i++) {
			ReportBuffer link = (ReportBuffer) doc.names.get(i);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (link.count == 1) {
				writeShorts(body, doc.cells.size(), 0x0401);
			} else if (link.count == 0) {
				writeShorts(body, link.values.size());
				writeLongString(body, link.label == null ? "" : link.label);
				for (int n = 0; n < link.values.size(); n++) {
					writeLongString(body, (String) link.values.get(n));
				}
			} else {
				writeShorts(body, 1, 0x3A01);
			}
			record(out, 0x01AE, body.toByteArray());
			if (link.count != 1) {
				for (int n = 0; n < link.notes.size(); n++) {
					ByteArrayOutputStream name = new ByteArrayOutputStream();
					writeShorts(name, 0);
					writeInts(name, 0);
					writeShortString(name, ((Token) link.notes.get(n)).text);
					// a name whose value is not kept refers to #REF!
					writeShorts(name, 2);
					name.write(0x1C);
					name.write(0x17);
					record(out, 0x0023, name.toByteArray());
				}
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeShorts(body, doc.charts.size());
		for (int i = 0; i < doc.charts.size(); i++) {
			ConditionFlags entry = (ConditionFlags) doc.charts.get(i);
			writeShorts(body, entry.first, entry.second, entry.third);
		}
		record(out, 0x0017, body.toByteArray());
	}

	/** SST: the unique strings, split over CONTINUE records where they outgrow one record. */
	private static void writeStringTable(ByteArrayOutputStream out, ArrayList strings, int total) {
		ArrayList parts = new ArrayList();
		ByteArrayOutputStream part = new ByteArrayOutputStream();
		writeInts(part, total, strings.size());
		for (int i = 0; i < strings.size(); i++) {
			String text = (String) strings.get(i);
			boolean wide = isWide(text);
			// a string header never stands alone at the end of a record
			if (part.size() + 4 + (wide ? 2 : 1) > MAX_BODY) {
				parts.add(part);
				part = new ByteArrayOutputStream();
			}
			writeShorts(part, text.length());
			part.write(wide ? 1 : 0);
			for (int c = 0; c < text.length(); c++) {
				if (part.size() + (wide ? 2 : 1) > MAX_BODY) {
					// the rest goes on in a CONTINUE record, which restates the width
					parts.add(part);
					part = new ByteArrayOutputStream();
					part.write(wide ? 1 : 0);
				}
				if (wide) {
					writeShorts(part, text.charAt(c));
				} else {
					part.write(text.charAt(c));
				}
			}
		}
		parts.add(part);
		for (int i = 0; i < parts.size(); i++) {
			record(out, i == 0 ? 0x00FC : 0x003C, ((ByteArrayOutputStream) parts.get(i)).toByteArray());
		}
	}

	/** One worksheet substream: BOF, sizes, column widths, rows and cells, the window, EOF. */
	private static void writeSheet(int index, int sheetIndex, ByteArrayOutputStream out, ArrayList strings, java.util.HashMap stringIndex, int[] stringTotal) {
		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
		CellFormat entry = (CellFormat) doc.cells.get(sheetIndex);
		Formula sheet = entry.formula;
		ArrayList blocks = sheet.blocks;
		writeBof(out, 0x0010);
		// PROTECT and PASSWORD of a protected sheet, before DEFAULTROWHEIGHT (whose flags take the
		// place SpreadCeReader reads PROTECT into)
		if (sheet.isWrapped()) {
			record(out, 0x0012, shorts(1));
			if (doc.password != null && doc.password.length() != 0) {
				record(out, 0x0013, shorts(Excel5Writer.passwordHash(doc.password)));
			}
		}
		record(out, 0x000D, shorts(1));
		record(out, 0x000C, shorts(100));
		record(out, 0x0225, shorts(0, defaultRowHeight(doc)));
		int defaultWidth = sheet.isNotMerged() ? sheet.generation : doc.selection;
		record(out, 0x0055, shorts(Math.max(1, (defaultWidth + 128) / 256)));
		record(out, 0x0099, shorts(defaultWidth));
		for (int i = 0; i < sheet.rowRanges.size(); i++) {
			Span span = (Span) sheet.rowRanges.get(i);
			if (span.start > 255) {
				break;
			}
			int width = span.state.isUnlocked() ? span.state.index : defaultWidth;
			record(out, 0x007D, shorts(span.start, Math.min(span.end, 255), width,
					15 + (span.state.depth < doc.mergesCache.size() ? span.state.depth : 0), span.state.isSelected() ? 1 : 0, 0));
		}

		int lastRow = -1;
		int firstRow = Integer.MAX_VALUE;
		int lastCol = -1;
		int firstCol = Integer.MAX_VALUE;
		for (int i = 0; i < blocks.size(); i++) {
			CellState2 cell = (CellState2) blocks.get(i);
			if (cell.horizontalAlign > 65535 || cell.verticalAlign > 255) {
				continue;
			}
			firstRow = Math.min(firstRow, cell.horizontalAlign);
			lastRow = Math.max(lastRow, cell.horizontalAlign);
			firstCol = Math.min(firstCol, cell.verticalAlign);
			lastCol = Math.max(lastCol, cell.verticalAlign);
		}
		ArrayList runs = sheet.cellRuns;
		for (int i = 0; i < runs.size(); i++) {
			int row = ((BitFlags) runs.get(i)).x;
			if (row <= 65535) {
				firstRow = Math.min(firstRow, row);
				lastRow = Math.max(lastRow, row);
			}
		}
		ByteArrayOutputStream dimensions = new ByteArrayOutputStream();
		if (lastRow < 0) {
			writeInts(dimensions, 0, 0);
			writeShorts(dimensions, 0, 0, 0);
		} else {
			writeInts(dimensions, firstRow, lastRow + 1);
			writeShorts(dimensions, firstCol == Integer.MAX_VALUE ? 0 : firstCol, lastCol + 1, 0);
		}
		record(out, 0x0200, dimensions.toByteArray());

		// rows go in blocks of 32: the block's ROW records, then its cells
		int cellPos = 0;
		int runPos = 0;
		for (int blockStart = firstRow - firstRow % 32; lastRow >= 0 && blockStart <= lastRow; blockStart += 32) {
			int blockEnd = blockStart + 31;
			int scan = cellPos;
			for (int row = blockStart; row <= blockEnd && row <= lastRow; row++) {
				int low = -1;
				int high = -1;
				while (scan < blocks.size() && ((CellState2) blocks.get(scan)).horizontalAlign == row) {
					int col = ((CellState2) blocks.get(scan)).verticalAlign;
					if (col <= 255) {
						low = low < 0 ? col : Math.min(low, col);
						high = Math.max(high, col);
					}
					scan++;
				}
				while (runPos < runs.size() && ((BitFlags) runs.get(runPos)).x < row) {
					runPos++;
				}
				BitFlags run = runPos < runs.size() && ((BitFlags) runs.get(runPos)).x == row ? (BitFlags) runs.get(runPos) : null;
				if (low < 0 && run == null) {
					continue;
				}
				int height = run != null ? run.y : defaultRowHeight(doc);
				int flags = run != null ? (run.flags & 0xFF) | 0x100 : 0x100;
				if (run != null && (run.flags & 0x20) != 0) {
					flags |= 0x20;
				}
				record(out, 0x0208, shorts(row, low < 0 ? 0 : low, low < 0 ? 0 : high + 1, height & 0x7FFF, 0, 0, flags, 15));
			}
			while (cellPos < blocks.size() && ((CellState2) blocks.get(cellPos)).horizontalAlign <= blockEnd) {
				CellState2 cell = (CellState2) blocks.get(cellPos);
				cellPos++;
				if (cell.verticalAlign <= 255 && cell.horizontalAlign <= 65535) {
					writeCell(index, sheetIndex, out, cell, strings, stringIndex, stringTotal);
				}
			}
		}

		// the chart objects: drawing, OBJ and chart substream each
		ByteArrayOutputStream bof = new ByteArrayOutputStream();
		writeBof(bof, 0x0020);
		ChartWriter.objects8(out, doc, sheetIndex, bof.toByteArray(), code -> convertFormula(doc, code));
		int options = 0x00B6;
		if (sheetIndex == doc.activeIndex) {
			options |= 0x0600;
		}
		// frozen panes: flag 8, the first row and column of the fixed panes, then PANE as in
		// Excel 5; the zoom (SCL) as a fraction of 100
		int[] pane = Excel5Writer.pane(sheet);
		if (pane != null) {
			options |= 0x0108;
		}
		record(out, 0x023E, shorts(options, pane != null && sheet.viewport.right.start != 0 ? sheet.viewport.left.start : sheet.visibleRange.xLow,
				pane != null && sheet.viewport.right.end != 0 ? sheet.viewport.left.end : sheet.visibleRange.yLow, 64, 0, 0, 0, 0, 0));
		if (entry.width != 100 && entry.width > 0) {
			record(out, 0x00A0, shorts(entry.width, 100));
		}
		if (pane != null) {
			record(out, 0x0041, shorts(pane));
		}
		// MERGEDCELLS: first and last row, first and last column of each merged range (Position)
		// within the sheet's 65536 rows and 256 columns, at most 1027 a record
		ArrayList merged = new ArrayList();
		for (int i = 0; i < sheet.mergedRanges.size(); i++) {
			Position range = (Position) sheet.mergedRanges.get(i);
			if (range.xHigh <= 65535 && range.yHigh <= 255) {
				merged.add(range);
			}
		}
		for (int i = 0; i < merged.size(); i += 1027) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeShorts(body, Math.min(1027, merged.size() - i));
			for (int k = i; k < merged.size() && k < i + 1027; k++) {
				Position range = (Position) merged.get(k);
				writeShorts(body, range.xLow, range.xHigh, range.yLow, range.yHigh);
			}
			record(out, 0x00E5, body.toByteArray());
		}
		writeConditionalFormats(doc, sheet, out);
		writeHyperlinks(sheet, out);
		writeValidations(doc, sheet, out);
		record(out, 0x000A, new byte[0]);
	}

	/**
	 * CONDFMT and its CF records: one CONDFMT per conditional format of the sheet (Formula.groups)
	 * with its ranges, one CF per condition with its formulas and the font, border and pattern it
	 * sets, as SpreadCeReader reads them (an attribute not set is marked as not modified).
	 */
	private static void writeConditionalFormats(DocumentEntry doc, Formula sheet, ByteArrayOutputStream out) {
		for (int i = 0; i < sheet.groups.size(); i++) {
			Segment group = (Segment) sheet.groups.get(i);
			if (group.refs.isEmpty() || group.items.isEmpty()) {
				continue;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeShorts(body, group.items.size(), 1, 0, 65535, 0, 255, group.refs.size());
			for (int k = 0; k < group.refs.size(); k++) {
				Position range = (Position) group.refs.get(k);
				writeShorts(body, range.xLow, Math.min(range.xHigh, 65535), range.yLow, Math.min(range.yHigh, 255));
			}
			record(out, 0x01B0, body.toByteArray());
			for (int k = 0; k < group.items.size(); k++) {
				LayoutState c = (LayoutState) group.items.get(k);
				byte[][] code = new byte[2][];
				for (int j = 0; j < 2; j++) {
					code[j] = convertFormula(doc, c.cells[j]);
					code[j] = code[j] == null ? new byte[0] : code[j];
				}
				int flags = 0x003FFFFF | (c.extents.dirty ? 0x04000000 : 0) | (c.borders.active ? 0x10000000 : 0) | (c.limits.dirty ? 0x20000000 : 0);
				Bound[] sides = {c.borders.left, c.borders.right, c.borders.top, c.borders.bottom};
				Limit[] limits = {c.limits.first, c.limits.second, c.limits.third};
				for (int j = 0; j < 4; j++) {
					flags &= c.borders.active && sides[j].enabled ? ~(0x400 << j) : -1;
				}
				for (int j = 0; j < 3; j++) {
					flags &= c.limits.dirty && limits[j].set ? ~(0x10000 << j) : -1;
				}
				body = new ByteArrayOutputStream();
				body.write(c.row);
				body.write(c.column);
				writeShorts(body, code[0].length, code[1].length);
				writeInts(body, flags);
				writeShorts(body, 0);
				if (c.extents.dirty) {
					// the font block: name, height, style, weight, escapement, underline, colour,
					// then which of them are not modified (the style flag covers bold and italic
					// for other readers; this reader takes bold from the weight's own flag)
					Extent strikeout = c.extents.first, italic = c.extents.second, bold = c.extents.third;
					Extent underline = c.extents.fourth, colour = c.extents.fifth;
					body.write(new byte[64], 0, 64);
					writeInts(body, -1, (italic.value != 0 ? 2 : 0) | (strikeout.value != 0 ? 0x80 : 0));
					writeShorts(body, bold.value != 0 ? 700 : 400, 0);
					writeInts(body, underline.value & 0xFF, colour.set ? Math.min(colour.value, 0x7FFF) : -1, 0,
							(italic.set || bold.set ? 0 : 2) | (strikeout.set ? 0 : 0x80), 1, underline.set ? 0 : 1, bold.set ? 0 : 1, 0, -1, -1);
					writeShorts(body, 1);
				}
				if (c.borders.active) {
					writeShorts(body, (sides[0].start & 0xF) | (sides[1].start & 0xF) << 4 | (sides[2].start & 0xF) << 8 | (sides[3].start & 0xF) << 12,
							(sides[0].end & 0x7F) | (sides[1].end & 0x7F) << 7, (sides[2].end & 0x7F) | (sides[3].end & 0x7F) << 7, 0);
				}
				if (c.limits.dirty) {
					writeShorts(body, (limits[0].value & 0x3F) << 10, Math.min(limits[1].value, 64) | Math.min(limits[2].value, 65) << 7);
				}
				body.write(code[0], 0, code[0].length);
				body.write(code[1], 0, code[1].length);
				record(out, 0x01B1, body.toByteArray());
			}
		}
	}

	/**
	 * DVAL and a DV record for each data validation rule of the sheet (Formula.rowLinks): its type,
	 * error style, options and operator, the input and error titles and messages (a lone zero for
	 * none), its two formulas and its ranges, as SpreadCeReader reads them.
	 */
	private static void writeValidations(DocumentEntry doc, Formula sheet, ByteArrayOutputStream out) {
		if (sheet.rowLinks.isEmpty()) {
			return;
		}
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		writeShorts(head, 0);
		writeInts(head, 0, 0, -1, sheet.rowLinks.size());
		record(out, 0x01B2, head.toByteArray());
		for (int i = 0; i < sheet.rowLinks.size(); i++) {
			Batch batch = (Batch) sheet.rowLinks.get(i);
			Rule r = batch.rule;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeInts(body, (r.low & 0xF) | (r.high & 7) << 4 | (r.negated ? 0x80 : 0) | (r.done ? 0x100 : 0)
					| (r.valid ? 0x200 : 0) | (r.armed ? 0x40000 : 0) | (r.locked ? 0x80000 : 0) | (r.operator & 0xF) << 20);
			String[] texts = {r.leftText, r.rightText, r.keyA, r.keyB};
			for (int k = 0; k < 4; k++) {
				writeLongString(body, texts[k] == null || texts[k].length() == 0 ? "\0" : texts[k]);
			}
			for (int k = 0; k < 2; k++) {
				byte[] code = convertFormula(doc, r.operands[k]);
				code = code == null ? new byte[0] : code;
				writeShorts(body, code.length, 0);
				body.write(code, 0, code.length);
			}
			writeShorts(body, batch.items.size());
			for (int k = 0; k < batch.items.size(); k++) {
				Position range = (Position) batch.items.get(k);
				writeShorts(body, range.xLow, Math.min(range.xHigh, 65535), range.yLow, Math.min(range.yHigh, 255));
			}
			record(out, 0x01BE, body.toByteArray());
		}
	}

	/**
	 * HLINK: one record per hyperlink (kind 1) of the sheet within its 65536 rows and 256
	 * columns, in the form SpreadCeReader reads it: first and last row and column, the standard
	 * link's class id, version 2 and the option flags; a file or address as a moniker saved as a
	 * string (flags 0x101, 2 for an absolute one), a place in the book as a text mark (flag 8),
	 * each counted with the zero that ends it.
	 */
	private static void writeHyperlinks(Formula sheet, ByteArrayOutputStream out) {
		byte[] standardLink = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11,
				(byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
		for (int i = 0; i < sheet.dataRanges.size(); i++) {
			Hyperlink link = (Hyperlink) sheet.dataRanges.get(i);
			Position on = link.range;
			if (link.kind != 1 || on.xHigh > 65535 || on.yHigh > 255) {
				continue;
			}
			boolean file = link.address != null && link.address.length() > 0;
			boolean place = link.subAddress != null && link.subAddress.length() > 0;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeShorts(body, on.xLow, on.xHigh, on.yLow, on.yHigh);
			body.write(standardLink, 0, 16);
			boolean absolute = file && (link.address.startsWith("/") || link.address.indexOf(':') >= 0);
			writeInts(body, 2, (file ? 0x101 : 0) | (absolute ? 2 : 0) | (place ? 8 : 0));
			if (file) {
				writeZeroEnded(body, link.address);
			}
			if (place) {
				writeZeroEnded(body, link.subAddress);
			}
			record(out, 0x01B8, body.toByteArray());
		}
	}

	/** A hyperlink's text: its count of 16-bit characters with the closing zero, the characters, the zero. */
	private static void writeZeroEnded(ByteArrayOutputStream body, String text) {
		writeInts(body, text.length() + 1);
		for (int c = 0; c < text.length(); c++) {
			writeShorts(body, text.charAt(c));
		}
		writeShorts(body, 0);
	}

	/** One cell: FORMULA (with STRING for a text result), LABELSST, RK or NUMBER, BOOLERR, BLANK. */
	private static void writeCell(int index, int sheetIndex, ByteArrayOutputStream out, CellState2 cell, ArrayList strings, java.util.HashMap stringIndex, int[] stringTotal) {
		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
		int row = cell.horizontalAlign;
		int col = cell.verticalAlign;
		int xf = 15 + (cell.typeIndex < doc.mergesCache.size() ? cell.typeIndex : 0);
		Cell value = cell.cellValue;
		if (cell.cellRef.buffer.count > 0) {
			if (cell.flags < 2) {
				Evaluator.refreshCell(index, sheetIndex, cell);
			}
			byte[] code = convertFormula(doc, cell.cellRef.buffer);
			if (code != null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				writeShorts(body, row, col, xf);
				String text = null;
				switch (value.kind) {
					case 1:
						writeDouble(body, value.value);
						break;
					case 2:
						text = value.text == null ? "" : value.text;
						writeShorts(body, text.length() == 0 ? 3 : 0, 0, 0, 0xFFFF);
						break;
					case 4:
						writeShorts(body, 1, value.flag ? 1 : 0, 0, 0xFFFF);
						break;
					case 16:
						writeShorts(body, 2, errorCode(value.number), 0, 0xFFFF);
						break;
					default:
						writeDouble(body, 0.0);
						break;
				}
				writeShorts(body, 0);
				writeInts(body, 0);
				writeShorts(body, code.length);
				body.write(code, 0, code.length);
				record(out, 0x0006, body.toByteArray());
				if (text != null && text.length() > 0) {
					ByteArrayOutputStream string = new ByteArrayOutputStream();
					writeLongString(string, text);
					record(out, 0x0207, string.toByteArray());
				}
				return;
			}
			// code this format has no tokens for: the cell keeps its value
		}
		switch (value.kind) {
			case 1: {
				int rk = rkValue(value.value);
				if (rk != 0 || value.value == 0.0) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					writeShorts(body, row, col, xf);
					writeInts(body, rk);
					record(out, 0x027E, body.toByteArray());
				} else {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					writeShorts(body, row, col, xf);
					writeDouble(body, value.value);
					record(out, 0x0203, body.toByteArray());
				}
				break;
			}
			case 2: {
				String text = value.text == null ? "" : value.text;
				Integer at = (Integer) stringIndex.get(text);
				if (at == null) {
					at = Integer.valueOf(strings.size());
					strings.add(text);
					stringIndex.put(text, at);
				}
				stringTotal[0]++;
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				writeShorts(body, row, col, xf);
				writeInts(body, at.intValue());
				record(out, 0x00FD, body.toByteArray());
				break;
			}
			case 4:
				record(out, 0x0205, shortsAndBytes(row, col, xf, value.flag ? 1 : 0, 0));
				break;
			case 16:
				record(out, 0x0205, shortsAndBytes(row, col, xf, errorCode(value.number), 1));
				break;
			default:
				record(out, 0x0201, shorts(row, col, xf));
				break;
		}
	}

	/**
	 * Formula code as BIFF8 tokens, or null where the code holds tokens this writer does not carry
	 * over (arrays, table and shared-formula references, memory areas, extended tokens). The
	 * model's references keep four-byte rows and strings of two-byte characters; BIFF8 takes
	 * two-byte rows and compressed or 16-bit strings, so sizes change and jump offsets are moved.
	 */
	private static byte[] convertFormula(DocumentEntry doc, ListState code) {
		ArrayList b = code.items;
		int count = code.count;
		if (count <= 0) {
			return null;
		}
		// first pass: the new position of every token start
		int[] newPos = new int[count + 1];
		java.util.Arrays.fill(newPos, -1);
		int q = 0;
		int p = 0;
		while (p < count) {
			newPos[p] = q;
			int kind = Evaluator.tokenKind(ByteListUtils.readUnsignedByte(b, p));
			int size = tokenSize(b, p, kind);
			if (size < 0) {
				return null;
			}
			q += size;
			p = Evaluator.skipToken(b, p) + 1;
		}
		newPos[Math.min(p, count)] = q;
		if (p != count) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (p = 0; p < count; p = Evaluator.skipToken(b, p) + 1) {
			int op = ByteListUtils.readUnsignedByte(b, p);
			int kind = Evaluator.tokenKind(op);
			switch (kind) {
				case 23: {
					int length = Math.min(255, ByteListUtils.readShort(b, p + 1));
					StringBuilder text = new StringBuilder();
					for (int i = 0; i < length; i++) {
						text.append(ByteListUtils.readChar(b, p + 3 + 2 * i));
					}
					out.write(op);
					writeShortString(out, text.toString());
					break;
				}
				case 25: {
					int type = ByteListUtils.readUnsignedByte(b, p + 1);
					out.write(op);
					out.write(type);
					if ((type & 0x04) != 0) {
						int targets = ByteListUtils.readShort(b, p + 2);
						writeShorts(out, targets);
						for (int i = 0; i <= targets; i++) {
							int target = ByteListUtils.readShort(b, p + 4 + 2 * i) + p + 4;
							writeShorts(out, jumpTo(newPos, target) - (newPos[p] + 4));
						}
					} else if ((type & 0x02) != 0) {
						int target = ByteListUtils.readShort(b, p + 2) + p + 4;
						writeShorts(out, jumpTo(newPos, target) - (newPos[p] + 4));
					} else if ((type & 0x08) != 0) {
						int target = ByteListUtils.readShort(b, p + 2) + p + 4 + 1;
						writeShorts(out, jumpTo(newPos, target) - (newPos[p] + 4) - 1);
					} else {
						out.write(ByteListUtils.readUnsignedByte(b, p + 2));
						out.write(ByteListUtils.readUnsignedByte(b, p + 3));
					}
					break;
				}
				case 36:
				case 42:
					out.write(op);
					writeShorts(out, rowOf(b, p + 1), ByteListUtils.readShort(b, p + 5));
					break;
				case 37:
				case 43:
					out.write(op);
					writeShorts(out, rowOf(b, p + 1), rowOf(b, p + 5), ByteListUtils.readShort(b, p + 9), ByteListUtils.readShort(b, p + 11));
					break;
				case 58:
				case 60:
					out.write(op);
					writeShorts(out, ByteListUtils.readShort(b, p + 1), rowOf(b, p + 3), ByteListUtils.readShort(b, p + 7));
					break;
				case 59:
				case 61:
					out.write(op);
					writeShorts(out, ByteListUtils.readShort(b, p + 1), rowOf(b, p + 3), rowOf(b, p + 7),
							ByteListUtils.readShort(b, p + 11), ByteListUtils.readShort(b, p + 13));
					break;
				default: {
					int end = Evaluator.skipToken(b, p);
					for (int i = p; i <= end; i++) {
						out.write(ByteListUtils.readUnsignedByte(b, i));
					}
					break;
				}
			}
		}
		return out.toByteArray();
	}

	/** BIFF8 size of the token at p, or -1 for one that is not carried over. */
	private static int tokenSize(ArrayList b, int p, int kind) {
		switch (kind) {
			case 23: {
				int length = Math.min(255, ByteListUtils.readShort(b, p + 1));
				boolean wide = false;
				for (int i = 0; i < length; i++) {
					wide |= ByteListUtils.readChar(b, p + 3 + 2 * i) > 255;
				}
				return 3 + (wide ? 2 : 1) * length;
			}
			case 1: case 2: case 24: case 32: case 38: case 39: case 40: case 41: case 44: case 45:
				return -1;
			case 36: case 42:
				return 5;
			case 37: case 43:
				return 9;
			case 58: case 60:
				return 7;
			case 59: case 61:
				return 11;
			default:
				// operators, constants, functions, names and attributes keep their BIFF8 form
				if (kind >= 3 && kind <= 22 || kind >= 25 && kind <= 31 && kind != 26 && kind != 27
						|| kind >= 33 && kind <= 35 || kind == 57) {
					return Evaluator.skipToken(b, p) - p + 1;
				}
				return -1;
		}
	}

	/** New position of a jump target; a target past the last token lands at the end. */
	private static int jumpTo(int[] newPos, int target) {
		if (target >= newPos.length - 1) {
			return newPos[newPos.length - 1];
		}
		while (target < newPos.length - 1 && newPos[target] < 0) {
			target++;
		}
		return newPos[target];
	}

	/** A model row (four bytes, 20 bits used) as a BIFF8 row, which stops at 65535. */
	private static int rowOf(ArrayList b, int offset) {
		return Math.min(ByteListUtils.readInt24(b, offset), 65535);
	}

	private static byte[] cellXf(CellFlags style, int fontCount) {
		int font = style.rowSpan < fontCount ? style.rowSpan : 0;
		byte[] xf = new byte[20];
		putShort(xf, 0, font == 0 ? 0 : font + 4);
		putShort(xf, 2, style.colSpan);
		putShort(xf, 4, (style.isBitOne() ? 1 : 0) | (style.isBitTwo() ? 2 : 0));
		xf[6] = (byte) ((style.borderBits & 7) | (style.isBit10() ? 8 : 0) | ((style.fillBits & 7) << 4));
		xf[7] = (byte) style.fontBits;
		xf[8] = (byte) (style.level & 0x0F);
		xf[9] = (byte) 0xFC;
		// line styles left, right, top, bottom; then the left and right colours
		int border = (style.topRight.x & 0xF) | (style.bottomRight.x & 0xF) << 4
				| (style.topLeft.x & 0xF) << 8 | (style.bottomLeft.x & 0xF) << 12
				| (borderColour(style.topRight) << 16) | (borderColour(style.bottomRight) << 23);
		putInt(xf, 10, border);
		int pattern = style.extent.first;
		putInt(xf, 14, borderColour(style.topLeft) | borderColour(style.bottomLeft) << 7 | (pattern & 0x3F) << 26);
		int fore = pattern == 0 && style.extent.second == 0 ? 64 : style.extent.second & 0x7F;
		int back = pattern == 0 && style.extent.third == 0 ? 65 : style.extent.third & 0x7F;
		putShort(xf, 18, fore | back << 7);
		return xf;
	}

	private static int borderColour(Point2 side) {
		return side.x == 0 ? 0 : (side.y == 0 ? 64 : side.y & 0x7F);
	}

	private static boolean isBuiltinFormat(int id) {
		for (int i = 0; i < Global.sNumberFormats.length; i++) {
			if (Global.sNumberFormats[i].code == id) {
				return true;
			}
		}
		return false;
	}

	/** Height of rows without a height of their own, in twips: the default font's line. */
	private static int defaultRowHeight(DocumentEntry doc) {
		int size = doc.formatsCache.isEmpty() ? 200 : ((FontStyle) doc.formatsCache.get(0)).size;
		return size * 51 / 40;
	}

	private static int errorCode(int number) {
		return number >= 0 && number < ERROR_CODES.length ? ERROR_CODES[number] : 0x2A;
	}

	/** The RK form of a number, or 0 where it needs a NUMBER record (0.0 itself is RK 0). */
	private static int rkValue(double value) {
		long bits = Double.doubleToLongBits(value);
		if ((bits & 0x3FFFFFFFFL) == 0) {
			return (int) (bits >>> 32);
		}
		if (value == Math.rint(value) && value >= -(1 << 29) && value < (1 << 29)) {
			return ((int) value << 2) | 2;
		}
		double hundred = value * 100.0;
		if (hundred == Math.rint(hundred) && Math.abs(hundred) < 1e15) {
			long bits100 = Double.doubleToLongBits(hundred);
			if ((bits100 & 0x3FFFFFFFFL) == 0 && Double.longBitsToDouble(bits100 & 0xFFFFFFFC00000000L) / 100.0 == value) {
				return (int) (bits100 >>> 32) | 1;
			}
			if (hundred >= -(1 << 29) && hundred < (1 << 29) && ((int) hundred) / 100.0 == value) {
				return ((int) hundred << 2) | 3;
			}
		}
		return 0;
	}

	private static void writeBof(ByteArrayOutputStream out, int type) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeShorts(body, 0x0600, type, 0x0DBB, 0x07CC);
		writeInts(body, 0x41, 0x06);
		record(out, 0x0809, body.toByteArray());
	}

	private static void record(ByteArrayOutputStream out, int id, byte[] body) {
		writeShorts(out, id, body.length);
		out.write(body, 0, body.length);
	}

	private static byte[] shorts(int... values) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeShorts(out, values);
		return out.toByteArray();
	}

	private static byte[] shortsAndBytes(int row, int col, int xf, int value, int isError) {
		byte[] body = new byte[8];
		putShort(body, 0, row);
		putShort(body, 2, col);
		putShort(body, 4, xf);
		body[6] = (byte) value;
		body[7] = (byte) isError;
		return body;
	}

	private static void writeShorts(ByteArrayOutputStream out, int... values) {
		for (int value : values) {
			out.write(value & 0xFF);
			out.write((value >> 8) & 0xFF);
		}
	}

	private static void writeInts(ByteArrayOutputStream out, int... values) {
		for (int value : values) {
			writeShorts(out, value & 0xFFFF, (value >>> 16) & 0xFFFF);
		}
	}

	private static void writeDouble(ByteArrayOutputStream out, double value) {
		long bits = Double.doubleToLongBits(value);
		writeInts(out, (int) bits, (int) (bits >>> 32));
	}

	private static boolean isWide(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 255) {
				return true;
			}
		}
		return false;
	}

	/** The flags byte and the characters of a BIFF8 string (compressed unless a character needs 16 bits). */
	private static void writeChars(ByteArrayOutputStream out, String text) {
		boolean wide = isWide(text);
		out.write(wide ? 1 : 0);
		for (int i = 0; i < text.length(); i++) {
			if (wide) {
				writeShorts(out, text.charAt(i));
			} else {
				out.write(text.charAt(i));
			}
		}
	}

	private static void writeShortString(ByteArrayOutputStream out, String text) {
		if (text.length() > 255) {
			text = text.substring(0, 255);
		}
		out.write(text.length());
		writeChars(out, text);
	}

	private static void writeLongString(ByteArrayOutputStream out, String text) {
		writeShorts(out, text.length());
		writeChars(out, text);
	}

	private static void putShort(byte[] buffer, int position, int value) {
		buffer[position] = (byte) value;
		buffer[position + 1] = (byte) (value >> 8);
	}

	private static void putInt(byte[] buffer, int position, int value) {
		putShort(buffer, position, value);
		putShort(buffer, position + 2, value >>> 16);
	}

	/**
	 * The compound file: header, the stream's sectors, one directory sector (root entry and
	 * "Workbook"), then the sector allocation table; 512-byte sectors, no mini stream.
	 */
	private static void writeCompoundFile(FileOutputStream out, byte[] stream) throws IOException {
		int dataSectors = (stream.length + 511) / 512;
		int fatSectors = 1;
		while ((dataSectors + 1 + fatSectors + 127) / 128 > fatSectors) {
			fatSectors++;
		}
		if (fatSectors > 109) {
			throw new IOException("workbook too large");
		}
		int dirSector = dataSectors;
		byte[] header = new byte[512];
		byte[] signature = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
		System.arraycopy(signature, 0, header, 0, 8);
		putShort(header, 24, 0x3E);
		putShort(header, 26, 3);
		putShort(header, 28, 0xFFFE);
		putShort(header, 30, 9);
		putShort(header, 32, 6);
		putInt(header, 44, fatSectors);
		putInt(header, 48, dirSector);
		putInt(header, 56, 4096);
		putInt(header, 60, -2);
		putInt(header, 68, -2);
		for (int i = 0; i < 109; i++) {
			putInt(header, 76 + 4 * i, i < fatSectors ? dirSector + 1 + i : -1);
		}
		out.write(header);
		out.write(stream);
		out.write(new byte[dataSectors * 512 - stream.length]);

		byte[] dir = new byte[512];
		directoryEntry(dir, 0, "Root Entry", 5, 1, -2, 0);
		directoryEntry(dir, 128, "Workbook", 2, -1, 0, stream.length);
		for (int i = 2; i < 4; i++) {
			putInt(dir, i * 128 + 68, -1);
			putInt(dir, i * 128 + 72, -1);
			putInt(dir, i * 128 + 76, -1);
		}
		out.write(dir);

		byte[] fat = new byte[fatSectors * 512];
		java.util.Arrays.fill(fat, (byte) 0xFF);
		for (int i = 0; i < dataSectors; i++) {
			putInt(fat, 4 * i, i == dataSectors - 1 ? -2 : i + 1);
		}
		putInt(fat, 4 * dirSector, -2);
		for (int i = 0; i < fatSectors; i++) {
			putInt(fat, 4 * (dirSector + 1 + i), -3);
		}
		out.write(fat);
	}

	private static void directoryEntry(byte[] dir, int at, String name, int type, int child, int start, int size) {
		for (int i = 0; i < name.length(); i++) {
			putShort(dir, at + 2 * i, name.charAt(i));
		}
		putShort(dir, at + 64, 2 * (name.length() + 1));
		dir[at + 66] = (byte) type;
		dir[at + 67] = 1;
		putInt(dir, at + 68, -1);
		putInt(dir, at + 72, -1);
		putInt(dir, at + 76, child);
		putInt(dir, at + 116, start);
		putInt(dir, at + 120, size);
	}
}
