/*
 * Helpers for a binary file format. They open a buffered file output and write ints, shorts,
 * chars, longs and doubles little-endian. Strings and arrays are written with a 0/1 null flag and
 * an int length, and single bytes can be read back. Every IOException is caught and ignored, so a
 * failed write gives no signal and readByte returns -1.
 */
package uk.solveza.spreadce;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

final class StreamUtil
{
	/**
	 * Returns -1 both at end of stream and on an I/O error.
	 */
	static int readByte(BufferedInputStream input)
	{
		int value = -1;
		try
		{
			value = input.read();
		}
		catch (IOException error)
		{
		}
		return value;
	}

	/**
	 * Returns null when the file cannot be opened for writing, so callers must check before
	 * writing.
	 */
	static BufferedOutputStream openOutput(String path)
	{
		BufferedOutputStream output = null;
		FileOutputStream stream = null;

		try
		{
			stream = new FileOutputStream(path);
		}
		catch (FileNotFoundException error)
		{
		}

		if (stream != null)
			output = new BufferedOutputStream(stream);

		return output;
	}

	/**
	 * Closing also flushes the buffer; without it the last buffered bytes may never reach the
	 * file.
	 */
	static void close(BufferedOutputStream output)
	{
		try
		{
			output.close();
		}
		catch (IOException error)
		{
		}
	}

	static void writeChar(BufferedOutputStream output, char value)
	{
		writeShort(output, value);
	}

	/**
	 * Writes the IEEE 754 bits low byte first; e.g. 1.0 has bits 0x3FF0000000000000 and is written
	 * 00 00 00 00 00 00 F0 3F.
	 */
	static void writeDouble(BufferedOutputStream output, double value)
	{
		byte[] buffer = new byte[8];
		long bits = Double.doubleToLongBits(value);
		buffer[0] = (byte) (bits & 0xff);
		buffer[1] = (byte) ((bits >> 8) & 0xff);
		buffer[2] = (byte) ((bits >> 16) & 0xff);
		buffer[3] = (byte) ((bits >> 24) & 0xff);
		buffer[4] = (byte) ((bits >> 32) & 0xff);
		buffer[5] = (byte) ((bits >> 40) & 0xff);
		buffer[6] = (byte) ((bits >> 48) & 0xff);
		buffer[7] = (byte) ((bits >> 56) & 0xff);
		writeBytesFully(output, buffer);
	}

	static void writeByte(BufferedOutputStream output, int value)
	{
		try
		{
			output.write(value);
		}
		catch (IOException error)
		{
		}
	}

	/**
	 * Low 32 bits then high 32 bits, each little-endian, which equals an 8-byte little-endian
	 * long.
	 */
	static void writeLong(BufferedOutputStream output, long value)
	{
		writeInt(output, (int) (value & 0xffffffffL));
		writeInt(output, (int) (value >> 32));
	}

	/**
	 * Writes flag byte 0 for null; otherwise 1, an int char count and two bytes per char. E.g.
	 * "ab" becomes 01 02 00 00 00 61 00 62 00.
	 */
	static void writeString(BufferedOutputStream output, String text)
	{
		if (text == null)
		{
			writeByte(output, 0);
			return;
		}

		writeByte(output, 1);
		int length = text.length();
		writeInt(output, length);

		for (int index = 0; index < length; index++)
			writeChar(output, text.charAt(index));
	}

	static void writeByteList(BufferedOutputStream output, ArrayList values)
	{
		int count = values.size();
		for (int index = 0; index < count; index++)
			writeByte(output, ((Byte) values.get(index)).byteValue() & 0xff);
	}

	static void writeBoolean(BufferedOutputStream output, boolean value)
	{
		writeByte(output, value ? 1 : 0);
	}

	/**
	 * Raw bytes with no flag or length, unlike writeLengthPrefixedBytes.
	 */
	static void writeByteArray(BufferedOutputStream output, byte[] values)
	{
		try
		{
			output.write(values);
		}
		catch (IOException error)
		{
		}
	}

	static void writeByteRange(BufferedOutputStream output, byte[] values, int offset, int length)
	{
		for (int index = offset; index < offset + length; index++)
			writeByte(output, values[index] & 0xff);
	}

	static void writeIntArray(BufferedOutputStream output, int[] values)
	{
		for (int value : values)
			writeInt(output, value);
	}

	/**
	 * Low byte first; e.g. 0x12345678 is written 78 56 34 12, and -1 as FF FF FF FF.
	 */
	static void writeInt(BufferedOutputStream output, int value)
	{
		writeByte(output, value & 0xff);
		writeByte(output, (value >> 8) & 0xff);
		writeByte(output, (value >> 16) & 0xff);
		writeByte(output, (value >> 24) & 0xff);
	}

	/**
	 * Chars only, with neither the null flag nor the length that writeString adds, so a reader
	 * must know the count.
	 */
	static void writeChars(BufferedOutputStream output, String text)
	{
		int length = text.length();
		for (int index = 0; index < length; index++)
			writeShort(output, text.charAt(index));
	}

	/**
	 * Same flag and length prefix as writeString, then the bytes in one write call.
	 */
	static void writeLengthPrefixedBytes(BufferedOutputStream output, byte[] values)
	{
		if (values == null)
		{
			writeByte(output, 0);
			return;
		}

		writeByte(output, 1);
		int length = values.length;
		writeInt(output, length);

		try
		{
			output.write(values, 0, length);
		}
		catch (IOException error)
		{
		}
	}

	static void writeLengthPrefixedInts(BufferedOutputStream output, int[] values)
	{
		if (values == null)
		{
			writeByte(output, 0);
			return;
		}

		writeByte(output, 1);
		int length = values.length;
		writeInt(output, length);

		for (int value : values)
			writeInt(output, value);
	}

	/**
	 * Bits above 16 are dropped; e.g. 0x12345 writes 45 23.
	 */
	static void writeShort(BufferedOutputStream output, int value)
	{
		writeByte(output, value & 0xff);
		writeByte(output, (value >> 8) & 0xff);
	}

	static void writeBytesFully(BufferedOutputStream output, byte[] values)
	{
		writeByteRange(output, values, 0, values.length);
	}
}
