package uk.solveza.spreadce;

/** Evaluator's shape arithmetic under the name the shape code of CellFormat2 calls it by. */
class PpcMacros {
    static int scale(int v, int num, int den) {
        return Evaluator.scale(v, num, den);
    }
}
