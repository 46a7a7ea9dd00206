package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

	// Cell kinds: 0 empty, 1 number, 2 text, 4 boolean, 8 reference, 16 error, 64 array.
	// Applies "greater than" to the top two entries of the stack: the result replaces
	// the left operand and the right operand is popped.
	static void reduceStack(ArrayList list, Bounds here)
	{
		// Label scheme: break done jumps to popping the right operand. A plain break out of a kind
		// switch falls through to coercing that operand to an array (kind 64). break leftArray and
		// break rightArray skip the coercion because the operand already is an array.
		done: {
			leftArray: {
				switch(((Cell)list.get(list.size() - 2)).kind)
				{
				case 0 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// An empty left is never greater than empty, text or a boolean. Against a
						// number it acts as zero, so empty > -2 is true.
						case 0 :
						case 2 :
						case 4 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = false;
							break done;
						case 1 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = ((Cell)list.get(list.size() - 1)).value < 0.0;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							// A reference is accepted only when it resolves with right == bottom.
							// Of those, only origin mode 1 goes on to array coercion; other modes
							// give error 2, and a failed resolve gives error 3.
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						// A right error becomes the result.
						case 16 : {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						// Reached for kind 1024 or an accepted reference: coerce to an array, and
						// if that yields an error, the error becomes the result.
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// From here the scalar at size-1 is the original left operand and each element
					// is the original right one, so the tests are mirrored. A number element x
					// gives 0 > x, that is x < 0; other kinds give false, and error elements are
					// left as they are.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						case 0 :
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 1 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value < 0.0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						}
					}
					break done;
				}
				case 1 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// Empty compares as zero.
						case 0 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = ((Cell)list.get(list.size() - 2)).value > 0.0;
							break done;
						case 1 : {
							boolean tmpV2 = MathUtil.greaterThan(((Cell)list.get(list.size() - 2)).value, ((Cell)list.get(list.size() - 1)).value);
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = tmpV2;
							break done;
						}
						// A number is never greater than text or a boolean.
						case 2 :
						case 4 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = false;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 16 : {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// Mirrored tests: lessThan(element, scalar) stands for scalar > element, so 5
					// > {3, 7} gives {true, false}. An empty element counts as zero, and text and
					// boolean elements give false.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)list.get(list.size() - 1)).value > 0.0;
							break;
						}
						case 1 : {
							boolean tmpV2 = MathUtil.lessThan(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value, ((Cell)list.get(list.size() - 1)).value);
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							// Fall through
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						}
					}
					break done;
				}
				case 2 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// Empty compares as the empty string, so any non-empty text is greater.
						// The length is read before clearSlot, which every text cell here gets
						// before its kind changes.
						case 0 : {
							boolean tmpV2 = ((Cell)list.get(list.size() - 2)).string.length() != 0;
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = tmpV2;
							break done;
						}
						// Text is greater than any number.
						case 1 :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = true;
							break done;
						case 2 : {
							// Case is ignored: "b" > "A" is true, while "a" > "A" is false.
							boolean tmpV2 = ((Cell)list.get(list.size() - 2)).string.compareToIgnoreCase(((Cell)list.get(list.size() - 1)).string) > 0;
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = tmpV2;
							break done;
						}
						case 4 :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = false;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 16 : {
							((Cell)list.get(list.size() - 2)).clearSlot();
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// Mirrored: element.compareToIgnoreCase(scalar) < 0 means the scalar text is
					// the greater one. A number element gives true, a boolean false, and an empty
					// element true only when the scalar text is non-empty.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)list.get(list.size() - 1)).string.length() != 0;
							break;
						}
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						case 2 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).string.compareToIgnoreCase(((Cell)list.get(list.size() - 1)).string) < 0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						}
					}
					break done;
				}
				case 4 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// Empty counts as false, so a boolean left is greater only when it is
						// true; the left cell already holds that answer.
						case 0 :
							break done;
						// A boolean is greater than any number or text.
						case 1 :
						case 2 :
							((Cell)list.get(list.size() - 2)).flag = true;
							break done;
						// Only true > false gives true.
						case 4 :
							((Cell)list.get(list.size() - 2)).flag = ((Cell)list.get(list.size() - 2)).flag && !((Cell)list.get(list.size() - 1)).flag;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 16 : {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// Mirrored: an empty element takes the scalar boolean itself, because a
					// boolean beats empty (false) only when it is true. A boolean element gives
					// scalar && !element, and number and text elements give true.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							Evaluator.assign(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)), (Cell)list.get(list.size() - 1));
							break;
						}
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = !((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag && ((Cell)list.get(list.size() - 1)).flag;
							break;
						}
						}
					}
					break done;
				}
				case 8 : {
					Box4 a_scope = new Box4();
					a_scope.left = here.left;
					// The same reference rule applies on the left, and the right operand is not
					// inspected here. Once accepted, the left is coerced to an array after this
					// switch and then follows the left-array rules.
					if (Evaluator.resolveRange(((Cell)list.get(list.size() - 2)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
						if (((Cell)list.get(list.size() - 2)).lookup.origin.mode != 1) {
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						break;
					}
					((Cell)list.get(list.size() - 2)).clearSlot();
					((Cell)list.get(list.size() - 2)).kind = 16;
					((Cell)list.get(list.size() - 2)).number = 3;
					break done;
				}
				// An error on the left beats any scalar right operand, including another error,
				// which default leaves as it is. Only a right reference is still checked, and it
				// can replace the result with error 2 or 3.
				case 16 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					// A left error spreads over the whole array: every element is overwritten by
					// the scalar error, even one that already held its own error.
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							break;
						}
						}
						Evaluator.assign(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)), (Cell)list.get(list.size() - 1));
					}
					break done;
				}
				case 64 :
					break leftArray;
				case 1024 :
					break;
				default : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
									((Cell)list.get(list.size() - 2)).clearSlot();
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							((Cell)list.get(list.size() - 2)).clearSlot();
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					// An unhandled left kind against an array turns every element into error 2,
					// whatever it held.
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							break;
						}
						}
						((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 16;
						((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).number = 2;
					}
					break done;
				}
				}
				// Left of kind 1024 or an accepted reference: coerce it to an array. An error from
				// the coercion stays in place as the result.
				Evaluator.coerce(((Cell)list.get(list.size() - 2)), 64, here);
				if (((Cell)list.get(list.size() - 2)).kind == 16) {
					break done;
				}
			}
			// The left operand is an array from here on
			int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
			bothArrays: {
				switch(((Cell)list.get(list.size() - 1)).kind)
				{
				// Right empty: an empty element gives false, a number x gives x > 0, and text
				// gives true when non-empty. A boolean element keeps its own value, since true >
				// empty.
				case 0 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 1 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value > 0.0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 2 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).string.length() != 0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						}
					}
					break done;
				// Right number: an empty element counts as zero, so it gives 0 > n, that is n < 0.
				// Text and boolean elements give true.
				case 1 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)list.get(list.size() - 1)).value < 0.0;
							break;
						}
						case 1 : {
							boolean tmpV2 = MathUtil.greaterThan(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value, ((Cell)list.get(list.size() - 1)).value);
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							// Fall through
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						}
					}
					break done;
				// Right text: empty and number elements give false, a boolean element gives true,
				// and text elements are compared ignoring case.
				case 2 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 :
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 2 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).string.compareToIgnoreCase(((Cell)list.get(list.size() - 1)).string) > 0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						}
					}
					break done;
				// Right boolean: only a true element against a false right gives true; empty,
				// number and text elements give false.
				case 4 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						case 0 :
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag && !((Cell)list.get(list.size() - 1)).flag;
							break;
						}
						}
					}
					break done;
				case 8 : {
					Box4 a_scope = new Box4();
					a_scope.left = here.left;
					if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.top, a_scope) && a_scope.right == a_scope.bottom) {
						if (((Cell)list.get(list.size() - 1)).lookup.origin.mode != 1) {
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						break;
					}
					((Cell)list.get(list.size() - 2)).clearSlot();
					((Cell)list.get(list.size() - 2)).kind = 16;
					((Cell)list.get(list.size() - 2)).number = 3;
					break done;
				}
				// Right error: every element that is not already an error takes the right error,
				// and existing element errors keep their own number.
				case 16 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						default : {
							Evaluator.assign(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)), (Cell)list.get(list.size() - 1));
							break;
						}
						case 16 : {
							break;
						}
						}
					}
					break done;
				case 64 :
					break bothArrays;
				case 1024 :
					break;
				// Unhandled right kind: every non-error element becomes error 2.
				default :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						default : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 16;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).number = 2;
							break;
						}
						case 16 : {
							break;
						}
						}
					}
					break done;
				}
				// Right of kind 1024 or an accepted reference: coerce it to an array. On error,
				// the left array is left unchanged as the result.
				Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
				if (((Cell)list.get(list.size() - 1)).kind == 16) {
					break done;
				}
			}
			// Both operands are arrays: compare them element by element; a side with a
			// single row or column is repeated along that dimension
			Cell dst = new Cell();
			dst.kind = 64;
			dst.matrix = new RowList();
			// firstIndex serves as the row count and count as the column count, and the result
			// takes the larger of each. Left 1x3 against right 2x1 gives a 2x3 result, with the
			// single left row and the single right column repeated.
			dst.matrix.firstIndex = Math.max(((Cell)list.get(list.size() - 2)).matrix.firstIndex, ((Cell)list.get(list.size() - 1)).matrix.firstIndex);
			dst.matrix.count = Math.max(((Cell)list.get(list.size() - 2)).matrix.count, ((Cell)list.get(list.size() - 1)).matrix.count);
			for (int tmpY = 0; tmpY < dst.matrix.firstIndex; tmpY++) {
				// Left row
				int tmpV5 = ((Cell)list.get(list.size() - 2)).matrix.firstIndex == 1 ? 0 : tmpY;
				// Right row
				int tmpV6 = ((Cell)list.get(list.size() - 1)).matrix.firstIndex == 1 ? 0 : tmpY;
				for (int tmpZ = 0; tmpZ < dst.matrix.count; tmpZ++) {
					Cell cell = new Cell();
					// Left column
					int tmpV7 = ((Cell)list.get(list.size() - 2)).matrix.count == 1 ? 0 : tmpZ;
					// Right column
					int tmpV8 = ((Cell)list.get(list.size() - 1)).matrix.count == 1 ? 0 : tmpZ;
					// A side that is smaller but not of size 1 runs short. Left 2x2 against right
					// 3x2 gives a 3x2 result whose third row is all error 6.
					if (tmpV5 >= ((Cell)list.get(list.size() - 2)).matrix.firstIndex || tmpV7 >= ((Cell)list.get(list.size() - 2)).matrix.count || tmpV6 >= ((Cell)list.get(list.size() - 1)).matrix.firstIndex || tmpV8 >= ((Cell)list.get(list.size() - 1)).matrix.count)
					{
						cell.kind = 16;
						cell.number = 6;
					}
					else
					{
						// Row-major index, column + columns * row: row 1, column 2 of a 3-column
						// array is item 5.
						int tmpV9 = tmpV7 + (((Cell)list.get(list.size() - 2)).matrix.count * tmpV5);
						int tmpV10 = tmpV8 + (((Cell)list.get(list.size() - 1)).matrix.count * tmpV6);
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).kind)
						{
						case 0 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 :
							case 2 :
							case 4 : {
								cell.kind = 4;
								cell.flag = false;
								break;
							}
							case 1 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).value < 0.0;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						case 1 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).value > 0.0;
								break;
							}
							case 1 : {
								cell.kind = 4;
								cell.flag = MathUtil.greaterThan(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).value, ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).value);
								break;
							}
							case 2 :
							case 4 : {
								cell.kind = 4;
								cell.flag = false;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						case 2 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).string.length() != 0;
								break;
							}
							case 1 : {
								cell.kind = 4;
								cell.flag = true;
								break;
							}
							case 2 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).string.compareToIgnoreCase(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).string) > 0;
								break;
							}
							case 4 : {
								cell.kind = 4;
								cell.flag = false;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						case 4 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).flag;
								break;
							}
							case 1 :
							case 2 : {
								cell.kind = 4;
								cell.flag = true;
								break;
							}
							case 4 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).flag && !((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).flag;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						// A left error element beats any right element, and a right error beats
						// any non-error left element.
						case 16 : {
							cell.kind = 16;
							cell.number = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).number;
							break;
						}
						}
					}
					dst.matrix.items.add(cell);
				}
			}
			((Cell)list.get(list.size() - 2)).clearSlot();
			// The left array is cleared and replaced by the new result.
			list.set(list.size() - 2, dst);
		}
		((Cell)list.get(list.size() - 1)).clearSlot();
		// Every path ends here, so the right operand is always cleared and popped, leaving the
		// result on top.
		list.remove(list.size() - 1);
	}

}
