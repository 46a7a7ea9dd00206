package uk.solveza.spreadce;

/**
 * State of a save in progress (Global.saveState): the stage the writer has reached, 0 when no
 * save runs.
 */
class SaveState {
    int stage = 0;
}
