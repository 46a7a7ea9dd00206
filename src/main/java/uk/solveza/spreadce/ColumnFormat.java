package uk.solveza.spreadce;

/** A cell style (XF record) as the readers make it in the document's style list (CellFlags). */
class ColumnFormat extends CellFlags {
}
