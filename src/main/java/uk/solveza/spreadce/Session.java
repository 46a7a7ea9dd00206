package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Flags start false; the nested trackers and the pending list are final.
 */
class Session {
    boolean opened = false;
    boolean saving = false;
    boolean closing = false;
    final PrefValue lock = new PrefValue();
    final ProbePair tracker = new ProbePair();
    int depth = 0;
    final ArrayList pending = new ArrayList<>();
    // AUTOFILTER: the column's top 10 filter is on; its options (top or bottom, items or percent,
    // count) under the name the Excel 97 reader uses.
    boolean top10 = false;
    final PrefValue topFilter = lock;
}
