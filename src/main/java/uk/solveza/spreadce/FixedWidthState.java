/*
 * Holds one int, index, of packed option bits, all clear at first.
 */
package uk.solveza.spreadce;

class FixedWidthState {
    int index = 0;
}
