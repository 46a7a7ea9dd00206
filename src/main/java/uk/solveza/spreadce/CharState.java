/*
 * Holds a character and an index, both starting at zero.
 */
package uk.solveza.spreadce;

class CharState {
	int index = 0;
	char character = '\0';
}
