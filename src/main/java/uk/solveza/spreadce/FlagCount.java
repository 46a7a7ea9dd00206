/*
 * Pairs an enabled flag, false initially, with a zero count.
 */
package uk.solveza.spreadce;

class FlagCount {
	boolean enabled = false;
	int count = 0;
}
