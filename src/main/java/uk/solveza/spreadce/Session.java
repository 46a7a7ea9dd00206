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
}
