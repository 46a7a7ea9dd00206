package uk.solveza.spreadce;

/** An external name (EXTERNNAME) as the readers make it: its text and kind (Token). */
class SheetEntry extends Token {
}
