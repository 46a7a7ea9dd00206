/*
 * Builds an Office Open XML package from one document of Global.sUndoStack and streams it into a
 * zip, one part at a time, through put. write first picks the sheets to keep. Its loop then writes
 * each sheet part together with its comments, drawing, chart and media parts. Writing the sheets
 * fills the shared string list and the collected content type overrides, so [Content_Types].xml
 * and sharedStrings.xml come after the loop. A sheet's position w among the kept sheets gives its
 * part number, its sheetId and its workbook relationship id. The counts array numbers drawings and
 * charts across all sheets. Number format ids are remapped once by numberFormats before anything
 * is written, and styles reads that map when it builds the cell formats.
 */
package uk.solveza.spreadce;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a document as an Office Open XML workbook (xlsx, xlsm, xltx, xltm): a zip of plain XML
 * parts holding the worksheets and macro sheets, their cells (shared strings, numbers, booleans,
 * errors, formulas as text with their cached results), column widths, row heights, merged cells,
 * the sheet view settings, defined names and the styles (number formats, fonts, fills, borders,
 * alignment and protection), the cell comments (with the legacy drawing Excel shows them by),
 * sheet protection (the Excel hash of the workbook's password) and hyperlinks.
 */
final class XlsxWriter {

    private static final String MAIN_NS = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    private static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String PKG_REL_NS = "http://schemas.openxmlformats.org/package/2006/relationships";

    /** Built-in number format ids every reader knows without a numFmt entry. */
    private static final int[] BUILTIN_FORMATS = {0, 1, 2, 3, 4, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
            22, 37, 38, 39, 40, 45, 46, 47, 48, 49};

    /** The built-in names the file keeps with the _xlnm. prefix. */
    private static final String[] XLNM_NAMES = {"Consolidate_Area", "Extract", "Criteria", "Print_Area",
            "Print_Titles", "Sheet_Title", "_FilterDatabase"};

    /** Pattern fill names by the pattern index the styles keep (0 none, 1 solid, ...). */
    static final String[] PATTERNS = {"none", "solid", "mediumGray", "darkGray", "lightGray",
            "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal",
            "lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"};

    /** Border line names by the line style index the styles keep (0 none). */
    static final String[] LINES = {null, "thin", "medium", "dashed", "dotted", "thick", "double", "hair",
            "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"};

    /**
     * Indexed by the style's borderBits; index 0 is null, so that value writes no horizontal
     * attribute.
     */
    static final String[] HORIZONTAL = {null, "left", "center", "right", "fill", "justify",
            "centerContinuous", "distributed"};

    /**
     * Indexed by the style's fillBits; index 2 is null, so that value writes no vertical
     * attribute.
     */
    static final String[] VERTICAL = {"top", "center", null, "justify", "distributed"};

    /**
     * Writes document index (of Global.sUndoStack) to path; kind 7 xlsx, 8 xlsm, 9 xltx, 10 xltm.
     * The document holds no VBA project, so a macro-enabled kind differs from the plain one only
     * in its content types. Returns false, after a message, when the file cannot be written.
     */
    static boolean write(int index, String path, int kind) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        // Sheets written: worksheets (flag 0x10), macro sheets (flag 0x40) and chart sheets (flags 32).
        ArrayList<Integer> written = new ArrayList<>();
        // Records the position in doc.cells of each sheet to keep. All later numbering uses a
        // sheet's place in this list, not its index in doc.cells, so a sheet that is skipped
        // leaves no gap in part names or ids.
        for (int i = 0; i < doc.cells.size(); i++) {
            if (((CellFormat) doc.cells.get(i)).isHighlightedFlag() || ((CellFormat) doc.cells.get(i)).flags == 32) {
                written.add(i);
            }
        }
        // Shared string table, in order of first use, with each string's index alongside it. cell
        // fills both while the sheets are written.
        ArrayList<String> strings = new ArrayList<>();
        HashMap<String, Integer> stringIndex = new HashMap<>();
        // Maps each number format id the styles use to the id it gets in the file. numberFormats
        // fills it before the zip is opened, and styles reads it afterwards.
        HashMap<Integer, Integer> formatIds = new HashMap<>();
        StringBuilder numFmts = numberFormats(doc, formatIds);
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new FileOutputStream(path));
            // the drawing and chart parts, numbered as the sheets that have charts come
            StringBuilder chartTypes = new StringBuilder();
            // counts[0] is the last drawing number and counts[1] the last chart number. charts
            // increments them, so drawing and chart part names stay unique across every sheet.
            int[] counts = new int[2];
            put(zip, "_rels/.rels", "<Relationships xmlns=\"" + PKG_REL_NS + "\">"
                    + "<Relationship Id=\"rId1\" Type=\"" + REL_NS + "/officeDocument\" Target=\"xl/workbook.xml\"/>"
                    + "</Relationships>");
            // workbook.xml names sheet w as rId(w+1), and workbookRels assigns the same ids to the
            // same part names, so the two must be built from the same written list.
            put(zip, "xl/workbook.xml", workbook(index, doc, written));
            put(zip, "xl/_rels/workbook.xml.rels", workbookRels(doc, written));
            for (int w = 0; w < written.size(); w++) {
                int sheetIndex = written.get(w);
                CellFormat sheet = (CellFormat) doc.cells.get(sheetIndex);
                // the worksheet's relationships besides its drawing: comments, hyperlinks
                StringBuilder rels = new StringBuilder();
                // A chart sheet's body only points at its drawing as rId1, which is the id charts
                // gives the drawing relationship.
                if (sheet.flags == 32) {
                    put(zip, partName(sheet, w), "<chartsheet xmlns=\"" + MAIN_NS + "\" xmlns:r=\"" + REL_NS
                            + "\"><sheetViews><sheetView workbookViewId=\"0\"/></sheetViews><drawing r:id=\"rId1\"/></chartsheet>");
                } else {
                    put(zip, partName(sheet, w), sheet(index, sheetIndex, w == activePosition(doc, written), strings, stringIndex, rels));
                    // This runs after sheet, which has already put hyperlink relationships into
                    // rels, and before charts, which writes rels out as the sheet's relationship
                    // part. Comment relationships added later would be lost.
                    comments(zip, sheet.formula, w + 1, rels, chartTypes);
                }
                charts(zip, index, sheet, partName(sheet, w), chartTypes, counts, rels);
            }
            // The overrides collected in the loop (drawings, charts, media, comments) are spliced
            // in just before the closing tag, so this part can only be written once the loop has
            // finished.
            put(zip, "[Content_Types].xml", contentTypes(doc, written, kind).replace("</Types>", chartTypes + "</Types>"));
            put(zip, "xl/styles.xml", styles(doc, numFmts, formatIds));
            StringBuilder sst = new StringBuilder();
            // uniqueCount equals the list size; stringIndex keeps each string in the list only
            // once.
            sst.append("<sst xmlns=\"").append(MAIN_NS).append("\" uniqueCount=\"").append(strings.size()).append("\">");
            for (String s : strings) {
                sst.append("<si>").append(textElement(s)).append("</si>");
            }
            sst.append("</sst>");
            put(zip, "xl/sharedStrings.xml", sst.toString());
            zip.close();
            return true;
        } catch (IOException e) {
            // The stream is closed on failure too, so the file handle is released before the
            // message is shown.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                    // the file is reported unwritable below either way
                }
            }
            // The message pattern comes from outputFileErrors, indexed by Global.sTouchState, with
            // the path filled in.
            Evaluator.showMessage(String.format(SpreadsheetMessages.outputFileErrors[Global.sTouchState], path), "SpreadCE", 0);
            return false;
        }
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws IOException {
        // Every part goes through here with the UTF-8 XML declaration in front. Media parts are
        // written directly in charts, because they are binary.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** Position of the active sheet among the written ones (else the first shown one). */
    private static int activePosition(DocumentEntry doc, ArrayList<Integer> written) {
        // Example: if written is [0, 2, 3] and activeIndex is 1, indexOf gives -1. The loop then
        // takes the first kept sheet whose column is 0 (shown), and falls back to position 0 when
        // every kept sheet is hidden.
        int p = written.indexOf(doc.activeIndex);
        for (int w = 0; p < 0 && w < written.size(); w++) {
            if (((CellFormat) doc.cells.get(written.get(w))).column == 0) {
                p = w;
            }
        }
        return p < 0 ? 0 : p;
    }

    private static String partName(CellFormat sheet, int w) {
        // The folder follows the sheet type, but the number is always w + 1. A chart sheet at
        // position 2 is therefore xl/chartsheets/sheet3.xml even if no other chart sheet exists.
        return (sheet.flags == 32 ? "xl/chartsheets/sheet" : sheet.isLockedFlag() ? "xl/macrosheets/sheet" : "xl/worksheets/sheet") + (w + 1) + ".xml";
    }

    /** The chart objects of a worksheet. */
    private static ArrayList<ShapeBuilder> chartObjects(CellFormat sheet) {
        ArrayList<ShapeBuilder> charts = new ArrayList<>();
        for (int i = 0; i < sheet.formula.objects.size(); i++) {
            ShapeBuilder shape = (ShapeBuilder) sheet.formula.objects.get(i);
            // Kind 5 shapes are the charts. Shapes that XlsxCharts.drawn accepts are collected in
            // the same list, so a shape's index here is also its index k in charts.
            if (shape.kind == 5) {
                charts.add(shape);
            }
            // and the drawings and pictures, which go to the same drawing part
            if (XlsxCharts.drawn(shape)) {
                charts.add(shape);
            }
        }
        return charts;
    }

    /**
     * The charts of a sheet (a chart sheet's chart, a worksheet's chart objects) as a drawing part
     * (drawing counts[0] + 1) with its chart parts (from chart counts[1] + 1), the sheet part's
     * relationship rId1 pointing at the drawing, its other relationships rels after it; their
     * content types go to types. A worksheet's drawings and pictures go to that drawing part too,
     * a picture's image to a media part (xl/media/imageD_K for the drawing's K-th object).
     */
    private static void charts(ZipOutputStream zip, int index, CellFormat sheet, String part, StringBuilder types, int[] counts,
                               StringBuilder rels) throws IOException {
        ArrayList<ShapeBuilder> objects = chartObjects(sheet);
        // Inserts _rels into the path. For example, xl/worksheets/sheet1.xml becomes
        // xl/worksheets/_rels/sheet1.xml.rels; this works for all three folders because each ends
        // in sheets/sheet.
        String sheetRels = part.replace("sheets/sheet", "sheets/_rels/sheet") + ".rels";
        // A worksheet with no chart or drawn objects gets no drawing. It still needs its
        // relationship part when rels holds comment or hyperlink entries.
        if (sheet.flags != 32 && objects.isEmpty()) {
            if (rels.length() > 0) {
                put(zip, sheetRels, "<Relationships xmlns=\"" + PKG_REL_NS + "\">" + rels + "</Relationships>");
            }
            return;
        }
        // The drawing takes the next number across the whole book and is always this sheet's rId1.
        // sheet() writes <drawing r:id="rId1"/> for the same condition.
        int d = ++counts[0];
        String drawing = "xl/drawings/drawing" + d + ".xml";
        put(zip, sheetRels, "<Relationships xmlns=\"" + PKG_REL_NS
                + "\"><Relationship Id=\"rId1\" Type=\"" + REL_NS + "/drawing\" Target=\"../drawings/drawing" + d + ".xml\"/>" + rels + "</Relationships>");
        put(zip, drawing, sheet.flags == 32 ? XlsxCharts.sheetDrawing() : XlsxCharts.objectDrawing(index, sheet, objects));
        types.append("<Override PartName=\"/").append(drawing).append("\" ContentType=\"application/vnd.openxmlformats-officedocument.drawing+xml\"/>");
        StringBuilder chartRels = new StringBuilder("<Relationships xmlns=\"" + PKG_REL_NS + "\">");
        // A chart sheet has exactly one chart, taken from sheet.note. A worksheet walks all of its
        // collected objects.
        int n = sheet.flags == 32 ? 1 : objects.size();
        for (int k = 0; k < n; k++) {
            // A non-chart object gets no chart part. Only a kind 8 object also writes an image;
            // other drawn shapes just keep their place in the numbering.
            if (sheet.flags != 32 && objects.get(k).kind != 5) {
                if (objects.get(k).kind == 8) {
                    String type = XlsxCharts.mediaType(objects.get(k).picture);
                    // Example: object k = 2 in drawing 2 gives image2_3 plus the type that
                    // XlsxCharts.mediaType returns as extension.
                    String media = "image" + d + "_" + (k + 1) + "." + type;
                    zip.putNextEntry(new ZipEntry("xl/media/" + media));
                    zip.write(XlsxCharts.media(objects.get(k).picture));
                    zip.closeEntry();
                    types.append("<Override PartName=\"/xl/media/").append(media).append("\" ContentType=\"image/")
                            .append(type.endsWith("mf") ? "x-" + type : type).append("\"/>");
                    // The id is rId(k+1), taken from the object's position and not from a separate
                    // counter. Image and chart ids in the drawing's relationship part can
                    // therefore skip numbers where shapes without parts sit.
                    chartRels.append("<Relationship Id=\"rId").append(k + 1).append("\" Type=\"").append(REL_NS).append("/image\" Target=\"../media/")
                            .append(media).append("\"/>");
                }
                continue;
            }
            // Chart parts are numbered across the book, independent of the drawing number.
            int c = ++counts[1];
            String chart = "xl/charts/chart" + c + ".xml";
            put(zip, chart, XlsxCharts.chart(index, sheet.flags == 32 ? sheet.note : objects.get(k).frameDrawer));
            types.append("<Override PartName=\"/").append(chart).append("\" ContentType=\"application/vnd.openxmlformats-officedocument.drawingml.chart+xml\"/>");
            chartRels.append("<Relationship Id=\"rId").append(k + 1).append("\" Type=\"").append(REL_NS).append("/chart\" Target=\"../charts/chart")
                    .append(c).append(".xml\"/>");
        }
        // Written even when no object added a relationship, so each drawing always has its
        // relationship part.
        put(zip, "xl/drawings/_rels/drawing" + d + ".xml.rels", chartRels.append("</Relationships>").toString());
    }

    /**
     * A hyperlink's file as a relationship's target: an address with a scheme (http:, mailto:)
     * as it is, a path as a URI (an absolute one as a file: URI), the characters a URI may not
     * hold escaped; XlsxReader.linkAddress reads it back.
     */
    static String linkTarget(String address) {
        if (address.matches("[A-Za-z][A-Za-z0-9+.-]+:.*")) {
            return address;
        }
        String uri = android.net.Uri.encode(address, "/");
        return address.startsWith("/") ? "file://" + uri : uri;
    }

    /** The comments of a worksheet (kind 25 with text, as the Excel writers' NOTE records). */
    private static ArrayList<ShapeBuilder> comments(Formula f) {
        ArrayList<ShapeBuilder> notes = new ArrayList<>();
        for (int i = 0; i < f.objects.size(); i++) {
            ShapeBuilder shape = (ShapeBuilder) f.objects.get(i);
            // Kind 25 shapes with a null or empty label are left out, and sheet() uses the same
            // test to decide on legacyDrawing.
            if (shape.kind == 25 && shape.label != null && shape.label.length() > 0) {
                notes.add(shape);
            }
        }
        return notes;
    }

    /**
     * The comments of worksheet n (from 1) as xl/commentsN.xml, each with its cell (colors: row
     * in start, column in end) and text, and the legacy drawing that shows them, one hidden note
     * box a comment beside its cell; their relationships (rIdC, rIdV) go to rels, their content
     * types to types.
     */
    private static void comments(ZipOutputStream zip, Formula f, int n, StringBuilder rels, StringBuilder types) throws IOException {
        ArrayList<ShapeBuilder> notes = comments(f);
        if (notes.isEmpty()) {
            return;
        }
        // Every comment uses the single empty author, at authorId 0.
        StringBuilder x = new StringBuilder("<comments xmlns=\"" + MAIN_NS + "\"><authors><author></author></authors><commentList>");
        // The idmap data is the sheet number n, which matches the shape ids below: shape ids are
        // grouped in blocks of 1024 per idmap value.
        StringBuilder v = new StringBuilder("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\""
                + " xmlns:x=\"urn:schemas-microsoft-com:office:excel\"><o:shapelayout v:ext=\"edit\"><o:idmap v:ext=\"edit\" data=\"" + n
                + "\"/></o:shapelayout><v:shapetype id=\"_x0000_t202\" coordsize=\"21600,21600\" o:spt=\"202\" path=\"m,l,21600r21600,l21600,xe\">"
                + "<v:stroke joinstyle=\"miter\"/><v:path gradientshapeok=\"t\" o:connecttype=\"rect\"/></v:shapetype>");
        for (int i = 0; i < notes.size(); i++) {
            ShapeBuilder note = notes.get(i);
            // The cell's row is in colors.start and its column in colors.end; cellName takes them
            // in that order.
            int row = note.colors.start;
            int col = note.colors.end;
            x.append("<comment ref=\"").append(cellName(row, col)).append("\" authorId=\"0\"><text>")
                    .append(textElement(note.label)).append("</text></comment>");
            // For n = 1, the first note gets shape id _x0000_s1025. The Anchor lists left column,
            // offset, top row, offset, right column, offset, bottom row, offset. For a note on row
            // 5, column 2, the box spans columns 3 to 5 and rows 5 to 9, to the right of its cell.
            // z-index follows the note's order.
            v.append("<v:shape id=\"_x0000_s").append(n * 1024 + i + 1).append("\" type=\"#_x0000_t202\" style=\"position:absolute;"
                    + "width:108pt;height:60pt;z-index:").append(i + 1).append(";visibility:hidden\" fillcolor=\"#ffffe1\" o:insetmode=\"auto\">"
                    + "<v:fill color2=\"#ffffe1\"/><v:shadow on=\"t\" color=\"black\" obscured=\"t\"/><v:path o:connecttype=\"none\"/>"
                    + "<v:textbox style=\"mso-direction-alt:auto\"><div style=\"text-align:left\"></div></v:textbox>"
                    + "<x:ClientData ObjectType=\"Note\"><x:MoveWithCells/><x:SizeWithCells/><x:Anchor>")
                    .append(col + 1).append(", 15, ").append(row).append(", 10, ").append(col + 3).append(", 15, ").append(row + 4)
                    .append(", 4</x:Anchor><x:AutoFill>False</x:AutoFill><x:Row>").append(row).append("</x:Row><x:Column>").append(col)
                    .append("</x:Column></x:ClientData></v:shape>");
        }
        put(zip, "xl/comments" + n + ".xml", x.append("</commentList></comments>").toString());
        put(zip, "xl/drawings/vmlDrawing" + n + ".vml", v.append("</xml>").toString());
        // The ids rIdV and rIdC are fixed names, which is possible because each sheet has at most
        // one comments part. sheet() refers to rIdV in legacyDrawing.
        rels.append("<Relationship Id=\"rIdV\" Type=\"").append(REL_NS).append("/vmlDrawing\" Target=\"../drawings/vmlDrawing")
                .append(n).append(".vml\"/><Relationship Id=\"rIdC\" Type=\"").append(REL_NS).append("/comments\" Target=\"../comments")
                .append(n).append(".xml\"/>");
        // Only the comments part needs an override; the .vml part is covered by the Default for
        // that extension in contentTypes.
        types.append("<Override PartName=\"/xl/comments").append(n)
                .append(".xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml\"/>");
    }

    /**
     * The Excel 16-bit hash of the workbook's password as the file keeps it (4 hex digits); a
     * password read from a file is that hash already (XlsxReader.samePassword).
     */
    static String passwordHash(String password) {
        // A password that starts with a NUL character already holds the stored hash after that
        // character, and is returned unchanged.
        if (password.startsWith("\0")) {
            return password.substring(1);
        }
        int hash = 0;
        // Walks the characters from last to first. Each step rotates a 15-bit value left by one
        // (bit 14 comes back in as bit 0) and XORs in the character's low byte.
        for (int i = password.length() - 1; i >= 0; i--) {
            hash = (hash >> 14 & 1 | hash << 1 & 0x7fff) ^ (password.charAt(i) & 0xff);
        }
        // Example for "a": the loop gives 0x61. The final step rotates that to 0xC2, XORs the
        // length 1 to get 0xC3, then XORs 0xCE4B, which gives CE88.
        hash = (hash >> 14 & 1 | hash << 1 & 0x7fff) ^ password.length() ^ 0xce4b;
        // Always four upper-case hex digits, because the value never exceeds 16 bits.
        return String.format("%04X", hash);
    }

    private static String contentTypes(DocumentEntry doc, ArrayList<Integer> written, int kind) {
        String main;
        // Kind 7 and any other value fall to the plain workbook type. The kinds differ only in
        // this string.
        switch (kind) {
            case 8:
                main = "application/vnd.ms-excel.sheet.macroEnabled.main+xml";
                break;
            case 9:
                main = "application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml";
                break;
            case 10:
                main = "application/vnd.ms-excel.template.macroEnabled.main+xml";
                break;
            default:
                main = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml";
                break;
        }
        StringBuilder x = new StringBuilder();
        x.append("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
        x.append("<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>");
        x.append("<Default Extension=\"xml\" ContentType=\"application/xml\"/>");
        // The Default for vml covers the comment drawings written by comments, which get no
        // override.
        x.append("<Default Extension=\"vml\" ContentType=\"application/vnd.openxmlformats-officedocument.vmlDrawing\"/>");
        x.append("<Override PartName=\"/xl/workbook.xml\" ContentType=\"").append(main).append("\"/>");
        // Part names come from partName with the same positions, so each override matches the part
        // write put into the zip.
        for (int w = 0; w < written.size(); w++) {
            CellFormat sheet = (CellFormat) doc.cells.get(written.get(w));
            x.append("<Override PartName=\"/").append(partName(sheet, w)).append("\" ContentType=\"")
                    .append(sheet.flags == 32 ? "application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml"
                            : sheet.isLockedFlag() ? "application/vnd.ms-excel.macrosheet+xml"
                            : "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml")
                    .append("\"/>");
        }
        x.append("<Override PartName=\"/xl/styles.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml\"/>");
        x.append("<Override PartName=\"/xl/sharedStrings.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml\"/>");
        x.append("</Types>");
        return x.toString();
    }

    private static String workbookRels(DocumentEntry doc, ArrayList<Integer> written) {
        StringBuilder x = new StringBuilder();
        x.append("<Relationships xmlns=\"").append(PKG_REL_NS).append("\">");
        for (int w = 0; w < written.size(); w++) {
            CellFormat sheet = (CellFormat) doc.cells.get(written.get(w));
            // substring(3) drops the leading xl/, because targets are relative to xl/workbook.xml.
            // For example, xl/worksheets/sheet1.xml becomes worksheets/sheet1.xml.
            x.append("<Relationship Id=\"rId").append(w + 1).append("\" Type=\"")
                    .append(sheet.flags == 32 ? REL_NS + "/chartsheet"
                            : sheet.isLockedFlag() ? "http://schemas.microsoft.com/office/2006/relationships/xlMacrosheet"
                            : REL_NS + "/worksheet")
                    .append("\" Target=\"").append(partName(sheet, w).substring(3)).append("\"/>");
        }
        // Styles and shared strings take the two ids after the last sheet, so they never clash
        // with the sheet ids rId1..rIdN.
        int n = written.size();
        x.append("<Relationship Id=\"rId").append(n + 1).append("\" Type=\"").append(REL_NS).append("/styles\" Target=\"styles.xml\"/>");
        x.append("<Relationship Id=\"rId").append(n + 2).append("\" Type=\"").append(REL_NS).append("/sharedStrings\" Target=\"sharedStrings.xml\"/>");
        x.append("</Relationships>");
        return x.toString();
    }

    private static String workbook(int index, DocumentEntry doc, ArrayList<Integer> written) {
        StringBuilder x = new StringBuilder();
        x.append("<workbook xmlns=\"").append(MAIN_NS).append("\" xmlns:r=\"").append(REL_NS).append("\">");
        // When doc.locked is set, the workbook is written with the 1904 date system.
        if (doc.locked) {
            x.append("<workbookPr date1904=\"1\"/>");
        }
        // activeTab is a position among the written sheets, computed the same way as the
        // tabSelected flag in sheet().
        x.append("<bookViews><workbookView activeTab=\"").append(activePosition(doc, written)).append("\"/></bookViews>");
        x.append("<sheets>");
        for (int w = 0; w < written.size(); w++) {
            CellFormat sheet = (CellFormat) doc.cells.get(written.get(w));
            // sheetId and r:id both use w + 1, matching workbookRels.
            x.append("<sheet name=\"").append(escape(sheet.text)).append("\" sheetId=\"").append(w + 1).append('"');
            // column is the sheet's visibility: 0 shown, 1 hidden, 2 very hidden.
            if (sheet.column != 0) {
                // Any value other than 0 or 1 is written as veryHidden.
                x.append(" state=\"").append(sheet.column == 1 ? "hidden" : "veryHidden").append('"');
            }
            x.append(" r:id=\"rId").append(w + 1).append("\"/>");
        }
        x.append("</sheets>");
        StringBuilder names = new StringBuilder();
        for (int j = 0; j < doc.sheets.size(); j++) {
            ParseState name = (ParseState) doc.sheets.get(j);
            // Names without text or without a formula are left out entirely.
            if (name.text == null || name.buffer.count == 0) {
                continue;
            }
            String text = name.text;
            // The match ignores case, and the table's spelling is what gets written. For example,
            // print_area is written as _xlnm.Print_Area.
            for (String builtin : XLNM_NAMES) {
                if (text.equalsIgnoreCase(builtin)) {
                    text = "_xlnm." + builtin;
                    break;
                }
            }
            names.append("<definedName name=\"").append(escape(text)).append('"');
            // depth is the name's sheet plus one; 0 is a book-level name.
            int local = name.depth > 0 ? written.indexOf(name.depth - 1) : -1;
            // If the name's sheet is not among the written ones, indexOf gives -1 and the name is
            // written book-level.
            if (local >= 0) {
                names.append(" localSheetId=\"").append(local).append('"');
            }
            // Flags as the BIFF NAME record keeps them: 0x01 hidden, 0x02 function, 0x04 VB
            // procedure, 0x08 macro; ch is the Ctrl shortcut key.
            if (name.isFlagSet()) {
                names.append(" hidden=\"1\"");
            }
            if ((name.flags & 0x02) != 0) {
                names.append(" function=\"1\"");
            }
            if ((name.flags & 0x04) != 0) {
                names.append(" vbProcedure=\"1\"");
            }
            if ((name.flags & 0x08) != 0) {
                names.append(" xlm=\"1\"");
            }
            if (name.ch != 0) {
                names.append(" shortcutKey=\"").append(escape(String.valueOf(name.ch))).append('"');
            }
            // The definition is turned into text with row and column 0, so relative references are
            // taken from A1.
            names.append('>').append(escape(Evaluator.formulaToText(index, name.buffer, 0, 0, false, 0, 0, false)))
                    .append("</definedName>");
        }
        // The definedNames element is written only when at least one name survived the filters
        // above.
        if (names.length() > 0) {
            x.append("<definedNames>").append(names).append("</definedNames>");
        }
        x.append("</workbook>");
        return x.toString();
    }

    /** One worksheet (or macro sheet) part. */
    private static String sheet(int index, int sheetIndex, boolean active, ArrayList<String> strings,
                                HashMap<String, Integer> stringIndex, StringBuilder rels) {
        // Reads the document again by its index, which is the same document write uses.
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        CellFormat entry = (CellFormat) doc.cells.get(sheetIndex);
        Formula f = entry.formula;
        ArrayList blocks = f.blocks;
        ArrayList runs = f.cellRuns;
        StringBuilder x = new StringBuilder();
        // A macro sheet's root element is prefixed with xm and needs that extra namespace; its
        // children stay in the main namespace.
        String root = entry.isLockedFlag() ? "xm:macrosheet" : "worksheet";
        x.append('<').append(root).append(' ');
        if (entry.isLockedFlag()) {
            x.append("xmlns:xm=\"http://schemas.microsoft.com/office/excel/2006/main\" ");
        }
        x.append("xmlns=\"").append(MAIN_NS).append("\" xmlns:r=\"").append(REL_NS).append("\">");
        // Extent of the used cells.
        if (blocks.size() > 0) {
            // The columns come from every block. The rows come from the first and last blocks
            // only, which relies on blocks being in row order, as the row loop below does too.
            int minC = Integer.MAX_VALUE, maxC = 0;
            for (int i = 0; i < blocks.size(); i++) {
                int c = ((CellState2) blocks.get(i)).verticalAlign;
                minC = Math.min(minC, c);
                maxC = Math.max(maxC, c);
            }
            // Example: blocks at (0,3), (0,1) and (4,2) give A1:D5.
            CellState2 first = (CellState2) blocks.get(0);
            CellState2 last = (CellState2) blocks.get(blocks.size() - 1);
            x.append("<dimension ref=\"").append(cellName(first.horizontalAlign, minC)).append(':')
                    .append(cellName(last.horizontalAlign, maxC)).append("\"/>");
        }
        x.append("<sheetViews><sheetView");
        if (!f.isFlag2()) {
            x.append(" showGridLines=\"0\"");
        }
        if (!f.isFlag4()) {
            x.append(" showRowColHeaders=\"0\"");
        }
        if (active) {
            x.append(" tabSelected=\"1\"");
        }
        // The zoom is written only for values from 10 to 400 other than 100.
        if (entry.width != 100 && entry.width >= 10 && entry.width <= 400) {
            x.append(" zoomScale=\"").append(entry.width).append('"');
        }
        // Panes: viewport.left holds the first row (start) and column (end) of the fixed panes,
        // viewport.right the first of the scrolling ones; visibleRange starts at the first cell
        // the scrolling pane shows. Flag 8 freezes the panes.
        int splitRows = f.viewport.right.start - f.viewport.left.start;
        int splitCols = f.viewport.right.end - f.viewport.left.end;
        String pane = null;
        // Example: left.start 0 and right.start 3, with equal columns, give splitRows 3, splitCols
        // 0 and pane bottomLeft. The sheetView's topLeftCell is then the first fixed cell.
        if (f.isFlag8() && (splitRows > 0 || splitCols > 0)) {
            pane = splitRows > 0 && splitCols > 0 ? "bottomRight" : splitRows > 0 ? "bottomLeft" : "topRight";
            x.append(" topLeftCell=\"").append(cellName(f.viewport.left.start, f.viewport.left.end)).append('"');
        } else if (f.visibleRange.xLow != 0 || f.visibleRange.yLow != 0) {
            x.append(" topLeftCell=\"").append(cellName(f.visibleRange.xLow, f.visibleRange.yLow)).append('"');
        }
        x.append(" workbookViewId=\"0\">");
        if (pane != null) {
            x.append("<pane");
            if (splitCols > 0) {
                x.append(" xSplit=\"").append(splitCols).append('"');
            }
            if (splitRows > 0) {
                x.append(" ySplit=\"").append(splitRows).append('"');
            }
            // The scrolling pane starts no earlier than the first unfrozen cell, even if
            // visibleRange lies inside the frozen area.
            x.append(" topLeftCell=\"").append(cellName(Math.max(f.visibleRange.xLow, f.viewport.right.start),
                    Math.max(f.visibleRange.yLow, f.viewport.right.end))).append("\" activePane=\"").append(pane)
                    .append("\" state=\"frozen\"/>");
        }
        // anchor.x is the row and anchor.y the column, in cellName's order.
        String activeCell = cellName(f.anchor.x, f.anchor.y);
        x.append("<selection");
        if (pane != null) {
            x.append(" pane=\"").append(pane).append('"');
        }
        x.append(" activeCell=\"").append(activeCell).append("\" sqref=\"");
        // A one-cell selection is written as a single cell name, and anything larger as a range.
        if (f.dirtyRange.xLow == f.dirtyRange.xHigh && f.dirtyRange.yLow == f.dirtyRange.yHigh) {
            x.append(cellName(f.dirtyRange.xLow, f.dirtyRange.yLow));
        } else {
            x.append(rangeName(f.dirtyRange));
        }
        x.append("\"/></sheetView></sheetViews>");
        // Default sizes: the standard column width in 256ths of a character, the row height in twips.
        x.append("<sheetFormatPr defaultColWidth=\"").append(number(SheetLayout.getRowHeight(index, sheetIndex) / 256.0))
                .append("\" defaultRowHeight=\"").append(number(f.defaultStyle.first / 20.0)).append("\"/>");
        // Column widths and styles: Formula.rowRanges holds the column spans.
        StringBuilder cols = new StringBuilder();
        for (int i = 0; i < f.rowRanges.size(); i++) {
            Span span = (Span) f.rowRanges.get(i);
            boolean hidden = span.state.isSelected();
            boolean custom = span.state.isUnlocked();
            // A column span with default width, no hiding and style 0 needs no col element.
            if (!hidden && !custom && span.state.depth == 0) {
                continue;
            }
            // Columns past index 16383 (XFD) are beyond the format's limit; the spans are read in
            // order, so the rest are dropped.
            if (span.start > 16383) {
                break;
            }
            // Columns are 1-based here. For example, the span 2..4 gives min 3 and max 5, and an
            // end past 16383 is clamped to 16384.
            cols.append("<col min=\"").append(span.start + 1).append("\" max=\"").append(Math.min(span.end, 16383) + 1).append('"');
            // Only a custom width uses the span's own value; otherwise the default width is
            // written again.
            int width = custom ? span.state.index : SheetLayout.getRowHeight(index, sheetIndex);
            cols.append(" width=\"").append(number(width / 256.0)).append('"');
            if (span.state.depth != 0) {
                cols.append(" style=\"").append(span.state.depth).append('"');
            }
            if (hidden) {
                cols.append(" hidden=\"1\"");
            }
            if (custom) {
                cols.append(" customWidth=\"1\"");
            }
            cols.append("/>");
        }
        if (cols.length() > 0) {
            x.append("<cols>").append(cols).append("</cols>");
        }
        x.append("<sheetData>");
        // Merges two row-ordered lists at once: b walks the cell blocks and r walks the row runs.
        int b = 0, r = 0;
        while (b < blocks.size() || r < runs.size()) {
            // Rows in order: the next row with cells or with a row run of its own.
            int rowB = b < blocks.size() ? ((CellState2) blocks.get(b)).horizontalAlign : Integer.MAX_VALUE;
            int rowR = r < runs.size() ? ((BitFlags) runs.get(r)).x : Integer.MAX_VALUE;
            int row = Math.min(rowB, rowR);
            // Rows past index 1048575 exceed the format's row limit, and the rest are dropped.
            if (row > 1048575) {
                break;
            }
            x.append("<row r=\"").append(row + 1).append('"');
            // A run on this row supplies the row's attributes. Example: blocks on rows 0, 0 and 2
            // with a run on row 1 give rows 1, 2 and 3, where row 2 has attributes but no cells.
            if (rowR == row) {
                BitFlags run = (BitFlags) runs.get(r++);
                // Bit 0x40: height set by hand; bit 0x20: hidden.
                if ((run.flags & 0x40) != 0) {
                    // The height is stored in twips, so dividing by 20 gives points. For example,
                    // 300 becomes 15.
                    x.append(" ht=\"").append(number(run.y / 20.0)).append("\" customHeight=\"1\"");
                }
                if ((run.flags & 0x20) != 0) {
                    x.append(" hidden=\"1\"");
                }
            }
            x.append('>');
            // Takes every block on this row. Because the blocks are ordered, the next block after
            // them belongs to a later row.
            for (; b < blocks.size() && ((CellState2) blocks.get(b)).horizontalAlign == row; b++) {
                CellState2 cell = (CellState2) blocks.get(b);
                // Cells past column XFD are skipped, but the row itself is kept.
                if (cell.verticalAlign <= 16383) {
                    cell(index, cell, x, strings, stringIndex);
                }
            }
            x.append("</row>");
        }
        x.append("</sheetData>");
        // A protected sheet (flag 32), with the hash of the workbook's password when it has one.
        if (f.isWrapped()) {
            x.append("<sheetProtection");
            // The stored string is split on spaces: part 1 is the salt, part 2 the spin count and
            // part 3 the hash value, written as they are.
            if (doc.password != null && doc.password.startsWith("\0SHA-512 ")) {
                String[] p = doc.password.split(" ");
                x.append(" algorithmName=\"SHA-512\" hashValue=\"").append(p[3]).append("\" saltValue=\"").append(p[1])
                        .append("\" spinCount=\"").append(p[2]).append('"');
            } else if (doc.password != null && doc.password.length() > 0) {
                x.append(" password=\"").append(passwordHash(doc.password)).append('"');
            }
            // The same three protection flags are set whenever the sheet is protected.
            x.append(" sheet=\"1\" objects=\"1\" scenarios=\"1\"/>");
        }
        // A macro sheet has no merged cells in this format.
        if (f.mergedRanges.size() > 0 && !entry.isLockedFlag()) {
            // count is the number of ranges, and each range is written by rangeName even when it
            // covers a single cell.
            x.append("<mergeCells count=\"").append(f.mergedRanges.size()).append("\">");
            for (int i = 0; i < f.mergedRanges.size(); i++) {
                x.append("<mergeCell ref=\"").append(rangeName((Position) f.mergedRanges.get(i))).append("\"/>");
            }
            x.append("</mergeCells>");
        }
        // Hyperlinks (kind 1): a file or address through a relationship rIdH1..., a place in the book as location.
        StringBuilder links = new StringBuilder();
        for (int i = 0; i < f.dataRanges.size(); i++) {
            Hyperlink link = (Hyperlink) f.dataRanges.get(i);
            if (link.kind != 1) {
                continue;
            }
            Position on = link.range;
            // A single-cell link is written as a cell name, and anything larger as a range.
            links.append("<hyperlink ref=\"").append(on.xLow == on.xHigh && on.yLow == on.yHigh ? cellName(on.xLow, on.yLow) : rangeName(on)).append('"');
            if (link.address != null && link.address.length() > 0) {
                // The id uses i, the link's index in dataRanges. Ids stay unique within the sheet
                // even when entries of other kinds leave gaps.
                links.append(" r:id=\"rIdH").append(i).append('"');
                rels.append("<Relationship Id=\"rIdH").append(i).append("\" Type=\"").append(REL_NS).append("/hyperlink\" Target=\"")
                        .append(escape(linkTarget(link.address))).append("\" TargetMode=\"External\"/>");
            }
            if (link.subAddress != null && link.subAddress.length() > 0) {
                links.append(" location=\"").append(escape(link.subAddress)).append('"');
            }
            links.append("/>");
        }
        if (links.length() > 0) {
            x.append("<hyperlinks>").append(links).append("</hyperlinks>");
        }
        // the chart objects' drawing (XlsxWriter.charts)
        if (!chartObjects(entry).isEmpty()) {
            // Uses the same test as charts, which puts the drawing relationship at rId1.
            x.append("<drawing r:id=\"rId1\"/>");
        }
        // Uses the same filter as comments, which is the one that adds the rIdV relationship.
        if (!comments(f).isEmpty()) {
            x.append("<legacyDrawing r:id=\"rIdV\"/>");
        }
        x.append("</").append(root).append('>');
        return x.toString();
    }

    /** One cell: value, formula text with its cached result, style. */
    private static void cell(int index, CellState2 cell, StringBuilder x, ArrayList<String> strings,
                             HashMap<String, Integer> stringIndex) {
        Cell value = cell.cellValue;
        // A cell with binary formula data is written with an f element, even when it has no cached
        // value.
        boolean formula = cell.hasBinaryData();
        // An empty, unstyled cell with no formula is left out. A styled empty cell is still
        // written, so it keeps its format.
        if (!formula && value.kind == 0 && cell.typeIndex == 0) {
            return;
        }
        x.append("<c r=\"").append(cellName(cell.horizontalAlign, cell.verticalAlign)).append('"');
        // s indexes cellXfs, which styles writes in doc.mergesCache order, so a typeIndex is
        // written unchanged.
        if (cell.typeIndex != 0) {
            x.append(" s=\"").append(cell.typeIndex).append('"');
        }
        String v = null;
        switch (value.kind) {
            case 1:
                v = number(value.value);
                break;
            case 2:
                // A formula's text result is written inline as t="str" and is never added to the
                // shared string table.
                if (formula) {
                    x.append(" t=\"str\"");
                    v = value.text == null ? "" : value.text;
                } else {
                    String text = value.text == null ? "" : value.text;
                    // Example: texts "a", "b", "a" give indices 0, 1, 0. A null text is stored as
                    // the empty string.
                    Integer k = stringIndex.get(text);
                    if (k == null) {
                        k = strings.size();
                        strings.add(text);
                        stringIndex.put(text, k);
                    }
                    x.append(" t=\"s\"");
                    v = String.valueOf(k);
                }
                break;
            case 4:
                x.append(" t=\"b\"");
                v = value.flag ? "1" : "0";
                break;
            case 16:
                x.append(" t=\"e\"");
                // The value's number indexes ExcelNameTables.errorValueNames directly.
                v = ExcelNameTables.errorValueNames[value.number];
                break;
            // Any other kind writes no value, so only the style and formula, if present, remain.
            default:
                break;
        }
        x.append('>');
        if (formula) {
            // The formula text is produced relative to this cell's own row and column.
            x.append("<f>").append(escape(Evaluator.formulaToText(index, cell.cellRef.buffer, 0, 0, false,
                    cell.horizontalAlign, cell.verticalAlign, false))).append("</f>");
        }
        if (v != null) {
            x.append("<v>").append(escape(v)).append("</v>");
        }
        x.append("</c>");
    }

    /**
     * The numFmt entries: every format a style uses that is not a built-in one readers know by
     * id, under its own id when that is past the built-in range (164 up), else under a new id.
     */
    private static StringBuilder numberFormats(DocumentEntry doc, HashMap<Integer, Integer> formatIds) {
        StringBuilder x = new StringBuilder();
        // New ids start past every id the styles use, so none is taken twice.
        int next = 164;
        // Example: style ids 14, 50 and 170 give next = max(164, 171) = 171.
        for (int i = 0; i < doc.mergesCache.size(); i++) {
            next = Math.max(next, ((CellFlags) doc.mergesCache.get(i)).colSpan + 1);
        }
        int count = 0;
        for (int i = 0; i < doc.mergesCache.size(); i++) {
            int id = ((CellFlags) doc.mergesCache.get(i)).colSpan;
            // Several styles may share a format id, and the first one seen fixes its mapping.
            if (formatIds.containsKey(id)) {
                continue;
            }
            boolean builtin = false;
            // A built-in id maps to itself and gets no numFmt entry.
            for (int b : BUILTIN_FORMATS) {
                builtin |= b == id;
            }
            if (builtin) {
                formatIds.put(id, id);
                continue;
            }
            // Continuing the example: 14 stays 14, 170 keeps 170, and 50 is moved to 171, so the
            // count is 2.
            int out = id >= 164 ? id : next++;
            formatIds.put(id, out);
            x.append("<numFmt numFmtId=\"").append(out).append("\" formatCode=\"")
                    .append(escape(Evaluator.formatStringOf(doc, id))).append("\"/>");
            count++;
        }
        // With no custom formats, the numFmts element is left out entirely.
        if (count == 0) {
            return x;
        }
        return new StringBuilder("<numFmts count=\"" + count + "\">").append(x).append("</numFmts>");
    }

    private static String styles(DocumentEntry doc, StringBuilder numFmts, HashMap<Integer, Integer> formatIds) {
        StringBuilder x = new StringBuilder();
        x.append("<styleSheet xmlns=\"").append(MAIN_NS).append("\">");
        x.append(numFmts);
        ArrayList fonts = doc.formatsCache;
        // The count is at least 1, because the default font below stands in for an empty font
        // list.
        x.append("<fonts count=\"").append(Math.max(1, fonts.size())).append("\">");
        if (fonts.size() == 0) {
            x.append("<font><sz val=\"10\"/><name val=\"Arial\"/></font>");
        }
        for (int i = 0; i < fonts.size(); i++) {
            FontStyle font = (FontStyle) fonts.get(i);
            x.append("<font>");
            if (font.isBold()) {
                x.append("<b/>");
            }
            if (font.isItalic()) {
                x.append("<i/>");
            }
            if (font.isStruckOut()) {
                x.append("<strike/>");
            }
            if (font.isUnderlined()) {
                x.append("<u/>");
            }
            // Font sizes are stored in twips. For example, 200 becomes 10 points.
            x.append("<sz val=\"").append(number(font.size / 20.0)).append("\"/>");
            // underlineBits holds the font colour's palette index; 32767 is automatic.
            if (font.underlineBits >= 0 && font.underlineBits < 64) {
                x.append("<color rgb=\"").append(rgb(doc, font.underlineBits)).append("\"/>");
            }
            x.append("<name val=\"").append(escape(font.name == null ? "Arial" : font.name)).append("\"/>");
            x.append("</font>");
        }
        x.append("</fonts>");
        // Fills and borders: the two fills every reader expects first, then one per style that
        // has one of its own.
        ArrayList<String> fills = new ArrayList<>();
        // Fills 0 and 1 are always these two, so a style's own fill index starts at 2.
        fills.add("<fill><patternFill patternType=\"none\"/></fill>");
        fills.add("<fill><patternFill patternType=\"gray125\"/></fill>");
        ArrayList<String> borders = new ArrayList<>();
        borders.add("<border><left/><right/><top/><bottom/><diagonal/></border>");
        StringBuilder xfs = new StringBuilder();
        int fontCount = Math.max(1, fonts.size());
        for (int i = 0; i < doc.mergesCache.size(); i++) {
            CellFlags style = (CellFlags) doc.mergesCache.get(i);
            int fill = 0;
            int pattern = style.extent.first;
            // Pattern 0 and unknown patterns keep fill 0. Colour indices of 64 and above are
            // replaced by palette entries 8 for the foreground and 9 for the background.
            if (pattern > 0 && pattern < PATTERNS.length) {
                String fx = "<fill><patternFill patternType=\"" + PATTERNS[pattern] + "\"><fgColor rgb=\""
                        + rgb(doc, style.extent.second < 64 ? style.extent.second : 8) + "\"/><bgColor rgb=\""
                        + rgb(doc, style.extent.third < 64 ? style.extent.third : 9) + "\"/></patternFill></fill>";
                // Fills are compared as finished XML, so styles with equal fill settings share one
                // fill entry.
                fill = fills.indexOf(fx);
                if (fill < 0) {
                    fill = fills.size();
                    fills.add(fx);
                }
            }
            int border = 0;
            // topRight is the left edge, bottomRight the right, topLeft the top, bottomLeft the bottom.
            String bx = "<border>" + edge(doc, "left", style.topRight) + edge(doc, "right", style.bottomRight)
                    + edge(doc, "top", style.topLeft) + edge(doc, "bottom", style.bottomLeft) + "<diagonal/></border>";
            // A border with all four edges empty is the same string as border 0, so it stays at 0;
            // any other border is deduplicated like the fills.
            if (!bx.equals(borders.get(0))) {
                border = borders.indexOf(bx);
                if (border < 0) {
                    border = borders.size();
                    borders.add(bx);
                }
            }
            Integer numFmt = formatIds.get(style.colSpan);
            // A font index past the font list falls back to font 0.
            int font = style.rowSpan < fontCount ? style.rowSpan : 0;
            xfs.append("<xf numFmtId=\"").append(numFmt == null ? 0 : numFmt).append("\" fontId=\"").append(font)
                    .append("\" fillId=\"").append(fill).append("\" borderId=\"").append(border).append("\" xfId=\"0\"");
            // A format mapped to 0 (General) gets no applyNumberFormat flag.
            if (numFmt != null && numFmt != 0) {
                xfs.append(" applyNumberFormat=\"1\"");
            }
            if (font != 0) {
                xfs.append(" applyFont=\"1\"");
            }
            if (fill != 0) {
                xfs.append(" applyFill=\"1\"");
            }
            if (border != 0) {
                xfs.append(" applyBorder=\"1\"");
            }
            StringBuilder align = new StringBuilder();
            // borderBits: horizontal alignment; fillBits: vertical; bit 0x10 wraps; fontBits: rotation.
            if (style.borderBits > 0 && style.borderBits < HORIZONTAL.length) {
                align.append(" horizontal=\"").append(HORIZONTAL[style.borderBits]).append('"');
            }
            // Values past the end of VERTICAL, and index 2, write no vertical attribute.
            if (style.fillBits < VERTICAL.length && VERTICAL[style.fillBits] != null) {
                align.append(" vertical=\"").append(VERTICAL[style.fillBits]).append('"');
            }
            if (style.isBit10()) {
                align.append(" wrapText=\"1\"");
            }
            // Only rotations from 1 to 180 and the value 255 are written; any other non-zero value
            // is dropped.
            if (style.fontBits != 0 && (style.fontBits <= 180 || style.fontBits == 255)) {
                align.append(" textRotation=\"").append(style.fontBits).append('"');
            }
            // Bit 0 set means locked, which is the default and needs no element. Bit 1 marks
            // formulas hidden.
            boolean unlocked = (style.bits & 1) == 0;
            boolean hidden = (style.bits & 2) != 0;
            if (align.length() > 0) {
                xfs.append(" applyAlignment=\"1\"");
            }
            if (unlocked || hidden) {
                xfs.append(" applyProtection=\"1\"");
            }
            // A format with no alignment and no protection changes is written as an empty xf
            // element.
            if (align.length() == 0 && !unlocked && !hidden) {
                xfs.append("/>");
                continue;
            }
            xfs.append('>');
            if (align.length() > 0) {
                xfs.append("<alignment").append(align).append("/>");
            }
            if (unlocked || hidden) {
                xfs.append("<protection");
                if (unlocked) {
                    xfs.append(" locked=\"0\"");
                }
                if (hidden) {
                    xfs.append(" hidden=\"1\"");
                }
                xfs.append("/>");
            }
            xfs.append("</xf>");
        }
        // With no styles, one default xf keeps index 0 valid for cells. cellXfs then counts 1.
        if (doc.mergesCache.size() == 0) {
            xfs.append("<xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/>");
        }
        x.append("<fills count=\"").append(fills.size()).append("\">");
        for (String s : fills) {
            x.append(s);
        }
        x.append("</fills><borders count=\"").append(borders.size()).append("\">");
        for (String s : borders) {
            x.append(s);
        }
        x.append("</borders>");
        // Every cell format points at this single master format through xfId 0.
        x.append("<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>");
        // The count is at least 1, matching the default xf added above when there are no styles.
        x.append("<cellXfs count=\"").append(Math.max(1, doc.mergesCache.size())).append("\">").append(xfs).append("</cellXfs>");
        x.append("<cellStyles count=\"1\"><cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/></cellStyles>");
        x.append("</styleSheet>");
        return x.toString();
    }

    /** One border edge: line style in x, colour index in y. */
    private static String edge(DocumentEntry doc, String name, Point2 line) {
        // A line style of 0, or one outside LINES, writes an empty edge element.
        if (line.x <= 0 || line.x >= LINES.length) {
            return "<" + name + "/>";
        }
        StringBuilder x = new StringBuilder();
        x.append('<').append(name).append(" style=\"").append(LINES[line.x]).append("\">");
        // Palette indices from 64 up are written as indexed 64 and not looked up.
        if (line.y < 64) {
            x.append("<color rgb=\"").append(rgb(doc, line.y)).append("\"/>");
        } else {
            x.append("<color indexed=\"64\"/>");
        }
        x.append("</").append(name).append('>');
        return x.toString();
    }

    /** ARGB hex of a palette index of the document. */
    private static String rgb(DocumentEntry doc, int colour) {
        // Only the low 24 bits are kept. For example, 0x123456 gives FF123456, with full opacity.
        return String.format("FF%06X", doc.columnWidths[colour] & 0xffffff);
    }

    /** A1-style name of a cell (row and column from 0). */
    private static String cellName(int row, int col) {
        StringBuilder s = new StringBuilder();
        // Columns are bijective base 26. For example, column 27 gives c = 28: (27 % 26) is B, then
        // c = 1 gives A, so the name is AB; row 0 makes it AB1.
        int c = col + 1;
        while (c > 0) {
            s.insert(0, (char) ('A' + (c - 1) % 26));
            c = (c - 1) / 26;
        }
        return s.append(row + 1).toString();
    }

    /** A range (rows xLow..xHigh, columns yLow..yHigh). */
    private static String rangeName(Position range) {
        return cellName(range.xLow, range.yLow) + ":" + cellName(range.xHigh, range.yHigh);
    }

    /** A number as the file keeps it: integers without a fraction, others in full precision. */
    private static String number(double v) {
        // Example: 2.0 gives "2" and 2.5 gives "2.5". Values of 1e15 or more keep Java's double
        // form, such as 1.0E15, so the long cast never overflows.
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return String.valueOf((long) v);
        }
        return String.valueOf(v);
    }

    /** A string item, with spaces at its ends kept. */
    private static String textElement(String s) {
        // A leading or trailing whitespace character makes the element keep its spaces. An empty
        // string is written as a plain empty t element.
        if (s.length() > 0 && (Character.isWhitespace(s.charAt(0)) || Character.isWhitespace(s.charAt(s.length() - 1)))) {
            return "<t xml:space=\"preserve\">" + escape(s) + "</t>";
        }
        return "<t>" + escape(s) + "</t>";
    }

    /** XML text: markup characters as entities, control characters (not allowed in XML) as _xHHHH_. */
    static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder x = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    x.append("&amp;");
                    break;
                case '<':
                    x.append("&lt;");
                    break;
                case '>':
                    x.append("&gt;");
                    break;
                case '"':
                    x.append("&quot;");
                    break;
                default:
                    // Tab, newline and carriage return stay as they are; other control characters
                    // and U+FFFE and U+FFFF are written as codes. For example, character 1 becomes
                    // _x0001_. The apostrophe is not escaped, because the attributes written here
                    // use double quotes.
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r' || c == 0xfffe || c == 0xffff) {
                        x.append(String.format("_x%04X_", (int) c));
                    } else {
                        x.append(c);
                    }
                    break;
            }
        }
        return x.toString();
    }
}
