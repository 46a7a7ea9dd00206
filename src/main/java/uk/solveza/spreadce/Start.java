package uk.solveza.spreadce;

/**
 * The single instance of this dialog lives in Global; it holds no state.
 */
class Start {
}
