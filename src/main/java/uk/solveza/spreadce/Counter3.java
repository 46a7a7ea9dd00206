/*
 * Three integer counters, hits, misses and total, each starting at zero.
 */
package uk.solveza.spreadce;

class Counter3 {
    int hits = 0;
    int misses = 0;
    int total = 0;
}
