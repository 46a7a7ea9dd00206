/*
 * Handles the error-style spinner. It stores the chosen index in rule.high at once and shows the
 * matching icon. The position indexes icons directly, so the spinner must not offer more entries
 * than the three icons.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class ValidationErrorIconListener implements AdapterView.OnItemSelectedListener
{
  final DataValidationDialog owner;
  private final Rule    settings;
  private final View    view;
  private final int[]   icons;
  
  ValidationErrorIconListener(DataValidationDialog enclosing,Rule aSettings,View aView,int[] anIcons)
    { owner = enclosing; settings = aSettings; view = aView; icons = anIcons; }

  @Override
  public void onItemSelected(AdapterView parent,View v,int position,long id)
    { settings.high = position;
      ImageView image = (ImageView)view.findViewById(R.id.IDC_VlEIcn);
      image.setImageResource(icons[settings.high]);
      return; }

  @Override
  public void onNothingSelected(AdapterView parent)
    { }
}
