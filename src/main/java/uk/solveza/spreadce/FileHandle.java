package uk.solveza.spreadce;

import java.io.RandomAccessFile;

/**
 * path, name and file start null; position starts at zero.
 */
class FileHandle {
    String path = null;
    RandomAccessFile file = null;
    int position = 0;
    String name = null;
}
