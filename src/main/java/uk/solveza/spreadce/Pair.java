/*
 * Two Range objects, left and right, created with the holder and never reassigned.
 */
package uk.solveza.spreadce;

class Pair {
    final Range left = new Range();
    final Range right = new Range();
}
