package uk.solveza.spreadce;

/** Cell under the name the formula evaluator gives an operand on its stack. */
class Operand extends Cell {
}
