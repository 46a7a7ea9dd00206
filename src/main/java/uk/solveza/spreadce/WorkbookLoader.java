package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

class WorkbookLoader {
   // Finds the palette slot (8..63) holding the given colour, or 0 when none does
   static int indexOfSlot(int colorValue) {
      int slot;
      for(slot = 8; slot < 64; ++slot) {
         if(((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[slot] == colorValue) {
            return slot;
         }
      }

      slot = 0;
      return slot;
   }

   static int readRecordBlock(int docIndex, ShapeBuilder shape, byte[] data, int offset) {
      int length = Evaluator.makeWord(data[26] & 255, data[27] & 255);
      if(length != 0) {
         ListState formula = new ListState();
         formula.count = Evaluator.makeWord(data[offset] & 255, data[offset + 1] & 255);
         formula.position = 0;
         int total = formula.count + formula.position;
         for(int k = 0; k < total; ++k) {
            formula.bytes.add(Byte.valueOf(data[offset + 6 + k]));
         }

         emitCode(shape.handles[0], formula, docIndex, 'R', false, false);
      }

      return offset + length;
   }

   static int readBlock(int docIndex, ListState target, byte[] data, int offset) {
      int length = Evaluator.makeWord(data[offset] & 255, data[offset + 1] & 255);
      if(length != 0) {
         ListState formula = new ListState();
         formula.count = Evaluator.makeWord(data[offset + 2] & 255, data[offset + 3] & 255);
         formula.position = 0;
         int total = formula.count + formula.position;
         for(int k = 0; k < total; ++k) {
            formula.bytes.add(Byte.valueOf(data[offset + 8 + k]));
         }

         emitCode(target, formula, docIndex, 'R', false, false);
      }

      return offset + 2 + length;
   }

   static int readString(StringBuilder builder) {
      return readStringInto(builder, CompoundFileUtil.readUnsignedByte());
   }

   static int readStringInto(StringBuilder builder, int length) {
      byte[] data = new byte[length];
      CompoundFileUtil.readBytes(data, length);
      builder.append(Evaluator.decodeText(Global.sUndoIndex, data));
      return length;
   }

   static int readTitle(ShapeBuilder shape, byte[] data, int length, int offset) {
      if(length != 0) {
         int docIndex = Global.sUndoIndex;
         byte[] text = new byte[length];
         for(int k = 0; k < text.length; ++k) {
            text[k] = data[offset + k];
         }

         shape.label = Evaluator.decodeText(docIndex, text);
      }

      // text is padded to an even length
      return offset + length + (length & 1);
   }

   static void readPageInfo(ChartSeries series) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4103: {
            byte[] data = new byte[12];
            CompoundFileUtil.readBytes(data, length);
            series.fillColor = indexOfSlot(ColorMath.pack(data[0] & 255, data[1] & 255, data[2] & 255));
            series.lineStyle = Evaluator.makeWord(data[4] & 255, data[5] & 255);
            series.lineWeight = Evaluator.makeWord(data[6] & 255, data[7] & 255);
            continue;
         }
         case 4105: {
            byte[] data = new byte[20];
            CompoundFileUtil.readBytes(data, length);
            series.markerSize = (data[10] & 255 & 1) != 0 ? -1 : Evaluator.makeWord(data[8] & 255, data[9] & 255);
            series.markerFill = (data[10] & 255 & 32) != 0 ? -1 : indexOfSlot(ColorMath.pack(data[0] & 255, data[1] & 255, data[2] & 255));
            series.markerLine = (data[10] & 255 & 16) != 0 ? -1 : indexOfSlot(ColorMath.pack(data[4] & 255, data[5] & 255, data[6] & 255));
            continue;
         }
         case 4106: {
            byte[] data = new byte[16];
            CompoundFileUtil.readBytes(data, length);
            series.barColor = indexOfSlot(ColorMath.pack(data[0] & 255, data[1] & 255, data[2] & 255));
            continue;
         }
         case 4108:
            series.order = CompoundFileUtil.readUnsignedShort();
            continue;
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void readSheetOption(CalcSettings chart, int index) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4134: {
            int font = CompoundFileUtil.readUnsignedShort();
            chart.defaultIndices[index - 2] = CompoundFileUtil.adjustSectorOffset(font);
            continue;
         }
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void applyCellValue(byte[] data, int offset, int column, int which) {
      DocumentEntry doc = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
      Criterion value = ((Session)((CellFormat)doc.cells.get(doc.activeIndex)).formula.dirtyFlags.entries.get(column)).tracker.probes[which];
      value.type = data[offset + 0];
      value.operator = data[offset + 1];
      switch(value.type) {
      case 2: {
         String text = Evaluator.formatNumber(CompoundFileUtil.decodeRk((long)Evaluator.makeDword(
               Evaluator.makeWord(data[offset + 2] & 255, data[offset + 3] & 255),
               Evaluator.makeWord(data[offset + 4] & 255, data[offset + 5] & 255))), 14);
         value.type = 6;
         value.operand = text;
         break;
      }
      case 6: {
         int length = data[offset + 6] & 255;
         if(length == 0) {
            value.operand = null;
            break;
         }

         value.operand = readStringAt(length);
         break;
      }
      default:
         break;
      }
   }

   static boolean readSheetHeader() {
      byte[] header = new byte[7];
      CompoundFileUtil.readBytes(header, 7);
      int flags = Evaluator.makeWord(header[0] & 255, header[1] & 255);
      int nameLength = header[6] & 255;
      Token token = new Token();
      ((FormatSpec)Global.sExportModel.formats.get(Global.sExportModel.formats.size() - 1)).entries.add(token);
      StringBuilder builder = new StringBuilder();
      boolean ok;
      if(readStringInto(builder, nameLength) == -1) {
         ok = false;
      } else {
         token.text = builder.toString();
         token.kind = Evaluator.makeWord(header[2] & 255, header[3] & 255);
         if((0xffe0 & flags) == 0) {
            int extra = CompoundFileUtil.readUnsignedShort();
            if(extra > 0) {
               CompoundFileUtil.skip(extra);
            }
         } else if((flags & 8) != 8) {
            CompoundFileUtil.skip(12);
         }

         ok = true;
      }

      return ok;
   }

   static boolean readCellRecords(int docIndex, CalcSettings chart) {
      ArrayList counts = new ArrayList<>();
      ArrayList enabled = new ArrayList<>();
      DocumentEntry doc = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
      ArrayList sheets = doc.cells;
      int mode = 0;
      int seriesIndex = 0;
      int pointIndex = 0;
      int remaining = 0;

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         boolean result;
         if(type < 0) {
            result = false;
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 0:
            CompoundFileUtil.skip(length);
            mode = 0;
            remaining = 0;
            for(int k = 0; k < chart.series.size(); ++k) {
               if(CompoundFileUtil.isReadOnly((ChartSeries)chart.series.get(k))) {
                  mode = 1;
               }

               remaining += ((ChartSeries)chart.series.get(k)).row;
            }

            if(mode != 0) {
               counts.clear();
               enabled.clear();
               for(int k = 0; k < chart.series.size(); ++k) {
                  counts.add(Integer.valueOf(((ChartSeries)chart.series.get(k)).row));
                  enabled.add(Boolean.valueOf(CompoundFileUtil.isReadOnly((ChartSeries)chart.series.get(k))));
               }
            }

            seriesIndex = 0;
            pointIndex = 0;
            continue;
         case 10:
            result = true;
            break;
         case 513:
         case 515:
         case 516:
         case 517:
            if(remaining == 0) {
               mode = 0;
               for(int k = 0; k < chart.series.size(); ++k) {
                  if(CompoundFileUtil.isHidden((ChartSeries)chart.series.get(k))) {
                     mode = 2;
                     break;
                  }
               }

               if(mode != 0) {
                  counts.clear();
                  enabled.clear();
                  for(int k = 0; k < chart.series.size(); ++k) {
                     counts.add(Integer.valueOf(((ChartSeries)chart.series.get(k)).col));
                     enabled.add(Boolean.valueOf(CompoundFileUtil.isHidden((ChartSeries)chart.series.get(k))));
                  }
               }

               seriesIndex = 0;
               pointIndex = 0;
            }

            --remaining;
            if(mode == 0) {
               CompoundFileUtil.skip(length);
               continue;
            }

            // values are dealt out to the series in turn, skipping series that are already full
            while(((Integer)counts.get(seriesIndex)).intValue() <= pointIndex) {
               ++seriesIndex;
               if(seriesIndex == chart.series.size()) {
                  ++pointIndex;
                  seriesIndex = 0;
               }
            }

            if(!(Boolean)enabled.get(seriesIndex)) {
               CompoundFileUtil.skip(length);
            } else {
               CompoundFileUtil.skip(6);
               ListState values = ((ChartSeries)chart.series.get(seriesIndex)).buffers[mode - 1];
               if(values.count == 0) {
                  BinaryCodec.writeByte(values.bytes, 96);
                  BinaryCodec.writePadding(values.bytes, 14);
                  values.count = 15;
                  values.position = 8;
                  BinaryCodec.writeInt(values.bytes, 1);
                  BinaryCodec.writeInt(values.bytes, 0);
               }

               int itemCount = Evaluator.makeDword(Evaluator.makeWord(((Byte)values.bytes.get(19)).byteValue() & 255,
                     ((Byte)values.bytes.get(20)).byteValue() & 255),
                     Evaluator.makeWord(((Byte)values.bytes.get(21)).byteValue() & 255,
                     ((Byte)values.bytes.get(22)).byteValue() & 255)) + 1;
               BinaryCodec.setInt(values.bytes, 19, itemCount);
               switch(type) {
               case 515: {
                  BinaryCodec.writeByte(values.bytes, 0);
                  byte[] number = new byte[8];
                  CompoundFileUtil.readBytes(number, 8);
                  for(int k = 0; k < 8; ++k) {
                     values.bytes.add(Byte.valueOf(number[k]));
                  }

                  values.position += 9;
                  break;
               }
               case 516: {
                  BinaryCodec.writeByte(values.bytes, 1);
                  String text = readStringAt(CompoundFileUtil.readUnsignedShort());
                  int textLength = text.length();
                  BinaryCodec.writeShort(values.bytes, textLength);
                  for(int k = 0; k < textLength; ++k) {
                     char ch = text.charAt(k);
                     BinaryCodec.writeShort(values.bytes, ch);
                  }

                  values.position += textLength * 2 + 3;
                  break;
               }
               case 517: {
                  BinaryCodec.writeByte(values.bytes, 4);
                  byte[] value = new byte[1];
                  CompoundFileUtil.readBytes(value, 1);
                  BinaryCodec.writeByte(values.bytes, value[0]);
                  BinaryCodec.writeByte(values.bytes, 0);
                  BinaryCodec.writeShort(values.bytes, 0);
                  CompoundFileUtil.skip(1);
                  values.position += 5;
                  break;
               }
               default:
                  break;
               }
            }

            ++seriesIndex;
            if(seriesIndex == chart.series.size()) {
               seriesIndex = 0;
               ++pointIndex;
            }
            continue;
         case 2146: {
            byte[] data = new byte[length];
            CompoundFileUtil.readBytes(data, length);
            int level = data[16] & 255;
            if(level >= 8 && level <= 63) {
               ((CellFormat)sheets.get(doc.activeIndex)).indent = level;
            }
            continue;
         }
         case 4098:
            CompoundFileUtil.skip(length);
            if(!readSheetBody(docIndex, chart)) {
               result = false;
               break;
            }
            continue;
         case 4192: {
            SeriesRef ref = new SeriesRef();
            chart.seriesRefs.add(ref);
            CompoundFileUtil.skip(6);
            ref.scaleBasis = CompoundFileUtil.readUnsignedShort();
            ref.fontIndex = CompoundFileUtil.adjustSectorOffset(CompoundFileUtil.readUnsignedShort());
            ((FontStyle)doc.formatsCache.get(ref.fontIndex)).colour = 1;
            continue;
         }
         case 4197: {
            byte[] data = new byte[2];
            CompoundFileUtil.readBytes(data, 2);
            mode = 0;
            switch(data[0]) {
            case 1:
               for(int k = 0; k < chart.series.size(); ++k) {
                  if(CompoundFileUtil.isHidden((ChartSeries)chart.series.get(k))) {
                     mode = 2;
                     break;
                  }
               }
               break;
            case 2:
               for(int k = 0; k < chart.series.size(); ++k) {
                  if(CompoundFileUtil.isReadOnly((ChartSeries)chart.series.get(k))) {
                     mode = 1;
                     break;
                  }
               }
               break;
            default:
               break;
            }

            if(mode != 0) {
               counts.clear();
               enabled.clear();
               for(int k = 0; k < chart.series.size(); ++k) {
                  counts.add(Integer.valueOf(mode == 1 ? ((ChartSeries)chart.series.get(k)).row : ((ChartSeries)chart.series.get(k)).col));
                  enabled.add(Boolean.valueOf(mode == 1 ? CompoundFileUtil.isReadOnly((ChartSeries)chart.series.get(k)) : CompoundFileUtil.isHidden((ChartSeries)chart.series.get(k))));
               }
            }

            seriesIndex = 0;
            pointIndex = 0;
            continue;
         }
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   static boolean loadWorkbook(RandomAccessFile file) {
      boolean loaded = false;
      byte[] buffer = new byte[512];
      Global.sExportModel.sheetCount = 0;
      Global.sExportModel.activeSheet = 0;
      Global.sExportModel.formats.clear();
      Global.sExportModel.names.clear();
      Global.sImportModel.sheetFlags[0] = false;
      Global.sImportModel.sheetFlags[1] = false;
      Global.sImportModel.pending.clear();
      ArrayList xfMap = new ArrayList<>();
      int docIndex = Global.sUndoIndex;
      DocumentEntry doc = (DocumentEntry)Global.sUndoStack.get(docIndex);
      ArrayList sheets = doc.cells;
      int sheetsRead = 0;

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            CompoundFileUtil.reloadWorkbook(true, doc);
            loaded = true;
            return loaded;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 2057: {
            CompoundFileUtil.readBytes(buffer, length);
            int streamType = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
            switch(streamType) {
            case 5:
               if(!readSheetData(xfMap)) {
                  CompoundFileUtil.refreshView(false, doc);
                  return loaded;
               }

               CompoundFileUtil.updateSheetIndexes();
               break;
            case 6:
            case 16:
            case 64:
               ++sheetsRead;
               if(sheetsRead == 1) {
                  doc.activeIndex = 0;
               } else {
                  ++doc.activeIndex;
               }

               ((CellFormat)sheets.get(doc.activeIndex)).flags = streamType;
               if(!readCellsOf(xfMap)) {
                  CompoundFileUtil.refreshView(false, doc);
                  return loaded;
               }

               CompoundFileUtil.refreshAllCells();
               break;
            case 32:
               ++sheetsRead;
               if(sheetsRead == 1) {
                  doc.activeIndex = 0;
               } else {
                  ++doc.activeIndex;
               }

               ((CellFormat)sheets.get(doc.activeIndex)).flags = streamType;
               if(!readCellRecords(docIndex, ((CellFormat)sheets.get(doc.activeIndex)).calc)) {
                  CompoundFileUtil.reloadWorkbook(false, doc);
                  return loaded;
               }
               ((CellFormat)sheets.get(doc.activeIndex)).calc.joinExcel5();
               break;
            default:
               break;
            }

            Evaluator.advanceStep();
            if(sheetsRead == Global.sExportModel.sheetCount) {
               CompoundFileUtil.reloadWorkbook(true, doc);
               loaded = true;
               break;
            }
            continue;
         }
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return loaded;
      }
   }

   static boolean readSheetData(ArrayList xfMap) {
      byte[] buffer = new byte[512];
      int docIndex = Global.sUndoIndex;
      DocumentEntry doc = (DocumentEntry)Global.sUndoStack.get(docIndex);
      ArrayList sheets = doc.cells;
      ArrayList merges = doc.mergesCache;
      ArrayList rowCache = doc.rowsCache;
      ArrayList definedNames = doc.sheets;
      ArrayList fonts = doc.formatsCache;
      int xfCount = 0;
      int fontCount = 0;
      // FONT records 2 to 4, the file's fonts 1 to 3, which the font list does not hold (see case 49 and 224)
      FontStyle[] firstFonts = new FontStyle[4];

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         boolean result;
         if(type < 0) {
            result = false;
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 10:
            result = true;
            break;
         case 23: {
            CompoundFileUtil.readBytes(buffer, length);
            int nameLength = buffer[0] & 255;
            if((buffer[1] & 255) == 3) {
               ++nameLength;
            }

            FormatSpec spec = new FormatSpec();
            Global.sExportModel.formats.add(spec);
            if(nameLength == 1) {
               switch(buffer[1] & 255) {
               case 0:
                  spec.kind = 3;
                  break;
               case 4:
                  spec.kind = 1;
                  break;
               case 58:
                  spec.kind = 2;
                  break;
               default:
                  spec.kind = 0;
                  break;
               }
            } else {
               spec.kind = 0;
            }

            if(spec.kind == 0) {
               byte[] text = new byte[nameLength];
               for(int k = 0; k < text.length; ++k) {
                  text[k] = buffer[k + 1];
               }

               spec.text = Evaluator.decodeText(docIndex, text);
            }
            continue;
         }
         case 24: {
            ListState formula = new ListState();
            ParseState name = new ParseState();
            definedNames.add(name);
            CompoundFileUtil.readBytes(buffer, 14);
            name.flags = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255) & ~0x20;
            name.ch = (char)(buffer[2] & 255);
            formula.count = Evaluator.makeWord(buffer[4], buffer[5]);
            name.depth = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
            int nameLength = buffer[3] & 255;
            StringBuilder builder = new StringBuilder();
            int read = readStringInto(builder, nameLength);
            name.text = builder.toString();
            if(read == -1) {
               result = false;
               break;
            }

            // built-in names are stored as a single code character
            if((buffer[0] & 255 & 0x20) != 0) {
               char builtin = name.text.charAt(0);
               name.text = new StringBuilder(String.valueOf(ExcelNameTables.builtinNameTable[builtin])).append(name.text.substring(1))
                     .toString();
            }

            if(formula.count != 0) {
               length -= 14;
               int size = length - read;
               formula.position = size - formula.count;
               byte[] data = new byte[size];
               CompoundFileUtil.readBytes(data, size);
               for(int k = 0; k < size; ++k) {
                  formula.bytes.add(Byte.valueOf(data[k]));
               }

               emitCode(name.buffer, formula, docIndex, 'R', false, false);
            }
            continue;
         }
         case 34:
            CompoundFileUtil.readBytes(buffer, length);
            doc.locked = buffer[0] != 0;
            continue;
         case 35:
            if(!readSheetHeader()) {
               result = false;
               break;
            }
            continue;
         case 47:
            Evaluator.showError(SpreadsheetMessages.passwordProtectedMessages[Global.sTouchState], "SpreadCE", 0);
            result = false;
            break;
         case 49:
            ++fontCount;
            {
               if(fontCount == 1) {
                  doc.formatsCache.clear();
               }

               FontStyle font = new FontStyle();
               fonts.add(font);
               CompoundFileUtil.readBytes(buffer, 15);
               font.size = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
               font.styleBits = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
               font.underlineBits = Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255);
               font.weight = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
               font.align = buffer[8] & 3;
               font.wrap = buffer[10] & 255;
               font.indent = buffer[11] & 255;
               font.rotation = buffer[12] & 255;
               StringBuilder builder = new StringBuilder();
               if(readStringInto(builder, buffer[14] & 255) == -1) {
                  result = false;
                  break;
               }

               font.name = builder.toString();
               font.colour = 0;
               font.leftBorder = null;
               font.rightBorder = null;
               doc.style = null;
            }

            if(fonts.size() == 1) {
               SheetLayout.updateDefaults();
            }
            // fonts 1 to 3 leave the list, whose font n > 0 is the file's font n + 4 (CompoundFileUtil.adjustSectorOffset)
            if(fontCount > 1 && fontCount <= 4) {
               firstFonts[fontCount - 1] = (FontStyle)fonts.remove(fonts.size() - 1);
            }
            continue;
         case 61:
            CompoundFileUtil.readBytes(buffer, 18);
            Global.sExportModel.activeSheet = Evaluator.makeWord(buffer[10] & 255, buffer[11] & 255);
            doc.calculating = (buffer[8] & 255 & 0x20) != 0;
            doc.saved = (buffer[8] & 255 & 0x10) != 0;
            doc.modified = (buffer[8] & 255 & 8) != 0;
            continue;
         case 66:
            doc.codePage = CompoundFileUtil.readUnsignedShort();
            // 1200 (UTF-16, which another program writes) cannot describe these files' 8-bit strings
            if(doc.codePage == 1200) {
               doc.codePage = 1252;
            }
            continue;
         case 92:
            doc.options.size = CompoundFileUtil.readUnsignedByte();
            doc.options.version = 0;
            CompoundFileUtil.readBytes(doc.options.bytes, length - 1);
            continue;
         case 133: {
            ++Global.sExportModel.sheetCount;
            CompoundFileUtil.readBytes(buffer, 7);
            int visibility = buffer[4] & 255 & 3;
            int sheetType = (buffer[5] & 255) == 0 ? 16 : (buffer[5] & 255) == 1 ? 64 : (buffer[5] & 255) == 2 ? 64 : 6;
            if(Global.sExportModel.sheetCount > 1) {
               sheets.add(new CellFormat());
               doc.activeIndex = sheets.size() - 1;
            }

            Evaluator.configureSheet(sheetType, visibility);
            int nameLength = buffer[6] & 255;
            ((CellFormat)sheets.get(doc.activeIndex)).text = readStringAt(nameLength);
            continue;
         }
         case 140:
            CompoundFileUtil.readBytes(buffer, 4);
            doc.fileInfo.low = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            doc.fileInfo.high = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
            continue;
         case 146: {
            int colorCount = CompoundFileUtil.readUnsignedShort();
            for(int k = 0; k < colorCount; ++k) {
               CompoundFileUtil.readBytes(buffer, 4);
               doc.columnWidths[k + 8] = ColorMath.pack(buffer[0] & 255, buffer[1] & 255, buffer[2] & 255);
            }
            continue;
         }
         case 224: {
            CompoundFileUtil.readBytes(buffer, 16);
            if((buffer[4] & 255 & 4) == 0) {
               ++xfCount;
               xfMap.add(Integer.valueOf(xfCount - 1));
               if(xfCount == 1) {
                  merges.clear();
               }

               CellFlags xf = new CellFlags();
               merges.add(xf);
               xf.rowSpan = CompoundFileUtil.adjustSectorOffset(Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255));
               // the file's font 1 to 3: the list's font equal to it, or it added to the list
               int fileFont = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
               if(fileFont > 0 && fileFont < 4) {
                  xf.rowSpan = Evaluator.fontIndex(fonts, firstFonts[fileFont]);
               }
               xf.colSpan = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
               if(Evaluator.findColumnIndex(Global.sUndoIndex, xf.colSpan) == rowCache.size()) {
                  xf.colSpan = 0;
               }

               xf.setBitOneTo((buffer[4] & 255 & 1) != 0);
               xf.setBitTwoTo((buffer[4] & 255 & 2) != 0);
               xf.setBitEightTo((buffer[4] & 255 & 8) != 0);
               xf.borderBits = buffer[6] & 255 & 7;
               xf.setBit10To((buffer[6] & 255 & 8) != 0);
               xf.fillBits = (buffer[6] & 255) >> 4 & 7;
               int[] rotations = new int[4];
               rotations[1] = 255;
               rotations[2] = 90;
               rotations[3] = 180;
               xf.fontBits = rotations[buffer[7] & 255 & 3];
               xf.extent.first = buffer[10] & 255 & 0x3f;
               xf.extent.second = buffer[8] & 255 & 0x7f;
               xf.extent.third = Evaluator.makeWord(buffer[8] & 255, buffer[9] & 255) >> 7 & 0x7f;
               xf.topLeft.x = buffer[12] & 255 & 7;
               xf.topRight.x = (buffer[12] & 255) >> 3 & 7;
               xf.bottomLeft.x = Evaluator.makeWord(buffer[10] & 255, buffer[11] & 255) >> 6 & 7;
               xf.bottomRight.x = Evaluator.makeWord(buffer[12] & 255, buffer[13] & 255) >> 6 & 7;
               xf.topLeft.y = (buffer[13] & 255) >> 1 & 0x7f;
               xf.topRight.y = buffer[14] & 255 & 0x7f;
               xf.bottomLeft.y = (buffer[11] & 255) >> 1 & 0x7f;
               xf.bottomRight.y = Evaluator.makeWord(buffer[14] & 255, buffer[15] & 255) >> 7 & 0x7f;
               if(xf.extent.first == 1) {
                  int swap = xf.extent.second;
                  xf.extent.second = xf.extent.third;
                  xf.extent.third = swap;
               }
               continue;
            }

            xfMap.add(Integer.valueOf(-1));
            continue;
         }
         case 1054: {
            int formatIndex = CompoundFileUtil.readUnsignedShort();
            int formatLength = CompoundFileUtil.readUnsignedByte();
            StringBuilder builder = new StringBuilder();
            if(readStringInto(builder, formatLength) == -1) {
               result = false;
               break;
            }

            String format = builder.toString();
            if(format.equalsIgnoreCase("General")) {
               format = "General";
            }

            Evaluator.defineName(formatIndex, format);
            continue;
         }
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   // Converts formula tokens into the internal layout: tokens first, then their constant data
   static boolean rewriteCode(ListState target, ListState source) {
      ArrayList tokens = new ArrayList<>();
      ArrayList extra = new ArrayList<>();
      int[] jumpPositions = new int[1024];
      int[] jumpTargets = new int[1024];
      int docIndex = Global.sUndoIndex;
      ArrayList books = ((DocumentEntry)Global.sUndoStack.get(docIndex)).names;
      int extraOffset = source.count;
      int jumpCount = 0;

      for(int pos = 0; pos < source.count; ++pos) {
         byte token = (Byte)source.bytes.get(pos);
         tokens.add(Byte.valueOf(token));
         switch(Evaluator.classifyToken(token & 255)) {
         case 1: {
            int row = Evaluator.makeWord(((Byte)source.bytes.get(pos + 1)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 2)).byteValue() & 0x3f);
            int column = BinaryCodec.readByte(source.bytes, pos + 3);
            BinaryCodec.writeInt(tokens, row);
            BinaryCodec.writeInt(extra, column);
            pos += 4;
            break;
         }
         case 2:
            tokens.remove(tokens.size() - 1);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -5);
            pos += 4;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            break;
         case 23: {
            int length = ((Byte)source.bytes.get(pos + 1)).byteValue() & 255;
            byte[] raw = new byte[length];
            for(int k = 0; k < length; ++k) {
               raw[k] = (Byte)source.bytes.get(pos + 2 + k);
            }

            String text = Evaluator.decodeText(docIndex, raw);
            int textLength = text.length();
            BinaryCodec.writeShort(tokens, textLength);
            for(int k = 0; k < textLength; ++k) {
               BinaryCodec.writeShort(tokens, text.charAt(k));
            }

            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, textLength * 2 + 1 - length);
            pos += length + 1;
            break;
         }
         case 24:
            break;
         case 25:
            tokens.add((Byte)source.bytes.get(pos + 1));
            switch(((Byte)source.bytes.get(pos + 1)).byteValue() & 255) {
            case 0:
               tokens.set(tokens.size() - 1, (byte)8);
               jumpPositions[jumpCount] = tokens.size();
               jumpTargets[jumpCount] = pos + 4 + BinaryCodec.readShort(source.bytes, pos + 2) + 1;
               ++jumpCount;
               for(int k = 0; k < 2; ++k) {
                  tokens.add((Byte)source.bytes.get(pos + 2 + k));
               }
               pos += 3;
               break;
            case 1:
               for(int k = 0; k < 2; ++k) {
                  tokens.add((Byte)source.bytes.get(pos + 2 + k));
               }
               pos += 3;
               break;
            case 2:
               jumpPositions[jumpCount] = tokens.size();
               jumpTargets[jumpCount] = pos + 4 + BinaryCodec.readShort(source.bytes, pos + 2);
               ++jumpCount;
               for(int k = 0; k < 2; ++k) {
                  tokens.add((Byte)source.bytes.get(pos + 2 + k));
               }
               pos += 3;
               break;
            case 4: {
               int choices = BinaryCodec.readShort(source.bytes, pos + 2);
               BinaryCodec.writeShort(tokens, choices);
               for(int choice = 0; choice <= choices; ++choice) {
                  jumpPositions[jumpCount] = tokens.size();
                  jumpTargets[jumpCount] = pos + 4 + BinaryCodec.readShort(source.bytes, pos + 4 + choice * 2);
                  ++jumpCount;
                  for(int k = 0; k < 2; ++k) {
                     tokens.add((Byte)source.bytes.get(pos + 4 + choice * 2 + k));
                  }
               }
               pos += choices * 2 + 3 + 2;
               break;
            }
            case 8:
               jumpPositions[jumpCount] = tokens.size();
               jumpTargets[jumpCount] = pos + 4 + BinaryCodec.readShort(source.bytes, pos + 2) + 1;
               ++jumpCount;
               for(int k = 0; k < 2; ++k) {
                  tokens.add((Byte)source.bytes.get(pos + 2 + k));
               }
               pos += 3;
               break;
            case 16:
            case 32:
            case 33:
               BinaryCodec.writeShort(tokens, 0);
               pos += 3;
               break;
            case 64:
            case 65:
               for(int k = 0; k < 2; ++k) {
                  tokens.add((Byte)source.bytes.get(pos + 2 + k));
               }
               pos += 3;
               break;
            default:
               break;
            }
            break;
         case 28:
         case 29:
            tokens.add((Byte)source.bytes.get(pos + 1));
            ++pos;
            break;
         case 30:
            for(int k = 0; k < 2; ++k) {
               tokens.add((Byte)source.bytes.get(pos + 1 + k));
            }
            pos += 2;
            break;
         case 31:
            for(int k = 0; k < 8; ++k) {
               tokens.add((Byte)source.bytes.get(pos + 1 + k));
            }
            pos += 8;
            break;
         case 32: {
            BinaryCodec.writePadding(tokens, 14);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 7);
            pos += 7;
            int columns = ((Byte)source.bytes.get(extraOffset)).byteValue() & 255;
            if(columns == 0) {
               columns = 256;
            }

            int rows = BinaryCodec.readShort(source.bytes, extraOffset + 1);
            BinaryCodec.writeInt(extra, rows);
            BinaryCodec.writeInt(extra, columns);
            extraOffset += 3;
            int itemCount = rows * columns;
            for(int item = 0; item < itemCount; ++item) {
               switch(((Byte)source.bytes.get(extraOffset)).byteValue() & 255) {
               case 0:
                  BinaryCodec.writeByte(extra, 0);
                  BinaryCodec.writeDouble(extra, 0.0);
                  extraOffset += 9;
                  break;
               case 1:
                  BinaryCodec.writeByte(extra, 0);
                  for(int k = 0; k < 8; ++k) {
                     extra.add((Byte)source.bytes.get(extraOffset + 1 + k));
                  }
                  extraOffset += 9;
                  break;
               case 2: {
                  BinaryCodec.writeByte(extra, 1);
                  int length = ((Byte)source.bytes.get(extraOffset + 1)).byteValue() & 255;
                  byte[] raw = new byte[length];
                  for(int k = 0; k < length; ++k) {
                     raw[k] = (Byte)source.bytes.get(extraOffset + 2 + k);
                  }

                  String text = Evaluator.decodeText(docIndex, raw);
                  int textLength = text.length();
                  BinaryCodec.writeShort(extra, textLength);
                  for(int k = 0; k < textLength; ++k) {
                     BinaryCodec.writeShort(extra, text.charAt(k));
                  }

                  extraOffset = length + 2 + extraOffset;
                  break;
               }
               case 4:
                  BinaryCodec.writeByte(extra, 2);
                  extra.add((Byte)source.bytes.get(extraOffset + 1));
                  extraOffset += 9;
                  break;
               case 16:
                  BinaryCodec.writeByte(extra, 4);
                  extra.add((Byte)source.bytes.get(extraOffset + 1));
                  BinaryCodec.writePadding(extra, 3);
                  extraOffset += 9;
                  break;
               default:
                  break;
               }
            }
            break;
         }
         case 33:
            for(int k = 0; k < 2; ++k) {
               tokens.add((Byte)source.bytes.get(pos + 1 + k));
            }
            pos += 2;
            break;
         case 34:
            for(int k = 0; k < 3; ++k) {
               tokens.add((Byte)source.bytes.get(pos + 1 + k));
            }
            pos += 3;
            break;
         case 35:
            BinaryCodec.writeInt(tokens, BinaryCodec.readShort(source.bytes, pos + 1));
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -10);
            pos += 14;
            break;
         case 36:
         case 42:
         case 44: {
            int row = Evaluator.makeWord(((Byte)source.bytes.get(pos + 1)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 2)).byteValue() & 0x3f);
            int rowFlags = ((Byte)source.bytes.get(pos + 2)).byteValue() & 0xc0;
            int column = ((Byte)source.bytes.get(pos + 3)).byteValue() & 255;
            BinaryCodec.writeInt(tokens, row);
            BinaryCodec.writeShort(tokens, column | rowFlags << 8);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 3);
            pos += 3;
            break;
         }
         case 37:
         case 43:
         case 45: {
            int firstRow = Evaluator.makeWord(((Byte)source.bytes.get(pos + 1)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 2)).byteValue() & 0x3f);
            int firstFlags = ((Byte)source.bytes.get(pos + 2)).byteValue() & 0xc0;
            int lastRow = Evaluator.makeWord(((Byte)source.bytes.get(pos + 3)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 4)).byteValue() & 0x3f);
            int lastFlags = ((Byte)source.bytes.get(pos + 4)).byteValue() & 0xc0;
            int firstColumn = ((Byte)source.bytes.get(pos + 5)).byteValue() & 255;
            int lastColumn = ((Byte)source.bytes.get(pos + 6)).byteValue() & 255;
            // whole rows/columns are widened to the larger grid
            if(firstRow == 0 && lastRow == 16383) {
               lastRow = 1048575;
            }

            if(firstColumn == 0 && lastColumn == 255) {
               lastColumn = 16383;
            }

            BinaryCodec.writeInt(tokens, firstRow);
            BinaryCodec.writeInt(tokens, lastRow);
            BinaryCodec.writeShort(tokens, firstFlags << 8 | firstColumn);
            BinaryCodec.writeShort(tokens, lastColumn | lastFlags << 8);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 6);
            pos += 6;
            break;
         }
         case 38: {
            for(int k = 0; k < 4; ++k) {
               tokens.add(Byte.valueOf((byte)0));
            }

            int size = BinaryCodec.readShort(source.bytes, pos + 5);
            BinaryCodec.writeShort(tokens, size);
            pos += 6;
            jumpPositions[jumpCount] = tokens.size() - 2;
            jumpTargets[jumpCount] = size + pos;
            ++jumpCount;
            int areaCount = BinaryCodec.readShort(source.bytes, extraOffset);
            BinaryCodec.writeInt(extra, areaCount);
            extraOffset += 2;
            for(int area = 0; area < areaCount; ++area) {
               int firstRow = Evaluator.makeWord(((Byte)source.bytes.get(extraOffset)).byteValue() & 255,
                     ((Byte)source.bytes.get(extraOffset + 1)).byteValue() & 0x3f);
               int lastRow = Evaluator.makeWord(((Byte)source.bytes.get(extraOffset + 2)).byteValue() & 255,
                     ((Byte)source.bytes.get(extraOffset + 3)).byteValue() & 0x3f);
               int firstColumn = ((Byte)source.bytes.get(extraOffset + 4)).byteValue() & 255;
               int lastColumn = ((Byte)source.bytes.get(extraOffset + 5)).byteValue() & 255;
               if(firstRow == 0 && lastRow == 16383) {
                  lastRow = 1048575;
               }

               if(firstColumn == 0 && lastColumn == 255) {
                  lastColumn = 16383;
               }

               BinaryCodec.writeInt(extra, firstRow);
               BinaryCodec.writeInt(extra, lastRow);
               BinaryCodec.writeInt(extra, firstColumn);
               BinaryCodec.writeInt(extra, lastColumn);
               extraOffset += 6;
            }
            break;
         }
         case 39: {
            tokens.add((Byte)source.bytes.get(pos + 1));
            BinaryCodec.writePadding(tokens, 3);
            int size = BinaryCodec.readShort(source.bytes, pos + 5);
            BinaryCodec.writeShort(tokens, size);
            pos += 6;
            jumpPositions[jumpCount] = tokens.size() - 2;
            jumpTargets[jumpCount] = size + pos;
            ++jumpCount;
            break;
         }
         case 40: {
            for(int k = 0; k < 4; ++k) {
               tokens.add((Byte)source.bytes.get(pos + 1 + k));
            }

            int size = BinaryCodec.readShort(source.bytes, pos + 5);
            BinaryCodec.writeShort(tokens, size);
            pos += 6;
            jumpPositions[jumpCount] = tokens.size() - 2;
            jumpTargets[jumpCount] = size + pos;
            ++jumpCount;
            break;
         }
         case 41: {
            int size = BinaryCodec.readShort(source.bytes, pos + 1);
            BinaryCodec.writeShort(tokens, size);
            pos += 2;
            jumpPositions[jumpCount] = tokens.size() - 2;
            jumpTargets[jumpCount] = size + pos;
            ++jumpCount;
            break;
         }
         case 46:
         case 47:
            tokens.remove(tokens.size() - 1);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -3);
            pos += 2;
            break;
         case 57: {
            int bookIndex = 0;
            int sheetRef = BinaryCodec.readShort(source.bytes, pos + 1);
            if(sheetRef > 32767) {
               sheetRef -= 65536;
            }

            if(sheetRef < 0) {
               bookIndex = Evaluator.findSpecialBook(docIndex, 1);
               if(bookIndex == -1) {
                  return false;
               }
            } else {
               switch(((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).kind) {
               case 0: {
                  String path = ((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).text;
                  int split;
                  for(split = path.length() - 1; split > 0 && path.charAt(split) != '\u0003'; --split) {
                  }

                  int nameStart = split + 1;
                  for(bookIndex = 0; bookIndex < books.size(); ++bookIndex) {
                     ReportBuffer book = (ReportBuffer)books.get(bookIndex);
                     if(book.count == 0 && path.substring(nameStart).equalsIgnoreCase(Evaluator.stripPath(book.label))) {
                        break;
                     }
                  }

                  if(bookIndex == books.size()) {
                     ReportBuffer book = new ReportBuffer();
                     books.add(book);
                     book.count = 0;
                     book.label = path;
                  }
                  break;
               }
               case 1:
                  bookIndex = -1;
                  break;
               case 2:
               case 3:
                  bookIndex = Evaluator.findSpecialBook(docIndex, ((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).kind);
                  if(bookIndex == -1) {
                     return false;
                  }
                  break;
               default:
                  break;
               }
            }

            int sheetIndex = Evaluator.addExternSheet(docIndex, bookIndex, -2, -2);
            if(sheetIndex == -1) {
               return false;
            }

            BinaryCodec.writeShort(tokens, sheetIndex);
            if(sheetRef < 0) {
               BinaryCodec.writeInt(tokens, BinaryCodec.readShort(source.bytes, pos + 11));
            } else {
               int nameRef = BinaryCodec.readShort(source.bytes, pos + 11);
               int supBook = ((Token)((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).entries.get(nameRef - 1)).kind;
               int sheetNumber;
               if(supBook == 0) {
                  sheetNumber = 0;
               } else {
                  ArrayList externSheets = Global.sExportModel.formats;
                  --supBook;
                  String path = ((FormatSpec)externSheets.get(supBook)).text;
                  switch(path.charAt(0)) {
                  case '\u0001': {
                     int length = path.length();
                     int split;
                     for(split = length - 1; split > 0 && path.charAt(split) != '\u0003'; --split) {
                     }

                     split += 2;
                     int close;
                     for(close = split + 1; close < length && path.charAt(close) != ']'; ++close) {
                     }

                     int sheetStart = close + 1;
                     int found;
                     for(found = 0; found < ((ReportBuffer)books.get(bookIndex)).sheetNames.size() && !((String)((ReportBuffer)books.get(bookIndex)).sheetNames
                           .get(found)).equalsIgnoreCase(path.substring(sheetStart)); ++found) {
                     }

                     if(found == ((ReportBuffer)books.get(bookIndex)).sheetNames.size()) {
                        ((ReportBuffer)books.get(bookIndex)).sheetNames.add(path.substring(sheetStart));
                     }

                     sheetNumber = found + 1;
                     break;
                  }
                  default:
                     sheetNumber = -1;
                     break;
                  }
               }

               ArrayList formatList = Global.sExportModel.formats;
               --sheetRef;
               BinaryCodec.writeInt(tokens, Evaluator.addExternName(docIndex, bookIndex, sheetNumber, ((Token)((FormatSpec)formatList.get(sheetRef)).entries.get(nameRef - 1)).text) + 1);
            }

            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -18);
            pos += 24;
            break;
         }
         case 58:
         case 60: {
            int sheetRef = BinaryCodec.readSignedShort(source.bytes, pos + 1);
            int firstSheet = BinaryCodec.readSignedShort(source.bytes, pos + 11);
            int lastSheet = BinaryCodec.readSignedShort(source.bytes, pos + 13);
            int row = Evaluator.makeWord(((Byte)source.bytes.get(pos + 15)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 16)).byteValue() & 0x3f);
            int rowFlags = BinaryCodec.readRelativeFlags(source.bytes, pos + 16);
            int column = BinaryCodec.readByte(source.bytes, pos + 17);
            int bookIndex;
            if(sheetRef < 0) {
               bookIndex = Evaluator.findSpecialBook(docIndex, 1);
               if(bookIndex == -1) {
                  return false;
               }
            } else {
               switch(((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).kind) {
               case 0: {
                  String path = ((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).text;
                  int length = path.length();
                  int split;
                  for(split = length - 1; split > 0 && path.charAt(split) != '\u0003'; --split) {
                  }

                  int nameStart = split + 2;
                  int close;
                  for(close = nameStart + 1; close < length && path.charAt(close) != ']'; ++close) {
                  }

                  int sheetStart = close + 1;
                  for(bookIndex = 0; bookIndex < books.size(); ++bookIndex) {
                     ReportBuffer book = (ReportBuffer)books.get(bookIndex);
                     if(book.count == 0 && path.substring(nameStart, sheetStart - 1).equalsIgnoreCase(Evaluator.stripPath(book.label))) {
                        break;
                     }
                  }

                  if(bookIndex == books.size()) {
                     ReportBuffer book = new ReportBuffer();
                     books.add(book);
                     book.count = 0;
                     book.label = new StringBuilder(String.valueOf(path.substring(0, nameStart - 1)))
                           .append(path.substring(nameStart, sheetStart - 1)).toString();
                  }

                  for(firstSheet = 0; firstSheet < ((ReportBuffer)books.get(bookIndex)).sheetNames.size() && !((String)((ReportBuffer)books.get(bookIndex)).sheetNames
                        .get(firstSheet)).equalsIgnoreCase(path.substring(sheetStart)); ++firstSheet) {
                  }

                  if(firstSheet == ((ReportBuffer)books.get(bookIndex)).sheetNames.size()) {
                     ((ReportBuffer)books.get(bookIndex)).sheetNames.add(path.substring(sheetStart));
                  }

                  if(sheetRef == lastSheet) {
                     lastSheet = firstSheet;
                     break;
                  }

                  ArrayList formatList = Global.sExportModel.formats;
                  --lastSheet;
                  String lastPath = ((FormatSpec)formatList.get(lastSheet)).text;
                  for(lastSheet = 0; lastSheet < ((ReportBuffer)books.get(bookIndex)).sheetNames.size() && !((String)((ReportBuffer)books.get(bookIndex)).sheetNames
                        .get(lastSheet)).equalsIgnoreCase(lastPath.substring(sheetStart)); ++lastSheet) {
                  }

                  if(lastSheet == ((ReportBuffer)books.get(bookIndex)).sheetNames.size()) {
                     ((ReportBuffer)books.get(bookIndex)).sheetNames.add(lastPath.substring(sheetStart));
                  }
                  break;
               }
               case 1:
               case 2:
                  bookIndex = -1;
                  firstSheet = -1;
                  lastSheet = -1;
                  break;
               case 3:
                  bookIndex = Evaluator.findSpecialBook(docIndex, 3);
                  if(bookIndex == -1) {
                     return false;
                  }

                  firstSheet = -2;
                  lastSheet = -2;
                  break;
               default:
                  lastSheet = 0;
                  bookIndex = 0;
                  firstSheet = 0;
                  break;
               }
            }

            int sheetIndex = Evaluator.addExternSheet(docIndex, bookIndex, firstSheet, lastSheet);
            if(sheetIndex == -1) {
               return false;
            }

            BinaryCodec.writeShort(tokens, sheetIndex);
            BinaryCodec.writeInt(tokens, row);
            BinaryCodec.writeShort(tokens, rowFlags << 8 | column);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -9);
            pos += 17;
            break;
         }
         case 59:
         case 61: {
            int sheetRef = BinaryCodec.readSignedShort(source.bytes, pos + 1);
            int firstSheet = BinaryCodec.readSignedShort(source.bytes, pos + 11);
            int lastSheet = BinaryCodec.readSignedShort(source.bytes, pos + 13);
            int firstRow = Evaluator.makeWord(((Byte)source.bytes.get(pos + 15)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 16)).byteValue() & 0x3f);
            int firstFlags = BinaryCodec.readRelativeFlags(source.bytes, pos + 16);
            int lastRow = Evaluator.makeWord(((Byte)source.bytes.get(pos + 17)).byteValue() & 255,
                  ((Byte)source.bytes.get(pos + 18)).byteValue() & 0x3f);
            int lastFlags = BinaryCodec.readRelativeFlags(source.bytes, pos + 18);
            int firstColumn = BinaryCodec.readByte(source.bytes, pos + 19);
            int lastColumn = BinaryCodec.readByte(source.bytes, pos + 20);
            int bookIndex;
            if(sheetRef < 0) {
               bookIndex = Evaluator.findSpecialBook(docIndex, 1);
               if(bookIndex == -1) {
                  return false;
               }
            } else {
               switch(((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).kind) {
               case 0: {
                  String path = ((FormatSpec)Global.sExportModel.formats.get(sheetRef - 1)).text;
                  int length = path.length();
                  int split;
                  for(split = length - 1; split > 0 && path.charAt(split) != '\u0003'; --split) {
                  }

                  int nameStart = split + 2;
                  int close;
                  for(close = nameStart + 1; close < length && path.charAt(close) != ']'; ++close) {
                  }

                  int sheetStart = close + 1;
                  for(bookIndex = 0; bookIndex < books.size(); ++bookIndex) {
                     ReportBuffer book = (ReportBuffer)books.get(bookIndex);
                     if(book.count == 0 && path.substring(nameStart, sheetStart - 1).equalsIgnoreCase(Evaluator.stripPath(book.label))) {
                        break;
                     }
                  }

                  if(bookIndex == books.size()) {
                     ReportBuffer book = new ReportBuffer();
                     books.add(book);
                     book.count = 0;
                     book.label = new StringBuilder(String.valueOf(path.substring(0, nameStart - 1)))
                           .append(path.substring(nameStart, sheetStart - 1)).toString();
                  }

                  for(firstSheet = 0; firstSheet < ((ReportBuffer)books.get(bookIndex)).sheetNames.size() && !((String)((ReportBuffer)books.get(bookIndex)).sheetNames
                        .get(firstSheet)).equalsIgnoreCase(path.substring(sheetStart)); ++firstSheet) {
                  }

                  if(firstSheet == ((ReportBuffer)books.get(bookIndex)).sheetNames.size()) {
                     ((ReportBuffer)books.get(bookIndex)).sheetNames.add(path.substring(sheetStart));
                  }

                  if(sheetRef == lastSheet) {
                     lastSheet = firstSheet;
                     break;
                  }

                  ArrayList formatList = Global.sExportModel.formats;
                  --lastSheet;
                  String lastPath = ((FormatSpec)formatList.get(lastSheet)).text;
                  for(lastSheet = 0; lastSheet < ((ReportBuffer)books.get(bookIndex)).sheetNames.size() && !((String)((ReportBuffer)books.get(bookIndex)).sheetNames
                        .get(lastSheet)).equalsIgnoreCase(lastPath.substring(sheetStart)); ++lastSheet) {
                  }

                  if(lastSheet == ((ReportBuffer)books.get(bookIndex)).sheetNames.size()) {
                     ((ReportBuffer)books.get(bookIndex)).sheetNames.add(lastPath.substring(sheetStart));
                  }
                  break;
               }
               case 1:
               case 2:
                  bookIndex = -1;
                  firstSheet = -1;
                  lastSheet = -1;
                  break;
               case 3:
                  bookIndex = Evaluator.findSpecialBook(docIndex, 3);
                  if(bookIndex == -1) {
                     return false;
                  }

                  firstSheet = -2;
                  lastSheet = -2;
                  break;
               default:
                  lastSheet = 0;
                  bookIndex = 0;
                  firstSheet = 0;
                  break;
               }
            }

            int sheetIndex = Evaluator.addExternSheet(docIndex, bookIndex, firstSheet, lastSheet);
            if(sheetIndex == -1) {
               return false;
            }

            BinaryCodec.writeShort(tokens, sheetIndex);
            BinaryCodec.writeInt(tokens, firstRow);
            BinaryCodec.writeInt(tokens, lastRow);
            BinaryCodec.writeShort(tokens, firstFlags << 8 | firstColumn);
            BinaryCodec.writeShort(tokens, lastFlags << 8 | lastColumn);
            Evaluator.adjustJumpOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -6);
            pos += 20;
            break;
         }
         default:
            break;
         }
      }

      target.count = tokens.size();
      target.position = extra.size();
      target.bytes.clear();
      target.bytes.ensureCapacity(tokens.size() + extra.size());
      target.bytes.addAll(tokens);
      target.bytes.addAll(extra);
      return true;
   }

   static boolean emitCode(ListState target, ListState source, int docIndex, char refStyle, boolean sharedFormula, boolean arrayFormula) {
      boolean ok;
      if(!rewriteCode(target, source)) {
         ok = false;
      } else {
         if(Evaluator.isEvaluatable(target, docIndex)) {
            FormulaCompiler.compileFormula(docIndex, Evaluator.decodeFormula(docIndex, source, 0, 0, true, 0, 0, false), refStyle, sharedFormula, arrayFormula, true, 0, 0, 0, 0, target, false);
         }

         ok = true;
      }

      return ok;
   }

   static boolean readSheetLayout(CalcSettings chart) {
      int fontIndex = chart.defaultIndices[1];

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         boolean result;
         if(type < 0) {
            result = false;
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4109: {
            CompoundFileUtil.skip(2);
            int textLength = CompoundFileUtil.readUnsignedByte();
            chart.titleBlock.text = readStringAt(textLength);
            continue;
         }
         case 4134:
            fontIndex = CompoundFileUtil.readUnsignedShort();
            continue;
         case 4135: {
            int target = CompoundFileUtil.readUnsignedShort();
            int seriesIndex = CompoundFileUtil.readUnsignedShort();
            CompoundFileUtil.skip(2);
            switch(target) {
            case 1:
               chart.titleBlock.index = CompoundFileUtil.adjustSectorOffset(fontIndex);
               continue;
            case 4:
               ((ChartSeries)chart.series.get(seriesIndex)).categoryRef = CompoundFileUtil.adjustSectorOffset(fontIndex);
               continue;
            default:
               continue;
            }
         }
         case 4148:
            result = true;
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   static String readStringAt(int length) {
      StringBuilder builder = new StringBuilder();
      readStringInto(builder, length);
      return builder.toString();
   }

   static void skipBlock() {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4117:
            CompoundFileUtil.skip(length);
            skipSheetTail();
            continue;
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static boolean readSheetBody(int docIndex, CalcSettings chart) {
      boolean result = false;

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4099: {
            byte[] data = new byte[12];
            CompoundFileUtil.readBytes(data, length);
            ChartSeries series = new ChartSeries();
            chart.series.add(series);
            series.row = Evaluator.makeWord(data[4], data[5]);
            series.col = Evaluator.makeWord(data[6], data[7]);
            series.fillColor = 77;
            series.barColor = 77;
            series.lineStyle = 0;
            series.markerSize = -1;
            series.markerFill = 77;
            series.markerLine = 77;
            if(!readSheetCellBlock(docIndex, chart)) {
               break;
            }
            continue;
         }
         case 4132:
            readSheetOption(chart, CompoundFileUtil.readUnsignedShort());
            continue;
         case 4133:
            CompoundFileUtil.skip(length);
            if(!readSheetLayout(chart)) {
               break;
            }
            continue;
         case 4146:
            CompoundFileUtil.skip(length);
            skipRecord();
            continue;
         case 4148:
            result = true;
            break;
         case 4161:
            CompoundFileUtil.skip(length);
            if(!readDocumentBody(chart)) {
               break;
            }
            continue;
         case 4195:
            CompoundFileUtil.skip(length);
            skipBlock();
            continue;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   static boolean readCellsOf(ArrayList xfMap) {
      byte[] buffer = new byte[8228];
      ArrayList sharedFormulas = new ArrayList<>();
      int docIndex = Global.sUndoIndex;
      DocumentEntry doc = (DocumentEntry)Global.sUndoStack.get(docIndex);
      ArrayList sheets = doc.cells;
      int sheetIndex = doc.activeIndex;
      Formula sheet = ((CellFormat)sheets.get(sheetIndex)).formula;
      ArrayList cells = sheet.cells;
      ArrayList arrayFormulas = sheet.constraints;
      int done = 0;

      do {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            break;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 6: {
            CompoundFileUtil.readBytes(buffer, 22);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int xf = (Integer)xfMap.get(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255));
            Cell cell = new Cell();
            byte[] cachedValue = new byte[8];
            for(int k = 0; k < 8; ++k) {
               cachedValue[k] = buffer[k + 6];
            }

            int alwaysCalc = (buffer[14] & 255 & 1) != 0 ? 1 : 0;
            int calcOnLoad = (buffer[14] & 255 & 2) != 0 ? 1 : 0;
            ListState formula = new ListState();
            formula.count = Evaluator.makeWord(buffer[20] & 255, buffer[21] & 255);
            formula.position = length - 22 - formula.count;
            // 0: own formula, 1: part of an array formula, 2: uses a shared formula
            int formulaKind;
            if(formula.count == 5) {
               int firstToken = CompoundFileUtil.readUnsignedByte();
               CompoundFileUtil.skip(-1);
               if(firstToken == 1) {
                  if((buffer[14] & 255 & 8) == 0) {
                     formulaKind = 1;
                  } else {
                     formulaKind = 2;
                  }
               } else {
                  formulaKind = 0;
               }
            } else {
               formulaKind = 0;
            }

            CompoundFileUtil.readBytes(buffer, length - 22);
            if(formulaKind == 1) {
               int anchorRow = Evaluator.makeWord(buffer[1] & 255, buffer[2] & 255);
               int anchorColumn = buffer[3] & 255;
               int index;
               for(index = 0; index < arrayFormulas.size() && (((ArrayFormula)arrayFormulas.get(index)).range.xLow != anchorRow || ((ArrayFormula)arrayFormulas.get(index)).range.yLow != anchorColumn); ++index) {
               }

               if(index == arrayFormulas.size()) {
                  ArrayFormula array = new ArrayFormula();
                  arrayFormulas.add(array);
                  array.range.xLow = anchorRow;
                  array.range.yLow = anchorColumn;
                  CompoundFileUtil.readBytes(buffer, 18);
                  array.range.xHigh = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
                  array.range.yHigh = buffer[9] & 255;
                  int recordSize = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
                  int tokenLength = Evaluator.makeWord(buffer[16] & 255, buffer[17] & 255);
                  int extraLength = recordSize - 14 - tokenLength;
                  int dataLength = tokenLength + extraLength;
                  array.formula.count = tokenLength;
                  array.formula.position = extraLength;
                  byte[] data = new byte[dataLength];
                  CompoundFileUtil.readBytes(data, dataLength);
                  for(int k = 0; k < dataLength; ++k) {
                     array.formula.bytes.add(Byte.valueOf(data[k]));
                  }
               }

               formula.count = ((ArrayFormula)arrayFormulas.get(index)).formula.count;
               formula.position = ((ArrayFormula)arrayFormulas.get(index)).formula.position;
               for(int k = 0; k < formula.count + formula.position; ++k) {
                  buffer[k] = (Byte)((ArrayFormula)arrayFormulas.get(index)).formula.bytes.get(k);
               }
            } else if(formulaKind == 2) {
               int anchorRow = Evaluator.makeWord(buffer[1] & 255, buffer[2] & 255);
               int anchorColumn = buffer[3] & 255;
               int index;
               for(index = 0; index < sharedFormulas.size()
                     && (((SharedFormula)sharedFormulas.get(index)).anchor.row != anchorRow || ((SharedFormula)sharedFormulas.get(index)).anchor.column != anchorColumn); ++index) {
               }

               if(index == sharedFormulas.size()) {
                  SharedFormula shared = new SharedFormula();
                  sharedFormulas.add(shared);
                  shared.anchor.row = anchorRow;
                  shared.anchor.column = anchorColumn;
                  shared.tokenLength = 0;
                  shared.totalLength = 0;
                  shared.data = null;
                  CompoundFileUtil.readBytes(buffer, 14);
                  int recordSize = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
                  int tokenLength = Evaluator.makeWord(buffer[12] & 255, buffer[13] & 255);
                  int dataLength = recordSize - 10 - tokenLength + tokenLength;
                  shared.data = new byte[dataLength];
                  shared.tokenLength = tokenLength;
                  shared.totalLength = dataLength;
                  CompoundFileUtil.readBytes(((SharedFormula)sharedFormulas.get(sharedFormulas.size() - 1)).data, dataLength);
               }

               formula.count = ((SharedFormula)sharedFormulas.get(index)).tokenLength;
               formula.position = ((SharedFormula)sharedFormulas.get(index)).totalLength - formula.count;
               for(int k = 0; k < ((SharedFormula)sharedFormulas.get(index)).totalLength; ++k) {
                  buffer[k] = ((SharedFormula)sharedFormulas.get(index)).data[k];
               }
            }

            int byteCount = formula.count + formula.position;
            for(int k = 0; k < byteCount; ++k) {
               formula.bytes.add(Byte.valueOf(buffer[k]));
            }

            ListState converted = new ListState();
            emitCode(converted, formula, docIndex, 'V', formulaKind == 2, formulaKind == 1);
            CompoundFileUtil.fixFormulaReferences(converted.bytes, converted.count, row, column);
            if((cachedValue[6] & 255) == 255 && (cachedValue[7] & 255) == 255) {
               switch(cachedValue[0] & 255) {
               case 0:
               case 3:
                  cell.kind = 2;
                  cell.text = "";
                  break;
               case 1:
                  cell.kind = 4;
                  cell.flag = cachedValue[2] != 0;
                  break;
               case 2:
                  cell.kind = 16;
                  cell.number = Evaluator.mapErrorCode(cachedValue[2] & 255);
                  break;
               default:
                  break;
               }
            } else {
               cell.kind = 1;
               cell.value = Evaluator.bytesToDouble(cachedValue, 0);
            }

            Evaluator.storeCell(cells, row, column, xf, cell, converted);
            if(alwaysCalc != 0) {
               ((CellState2)cells.get(cells.size() - 1)).cellRef.size = 1;
            }

            ((CellState2)cells.get(cells.size() - 1)).flags = calcOnLoad == 0 && !Evaluator.isVolatileFormula(converted) ? 2 : 0;
            break;
         }
         case 10:
            done = 1;
            break;
         case 18:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.setProtected((buffer[0] & 255) == 1);
            break;
         case 19:
            sheet.scrollX = CompoundFileUtil.readUnsignedShort();
            break;
         case 20:
            if(length > 0) {
               StringBuilder builder = new StringBuilder();
               if(readString(builder) == -1) {
                  return false;
               }

               sheet.layout.title = builder.toString();
            }
            break;
         case 21:
            if(length > 0) {
               StringBuilder builder = new StringBuilder();
               if(readString(builder) == -1) {
                  return false;
               }

               sheet.layout.path = builder.toString();
            }
            break;
         case 23: {
            CompoundFileUtil.readBytes(buffer, length);
            int nameLength = buffer[0] & 255;
            if((buffer[1] & 255) == 3) {
               ++nameLength;
            }

            FormatSpec spec = new FormatSpec();
            Global.sExportModel.formats.add(spec);
            if(nameLength == 1) {
               switch(buffer[1] & 255) {
               case 0:
                  spec.kind = 3;
                  break;
               case 4:
                  spec.kind = 1;
                  break;
               case 58:
                  spec.kind = 2;
                  break;
               default:
                  spec.kind = 0;
                  break;
               }
            } else {
               spec.kind = 0;
            }

            if(spec.kind == 0) {
               byte[] text = new byte[nameLength];
               for(int k = 0; k < text.length; ++k) {
                  text[k] = buffer[k + 1];
               }

               spec.text = Evaluator.decodeText(docIndex, text);
            }
            break;
         }
         case 28: {
            CompoundFileUtil.readBytes(buffer, 6);
            ShapeBuilder note = new ShapeBuilder();
            note.attrs.bits = 2560;
            note.colors.start = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            note.colors.end = buffer[2] & 255;
            note.label = readStringAt(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255));
            Evaluator.addNote(Global.sUndoIndex, sheetIndex, note);
            break;
         }
         case 29: {
            CompoundFileUtil.readBytes(buffer, length);
            sheet.anchor.x = Evaluator.makeWord(buffer[1] & 255, buffer[2] & 255);
            sheet.anchor.y = buffer[3] & 255;
            int activeRef = Evaluator.makeWord(buffer[5] & 255, buffer[6] & 255);
            sheet.dirtyRange.xLow = Evaluator.makeWord(buffer[activeRef * 6 + 9 + 0] & 255, buffer[activeRef * 6 + 9 + 1] & 255);
            sheet.dirtyRange.xHigh = Evaluator.makeWord(buffer[activeRef * 6 + 9 + 2] & 255, buffer[activeRef * 6 + 9 + 3] & 255);
            sheet.dirtyRange.yLow = buffer[activeRef * 6 + 9 + 4] & 255;
            sheet.dirtyRange.yHigh = buffer[activeRef * 6 + 9 + 5] & 255;
            break;
         }
         case 35:
            if(!readSheetHeader()) {
               return false;
            }
            break;
         case 38:
            CompoundFileUtil.readBytes(buffer, 8);
            sheet.layout.margins.first = Evaluator.bytesToDouble(buffer, 0);
            break;
         case 39:
            CompoundFileUtil.readBytes(buffer, 8);
            sheet.layout.margins.second = Evaluator.bytesToDouble(buffer, 0);
            break;
         case 40:
            CompoundFileUtil.readBytes(buffer, 8);
            sheet.layout.margins.third = Evaluator.bytesToDouble(buffer, 0);
            break;
         case 41:
            CompoundFileUtil.readBytes(buffer, 8);
            sheet.layout.margins.fourth = Evaluator.bytesToDouble(buffer, 0);
            break;
         case 42:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.layout.printHeaders = (buffer[0] & 255) != 0;
            break;
         case 43:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.layout.printGridlines = (buffer[0] & 255) != 0;
            break;
         case 65: {
            CompoundFileUtil.readBytes(buffer, length);
            if(sheet.isFrozen()) {
               int splitColumns = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
               int splitRows = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
               int topRow = Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255);
               int leftColumn = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
               if(splitColumns == 0) {
                  sheet.viewport.right.end = 0;
                  Evaluator.setRangeA(sheet.viewport.left.end);
                  sheet.viewport.left.end = 0;
               } else {
                  sheet.viewport.right.end = splitColumns + sheet.viewport.left.end;
                  Evaluator.setRangeA(leftColumn);
               }

               if(splitRows == 0) {
                  sheet.viewport.right.start = 0;
                  Evaluator.setRangeB(sheet.viewport.left.start);
                  sheet.viewport.left.start = 0;
                  break;
               }

               sheet.viewport.right.start = splitRows + sheet.viewport.left.start;
               Evaluator.setRangeB(topRow);
            }
            break;
         }
         case 77: {
            if(sheet.layout.printerSettings != null) {
               CompoundFileUtil.skip(length);
               break;
            }

            CompoundFileUtil.readBytes(buffer, length);
            if(Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255) == 0) {
               int headerSize = Evaluator.makeWord(buffer[38] & 255, buffer[39] & 255);
               int extraSize = Evaluator.makeWord(buffer[40] & 255, buffer[41] & 255);
               sheet.layout.printerSettings = new PrinterSettings();
               PrinterSettings settings = sheet.layout.printerSettings;
               byte[] deviceName = new byte[32];
               for(int k = 0; k < deviceName.length; ++k) {
                  deviceName[k] = buffer[k + 2];
               }

               settings.deviceName = Evaluator.decodeText(docIndex, deviceName);
               settings.specVersion = Evaluator.makeWord(buffer[34] & 255, buffer[35] & 255);
               settings.driverVersion = Evaluator.makeWord(buffer[36] & 255, buffer[37] & 255);
               settings.size = Evaluator.makeWord(buffer[38] & 255, buffer[39] & 255);
               settings.driverExtra = Evaluator.makeWord(buffer[40] & 255, buffer[41] & 255);
               settings.fields = Evaluator.makeDword(Evaluator.makeWord(buffer[42] & 255, buffer[43] & 255), Evaluator.makeWord(buffer[44] & 255, buffer[45] & 255));
               settings.orientation = Evaluator.makeWord(buffer[46] & 255, buffer[47] & 255);
               settings.paperSize = Evaluator.makeWord(buffer[48] & 255, buffer[49] & 255);
               settings.paperLength = Evaluator.makeWord(buffer[50] & 255, buffer[51] & 255);
               settings.paperWidth = Evaluator.makeWord(buffer[52] & 255, buffer[53] & 255);
               settings.scale = Evaluator.makeWord(buffer[54] & 255, buffer[55] & 255);
               settings.copies = Evaluator.makeWord(buffer[56] & 255, buffer[57] & 255);
               settings.defaultSource = Evaluator.makeWord(buffer[58] & 255, buffer[59] & 255);
               settings.printQuality = Evaluator.makeWord(buffer[60] & 255, buffer[61] & 255);
               settings.color = Evaluator.makeWord(buffer[62] & 255, buffer[63] & 255);
               settings.duplex = Evaluator.makeWord(buffer[64] & 255, buffer[65] & 255);
               settings.yResolution = Evaluator.makeWord(buffer[66] & 255, buffer[67] & 255);
               settings.ttOption = Evaluator.makeWord(buffer[68] & 255, buffer[69] & 255);
               settings.collate = Evaluator.makeWord(buffer[70] & 255, buffer[71] & 255);
               if(headerSize > 70) {
                  byte[] formName = new byte[32];
                  for(int k = 0; k < formName.length; ++k) {
                     formName[k] = buffer[k + 72];
                  }

                  settings.formName = Evaluator.decodeText(docIndex, formName);
               }

               if(headerSize > 102) {
                  settings.logPixels = Evaluator.makeWord(buffer[104] & 255, buffer[105] & 255);
                  settings.bitsPerPel = Evaluator.makeWord(buffer[106] & 255, buffer[107] & 255);
                  settings.pelsWidth = Evaluator.makeDword(Evaluator.makeWord(buffer[108] & 255, buffer[109] & 255),
                        Evaluator.makeWord(buffer[110] & 255, buffer[111] & 255));
                  settings.pelsHeight = Evaluator.makeDword(Evaluator.makeWord(buffer[112] & 255, buffer[113] & 255),
                        Evaluator.makeWord(buffer[114] & 255, buffer[115] & 255));
                  settings.displayFlags = Evaluator.makeDword(Evaluator.makeWord(buffer[116] & 255, buffer[117] & 255),
                        Evaluator.makeWord(buffer[118] & 255, buffer[119] & 255));
                  settings.displayFrequency = Evaluator.makeDword(Evaluator.makeWord(buffer[120] & 255, buffer[121] & 255),
                        Evaluator.makeWord(buffer[122] & 255, buffer[123] & 255));
               }

               settings.size += 64;
               settings.driverData = new byte[settings.driverExtra];
               headerSize += 2;
               int copied = 0;
               int available;
               int nextLength;
               // driver data may continue in following CONTINUE records
               for(available = length - headerSize; extraSize > available; available = nextLength - 0) {
                  for(int k = 0; k < available; ++k) {
                     settings.driverData[copied + k] = buffer[headerSize + k];
                  }

                  extraSize -= available;
                  CompoundFileUtil.readBytes(buffer, 4);
                  nextLength = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
                  CompoundFileUtil.readBytes(buffer, nextLength);
                  copied += available;
                  headerSize = 0;
               }

               for(int k = 0; k < available; ++k) {
                  settings.driverData[copied + k] = buffer[headerSize + k];
               }
            }
            break;
         }
         case 85:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.resetDefaultWidth();
            sheet.generation = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255) * 256;
            break;
         case 93: {
            CompoundFileUtil.readBytes(buffer, length);
            ShapeBuilder shape = new ShapeBuilder();
            int macroLength = Evaluator.makeWord(buffer[30] & 255, buffer[31] & 255);
            shape.attrs.bits = 2560;
            if((buffer[8] & 255 & 6) == 0) {
               shape.count = 3;
            } else if((buffer[8] & 255 & 6) == 2) {
               if((buffer[4] & 255) == 20) {
                  shape.count = 1;
               } else {
                  shape.count = 0;
               }
            } else {
               shape.count = 2;
            }

            shape.lookup.ranges[0].primary.x = Evaluator.makeWord(buffer[10] & 255, buffer[11] & 255);
            shape.lookup.ranges[0].primary.y = Evaluator.makeWord(buffer[12] & 255, buffer[13] & 255);
            shape.lookup.ranges[0].secondary.x = Evaluator.makeWord(buffer[14] & 255, buffer[15] & 255);
            shape.lookup.ranges[0].secondary.y = Evaluator.makeWord(buffer[16] & 255, buffer[17] & 255);
            shape.lookup.ranges[1].primary.x = Evaluator.makeWord(buffer[18] & 255, buffer[19] & 255);
            shape.lookup.ranges[1].primary.y = Evaluator.makeWord(buffer[20] & 255, buffer[21] & 255);
            shape.lookup.ranges[1].secondary.x = Evaluator.makeWord(buffer[22] & 255, buffer[23] & 255);
            shape.lookup.ranges[1].secondary.y = Evaluator.makeWord(buffer[24] & 255, buffer[25] & 255);
            shape.kind = buffer[4] & 255;
            shape.angle = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
            if(shape.angle > sheet.revision) {
               sheet.revision = shape.angle;
            }

            shape.setVisible((buffer[9] & 255 & 1) == 0);
            switch(shape.kind) {
            case 1: {
               readRecordBlock(docIndex, shape, buffer, 42);
               shape.setProperty(448, Integer.valueOf(134217728 + buffer[34]));
               shape.setProperty(511, Integer.valueOf((buffer[35] & 255) != 255 ? 524296 : 524288));
               switch(buffer[38] & 15) {
               case 3:
                  shape.setProperty(464, Integer.valueOf(5));
                  // falls through
               case 1:
                  shape.setProperty(465, Integer.valueOf(5));
                  break;
               case 4:
                  shape.setProperty(464, Integer.valueOf(1));
                  // falls through
               case 2:
                  shape.setProperty(465, Integer.valueOf(1));
                  break;
               default:
                  break;
               }

               int[] styles = new int[4];
               styles[1] = 64;
               styles[2] = 192;
               styles[3] = 128;
               shape.attrs.bits = styles[buffer[40] & 255] | shape.attrs.bits;
               break;
            }
            case 2:
               if((buffer[42] & 255 & 1) != 0) {
                  shape.kind = 30;
                  shape.variant = 2;
               }
               // falls through
            case 3:
            case 4:
               shape.setProperty(385, Integer.valueOf(134217728 + buffer[35]));
               shape.setProperty(447, Integer.valueOf((buffer[36] & 255) != 0 ? 1114128 : 1114112));
               shape.setProperty(448, Integer.valueOf(134217728 + (buffer[38] & 255)));
               shape.setProperty(511, Integer.valueOf((buffer[39] & 255) != 255 ? 524296 : 524288));
               readRecordBlock(docIndex, shape, buffer, 44);
               break;
            case 5:
               shape.chart.reset();
               readCellRecords(docIndex, shape.chart);
               shape.chart.joinExcel5();
               break;
            case 6:
               shape.setProperty(385, Integer.valueOf(134217728 + (buffer[35] & 255)));
               shape.setProperty(447, Integer.valueOf((buffer[36] & 255) != 0 ? 1114128 : 1114112));
               shape.setProperty(448, Integer.valueOf(134217728 + (buffer[38] & 255)));
               shape.setProperty(511, Integer.valueOf((buffer[39] & 255) != 255 ? 524296 : 524288));
               // falls through
            case 7:
               shape.listFlags = buffer[54] & 255 & 0x7e;
               // falls through
            case 14: {
               int dataLength;
               if(shape.kind == 14) {
                  dataLength = 16;
               } else {
                  dataLength = Evaluator.makeWord(buffer[48] & 255, buffer[49] & 255);
               }

               shape.fontIndex = CompoundFileUtil.adjustSectorOffset(dataLength == 0 ? Evaluator.makeWord(buffer[50] & 255, buffer[51] & 255)
                     : Evaluator.makeWord(buffer[length - dataLength + 2] & 255, buffer[length - dataLength + 3] & 255));
               int offset = 70;
               if(macroLength != 0) {
                  offset = 70 + (macroLength + 1 + 1 - (macroLength & 1));
               }

               int next = readRecordBlock(docIndex, shape, buffer, offset);
               int textLength = Evaluator.makeWord(buffer[44] & 255, buffer[45] & 255);
               if(textLength != 0) {
                  readTitle(shape, buffer, Math.min(textLength, length - dataLength - next), next);
               }
               break;
            }
            case 8:
               readRecordBlock(docIndex, shape, buffer, 60);
               break;
            case 9:
               shape.setProperty(385, Integer.valueOf(134217728 + buffer[35]));
               shape.setProperty(447, Integer.valueOf((buffer[36] & 255) != 0 ? 1114128 : 1114112));
               shape.setProperty(448, Integer.valueOf(134217728 + (buffer[38] & 255)));
               shape.setProperty(511, Integer.valueOf((buffer[39] & 255) != 255 ? 524296 : 524288));
               shape.setProperty(324, Integer.valueOf((buffer[45] & 255 & 1) != 0 ? 1 : 0));
               readRecordBlock(docIndex, shape, buffer, 66);
               break;
            case 11:
            case 12: {
               shape.setProperty(385, Integer.valueOf(134217728 + (buffer[35] & 255)));
               shape.setProperty(447, Integer.valueOf((buffer[36] & 255) != 0 ? 1114128 : 1114112));
               shape.setProperty(448, Integer.valueOf(134217728 + (buffer[38] & 255)));
               shape.setProperty(511, Integer.valueOf((buffer[39] & 255) != 255 ? 524296 : 524288));
               int offset;
               if(shape.kind == 11) {
                  offset = 76;
               } else {
                  offset = 88;
               }

               if(macroLength != 0) {
                  offset += macroLength + 1 + 1 - (macroLength & 1);
               }

               int next = readBlock(docIndex, shape.handles[0], buffer, offset);
               int after = readBlock(docIndex, shape.handles[1], buffer, next);
               int end = readTitle(shape, buffer, Evaluator.makeWord(buffer[after] & 255, buffer[after + 1] & 255), after + 2);
               shape.value = buffer[end] & 255;
               shape.flat = (buffer[end + 6] & 255 & 1) != 0;
               shape.fontIndex = Evaluator.defaultFontIndex();
               break;
            }
            case 16:
            case 17: {
               shape.value = Evaluator.makeWord(buffer[48] & 255, buffer[49] & 255);
               shape.minValue = Evaluator.makeWord(buffer[50] & 255, buffer[51] & 255);
               shape.maxValue = Evaluator.makeWord(buffer[52] & 255, buffer[53] & 255);
               shape.step = Evaluator.makeWord(buffer[54] & 255, buffer[55] & 255);
               shape.pageStep = Evaluator.makeWord(buffer[56] & 255, buffer[57] & 255);
               shape.orientation = buffer[58] & 255 & 1;
               shape.flat = (buffer[62] & 255 & 8) != 0;
               int next = readBlock(docIndex, shape.handles[0], buffer, 64);
               readBlock(docIndex, shape.handles[1], buffer, next);
               break;
            }
            case 18:
            case 20: {
               shape.value = Evaluator.makeWord(buffer[48] & 255, buffer[49] & 255);
               shape.minValue = Evaluator.makeWord(buffer[50] & 255, buffer[51] & 255);
               shape.maxValue = Evaluator.makeWord(buffer[52] & 255, buffer[53] & 255);
               shape.step = Evaluator.makeWord(buffer[54] & 255, buffer[55] & 255);
               shape.pageStep = Evaluator.makeWord(buffer[56] & 255, buffer[57] & 255);
               shape.orientation = Evaluator.makeWord(buffer[58] & 255, buffer[59] & 255);
               shape.fontIndex = CompoundFileUtil.adjustSectorOffset(Evaluator.makeWord(buffer[82] & 255, buffer[83] & 255));
               if(shape.fontIndex >= doc.formatsCache.size()) {
                  shape.fontIndex = Evaluator.defaultFontIndex();
               }

               int offset = shape.kind == 18 ? 88 : 110;
               int first = readBlock(docIndex, shape.handles[0], buffer, offset);
               int second = readBlock(docIndex, shape.handles[1], buffer, first);
               int end = readBlock(docIndex, shape.handles[2], buffer, second);
               if(shape.kind == 18) {
                  shape.selectionType = Evaluator.makeWord(buffer[end] & 255, buffer[end + 1] & 255);
               }

               shape.lineCount = Evaluator.makeWord(buffer[end + 2] & 255, buffer[end + 3] & 255);
               shape.flat = (buffer[end + 4] & 255 & 8) != 0;
               if(shape.kind == 20) {
                  int low = buffer[end + 10] & 255;
                  end += 11;
                  shape.dropLines = Evaluator.makeWord(low, buffer[end] & 255);
               }
               break;
            }
            case 19: {
               int next = readBlock(docIndex, shape.handles[0], buffer, 82);
               shape.flat = (buffer[readTitle(shape, buffer, Evaluator.makeWord(buffer[next] & 255, buffer[next + 1] & 255), next + 2) + 4] & 255
                     & 1) != 0;
               shape.fontIndex = Evaluator.defaultFontIndex();
               break;
            }
            default:
               break;
            }

            int printFlag = (buffer[9] & 255 & 0x20) != 0 ? 128 : 0;
            int lockFlags = ((buffer[9] & 255 & 4) != 0 ? 16 : 0) + printFlag;
            shape.flags.bits = ((buffer[8] & 255 & 0x10) != 0 ? 1 : 0) + lockFlags;
            Evaluator.addObject(Global.sUndoIndex, sheetIndex, shape, false);
            break;
         }
         case 125: {
            CompoundFileUtil.readBytes(buffer, length);
            int lastColumn = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
            if(lastColumn == 256) {
               lastColumn = 255;
            }

            ColumnInfo info = new ColumnInfo();
            int width = Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255);
            if(width == 0) {
               info.useDefaultWidth();
            } else {
               info.setCustomWidth();
               info.width = width;
            }

            info.formatIndex = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
            if(info.formatIndex >= doc.mergesCache.size()) {
               info.formatIndex = 0;
            }

            info.setHidden((buffer[8] & 255 & 1) != 0);
            Evaluator.setColumnInfo(sheet.columns, buffer[0] & 255, lastColumn, info);
            break;
         }
         case 127: {
            CompoundFileUtil.readBytes(buffer, 8);
            ShapeBuilder shape = (ShapeBuilder)sheet.objects.get(sheet.objects.size() - 1);
            shape.picture.type = buffer[0] & 255;
            switch(buffer[0] & 255) {
            case 2:
               if((buffer[2] & 255) == 1) {
                  shape.picture.type = 1;
               }
               break;
            case 9:
               shape.picture.type = 7;
               break;
            default:
               break;
            }

            shape.picture.length = Evaluator.makeDword(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255), Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255));
            shape.picture.data = new byte[shape.picture.length];
            int copied = 0;
            int available = length - 8;
            int more;
            // picture data may continue in following CONTINUE records
            do {
               more = 0;
               int chunk = Math.min(available, shape.picture.length - copied);
               byte[] part = new byte[chunk];
               CompoundFileUtil.readBytes(part, chunk);
               for(int k = 0; k < chunk; ++k) {
                  shape.picture.data[copied + k] = part[k];
               }

               copied += chunk;
               if(copied < shape.picture.length) {
                  CompoundFileUtil.readBytes(buffer, 4);
                  available = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
                  more = 1;
               }
            } while(more != 0);
            break;
         }
         case 128:
            CompoundFileUtil.readBytes(buffer, 8);
            sheet.layout.guts.rowGutter = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            sheet.layout.guts.columnGutter = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
            sheet.layout.guts.rowLevels = Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255);
            sheet.layout.guts.columnLevels = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255);
            break;
         case 129:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.layout.fitToPage = (buffer[1] & 255 & 1) != 0;
            break;
         case 130:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.layout.gridSet = (buffer[0] & 255) != 0;
            break;
         case 131:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.layout.centerHorizontally = (buffer[0] & 255) != 0;
            break;
         case 132:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.layout.centerVertically = (buffer[0] & 255) != 0;
            break;
         case 153:
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.resetDefaultWidth();
            sheet.generation = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            break;
         case 155:
            sheet.dirtyFlags.index = 2;
            break;
         case 157: {
            CompoundFileUtil.readBytes(buffer, 2);
            sheet.dirtyFlags.index = 1;
            int entryCount = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            for(int k = 0; k < entryCount; ++k) {
               Evaluator.addFilterEntry();
            }
            break;
         }
         case 158: {
            CompoundFileUtil.readBytes(buffer, 24);
            int column = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int flags = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
            ((Session)sheet.dirtyFlags.entries.get(column)).saving = (flags & 1) != 0;
            applyCellValue(buffer, 4, column, 0);
            applyCellValue(buffer, 14, column, 1);
            break;
         }
         case 160:
            CompoundFileUtil.readBytes(buffer, 4);
            Evaluator.setZoom(Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255), Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255));
            break;
         case 161:
            sheet.layout.header.valid = true;
            CompoundFileUtil.readBytes(buffer, length);
            for(int k = 0; k < 34; ++k) {
               sheet.layout.header.data[k] = buffer[k];
            }
            break;
         case 169: {
            short[] points = new short[length / 2 + 3];
            points[0] = (short)(length / 4);
            points[1] = points[0];
            points[2] = 4;
            byte[] data = new byte[length];
            CompoundFileUtil.readBytes(data, length);
            for(int k = 0; k < length / 2; ++k) {
               points[k + 3] = (short)Evaluator.makeWord(data[k * 2] & 255, data[k * 2 + 1] & 255);
            }

            int last = sheet.objects.size() - 1;
            ShapeBuilder shape = (ShapeBuilder)sheet.objects.get(last);
            shape.setProperty(322, Integer.valueOf(16384));
            shape.setProperty(323, Integer.valueOf(16384));
            shape.setProperty(49477, points);
            break;
         }
         case 189: {
            CompoundFileUtil.readBytes(buffer, 4);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int lastColumn = length / 6 + column - 2;
            Cell cell = new Cell();
            cell.kind = 1;
            for(; column <= lastColumn; ++column) {
               CompoundFileUtil.readBytes(buffer, 6);
               int xf = (Integer)xfMap.get(Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255));
               cell.value = CompoundFileUtil.decodeRk((long)Evaluator.makeDword(Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255),
                     Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255)));
               Evaluator.storeCell(cells, row, column, xf, cell, null);
            }

            CompoundFileUtil.readBytes(buffer, 2);
            break;
         }
         case 190: {
            CompoundFileUtil.readBytes(buffer, 4);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int lastColumn = (length - 6) / 2 + column - 1;
            Cell cell = new Cell();
            for(; column <= lastColumn; ++column) {
               CompoundFileUtil.readBytes(buffer, 2);
               Evaluator.storeCell(cells, row, column, ((Integer)xfMap.get(Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255))).intValue(), cell,
                     null);
            }

            CompoundFileUtil.readBytes(buffer, 2);
            break;
         }
         case 214:
         case 516: {
            CompoundFileUtil.readBytes(buffer, 8);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int xf = (Integer)xfMap.get(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255));
            Cell cell = new Cell();
            cell.kind = 2;
            cell.text = readStringAt(Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255));
            Evaluator.storeCell(cells, row, column, xf, cell, null);
            if(type == 214) {
               CompoundFileUtil.skip(CompoundFileUtil.readUnsignedByte() * 2);
            }
            break;
         }
         case 229: {
            CompoundFileUtil.readBytes(buffer, length);
            int rangeCount = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            if(rangeCount != 0) {
               for(int k = 0; k < rangeCount; ++k) {
                  MergedRange range = new MergedRange();
                  sheet.mergedCells.add(range);
                  range.xLow = Evaluator.makeWord(buffer[k * 8 + 2] & 255, buffer[k * 8 + 3] & 255);
                  range.xHigh = Evaluator.makeWord(buffer[k * 8 + 4] & 255, buffer[k * 8 + 5] & 255);
                  range.yLow = buffer[k * 8 + 6] & 255;
                  range.yHigh = buffer[k * 8 + 8] & 255;
               }
            }
            break;
         }
         case 513:
            CompoundFileUtil.readBytes(buffer, 6);
            Evaluator.storeCell(cells, Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255), buffer[2] & 255,
                  ((Integer)xfMap.get(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255))).intValue(), new Cell(), null);
            break;
         case 515: {
            CompoundFileUtil.readBytes(buffer, 14);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int xf = (Integer)xfMap.get(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255));
            Cell cell = new Cell();
            cell.kind = 1;
            cell.value = Evaluator.bytesToDouble(buffer, 6);
            Evaluator.storeCell(cells, row, column, xf, cell, null);
            break;
         }
         case 517: {
            CompoundFileUtil.readBytes(buffer, 8);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int xf = (Integer)xfMap.get(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255));
            Cell cell = new Cell();
            if(buffer[7] == 0) {
               cell.kind = 4;
               cell.flag = buffer[6] != 0;
            } else {
               cell.kind = 16;
               cell.number = Evaluator.mapErrorCode(buffer[6] & 255);
            }

            Evaluator.storeCell(cells, row, column, xf, cell, null);
            break;
         }
         case 519: {
            CompoundFileUtil.readBytes(buffer, 2);
            int textLength = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            ((CellState2)cells.get(cells.size() - 1)).cellValue.text = readStringAt(textLength);
            break;
         }
         case 520: {
            CompoundFileUtil.readBytes(buffer, 16);
            RowInfo info = new RowInfo();
            info.row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            info.height = Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255) & 0x7fff;
            info.flags = Evaluator.makeWord(buffer[12] & 255, buffer[13] & 255);
            Evaluator.addRow(sheet.rows, info);
            break;
         }
         case 549:
            sheet.defaultStyle.second = CompoundFileUtil.readUnsignedShort();
            sheet.defaultStyle.first = CompoundFileUtil.readUnsignedShort();
            break;
         case 574:
            CompoundFileUtil.readBytes(buffer, length);
            sheet.setShowZeros((buffer[0] & 255 & 0x10) != 0);
            sheet.setFrozen((buffer[0] & 255 & 8) != 0);
            sheet.setShowHeaders((buffer[0] & 255 & 4) != 0);
            sheet.setShowGridlines((buffer[0] & 255 & 2) != 0);
            sheet.setShowFormulas((buffer[0] & 255 & 1) != 0);
            if(sheet.isFrozen()) {
               sheet.viewport.left.start = Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255);
               sheet.viewport.left.end = buffer[4] & 255;
               break;
            }

            Evaluator.setRangeB(Evaluator.makeWord(buffer[2] & 255, buffer[3] & 255));
            Evaluator.setRangeA(buffer[4] & 255);
            break;
         case 638: {
            CompoundFileUtil.readBytes(buffer, 10);
            int row = Evaluator.makeWord(buffer[0] & 255, buffer[1] & 255);
            int column = buffer[2] & 255;
            int xf = (Integer)xfMap.get(Evaluator.makeWord(buffer[4] & 255, buffer[5] & 255));
            Cell cell = new Cell();
            cell.kind = 1;
            cell.value = CompoundFileUtil.decodeRk((long)Evaluator.makeDword(Evaluator.makeWord(buffer[6] & 255, buffer[7] & 255), Evaluator.makeWord(buffer[8] & 255, buffer[9] & 255)));
            Evaluator.storeCell(cells, row, column, xf, cell, null);
            break;
         }
         case 2146: {
            CompoundFileUtil.readBytes(buffer, length);
            int level = buffer[16] & 255;
            if(level >= 8 && level <= 63) {
               ((CellFormat)sheets.get(sheetIndex)).indent = level;
            }
            break;
         }
         default:
            CompoundFileUtil.skip(length);
            break;
         }
      } while(done == 0);

      boolean result;
      if(done != 0) {
         Evaluator.finishSheetLoad();
         Evaluator.refreshSheet(Global.sUndoIndex);
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   static boolean readDocumentBody(CalcSettings chart) {
      boolean result = false;

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4116:
            CompoundFileUtil.skip(length);
            readWorkbookInfo(chart);
            continue;
         case 4125: {
            byte[] data = new byte[18];
            CompoundFileUtil.readBytes(data, 18);
            readSheetTitles(data[0] & 255, chart);
            continue;
         }
         case 4133:
            CompoundFileUtil.skip(length);
            if(!readSheetTitlesAlt(chart)) {
               break;
            }
            continue;
         case 4146:
            CompoundFileUtil.skip(length);
            skipRecord();
            continue;
         case 4148:
            result = true;
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   static void skipSheetTail() {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4133:
            CompoundFileUtil.skip(length);
            skipRecord();
            continue;
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void readWorkbookInfo(CalcSettings chart) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4102:
            CompoundFileUtil.skip(length);
            readRowFlags(chart);
            continue;
         case 4117: {
            byte[] data = new byte[20];
            CompoundFileUtil.readBytes(data, 20);
            chart.legendInfo.visible = true;
            int x = Evaluator.makeDword(Evaluator.makeWord(data[0] & 255, data[1] & 255), Evaluator.makeWord(data[2] & 255, data[3] & 255));
            int y = Evaluator.makeDword(Evaluator.makeWord(data[4] & 255, data[5] & 255), Evaluator.makeWord(data[6] & 255, data[7] & 255));
            chart.legendInfo.position = data[16] & 255;
            // position 7 means "not docked": derive one from the coordinates
            if(chart.legendInfo.position == 7) {
               if(y > 3000) {
                  chart.legendInfo.position = 0;
               } else if(y > 1000) {
                  if(x < 2000) {
                     chart.legendInfo.position = 4;
                  } else {
                     chart.legendInfo.position = 3;
                  }
               } else if(x < 3000) {
                  chart.legendInfo.position = 2;
               } else {
                  chart.legendInfo.position = 1;
               }
            }

            readFooter(chart);
            continue;
         }
         case 4119: {
            byte[] data = new byte[6];
            CompoundFileUtil.readBytes(data, 6);
            chart.kind = (data[4] & 255 & 1) == 0 ? 0 : 1;
            continue;
         }
         case 4120:
            CompoundFileUtil.skip(length);
            chart.kind = 2;
            continue;
         case 4121: {
            byte[] data = new byte[6];
            CompoundFileUtil.readBytes(data, length);
            chart.kind = data[2] == 0 && data[3] == 0 ? 3 : 6;
            continue;
         }
         case 4122:
            CompoundFileUtil.skip(length);
            chart.kind = 5;
            continue;
         case 4123:
            chart.kind = 4;
            continue;
         case 4133:
            CompoundFileUtil.skip(length);
            skipRecord();
            continue;
         case 4148:
            break;
         case 4158:
            CompoundFileUtil.skip(length);
            chart.kind = 7;
            continue;
         case 4159:
            CompoundFileUtil.skip(length);
            chart.kind = 8;
            continue;
         case 4160:
            CompoundFileUtil.skip(length);
            chart.kind = 7;
            continue;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static boolean readSheetCellBlock(int docIndex, CalcSettings chart) {
      boolean result = false;
      ChartSeries series = (ChartSeries)chart.series.get(chart.series.size() - 1);

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4102:
            CompoundFileUtil.skip(length);
            readPageInfo(series);
            continue;
         case 4109:
            CompoundFileUtil.skip(2);
            series.title = readStringAt(CompoundFileUtil.readUnsignedByte());
            continue;
         case 4148:
            result = true;
            break;
         case 4163:
            CompoundFileUtil.skip(length);
            skipSection(chart);
            continue;
         case 4170:
            series.axisFormat.parentIndex = CompoundFileUtil.readUnsignedShort();
            continue;
         case 4171:
            series.axisFormat.type = CompoundFileUtil.readUnsignedByte();
            series.axisFormat.order = CompoundFileUtil.readUnsignedByte();
            series.axisFormat.intercept = CompoundFileUtil.readDouble();
            series.axisFormat.showEquation = CompoundFileUtil.readUnsignedByte();
            series.axisFormat.showRSquared = CompoundFileUtil.readUnsignedByte();
            series.axisFormat.forecast = CompoundFileUtil.readDouble();
            series.axisFormat.backcast = CompoundFileUtil.readDouble();
            continue;
         case 4177: {
            byte[] data = new byte[512];
            CompoundFileUtil.readBytes(data, length);
            switch(data[0] & 255) {
            case 1:
               switch(data[1] & 255) {
               case 1:
                  CompoundFileUtil.setHidden(series);
                  continue;
               case 2: {
                  ListState formula = new ListState();
                  formula.count = Evaluator.makeWord(data[6] & 255, data[7] & 255);
                  formula.position = length - 8 - formula.count;
                  int total = formula.count + formula.position;
                  for(int k = 0; k < total; ++k) {
                     formula.bytes.add(Byte.valueOf(data[k + 8]));
                  }

                  emitCode(series.buffers[1], formula, docIndex, 'R', false, false);
                  continue;
               }
               default:
                  continue;
               }
            case 2:
               switch(data[1] & 255) {
               case 1:
                  CompoundFileUtil.setReadOnly(series);
                  continue;
               case 2: {
                  ListState formula = new ListState();
                  formula.count = Evaluator.makeWord(data[6] & 255, data[7] & 255);
                  formula.position = length - 8 - formula.count;
                  int total = formula.count + formula.position;
                  for(int k = 0; k < total; ++k) {
                     formula.bytes.add(Byte.valueOf(data[k + 8]));
                  }

                  emitCode(series.buffers[0], formula, docIndex, 'R', false, false);
                  continue;
               }
               default:
                  continue;
               }
            default:
               continue;
            }
         }
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   static void skipRecord() {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void readSheetTitles(int axisIndex, CalcSettings chart) {
      int lineTarget = 0;

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4103: {
            byte[] data = new byte[12];
            CompoundFileUtil.readBytes(data, length);
            switch(lineTarget) {
            case 0:
               if((data[4] & 255) != 5) {
                  chart.axes[axisIndex].setLineStyle();
                  continue;
               }

               chart.axes[axisIndex].setDefaultLineStyle();
               continue;
            case 1:
               if((data[4] & 255) != 5) {
                  chart.axes[axisIndex].setMarkerStyle();
                  continue;
               }

               chart.axes[axisIndex].setDefaultMarkerStyle();
               continue;
            default:
               continue;
            }
         }
         case 4126: {
            byte[] data = new byte[30];
            CompoundFileUtil.readBytes(data, length);
            chart.axes[axisIndex].layout.majorTick = data[0] & 255;
            chart.axes[axisIndex].layout.minorTick = data[1] & 255;
            chart.axes[axisIndex].layout.labelPosition = data[2] & 255;
            chart.axes[axisIndex].layout.backgroundMode = data[3] & 255;
            chart.axes[axisIndex].layout.color = indexOfSlot(ColorMath.pack(data[4] & 255, data[5] & 255, data[6] & 255));
            continue;
         }
         case 4127:
            chart.axes[axisIndex].scale.min = CompoundFileUtil.readDouble();
            chart.axes[axisIndex].scale.max = CompoundFileUtil.readDouble();
            chart.axes[axisIndex].scale.majorUnit = CompoundFileUtil.readDouble();
            chart.axes[axisIndex].scale.minorUnit = CompoundFileUtil.readDouble();
            chart.axes[axisIndex].scale.crossesAt = CompoundFileUtil.readDouble();
            chart.axes[axisIndex].scale.flags = CompoundFileUtil.readUnsignedShort();
            continue;
         case 4129:
            lineTarget = CompoundFileUtil.readUnsignedShort();
            continue;
         case 4134: {
            int font = CompoundFileUtil.readUnsignedShort();
            chart.axes[axisIndex].title.fontIndex = CompoundFileUtil.adjustSectorOffset(font);
            continue;
         }
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static boolean readSheetTitlesAlt(CalcSettings chart) {
      boolean result = false;
      String text = null;
      int fontIndex = 0;

      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return result;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4109:
            CompoundFileUtil.skip(2);
            text = readStringAt(CompoundFileUtil.readUnsignedByte());
            continue;
         case 4134:
            fontIndex = CompoundFileUtil.adjustSectorOffset(CompoundFileUtil.readUnsignedShort());
            continue;
         case 4135: {
            int target = CompoundFileUtil.readUnsignedShort();
            CompoundFileUtil.skip(4);
            switch(target) {
            case 2:
               chart.axes[1].labelText.text = text;
               chart.axes[1].labelText.index = fontIndex;
               continue;
            case 3:
               chart.axes[0].labelText.text = text;
               chart.axes[0].labelText.index = fontIndex;
               continue;
            default:
               continue;
            }
         }
         case 4148:
            result = true;
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return result;
      }
   }

   static void readRowFlags(CalcSettings chart) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4108: {
            int order = CompoundFileUtil.readUnsignedShort();
            for(int k = 0; k < chart.series.size(); ++k) {
               ((ChartSeries)chart.series.get(k)).order = order;
            }
            continue;
         }
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void readFooter(CalcSettings chart) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4133:
            CompoundFileUtil.skip(length);
            readPageTitle(chart);
            continue;
         case 4146:
            CompoundFileUtil.skip(length);
            skipRecord();
            continue;
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void readPageTitle(CalcSettings chart) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4134: {
            int font = CompoundFileUtil.readUnsignedShort();
            chart.legendInfo.fontIndex = CompoundFileUtil.adjustSectorOffset(font);
            continue;
         }
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }

   static void skipSection(CalcSettings chart) {
      while(true) {
         int type = CompoundFileUtil.readUnsignedShort();
         if(type < 0) {
            return;
         }

         int length = CompoundFileUtil.readUnsignedShort();
         switch(type) {
         case 4133:
            CompoundFileUtil.skip(length);
            skipRecord();
            continue;
         case 4148:
            break;
         default:
            CompoundFileUtil.skip(length);
            continue;
         }

         return;
      }
   }
}
