/*
 * Holds one cell's state: a formula token buffer with its extracted references in cellRef, a
 * constant value in cellValue, and alignment and format indexes. getFormattedText turns the cell
 * into display text, rendering a formula as source and otherwise choosing by the value's kind. For
 * numbers it inspects the number format to decide between plain, date, time or date-and-time
 * output. parseRecords walks the formula tokens, gathering distinct cell and area references into
 * cellRef.members through addUniqueEntry and setting cellRef.size to 1 when certain tokens appear.
 * The predicates test whether the buffer count is zero.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class CellState2
{

      CellState2()
      {
          horizontalAlign = 0;
          verticalAlign = 0;
          typeIndex = 0;
          formatIndex = 0;
          cellRef = new Group();
          cellValue = new Cell();
          text = null;
          flags = 0;
      }

      /**
       * Appends the reference unless one with the same sheet index and the same four range bounds
       * is already listed. Equality is field by field, not object identity, so two tokens naming
       * the same cell produce one entry. The scan runs from the end and costs time linear in the
       * list size on each call.
       */
      static void addUniqueEntry(ArrayList references, Reference reference)
      {
          for(int i = references.size() - 1; i >= 0; i--)
          {
              Reference existing = (Reference)references.get(i);
              if(existing.index == reference.index && existing.range.xLow == reference.range.xLow && existing.range.xHigh == reference.range.xHigh && existing.range.yLow == reference.range.yLow && existing.range.yHigh == reference.range.yHigh)
                  return;
          }

          references.add(reference);
      }

      /**
       * A non-empty formula buffer takes precedence and is rendered as formula text through
       * Evaluator.formulaToText, whatever applyFormat is. Otherwise the Cell kind picks the path:
       * 0 and unknown kinds give null, 2 the stored text, 4 a boolean name, 16 an error name, and
       * 1 a number. When applyFormat is false, numbers skip the format lookup and take the plain
       * path.
       */
      String getFormattedText(boolean applyFormat)
      {
          String s;
          if(hasBinaryData())
          {
              s = Evaluator.formulaToText(Global.sUndoIndex, cellRef.buffer, 0, 0, true, 0, 0, false);
          } else
          {
// The cellKind label lets format ids 9 and 10 leave the whole switch with s already set, skipping
// the date and time handling below.
cellKind:
              switch(cellValue.kind)
              {
              case 0:
                  s = null;
                  break;

              case 1:
              {
                  // bit 1: the value shows a date part, bit 2: a time part
                  int parts;
                  if(!applyFormat)
                  {
                      parts = 0;
                  } else
                  {
                      int undoIndex = Global.sUndoIndex;
                      // The format id is the colSpan of the CellFlags entry at typeIndex in the
                      // current undo document's mergesCache, so typeIndex must be a valid index
                      // into that list.
                      int formatId = ((CellFlags)((DocumentEntry)Global.sUndoStack.get(undoIndex)).mergesCache.get(typeIndex)).colSpan;
                      switch(formatId)
                      {
                      // Ids 9 and 10 are formatted with the "General%" pattern.
                      case 9:
                      case 10:
                          s = Evaluator.formatValue(null, cellValue.value, "General%", 0, null);
                          break cellKind;

                      // Ids 14 to 17 show only a date part, 18 to 21 and 45 to 47 only a time
                      // part, and 22 both; these ids need no format string.
                      case 14:
                      case 15:
                      case 16:
                      case 17:
                          parts = 1;
                          break;

                      case 18:
                      case 19:
                      case 20:
                      case 21:
                      case 45:
                      case 46:
                      case 47:
                          parts = 2;
                          break;

                      case 22:
                          parts = 3;
                          break;

                      // Unlisted ids up to 49 count as plain numbers; for higher ids the format
                      // string is scanned character by character for date and time letters.
                      default:
                          parts = 0;
                          if(formatId <= 49)
                              break;
                          String format = Evaluator.getFormatString(formatId);
                          int length = format.length();
                          // last remembers the most recent date or time letter so that a later M
                          // can be told apart as month or minute.
                          Character last = Character.valueOf('\0');
                          for(int pos = 0; pos < length; pos++)
                          {
                              switch(Character.toUpperCase(format.charAt(pos)))
                              {
                              // A quoted literal is skipped up to its closing quote, where a
                              // doubled quote character is stepped over as part of the literal;
                              // the for loop's increment then moves past the closing quote.
                              case '"':
                              case '\u201d':
                                  do
                                  {
                                      pos++;
                                      if(pos < length && Evaluator.isQuoteChar(format.charAt(pos)))
                                      {
                                          if(pos + 1 == length || !Evaluator.isQuoteChar(format.charAt(pos + 1)))
                                              break;
                                          pos++;
                                      }
                                  } while(pos < length);
                                  break;

                              // These characters consume the one that follows, so a letter right
                              // after a backslash is not counted as a date or time letter.
                              case '*':
                              case '\\':
                              case '_':
                              case '\uff3f':
                                  pos++;
                                  break;

                              // D and Y add the date bit.
                              case 'D':
                              case 'Y':
                                  parts |= 1;
                                  last = Character.valueOf(Character.toUpperCase(format.charAt(pos)));
                                  break;

                              // H and S add the time bit.
                              case 'H':
                              case 'S':
                                  parts |= 2;
                                  last = Character.valueOf(Character.toUpperCase(format.charAt(pos)));
                                  break;

                              case 'M':
                              {
                                  // "M" means month or minute depending on its neighbours
                                  int scan;
                                  // scan stops just past the run of M letters; a run of three or
                                  // more counts as a date part.
                                  for(scan = pos + 1; scan < length && Character.toUpperCase(format.charAt(scan)) == 'M'; scan++);
                                  if(scan - pos > 2)
                                      parts |= 1;
                                  else
                                  if(last.charValue() != 'H')
                                  {
                                      // With a run of one or two and no H before it, the lookahead
                                      // finds the next date or time letter outside quotes and
                                      // escapes: S next gives the time bit, anything else or none
                                      // gives the date bit. Example: "mm:ss" finds S and gives 2,
                                      // "mm/yy" finds Y and gives 1.
                                      Character next = Character.valueOf('\0');
                                      for(; scan < length; scan++)
                                      {
                                          switch(Character.toUpperCase(format.charAt(scan)))
                                          {
                                          case '"':
                                          case '\u201d':
                                              do
                                              {
                                                  if(++scan < length && Evaluator.isQuoteChar(format.charAt(scan)))
                                                  {
                                                      if(scan + 1 == length || !Evaluator.isQuoteChar(format.charAt(scan + 1)))
                                                          break;
                                                      scan++;
                                                  }
                                              } while(scan < length);
                                              break;

                                          case '*':
                                          case '\\':
                                          case '_':
                                          case '\uff0a':
                                          case '\uff3f':
                                              scan++;
                                              break;

                                          case 'D':
                                          case 'H':
                                          case 'M':
                                          case 'S':
                                          case 'Y':
                                              next = Character.valueOf(Character.toUpperCase(format.charAt(scan)));
                                              // Setting scan to length stops the lookahead at the
                                              // first letter found.
                                              scan = length;
                                              break;

                                          default:
                                              break;
                                          }
                                      }
                                      if(next.charValue() == 'S')
                                          parts |= 2;
                                      else
                                          parts |= 1;
                                  } else
                                  {
                                      // After an H, a short M run counts as minutes.
                                      parts |= 2;
                                  }
                                  last = Character.valueOf('M');
                                  // pos moves to the last M of the run so that the for loop's
                                  // increment lands after it.
                                  for(; pos + 1 < length && Character.toUpperCase(format.charAt(pos + 1)) == 'M'; pos++);
                                  break;
                              }

                              case '[':
                              case '\uff3b':
                              {
                                  int token;
                                  // Each entry of Global.sTimeUnitTokens is compared just after
                                  // the bracket, entries at even indexes as one character and at
                                  // odd indexes as two, and must be followed by a closing bracket.
                                  for(token = 0; token < Global.sTimeUnitTokens.length && (pos + 1 + (token & 1) + 1 >= length || !format.substring(pos + 1, pos + 1 + (token & 1) + 1).equalsIgnoreCase(Global.sTimeUnitTokens[token]) || !Evaluator.isClosingBracket(format.charAt(pos + 1 + (token & 1) + 1))); token++);
                                  if(token < Global.sTimeUnitTokens.length)
                                  {
                                      parts |= 2;
                                      last = Character.valueOf(Character.toUpperCase(format.charAt(pos + 1)));
                                  }
                                  // pos then skips to the closing bracket, or to the end if there
                                  // is none.
                                  for(pos++; pos < length; pos++)
                                  {
                                      if(Evaluator.isClosingBracket(format.charAt(pos)))
                                          break;
                                  }
                                  break;
                              }

                              default:
                                  break;
                              }
                              // Once both bits are set nothing further can change the result, so
                              // the scan stops.
                              if(parts == 3)
                                  break;
                          }
                          break;
                      }
                  }
                  // With no date or time part found, the value is printed by
                  // Evaluator.formatNumber.
                  if(parts == 0)
                  {
                      s = Evaluator.formatNumber(cellValue.value, 14);
                      break;
                  }
                  // The value itself can widen the choice: 1 or more adds the date bit and a
                  // fractional value adds the time bit. Example: a time-only format (parts 2) with
                  // 45000.5 becomes 3, while 0.25 stays 2.
                  if(cellValue.value >= 1.0D)
                      parts |= 1;
                  if(cellValue.value != (double)(int)cellValue.value)
                      parts |= 2;
                  // parts 1 uses Global.sLabelMedian, 2 uses sLabelMode and 3 uses sLabelRange as
                  // the pattern passed to formatValue.
                  s = Evaluator.formatValue(null, cellValue.value, parts != 1 ? parts != 2 ? Global.sLabelRange : Global.sLabelMode : Global.sLabelMedian, 0, null);
                  break;
              }

              case 2:
                  s = cellValue.text;
                  break;

              case 4:
                  // true picks index 1 and false index 0.
                  s = ExcelNameTables.booleanNames[cellValue.flag ? 1 : 0];
                  break;

              case 16:
                  // cellValue.number indexes the error names directly, so it must lie within that
                  // array.
                  s = ExcelNameTables.errorValueNames[cellValue.number];
                  break;

              default:
                  s = null;
                  break;
              }
          }
          return s;
      }

      /**
       * A cell holding a formula is never blank, even when its value kind is 0.
       */
      boolean isBlank()
      {
          return isConstant() && cellValue.kind == 0;
      }

      /**
       * Exact complement of isBlank.
       */
      boolean isNotBlank()
      {
          return hasBinaryData() || cellValue.kind != 0;
      }

      /**
       * hasBinaryData and isConstant are exact opposites on the buffer count; every other
       * predicate here builds on one of them.
       */
      boolean hasBinaryData()
      {
          return cellRef.buffer.count != 0;
      }

      boolean isConstant()
      {
          return cellRef.buffer.count == 0;
      }

      boolean isText()
      {
          return isConstant() && cellValue.kind == 2;
      }

      /**
       * True for any formula, and for a constant of any kind other than 1.
       */
      boolean isNotNumber()
      {
          return hasBinaryData() || cellValue.kind != 1;
      }

      /**
       * Clears the value, the text and the formula buffer together with its reference list, so the
       * members never outlive the tokens they came from; alignment, format indexes and flags are
       * kept.
       */
      void clear()
      {
          cellValue.clearSlot();
          text = null;
          cellRef.buffer.reset();
          cellRef.members.clear();
      }

      /**
       * Applies number formats, unlike getRawText, which prints numbers plainly.
       */
      String getText()
      {
          return getFormattedText(true);
      }

      String getRawText()
      {
          return getFormattedText(false);
      }

      /**
       * Rebuilds the reference list and the size flag from the formula buffer; for a constant it
       * does nothing and leaves them as they were. Each recognised token reads its operands at
       * fixed offsets after the token byte and adds their length to pos, and the loop's own
       * increment then steps past them. It always returns true.
       */
      boolean parseRecords()
      {
          if(hasBinaryData())
          {
              ArrayList references = cellRef.members;
              ArrayList bytes = cellRef.buffer.bytes;
              int count = cellRef.buffer.count;
              references.clear();
              cellRef.size = 0;
              for(int pos = 0; pos < count; pos++)
              {
                  Byte token = (Byte)bytes.get(pos);
                  // The byte is read unsigned (0 to 255) and passed through
                  // Evaluator.normalizeToken before dispatch.
                  int tokenType = Evaluator.normalizeToken(token.byteValue() & 0xff);
                  switch(tokenType)
                  {
                  case 33: // '!'
                      // Token 33 carries a 2-byte id; 244, 74, 63 and 221 set cellRef.size to 1.
                      int functionId = BinaryCodec.readShort(bytes, pos + 1);
                      if(functionId == 244 || functionId == 74 || functionId == 63 || functionId == 221)
                          cellRef.size = 1;
                      pos += 2;
                      break;

                  case 34: // '"'
                      // Token 34 has one byte before its 2-byte id, 3 operand bytes in all; 125,
                      // 148, 78 and 344 set size to 1.
                      int varFunctionId = BinaryCodec.readShort(bytes, pos + 2);
                      if(varFunctionId == 125 || varFunctionId == 148 || varFunctionId == 78 || varFunctionId == 344)
                          cellRef.size = 1;
                      pos += 3;
                      break;

                  case 17: // '\021'
                      // Token 17 has no operands and always sets size to 1.
                      cellRef.size = 1;
                      break;

                  case 37: // '%'
                      // Area token: rows read at offsets 1 and 5 and columns at 9 and 11, 12
                      // operand bytes; rows go into range.x, columns into range.y, and the sheet
                      // index is -1.
                      int areaFirstRow = BinaryCodec.readInt24(bytes, pos + 1);
                      int areaLastRow = BinaryCodec.readInt24(bytes, pos + 5);
                      int areaFirstColumn = BinaryCodec.readUInt14(bytes, pos + 9);
                      int areaLastColumn = BinaryCodec.readUInt14(bytes, pos + 11);
                      Reference areaReference = new Reference();
                      areaReference.index = -1;
                      areaReference.range.xLow = areaFirstRow;
                      areaReference.range.xHigh = areaLastRow;
                      areaReference.range.yLow = areaFirstColumn;
                      areaReference.range.yHigh = areaLastColumn;
                      addUniqueEntry(references, areaReference);
                      pos += 12;
                      break;

                  case 58: // ':'
                      // A single cell with a sheet index: index at offset 1, row at 3, column at
                      // 7, 8 operand bytes; the range collapses to one row and one column.
                      int sheetIndex = BinaryCodec.readShort(bytes, pos + 1);
                      int sheetRow = BinaryCodec.readInt24(bytes, pos + 3);
                      int sheetColumn = BinaryCodec.readUInt14(bytes, pos + 7);
                      Reference sheetReference = new Reference();
                      sheetReference.index = sheetIndex;
                      sheetReference.range.xLow = sheetRow;
                      sheetReference.range.xHigh = sheetRow;
                      sheetReference.range.yLow = sheetColumn;
                      sheetReference.range.yHigh = sheetColumn;
                      addUniqueEntry(references, sheetReference);
                      pos += 8;
                      break;

                  case 59: // ';'
                      // An area with a sheet index: index at offset 1, rows at 3 and 7, columns at
                      // 11 and 13, 14 operand bytes.
                      int sheetAreaIndex = BinaryCodec.readShort(bytes, pos + 1);
                      int sheetAreaFirstRow = BinaryCodec.readInt24(bytes, pos + 3);
                      int sheetAreaLastRow = BinaryCodec.readInt24(bytes, pos + 7);
                      int sheetAreaFirstColumn = BinaryCodec.readUInt14(bytes, pos + 11);
                      int sheetAreaLastColumn = BinaryCodec.readUInt14(bytes, pos + 13);
                      Reference sheetAreaReference = new Reference();
                      sheetAreaReference.index = sheetAreaIndex;
                      sheetAreaReference.range.xLow = sheetAreaFirstRow;
                      sheetAreaReference.range.xHigh = sheetAreaLastRow;
                      sheetAreaReference.range.yLow = sheetAreaFirstColumn;
                      sheetAreaReference.range.yHigh = sheetAreaLastColumn;
                      addUniqueEntry(references, sheetAreaReference);
                      pos += 14;
                      break;

                  case 36: // '$'
                      // A single cell: row at offset 1, column at 5, 6 operand bytes, sheet index
                      // -1 as in the area case.
                      int cellRow = BinaryCodec.readInt24(bytes, pos + 1);
                      int cellColumn = BinaryCodec.readUInt14(bytes, pos + 5);
                      Reference cellReference = new Reference();
                      cellReference.index = -1;
                      cellReference.range.xLow = cellRow;
                      cellReference.range.xHigh = cellRow;
                      cellReference.range.yLow = cellColumn;
                      cellReference.range.yHigh = cellColumn;
                      addUniqueEntry(references, cellReference);
                      pos += 6;
                      break;

                  default:
                      // pos takes the value skipToken returns, and the loop increment is then
                      // applied on top of it.
                      pos = Evaluator.skipToken(bytes, pos);
                      break;
                  }
              }

          }
          return true;
      }

      int horizontalAlign;
      int verticalAlign;
      /**
       * Index into the current undo document's mergesCache, whose entry supplies the number format
       * id.
       */
      int typeIndex;
      int formatIndex;
      /**
       * Formula token buffer plus the references and size flag that parseRecords derives from it.
       */
      final Group cellRef;
      /**
       * Constant value; its kind selects the branch in getFormattedText.
       */
      final Cell cellValue;
      String text;
      int flags;
}
