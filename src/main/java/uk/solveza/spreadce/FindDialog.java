/*
 * Builds and runs the modal find-and-replace dialog, whose state lives in Global.sClipboard.
 * showFindDialog fills the inflated layout from that state, attaches a listener object to each
 * button, shows the dialog and then blocks in a nested Looper.loop. The loop ends when a listener
 * posts to a FindLoopHandler, whose handleMessage throws. readFindFields copies the controls back
 * into Global.sClipboard and saves them, and the Next, Replace and Replace All listeners call it
 * before acting. updateFindLayout and updateNextEnabled switch which controls are visible or
 * enabled in find mode and in replace mode.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

class FindDialog {

	/**
	 * Close, cancel and a successful Replace All each set this to 2 before posting; showFindDialog
	 * returns it after the loop ends.
	 */
	int 	result 	= 0;
	
	/**
	 * Null texts become empty strings here, so code reading findText and replaceText afterwards
	 * gets non-null values.
	 */
	static void readFindFields(final View view) {
	  Global.sClipboard.findText = Evaluator.getText(view, R.id.IDC_FndTxt);
	  if (Global.sClipboard.findText == null)
	    Global.sClipboard.findText = "";
	  Global.sClipboard.replaceText = Evaluator.getText(view, R.id.IDC_FndRTx);
	  if (Global.sClipboard.replaceText == null)
	    Global.sClipboard.replaceText = "";
	  // In replace mode the Look in spinner is hidden, so lookIn is forced to 1. Otherwise spinner
	  // positions are shifted to one-based values: position 0 gives 1 and position 1 gives 2.
	  // searchBy uses the same shift.
	  Global.sClipboard.lookIn  = (Global.sClipboard.replaceMode) ? 1 : 1 + ((Spinner)view.findViewById(R.id.IDC_FndLok)).getSelectedItemPosition();
	  Global.sClipboard.searchBy    = 1 + ((Spinner)view.findViewById(R.id.IDC_FndSch)).getSelectedItemPosition();
	  Global.sClipboard.searchOrder = Global.sRetryCount != 0 ? 2 : 1;
	  Global.sClipboard.matchCase   = (Evaluator.isChecked(view, R.id.IDC_FndMat));
	  Global.sClipboard.entireCells = (Evaluator.isChecked(view, R.id.IDC_FndEnt));
	  // Persists the settings only after every field above has been assigned.
	  Evaluator.saveFindSettings();
	}

	/**
	 * Shows the replace text row and the Replace All button only in replace mode, and the Look in
	 * row only in find mode. The Replace button's label also follows the mode.
	 */
	static void updateFindLayout(final View view) {
	  Evaluator.setVisible(view, R.id.IDC_FndRHd, Global.sClipboard.replaceMode);
	  Evaluator.setVisible(view, R.id.IDC_FndRTx, Global.sClipboard.replaceMode);
	  Evaluator.setVisible(view, R.id.IDC_FndLHd, !Global.sClipboard.replaceMode);
	  Evaluator.setVisible(view, R.id.IDC_FndLok, !Global.sClipboard.replaceMode);
	  Evaluator.setText(view, R.id.IDC_FndRep, Global.sClipboard.replaceMode ? FindReplaceStrings.replaceLabels[Global.sTouchState] : FindReplaceStrings.replaceOpenLabels[Global.sTouchState]);
	  Evaluator.setVisible(view, R.id.IDC_FndAll, Global.sClipboard.replaceMode);
	  updateNextEnabled(view);
	}

	/**
	 * Find Next needs non-empty find text. Replace and Replace All also need the active formula
	 * not to be wrapped. In find mode Replace needs no text, because clicking it only switches to
	 * replace mode.
	 */
	static void updateNextEnabled(final View view) {

	  // Takes the Global.sUndoStack element at Global.sUndoIndex and, from its cells list, the
	  // element at activeIndex; that formula's isWrapped state gates the replace buttons.
	  final DocumentEntry wnd = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
	  final Formula sh = ((CellFormat)wnd.cells.get(wnd.activeIndex)).formula;
	  final boolean oth = Evaluator.getTextLength(view, R.id.IDC_FndTxt) > 0;

	  Evaluator.setEnabled(view, R.id.IDC_FndNxt, oth);
	  Evaluator.setEnabled(view, R.id.IDC_FndRep, !sh.isWrapped() && (!Global.sClipboard.replaceMode || oth));
	  Evaluator.setEnabled(view, R.id.IDC_FndAll, !sh.isWrapped() && oth);
	}

	/**
	 * Returns only after a listener has posted to the handler, giving back whatever result that
	 * listener set.
	 */
	public int showFindDialog(final boolean replaceMode)
	{
	  final Activity	activity     	  = Global.sActivity;
	  // Must be set before the title and layout are chosen, since both read replaceMode.
	  Global.sClipboard.replaceMode    = replaceMode;
	  // Uses the calling thread's looper, so its message is handled inside the Looper.loop below.
	  final Handler		handler       	= new FindLoopHandler(this);
	  final AlertDialog	alert  			= new AlertDialog.Builder(activity).create();

	  alert.setCancelable(true);
	  // Every label array is indexed by Global.sTouchState.
	  alert.setTitle(Global.sClipboard.replaceMode ? FindReplaceStrings.replaceTitles[Global.sTouchState] : FindReplaceStrings.findTitles[Global.sTouchState]);

	  final View findView = activity.getLayoutInflater().inflate(R.layout.dialogfind, null);
	  alert.setView(findView);
	  
	  Evaluator.setText(findView, R.id.IDC_FndTHd, FindReplaceStrings.findWhatLabels[Global.sTouchState]);
	  Evaluator.setText(findView, R.id.IDC_FndTxt, Global.sClipboard.findText != null ? Global.sClipboard.findText : "");
	  ((EditText)findView.findViewById(R.id.IDC_FndTxt)).addTextChangedListener(new FindTextWatcher(this, findView));
	  
	  Evaluator.setText(findView, R.id.IDC_FndRHd, FindReplaceStrings.replaceWithLabels[Global.sTouchState]);
	  Evaluator.setText(findView, R.id.IDC_FndRTx, Global.sClipboard.replaceText != null ? Global.sClipboard.replaceText : "");
	  
	  Evaluator.setText(findView, R.id.IDC_FndLHd, FindReplaceStrings.lookInLabels[Global.sTouchState]);
	  // Spinner positions are zero-based while lookIn and searchBy are one-based, so the stored
	  // value minus one is selected.
	  final ArrayAdapter lookAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, FindReplaceStrings.lookInOptions[Global.sTouchState]);
	  ((Spinner)findView.findViewById(R.id.IDC_FndLok)).setAdapter(lookAdapter);
	  ((Spinner)findView.findViewById(R.id.IDC_FndLok)).setSelection(Global.sClipboard.lookIn - 1);
	  
	  Evaluator.setText(findView, R.id.IDC_FndSHd, FindReplaceStrings.searchLabels[Global.sTouchState]);
	  final ArrayAdapter searchAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, FindReplaceStrings.searchOptions[Global.sTouchState]);
	  ((Spinner)findView.findViewById(R.id.IDC_FndSch)).setAdapter(searchAdapter);
	  ((Spinner)findView.findViewById(R.id.IDC_FndSch)).setSelection(Global.sClipboard.searchBy - 1);

	  Evaluator.setText(findView, R.id.IDC_FndMat, FindReplaceStrings.matchCaseLabels[Global.sTouchState]);
	  Evaluator.setChecked(findView, R.id.IDC_FndMat, Global.sClipboard.matchCase);

	  Evaluator.setText(findView, R.id.IDC_FndEnt, FindReplaceStrings.entireCellsLabels[Global.sTouchState]);
	  Evaluator.setChecked(findView, R.id.IDC_FndEnt, Global.sClipboard.entireCells);
	  
	  Evaluator.setText(findView, R.id.IDC_FndNxt, FindReplaceStrings.findNextLabels[Global.sTouchState]);
	  ((Button)findView.findViewById(R.id.IDC_FndNxt)).setOnClickListener(new FindNextListener(this, findView));
	  
	  Evaluator.setText(findView, R.id.IDC_FndCls, FindReplaceStrings.closeLabels[Global.sTouchState]);
	  ((Button)findView.findViewById(R.id.IDC_FndCls)).setOnClickListener(new FindCloseListener(this, handler));
	  
	  ((Button)findView.findViewById(R.id.IDC_FndRep)).setOnClickListener(new FindReplaceListener(this, findView));
	  
	  Evaluator.setText(findView, R.id.IDC_FndAll, FindReplaceStrings.replaceAllLabels[Global.sTouchState]);
	  ((Button)findView.findViewById(R.id.IDC_FndAll)).setOnClickListener(new FindAllListener(this, findView, handler));

	  // Runs after all texts and listeners are in place, so visibility and enabled states match
	  // the prefilled text and mode.
	  updateFindLayout(findView);
	  
	  alert.show();
	  // Cancelling the dialog, like Close, sets result 2 and posts to the handler.
	  alert.setOnCancelListener(new FindDismissListener(this, handler));

	  // block here until a listener posts to the handler, which throws to leave the loop
	  try { Looper.loop(); } catch (final RuntimeException e) {}
	  // The listeners only post to the handler, so the dialog is dismissed here once the loop has
	  // been left.
	  alert.dismiss();

	  return(result);

	}

}
