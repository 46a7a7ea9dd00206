/*
 * Holds a list of cells with a start index and a count, both zero at first.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class RowList {
	final ArrayList<Cell> items;
	int firstIndex;
	int count;
	
	public RowList() {
		items = new ArrayList();
		firstIndex = count = 0;
	}
}
