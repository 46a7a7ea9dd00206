package uk.solveza.spreadce;

/**
 * A COLINFO record as the Excel 5 to 97 readers read it: the width (1/256 of a character, or the
 * sheet's standard width), the cell style and the hidden flag of a run of columns.
 * Evaluator.setColumnInfo puts it in the sheet's column runs.
 */
class ColumnInfo {
    int width = 0;
    int formatIndex = 0;
    boolean customWidth = false;
    boolean hidden = false;

    void useDefaultWidth() {
        customWidth = false;
    }

    void setCustomWidth() {
        customWidth = true;
    }

    void useCustomWidth() {
        setCustomWidth();
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
