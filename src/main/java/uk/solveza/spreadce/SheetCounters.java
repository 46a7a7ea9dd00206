package uk.solveza.spreadce;

class SheetCounters {
	final int[] counts =
		new int[3];
	final boolean[] flags =
		{true, true, true};
	int index = 0;
	int count = 0;
	final Position buffer = new Position();
	int total = 0;
	// The Sort dialog's names: the three keys (offsets of the key columns or rows in the range, -1
	// for none) and whether each sorts ascending; the sheet and range sorted; sortState 1 once OK
	// set the keys.
	final int[] sortKeys = counts;
	final int[] sortColumns = counts;
	final boolean[] ascending = flags;
	final boolean[] sortAscending = flags;
	final boolean[] sortOrders = flags;
	int sheetIndex = 0;
	final CellArea range = new CellArea();
	int sortState = 0;
}
