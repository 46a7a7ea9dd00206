/*
 * Bundles a mode, a label, an optional ShapeBuilder, and final state objects created with the
 * view. Among these is a StatePair whose first and second entries hold the Protection settings.
 */
package uk.solveza.spreadce;

class ViewState {
    int mode = 0;
    ShapeBuilder settings = null;
    String label = null;
    final SplitState boolFlags = new SplitState();
    final TextLayoutState options = new TextLayoutState();
    final ParseState2 tokens = new ParseState2();
    final FieldSpecs counters = new FieldSpecs();
    final ColumnBounds layout = new ColumnBounds();
    final StatePair statePair = new StatePair();
}
