package uk.solveza.spreadce;

/**
 * The members are final; LayoutState.reset clears each one in place.
 */
class Limits {
	boolean dirty;
	final Limit first;
	final Limit second;
	final Limit third;
	/*
	 * The pattern of a conditional format as the Format button (FormatClickListener) edits it:
	 * enabled for dirty, minimum the pattern (first), maximum its colour (second), step the
	 * background colour (third).
	 */
	boolean enabled;
	final Limit minimum, maximum, step;
	
	Limits()
	{
		dirty = false;
		first = new Limit();
		second = new Limit();
		third = new Limit();
		minimum = first;
		maximum = second;
		step = third;
	}
}
