/*
 * Builds point outlines for drawn shapes into a shared LayoutState, with x values scaled from
 * state.timer.valueA and y values from state.timer.bits. Each method writes the number of parts to
 * state.index, one kind code per part to state.items, each part's point count to state.selected,
 * and appends all points in part order to state.history. Counts are found first by calling
 * CurveMath with a null list, and the points are then appended with a real list, so both calls
 * must agree. Points are read back by index from zero, so state.selected and state.history are
 * expected to be empty on entry. Each method ends by adjusting state.bounds.
 */
package uk.solveza.spreadce;
import android.graphics.Point;

class CellFormat2 {

	final Dimensions size = new Dimensions();
	String label = null;

	void fillPathFlipY (LayoutState state)
	{
		Object temp[] = new Object[1];
		// Each adjust value falls back to a default when setAttribute reports nothing. The
		// defaults give radius1 from 38880-12960-21600 = 4320, radius2 from (12960-19440+21600)/2
		// = 7560, and margin from 21600-19440 = 2160, all over 21600.
		int w1 = setAttribute(327,temp) ? (Integer)temp[0] : 12960;
		int w2 = setAttribute(328,temp) ? (Integer)temp[0] : 19440;
		int w3 = setAttribute(329,temp) ? (Integer)temp[0] : 7200;

		int radius1 = Evaluator.mulDiv(state.timer.bits-1,w2*2-w1-21600,21600);
		int radius2 = Evaluator.mulDiv(state.timer.bits-1,(w1-w2+21600)/2,21600);
		int handle_length = Evaluator.mulDiv(state.timer.valueA-1,w3,21600);
		int margin = Evaluator.mulDiv(state.timer.bits-1,21600-w2,21600);

		// A null list only asks for the point count, which sizes both parts before any point is
		// made.
		final int npt = CurveMath.quarterEllipse(state.timer.valueA-1, radius2, null);
		
		// How many shapes used in assembling this shape
		state.index = 2;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		// Kind codes: part 0 takes 6 and part 1 takes 3, in the same order as the counts in
		// state.selected.
		state.items.		add(new Integer(6));
		state.items.		add(new Integer(3));
		
		// Part 0 is the mirrored quarter ellipse (npt points) plus its reversed shifted copy (npt
		// more).
		state.selected.		add(2*npt);

		state.history.ensureCapacity(state.selected.get(0));
		
		CurveMath.quarterEllipse(state.timer.valueA-1,radius2,state.history);
		int q_normal = 0;
		int q_horizontal = 0;
		while(q_normal<npt && state.history.get(q_normal).y < radius1/2) q_normal++;
		while(q_horizontal<npt && state.history.get(q_horizontal).x>handle_length) q_horizontal++;

		// Mirror
		for (int i=0;i<npt;++i)
		{
			// Flips each y within radius2, in place, so later reads of indices below npt see the
			// flipped values.
			state.history.get(i).y = radius2-state.history.get(i).y;
		}
		// Reversed copy, shifted by radius1
		for (int i=0;i<npt;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y+radius1));
		}
		// Clamping keeps the two loops below at q_horizontal points in total. Without it, the
		// second loop would add nothing and the first would add too many for the stored count.
		if (q_normal>q_horizontal) q_normal = q_horizontal;

		// Part 1 is q_horizontal points, three join points, then q_horizontal points on the way
		// back, which gives 2*q_horizontal+3.
		state.selected.	add(2*q_horizontal+3);

		state.history.ensureCapacity(state.selected.get(0)+state.selected.get(1));

		for (int i=0;i<q_normal;++i)
		{
			state.history.add(new Point(state.history.get(i).x,state.history.get(i).y+radius1));
		}
		for (int i=q_normal;i<q_horizontal;++i)
		{
			state.history.add(new Point(state.history.get(i).x,radius2*2-state.history.get(i).y));
		}
		// selected.get(0)+q_horizontal-1 is the last point just appended to part 1. If
		// q_horizontal is 0, it is the last point of part 0.
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x,state.history.get(state.selected.get(0)+q_horizontal-1).y-margin));
		// The middle join point sits at x = 0, at a height set by (w1+21600)/2.
		state.history.add(new Point(0,Evaluator.mulDiv(state.timer.bits-1,(w1+21600)/2,21600)));
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x,state.history.get(state.selected.get(0)+q_horizontal-1).y+radius1+margin));
		for (int i=0;i<q_horizontal;++i)
		{
			// Walks the first q_horizontal mirrored points backwards, reflected about radius2 and
			// shifted down by radius1.
			state.history.add(new Point(state.history.get(q_horizontal-1 -i).x,radius2*2-state.history.get(q_horizontal-1 -i).y+radius1));
		}
		
		// Adding half the divisor rounds to the nearest integer: with valueA = 100, the left inset
		// is (300+10)/20 = 15; with bits = 120, the bottom inset is (2040+30)/60 = 34.
		state.bounds.left += (3*state.timer.valueA+10)/20;
		state.bounds.top += (11*state.timer.bits+30)/60;
		state.bounds.right -= (3*state.timer.valueA+10)/20;
		state.bounds.bottom -= (17*state.timer.bits+30)/60;
	}

	/**
	 * Same outline as fillPathFlipY with the axes swapped: radii scale with valueA, the handle
	 * scales with bits, and the scans read the quarter ellipse from its end.
	 */
	void fillPathFlipX (LayoutState state)
	{
		Object temp[] = new Object[1];
		int w1 = setAttribute(327,temp) ? (Integer)temp[0] : 12960;
		int w2 = setAttribute(328,temp) ? (Integer)temp[0] : 19440;
		int w3 = setAttribute(329,temp) ? (Integer)temp[0] : 7200;

		int radius1 = Evaluator.mulDiv(state.timer.valueA-1,w2*2-w1-21600,21600);
		int radius2 = Evaluator.mulDiv(state.timer.valueA-1,(w1-w2+21600)/2,21600);
		int handle_length = Evaluator.mulDiv(state.timer.bits-1,w3,21600);
		int margin = Evaluator.mulDiv(state.timer.valueA-1,21600-w2,21600);

		final int npt = CurveMath.quarterEllipse(radius2, state.timer.bits-1, null);
		
		// How many shapes used in assembling this shape
		state.index = 2;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		state.items.		add(new Integer(6));
		state.items.		add(new Integer(3));
		
		state.selected.		add(2*npt);

		state.history.ensureCapacity(state.selected.get(0));
		
		CurveMath.quarterEllipse(radius2,state.timer.bits-1,state.history);
		int q_normal = 0;
		int q_horizontal = 0;
		while(q_normal<npt && state.history.get(npt-1 -q_normal).x<radius1/2) q_normal++;
		while(q_horizontal<npt && state.history.get(npt-1 -q_horizontal).y>handle_length) q_horizontal++;

		// Mirror
		for (int i=0;i<npt;++i)
		{
			state.history.get(i).x = radius2-state.history.get(i).x;
		}
		// Reversed copy, shifted by radius1
		for (int i=0;i<npt;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x+radius1,state.history.get(npt-1 -i).y));
		}
		if (q_normal>q_horizontal) q_normal = q_horizontal;

		state.selected.	add(2*q_horizontal+3);

		state.history.ensureCapacity(state.selected.get(0)+state.selected.get(1));

		for (int i=0;i<q_normal;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x+radius1,state.history.get(npt-1 -i).y));
		}
		for (int i=q_normal;i<q_horizontal;++i)
		{
			state.history.add(new Point(radius2*2-state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y));
		}
		// The join points shift in x by margin, and the middle point sits on y = 0.
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x-margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		state.history.add(new Point(Evaluator.mulDiv(state.timer.valueA-1,(w1+21600)/2,21600),0));
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x+radius1+margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		for (int i=0;i<q_horizontal;++i)
		{
			// Index npt-q_horizontal+i walks forward through the last q_horizontal mirrored
			// points, reflected about radius2 and shifted right by radius1.
			state.history.add(new Point(radius2*2-state.history.get(npt-1 -q_horizontal+1 +i).x+radius1,state.history.get(npt-1 -q_horizontal+1 +i).y));
		}

		// The left inset uses 11/60 of the width and the right uses 17/60. For example, with
		// valueA = 120, left moves in by 22 and right by 34.
		state.bounds.left += (11*state.timer.valueA+30)/60;
		state.bounds.top += (3*state.timer.bits+10)/20;
		state.bounds.right -= (17*state.timer.valueA+30)/60;
		state.bounds.bottom -= (3*state.timer.bits+10)/20;
	}

	/**
	 * Like fillPathFlipX, but y is also mirrored to bits-1-y, and w3 defaults to 14400 instead of
	 * 7200.
	 */
	void fillPathFlipXY (LayoutState state)
	{
		Object temp[] = new Object[1];
		int w1 = setAttribute(327,temp) ? (Integer)temp[0] : 12960;
		int w2 = setAttribute(328,temp) ? (Integer)temp[0] : 19440;
		int w3 = setAttribute(329,temp) ? (Integer)temp[0] : 14400;

		int radius1 = Evaluator.mulDiv(state.timer.valueA-1,w2*2-w1-21600,21600);
		int radius2 = Evaluator.mulDiv(state.timer.valueA-1,(w1-w2+21600)/2,21600);
		int handle_length = Evaluator.mulDiv(state.timer.bits-1,w3,21600);
		int margin = Evaluator.mulDiv(state.timer.valueA-1,21600-w2,21600);

		final int npt = CurveMath.quarterEllipse(radius2, state.timer.bits-1, null);
		
		// How many shapes used in assembling this shape
		state.index = 2;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		state.items.		add(new Integer(6));
		state.items.		add(new Integer(3));
		
		state.selected.		add(2*npt);

		state.history.ensureCapacity(state.selected.get(0));
		
		CurveMath.quarterEllipse(radius2,state.timer.bits-1,state.history);
		int q_normal = 0;
		int q_horizontal = 0;
		while(q_normal<npt && state.history.get(npt-1 -q_normal).x<radius1/2) q_normal++;
		while(q_horizontal<npt && state.history.get(npt-1 -q_horizontal).y>state.timer.bits-handle_length) q_horizontal++;

		// Mirror
		for (int i=0;i<npt;++i)
		{
			state.history.get(i).x = radius2-state.history.get(i).x;
			state.history.get(i).y = state.timer.bits-1-state.history.get(i).y;
		}

		// Part 0 gets its second half in two pieces: the first q_normal reversed points are
		// reflected about 2*radius2+1, and the rest are shifted by radius1. Together they still
		// add npt points, matching 2*npt. q_normal is not clamped here.
		for (int i=0;i<q_normal;++i)
		{
			state.history.add(new Point(radius2*2+1-state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y));
		}
		for (int i=q_normal;i<npt;++i)
		{
			state.history.add(new Point(state.history.get(npt-1 -i).x+radius1,state.history.get(npt-1 -i).y));
		}

		state.selected.	add(2*q_horizontal+3);

		state.history.ensureCapacity(state.selected.get(0)+state.selected.get(1));
		
		// Part 1 starts with the first q_horizontal reversed points, reflected the same way as in
		// part 0.
		for (int i=0;i<q_horizontal;++i)
		{
			state.history.add(new Point(radius2*2+1-state.history.get(npt-1 -i).x,state.history.get(npt-1 -i).y));
		}
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x-margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		// The middle join point lies on the bottom edge, at y = bits-1.
		state.history.add(new Point(Evaluator.mulDiv(state.timer.valueA-1,(w1+21600)/2,21600),state.timer.bits-1));
		state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1).x+radius1+margin,state.history.get(state.selected.get(0)+q_horizontal-1).y));
		for (int i=0;i<q_horizontal;++i)
		{
			// Reads back the points added just above, in reverse order, shifted by radius1. These
			// indices lie before the three join points, so later appends do not disturb them.
			state.history.add(new Point(state.history.get(state.selected.get(0)+q_horizontal-1 -i).x+radius1,state.history.get(state.selected.get(0)+q_horizontal-1 -i).y));
		}

		state.bounds.left += (11*state.timer.valueA+30)/60;
		state.bounds.top += (3*state.timer.bits+10)/20;
		state.bounds.right -= (17*state.timer.valueA+30)/60;
		state.bounds.bottom -= (3*state.timer.bits+10)/20;
	}

	/**
	 * Assembles 26 parts: a four-point frame, eleven ellipses, eleven arcs on those same ellipses,
	 * and three ellipses placed along a line from the edge toward the point that positionOnDial
	 * returns.
	 */
	void buildDialPath (LayoutState state)
	{
		Point calc1 = new Point();
		Point calc2 = new Point();
		Point calc3 = new Point();
		Point calc4 = new Point();
		Point calc5 = new Point();

		// a1 and b1 place each ellipse, and w1 and h1 size it, in ten-thousandths of the width and
		// height. p1 and p2 hold the start and end of each arc and are passed through
		// ellipseAngle.
		int a1[] = {6083,7750,8670,8450,7300,5100,2875,1250,1083,2400,4333};
		int b1[] = {1500,1563,2900,4875,7000,7875,7438,6800,4725,3125,2375};
		int w1[] = {2167,2250,2330,3100,2600,3100,3167,2100,2063,3100,2667};
		int h1[] = {3000,3125,3250,4300,3750,4300,3875,2688,2700,4300,4250};
		double p1[] = {0.6981317007977318,0.0,5.288347633542818,4.799655442984406,4.101523742186674,3.5255650890285457,3.543018381548489,2.3649211364523164,1.7627825445142729,0.8203047484373349,0.9075712110370514};
		double p2[] = {2.8797932657906435,2.722713633111154,1.43116998663535,0.6457718232379019,1.1344640137963142,6.19591884457987,5.305800926062761,5.096361415823442,4.71238898038469,3.455751918948773,2.6179938779914944};
		int a2[] = new int[11];
		int b2[] = new int[11];
		int i,j;
		for (i=0;i<11;++i)
		{
			a2[i] = Evaluator.mulDiv(state.timer.valueA,w1[i],10000);
			b2[i] = Evaluator.mulDiv(state.timer.bits,h1[i],10000);
		}
		int a3 = Evaluator.mulDiv(state.timer.valueA-1,1,6);
		int b3 = Evaluator.mulDiv(state.timer.bits-1,1,6);
		int a4 = Evaluator.mulDiv(state.timer.valueA-1,1,9);
		int b4 = Evaluator.mulDiv(state.timer.bits-1,1,9);
		int a5 = Evaluator.mulDiv(state.timer.valueA-1,1,18);
		int b5 = Evaluator.mulDiv(state.timer.bits-1,1,18);
		// calc2 is filled by positionOnDial. The angle from the middle is taken with y reversed,
		// and calc1 is the point on the bounding ellipse at that angle.
		positionOnDial(state.timer.valueA,state.timer.bits,calc2);
		double a = CurveMath.angleOf(state.timer.bits/2-calc2.y,calc2.x-state.timer.valueA/2);
		CurveMath.pointOnEllipse(state.timer.valueA,state.timer.bits,a,calc1);
		// calc5 lies 3/11 and calc4 lies 8/11 of the way from calc1 to calc2. calc3 is calc2
		// itself, so the three small ellipses run along that line.
		calc5.x = calc1.x+Evaluator.mulDiv(calc2.x-calc1.x,3,11);
		calc5.y = calc1.y+Evaluator.mulDiv(calc2.y-calc1.y,3,11);
		calc4.x = calc1.x+Evaluator.mulDiv(calc2.x-calc1.x,8,11);
		calc4.y = calc1.y+Evaluator.mulDiv(calc2.y-calc1.y,8,11);
		calc3.x = calc2.x;
		calc3.y = calc2.y;

		// How many shapes used in assembling this shape
		state.index = 26;
		
		state.items.		ensureCapacity(state.index);
		state.selected.		ensureCapacity(state.index);

		// Kind codes in part order: 2 for the frame, 2 for each ellipse, 1 for each arc, and 3 for
		// the last three ellipses, which makes 26 entries to match state.index.
		state.items.		add(new Integer(2));
		
		for (i=0;i<11;++i) state.items.		add(new Integer(2));
		for (i=0;i<11;++i) state.items.		add(new Integer(1));
		
		for (i=23;i<=25;++i) state.items.		add(new Integer(3));

		// Inserted at position 0, so it is the first count, and later code reads the ellipse
		// counts at indices 1 to 25.
		state.selected.		add(0,4);

		// Point count of each shape
		for (i=0;i<11;++i) state.selected.	add(CurveMath.ellipse(a2[i],b2[i],null));
		for (i=0;i<11;++i) state.selected.	add(CurveMath.ellipseArc(a2[i],b2[i],CurveMath.ellipseAngle(p1[i],a2[i],b2[i]),CurveMath.ellipseAngle(p2[i],a2[i],b2[i]),null));
		state.selected.	add(CurveMath.ellipse(a3,b3,null));
		state.selected.	add(CurveMath.ellipse(a4,b4,null));
		state.selected.	add(CurveMath.ellipse(a5,b5,null));

		int total = 0;
		// Sums all 26 counts to reserve space for every point before any is added.
		for (i=0;i<state.index;++i) total += state.selected.get(i);
		state.history.ensureCapacity(total);

		// Put values in array
		int sign = 0;
		int sign2 = 0;

		// sign and sign2 are reused as scratch values: here they are the left and right x of the
		// frame, at 3/20 and 4/5 of the width.
		sign = Evaluator.mulDiv(state.timer.valueA,3,20);
		sign2 = Evaluator.mulDiv(state.timer.valueA,4,5);
		state.history.add(new Point(sign,Evaluator.mulDiv(state.timer.bits,3,20)));
		state.history.add(new Point(sign2,Evaluator.mulDiv(state.timer.bits,3,20)));
		state.history.add(new Point(sign2,Evaluator.mulDiv(state.timer.bits,4,5)));
		state.history.add(new Point(sign,Evaluator.mulDiv(state.timer.bits,4,5)));
		// total now tracks where the next part's points begin in state.history.
		total = 4;
		// Add offsets
		for (i=0;i<11;++i)
		{
			// The ellipse is appended and then moved by its target spot minus half its size. With
			// valueA = 1000, ellipse 0 has a2 about 216 and sign about 608, so each x grows by
			// about 500.
			CurveMath.ellipse(a2[i],b2[i],state.history);
			sign = Evaluator.mulDiv(state.timer.valueA,a1[i],10000);
			sign2 = Evaluator.mulDiv(state.timer.bits,b1[i],10000);
			for (j=0;j<state.selected.get(1+i);++j)
			{
				state.history.get(total+j).x += sign-a2[i]/2;
				state.history.get(total+j).y += sign2-b2[i]/2;
			}
			total += state.selected.get(1+i);
		}
		for (i=0;i<11;++i)
		{
			// The arcs reuse the ellipse sizes and places, so each arc lands on its matching
			// ellipse. Their counts sit at indices 12 to 22.
			CurveMath.ellipseArc(a2[i],b2[i],CurveMath.ellipseAngle(p1[i],a2[i],b2[i]),CurveMath.ellipseAngle(p2[i],a2[i],b2[i]),state.history);
			sign = Evaluator.mulDiv(state.timer.valueA,a1[i],10000);
			sign2 = Evaluator.mulDiv(state.timer.bits,b1[i],10000);
			for (j=0;j<state.selected.get(12+i);++j)
			{
				state.history.get(total+j).x += sign-a2[i]/2;
				state.history.get(total+j).y += sign2-b2[i]/2;
			}
			total += state.selected.get(12+i);
		}
		// The three small ellipses are placed around calc5, calc4 and calc3 in turn, using counts
		// 23, 24 and 25.
		CurveMath.ellipse(a3,b3,state.history);
		for (j=0;j<state.selected.get(23);++j)
		{
			state.history.get(total+j).x += calc5.x-a3/2;
			state.history.get(total+j).y += calc5.y-b3/2;
		}
		total += state.selected.get(23);
		CurveMath.ellipse(a4,b4,state.history);
		for (j=0;j<state.selected.get(24);++j)
		{
			state.history.get(total+j).x += calc4.x-a4/2;
			state.history.get(total+j).y += calc4.y-b4/2;
		}
		total += state.selected.get(24);
		CurveMath.ellipse(a5,b5,state.history);
		for (j=0;j<state.selected.get(25);++j)
		{
			state.history.get(total+j).x += calc3.x-a5/2;
			state.history.get(total+j).y += calc3.y-b5/2;
		}
		total += state.selected.get(25);
		
		// Negative insets widen the bounds. The cast truncates toward zero, so with valueA = 1000
		// the value -146.4+0.5 = -145.9 becomes -145.
		Evaluator.inset(state.bounds,(int)(-0.14644660940672624*state.timer.valueA+0.5),(int)(-0.14644660940672624*state.timer.bits+0.5));
	}
}
