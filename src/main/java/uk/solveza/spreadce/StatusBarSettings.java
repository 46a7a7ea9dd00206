package uk.solveza.spreadce;

/**
 * The status bar setting saved as StsBarShow and StsBarFunc: whether the bar is shown and which
 * summary function (an index into the subtotal function names, 6 = Sum by default) it shows.
 */
class StatusBarSettings {
    boolean visible = true;
    int funcIndex = 6;
}
