/*
 * Holds a label string, a level and a visibility flag, initially true.
 */
package uk.solveza.spreadce;

class LabelOption {
	boolean visible = true;
	int level = 0;
	String label = null;
}
