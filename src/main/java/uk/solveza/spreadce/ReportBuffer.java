package uk.solveza.spreadce;

import java.util.ArrayList;

/*package open*/ class ReportBuffer {

    /*package*/ ReportBuffer() {

        // Starts empty. count begins at 0 and is kept apart from values.size().
        this.label = null;

        this.values = new ArrayList();

        this.count = 0;

        this.notes = new ArrayList();
    }

    /*package*/ String label;

    /*package*/ final ArrayList values;

    /*package*/ int count;

    /*package*/ final ArrayList notes;
}
