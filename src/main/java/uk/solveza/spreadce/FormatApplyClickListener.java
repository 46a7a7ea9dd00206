package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

/**
 * Listener for the Apply button on the FormatCellsDialog.
 * Copies the values set in the dialog over to the ViewState.
 */
class FormatApplyClickListener implements View.OnClickListener {
    
    final FormatCellsDialog owner;
	private final View view;
	private final TabHost tabHost;
	private final boolean hasFontPage;
	private final Handler handler;
	private final ViewState chart;
	
	/**
	 * Sets up a new listener for the Apply button.
	 * 
	 * @param o The dialog that owns this listener.
	 * @param c The ViewState to set values in.
	 * @param v The dialog's main view.
	 * @param t The dialog's internal TabHost.
	 * @param h Whether the dialog has a font page.
	 * @param g Handler that breaks the dialog's modal loop.
	 */
		FormatApplyClickListener(FormatCellsDialog o, ViewState c, View v, TabHost t, boolean h, Handler g) { 
		owner = o;
		view = v;
		tabHost = t;
		hasFontPage = h;
		handler = g;
		chart = c;
	}
	@Override
	public void onClick(View v) {
		// Number page of the dialog.
		if (chart.mode == 0) {
			// Only these format codes take a decimal places count from the dialog. Every other
			// format sets decimals to 0.
			if (chart.boolFlags.format.value == 1 ||
				chart.boolFlags.format.value == 2 ||
				chart.boolFlags.format.value == 3 ||
				chart.boolFlags.format.value == 6 ||
				chart.boolFlags.format.value == 7 ||
				chart.boolFlags.format.value == 8) {
				// Special handling for # dec. places.
				double[] i = { 0 };
				// The field must parse as a number from 0 to 30. If it does not, the dialog
				// switches to tab 0 and returns before any value is written. No message is sent,
				// so the modal loop keeps running and the dialog stays open.
				if (!Evaluator.getNumber(view, R.id.IDC_NumDec, i) || i[0] < 0 || i[0] > 30) {
					// Out of range:  warn & refuse.
					tabHost.setCurrentTab(0);
					Evaluator.messageBox(CellFormatStrings.decimalPlacesErrors[Global.sTouchState], "SpreadCE", 0);
					return;
				}
				// The cast truncates, so 2.7 is stored as 2. A value is marked changed only when
				// it differs from the current one.
				int num = (int)i[0];
				if (num != chart.boolFlags.decimals.value) {
					chart.boolFlags.decimals.value = num;
					chart.boolFlags.decimals.changed = true;
				}
			} else {
				// The value is reset here without touching the changed flag.
				chart.boolFlags.decimals.value = 0;
			}
			// Handle custom format.
			if (chart.boolFlags.format.value == 10) {
				// A null text becomes an empty string so compareTo always has a receiver. The
				// comparison is case-sensitive.
				String s = Evaluator.getText(view, R.id.IDC_NumCus);
				if (s == null) s = "";
				if (s.compareTo(chart.boolFlags.custom.value) != 0) {
					chart.boolFlags.custom.value = s;
					chart.boolFlags.custom.changed = true;
				}
			}
		}
		// Alignment page of the dialog.
		if (chart.mode == 0 || chart.mode == 2) {
			// Handle the horizontal alignment dropdown.
			Spinner sp = (Spinner)view.findViewById(R.id.IDC_TxtHor);
			// A position of -1 is left alone. It means either nothing is selected, or the blank
			// top entry was picked and the decrement turned its 0 into -1. For example, with 5
			// entries and 4 names, position 3 stores 2.
			int at = sp.getSelectedItemPosition();
			if (chart.mode == 0) {
				// A dropdown with more entries than names has an extra blank entry at the top; skip it.
				if (sp.getCount() > CellFormatStrings.horizontalAlignmentNames[Global.sTouchState].length)
					at--;
				// A value is written when the setting was undefined or differs. The defined flag
				// itself is not set here.
				if (at != -1 &&
					(!chart.options.horizontal.defined || at != chart.options.horizontal.value)) {
						chart.options.horizontal.changed = true;
						chart.options.horizontal.value = at;
					}
			} else {
				// Labels always specify an alignment.
				chart.options.horizontal.changed = true;
				// In this mode the position is stored as selected, with no blank-entry adjustment,
				// and it is always marked changed.
				chart.options.horizontal.value = at;

			}
			// Handle the vertical alignment dropdown.
			Spinner sp2 = (Spinner)view.findViewById(R.id.IDC_TxtVer);
			int at2 = sp2.getSelectedItemPosition();
			// Skip the extra blank entry, as above.
			if (sp2.getCount() > CellFormatStrings.verticalAlignmentNames[Global.sTouchState].length)
				at2--;
			if (at2 != -1 &&
				(!chart.options.vertical.defined || at2 != chart.options.vertical.value)) {
					chart.options.vertical.changed = true;
					chart.options.vertical.value = at2;
				}
			if (chart.mode == 0) {
				// Cells-only options.  First, handle the Wrap dropdown.
				Spinner sp3 = (Spinner)view.findViewById(R.id.IDC_TxtWrp);
		    	int at3 = sp3.getSelectedItemPosition();
		    	// Skip the extra blank entry, as above.
		    	if (sp3.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
					at3--;
		    	if (at3 != -1) {
		    		boolean wrap = (at3 == 0);		// "0" selects Yes so Wrap=true, otherwise false.
		    		if (!chart.options.wrap.defined || wrap != chart.options.wrap.value) {
		    			chart.options.wrap.changed = true;
		    			chart.options.wrap.value = wrap;
		    		}
		    	}
		    	// Handle the Merge dropdown.
		    	Spinner sp4 = (Spinner)view.findViewById(R.id.IDC_TxtMrg);
		    	int at4 = sp4.getSelectedItemPosition();
		    	// Skip the extra blank entry, as above.
		    	if (sp4.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
					at4--;
		    	if (at4 != -1) {
		    		boolean merge = (at4 == 0);		// "0" selects Yes so Merge=true, otherwise false.
		    		if (!chart.options.merge.defined || merge != chart.options.merge.value) {
		    			chart.options.merge.changed = true;
		    			chart.options.merge.value = merge;
		    		}
		    	}
			}
		}
		// Font page of the dialog, when the dialog has one.
		if (hasFontPage) {
			// Font name dropdown.
			if (chart.mode == 0 || chart.mode == 2 || chart.mode == 3) {
				Spinner sp5 = (Spinner)view.findViewById(R.id.IDC_FntNam);
				// The font entries come from Global.sRedoStack, whose elements are read as
				// FontInfo. The adjusted position indexes that list directly.
				int at5 = sp5.getSelectedItemPosition();
				// Skip the extra blank entry, as above.
				if (sp5.getCount() > Global.sRedoStack.size())
					at5--;
				if (at5 != -1) {
					FontInfo f = (FontInfo) Global.sRedoStack.get(at5);
					String name = f.family;
					// Family names compare ignoring case, so a change in letter case alone is not
					// written.
					if (!chart.tokens.name.defined || name.compareToIgnoreCase(chart.tokens.name.value) != 0) {
						chart.tokens.name.changed = true;
						chart.tokens.name.value = name;
					}
				}
			}
			// Font size EditText.
			if (chart.mode == 0 || chart.mode == 2 || chart.mode == 3) {
				double[] d = { 0 };
				if (Evaluator.getNumber(view, R.id.IDC_FntSiz, d)) {
					// Only a positive size is taken, stored in twentieths of a point.
					if (d[0] > 0) {
						// The size is rounded to the nearest twentieth: 10.5 gives 210 and 11.03
						// gives 221. Text that does not parse leaves the size as it was.
						int siz = (int)(d[0] * 20.0 + 0.5);
						if (!chart.tokens.size.defined || siz != chart.tokens.size.value) {
							chart.tokens.size.changed = true;
							chart.tokens.size.value = siz;
						}
					}
				}
			}
			// Font color picker.
			int fcc = ((ColorPicker)view.findViewById(R.id.IDC_FntClr)).colorIndex;
			// A picker index of -2 leaves the font colour untouched.
			if (fcc != -2 && (!chart.tokens.color.defined || fcc != chart.tokens.color.value)) {
				chart.tokens.color.changed = true;
				chart.tokens.color.value = fcc;
			}
			// Font weight dropdown.
			Spinner sp6 = (Spinner)view.findViewById(R.id.IDC_FntBld);
			int at6 = sp6.getSelectedItemPosition();
			// Skip the extra blank entry, as above.
	    	if (sp6.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
				at6--;
	    	if (at6 != -1) {
	    		boolean val = (at6 == 0);		// "0" selects Yes so Bold=true, otherwise false.
	    		if (!chart.tokens.bold.defined || val != chart.tokens.bold.value) {
	    			chart.tokens.bold.changed = true;
	    			chart.tokens.bold.value = val;
	    		}
	    	}
	    	// Font slant dropdown.
	    	Spinner sp7 = (Spinner)view.findViewById(R.id.IDC_FntIta);
	    	int at7 = sp7.getSelectedItemPosition();
	    	// Skip the extra blank entry, as above.
	    	if (sp7.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
				at7--;
			if (at7 != -1) {
				boolean val = (at7 == 0);		// "0" selects Yes so Italic=true, otherwise false.
				if (!chart.tokens.italic.defined || val != chart.tokens.italic.value) {
					chart.tokens.italic.changed = true;
					chart.tokens.italic.value = val;
				}
			}
			// Font underline dropdown.
	    	Spinner sp8 = (Spinner)view.findViewById(R.id.IDC_FntUnd);
	    	int at8 = sp8.getSelectedItemPosition();
	    	// Skip the extra blank entry, as above.
	    	if (sp8.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
				at8--;
			if (at8 != -1) {
				boolean val = (at8 == 0);		// "0" selects Yes so Underline=true, otherwise false.
				if (!chart.tokens.underline.defined || val != chart.tokens.underline.value) {
					chart.tokens.underline.changed = true;
					chart.tokens.underline.value = val;
				}
			}
			// Font strikethrough dropdown.
	    	Spinner sp9 = (Spinner)view.findViewById(R.id.IDC_FntStr);
	    	int at9 = sp9.getSelectedItemPosition();
	    	// Skip the extra blank entry, as above.
	    	if (sp9.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
				at9--;
			if (at9 != -1) {
				boolean val = (at9 == 0);		// "0" selects Yes so Strikeout=true, otherwise false.
				if (!chart.tokens.strikeout.defined || val != chart.tokens.strikeout.value) {
					chart.tokens.strikeout.changed = true;
					chart.tokens.strikeout.value = val;
				}
			}
		}
		if (chart.mode != 0) {
			int mode = chart.mode;
		}
		// Patterns page.
		if (chart.mode == 0 || chart.mode == 1) {
			// Handle the pattern dropdown.
			PatternPicker pp = (PatternPicker)view.findViewById(R.id.IDC_PatPat);
			int pat = pp.mode;
			// A pattern of -2 leaves the stored pattern untouched. The same rule applies to both
			// colour pickers below.
			if (pat != -2 &&
				(!chart.layout.pattern.defined || pat != chart.layout.pattern.value)) {
					chart.layout.pattern.changed = true;
					chart.layout.pattern.value = pat;
				}
			// Handle each of the two color pickers.
	    	ColorPicker cp = (ColorPicker)view.findViewById(R.id.IDC_PatC1C);
			int col1 = cp.colorIndex;
			if (col1 != -2 &&
				(!chart.layout.foreColor.defined || col1 != chart.layout.foreColor.value)) {
					chart.layout.foreColor.changed = true;
					chart.layout.foreColor.value = col1;
				}
			cp = (ColorPicker)view.findViewById(R.id.IDC_PatC2C);
			int col2 = cp.colorIndex;
			if (col2 != -2 &&
				(!chart.layout.backColor.defined || col2 != chart.layout.backColor.value)) {
					chart.layout.backColor.changed = true;
					chart.layout.backColor.value = col2;
				}
	    }
		// Protection page of the dialog, only active on a cell.
		if (chart.mode == 0) {
			// Handle the Locked dropdown.
			Spinner sp10 = (Spinner)view.findViewById(R.id.IDC_ProLck);
			int at10 = sp10.getSelectedItemPosition();
			// Skip the extra blank entry, as above.
			if (sp10.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
				at10--;
			if (at10 != -1) {
				boolean lck = (at10 == 0);		// "0" selects Yes so Locked=true, otherwise false.
				if (!chart.statePair.locked.defined || lck != chart.statePair.locked.value) {
					chart.statePair.locked.changed = true;
					chart.statePair.locked.value = lck;
				}
			}
			// Handle the Hidden dropdown.
			Spinner sp11 = (Spinner)view.findViewById(R.id.IDC_ProHid);
			int at11 = sp11.getSelectedItemPosition();
			// Skip the extra blank entry, as above.
			if (sp11.getCount() > CellFormatStrings.yesNoOptions[Global.sTouchState].length)
				at11--;
			if (at11 != -1) {
				boolean hid = (at11 == 0);		// "0" selects Yes so Hidden=true, otherwise false.
				if (!chart.statePair.hidden.defined || hid != chart.statePair.hidden.value) {
					chart.statePair.hidden.changed = true;
					chart.statePair.hidden.value = hid;
				}
			}
		}
		// Save the last-selected dialog page, used to restore the dialog next time it is called.
		Global.sSelectionRow = tabHost.getCurrentTab();
		// Tell the handler we should break, indicating an OK action.
		owner.result = 1;
		// result is set before this message because the owner reads it once this message ends its
		// modal loop.
		handler.sendMessage(handler.obtainMessage());
	}

}
