/*
 * Runs a modal Top 10 auto-filter dialog that edits settings.lock. showTop10Dialog prefills the
 * top/bottom spinner, the count field and the items/percent spinner from settings.lock, then shows
 * the dialog. After showing it, the method replaces the click listeners of the positive and
 * negative buttons with Top10OkListener and Top10CancelListener. It then blocks in a nested
 * Looper.loop until one of those listeners, or the cancel listener, posts to a Top10LoopHandler,
 * whose handleMessage throws and so ends the loop.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class Top10Dialog {
	int	 result	 						= 0;
	
	public int showTop10Dialog(final Session settings) {
    final Activity	activity							= Global.sActivity;
    final Handler		handler								= new Top10LoopHandler(this);
    final AlertDialog alert            	  = new AlertDialog.Builder(activity).create();

    alert.setCancelable(true);
    alert.setTitle(AutoFilterStrings.top10AutoFilterNames[Global.sTouchState]);

    final View myView = activity.getLayoutInflater().inflate(R.layout.dialogfiltertop10, null);
    alert.setView(myView);
    
    Evaluator.setText(myView, R.id.IDC_T10Shw, AutoFilterStrings.showLabels[Global.sTouchState]);
    // Position 0 of the top/bottom spinner means lock.enabled, and position 1 of the items/percent
    // spinner means lock.active.
    final ArrayAdapter t10TopAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, AutoFilterStrings.topBottomPairs[Global.sTouchState]);
    ((Spinner)myView.findViewById(R.id.IDC_T10Top)).setAdapter(t10TopAdapter);
    ((Spinner)myView.findViewById(R.id.IDC_T10Top)).setSelection(settings.lock.enabled ? 0 : 1);
    Evaluator.setText(myView, R.id.IDC_T10Num, String.format("%d", settings.lock.count));
    final ArrayAdapter t10PctAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, AutoFilterStrings.itemsPercentPairs[Global.sTouchState]);
    ((Spinner)myView.findViewById(R.id.IDC_T10Pct)).setAdapter(t10PctAdapter);
    ((Spinner)myView.findViewById(R.id.IDC_T10Pct)).setSelection(settings.lock.active ? 1 : 0);

    // The listeners passed here do nothing. After show, the buttons get View listeners in their
    // place, which override the default close-on-click, so a bad count keeps the dialog open.
    alert.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new Top10PositiveListener(this));
    alert.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new Top10NegativeListener(this));

    alert.show();
    alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new Top10OkListener(this, settings, myView, handler));
    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new Top10CancelListener(this, handler));
    alert.setOnCancelListener(new Top10DismissListener(this, handler));

    // block here until a listener posts to the handler, which throws to leave the loop
    try { Looper.loop(); } catch (final RuntimeException e) { }
    alert.dismiss();

    return(result);
	} // end of top10

}
