package uk.solveza.spreadce;

import java.util.ArrayList;

/** Simple list holder with an index value. */
class ListHolder {
 	int index = 0;
	/**
	 * The list is final, so it is cleared or appended in place and never replaced.
	 */
	final ArrayList entries = new ArrayList<>();
}
