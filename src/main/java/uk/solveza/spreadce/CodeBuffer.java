package uk.solveza.spreadce;

/** ListState under the name the formula code gives a buffer of formula code. */
class CodeBuffer extends ListState {
}
