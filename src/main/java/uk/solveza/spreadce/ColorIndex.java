package uk.solveza.spreadce;

/** ColorMath under the name the Excel 97 reader uses for packing a palette colour. */
class ColorIndex extends ColorMath {
}
