package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

	// Operand kinds used here: 1 number, 16 error (number holds the error code), 64 array

	//Assume two args on top of stack
	//Adds the last two operands, leaves the result in the second-to-last slot and removes the last one from the list
	static void applyOperator(ArrayList<Operand> lilOp, EvalContext ctx) {

		Operand piOp;
		
		normalizeCell(lilOp.get(lilOp.size()-2), ctx);
		normalizeCell(lilOp.get(lilOp.size()-1), ctx);
		
		switch (lilOp.get(lilOp.size()-2).kind) {
		case 1:
			switch (lilOp.get(lilOp.size()-1).kind) {
			
			case 1:
				lilOp.get(lilOp.size()-2).value += lilOp.get(lilOp.size()-1).value;
				break;
			case 16:
				Evaluator.copy(lilOp.get(lilOp.size()-2), lilOp.get(lilOp.size()-1));
				break;
			case 64:
				// Swap so the array sits in the result slot and the number in the slot removed at
				// the end; the number is then added to each element.
				piOp = lilOp.get(lilOp.size()-2);
				lilOp.set(lilOp.size()-2, lilOp.get(lilOp.size()-1));
				lilOp.set(lilOp.size()-1, piOp);
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					if ((lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 1) &&
						(lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 16)) {
						// Elements that are neither number nor error are turned into numbers
						// first; error elements are left as they are and receive no addition.
						Evaluator.convert(lilOp.get(lilOp.size()-2).matrix.items.get(i), 1, ctx);
					}
					if (lilOp.get(lilOp.size()-2).matrix.items.get(i).kind == 1) {
						lilOp.get(lilOp.size()-2).matrix.items.get(i).value += lilOp.get(lilOp.size()-1).value;
					}
				}
				break;
			}
			break;
		// An error on the left with a number or error on the right falls through unchanged.
		case 16:
			switch (lilOp.get(lilOp.size()-1).kind) {

			case 64:
				// An error on the left with an array on the right gives an array of the same size
				// whose every element is that error.
				piOp = lilOp.get(lilOp.size()-2);
				lilOp.set(lilOp.size()-2, lilOp.get(lilOp.size()-1));
				lilOp.set(lilOp.size()-1, piOp);
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					lilOp.get(lilOp.size()-2).matrix.items.get(i).clearSlot();
					Evaluator.copy(lilOp.get(lilOp.size()-2).matrix.items.get(i), lilOp.get(lilOp.size()-1));
				}
				break;
			}
			break;
		case 64:
			switch (lilOp.get(lilOp.size()-1).kind) {

			case 1:
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					if ((lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 1) &&
						(lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 16)) {
						Evaluator.convert(lilOp.get(lilOp.size()-2).matrix.items.get(i), 1, ctx);
					}
					if (lilOp.get(lilOp.size()-2).matrix.items.get(i).kind == 1) {
						lilOp.get(lilOp.size()-2).matrix.items.get(i).value += lilOp.get(lilOp.size()-1).value;
					}
				}
				break;
			case 16:
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					if ((lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 1) &&
						(lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 16)) {
						Evaluator.convert(lilOp.get(lilOp.size()-2).matrix.items.get(i), 1, ctx);
					}
					if (lilOp.get(lilOp.size()-2).matrix.items.get(i).kind == 1) {
						// Only numeric elements take the right error; elements already in error
						// keep their own code.
						Evaluator.copy(lilOp.get(lilOp.size()-2).matrix.items.get(i), lilOp.get(lilOp.size()-1));
					}
				}
				break;
			case 64: {
				// Element-wise sum; a dimension of size 1 is broadcast over the other operand
				Operand lhs = lilOp.get(lilOp.size()-2);
				Operand rhs = lilOp.get(lilOp.size()-1);
				Operand rd = new Operand();
				rd.kind = 64;
				rd.matrix = new Matrix();
				// The result takes the larger size on each axis, e.g. 1x3 plus 2x1 gives 2x3, with
				// each side's size-1 axis reused.
				rd.matrix.rows = Math.max(lhs.matrix.rows, rhs.matrix.rows);
				rd.matrix.cols = Math.max(lhs.matrix.cols, rhs.matrix.cols);
				for (int i = 0; i < rd.matrix.rows; i++) {
					int li = (lhs.matrix.rows == 1) ? 0 : i;
					int ri = (rhs.matrix.rows == 1) ? 0 : i;
					for (int j = 0; j < rd.matrix.cols; j++) {
						Operand pi = new Operand();
						int lj = (lhs.matrix.cols == 1) ? 0 : j;
						int rj = (rhs.matrix.cols == 1) ? 0 : j;
						// An index past a side that is not size 1 on that axis (e.g. row 2 of a
						// 2x3 against a 3x1) yields error code 6.
						if ((li < lhs.matrix.rows) && (lj < lhs.matrix.cols) &&
							(ri < rhs.matrix.rows) && (rj < rhs.matrix.cols)) {
							int lIndex = lj + lhs.matrix.cols * li;
							int rIndex = rj + rhs.matrix.cols * ri;
							if ((lhs.matrix.items.get(lIndex).kind != 1) &&
								(lhs.matrix.items.get(lIndex).kind != 16)) {
								Evaluator.convert(lhs.matrix.items.get(lIndex), 1, ctx);
							}
							if ((rhs.matrix.items.get(rIndex).kind != 1) &&
								(rhs.matrix.items.get(rIndex).kind != 16)) {
								Evaluator.convert(rhs.matrix.items.get(rIndex), 1, ctx);
							}
							switch (lhs.matrix.items.get(lIndex).kind) {
							case 1:
								switch (rhs.matrix.items.get(rIndex).kind) {
								case 1:
									pi.kind = 1;
									pi.value = rhs.matrix.items.get(rIndex).value + lhs.matrix.items.get(lIndex).value;
									break;
								case 16:
									Evaluator.copy(pi, rhs.matrix.items.get(rIndex));
									break;
								}
								break;
							case 16:
								// When both elements are errors, the left one wins.
								Evaluator.copy(pi, lhs.matrix.items.get(lIndex));
								break;
							}
						} else {
							pi.kind = 16;
							pi.number = 6;
						}
						rd.matrix.items.add(pi);
					}
				}
				// Drop the left array before its slot takes the new result.
				lilOp.get(lilOp.size()-2).clearSlot();
				lilOp.set(lilOp.size()-2, rd);
				break;
			}
			}
			break;
		}
		// The right operand is always released and popped; combinations not listed, such as an
		// error on the left, leave the left operand as the result.
		lilOp.get(lilOp.size()-1).clearSlot();
		lilOp.remove(lilOp.size()-1);
	}

	static void normalizeCell(Operand inOperand, EvalContext ctx) {
		switch (inOperand.kind) {
		case 16:
		case 1:
		case 64:
			return;
		// Kinds 8 and 1024 become arrays; a 1x1 result drops into default and becomes a number,
		// larger ones stay arrays.
		case 8:
		case 1024:
			Evaluator.convert(inOperand, 64, ctx);
			if (!((inOperand.kind == 64) &&
			 	(inOperand.matrix.rows == 1) && (inOperand.matrix.cols == 1))) {
			 		return;
			 	}
		default:
			Evaluator.convert(inOperand, 1, ctx);
		}
	}

	static void initCells(Operand[] cells) {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Operand();
		}
	}

	/**
	 * Arguments marked V or W in argTypes that hold arrays are evaluated element by element, and
	 * the output takes the largest rows and cols among them.
	 */
	static void applyElementwise(Operand[] cells, int argc, Operand tr, int fnType, int param, String argTypes, EvalContext ctx) {
		int length = cells.length;
		int rows = 1;
		int cols = 1;
		for (int i = 0; i < argc; i++) {
			if (((Character.toUpperCase(argTypes.charAt(i)) == 'V') ||
				(Character.toUpperCase(argTypes.charAt(i)) == 'W')) &&
				(cells[i].kind == 64)) {
				if (cells[i].matrix.rows > rows) {
					rows = cells[i].matrix.rows;
				}
				if (cells[i].matrix.cols > cols) {
					cols = cells[i].matrix.cols;
				}
			}
		}
		if ((rows == 1) && (cols == 1)) {
			for (int i = argc; i < length; i++) {
				// Slots past argc are marked kind 0 before the call.
				cells[i].kind = 0;
			}
			dispatchFunction(fnType, param, cells, tr, ctx);
		} else {
			Operand rd = new Operand();
			rd.kind = 64;
			rd.matrix = new Matrix();
			rd.matrix.rows = rows;
			rd.matrix.cols = cols;
			Operand[] optCells = new Operand[255];
			initCells(optCells);
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					Operand pi = new Operand();
					rd.matrix.items.add(pi);
					// Every scratch slot is cleared per element so values from the previous cell
					// cannot leak in.
					for (int k = 0; k < optCells.length; k++) {
						optCells[k].clearSlot();
					}
					for (int k = 0; k < argc; k++) {
						if (((Character.toUpperCase(argTypes.charAt(k)) != 'V') &&
							(Character.toUpperCase(argTypes.charAt(k)) != 'W')) ||
							(cells[k].kind != 64)) {
							Evaluator.copy(optCells[k], cells[k]);
						} else {
							int todoi = 0;
							int todoj = 0;
							boolean err = false;
							if (cells[k].matrix.rows == 1) {
								todoi = 0;
							} else if (i < cells[k].matrix.rows) {
								todoi = i;
							} else {
								err = true;
							}
							if (cells[k].matrix.cols == 1) {
								todoj = 0;
							} else if (j < cells[k].matrix.cols) {
								todoj = j;
							} else {
								err = true;
							}
							if (err) {
								optCells[k].kind = 16;
								optCells[k].number = 6;
							} else {
								Evaluator.copy(optCells[k], Evaluator.elementAt(cells[k], todoi, todoj));
							}
						}
					}
					for (int k = argc; k < length; k++) {
						optCells[k].kind = 0;
					}
					dispatchFunction(fnType, param, optCells, pi, ctx);
					// An array result keeps only its element at (i, j), or error 6 if it is
					// smaller.
					if ((pi.kind == 1024) || (pi.kind == 8)) {
						Evaluator.convert(pi, 64, ctx);
					}
					if (pi.kind == 64) {
						Operand newpi = new Operand();
						if ((pi.matrix.rows > i) && (pi.matrix.cols > j)) {
							Evaluator.copy(newpi, Evaluator.elementAt(pi, i, j));
						} else {
							newpi.kind = 16;
							newpi.number = 6;
						}
						pi.clearSlot();
						Evaluator.copy(pi, newpi);
					}
					for (int k = 0; k < argc; k++) {
						optCells[k].clearSlot();
					}
				}
			}
			tr.kind = 64;
			tr.matrix = rd.matrix;
		}
		// The input arguments are consumed on both paths.
		for (int i = 0; i < argc; i++) {
			cells[i].clearSlot();
		}
	}
}
