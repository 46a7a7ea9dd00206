/*
 * Holds an integer value and a bit word whose helpers set, clear, toggle, test or assign the masks
 * 64 and 128, leaving all other bits untouched.
 */
package uk.solveza.spreadce;

class ToggleFlags {
    int value = 0;
    int bits = 0;

    /**
     * Assigns mask 64 through the bit40 helpers, not mask 128.
     */
    void setHighBit(boolean enable) {
        if (enable) {
            setBit40();
        } else {
            clearBit40();
        }
    }

    void toggleBit80() {
        // XOR flips mask 128 on each call, so two calls restore the original word.
        this.bits ^= 128;
    }

    void setBit80(boolean enable) {
        if (enable) {
            setBit80Only();
        } else {
            clearBit80();
        }
    }

    boolean isBit40() {
        return (this.bits & 64) != 0;
    }

    boolean isBit40Clear() {
        return (this.bits & 64) == 0;
    }

    void toggleBit40() {
        this.bits ^= 64;
    }

    void setBit40() {
        this.bits |= 64;
    }

    void clearBit40() {
        this.bits &= -65;
    }

    boolean isBit80() {
        return (this.bits & 128) != 0;
    }

    boolean isBit80Clear() {
        return (this.bits & 128) == 0;
    }

    void setBit80Only() {
        this.bits |= 128;
    }

    void clearBit80() {
        this.bits &= -129;
    }
}
