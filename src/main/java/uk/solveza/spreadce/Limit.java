package uk.solveza.spreadce;

/**
 * Starts unset with value zero; LayoutState.reset restores this state.
 */
class Limit {
	boolean set;
	int value;
	/** set under the name the Format button of a conditional format uses. */
	boolean isSet;

	Limit() {
		set = false;
		value = 0;
	}
}
