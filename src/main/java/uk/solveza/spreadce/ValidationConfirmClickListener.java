/*
 * Checks and stores the Data Validation settings when the OK button view is clicked. It reads both
 * operand boxes and resets both operands of the rule. It then refills operand 0, and operand 1 for
 * operators 0 and 1, by type: commitValue for number-like types, a reference compile plus a trial
 * evaluation for list sources, and a 'V' compile for formulas. On any rejected entry it switches
 * to the Settings tab and returns without posting, so the dialog stays open with the operands
 * already reset. On success it copies the checkboxes and text boxes into the rule, sets result 1
 * and posts to the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

class ValidationConfirmClickListener implements View.OnClickListener
{
  final DataValidationDialog owner;
  private final View        view;
  private final Rule        settings;
  private final TabHost     tabs;
  private final Handler     handler;
  
  ValidationConfirmClickListener(DataValidationDialog enclosing,View aView,Rule aSettings,TabHost aTabHost,Handler aHandler)
    { owner = enclosing;
      view = aView; settings = aSettings;
      tabs = aTabHost; handler = aHandler; }

  @Override
  public void onClick(View v)
    { // Firstly ensure that required arguments are correct/non-conflicting.
      // Both boxes are read even when the second one is hidden; its text is used only when the
      // operator needs two operands.
      String[] strings = new String[2];
      int ws = Global.sUndoIndex;
      DocumentEntry history = Global.sUndoStack.get(ws);
      ArrayList<CellFormat> cells = history.cells;
      int ac = history.activeIndex;
      strings[0] = Evaluator.getText(view,R.id.IDC_VlSMiT);
      strings[1] = Evaluator.getText(view,R.id.IDC_VlSMaT);
      // Reset the operands, then refill them for the chosen type.
      settings.negated = false;
      for (int j=0;j<2;j++)
        settings.operands[j].reset();
      switch (settings.low)
      { case 1:
        case 2:
          // Store number(s) / expression(s).
          if (!DataValidationDialog.commitValue(strings[0],settings.operands[0]))
          { tabs.setCurrentTab(0);
            return; }
          // Only operators 0 and 1 take a second operand. For example, operator 2 ignores the
          // maximum box even if it holds text.
          if (settings.operator <= 1 &&
              !DataValidationDialog.commitValue(strings[1],settings.operands[1]))
          { tabs.setCurrentTab(0);
            return; }
          break;
        // Types 4 and 5 share the number path through commitValue; only their captions differ.
        case 4:
        case 5:
          // Store number(s).
          if (!DataValidationDialog.commitValue(strings[0],settings.operands[0]))
          { tabs.setCurrentTab(0);
            return; }
          if (settings.operator <= 1 &&
              !DataValidationDialog.commitValue(strings[1],settings.operands[1]))
          { tabs.setCurrentTab(0);
            return; }
          break;
        case 3:
          { // Store reference or raw list.
            // No number holder is passed here. A class of 0 is rejected, 1 is compiled as a
            // reference, and anything else is stored as literal list text.
            switch (Evaluator.classifyEntry(ws,strings[0],
                                            null,null,null,null,null,null,true,
                                            0,0))
            { case 0:
                Evaluator.showMessage(DataValidationStrings.listSourceErrors[Global.sTouchState],
                                      "SpreadCE",
                                      0);
                tabs.setCurrentTab(0);
                return;
              case 1:
                { // Compile reference expression and check shape.
                  int topLeftX = history.cells.get(ac).formula.anchor.x;
                  int topLeftY = history.cells.get(ac).formula.anchor.y;
                  ListState list = new ListState();
                  // 'R' mode compiles the entry as a reference, into a scratch list that is copied
                  // into the rule only if its shape passes.
                  FormulaCompiler.compileFormula(ws,strings[0],'R',
                                                 true,false,true,
                                                 0,0,
                                                 topLeftX,topLeftY,
                                                 list,false);
                  // Quickly check the reference resolves to a one-area strip.
                  Cell trial = new Cell();
                  // The Bounds fields are filled with the sheet index, the active index and the
                  // anchor, as evaluate takes them.
                  Bounds bounds = new Bounds();
                  Formula sheet = cells.get(ac).formula;
                  bounds.left = ws; bounds.top = ac;
                  bounds.right = sheet.anchor.x; bounds.bottom = sheet.anchor.y;
                  bounds.selected = false;
                  FormulaEvaluator.evaluate(list,trial,bounds);
                  // Accepts kind 1024 whose range is a single row or a single column. It also
                  // accepts kind 8 with exactly one entry (depth 1) whose first position is a
                  // single row or column. For example, xLow = xHigh = 2 with yLow 1 and yHigh 5
                  // passes, but a 2x2 block fails.
                  boolean isVector = (trial.kind == 1024 &&
                                      (trial.listValue.position.yLow == trial.listValue.position.yHigh ||
                                       trial.listValue.position.xLow == trial.listValue.position.xHigh)) ||
                                     (trial.kind == 8 &&
                                      trial.lookup.sheet.depth == 1 &&
                                      (((Position) trial.lookup.sheet.entries.get(0)).yLow == ((Position) trial.lookup.sheet.entries.get(0)).yHigh ||
                                       ((Position) trial.lookup.sheet.entries.get(0)).xLow == ((Position) trial.lookup.sheet.entries.get(0)).xHigh));
                  // The trial result is cleared before the check, so it is released whether the
                  // reference is accepted or rejected.
                  trial.clearSlot();
                  if (!isVector)
                  { Evaluator.showMessage(DataValidationStrings.referenceShapeErrors[Global.sTouchState],
                                          "SpreadCE",
                                          0);
                    tabs.setCurrentTab(0);
                    return; }
                  Evaluator.copyList(settings.operands[0],list); }
                break;
              default:
                // Store the text itself as a constant string list.
                settings.negated = true;
                { int count = Math.min(255,strings[0].length());
                  // Three header bytes: token 23 plus the two-byte character count, followed by
                  // two bytes per character.
                  settings.operands[0].count = 3+2*count;
                  settings.operands[0].position = 0;
                  ByteListUtils.writeByte(settings.operands[0].bytes,23);
                  ByteListUtils.writeShort(settings.operands[0].bytes,count);
                  // Characters equal to Global.sListSeparator are stored as a zero code unit.
                  for (int j=0;j<count;j++)
                  { if (strings[0].charAt(j) == Global.sListSeparator)
                      { settings.operands[0].bytes.add((byte)0);
                        settings.operands[0].bytes.add((byte)0); }
                    else
                      { settings.operands[0].bytes.add((byte)(strings[0].charAt(j) & 0x00FF));
                        settings.operands[0].bytes.add((byte)(strings[0].charAt(j) >> 8)); } } }
                break; }
            break; }
        // Type 6 uses the same number path as types 1, 2, 4 and 5.
        case 6:
          // Store number(s).
          if (!DataValidationDialog.commitValue(strings[0],settings.operands[0]))
          { tabs.setCurrentTab(0);
            return; }
          if (settings.operator <= 1 &&
              !DataValidationDialog.commitValue(strings[1],settings.operands[1]))
          { tabs.setCurrentTab(0);
            return; }
          break;
        case 7:
          // Store formula expression/condition.
          { switch (Evaluator.classifyEntry(ws,strings[0],
                                            null,null,null,null,null,null,true,
                                            0,0))
            { case 1:
                // Compile formula.
                { int topLeftX = history.cells.get(ac).formula.anchor.x;
                  int topLeftY = history.cells.get(ac).formula.anchor.y;
                  // Compiles directly into operand 0 in 'V' mode. Only entries classified as 1
                  // reach this point; a plain number or text is rejected below.
                  FormulaCompiler.compileFormula(ws,strings[0],'V',
                                                 true,false,true,
                                                 0,0,
                                                 topLeftX,topLeftY,
                                                 settings.operands[0],false); }
                 break;
               default:
                 // Anything other than a formula is an error.
                 Evaluator.showMessage(DataValidationStrings.formulaErrors[Global.sTouchState],
                                       "SpreadCE",
                                       0);
                 tabs.setCurrentTab(0);
                 return; }
            break; }
        default:
          // Nothing to store.
          break; }
      // Copy the remaining settings back into the rule.
      settings.done = true;
      // Stores the inverse of the checkbox, mirroring how showDialog set it from rule.valid.
      settings.valid = !Evaluator.isChecked(view,R.id.IDC_VlSDrp);
      settings.armed = Evaluator.isChecked(view,R.id.IDC_VlIShw);
      settings.leftText = Evaluator.getText(view,R.id.IDC_VlITtT);
      settings.keyA = Evaluator.getText(view,R.id.IDC_VlIInT);
      settings.locked = Evaluator.isChecked(view,R.id.IDC_VlEShw);
      settings.rightText = Evaluator.getText(view,R.id.IDC_VlETtT);
      settings.keyB = Evaluator.getText(view,R.id.IDC_VlEErT);
      // Result 1 tells showDialog's caller that the rule was confirmed; the posted message then
      // ends the nested loop.
      owner.result = 1;
      handler.sendMessage(handler.obtainMessage());
      return; }
}
