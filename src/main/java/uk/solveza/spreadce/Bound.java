package uk.solveza.spreadce;

/**
 * Starts disabled with zero start and end; LayoutState.reset restores this.
 */
class Bound {
	boolean enabled;
	int start, end;

	Bound() {
		enabled = false;
		start = 0;
		end = 0;
	}

}
