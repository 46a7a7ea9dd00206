package uk.solveza.spreadce;

import android.util.DisplayMetrics;

import java.io.RandomAccessFile;
import java.util.ArrayList;

class SheetLoader {

	static String readString(final int length) {
		byte[] array = new byte[length];
		Evaluator.readBytes(array, length);
		return Evaluator.decodeString(Global.sUndoIndex, array);
	}

	static boolean loadSheet(final RandomAccessFile file) {
		ArrayList formatIndexes = new ArrayList<>();
		final byte[] header = new byte[1];
		int documentIndex = Global.sUndoIndex;
		DocumentEntry documentEntry = (DocumentEntry) Global.sUndoStack.get(documentIndex);
		ArrayList fonts = documentEntry.formatsCache;
		ArrayList styles = documentEntry.mergesCache;
		ArrayList sheetLinks = documentEntry.sheets;
		ArrayList cellFormats = documentEntry.cells;
		int sheetIndex = 0;
		CellFormat cellFormat = null;
		Formula sheet = null;
		Global.sImportModel.file = file;
		header[0] = 0;
		int sheetsStarted = 0;
		Global.sExportModel.sheetCount = 0;
		Global.sExportModel.activeSheet = 0;
		byte[] record = new byte[22];
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		Global.sActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int zoom = 100;
		boolean stylesCleared = false;
		boolean fontsCleared = false;
		ArrayList cellList = null;
		// one record type byte, then the record body
		while (Evaluator.readBytes(header, 1) > 0) {
			switch (header[0] & 0xFF) {
				case 1: {
					Evaluator.readBytes(record, 5);
					Evaluator.addCell(
							cellList, 
							Evaluator.makeWord(record[0] & 0xFF, record[1] & 0xFF),
							record[2] & 0xFF, 
							Evaluator.makeWord(record[3] & 0xFF, record[4] & 0xFF),
							new Cell(), 
							null
					);
					break;
				}
				case 3: {
					Evaluator.readBytes(record, 13);
					int row = Evaluator.makeWord(
							record[0] & 0xFF, 
							record[1] & 0xFF
					);
					int column = (record[2] & 0xFF);
					int xfIndex = Evaluator.makeWord(
							record[3] & 0xFF, 
							record[4] & 0xFF
					);
					final Cell cell = new Cell();
					cell.kind = 1;
					cell.value = Evaluator.readDouble(record, 5);
					Evaluator.addCell(
							cellList,
							row,
							column, 
							xfIndex, 
							cell, 
							null
					);
					break;
				}
				case 4: {
					Evaluator.readBytes(record, 7);
					int row = Evaluator.makeWord(
							record[0] & 0xFF, 
							record[1] & 0xFF
					);
					int column = (record[2] & 0xFF);
					int xfIndex = Evaluator.makeWord(
							record[3] & 0xFF, 
							record[4] & 0xFF
					);
					final Cell cell = new Cell();
					cell.kind = 2;
					cell.text = readString(
							Evaluator.makeWord(
									record[5] & 0xFF, 
									record[6] & 0xFF
							)
					);
					Evaluator.addCell(
							cellList,
							row,
							column, 
							xfIndex, 
							cell, 
							null
					);
					break;
				}
				case 5: {
					Evaluator.readBytes(record, 7);
					int row = Evaluator.makeWord(
							record[0] & 0xFF, 
							record[1] & 0xFF
					);
					int column = (record[2] & 0xFF);
					int xfIndex = Evaluator.makeWord(
							record[3] & 0xFF, 
							record[4] & 0xFF
					);
					final Cell cell = new Cell();
					if (record[6] == 0) {
						cell.kind = 4;
						cell.flag = (record[5] != 0);
					}
					else {
						cell.kind = 16;
						cell.number = Evaluator.mapErrorCode(record[5] & 0xFF);
					}
					Evaluator.addCell(
							cellList,
							row,
							column,
							xfIndex,
							cell,
							null
					);
					break;
				}
				case 6: {
					Evaluator.readBytes(record, 16);
					int row = Evaluator.makeWord(
							record[0] & 0xFF,
							record[1] & 0xFF
					);
					int column = (record[2] & 0xFF);
					int xfIndex = Evaluator.makeWord(
							record[3] & 0xFF, 
							record[4] & 0xFF
					);
					final CodeBuffer rawCode = new CodeBuffer();
					final Cell cell = new Cell();
					rawCode.count = Evaluator.toWord(
							record[14] & 0xFF,
							record[15] & 0xFF
					);
					rawCode.position = 0;
					byte[] codeBytes = new byte[rawCode.count];
					Evaluator.readBytes(codeBytes, rawCode.count);
					for (int k = 0; k < rawCode.count; k++) {
						rawCode.bytes.add(codeBytes[k]);
					}
					CodeBuffer code = new CodeBuffer();
					rewriteCode(code, rawCode);
					// 0xFFFF in the top bytes marks a non-numeric cached result
					if ((record[11] & 0xFF) == 255 && (record[12] & 0xFF) == 255) {
						switch (record[5] & 0xFF) {
							case 1: {
								cell.kind = 4;
								cell.flag = (record[7] != 0);
								break;
							}
							case 2: {
								cell.kind = 16;
								cell.number = Evaluator.mapErrorCode(record[7] & 0xFF);
								break;
							}
							default: {
								cell.kind = 2;
								cell.text = "";
								break;
							}
						}
					}
					else {
						cell.kind = 1;
						cell.value = Evaluator.readDouble(record, 5);
					}
					Evaluator.addCell(
							cellList,
							row,
							column, 
							xfIndex, 
							cell, 
							code
					);
					break;
				}
				case 7: {
					final CellState2 lastCell = (CellState2) cellList.get(cellList.size() - 1);
					int length = StreamUtils.readShort(file);
					if (length > 0) {
						lastCell.cellValue.text = readString(length);
					}
					lastCell.cellValue.kind = 2;
					lastCell.flags = 2;
					break;
				}
				case 8: {
					Evaluator.readBytes(record, 8);
					final BitFlags rowFlags = new BitFlags();
					rowFlags.x = Evaluator.makeWord(
							record[0] & 0xFF, 
							record[1] & 0xFF
					);
					rowFlags.y = Evaluator.mulDiv(
							Evaluator.makeWord(
									record[2] & 0xFF, 
									record[3] & 0xFF
							), 
							1440, 
							Evaluator.mulDiv(
									(int) displayMetrics.ydpi, 
									cellFormat.width, 
									100
							)
					);
					rowFlags.flags = 256;
					rowFlags.setBit20((record[4] & 0xFF & 0x1) != 0x0);
					rowFlags.setBit40((record[4] & 0xFF & 0x2) != 0x0);
					Evaluator.insertRun(
							sheet.cellRuns,
							rowFlags
					);
					break;
				}
				case 9: {
					Evaluator.readBytes(record, 4);
					switch (Evaluator.makeWord(
						record[2] & 0xFF, 
						record[3] & 0xFF
					)) {
						case 5: {
							break;
						}
						case 16: {
							// column widths convert with the default width of the fonts just read
							SheetLayout.updateDefaults();
							sheetsStarted++;
							if (sheetsStarted == 1) {
								documentEntry.activeIndex = 0;
							}
							else {
								++documentEntry.activeIndex;
							}
							sheetIndex = documentEntry.activeIndex;
							cellFormat = (CellFormat) cellFormats.get(sheetIndex);
							cellFormat.flags = 16;
							sheet = cellFormat.formula;
							cellList = sheet.blocks;
							break;
						}
					}
					break;
				}
				case 24: {
					Evaluator.readBytes(record, 7);
					ParseState link = new ParseState();
					sheetLinks.add(link);
					int nameLength = (record[2] & 0xFF);
					CodeBuffer rawCode = new CodeBuffer();
					rawCode.count = Evaluator.toWord(
							record[3] & 0xFF, 
							record[4] & 0xFF
					);
					rawCode.position = 0;
					link.depth = (Evaluator.toWord(
							record[5] & 0xFF, 
							record[6] & 0xFF
					) + 1 & 0xFFFF);
					link.text = readString(nameLength);
					if (rawCode.count != 0) {
						int codeLength = rawCode.count;
						byte[] codeBytes = new byte[codeLength];
						Evaluator.readBytes(codeBytes, codeLength);
						for (int k = 0; k < codeLength; ++k) {
							rawCode.bytes.add(codeBytes[k]);
						}
						rewriteCode(link.buffer, rawCode);
					}
					break;
				}
				case 29: {
					Evaluator.readBytes(record, 9);
					sheet.dirtyRange.xLow = Evaluator.toWord(record[0] & 0xFF, record[1] & 0xFF);
					sheet.dirtyRange.yLow = (record[2] & 0xFF);
					sheet.dirtyRange.xHigh = Evaluator.toWord(record[3] & 0xFF, record[4] & 0xFF);
					sheet.dirtyRange.yHigh = (record[5] & 0xFF);
					sheet.anchor.x = Evaluator.toWord(record[6] & 0xFF, record[7] & 0xFF);
					sheet.anchor.y = (record[8] & 0xFF);
					break;
				}
				case 30: {
					String format = readString(StreamUtils.readUnsignedByte(file));
					formatIndexes.add(Evaluator.addNumberFormat(Global.sUndoIndex, format));
					break;
				}
				case 49: {
					Evaluator.readBytes(record, 15);
					if (!fontsCleared) {
						fontsCleared = true;
						fonts.clear();
					}
					final FontStyle fontStyle = new FontStyle();
					fonts.add(fontStyle);
					fontStyle.size = Evaluator.toWord(record[0] & 0xFF, record[1] & 0xFF);
					fontStyle.styleBits = Evaluator.makeWord(record[2] & 0xFF, record[3] & 0xFF);
					fontStyle.underlineBits = Evaluator.makeWord(record[4] & 0xFF, record[5] & 0xFF);
					if (fontStyle.underlineBits == 255) {
						fontStyle.underlineBits = 32767;
					}
					else {
						fontStyle.underlineBits += 8;
					}
					fontStyle.weight = Evaluator.makeWord(record[6] & 0xFF, record[7] & 0xFF);
					fontStyle.align = (record[8] & 0x3);
					fontStyle.wrap = (record[10] & 0xFF);
					fontStyle.indent = (record[11] & 0xFF);
					fontStyle.rotation = (record[12] & 0xFF);
					fontStyle.colour = 0;
					fontStyle.name = readString(record[14] & 0xFF);
					fontStyle.leftBorder = null;
					fontStyle.rightBorder = null;
					documentEntry.style = null;
					break;
				}
				case 62: {
					Evaluator.readBytes(record, 3);
					Evaluator.setViewRow(Evaluator.makeWord(record[0] & 0xFF, record[1] & 0xFF));
					Evaluator.setViewColumn(record[2] & 0xFF);
					break;
				}
				case 66: {
					Evaluator.readBytes(record, 2);
					documentEntry.codePage = Evaluator.makeWord(record[0] & 0xFF, record[1] & 0xFF);
					break;
				}
				case 125: {
					Evaluator.readBytes(record, 6);
					final CellState cellState = new CellState();
					cellState.unlock();
					cellState.index = SheetLayout.fitWidth(
							documentIndex, 
							sheetIndex, 
							Evaluator.makeWord(
									record[2] & 0xFF, 
									record[3] & 0x3F
							)
					);
					cellState.depth = Evaluator.makeWord(
							record[4] & 0xFF, 
							record[5] & 0xFF
					);
					cellState.setSelected((record[3] & 0xC0 & 0x40) != 0x0);
					Evaluator.addRange(
							sheet.rowRanges,
							record[0] & 0xFF,
							record[0] & 0xFF, 
							cellState
					);
					break;
				}
				case 133: {
					Evaluator.readBytes(record, 2);
					++Global.sExportModel.sheetCount;
					if (Global.sExportModel.sheetCount > 1) {
						cellFormats.add(new CellFormat());
						documentEntry.activeIndex = cellFormats.size() - 1;
					}
					Evaluator.prepareSheet(16, 0);
					((CellFormat) cellFormats.get(documentEntry.activeIndex)).text = readString(record[1] & 0xFF);
					break;
				}
				case 140: {
					Evaluator.readBytes(record, 4);
					documentEntry.fileInfo.low = Evaluator.toWord(record[0] & 0xFF, record[1] & 0xFF);
					documentEntry.fileInfo.high = Evaluator.toWord(record[2] & 0xFF, record[3] & 0xFF);
					break;
				}
				case 160: {
					Evaluator.readBytes(record, 4);
					int numerator = Evaluator.makeWord(
							record[0] & 0xFF,
							record[1] & 0xFF
					);
					int denominator = Evaluator.makeWord(
							record[2] & 0xFF, 
							record[3] & 0xFF
					);
					if (sheetsStarted == 0) {
						if (denominator > 0) {
							zoom = Evaluator.mulDiv(numerator, 100, denominator);
							if (zoom < 10) {
								zoom = 10;
							}
							else if (zoom > 400) {
								zoom = 400;
							}
						}
					}
					else {
						Evaluator.applyZoom(numerator, denominator);
					}
					break;
				}
				case 224: {
					Evaluator.readBytes(record, 22);
					if (!stylesCleared) {
						stylesCleared = true;
						styles.clear();
					}
					final CellFlags cellFlags = new CellFlags();
					styles.add(cellFlags);
					cellFlags.rowSpan =
							Evaluator.makeWord(
									record[0] & 0xFF, 
									record[1] & 0xFF
							);
					int formatIndex = Evaluator.makeWord(
							record[4] & 0xFF, 
							record[5] & 0xFF
					);
					// indexes from 233 on refer to formats read from this file
					if (formatIndex >= 233) {
						formatIndex -= 233;
						cellFlags.colSpan = (Integer) formatIndexes.get(formatIndex);
					}
					else if (formatIndex < Global.sBorderStyles.length && Global.sBorderStyles[formatIndex] != -1) {
						cellFlags.colSpan = (int) Global.sBorderStyles[formatIndex];
					}
					else if (formatIndex < Global.sNumberFormatCodes.length) {
						cellFlags.colSpan = Evaluator.addNumberFormat(Global.sUndoIndex, Global.sNumberFormatCodes[formatIndex]);
					}
					else {
						cellFlags.colSpan = 0;
					}
					cellFlags.setBitOneTo((record[10] & 0xFF & 0x2) != 0x0);
					cellFlags.setBitTwoTo((record[10] & 0xFF & 0x4) != 0x0);
					cellFlags.setBitEightTo((record[10] & 0xFF & 0x8) != 0x0);
					cellFlags.borderBits = (record[12] & 0xFF & 0x7);
					cellFlags.setBit10To((record[12] & 0xFF & 0x8) != 0x0);
					cellFlags.fillBits = (((record[12] & 0xFF & 0x70) >> 4) - 1);
					cellFlags.fontBits = 0;
					cellFlags.extent.first = (record[20] & 0xFF);
					cellFlags.extent.second = (((record[14] & 0xFF) == 255) ? 64 : (record[14] & 0xFF) + 8);
					cellFlags.extent.third = (((record[16] & 0xFF) == 255) ? 65 : (record[16] & 0xFF) + 8);
					cellFlags.level = (record[21] & 0xFF);
					break;
				}
				default: {
					continue;
				}
			}
		}
		documentEntry.activeIndex = Global.sExportModel.activeSheet;
		LayoutHelper.setAllWidths(zoom);
		Evaluator.finishLoad();
		return true;
	}

	static boolean rewriteCode(final CodeBuffer target, final CodeBuffer source) {
		ArrayList output = new ArrayList<>();
		ArrayList trailing = new ArrayList<>();
		int[] offsetPositions = new int[1024];
		int[] offsetTargets = new int[1024];
		int documentIndex = Global.sUndoIndex;
		ArrayList names = ((DocumentEntry) Global.sUndoStack.get(documentIndex)).names;
		int offsetCount = 0;
		for (int pos = 0; pos < source.count; ++pos) {
			byte token = (Byte) source.bytes.get(pos);
			output.add(token);
			switch (Evaluator.tokenKind(token & 0xFF)) {
				case 23: {
					int rawLength = ByteListUtils.readUnsignedByte(source.bytes, pos + 1);
					byte[] raw = new byte[rawLength];
					for (int k = 0; k < rawLength; ++k) {
						raw[k] = (byte) ByteListUtils.readUnsignedByte(source.bytes, pos + 2 + k);
					}
					String text = Evaluator.decodeString(documentIndex, raw);
					int length = text.length();
					ByteListUtils.writeShort(output, length);
					for (int k = 0; k < length; ++k) {
						ByteListUtils.writeShort(output, text.charAt(k));
					}
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, length * 2 + 1 - rawLength);
					pos += rawLength + 1;
					break;
				}
				case 25: {
					output.add((Byte) source.bytes.get(pos + 1));
					switch (((Byte) source.bytes.get(pos + 1)) & 0xFF) {
						case 0: {
							if (offsetCount >= offsetPositions.length) {
								return false;
							}
							output.set(output.size() - 1, (byte) 8);
							offsetPositions[offsetCount] = output.size();
							offsetTargets[offsetCount] = pos + 4 + ByteListUtils.readShort(source.bytes, pos + 2) + 1;
							offsetCount++;
							for (int k = 0; k < 2; ++k) {
								output.add((Byte) source.bytes.get(pos + 2 + k));
							}
							pos += 3;
							break;
						}
						case 2: {
							if (offsetCount >= offsetPositions.length) {
								return false;
							}
							offsetPositions[offsetCount] = output.size();
							offsetTargets[offsetCount] = pos + 4 + ByteListUtils.readShort(source.bytes, pos + 2);
							offsetCount++;
							for (int k = 0; k < 2; ++k) {
								output.add((Byte) source.bytes.get(pos + 2 + k));
							}
							pos += 3;
							break;
						}
						case 4: {
							int count = ByteListUtils.readShort(source.bytes, pos + 2);
							if (count < 0 || offsetCount + count + 1 > offsetPositions.length
									|| pos + 5 + count * 2 >= source.bytes.size()) {
								return false;
							}
							ByteListUtils.writeShort(output, count);
							for (int entry = 0; entry <= count; ++entry) {
								offsetPositions[offsetCount] = output.size();
								offsetTargets[offsetCount] = pos + 4 + ByteListUtils.readShort(source.bytes, pos + 4 + entry * 2);
								offsetCount++;
								for (int k = 0; k < 2; ++k) {
									output.add((Byte) source.bytes.get(pos + 4 + entry * 2 + k));
								}
							}
							pos += count * 2 + 3 + 2;
							break;
						}
						case 8: {
							if (offsetCount >= offsetPositions.length) {
								return false;
							}
							offsetPositions[offsetCount] = output.size();
							offsetTargets[offsetCount] = pos + 4 + ByteListUtils.readShort(source.bytes, pos + 2) + 1;
							offsetCount++;
							for (int k = 0; k < 2; ++k) {
								output.add((Byte) source.bytes.get(pos + 2 + k));
							}
							pos += 3;
							break;
						}
						case 16: {
							ByteListUtils.writeShort(output, 0);
							pos += 3;
							break;
						}
					}
					break;
				}
				case 28: {
					output.add((Byte) source.bytes.get(pos + 1));
					++pos;
					break;
				}
				case 29: {
					output.add((Byte) source.bytes.get(pos + 1));
					++pos;
					break;
				}
				case 30: {
					for (int k = 0; k < 2; ++k) {
						output.add((Byte) source.bytes.get(pos + 1 + k));
					}
					pos += 2;
					break;
				}
				case 31: {
					for (int k = 0; k < 8; ++k) {
						output.add((Byte) source.bytes.get(pos + 1 + k));
					}
					pos += 8;
					break;
				}
				case 33: {
					for (int k = 0; k < 2; ++k) {
						output.add((Byte) source.bytes.get(pos + 1 + k));
					}
					pos += 2;
					break;
				}
				case 34: {
					for (int k = 0; k < 3; ++k) {
						output.add((Byte) source.bytes.get(pos + 1 + k));
					}
					pos += 3;
					break;
				}
				case 35: {
					ByteListUtils.writeInt(output, ByteListUtils.readShort(source.bytes, pos + 1));
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, -10);
					pos += 14;
					break;
				}
				case 36: {
					int row = Evaluator.makeWord(((Byte) source.bytes.get(pos + 1)) & 0xFF, ((Byte) source.bytes.get(pos + 2)) & 0x3F);
					int flags = ByteListUtils.readFlags(source.bytes, pos + 2);
					int column = ByteListUtils.readUnsignedByte(source.bytes, pos + 3);
					ByteListUtils.writeInt(output, row);
					ByteListUtils.writeShort(output, flags << 8 | column);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, 3);
					pos += 3;
					break;
				}
				case 37: {
					int firstRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 1)) & 0xFF, ((Byte) source.bytes.get(pos + 2)) & 0x3F);
					int firstFlags = ByteListUtils.readFlags(source.bytes, pos + 2);
					int lastRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 3)) & 0xFF, ((Byte) source.bytes.get(pos + 4)) & 0x3F);
					int lastFlags = ByteListUtils.readFlags(source.bytes, pos + 4);
					int firstColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 5);
					int lastColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 6);
					// whole columns and whole rows are widened to the larger grid
					if (firstRow == 0 && lastRow == 16383) {
						lastRow = 1048575;
					}
					if (firstColumn == 0 && lastColumn == 255) {
						lastColumn = 16383;
					}
					ByteListUtils.writeInt(output, firstRow);
					ByteListUtils.writeInt(output, lastRow);
					ByteListUtils.writeShort(output, firstFlags << 8 | firstColumn);
					ByteListUtils.writeShort(output, lastColumn | lastFlags << 8);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, 6);
					pos += 6;
					break;
				}
				case 42: {
					int row = Evaluator.makeWord(((Byte) source.bytes.get(pos + 1)) & 0xFF, ((Byte) source.bytes.get(pos + 2)) & 0x3F);
					int flags = ByteListUtils.readFlags(source.bytes, pos + 2);
					int column = ByteListUtils.readUnsignedByte(source.bytes, pos + 3);
					ByteListUtils.writeInt(output, row);
					ByteListUtils.writeShort(output, flags << 8 | column);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, 3);
					pos += 3;
					break;
				}
				case 43: {
					int firstRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 1)) & 0xFF, ((Byte) source.bytes.get(pos + 2)) & 0x3F);
					int firstFlags = ByteListUtils.readFlags(source.bytes, pos + 2);
					int lastRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 3)) & 0xFF, ((Byte) source.bytes.get(pos + 4)) & 0x3F);
					int lastFlags = ByteListUtils.readFlags(source.bytes, pos + 4);
					int firstColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 5);
					int lastColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 6);
					if (firstRow == 0 && lastRow == 16383) {
						lastRow = 1048575;
					}
					if (firstColumn == 0 && lastColumn == 255) {
						lastColumn = 16383;
					}
					ByteListUtils.writeInt(output, firstRow);
					ByteListUtils.writeInt(output, lastRow);
					ByteListUtils.writeShort(output, firstFlags << 8 | firstColumn);
					ByteListUtils.writeShort(output, lastColumn | lastFlags << 8);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, 6);
					pos += 6;
					break;
				}
				case 44: {
					int row = Evaluator.makeWord(((Byte) source.bytes.get(pos + 1)) & 0xFF, ((Byte) source.bytes.get(pos + 2)) & 0x3F);
					int flags = ByteListUtils.readFlags(source.bytes, pos + 2);
					int column = ByteListUtils.readUnsignedByte(source.bytes, pos + 3);
					ByteListUtils.writeInt(output, row);
					ByteListUtils.writeShort(output, flags << 8 | column);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, 3);
					pos += 3;
					break;
				}
				case 45: {
					int firstRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 1)) & 0xFF, ((Byte) source.bytes.get(pos + 2)) & 0x3F);
					int firstFlags = ByteListUtils.readFlags(source.bytes, pos + 2);
					int lastRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 3)) & 0xFF, ((Byte) source.bytes.get(pos + 4)) & 0x3F);
					int lastFlags = ByteListUtils.readFlags(source.bytes, pos + 4);
					int firstColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 5);
					int lastColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 6);
					if (firstRow == 0 && lastRow == 16383) {
						lastRow = 1048575;
					}
					if (firstColumn == 0 && lastColumn == 255) {
						lastColumn = 16383;
					}
					ByteListUtils.writeInt(output, firstRow);
					ByteListUtils.writeInt(output, lastRow);
					ByteListUtils.writeShort(output, firstFlags << 8 | firstColumn);
					ByteListUtils.writeShort(output, lastColumn | lastFlags << 8);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, 6);
					pos += 6;
					break;
				}
				case 57: {
					int linkIndex = 0;
					int externIndex = ByteListUtils.readShort(source.bytes, pos + 1);
					if (externIndex > 32767) {
						externIndex -= 65536;
					}
					if (externIndex >= 0 && !externRefInRange(externIndex, externIndex)) {
						return false;
					}
					if (externIndex < 0) {
						linkIndex = Evaluator.findSheetOffset(documentIndex, 1);
						if (linkIndex == -1) {
							return false;
						}
					}
					else {
						switch (((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind) {
							case 0: {
								String text = ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).text;
								int marker;
								for (marker = text.length() - 1; marker > 0 && text.charAt(marker) != '\u0003'; marker--) {
								}
								int nameStart = marker + 1;
								for (linkIndex = 0; linkIndex < names.size(); linkIndex++) {
									ReportBuffer name = (ReportBuffer) names.get(linkIndex);
									if (name.count == 0 && text.substring(nameStart).equalsIgnoreCase(Evaluator.fileNameOf(name.label))) {
										break;
									}
								}
								if (linkIndex == names.size()) {
									ReportBuffer name = new ReportBuffer();
									names.add(name);
									name.count = 0;
									name.label = text;
								}
								break;
							}
							case 1: {
								linkIndex = -1;
								break;
							}
							case 2:
							case 3: {
								linkIndex = Evaluator.findSheetOffset(documentIndex, ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind);
								if (linkIndex == -1) {
									return false;
								}
								break;
							}
						}
					}
					final int sheetRef = Evaluator.findEntry(documentIndex, linkIndex, -2, -2);
					if (sheetRef == -1) {
						return false;
					}
					ByteListUtils.writeShort(output, sheetRef);
					if (externIndex < 0) {
						ByteListUtils.writeInt(output, ByteListUtils.readShort(source.bytes, pos + 11));
					}
					else {
						int nameIndex = ByteListUtils.readShort(source.bytes, pos + 11);
						if (nameIndex < 1 || nameIndex > ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).entries.size()) {
							return false;
						}
						int scope = ((FormatEntry) ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).entries.get(nameIndex - 1)).count;
						int sheetNumber;
						if (scope == 0) {
							sheetNumber = 0;
						}
						else {
							if (scope < 1 || scope > Global.sExportModel.externBooks.size()) {
								return false;
							}
							String text = ((FormatSpec) Global.sExportModel.externBooks.get(scope - 1)).text;
							switch (text.charAt(0)) {
								case '\u0001': {
									int length = text.length();
									int marker;
									for (marker = length - 1; marker > 0 && text.charAt(marker) != '\u0003'; marker--) {
									}
									marker += 2;
									int bookEnd;
									for (bookEnd = marker + 1; bookEnd < length && text.charAt(bookEnd) != ']'; bookEnd++) {
									}
									int sheetStart = bookEnd + 1;
									int found;
									for (found = 0; found < ((ReportBuffer) names.get(linkIndex)).values.size()
											&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(found)).equalsIgnoreCase(text.substring(sheetStart)); found++) {
									}
									if (found == ((ReportBuffer) names.get(linkIndex)).values.size()) {
										((ReportBuffer) names.get(linkIndex)).values.add(text.substring(sheetStart));
									}
									sheetNumber = found + 1;
									break;
								}
								default: {
									sheetNumber = -1;
									break;
								}
							}
						}
						ByteListUtils.writeInt(output, Evaluator.findNameIndex(documentIndex, linkIndex, sheetNumber,
								((FormatEntry) ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).entries.get(nameIndex - 1)).name) + 1);
					}
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, -18);
					pos += 24;
					break;
				}
				case 58: {
					int externIndex = ByteListUtils.readSignedShort(source.bytes, pos + 1);
					int firstSheet = ByteListUtils.readSignedShort(source.bytes, pos + 11);
					int lastSheet = ByteListUtils.readSignedShort(source.bytes, pos + 13);
					if (externIndex >= 0 && !externRefInRange(externIndex, lastSheet)) {
						return false;
					}
					int row = Evaluator.makeWord(((Byte) source.bytes.get(pos + 15)) & 0xFF, ((Byte) source.bytes.get(pos + 16)) & 0x3F);
					int flags = ByteListUtils.readFlags(source.bytes, pos + 16);
					int column = ByteListUtils.readUnsignedByte(source.bytes, pos + 17);
					int linkIndex;
					if (externIndex < 0) {
						linkIndex = Evaluator.findSheetOffset(documentIndex, 1);
						if (linkIndex == -1) {
							return false;
						}
					}
					else {
						switch (((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind) {
							case 0: {
								String text = ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).text;
								int length = text.length();
								int marker;
								for (marker = length - 1; marker > 0 && text.charAt(marker) != '\u0003'; marker--) {
								}
								int bookStart = marker + 2;
								int bookEnd;
								for (bookEnd = bookStart + 1; bookEnd < length && text.charAt(bookEnd) != ']'; bookEnd++) {
								}
								int sheetStart = bookEnd + 1;
								for (linkIndex = 0; linkIndex < names.size(); linkIndex++) {
									ReportBuffer name = (ReportBuffer) names.get(linkIndex);
									if (name.count == 0 && text.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(name.label))) {
										break;
									}
								}
								if (linkIndex == names.size()) {
									ReportBuffer name = new ReportBuffer();
									names.add(name);
									name.count = 0;
									name.label = text.substring(0, bookStart - 1) + text.substring(bookStart, sheetStart - 1);
								}
								for (firstSheet = 0; firstSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(firstSheet)).equalsIgnoreCase(text.substring(sheetStart)); firstSheet++) {
								}
								if (firstSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(text.substring(sheetStart));
								}
								if (externIndex == lastSheet) {
									lastSheet = firstSheet;
									break;
								}
								String lastText = ((FormatSpec) Global.sExportModel.externBooks.get(lastSheet - 1)).text;
								for (lastSheet = 0; lastSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(lastSheet)).equalsIgnoreCase(lastText.substring(sheetStart)); lastSheet++) {
								}
								if (lastSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(lastText.substring(sheetStart));
								}
								break;
							}
							case 1:
							case 2: {
								linkIndex = -1;
								firstSheet = -1;
								lastSheet = -1;
								break;
							}
							case 3: {
								linkIndex = Evaluator.findSheetOffset(documentIndex, 3);
								if (linkIndex == -1) {
									return false;
								}
								firstSheet = -2;
								lastSheet = -2;
								break;
							}
							default: {
								lastSheet = 0;
								linkIndex = 0;
								firstSheet = 0;
								break;
							}
						}
					}
					final int sheetRef = Evaluator.findEntry(documentIndex, linkIndex, firstSheet, lastSheet);
					if (sheetRef == -1) {
						return false;
					}
					ByteListUtils.writeShort(output, sheetRef);
					ByteListUtils.writeInt(output, row);
					ByteListUtils.writeShort(output, flags << 8 | column);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, -9);
					pos += 17;
					break;
				}
				case 59: {
					int externIndex = ByteListUtils.readSignedShort(source.bytes, pos + 1);
					int firstSheet = ByteListUtils.readSignedShort(source.bytes, pos + 11);
					int lastSheet = ByteListUtils.readSignedShort(source.bytes, pos + 13);
					if (externIndex >= 0 && !externRefInRange(externIndex, lastSheet)) {
						return false;
					}
					int firstRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 15)) & 0xFF, ((Byte) source.bytes.get(pos + 16)) & 0x3F);
					int firstFlags = ByteListUtils.readFlags(source.bytes, pos + 16);
					int lastRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 17)) & 0xFF, ((Byte) source.bytes.get(pos + 18)) & 0x3F);
					final int lastFlags = ByteListUtils.readFlags(source.bytes, pos + 18);
					int firstColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 19);
					int lastColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 20);
					int linkIndex;
					if (externIndex < 0) {
						linkIndex = Evaluator.findSheetOffset(documentIndex, 1);
						if (linkIndex == -1) {
							return false;
						}
					}
					else {
						switch (((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind) {
							case 0: {
								String text = ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).text;
								int length = text.length();
								int marker;
								for (marker = length - 1; marker > 0 && text.charAt(marker) != '\u0003'; marker--) {
								}
								int bookStart = marker + 2;
								int bookEnd;
								for (bookEnd = bookStart + 1; bookEnd < length && text.charAt(bookEnd) != ']'; bookEnd++) {
								}
								int sheetStart = bookEnd + 1;
								for (linkIndex = 0; linkIndex < names.size(); linkIndex++) {
									ReportBuffer name = (ReportBuffer) names.get(linkIndex);
									if (name.count == 0 && text.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(name.label))) {
										break;
									}
								}
								if (linkIndex == names.size()) {
									ReportBuffer name = new ReportBuffer();
									names.add(name);
									name.count = 0;
									name.label = text.substring(0, bookStart - 1) + text.substring(bookStart, sheetStart - 1);
								}
								for (firstSheet = 0; firstSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(firstSheet)).equalsIgnoreCase(text.substring(sheetStart)); firstSheet++) {
								}
								if (firstSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(text.substring(sheetStart));
								}
								if (externIndex == lastSheet) {
									lastSheet = firstSheet;
									break;
								}
								String lastText = ((FormatSpec) Global.sExportModel.externBooks.get(lastSheet - 1)).text;
								for (lastSheet = 0; lastSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(lastSheet)).equalsIgnoreCase(lastText.substring(sheetStart)); lastSheet++) {
								}
								if (lastSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(lastText.substring(sheetStart));
								}
								break;
							}
							case 1:
							case 2: {
								linkIndex = -1;
								firstSheet = -1;
								lastSheet = -1;
								break;
							}
							case 3: {
								linkIndex = Evaluator.findSheetOffset(documentIndex, 3);
								if (linkIndex == -1) {
									return false;
								}
								firstSheet = -2;
								lastSheet = -2;
								break;
							}
							default: {
								lastSheet = 0;
								linkIndex = 0;
								firstSheet = 0;
								break;
							}
						}
					}
					final int sheetRef = Evaluator.findEntry(documentIndex, linkIndex, firstSheet, lastSheet);
					if (sheetRef == -1) {
						return false;
					}
					ByteListUtils.writeShort(output, sheetRef);
					ByteListUtils.writeInt(output, firstRow);
					ByteListUtils.writeInt(output, lastRow);
					ByteListUtils.writeShort(output, firstFlags << 8 | firstColumn);
					ByteListUtils.writeShort(output, lastFlags << 8 | lastColumn);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, -6);
					pos += 20;
					break;
				}
				case 60: {
					int externIndex = ByteListUtils.readSignedShort(source.bytes, pos + 1);
					int firstSheet = ByteListUtils.readSignedShort(source.bytes, pos + 11);
					int lastSheet = ByteListUtils.readSignedShort(source.bytes, pos + 13);
					if (externIndex >= 0 && !externRefInRange(externIndex, lastSheet)) {
						return false;
					}
					int row = Evaluator.makeWord(((Byte) source.bytes.get(pos + 15)) & 0xFF, ((Byte) source.bytes.get(pos + 16)) & 0x3F);
					int flags = ByteListUtils.readFlags(source.bytes, pos + 16);
					int column = ByteListUtils.readUnsignedByte(source.bytes, pos + 17);
					int linkIndex;
					if (externIndex < 0) {
						linkIndex = Evaluator.findSheetOffset(documentIndex, 1);
						if (linkIndex == -1) {
							return false;
						}
					}
					else {
						switch (((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind) {
							case 0: {
								String text = ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).text;
								int length = text.length();
								int marker;
								for (marker = length - 1; marker > 0 && text.charAt(marker) != '\u0003'; marker--) {
								}
								int bookStart = marker + 2;
								int bookEnd;
								for (bookEnd = bookStart + 1; bookEnd < length && text.charAt(bookEnd) != ']'; bookEnd++) {
								}
								int sheetStart = bookEnd + 1;
								for (linkIndex = 0; linkIndex < names.size(); linkIndex++) {
									ReportBuffer name = (ReportBuffer) names.get(linkIndex);
									if (name.count == 0 && text.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(name.label))) {
										break;
									}
								}
								if (linkIndex == names.size()) {
									ReportBuffer name = new ReportBuffer();
									names.add(name);
									name.count = 0;
									name.label = text.substring(0, bookStart - 1) + text.substring(bookStart, sheetStart - 1);
								}
								for (firstSheet = 0; firstSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(firstSheet)).equalsIgnoreCase(text.substring(sheetStart)); firstSheet++) {
								}
								if (firstSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(text.substring(sheetStart));
								}
								if (externIndex == lastSheet) {
									lastSheet = firstSheet;
									break;
								}
								String lastText = ((FormatSpec) Global.sExportModel.externBooks.get(lastSheet - 1)).text;
								for (lastSheet = 0; lastSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(lastSheet)).equalsIgnoreCase(lastText.substring(sheetStart)); lastSheet++) {
								}
								if (lastSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(lastText.substring(sheetStart));
								}
								break;
							}
							case 1:
							case 2: {
								linkIndex = -1;
								firstSheet = -1;
								lastSheet = -1;
								break;
							}
							case 3: {
								linkIndex = Evaluator.findSheetOffset(documentIndex, 3);
								if (linkIndex == -1) {
									return false;
								}
								firstSheet = -2;
								lastSheet = -2;
								break;
							}
							default: {
								lastSheet = 0;
								linkIndex = 0;
								firstSheet = 0;
								break;
							}
						}
					}
					final int sheetRef = Evaluator.findEntry(documentIndex, linkIndex, firstSheet, lastSheet);
					if (sheetRef == -1) {
						return false;
					}
					ByteListUtils.writeShort(output, sheetRef);
					ByteListUtils.writeInt(output, row);
					ByteListUtils.writeShort(output, flags << 8 | column);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, -9);
					pos += 17;
					break;
				}
				case 61: {
					int externIndex = ByteListUtils.readSignedShort(source.bytes, pos + 1);
					int firstSheet = ByteListUtils.readSignedShort(source.bytes, pos + 11);
					int lastSheet = ByteListUtils.readSignedShort(source.bytes, pos + 13);
					if (externIndex >= 0 && !externRefInRange(externIndex, lastSheet)) {
						return false;
					}
					int firstRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 15)) & 0xFF, ((Byte) source.bytes.get(pos + 16)) & 0x3F);
					int firstFlags = ByteListUtils.readFlags(source.bytes, pos + 16);
					int lastRow = Evaluator.makeWord(((Byte) source.bytes.get(pos + 17)) & 0xFF, ((Byte) source.bytes.get(pos + 18)) & 0x3F);
					final int lastFlags = ByteListUtils.readFlags(source.bytes, pos + 18);
					int firstColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 19);
					int lastColumn = ByteListUtils.readUnsignedByte(source.bytes, pos + 20);
					int linkIndex;
					if (externIndex < 0) {
						linkIndex = Evaluator.findSheetOffset(documentIndex, 1);
						if (linkIndex == -1) {
							return false;
						}
					}
					else {
						switch (((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind) {
							case 0: {
								String text = ((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).text;
								int length = text.length();
								int marker;
								for (marker = length - 1; marker > 0 && text.charAt(marker) != '\u0003'; marker--) {
								}
								int bookStart = marker + 2;
								int bookEnd;
								for (bookEnd = bookStart + 1; bookEnd < length && text.charAt(bookEnd) != ']'; bookEnd++) {
								}
								int sheetStart = bookEnd + 1;
								for (linkIndex = 0; linkIndex < names.size(); linkIndex++) {
									ReportBuffer name = (ReportBuffer) names.get(linkIndex);
									if (name.count == 0 && text.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(name.label))) {
										break;
									}
								}
								if (linkIndex == names.size()) {
									ReportBuffer name = new ReportBuffer();
									names.add(name);
									name.count = 0;
									name.label = text.substring(0, bookStart - 1) + text.substring(bookStart, sheetStart - 1);
								}
								for (firstSheet = 0; firstSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(firstSheet)).equalsIgnoreCase(text.substring(sheetStart)); firstSheet++) {
								}
								if (firstSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(text.substring(sheetStart));
								}
								if (externIndex == lastSheet) {
									lastSheet = firstSheet;
									break;
								}
								String lastText = ((FormatSpec) Global.sExportModel.externBooks.get(lastSheet - 1)).text;
								for (lastSheet = 0; lastSheet < ((ReportBuffer) names.get(linkIndex)).values.size()
										&& !((String) ((ReportBuffer) names.get(linkIndex)).values.get(lastSheet)).equalsIgnoreCase(lastText.substring(sheetStart)); lastSheet++) {
								}
								if (lastSheet == ((ReportBuffer) names.get(linkIndex)).values.size()) {
									((ReportBuffer) names.get(linkIndex)).values.add(lastText.substring(sheetStart));
								}
								break;
							}
							case 1:
							case 2: {
								linkIndex = -1;
								firstSheet = -1;
								lastSheet = -1;
								break;
							}
							case 3: {
								linkIndex = Evaluator.findSheetOffset(documentIndex, 3);
								if (linkIndex == -1) {
									return false;
								}
								firstSheet = -2;
								lastSheet = -2;
								break;
							}
							default: {
								lastSheet = 0;
								linkIndex = 0;
								firstSheet = 0;
								break;
							}
						}
					}
					final int sheetRef = Evaluator.findEntry(documentIndex, linkIndex, firstSheet, lastSheet);
					if (sheetRef == -1) {
						return false;
					}
					ByteListUtils.writeShort(output, sheetRef);
					ByteListUtils.writeInt(output, firstRow);
					ByteListUtils.writeInt(output, lastRow);
					ByteListUtils.writeShort(output, firstFlags << 8 | firstColumn);
					ByteListUtils.writeShort(output, lastFlags << 8 | lastColumn);
					Evaluator.adjustOffsets(output, offsetTargets, offsetPositions, offsetCount, pos, -6);
					pos += 20;
					break;
				}
			}
		}
		target.count = output.size();
		target.position = trailing.size();
		target.items.clear();
		target.bytes.ensureCapacity(output.size() + trailing.size());
		target.bytes.addAll(output);
		target.bytes.addAll(trailing);
		return true;
	}

	private static boolean externRefInRange(final int externIndex, final int lastSheet) {
		int bookCount = Global.sExportModel.externBooks.size();
		if (externIndex < 1 || externIndex > bookCount) {
			return false;
		}
		if (((FormatSpec) Global.sExportModel.externBooks.get(externIndex - 1)).kind != 0 || externIndex == lastSheet) {
			return true;
		}
		return lastSheet >= 1 && lastSheet <= bookCount;
	}
}
