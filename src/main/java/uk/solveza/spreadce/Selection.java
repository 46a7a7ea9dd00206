/*
 * Holds the start, end, count and offset of a selection plus a dirty flag; end starts at -1, one
 * below start.
 */
package uk.solveza.spreadce;

class Selection {
	
	int start, end, count, offset;
	boolean dirty;

	Selection()
	{		
		start = 0;
		end = -1;
		count = 0;
		offset = 0;
		dirty = false;
	}

}
