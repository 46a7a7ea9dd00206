package uk.solveza.spreadce;

class FunctionEntry {
    int code  = 0;
    String label = null;
    int    flags = 0;
    // The label again (the argument pattern), under the name the Insert Function dialog reads.
    String text = null;
    /**
     * Stores the three values as given; the label is kept by reference, not copied.
     */
    FunctionEntry ( int code_, String label_, int flags_ )
    { code = code_; label = label_; text = label_; flags = flags_; }
}
