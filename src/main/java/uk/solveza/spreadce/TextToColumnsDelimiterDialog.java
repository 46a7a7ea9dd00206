/*
 * Runs the delimiter step of a text-to-columns split as a modal dialog. show builds the view from
 * the ColumnFormatter's settings and wires listeners that change those settings. It then blocks in
 * a nested Looper.loop until a button or cancel listener posts to DelimiterDialogLoopHandler,
 * whose throw ends the loop. The static helpers render the formatter's rows into the preview box,
 * and refreshDelimiterPreview first re-measures the columns. show returns the result field as the
 * listeners holding this dialog have set it.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;

public class TextToColumnsDelimiterDialog
{

    public TextToColumnsDelimiterDialog()
    {
        result = 0;
    }

    static void fillDelimiterPreview(View view, ColumnFormatter formatter)
    {
        StringBuilder builder = new StringBuilder();
        // The end offset passed to writeRow is (width + columns + 2) * rows - 1; for example,
        // width 10, columns 3 and 2 rows give 29.
        formatter.writeRow(builder, 0, (formatter.width + formatter.columns + 2) * formatter.rows - 1);
        Evaluator.setText(view, R.id.IDC_Tc2Box, builder.toString());
    }

    static void refreshDelimiterPreview(View view, ColumnFormatter formatter)
    {
        formatter.measureColumns();
        fillDelimiterPreview(view, formatter);
        // columnsChanged is raised after the new preview is drawn, and the horizontal scroll view
        // is asked to lay out again so that it takes on the new preview text.
        formatter.columnsChanged = true;
        HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.IDC_Tc2HSV);
        scrollView.requestLayout();
    }

    public int show(ColumnFormatter formatter)
    {
        Activity activity = Global.sActivity;
        DelimiterDialogLoopHandler loopHandler = new DelimiterDialogLoopHandler(this);
        AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        dialog.setCancelable(true);
        dialog.setTitle(DelimiterStepStrings.stepTwoTitles[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogtexttocolumns2a, null);
        dialog.setView(view);
        Evaluator.setText(view, R.id.IDC_Tc2Del, DelimiterStepStrings.delimiterLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_Tc2Tab, DelimiterStepStrings.tabLabels[Global.sTouchState]);
        // settings.index packs the options as bits: 4 tab, 8 semicolon, 0x10 comma, 0x20 space,
        // 0x40 other, 0x80 the skip-consecutive box, and the low two bits the qualifier choice.
        Evaluator.setChecked(view, R.id.IDC_Tc2Tab, (formatter.settings.index & 4) != 0);
        Evaluator.setText(view, R.id.IDC_Tc2Sem, DelimiterStepStrings.semicolonLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_Tc2Sem, (formatter.settings.index & 8) != 0);
        Evaluator.setText(view, R.id.IDC_Tc2Com, DelimiterStepStrings.commaLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_Tc2Com, (formatter.settings.index & 0x10) != 0);
        Evaluator.setText(view, R.id.IDC_Tc2Spa, DelimiterStepStrings.spaceLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_Tc2Spa, (formatter.settings.index & 0x20) != 0);
        Evaluator.setText(view, R.id.IDC_Tc2Oth, DelimiterStepStrings.otherLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_Tc2Oth, (formatter.settings.index & 0x40) != 0);
        // A zero character means no other delimiter is stored, so the text field is left as it was
        // inflated.
        if(formatter.settings.character != 0)
            Evaluator.setText(view, R.id.IDC_Tc2Cha, Character.toString(formatter.settings.character));
        Evaluator.setText(view, R.id.IDC_Tc2Tre, DelimiterStepStrings.skipConsecutiveLabels[Global.sTouchState]);
        Evaluator.setChecked(view, R.id.IDC_Tc2Tre, (formatter.settings.index & 0x80) != 0);
        Evaluator.setText(view, R.id.IDC_Tc2Tex, DelimiterStepStrings.textQualifierLabels[Global.sTouchState]);
        Spinner spinner = (Spinner)view.findViewById(R.id.IDC_Tc2Qua);
        spinner.setAdapter(new ArrayAdapter(activity, 0x1090008, DelimiterStepStrings.textQualifierChoices[Global.sTouchState]));
        // The spinner position is 2 minus the low two bits, so a stored 0 selects item 2 and a
        // stored 2 selects item 0.
        spinner.setSelection(2 - (formatter.settings.index & 3));
        Evaluator.setText(view, R.id.IDC_Tc2Pre, DelimiterStepStrings.previewLabels[Global.sTouchState]);
        ((CheckBox)view.findViewById(R.id.IDC_Tc2Tab)).setOnCheckedChangeListener(new FixedWidthTabToggleListener(this, formatter, view));
        ((CheckBox)view.findViewById(R.id.IDC_Tc2Sem)).setOnCheckedChangeListener(new FixedWidthSemicolonToggleListener(this, formatter, view));
        ((CheckBox)view.findViewById(R.id.IDC_Tc2Com)).setOnCheckedChangeListener(new FixedWidthCommaToggleListener(this, formatter, view));
        ((CheckBox)view.findViewById(R.id.IDC_Tc2Spa)).setOnCheckedChangeListener(new FixedWidthSpaceToggleListener(this, formatter, view));
        ((CheckBox)view.findViewById(R.id.IDC_Tc2Oth)).setOnCheckedChangeListener(new FixedWidthOtherToggleListener(this, formatter, view));
        ((EditText)view.findViewById(R.id.IDC_Tc2Cha)).addTextChangedListener(new FixedWidthOtherCharWatcher(this, view, formatter));
        ((CheckBox)view.findViewById(R.id.IDC_Tc2Tre)).setOnCheckedChangeListener(new FixedWidthTreatAsOneToggleListener(this, formatter, view));
        spinner.setOnItemSelectedListener(new DelimitedSpinnerSelectListener(this, formatter, view));
        // TypeSelectedListener sets enabled when a data type is picked in the first step, so the
        // columns are re-measured once here and the flag is cleared before the first preview.
        if(formatter.enabled)
        {
            formatter.enabled = false;
            formatter.measureColumns();
        }
        fillDelimiterPreview(view, formatter);
        // setButton needs DialogInterface listeners; after show, when the buttons exist, their
        // View listeners are replaced with ones that post to the loop handler, so a press does not
        // dismiss the dialog directly.
        dialog.setButton(-1, DelimiterStepStrings.nextLabels[Global.sTouchState], new SplitDialogPositiveListener(this));
        dialog.setButton(-2, DelimiterStepStrings.backLabels[Global.sTouchState], new SplitDialogNegativeListener(this));
        dialog.show();
        dialog.getButton(-1).setOnClickListener(new FixedWidthConfirmListener(this, loopHandler));
        dialog.getButton(-2).setOnClickListener(new FixedWidthCancelListener(this, loopHandler));
        dialog.setOnCancelListener(new FixedWidthCancelKeyListener(this, loopHandler));
        // the loop handler throws to leave this nested loop once a button is pressed
        try
        {
            Looper.loop();
        }
        catch(RuntimeException e) { }
        // dismiss runs only after the loop has been left, and result then reports which listener
        // ended it.
        dialog.dismiss();
        return result;
    }

    /**
     * Starts at 0 and is set by the button and cancel listeners before they post to the loop
     * handler.
     */
    int result;
}
