/*
 * An inclusive range start..end, matched against y positions, with its own selected and locked
 * flags.
 */
package uk.solveza.spreadce;

class Span
{
	int start = 0, end = 0;
	final CellState state = new CellState();
}
