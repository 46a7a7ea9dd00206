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
	/*
	 * The font of a conditional format as the Format button (FormatClickListener) edits it:
	 * enabled for dirty, top the colour (fifth), left bold (third), right italic (second),
	 * bottom underline (fourth), centre strike-out (first). Evaluator.showConditionDialog turns
	 * the one naming into the other around the dialog.
	 */
	boolean enabled;
	final Extent top, left, right, bottom, centre;
	
	Extents()
	{
		dirty = false;
		first = new Extent();
		second = new Extent();
		third = new Extent();
		fourth = new Extent();
		fifth = new Extent();
		top = fifth;
		left = third;
		right = second;
		bottom = fourth;
		centre = first;

	}
}
