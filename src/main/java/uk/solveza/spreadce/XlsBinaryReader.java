package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

// Reader for the BIFF subset used as the input modality.
class XlsBinaryReader {
    static boolean loadSheet(RandomAccessFile input)
    {
        byte[] opcode = new byte[1]; //pseudo-record opcode
        CellFormat format; //pointer to temporary cell data
        ParseState sharedFormula = null; //pointer to temporary shared formula data
        Formula sheet = null;
        ArrayList sheetCells = null; //pointer to the cells of the current sheet
        int x, zoom = 100, sheetCount = 0;
        //zoom is sheet zoom, sheetCount is number of sheets in file
        ArrayList cells; //pointer to cells in book
        ArrayList formats; //pointer to row data in book
        ArrayList merges; //pointer to merged cells in book
        ArrayList sheets; //pointer to sheets in book
        boolean haveRows = false, haveCols = false; //array update flags
        byte[] szHeader = new byte[22]; //pseudo-record body

        //list holds the indices of the strings read from the file
        ArrayList list = new ArrayList();
        DocumentEntry pUndo = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        cells   = pUndo.cells;
        formats = pUndo.formatsCache;
        merges  = pUndo.mergesCache;
        sheets  = pUndo.sheets;

        Global.sImportModel.file = input;
        opcode[0] = 0;
        Global.sExportModel.sheetCount = 0;
        Global.sExportModel.activeSheet = 0;

        while (Evaluator.readBytes(opcode, 1) > 0)
        {
            switch ((int)opcode[0] & 0xFF)
            {
                case 30:
                {
                    //get string
                    String strBuffer = LayoutHelper.readString(input, StreamUtils.readUnsignedByte(input));
                    //store the string index
                    list.add(Integer.valueOf(Evaluator.addNumberFormat(Global.sUndoIndex, strBuffer)));
                    break;
                }

                case 9:
                    //get substream size and type
                    Evaluator.readBytes(szHeader, 4);
                    //get substream type
                    switch (Evaluator.makeWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF))
                    {
                        case 5:
                            break;

                        case 16:
                            //increment substream count
                            sheetCount = sheetCount + 1;
                            //increment sheet index
                            if (sheetCount != 1) pUndo.activeIndex = pUndo.activeIndex + 1;
                            else pUndo.activeIndex = 0;
                            format        = (CellFormat)cells.get(pUndo.activeIndex);
                            format.flags  = 0x10; //cell is sheet
                            sheet         = format.formula;
                            sheetCells    = sheet.blocks;
                            break;

                        default:
                            //ignore other sub-streams
                            break;
                    }
                    break;

                case 1:
                    //get 5 bytes - length of szHeader is 5 bytes
                    Evaluator.readBytes(szHeader, 5);
                    //add empty cell to sheet
                    Evaluator.addCell(sheetCells, Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF), szHeader[2] & 0xFF,
                            Evaluator.makeWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF), new Operand(), null);
                    break;

                case 3:
                {
                    //get 13 bytes - length of szHeader is 13 bytes
                    Evaluator.readBytes(szHeader, 13);
                    //create cell value
                    Cell value = new Cell();
                    value.kind = 1;
                    value.value = Evaluator.readDouble(szHeader, 5);
                    //add cell to sheet
                    Evaluator.addCell(sheetCells, Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF), szHeader[2] & 0xFF,
                            Evaluator.makeWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF), value, null);
                    break;
                }

                case 4:
                {
                    //get 7 bytes - length of szHeader is 7 bytes
                    Evaluator.readBytes(szHeader, 7);
                    //create cell value
                    Cell value = new Cell();
                    value.kind = 2;
                    x = Evaluator.makeWord(szHeader[5] & 0xFF, szHeader[6] & 0xFF);
                    value.text = LayoutHelper.readString(input, x);
                    //add cell to sheet
                    Evaluator.addCell(sheetCells, Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF), szHeader[2] & 0xFF,
                            Evaluator.makeWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF), value, null);
                    break;
                }

                case 5:
                {
                    //get 7 bytes - length of szHeader is 7 bytes
                    Evaluator.readBytes(szHeader, 7);
                    //create cell value
                    Cell value = new Cell();
                    if (szHeader[6] == 0)
                    {
                        value.kind = 4; //create boolean cell
                        if (szHeader[5] == 0) value.flag = false; else
                                value.flag = true;
                    } else
                    {
                        value.kind = 16; //create error cell
                        value.number = Evaluator.mapErrorCode(szHeader[5] & 0xFF);
                    }
                    //add cell to sheet
                    Evaluator.addCell(sheetCells, Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF), szHeader[2] & 0xFF,
                            Evaluator.makeWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF), value, null);
                    break;
                }

                case 6:
                {
                    //get 16 bytes - length of szHeader is 16 bytes
                    Evaluator.readBytes(szHeader, 16);

                    CodeBuffer temp = new CodeBuffer();
                    Cell value = new Cell();

                    //get current formula size
                    temp.count = Evaluator.toWord(szHeader[14] & 0xFF, szHeader[15] & 0xFF);
                    temp.position = 0;
                    byte[] byteFormula = new byte[temp.count];
                    Evaluator.readBytes(byteFormula, temp.count);
                    for (int count = 0; count < temp.count; count++) temp.items.add(Byte.valueOf(byteFormula[count]));
                    //convert the formula tokens to internal code
                    CodeBuffer codeBuffer = new CodeBuffer();
                    translateFormula(codeBuffer, temp);

                    //create cell value
                    if (((szHeader[11] & 0xFF) == 0xFF) && ((szHeader[12] & 0xFF) == 0xFF))
                    {
                        x = szHeader[5] & 0xFF;
                        switch (x)
                        {
                            case 0x00:
                                value.kind = 2;
                                value.text = "";
                                break;
                            case 0x01:
                                value.kind = 4; //create boolean cell
                                if (szHeader[7] == 0) value.flag = false; else
                                        value.flag = true;
                                break;
                            case 0x02:
                                value.kind = 16; //create error cell
                                value.number = Evaluator.mapErrorCode(szHeader[7] & 0xFF);
                                break;
                            default:
                                value.kind = 2;
                                value.text = "";
                                break;
                        }
                    } else
                    {
                        value.kind = 1;
                        value.value = Evaluator.readDouble(szHeader, 5);
                    }

                    //add cell with its formula to sheet
                    Evaluator.addCell(sheetCells, Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF), szHeader[2] & 0xFF,
                            Evaluator.makeWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF), value, codeBuffer);
                    break;
                }

                case 7:
                {
                    //get 2 bytes - length of szHeader is 2 bytes
                    Evaluator.readBytes(szHeader, 2);
                    //string result of the last formula cell
                    CellState2 lastCell = (CellState2)sheetCells.get(sheetCells.size() - 1);
                    x = Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    if (x > 0)
                    {
                        lastCell.cellValue.text = LayoutHelper.readString(input, x);
                    }
                    lastCell.cellValue.kind = 2;
                    lastCell.flags = 2;
                    break;
                }

                case 8:
                {
                    //get 8 bytes - length of szHeader is 8 bytes
                    Evaluator.readBytes(szHeader, 8);
                    BitFlags range = new BitFlags();
                    range.x = Evaluator.toWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    range.y = Evaluator.toWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    range.flags = 256;
                    range.setBit20((szHeader[4] & 0xFF & 1) != 0);
                    range.setBit40((szHeader[4] & 0xFF & 2) != 0);
                    Evaluator.insertRun(sheet.cellRuns, range);
                    break;
                }

                case 29:
                    //get 9 bytes - length of szHeader is 9 bytes
                    Evaluator.readBytes(szHeader, 9);
                    //get area to recalculate
                    sheet.dirtyRange.xLow    = Evaluator.toWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    sheet.dirtyRange.yLow = szHeader[2] & 0xFF;
                    sheet.dirtyRange.xHigh     = Evaluator.toWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF);
                    sheet.dirtyRange.yHigh  = szHeader[5] & 0xFF;
                    //get view area
                    sheet.anchor.x    = Evaluator.toWord(szHeader[6] & 0xFF, szHeader[7] & 0xFF);
                    sheet.anchor.y = szHeader[8] & 0xFF;
                    break;

                case 24:
                {
                    //get 7 bytes - length of szHeader is 7 bytes
                    Evaluator.readBytes(szHeader, 7);
                    //create new shared formula object
                    sharedFormula = new ParseState();
                    sheets.add(sharedFormula);
                    CodeBuffer sbuff = new CodeBuffer();
                    //initialize shared formula flags
                    sharedFormula.flags = Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    sharedFormula.flags = sharedFormula.flags & ~0x20;
                    //save the length of the expression text
                    x = szHeader[2] & 0xFF;
                    sbuff.count = Evaluator.toWord(szHeader[3] & 0xFF, szHeader[4] & 0xFF);
                    sbuff.position = 0;
                    sharedFormula.depth = 1 + Evaluator.makeWord(szHeader[5] & 0xFF, szHeader[6] & 0xFF);
                    sharedFormula.depth = sharedFormula.depth & 0xFFFF;
                    //save the current expression
                    sharedFormula.text = LayoutHelper.readString(input, x);
                    //if there is an expression get expression data
                    if (sbuff.count != 0)
                    {
                        int length = sbuff.count;
                        //get current formula
                        byte[] byteCellFormula = new byte[length];
                        Evaluator.readBytes(byteCellFormula, length);
                        //get formula object
                        for (x = 0; x < length; x++) sbuff.bytes.add(Byte.valueOf(byteCellFormula[x]));
                        //convert the formula tokens to internal code
                        translateFormula(sharedFormula.buffer, sbuff);
                    }
                    break;
                }

                case 62:
                    //get 5 bytes - length of szHeader is 5 bytes
                    Evaluator.readBytes(szHeader, 5);
                    // View Flags
                    sheet.setFlag8((((szHeader[3] & 0xFF) & 8) != 0));
                    sheet.setFlag4((((szHeader[3] & 0xFF) & 4) == 0));
                    sheet.setFlag2((((szHeader[3] & 0xFF) & 2) == 0));
                    sheet.setEditing((((szHeader[3] & 0xFF) & 1) != 0));
                    //frozen panes specified?
                    if (sheet.isFlag8() == true)
                    {
                        sheet.viewport.left.start    = Evaluator.toWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                        sheet.viewport.left.end = szHeader[2] & 0xFF;
                    } else
                    {
                        Evaluator.setTopRow(Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF));
                        Evaluator.setLeftColumn(szHeader[2] & 0xFF);
                    }
                    break;

                case 65:
                    //get 9 bytes - length of szHeader is 9 bytes
                    Evaluator.readBytes(szHeader, 9);
                    //if panes are frozen
                    if (sheet.isFlag8() == true)
                    {
                        //get split positions and first visible row and column
                        int horizontalSplit = Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                        int verticalSplit   = Evaluator.makeWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                        int topRow          = Evaluator.makeWord(szHeader[4] & 0xFF, szHeader[5] & 0xFF);
                        int leftColumn      = Evaluator.makeWord(szHeader[6] & 0xFF, szHeader[7] & 0xFF);
                        //define a split region?
                        if (horizontalSplit == 0)
                        {
                            sheet.viewport.right.end = 0;
                            Evaluator.setViewColumn(sheet.viewport.left.end);
                            sheet.viewport.left.end = 0;
                        } else
                        {
                            sheet.viewport.right.end = horizontalSplit + sheet.viewport.left.end;
                            Evaluator.setLeftColumn(leftColumn);
                        }
                        if (verticalSplit == 0)
                        {
                            sheet.viewport.right.start = 0;
                            Evaluator.setViewRow(sheet.viewport.left.start);
                            sheet.viewport.left.start = 0;
                        } else
                        {
                            sheet.viewport.right.start = verticalSplit + sheet.viewport.left.start;
                            Evaluator.setTopRow(topRow);
                        }
                    }
                    break;

                case 37:
                    //get 4 bytes - length of szHeader is 4 bytes
                    Evaluator.readBytes(szHeader, 4);
                    //set default style index
                    sheet.defaultStyle.first = Evaluator.toWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    sheet.setLockedFlag((szHeader[0] & 1) != 0);
                    break;

                case 49:
                {
                    //get 15 bytes - length of szHeader is 15 bytes
                    Evaluator.readBytes(szHeader, 15);
                    //if first call
                    if (haveRows == (false))
                    {
                        //set update flag
                        haveRows = true;
                        //reset format container
                        formats.clear();
                    }
                    //create a new row
                    RowFormat row = new RowFormat();
                    //add the row
                    formats.add(row);
                    row.size = Evaluator.toWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    row.styleBits = Evaluator.toWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    row.underlineBits = Evaluator.toWord(szHeader[4] & 0xFF, szHeader[5] & 0xFF);
                    if (row.underlineBits == 0xFF)
                        row.underlineBits = 0x7FFF;
                    else
                        row.underlineBits = row.underlineBits + 0x08;
                    row.weight = Evaluator.makeWord(szHeader[6] & 0xFF, szHeader[7] & 0xFF);
                    row.align = szHeader[8] & 0x03;
                    row.wrap = (szHeader[10] & 0xFF);
                    row.indent = (szHeader[11] & 0xFF);
                    row.rotation = (szHeader[12] & 0xFF);
                    row.colour = 0;
                    row.name = LayoutHelper.readString(input, (szHeader[14] & 0xFF));
                    row.leftBorder = null;
                    row.rightBorder = null;
                    pUndo.style = null;
                    break;
                }

                case 133:
                    //get 2 bytes - length of szHeader is 2 bytes
                    Evaluator.readBytes(szHeader, 2);
                    Global.sExportModel.sheetCount = Global.sExportModel.sheetCount + 1;
                    //if not first cell
                    if (Global.sExportModel.sheetCount > 1)
                    {
                        //create cell
                        cells.add(new CellFormat());
                        pUndo.activeIndex = cells.size() - 1;
                    }
                    Evaluator.prepareSheet(16, 0);
                    format = (CellFormat)cells.get(pUndo.activeIndex);
                    format.text = LayoutHelper.readString(input, szHeader[1] & 0xFF);
                    break;

                case 85:
                    //get 6 bytes - length of szHeader is 6 bytes
                    Evaluator.readBytes(szHeader, 6);
                    sheet.clearMerged();
                    sheet.generation = Evaluator.makeWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    break;

                case 125:
                {
                    //get 9 bytes - length of szHeader is 9 bytes
                    Evaluator.readBytes(szHeader, 9);
                    CellState csInfo = new CellState();
                    csInfo.unlock();
                    csInfo.index       = Evaluator.makeWord(szHeader[4] & 0xFF, szHeader[5] & 0xFF);
                    csInfo.depth       = Evaluator.makeWord(szHeader[6] & 0xFF, szHeader[7] & 0xFF);
                    csInfo.setSelected(((int)(szHeader[8] & 0xFF) & 0x01) != 0);
                    Evaluator.addRange(sheet.rowRanges, szHeader[0] & 0xFF, szHeader[2] & 0xFF, csInfo);
                    break;
                }

                case 224:
                {
                    //get 22 bytes - length of szHeader is 22 bytes
                    Evaluator.readBytes(szHeader, 22);
                    //if first call
                    if (haveCols == (false))
                    {
                        //set update flag
                        haveCols = true;
                        //reset merges container
                        merges.clear();
                    }
                    CellFlags merge = new CellFlags();
                    merges.add(merge);

                    merge.rowSpan = Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);

                    x = Evaluator.makeWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    if (x >= 233)
                    {
                        //string index
                        x = x - 233;
                        merge.colSpan = (x < list.size()) ? ((Integer)(list.get(x))).intValue() : 0;
                    } else
                    {
                        if (x < Global.sBorderStyles.length && Global.sBorderStyles[x] != -1)
                            //fixed style index
                            merge.colSpan = (int)Global.sBorderStyles[x];
                        else if (x < Global.sNumberFormatCodes.length)
                            //format code
                            merge.colSpan = Evaluator.addNumberFormat(Global.sUndoIndex, Global.sNumberFormatCodes[x]);
                        else
                            //unaccounted for
                            merge.colSpan = 0;
                    }
                    merge.setBitOneTo((szHeader[8] & 0xFF & 2) != 0);
                    merge.setBitTwoTo((szHeader[8] & 0xFF & 4) != 0);
                    merge.setBitEightTo((szHeader[8] & 0xFF & 8) != 0);
                    merge.borderBits = szHeader[10] & 0xFF & 0x07;
                    merge.setBit10To((szHeader[10] & 0xFF & 8) != 0);
                    merge.fillBits = ((szHeader[10] & 0xFF & 0x70) >> 4) - 1;
                    merge.fontBits = 0;
                    merge.extent.first = szHeader[20] & 0xFF;
                    //color indices: 0xFF means the default color
                    merge.extent.second = ((szHeader[12] & 0xFF) == 0xFF) ? 64 : (szHeader[12] & 0xFF) + 0x08;
                    merge.extent.third = ((szHeader[14] & 0xFF) == 0xFF) ? 65 : (szHeader[14] & 0xFF) + 0x08;
                    merge.topLeft.x = (((szHeader[11] & 0xFF) & 1) != 0) ? 1 : 0;
                    merge.topRight.x = (((szHeader[11] & 0xFF) & 2) != 0) ? 1 : 0;
                    merge.bottomLeft.x = (((szHeader[11] & 0xFF) & 4) != 0) ? 1 : 0;
                    merge.bottomRight.x = (((szHeader[11] & 0xFF) & 8) != 0) ? 1 : 0;
                    merge.topLeft.y = ((szHeader[16] & 0xFF) == 0xFF) ? 64 : (szHeader[16] & 0xFF) + 0x08;
                    merge.topRight.y = ((szHeader[17] & 0xFF) == 0xFF) ? 64 : (szHeader[17] & 0xFF) + 0x08;
                    merge.bottomLeft.y = ((szHeader[18] & 0xFF) == 0xFF) ? 64 : (szHeader[18] & 0xFF) + 0x08;
                    merge.bottomRight.y = ((szHeader[19] & 0xFF) == 0xFF) ? 64 : (szHeader[19] & 0xFF) + 0x08;
                    merge.level = szHeader[21] & 0xFF;
                    break;
                }

                case 47:
                    //the document cannot be loaded
                    Evaluator.showMessage(SpreadsheetMessages.passwordProtectedMessages[Global.sTouchState], "SpreadCE", 0);
                    return (false);

                case 66:
                    Evaluator.readBytes(szHeader, 2);
                    pUndo.codePage = Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    break;

                default:
                    break;

                case 140:
                    Evaluator.readBytes(szHeader, 4);
                    pUndo.fileInfo.low = Evaluator.toWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    pUndo.fileInfo.high  = Evaluator.toWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    break;

                case 61:
                    Evaluator.readBytes(szHeader, 4);
                    //get active sheet index
                    Global.sExportModel.activeSheet = Evaluator.makeWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    break;

                case 160:
                {
                    Evaluator.readBytes(szHeader, 4);
                    int numerator   = Evaluator.makeWord(szHeader[0] & 0xFF, szHeader[1] & 0xFF);
                    int denominator = Evaluator.makeWord(szHeader[2] & 0xFF, szHeader[3] & 0xFF);
                    if (sheetCount == 0)
                    {
                        //zoom before any sheet, clamped to 10..400 percent
                        if (denominator > 0)
                        {
                            int ratio = Evaluator.mulDiv(numerator, 100, denominator);
                            zoom = ratio < 10 ? 10 : ratio > 400 ? 400 : ratio;
                        }
                    } else
                    {
                        Evaluator.applyZoom(numerator, denominator);
                    }
                    break;
                }
            }
        }

        //active cell is explicitly specified in the import file
        pUndo.activeIndex = Global.sExportModel.activeSheet;
        LayoutHelper.setAllWidths(zoom);
        Evaluator.finishLoad();
        return (true);
    }

    static boolean translateFormula(CodeBuffer destCodeBuffer, CodeBuffer formula)
    {
        ArrayList code = new ArrayList();
        ArrayList arrayCode = new ArrayList();
        int[] ref = new int[1024];
        int[] delta = new int[1024];
        int refCount = 0;
        int x, y, b, sheetIndex;
        byte d;
        ArrayList names;

        sheetIndex = Global.sUndoIndex;
        names = ((DocumentEntry)Global.sUndoStack.get(sheetIndex)).names;
        //parse the formula tokens
        for (x = 0; x < formula.count; x++)
        {
            //copy the token byte
            d = ((Byte)formula.bytes.get(x)).byteValue();
            code.add(Byte.valueOf(d));
            switch (Evaluator.tokenKind(d & 255))
            {
                case 23:
                {
                    //copy the count and the words that follow it
                    int count = ((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff;
                    BinaryCodec.appendWord(code, count);
                    for (y = 0; y < count; y++)
                        BinaryCodec.appendWord(code, BinaryCodec.readWord(formula.bytes, x + 3 + y * 2));
                    x = x + count * 2 + 2;
                    break;
                }

                case 25:
                    code.add(((Byte)formula.bytes.get(x + 1)));
                    switch ((0xff & ((Byte)formula.bytes.get(x + 1)).byteValue()))
                    {
                        case 0x00:
                            code.set(code.size() - 1, (byte) 8);
                            if (refCount >= ref.length)
                                return (false);
                            //set up reference
                            ref[refCount]   = code.size();
                            delta[refCount] = x + (4 + BinaryCodec.readWord(formula.bytes, x + 2)) + 1;
                            //bump reference count
                            refCount = refCount + 1;
                            //add 2 bytes of displacement
                            for (y = 0; y < 2; y++)
                                code.add(((Byte)formula.bytes.get(x + (2 + y))));
                            x = x + 3;
                            break;

                        case 0x02:
                            if (refCount >= ref.length)
                                return (false);
                            //set up reference
                            ref[refCount]   = code.size();
                            delta[refCount] = x + (4 + BinaryCodec.readWord(formula.bytes, x + 2));
                            //bump reference count
                            refCount = refCount + 1;
                            //add 2 bytes of displacement
                            for (y = 0; y < 2; y++)
                                code.add(((Byte)formula.bytes.get(x + (2 + y))));
                            x = x + 3;
                            break;

                        case 0x04:
                            //compute number of displacements
                            y = BinaryCodec.readWord(formula.bytes, x + 2);
                            BinaryCodec.appendWord(code, y);
                            //copy displacements
                            for (b = 0; b <= y; b++)
                            {
                                if (refCount >= ref.length)
                                    return (false);
                                //set up reference
                                ref[refCount]   = code.size();
                                delta[refCount] = x + (4 + BinaryCodec.readWord(formula.bytes, x + 4 + b * 2));
                                //bump reference count
                                refCount = refCount + 1;
                                //add 2 bytes of displacement
                                for (int z = 0; z < 2; z++)
                                {
                                    code.add(((Byte)formula.bytes.get(x + 4 + b * 2 + z)));
                                }
                            }
                            //skip the count and the displacement bytes
                            x = x + ((y + 1) * 2 + 1) + 2;
                            break;

                        case 0x08:
                            if (refCount >= ref.length)
                                return (false);
                            //set up reference
                            ref[refCount]   = code.size();
                            delta[refCount] = x + (4 + BinaryCodec.readWord(formula.bytes, x + 2)) + 1;
                            //bump reference count
                            refCount = refCount + 1;
                            //add 2 bytes of displacement
                            for (y = 0; y < 2; y++)
                                code.add(((Byte)formula.bytes.get(x + (2 + y))));
                            x = x + 3;
                            break;

                        case 0x10:
                            BinaryCodec.appendWord(code, 0);
                            x = x + 3;
                            break;

                        default:
                            break;
                    }
                    break;

                case 28:
                    code.add(((Byte)formula.bytes.get(x + 1)));
                    x = x + 1;
                    break;

                case 29:
                    code.add(((Byte)formula.bytes.get(x + 1)));
                    x = x + 1;
                    break;

                case 30:
                    for (y = 0; y < 2; y++)
                        code.add(((Byte)formula.bytes.get(x + (1 + y))));
                    x = x + 2;
                    break;

                case 31:
                    //add 8 byte number
                    for (y = 0; y < 8; y++)
                        code.add(((Byte)formula.bytes.get(x + (1 + y))));
                    x = x + 8;
                    break;

                case 33:
                    for (y = 0; y < 2; y++)
                        code.add(((Byte)formula.bytes.get(x + (1 + y))));
                    x = x + 2;
                    break;

                case 34:
                    for (y = 0; y < 3; y++)
                        code.add(((Byte)formula.bytes.get(x + (1 + y))));
                    x = x + 3;
                    break;

                case 35:
                    BinaryCodec.appendWide(code, BinaryCodec.readWord(formula.bytes, x + 1));
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, -10);
                    x = x + 14;
                    break;

                case 36:
                {
                    int row = Evaluator.makeWord(((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 2)).byteValue() & 0x3f);
                    int flags = BinaryCodec.readFlags(formula.bytes, x + 2);
                    int column = BinaryCodec.readByte(formula.bytes, x + 3);
                    BinaryCodec.appendWide(code, row);
                    BinaryCodec.appendWord(code, flags << 8 | column);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, 3);
                    x = x + 3;
                    break;
                }

                case 37:
                {
                    int firstRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 2)).byteValue() & 0x3f);
                    int firstFlags = BinaryCodec.readFlags(formula.bytes, x + 2);
                    int lastRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 3)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 4)).byteValue() & 0x3f);
                    int lastFlags = BinaryCodec.readFlags(formula.bytes, x + 4);
                    int firstColumn = BinaryCodec.readByte(formula.bytes, x + 5);
                    int lastColumn = BinaryCodec.readByte(formula.bytes, x + 6);
                    //widen full column and full row ranges
                    if (firstRow == 0 && lastRow == 16383)
                        lastRow = 1048575;
                    if (firstColumn == 0 && lastColumn == 255)
                        lastColumn = 16383;
                    BinaryCodec.appendWide(code, firstRow);
                    BinaryCodec.appendWide(code, lastRow);
                    BinaryCodec.appendWord(code, firstFlags << 8 | firstColumn);
                    BinaryCodec.appendWord(code, lastColumn | lastFlags << 8);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, 6);
                    x = x + 6;
                    break;
                }

                case 42:
                {
                    int row = Evaluator.makeWord(((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 2)).byteValue() & 0x3f);
                    int flags = BinaryCodec.readFlags(formula.bytes, x + 2);
                    int column = BinaryCodec.readByte(formula.bytes, x + 3);
                    BinaryCodec.appendWide(code, row);
                    BinaryCodec.appendWord(code, flags << 8 | column);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, 3);
                    x = x + 3;
                    break;
                }

                case 43:
                {
                    int firstRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 2)).byteValue() & 0x3f);
                    int firstFlags = BinaryCodec.readFlags(formula.bytes, x + 2);
                    int lastRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 3)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 4)).byteValue() & 0x3f);
                    int lastFlags = BinaryCodec.readFlags(formula.bytes, x + 4);
                    int firstColumn = BinaryCodec.readByte(formula.bytes, x + 5);
                    int lastColumn = BinaryCodec.readByte(formula.bytes, x + 6);
                    if (firstRow == 0 && lastRow == 16383)
                        lastRow = 1048575;
                    if (firstColumn == 0 && lastColumn == 255)
                        lastColumn = 16383;
                    BinaryCodec.appendWide(code, firstRow);
                    BinaryCodec.appendWide(code, lastRow);
                    BinaryCodec.appendWord(code, firstFlags << 8 | firstColumn);
                    BinaryCodec.appendWord(code, lastColumn | lastFlags << 8);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, 6);
                    x = x + 6;
                    break;
                }

                case 44:
                {
                    int row = Evaluator.makeWord(((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 2)).byteValue() & 0x3f);
                    int flags = BinaryCodec.readFlags(formula.bytes, x + 2);
                    int column = BinaryCodec.readByte(formula.bytes, x + 3);
                    BinaryCodec.appendWide(code, row);
                    BinaryCodec.appendWord(code, flags << 8 | column);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, 3);
                    x = x + 3;
                    break;
                }

                case 45:
                {
                    int firstRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 1)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 2)).byteValue() & 0x3f);
                    int firstFlags = BinaryCodec.readFlags(formula.bytes, x + 2);
                    int lastRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 3)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 4)).byteValue() & 0x3f);
                    int lastFlags = BinaryCodec.readFlags(formula.bytes, x + 4);
                    int firstColumn = BinaryCodec.readByte(formula.bytes, x + 5);
                    int lastColumn = BinaryCodec.readByte(formula.items, x + 6);
                    if (firstRow == 0 && lastRow == 16383)
                        lastRow = 1048575;
                    if (firstColumn == 0 && lastColumn == 255)
                        lastColumn = 16383;
                    BinaryCodec.appendWide(code, firstRow);
                    BinaryCodec.appendWide(code, lastRow);
                    BinaryCodec.appendWord(code, firstFlags << 8 | firstColumn);
                    BinaryCodec.appendWord(code, lastColumn | lastFlags << 8);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, 6);
                    x = x + 6;
                    break;
                }

                case 57:
                {
                    int bookIndex = 0;
                    //convert the external book reference
                    int supBook = BinaryCodec.readWord(formula.bytes, x + 1);
                    //treat as signed
                    if (supBook > 32767)
                        supBook = supBook - 65536;
                    if (supBook >= 0 && !isExternalRef(supBook))
                        return (false);

                    //check if current book
                    if (supBook < 0)
                    {
                        bookIndex = Evaluator.findSheetOffset(sheetIndex, 1);
                        if (bookIndex == -1)
                            return (false);
                    } else
                    {
                        switch (((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).kind)
                        {
                            case 0:
                            {
                                String externalName = ((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).text;
                                //search backwards for the separator character
                                int pos;
                                for (pos = externalName.length() - 1; pos > 0 && externalName.charAt(pos) != '\u0003'; pos--) {}
                                int start = pos + 1;
                                //look for the book name in the list
                                for (bookIndex = 0; bookIndex < names.size(); bookIndex++)
                                {
                                    ReportBuffer nameInList = (ReportBuffer)names.get(bookIndex);
                                    if ((nameInList.count == 0) && externalName.substring(start).equalsIgnoreCase(Evaluator.fileNameOf(nameInList.label)))
                                        break;
                                }
                                //add array entry if book name does not exist already
                                if (bookIndex == names.size())
                                {
                                    ReportBuffer nameToList = new ReportBuffer();
                                    names.add(nameToList);
                                    nameToList.count = 0;
                                    nameToList.label = externalName;
                                }
                                break;
                            }

                            case 1:
                                bookIndex = -1;
                                break;

                            case 2:
                            case 3:
                                bookIndex = Evaluator.findSheetOffset(sheetIndex,
                                        ((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).kind);
                                if (bookIndex == -1)
                                    return (false);
                                break;

                            default:
                                break;
                        }
                    }

                    //get name/sheet mixed symbol table index
                    int nameRef = Evaluator.findEntry(sheetIndex, bookIndex, -2, -2);
                    if (nameRef == -1)
                    {
                        return (false);
                    }
                    BinaryCodec.appendWord(code, nameRef);

                    if (supBook < 0)
                    {
                        BinaryCodec.appendWide(code, BinaryCodec.readWord(formula.bytes, x + 11));
                    } else
                    {
                        int entryIndex = BinaryCodec.readWord(formula.bytes, x + 11);
                        int sheetRef = ((FormatSpec)((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).entries.get(entryIndex - 1)).kind;
                        int sheetNumber;
                        if (sheetRef == 0)
                        {
                            sheetNumber = 0;
                        } else
                        {
                            ArrayList externalRefs = Global.sExportModel.externalRefs;
                            sheetRef--;
                            String sheetName = ((FormatSpec)externalRefs.get(sheetRef)).text;
                            switch (sheetName.charAt(0))
                            {
                                case '\u0001':
                                {
                                    int length = sheetName.length();
                                    int pos;
                                    for (pos = length - 1; pos > 0 && sheetName.charAt(pos) != '\u0003'; pos--) {}
                                    pos = pos + 2;
                                    int end;
                                    for (end = pos + 1; end < length && sheetName.charAt(end) != ']'; end++) {}
                                    //beginning of sheet name
                                    int start = end + 1;
                                    int sidx;
                                    for (sidx = 0; sidx < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values
                                            .get(sidx)).equalsIgnoreCase(sheetName.substring(start)); sidx++) {}
                                    //add array entry if sheet name does not exist already
                                    if (sidx == ((ReportBuffer)names.get(bookIndex)).values.size())
                                    {
                                        ((ReportBuffer)names.get(bookIndex)).values.add(sheetName.substring(start));
                                    }
                                    sheetNumber = sidx + 1;
                                    break;
                                }

                                default:
                                    sheetNumber = -1;
                                    break;
                            }
                        }
                        ArrayList refs = Global.sExportModel.externalRefs;
                        supBook--;
                        BinaryCodec.appendWide(code, Evaluator.findNameIndex(sheetIndex, bookIndex, sheetNumber,
                                ((FormatSpec)((FormatSpec)refs.get(supBook)).entries.get(entryIndex - 1)).text) + 1);
                    }
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, -18);
                    x = x + 24;
                    break;
                }

                case 58:
                {
                    int supBook = BinaryCodec.readSignedWord(formula.bytes, x + 1);
                    if (supBook >= 0 && !isExternalRef(supBook))
                        return (false);
                    int firstSheet = BinaryCodec.readSignedWord(formula.bytes, x + 11);
                    int lastSheet = BinaryCodec.readSignedWord(formula.bytes, x + 13);
                    int row = Evaluator.makeWord(((Byte)formula.bytes.get(x + 15)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 16)).byteValue() & 0x3f);
                    int flags = BinaryCodec.readFlags(formula.bytes, x + 16);
                    int column = BinaryCodec.readByte(formula.bytes, x + 17);
                    int bookIndex;
                    if (supBook < 0)
                    {
                        bookIndex = Evaluator.findSheetOffset(sheetIndex, 1);
                        if (bookIndex == -1)
                            return (false);
                    } else
                    {
                        switch (((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).kind)
                        {
                            case 0:
                            {
                                String externalName = ((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).text;
                                int length = externalName.length();
                                int pos;
                                for (pos = length - 1; pos > 0 && externalName.charAt(pos) != '\u0003'; pos--) {}
                                int bookStart = pos + 2;
                                int end;
                                for (end = bookStart + 1; end < length && externalName.charAt(end) != ']'; end++) {}
                                int sheetStart = end + 1;
                                for (bookIndex = 0; bookIndex < names.size(); bookIndex++)
                                {
                                    ReportBuffer nameInList = (ReportBuffer)names.get(bookIndex);
                                    if (nameInList.count == 0 && externalName.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(nameInList.label)))
                                        break;
                                }
                                if (bookIndex == names.size())
                                {
                                    ReportBuffer nameToList = new ReportBuffer();
                                    names.add(nameToList);
                                    nameToList.count = 0;
                                    nameToList.label = new StringBuilder(String.valueOf(externalName.substring(0, bookStart - 1)))
                                            .append(externalName.substring(bookStart, sheetStart - 1)).toString();
                                }
                                for (firstSheet = 0; firstSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(firstSheet))
                                        .equalsIgnoreCase(externalName.substring(sheetStart)); firstSheet++) {}
                                if (firstSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(externalName.substring(sheetStart));
                                }
                                if (supBook == lastSheet)
                                {
                                    lastSheet = firstSheet;
                                    break;
                                }
                                ArrayList externalRefs = Global.sExportModel.externalRefs;
                                lastSheet--;
                                String lastName = ((FormatSpec)externalRefs.get(lastSheet)).text;
                                for (lastSheet = 0; lastSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(lastSheet))
                                        .equalsIgnoreCase(lastName.substring(sheetStart)); lastSheet++) {}
                                if (lastSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(lastName.substring(sheetStart));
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
                                bookIndex = Evaluator.findSheetOffset(sheetIndex, 3);
                                if (bookIndex == -1)
                                    return (false);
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
                    int nameRef = Evaluator.findEntry(sheetIndex, bookIndex, firstSheet, lastSheet);
                    if (nameRef == -1)
                        return (false);
                    BinaryCodec.appendWord(code, nameRef);
                    BinaryCodec.appendWide(code, row);
                    BinaryCodec.appendWord(code, flags << 8 | column);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, -9);
                    x = x + 17;
                    break;
                }

                case 59:
                {
                    int supBook = BinaryCodec.readSignedWord(formula.bytes, x + 1);
                    if (supBook >= 0 && !isExternalRef(supBook))
                        return (false);
                    int firstSheet = BinaryCodec.readSignedWord(formula.bytes, x + 11);
                    int lastSheet = BinaryCodec.readSignedWord(formula.bytes, x + 13);
                    int firstRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 15)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 16)).byteValue() & 0x3f);
                    int firstFlags = BinaryCodec.readFlags(formula.bytes, x + 16);
                    int lastRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 17)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 18)).byteValue() & 0x3f);
                    int lastFlags = BinaryCodec.readFlags(formula.bytes, x + 18);
                    int firstColumn = BinaryCodec.readByte(formula.bytes, x + 19);
                    int lastColumn = BinaryCodec.readByte(formula.bytes, x + 20);
                    int bookIndex;
                    if (supBook < 0)
                    {
                        bookIndex = Evaluator.findSheetOffset(sheetIndex, 1);
                        if (bookIndex == -1)
                            return (false);
                    } else
                    {
                        switch (((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).kind)
                        {
                            case 0:
                            {
                                String externalName = ((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).text;
                                int length = externalName.length();
                                int pos;
                                for (pos = length - 1; pos > 0 && externalName.charAt(pos) != '\u0003'; pos--) {}
                                int bookStart = pos + 2;
                                int end;
                                for (end = bookStart + 1; end < length && externalName.charAt(end) != ']'; end++) {}
                                int sheetStart = end + 1;
                                for (bookIndex = 0; bookIndex < names.size(); bookIndex++)
                                {
                                    ReportBuffer nameInList = (ReportBuffer)names.get(bookIndex);
                                    if (nameInList.count == 0 && externalName.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(nameInList.label)))
                                        break;
                                }
                                if (bookIndex == names.size())
                                {
                                    ReportBuffer nameToList = new ReportBuffer();
                                    names.add(nameToList);
                                    nameToList.count = 0;
                                    nameToList.label = new StringBuilder(String.valueOf(externalName.substring(0, bookStart - 1)))
                                            .append(externalName.substring(bookStart, sheetStart - 1)).toString();
                                }
                                for (firstSheet = 0; firstSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(firstSheet))
                                        .equalsIgnoreCase(externalName.substring(sheetStart)); firstSheet++) {}
                                if (firstSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(externalName.substring(sheetStart));
                                }
                                if (supBook == lastSheet)
                                {
                                    lastSheet = firstSheet;
                                    break;
                                }
                                ArrayList externalRefs = Global.sExportModel.externalRefs;
                                lastSheet--;
                                String lastName = ((FormatSpec)externalRefs.get(lastSheet)).text;
                                for (lastSheet = 0; lastSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(lastSheet))
                                        .equalsIgnoreCase(lastName.substring(sheetStart)); lastSheet++) {}
                                if (lastSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(lastName.substring(sheetStart));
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
                                bookIndex = Evaluator.findSheetOffset(sheetIndex, 3);
                                if (bookIndex == -1)
                                    return (false);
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
                    int nameRef = Evaluator.findEntry(sheetIndex, bookIndex, firstSheet, lastSheet);
                    if (nameRef == -1)
                        return (false);
                    BinaryCodec.appendWord(code, nameRef);
                    BinaryCodec.appendWide(code, firstRow);
                    BinaryCodec.appendWide(code, lastRow);
                    BinaryCodec.appendWord(code, firstFlags << 8 | firstColumn);
                    BinaryCodec.appendWord(code, lastFlags << 8 | lastColumn);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, -6);
                    x = x + 20;
                    break;
                }

                case 60:
                {
                    int supBook = BinaryCodec.readSignedWord(formula.bytes, x + 1);
                    if (supBook >= 0 && !isExternalRef(supBook))
                        return (false);
                    int firstSheet = BinaryCodec.readSignedWord(formula.bytes, x + 11);
                    int lastSheet = BinaryCodec.readSignedWord(formula.bytes, x + 13);
                    int row = Evaluator.makeWord(((Byte)formula.bytes.get(x + 15)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 16)).byteValue() & 0x3f);
                    int flags = BinaryCodec.readFlags(formula.bytes, x + 16);
                    int column = BinaryCodec.readByte(formula.bytes, x + 17);
                    int bookIndex;
                    if (supBook < 0)
                    {
                        bookIndex = Evaluator.findSheetOffset(sheetIndex, 1);
                        if (bookIndex == -1)
                            return (false);
                    } else
                    {
                        switch (((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).kind)
                        {
                            case 0:
                            {
                                String externalName = ((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).text;
                                int length = externalName.length();
                                int pos;
                                for (pos = length - 1; pos > 0 && externalName.charAt(pos) != '\u0003'; pos--) {}
                                int bookStart = pos + 2;
                                int end;
                                for (end = bookStart + 1; end < length && externalName.charAt(end) != ']'; end++) {}
                                int sheetStart = end + 1;
                                for (bookIndex = 0; bookIndex < names.size(); bookIndex++)
                                {
                                    ReportBuffer nameInList = (ReportBuffer)names.get(bookIndex);
                                    if (nameInList.count == 0 && externalName.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(nameInList.label)))
                                        break;
                                }
                                if (bookIndex == names.size())
                                {
                                    ReportBuffer nameToList = new ReportBuffer();
                                    names.add(nameToList);
                                    nameToList.count = 0;
                                    nameToList.label = new StringBuilder(String.valueOf(externalName.substring(0, bookStart - 1)))
                                            .append(externalName.substring(bookStart, sheetStart - 1)).toString();
                                }
                                for (firstSheet = 0; firstSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(firstSheet))
                                        .equalsIgnoreCase(externalName.substring(sheetStart)); firstSheet++) {}
                                if (firstSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(externalName.substring(sheetStart));
                                }
                                if (supBook == lastSheet)
                                {
                                    lastSheet = firstSheet;
                                    break;
                                }
                                ArrayList externalRefs = Global.sExportModel.externalRefs;
                                lastSheet--;
                                String lastName = ((FormatSpec)externalRefs.get(lastSheet)).text;
                                for (lastSheet = 0; lastSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(lastSheet))
                                        .equalsIgnoreCase(lastName.substring(sheetStart)); lastSheet++) {}
                                if (lastSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(lastName.substring(sheetStart));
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
                                bookIndex = Evaluator.findSheetOffset(sheetIndex, 3);
                                if (bookIndex == -1)
                                    return (false);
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
                    int nameRef = Evaluator.findEntry(sheetIndex, bookIndex, firstSheet, lastSheet);
                    if (nameRef == -1)
                        return (false);
                    BinaryCodec.appendWord(code, nameRef);
                    BinaryCodec.appendWide(code, row);
                    BinaryCodec.appendWord(code, flags << 8 | column);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, -9);
                    x = x + 17;
                    break;
                }

                case 61:
                {
                    int supBook = BinaryCodec.readSignedWord(formula.bytes, x + 1);
                    if (supBook >= 0 && !isExternalRef(supBook))
                        return (false);
                    int firstSheet = BinaryCodec.readSignedWord(formula.bytes, x + 11);
                    int lastSheet = BinaryCodec.readSignedWord(formula.bytes, x + 13);
                    int firstRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 15)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 16)).byteValue() & 0x3f);
                    int firstFlags = BinaryCodec.readFlags(formula.bytes, x + 16);
                    int lastRow = Evaluator.makeWord(((Byte)formula.bytes.get(x + 17)).byteValue() & 0xff,
                            ((Byte)formula.bytes.get(x + 18)).byteValue() & 0x3f);
                    int lastFlags = BinaryCodec.readFlags(formula.bytes, x + 18);
                    int firstColumn = BinaryCodec.readByte(formula.bytes, x + 19);
                    int lastColumn = BinaryCodec.readByte(formula.bytes, x + 20);
                    int bookIndex;
                    if (supBook < 0)
                    {
                        bookIndex = Evaluator.findSheetOffset(sheetIndex, 1);
                        if (bookIndex == -1)
                            return (false);
                    } else
                    {
                        switch (((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).kind)
                        {
                            case 0:
                            {
                                String externalName = ((FormatSpec)Global.sExportModel.externalRefs.get(supBook - 1)).text;
                                int length = externalName.length();
                                int pos;
                                for (pos = length - 1; pos > 0 && externalName.charAt(pos) != '\u0003'; pos--) {}
                                int bookStart = pos + 2;
                                int end;
                                for (end = bookStart + 1; end < length && externalName.charAt(end) != ']'; end++) {}
                                int sheetStart = end + 1;
                                for (bookIndex = 0; bookIndex < names.size(); bookIndex++)
                                {
                                    ReportBuffer nameInList = (ReportBuffer)names.get(bookIndex);
                                    if (nameInList.count == 0 && externalName.substring(bookStart, sheetStart - 1).equalsIgnoreCase(Evaluator.fileNameOf(nameInList.label)))
                                        break;
                                }
                                if (bookIndex == names.size())
                                {
                                    ReportBuffer nameToList = new ReportBuffer();
                                    names.add(nameToList);
                                    nameToList.count = 0;
                                    nameToList.label = new StringBuilder(String.valueOf(externalName.substring(0, bookStart - 1)))
                                            .append(externalName.substring(bookStart, sheetStart - 1)).toString();
                                }
                                for (firstSheet = 0; firstSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(firstSheet))
                                        .equalsIgnoreCase(externalName.substring(sheetStart)); firstSheet++) {}
                                if (firstSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(externalName.substring(sheetStart));
                                }
                                if (supBook == lastSheet)
                                {
                                    lastSheet = firstSheet;
                                    break;
                                }
                                ArrayList externalRefs = Global.sExportModel.externalRefs;
                                lastSheet--;
                                String lastName = ((FormatSpec)externalRefs.get(lastSheet)).text;
                                for (lastSheet = 0; lastSheet < ((ReportBuffer)names.get(bookIndex)).values.size() && !((String)((ReportBuffer)names.get(bookIndex)).values.get(lastSheet))
                                        .equalsIgnoreCase(lastName.substring(sheetStart)); lastSheet++) {}
                                if (lastSheet == ((ReportBuffer)names.get(bookIndex)).values.size())
                                {
                                    ((ReportBuffer)names.get(bookIndex)).values.add(lastName.substring(sheetStart));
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
                                bookIndex = Evaluator.findSheetOffset(sheetIndex, 3);
                                if (bookIndex == -1)
                                    return (false);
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
                    int nameRef = Evaluator.findEntry(sheetIndex, bookIndex, firstSheet, lastSheet);
                    if (nameRef == -1)
                        return (false);
                    BinaryCodec.appendWord(code, nameRef);
                    BinaryCodec.appendWide(code, firstRow);
                    BinaryCodec.appendWide(code, lastRow);
                    BinaryCodec.appendWord(code, firstFlags << 8 | firstColumn);
                    BinaryCodec.appendWord(code, lastFlags << 8 | lastColumn);
                    Evaluator.adjustJumps(code, delta, ref, refCount, x, -6);
                    x = x + 20;
                    break;
                }

                default:
                    break;
            }
        }

        //store the translated code
        destCodeBuffer.count = code.size();
        destCodeBuffer.position = arrayCode.size();
        destCodeBuffer.bytes.clear();
        destCodeBuffer.bytes.ensureCapacity(code.size() + arrayCode.size());
        destCodeBuffer.bytes.addAll(code);
        destCodeBuffer.bytes.addAll(arrayCode);
        //the translation is successful
        return (true);
    }

    private static boolean isExternalRef(int supBook)
    {
        return supBook > 0 && supBook <= Global.sExportModel.externalRefs.size();
    }
}
