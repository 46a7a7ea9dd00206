package uk.solveza.spreadce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.function.Function;

/**
 * The records of a chart substream, between its BOF (type 0x20) and EOF, as the Excel 5 and 95
 * (BIFF5) and Excel 97 (BIFF8) writers put a chart sheet or a chart object in a workbook: the
 * series with their ranges, names, colours, markers and data labels, the chart type, the axes
 * with their scale, ticks, labels, line, gridlines and title, the legend and the chart's title,
 * in the records and the order the readers (WorkbookLoader, SpreadCeReader) and Excel read.
 */
final class ChartWriter {
    private final ActiveTool chart;
    private final DocumentEntry doc;
    private final boolean biff8;
    private final Function<ListState, byte[]> formula;
    private final Charset charset;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private ChartWriter(ActiveTool chart, DocumentEntry doc, boolean biff8, Function<ListState, byte[]> formula, Charset charset) {
        this.chart = chart;
        this.doc = doc;
        this.biff8 = biff8;
        this.formula = formula;
        this.charset = charset;
    }

    /**
     * The records of chart for BIFF8 (biff8) or BIFF5; formula gives a series formula in the
     * file's tokens (null when it has none), charset the code page of BIFF5 texts.
     */
    static byte[] write(ActiveTool chart, DocumentEntry doc, boolean biff8, Function<ListState, byte[]> formula, Charset charset) {
        ChartWriter w = new ChartWriter(chart, doc, biff8, formula, charset);
        w.chart();
        return w.out.toByteArray();
    }

    // ---- chart objects: each an OBJ record (in BIFF8 after its MSODRAWING) and its substream ----

    /** The chart objects of a sheet. */
    private static java.util.ArrayList<ShapeBuilder> charts(CellFormat sheet) {
        java.util.ArrayList<ShapeBuilder> charts = new java.util.ArrayList<>();
        for (int i = 0; i < sheet.formula.objects.size(); i++) {
            ShapeBuilder shape = (ShapeBuilder) sheet.formula.objects.get(i);
            if (shape.kind == 5) {
                charts.add(shape);
            }
        }
        return charts;
    }

    /**
     * The chart objects of worksheet s for BIFF5: for each an OBJ record (type 5, anchored to its
     * cells) and its chart substream, bof (the BOF record of a chart) to EOF.
     */
    static void objects5(ByteArrayOutputStream out, DocumentEntry doc, int s, byte[] bof, Function<ListState, byte[]> formula, Charset charset) {
        java.util.ArrayList<ShapeBuilder> charts = charts((CellFormat) doc.cells.get(s));
        for (int k = 0; k < charts.size(); k++) {
            ColorPair[] at = charts.get(k).lookup.ranges;
            ChartWriter w = new ChartWriter(null, doc, false, formula, charset);
            w.record(0x005D, concat(ints(1), shorts(5, k + 1, 0x0002, at[0].primary.x, 0, at[0].secondary.x, 0,
                    at[1].primary.x, 0, at[1].secondary.x, 0, 0), new byte[6], new byte[] {9, 8, 1, 1, 8, 0, (byte) 0xFF, 1},
                    shorts(0, 0), new byte[18]));
            w.out.write(bof, 0, bof.length);
            byte[] chart = write(charts.get(k).frameDrawer, doc, false, formula, charset);
            w.out.write(chart, 0, chart.length);
            w.record(0x000A, new byte[0]);
            out.write(w.out.toByteArray(), 0, w.out.size());
        }
    }

    /**
     * BIFF5: the other objects of worksheet s, each an OBJ record numbered after the chart
     * objects, where WorkbookLoader reads them (case 93): lines, rectangles (a rounded rectangle
     * AutoShape with the round flag), ovals, arcs, text boxes, buttons, pictures of metafile or
     * bitmap data (then IMDATA), polygons and the controls, with their anchor, placement and
     * flags, fill and line, arrow heads, text and font, macro, links, ranges and values.
     */
    static void shapes5(ByteArrayOutputStream out, DocumentEntry doc, int s, Function<ListState, byte[]> formula, Charset charset) {
        java.util.ArrayList objects = ((CellFormat) doc.cells.get(s)).formula.objects;
        int id = charts((CellFormat) doc.cells.get(s)).size();
        for (int i = 0; i < objects.size(); i++) {
            ShapeBuilder o = (ShapeBuilder) objects.get(i);
            int type = o.kind == 30 && o.styleIndex2 == 2 ? 2 : o.kind;
            boolean picture = o.picture.data != null && (o.picture.type == 1 || o.picture.type == 7);
            if (type < 1 || type > 20 || type == 5 || type == 10 || type == 13 || type == 15 || type == 8 && !picture) {
                continue;
            }
            byte[] macro = type < 11 ? block(o.handles[0], formula, false) : new byte[0];
            ColorPair[] at = o.lookup.ranges;
            int placement = o.count == 3 ? 0 : o.count == 2 ? 6 : 2;
            int flags = placement | (o.flags.bits & 1) << 4 | (o.visible ? 0 : 0x100) | (o.flags.bits & 16) << 6 | (o.flags.bits & 128) << 6;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(concat(ints(1), shorts(type, ++id, flags, at[0].primary.x, at[0].primary.y, at[0].secondary.x, at[0].secondary.y,
                    at[1].primary.x, at[1].primary.y, at[1].secondary.x, at[1].secondary.y, macro.length, 0, 0, 0)), 0, 34);
            // the fill colour, its pattern (0 none), the line colour and style (255 none)
            byte[] fillLine = {0, (byte) o.getAlpha(), (byte) (o.isSymmetric() ? 1 : 0), 0, (byte) o.getFillOpacity(), (byte) (o.hasLineColor() ? 0 : 255), 0, 0};
            byte[] text = (o.label == null ? "" : o.label).getBytes(charset);
            text = java.util.Arrays.copyOf(text, Math.min(text.length, 1800));
            byte[] padded = java.util.Arrays.copyOf(text, text.length + (text.length & 1));
            int font = o.styleIndex == 0 ? 0 : o.styleIndex + 4;
            int start = attribute(o, 464), end = attribute(o, 465);
            switch (type) {
                case 1: {
                    // the line: its colour and style, the arrow heads (1 and 3 the end, or both, of
                    // style 5; 2 and 4 of style 1), the quadrant it runs to (the flip bits)
                    int quadrant = new int[] {0, 1, 3, 2}[(o.size.bits & 0xC0) >> 6];
                    b.write(concat(new byte[] {(byte) o.getFillOpacity(), (byte) (o.hasLineColor() ? 0 : 255), 0, 0},
                            shorts(end == 5 ? (start == 5 ? 3 : 1) : end == 1 ? (start == 1 ? 4 : 2) : 0, quadrant)), 0, 8);
                    break;
                }
                case 2: case 3: case 4: case 9:
                    // a rounded rectangle's flag; a polygon's closed flag
                    b.write(concat(fillLine, shorts(o.kind == 30 ? 1 : 0), type == 9 ? concat(shorts(attribute(o, 324) << 8), new byte[20]) : new byte[0]), 0, type == 9 ? 32 : 10);
                    break;
                case 8:
                    b.write(new byte[26], 0, 26);
                    break;
                case 6: case 7: case 14:
                    // the text's length, its font runs' size and font, the alignment; the text and
                    // the runs follow the macro
                    b.write(concat(fillLine, shorts(0, text.length, 0, type == 14 ? 16 : 8, font, 0, o.listFlags), new byte[14]), 0, 36);
                    break;
                case 11: case 12:
                    b.write(concat(fillLine, new byte[type == 11 ? 34 : 46]), 0, type == 11 ? 42 : 54);
                    break;
                case 19:
                    b.write(new byte[48], 0, 48);
                    break;
                default:
                    // the value, range, steps and orientation of a spinner, scroll bar, list box or
                    // drop-down; a list's font
                    b.write(concat(new byte[14], shorts(o.firstRow, o.level, o.count2, o.cornerRadius, o.index, o.centered, 0, o.active ? 8 : 0)), 0, 30);
                    if (type >= 18) {
                        b.write(concat(new byte[18], shorts(font), new byte[type == 18 ? 4 : 26]), 0, type == 18 ? 24 : 46);
                    }
                    break;
            }
            b.write(macro, 0, macro.length);
            if (type == 6 || type == 7 || type == 14) {
                b.write(padded, 0, padded.length);
                b.write(concat(shorts(0, font, text.length, 0), new byte[type == 14 ? 8 : 0]), 0, type == 14 ? 16 : 8);
            }
            // the macro, the cell link and a list's input range as readBlock takes them
            for (int k = 0; type >= 11 && k < (type == 19 ? 1 : type >= 18 ? 3 : 2); k++) {
                byte[] link = block(o.handles[k], formula, true);
                b.write(link, 0, link.length);
            }
            if (type == 11 || type == 12 || type == 19) {
                b.write(concat(shorts(text.length), padded, type == 19 ? shorts(0, 0, o.active ? 1 : 0, 0) : new byte[] {(byte) o.firstRow, 0, 0, 0, 0, 0, (byte) (o.active ? 1 : 0), 0}), 0, 10 + padded.length);
            } else if (type >= 18) {
                b.write(shorts(o.selectionType, o.lineCount, o.active ? 8 : 0, 0, 0, o.dragHandle), 0, 12);
            }
            ChartWriter w = new ChartWriter(null, doc, false, formula, charset);
            w.record(0x005D, b.toByteArray());
            // IMDATA: a metafile (2, for Windows) or a bitmap (9), its size, its data, going on in CONTINUE records
            byte[] data = picture ? concat(shorts(o.picture.type == 1 ? 2 : 9, 1), ints(o.picture.data.length), o.picture.data) : new byte[0];
            for (int k = 0; type == 8 && k < data.length; k += 2080) {
                w.record(k == 0 ? 0x007F : 0x003C, java.util.Arrays.copyOfRange(data, k, Math.min(data.length, k + 2080)));
            }
            out.write(w.out.toByteArray(), 0, w.out.size());
        }
    }

    /** Property id of object o, 0 where it has none. */
    private static int attribute(ShapeBuilder o, int id) {
        Object[] value = {0};
        return o.getAttribute(id, value) ? (Integer) value[0] : 0;
    }

    /**
     * A formula as WorkbookLoader's objects keep it: its size, 4 bytes and its tokens, padded to
     * an even size; after the size of all that where withSize (readBlock), or alone where the
     * OBJ record gives its size (readRecordBlock). Nothing (a zero size) for none.
     */
    private static byte[] block(ListState code, Function<ListState, byte[]> formula, boolean withSize) {
        byte[] tokens = code.count > 0 ? formula.apply(code) : null;
        if (tokens == null) {
            return withSize ? shorts(0) : new byte[0];
        }
        byte[] b = concat(shorts(tokens.length, 0, 0), tokens, new byte[tokens.length & 1]);
        return withSize ? concat(shorts(b.length), b) : b;
    }

    /** BIFF8: the objects of a sheet's drawing: its shapes, pictures, controls, chart objects and comments (kind 25) with a text. */
    private static java.util.ArrayList<ShapeBuilder> drawn(CellFormat sheet) {
        java.util.ArrayList<ShapeBuilder> drawn = new java.util.ArrayList<>();
        for (int i = 0; i < sheet.formula.objects.size(); i++) {
            ShapeBuilder shape = (ShapeBuilder) sheet.formula.objects.get(i);
            // all but a comment without text and a drop-down of an AutoFilter or a validation (anchor flags 1)
            if (shape.kind == 25 ? shape.label != null && shape.label.length() != 0 : shape.kind != 20 || shape.count != 1) {
                drawn.add(shape);
            }
        }
        return drawn;
    }

    /** BIFF8: the drawing number of sheet s, counting the sheets with chart objects or comments from 1; 0 for none. */
    private static int drawingOf(DocumentEntry doc, int s) {
        int d = 0;
        for (int i = 0; i <= s; i++) {
            if (!drawn((CellFormat) doc.cells.get(i)).isEmpty()) {
                d++;
            }
        }
        return drawn((CellFormat) doc.cells.get(s)).isEmpty() ? 0 : d;
    }

    /**
     * BIFF8: the workbook's drawing group (MSODRAWINGGROUP), when a worksheet has objects: each
     * sheet with objects a drawing whose shape ids start at 1024 times its number; the pictures in
     * the BStore.
     */
    static void drawingGroup(ByteArrayOutputStream out, DocumentEntry doc) {
        ByteArrayOutputStream clusters = new ByteArrayOutputStream();
        int drawings = 0;
        int shapes = 0;
        int last = 0;
        for (int s = 0; s < doc.cells.size(); s++) {
            int n = drawn((CellFormat) doc.cells.get(s)).size();
            if (n > 0) {
                drawings++;
                shapes += n + 1;
                last = drawings * 1024 + n;
                clusters.write(ints(drawings, n + 1), 0, 8);
            }
        }
        if (drawings == 0) {
            return;
        }
        // the pieces of the group, each starting with a record header; the BStore holds the pictures
        java.util.ArrayList<byte[]> pieces = new java.util.ArrayList<>();
        pieces.add(escher(0, 0, 0xF006, concat(ints(last + 1, drawings + 1, shapes, drawings), clusters.toByteArray())));
        java.util.ArrayList<WmfImage> blips = blips(doc, doc.cells.size());
        int store = 0;
        for (WmfImage picture : blips) {
            pieces.add(bse(picture));
            store += pieces.get(pieces.size() - 1).length;
        }
        if (store != 0) {
            pieces.add(1, header(15, blips.size(), 0xF001, store));
        }
        pieces.add(escher(3, 3, 0xF00B, concat(shorts(0xBF), ints(0x00080008), shorts(0x0181), ints(0x08000009),
                        shorts(0x01C0), ints(0x08000040))));
        pieces.add(escher(0, 4, 0xF11E, ints(0x0800000D, 0x0800000C, 0x08000017, 0x100000F7)));
        int length = 0;
        for (byte[] piece : pieces) {
            length += piece.length;
        }
        pieces.add(0, header(15, 0, 0xF000, length));
        // MSODRAWINGGROUP, then CONTINUE records of at most 8224 bytes, none splitting a record header
        ChartWriter w = new ChartWriter(null, doc, true, null, null);
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        int id = 0x00EB;
        for (byte[] piece : pieces) {
            for (int i = 0; i < piece.length; ) {
                if (part.size() > (i == 0 ? 8216 : 8223)) {
                    w.record(id, part.toByteArray());
                    part.reset();
                    id = 0x003C;
                }
                int n = Math.min(piece.length - i, 8224 - part.size());
                part.write(piece, i, n);
                i += n;
            }
        }
        w.record(id, part.toByteArray());
        out.write(w.out.toByteArray(), 0, w.out.size());
    }

    /**
     * BIFF8: the objects of worksheet s, each an MSODRAWING (the sheet's drawing and shape group
     * opened by the first) and an OBJ record: a chart's of type 5 and its chart substream; a
     * comment's of type 0x19, then a text box (MSODRAWING), TXO with the text and its font runs in
     * CONTINUE records; any other object's shape (its type or preset, flags, properties with its
     * picture's place in the BStore, anchor), its OBJ with what a control holds, and its text as a
     * comment's; then the connector rules (solver container) and a NOTE record for each comment:
     * its cell and object id, as SpreadCeReader reads them.
     */
    static void objects8(ByteArrayOutputStream out, DocumentEntry doc, int s, byte[] bof, Function<ListState, byte[]> formula) {
        java.util.ArrayList<ShapeBuilder> charts = drawn((CellFormat) doc.cells.get(s));
        if (charts.isEmpty()) {
            return;
        }
        int d = drawingOf(doc, s);
        int blips = blips(doc, s).size();
        byte[][] shapes = new byte[charts.size()][];
        byte[] textbox = escher(0, 0, 0xF00D, new byte[0]);
        int total = 0;
        for (int k = 0; k < charts.size(); k++) {
            ShapeBuilder shape = charts.get(k);
            ColorPair[] at = shape.lookup.ranges;
            byte[] anchor = escher(0, 0, 0xF010, shorts(2, at[0].primary.x, 0, at[0].secondary.x, 0, at[1].primary.x, 0, at[1].secondary.x, 0));
            if (shape.kind != 5) {
                // a comment: a text box (202), hidden, anchored with the offsets in its cells; any
                // other object as it is; a text's container goes on to the text box record after the OBJ
                anchor = escher(0, 0, 0xF010, shorts(shape.count, at[0].primary.x, at[0].primary.y, at[0].secondary.x, at[0].secondary.y,
                        at[1].primary.x, at[1].primary.y, at[1].secondary.x, at[1].secondary.y));
                byte[] inner = shape.kind == 25 ? concat(escher(2, 202, 0xF00A, ints(d * 1024 + k + 1, 0x0A00)),
                        escher(3, 3, 0xF00B, concat(shorts(0x80), ints(0), shorts(0xBF), ints(0x00080008), shorts(0x03BF), ints(0x00020002))),
                        anchor, escher(0, 0, 0xF011, new byte[0]))
                        : concat(escher(2, shape.kind == 30 ? shape.styleIndex2 : SHAPE_TYPES[shape.kind], 0xF00A, ints(d * 1024 + k + 1, shape.size.bits | 0x0A00)),
                                properties(shape, blip(shape) ? ++blips : 0), anchor, escher(0, 0, 0xF011, new byte[0]));
                int text = hasText(shape) ? textbox.length : 0;
                shapes[k] = concat(header(15, 0, 0xF004, inner.length + text), inner);
                total += text;
            } else {
                // a host control (201) with an anchor, its properties as Excel gives a chart's
                shapes[k] = escher(15, 0, 0xF004, concat(escher(2, 201, 0xF00A, ints(d * 1024 + k + 1, 0x0A00)),
                        escher(3, 4, 0xF00B, concat(shorts(0x7F), ints(0x01040104), shorts(0xBF), ints(0x00080008),
                                shorts(0x01FF), ints(0x00080008), shorts(0x023F), ints(0x00020000))),
                        anchor, escher(0, 0, 0xF011, new byte[0])));
            }
            total += shapes[k].length;
        }
        // the connector rules: the shapes at a connector's ends and their connection sites
        java.util.ArrayList wrap = ((CellFormat) doc.cells.get(s)).formula.wrapRanges;
        ByteArrayOutputStream rules = new ByteArrayOutputStream();
        for (int i = 0; i < wrap.size(); i++) {
            RangeInfo link = (RangeInfo) wrap.get(i);
            byte[] rule = escher(1, 0, 0xF012, ints(2 * i + 2, shapeId(charts, d, link.startPair[0]), shapeId(charts, d, link.startPair[1]),
                    shapeId(charts, d, link.end), Math.max(0, link.endPair[0]), Math.max(0, link.endPair[1])));
            rules.write(rule, 0, rule.length);
        }
        byte[] solver = wrap.isEmpty() ? new byte[0] : escher(15, wrap.size(), 0xF005, rules.toByteArray());
        byte[] patriarch = escher(15, 0, 0xF004, concat(escher(1, 0, 0xF009, new byte[16]), escher(2, 0, 0xF00A, ints(d * 1024, 5))));
        byte[] fdg = escher(0, d, 0xF008, ints(charts.size() + 1, d * 1024 + charts.size()));
        byte[] group = header(15, 0, 0xF003, patriarch.length + total);
        byte[] first = concat(header(15, 0, 0xF002, fdg.length + group.length + patriarch.length + total + solver.length), fdg, group, patriarch, shapes[0]);
        ChartWriter notes = new ChartWriter(null, doc, true, formula, null);
        for (int k = 0; k < charts.size(); k++) {
            ChartWriter w = new ChartWriter(null, doc, true, formula, null);
            w.record(0x00EC, k == 0 ? first : shapes[k]);
            ShapeBuilder shape = charts.get(k);
            if (shape.kind == 25) {
                // ftCmo, ftNts (a note's id and flags), ftEnd
                w.record(0x005D, concat(shorts(0x15, 0x12, 0x19, k + 1, 0x4011), new byte[12], shorts(0x0D, 0x16), new byte[22], shorts(0, 0)));
                w.record(0x00EC, textbox);
                w.txo(shape.label, 0x0212, 0);
                // the author: an empty string and its padding byte
                notes.record(0x001C, concat(shorts(shape.colors.start, shape.colors.end, 0, k + 1, 0), new byte[2]));
            } else if (shape.kind != 5) {
                w.record(0x005D, concat(shorts(0x15, 0x12, shape.kind, k + 1, 0x6011), new byte[12], w.control(shape), shorts(0, 0)));
                if (hasText(shape)) {
                    w.record(0x00EC, textbox);
                    w.txo(shape.label, shape.alignment & 0x7E | 0x0200, shape.styleIndex == 0 ? 0 : shape.styleIndex + 4);
                }
            } else {
                w.record(0x005D, concat(shorts(0x15, 0x12, 5, k + 1, 0x6011), new byte[12], shorts(0, 0)));
                w.out.write(bof, 0, bof.length);
                byte[] chart = write(shape.frameDrawer, doc, true, formula, null);
                w.out.write(chart, 0, chart.length);
                w.record(0x000A, new byte[0]);
            }
            out.write(w.out.toByteArray(), 0, w.out.size());
        }
        if (solver.length != 0) {
            ChartWriter w = new ChartWriter(null, doc, true, formula, null);
            w.record(0x00EC, solver);
            out.write(w.out.toByteArray(), 0, w.out.size());
        }
        out.write(notes.out.toByteArray(), 0, notes.out.size());
    }

    /** BIFF8: the shape type of an object of each kind but an AutoShape (30), whose type is its preset. */
    private static final int[] SHAPE_TYPES = {0, 20, 1, 3, 19, 201, 202, 201, 75, 0, 0, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201,
            0, 0, 0, 0, 202};

    /** BIFF8: whether an object's text goes in a TXO: a comment's, a shape's, a button's, a check box's... */
    private static boolean hasText(ShapeBuilder shape) {
        return shape.label != null && shape.label.length() != 0 && shape.kind != 8 && (shape.kind < 16 || shape.kind == 19 || shape.kind > 20);
    }

    /** BIFF8: whether an object's picture goes in the BStore: a metafile (2, 3) or a bitmap (5 to 7) the reader reads back. */
    private static boolean blip(ShapeBuilder shape) {
        int type = shape.picture.type;
        return shape.kind != 5 && shape.kind != 25 && shape.picture.data != null && type > 1 && type < 8 && type != 4;
    }

    /** BIFF8: the pictures of the drawings of the sheets before s, in the order of the BStore. */
    private static java.util.ArrayList<WmfImage> blips(DocumentEntry doc, int s) {
        java.util.ArrayList<WmfImage> blips = new java.util.ArrayList<>();
        for (int i = 0; i < s; i++) {
            for (ShapeBuilder shape : drawn((CellFormat) doc.cells.get(i))) {
                if (blip(shape)) {
                    blips.add(shape.picture);
                }
            }
        }
        return blips;
    }

    /**
     * BIFF8: a picture's BSE: its type, id, size and one reference, then its blip (a bitmap's with
     * its tag byte), whose data the reader kept (a metafile's with its header).
     */
    private static byte[] bse(WmfImage picture) {
        int type = picture.type;
        byte[] blip = escher(0, new int[] {0, 0, 0x3D4, 0x216, 0, 0x46A, 0x6E0, 0x7A8}[type], 0xF018 + type,
                concat(picture.uid, new byte[type > 4 ? 1 : 0], java.util.Arrays.copyOf(picture.data, picture.length)));
        if (type > 4) {
            blip[24] = (byte) 0xFF;
        }
        return escher(2, type, 0xF007, concat(new byte[] {(byte) type, (byte) type}, picture.uid, shorts(0xFF), ints(blip.length, 1, 0, 0), blip));
    }

    /**
     * BIFF8: a shape's properties (OPT) as the reader keeps them: each number, the points of a
     * path (325, 326) with their complex data, its picture (260) by its place in the BStore.
     */
    private static byte[] properties(ShapeBuilder shape, int blip) {
        byte[] fixed = new byte[0];
        byte[] complex = new byte[0];
        int n = 0;
        for (int i = 0; i <= shape.items.size(); i++) {
            Tagged t = i < shape.items.size() ? (Tagged) shape.items.get(i) : null;
            int id = t == null ? 0x1000 : t.kind & 0xFFF;
            if (blip > 0 && id >= 260) {
                fixed = concat(fixed, shorts(0x4104), ints(blip));
                blip = 0;
                n++;
            }
            if (t == null || id == 260) {
                continue;
            }
            if (t.value instanceof short[]) {
                short[] v = (short[]) t.value;
                fixed = concat(fixed, shorts(id | 0x8000), ints(v.length * 2 - (id == 325 ? 6 : 0)));
                for (short x : v) {
                    complex = concat(complex, shorts(x));
                }
                n++;
            } else if (t.value instanceof Integer && (t.kind & 0x8000) == 0) {
                fixed = concat(fixed, shorts(t.kind), ints((Integer) t.value));
                n++;
            }
        }
        return escher(3, n, 0xF00B, concat(fixed, complex));
    }

    /** BIFF8: the shape id the drawing d gives the object of drawn whose id is id; 0 for none. */
    private static int shapeId(java.util.ArrayList<ShapeBuilder> drawn, int d, int id) {
        for (int k = 0; id != 0 && k < drawn.size(); k++) {
            if (drawn.get(k).size.value == id) {
                return d * 1024 + k + 1;
            }
        }
        return 0;
    }

    /**
     * BIFF8: the OBJ subrecords after ftCmo of what a control holds, as SpreadCeReader reads them:
     * a check box's or option button's (ftCbls) or a spinner's, scroll bar's, list's or
     * drop-down's value, range, steps, orientation and flat look (ftSbs); the macro (ftMacro); the
     * linked cell (ftCblsFmla, ftSbsFmla); a check box's value and flat look (ftCblsData); a group
     * box's flat look (ftGboData); a list's input range, lines and selection, a drop-down's lines
     * (ftLbsData).
     */
    private byte[] control(ShapeBuilder shape) {
        int kind = shape.kind;
        boolean check = kind == 11 || kind == 12;
        boolean list = kind == 18 || kind == 20;
        boolean scroll = kind == 16 || kind == 17 || list;
        int flat = shape.active ? 1 : 0;
        byte[] b = check ? concat(shorts(0x0A, 12), new byte[12]) : new byte[0];
        if (scroll) {
            b = concat(shorts(0x0C, 20), ints(0), shorts(shape.firstRow, shape.level, shape.count2, shape.cornerRadius, shape.index,
                    shape.centered, 0, 1 | flat * 8));
        }
        b = concat(b, fmla(4, shape.handles[0]), check || scroll ? fmla(check ? 0x14 : 0x0E, shape.handles[1]) : new byte[0]);
        if (check) {
            b = concat(b, shorts(0x12, 8, shape.firstRow, 0, 0, flat));
        } else if (kind == 19) {
            b = concat(b, shorts(0x0F, 6, 0, 0, flat));
        } else if (list) {
            byte[] range = fmla(0, shape.handles[2]);
            byte[] data = concat(range.length == 0 ? shorts(0) : java.util.Arrays.copyOfRange(range, 2, range.length),
                    shorts(shape.lineCount, shape.offsetX, 0x0100 | flat * 8, 0), kind == 20 ? shorts(0, shape.dragHandle, 0, 0, 0) : new byte[0]);
            b = concat(b, shorts(0x13, data.length), data);
        }
        return b;
    }

    /**
     * BIFF8: an OBJ subrecord ft of a formula: the size of what follows, the tokens' size, four
     * unused bytes, the tokens, padded to an even size; nothing for no formula.
     */
    private byte[] fmla(int ft, ListState code) {
        byte[] tokens = code.count == 0 ? null : formula.apply(code);
        if (tokens == null) {
            return new byte[0];
        }
        return concat(shorts(ft, 6 + tokens.length + (tokens.length & 1), tokens.length), ints(0), tokens, new byte[tokens.length & 1]);
    }

    /** BIFF8: TXO of a text (flags its alignment) in one font; the text in CONTINUE records, then its font runs. */
    private void txo(String text, int flags, int font) {
        record(0x01B6, concat(shorts(flags, 0), new byte[6], shorts(text.length(), 16), new byte[4]));
        boolean wide = false;
        for (int c = 0; c < text.length(); c++) {
            wide |= text.charAt(c) > 255;
        }
        // each CONTINUE of the text starts with the width flag
        for (int c = 0; c < text.length(); c += wide ? 4111 : 8223) {
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(wide ? 1 : 0);
            for (int e = c; e < text.length() && e < c + (wide ? 4111 : 8223); e++) {
                part.write(wide ? shorts(text.charAt(e)) : new byte[] {(byte) text.charAt(e)}, 0, wide ? 2 : 1);
            }
            record(0x003C, part.toByteArray());
        }
        record(0x003C, shorts(0, font, 0, 0, text.length(), 0, 0, 0));
    }

    /** An Office drawing record: version, instance, type and body. */
    private static byte[] escher(int version, int instance, int type, byte[] body) {
        return concat(header(version, instance, type, body.length), body);
    }

    private static byte[] header(int version, int instance, int type, int length) {
        return concat(shorts(version | instance << 4, type), ints(length));
    }

    private void chart() {
        record(0x1001, shorts(0));
        record(0x1002, ints(0, 0, 340 << 16, 227 << 16));
        begin();
        for (int i = 0; i < chart.series.size(); i++) {
            series(i, (ChartSeries) chart.series.get(i));
        }
        record(0x1044, shorts(0x000A, 0));
        for (int k = 0; k < 2; k++) {
            record(0x1024, shorts(k + 2));
            text(2, 2);
            begin();
            fontx(chart.defaultIndices[k]);
            end();
        }
        record(0x1046, shorts(1));
        record(0x1041, concat(shorts(0), ints(0, 0, 3500, 3500)));
        begin();
        int type = chart.chartType;
        if (type != 3 && type != 6) {
            for (int k = 0; k < 2; k++) {
                axis(k, type == 4 || type == 9);
            }
        }
        record(0x1035, new byte[0]);
        record(0x1014, new byte[20]);
        begin();
        switch (type) {
            case 1:
                record(0x1017, shorts(0, 150, 1));
                break;
            case 2:
                record(0x1018, shorts(0));
                break;
            case 3:
            case 6:
                record(0x1019, biff8 ? shorts(0, type == 6 ? 50 : 0, 0) : shorts(0, type == 6 ? 50 : 0));
                break;
            case 4:
            case 9:
                record(0x101B, biff8 ? shorts(100, 1, type == 9 ? 1 : 0) : new byte[0]);
                break;
            case 5:
                // the area chart is drawn stacked
                record(0x101A, shorts(1));
                break;
            case 7:
                record(0x103E, shorts(0));
                break;
            case 8:
                record(0x103F, shorts(0));
                break;
            default:
                record(0x1017, shorts(0, 150, 0));
                break;
        }
        if (chart.legend.visible) {
            ByteArrayOutputStream legend = new ByteArrayOutputStream();
            legend.write(ints(0, 0, 0, 0), 0, 16);
            legend.write(chart.legend.position);
            legend.write(1);
            legend.write(shorts(0x000F), 0, 2);
            record(0x1015, legend.toByteArray());
            begin();
            text(2, 2);
            begin();
            fontx(chart.legend.index);
            end();
            end();
        }
        end();
        end();
        if (chart.title.text != null && chart.title.text.length() != 0) {
            title(chart.title.text, chart.title.size, 1);
        }
        for (int i = 0; i < chart.series.size(); i++) {
            ChartSeries s = (ChartSeries) chart.series.get(i);
            if (s.labelMode != 0 && s.fontIndex != 0) {
                text(2, 2);
                begin();
                fontx(s.fontIndex);
                record(0x1027, shorts(4, i, 0xFFFF));
                end();
            }
        }
        end();
    }

    /** SERIES and its block: the name, values, categories, then the look of its points. */
    private void series(int index, ChartSeries s) {
        int values = cells(s.buffers[1]);
        int categories = cells(s.buffers[0]);
        record(0x1003, biff8 ? shorts(1, 1, categories, values, 1, 0) : shorts(1, 1, categories, values));
        begin();
        ai(0, null);
        if (s.label != null) {
            seriesText(s.label);
        }
        ai(1, s.buffers[1]);
        ai(2, s.buffers[0]);
        if (biff8) {
            ai(3, null);
        }
        record(0x1006, shorts(0xFFFF, index, index, 0));
        begin();
        lineFormat(s.borderColor, s.borderStyle, index, 0);
        int fill = s.fillColor;
        record(0x100A, biff8
                ? concat(ints(rgb(fill, index), 0), shorts(fill == -1 ? 0 : 1, fill == 77 ? 1 : 0, icv(fill), 9))
                : concat(ints(rgb(fill, index), 0), shorts(fill == -1 ? 0 : 1, fill == 77 ? 1 : 0)));
        int shape = s.markerShape < 0 ? ActiveTool.cycleSymbol(index) : s.markerShape;
        int flags = (s.markerShape == -1 ? 1 : 0) | (s.markerWidth == -1 ? 0x20 : 0) | (s.markerHeight == -1 ? 0x10 : 0);
        record(0x1009, biff8
                ? concat(ints(rgb(s.markerWidth, index), rgb(s.markerHeight, index)), shorts(shape, flags, icv(s.markerWidth), icv(s.markerHeight)), ints(100))
                : concat(ints(rgb(s.markerWidth, index), rgb(s.markerHeight, index)), shorts(shape, flags)));
        if (s.labelMode != 0) {
            record(0x100C, shorts(s.labelMode & 0x37));
        }
        end();
        record(0x1045, shorts(0));
        end();
    }

    /** An axis (0 the categories, or the x values of a scatter chart; 1 the values), then its title. */
    private void axis(int k, boolean scatter) {
        Attributes a = chart.axes[k];
        record(0x101D, concat(shorts(k), new byte[16]));
        begin();
        if (k == 0 && !scatter) {
            record(0x1020, shorts(1, 1, 1, 1));
        } else {
            ObjectFlags scale = a.primary;
            ByteArrayOutputStream range = new ByteArrayOutputStream();
            for (double v : new double[] {scale.startX, scale.startY, scale.endX, scale.endY, scale.angle}) {
                long bits = Double.doubleToLongBits(v);
                range.write(ints((int) bits, (int) (bits >>> 32)), 0, 8);
            }
            range.write(shorts(scale.flags & 0x01FF), 0, 2);
            record(0x101F, range.toByteArray());
        }
        int colour = a.secondary.fifth;
        ByteArrayOutputStream tick = new ByteArrayOutputStream();
        tick.write(a.secondary.first);
        tick.write(a.secondary.second);
        tick.write(a.secondary.third);
        tick.write(a.secondary.fourth);
        tick.write(ints(rgb(colour == 77 ? 32767 : colour, 0)), 0, 4);
        tick.write(new byte[16], 0, 16);
        tick.write(shorts((colour == 77 ? 1 : 0) | 0x0022), 0, 2);
        if (biff8) {
            tick.write(shorts(colour == 77 ? 77 : icv(colour), 0), 0, 4);
        }
        record(0x101E, tick.toByteArray());
        if (a.tertiary.index != 0) {
            fontx(a.tertiary.index);
        }
        record(0x1021, shorts(0));
        // 4 (fAxisOn): the axis line shows
        lineFormat(32767, a.isFlagOne() ? 0 : 5, 0, a.isFlagOne() ? 4 : 0);
        if (a.isFlagTwo()) {
            record(0x1021, shorts(1));
            lineFormat(32767, 0, 0, 0);
        }
        end();
        String title = a.quaternary.label;
        if (title != null && title.length() != 0) {
            title(title, a.quaternary.count, k == 1 ? 2 : 3);
        }
    }

    /** A title: TEXT and its block with the font, the text and what it belongs to (OBJECTLINK). */
    private void title(String text, int font, int link) {
        text(2, 2);
        begin();
        fontx(font);
        ai(0, null);
        seriesText(text);
        record(0x1027, shorts(link, 0, 0));
        end();
    }

    /** TEXT: centred, transparent, the colour automatic. */
    private void text(int horizontal, int vertical) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(horizontal);
        body.write(vertical);
        body.write(shorts(1), 0, 2);
        body.write(new byte[20], 0, 20);
        body.write(shorts(0x0081), 0, 2);
        if (biff8) {
            body.write(shorts(32767, 0, 0), 0, 6);
        }
        record(0x1025, body.toByteArray());
    }

    /**
     * LINEFORMAT of a colour (77 the series' own, 32767 automatic) and a pattern (5 none), with
     * the flags given besides the automatic one.
     */
    private void lineFormat(int colour, int pattern, int index, int flags) {
        flags |= colour == 77 || colour == 32767 ? 1 : 0;
        byte[] head = concat(ints(rgb(colour, index)), shorts(pattern, 0xFFFF, flags));
        record(0x1007, biff8 ? concat(head, shorts(icv(colour))) : head);
    }

    /** AI: a formula of the series (rt 2), or none (rt 1, the text or data kept in the chart). */
    private void ai(int id, ListState code) {
        byte[] tokens = code == null || code.count == 0 ? null : formula.apply(code);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(id);
        body.write(tokens == null ? 1 : 2);
        body.write(shorts(0, 0, tokens == null ? 0 : tokens.length), 0, 6);
        if (tokens != null) {
            body.write(tokens, 0, tokens.length);
        }
        record(0x1051, body.toByteArray());
    }

    private void seriesText(String text) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(shorts(0), 0, 2);
        if (text.length() > 255) {
            text = text.substring(0, 255);
        }
        if (biff8) {
            body.write(text.length());
            body.write(1);
            for (int i = 0; i < text.length(); i++) {
                body.write(shorts(text.charAt(i)), 0, 2);
            }
        } else {
            byte[] bytes = text.getBytes(charset);
            int length = Math.min(bytes.length, 255);
            body.write(length);
            body.write(bytes, 0, length);
        }
        record(0x100D, body.toByteArray());
    }

    /** FONTX: a font of the document as the file numbers its fonts (the first one written four times). */
    private void fontx(int font) {
        record(0x1026, shorts(font == 0 ? 0 : font + 4));
    }

    /** The cells a series formula's first area covers; 0 for none. */
    private static int cells(ListState code) {
        Position range = new Position();
        int[] book = new int[1];
        int[] sheet = new int[1];
        if (code.count == 0 || !Evaluator.resolveRange(Global.sUndoIndex, 0, code, book, sheet, range)) {
            return 0;
        }
        return (range.xHigh - range.xLow + 1) * (range.yHigh - range.yLow + 1);
    }

    /** The colour index a file keeps: 77 the series' own (automatic), the palette index else. */
    private static int icv(int colour) {
        return colour == 77 ? 77 : colour >= 0 && colour < 64 ? colour : 32767;
    }

    /** The colour as red, green, blue: 77 the colour series index is drawn in, 32767 black. */
    private int rgb(int colour, int index) {
        int c = colour == 77 ? ColorMath.tableEntry(index) : colour;
        int value = c >= 0 && c < doc.palette.length ? doc.palette[c] : 0;
        return (value >> 16 & 0xFF) | (value & 0xFF00) | (value & 0xFF) << 16;
    }

    private void begin() {
        record(0x1033, new byte[0]);
    }

    private void end() {
        record(0x1034, new byte[0]);
    }

    private void record(int id, byte[] body) {
        out.write(shorts(id, body.length), 0, 4);
        out.write(body, 0, body.length);
    }

    private static byte[] shorts(int... values) {
        byte[] b = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) values[i];
            b[2 * i + 1] = (byte) (values[i] >> 8);
        }
        return b;
    }

    private static byte[] ints(int... values) {
        byte[] b = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < 4; k++) {
                b[4 * i + k] = (byte) (values[i] >> (8 * k));
            }
        }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p, 0, p.length);
        }
        return b.toByteArray();
    }
}
