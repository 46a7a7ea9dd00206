/*
 * Pairs a text label, null until set, with a count starting at zero.
 */
package uk.solveza.spreadce;

class LabelCount {
	String label = null;
	int count = 0;
}
