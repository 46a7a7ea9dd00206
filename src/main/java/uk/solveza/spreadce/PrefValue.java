package uk.solveza.spreadce;

class PrefValue {

    boolean enabled = false;
    int count = 0;
    boolean active = false;
    double ratio = 0.0;
    // A top 10 filter's options: the top (or bottom) values, a percentage (or a count of items).
    boolean top = false;
    boolean percent = false;

    /**
     * Resets every field to its default: false, zero and 0.0.
     */
    PrefValue() {
        this.enabled = false;
        this.count = 0;
        this.active = false;
        this.ratio = 0.0;
    }

}
