/*
 * Shows a modal save-as dialog and blocks in a nested message loop until the user confirms a name
 * or cancels. As in the open dialog, showDialog and its listeners share one-element arrays for the
 * path, the field text and the type index. A listener sets result and posts a message whose
 * handler throws to end the loop. selectEntry differs from the open dialog's: it accepts names
 * that do not exist yet, forces the selected type's extension onto the name and asks before an
 * existing file is overwritten.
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

class FileSaveDialog {
	/**
	 * Stays 0 until it is set to 1 for a confirmed name or 2 for cancel.
	 */
	int result = 0;
	
	// populate list box
	static void listDirectory(FormatEntry options, String path, int type, ArrayAdapter<String> adapter) {
		// Lists path like the open dialog but through FileSaveFilter: ".." when a parent exists,
		// then directories and files matching any semicolon-separated pattern of the type.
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
		FileFilter ff = new FileSaveFilter(pattern);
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
		// Returns true after storing directory, name and type in options. Returns false after
		// entering a directory or when the overwrite prompt is refused. Unlike opening, a name
		// that does not exist is accepted.
		areaValue[0] = Evaluator.getFieldText(dialog, R.id.IDC_SavFVl);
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
			Evaluator.setFieldText(dialog, R.id.IDC_SavCVl, canonical);
			listDirectory(options, path[0], type[0], adapter);
			areaValue[0] = "";
			Evaluator.setFieldText(dialog, R.id.IDC_SavFVl, areaValue[0]);
			return false;
		}
		// The extension is taken from the last dot of the type's pattern and replaces the name's
		// own: "*.xls" turns both "budget.txt" and "budget" into "budget.xls", and "*.xls;*.xlsx"
		// gives ".xlsx".
		if (options.typePatterns != null && options.typePatterns.length != 0 && !options.typePatterns[type[0]].equals("*.*")) {
			String tname = options.typePatterns[type[0]];
			String ext = tname.substring(tname.lastIndexOf('.'));
			int index = areaValue[0].lastIndexOf('.');
			if (index == -1) {
				areaValue[0] = areaValue[0] + ext;
			} else {
				areaValue[0] = areaValue[0].substring(0, index) + ext;
			}
			Evaluator.setFieldText(dialog, R.id.IDC_SavFVl, areaValue[0]);
			// Rebuilding tester makes the existence check test the name that will actually be
			// saved.
			tester = new File(path[0] + File.separator + areaValue[0]);
		}
		if (tester.exists()) {
			// existing file: ask before overwriting
			if (Evaluator.messageBox(FileSaveStrings.overwriteMessages[Global.sTouchState], "SpreadCE", 4) == 7) {
				// A reply of 7 from messageBox abandons the save and keeps the dialog open.
				return false;
			}
		}
		options.directory = path[0];
		options.fileName = areaValue[0]; 
		options.typeIndex = type[0];
		return true;
	}
	
	/**
	 * Returns 1 with the chosen location written into options, or 2 when cancelled.
	 */
	public int showDialog(FormatEntry options) { 
		Activity 				activity = Global.sActivity;
		FileSaveDialogHandler 	handler = new FileSaveDialogHandler(this);
		AlertDialog 				dia = new AlertDialog.Builder(activity).create();
		dia.setCancelable(true);
		String					title = FileSaveStrings.saveAsTitles[Global.sTouchState];
		if (options.title != null)
			title = options.title;
		dia.setTitle(title);
		LayoutInflater factory = activity.getLayoutInflater();
		View dialog = factory.inflate(R.layout.dialogfilesave, null);
		dia.setView(dialog);
		String[]				path = new String[1];
		String[]				areaValue = new String[1];
		int[]                       type = new int[1];
		path[0] = options.directory;
		if (path[0] == null || path[0].length() == 0) {
			path[0] = Environment.getExternalStorageDirectory().toString();
		}
		File 			    dirs = new File(path[0]);
		try {
			Evaluator.setFieldText(dialog, R.id.IDC_SavCVl, dirs.getCanonicalPath());
		} catch (IOException e) {
			// nothing	
		}
		ListView 				list = (ListView )dialog.findViewById(R.id.IDC_SavLst);
		ArrayAdapter<String> 	adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		Evaluator.setFieldText(dialog, R.id.IDC_SavFHd, FileSaveStrings.fileNameLabels[Global.sTouchState]);
		areaValue[0] = options.fileName;
		if (areaValue[0] == null)
			areaValue[0] = "";
		Evaluator.setFieldText(dialog, R.id.IDC_SavFVl, areaValue[0]);
		Evaluator.setFieldText(dialog, R.id.IDC_SavTHd, FileSaveStrings.saveAsTypeLabels[Global.sTouchState]);
		Spinner 				selector = (Spinner)dialog.findViewById(R.id.IDC_SavTVl);
		ArrayAdapter<String> 	ufoadapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		selector.setAdapter(ufoadapter);
		// typeIndex is clamped, or set to 0 when there are no type names, because the spinner and
		// the typePatterns lookups in listDirectory and selectEntry index by it.
		if (options.typeNames == null || options.typeNames.length == 0) {
			ufoadapter.add(FileSaveStrings.allFilesLabels[Global.sTouchState]);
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
		list.setOnItemClickListener(new FileSaveItemClickListener(this, adapter, path, dialog, options, type, areaValue, handler));
		list.setOnItemLongClickListener(new FileSaveItemLongClickListener(this, dialog, adapter, path, areaValue, type, options, handler));
		selector.setOnItemSelectedListener(new FileSaveSpinnerListener(this, type, options, path, adapter, areaValue, dialog));
		// These listeners only create the buttons; the click listeners set after show() replace
		// them, so a refused save keeps the dialog open.
		dia.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new DismissClickListener(this));
		dia.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new IgnoreClickListener(this));
		dia.show();
		dia.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new FileSaveOkClick(this, dialog, path, areaValue, type, adapter, options, handler));
		dia.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new FileSaveCancelClick(this, handler));
		dia.setOnCancelListener(new FileSaveCancelListener(this, handler));
		/*
		 * nested message loop; the handler throws to leave it once a result is set
		 */
		try {
		  // Ends when the handler throws, or on any other RuntimeException raised during dispatch
		  // here; the dialog is dismissed afterwards either way.
		  Looper.loop();
		} catch (RuntimeException e2) {
		    // nothing
		}
		dia.dismiss();
		return result;
	}
}
