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
}
