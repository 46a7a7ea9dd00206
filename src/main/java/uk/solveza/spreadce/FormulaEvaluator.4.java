package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

	// Operand kinds: 1 number, 2 text, 16 error, 64 array.
	// Leaves text, errors and arrays alone; a 1x1 array becomes its text value.
	static void convertOperand(Operand op1, EvalContext context) {
		// Kinds 8 and 1024 become an array first. Only a 1x1 result falls through to the text
		// coercion below; larger arrays stay arrays.
		switch (op1.kind) {
		case 2:
		case 16:
		case 64:
			return;
		case 8:
		case 1024:
			Evaluator.coerce(op1, 64, context);
			if (op1.kind == 64
					&& op1.matrix.rows == 1 && op1.matrix.cols == 1)
				break;
			return;
		}
		// Reached by numbers and other unlisted kinds, and by 1x1 arrays from the case above.
		Evaluator.coerce(op1, 2, context);
	}

	// Joins the two operands on top of the stack as text and pops one of them.
	static void concatenate(ArrayList list, EvalContext context) {
		// The left operand sits at size - 2 and the result is left there. The top is cleared and
		// popped at the end, so every branch must leave its answer at size - 2.
		int n1, n2;

		convertOperand((Operand)list.get(list.size() - 2), context);
		convertOperand((Operand)list.get(list.size() - 1), context);
		// Pairs with no case, such as error & text or error & error, leave the left operand as the
		// result, so a left error wins.
		switch (((Operand) list.get(list.size() - 2)).kind) {
		case 2:
			switch (((Operand) list.get(list.size() - 1)).kind) {
			case 2:
				Operand op1 = new Operand();
				op1.kind = 2;
				op1.text = ((Operand) list.get(list.size() - 2)).text
						+ ((Operand) list.get(list.size() - 1)).text;

				((Operand) list.get(list.size() - 2)).clearSlot();
				list.set((list.size() - 2), op1);
				break;

			case 16:
				((Operand) list.get(list.size() - 2)).clearSlot();
				Evaluator.assign((Operand) list.get(list.size() - 2),
						(Operand) list.get(list.size() - 1));
				break;

			case 64:
				// Swaps so the array sits at size - 2, where the result is kept. The text, now on
				// top, is still put in front of each item, keeping left-to-right order.
				Operand temp = (Operand) list.get(list.size() - 2);
				list.set(list.size() - 2, (Operand) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);

				for (int i = 0, size = ((Operand) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {
					// Items that are neither text nor error are coerced to text first; error items
					// pass through unchanged.
					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
					case 16:
						break;
					default:
						Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), 2, context);
						break;
					}

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
						Operand r = new Operand();
						r.kind = 2;
						r.text = ((Operand) list.get(list.size() - 1)).text
								+ ((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
										.get(i)).text;

						((Operand) list.get(list.size() - 2)).clearSlot();
						list.set((list.size() - 2), r);
						break;

					case 16:
						break;
					}
				}

				break;
			}

			break;

		case 16:
			switch (((Operand) list.get(list.size() - 1)).kind) {
			case 64:
				// The error is copied into every item, so the result keeps the array's shape.
				Operand temp = (Operand) list.get(list.size() - 2);
				list.set(list.size() - 2, (Operand) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);
				for (int i = 0, size = ((Operand) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {
					((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).clearSlot();
					Evaluator.assign((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i), (Operand) list.get(list.size() - 1));
				}
				break;
			}
			break;

		case 64:
			n1 = ((Operand) list.get(list.size() - 2)).tableSize();
			switch (((Operand) list.get(list.size() - 1)).kind) {
			case 2:
				for (int i = 0; i < n1; i++) {
					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
					case 16:
						break;

					default:
						Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), 2, context);
						break;
					}

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
						Operand r = new Operand();
						r.kind = 2;
						r.text = ((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i)).text
								+ ((Operand) list.get(list.size() - 1)).text;

						((Operand) list.get(list.size() - 2)).clearSlot();
						list.set((list.size() - 2), r);
						break;

					}

				}
				break;

			case 16:
				for (int i = 0; i < n1; i++) {
					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
					case 16:
						break;
					default:
						Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), 2, context);
						break;
					}

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					// Only items that are text after coercion take the right-hand error; items
					// already holding an error keep their own.
					case 2:
						((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i)).clearSlot();
						Evaluator.assign((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), (Operand) list.get(list.size() - 1));
						break;
					}
				}
				break;

			case 64:
				Operand r = new Operand();
				r.kind = 64;
				r.matrix = new Matrix();
				// Each dimension of the result is the larger of the two. For example, 2x3 & 1x3
				// gives 2x3, with the right array's single row reused for both rows.
				r.matrix.rows = Math.max(((Operand) list.get(list.size() - 2)).matrix.rows,
						((Operand) list.get(list.size() - 1)).matrix.rows);
				r.matrix.cols = Math.max(((Operand) list.get(list.size() - 2)).matrix.cols,
						((Operand) list.get(list.size() - 1)).matrix.cols);

				// a single row or column is repeated across the larger array
				int r1, r2, c1, c2;
				for (int i = 0; i < r.matrix.rows; i++) {
					r1 = (((Operand) list.get(list.size() - 2)).matrix.rows == 1) ? 0
							: i;
					r2 = (((Operand) list.get(list.size() - 1)).matrix.rows == 1) ? 0
							: i;

					for (int j = 0; j < r.matrix.cols; j++) {
						Operand op = new Operand();
						c1 = (((Operand) list.get(list.size() - 2)).matrix.cols == 1) ? 0
								: j;
						c2 = (((Operand) list.get(list.size() - 1)).matrix.cols == 1) ? 0
								: j;

						// A dimension that is neither 1 nor the largest runs out of range. For
						// example, 2x1 & 3x2 gives 3x2, but the left array has no row 2, so that
						// whole row becomes error number 6.
						if (r1 < ((Operand) list.get(list.size() - 2)).matrix.rows
								&& c1 < ((Operand) list.get(list.size() - 2)).matrix.cols
								&& r2 < ((Operand) list.get(list.size() - 1)).matrix.rows
								&& c2 < ((Operand) list.get(list.size() - 1)).matrix.cols) {
							// Items are stored row by row, so index = col + cols * row; in a 2x3
							// array, row 1 col 2 is index 5. Appending in the i/j loops below
							// keeps the result in the same order.
							n1 = c1
									+ ((Operand) list.get(list.size() - 2)).matrix.cols
									* r1;
							n2 = c2
									+ ((Operand) list.get(list.size() - 1)).matrix.cols
									* r2;

							switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 2:
							case 16:
								break;
							default:
								Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
										.get(n1), 2, context);
								break;
							}

							switch (((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
									.get(n2)).kind) {
							case 2:
							case 16:
								break;
							default:
								Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
										.get(n2), 2, context);
								break;
							}

							// When both items are errors, the left one is kept.
							switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 2:
								switch (((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
										.get(n2)).kind) {
								case 2:
									op.kind = 2;
									op.text = ((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
											.get(n1)).text
											+ ((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
													.get(n2)).text;
									break;

								case 16:
									Evaluator.assign(op, (Operand) ((Operand) list.get(list.size() - 1)).matrix.items
											.get(n2));
									break;
								}
								break;

							case 16:
								Evaluator.assign(op, (Operand) ((Operand) list.get(list.size() - 2)).matrix.items
										.get(n1));
								break;
							}
						} else {
							op.kind = 16;
							op.number = 6;
						}

						r.matrix.items.add(op);
					}
				}

				((Operand) list.get(list.size() - 2)).clearSlot();
				list.set((list.size() - 2), r);
				break;
			}

			break;
		}

		((Operand) list.get(list.size() - 1)).clearSlot();
		// The right operand is consumed, so the stack is one shorter on return.
		list.remove(list.size() - 1);
	}

	// Divides the second operand from the top of the stack by the top one and pops one of them.
	static void divide(ArrayList list, EvalContext context) {
		// Same stack contract as concatenate: the left operand is at size - 2, the result stays
		// there, and the top is popped.
		int n1, n2;

		normalizeCell((Operand) list.get(list.size() - 2), context);
		normalizeCell((Operand) list.get(list.size() - 1), context);
		switch (((Operand) list.get(list.size() - 2)).kind) {
		case 1:
			switch (((Operand) list.get(list.size() - 1)).kind) {
			case 1:

				// A zero divisor turns the left operand into error number 1 instead of dividing.
				if (((Operand) list.get(list.size() - 1)).value == 0) {
					((Operand) list.get(list.size() - 2)).kind = 16;
					((Operand) list.get(list.size() - 2)).number = 1;
				} else
					((Operand) list.get(list.size() - 2)).value /= ((Operand) list
							.get(list.size() - 1)).value;
				break;
			case 16:
				Evaluator.assign((Operand) list.get(list.size() - 2),
						(Operand) list.get(list.size() - 1));
				break;
			case 64:
				// Swaps so the array holds the result. The number, now on top, stays the dividend,
				// so each item becomes number / item.
				Operand temp = (Operand) list.get(list.size() - 2);
				list.set(list.size() - 2, (Operand) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);

				for (int i = 0, size = ((Operand) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
					case 16:
						break;
					default:
						Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), 1, context);
						break;
					}

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
						// Here the item is the divisor, so a zero item, not the scalar, gives
						// error number 1 for that item.
						if (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i)).value == 0) {
							((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(i)).kind = 16;
							((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(i)).number = 1;
						} else
							((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(i)).value = ((Operand) list
									.get(list.size() - 1)).value
									/ ((Operand) ((Operand) list
											.get(list.size() - 2)).matrix.items
											.get(i)).value;
						break;
					case 16:
						break;
					}
				}
				break;
			}
			break;

		// A left error, or a left number paired with an unlisted kind, stays as the result.
		case 16:
			switch (((Operand) list.get(list.size() - 1)).kind) {
			case 64:
				Operand temp = (Operand) list.get(list.size() - 2);
				list.set(list.size() - 2, (Operand) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);
				for (int i = 0, size = ((Operand) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {
					((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).clearSlot();
					Evaluator.assign((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i), (Operand) list.get(list.size() - 1));
				}
				break;
			}
			break;

		case 64:
			n1 = ((Operand) list.get(list.size() - 2)).tableSize();
			switch (((Operand) list.get(list.size() - 1)).kind) {
			case 1:

				for (int i = 0; i < n1; i++) {
					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
					case 16:
						break;

					default:
						Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), 1, context);
						break;
					}

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
						// The scalar is the divisor: if it is zero, every numeric item becomes
						// error number 1, while error items are left alone.
						if (((Operand) list.get(list.size() - 1)).value == 0) {

							((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(i)).kind = 16;
							((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(i)).number = 1;
						} else
							((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(i)).value /= ((Operand) list.get(list
									.size() - 1)).value;
						break;

					case 16:
						break;
					}
				}
				break;

			case 16:
				for (int i = 0; i < n1; i++) {
					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
					case 16:
						break;
					default:
						Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), 1, context);
						break;
					}

					switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
						// Only items that are numbers after coercion take the right-hand error;
						// existing error items keep their own.
						Evaluator.assign((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
								.get(i), (Operand) list.get(list.size() - 1));
						break;
					}
				}
				break;

			case 64:
				Operand r = new Operand();
				r.kind = 64;
				r.matrix = new Matrix();
				// Same shape rule as in concatenate: each dimension takes the larger size, a
				// single row or column is repeated, and out-of-range cells become error number 6.
				r.matrix.rows = Math.max(((Operand) list.get(list.size() - 2)).matrix.rows,
						((Operand) list.get(list.size() - 1)).matrix.rows);
				r.matrix.cols = Math.max(((Operand) list.get(list.size() - 2)).matrix.cols,
						((Operand) list.get(list.size() - 1)).matrix.cols);

				// a single row or column is repeated across the larger array
				int r1, r2, c1, c2;
				for (int i = 0; i < r.matrix.rows; i++) {
					r1 = (((Operand) list.get(list.size() - 2)).matrix.rows == 1) ? 0
							: i;
					r2 = (((Operand) list.get(list.size() - 1)).matrix.rows == 1) ? 0
							: i;

					for (int j = 0; j < r.matrix.cols; j++) {
						Operand op = new Operand();
						c1 = (((Operand) list.get(list.size() - 2)).matrix.cols == 1) ? 0
								: j;
						c2 = (((Operand) list.get(list.size() - 1)).matrix.cols == 1) ? 0
								: j;

						if (r1 < ((Operand) list.get(list.size() - 2)).matrix.rows
								&& c1 < ((Operand) list.get(list.size() - 2)).matrix.cols
								&& r2 < ((Operand) list.get(list.size() - 1)).matrix.rows
								&& c2 < ((Operand) list.get(list.size() - 1)).matrix.cols) {
							n1 = c1
									+ ((Operand) list.get(list.size() - 2)).matrix.cols
									* r1;
							n2 = c2
									+ ((Operand) list.get(list.size() - 1)).matrix.cols
									* r2;

							switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 1:
							case 16:
								break;
							default:
								Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
										.get(n1), 1,
										context);
								break;
							}

							switch (((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
									.get(n2)).kind) {
							case 1:
							case 16:
								break;
							default:
								Evaluator.coerce((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
										.get(n2), 1,
										context);
								break;
							}

							// A left error wins over a right error, as in concatenate.
							switch (((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 1:
								switch (((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
										.get(n2)).kind) {
								case 1:
									// A zero right item gives error number 1 for that cell only;
									// other cells are still divided.
									if (((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
											.get(n2)).value == 0) {
										op.kind = 16;
										op.number = 1;
									} else {
										op.kind = 1;
										op.value = ((Operand) ((Operand) list.get(list.size() - 2)).matrix.items
												.get(n1)).value
												/ ((Operand) ((Operand) list.get(list.size() - 1)).matrix.items
														.get(n2)).value;
									}
									break;
								case 16:
									Evaluator.assign(op, (Operand) ((Operand) list.get(list.size() - 1)).matrix.items
											.get(n2));
									break;
								}
								break;

							case 16:
								Evaluator.assign(op, (Operand) ((Operand) list.get(list.size() - 2)).matrix.items
										.get(n1));
								break;
							}
						} else {
							op.kind = 16;
							op.number = 6;
						}

						r.matrix.items.add(op);
					}
				}

				((Operand) list.get(list.size() - 2)).clearSlot();
				list.set((list.size() - 2), r);
				break;

			} // end case

			break;
		}

		((Operand) list.get(list.size() - 1)).clearSlot();
		list.remove(list.size() - 1);
	}

}
