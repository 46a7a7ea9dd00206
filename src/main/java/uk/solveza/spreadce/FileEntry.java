package uk.solveza.spreadce;

class FileEntry {
    String name;
    String description;
    String format;

    boolean hidden;

    String value;

    int rowCount;
    int columnCount;

    int styleIndex;

    FileEntry() {
        name = null;
        description = null;
        format = null;

        hidden = false;

        value = null;

        rowCount = 0;
        columnCount = 0;

        styleIndex = 0;
    }
}
