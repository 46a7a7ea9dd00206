/*
 * Holds a count and two raw ArrayLists, items and refs, which are empty on construction.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class Segment {
	int count;
	final ArrayList items;
	final ArrayList refs;
	
	Segment()
	{
		count = 0;
		items = new ArrayList();
		refs = new ArrayList();
	}
}
