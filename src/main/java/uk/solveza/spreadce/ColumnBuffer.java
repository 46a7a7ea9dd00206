/*
 * Holds a byte array with offset, length and Coordinates dimensions.
 */
package uk.solveza.spreadce;

class ColumnBuffer {
	final Coordinates dimensions = new Coordinates();
	int length = 0;
	int offset = 0;
	byte[] data = null;
}
