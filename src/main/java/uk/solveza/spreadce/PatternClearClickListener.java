/*
 * Handles the pattern tab's clear button by marking the pattern and both fill colours as unset,
 * then refreshing the three pickers through the shared updatePatternPickers helper.
 */
package uk.solveza.spreadce;

import android.view.View;

class PatternClearClickListener implements View.OnClickListener {
  final FormatCellsDialog owner;
  private final ViewState format;
  private final PatternPicker patternPicker;
  private final ColorPicker colorPicker1;
  private final ColorPicker colorPicker2;

  PatternClearClickListener(FormatCellsDialog owner, ViewState format, PatternPicker patternPicker, ColorPicker colorPicker1, ColorPicker colorPicker2) {
    this.owner = owner;
    this.format = format;
    this.patternPicker = patternPicker;
    this.colorPicker1 = colorPicker1;
    this.colorPicker2 = colorPicker2;
  }

  public void onClick(View v) {  //clear is "reset and null"
    // With all three unset, updatePatternPickers sets every picker index to -2, while the stored
    // values stay in place.
    format.layout.pattern.isSet = false;
    format.layout.color2.isSet = false;
    format.layout.color1.isSet = false;
    FormatCellsDialog.updatePatternPickers(format, patternPicker, colorPicker1, colorPicker2);
  }
}
