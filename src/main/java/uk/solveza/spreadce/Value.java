/*
 * A boolean flag and an integer count, false and zero at first.
 */
package uk.solveza.spreadce;

class Value {
    boolean flag = false;
    int count = 0;
}
