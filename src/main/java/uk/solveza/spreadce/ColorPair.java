/*
 * Holds two Point22 values, primary and secondary, each created once.
 */
package uk.solveza.spreadce;

class ColorPair
{
	final Point22 primary = new Point22();
	final Point22 secondary = new Point22();
}
