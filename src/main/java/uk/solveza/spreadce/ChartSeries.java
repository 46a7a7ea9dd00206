package uk.solveza.spreadce;

/**
 * One chart series: its two range formulas (buffers[0] categories, buffers[1] values; a count of
 * 0 means no range), its name and its look. Colour 77 follows the series position, -1 is none.
 */
class ChartSeries {
	/**
	 * Display state of a series; only a series whose dirty is 0 is drawn.
	 */
	static class State {
		int dirty = 0;
	}

	final ListState[] buffers = {new ListState(), new ListState()};
	String label = null;
	int borderColor = 0;
	int borderStyle = 0;
	int fillColor = 0;
	// Marker symbol 1 to 9, -1 for one per series; markerWidth and markerHeight are the marker's
	// foreground and background colours (BoardPainter.drawSymbol).
	int markerShape = 0;
	int markerWidth = 0;
	int markerHeight = 0;
	// Data label mode (mask 0x37; e.g. 1 values, 16 the series name); fontIndex is their style.
	int labelMode = 0;
	int fontIndex = 0;
	final State state = new State();
	// 1 read-only, 2 hidden (CompoundFileUtil.isReadOnly/isHidden).
	int flags = 0;

	/**
	 * Empties both range buffers and forgets the name.
	 */
	void release() {
		for (int k = 0; k < buffers.length; k++)
			buffers[k].reset();
		label = null;
	}

	// The same reset under the name the series dialog uses.
	void clear() {
		release();
	}
}
