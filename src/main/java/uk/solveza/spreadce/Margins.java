package uk.solveza.spreadce;

/**
 * Four edges in whole units, all starting at zero.
 */
class Margins {
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
}
