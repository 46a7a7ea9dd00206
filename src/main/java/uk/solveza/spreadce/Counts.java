/*
 * Three integer counters, left, middle and right, each starting at zero.
 */
package uk.solveza.spreadce;

class Counts {
    int left = 0;
    int middle = 0;
    int right = 0;
}
