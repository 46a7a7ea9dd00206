package uk.solveza.spreadce;

/**
 * Starts unset with value zero; LayoutState.reset restores this state.
 */
class Extent {
	boolean set;
	int value;
	/** set under the name the Format button of a conditional format uses. */
	boolean isSet;

	Extent() {
		set = false;
		value = 0;
	}	
}
