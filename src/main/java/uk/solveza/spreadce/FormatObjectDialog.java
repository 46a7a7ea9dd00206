/*
 * Builds and runs a modal tab dialog for editing a ShapeBuilder and returns how it ended. show
 * adds tabs by shape kind: text, one of five control layouts, colours and lines, and always macro
 * and properties. It fills each tab from the shape, then hands the same view, the shape and the
 * tab flags to ApplyClickListener2. The method then blocks in a nested Looper.loop on the calling
 * thread until a listener posts to LoopHandler, whose throw ends the loop. The shape is changed
 * only by the OK listener; show itself just reads it.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabHost;

class FormatObjectDialog {
    /**
     * This is 0 until a listener sets it: 1 after a successful OK, 2 after Cancel or cancellation.
     * show returns it once the loop ends.
     */
    int result = 0;

    /**
     * Gives the decimal text for the numeric fields, which ApplyClickListener2 reads back with
     * Evaluator.readInt.
     */
    static String formatInt(int value) {
        return String.format("%d", (value));
    }

    public int show(final ShapeBuilder shape) {
        Activity activity = Global.sActivity;
        // The Handler is constructed on this thread, so its message is delivered by the nested
        // Looper.loop below.
        final LoopHandler handler = new LoopHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        // The kinds listed are exactly those that get one of the five control tabs. Kind 8 has its
        // own title, and every other kind gets the generic object title.
        dialog.setTitle(
                (shape.kind == 14 || shape.kind == 19 || shape.kind == 7 || shape.kind == 11 || shape.kind == 12 || shape.kind == 18 ||
                        shape.kind == 20 || shape.kind == 16 || shape.kind == 17)
                        ? LocaleLabels.formatControlTitles[Global.sTouchState]
                        : (shape.kind == 8 ? LocaleLabels.formatKind8Titles[Global.sTouchState] : LocaleLabels.formatObjectTitles[Global.sTouchState]));
        LayoutInflater inflater = activity.getLayoutInflater();
        // The single layout holds every tab's content, so each else branch below hides the content
        // of a tab that was not added.
        final View view = inflater.inflate(R.layout.dialogformatobject, null);
        dialog.setView(view);
        TabHost host = (TabHost) view.findViewById(R.id.IDC_FmOTbH);
        host.setup();

        // Kind 30 gets a text tab only when it has an outline. The text and control conditions
        // never match the same kind, so the shared "Control" tag is added at most once.
        boolean hasTextTab = ((shape.kind == 30) && (shape.hasOutline()))
                || shape.kind == 2 || shape.kind == 3 || shape.kind == 4 || shape.kind == 6;
        if (hasTextTab) {
            TabHost.TabSpec spec = host.newTabSpec("Text");
            spec.setIndicator(LocaleLabels.textTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOTxt);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObT0H, LocaleLabels.textLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObT0T, (shape.label != null) ? shape.label : "");
            Evaluator.setText(view, R.id.IDC_FObFm0, LocaleLabels.formatButtonLabels[Global.sTouchState]);
            Button fm0 = (Button) view.findViewById(R.id.IDC_FObFm0);
            fm0.setOnClickListener(new HelpClickListener2(this, shape));
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOTxt, false);
        }

        boolean hasControl1 = shape.kind == 14 || shape.kind == 19 || shape.kind == 7;
        if (hasControl1) {
            TabHost.TabSpec spec = host.newTabSpec("Control");
            spec.setIndicator(LocaleLabels.controlTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOCt1);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObT1H, LocaleLabels.textLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObT1T, (shape.label != null) ? shape.label : "");
            Evaluator.setText(view, R.id.IDC_FObFm1, LocaleLabels.formatButtonLabels[Global.sTouchState]);
            // The Format button is visible only for kind 7. The inactive box is visible only for
            // kind 19, which is also the only kind whose box ApplyClickListener2 reads.
            Evaluator.setVisible(view, R.id.IDC_FObFm1, shape.kind == 7);
            Button fm1 = (Button) view.findViewById(R.id.IDC_FObFm1);
            fm1.setOnClickListener(new ControlHelpClickListener(this, shape));
            Evaluator.setVisible(view, R.id.IDC_FObT13, shape.kind == 19);
            if (shape.kind == 19) {
                Evaluator.setText(view, R.id.IDC_FObT13, LocaleLabels.inactiveLabels[Global.sTouchState]);
                // The box means inactive, so it shows the inverse of active.
                Evaluator.setChecked(view, R.id.IDC_FObT13, !shape.active);
            }
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOCt1, false);
        }

        boolean hasControl2 = shape.kind == 11 || shape.kind == 12;
        if (hasControl2) {
            TabHost.TabSpec spec = host.newTabSpec("Control");
            spec.setIndicator(LocaleLabels.controlTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOCt2);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObT2H, LocaleLabels.textLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObT2T, (shape.label != null) ? shape.label : "");
            Evaluator.setText(view, R.id.IDC_FObV2H, LocaleLabels.listHeaderLabels[Global.sTouchState]);
            Spinner spin = (Spinner) view.findViewById(R.id.IDC_FObChL);
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                    (shape.kind == 11) ? LocaleLabels.kind11Options[Global.sTouchState] : LocaleLabels.kind12Options[Global.sTouchState]);
            spin.setAdapter(adapter);
            spin.setSelection(shape.firstRow);
            Evaluator.setText(view, R.id.IDC_FObC2H, LocaleLabels.cellLinkLabels[Global.sTouchState]);
            // A reference with count 0 shows as a blank field. Otherwise the formatted reference
            // is shown without its first character, and the other reference fields follow the same
            // rule.
            Evaluator.setText(view, R.id.IDC_FObC2T, (shape.handles[1].count == 0) ? "" : Evaluator.formatReference(shape.handles[1]).substring(1));
            Evaluator.setText(view, R.id.IDC_FObT23, LocaleLabels.inactiveLabels[Global.sTouchState]);
            Evaluator.setChecked(view, R.id.IDC_FObT23, !shape.active);
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOCt2, false);
        }

        boolean hasControl3 = shape.kind == 18;
        if (hasControl3) {
            TabHost.TabSpec spec = host.newTabSpec("Control");
            spec.setIndicator(LocaleLabels.controlTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOCt3);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObLIH, LocaleLabels.inputRangeLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObLIT, (shape.handles[2].count == 0) ? "" : Evaluator.formatReference(shape.handles[2]).substring(1));
            Evaluator.setText(view, R.id.IDC_FObLCH, LocaleLabels.cellLinkLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObLCT, (shape.handles[1].count == 0) ? "" : Evaluator.formatReference(shape.handles[1]).substring(1));
            Evaluator.setText(view, R.id.IDC_FObT33, LocaleLabels.inactiveLabels[Global.sTouchState]);
            Evaluator.setChecked(view, R.id.IDC_FObT33, !shape.active);
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOCt3, false);
        }

        boolean hasControl4 = shape.kind == 20;
        if (hasControl4) {
            TabHost.TabSpec spec = host.newTabSpec("Control");
            spec.setIndicator(LocaleLabels.controlTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOCt4);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObCIH, LocaleLabels.inputRangeLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObCIT, (shape.handles[2].count == 0) ? "" : Evaluator.formatReference(shape.handles[2]).substring(1));
            Evaluator.setText(view, R.id.IDC_FObCDH, LocaleLabels.dropLinesLabels[Global.sTouchState]);
            // Numeric values are shown as they are and get clamped only when read back on OK.
            Evaluator.setText(view, R.id.IDC_FObCDT, formatInt(shape.dragHandle));
            Evaluator.setText(view, R.id.IDC_FObCCH, LocaleLabels.cellLinkLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObCCT, (shape.handles[1].count == 0) ? "" : Evaluator.formatReference(shape.handles[1]).substring(1));
            Evaluator.setText(view, R.id.IDC_FObT43, LocaleLabels.inactiveLabels[Global.sTouchState]);
            Evaluator.setChecked(view, R.id.IDC_FObT43, !shape.active);
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOCt4, false);
        }

        boolean hasControl5 = shape.kind == 16 || shape.kind == 17;
        if (hasControl5) {
            TabHost.TabSpec spec = host.newTabSpec("Control");
            spec.setIndicator(LocaleLabels.controlTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOCt5);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObSCH, LocaleLabels.currentValueLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObSCT, formatInt(shape.firstRow));
            Evaluator.setText(view, R.id.IDC_FObSMH, LocaleLabels.minimumLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObSMT, formatInt(shape.level));
            Evaluator.setText(view, R.id.IDC_FObSAH, LocaleLabels.maximumLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObSAT, formatInt(shape.count2));
            Evaluator.setText(view, R.id.IDC_FObSSH, LocaleLabels.incrementLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObSST, formatInt(shape.cornerRadius));
            Evaluator.setText(view, R.id.IDC_FObSPH, LocaleLabels.pageChangeLabels[Global.sTouchState]);
            // The page-change label and field are visible only for kind 17. Its value is still
            // filled here for kind 16 too and read back on OK.
            Evaluator.setVisible(view, R.id.IDC_FObSPH, shape.kind == 17);
            Evaluator.setText(view, R.id.IDC_FObSPT, formatInt(shape.index));
            Evaluator.setVisible(view, R.id.IDC_FObSPT, shape.kind == 17);
            Evaluator.setText(view, R.id.IDC_FObSRH, LocaleLabels.cellLinkLabels[Global.sTouchState]);
            Evaluator.setText(view, R.id.IDC_FObSRT, (shape.handles[1].count == 0) ? "" : Evaluator.formatReference(shape.handles[1]).substring(1));
            Evaluator.setText(view, R.id.IDC_FObT53, LocaleLabels.inactiveLabels[Global.sTouchState]);
            Evaluator.setChecked(view, R.id.IDC_FObT53, !shape.active);
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOCt5, false);
        }

        boolean hasColorsTab = shape.kind == 30 || shape.kind == 2 || shape.kind == 3 || shape.kind == 4 || shape.kind == 6
                || shape.kind == 1 || shape.kind == 9 || shape.kind == 11 || shape.kind == 12;
        if (hasColorsTab) {
            TabHost.TabSpec spec = host.newTabSpec("ColorsAndLines");
            spec.setIndicator(LocaleLabels.colorsTabLabels[Global.sTouchState]);
            spec.setContent(R.id.IDC_FmOCAL);
            host.addTab(spec);
            Evaluator.setText(view, R.id.IDC_FObLFH, LocaleLabels.fillLabels[Global.sTouchState]);
            // Kind 1 gets no fill picker, which matches ApplyClickListener2 skipping the fill for
            // kind 1.
            Evaluator.setVisible(view, R.id.IDC_FObLFH, shape.kind != 1);
            ColorPicker fillPick = (ColorPicker) view.findViewById(R.id.IDC_FObLFS);
            // Values of 64 or more from getAlpha collapse to -1, so 70 gives -1 while 12 stays 12.
            // On OK, -1 is written back as 65.
            int fillVal = shape.getAlpha();
            // -3 means no colour, -1 a colour outside the palette
            fillPick.colorIndex = !shape.isSymmetric() ? -3 : (fillVal >= 64 ? -1 : fillVal);
            fillPick.transparent = true;
            Evaluator.setVisible(view, R.id.IDC_FObLFS, shape.kind != 1);
            Evaluator.setText(view, R.id.IDC_FObLOH, LocaleLabels.lineLabels[Global.sTouchState]);
            ColorPicker linePick = (ColorPicker) view.findViewById(R.id.IDC_FObLOS);
            int lineVal = shape.getFillOpacity();
            // The line picker follows the same rule using hasLineColor and getFillOpacity. On OK,
            // -1 is written back as 64.
            linePick.colorIndex = !shape.hasLineColor() ? -3 : (lineVal >= 64 ? -1 : lineVal);
            linePick.transparent = true;
            // The arrow controls use the same test that ApplyClickListener2 checks before reading
            // them.
            boolean showArrows = shape.isSpecialMode2() || shape.isGradientStyle();
            Evaluator.setText(view, R.id.IDC_FObLBH, LocaleLabels.beginArrowLabels[Global.sTouchState]);
            Evaluator.setVisible(view, R.id.IDC_FObLBH, showArrows);
            ArrowPicker beginPick = (ArrowPicker) view.findViewById(R.id.IDC_FObLBS);
            Object[] beginVal = new Object[1];
            // getAttribute fills the one-element array when the attribute exists. A missing
            // attribute gives style 0, which OK turns back into a removal.
            if (shape.getAttribute(464, beginVal)) {
                beginPick.style = (Integer) beginVal[0];
            } else {
                beginPick.style = 0;
            }
            Evaluator.setVisible(view, R.id.IDC_FObLBS, showArrows);
            Evaluator.setText(view, R.id.IDC_FObLEH, LocaleLabels.endArrowLabels[Global.sTouchState]);
            Evaluator.setVisible(view, R.id.IDC_FObLEH, showArrows);
            ArrowPicker endPick = (ArrowPicker) view.findViewById(R.id.IDC_FObLES);
            Object[] endVal = new Object[1];
            if (shape.getAttribute(465, endVal)) {
                endPick.style = (Integer) endVal[0];
            } else {
                endPick.style = 0;
            }
            Evaluator.setVisible(view, R.id.IDC_FObLES, showArrows);
        } else {
            Evaluator.setVisible(view, R.id.IDC_FmOCAL, false);
        }

        // The macro and properties tabs are added for every kind, so OK always reads their fields.
        TabHost.TabSpec macroSpec = host.newTabSpec("Macro");
        macroSpec.setIndicator(LocaleLabels.macroTabLabels[Global.sTouchState]);
        macroSpec.setContent(R.id.IDC_FmOMac);
        host.addTab(macroSpec);
        Evaluator.setText(view, R.id.IDC_FObMaH, LocaleLabels.macroLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_FObMaT, (shape.handles[0].count == 0) ? "" : Evaluator.formatReference(shape.handles[0]).substring(1));

        TabHost.TabSpec propSpec = host.newTabSpec("Properties");
        propSpec.setIndicator(LocaleLabels.propertiesTabLabels[Global.sTouchState]);
        propSpec.setContent(R.id.IDC_FmOPrp);
        host.addTab(propSpec);
        Evaluator.setText(view, R.id.IDC_FObPoH, LocaleLabels.positioningLabels[Global.sTouchState]);
        boolean isBurst = shape.isBurst();
        Spinner burstSpin = (Spinner) view.findViewById(R.id.IDC_FObPoL);
        ArrayAdapter<CharSequence> burstAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                isBurst ? LocaleLabels.threePositionOptions[Global.sTouchState] : LocaleLabels.twoPositionOptions[Global.sTouchState]);
        burstSpin.setAdapter(burstAdapter);
        // The selection inverts the mapping used on OK. For a burst, count 0 selects 0, count 2
        // selects 1 and any other count selects 2. Otherwise count 2 selects 0 and any other count
        // selects 1, so count 3 selects 1.
        burstSpin.setSelection(isBurst
                ? (shape.count == 0 ? 0 : (shape.count == 2 ? 1 : 2))
                : (shape.count == 2 ? 0 : 1));
        Evaluator.setText(view, R.id.IDC_FObPoP, LocaleLabels.anchoredLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_FObPoP, shape.isAnchored());
        // This selects the first tab that was added, which depends on kind.
        host.setCurrentTab(0);

        // AlertDialog makes a button only through setButton, so these do-nothing listeners exist
        // to make OK and Cancel appear.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new NoOpPositiveListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new NoOpNegativeListener(this));
        dialog.show();
        // getButton returns the buttons only after show. Setting a View listener here replaces the
        // default click handling that dismisses the dialog, so a failed check on OK can keep it
        // open.
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBtn.setOnClickListener(new ApplyClickListener2(this, hasTextTab, shape, view, hasControl1, hasControl2, hasControl3,
                hasControl4, hasControl5, hasColorsTab, handler));
        Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelBtn.setOnClickListener(new CancelClickListener4(this, handler));
        // Cancellation ends the dialog with result 2, as Cancel does.
        dialog.setOnCancelListener(new CancelListener2(this, handler));

        // Block in a nested loop until the handler throws to leave it
        try {
            // The dialog's clicks are handled inside this loop on the same thread. Any
            // RuntimeException raised while it runs also ends the wait and is discarded.
            Looper.loop();
        } catch (RuntimeException e) {
        }
        // The dialog is dismissed only here, after the loop, by which point the listener that
        // posted the message has already set result.
        dialog.dismiss();
        return result;
    }
}
