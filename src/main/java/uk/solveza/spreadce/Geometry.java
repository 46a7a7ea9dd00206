package uk.solveza.spreadce;

/** Evaluator's shape arithmetic under the name the shape builders call it by. */
class Geometry {
    static int scale(int v, int num, int den) {
        return Evaluator.scale(v, num, den);
    }
}
