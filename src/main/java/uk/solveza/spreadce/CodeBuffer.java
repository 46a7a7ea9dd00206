package uk.solveza.spreadce;

/** ListState under the name the formula code gives a buffer of formula code. */
class CodeBuffer extends ListState {
	/** reset under the name the Format Chart dialog uses for a series range. */
	void clear() {
		reset();
	}
}
