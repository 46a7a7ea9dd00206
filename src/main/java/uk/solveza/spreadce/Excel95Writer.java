package uk.solveza.spreadce;

/**
 * Writes a workbook as an Excel 95 file (BIFF7) in an OLE2 compound file with a "Workbook"
 * stream. BIFF7 holds the same records as BIFF5, so Excel5Writer writes it; the two differ in the
 * stream name and in the BOF's build and year, by which CompoundFileUtil.detectFileType tells
 * them apart.
 */
final class Excel95Writer {

    static boolean write(int index, String path) {
        return Excel5Writer.writeWorkbook(index, path, true);
    }
}
