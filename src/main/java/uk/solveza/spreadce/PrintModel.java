package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Output state of the binary writer (BiffWriter): the file written to, the bytes written to it so
 * far, and, while buffering, a 512-byte block of pending bytes not yet written.
 */
class PrintModel {
    boolean buffering;
    int pending;
    byte[] buffer = new byte[512];
    RandomAccessFile output;
    int written;
    final ArrayList chunks = new ArrayList();
}
