package uk.solveza.spreadce;

/**
 * Bits 0x1 and 0x2 of flags each have test, set and clear helpers.
 */
class Attributes {
    int flags = 0;
    final ObjectFlags primary = new ObjectFlags();
    final Metrics5 secondary = new Metrics5();
    final FixedWidthState tertiary = new FixedWidthState();
    final LabelCount quaternary = new LabelCount();

    boolean isFlagOne() {
        return (this.flags & 0x1) != 0;
    }

    boolean isFlagOneClear() {
        return (this.flags & 0x1) == 0;
    }

    void setFlagOne() {
        this.flags |= 0x1;
    }

    void clearFlagOne() {
        // -2 is ~0x1, so only bit 0x1 is cleared.
        this.flags &= -2;
    }

    boolean isFlagTwo() {
        return (this.flags & 0x2) != 0;
    }

    void setFlagTwo() {
        this.flags |= 0x2;
    }

    void clearFlagTwo() {
        // -3 is ~0x2, so only bit 0x2 is cleared.
        this.flags &= -3;
    }
}
