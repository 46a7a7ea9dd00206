package uk.solveza.spreadce;

// The extent of a shape's box: valueA is its width and bits its height.
class RowColumn {
	int valueA = 0;
	int bits = 0;
}
