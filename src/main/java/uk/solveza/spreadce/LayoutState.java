/*
 * Holds a row and column, two ListState entries, and the Extents, Borders and Limits records that
 * the conditional format dialog reads and writes. The constructor builds every part once and all
 * of them are final, so reset clears them in place and the object can be reused.
 */
package uk.solveza.spreadce;

class LayoutState
{

	int row, column;
	final ListState[] cells;
	final Extents extents;
	final Borders borders;
	final Limits limits;

	LayoutState()
	{
		row = 0;
		column = 0;

		// There are always exactly two entries, and reset walks both of them.
		cells = new ListState[2];
		cells[0] = new ListState();
		cells[1] = new ListState();
		
		extents = new Extents();
		borders = new Borders();
		limits = new Limits();
	}
	
	/**
	 * Returns every field to the constructor's zeroed state, first under the numbered names and
	 * then under the names the Format button uses.
	 */
	void reset()
	{
		row = 0;
		column = 0;
		
		for (int i = 0; i < 2; i++) {
			cells[i].reset();
		}
		
		extents.dirty = false;		
		extents.third.set = false;
		extents.third.value = 0;		
		extents.second.set = false;
		extents.second.value = 0;		
		extents.fourth.set = false;
		extents.fourth.value = 0;		
		extents.first.set = false;
		extents.first.value = 0;		
		extents.fifth.set = false;
		extents.fifth.value = 0;
		
		borders.active = false;		
		borders.top.enabled = false;
		borders.top.start = 0;
		borders.top.end = 0;		
		borders.right.enabled = false;
		borders.right.start = 0;
		borders.right.end = 0;		
		borders.bottom.enabled = false;
		borders.bottom.start = 0;
		borders.bottom.end = 0;		
		borders.left.enabled = false;
		borders.left.start = 0;
		borders.left.end = 0;
		
		limits.dirty = false;		
		limits.first.set = false;
		limits.first.value = 0;		
		limits.second.set = false;
		limits.second.value = 0;		
		limits.third.set = false;
		limits.third.value = 0;

		// the names the Format button of the conditional format dialog uses
		extents.enabled = false;
		// isSet sits on the same objects that top, minimum and the other named fields alias, so
		// clearing it here covers both namings.
		extents.first.isSet = extents.second.isSet = extents.third.isSet = false;
		extents.fourth.isSet = extents.fifth.isSet = false;
		borders.enabled = false;
		// Bound keeps style and color apart from start and end, so each side is cleared under both
		// sets of fields.
		Bound[] sides = {borders.top, borders.right, borders.bottom, borders.left};
		for (int i = 0; i < 4; i++) {
			sides[i].isSet = false;
			sides[i].style = 0;
			sides[i].color = 0;
		}
		limits.enabled = false;
		limits.first.isSet = limits.second.isSet = limits.third.isSet = false;
	}

}
