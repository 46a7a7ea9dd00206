/*
 * Groups row and column spans, several integer bit words, an extent, four corner points and a
 * level. Only the bits word has helpers, and each one sets, clears, tests or assigns one of the
 * masks 1, 2, 8 and 16 while leaving the other bits untouched.
 */
package uk.solveza.spreadce;

class CellFlags {
    int rowSpan = 0;
    int colSpan = 0;
    int bits = 0;
    int borderBits = 0;
    int fillBits = 0;
    int fontBits = 0;
    final Triple extent = new Triple();
    final Point2 topLeft = new Point2();
    final Point2 topRight = new Point2();
    final Point2 bottomLeft = new Point2();
    final Point2 bottomRight = new Point2();
    int level = 0;

    void setBitOne() {
        this.bits |= 1;
    }

	/**
	 * Each setXTo helper routes to the matching set or clear method, so a caller can copy a
	 * boolean into the bit without branching.
	 */
	void setBitOneTo(boolean enable) {
        if (enable) {
            setBitOne();
        } else {
            clearBitOne();
        }
    }

    void clearBitOne() {
        // -2 is ~1 in two's complement, so the AND clears only mask 1; -3, -9 and -17 clear masks
        // 2, 8 and 16 the same way.
        this.bits &= -2;
    }

    boolean isBitTwoClear() {
		return (this.bits & 2) == 0;
	}

    boolean isBit10() {
		return (this.bits & 16) != 0;
	}

	void setBitTwoTo(boolean enable) {
		if (enable) {
			setBitTwo();
		} else {
			clearBitTwo();
		}
	}

	void setBit10To(boolean enable) {
		if (enable) {
			setBit10();
		} else {
			clearBit10();
		}
	}

	void setBitEightTo(boolean enable) {
		if (enable) {
			setBitEight();
		} else {
			clearBitEight();
		}
	}


	boolean isBitEight() {
		return (this.bits & 8) != 0;
	}



	void setBitTwo() {
		this.bits |= 2;
	}

	void clearBitTwo() {
		this.bits &= -3;
	}

	void setBitEight() {
		this.bits |= 8;
	}

	void clearBitEight() {
		this.bits &= -9;
	}

	void setBit10() {
		this.bits |= 16;
	}

	void clearBit10() {
		this.bits &= -17;
	}

    boolean isBitOne() {
        return (this.bits & 1) != 0;
    }

    boolean isBitTwo() {
        return (this.bits & 2) != 0;
    }
}
