/*
 * Handles the allow-type spinner. It stores the chosen index in rule.low at once and reruns
 * updateFields, so the operator spinner, operand boxes and dropdown checkbox appear or hide for
 * the new type.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

class ValidationTypeSelectListener implements AdapterView.OnItemSelectedListener
{
  final DataValidationDialog owner;
  private final Rule    settings;
  private final View    view;
  
  ValidationTypeSelectListener(DataValidationDialog enclosing,Rule aSettings,View aView)
    { owner = enclosing; settings = aSettings; view = aView; }

  @Override
  public void onItemSelected(AdapterView parent,View v,int position,long id)
    { settings.low = position;
      DataValidationDialog.updateFields(view,settings);
      return; }

  @Override
  public void onNothingSelected(AdapterView parent)
    { }
}
