/*
 * Runs a modal input dialog and checks the typed text against the result kinds a ToolbarItem
 * accepts. showInputDialog fills in the message and edit box, replaces the button listeners and
 * blocks in a nested Looper.loop. OK calls applyInput, and only when that returns true does the
 * listener set result to 1 and post to InputDialogHandler. That handler throws, which ends the
 * loop. Cancel, or cancelling the dialog, sets result to 2 the same way. applyInput writes the
 * accepted value into request.listeners, and on rejection shows an error and leaves the dialog
 * open.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class InputDialog {

	/*
	 * The bits of request.kind select which result kinds are accepted;
	 * request.kind == 0 turns the input into formula text instead.
	 */

	int result = 0;

	/**
	 * Parses the edit text and converts the result into a kind that request.kind accepts, storing
	 * it in request.listeners. The code uses kind 1 for a number in value, 2 for text, 4 for a
	 * logical in flag and 16 for an error code in number. For each result kind not in the mask,
	 * the conversion target is the first accepted kind in a fixed order. Returns false, after
	 * showing an error, when no accepted kind can hold the result.
	 */
	static boolean applyInput(Activity activity, ToolbarItem request, View view, AlertDialog dialog) {
		request.description = ((EditText)view.findViewById(R.id.IDC_InpEdt)).getText().toString();
		
		Cell listeners = request.listeners;
		// Cleared first so a parse result that no case handles leaves kind 0 while still returning
		// true.
		listeners.kind = 0;

		Bounds evalContext = new Bounds();
		double [] number = {0};
		boolean [] flag = new boolean [1];
		int [] evalError = new int [1];
		int undoIndex = Global.sUndoIndex;
		DocumentEntry sheet = Global.sUndoStack.get(undoIndex);
		ArrayList<CellFormat> cells = sheet.cells;
		int activeIndex = sheet.activeIndex;
		// Bounds is reused as an evaluation context: left and top carry the undo index and active
		// cell index, right and bottom the active formula's anchor.
		evalContext.left = undoIndex;
		evalContext.top = activeIndex;
		evalContext.right = cells.get(activeIndex).formula.anchor.x;
		evalContext.bottom = cells.get(activeIndex).formula.anchor.y;
		evalContext.selected = false;

		// Parse result: 1 formula, 2 text, 3 number, 4 logical value, 5 error value.
		switch (Evaluator.parseInput(undoIndex, request.description,
			number, flag, evalError, null, null, null,
			true, evalContext.right, evalContext.bottom)) {
			// Parse result 0 is accepted as the raw text only when bit 2 is set; otherwise it is
			// rejected as an invalid formula.
			case 0: {
				if ((request.kind & 2) != 0) {
					listeners.kind = 2;
					listeners.text = request.description;
					break;
				}
				Evaluator.showError(InputErrorStrings.invalidFormulaMessages[Global.sTouchState], "SpreadCE", 0);
				return false;
			}
			case 1: {
				ListState codeBuffer = new ListState();
				// Compiles the input into codeBuffer relative to the active anchor, the same
				// position given to parseInput.
				FormulaParser.compileFormula(undoIndex, request.description, 'V', false, false, true, evalContext.right, evalContext.bottom, 0, 0, codeBuffer, false);
				// A mask of 0 asks for formula text, so the compiled code is turned back into text
				// instead of being evaluated.
				if (request.kind == 0) {
					String formulaText = Evaluator.toFormulaText(undoIndex, codeBuffer, 0, 0, false, evalContext.right, evalContext.bottom, false);
					listeners.kind = 2;
					// Set after the kind is overridden.
					listeners.text = formulaText;
				}
				else {
					// Evaluation writes its result kind and value into listeners; the switch below
					// then converts it if that kind is not accepted.
					FormulaEvaluator.evaluate(codeBuffer, listeners, evalContext);
					switch (listeners.kind) {
						case 1: {
							// A number with bit 1 clear is converted to text, then logical, then
							// kind 64, then error code 2, in that priority. For example, mask 2
							// with "=1+1" ends as text.
							if ((request.kind & 1) == 0) {
								if ((request.kind & 2) != 0)
									Evaluator.coerceTo(listeners, 2, evalContext);
								else if ((request.kind & 4) != 0)
									Evaluator.coerceTo(listeners, 4, evalContext);
								else if ((request.kind & 64) != 0)
									Evaluator.coerceTo(listeners, 64, evalContext);
								else if ((request.kind & 16) != 0) {
									// The error fallback always stores code 2, here and in each
									// branch below that sets kind 16 directly.
									listeners.kind = 16;
									listeners.number = 2;
								}
								else {
									Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
									return false;
								}
							}
							break;
						}
						case 2: {
							if ((request.kind & 2) == 0) {
								if ((request.kind & 1) != 0) {
									Evaluator.coerceTo(listeners, 1, evalContext);
									// A failed text conversion leaves kind 16, so the error is
									// reported to the user instead of being stored.
									if (listeners.kind == 16) {
										Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
										return false;
									}
								}
								else if ((request.kind & 16) != 0) {
									// Reset clears the text before it is replaced with error code
									// 2.
									listeners.reset();
									listeners.kind = 16;
									listeners.number = 2;
								}
								else if ((request.kind & 4) != 0) {
									Evaluator.coerceTo(listeners, 4, evalContext);
									if (listeners.kind == 16) {
										Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
										return false;
									}
								}
								else {
									// With no scalar kind accepted, bit 8 selects the reference
									// message and otherwise the array message is shown.
									if ((request.kind & 8) != 0)
										Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
									else
										Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
									listeners.reset();
									return false;
								}
							}
							break;
						}
						case 4: {
							// A logical result with bit 4 clear is converted to a number, then
							// text, then error code 2.
							if ((request.kind & 4) == 0) {
								if ((request.kind & 1) != 0)
									Evaluator.coerceTo(listeners, 1, evalContext);
								else if ((request.kind & 2) != 0)
									Evaluator.coerceTo(listeners, 2, evalContext);
								else if ((request.kind & 16) != 0) {
									listeners.kind = 16;
									listeners.number = 2;
								}
								else {
									if ((request.kind & 8) != 0)
										Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
									else
										Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
									return false;
								}
							}
							break;
						}
						case 8:
						case 1024: {
							// Kinds 8 and 1024 pass unchanged when bit 8 is set. Otherwise
							// coerceResult reduces them to a single value, and the same scalar
							// rules are applied again.
							if ((request.kind & 8) == 0) {
								Evaluator.coerceResult(listeners, evalContext);
								switch (listeners.kind) {
									case 1: {
										if ((request.kind & 1) == 0) {
											if ((request.kind & 2) != 0)
												Evaluator.coerceTo(listeners, 2, evalContext);
											else if ((request.kind & 4) != 0)
												Evaluator.coerceTo(listeners, 4, evalContext);
											else if ((request.kind & 64) != 0)
												Evaluator.coerceTo(listeners, 64, evalContext);
											else if ((request.kind & 16) != 0) {
												listeners.kind = 16;
												listeners.number = 2;
											}
											else {
												Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
												return false;
											}
										}
										break;
									}
									case 2: {
										if ((request.kind & 2) == 0) {
											if ((request.kind & 1) != 0) {
												Evaluator.coerceTo(listeners, 1, evalContext);
												if (listeners.kind == 16) {
													Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
													return false;
												}
											}
											else if ((request.kind & 16) != 0) {
												listeners.reset();
												listeners.kind = 16;
												listeners.number = 2;
											}
											else if ((request.kind & 4) != 0) {
												Evaluator.coerceTo(listeners, 4, evalContext);
												if (listeners.kind == 16) {
													Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
													return false;
												}
											}
											else {
												Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
												listeners.reset();
												return false;
											}
										}
										break;
									}
									case 4: {
										if ((request.kind & 4) == 0) {
											if ((request.kind & 1) != 0)
												Evaluator.coerceTo(listeners, 1, evalContext);
											else if ((request.kind & 2) != 0)
												Evaluator.coerceTo(listeners, 2, evalContext);
											else if ((request.kind & 16) != 0) {
												listeners.kind = 16;
												listeners.number = 2;
											}
											else {
												Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
												return false;
											}
										}
										break;
									}
									case 16:
										// An error value reduced from kind 8 or 1024 is kept only
										// if bit 16 is set; otherwise the message follows the
										// first set bit among 1, 2 and 4.
										if ((request.kind & 16) == 0) {
											if ((request.kind & 1) != 0)
												Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
											else if ((request.kind & 2) != 0)
												Evaluator.showError(InputErrorStrings.invalidTextMessages[Global.sTouchState], "SpreadCE", 0);
											else if ((request.kind & 4) != 0)
												Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
											else
												Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
											return false;
										}
										break;
									default:
										break;
								} // endswitch
							}
							break;
						}
						case 16: {
							// Error results are never converted. Without bit 16 the message
							// follows the first set bit in the order 1, 2, 4, 8.
							if ((request.kind & 16) == 0) {
								if ((request.kind & 1) != 0)
									Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
								else if ((request.kind & 2) != 0)
									Evaluator.showError(InputErrorStrings.invalidTextMessages[Global.sTouchState], "SpreadCE", 0);
								else if ((request.kind & 4) != 0)
									Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
								else if ((request.kind & 8) != 0)
									Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
								else
									Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
								return false;
							}
							break;
						}
						case 64: {
							// A kind-64 result is converted to the first accepted kind among 1, 2,
							// 4 and 16. Failed number and logical conversions are reported.
							if ((request.kind & 64) == 0) {
								if ((request.kind & 1) != 0) {
									Evaluator.coerceTo(listeners, 1, evalContext);
									if ((listeners.kind) == 16) {
										Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
										return false;
									}
								}
								else if ((request.kind & 2) != 0)
									Evaluator.coerceTo(listeners, 2, evalContext);
								else if ((request.kind & 4) != 0) {
									Evaluator.coerceTo(listeners, 4, evalContext);
									if ((listeners.kind) == 16) {
										Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
										return false;
									}
								}
								else if ((request.kind & 16) != 0)
									Evaluator.coerceTo(listeners, 16, evalContext);
								else {
									Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
									listeners.reset();
									return false;
								}
							}
							break;
						}
						default:
							break;
					} // endswitch
				}
				break;
			}
			case 2: {
				// Text starting with a formula prefix character is rejected as a bad formula, but
				// a lone prefix character of length 1 passes as text.
				if (((request.description.length() > 1) && Evaluator.isFormulaPrefix(request.description.charAt(0)))) {
					Evaluator.showError(InputErrorStrings.invalidFormulaMessages[Global.sTouchState], "SpreadCE", 0);
					return false;
				}
				// At most 255 characters are encoded.
				int len = Math.min(255, request.description.length());
				if (request.kind == 0) {
					ListState codeBuffer = new ListState();
					// The byte count is one tag byte, a two-byte length and two bytes per
					// character, so "abc" gives 3 + 6 = 9.
					codeBuffer.count = 3 + (len << 1);
					codeBuffer.position = 0;
					ByteListUtils.writeByte(codeBuffer.bytes, 23);
					ByteListUtils.writeShort(codeBuffer.bytes, len);
					for (int i = 0; i < len; i++)
						ByteListUtils.writeShort(codeBuffer.bytes, request.description.charAt(i));
					String formulaText = Evaluator.toFormulaText(undoIndex, codeBuffer, 0, 0, false, 0, 0, false);
					listeners.kind = 2;
					listeners.text = formulaText;
					break;
				}
				// For plain text the order is text, number error, error code 2, logical error,
				// then reference or array error.
				if ((request.kind & 2) != 0) {
					listeners.kind = 2;
					listeners.text = request.description;
					break;
				}
				if ((request.kind & 1) != 0) {
					Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
					return false;
				}
				if ((request.kind & 16) != 0) {
					listeners.kind = 16;
					listeners.number = 2;
					break;
				}
				if ((request.kind & 4) != 0) {
					Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
					return false;
				}
				if ((request.kind & 8) != 0)
					Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
				else
					Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
				return false;
			}
			case 3: {
				if (request.kind == 0) {
					ListState codeBuffer = new ListState();
					// 9 bytes are one tag byte plus the 8-byte double.
					codeBuffer.count = 9;
					codeBuffer.position = 0;
					codeBuffer.bytes.add(Byte.valueOf((byte) 31));
					ByteListUtils.writeDouble(codeBuffer.bytes, number[0]);
					String formulaText = Evaluator.toFormulaText(undoIndex, codeBuffer, 0, 0, false, 0, 0, false);
					listeners.kind = 2;
					listeners.text = formulaText;
					break;
				}
				listeners.kind = 1;
				listeners.value = number[0];
				// Without bit 1 the number is kept as the typed string when text is accepted,
				// rather than coerced.
				if ((request.kind & 1) == 0) {
					if ((request.kind & 2) != 0) {
						listeners.kind = 2;
						listeners.text = request.description;
					}
					else if ((request.kind & 4) != 0)
						Evaluator.coerceTo(listeners, 4, evalContext);
					else if ((request.kind & 64) != 0)
						Evaluator.coerceTo(listeners, 64, evalContext);
					else if ((request.kind & 16) != 0) {
						listeners.kind = 16;
						listeners.number = 2;
					}
					else {
						Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
						return false;
					}
				}
				break;
			}
			case 4: {
				if (request.kind == 0) {
					ListState codeBuffer = new ListState();
					// Two bytes: the tag, then 1 for true or 0 for false.
					codeBuffer.count = 2;
					codeBuffer.position = 0;
					codeBuffer.bytes.add(Byte.valueOf((byte) 29));
					codeBuffer.bytes.add(Byte.valueOf((byte) (flag[0] ? 1 : 0)));
					String formulaText = Evaluator.toFormulaText(undoIndex, codeBuffer, 0, 0, false, 0, 0, false);
					listeners.kind = 2;
					listeners.text = formulaText;
					break;
				}
				listeners.kind = 4;
				listeners.flag = flag[0];
				if ((request.kind & 4) == 0) {
					if ((request.kind & 1) != 0)
						Evaluator.coerceTo(listeners, 1, evalContext);
					else if ((request.kind & 2) != 0) {
						listeners.kind = 2;
						listeners.text = request.description;
					}
					else if ((request.kind & 16) != 0) {
						listeners.kind = 16;
						listeners.number = 2;
					}
					else {
						if ((request.kind & 8) != 0)
							Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
						else
							Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
						return false;
					}
				}
				break;
			}
			case 5: {
				if (request.kind == 0) {
					ListState codeBuffer = new ListState();
					// Two bytes: the tag, then the code from Evaluator.errorCode for the parsed
					// error.
					codeBuffer.count = 2;
					codeBuffer.position = 0;
					codeBuffer.bytes.add(Byte.valueOf((byte) 28));
					codeBuffer.bytes.add(Byte.valueOf((byte) Evaluator.errorCode(evalError[0])));
					String formulaText = Evaluator.toFormulaText(undoIndex, codeBuffer, 0, 0, false, 0, 0, false);
					listeners.kind = 2;
					listeners.text = formulaText;
					break;
				}
				listeners.kind = 16;
				listeners.number = evalError[0];
				// An error literal is rejected unless bit 16 is set, except in the branch below.
				if ((request.kind & 16) == 0) {
					if ((request.kind & 1) != 0) {
						Evaluator.showError(InputErrorStrings.invalidNumberMessages[Global.sTouchState], "SpreadCE", 0);
						return false;
					}
					else if ((request.kind & 2) != 0) {
						// The typed error literal is accepted as text only when the mask is
						// exactly 2; with any other bit also set it is rejected.
						if (request.kind == 2) {
							listeners.kind = 2;
							listeners.text = request.description;
							break;
						}
						Evaluator.showError(InputErrorStrings.invalidTextMessages[Global.sTouchState], "SpreadCE", 0);
						return false;
					}
					else if ((request.kind & 4) != 0)
						Evaluator.showError(InputErrorStrings.invalidLogicalMessages[Global.sTouchState], "SpreadCE", 0);
					else if ((request.kind & 8) != 0)
						Evaluator.showError(InputErrorStrings.invalidReferenceInputMessages[Global.sTouchState], "SpreadCE", 0);
					else
						Evaluator.showError(InputErrorStrings.invalidArrayMessages[Global.sTouchState], "SpreadCE", 0);
					return false;
				}
				break;
			}
			default:
				break;
		} // endswitch
		// Reaching here means listeners holds a result the mask accepts, or kind 0 for an
		// unhandled parse result.
		return true;
	}

	/**
	 * The edit box is prefilled with request.description, which applyInput overwrites with the
	 * typed text. So a reopened dialog shows the last accepted or attempted input.
	 */
	public int showInputDialog(ToolbarItem request) {
		Activity activity = Global.sActivity;
		InputDialogHandler handler = new InputDialogHandler(this);
		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setCancelable(true);
		// A null request.title falls back to the shared input title for the current touch state.
		String title = (request.title != null) ? request.title : InputErrorStrings.inputTitles[Global.sTouchState];
		alert.setTitle(title);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialoginput, null);
		alert.setView(view);

		Evaluator.setText(view, R.id.IDC_InpMsg, request.text);
		Evaluator.setText(view, R.id.IDC_InpEdt, request.description);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new InputDialogOkNoopListener(this));
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new InputDialogCancelNoopListener(this));
		alert.show();
		// Replacing the button View's listener keeps the dialog open when applyInput returns
		// false, so the user can correct the input.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InputDialogOkClickListener(this, activity, request, view, alert, handler));
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new InputDialogCancelClickListener(this, handler));
		alert.setOnCancelListener(new InputDialogCancelListener(this, handler));

		// The handler throws to leave this nested loop once a button has been handled.
		try {
			Looper.loop();
		}
		catch (RuntimeException ignore) {}

		// The replaced listeners never dismiss the dialog, so this explicit dismiss closes it
		// after the loop ends.
		alert.dismiss();
		return result;
	}
}
