package uk.solveza.spreadce;

/** A font (FONT record) as the readers make it in the document's font list (FontStyle). */
class RowFormat extends FontStyle {
}
