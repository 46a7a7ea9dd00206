/*
 * Saves a fixed set of global app state to a private file and loads it back, as a flat binary
 * stream with no field names and no version header. saveGlobals and loadGlobals handle the same
 * five top-level items in the same order. Each readRecord overload consumes exactly what its
 * matching writeRecord overload emitted, field by field, so a change to one side must be made at
 * the same position on the other. Lists are an int count followed by their elements, and nullable
 * records and arrays start with a presence byte: 0 for null, 1 otherwise. Readers fill objects
 * that already exist and append to the lists they are given; primitives are decoded here and
 * encoded through StreamUtil.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Has only static methods and keeps no state of its own. The Global fields written by saveGlobals
 * and read by loadGlobals are the one shared state it touches.
 */
class GameStateIO {
    /**
     * Reads an int count, then that many Token records. Each Token is added to out before its
     * fields are read, so list order matches the order writePropRecords wrote. A count of zero or
     * below adds nothing. ReportBuffer.notes is read through this method.
     */
    static void readPropRecords(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Token value = new Token();
            out.add(value);
            readRecord(in, value);
        }
    }

    /**
     * Writes the list size and then each element as a Token record, in list order. An element that
     * is not a Token stops the save with a ClassCastException.
     */
    static void writePropRecords(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Token) items.get(i));
        }
    }

    /**
     * Reads a count, then that many ReportBuffer records. Each record in turn pulls in a string
     * list and a nested Token list. DocumentEntry.names is read this way, and the result is
     * appended to whatever out already holds.
     */
    static void readItemData(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            ReportBuffer value = new ReportBuffer();
            out.add(value);
            readRecord(in, value);
        }
    }

    /**
     * Mirror of readItemData: the list size, then each element cast to ReportBuffer and written in
     * order.
     */
    static void writeItemData(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (ReportBuffer) items.get(i));
        }
    }

    /**
     * Reads a count, then ConditionFlags records of three ints each, as used for
     * DocumentEntry.charts. With a count of 2, the method consumes 4 bytes for the count plus 2 ×
     * 12 bytes, 28 bytes in all.
     */
    static void readVec3Data(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            ConditionFlags value = new ConditionFlags();
            out.add(value);
            readRecord(in, value);
        }
    }

    /**
     * Writes the size and each ConditionFlags, three ints apiece, matching readVec3Data.
     */
    static void writeVec3Data(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (ConditionFlags) items.get(i));
        }
    }

    /**
     * Reads a count and that many DocumentState2 records. loadGlobals uses it to refill
     * Global.sObservers.
     */
    static void readUnitData(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            DocumentState2 value = new DocumentState2();
            out.add(value);
            readRecord(in, value);
        }
    }

    /**
     * Writes the DocumentState2 list that saveGlobals takes from Global.sObservers.
     */
    static void writeUnitData(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (DocumentState2) items.get(i));
        }
    }

    /**
     * Writes five globals in the order that loadGlobals reads them back: undo stack, undo index,
     * observers, active sheet, history list. Reordering these or inserting an item shifts every
     * later read. FileNotFoundException and IOException are caught and dropped, so the caller gets
     * no signal when a save does not complete.
     */
    static void saveGlobals() {
        try {
            // openFileOutput with MODE_PRIVATE creates the file in app storage and replaces any
            // earlier contents, so each save starts from an empty file.
            BufferedOutputStream out = new BufferedOutputStream(Global.sActivity.openFileOutput("savedGlobals.dta", Context.MODE_PRIVATE));
            // The undo stack is a list of DocumentEntry records, the largest structure in the
            // stream, and it comes first.
            writeLevelData(out, Global.sUndoStack);
            StreamUtil.writeInt(out, Global.sUndoIndex);
            writeUnitData(out, Global.sObservers);
            StreamUtil.writeInt(out, Global.sActiveSheet);
            // The history list may contain null entries; writeFileHandles marks each one with a
            // presence byte so that positions survive the round trip.
            writeFileHandles(out, Global.sHistoryList);
            // Closing flushes the BufferedOutputStream. Bytes still held in its buffer reach the
            // file only through this call.
            out.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Assigns the four ints straight into the given Rect in left, top, right, bottom order, the
     * same order writeRect uses. The Rect must already exist.
     */
    static void readRect(BufferedInputStream in, Rect out) {
        out.left = readInt(in);
        out.top = readInt(in);
        out.right = readInt(in);
        out.bottom = readInt(in);
    }

    /**
     * Reads a count and that many DocumentEntry records, appending them to out. loadGlobals uses
     * it to rebuild Global.sUndoStack.
     */
    static void readLevelData(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            DocumentEntry value = new DocumentEntry();
            out.add(value);
            readRecord(in, value);
        }
    }

    /**
     * A string followed by an int. A string saved as null, marked by a zero presence byte, comes
     * back as null.
     */
    static void readRecord(BufferedInputStream in, NamedValue out) {
        out.text = readString(in);
        out.size = readInt(in);
    }

    /**
     * Must follow writeRecord(SheetEditor) field for field. Every nested record and list here is
     * filled in place and must already exist, except entries, which is replaced by a newly built
     * array or by null.
     */
    static void readRecord(BufferedInputStream in, SheetEditor out) {
        out.sheetIndex = readInt(in);
        out.itemIndex = readInt(in);
        readRecord(in, out.selection);
        out.count = readInt(in);
        out.relative = readBoolean(in);
        // readCellStates allocates a fresh array, or returns null after a zero presence byte.
        // Whatever entries held before is discarded.
        out.entries = readCellStates(in);
        // The list readers from here on append rather than clear. Reading into a SheetEditor whose
        // lists are not empty leaves the old items ahead of the loaded ones.
        readContexts(in, out.cells);
        readShapeBuilders(in, out.shapes);
        out.selectedIndex = readInt(in);
        readRangeInfos(in, out.markers);
        readBatches(in, out.lineGroups);
        readPositions(in, out.rects);
        readSpans(in, out.ranges);
        readSegments(in, out.bands);
        readHyperlinks(in, out.extras);
    }

    /**
     * Two nested records, filled in place. The overload is picked at compile time from the
     * declared types of primary and secondary, and both objects must be non-null.
     */
    static void readRecord(BufferedInputStream in, ColorPair out) {
        readRecord(in, out.primary);
        readRecord(in, out.secondary);
    }

    /**
     * Three plain ints, 12 bytes, in flags, index, depth order.
     */
    static void readRecord(BufferedInputStream in, CellState out) {
        out.flags = readInt(in);
        out.index = readInt(in);
        out.depth = readInt(in);
    }

    /**
     * Start and end ints, then the nested state record, which is filled in place and so must
     * already be allocated.
     */
    static void readRecord(BufferedInputStream in, Span out) {
        out.start = readInt(in);
        out.end = readInt(in);
        readRecord(in, out.state);
    }

    /**
     * The boolean takes one byte and is true only when that byte is exactly 1. A Bound therefore
     * occupies 9 bytes.
     */
    static void readRecord(BufferedInputStream in, Bound out) {
        out.enabled = readBoolean(in);
        out.start = readInt(in);
        out.end = readInt(in);
    }

    /**
     * Reads the active byte, then the sides in top, right, bottom, left order. This is not the
     * left, top, right, bottom order readRect uses, and writeRecord(Borders) must keep the same
     * sequence.
     */
    static void readRecord(BufferedInputStream in, Borders out) {
        out.active = readBoolean(in);
        readRecord(in, out.top);
        readRecord(in, out.right);
        readRecord(in, out.bottom);
        readRecord(in, out.left);
    }

    /**
     * A set byte followed by an int value: 5 bytes.
     */
    static void readRecord(BufferedInputStream in, Extent out) {
        out.set = readBoolean(in);
        out.value = readInt(in);
    }

    /**
     * A dirty byte, then five sub-records read strictly first to fifth. Swapping two of them on
     * one side only would silently exchange their values.
     */
    static void readRecord(BufferedInputStream in, Extents out) {
        out.dirty = readBoolean(in);
        readRecord(in, out.first);
        readRecord(in, out.second);
        readRecord(in, out.third);
        readRecord(in, out.fourth);
        readRecord(in, out.fifth);
    }

    /**
     * Same layout as Extent: a set byte, then an int value.
     */
    static void readRecord(BufferedInputStream in, Limit out) {
        out.set = readBoolean(in);
        out.value = readInt(in);
    }

    /**
     * A dirty byte followed by three sub-records, first to third.
     */
    static void readRecord(BufferedInputStream in, Limits out) {
        out.dirty = readBoolean(in);
        readRecord(in, out.first);
        readRecord(in, out.second);
        readRecord(in, out.third);
    }

    /**
     * Fills cells[0] and cells[1] in place, so the cells array must have at least two elements,
     * both non-null, before reading.
     */
    static void readRecord(BufferedInputStream in, LayoutState out) {
        out.row = readInt(in);
        out.column = readInt(in);
        readRecord(in, out.cells[0]);
        readRecord(in, out.cells[1]);
        readRecord(in, out.extents);
        readRecord(in, out.borders);
        readRecord(in, out.limits);
    }

    /**
     * The stored count is its own int and does not size items or refs. Each of those lists carries
     * its own length prefix.
     */
    static void readRecord(BufferedInputStream in, Segment out) {
        out.count = readInt(in);
        readLayoutStates(in, out.items);
        readPositions(in, out.refs);
    }

    /**
     * startPair and endPair are filled by readIntsInto, which takes the number of ints from each
     * array's current length because the stream gives no count for them. Both arrays must already
     * have the lengths they had when writeRecord(RangeInfo) wrote them.
     */
    static void readRecord(BufferedInputStream in, RangeInfo out) {
        out.start = readInt(in);
        readIntsInto(in, out.startPair);
        out.end = readInt(in);
        readIntsInto(in, out.endPair);
    }

    /**
     * probes needs at least two allocated elements; both are filled in place.
     */
    static void readRecord(BufferedInputStream in, ProbePair out) {
        readRecord(in, out.probes[0]);
        readRecord(in, out.probes[1]);
    }

    /**
     * Two ints, first then second.
     */
    static void readRecord(BufferedInputStream in, IntPair out) {
        out.first = readInt(in);
        out.second = readInt(in);
    }

    /**
     * The char takes two bytes, low byte first, through readChar. The text can come back null.
     */
    static void readRecord(BufferedInputStream in, ParseState out) {
        out.flags = readInt(in);
        out.ch = readChar(in);
        out.escaped = readBoolean(in);
        out.depth = readInt(in);
        out.text = readString(in);
        // The definition's compiled formula is a code buffer (ListState).
        readRecord(in, out.buffer);
    }

    /**
     * Two nested records, store then settings, both filled in place.
     */
    static void readRecord(BufferedInputStream in, SpreadContext out) {
        readRecord(in, out.store);
        readRecord(in, out.settings);
    }

    /**
     * Three ints: 12 bytes.
     */
    static void readRecord(BufferedInputStream in, ConditionFlags out) {
        out.first = readInt(in);
        out.second = readInt(in);
        out.third = readInt(in);
    }

    /**
     * values and notes are appended to the existing lists. count is read as a separate int and
     * does not size either list.
     */
    static void readRecord(BufferedInputStream in, ReportBuffer out) {
        out.label = readString(in);
        readStringList(in, out.values);
        out.count = readInt(in);
        readPropRecords(in, out.notes);
    }

    /**
     * Four ints, two nested records filled in place, the text string, and a final flags int, in
     * exactly the order writeRecord(CellState2) uses.
     */
    static void readRecord(BufferedInputStream in, CellState2 out) {
        out.horizontalAlign = readInt(in);
        out.verticalAlign = readInt(in);
        out.typeIndex = readInt(in);
        out.formatIndex = readInt(in);
        readRecord(in, out.cellRef);
        readRecord(in, out.cellValue);
        out.text = readString(in);
        out.flags = readInt(in);
    }

    /**
     * Only the index is stored: 4 bytes.
     */
    static void readRecord(BufferedInputStream in, FixedWidthState out) {
        out.index = readInt(in);
    }

    /**
     * Two ints, then the operand string, which may be null.
     */
    static void readRecord(BufferedInputStream in, Criterion out) {
        out.type = readInt(in);
        out.operator = readInt(in);
        out.operand = readString(in);
    }

    /**
     * The flags int, then four nested records filled in place, primary through quaternary.
     */
    static void readRecord(BufferedInputStream in, Attributes out) {
        out.flags = readInt(in);
        readRecord(in, out.primary);
        readRecord(in, out.secondary);
        readRecord(in, out.tertiary);
        readRecord(in, out.quaternary);
    }

    /**
     * x, then y.
     */
    static void readRecord(BufferedInputStream in, Point2 out) {
        out.x = readInt(in);
        out.y = readInt(in);
    }

    /**
     * Three ints, in first, second, third order.
     */
    static void readRecord(BufferedInputStream in, Triple out) {
        out.first = readInt(in);
        out.second = readInt(in);
        out.third = readInt(in);
    }

    /**
     * Six ints, then five nested records. The corners are read topLeft, topRight, bottomLeft,
     * bottomRight, and this order has to match writeRecord(CellFlags).
     */
    static void readRecord(BufferedInputStream in, CellFlags out) {
        out.rowSpan = readInt(in);
        out.colSpan = readInt(in);
        out.bits = readInt(in);
        out.borderBits = readInt(in);
        out.fillBits = readInt(in);
        out.fontBits = readInt(in);
        readRecord(in, out.extent);
        readRecord(in, out.topLeft);
        readRecord(in, out.topRight);
        readRecord(in, out.bottomLeft);
        readRecord(in, out.bottomRight);
    }

    /**
     * The text string and kind int come first, then the nested buffer, which is filled in place.
     */
    static void readRecord(BufferedInputStream in, Token out) {
        out.text = readString(in);
        out.kind = readInt(in);
        // The note's compiled formula is a code buffer (ListState).
        readRecord(in, out.buffer);
    }

    /**
     * Three ints, in hits, misses, total order.
     */
    static void readRecord(BufferedInputStream in, Counter3 out) {
        out.hits = readInt(in);
        out.misses = readInt(in);
        out.total = readInt(in);
    }

    /**
     * Width, then height.
     */
    static void readRecord(BufferedInputStream in, Size2 out) {
        out.width = readInt(in);
        out.height = readInt(in);
    }

    // A chart's style reference: its key, then the index of its font style.
    static void readRecord(BufferedInputStream in, StyleRef out) {
        out.key = readInt(in);
        out.styleIndex = readInt(in);
    }

    /**
     * Low, then high.
     */
    static void readRecord(BufferedInputStream in, Range2 out) {
        out.low = readInt(in);
        out.high = readInt(in);
    }

    /**
     * Reads path, the position value and name, then a long, and reopens a RandomAccessFile on
     * path. The long is the value TextFile.getSize gave at save time; after the reopen attempt it
     * is passed to TextFile.restorePosition.
     */
    static void readRecord(BufferedInputStream in, FileHandle out) {
        out.path = readString(in);
        out.position = readInt(in);
        out.name = readString(in);
        // The long is consumed before the file is opened, so the stream stays aligned for the
        // records that follow even when opening fails.
        long offset = readLong(in);
        File f = new File(out.path);
        try {
            // A value of 2 opens the file read-only.
            out.file = new RandomAccessFile(f, out.position == 2 ? "r" : "rw");
        } catch (FileNotFoundException e) {
        }
        // Still runs when the open threw FileNotFoundException, in which case out.file keeps
        // whatever value it had before.
        TextFile.restorePosition(out, offset);
    }

    /**
     * A long record that must stay in step with writeRecord(DocumentEntry). It mixes fixed-size
     * values, nested records filled in place, lists appended to the existing ones, and
     * columnWidths, which readIntsInto fills to the array's current length without reading a
     * count.
     */
    static void readRecord(BufferedInputStream in, DocumentEntry out) {
        out.path = readString(in);
        out.format = readInt(in);
        out.codePage = readInt(in);
        out.charsetName = readString(in);
        readRecord(in, out.fileInfo);
        readRecord(in, out.options);
        out.dirty = readBoolean(in);
        out.readOnly = readBoolean(in);
        // The number of column widths read comes from out.columnWidths.length, so the array must
        // be pre-sized to match the save.
        readIntsInto(in, out.columnWidths);
        readTileData(in, out.sheets);
        readNumberFormats(in, out.rowsCache);
        readCellFlagsList(in, out.mergesCache);
        readFontStyles(in, out.formatsCache);
        readCellFormats(in, out.cells);
        out.activeIndex = readInt(in);
        out.scrollPos = readInt(in);
        out.locked = readBoolean(in);
        // undoStack is a Holder: a row, a column and a Position.
        readRecord(in, out.undoStack);
        out.saved = readBoolean(in);
        out.modified = readBoolean(in);
        out.calculating = readBoolean(in);
        readItemData(in, out.names);
        readVec3Data(in, out.charts);
        out.hidden = readBoolean(in);
        out.title = readString(in);
        // Eight bytes: readLong takes the low 32 bits first, then the high 32 bits.
        out.lastModified = readLong(in);
        // May be null when it was saved as null; the value is stored as plain UTF-16 units like
        // every other string here.
        out.password = readString(in);
        out.fontSize = readInt(in);
        out.zoom = readInt(in);
        out.selection = readInt(in);
    }

    /**
     * Reads version and size, then fills out.bytes up to its current length. The stored size is
     * not what decides how many bytes are consumed, so out.bytes must already be as long as the
     * array writeRecord(Header) wrote.
     */
    static void readRecord(BufferedInputStream in, Header out) {
        out.version = readInt(in);
        out.size = readInt(in);
        try {
            in.read(out.bytes);
        } catch (IOException e) {
        }
    }

    /**
     * Three flag bytes, two nested records filled in place, a depth int, and the pending string
     * list appended to the existing one.
     */
    static void readRecord(BufferedInputStream in, Session out) {
        out.opened = readBoolean(in);
        out.saving = readBoolean(in);
        out.closing = readBoolean(in);
        readRecord(in, out.lock);
        readRecord(in, out.tracker);
        out.depth = readInt(in);
        readStringList(in, out.pending);
    }

    /**
     * An index int, then the Session list, appended.
     */
    static void readRecord(BufferedInputStream in, ListHolder out) {
        out.index = readInt(in);
        readSessions(in, out.entries);
    }

    /**
     * Eight ints, then the name string, then colour. Because the string sits between the ints, its
     * variable length shifts where colour is found.
     */
    static void readRecord(BufferedInputStream in, FontStyle out) {
        out.size = readInt(in);
        out.styleBits = readInt(in);
        out.underlineBits = readInt(in);
        out.weight = readInt(in);
        out.align = readInt(in);
        out.wrap = readInt(in);
        out.indent = readInt(in);
        out.rotation = readInt(in);
        out.name = readString(in);
        out.colour = readInt(in);
    }

    /**
     * The nested buffer first, filled in place, then size, then the Reference list, appended.
     */
    static void readRecord(BufferedInputStream in, Group out) {
        readRecord(in, out.buffer);
        out.size = readInt(in);
        readReferences(in, out.members);
    }

    /**
     * Left, then right, both filled in place.
     */
    static void readRecord(BufferedInputStream in, Pair out) {
        readRecord(in, out.left);
        readRecord(in, out.right);
    }

    /**
     * Value, then bits.
     */
    static void readRecord(BufferedInputStream in, ToggleFlags out) {
        out.value = readInt(in);
        out.bits = readInt(in);
    }

    /**
     * Five ints, 20 bytes, first to fifth.
     */
    static void readRecord(BufferedInputStream in, Metrics5 out) {
        out.first = readInt(in);
        out.second = readInt(in);
        out.third = readInt(in);
        out.fourth = readInt(in);
        out.fifth = readInt(in);
    }

    /**
     * A label string followed by a count int.
     */
    static void readRecord(BufferedInputStream in, LabelCount out) {
        out.label = readString(in);
        out.count = readInt(in);
    }

    /**
     * Five 8-byte doubles and one int: 44 bytes. The doubles come from readDouble, little-endian
     * IEEE 754.
     */
    static void readRecord(BufferedInputStream in, ObjectFlags out) {
        out.startX = readDouble(in);
        out.startY = readDouble(in);
        out.endX = readDouble(in);
        out.endY = readDouble(in);
        out.angle = readDouble(in);
        out.flags = readInt(in);
    }

    /**
     * kind, the nested range filled in place, then the two address strings, either of which may be
     * null.
     */
    static void readRecord(BufferedInputStream in, Hyperlink out) {
        out.kind = readInt(in);
        readRecord(in, out.range);
        out.address = readString(in);
        out.subAddress = readString(in);
    }

    /**
     * ranges needs two allocated elements; both are filled in place.
     */
    static void readRecord(BufferedInputStream in, SelectionPair out) {
        readRecord(in, out.ranges[0]);
        readRecord(in, out.ranges[1]);
    }

    /**
     * Two ints, then pattern and display strings.
     */
    static void readRecord(BufferedInputStream in, NumberFormat out) {
        out.index = readInt(in);
        out.flags = readInt(in);
        out.pattern = readString(in);
        out.display = readString(in);
    }

    /**
     * The longest flat record here. handles needs at least three allocated elements, bounds is an
     * existing Rect filled by readRect, and items is appended through readTaggedList, so each
     * Tagged in it may hold an Integer or a short array.
     */
    static void readRecord(BufferedInputStream in, ShapeBuilder out) {
        readRecord(in, out.size);
        out.kind = readInt(in);
        out.angle = readInt(in);
        out.count = readInt(in);
        readRecord(in, out.lookup);
        readTaggedList(in, out.items);
        out.styleIndex = readInt(in);
        readRecord(in, out.handles[0]);
        readRecord(in, out.handles[1]);
        readRecord(in, out.handles[2]);
        out.label = readString(in);
        out.altText = readString(in);
        readRecord(in, out.colors);
        out.firstRow = readInt(in);
        out.level = readInt(in);
        out.count2 = readInt(in);
        out.cornerRadius = readInt(in);
        out.index = readInt(in);
        out.centered = readInt(in);
        out.gapSize = readInt(in);
        out.offsetX = readInt(in);
        out.dragHandle = readInt(in);
        out.pressState = readInt(in);
        // Rect fields come in left, top, right, bottom order, matching writeRect.
        readRect(in, out.bounds);
        readRecord(in, out.frameDrawer);
        readRecord(in, out.anchor);
        out.extra = readInt(in);
        out.styleIndex2 = readInt(in);
        out.active = readBoolean(in);
        out.alignment = readInt(in);
    }

    /**
     * position and count are stored ints. The bytes themselves follow as their own int count and
     * one byte each through readByteList, appended to the existing list.
     */
    static void readRecord(BufferedInputStream in, ListState out) {
        out.position = readInt(in);
        out.count = readInt(in);
        readByteList(in, out.bytes);
    }

    /**
     * A visibility byte, then position and index ints.
     */
    static void readRecord(BufferedInputStream in, Legend out) {
        out.visible = readBoolean(in);
        out.position = readInt(in);
        out.index = readInt(in);
    }

    /**
     * data is replaced by readByteArray and can be null. header is filled to its current length by
     * readBytesInto, so it must already be sized to match what StreamUtil.writeByteArray wrote.
     */
    static void readRecord(BufferedInputStream in, WmfImage out) {
        out.type = readInt(in);
        out.length = readInt(in);
        out.data = readByteArray(in);
        readBytesInto(in, out.header);
    }

    /**
     * x, then y, like Point2.
     */
    static void readRecord(BufferedInputStream in, Point22 out) {
        out.x = readInt(in);
        out.y = readInt(in);
    }

    /**
     * Row and column ints, then the nested position record, filled in place.
     */
    static void readRecord(BufferedInputStream in, Holder out) {
        out.row = readInt(in);
        out.column = readInt(in);
        readRecord(in, out.position);
    }

    /**
     * kind is a separate int. The tag byte that follows it is what selects the value layout:
     * writeRecord(Tagged) writes tag 1 for an Integer value and tag 2 for a short array.
     */
    static void readRecord(BufferedInputStream in, Tagged out) {
        out.kind = readInt(in);
        // Kind 1 holds a single int; any other kind holds a length-prefixed short array.
        int kind = StreamUtil.readByte(in);
        if (kind == 1) {
            // The int is autoboxed to Integer. On the next save, writeRecord(Tagged) tests for
            // Integer with instanceof and so writes tag 1 again.
            out.value = readInt(in);
        } else {
            // A negative stored length is clamped to 0, so the allocation cannot fail and the
            // value becomes an empty array.
            int count = Math.max(readInt(in), 0);
            short[] arr = new short[count];
            out.value = arr;
            for (int i = 0; i < count; i++) {
                // readShort returns the two bytes as an unsigned value. The cast restores the
                // sign: bytes FF FF give 65535, which becomes -1.
                arr[i] = (short) readShort(in);
            }
        }
    }

    /**
     * An index int, then the nested range, filled in place.
     */
    static void readRecord(BufferedInputStream in, Reference out) {
        out.index = readInt(in);
        readRecord(in, out.range);
    }

    /**
     * x, y and flags, three ints.
     */
    static void readRecord(BufferedInputStream in, BitFlags out) {
        out.x = readInt(in);
        out.y = readInt(in);
        out.flags = readInt(in);
    }

    /**
     * Start, then end.
     */
    static void readRecord(BufferedInputStream in, Range out) {
        out.start = readInt(in);
        out.end = readInt(in);
    }

    /**
     * buffers needs two allocated elements; both are filled in place between the label and the
     * eight style ints.
     */
    static void readRecord(BufferedInputStream in, ChartSeries out) {
        out.label = readString(in);
        readRecord(in, out.buffers[0]);
        readRecord(in, out.buffers[1]);
        out.borderColor = readInt(in);
        out.borderStyle = readInt(in);
        out.fillColor = readInt(in);
        out.markerShape = readInt(in);
        out.markerWidth = readInt(in);
        out.markerHeight = readInt(in);
        out.labelMode = readInt(in);
        out.fontIndex = readInt(in);
    }

    /**
     * Three ints, the scale double, two ints, then the minimum and maximum doubles, in exactly the
     * order writeRecord(NumericSpec) uses.
     */
    static void readRecord(BufferedInputStream in, NumericSpec out) {
        out.rowCount = readInt(in);
        out.colCount = readInt(in);
        out.sheetIndex = readInt(in);
        out.scale = readDouble(in);
        out.fontIndex = readInt(in);
        out.xfIndex = readInt(in);
        out.minimum = readDouble(in);
        out.maximum = readDouble(in);
    }

    /**
     * The formula and note records are filled in place between the indent and rowSpan ints.
     */
    static void readRecord(BufferedInputStream in, CellFormat out) {
        out.text = readString(in);
        out.width = readInt(in);
        out.flags = readInt(in);
        out.column = readInt(in);
        out.indent = readInt(in);
        readRecord(in, out.formula);
        readRecord(in, out.note);
        out.rowSpan = readInt(in);
    }

    /**
     * Three ints, first to third.
     */
    static void readRecord(BufferedInputStream in, IntTriple out) {
        out.first = readInt(in);
        out.second = readInt(in);
        out.third = readInt(in);
    }

    /**
     * 14 bytes: a byte, an int, a byte, then an 8-byte double.
     */
    static void readRecord(BufferedInputStream in, PrefValue out) {
        out.enabled = readBoolean(in);
        out.count = readInt(in);
        out.active = readBoolean(in);
        out.ratio = readDouble(in);
    }

    /**
     * A long record that must mirror writeRecord(DocumentState2). separatorChar takes two bytes,
     * and values is replaced by readIntArray, so it can be null. valueCount is read separately and
     * is not the length of values.
     */
    static void readRecord(BufferedInputStream in, DocumentState2 out) {
        out.state = readInt(in);
        out.row = readInt(in);
        out.column = readInt(in);
        out.text = readString(in);
        out.start = readInt(in);
        out.end = readInt(in);
        out.count = readInt(in);
        readRecord(in, out.intPair);
        readBitFlagsList(in, out.items);
        readRecord(in, out.pair);
        readRecord(in, out.firstRange);
        readRecord(in, out.extent);
        readRecord(in, out.secondRange);
        out.position = readInt(in);
        out.offset = readInt(in);
        readRecord(in, out.editor);
        readRecord(in, out.settings);
        out.flags = readInt(in);
        out.size = readInt(in);
        out.separatorChar = readChar(in);
        out.mode = readInt(in);
        out.name = readString(in);
        readRecord(in, out.code);
        out.length = readInt(in);
        // readIntArray expects a presence byte and then a length. Negative lengths are clamped to
        // an empty array.
        out.values = readIntArray(in);
        out.valueCount = readInt(in);
    }

    /**
     * A dirty byte, the Rect bounds filled in place, a mode int, then the cursor record.
     */
    static void readRecord(BufferedInputStream in, Viewport out) {
        out.dirty = readBoolean(in);
        readRect(in, out.bounds);
        out.mode = readInt(in);
        readRecord(in, out.cursor);
    }

    /**
     * Low and high ints, then five booleans in negated, done, valid, armed, locked order, an
     * operator int, and four strings. operands must have two allocated elements.
     */
    static void readRecord(BufferedInputStream in, Rule out) {
        out.low = readInt(in);
        out.high = readInt(in);
        out.negated = readBoolean(in);
        out.done = readBoolean(in);
        out.valid = readBoolean(in);
        out.armed = readBoolean(in);
        out.locked = readBoolean(in);
        out.operator = readInt(in);
        out.leftText = readString(in);
        out.rightText = readString(in);
        out.keyA = readString(in);
        out.keyB = readString(in);
        readRecord(in, out.operands[0]);
        readRecord(in, out.operands[1]);
    }

    /**
     * The nested rule first, then its Position list, appended.
     */
    static void readRecord(BufferedInputStream in, Batch out) {
        readRecord(in, out.rule);
        readPositions(in, out.items);
    }

    /**
     * axes needs two allocated elements. refs is appended as StyleRef records through readSizes,
     * and defaultIndices is filled to its current length by readIntsInto.
     */
    static void readRecord(BufferedInputStream in, ActiveTool out) {
        out.chartType = readInt(in);
        readRecord(in, out.title);
        readChartSeriesList(in, out.series);
        readRecord(in, out.axes[0]);
        readRecord(in, out.axes[1]);
        readSizes(in, out.refs);
        readRecord(in, out.legend);
        readIntsInto(in, out.defaultIndices);
        readRecord(in, out.selection);
        out.cachedIndex = readInt(in);
        out.autoLayout = readBoolean(in);
    }

    /**
     * Same left, top, right, bottom order as readRect, but into a Margins object.
     */
    static void readRecord(BufferedInputStream in, Margins out) {
        out.left = readInt(in);
        out.top = readInt(in);
        out.right = readInt(in);
        out.bottom = readInt(in);
    }

    /**
     * Four doubles, 32 bytes, with the minimum zooms before the current ones.
     */
    static void readRecord(BufferedInputStream in, Zoom out) {
        out.minZoomX = readDouble(in);
        out.minZoomY = readDouble(in);
        out.zoomX = readDouble(in);
        out.zoomY = readDouble(in);
    }

    /**
     * A valid byte, then data filled to its existing length, so data must already be sized to
     * match the saved array.
     */
    static void readRecord(BufferedInputStream in, Header2 out) {
        out.valid = readBoolean(in);
        readBytesInto(in, out.data);
    }

    /**
     * Three state bytes, margins, two strings, two bytes, scale, then layout, which readLayout
     * replaces with a new object or null, then header and a final byte.
     */
    static void readRecord(BufferedInputStream in, Settings out) {
        out.loaded = readBoolean(in);
        out.saved = readBoolean(in);
        out.modified = readBoolean(in);
        readRecord(in, out.margins);
        out.title = readString(in);
        out.path = readString(in);
        out.wrap = readBoolean(in);
        out.justify = readBoolean(in);
        readRecord(in, out.scale);
        out.layout = readLayout(in);
        readRecord(in, out.header);
        out.enabled = readBoolean(in);
    }

    /**
     * Mirrors writeRecord(Formula) field for field. Any list fields are appended, and nested
     * records are filled in place, so the Formula is expected to be freshly constructed.
     */
    static void readRecord(BufferedInputStream in, Formula out) {
        out.flags = readInt(in);
        out.generation = readInt(in);
        readRecord(in, out.defaultStyle);
        readCellStateList(in, out.blocks);
        readSpans(in, out.rowRanges);
        readBitFlagsList(in, out.cellRuns);
        readRecord(in, out.viewport);
        readRecord(in, out.visibleRange);
        readRecord(in, out.anchor);
        readRecord(in, out.dirtyRange);
        readContexts(in, out.constraints);
        readRecord(in, out.dirtyFlags);
        readShapeBuilders(in, out.objects);
        out.activeIndex = readInt(in);
        out.revision = readInt(in);
        readBatches(in, out.rowLinks);
        out.activeLayer = readInt(in);
        out.totalChanges = readInt(in);
        readRecord(in, out.styleCache);
        readPositions(in, out.mergedRanges);
        readHyperlinks(in, out.dataRanges);
        readRecord(in, out.layout);
        readSegments(in, out.groups);
        out.scrollX = readInt(in);
        out.scrollY = readInt(in);
        readRangeInfos(in, out.wrapRanges);
    }

    /**
     * A depth int, then the Position list, appended.
     */
    static void readRecord(BufferedInputStream in, Section out) {
        out.depth = readInt(in);
        readPositions(in, out.entries);
    }

    /**
     * The order is xLow, xHigh, yLow, yHigh, which is unlike Rect's left, top, right, bottom, so
     * the two must not be swapped for each other.
     */
    static void readRecord(BufferedInputStream in, Position out) {
        out.xLow = readInt(in);
        out.xHigh = readInt(in);
        out.yLow = readInt(in);
        out.yHigh = readInt(in);
    }

    /**
     * The four reference fields listValue, lookup, matrix and format are each replaced by a new
     * object or by null, each marked by its own presence byte. This differs from the in-place
     * nested reads elsewhere.
     */
    static void readRecord(BufferedInputStream in, Cell out) {
        out.value = readDouble(in);
        out.text = readString(in);
        out.flag = readBoolean(in);
        out.number = readInt(in);
        out.listValue = readCounter(in);
        out.lookup = readDocumentState(in);
        // Cell and RowList nest inside each other, since a RowList holds a list of Cells. Reading
        // therefore recurses as deep as the saved data nests.
        out.matrix = readRowList(in);
        out.format = readCursor(in);
        out.kind = readInt(in);
    }

    /**
     * Reads as many bytes as out already holds, because the stream carries no length here. The
     * array size chosen by the caller decides how much is consumed.
     */
    static void readBytesInto(BufferedInputStream in, byte[] out) {
        int count = out.length;
        try {
            in.read(out, 0, count);
        } catch (IOException e) {
        }
    }

    /**
     * Fills every slot of the existing array, four bytes per int, with no count read first. An
     * int[3] consumes 12 bytes.
     */
    static void readIntsInto(BufferedInputStream in, int[] out) {
        int count = out.length;
        for (int i = 0; i < count; i++) {
            out[i] = readInt(in);
        }
    }

    /**
     * Writes left, top, right, bottom, the order readRect assigns them.
     */
    static void writeRect(BufferedOutputStream out, Rect rect) {
        StreamUtil.writeInt(out, rect.left);
        StreamUtil.writeInt(out, rect.top);
        StreamUtil.writeInt(out, rect.right);
        StreamUtil.writeInt(out, rect.bottom);
    }

    /**
     * The count, then each DocumentEntry in order. saveGlobals uses it for Global.sUndoStack.
     */
    static void writeLevelData(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (DocumentEntry) items.get(i));
        }
    }

    /**
     * Presence byte 0 for null. Otherwise byte 1, the cells list, firstIndex and count, which is
     * the sequence readRowList reads.
     */
    static void writeRecord(BufferedOutputStream out, RowList value) {
        if (value == null) {
            StreamUtil.writeByte(out, 0);
        } else {
            StreamUtil.writeByte(out, 1);
            writeCells(out, value.items);
            StreamUtil.writeInt(out, value.firstIndex);
            StreamUtil.writeInt(out, value.count);
        }
    }

    /**
     * A string, which may be null, then an int.
     */
    static void writeRecord(BufferedOutputStream out, NamedValue value) {
        StreamUtil.writeString(out, value.text);
        StreamUtil.writeInt(out, value.size);
    }

    /**
     * entries goes through writeRecord(CellState2[]), which writes a presence byte and a count so
     * that readCellStates can rebuild the array.
     */
    static void writeRecord(BufferedOutputStream out, SheetEditor value) {
        StreamUtil.writeInt(out, value.sheetIndex);
        StreamUtil.writeInt(out, value.itemIndex);
        writeRecord(out, value.selection);
        StreamUtil.writeInt(out, value.count);
        StreamUtil.writeBoolean(out, value.relative);
        writeRecord(out, value.entries);
        writeContexts(out, value.cells);
        writeShapeBuilders(out, value.shapes);
        StreamUtil.writeInt(out, value.selectedIndex);
        writeRangeInfos(out, value.markers);
        writeBatches(out, value.lineGroups);
        writePositions(out, value.rects);
        writeSpans(out, value.ranges);
        writeSegments(out, value.bands);
        writeHyperlinks(out, value.extras);
    }

    static void writeRecord(BufferedOutputStream out, ColorPair value) {
        writeRecord(out, value.primary);
        writeRecord(out, value.secondary);
    }

    static void writeRecord(BufferedOutputStream out, CellState value) {
        StreamUtil.writeInt(out, value.flags);
        StreamUtil.writeInt(out, value.index);
        StreamUtil.writeInt(out, value.depth);
    }

    /**
     * Start and end, then the nested state record, which must be non-null here because its fields
     * are read directly.
     */
    static void writeRecord(BufferedOutputStream out, Span value) {
        StreamUtil.writeInt(out, value.start);
        StreamUtil.writeInt(out, value.end);
        writeRecord(out, value.state);
    }

    static void writeRecord(BufferedOutputStream out, Bound value) {
        StreamUtil.writeBoolean(out, value.enabled);
        StreamUtil.writeInt(out, value.start);
        StreamUtil.writeInt(out, value.end);
    }

    /**
     * Sides in top, right, bottom, left order, matching readRecord(Borders).
     */
    static void writeRecord(BufferedOutputStream out, Borders value) {
        StreamUtil.writeBoolean(out, value.active);
        writeRecord(out, value.top);
        writeRecord(out, value.right);
        writeRecord(out, value.bottom);
        writeRecord(out, value.left);
    }

    static void writeRecord(BufferedOutputStream out, Extent value) {
        StreamUtil.writeBoolean(out, value.set);
        StreamUtil.writeInt(out, value.value);
    }

    static void writeRecord(BufferedOutputStream out, Extents value) {
        StreamUtil.writeBoolean(out, value.dirty);
        writeRecord(out, value.first);
        writeRecord(out, value.second);
        writeRecord(out, value.third);
        writeRecord(out, value.fourth);
        writeRecord(out, value.fifth);
    }

    static void writeRecord(BufferedOutputStream out, Limit value) {
        StreamUtil.writeBoolean(out, value.set);
        StreamUtil.writeInt(out, value.value);
    }

    static void writeRecord(BufferedOutputStream out, Limits value) {
        StreamUtil.writeBoolean(out, value.dirty);
        writeRecord(out, value.first);
        writeRecord(out, value.second);
        writeRecord(out, value.third);
    }

    /**
     * Writes cells[0] and cells[1] only, so any further elements of cells are not saved.
     */
    static void writeRecord(BufferedOutputStream out, LayoutState value) {
        StreamUtil.writeInt(out, value.row);
        StreamUtil.writeInt(out, value.column);
        writeRecord(out, value.cells[0]);
        writeRecord(out, value.cells[1]);
        writeRecord(out, value.extents);
        writeRecord(out, value.borders);
        writeRecord(out, value.limits);
    }

    static void writeRecord(BufferedOutputStream out, Segment value) {
        StreamUtil.writeInt(out, value.count);
        writeLayoutStates(out, value.items);
        writePositions(out, value.refs);
    }

    /**
     * The arrays are written through StreamUtil.writeIntArray and read back by readIntsInto, which
     * takes the count from the receiving arrays. startPair and endPair must therefore have the
     * same lengths at save and load.
     */
    static void writeRecord(BufferedOutputStream out, RangeInfo value) {
        StreamUtil.writeInt(out, value.start);
        StreamUtil.writeIntArray(out, value.startPair);
        StreamUtil.writeInt(out, value.end);
        StreamUtil.writeIntArray(out, value.endPair);
    }

    static void writeRecord(BufferedOutputStream out, ProbePair value) {
        writeRecord(out, value.probes[0]);
        writeRecord(out, value.probes[1]);
    }

    static void writeRecord(BufferedOutputStream out, IntPair value) {
        StreamUtil.writeInt(out, value.first);
        StreamUtil.writeInt(out, value.second);
    }

    /**
     * The char goes through StreamUtil.writeChar and is read back as two bytes, low first, by
     * readChar.
     */
    static void writeRecord(BufferedOutputStream out, ParseState value) {
        StreamUtil.writeInt(out, value.flags);
        StreamUtil.writeChar(out, value.ch);
        StreamUtil.writeBoolean(out, value.escaped);
        StreamUtil.writeInt(out, value.depth);
        StreamUtil.writeString(out, value.text);
        writeRecord(out, value.buffer);
    }

    static void writeRecord(BufferedOutputStream out, SpreadContext value) {
        writeRecord(out, value.store);
        writeRecord(out, value.settings);
    }

    static void writeRecord(BufferedOutputStream out, ConditionFlags value) {
        StreamUtil.writeInt(out, value.first);
        StreamUtil.writeInt(out, value.second);
        StreamUtil.writeInt(out, value.third);
    }

    /**
     * label, values, count, notes: the same sequence readRecord(ReportBuffer) reads.
     */
    static void writeRecord(BufferedOutputStream out, ReportBuffer value) {
        StreamUtil.writeString(out, value.label);
        writeStringList(out, value.values);
        StreamUtil.writeInt(out, value.count);
        writePropRecords(out, value.notes);
    }

    static void writeRecord(BufferedOutputStream out, CellState2 value) {
        StreamUtil.writeInt(out, value.horizontalAlign);
        StreamUtil.writeInt(out, value.verticalAlign);
        StreamUtil.writeInt(out, value.typeIndex);
        StreamUtil.writeInt(out, value.formatIndex);
        writeRecord(out, value.cellRef);
        writeRecord(out, value.cellValue);
        StreamUtil.writeString(out, value.text);
        StreamUtil.writeInt(out, value.flags);
    }

    static void writeRecord(BufferedOutputStream out, FixedWidthState value) {
        StreamUtil.writeInt(out, value.index);
    }

    static void writeRecord(BufferedOutputStream out, Criterion value) {
        StreamUtil.writeInt(out, value.type);
        StreamUtil.writeInt(out, value.operator);
        StreamUtil.writeString(out, value.operand);
    }

    static void writeRecord(BufferedOutputStream out, Attributes value) {
        StreamUtil.writeInt(out, value.flags);
        writeRecord(out, value.primary);
        writeRecord(out, value.secondary);
        writeRecord(out, value.tertiary);
        writeRecord(out, value.quaternary);
    }

    static void writeRecord(BufferedOutputStream out, Point2 value) {
        StreamUtil.writeInt(out, value.x);
        StreamUtil.writeInt(out, value.y);
    }

    static void writeRecord(BufferedOutputStream out, Triple value) {
        StreamUtil.writeInt(out, value.first);
        StreamUtil.writeInt(out, value.second);
        StreamUtil.writeInt(out, value.third);
    }

    /**
     * Six ints, then the five nested records in corner order, matching readRecord(CellFlags).
     */
    static void writeRecord(BufferedOutputStream out, CellFlags value) {
        StreamUtil.writeInt(out, value.rowSpan);
        StreamUtil.writeInt(out, value.colSpan);
        StreamUtil.writeInt(out, value.bits);
        StreamUtil.writeInt(out, value.borderBits);
        StreamUtil.writeInt(out, value.fillBits);
        StreamUtil.writeInt(out, value.fontBits);
        writeRecord(out, value.extent);
        writeRecord(out, value.topLeft);
        writeRecord(out, value.topRight);
        writeRecord(out, value.bottomLeft);
        writeRecord(out, value.bottomRight);
    }

    static void writeRecord(BufferedOutputStream out, Token value) {
        StreamUtil.writeString(out, value.text);
        StreamUtil.writeInt(out, value.kind);
        writeRecord(out, value.buffer);
    }

    /**
     * Presence byte 0 for null. Otherwise byte 1, then counter, start, end and step, in
     * readCursor's order.
     */
    static void writeRecord(BufferedOutputStream out, Cursor value) {
        if (value == null) {
            StreamUtil.writeByte(out, 0);
        } else {
            StreamUtil.writeByte(out, 1);
            writeRecord(out, value.counter);
            StreamUtil.writeInt(out, value.start);
            StreamUtil.writeInt(out, value.end);
            StreamUtil.writeInt(out, value.step);
        }
    }

    static void writeRecord(BufferedOutputStream out, Counter3 value) {
        StreamUtil.writeInt(out, value.hits);
        StreamUtil.writeInt(out, value.misses);
        StreamUtil.writeInt(out, value.total);
    }

    static void writeRecord(BufferedOutputStream out, Size2 value) {
        StreamUtil.writeInt(out, value.width);
        StreamUtil.writeInt(out, value.height);
    }

    static void writeRecord(BufferedOutputStream out, StyleRef value) {
        StreamUtil.writeInt(out, value.key);
        StreamUtil.writeInt(out, value.styleIndex);
    }

    static void writeRecord(BufferedOutputStream out, Range2 value) {
        StreamUtil.writeInt(out, value.low);
        StreamUtil.writeInt(out, value.high);
    }

    /**
     * The open RandomAccessFile is not written. Only path, position, name and the long from
     * TextFile.getSize are saved, and readRecord(FileHandle) reopens the file from path using
     * them.
     */
    static void writeRecord(BufferedOutputStream out, FileHandle value) {
        StreamUtil.writeString(out, value.path);
        StreamUtil.writeInt(out, value.position);
        StreamUtil.writeString(out, value.name);
        StreamUtil.writeLong(out, TextFile.getSize(value));
    }

    /**
     * Every field here has a matching read, at the same position, in readRecord(DocumentEntry).
     * columnWidths is written with writeIntArray and read back to the array's existing length.
     */
    static void writeRecord(BufferedOutputStream out, DocumentEntry value) {
        StreamUtil.writeString(out, value.path);
        StreamUtil.writeInt(out, value.format);
        StreamUtil.writeInt(out, value.codePage);
        StreamUtil.writeString(out, value.charsetName);
        writeRecord(out, value.fileInfo);
        writeRecord(out, value.options);
        StreamUtil.writeBoolean(out, value.dirty);
        StreamUtil.writeBoolean(out, value.readOnly);
        StreamUtil.writeIntArray(out, value.columnWidths);
        writeTileData(out, value.sheets);
        writeNumberFormats(out, value.rowsCache);
        writeCellFlagsList(out, value.mergesCache);
        writeFontStyles(out, value.formatsCache);
        writeCellFormats(out, value.cells);
        StreamUtil.writeInt(out, value.activeIndex);
        StreamUtil.writeInt(out, value.scrollPos);
        StreamUtil.writeBoolean(out, value.locked);
        writeRecord(out, value.undoStack);
        StreamUtil.writeBoolean(out, value.saved);
        StreamUtil.writeBoolean(out, value.modified);
        StreamUtil.writeBoolean(out, value.calculating);
        writeItemData(out, value.names);
        writeVec3Data(out, value.charts);
        StreamUtil.writeBoolean(out, value.hidden);
        StreamUtil.writeString(out, value.title);
        StreamUtil.writeLong(out, value.lastModified);
        StreamUtil.writeString(out, value.password);
        StreamUtil.writeInt(out, value.fontSize);
        StreamUtil.writeInt(out, value.zoom);
        StreamUtil.writeInt(out, value.selection);
    }

    /**
     * Writes the whole bytes array with no length of its own. readRecord(Header) relies on its
     * target array already having that length.
     */
    static void writeRecord(BufferedOutputStream out, Header value) {
        StreamUtil.writeInt(out, value.version);
        StreamUtil.writeInt(out, value.size);
        try {
            out.write(value.bytes);
        } catch (IOException e) {
        }
    }

    /**
     * Three bytes, two nested records, depth, then the pending string list.
     */
    static void writeRecord(BufferedOutputStream out, Session value) {
        StreamUtil.writeBoolean(out, value.opened);
        StreamUtil.writeBoolean(out, value.saving);
        StreamUtil.writeBoolean(out, value.closing);
        writeRecord(out, value.lock);
        writeRecord(out, value.tracker);
        StreamUtil.writeInt(out, value.depth);
        writeStringList(out, value.pending);
    }

    static void writeRecord(BufferedOutputStream out, ListHolder value) {
        StreamUtil.writeInt(out, value.index);
        writeSessions(out, value.entries);
    }

    static void writeRecord(BufferedOutputStream out, FontStyle value) {
        StreamUtil.writeInt(out, value.size);
        StreamUtil.writeInt(out, value.styleBits);
        StreamUtil.writeInt(out, value.underlineBits);
        StreamUtil.writeInt(out, value.weight);
        StreamUtil.writeInt(out, value.align);
        StreamUtil.writeInt(out, value.wrap);
        StreamUtil.writeInt(out, value.indent);
        StreamUtil.writeInt(out, value.rotation);
        StreamUtil.writeString(out, value.name);
        StreamUtil.writeInt(out, value.colour);
    }

    static void writeRecord(BufferedOutputStream out, Group value) {
        writeRecord(out, value.buffer);
        StreamUtil.writeInt(out, value.size);
        writeReferences(out, value.members);
    }

    static void writeRecord(BufferedOutputStream out, Pair value) {
        writeRecord(out, value.left);
        writeRecord(out, value.right);
    }

    static void writeRecord(BufferedOutputStream out, ToggleFlags value) {
        StreamUtil.writeInt(out, value.value);
        StreamUtil.writeInt(out, value.bits);
    }

    static void writeRecord(BufferedOutputStream out, Metrics5 value) {
        StreamUtil.writeInt(out, value.first);
        StreamUtil.writeInt(out, value.second);
        StreamUtil.writeInt(out, value.third);
        StreamUtil.writeInt(out, value.fourth);
        StreamUtil.writeInt(out, value.fifth);
    }

    static void writeRecord(BufferedOutputStream out, LabelCount value) {
        StreamUtil.writeString(out, value.label);
        StreamUtil.writeInt(out, value.count);
    }

    static void writeRecord(BufferedOutputStream out, ObjectFlags value) {
        StreamUtil.writeDouble(out, value.startX);
        StreamUtil.writeDouble(out, value.startY);
        StreamUtil.writeDouble(out, value.endX);
        StreamUtil.writeDouble(out, value.endY);
        StreamUtil.writeDouble(out, value.angle);
        StreamUtil.writeInt(out, value.flags);
    }

    static void writeRecord(BufferedOutputStream out, Hyperlink value) {
        StreamUtil.writeInt(out, value.kind);
        writeRecord(out, value.range);
        StreamUtil.writeString(out, value.address);
        StreamUtil.writeString(out, value.subAddress);
    }

    static void writeRecord(BufferedOutputStream out, SelectionPair value) {
        writeRecord(out, value.ranges[0]);
        writeRecord(out, value.ranges[1]);
    }

    /**
     * Presence byte, then sheet and revision, which readDocumentState reads into a new
     * DocumentState.
     */
    static void writeRecord(BufferedOutputStream out, DocumentState value) {
        if (value == null) {
            StreamUtil.writeByte(out, 0);
        } else {
            StreamUtil.writeByte(out, 1);
            writeRecord(out, value.sheet);
            StreamUtil.writeInt(out, value.revision);
        }
    }

    /**
     * Presence byte, then the name, 18 ints, the footer string, 14 more ints, and extra.
     * readLayout reads the same 32 ints in the same order.
     */
    static void writeLayout(BufferedOutputStream out, Layout value) {
        if (value == null) {
            StreamUtil.writeByte(out, 0);
        } else {
            StreamUtil.writeByte(out, 1);
            StreamUtil.writeString(out, value.name);
            StreamUtil.writeInt(out, value.left);
            StreamUtil.writeInt(out, value.top);
            StreamUtil.writeInt(out, value.right);
            StreamUtil.writeInt(out, value.bottom);
            StreamUtil.writeInt(out, value.width);
            StreamUtil.writeInt(out, value.height);
            StreamUtil.writeInt(out, value.x);
            StreamUtil.writeInt(out, value.y);
            StreamUtil.writeInt(out, value.cx);
            StreamUtil.writeInt(out, value.cy);
            StreamUtil.writeInt(out, value.marginLeft);
            StreamUtil.writeInt(out, value.marginTop);
            StreamUtil.writeInt(out, value.marginRight);
            StreamUtil.writeInt(out, value.marginBottom);
            StreamUtil.writeInt(out, value.gap);
            StreamUtil.writeInt(out, value.columns);
            StreamUtil.writeInt(out, value.rows);
            StreamUtil.writeInt(out, value.flags);
            StreamUtil.writeString(out, value.footer);
            StreamUtil.writeInt(out, value.header);
            StreamUtil.writeInt(out, value.scale);
            StreamUtil.writeInt(out, value.pageWidth);
            StreamUtil.writeInt(out, value.pageHeight);
            StreamUtil.writeInt(out, value.orientation);
            StreamUtil.writeInt(out, value.paperSize);
            StreamUtil.writeInt(out, value.firstPage);
            StreamUtil.writeInt(out, value.copies);
            StreamUtil.writeInt(out, value.quality);
            StreamUtil.writeInt(out, value.dpi);
            StreamUtil.writeInt(out, value.colorMode);
            StreamUtil.writeInt(out, value.fitWidth);
            StreamUtil.writeInt(out, value.fitHeight);
            StreamUtil.writeInt(out, value.printArea);
            // Read back by readByteArray, which expects a presence byte, an int length and then
            // the bytes.
            StreamUtil.writeLengthPrefixedBytes(out, value.extra);
        }
    }

    static void writeRecord(BufferedOutputStream out, NumberFormat value) {
        StreamUtil.writeInt(out, value.index);
        StreamUtil.writeInt(out, value.flags);
        StreamUtil.writeString(out, value.pattern);
        StreamUtil.writeString(out, value.display);
    }

    /**
     * handles[0..2] and bounds must be non-null at save time; items goes through writeTaggedList,
     * with one tag byte per element.
     */
    static void writeRecord(BufferedOutputStream out, ShapeBuilder value) {
        writeRecord(out, value.size);
        StreamUtil.writeInt(out, value.kind);
        StreamUtil.writeInt(out, value.angle);
        StreamUtil.writeInt(out, value.count);
        writeRecord(out, value.lookup);
        writeTaggedList(out, value.items);
        StreamUtil.writeInt(out, value.styleIndex);
        writeRecord(out, value.handles[0]);
        writeRecord(out, value.handles[1]);
        writeRecord(out, value.handles[2]);
        StreamUtil.writeString(out, value.label);
        StreamUtil.writeString(out, value.altText);
        writeRecord(out, value.colors);
        StreamUtil.writeInt(out, value.firstRow);
        StreamUtil.writeInt(out, value.level);
        StreamUtil.writeInt(out, value.count2);
        StreamUtil.writeInt(out, value.cornerRadius);
        StreamUtil.writeInt(out, value.index);
        StreamUtil.writeInt(out, value.centered);
        StreamUtil.writeInt(out, value.gapSize);
        StreamUtil.writeInt(out, value.offsetX);
        StreamUtil.writeInt(out, value.dragHandle);
        StreamUtil.writeInt(out, value.pressState);
        writeRect(out, value.bounds);
        writeRecord(out, value.frameDrawer);
        writeRecord(out, value.anchor);
        StreamUtil.writeInt(out, value.extra);
        StreamUtil.writeInt(out, value.styleIndex2);
        StreamUtil.writeBoolean(out, value.active);
        StreamUtil.writeInt(out, value.alignment);
    }

    /**
     * position and count, then the byte list as its own count plus one byte per element.
     */
    static void writeRecord(BufferedOutputStream out, ListState value) {
        StreamUtil.writeInt(out, value.position);
        StreamUtil.writeInt(out, value.count);
        writeByteList(out, value.bytes);
    }

    static void writeRecord(BufferedOutputStream out, Legend value) {
        StreamUtil.writeBoolean(out, value.visible);
        StreamUtil.writeInt(out, value.position);
        StreamUtil.writeInt(out, value.index);
    }

    /**
     * data goes out length-prefixed and is read by readByteArray. header is written without a
     * count and read back into a pre-sized array by readBytesInto.
     */
    static void writeRecord(BufferedOutputStream out, WmfImage value) {
        StreamUtil.writeInt(out, value.type);
        StreamUtil.writeInt(out, value.length);
        StreamUtil.writeLengthPrefixedBytes(out, value.data);
        StreamUtil.writeByteArray(out, value.header);
    }

    static void writeRecord(BufferedOutputStream out, Point22 value) {
        StreamUtil.writeInt(out, value.x);
        StreamUtil.writeInt(out, value.y);
    }

    static void writeRecord(BufferedOutputStream out, Holder value) {
        StreamUtil.writeInt(out, value.row);
        StreamUtil.writeInt(out, value.column);
        writeRecord(out, value.position);
    }

    /**
     * The kind int, then a tag byte. With Integer 5 it writes tag 1 and the int 5; with short[]{1,
     * 2} it writes tag 2, length 2 and two shorts. Any value that is not an Integer is cast to
     * short[].
     */
    static void writeRecord(BufferedOutputStream out, Tagged value) {
        StreamUtil.writeInt(out, value.kind);
        Object v = value.value;
        if (v instanceof Integer) {
            StreamUtil.writeByte(out, 1);
            StreamUtil.writeInt(out, ((Integer) v).intValue());
        } else {
            StreamUtil.writeByte(out, 2);
            short[] arr = (short[]) v;
            StreamUtil.writeInt(out, arr.length);
            for (int i = 0; i < arr.length; i++) {
                StreamUtil.writeShort(out, arr[i]);
            }
        }
    }

    /**
     * Presence byte, then count and the nested position, the sequence readCounter expects.
     */
    static void writeRecord(BufferedOutputStream out, Counter value) {
        if (value == null) {
            StreamUtil.writeByte(out, 0);
        } else {
            StreamUtil.writeByte(out, 1);
            StreamUtil.writeInt(out, value.count);
            writeRecord(out, value.position);
        }
    }

    static void writeRecord(BufferedOutputStream out, Reference value) {
        StreamUtil.writeInt(out, value.index);
        writeRecord(out, value.range);
    }

    static void writeRecord(BufferedOutputStream out, BitFlags value) {
        StreamUtil.writeInt(out, value.x);
        StreamUtil.writeInt(out, value.y);
        StreamUtil.writeInt(out, value.flags);
    }

    static void writeRecord(BufferedOutputStream out, Range value) {
        StreamUtil.writeInt(out, value.start);
        StreamUtil.writeInt(out, value.end);
    }

    static void writeRecord(BufferedOutputStream out, ChartSeries value) {
        StreamUtil.writeString(out, value.label);
        writeRecord(out, value.buffers[0]);
        writeRecord(out, value.buffers[1]);
        StreamUtil.writeInt(out, value.borderColor);
        StreamUtil.writeInt(out, value.borderStyle);
        StreamUtil.writeInt(out, value.fillColor);
        StreamUtil.writeInt(out, value.markerShape);
        StreamUtil.writeInt(out, value.markerWidth);
        StreamUtil.writeInt(out, value.markerHeight);
        StreamUtil.writeInt(out, value.labelMode);
        StreamUtil.writeInt(out, value.fontIndex);
    }

    static void writeRecord(BufferedOutputStream out, NumericSpec value) {
        StreamUtil.writeInt(out, value.rowCount);
        StreamUtil.writeInt(out, value.colCount);
        StreamUtil.writeInt(out, value.sheetIndex);
        StreamUtil.writeDouble(out, value.scale);
        StreamUtil.writeInt(out, value.fontIndex);
        StreamUtil.writeInt(out, value.xfIndex);
        StreamUtil.writeDouble(out, value.minimum);
        StreamUtil.writeDouble(out, value.maximum);
    }

    static void writeRecord(BufferedOutputStream out, CellFormat value) {
        StreamUtil.writeString(out, value.text);
        StreamUtil.writeInt(out, value.width);
        StreamUtil.writeInt(out, value.flags);
        StreamUtil.writeInt(out, value.column);
        StreamUtil.writeInt(out, value.indent);
        writeRecord(out, value.formula);
        writeRecord(out, value.note);
        StreamUtil.writeInt(out, value.rowSpan);
    }

    static void writeRecord(BufferedOutputStream out, IntTriple value) {
        StreamUtil.writeInt(out, value.first);
        StreamUtil.writeInt(out, value.second);
        StreamUtil.writeInt(out, value.third);
    }

    static void writeRecord(BufferedOutputStream out, PrefValue value) {
        StreamUtil.writeBoolean(out, value.enabled);
        StreamUtil.writeInt(out, value.count);
        StreamUtil.writeBoolean(out, value.active);
        StreamUtil.writeDouble(out, value.ratio);
    }

    /**
     * values goes through writeLengthPrefixedInts and is read by readIntArray, which expects a
     * presence byte followed by an int length.
     */
    static void writeRecord(BufferedOutputStream out, DocumentState2 value) {
        StreamUtil.writeInt(out, value.state);
        StreamUtil.writeInt(out, value.row);
        StreamUtil.writeInt(out, value.column);
        StreamUtil.writeString(out, value.text);
        StreamUtil.writeInt(out, value.start);
        StreamUtil.writeInt(out, value.end);
        StreamUtil.writeInt(out, value.count);
        writeRecord(out, value.intPair);
        writeBitFlagsList(out, value.items);
        writeRecord(out, value.pair);
        writeRecord(out, value.firstRange);
        writeRecord(out, value.extent);
        writeRecord(out, value.secondRange);
        StreamUtil.writeInt(out, value.position);
        StreamUtil.writeInt(out, value.offset);
        writeRecord(out, value.editor);
        writeRecord(out, value.settings);
        StreamUtil.writeInt(out, value.flags);
        StreamUtil.writeInt(out, value.size);
        StreamUtil.writeChar(out, value.separatorChar);
        StreamUtil.writeInt(out, value.mode);
        StreamUtil.writeString(out, value.name);
        writeRecord(out, value.code);
        StreamUtil.writeInt(out, value.length);
        StreamUtil.writeLengthPrefixedInts(out, value.values);
        StreamUtil.writeInt(out, value.valueCount);
    }

    static void writeRecord(BufferedOutputStream out, Viewport value) {
        StreamUtil.writeBoolean(out, value.dirty);
        writeRect(out, value.bounds);
        StreamUtil.writeInt(out, value.mode);
        writeRecord(out, value.cursor);
    }

    /**
     * Same field order as readRecord(Rule): two ints, five booleans, the operator, four strings,
     * then operands[0] and operands[1].
     */
    static void writeRecord(BufferedOutputStream out, Rule value) {
        StreamUtil.writeInt(out, value.low);
        StreamUtil.writeInt(out, value.high);
        StreamUtil.writeBoolean(out, value.negated);
        StreamUtil.writeBoolean(out, value.done);
        StreamUtil.writeBoolean(out, value.valid);
        StreamUtil.writeBoolean(out, value.armed);
        StreamUtil.writeBoolean(out, value.locked);
        StreamUtil.writeInt(out, value.operator);
        StreamUtil.writeString(out, value.leftText);
        StreamUtil.writeString(out, value.rightText);
        StreamUtil.writeString(out, value.keyA);
        StreamUtil.writeString(out, value.keyB);
        writeRecord(out, value.operands[0]);
        writeRecord(out, value.operands[1]);
    }

    static void writeRecord(BufferedOutputStream out, Batch value) {
        writeRecord(out, value.rule);
        writePositions(out, value.items);
    }

    /**
     * defaultIndices is written with writeIntArray and read back to the array's existing length by
     * readIntsInto.
     */
    static void writeRecord(BufferedOutputStream out, ActiveTool value) {
        StreamUtil.writeInt(out, value.chartType);
        writeRecord(out, value.title);
        writeChartSeriesList(out, value.series);
        writeRecord(out, value.axes[0]);
        writeRecord(out, value.axes[1]);
        writeSizes(out, value.refs);
        writeRecord(out, value.legend);
        StreamUtil.writeIntArray(out, value.defaultIndices);
        writeRecord(out, value.selection);
        StreamUtil.writeInt(out, value.cachedIndex);
        StreamUtil.writeBoolean(out, value.autoLayout);
    }

    static void writeRecord(BufferedOutputStream out, Margins value) {
        StreamUtil.writeInt(out, value.left);
        StreamUtil.writeInt(out, value.top);
        StreamUtil.writeInt(out, value.right);
        StreamUtil.writeInt(out, value.bottom);
    }

    static void writeRecord(BufferedOutputStream out, Zoom value) {
        StreamUtil.writeDouble(out, value.minZoomX);
        StreamUtil.writeDouble(out, value.minZoomY);
        StreamUtil.writeDouble(out, value.zoomX);
        StreamUtil.writeDouble(out, value.zoomY);
    }

    /**
     * A valid byte, then data with no count. Reading it back needs a data array of the same
     * length.
     */
    static void writeRecord(BufferedOutputStream out, Header2 value) {
        StreamUtil.writeBoolean(out, value.valid);
        StreamUtil.writeByteArray(out, value.data);
    }

    /**
     * layout is nullable and goes through writeLayout's presence byte; every other nested record
     * is written directly.
     */
    static void writeRecord(BufferedOutputStream out, Settings value) {
        StreamUtil.writeBoolean(out, value.loaded);
        StreamUtil.writeBoolean(out, value.saved);
        StreamUtil.writeBoolean(out, value.modified);
        writeRecord(out, value.margins);
        StreamUtil.writeString(out, value.title);
        StreamUtil.writeString(out, value.path);
        StreamUtil.writeBoolean(out, value.wrap);
        StreamUtil.writeBoolean(out, value.justify);
        writeRecord(out, value.scale);
        writeLayout(out, value.layout);
        writeRecord(out, value.header);
        StreamUtil.writeBoolean(out, value.enabled);
    }

    /**
     * Must keep the exact field order of readRecord(Formula), including the interleaving of list
     * writers with plain ints.
     */
    static void writeRecord(BufferedOutputStream out, Formula value) {
        StreamUtil.writeInt(out, value.flags);
        StreamUtil.writeInt(out, value.generation);
        writeRecord(out, value.defaultStyle);
        writeCellStateList(out, value.blocks);
        writeSpans(out, value.rowRanges);
        writeBitFlagsList(out, value.cellRuns);
        writeRecord(out, value.viewport);
        writeRecord(out, value.visibleRange);
        writeRecord(out, value.anchor);
        writeRecord(out, value.dirtyRange);
        writeContexts(out, value.constraints);
        writeRecord(out, value.dirtyFlags);
        writeShapeBuilders(out, value.objects);
        StreamUtil.writeInt(out, value.activeIndex);
        StreamUtil.writeInt(out, value.revision);
        writeBatches(out, value.rowLinks);
        StreamUtil.writeInt(out, value.activeLayer);
        StreamUtil.writeInt(out, value.totalChanges);
        writeRecord(out, value.styleCache);
        writePositions(out, value.mergedRanges);
        writeHyperlinks(out, value.dataRanges);
        writeRecord(out, value.layout);
        writeSegments(out, value.groups);
        StreamUtil.writeInt(out, value.scrollX);
        StreamUtil.writeInt(out, value.scrollY);
        writeRangeInfos(out, value.wrapRanges);
    }

    static void writeRecord(BufferedOutputStream out, Section value) {
        StreamUtil.writeInt(out, value.depth);
        writePositions(out, value.entries);
    }

    static void writeRecord(BufferedOutputStream out, Position value) {
        StreamUtil.writeInt(out, value.xLow);
        StreamUtil.writeInt(out, value.xHigh);
        StreamUtil.writeInt(out, value.yLow);
        StreamUtil.writeInt(out, value.yHigh);
    }

    /**
     * The four reference fields use the nullable writers chosen at compile time from their
     * declared types: Counter, DocumentState, RowList and Cursor. Each writes a presence byte
     * first.
     */
    static void writeRecord(BufferedOutputStream out, Cell value) {
        StreamUtil.writeDouble(out, value.value);
        StreamUtil.writeString(out, value.text);
        StreamUtil.writeBoolean(out, value.flag);
        StreamUtil.writeInt(out, value.number);
        writeRecord(out, value.listValue);
        writeRecord(out, value.lookup);
        writeRecord(out, value.matrix);
        writeRecord(out, value.format);
        StreamUtil.writeInt(out, value.kind);
    }

    /**
     * Presence byte 0 for a null array. Otherwise byte 1, the length, and each element in turn; a
     * null element fails with NullPointerException.
     */
    static void writeRecord(BufferedOutputStream out, CellState2[] value) {
        if (value == null) {
            StreamUtil.writeByte(out, 0);
        } else {
            StreamUtil.writeByte(out, 1);
            int count = value.length;
            StreamUtil.writeInt(out, count);
            for (int i = 0; i < count; i++) {
                writeRecord(out, value[i]);
            }
        }
    }

    /**
     * Returns null after a zero presence byte. Otherwise it reads a length, with negatives clamped
     * to 0, and fills a new array of that size. With a length of 3 the array takes the next three
     * bytes, 8 bytes consumed in all.
     */
    static byte[] readByteArray(BufferedInputStream in) {
        byte[] arr;
        if (StreamUtil.readByte(in) == 0) {
            arr = null;
        } else {
            int count = Math.max(readInt(in), 0);
            arr = new byte[count];
            try {
                in.read(arr, 0, count);
            } catch (IOException e) {
            }
        }
        return arr;
    }

    /**
     * Reads the five globals in saveGlobals' order. The three lists are appended to, not cleared,
     * so any entries they already hold stay in front. A missing file is caught and leaves every
     * global as it was.
     */
    static void loadGlobals() {
        try {
            // openFileInput reads from the same private app file that saveGlobals writes.
            BufferedInputStream inputStream = new BufferedInputStream(Global.sActivity.openFileInput("savedGlobals.dta"));
            readLevelData(inputStream, Global.sUndoStack);
            Global.sUndoIndex = readInt(inputStream);
            readUnitData(inputStream, Global.sObservers);
            Global.sActiveSheet = readInt(inputStream);
            readFileHandles(inputStream, Global.sHistoryList);
            inputStream.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Each element carries its own presence byte. A zero byte adds a null entry, so indexes in the
     * loaded list match the saved one.
     */
    static void readFileHandles(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            int flag = StreamUtil.readByte(in);
            if (flag == 0) {
                out.add(null);
            } else {
                FileHandle value = new FileHandle();
                out.add(value);
                readRecord(in, value);
            }
        }
    }

    /**
     * Writes a 0 byte for a null entry and a 1 byte followed by the record otherwise, matching
     * readFileHandles.
     */
    static void writeFileHandles(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            FileHandle fileHandle = (FileHandle) items.get(i);
            if (fileHandle == null) {
                StreamUtil.writeByte(out, 0);
            } else {
                StreamUtil.writeByte(out, 1);
                writeRecord(out, fileHandle);
            }
        }
    }

    /**
     * Only a byte of exactly 1 is true; 0 and every other value read as false.
     */
    static boolean readBoolean(BufferedInputStream in) {
        return StreamUtil.readByte(in) == 1;
    }

    /**
     * Two bytes, low byte first. Bytes 34 12 give 0x1234, which is 4660. The result is unsigned
     * and callers cast it to short or char.
     */
    static int readShort(BufferedInputStream in) {
        int ret = 0;
        try {
            int low = in.read();
            ret = in.read() << 8 | low;
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * An int count, then one byte per element, each boxed with Byte.valueOf and appended.
     */
    static void readByteList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            byte value = (byte) StreamUtil.readByte(in);
            out.add(Byte.valueOf(value));
        }
    }

    /**
     * Each element must be a Byte; it is unboxed and written as a single byte.
     */
    static void writeByteList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            byte value = ((Byte) items.get(i)).byteValue();
            StreamUtil.writeByte(out, value);
        }
    }

    /**
     * A char is one UTF-16 unit, so the unsigned 16-bit value from readShort maps onto it
     * directly.
     */
    static char readChar(BufferedInputStream in) {
        char ret = (char) readShort(in);
        return ret;
    }

    /**
     * Reads a count and that many ParseState records, as used for DocumentEntry.sheets.
     */
    static void readTileData(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            ParseState value = new ParseState();
            out.add(value);
            readRecord(in, value);
        }
    }

    /**
     * Writes the size and each element as a ParseState, matching readTileData.
     */
    static void writeTileData(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (ParseState) items.get(i));
        }
    }

    // Little-endian 32-bit integer.
    static int readInt(BufferedInputStream in) {
        int ret = 0;
        try {
            // Each byte is shifted into place and masked. Bytes 78 56 34 12 give 0x12345678. At
            // end of stream read returns -1, which masks to 0xFF, so four missing bytes yield -1.
            ret = ((in.read() << 0) & 0xff) | ((in.read() << 8) & 0xff00) | ((in.read() << 16) & 0xff0000) | ((in.read() << 24) & 0xff000000);
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * Reads a count and that many NumberFormat records, as used for DocumentEntry.rowsCache.
     */
    static void readNumberFormats(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            NumberFormat value = new NumberFormat();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeNumberFormats(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (NumberFormat) items.get(i));
        }
    }

    /**
     * Reads a count and that many CellFlags records, as used for DocumentEntry.mergesCache.
     */
    static void readCellFlagsList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            CellFlags value = new CellFlags();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeCellFlagsList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (CellFlags) items.get(i));
        }
    }

    /**
     * Presence byte, then a length clamped to at least 0, then that many little-endian ints.
     * Returns null when the presence byte is 0.
     */
    static int[] readIntArray(BufferedInputStream in) {
        int[] arr;
        if (StreamUtil.readByte(in) == 0) {
            arr = null;
        } else {
            int count = Math.max(readInt(in), 0);
            arr = new int[count];
            for (int i = 0; i < count; i++) {
                arr[i] = readInt(in);
            }
        }
        return arr;
    }

    /**
     * Reads eight bytes little-endian into a long and reinterprets the bits. For example, bytes 00
     * 00 00 00 00 00 F0 3F give 0x3FF0000000000000, which is 1.0.
     */
    static double readDouble(BufferedInputStream in) {
        byte[] bytes = new byte[8];
        try {
            in.read(bytes, 0, 8);
        } catch (IOException e) {
        }
        // Each byte is masked with 0xffL before shifting, so a byte with its high bit set does not
        // sign-extend across the upper bits.
        long bits = (((long) bytes[0]) & 0xffL) << 0 | (((long) bytes[1]) & 0xffL) << 8 | (((long) bytes[2]) & 0xffL) << 16 | (((long) bytes[3]) & 0xffL) << 24 | (((long) bytes[4]) & 0xffL) << 32 | (((long) bytes[5]) & 0xffL) << 40 | (((long) bytes[6]) & 0xffL) << 48 | (((long) bytes[7]) & 0xffL) << 56;
        return Double.longBitsToDouble(bits);
    }

    /**
     * Reads a count and that many FontStyle records, as used for DocumentEntry.formatsCache.
     */
    static void readFontStyles(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            FontStyle value = new FontStyle();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeFontStyles(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (FontStyle) items.get(i));
        }
    }

    // A zero flag byte marks a null string; otherwise a length and UTF-16 chars follow.
    static String readString(BufferedInputStream in) {
        String ret = null;
        int flag = StreamUtil.readByte(in);
        if (flag != 0) {
            int length = readInt(in);
            // The capacity is clamped so that a negative stored length gives an empty string
            // instead of an exception, because the loop below then runs zero times.
            StringBuilder sb = new StringBuilder(Math.max(length, 0));
            for (int i = 0; i < length; i++) {
                // Each char costs two bytes. A three-char string therefore takes 1 + 4 + 6 = 11
                // bytes.
                sb.append(readChar(in));
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Reads a count and that many Reference records, as used for Group.members.
     */
    static void readReferences(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Reference value = new Reference();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeReferences(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Reference) items.get(i));
        }
    }

    // Low 32 bits first, then high 32 bits.
    static long readLong(BufferedInputStream in) {
        // Masking each half with 0xFFFFFFFF stops a negative low int from setting the upper 32
        // bits. A low int of 1 and a high int of 2 give 0x0000000200000001.
        long ret = ((((long) readInt(in)) & 4294967295L) << 0) | ((((long) readInt(in)) & 4294967295L) << 32);
        return ret;
    }

    /**
     * Reads a count and that many Position records of four ints each. Batch, Segment, Section,
     * SheetEditor and Formula all read their position lists through it.
     */
    static void readPositions(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Position value = new Position();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writePositions(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Position) items.get(i));
        }
    }

    /**
     * Returns a new Counter instead of filling an existing one. Its position field is filled in
     * place, so Counter's constructor must create it.
     */
    static Counter readCounter(BufferedInputStream in) {
        Counter value;
        // Flag 0 gives null; any other value means a count and a Position follow, the order
        // writeRecord(Counter) uses.
        int flag = StreamUtil.readByte(in);
        if (flag == 0) {
            value = null;
        } else {
            value = new Counter();
            value.count = readInt(in);
            readRecord(in, value.position);
        }
        return value;
    }

    /**
     * Reads a count and that many Cell records, as used for RowList.items. Each Cell can itself
     * hold a RowList.
     */
    static void readCells(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Cell value = new Cell();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeCells(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Cell) items.get(i));
        }
    }

    /**
     * Presence byte, then a new DocumentState whose sheet is filled in place and whose revision
     * int follows.
     */
    static DocumentState readDocumentState(BufferedInputStream in) {
        DocumentState value;
        int flag = StreamUtil.readByte(in);
        if (flag == 0) {
            value = null;
        } else {
            value = new DocumentState();
            readRecord(in, value.sheet);
            value.revision = readInt(in);
        }
        return value;
    }

    /**
     * Reads a count and that many CellState2 records, as used for Formula.blocks.
     */
    static void readCellStateList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            CellState2 value = new CellState2();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeCellStateList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (CellState2) items.get(i));
        }
    }

    /**
     * Presence byte, then a new RowList with its cells appended, then firstIndex and count.
     */
    static RowList readRowList(BufferedInputStream in) {
        RowList value;
        int flag = StreamUtil.readByte(in);
        if (flag == 0) {
            value = null;
        } else {
            value = new RowList();
            readCells(in, value.items);
            value.firstIndex = readInt(in);
            value.count = readInt(in);
        }
        return value;
    }

    /**
     * Reads a count and that many Span records, each being two ints plus a nested state.
     */
    static void readSpans(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Span value = new Span();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeSpans(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Span) items.get(i));
        }
    }

    /**
     * Presence byte, then a new Cursor with counter filled in place, then start, end and step.
     */
    static Cursor readCursor(BufferedInputStream in) {
        Cursor value;
        int flag = StreamUtil.readByte(in);
        if (flag == 0) {
            value = null;
        } else {
            value = new Cursor();
            readRecord(in, value.counter);
            value.start = readInt(in);
            value.end = readInt(in);
            value.step = readInt(in);
        }
        return value;
    }

    /**
     * Reads a count and that many BitFlags records, three ints each, as used for
     * DocumentState2.items and Formula.cellRuns.
     */
    static void readBitFlagsList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            BitFlags value = new BitFlags();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeBitFlagsList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (BitFlags) items.get(i));
        }
    }

    /**
     * Presence byte, then a new Layout: the name string, 18 ints, the footer string, 14 more ints,
     * and the extra byte array, in the order writeLayout writes them.
     */
    static Layout readLayout(BufferedInputStream in) {
        Layout value;
        int flag = StreamUtil.readByte(in);
        if (flag == 0) {
            value = null;
        } else {
            value = new Layout();
            value.name = readString(in);
            value.left = readInt(in);
            value.top = readInt(in);
            value.right = readInt(in);
            value.bottom = readInt(in);
            value.width = readInt(in);
            value.height = readInt(in);
            value.x = readInt(in);
            value.y = readInt(in);
            value.cx = readInt(in);
            value.cy = readInt(in);
            value.marginLeft = readInt(in);
            value.marginTop = readInt(in);
            value.marginRight = readInt(in);
            value.marginBottom = readInt(in);
            value.gap = readInt(in);
            value.columns = readInt(in);
            value.rows = readInt(in);
            value.flags = readInt(in);
            value.footer = readString(in);
            value.header = readInt(in);
            value.scale = readInt(in);
            value.pageWidth = readInt(in);
            value.pageHeight = readInt(in);
            value.orientation = readInt(in);
            value.paperSize = readInt(in);
            value.firstPage = readInt(in);
            value.copies = readInt(in);
            value.quality = readInt(in);
            value.dpi = readInt(in);
            value.colorMode = readInt(in);
            value.fitWidth = readInt(in);
            value.fitHeight = readInt(in);
            value.printArea = readInt(in);
            value.extra = readByteArray(in);
        }
        return value;
    }

    /**
     * Reads a count and that many SpreadContext records, as used for SheetEditor.cells and
     * Formula.constraints.
     */
    static void readContexts(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            SpreadContext value = new SpreadContext();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeContexts(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (SpreadContext) items.get(i));
        }
    }

    /**
     * Each entry goes through readString, so null strings are kept as null list elements.
     */
    static void readStringList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            String value = readString(in);
            out.add(value);
        }
    }

    /**
     * Each element must be a String or null; a null is written with a zero presence byte.
     */
    static void writeStringList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            String value = (String) items.get(i);
            StreamUtil.writeString(out, value);
        }
    }

    /**
     * Presence byte, then a count and that many new CellState2 records stored in a fresh array.
     * writeRecord(CellState2[]) writes this layout.
     */
    static CellState2[] readCellStates(BufferedInputStream in) {
        CellState2[] arr;
        if (StreamUtil.readByte(in) == 0) {
            arr = null;
        } else {
            int count = readInt(in);
            arr = new CellState2[count];
            for (int i = 0; i < count; i++) {
                CellState2 value = new CellState2();
                arr[i] = value;
                readRecord(in, value);
            }
        }
        return arr;
    }

    /**
     * Reads a count and that many Session records, as used for ListHolder.entries.
     */
    static void readSessions(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Session value = new Session();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeSessions(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Session) items.get(i));
        }
    }

    /**
     * Reads a count and that many Tagged records, as used for ShapeBuilder.items. Each value can
     * be an Integer or a short array.
     */
    static void readTaggedList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Tagged value = new Tagged();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeTaggedList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Tagged) items.get(i));
        }
    }

    /**
     * Reads a count and that many ShapeBuilder records, as used for SheetEditor.shapes and
     * Formula.objects.
     */
    static void readShapeBuilders(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            ShapeBuilder value = new ShapeBuilder();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeShapeBuilders(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (ShapeBuilder) items.get(i));
        }
    }

    /**
     * Reads a count and that many Batch records, each a Rule followed by a Position list.
     */
    static void readBatches(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Batch value = new Batch();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeBatches(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Batch) items.get(i));
        }
    }

    /**
     * Reads a count and that many Hyperlink records, as used for SheetEditor.extras and
     * Formula.dataRanges.
     */
    static void readHyperlinks(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Hyperlink value = new Hyperlink();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeHyperlinks(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Hyperlink) items.get(i));
        }
    }

    /**
     * Reads a count and that many LayoutState records, as used for Segment.items.
     */
    static void readLayoutStates(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            LayoutState value = new LayoutState();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeLayoutStates(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (LayoutState) items.get(i));
        }
    }

    /**
     * Reads a count and that many Segment records, as used for SheetEditor.bands and
     * Formula.groups.
     */
    static void readSegments(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            Segment value = new Segment();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeSegments(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (Segment) items.get(i));
        }
    }

    /**
     * Reads a count and that many RangeInfo records. Each one depends on pre-sized startPair and
     * endPair arrays.
     */
    static void readRangeInfos(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            RangeInfo value = new RangeInfo();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeRangeInfos(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (RangeInfo) items.get(i));
        }
    }

    /**
     * Reads a count and that many ChartSeries records, as used for ActiveTool.series.
     */
    static void readChartSeriesList(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            ChartSeries value = new ChartSeries();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeChartSeriesList(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (ChartSeries) items.get(i));
        }
    }

    /**
     * Reads a count and that many StyleRef records, as used for ActiveTool.refs.
     */
    static void readSizes(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            StyleRef value = new StyleRef();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeSizes(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (StyleRef) items.get(i));
        }
    }

    /**
     * Reads a count and that many CellFormat records, as used for DocumentEntry.cells.
     */
    static void readCellFormats(BufferedInputStream in, ArrayList out) {
        int count = readInt(in);
        for (int i = 0; i < count; i++) {
            CellFormat value = new CellFormat();
            out.add(value);
            readRecord(in, value);
        }
    }

    static void writeCellFormats(BufferedOutputStream out, ArrayList items) {
        int count = items.size();
        StreamUtil.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            writeRecord(out, (CellFormat) items.get(i));
        }
    }
}
