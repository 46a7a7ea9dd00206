/*
 * Serialises one spreadsheet to a binary record file through StreamUtils and a RandomAccessFile.
 * saveToFile opens the output and calls writeSheet, which reads the active sheet of a document in
 * Global.sUndoStack. writeSheet writes its records in a fixed order: settings, fonts, number
 * formats, names, format (XF) records from writeFormats, writeHeaderFromList, writeExtraFormats
 * and writeRemainingFormats, then columns, bounds, rows in blocks of 32 with their cells, and
 * finally view records. Formulas pass through encodeOrReset and translateCode, which rewrite
 * internal RPN bytes into file tokens plus trailing extra data. Several offsets are written as
 * placeholders and patched once the positions they name are known, so the write order matters.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * All members are static and the class keeps no fields, so every call works only on the file,
 * document index and lists it is handed. Records go out through StreamUtils in the order the calls
 * are made.
 */
class SheetWriter2 {

    /**
     * Write a built-in style XF (extended format) record
     */
    static void writeHeader(int index, RandomAccessFile outFile, int type) {
        // The record written here has the same 12-byte body as writeFormatRecord's, but its values
        // come only from the type number: alignment and a number-format selector are derived from
        // it, and every other field is a constant.
        int align;
        // Type code, then the body length. The body that follows is byte, byte, short, byte, byte,
        // short, int, which is 1+1+2+1+1+2+4 = 12 bytes, so any change to the fields below must
        // keep this length in step.
        StreamUtils.writeShort(outFile, 1091);
        StreamUtils.writeShort(outFile, 12);
        // Types 1, 2 and 15 upward get 1, types 3 and 4 get 2, and the rest get 0; for example
        // type 16 gives 1 and type 0 gives 0.
        if (type == 1 || type == 2 || type >= 15) {
            align = 1;
        } else if (type == 3 || type == 4) {
            align = 2;
        } else {
            align = 0;
        }
        StreamUtils.writeByte(outFile, align);
        // Types below 15 select 0; types 15, 16, 17 and 18 select 43, 41, 44 and 42 in turn, and
        // 19 or higher selects 9. The choice is passed with the document index to
        // Evaluator.findNumberFormat, whose result becomes the next byte.
        int cI1 = type < 15 ? 0 : type < 16 ? 43 : type < 17 ? 41 : type < 18 ? 44 : type < 19 ? 42 : 9;
        int iKey = Evaluator.findNumberFormat(index, cI1);
        StreamUtils.writeByte(outFile, iKey);
        // From here on the body is the same for every type.
        StreamUtils.writeShort(outFile, 65525);
        StreamUtils.writeByte(outFile, 32);
        StreamUtils.writeByte(outFile, 0);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeInt(outFile, 0);
    }

    static void writeHeaderFromList(int index, RandomAccessFile outFile, ArrayList mergesCache) {
        // Only element 0 is written here. writeRemainingFormats starts at element 1, so the two
        // calls together cover the whole list, with the records from writeExtraFormats placed
        // between them. The list must hold at least one entry, or get(0) throws
        // IndexOutOfBoundsException.
        CellFlags e = (CellFlags) mergesCache.get(0);
        writeFormatRecord(index, outFile, e);
    }

    static void writeFormatRecord(int index, RandomAccessFile outFile, CellFlags entry) {
        // Packs one CellFlags entry into the same 12-byte record body that writeHeader produces,
        // taking each field from the entry instead of from a type number.
        StreamUtils.writeShort(outFile, 1091);
        StreamUtils.writeShort(outFile, 12);
        StreamUtils.writeByte(outFile, BiffWriter.recordLength(entry.rowSpan));
        // colSpan goes to Evaluator.findNumberFormat the same way writeHeader passes its selector,
        // so both paths resolve number formats through one lookup.
        int cKey = Evaluator.findNumberFormat(index, entry.colSpan);
        StreamUtils.writeByte(outFile, cKey);
        // Two flag bits become the values 1 and 2 in one short; both set gives 3, neither gives 0.
        StreamUtils.writeShort(outFile, (entry.isBitOne() ? 1 : 0) + (entry.isBitTwo() ? 2 : 0));
        // fontBits of 255, 90 and 180 map to 1, 2 and 3, and any other value maps to 0. The result
        // fills the top two bits of the next byte.
        int hIndex = entry.fontBits == 255 ? 1 : entry.fontBits == 90 ? 2 : entry.fontBits == 180 ? 3 : 0;
        // The parts are added, not ORed, so each must stay inside its slot: two bits from bit 6,
        // fillBits from bit 4, one bit worth 8, and borderBits below it. For example hIndex 2,
        // fillBits 1, isBit10 true and borderBits 3 give 128 + 16 + 8 + 3 = 155.
        StreamUtils.writeByte(outFile, (hIndex << 6) + (entry.fillBits << 4) + (entry.isBit10() ? 8 : 0) + entry.borderBits);
        StreamUtils.writeByte(outFile, 0xfc);
        int ccrIndexA = entry.extent.first;
        int ccrIndexB = entry.extent.second;
        int ccrIndexC = entry.extent.third;
        // Values above 63 do not fit a six-bit field, so before packing the second value is
        // replaced by 64 and the third by 65.
        if (ccrIndexB > 63) ccrIndexB = 64;
        if (ccrIndexC > 63) ccrIndexC = 65;
        // When the first value is not 1, the second and third trade places after clamping. For
        // example first 2, second 70, third 5 becomes B = 5 and C = 64, packed below as 5<<11 |
        // 64<<6 | 2 = 10240 + 4096 + 2 = 14338.
        if (ccrIndexA != 1) {
            int cTemp = ccrIndexC;
            ccrIndexC = ccrIndexB;
            ccrIndexB = cTemp;
        }
        // B starts at bit 11, C at bit 6, and A sits in the low bits.
        StreamUtils.writeShort(outFile, ccrIndexB << 11 | ccrIndexC << 6 | ccrIndexA);
        // Each corner byte is its x value shifted left by y + 3; x = 1 with y = 2 gives 1 << 5 =
        // 32.
        StreamUtils.writeByte(outFile, entry.topLeft.x << (entry.topLeft.y + 3));
        StreamUtils.writeByte(outFile, entry.topRight.x << (entry.topRight.y + 3));
        StreamUtils.writeByte(outFile, entry.bottomLeft.x << (entry.bottomLeft.y + 3));
        StreamUtils.writeByte(outFile, entry.bottomRight.x << (entry.bottomRight.y + 3));
    }

    /**
     * translateCode writes result only when it succeeds, so on failure outBuf still holds whatever
     * it had before. Clearing it and writing the fixed two-byte formula gives every caller a
     * usable formula: count 2 covers both token bytes, and position 0 means no extra data follows.
     */
    static void encodeOrReset(ListState outBuf, ListState inBuf, int index, int row) {
        if (!translateCode(outBuf, inBuf, index, row)) {
            // Replace an untranslatable formula with a #REF! error
            outBuf.bytes.clear();
            ByteListUtils.writeByte(outBuf.bytes, 0x1C);
            ByteListUtils.writeByte(outBuf.bytes, 42);
            outBuf.count = 2;
            outBuf.position = 0;
        }
    }

    /**
     * Translate an internal array containing an RPN formula to one suitable for the workbook file
     * encoding
     */
    static boolean translateCode(ListState result, ListState inBuf, int index, int row) {
        // Walks the token area of inBuf (bytes 0 to inBuf.count) one token at a time. It copies
        // each token byte and rewrites its operands according to the kind Evaluator.tokenKind
        // gives. Some tokens also own data stored after the token area, which is read through the
        // cursor ixe and written to a separate extra list. On success result holds the tokens
        // followed by the extra data; any false return leaves result untouched.
        ArrayList tokens = new ArrayList();
        ArrayList extra = new ArrayList();
        // Each pair records where in tokens a two-byte jump offset sits and which input position
        // it points at. Evaluator.adjustJumps receives them whenever a token's output size differs
        // from its input size, so jumps that cross that token can be corrected. More than 1024
        // jump operands in one formula would overflow these arrays and throw
        // ArrayIndexOutOfBoundsException.
        int[] fixPositions = new int[1024];
        int[] fixTargets = new int[1024];
        // Extra data starts directly after the token bytes, so its cursor starts at the token
        // count. It advances only in the cases that consume extra data: kinds 1, 32 and 38.
        int ixe = inBuf.count;
        int fixCount = 0;
        for (int p = 0; p < inBuf.count; p++) {
            // The token byte is copied first in every case; reference cases that find a row or
            // column out of range later overwrite this last byte in place.
            byte mapped = (Byte) inBuf.bytes.get(p);
            ByteListUtils.writeByte(tokens, mapped);
            switch (Evaluator.tokenKind(mapped & 0xff)) {
                // The loop's own p++ plus the p += 4 below consume a 5-byte input token. The
                // output is also 5 bytes (the token plus two shorts), so no jump needs adjusting.
                // The second value comes from the extra area, not from the token.
                case 1: {
                    int temp = ByteListUtils.readInt24(inBuf.bytes, p + 1);
                    p += 4;
                    int temp2 = ByteListUtils.readUInt14(inBuf.bytes, ixe);
                    ixe += 4;
                    ByteListUtils.writeShort(tokens, temp);
                    ByteListUtils.writeShort(tokens, temp2);
                    break;
                }

                case 23: {
                    // String token: a length byte at p+1, one byte skipped, then that many
                    // two-byte characters from p+3. The characters are re-encoded through
                    // Evaluator.encodeString and written behind a one-byte length.
                    int size = ((Byte) inBuf.bytes.get(p + 1)).byteValue() & 0xff;
                    StringBuilder chars = new StringBuilder();
                    for (int s = 0; s < size; s++) {
                        chars.append(ByteListUtils.readChar(inBuf.bytes, p + 3 + s * 2));
                    }
                    byte[] bytes = Evaluator.encodeString(index, chars.toString());
                    int length = bytes.length;
                    ByteListUtils.writeByte(tokens, length);
                    for (int b1 = 0; b1 < length; b1++) {
                        ByteListUtils.writeByte(tokens, bytes[b1]);
                    }
                    // Input size is 3 + 2*size and output size is 2 + length. For "abc" encoded to
                    // 3 bytes that is 9 bytes in and 5 out, and the delta passed is -(3*2+2) +
                    // (3+1) = -4. p still points at this token when adjustJumps runs.
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, -(size * 2 + 2) + (length + 1));
                    p += size * 2 + 2;
                    break;
                }

                case 24:
                    // Kind 24, kind 25 with sub-kind 0x80, and kinds 57 to 61 end the translation
                    // with false, which makes encodeOrReset substitute its fixed formula.
                    return false;

                case 25:
                    // Kind 25 carries a sub-kind byte at p+1, which is copied unchanged, and the
                    // switch below decides how many operand bytes follow. Most branches consume a
                    // 4-byte token: p += 3 plus the loop's p++.
                    ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 1)).byteValue());
                    switch (((Byte) inBuf.bytes.get(p + 1)).byteValue() & 0xff) {
                        case 0x01:
                            for (int z = 0; z < 2; z++) {
                                ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 2 + z)).byteValue());
                            }
                            p += 3;
                            break;
                        case 0x02: {
                            // The offset is relative to p+4, the byte after this 4-byte token, so
                            // an offset of 10 at p = 20 targets input byte 34. The position of the
                            // copied operand in tokens is recorded so adjustJumps can rewrite it.
                            int target = ByteListUtils.readShort(inBuf.bytes, p + 2) + p + 4;
                            fixPositions[fixCount] = tokens.size();
                            fixTargets[fixCount++] = target;
                            for (int z = 0; z < 2; z++) {
                                ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 2 + z)).byteValue());
                            }
                            p += 3;
                            break;
                        }
                        case 0x04: {
                            // A count is followed by count+1 offsets, each relative to p+4 and
                            // each recorded for adjustment. The token spans 2 + 2 + 2*(count+1)
                            // bytes; for example count 2 gives 10 bytes holding three offsets.
                            int targetCount = ByteListUtils.readShort(inBuf.bytes, p + 2);
                            ByteListUtils.writeShort(tokens, targetCount);
                            for (int y = 0; y <= targetCount; y++) {
                                int target = ByteListUtils.readShort(inBuf.bytes, p + 4 + (2 * y)) + p + 4;
                                fixPositions[fixCount] = tokens.size();
                                fixTargets[fixCount++] = target;
                                for (int z = 0; z < 2; z++) {
                                    ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 4 + (2 * y) + z)).byteValue());
                                }
                            }
                            // ((count*2)+3)+2 plus the loop's p++ equals the 2*count + 6 input
                            // bytes of the token.
                            p += ((targetCount * 2) + 3) + 2;
                            break;
                        }
                        case 0x08: {
                            // Unlike sub-kind 0x02, the offset here counts from p+5, one byte
                            // further on.
                            int target = ByteListUtils.readShort(inBuf.bytes, p + 2) + p + 4 + 1;
                            fixPositions[fixCount] = tokens.size();
                            fixTargets[fixCount++] = target;
                            for (int z = 0; z < 2; z++) {
                                ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 2 + z)).byteValue());
                            }
                            p += 3;
                            break;
                        }
                        case 0x10:
                            // The operands of sub-kinds 0x10, 0x20 and 0x21 are not copied; two
                            // zero bytes take their place, which keeps the token at 4 bytes.
                            ByteListUtils.writeShort(tokens, 0);
                            p += 3;
                            break;
                        case 0x20:
                            ByteListUtils.writeShort(tokens, 0);
                            p += 3;
                            break;
                        case 0x21:
                            ByteListUtils.writeShort(tokens, 0);
                            p += 3;
                            break;
                        case 0x40:
                            for (int z = 0; z < 2; z++) {
                                ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 2 + z)).byteValue());
                            }
                            p += 3;
                            break;
                        case 0x41:
                            for (int z = 0; z < 2; z++) {
                                ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 2 + z)).byteValue());
                            }
                            p += 3;
                            break;
                        case 0x80:
                            return false;
                        default:
                            break;
                    }
                    break;

                // Kinds 28 and 29 carry one operand byte, kind 30 carries two and kind 31 eight.
                // Each is copied as it stands, so the sizes match and no jump is adjusted.
                case 28:
                    ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 1)).byteValue());
                    p++;
                    break;

                case 29:
                    ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 1)).byteValue());
                    p++;
                    break;

                case 30:
                    for (int z = 0; z < 2; z++) {
                        ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 1 + z)).byteValue());
                    }
                    p += 2;
                    break;

                case 31:
                    for (int z = 0; z < 8; z++) {
                        ByteListUtils.writeByte(tokens, ((Byte) inBuf.bytes.get(p + 1 + z)).byteValue());
                    }
                    p += 8;
                    break;

                case 32: {
                    // Array constant: the values go to the extra data after the tokens
                    ByteListUtils.writePadding(tokens, 7);
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, -7);
                    p += 14;
                    // The dimensions and values come from the extra area, and more than 16384 rows
                    // or 256 columns fails. The output header is the column count as one byte,
                    // then the row count as a short.
                    int rows = ByteListUtils.readInt(inBuf.bytes, ixe);
                    int cols = ByteListUtils.readInt(inBuf.bytes, ixe + 4);
                    if (rows > 16384 || cols > 256) {
                        return false;
                    }
                    ByteListUtils.writeByte(extra, cols);
                    ByteListUtils.writeShort(extra, rows);
                    ixe += 8;
                    for (int count = 0; count < rows * cols; count++) {
                        // rows*cols tagged values follow, so a 2-by-3 array holds six. Input tag 0
                        // becomes 1 with eight copied bytes (9 input bytes), and tag 1 becomes 2
                        // with a re-encoded string. Tags 2 and 4 become 4 and 16, each with one
                        // copied byte and seven zeros. Input tag 2 spans 2 bytes but tag 4 spans
                        // 5, of which only the second is read.
                        switch (((Byte) inBuf.bytes.get(ixe)).byteValue() & 0xff) {
                            case 0:
                                ByteListUtils.writeByte(extra, 1);
                                for (int d = 0; d < 8; d++) {
                                    ByteListUtils.writeByte(extra, ((Byte) inBuf.bytes.get(ixe + 1 + d)).byteValue());
                                }
                                ixe += 9;
                                break;
                            case 1: {
                                ByteListUtils.writeByte(extra, 2);
                                int size = ByteListUtils.readShort(inBuf.bytes, ixe + 1);
                                StringBuilder chars = new StringBuilder();
                                for (int s = 0; s < size; s++) {
                                    char value = ByteListUtils.readChar(inBuf.bytes, ixe + 1 + 2 + s * 2);
                                    chars.append(value);
                                }
                                byte[] bytes = Evaluator.encodeString(index, chars.toString());
                                ByteListUtils.writeByte(extra, bytes.length);
                                for (int b1 = 0; b1 < bytes.length; b1++) {
                                    ByteListUtils.writeByte(extra, bytes[b1]);
                                }
                                // String values in the extra area carry a two-byte length, unlike
                                // the one-byte length of token strings, so their input span is 1 +
                                // 2 + 2*size.
                                ixe += (size * 2) + 1 + 2;
                                break;
                            }
                            case 2:
                                ByteListUtils.writeByte(extra, 4);
                                ByteListUtils.writeByte(extra, ((Byte) inBuf.bytes.get(ixe + 1)).byteValue());
                                ByteListUtils.writePadding(extra, 7);
                                ixe += 2;
                                break;
                            case 4:
                                ByteListUtils.writeByte(extra, 16);
                                ByteListUtils.writeByte(extra, ((Byte) inBuf.bytes.get(ixe + 1)).byteValue());
                                ByteListUtils.writePadding(extra, 7);
                                ixe += 5;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }

                case 33: {
                    int code = ByteListUtils.readShort(inBuf.bytes, p + 1);
                    // A function code passes when any of its top four bits is set, when it is 255,
                    // or when it is 335 or less. So 336 fails and 0x1001 passes. The 3-byte token
                    // is copied at the same size.
                    if ((code & 0xf000) == 0 && code != 255 && code > 335) {
                        return false;
                    }
                    ByteListUtils.writeShort(tokens, code);
                    p += 2;
                    break;
                }

                case 34: {
                    int args = ByteListUtils.readUnsignedByte(inBuf.bytes, p + 1);
                    int code = ByteListUtils.readShort(inBuf.bytes, p + 2);
                    if ((code & 0xf000) == 0 && code != 255 && code > 335) {
                        return false;
                    }
                    // Kind 34 applies the same code check and also rejects argument counts above
                    // 30. The token stays 4 bytes.
                    if (args > 30) {
                        return false;
                    }
                    ByteListUtils.writeByte(tokens, args);
                    ByteListUtils.writeShort(tokens, code);
                    p += 3;
                    break;
                }

                case 35: {
                    int code = ByteListUtils.readInt(inBuf.bytes, p + 1);
                    // The 4-byte input code must fit a short. The output adds eight zero bytes, so
                    // a 5-byte input token becomes 11 bytes and the delta is +6.
                    if (code > 0xffff) {
                        return false;
                    }
                    ByteListUtils.writeShort(tokens, code);
                    ByteListUtils.writePadding(tokens, 8);
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, 6);
                    p += 4;
                    break;
                }

                case 36:
                case 44: {
                    // Single cell reference: a 24-bit row at p+1, a 14-bit column at p+5 and flags
                    // read at p+6, with the flag bits shifted into the high byte of the row short.
                    // Rows above 16383 or columns above 255 are still written, but the token byte
                    // already copied is changed to 42.
                    int sRow1 = ByteListUtils.readInt24(inBuf.bytes, p + 1);
                    int sCol1 = ByteListUtils.readUInt14(inBuf.bytes, p + 5);
                    int rMask1 = ByteListUtils.readFlags(inBuf.bytes, p + 6);
                    if (sRow1 > 16383 || sCol1 > 255) {
                        ByteListUtils.setByte(tokens, tokens.size() - 1, 42);
                    }
                    ByteListUtils.writeShort(tokens, sRow1 | (rMask1 << 8));
                    ByteListUtils.writeByte(tokens, sCol1);
                    // 7 input bytes become 4 (token, row short, column byte), so later jumps move
                    // back by 3.
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, -3);
                    p += 6;
                    break;
                }

                case 37:
                case 45: {
                    // Area reference with two rows, two columns and two flag sets spread over 13
                    // input bytes. It is written as 7 bytes, so the delta is -6.
                    int sRow1 = ByteListUtils.readInt24(inBuf.bytes, p + 1);
                    int sRow2 = ByteListUtils.readInt24(inBuf.bytes, p + 5);
                    int sCol1 = ByteListUtils.readUInt14(inBuf.bytes, p + 9);
                    int rMask1 = ByteListUtils.readFlags(inBuf.bytes, p + 10);
                    int sCol2 = ByteListUtils.readUInt14(inBuf.bytes, p + 11);
                    int rMask2 = ByteListUtils.readFlags(inBuf.bytes, p + 12);
                    // A full-column row span 0..1048575 shrinks to 0..16383, and a full-row column
                    // span 0..16383 shrinks to 0..255, before the range test, so whole rows and
                    // columns stay valid. Other out-of-range areas keep their values and have the
                    // token byte changed to 43.
                    if (sRow1 == 0 && sRow2 == 1048575) sRow2 = 16383;
                    if (sCol1 == 0 && sCol2 == 16383) sCol2 = 255;
                    if (sRow1 > 16383 || sCol1 > 255 || sRow2 > 16383 || sCol2 > 255) {
                        ByteListUtils.setByte(tokens, tokens.size() - 1, 43);
                    }
                    ByteListUtils.writeShort(tokens, sRow1 | (rMask1 << 8));
                    ByteListUtils.writeShort(tokens, sRow2 | (rMask2 << 8));
                    ByteListUtils.writeByte(tokens, sCol1);
                    ByteListUtils.writeByte(tokens, sCol2);
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, -6);
                    p += 12;
                    break;
                }

                case 38: {
                    // Four zero bytes replace the first operand and the short at p+5 is copied, so
                    // the 7-byte token keeps its size. Its jump target is counted from p after the
                    // advance, which is the token's last byte.
                    ByteListUtils.writeInt(tokens, 0);
                    int code = ByteListUtils.readShort(inBuf.bytes, p + 5);
                    ByteListUtils.writeShort(tokens, code);
                    p += 6;
                    fixPositions[fixCount] = tokens.size() - 2;
                    fixTargets[fixCount++] = code + p;
                    // The range list lives in the extra area: a 4-byte count, where values above
                    // 0xffff fail, then 16 input bytes per range, each written as 6 output bytes.
                    // Here an out-of-range area fails the whole formula instead of changing the
                    // token byte.
                    int count = ByteListUtils.readInt(inBuf.bytes, ixe);
                    if (count > 0xffff) {
                        return false;
                    }
                    ixe += 4;
                    ByteListUtils.writeShort(extra, count);
                    for (int f = 0; f < count; f++) {
                        int sRow1 = ByteListUtils.readInt24(inBuf.bytes, ixe);
                        int sRow2 = ByteListUtils.readInt24(inBuf.bytes, ixe + 4);
                        int sCol1 = ByteListUtils.readUInt14(inBuf.bytes, ixe + 8);
                        int sCol2 = ByteListUtils.readUInt14(inBuf.bytes, ixe + 12);
                        if (sRow1 == 0 && sRow2 == 1048575) sRow2 = 16383;
                        if (sCol1 == 0 && sCol2 == 16383) sCol2 = 255;
                        if (sRow1 > 16383 || sCol1 > 255 || sRow2 > 16383 || sCol2 > 255) {
                            return false;
                        }
                        ByteListUtils.writeShort(extra, sRow1);
                        ByteListUtils.writeShort(extra, sRow2);
                        ByteListUtils.writeByte(extra, sCol1);
                        ByteListUtils.writeByte(extra, sCol2);
                        ixe += 16;
                    }
                    break;
                }

                case 39: {
                    // One byte from p+1 and three zero bytes take the place of the 4-byte operand,
                    // followed by the jump short, keeping 7 bytes. The jump is recorded the same
                    // way as kind 38's.
                    ByteListUtils.writeByte(tokens, ByteListUtils.readUnsignedByte(inBuf.bytes, p + 1));
                    ByteListUtils.writePadding(tokens, 3);
                    int code = ByteListUtils.readShort(inBuf.bytes, p + 5);
                    ByteListUtils.writeShort(tokens, code);
                    p += 6;
                    fixPositions[fixCount] = tokens.size() - 2;
                    fixTargets[fixCount++] = code + p;
                    break;
                }

                case 40: {
                    // Four operand bytes and the jump short are copied, 7 bytes in and 7 out.
                    ByteListUtils.writeInt(tokens, ByteListUtils.readInt(inBuf.bytes, p + 1));
                    int code = ByteListUtils.readShort(inBuf.bytes, p + 5);
                    ByteListUtils.writeShort(tokens, code);
                    p += 6;
                    fixPositions[fixCount] = tokens.size() - 2;
                    fixTargets[fixCount++] = code + p;
                    break;
                }

                case 41: {
                    // A bare two-byte jump; its target counts from p after the advance, which is
                    // the token's last byte.
                    int code = ByteListUtils.readShort(inBuf.bytes, p + 1);
                    ByteListUtils.writeShort(tokens, code);
                    p += 2;
                    fixPositions[fixCount] = tokens.size() - 2;
                    fixTargets[fixCount++] = code + p;
                    break;
                }

                case 42: {
                    // The 24-bit value at p+1 fills the low bits of the short, and the top two
                    // bits of the byte at p+6 (mask 0xc0) are shifted to bits 14 and 15. No range
                    // check applies here, and 7 input bytes become 4.
                    int rMask1 = ByteListUtils.readInt24(inBuf.bytes, p + 1);
                    int sCol1 = ByteListUtils.readUInt14(inBuf.bytes, p + 5);
                    ByteListUtils.writeShort(tokens, (((Byte) inBuf.bytes.get(p + 6)).byteValue() & 0xc0) << 8 | rMask1);
                    ByteListUtils.writeByte(tokens, sCol1);
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, -3);
                    p += 6;
                    break;
                }

                case 43: {
                    // Same layout and row/column widening as kinds 37 and 45, but without the
                    // range test or the token change.
                    int sRow1 = ByteListUtils.readInt24(inBuf.bytes, p + 1);
                    int sRow2 = ByteListUtils.readInt24(inBuf.bytes, p + 5);
                    int sCol1 = ByteListUtils.readUInt14(inBuf.bytes, p + 9);
                    int rMask1 = ByteListUtils.readFlags(inBuf.bytes, p + 10);
                    int sCol2 = ByteListUtils.readUInt14(inBuf.bytes, p + 11);
                    int rMask2 = ByteListUtils.readFlags(inBuf.bytes, p + 12);
                    if (sRow1 == 0 && sRow2 == 1048575) sRow2 = 16383;
                    if (sCol1 == 0 && sCol2 == 16383) sCol2 = 255;
                    ByteListUtils.writeShort(tokens, sRow1 | (rMask1 << 8));
                    ByteListUtils.writeShort(tokens, sRow2 | (rMask2 << 8));
                    ByteListUtils.writeByte(tokens, sCol1);
                    ByteListUtils.writeByte(tokens, sCol2);
                    Evaluator.adjustJumps(tokens, fixTargets, fixPositions, fixCount, p, -6);
                    p += 12;
                    break;
                }

                case 57:
                    return false;
                case 58:
                    return false;
                case 59:
                    return false;
                case 60:
                    return false;
                case 61:
                    return false;
                default:
                    break;
            }
        }
        // Reached only when every token translated. count is the token length and position the
        // extra length; callers add the two to size their records.
        result.count = tokens.size();
        result.position = extra.size();
        result.bytes.clear();
        result.bytes.ensureCapacity(tokens.size() + extra.size());
        result.bytes.addAll(tokens);
        result.bytes.addAll(extra);
        return true;
    }

    /**
     * Writes every record for the active sheet of document entry i in one pass, with a few
     * back-patches. Its only return statement yields true, so failure reporting is left to
     * saveToFile.
     */
    static boolean writeSheet(int i, RandomAccessFile outFile) {
        int t1 = 0, t2 = 0;
        boolean isSetFirstRow = false;
        // The document entry at index i supplies the cell list, caches and settings. activeIndex
        // picks one CellFormat, and that format's formula field holds the sheet content read
        // below.
        DocumentEntry b = (DocumentEntry) Global.sUndoStack.get(i);
        int n = b.activeIndex;
        CellFormat formula = (CellFormat) b.cells.get(n);
        Formula u = formula.formula;
        boolean isSetX = u.viewport.right.end != 0;
        boolean isSetY = u.viewport.right.start != 0;
        // ff holds column spans (Span), z holds row runs (BitFlags) and v holds cells
        // (CellState2). Their first and last entries are taken as the lowest and highest rows, so
        // each list is read as sorted by row.
        ArrayList ff = u.rowRanges;
        ArrayList z = u.cellRuns;
        int zSize = z.size();
        ArrayList v = u.blocks;
        int vSize = v.size();
        if (zSize > 0) {
            t1 = ((BitFlags) z.get(0)).x;
            t2 = ((BitFlags) z.get(z.size() - 1)).x;
            isSetFirstRow = true;
        }
        int minR;
        int maxR;
        int numR;
        // The row range is the union of the cell rows (horizontalAlign serves as the row
        // throughout) and the run rows. For cells in rows 5..40 and runs in rows 2..30, minR
        // becomes 2 and maxR 40. With no cells the run range is used, and with neither list it
        // stays 0..0 until the empty case below.
        if (vSize > 0) {
            minR = ((CellState2) v.get(0)).horizontalAlign;
            maxR = ((CellState2) v.get(v.size() - 1)).horizontalAlign;
            if (!isSetFirstRow) {
                isSetFirstRow = true;
            } else {
                if (minR >= t1) minR = t1;
                if (maxR <= t2) maxR = t2;
            }
        } else {
            minR = t1;
            maxR = t2;
        }
        // Rows are capped at 16383 and columns at 255 for all the range records below.
        if (maxR > 16383) {
            maxR = 16383;
        }
        int maxC = u.computeFullExtent();
        if (maxC > 255) {
            maxC = 255;
        }
        // Each record is a type code and a byte length followed by the body; this one has three
        // shorts, 6 bytes.
        StreamUtils.writeShort(outFile, 1033);
        StreamUtils.writeShort(outFile, 6);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 16);
        StreamUtils.writeShort(outFile, 0);
        // With no rows, minR 0 and maxR -1 make the written row bounds 0..0, and no row blocks are
        // produced.
        if (!isSetFirstRow) {
            minR = 0;
            maxR = -1;
            numR = 0;
        } else {
            if (maxR > 16383) {
                maxR = 16383;
            }
            // One block covers each 32 rows from minR: rows 2..40 give (38/32)+1 = 2 blocks,
            // starting at rows 2 and 34.
            numR = ((maxR - minR) / 32) + 1;
        }
        // INDEX record; its offsets are patched in once the blocks are written
        long posC = StreamUtils.getPosition(outFile);
        // Body: an int placeholder at posC+4, then minR and maxR+1, a second placeholder at
        // posC+12, and one 4-byte slot per block from posC+16. posC is taken before the type code,
        // so the body starts at posC+4. The placeholders are filled later in this method, so these
        // offsets must stay in step with the body layout.
        StreamUtils.writeShort(outFile, 523);
        StreamUtils.writeShort(outFile, (numR * 4) + 12);
        StreamUtils.writeInt(outFile, 0);
        StreamUtils.writeShort(outFile, minR);
        StreamUtils.writeShort(outFile, maxR + 1);
        StreamUtils.writeInt(outFile, 0);
        StreamUtils.writePadding(outFile, numR * 4);
        // Fixed two-byte settings records follow. Only the code page, the locked flag and the two
        // print flags come from the document, and record 16 carries an 8-byte double.
        StreamUtils.writeShort(outFile, 66);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, b.codePage);
        StreamUtils.writeShort(outFile, 12);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 100);
        StreamUtils.writeShort(outFile, 13);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 1);
        StreamUtils.writeShort(outFile, 14);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 1);
        StreamUtils.writeShort(outFile, 15);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 1);
        StreamUtils.writeShort(outFile, 16);
        StreamUtils.writeShort(outFile, 8);
        StreamUtils.writeDouble(outFile, 0.001);
        StreamUtils.writeShort(outFile, 17);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 34);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, b.locked ? 1 : 0);
        StreamUtils.writeShort(outFile, 95);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 1);
        StreamUtils.writeShort(outFile, 42);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, u.layout.printHeaders ? 1 : 0);
        StreamUtils.writeShort(outFile, 43);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, u.layout.printGridlines ? 1 : 0);
        // One font record is written per FontStyle in formatsCache; the first is written four
        // times and the rest once each. The length is the name bytes plus 7 (size, style and
        // underline shorts and the one-byte name length), so a 5-byte name gives 12.
        ArrayList format = b.formatsCache;
        int formatSize = format.size();
        for (int j = 0; j < formatSize; j++) {
            FontStyle fontStyle = ((FontStyle) format.get(j));
            byte[] fontName = Evaluator.encodeString(i, fontStyle.name);
            int fontNameLen = fontName.length;
            int fontNum = j == 0 ? 4 : 1;
            for (int k = 1; k <= fontNum; k++) {
                StreamUtils.writeShort(outFile, 561);
                StreamUtils.writeShort(outFile, fontNameLen + 7);
                StreamUtils.writeShort(outFile, fontStyle.size);
                StreamUtils.writeShort(outFile, fontStyle.styleBits);
                StreamUtils.writeShort(outFile, fontStyle.underlineBits);
                StreamUtils.writeByte(outFile, fontNameLen);
                StreamUtils.writeAll(outFile, fontName);
            }
        }
        StreamUtils.writeShort(outFile, 20);
        // A null title writes an empty body. Otherwise the body is a length byte and the encoded
        // text, hence length + 1. The path below follows the same rule.
        if (u.layout.title == null) {
            StreamUtils.writeShort(outFile, 0);
        } else {
            byte[] header = Evaluator.encodeString(i, u.layout.title);
            int headLen = header.length;
            StreamUtils.writeShort(outFile, headLen + 1);
            StreamUtils.writeByte(outFile, headLen);
            StreamUtils.writeAll(outFile, header);
        }
        StreamUtils.writeShort(outFile, 21);
        if (u.layout.path == null) {
            StreamUtils.writeShort(outFile, 0);
        } else {
            byte[] footer = Evaluator.encodeString(i, u.layout.path);
            int footerLen = footer.length;
            StreamUtils.writeShort(outFile, footerLen + 1);
            StreamUtils.writeByte(outFile, footerLen);
            StreamUtils.writeAll(outFile, footer);
        }
        StreamUtils.writeShort(outFile, 131);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, u.layout.wrap ? 1 : 0);
        StreamUtils.writeShort(outFile, 132);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, u.layout.justify ? 1 : 0);
        // Each margin is written only when it is non-zero, as an 8-byte double.
        if (u.layout.margins.left != 0) {
            StreamUtils.writeShort(outFile, 38);
            StreamUtils.writeShort(outFile, 8);
            StreamUtils.writeDouble(outFile, u.layout.margins.left);
        }
        if (u.layout.margins.right != 0) {
            StreamUtils.writeShort(outFile, 39);
            StreamUtils.writeShort(outFile, 8);
            StreamUtils.writeDouble(outFile, u.layout.margins.right);
        }
        if (u.layout.margins.top != 0) {
            StreamUtils.writeShort(outFile, 40);
            StreamUtils.writeShort(outFile, 8);
            StreamUtils.writeDouble(outFile, u.layout.margins.top);
        }
        if (u.layout.margins.bottom != 0) {
            StreamUtils.writeShort(outFile, 41);
            StreamUtils.writeShort(outFile, 8);
            StreamUtils.writeDouble(outFile, u.layout.margins.bottom);
        }
        // The 12 bytes of header.data are written as they stand when the header is marked valid.
        if (u.layout.header.valid) {
            StreamUtils.writeShort(outFile, 161);
            StreamUtils.writeShort(outFile, 12);
            StreamUtils.writeRange(outFile, u.layout.header.data, 0, 12);
        }
        StreamUtils.writeShort(outFile, 64);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 86);
        StreamUtils.writeShort(outFile, 2);
        // The count comes from the global format table, while the records that follow come from
        // this document's rowsCache. Each body is a zero short, a length byte and the pattern, so
        // its length is the pattern bytes + 3.
        StreamUtils.writeShort(outFile, Global.sNumberFormats.length);
        ArrayList rowsCache = b.rowsCache;
        int rowSize = rowsCache.size();
        for (int j = 0; j < rowSize; j++) {
            NumberFormat fmt = ((NumberFormat) rowsCache.get(j));
            byte[] rowLine = Evaluator.encodeString(i, fmt.pattern);
            int rowLineLen = rowLine.length;
            StreamUtils.writeShort(outFile, 1054);
            StreamUtils.writeShort(outFile, rowLineLen + 3);
            StreamUtils.writeShort(outFile, 0);
            StreamUtils.writeByte(outFile, rowLineLen);
            StreamUtils.writeAll(outFile, rowLine);
        }
        // Fills the first INDEX placeholder with the position reached here, between the number
        // format records and the name records.
        StreamUtils.writeIntAtOffset(outFile, posC + 4, (int) StreamUtils.getPosition(outFile));
        ArrayList sheet = b.sheets;
        int sheetSize = sheet.size();
        // One name record is written per ParseState in b.sheets. A name equal, ignoring case, to
        // one of the first ten builtinNameTable entries is written as that entry's single index
        // byte with flag 0x20. The search loop leaves k at 10 when none matches.
        for (int j = 0; j < sheetSize; j++) {
            ParseState ex = (ParseState) sheet.get(j);
            int nameLen;
            int nameFlags;
            byte[] nameBytes = new byte[256];
            byte[] extendBytes;
            int k, l;
            for (k = 0; k <= 9; k++)
                if (ex.text.compareToIgnoreCase(ExcelNameTables.builtinNameTable[k]) == 0)
                    break;
            if (k > 9) {
                // Built-in names that may carry a suffix
                final int[] builtinIndices = new int[]{1, 2, 10, 11};
                for (k = 0; k < builtinIndices.length; k++) {
                    String check = ExcelNameTables.builtinNameTable[builtinIndices[k]].toLowerCase();
                    if (ex.text.toLowerCase().startsWith(check))
                        break;
                }
                if (k < builtinIndices.length) {
                    int strLen = ExcelNameTables.builtinNameTable[builtinIndices[k]].length();
                    nameFlags = ex.flags | 0x20;
                    nameBytes[0] = (byte) builtinIndices[k];
                    extendBytes = Evaluator.encodeString(i, ex.text.substring(strLen));
                    for (l = 0; l < extendBytes.length; l++)
                        nameBytes[1 + l] = extendBytes[l];
                    nameLen = 1 + extendBytes.length;
                } else {
                    nameFlags = ex.flags;
                    extendBytes = Evaluator.encodeString(i, ex.text);
                    for (l = 0; l < extendBytes.length; l++)
                        nameBytes[l] = extendBytes[l];
                    nameLen = extendBytes.length;
                }
            } else {
                nameFlags = ex.flags | 0x20;
                nameBytes[0] = (byte) k;
                nameLen = 1;
            }
            ListState bBuf = new ListState();
            // Name formulas go through encodeOrReset with row -1. The record length is the name
            // plus 6 fixed bytes (flags short, ch byte, length byte, token count short), plus the
            // tokens and extra data.
            encodeOrReset(bBuf, ex.buffer, i, -1);
            StreamUtils.writeShort(outFile, 536);
            StreamUtils.writeShort(outFile, nameLen + 6 + bBuf.count + bBuf.position);
            StreamUtils.writeShort(outFile, nameFlags);
            StreamUtils.writeByte(outFile, ex.ch);
            StreamUtils.writeByte(outFile, nameLen);
            StreamUtils.writeShort(outFile, bBuf.count);
            StreamUtils.writeRange(outFile, nameBytes, 0, nameLen);
            StreamUtils.writeByteList(outFile, bBuf.bytes);
        }
        StreamUtils.writeShort(outFile, 18);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 25);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 99);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 19);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, 0);
        // Fills the second INDEX placeholder with the position where the format records begin.
        StreamUtils.writeIntAtOffset(outFile, posC + 12, (int) StreamUtils.getPosition(outFile));
        ArrayList mergesCache = b.mergesCache;
        // XF records go out in this order: the 15 records for types 0..14, mergesCache entry 0,
        // the records for types 15..19, then the rest of mergesCache. Each record's position in
        // the file follows this order, so reordering these calls moves every record placed after
        // the change.
        writeFormats(i, outFile);
        writeHeaderFromList(i, outFile, mergesCache);
        writeExtraFormats(i, outFile);
        writeRemainingFormats(i, outFile, mergesCache);
        StreamUtils.writeShort(outFile, 549);
        StreamUtils.writeShort(outFile, 4);
        // The two parts of defaultStyle are written with the second part first.
        StreamUtils.writeShort(outFile, u.defaultStyle.second);
        StreamUtils.writeShort(outFile, u.defaultStyle.first);
        StreamUtils.writeShort(outFile, 85);
        StreamUtils.writeShort(outFile, 2);
        StreamUtils.writeShort(outFile, b.fontSize);
        int fSize = ff.size();
        // Column records are written for spans that are unlocked, have a non-zero depth or are
        // selected. The first qualifying span that starts past column 255 stops the loop, so any
        // later spans are skipped. An end past 255 is cut to 255. Body: start, end, index and
        // depth shorts, a selected byte, a zero byte and a zero short, 12 bytes.
        for (int j = 0; j < fSize; j++) {
            Span span = (Span) ff.get(j);
            if (span.state.isUnlocked() || span.state.depth != 0 || span.state.isSelected()) {
                if (span.start > 255) break;
                StreamUtils.writeShort(outFile, 125);
                StreamUtils.writeShort(outFile, 12);
                StreamUtils.writeShort(outFile, span.start);
                StreamUtils.writeShort(outFile, span.end > 255 ? 255 : span.end);
                StreamUtils.writeShort(outFile, span.state.index);
                StreamUtils.writeShort(outFile, span.state.depth);
                StreamUtils.writeByte(outFile, span.state.isSelected() ? 1 : 0);
                StreamUtils.writeByte(outFile, 0);
                StreamUtils.writeShort(outFile, 0);
            }
        }
        // Sheet bounds: first row, last row + 1, 0, last column + 1, 0.
        StreamUtils.writeShort(outFile, 512);
        StreamUtils.writeShort(outFile, 10);
        StreamUtils.writeShort(outFile, minR);
        StreamUtils.writeShort(outFile, maxR + 1);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, maxC + 1);
        StreamUtils.writeShort(outFile, 0);
        // Rows are written in blocks of 32: first the ROW records, then the cells
        for (int j = 0; j < numR; j++) {
            // Each block's start is stored in its INDEX slot at posC+16+j*4 before anything of the
            // block is written.
            long rowBytePos = StreamUtils.getPosition(outFile);
            StreamUtils.writeIntAtOffset(outFile, posC + 16 + (j * 4), (int) rowBytePos);
            int mRow = minR + (j * 32);
            int endRow = minR + ((j + 1) * 32);
            int k;
            // recIndex maps a row's offset inside the block to the ordinal of its row record. The
            // second pass uses it to find that record at rowBytePos + ordinal*20.
            int[] recIndex = new int[32];
            int recCount = 0;
            for (k = mRow; k < endRow && k <= 16383; k++) {
                // A row gets a record when it has a run in z or a cell in v. Even when findCell
                // returns false, the entry at the index it reports may still lie in row k, which
                // the second test checks.
                boolean flagZ = Evaluator.hasRunAt(z, k, new int[1]);
                int[] cellIndex = new int[1];
                boolean flagV = Evaluator.findCell(v, k, 0, cellIndex)
                        || (cellIndex[0] < vSize && ((CellState2) v.get(cellIndex[0])).horizontalAlign == k);
                int startV, endV;
                if (flagZ || flagV) {
                    BitFlags op = new BitFlags();
                    recIndex[k - mRow] = recCount++;
                    if (flagV) {
                        int[] nextIndex = new int[1];
                        Evaluator.findCell(v, k + 1, 0, nextIndex);
                        // The column span runs from the row's first cell to the entry just before
                        // the index findCell reports for row k+1, capped at 255. A row with only a
                        // run gets 0 and -1, written as 0..0.
                        startV = ((CellState2) v.get(cellIndex[0])).verticalAlign;
                        endV = ((CellState2) v.get(nextIndex[0] - 1)).verticalAlign;
                        if (endV > 255) endV = 255;
                    } else {
                        startV = 0;
                        endV = -1;
                    }
                    u.fillRun(k, op);
                    // The body is eight shorts, 16 bytes, so each row record takes 20 bytes with
                    // its header, and the second pass relies on that size. The value at record
                    // offset 14, one of the zero shorts here, is filled in by the second pass.
                    StreamUtils.writeShort(outFile, 520);
                    StreamUtils.writeShort(outFile, 16);
                    StreamUtils.writeShort(outFile, k);
                    StreamUtils.writeShort(outFile, startV);
                    StreamUtils.writeShort(outFile, endV + 1);
                    StreamUtils.writeShort(outFile, op.y);
                    StreamUtils.writeShort(outFile, 0);
                    StreamUtils.writeShort(outFile, 0);
                    StreamUtils.writeShort(outFile, op.flags);
                    StreamUtils.writeShort(outFile, 0);
                }
            }
            // prevPos starts just after the first row record, so with three row records the first
            // row with cells gets 40, the distance to the end of the row records. prevPos then
            // moves to the current position at every row, empty or not. Each later value is
            // therefore the number of cell bytes written for the row just before.
            long prevPos = 20L + rowBytePos;
            for (k = mRow; k < endRow && k <= 16383; k++) {
                boolean flagZ = Evaluator.hasRunAt(z, k, new int[1]);
                int[] rIndex = new int[1];
                boolean flagV = Evaluator.findCell(v, k, 0, rIndex)
                        || (rIndex[0] < vSize && ((CellState2) v.get(rIndex[0])).horizontalAlign == k
                        && ((CellState2) v.get(rIndex[0])).verticalAlign <= 255);
                long nextPos = StreamUtils.getPosition(outFile);
                boolean flagUnused = flagZ || flagV;
                if (flagUnused) {
                    StreamUtils.writeIntAtPosition(outFile, recIndex[k - mRow] * 20 + rowBytePos + 14L, (int) (nextPos - prevPos));
                    // Walks the row's cells in order and stops at the end of the row or at the
                    // first cell past column 255.
                    while (!(rIndex[0] >= vSize || ((CellState2) v.get(rIndex[0])).horizontalAlign != k)) {
                        CellState2 state = (CellState2) v.get(rIndex[0]);
                        if (state.verticalAlign > 255) break;
                        // Binary data makes a formula (1). Otherwise kind 0 is blank (0), 1 is a
                        // number (3), 2 a label (2), 4 a boolean (4) and 16 an error (5); any
                        // other kind falls back to blank.
                        int cellType = state.hasBinaryData() ? 1 : (state.cellValue.kind == 0 ? 0 : (state.cellValue.kind == 1 ? 3 : (state.cellValue.kind == 2 ? 2 : (state.cellValue.kind == 4 ? 4 : (state.cellValue.kind == 16 ? 5 : 0)))));
                        switch (cellType) {
                            case 0: {
                                // Blank cell, written only when it has a format of its own
                                int[] colIndex = new int[1];
                                // A blank with typeIndex 0 is still written when its column has a
                                // span of non-zero depth. Its body is 6 bytes: row, column and
                                // mapped format.
                                if (state.typeIndex == 0 && (!Evaluator.findBlock(ff, state.verticalAlign, colIndex)
                                        || ((Span) ff.get(colIndex[0])).state.depth == 0)) {
                                    break;
                                }
                                StreamUtils.writeShort(outFile, 513);
                                StreamUtils.writeShort(outFile, 6);
                                StreamUtils.writeShort(outFile, state.horizontalAlign);
                                StreamUtils.writeShort(outFile, state.verticalAlign);
                                StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                break;
                            }
                            case 1: {
                                // Formula
                                if (state.flags < 2 && formula.isUnlockedFlag())
                                    Evaluator.fixCellFlags(i, n, state);
                                // The first constraint whose store contains this cell decides the
                                // shape. exCObOpt is 1 when the cell is the store's top-left
                                // (xLow, yLow), 2 for any other cell inside, and 0 when no store
                                // contains it. r stays on that entry.
                                ArrayList cObjs = u.constraints;
                                int exCObOpt = 0;
                                int cObjsSize = cObjs.size();
                                int r;
                                for (r = 0; r < cObjsSize; r++) {
                                    SpreadContext cObj = (SpreadContext) cObjs.get(r);
                                    if (!Evaluator.containsCell(cObj.store, state.horizontalAlign, state.verticalAlign))
                                        continue;
                                    if (cObj.store.xLow == state.horizontalAlign && cObj.store.yLow == state.verticalAlign)
                                        exCObOpt = 1;
                                    else
                                        exCObOpt = 2;
                                    break;
                                }
                                ListState buf = state.cellRef.buffer;
                                ListState bBuf = new ListState();
                                encodeOrReset(bBuf, buf, i, n);
                                // A cell inside a constraint writes a 5-byte reference instead of
                                // its own tokens.
                                int rpfSize = exCObOpt == 0 ? bBuf.count + bBuf.position : 5;
                                StreamUtils.writeShort(outFile, 1030);
                                // The 18 fixed bytes are row, column and format (6), the 8-byte
                                // value, two option bytes and the token length short.
                                StreamUtils.writeShort(outFile, rpfSize + 18);
                                StreamUtils.writeShort(outFile, state.horizontalAlign);
                                StreamUtils.writeShort(outFile, state.verticalAlign);
                                StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                // Each handled kind fills exactly 8 bytes: a double, zeros, or a
                                // marker byte and payload ending in 0xFFFF (6+2, or 1+1+1+3+2).
                                switch (state.cellValue.kind) {
                                    case 0:
                                        StreamUtils.writePadding(outFile, 8);
                                        break;
                                    case 1:
                                        StreamUtils.writeDouble(outFile, state.cellValue.value);
                                        break;
                                    case 2:
                                        StreamUtils.writePadding(outFile, 6);
                                        StreamUtils.writeShort(outFile, 65535);
                                        break;
                                    case 4:
                                        StreamUtils.writeByte(outFile, 1);
                                        StreamUtils.writeByte(outFile, 0);
                                        StreamUtils.writeByte(outFile, state.cellValue.flag ? 1 : 0);
                                        StreamUtils.writePadding(outFile, 3);
                                        StreamUtils.writeShort(outFile, 65535);
                                        break;
                                    case 16:
                                        StreamUtils.writeByte(outFile, 2);
                                        StreamUtils.writeByte(outFile, 0);
                                        StreamUtils.writeByte(outFile, Evaluator.mapColour(state.cellValue.number));
                                        StreamUtils.writePadding(outFile, 3);
                                        StreamUtils.writeShort(outFile, 65535);
                                        break;
                                    default:
                                        break;
                                }
                                StreamUtils.writeByte(outFile, state.cellRef.size != 0 ? 1 : 0);
                                StreamUtils.writeByte(outFile, 0);
                                if (exCObOpt == 0) {
                                    // rpfSize minus the extra length is the token count, so the
                                    // extra data is written after the tokens but not counted in
                                    // this length.
                                    StreamUtils.writeShort(outFile, rpfSize - bBuf.position);
                                    StreamUtils.writeByteList(outFile, bBuf.bytes);
                                } else {
                                    // Reference to the array formula that covers this cell
                                    StreamUtils.writeShort(outFile, 5);
                                    StreamUtils.writeByte(outFile, 1);
                                    StreamUtils.writeShort(outFile, ((SpreadContext) cObjs.get(r)).store.xLow);
                                    StreamUtils.writeShort(outFile, ((SpreadContext) cObjs.get(r)).store.yLow);
                                }
                                // Only the top-left cell of a constraint writes the record that
                                // holds the shared formula. Its body starts with the area bounds
                                // (two shorts, two bytes), a zero short and the token count, 10
                                // bytes, followed by the tokens and extra data.
                                if (exCObOpt == 1) {
                                    StreamUtils.writeShort(outFile, 545);
                                    StreamUtils.writeShort(outFile, bBuf.count + 10 + bBuf.position);
                                    StreamUtils.writeShort(outFile, ((SpreadContext) cObjs.get(r)).store.xLow);
                                    StreamUtils.writeShort(outFile, ((SpreadContext) cObjs.get(r)).store.xHigh);
                                    StreamUtils.writeByte(outFile, ((SpreadContext) cObjs.get(r)).store.yLow);
                                    StreamUtils.writeByte(outFile, ((SpreadContext) cObjs.get(r)).store.yHigh);
                                    StreamUtils.writeShort(outFile, 0);
                                    StreamUtils.writeShort(outFile, bBuf.count);
                                    StreamUtils.writeByteList(outFile, bBuf.bytes);
                                }
                                // A string result is followed by a record of its own: a length
                                // short and the encoded text, so its length is the bytes + 2.
                                if (state.cellValue.kind == 2) {
                                    byte[] fmlaBytes = Evaluator.encodeString(i, state.cellValue.text);
                                    StreamUtils.writeShort(outFile, 519);
                                    StreamUtils.writeShort(outFile, fmlaBytes.length + 2);
                                    StreamUtils.writeShort(outFile, fmlaBytes.length);
                                    StreamUtils.writeAll(outFile, fmlaBytes);
                                }
                                break;
                            }
                            case 2: {
                                // Label
                                byte[] fmlaBytes = Evaluator.encodeString(i, state.cellValue.text);
                                // 8 fixed bytes: row, column, format and text length, each a
                                // short.
                                StreamUtils.writeShort(outFile, 516);
                                StreamUtils.writeShort(outFile, fmlaBytes.length + 8);
                                StreamUtils.writeShort(outFile, state.horizontalAlign);
                                StreamUtils.writeShort(outFile, state.verticalAlign);
                                StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                StreamUtils.writeShort(outFile, fmlaBytes.length);
                                StreamUtils.writeAll(outFile, fmlaBytes);
                                break;
                            }
                            case 3:
                                // Number, as an RK value where possible
                                if (BiffWriter.getRkType(state.cellValue.value) != -1) {
                                    StreamUtils.writeShort(outFile, 638);
                                    StreamUtils.writeShort(outFile, 10);
                                    StreamUtils.writeShort(outFile, state.horizontalAlign);
                                    StreamUtils.writeShort(outFile, state.verticalAlign);
                                    StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                    switch (BiffWriter.getRkType(state.cellValue.value)) {
                                        case 0:
                                            StreamUtils.writeInt(outFile, (int) (Double.doubleToLongBits(state.cellValue.value) >> 32));
                                            break;
                                        case 1:
                                            StreamUtils.writeInt(outFile, (int) ((Double.doubleToLongBits(state.cellValue.value * 100.0) >> 32) + 1L));
                                            break;
                                        case 2:
                                            StreamUtils.writeInt(outFile, ((int) state.cellValue.value << 2) + 2);
                                            break;
                                        case 3:
                                            // The 4e-12 keeps products just below a whole number
                                            // from truncating. 0.29*100 is 28.999999999999996 in
                                            // double, which without it becomes 28 instead of 29.
                                            StreamUtils.writeInt(outFile, ((int) (state.cellValue.value * 100.0 + 4e-12) << 2) + 3);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                // Values with no RK form use a 14-byte body: row, column, format
                                // and the full double.
                                StreamUtils.writeShort(outFile, 515);
                                StreamUtils.writeShort(outFile, 14);
                                StreamUtils.writeShort(outFile, state.horizontalAlign);
                                StreamUtils.writeShort(outFile, state.verticalAlign);
                                StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                StreamUtils.writeDouble(outFile, state.cellValue.value);
                                break;
                            case 4:
                                // Boolean
                                StreamUtils.writeShort(outFile, 517);
                                StreamUtils.writeShort(outFile, 8);
                                StreamUtils.writeShort(outFile, state.horizontalAlign);
                                StreamUtils.writeShort(outFile, state.verticalAlign);
                                StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                StreamUtils.writeByte(outFile, state.cellValue.flag ? 1 : 0);
                                StreamUtils.writeByte(outFile, 0);
                                break;
                            case 5:
                                // Error
                                StreamUtils.writeShort(outFile, 517);
                                StreamUtils.writeShort(outFile, 8);
                                StreamUtils.writeShort(outFile, state.horizontalAlign);
                                StreamUtils.writeShort(outFile, state.verticalAlign);
                                StreamUtils.writeShort(outFile, BiffWriter.mapFormatIndex(state.typeIndex));
                                StreamUtils.writeByte(outFile, Evaluator.mapColour(state.cellValue.number));
                                StreamUtils.writeByte(outFile, 1);
                                break;
                            default:
                                break;
                        }
                        // Moving the index is what ends the inner loop after the row's last cell.
                        rIndex[0]++;
                    }
                }
                prevPos = nextPos;
            }
        }
        ArrayList shapes = u.objects;
        int shapeSize = shapes.size();
        for (int j = 0; j < shapeSize; j++) {
            ShapeBuilder shp = ((ShapeBuilder) shapes.get(j));
            // Only shapes of kind 25 with a non-empty label produce a record: colors.start,
            // colors.end, the text length, then the text, so the length is the text + 6.
            if (shp.kind == 25 && shp.label != null && shp.label.length() != 0) {
                byte[] title = Evaluator.encodeString(i, shp.label);
                StreamUtils.writeShort(outFile, 28);
                StreamUtils.writeShort(outFile, title.length + 6);
                StreamUtils.writeShort(outFile, shp.colors.start);
                StreamUtils.writeShort(outFile, shp.colors.end);
                StreamUtils.writeShort(outFile, title.length);
                StreamUtils.writeAll(outFile, title);
            }
        }
        StreamUtils.writeShort(outFile, 61);
        StreamUtils.writeShort(outFile, 10);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 15315);
        StreamUtils.writeShort(outFile, 8970);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 574);
        StreamUtils.writeShort(outFile, 10);
        // Option byte: 160, plus 16 when hidden and 8, 4, 2 and 1 for the four flags, so hidden
        // with flag1 gives 177. The two shorts after the flag8 byte use the viewport's left corner
        // only when flag8 and the matching isSet are both true; otherwise they use the visible
        // range start.
        StreamUtils.writeByte(outFile, 160 |
                (u.isHidden() ? 16 : 0) |
                (u.isFlag8() ? 8 : 0) |
                (u.isFlag4() ? 4 : 0) |
                (u.isFlag2() ? 2 : 0) |
                (u.isFlag1() ? 1 : 0));
        StreamUtils.writeByte(outFile, u.isFlag8() ? 1 : 0);
        StreamUtils.writeShort(outFile, (u.isFlag8() && isSetY) ? u.viewport.left.start : u.visibleRange.xLow);
        StreamUtils.writeShort(outFile, (u.isFlag8() && isSetX) ? u.viewport.left.end : u.visibleRange.yLow);
        StreamUtils.writeInt(outFile, 0);
        // A width other than 100 is passed with 100 to MathUtil.reduceFraction, and its two
        // outputs are written as a pair of shorts.
        if (formula.width != 100) {
            final int[] n1 = new int[1], n2 = new int[1];
            MathUtil.reduceFraction(formula.width, 100, n1, n2);
            StreamUtils.writeShort(outFile, 160);
            StreamUtils.writeShort(outFile, 4);
            StreamUtils.writeShort(outFile, n1[0]);
            StreamUtils.writeShort(outFile, n2[0]);
        }
        // Written only when flag8 is set. Each split size is the viewport's right edge minus its
        // left edge where that side is set, else 0. The last short has 1 when isSetY is false and
        // 2 when isSetX is false, so neither set gives 3.
        if (u.isFlag8()) {
            StreamUtils.writeShort(outFile, 65);
            StreamUtils.writeShort(outFile, 10);
            StreamUtils.writeShort(outFile, isSetX ? u.viewport.right.end - u.viewport.left.end : 0);
            StreamUtils.writeShort(outFile, isSetY ? u.viewport.right.start - u.viewport.left.start : 0);
            StreamUtils.writeShort(outFile, u.visibleRange.xLow);
            StreamUtils.writeShort(outFile, u.visibleRange.yLow);
            StreamUtils.writeShort(outFile, (isSetY ? 0 : 1) |
                    (isSetX ? 0 : 2));
        }
        StreamUtils.writeShort(outFile, 29);
        // 15-byte body: a byte 3, anchor x and y, a zero short and a one short, then the dirty
        // range as two shorts and two bytes (1+2+2+2+2+2+2+1+1).
        StreamUtils.writeShort(outFile, 15);
        StreamUtils.writeByte(outFile, 3);
        StreamUtils.writeShort(outFile, u.anchor.x);
        StreamUtils.writeShort(outFile, u.anchor.y);
        StreamUtils.writeShort(outFile, 0);
        StreamUtils.writeShort(outFile, 1);
        StreamUtils.writeShort(outFile, u.dirtyRange.xLow);
        StreamUtils.writeShort(outFile, u.dirtyRange.xHigh);
        StreamUtils.writeByte(outFile, u.dirtyRange.yLow);
        StreamUtils.writeByte(outFile, u.dirtyRange.yHigh);
        // A record of type 10 with no body closes the stream.
        StreamUtils.writeShort(outFile, 10);
        StreamUtils.writeShort(outFile, 0);
        return true;
    }

    /**
     * Write a file containing one spreadsheet. Returns true if successful
     */
    static boolean saveToFile(int decimals, String outPath) {
        final boolean success;
        // openTruncated returning null is the only failure handled here: a message built from the
        // path is shown, with Global.sTouchState picking the template, and false is returned.
        // Otherwise the file is closed and writeSheet's result is returned. The decimals argument
        // reaches writeSheet as its document index.
        RandomAccessFile outFile = StreamUtils.openTruncated(outPath);
        if (outFile == null) {
            Evaluator.showMessage(String.format(SpreadsheetMessages.outputFileErrors[Global.sTouchState], outPath), "SpreadCE", 0);
            success = false;
        } else {
            success = writeSheet(decimals, outFile);
            StreamUtils.close(outFile);
        }
        return success;
    }

    /**
     * Write the first 15 XF format records
     */
    static void writeFormats(int i, RandomAccessFile outFile) {
        // Types 0 to 14 give the first 15 records, each built only from its type.
        for (int j = 0; j < 15; j++) {
            writeHeader(i, outFile, j);
        }
    }

    /**
     * Write cell format records up to the very last one.
     */
    static void writeRemainingFormats(int index, RandomAccessFile outFile, ArrayList mergesCache) {
        int cfSize = mergesCache.size();
        // Starts at 1 because writeHeaderFromList writes entry 0, so a list with one entry writes
        // nothing here.
        for (int k = 1; k < cfSize; k++) {
            CellFlags cb = (CellFlags) mergesCache.get(k);
            writeFormatRecord(index, outFile, cb);
        }
    }

    /**
     * Write an XLS "XF" (extended format) record to a file (for format records 15 to 19).
     */
    static void writeExtraFormats(int index, RandomAccessFile outFile) {
        // In writeHeader, types 15 to 19 all get alignment 1, and selectors 43, 41, 44, 42 and 9
        // in turn.
        for (int j = 15; j < 20; j++) {
            writeHeader(index, outFile, j);
        }
    }
}
