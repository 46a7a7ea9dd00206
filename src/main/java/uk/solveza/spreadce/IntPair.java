/*
 * Mutable pair of ints, both starting at zero.
 */
package uk.solveza.spreadce;

class IntPair {
    int    first  = 0;
    int    second = 0;
}
