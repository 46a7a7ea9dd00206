/*
 * Writes a compound file through a shared 512-byte buffer in Global.sPrintModel. writeBytes
 * appends to the buffer and flushes it to output when the data does not fit. written counts bytes
 * already on the file and pending counts buffered ones, so getPosition is their sum. reset must
 * run before any write, because it creates the buffer and zeroes both counters. Fixed-layout
 * helpers emit the 512-byte header sector, the sector table and two fixed 4096-byte blocks, and
 * writeIntAt patches earlier header ints in place. All numbers go out little-endian.
 */
package uk.solveza.spreadce;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

class BiffWriter {
	/**
	 * Gives the offset of the current position past the 512-byte header sector; for example,
	 * position 1536 gives 1024.
	 */
	static int paddedOffset() {
		return getPosition() - 512;
	}

	/**
	 * Searches circularly for a record of kind 0xC whose Evaluator.indexAt equals recordCode and
	 * returns one past the match. It checks handle + 1 to the end first, then 0 up to handle - 1,
	 * so the handle itself is never tested. With 5 records, handle 3 and a match at 1, it checks
	 * 4, then 0 and 1, and returns 2. With no match the second loop leaves index at handle, so the
	 * result is handle + 1.
	 */
	static int findRecordAfter(ArrayList records,
			int handle, int recordCode) {
		ShapeBuilder chartRecord;

		int index;

		index = handle + 1;

		while (index < records.size()) {
			chartRecord =
				(ShapeBuilder)records.get(index);

			if (chartRecord.kind == 0xC &&
					Evaluator.indexAt(records,
							index) == recordCode) {
				return index + 1;
			}

			index++;
		}

		index = 0;

		while (index < handle) {
			chartRecord =
				(ShapeBuilder)records.get(index);

			if (chartRecord.kind == 0xC &&
					Evaluator.indexAt(records,
							index) == recordCode) {
				return index + 1;
			}

			index++;
		}

		return index + 1;
	}

	/**
	 * Returns handles[1] of the first kind-0xC record whose indexAt equals recordCode and whose
	 * handles[1] is non-empty. Matching records with an empty handles[1] are skipped, and null
	 * means no record qualified.
	 */
	static ListState findFormulaValue(ArrayList records,
			int recordCode) {
		ShapeBuilder chartRecord;

		int index;

		index = 0;

		while (index < records.size()) {
			chartRecord =
				(ShapeBuilder)records.get(index);

			if ((chartRecord.kind == 0xC &&
					Evaluator.indexAt(records,
							index) == recordCode) &&
					chartRecord.handles[1].
						count != 0) {
				return chartRecord.handles[1];
			}

			index++;
		}

		return null;
	}

	/**
	 * Emits the IEEE 754 bit pattern of value as eight bytes, least significant first, so 1.0
	 * (0x3FF0000000000000) becomes 00 00 00 00 00 00 F0 3F.
	 */
	static void writeNumber(double value) {
		byte[] data;

		long bits;

		data = new byte[8];

		bits = Double.doubleToLongBits(value);

		data[0] = (byte)(bits & 0xFF);
		data[1] = (byte)((bits >> 8) & 0xFF);
		data[2] = (byte)((bits >> 16) & 0xFF);
		data[3] = (byte)((bits >> 24) & 0xFF);
		data[4] = (byte)((bits >> 32) & 0xFF);
		data[5] = (byte)((bits >> 40) & 0xFF);
		data[6] = (byte)((bits >> 48) & 0xFF);
		data[7] = (byte)((bits >> 56) & 0xFF);

		writeBytes(data, 8);
	}

	/**
	 * Writes the sector table as 4-byte entries, 128 per 512-byte sector. It covers
	 * recordType1Count chained sectors, two chains of 8, the table's own sectors and a one-sector
	 * chain, then pads the table to a whole sector. It patches header ints at 0x2C, 0x30 and from
	 * 76 upward by absolute offset, so it relies on the writeBiffHeader sector sitting at file
	 * offset 0.
	 */
	static void writeStringTable(int recordType1Count) {
		int headerBlocks;

		int recordsStart;
		int recordsStart2;

		int headerSectorCount;
		int i;

		// This is the first sector after the three chains: sectors 0 to n-1 hold the first chain,
		// n to n+7 and n+8 to n+15 the fixed ones.
		recordsStart = recordType1Count + 8 + 8;

		i = 1;

		// Entry k points to sector k + 1, linking sectors 0 through recordType1Count - 1.
		while (i < recordType1Count) {
			writeEmptyInt(i);

			i++;
		}

		// -2 ends a sector chain
		writeEmptyInt(-2);

		i = 1;

		// Links sectors recordType1Count through recordType1Count + 7.
		while (i < 8) {
			writeEmptyInt(recordType1Count + i);

			i++;
		}

		writeEmptyInt(-2);

		i = 1;

		// Links the next eight sectors, up to recordType1Count + 15.
		while (i < 8) {
			writeEmptyInt(recordType1Count +
								8 + i);

			i++;
		}

		writeEmptyInt(-2);

		// Finds the smallest table-sector count whose entries cover every sector up to the table's
		// own. For n = 100, recordsStart 116 gives 117 / 128 + 1 = 1 sector. For n = 200, 217
		// gives 2, then 218 still gives 2, so the loop stops at 2.
		headerBlocks = 1;

		while (true) {
			headerSectorCount = (recordsStart +
									headerBlocks) /
										128 + 1;

			if (headerSectorCount > headerBlocks) {
				headerBlocks = headerSectorCount;

				continue;
			}

			break;
		}

		// Stores the table-sector count at 0x2C, and at 0x30 the number of the sector just after
		// the table sectors.
		writeIntAt(headerSectorCount, 0x2C);

		writeIntAt(recordsStart +
				headerSectorCount, 0x30);

		// Writes one -3 entry for each table sector, sectors recordsStart through recordsStart +
		// headerSectorCount - 1.
		for (i = 0; i < headerSectorCount; i++) {
			writeEmptyInt(-3);
		}

		// Lists those same sectors in the header's 4-byte slots starting at offset 76.
		for (i = 0; i < headerSectorCount; i++) {
			writeIntAt(recordsStart + i,
				76 + 0 + (i * 4));
		}

		// This single-entry chain is for sector recordsStart + headerSectorCount, the one named at
		// 0x30.
		writeEmptyInt(-2);

		// This counts the entries written so far; for n = 100 that is 116 + 1 + 1 = 118, leaving
		// 10 free entries to reach 128.
		recordsStart2 = recordsStart +
						headerSectorCount + 1;

		headerBlocks =
			128 - (recordsStart2 % 128);

		// fill the rest of the sector with free entries
		if (headerBlocks != 128) {
			i = 0;

			while (i < headerBlocks) {
				writeEmptyInt(-1);

				i++;
			}
		}
	}

	/**
	 * Emits a six-byte record: 16-bit id, length 2, then the low 16 bits of value.
	 */
	static void writeIntRecord(int recordId, int value) {
		writeEmptyShort(recordId);
		writeEmptyShort(2);
		writeEmptyShort(value);
	}

	/**
	 * Uses the same layout with length 4 and two 16-bit fields, eight bytes in all.
	 */
	static void writeIntRecord3(int recordId, int values,
			int mask) {
		writeEmptyShort(recordId);
		writeEmptyShort(4);
		writeEmptyShort(values);
		writeEmptyShort(mask);
	}

	/**
	 * Writes the low 32 bits first and then the high 32, so the eight bytes are little-endian
	 * overall.
	 */
	static void writeLong(long value) {
		writeEmptyInt((int)(value &
					((1L << 32) - 1)));
		writeEmptyInt((int)((value >> 32) &
					((1L << 32) - 1)));
	}

	/**
	 * Copies the first count + position elements of the record's data list, each a boxed Byte, and
	 * writes them; a total of zero or less writes nothing.
	 */
	static void writeRecordData(ListState record) {
		byte[] data;

		int recordLength;

		recordLength = record.count +
						record.position;

		if (recordLength > 0) {
			data = new byte[recordLength];

			for (int i = 0; i < recordLength; i++) {
				data[i] = (Byte)record.
							data.get(i);
			}

			writeBytes(data, recordLength);
		}
	}

	/**
	 * Appends count bytes at the logical position. While buffering, data that fits the free space
	 * is copied after the pending bytes. Otherwise the buffer is flushed first; data of at most
	 * 512 bytes then starts a new buffer and larger data goes straight to output, so bytes reach
	 * the file in order. Without buffering every call writes directly, and I/O failures surface as
	 * UncheckedIOException.
	 */
	static void writeBytes(byte[] data, int count) {
		int bufferSpace;

		int bytesWritten;

		if (Global.sPrintModel.buffering) {
			bufferSpace = 512 -
				Global.sPrintModel.pending;

			if (count <= bufferSpace) {
				bytesWritten = 0;

				while (bytesWritten < count) {
					Global.sPrintModel.
							buffer[Global.sPrintModel.pending + bytesWritten] =
						data[bytesWritten];

					bytesWritten++;
				}

				Global.sPrintModel.pending +=
															count;
			} else {
				flushBuffer();

				if (count <= 512) {
					bytesWritten = 0;

					while (bytesWritten < count) {
						Global.sPrintModel.
							buffer[bytesWritten] =
								data[bytesWritten];

						bytesWritten++;
					}

					Global.sPrintModel.pending =
																count;
				} else {
					try {
						Global.sPrintModel.output.
								write(data, 0, count);
					} catch (IOException ex) {
						throw new UncheckedIOException(ex);
					}

					// Direct writes bypass the buffer, so only written advances and pending stays
					// 0 after the flush.
					Global.sPrintModel.written +=
																count;
				}
			}
		} else {
			try {
				Global.sPrintModel.output.
						write(data, 0, count);
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}

			Global.sPrintModel.written += count;
		}
	}

	static void putShort(byte[] buffer, int position,
			int value) {
		buffer[position + 0] = (byte)(value & 0xFF);
		buffer[position + 1] = (byte)((value >> 8) & 0xFF);
	}

	/**
	 * Returns true when any character is above 255, meaning the text does not fit one byte per
	 * character; empty text gives false.
	 */
	static boolean isUnicode(String text) {
		boolean unicode;

		int length;

		int i;

		unicode = false;
		length = text.length();

		i = 0;

		while (i < length) {
			if (text.charAt(i) > 255) {
				unicode = true;

				break;
			}

			i++;
		}

		return unicode;
	}

	/**
	 * Returns 0 when the low 34 bits of the double pattern are zero. It returns 2 when value is
	 * whole and survives the cast and 2-bit shift round trip, roughly -2^29 to 2^29 - 1; 536870913
	 * overflows there and fails. It returns 1 and 3 for the same tests on value * 100 when that
	 * product is whole, and -1 otherwise. For 1234567 the low bits are not zero but the shift test
	 * holds, giving 2.
	 */
	static int getRkType(double value) {
		long value2;

		if (((Double.doubleToLongBits(value)) &
				((1L << 34) - 1)) == 0L) {
			return 0;
		} else if ((int)value << 2 >> 2 == value) {
			return 2;
		}

		value *= 100.0;

		if (MathUtil.isWholeNumber(value)) {
			value2 = Double.doubleToLongBits(value);

			if (((value2) & ((1L << 34) - 1)) == 0L) {
				return 1;
			} else if ((int)value << 2 >> 2 == value) {
				return 3;
			}
		}

		return -1;
	}

	/**
	 * Maps index 0 to 0xF and shifts every other index by 0x14, so 3 becomes 23.
	 */
	static int mapFormatIndex(int index) {
		return 0 == index ? 0xF : index + 0x14;
	}

	/**
	 * Zero-fills to the next 512-byte boundary: at position 1300 it writes 236 bytes to reach
	 * 1536, and at an exact multiple it writes nothing.
	 */
	static void padToSector() {
		int remainder;

		remainder = getPosition() % 512;

		if (remainder != 0) {
			writePadding(512 - remainder);
		}
	}

	/**
	 * Overwrites four bytes at an absolute file position. Bytes wholly in the pending buffer are
	 * patched there, and bytes wholly on file are patched by seeking. If the four bytes straddle
	 * the boundary, the buffer is flushed first so the file holds all of them before the seek.
	 */
	static void writeIntAt(int value, int position) {
		if (Global.sPrintModel.buffering) {
			if (position +
					4 > Global.sPrintModel.written) {
				if (position < Global.sPrintModel.written) {
					flushBuffer();

					writeIntAtFile(value, position);
				} else {
					Global.sPrintModel.buffer[position -
								Global.sPrintModel.written +
									0] = (byte)(value & 0xFF);

					Global.sPrintModel.buffer[position -
								Global.sPrintModel.written +
									1] = (byte)((value >> 8) & 0xFF);

					Global.sPrintModel.buffer[position -
								Global.sPrintModel.written +
									2] = (byte)((value >> 16) & 0xFF);

					Global.sPrintModel.buffer[position -
								Global.sPrintModel.written +
									3] = (byte)((value >> 24) & 0xFF);
				}
			} else {
				writeIntAtFile(value, position);
			}
		} else {
			writeIntAtFile(value, position);
		}
	}

	static void putInt(byte[] data, int position, int value) {
		data[position + 0] = (byte)(value & 0xFF);
		data[position + 1] = (byte)((value >> 8) & 0xFF);
		data[position + 2] = (byte)((value >> 16) & 0xFF);
		data[position + 3] = (byte)((value >> 24) & 0xFF);
	}

	static int getPosition() {
		return Global.sPrintModel.written +
							Global.sPrintModel.pending;
	}

	/**
	 * Adds the 4-byte record header only to a positive body length: 10 becomes 14, while 0 or a
	 * negative value passes through unchanged.
	 */
	static int recordLength(int value) {
		return value > 0 ? value + 4 : value;
	}

	/**
	 * Seeks to position, writes value little-endian and seeks back, so later sequential writes
	 * continue at the end. It touches only the file, so bytes still in the buffer are not
	 * affected.
	 */
	static void writeIntAtFile(int value, int position) {
		byte[] updateBuffer;

		long savedPos;

		savedPos = 0;

		try {
			savedPos = Global.sPrintModel.output.
											getFilePointer();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}

		try {
			Global.sPrintModel.output.seek(position);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}

		updateBuffer = new byte[4];

		putInt(updateBuffer, 0, value);

		try {
			Global.sPrintModel.output.write(updateBuffer, 0,
																4);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}

		try {
			Global.sPrintModel.output.seek(savedPos);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Builds the 80-byte start of the 512-byte header sector, then fills the remaining 432 bytes
	 * with 108 ints of -1. writeStringTable patches this sector by absolute offsets, which land
	 * here only when it starts at file offset 0.
	 */
	static void writeBiffHeader() {
		byte[] buffer;

		int cursor;

		buffer = new byte[80];

		// compound file signature
		buffer[0] = (byte)0xD0;
		buffer[1] = (byte)0xCF;
		buffer[2] = (byte)0x11;
		buffer[3] = (byte)0xE0;
		buffer[4] = (byte)0xA1;
		buffer[5] = (byte)0xB1;
		buffer[6] = (byte)0x1A;
		buffer[7] = (byte)0xE1;
		buffer[24] = (byte)0x3E;
		buffer[26] = (byte)0x03;
		buffer[28] = (byte)0xFE;
		buffer[29] = (byte)0xFF;
		buffer[30] = (byte)0x09;
		buffer[32] = (byte)0x06;

		// Offset 48 (0x30) starts as -1 until writeStringTable stores a sector number there.
		buffer[48] = (byte)0xFF;
		buffer[49] = (byte)0xFF;
		buffer[50] = (byte)0xFF;
		buffer[51] = (byte)0xFF;
		buffer[57] = (byte)0x10;

		buffer[60] = (byte)0xFE;
		buffer[61] = (byte)0xFF;
		buffer[62] = (byte)0xFF;
		buffer[63] = (byte)0xFF;

		buffer[68] = (byte)0xFE;
		buffer[69] = (byte)0xFF;
		buffer[70] = (byte)0xFF;
		buffer[71] = (byte)0xFF;

		buffer[76] = (byte)0xFE;
		buffer[77] = (byte)0xFF;
		buffer[78] = (byte)0xFF;
		buffer[79] = (byte)0xFF;

		writeBytes(buffer, buffer.length);

		cursor = buffer.length;

		while (cursor < 512) {
			writeEmptyInt(-1);

			cursor += 4;
		}
	}

	/**
	 * Writes zeros in the largest units first, so 7 bytes become one int, one short and one byte.
	 */
	static void writePadding(int byteCount) {
		while (byteCount >= 4) {
			writeEmptyInt(0);

			byteCount -= 4;
		}

		if (byteCount >= 2) {
			writeEmptyShort(0);

			byteCount -= 2;
		}

		if (1 == byteCount) {
			writeByte(0);
		}
	}

	/**
	 * Writes a fixed 128-byte block, then the current time twice, each preceded by the int 0x40,
	 * then two more ints. It zero-fills to exactly 4096 bytes: 128 + 24 + 8 = 160, so 3936 bytes
	 * of padding.
	 */
	static void writeSummaryInfo() {
		byte[] header;

		long timestamp;

		header = new byte[0x80];

		header[0] = (byte)0xFE;
		header[1] = (byte)0xFF;

		header[4] = 0x05;
		header[5] = 0x01;
		header[6] = 0x02;

		header[0x18] = 0x01;
		header[0x1C] = (byte)0xE0;
		header[0x1D] = (byte)0x85;
		header[0x1E] = (byte)0x9F;
		header[0x1F] = (byte)0xF2;
		header[0x20] = (byte)0xF9;
		header[0x21] = (byte)0x4F;
		header[0x22] = (byte)0x68;
		header[0x23] = (byte)0x10;
		header[0x24] = (byte)0xAB;
		header[0x25] = (byte)0x91;
		header[0x26] = (byte)0x08;

		header[0x28] = (byte)0x2B;
		header[0x29] = (byte)0x27;
		header[0x2A] = (byte)0xB3;
		header[0x2B] = (byte)0xD9;
		header[0x2C] = (byte)0x30;

		header[0x30] = (byte)0x70;
		header[0x34] = (byte)0x05;
		header[0x38] = (byte)0x01;

		header[0x3C] = (byte)0x30;
		header[0x40] = (byte)0x12;
		header[0x44] = (byte)0x38;
		header[0x48] = (byte)0x0C;
		header[0x4C] = (byte)0x50;

		header[0x50] = (byte)0x0D;
		header[0x54] = (byte)0x5C;
		header[0x58] = (byte)0x13;
		header[0x5C] = (byte)0x68;

		header[0x60] = (byte)0x02;
		header[0x64] = (byte)0xE4;
		header[0x65] = (byte)0x04;

		header[0x68] = (byte)0x1E;
		header[0x6C] = (byte)0x10;
		header[0x70] = 0x4D;
		header[0x71] = 0x69;
		header[0x72] = 0x63;
		header[0x73] = 0x72;
		header[0x74] = 0x6F;
		header[0x75] = 0x73;
		header[0x76] = 0x6F;
		header[0x77] = 0x66;
		header[0x78] = 0x74;
		header[0x79] = 0x20;
		header[0x7A] = 0x45;
		header[0x7B] = 0x78;
		header[0x7C] = 0x63;
		header[0x7D] = 0x65;
		header[0x7E] = 0x6C;

		// current time in 100 ns units since 1601-01-01
		timestamp = (System.currentTimeMillis() +
								11644473600000L) *
										10000L;

		writeBytes(header, header.length);

		writeEmptyInt(0x40);
		writeLong(timestamp);

		writeEmptyInt(0x40);
		writeLong(timestamp);

		writeEmptyInt(3);
		writeEmptyInt(0);

		writePadding(4096 - header.length - 32);
	}

	static void writeByte(int value) {
		writeBytes(
			new byte[]
				{
				(byte)(value & 0xFF)
				}, 1);
	}

	/**
	 * Writes a fixed 152-byte (0x98) block and zero-fills it to 4096 bytes with 3944 bytes of
	 * padding.
	 */
	static void writeCompObj() {
		byte[] compObjData;

		compObjData = new byte[0x98];

		compObjData[0] = (byte)0xFE;
		compObjData[1] = (byte)0xFF;
		compObjData[0x04] = 0x05;
		compObjData[0x05] = 0x01;
		compObjData[0x06] = 0x02;
		compObjData[0x18] = 0x01;

		compObjData[0x1C] = 0x02;
		compObjData[0x1D] = (byte)0xD5;
		compObjData[0x1E] = (byte)0xCD;
		compObjData[0x1F] = (byte)0xD5;
		compObjData[0x20] = (byte)0x9C;
		compObjData[0x21] = 0x2E;
		compObjData[0x22] = 0x1B;
		compObjData[0x23] = 0x10;

		compObjData[0x24] = (byte)0x93;
		compObjData[0x25] = (byte)0x97;
		compObjData[0x26] = 0x08;
		compObjData[0x28] = 0x2B;
		compObjData[0x29] = 0x2C;
		compObjData[0x2A] = (byte)0xF9;
		compObjData[0x2B] = (byte)0xAE;

		compObjData[0x2C] = 0x30;
		compObjData[0x30] = 0x68;

		compObjData[0x34] = 0x07;
		compObjData[0x38] = 0x01;

		compObjData[0x3C] = 0x38;
		compObjData[0x40] = 0x17;

		compObjData[0x44] = 0x40;
		compObjData[0x48] = 0x0B;
		compObjData[0x4C] = 0x48;
		compObjData[0x50] = 0x10;

		compObjData[0x54] = 0x50;
		compObjData[0x58] = 0x13;
		compObjData[0x5C] = 0x58;
		compObjData[0x60] = 0x16;
		compObjData[0x64] = 0x60;

		compObjData[0x68] = 0x02;
		compObjData[0x6C] = (byte)0xE4;
		compObjData[0x6D] = 0x04;

		compObjData[0x70] = 0x03;
		compObjData[0x76] = 0x0E;
		compObjData[0x78] = 0x0B;
		compObjData[0x80] = 0x0B;
		compObjData[0x88] = 0x0B;
		compObjData[0x90] = 0x0B;

		writeBytes(compObjData, compObjData.length);

		writePadding(4096 - compObjData.length);
	}

	static void writeEmptyShort(int value) {
		byte[] data = new byte[2];

		putShort(data, 0, value);

		writeBytes(data, 2);
	}

	/**
	 * Starts a new output by clearing the external references and chunk list, zeroing both
	 * counters and installing an empty 512-byte buffer with buffering on.
	 */
	static void reset() {
		Global.sExportModel.externalRefs.clear();
		Global.sPrintModel.chunks.clear();

		Global.sPrintModel.written = 0;
		Global.sPrintModel.pending = 0;

		Global.sPrintModel.buffer = new byte[512];
		Global.sPrintModel.buffering = true;
	}

	static void writeEmptyInt(int value) {
		byte[] data = new byte[4];

		putInt(data, 0, value);

		writeBytes(data, 4);
	}

	/**
	 * Does not flush, so pending bytes reach output only if flushBuffer ran before.
	 */
	static void finish() {
		Evaluator.resetDrawTime();

		Global.sPrintModel.chunks.clear();
	}

	/**
	 * Emits a bare four-byte record header with length 0 and no body.
	 */
	static void writeZeroRecord(int recordType) {
		writeEmptyShort(recordType);
		writeEmptyShort(0);
	}

	/**
	 * Moves pending bytes to output and folds them into written, leaving getPosition unchanged;
	 * with nothing pending it does nothing.
	 */
	static void flushBuffer() {
		if (Global.sPrintModel.pending > 0) {
			try {
				Global.sPrintModel.output.
						write(Global.sPrintModel.buffer,
								0,
								Global.sPrintModel.pending);
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}

			Global.sPrintModel.written += Global.sPrintModel.pending;
			Global.sPrintModel.pending = 0;
		}
	}
}
