package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * The buffer and the member list are final; size starts at zero.
 */
class Group {
    final CodeBuffer buffer = new CodeBuffer();
    /** The formula code under the name the data form uses. */
    final CodeBuffer a = buffer;
    int size = 0;
    final ArrayList members = new ArrayList<>();
}
