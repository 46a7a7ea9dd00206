/*
 * A low and a high integer bound, both starting at zero.
 */
package uk.solveza.spreadce;

class Range2 {
    int low = 0;
    int high = 0;
}
