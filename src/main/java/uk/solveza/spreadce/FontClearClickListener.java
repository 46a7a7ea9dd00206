/*
 * Handles the font tab's clear button by marking font colour, bold, italic, underline and strike
 * as unset in the view state, then rebuilding the matching controls. It uses the shared
 * populateFontStyleControls so that the cleared and initial displays are built the same way.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class FontClearClickListener implements View.OnClickListener {
  final FormatCellsDialog owner;
  private final ViewState format;
  private final ColorPicker colorPicker;
  private final Spinner boldSpinner;
  private final ArrayAdapter boldAdapter;
  private final Spinner italicSpinner;
  private final ArrayAdapter italicAdapter;
  private final Spinner underlineSpinner;
  private final ArrayAdapter underlineAdapter;
  private final Spinner strikeSpinner;
  private final ArrayAdapter strikeAdapter;

  /**
   * Holds the same colour picker, spinners and adapters that showFormatDialog built for the font
   * tab, so a rebuild changes the controls shown on screen.
   */
  FontClearClickListener(FormatCellsDialog owner, ViewState format, ColorPicker colorPicker, Spinner boldSpinner, ArrayAdapter boldAdapter, Spinner italicSpinner, ArrayAdapter italicAdapter, Spinner underlineSpinner, ArrayAdapter underlineAdapter, Spinner strikeSpinner, ArrayAdapter strikeAdapter) {
    this.owner = owner;
    this.format = format;
    this.colorPicker = colorPicker;
    this.boldSpinner = boldSpinner;
    this.boldAdapter = boldAdapter;
    this.italicSpinner = italicSpinner;
    this.italicAdapter = italicAdapter;
    this.underlineSpinner = underlineSpinner;
    this.underlineAdapter = underlineAdapter;
    this.strikeSpinner = strikeSpinner;
    this.strikeAdapter = strikeAdapter;
  }

  /**
   * Font name and size are left untouched. In this dialog only mode 1 shows the clear button, and
   * mode 1 hides the name and size controls.
   */
  public void onClick(View v) {  //clear is "reset and null"
    format.tokens.fontColor.isSet = false;
    format.tokens.bold.isSet = false;
    format.tokens.italic.isSet = false;
    format.tokens.underline.isSet = false;
    format.tokens.strike.isSet = false;
    // Rebuilding puts a blank entry back at index 0 of each spinner and selects it, and sets the
    // colour picker to -2.
    FormatCellsDialog.populateFontStyleControls(format, colorPicker, boldSpinner, boldAdapter, italicSpinner, italicAdapter, underlineSpinner, underlineAdapter, strikeSpinner, strikeAdapter);
  }
}
