package uk.solveza.spreadce;

import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an Office Open XML workbook (xlsx, xlsm, xltx, xltm) into a document, as XlsxWriter
 * writes one: the worksheets and macro sheets with their visibility, their cells (shared strings,
 * numbers, booleans, errors, formulas compiled from their text as typed formulas are), column
 * widths, row heights and merged cells, the defined names, the active sheet and the styles
 * (number formats, fonts, fills, borders, alignment and protection), the charts (chart sheets
 * and chart objects), the drawings' pictures and shapes (XlsxCharts), the cell comments as
 * Insert > Comment makes them, sheet protection and hyperlinks.
 */
final class XlsxReader {

    /**
     * Reads the file at path into document index (of Global.sUndoStack), the current one, which
     * has no sheets yet. Returns false, after a message, when the file is not a workbook.
     */
    static boolean read(int index, String path) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            // Sheets first, then the names, then the cells: formulas refer to sheets and names.
            ArrayList<String> parts = new ArrayList<>();
            ArrayList<String> nameTexts = new ArrayList<>();
            HashMap<String, String[]> rels = relationships(zip);
            theme = theme(zip, rels);
            int active = workbook(zip, doc, rels, parts, nameTexts);
            int first = doc.sheets.size() - nameTexts.size();
            for (int i = 0; i < nameTexts.size(); i++) {
                ParseState name = (ParseState) doc.sheets.get(first + i);
                doc.activeIndex = Math.max(name.depth - 1, 0);
                ListState code = compile(index, nameTexts.get(i), 'R', 0, 0);
                if (code != null) {
                    Evaluator.copyBuffer(name.buffer, code);
                }
            }
            styles(zip, index, doc);
            ArrayList<String> strings = sharedStrings(zip);
            // the comments read, and their sheets: they join the sheets once the objects have their places
            ArrayList<ShapeBuilder> notes = new ArrayList<>();
            ArrayList<Integer> noteSheets = new ArrayList<>();
            for (int i = 0; i < parts.size(); i++) {
                doc.activeIndex = i;
                sheet(zip, parts.get(i), index, strings);
                comments(zip, parts.get(i), i, notes, noteSheets);
                XlsxCharts.readDrawing(zip, parts.get(i), index, i);
            }
            zip.close();
            if (doc.cells.isEmpty()) {
                throw new IOException("no sheets");
            }
            doc.activeIndex = active;
            Evaluator.finishLoad();
            // the drawing objects take their places from the cells they are anchored to, which have
            // the standard width
            SheetLayout.updateDefaults();
            XlsxCharts.placeObjects(index);
            for (int i = 0; i < notes.size(); i++) {
                // as Insert > Comment makes one: beside its cell, as large as its text needs
                notes.get(i).styleIndex = ((CellFlags) doc.mergesCache.get(Evaluator.defaultStyle())).rowSpan;
                Evaluator.insertShape(index, noteSheets.get(i), notes.get(i));
            }
            Engine.relayoutDocument(index);
            return true;
        } catch (IOException | XmlPullParserException e) {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                    // the file is reported unreadable below either way
                }
            }
            Evaluator.showMessage(String.format(SpreadsheetMessages.fileTypeUnrecognizedMessages[Global.sTouchState], new File(path).getName()), "SpreadCE", 0);
            return false;
        }
    }

    /** A parser over the part name of the package, null when the package has no such part. */
    static XmlPullParser parser(ZipFile zip, String name) throws IOException, XmlPullParserException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        XmlPullParser x = Xml.newPullParser();
        x.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        x.setInput(zip.getInputStream(entry), null);
        return x;
    }

    /** The first event of a part: its end when the part is missing. */
    static int first(XmlPullParser x) throws IOException, XmlPullParserException {
        return x == null ? XmlPullParser.END_DOCUMENT : x.next();
    }

    /**
     * The colour scheme's names in its order, then those a drawing also gives dk1, lt1, dk2 and
     * lt2 (XlsxCharts.schemeColour).
     */
    static final String[] SCHEME = {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5",
            "accent6", "hlink", "folHlink", "tx1", "bg1", "tx2", "bg2"};

    /** The colours (rgb) of the theme of the file being read, in the order of SCHEME; null when it has no theme. */
    static int[] theme;

    /** The colours of the workbook's theme part (its colour scheme's rgb or system colour's last value), null when it has none. */
    private static int[] theme(ZipFile zip, HashMap<String, String[]> rels) throws IOException, XmlPullParserException {
        for (String[] rel : rels.values()) {
            if (!rel[0].endsWith("/theme")) {
                continue;
            }
            int[] colours = new int[SCHEME.length];
            int slot = -1;
            XmlPullParser x = parser(zip, rel[1]);
            for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
                if (e == XmlPullParser.END_TAG && x.getName().equals("clrScheme")) {
                    return colours;
                }
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = x.getName().equals("srgbClr") ? attr(x, "val") : x.getName().equals("sysClr") ? attr(x, "lastClr") : null;
                if (value != null && slot >= 0) {
                    colours[slot] = Integer.parseInt(value, 16);
                } else if (value == null) {
                    slot = indexOf(SCHEME, x.getName(), slot);
                }
            }
            return colours;
        }
        return null;
    }

    /** rgb with its HSL luminance L made L * scale + offset (on a scale of 0 to 1, kept within it). */
    static int luminance(int rgb, double scale, double offset) {
        double r = (rgb >> 16 & 255) / 255.0;
        double g = (rgb >> 8 & 255) / 255.0;
        double b = (rgb & 255) / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double l = (max + min) / 2;
        double s = max == min ? 0 : l <= 0.5 ? (max - min) / (max + min) : (max - min) / (2 - max - min);
        // the hue in turns
        double h = (max == min ? 0 : max == r ? (g - b) / (max - min) : max == g ? 2 + (b - r) / (max - min) : 4 + (r - g) / (max - min)) / 6;
        l = Math.max(0, Math.min(1, l * scale + offset));
        double q = l <= 0.5 ? l * (1 + s) : l + s - l * s;
        double p = 2 * l - q;
        int out = 0;
        for (double t : new double[] {h + 1 / 3.0, h, h - 1 / 3.0}) {
            t -= Math.floor(t);
            double v = t < 1 / 6.0 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2 / 3.0 ? p + (q - p) * (2 / 3.0 - t) * 6 : p;
            out = out << 8 | (int) Math.round(v * 255);
        }
        return out;
    }

    /** The workbook's relationships: id to {type, part name}. */
    private static HashMap<String, String[]> relationships(ZipFile zip) throws IOException, XmlPullParserException {
        HashMap<String, String[]> rels = new HashMap<>();
        XmlPullParser x = parser(zip, "xl/_rels/workbook.xml.rels");
        for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.START_TAG && x.getName().equals("Relationship")) {
                String target = attr(x, "Target");
                rels.put(attr(x, "Id"), new String[] {attr(x, "Type"), target.startsWith("/") ? target.substring(1) : "xl/" + target});
            }
        }
        return rels;
    }

    /**
     * The sheets (worksheets and macro sheets; others are left out) as new sheets of the document,
     * their parts into parts; the defined names into the document's names, their formula texts
     * into nameTexts. Gives the index of the active sheet.
     */
    private static int workbook(ZipFile zip, DocumentEntry doc, HashMap<String, String[]> rels, ArrayList<String> parts,
                                ArrayList<String> nameTexts) throws IOException, XmlPullParserException {
        // Index in the document of each sheet the file lists, -1 for one left out.
        ArrayList<Integer> sheetIndex = new ArrayList<>();
        int activeTab = 0;
        XmlPullParser x = parser(zip, "xl/workbook.xml");
        for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            switch (x.getName()) {
                case "workbookPr":
                    doc.locked = flag(x, "date1904", false);
                    break;
                case "workbookView":
                    activeTab = number(x, "activeTab", 0);
                    break;
                case "sheet": {
                    String[] rel = rels.get(attr(x, "id"));
                    boolean macro = rel != null && rel[0].endsWith("/xlMacrosheet");
                    boolean chartSheet = rel != null && rel[0].endsWith("/chartsheet");
                    if (rel == null || !macro && !chartSheet && !rel[0].endsWith("/worksheet")) {
                        sheetIndex.add(-1);
                        break;
                    }
                    doc.cells.add(new CellFormat());
                    doc.activeIndex = doc.cells.size() - 1;
                    // flags 0x40 a macro sheet, 0x10 a worksheet; column 0 shown, 1 hidden, 2 very hidden
                    String state = attr(x, "state");
                    Evaluator.prepareSheet(macro ? 0x40 : chartSheet ? 0x20 : 0x10, "hidden".equals(state) ? 1 : "veryHidden".equals(state) ? 2 : 0);
                    ((CellFormat) doc.cells.get(doc.activeIndex)).text = attr(x, "name");
                    sheetIndex.add(doc.activeIndex);
                    parts.add(rel[1]);
                    break;
                }
                case "definedName": {
                    ParseState name = new ParseState();
                    name.text = attr(x, "name");
                    if (name.text.startsWith("_xlnm.")) {
                        name.text = name.text.substring(6);
                    }
                    // depth is the name's sheet plus one; 0 is a book-level name.
                    int local = number(x, "localSheetId", -1);
                    name.depth = local >= 0 && local < sheetIndex.size() ? sheetIndex.get(local) + 1 : 0;
                    name.flags = (flag(x, "hidden") ? 0x01 : 0) | (flag(x, "function") ? 0x02 : 0)
                            | (flag(x, "vbProcedure") ? 0x04 : 0) | (flag(x, "xlm") ? 0x08 : 0);
                    String key = attr(x, "shortcutKey");
                    name.ch = key == null || key.isEmpty() ? 0 : key.charAt(0);
                    nameTexts.add(text(x));
                    doc.sheets.add(name);
                    break;
                }
                default:
                    break;
            }
        }
        return activeTab < sheetIndex.size() ? Math.max(sheetIndex.get(activeTab), 0) : 0;
    }

    /**
     * The styles: number formats (a built-in id stands for itself, the others are listed in the
     * document), fonts, and the cell styles with their fills, borders, alignment and protection.
     */
    private static void styles(ZipFile zip, int index, DocumentEntry doc) throws IOException, XmlPullParserException {
        HashMap<Integer, Integer> formatIds = new HashMap<>();
        // Fills (pattern and colours in extent) and borders (the four edges), as cell styles hold them.
        ArrayList<CellFlags> fills = new ArrayList<>();
        ArrayList<CellFlags> borders = new ArrayList<>();
        FontStyle font = null;
        CellFlags fill = null;
        CellFlags border = null;
        CellFlags style = null;
        Point2 edge = null;
        boolean cellXfs = false;
        XmlPullParser x = parser(zip, "xl/styles.xml");
        for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.END_TAG && x.getName().equals("cellXfs")) {
                // What follows (cell style names, differential formats) is not kept.
                return;
            }
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = x.getName();
            switch (tag) {
                case "numFmt":
                    formatIds.put(number(x, "numFmtId", 0), Evaluator.addNumberFormat(index, attr(x, "formatCode")));
                    break;
                case "fonts":
                    doc.formatsCache.clear();
                    break;
                case "font":
                    font = new FontStyle();
                    font.size = 200;
                    font.weight = 400;
                    font.underlineBits = 32767;
                    doc.formatsCache.add(font);
                    break;
                case "b":
                    font.weight = flag(x, "val", true) ? 700 : 400;
                    break;
                case "i":
                    font.styleBits |= flag(x, "val", true) ? 2 : 0;
                    break;
                case "strike":
                    font.styleBits |= flag(x, "val", true) ? 8 : 0;
                    break;
                case "u":
                    font.wrap = "none".equals(attr(x, "val")) ? 0 : 1;
                    break;
                case "sz":
                    font.size = (int) Math.round(Double.parseDouble(attr(x, "val")) * 20);
                    break;
                case "name":
                    font.name = attr(x, "val");
                    break;
                case "color":
                    // underlineBits holds the font colour's palette index, 32767 automatic; an
                    // edge's colour is its y, 64 automatic.
                    if (edge != null) {
                        edge.y = colour(doc, x, 64);
                    } else if (border == null) {
                        font.underlineBits = colour(doc, x, 32767);
                    }
                    break;
                case "fill":
                    fill = new CellFlags();
                    fills.add(fill);
                    break;
                case "patternFill":
                    fill.extent.first = indexOf(XlsxWriter.PATTERNS, attr(x, "patternType"), 0);
                    fill.extent.second = fill.extent.first > 0 ? 64 : 0;
                    fill.extent.third = fill.extent.first > 0 ? 65 : 0;
                    break;
                case "fgColor":
                    fill.extent.second = colour(doc, x, 64);
                    break;
                case "bgColor":
                    fill.extent.third = colour(doc, x, 65);
                    break;
                case "border":
                    border = new CellFlags();
                    borders.add(border);
                    break;
                case "left":
                case "right":
                case "top":
                case "bottom":
                    // topRight is the left edge, bottomRight the right, topLeft the top, bottomLeft the bottom.
                    edge = tag.equals("left") ? border.topRight : tag.equals("right") ? border.bottomRight
                            : tag.equals("top") ? border.topLeft : border.bottomLeft;
                    edge.x = indexOf(XlsxWriter.LINES, attr(x, "style"), 0);
                    edge.y = edge.x > 0 ? 64 : 0;
                    break;
                case "diagonal":
                    edge = null;
                    break;
                case "cellXfs":
                    cellXfs = true;
                    doc.mergesCache.clear();
                    break;
                case "xf": {
                    // The named styles' xfs (cellStyleXfs) are read into one that is not kept.
                    style = new CellFlags();
                    if (!cellXfs) {
                        break;
                    }
                    int b = number(x, "borderId", 0);
                    if (b < borders.size()) {
                        Evaluator.copyFlags(style, borders.get(b));
                    }
                    int f = number(x, "fillId", 0);
                    if (f < fills.size()) {
                        style.extent.first = fills.get(f).extent.first;
                        style.extent.second = fills.get(f).extent.second;
                        style.extent.third = fills.get(f).extent.third;
                    }
                    int id = number(x, "numFmtId", 0);
                    style.colSpan = formatIds.containsKey(id) ? formatIds.get(id) : id;
                    style.rowSpan = number(x, "fontId", 0);
                    // Bottom aligned and locked unless the xf says otherwise.
                    style.fillBits = 2;
                    style.setBitOne();
                    doc.mergesCache.add(style);
                    break;
                }
                case "alignment":
                    // borderBits: horizontal alignment; fillBits: vertical; bit 0x10 wraps; fontBits: rotation.
                    style.borderBits = indexOf(XlsxWriter.HORIZONTAL, attr(x, "horizontal"), 0);
                    style.fillBits = indexOf(XlsxWriter.VERTICAL, attr(x, "vertical"), 2);
                    style.setBit10To(flag(x, "wrapText"));
                    style.fontBits = number(x, "textRotation", 0);
                    break;
                case "protection":
                    style.setBitOneTo(flag(x, "locked", true));
                    style.setBitTwoTo(flag(x, "hidden"));
                    break;
                default:
                    break;
            }
        }
    }

    /** The shared strings, in order; rich text runs are joined. */
    private static ArrayList<String> sharedStrings(ZipFile zip) throws IOException, XmlPullParserException {
        ArrayList<String> strings = new ArrayList<>();
        StringBuilder s = new StringBuilder();
        boolean phonetic = false;
        XmlPullParser x = parser(zip, "xl/sharedStrings.xml");
        for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.START_TAG && x.getName().equals("rPh")) {
                phonetic = true;
            } else if (e == XmlPullParser.END_TAG && x.getName().equals("rPh")) {
                phonetic = false;
            } else if (e == XmlPullParser.START_TAG && x.getName().equals("t") && !phonetic) {
                s.append(text(x));
            } else if (e == XmlPullParser.END_TAG && x.getName().equals("si")) {
                strings.add(s.toString());
                s.setLength(0);
            }
        }
        return strings;
    }

    /**
     * One worksheet or macro sheet part into the document's active sheet: the standard sizes,
     * column widths and styles, row heights, cells and merged cells.
     */
    private static void sheet(ZipFile zip, String part, int index, ArrayList<String> strings) throws IOException, XmlPullParserException {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        Formula f = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
        int[] at = {-1, -1};
        int xf = 0;
        String type = null;
        String formula = null;
        Cell value = new Cell();
        HashMap<String, Object[]> shared = new HashMap<>();
        HashMap<String, String[]> rels = sheetRelationships(zip, part);
        XmlPullParser x = parser(zip, part);
        for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.END_TAG && x.getName().equals("c")) {
                Evaluator.addCell(f.blocks, at[0], at[1], xf, value, formula == null ? null : compile(index, formula, 'V', at[0], at[1]));
                continue;
            }
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            switch (x.getName()) {
                case "sheetFormatPr": {
                    // The standard column width in 256ths of a character, the row height in twips.
                    String width = attr(x, "defaultColWidth");
                    if (width != null) {
                        f.clearMerged();
                        f.generation = (int) Math.round(Double.parseDouble(width) * 256);
                    }
                    String height = attr(x, "defaultRowHeight");
                    if (height != null) {
                        f.defaultStyle.first = (int) Math.round(Double.parseDouble(height) * 20);
                    }
                    break;
                }
                case "col": {
                    // A column span: hidden selects, a width of its own leaves the state unlocked.
                    CellState state = new CellState();
                    if (flag(x, "customWidth")) {
                        state.index = (int) Math.round(Double.parseDouble(attr(x, "width")) * 256);
                    } else {
                        state.lock();
                    }
                    state.depth = number(x, "style", 0);
                    state.setSelected(flag(x, "hidden"));
                    if (state.isUnlocked() || state.depth != 0 || state.isSelected()) {
                        Evaluator.addRange(f.rowRanges, number(x, "min", 1) - 1, Math.min(number(x, "max", 1), 16384) - 1, state);
                    }
                    break;
                }
                case "row": {
                    at[0] = number(x, "r", at[0] + 2) - 1;
                    at[1] = -1;
                    // Bit 0x40: height set by hand; bit 0x20: hidden.
                    BitFlags run = new BitFlags();
                    run.x = at[0];
                    run.flags = 0x100 | (flag(x, "customHeight") ? 0x40 : 0) | (flag(x, "hidden") ? 0x20 : 0);
                    String height = attr(x, "ht");
                    run.y = height == null ? f.defaultStyle.first : (int) Math.round(Double.parseDouble(height) * 20);
                    if (run.flags != 0x100) {
                        Evaluator.insertRun(f.cellRuns, run);
                    }
                    break;
                }
                case "c": {
                    String name = attr(x, "r");
                    if (name != null) {
                        cellName(name, at, 0);
                    } else {
                        at[1]++;
                    }
                    xf = number(x, "s", 0);
                    type = attr(x, "t");
                    formula = null;
                    value = new Cell();
                    break;
                }
                case "f": {
                    // A shared formula's text stands in its first cell only, compiled there once;
                    // the other cells give its index (si) and take it moved by their distance from
                    // the first.
                    String si = "shared".equals(attr(x, "t")) ? attr(x, "si") : null;
                    formula = text(x);
                    if (si != null && !formula.isEmpty()) {
                        shared.put(si, new Object[] {compile(index, formula, 'V', at[0], at[1]), at[0], at[1]});
                    } else if (si != null && shared.containsKey(si)) {
                        Object[] first = shared.get(si);
                        formula = first[0] == null ? null : Evaluator.formulaToText(index, (ListState) first[0], at[0] - (Integer) first[1], at[1] - (Integer) first[2], false, at[0], at[1], false);
                    }
                    break;
                }
                case "t":
                    if ("inlineStr".equals(type)) {
                        String t = text(x);
                        value.text = value.kind == 2 ? value.text + t : t;
                        value.kind = 2;
                    }
                    break;
                case "v": {
                    String v = text(x);
                    if ("s".equals(type) || "str".equals(type)) {
                        value.kind = 2;
                        value.text = "s".equals(type) ? strings.get(Integer.parseInt(v.trim())) : v;
                    } else if ("b".equals(type)) {
                        value.kind = 4;
                        value.flag = v.trim().equals("1");
                    } else if ("e".equals(type)) {
                        value.kind = 16;
                        value.number = indexOf(ExcelNameTables.errorValueNames, v.trim(), 6);
                    } else {
                        value.kind = 1;
                        value.value = Double.parseDouble(v);
                    }
                    break;
                }
                case "mergeCell": {
                    // rows xLow..xHigh, columns yLow..yHigh
                    String[] ends = attr(x, "ref").split(":");
                    int[] range = new int[4];
                    cellName(ends[0], range, 0);
                    cellName(ends[ends.length - 1], range, 2);
                    Position merged = new Position();
                    merged.xLow = range[0];
                    merged.yLow = range[1];
                    merged.xHigh = range[2];
                    merged.yHigh = range[3];
                    f.mergedRanges.add(merged);
                    break;
                }
                case "sheetProtection": {
                    // flag 32: protected; the workbook's password kept as the file's hash of it
                    if (flag(x, "sheet")) {
                        f.flags |= 32;
                        String hash = attr(x, "password");
                        if (hash != null && hash.trim().matches("[0-9A-Fa-f]{1,4}") && Integer.parseInt(hash.trim(), 16) != 0) {
                            doc.password = String.format("\0%04X", Integer.parseInt(hash.trim(), 16));
                        } else if ("SHA-512".equals(attr(x, "algorithmName")) && attr(x, "hashValue") != null && attr(x, "saltValue") != null) {
                            // the newer form: the salt, the spin count and the hash kept after "SHA-512"
                            doc.password = "\0SHA-512 " + attr(x, "saltValue") + " " + number(x, "spinCount", 0) + " " + attr(x, "hashValue");
                        }
                    }
                    break;
                }
                case "hyperlink": {
                    // kind 1: a link of the cells, to the file or address of its relationship and the place in location
                    Hyperlink link = new Hyperlink();
                    link.kind = 1;
                    String[] ends = attr(x, "ref").split(":");
                    int[] range = new int[4];
                    cellName(ends[0], range, 0);
                    cellName(ends[ends.length - 1], range, 2);
                    link.range.xLow = range[0];
                    link.range.yLow = range[1];
                    link.range.xHigh = range[2];
                    link.range.yHigh = range[3];
                    String[] rel = rels.get(attr(x, "id"));
                    link.address = rel == null ? null : linkAddress(rel[1]);
                    link.subAddress = attr(x, "location");
                    f.dataRanges.add(link);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** The relationships of a part: id to {type, target as written}. */
    private static HashMap<String, String[]> sheetRelationships(ZipFile zip, String part) throws IOException, XmlPullParserException {
        HashMap<String, String[]> rels = new HashMap<>();
        int slash = part.lastIndexOf('/');
        XmlPullParser x = parser(zip, part.substring(0, slash + 1) + "_rels/" + part.substring(slash + 1) + ".rels");
        for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.START_TAG && x.getName().equals("Relationship")) {
                rels.put(attr(x, "Id"), new String[] {attr(x, "Type"), attr(x, "Target")});
            }
        }
        return rels;
    }

    /** A hyperlink's file from its relationship's target (XlsxWriter.linkTarget): a path for a file: URI or a relative one. */
    private static String linkAddress(String target) {
        if (target.startsWith("file://")) {
            return android.net.Uri.decode(target.substring(7));
        }
        return target.matches("[A-Za-z][A-Za-z0-9+.-]+:.*") ? target : android.net.Uri.decode(target);
    }

    /**
     * The comments of the worksheet part (sheet sheetIndex) into notes (their sheets into
     * sheets), each as Insert > Comment makes one: its cell in colors (row in start, column in
     * end), its text (the runs joined) as label.
     */
    private static void comments(ZipFile zip, String part, int sheetIndex, ArrayList<ShapeBuilder> notes,
                                 ArrayList<Integer> sheets) throws IOException, XmlPullParserException {
        HashMap<String, String> parts = XlsxCharts.relationships(zip, part);
        for (java.util.Map.Entry<String, String[]> rel : sheetRelationships(zip, part).entrySet()) {
            if (!rel.getValue()[0].endsWith("/comments")) {
                continue;
            }
            ShapeBuilder note = null;
            StringBuilder text = new StringBuilder();
            XmlPullParser x = parser(zip, parts.get(rel.getKey()));
            for (int e = first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
                if (e == XmlPullParser.START_TAG && x.getName().equals("comment")) {
                    note = new ShapeBuilder();
                    int[] at = new int[2];
                    cellName(attr(x, "ref"), at, 0);
                    note.colors.start = at[0];
                    note.colors.end = at[1];
                    text.setLength(0);
                } else if (e == XmlPullParser.START_TAG && x.getName().equals("t") && note != null) {
                    text.append(text(x));
                } else if (e == XmlPullParser.END_TAG && x.getName().equals("comment") && text.length() > 0) {
                    note.label = text.toString();
                    notes.add(note);
                    sheets.add(sheetIndex);
                }
            }
        }
    }

    /**
     * The password typed is the workbook's: its text, or (read from an xlsx file, XlsxReader's
     * sheetProtection) the Excel 16-bit hash of it kept after a NUL.
     */
    static boolean samePassword(String kept, String typed) {
        if (kept.startsWith("\0SHA-512 ")) {
            String[] p = kept.split(" ");
            return typed != null && p[3].equals(sha512(typed, p[1], Integer.parseInt(p[2])));
        }
        return kept.equals(typed) || kept.startsWith("\0") && typed != null && kept.substring(1).equals(XlsxWriter.passwordHash(typed));
    }

    /**
     * The newer sheetProtection hash of password: SHA-512 of the salt and the password's UTF-16LE
     * bytes, then spinCount times of the hash and the round's number (4 bytes, little-endian); in
     * base64.
     */
    static String sha512(String password, String salt, int spinCount) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-512");
            md.update(java.util.Base64.getDecoder().decode(salt));
            byte[] hash = md.digest(password.getBytes(java.nio.charset.StandardCharsets.UTF_16LE));
            for (int i = 0; i < spinCount; i++) {
                md.update(hash);
                hash = md.digest(new byte[] {(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)});
            }
            return java.util.Base64.getEncoder().encodeToString(hash);
        } catch (java.security.NoSuchAlgorithmException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Code of a formula's text (without its '='), compiled as typed formulas are at row, col of
     * the document's active sheet, tokens of kind 'V' (values) or 'R' (references); null when
     * the text does not compile.
     */
    static ListState compile(int index, String text, char kind, int row, int col) {
        String typed = "=" + text;
        if (Evaluator.parseInput(index, typed, null, null, null, null, null, null, true, row, col) != 1) {
            return null;
        }
        ListState code = new ListState();
        FormulaCompiler.compileFormula(index, typed, kind, false, false, true, row, col, 0, 0, code, false);
        return code;
    }

    /** Row and column (from 0) of an A1-style cell name into at[i] and at[i + 1]. */
    private static void cellName(String name, int[] at, int i) {
        int col = 0;
        int p = 0;
        for (; p < name.length() && Character.isLetter(name.charAt(p)); p++) {
            col = col * 26 + Character.toUpperCase(name.charAt(p)) - 'A' + 1;
        }
        at[i] = Integer.parseInt(name.substring(p)) - 1;
        at[i + 1] = col - 1;
    }

    /**
     * Palette index of a colour element: its indexed colour, else the document's palette colour
     * (the standard entries 8 to 63 before 0 to 7) nearest its rgb or its theme colour (0 to 3
     * lt1, dk1, lt2, dk2, then the scheme's order), lightened or darkened by its tint, else (an
     * automatic colour, or a theme colour of a file without a theme) otherwise.
     */
    private static int colour(DocumentEntry doc, XmlPullParser x, int otherwise) {
        int indexed = number(x, "indexed", 64);
        String rgb = attr(x, "rgb");
        int scheme = number(x, "theme", -1);
        if (indexed < 64 || rgb == null && (theme == null || scheme < 0 || scheme >= 12)) {
            return indexed < 64 ? indexed : otherwise;
        }
        int c = rgb != null ? (int) Long.parseLong(rgb, 16) : theme[scheme < 4 ? scheme ^ 1 : scheme];
        String tint = attr(x, "tint");
        if (tint != null) {
            double t = Double.parseDouble(tint);
            c = luminance(c, t < 0 ? 1 + t : 1 - t, t < 0 ? 0 : t);
        }
        return XlsxCharts.nearest(doc, c);
    }

    /** Position of name among names, otherwise when it is none of them. */
    private static int indexOf(String[] names, String name, int otherwise) {
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && names[i].equals(name)) {
                return i;
            }
        }
        return otherwise;
    }

    static String attr(XmlPullParser x, String name) {
        return x.getAttributeValue(null, name);
    }

    private static int number(XmlPullParser x, String name, int otherwise) {
        String v = attr(x, name);
        return v == null ? otherwise : Integer.parseInt(v.trim());
    }

    /** A boolean attribute ("1" or "true"), otherwise when it is missing. */
    private static boolean flag(XmlPullParser x, String name, boolean otherwise) {
        String v = attr(x, name);
        return v == null ? otherwise : v.equals("1") || v.equals("true");
    }

    static boolean flag(XmlPullParser x, String name) {
        return flag(x, name, false);
    }

    /** An element's text, with the control characters XlsxWriter writes as _xHHHH_ put back. */
    private static String text(XmlPullParser x) throws IOException, XmlPullParserException {
        String s = x.nextText();
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("_x", i) && i + 7 <= s.length() && s.charAt(i + 6) == '_'
                    && s.substring(i + 2, i + 6).matches("[0-9A-Fa-f]{4}")) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(s.charAt(i));
            }
        }
        return out.toString();
    }
}
