/*
 * Fixed 8224-byte array with used and capacity counters, both starting at 0.
 */
package uk.solveza.spreadce;

class ReadBuffer {
    final byte[] data = new byte[8224];
    int used;
    int capacity;
}
