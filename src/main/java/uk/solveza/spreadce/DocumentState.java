package uk.solveza.spreadce;

class DocumentState {
    final SheetData sheet;
    int revision = 0;

    DocumentState() {
        sheet = new SheetData();
    }
}
