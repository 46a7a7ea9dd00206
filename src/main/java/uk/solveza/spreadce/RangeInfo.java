/*
 * Holds a start and an end value, each with a two-element int array, all zeroed on construction.
 */
package uk.solveza.spreadce;

class RangeInfo {
	
	int start;
	final int[] startPair;
	int end;
	final int[] endPair;

	RangeInfo() {
		start = 0;
		startPair = new int[2];
		end = 0;
		endPair = new int[2];	
	}
	
}
