/*
 * Turns an embedded picture held as raw bytes into an Android Bitmap, choosing the path from type.
 * Metafile pictures are played onto a white bitmap through a BoardPainter. These are either a
 * Windows metafile behind an 8-byte prefix (sized by first measuring its shapes) or a
 * zlib-compressed enhanced or Windows metafile (sized by its stored frame). Other types go to
 * BitmapFactory or are unpacked pixel by pixel as a device-independent bitmap. Callers set type,
 * length and data before decode(), and the result is left in bitmap, which is assigned only when a
 * path gets far enough to create an image. The two record players keep a handle table of the pens
 * and brushes they create and a window origin subtracted from drawn coordinates, and record fields
 * are checked with has() before they are read.
 */
package uk.solveza.spreadce;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;

class WmfImage {

	/**
	 * Picks the decode path: 1 is a metafile behind an 8-byte prefix, 2 and 3 are compressed
	 * enhanced and Windows metafiles, 5 and 6 go to BitmapFactory, 7 is a bare bitmap; any other
	 * value leaves bitmap untouched.
	 */
	int type = 0;
	/**
	 * Count of meaningful bytes in data; it bounds the type 1 scan, sets the compressed span for
	 * types 2 and 3 (length minus 0x22) and is the span handed to BitmapFactory.
	 */
	int length = 0;
	/**
	 * decode() only reads this array; drawToBitmap works on a copy or on its own parameter, so the
	 * field's bytes are never rewritten.
	 */
	byte[] data = null;
	final byte[] header = new byte[16];

	/**
	 * The decoded image.
	 */
	Bitmap bitmap = null;

	// Plays enhanced metafile records onto the board.
	static void drawRecordsV1(BoardPainter board, byte[] data, int size) {
		// Window origin, subtracted from each drawn coordinate so the origin lands at the bitmap's
		// top-left; example origin (100, 50) puts a rectangle's left edge 120 at 20.
		int x = 0;
		int y = 0;
		// Handle table sized by the header record; it stays null until a header with a positive
		// count arrives, so create and select records seen before that are ignored.
		Object[] holder = null;
		int inc;
		// Each record starts with a type dword and a byte-size dword, and inc is that size, so
		// offset jumps straight to the next record. The loop stops at size, at a truncated record
		// header, or at a non-positive size that would never advance.
		for (int offset = 0; offset < size; offset += inc) {
			if (!has(data, offset, 8)) {
				break;
			}
			int record = Evaluator.dword(
					Evaluator.word(data[offset] & 0xff, data[offset + 1] & 0xff),
					Evaluator.word(data[offset + 2] & 0xff, data[offset + 3] & 0xff));
			inc = Evaluator.dword(
					Evaluator.word(data[offset + 4] & 0xff, data[offset + 5] & 0xff),
					Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff));
			if (inc <= 0) {
				break;
			}
			switch (record) {
			case 0x0001: {
				// Header: number of object handles
				if (!has(data, offset, 58)) {
					break;
				}
				// The count is the 16-bit word 56 bytes into the header record; a zero or negative
				// count leaves any earlier table in place.
				int handles = Evaluator.word(data[offset + 56] & 0xff, data[offset + 57] & 0xff);
				if (handles > 0) {
					holder = new Object[handles];
				}
				break;
			}
			case 0x000a:
				// Window origin
				if (!has(data, offset, 16)) {
					break;
				}
				// x comes from the dword at +8 and y from the dword at +12, and both stay in force
				// for every later record.
				x = Evaluator.dword(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff));
				y = Evaluator.dword(
						Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff),
						Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff));
				break;
			case 0x0018: {
				if (!has(data, offset, 12)) {
					break;
				}
				// Text color becomes the paint color; OR with 0xFF000000 forces full opacity
				// whatever the record's high byte held.
				board.swapPaintColor(0xFF000000 | Evaluator.rgbOf(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff)));
				break;
			}
			case 0x0019: {
				if (!has(data, offset, 12)) {
					break;
				}
				// Background color becomes the fill color, also forced opaque.
				board.swapFillColor(0xFF000000 | Evaluator.rgbOf(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff)));
				break;
			}
			case 0x0025: {
				// Select object
				if (!has(data, offset, 12)) {
					break;
				}
				int index = Evaluator.dword(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff));
				// Negative indexes (any handle with the top bit set), indexes past the table and
				// empty slots are skipped, so the current pen and brush stay in effect.
				if (holder == null || index < 0 || index >= holder.length || holder[index] == null) {
					break;
				}
				Object selected = holder[index];
				// Dispatch is on the exact class, so a subclass of these types would not be
				// applied.
				if (selected.getClass() == FontSpec.class) {
					board.applyTextStyle((FontSpec) selected);
				}
				if (selected.getClass() == ScaleSetting.class) {
					board.swapStroke((ScaleSetting) selected);
				}
				if (selected.getClass() == IntHolder.class) {
					board.swapFill((IntHolder) selected);
				}
				break;
			}
			case 0x0026: {
				// Create pen
				if (!has(data, offset, 28)) {
					break;
				}
				int index = Evaluator.dword(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff));
				// Only the color at +24 is read; the bytes between the index and the color are
				// skipped.
				int color = Evaluator.rgbOf(
						Evaluator.word(data[offset + 24] & 0xff, data[offset + 25] & 0xff),
						Evaluator.word(data[offset + 26] & 0xff, data[offset + 27] & 0xff));
				// A create record writes the slot it names, replacing whatever was there.
				if (holder == null || index < 0 || index >= holder.length) {
					break;
				}
				holder[index] = new ScaleSetting(color | 0xFF000000);
				break;
			}
			case 0x0027: {
				// Create brush
				if (!has(data, offset, 20)) {
					break;
				}
				int index = Evaluator.dword(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff));
				// The brush color sits at +16, right after the index and one further dword.
				int color = Evaluator.rgbOf(
						Evaluator.word(data[offset + 16] & 0xff, data[offset + 17] & 0xff),
						Evaluator.word(data[offset + 18] & 0xff, data[offset + 19] & 0xff));
				if (holder == null || index < 0 || index >= holder.length) {
					break;
				}
				holder[index] = new IntHolder(color | 0xFF000000);
				break;
			}
			case 0x002b:
				if (!has(data, offset, 24)) {
					break;
				}
				// Four dwords from +8 give left, top, right, bottom, each shifted by the window
				// origin; example left 30 with origin x 10 draws at 20.
				board.drawRect(
						Evaluator.dword(
								Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
								Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff)) - x,
						Evaluator.dword(
								Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff),
								Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff)) - y,
						Evaluator.dword(
								Evaluator.word(data[offset + 16] & 0xff, data[offset + 17] & 0xff),
								Evaluator.word(data[offset + 18] & 0xff, data[offset + 19] & 0xff)) - x,
						Evaluator.dword(
								Evaluator.word(data[offset + 20] & 0xff, data[offset + 21] & 0xff),
								Evaluator.word(data[offset + 22] & 0xff, data[offset + 23] & 0xff)) - y);
				break;
			case 0x0051: {
				// Stretched device independent bitmap
				if (!has(data, offset, 80)) {
					break;
				}
				// Destination position comes from +24 and +28, the source rectangle from +32 to
				// +47, the pixel offset (counted from the record start) from +56 and the
				// destination size from +72 and +76.
				int destX = Evaluator.dword(
						Evaluator.word(data[offset + 24] & 0xff, data[offset + 25] & 0xff),
						Evaluator.word(data[offset + 26] & 0xff, data[offset + 27] & 0xff)) - x;
				int destY = Evaluator.dword(
						Evaluator.word(data[offset + 28] & 0xff, data[offset + 29] & 0xff),
						Evaluator.word(data[offset + 30] & 0xff, data[offset + 31] & 0xff)) - y;
				int sourceX = Evaluator.dword(
						Evaluator.word(data[offset + 32] & 0xff, data[offset + 33] & 0xff),
						Evaluator.word(data[offset + 34] & 0xff, data[offset + 35] & 0xff));
				int sourceY = Evaluator.dword(
						Evaluator.word(data[offset + 36] & 0xff, data[offset + 37] & 0xff),
						Evaluator.word(data[offset + 38] & 0xff, data[offset + 39] & 0xff));
				int sourceW = Evaluator.dword(
						Evaluator.word(data[offset + 40] & 0xff, data[offset + 41] & 0xff),
						Evaluator.word(data[offset + 42] & 0xff, data[offset + 43] & 0xff));
				int sourceH = Evaluator.dword(
						Evaluator.word(data[offset + 44] & 0xff, data[offset + 45] & 0xff),
						Evaluator.word(data[offset + 46] & 0xff, data[offset + 47] & 0xff));
				int dataSkip = Evaluator.dword(
						Evaluator.word(data[offset + 56] & 0xff, data[offset + 57] & 0xff),
						Evaluator.word(data[offset + 58] & 0xff, data[offset + 59] & 0xff));
				int width = Evaluator.dword(
						Evaluator.word(data[offset + 72] & 0xff, data[offset + 73] & 0xff),
						Evaluator.word(data[offset + 74] & 0xff, data[offset + 75] & 0xff));
				int height = Evaluator.dword(
						Evaluator.word(data[offset + 76] & 0xff, data[offset + 77] & 0xff),
						Evaluator.word(data[offset + 78] & 0xff, data[offset + 79] & 0xff));
				// Pixels are read as 4 bytes each, so sourceW*sourceH*4 bytes must lie after
				// offset+dataSkip; the product is taken in long so huge sizes fail the check
				// instead of wrapping. Example: a 10 by 4 source needs 160 bytes.
				if (sourceW <= 0 || sourceH <= 0 || dataSkip < 0
						|| !has(data, (long) offset + dataSkip, (long) sourceW * sourceH * 4)) {
					break;
				}
				int[] pix = new int[sourceW * sourceH];
				for (int index = 0; index < sourceW * sourceH; index++) {
					// Each 4-byte group becomes one int in the order stored, and rows are not
					// flipped, so the first stored row becomes the bitmap's top row.
					pix[index] = Evaluator.dword(
							Evaluator.word(data[offset + dataSkip + index * 4 + 0] & 0xff, data[offset + dataSkip + index * 4 + 1] & 0xff),
							Evaluator.word(data[offset + dataSkip + index * 4 + 2] & 0xff, data[offset + dataSkip + index * 4 + 3] & 0xff));
				}
				Bitmap bitmap = Bitmap.createBitmap(pix, sourceW, sourceH, Bitmap.Config.ARGB_8888);
				// source picks the region of the decoded pixels and dest uses the record's
				// destination size, so drawBitmap scales between the two with the board's current
				// paint.
				Rect source = new Rect(
						sourceX, sourceY, sourceW + sourceX, sourceH + sourceY);
				Rect dest = new Rect(
						destX, destY, destX + width, destY + height);
				board.canvas.drawBitmap(bitmap, source, dest, board.paint);
				break;
			}
			case 0x0054: {
				// Text output
				if (!has(data, offset, 76)) {
					break;
				}
				// Character count at +44; the text is taken at the fixed offset 76, two bytes per
				// UTF-16 character.
				int count = Evaluator.dword(
						Evaluator.word(data[offset + 44] & 0xff, data[offset + 45] & 0xff),
						Evaluator.word(data[offset + 46] & 0xff, data[offset + 47] & 0xff));
				// count*2L is long so a huge count fails the bounds check rather than overflowing,
				// and a negative count fails because need must be non-negative.
				if (!has(data, offset + 76L, count * 2L)) {
					break;
				}
				String string = new String(data, offset + 76, count * 2, StandardCharsets.UTF_16LE);
				// The reference point at +36 and +40 is shifted by the origin; the dword at +52 is
				// passed through as drawTextRun's third argument.
				board.drawTextRun(
						Evaluator.dword(
								Evaluator.word(data[offset + 36] & 0xff, data[offset + 37] & 0xff),
								Evaluator.word(data[offset + 38] & 0xff, data[offset + 39] & 0xff)) - x,
						Evaluator.dword(
								Evaluator.word(data[offset + 40] & 0xff, data[offset + 41] & 0xff),
								Evaluator.word(data[offset + 42] & 0xff, data[offset + 43] & 0xff)) - y,
						Evaluator.dword(
								Evaluator.word(data[offset + 52] & 0xff, data[offset + 53] & 0xff),
								Evaluator.word(data[offset + 54] & 0xff, data[offset + 55] & 0xff)),
						null,
						string,
						0,
						count,
						null);
				break;
			}
			default:
				break;
			}
		}
	}

	// Plays windows metafile records onto the board.
	static void drawRecordsV2(BoardPainter board, byte[] data, int size) {
		// Only the first 12 bytes of the file header are needed here, enough to reach the object
		// count word at +10.
		if (!has(data, 0, 12)) {
			return;
		}
		int handles = Evaluator.word(data[10] & 0xff, data[11] & 0xff);
		Object[] array;
		// With no objects the table stays null; create records then find no slot because their
		// loops run zero times, and select records are skipped.
		if (handles > 0) {
			array = new Object[handles];
		} else {
			array = null;
		}
		int x = 0;
		int y = 0;
		int inc;
		// Records begin after the 18-byte file header. Each starts with its size in 16-bit words,
		// hence the doubling, then a function word at +4, with parameters from +6. Example: a size
		// of 7 words steps 14 bytes.
		for (int offset = 18; offset < size; offset += inc) {
			if (!has(data, offset, 6)) {
				break;
			}
			inc = Evaluator.dword(
					Evaluator.word(data[offset] & 0xff, data[offset + 1] & 0xff),
					Evaluator.word(data[offset + 2] & 0xff, data[offset + 3] & 0xff)) * 2;
			int record = Evaluator.word(data[offset + 4] & 0xff, data[offset + 5] & 0xff);
			// The end record is let through even with a zero size; any other record with a
			// non-positive size stops the scan, since it would never advance.
			if (record != 0x0000 && inc <= 0) {
				break;
			}
			switch (record) {
			case 0x0000:
				// End of file
				inc = 0;
				offset = size;
				break;
			case 0x012D: {
				// Select Object
				if (!has(data, offset, 8)) {
					break;
				}
				// The handle index is the word at +6.
				int index = Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff);
				if (array == null || index < 0 || index >= array.length || array[index] == null) {
					break;
				}
				Object selected = array[index];
				if (selected.getClass() == FontSpec.class) {
					board.applyTextStyle((FontSpec) selected);
				}
				if (selected.getClass() == ScaleSetting.class) {
					board.swapStroke((ScaleSetting) selected);
				}
				if (selected.getClass() == IntHolder.class) {
					board.swapFill((IntHolder) selected);
				}
				break;
			}
			case 0x0201: {
				// Set Background Color
				if (!has(data, offset, 10)) {
					break;
				}
				// Background color becomes the fill color, forced opaque like the other colors.
				board.swapFillColor(0xFF000000 | Evaluator.rgbOf(
						Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff),
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff)));
				break;
			}
			case 0x0209: {
				// Set Text Color
				if (!has(data, offset, 10)) {
					break;
				}
				// Text color becomes the paint color.
				board.swapPaintColor(0xFF000000 | Evaluator.rgbOf(
						Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff),
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff)));
				break;
			}
			case 0x020B:
				// Set Window Origin
				if (!has(data, offset, 10)) {
					break;
				}
				// Parameters are stored in reverse order, so y at +6 comes before x at +8.
				x = Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff);
				y = Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff);
				break;
			case 0x02FA: {
				// Create Pen Indirect
				if (!has(data, offset, 16)) {
					break;
				}
				// Only the color word pair at +12 is used from the pen record.
				ScaleSetting p = new ScaleSetting(0xFF000000 | Evaluator.rgbOf(
						Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff),
						Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff)));
				// A new object takes the lowest empty slot; when no slot is empty the new pen is
				// discarded.
				for (int slot = 0; slot < handles; slot++) {
					if (array[slot] == null) {
						array[slot] = p;
						break;
					}
				}
				break;
			}
			case 0x02FC: {
				// Create Brush Indirect
				if (!has(data, offset, 12)) {
					break;
				}
				// The brush color is the word pair at +8.
				IntHolder intHolder = new IntHolder(0xFF000000 | Evaluator.rgbOf(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff),
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff)));
				// Same lowest-empty-slot rule as pens, sharing one table with them.
				for (int slot = 0; slot < handles; slot++) {
					if (array[slot] == null) {
						array[slot] = intHolder;
						break;
					}
				}
				break;
			}
			case 0x0324:
			case 0x0325: {
				// Polygon / Polyline
				if (!has(data, offset, 8)) {
					break;
				}
				// Point count at +6, then count (x, y) word pairs of 4 bytes each from +8;
				// count*4L in long keeps the check from overflowing. Example: 3 points need 12
				// bytes after +8.
				int count = Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff);
				if (!has(data, offset + 8L, count * 4L)) {
					break;
				}
				Point[] points = new Point[count];
				// This must run before the loop because the loop writes into points[index].x and
				// .y, so each slot needs an object first.
				Evaluator.fillPoints(points);
				for (int index = 0; index < count; index++) {
					points[index].x = Evaluator.word(data[offset + 8 + index * 4] & 0xff, data[offset + 8 + index * 4 + 1] & 0xff) - x;
					points[index].y = Evaluator.word(data[offset + 8 + index * 4 + 2] & 0xff, data[offset + 8 + index * 4 + 3] & 0xff) - y;
				}
				// 0x0324 closes the outline as a polygon; 0x0325 leaves it open as a polyline.
				if (record == 0x0324) {
					board.drawPolygon(points, 0, count);
					break;
				}
				board.drawPolyline(points, 0, count);
				break;
			}
			case 0x0418:
				// Ellipse
				if (!has(data, offset, 14)) {
					break;
				}
				// Reverse order again: bottom +6, right +8, top +10, left +12, passed as left,
				// top, right, bottom.
				board.drawEllipse(
						Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff) - x,
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff) - y,
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff) - x,
						Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff) - y);
				break;
			case 0x041B:
				// Rectangle
				if (!has(data, offset, 14)) {
					break;
				}
				// Same reversed layout as the ellipse record.
				board.drawRect(
						Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff) - x,
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff) - y,
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff) - x,
						Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff) - y);
				break;
			case 0x061D: {
				// Pattern Blit
				if (!has(data, offset, 18)) {
					break;
				}
				// This record carries a position and a size rather than corners: left +16, top
				// +14, width +12, height +10, so right is left+width; example left 10 and width 30
				// give right 40.
				int left = Evaluator.word(data[offset + 16] & 0xff, data[offset + 17] & 0xff) - x;
				int top = Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff) - y;
				board.drawRect(left, top,
						Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff) + left,
						Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff) + top);
				break;
			}
			case 0x081A: {
				// Pie
				if (!has(data, offset, 22)) {
					break;
				}
				int left = Evaluator.word(data[offset + 20] & 0xff, data[offset + 21] & 0xff) - x;
				int top = Evaluator.word(data[offset + 18] & 0xff, data[offset + 19] & 0xff) - y;
				int right = Evaluator.word(data[offset + 16] & 0xff, data[offset + 17] & 0xff) - x;
				int bottom = Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff) - y;
				// The wedge's center is the middle of its bounding box; example left 0 and right
				// 100 give centerX 50.
				int centerX = (left + right) / 2;
				int centerY = (top + bottom) / 2;
				int startX = Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff) - x;
				int startY = Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff) - y;
				int endX = Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff) - x;
				int endY = Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff) - y;
				// The start and end points become angles around that center, scaled by 180/π (so
				// MathUtil.angle is read as radians) and truncated to whole degrees. The sweep is
				// end minus start, so it can be negative.
				int startAngle = (int) (MathUtil.angle(startY - centerY, startX - centerX) * 180.0 / Math.PI);
				int sweepAngle = (int) (MathUtil.angle(endY - centerY, endX - centerX) * 180.0 / Math.PI) - startAngle;
				// useCenter true closes the arc through the center, giving a pie wedge rather than
				// an open arc.
				board.canvas.drawArc(new RectF(left, top, right, bottom),
						startAngle, sweepAngle, true, board.paint);
				break;
			}
			case 0x0A32: {
				// Extended Text Out
				if (!has(data, offset, 12)) {
					break;
				}
				// Byte count at +10; the text is read from +14, one byte per counted unit, using
				// the platform's default charset.
				int count = Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff);
				if (!has(data, offset + 14L, count)) {
					break;
				}
				String string = new String(data, offset + 14, count);
				// y at +6 and x at +8 follow the reversed layout; the third argument is fixed at 0
				// here.
				board.drawTextRun(
						Evaluator.word(data[offset + 8] & 0xff, data[offset + 9] & 0xff) - x,
						Evaluator.word(data[offset + 6] & 0xff, data[offset + 7] & 0xff) - y,
						0,
						null,
						string,
						0,
						count,
						null);
				break;
			}
			case 0x0B41: {
				// DIB Stretch Blit
				if (!has(data, offset, 42)) {
					break;
				}
				// When the embedded bitmap header's bit-count word (+40) is 8, 1024 bytes (256
				// four-byte entries) are skipped before the pixels. 66 is 26 bytes of record
				// header and fixed parameters plus a 40-byte bitmap header.
				int extra = Evaluator.word(data[offset + 40] & 0xff, data[offset + 41] & 0xff) == 8 ? 1024 : 0;
				// Reversed layout: destination x +24, y +22, width +20, height +18, then source x
				// +16, y +14, width +12, height +10.
				int destX = Evaluator.word(data[offset + 24] & 0xff, data[offset + 25] & 0xff) - x;
				int destY = Evaluator.word(data[offset + 22] & 0xff, data[offset + 23] & 0xff) - y;
				int width = Evaluator.word(data[offset + 20] & 0xff, data[offset + 21] & 0xff);
				int height = Evaluator.word(data[offset + 18] & 0xff, data[offset + 19] & 0xff);
				int sourceX = Evaluator.word(data[offset + 16] & 0xff, data[offset + 17] & 0xff);
				int sourceY = Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff);
				int sourceW = Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff);
				int sourceH = Evaluator.word(data[offset + 10] & 0xff, data[offset + 11] & 0xff);
				int dataSkip = extra + 66;
				// Same 4-bytes-per-pixel size check as the enhanced stretch record, done in long.
				if (sourceW <= 0 || sourceH <= 0
						|| !has(data, (long) offset + dataSkip, (long) sourceW * sourceH * 4)) {
					break;
				}
				int[] pix = new int[sourceW * sourceH];
				for (int index = 0; index < sourceW * sourceH; index++) {
					pix[index] = Evaluator.dword(
							Evaluator.word(data[offset + dataSkip + index * 4 + 0] & 0xff, data[offset + dataSkip + index * 4 + 1] & 0xff),
							Evaluator.word(data[offset + dataSkip + index * 4 + 2] & 0xff, data[offset + dataSkip + index * 4 + 3] & 0xff));
				}
				Bitmap bitmap = Bitmap.createBitmap(pix, sourceW, sourceH, Bitmap.Config.ARGB_8888);
				Rect source = new Rect(sourceX, sourceY, sourceW + sourceX, sourceH + sourceY);
				Rect dest = new Rect(destX, destY, width + destX, height + destY);
				board.canvas.drawBitmap(bitmap, source, dest, board.paint);
				break;
			}
			case 0x0F43: {
				// Stretch DIB
				if (!has(data, offset, 44)) {
					break;
				}
				// Same as the blit above, but the fixed parameters are two bytes longer, so each
				// field sits 2 bytes further on and the pixels start at 68.
				int extra = Evaluator.word(data[offset + 42] & 0xff, data[offset + 43] & 0xff) == 8 ? 1024 : 0;
				int destX = Evaluator.word(data[offset + 26] & 0xff, data[offset + 27] & 0xff) - x;
				int destY = Evaluator.word(data[offset + 24] & 0xff, data[offset + 25] & 0xff) - y;
				int width = Evaluator.word(data[offset + 22] & 0xff, data[offset + 23] & 0xff);
				int height = Evaluator.word(data[offset + 20] & 0xff, data[offset + 21] & 0xff);
				int sourceX = Evaluator.word(data[offset + 18] & 0xff, data[offset + 19] & 0xff);
				int sourceY = Evaluator.word(data[offset + 16] & 0xff, data[offset + 17] & 0xff);
				int sourceW = Evaluator.word(data[offset + 14] & 0xff, data[offset + 15] & 0xff);
				int sourceH = Evaluator.word(data[offset + 12] & 0xff, data[offset + 13] & 0xff);
				int dataSkip = extra + 68;
				if (sourceW <= 0 || sourceH <= 0
						|| !has(data, (long) offset + dataSkip, (long) sourceW * sourceH * 4)) {
					break;
				}
				int[] pix = new int[sourceW * sourceH];
				for (int index = 0; index < sourceW * sourceH; index++) {
					pix[index] = Evaluator.dword(
							Evaluator.word(data[offset + dataSkip + index * 4 + 0] & 0xff, data[offset + dataSkip + index * 4 + 1] & 0xff),
							Evaluator.word(data[offset + dataSkip + index * 4 + 2] & 0xff, data[offset + dataSkip + index * 4 + 3] & 0xff));
				}
				Bitmap bitmap = Bitmap.createBitmap(pix, sourceW, sourceH, Bitmap.Config.ARGB_8888);
				Rect source = new Rect(sourceX, sourceY, sourceW + sourceX, sourceH + sourceY);
				Rect dest = new Rect(destX, destY, width + destX, height + destY);
				board.canvas.drawBitmap(bitmap, source, dest, board.paint);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Reads type, length and data, which must be set first, and fills bitmap. Type 1 measures its
	 * shapes to size the image, types 2 and 3 inflate first and take their size from a stored
	 * frame, and the rest hand bytes to a decoder.
	 */
	void decode() {
		switch (type) {
		case 1: {
			Rect bounds = new Rect();
			// copy refers to the same array as data; nothing is duplicated.
			byte[] copy = data;
			bounds.left = 0;
			bounds.top = 0;
			bounds.right = 0;
			bounds.bottom = 0;
			// hit records whether bounds has been seeded: the first shape sets all four edges, and
			// later shapes only widen them.
			boolean hit = false;
			int inc;
			// First pass: measure the drawing bounds
			for (int len = 26; len < length; len = inc + len) {
				if (!has(copy, len, 6)) {
					break;
				}
				inc = Evaluator.dword(
						Evaluator.word(copy[len] & 0xff, copy[len + 1] & 0xff),
						Evaluator.word(copy[len + 2] & 0xff, copy[len + 3] & 0xff)) * 2;
				int record = Evaluator.word(copy[len + 4] & 0xff, copy[len + 5] & 0xff);
				if (record != 0x0000 && inc <= 0) {
					break;
				}
				switch (record) {
				case 0x0000:
					// End record: len = length ends the loop on the next check.
					len = length;
					inc = 0;
					break;
				case 0x0324:
				case 0x0325: {
					if (!has(copy, len, 8)) {
						break;
					}
					int count = Evaluator.word(copy[len + 6] & 0xff, copy[len + 7] & 0xff);
					if (!has(copy, len + 8L, count * 4L)) {
						break;
					}
					// Each point widens the box; example points (5, 8) then (2, 12) give left 2,
					// top 8, right 5, bottom 12.
					for (int index = 0; index < count; index++) {
						int px = Evaluator.word(copy[len + 8 + index * 4] & 0xff, copy[len + 8 + index * 4 + 1] & 0xff);
						int py = Evaluator.word(copy[len + 8 + index * 4 + 2] & 0xff, copy[len + 8 + index * 4 + 3] & 0xff);
						if (!hit) {
							bounds.left = px;
							bounds.top = py;
							bounds.right = px;
							bounds.bottom = py;
							hit = true;
						} else {
							bounds.left = Math.min(bounds.left, px);
							bounds.top = Math.min(bounds.top, py);
							bounds.right = Math.max(bounds.right, px);
							bounds.bottom = Math.max(bounds.bottom, py);
						}
					}
					break;
				}
				case 0x041B: {
					if (!has(copy, len, 14)) {
						break;
					}
					// Reversed layout as in the drawing pass: bottom +6, right +8, top +10, left
					// +12.
					int bottom = Evaluator.word(copy[len + 6] & 0xff, copy[len + 7] & 0xff);
					int right = Evaluator.word(copy[len + 8] & 0xff, copy[len + 9] & 0xff);
					int top = Evaluator.word(copy[len + 10] & 0xff, copy[len + 11] & 0xff);
					int left = Evaluator.word(copy[len + 12] & 0xff, copy[len + 13] & 0xff);
					if (!hit) {
						bounds.left = left;
						bounds.top = top;
						bounds.right = right;
						bounds.bottom = bottom;
						hit = true;
						break;
					}
					bounds.left = Math.min(bounds.left, left);
					bounds.top = Math.min(bounds.top, top);
					bounds.right = Math.max(bounds.right, right);
					bounds.bottom = Math.max(bounds.bottom, bottom);
					break;
				}
				case 0x061D: {
					if (!has(copy, len, 18)) {
						break;
					}
					// word1 is the height, word2 the width, word3 the top and word4 the left, so
					// right and bottom are sums.
					int word1 = Evaluator.word(copy[len + 10] & 0xff, copy[len + 11] & 0xff);
					int word2 = Evaluator.word(copy[len + 12] & 0xff, copy[len + 13] & 0xff);
					int word3 = Evaluator.word(copy[len + 14] & 0xff, copy[len + 15] & 0xff);
					int word4 = Evaluator.word(copy[len + 16] & 0xff, copy[len + 17] & 0xff);
					if (!hit) {
						bounds.left = word4;
						bounds.top = word3;
						bounds.right = word4 + word2;
						bounds.bottom = word3 + word1;
						hit = true;
						break;
					}
					bounds.left = Math.min(bounds.left, word4);
					bounds.top = Math.min(bounds.top, word3);
					bounds.right = Math.max(bounds.right, word2 + word4);
					bounds.bottom = Math.max(bounds.bottom, word1 + word3);
					break;
				}
				case 0x0B41: {
					if (!has(copy, len, 26)) {
						break;
					}
					int left = Evaluator.word(copy[len + 24] & 0xff, copy[len + 25] & 0xff);
					int top = Evaluator.word(copy[len + 22] & 0xff, copy[len + 23] & 0xff);
					int width = Evaluator.word(copy[len + 20] & 0xff, copy[len + 21] & 0xff);
					int height = Evaluator.word(copy[len + 18] & 0xff, copy[len + 19] & 0xff);
					// A negative height is turned into a positive span: example top 100 with
					// height -40 becomes top 140 with height 40.
					if (height < 0) {
						top -= height;
						height = -height;
					}
					if (!hit) {
						bounds.left = left;
						bounds.top = top;
						bounds.right = left + width;
						bounds.bottom = top + height;
						hit = true;
						break;
					}
					bounds.left = Math.min(bounds.left, left);
					bounds.top = Math.min(bounds.top, top);
					bounds.right = Math.max(bounds.right, left + width);
					bounds.bottom = Math.max(bounds.bottom, height + top);
					break;
				}
				case 0x0F43: {
					if (!has(copy, len, 28)) {
						break;
					}
					int left = Evaluator.word(copy[len + 26] & 0xff, copy[len + 27] & 0xff);
					int top = Evaluator.word(copy[len + 24] & 0xff, copy[len + 25] & 0xff);
					int width = Evaluator.word(copy[len + 22] & 0xff, copy[len + 23] & 0xff);
					int height = Evaluator.word(copy[len + 20] & 0xff, copy[len + 21] & 0xff);
					if (height < 0) {
						top -= height;
						height = -height;
					}
					if (!hit) {
						bounds.left = left;
						bounds.top = top;
						bounds.right = left + width;
						bounds.bottom = top + height;
						hit = true;
						break;
					}
					bounds.left = Math.min(bounds.left, left);
					bounds.top = Math.min(bounds.top, top);
					bounds.right = Math.max(bounds.right, left + width);
					bounds.bottom = Math.max(bounds.bottom, height + top);
					break;
				}
				default:
					break;
				}
			}
			// With no measured shape both sizes are 0 and drawToBitmap returns without a bitmap.
			// Only the size is kept; drawing offsets come from the window origin records, not from
			// bounds.left or bounds.top.
			int width = bounds.right - bounds.left;
			int height = bounds.bottom - bounds.top;
			drawToBitmap(data, length, width, height);
			break;
		}
		case 2:
		case 3: {
			// A 20-byte prefix holds the inflated size, then the frame's left, top, right and
			// bottom as dwords.
			if (data == null || !has(data, 0, 20)) {
				break;
			}
			Rect frame = new Rect();
			int decompress = Evaluator.dword(
					Evaluator.word(data[0] & 0xff, data[1] & 0xff),
					Evaluator.word(data[2] & 0xff, data[3] & 0xff));
			frame.left = Evaluator.dword(
					Evaluator.word(data[4] & 0xff, data[5] & 0xff),
					Evaluator.word(data[6] & 0xff, data[7] & 0xff));
			frame.top = Evaluator.dword(
					Evaluator.word(data[8] & 0xff, data[9] & 0xff),
					Evaluator.word(data[10] & 0xff, data[11] & 0xff));
			// One is taken from right and bottom before the subtraction below; example left 0 and
			// right 101 give a width of 100.
			frame.right = Evaluator.dword(
					Evaluator.word(data[12] & 0xff, data[13] & 0xff),
					Evaluator.word(data[14] & 0xff, data[15] & 0xff)) - 1;
			frame.bottom = Evaluator.dword(
					Evaluator.word(data[16] & 0xff, data[17] & 0xff),
					Evaluator.word(data[18] & 0xff, data[19] & 0xff)) - 1;
			// The zlib stream starts at byte 0x22 and runs to length.
			ByteArrayInputStream input = new ByteArrayInputStream(data, 0x22, length - 0x22);
			InflaterInputStream inflater = new InflaterInputStream(input);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try {
				// Inflates a byte at a time until the declared size is reached or the stream ends;
				// an IOException from corrupt or short input keeps whatever was inflated so far.
				while (output.size() < decompress) {
					int val = inflater.read();
					if (val == -1) {
						break;
					}
					output.write(val);
				}
			} catch (IOException e) {

			}
			try {
				inflater.close();
			} catch (IOException e) {

			}
			byte[] copy = output.toByteArray();
			try {
				output.close();
			} catch (IOException e) {

			}
			// The declared size, not copy's length, is the scan limit; has() checks against the
			// real array, so a short stream just ends the scan early.
			drawToBitmap(copy, decompress, frame.right - frame.left, frame.bottom - frame.top);
			break;
		}
		case 5:
			if (data != null) {
				// BitmapFactory detects the format from the bytes and returns null for data it
				// can't decode, which leaves bitmap null.
				bitmap = BitmapFactory.decodeByteArray(data, 0, length);
			}
			break;
		case 6:
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, length);
			}
			break;
		case 7:
			decodeDib();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the width by height bitmap and paints it white, then plays records by type: 2 as
	 * enhanced records, 1 and 3 as Windows records. Non-positive sizes return before bitmap is
	 * assigned.
	 */
	void drawToBitmap(byte[] data, int size, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		BoardPainter host = new BoardPainter();
		host.canvas = new Canvas(bitmap);
		Rect bounds = new Rect();
		bounds.left = 0;
		bounds.top = 0;
		bounds.right = width;
		bounds.bottom = height;
		// White first, because a new ARGB bitmap starts transparent and areas no record paints
		// would otherwise stay see-through.
		host.fillRect(bounds, Global.sPaintWhite);
		switch (type) {
		case 2:
			drawRecordsV1(host, data, size);
			break;
		case 1:
			// a picture record's (IMDATA) metafile, after its 8-byte header
			data = java.util.Arrays.copyOfRange(data, 8, size);
			size -= 8;
			// falls through
		case 3:
			drawRecordsV2(host, data, size);
			break;
		default:
			break;
		}
	}

	/**
	 * Unpacks a bottom-up device-independent bitmap held in data into an opaque ARGB bitmap. The
	 * header size chooses between the 12-byte core layout and the longer layout; only 24- and
	 * 32-bit pixels are copied.
	 */
	void decodeDib() {
		if (data == null || !has(data, 0, 12)) {
			return;
		}
		int headerSize = Evaluator.dword(
				Evaluator.word(data[0] & 0xff, data[1] & 0xff),
				Evaluator.word(data[2] & 0xff, data[3] & 0xff));
		int width = Evaluator.dword(
				Evaluator.word(data[4] & 0xff, data[5] & 0xff),
				Evaluator.word(data[6] & 0xff, data[7] & 0xff));
		int height = Evaluator.dword(
				Evaluator.word(data[8] & 0xff, data[9] & 0xff),
				Evaluator.word(data[10] & 0xff, data[11] & 0xff));
		int bitCount;
		int colorsUsed;
		// In the core layout bitCount is the word at +10; the longer layout keeps it at +14.
		if (headerSize == 12) {
			// a core header (a picture record's bitmap) has 16-bit sizes
			width = Evaluator.word(data[4] & 0xff, data[5] & 0xff);
			height = Evaluator.word(data[6] & 0xff, data[7] & 0xff);
			bitCount = Evaluator.word(data[10] & 0xff, data[11] & 0xff);
			colorsUsed = 0;
		} else {
			// The longer layout needs 36 bytes to reach the colors-used dword at +32.
			if (!has(data, 0, 36)) {
				return;
			}
			bitCount = Evaluator.word(data[14] & 0xff, data[15] & 0xff);
			colorsUsed = Evaluator.dword(
					Evaluator.word(data[32] & 0xff, data[33] & 0xff),
					Evaluator.word(data[34] & 0xff, data[35] & 0xff));
		}
		// Pixels follow the header and colorsUsed four-byte table entries; example a 40-byte
		// header with 2 colors puts pixels at 48.
		int pixelOffset = headerSize + colorsUsed * 4;
		// A negative height (rows stored top-down) or a zero size yields no bitmap.
		if (width <= 0 || height <= 0) {
			return;
		}
		// Only the copied formats are size-checked: the last row needs its start plus width times
		// bytes per pixel, not a full padded row. Example: width 5, height 2 at 24 bits gives
		// rowSpan 16 and needs 16 + 15 = 31 bytes.
		if (bitCount == 24 || bitCount == 32) {
			long rowSpan = ((long) width * bitCount + 31) / 32 * 4;
			if (!has(data, pixelOffset, (height - 1) * rowSpan + (long) width * (bitCount / 8))) {
				return;
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int rowBits = width * bitCount;
		// Rows are padded to 32 bits
		int rowBytes = ((rowBits & 0x1F) != 0 ? (rowBits & ~0x1F) + 0x20 : rowBits) / 8;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel;
				switch (bitCount) {
				case 24: {
					// Bitmap row y reads stored row height-1-y; stored bytes run blue, green, red,
					// so byte +2 is passed first.
					int offset = (height - 1 - y) * rowBytes + x * 3;
					pixel = ColorMath.pack(data[pixelOffset + offset + 2] & 0xFF, data[pixelOffset + offset + 1] & 0xFF,
							data[offset + pixelOffset + 0] & 0xFF);
					break;
				}
				case 32: {
					int offset = (height - 1 - y) * rowBytes + x * 4;
					// Same byte order with a fourth byte per pixel that is not read; alpha is set
					// opaque below.
					pixel = ColorMath.pack(data[pixelOffset + offset + 2] & 0xFF, data[pixelOffset + offset + 1] & 0xFF,
							data[offset + pixelOffset + 0] & 0xFF);
					break;
				}
				default:
					// Palette and 16-bit formats are not decoded
					pixel = 0;
					break;
				}
				bitmap.setPixel(x, y, pixel | 0xFF000000);
			}
		}
	}

	// Whether need bytes starting at offset lie within the array.
	private static boolean has(byte[] data, long offset, long need) {
		// Sums in long so offset + need cannot wrap past Integer.MAX_VALUE, and a negative offset
		// or length fails. Example: on a 16-byte array, offset 10 with need 6 passes and need 7
		// fails.
		return offset >= 0 && need >= 0 && offset + need <= data.length;
	}


	// The picture's id in the drawing group's picture store (BLIP), as the Excel 97 reader reads it.
	final byte[] uid = new byte[16];
}
