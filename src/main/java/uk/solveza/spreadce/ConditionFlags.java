/*
 * Holds three integer fields, all starting at zero.
 */
package uk.solveza.spreadce;

final class ConditionFlags {
    int first = 0;
    int second = 0;
    int third = 0;

    ConditionFlags() {
    }
}
