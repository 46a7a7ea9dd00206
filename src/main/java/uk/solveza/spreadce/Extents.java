package uk.solveza.spreadce;

/**
 * The members are final; LayoutState.reset clears each one in place.
 */
class Extents {
	boolean dirty;
	final Extent first;
	final Extent second;
	final Extent third;
	final Extent fourth;
	final Extent fifth;
	
	Extents()
	{
		dirty = false;
		first = new Extent();
		second = new Extent();
		third = new Extent();
		fourth = new Extent();
		fifth = new Extent();

	}
}
