package uk.solveza.spreadce;

/**
 * The four sides are final, so reset changes them in place.
 */
class Borders 
{
	boolean active;	
	/** active under the name the Format button of a conditional format uses. */
	boolean enabled;
	final Bound top;
	final Bound right;
	final Bound bottom;
	final Bound left;

	Borders()
	{
		active = false;
		top = new Bound();
		right = new Bound();
		bottom = new Bound();
		left = new Bound();
	}	

}
