package uk.solveza.spreadce;

/**
 * Held in Global.sPasteState: whether an internal paste is pending and the text it carries, which
 * CellFormat.hasPasteContent checks beside the system clipboard.
 */
class PasteState {
    boolean active = false;
    String pending = null;
}
