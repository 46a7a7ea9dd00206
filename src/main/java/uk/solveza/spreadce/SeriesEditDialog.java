/*
 * Edits one chart series in a modal dialog and turns the text of its value fields into
 * byte-encoded lists. showEditDialog fills a three-tab AlertDialog from a SeriesInfo and replaces
 * the button handling with listeners that share one DialogLoopHandler. It then blocks in a nested
 * Looper.loop until that handler throws; ApplyClickListener sets result before sending to it.
 * ApplyClickListener calls encodeFieldValue for the Y and X fields, which evaluates or compiles
 * each formula against the current undo entry and writes a header-plus-body ListState.
 * expandTokenStrings and stripTokenRefs turn a value list's entries into strings or into numbers.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.ArrayList;

class SeriesEditDialog
{
  /**
   * Returned by showEditDialog. It stays 0 unless a listener writes it, and ApplyClickListener
   * writes 1 once both fields are accepted.
   */
  int result = 0;

  // Turns number, boolean and error constants of a value list into string constants.
  static void expandTokenStrings(ArrayList tokens)
  {
    // i starts at 8 to pass the two ints at the head of the body. Each case moves i by its entry
    // length minus one, since the loop adds one, and a byte that matches no case is stepped over
    // singly.
    for (int i = 8; i < tokens.size(); i++)
      switch (ByteListUtils.readUnsignedByte(tokens, i))
      {
      default:
        break;
      case 0:
        // The number is turned into text with Evaluator.truncate at 14 before its 8 bytes are
        // removed.
        double doubleValue = ByteListUtils.readDouble(tokens, i + 1);
        String doubleFormula = Evaluator.truncate(doubleValue, 14);
        int doubleFormulaLength = doubleFormula.length();

        // Removing at i + 1 eight times drops the double and leaves the tag at i.
        for (int j = 0; j < 8; j++)
          tokens.remove(i + 1);

        ByteListUtils.setByte(tokens, i, 1);
        // The entry is rebuilt in place as tag 1, a short length at i + 1, then one short per char
        // from i + 3. Each insert lands after the previous one, so the chars keep the text's
        // order.
        ByteListUtils.insertShort(tokens, i + 1, doubleFormulaLength);

        for (int j = 0; j < doubleFormulaLength; j++)
        {
          char c = doubleFormula.charAt(j);
          ByteListUtils.insertShort(tokens, i + 3 + j * 2, c);
        }

        // For example, a 3-char text makes a 9-byte entry (1 + 2 + 6), so i moves 8 here and 1
        // more in the loop, reaching the next tag.
        i += 2 + doubleFormulaLength * 2;
        break;
      case 1:
        // A string entry already has the target form and is only skipped: 3 bytes plus 2 per char.
        int strLength = ByteListUtils.readShort(tokens, i + 1);
        i = i + 2 + strLength * 2;
        break;
      case 2:
        int boolValue = ByteListUtils.readUnsignedByte(tokens, i + 1);
        // The boolean byte indexes ExcelNameTables.booleanNames, and that name replaces the single
        // value byte as a string entry.
        String boolFormula = ExcelNameTables.booleanNames[boolValue];
        int boolFormulaLength = boolFormula.length();
        tokens.remove(i + 1);
        ByteListUtils.setByte(tokens, i, 1);
        ByteListUtils.insertShort(tokens, i + 1, boolFormulaLength);

        for (int j = 0; j < boolFormulaLength; j++)
        {
          char c = boolFormula.charAt(j);
          ByteListUtils.insertShort(tokens, i + 3 + j * 2, c);
        }

        i += 2 + boolFormulaLength * 2;
        break;
      // Every error entry, code 42 included, becomes an empty string. Its 4 bytes after the tag
      // are removed and a zero length is inserted, leaving a 3-byte entry.
      case 4:
        for (int j = 0; j < 4; j++)
          tokens.remove(i + 1);

        ByteListUtils.setByte(tokens, i, 1);
        ByteListUtils.insertShort(tokens, i + 1, 0);
        i += 2;
      }
  }

  /**
   * Reads the text of field fieldId, evaluates it against the current undo entry, and writes the
   * encoding into result as count header bytes followed by position body bytes. Returns false when
   * the text can't be used. ApplyClickListener passes nonNegative true for the Y field and false
   * for the X field. The flag decides the answer to return code 0 and whether a value list is
   * forced to numbers. result is reset first, so after a false return it is left reset.
   */
  static boolean encodeFieldValue(View view, boolean nonNegative, int fieldId, ListState result)
  {
    int i = Global.sUndoIndex;
    // The current undo entry's cell list; only its size is used, as a bound when no sheet is
    // named.
    ArrayList workingCopy = ((DocumentEntry)Global.sUndoStack.get(i)).cells;
    result.reset();
    String formula = Evaluator.getText(view, fieldId);
    double[] value = { 0.0D };
    boolean[] isError = new boolean[1];
    int[] type = new int[1];
    // The return code of evaluate picks how result is built. Each value-list branch writes a
    // 15-byte header (96 plus 14 padding bytes) and records its size in count. It then writes a
    // body of two ints of 1 and one entry, and stores the body length in position.
    switch (Evaluator.evaluate(i, formula, value, isError, type, null, null, null, true, 0, 0))
    {
    case 0:
      // Code 0 writes nothing more. The X field is accepted with result left reset, and the Y
      // field is refused.
      return !nonNegative;
    case 1:
    {
      ListState rpn = new ListState();
      // Code 1 compiles the text into rpn, whose bytes hold count header bytes followed by
      // position body bytes. The two parts are copied into separate lists so each can be rewritten
      // on its own.
      FormulaCompiler.compileFormula(i, formula, 'R', false, false, true, 0, 0, 0, 0, rpn, false);
      ArrayList header = new ArrayList();

      for (int j = 0; j < rpn.count; j++)
        header.add(rpn.bytes.get(j));

      ArrayList body = new ArrayList();

      for (int j = 0; j < rpn.position; j++)
        body.add(rpn.bytes.get(rpn.count + j));

      boolean valid;
      // The header's first byte picks the form. Forms led by 23, 30 and 31 are accepted only when
      // the header is exactly that one token, and each is rewritten into a one-entry value list.
      switch (ByteListUtils.readUnsignedByte(header, 0))
      {
      case 23:
      {
        int numArgs = ByteListUtils.readUnsignedByte(header, 1);
        // For example, with n = 2 the header must be 7 bytes: the tag, n, one more byte, then 4
        // bytes that are copied as the 2 chars of a string entry.
        if (header.size() == 2 * numArgs + 3)
        {
          body.clear();
          ByteListUtils.writeInt(body, 1);
          ByteListUtils.writeInt(body, 1);
          ByteListUtils.writeByte(body, 1);
          ByteListUtils.writeShort(body, numArgs);

          for (int j = 3; j < header.size(); j++)
            body.add(header.get(j));

          header.clear();
          ByteListUtils.writeByte(header, 96);
          ByteListUtils.writePadding(header, 14);
          valid = true;
          break;
        }
        valid = false;
        break;
      }
      case 30:
        if (header.size() == 3)
        {
          // The short after the tag becomes the double of a number entry, so a header whose short
          // reads 5 gives 5.0.
          double d = ByteListUtils.readShort(header, 1);
          body.clear();
          ByteListUtils.writeInt(body, 1);
          ByteListUtils.writeInt(body, 1);
          ByteListUtils.writeByte(body, 0);
          ByteListUtils.writeDouble(body, d);
          header.clear();
          ByteListUtils.writeByte(header, 96);
          ByteListUtils.writePadding(header, 14);
          valid = true;
          break;
        }
        valid = false;
        break;
      case 31:
        if (header.size() == 9)
        {
          // The 8 bytes after the tag are copied unchanged as the double of a number entry.
          body.clear();
          ByteListUtils.writeInt(body, 1);
          ByteListUtils.writeInt(body, 1);
          ByteListUtils.writeByte(body, 0);
          for (int j = 1; j < 9; j++)
            body.add(header.get(j));

          header.clear();
          ByteListUtils.writeByte(header, 96);
          ByteListUtils.writePadding(header, 14);
          valid = true;
          break;
        }
        valid = false;
        break;
      case 35:
        // A header led by 35 is kept with its compiled body only if it is exactly 5 bytes long.
        valid = header.size() == 5;
        break;
      case 36:
      case 37:
      case 58:
      case 59:
      {
        boolean hasUnion = false;
        int sRangeToken = -1;

        // All sheet references must point to the same sheet
        for (int tokenPos = 0; tokenPos < header.size(); tokenPos++)
        {
          // Token sizes, counting the tag: 36 takes 7 bytes, 37 takes 13, 58 takes 9 and 59 takes
          // 15. Byte 16 marks a union and 21 is a single byte. Any other byte refuses the whole
          // field.
          switch (ByteListUtils.readUnsignedByte(header, tokenPos))
          {
          case 16:
            hasUnion = true;
            break;
          case 21:
            break;
          case 36:
            tokenPos += 6;
            break;
          case 37:
            tokenPos += 12;
            break;
          case 58:
          {
            // The short after a 58 or 59 tag is the sheet id compared across tokens, and the first
            // one seen sets sRangeToken.
            int r = ByteListUtils.readShort(header, tokenPos + 1);
            if ((sRangeToken != -1) && (r != sRangeToken))
              return false;
            tokenPos += 8;
            sRangeToken = r;
            break;
          }
          case 59:
          {
            int rl = ByteListUtils.readShort(header, tokenPos + 1);
            if ((sRangeToken != -1) && (rl != sRangeToken))
              return false;
            tokenPos += 14;
            sRangeToken = rl;
            break;
          }
          default:
            return false;
          }
        }

        // With no sheet-qualified token, sRangeToken takes the id that Evaluator.resolveRef writes
        // into sheetId. resolveRef is given a RangeRef built from the undo index and the run of
        // cells that Evaluator.isEmptyCell finds non-empty from column 0.
        if (sRangeToken == -1)
        {
          RangeRef rr = new RangeRef();
          int col;
          for (col = 0; (col < workingCopy.size()) && !Evaluator.isEmptyCell(i, col); col++)
          {
          }
          rr.left = i;
          rr.top = i;
          rr.right = col;
          rr.bottom = rr.right;
          int[] sheetId = new int[1];
          Evaluator.resolveRef(rr, sheetId);
          sRangeToken = sheetId[0];
        }

        // Plain references become sheet references; the two top flag bits are cleared
        for (int t = 0; t < header.size(); t++)
        {
          switch (ByteListUtils.readUnsignedByte(header, t))
          {
          default:
            break;
          case 36:
            // Inserting the 2-byte id after the tag grows the token from 7 to 9 bytes, so its last
            // byte now sits at t + 8. Masking with 0x3F turns 0xC5 into 0x05, for example.
            ByteListUtils.setByte(header, t, 58);
            ByteListUtils.insertShort(header, t + 1, sRangeToken);
            ByteListUtils.setByte(header, t + 8, ((Byte)header.get(t + 8)).byteValue() & 0x3F);
            t += 8;
            break;
          case 37:
            // A 13-byte token grows to 15, so its two masked bytes move to t + 12 and t + 14.
            ByteListUtils.setByte(header, t, 59);
            ByteListUtils.insertShort(header, t + 1, sRangeToken);
            ByteListUtils.setByte(header, t + 12, ((Byte)header.get(t + 12)).byteValue() & 0x3F);
            ByteListUtils.setByte(header, t + 14, ((Byte)header.get(t + 14)).byteValue() & 0x3F);
            t += 14;
            break;
          // Tokens that already carry an id keep it, and only their masked bytes change.
          case 58:
            ByteListUtils.setByte(header, t + 8, ((Byte)header.get(t + 8)).byteValue() & 0x3F);
            t += 8;
            break;
          case 59:
            ByteListUtils.setByte(header, t + 12, ((Byte)header.get(t + 12)).byteValue() & 0x3F);
            ByteListUtils.setByte(header, t + 14, ((Byte)header.get(t + 14)).byteValue() & 0x3F);
            t += 14;
          }
        }

        // A formula with a union must end in byte 21, so one is appended if the last byte is
        // anything else.
        if (hasUnion && ((((Byte)header.get(header.size() - 1)).byteValue() & 0xFF) != 21))
          ByteListUtils.writeByte(header, 21);

        valid = true;
        break;
      }
      case 96:
        // A header led by 96 is accepted as a value list only at exactly 15 bytes.
        valid = header.size() == 15;
        break;
      default:
        valid = false;
      }

      if (!valid)
        return false;

      // Only value lists are normalised. The scan starts after the two ints at offset 8. A number
      // entry takes 9 bytes, a string 3 plus 2 per char, a boolean 2 and an error 5.
      if (ByteListUtils.readUnsignedByte(header, 0) == 96)
      {
        // For the X field, a list changes only when its types mix. With no strings, booleans or
        // errors other than 42 become numbers. With a string plus any other type, every entry
        // becomes a string. Numbers alone, or numbers with error 42, stay as they are. The Y field
        // always goes through stripTokenRefs.
        if (!nonNegative)
        {
          boolean hasNumber = false;
          boolean hasBoolean = false;
          boolean hasString = false;
          boolean hasError = false;
          boolean hasErrorCode42 = false;

          for (int pos = 8; pos < body.size(); pos++)
          {
            switch (ByteListUtils.readUnsignedByte(body, pos))
            {
            case 0:
              hasNumber = true;
              pos += 8;
              break;
            case 1:
              hasString = true;
              pos += ByteListUtils.readShort(body, pos + 1) * 2 + 2;
              break;
            case 2:
              hasBoolean = true;
              pos++;
              break;
            case 4:
              if (ByteListUtils.readUnsignedByte(body, pos + 1) == 42)
                hasErrorCode42 = true;
              else
                hasError = true;
              pos += 4;
              break;
            default:
              break;
            }
          }

          if (!hasString)
          {
            if (hasBoolean || hasError)
              stripTokenRefs(body);
          }
          else if (hasNumber || hasBoolean || hasError || hasErrorCode42)
            expandTokenStrings(body);
        }
        else
        {
          stripTokenRefs(body);
        }
      }
      // count and position mark where the header ends and how long the body is, the same layout
      // compileFormula produced in rpn.
      result.count = header.size();
      result.position = body.size();
      result.bytes.clear();
      result.bytes.ensureCapacity(result.count + result.position);
      result.bytes.addAll(header);
      result.bytes.addAll(body);
      break;
    }
    case 2:
      // Code 2 gives a one-entry list. For the Y field the entry is 0.0. For the X field it is the
      // raw text as a string entry, so text Q1 gives tag 1, length 2 and two chars.
      ByteListUtils.writeByte(result.bytes, 96);
      ByteListUtils.writePadding(result.bytes, 14);
      result.count = result.bytes.size();
      ByteListUtils.writeInt(result.bytes, 1);
      ByteListUtils.writeInt(result.bytes, 1);

      if (nonNegative)
      {
        ByteListUtils.writeByte(result.bytes, 0);
        ByteListUtils.writeDouble(result.bytes, 0.0D);
      }
      else
      {
        ByteListUtils.writeByte(result.bytes, 1);
        int formulaLength = formula.length();
        ByteListUtils.writeShort(result.bytes, formulaLength);

        for (int j = 0; j < formulaLength; j++)
        {
          char c = formula.charAt(j);
          ByteListUtils.writeShort(result.bytes, c);
        }
      }
      result.position = (result.bytes.size() - result.count);
      break;
    case 4:
      // Code 4 stores 1.0 when isError is set and 0.0 otherwise. It then shares case 3's number
      // entry, which stores value[0] as evaluate left it.
      value[0] = (isError[0] ? 1 : 0);
      // fall through
    case 3:
      ByteListUtils.writeByte(result.bytes, 96);
      ByteListUtils.writePadding(result.bytes, 14);
      result.count = result.bytes.size();
      ByteListUtils.writeInt(result.bytes, 1);
      ByteListUtils.writeInt(result.bytes, 1);
      ByteListUtils.writeByte(result.bytes, 0);
      ByteListUtils.writeDouble(result.bytes, value[0]);
      result.position = (result.bytes.size() - result.count);
      break;
    case 5:
      ByteListUtils.writeByte(result.bytes, 96);
      ByteListUtils.writePadding(result.bytes, 14);
      result.count = result.bytes.size();
      ByteListUtils.writeInt(result.bytes, 1);
      ByteListUtils.writeInt(result.bytes, 1);

      // When type[0] is 6, the entry is an error with code 42 plus 3 padding bytes, the 5-byte
      // error form. Any other type gives 0.0.
      if (type[0] == 6)
      {
        ByteListUtils.writeByte(result.bytes, 4);
        ByteListUtils.writeByte(result.bytes, 42);
        ByteListUtils.writePadding(result.bytes, 3);
      }
      else
      {
        ByteListUtils.writeByte(result.bytes, 0);
        ByteListUtils.writeDouble(result.bytes, 0.0D);
      }
      result.position = (result.bytes.size() - result.count);
      break;
    default:
      break;
    }
    // Every path that reaches here reports success, including return codes not listed above.
    return true;
  }

  // Turns string, boolean and error constants of a value list into number constants.
  static void stripTokenRefs(ArrayList tokens)
  {
    // As in expandTokenStrings, i starts past the two ints. Each case leaves i on the last byte of
    // the entry it produces, so the loop's increment lands on the next tag.
    for (int i = 8; i < tokens.size(); i++)
      switch (ByteListUtils.readUnsignedByte(tokens, i))
      {
      default:
        break;
      case 0:
        i += 8;
        break;
      case 1:
        int strLength = ByteListUtils.readShort(tokens, i + 1);
        // A string of n chars spans 2 + 2n bytes after its tag. All of them are removed and 8 zero
        // bytes are inserted, so any text becomes 0.0; with n = 3, for example, 8 bytes are
        // removed and 8 inserted.
        strLength = 2 + strLength * 2;

        for (int j = 0; j < strLength; j++)
          tokens.remove(i + 1);

        ByteListUtils.setByte(tokens, i, 0);

        for (int j = 0; j < 8; j++)
          ByteListUtils.insertByte(tokens, i + 1 + j, 0);

        i += 8;
        break;
      case 2:
        int boolValue = ByteListUtils.readUnsignedByte(tokens, i + 1);
        // The value byte is read before it is removed, and it is then replaced by 8 inserted
        // bytes.
        tokens.remove(i + 1);
        ByteListUtils.setByte(tokens, i, 0);
        // 1.0 or 0.0 as a little-endian double
        ByteListUtils.insertByte(tokens, i + 1, 0);
        ByteListUtils.insertByte(tokens, i + 2, 0);
        ByteListUtils.insertByte(tokens, i + 3, 0);
        ByteListUtils.insertByte(tokens, i + 4, 0);
        ByteListUtils.insertByte(tokens, i + 5, 0);
        ByteListUtils.insertByte(tokens, i + 6, 0);
        ByteListUtils.insertByte(tokens, i + 7, boolValue != 0 ? 240 : 0);
        ByteListUtils.insertByte(tokens, i + 8, boolValue != 0 ? 63 : 0);
        i += 8;
        break;
      case 4:
        int errValue = ByteListUtils.readUnsignedByte(tokens, i + 1);
        // Error 42 is kept and i skips its four following bytes. Other errors lose their code and
        // padding bytes and become 0.0.
        if (errValue == 42)
        {
          i += 4;
          continue;
        }

        for (int j = 0; j < 4; j++)
          tokens.remove(i + 1);
        ByteListUtils.setByte(tokens, i, 0);

        for (int j = 0; j < 8; j++)
          ByteListUtils.insertByte(tokens, i + 1 + j, 0);

        i += 8;
      }
  }

  /**
   * Blocks until the nested loop ends, then returns result. The calling thread must have a Looper,
   * since DialogLoopHandler's default constructor and the Looper.loop call below both bind to the
   * current thread.
   */
  public int showEditDialog(SeriesInfo seriesInfo)
  {
    Activity activity = Global.sActivity;
    DialogLoopHandler loop = new DialogLoopHandler(this);
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
    AlertDialog dialog = dialogBuilder.create();
    dialog.setCancelable(true);
    // Every label table is indexed by Global.sTouchState.
    dialog.setTitle(seriesInfo.isNew ? ChartSeriesStrings.newSeriesLabels[Global.sTouchState] : ChartSeriesStrings.editSeriesLabels[Global.sTouchState]);
    LayoutInflater inflater = activity.getLayoutInflater();
    View view = inflater.inflate(R.layout.dialogeditseries, null);
    dialog.setView(view);
    TabHost tabHost = (TabHost)view.findViewById(R.id.IDC_EdSTbH);
    tabHost.setup();
    TabHost.TabSpec spec = tabHost.newTabSpec("Data");
    spec.setIndicator(ChartSeriesStrings.dataLabels[Global.sTouchState]);
    spec.setContent(R.id.IDC_SerDat);
    tabHost.addTab(spec);
    Evaluator.setText(view, R.id.IDC_SerNHd, ChartSeriesStrings.nameLabels[Global.sTouchState]);
    String seriesName = seriesInfo.series.name != null ? seriesInfo.series.name : "";
    Evaluator.setText(view, R.id.IDC_SerNam, seriesName);
    Evaluator.setText(view, R.id.IDC_SerYVH, ChartSeriesStrings.yValuesLabels[Global.sTouchState]);
    // The Y field shows values[1] and the X field shows values[0], the same slots
    // ApplyClickListener writes back.
    Evaluator.setText(view, R.id.IDC_SerYVl, Evaluator.formatNumber(seriesInfo.series.values[1]));
    // seriesType picks which controls apply. Codes 2, 4 and 7 enable the marker and second-colour
    // pickers and edit the fill colour. Code 8 hides the line, colour and accent pickers. Code 4
    // also relabels the X field.
    int seriesType = seriesInfo.chart.kind.code;
    Evaluator.setText(view, R.id.IDC_SerXTx, seriesType == 4 ? ChartSeriesStrings.xValuesLabels[Global.sTouchState] : ChartSeriesStrings.xAxisLabelsLabels[Global.sTouchState]);
    Evaluator.setText(view, R.id.IDC_SerXLb, Evaluator.formatNumber(seriesInfo.series.values[0]));
    spec = tabHost.newTabSpec("Patterns");
    spec.setIndicator(ChartSeriesStrings.patternLabels[Global.sTouchState]);
    spec.setContent(R.id.IDC_SerPat);
    tabHost.addTab(spec);
    Evaluator.setText(view, R.id.IDC_SerLLH, ChartSeriesStrings.lineLabels[Global.sTouchState]);
    LinePicker linePicker = (LinePicker)view.findViewById(R.id.IDC_SerLin);
    linePicker.mode = seriesInfo.series.lineStyle;
    Evaluator.setVisible(view, R.id.IDC_SerLin, seriesType != 8);
    Evaluator.setText(view, R.id.IDC_SerLCH, ChartSeriesStrings.colorLabels[Global.sTouchState]);
    ColorPicker colorPicker = (ColorPicker)view.findViewById(R.id.IDC_SerClr);
    // The main colour maps 77 to picker index -1 and back. Unlike the accent and marker pickers,
    // it has no -3 case.
    colorPicker.colorIndex = (seriesInfo.series.color == 77 ? -1 : seriesInfo.series.color);
    Evaluator.setVisible(view, R.id.IDC_SerClr, seriesType != 8);
    String markerLabel = null;

    switch (seriesType)
    {
    case 2:
    case 4:
    case 7:
      markerLabel = ChartSeriesStrings.areaLabels[Global.sTouchState];
      break;
    default:
      markerLabel = ChartSeriesStrings.markerLabels[Global.sTouchState];
    }

    Evaluator.setText(view, R.id.IDC_SerMMH, markerLabel);
    MarkerPicker markerPicker = (MarkerPicker)view.findViewById(R.id.IDC_SerMar);
    markerPicker.markerType = seriesInfo.series.markerType;
    Evaluator.setEnabled(view, R.id.IDC_SerMar, (seriesType == 2) || (seriesType == 4) || (seriesType == 7));
    String colorALabel = null;

    switch (seriesType)
    {
    case 2:
    case 4:
    case 7:
      colorALabel = ChartSeriesStrings.color1Labels[Global.sTouchState];
      break;
    default:
      colorALabel = ChartSeriesStrings.colorLabels[Global.sTouchState];
    }

    Evaluator.setText(view, R.id.IDC_SerACH, colorALabel);
    ColorPicker colorAPicker = (ColorPicker)view.findViewById(R.id.IDC_SerACl);
    int colorAValue = 0;

    switch (seriesType)
    {
    case 2:
    case 4:
    case 7:
      // A stored -1 shows as picker index -3 and a stored 77 as -1. ApplyClickListener maps both
      // back, and any other index round-trips unchanged.
      colorAValue = seriesInfo.series.fillColor;
      if (colorAValue == -1)
        colorAValue = -3;
      else if (colorAValue == 77)
        colorAValue = -1;

      break;
    default:
      colorAValue = seriesInfo.series.accentColor;
      if (colorAValue == -1)
        colorAValue = -3;
      else if (colorAValue == 77) {
        colorAValue = -1;
      }
    }

    colorAPicker.colorIndex = colorAValue;
    Evaluator.setVisible(view, R.id.IDC_SerACl, seriesType != 8);
    colorAPicker.transparent = true;
    Evaluator.setText(view, R.id.IDC_SerM2H, ChartSeriesStrings.color2Labels[Global.sTouchState]);
    Evaluator.setEnabled(view, R.id.IDC_SerM2H, (seriesType == 2) || (seriesType == 4) || (seriesType == 7));
    ColorPicker colorBPicker = (ColorPicker)view.findViewById(R.id.IDC_SerM2C);
    int colorBValue = 0;

    colorBValue = seriesInfo.series.markerColor;
    if (colorBValue == -1)
      colorBValue = -3;
    else if (colorBValue == 77) {
      colorBValue = -1;
    }
    colorBPicker.colorIndex = colorBValue;
    Evaluator.setEnabled(view, R.id.IDC_SerM2C, (seriesType == 2) || (seriesType == 4) || (seriesType == 7));
    colorBPicker.transparent = true;
    spec = tabHost.newTabSpec("Labels");
    spec.setIndicator(ChartSeriesStrings.labelsLabels[Global.sTouchState]);
    spec.setContent(R.id.IDC_SerLab);
    tabHost.addTab(spec);
    int[] lblOptions = new int[6];
    // Each spinner lists a subset of these values, and each label array pairs index by index with
    // its value array. The default gets 0, 1 and 16; codes 3 and 6 get 0, 1, 2, 16 and 22; code 9
    // gets 0, 1, 16 and 32; code 8 gets only 0.
    lblOptions[0] = 0; lblOptions[1] = 1; lblOptions[2] = 2; lblOptions[3] = 16; lblOptions[4] = 22; lblOptions[5] = 32;
    String[] lblArray0 = { ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][0], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][1], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][3] };
    int[] lblValues0 = { lblOptions[0], lblOptions[1], lblOptions[3] };
    String[] lblArray1 = { ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][0], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][1], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][2], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][3], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][4] };
    int[] lblValues1 = { lblOptions[0], lblOptions[1], lblOptions[2], lblOptions[3], lblOptions[4] };
    String[] lblArray2 = { ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][0], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][1], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][3], ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][5] };
    int[] lblValues2 = { lblOptions[0], lblOptions[1], lblOptions[3], lblOptions[5] };
    String[] lblArray3 = { ChartSeriesStrings.labelDisplayOptions[Global.sTouchState][0] };
    int[] lblValues3 = { lblOptions[0] };
    String[] lblLabels = lblArray0;
    int[] lblValues = lblValues0;

    if (seriesType == 8) {
      lblLabels = lblArray3;
    }
    else if (seriesType == 9) {
      lblLabels = lblArray2;
    } else {
      if ((seriesType == 3) || (seriesType == 6))
        lblLabels = lblArray1;
    }
    if (seriesType == 8) {
      lblValues = lblValues3;
    }
    else if (seriesType == 9) {
      lblValues = lblValues2;
    } else {
      if ((seriesType == 3) || (seriesType == 6))
        lblValues = lblValues1;
    }
    // The stored flags are masked to the label bits, and a value the type can't list is folded
    // onto one it can. For code 9, for example, a stored 22 becomes 16 and selects index 2.
    int lblPos = seriesInfo.series.labelFlags & 0x37;
    if ((seriesType != 3) && (seriesType != 6)) {
      if (lblPos == 2)
        lblPos = 1;
      else if (lblPos == 22)
        lblPos = 16;
    }
    if (seriesType != 9)
    {
      if (lblPos == 32)
        lblPos = 1;
    }
    Spinner lblSpinner = (Spinner)view.findViewById(R.id.IDC_LblLst);
    ArrayAdapter lblAdapter = new ArrayAdapter(activity, 17367048, lblLabels);
    lblSpinner.setAdapter(lblAdapter);
    int lblIndex = 0;

    while (lblIndex < lblValues.length)
    {
      if (lblPos == lblValues[lblIndex])
        break;
      lblIndex++;
    }
    // A value still absent from the list falls back to the first entry.
    if (lblIndex == lblValues.length)
      lblIndex = 0;
    lblSpinner.setSelection(lblIndex);
    // Tab 0 is the data tab, where ApplyClickListener also sends the user back after a refused
    // field.
    tabHost.setCurrentTab(0);
    DialogInterface.OnClickListener okListener = new PositiveClickListener(this);
    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
    dialog.setButton(-1, ButtonLabels.okLabels[Global.sTouchState], okListener);
    DialogInterface.OnClickListener cancelListener = new NegativeClickListener(this);
    dialog.setButton(-2, ButtonLabels.cancelLabels[Global.sTouchState], cancelListener);
    dialog.show();
    View.OnClickListener applyListener = new ApplyClickListener(this, view, seriesInfo, tabHost, linePicker, colorPicker, seriesType, markerPicker, colorAPicker, colorBPicker, lblSpinner, lblValues, loop);
    // getButton returns the button only after show. The view listener set here replaces the
    // dialog's own click handling, which would dismiss it, so a field refused by
    // ApplyClickListener keeps the dialog open.
    dialog.getButton(-1).setOnClickListener(applyListener);
    // Both cancel paths receive the same loop handler as the apply listener.
    View.OnClickListener cleanupListener = new OpenDialogCancelClick(this, loop);
    dialog.getButton(-2).setOnClickListener(cleanupListener);
    OpenDialogCancelListener cancelCleanup = new OpenDialogCancelListener(this, loop);
    dialog.setOnCancelListener(cancelCleanup);

    // Runs a nested message loop until the handler ends it with an exception
    try
    {
      // Looper.loop blocks here, dispatching the thread's messages. DialogLoopHandler throws on
      // the first message it receives, and that exception, caught below, is the only way out. Any
      // RuntimeException escaping a dispatch ends the loop the same way, leaving result as it was
      // last set.
      Looper.loop();
    }
    catch (RuntimeException ex)
    {
    }

    // The dialog is dismissed here rather than by its buttons, once the loop has ended.
    dialog.dismiss();
    return this.result;
  }

  /**
   * The series dialog as the Format Chart dialog opens it (ChartFormatDialog.editSeries): the
   * series, new or not, and the chart's type go over to the names this dialog reads, and the
   * series comes back under the Format Chart dialog's names.
   */
  int show(SeriesInfo seriesInfo)
  {
    seriesInfo.isNew = seriesInfo.dirty;
    seriesInfo.chart.kind.code = seriesInfo.owner.chartObject.chartType;
    seriesInfo.series.toSeriesDialog();
    int shown = showEditDialog(seriesInfo);
    // fromSeriesDialog runs after every outcome, a cancel included. The caller tells the outcomes
    // apart by the returned result.
    seriesInfo.series.fromSeriesDialog();
    return shown;
  }
}
