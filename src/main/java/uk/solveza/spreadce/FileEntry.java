/*
 * Plain record of names, a format, a value, a hidden flag and three integers, all set to null,
 * false or 0 by the constructor.
 */
package uk.solveza.spreadce;

class FileEntry {
    String name;
    String description;
    String format;

    boolean hidden;

    String value;

    int rowCount;
    int analysisIndex;

    int addInIndex;

    FileEntry() {
        name = null;
        description = null;
        format = null;

        hidden = false;

        value = null;

        rowCount = 0;
        analysisIndex = 0;

        addInIndex = 0;
    }
}
