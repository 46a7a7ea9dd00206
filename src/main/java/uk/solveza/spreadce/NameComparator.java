/*
 * Orders Cell objects by their text with String.compareTo, which is case-sensitive and compares
 * UTF-16 code units.
 */
package uk.solveza.spreadce;

import java.util.Comparator;

class NameComparator implements Comparator
{
	public int compareByName(Cell first, Cell second) {
		return first.text.compareTo(second.text);
	}

	@Override
	public int compare(Object first, Object second)
	{
		return compareByName((Cell) first, (Cell) second);
	}

}
