/*
 * Mutable bounds with active and changed flags, defaulting to false and zero.
 */
package uk.solveza.spreadce;

class Frame
{
	boolean active = false;
	int left = 0, top = 0, right = 0, bottom = 0;
	boolean changed = false;
}
