package uk.solveza.spreadce;

/**
 * A drawing object as the Excel 97 reader reads it from a sheet's drawing (MSODRAWING), OBJ, TXO
 * and NOTE records, under the reader's names: its object type and id, its shape type and id, its
 * anchor (the cell and offset of two corners), its text and text alignment, the cell and author of
 * a comment, and what a control holds. Evaluator.endSheetImport, at the end of the sheet, makes it
 * a drawing object of the sheet (place).
 */
class Shape extends ShapeBuilder {
    static class Part {
        int index = 0;
        int offset = 0;
    }

    static class Corner {
        final Part column = new Part();
        final Part row = new Part();
    }

    static class Anchor {
        final Corner[] corners = {new Corner(), new Corner()};
    }

    static class ShapeInfo {
        int shapeId = 0;
        int flags = 0;
    }

    int objectType = 0;
    int objectId = 0;
    int objectFlags = 0;
    int shapeType = 0;
    int anchorFlags = 0;
    final Anchor anchor = new Anchor();
    final ShapeInfo shapeInfo = new ShapeInfo();
    int textAlignment = 0;
    final Pos2 cell = new Pos2();
    String author = null;
    boolean checked = false;
    int min = 0, max = 0, increment = 0, page = 0, horizontal = 0, selectedIndex = 0, visibleLines = 0;
    // The object's formulas (the cell it is linked to, its list's range) under the reader's name.
    final ListState[] formulas = handles;

    /** Forgets what was read for an object that does not go on the sheet. */
    void dispose() {
        reset();
    }

    /**
     * The object takes its place on the sheet: its kind, number, text and text alignment, its
     * anchor corners (column and offset, row and offset) and how it follows its cells (1 for an
     * AutoFilter's drop-down), its shape id, flags (flips, connector) and an AutoShape's preset;
     * its fill and line colours given as RGB (no palette, scheme or system index, as other
     * programs than Excel write them) become the palette's nearest; a control's settings go to
     * the readers' common names (Evaluator.joinLoadedObjects takes them on); a comment (kind
     * 25) keeps its cell and stays where its anchor puts it.
     */
    void place() {
        kind = objectType;
        angle = objectId;
        size.value = shapeInfo.shapeId;
        size.bits = shapeInfo.flags;
        count = anchorFlags & 3;
        if (kind == 30)
            styleIndex2 = shapeType;
        for (int id : new int[] {385, 448}) {
            Object[] colour = new Object[1];
            if (findEntry(id, colour) && colour[0] instanceof Integer && ((Integer) colour[0] >>> 24 & 0x19) == 0) {
                int rgb = (Integer) colour[0];
                setProperty(id, 0x08000000 + ColorMath.nearestIndex(ColorMath.pack(rgb & 0xff, rgb >> 8 & 0xff, rgb >> 16 & 0xff)));
            }
        }
        minValue = min;
        maxValue = max;
        step = increment;
        pageStep = page;
        orientation = horizontal;
        flat = checked;
        offsetX = selectedIndex;
        if (kind == 20)
            dropLines = visibleLines;
        if (text != null)
            label = text;
        alignment = textAlignment;
        for (int i = 0; i < 2; i++) {
            lookup.ranges[i].primary.x = anchor.corners[i].column.index;
            lookup.ranges[i].primary.y = anchor.corners[i].column.offset;
            lookup.ranges[i].secondary.x = anchor.corners[i].row.index;
            lookup.ranges[i].secondary.y = anchor.corners[i].row.offset;
        }
        if (kind == 25) {
            count = 3;
            colors.start = cell.row;
            colors.end = cell.column;
        }
    }
}
