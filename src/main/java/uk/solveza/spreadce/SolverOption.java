/*
 * Holds an integer range and step count, a double tolerance and a label.
 */
package uk.solveza.spreadce;

class SolverOption
{
    int minimum = 0;
    int maximum = 0;
    int steps = 0;
    double tolerance = 0.0;
    String label = null;
}
