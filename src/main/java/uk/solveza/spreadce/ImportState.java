package uk.solveza.spreadce;

import java.io.RandomAccessFile;

/** The file a flat (Pocket Excel, Excel 2 to 4) reader is reading: Evaluator.readBytes reads from it. */
class ImportState {
    RandomAccessFile file;
}
