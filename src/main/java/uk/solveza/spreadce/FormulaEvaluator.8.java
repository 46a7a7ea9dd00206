package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

	// Intersects the two topmost operands, leaves the result in the lower one and pops the top one.
	static void reduce (ArrayList<Operand> stack, Bounds bounds) {
		switch (stack.get(stack.size()-2).kind) {
			case 8:
				switch (stack.get(stack.size()-1).kind) {
					case 8:
						Box4 box1 = new Box4();
						Box4 box2 = new Box4();
						box1.left = bounds.left;
						box2.left = bounds.left;
						
						// Both operands must have rank at most 1, and both indexes must convert to
						// boxes. Only cells.get(0) is read, so the rank check guards that
						// single-cell access.
						if (stack.get(stack.size()-2).lookup.matrix.rank <= 1 && stack.get(stack.size()-1).lookup.matrix.rank <= 1 && Evaluator.indexToBox(stack.get(stack.size()-2).lookup.index, box1) && Evaluator.indexToBox(stack.get(stack.size()-1).lookup.index, box2)) {
							Box4 box3 = new Box4();
							CellRange2 range = new CellRange2();
							
							// A pair that fails this test, or has an empty intersection, yields
							// kind 16 with number 0.
							if (box1.top == box2.top && box1.right <= box2.bottom && box1.bottom >= box2.right && Evaluator.intersect((CellRange2) stack.get(stack.size()-2).lookup.matrix.cells.get(0), (CellRange2) stack.get(stack.size()-1).lookup.matrix.cells.get(0), range)) {
								box3.left = bounds.left;
								box3.top = box1.top;
								// Keeps the larger right and the smaller bottom. For example,
								// rights 2 and 5 with bottoms 9 and 7 give right 5 and bottom 7.
								box3.right = Math.max(box1.right, box2.right);
								box3.bottom = Math.min(box1.bottom, box2.bottom);
								
								int[] index = new int[1];
								
								Evaluator.boxToIndex(box3, index);
								stack.get(stack.size()-2).lookup.index = index[0];
								// The lower operand keeps its kind 8 and gets the narrowed index
								// and range in place.
								stack.get(stack.size()-2).lookup.matrix.cells.set(0, range);
							}
							else {
								stack.get(stack.size()-2).clearSlot();
								stack.get(stack.size()-2).kind = 16;
								stack.get(stack.size()-2).number = 0;
							}
						}
						else {
							stack.get(stack.size()-2).clearSlot();
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 3;
						}
						break;
					case 1024:
						box1 = new Box4();
						box1.left = bounds.left;
						
						if (stack.get(stack.size()-2).lookup.matrix.rank <= 1 && Evaluator.indexToBox(stack.get(stack.size()-2).lookup.index, box1)) {
							CellRange2 range = new CellRange2();
							
							// For the mixed pair, the lower operand's box is checked against the
							// bounds fields rather than the other operand's box.
							if (box1.top == bounds.left && box1.right <= bounds.top && box1.bottom >= bounds.top && Evaluator.intersect((CellRange2) stack.get(stack.size()-2).lookup.matrix.cells.get(0), stack.get(stack.size()-1).listValue.range, range)) {
								stack.get(stack.size()-2).clearSlot();
								stack.get(stack.size()-2).kind = 1024;
								stack.get(stack.size()-2).listValue = new AreaRef();
								Evaluator.copyRange(stack.get(stack.size()-2).listValue.range, range);
							}
							else {
								stack.get(stack.size()-2).clearSlot();
								stack.get(stack.size()-2).kind = 16;
								stack.get(stack.size()-2).number = 0;
							}
						}
						else {
							stack.get(stack.size()-2).clearSlot();
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 3;
						}
						break;
					default:
						stack.get(stack.size()-2).clearSlot();
						stack.get(stack.size()-2).kind = 16;
						stack.get(stack.size()-2).number = 3;
						break;
				}
				break;
			case 1024:
				switch (stack.get(stack.size()-1).kind) {
					case 8:
						Box4 box1 = new Box4();
						box1.left = bounds.left;
						
						if (stack.get(stack.size()-1).lookup.matrix.rank <= 1 && Evaluator.indexToBox(stack.get(stack.size()-1).lookup.index, box1)) {
							CellRange2 range = new CellRange2();
							
							if (box1.top == bounds.left && box1.right <= bounds.top && box1.bottom >= bounds.top && Evaluator.intersect(stack.get(stack.size()-2).listValue.range, (CellRange2) stack.get(stack.size()-1).lookup.matrix.cells.get(0), range)) {
								Evaluator.copyRange(stack.get(stack.size()-2).listValue.range, range);
							}
							else {
								stack.get(stack.size()-2).kind = 16;
								stack.get(stack.size()-2).number = 0;
							}
						}
						else {
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 3;
						}
						break;
					case 1024:
						CellRange2 range = new CellRange2();
						
						if (Evaluator.intersect(stack.get(stack.size()-2).listValue.range, stack.get(stack.size()-1).listValue.range, range)) {
							Evaluator.copyRange(stack.get(stack.size()-2).listValue.range, range);
						}
						else {
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 0;
						}
						break;
					default:
						stack.get(stack.size()-2).clearSlot();
						stack.get(stack.size()-2).kind = 16;
						stack.get(stack.size()-2).number = 3;
						break;
				}
				break;
			default:
				stack.get(stack.size()-2).clearSlot();
				stack.get(stack.size()-2).kind = 16;
				stack.get(stack.size()-2).number = 3;
				break;
		}
		
		// Runs on every path, so the top operand is always cleared and popped, even when the
		// result is kind 16.
		stack.get(stack.size()-1).clearSlot();
		stack.remove(stack.size()-1);
	}
}
