/*
 * Five integer fields, first to fifth, each starting at zero.
 */
package uk.solveza.spreadce;

class Metrics5 {
    int first = 0;
    int second = 0;
    int third = 0;
    int fourth = 0;
    int fifth = 0;
}
