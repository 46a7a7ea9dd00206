/*
 * Builds and runs a modal, three-tab editor for a validation Rule, and the caller waits until the
 * user confirms or cancels. showDialog fills the Settings, Input and Error tabs from the rule's
 * fields and attaches the listeners. It then runs a nested Looper.loop() on the calling thread.
 * Spinner listeners write each choice straight into the rule and call updateFields to show or hide
 * the operand boxes. The confirm and cancel paths set result and post to a ValidationLoopHandler,
 * whose handler throws to end the loop. showDialog then dismisses the dialog and returns result.
 * commitValue is shared with the confirm listener to turn operand text into a ListState.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;

/**
 * One instance serves one dialog run, and every listener holds it as owner so it can write the
 * outcome into result.
 */
class DataValidationDialog
{
  /**
   * Stays 0 until a listener sets it: 1 after a successful confirm, 2 after Cancel or a dialog
   * cancel.
   */
  int        result = 0;
  
  // Update Data Validation dialog contents from the current selections.
  static void updateFields(View view, Rule rule)
    { String minimum = null;
      // A null caption hides both the caption and its text box, so leaving maximum null shows only
      // the first operand box.
      String maximum = null;
      boolean haveDropdown = false;
      // Controls the operator caption and spinner together; types 0, 3 and 7 clear it because they
      // have no operator.
      boolean haveDataType = true;
      // Operators 0 and 1 take two operands; all others take only the first one.
      switch (rule.low)
      { case 0:
          minimum = null;
          // Type 0 shows no operand boxes and no operator.
          haveDataType = false;
          break;
        case 1:
        case 2:
          // Captions follow the operator index: 0 and 1 show two boxes, 2 and 3 show one value
          // box, 4 and 6 show one box with the minimum caption, and 5 and 7 show one box with the
          // maximum caption. For example, operator 5 shows only the first box, labelled as a
          // maximum. An operator outside 0..7 leaves both captions null and hides both boxes.
          switch (rule.operator)
          { case 0:
            case 1:
              // Global.sTouchState selects which variant of each string table is used, here and
              // throughout the dialog.
              minimum = DataValidationStrings.minimumLabels[Global.sTouchState];
              maximum = DataValidationStrings.maximumLabels[Global.sTouchState];
              break;
            case 2:
            case 3:
              minimum = DataValidationStrings.valueLabels[Global.sTouchState];
              break;
            case 4:
            case 6:
              minimum = DataValidationStrings.minimumLabels[Global.sTouchState];
              break;
            case 5:
            case 7:
              minimum = DataValidationStrings.maximumLabels[Global.sTouchState];
              break;
          }
          break;
        case 3:
          // Type 3 reuses the first box as the list source and is the only type that shows the
          // dropdown checkbox.
          minimum = DataValidationStrings.sourceLabels[Global.sTouchState];
          haveDropdown = true;
          haveDataType = false;
          break;
        case 4:
          // Same operator grouping as types 1 and 2, with date captions instead.
          switch (rule.operator)
          { case 0:
            case 1:
              minimum = DataValidationStrings.startDateLabels[Global.sTouchState];
              maximum = DataValidationStrings.endDateLabels[Global.sTouchState];
              break;
            case 2:
            case 3:
              minimum = DataValidationStrings.dateLabels[Global.sTouchState];
              break;
            case 4:
            case 6:
              minimum = DataValidationStrings.startDateLabels[Global.sTouchState];
              break;
            case 5:
            case 7:
              minimum = DataValidationStrings.endDateLabels[Global.sTouchState];
              break;
          }
          break;
        case 5:
          // Same operator grouping again, with time captions.
          switch (rule.operator)
          { case 0:
            case 1:
              minimum = DataValidationStrings.startTimeLabels[Global.sTouchState];
              maximum = DataValidationStrings.endTimeLabels[Global.sTouchState];
              break;
            case 2:
            case 3:
              minimum = DataValidationStrings.timeLabels[Global.sTouchState];
              break;
            case 4:
            case 6:
              minimum = DataValidationStrings.startTimeLabels[Global.sTouchState];
              break;
            case 5:
            case 7:
              minimum = DataValidationStrings.endTimeLabels[Global.sTouchState];
              break;
          }
          break;
        case 6:
          // Same grouping as types 1 and 2, except that operators 2 and 3 use the length caption.
          switch (rule.operator)
          { case 0:
            case 1:
              minimum = DataValidationStrings.minimumLabels[Global.sTouchState];
              maximum = DataValidationStrings.maximumLabels[Global.sTouchState];
              break;
            case 2:
            case 3:
              minimum = DataValidationStrings.lengthLabels[Global.sTouchState];
              break;
            case 4:
            case 6:
              minimum = DataValidationStrings.minimumLabels[Global.sTouchState];
              break;
            case 5:
            case 7:
              minimum = DataValidationStrings.maximumLabels[Global.sTouchState];
              break;
          }
          break;
        case 7:
          // Type 7 takes a single formula in the first box and has no operator.
          minimum = DataValidationStrings.formulaLabels[Global.sTouchState];
          haveDataType = false;
          break;
      }
      // The header and the spinner are toggled together, so the operator row appears or vanishes
      // as one unit.
      Evaluator.setVisible(view,R.id.IDC_VlSDtH,haveDataType);
      Evaluator.setVisible(view,R.id.IDC_VlSDtS,haveDataType);
      Evaluator.setVisible(view,R.id.IDC_VlSMiH,minimum != null);
      // A hidden caption is also blanked, so no stale text remains when it becomes visible again.
      Evaluator.setText(view,R.id.IDC_VlSMiH,(minimum != null)?minimum:"");
      Evaluator.setVisible(view,R.id.IDC_VlSMiT,minimum != null);
      Evaluator.setVisible(view,R.id.IDC_VlSMaH,maximum != null);
      Evaluator.setText(view,R.id.IDC_VlSMaH,(maximum != null)?maximum:"");
      Evaluator.setVisible(view,R.id.IDC_VlSMaT,maximum != null);
      // Only type 3 makes the dropdown checkbox visible; every other type hides it.
      Evaluator.setVisible(view,R.id.IDC_VlSDrp,haveDropdown);
      return; }
  
  // Compile a number or formula entry into the given list; report an error for anything else.
  static boolean commitValue(String value, ListState list)
    { double[] number = new double[1];
      // The one-element array lets classifyEntry hand back the parsed number, which is read only
      // in case 3.
      number[0] = 0.0;
      int ws = Global.sUndoIndex;
      // The undo-stack entry at sUndoIndex supplies the active cell, whose formula anchor
      // positions the compiled formula.
      DocumentEntry history = Global.sUndoStack.get(ws);
      int ac = history.activeIndex;
      // A classification of 3 is stored as a number and 1 is compiled as a formula; any other
      // result is rejected with a message.
      switch (Evaluator.classifyEntry(ws,value,number,null,null,null,null,null,true,0,0))
      { case 3:
          // Number token followed by its eight-byte value.
          list.count = 9;
          // A count of 9 covers the token byte plus the eight bytes that writeDouble appends, and
          // position 0 starts reading at the token.
          list.position = 0;
          list.bytes.add((byte)31);
          ByteListUtils.writeDouble(list.bytes,number[0]);
          break;
        case 1:
          // Compiles in 'V' mode into the caller's list, relative to the active cell's anchor.
          FormulaCompiler.compileFormula(ws,value,'V',
                                         true,false,true,
                                         0,0,
                                         history.cells.get(ac).formula.anchor.x,
                                         history.cells.get(ac).formula.anchor.y,
                                         list,false);
          break;
        default:
          // The false return tells the confirm listener to switch back to Settings and keep the
          // dialog open.
          Evaluator.showMessage(DataValidationStrings.numberOrFormulaErrors[Global.sTouchState],
                                "SpreadCE",
                                0);
          return false; }
      return true; }
  
  // Let the user edit data validation details.
  public int showDialog(Rule rule)
    { final Activity context = Global.sActivity;
      // The handler is created on this thread, so its message is delivered inside the nested loop
      // below.
      ValidationLoopHandler finished = new ValidationLoopHandler(this);
      AlertDialog dialog = new AlertDialog.Builder(context).create();
      // Being cancelable lets the back key cancel the dialog, which fires the cancel listener and
      // sets result 2.
      dialog.setCancelable(true);
      dialog.setTitle(DataValidationStrings.validationTitles[Global.sTouchState]);
      View view = context.getLayoutInflater().inflate(R.layout.dialogdatavalidation,null);
      dialog.setView(view);
      
      // The Settings tab.
      TabHost tabs = (TabHost)view.findViewById(R.id.IDC_ValTbH);
      // setup() must run before addTab on a TabHost that is not hosted by a TabActivity.
      tabs.setup();
      TabHost.TabSpec settingsTab = tabs.newTabSpec("Settings");
      settingsTab.setIndicator(DataValidationStrings.settingsTitles[Global.sTouchState]);
      settingsTab.setContent(R.id.IDC_ValSet);
      tabs.addTab(settingsTab);
      Evaluator.setText(view,R.id.IDC_VlSAlH,DataValidationStrings.allowLabels[Global.sTouchState]);
      Spinner types = (Spinner)view.findViewById(R.id.IDC_VlSAlS);
      types.setAdapter(new ArrayAdapter<String>(
        context,android.R.layout.simple_spinner_item,DataValidationStrings.criteriaTypeNames[Global.sTouchState]));
      // The spinner index is rule.low itself, so the order of criteriaTypeNames must match the
      // type cases in updateFields.
      types.setSelection(rule.low);
      Evaluator.setText(view,R.id.IDC_VlSDtH,DataValidationStrings.dataLabels[Global.sTouchState]);
      Spinner operators = (Spinner)view.findViewById(R.id.IDC_VlSDtS);
      operators.setAdapter(new ArrayAdapter<String>(
        context,android.R.layout.simple_spinner_item,DataValidationStrings.criteriaOperatorNames[Global.sTouchState]));
      operators.setSelection(rule.operator);
      Evaluator.setExpression(view,R.id.IDC_VlSMiT,rule.operands[0]);
      Evaluator.setExpression(view,R.id.IDC_VlSMaT,rule.operands[1]);
      Evaluator.setText(view,R.id.IDC_VlSDrp,DataValidationStrings.dropdownLabels[Global.sTouchState]);
      // The checkbox shows the inverse of rule.valid, and the confirm listener stores the inverse
      // back.
      Evaluator.setChecked(view,R.id.IDC_VlSDrp,!rule.valid);
      // Sets the initial visibility before any listener is attached.
      updateFields(view,rule);
      // From here on, spinner changes update rule.low and rule.operator immediately, not only on
      // confirm.
      types.setOnItemSelectedListener(new ValidationTypeSelectListener(this,rule,view));
      operators.setOnItemSelectedListener(new ValidationDataTypeSelectListener(this,rule,view));
      
      // The Input tab.
      TabHost.TabSpec inputTab = tabs.newTabSpec("Input");
      inputTab.setIndicator(DataValidationStrings.inputMessageTitles[Global.sTouchState]);
      inputTab.setContent(R.id.IDC_ValInp);
      tabs.addTab(inputTab);
      Evaluator.setText(view,R.id.IDC_VlIShw,DataValidationStrings.inputMessagePrompts[Global.sTouchState]);
      Evaluator.setChecked(view,R.id.IDC_VlIShw,rule.armed);
      Evaluator.setText(view,R.id.IDC_VlITtH,DataValidationStrings.inputTitleLabels[Global.sTouchState]);
      // A null text is shown as an empty box; on confirm, the box contents are written back.
      Evaluator.setText(view,R.id.IDC_VlITtT,(rule.leftText != null)?rule.leftText:"");
      Evaluator.setText(view,R.id.IDC_VlIInH,DataValidationStrings.inputMessageLabels[Global.sTouchState]);
      Evaluator.setText(view,R.id.IDC_VlIInT,(rule.keyA != null)?rule.keyA:"");
      
      // The Error tab.
      TabHost.TabSpec errorTab = tabs.newTabSpec("Error");
      errorTab.setIndicator(DataValidationStrings.errorAlertTitles[Global.sTouchState]);
      errorTab.setContent(R.id.IDC_ValErr);
      tabs.addTab(errorTab);
      Evaluator.setText(view,R.id.IDC_VlEShw,DataValidationStrings.errorAlertPrompts[Global.sTouchState]);
      Evaluator.setChecked(view,R.id.IDC_VlEShw,rule.locked);
      Evaluator.setText(view,R.id.IDC_VlEStH,DataValidationStrings.styleLabels[Global.sTouchState]);
      Spinner errorStyles = (Spinner)view.findViewById(R.id.IDC_VlEStS);
      errorStyles.setAdapter(new ArrayAdapter<String>(
        context,android.R.layout.simple_spinner_item,DataValidationStrings.errorStyleNames[Global.sTouchState]));
      // rule.high drives both this spinner and the icons array, so it must stay in 0..2.
      errorStyles.setSelection(rule.high);
      Evaluator.setText(view,R.id.IDC_VlETtH,DataValidationStrings.errorTitleLabels[Global.sTouchState]);
      Evaluator.setText(view,R.id.IDC_VlETtT,(rule.rightText != null)?rule.rightText:"");
      Evaluator.setText(view,R.id.IDC_VlEErH,DataValidationStrings.errorMessageLabels[Global.sTouchState]);
      Evaluator.setText(view,R.id.IDC_VlEErT,(rule.keyB != null)?rule.keyB:"");
      // Icon order must match the order of errorStyleNames, because both are indexed by rule.high.
      final int[] icons = new int[]{R.drawable.ic_icon_hand,
                                    R.drawable.ic_icon_exclamation,
                                    R.drawable.ic_icon_question};
      ImageView image = (ImageView)view.findViewById(R.id.IDC_VlEIcn);
      image.setImageResource(icons[rule.high]);
      errorStyles.setOnItemSelectedListener(new ValidationErrorIconListener(this,rule,view,icons));
      
      // The dialog itself.
      tabs.setCurrentTab(0);
      // setButton must run before show() so that the buttons exist. The listeners given here do
      // nothing.
      dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                       ButtonLabels.okLabels[Global.sTouchState],
                       new ValidationOkListener(this));
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                       ButtonLabels.cancelLabels[Global.sTouchState],
                       new ValidationCancelButtonListener(this));
      dialog.show();
      // After show(), the button views get View listeners instead, so a click that fails
      // validation leaves the dialog open rather than closing it.
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
        new ValidationConfirmClickListener(this,view,rule,tabs,finished));
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
        new ValidationCancelClickListener(this,finished));
      // Covers the back key and outside touches, which bypass the button listeners.
      dialog.setOnCancelListener(new ValidationDialogCancelListener(this,finished));
      // Events are handled here until the handler throws. Catching the RuntimeException is how the
      // loop is left.
      try
      { Looper.loop(); }
      catch (RuntimeException reason)
      { // Dialog finished; do nothing.
      }
      // The dialog is dismissed here, because the View button listeners never close it themselves.
      dialog.dismiss();
      return result; }
  
}
