/*
 * Builds point outlines for a family of shapes and computes numbered points on each shape. Each
 * build*Path method fills a LayoutState. It puts the number of subpaths in index, one code per
 * subpath in items, one point count per subpath in counts, and every point in one flat points list
 * in subpath order. It then moves the edges of state.bounds inward. Each matching place*Point
 * method writes point number o into a caller's Point, relative to this object's bounds. Shape
 * proportions come from readAngle(327, ...) and other keyed values, with point math done by
 * CurveMath and Evaluator.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

class CellFormat2 {
  final Dimensions size = new Dimensions();
  /**
   * The place*Point methods take only the width and height of this rect, so the points they write
   * are relative to its top-left corner and never offset by left or top.
   */
  final Rect bounds = new Rect(0, 0, 0, 0);

  /**
   * Sets point 0 to the top-right pixel, 1 to the left middle, 2 to the bottom-right pixel and 3
   * to a middle point indented a from the right edge; any other o leaves point unchanged.
   */
  void placeArrowPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    switch (o) {
      case 0:
        point.x = ws - 1;
        point.y = 0;
        break;
      case 1:
        point.x = 0;
        point.y = hs / 2;
        break;
      case 2:
        point.x = ws - 1;
        point.y = hs - 1;
        break;
      case 3: {
        // Reads key 327 with 10800 as the last argument, not the 16200 that buildArrowPath passes,
        // so a here can differ from the indent used to build the outline.
        int a = readAngle(327, ws - 1, 10800);
        point.x = (ws - 1) - a;
        point.y = hs / 2;
        break;
      }
    }
  }

  /**
   * Emits one subpath of six points. For width 101 and a = 20 they are (0,0), (20,0), (100,h/2),
   * (20,h-1), (0,h-1), (80,h/2), and bounds.right then moves left by 10.
   */
  void buildArrowPath(LayoutState state) {
    int a = readAngle(327, state.size.width - 1, 16200);
    // The code appends to items, counts and points and then reads counts.get(0) as this shape's
    // own count, so all three lists are expected to be empty on entry.
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.counts.ensureCapacity(state.index);
    state.items.add(3);
    state.counts.add(6);
    state.points.ensureCapacity(state.counts.get(0));
    // Build the arrow as six contiguous points.
    state.points.add(new Point(0, 0));
    state.points.add(new Point(a, 0));
    state.points.add(new Point(state.size.width - 1, state.size.height / 2));
    state.points.add(new Point(a, state.size.height - 1));
    state.points.add(new Point(0, state.size.height - 1));
    state.points.add(new Point((state.size.width - 1) - a, state.size.height / 2));
    // Pull the right side of the bounding rectangle in by half the indent.
    state.bounds.right -= a / 2;
  }

  /**
   * a (key 327) sets the x of the top and bottom points, and b (key 328) only affects point 1; o
   * outside 0 to 3 leaves point unchanged.
   */
  void placeCornerPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    int a = readAngle(327, ws - 1, 16200),
      b = readAngle(328, hs - 1, 5400);
    switch (o) {
      case 0:
        point.x = a;
        point.y = 0;
        break;
      case 1:
        // The x is Evaluator.mulDiv of ws - 1 - a, hs / 2 - b and hs / 2, so it depends on b and
        // the half height as well as the indent.
        point.x = Evaluator.mulDiv((ws - 1) - a, (hs / 2) - b, hs / 2);
        point.y = hs / 2;
        break;
      case 2:
        point.x = a;
        point.y = hs - 1;
        break;
      case 3:
        point.x = ws - 1;
        point.y = hs / 2;
        break;
    }
  }

  /**
   * Emits a five-point outline: top middle, right edge at 40% of the height, bottom at 80% and 20%
   * of the width, and left edge at 40%. Each (k * n + 5) / 10 rounds k * n / 10 to the nearest
   * integer, so width 100 and height 50 give (50,0), (100,20), (80,49), (20,49), (0,20).
   */
  void buildCornerPath(LayoutState state) {
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.counts.ensureCapacity(state.index);
    state.items.add(3);
    state.counts.add(5);
    state.points.ensureCapacity(state.counts.get(0));
    // Build the shape as five contiguous points.
    state.points.add(new Point(state.size.width / 2, 0));
    state.points.add(new Point(state.size.width, (4 * state.size.height + 5) / 10));
    state.points.add(new Point((8 * state.size.width + 5) / 10, state.size.height - 1));
    state.points.add(new Point((2 * state.size.width + 5) / 10, state.size.height - 1));
    state.points.add(new Point(0, (4 * state.size.height + 5) / 10));
    // Inset the bounding rectangle to the inside of the shape.
    state.bounds.left +=  (2 * state.size.width + 5) / 10;
    state.bounds.top += (state.size.height + 2) / 4;
    state.bounds.right -= (2 * state.size.width + 5) / 10;
  }

  /**
   * Six points. Points 0 and 3 sit on the top and bottom edges, offset ±a/2 from the centre, and
   * points 2 and 5 sit on the middle row, a/2 in from each side. With ws = 100 and a = 60 they are
   * (80,0), (20,hs-1), (70,hs/2) and (30,hs/2).
   */
  void placeStarPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    int a = readAngle(327, ws - 1, 5400);
    switch (o) {
      case 0:
        point.x = (ws + a) / 2;
        point.y = 0;
        break;
      case 1:
        point.x = ws / 2;
        // While a is at most half the width, point 1 stays on the top edge. Beyond that it moves
        // down by Evaluator.mulDiv(hs, a - ws/2, a), and case 4 mirrors this upward from the
        // bottom.
        point.y = a <= ws / 2 ? 0 : Evaluator.mulDiv(hs, a - (ws / 2), a);
        break;
      case 2:
        point.x = ws - (a / 2);
        point.y = hs / 2;
        break;
      case 3:
        point.x = (ws - a) / 2;
        point.y = hs - 1;
        break;
      case 4:
        point.x = ws / 2;
        point.y = a <= ws / 2 ? hs - 1 : hs - Evaluator.mulDiv(hs, a - (ws / 2), a);
        break;
      case 5:
        point.x = a / 2;
        point.y = hs / 2;
        break;
    }
  }

  /**
   * Emits five subpaths. The first holds the closed outer ellipse followed by the closed inner
   * ellipse. The second is a copy of the outer ellipse. The last three are sections of the inner
   * ellipse cut where a diagonal band of half-widths dx/dy and ex/ey crosses it. Afterwards the
   * bounds are shrunk on every side.
   */
  void buildStarPath(LayoutState state) {
    Point corner0 = new Point(), corner1 = new Point(), corner2 = new Point(), corner3 = new Point();
    // b is the inner ellipse width, w - 2a, and c is its height. Both are scaled by
    // Evaluator.mulDiv against the full height and width, as d is from the ring width a.
    int a = readAngle(327, state.size.width - 1, 2700),
      b = state.size.width - (a * 2);
    int c = Evaluator.mulDiv(state.size.height, b, state.size.width),
      d = Evaluator.mulDiv(state.size.height, a, state.size.width);
    double s = state.size.width, t = state.size.height;
    // Half-extents of the diagonal band: along the diagonal (dx, dy) and across it (ex, ey).
    int dx = (int) ((double) b * c * s / 2.0 / Math.sqrt(s * s * c * c + t * t * b * b));
    int dy = (int) ((double) b * c * t / 2.0 / Math.sqrt(s * s * c * c + t * t * b * b));
    int ex = (int) ((double) a * d * s / 2.0 / Math.sqrt(s * s * d * d + t * t * a * a));
    int ey = (int) ((double) a * d * t / 2.0 / Math.sqrt(s * s * d * d + t * t * a * a));
    // Corners of the band relative to the inner ellipse's box.
    corner0.x = b / 2 - dx + ex;
    corner0.y = c / 2 - dy - ey;
    corner1.x = b / 2 - dx - ex;
    corner1.y = c / 2 - dy + ey;
    corner2.x = b / 2 + dx - ex;
    corner2.y = c / 2 + dy + ey;
    corner3.x = b / 2 + dx + ex;
    corner3.y = c / 2 + dy - ey;
    // index is the subpath count, and exactly five item codes and, further down, five counts are
    // appended to match it.
    state.index = 5;
    state.items.ensureCapacity(state.index);
    state.counts.ensureCapacity(state.index);
    state.items.add(2);
    state.items.add(1);
    state.items.add(2);
    state.items.add(1);
    state.items.add(1);
    // Point counts of the outer and inner ellipses.
    int n = CurveMath.ellipsePoints(state.size.width, state.size.height, null);
    int in = CurveMath.ellipsePoints(b, c, null);
    // The first subpath holds both closed ellipses, and each ellipse's +1 is for the repeated
    // start point added after it.
    state.counts.add(n + 1 + in + 1);
    // Outer arc.
    state.counts.add(n + 1);
    state.points.ensureCapacity(state.counts.get(0) + state.counts.get(1));
    // Build the outer arc (closed circle).
    CurveMath.ellipsePoints(state.size.width, state.size.height, state.points);
    // points is empty on entry, so get(0) is the outer arc's first point, and its copy lands at
    // index n.
    state.points.add(new Point(state.points.get(0))); // repeated start point to close
    // Build the inner arc (closed circle).
    CurveMath.ellipsePoints(b, c, state.points);
    // get(n + 1) is the inner arc's first point, and its copy lands at n + 1 + in.
    state.points.add(new Point(state.points.get(n + 1))); // repeated start point to close
    // Find where each corner of the band meets the inner arc.
    int i21 = CurveMath.indexAtAngle(state.points, n + 1, in, b / 2, c / 2,
        CurveMath.angleOf(c / 2 - corner0.y, corner0.x - b / 2));
    int i22 = CurveMath.indexAtAngle(state.points, n + 1, in, b / 2, c / 2,
        CurveMath.angleOf(c / 2 - corner1.y, corner1.x - b / 2));
    int i23 = CurveMath.indexAtAngle(state.points, n + 1, in, b / 2, c / 2,
        CurveMath.angleOf(c / 2 - corner2.y, corner2.x - b / 2));
    int i24 = CurveMath.indexAtAngle(state.points, n + 1, in, b / 2, c / 2,
        CurveMath.angleOf(c / 2 - corner3.y, corner3.x - b / 2));
    // Centre the inner arc within the whole shape.
    for (int i = 0; i < in + 1; i++) {
      // The four indexAtAngle lookups run first because they measure angles about (b/2, c/2) in
      // the inner ellipse's own box. This shift moves the coordinates by the border width but
      // keeps every index, and the repeated closing point at offset in is moved too.
      state.points.get(n + 1 + i).x += (state.size.width - b) / 2;
      state.points.get(n + 1 + i).y += (state.size.height - c) / 2;
    }
    // Copy of the outer arc for the second path.
    for (int i = 0; i < n + 1; i++)
      state.points.add(new Point(state.points.get(i)));
    // Third path: two sections of the inner arc.
    if (i23 <= i24)
      state.counts.add((i22 - i21 + 1)
             + (i24 - i23 + 1));
    else
      state.counts.add((i22 - i21 + 1)
             + ((in - i23 + i24 + 0) + 1));
    // If the section from i23 to i24 wraps past the end of the inner arc, it is counted as in -
    // i23 + i24 + 1. For example in = 40, i23 = 35, i24 = 3 gives 5 points from 35 to 39 plus 4
    // from 0 to 3, which is 9.
    state.points.ensureCapacity(
      state.counts.get(0)
      + state.counts.get(1)
      + state.counts.get(2));
    // All section copies read the inner arc at n + 1 + i, so they take the shifted coordinates,
    // and Evaluator.reverse later works on the first subpath's arc and not on these copies.
    for (int i = i21; i <= i22; i++)
      state.points.add(new Point(state.points.get(n + 1 + i)));
    if (i23 <= i24) {
      for (int i = i23; i <= i24; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
    }
    else {
      // The section wraps past the end of the inner arc.
      for (int i = i23; i < in; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
      for (int i = 0; i <= i24; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
    }
    // Fourth path: inner arc from the last corner back to the first.
    if (i21 >= i24)
      state.counts.add((i21 - i24 + 1)
             + 1);
    else
      state.counts.add((in - i24 + i21 + 0) + 1
             + 1);
    state.points.ensureCapacity(
      state.counts.get(0)
      + state.counts.get(1)
      + state.counts.get(2)
      + state.counts.get(3));
    // The loops add i21 - i24 + 1 points, or the wrapped in - i24 + i21 + 1. The extra +1 in this
    // subpath's count is the closing point appended next, which reads index c0 + c1 + c2, the
    // first point of this subpath.
    if (i21 >= i24) {
      for (int i = i24; i <= i21; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
    }
    else {
      for (int i = i24; i < in; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
      for (int i = 0; i <= i21; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
    }
    // Repeat the first point of the third path to close it.
    state.points.add(new Point(state.points.get(
                (state.counts.get(0)
                 + state.counts.get(1))
                + state.counts.get(2))));
    // Fifth path: inner arc between the second and third corners.
    if (i22 <= i23) {
      state.counts.add((i23 - i22 + 1)
             + 1);
    }
    else {
      state.counts.add((in - i22 + i23 + 0) + 1
             + 1);
    }
    state.points.ensureCapacity(
      (state.counts.get(0)
       + state.counts.get(1)
       + state.counts.get(2)
       + state.counts.get(3))
      + state.counts.get(4));
    // The same pattern covers i22 to i23. The closing point that follows reads index c0 + c1 + c2
    // + c3, the start of this last subpath, which accounts for its extra +1.
    if (i22 <= i23) {
      for (int i = i22; i <= i23; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
    }
    else {
      for (int i = i22; i < in; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
      for (int i = 0; i <= i23; i++)
        state.points.add(new Point(state.points.get(n + 1 + i)));
    }
    // Repeat the first point of the fourth path to close it.
    state.points.add(new Point(state.points.get(
                (state.counts.get(0)
                 + state.counts.get(1))
                + state.counts.get(2) + state.counts.get(3))));
    // Runs after every section has been copied, so only the in + 1 inner points of the first
    // subpath are passed to reverse. The expand call that follows passes a negative amount per
    // axis. For width 200, -29.29 + 0.5 truncates toward zero to -28.
    Evaluator.reverse(state.points, n + 1, in + 1);
    // 0.1464... is 1 - sqrt(2) / 2.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * state.size.width + 0.5),
        (int) (-0.14644660940672624 * state.size.height + 0.5));
  }

  /**
   * Six points: top middle, left edge at 40% of the height, bottom at 20%, 50% and 80% of the
   * width, and right edge at 40% of the height.
   */
  void placeRingPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    switch (o) {
      case 0:
        point.x = ws / 2;
        point.y = 0;
        break;
      case 1:
        point.x = 0;
        point.y = Evaluator.mulDiv(hs, 4, 10);
        break;
      case 2:
        point.x = Evaluator.mulDiv(ws, 2, 10);
        point.y = hs - 1;
        break;
      case 3:
        point.x = ws / 2;
        point.y = hs - 1;
        break;
      case 4:
        point.x = Evaluator.mulDiv(ws, 8, 10);
        point.y = hs - 1;
        break;
      case 5:
        point.x = ws - 1;
        point.y = Evaluator.mulDiv(hs, 4, 10);
        break;
    }
  }

  /**
   * Emits one closed 16-point outline that alternates between the outer ellipse (even i) and the
   * inner ellipse (odd i). With width 200 and a = 40, b = 120, and the x passed to expand is
   * (int)(-17.57 + 0.5) - 40 = -17 - 40 = -57.
   */
  void buildRingPath(LayoutState state) {
    int a = readAngle(327, state.size.width - 1, 2565),
      b = state.size.width - (a * 2);
    int c = Evaluator.mulDiv(state.size.height, b, state.size.width);
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.counts.ensureCapacity(state.index);
    state.items.add(3);
    state.counts.add(16);
    state.points.ensureCapacity(state.counts.get(0));
    // Points alternate between the outer and the inner ellipse.
    double[] boundaryAngles = new double[16];
    // Angles 0 to 4 go from the positive x axis, through the directions of (w, 0.4h), the corner
    // (w, h) and (0.4w, h), to π/2. Each angleOf takes the vertical term first.
    boundaryAngles[0] = 0.;
    boundaryAngles[1] = CurveMath.angleOf((4 * state.size.height + 5) / 10,
                state.size.width);
    boundaryAngles[2] = CurveMath.angleOf(state.size.height,
                state.size.width);
    boundaryAngles[3] = CurveMath.angleOf(state.size.height,
                (4 * state.size.width + 5) / 10);
    boundaryAngles[4] = Math.PI / 2;
    // Mirrors the first quarter into the second, so [5] = π - [3], [6] = π - [2] and [7] = π -
    // [1], and the next loop adds π to cover the lower half.
    for (int i = 5; i < 8; i++)
      boundaryAngles[i] = Math.PI - boundaryAngles[8-i];
    for (int i = 0; i < 8; i++)
      boundaryAngles[i+8] = Math.PI + boundaryAngles[i];
    // Contribute each of the ellipse points to the first path.
    for (int i = 0; i < 16; i++) {
      Point pt = new Point();
      if ((i & 1) == 0)
        CurveMath.ellipsePoint(state.size.width, state.size.height, boundaryAngles[i], pt);
      else {
        CurveMath.ellipsePoint(b, c, boundaryAngles[i], pt);
        // Centre the inner point within the whole shape.
        pt.x += (state.size.width - b) / 2;
        // Because b = w - 2a, the horizontal shift (w - b) / 2 is exactly a.
        pt.y += (state.size.height - c) / 2;
      }
      state.points.add(pt);
    }
    // Inset the bounding rectangle towards the inner ellipse.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * b + 0.5) - a,
        (int) (-0.14644660940672624 * c * 2.0 + 0.5) - Evaluator.mulDiv(state.size.height, a, state.size.width));
  }

  /**
   * Reads the path's coordinate width (key 322), height (323) and point table (325). It finds the
   * table slot d for point number o and scales that slot's stored x and y to this object's bounds.
   * Each call to setAttribute must leave an object of the cast type in field[0], or the cast or
   * unboxing throws.
   */
  void placeWavePoint(int o, Point point) {
    int d = 0;
    Object[] field = new Object[1];
    setAttribute(322, field);
    int pathWidth = (Integer) field[0];
    Object[] field1 = new Object[1];
    setAttribute(323, field1);
    int pathHeight = (Integer) field1[0];
    Object[] field2 = new Object[1];
    setAttribute(325, field2);
    short[] pts = (short[]) field2[0];
    // When o is 0 or less, d stays 0 and the first stored point is used.
    if (o > 0) {
      // Map the point number to its position in the coordinate list.
      Object[] field3 = new Object[1];
      search:
      switch (setAttribute(324, field3) ? (Integer) field3[0] : 1) {
        // If key 324 reports nothing, the mode defaults to 1. Modes 0 and 1 treat point numbers as
        // slots. Any mode other than 0, 1 and 4 leaves d at 0.
        case 0:
        case 1:
          d = o;
          break;
        // Walks the code list from position 5, counting points in d and slots in index. Code 1
        // adds one slot, code 8193 adds three slots for one point, and code 3 jumps directly to o.
        // With codes 1, 8193, 1 and o = 2, the walk reaches d = 2 at index 4.
        case 4: {
          Object[] field4 = new Object[1];
          setAttribute(326, field4);
          short[] pth2 = (short[]) field4[0];
          int index = 0;
          // The value -32768 ends the list, so the loop stops there even when o is never reached.
          for (int i = 5; pth2[i] != -32768; i++) {
            switch (pth2[i]) {
              case 1:
                index++;
                d++;
                break;
              case 3:
                index += o - d;
                d = o;
                break;
              case 8193:
                index += 3;
                d++;
                break;
            }
            // break search leaves the whole switch, so d is replaced by the slot index found for
            // o.
            if (d == o) {
              d = index;
              break search;
            }
          }
          // Reached only at the list end: the last slot counted is used in place of o.
          d = index;
          break;
        }
      }
    }
    // Slot d keeps its x at pts[2d + 3] and its y at pts[2d + 4]. Each is scaled from pathWidth
    // and pathHeight to the bounds span minus one pixel.
    point.x = Evaluator.mulDiv(pts[d * 2 + 3 + 0],
                bounds.right - bounds.left - 1,
                pathWidth);
    point.y = Evaluator.mulDiv(pts[d * 2 + 3 + 1],
                bounds.bottom - bounds.top - 1,
                pathHeight);
  }

  /**
   * Same alternating construction as buildRingPath, but with 32 points and finer angle steps.
   */
  void buildWavePath(LayoutState state) {
    int a = readAngle(327, state.size.width - 1, 2700),
      b = state.size.width - (a * 2);
    int c = Evaluator.mulDiv(state.size.height, b, state.size.width);
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.counts.ensureCapacity(state.index);
    state.items.add(3);
    state.counts.add(32);
    state.points.ensureCapacity(state.counts.get(0));
    // Points alternate between the outer and the inner ellipse.
    double[] boundaryAngles = new double[32];
    boundaryAngles[0] = 0.;
    // The edge points at 20%, 40% and 67.5% ((27n + 20) / 40, rounded) of each side divide the
    // first quarter into eight steps.
    boundaryAngles[1] = CurveMath.angleOf((2 * state.size.height + 5) / 10,
                state.size.width);
    boundaryAngles[2] = CurveMath.angleOf((4 * state.size.height + 5) / 10,
                state.size.width);
    boundaryAngles[3] = CurveMath.angleOf((27 * state.size.height + 20) / 40,
                state.size.width);
    boundaryAngles[4] = CurveMath.angleOf(state.size.height,
                state.size.width);
    boundaryAngles[5] = CurveMath.angleOf(state.size.height,
                (27 * state.size.width + 20) / 40);
    boundaryAngles[6] = CurveMath.angleOf(state.size.height,
                (4 * state.size.width + 5) / 10);
    boundaryAngles[7] = CurveMath.angleOf(state.size.height,
                (2 * state.size.width + 5) / 10);
    boundaryAngles[8] = Math.PI / 2;
    // [9] to [15] mirror [7] down to [1] about π/2, and the following loop adds π to fill indices
    // 16 to 31.
    for (int i = 9; i < 16; i++)
      boundaryAngles[i] = Math.PI - boundaryAngles[16-i];
    for (int i = 0; i < 16; i++)
      boundaryAngles[i+16] = Math.PI + boundaryAngles[i];
    // Contribute each of the ellipse points to the first path.
    for (int i = 0; i < 32; i++) {
      Point pt = new Point();
      if ((i & 1) == 0)
        CurveMath.ellipsePoint(state.size.width, state.size.height, boundaryAngles[i], pt);
      else {
        CurveMath.ellipsePoint(b, c, boundaryAngles[i], pt);
        // Centre the inner point within the whole shape.
        pt.x += (state.size.width - b) / 2;
        pt.y += (state.size.height - c) / 2;
      }
      state.points.add(pt);
    }
    // Inset the bounding rectangle towards the inner ellipse.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * b + 0.5) - a,
        (int) (-0.14644660940672624 * c * 2.0 + 0.5) - Evaluator.mulDiv(state.size.height, a, state.size.width));

  }

  /**
   * The four points are the midpoints of the top, left, bottom and right edges; any other o leaves
   * point unchanged.
   */
  void placeSpiralPoint(int o, Point point) {
    int ws = bounds.right - bounds.left;
    int hs = bounds.bottom - bounds.top;
    switch (o) {
      case 0:
        point.x = ws / 2;
        point.y = 0;
        break;
      case 1:
        point.x = 0;
        point.y = hs / 2;
        break;
      case 2:
        point.x = ws / 2;
        point.y = hs - 1;
        break;
      case 3:
        point.x = ws - 1;
        point.y = hs / 2;
        break;
    }
  }

  /**
   * Same alternating construction as buildRingPath, but with 64 points.
   */
  void buildSpiralPath(LayoutState state) {
    int a = readAngle(327, state.size.width - 1, 2700),
      b = state.size.width - (a * 2);
    int c = Evaluator.mulDiv(state.size.height, b, state.size.width);
    state.index = 1;
    state.items.ensureCapacity(state.index);
    state.counts.ensureCapacity(state.index);
    state.items.add(3);
    state.counts.add(64);
    state.points.ensureCapacity(state.counts.get(0));
    // Points alternate between the outer and the inner ellipse.
    double[] boundaryAngles = new double[64];
    boundaryAngles[0] = 0.;
    // The sixtieths 6, 12, 18, 25, 32, 40 and 49, each rounded by + 30, set the points along the
    // right edge and then the bottom edge. The gaps widen toward the corner.
    boundaryAngles[1] = CurveMath.angleOf((6 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[2] = CurveMath.angleOf((12 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[3] = CurveMath.angleOf((18 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[4] = CurveMath.angleOf((25 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[5] = CurveMath.angleOf((32 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[6] = CurveMath.angleOf((40 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[7] = CurveMath.angleOf((49 * state.size.height + 30) / 60,
                state.size.width);
    boundaryAngles[8] = CurveMath.angleOf(state.size.height,
                state.size.width);
    boundaryAngles[9] = CurveMath.angleOf(state.size.height,
                (49 * state.size.width + 30) / 60);
    boundaryAngles[10] = CurveMath.angleOf(state.size.height,
                (40 * state.size.width + 30) / 60);
    boundaryAngles[11] = CurveMath.angleOf(state.size.height,
                (32 * state.size.width + 30) / 60);
    boundaryAngles[12] = CurveMath.angleOf(state.size.height,
                (25 * state.size.width + 30) / 60);
    boundaryAngles[13] = CurveMath.angleOf(state.size.height,
                (18 * state.size.width + 30) / 60);
    boundaryAngles[14] = CurveMath.angleOf(state.size.height,
                (12 * state.size.width + 30) / 60);
    boundaryAngles[15] = CurveMath.angleOf(state.size.height,
                (6 * state.size.width + 30) / 60);
    boundaryAngles[16] = Math.PI / 2;
    // [17] to [31] mirror [15] down to [1] about π/2.
    for (int i = 17; i < 32; i++)
      boundaryAngles[i] = Math.PI - boundaryAngles[32-i];
    // Adding π to each of the first 32 angles gives the lower half of the 64 directions.
    for (int i = 0; i < 32; i++)
      boundaryAngles[i+32] = Math.PI + boundaryAngles[i];
    // Contribute each of the ellipse points to the first path.
    for (int i = 0; i < 64; i++) {
      Point pt = new Point();
      if ((i & 1) == 0)
        CurveMath.ellipsePoint(state.size.width, state.size.height, boundaryAngles[i], pt);
      else {
        CurveMath.ellipsePoint(b, c, boundaryAngles[i], pt);
        // Centre the inner point within the whole shape.
        pt.x += (state.size.width - b) / 2;
        pt.y += (state.size.height - c) / 2;
      }
      state.points.add(pt);
    }
    // Inset the bounding rectangle towards the inner ellipse.
    Evaluator.expand(state.bounds,
        (int) (-0.14644660940672624 * b + 0.5) - a,
        (int) (-0.14644660940672624 * c * 2.0 + 0.5) - Evaluator.mulDiv(state.size.height, a, state.size.width));

  }

}
