/*
 * Pairs two Flags objects, start and end, with both booleans false at first.
 */
package uk.solveza.spreadce;

class FlagPair {
    final Flags start = new Flags();
    final Flags end = new Flags();
}
