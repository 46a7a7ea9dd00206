package uk.solveza.spreadce;

/** A sheet of a named group, kept in NamedGroup.items; it holds nothing of its own. */
class PendingSheet {
}
