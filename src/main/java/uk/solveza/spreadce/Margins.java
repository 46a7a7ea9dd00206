package uk.solveza.spreadce;

/**
 * Four edges in whole units, all starting at zero.
 */
class Margins {
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;

    // The left, right, top and bottom margins in inches as an Excel 5 to 97 file stores them
    // (LEFTMARGIN to BOTTOMMARGIN).
    double first = 0, second = 0, third = 0, fourth = 0;
}
