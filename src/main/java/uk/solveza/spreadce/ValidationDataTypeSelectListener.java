/*
 * Handles the operator spinner. It stores the chosen index in rule.operator at once and reruns
 * updateFields so the visible operand boxes match; for example, index 0 shows both boxes.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

class ValidationDataTypeSelectListener implements AdapterView.OnItemSelectedListener
{
  final DataValidationDialog owner;
  private final Rule    settings;
  private final View    view;
  
  ValidationDataTypeSelectListener(DataValidationDialog enclosing,Rule aSettings,View aView)
    { owner = enclosing; settings = aSettings; view = aView; }

  @Override
  public void onItemSelected(AdapterView parent,View v,int position,long id)
    { settings.operator = position;
      DataValidationDialog.updateFields(view,settings);
      return; }

  @Override
  public void onNothingSelected(AdapterView parent)
    { }
}
