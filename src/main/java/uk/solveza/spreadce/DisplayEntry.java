package uk.solveza.spreadce;

/**
 * An entry of CommandQueue.items.
 */
class DisplayEntry {
}
