/*
 * Two flags and two integers, level and priority, all false or zero at creation.
 */
package uk.solveza.spreadce;

class Option {
    boolean enabled = false;
    int level = 0;
    boolean active = false;
    int priority = 0;
}
