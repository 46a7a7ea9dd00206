package uk.solveza.spreadce;

/** A defined name (NAME record) as the readers make it in the document's name list (ParseState). */
class SheetLink extends ParseState {
}
