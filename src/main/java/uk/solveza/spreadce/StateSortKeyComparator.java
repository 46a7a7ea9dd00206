/*
 * Orders ThreeCellState rows with the same key, direction and tie rules as the ThreeCellBuffer
 * comparator, all read from Global.sPreferences.
 */
package uk.solveza.spreadce;

import java.util.Comparator;

class StateSortKeyComparator implements Comparator
{
	// Compares by up to three sort keys, then by start as a tie-breaker.
	public int compareKeys(ThreeCellState first, ThreeCellState second) {
		int result = 0;
		int compare2;
		for (int i = 0; i < 3; i++) {
			compare2 = Engine.compareCells(first.cells[i], second.cells[i], Global.sPreferences.sortOrders[i]);
			result = compare2;
			// Only a result of 1, a tie, moves on to the next key, and the loop stops at the third
			// key or at the first sortColumns entry that is -1.
			if (result != 1 || i == 2 || Global.sPreferences.sortColumns[i+1] == -1) {
				break;
			}
		}
		// Rows that tie on every key fall back to start: a smaller start gives -1, a larger one
		// gives 1, and equal starts give 0.
		if (result == 1) {
			if (first.start >= second.start) {
				result = first.start > second.start ? 2 : result;
			} else {
				result = 0;
			}
		}
		return result - 1;
	}

	@Override
	public int compare(Object first, Object second)
	{
		return compareKeys((ThreeCellState) first, (ThreeCellState) second);
	}

}
