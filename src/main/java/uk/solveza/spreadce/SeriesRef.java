package uk.solveza.spreadce;

/**
 * A font basis record (FBI) of a chart: the scale basis and the font the chart's text scales
 * from. The readers mark that font as a chart font.
 */
class SeriesRef {
    int scaleBasis = 0;
    int fontIndex = 0;
}
