/*
 * Two integer coordinates, x and y, both starting at zero.
 */
package uk.solveza.spreadce;

class Point2 {
	int x = 0;

	int y = 0;
}
