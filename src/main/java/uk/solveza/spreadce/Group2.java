/*
 * Holds a group's collapsed flag, level and count, starting uncollapsed at zero, with its own
 * Position.
 */
package uk.solveza.spreadce;

// Row or column group.
class Group2 {

	boolean collapsed;
	int level;
	int count;
	final Position position;

	Group2() {
		collapsed = false;
		level = 0;
		count = 0;
		position = new Position();
	}

}
