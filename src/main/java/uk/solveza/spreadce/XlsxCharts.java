package uk.solveza.spreadce;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.zip.InflaterInputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Charts in an Office Open XML workbook, for XlsxWriter and XlsxReader: a chart part (DrawingML
 * chartSpace) holds the chart type, the series with their formulas, names, colours, line
 * styles, markers and data labels, the axes with their scale, ticks, labels, gridlines and
 * titles, the legend and the title; a drawing part places the charts, on a chart sheet or as
 * chart objects anchored to the cells of a worksheet.
 */
final class XlsxCharts {
    static final String CHART_NS = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    static final String DRAWING_NS = "http://schemas.openxmlformats.org/drawingml/2006/main";
    static final String SHEET_DRAWING_NS = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /** The chart elements by chart type (0 column ... 7 radar); surface and bubble charts go as columns. */
    private static final String[] TYPES = {"barChart", "barChart", "lineChart", "pieChart", "scatterChart",
            "areaChart", "doughnutChart", "radarChart"};
    /** Tick marks and tick label positions by the TICK codes the axes keep. */
    private static final String[] MARKS = {"none", "in", "out", "cross"};
    private static final String[] LABEL_POSITIONS = {"none", "low", "high", "nextTo"};
    private static final String[] LEGEND_POSITIONS = {"b", "tr", "t", "r", "l"};
    /** Marker symbols by the marker shapes the series keep (0 none, 1 square ... 9 plus). */
    private static final String[] SYMBOLS = {"none", "square", "diamond", "triangle", "x", "star", "dash", "dot",
            "circle", "plus"};
    /** Line dashes by the line patterns the series keep (0 solid ... 4 dash-dot-dot, 5 none). */
    private static final String[] DASHES = {"solid", "dash", "sysDot", "dashDot", "sysDashDotDot"};

    // ---- writing ----

    /** The drawing part of a chart sheet: the chart (relationship rId1) filling the sheet. */
    static String sheetDrawing() {
        return "<xdr:wsDr xmlns:xdr=\"" + SHEET_DRAWING_NS + "\" xmlns:a=\"" + DRAWING_NS + "\">"
                + "<xdr:absoluteAnchor><xdr:pos x=\"0\" y=\"0\"/><xdr:ext cx=\"8666000\" cy=\"6293000\"/>"
                + frame(1, "Chart 1") + "<xdr:clientData/></xdr:absoluteAnchor></xdr:wsDr>";
    }

    /**
     * The drawing part of a worksheet's chart objects, the k-th one's chart relationship rId(k+1);
     * and of its drawings and pictures (shape) of sheet of document index, a picture's image
     * relationship rId(k+1) as well.
     */
    static String objectDrawing(int index, CellFormat sheet, ArrayList<ShapeBuilder> objects) {
        StringBuilder x = new StringBuilder();
        x.append("<xdr:wsDr xmlns:xdr=\"").append(SHEET_DRAWING_NS).append("\" xmlns:a=\"").append(DRAWING_NS).append("\">");
        for (int k = 0; k < objects.size(); k++) {
            ColorPair[] anchor = objects.get(k).lookup.ranges;
            if (objects.get(k).kind != 5) {
                shape(x, index, sheet, objects.get(k), k + 1);
                continue;
            }
            x.append("<xdr:twoCellAnchor>");
            for (int j = 0; j < 2; j++) {
                String tag = j == 0 ? "xdr:from" : "xdr:to";
                x.append('<').append(tag).append("><xdr:col>").append(anchor[j].primary.x).append("</xdr:col><xdr:colOff>0</xdr:colOff><xdr:row>")
                        .append(anchor[j].secondary.x).append("</xdr:row><xdr:rowOff>0</xdr:rowOff></").append(tag).append('>');
            }
            String name = objects.get(k).name;
            x.append(frame(k + 1, name == null ? "Chart " + (k + 1) : name)).append("<xdr:clientData/></xdr:twoCellAnchor>");
        }
        x.append("</xdr:wsDr>");
        return x.toString();
    }

    /** The objects objectDrawing writes besides charts: lines, rectangles, ovals, text boxes, AutoShapes and pictures. */
    static boolean drawn(ShapeBuilder s) {
        return s.kind == 1 || s.kind == 2 || s.kind == 3 || s.kind == 6 || s.kind == 30 || s.kind == 8 && mediaType(s.picture) != null;
    }

    /**
     * A drawing, AutoShape, text box or picture of sheet (of document index) as readObjects reads
     * it, its picture's image relationship rId id: anchored to its cells with their offsets in EMU
     * and its follow mode (editAs); its box and flips; its preset geometry, Insert's line,
     * rectangle and oval or an AutoShape's type (a line or connector as a connector shape); its
     * fill and line colours (white and black past the palette) or none; its text, a paragraph a
     * line.
     */
    private static void shape(StringBuilder x, int index, CellFormat sheet, ShapeBuilder s, int id) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        int type = s.kind == 30 ? s.styleIndex2 : s.kind == 1 ? 20 : s.kind == 3 ? 3 : 1;
        String tag = s.kind == 8 ? "pic" : type == 20 || type >= 32 && type <= 40 ? "cxnSp" : "sp";
        String nv = tag.equals("pic") ? "Pic" : tag.equals("sp") ? "Sp" : "CxnSp";
        x.append("<xdr:twoCellAnchor").append(s.count == 3 ? " editAs=\"absolute\"" : s.count == 2 ? " editAs=\"oneCell\"" : "").append('>');
        for (int j = 0; j < 2; j++) {
            ColorPair corner = s.lookup.ranges[j];
            String end = j == 0 ? "xdr:from" : "xdr:to";
            long column = Math.round(corner.primary.y * SheetLayout.getAdjustedSize(index, doc.cells.indexOf(sheet), corner.primary.x) / 1024.0);
            long row = Math.round(corner.secondary.y * sheet.formula.widthOf(corner.secondary.x) / 256.0);
            x.append('<').append(end).append("><xdr:col>").append(corner.primary.x).append("</xdr:col><xdr:colOff>").append(column * 9525)
                    .append("</xdr:colOff><xdr:row>").append(corner.secondary.x).append("</xdr:row><xdr:rowOff>").append(row * 9525)
                    .append("</xdr:rowOff></").append(end).append('>');
        }
        x.append("<xdr:").append(tag).append(" macro=\"\"><xdr:nv").append(nv).append("Pr><xdr:cNvPr id=\"").append(id + 1).append("\" name=\"")
                .append(XlsxWriter.escape(s.name == null ? "Shape " + id : s.name)).append("\"/><xdr:cNv").append(nv).append("Pr")
                .append(s.kind == 6 ? " txBox=\"1\"" : "").append("/></xdr:nv").append(nv).append("Pr>");
        if (s.kind == 8) {
            x.append("<xdr:blipFill><a:blip xmlns:r=\"").append(REL_NS).append("\" r:embed=\"rId").append(id)
                    .append("\"/><a:stretch><a:fillRect/></a:stretch></xdr:blipFill>");
        }
        x.append("<xdr:spPr><a:xfrm").append((s.size.bits & 0x40) != 0 ? " flipH=\"1\"" : "").append((s.size.bits & 0x80) != 0 ? " flipV=\"1\"" : "")
                .append("><a:off x=\"").append(s.bounds.left * 9525L).append("\" y=\"").append(s.bounds.top * 9525L).append("\"/><a:ext cx=\"")
                .append(s.bounds.width() * 9525L).append("\" cy=\"").append(s.bounds.height() * 9525L).append("\"/></a:xfrm><a:prstGeom prst=\"")
                .append(preset(type)).append("\"><a:avLst/></a:prstGeom>");
        if (tag.equals("sp")) {
            x.append(s.isSymmetric() ? solid(doc, s.getAlpha(), 0xFFFFFF) : "<a:noFill/>");
        }
        if (s.kind != 8) {
            x.append("<a:ln>").append(s.isMirrored() ? solid(doc, s.getFillOpacity(), 0) : "<a:noFill/>").append("</a:ln>");
        }
        x.append("</xdr:spPr>");
        if (tag.equals("sp") && s.label != null) {
            x.append("<xdr:txBody><a:bodyPr/><a:lstStyle/>");
            for (String line : s.label.split("\n", -1)) {
                x.append("<a:p><a:r><a:t>").append(XlsxWriter.escape(line)).append("</a:t></a:r></a:p>");
            }
            x.append("</xdr:txBody>");
        }
        x.append("</xdr:").append(tag).append("><xdr:clientData/></xdr:twoCellAnchor>");
    }

    /** The preset geometry of an AutoShape type: its name, a connector's by its route, a rectangle for a type of none. */
    private static String preset(int type) {
        if (type >= 32 && type <= 40) {
            return type == 32 ? "straightConnector1" : type <= 36 ? "bentConnector" + (type - 31) : "curvedConnector" + (type - 35);
        }
        String name = type > 0 && type < CellFormat2.PRESET_SHAPE_NAMES.length ? CellFormat2.PRESET_SHAPE_NAMES[type] : "";
        return name.isEmpty() || name.contains(" ") ? "rect" : name;
    }

    /** A solid fill of palette colour index, of rgb otherwise past the palette (the app's automatic colours). */
    private static String solid(DocumentEntry doc, int colour, int otherwise) {
        return String.format("<a:solidFill><a:srgbClr val=\"%06X\"/></a:solidFill>", colour < 64 ? doc.columnWidths[colour] & 0xFFFFFF : otherwise);
    }

    /** The extension of a picture's media part by its type (as picture reads them), null for a picture of none. */
    static String mediaType(WmfImage p) {
        return p.data == null || p.type < 1 || p.type > 7 ? null : new String[] {null, "wmf", "emf", "wmf", null, "jpeg", "png", "bmp"}[p.type];
    }

    /**
     * A picture's media part: a metafile without the header picture gives it (inflated where it
     * is packed, types 2 and 3), a device-independent bitmap (7) as a BMP file, a JPEG or PNG as
     * it is.
     */
    static byte[] media(WmfImage p) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(p.data).order(ByteOrder.LITTLE_ENDIAN);
        if (p.type == 2 || p.type == 3) {
            byte[] out = new byte[b.getInt(0)];
            try (DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(p.data, 0x22, p.length - 0x22)))) {
                in.readFully(out);
            }
            return out;
        }
        if (p.type == 7) {
            // the file header: its size and where the pixels start, after the colour table (and
            // the masks of a bit-fields bitmap)
            int colours = b.getInt(32) != 0 ? b.getInt(32) : b.getShort(14) <= 8 ? 1 << b.getShort(14) : 0;
            ByteBuffer file = ByteBuffer.allocate(14 + p.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 'B').put((byte) 'M').putInt(14 + p.length)
                    .putInt(0).putInt(14 + b.getInt(0) + 4 * colours + (b.getInt(16) == 3 && b.getInt(0) == 40 ? 12 : 0));
            return file.put(p.data, 0, p.length).array();
        }
        return Arrays.copyOfRange(p.data, p.type == 1 ? 8 : 0, p.length);
    }

    private static String frame(int id, String name) {
        return "<xdr:graphicFrame macro=\"\"><xdr:nvGraphicFramePr><xdr:cNvPr id=\"" + (id + 1) + "\" name=\""
                + XlsxWriter.escape(name) + "\"/><xdr:cNvGraphicFramePr/></xdr:nvGraphicFramePr>"
                + "<xdr:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/></xdr:xfrm><a:graphic>"
                + "<a:graphicData uri=\"" + CHART_NS + "\"><c:chart xmlns:c=\"" + CHART_NS + "\" xmlns:r=\"" + REL_NS
                + "\" r:id=\"rId" + id + "\"/></a:graphicData></a:graphic></xdr:graphicFrame>";
    }

    /** The chart part of chart, a chart of document index. */
    static String chart(int index, ActiveTool chart) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        int type = chart.chartType >= 0 && chart.chartType < TYPES.length ? chart.chartType : 0;
        boolean axes = type != 3 && type != 6;
        StringBuilder x = new StringBuilder();
        x.append("<c:chartSpace xmlns:c=\"").append(CHART_NS).append("\" xmlns:a=\"").append(DRAWING_NS)
                .append("\" xmlns:r=\"").append(REL_NS).append("\"><c:chart>");
        boolean titled = chart.title.text != null && chart.title.text.length() != 0;
        if (titled) {
            title(x, doc, chart.title.text, chart.title.size);
        }
        x.append("<c:autoTitleDeleted val=\"").append(titled ? 0 : 1).append("\"/><c:plotArea><c:layout/><c:")
                .append(TYPES[type]).append('>');
        switch (type) {
            case 0:
            case 1:
                x.append("<c:barDir val=\"").append(type == 0 ? "col" : "bar").append("\"/><c:grouping val=\"clustered\"/>");
                break;
            case 2:
                x.append("<c:grouping val=\"standard\"/>");
                break;
            case 4:
                x.append("<c:scatterStyle val=\"lineMarker\"/>");
                break;
            case 5:
                // the area chart is drawn stacked
                x.append("<c:grouping val=\"stacked\"/>");
                break;
            case 7:
                x.append("<c:radarStyle val=\"marker\"/>");
                break;
            default:
                break;
        }
        x.append("<c:varyColors val=\"").append(axes ? 0 : 1).append("\"/>");
        // a pie's or doughnut's points are counted from its values, as the drawing takes them
        java.util.ArrayList values = new java.util.ArrayList();
        if (!axes) {
            chart.buildSeriesValues(index, values);
        }
        for (int i = 0; i < chart.series.size(); i++) {
            Cell points = values.size() > i ? ((RangeValues) values.get(i)).cells[1] : null;
            series(x, doc, (ChartSeries) chart.series.get(i), i, type, points != null && points.kind == 64 ? points.tableSize() : 0);
        }
        if (type == 0 || type == 1) {
            x.append("<c:gapWidth val=\"150\"/>");
        } else if (type == 2) {
            x.append("<c:marker val=\"1\"/>");
        } else if (type == 6) {
            x.append("<c:firstSliceAng val=\"0\"/><c:holeSize val=\"50\"/>");
        } else if (type == 3) {
            x.append("<c:firstSliceAng val=\"0\"/>");
        }
        if (axes) {
            x.append("<c:axId val=\"1\"/><c:axId val=\"2\"/>");
        }
        x.append("</c:").append(TYPES[type]).append('>');
        if (axes) {
            for (int k = 0; k < 2; k++) {
                axis(x, doc, chart.axes[k], k, type);
            }
        }
        x.append("</c:plotArea>");
        if (chart.legend.visible) {
            x.append("<c:legend><c:legendPos val=\"").append(LEGEND_POSITIONS[Math.max(0, Math.min(4, chart.legend.position))])
                    .append("\"/><c:overlay val=\"0\"/>");
            textProperties(x, doc, chart.legend.index != 0 ? chart.legend.index : chart.defaultIndices[0]);
            x.append("</c:legend>");
        }
        x.append("<c:plotVisOnly val=\"1\"/></c:chart></c:chartSpace>");
        return x.toString();
    }

    private static void series(StringBuilder x, DocumentEntry doc, ChartSeries s, int i, int type, int points) {
        x.append("<c:ser><c:idx val=\"").append(i).append("\"/><c:order val=\"").append(i).append("\"/>");
        if (s.label != null) {
            x.append("<c:tx><c:v>").append(XlsxWriter.escape(s.label)).append("</c:v></c:tx>");
        }
        boolean lines = type == 2 || type == 4 || type == 7;
        StringBuilder shape = new StringBuilder();
        // the package holds no theme, so an automatic colour (77) goes as the one the series is drawn
        // in (ColorMath.tableEntry of its index); a pie's or doughnut's points each take their own,
        // that of the point's index
        int auto = type == 3 || type == 6 ? 77 : ColorMath.tableEntry(i);
        int border = s.borderColor == 77 ? auto : s.borderColor;
        if (!lines && s.fillColor != 77) {
            shape.append(fill(doc, s.fillColor));
        }
        if (!lines && s.fillColor == 77 && auto != 77) {
            shape.append(fill(doc, auto));
        }
        if (s.borderStyle == 5) {
            shape.append("<a:ln><a:noFill/></a:ln>");
        } else if (border != 77 || s.borderStyle != 0) {
            shape.append("<a:ln>").append(border != 77 ? fill(doc, border) : "")
                    .append(s.borderStyle > 0 && s.borderStyle < DASHES.length ? "<a:prstDash val=\"" + DASHES[s.borderStyle] + "\"/>" : "")
                    .append("</a:ln>");
        }
        if (shape.length() != 0) {
            x.append("<c:spPr>").append(shape).append("</c:spPr>");
        }
        for (int p = 0; auto == 77 && s.fillColor == 77 && p < points; p++) {
            x.append("<c:dPt><c:idx val=\"").append(p).append("\"/><c:bubble3D val=\"0\"/><c:spPr>")
                    .append(fill(doc, ColorMath.tableEntry(p))).append("</c:spPr></c:dPt>");
        }
        if (lines) {
            x.append("<c:marker>");
            if (s.markerShape >= 0 && s.markerShape < SYMBOLS.length) {
                x.append("<c:symbol val=\"").append(SYMBOLS[s.markerShape]).append("\"/>");
            }
            if (s.markerWidth != 77 || s.markerHeight != 77) {
                x.append("<c:spPr>").append(s.markerHeight == 77 ? "" : fill(doc, s.markerHeight))
                        .append(s.markerWidth == 77 ? "" : "<a:ln>" + fill(doc, s.markerWidth) + "</a:ln>").append("</c:spPr>");
            }
            x.append("</c:marker>");
        }
        if ((s.labelMode & 0x37) != 0) {
            int m = s.labelMode;
            x.append("<c:dLbls>");
            if (s.fontIndex != 0) {
                textProperties(x, doc, s.fontIndex);
            }
            x.append("<c:showLegendKey val=\"0\"/><c:showVal val=\"").append(m & 1).append("\"/><c:showCatName val=\"")
                    .append((m & 0x14) != 0 ? 1 : 0).append("\"/><c:showSerName val=\"0\"/><c:showPercent val=\"")
                    .append((m & 6) != 0 ? 1 : 0).append("\"/><c:showBubbleSize val=\"").append((m & 0x20) != 0 ? 1 : 0)
                    .append("\"/></c:dLbls>");
        }
        reference(x, type == 4 ? "xVal" : "cat", s.buffers[0], true);
        reference(x, type == 4 ? "yVal" : "val", s.buffers[1], false);
        if (type == 2 || type == 4) {
            x.append("<c:smooth val=\"0\"/>");
        }
        x.append("</c:ser>");
    }

    /**
     * A series formula as the file keeps it: its text without "=", in the reference element; a
     * formula that is no reference (a list of constants) is left out.
     */
    private static void reference(StringBuilder x, String tag, ListState code, boolean text) {
        int kind = code.count == 0 ? 0 : Evaluator.tokenKind(ByteListUtils.readUnsignedByte(code.items, 0));
        if (kind != 36 && kind != 37 && kind != 58 && kind != 59) {
            return;
        }
        String f = Evaluator.formatNumber(code).substring(1);
        String ref = text ? "strRef" : "numRef";
        x.append("<c:").append(tag).append("><c:").append(ref).append("><c:f>").append(XlsxWriter.escape(f))
                .append("</c:f></c:").append(ref).append("></c:").append(tag).append('>');
    }

    /** An axis: 0 the categories (values for a scatter chart), 1 the values. */
    private static void axis(StringBuilder x, DocumentEntry doc, Attributes a, int k, int type) {
        boolean values = k == 1 || type == 4;
        String tag = values ? "valAx" : "catAx";
        ObjectFlags scale = a.primary;
        boolean log = values && scale.isFlagSixSet();
        x.append("<c:").append(tag).append("><c:axId val=\"").append(k + 1).append("\"/><c:scaling>");
        if (log) {
            x.append("<c:logBase val=\"10\"/>");
        }
        x.append("<c:orientation val=\"minMax\"/>");
        if (values && scale.isFlagTwoUnset()) {
            x.append("<c:max val=\"").append(log ? Math.pow(10, scale.startY) : scale.startY).append("\"/>");
        }
        if (values && scale.isFlagOneUnset()) {
            x.append("<c:min val=\"").append(log ? Math.pow(10, scale.startX) : scale.startX).append("\"/>");
        }
        x.append("</c:scaling><c:delete val=\"").append(a.isFlagOne() ? 0 : 1).append("\"/><c:axPos val=\"")
                .append((k == 0) == (type != 1) ? "b" : "l").append("\"/>");
        if (a.isFlagTwo()) {
            x.append("<c:majorGridlines/>");
        }
        if (a.quaternary.label != null && a.quaternary.label.length() != 0) {
            title(x, doc, a.quaternary.label, a.quaternary.count);
        }
        x.append("<c:majorTickMark val=\"").append(MARKS[a.secondary.first & 3]).append("\"/><c:minorTickMark val=\"")
                .append(MARKS[a.secondary.second & 3]).append("\"/><c:tickLblPos val=\"")
                .append(LABEL_POSITIONS[a.secondary.third & 3]).append("\"/>");
        if (a.tertiary.index != 0) {
            textProperties(x, doc, a.tertiary.index);
        }
        x.append("<c:crossAx val=\"").append(2 - k).append("\"/>");
        if (values) {
            x.append("<c:crossBetween val=\"between\"/>");
            if (!log && scale.isFlagThreeUnset() && scale.endX > 0) {
                x.append("<c:majorUnit val=\"").append(scale.endX).append("\"/>");
            }
        }
        x.append("</c:").append(tag).append('>');
    }

    /** A title with its text in font (an index of the document's fonts). */
    private static void title(StringBuilder x, DocumentEntry doc, String text, int font) {
        x.append("<c:title><c:tx><c:rich><a:bodyPr/><a:p><a:pPr>").append(run(doc, font, "a:defRPr")).append("</a:pPr><a:r>")
                .append(run(doc, font, "a:rPr")).append("<a:t>").append(XlsxWriter.escape(text))
                .append("</a:t></a:r></a:p></c:rich></c:tx><c:overlay val=\"0\"/></c:title>");
    }

    private static void textProperties(StringBuilder x, DocumentEntry doc, int font) {
        x.append("<c:txPr><a:bodyPr/><a:p><a:pPr>").append(run(doc, font, "a:defRPr")).append("</a:pPr><a:endParaRPr lang=\"en-US\"/></a:p></c:txPr>");
    }

    /** Run properties of a font: size, bold, italic, underline, strike-out, colour, typeface. */
    private static String run(DocumentEntry doc, int index, String tag) {
        FontStyle f = (FontStyle) doc.formatsCache.get(index >= 0 && index < doc.formatsCache.size() ? index : 0);
        StringBuilder x = new StringBuilder();
        x.append('<').append(tag).append(" sz=\"").append(f.size * 5).append("\" b=\"").append(f.isBold() ? 1 : 0)
                .append("\" i=\"").append(f.isItalic() ? 1 : 0).append('"');
        if (f.wrap != 0) {
            x.append(" u=\"sng\"");
        }
        if (f.isStruckOut()) {
            x.append(" strike=\"sngStrike\"");
        }
        x.append('>');
        if (f.underlineBits >= 0 && f.underlineBits < 64) {
            x.append(fill(doc, f.underlineBits));
        }
        x.append("<a:latin typeface=\"").append(XlsxWriter.escape(f.name == null ? "Arial" : f.name)).append("\"/></")
                .append(tag).append('>');
        return x.toString();
    }

    /** A solid fill of palette colour index, or no fill for -1. */
    private static String fill(DocumentEntry doc, int colour) {
        if (colour < 0 || colour >= 64) {
            return "<a:noFill/>";
        }
        return String.format("<a:solidFill><a:srgbClr val=\"%06X\"/></a:solidFill>", doc.columnWidths[colour] & 0xFFFFFF);
    }

    // ---- reading ----

    /** The objects read in a group, with their box as fractions of the group's: left, top, right, bottom. */
    private static final IdentityHashMap<ShapeBuilder, double[]> GROUPED = new IdentityHashMap<>();

    /**
     * The charts of sheet sheetIndex of document index, read from the drawing part of its part:
     * a chart sheet's chart, or a worksheet's chart objects.
     */
    static void readDrawing(ZipFile zip, String sheetPart, int index, int sheetIndex) throws IOException, XmlPullParserException {
        for (String part : relationships(zip, sheetPart).values()) {
            if (part.contains("/drawings/")) {
                CellFormat sheet = (CellFormat) ((DocumentEntry) Global.sUndoStack.get(index)).cells.get(sheetIndex);
                if (sheet.flags == 32) {
                    readSheet(zip, part, index, sheet.note);
                } else {
                    readObjects(zip, part, index, sheetIndex);
                }
            }
        }
    }

    /**
     * The objects a worksheet's drawing part places, each a new object of sheet sheetIndex of
     * document index anchored to its cells (laid out once the workbook is read, placeObjects):
     * charts, read from their chart parts; pictures, from their media parts; text boxes, shapes
     * and lines, their preset geometry as Insert's line, rectangle, oval or AutoShape, their
     * flips, their solid fill and line colours (the palette's nearest, the theme's by name, their
     * style's where they give none) or none, their text; the
     * objects of a group each over its part of the group's box.
     */
    static void readObjects(ZipFile zip, String drawing, int index, int sheetIndex) throws IOException, XmlPullParserException {
        HashMap<String, String> rels = relationships(zip, drawing);
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        Formula f = ((CellFormat) doc.cells.get(sheetIndex)).formula;
        XmlPullParser x = XlsxReader.parser(zip, drawing);
        // from and to: column, its offset, row, its offset (EMU); the size (pixels)
        int[] cells = new int[8];
        int[] size = new int[2];
        int corner = -1;
        int count = 0;
        String name = null;
        ShapeBuilder shape = null;
        boolean properties = false;
        boolean line = false;
        // the colour being read (rgb, -1 none) and the property it sets (0 none); the style's
        // reference it is in (its fill's 385 or line's 448, 0 another); 1 fill, 2 line given by
        // the shape's properties
        int colour = -1;
        int target = 0;
        int reference = 0;
        int given = 0;
        // the last transform: offset, size, the children's offset and size (EMU or a group's
        // children's units); the groups the objects are in: each a + b * X, a + b * Y from its
        // children's units to the fraction of the outermost group's box
        long[] xf = new long[8];
        ArrayDeque<double[]> groups = new ArrayDeque<>();
        for (int e = XlsxReader.first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.END_TAG) {
                properties &= !x.getName().equals("spPr");
                line &= !x.getName().equals("ln");
                switch (x.getName()) {
                    case "srgbClr":
                    case "schemeClr":
                        if (target != 0 && colour >= 0) {
                            shape.setProperty(target, 0x08000000 + nearest(doc, colour));
                            given |= properties ? (line ? 2 : 1) : 0;
                        }
                        target = 0;
                        break;
                    case "style":
                        reference = 0;
                        break;
                    case "grpSpPr": {
                        double[] p = groups.isEmpty() ? new double[] {-xf[0] / (double) Math.max(1, xf[2]), 1.0 / Math.max(1, xf[2]),
                                -xf[1] / (double) Math.max(1, xf[3]), 1.0 / Math.max(1, xf[3])} : groups.peek();
                        double bx = p[1] * xf[2] / Math.max(1, xf[6]);
                        double by = p[3] * xf[3] / Math.max(1, xf[7]);
                        groups.push(new double[] {p[0] + p[1] * xf[0] - bx * xf[4], bx, p[2] + p[3] * xf[1] - by * xf[5], by});
                        break;
                    }
                    case "grpSp":
                        groups.pop();
                        break;
                    case "xfrm":
                        if (shape != null && !groups.isEmpty()) {
                            double[] g = groups.peek();
                            GROUPED.put(shape, new double[] {g[0] + g[1] * xf[0], g[2] + g[3] * xf[1], g[0] + g[1] * (xf[0] + xf[2]), g[2] + g[3] * (xf[1] + xf[3])});
                        }
                        break;
                    case "pic":
                    case "sp":
                    case "cxnSp":
                        shape = null;
                        break;
                    default:
                        break;
                }
            }
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            switch (x.getName()) {
                case "Fallback":
                    // a shape kept twice (mc:AlternateContent): its Choice is read, not this copy
                    for (int depth = x.getDepth(); x.next() != XmlPullParser.END_TAG || x.getDepth() > depth; ) {
                    }
                    break;
                case "twoCellAnchor":
                    count = "absolute".equals(XlsxReader.attr(x, "editAs")) ? 3 : "oneCell".equals(XlsxReader.attr(x, "editAs")) ? 2 : 0;
                    break;
                case "oneCellAnchor":
                    count = 2;
                    cells[4] = -1;
                    break;
                case "from":
                    corner = 0;
                    break;
                case "to":
                    corner = 4;
                    break;
                case "col":
                    cells[corner] = Integer.parseInt(x.nextText().trim());
                    break;
                case "colOff":
                    cells[corner + 1] = (int) Long.parseLong(x.nextText().trim());
                    break;
                case "row":
                    cells[corner + 2] = Integer.parseInt(x.nextText().trim());
                    break;
                case "rowOff":
                    cells[corner + 3] = (int) Long.parseLong(x.nextText().trim());
                    break;
                case "off":
                case "ext":
                case "chOff":
                case "chExt": {
                    String[] names = x.getName().endsWith("ff") ? new String[] {"x", "y"} : new String[] {"cx", "cy"};
                    int at = x.getName().startsWith("ch") ? 4 : 0;
                    at += x.getName().endsWith("xt") ? 2 : 0;
                    if (XlsxReader.attr(x, names[0]) != null) {
                        xf[at] = Long.parseLong(XlsxReader.attr(x, names[0]));
                        xf[at + 1] = Long.parseLong(XlsxReader.attr(x, names[1]));
                    }
                    if (XlsxReader.attr(x, "cx") != null && shape == null && groups.isEmpty()) {
                        size[0] = (int) (xf[2] / 9525);
                        size[1] = (int) (xf[3] / 9525);
                    }
                    break;
                }
                case "cNvPr":
                    name = XlsxReader.attr(x, "name");
                    if (shape != null) {
                        shape.name = name;
                    }
                    break;
                case "chart": {
                    String part = rels.get(x.getAttributeValue(REL_NS, "id"));
                    if (part == null) {
                        break;
                    }
                    read(zip, part, index, newObject(f, 5, name, cells, size, 0).frameDrawer);
                    break;
                }
                case "pic":
                case "sp":
                case "cxnSp":
                    shape = newObject(f, x.getName().equals("pic") ? 8 : x.getName().equals("sp") ? 2 : 1, name, cells, size, count);
                    given = 0;
                    break;
                case "cNvSpPr":
                    if (shape != null && "1".equals(XlsxReader.attr(x, "txBox"))) {
                        shape.kind = 6;
                    }
                    break;
                case "p":
                    if (shape != null && shape.label != null) {
                        shape.label += "\n";
                    }
                    break;
                case "t":
                    if (shape != null) {
                        shape.label = (shape.label == null ? "" : shape.label) + x.nextText();
                    }
                    break;
                case "blip": {
                    String part = rels.get(x.getAttributeValue(REL_NS, "embed"));
                    ZipEntry media = part == null ? null : zip.getEntry(part);
                    if (shape != null && media != null) {
                        byte[] data = new byte[(int) media.getSize()];
                        try (DataInputStream in = new DataInputStream(zip.getInputStream(media))) {
                            in.readFully(data);
                        }
                        picture(shape.picture, data);
                    }
                    break;
                }
                case "xfrm":
                    if (shape != null) {
                        shape.size.bits |= ("1".equals(XlsxReader.attr(x, "flipH")) ? 0x40 : 0) | ("1".equals(XlsxReader.attr(x, "flipV")) ? 0x80 : 0);
                    }
                    break;
                case "prstGeom": {
                    // Insert's rectangle, oval and line, or an AutoShape of the preset's type
                    String prst = XlsxReader.attr(x, "prst");
                    int type = indexOf(CellFormat2.PRESET_SHAPE_NAMES, prst);
                    if (prst != null && prst.matches("(straight|bent|curved)Connector\\d"))
                        type = prst.charAt(0) == 's' ? 32 : (prst.charAt(0) == 'b' ? 31 : 35) + prst.charAt(prst.length() - 1) - '0';
                    if (shape != null && shape.kind <= 2 && type > 0) {
                        shape.kind = type == 1 ? 2 : type == 3 ? 3 : type == 20 ? 1 : 30;
                        shape.styleIndex2 = shape.kind == 30 ? type : 0;
                    }
                    break;
                }
                case "spPr":
                    properties = shape != null;
                    break;
                case "ln":
                    line = properties;
                    break;
                case "effectLst":
                    // an effect's colours (a shadow's) are not the shape's fill or line
                    properties = false;
                    break;
                case "srgbClr":
                case "schemeClr":
                    // a colour of the shape's properties, or of its style's fill or line where
                    // its properties give none (set at its end, after its changes)
                    target = properties ? (line ? 448 : 385) : shape != null && (given & (reference == 448 ? 2 : 1)) == 0 ? reference : 0;
                    colour = x.getName().equals("srgbClr") ? Integer.parseInt(XlsxReader.attr(x, "val"), 16) : schemeColour(XlsxReader.attr(x, "val"));
                    break;
                case "lumMod":
                case "lumOff":
                case "shade":
                case "tint":
                    if (target != 0 && colour >= 0) {
                        colour = changed(colour, x.getName(), Integer.parseInt(XlsxReader.attr(x, "val")) / 100000.0);
                    }
                    break;
                case "fillRef":
                case "lnRef":
                    // idx 0: no fill or line of the theme's
                    reference = "0".equals(XlsxReader.attr(x, "idx")) ? 0 : x.getName().equals("fillRef") ? 385 : 448;
                    break;
                case "effectRef":
                case "fontRef":
                    reference = 0;
                    break;
                case "noFill":
                    if (properties) {
                        shape.setProperty(line ? 511 : 447, line ? 0x80000 : 0x100000);
                        given |= line ? 2 : 1;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The picture of a media part's data, as the Excel 97 reader keeps one (WmfImage.decode): an
     * enhanced metafile compressed after a header of its size and its bounds' right and bottom
     * (2); a Windows metafile after an 8-byte header (1), its placeable header left out; a JPEG
     * (5) or other bitmap (6, PNG) as it is.
     */
    private static void picture(WmfImage picture, byte[] data) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int magic = data.length > 4 ? b.getInt(0) : 0;
        picture.data = data;
        picture.type = data.length > 2 && b.getShort(0) == (short) 0xd8ff ? 5 : 6;
        if (magic == 1 && data.length > 44 && b.getInt(40) == 0x464d4520) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[0x22]);
            DeflaterOutputStream packed = new DeflaterOutputStream(out);
            packed.write(data);
            packed.close();
            picture.type = 2;
            picture.data = out.toByteArray();
            ByteBuffer.wrap(picture.data).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).putInt(0).putInt(0).putInt(b.getInt(16) + 2).putInt(b.getInt(20) + 2);
        } else if (magic == 0x9ac6cdd7 || magic == 0x90001 || magic == 0x90002) {
            int skip = magic == 0x9ac6cdd7 ? 22 : 0;
            picture.type = 1;
            picture.data = new byte[data.length + 8 - skip];
            System.arraycopy(data, skip, picture.data, 8, data.length - skip);
        }
        picture.length = picture.data.length;
    }

    /**
     * A new object of kind on sheet f, named name, numbered after the others, anchored at cells
     * (offsets in EMU until placeObjects; no end cell, -1, for an anchor of one cell, whose size
     * is the box's) with the box size (pixels) and follow mode count.
     */
    private static ShapeBuilder newObject(Formula f, int kind, String name, int[] cells, int[] size, int count) {
        ShapeBuilder shape = new ShapeBuilder();
        shape.kind = kind;
        shape.name = name;
        shape.count = count;
        for (int k = 0; k < 2; k++) {
            shape.lookup.ranges[k].primary.x = cells[4 * k];
            shape.lookup.ranges[k].primary.y = cells[4 * k + 1];
            shape.lookup.ranges[k].secondary.x = cells[4 * k + 2];
            shape.lookup.ranges[k].secondary.y = cells[4 * k + 3];
        }
        shape.bounds.set(0, 0, size[0], size[1]);
        shape.size.value = f.objects.size() + 1;
        shape.angle = f.objects.size() + 1;
        shape.size.bits = 0xa00;
        f.objects.add(shape);
        return shape;
    }

    /**
     * The objects of document index's sheets, read with their anchors' offsets in EMU, take them
     * in the anchors' units (1/1024 of the column's width, 1/256 of the row's height, at most
     * the whole cell), once the columns have their standard width; an anchor of one cell ends
     * where its size takes it; then they are laid out (Evaluator.joinLoadedObjects).
     */
    static void placeObjects(int index) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        for (int i = 0; i < doc.cells.size(); i++) {
            Formula f = ((CellFormat) doc.cells.get(i)).formula;
            for (int j = 0; j < f.objects.size(); j++) {
                ShapeBuilder s = (ShapeBuilder) f.objects.get(j);
                for (ColorPair corner : s.lookup.ranges) {
                    int width = Math.max(1, SheetLayout.getAdjustedSize(index, i, corner.primary.x));
                    corner.primary.y = Math.min(1024, (int) ((long) corner.primary.y / 9525 * 1024 / width));
                    corner.secondary.y = Math.min(256, (int) ((long) corner.secondary.y / 9525 * 256 / Math.max(1, f.widthOf(corner.secondary.x))));
                }
                if (s.lookup.ranges[1].primary.x < 0) {
                    Engine.copyPair(s.lookup.ranges[1], s.lookup.ranges[0]);
                    SheetLayout.shiftPosition(index, i, s.lookup.ranges[1].primary, s.bounds.width() - 1);
                    f.moveCursor(s.lookup.ranges[1].secondary, s.bounds.height() - 1);
                }
            }
            Evaluator.joinLoadedObjects(index, i);
            for (int j = 0; j < f.objects.size(); j++) {
                ShapeBuilder s = (ShapeBuilder) f.objects.get(j);
                double[] g = GROUPED.remove(s);
                if (g != null) {
                    // its part of its group's box, anchored from the group's start as layoutShapes
                    // anchors a box
                    int[] box = new int[4];
                    for (int k = 0; k < 4; k++) {
                        box[k] = (int) Math.round(g[k] * ((k % 2 == 0 ? s.bounds.width() : s.bounds.height()) - 1));
                    }
                    SheetLayout.shiftPosition(index, i, s.lookup.ranges[0].primary, box[0]);
                    f.moveCursor(s.lookup.ranges[0].secondary, box[1]);
                    Engine.copyPair(s.lookup.ranges[1], s.lookup.ranges[0]);
                    SheetLayout.shiftPosition(index, i, s.lookup.ranges[1].primary, box[2] - box[0] - 1);
                    f.moveCursor(s.lookup.ranges[1].secondary, box[3] - box[1] - 1);
                    SheetLayout.readRect(index, i, s.lookup, s.bounds);
                }
            }
        }
        // and those of a file that could not be read
        GROUPED.clear();
    }

    /** The chart of a chart sheet: the first chart its drawing part places. */
    static void readSheet(ZipFile zip, String drawing, int index, ActiveTool chart) throws IOException, XmlPullParserException {
        HashMap<String, String> rels = relationships(zip, drawing);
        XmlPullParser x = XlsxReader.parser(zip, drawing);
        for (int e = XlsxReader.first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.START_TAG && x.getName().equals("chart") && rels.get(x.getAttributeValue(REL_NS, "id")) != null) {
                read(zip, rels.get(x.getAttributeValue(REL_NS, "id")), index, chart);
                return;
            }
        }
    }

    /** The relationships of a part: id to the part name it points at. */
    static HashMap<String, String> relationships(ZipFile zip, String part) throws IOException, XmlPullParserException {
        HashMap<String, String> rels = new HashMap<>();
        int slash = part.lastIndexOf('/');
        String folder = part.substring(0, slash + 1);
        XmlPullParser x = XlsxReader.parser(zip, folder + "_rels/" + part.substring(slash + 1) + ".rels");
        for (int e = XlsxReader.first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.START_TAG && x.getName().equals("Relationship")) {
                String target = XlsxReader.attr(x, "Target");
                rels.put(XlsxReader.attr(x, "Id"), target.startsWith("/") ? target.substring(1) : resolve(folder, target));
            }
        }
        return rels;
    }

    /** A relative part name (with ../) from folder. */
    private static String resolve(String folder, String target) {
        String path = folder + target;
        String out;
        while ((out = path.replaceFirst("[^/]+/\\.\\./", "")).length() != path.length()) {
            path = out;
        }
        return path;
    }

    /** Reads a chart part into chart (of document index), as chart writes it and Excel does. */
    static void read(ZipFile zip, String part, int index, ActiveTool chart) throws IOException, XmlPullParserException {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        chart.resetAll();
        chart.defaultIndices[0] = chart.createStyle(index, 0, false, 10);
        chart.defaultIndices[1] = chart.createStyle(index, 1, false, 10);
        XmlPullParser x = XlsxReader.parser(zip, part);
        ArrayList<String> path = new ArrayList<>();
        ChartSeries s = null;
        Attributes axis = null;
        int axes = 0;
        // what the text being read (a title or text properties) belongs to, and its font
        FontStyle font = null;
        StringBuilder text = null;
        String fontTag = null;
        for (int e = XlsxReader.first(x); e != XmlPullParser.END_DOCUMENT; e = x.next()) {
            if (e == XmlPullParser.END_TAG) {
                String tag = x.getName();
                path.remove(path.size() - 1);
                String parent = path.isEmpty() ? "" : path.get(path.size() - 1);
                if (tag.equals("ser")) {
                    s = null;
                } else if (tag.equals("catAx") || tag.equals("valAx") || tag.equals("dateAx")) {
                    axis = null;
                } else if (tag.equals(fontTag)) {
                    int style = chart.findOrAddStyle(index, tag.equals("title") ? 0 : 1, font);
                    String t = text == null ? null : text.toString();
                    if (tag.equals("title") && parent.equals("chart")) {
                        chart.title.text = t;
                        chart.title.size = style;
                    } else if (tag.equals("title") && axis != null) {
                        axis.quaternary.label = t;
                        axis.quaternary.count = style;
                    } else if (parent.equals("legend")) {
                        chart.legend.index = style;
                    } else if (axis != null) {
                        axis.tertiary.index = style;
                    } else if (s != null) {
                        s.fontIndex = style;
                    }
                    font = null;
                    fontTag = null;
                    text = null;
                }
                continue;
            }
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = x.getName();
            String parent = path.isEmpty() ? "" : path.get(path.size() - 1);
            String grand = path.size() < 2 ? "" : path.get(path.size() - 2);
            path.add(tag);
            String val = XlsxReader.attr(x, "val");
            switch (tag) {
                case "barChart":
                case "bar3DChart":
                    chart.chartType = 0;
                    break;
                case "barDir":
                    chart.chartType = "bar".equals(val) ? 1 : 0;
                    break;
                case "lineChart":
                case "line3DChart":
                case "stockChart":
                    chart.chartType = 2;
                    break;
                case "pieChart":
                case "pie3DChart":
                case "ofPieChart":
                    chart.chartType = 3;
                    break;
                case "scatterChart":
                    chart.chartType = 4;
                    break;
                case "areaChart":
                case "area3DChart":
                    chart.chartType = 5;
                    break;
                case "doughnutChart":
                    chart.chartType = 6;
                    break;
                case "radarChart":
                    chart.chartType = 7;
                    break;
                case "surfaceChart":
                case "surface3DChart":
                    chart.chartType = 8;
                    break;
                case "bubbleChart":
                    chart.chartType = 9;
                    break;
                case "ser":
                    s = new ChartSeries();
                    s.borderColor = 77;
                    s.fillColor = 77;
                    s.markerShape = -1;
                    s.markerWidth = 77;
                    s.markerHeight = 77;
                    s.fontIndex = chart.defaultIndices[1];
                    chart.series.add(s);
                    break;
                case "v":
                    if (s != null && parent.equals("tx")) {
                        s.label = x.nextText();
                        path.remove(path.size() - 1);
                    }
                    break;
                case "f":
                    if (s != null) {
                        String outer = path.size() < 3 ? "" : path.get(path.size() - 3);
                        ListState code = XlsxReader.compile(index, x.nextText(), 'R', 0, 0);
                        path.remove(path.size() - 1);
                        if (code == null) {
                            break;
                        }
                        if (outer.equals("tx")) {
                            s.label = Evaluator.seriesName(index, code);
                        } else if (outer.equals("cat") || outer.equals("xVal")) {
                            Evaluator.copyBuffer(s.buffers[0], code);
                        } else if (outer.equals("val") || outer.equals("yVal")) {
                            Evaluator.copyBuffer(s.buffers[1], code);
                        }
                    }
                    break;
                case "srgbClr": {
                    int c = nearest(doc, (int) Long.parseLong(val, 16));
                    // the fill of a series, its line, its marker's fill and line, or a font's colour
                    boolean line = grand.equals("ln");
                    boolean marker = path.contains("marker");
                    if (path.contains("dPt") || path.contains("effectLst") || path.contains("dLbls") && font == null) {
                        break;
                    }
                    if (font != null) {
                        font.underlineBits = c;
                    } else if (s != null && marker) {
                        if (line) {
                            s.markerWidth = c;
                        } else {
                            s.markerHeight = c;
                        }
                    } else if (s != null && path.contains("spPr")) {
                        if (line) {
                            s.borderColor = c;
                        } else {
                            s.fillColor = c;
                        }
                    }
                    break;
                }
                case "noFill":
                    if (path.contains("dPt") || path.contains("dLbls")) {
                        break;
                    }
                    if (s != null && path.contains("marker")) {
                        if (parent.equals("ln")) {
                            s.markerWidth = -1;
                        } else {
                            s.markerHeight = -1;
                        }
                    } else if (s != null && parent.equals("ln") && path.contains("spPr")) {
                        s.borderStyle = 5;
                    } else if (s != null && path.contains("spPr")) {
                        s.fillColor = -1;
                    }
                    break;
                case "prstDash":
                    if (s != null) {
                        s.borderStyle = Math.max(0, indexOf(DASHES, val));
                    }
                    break;
                case "symbol":
                    if (s != null) {
                        s.markerShape = Math.max(0, indexOf(SYMBOLS, val));
                    }
                    break;
                case "showVal":
                case "showCatName":
                case "showPercent":
                case "showBubbleSize":
                    if (s != null && ("1".equals(val) || "true".equals(val))) {
                        s.labelMode |= tag.equals("showVal") ? 1 : tag.equals("showCatName") ? 16 : tag.equals("showPercent") ? 2 : 32;
                        if ((s.labelMode & 0x12) == 0x12) {
                            s.labelMode |= 4;
                        }
                    }
                    break;
                case "catAx":
                case "valAx":
                case "dateAx":
                    axis = chart.axes[Math.min(axes++, 1)];
                    axis.clearFlagTwo();
                    break;
                case "logBase":
                    if (axis != null) {
                        axis.primary.setFlagSix();
                    }
                    break;
                case "min":
                case "max":
                case "majorUnit":
                    if (axis != null) {
                        double v = Double.parseDouble(val);
                        boolean log = axis.primary.isFlagSixSet() && !tag.equals("majorUnit");
                        v = log ? Math.log10(v) : v;
                        if (tag.equals("min")) {
                            axis.primary.startX = v;
                            axis.primary.flags &= ~1;
                        } else if (tag.equals("max")) {
                            axis.primary.startY = v;
                            axis.primary.flags &= ~2;
                        } else {
                            axis.primary.endX = v;
                            axis.primary.flags &= ~4;
                        }
                    }
                    break;
                case "delete":
                    if (axis != null) {
                        if ("1".equals(val) || "true".equals(val)) {
                            axis.clearFlagOne();
                        } else {
                            axis.setFlagOne();
                        }
                    }
                    break;
                case "majorGridlines":
                    if (axis != null) {
                        axis.setFlagTwo();
                    }
                    break;
                case "majorTickMark":
                case "minorTickMark":
                    if (axis != null) {
                        int mark = Math.max(0, indexOf(MARKS, val));
                        if (tag.equals("majorTickMark")) {
                            axis.secondary.first = mark;
                        } else {
                            axis.secondary.second = mark;
                        }
                    }
                    break;
                case "tickLblPos":
                    if (axis != null) {
                        axis.secondary.third = Math.max(0, indexOf(LABEL_POSITIONS, val));
                    }
                    break;
                case "legend":
                    chart.legend.visible = true;
                    break;
                case "legendPos":
                    chart.legend.position = Math.max(0, indexOf(LEGEND_POSITIONS, val));
                    break;
                case "title":
                case "txPr":
                    if (font != null) {
                        break;
                    }
                    fontTag = tag;
                    font = new FontStyle();
                    Evaluator.copyStyle(font, (FontStyle) doc.formatsCache.get(0));
                    font.size = 200;
                    font.weight = 400;
                    font.underlineBits = 32767;
                    break;
                case "defRPr":
                case "rPr":
                    if (font != null) {
                        String sz = XlsxReader.attr(x, "sz");
                        if (sz != null) {
                            font.size = Integer.parseInt(sz) / 5;
                        }
                        font.weight = XlsxReader.flag(x, "b") ? 700 : 400;
                        font.styleBits = (XlsxReader.flag(x, "i") ? 2 : 0)
                                | (XlsxReader.attr(x, "strike") != null && !"noStrike".equals(XlsxReader.attr(x, "strike")) ? 8 : 0);
                        font.wrap = XlsxReader.attr(x, "u") != null && !"none".equals(XlsxReader.attr(x, "u")) ? 1 : 0;
                    }
                    break;
                case "latin":
                    if (font != null) {
                        font.name = XlsxReader.attr(x, "typeface");
                    }
                    break;
                case "t":
                    if (font != null) {
                        if (text == null) {
                            text = new StringBuilder();
                        }
                        text.append(x.nextText());
                        path.remove(path.size() - 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The rgb of a scheme colour's name in the theme of the file being read (tx1, bg1, tx2 and
     * bg2 are dk1, lt1, dk2 and lt2), -1 when it has none.
     */
    static int schemeColour(String name) {
        int i = indexOf(XlsxReader.SCHEME, name);
        return XlsxReader.theme == null || i < 0 ? -1 : XlsxReader.theme[i < 12 ? i : i - 12];
    }

    /**
     * rgb changed as a DrawingML colour's child of that name and value (a fraction) says: its
     * luminance scaled (lumMod) or raised (lumOff), each channel darkened towards black (shade)
     * or lightened towards white (tint).
     */
    static int changed(int rgb, String change, double value) {
        if (change.startsWith("lum")) {
            return change.equals("lumMod") ? XlsxReader.luminance(rgb, value, 0) : XlsxReader.luminance(rgb, 1, value);
        }
        int out = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int c = rgb >> shift & 255;
            out = out << 8 | (int) Math.round(change.equals("shade") ? c * value : 255 - (255 - c) * value);
        }
        return out;
    }

    /** The palette index of the document's colour nearest rgb (the standard entries 8 to 63 first). */
    static int nearest(DocumentEntry doc, int rgb) {
        int best = 0;
        int distance = Integer.MAX_VALUE;
        for (int k = 0; k < 64; k++) {
            int i = (k + 8) % 64;
            int p = doc.columnWidths[i];
            int r = (p >> 16 & 255) - (rgb >> 16 & 255);
            int g = (p >> 8 & 255) - (rgb >> 8 & 255);
            int b = (p & 255) - (rgb & 255);
            if (r * r + g * g + b * b < distance) {
                distance = r * r + g * g + b * b;
                best = i;
            }
        }
        return best;
    }
}
