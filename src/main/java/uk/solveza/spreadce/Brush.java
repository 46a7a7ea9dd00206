package uk.solveza.spreadce;

/** IntHolder under the name the drawing code gives a fill colour. */
class Brush extends IntHolder {
    Brush(int color) {
        super(color);
    }
}
