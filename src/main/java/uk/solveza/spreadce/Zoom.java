/*
 * X and Y zoom factors start at 1.0, and their minimums start at 0.75.
 */
package uk.solveza.spreadce;

class Zoom {
    double minZoomX = 0.75;
    double minZoomY = 0.75;
    double zoomX = 1.0;
    double zoomY = 1.0;
}
