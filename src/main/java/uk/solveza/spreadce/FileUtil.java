package uk.solveza.spreadce;

/** The RandomAccessFile helpers of StreamUtils under the name the file readers call them by. */
class FileUtil extends StreamUtils {
}
