/*
 * Reads a record-based workbook stream through the shared stream cursor in CompoundFileUtil and
 * fills the current DocumentEntry (Global.sUndoStack at Global.sUndoIndex) and
 * Global.sExportModel. Most methods loop over records made of a 16-bit opcode and a 16-bit length:
 * they handle the opcodes they know, skip the rest by length, stop on a negative read, and treat
 * opcode 4148 as the end of a nested chart block. readWorkbook hands each 2057 record's substream
 * to readSheetRecords for workbook-wide records, readWorksheet for sheets and readSheetCells for
 * charts, whose nested blocks are walked by readCellBlocks and the readers below it. Formula token
 * streams from cells, names, shapes, rules and chart series are widened by rewriteCode and
 * compiled through rewriteAndEmit. The format map, fonts, shared strings and images read from the
 * workbook-wide records are looked up by index when the sheet records are read later.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * All methods are static and read from one stream cursor kept by CompoundFileUtil, so each reader
 * must consume exactly the bytes of the records it handles. A reader that takes too few or too
 * many bytes shifts every later opcode read.
 */
class SpreadCeReader {
    /**
     * Reads a 16-bit character count, then the flag byte and the characters through
     * readStringOfLength. The result counts the flag byte and the characters but not the 2-byte
     * count itself. Used by readWorksheet for records 20 and 21.
     */
    static int readStringInto(StringBuilder sb) {
        int length = CompoundFileUtil.readUnsignedShort();
        return readStringOfLength(sb, length);
    }

    /**
     * Appends length characters to sb and returns the number of bytes consumed, flag byte
     * included. Example: length 5 with flag 1 reads 10 character bytes and returns 11; with any
     * other flag it reads 5 and returns 6. Length 0 still consumes the flag and returns 1 either
     * way. Callers such as case 24 of readSheetRecords and case 28 of readWorksheet use this
     * result to find what follows the string in the record.
     */
    static int readStringOfLength(StringBuilder sb, int length) {
        int index = 0;
        // a leading 1 marks 16-bit characters, otherwise every character is a single byte
        if (CompoundFileUtil.readUnsignedByte() == 1) {
            // Each 16-bit unit becomes one char as read, with no further conversion.
            while (index < length) {
                char ch = (char) CompoundFileUtil.readUnsignedShort();
                sb.append(ch);
                index++;
            }
            return 1 + (length * 2);
        }
        // The 8-bit path reads all bytes in one call. Masking with 0xff keeps bytes 0x80 to 0xff
        // positive, so they become chars U+0080 to U+00FF instead of sign-extended values.
        byte[] buf = new byte[length];
        CompoundFileUtil.readBytes(buf, length);
        while (index < length) {
            sb.append((char) (buf[index] & 0xff));
            index++;
        }
        return 1 + length;
    }

    /**
     * Returns the decoded text and drops the byte count. The flag byte is still consumed from the
     * stream, so length must be a character count, not a byte count.
     */
    static String readString(int length) {
        StringBuilder sb = new StringBuilder();
        readStringOfLength(sb, length);
        return sb.toString();
    }

    /**
     * Concatenates count copies of text. Count 0 gives the empty string, and a negative count
     * makes the StringBuilder constructor throw. The capacity argument is only a starting size, so
     * a text longer than one character simply grows the builder. Used to build the
     * parent-directory prefix of hyperlink file paths.
     */
    static String repeatString(String text, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * Skips one nested block up to opcode 4148. Each 4117 inside it is handed to
     * readSectionUntilEnd, so the 4148 that closes that inner section is consumed there and is not
     * taken as the end of this block.
     */
    static void readBlockUntilEnd() {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            // A negative value from readUnsignedShort stops the walk. The same check opens every
            // record loop in this class.
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4117:
                    // The 4117 record's own body comes first in the stream. It is skipped whole
                    // before the records nested after it are read.
                    CompoundFileUtil.skip(opcodeLen);
                    readSectionUntilEnd();
                    break;
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Converts the token stream in source into the wider layout that the rest of the program
     * compiles, and writes the result into target. source.bytes must hold source.count token bytes
     * followed by the trailing data that kinds 32 and 38 consume, in the order of their tokens.
     * Each token is copied, widened or dropped. A token whose size changes calls
     * Evaluator.addFixup, and each token with a 2-byte relative offset records where that offset
     * now sits and which source offset it leads to.
     */
    static void rewriteCode(ListState target, ListState source) {
        // arrayList collects the new token bytes and arrayList2 the new trailing data. They are
        // joined only at the end, so trailing data can be emitted while the tokens are still being
        // walked.
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Parallel tables with room for 1024 entries. fixupPositions holds the index in arrayList
        // where a 2-byte offset was emitted, and fixupTargets holds the source offset that offset
        // leads to. fixupCount says how many entries are filled, and Evaluator.addFixup receives
        // all three.
        int[] fixupPositions = new int[1024];
        int[] fixupTargets = new int[1024];
        // Cursor into the trailing data, which begins right after the token bytes. Only kinds 32
        // and 38 advance it, so their data blocks are read in the order their tokens appear.
        int tailPos = source.count;
        int fixupCount = 0;
        // opCode is the source offset of the current opcode byte. Each case adds the size of the
        // operands it consumed, and the loop increment then steps over the opcode byte itself. A
        // case that adds too little makes the next operand byte be read as an opcode.
        for (int opCode = 0; opCode < source.count; opCode++) {
            // The opcode is emitted unchanged before the switch. Kinds 2, 46 and 47 remove it
            // again to drop their token.
            byte type = ((Byte) source.bytes.get(opCode)).byteValue();
            arrayList.add(Byte.valueOf(type));
            // Evaluator.opcodeKind groups the unsigned opcode by operand layout. A kind not listed
            // below is treated as having no operands, so only its opcode byte is copied.
            switch (Evaluator.opcodeKind(type & 255)) {
                // Keeps the token size. The 16-bit value widens to 4 bytes in the token stream,
                // the byte after it goes to the trailing data as a 4-byte value, and opCode steps
                // over four operand bytes. Source and output are both 5 bytes, so no addFixup call
                // is needed.
                case 1: {
                    int readShort1 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readUnsignedByte1 = ((Byte) source.bytes.get(opCode + 3)).byteValue() & 255;
                    ByteListUtils.writeInt(arrayList, readShort1);
                    ByteListUtils.writeInt(arrayList2, readUnsignedByte1);
                    opCode += 4;
                    break;
                }
                // Drops the whole 5-byte token: the opcode plus four operand bytes. The last
                // argument of each addFixup call in this method equals output size minus source
                // size of the token: -5 here, -3 for kinds 46 and 47, +2 for kinds 36, 42, 44, 58
                // and 60, +4 for 37, 43, 45, 59 and 61, +7 for 32, and the character count for
                // 8-bit strings of kind 23.
                case 2: {
                    arrayList.remove(arrayList.size() - 1);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, -5);
                    opCode += 4;
                    break;
                }
                // String token: a count byte and a flag byte, then the characters. The output is
                // the count as 2 bytes followed by 2 bytes per character, so 8-bit text grows by
                // one byte per character and 16-bit text keeps its size. Example: 4 characters
                // with flag 0 take 7 source bytes and 11 output bytes, and addFixup is told +4.
                case 23: {
                    int readUnsignedByte3 = ((Byte) source.bytes.get(opCode + 1)).byteValue() & 255;
                    int readUnsignedByte4 = ((Byte) source.bytes.get(opCode + 2)).byteValue() & 255;
                    ByteListUtils.writeShort(arrayList, readUnsignedByte3);
                    if (readUnsignedByte4 == 0) {
                        for (int i = 0; i < readUnsignedByte3; i++) {
                            // 8-bit characters are masked to unsigned and widened to 2 bytes each.
                            ByteListUtils.writeShort(arrayList, ((Byte) source.bytes.get(opCode + 3 + i)).byteValue() & 255);
                        }
                        Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, readUnsignedByte3);
                    } else {
                        for (int i = 0; i < readUnsignedByte3; i++) {
                            ByteListUtils.writeShort(arrayList, ByteListUtils.readShort(source.bytes, opCode + 3 + i * 2));
                        }
                    }
                    // Skips the two header bytes plus count × (flag + 1) character bytes. Example:
                    // 4 characters with flag 1 skip 4 × 2 + 2 = 10 bytes, and the loop's ++ covers
                    // the opcode.
                    opCode += readUnsignedByte3 * (readUnsignedByte4 + 1) + 2;
                    break;
                }
                // Copies the opcode, a subcode and an operand block whose size depends on the
                // subcode. The size does not change, so there is no addFixup call. Example:
                // subcode 10 has 13 operand bytes, so opCode moves 14 and the whole token spans 15
                // bytes.
                case 24: {
                    byte opCode2 = ((Byte) source.bytes.get(opCode + 1)).byteValue();
                    arrayList.add(Byte.valueOf(opCode2));
                    int operandLength;
                    switch (opCode2 & 255) {
                        case 1:
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 29:
                            operandLength = 4;
                            break;
                        case 10:
                        case 11:
                            operandLength = 13;
                            break;
                        case 25:
                            operandLength = 12;
                            break;
                        // Subcodes not listed carry no operand bytes beyond the subcode.
                        default:
                            operandLength = 0;
                            break;
                    }
                    for (int i = 0; i < operandLength; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                    }
                    opCode += operandLength + 1;
                    break;
                }
                // Subcoded tokens that keep their 4-byte size. Subcodes 0, 2 and 8 carry an offset
                // counted from opCode + 4, the end of the token, and 0 and 8 add one more byte to
                // it. Example: at source offset 10 with offset 6, subcode 2 leads to 20 and
                // subcodes 0 and 8 lead to 21.
                case 25: {
                    arrayList.add((Byte) source.bytes.get(opCode + 1));
                    switch (((Byte) source.bytes.get(opCode + 1)).byteValue() & 255) {
                        case 0: {
                            // Subcode 0 is emitted as subcode 8; both compute their target the
                            // same way.
                            arrayList.set(arrayList.size() - 1, (byte) 8);
                            // The entry's position is the output index where the two offset bytes
                            // are about to be appended, so it is taken before the copy.
                            fixupPositions[fixupCount] = arrayList.size();
                            fixupTargets[fixupCount] = opCode + 4 + ByteListUtils.readShort(source.bytes, opCode + 2) + 1;
                            fixupCount++;
                            for (int i = 0; i < 2; i++) {
                                arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                            }
                            opCode += 3;
                            break;
                        }
                        case 1:
                            for (int i = 0; i < 2; i++) {
                                arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                            }
                            opCode += 3;
                            break;
                        case 2:
                            fixupPositions[fixupCount] = arrayList.size();
                            fixupTargets[fixupCount] = opCode + 4 + ByteListUtils.readShort(source.bytes, opCode + 2);
                            fixupCount++;
                            for (int i = 0; i < 2; i++) {
                                arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                            }
                            opCode += 3;
                            break;
                        // Subcode 4 holds a count n and then n + 1 offsets, each also counted from
                        // opCode + 4, and each offset gets its own entry. Example: n = 3 reads 4
                        // offsets, opCode moves 3 × 2 + 5 = 11, and the token spans 12 bytes in
                        // both streams.
                        case 4: {
                            int readShort4 = ByteListUtils.readShort(source.bytes, opCode + 2);
                            ByteListUtils.writeShort(arrayList, readShort4);
                            for (int i = 0; i <= readShort4; i++) {
                                fixupPositions[fixupCount] = arrayList.size();
                                fixupTargets[fixupCount] = opCode + 4 + ByteListUtils.readShort(source.bytes, opCode + 4 + i * 2);
                                fixupCount++;
                                for (int j = 0; j < 2; j++) {
                                    arrayList.add((Byte) source.bytes.get(opCode + 4 + i * 2 + j));
                                }
                            }
                            opCode += readShort4 * 2 + 3 + 2;
                            break;
                        }
                        case 8:
                            fixupPositions[fixupCount] = arrayList.size();
                            fixupTargets[fixupCount] = opCode + 4 + ByteListUtils.readShort(source.bytes, opCode + 2) + 1;
                            fixupCount++;
                            for (int i = 0; i < 2; i++) {
                                arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                            }
                            opCode += 3;
                            break;
                        // Subcodes 16, 32 and 33 keep their size, but their two operand bytes are
                        // replaced by zeros.
                        case 16:
                            ByteListUtils.writeShort(arrayList, 0);
                            opCode += 3;
                            break;
                        case 32:
                            ByteListUtils.writeShort(arrayList, 0);
                            opCode += 3;
                            break;
                        case 33:
                            ByteListUtils.writeShort(arrayList, 0);
                            opCode += 3;
                            break;
                        case 64:
                            for (int i = 0; i < 2; i++) {
                                arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                            }
                            opCode += 3;
                            break;
                        case 65:
                            for (int i = 0; i < 2; i++) {
                                arrayList.add((Byte) source.bytes.get(opCode + 2 + i));
                            }
                            opCode += 3;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Fixed operand sizes copied as they are: kinds 28 and 29 have one byte, 30 and 33
                // two, 34 three, 57 six and 31 eight. None of them changes size.
                case 28: {
                    arrayList.add((Byte) source.bytes.get(opCode + 1));
                    opCode++;
                    break;
                }
                case 29: {
                    arrayList.add((Byte) source.bytes.get(opCode + 1));
                    opCode++;
                    break;
                }
                case 30:
                    for (int i = 0; i < 2; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 1 + i));
                    }
                    opCode += 2;
                    break;
                case 31:
                    for (int i = 0; i < 8; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 1 + i));
                    }
                    opCode += 8;
                    break;
                // Array constant. The token becomes 15 bytes, the opcode and 14 zero bytes, and
                // its data moves from the source tail to the trailing output. The tail starts with
                // a byte and a 16-bit value, each one less than a dimension. Both are stored plus
                // one as 4-byte values, the 16-bit one first. Example: tail bytes 1 and 2 give 2
                // and 3, write 3 then 2, and 6 items follow.
                case 32: {
                    ByteListUtils.writePadding(arrayList, 14);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 7);
                    opCode += 7;
                    int readUnsignedByte10 = ByteListUtils.readUnsignedByte(source.bytes, tailPos) + 1;
                    int readUnsignedByte11 = ByteListUtils.readShort(source.bytes, tailPos + 1) + 1;
                    ByteListUtils.writeInt(arrayList2, readUnsignedByte11);
                    ByteListUtils.writeInt(arrayList2, readUnsignedByte10);
                    tailPos += 3;
                    int itemCount = readUnsignedByte11 * readUnsignedByte10;
                    // Items come in 9-byte source slots, except strings. Each one gets an output
                    // tag: 0 for source tags 0 and 1, 1 for strings, 2 for tag 4 and 4 for tag 16.
                    for (int item = 0; item < itemCount; item++) {
                        switch (((Byte) source.bytes.get(tailPos)).byteValue() & 255) {
                            // Source tag 0 is written as a zero double in place of its 8 bytes.
                            case 0:
                                ByteListUtils.writeByte(arrayList2, 0);
                                ByteListUtils.writeDouble(arrayList2, 0.0);
                                tailPos += 9;
                                break;
                            case 1:
                                ByteListUtils.writeByte(arrayList2, 0);
                                for (int i = 0; i < 8; i++) {
                                    arrayList2.add((Byte) source.bytes.get(tailPos + 1 + i));
                                }
                                tailPos += 9;
                                break;
                            // String item: a 16-bit count, a width flag, then the characters. The
                            // output is tag 1, the count, and 2 bytes per character. Example: 3
                            // characters with flag 0 take 4 + 3 = 7 source bytes and 1 + 2 + 6 = 9
                            // output bytes.
                            case 2: {
                                ByteListUtils.writeByte(arrayList2, 1);
                                int readShort5 = ByteListUtils.readShort(source.bytes, tailPos + 1);
                                int readUnsignedByte12 = ByteListUtils.readUnsignedByte(source.bytes, tailPos + 3);
                                ByteListUtils.writeShort(arrayList2, readShort5);
                                if (readUnsignedByte12 == 0) {
                                    for (int i = 0; i < readShort5; i++) {
                                        ByteListUtils.writeShort(arrayList2, ByteListUtils.readUnsignedByte(source.bytes, tailPos + 4 + i));
                                    }
                                } else {
                                    for (int i = 0; i < readShort5; i++) {
                                        ByteListUtils.writeShort(arrayList2, ByteListUtils.readShort(source.bytes, tailPos + 4 + i * 2));
                                    }
                                }
                                tailPos = (readUnsignedByte12 + 1) * readShort5 + 4 + tailPos;
                                break;
                            }
                            // Only the first value byte is kept, but the source slot is still 9
                            // bytes long.
                            case 4: {
                                ByteListUtils.writeByte(arrayList2, 2);
                                arrayList2.add((Byte) source.bytes.get(tailPos + 1));
                                tailPos += 9;
                                break;
                            }
                            // The value byte is padded to 4 bytes after the tag, 5 bytes in all.
                            // readSheetCells writes the same shape for its 517 cells.
                            case 16: {
                                ByteListUtils.writeByte(arrayList2, 4);
                                arrayList2.add((Byte) source.bytes.get(tailPos + 1));
                                ByteListUtils.writePadding(arrayList2, 3);
                                tailPos += 9;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 33:
                    for (int i = 0; i < 2; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 1 + i));
                    }
                    opCode += 2;
                    break;
                case 34:
                    for (int i = 0; i < 3; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 1 + i));
                    }
                    opCode += 3;
                    break;
                // A 4-byte value passed through unchanged, so the token keeps its size.
                case 35:
                    ByteListUtils.writeInt(arrayList, ByteListUtils.readInt(source.bytes, opCode + 1));
                    opCode += 4;
                    break;
                // The 16-bit value widens to 4 bytes, and the byte plus the readFlags value are
                // packed as flags << 8 | byte into 2 bytes. Example: value 5, byte 3 and flags 2
                // give the int 5 and the 16-bit 0x0203. The token grows from 5 to 7 bytes.
                case 36: {
                    int readShort = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readUnsignedByte2 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 3);
                    int fieldB = ByteListUtils.readFlags(source.bytes, opCode + 4);
                    ByteListUtils.writeInt(arrayList, readShort);
                    ByteListUtils.writeShort(arrayList, fieldB << 8 | readUnsignedByte2);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 2);
                    opCode += 4;
                    break;
                }
                // Two 16-bit values and two byte/flags pairs, widened as in kind 36. The exact
                // pair 0 and 65535 becomes 0 and 1048575, and the exact byte pair 0 and 255
                // becomes 0 and 16383. Any other pair, such as 0 and 65534, is kept as it is. The
                // token grows from 9 to 13 bytes.
                case 37: {
                    int readShort8 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort9 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readUnsignedByte14 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 5);
                    int readFlags3 = ByteListUtils.readFlags(source.bytes, opCode + 6);
                    int readUnsignedByte15 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 7);
                    int readFlags4 = ByteListUtils.readFlags(source.bytes, opCode + 8);
                    if (readShort8 == 0 && readShort9 == 65535) {
                        readShort9 = 1048575;
                    }
                    if (readUnsignedByte14 == 0 && readUnsignedByte15 == 255) {
                        readUnsignedByte15 = 16383;
                    }
                    ByteListUtils.writeInt(arrayList, readShort8);
                    ByteListUtils.writeInt(arrayList, readShort9);
                    ByteListUtils.writeShort(arrayList, readFlags3 << 8 | readUnsignedByte14);
                    ByteListUtils.writeShort(arrayList, readUnsignedByte15 | readFlags4 << 8);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 4);
                    opCode += 8;
                    break;
                }
                // Area list. The token becomes a 4-byte zero followed by the 2-byte offset from
                // source +5, so it stays 7 bytes. The offset is counted from the end of the token:
                // at source offset 20 with offset 9, opCode becomes 26 and the target 35. Its tail
                // data is a 16-bit count and 8-byte entries, each written as four 4-byte values
                // with the same pair widening as kind 37.
                case 38: {
                    ByteListUtils.writeInt(arrayList, 0);
                    int readShort3 = ByteListUtils.readShort(source.bytes, opCode + 5);
                    ByteListUtils.writeShort(arrayList, readShort3);
                    opCode += 6;
                    // size() - 2 is where the two offset bytes were just written.
                    fixupPositions[fixupCount] = arrayList.size() - 2;
                    fixupTargets[fixupCount] = readShort3 + opCode;
                    fixupCount++;
                    int readShort4 = ByteListUtils.readShort(source.bytes, tailPos);
                    ByteListUtils.writeInt(arrayList2, readShort4);
                    tailPos += 2;
                    for (int i = 0; i < readShort4; i++) {
                        int readShort5 = ByteListUtils.readShort(source.bytes, tailPos);
                        int readShort6 = ByteListUtils.readShort(source.bytes, tailPos + 2);
                        int readUnsignedByte4 = ByteListUtils.readUnsignedByte(source.bytes, tailPos + 4);
                        int readUnsignedByte5 = ByteListUtils.readUnsignedByte(source.bytes, tailPos + 6);
                        if (readShort5 == 0 && readShort6 == 65535) {
                            readShort6 = 1048575;
                        }
                        if (readUnsignedByte4 == 0 && readUnsignedByte5 == 255) {
                            readUnsignedByte5 = 16383;
                        }
                        ByteListUtils.writeInt(arrayList2, readShort5);
                        ByteListUtils.writeInt(arrayList2, readShort6);
                        ByteListUtils.writeInt(arrayList2, readUnsignedByte4);
                        ByteListUtils.writeInt(arrayList2, readUnsignedByte5);
                        tailPos += 8;
                    }
                    break;
                }
                // Like kind 38 without tail data. One operand byte is kept, three zero bytes
                // replace the next three, and the 2-byte offset at +5 gets an entry whose target
                // is counted from the end of the 7-byte token.
                case 39: {
                    arrayList.add((Byte) source.bytes.get(opCode + 1));
                    ByteListUtils.writePadding(arrayList, 3);
                    int readShort5 = ByteListUtils.readShort(source.bytes, opCode + 5);
                    ByteListUtils.writeShort(arrayList, readShort5);
                    opCode += 6;
                    fixupPositions[fixupCount] = arrayList.size() - 2;
                    fixupTargets[fixupCount] = readShort5 + opCode;
                    fixupCount++;
                    break;
                }
                // Copies four operand bytes, then handles the 2-byte offset at +5 as in kind 39.
                case 40: {
                    for (int i = 0; i < 4; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 1 + i));
                    }
                    int readShort5 = ByteListUtils.readShort(source.bytes, opCode + 5);
                    ByteListUtils.writeShort(arrayList, readShort5);
                    opCode += 6;
                    fixupPositions[fixupCount] = arrayList.size() - 2;
                    fixupTargets[fixupCount] = readShort5 + opCode;
                    fixupCount++;
                    break;
                }
                // Only a 2-byte offset. Its target is counted from the end of this 3-byte token:
                // at source offset 8 with value 4, opCode becomes 10 and the target 14.
                case 41: {
                    int readShort5 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    ByteListUtils.writeShort(arrayList, readShort5);
                    opCode += 2;
                    fixupPositions[fixupCount] = arrayList.size() - 2;
                    fixupTargets[fixupCount] = readShort5 + opCode;
                    fixupCount++;
                    break;
                }
                case 42: {
                    int readShort = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readUnsignedByte2 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 3);
                    int fieldB = ByteListUtils.readFlags(source.bytes, opCode + 4);
                    ByteListUtils.writeInt(arrayList, readShort);
                    ByteListUtils.writeShort(arrayList, fieldB << 8 | readUnsignedByte2);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 2);
                    opCode += 4;
                    break;
                }
                case 43: {
                    int readShort8 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort9 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readUnsignedByte14 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 5);
                    int readFlags3 = ByteListUtils.readFlags(source.bytes, opCode + 6);
                    int readUnsignedByte15 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 7);
                    int readFlags4 = ByteListUtils.readFlags(source.bytes, opCode + 8);
                    if (readShort8 == 0 && readShort9 == 65535) {
                        readShort9 = 1048575;
                    }
                    if (readUnsignedByte14 == 0 && readUnsignedByte15 == 255) {
                        readUnsignedByte15 = 16383;
                    }
                    ByteListUtils.writeInt(arrayList, readShort8);
                    ByteListUtils.writeInt(arrayList, readShort9);
                    ByteListUtils.writeShort(arrayList, readFlags3 << 8 | readUnsignedByte14);
                    ByteListUtils.writeShort(arrayList, readUnsignedByte15 | readFlags4 << 8);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 4);
                    opCode += 8;
                    break;
                }
                case 44: {
                    int readShort = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readUnsignedByte2 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 3);
                    int fieldB = ByteListUtils.readFlags(source.bytes, opCode + 4);
                    ByteListUtils.writeInt(arrayList, readShort);
                    ByteListUtils.writeShort(arrayList, fieldB << 8 | readUnsignedByte2);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 2);
                    opCode += 4;
                    break;
                }
                case 45: {
                    int readShort8 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort9 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readUnsignedByte14 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 5);
                    int readFlags3 = ByteListUtils.readFlags(source.bytes, opCode + 6);
                    int readUnsignedByte15 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 7);
                    int readFlags4 = ByteListUtils.readFlags(source.bytes, opCode + 8);
                    if (readShort8 == 0 && readShort9 == 65535) {
                        readShort9 = 1048575;
                    }
                    if (readUnsignedByte14 == 0 && readUnsignedByte15 == 255) {
                        readUnsignedByte15 = 16383;
                    }
                    ByteListUtils.writeInt(arrayList, readShort8);
                    ByteListUtils.writeInt(arrayList, readShort9);
                    ByteListUtils.writeShort(arrayList, readFlags3 << 8 | readUnsignedByte14);
                    ByteListUtils.writeShort(arrayList, readUnsignedByte15 | readFlags4 << 8);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 4);
                    opCode += 8;
                    break;
                }
                // Kinds 46 and 47 drop their 3-byte token, the opcode and two operand bytes, and
                // report -3.
                case 46: {
                    arrayList.remove(arrayList.size() - 1);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, -3);
                    opCode += 2;
                    break;
                }
                case 47: {
                    arrayList.remove(arrayList.size() - 1);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, -3);
                    opCode += 2;
                    break;
                }
                case 57:
                    for (int i = 0; i < 6; i++) {
                        arrayList.add((Byte) source.bytes.get(opCode + 1 + i));
                    }
                    opCode += 6;
                    break;
                // One 16-bit value is kept at 2 bytes, a second is widened to 4, and a byte/flags
                // pair is packed as in kind 36. 7 source bytes become 9.
                case 58: {
                    int readShort5 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort6 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readUnsignedByte4 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 5);
                    int readFlags2 = ByteListUtils.readFlags(source.bytes, opCode + 6);
                    ByteListUtils.writeShort(arrayList, readShort5);
                    ByteListUtils.writeInt(arrayList, readShort6);
                    ByteListUtils.writeShort(arrayList, readFlags2 << 8 | readUnsignedByte4);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 2);
                    opCode += 6;
                    break;
                }
                // The layout of kind 58 with a second widened value and a second byte/flags pair,
                // plus the pair widening of kind 37. 11 source bytes become 15; kind 61 below does
                // the same.
                case 59: {
                    int readShort7 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort8 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readShort9 = ByteListUtils.readShort(source.bytes, opCode + 5);
                    int readUnsignedByte5 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 7);
                    int readFlags3 = ByteListUtils.readFlags(source.bytes, opCode + 8);
                    int readUnsignedByte6 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 9);
                    int readFlags4 = ByteListUtils.readFlags(source.bytes, opCode + 10);
                    if (readShort8 == 0 && readShort9 == 65535) {
                        readShort9 = 1048575;
                    }
                    if (readUnsignedByte5 == 0 && readUnsignedByte6 == 255) {
                        readUnsignedByte6 = 16383;
                    }
                    ByteListUtils.writeShort(arrayList, readShort7);
                    ByteListUtils.writeInt(arrayList, readShort8);
                    ByteListUtils.writeInt(arrayList, readShort9);
                    ByteListUtils.writeShort(arrayList, readFlags3 << 8 | readUnsignedByte5);
                    ByteListUtils.writeShort(arrayList, readUnsignedByte6 | readFlags4 << 8);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 4);
                    opCode += 10;
                    break;
                }
                case 60: {
                    int readShort7 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort8 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readUnsignedByte5 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 5);
                    int readFlags3 = ByteListUtils.readFlags(source.bytes, opCode + 6);
                    ByteListUtils.writeShort(arrayList, readShort7);
                    ByteListUtils.writeInt(arrayList, readShort8);
                    ByteListUtils.writeShort(arrayList, readFlags3 << 8 | readUnsignedByte5);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 2);
                    opCode += 6;
                    break;
                }
                case 61: {
                    int readShort7 = ByteListUtils.readShort(source.bytes, opCode + 1);
                    int readShort8 = ByteListUtils.readShort(source.bytes, opCode + 3);
                    int readShort9 = ByteListUtils.readShort(source.bytes, opCode + 5);
                    int readUnsignedByte5 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 7);
                    int readFlags3 = ByteListUtils.readFlags(source.bytes, opCode + 8);
                    int readUnsignedByte6 = ByteListUtils.readUnsignedByte(source.bytes, opCode + 9);
                    int readFlags4 = ByteListUtils.readFlags(source.bytes, opCode + 10);
                    if (readShort8 == 0 && readShort9 == 65535) {
                        readShort9 = 1048575;
                    }
                    if (readUnsignedByte5 == 0 && readUnsignedByte6 == 255) {
                        readUnsignedByte6 = 16383;
                    }
                    ByteListUtils.writeShort(arrayList, readShort7);
                    ByteListUtils.writeInt(arrayList, readShort8);
                    ByteListUtils.writeInt(arrayList, readShort9);
                    ByteListUtils.writeShort(arrayList, readFlags3 << 8 | readUnsignedByte5);
                    ByteListUtils.writeShort(arrayList, readUnsignedByte6 | readFlags4 << 8);
                    Evaluator.addFixup(arrayList, fixupTargets, fixupPositions, fixupCount, opCode, 4);
                    opCode += 10;
                    break;
                }
                default:
                    break;
            }
        }
        // count becomes the token length and position the trailing-data length. This matches how
        // callers fill a CodeBuffer before calling: count token bytes, then position trailing
        // bytes. The clear runs only after every read of source, and target.bytes ends as the
        // tokens followed by the trailing data.
        target.count = arrayList.size();
        target.position = arrayList2.size();
        target.bytes.clear();
        target.bytes.ensureCapacity(arrayList.size() + arrayList2.size());
        target.bytes.addAll(arrayList);
        target.bytes.addAll(arrayList2);
    }

    /**
     * Rewrites source into target. When Evaluator.isFormulaPending reports that target still needs
     * it for code, the original source tokens are decoded with Evaluator.decodeFormula and handed
     * to FormulaParser.compileFormula together with target. code is the sheet index at most call
     * sites; readSheetItems passes its recLen argument instead.
     */
    static void rewriteAndEmit(ListState target, ListState source, int code, char orig, boolean scrap_flags, boolean leave_bst) {
        rewriteCode(target, source);
        if (Evaluator.isFormulaPending(target, code)) {
            FormulaParser.compileFormula(code, Evaluator.decodeFormula(code, source, 0, 0, true, 0, 0, false), orig,
                    scrap_flags, leave_bst, true, 0, 0, 0, 0, target, false);
        }
    }

    /**
     * Fills a series' line, marker, area and label settings from the records of one nested block,
     * stopping at 4148. Values are taken from fixed byte positions in each record body.
     */
    static void readItemAttributes(ChartSeries chartSeries) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4103: {
                    byte[] bArr = new byte[12];
                    CompoundFileUtil.readBytes(bArr, opcodeLen);
                    chartSeries.lineColor = Evaluator.toWord(bArr[10] & 0xff, bArr[11] & 0xff);
                    chartSeries.linePattern = Evaluator.toWord(bArr[4] & 0xff, bArr[5] & 0xff);
                    chartSeries.lineWeight = Evaluator.toWord(bArr[6] & 0xff, bArr[7] & 0xff);
                    break;
                }
                // A set bit in the flags byte at offset 10 stores -1 instead of the value: bit
                // 0x01 for the marker type, 0x20 for the foreground colour and 0x10 for the
                // background colour.
                case 4105: {
                    byte[] bArr2 = new byte[20];
                    CompoundFileUtil.readBytes(bArr2, opcodeLen);
                    chartSeries.markerType = (bArr2[10] & 0xff & 1) != 0 ? -1 : Evaluator.toWord(bArr2[8] & 0xff, bArr2[9] & 0xff);
                    chartSeries.markerForeColor = (bArr2[10] & 0xff & 0x20) != 0 ? -1 : Evaluator.toWord(bArr2[12] & 0xff, bArr2[13] & 0xff);
                    chartSeries.markerBackColor = (bArr2[10] & 0xff & 0x10) != 0 ? -1 : Evaluator.toWord(bArr2[14] & 0xff, bArr2[15] & 0xff);
                    break;
                }
                case 4106: {
                    byte[] bArr3 = new byte[16];
                    CompoundFileUtil.readBytes(bArr3, opcodeLen);
                    chartSeries.areaColor = Evaluator.toWord(bArr3[12] & 0xff, bArr3[13] & 0xff);
                    break;
                }
                case 4108:
                    chartSeries.labelFlags = CompoundFileUtil.readUnsignedShort();
                    break;
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Stores a parsed validation batch. A new Batch is appended to the active sheet's
     * formula.rowLinks first, then passed with batch0 to Evaluator.copyBatch. The caller's own
     * Batch object is never put in the list.
     */
    static void appendTrailer(Batch batch0) {
        DocumentEntry sheet2 = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat cell0 = (CellFormat) sheet2.cells.get(sheet2.activeIndex);
        ArrayList batchList0 = cell0.formula.rowLinks;

        Batch batch1 = new Batch();

        batchList0.add(batch1);
        Evaluator.copyBatch(batch1, batch0);
    }

    /**
     * Reads one nested block and keeps the font index of its 4134 record, passed through
     * CompoundFileUtil.adjustSectorOffset, in calcSettings0.offsets[slot - 2]. slot comes from the
     * 4132 record in readCellBlocks and must be at least 2. readChartText starts from offsets[1],
     * the value stored for slot 3.
     */
    static void readIntoArray(CalcSettings calcSettings0, int slot) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4134: {
                    int fontIndex = CompoundFileUtil.readUnsignedShort();
                    calcSettings0.offsets[slot - 2] = CompoundFileUtil.adjustSectorOffset(fontIndex);
                    break;
                }
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Decodes one 10-byte filter criterion at offset in bArr into probes[row] of the Session at
     * index col in the active sheet's dirtyFlags entries. Type 2 holds an encoded number in bytes
     * 2 to 5. It is decoded by CompoundFileUtil.decodeRk, formatted by Evaluator.formatNumber with
     * 14, and stored as type 6. Type 6 is a string whose length is byte 6 and whose characters
     * follow in the stream, not in bArr. The two calls from case 158 must therefore run in record
     * order.
     */
    static void readCellRecord(byte[] bArr, int offset, int col, int row) {
        DocumentEntry sheet2 = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat cell0 = (CellFormat) sheet2.cells.get(sheet2.activeIndex);
        Session columnBlock0 = (Session) cell0.formula.dirtyFlags.entries.get(col);
        Criterion value0 = columnBlock0.tracker.probes[row];

        value0.type = bArr[offset + 0];
        value0.operator = bArr[offset + 1];
        switch (value0.type) {
            case 2: {
                String charSequence = Evaluator.formatNumber(CompoundFileUtil.decodeRk((long) Evaluator.toDword(
                        Evaluator.toWord(bArr[offset + 2] & 0xff, bArr[offset + 3] & 0xff),
                        Evaluator.toWord(bArr[offset + 4] & 0xff, bArr[offset + 5] & 0xff))), 14);
                value0.type = 6;
                value0.operand = charSequence;
                break;
            }
            case 6: {
                // Length 0 leaves the operand null and reads nothing more from the stream.
                int length = bArr[offset + 6] & 0xff;
                if (length == 0) {
                    value0.operand = null;
                    break;
                }
                value0.operand = readString(length);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads uniqueCount strings, starting with recLen bytes of the current record, and appends
     * them in order to Global.sExportModel.sharedStrings, where case 253 of readWorksheet looks
     * them up by index. A string may run on into following records; each of those is found by
     * reading its 4-byte header to get its length. Always returns true.
     */
    static boolean readStringTable(int uniqueCount, int recLen) {
        // One buffer holds the current record body, and each new record overwrites it, so pos and
        // offset are always relative to the record read last.
        byte[] bArr0 = new byte[8228];
        CompoundFileUtil.readBytes(bArr0, recLen);
        int pos = 0;
        for (int n = 0; n < uniqueCount; n++) {
            // A pos past the end means the previous string's run or extension data ended in a
            // later record. Subtracting the old length before recLen is replaced gives the
            // position in the new record. Example: recLen 100 and pos 104 give pos 4 in the next
            // record.
            if (pos >= recLen) {
                pos -= recLen;
                CompoundFileUtil.readBytes(bArr0, 4);
                recLen = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                CompoundFileUtil.readBytes(bArr0, recLen);
            }
            int length = Evaluator.toWord(bArr0[pos] & 0xff, bArr0[pos + 1] & 0xff);
            int options = bArr0[pos + 2] & 0xff;
            int offset = pos + 3;
            int extLength = 0;
            int runCount;
            // Option bit 8 adds a 16-bit run count and bit 4 a 4-byte extension length. Both only
            // move pos past data that follows the characters.
            if ((options & 8) != 0) {
                runCount = Evaluator.toWord(bArr0[offset] & 0xff, bArr0[offset + 1] & 0xff);
                offset += 2;
            } else {
                runCount = 0;
            }
            if ((options & 4) != 0) {
                extLength = Evaluator.toDword(Evaluator.toWord(bArr0[offset] & 0xff, bArr0[offset + 1] & 0xff),
                        Evaluator.toWord(bArr0[offset + 2] & 0xff, bArr0[offset + 3] & 0xff));
                offset += 4;
            }
            // Bit 1 selects 16-bit characters. A continued string may switch width at each new
            // record.
            int wide = options & 1;
            StringBuilder sb2 = new StringBuilder();
            int read = 0;
            while (read < length) {
                if (offset == recLen) {
                    // the string goes on in the next record, which restates the character width
                    CompoundFileUtil.readBytes(bArr0, 4);
                    recLen = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                    CompoundFileUtil.readBytes(bArr0, recLen);
                    wide = bArr0[0] & 0xff & 1;
                    offset = 1;
                }
                if (wide == 0) {
                    // Takes as many characters as remain in the string or in the record, whichever
                    // is fewer. Example: length 10 with 4 already read and 3 bytes left in the
                    // record takes 3 characters.
                    int count = Math.min(length - read, recLen - offset);
                    for (int i = 0; i < count; i++) {
                        sb2.append((char) (bArr0[offset] & 0xff));
                        offset++;
                    }
                    read += count;
                    continue;
                }
                // Halving the bytes left means a 16-bit character is only counted when both of its
                // bytes are in this record. Example: 7 bytes left allow 3 characters.
                int count = Math.min(length - read, (recLen - offset) / 2);
                for (int i = 0; i < count; i++) {
                    sb2.append((char) Evaluator.toWord(bArr0[offset] & 0xff, bArr0[offset + 1] & 0xff));
                    offset += 2;
                }
                read += count;
            }
            Global.sExportModel.sharedStrings.add(sb2.toString());
            // The next string starts after the characters, 4 bytes per run, and the extension
            // data. Example: offset 20, 2 runs and no extension give pos 28.
            pos = extLength + (runCount * 4 + offset);
        }
        return true;
    }

    /**
     * Reads the workbook-wide records up to opcode 10 into the current DocumentEntry and
     * Global.sExportModel. It also maps each file format index into xfMap for the sheets read
     * later. Returns true at opcode 10, and false on a negative read, on record 47 or when a
     * string read reports -1.
     */
    static boolean readSheetRecords(int sheetIndex, ArrayList xfMap) {
        // Scratch buffer for record heads, reused by most cases below.
        byte[] bArr0 = new byte[512];
        DocumentEntry sheet2 = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList labelList0 = sheet2.charts;
        ArrayList cellList0 = sheet2.cells;
        ArrayList secondaryLabelList0 = sheet2.names;
        ArrayList columnFormatList0 = sheet2.mergesCache;
        ArrayList arrayList1 = sheet2.rowsCache;
        ArrayList sheetLinkList0 = sheet2.sheets;
        ArrayList arrayList3 = sheet2.formatsCache;
        // Counters of cell format and font records seen so far. The first of each kind empties the
        // list it fills, so what the list held before loading is dropped.
        int xfCount = 0;
        int fontCount = 0;
        // FONT records 2 to 4, the file's fonts 1 to 3, which the font list does not hold (see case 49 and 224)
        FontStyle[] firstFonts = new FontStyle[4];
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return false;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 10:
                    return true;
                // Each entry is an unsigned 16-bit value and two signed 16-bit values, appended to
                // sheet2.charts in file order.
                case 23: {
                    int count = CompoundFileUtil.readUnsignedShort();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            ConditionFlags label0 = new ConditionFlags();
                            labelList0.add(label0);
                            label0.first = CompoundFileUtil.readUnsignedShort();
                            label0.second = CompoundFileUtil.readShort();
                            label0.third = CompoundFileUtil.readShort();
                        }
                    }
                    break;
                }
                // Defined name: a 14-byte head, the name, then its formula. Bit 0x20 of the first
                // flags byte is cleared in the stored flags. The token count is in bytes 4 and 5,
                // and the rest of the record after the name is tokens plus trailing data. Example:
                // record length 40 with a 6-character 8-bit name (7 bytes) and 11 token bytes
                // reads 40 - 14 - 7 = 19 bytes, with position 8.
                case 24: {
                    CodeBuffer codeBuffer0 = new CodeBuffer();
                    SheetLink sheetLink0 = new SheetLink();
                    sheetLinkList0.add(sheetLink0);
                    CompoundFileUtil.readBytes(bArr0, 14);
                    sheetLink0.flags = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff) & ~0x20;
                    sheetLink0.ch = (char) (bArr0[2] & 0xff);
                    codeBuffer0.count = Evaluator.toWord(bArr0[4], bArr0[5]);
                    sheetLink0.depth = Evaluator.toWord(bArr0[8] & 0xff, bArr0[9] & 0xff);
                    int nameLength = bArr0[3] & 0xff;
                    StringBuilder sb2 = new StringBuilder();
                    int nameSize = readStringOfLength(sb2, nameLength);
                    sheetLink0.text = sb2.toString();
                    if (nameSize == -1) {
                        return false;
                    }
                    // built-in names keep only an index as their first character
                    if ((bArr0[0] & 0xff & 0x20) != 0) {
                        char first = sheetLink0.text.charAt(0);
                        sheetLink0.text = new StringBuilder(String.valueOf(OperatorNames.builtinNames[first]))
                                .append(sheetLink0.text.substring(1)).toString();
                    }
                    // A name without a formula leaves sheetLink0.buffer untouched.
                    if (codeBuffer0.count != 0) {
                        opcodeLen -= 14;
                        int i11 = opcodeLen - nameSize;
                        codeBuffer0.position = i11 - codeBuffer0.count;
                        byte[] bArr8 = new byte[i11];
                        CompoundFileUtil.readBytes(bArr8, i11);
                        for (int i = 0; i < i11; i++) {
                            codeBuffer0.bytes.add(Byte.valueOf(bArr8[i]));
                        }
                        // Compiled with the sheet index and 'R'; the rewritten tokens end up in
                        // sheetLink0.buffer.
                        rewriteAndEmit(sheetLink0.buffer, codeBuffer0, sheetIndex, 'R', false, false);
                    }
                    break;
                }
                case 34: {
                    CompoundFileUtil.readBytes(bArr0, opcodeLen);
                    sheet2.locked = bArr0[0] != 0;
                    break;
                }
                // External name. It is attached to the last entry created by a 430 record, so a
                // 430 must come first. Bytes 0 and 1 are flags, 2 and 3 the kind, and 6 the name
                // length; the name follows the 7-byte head in the stream.
                case 35: {
                    CompoundFileUtil.readBytes(bArr0, 7);
                    int i12 = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff);
                    int i13 = bArr0[6] & 0xff;
                    int i10 = secondaryLabelList0.size() - 1;
                    SheetEntry sheetEntry0 = new SheetEntry();
                    ((secondaryLabel) secondaryLabelList0.get(i10)).entries.add(sheetEntry0);
                    StringBuilder sb7 = new StringBuilder();
                    if (readStringOfLength(sb7, i13) == -1) {
                        return false;
                    }
                    sheetEntry0.text = sb7.toString();
                    if ((i12 & 1) != 0) {
                        char first = sheetEntry0.text.charAt(0);
                        sheetEntry0.text = new StringBuilder(String.valueOf(OperatorNames.builtinNames[first]))
                                .append(sheetEntry0.text.substring(1)).toString();
                    }
                    sheetEntry0.kind = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                    // With no flag bits above 0x1f set, a 16-bit size and that many bytes follow,
                    // read only to move past them. Otherwise 12 bytes are skipped unless flag bit
                    // 8 is set.
                    if ((0xffe0 & i12) == 0) {
                        int size = CompoundFileUtil.readUnsignedShort();
                        if (size > 0) {
                            CompoundFileUtil.readBytes(bArr0, size);
                        }
                        break;
                    }
                    if ((i12 & 8) != 8) {
                        CompoundFileUtil.skip(12);
                    }
                    break;
                }
                // Shows the message picked by Global.sTouchState from
                // AxisFormat.passwordProtectedMessages and stops loading with false.
                case 47: {
                    Evaluator.showMessage(AxisFormat.passwordProtectedMessages[Global.sTouchState], "SpreadCE", 0);
                    return false;
                }
                // Font record. arrayList3 is sheet2.formatsCache, so the first font empties the
                // list that later font lookups index into. Each record is a 15-byte head followed
                // by the font name.
                case 49: {
                    fontCount++;
                    {
                        if (fontCount == 1) {
                            sheet2.formatsCache.clear();
                        }
                        RowFormat rowFormat0 = new RowFormat();
                        arrayList3.add(rowFormat0);
                        CompoundFileUtil.readBytes(bArr0, 15);
                        rowFormat0.size = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff);
                        rowFormat0.styleBits = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                        rowFormat0.underlineBits = Evaluator.toWord(bArr0[4] & 0xff, bArr0[5] & 0xff);
                        rowFormat0.weight = Evaluator.toWord(bArr0[6] & 0xff, bArr0[7] & 0xff);
                        rowFormat0.align = bArr0[8] & 3;
                        rowFormat0.wrap = bArr0[10] & 0xff;
                        rowFormat0.indent = bArr0[11] & 0xff;
                        rowFormat0.rotation = bArr0[12] & 0xff;
                        StringBuilder sb14 = new StringBuilder();
                        if (readStringOfLength(sb14, bArr0[14] & 0xff) == -1) {
                            return false;
                        }
                        rowFormat0.name = sb14.toString();
                        // Fields the record does not carry are reset, and sheet2.style is cleared
                        // on every font.
                        rowFormat0.colour = 0;
                        rowFormat0.leftBorder = null;
                        rowFormat0.rightBorder = null;
                        sheet2.style = null;
                    }
                    // Layout.updateDefaults runs once, when the first font is in the list.
                    if (arrayList3.size() == 1) {
                        Layout.updateDefaults();
                    }
                    // fonts 1 to 3 leave the list, whose font n > 0 is the file's font n + 4 (CompoundFileUtil.adjustSectorOffset)
                    if (fontCount > 1 && fontCount <= 4) {
                        firstFonts[fontCount - 1] = (FontStyle) arrayList3.remove(arrayList3.size() - 1);
                    }
                    break;
                }
                // Window record. The active sheet index and three flag bits of byte 8 go to the
                // export model and the DocumentEntry.
                case 61: {
                    CompoundFileUtil.readBytes(bArr0, 18);
                    Global.sExportModel.activeSheet = Evaluator.toWord(bArr0[10] & 0xff, bArr0[11] & 0xff);
                    sheet2.calculating = (bArr0[8] & 0xff & 0x20) != 0;
                    sheet2.saved = (bArr0[8] & 0xff & 0x10) != 0;
                    sheet2.modified = (bArr0[8] & 0xff & 8) != 0;
                    break;
                }
                case 66:
                    sheet2.codePage = CompoundFileUtil.readUnsignedShort();
                    break;
                // The first 3 bytes are a size and a version; the rest of the body goes to
                // sheet2.options.bytes.
                case 92: {
                    sheet2.options.size = CompoundFileUtil.readUnsignedShort();
                    sheet2.options.version = CompoundFileUtil.readUnsignedByte();
                    CompoundFileUtil.readBytes(sheet2.options.bytes, opcodeLen - 3);
                    break;
                }
                // Sheet entry. It counts the sheets readWorkbook waits for and sets the name of a
                // CellFormat, which the sheet substreams later fill in order. The first entry
                // reuses the CellFormat already at sheet2.activeIndex; later ones append a new one
                // and make it active. Byte 5 maps 0 to 16, 1 to 64, 2 to 32 and anything else to
                // 6, the same codes readWorkbook accepts as substream types.
                case 133: {
                    Global.sExportModel.sheetCount++;
                    CompoundFileUtil.readBytes(bArr0, 7);
                    int visibility = bArr0[4] & 0xff & 3;
                    int sheetType = (bArr0[5] & 0xff) == 0 ? 16 : (bArr0[5] & 0xff) == 1 ? 64 : (bArr0[5] & 0xff) == 2 ? 32 : 6;
                    if (Global.sExportModel.sheetCount > 1) {
                        cellList0.add(new CellFormat());
                        sheet2.activeIndex = cellList0.size() - 1;
                    }
                    Evaluator.setSheetFormat(sheetType, visibility);
                    int nameLength = bArr0[6] & 0xff;
                    ((CellFormat) cellList0.get(sheet2.activeIndex)).text = readString(nameLength);
                    break;
                }
                // Two 16-bit values kept in sheet2.fileInfo.
                case 140: {
                    CompoundFileUtil.readBytes(bArr0, 4);
                    sheet2.fileInfo.low = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff);
                    sheet2.fileInfo.high = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                    break;
                }
                // Palette. Each 4-byte entry packs its first three bytes with ColorIndex.pack.
                // Entry i goes to columnWidths[i + 8], so the first eight slots keep their values.
                case 146: {
                    int count = CompoundFileUtil.readUnsignedShort();
                    for (int i = 0; i < count; i++) {
                        CompoundFileUtil.readBytes(bArr0, 4);
                        sheet2.columnWidths[i + 8] = ColorIndex.pack(bArr0[0] & 0xff, bArr0[1] & 0xff, bArr0[2] & 0xff);
                    }
                    break;
                }
                // Format record. When bit 4 of byte 4 is clear, the record becomes a ColumnFormat
                // and xfMap gets its index in mergesCache; otherwise xfMap gets -1. Example: four
                // records, the first two with the bit set, map to -1, -1, 0 and 1. Sheet cell
                // records look up their format through xfMap by file index, so every format record
                // must be read, in order, before them.
                case 224: {
                    CompoundFileUtil.readBytes(bArr0, 20);
                    if ((bArr0[4] & 0xff & 4) == 0) {
                        xfCount++;
                        xfMap.add(Integer.valueOf(xfCount - 1));
                        if (xfCount == 1) {
                            columnFormatList0.clear();
                        }
                        ColumnFormat columnFormat3 = new ColumnFormat();
                        columnFormatList0.add(columnFormat3);
                        // rowSpan holds the font index from bytes 0 and 1, adjusted by
                        // CompoundFileUtil.adjustSectorOffset. The file's fonts 1 to 3 are
                        // resolved just below instead.
                        columnFormat3.rowSpan = CompoundFileUtil.adjustSectorOffset(Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff));
                        // the file's font 1 to 3: the list's font equal to it, or it added to the list
                        int fileFont = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff);
                        if (fileFont > 0 && fileFont < 4) {
                            columnFormat3.rowSpan = Evaluator.fontIndex(arrayList3, firstFonts[fileFont]);
                        }
                        // colSpan is the number format index. It is reset to 0 when
                        // Evaluator.resolveColumnCount for it equals the size of rowsCache.
                        columnFormat3.colSpan = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                        if (Evaluator.resolveColumnCount(Global.sUndoIndex, columnFormat3.colSpan) == arrayList1.size()) {
                            columnFormat3.colSpan = 0;
                        }
                        columnFormat3.setBitOneTo((bArr0[4] & 0xff & 1) != 0);
                        columnFormat3.setBitTwoTo((bArr0[4] & 0xff & 2) != 0);
                        columnFormat3.setBitEightTo((bArr0[4] & 0xff & 8) != 0);
                        columnFormat3.borderBits = bArr0[6] & 0xff & 7;
                        columnFormat3.setBit10To((bArr0[6] & 0xff & 8) != 0);
                        columnFormat3.fillBits = (bArr0[6] & 0xff) >> 4 & 7;
                        columnFormat3.fontBits = bArr0[7] & 0xff;
                        // extent.third is the 7-bit field at bits 7 to 13 of the word built from
                        // bytes 18 and 19, so it straddles both bytes. extent.second is the low 7
                        // bits of byte 18.
                        columnFormat3.extent.first = (bArr0[17] & 0xff) >> 2 & 0x3f;
                        columnFormat3.extent.second = bArr0[18] & 0xff & 0x7f;
                        columnFormat3.extent.third = Evaluator.toWord(bArr0[18] & 0xff, bArr0[19] & 0xff) >> 7 & 0x7f;
                        // Corner x values are the nibbles of bytes 10 and 11. The y values are
                        // 7-bit fields of bytes 12 to 15, read in the same way as extent.third.
                        columnFormat3.topLeft.x = bArr0[11] & 0xff & 0xf;
                        columnFormat3.topRight.x = bArr0[10] & 0xff & 0xf;
                        columnFormat3.bottomLeft.x = (bArr0[11] & 0xff) >> 4 & 0xf;
                        columnFormat3.bottomRight.x = (bArr0[10] & 0xff) >> 4 & 0xf;
                        columnFormat3.topLeft.y = bArr0[14] & 0xff & 0x7f;
                        columnFormat3.topRight.y = bArr0[12] & 0xff & 0x7f;
                        columnFormat3.bottomLeft.y = Evaluator.toWord(bArr0[14] & 0xff, bArr0[15] & 0xff) >> 7 & 0x7f;
                        columnFormat3.bottomRight.y = Evaluator.toWord(bArr0[12] & 0xff, bArr0[13] & 0xff) >> 7 & 0x7f;
                        // When extent.first is 1, the second and third values are swapped.
                        if (columnFormat3.extent.first == 1) {
                            int x2 = columnFormat3.extent.second;
                            columnFormat3.extent.second = columnFormat3.extent.third;
                            columnFormat3.extent.third = x2;
                        }
                        break;
                    }
                    xfMap.add(Integer.valueOf(-1));
                    break;
                }
                // Drawing group: a run of 8-byte headers (a word with the instance in its upper
                // bits, a type, a 32-bit length), possibly continued in records of type 60. pos
                // counts the bytes consumed in the current record and opcodeLen is that record's
                // length; both are reset when a continuation record starts.
                case 235: {
                    int pos = 0;
                    while (pos < opcodeLen) {
                        CompoundFileUtil.readBytes(bArr0, 8);
                        pos += 8;
                        int header = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff);
                        int recType = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                        int recLen = Evaluator.toDword(Evaluator.toWord(bArr0[4] & 0xff, bArr0[5] & 0xff),
                                Evaluator.toWord(bArr0[6] & 0xff, bArr0[7] & 0xff));
                        switch (recType) {
                            // Container headers: only the header is consumed, so their children
                            // are read by the following passes.
                            case 61440:
                            case 61441:
                                break;
                            // Image entry; header >> 4 is the image type. A 36-byte entry carries
                            // no image data and is skipped. Otherwise CompoundFileUtil.seekAhead
                            // and readChain walk the entry with pos and opcodeLen passed as
                            // one-element arrays. Both are taken back from those arrays
                            // afterwards, since the reads may change them.
                            case 61447: {
                                WmfImage f1 = new WmfImage();
                                Global.sExportModel.images.add(f1);
                                f1.type = header >> 4;
                                if (recLen == 36) {
                                    f1.length = 0;
                                    f1.data = null;
                                    CompoundFileUtil.skip(recLen);
                                    pos += recLen;
                                    break;
                                }
                                int[] position = {pos};
                                int[] limit = {opcodeLen};
                                CompoundFileUtil.seekAhead(2, position, limit);
                                CompoundFileUtil.readChain(f1.uid, 16, position, limit);
                                CompoundFileUtil.seekAhead(18, position, limit);
                                CompoundFileUtil.readChain(bArr0, 2, position, limit);
                                // (i44 ^ k) == 1 holds only when i44 equals k with its lowest bit
                                // flipped, and in that case 16 more bytes are skipped. Example for
                                // type 2: 981 gives 38 and 980 gives 22.
                                int i44 = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff) >> 4;
                                int i45;
                                switch (f1.type) {
                                    case 2:
                                        i45 = 22;
                                        if ((i44 ^ 980) == 1) {
                                            i45 = 38;
                                        }
                                        break;
                                    case 3:
                                        i45 = 22;
                                        if ((i44 ^ 534) == 1) {
                                            i45 = 38;
                                        }
                                        break;
                                    case 5:
                                        i45 = 23;
                                        if ((i44 ^ 1130) == 1) {
                                            i45 = 39;
                                        }
                                        break;
                                    case 6:
                                        i45 = 23;
                                        if ((i44 ^ 1760) == 1) {
                                            i45 = 39;
                                        }
                                        break;
                                    case 7:
                                        i45 = 23;
                                        if ((i44 ^ 1960) == 1) {
                                            i45 = 39;
                                        }
                                        break;
                                    default:
                                        // For other types i45 is -38, so the image length below
                                        // works out to the full recLen.
                                        i45 = -38;
                                        break;
                                }
                                CompoundFileUtil.seekAhead(i45, position, limit);
                                // Example: type 2 with i45 22 and recLen 1000 gives 1000 - 38 - 22
                                // = 940 image bytes.
                                f1.length = recLen - 38 - i45;
                                f1.data = new byte[f1.length];
                                CompoundFileUtil.readChain(f1.data, f1.length, position, limit);
                                pos = position[0];
                                opcodeLen = limit[0];
                                break;
                            }
                            // Other entries are skipped, possibly across one record boundary.
                            // Example: opcodeLen 100, pos 80 and recLen 50 leave 20 bytes in this
                            // record. The next record's 4-byte header is read, the other 30 bytes
                            // are skipped there, and pos becomes 30.
                            default: {
                                int remaining = opcodeLen - pos;
                                if (recLen <= remaining) {
                                    CompoundFileUtil.skip(recLen);
                                    pos += recLen;
                                    break;
                                }
                                CompoundFileUtil.skip(remaining);
                                CompoundFileUtil.readBytes(bArr0, 4);
                                opcodeLen = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                                pos = recLen - remaining;
                                CompoundFileUtil.skip(pos);
                                break;
                            }
                        }
                        if (pos == opcodeLen) {
                            // drawing data goes on in a following record of type 60
                            if (CompoundFileUtil.readUnsignedShort() == 60) {
                                opcodeLen = CompoundFileUtil.readUnsignedShort();
                                pos = 0;
                                continue;
                            }
                            // Steps back over the opcode just read, so the main loop reads that
                            // record itself.
                            CompoundFileUtil.skip(-2);
                        }
                    }
                    break;
                }
                // Shared string table. The unique count is the 32-bit value at bytes 4 to 7, and
                // the strings start in the remaining opcodeLen - 8 bytes of the body.
                case 252: {
                    CompoundFileUtil.readBytes(bArr0, 8);
                    int uniqueCount = Evaluator.toDword(Evaluator.toWord(bArr0[4] & 0xff, bArr0[5] & 0xff),
                            Evaluator.toWord(bArr0[6] & 0xff, bArr0[7] & 0xff));
                    if (uniqueCount > 0) {
                        Global.sExportModel.sharedStrings.ensureCapacity(uniqueCount);
                        if (!readStringTable(uniqueCount, opcodeLen - 8)) {
                            return false;
                        }
                    }
                    break;
                }
                // Supporting link. Bytes 0 and 1 hold a sheet-name count, bytes 2 and 3 a marker
                // or a label length. The markers 1025, 14849, and 1 with no sheet names followed
                // by a zero word set count to 1, 2 and 3. Their continue resumes the record loop
                // at once. Any other value, including 1 in other cases, is read as a label of that
                // many characters, followed by that many sheet names, each with its own 16-bit
                // length.
                case 430: {
                    CompoundFileUtil.readBytes(bArr0, 4);
                    secondaryLabel secondaryLabel1 = new secondaryLabel();
                    secondaryLabelList0.add(secondaryLabel1);
                    int i52 = Evaluator.toWord(bArr0[0] & 0xff, bArr0[1] & 0xff);
                    int i53 = Evaluator.toWord(bArr0[2] & 0xff, bArr0[3] & 0xff);
                    switch (i53) {
                        case 1:
                            if (i52 == 0) {
                                if (CompoundFileUtil.readUnsignedShort() == 0) {
                                    secondaryLabel1.count = 3;
                                    continue;
                                }
                                CompoundFileUtil.skip(-2);
                            }
                            break;
                        case 1025:
                            secondaryLabel1.count = 1;
                            continue;
                        case 14849:
                            secondaryLabel1.count = 2;
                            continue;
                        default:
                            break;
                    }
                    secondaryLabel1.count = 0;
                    secondaryLabel1.label = readString(i53);
                    if (i52 != 0) {
                        for (int i = 0; i < i52; i++) {
                            int length = CompoundFileUtil.readUnsignedShort();
                            secondaryLabel1.sheetNames.add(readString(length));
                        }
                    }
                    break;
                }
                // Number format: an index, a 16-bit length and the text. Any capitalisation of
                // General is stored as General before Evaluator.setNumberFormat.
                case 1054: {
                    int formatIndex = CompoundFileUtil.readUnsignedShort();
                    int i60 = CompoundFileUtil.readUnsignedShort();
                    StringBuilder s7 = new StringBuilder();
                    if (readStringOfLength(s7, i60) == -1) {
                        return false;
                    }
                    String text9 = s7.toString();
                    if (text9.equalsIgnoreCase("General")) {
                        text9 = "General";
                    }
                    Evaluator.setNumberFormat(formatIndex, text9);
                    break;
                }
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads a chart substream up to opcode 10 into calcSettings0. Record 4098 leads to
     * readCellBlocks for the chart structure. Records 4197 and 513 to 517 rebuild series data from
     * cells stored in the substream itself into the series CodeBuffers. Returns true at opcode 10,
     * and false on a negative read or when readCellBlocks fails.
     */
    static boolean readSheetCells(int recLen, CalcSettings calcSettings0) {
        // arrayList1 holds each series' point count and arrayList2 whether the series takes its
        // data from the cell records. Each 4197 record rebuilds both.
        ArrayList arrayList1 = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        DocumentEntry sheet2 = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList cellList0 = sheet2.cells;
        // seriesMode 0 ignores cell records. Modes 1 and 2 fill formulas[0] and formulas[1], the
        // slots readSheetItems fills from link ids 2 and 1 when those carry formulas.
        int seriesMode = 0;
        int seriesIndex = 0;
        int rowIndex = 0;
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return false;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 10:
                    return true;
                case 513:
                case 515:
                case 516:
                case 517: {
                    if (seriesMode == 0) {
                        CompoundFileUtil.skip(opcodeLen);
                        break;
                    }
                    // Steps the expected position past series that have no point at rowIndex. The
                    // record's own row and column then replace both values.
                    while (((Integer) arrayList1.get(seriesIndex)).intValue() <= rowIndex) {
                        seriesIndex++;
                        if (seriesIndex == calcSettings0.series.size()) {
                            rowIndex++;
                            seriesIndex = 0;
                        }
                    }
                    // The record's row sets rowIndex and its column picks the series.
                    rowIndex = CompoundFileUtil.readUnsignedShort();
                    seriesIndex = CompoundFileUtil.readUnsignedShort();
                    CompoundFileUtil.skip(2);
                    if (!((Boolean) arrayList2.get(seriesIndex)).booleanValue()) {
                        CompoundFileUtil.skip(opcodeLen - 6);
                        break;
                    }
                    CodeBuffer c6 = ((ChartSeries) calcSettings0.series.get(seriesIndex)).formulas[seriesMode - 1];
                    // An empty buffer is set up in the layout rewriteCode produces for kind 32: a
                    // 15-byte token (96 and 14 zero bytes), then two 4-byte counts at offsets 15
                    // and 19, starting at 1 and 0. position counts the 8 bytes of counts.
                    if (c6.count == 0) {
                        ByteListUtils.writeByte(c6.bytes, 96);
                        ByteListUtils.writePadding(c6.bytes, 14);
                        c6.count = 15;
                        c6.position = 8;
                        ByteListUtils.writeInt(c6.bytes, 1);
                        ByteListUtils.writeInt(c6.bytes, 0);
                    }
                    // Each value record adds one to the count at offset 19, then appends its item
                    // and grows position by the item's size. Example: after two numbers the count
                    // is 2 and position is 8 + 9 + 9 = 26.
                    int itemCount = ByteListUtils.readInt(c6.bytes, 19) + 1;
                    ByteListUtils.setInt(c6.bytes, 19, itemCount);
                    switch (opcode) {
                        // Number item: tag 0 and the 8 bytes as stored.
                        case 515: {
                            ByteListUtils.writeByte(c6.bytes, 0);
                            byte[] b8 = new byte[8];
                            CompoundFileUtil.readBytes(b8, 8);
                            for (int i = 0; i < 8; i++) {
                                c6.bytes.add(Byte.valueOf(b8[i]));
                            }
                            c6.position += 9;
                            break;
                        }
                        // String item: tag 1, the 16-bit length, then each character as 2 bytes
                        // whatever its width in the file. That is 3 + 2 × length bytes in all.
                        case 516: {
                            ByteListUtils.writeByte(c6.bytes, 1);
                            int length = CompoundFileUtil.readUnsignedShort();
                            int wide = CompoundFileUtil.readUnsignedByte();
                            ByteListUtils.writeShort(c6.bytes, length);
                            for (int i = 0; i < length; i++) {
                                int ch = wide == 0 ? CompoundFileUtil.readUnsignedByte() : CompoundFileUtil.readUnsignedShort();
                                ByteListUtils.writeShort(c6.bytes, ch);
                            }
                            c6.position += length * 2 + 3;
                            break;
                        }
                        // Boolean or error item: tag 4, the value byte and three zero bytes. The
                        // record's second value byte is skipped.
                        case 517: {
                            ByteListUtils.writeByte(c6.bytes, 4);
                            byte[] b11 = new byte[1];
                            CompoundFileUtil.readBytes(b11, 1);
                            ByteListUtils.writeByte(c6.bytes, b11[0]);
                            ByteListUtils.writeByte(c6.bytes, 0);
                            ByteListUtils.writeShort(c6.bytes, 0);
                            CompoundFileUtil.skip(1);
                            c6.position += 5;
                            break;
                        }
                        default:
                            break;
                    }
                    // Moves to the next series, wrapping to series 0 of the next row after the
                    // last one.
                    seriesIndex++;
                    if (seriesIndex == calcSettings0.series.size()) {
                        seriesIndex = 0;
                        rowIndex++;
                    }
                    break;
                }
                // A value of 8 to 63 at byte 16 becomes the active CellFormat's indent; other
                // values are ignored.
                case 2146: {
                    byte[] i5 = new byte[opcodeLen];
                    CompoundFileUtil.readBytes(i5, opcodeLen);
                    int b5 = i5[16] & 0xff;
                    if (b5 >= 8 && b5 <= 63) {
                        ((CellFormat) cellList0.get(sheet2.activeIndex)).indent = b5;
                    }
                    break;
                }
                // The chart body follows this record. The record's own fields are skipped, and the
                // nested records are read by readCellBlocks.
                case 4098:
                    CompoundFileUtil.skip(opcodeLen);
                    if (!readCellBlocks(recLen, calcSettings0)) {
                        return false;
                    }
                    break;
                // Font reference. After 6 skipped bytes come a scale basis and a font index. The
                // referenced RowFormat in formatsCache gets colour 1, so the font must already be
                // in that list.
                case 4192: {
                    SeriesRef p10 = new SeriesRef();
                    calcSettings0.seriesRefs.add(p10);
                    CompoundFileUtil.skip(6);
                    p10.scaleBasis = CompoundFileUtil.readUnsignedShort();
                    p10.fontIndex = CompoundFileUtil.adjustSectorOffset(CompoundFileUtil.readUnsignedShort());
                    ((RowFormat) sheet2.formatsCache.get(p10.fontIndex)).colour = 1;
                    break;
                }
                // Chooses the data mode. A first byte of 1 with any isHidden series gives mode 2;
                // a first byte of 2 with any isReadOnly series gives mode 1; anything else gives
                // 0. For a nonzero mode, each series records valueCount or categoryCount and its
                // flag, and the cursor restarts at row 0, series 0.
                case 4197: {
                    byte[] s = new byte[2];
                    CompoundFileUtil.readBytes(s, 2);
                    seriesMode = 0;
                    switch (s[0]) {
                        case 1:
                            for (int i = 0; i < calcSettings0.series.size(); i++) {
                                if (CompoundFileUtil.isHidden((ChartSeries) calcSettings0.series.get(i))) {
                                    seriesMode = 2;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < calcSettings0.series.size(); i++) {
                                if (CompoundFileUtil.isReadOnly((ChartSeries) calcSettings0.series.get(i))) {
                                    seriesMode = 1;
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    if (seriesMode != 0) {
                        arrayList1.clear();
                        arrayList2.clear();
                        for (int i = 0; i < calcSettings0.series.size(); i++) {
                            arrayList1.add(Integer.valueOf(seriesMode == 1
                                    ? ((ChartSeries) calcSettings0.series.get(i)).categoryCount
                                    : ((ChartSeries) calcSettings0.series.get(i)).valueCount));
                            arrayList2.add(Boolean.valueOf(seriesMode == 1
                                    ? CompoundFileUtil.isReadOnly((ChartSeries) calcSettings0.series.get(i))
                                    : CompoundFileUtil.isHidden((ChartSeries) calcSettings0.series.get(i))));
                        }
                    }
                    seriesIndex = 0;
                    rowIndex = 0;
                    break;
                }
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Loads the whole stream into the current DocumentEntry. It resets the export model and load
     * state, then hands each 2057 record's substream to a reader chosen by bytes 2 and 3. Returns
     * true once as many sheet substreams were read as sheet entries were counted, or at the end of
     * the stream. Returns false when a reader fails, after CompoundFileUtil.abortLoading or
     * finishLoading(false).
     */
    static boolean readWorkbook(RandomAccessFile file) {
        byte[] buf = new byte[512];
        Global.sExportModel.sheetCount = 0;
        Global.sExportModel.activeSheet = 0;
        Global.sExportModel.objects.clear();
        Global.sExportModel.images.clear();
        Global.sLoadState.flags[0] = false;
        Global.sLoadState.flags[1] = false;
        Global.sLoadState.pending.clear();
        // Filled by readSheetRecords with one entry per format record and read by readWorksheet,
        // so it lives across substreams.
        ArrayList xfMap = new ArrayList();
        int sheetIndex = Global.sUndoIndex;
        DocumentEntry sheet = (DocumentEntry) Global.sUndoStack.get(sheetIndex);
        ArrayList cellList = sheet.cells;
        // Number of sheet and chart substreams seen. Each one takes the next CellFormat in cells,
        // the first starting at index 0.
        int substreamCount = 0;
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                CompoundFileUtil.finishLoading(true, sheet);
                return true;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 2057: {
                    CompoundFileUtil.readBytes(buf, opcodeLen);
                    int substreamType = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    switch (substreamType) {
                        case 5:
                            if (!readSheetRecords(sheetIndex, xfMap)) {
                                CompoundFileUtil.abortLoading(false, sheet);
                                return false;
                            }
                            break;
                        case 6:
                        case 16:
                        case 64:
                            // The substream type is stored in the CellFormat's flags before its
                            // records are read.
                            substreamCount++;
                            if (substreamCount == 1) {
                                sheet.activeIndex = 0;
                            } else {
                                sheet.activeIndex++;
                            }
                            ((CellFormat) cellList.get(sheet.activeIndex)).flags = substreamType;
                            if (!readWorksheet(xfMap)) {
                                CompoundFileUtil.abortLoading(false, sheet);
                                return false;
                            }
                            CompoundFileUtil.finishSheet();
                            break;
                        case 32:
                            substreamCount++;
                            if (substreamCount == 1) {
                                sheet.activeIndex = 0;
                            } else {
                                sheet.activeIndex++;
                            }
                            ((CellFormat) cellList.get(sheet.activeIndex)).flags = substreamType;
                            // Chart substreams are read into the CellFormat's calc. A failure here
                            // ends with finishLoading(false) rather than abortLoading.
                            if (!readSheetCells(sheetIndex, ((CellFormat) cellList.get(sheet.activeIndex)).calc)) {
                                CompoundFileUtil.finishLoading(false, sheet);
                                return false;
                            }
                            ((CellFormat) cellList.get(sheet.activeIndex)).calc.joinExcel97();
                            break;
                        default:
                            break;
                    }
                    // Checked after every 2057 record, the workbook-wide one included. When no
                    // sheet entries were counted, loading ends right after the workbook-wide
                    // records, since 0 equals 0.
                    if (substreamCount == Global.sExportModel.sheetCount) {
                        CompoundFileUtil.finishLoading(true, sheet);
                        return true;
                    }
                    break;
                }
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads one sheet substream, up to opcode 10, into the formula data of the active CellFormat,
     * then ends the import and recalculates the sheet. Cell records map their format through
     * xfMap, and shared strings, fonts and images come from the workbook-wide records read
     * earlier. Returns false on a negative read before opcode 10 or when a string read reports -1.
     */
    static boolean readWorksheet(ArrayList xfMap) {
        // One buffer for record bodies of up to 8228 bytes. Tokens copied from shared or array
        // definitions are also staged in it.
        byte[] buf = new byte[8228];
        // Array formula definitions seen in this sheet, matched by their anchor cell.
        ArrayList arrayFormulas = new ArrayList();
        int sheetIndex = Global.sUndoIndex;
        DocumentEntry sheet = (DocumentEntry) Global.sUndoStack.get(sheetIndex);
        ArrayList cellList = sheet.cells;
        int active = sheet.activeIndex;
        Formula data = ((CellFormat) cellList.get(active)).formula;
        ArrayList entries = data.cells;
        ArrayList links = data.hyperlinks;
        ArrayList sharedFormulas = data.sharedFormulas;
        boolean done = false;
        // Set by object and text records (93, 438), so that only the very next record is checked
        // for continued drawing data.
        boolean drawingFollows = false;
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                break;
            }
            int type;
            if (drawingFollows) {
                // a record of type 60 after an object record carries more drawing data
                type = opcode == 60 ? 236 : opcode;
            } else {
                type = opcode;
            }
            // Cleared for every record, so the remap applies to one record only.
            drawingFollows = false;
            int len = CompoundFileUtil.readUnsignedShort();
            switch (type) {
                // Formula cell: a 22-byte head (row, column, format, 8-byte result, flags, token
                // count), then the token bytes and trailing data. A 5-byte token stream that
                // starts with 1 refers to a shared or array definition; flag bit 8 of byte 14
                // tells the two apart.
                case 6: {
                    CompoundFileUtil.readBytes(buf, 22);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int xf = ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue();
                    CellContent value = new CellContent();
                    byte[] result = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        result[i] = buf[i + 6];
                    }
                    int alwaysCalc = (buf[14] & 0xff & 1) != 0 ? 1 : 0;
                    int calcOnLoad = (buf[14] & 0xff & 2) != 0 ? 1 : 0;
                    CodeBuffer code = new CodeBuffer();
                    code.count = Evaluator.toWord(buf[20] & 0xff, buf[21] & 0xff);
                    // Trailing bytes are whatever the record holds after the head and the tokens.
                    // Example: len 40 with 11 token bytes leaves 7.
                    code.position = len - 22 - code.count;
                    // 0 = own formula, 1 = shared formula, 2 = array formula
                    int sharedKind;
                    if (code.count == 5) {
                        // Peeks at the first token byte and steps back, so the full body is still
                        // read below.
                        int first = CompoundFileUtil.readUnsignedByte();
                        CompoundFileUtil.skip(-1);
                        if (first == 1) {
                            if ((buf[14] & 0xff & 8) == 0) {
                                sharedKind = 1;
                            } else {
                                sharedKind = 2;
                            }
                        } else {
                            sharedKind = 0;
                        }
                    } else {
                        sharedKind = 0;
                    }
                    CompoundFileUtil.readBytes(buf, len - 22);
                    // The shared definition is found by its top-left cell. The first formula of a
                    // group reads the definition record, which must follow it directly: a 4-byte
                    // header and 14 fixed bytes, then code and trailing bytes. Example: record
                    // length 30 with 12 code bytes leaves 4 trailing bytes and reads 16.
                    if (sharedKind == 1) {
                        int firstRow = Evaluator.toWord(buf[1] & 0xff, buf[2] & 0xff);
                        int firstColumn = buf[3] & 0xff;
                        int size = sharedFormulas.size();
                        int index;
                        for (index = 0; index < size; index++) {
                            Position range = ((SharedFormula) sharedFormulas.get(index)).range;
                            if (range.xLow == firstRow && range.yLow == firstColumn) {
                                break;
                            }
                        }
                        if (index == size) {
                            SharedFormula shared = new SharedFormula();
                            sharedFormulas.add(shared);
                            shared.range.xLow = firstRow;
                            shared.range.yLow = firstColumn;
                            CompoundFileUtil.readBytes(buf, 18);
                            shared.range.xHigh = Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff);
                            shared.range.yHigh = buf[9] & 0xff;
                            int recordLength = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                            int codeLength = Evaluator.toWord(buf[16] & 0xff, buf[17] & 0xff);
                            int extraLength = recordLength - 14 - codeLength;
                            int total = codeLength + extraLength;
                            shared.code.count = codeLength;
                            shared.code.position = extraLength;
                            byte[] bytes = new byte[total];
                            CompoundFileUtil.readBytes(bytes, total);
                            for (int i = 0; i < total; i++) {
                                shared.code.bytes.add(Byte.valueOf(bytes[i]));
                            }
                        }
                        // Each formula of the group gets its own copy of the shared tokens in buf.
                        SharedFormula shared = (SharedFormula) sharedFormulas.get(index);
                        code.count = shared.code.count;
                        code.position = shared.code.position;
                        int total = code.count + code.position;
                        for (int i = 0; i < total; i++) {
                            buf[i] = ((Byte) shared.code.bytes.get(i)).byteValue();
                        }
                    } else if (sharedKind == 2) {
                        int firstRow = Evaluator.toWord(buf[1] & 0xff, buf[2] & 0xff);
                        int firstColumn = buf[3] & 0xff;
                        int size = arrayFormulas.size();
                        int index;
                        for (index = 0; index < size; index++) {
                            ArrayFormula array = (ArrayFormula) arrayFormulas.get(index);
                            if (array.anchor.row == firstRow && array.anchor.column == firstColumn) {
                                break;
                            }
                        }
                        if (index == size) {
                            ArrayFormula array = new ArrayFormula();
                            arrayFormulas.add(array);
                            array.anchor.row = firstRow;
                            array.anchor.column = firstColumn;
                            array.length = 0;
                            array.size = 0;
                            array.data = null;
                            CompoundFileUtil.readBytes(buf, 14);
                            int recordLength = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                            int codeLength = Evaluator.toWord(buf[12] & 0xff, buf[13] & 0xff);
                            int total = recordLength - 10 - codeLength + codeLength;
                            array.data = new byte[total];
                            array.length = codeLength;
                            array.size = total;
                            CompoundFileUtil.readBytes(((ArrayFormula) arrayFormulas.get(arrayFormulas.size() - 1)).data, total);
                        }
                        ArrayFormula array = (ArrayFormula) arrayFormulas.get(index);
                        code.count = array.length;
                        code.position = array.size - code.count;
                        for (int i = 0; i < array.size; i++) {
                            buf[i] = array.data[i];
                        }
                    }
                    int total = code.position + code.count;
                    for (int i = 0; i < total; i++) {
                        code.bytes.add(Byte.valueOf(buf[i]));
                    }
                    CodeBuffer rewritten = new CodeBuffer();
                    // Array formulas pass true for scrap_flags and shared ones pass true for
                    // leave_bst.
                    rewriteAndEmit(rewritten, code, sheetIndex, 'V', sharedKind == 2, sharedKind == 1);
                    CompoundFileUtil.storeFormula(rewritten.bytes, rewritten.count, row, col);
                    // A result whose last two bytes are both 0xff is not a number. Byte 0 then
                    // selects an empty string (0 or 3), a boolean from byte 2 or an error code
                    // from byte 2. For 0, the text arrives later in a 519 record. Any other result
                    // is the 8-byte double.
                    if ((result[6] & 0xff) == 255 && (result[7] & 0xff) == 255) {
                        switch (result[0] & 0xff) {
                            case 0:
                            case 3:
                                value.type = 2;
                                value.text = "";
                                break;
                            case 1:
                                value.type = 4;
                                value.booleanValue = result[2] != 0;
                                break;
                            case 2:
                                value.type = 16;
                                value.error = Evaluator.toErrorValue(result[2] & 0xff);
                                break;
                            default:
                                break;
                        }
                    } else {
                        value.type = 1;
                        value.number = Evaluator.toDouble(result, 0);
                    }
                    Evaluator.putCell(entries, row, col, xf, value, rewritten);
                    // The last element of entries is treated as the cell just put, both for the
                    // always-calculate mark and for its flags. flags is 2 only when the file does
                    // not ask for calculation on load and the rewritten code has no volatile
                    // function; otherwise it is 0.
                    if (alwaysCalc != 0) {
                        ((CellState2) entries.get(entries.size() - 1)).cellRef.size = 1;
                    }
                    ((CellState2) entries.get(entries.size() - 1)).flags =
                            calcOnLoad == 0 && !Evaluator.hasVolatileFunction(rewritten) ? 2 : 0;
                    break;
                }
                // Sets done; the loop exits after the switch rather than returning, so the end
                // steps below still run.
                case 10:
                    done = true;
                    break;
                case 18: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.setProtected((buf[0] & 0xff) == 1);
                    break;
                }
                case 19:
                    data.scrollX = CompoundFileUtil.readUnsignedShort();
                    break;
                // Records 20 and 21 hold a counted string when their length is nonzero.
                case 20:
                    if (len > 0) {
                        StringBuilder sb = new StringBuilder();
                        if (readStringInto(sb) == -1) {
                            return false;
                        }
                        data.printOptions.title = sb.toString();
                    }
                    break;
                case 21:
                    if (len > 0) {
                        StringBuilder sb = new StringBuilder();
                        if (readStringInto(sb) == -1) {
                            return false;
                        }
                        data.printOptions.path = sb.toString();
                    }
                    break;
                // Record tied to a shape read earlier, found by the object id in bytes 6 and 7; an
                // unknown id skips the record. The author follows the 10-byte head. Example: len
                // 20 with an 8-character 8-bit author (9 bytes) leaves 1 byte, which is skipped.
                case 28: {
                    CompoundFileUtil.readBytes(buf, 10);
                    int objectId = Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff);
                    int index;
                    for (index = 0; index < data.shapes.size() && ((Shape) data.shapes.get(index)).objectId != objectId; index++) {
                    }
                    if (index == data.shapes.size()) {
                        CompoundFileUtil.skip(len - 10);
                        break;
                    }
                    Shape shape = (Shape) data.shapes.get(index);
                    shape.cell.row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    shape.cell.column = buf[2] & 0xff;
                    int authorLength = Evaluator.toWord(buf[8] & 0xff, buf[9] & 0xff);
                    if (authorLength > 0) {
                        StringBuilder sb = new StringBuilder();
                        int size = readStringOfLength(sb, authorLength);
                        if (size == -1) {
                            return false;
                        }
                        shape.author = sb.toString();
                        if (size + 10 < len) {
                            CompoundFileUtil.skip(1);
                        }
                        break;
                    }
                    CompoundFileUtil.skip(len - 10);
                    break;
                }
                // Selection: the anchor cell in bytes 1 to 3 and an index choosing one 6-byte
                // range from the list that starts at byte 9. Example: index 2 reads bytes 21 to
                // 26.
                case 29: {
                    CompoundFileUtil.readBytes(buf, len);
                    data.anchor.x = Evaluator.toWord(buf[1] & 0xff, buf[2] & 0xff);
                    data.anchor.y = buf[3] & 0xff;
                    int refIndex = Evaluator.toWord(buf[5] & 0xff, buf[6] & 0xff);
                    data.dirtyRange.xLow = Evaluator.toWord(buf[refIndex * 6 + 9 + 0] & 0xff, buf[refIndex * 6 + 9 + 1] & 0xff);
                    data.dirtyRange.xHigh = Evaluator.toWord(buf[refIndex * 6 + 9 + 2] & 0xff, buf[refIndex * 6 + 9 + 3] & 0xff);
                    data.dirtyRange.yLow = buf[refIndex * 6 + 9 + 4] & 0xff;
                    data.dirtyRange.yHigh = buf[refIndex * 6 + 9 + 5] & 0xff;
                    break;
                }
                // Records 38 to 41 each carry one margin as an 8-byte double.
                case 38: {
                    CompoundFileUtil.readBytes(buf, 8);
                    data.printOptions.margins.first = Evaluator.toDouble(buf, 0);
                    break;
                }
                case 39: {
                    CompoundFileUtil.readBytes(buf, 8);
                    data.printOptions.margins.second = Evaluator.toDouble(buf, 0);
                    break;
                }
                case 40: {
                    CompoundFileUtil.readBytes(buf, 8);
                    data.printOptions.margins.third = Evaluator.toDouble(buf, 0);
                    break;
                }
                case 41: {
                    CompoundFileUtil.readBytes(buf, 8);
                    data.printOptions.margins.fourth = Evaluator.toDouble(buf, 0);
                    break;
                }
                case 42: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.printOptions.printHeaders = (buf[0] & 0xff) != 0;
                    break;
                }
                case 43: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.printOptions.printGridlines = (buf[0] & 0xff) != 0;
                    break;
                }
                // Pane. Used only when case 574 has already marked the sheet frozen and stored the
                // split in viewport.left. A zero split count clears that side and scrolls to the
                // stored value instead. Otherwise the far side ends at the split count plus the
                // stored value. Example: left.end 2 with 3 split columns gives right.end 5.
                case 65: {
                    CompoundFileUtil.readBytes(buf, len);
                    if (data.isFrozen()) {
                        int splitColumns = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                        int splitRows = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                        int topRow = Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff);
                        int leftColumn = Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff);
                        if (splitColumns == 0) {
                            data.viewport.right.end = 0;
                            Evaluator.setLeftColumn(data.viewport.left.end);
                            data.viewport.left.end = 0;
                        } else {
                            data.viewport.right.end = splitColumns + data.viewport.left.end;
                            Evaluator.setLeftColumn(leftColumn);
                        }
                        if (splitRows == 0) {
                            data.viewport.right.start = 0;
                            Evaluator.setTopRow(data.viewport.left.start);
                            data.viewport.left.start = 0;
                            break;
                        }
                        data.viewport.right.start = splitRows + data.viewport.left.start;
                        Evaluator.setTopRow(topRow);
                    }
                    break;
                }
                // Printer settings; only the first record that carries them is kept. When the
                // leading word is 0, fields are read from fixed positions. The driver data,
                // driverExtra bytes long, starts at the header size plus 2 and may continue in
                // following records.
                case 77: {
                    if (data.printOptions.printerSettings != null) {
                        CompoundFileUtil.skip(len);
                        break;
                    }
                    CompoundFileUtil.readBytes(buf, len);
                    if (Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff) == 0) {
                        int headerSize = Evaluator.toWord(buf[70] & 0xff, buf[71] & 0xff);
                        int extraSize = Evaluator.toWord(buf[72] & 0xff, buf[73] & 0xff);
                        data.printOptions.printerSettings = new PrinterSettings();
                        PrinterSettings settings = data.printOptions.printerSettings;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < 32; i++) {
                            sb.append((char) Evaluator.toWord(buf[i + 2] & 0xff, buf[i + 2 + 1] & 0xff));
                        }
                        settings.deviceName = sb.toString();
                        settings.specVersion = Evaluator.toWord(buf[66] & 0xff, buf[67] & 0xff);
                        settings.driverVersion = Evaluator.toWord(buf[68] & 0xff, buf[69] & 0xff);
                        settings.size = Evaluator.toWord(buf[70] & 0xff, buf[71] & 0xff);
                        settings.driverExtra = Evaluator.toWord(buf[72] & 0xff, buf[73] & 0xff);
                        settings.fields = Evaluator.toDword(Evaluator.toWord(buf[74] & 0xff, buf[75] & 0xff),
                                Evaluator.toWord(buf[76] & 0xff, buf[77] & 0xff));
                        settings.orientation = Evaluator.toWord(buf[78] & 0xff, buf[79] & 0xff);
                        settings.paperSize = Evaluator.toWord(buf[80] & 0xff, buf[81] & 0xff);
                        settings.paperLength = Evaluator.toWord(buf[82] & 0xff, buf[83] & 0xff);
                        settings.paperWidth = Evaluator.toWord(buf[84] & 0xff, buf[85] & 0xff);
                        settings.scale = Evaluator.toWord(buf[86] & 0xff, buf[87] & 0xff);
                        settings.copies = Evaluator.toWord(buf[88] & 0xff, buf[89] & 0xff);
                        settings.defaultSource = Evaluator.toWord(buf[90] & 0xff, buf[91] & 0xff);
                        settings.printQuality = Evaluator.toWord(buf[92] & 0xff, buf[93] & 0xff);
                        settings.color = Evaluator.toWord(buf[94] & 0xff, buf[95] & 0xff);
                        settings.duplex = Evaluator.toWord(buf[96] & 0xff, buf[97] & 0xff);
                        settings.yResolution = Evaluator.toWord(buf[98] & 0xff, buf[99] & 0xff);
                        settings.ttOption = Evaluator.toWord(buf[100] & 0xff, buf[101] & 0xff);
                        settings.collate = Evaluator.toWord(buf[102] & 0xff, buf[103] & 0xff);
                        StringBuilder sb1 = new StringBuilder();
                        for (int i = 0; i < 32; i++) {
                            sb1.append((char) Evaluator.toWord(buf[i + 104] & 0xff, buf[i + 104 + 1] & 0xff));
                        }
                        settings.formName = sb1.toString();
                        settings.logPixels = Evaluator.toWord(buf[168] & 0xff, buf[169] & 0xff);
                        settings.bitsPerPel = Evaluator.toWord(buf[170] & 0xff, buf[171] & 0xff);
                        settings.pelsWidth = Evaluator.toDword(Evaluator.toWord(buf[172] & 0xff, buf[173] & 0xff),
                                Evaluator.toWord(buf[110] & 0xff, buf[111] & 0xff));
                        settings.pelsHeight = Evaluator.toDword(Evaluator.toWord(buf[174] & 0xff, buf[175] & 0xff),
                                Evaluator.toWord(buf[114] & 0xff, buf[115] & 0xff));
                        settings.displayFlags = Evaluator.toDword(Evaluator.toWord(buf[176] & 0xff, buf[177] & 0xff),
                                Evaluator.toWord(buf[118] & 0xff, buf[119] & 0xff));
                        settings.displayFrequency = Evaluator.toDword(Evaluator.toWord(buf[178] & 0xff, buf[179] & 0xff),
                                Evaluator.toWord(buf[122] & 0xff, buf[123] & 0xff));
                        settings.driverData = new byte[settings.driverExtra];
                        headerSize += 2;
                        int remaining = extraSize;
                        int dest = 0;
                        int src = headerSize;
                        int chunk;
                        int nextLength;
                        // the driver data may spread over following records
                        for (chunk = len - headerSize; remaining > chunk; chunk = nextLength) {
                            for (int i = 0; i < chunk; i++) {
                                settings.driverData[dest + i] = buf[src + i];
                            }
                            remaining -= chunk;
                            CompoundFileUtil.readBytes(buf, 4);
                            nextLength = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                            CompoundFileUtil.readBytes(buf, nextLength);
                            dest += chunk;
                            src = 0;
                        }
                        for (int i = 0; i < chunk; i++) {
                            settings.driverData[dest + i] = buf[src + i];
                        }
                    }
                    break;
                }
                // Default column width, stored times 256, while case 153 stores its value as is.
                // Both reset the column widths first.
                case 85: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.resetColumnWidths();
                    data.generation = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff) * 256;
                    break;
                }
                // Object record for the shape the last drawing record added. Sub-records are a
                // 16-bit type, a 16-bit length and a body, so pos moves by 4 plus the length each
                // time. An empty record disposes of that shape instead.
                case 93: {
                    Shape shape = (Shape) data.shapes.get(data.shapes.size() - 1);
                    if (len != 0) {
                        CompoundFileUtil.readBytes(buf, len);
                        int dataPos;
                        int step;
                        for (int pos = 0; pos < len; pos = step + dataPos) {
                            int subType = buf[pos] & 0xff;
                            int subLength = Evaluator.toWord(buf[pos + 2] & 0xff, buf[pos + 3] & 0xff);
                            dataPos = pos + 4;
                            // Formula sub-records 4, 14, 20 and 19 go to formulas[0], [1], [1] and
                            // [2]. Their tokens start 6 bytes into the body, or 8 bytes for
                            // sub-record 19.
                            switch (subType) {
                                case 4: {
                                    CodeBuffer code = new CodeBuffer();
                                    code.count = Evaluator.toWord(buf[dataPos] & 0xff, buf[dataPos + 1] & 0xff);
                                    code.position = 0;
                                    int total = code.position + code.count;
                                    for (int i = 0; i < total; i++) {
                                        code.bytes.add(Byte.valueOf(buf[dataPos + 6 + i]));
                                    }
                                    rewriteAndEmit(shape.formulas[0], code, sheetIndex, 'R', false, false);
                                    step = subLength;
                                    continue;
                                }
                                case 12:
                                    shape.value = Evaluator.toWord(buf[dataPos + 4] & 0xff, buf[dataPos + 5] & 0xff);
                                    shape.min = Evaluator.toWord(buf[dataPos + 6] & 0xff, buf[dataPos + 7] & 0xff);
                                    shape.max = Evaluator.toWord(buf[dataPos + 8] & 0xff, buf[dataPos + 9] & 0xff);
                                    shape.increment = Evaluator.toWord(buf[dataPos + 10] & 0xff, buf[dataPos + 11] & 0xff);
                                    shape.page = Evaluator.toWord(buf[dataPos + 12] & 0xff, buf[dataPos + 13] & 0xff);
                                    shape.horizontal = buf[dataPos + 14] & 0xff & 1;
                                    // Sub-records 12 and 19 test shape.objectType, so they rely on
                                    // sub-record 21 coming earlier in the record.
                                    if (shape.objectType != 17 && shape.objectType != 16) {
                                        break;
                                    }
                                    shape.checked = (buf[dataPos + 18] & 0xff & 8) != 0;
                                    step = subLength;
                                    continue;
                                case 14: {
                                    CodeBuffer code = new CodeBuffer();
                                    code.count = Evaluator.toWord(buf[dataPos] & 0xff, buf[dataPos + 1] & 0xff);
                                    code.position = 0;
                                    int total = code.position + code.count;
                                    for (int i = 0; i < total; i++) {
                                        code.bytes.add(Byte.valueOf(buf[dataPos + 6 + i]));
                                    }
                                    rewriteAndEmit(shape.formulas[1], code, sheetIndex, 'R', false, false);
                                    step = subLength;
                                    continue;
                                }
                                case 15:
                                    shape.checked = (buf[dataPos + 4] & 0xff & 1) != 0;
                                    step = subLength;
                                    continue;
                                case 18:
                                    shape.value = buf[dataPos];
                                    shape.checked = (buf[dataPos + 6] & 0xff & 1) != 0;
                                    step = subLength;
                                    continue;
                                case 19: {
                                    int formulaSize = Evaluator.toWord(buf[dataPos] & 0xff, buf[dataPos + 1] & 0xff);
                                    if (formulaSize > 0) {
                                        CodeBuffer code = new CodeBuffer();
                                        code.count = Evaluator.toWord(buf[dataPos + 2] & 0xff, buf[dataPos + 3] & 0xff);
                                        code.position = 0;
                                        int total = code.position + code.count;
                                        for (int i = 0; i < total; i++) {
                                            code.bytes.add(Byte.valueOf(buf[dataPos + 8 + i]));
                                        }
                                        rewriteAndEmit(shape.formulas[2], code, sheetIndex, 'R', false, false);
                                    }
                                    int offset = dataPos + 2 + formulaSize;
                                    shape.lineCount = Evaluator.toWord(buf[offset] & 0xff, buf[offset + 1] & 0xff);
                                    shape.selectedIndex = Evaluator.toWord(buf[offset + 2] & 0xff, buf[offset + 3] & 0xff);
                                    shape.checked = (buf[offset + 4] & 0xff & 8) != 0;
                                    if (shape.objectType == 18) {
                                        shape.visibleLines = shape.page;
                                    } else {
                                        int low = buf[offset + 10] & 0xff;
                                        offset += 11;
                                        shape.visibleLines = Evaluator.toWord(low, buf[offset] & 0xff);
                                    }
                                    // Sub-record 19 ends the walk, because the step reaches len.
                                    step = len - dataPos;
                                    continue;
                                }
                                case 20: {
                                    CodeBuffer code = new CodeBuffer();
                                    code.count = Evaluator.toWord(buf[dataPos] & 0xff, buf[dataPos + 1] & 0xff);
                                    code.position = 0;
                                    int total = code.position + code.count;
                                    for (int i = 0; i < total; i++) {
                                        code.bytes.add(Byte.valueOf(buf[dataPos + 6 + i]));
                                    }
                                    rewriteAndEmit(shape.formulas[1], code, sheetIndex, 'R', false, false);
                                    step = subLength;
                                    continue;
                                }
                                // Object type 2 on a shape whose drawing type is 2 becomes 30.
                                // maxShapeId keeps the largest id seen.
                                case 21:
                                    shape.objectType = buf[dataPos] & 0xff;
                                    if (shape.objectType == 2 && shape.shapeType == 2) {
                                        shape.objectType = 30;
                                    }
                                    shape.objectId = Evaluator.toWord(buf[dataPos + 2] & 0xff, buf[dataPos + 3] & 0xff);
                                    if (shape.objectId > data.maxShapeId) {
                                        data.maxShapeId = shape.objectId;
                                    }
                                    shape.objectFlags = Evaluator.toWord(buf[dataPos + 4] & 0xff, buf[dataPos + 5] & 0xff);
                                    break;
                                default:
                                    break;
                            }
                            step = subLength;
                        }
                        shape.textAlignment = 18;
                        switch (shape.objectType) {
                            // Type 5 resets shape.chart and reads the records that follow in the
                            // stream with readSheetCells, passing sheetIndex as its first
                            // argument.
                            case 5: {
                                shape.chart.reset();
                                readSheetCells(sheetIndex, shape.chart);
                                shape.chart.joinExcel97();
                                break;
                            }
                            case 18:
                            case 20:
                                shape.fontIndex = Evaluator.defaultFontIndex();
                                break;
                            default:
                                break;
                        }
                    } else {
                        shape.dispose();
                    }
                    // The record right after this one may be a 60 that carries more drawing data.
                    drawingFollows = true;
                    break;
                }
                // Column info. A last column of 256 is clamped to 255, width 0 uses the default
                // width, and a format index beyond mergesCache becomes 0.
                case 125: {
                    CompoundFileUtil.readBytes(buf, len);
                    int firstColumn = buf[0] & 0xff;
                    int lastColumn = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    if (lastColumn == 256) {
                        lastColumn = 255;
                    }
                    ColumnInfo info = new ColumnInfo();
                    int width = Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff);
                    if (width == 0) {
                        info.useDefaultWidth();
                    } else {
                        info.useCustomWidth();
                        info.width = width;
                    }
                    info.formatIndex = Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff);
                    if (info.formatIndex >= sheet.mergesCache.size()) {
                        info.formatIndex = 0;
                    }
                    info.setHidden((buf[8] & 0xff & 1) != 0);
                    Evaluator.putColumnInfo(data.columnInfos, firstColumn, lastColumn, info);
                    break;
                }
                // Picture data for the last shape: type 2 with byte 2 equal to 1 becomes 1, and
                // type 9 becomes 7. The 32-bit length at bytes 4 to 7 is read across records. The
                // first chunk is what remains of this record, and each later chunk is the length
                // given in the next record's header. Example: length 10000 with len 8232 reads
                // 8224 bytes, then up to 1776 from the next record.
                case 127: {
                    CompoundFileUtil.readBytes(buf, 8);
                    Shape shape = (Shape) data.shapes.get(data.shapes.size() - 1);
                    shape.picture.type = buf[0] & 0xff;
                    switch (buf[0] & 0xff) {
                        case 2:
                            if ((buf[2] & 0xff) == 1) {
                                shape.picture.type = 1;
                            }
                            break;
                        case 9:
                            shape.picture.type = 7;
                            break;
                        default:
                            break;
                    }
                    shape.picture.length = Evaluator.toDword(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff),
                            Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff));
                    shape.picture.data = new byte[shape.picture.length];
                    int copied = 0;
                    int available = len - 8;
                    boolean more;
                    // the picture data may spread over following records
                    do {
                        more = false;
                        int count = Math.min(available, shape.picture.length - copied);
                        byte[] chunk = new byte[count];
                        CompoundFileUtil.readBytes(chunk, count);
                        for (int i = 0; i < count; i++) {
                            shape.picture.data[copied + i] = chunk[i];
                        }
                        copied += count;
                        if (copied < shape.picture.length) {
                            CompoundFileUtil.readBytes(buf, 4);
                            available = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                            more = true;
                        }
                    } while (more);
                    break;
                }
                case 128: {
                    CompoundFileUtil.readBytes(buf, 8);
                    data.printOptions.guts.rowGutter = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    data.printOptions.guts.columnGutter = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    data.printOptions.guts.rowLevels = Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff);
                    data.printOptions.guts.columnLevels = Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff);
                    break;
                }
                // Only bit 0 of the second byte is used.
                case 129: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.printOptions.fitToPage = (buf[1] & 0xff & 1) != 0;
                    break;
                }
                case 130: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.printOptions.gridSet = (buf[0] & 0xff) != 0;
                    break;
                }
                case 131: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.printOptions.centerHorizontally = (buf[0] & 0xff) != 0;
                    break;
                }
                case 132: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.printOptions.centerVertically = (buf[0] & 0xff) != 0;
                    break;
                }
                case 153: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.resetColumnWidths();
                    data.generation = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    break;
                }
                // Sets the sheet's filter state index to 2. Case 157 sets it to 1 and adds one
                // filter column per counted entry.
                case 155:
                    data.dirtyFlags.index = 2;
                    break;
                case 157: {
                    CompoundFileUtil.readBytes(buf, 2);
                    data.dirtyFlags.index = 1;
                    int count = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    for (int i = 0; i < count; i++) {
                        Evaluator.addFilterColumn();
                    }
                    break;
                }
                // Filter column entry. Bits 1, 0x10, 0x20 and 0x40 of the options word are flags,
                // and bits 7 and up hold a count. Two criteria follow at bytes 4 and 14 of this
                // 24-byte head. Example: options 0x530 sets top10 and top and gives a count of 10.
                case 158: {
                    CompoundFileUtil.readBytes(buf, 24);
                    int index = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int options = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    Session block = (Session) data.dirtyFlags.entries.get(index);
                    block.saving = (options & 1) != 0;
                    block.top10 = (options & 0x10) != 0;
                    block.topFilter.top = (options & 0x20) != 0;
                    block.topFilter.percent = (options & 0x40) != 0;
                    block.topFilter.count = options >> 7;
                    readCellRecord(buf, 4, index, 0);
                    readCellRecord(buf, 14, index, 1);
                    break;
                }
                // Two 16-bit values passed to Evaluator.setZoom.
                case 160: {
                    CompoundFileUtil.readBytes(buf, 4);
                    Evaluator.setZoom(Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff), Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff));
                    break;
                }
                // Page setup: the first 34 bytes of the body are kept raw.
                case 161: {
                    data.printOptions.header.valid = true;
                    CompoundFileUtil.readBytes(buf, len);
                    for (int i = 0; i < 34; i++) {
                        data.printOptions.pageSetup.raw[i] = buf[i];
                    }
                    break;
                }
                // len / 2 16-bit values after three header entries: len / 4 twice, then 4.
                // Example: len 16 gives an 11-entry array starting 4, 4, 4.
                case 169: {
                    short[] points = new short[len / 2 + 3];
                    points[0] = (short) (len / 4);
                    points[1] = points[0];
                    points[2] = 4;
                    byte[] bytes = new byte[len];
                    CompoundFileUtil.readBytes(bytes, len);
                    for (int i = 0; i < len / 2; i++) {
                        points[i + 3] = (short) Evaluator.toWord(bytes[i * 2] & 0xff, bytes[i * 2 + 1] & 0xff);
                    }
                    Shape shape = (Shape) data.shapes.get(data.shapes.size() - 1);
                    shape.setProperty(322, Integer.valueOf(16384));
                    shape.setProperty(323, Integer.valueOf(16384));
                    shape.setProperty(49477, points);
                    break;
                }
                // Several number cells in one row. 6-byte entries of format index and encoded
                // number follow the 4-byte head, and a 2-byte last column ends the record, so
                // there are len / 6 - 1 cells. Example: len 24 gives 3 cells, from col to col + 2.
                case 189: {
                    CompoundFileUtil.readBytes(buf, 4);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int lastCol = len / 6 + col - 2;
                    CellContent value = new CellContent();
                    // One CellContent is passed for every column, with number set anew each time.
                    value.type = 1;
                    for (; col <= lastCol; col++) {
                        CompoundFileUtil.readBytes(buf, 6);
                        value.number = CompoundFileUtil.decodeRk((long) Evaluator.toDword(Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff),
                                Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff)));
                        Evaluator.putCell(entries, row, col, ((Integer) xfMap.get(Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff))).intValue(),
                                value, null);
                    }
                    CompoundFileUtil.readBytes(buf, 2);
                    break;
                }
                // Several blank cells: 2-byte format indexes follow the head. Example: len 12
                // gives (12 - 6) / 2 = 3 cells.
                case 190: {
                    CompoundFileUtil.readBytes(buf, 4);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int lastCol = (len - 6) / 2 + col - 1;
                    CellContent value = new CellContent();
                    for (; col <= lastCol; col++) {
                        CompoundFileUtil.readBytes(buf, 2);
                        Evaluator.putCell(entries, row, col, ((Integer) xfMap.get(Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff))).intValue(),
                                value, null);
                    }
                    CompoundFileUtil.readBytes(buf, 2);
                    break;
                }
                // Merged ranges: a count and then 8-byte entries from byte 2. Row bounds are
                // 16-bit and column bounds are single bytes.
                case 229: {
                    CompoundFileUtil.readBytes(buf, len);
                    int count = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    if (count != 0) {
                        for (int i = 0; i < count; i++) {
                            CellRange range = new CellRange();
                            data.mergedRanges.add(range);
                            range.xLow = Evaluator.toWord(buf[i * 8 + 2] & 0xff, buf[i * 8 + 3] & 0xff);
                            range.xHigh = Evaluator.toWord(buf[i * 8 + 4] & 0xff, buf[i * 8 + 5] & 0xff);
                            range.yLow = buf[i * 8 + 6] & 0xff;
                            range.yHigh = buf[i * 8 + 8] & 0xff;
                        }
                    }
                    break;
                }
                // Drawing record: walks the nested headers in this body and builds one Shape.
                // Container types only step into their body, handled types jump past their body,
                // and any unknown type ends the walk. The shape is added only if an anchor was
                // seen, with objectId -1 until sub-record 21 of its object record sets it;
                // otherwise it is disposed of.
                case 236: {
                    CompoundFileUtil.readBytes(buf, len);
                    Shape shape = new Shape();
                    int pos = 0;
                    int anchored = 0;
                    while (pos < len) {
                        // The upper 12 bits of the first word are the instance, used here as a
                        // drawing id, a shape type or a property count.
                        int instance = Evaluator.toWord(buf[pos] & 0xff, buf[pos + 1] & 0xff) >> 4;
                        int recType = Evaluator.toWord(buf[pos + 2] & 0xff, buf[pos + 3] & 0xff);
                        int recLen = Evaluator.toDword(Evaluator.toWord(buf[pos + 4] & 0xff, buf[pos + 5] & 0xff),
                                Evaluator.toWord(buf[pos + 6] & 0xff, buf[pos + 7] & 0xff));
                        int body = pos + 8;
                        switch (recType) {
                            case 61442:
                            case 61443:
                            case 61444:
                            case 61445:
                                pos = body;
                                continue;
                            // maxShapeId keeps only the low 10 bits of the 32-bit value at body +
                            // 4.
                            case 61448:
                                data.drawingId = instance;
                                data.maxShapeId = Evaluator.toDword(Evaluator.toWord(buf[body + 4] & 0xff, buf[body + 5] & 0xff),
                                        Evaluator.toWord(buf[body + 6] & 0xff, buf[body + 7] & 0xff)) & 0x3ff;
                                break;
                            case 61449:
                            case 61453:
                            case 61457:
                            case 61459:
                            case 61460:
                            case 61461:
                            case 61463:
                            case 61720:
                            case 61730:
                            case 61776:
                                break;
                            // A shape whose flags byte has both bits 1 and 4 set keeps its id,
                            // flags and type unchanged.
                            case 61450:
                                if ((buf[body + 4] & 0xff & 5) != 5) {
                                    shape.shapeInfo.shapeId = Evaluator.toDword(Evaluator.toWord(buf[body] & 0xff, buf[body + 1] & 0xff),
                                            Evaluator.toWord(buf[body + 2] & 0xff, buf[body + 3] & 0xff));
                                    shape.shapeInfo.flags = Evaluator.toDword(Evaluator.toWord(buf[body + 4] & 0xff, buf[body + 5] & 0xff),
                                            Evaluator.toWord(buf[body + 6] & 0xff, buf[body + 7] & 0xff));
                                    shape.shapeType = instance;
                                }
                                pos = body + recLen;
                                continue;
                            // Example: 3 properties take 3 × 6 = 18 bytes, so complex data begins
                            // at body + 18, and each property with complex data moves valuePos
                            // past its bytes.
                            case 61451: {
                                // property table: fixed entries first, complex values after them
                                int valuePos = body + instance * 6;
                                int index = 0;
                                int entry = 0;
                                while (index < instance) {
                                    int propertyId = Evaluator.toWord(buf[body + entry] & 0xff, buf[body + entry + 1] & 0xff);
                                    int propertyValue = Evaluator.toDword(Evaluator.toWord(buf[body + entry + 2] & 0xff, buf[body + entry + 3] & 0xff),
                                            Evaluator.toWord(buf[body + entry + 4] & 0xff, buf[body + entry + 5] & 0xff));
                                    int nextPos;
                                    // The switch uses the low 12 bits of the property id, while
                                    // setProperty gets the full id.
                                    switch (propertyId & 0xfff) {
                                        // An image property refers to images by 1-based index. It
                                        // is attached to shape.picture and stored as the 0-based
                                        // index. With no images loaded, the property is not stored
                                        // at all.
                                        case 260: {
                                            if (Global.sExportModel.images.size() == 0) {
                                                nextPos = valuePos;
                                                break;
                                            }
                                            int imageIndex = propertyValue - 1;
                                            Evaluator.attachImage(shape.picture, (WmfImage) Global.sExportModel.images.get(imageIndex));
                                            propertyValue = imageIndex;
                                        }
                                        // falls through
                                        default:
                                            shape.setProperty(propertyId, Integer.valueOf(propertyValue));
                                            nextPos = valuePos;
                                            break;
                                        // Properties whose complex data is not kept: valuePos only
                                        // moves past their bytes.
                                        case 261:
                                        case 896:
                                        case 897:
                                            nextPos = propertyValue + valuePos;
                                            break;
                                        // propertyValue / 2 + 3 16-bit values are read from
                                        // valuePos, and valuePos then moves propertyValue + 6
                                        // bytes.
                                        case 325: {
                                            int size = propertyValue + 6;
                                            short[] points = new short[propertyValue / 2 + 3];
                                            for (int i = 0; i < points.length; i++) {
                                                points[i] = (short) Evaluator.toWord(buf[i * 2 + valuePos] & 0xff, buf[i * 2 + valuePos + 1]);
                                            }
                                            nextPos = valuePos + size;
                                            shape.setProperty(propertyId, points);
                                            break;
                                        }
                                        case 326: {
                                            short[] points = new short[propertyValue / 2];
                                            for (int i = 0; i < points.length; i++) {
                                                points[i] = (short) Evaluator.toWord(buf[i * 2 + valuePos] & 0xff, buf[i * 2 + valuePos + 1]);
                                            }
                                            nextPos = propertyValue + valuePos;
                                            shape.setProperty(propertyId, points);
                                            break;
                                        }
                                    }
                                    index++;
                                    entry += 6;
                                    valuePos = nextPos;
                                }
                                pos = body + recLen;
                                continue;
                            }
                            // Anchor: a flags word and two corners, each a column and a row with
                            // an index and an offset. Seeing it marks the shape for adding.
                            case 61456:
                                shape.anchorFlags = Evaluator.toWord(buf[body] & 0xff, buf[body + 1] & 0xff);
                                shape.anchor.corners[0].column.index = Evaluator.toWord(buf[body + 2] & 0xff, buf[body + 3] & 0xff);
                                shape.anchor.corners[0].column.offset = Evaluator.toWord(buf[body + 4] & 0xff, buf[body + 5] & 0xff);
                                shape.anchor.corners[0].row.index = Evaluator.toWord(buf[body + 6] & 0xff, buf[body + 7] & 0xff);
                                shape.anchor.corners[0].row.offset = Evaluator.toWord(buf[body + 8] & 0xff, buf[body + 9] & 0xff);
                                shape.anchor.corners[1].column.index = Evaluator.toWord(buf[body + 10] & 0xff, buf[body + 11] & 0xff);
                                shape.anchor.corners[1].column.offset = Evaluator.toWord(buf[body + 12] & 0xff, buf[body + 13] & 0xff);
                                shape.anchor.corners[1].row.index = Evaluator.toWord(buf[body + 14] & 0xff, buf[body + 15] & 0xff);
                                shape.anchor.corners[1].row.offset = Evaluator.toWord(buf[body + 16] & 0xff, buf[body + 17] & 0xff);
                                pos = body + recLen;
                                anchored = 1;
                                continue;
                            // Connector rule: six 32-bit values, appended to data.connectorRules.
                            case 61458: {
                                ConnectorRule rule = new ConnectorRule();
                                data.connectorRules.add(rule);
                                rule.ruleId = Evaluator.toDword(Evaluator.toWord(buf[body] & 0xff, buf[body + 1] & 0xff),
                                        Evaluator.toWord(buf[body + 2] & 0xff, buf[body + 3] & 0xff));
                                rule.endShapes[0] = Evaluator.toDword(Evaluator.toWord(buf[body + 4] & 0xff, buf[body + 5] & 0xff),
                                        Evaluator.toWord(buf[body + 6] & 0xff, buf[body + 7] & 0xff));
                                rule.endShapes[1] = Evaluator.toDword(Evaluator.toWord(buf[body + 8] & 0xff, buf[body + 9] & 0xff),
                                        Evaluator.toWord(buf[body + 10] & 0xff, buf[body + 11] & 0xff));
                                rule.connectorShape = Evaluator.toDword(Evaluator.toWord(buf[body + 12] & 0xff, buf[body + 13] & 0xff),
                                        Evaluator.toWord(buf[body + 14] & 0xff, buf[body + 15] & 0xff));
                                rule.connectionSites[0] = Evaluator.toDword(Evaluator.toWord(buf[body + 16] & 0xff, buf[body + 17] & 0xff),
                                        Evaluator.toWord(buf[body + 18] & 0xff, buf[body + 19] & 0xff));
                                rule.connectionSites[1] = Evaluator.toDword(Evaluator.toWord(buf[body + 20] & 0xff, buf[body + 21] & 0xff),
                                        Evaluator.toWord(buf[body + 22] & 0xff, buf[body + 23] & 0xff));
                                pos = body + recLen;
                                continue;
                            }
                            // Any other type stops the walk; the rest of the body stays unread in
                            // buf.
                            default:
                                pos = len;
                                continue;
                        }
                        pos = body + recLen;
                    }
                    if (anchored != 0) {
                        shape.objectId = -1;
                        Evaluator.addShape(Global.sUndoIndex, active, shape, false);
                        break;
                    }
                    shape.dispose();
                    break;
                }
                // Cell with a shared string. The 32-bit index at bytes 6 to 9 selects an entry
                // from sharedStrings, which readStringTable filled.
                case 253: {
                    CompoundFileUtil.readBytes(buf, 10);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int xf = ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue();
                    CellContent value = new CellContent();
                    value.type = 2;
                    int stringIndex = Evaluator.toDword(Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff), Evaluator.toWord(buf[8] & 0xff, buf[9] & 0xff));
                    value.text = (String) Global.sExportModel.sharedStrings.get(stringIndex);
                    Evaluator.putCell(entries, row, col, xf, value, null);
                    break;
                }
                // Conditional format header: the options and a list of 8-byte ranges. Its rules
                // follow in 433 records.
                case 432: {
                    ConditionalFormat format = new ConditionalFormat();
                    data.conditionalFormats.add(format);
                    CompoundFileUtil.readBytes(buf, 14);
                    format.options = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    int count = Evaluator.toWord(buf[12] & 0xff, buf[13] & 0xff);
                    for (int i = 0; i < count; i++) {
                        CellRange range = new CellRange();
                        format.ranges.add(range);
                        CompoundFileUtil.readBytes(buf, 8);
                        range.xLow = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                        range.xHigh = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                        range.yLow = buf[4] & 0xff;
                        range.yHigh = buf[6] & 0xff;
                    }
                    break;
                }
                // Rule for the last conditional format. Both formulas sit at the end of the body,
                // the first before the second. Example: len 50 with sizes 5 and 3 puts them at 42
                // and 47.
                case 433: {
                    CompoundFileUtil.readBytes(buf, len);
                    ConditionalFormat format = (ConditionalFormat) data.conditionalFormats.get(data.conditionalFormats.size() - 1);
                    int[] formulaSizes = new int[2];
                    ConditionRule rule = new ConditionRule();
                    format.rules.add(rule);
                    rule.type = buf[0] & 0xff;
                    rule.operator = buf[1] & 0xff;
                    formulaSizes[0] = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    formulaSizes[1] = Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff);
                    for (int i = 0; i < 2; i++) {
                        if (formulaSizes[i] != 0) {
                            CodeBuffer code = new CodeBuffer();
                            code.count = formulaSizes[i];
                            code.position = 0;
                            int total = code.count + code.position;
                            for (int j = 0; j < total; j++) {
                                code.bytes.add(Byte.valueOf(buf[len - formulaSizes[i] - (i == 0 ? formulaSizes[1] : 0) + j]));
                            }
                            rewriteAndEmit(rule.formulas[i], code, sheetIndex, 'V', true, false);
                        }
                    }
                    // Optional blocks follow byte 12, each present when its bit in byte 9 is set:
                    // font (fixed positions, after which offset moves to 130), border (8 bytes)
                    // and pattern. Each value counts as set when its bit in the given flags byte
                    // is clear.
                    int offset = 12;
                    if ((buf[9] & 0xff & 4) != 0) {
                        rule.font.present = true;
                        rule.font.bold.set = (buf[112] & 0xff) == 0;
                        rule.font.bold.value = Evaluator.toWord(buf[84] & 0xff, buf[85] & 0xff) > 400 ? 1 : 0;
                        rule.font.italic.set = (buf[100] & 0xff & 2) == 0;
                        rule.font.italic.value = (buf[80] & 0xff & 2) != 0 ? 1 : 0;
                        rule.font.underline.set = (buf[108] & 0xff) == 0;
                        rule.font.underline.value = buf[88] & 0xff;
                        rule.font.strikeout.set = (buf[100] & 0xff & 0x80) == 0;
                        rule.font.strikeout.value = (buf[80] & 0xff & 0x80) != 0 ? 1 : 0;
                        // A colour of -1 counts as not set.
                        rule.font.color.value = Evaluator.toDword(Evaluator.toWord(buf[92] & 0xff, buf[93] & 0xff),
                                Evaluator.toWord(buf[94] & 0xff, buf[95] & 0xff));
                        rule.font.color.set = rule.font.color.value != -1;
                        offset = 130;
                    }
                    if ((buf[9] & 0xff & 0x10) != 0) {
                        rule.border.present = true;
                        rule.border.left.set = (buf[7] & 0xff & 4) == 0;
                        rule.border.left.style = buf[offset + 0] & 0xff & 0xf;
                        // Two 7-bit colours share one word. Example: 0x0408 gives 8 on the left
                        // and 8 on the right.
                        int colors = Evaluator.toWord(buf[offset + 2] & 0xff, buf[offset + 3] & 0xff);
                        rule.border.left.color = colors & 0x7f;
                        rule.border.right.set = (buf[7] & 0xff & 8) == 0;
                        rule.border.right.style = (buf[offset + 0] & 0xff) >> 4 & 0xf;
                        rule.border.right.color = colors >> 7 & 0x7f;
                        rule.border.top.set = (buf[7] & 0xff & 0x10) == 0;
                        rule.border.top.style = buf[offset + 1] & 0xff & 0xf;
                        int colors2 = Evaluator.toWord(buf[offset + 4] & 0xff, buf[offset + 5] & 0xff);
                        rule.border.top.color = colors2 & 0x7f;
                        rule.border.bottom.set = (buf[7] & 0xff & 0x20) == 0;
                        rule.border.bottom.style = (buf[offset + 1] & 0xff) >> 4 & 0xf;
                        rule.border.bottom.color = colors2 >> 7 & 0x7f;
                        offset += 8;
                    }
                    if ((buf[9] & 0xff & 0x20) != 0) {
                        rule.pattern.present = true;
                        rule.pattern.style.set = (buf[8] & 0xff & 1) == 0;
                        rule.pattern.style.value = (buf[offset + 1] & 0xff) >> 2;
                        rule.pattern.foreColor.set = (buf[8] & 0xff & 2) == 0;
                        int colors = Evaluator.toWord(buf[offset + 2] & 0xff, buf[offset + 3] & 0xff);
                        rule.pattern.foreColor.value = colors & 0x7f;
                        rule.pattern.backColor.set = (buf[8] & 0xff & 4) == 0;
                        rule.pattern.backColor.value = colors >> 7 & 0x7f;
                        int end = offset + 4;
                    }
                    break;
                }
                // Validation list header: a position and an object id. An id of -1 leaves the
                // drop-down ids unchanged.
                case 434: {
                    CompoundFileUtil.readBytes(buf, len);
                    data.validationList.position.left = Evaluator.toDword(Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff), Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff));
                    data.validationList.position.top = Evaluator.toDword(Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff), Evaluator.toWord(buf[8] & 0xff, buf[9] & 0xff));
                    int objectId = Evaluator.toDword(Evaluator.toWord(buf[10] & 0xff, buf[11] & 0xff), Evaluator.toWord(buf[12] & 0xff, buf[13] & 0xff));
                    if (objectId != -1) {
                        data.dropDownId = objectId;
                        data.activeDropDownId = objectId;
                    }
                    break;
                }
                // Text for the last shape: alignment bits from byte 0 and a text length from bytes
                // 10 and 11. The text is read from records of its own, and each record's length
                // counts its flag byte. Example: a record of length 11 holds 5 characters if
                // 16-bit and 10 if 8-bit.
                case 438: {
                    byte[] header = new byte[18];
                    Shape shape = (Shape) data.shapes.get(data.shapes.size() - 1);
                    CompoundFileUtil.readBytes(header, 18);
                    int textLength = Evaluator.toWord(header[10] & 0xff, header[11] & 0xff);
                    shape.textAlignment = header[0] & 0xff & 0x7e;
                    if (textLength != 0) {
                        StringBuilder sb = new StringBuilder();
                        // the text comes in records of its own, each starting with a width flag
                        do {
                            CompoundFileUtil.skip(2);
                            int count = CompoundFileUtil.readUnsignedShort();
                            int wide = CompoundFileUtil.readUnsignedByte();
                            // Steps back so readStringOfLength reads the flag byte itself.
                            CompoundFileUtil.skip(-1);
                            if (wide == 1) {
                                count--;
                                count /= 2;
                            } else {
                                count--;
                            }
                            readStringOfLength(sb, count);
                            textLength -= count;
                        } while (textLength > 0);
                        shape.text = sb.toString();
                        // A formatting-runs record follows the text. The font of the first run, at
                        // bytes 2 and 3, becomes the shape's font.
                        CompoundFileUtil.skip(2);
                        int runsLength = CompoundFileUtil.readUnsignedShort();
                        byte[] runs = new byte[runsLength];
                        CompoundFileUtil.readBytes(runs, runsLength);
                        shape.fontIndex = CompoundFileUtil.adjustSectorOffset(Evaluator.toWord(runs[2] & 0xff, runs[3] & 0xff));
                    }
                    drawingFollows = true;
                    break;
                }
                // Hyperlink: a range, the options word at bytes 28 and 29, then optional parts in
                // order (description, target address, sub-address), with offset walking forward by
                // each part's size. Example: a description of 10 characters moves offset to 10 × 2
                // + 36 = 56.
                case 440: {
                    CompoundFileUtil.readBytes(buf, len);
                    Hyperlink link = new Hyperlink();
                    links.add(link);
                    link.kind = 1;
                    link.range.xLow = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    link.range.xHigh = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                    link.range.yLow = buf[4] & 0xff;
                    link.range.yHigh = buf[6] & 0xff;
                    int options = Evaluator.toWord(buf[28] & 0xff, buf[29] & 0xff);
                    int offset = 32;
                    if ((options & 0x14) != 0) {
                        offset = Evaluator.toDword(Evaluator.toWord(buf[32] & 0xff, buf[33] & 0xff), Evaluator.toWord(buf[34] & 0xff, buf[35] & 0xff))
                                * 2 + 36;
                    }
                    if ((options & 1) != 0) {
                        if ((options & 0x100) != 0) {
                            int count = Evaluator.toDword(Evaluator.toWord(buf[offset + 0] & 0xff, buf[offset + 1] & 0xff),
                                    Evaluator.toWord(buf[offset + 2] & 0xff, buf[offset + 3] & 0xff));
                            int start = offset + 4;
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < count; i++) {
                                sb.append((char) Evaluator.toWord(buf[i * 2 + start] & 0xff, buf[i * 2 + start + 1] & 0xff));
                            }
                            // the count takes in the closing zero
                            link.address = sb.indexOf("\0") < 0 ? sb.toString() : sb.substring(0, sb.indexOf("\0"));
                            offset = count * 2 + start;
                        } else if ((buf[offset] & 0xff) == 3) {
                            // file moniker: parent-directory count followed by a short path
                            offset += 16;
                            int upLevels = Evaluator.toWord(buf[offset + 0] & 0xff, buf[offset + 1] & 0xff);
                            int start = offset + 2;
                            int pathLength = Evaluator.toDword(Evaluator.toWord(buf[start + 0] & 0xff, buf[start + 1] & 0xff),
                                    Evaluator.toWord(buf[start + 2] & 0xff, buf[start + 3] & 0xff));
                            int pathStart = start + 4;
                            // pathLength counts the closing zero, which is left out of the copied
                            // path.
                            byte[] path = new byte[pathLength - 1];
                            for (int i = 0; i < path.length; i++) {
                                path[i] = buf[pathStart + i];
                            }
                            String shortPath = Evaluator.toPathString(sheetIndex, path);
                            // The path is prefixed with .. and Global.sPathSeparator once per
                            // parent level. Example: 2 levels give that pair twice before the
                            // short path.
                            link.address = new StringBuilder(String.valueOf(repeatString(".." + Global.sPathSeparator, upLevels))).append(shortPath)
                                    .toString();
                            int extra = pathStart + pathLength + 4 + 20;
                            offset = extra + 4 + Evaluator.toDword(Evaluator.toWord(buf[extra + 0] & 0xff, buf[extra + 1] & 0xff),
                                    Evaluator.toWord(buf[extra + 2] & 0xff, buf[extra + 3] & 0xff));
                        } else {
                            offset += 16;
                            int size = Evaluator.toDword(Evaluator.toWord(buf[offset + 0] & 0xff, buf[offset + 1] & 0xff),
                                    Evaluator.toWord(buf[offset + 2] & 0xff, buf[offset + 3] & 0xff));
                            int start = offset + 4;
                            // size counts the bytes of the address, its closing zero and what may follow it
                            int count = size / 2;
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < count; i++) {
                                sb.append((char) Evaluator.toWord(buf[i * 2 + start] & 0xff, buf[i * 2 + start + 1] & 0xff));
                            }
                            link.address = sb.indexOf("\0") < 0 ? sb.toString() : sb.substring(0, sb.indexOf("\0"));
                            offset = start + size;
                        }
                    }
                    // Sub-address: the count includes a closing zero, so a count of 6 reads 5
                    // characters.
                    if ((options & 8) != 0) {
                        int count = Evaluator.toDword(Evaluator.toWord(buf[offset] & 0xff, buf[offset + 1] & 0xff),
                                Evaluator.toWord(buf[offset + 2] & 0xff, buf[offset + 3] & 0xff)) - 1;
                        int start = offset + 4;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            sb.append((char) Evaluator.toWord(buf[i * 2 + start] & 0xff, buf[i * 2 + start + 1] & 0xff));
                        }
                        link.subAddress = sb.toString();
                    }
                    break;
                }
                // Data validation: four flag bytes, four texts read by readSizedString, two
                // formulas each with a 16-bit size and 2 skipped bytes, then the ranges. Both
                // formulas go through rewriteAndEmit even when empty. The batch is normalized and
                // stored through appendTrailer.
                case 446: {
                    CompoundFileUtil.readBytes(buf, 4);
                    Batch batch = new Batch();
                    batch.rule.type = buf[0] & 0xff & 0xf;
                    batch.rule.errorStyle = (buf[0] & 0xff) >> 4 & 7;
                    batch.rule.listInCell = (buf[0] & 0xff & 0x80) != 0;
                    batch.rule.allowBlank = (buf[1] & 0xff & 1) != 0;
                    batch.rule.suppressDropDown = (buf[1] & 0xff & 2) != 0;
                    batch.rule.showInputMessage = (buf[2] & 0xff & 4) != 0;
                    batch.rule.showErrorMessage = (buf[2] & 0xff & 8) != 0;
                    batch.rule.operator = (buf[2] & 0xff) >> 4 & 0xf;
                    batch.rule.promptTitle = readSizedString();
                    batch.rule.errorTitle = readSizedString();
                    batch.rule.promptText = readSizedString();
                    batch.rule.errorText = readSizedString();
                    for (int i = 0; i < 2; i++) {
                        CodeBuffer code = new CodeBuffer();
                        int size = CompoundFileUtil.readUnsignedShort();
                        code.count = size;
                        CompoundFileUtil.skip(2);
                        if (size != 0) {
                            byte[] bytes = new byte[size];
                            CompoundFileUtil.readBytes(bytes, size);
                            for (int j = 0; j < size; j++) {
                                code.bytes.add(Byte.valueOf(bytes[j]));
                            }
                        }
                        rewriteAndEmit(batch.rule.formulas[i], code, sheetIndex, 'V', true, false);
                    }
                    int rangeCount = CompoundFileUtil.readUnsignedShort();
                    for (int i = 0; i < rangeCount; i++) {
                        CellRange range = new CellRange();
                        batch.ranges.add(range);
                        byte[] bytes = new byte[8];
                        CompoundFileUtil.readBytes(bytes, 8);
                        range.xLow = Evaluator.toWord(bytes[0] & 0xff, bytes[1] & 0xff);
                        range.xHigh = Evaluator.toWord(bytes[2] & 0xff, bytes[3] & 0xff);
                        range.yLow = bytes[4] & 0xff;
                        range.yHigh = bytes[6] & 0xff;
                    }
                    Evaluator.normalizeRanges(batch.ranges);
                    appendTrailer(batch);
                    break;
                }
                // Blank cell, stored with an empty CellContent.
                case 513: {
                    CompoundFileUtil.readBytes(buf, 6);
                    Evaluator.putCell(entries, Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff), buf[2] & 0xff,
                            ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue(), new CellContent(), null);
                    break;
                }
                case 515: {
                    CompoundFileUtil.readBytes(buf, 14);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int xf = ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue();
                    CellContent value = new CellContent();
                    value.type = 1;
                    value.number = Evaluator.toDouble(buf, 6);
                    Evaluator.putCell(entries, row, col, xf, value, null);
                    break;
                }
                // Text cell: the string follows the 8-byte head, and its 16-bit length is in bytes
                // 6 and 7.
                case 516: {
                    CompoundFileUtil.readBytes(buf, 8);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int xf = ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue();
                    CellContent value = new CellContent();
                    value.type = 2;
                    value.text = readString(Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff));
                    Evaluator.putCell(entries, row, col, xf, value, null);
                    break;
                }
                // Byte 7 equal to 0 marks a boolean in byte 6; otherwise byte 6 is an error code.
                case 517: {
                    CompoundFileUtil.readBytes(buf, len);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int xf = ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue();
                    CellContent value = new CellContent();
                    if (buf[7] == 0) {
                        value.type = 4;
                        value.booleanValue = buf[6] != 0;
                    } else {
                        value.type = 16;
                        value.error = Evaluator.toErrorValue(buf[6] & 0xff);
                    }
                    Evaluator.putCell(entries, row, col, xf, value, null);
                    break;
                }
                // Text result of the formula cell just read. It is set on the last entry, which
                // must be that formula.
                case 519: {
                    CompoundFileUtil.readBytes(buf, 2);
                    int length = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    ((CellState2) entries.get(entries.size() - 1)).cellValue.text = readString(length);
                    break;
                }
                // Row info: the height without its top bit, and flags from bytes 12 and 13.
                case 520: {
                    CompoundFileUtil.readBytes(buf, 16);
                    RowInfo rowInfo = new RowInfo();
                    rowInfo.row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    rowInfo.height = Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff) & 0x7fff;
                    rowInfo.flags = Evaluator.toWord(buf[12] & 0xff, buf[13] & 0xff);
                    Evaluator.putRow(data.rows, rowInfo);
                    break;
                }
                // The first value read is stored in second and the next in first.
                case 549:
                    data.defaultStyle.second = CompoundFileUtil.readUnsignedShort();
                    data.defaultStyle.first = CompoundFileUtil.readUnsignedShort();
                    break;
                // Window settings: display flags from byte 0. A frozen sheet keeps its top row and
                // left column in viewport.left for case 65; otherwise they scroll the view at
                // once.
                case 574: {
                    CompoundFileUtil.readBytes(buf, len);
                    data.setShowZeros((buf[0] & 0xff & 0x10) != 0);
                    data.setFrozen((buf[0] & 0xff & 8) != 0);
                    data.setShowHeadings((buf[0] & 0xff & 4) != 0);
                    data.setShowGrid((buf[0] & 0xff & 2) != 0);
                    data.setShowFormulas((buf[0] & 0xff & 1) != 0);
                    if (data.isFrozen()) {
                        data.viewport.left.start = Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff);
                        data.viewport.left.end = buf[4] & 0xff;
                        break;
                    }
                    Evaluator.setTopRow(Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff));
                    Evaluator.setLeftColumn(buf[4] & 0xff);
                    break;
                }
                // Single number cell whose encoded number in bytes 6 to 9 is decoded by
                // CompoundFileUtil.decodeRk.
                case 638: {
                    CompoundFileUtil.readBytes(buf, 10);
                    int row = Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff);
                    int col = buf[2] & 0xff;
                    int xf = ((Integer) xfMap.get(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff))).intValue();
                    CellContent value = new CellContent();
                    value.type = 1;
                    value.number = CompoundFileUtil.decodeRk((long) Evaluator.toDword(Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff),
                            Evaluator.toWord(buf[8] & 0xff, buf[9] & 0xff)));
                    Evaluator.putCell(entries, row, col, xf, value, null);
                    break;
                }
                // Same indent rule as record 2146 in readSheetCells: only values 8 to 63 are kept.
                case 2146: {
                    CompoundFileUtil.readBytes(buf, len);
                    int flags = buf[16] & 0xff;
                    if (flags >= 8 && flags <= 63) {
                        ((CellFormat) cellList.get(active)).indent = flags;
                    }
                    break;
                }
                default:
                    CompoundFileUtil.skip(len);
                    break;
            }
            // done is tested after the switch, so opcode 10 ends the loop.
            if (done) {
                break;
            }
        }
        // Only a substream that reached opcode 10 is ended and recalculated.
        if (done) {
            Evaluator.endSheetImport();
            Evaluator.recalcSheet(Global.sUndoIndex);
            return true;
        }
        return false;
    }

    /**
     * Reads a text block. 4109 sets the title text, 4134 sets the font index in force, and 4135
     * applies that font to the title (type 1) or to a series' labels (type 4). The font starts as
     * offsets[1], set by readIntoArray for slot 3, so a link that comes before any 4134 uses that
     * value.
     */
    static boolean readChartText(CalcSettings calcSettings0) {
        int fontIndex = calcSettings0.offsets[1];
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return false;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4109: {
                    CompoundFileUtil.skip(2);
                    int length = CompoundFileUtil.readUnsignedByte();
                    calcSettings0.title.text = readString(length);
                    break;
                }
                case 4134:
                    fontIndex = CompoundFileUtil.readUnsignedShort();
                    break;
                case 4135: {
                    int linkType = CompoundFileUtil.readUnsignedShort();
                    int seriesIndex = CompoundFileUtil.readUnsignedShort();
                    CompoundFileUtil.skip(2);
                    switch (linkType) {
                        case 1:
                            calcSettings0.title.font = CompoundFileUtil.adjustSectorOffset(fontIndex);
                            break;
                        case 4:
                            ((ChartSeries) calcSettings0.series.get(seriesIndex)).labelFont = CompoundFileUtil.adjustSectorOffset(fontIndex);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 4148:
                    return true;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Skips a section up to 4148, handing each 4133 to readEmptyBlock so that block's closing 4148
     * is consumed there.
     */
    static void readSectionUntilEnd() {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4133:
                    CompoundFileUtil.skip(opcodeLen);
                    readEmptyBlock();
                    break;
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads the chart body up to 4148, handing each kind of nested block to its own reader. A
     * series record creates a ChartSeries and reads its items at once, so readSheetItems always
     * works on the series just added. Returns false when a nested reader does or the read stops.
     */
    static boolean readCellBlocks(int recLen, CalcSettings calcSettings0) {
        while (true) {
            int i6 = CompoundFileUtil.readUnsignedShort();
            if (i6 < 0) {
                return false;
            }
            int i4 = CompoundFileUtil.readUnsignedShort();
            switch (i6) {
                case 4099: {
                    byte[] b3 = new byte[12];
                    CompoundFileUtil.readBytes(b3, i4);
                    ChartSeries h1 = new ChartSeries();
                    calcSettings0.series.add(h1);
                    // categoryCount and valueCount come from bytes 4 to 7. 77 is the starting
                    // value for every colour and -1 for the marker type.
                    h1.categoryCount = Evaluator.toWord(b3[4], b3[5]);
                    h1.valueCount = Evaluator.toWord(b3[6], b3[7]);
                    h1.lineColor = 77;
                    h1.areaColor = 77;
                    h1.linePattern = 0;
                    h1.markerType = -1;
                    h1.markerForeColor = 77;
                    h1.markerBackColor = 77;
                    if (!readSheetItems(recLen, calcSettings0)) {
                        return false;
                    }
                    break;
                }
                // The slot is the first 16-bit value of the body; readIntoArray then reads the
                // nested block.
                case 4132:
                    readIntoArray(calcSettings0, CompoundFileUtil.readUnsignedShort());
                    break;
                case 4133:
                    CompoundFileUtil.skip(i4);
                    if (!readChartText(calcSettings0)) {
                        return false;
                    }
                    break;
                case 4146:
                    CompoundFileUtil.skip(i4);
                    readEmptyBlock();
                    break;
                case 4148:
                    return true;
                case 4161:
                    CompoundFileUtil.skip(i4);
                    if (!readSheetHeader(calcSettings0)) {
                        return false;
                    }
                    break;
                case 4195:
                    CompoundFileUtil.skip(i4);
                    readBlockUntilEnd();
                    break;
                default:
                    CompoundFileUtil.skip(i4);
                    break;
            }
        }
    }

    /**
     * Reads an axis-level block. 4116 leads to chart type and legend records, 4125 to one axis
     * whose index is byte 0 of its 18-byte body, and 4133 to axis titles. Returns false only when
     * readNameRecords fails or the read stops.
     */
    static boolean readSheetHeader(CalcSettings calcSettings0) {
        while (true) {
            int i3 = CompoundFileUtil.readUnsignedShort();
            if (i3 < 0) {
                return false;
            }
            int i1 = CompoundFileUtil.readUnsignedShort();
            switch (i3) {
                case 4116:
                    CompoundFileUtil.skip(i1);
                    readStyleRecords(calcSettings0);
                    break;
                case 4125: {
                    byte[] bArr = new byte[18];
                    CompoundFileUtil.readBytes(bArr, 18);
                    readFontRecords(bArr[0] & 0xff, calcSettings0);
                    break;
                }
                case 4133:
                    CompoundFileUtil.skip(i1);
                    if (!readNameRecords(calcSettings0)) {
                        return false;
                    }
                    break;
                case 4146:
                    CompoundFileUtil.skip(i1);
                    readEmptyBlock();
                    break;
                case 4148:
                    return true;
                default:
                    CompoundFileUtil.skip(i1);
                    break;
            }
        }
    }

    /**
     * Skips every record up to the first 4148 and returns there; a negative read also returns.
     */
    static void readEmptyBlock() {
        while (true) {
            int i2 = CompoundFileUtil.readUnsignedShort();
            if (i2 < 0) {
                return;
            }
            int i3 = CompoundFileUtil.readUnsignedShort();
            switch (i2) {
                case 4148:
                    return;
            }
            CompoundFileUtil.skip(i3);
        }
    }

    /**
     * Reads chart group records. The last type record seen sets chartType, 4117 sets the legend
     * and reads its block, and 4102 applies label flags to the series.
     */
    static void readStyleRecords(CalcSettings calcSettings) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4102:
                    CompoundFileUtil.skip(opcodeLen);
                    setLevelCounts(calcSettings);
                    break;
                case 4117: {
                    byte[] buf = new byte[20];
                    CompoundFileUtil.readBytes(buf, 20);
                    calcSettings.chartInfo.visible = true;
                    int wtb3 = Evaluator.toDword(Evaluator.toWord(buf[0] & 0xff, buf[1] & 0xff), Evaluator.toWord(buf[2] & 0xff, buf[3] & 0xff));
                    int wtb4 = Evaluator.toDword(Evaluator.toWord(buf[4] & 0xff, buf[5] & 0xff), Evaluator.toWord(buf[6] & 0xff, buf[7] & 0xff));
                    calcSettings.chartInfo.position = buf[16] & 0xff;
                    // Position 7 is replaced by one derived from the 32-bit values at bytes 0 and
                    // 4. Second value above 3000 gives 0. Above 1000, the result is 4 if the first
                    // is below 2000, else 3. Otherwise it is 2 if the first is below 3000, else 1.
                    // Example: 3500 and 500 give 1.
                    if (calcSettings.chartInfo.position == 7) {
                        if (wtb4 > 3000) {
                            calcSettings.chartInfo.position = 0;
                        } else if (wtb4 > 1000) {
                            if (wtb3 < 2000) {
                                calcSettings.chartInfo.position = 4;
                            } else {
                                calcSettings.chartInfo.position = 3;
                            }
                        } else if (wtb3 < 3000) {
                            calcSettings.chartInfo.position = 2;
                        } else {
                            calcSettings.chartInfo.position = 1;
                        }
                    }
                    readDimensions(calcSettings);
                    break;
                }
                // chartType values by record: 4119 gives 0 or 1 by bit 0 of byte 4, 4120 gives 2,
                // 4121 gives 3 when bytes 2 and 3 are zero and 6 otherwise, 4122 gives 5, 4123
                // gives 9 or 4, 4158 and 4160 give 7, and 4159 gives 8.
                case 4119: {
                    byte[] buf = new byte[6];
                    CompoundFileUtil.readBytes(buf, 6);
                    calcSettings.chartType = (buf[4] & 0xff & 1) == 0 ? 0 : 1;
                    break;
                }
                case 4120:
                    CompoundFileUtil.skip(opcodeLen);
                    calcSettings.chartType = 2;
                    break;
                case 4121: {
                    byte[] buf = new byte[6];
                    CompoundFileUtil.readBytes(buf, opcodeLen);
                    calcSettings.chartType = buf[2] == 0 && buf[3] == 0 ? 3 : 6;
                    break;
                }
                case 4122:
                    CompoundFileUtil.skip(opcodeLen);
                    calcSettings.chartType = 5;
                    break;
                case 4123: {
                    byte[] buf = new byte[6];
                    CompoundFileUtil.readBytes(buf, 6);
                    calcSettings.chartType = (buf[4] & 0xff & 1) == 1 ? 9 : 4;
                    break;
                }
                case 4133:
                    CompoundFileUtil.skip(opcodeLen);
                    readEmptyBlock();
                    break;
                case 4148:
                    return;
                case 4158:
                    CompoundFileUtil.skip(opcodeLen);
                    calcSettings.chartType = 7;
                    break;
                case 4159:
                    CompoundFileUtil.skip(opcodeLen);
                    calcSettings.chartType = 8;
                    break;
                case 4160:
                    CompoundFileUtil.skip(opcodeLen);
                    calcSettings.chartType = 7;
                    break;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads the records of the series just added by readCellBlocks. 4177 link records carry the
     * series data: id 0 the name, and ids 1 and 2 either a formula (into formulas[1] and
     * formulas[0]) or a flag set through CompoundFileUtil.setHidden or setReadOnly. readSheetCells
     * later uses that flag to rebuild the data from cells.
     */
    static boolean readSheetItems(int recLen, CalcSettings calcSettings) {
        ChartSeries series1 = (ChartSeries) calcSettings.series.get(calcSettings.series.size() - 1);
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return false;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4102:
                    CompoundFileUtil.skip(opcodeLen);
                    readItemAttributes(series1);
                    break;
                case 4109:
                    CompoundFileUtil.skip(2);
                    series1.name = readString(CompoundFileUtil.readUnsignedByte());
                    break;
                case 4148:
                    return true;
                case 4163:
                    CompoundFileUtil.skip(opcodeLen);
                    readHeaderRecords2(calcSettings);
                    break;
                case 4170:
                    series1.trend.parentIndex = CompoundFileUtil.readUnsignedShort();
                    break;
                case 4171:
                    series1.trend.type = CompoundFileUtil.readUnsignedByte();
                    series1.trend.order = CompoundFileUtil.readUnsignedByte();
                    series1.trend.intercept = CompoundFileUtil.readDouble();
                    series1.trend.showEquation = CompoundFileUtil.readUnsignedByte();
                    series1.trend.showRSquared = CompoundFileUtil.readUnsignedByte();
                    series1.trend.forward = CompoundFileUtil.readDouble();
                    series1.trend.backward = CompoundFileUtil.readDouble();
                    break;
                case 4177: {
                    byte[] buf4 = new byte[512];
                    CompoundFileUtil.readBytes(buf4, opcodeLen);
                    switch (buf4[0] & 0xff) {
                        case 0:
                            // the series name as a reference to its cell
                            if ((buf4[1] & 0xff) == 2) {
                                CodeBuffer c0 = new CodeBuffer();
                                // Token count at bytes 6 and 7; tokens and trailing data start at
                                // byte 8, and position is what is left after the tokens. Example:
                                // opcodeLen 30 with 11 tokens gives position 11.
                                c0.count = Evaluator.toWord(buf4[6] & 0xff, buf4[7] & 0xff);
                                c0.position = opcodeLen - 8 - c0.count;
                                for (int i = 0; i < c0.position + c0.count; i++) {
                                    c0.bytes.add(Byte.valueOf(buf4[i + 8]));
                                }
                                rewriteAndEmit(series1.nameCode, c0, recLen, 'R', false, false);
                            }
                            break;
                        case 1:
                            switch (buf4[1] & 0xff) {
                                case 1:
                                    CompoundFileUtil.setHidden(series1);
                                    break;
                                case 2: {
                                    CodeBuffer c11 = new CodeBuffer();
                                    c11.count = Evaluator.toWord(buf4[6] & 0xff, buf4[7] & 0xff);
                                    c11.position = opcodeLen - 8 - c11.count;
                                    int total = c11.position + c11.count;
                                    for (int i = 0; i < total; i++) {
                                        c11.bytes.add(Byte.valueOf(buf4[i + 8]));
                                    }
                                    rewriteAndEmit(series1.formulas[1], c11, recLen, 'R', false, false);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            switch (buf4[1] & 0xff) {
                                case 1:
                                    CompoundFileUtil.setReadOnly(series1);
                                    break;
                                case 2: {
                                    CodeBuffer c17 = new CodeBuffer();
                                    c17.count = Evaluator.toWord(buf4[6] & 0xff, buf4[7] & 0xff);
                                    c17.position = opcodeLen - 8 - c17.count;
                                    int total = c17.position + c17.count;
                                    for (int i = 0; i < total; i++) {
                                        c17.bytes.add(Byte.valueOf(buf4[i + 8]));
                                    }
                                    rewriteAndEmit(series1.formulas[0], c17, recLen, 'R', false, false);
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
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Skips a block up to 4148, passing nested 4133 blocks to readEmptyBlock.
     */
    static void readHeaderRecords2(CalcSettings calcSettings0) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4133:
                    CompoundFileUtil.skip(opcodeLen);
                    readEmptyBlock();
                    break;
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads a 16-bit length and the text. Length 0 returns the empty string, because the NUL test
     * only runs when the length is 1.
     */
    static String readSizedString() {
        StringBuilder sb2 = new StringBuilder();
        int length = CompoundFileUtil.readUnsignedShort();
        readStringOfLength(sb2, length);
        String text0 = sb2.toString();
        // a single NUL character stands for no text
        return length == 1 && text0.charAt(0) == '\0' ? null : text0;
    }

    /**
     * Reads the block for the axis at index. 4129 sets which line the next 4103 describes (0 the
     * axis line, 1 the grid lines), and byte 4 equal to 5 hides that line. Other records fill the
     * ticks, the value range and the label font.
     */
    static void readFontRecords(int index, CalcSettings calcSettings0) {
        int lineKind = 0;
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4103: {
                    byte[] buf1 = new byte[12];
                    CompoundFileUtil.readBytes(buf1, opcodeLen);
                    switch (lineKind) {
                        case 0:
                            if ((buf1[4] & 0xff) != 5) {
                                calcSettings0.axes[index].showAxisLine();
                            } else {
                                calcSettings0.axes[index].hideAxisLine();
                            }
                            break;
                        case 1:
                            if ((buf1[4] & 0xff) != 5) {
                                calcSettings0.axes[index].showGridLines();
                            } else {
                                calcSettings0.axes[index].hideGridLines();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 4126: {
                    byte[] buf2 = new byte[30];
                    CompoundFileUtil.readBytes(buf2, opcodeLen);
                    calcSettings0.axes[index].tick.majorMark = buf2[0] & 0xff;
                    calcSettings0.axes[index].tick.minorMark = buf2[1] & 0xff;
                    calcSettings0.axes[index].tick.labelPosition = buf2[2] & 0xff;
                    calcSettings0.axes[index].tick.backgroundMode = buf2[3] & 0xff;
                    calcSettings0.axes[index].tick.options = Evaluator.toWord(buf2[26] & 0xff, buf2[27] & 0xff);
                    break;
                }
                case 4127:
                    calcSettings0.axes[index].range.min = CompoundFileUtil.readDouble();
                    calcSettings0.axes[index].range.max = CompoundFileUtil.readDouble();
                    calcSettings0.axes[index].range.majorUnit = CompoundFileUtil.readDouble();
                    calcSettings0.axes[index].range.minorUnit = CompoundFileUtil.readDouble();
                    calcSettings0.axes[index].range.crossesAt = CompoundFileUtil.readDouble();
                    calcSettings0.axes[index].range.options = CompoundFileUtil.readUnsignedShort();
                    break;
                case 4129:
                    lineKind = CompoundFileUtil.readUnsignedShort();
                    break;
                case 4134: {
                    int fontIndex = CompoundFileUtil.readUnsignedShort();
                    calcSettings0.axes[index].labels.font = CompoundFileUtil.adjustSectorOffset(fontIndex);
                    break;
                }
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads title records. The latest text and font are kept and given to an axis by each 4135
     * link: type 2 to axes[1], type 3 to axes[0]. A link with no text before it stores null.
     */
    static boolean readNameRecords(CalcSettings calcSettings0) {
        String string6 = null;
        int i7 = 0;
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return false;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4109:
                    CompoundFileUtil.skip(2);
                    string6 = readString(CompoundFileUtil.readUnsignedByte());
                    break;
                case 4134:
                    i7 = CompoundFileUtil.adjustSectorOffset(CompoundFileUtil.readUnsignedShort());
                    break;
                case 4135: {
                    int linkType = CompoundFileUtil.readUnsignedShort();
                    CompoundFileUtil.skip(4);
                    switch (linkType) {
                        case 2:
                            calcSettings0.axes[1].title.text = string6;
                            calcSettings0.axes[1].title.font = i7;
                            break;
                        case 3:
                            calcSettings0.axes[0].title.text = string6;
                            calcSettings0.axes[0].title.font = i7;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 4148:
                    return true;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Reads a block whose 4108 label flags are given to every series already in
     * calcSettings0.series.
     */
    static void setLevelCounts(CalcSettings calcSettings0) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4108: {
                    int flags = CompoundFileUtil.readUnsignedShort();
                    for (int i = 0; i < calcSettings0.series.size(); i++) {
                        ((ChartSeries) calcSettings0.series.get(i)).labelFlags = flags;
                    }
                    break;
                }
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Skips a block up to 4148; 4133 blocks go to readFormulaRecords and 4146 blocks to
     * readEmptyBlock.
     */
    static void readDimensions(CalcSettings calcSettings0) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4133:
                    CompoundFileUtil.skip(opcodeLen);
                    readFormulaRecords(calcSettings0);
                    break;
                case 4146:
                    CompoundFileUtil.skip(opcodeLen);
                    readEmptyBlock();
                    break;
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }

    /**
     * Keeps the 4134 font index, adjusted by CompoundFileUtil.adjustSectorOffset, as
     * chartInfo.font.
     */
    static void readFormulaRecords(CalcSettings calcSettings0) {
        while (true) {
            int opcode = CompoundFileUtil.readUnsignedShort();
            if (opcode < 0) {
                return;
            }
            int opcodeLen = CompoundFileUtil.readUnsignedShort();
            switch (opcode) {
                case 4134: {
                    int fontIndex = CompoundFileUtil.readUnsignedShort();
                    calcSettings0.chartInfo.font = CompoundFileUtil.adjustSectorOffset(fontIndex);
                    break;
                }
                case 4148:
                    return;
                default:
                    CompoundFileUtil.skip(opcodeLen);
                    break;
            }
        }
    }
}
