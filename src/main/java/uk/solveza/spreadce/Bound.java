package uk.solveza.spreadce;

/**
 * Starts disabled with zero start and end; LayoutState.reset restores this.
 */
class Bound {
	boolean enabled;
	int start, end;
	/*
	 * enabled, start (line style) and end (colour) under the names the Format button of a
	 * conditional format uses.
	 */
	boolean isSet;
	int style, color;

	Bound() {
		enabled = false;
		start = 0;
		end = 0;
	}

}
