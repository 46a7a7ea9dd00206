package uk.solveza.spreadce;

/**
 * Starts unset with value zero; LayoutState.reset restores this state.
 */
class Extent {
	boolean set;
	int value;

	Extent() {
		set = false;
		value = 0;
	}	
}
