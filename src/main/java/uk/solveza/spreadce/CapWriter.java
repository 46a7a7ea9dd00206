package uk.solveza.spreadce;

import java.io.BufferedOutputStream;
import java.util.ArrayList;

/**
 * Writes a document as a binary record stream and rewrites the formula tokens
 * it contains into the form used by that stream.
 */
class CapWriter {
    /**
     * Function ids a formula may call. A formula that calls any other function
     * cannot be rewritten.
     */
    static final int opcodeMap[] = {24, 99, 36, 98, 18, 97, 5, 100, 0x4d, 16, 0, 0xa9, 0x15b, 0x15a, 65, 0x8c, 42, 67, 40, 0xc7, 0x90, 0x157, 0xeb, 44, 43, 0xbd, 45, 0xc3, 41, 47, 0xc4, 0x105, 0x75, 21, 0xb8, 35, 124, 57, 101, 71, 1, 29, 25, 
        62, 0x81, 0x7e, 3, 0xc6, 2, 0xbe, 0x80, 0x7f, 0x73, 32, 22, 0x6d, 23, 0x70, 64, 7, 31, 6, 72, 39, 68, 0x83, 10, 38, 74, 58, 11, 37, 19, 59, 0x151, 0xb7, 0x72, 56, 0x156, 63, 60, 0x77, 0x1e, 0x74, 27, 0x4c, 73, 15, 
        0x8e, 20, 12, 0xc1, 120, 4, 0x159, 0x8f, 0x82, 17, 66, 0x8d, 0x76, 34, 0xc5, 0x71, 33, 46, 0xc2, 0x66, 69};

    /**
     * Rewrites the tokens of a formula into the form used by the written stream.
     *
     * @param to
     *    The buffer that receives the rewritten tokens.
     * @param from
     *    The buffer holding the formula's tokens.
     * @param line
     *    The index of the document the formula belongs to.
     * @param column
     *    The index of the sheet the formula is on, or -1.
     * @return
     *    {@code true} if the formula was rewritten; {@code false} if it uses a token or function that cannot be written.
     */
    static boolean rewriteBytecode(ListState to, ListState from, int line, int column) {
        DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(line);
        ArrayList constants = entry.charts;
        ArrayList<Byte> ret = new ArrayList<Byte>();
        ArrayList<Byte> marks = new ArrayList<Byte>();
        // output positions of jump offsets and the source positions they point to
        int[] stackMarks = new int[1024];
        int[] jumpTargets = new int[1024];
        int stackTop = 0;

        for(int sourcePtr = 0; sourcePtr < from.count; sourcePtr++) {
            byte currentToken = (Byte) from.bytes.get(sourcePtr);
            ret.add(Byte.valueOf(currentToken));

            switch(Evaluator.tokenKind(currentToken & 0xFF)) {
                case 1:
                case 15:
                case 16:
                case 17:
                case 18:
                    return false;

                case 23: {
                    // string literal, re-encoded for the document
                    int totalParts = ByteListUtils.readUnsignedByte(from.items, sourcePtr + 1);
                    StringBuilder strBuilder = new StringBuilder();
                    for(int i = 0; i < totalParts; i++) {
                        strBuilder.append(ByteListUtils.readChar(from.bytes, sourcePtr + 2 + 1 + (i * 2)));
                    }
                    byte[] nameBytes = Evaluator.encodeString(line, strBuilder.toString());
                    int len = nameBytes.length;
                    ByteListUtils.appendByte(ret, len);
                    ByteListUtils.writeBytes(ret, nameBytes);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -(totalParts * 2 + 2) + 1 + len);

                    sourcePtr += totalParts * 2 + 1 + 1;
                    break;
                }

                case 24:
                    return false;

                case 25: {
                    ret.add((Byte) from.bytes.get(sourcePtr + 1));
                    switch(((Byte) from.bytes.get(sourcePtr + 1)).byteValue() & 0xFF) {
                        case 1:
                            return false;

                        case 2:
                            stackMarks[stackTop] = ret.size();
                            jumpTargets[stackTop] = sourcePtr + 4 + ByteListUtils.readShort(from.bytes, sourcePtr + 2);
                            stackTop++;
                            for(int i = 0; i < 2; i++) ret.add((Byte) from.bytes.get(sourcePtr + 2 + i));
                            sourcePtr += 3;
                            continue;

                        case 4: {
                            int length = ByteListUtils.readShort(from.items, sourcePtr + 2);
                            ByteListUtils.appendShort(ret, length);
                            for(int i = 0; i <= length; i++) {
                                stackMarks[stackTop] = ret.size();
                                jumpTargets[stackTop] = sourcePtr + 4 + ByteListUtils.readShort(from.items, sourcePtr + 4 + i * 2);
                                stackTop++;
                                for(int j = 0; j < 2; j++) ret.add((Byte) from.items.get(sourcePtr + 4 + i * 2 + j));
                            }
                            sourcePtr += length * 2 + 3 + 2;
                            continue;
                        }

                        case 8:
                            stackMarks[stackTop] = ret.size();
                            jumpTargets[stackTop] = sourcePtr + 4 + ByteListUtils.readShort(from.items, sourcePtr + 2) + 1;
                            stackTop++;
                            for(int i = 0; i < 2; i++) ret.add((Byte) from.items.get(sourcePtr + 2 + i));
                            sourcePtr += 3;
                            continue;

                        case 16:
                            ByteListUtils.appendShort(ret, 0);
                            sourcePtr += 3;
                            continue;

                        case 32:
                        case 33:
                        case 64:
                        case 65:
                        case 128:
                            return false;

                        default:
                            continue;
                    }
                }

                case 28: {
                    ret.add((Byte) from.items.get(sourcePtr + 1));
                    sourcePtr++;
                    break;
                }

                case 29: {
                    ret.add((Byte) from.items.get(sourcePtr + 1));
                    sourcePtr++;
                    break;
                }

                case 30:
                    for(int i = 0; i < 2; i++) ret.add((Byte) from.items.get(sourcePtr + 1 + i));
                    sourcePtr += 2;
                    break;

                case 31:
                    for(int i = 0; i < 8; i++) ret.add((Byte) from.items.get(sourcePtr + 1 + i));
                    sourcePtr += 8;
                    break;

                case 32:
                    return false;

                case 33: {
                    // function call; only listed functions are supported
                    int function = ByteListUtils.readShort(from.items, sourcePtr + 1);
                    int currentOpcode;
                    for(currentOpcode = 0; currentOpcode < opcodeMap.length && opcodeMap[currentOpcode] != function; currentOpcode++) {}
                    if(currentOpcode == opcodeMap.length) {
                        return false;
                    }
                    ByteListUtils.appendShort(ret, function);
                    sourcePtr += 2;
                    break;
                }

                case 34: {
                    // function call with an argument count
                    int wCount = ByteListUtils.readUnsignedByte(from.items, sourcePtr + 1);
                    int fnId = ByteListUtils.readShort(from.items, sourcePtr + 2);
                    int currentOpcode;
                    for(currentOpcode = 0; currentOpcode < opcodeMap.length && opcodeMap[currentOpcode] != fnId; currentOpcode++) {}
                    if(currentOpcode == opcodeMap.length) {
                        return false;
                    }
                    if(wCount > 30) {
                        return false;
                    }
                    ByteListUtils.appendByte(ret, wCount);
                    ByteListUtils.appendShort(ret, fnId);
                    sourcePtr += 3;
                    break;
                }

                case 35: {
                    int lit = ByteListUtils.readInt(from.items, sourcePtr + 1);
                    if(lit > 65535) {
                        return false;
                    }
                    ByteListUtils.appendShort(ret, lit);
                    ByteListUtils.writePadding(ret, 12);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, 10);
                    sourcePtr += 4;
                    break;
                }

                case 36: {
                    int row = ByteListUtils.readInt24(from.items, sourcePtr + 1);
                    int col = ByteListUtils.readUInt14(from.items, sourcePtr + 5);
                    int flags = ByteListUtils.readFlags(from.items, sourcePtr + 6);
                    if(row > 16383 || col > 255) {
                        ret.set(ret.size() - 1, (byte) 42);
                    }
                    ByteListUtils.appendShort(ret, row | flags << 8);
                    ByteListUtils.appendByte(ret, col);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -3);
                    sourcePtr += 6;
                    break;
                }

                case 37: {
                    int firstRow = ByteListUtils.readInt24(from.items, sourcePtr + 1);
                    int lastRow = ByteListUtils.readInt24(from.items, sourcePtr + 5);
                    int firstCol = ByteListUtils.readUInt14(from.items, sourcePtr + 9);
                    int firstFlags = ByteListUtils.readFlags(from.items, sourcePtr + 10);
                    int lastCol = ByteListUtils.readUInt14(from.items, sourcePtr + 11);
                    int lastFlags = ByteListUtils.readFlags(from.items, sourcePtr + 12);
                    // whole columns and whole rows are clipped to the smaller grid
                    if(firstRow == 0 && lastRow == 1048575) {
                        lastRow = 16383;
                    }
                    if(firstCol == 0 && lastCol == 16383) {
                        lastCol = 255;
                    }
                    if(firstRow > 16383 || firstCol > 255 || lastRow > 16383 || lastCol > 255) {
                        ret.set(ret.size() - 1, (byte) 43);
                    }
                    ByteListUtils.appendShort(ret, firstRow | firstFlags << 8);
                    ByteListUtils.appendShort(ret, lastRow | lastFlags << 8);
                    ByteListUtils.appendByte(ret, firstCol);
                    ByteListUtils.appendByte(ret, lastCol);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -6);
                    sourcePtr += 12;
                    break;
                }

                case 38:
                case 39:
                case 40:
                case 41:
                    return false;

                case 42: {
                    int row = ByteListUtils.readInt24(from.items, sourcePtr + 1);
                    int col = ByteListUtils.readUInt14(from.items, sourcePtr + 5);
                    ByteListUtils.writeShort(ret, row | ByteListUtils.readFlags(from.items, sourcePtr + 6) << 8);
                    ByteListUtils.appendByte(ret, col);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -3);
                    sourcePtr += 6;
                    break;
                }

                case 43: {
                    int firstRow = ByteListUtils.readInt24(from.items, sourcePtr + 1);
                    int lastRow = ByteListUtils.readInt24(from.items, sourcePtr + 5);
                    int firstCol = ByteListUtils.readUInt14(from.items, sourcePtr + 9);
                    int firstFlags = ByteListUtils.readFlags(from.items, sourcePtr + 10);
                    int lastCol = ByteListUtils.readUInt14(from.items, sourcePtr + 11);
                    int lastFlags = ByteListUtils.readFlags(from.items, sourcePtr + 12);
                    if(firstRow == 0 && lastRow == 1048575) {
                        lastRow = 16383;
                    }
                    if(firstCol == 0 && lastCol == 16383) {
                        lastCol = 255;
                    }
                    ByteListUtils.appendShort(ret, firstRow | firstFlags << 8);
                    ByteListUtils.appendShort(ret, lastRow | lastFlags << 8);
                    ByteListUtils.appendByte(ret, firstCol);
                    ByteListUtils.appendByte(ret, lastCol);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -6);
                    sourcePtr += 12;
                    break;
                }

                case 44: {
                    int row = ByteListUtils.readInt24(from.items, sourcePtr + 1);
                    int col = ByteListUtils.readUInt14(from.items, sourcePtr + 5);
                    int flags = ByteListUtils.readFlags(from.items, sourcePtr + 6);
                    if(row > 16383 || col > 255) {
                        ret.set(ret.size() - 1, (byte) 42);
                    }
                    ByteListUtils.appendShort(ret, row | flags << 8);
                    ByteListUtils.appendByte(ret, col);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -3);
                    sourcePtr += 6;
                    break;
                }

                case 45: {
                    int firstRow = ByteListUtils.readInt24(from.items, sourcePtr + 1);
                    int lastRow = ByteListUtils.readInt24(from.items, sourcePtr + 5);
                    int firstCol = ByteListUtils.readUInt14(from.items, sourcePtr + 9);
                    int firstFlags = ByteListUtils.readFlags(from.items, sourcePtr + 10);
                    int lastCol = ByteListUtils.readUInt14(from.items, sourcePtr + 11);
                    int lastFlags = ByteListUtils.readFlags(from.items, sourcePtr + 12);
                    if(firstRow == 0 && lastRow == 1048575) {
                        lastRow = 16383;
                    }
                    if(firstCol == 0 && lastCol == 16383) {
                        lastCol = 255;
                    }
                    if(firstRow > 16383 || firstCol > 255 || lastRow > 16383 || lastCol > 255) {
                        ret.set(ret.size() - 1, (byte) 43);
                    }
                    ByteListUtils.appendShort(ret, firstRow | firstFlags << 8);
                    ByteListUtils.appendShort(ret, lastRow | lastFlags << 8);
                    ByteListUtils.appendByte(ret, firstCol);
                    ByteListUtils.appendByte(ret, lastCol);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, -6);
                    sourcePtr += 12;
                    break;
                }

                case 57: {
                    int reference = -(Evaluator.referenceIndex(1) + 1);
                    int index = ByteListUtils.readShort(from.items, sourcePtr + 3);
                    ByteListUtils.appendShort(ret, reference);
                    ByteListUtils.writePadding(ret, 8);
                    ByteListUtils.appendShort(ret, index);
                    ByteListUtils.writePadding(ret, 12);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, 18);
                    sourcePtr += 6;
                    break;
                }

                case 58: {
                    // cell on a named sheet; the sheet is written as a reference index
                    int f2Cache2 = ByteListUtils.readShort(from.items, sourcePtr + 1);
                    int row = ByteListUtils.readInt24(from.items, sourcePtr + 3);
                    int col = ByteListUtils.readUInt14(from.items, sourcePtr + 7);
                    int flags = ByteListUtils.readFlags(from.items, sourcePtr + 8);
                    if(row > 16383 || col > 255) {
                        ret.set(ret.size() - 1, (byte) 60);
                    }
                    ConditionFlags range2 = (ConditionFlags) constants.get(f2Cache2);
                    StringBuilder builder2 = new StringBuilder();
                    if(range2.second == column) {
                        builder2.append('\u0002');
                    } else {
                        builder2.append('\u0003');
                        builder2.append(((CellFormat) entry.cells.get(range2.second)).text);
                    }
                    int index2_length = -(Evaluator.sheetReferenceIndex(builder2.toString()) + 1);
                    int index2_sheet = range2.second;
                    int index2_row = range2.third;
                    ByteListUtils.appendShort(ret, index2_length);
                    ByteListUtils.writePadding(ret, 8);
                    ByteListUtils.appendShort(ret, index2_sheet);
                    ByteListUtils.appendShort(ret, index2_row);
                    ByteListUtils.appendShort(ret, flags << 8 | row);
                    ByteListUtils.appendByte(ret, col);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, 9);
                    sourcePtr += 8;
                    break;
                }

                case 59: {
                    // range on a named sheet
                    int f2Cache2 = ByteListUtils.readShort(from.items, sourcePtr + 1);
                    int firstRow = ByteListUtils.readInt24(from.items, sourcePtr + 3);
                    int lastRow = ByteListUtils.readInt24(from.items, sourcePtr + 7);
                    int firstCol = ByteListUtils.readUInt14(from.items, sourcePtr + 11);
                    int firstFlags = ByteListUtils.readFlags(from.items, sourcePtr + 12);
                    int lastCol = ByteListUtils.readUInt14(from.items, sourcePtr + 13);
                    int lastFlags = ByteListUtils.readFlags(from.items, sourcePtr + 14);
                    if(firstRow == 0 && lastRow == 1048575) {
                        lastRow = 16383;
                    }
                    if(firstCol == 0 && lastCol == 16383) {
                        lastCol = 255;
                    }
                    if(firstRow > 16383 || firstCol > 255 || lastRow > 16383 || lastCol > 255) {
                        ret.set(ret.size() - 1, (byte) 61);
                    }
                    ConditionFlags range2 = (ConditionFlags) constants.get(f2Cache2);
                    StringBuilder builder2 = new StringBuilder();
                    if(range2.second == column) {
                        builder2.append('\u0002');
                    } else {
                        builder2.append('\u0003');
                        builder2.append(((CellFormat) entry.cells.get(range2.second)).text);
                    }
                    int index2_length = -(Evaluator.sheetReferenceIndex(builder2.toString()) + 1);
                    int index2_sheet = range2.second;
                    int index2_row = range2.third;
                    ByteListUtils.appendShort(ret, index2_length);
                    ByteListUtils.writePadding(ret, 8);
                    ByteListUtils.appendShort(ret, index2_sheet);
                    ByteListUtils.appendShort(ret, index2_row);
                    ByteListUtils.appendShort(ret, firstFlags << 8 | firstRow);
                    ByteListUtils.appendShort(ret, lastFlags << 8 | lastRow);
                    ByteListUtils.appendByte(ret, firstCol);
                    ByteListUtils.appendByte(ret, lastCol);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, 6);
                    sourcePtr += 14;
                    break;
                }

                case 60: {
                    int f2Cache2 = ByteListUtils.readShort(from.items, sourcePtr + 1);
                    int row = ByteListUtils.readInt24(from.items, sourcePtr + 3);
                    int col = ByteListUtils.readUInt14(from.items, sourcePtr + 7);
                    int flags = ByteListUtils.readFlags(from.items, sourcePtr + 8);
                    ConditionFlags range2 = (ConditionFlags) constants.get(f2Cache2);
                    StringBuilder builder2 = new StringBuilder();
                    if(range2.second == column) {
                        builder2.append('\u0002');
                    } else {
                        builder2.append('\u0003');
                        builder2.append(((CellFormat) entry.cells.get(range2.second)).text);
                    }
                    int index2_length = -(Evaluator.sheetReferenceIndex(builder2.toString()) + 1);
                    int index2_sheet = range2.second;
                    int index2_row = range2.third;
                    ByteListUtils.appendShort(ret, index2_length);
                    ByteListUtils.writePadding(ret, 8);
                    ByteListUtils.appendShort(ret, index2_sheet);
                    ByteListUtils.appendShort(ret, index2_row);
                    ByteListUtils.appendShort(ret, flags << 8 | row);
                    ByteListUtils.appendByte(ret, col);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, 9);
                    sourcePtr += 8;
                    break;
                }

                case 61: {
                    int f2Cache2 = ByteListUtils.readShort(from.items, sourcePtr + 1);
                    int firstRow = ByteListUtils.readInt24(from.items, sourcePtr + 3);
                    int lastRow = ByteListUtils.readInt24(from.items, sourcePtr + 7);
                    int firstCol = ByteListUtils.readUInt14(from.items, sourcePtr + 11);
                    int firstFlags = ByteListUtils.readFlags(from.items, sourcePtr + 12);
                    int lastCol = ByteListUtils.readUInt14(from.items, sourcePtr + 13);
                    int lastFlags = ByteListUtils.readFlags(from.items, sourcePtr + 14);
                    int clippedLastRow = firstRow == 0 && lastRow == 1048575 ? 16383 : lastRow;
                    int clippedLastCol = firstCol == 0 && lastCol == 16383 ? 255 : lastCol;
                    ConditionFlags range2 = (ConditionFlags) constants.get(f2Cache2);
                    StringBuilder builder2 = new StringBuilder();
                    if(range2.second == column) {
                        builder2.append('\u0002');
                    } else {
                        builder2.append('\u0003');
                        builder2.append(((CellFormat) entry.cells.get(range2.second)).text);
                    }
                    int index2_length = -(Evaluator.sheetReferenceIndex(builder2.toString()) + 1);
                    int index2_sheet = range2.second;
                    int index2_row = range2.third;
                    ByteListUtils.appendShort(ret, index2_length);
                    ByteListUtils.writePadding(ret, 8);
                    ByteListUtils.appendShort(ret, index2_sheet);
                    ByteListUtils.appendShort(ret, index2_row);
                    ByteListUtils.appendShort(ret, firstFlags << 8 | firstRow);
                    ByteListUtils.appendShort(ret, lastFlags << 8 | clippedLastRow);
                    ByteListUtils.appendByte(ret, firstCol);
                    ByteListUtils.appendByte(ret, clippedLastCol);
                    Evaluator.adjustJumps(ret, jumpTargets, stackMarks, stackTop, sourcePtr, 6);
                    sourcePtr += 14;
                    break;
                }

                default:
                    break;
            }
        }

        to.count = ret.size();
        to.position = marks.size();

        to.items.clear();
        to.items.ensureCapacity(ret.size() + marks.size());
        to.items.addAll(ret);
        to.items.addAll(marks);

        return true;
    }

    /**
     * Rewrites a formula; if it cannot be rewritten, the destination is replaced by a
     * fixed two-byte fallback expression.
     *
     * @param to
     *    The buffer that receives the rewritten tokens or the fallback.
     * @param from
     *    The buffer holding the formula's tokens.
     * @param line
     *    The index of the document the formula belongs to.
     * @param column
     *    The index of the sheet the formula is on, or -1.
     */
    static void rewriteBytecodeSafely(ListState to, ListState from, int line, int column) {
        if(rewriteBytecode(to, from, line, column)) {
            return;
        }
        to.items.clear();
        ByteListUtils.writeByte(to.items, 28);
        ByteListUtils.writeByte(to.items, 42);
        to.count = 2;
        to.position = 0;
    }

    static boolean writeClassComponent(int sheetIndex, BufferedOutputStream stream) {
        // ids for number formats that are not built in start here
        int mergeRef = 0xe9;
        DocumentEntry table = (DocumentEntry) Global.sUndoStack.get(sheetIndex);
        ArrayList cells = table.cells;
        int cellCount = cells.size();
        ArrayList formats = table.formatsCache;
        ArrayList numFormats = table.rowsCache;
        ArrayList merges = table.mergesCache;
        ArrayList links = table.sheets;
        int mergeCount = merges.size();
        
        StreamUtil.writeByte(stream, 9);
        StreamUtil.writeShort(stream, 0x106);
        StreamUtil.writeShort(stream, 5);
        StreamUtil.writeByte(stream, 0x42);
        StreamUtil.writeShort(stream, table.codePage);
        if(table.fileInfo.low != 0 || table.fileInfo.high != 0) {
            StreamUtil.writeByte(stream, 0x8c);
            StreamUtil.writeShort(stream, table.fileInfo.low);
            StreamUtil.writeShort(stream, table.fileInfo.high);
        }
        int cellIdx;
        
        for(cellIdx = 0; cellIdx < cellCount && !Evaluator.isSheetSelected(sheetIndex, cellIdx); cellIdx++) {
            ;
        }
        
        if(((CellFormat) cells.get(cellIdx)).width != 100) {
            int scaleA[] = new int[1];
            int scaleB[] = new int[1];
            MathUtil.reduceFraction(((CellFormat) cells.get(cellIdx)).width, 100, scaleA, scaleB);
            StreamUtil.writeByte(stream, 0xa0);
            StreamUtil.writeShort(stream, scaleA[0]);
            StreamUtil.writeShort(stream, scaleB[0]);
        }
        int formatCount = formats.size();
        
        for(int idx = 0; idx < formatCount; idx++) {
            FontStyle fontStyle = (FontStyle) formats.get(idx);
            byte[] nameBytes = Evaluator.encodeString(sheetIndex, fontStyle.name);
            int length = nameBytes.length;
            StreamUtil.writeByte(stream, 0x31);
            StreamUtil.writeShort(stream, fontStyle.size);
            StreamUtil.writeShort(stream, fontStyle.styleBits);
            StreamUtil.writeShort(stream, fontStyle.underlineBits == 32767 ? 255 : fontStyle.underlineBits - 8);
            StreamUtil.writeShort(stream, fontStyle.weight);
            StreamUtil.writeShort(stream, fontStyle.align);
            StreamUtil.writeByte(stream, fontStyle.wrap);
            StreamUtil.writeByte(stream, fontStyle.indent);
            StreamUtil.writeByte(stream, fontStyle.rotation);
            StreamUtil.writeByte(stream, 0);
            StreamUtil.writeByte(stream, length);
            StreamUtil.writeBytesFully(stream, nameBytes);
        }
        
        int numCount = numFormats.size();
        int[] formatIds = new int[numCount];
        
        for(int idx = 0; idx < numCount; idx++) {
            NumberFormat numFormat = (NumberFormat) numFormats.get(idx);
            int pos;
            for(pos = 0; pos < Global.sBorderStyles.length && Global.sBorderStyles[pos] != numFormat.index; pos++) {
                ;
            }
            
            if(pos >= Global.sBorderStyles.length) {
                int code;
                for(code = 0; code < Global.sNumberFormatCodes.length && (Global.sNumberFormatCodes[code] == null || Global.sNumberFormatCodes[code].compareTo(numFormat.pattern) != 0); code++) {
                    ;
                }
                
                if(code < Global.sNumberFormatCodes.length) {
                    formatIds[idx] = code;
                } else {
                    int col;
                    for(col = 0; col < mergeCount && ((CellFlags) merges.get(col)).colSpan != numFormat.index; col++) {
                        ;
                    }
                    
                    if(col == mergeCount) {
                        formatIds[idx] = 0;
                        continue;
                    }
                    formatIds[idx] = mergeRef;
                    byte[] patBytes = Evaluator.encodeString(sheetIndex, numFormat.pattern);
                    int length = patBytes.length;
                    StreamUtil.writeByte(stream, 0x1e);
                    StreamUtil.writeByte(stream, length);
                    StreamUtil.writeBytesFully(stream, patBytes);
                    mergeRef++;
                }
            } else {
                formatIds[idx] = pos;
            }
        }
        
        for(int idx = 0; idx < mergeCount; idx++) {
            CellFlags cellFlags = (CellFlags) merges.get(idx);
            StreamUtil.writeByte(stream, 0xe0);
            StreamUtil.writeShort(stream, cellFlags.rowSpan);
            StreamUtil.writeShort(stream, 0xffff);
            int formatId = formatIds[Evaluator.findNumberFormat(sheetIndex, cellFlags.colSpan)];
            StreamUtil.writeShort(stream, formatId);
            StreamUtil.writeShort(stream, 0xffff);
            StreamUtil.writeShort(stream, 0xffff);
            int flagsA = cellFlags.isBitOne() ? 2 : 0;
            int flagsB = flagsA + (cellFlags.isBitTwo() ? 4 : 0) + (cellFlags.isBitEight() ? 8 : 0);
            StreamUtil.writeShort(stream, flagsB);
            int shiftA = cellFlags.fillBits + 1 << 4;
            int bordersA = shiftA + cellFlags.borderBits + (cellFlags.isBit10() ? 8 : 0);
            StreamUtil.writeByte(stream, bordersA);
            int fillA = cellFlags.bottomRight.x != 0 ? 8 : 0;
            int fillB = fillA + (cellFlags.bottomLeft.x != 0 ? 4 : 0) + (cellFlags.topRight.x != 0 ? 2 : 0) + (cellFlags.topLeft.x != 0 ? 1 : 0);
            StreamUtil.writeByte(stream, fillB);
            int b = cellFlags.extent.second;
            if(b > 63) {
                b = 255;
            } else {
                b -= 8;
            }
            StreamUtil.writeShort(stream, b);
            int c = cellFlags.extent.third;
            if (c > 63) {
                c = 255;
            } else {
                c -= 8;
            }
            StreamUtil.writeShort(stream, c);
            StreamUtil.writeShort(stream, 0xffff);
            StreamUtil.writeByte(stream, cellFlags.extent.first);
            StreamUtil.writeByte(stream, cellFlags.level);
        }

        for(int idx = 0; idx < cellCount; idx++) {
            byte[] bs = Evaluator.encodeString(sheetIndex, ((CellFormat) cells.get(idx)).text);
            int length = bs.length;
            StreamUtil.writeByte(stream, 0x85);
            StreamUtil.writeByte(stream, 0);
            StreamUtil.writeByte(stream, length);
            StreamUtil.writeBytesFully(stream, bs);
        }
        int linkCount = links.size();
        
        for(int idx = 0; idx < linkCount; idx++) {
            ParseState link = (ParseState) links.get(idx);
            ListState src = link.buffer;
            ListState subBuf = new ListState();
            rewriteBytecodeSafely(subBuf, src, sheetIndex, -1);
            byte[] bs = Evaluator.encodeString(sheetIndex, link.text);
            int length = bs.length;
            StreamUtil.writeByte(stream, 0x18);
            StreamUtil.writeShort(stream, 0);
            StreamUtil.writeByte(stream, length);
            StreamUtil.writeShort(stream, subBuf.count);
            StreamUtil.writeShort(stream, link.depth - 1);
            StreamUtil.writeBytesFully(stream, bs);
            StreamUtil.writeByteList(stream, subBuf.items);
        }
        StreamUtil.writeByte(stream, 0xa);
        
        for(int idx = 0; idx < cells.size(); idx++) {
            CellFormat cell = (CellFormat) cells.get(idx);
            StreamUtil.writeByte(stream, 9);
            StreamUtil.writeShort(stream, 0x106);
            StreamUtil.writeShort(stream, 0x10);
            
            if(cell.isWrappedFlag()) {
                Formula formula = cell.formula;
                ArrayList rowRanges = formula.rowRanges;
                int maxRow = formula.maxUsedRow();
                
                if(maxRow > 0x3fff) {
                    maxRow = 0x3fff;
                }
                int spanCount = rowRanges.size();
                
                for(int s = 0; s < spanCount; s++) {
                    Span span = (Span) rowRanges.get(s);
                    if(span.state.isUnlocked() || span.state.flags != 0 || span.state.isSelected()) {
                        for(int column = span.start; column <= span.end; column++) {
                            StreamUtil.writeByte(stream, 0x7d);
                            StreamUtil.writeShort(stream, column);
                            int b2 = SheetLayout.fitToCell(sheetIndex, span.state.index);
                            StreamUtil.writeShort(stream, b2 | (span.state.isSelected() ? 0x4000 : 0));
                            StreamUtil.writeShort(stream, span.state.flags);
                        }
                    }
                }
                int pos = 0;
                ArrayList blocks = formula.blocks;
                int rowPos = 0;
                
                // rows are written in blocks of 32, each followed by the cells of those rows
                while(true) {
                    int min = Math.min(rowPos + 31, maxRow);
                    
                    for(int r = rowPos; r <= min && r <= 0x3fff; r++) {
                        if(pos < formula.cellRuns.size() && ((BitFlags) formula.cellRuns.get(pos)).x < r) {
                            pos++;
                        }
                        StreamUtil.writeByte(stream, 8);
                        StreamUtil.writeShort(stream, r);
                        
                        if(pos < formula.cellRuns.size() && ((BitFlags) formula.cellRuns.get(pos)).x == r) {
                            BitFlags bits = (BitFlags) formula.cellRuns.get(pos);
                            StreamUtil.writeShort(stream, Math.max(16, Evaluator.scaleHeight(bits.y)));
                            int bit20 = bits.isBit20() ? 1 : 0;
                            StreamUtil.writeShort(stream, bit20 | (bits.isBit40() ? 2 : 0));
                        } else {
                            StreamUtil.writeShort(stream, Math.max(16, Evaluator.scaleHeight(formula.defaultStyle.first)));
                            StreamUtil.writeShort(stream, formula.isLocked() ? 1 : 0);
                        }
                        StreamUtil.writeShort(stream, 0);
                    }

                    for(int r = rowPos; r <= min && r <= 0x3fff; r++) {
                        int[] foundIdx = new int[1];
                        
                        if(!Evaluator.findCell(blocks, r, 0, foundIdx) && foundIdx[0] < blocks.size() && ((CellState2) blocks.get(foundIdx[0])).horizontalAlign == r
                                && ((CellState2) blocks.get(foundIdx[0])).verticalAlign > 0xff) {
                        }
                        
                        while(foundIdx[0] < blocks.size() && ((CellState2) blocks.get(foundIdx[0])).horizontalAlign == r) {
                            CellState2 cs = (CellState2) blocks.get(foundIdx[0]);
                            
                            if(cs.verticalAlign > 0xff) {
                                break;
                            }
                            int kind = 0;
                            Position range = new Position();
                            range.xLow = cs.horizontalAlign;
                            range.xHigh = range.xLow;
                            range.yLow = cs.verticalAlign;
                            range.yHigh = range.yLow;
                            
                            if(cs.hasBinaryData()) {
                                kind = 1;
                            } else {
                                switch(cs.cellValue.kind) {
                                    case 0:
                                        kind = 0;
                                        break;
                                    case 1:
                                        kind = 3;
                                        break;
                                    case 2:
                                        kind = 2;
                                        break;
                                    case 4:
                                        kind = 4;
                                        break;
                                    case 16:
                                        kind = 5;
                                        break;
                                }
                            }

                            switch(kind) {
                                case 0: {
                                    int[] found = new int[1];
                                    
                                    if(cs.typeIndex == 0 && (!Evaluator.findSpan(rowRanges, cs.verticalAlign, found) || ((Span) rowRanges.get(found[0])).state.flags == 0)) {
                                        break;
                                    }
                                    StreamUtil.writeByte(stream, 1);
                                    StreamUtil.writeShort(stream, cs.horizontalAlign);
                                    StreamUtil.writeByte(stream, cs.verticalAlign);
                                    StreamUtil.writeShort(stream, cs.typeIndex);
                                    break;
                                }
                                case 1: {
                                    int length;
                                    ListState sub = cs.cellRef.buffer;
                                    ListState subBuf = new ListState();
                                    rewriteBytecodeSafely(subBuf, sub, sheetIndex, idx);
                                    StreamUtil.writeByte(stream, 6);
                                    StreamUtil.writeShort(stream, cs.horizontalAlign);
                                    StreamUtil.writeByte(stream, cs.verticalAlign);
                                    StreamUtil.writeShort(stream, cs.typeIndex);
                                    
                                    switch(cs.cellValue.kind) {
                                        case 0:
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            break;
                                        case 1:
                                            StreamUtil.writeDouble(stream, cs.cellValue.value);
                                            break;
                                        case 2:
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            StreamUtil.writeShort(stream, 0xffff);
                                            break;
                                        case 4:
                                            StreamUtil.writeByte(stream, 1);
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeByte(stream, cs.cellValue.flag ? 1 : 0);
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            StreamUtil.writeShort(stream, 0xffff);
                                            break;
                                        case 16:
                                            StreamUtil.writeByte(stream, 2);
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeByte(stream, Evaluator.toErrorCode(cs.cellValue.number));
                                            StreamUtil.writeByte(stream, 0);
                                            StreamUtil.writeShort(stream, 0);
                                            StreamUtil.writeShort(stream, 0xffff);
                                            break;
                                    }
                                    StreamUtil.writeByte(stream, cs.cellRef.size != 0 ? 1 : 0);
                                    StreamUtil.writeShort(stream, subBuf.count);
                                    StreamUtil.writeByteList(stream, subBuf.items);
                                    
                                    if(cs.cellValue.kind == 2) {
                                        byte[] bs = Evaluator.encodeString(sheetIndex, cs.cellValue.text);
                                        length = bs.length;
                                        StreamUtil.writeByte(stream, 7);
                                        StreamUtil.writeShort(stream, length);
                                        StreamUtil.writeBytesFully(stream, bs);
                                    }
                                    break;
                                }
                                case 2: {
                                    StreamUtil.writeByte(stream, 4);
                                    StreamUtil.writeShort(stream, cs.horizontalAlign);
                                    StreamUtil.writeByte(stream, cs.verticalAlign);
                                    StreamUtil.writeShort(stream, cs.typeIndex);
                                    byte[] bs = Evaluator.encodeString(sheetIndex, cs.cellValue.text);
                                    StreamUtil.writeShort(stream, bs.length);
                                    StreamUtil.writeBytesFully(stream, bs);
                                    break;
                                }
                                case 3:
                                    StreamUtil.writeByte(stream, 3);
                                    StreamUtil.writeShort(stream, cs.horizontalAlign);
                                    StreamUtil.writeByte(stream, cs.verticalAlign);
                                    StreamUtil.writeShort(stream, cs.typeIndex);
                                    StreamUtil.writeDouble(stream, cs.cellValue.value);
                                    break;
                                case 4:
                                    StreamUtil.writeByte(stream, 5);
                                    StreamUtil.writeShort(stream, cs.horizontalAlign);
                                    StreamUtil.writeByte(stream, cs.verticalAlign);
                                    StreamUtil.writeShort(stream, cs.typeIndex);
                                    StreamUtil.writeByte(stream, cs.cellValue.flag ? 1 : 0);
                                    StreamUtil.writeByte(stream, 0);
                                    break;
                                case 5:
                                    StreamUtil.writeByte(stream, 5);
                                    StreamUtil.writeShort(stream, cs.horizontalAlign);
                                    StreamUtil.writeByte(stream, cs.verticalAlign);
                                    StreamUtil.writeShort(stream, cs.typeIndex);
                                    StreamUtil.writeByte(stream, Evaluator.toErrorCode(cs.cellValue.number));
                                    StreamUtil.writeByte(stream, 1);
                                    break;
                            }
                            foundIdx[0]++;
                        }
                    }
                    rowPos += 32;
                    
                    if(rowPos > maxRow) {
                        StreamUtil.writeByte(stream, 0x3e);
                        
                        if(formula.isFlag8() && formula.viewport.right.start != 0) {
                            StreamUtil.writeShort(stream, formula.viewport.left.start);
                        } else {
                            StreamUtil.writeShort(stream, formula.visibleRange.xLow);
                        }
                        
                        if(formula.isFlag8() && formula.viewport.right.end != 0) {
                            StreamUtil.writeByte(stream, formula.viewport.left.end);
                        } else {
                            StreamUtil.writeByte(stream, formula.visibleRange.yLow);
                        }
                        StreamUtil.writeByte(stream, 0x1d);
                        StreamUtil.writeShort(stream, formula.dirtyRange.xLow);
                        StreamUtil.writeByte(stream, formula.dirtyRange.yLow);
                        StreamUtil.writeShort(stream, formula.dirtyRange.xHigh);
                        StreamUtil.writeByte(stream, formula.dirtyRange.yHigh);
                        StreamUtil.writeShort(stream, formula.anchor.x);
                        StreamUtil.writeByte(stream, formula.anchor.y);
                        Evaluator.updateProgress();
                        break;
                    }
                }
            }
            StreamUtil.writeByte(stream, 0xa);
        }
        return true;
    }


    static boolean writeToFile(int sheetIndex, String fileName) {
        boolean success = false;
        BufferedOutputStream stream = StreamUtil.openOutput(fileName);
        if(stream == null) {
            Evaluator.showMessage(String.format(SpreadsheetMessages.outputFileErrors[Global.sTouchState], new Object[] {
                fileName
            }), "SpreadCE", 0);
        } else {
            success = writeClassComponent(sheetIndex, stream);
            StreamUtil.close(stream);
        }
        return success;
    }
}
