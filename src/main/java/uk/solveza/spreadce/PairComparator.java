/*
 * Orders CellState2 entries by horizontalAlign, then by verticalAlign when those tie, returning
 * -1, 0 or 1.
 */
package uk.solveza.spreadce;

import java.util.Comparator;

class PairComparator implements Comparator {
    	
    	public int comparePair(CellState2 state1, CellState2 state2) {
			// The result stays -1 whenever the first value is smaller; for example, (2,5) against
			// (2,3) gives 1, and (2,3) against (2,3) gives 0.
			int result = -1;
    		if (state1.horizontalAlign >= state2.horizontalAlign) {
				if (state1.horizontalAlign > state2.horizontalAlign) {
					result = 1;
				} else {
					if (state1.verticalAlign >= state2.verticalAlign) {				
						result = state1.verticalAlign > state2.verticalAlign ? 1 : 0;
					} else {
						result = -1;
					}
				}
			}
			return result;
    	}

    	@Override
		public int compare(Object first, Object second) {
			return comparePair((CellState2) first, (CellState2) second);
		}

    }
