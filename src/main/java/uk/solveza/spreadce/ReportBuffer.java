package uk.solveza.spreadce;

import java.util.ArrayList;

/*package open*/ class ReportBuffer {

    /*package*/ ReportBuffer() {

        // Starts empty. count begins at 0 and is kept apart from values.size().
        this.label = null;

        this.values = new ArrayList();

        this.count = 0;

        this.notes = new ArrayList();

        this.sheetNames = this.values;
    }

    /*package*/ String label;

    /*package*/ final ArrayList values;

    /*package*/ int count;

    /*package*/ final ArrayList notes;

    // The book's sheet names under the name the Excel 5 to 97 readers use.
    /*package*/ final ArrayList sheetNames;
}
