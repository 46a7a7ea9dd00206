package uk.solveza.spreadce;

/**
 * The members are final; LayoutState.reset clears each one in place.
 */
class Limits {
	boolean dirty;
	final Limit first;
	final Limit second;
	final Limit third;
	
	Limits()
	{
		dirty = false;
		first = new Limit();
		second = new Limit();
		third = new Limit();
	}
}
