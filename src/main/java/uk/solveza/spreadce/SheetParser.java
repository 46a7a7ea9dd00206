package uk.solveza.spreadce;

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

class SheetParser {

	static int findSlotIndex(int v) {
		int i = 8;
		for (; i < 64; i++)
			if (((Sheet) Global.sSheets.get(Global.sUndoIndex)).columnWidths[i] == v) return i;
		return 0;
	}

	static int readSubrecord(int sheetRef, CellFormat2 fmt, byte[] raw, int offset) {
		int subLen = Evaluator.readWord(raw[26] & 0xFF, raw[27] & 0xFF);
		if (subLen != 0) {
			CodeBuffer cb = new CodeBuffer();
			cb.length = Evaluator.readWord(raw[offset] & 0xFF, raw[offset + 1] & 0xFF);
			cb.headerSkip = 0;
			int totalLen = cb.length + cb.headerSkip;
			for (int i = 0; i < totalLen; i++)
				cb.bytes.add(Byte.valueOf(raw[offset + 6 + i]));
			emitInstructions(fmt.pattern[0], cb, sheetRef, 'R', false, false);
		}
		return offset + subLen;
	}

	static int readNestedRecord(int sheetRef, CodeBuffer parent, byte[] raw, int offset) {
		int subLen = Evaluator.readWord(raw[offset] & 0xFF, raw[offset + 1] & 0xFF);
		if (subLen != 0) {
			CodeBuffer cb = new CodeBuffer();
			cb.length = Evaluator.readWord(raw[offset + 2] & 0xFF, raw[offset + 3] & 0xFF);
			cb.headerSkip = 0;
			int totalLen = cb.length + cb.headerSkip;
			for (int i = 0; i < totalLen; i++)
				cb.bytes.add(Byte.valueOf(raw[offset + 8 + i]));
			emitInstructions(parent, cb, sheetRef, 'R', false, false);
		}
		return offset + 2 + subLen;
	}

	static int readString(StringBuilder sb) {
		int len = CompoundFileUtil.readUnsignedByte();
		return readStringOfLength(sb, len);
	}

	static int readStringOfLength(StringBuilder sb, int len) {
		byte[] buf = new byte[len];
		CompoundFileUtil.readBytes(buf, len);
		sb.append(Evaluator.decodeText(Global.sUndoIndex, buf));
		return len;
	}

	static int readCellValue(CellFormat2 fmt, byte[] buf, int len, int offset) {
		if (len != 0) {
			int sheetRef = Global.sUndoIndex;
			byte[] strData = new byte[len];
			for (int i = 0; i < strData.length; i++)
				strData[i] = buf[offset + i];
			fmt.bandColor = Evaluator.decodeText(sheetRef, strData);
		}
		return offset + len + (len & 1);
	}

	static void readGlyphInfo(ChartSeries series) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4103: {
					byte[] buf = new byte[12];
					readRecord(buf, size);
					series.fillColor = findSlotIndex(ColorIndex.pack(buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF));
					series.fillPattern = Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF);
					series.backColor = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
					break;
				}
				case 4105: {
					byte[] buf = new byte[20];
					readRecord(buf, size);
					series.borderStyle = (buf[10] & 0xFF & 1) != 0 ? -1 : Evaluator.readWord(buf[8] & 0xFF, buf[9] & 0xFF);
					series.markerFore = (buf[10] & 0xFF & 32) != 0 ? -1 : findSlotIndex(ColorIndex.pack(buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF));
					series.markerBack = (buf[10] & 0xFF & 16) != 0 ? -1 : findSlotIndex(ColorIndex.pack(buf[4] & 0xFF, buf[5] & 0xFF, buf[6] & 0xFF));
					break;
				}
				case 4106: {
					byte[] buf = new byte[16];
					readRecord(buf, size);
					series.borderColor = findSlotIndex(ColorIndex.pack(buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF));
					break;
				}
				case 4108: {
					series.smoothFlag = CompoundFileUtil.readUnsignedShort();
					break;
				}
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readTableEntry(CalcSettings settings, int count) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4134: {
					int raw = CompoundFileUtil.readUnsignedShort();
					settings.rowOrCol[count - 2] = CompoundFileUtil.adjustSectorOffset(raw);
					break;
				}
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readCellLabel(byte[] raw, int pos, int cellIndex, int colIndex) {
		Sheet sheet = (Sheet) Global.sSheets.get(Global.sUndoIndex);
		Session session = (Session) ((Cell) sheet.cells.get(sheet.activeIndex)).formula.filter.columns.get(cellIndex);
		CellValue cv = session.cells.values[colIndex];
		cv.bandIndex = raw[pos + 0];
		cv.formatCode = raw[pos + 1];
		switch (cv.bandIndex) {
			case 2: {
				int bits = Evaluator.joinWords(
					Evaluator.readWord(raw[pos + 2] & 0xFF, raw[pos + 3] & 0xFF),
					Evaluator.readWord(raw[pos + 4] & 0xFF, raw[pos + 5] & 0xFF));
				String s = Evaluator.formatNumber(CompoundFileUtil.decodeRk((long) bits), 14);
				cv.bandIndex = 6;
				cv.bandColor = s;
				break;
			}
			case 6: {
				int strOffset = raw[pos + 6] & 0xFF;
				if (strOffset == 0) {
					cv.bandColor = null;
				} else {
					cv.bandColor = readStringAt(strOffset);
				}
				break;
			}
			default:
				break;
		}
	}

	static boolean readFileEntry() {
		byte[] hdr = new byte[7];
		CompoundFileUtil.readBytes(hdr, 7);
		int codeHi = Evaluator.readWord(hdr[0] & 0xFF, hdr[1] & 0xFF);
		int nameLen = hdr[6] & 0xFF;
		SheetEntry entry = new SheetEntry();
		int last = Global.sExportModel.formats.size() - 1;
		NameEntry ne = (NameEntry) Global.sExportModel.formats.get(last);
		ne.entries.add(entry);
		StringBuilder sb = new StringBuilder();
		if (readStringOfLength(sb, nameLen) == -1) {
			return false;
		}
		entry.text = sb.toString();
		entry.code = Evaluator.readWord(hdr[2] & 0xFF, hdr[3] & 0xFF);
		if ((0xFFE0 & codeHi) == 0) {
			int extra = CompoundFileUtil.readUnsignedShort();
			if (extra > 0) CompoundFileUtil.skip(extra);
		} else if ((codeHi & 8) != 8) {
			CompoundFileUtil.skip(12);
		}
		return true;
	}

	static boolean readSheetRecords(int sheetRef, CalcSettings settings) {
		ArrayList offsets = new ArrayList();
		ArrayList guards = new ArrayList();
		Sheet sheet = (Sheet) Global.sSheets.get(Global.sUndoIndex);
		ArrayList cells = sheet.cells;
		int activeSlot = 0, posIdx = 0, counter = 0, totalSeries = 0;
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) return false;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 0: {
					CompoundFileUtil.skip(size);
					activeSlot = 0;
					totalSeries = 0;
					for (int i = 0; i < settings.series.size(); i++) {
						if (CompoundFileUtil.isReadOnly((ChartSeries) settings.series.get(i))) {
							activeSlot = 1;
						}
						totalSeries += ((ChartSeries) settings.series.get(i)).sourceRow;
					}
					if (activeSlot != 0) {
						offsets.clear();
						guards.clear();
						for (int i = 0; i < settings.series.size(); i++) {
							offsets.add(Integer.valueOf(((ChartSeries) settings.series.get(i)).sourceRow));
							guards.add(Boolean.valueOf(CompoundFileUtil.isReadOnly((ChartSeries) settings.series.get(i))));
						}
					}
					posIdx = counter = 0;
					break;
				}
				case 10:
					return true;
				case 513:
				case 515:
				case 516:
				case 517: {
					// Once the row-based values are used up, switch to the column-based ones
					if (totalSeries == 0) {
						activeSlot = 0;
						for (int i = 0; i < settings.series.size(); i++) {
							if (CompoundFileUtil.isHidden((ChartSeries) settings.series.get(i))) {
								activeSlot = 2;
								break;
							}
						}
						if (activeSlot != 0) {
							offsets.clear();
							guards.clear();
							for (int i = 0; i < settings.series.size(); i++) {
								offsets.add(Integer.valueOf(((ChartSeries) settings.series.get(i)).sourceCol));
								guards.add(Boolean.valueOf(CompoundFileUtil.isHidden((ChartSeries) settings.series.get(i))));
							}
						}
						posIdx = counter = 0;
					}
					totalSeries--;
					if (activeSlot == 0) {
						CompoundFileUtil.skip(size);
						break;
					}
					while (((Integer) offsets.get(posIdx)).intValue() <= counter) {
						posIdx++;
						if (posIdx == settings.series.size()) {
							counter++;
							posIdx = 0;
						}
					}
					if (!((Boolean) guards.get(posIdx)).booleanValue()) {
						CompoundFileUtil.skip(size);
					} else {
						CompoundFileUtil.skip(6);
						CodeBuffer cb = ((ChartSeries) settings.series.get(posIdx)).formulas[activeSlot - 1];
						if (cb.length == 0) {
							ByteListUtils.writeByte(cb.bytes, 96);
							ByteListUtils.writePadding(cb.bytes, 14);
							cb.length = 15;
							cb.headerSkip = 8;
							ByteListUtils.writeInt(cb.bytes, 1);
							ByteListUtils.writeInt(cb.bytes, 0);
						}
						int v1 = Evaluator.joinWords(
							Evaluator.readWord(((Byte) cb.bytes.get(19)).byteValue() & 0xFF, ((Byte) cb.bytes.get(20)).byteValue() & 0xFF),
							Evaluator.readWord(((Byte) cb.bytes.get(21)).byteValue() & 0xFF, ((Byte) cb.bytes.get(22)).byteValue() & 0xFF)) + 1;
						ByteListUtils.insertShort(cb.bytes, 19, v1);
						switch (id) {
							case 515: {
								ByteListUtils.writeByte(cb.bytes, 0);
								byte[] b = new byte[8];
								CompoundFileUtil.readBytes(b, 8);
								for (int i = 0; i < 8; i++)
									cb.bytes.add(Byte.valueOf(b[i]));
								cb.headerSkip += 9;
								break;
							}
							case 516: {
								ByteListUtils.writeByte(cb.bytes, 1);
								int nameIdx = CompoundFileUtil.readUnsignedShort();
								String name = readStringAt(nameIdx);
								int nameLen = name.length();
								ByteListUtils.writeChar(cb.bytes, nameLen);
								for (int i = 0; i < nameLen; i++)
									ByteListUtils.writeChar(cb.bytes, name.charAt(i));
								cb.headerSkip += nameLen * 2 + 3;
								break;
							}
							case 517: {
								ByteListUtils.writeByte(cb.bytes, 4);
								byte[] b = new byte[1];
								CompoundFileUtil.readBytes(b, 1);
								ByteListUtils.writeByte(cb.bytes, b[0]);
								ByteListUtils.writeByte(cb.bytes, 0);
								ByteListUtils.writeChar(cb.bytes, 0);
								CompoundFileUtil.skip(1);
								cb.headerSkip += 5;
								break;
							}
							default:
								break;
						}
					}
					posIdx++;
					if (posIdx == settings.series.size()) {
						posIdx = 0;
						counter++;
					}
					break;
				}
				case 2146: {
					byte[] b2186 = new byte[size];
					CompoundFileUtil.readBytes(b2186, size);
					int colCnt = b2186[16] & 0xFF;
					if (colCnt >= 8 && colCnt <= 63) {
						((Cell) cells.get(sheet.activeIndex)).colCount = colCnt;
					}
					break;
				}
				case 4098: {
					CompoundFileUtil.skip(size);
					if (!readGlyphRecords(sheetRef, settings)) {
						return false;
					}
					break;
				}
				case 4192: {
					SeriesRef r = new SeriesRef();
					settings.seriesRefs.add(r);
					CompoundFileUtil.skip(6);
					r.id = CompoundFileUtil.readUnsignedShort();
					int colOffset = CompoundFileUtil.readUnsignedShort();
					r.fontIndex = CompoundFileUtil.adjustSectorOffset(colOffset);
					RowFormat rowFmt = (RowFormat) sheet.formatsCache.get(r.fontIndex);
					rowFmt.used = 1;
					break;
				}
				case 4197: {
					byte[] buf = new byte[2];
					CompoundFileUtil.readBytes(buf, 2);
					activeSlot = 0;
					switch (buf[0]) {
						case 1:
							for (int i = 0; i < settings.series.size(); i++)
								if (CompoundFileUtil.isHidden((ChartSeries) settings.series.get(i))) {
									activeSlot = 2;
									break;
								}
							break;
						case 2:
							for (int i = 0; i < settings.series.size(); i++)
								if (CompoundFileUtil.isReadOnly((ChartSeries) settings.series.get(i))) {
									activeSlot = 1;
									break;
								}
							break;
						default:
							break;
					}
					if (activeSlot != 0) {
						offsets.clear();
						guards.clear();
						for (int i = 0; i < settings.series.size(); i++) {
							offsets.add(Integer.valueOf(activeSlot == 1 ? ((ChartSeries) settings.series.get(i)).sourceRow : ((ChartSeries) settings.series.get(i)).sourceCol));
							guards.add(Boolean.valueOf(activeSlot == 1 ? CompoundFileUtil.isReadOnly((ChartSeries) settings.series.get(i)) : CompoundFileUtil.isHidden((ChartSeries) settings.series.get(i))));
						}
					}
					posIdx = counter = 0;
					break;
				}
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static boolean readSheetFile(RandomAccessFile raf) {
		byte[] buf = new byte[512];
		Global.sExportModel.sheetCount = Global.sExportModel.activeTab = 0;
		Global.sExportModel.formats.clear();
		Global.sExportModel.references.clear();
		Global.sImportModel.flags[0] = false;
		Global.sImportModel.flags[1] = false;
		Global.sImportModel.pending.clear();
		ArrayList codeBuf = new ArrayList();
		int sheetRef = Global.sUndoIndex;
		Sheet sheet = (Sheet) Global.sSheets.get(sheetRef);
		ArrayList cells = sheet.cells;
		int cellIdx = 0;
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) {
				CompoundFileUtil.reloadWorkbook(true, sheet);
				return true;
			}
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 2057: {
					CompoundFileUtil.readBytes(buf, size);
					int cellType = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
					switch (cellType) {
						case 5: {
							if (!readSheetCells(codeBuf)) {
								CompoundFileUtil.refreshView(false, sheet);
								return false;
							}
							CompoundFileUtil.updateSheetIndexes();
							break;
						}
						case 6:
						case 16:
						case 64: {
							cellIdx++;
							if (cellIdx == 1) {
								sheet.activeIndex = 0;
							} else {
								sheet.activeIndex++;
							}
							((Cell) cells.get(sheet.activeIndex)).typeCode = cellType;
							if (!readCellValueRows(codeBuf)) {
								CompoundFileUtil.refreshView(false, sheet);
								return false;
							}
							CompoundFileUtil.refreshAllCells();
							break;
						}
						case 32: {
							cellIdx++;
							if (cellIdx == 1) {
								sheet.activeIndex = 0;
							} else {
								sheet.activeIndex++;
							}
							((Cell) cells.get(sheet.activeIndex)).typeCode = cellType;
							if (!readSheetRecords(sheetRef, ((Cell) cells.get(sheet.activeIndex)).extra)) {
								CompoundFileUtil.reloadWorkbook(false, sheet);
								return false;
							}
							break;
						}
						default:
							break;
					}
					Evaluator.afterSheetLoaded();
					if (cellIdx == Global.sExportModel.sheetCount) {
						CompoundFileUtil.reloadWorkbook(true, sheet);
						return true;
					}
					break;
				}
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static boolean readSheetCells(ArrayList lengths) {
		byte[] buf = new byte[512];
		int sheetRef = Global.sUndoIndex;
		Sheet sheet = (Sheet) Global.sSheets.get(sheetRef);
		ArrayList cells = sheet.cells;
		ArrayList rows = sheet.rowsCache;
		ArrayList merges = sheet.mergesCache;
		ArrayList links = sheet.sheets;
		ArrayList fmts = sheet.formatsCache;
		int colIdx = 0, fmtIdx = 0;
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) return false;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 10:
					return true;
				case 23: {
					readRecord(buf, size);
					int nameLen = buf[0] & 0xFF;
					if ((buf[1] & 0xFF) == 3) nameLen++;
					NameEntry nameEntry = new NameEntry();
					Global.sExportModel.formats.add(nameEntry);
					if (nameLen == 1) {
						switch (buf[1] & 0xFF) {
							case 0: nameEntry.code = 3; break;
							case 4: nameEntry.code = 1; break;
							case 58: nameEntry.code = 2; break;
							default: nameEntry.code = 0; break;
						}
					} else nameEntry.code = 0;
					if (nameEntry.code == 0) {
						byte[] nameBuf = new byte[nameLen];
						for (int i = 0; i < nameBuf.length; i++)
							nameBuf[i] = buf[i + 1];
						nameEntry.text = Evaluator.decodeText(sheetRef, nameBuf);
					}
					break;
				}
				case 24: {
					CodeBuffer cb = new CodeBuffer();
					SheetLink link = new SheetLink();
					links.add(link);
					CompoundFileUtil.readBytes(buf, 14);
					link.options = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					link.options &= -33;
					link.key = (char)(buf[2] & 0xFF);
					cb.length = Evaluator.readWord(buf[4], buf[5]);
					link.sheetIndex = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
					int nameBytesLen = buf[3] & 0xFF;
					StringBuilder sb = new StringBuilder();
					int nameLen = readStringOfLength(sb, nameBytesLen);
					link.name = sb.toString();
					if (nameLen == -1) {
						return false;
					}
					if (((buf[0] & 0xFF) & 32) != 0) {
						char ch = link.name.charAt(0);
						link.name = NameTable.builtinNames[ch] + link.name.substring(1);
					}
					if (cb.length != 0) {
						int exprLen = size - 14;
						int nBytes = exprLen - nameLen;
						cb.headerSkip = nBytes - cb.length;
						byte[] forBytes = new byte[nBytes];
						CompoundFileUtil.readBytes(forBytes, nBytes);
						for (int i = 0; i < nBytes; i++)
							cb.bytes.add(Byte.valueOf(forBytes[i]));
						emitInstructions(link.formula, cb, sheetRef, 'R', false, false);
					}
					break;
				}
				case 34: {
					readRecord(buf, size);
					sheet.locked = buf[0] != 0;
					break;
				}
				case 35: {
					if (!readFileEntry()) {
						return false;
					}
					break;
				}
				case 47: {
					Evaluator.showError(SpreadsheetMessages.passwordProtectedMessages[Global.sTouchState], "SpreadCE", 0);
					return false;
				}
				case 49: {
					fmtIdx++;
					if (fmtIdx == 1 || fmtIdx > 4) {
						if (fmtIdx == 1) {
							sheet.formatsCache.clear();
						}
						RowFormat fmt = new RowFormat();
						fmts.add(fmt);
						CompoundFileUtil.readBytes(buf, 15);
						fmt.height = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
						fmt.attributes = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
						fmt.colorIndex = Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF);
						fmt.weight = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
						fmt.escapement = buf[8] & 0x3;
						fmt.underline = buf[10] & 0xFF;
						fmt.family = buf[11] & 0xFF;
						fmt.charset = buf[12] & 0xFF;
						StringBuilder colName = new StringBuilder();
						int totalLen = buf[14] & 0xFF;
						if (readStringOfLength(colName, totalLen) == -1) {
							return false;
						}
						fmt.name = colName.toString();
						fmt.used = 0;
						fmt.cachedFont = null;
						fmt.cachedMetrics = null;
						sheet.style = null;
					} else {
						readRecord(buf, size);
					}
					if (fmts.size() == 1) {
						SheetLayout.applyDefaultFont();
					}
					break;
				}
				case 61: {
					CompoundFileUtil.readBytes(buf, 18);
					Global.sExportModel.activeTab = Evaluator.readWord(buf[10] & 0xFF, buf[11] & 0xFF);
					sheet.calculating = (buf[8] & 0xFF & 32) != 0;
					sheet.saved = (buf[8] & 0xFF & 16) != 0;
					sheet.modified = (buf[8] & 0xFF & 8) != 0;
					break;
				}
				case 66: {
					sheet.codePage = CompoundFileUtil.readUnsignedShort();
					break;
				}
				case 92: {
					sheet.options.length = CompoundFileUtil.readUnsignedByte();
					sheet.options.offset = 0;
					readRecord(sheet.options.data, size - 1);
					break;
				}
				case 133: {
					Global.sExportModel.sheetCount++;
					CompoundFileUtil.readBytes(buf, 7);
					int flagVal = (buf[4] & 0xFF) & 3;
					int styleCode;
					if ((buf[5] & 0xFF) == 0) {
						styleCode = 16;
					} else if ((buf[5] & 0xFF) == 1) {
						styleCode = 64;
					} else if ((buf[5] & 0xFF) == 2) {
						styleCode = 32;
					} else {
						styleCode = 6;
					}
					if (Global.sExportModel.sheetCount > 1) {
						cells.add(new Cell());
						sheet.activeIndex = cells.size() - 1;
					}
					Evaluator.setStyleFlags(styleCode, flagVal);
					int nameStrIdx = buf[6] & 0xFF;
					((Cell) cells.get(sheet.activeIndex)).name = readStringAt(nameStrIdx);
					break;
				}
				case 140: {
					CompoundFileUtil.readBytes(buf, 4);
					sheet.fileInfo.uiCountry = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					sheet.fileInfo.systemCountry = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
					break;
				}
				case 146: {
					int count2 = CompoundFileUtil.readUnsignedShort();
					for (int i = 0; i < count2; i++) {
						CompoundFileUtil.readBytes(buf, 4);
						if (i + 8 < sheet.columnWidths.length) {
							sheet.columnWidths[i + 8] = ColorIndex.pack(buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF);
						}
					}
					break;
				}
				case 224: {
					CompoundFileUtil.readBytes(buf, 16);
					if (((buf[4] & 0xFF) & 4) != 0) {
						lengths.add(Integer.valueOf(-1));
					} else {
						colIdx++;
						lengths.add(Integer.valueOf(colIdx - 1));
						if (colIdx == 1) {
							rows.clear();
						}
						ColumnFormat colFmt = new ColumnFormat();
						rows.add(colFmt);
						colFmt.fontIndex = CompoundFileUtil.adjustSectorOffset(Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF));
						colFmt.formatIndex = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
						int fgCount = Evaluator.countOf(sheetRef, colFmt.formatIndex);
						if (fgCount == merges.size()) {
							colFmt.formatIndex = 0;
						}
						colFmt.setBitOneTo((buf[4] & 0xFF & 1) != 0);
						colFmt.setBitTwoTo((buf[4] & 0xFF & 2) != 0);
						colFmt.setBitEightTo((buf[4] & 0xFF & 8) != 0);
						colFmt.horizontalAlign = (buf[6] & 0xFF) & 7;
						colFmt.setBit10To((buf[6] & 0xFF & 8) != 0);
						colFmt.verticalAlign = ((buf[6] & 0xFF) >> 4) & 7;
						int[] vt = new int[]{0, 255, 90, 180};
						colFmt.rotation = vt[(buf[7] & 0xFF) & 3];
						colFmt.fill.pattern = (buf[10] & 0xFF) & 63;
						colFmt.fill.foreColor = (buf[8] & 0xFF) & 127;
						colFmt.fill.backColor = (Evaluator.readWord(buf[8] & 0xFF, buf[9] & 0xFF) >> 7) & 127;
						colFmt.topBorder.style = (buf[12] & 0xFF) & 7;
						colFmt.leftBorder.style = ((buf[12] & 0xFF) >> 3) & 7;
						colFmt.bottomBorder.style = (Evaluator.readWord(buf[10] & 0xFF, buf[11] & 0xFF) >> 6) & 7;
						colFmt.rightBorder.style = (Evaluator.readWord(buf[12] & 0xFF, buf[13] & 0xFF) >> 6) & 7;
						colFmt.topBorder.color = ((buf[13] & 0xFF) >> 1) & 127;
						colFmt.leftBorder.color = (buf[14] & 0xFF) & 127;
						colFmt.bottomBorder.color = ((buf[11] & 0xFF) >> 1) & 127;
						colFmt.rightBorder.color = (Evaluator.readWord(buf[14] & 0xFF, buf[15] & 0xFF) >> 7) & 127;
						if (colFmt.fill.pattern == 1) {
							int tmp = colFmt.fill.foreColor;
							colFmt.fill.foreColor = colFmt.fill.backColor;
							colFmt.fill.backColor = tmp;
						}
					}
					break;
				}
				case 1054: {
					int fmtCode = CompoundFileUtil.readUnsignedShort();
					int fmtLen = CompoundFileUtil.readUnsignedByte();
					StringBuilder fmtName = new StringBuilder();
					if (readStringOfLength(fmtName, fmtLen) == -1) {
						return false;
					}
					String name = fmtName.toString();
					if (name.equalsIgnoreCase("General")) {
						name = "General";
					}
					Evaluator.defineFormat(fmtCode, name);
					break;
				}
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static boolean readCellValueRows(ArrayList xfMap) {
		byte[] buf = new byte[8228];
		ArrayList sharedFormulas = new ArrayList();
		int sheetRef = Global.sUndoIndex;
		Sheet sheet = (Sheet) Global.sSheets.get(sheetRef);
		ArrayList cells = sheet.cells;
		int cellIdx = sheet.activeIndex;
		SheetContent content = ((Cell) cells.get(cellIdx)).formula;
		ArrayList cellList = content.cellList;
		ArrayList arrayFormulas = content.arrayFormulas;
		int done = 0;
		do {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 6: {
					CompoundFileUtil.readBytes(buf, 22);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int xf = (Integer) xfMap.get(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF));
					ValueHolder value = new ValueHolder();
					byte[] result = new byte[8];
					for (int j = 0; j < 8; j++)
						result[j] = buf[j + 6];
					int alwaysCalc = (buf[14] & 0xFF & 1) != 0 ? 1 : 0;
					int calcOnLoad = (buf[14] & 0xFF & 2) != 0 ? 1 : 0;
					CodeBuffer cb = new CodeBuffer();
					cb.length = Evaluator.readWord(buf[20] & 0xFF, buf[21] & 0xFF);
					cb.headerSkip = size - 22 - cb.length;
					// 1: part of an array formula, 2: part of a shared formula
					int formulaKind;
					if (cb.length == 5) {
						int token = CompoundFileUtil.readUnsignedByte();
						CompoundFileUtil.skip(-1);
						if (token == 1) {
							if ((buf[14] & 0xFF & 8) == 0) {
								formulaKind = 1;
							} else {
								formulaKind = 2;
							}
						} else {
							formulaKind = 0;
						}
					} else {
						formulaKind = 0;
					}
					readRecord(buf, size - 22);
					if (formulaKind == 1) {
						int anchorRow = Evaluator.readWord(buf[1] & 0xFF, buf[2] & 0xFF);
						int anchorCol = buf[3] & 0xFF;
						int k;
						for (k = 0; k < arrayFormulas.size() && (((ArrayFormula) arrayFormulas.get(k)).range.firstRow != anchorRow || ((ArrayFormula) arrayFormulas.get(k)).range.firstCol != anchorCol); k++) {}
						if (k == arrayFormulas.size()) {
							ArrayFormula af = new ArrayFormula();
							arrayFormulas.add(af);
							af.range.firstRow = anchorRow;
							af.range.firstCol = anchorCol;
							CompoundFileUtil.readBytes(buf, 18);
							af.range.lastRow = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
							af.range.lastCol = buf[9] & 0xFF;
							int recLen = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
							int exprLen = Evaluator.readWord(buf[16] & 0xFF, buf[17] & 0xFF);
							int extraLen = recLen - 14 - exprLen;
							int total = exprLen + extraLen;
							af.formula.length = exprLen;
							af.formula.headerSkip = extraLen;
							byte[] data = new byte[total];
							CompoundFileUtil.readBytes(data, total);
							for (int j = 0; j < total; j++)
								af.formula.bytes.add(Byte.valueOf(data[j]));
						}
						cb.length = ((ArrayFormula) arrayFormulas.get(k)).formula.length;
						cb.headerSkip = ((ArrayFormula) arrayFormulas.get(k)).formula.headerSkip;
						for (int j = 0; j < cb.length + cb.headerSkip; j++)
							buf[j] = (Byte) ((ArrayFormula) arrayFormulas.get(k)).formula.bytes.get(j);
					} else if (formulaKind == 2) {
						int anchorRow = Evaluator.readWord(buf[1] & 0xFF, buf[2] & 0xFF);
						int anchorCol = buf[3] & 0xFF;
						int k;
						for (k = 0; k < sharedFormulas.size() && (((SharedFormula) sharedFormulas.get(k)).anchor.row != anchorRow || ((SharedFormula) sharedFormulas.get(k)).anchor.col != anchorCol); k++) {}
						if (k == sharedFormulas.size()) {
							SharedFormula sf = new SharedFormula();
							sharedFormulas.add(sf);
							sf.anchor.row = anchorRow;
							sf.anchor.col = anchorCol;
							sf.exprLength = 0;
							sf.totalLength = 0;
							sf.data = null;
							CompoundFileUtil.readBytes(buf, 14);
							int recLen = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
							int exprLen = Evaluator.readWord(buf[12] & 0xFF, buf[13] & 0xFF);
							int total = recLen - 10 - exprLen + exprLen;
							sf.data = new byte[total];
							sf.exprLength = exprLen;
							sf.totalLength = total;
							CompoundFileUtil.readBytes(((SharedFormula) sharedFormulas.get(sharedFormulas.size() - 1)).data, total);
						}
						cb.length = ((SharedFormula) sharedFormulas.get(k)).exprLength;
						cb.headerSkip = ((SharedFormula) sharedFormulas.get(k)).totalLength - cb.length;
						for (int j = 0; j < ((SharedFormula) sharedFormulas.get(k)).totalLength; j++)
							buf[j] = ((SharedFormula) sharedFormulas.get(k)).data[j];
					}
					int totalLen = cb.length + cb.headerSkip;
					for (int j = 0; j < totalLen; j++)
						cb.bytes.add(Byte.valueOf(buf[j]));
					CodeBuffer compiled = new CodeBuffer();
					emitInstructions(compiled, cb, sheetRef, 'V', formulaKind == 2, formulaKind == 1);
					CompoundFileUtil.relocateFormula(compiled.bytes, compiled.length, row, col);
					if ((result[6] & 0xFF) == 255 && (result[7] & 0xFF) == 255) {
						switch (result[0] & 0xFF) {
							case 0:
							case 3:
								value.type = 2;
								value.text = "";
								break;
							case 1:
								value.type = 4;
								value.flag = result[2] != 0;
								break;
							case 2:
								value.type = 16;
								value.error = Evaluator.errorValue(result[2] & 0xFF);
								break;
							default:
								break;
						}
					} else {
						value.type = 1;
						value.number = Evaluator.toDouble(result, 0);
					}
					Evaluator.putCell(cellList, row, col, xf, value, compiled);
					if (alwaysCalc != 0) {
						((CellEntry) cellList.get(cellList.size() - 1)).calcInfo.alwaysCalc = 1;
					}
					((CellEntry) cellList.get(cellList.size() - 1)).recalcMode = calcOnLoad == 0 && !Evaluator.isSimpleFormula(compiled) ? 2 : 0;
					break;
				}
				case 10:
					done = 1;
					break;
				case 18: {
					CompoundFileUtil.readBytes(buf, 2);
					content.setProtected((buf[0] & 0xFF) == 1);
					break;
				}
				case 19:
					content.passwordHash = CompoundFileUtil.readUnsignedShort();
					break;
				case 20:
					if (size > 0) {
						StringBuilder sb = new StringBuilder();
						if (readString(sb) == -1) {
							return false;
						}
						content.pageSetup.header = sb.toString();
					}
					break;
				case 21:
					if (size > 0) {
						StringBuilder sb = new StringBuilder();
						if (readString(sb) == -1) {
							return false;
						}
						content.pageSetup.footer = sb.toString();
					}
					break;
				case 23: {
					readRecord(buf, size);
					int nameLen = buf[0] & 0xFF;
					if ((buf[1] & 0xFF) == 3) nameLen++;
					NameEntry nameEntry = new NameEntry();
					Global.sExportModel.formats.add(nameEntry);
					if (nameLen == 1) {
						switch (buf[1] & 0xFF) {
							case 0: nameEntry.code = 3; break;
							case 4: nameEntry.code = 1; break;
							case 58: nameEntry.code = 2; break;
							default: nameEntry.code = 0; break;
						}
					} else nameEntry.code = 0;
					if (nameEntry.code == 0) {
						byte[] nameBuf = new byte[nameLen];
						for (int j = 0; j < nameBuf.length; j++)
							nameBuf[j] = buf[j + 1];
						nameEntry.text = Evaluator.decodeText(sheetRef, nameBuf);
					}
					break;
				}
				case 28: {
					CompoundFileUtil.readBytes(buf, 6);
					CellFormat2 note = new CellFormat2();
					note.properties.flags = 2560;
					note.cell.row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					note.cell.column = buf[2] & 0xFF;
					note.bandColor = readStringAt(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF));
					Evaluator.addNote(Global.sUndoIndex, cellIdx, note);
					break;
				}
				case 29: {
					readRecord(buf, size);
					content.selection.row = Evaluator.readWord(buf[1] & 0xFF, buf[2] & 0xFF);
					content.selection.column = buf[3] & 0xFF;
					int n = Evaluator.readWord(buf[5] & 0xFF, buf[6] & 0xFF);
					content.selectionRange.firstRow = Evaluator.readWord(buf[n * 6 + 9 + 0] & 0xFF, buf[n * 6 + 9 + 1] & 0xFF);
					content.selectionRange.lastRow = Evaluator.readWord(buf[n * 6 + 9 + 2] & 0xFF, buf[n * 6 + 9 + 3] & 0xFF);
					content.selectionRange.firstCol = buf[n * 6 + 9 + 4] & 0xFF;
					content.selectionRange.lastCol = buf[n * 6 + 9 + 5] & 0xFF;
					break;
				}
				case 35:
					if (!readFileEntry()) {
						return false;
					}
					break;
				case 38: {
					CompoundFileUtil.readBytes(buf, 8);
					content.pageSetup.margins.left = Evaluator.toDouble(buf, 0);
					break;
				}
				case 39: {
					CompoundFileUtil.readBytes(buf, 8);
					content.pageSetup.margins.right = Evaluator.toDouble(buf, 0);
					break;
				}
				case 40: {
					CompoundFileUtil.readBytes(buf, 8);
					content.pageSetup.margins.top = Evaluator.toDouble(buf, 0);
					break;
				}
				case 41: {
					CompoundFileUtil.readBytes(buf, 8);
					content.pageSetup.margins.bottom = Evaluator.toDouble(buf, 0);
					break;
				}
				case 42: {
					CompoundFileUtil.readBytes(buf, 2);
					content.pageSetup.centerHorizontally = (buf[0] & 0xFF) != 0;
					break;
				}
				case 43: {
					CompoundFileUtil.readBytes(buf, 2);
					content.pageSetup.centerVertically = (buf[0] & 0xFF) != 0;
					break;
				}
				case 65: {
					readRecord(buf, size);
					if (content.hasFrozenPanes()) {
						int splitX = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
						int splitY = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
						int topRow = Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF);
						int leftCol = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
						if (splitX == 0) {
							content.panes.split.column = 0;
							Evaluator.setLeftColumn(content.panes.origin.column);
							content.panes.origin.column = 0;
						} else {
							content.panes.split.column = splitX + content.panes.origin.column;
							Evaluator.setLeftColumn(leftCol);
						}
						if (splitY == 0) {
							content.panes.split.row = 0;
							Evaluator.setTopRow(content.panes.origin.row);
							content.panes.origin.row = 0;
							break;
						}
						content.panes.split.row = splitY + content.panes.origin.row;
						Evaluator.setTopRow(topRow);
					}
					break;
				}
				case 77: {
					if (content.pageSetup.printer != null) {
						CompoundFileUtil.skip(size);
						break;
					}
					readRecord(buf, size);
					if (Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF) == 0) {
						int structSize = Evaluator.readWord(buf[38] & 0xFF, buf[39] & 0xFF);
						int extraSize = Evaluator.readWord(buf[40] & 0xFF, buf[41] & 0xFF);
						content.pageSetup.printer = new DeviceMode();
						byte[] deviceName = new byte[32];
						for (int j = 0; j < deviceName.length; j++)
							deviceName[j] = buf[j + 2];
						content.pageSetup.printer.deviceName = Evaluator.decodeText(sheetRef, deviceName);
						content.pageSetup.printer.specVersion = Evaluator.readWord(buf[34] & 0xFF, buf[35] & 0xFF);
						content.pageSetup.printer.driverVersion = Evaluator.readWord(buf[36] & 0xFF, buf[37] & 0xFF);
						content.pageSetup.printer.size = Evaluator.readWord(buf[38] & 0xFF, buf[39] & 0xFF);
						content.pageSetup.printer.driverExtraSize = Evaluator.readWord(buf[40] & 0xFF, buf[41] & 0xFF);
						content.pageSetup.printer.fields = Evaluator.joinWords(Evaluator.readWord(buf[42] & 0xFF, buf[43] & 0xFF), Evaluator.readWord(buf[44] & 0xFF, buf[45] & 0xFF));
						content.pageSetup.printer.orientation = Evaluator.readWord(buf[46] & 0xFF, buf[47] & 0xFF);
						content.pageSetup.printer.paperSize = Evaluator.readWord(buf[48] & 0xFF, buf[49] & 0xFF);
						content.pageSetup.printer.paperLength = Evaluator.readWord(buf[50] & 0xFF, buf[51] & 0xFF);
						content.pageSetup.printer.paperWidth = Evaluator.readWord(buf[52] & 0xFF, buf[53] & 0xFF);
						content.pageSetup.printer.scale = Evaluator.readWord(buf[54] & 0xFF, buf[55] & 0xFF);
						content.pageSetup.printer.copies = Evaluator.readWord(buf[56] & 0xFF, buf[57] & 0xFF);
						content.pageSetup.printer.defaultSource = Evaluator.readWord(buf[58] & 0xFF, buf[59] & 0xFF);
						content.pageSetup.printer.printQuality = Evaluator.readWord(buf[60] & 0xFF, buf[61] & 0xFF);
						content.pageSetup.printer.color = Evaluator.readWord(buf[62] & 0xFF, buf[63] & 0xFF);
						content.pageSetup.printer.duplex = Evaluator.readWord(buf[64] & 0xFF, buf[65] & 0xFF);
						content.pageSetup.printer.yResolution = Evaluator.readWord(buf[66] & 0xFF, buf[67] & 0xFF);
						content.pageSetup.printer.ttOption = Evaluator.readWord(buf[68] & 0xFF, buf[69] & 0xFF);
						content.pageSetup.printer.collate = Evaluator.readWord(buf[70] & 0xFF, buf[71] & 0xFF);
						if (structSize > 70) {
							byte[] formName = new byte[32];
							for (int j = 0; j < formName.length; j++)
								formName[j] = buf[j + 72];
							content.pageSetup.printer.formName = Evaluator.decodeText(sheetRef, formName);
						}
						if (structSize > 102) {
							content.pageSetup.printer.logPixels = Evaluator.readWord(buf[104] & 0xFF, buf[105] & 0xFF);
							content.pageSetup.printer.bitsPerPel = Evaluator.readWord(buf[106] & 0xFF, buf[107] & 0xFF);
							content.pageSetup.printer.pelsWidth = Evaluator.joinWords(Evaluator.readWord(buf[108] & 0xFF, buf[109] & 0xFF),
								Evaluator.readWord(buf[110] & 0xFF, buf[111] & 0xFF));
							content.pageSetup.printer.pelsHeight = Evaluator.joinWords(Evaluator.readWord(buf[112] & 0xFF, buf[113] & 0xFF),
								Evaluator.readWord(buf[114] & 0xFF, buf[115] & 0xFF));
							content.pageSetup.printer.displayFlags = Evaluator.joinWords(Evaluator.readWord(buf[116] & 0xFF, buf[117] & 0xFF),
								Evaluator.readWord(buf[118] & 0xFF, buf[119] & 0xFF));
							content.pageSetup.printer.displayFrequency = Evaluator.joinWords(Evaluator.readWord(buf[120] & 0xFF, buf[121] & 0xFF),
								Evaluator.readWord(buf[122] & 0xFF, buf[123] & 0xFF));
						}
						content.pageSetup.printer.size += 64;
						content.pageSetup.printer.driverExtra = new byte[content.pageSetup.printer.driverExtraSize];
						structSize += 2;
						// The driver data may continue in follow-up records
						int written = 0;
						int chunk;
						int nextLen;
						for (chunk = size - structSize; extraSize > chunk; chunk = nextLen) {
							for (int j = 0; j < chunk; j++)
								content.pageSetup.printer.driverExtra[written + j] = buf[structSize + j];
							extraSize -= chunk;
							CompoundFileUtil.readBytes(buf, 4);
							nextLen = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
							readRecord(buf, nextLen);
							written += chunk;
							structSize = 0;
						}
						for (int j = 0; j < chunk; j++)
							content.pageSetup.printer.driverExtra[written + j] = buf[structSize + j];
					}
					break;
				}
				case 85: {
					CompoundFileUtil.readBytes(buf, 2);
					content.clearColumnWidths();
					content.defaultColumnWidth = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF) * 256;
					break;
				}
				case 93: {
					readRecord(buf, size);
					CellFormat2 obj = new CellFormat2();
					int nameLen = Evaluator.readWord(buf[30] & 0xFF, buf[31] & 0xFF);
					obj.properties.flags = 2560;
					if ((buf[8] & 0xFF & 6) == 0) {
						obj.placement = 3;
					} else if ((buf[8] & 0xFF & 6) == 2) {
						if ((buf[4] & 0xFF) == 20) {
							obj.placement = 1;
						} else {
							obj.placement = 0;
						}
					} else {
						obj.placement = 2;
					}
					obj.anchor.corners[0].column.index = Evaluator.readWord(buf[10] & 0xFF, buf[11] & 0xFF);
					obj.anchor.corners[0].column.offset = Evaluator.readWord(buf[12] & 0xFF, buf[13] & 0xFF);
					obj.anchor.corners[0].row.index = Evaluator.readWord(buf[14] & 0xFF, buf[15] & 0xFF);
					obj.anchor.corners[0].row.offset = Evaluator.readWord(buf[16] & 0xFF, buf[17] & 0xFF);
					obj.anchor.corners[1].column.index = Evaluator.readWord(buf[18] & 0xFF, buf[19] & 0xFF);
					obj.anchor.corners[1].column.offset = Evaluator.readWord(buf[20] & 0xFF, buf[21] & 0xFF);
					obj.anchor.corners[1].row.index = Evaluator.readWord(buf[22] & 0xFF, buf[23] & 0xFF);
					obj.anchor.corners[1].row.offset = Evaluator.readWord(buf[24] & 0xFF, buf[25] & 0xFF);
					obj.objectType = buf[4] & 0xFF;
					obj.objectId = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
					if (obj.objectId > content.maxObjectId) {
						content.maxObjectId = obj.objectId;
					}
					obj.setVisible((buf[9] & 0xFF & 1) == 0);
					switch (obj.objectType) {
						case 1: {
							readSubrecord(sheetRef, obj, buf, 42);
							obj.setProperty(448, Integer.valueOf(134217728 + buf[34]));
							obj.setProperty(511, Integer.valueOf((buf[35] & 0xFF) != 255 ? 524296 : 524288));
							switch (buf[38] & 0xF) {
								case 3:
									obj.setProperty(464, Integer.valueOf(5));
								case 1:
									obj.setProperty(465, Integer.valueOf(5));
									break;
								case 4:
									obj.setProperty(464, Integer.valueOf(1));
								case 2:
									obj.setProperty(465, Integer.valueOf(1));
									break;
								default:
									break;
							}
							int[] arrowFlags = new int[4];
							arrowFlags[1] = 64;
							arrowFlags[2] = 192;
							arrowFlags[3] = 128;
							ShapeProperties props = obj.properties;
							int flags = props.flags;
							props.flags = arrowFlags[buf[40] & 0xFF] | flags;
							break;
						}
						case 2:
							if ((buf[42] & 0xFF & 1) != 0) {
								obj.objectType = 30;
								obj.subType = 2;
							}
						case 3:
						case 4: {
							obj.setProperty(385, Integer.valueOf(134217728 + buf[35]));
							obj.setProperty(447, Integer.valueOf((buf[36] & 0xFF) != 0 ? 1114128 : 1114112));
							obj.setProperty(448, Integer.valueOf(134217728 + (buf[38] & 0xFF)));
							obj.setProperty(511, Integer.valueOf((buf[39] & 0xFF) != 255 ? 524296 : 524288));
							readSubrecord(sheetRef, obj, buf, 44);
							break;
						}
						case 5: {
							obj.chart.reset();
							readSheetRecords(sheetRef, obj.chart);
							break;
						}
						case 6:
							obj.setProperty(385, Integer.valueOf(134217728 + (buf[35] & 0xFF)));
							obj.setProperty(447, Integer.valueOf((buf[36] & 0xFF) != 0 ? 1114128 : 1114112));
							obj.setProperty(448, Integer.valueOf(134217728 + (buf[38] & 0xFF)));
							obj.setProperty(511, Integer.valueOf((buf[39] & 0xFF) != 255 ? 524296 : 524288));
						case 7:
							obj.alignment = buf[54] & 0xFF & 0x7E;
						case 14: {
							int fmtLen;
							if (obj.objectType == 14) {
								fmtLen = 16;
							} else {
								fmtLen = Evaluator.readWord(buf[48] & 0xFF, buf[49] & 0xFF);
							}
							obj.fontIndex = CompoundFileUtil.adjustSectorOffset(fmtLen == 0 ? Evaluator.readWord(buf[50] & 0xFF, buf[51] & 0xFF)
								: Evaluator.readWord(buf[size - fmtLen + 2] & 0xFF, buf[size - fmtLen + 3] & 0xFF));
							int pos = 70;
							if (nameLen != 0) {
								pos = 70 + (nameLen + 1 + 1 - (nameLen & 1));
							}
							int next = readSubrecord(sheetRef, obj, buf, pos);
							int textLen = Evaluator.readWord(buf[44] & 0xFF, buf[45] & 0xFF);
							if (textLen != 0) {
								readCellValue(obj, buf, Math.min(textLen, size - fmtLen - next), next);
							}
							break;
						}
						case 8: {
							readSubrecord(sheetRef, obj, buf, 60);
							break;
						}
						case 9: {
							obj.setProperty(385, Integer.valueOf(134217728 + buf[35]));
							obj.setProperty(447, Integer.valueOf((buf[36] & 0xFF) != 0 ? 1114128 : 1114112));
							obj.setProperty(448, Integer.valueOf(134217728 + (buf[38] & 0xFF)));
							obj.setProperty(511, Integer.valueOf((buf[39] & 0xFF) != 255 ? 524296 : 524288));
							obj.setProperty(324, Integer.valueOf((buf[45] & 0xFF & 1) != 0 ? 1 : 0));
							readSubrecord(sheetRef, obj, buf, 66);
							break;
						}
						case 11:
						case 12: {
							obj.setProperty(385, Integer.valueOf(134217728 + (buf[35] & 0xFF)));
							obj.setProperty(447, Integer.valueOf((buf[36] & 0xFF) != 0 ? 1114128 : 1114112));
							obj.setProperty(448, Integer.valueOf(134217728 + (buf[38] & 0xFF)));
							obj.setProperty(511, Integer.valueOf((buf[39] & 0xFF) != 255 ? 524296 : 524288));
							int pos;
							if (obj.objectType == 11) {
								pos = 76;
							} else {
								pos = 88;
							}
							if (nameLen != 0) {
								pos += nameLen + 1 + 1 - (nameLen & 1);
							}
							int next = readNestedRecord(sheetRef, obj.pattern[0], buf, pos);
							int next2 = readNestedRecord(sheetRef, obj.pattern[1], buf, next);
							int next3 = readCellValue(obj, buf, Evaluator.readWord(buf[next2] & 0xFF, buf[next2 + 1] & 0xFF), next2 + 2);
							obj.value = buf[next3] & 0xFF;
							obj.flat = (buf[next3 + 6] & 0xFF & 1) != 0;
							obj.fontIndex = Evaluator.defaultFontIndex();
							break;
						}
						case 16:
						case 17: {
							obj.value = Evaluator.readWord(buf[48] & 0xFF, buf[49] & 0xFF);
							obj.minimum = Evaluator.readWord(buf[50] & 0xFF, buf[51] & 0xFF);
							obj.maximum = Evaluator.readWord(buf[52] & 0xFF, buf[53] & 0xFF);
							obj.increment = Evaluator.readWord(buf[54] & 0xFF, buf[55] & 0xFF);
							obj.pageSize = Evaluator.readWord(buf[56] & 0xFF, buf[57] & 0xFF);
							obj.orientation = buf[58] & 0xFF & 1;
							obj.flat = (buf[62] & 0xFF & 8) != 0;
							int next = readNestedRecord(sheetRef, obj.pattern[0], buf, 64);
							readNestedRecord(sheetRef, obj.pattern[1], buf, next);
							break;
						}
						case 18:
						case 20: {
							obj.value = Evaluator.readWord(buf[48] & 0xFF, buf[49] & 0xFF);
							obj.minimum = Evaluator.readWord(buf[50] & 0xFF, buf[51] & 0xFF);
							obj.maximum = Evaluator.readWord(buf[52] & 0xFF, buf[53] & 0xFF);
							obj.increment = Evaluator.readWord(buf[54] & 0xFF, buf[55] & 0xFF);
							obj.pageSize = Evaluator.readWord(buf[56] & 0xFF, buf[57] & 0xFF);
							obj.orientation = Evaluator.readWord(buf[58] & 0xFF, buf[59] & 0xFF);
							obj.fontIndex = CompoundFileUtil.adjustSectorOffset(Evaluator.readWord(buf[82] & 0xFF, buf[83] & 0xFF));
							if (obj.fontIndex >= sheet.formatsCache.size()) {
								obj.fontIndex = Evaluator.defaultFontIndex();
							}
							int pos = obj.objectType == 18 ? 88 : 110;
							int next = readNestedRecord(sheetRef, obj.pattern[0], buf, pos);
							int next2 = readNestedRecord(sheetRef, obj.pattern[1], buf, next);
							int next3 = readNestedRecord(sheetRef, obj.pattern[2], buf, next2);
							if (obj.objectType == 18) {
								obj.selectionType = Evaluator.readWord(buf[next3] & 0xFF, buf[next3 + 1] & 0xFF);
							}
							obj.lineCount = Evaluator.readWord(buf[next3 + 2] & 0xFF, buf[next3 + 3] & 0xFF);
							obj.flat = (buf[next3 + 4] & 0xFF & 8) != 0;
							if (obj.objectType == 20) {
								int high = buf[next3 + 10] & 0xFF;
								next3 += 11;
								obj.dropLines = Evaluator.readWord(high, buf[next3] & 0xFF);
							}
							break;
						}
						case 19: {
							int next = readNestedRecord(sheetRef, obj.pattern[0], buf, 82);
							obj.flat = (buf[readCellValue(obj, buf, Evaluator.readWord(buf[next] & 0xFF, buf[next + 1] & 0xFF), next + 2) + 4] & 0xFF
								& 1) != 0;
							obj.fontIndex = Evaluator.defaultFontIndex();
							break;
						}
						default:
							break;
					}
					int bit128 = (buf[9] & 0xFF & 0x20) != 0 ? 128 : 0;
					int bits = ((buf[9] & 0xFF & 4) != 0 ? 16 : 0) + bit128;
					obj.displayFlags = ((buf[8] & 0xFF & 0x10) != 0 ? 1 : 0) + bits;
					Evaluator.addDrawing(Global.sUndoIndex, cellIdx, obj, false);
					break;
				}
				case 125: {
					readRecord(buf, size);
					int lastCol = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
					if (lastCol == 256) {
						lastCol = 255;
					}
					ColumnInfo info = new ColumnInfo();
					int width = Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF);
					if (width == 0) {
						info.useDefaultWidth();
					} else {
						info.useCustomWidth();
						info.width = width;
					}
					info.xfIndex = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
					if (info.xfIndex >= sheet.rowsCache.size()) {
						info.xfIndex = 0;
					}
					info.setHidden((buf[8] & 0xFF & 1) != 0);
					Evaluator.setColumnInfo(content.columnInfos, buf[0] & 0xFF, lastCol, info);
					break;
				}
				case 127: {
					CompoundFileUtil.readBytes(buf, 8);
					CellFormat2 obj = (CellFormat2) content.drawings.get(content.drawings.size() - 1);
					obj.imageData.format = buf[0] & 0xFF;
					switch (buf[0] & 0xFF) {
						case 2:
							switch (buf[2] & 0xFF) {
								case 1:
									obj.imageData.format = 1;
									break;
								default:
									break;
							}
							break;
						case 9:
							obj.imageData.format = 7;
							break;
						default:
							break;
					}
					obj.imageData.length = Evaluator.joinWords(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF), Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF));
					// The image data may continue in follow-up records
					ByteArrayOutputStream image = new ByteArrayOutputStream();
					int chunk = size - 8;
					int more;
					do {
						more = 0;
						int count = Math.min(chunk, obj.imageData.length - image.size());
						if (count > 0) {
							byte[] part = new byte[count];
							CompoundFileUtil.readBytes(part, count);
							image.write(part, 0, count);
						}
						if (image.size() < obj.imageData.length) {
							CompoundFileUtil.readBytes(buf, 4);
							chunk = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
							more = chunk > 0 ? 1 : 0;
						}
					} while (more != 0);
					obj.imageData.bytes = image.toByteArray();
					obj.imageData.length = obj.imageData.bytes.length;
					break;
				}
				case 128: {
					CompoundFileUtil.readBytes(buf, 8);
					content.pageSetup.outline.rowGutter = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					content.pageSetup.outline.columnGutter = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
					content.pageSetup.outline.rowLevels = Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF);
					content.pageSetup.outline.columnLevels = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
					break;
				}
				case 129: {
					CompoundFileUtil.readBytes(buf, 2);
					content.pageSetup.fitToPage = (buf[1] & 0xFF & 1) != 0;
					break;
				}
				case 130: {
					CompoundFileUtil.readBytes(buf, 2);
					content.pageSetup.gridSet = (buf[0] & 0xFF) != 0;
					break;
				}
				case 131: {
					CompoundFileUtil.readBytes(buf, 2);
					content.pageSetup.printHeaders = (buf[0] & 0xFF) != 0;
					break;
				}
				case 132: {
					CompoundFileUtil.readBytes(buf, 2);
					content.pageSetup.printGridlines = (buf[0] & 0xFF) != 0;
					break;
				}
				case 153: {
					CompoundFileUtil.readBytes(buf, 2);
					content.clearColumnWidths();
					content.defaultColumnWidth = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					break;
				}
				case 155:
					content.filter.mode = 2;
					break;
				case 157: {
					CompoundFileUtil.readBytes(buf, 2);
					content.filter.mode = 1;
					int count = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					for (int j = 0; j < count; j++) {
						Evaluator.addFilterColumn();
					}
					break;
				}
				case 158: {
					CompoundFileUtil.readBytes(buf, 24);
					int filterIdx = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int flags = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
					Session session = (Session) content.filter.columns.get(filterIdx);
					session.orJoin = (flags & 1) != 0;
					session.topN = (flags & 0x10) != 0;
					session.topNOptions.top = (flags & 0x20) != 0;
					session.topNOptions.percent = (flags & 0x40) != 0;
					session.topNOptions.count = flags >> 7;
					readCellLabel(buf, 4, filterIdx, 0);
					readCellLabel(buf, 14, filterIdx, 1);
					break;
				}
				case 160: {
					CompoundFileUtil.readBytes(buf, 4);
					Evaluator.setZoom(Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF), Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF));
					break;
				}
				case 161: {
					content.pageSetup.setup.present = true;
					readRecord(buf, size);
					for (int j = 0; j < 34; j++)
						content.pageSetup.setup.data[j] = buf[j];
					break;
				}
				case 169: {
					short[] points = new short[size / 2 + 3];
					points[0] = (short) (size / 4);
					points[1] = points[0];
					points[2] = 4;
					byte[] data = new byte[size];
					CompoundFileUtil.readBytes(data, size);
					for (int j = 0; j < size / 2; j++)
						points[j + 3] = (short) Evaluator.readWord(data[j * 2] & 0xFF, data[j * 2 + 1] & 0xFF);
					int last = content.drawings.size() - 1;
					CellFormat2 obj = (CellFormat2) content.drawings.get(last);
					obj.setProperty(322, Integer.valueOf(16384));
					obj.setProperty(323, Integer.valueOf(16384));
					obj.setProperty(49477, points);
					break;
				}
				case 189: {
					CompoundFileUtil.readBytes(buf, 4);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int lastCol = size / 6 + col - 2;
					ValueHolder value = new ValueHolder();
					value.type = 1;
					for (; col <= lastCol; col++) {
						CompoundFileUtil.readBytes(buf, 6);
						int xf = (Integer) xfMap.get(Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF));
						value.number = CompoundFileUtil.decodeRk((long) Evaluator.joinWords(Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF),
							Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF)));
						Evaluator.putCell(cellList, row, col, xf, value, null);
					}
					CompoundFileUtil.readBytes(buf, 2);
					break;
				}
				case 190: {
					CompoundFileUtil.readBytes(buf, 4);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int lastCol = (size - 6) / 2 + col - 1;
					ValueHolder value = new ValueHolder();
					for (; col <= lastCol; col++) {
						CompoundFileUtil.readBytes(buf, 2);
						Evaluator.putCell(cellList, row, col, ((Integer) xfMap.get(Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF))).intValue(), value,
							null);
					}
					CompoundFileUtil.readBytes(buf, 2);
					break;
				}
				case 214:
				case 516: {
					CompoundFileUtil.readBytes(buf, 8);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int xf = (Integer) xfMap.get(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF));
					ValueHolder value = new ValueHolder();
					value.type = 2;
					value.text = readStringAt(Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF));
					Evaluator.putCell(cellList, row, col, xf, value, null);
					if (id == 214) {
						CompoundFileUtil.skip(CompoundFileUtil.readUnsignedByte() * 2);
					}
					break;
				}
				case 229: {
					readRecord(buf, size);
					int count = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					if (count != 0) {
						for (int j = 0; j < count; j++) {
							MergedRange range = new MergedRange();
							content.mergedCells.add(range);
							range.firstRow = Evaluator.readWord(buf[j * 8 + 2] & 0xFF, buf[j * 8 + 3] & 0xFF);
							range.lastRow = Evaluator.readWord(buf[j * 8 + 4] & 0xFF, buf[j * 8 + 5] & 0xFF);
							range.firstCol = buf[j * 8 + 6] & 0xFF;
							range.lastCol = buf[j * 8 + 8] & 0xFF;
						}
					}
					break;
				}
				case 513: {
					CompoundFileUtil.readBytes(buf, 6);
					Evaluator.putCell(cellList, Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF), buf[2] & 0xFF,
						((Integer) xfMap.get(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF))).intValue(), new ValueHolder(), null);
					break;
				}
				case 515: {
					CompoundFileUtil.readBytes(buf, 14);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int xf = (Integer) xfMap.get(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF));
					ValueHolder value = new ValueHolder();
					value.type = 1;
					value.number = Evaluator.toDouble(buf, 6);
					Evaluator.putCell(cellList, row, col, xf, value, null);
					break;
				}
				case 517: {
					CompoundFileUtil.readBytes(buf, 8);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int xf = (Integer) xfMap.get(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF));
					ValueHolder value = new ValueHolder();
					if (buf[7] == 0) {
						value.type = 4;
						value.flag = buf[6] != 0;
					} else {
						value.type = 16;
						value.error = Evaluator.errorValue(buf[6] & 0xFF);
					}
					Evaluator.putCell(cellList, row, col, xf, value, null);
					break;
				}
				case 519: {
					CompoundFileUtil.readBytes(buf, 2);
					int strIdx = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					((CellEntry) cellList.get(cellList.size() - 1)).result.text = readStringAt(strIdx);
					break;
				}
				case 520: {
					CompoundFileUtil.readBytes(buf, 16);
					RowInfo rowInfo = new RowInfo();
					rowInfo.row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					rowInfo.height = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF) & 0x7FFF;
					rowInfo.xfIndex = Evaluator.readWord(buf[12] & 0xFF, buf[13] & 0xFF);
					Evaluator.addRow(content.rows, rowInfo);
					break;
				}
				case 549:
					content.defaultRow.options = CompoundFileUtil.readUnsignedShort();
					content.defaultRow.height = CompoundFileUtil.readUnsignedShort();
					break;
				case 574: {
					readRecord(buf, size);
					content.setShowZeros((buf[0] & 0xFF & 0x10) != 0);
					content.setFrozen((buf[0] & 0xFF & 8) != 0);
					content.setShowHeaders((buf[0] & 0xFF & 4) != 0);
					content.setShowGrid((buf[0] & 0xFF & 2) != 0);
					content.setShowFormulas((buf[0] & 0xFF & 1) != 0);
					if (content.hasFrozenPanes()) {
						content.panes.origin.row = Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF);
						content.panes.origin.column = buf[4] & 0xFF;
						break;
					}
					Evaluator.setTopRow(Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF));
					Evaluator.setLeftColumn(buf[4] & 0xFF);
					break;
				}
				case 638: {
					CompoundFileUtil.readBytes(buf, 10);
					int row = Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF);
					int col = buf[2] & 0xFF;
					int xf = (Integer) xfMap.get(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF));
					ValueHolder value = new ValueHolder();
					value.type = 1;
					value.number = CompoundFileUtil.decodeRk((long) Evaluator.joinWords(Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF), Evaluator.readWord(buf[8] & 0xFF, buf[9] & 0xFF)));
					Evaluator.putCell(cellList, row, col, xf, value, null);
					break;
				}
				case 2146: {
					readRecord(buf, size);
					int colCnt = buf[16] & 0xFF;
					if (colCnt >= 8 && colCnt <= 63) {
						((Cell) cells.get(cellIdx)).colCount = colCnt;
					}
					break;
				}
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		} while (done == 0);
		boolean ok;
		if (done != 0) {
			Evaluator.finishSheet();
			Evaluator.recalculate(Global.sUndoIndex);
			ok = true;
		} else {
			ok = false;
		}
		return ok;
	}

	// Converts a stored token stream into the internal form; jump targets are corrected as token sizes change.
	static boolean rewriteInstructions(CodeBuffer cb, CodeBuffer src) {
		ArrayList fmtBytes = new ArrayList();
		ArrayList bytes = new ArrayList();
		int[] jumpBlocks = new int[1024];
		int[] jumpOffsets = new int[1024];
		int sheetRef = Global.sUndoIndex;
		ArrayList names = ((Sheet) Global.sSheets.get(sheetRef)).names;
		int bytePos = src.length;
		int blockCount = 0;
		for (int i = 0; i < src.length; i++) {
			byte opByte = (Byte) src.bytes.get(i);
			fmtBytes.add(Byte.valueOf(opByte));
			switch (Evaluator.typeOf(opByte & 0xFF)) {
				case 1: {
					int rowRef = Evaluator.readWord(((Byte) src.bytes.get(i + 1)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 2)).byteValue() & 63);
					int colRef = ((Byte) src.bytes.get(i + 3)).byteValue() & 0xFF;
					ByteListUtils.writeInt(fmtBytes, rowRef);
					ByteListUtils.writeInt(bytes, colRef);
					i += 4;
					break;
				}
				case 2: {
					fmtBytes.remove(fmtBytes.size() - 1);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, -5);
					i += 4;
					break;
				}
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 24:
					break;
				case 23: {
					int strLen2 = ((Byte) src.bytes.get(i + 1)).byteValue() & 0xFF;
					byte[] strBuf = new byte[strLen2];
					for (int j = 0; j < strLen2; j++)
						strBuf[j] = (Byte) src.bytes.get(i + 2 + j);
					String s = Evaluator.decodeText(sheetRef, strBuf);
					int bLen = s.length();
					ByteListUtils.writeChar(fmtBytes, bLen);
					for (int j = 0; j < bLen; j++)
						ByteListUtils.writeChar(fmtBytes, s.charAt(j));
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, bLen * 2 + 1 - strLen2);
					i += strLen2 + 1;
					break;
				}
				case 25: {
					fmtBytes.add((Byte) src.bytes.get(i + 1));
					switch (((Byte) src.bytes.get(i + 1)).byteValue() & 0xFF) {
						case 0: {
							fmtBytes.set(fmtBytes.size() - 1, (byte) 8);
							jumpBlocks[blockCount] = fmtBytes.size();
							jumpOffsets[blockCount] = i + 4 + ByteListUtils.readShort(src.bytes, i + 2) + 1;
							++blockCount;
							for (int j = 0; j < 2; j++)
								fmtBytes.add((Byte) src.bytes.get(i + 2 + j));
							i += 3;
							break;
						}
						case 1: {
							for (int j = 0; j < 2; j++)
								fmtBytes.add((Byte) src.bytes.get(i + 2 + j));
							i += 3;
							break;
						}
						case 2: {
							jumpBlocks[blockCount] = fmtBytes.size();
							jumpOffsets[blockCount] = i + 4 + ByteListUtils.readShort(src.bytes, i + 2);
							++blockCount;
							for (int j = 0; j < 2; j++)
								fmtBytes.add((Byte) src.bytes.get(i + 2 + j));
							i += 3;
							break;
						}
						case 4: {
							int nPairs = ByteListUtils.readShort(src.bytes, i + 2);
							ByteListUtils.writeChar(fmtBytes, nPairs);
							for (int j = 0; j <= nPairs; j++) {
								jumpBlocks[blockCount] = fmtBytes.size();
								jumpOffsets[blockCount] = i + 4 + ByteListUtils.readShort(src.bytes, i + 4 + j * 2);
								++blockCount;
								for (int k = 0; k < 2; k++)
									fmtBytes.add((Byte) src.bytes.get(i + 4 + j * 2 + k));
							}
							i += nPairs * 2 + 3 + 2;
							break;
						}
						case 8: {
							jumpBlocks[blockCount] = fmtBytes.size();
							jumpOffsets[blockCount] = i + 4 + ByteListUtils.readShort(src.bytes, i + 2) + 1;
							++blockCount;
							for (int j = 0; j < 2; j++)
								fmtBytes.add((Byte) src.bytes.get(i + 2 + j));
							i += 3;
							break;
						}
						case 16:
						case 32:
						case 33: {
							ByteListUtils.writeChar(fmtBytes, 0);
							i += 3;
							break;
						}
						case 64:
						case 65: {
							for (int j = 0; j < 2; j++)
								fmtBytes.add((Byte) src.bytes.get(i + 2 + j));
							i += 3;
							break;
						}
						default:
							break;
					}
					break;
				}
				case 28:
				case 29: {
					fmtBytes.add((Byte) src.bytes.get(i + 1));
					++i;
					break;
				}
				case 30: {
					for (int j = 0; j < 2; j++)
						fmtBytes.add((Byte) src.bytes.get(i + 1 + j));
					i += 2;
					break;
				}
				case 31: {
					for (int j = 0; j < 8; j++)
						fmtBytes.add((Byte) src.bytes.get(i + 1 + j));
					i += 8;
					break;
				}
				case 32: {
					ByteListUtils.writePadding(fmtBytes, 14);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, 7);
					i += 7;
					int colRefLen = ((Byte) src.bytes.get(bytePos)).byteValue() & 0xFF;
					if (colRefLen == 0) colRefLen = 256;
					int rowCnt = ByteListUtils.readShort(src.bytes, bytePos + 1);
					ByteListUtils.writeInt(bytes, rowCnt);
					ByteListUtils.writeInt(bytes, colRefLen);
					bytePos += 3;
					int valueCount = rowCnt * colRefLen;
					for (int j = 0; j < valueCount; j++) {
						switch (((Byte) src.bytes.get(bytePos)).byteValue() & 0xFF) {
							case 0: {
								ByteListUtils.writeByte(bytes, 0);
								ByteListUtils.writeDouble(bytes, 0.0);
								bytePos += 9;
								break;
							}
							case 1: {
								ByteListUtils.writeByte(bytes, 0);
								for (int k2 = 0; k2 < 8; k2++)
									bytes.add((Byte) src.bytes.get(bytePos + 1 + k2));
								bytePos += 9;
								break;
							}
							case 2: {
								ByteListUtils.writeByte(bytes, 1);
								int strLen3 = ((Byte) src.bytes.get(bytePos + 1)).byteValue() & 0xFF;
								byte[] buf3 = new byte[strLen3];
								for (int k3 = 0; k3 < strLen3; k3++)
									buf3[k3] = (Byte) src.bytes.get(bytePos + 2 + k3);
								String s3 = Evaluator.decodeText(sheetRef, buf3);
								int sLen = s3.length();
								ByteListUtils.writeChar(bytes, sLen);
								for (int k4 = 0; k4 < sLen; k4++)
									ByteListUtils.writeChar(bytes, s3.charAt(k4));
								bytePos = strLen3 + 2 + bytePos;
								break;
							}
							case 4: {
								ByteListUtils.writeByte(bytes, 2);
								bytes.add((Byte) src.bytes.get(bytePos + 1));
								bytePos += 9;
								break;
							}
							case 16: {
								ByteListUtils.writeByte(bytes, 4);
								bytes.add((Byte) src.bytes.get(bytePos + 1));
								ByteListUtils.writePadding(bytes, 3);
								bytePos += 9;
								break;
							}
							default:
								break;
						}
					}
					break;
				}
				case 33: {
					for (int j = 0; j < 2; j++)
						fmtBytes.add((Byte) src.bytes.get(i + 1 + j));
					i += 2;
					break;
				}
				case 34: {
					for (int j = 0; j < 3; j++)
						fmtBytes.add((Byte) src.bytes.get(i + 1 + j));
					i += 3;
					break;
				}
				case 35: {
					int flagVal4 = ByteListUtils.readShort(src.bytes, i + 1);
					ByteListUtils.writeInt(fmtBytes, flagVal4);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, -10);
					i += 14;
					break;
				}
				case 36:
				case 42:
				case 44: {
					int rowRef2 = Evaluator.readWord(((Byte) src.bytes.get(i + 1)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 2)).byteValue() & 63);
					int linkAux12 = ByteListUtils.readUInt14(src.bytes, i + 2);
					int linkMask13 = ByteListUtils.readUnsignedByte(src.bytes, i + 3);
					ByteListUtils.writeInt(fmtBytes, rowRef2);
					ByteListUtils.writeChar(fmtBytes, linkAux12 << 8 | linkMask13);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, 3);
					i += 3;
					break;
				}
				case 37:
				case 43:
				case 45: {
					int rowRef3 = Evaluator.readWord(((Byte) src.bytes.get(i + 1)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 2)).byteValue() & 63);
					int recRow = ByteListUtils.readUInt14(src.bytes, i + 2);
					int rowRef4 = Evaluator.readWord(((Byte) src.bytes.get(i + 3)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 4)).byteValue() & 63);
					int recRow5 = ByteListUtils.readUInt14(src.bytes, i + 4);
					int linkAux16 = ByteListUtils.readUnsignedByte(src.bytes, i + 5);
					int linkMask17 = ByteListUtils.readUnsignedByte(src.bytes, i + 6);
					if (rowRef3 == 0 && rowRef4 == 16383) {
						rowRef4 = 1048575;
					}
					if (linkAux16 == 0 && linkMask17 == 255) {
						linkMask17 = 16383;
					}
					ByteListUtils.writeInt(fmtBytes, rowRef3);
					ByteListUtils.writeInt(fmtBytes, rowRef4);
					ByteListUtils.writeChar(fmtBytes, recRow << 8 | linkAux16);
					ByteListUtils.writeChar(fmtBytes, linkMask17 | recRow5 << 8);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, 6);
					i += 6;
					break;
				}
				case 38: {
					for (int jj = 0; jj < 4; jj++)
						fmtBytes.add(Byte.valueOf((byte) 0));
					int offCh2 = ByteListUtils.readShort(src.bytes, i + 5);
					ByteListUtils.writeChar(fmtBytes, offCh2);
					i += 6;
					jumpBlocks[blockCount] = fmtBytes.size() - 2;
					jumpOffsets[blockCount] = offCh2 + i;
					++blockCount;
					int areaCount = ByteListUtils.readShort(src.bytes, bytePos);
					ByteListUtils.writeInt(bytes, areaCount);
					bytePos += 2;
					for (int j = 0; j < areaCount; j++) {
						int rowRef2 = Evaluator.readWord(((Byte) src.bytes.get(bytePos)).byteValue() & 0xFF, ((Byte) src.bytes.get(bytePos + 1)).byteValue() & 63);
						int recRow = Evaluator.readWord(((Byte) src.bytes.get(bytePos + 2)).byteValue() & 0xFF, ((Byte) src.bytes.get(bytePos + 3)).byteValue() & 63);
						int linkAux12 = ByteListUtils.readUnsignedByte(src.bytes, bytePos + 4);
						int linkMask13 = ByteListUtils.readUnsignedByte(src.bytes, bytePos + 5);
						if (rowRef2 == 0 && recRow == 16383) {
							recRow = 1048575;
						}
						if (linkAux12 == 0 && linkMask13 == 255) {
							linkMask13 = 16383;
						}
						ByteListUtils.writeInt(bytes, rowRef2);
						ByteListUtils.writeInt(bytes, recRow);
						ByteListUtils.writeInt(bytes, linkAux12);
						ByteListUtils.writeInt(bytes, linkMask13);
						bytePos += 6;
					}
					break;
				}
				case 39: {
					fmtBytes.add((Byte) src.bytes.get(i + 1));
					ByteListUtils.writePadding(fmtBytes, 3);
					int offCh2 = ByteListUtils.readShort(src.bytes, i + 5);
					ByteListUtils.writeChar(fmtBytes, offCh2);
					i += 6;
					jumpBlocks[blockCount] = fmtBytes.size() - 2;
					jumpOffsets[blockCount] = offCh2 + i;
					++blockCount;
					break;
				}
				case 40: {
					for (int j = 0; j < 4; j++)
						fmtBytes.add((Byte) src.bytes.get(i + 1 + j));
					int offCh2 = ByteListUtils.readShort(src.bytes, i + 5);
					ByteListUtils.writeChar(fmtBytes, offCh2);
					i += 6;
					jumpBlocks[blockCount] = fmtBytes.size() - 2;
					jumpOffsets[blockCount] = offCh2 + i;
					++blockCount;
					break;
				}
				case 41: {
					int offCh2 = ByteListUtils.readShort(src.bytes, i + 1);
					ByteListUtils.writeChar(fmtBytes, offCh2);
					i += 2;
					jumpBlocks[blockCount] = fmtBytes.size() - 2;
					jumpOffsets[blockCount] = offCh2 + i;
					++blockCount;
					break;
				}
				case 46:
				case 47: {
					fmtBytes.remove(fmtBytes.size() - 1);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, -3);
					i += 2;
					break;
				}
				case 57: {
					int strRef = 0;
					int idx = ByteListUtils.readShort(src.bytes, i + 1);
					if (idx > 32767) {
						idx -= 65536;
					}
					if (idx < 0) {
						strRef = Evaluator.allocateNameSlot(sheetRef, 1);
						if (strRef == -1) {
							return false;
						}
					} else {
						switch (((NameEntry) Global.sExportModel.formats.get(idx - 1)).code) {
							case 0: {
								String ntext = ((NameEntry) Global.sExportModel.formats.get(idx - 1)).text;
								int slash;
								for (slash = ntext.length() - 1; slash > 0 && ntext.charAt(slash) != '\u0003'; --slash) {}
								int start = slash + 1;
								for (strRef = 0; strRef < names.size(); ++strRef) {
									ReportBuffer nv = (ReportBuffer) names.get(strRef);
									if (nv.kind == 0 && ntext.substring(start).equalsIgnoreCase(Evaluator.foldName(nv.path))) break;
								}
								if (strRef == names.size()) {
									ReportBuffer nv = new ReportBuffer();
									names.add(nv);
									nv.kind = 0;
									nv.path = ntext;
								}
								break;
							}
							case 1:
								strRef = -1;
								break;
							case 2:
							case 3: {
								strRef = Evaluator.allocateNameSlot(sheetRef, ((NameEntry) Global.sExportModel.formats.get(idx - 1)).code);
								if (strRef == -1) {
									return false;
								}
								break;
							}
							default:
								break;
						}
					}
					int nameSlot = Evaluator.findNameIndex(sheetRef, strRef, -2, -2);
					if (nameSlot == -1) {
						return false;
					}
					ByteListUtils.writeChar(fmtBytes, nameSlot);
					if (idx < 0) {
						ByteListUtils.writeInt(fmtBytes, ByteListUtils.readShort(src.bytes, i + 11));
					} else {
						int sheetIdx = ByteListUtils.readShort(src.bytes, i + 11);
						int sheetEntry = ((SheetEntry) ((NameEntry) Global.sExportModel.formats.get(idx - 1)).entries.get(sheetIdx - 1)).code;
						int chainIdx;
						if (sheetEntry == 0) {
							chainIdx = 0;
						} else {
							String s2 = ((NameEntry) Global.sExportModel.formats.get(sheetEntry - 1)).text;
							switch (s2.charAt(0)) {
								case '\u0001': {
									int len2 = s2.length();
									int sep;
									for (sep = len2 - 1; sep > 0 && s2.charAt(sep) != '\u0003'; --sep) {}
									sep += 2;
									int refEnd;
									for (refEnd = sep + 1; refEnd < len2 && s2.charAt(refEnd) != ']'; ++refEnd) {}
									int nameStart = refEnd + 1;
									int m;
									for (m = 0; m < ((ReportBuffer) names.get(strRef)).sheetNames.size() && !((String) ((ReportBuffer) names.get(strRef)).sheetNames
										.get(m)).equalsIgnoreCase(s2.substring(nameStart)); ++m) {}
									if (m == ((ReportBuffer) names.get(strRef)).sheetNames.size()) {
										((ReportBuffer) names.get(strRef)).sheetNames.add(s2.substring(nameStart));
									}
									chainIdx = m + 1;
									break;
								}
								default:
									chainIdx = -1;
									break;
							}
						}
						int resolvedNameRef = Evaluator.resolveNameRef(sheetRef, strRef, chainIdx, ((SheetEntry) ((NameEntry) Global.sExportModel.formats.get(idx - 1)).entries.get(sheetIdx - 1)).text) + 1;
						ByteListUtils.writeInt(fmtBytes, resolvedNameRef);
					}
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, -18);
					i += 24;
					break;
				}
				case 58:
				case 60: {
					int externIdx = ByteListUtils.readIntAt(src.bytes, i + 1);
					int firstSheet = ByteListUtils.readIntAt(src.bytes, i + 11);
					int lastSheet = ByteListUtils.readIntAt(src.bytes, i + 13);
					int rowRef2 = Evaluator.readWord(((Byte) src.bytes.get(i + 15)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 16)).byteValue() & 63);
					int linkAux12 = ByteListUtils.readUInt14(src.bytes, i + 16);
					int linkMask13 = ByteListUtils.readUnsignedByte(src.bytes, i + 17);
					int linkSlot;
					if (externIdx < 0) {
						linkSlot = Evaluator.allocateNameSlot(sheetRef, 1);
						if (linkSlot == -1) {
							return false;
						}
					} else {
						switch (((NameEntry) Global.sExportModel.formats.get(externIdx - 1)).code) {
							case 0: {
								String firstText = ((NameEntry) Global.sExportModel.formats.get(externIdx - 1)).text;
								int len3 = firstText.length();
								int slashBase;
								for (slashBase = len3 - 1; slashBase > 0 && firstText.charAt(slashBase) != '\u0003'; --slashBase) {}
								int anchorStart = slashBase + 2;
								int anchorEnd;
								for (anchorEnd = anchorStart + 1; anchorEnd < len3 && firstText.charAt(anchorEnd) != ']'; ++anchorEnd) {}
								int nameBegin = anchorEnd + 1;
								for (linkSlot = 0; linkSlot < names.size(); ++linkSlot) {
									ReportBuffer nv = (ReportBuffer) names.get(linkSlot);
									if (nv.kind == 0 && firstText.substring(anchorStart, nameBegin - 1).equalsIgnoreCase(Evaluator.foldName(nv.path))) break;
								}
								if (linkSlot == names.size()) {
									ReportBuffer nv = new ReportBuffer();
									names.add(nv);
									nv.kind = 0;
									nv.path = firstText.substring(0, anchorStart - 1) + firstText.substring(anchorStart, nameBegin - 1);
								}
								for (firstSheet = 0; firstSheet < ((ReportBuffer) names.get(linkSlot)).sheetNames.size() && !((String) ((ReportBuffer) names.get(linkSlot)).sheetNames
									.get(firstSheet)).equalsIgnoreCase(firstText.substring(nameBegin)); ++firstSheet) {}
								if (firstSheet == ((ReportBuffer) names.get(linkSlot)).sheetNames.size()) {
									((ReportBuffer) names.get(linkSlot)).sheetNames.add(firstText.substring(nameBegin));
								}
								if (externIdx == lastSheet) {
									lastSheet = firstSheet;
									break;
								}
								String secondText = ((NameEntry) Global.sExportModel.formats.get(lastSheet - 1)).text;
								for (lastSheet = 0; lastSheet < ((ReportBuffer) names.get(linkSlot)).sheetNames.size() && !((String) ((ReportBuffer) names.get(linkSlot)).sheetNames
									.get(lastSheet)).equalsIgnoreCase(secondText.substring(nameBegin)); ++lastSheet) {}
								if (lastSheet == ((ReportBuffer) names.get(linkSlot)).sheetNames.size()) {
									((ReportBuffer) names.get(linkSlot)).sheetNames.add(secondText.substring(nameBegin));
								}
								break;
							}
							case 1:
							case 2:
								linkSlot = -1;
								firstSheet = -1;
								lastSheet = -1;
								break;
							case 3:
								linkSlot = Evaluator.allocateNameSlot(sheetRef, 3);
								if (linkSlot == -1) {
									return false;
								}
								firstSheet = -2;
								lastSheet = -2;
								break;
							default:
								lastSheet = 0;
								linkSlot = 0;
								firstSheet = 0;
								break;
						}
					}
					int nameSlot8 = Evaluator.findNameIndex(sheetRef, linkSlot, firstSheet, lastSheet);
					if (nameSlot8 == -1) {
						return false;
					}
					ByteListUtils.writeChar(fmtBytes, nameSlot8);
					ByteListUtils.writeInt(fmtBytes, rowRef2);
					ByteListUtils.writeChar(fmtBytes, linkAux12 << 8 | linkMask13);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, -9);
					i += 17;
					break;
				}
				case 59:
				case 61: {
					int externIdx = ByteListUtils.readIntAt(src.bytes, i + 1);
					int firstSheet = ByteListUtils.readIntAt(src.bytes, i + 11);
					int lastSheet = ByteListUtils.readIntAt(src.bytes, i + 13);
					int rowRef3 = Evaluator.readWord(((Byte) src.bytes.get(i + 15)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 16)).byteValue() & 63);
					int recRow = ByteListUtils.readUInt14(src.bytes, i + 16);
					int rowRef4 = Evaluator.readWord(((Byte) src.bytes.get(i + 17)).byteValue() & 0xFF, ((Byte) src.bytes.get(i + 18)).byteValue() & 63);
					int recRow5 = ByteListUtils.readUInt14(src.bytes, i + 18);
					int linkAux16 = ByteListUtils.readUnsignedByte(src.bytes, i + 19);
					int linkMask17 = ByteListUtils.readUnsignedByte(src.bytes, i + 20);
					int linkSlot;
					if (externIdx < 0) {
						linkSlot = Evaluator.allocateNameSlot(sheetRef, 1);
						if (linkSlot == -1) {
							return false;
						}
					} else {
						switch (((NameEntry) Global.sExportModel.formats.get(externIdx - 1)).code) {
							case 0: {
								String firstText = ((NameEntry) Global.sExportModel.formats.get(externIdx - 1)).text;
								int len3 = firstText.length();
								int slashBase;
								for (slashBase = len3 - 1; slashBase > 0 && firstText.charAt(slashBase) != '\u0003'; --slashBase) {}
								int anchorStart = slashBase + 2;
								int anchorEnd;
								for (anchorEnd = anchorStart + 1; anchorEnd < len3 && firstText.charAt(anchorEnd) != ']'; ++anchorEnd) {}
								int nameBegin = anchorEnd + 1;
								for (linkSlot = 0; linkSlot < names.size(); ++linkSlot) {
									ReportBuffer nv = (ReportBuffer) names.get(linkSlot);
									if (nv.kind == 0 && firstText.substring(anchorStart, nameBegin - 1).equalsIgnoreCase(Evaluator.foldName(nv.path))) break;
								}
								if (linkSlot == names.size()) {
									ReportBuffer nv = new ReportBuffer();
									names.add(nv);
									nv.kind = 0;
									nv.path = firstText.substring(0, anchorStart - 1) + firstText.substring(anchorStart, nameBegin - 1);
								}
								for (firstSheet = 0; firstSheet < ((ReportBuffer) names.get(linkSlot)).sheetNames.size() && !((String) ((ReportBuffer) names.get(linkSlot)).sheetNames
									.get(firstSheet)).equalsIgnoreCase(firstText.substring(nameBegin)); ++firstSheet) {}
								if (firstSheet == ((ReportBuffer) names.get(linkSlot)).sheetNames.size()) {
									((ReportBuffer) names.get(linkSlot)).sheetNames.add(firstText.substring(nameBegin));
								}
								if (externIdx == lastSheet) {
									lastSheet = firstSheet;
									break;
								}
								String secondText = ((NameEntry) Global.sExportModel.formats.get(lastSheet - 1)).text;
								for (lastSheet = 0; lastSheet < ((ReportBuffer) names.get(linkSlot)).sheetNames.size() && !((String) ((ReportBuffer) names.get(linkSlot)).sheetNames
									.get(lastSheet)).equalsIgnoreCase(secondText.substring(nameBegin)); ++lastSheet) {}
								if (lastSheet == ((ReportBuffer) names.get(linkSlot)).sheetNames.size()) {
									((ReportBuffer) names.get(linkSlot)).sheetNames.add(secondText.substring(nameBegin));
								}
								break;
							}
							case 1:
							case 2:
								linkSlot = -1;
								firstSheet = -1;
								lastSheet = -1;
								break;
							case 3:
								linkSlot = Evaluator.allocateNameSlot(sheetRef, 3);
								if (linkSlot == -1) {
									return false;
								}
								firstSheet = -2;
								lastSheet = -2;
								break;
							default:
								lastSheet = 0;
								linkSlot = 0;
								firstSheet = 0;
								break;
						}
					}
					int nameSlot8 = Evaluator.findNameIndex(sheetRef, linkSlot, firstSheet, lastSheet);
					if (nameSlot8 == -1) {
						return false;
					}
					ByteListUtils.writeChar(fmtBytes, nameSlot8);
					ByteListUtils.writeInt(fmtBytes, rowRef3);
					ByteListUtils.writeInt(fmtBytes, rowRef4);
					ByteListUtils.writeChar(fmtBytes, recRow << 8 | linkAux16);
					ByteListUtils.writeChar(fmtBytes, recRow5 << 8 | linkMask17);
					Evaluator.adjustJumps(fmtBytes, jumpOffsets, jumpBlocks, blockCount, i, -6);
					i += 20;
					break;
				}
				default:
					break;
			}
		}
		cb.length = fmtBytes.size();
		cb.headerSkip = bytes.size();
		cb.bytes.clear();
		cb.bytes.ensureCapacity(fmtBytes.size() + bytes.size());
		cb.bytes.addAll(fmtBytes);
		cb.bytes.addAll(bytes);
		return true;
	}

	static boolean emitInstructions(CodeBuffer cb, CodeBuffer src, int sheetRef, char lookupDir, boolean isTopLevel, boolean useBase) {
		if (!rewriteInstructions(cb, src)) {
			return false;
		}
		if (Evaluator.shouldCompile(cb, sheetRef)) {
			FormulaParser.compileFormula(sheetRef, Evaluator.toFormulaString(sheetRef, src, 0, 0, true, 0, 0, false), lookupDir, isTopLevel, useBase, true, 0, 0, 0, 0, cb, false);
		}
		return true;
	}

	static boolean readPageRecords(CalcSettings settings) {
		int pageIdx = settings.rowOrCol[1];
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) return false;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4109: {
					CompoundFileUtil.skip(2);
					int strIdx = CompoundFileUtil.readUnsignedByte();
					settings.title.text = readStringAt(strIdx);
					break;
				}
				case 4134: {
					pageIdx = CompoundFileUtil.readUnsignedShort();
					break;
				}
				case 4135: {
					int seriesIdx = CompoundFileUtil.readUnsignedShort();
					int rowIdx = CompoundFileUtil.readUnsignedShort();
					CompoundFileUtil.skip(2);
					switch (seriesIdx) {
						case 1:
							settings.title.fontIndex = CompoundFileUtil.adjustSectorOffset(pageIdx);
							break;
						case 4:
							((ChartSeries) settings.series.get(rowIdx)).fontIndex = CompoundFileUtil.adjustSectorOffset(pageIdx);
							break;
						default:
							break;
					}
					break;
				}
				case 4148:
					return true;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static String readStringAt(int offset) {
		StringBuilder sb = new StringBuilder();
		readStringOfLength(sb, offset);
		return sb.toString();
	}

	private static void readRecord(byte[] buf, int size) {
		int count = Math.min(size, buf.length);
		CompoundFileUtil.readBytes(buf, count);
		if (size > count) {
			CompoundFileUtil.skip(size - count);
		}
	}

	static void skipBlock() {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4117:
					CompoundFileUtil.skip(size);
					skipNestedBlock();
					break;
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static boolean readGlyphRecords(int sheetRef, CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4099: {
					byte[] rng = new byte[12];
					readRecord(rng, size);
					ChartSeries s = new ChartSeries();
					settings.series.add(s);
					s.sourceRow = Evaluator.readWord(rng[4], rng[5]);
					s.sourceCol = Evaluator.readWord(rng[6], rng[7]);
					s.fillColor = s.borderColor = 77;
					s.fillPattern = 0;
					s.borderStyle = -1;
					s.markerFore = s.markerBack = 77;
					if (!readCellRecord(sheetRef, settings)) {
						return false;
					}
					break;
				}
				case 4132:
					readTableEntry(settings, CompoundFileUtil.readUnsignedShort());
					break;
				case 4133:
					CompoundFileUtil.skip(size);
					if (!readPageRecords(settings)) {
						return false;
					}
					break;
				case 4146:
					CompoundFileUtil.skip(size);
					skipToEnd();
					break;
				case 4148:
					return true;
				case 4161:
					CompoundFileUtil.skip(size);
					if (!readAxisGroup(settings)) {
						return false;
					}
					break;
				case 4195:
					CompoundFileUtil.skip(size);
					skipBlock();
					break;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
		return false;
	}

	static boolean readAxisGroup(CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) return false;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4116:
					CompoundFileUtil.skip(size);
					readChartFormat(settings);
					break;
				case 4125: {
					byte[] buf = new byte[18];
					CompoundFileUtil.readBytes(buf, 18);
					readAxis(buf[0] & 0xFF, settings);
					break;
				}
				case 4133:
					CompoundFileUtil.skip(size);
					if (!readPageSetup(settings)) {
						return false;
					}
					break;
				case 4146:
					CompoundFileUtil.skip(size);
					skipToEnd();
					break;
				case 4148:
					return true;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void skipNestedBlock() {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4133:
					CompoundFileUtil.skip(size);
					skipToEnd();
					break;
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readChartFormat(CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4102:
					CompoundFileUtil.skip(size);
					readSeriesFormat(settings);
					break;
				case 4117: {
					byte[] buf = new byte[20];
					CompoundFileUtil.readBytes(buf, 20);
					settings.legend.visible = true;
					int legendX = Evaluator.joinWords(Evaluator.readWord(buf[0] & 0xFF, buf[1] & 0xFF), Evaluator.readWord(buf[2] & 0xFF, buf[3] & 0xFF));
					int legendY = Evaluator.joinWords(Evaluator.readWord(buf[4] & 0xFF, buf[5] & 0xFF), Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF));
					settings.legend.position = buf[16] & 0xFF;
					// A free-floating legend is mapped to the nearest fixed position
					if (settings.legend.position == 7) {
						if (legendY > 3000) {
							settings.legend.position = 0;
						} else if (legendY > 1000) {
							if (legendX < 2000) {
								settings.legend.position = 4;
							} else {
								settings.legend.position = 3;
							}
						} else if (legendX < 3000) {
							settings.legend.position = 2;
						} else {
							settings.legend.position = 1;
						}
					}
					readLegend(settings);
					break;
				}
				case 4119: {
					byte[] buf = new byte[6];
					CompoundFileUtil.readBytes(buf, 6);
					settings.chartType = (buf[4] & 0xFF & 1) == 0 ? 0 : 1;
					break;
				}
				case 4120:
					CompoundFileUtil.skip(size);
					settings.chartType = 2;
					break;
				case 4121: {
					byte[] buf = new byte[6];
					readRecord(buf, size);
					settings.chartType = buf[2] == 0 && buf[3] == 0 ? 3 : 6;
					break;
				}
				case 4122:
					CompoundFileUtil.skip(size);
					settings.chartType = 5;
					break;
				case 4123:
					settings.chartType = 4;
					break;
				case 4133:
					CompoundFileUtil.skip(size);
					skipToEnd();
					break;
				case 4148:
					return;
				case 4158:
					CompoundFileUtil.skip(size);
					settings.chartType = 7;
					break;
				case 4159:
					CompoundFileUtil.skip(size);
					settings.chartType = 8;
					break;
				case 4160:
					CompoundFileUtil.skip(size);
					settings.chartType = 7;
					break;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static boolean readCellRecord(int sheetRef, CalcSettings settings) {
		ChartSeries series = (ChartSeries) settings.series.get(settings.series.size() - 1);
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) return false;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4102:
					CompoundFileUtil.skip(size);
					readGlyphInfo(series);
					break;
				case 4109:
					CompoundFileUtil.skip(2);
					series.name = readStringAt(CompoundFileUtil.readUnsignedByte());
					break;
				case 4148:
					return true;
				case 4163:
					CompoundFileUtil.skip(size);
					skipDataFormat(settings);
					break;
				case 4170:
					series.trend.parent = CompoundFileUtil.readUnsignedShort();
					break;
				case 4171:
					series.trend.type = CompoundFileUtil.readUnsignedByte();
					series.trend.order = CompoundFileUtil.readUnsignedByte();
					series.trend.intercept = CompoundFileUtil.readDouble();
					series.trend.showEquation = CompoundFileUtil.readUnsignedByte();
					series.trend.showRSquared = CompoundFileUtil.readUnsignedByte();
					series.trend.forecast = CompoundFileUtil.readDouble();
					series.trend.backcast = CompoundFileUtil.readDouble();
					break;
				case 4177: {
					byte[] buf = new byte[512];
					readRecord(buf, size);
					switch (buf[0] & 0xFF) {
						case 1:
							switch (buf[1] & 0xFF) {
								case 1:
									CompoundFileUtil.clearValueSource(series);
									break;
								case 2: {
									CodeBuffer cb = new CodeBuffer();
									cb.length = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
									cb.headerSkip = size - 8 - cb.length;
									int totalLen = cb.length + cb.headerSkip;
									for (int i = 0; i < totalLen; i++)
										cb.bytes.add(Byte.valueOf(buf[i + 8]));
									emitInstructions(series.formulas[1], cb, sheetRef, 'R', false, false);
									break;
								}
								default:
									break;
							}
							break;
						case 2:
							switch (buf[1] & 0xFF) {
								case 1:
									CompoundFileUtil.clearCategorySource(series);
									break;
								case 2: {
									CodeBuffer cb = new CodeBuffer();
									cb.length = Evaluator.readWord(buf[6] & 0xFF, buf[7] & 0xFF);
									cb.headerSkip = size - 8 - cb.length;
									int totalLen = cb.length + cb.headerSkip;
									for (int i = 0; i < totalLen; i++)
										cb.bytes.add(Byte.valueOf(buf[i + 8]));
									emitInstructions(series.formulas[0], cb, sheetRef, 'R', false, false);
									break;
								}
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				}
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void skipToEnd() {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readAxis(int axisIndex, CalcSettings settings) {
		int lineIndex = 0;
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4103: {
					byte[] buf = new byte[12];
					readRecord(buf, size);
					switch (lineIndex) {
						case 0:
							if ((buf[4] & 0xFF) != 5) {
								settings.axes[axisIndex].showLine();
							} else {
								settings.axes[axisIndex].hideLine();
							}
							break;
						case 1:
							if ((buf[4] & 0xFF) != 5) {
								settings.axes[axisIndex].showMajorGrid();
							} else {
								settings.axes[axisIndex].hideMajorGrid();
							}
							break;
						default:
							break;
					}
					break;
				}
				case 4126: {
					byte[] buf = new byte[30];
					readRecord(buf, size);
					settings.axes[axisIndex].ticks.major = buf[0] & 0xFF;
					settings.axes[axisIndex].ticks.minor = buf[1] & 0xFF;
					settings.axes[axisIndex].ticks.labelPosition = buf[2] & 0xFF;
					settings.axes[axisIndex].ticks.backgroundMode = buf[3] & 0xFF;
					settings.axes[axisIndex].ticks.color = findSlotIndex(ColorIndex.pack(buf[4] & 0xFF, buf[5] & 0xFF, buf[6] & 0xFF));
					break;
				}
				case 4127:
					settings.axes[axisIndex].range.min = CompoundFileUtil.readDouble();
					settings.axes[axisIndex].range.max = CompoundFileUtil.readDouble();
					settings.axes[axisIndex].range.majorUnit = CompoundFileUtil.readDouble();
					settings.axes[axisIndex].range.minorUnit = CompoundFileUtil.readDouble();
					settings.axes[axisIndex].range.crossesAt = CompoundFileUtil.readDouble();
					settings.axes[axisIndex].range.options = CompoundFileUtil.readUnsignedShort();
					break;
				case 4129:
					lineIndex = CompoundFileUtil.readUnsignedShort();
					break;
				case 4134: {
					int raw = CompoundFileUtil.readUnsignedShort();
					settings.axes[axisIndex].font.index = CompoundFileUtil.adjustSectorOffset(raw);
					break;
				}
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static boolean readPageSetup(CalcSettings settings) {
		String strTag = null;
		int sectorOffset = 0;
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) return false;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4109: {
					CompoundFileUtil.skip(2);
					int strIdx = CompoundFileUtil.readUnsignedByte();
					strTag = readStringAt(strIdx);
					break;
				}
				case 4134: {
					int offset = CompoundFileUtil.readUnsignedShort();
					sectorOffset = CompoundFileUtil.adjustSectorOffset(offset);
					break;
				}
				case 4135: {
					int lookupRef = CompoundFileUtil.readUnsignedShort();
					CompoundFileUtil.skip(4);
					switch (lookupRef) {
						case 2:
							settings.axes[1].title.text = strTag;
							settings.axes[1].title.fontIndex = sectorOffset;
							break;
						case 3:
							settings.axes[0].title.text = strTag;
							settings.axes[0].title.fontIndex = sectorOffset;
							break;
						default:
							break;
					}
					break;
				}
				case 4148:
					return true;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readSeriesFormat(CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4108: {
					int smooth = CompoundFileUtil.readUnsignedShort();
					for (int i = 0; i < settings.series.size(); i++) {
						((ChartSeries) settings.series.get(i)).smoothFlag = smooth;
					}
					break;
				}
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readLegend(CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4133:
					CompoundFileUtil.skip(size);
					readLegendText(settings);
					break;
				case 4146:
					CompoundFileUtil.skip(size);
					skipToEnd();
					break;
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void readLegendText(CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4134: {
					int raw = CompoundFileUtil.readUnsignedShort();
					settings.legend.fontIndex = CompoundFileUtil.adjustSectorOffset(raw);
					break;
				}
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}

	static void skipDataFormat(CalcSettings settings) {
		for (;;) {
			int id = CompoundFileUtil.readUnsignedShort();
			if (id < 0) break;
			int size = CompoundFileUtil.readUnsignedShort();
			switch (id) {
				case 4133:
					CompoundFileUtil.skip(size);
					skipToEnd();
					break;
				case 4148:
					return;
				default:
					CompoundFileUtil.skip(size);
					break;
			}
		}
	}
}
