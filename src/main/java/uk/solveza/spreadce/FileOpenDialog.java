/*
 * Shows a modal file-open dialog and blocks in a nested message loop until the user picks an
 * existing file or cancels. showDialog builds the view, fills the list through listDirectory and
 * attaches listeners that share one-element arrays for the current path, the file-name field value
 * and the type index, so a change made by one listener is seen by all of them. Confirmation runs
 * through selectEntry, which either enters a directory or writes the choice into the FormatEntry.
 * A listener then sets result and posts a message whose handler throws to end the loop.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;

class FileOpenDialog {
	/**
	 * Stays 0 until a listener sets 1 for a confirmed file or 2 for cancel.
	 */
	int result = 0;

	// populate list box
	static void listDirectory(FormatEntry options, String path, int type, ArrayAdapter<String> adapter) {
		// Rebuilds the list for path, with ".." first whenever the path has a parent. The type's
		// pattern string is split on semicolons, so "*.xls;*.csv" gives two patterns; without
		// typePatterns, "*.*" is used.
		File 		    dirs = new File(path);
		String 		    patterns = "*.*";
		if (options.typePatterns != null && options.typePatterns.length != 0) {
			patterns = options.typePatterns[type];
		}
		String[] 		pattern = patterns.split(";");
		adapter.clear();
		if (dirs.getParent() != null) {
			adapter.add("..");
		} 
		FileFilter ff = new ExtensionFileFilter(pattern);
		// listFiles gives null for a path that is not a readable directory, which leaves only ".."
		// in the list.
		File[] files = dirs.listFiles(ff);
		if (files != null) {
			Arrays.sort(files, Evaluator.fileComparator);
			for (int ii = 0; ii < files.length; ii++) {
				adapter.add(files[ii].getName());
			}
		}
	}
		
	/*
	 * shared "OK " processing
	 */
	static boolean selectEntry(View dialog, String[] path, String[] areaValue, int[] type, ArrayAdapter<String> adapter, FormatEntry options) {
		// A directory name enters that directory and clears the field, and a missing name shows a
		// message; both cases return false. path[0] grows by plain concatenation, so ".." is
		// appended as a segment and only the label shows the canonical path.
		areaValue[0] = Evaluator.getFieldText(dialog, R.id.IDC_OpnFVl);
		if (areaValue[0] == null) {
			return false;
		}
		File 			tester = new File(path[0] + File.separator + areaValue[0]);
		if (tester.exists() && tester.isDirectory()) {
			path[0] = path[0] + File.separator + areaValue[0];
			File 		    dirs = new File(path[0]);
			String			canonical = null;
			try {
				canonical = dirs.getCanonicalPath(); 
			} catch (IOException e) {
				// nothing	
			}
			Evaluator.setFieldText(dialog, R.id.IDC_OpnCVl, canonical);
			listDirectory(options, path[0], type[0], adapter);
			areaValue[0] = "";
			Evaluator.setFieldText(dialog, R.id.IDC_OpnFVl, areaValue[0]);
			return false;
		}
		if (!tester.exists()) {
			Evaluator.messageBox(FileOpenStrings.fileNotFoundMessages[Global.sTouchState], "SpreadCE", 0);
			return false;
		}
		// Only an existing entry that is not a directory reaches here and is written back to
		// options.
		options.directory = path[0];
		options.fileName = areaValue[0]; 
		options.typeIndex = type[0];
		return true;
	}
	
	/**
	 * Returns 1 with the chosen location in options.directory and options.fileName, or 2 when
	 * cancelled.
	 */
	public int showDialog(FormatEntry options) { 
		Activity 				activity = Global.sActivity;
		FileOpenDialogHandler 	handler = new FileOpenDialogHandler(this);
		AlertDialog 	        dia = new AlertDialog.Builder(activity).create();
		dia.setCancelable(true);
		String 					title = FileOpenStrings.openTitles[Global.sTouchState];
		if (options.title != null)
			title = options.title;
		dia.setTitle(title);
		LayoutInflater 			factory = activity.getLayoutInflater();
		View 					dialog = factory.inflate(R.layout.dialogfileopen, null);
		dia.setView(dialog);
		String[]				path = new String[1];
		String[]				areaValue = new String[1];
		int[]                   type = new int[1];
		path[0] = options.directory;
		if (path[0] == null || path[0].length() == 0) {
			path[0] = Environment.getExternalStorageDirectory().toString();
		}
		File 			    dirs = new File(path[0]);
		try {
			Evaluator.setFieldText(dialog, R.id.IDC_OpnCVl, dirs.getCanonicalPath());
		} catch (IOException e) {
			// nothing	
		}
		ListView 				list = (ListView )dialog.findViewById(R.id.IDC_OpnLst);
		ArrayAdapter<String> 	adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		Evaluator.setFieldText(dialog, R.id.IDC_OpnFHd, FileOpenStrings.fileNameLabels[Global.sTouchState]);
		areaValue[0] = options.fileName;
		if (areaValue[0] == null)
			areaValue[0] = "";
		Evaluator.setFieldText(dialog, R.id.IDC_OpnFVl, areaValue[0]);
		Evaluator.setFieldText(dialog, R.id.IDC_OpnTHd, FileOpenStrings.fileTypeLabels[Global.sTouchState]);
		Spinner 				selector = (Spinner)dialog.findViewById(R.id.IDC_OpnTVl);
		ArrayAdapter<String> 	ufoadapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		selector.setAdapter(ufoadapter);
		// typeIndex is forced into range, or to 0 when there are no type names, because the
		// spinner selection and the typePatterns lookup both use it.
		if (options.typeNames == null || options.typeNames.length == 0) {
			ufoadapter.add(FileOpenStrings.allFilesLabels[Global.sTouchState]);
			options.typeIndex = 0;
		} else {
			for (int ii = 0; ii < options.typeNames.length; ii ++) {
				ufoadapter.add(options.typeNames[ii]);
			}
			if (options.typeIndex < 0 || options.typeIndex > options.typeNames.length - 1)
				options.typeIndex = 0;
		}
		type[0] = options.typeIndex;
		selector.setSelection(type[0]);
		listDirectory(options, path[0], type[0], adapter);
		list.setOnItemClickListener(new FileOpenItemClickListener(this, adapter, path, dialog, options, type, areaValue, handler));
		list.setOnItemLongClickListener(new FileOpenItemLongClickListener(this, dialog, adapter, path, areaValue, type, options, handler));
		selector.setOnItemSelectedListener(new FileOpenSpinnerListener(this, type, options, path, adapter));
		// These no-op listeners only create the buttons; the click listeners set after show()
		// replace them, so a refused choice keeps the dialog open.
		dia.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new FileOpenPositiveListener(this));
		dia.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new FileOpenNegativeListener(this));
		dia.show();
		dia.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new FileOpenOkClick(this, dialog, path, areaValue, type, adapter, options, handler));
		dia.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new FileOpenCancelClick(this, handler));
		dia.setOnCancelListener(new FileOpenCancelListener(this, handler));
		/*
		 * nested message loop; the handler throws to leave it once a result is set
		 */
		try {
		  // Ends when the handler throws; any other RuntimeException raised during dispatch here
		  // also ends it, with result as it stands.
		  Looper.loop();
		} catch (RuntimeException e2) {
		    // nothing
		}
		dia.dismiss();
		return result;
	}
}
