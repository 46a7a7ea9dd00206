package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Rule plus the items it covers; the list is untyped.
 */
class Batch {
    final Rule rule = new Rule();
    final ArrayList items = new ArrayList<>();
    // The validation's ranges under the name the Excel 97 reader uses.
    final ArrayList ranges = items;
}
