package uk.solveza.spreadce;

/**
 * Starts unset with value zero; LayoutState.reset restores this state.
 */
class Limit {
	boolean set;
	int value;

	Limit() {
		set = false;
		value = 0;
	}
}
