/*
 * A bucket with an active flag and lower and upper bounds, all zero at first.
 */
package uk.solveza.spreadce;

class Bucket {
    boolean active = false;
    int lower = 0;
    int upper = 0;
}
