package uk.solveza.spreadce;

import java.io.BufferedOutputStream;
import java.util.ArrayList;

class SpreadWriter {
static final int[] validOpcodes = new int[]{
	 24,  99,  36,  98,  18,  97,   5,  //  7
	100,  77,  16,   0, 169, 347, 346,	 // 14
	 65, 140,  42,  67,  40, 199, 144,	 // 21
	343, 235,  44,  43, 189,  45, 195,	 // 28
	 41,  47, 196, 261, 117,  21, 184,	 // 35
	 35, 124,  57, 101,  71,   1,  29,	 // 42
	 25,  62, 129, 126,   3, 198,   2,	 // 49
	190, 128, 127, 115,  32,  22, 109,	 // 56
	 23, 112,  64,   7,  31,   6,  72,	 // 63
	 39,  68, 131,  10,  38,  74,  58,	 // 70
	 11,  37,  19,  59, 337, 183, 114,	 // 77
	 56, 342,  63,  60, 119,  30, 116,	 // 84
	 27,  76,  73,  15, 142,  20,  12,	 // 91
	193, 120,   4, 345, 143, 130,  17,	 // 98
	 66, 141, 118,  34, 197, 113,  33,	 //105
	 46, 194, 102,  69					 //109
};

/**												Writes the requested document to an output stream		*/
/**
@param	sheetNum	index of the document to write
@param	outstream	open output stream to write to
@return				true
*/
static boolean writeClassFile (int sheetNum, BufferedOutputStream outstream)
{
	DocumentEntry		sentry;
	CellFormat			spec;
	FontStyle			font;
	NumberFormat		nform;
	ParseState			state;
	CellState2				cell;
	CellFlags			mergeA;
	Span				marker;
	CodeBuffer			remapped;
	CodeBuffer			localCell;
	ArrayList<CellFormat>		runs;
	ArrayList<FontStyle>	fontsB;
	ArrayList<NumberFormat>	numfmtsA;
	ArrayList<CellFlags>	mergesA;
	ArrayList<ParseState>	parseB;
	int			pos;
	int			char3;

	sentry = (DocumentEntry) Global.sUndoStack.get(sheetNum);
	runs= sentry.cells;
	char3= runs.size();
	fontsB= sentry.formatsCache;
	numfmtsA= sentry.rowsCache;
	mergesA= sentry.mergesCache;
	parseB= sentry.sheets;

	pos= 0;
	StreamUtil.writeByte (outstream, 9);
	StreamUtil.writeShort (outstream, 0x10e);
	StreamUtil.writeShort (outstream, 5);

	StreamUtil.writeByte (outstream, 0x42);		// codepage
	StreamUtil.writeShort (outstream, sentry.codePage);

	if ((sentry.fileInfo.low != 0)  ||  (sentry.fileInfo.high != 0))
		{
		StreamUtil.writeByte (outstream, 0x8c);	// last scroll posn
		StreamUtil.writeShort (outstream, sentry.fileInfo.low);
		StreamUtil.writeShort (outstream, sentry.fileInfo.high);
		}

	for (pos= 0;  pos < char3;  pos++)
		if (Evaluator.isCellBlank(sheetNum, pos))
			break;
	if ((pos < char3)  &&  ((runs.get(pos)).width != 100))
		{
		int[] foo = new int[1];
		int[] bar = new int[1];
		MathUtil.splitValue  (runs.get(pos).width, 100, foo, bar);
		StreamUtil.writeByte (outstream, 0xa0);	// default col width
		StreamUtil.writeShort (outstream, foo[0]);
		StreamUtil.writeShort (outstream, bar[0]);
		}

	StreamUtil.writeByte (outstream, 0x3d);	// last selected
	StreamUtil.writeShort (outstream, 0x1f);
	StreamUtil.writeShort (outstream, sentry.activeIndex);

	for (pos= 0, pos= 0;  pos < fontsB.size();  pos++)			//	Write a font specification
	{
		font = fontsB.get(pos);
		StreamUtil.writeByte (outstream, 0x31);
		StreamUtil.writeShort (outstream, font.size);
		StreamUtil.writeShort (outstream, font.styleBits);
		StreamUtil.writeShort (outstream, (font.underlineBits == 0x7fff) ?  0xff :  (font.underlineBits-8));
		StreamUtil.writeShort (outstream, font.weight);
		StreamUtil.writeShort (outstream, font.align);
		StreamUtil.writeByte (outstream, font.wrap);
		StreamUtil.writeByte (outstream, font.indent);
		StreamUtil.writeByte (outstream, font.rotation);
		StreamUtil.writeByte (outstream, 0);
		StreamUtil.writeByte (outstream, font.name.length());
		StreamUtil.writeChars (outstream, font.name);
	}

	for (pos= 0;  pos < mergesA.size();  pos++)	Evaluator.findNumberFormat(sheetNum, mergesA.get(pos).colSpan);
	char3= numfmtsA.size();
	int[] bar = new int[char3];
	char ch = 0xe9;
	for (pos= 0;  pos < char3;  pos++)							//	Map number formats, writing patterns that are not built in
	{
		nform= numfmtsA.get(pos);
		char ch2;
		for (ch2= 0;  ch2 < Global.sBorderStyles.length;  ch2++)
			if (Global.sBorderStyles[ch2] == nform.index)
				break;
		if (ch2 < Global.sBorderStyles.length)
			bar[pos] = ch2;
		else
			{
			for (ch2= 0;  ch2 < Global.sNumberFormatCodes.length;  ch2++)
				if (Global.sNumberFormatCodes[ch2] != null)
					if (Global.sNumberFormatCodes[ch2].compareTo(nform.pattern) == 0)
						break;
			if (ch2 < Global.sNumberFormatCodes.length)
				bar[pos] = ch2;
			else
				{
				for (ch2= 0;  ch2 < mergesA.size();  ch2++)
					if ((mergesA.get(ch2)).colSpan == nform.index)
						break;
				if (ch2 == mergesA.size())
					bar[pos] = 0;
				else  {
					bar[pos] = ch++;
					StreamUtil.writeByte (outstream, 0x1e);
					StreamUtil.writeByte (outstream, nform.pattern.length());
					StreamUtil.writeChars (outstream, nform.pattern);
					}
				}
			}
		}

	for (pos= 0;  pos < mergesA.size();  pos++)					//	Write cell decoration specs
	{
		mergeA = mergesA.get(pos);
		StreamUtil.writeByte (outstream, 0xe0);
		StreamUtil.writeShort (outstream, mergeA.rowSpan);
		StreamUtil.writeShort (outstream, bar[Evaluator.findNumberFormat(sheetNum,  mergeA.colSpan)]);
		StreamUtil.writeShort (outstream, 0xffff);
		StreamUtil.writeShort (outstream, 0xffff);
		StreamUtil.writeShort (outstream, ((mergeA.isBitOne()) ?    2 : 0) + ((mergeA.isBitTwo()) ?    4 : 0) + ((mergeA.isBitEight()) ?  0x08 : 0));
		StreamUtil.writeByte (outstream, ((mergeA.fillBits+1) << 4) + mergeA.borderBits + ((mergeA.isBit10()) ?  0x08 : 0));
		StreamUtil.writeByte (outstream, ((mergeA.bottomRight.x != 0) ?  8 : 0) + ((mergeA.bottomLeft.x != 0) ?  4 : 0) + ((mergeA.topRight.x != 0) ?  2 : 0) + ((mergeA.topLeft.x != 0) ?  1 : 0));
		int baz = mergeA.extent.second;
		baz = (baz > 63) ?  0xff :  baz-8;
		StreamUtil.writeShort (outstream, baz);
		baz = mergeA.extent.third;
		baz = (baz > 63) ?  0xff :  baz-8;
		StreamUtil.writeShort (outstream, baz);
		baz = mergeA.topLeft.y;
		baz = (baz > 63) ?  0xff :  baz-8;
		StreamUtil.writeByte (outstream, baz);
		baz = mergeA.topRight.y;
		baz = (baz > 63) ?  0xff :  baz-8;
		StreamUtil.writeByte (outstream, baz);
		baz = mergeA.bottomLeft.y;
		baz = (baz > 63) ?  0xff :  baz-8;
		StreamUtil.writeByte (outstream, baz);
		baz = mergeA.bottomRight.y;
		baz = (baz > 63) ?  0xff :  baz-8;
		StreamUtil.writeByte (outstream, baz);
		StreamUtil.writeByte (outstream, mergeA.extent.first);
		StreamUtil.writeByte (outstream, mergeA.level);
	}

	for (pos= 0;  pos < runs.size();  pos++)							//	Write cell labels
	{
		spec = runs.get(pos);
		StreamUtil.writeByte (outstream, 0x85);
		StreamUtil.writeByte (outstream, 0);
		StreamUtil.writeByte (outstream, spec.text.length());
		StreamUtil.writeChars (outstream, spec.text);
	}

	for (pos= 0;  pos < parseB.size();  pos++)						//	Write shared formula specs
	{
		state = parseB.get(pos);
		remapped = state.buffer;
		localCell = new CodeBuffer ();
		rewriteCodeOrFallback  (localCell, remapped, sheetNum, -1);

		StreamUtil.writeByte (outstream, 0x18);
		StreamUtil.writeShort (outstream, 0);
		StreamUtil.writeByte (outstream, state.text.length());
		StreamUtil.writeShort (outstream, localCell.count);
		StreamUtil.writeShort (outstream, state.depth - 1);
		StreamUtil.writeChars (outstream, state.text);
		StreamUtil.writeByteList  (outstream, localCell.bytes);
	}

	StreamUtil.writeByte (outstream, 0xa);
	for (pos= 0;  pos < runs.size();  pos++)						//	Write data areas
		{
		spec = runs.get(pos);
		StreamUtil.writeByte (outstream, 9);
		StreamUtil.writeShort (outstream, 0x10e);
		StreamUtil.writeShort (outstream, 0x10);

		if (spec.isWrappedFlag() == true)
			{
			Formula	formula = spec.formula;
			ArrayList<Span>	alA = formula.rowRanges;
			int maxRows = formula.maxUsedRow();
			if (maxRows > 0x3fff)
				maxRows = 0x3fff;

			if ((formula.defaultStyle.first != 0xff)  ||  (formula.isLocked() == true))	//	Write default style
				{
				StreamUtil.writeByte (outstream, 0x25);
				StreamUtil.writeShort (outstream, (formula.isLocked()) ?  1 : 0);
				StreamUtil.writeShort (outstream, formula.defaultStyle.first);
				}
			StreamUtil.writeByte (outstream, 0x55);	// width/height of default cells
			StreamUtil.writeShort (outstream, 0);
			StreamUtil.writeShort (outstream, formula.isNotMerged() ? formula.generation : sentry.selection);	// width of default cells, as the reader takes it
			StreamUtil.writeShort (outstream, 0);

			for (int x = 0, xend = alA.size();  x < xend;  x++)		//	Write row style blocks
			{
				marker = alA.get(x);
				if ((marker.state.isUnlocked() != false)  ||  (marker.state.flags != 0)  ||  (marker.state.isSelected() != false))
					{
					StreamUtil.writeByte (outstream, 0x7d);
					StreamUtil.writeShort (outstream, marker.start);
					StreamUtil.writeShort (outstream, marker.end);
					StreamUtil.writeShort (outstream, marker.state.index);
					StreamUtil.writeShort (outstream, marker.state.flags);
					StreamUtil.writeByte (outstream, ((marker.state.isUnlocked()) ?  2 : 0) + ((marker.state.isSelected()) ?  1 : 0));
					}
			}

			ArrayList<CellState2> valuesList = formula.blocks;
			int itemsIdx = 0;
			int baz2 = 0;

			// rows are written in blocks of 32
			while (true)
			{
			int baz3 = Math.min(baz2+31, maxRows);
			for (int col = baz2;  (col <= baz3)  &&  (col <= 0x3fff);  col++)
				{
				if ((itemsIdx < formula.cellRuns.size())  &&   (((((BitFlags) formula.cellRuns.get(itemsIdx)).x) < col)))
					itemsIdx++;

				StreamUtil.writeByte (outstream, 0x8);	// row head
				StreamUtil.writeShort (outstream, col);
				if ((itemsIdx < formula.cellRuns.size())  &&  (((BitFlags) formula.cellRuns.get(itemsIdx)).x == col))
					{
					StreamUtil.writeShort (outstream, ((BitFlags) formula.cellRuns.get(itemsIdx)).y);
					StreamUtil.writeShort (outstream, (((BitFlags) formula.cellRuns.get(itemsIdx)).isBit20() ?  1 : 0) + (((BitFlags) formula.cellRuns.get(itemsIdx)).isBit40() ?  2 : 0));
					}
				else  {
					StreamUtil.writeShort (outstream, formula.defaultStyle.first);
					StreamUtil.writeShort (outstream, formula.isLocked() ?  1 : 0);
					}
				StreamUtil.writeShort (outstream, 0);
				}

			int baz = 0;
			
			for (int col = baz2, ubnd = Math.min(baz3, 0x3fff);		//	Write row discrete cell data
				col <= ubnd;  col++)
			{
				Position	ftee = new Position ();
				int[] thingy = new int[1];
				Evaluator.findCell  (valuesList, col, 0, thingy);

				while  ((thingy[0] < valuesList.size())  &&
						(valuesList.get(thingy[0]).horizontalAlign == col)  &&
						(valuesList.get(thingy[0]).verticalAlign <= 0xff))
					{
					cell = valuesList.get(thingy[0]);
					baz = 0;

					ftee.xLow = cell.horizontalAlign;
					ftee.xHigh = ftee.xLow;
					ftee.yLow = cell.verticalAlign;
					ftee.yHigh = ftee.yLow;
					if (cell.hasBinaryData())
						baz = 1;
					else
						switch (cell.cellValue.kind)
							{
							case 0x10:
								baz = 5;
								break;
							case 1:
								baz = 3;
								break;
							case 2:
								baz = 2;
								break;
							case 4:
								baz = 4;
								break;
							case 0:
								baz = 0;
								break;
							}

					switch (baz)
					{
					case 0:
						{
						int[] bufIndex = new int[1];
						if ((cell.typeIndex != 0)  ||
							(Evaluator.findSpan (alA, cell.verticalAlign, bufIndex)  &&
								(alA.get(bufIndex[0]).state.flags != 0)))
							{
							StreamUtil.writeByte (outstream, 1);
							StreamUtil.writeShort (outstream, cell.horizontalAlign);
							StreamUtil.writeByte (outstream, cell.verticalAlign);
							StreamUtil.writeShort (outstream, cell.typeIndex);
							}
						break;
						}
					case 1:		//	cell with formula code
						{
					    remapped = cell.cellRef.buffer;
						localCell = new CodeBuffer ();
						rewriteCodeOrFallback (localCell, remapped, sheetNum, pos);

						StreamUtil.writeByte (outstream, 6);
						StreamUtil.writeShort (outstream, cell.horizontalAlign);
						StreamUtil.writeByte (outstream, cell.verticalAlign);
						StreamUtil.writeShort (outstream, cell.typeIndex);
						switch (cell.cellValue.kind)
							{
							case 4:		//	boolean value
								StreamUtil.writeByte (outstream, 1);
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeByte (outstream, cell.cellValue.flag ?  1 : 0);
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								StreamUtil.writeShort (outstream, 0xffff);
								break;
							case 16:	//	color value
								StreamUtil.writeByte (outstream, 2);
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeByte (outstream, Evaluator.toErrorCode(cell.cellValue.number));
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								StreamUtil.writeShort (outstream, 0xffff);
								break;
							case 2:		//	string value
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								StreamUtil.writeShort (outstream, 0xffff);
								break;
							case 1:		// numeric value
								StreamUtil.writeDouble (outstream, cell.cellValue.value);
								break;
							case 0:		//	no cell value
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeByte (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								StreamUtil.writeShort (outstream, 0);
								break;
							default:
							}
						StreamUtil.writeByte (outstream, (cell.cellRef.size != 0) ?  1 : 0);
						StreamUtil.writeShort (outstream, localCell.count);
						StreamUtil.writeByteList  (outstream, localCell.bytes);
						if (cell.cellValue.kind == 2)
							{
							StreamUtil.writeByte (outstream, 7);
							StreamUtil.writeShort (outstream, cell.cellValue.text.length());
							StreamUtil.writeChars (outstream, cell.cellValue.text);
							}
						break;
						}
					case 2:		//	string
						StreamUtil.writeByte (outstream, 4);
						StreamUtil.writeShort (outstream, cell.horizontalAlign);
						StreamUtil.writeByte (outstream, cell.verticalAlign);
						StreamUtil.writeShort (outstream, cell.typeIndex);
						StreamUtil.writeShort (outstream, cell.cellValue.text.length());
						StreamUtil.writeChars (outstream, cell.cellValue.text);
						break;
					case 4:		//	boolean
						StreamUtil.writeByte (outstream, 5);
						StreamUtil.writeShort (outstream, cell.horizontalAlign);
						StreamUtil.writeByte (outstream, cell.verticalAlign);
						StreamUtil.writeShort (outstream, cell.typeIndex);
						StreamUtil.writeByte (outstream, (cell.cellValue.flag != false) ?  1 : 0);
						StreamUtil.writeByte (outstream, 0);
						break;
					case 5:		//	color
						StreamUtil.writeByte (outstream, 5);
						StreamUtil.writeShort (outstream, cell.horizontalAlign);
						StreamUtil.writeByte (outstream, cell.verticalAlign);
						StreamUtil.writeShort (outstream, cell.typeIndex);
						StreamUtil.writeByte (outstream, Evaluator.toErrorCode(cell.cellValue.number));
						StreamUtil.writeByte (outstream, 1);
						break;
					case 3:		//	number
						StreamUtil.writeByte (outstream, 3);
						StreamUtil.writeShort (outstream, cell.horizontalAlign);
						StreamUtil.writeByte (outstream, cell.verticalAlign);
						StreamUtil.writeShort (outstream, cell.typeIndex);
						StreamUtil.writeDouble (outstream, cell.cellValue.value);
						break;
					default:
						break;
					}
					thingy[0]++;
				}
			}	// EO: for (int col= baz2, ...)

			baz2 += 32;
			if (baz2 > maxRows)
				{
				StreamUtil.writeByte (outstream, 0x3e);			// write view section
				if ((formula.isFlag8() != false)  &&  (formula.viewport.right.start != 0))
					StreamUtil.writeShort (outstream, formula.viewport.left.start);
				else  StreamUtil.writeShort (outstream, formula.visibleRange.xLow);

				if ((formula.isFlag8() != false)  &&  (formula.viewport.right.end != 0))
					StreamUtil.writeByte (outstream, formula.viewport.left.end);
				else  StreamUtil.writeByte (outstream, formula.visibleRange.yLow);

				StreamUtil.writeByte (outstream, (((formula.isFlag8()) ?  8 : 0) + ((formula.isFlag4()) ?  0 : 4) + ((formula.isFlag2()) ?  0 : 2) + ((formula.isFlag1()) ?  1 : 0)));
				StreamUtil.writeByte (outstream, (formula.isFlag8()) ?  1 : 0);


				if (formula.isFlag8())
					{
					StreamUtil.writeByte (outstream, 0x41);
					StreamUtil.writeShort (outstream, (formula.viewport.right.end == 0) ?  0 : (formula.viewport.right.end - formula.viewport.left.end));
					StreamUtil.writeShort (outstream, (formula.viewport.right.start == 0) ?  0 : (formula.viewport.right.start - formula.viewport.left.start));
					StreamUtil.writeShort (outstream, formula.visibleRange.xLow);
					StreamUtil.writeShort (outstream, formula.visibleRange.yLow);
					StreamUtil.writeByte (outstream, 0);
					}

				StreamUtil.writeByte (outstream, 0x1d);
				StreamUtil.writeShort (outstream, formula.dirtyRange.xLow);
				StreamUtil.writeByte (outstream, formula.dirtyRange.yLow);
				StreamUtil.writeShort (outstream, formula.dirtyRange.xHigh);
				StreamUtil.writeByte (outstream, formula.dirtyRange.yHigh);
				StreamUtil.writeShort (outstream, formula.anchor.x);
				StreamUtil.writeByte (outstream, formula.anchor.y);

				Evaluator.updateProgress();

				break;	// EO-while(true)
				}
			}	// EO-while(true)
			}
		StreamUtil.writeByte (outstream, 0xa);
		}

	return  true;
}	// EO: writeClassFile()


/**												Writes the requested document to the named file
@param	sheetNum	index of the document to write
@param	pathname	path of the output file
@return				true if the document was written
*/
static boolean writeClassFileToPath  (int sheetNum, String pathname)
{
	BufferedOutputStream	outstream;
	boolean			done = false;

	outstream = StreamUtil.openOutput  (pathname);
	if (outstream == null)
		Evaluator.showMessage  (String.format(SpreadsheetMessages.outputFileErrors[Global.sTouchState], pathname), "SpreadCE", 0);
	else
		{
		try
			{
			done = SpreadWriter.writeClassFile  (sheetNum, outstream);
			}
		finally
			{
			StreamUtil.close  (outstream);
			}
		}
	return  done;
}


/**											Converts a parse code buffer to be suitable for saving to a file
@param	target		the output code buffer
@param	source		the input code buffer
@param	iter		index of the document
@param	cellIter	index of the current cell format, or -1
@return				true if the code could be converted
*/
static boolean rewriteCode (CodeBuffer target, CodeBuffer source, int iter, int cellIter)
{
	ArrayList<Byte>	resultVec, tailVec;
	DocumentEntry		sentry;
	ArrayList<ConditionFlags>		appendB;
	int		refs[], poses[];
	int			refCount;

	sentry= (DocumentEntry) Global.sUndoStack.get(iter);
	appendB= sentry.charts;

	resultVec= new ArrayList<Byte> ();
	tailVec= new ArrayList<Byte> ();
	poses= new int[1024];
	refs = new int[1024];
	refCount= 0;

	for (int pos= 0;  pos < source.count;  pos++)
		{
		byte ch2= (Byte) source.items.get(pos);
		resultVec.add(ch2);
		switch (Evaluator.tokenKind  (ch2 & 0xff))
		{
		case 1:
			return  false;
		case 15:
			return  false;
		case 16:
			return  false;
		case 17:
			return  false;
		case 23:	// argument list
			{
			int foo= ((Byte) source.items.get(pos+1)).byteValue() & 0xff;
			ByteListUtil.writeByte  (resultVec, foo);
			ByteListUtil.writeByte  (resultVec, 1);
			for  (int encl = 0;  encl < foo;  encl++)
				ByteListUtil.writeShort  (resultVec, ByteListUtil.readShort (source.bytes, pos+3+encl*2));
			pos += (foo*2) + 2;
			break;
			}
		case 24:
			return  false;
		case 25:	// jump word
			resultVec.add((Byte) source.items.get(pos+1));
			switch  (((Byte) source.items.get(pos+1)).byteValue() & 0xff)
			{
				case 1:
					return  false;
				case 2:
					poses[refCount]= resultVec.size();
					refs[refCount]= pos+4 + ByteListUtil.readShort (source.bytes, pos+2);
					refCount++;
					for  (int encl = 0;  encl < 2;  encl++)
						resultVec.add((Byte) source.items.get(pos+2+encl));
					pos += 3;
					continue;
				case 4:		// jump table
					{
					int foo= ByteListUtil.readShort (source.bytes, pos+2);
					ByteListUtil.writeShort  (resultVec, foo);
					for  (int encl = 0; encl <= foo; encl++)
						{
						poses[refCount]= resultVec.size();
						refs[refCount]= pos+4 + ByteListUtil.readShort (source.bytes, pos+4+encl*2);
						refCount++;
						for  (int ench = 0;  ench < 2;  ench++)
							resultVec.add((Byte) source.items.get(pos+4+encl*2+ench));
						}
					pos += foo*2 + 3 + 2;
					continue;
					}
				case 8:
					poses[refCount]= resultVec.size();
					refs[refCount]= pos+4 + ByteListUtil.readShort (source.bytes, pos+2) + 1;
					refCount++;
					for  (int encl = 0;  encl < 2;  encl++)
						resultVec.add((Byte) source.items.get(pos+2+encl));
					pos += 3;
					continue;
				case 16:
					ByteListUtil.writeShort  (resultVec, 0);
					pos += 3;
					continue;
				case 32:
					return  false;
				case 33:
					return  false;
				case 64:
					return  false;
				case 65:
					return  false;
				case 128:
					return  false;
				default:
					continue;
				}
		case 28:
			resultVec.add((Byte) source.items.get(pos+1));
			pos++;
			break;
		case 29:
			resultVec.add((Byte) source.items.get(pos+1));
			pos++;
			break;
		case 30:
			for  (int encl = 0;  encl < 2; encl++)
				resultVec.add((Byte) source.items.get(pos+1+encl));
			pos += 2;
			break;
		case 31:	// 8 byte value
			for  (int encl = 0; encl < 8; encl++)
				resultVec.add((Byte) source.items.get(pos+1+encl));
			pos += 8;
			break;
		case 32:
			return  false;
		case 33:						//	opcode that must be in the supported list
			{
			int foo= ByteListUtil.readShort (source.bytes, pos+1);
			int bar;
			for  (bar = 0;  bar < SpreadWriter.validOpcodes.length  &&  SpreadWriter.validOpcodes[bar] != foo;  bar++)
				;
			if  (bar == SpreadWriter.validOpcodes.length)
				return  false;
			ByteListUtil.writeShort  (resultVec, foo);
			pos += 2;
			break;
			}
		case 34:						//	opcode with argument count
			{
			int count= ByteListUtil.readByte (source.bytes, pos+1);
			int cent= ByteListUtil.readShort (source.bytes, pos+2);
			int bar;
			for  (bar = 0;  bar < SpreadWriter.validOpcodes.length  &&  SpreadWriter.validOpcodes[bar] != cent;  bar++)
				;
			if  (bar == SpreadWriter.validOpcodes.length)
				return  false;
			if  (count > 30)
				return  false;
			ByteListUtil.writeByte  (resultVec, count);
			ByteListUtil.writeShort  (resultVec, cent);
			pos += 3;
			break;
			}
		case 35:
			{
			int foo= ByteListUtil.readInt (source.bytes, pos+1);
			if  (foo > 0xffff)
				return  false;
			ByteListUtil.writeShort  (resultVec, foo);
			ByteListUtil.writeZeros  (resultVec, 12);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, 10);
			pos += 4;
			break;
			}
		case 36:	// cell reference
			{
			int row= ByteListUtil.readRow (source.bytes, pos+1);
			int column= ByteListUtil.readColumn (source.bytes, pos+5);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+6);
			if  ((row > 0x3fff) ||  (column > 0xff))
				resultVec.set(resultVec.size()-1, (byte)42);		// (changed opcode)
			ByteListUtil.writeShort  (resultVec, row | flags << 8);
			ByteListUtil.writeByte  (resultVec, column);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, -3);
			pos += 6;
			break;
			}
		case 37:	// range reference
			{
			int row= ByteListUtil.readRow (source.bytes, pos+1);
			int row2= ByteListUtil.readRow (source.bytes, pos+5);
			int column= ByteListUtil.readColumn (source.bytes, pos+9);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+10);
			int column2= ByteListUtil.readColumn (source.bytes, pos+11);
			int flags2= ByteListUtil.readRefFlags (source.bytes, pos+12);
			if  ((row == 0) &&  (row2 == 0xfffff))
				row2= 0x3fff;
			if  ((column == 0) &&  (column2 == 0x3fff))
				column2= 0xff;
			if  ((row > 0x3fff) ||  (column > 0xff) ||  (row2 > 0x3fff) ||  (column2 > 0xff))
				resultVec.set(resultVec.size()-1, (byte)43);		// (changed opcode)
			ByteListUtil.writeShort  (resultVec, row | flags << 8);
			ByteListUtil.writeShort  (resultVec, row2 | flags2 << 8);
			ByteListUtil.writeByte  (resultVec, column);
			ByteListUtil.writeByte  (resultVec, column2);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, -6);
			pos += 12;
			break;
			}
		case 38:
			return  false;
		case 39:
			return  false;
		case 40:
			return  false;
		case 41:
			return  false;
		case 42:
			{
			int row= ByteListUtil.readRow (source.bytes, pos+1);
			int column= ByteListUtil.readColumn (source.bytes, pos+5);
			ByteListUtil.writeShort  (resultVec, row | ByteListUtil.readRefFlags (source.bytes, pos+6) << 8);
			ByteListUtil.writeByte  (resultVec, column);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, -3);
			pos += 6;
			break;
			}
		case 43:
			{
			int row= ByteListUtil.readRow (source.bytes, pos+1);
			int row2= ByteListUtil.readRow (source.bytes, pos+5);
			int column= ByteListUtil.readColumn (source.bytes, pos+9);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+10);
			int column2= ByteListUtil.readColumn (source.bytes, pos+11);
			int flags2= ByteListUtil.readRefFlags (source.bytes, pos+12);
			if  ((row == 0) &&  (row2 == 0xfffff))
				row2= 0x3fff;
			if  ((column == 0) &&  (column2 == 0x3fff))
				column2= 0xff;
			ByteListUtil.writeShort  (resultVec, row | flags << 8);
			ByteListUtil.writeShort  (resultVec, row2 | flags2 << 8);
			ByteListUtil.writeByte  (resultVec, column);
			ByteListUtil.writeByte  (resultVec, column2);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, -6);
			pos += 12;
			break;
			}
		case 44:
			{
			int row= ByteListUtil.readRow (source.bytes, pos+1);
			int column= ByteListUtil.readColumn (source.bytes, pos+5);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+6);
			if  ((row > 0x3fff) ||  (column > 0xff))
				resultVec.set(resultVec.size()-1, (byte)42);		// (changed opcode)
			ByteListUtil.writeShort  (resultVec, row | flags << 8);
			ByteListUtil.writeByte  (resultVec, column);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, -3);
			pos += 6;
			break;
			}
		case 45:
			{
			int row= ByteListUtil.readRow (source.bytes, pos+1);
			int row2= ByteListUtil.readRow (source.bytes, pos+5);
			int column= ByteListUtil.readColumn (source.bytes, pos+9);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+10);
			int column2= ByteListUtil.readColumn (source.bytes, pos+11);
			int flags2= ByteListUtil.readRefFlags (source.bytes, pos+12);
			if  ((row == 0) &&  (row2 == 0xfffff))
				row2= 0x3fff;
			if  ((column == 0) &&  (column2 == 0x3fff))
				column2= 0xff;
			if  ((row > 0x3fff) ||  (column > 0xff) ||  (row2 > 0x3fff) ||  (column2 > 0xff))
				resultVec.set(resultVec.size()-1, (byte)43);		// (changed opcode)
			ByteListUtil.writeShort  (resultVec, row | flags << 8);
			ByteListUtil.writeShort  (resultVec, row2 | flags2 << 8);
			ByteListUtil.writeByte  (resultVec, column);
			ByteListUtil.writeByte  (resultVec, column2);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, -6);
			pos += 12;
			break;
			}
		case 57:
			{
			int foo = -(Evaluator.referenceIndex (1) + 1);
			int foo2= ByteListUtil.readShort (source.bytes, pos+3);
			ByteListUtil.writeShort  (resultVec, foo);
			ByteListUtil.writeZeros  (resultVec, 8);
			ByteListUtil.writeShort  (resultVec, foo2);
			ByteListUtil.writeZeros  (resultVec, 12);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, 18);
			pos += 6;
			break;
			}
		case 58:	// external cell reference
			{
			int foo= ByteListUtil.readShort (source.bytes, pos+1);
			int row= ByteListUtil.readRow (source.bytes, pos+3);
			int column= ByteListUtil.readColumn (source.bytes, pos+7);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+8);
			if  ((row > 0x3fff) ||  (column > 0xff))
				resultVec.set(resultVec.size()-1, (byte)60);		// (changed opcode)

			ConditionFlags aux = appendB.get(foo);
			StringBuilder ss = new StringBuilder();
			if (aux.second == cellIter)
				ss.append('\u0002');
			else {
				ss.append('\u0003');
				ss.append(((CellFormat) sentry.cells.get(aux.second)).text);
				}
			int index= -(Evaluator.sheetReferenceIndex(ss.toString()) + 1);

			ByteListUtil.writeShort  (resultVec, index);
			ByteListUtil.writeZeros  (resultVec, 8);
			ByteListUtil.writeShort  (resultVec, aux.second);
			ByteListUtil.writeShort  (resultVec, aux.third);
			ByteListUtil.writeShort  (resultVec, flags << 8 | row);
			ByteListUtil.writeByte  (resultVec, column);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, 9);
			pos += 8;
			break;
			}
		case 59:	// external range reference
			{
			int foo= ByteListUtil.readShort (source.bytes, pos+1);
			int row= ByteListUtil.readRow (source.bytes, pos+3);
			int row2= ByteListUtil.readRow (source.bytes, pos+7);
			int column= ByteListUtil.readColumn (source.bytes, pos+11);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+12);
			int column2= ByteListUtil.readColumn (source.bytes, pos+13);
			int flags2= ByteListUtil.readRefFlags (source.bytes, pos+14);
			if  ((row == 0) &&  (row2 == 0xfffff))
				row2= 0x3fff;
			if  ((column == 0) &&  (column2 == 0x3fff))
				column2= 0xff;
			if  ((row > 0x3fff) ||  (column > 0xff) ||  (row2 > 0x3fff) ||  (column2 > 0xff))
				resultVec.set(resultVec.size()-1, (byte)61);		// (changed opcode)

			ConditionFlags aux = appendB.get(foo);
			StringBuilder ss = new StringBuilder();
			if (aux.second == cellIter)
				ss.append('\u0002');
			else {
				ss.append('\u0003');
				ss.append(((CellFormat) sentry.cells.get(aux.second)).text);
				}
			int index= -(Evaluator.sheetReferenceIndex(ss.toString()) + 1);

			ByteListUtil.writeShort  (resultVec, index);
			ByteListUtil.writeZeros  (resultVec, 8);
			ByteListUtil.writeShort  (resultVec, aux.second);
			ByteListUtil.writeShort  (resultVec, aux.third);
			ByteListUtil.writeShort  (resultVec, flags << 8 | row);
			ByteListUtil.writeShort  (resultVec, flags2 << 8 | row2);
			ByteListUtil.writeByte  (resultVec, column);
			ByteListUtil.writeByte  (resultVec, column2);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, 6);
			pos += 14;
			break;
			}
		case 60:
			{
			int foo= ByteListUtil.readShort (source.bytes, pos+1);
			int row= ByteListUtil.readRow (source.bytes, pos+3);
			int column= ByteListUtil.readColumn (source.bytes, pos+7);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+8);

			ConditionFlags aux = appendB.get(foo);
			StringBuilder ss = new StringBuilder();
			if (aux.second == cellIter)
				ss.append('\u0002');
			else {
				ss.append('\u0003');
				ss.append(((CellFormat) sentry.cells.get(aux.second)).text);
				}
			int index= -(Evaluator.sheetReferenceIndex(ss.toString()) + 1);

			ByteListUtil.writeShort  (resultVec, index);
			ByteListUtil.writeZeros  (resultVec, 8);
			ByteListUtil.writeShort  (resultVec, aux.second);
			ByteListUtil.writeShort  (resultVec, aux.third);
			ByteListUtil.writeShort  (resultVec, flags << 8 | row);
			ByteListUtil.writeByte  (resultVec, column);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, 9);
			pos += 8;
			break;
			}
		case 61:
			{
			int foo= ByteListUtil.readShort (source.bytes, pos+1);
			int row= ByteListUtil.readRow (source.bytes, pos+3);
			int row2= ByteListUtil.readRow (source.bytes, pos+7);
			int column= ByteListUtil.readColumn (source.bytes, pos+11);
			int flags= ByteListUtil.readRefFlags (source.bytes, pos+12);
			int column2= ByteListUtil.readColumn (source.bytes, pos+13);
			int flags2= ByteListUtil.readRefFlags (source.bytes, pos+14);
			int lastRow= ((row == 0) &&  (row2 == 0xfffff)) ?  0x3fff : row2;
			int lastColumn= ((column == 0) &&  (column2 == 0x3fff)) ?  0xff : column2;

			ConditionFlags aux = appendB.get(foo);
			StringBuilder ss = new StringBuilder();
			if (aux.second == cellIter)
				ss.append('\u0002');
			else {
				ss.append('\u0003');
				ss.append(((CellFormat) sentry.cells.get(aux.second)).text);
				}
			int index= -(Evaluator.sheetReferenceIndex(ss.toString()) + 1);

			ByteListUtil.writeShort  (resultVec, index);
			ByteListUtil.writeZeros  (resultVec, 8);
			ByteListUtil.writeShort  (resultVec, aux.second);
			ByteListUtil.writeShort  (resultVec, aux.third);
			ByteListUtil.writeShort  (resultVec, flags << 8 | row);
			ByteListUtil.writeShort  (resultVec, flags2 << 8 | lastRow);
			ByteListUtil.writeByte  (resultVec, column);
			ByteListUtil.writeByte  (resultVec, lastColumn);
			Evaluator.addFixups  (resultVec, refs, poses, refCount, pos, 6);
			pos += 14;
			break;
			}

		default:
			break;
		}
		}

	target.count= resultVec.size();
	target.position = tailVec.size();
	target.items.clear();
	target.bytes.ensureCapacity(resultVec.size()+tailVec.size());
	target.bytes.addAll(resultVec);
	target.bytes.addAll(tailVec);

	return  true;
}


/**											Converts a code buffer, substituting a fixed error code if it can't be converted
*/
static void rewriteCodeOrFallback  (CodeBuffer target, CodeBuffer source, int iter, int cellIter)
{
	boolean		right;

	right= SpreadWriter.rewriteCode  (target, source, iter, cellIter);
	if (!right)
	{
		target.items.clear();
		ByteListUtil.writeByte  (target.bytes, 28);
		ByteListUtil.writeByte  (target.bytes, 42);
		target.count= 2;
		target.position = 0;
	}
}

}
