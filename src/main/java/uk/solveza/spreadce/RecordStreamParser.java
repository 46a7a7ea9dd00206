/*
 * Loads a binary record stream from a random-access file into the document entry at
 * Global.sUndoIndex, and rewrites the formula token bytes found in some records into a second
 * layout. parseRecords loops on a type and length header and dispatches on the type to fill names,
 * sheet bounds, column and row data, cells, fonts and formats; unknown types are skipped by
 * seeking past their length. Cell records look up their format through a table built from earlier
 * format records, so those records must come first in the stream. relinkCode walks the token part
 * of a ListState and builds a new ListState with converted tokens followed by converted trailing
 * data. Both methods share Global.sExportModel, Global.sImportModel and the undo stack.
 */
package uk.solveza.spreadce;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Static helpers only, with no fields; every result lands in the global models or in the current
 * document entry.
 */
class RecordStreamParser {
	/**
	 * Returns true once the stream ends and Evaluator.finishLoad has run; returns false only when
	 * a formula record's declared lengths do not add up, which stops the load part way.
	 */
	static boolean parseRecords(RandomAccessFile randomAccessFile) {
		// formatIndices holds one findFormatIndex result per format-name record, in stream order;
		// fontIndices maps a cell's raw format reference to a position in cellFlagsList, or to -1.
		// Example: three style records that are accepted, skipped, accepted give fontIndices [0,
		// -1, 1].
		ArrayList<Integer> formatIndices = new ArrayList<Integer>();
		ArrayList<Integer> fontIndices = new ArrayList<Integer>();
		// Clears the export model so that names, objects and counts from an earlier load do not
		// carry over into this one.
		Global.sExportModel.rowCount = 0;
		Global.sExportModel.sheetCount = 0;
		Global.sExportModel.nameEntries.clear();
		Global.sExportModel.objects.clear();
		Global.sImportModel.file = randomAccessFile;
		// The undo index is read once and is also passed to every decodeText call, so all text is
		// decoded against the same document entry.
		int stackDepth = Global.sUndoIndex;
		DocumentEntry documentEntry = Global.sUndoStack.get(stackDepth);
		// These are the entry's own lists, not copies, so every add or clear below changes the
		// document directly.
		ArrayList<CellFlags> cellFlagsList = documentEntry.mergesCache;
		ArrayList<ParseState> parseStates = documentEntry.sheets;
		CellFormat mainSheetCell = documentEntry.cells.get(0);
		// The first cell's text becomes the file name with its last extension removed, e.g.
		// "book.old.dat" becomes "book.old"; a name with no '.' (character code 46) is kept whole.
		mainSheetCell.text = Evaluator.fileNameOf(documentEntry.path);
		int dotPosition = mainSheetCell.text.lastIndexOf(46);
		if (dotPosition != -1) {
			mainSheetCell.text = mainSheetCell.text.substring(0,
					dotPosition);
		}
		// Every cell and shared-formula record in the stream goes into this one formula object; no
		// record type switches to another sheet.
		Formula currentSheet = mainSheetCell.formula;
		ArrayList<CellState2> cellStates = currentSheet.blocks;
		ArrayList<SpreadContext> spreadContexts = currentSheet.constraints;
		ArrayList<FontStyle> fontStyles = documentEntry.formatsCache;
		// formatReset marks that the first font record has been seen, fontRepeats counts the font
		// records that follow it, and fontIndex counts the accepted style records.
		boolean formatReset = false;
		int fontRepeats = 0;
		int fontIndex = 0;
		while (true) {
			int recordType = FileUtil.readShort(randomAccessFile);
			// A negative type ends the stream and is the only way the loop finishes with true.
			if (recordType < 0) {
				Evaluator.finishLoad();
				return true;
			}
			// length is the body size. Several cases read a fixed number of bytes instead, so only
			// the cases that use length stay aligned when a body is longer than they expect.
			int length = FileUtil.readShort(randomAccessFile);
			ListState listState;
			switch (recordType) {
				// Adds a name entry of kind 0 whose text follows a one-byte length. Later token
				// records attach to the newest entry, and relinkCode finds entries by a 1-based
				// index into this list, so their order matters.
				case 23:
					int textLength = FileUtil.readUnsignedByte(randomAccessFile);
					FormatSpec formatSpec = new FormatSpec();
					Global.sExportModel.nameEntries.add(formatSpec);
					formatSpec.kind = 0;
					byte[] textBytes = new byte[textLength];
					FileUtil.readFully(randomAccessFile, textBytes);
					formatSpec.text = Evaluator.decodeText(stackDepth, textBytes);
					break;
				case 29:
					// Only the first 15 bytes are used and the rest of the body is skipped. Anchor
					// and range columns come from byte pairs 1-2, 9-10 and 11-12; rows come from
					// single bytes 3, 13 and 14.
					byte[] headerBytes = new byte[15];
					FileUtil.readFully(randomAccessFile, headerBytes);
					FileUtil.skipBytes(randomAccessFile, length - 15);
					currentSheet.anchor.x = Evaluator.toWord(headerBytes[1] & 255, headerBytes[2] & 255);
					currentSheet.anchor.y = headerBytes[3] & 255;
					currentSheet.dirtyRange.xLow = Evaluator.toWord(headerBytes[9] & 255, headerBytes[10] & 255);
					currentSheet.dirtyRange.yLow = headerBytes[13] & 255;
					currentSheet.dirtyRange.xHigh = Evaluator.toWord(headerBytes[11] & 255, headerBytes[12] & 255);
					currentSheet.dirtyRange.yHigh = headerBytes[14] & 255;
					break;
				case 125:
					// The whole body is read and handed on as is; decoding happens in
					// Evaluator.addColumnInfo.
					byte[] columnBytes = new byte[length];
					FileUtil.readFully(randomAccessFile, columnBytes);
					Evaluator.addColumnInfo(currentSheet, columnBytes);
					break;
				case 520:
					// Same pattern as the column data: the full body goes to Evaluator.addRowInfo.
					byte[] rowBytes = new byte[length];
					FileUtil.readFully(randomAccessFile, rowBytes);
					Evaluator.addRowInfo(currentSheet, rowBytes);
					break;
				case 515:
					// Fixed 14-byte layout: row in bytes 0-1, column in byte 2, format reference
					// in bytes 4-5 and an 8-byte value from offset 6. Byte 3 is not read.
					byte[] numericBytes = new byte[14];
					FileUtil.readFully(randomAccessFile, numericBytes);
					int row = Evaluator.toWord(numericBytes[0] & 255, numericBytes[1] & 255);
					int col = numericBytes[2] & 255;
					// The raw reference is mapped through fontIndices, so get throws if the cell
					// names more style records than have been read; a skipped style yields
					// formatRef -1.
					int formatRef = (fontIndices.get(Evaluator.toWord(numericBytes[4] & 255, numericBytes[5] & 255))).intValue();
					Cell numericCell = new Cell();
					numericCell.kind = 1;
					numericCell.value = Evaluator.readValueAt(numericBytes, 6);
					Evaluator.putCell(cellStates, row, col, formatRef, numericCell, null);
					break;
				case 516:
					// Eight header bytes, laid out like the numeric cell, with the string length
					// in bytes 6-7 and the string bytes after them.
					byte[] labelBytes = new byte[8];
					FileUtil.readFully(randomAccessFile, labelBytes);
					int row2 = Evaluator.toWord(labelBytes[0] & 255, labelBytes[1] & 255);
					int col2 = labelBytes[2] & 255;
					int formatRef2 = (fontIndices.get(Evaluator.toWord(labelBytes[4] & 255, labelBytes[5] & 255))).intValue();
					Cell labelCell = new Cell();
					labelCell.kind = 2;
					byte[] strBytes = new byte[Evaluator.toWord(labelBytes[6] & 255, labelBytes[7] & 255)];
					FileUtil.readFully(randomAccessFile, strBytes);
					labelCell.text = Evaluator.decodeText(stackDepth, strBytes);
					Evaluator.putCell(cellStates, row2, col2, formatRef2, labelCell, null);
					break;
				case 517:
					byte[] boolBytes = new byte[8];
					FileUtil.readFully(randomAccessFile, boolBytes);
					int row3 = Evaluator.toWord(boolBytes[0] & 255, boolBytes[1] & 255);
					int col3 = boolBytes[2] & 255;
					int formatRef3 = (fontIndices.get(Evaluator.toWord(boolBytes[4] & 255, boolBytes[5] & 255))).intValue();
					Cell boolCell = new Cell();
					// Byte 7 picks the cell kind. Zero gives kind 4 with flag set from byte 6
					// (bytes 6,7 = 1,0 give true); any other value gives kind 16 with byte 6
					// converted by Evaluator.toNumber.
					if (boolBytes[7] == 0) {
						boolCell.kind = 4;
						boolCell.flag = boolBytes[6] != 0;
					} else {
						boolCell.kind = 16;
						boolCell.number = Evaluator.toNumber(boolBytes[6] & 255);
					}
					Evaluator.putCell(cellStates, row3, col3, formatRef3, boolCell, null);
					break;
				case 519:
					// Attaches a string to the cell state added most recently, so a cell must
					// already have been stored. A zero length leaves that cell's text as it is,
					// but its flags are still set to 2.
					int unicodeLength = FileUtil.readShort(randomAccessFile);
					if (unicodeLength > 0) {
						byte[] unicodeBytes = new byte[unicodeLength];
						FileUtil.readFully(randomAccessFile, unicodeBytes);
						cellStates.get(cellStates.size() - 1).cellValue.text = Evaluator.decodeText(stackDepth, unicodeBytes);
					}
					cellStates.get(cellStates.size() - 1).flags = 2;
					break;
				case 536:
					// Adds a parse state. The 6-byte header holds the text length in byte 3 and
					// the token byte count in bytes 4-5, and the text follows it.
					ParseState parseState = new ParseState();
					parseStates.add(parseState);
					byte[] controlBytes = new byte[6];
					FileUtil.readFully(randomAccessFile, controlBytes);
					int textLen2 = controlBytes[3] & 255;
					listState = new ListState();
					listState.count = Evaluator.toWord(controlBytes[4] & 255, controlBytes[5] & 255);
					byte[] contentBytes = new byte[textLen2];
					FileUtil.readFully(randomAccessFile, contentBytes);
					int headerLength = 6 + textLen2;
					parseState.text = Evaluator.decodeText(stackDepth, contentBytes);
					if (listState.count != 0) {
						// What is left of the body after the header and text is tokens followed by
						// trailing data. Example: length 30, text length 4 and count 12 give 20
						// remaining bytes and a position of 8.
						int length2 = length - headerLength;
						listState.position = length2 - listState.count;
						byte[] allContentBytes = new byte[length2];
						FileUtil.readFully(randomAccessFile, allContentBytes);
						for (int ci = 0; ci < length2; ci++) {
							listState.bytes.add(Byte.valueOf(allContentBytes[ci]));
						}
						relinkCode(parseState.buffer, listState);
					}
					break;
				case 547:
					// Adds a token to the newest name entry, so at least one name entry must have
					// been read first, or get(-1) throws.
					ArrayList<Token> tokenList = Global.sExportModel.nameEntries.get(Global.sExportModel.nameEntries.size() - 1).entries;
					Token token = new Token();
					tokenList.add(token);
					int flags = FileUtil.readShort(randomAccessFile);
					int tokenLen = FileUtil.readUnsignedByte(randomAccessFile);
					byte[] tokenBytes = new byte[tokenLen];
					FileUtil.readFully(randomAccessFile, tokenBytes);
					token.text = Evaluator.decodeText(stackDepth, tokenBytes);
					// 65504 masks bits 5 to 15. When all of them are clear, a 2-byte length and
					// that many token bytes follow and are converted; otherwise 12 bytes are
					// skipped unless bit value 8 is set.
					if ((flags & 65504) == 0) {
						ListState valListState = new ListState();
						valListState.count = FileUtil.readShort(randomAccessFile);
						if (valListState.count > 0) {
							byte[] valBytes = new byte[valListState.count];
							FileUtil.readFully(randomAccessFile, valBytes);
							for (int vi = 0; vi < valListState.count; vi++) {
								valListState.bytes.add(Byte.valueOf(valBytes[vi]));
							}
						}
						relinkCode(token.buffer, valListState);
					} else if ((flags & 8) != 8) {
						FileUtil.skipBytes(randomAccessFile, 12);
					}
					break;
				case 561:
					// the second to fourth fonts are skipped, as the Excel 2 and 3 readers skip them
					if (formatReset && ++fontRepeats <= 3) {
						FileUtil.skipBytes(randomAccessFile, length);
						break;
					}
					// Traced: the first font record clears the cache and is kept, the second to
					// fourth each raise fontRepeats to 1, 2 and 3 and are skipped, and from the
					// fifth on fontRepeats exceeds 3 and records are read again.
					if (!formatReset) {
						formatReset = true;
						// formatsCache is the same list as fontStyles, so this empties the list
						// that the new fonts are added to.
						documentEntry.formatsCache.clear();
					}
					FontStyle fontStyle = new FontStyle();
					fontStyles.add(fontStyle);
					byte[] fontRecord = new byte[6];
					FileUtil.readFully(randomAccessFile, fontRecord);
					// The 6-byte header holds size, style bits and underline bits as byte pairs.
					// Weight is 700 when bit value 1 of byte 2 is set and 400 otherwise, e.g. byte
					// 2 = 0x03 gives 700.
					fontStyle.size = Evaluator.toWord(fontRecord[0] & 255, fontRecord[1] & 255);
					fontStyle.styleBits = Evaluator.toWord(fontRecord[2] & 255, fontRecord[3] & 255);
					fontStyle.weight = (fontRecord[2] & 255 & 1) != 0 ? 700 : 400;
					fontStyle.align = 0;
					fontStyle.wrap = 0;
					fontStyle.underlineBits = Evaluator.toWord(fontRecord[4] & 255, fontRecord[5] & 255);
					int fontNameLen = FileUtil.readUnsignedByte(randomAccessFile);
					byte[] fontNameBytes = new byte[fontNameLen];
					FileUtil.readFully(randomAccessFile, fontNameBytes);
					fontStyle.name = Evaluator.decodeText(stackDepth, fontNameBytes);
					// All fields that the record does not carry are set to fixed defaults, and the
					// entry's style is cleared so that nothing stale remains from before.
					fontStyle.indent = 32;
					fontStyle.rotation = 1;
					fontStyle.colour = 0;
					fontStyle.leftBorder = null;
					fontStyle.rightBorder = null;
					documentEntry.style = null;
					// SheetLayout.updateDefaults runs once, after the first font is kept, because
					// that first font is the one at index 0.
					if (fontStyles.size() == 1) {
						SheetLayout.updateDefaults();
					}
					break;
				case 638:
					// Same cell header as the numeric record, but the value is a 32-bit quantity
					// built from the words in bytes 6-7 and 8-9 and decoded by
					// CompoundFileUtil.decodeRk.
					byte[] rkBytes = new byte[10];
					FileUtil.readFully(randomAccessFile, rkBytes);
					int row4 = Evaluator.toWord(rkBytes[0] & 255, rkBytes[1] & 255);
					int col4 = rkBytes[2] & 255;
					int formatRef4 = (fontIndices.get(Evaluator.toWord(rkBytes[4] & 255, rkBytes[5] & 255))).intValue();
					Cell rkCell = new Cell();
					rkCell.kind = 1;
					long rkRaw = Evaluator.toLong(Evaluator.toWord(rkBytes[6] & 255, rkBytes[7] & 255), Evaluator.toWord(rkBytes[8] & 255, rkBytes[9] & 255));
					rkCell.value = CompoundFileUtil.decodeRk(rkRaw);
					Evaluator.putCell(cellStates, row4, col4, formatRef4, rkCell, null);
					break;
				case 1030:
					// The buffer keeps at least 256 bytes so that the later refills of the header
					// and the token bytes fit in it.
					byte[] formulaBuf = new byte[Math.max(256, length)];
					Evaluator.fillBytes(formulaBuf, 18);
					int row5 = Evaluator.toWord(formulaBuf[0] & 255, formulaBuf[1] & 255);
					int col5 = formulaBuf[2] & 255;
					int formatRef5 = (fontIndices.get(Evaluator.toWord(formulaBuf[4] & 255, formulaBuf[5] & 255))).intValue();
					Cell formulaCell = new Cell();
					ListState formulaListState = new ListState();
					byte[] resultBytes = new byte[8];
					for (int resultIndex = 0; resultIndex < 8; resultIndex++) {
						resultBytes[resultIndex] = formulaBuf[resultIndex + 6];
					}
					// The token count is in bytes 16-17, and what remains of the body after the
					// 18-byte header and the tokens is trailing data. Example: length 40 and count
					// 15 give position 7, while count 30 gives -3 and the whole load returns
					// false.
					formulaListState.count = Evaluator.toWord(formulaBuf[16] & 255, formulaBuf[17] & 255);
					formulaListState.position = (length - 18) - formulaListState.count;
					if (formulaListState.position < 0) {
						return false;
					}
					boolean isSharedRef = false;
					// Only a 5-byte token run can be a shared reference. Its first byte is peeked
					// and the pointer stepped back one, so the next fill reads it again.
					if (formulaListState.count == 5) {
						int peekByte = FileUtil.readUnsignedByte(randomAccessFile);
						FileUtil.skipBytes(randomAccessFile, -1);
						isSharedRef = peekByte == 1;
					}
					// count plus position equals length minus 18, so after this fill the buffer
					// holds the rest of the record.
					Evaluator.fillBytes(formulaBuf, formulaListState.count + formulaListState.position);
					if (isSharedRef) {
						// Shared formula: its tokens are read once and reused for every cell that refers to it
						int sheetRef = Evaluator.toWord(formulaBuf[1] & 255, formulaBuf[2] & 255);
						// A shared block is identified by the pair of sheetRef and tag, and
						// spreadContexts is searched linearly for a stored pair that matches.
						int tag = formulaBuf[3] & 255;
						int sharedIndex = 0;
						while (sharedIndex < spreadContexts.size() && (spreadContexts.get(sharedIndex).store.xLow != sheetRef || spreadContexts.get(sharedIndex).store.yLow != tag)) {
							sharedIndex++;
						}
						if (sharedIndex == spreadContexts.size()) {
							// On the first reference to a pair, its block is read straight from
							// the file: a 14-byte header, then fieldA token bytes and segLen
							// trailing bytes. Later references with the same pair reuse it without
							// reading anything.
							SpreadContext spreadContext = new SpreadContext();
							spreadContexts.add(spreadContext);
							spreadContext.store.xLow = sheetRef;
							spreadContext.store.yLow = tag;
							Evaluator.fillBytes(formulaBuf, 14);
							spreadContext.store.xHigh = Evaluator.toWord(formulaBuf[6] & 255, formulaBuf[7] & 255);
							spreadContext.store.yHigh = formulaBuf[9] & 255;
							int fieldB = Evaluator.toWord(formulaBuf[2] & 255, formulaBuf[3] & 255);
							int fieldA = Evaluator.toWord(formulaBuf[12] & 255, formulaBuf[13] & 255);
							// Example: fieldB 30 and fieldA 12 give segLen 8 and 20 bytes to read;
							// a fieldB smaller than fieldA plus 10 makes the whole load return
							// false.
							int segLen = (fieldB - 10) - fieldA;
							if (segLen < 0) {
								return false;
							}
							int totalLen = fieldA + segLen;
							spreadContext.settings.count = fieldA;
							spreadContext.settings.position = segLen;
							byte[] contextBytes = new byte[totalLen];
							FileUtil.readFully(randomAccessFile, contextBytes);
							for (int ci2 = 0; ci2 < totalLen; ci2++) {
								spreadContext.settings.bytes.add(Byte.valueOf(contextBytes[ci2]));
							}
						}
						// The 5-byte reference is replaced by the shared block's tokens and
						// trailing data, and the buffer is enlarged when the block is longer than
						// it.
						formulaListState.count = spreadContexts.get(sharedIndex).settings.count;
						formulaListState.position = spreadContexts.get(sharedIndex).settings.position;
						int totalBytes = formulaListState.count + formulaListState.position;
						if (totalBytes > formulaBuf.length) {
							formulaBuf = new byte[totalBytes];
						}
						for (int bi = 0; bi < totalBytes; bi++) {
							formulaBuf[bi] = spreadContexts.get(sharedIndex).settings.bytes.get(bi).byteValue();
						}
					}
					// bytes is rebuilt from the buffer, which now holds either the record's own
					// tokens or the shared block's.
					int totalCode = formulaListState.count + formulaListState.position;
					formulaListState.bytes.clear();
					for (int ci3 = 0; ci3 < totalCode; ci3++) {
						formulaListState.bytes.add(Byte.valueOf(formulaBuf[ci3]));
					}
					// The converted tokens go into a fresh ListState, which is stored with the
					// cell through putCell.
					ListState primaryState = new ListState();
					relinkCode(primaryState, formulaListState);
					// When the last two result bytes are both 255, byte 0 selects the kind: 1
					// gives a flag from byte 2, 2 gives a number from byte 2, and anything else an
					// empty text cell. Otherwise all 8 bytes are read as a value.
					if ((resultBytes[6] & 255) == 255 && (resultBytes[7] & 255) == 255) {
						switch (resultBytes[0] & 255) {
							case 1:
								formulaCell.kind = 4;
								formulaCell.flag = resultBytes[2] != 0;
								break;
							case 2:
								formulaCell.kind = 16;
								formulaCell.number = Evaluator.toNumber(resultBytes[2] & 255);
								break;
							default:
								formulaCell.kind = 2;
								formulaCell.text = "";
								break;
						}
					} else {
						formulaCell.kind = 1;
						formulaCell.value = Evaluator.readValueAt(resultBytes, 0);
					}
					Evaluator.putCell(cellStates, row5, col5, formatRef5, formulaCell, primaryState);
					break;
				case 1033:
					// A fixed 6 bytes are skipped, whatever the length says.
					FileUtil.skipBytes(randomAccessFile, 6);
					break;
				case 1054:
					// Two bytes are skipped and then a length-prefixed name is read. Style records
					// index the resulting list by their byte 1, so these records must come before
					// them.
					FileUtil.skipBytes(randomAccessFile, 2);
					byte[] formatFontNameBytes = new byte[FileUtil.readUnsignedByte(randomAccessFile)];
					FileUtil.readFully(randomAccessFile, formatFontNameBytes);
					String formatFontName = Evaluator.decodeText(stackDepth, formatFontNameBytes);
					formatIndices.add(Integer.valueOf(Evaluator.findFormatIndex(Global.sUndoIndex, formatFontName)));
					break;
				case 1091:
					byte[] xfBytes = new byte[12];
					FileUtil.readFully(randomAccessFile, xfBytes);
					// A style record with bit value 4 of byte 2 set adds only -1 to fontIndices
					// and creates no CellFlags entry, so cellFlagsList positions count accepted
					// records only.
					if ((xfBytes[2] & 255 & 4) == 0) {
						fontIndex++;
						fontIndices.add(Integer.valueOf(fontIndex - 1));
						// The first accepted record empties cellFlagsList, so the loaded entries
						// replace any that were there before.
						if (fontIndex == 1) {
							cellFlagsList.clear();
						}
						CellFlags cellFlags = new CellFlags();
						cellFlagsList.add(cellFlags);
						cellFlags.rowSpan = CompoundFileUtil.adjustSectorOffset(xfBytes[0] & 255);
						cellFlags.colSpan = formatIndices.get(xfBytes[1] & 255).intValue();
						cellFlags.setBitOneTo((xfBytes[2] & 255 & 1) != 0);
						cellFlags.setBitTwoTo((xfBytes[2] & 255 & 2) != 0);
						cellFlags.setBitEightTo((xfBytes[2] & 255 & 8) != 0);
						// Byte 4 is split into fields. Example: 0x5B gives borderBits 3, bit 10
						// true from bit value 8, and fillBits 5 from bits 4 to 6.
						cellFlags.borderBits = (xfBytes[4] & 255) & 7;
						cellFlags.setBit10To((xfBytes[4] & 255 & 8) != 0);
						cellFlags.fillBits = ((xfBytes[4] & 255) >> 4) & 7;
						break;
					} else {
						fontIndices.add(-1);
						break;
					}
				default:
					try {
						// Unknown types are passed over by seeking past their body. An IOException
						// is swallowed, which leaves the pointer where it was while the loop goes
						// on reading.
						randomAccessFile.seek(randomAccessFile.getFilePointer() + length);
						break;
					} catch (IOException e) {
						break;
					}
			}
		}
	}

	// Converts the token stream of rawState into resolvedState; extra token data is stored after the tokens
	static boolean relinkCode(ListState resolvedState, ListState rawState) {
		// Converted tokens collect in codeBytes and converted trailing data in supplementalBytes;
		// at the end they are joined in that order.
		ArrayList<Byte> codeBytes = new ArrayList<Byte>();
		ArrayList<Byte> supplementalBytes = new ArrayList<Byte>();
		// Each fixup pairs an offset in codeBytes with an offset computed in the input. The arrays
		// hold at least 1024 entries, or the input size plus one.
		int fixupCapacity = Math.max(1024, rawState.bytes.size() + 1);
		int[] fixupTargets = new int[fixupCapacity];
		int[] fixupSources = new int[fixupCapacity];
		int stackDepth = Global.sUndoIndex;
		// Trailing data starts right after the tokens and is consumed in token order, only by
		// array-constant and range-list tokens; each such token moves supplementIndex past what it
		// read.
		int supplementIndex = rawState.count;
		int fixupCount = 0;
		// Only the first count bytes are treated as tokens. Each case moves pos to the last
		// operand byte it uses, and the loop's increment steps onto the next token.
		for (int pos = 0; pos < rawState.count; pos++) {
			byte currentByte = rawState.bytes.get(pos).byteValue();
			codeBytes.add(Byte.valueOf(currentByte));
			// Each token byte is copied before the switch; cases that drop or replace the token
			// remove that copy. Categories 3 to 22 and 24 keep only the token byte.
			switch (Evaluator.classify(currentByte & 255)) {
				case 1: {
					// Row comes from bytes 1-2 with the top two bits of byte 2 masked off, and
					// column from byte 3. The row goes into the code and the column into the
					// supplemental data.
					int rowA = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255, rawState.bytes.get(pos + 2).byteValue() & 63);
					int colA = rawState.bytes.get(pos + 3).byteValue() & 255;
					BinaryCodec.writeInt(codeBytes, rowA);
					BinaryCodec.writeInt(supplementalBytes, colA);
					pos += 4;
					break;
				}
				case 2:
					// The token is dropped entirely. The last argument to addFixup is -5 because
					// all five input bytes are removed and nothing is written in their place.
					codeBytes.remove(codeBytes.size() - 1);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -5);
					pos += 4;
					break;
				case 3:
					break;
				case 4:
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				case 8:
					break;
				case 9:
					break;
				case 10:
					break;
				case 11:
					break;
				case 12:
					break;
				case 13:
					break;
				case 14:
					break;
				case 15:
					break;
				case 16:
					break;
				case 17:
					break;
				case 18:
					break;
				case 19:
					break;
				case 20:
					break;
				case 21:
					break;
				case 22:
					break;
				case 23: {
					// String constant: re-encoded as a 16-bit length followed by 16-bit characters
					int strLength = rawState.bytes.get(pos + 1).byteValue() & 255;
					// The string's one-byte length and bytes are decoded and written again as a
					// 16-bit length and 16-bit characters.
					byte[] strBytes = new byte[strLength];
					for (int si = 0; si < strLength; si++) {
						strBytes[si] = rawState.bytes.get(pos + 2 + si);
					}
					String str = Evaluator.decodeText(stackDepth, strBytes);
					int length = str.length();
					BinaryCodec.writeShort(codeBytes, length);
					for (int si = 0; si < length; si++) {
						BinaryCodec.writeShort(codeBytes, str.charAt(si));
					}
					// The adjustment is the change in size: minus the input length byte and text,
					// plus the two bytes of new length and two bytes per character.
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -(strLength + 1) + 2 + length * 2);
					pos += strLength + 1;
					break;
				}
				case 24:
					break;
				case 25: {
					// The sub-byte after the token is copied and decides how the 2-byte operand
					// that follows is handled.
					codeBytes.add(rawState.bytes.get(pos + 1));
					switch (rawState.bytes.get(pos + 1).byteValue() & 255) {
						case 0: {
							// Sub-byte 0 is rewritten as 8. Like sub-byte 8, its fixup source is
							// the operand's word plus pos + 5; sub-byte 2 uses pos + 4.
							codeBytes.set(codeBytes.size() - 1, (byte) 8);
							fixupTargets[fixupCount] = codeBytes.size();
							fixupSources[fixupCount] = Evaluator.toWord(rawState.bytes.get(pos + 2).byteValue() & 255,
									rawState.bytes.get(pos + 3).byteValue() & 255) + (pos + 4) + 1;
							fixupCount++;
							for (int bi = 0; bi < 2; bi++) {
								codeBytes.add(rawState.bytes.get(pos + 2 + bi));
							}
							pos += 3;
							break;
						}
						case 1:
							for (int bi = 0; bi < 2; bi++) {
								codeBytes.add(rawState.bytes.get(pos + 2 + bi));
							}
							pos += 3;
							break;
						case 2:
							fixupTargets[fixupCount] = codeBytes.size();
							fixupSources[fixupCount] = Evaluator.toWord(rawState.bytes.get(pos + 2).byteValue() & 255,
									rawState.bytes.get(pos + 3).byteValue() & 255) + (pos + 4);
							fixupCount++;
							for (int bi = 0; bi < 2; bi++) {
								codeBytes.add(rawState.bytes.get(pos + 2 + bi));
							}
							pos += 3;
							break;
						case 4: {
							// A jump table: jumpCount + 1 two-byte offsets follow the count, and
							// each gets its own fixup. Example: jumpCount 2 spans 10 input bytes,
							// pos advancing 9 and the loop adding 1.
							int jumpCount = Evaluator.toWord(rawState.bytes.get(pos + 2).byteValue() & 255,
									rawState.bytes.get(pos + 3).byteValue() & 255);
							BinaryCodec.writeShort(codeBytes, jumpCount);
							for (int ji = 0; ji <= jumpCount; ji++) {
								fixupTargets[fixupCount] = codeBytes.size();
								fixupSources[fixupCount] = Evaluator.toWord(rawState.bytes.get(pos + 4 + ji * 2).byteValue() & 255,
										rawState.bytes.get(pos + 4 + ji * 2 + 1).byteValue() & 255) + (pos + 4);
								fixupCount++;
								for (int bi = 0; bi < 2; bi++) {
									codeBytes.add(rawState.bytes.get(pos + 4 + ji * 2 + bi));
								}
							}
							pos += jumpCount * 2 + 3 + 2;
							break;
						}
						case 8:
							fixupTargets[fixupCount] = codeBytes.size();
							fixupSources[fixupCount] = Evaluator.toWord(rawState.bytes.get(pos + 2).byteValue() & 255,
									rawState.bytes.get(pos + 3).byteValue() & 255) + (pos + 4) + 1;
							fixupCount++;
							for (int bi = 0; bi < 2; bi++) {
								codeBytes.add(rawState.bytes.get(pos + 2 + bi));
							}
							pos += 3;
							break;
						case 16:
							// The sub-bytes 16, 32 and 33 emit a zero word in place of their
							// operand.
							BinaryCodec.writeShort(codeBytes, 0);
							pos += 3;
							break;
						case 32:
							BinaryCodec.writeShort(codeBytes, 0);
							pos += 3;
							break;
						case 33:
							BinaryCodec.writeShort(codeBytes, 0);
							pos += 3;
							break;
						case 64:
							for (int bi = 0; bi < 2; bi++) {
								codeBytes.add(rawState.bytes.get(pos + 2 + bi));
							}
							pos += 3;
							break;
						case 65:
							for (int bi = 0; bi < 2; bi++) {
								codeBytes.add(rawState.bytes.get(pos + 2 + bi));
							}
							pos += 3;
							break;
						default:
							break;
					}
					break;
				}
				case 26: {
					// External reference: the book and name come from the bracketed text of the referenced spec
					codeBytes.remove(codeBytes.size() - 1);
					// The 1-based spec index in bytes 7-8 selects a name entry, whose text is
					// split at its first '[' and the first ']' after it. Example: "a[b]c" gives
					// book text "ab" and name text "c".
					int specIndex = Evaluator.toWord(rawState.bytes.get(pos + 7).byteValue() & 255,
							rawState.bytes.get(pos + 8).byteValue() & 255) - 1;
					FormatSpec formatSpec = Global.sExportModel.nameEntries.get(specIndex);
					String specText = formatSpec.text;
					int specLength = specText.length();
					int open;
					for (open = 0; open < specLength && specText.charAt(open) != '['; open++) {}
					int close;
					for (close = open; close < specLength && specText.charAt(close) != ']'; close++) {}
					String nameText = specText.substring(close + 1);
					StringBuilder builder = new StringBuilder(String.valueOf(specText.substring(0, open)));
					open++;
					String bookText = builder.append(specText.substring(open, close)).toString();
					int bookIndex;
					// Only book text ":" together with name text ":", as from "[:]:", uses
					// Evaluator.findSheetOffset; every other pair is resolved through lookupName
					// and bookIndex.
					if (bookText.charAt(0) == ':' && bookText.length() == 1 && nameText.charAt(0) == ':' && nameText.length() == 1) {
						bookIndex = Evaluator.findSheetOffset(Global.sUndoIndex, 2);
					} else {
						String bookPath = Evaluator.lookupName(bookText, Global.sUndoIndex);
						bookIndex = Evaluator.bookIndex(Global.sUndoIndex, bookPath);
					}
					// Byte 11 selects the form, and the word at offset 12 is a 1-based index into
					// the tokens attached to the name entry; the first byte of that token's
					// converted buffer chooses what is written.
					switch (rawState.bytes.get(pos + 11).byteValue() & 255) {
						case 35: {
							int entryIndex = BinaryCodec.readShort(rawState.bytes, pos + 12) - 1;
							Token resolveToken = (Token) formatSpec.entries.get(entryIndex);
							switch (resolveToken.buffer.bytes.get(0).byteValue() & 255) {
								case 28: {
									BinaryCodec.writeByte(codeBytes, 57);
									int encodedRef = Evaluator.encodeRef(Global.sUndoIndex, bookIndex, -2, -2);
									int nameOffset = Evaluator.findNameIndex(Global.sUndoIndex, bookIndex, 0, resolveToken.text) + 1;
									BinaryCodec.writeShort(codeBytes, encodedRef);
									BinaryCodec.writeInt(codeBytes, nameOffset);
									Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -15);
									break;
								}
								case 42:
									BinaryCodec.writeByte(codeBytes, 60);
									BinaryCodec.writePadding(codeBytes, 8);
									Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -13);
									break;
								case 43:
									BinaryCodec.writeByte(codeBytes, 61);
									BinaryCodec.writePadding(codeBytes, 14);
									Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -7);
									break;
								default:
									break;
							}
							break;
						}
						case 67: {
							int entryIndex = BinaryCodec.readShort(rawState.bytes, pos + 12) - 1;
							Token resolveToken = (Token) formatSpec.entries.get(entryIndex);
							switch (resolveToken.buffer.bytes.get(0).byteValue() & 255) {
								case 44: {
									BinaryCodec.writeByte(codeBytes, 90);
									int nameIndex = Evaluator.sheetIndexOf(Global.sUndoStack.get(Global.sUndoIndex).names, bookIndex, nameText);
									BinaryCodec.writeShort(codeBytes, Evaluator.encodeRef(Global.sUndoIndex, bookIndex, nameIndex, nameIndex));
									int refRow = Evaluator.toWord(resolveToken.buffer.bytes.get(1).byteValue() & 255,
											resolveToken.buffer.bytes.get(2).byteValue() & 255);
									int refCol = resolveToken.buffer.bytes.get(3).byteValue() & 255;
									BinaryCodec.writeInt(codeBytes, refRow);
									// The column word always gets its top two bits set here,
									// unlike the direct references, which copy them from the
									// input.
									BinaryCodec.writeShort(codeBytes, refCol | 0xc000);
									Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -13);
									break;
								}
								case 45: {
									BinaryCodec.writeByte(codeBytes, 91);
									int nameIndex = Evaluator.sheetIndexOf(Global.sUndoStack.get(Global.sUndoIndex).names, bookIndex, nameText);
									int encodedRef = Evaluator.encodeRef(Global.sUndoIndex, bookIndex, nameIndex, nameIndex);
									int firstRow = Evaluator.toWord(resolveToken.buffer.bytes.get(1).byteValue() & 255,
											resolveToken.buffer.bytes.get(2).byteValue() & 63);
									int lastRow = Evaluator.toWord(resolveToken.buffer.bytes.get(3).byteValue() & 255,
											resolveToken.buffer.bytes.get(4).byteValue() & 63);
									int firstCol = resolveToken.buffer.bytes.get(5).byteValue() & 255;
									int lastCol = resolveToken.buffer.bytes.get(6).byteValue() & 255;
									// A range that covers every row or column the input can
									// express is widened, as in the direct area tokens.
									int lastRowOut = firstRow == 0 && lastRow == 16383 ? 1048575 : lastRow;
									if (firstCol == 0 && lastCol == 255) {
										lastCol = 16383;
									}
									BinaryCodec.writeShort(codeBytes, encodedRef);
									BinaryCodec.writeInt(codeBytes, firstRow);
									BinaryCodec.writeInt(codeBytes, lastRowOut);
									BinaryCodec.writeShort(codeBytes, 0xc000 | firstCol);
									BinaryCodec.writeShort(codeBytes, lastCol | 0xc000);
									Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -7);
									break;
								}
								default:
									break;
							}
							break;
						}
						default:
							break;
					}
					// Every form of this token spans 22 input bytes, so the addFixup adjustments
					// of -15, -13 and -7 differ only by the size of what is written.
					pos += 21;
					break;
				}
				case 27:
					codeBytes.remove(codeBytes.size() - 1);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -5);
					pos += 4;
					break;
				case 28:
					codeBytes.add(rawState.bytes.get(pos + 1));
					pos++;
					break;
				case 29:
					codeBytes.add(rawState.bytes.get(pos + 1));
					pos++;
					break;
				case 30:
					for (int bi = 0; bi < 2; bi++) {
						codeBytes.add(rawState.bytes.get(pos + 1 + bi));
					}
					pos += 2;
					break;
				case 31:
					for (int bi = 0; bi < 8; bi++) {
						codeBytes.add(rawState.bytes.get(pos + 1 + bi));
					}
					pos += 8;
					break;
				case 32: {
					// Array constant: its values are read from the data after the tokens
					BinaryCodec.writePadding(codeBytes, 14);
					// The 7 operand bytes are replaced by 14 padding bytes, hence the growth of 7.
					// The array's size and values are read from the trailing data.
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 7);
					pos += 7;
					// A count byte of 0 means 256. Example: count 0 with 2 rows in the next word
					// gives 512 items, each starting with a type byte.
					int pendingCount = rawState.bytes.get(supplementIndex).byteValue() & 255;
					if (pendingCount == 0) {
						pendingCount = 256;
					}
					int pendingRows = Evaluator.toWord(rawState.bytes.get(supplementIndex + 1).byteValue() & 255,
							rawState.bytes.get(supplementIndex + 2).byteValue() & 255);
					BinaryCodec.writeInt(supplementalBytes, pendingRows);
					BinaryCodec.writeInt(supplementalBytes, pendingCount);
					supplementIndex += 3;
					int pendingItems = pendingRows * pendingCount;
					for (int ri = 0; ri < pendingItems; ri++) {
						switch (rawState.bytes.get(supplementIndex).byteValue() & 255) {
							// The item types are re-tagged: 0 becomes tag 0 with a 0.0 double, 1
							// becomes tag 0 with its 8 bytes, 2 becomes tag 1 with a 16-bit
							// string, 4 becomes tag 2 and 16 becomes tag 4. Fixed items take 9
							// input bytes each, strings take their length plus 2.
							case 0:
								BinaryCodec.writeByte(supplementalBytes, 0);
								BinaryCodec.writeDouble(supplementalBytes, 0.0);
								supplementIndex += 9;
								break;
							case 1:
								BinaryCodec.writeByte(supplementalBytes, 0);
								for (int ii = 0; ii < 8; ii++) {
									supplementalBytes.add(rawState.bytes.get(supplementIndex + 1 + ii));
								}
								supplementIndex += 9;
								break;
							case 2: {
								BinaryCodec.writeByte(supplementalBytes, 1);
								int strLen = BinaryCodec.readUnsignedByte(rawState.bytes, supplementIndex + 1);
								byte[] strBytes = new byte[strLen];
								for (int si = 0; si < strLen; si++) {
									strBytes[si] = rawState.bytes.get(supplementIndex + 2 + si);
								}
								String text = Evaluator.decodeText(stackDepth, strBytes);
								int textLength = text.length();
								BinaryCodec.writeShort(supplementalBytes, textLength);
								for (int ti = 0; ti < textLength; ti++) {
									BinaryCodec.writeShort(supplementalBytes, text.charAt(ti));
								}
								supplementIndex = strLen + 2 + supplementIndex;
								break;
							}
							case 4:
								BinaryCodec.writeByte(supplementalBytes, 2);
								supplementalBytes.add(rawState.bytes.get(supplementIndex + 1));
								supplementIndex += 9;
								break;
							case 16:
								BinaryCodec.writeByte(supplementalBytes, 4);
								supplementalBytes.add(rawState.bytes.get(supplementIndex + 1));
								BinaryCodec.writePadding(supplementalBytes, 3);
								supplementIndex += 9;
								break;
							default:
								break;
						}
					}
					break;
				}
				case 33: {
					// Index 102 raises the copied token byte by one and inserts a byte 3 before
					// the index, so the output grows by one byte; other indices are copied as they
					// are.
					int funcIndex = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 255);
					if (funcIndex == 102) {
						codeBytes.set(codeBytes.size() - 1, (byte) (codeBytes.get(codeBytes.size() - 1).byteValue() + 1));
						codeBytes.add(Byte.valueOf((byte) 3));
						BinaryCodec.writeShort(codeBytes, funcIndex);
						Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 1);
					} else {
						BinaryCodec.writeShort(codeBytes, funcIndex);
					}
					pos += 2;
					break;
				}
				case 34:
					for (int bi = 0; bi < 3; bi++) {
						codeBytes.add(rawState.bytes.get(pos + 1 + bi));
					}
					pos += 3;
					break;
				case 35:
					// The short at offset 1 is widened to an int and the remaining operand bytes
					// are dropped, 10 in all, which gives the adjustment of -6.
					BinaryCodec.writeInt(codeBytes, BinaryCodec.readShort(rawState.bytes, pos + 1));
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -6);
					pos += 10;
					break;
				case 36: {
					// Row is 14 bits: byte 1 and the low six bits of byte 2. The top two bits of
					// byte 2 move to the top of the column word, e.g. column 0x0A with bits 0xC0
					// becomes 0xC00A.
					int refRow = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 63);
					int relativeBits = rawState.bytes.get(pos + 2).byteValue() & 0xc0;
					int refCol = rawState.bytes.get(pos + 3).byteValue() & 255;
					BinaryCodec.writeInt(codeBytes, refRow);
					BinaryCodec.writeShort(codeBytes, refCol | relativeBits << 8);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 3);
					pos += 3;
					break;
				}
				case 37: {
					int firstRow = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 63);
					int firstBits = rawState.bytes.get(pos + 2).byteValue() & 0xc0;
					int lastRow = Evaluator.toWord(rawState.bytes.get(pos + 3).byteValue() & 255,
							rawState.bytes.get(pos + 4).byteValue() & 63);
					int lastBits = rawState.bytes.get(pos + 4).byteValue() & 0xc0;
					int firstCol = rawState.bytes.get(pos + 5).byteValue() & 255;
					int lastCol = rawState.bytes.get(pos + 6).byteValue() & 255;
					// 16383 is the largest 14-bit row and 255 the largest column byte; a range
					// spanning either widens its end to 1048575 or 16383.
					if (firstRow == 0 && lastRow == 16383) {
						lastRow = 1048575;
					}
					if (firstCol == 0 && lastCol == 255) {
						lastCol = 16383;
					}
					BinaryCodec.writeInt(codeBytes, firstRow);
					BinaryCodec.writeInt(codeBytes, lastRow);
					BinaryCodec.writeShort(codeBytes, firstBits << 8 | firstCol);
					BinaryCodec.writeShort(codeBytes, lastCol | lastBits << 8);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 6);
					pos += 6;
					break;
				}
				case 38: {
					// Four zero bytes are written before the skip length. The fixup pairs the
					// offset of that length word with skipLength counted from the token's last
					// operand byte.
					for (int bi = 0; bi < 4; bi++) {
						codeBytes.add(Byte.valueOf((byte) 0));
					}
					int skipLength = Evaluator.toWord(rawState.bytes.get(pos + 5).byteValue() & 255,
							rawState.bytes.get(pos + 6).byteValue() & 255);
					BinaryCodec.writeShort(codeBytes, skipLength);
					pos += 6;
					fixupTargets[fixupCount] = codeBytes.size() - 2;
					fixupSources[fixupCount] = skipLength + pos;
					fixupCount++;
					// The range list is read from the trailing data: a 2-byte count, then 6 bytes
					// per range, written out as four ints with the same widening as the area
					// tokens.
					int rangeCount = Evaluator.toWord(rawState.bytes.get(supplementIndex).byteValue() & 255,
							rawState.bytes.get(supplementIndex + 1).byteValue() & 255);
					BinaryCodec.writeInt(supplementalBytes, rangeCount);
					supplementIndex += 2;
					for (int ri = 0; ri < rangeCount; ri++) {
						int firstRow = Evaluator.toWord(rawState.bytes.get(supplementIndex).byteValue() & 255,
								rawState.bytes.get(supplementIndex + 1).byteValue() & 63);
						int lastRow = Evaluator.toWord(rawState.bytes.get(supplementIndex + 2).byteValue() & 255,
								rawState.bytes.get(supplementIndex + 3).byteValue() & 63);
						int firstCol = rawState.bytes.get(supplementIndex + 4).byteValue() & 255;
						int lastCol = rawState.bytes.get(supplementIndex + 5).byteValue() & 255;
						if (firstRow == 0 && lastRow == 16383) {
							lastRow = 1048575;
						}
						if (firstCol == 0 && lastCol == 255) {
							lastCol = 16383;
						}
						BinaryCodec.writeInt(supplementalBytes, firstRow);
						BinaryCodec.writeInt(supplementalBytes, lastRow);
						BinaryCodec.writeInt(supplementalBytes, firstCol);
						BinaryCodec.writeInt(supplementalBytes, lastCol);
						supplementIndex += 6;
					}
					break;
				}
				case 39: {
					// Operand byte 1 is kept and three padding bytes take the place of bytes 2-4,
					// followed by the skip length and its fixup.
					codeBytes.add(rawState.bytes.get(pos + 1));
					BinaryCodec.writePadding(codeBytes, 3);
					int skipLength = Evaluator.toWord(rawState.bytes.get(pos + 5).byteValue() & 255,
							rawState.bytes.get(pos + 6).byteValue() & 255);
					BinaryCodec.writeShort(codeBytes, skipLength);
					pos += 6;
					fixupTargets[fixupCount] = codeBytes.size() - 2;
					fixupSources[fixupCount] = skipLength + pos;
					fixupCount++;
					break;
				}
				case 40: {
					// Operand bytes 1-4 are copied as they are, then the skip length from bytes
					// 5-6 gets a fixup.
					for (int bi = 0; bi < 4; bi++) {
						codeBytes.add(rawState.bytes.get(pos + 1 + bi));
					}
					int skipLength = Evaluator.toWord(rawState.bytes.get(pos + 5).byteValue() & 255,
							rawState.bytes.get(pos + 6).byteValue() & 255);
					BinaryCodec.writeShort(codeBytes, skipLength);
					pos += 6;
					fixupTargets[fixupCount] = codeBytes.size() - 2;
					fixupSources[fixupCount] = skipLength + pos;
					fixupCount++;
					break;
				}
				case 41: {
					// Only a skip length is carried over here; its fixup target is the word just
					// written.
					int skipLength = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 255);
					BinaryCodec.writeShort(codeBytes, skipLength);
					pos += 2;
					fixupTargets[fixupCount] = codeBytes.size() - 2;
					fixupSources[fixupCount] = skipLength + pos;
					fixupCount++;
					break;
				}
				case 42: {
					// Handled exactly like the single-reference category 36.
					int refRow = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 63);
					int relativeBits = rawState.bytes.get(pos + 2).byteValue() & 0xc0;
					int refCol = rawState.bytes.get(pos + 3).byteValue() & 255;
					BinaryCodec.writeInt(codeBytes, refRow);
					BinaryCodec.writeShort(codeBytes, refCol | relativeBits << 8);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 3);
					pos += 3;
					break;
				}
				case 43: {
					// Handled exactly like the area category 37, widening included.
					int firstRow = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 63);
					int firstBits = rawState.bytes.get(pos + 2).byteValue() & 0xc0;
					int lastRow = Evaluator.toWord(rawState.bytes.get(pos + 3).byteValue() & 255,
							rawState.bytes.get(pos + 4).byteValue() & 63);
					int lastBits = rawState.bytes.get(pos + 4).byteValue() & 0xc0;
					int firstCol = rawState.bytes.get(pos + 5).byteValue() & 255;
					int lastCol = rawState.bytes.get(pos + 6).byteValue() & 255;
					if (firstRow == 0 && lastRow == 16383) {
						lastRow = 1048575;
					}
					if (firstCol == 0 && lastCol == 255) {
						lastCol = 16383;
					}
					BinaryCodec.writeInt(codeBytes, firstRow);
					BinaryCodec.writeInt(codeBytes, lastRow);
					BinaryCodec.writeShort(codeBytes, firstBits << 8 | firstCol);
					BinaryCodec.writeShort(codeBytes, lastCol | lastBits << 8);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 6);
					pos += 6;
					break;
				}
				case 44: {
					// Also the same as category 36.
					int refRow = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 63);
					int relativeBits = rawState.bytes.get(pos + 2).byteValue() & 0xc0;
					int refCol = rawState.bytes.get(pos + 3).byteValue() & 255;
					BinaryCodec.writeInt(codeBytes, refRow);
					BinaryCodec.writeShort(codeBytes, refCol | relativeBits << 8);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 3);
					pos += 3;
					break;
				}
				case 45: {
					// Also the same as category 37.
					int firstRow = Evaluator.toWord(rawState.bytes.get(pos + 1).byteValue() & 255,
							rawState.bytes.get(pos + 2).byteValue() & 63);
					int firstBits = rawState.bytes.get(pos + 2).byteValue() & 0xc0;
					int lastRow = Evaluator.toWord(rawState.bytes.get(pos + 3).byteValue() & 255,
							rawState.bytes.get(pos + 4).byteValue() & 63);
					int lastBits = rawState.bytes.get(pos + 4).byteValue() & 0xc0;
					int firstCol = rawState.bytes.get(pos + 5).byteValue() & 255;
					int lastCol = rawState.bytes.get(pos + 6).byteValue() & 255;
					if (firstRow == 0 && lastRow == 16383) {
						lastRow = 1048575;
					}
					if (firstCol == 0 && lastCol == 255) {
						lastCol = 16383;
					}
					BinaryCodec.writeInt(codeBytes, firstRow);
					BinaryCodec.writeInt(codeBytes, lastRow);
					BinaryCodec.writeShort(codeBytes, firstBits << 8 | firstCol);
					BinaryCodec.writeShort(codeBytes, lastCol | lastBits << 8);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, 6);
					pos += 6;
					break;
				}
				case 46:
					// Three input bytes are dropped with nothing written, so the adjustment is -3.
					codeBytes.remove(codeBytes.size() - 1);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -3);
					pos += 2;
					break;
				case 47:
					// Same as category 46.
					codeBytes.remove(codeBytes.size() - 1);
					Evaluator.addFixup(codeBytes, fixupSources, fixupTargets, fixupCount, pos, -3);
					pos += 2;
					break;
				default:
					break;
			}
		}
		// count becomes the converted code length and position the supplemental length. The target
		// is cleared first, so a second conversion into the same state replaces its contents
		// rather than adding to them.
		resolvedState.count = codeBytes.size();
		resolvedState.position = supplementalBytes.size();
		resolvedState.bytes.clear();
		resolvedState.bytes.ensureCapacity(codeBytes.size() + supplementalBytes.size());
		resolvedState.bytes.addAll(codeBytes);
		resolvedState.bytes.addAll(supplementalBytes);
		// Always returns true; an operand that runs past the input throws from get instead.
		return true;
	}
}
