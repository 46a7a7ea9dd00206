/*
 * Exports the active cell of a document entry as delimited text into a truncated file. When that
 * cell is highlighted and its formula holds blocks, every row and column up to the last stored
 * cell is written, one line per row. Each field is quoted when it holds quote characters, line
 * breaks or the list separator, or when its style asks for it, with inner quotes doubled. Format 0
 * separates fields with Global.sListSeparator and other formats with 9. Format 5 also cuts each
 * row after its last stored cell.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

class TextExporter {
	static boolean exportText(int docIndex, String filePath, int fileFormat) {
		boolean success;

		RandomAccessFile file;

		FileHandle fileHandle;

		DocumentEntry doc;

		ArrayList cells;
		ArrayList imageCache;
		ArrayList identityMap;

		int cursor;

		CellFormat cell;

		Formula sheet;

		ArrayList blocks;

		Point22 bounds;

		StringBuilder sb;

		int row;
		int col;

		int[] cellIndex;

		CellState2 state;

		String text;

		boolean unicode;
		NumberFormat format;
		String code;
		int[] valueType;
		StringBuilder sb2;

		int offset;
		int length;
		int specialChars;
		boolean quoted;
		int blockCount;

		// A null file leads to the error message and false; success is reported whenever the file
		// opened, even if nothing is written.
		file =
			StreamUtils.openTruncated(filePath);

		if (file != null) {
			fileHandle = new FileHandle();

			fileHandle.file = file;
			fileHandle.position = 3;

			fileHandle.name = Evaluator.getCharsetName();

			doc = (DocumentEntry)
						Global.sUndoStack.get(docIndex);

			cells = doc.cells;
			imageCache = doc.rowsCache;
			identityMap = doc.mergesCache;
			cursor = doc.activeIndex;

			cell =
				(CellFormat)cells.get(cursor);

			if (cell.isHighlightedFlag()) {
				sheet = cell.formula;

				if (sheet.blocks.size() > 0) {
					sb = new StringBuilder();

					bounds = new Point22();

					blocks = sheet.blocks;

					blockCount = blocks.size();

					unicode = sheet.isFlag1();

					// bounds.x receives the last row and bounds.y the last column, and both loops
					// include them.
					Evaluator.lastCell(blocks,
								bounds);

					for (row = 0;
							row <= bounds.x; row++) {
						for (col = 0;
									col <= bounds.y;
										col++) {
							// Uses a fresh slot each time; the miss branch below also reads
							// cellIndex[0].
							cellIndex = new int[1];

							if (Evaluator.findCell(blocks,
										row, col,
											cellIndex)) {
								state = (CellState2)
									blocks.get(cellIndex[0]);

								// Sheets where isFlag1 holds export raw text unformatted; others
								// format the cell's current value.
								if (unicode) {
									text = state.
												getRawText();
								} else {
									// Recalculates cells whose flags are below 2 first, so
									// cellValue is current.
									if (state.flags < 2) {
										Evaluator.refreshCell(
													docIndex, cursor,
														state);
									}

									switch (state.cellValue.kind) {
									// boolean
									case 4:
										text = ExcelNameTables.
													booleanNames[state.cellValue.flag ? 1 : 0];
										break;

									// text
									case 2:
										// Takes the format code from the style's colSpan entry; a
										// General code keeps the text as it is.
										code = Evaluator.formatStringOf(doc,
															((CellFlags)identityMap.get(state.typeIndex)).colSpan);

										if (code.equalsIgnoreCase("General")) {
											text = state.cellValue.
														text;
										} else {
											sb2 = new StringBuilder();

											Evaluator.appendFormatted(state.cellValue.text,
		  															   code, sb2, null, null, null);

											text = sb2.toString();
										}
										break;

									// error
									case 16:
										text = ExcelNameTables.
													errorValueNames[state.cellValue.number];
										break;

									// number
									case 1:
										code = Evaluator.formatStringOf(doc,
														((CellFlags)identityMap.get(state.typeIndex)).colSpan);

										if (code.equalsIgnoreCase("General")) {
											text = Evaluator.
														formatNumber(state.cellValue.value,
																14);
										} else {
											valueType = new int[1];

											text = Evaluator.
														formatWithCode(null,
																state.cellValue.value,
																	code, 0,
																		valueType);

											// The value kind reported by formatWithCode is stored
											// back into the cell.
											state.formatIndex =
												valueType[0];
										}
										break;

									default:
										text = null;
										break;
									}
								}

								if (text != null) {
									offset = 0;
									length = 0;
									specialChars = 0;

									// One pass counts quote characters and notes whether CR, LF or
									// the list separator appears; afterwards offset equals the
									// text length.
									while (offset < text.length()) {
										if (Evaluator.
											isQuoteChar(text.charAt(offset))) {
											length++;
										} else if (specialChars == 0 &&
											(text.charAt(offset) == '\r' ||
												text.charAt(offset) == '\n' ||
													text.charAt(offset) == Global.sListSeparator)) {
											specialChars = 1;
										}

										offset++;
									}

									// Empty text writes no field, though the column separator
									// still follows.
									if (offset > 0) {
										// Text 5"x, for example, is written as "5""x".
										if (length > 0 ||
												specialChars != 0 ||
													((CellFlags)identityMap.get(sheet.
														getCellStyle(row,
																col))).
															isBitEight()) {
											quoted = true;
										} else {
											quoted = false;
										}

										sb.setLength(0);

										specialChars = 0;

										// quote characters are doubled inside the field
										while (specialChars < offset) {
											if (Evaluator.
												isQuoteChar(text.charAt(specialChars))) {
												sb.append('\"');

												sb.append('\"');
											} else {
												sb.
													append(text.charAt
																(specialChars));
											}

											specialChars++;
										}

										if (quoted) {
											TextFile.writeText(fileHandle,
    												"\"");
										}

										TextFile.writeText(fileHandle,
											sb.toString());

										if (quoted) {
											TextFile.writeText(fileHandle,
    												"\"");
										}
									}
								}

								// format 5 ends the line after the last stored cell of the row
								if (fileFormat == 5) {
									// A stored cell ends the row when it is the final block or the
									// next block's horizontalAlign exceeds this row; the break
									// skips the trailing separator.
									if (cellIndex[0] == blockCount - 1 ||
											((CellState2)blocks.
												get(cellIndex[0] +
													1)).horizontalAlign >
														row) {
										break;
									}
								}
							} else if (fileFormat != 5 ||
									(cellIndex[0] == blockCount ||
										((CellState2)blocks.
											get(cellIndex[0])).
												horizontalAlign > row)) {
								// This branch runs on a miss in format 5 when the index is past
								// the blocks or at a block on a later row; it ends the row. Other
								// formats leave the field empty.
								if (fileFormat == 5) {
									break;
								}
							}

							// Separators go only between columns, never after the last one.
							if (col < bounds.y) {
								TextFile.writeText(fileHandle,
									String.valueOf(
										fileFormat == 0 ? Global.sListSeparator : 9));
							}
						}

						// Every row ends with CR LF, including rows with no cells.
						TextFile.writeText(fileHandle, "\r\n");
					}
				}
			}

			StreamUtils.close(file);

			success = true;
		} else {
			// The message is chosen by Global.sTouchState and includes the path.
			Evaluator.showMessage(String.format(SpreadsheetMessages.
							outputFileErrors[Global.sTouchState],
								filePath), "SpreadCE", 0);

			success = false;
		}

		return success;
	}
}
