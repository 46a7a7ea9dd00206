/*
 * Handles the OK button of the series edit dialog. It checks and encodes the Y and X value fields,
 * copies the pickers' choices into the series, and then ends the dialog's nested message loop.
 * Every picker, the spinner, the label values and the handler come from showEditDialog, which
 * reads result through owner once the loop has ended.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

class ApplyClickListener
  implements View.OnClickListener
{
  private final View view;
  private final SeriesInfo series;
  private final TabHost tabHost;
  private final LinePicker linePicker;
  private final ColorPicker colorPicker;
  private final int seriesType;
  private final MarkerPicker markerPicker;
  private final ColorPicker accentColorPicker;
  private final ColorPicker marker2ColorPicker;
  private final Spinner labelSpinner;
  private final int[] labelTypes;
  private final Handler messager;
  final SeriesEditDialog owner;

  ApplyClickListener(SeriesEditDialog owner, View view, SeriesInfo series, TabHost tabHost, LinePicker linePicker, ColorPicker colorPicker, int seriesType, MarkerPicker markerPicker, ColorPicker accentColorPicker, ColorPicker marker2ColorPicker, Spinner labelSpinner, int[] labelTypes, Handler messager)
  {
    this.owner = owner;
    this.view = view;
    this.series = series;
    this.tabHost = tabHost;
    this.linePicker = linePicker;
    this.colorPicker = colorPicker;
    this.seriesType = seriesType;
    this.markerPicker = markerPicker;
    this.accentColorPicker = accentColorPicker;
    this.marker2ColorPicker = marker2ColorPicker;
    this.labelSpinner = labelSpinner;
    this.labelTypes = labelTypes;
    this.messager = messager;
  }

  public void onClick(View view0)
  {
    // Y is checked first. If a field is refused, the data tab is brought forward with a message
    // and the dialog stays open. encodeFieldValue has already reset its target before returning
    // false, and a refused X field comes after values[1] has been rewritten.
    if (!SeriesEditDialog.encodeFieldValue(this.view, true, R.id.IDC_SerYVl, this.series.series.values[1]))
    {
      this.tabHost.setCurrentTab(0);
      Evaluator.showMessage(ChartSeriesStrings.yRangeErrors[Global.sTouchState], "SpreadCE", 0);
    }
    else if (!SeriesEditDialog.encodeFieldValue(this.view, false, R.id.IDC_SerXLb, this.series.series.values[0]))
    {
      this.tabHost.setCurrentTab(0);
      Evaluator.showMessage(ChartSeriesStrings.xRangeErrors[Global.sTouchState], "SpreadCE", 0);
    }
    else
    {
      this.series.series.name = Evaluator.getText(this.view, R.id.IDC_SerNam);
      this.series.series.lineStyle = this.linePicker.mode;
      // Picker index -1 is stored as 77 here, and for the other two pickers -3 is stored as -1.
      // This reverses the mapping showEditDialog applied when filling the pickers.
      this.series.series.color = (this.colorPicker.colorIndex == -1 ? 77 : this.colorPicker.colorIndex);
      this.series.series.markerType = ((this.seriesType == 2) || (this.seriesType == 4) || (this.seriesType == 7) ? this.markerPicker.markerType : 0);
      ChartSeries cs = this.series.series;
      // All three colours start at 77, so a colour the type doesn't use is stored as 77. Code 8
      // appears in neither switch, so it keeps both fill and accent at 77.
      cs.fillColor = (cs.accentColor = cs.markerColor = 77);
      int colorIndex1 = this.accentColorPicker.colorIndex;
      switch (this.seriesType)
      {
      case 2:
      case 4:
      case 7:
        cs.fillColor = (colorIndex1 == -1 ? 77 : colorIndex1 == -3 ? -1 : colorIndex1);
        break;
      case 0:
      case 1:
      case 3:
      case 5:
      case 6:
      case 9:
        cs.accentColor = (colorIndex1 == -1 ? 77 : colorIndex1 == -3 ? -1 : colorIndex1);
      }

      int colorIndex2 = this.marker2ColorPicker.colorIndex;
      switch (this.seriesType)
      {
      case 2:
      case 4:
      case 7:
        cs.markerColor = (colorIndex2 == -1 ? 77 : colorIndex2 == -3 ? -1 : colorIndex2);
      }

      int pos = this.labelSpinner.getSelectedItemPosition();
      int labelFlag = this.labelTypes[pos];
      // -56 is ~0x37, so the label bits are cleared before the chosen value is ORed in. For
      // example, flags 0x48 with choice 16 give 0x58.
      cs.labelFlags &= -56;
      cs.labelFlags |= labelFlag;
      // result must be set before the message goes out, because the handler's throw hands control
      // straight back to showEditDialog, which returns it.
      this.owner.result = 1;
      this.messager.sendMessage(this.messager.obtainMessage());
    }
  }
}
