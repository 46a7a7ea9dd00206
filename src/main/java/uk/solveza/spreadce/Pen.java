package uk.solveza.spreadce;

/** ScaleSetting under the name the drawing code gives a pen (colour, width). */
class Pen extends ScaleSetting {
    Pen(int color) {
        super(color);
    }

    Pen(int color, int width) {
        super(color, width);
    }
}
