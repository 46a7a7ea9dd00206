package uk.solveza.spreadce;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

// Text file access helpers.
class TextFile
{
  // Write text file contents.
  static int writeText(FileHandle handle,String content)
    { return writeBytes(handle,content); }

  // Get length of an open file.
  static long getPosition(FileHandle handle)
    { return StreamUtils.getLength(handle.file); }

  // Open text file for reading.
  static FileHandle openRead(String path)
    { RandomAccessFile file = StreamUtils.openReadOnly(path);
      FileHandle result = null;
      if (file != null)
      { result = new FileHandle();
        result.file = file;
        result.position = 2;
        result.name = Evaluator.getCharsetName(); }
      return result; }

  // Set length of an open file.
  static void seek(FileHandle handle,long where)
    { StreamUtils.truncateTo(handle.file,where); }

  // Encode text in the file's charset and write it.
  static int writeBytes(FileHandle handle,String content)
    { int total = 0;
      // Returns the number of bytes written, which can exceed content.length() in a multi-byte
      // charset. An unsupported charset or a failed write returns 0 and reports nothing.
      byte[] bytes = null;
      try
      { bytes = content.getBytes(handle.name); }
      catch (UnsupportedEncodingException problem)
      { }
      if (bytes != null)
        { try
          { handle.file.write(bytes);
            total = bytes.length; }
          catch (IOException reason)
          { } }
      return total; }

  // Open text file for writing (not at EOF).
  static FileHandle openWrite(String path)
    { RandomAccessFile file = StreamUtils.openReadWrite(path);
      FileHandle result = null;
      if (file != null)
      { result = new FileHandle();
        result.file = file;
        result.position = 3;
        result.name = Evaluator.getCharsetName(); }
      return result; }

  // Close already-open file.
  static void close(FileHandle handle)
    { StreamUtils.close(handle.file); }

  // Move to an absolute position.
  static void restorePosition(FileHandle handle,long where)
    { StreamUtils.seekTo(handle.file,where); }

  // Open text file for writing, truncated to zero length.
  static FileHandle openTruncated(String path)
    { FileHandle result = openWrite(path);
      if (result != null)
        seek(result,0L);
      return result; }

  // Get current position in an open file.
  static long getSize(FileHandle handle)
    { return StreamUtils.getPosition(handle.file); }

  // Open an existing file for writing, positioned at EOF.
  static FileHandle openAppend(String path)
    { FileHandle result = openWrite(path);
      // getPosition returns the file length, so this seeks to end of file.
      if (result != null)
        restorePosition(result,getPosition(result));
      return result; }

  // Read next character for an opened file; '\n' and '\r\n' are both returned as '\r'.
  static int readNewlineChar(FileHandle handle)
    { int answer = -1;
      int ch = readChar(handle);
      if (ch != -1)
      { if ((char)ch == '\n')
          answer = '\r';
        else
        { if ((char)ch == '\r')
          { long where = StreamUtils.getPosition(handle.file);
            int next = readChar(handle);
            if (next != -1 && (char)next != '\n')
              StreamUtils.seekTo(handle.file,where); }
          answer = ch; } }
      return answer; }

  // Read next character for an opened file.
  static int readChar(FileHandle handle)
    { return readDecodedChar(handle); }

  // Read and Unicode-decode next character for an opened file.
  static int readDecodedChar(FileHandle handle)
    { int answer = StreamUtils.readUnsignedByte(handle.file);
      // Bytes below 128, and -1 at end of file, pass through unchanged.
      if (answer >= 128)
      { byte[] unit = new byte[1];
        unit[0] = (byte)answer;
        String unicode = null;
        try
        { unicode = new String(unit,handle.name); }
        catch (UnsupportedEncodingException problem)
        { }
        byte[] reply = null;
        if (unicode != null)
        { try
          { reply = unicode.getBytes(handle.name); }
          catch (UnsupportedEncodingException reason)
          { } }
        // A byte that decodes and re-encodes to itself is a whole single-byte character. Anything
        // else is taken as the first byte of a two-byte sequence. When the round trip matches,
        // unicode is non-null, so the else branch can read it.
        if (!(reply != null && reply.length == 1 && reply[0] == unit[0]))
        { answer = StreamUtils.readUnsignedByte(handle.file);
          // 63 is returned when the second byte is missing or the pair does not decode to exactly
          // one character. Sequences longer than two bytes are not assembled.
          if (answer == -1)
            answer = 63;
          else
          { byte[] pair = new byte[2];
            pair[0] = (byte)unit[0];
            pair[1] = (byte)answer;
            String multi = null;
            try
            { multi = new String(pair,handle.name); }
            catch (UnsupportedEncodingException problem)
            { }
            if (multi != null && multi.length() == 1)
              answer = multi.charAt(0);
            else
              answer = 63; } }
        else
          answer = unicode.charAt(0); }
      return answer; }
  

}
