/*
 * Three integer fields, first to third, each starting at zero.
 */
package uk.solveza.spreadce;

class Triple {
    int first = 0;

    int second = 0;

    int third = 0;
}
