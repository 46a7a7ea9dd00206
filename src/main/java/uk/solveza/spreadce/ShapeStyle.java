package uk.solveza.spreadce;

// The type of CellFormat2.style, a per-shape holder that no code reads or writes members of yet.
class ShapeStyle {
}
