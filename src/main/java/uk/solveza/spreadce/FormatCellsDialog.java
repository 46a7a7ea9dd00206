/*
 * Builds and runs a tabbed cell-format dialog whose tabs and controls depend on the ViewState's
 * mode. showFormatDialog fills the Number, Alignment, Font, Border, Pattern and Protection tabs
 * from the format, attaches listeners that edit that same ViewState object, and then blocks in a
 * nested Looper.loop(). The loop ends when a listener posts to a LoopExitHandler2, whose
 * handleMessage throws; the exception is caught and the stored result is returned. The two static
 * helpers rebuild the font-style and pattern controls, and the clear-button listeners reuse them
 * to refresh those controls after unsetting values.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabHost;

class FormatCellsDialog {
  /**
   * Return value of showFormatDialog, written by the listeners before they end the loop;
   * FormatCancelListener writes 2, and an untouched dialog returns 0.
   */
  int result = 0;

  /**
   * Shared by the first fill and by FontClearClickListener. The adapters are cleared first, so a
   * repeat call never adds entries twice.
   */
  static void populateFontStyleControls(ViewState format, ColorPicker colorpicker, Spinner bldSpin, ArrayAdapter bldAdapt, Spinner itaSpin, ArrayAdapter itaAdapt, Spinner undSpin, ArrayAdapter undAdapt, Spinner strSpin, ArrayAdapter strAdapt)
  {// note this can also be called in reset mode
    int i;

    // An unset colour is shown as index -2; a set colour passes its stored index through
    // unchanged.
    colorpicker.colorIndex = format.tokens.fontColor.isSet ? format.tokens.fontColor.value : -2;
    colorpicker.invalidate();

    // Each of the four spinners follows one rule. When unset, a blank entry sits at index 0 and is
    // selected. When set, there is no blank, so true selects index 0 and false selects index 1 of
    // the yes/no list. For example, italic set to false gives the plain list with index 1
    // selected.
    bldAdapt.clear();
    if (!format.tokens.bold.isSet) bldAdapt.add("");
    for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) bldAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
    if (!format.tokens.bold.isSet) bldSpin.setSelection(0);
    else bldSpin.setSelection(format.tokens.bold.value?0:1);

    itaAdapt.clear();
    if (!format.tokens.italic.isSet) itaAdapt.add("");
    for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) itaAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
    if (!format.tokens.italic.isSet) itaSpin.setSelection(0);
    else itaSpin.setSelection(format.tokens.italic.value?0:1);

    undAdapt.clear();
    if (!format.tokens.underline.isSet) undAdapt.add("");
    for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) undAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
    if (!format.tokens.underline.isSet) undSpin.setSelection(0);
    else undSpin.setSelection(format.tokens.underline.value?0:1);

    strAdapt.clear();
    if (!format.tokens.strike.isSet) strAdapt.add("");
    for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) strAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
    if (!format.tokens.strike.isSet) strSpin.setSelection(0);
    else strSpin.setSelection(format.tokens.strike.value?0:1);
  }

  /**
   * Maps the stored pattern and its two colours to picker indices, with -2 for values that are
   * unset or not shown. It is used on first fill and after a pattern clear.
   */
  static void updatePatternPickers(ViewState format, PatternPicker patternpick, ColorPicker colourpick1, ColorPicker colourpick2)
  {
    patternpick.mode = format.layout.pattern.isSet ? format.layout.pattern.value : -2;
    patternpick.invalidate();

    // Colour 1 is shown only when it is set and the pattern is not set to 0. Values above 63
    // become -1. For example, pattern 3 with colour 70 gives -1, pattern 3 with colour 5 gives 5,
    // and pattern 0 with any colour gives -2. An unset pattern still shows colour 1.
    colourpick1.colorIndex = !format.layout.color1.isSet ? -2 :
        (!format.layout.pattern.isSet || format.layout.pattern.value != 0) ?
        (format.layout.color1.value > 63 ? -1 : format.layout.color1.value) : -2;
    colourpick1.invalidate();

    // Colour 2 is hidden (-2) when it is unset or the pattern is set to 0 or 1. For example,
    // pattern 1 with colour 10 gives -2, and pattern 4 with colour 10 gives 10.
    colourpick2.colorIndex = !format.layout.color2.isSet || (format.layout.pattern.isSet && format.layout.pattern.value <= 1) ? -2 :
        (format.layout.color2.value > 63 ? -1 : format.layout.color2.value);
    colourpick2.invalidate();
  }

  /**
   * Blocks the calling thread until a listener ends the nested loop, then returns result. Every
   * control edits the passed ViewState in place, so the caller reads the user's choices from that
   * object.
   */
  public int showFormatDialog(ViewState format) {
    Activity me = Global.sActivity;
    // The handler binds to the current thread's Looper, the same one that Looper.loop() runs
    // below, so a message posted to it interrupts that loop.
    final Handler handler = new LoopExitHandler2(this);
    AlertDialog.Builder diaBld = new AlertDialog.Builder(me);
    AlertDialog dialog = diaBld.create();

    // Cancelable lets the back key reach FormatCancelListener.
    dialog.setCancelable(true);
    // Modes 0 and 1 use the standard title; other modes show the format's own label.
    dialog.setTitle(format.mode == 0 || format.mode == 1 ? CellFormatStrings.cellFormatTitles[Global.sTouchState] : format.label);
    View formatView = me.getLayoutInflater().inflate(R.layout.dialogformatcells, null);
    dialog.setView(formatView);
    TabHost formatTabs = (TabHost) formatView.findViewById(R.id.IDC_FmtTbH);
    boolean fontTab;

    TabHost.TabSpec tabSpec;

    // setup() must run before addTab when the TabHost is looked up from an inflated layout.
    formatTabs.setup();

    // The Number tab exists only in mode 0; other modes hide its content view.
    if (format.mode == 0) {
      tabSpec = formatTabs.newTabSpec("Number");
      tabSpec.setIndicator(CellFormatStrings.numberLabels[Global.sTouchState]);
      tabSpec.setContent(R.id.IDC_FmtNum);
      formatTabs.addTab(tabSpec);

      Evaluator.setText(formatView, R.id.IDC_NumFHd, CellFormatStrings.categoryLabels[Global.sTouchState]);
      Spinner numFmtSpin = (Spinner)formatView.findViewById(R.id.IDC_NumFmt);
      ArrayAdapter numFmtAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      numFmtSpin.setAdapter(numFmtAdapt);
      // A stored format of -1 adds a blank first entry. Entry positions are then shifted by one,
      // and NumberFormatSelectedListener undoes that shift.
      if (format.boolFlags.numberFormat.value == - 1) numFmtAdapt.add("");
      for (int i = 0; i < CellFormatStrings.numberFormatNames[Global.sTouchState].length; i++) numFmtAdapt.add(CellFormatStrings.numberFormatNames[Global.sTouchState][i]);
      if (format.boolFlags.numberFormat.value == -1) numFmtSpin.setSelection(0);
      else numFmtSpin.setSelection(format.boolFlags.numberFormat.value);

      Evaluator.setText(formatView, R.id.IDC_NumPHd, CellFormatStrings.decimalPlacesLabels[Global.sTouchState]);
      // Formats 1, 2, 3, 6, 7 and 8 take a decimal-place count. This list must match the one in
      // NumberFormatSelectedListener.
      boolean setDec = format.boolFlags.numberFormat.value == 1 || format.boolFlags.numberFormat.value == 2 ||
          format.boolFlags.numberFormat.value == 3 || format.boolFlags.numberFormat.value == 6 ||
          format.boolFlags.numberFormat.value == 7 || format.boolFlags.numberFormat.value == 8;
      Evaluator.setEnabled(formatView, R.id.IDC_NumDec, setDec);
      if (setDec) Evaluator.setText(formatView, R.id.IDC_NumDec, String.format("%d", format.boolFlags.decimalPlaces.value));

      Evaluator.setText(formatView, R.id.IDC_NumCHd, CellFormatStrings.customFormatLabels[Global.sTouchState]);
      // Only format 10 enables the custom format text.
      setDec = format.boolFlags.numberFormat.value == 10;
      Evaluator.setEnabled(formatView, R.id.IDC_NumCus, setDec);
      if (setDec) Evaluator.setText(formatView, R.id.IDC_NumCus, format.boolFlags.customFormat.value);

      // The listener is attached after the initial selection is set up. It keeps the decimal and
      // custom fields in step with later changes.
      numFmtSpin.setOnItemSelectedListener(new NumberFormatSelectedListener(this, numFmtSpin, numFmtAdapt, format, formatView));
    }
    else Evaluator.setVisible(formatView, R.id.IDC_FmtNum, false);

    // alignment
    if (format.mode != 0 && format.mode != 2) Evaluator.setVisible(formatView, R.id.IDC_FmtAli, false);
    else {
      // The Alignment tab appears only in modes 0 and 2.
      tabSpec = formatTabs.newTabSpec("Alignment");
      tabSpec.setIndicator(CellFormatStrings.alignmentLabels[Global.sTouchState]);
      tabSpec.setContent(R.id.IDC_FmtAli);
      formatTabs.addTab(tabSpec);

      Evaluator.setText(formatView, R.id.IDC_TxtHHd, CellFormatStrings.horizontalLabels[Global.sTouchState]);
      Spinner hAlignSpin = (Spinner)formatView.findViewById(R.id.IDC_TxtHor);
      ArrayAdapter hAlignAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      hAlignSpin.setAdapter(hAlignAdapt);
      int i;
      // Mode 0 uses the name lists with an optional blank entry for unset values. Mode 2 uses the
      // option lists without a blank and selects the stored value directly, so there it must be a
      // valid index even when unset.
      if (format.mode == 0) {
        if (!format.options.horizontal.isSet) hAlignAdapt.add("");
        for (i = 0; i < CellFormatStrings.horizontalAlignmentNames[Global.sTouchState].length; i++) hAlignAdapt.add(CellFormatStrings.horizontalAlignmentNames[Global.sTouchState][i]);
        if (!format.options.horizontal.isSet) hAlignSpin.setSelection(0);
        else hAlignSpin.setSelection(format.options.horizontal.value);
      }
      else {
        for (i = 0; i < CellFormatStrings.horizontalAlignmentOptions[Global.sTouchState].length; i++) hAlignAdapt.add(CellFormatStrings.horizontalAlignmentOptions[Global.sTouchState][i]);
        hAlignSpin.setSelection(format.options.horizontal.value);
      }

      Evaluator.setText(formatView, R.id.IDC_TxtVHd, CellFormatStrings.verticalLabels[Global.sTouchState]);
      Spinner vAlignSpin = (Spinner)formatView.findViewById(R.id.IDC_TxtVer);
      ArrayAdapter vAlignAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      vAlignSpin.setAdapter(vAlignAdapt);
      if (format.mode == 0) {
        if (!format.options.vertical.isSet) vAlignAdapt.add("");
        for (i = 0; i < CellFormatStrings.verticalAlignmentNames[Global.sTouchState].length; i++) vAlignAdapt.add(CellFormatStrings.verticalAlignmentNames[Global.sTouchState][i]);
        if (!format.options.vertical.isSet) vAlignSpin.setSelection(0);
        else vAlignSpin.setSelection(format.options.vertical.value);
      }
      else {
        for (i = 0; i < CellFormatStrings.verticalAlignmentOptions[Global.sTouchState].length; i++) vAlignAdapt.add(CellFormatStrings.verticalAlignmentOptions[Global.sTouchState][i]);
        vAlignSpin.setSelection(format.options.vertical.value);
      }
      // Wrap and merge controls exist only in mode 0; mode 2 hides both headings and spinners.
      if (format.mode == 0) {
        Evaluator.setText(formatView, R.id.IDC_TxtWHd, CellFormatStrings.wrapTextLabels[Global.sTouchState]);
        Spinner textWrapSpin = (Spinner)formatView.findViewById(R.id.IDC_TxtWrp);
        ArrayAdapter txtWrpAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
        textWrapSpin.setAdapter(txtWrpAdapt);
        if (!format.options.wrap.isSet) txtWrpAdapt.add("");
        for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) txtWrpAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
        if (!format.options.wrap.isSet)textWrapSpin.setSelection(0);
        else textWrapSpin.setSelection(format.options.wrap.value ? 0 : 1);

        Evaluator.setText(formatView, R.id.IDC_TxtMHd, CellFormatStrings.mergeCellsLabels[Global.sTouchState]);
        Spinner mrgCeSpin = (Spinner)formatView.findViewById(R.id.IDC_TxtMrg);
        ArrayAdapter mrgCeAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
        mrgCeSpin.setAdapter(mrgCeAdapt);
        if (!format.options.merge.isSet) mrgCeAdapt.add("");
        for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) mrgCeAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
        if (!format.options.merge.isSet)mrgCeSpin.setSelection(0);
        else mrgCeSpin.setSelection(format.options.merge.value ? 0 : 1);
      }
      else {
        Evaluator.setVisible(formatView, R.id.IDC_TxtWHd, false);
        Evaluator.setVisible(formatView, R.id.IDC_TxtWrp, false);
        Evaluator.setVisible(formatView, R.id.IDC_TxtMHd, false);
        Evaluator.setVisible(formatView, R.id.IDC_TxtMrg, false);
      }
    }

    // fonts
    fontTab = format.mode == 0 || format.mode == 1 ||
        (format.mode == 2 && ((format.settings.kind == 30 && format.settings.isEnabled())
        || format.settings.kind == 2 || format.settings.kind == 3 || format.settings.kind == 4 || format.settings.kind == 6 || format.settings.kind == 7))
        || format.mode == 3;
    // The Font tab is shown for modes 0, 1 and 3, and for mode 2 only when settings.kind is 2, 3,
    // 4, 6 or 7, or is 30 with settings enabled. fontTab is also passed to
    // FormatApplyClickListener.
    if (fontTab) {
      tabSpec = formatTabs.newTabSpec("Font");
      tabSpec.setIndicator(CellFormatStrings.fontLabels[Global.sTouchState]);
      tabSpec.setContent(R.id.IDC_FmtFon);
      formatTabs.addTab(tabSpec);

      // Mode 1 hides the font name and size controls; the other font-tab modes show them.
      if (format.mode == 0 || format.mode == 2 || format.mode == 3) {
        Evaluator.setText(formatView, R.id.IDC_FntNHd, CellFormatStrings.fontNameLabels[Global.sTouchState]);
        Spinner fontSpin = (Spinner)formatView.findViewById(R.id.IDC_FntNam);
        ArrayAdapter fontAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
        fontSpin.setAdapter(fontAdapt);
        if (!format.tokens.fontName.isSet) fontAdapt.add("");
        // The font list is filled from Global.sRedoStack, whose entries are read as FontInfo.
        // initFonts runs first unless Global.sWorkerRunning is true.
        if (!Global.sWorkerRunning) Evaluator.initFonts();
        int i;
        for (i = 0; i < Global.sRedoStack.size(); i++) fontAdapt.add(((FontInfo) Global.sRedoStack.get(i)).family);
        if (!format.tokens.fontName.isSet)fontSpin.setSelection(0);
        else fontSpin.setSelection(Evaluator.fontPosition(format.tokens.fontName.value));

        Evaluator.setText(formatView, R.id.IDC_FntSHd, CellFormatStrings.fontSizeLabels[Global.sTouchState]);
        // The stored size is divided by 20 before formatting; for example, 240 is shown from 12.0.
        // An unset size leaves the field as the layout gives it.
        if (format.tokens.fontSize.isSet) Evaluator.setText(formatView, R.id.IDC_FntSiz, Evaluator.formatSize(format.tokens.fontSize.value / 20.0, 14));
      }
      else {
        Evaluator.setVisible(formatView, R.id.IDC_FntNHd, false);
        Evaluator.setVisible(formatView, R.id.IDC_FntNam, false);
        Evaluator.setVisible(formatView, R.id.IDC_FntSHd, false);
        Evaluator.setVisible(formatView, R.id.IDC_FntSiz, false);
      }

      // font style
      Evaluator.setText(formatView, R.id.IDC_FntCHd, CellFormatStrings.fontColorLabels[Global.sTouchState]);
      // The colour picker, spinners and adapters are created here, before
      // populateFontStyleControls fills them, so the clear listener can capture the same
      // instances.
      ColorPicker colorpick = (ColorPicker)formatView.findViewById(R.id.IDC_FntClr);

      Evaluator.setText(formatView, R.id.IDC_FntBHd, CellFormatStrings.boldLabels[Global.sTouchState]);
      Spinner bldSpin = (Spinner)formatView.findViewById(R.id.IDC_FntBld);
      ArrayAdapter bldAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      bldSpin.setAdapter(bldAdapt);

      Evaluator.setText(formatView, R.id.IDC_FntIHd, CellFormatStrings.italicLabels[Global.sTouchState]);
      Spinner itaSpin = (Spinner)formatView.findViewById(R.id.IDC_FntIta);
      ArrayAdapter itaAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      itaSpin.setAdapter(itaAdapt);

      Evaluator.setText(formatView, R.id.IDC_FntUHd, CellFormatStrings.underlineLabels[Global.sTouchState]);
      Spinner undSpin = (Spinner)formatView.findViewById(R.id.IDC_FntUnd);
      ArrayAdapter undAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      undSpin.setAdapter(undAdapt);

      Evaluator.setText(formatView, R.id.IDC_FntTHd, CellFormatStrings.strikethroughLabels[Global.sTouchState]);
      Spinner strSpin = (Spinner)formatView.findViewById(R.id.IDC_FntStr);
      ArrayAdapter strAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      strSpin.setAdapter(strAdapt);

      // Within the font tab, this test leaves only mode 1 with a visible clear button.
      if (format.mode != 0 && format.mode != 2 && format.mode != 3) {
        Evaluator.setText(formatView, R.id.IDC_FntFCl, CellFormatStrings.clearLabels[Global.sTouchState]);
        Button btnClear = (Button)formatView.findViewById(R.id.IDC_FntFCl);
        btnClear.setOnClickListener(new FontClearClickListener(this, format, colorpick, bldSpin, bldAdapt, itaSpin, itaAdapt, undSpin, undAdapt, strSpin, strAdapt));
      }
      else Evaluator.setVisible(formatView, R.id.IDC_FntFCl, false);

      // This fills the font-style controls for every mode that shows the font tab.
      populateFontStyleControls(format, colorpick, bldSpin, bldAdapt, itaSpin, itaAdapt, undSpin, undAdapt, strSpin, strAdapt);
    }

    // The Border and Pattern tabs exist only in modes 0 and 1.
    if (format.mode != 0 && format.mode != 1) Evaluator.setVisible(formatView, R.id.IDC_FmtBor, false);
    else {
      tabSpec = formatTabs.newTabSpec("Border");
      tabSpec.setIndicator(CellFormatStrings.borderLabels[Global.sTouchState]);
      tabSpec.setContent(R.id.IDC_FmtBor);
      formatTabs.addTab(tabSpec);

      // The preview draws from the same ViewState, so the clear listener only needs to invalidate
      // it to show unset borders.
      BorderExemplar border = (BorderExemplar)formatView.findViewById(R.id.IDC_BorExm);
      border.cellState = format;
      border.anchor = formatView;

      Evaluator.setText(formatView, R.id.IDC_BorStH, CellFormatStrings.borderStyleLabels[Global.sTouchState]);
      BorderPicker borderpick = (BorderPicker)formatView.findViewById(R.id.IDC_BorStD);
      // The picker's colour field is given the format mode, not a colour.
      borderpick.borderType = 1;
      borderpick.borderColor = format.mode;

      Evaluator.setText(formatView, R.id.IDC_BorCoH, CellFormatStrings.borderColorLabels[Global.sTouchState]);
      ColorPicker borColor = (ColorPicker)formatView.findViewById(R.id.IDC_BorCoD);
      borColor.colorIndex = -1;

      // Mode 0 hides the border clear button; mode 1 wires it to BorderClearClickListener.
      if (format.mode == 0) Evaluator.setVisible(formatView, R.id.IDC_BorFCl, false);
      else {
        Evaluator.setText(formatView, R.id.IDC_BorFCl, CellFormatStrings.clearTextLabels[Global.sTouchState]);
        Button btnClear = (Button)formatView.findViewById(R.id.IDC_BorFCl);
        btnClear.setOnClickListener(new BorderClearClickListener(this, format, border));
      }
    }

    // pattern
    if (format.mode != 0 && format.mode != 1) Evaluator.setVisible(formatView, R.id.IDC_FmtPat, false);
    else {
      tabSpec = formatTabs.newTabSpec("Patterns");
      tabSpec.setIndicator(CellFormatStrings.patternNames[Global.sTouchState]);
      tabSpec.setContent(R.id.IDC_FmtPat);
      formatTabs.addTab(tabSpec);

      Evaluator.setText(formatView, R.id.IDC_PatShd, CellFormatStrings.cellShadingLabels[Global.sTouchState]);
      Evaluator.setText(formatView, R.id.IDC_PatPHd, CellFormatStrings.patternLabels[Global.sTouchState]);
      PatternPicker patternpick = (PatternPicker) formatView.findViewById(R.id.IDC_PatPat);

      Evaluator.setText(formatView, R.id.IDC_PatC1H, CellFormatStrings.color1Labels[Global.sTouchState]);
      ColorPicker colourpick1 = (ColorPicker)formatView.findViewById(R.id.IDC_PatC1C);

      Evaluator.setText(formatView, R.id.IDC_PatC2H, CellFormatStrings.color2Labels[Global.sTouchState]);
      ColorPicker colourpick2 = (ColorPicker)formatView.findViewById(R.id.IDC_PatC2C);

      // As with borders, only mode 1 gets a pattern clear button.
      if (format.mode == 0) Evaluator.setVisible(formatView, R.id.IDC_PatFCl, false);
      else {
        Evaluator.setText(formatView, R.id.IDC_PatFCl, CellFormatStrings.clearFillLabels[Global.sTouchState]);
        Button btnClear = (Button)formatView.findViewById(R.id.IDC_PatFCl);
        btnClear.setOnClickListener(new PatternClearClickListener(this, format, patternpick, colourpick1, colourpick2));
      }

      // Pickers are filled after the clear listener is attached. Both paths call the same helper,
      // so they show the same indices.
      updatePatternPickers(format, patternpick, colourpick1, colourpick2);
    }

    // protection
    if (format.mode != 0) Evaluator.setVisible(formatView, R.id.IDC_FmtPro, false);
    else {
      // The Protection tab appears only in mode 0. Locked and hidden use the same blank-or-yes/no
      // spinner rule as the font styles.
      tabSpec = formatTabs.newTabSpec("Protection");
      tabSpec.setIndicator(CellFormatStrings.protectionLabels[Global.sTouchState]);
      tabSpec.setContent(R.id.IDC_FmtPro);
      formatTabs.addTab(tabSpec);

      int i;
      Evaluator.setText(formatView, R.id.IDC_ProLHd, CellFormatStrings.lockedLabels[Global.sTouchState]);
      Spinner lockedSpin = (Spinner)formatView.findViewById(R.id.IDC_ProLck);
      ArrayAdapter lockedAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      lockedSpin.setAdapter(lockedAdapt);
      if (!format.statePair.locked.isSet) lockedAdapt.add("");
      for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) lockedAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
      if (!format.statePair.locked.isSet)lockedSpin.setSelection(0);
      else lockedSpin.setSelection(format.statePair.locked.value?0:1);

      Evaluator.setText(formatView, R.id.IDC_ProHHd, CellFormatStrings.hiddenLabels[Global.sTouchState]);
      Spinner hiddenSpin = (Spinner)formatView.findViewById(R.id.IDC_ProHid);
      ArrayAdapter hiddenAdapt = new ArrayAdapter<String>(me, android.R.layout.simple_spinner_item);
      hiddenSpin.setAdapter(hiddenAdapt);
      if (!format.statePair.hidden.isSet) hiddenAdapt.add("");
      for (i = 0; i < CellFormatStrings.yesNoOptions[Global.sTouchState].length; i++) hiddenAdapt.add(CellFormatStrings.yesNoOptions[Global.sTouchState][i]);
      if (!format.statePair.hidden.isSet)hiddenSpin.setSelection(0);
      else hiddenSpin.setSelection(format.statePair.hidden.value?0:1);

      Evaluator.setText(formatView, R.id.IDC_ProLTx, CellFormatStrings.lockedCellsNotes[Global.sTouchState]);
    }

    // The starting tab index comes from Global.sSelectionRow. It counts only tabs actually added
    // in this mode.
    formatTabs.setCurrentTab(Global.sSelectionRow);

    // These DialogInterface listeners are needed for the buttons to exist. Their behaviour is
    // overridden below.
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState],
        new OkButtonListener(this));
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState],
        new CancelButtonListener(this));

    // getButton returns the buttons only after show(), so the overrides must follow it.
    dialog.show();
    Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Setting the button view's own listener replaces the dialog's click handling, which would
    // otherwise dismiss it. FormatApplyClickListener gets the handler so it can end the loop
    // itself.
    btnOK.setOnClickListener(new FormatApplyClickListener(this, format, formatView, formatTabs, fontTab, handler));

    Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    btnCancel.setOnClickListener(new CancelClickListener2(this, handler));
    // Back-key and similar cancels go through FormatCancelListener, which sets result 2 and posts
    // to the handler.
    dialog.setOnCancelListener(new FormatCancelListener(this, handler));

    // The message sent to LoopExitHandler2 throws a RuntimeException, and catching it here is how
    // the loop returns. Any other RuntimeException raised inside the loop also ends it the same
    // way.
    try {  // runs until a listener posts to the handler, which ends the loop
      Looper.loop();
    }
    catch (java.lang.RuntimeException e) { }
    // Dismissing here covers every exit path, because the replaced button listeners do not
    // dismiss.
    dialog.dismiss();

    return result;
  }
}
