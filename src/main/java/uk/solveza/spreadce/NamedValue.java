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

	// The title's font as the Excel 5 to 97 readers read it.
	int index;
	int font;
}
