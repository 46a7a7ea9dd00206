/*
 * Holds per-cell data with a flags int whose bits are tested by static helpers, each mirrored by
 * an instance method over the field. Bits 0x10 and 0x40 together form the 0x50 mask, so
 * isHighlighted is true when either is set and isNotHighlighted is its exact negation.
 */
package uk.solveza.spreadce;

import android.text.ClipboardManager;

class CellFormat {
	String text = null;
	int width = 0;
	int flags = 0;
	int column = 0;
	int indent = 0;
	final Formula formula = new Formula();
	final ActiveTool note =
		new CalcSettings();
	// The chart of a chart sheet under the name the Excel 5 reader uses.
	final CalcSettings calc = (CalcSettings) note;
	int rowSpan = 0;

	static boolean isSelected(int flags) {
		return 0 != (flags & 0x20);
	}

	static boolean isLocked(int flags) {
		return 0 != (flags & 0x40);
	}

	static boolean isUnlocked(int flags) {
		return 0 == (flags & 0x40);
	}

	static boolean isNotHighlighted(int flags) {
		return 0 ==
			(flags & 0x50);
	}

	static boolean isWrapped(int flags) {
		return (flags & 0x10) != 0;
	}

	static boolean isHighlighted(int flags) {
		return (flags & 0x50) != 0;
	}

	boolean isSelected() {
		return isSelected(flags);
	}

	boolean isLockedFlag() {
		return isLocked(flags);
	}

	boolean isUnlockedFlag() {
		return isUnlocked(flags);
	}

	boolean isNotHighlightedFlag() {
		return isNotHighlighted(flags);
	}

	boolean isWrappedFlag() {
		return isWrapped(flags);
	}

	boolean isHighlightedFlag() {
		return isHighlighted(flags);
	}

	/**
	 * Returns true only when bit 0x20 of the program options is clear and formula.isFlag4() holds.
	 */
	boolean isEditable() {
		return (Global.sProgramOptions.options & 0x20) == 0 &&
					formula.isFlag4();
	}

	/**
	 * Answers only for a highlighted cell. The clipboard text must be non-null, and either
	 * non-empty or empty while an active paste state has an empty pending string.
	 */
	boolean hasPasteContent() {
		ClipboardManager clip;

		CharSequence text;

		if (isHighlightedFlag()) {
			clip = (ClipboardManager)Global.sActivity.
									getSystemService("clipboard");

			text = clip.getText();

			return (text != null &&
						(text.length() > 0 ||
					(Global.sPasteState.active &&
						Global.sPasteState.pending != null &&
								Global.sPasteState.pending.length() == 0)));
		}

		return false;
	}
}
