package uk.solveza.spreadce;

class RowColumn {
	int row = 0;
	int column = 0;
}
