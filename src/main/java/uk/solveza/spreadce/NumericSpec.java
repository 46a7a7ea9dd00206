/*
 * Holds counts, indices, a scale and minimum and maximum, all zero.
 */
package uk.solveza.spreadce;

class NumericSpec {
	int rowCount = 0;
	int colCount = 0;
	int sheetIndex = 0;
	double scale = 0;
	int fontIndex = 0;
	int xfIndex = 0;
	double minimum = 0;
	double maximum = 0;
}
