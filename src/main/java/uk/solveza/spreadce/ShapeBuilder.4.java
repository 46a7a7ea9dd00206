/*
 * Generates the outlines of six preset shapes into a shared LayoutCache. Each outline fits a box
 * that is state.timer.valueA wide and state.timer.bits high, with the last pixel at valueA-1 and
 * bits-1. Every builder follows the same order: set state.index to the segment count, append one
 * kind code per segment to state.items and one point count per segment to state.selected, reserve
 * state.history for the sum of those counts, append the points in segment order, then shrink
 * state.bounds. Curved parts come from MathUtil, called once without a list for a point count and
 * once with state.history to append points.
 */
package uk.solveza.spreadce;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * Builds preset shape outlines: segment kinds, point counts per segment, the
 * points themselves and the adjusted inner bounds.
 */
class ShapeBuilder {

	final ToggleFlags size = new ToggleFlags();
	final SelectionPair lookup = new SelectionPair();

	/**
	 * Builds one closed segment of kind 3 with 48 points. toothSide comes from readAngle(327,
	 * valueA-1, 2700) and is the horizontal gap on each side between the outer ellipse and a
	 * smaller inner ellipse. Because the code reads state.selected.get(0) as its own count,
	 * state.selected must be empty on entry.
	 */
	void buildRadialShape(LayoutCache state) {
		/*
		 * Ring of 48 points alternating between the outer ellipse and a
		 * centred inner ellipse.
		 */
		final int toothSide = readAngle(327, state.timer.valueA-1, 2700) ;
		// The inner ellipse's width is the box width minus both gaps. For example, valueA 200 with
		// toothSide 20 gives coreSide 160.
		final int coreSide = state.timer.valueA-toothSide*2 ;
		final int coreFace = Evaluator.mulDiv(state.timer.bits, coreSide, state.timer.valueA) ;
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.selected.add(48) ;
		// This must follow the state.selected.add call, because the capacity is read back from
		// that list.
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// Angles of the first quadrant, then mirrored into the other three.
		double[] angles = new double[48] ;
		angles[0] = 0.0 ;
		// Adding 15 before dividing by 30 rounds to the nearest whole number. With bits 300,
		// (1200+15)/30 gives 40 and (6900+15)/30 gives 230.
		angles[1] = MathUtil.angleOf((state.timer.bits*4+15)/30, state.timer.valueA) ;
		angles[2] = MathUtil.angleOf((state.timer.bits*8+15)/30, state.timer.valueA) ;
		angles[3] = MathUtil.angleOf((state.timer.bits*12+15)/30, state.timer.valueA) ;
		angles[4] = MathUtil.angleOf((state.timer.bits*17+15)/30, state.timer.valueA) ;
		angles[5] = MathUtil.angleOf((state.timer.bits*23+15)/30, state.timer.valueA) ;
		// Entry 6 pairs the full bits with the full valueA. Entries 7 to 11 then take the same 23,
		// 17, 12, 8 and 4 thirtieths of valueA instead of bits, so the first quadrant holds 13
		// angles running from 0 to PI/2.
		angles[6] = MathUtil.angleOf(state.timer.bits, state.timer.valueA) ;
		angles[7] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*23+15)/30) ;
		angles[8] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*17+15)/30) ;
		angles[9] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*12+15)/30) ;
		angles[10] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*8+15)/30) ;
		angles[11] = MathUtil.angleOf(state.timer.bits, (state.timer.valueA*4+15)/30) ;
		angles[12] = Math.PI/2 ;
		// Reflects the first quadrant about PI/2. For example, angles[13] is PI minus angles[11],
		// and angles[23] is PI minus angles[1].
		for (int r_i = 13; r_i < 24; r_i += 1) {
			angles[r_i] = Math.PI-angles[24-r_i] ;
		}
		// The second half is the first half turned by PI, so angles[24] is PI and angles[36] is
		// 3PI/2.
		for (int r_i = 0; r_i < 24; r_i += 1) {
			angles[r_i+24] = Math.PI+angles[r_i] ;
		}
		// Even points lie on the outer ellipse, odd points on the inner one.
		for (int r_i = 0; r_i < 48; r_i += 1) {
			Point pt = new Point() ;
			if ((r_i&1) == 0) {
				MathUtil.pointOnEllipse(state.timer.valueA, state.timer.bits, angles[r_i], pt) ;
			} else {
				MathUtil.pointOnEllipse(coreSide, coreFace, angles[r_i], pt) ;
				// Centres the inner ellipse in the box. (valueA-coreSide)/2 equals toothSide,
				// which is 20 in the example above.
				pt.x += (state.timer.valueA-coreSide)/2 ;
				pt.y += (state.timer.bits-coreFace)/2 ;
			}
			state.history.add(pt) ;
		}
		// 0.1464... = (1 - sqrt(1/2)) / 2, the margin of the box inscribed in an ellipse.
		Evaluator.inset(state.bounds,
						(int)(-0.14644660940672624*coreSide+0.5)+-toothSide,
						-Evaluator.mulDiv(state.timer.bits, toothSide, state.timer.valueA)
										+(int)(-0.14644660940672624*coreFace*2.0+0.5)) ;
	}

	/**
	 * Builds three segments of kind 3 with 4, 4 and 7 points, 15 in all: two thin rectangles at
	 * the left, then an arrow. toothSide, from readAngle(327, ...), is the x where the arrow head
	 * begins. coreFrame, from readAngle(328, ...), is the distance of the stripes and the arrow
	 * body from the top and bottom edges.
	 */
	void buildFramedShape(LayoutCache state) {
		/*
		 * Two stripes followed by an arrow.
		 */
		final int toothSide = readAngle(327, state.timer.valueA-1, 16200) ;
		final int coreFrame = readAngle(328, state.timer.bits-1, 5400) ;
		// Building segment group sizes.
		state.index = 3 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.items.add(3) ;
		state.items.add(3) ;
		state.selected.add(4) ;
		state.selected.add(4) ;
		state.selected.add(7) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)+(Integer)state.selected.get(1)+
						(Integer)state.selected.get(2)) ;
		// ...first stripe.
		state.history.add(new Point(0, coreFrame)) ;
		// (valueA+16)/32 is valueA/32 rounded. With valueA 320, the first stripe spans x 0 to 10,
		// the second spans 20 to 40, and the arrow body starts at 50.
		state.history.add(new Point((state.timer.valueA+16)/32, coreFrame)) ;
		state.history.add(
						new Point((state.timer.valueA+16)/32, state.timer.bits-1-coreFrame)) ;
		state.history.add(new Point(0, state.timer.bits-1-coreFrame)) ;
		// ...second stripe.
		state.history.add(new Point((2*state.timer.valueA+16)/32, coreFrame)) ;
		state.history.add(new Point((4*state.timer.valueA+16)/32, coreFrame)) ;
		state.history.add(
						new Point((4*state.timer.valueA+16)/32,
										state.timer.bits-1-coreFrame)) ;
		state.history.add(
						new Point((2*state.timer.valueA+16)/32,
										state.timer.bits-1-coreFrame)) ;
		// ...arrow.
		state.history.add(new Point((5*state.timer.valueA+16)/32, coreFrame)) ;
		// The points walk around the arrow: along the top of the body to the head, up to y 0, out
		// to the tip, down to bits-1, then back along the bottom of the body.
		state.history.add(new Point(toothSide, coreFrame)) ;
		state.history.add(new Point(toothSide, 0)) ;
		state.history.add(new Point(state.timer.valueA-1, state.timer.bits/2)) ;
		state.history.add(new Point(toothSide, state.timer.bits-1)) ;
		state.history.add(new Point(toothSide, state.timer.bits-1-coreFrame)) ;
		state.history.add(
						new Point((5*state.timer.valueA+16)/32,
										state.timer.bits-1-coreFrame)) ;
		// The left edge moves in by a fifth of the width, rounded (320 gives 64). The right edge
		// moves in by half the head's length, valueA-1-toothSide.
		state.bounds.left += (state.timer.valueA*2+5)/10 ;
		state.bounds.top += coreFrame ;
		state.bounds.right -= (state.timer.valueA-1-toothSide)/2 ;
		state.bounds.bottom -= coreFrame ;
	}

	/**
	 * Builds a single 8-point segment of kind 3. shaftSide, from readAngle(327, ...), is the x
	 * where the head starts. shaftFace, from readAngle(328, ...), is the distance of the shaft
	 * from the top and bottom edges.
	 */
	void buildArrowShape(LayoutCache state) {
		/*
		 * Right arrow with a notched tail.
		 */
		int shaftSide = readAngle(327, state.timer.valueA-1, 16200) ;
		int shaftFace = readAngle(328, state.timer.bits-1, 5400) ;
		// Building segment group sizes.
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.selected.add(8) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// The order runs from the tip to the bottom of the head, along the shaft's lower edge to
		// the tail, through the notch, then back along the upper edge to the top of the head.
		state.history.add(new Point(state.timer.valueA-1, state.timer.bits/2)) ;
		state.history.add(new Point(shaftSide, state.timer.bits-1)) ;
		state.history.add(new Point(shaftSide, state.timer.bits-1-shaftFace)) ;
		state.history.add(new Point(0, state.timer.bits-1-shaftFace)) ;
		// The notch point sits on the centre line, y bits/2. Its x comes from Evaluator.mulDiv of
		// valueA-1-shaftSide, bits/2-shaftFace and bits/2.
		state.history.add(
						new Point(
										Evaluator
														.mulDiv(state.timer.valueA-1-shaftSide,
																		state.timer.bits/2-shaftFace,
																		state.timer.bits/2),
										state.timer.bits/2)) ;
		state.history.add(new Point(0, shaftFace)) ;
		state.history.add(new Point(shaftSide, shaftFace)) ;
		state.history.add(new Point(shaftSide, 0)) ;
		// The amounts passed are valueA/8 and bits/4, rounded and negated. For example, valueA 100
		// gives 13 and bits 50 gives 13.
		Evaluator.inset(state.bounds,
						-(state.timer.valueA+4)/8,
						-(state.timer.bits+2)/4) ;
	}

	/**
	 * Builds one segment of kind 3 holding an outer arc followed by a smaller inner arc over the
	 * same angle range, both inside the box.
	 */
	void buildArcShape(LayoutCache state) {
		/*
		 * Build a thick arc between an outer and an inner ellipse.
		 */
		Object[] values = new Object[1] ;
		// Start angle in 1/65536 degree units, -180 degrees by default.
		double deg ;
		if (setAttribute(327, values))
			deg = ((Integer)values[0])/65536.0 ;
		else
			deg = -180.0 ;
		// With the default of -180 degrees, the angle given to MathUtil.ellipseAngle is 0.
		double trimChord = MathUtil.ellipseAngle((deg+180.0)*Math.PI/180.0,
						state.timer.valueA, state.timer.bits) ;
		// The end angle is PI minus the start angle, so the two ends mirror each other about PI/2.
		double trim_i = Math.PI-trimChord ;
		int arcWidth = state.timer.valueA ;
		int arcHeight = state.timer.bits ;
		// The inner arc's width is twice the readAngle result. trimFace, its height, comes from
		// Evaluator.mulDiv of bits, that width and valueA.
		int trimSide = readAngle(328, state.timer.valueA, 5400)*2 ;
		int trimFace = Evaluator.mulDiv(state.timer.bits, trimSide, state.timer.valueA) ;
		// These calls pass no list and only supply counts. Their arguments must match the
		// appending calls below, or the segment's stored count will not match the points actually
		// added.
		int aArc = MathUtil.addArc(arcWidth, arcHeight, trimChord, trim_i, null) ;
		int aPrimaryArc = MathUtil.addArc(trimSide, trimFace, trimChord, trim_i, null) ;
		// Building the single segment.
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		state.items.add(3) ;
		state.selected.add(aArc+aPrimaryArc) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// Outer arc, then the inner arc centred in the box.
		MathUtil.addArc(arcWidth, arcHeight, trimChord, trim_i, state.history) ;
		MathUtil.addArc(trimSide, trimFace, trimChord, trim_i, state.history) ;
		// The inner arc begins at index aArc, right after the outer arc's points.
		// Evaluator.reverseRange receives that start and the inner count aPrimaryArc.
		Evaluator.reverseRange(state.history, aArc, aPrimaryArc) ;
		// Shifts only the inner arc, by half the difference in size, so that it is centred in the
		// box.
		for (int selected = 0 ; selected < aPrimaryArc ; selected += 1) {
			((Point)state.history.get(aArc+selected)).x += (state.timer.valueA-trimSide)/2 ;
			((Point)state.history.get(aArc+selected)).y += (state.timer.bits-trimFace)/2 ;
		}
		// The bottom edge of the inner bounds moves up by half the box height.
		state.bounds.bottom -= state.timer.bits/2 ;
	}

	/**
	 * Builds four segments: the outer ellipse (kind 3), two small ellipses a tenth of the box in
	 * size (kind 6), and an arc (kind 1) that is shifted and then rescaled vertically by the value
	 * read for 327.
	 */
	void buildCompositeShape(LayoutCache state) {
		/*
		 * Ellipse with two small ellipses and a curved line inside.
		 */
		Object[] values = new Object[1] ;
		int value ;
		// The value falls back to 17550 when setAttribute reports nothing for 327.
		if (setAttribute(327, values))
			value = (Integer)values[0] ;
		else
			value = 17550 ;
		// ...outer ellipse.
		int pathSegment = MathUtil.addEllipse(state.timer.valueA, state.timer.bits, (ArrayList<Point>)null) ;
		// ...small ellipses.
		int primarySegment = MathUtil.addEllipse((state.timer.valueA+5)/10,
						(state.timer.bits+5)/10, (ArrayList<Point>)null) ;
		// ...curve.
		double trimChord =
						MathUtil
										.angleOf(-(8*state.timer.bits+10)/20, -state.timer.valueA/2) ;
		// Both ends of the curve use y -(8*bits+10)/20, which is 0.4*bits rounded and negated
		// (bits 100 gives -40). Their x values are -valueA/2 and +valueA/2, so the ends are
		// symmetric.
		double trim_i =
						MathUtil
										.angleOf(-(8*state.timer.bits+10)/20, state.timer.valueA/2) ;
		int isoMeric = MathUtil.addArc(
						(7*state.timer.valueA+5)/10, (7*state.timer.bits+5)/10,
						trimChord, trim_i,
						null) ;
		// Building segment group sizes.
		state.index = 4 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		// The two small ellipses have identical sizes, so both take the single count
		// primarySegment.
		state.items.add(3) ;
		state.items.add(6) ;
		state.items.add(6) ;
		state.items.add(1) ;
		state.selected.add(pathSegment) ;
		state.selected.add(primarySegment) ;
		state.selected.add(primarySegment) ;
		state.selected.add(isoMeric) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)+(Integer)state.selected.get(1)+
						(Integer)state.selected.get(2)+(Integer)state.selected.get(3)) ;
		// ...outer ellipse.
		MathUtil.addEllipse(state.timer.valueA, state.timer.bits,
						state.history) ;
		// ...left small ellipse.
		MathUtil.addEllipse(
						(state.timer.valueA+5)/10,
						(state.timer.bits+5)/10, state.history) ;
		// The left small ellipse starts at index pathSegment and moves 6/20 of the way across and
		// down. For example, valueA 200 gives an x offset of 60.
		for (int selected = 0 ; selected < primarySegment ; selected += 1) {
			((Point)state.history.get(pathSegment+selected)).x +=
							(6*state.timer.valueA+10)/20 ;
			((Point)state.history.get(pathSegment+selected)).y +=
							(6*state.timer.bits+10)/20 ;
		}
		// ...right small ellipse.
		MathUtil.addEllipse(
						(state.timer.valueA+5)/10,
						(state.timer.bits+5)/10, state.history) ;
		// The right small ellipse follows the left one and moves 12/20 across (120 for valueA 200)
		// at the same height.
		for (int selected = 0 ; selected < primarySegment ; selected += 1) {
			((Point)state.history.get(pathSegment+primarySegment+selected)).x +=
							(12*state.timer.valueA+10)/20 ;
			((Point)state.history.get(pathSegment+primarySegment+selected)).y +=
							(6*state.timer.bits+10)/20 ;
		}
		// ...curve.
		MathUtil.addArc(
						(7*state.timer.valueA+5)/10, (7*state.timer.bits+5)/10,
						trimChord, trim_i,
						state.history) ;
		// Shifting the curve and finding its vertical extent.
		int limitChord = 0 ;
		int limitDeg = 0 ;
		// The curve starts after the outer ellipse and both small ones. Its x shift of
		// (3*valueA+10)/20 centres an arc 7/10 as wide: valueA 200 gives 30, which is (200-140)/2.
		// The first point seeds both the minimum and maximum y.
		for (int selected = 0; selected < isoMeric; selected += 1) {
			((Point)state.history.get(2*primarySegment+pathSegment+
							selected)).x += (3*state.timer.valueA+10)/20 ;
			if (selected == 0
							|| ((Point)state.history
							.get(2*primarySegment+pathSegment+selected)).y < limitChord)
				limitChord =
								((Point)state.history
												.get(2*primarySegment+pathSegment+selected)).y ;
			if (selected == 0
							|| ((Point)state.history
							.get(2*primarySegment+pathSegment+selected)).y > limitDeg)
				limitDeg =
								((Point)state.history
												.get(2*primarySegment+pathSegment+selected)).y ;
		}
		// Scaling the curve around its middle by the adjust value.
		int valueB = (limitChord+limitDeg)/2 ;
		// limitRevolution is the y that the curve's middle is moved to, taken from
		// Evaluator.mulDiv of bits, 49 and 64.
		int limitRevolution = Evaluator.mulDiv(state.timer.bits, 49, 64) ;
		// Each y is taken relative to the curve's midpoint valueB, passed through Evaluator.mulDiv
		// with value-16534 and 1024, then placed around limitRevolution. The default value of
		// 17550 passes 1016.
		for (int selected = 0; selected < isoMeric; selected += 1)
			((Point)state.history.get(2*primarySegment+pathSegment+
							selected)).y = Evaluator.mulDiv(((Point)state.history
											.get(2*primarySegment+pathSegment+selected)).y-valueB,
							value-16534, 1024)+limitRevolution ;
		// Unlike the ring, this inset uses the full box width and height.
		Evaluator.inset(state.bounds,
						(int)(-0.14644660940672624*state.timer.valueA+0.5),
						(int)(-0.14644660940672624*state.timer.bits+0.5)) ;
	}

	/**
	 * Builds a five-segment frame from quarters of a large circle and a small circle when the
	 * readAngle result for 327 is nonzero. Otherwise it builds a single plain rectangle.
	 */
	void buildSplitShape(LayoutCache state) {
		/*
		 * Scroll-like frame with rolled corners; a plain rectangle when the
		 * adjust value is zero.
		 */
		int trimSide = readAngle(327,
						Math.min(state.timer.valueA-1, state.timer.bits-1),
						2700) ;
		if (trimSide != 0) {
			// The read value is halved for trimSide and quartered for trimFace. For example, 40
			// gives trimSide 20 and trimFace 10, so the two circles have diameters 40 and 20.
			trimSide = trimSide/2 ;
			int trimFace = trimSide/2 ;

			int pathSegment = MathUtil.addEllipse(2*trimSide, 2*trimSide, (ArrayList<Point>)null) ;
			int secondarySegment = MathUtil.addEllipse(2*trimFace, 2*trimFace, (ArrayList<Point>)null) ;
			// Building segment group sizes.
			state.index = 5 ;
			state.items.ensureCapacity(state.index) ;
			state.selected.ensureCapacity(state.index) ;
			state.items.add(3) ;
			state.items.add(6) ;
			state.items.add(3) ;
			state.items.add(3) ;
			state.items.add(6) ;
			state.selected.add(pathSegment) ;
			// Segment sizes are built from quarters and halves of the two circle counts. With
			// pathSegment 16 and secondarySegment 8, they are 16, 8, 21, 6 and 16.
			state.selected.add(pathSegment/4+secondarySegment/2) ;
			state.selected.add(secondarySegment/2+pathSegment+1) ;
			state.selected.add(secondarySegment/2+2) ;
			state.selected.add(3*pathSegment/4+secondarySegment/2) ;
			state.history.ensureCapacity((Integer)state.selected.get(0)+(Integer)state.selected.get(1)+
							(Integer)state.selected.get(2)+(Integer)state.selected.get(3)+
							(Integer)state.selected.get(4)) ;
			// Start offsets of segments 1 to 4.
			int pathEnd = (Integer)state.selected.get(0) ;
			int sliceIn =
							pathEnd+(Integer)state.selected.get(1) ;
			int stripIn =
							sliceIn+(Integer)state.selected.get(2) ;
			int sliceOut =
							stripIn+(Integer)state.selected.get(3) ;
			// ...base circle, then placeholders for the other segments.
			MathUtil.addEllipse(2*trimSide, 2*trimSide, state.history) ;
			// Fills every later segment with (0,0) points so the loops below can set points by
			// index in any order.
			for (int progression = 1; progression <= 4; progression += 1) {
				for (int selected = 0 ; selected < (Integer)state.selected.get(progression) ; selected += 1) {
					state.history.add(new Point()) ;
				}
			}
			// Copies quarters of the base circle before the loop below moves and mirrors them, so
			// these copies see its original coordinates. Each quarter is pathSegment/4 long, which
			// assumes a count divisible by 4. In segment 2, slots 0-3 and 4-7 are quarters 0 and 1
			// moved right, 8-11 is quarter 0 flipped to y bits-1-y, and 12-15 is quarter 3 moved
			// to the bottom right.
			for (int selected = 0 ; selected < pathSegment/4 ; selected += 1) {
				((Point)state.history.get(pathEnd+
								selected)).x = ((Point)state.history
								.get(3*pathSegment/4+selected)).x + (2*trimSide-1) ;
				((Point)state.history.get(pathEnd+
								selected)).y = ((Point)state.history.get(3*pathSegment/4+selected)).y ;
				((Point)state.history.get(sliceIn+
								selected)).x = ((Point)state.history.get(selected)).x + (2*trimSide-1) ;
				((Point)state.history.get(sliceIn+
								selected)).y = ((Point)state.history.get(selected)).y ;
				((Point)state.history.get(sliceIn+pathSegment/4+
								selected)).x = ((Point)state.history
								.get(pathSegment/4+selected)).x + (2*trimSide-1) ;
				((Point)state.history.get(sliceIn+pathSegment/4+
								selected)).y = ((Point)state.history.get(pathSegment/4+selected)).y ;
				((Point)state.history.get(sliceIn+2*pathSegment/4+
								selected)).x = ((Point)state.history.get(selected)).x ;
				((Point)state.history.get(sliceIn+2*pathSegment/4+
								selected)).y = state.timer.bits-1-
								((Point)state.history.get(selected)).y ;
				((Point)state.history.get(sliceIn+3*pathSegment/4+
								selected)).x = ((Point)state.history
								.get(3*pathSegment/4+selected)).x + (state.timer.valueA-4*trimSide+1) ;
				((Point)state.history.get(sliceIn+3*pathSegment/4+
								selected)).y = ((Point)state.history
								.get(3*pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
				((Point)state.history.get(sliceOut+
								selected)).x = ((Point)state.history.get(pathSegment/4+selected)).x ;
				((Point)state.history.get(sliceOut+
								selected)).y = ((Point)state.history
								.get(pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
				((Point)state.history.get(sliceOut+pathSegment/4+
								selected)).x = ((Point)state.history
								.get(2*pathSegment/4+selected)).x ;
				((Point)state.history.get(sliceOut+pathSegment/4+
								selected)).y = ((Point)state.history
								.get(2*pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
				((Point)state.history.get(sliceOut+2*pathSegment/4+
								selected)).x = ((Point)state.history
								.get(3*pathSegment/4+selected)).x ;
				((Point)state.history.get(sliceOut+2*pathSegment/4+
								selected)).y = ((Point)state.history
								.get(3*pathSegment/4+selected)).y + (state.timer.bits-2*trimSide) ;
			}
			// ...moving the base circle's quarters to the right and mirroring the others.
			for (int selected = 0 ; selected < pathSegment/4 ; selected += 1) {
				((Point)state.history.get(selected)).x +=
								state.timer.valueA-2*trimSide ;
				((Point)state.history.get(3*pathSegment/4+selected)).x +=
								state.timer.valueA-2*trimSide ;
				((Point)state.history.get(pathSegment/4+
								selected)).x = 2*(2*trimSide)-2-((Point)state.history
								.get(pathSegment/4+selected)).x ;
				((Point)state.history.get(2*pathSegment/4+
								selected)).x = 2*(2*trimSide)-2-((Point)state.history
								.get(2*pathSegment/4+selected)).x ;
			}
			// Small circle supplying the rolled corner quarters.
			ArrayList<Point> planePoint =
							new ArrayList<Point>(secondarySegment) ;
			MathUtil.addEllipse(2*trimFace, 2*trimFace, planePoint) ;
			// Fills the small-circle quarters into segments 1 to 4. Within each pass, the stripIn
			// points are written before segment 4 copies them, so this order matters. With the
			// example sizes, segment 4's slots 12 to 15 repeat segment 3's slots 0 to 3.
			for (int selected = 0 ; selected < secondarySegment/4 ; selected += 1) {
				((Point)state.history.get(pathSegment/4+pathEnd+
								selected)).x = planePoint.get(secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(pathSegment/4+pathEnd+
								selected)).y = planePoint.get(secondarySegment/4+selected).y + trimSide ;
				((Point)state.history.get(pathSegment/4+pathEnd+secondarySegment/4+
								selected)).x = planePoint.get(2*secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(pathSegment/4+pathEnd+secondarySegment/4+
								selected)).y = planePoint.get(2*secondarySegment/4+selected).y + trimSide ;
				((Point)state.history.get(sliceIn+pathSegment+1+
								selected)).x = planePoint.get(secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(sliceIn+pathSegment+1+
								selected)).y = 2*trimSide-1-planePoint.get(secondarySegment/4+selected).y ;
				((Point)state.history.get(sliceIn+pathSegment+1+secondarySegment/4+
								selected)).x = planePoint.get(2*secondarySegment/4+selected).x + (3*trimSide-1-trimFace+1) ;
				((Point)state.history.get(sliceIn+pathSegment+1+secondarySegment/4+
								selected)).y = 2*trimSide-1-planePoint.get(2*secondarySegment/4+selected).y ;
				((Point)state.history.get(stripIn+
								selected)).x = planePoint.get(3*secondarySegment/4+selected).x + (trimSide-trimFace) ;
				((Point)state.history.get(stripIn+
								selected)).y = planePoint.get(3*secondarySegment/4+selected).y + (state.timer.bits-1-2*trimSide+1)
								;
				((Point)state.history.get(secondarySegment/4+stripIn+
								selected)).x = planePoint.get(selected).x + (trimSide-trimFace) ;
				((Point)state.history.get(secondarySegment/4+stripIn+
								selected)).y = planePoint.get(selected).y + (state.timer.bits-1-2*trimSide+1)
								;
				((Point)state.history.get(3*pathSegment/4+sliceOut+
								selected)).x = ((Point)state.history
								.get(stripIn+selected)).x ;
				((Point)state.history.get(3*pathSegment/4+sliceOut+
								selected)).y = ((Point)state.history
								.get(stripIn+selected)).y ;
				((Point)state.history.get(3*pathSegment/4+sliceOut+secondarySegment/4+
								selected)).x = ((Point)state.history
								.get(secondarySegment/4+stripIn+selected)).x ;
				((Point)state.history.get(3*pathSegment/4+sliceOut+secondarySegment/4+
								selected)).y = ((Point)state.history
								.get(secondarySegment/4+stripIn+selected)).y ;
			}
			// ...closing points joining the arcs.
			((Point)state.history.get(sliceIn+pathSegment)).x = state.timer.valueA-2*trimSide ;
			((Point)state.history.get(sliceIn+pathSegment)).y = 2*trimSide-1 ;
			((Point)state.history.get(secondarySegment/2+stripIn)).x = 2*trimSide-1 ;
			((Point)state.history.get(secondarySegment/2+stripIn)).y = state.timer.bits-1-2*trimSide+1 ;
			((Point)state.history.get(secondarySegment/2+stripIn+1)).x = 2*trimSide-1 ;
			((Point)state.history.get(secondarySegment/2+stripIn+1)).y = ((Point)state.history
							.get(stripIn)).y ;
			// Left, top and right move in by the full circle diameter, 2*trimSide, but the bottom
			// moves in only by trimSide.
			state.bounds.left += 2*trimSide ;
			state.bounds.top += 2*trimSide ;
			state.bounds.right -= 2*trimSide ;
			state.bounds.bottom -= trimSide ;
			return ;
		}
		// Building segment group sizes.
		state.index = 1 ;
		state.items.ensureCapacity(state.index) ;
		state.selected.ensureCapacity(state.index) ;
		// Plain rectangle.
		state.items.add(3) ;
		state.selected.add(4) ;
		state.history.ensureCapacity((Integer)state.selected.get(0)) ;
		// The corners run clockwise from the top left, using inclusive pixel coordinates, which is
		// why the far edges sit at valueA-1 and bits-1.
		state.history.add(new Point(0, 0)) ;
		state.history.add(new Point(state.timer.valueA-1, 0)) ;
		state.history.add(
						new Point(state.timer.valueA-1, state.timer.bits-1)) ;
		state.history.add(new Point(0, state.timer.bits-1)) ;
	}
}
