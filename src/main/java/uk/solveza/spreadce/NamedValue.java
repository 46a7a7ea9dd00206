package uk.solveza.spreadce;

/**
 * text starts null and size starts at zero until a caller sets them.
 */
class NamedValue {
	String text;
	int size;
	
	public NamedValue() {
		text = null;
		size = 0;
	}
}
