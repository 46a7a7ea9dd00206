package uk.solveza.spreadce;

// The type of CellFormat2.workspace, a per-shape holder that no code reads or writes members of
// yet; the builders keep their working state in the LayoutCache they are given.
class ShapeWorkspace {
}
