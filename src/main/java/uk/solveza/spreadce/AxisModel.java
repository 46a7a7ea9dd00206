package uk.solveza.spreadce;

/**
 * An axis as the Format Axis dialog (AxisDialog, ApplyDialogClickListener) edits it: an
 * Attributes whose flags are its scale (the ObjectFlags primary: minimum startX, maximum startY,
 * step endX, bits 1, 2 and 4 set while they follow the data, 0x20 logarithmic), with the title's
 * text in title.text and the tick marks and labels as tickMarks.
 */
class AxisModel extends Attributes {
	/** Tick marks (2 when shown, 0 when not) and labels (3 next to the axis, 0 none). */
	static class TickMarks {
		int majorTicks = 0;
		int showValues = 0;
	}

	final ObjectFlags flags = primary;
	final TickMarks tickMarks = new TickMarks();

	// Flag one shows the axis (its line, ticks and labels), flag two the gridlines.
	boolean isTitleOn() {
		return isFlagOne();
	}

	void showTitle() {
		setFlagOne();
	}

	void hideTitle() {
		clearFlagOne();
	}

	boolean isGridOn() {
		return isFlagTwo();
	}

	void showGrid() {
		setFlagTwo();
	}

	void hideGrid() {
		clearFlagTwo();
	}
}
