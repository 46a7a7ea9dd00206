package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaCompiler {
	static int precedence(char c, boolean unary) {
		return Evaluator.isDigit(c) ? 9 :
			Evaluator.isPercent(c) ? 8 :
			Evaluator.isCaret(c) ? 7 :
			Evaluator.isMultiplicative(c) ? 5 :
			Evaluator.isEquals(c) || Evaluator.isAngle(c) || Evaluator.isSpace(c) ? 4 :
			Evaluator.isPlus(c) || Evaluator.isMinus(c) ? unary ? 6 : 3 :
			Evaluator.isLetter(c) ? 2 :
			1;
	}

	static int compileExpression(int sheetOffset, String formula, int startPos, int endPos, ArrayList opcodes, char tokenClass, ArrayList supplements, boolean allowRelativeRef, boolean sheetRelative, boolean localeInvariant, int defColLimit, int defRowLimit, int dcolNew, int drowNew, boolean compilationMode) {
		boolean[] sign = new boolean[1];
		DocumentEntry r = (DocumentEntry)Global.sUndoStack.get(sheetOffset);
		ArrayList cells = r.cells;
		int position = Evaluator.skipSpaces(formula, startPos, endPos);
		sign[0] = false;

		operand: {
			switch (formula.charAt(position)) {
			case '"':
			case '\u201d':
				{
					int textStart = position + 1;
					do {
						position++;
						if (position < endPos && Evaluator.isQuote(formula.charAt(position))) {
							// a doubled quote stands for one quote inside the text
							if (position + 1 == endPos || !Evaluator.isQuote(formula.charAt(position + 1))) {
								break;
							}
							position++;
						}
					} while (position < endPos);
					if (position < endPos) {
						position++;
					}
					ByteListUtils.writeString(opcodes, formula, textStart, position - 1);
					break operand;
				}
			case '(':
			case '\uff08':
				{
					int depth = 1;
					int j;
					for (j = position + 1; j < endPos; j++) {
						if (Evaluator.isOpenBracket(formula.charAt(j))) {
							depth++;
						} else if (Evaluator.isCloseBracket(formula.charAt(j)) && --depth == 0) {
							break;
						}
					}

					if (j == endPos) {
						ByteListUtils.writeString(opcodes, formula, position, j);
						return endPos;
					}

					compileExpression(sheetOffset, formula, position + 1, j, opcodes, tokenClass, supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

					ByteListUtils.writeByte(opcodes, 21);

					position = j + 1;
					break operand;
				}
			case '+':
			case '-':
			case '\u30fc':
			case '\uff0b':
			case '\uff0d':
				if (position + 1 < endPos && (Evaluator.isNumeric(formula.charAt(position + 1)) || Evaluator.isDot(formula.charAt(position + 1)))) {
					break;
				}
				sign[0] = true;
				break operand;
			case '{':
			case '\uff5b':
				{
					// array constant: the values go to the supplement list
					ByteListUtils.writeByte(opcodes, tokenClass != 'V' && tokenClass != 'W' ? 96 : 64);
					ByteListUtils.writePadding(opcodes, 14);
					int itemsInRow = 0;
					int columnCount = 0;
					int rowCount = 0;
					int scan = position;
					do {
						scan++;
						scan = Evaluator.scanOperand(sheetOffset, formula, Evaluator.skipSpaces(formula, scan, endPos), endPos, false, null, localeInvariant, defColLimit, defRowLimit);
						itemsInRow++;
						if (Evaluator.isArrayClose(formula.charAt(scan)) || Evaluator.isArrayRowSeparator(formula.charAt(scan))) {
							rowCount++;
							if (columnCount == 0) {
								columnCount = itemsInRow;
							}
							itemsInRow = 0;
						}
					} while (!Evaluator.isArrayClose(formula.charAt(scan)));
					ByteListUtils.writeInt(supplements, rowCount);
					ByteListUtils.writeInt(supplements, columnCount);
					int itemCount = 0;
					do {
						Cell value = new Cell();
						int itemStart = Evaluator.skipSpaces(formula, position + 1, endPos);
						position = Evaluator.scanOperand(sheetOffset, formula, itemStart, endPos, false, null, localeInvariant, defColLimit, defRowLimit);
						Evaluator.parseConstant(formula, itemStart, position, value);
						switch (value.kind) {
						case 1:
							ByteListUtils.writeByte(supplements, 0);
							ByteListUtils.writeDouble(supplements, value.value);
							break;
						case 2:
							{
								ByteListUtils.writeByte(supplements, 1);
								int length = value.text.length();
								ByteListUtils.writeShort(supplements, length);
								for (int k = 0; k < length; k++) {
									ByteListUtils.writeShort(supplements, value.text.charAt(k));
								}
								break;
							}
						case 4:
							supplements.add(Byte.valueOf((byte)2));
							supplements.add(Byte.valueOf((byte)(value.flag ? 1 : 0)));
							break;
						case 16:
							supplements.add(Byte.valueOf((byte)4));
							supplements.add(Byte.valueOf((byte)Evaluator.toErrorCode(value.number)));
							ByteListUtils.writePadding(supplements, 3);
							break;
						default:
							break;
						}
						itemCount++;
					} while (!Evaluator.isArrayClose(formula.charAt(position)));
					position = Evaluator.skipSpaces(formula, position + 1, endPos);
					break operand;
				}
			default:
				break;
			}

			if (Evaluator.isNumeric(formula.charAt(position)) && !Evaluator.isLetterAt(formula, position, endPos) || Evaluator.isDot(formula.charAt(position)) || Evaluator.isPlus(formula.charAt(position)) || Evaluator.isMinus(formula.charAt(position))) {

				double[] value = { 0.0D };
				int numberEnd = Evaluator.scanNumber(formula, !Evaluator.isPlus(formula.charAt(position)) && !Evaluator.isMinus(formula.charAt(position)) ? position : position + 1, endPos);

				Evaluator.parseNumber(formula, position, numberEnd, value, false);
				if (value[0] == (int)value[0] && value[0] >= 0.0D && value[0] <= 65535.0D) {
					ByteListUtils.writeByte(opcodes, 30);
					ByteListUtils.writeShort(opcodes, (int)value[0]);
				} else {
					ByteListUtils.writeByte(opcodes, 31);
					ByteListUtils.writeDouble(opcodes, value[0]);
				}
				position = numberEnd;
			} else if (Evaluator.isReferenceStart(formula.charAt(position))) {
				int[] targetSheet = new int[1];
				Position range = new Position();
				int[] base = new int[1];
				boolean[] rangeOp = new boolean[1];
				int refEnd = Evaluator.parseReference(formula, position, endPos, localeInvariant, defColLimit, defRowLimit, sheetOffset, targetSheet, range, base, rangeOp);

				if (refEnd == -1) {
					FileEntry fileEntry = new FileEntry();
					int nameEnd = Evaluator.parseName(formula, position, endPos, sheetOffset, fileEntry, compilationMode);
					if (nameEnd != -1) {
						if (fileEntry.rowCount != -1) {
							int functionId = ExcelNameTables.functionTable[fileEntry.rowCount].code;
							int definition = Evaluator.functionIndex(functionId);
							String argClasses = Global.sFunctionDefinitions[definition].argTypes;
							int length = argClasses.length();
							int argStart = Evaluator.skipSpaces(formula, nameEnd + 1, endPos);
							boolean done = Evaluator.isCloseBracket(formula.charAt(argStart));
							int jumpPos = 0;
							int arg = 0;
							while (!done) {
								int argEnd = Evaluator.scanOperand(sheetOffset, formula, argStart, endPos, false, null, localeInvariant, defColLimit, defRowLimit);

								compileExpression(sheetOffset, formula, argStart, argEnd, opcodes,
										Character.toUpperCase(argClasses.charAt(arg)) == 'C' ? 'R'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'Q' ? 'A'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'R' ? 'R'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'T' ? 'T'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'U' ? 'U'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'V'
										? functionId == 1 && sheetRelative && arg == 0 ? 'A'
										: tokenClass != 'V' && sheetRelative ? 'A'
										: tokenClass == 'T' && !sheetRelative ? 'T'
										: tokenClass == 'R' && !sheetRelative ? 'T' : tokenClass == 'U' && !sheetRelative ? 'A' : tokenClass == 'A' && !sheetRelative ? 'A' : 'V'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'W'
										? tokenClass == 'T' ? 'R' : tokenClass == 'R' ? 'R' : 'W' : sheetRelative ? 'A' : 'V',
										supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

								if (argEnd == argStart) {
									ByteListUtils.writeByte(opcodes, 22);
								}
								arg++;

								// functions 1, 100 and 480 get jump attributes around their arguments
								if (Evaluator.isCloseBracket(formula.charAt(argEnd))) {
									done = true;
									switch (functionId) {
									case 1:
										if (arg == 2 || arg == 3) {
											int size = opcodes.size();
											ByteListUtils.setShort(opcodes, jumpPos, arg == 2 ? size - jumpPos + 2 : size - jumpPos + 5);

											ByteListUtils.writeByte(opcodes, 25);
											ByteListUtils.writeByte(opcodes, 8);
											ByteListUtils.writeShort(opcodes, 3);
										}
										break;

									case 100:
										{
											ByteListUtils.writeByte(opcodes, 25);
											ByteListUtils.writeByte(opcodes, 8);
											ByteListUtils.writeShort(opcodes, 0);
											int size = opcodes.size();

											ByteListUtils.setShort(opcodes, arg * 2 + jumpPos, size - (jumpPos + 2));
											for (int k = 1; k < arg; k++) {
												int offset = jumpPos + 2 + ByteListUtils.readShort(opcodes, jumpPos + 2 + k * 2) - 2;

												ByteListUtils.setShort(opcodes, offset, size + 4 - offset - 3);
											}
											break;
										}

									case 480:
										ByteListUtils.setShort(opcodes, jumpPos, opcodes.size() - jumpPos - 2);
										ByteListUtils.writeByte(opcodes, 25);
										ByteListUtils.writeByte(opcodes, 8);
										ByteListUtils.writeShort(opcodes, 2);
										break;

									default:
										break;
									}

								} else {
									argEnd = Evaluator.skipSpaces(formula, argEnd + 1, endPos);

									switch (functionId) {
									case 1:
										if (arg == 1 || arg == 2) {
											if (arg == 1) {
												ByteListUtils.writeByte(opcodes, 25);
												ByteListUtils.writeByte(opcodes, 2);
											} else {
												ByteListUtils.setShort(opcodes, jumpPos, opcodes.size() - jumpPos + 2);

												ByteListUtils.writeByte(opcodes, 25);
												ByteListUtils.writeByte(opcodes, 8);
											}
											jumpPos = opcodes.size();
											ByteListUtils.writeShort(opcodes, 0);
										}
										break;

									case 100:
										if (arg == 1) {
											ByteListUtils.writeByte(opcodes, 25);
											ByteListUtils.writeByte(opcodes, 4);
											jumpPos = opcodes.size();
											ByteListUtils.writeShort(opcodes, 0);
											ByteListUtils.writeShort(opcodes, 0);

										} else {
											ByteListUtils.writeByte(opcodes, 25);
											ByteListUtils.writeByte(opcodes, 8);
											ByteListUtils.writeShort(opcodes, 0);
										}
										ByteListUtils.setShort(opcodes, jumpPos, arg);

										ByteListUtils.insertShort(opcodes, arg * 2 + jumpPos, opcodes.size() - jumpPos);

										for (int k = 1; k < arg; k++) {
											ByteListUtils.setShort(opcodes, k * 2 + jumpPos, ByteListUtils.readShort(opcodes, k * 2 + jumpPos) + 2);
										}
										break;

									case 480:
										ByteListUtils.writeByte(opcodes, 25);
										ByteListUtils.writeByte(opcodes, 128);
										jumpPos = opcodes.size();
										ByteListUtils.writeShort(opcodes, 0);
										break;

									default:
										break;
									}
								}
								argStart = argEnd;
							}

							if (functionId == 4 && arg == 1) {
								ByteListUtils.writeByte(opcodes, 25);
								ByteListUtils.writeByte(opcodes, 16);

								ByteListUtils.writeShort(opcodes, 0);
							} else {
								boolean variadic;
								if ((0x8000 & functionId) != 0) {
									variadic = true;
								} else {
									int k;
									for (k = 0; k < length && argClasses.charAt(k) >= 'A' && argClasses.charAt(k) <= 'Z'; k++) {
									}

									variadic = k < length;
								}
								if (!variadic) {
									int[] defaultFunctions = { 79, 94, 89, 257, 1, 95 };

									int k;
									for (k = 0; k < defaultFunctions.length && ExcelNameTables.functionTable[fileEntry.rowCount].code != defaultFunctions[k]; k++) {
									}

									boolean listed = k < defaultFunctions.length;

									ByteListUtils.writeByte(opcodes,
											tokenClass == 'R' && listed && !sheetRelative ? 33
											: tokenClass == 'R' && listed && sheetRelative ? 33
											: tokenClass == 'R' && !listed && !sheetRelative ? 65
											: tokenClass == 'R' && !listed && sheetRelative ? 97
											: tokenClass == 'T' && !sheetRelative ? 65
											: tokenClass == 'T' && sheetRelative ? 97
											: tokenClass == 'V' ? 65
											: tokenClass == 'A' ? 97
											: tokenClass == 'U' && listed && !sheetRelative ? 33
											: tokenClass == 'U' && listed && sheetRelative ? 33
											: tokenClass == 'U' && !listed && !sheetRelative ? 97
											: tokenClass == 'U' && !listed && sheetRelative ? 33
											: tokenClass == 'W' && listed && !sheetRelative ? 33
											: tokenClass == 'W' && listed && sheetRelative ? 33
											: tokenClass == 'W' && !listed && !sheetRelative ? 65 : tokenClass == 'W' && !listed && sheetRelative ? 65 : 33);
								} else {
									int[] defaultFixedFns = { 150, 100, 1, 29, 148, 78, 147 };

									boolean fixed = false;
									for (int k = 0; k < defaultFixedFns.length; k++) {
										if (ExcelNameTables.functionTable[fileEntry.rowCount].code == defaultFixedFns[k]) {
											fixed = true;
											break;
										}
									}
									int[] defaultVariadicFns = { 93, 166, 188 };

									boolean arrayResult = false;
									for (int k = 0; k < defaultVariadicFns.length; k++) {
										if (ExcelNameTables.functionTable[fileEntry.rowCount].code == defaultVariadicFns[k]) {
											arrayResult = true;
											break;
										}
									}
									ByteListUtils.writeByte(opcodes,
											tokenClass == 'R' && fixed ? 34
											: tokenClass == 'R' && arrayResult ? 98
											: tokenClass == 'R' && !sheetRelative ? 66
											: tokenClass == 'R' && sheetRelative ? 98
											: tokenClass == 'T' && arrayResult ? 98
											: tokenClass == 'T' && !sheetRelative ? 66
											: tokenClass == 'T' && sheetRelative ? 98
											: tokenClass == 'V' ? 66
											: tokenClass == 'A' ? 98
											: tokenClass == 'U' && fixed ? 34
											: tokenClass == 'U' && !sheetRelative ? 98
											: tokenClass == 'U' && sheetRelative ? 98
											: tokenClass == 'W' && fixed ? 34
											: tokenClass == 'W' && !sheetRelative ? 66 : tokenClass == 'W' && sheetRelative ? 66 : 34);

									ByteListUtils.writeByte(opcodes, arg);
								}
								ByteListUtils.writeShort(opcodes, ExcelNameTables.functionTable[fileEntry.rowCount].code);
							}
							position = argStart + 1;
						} else if (fileEntry.analysisIndex != -1) {
							int sheetIndex = Evaluator.findSheetOffset(sheetOffset, 2);

							if (sheetIndex == -1) {
								return -1;
							}

							int entry = Evaluator.findEntry(sheetOffset, sheetIndex, -2, -2);

							if (entry == -1) {
								return -1;
							}

							int nameIndex = Evaluator.findNameIndex(sheetOffset, sheetIndex, 0, ExcelNameTables.analysisFunctionTable[fileEntry.analysisIndex].name) + 1;

							ByteListUtils.writeByte(opcodes, 57);
							ByteListUtils.writeShort(opcodes, entry);
							ByteListUtils.writeShort(opcodes, nameIndex);
							ByteListUtils.writeShort(opcodes, 0);

							int definition = Evaluator.formulaIndex(ExcelNameTables.analysisFunctionTable[fileEntry.analysisIndex].code);
							String argClasses = Global.sFunctionEntries[definition].label;
							int argStart = Evaluator.skipSpaces(formula, nameEnd + 1, endPos);
							int arg = 0;
							while (!Evaluator.isCloseBracket(formula.charAt(argStart))) {
								int argEnd = Evaluator.scanOperand(sheetOffset, formula, argStart, endPos, false, null, localeInvariant, defColLimit, defRowLimit);

								compileExpression(sheetOffset, formula, argStart, argEnd, opcodes,
										Character.toUpperCase(argClasses.charAt(arg)) == 'C' ? 'R'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'Q' ? 'A'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'R' ? 'R'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'T' ? 'T'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'U' ? 'U'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'V'
										? tokenClass != 'V' && sheetRelative ? 'A'
										: tokenClass == 'T' && !sheetRelative ? 'T'
										: tokenClass == 'R' && !sheetRelative ? 'T' : tokenClass == 'U' && !sheetRelative ? 'A' : tokenClass == 'A' && !sheetRelative ? 'A' : 'V'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'W' ? 'W' : sheetRelative ? 'A' : 'V',
										supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

								if (argEnd == argStart) {
									ByteListUtils.writeByte(opcodes, 22);
								}
								arg++;

								if (Evaluator.isCloseBracket(formula.charAt(argEnd))) {
									argStart = argEnd;
								} else {
									argStart = Evaluator.skipSpaces(formula, argEnd + 1, endPos);
								}
							}

							ByteListUtils.writeByte(opcodes, 66);
							ByteListUtils.writeByte(opcodes, arg + 1);
							ByteListUtils.writeShort(opcodes, 255);

							position = argStart + 1;
						} else if (fileEntry.addInIndex != -1) {
							String s2;
							if (fileEntry.value.length() > "_xlfn.".length() && fileEntry.value.toLowerCase().startsWith("_xlfn.")) {
								s2 = fileEntry.value;
							} else {
								s2 = "_xlfn." + fileEntry.value;
							}

							ArrayList sheets = r.sheets;
							int size = sheets.size();
							int m;
							for (m = 0; m < size; m++) {
								ParseState sheetLink = (ParseState)sheets.get(m);
								if (sheetLink.depth == 0 && sheetLink.text.equalsIgnoreCase(s2)) {
									break;
								}
							}

							if (m == size) {
								ParseState sheetLink = new ParseState();
								sheets.add(sheetLink);
								sheetLink.flags = 11;
								sheetLink.depth = 0;
								sheetLink.text = "_xlfn." + s2.substring("_xlfn.".length()).toUpperCase();

								ByteListUtils.writeByte(sheetLink.buffer.bytes, 28);
								ByteListUtils.writeByte(sheetLink.buffer.bytes, 29);
								sheetLink.buffer.count = 2;
							}
							ByteListUtils.writeByte(opcodes, 35);
							ByteListUtils.writeInt(opcodes, m + 1);

							int definition = Evaluator.parameterIndex(ExcelNameTables.addInFunctionTable[fileEntry.addInIndex].code);
							String argClasses = Global.sExtendedFunctionDefinitions[definition].argTypes;
							int argStart = Evaluator.skipSpaces(formula, nameEnd + 1, endPos);
							int arg = 0;
							while (!Evaluator.isCloseBracket(formula.charAt(argStart))) {
								int argEnd = Evaluator.scanOperand(sheetOffset, formula, argStart, endPos, false, null, localeInvariant, defColLimit, defRowLimit);

								compileExpression(sheetOffset, formula, argStart, argEnd, opcodes,
										Character.toUpperCase(argClasses.charAt(arg)) == 'C' ? 'R'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'Q' ? 'A'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'R' ? 'R'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'T' ? 'T'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'U' ? 'U'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'V'
										? tokenClass != 'V' && sheetRelative ? 'A'
										: tokenClass == 'T' && !sheetRelative ? 'T'
										: tokenClass == 'R' && !sheetRelative ? 'T' : tokenClass == 'U' && !sheetRelative ? 'A' : tokenClass == 'A' && !sheetRelative ? 'A' : 'V'
										: Character.toUpperCase(argClasses.charAt(arg)) == 'W' ? 'W' : sheetRelative ? 'A' : 'V',
										supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

								if (argEnd == argStart) {
									ByteListUtils.writeByte(opcodes, 22);
								}
								arg++;

								if (Evaluator.isCloseBracket(formula.charAt(argEnd))) {
									argStart = argEnd;
								} else {
									argStart = Evaluator.skipSpaces(formula, argEnd + 1, endPos);
								}
							}

							ByteListUtils.writeByte(opcodes, 66);
							ByteListUtils.writeByte(opcodes, arg + 1);
							ByteListUtils.writeShort(opcodes, 255);

							position = argStart + 1;
						} else {
							int j;
							for (j = 0; j < ExcelNameTables.booleanNames.length && !ExcelNameTables.booleanNames[j].equalsIgnoreCase(fileEntry.value); j++) {
							}

							if (j < ExcelNameTables.booleanNames.length && fileEntry.name.length() == 0 && fileEntry.description.length() == 0 && fileEntry.format.length() == 0) {
								ByteListUtils.writeByte(opcodes, 29);

								ByteListUtils.writeByte(opcodes, j);
								position = nameEnd;
							} else {
								if (tokenClass != 'R' && tokenClass != 'U' && tokenClass != 'W') {
									int next = Evaluator.skipSpaces(formula, nameEnd, endPos);

									if (next < endPos) {
										if (!Evaluator.isCaret(formula.charAt(nameEnd))) {
											if (Evaluator.isDigit(formula.charAt(nameEnd)) || Evaluator.isPercent(formula.charAt(nameEnd)) || Evaluator.isOpenBracket(formula.charAt(nameEnd))) {
												tokenClass = 'R';
											}
										} else if (Evaluator.isRangeOp(formula.charAt(next))) {
											if (Evaluator.isDigit(formula.charAt(nameEnd)) || Evaluator.isPercent(formula.charAt(nameEnd)) || Evaluator.isOpenBracket(formula.charAt(nameEnd))) {
												tokenClass = 'R';
											}
										} else {
											tokenClass = 'R';
										}
									}
								} else {
									int next = Evaluator.skipSpaces(formula, nameEnd, endPos);

									if (next < endPos) {
										if (!Evaluator.isCaret(formula.charAt(nameEnd))) {
											if (!Evaluator.isDigit(formula.charAt(nameEnd)) && !Evaluator.isPercent(formula.charAt(nameEnd)) && !Evaluator.isOpenBracket(formula.charAt(nameEnd))) {
												if (tokenClass == 'U') {
													tokenClass = 'A';
												} else if (tokenClass == 'W') {
													tokenClass = 'V';
												} else if (sheetRelative) {
													tokenClass = 'A';
												} else {
													tokenClass = 'V';
												}
											}
										} else if (Evaluator.isRangeOp(formula.charAt(next)) && !Evaluator.isDigit(formula.charAt(nameEnd)) && !Evaluator.isPercent(formula.charAt(nameEnd))
												&& !Evaluator.isOpenBracket(formula.charAt(nameEnd))) {
											if (tokenClass == 'U') {
												tokenClass = 'A';
											} else if (tokenClass == 'W') {
												tokenClass = 'V';
											} else if (sheetRelative) {
												tokenClass = 'A';
											} else {
												tokenClass = 'V';
											}
										}
									}
								}
								if (!fileEntry.hidden) {
									if (fileEntry.description.length() != 0) {
										StringBuilder description = new StringBuilder();

										description.append('\u0001');

										description.append(fileEntry.name);
										int length = description.length();
										for (int m = 1; m < length; m++) {
											if (Evaluator.needsEscape(description.charAt(m))) {
												description.setCharAt(m, '\u0003');
											}
										}

										description.append(fileEntry.description);
										ArrayList names = r.names;
										int m;
										for (m = 0; m < names.size() && (((ReportBuffer)names.get(m)).count != 0 || !((ReportBuffer)names.get(m)).label.equalsIgnoreCase(description.toString())); m++) {
										}

										if (m == names.size()) {
											ReportBuffer reportBuffer = new ReportBuffer();
											names.add(reportBuffer);
											reportBuffer.count = 0;
											reportBuffer.label = description.toString();
										}
										ReportBuffer v = (ReportBuffer)names.get(m);
										int n2;
										for (n2 = 0; n2 < v.values.size() && (fileEntry.format.length() == 0 ? !((String)v.values.get(n2)).equalsIgnoreCase(fileEntry.description) : !((String)v.values.get(n2)).equalsIgnoreCase(fileEntry.format)); n2++) {
										}

										if (n2 == v.values.size()) {
											if (fileEntry.format.length() == 0) {
												v.values.add(fileEntry.description);
											} else {
												v.values.add(fileEntry.format);
											}
										}

										int entry = Evaluator.findEntry(sheetOffset, m, -2, -2);

										if (entry == -1) {
											return -1;
										}

										int nameIndex = Evaluator.findNameIndex(sheetOffset, m, fileEntry.format.length() == 0 ? 0 : n2 + 1, fileEntry.value) + 1;

										ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 89 : ((tokenClass == 'T' && sheetRelative) ? 121 : ((tokenClass == 'A') ? 121 : ((tokenClass == 'V') ? 89 : 57))));

										ByteListUtils.writeShort(opcodes, entry);
										ByteListUtils.writeShort(opcodes, nameIndex);
										ByteListUtils.writeShort(opcodes, 0);
									} else {
										int m;
										if (fileEntry.format.length() != 0) {
											int k;
											for (k = 0; k < cells.size() && !((CellFormat)cells.get(k)).text.equalsIgnoreCase(fileEntry.format); k++) {
											}

											m = k + 1;
										} else {
											m = 0;
										}
										ArrayList sheets = r.sheets;
										int size = sheets.size();
										int n;
										for (n = 0; n < size && (((ParseState)sheets.get(n)).depth != m || !((ParseState)sheets.get(n)).text.equalsIgnoreCase(fileEntry.value)); n++) {
										}

										if (n == size) {
											ParseState sheetLink = new ParseState();
											sheets.add(sheetLink);
											sheetLink.depth = m;
											sheetLink.text = fileEntry.value;
										}

										if (fileEntry.format.length() == 0) {
											ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 67 : ((tokenClass == 'T' && sheetRelative) ? 99 : ((tokenClass == 'A') ? 99 : ((tokenClass == 'V') ? 67 : 35))));

											ByteListUtils.writeInt(opcodes, n + 1);
										} else {
											int sheetIndex = Evaluator.findSheetOffset(sheetOffset, 1);

											if (sheetIndex == -1) {
												return -1;
											}

											int entry = Evaluator.findEntry(sheetOffset, sheetIndex, -2, -2);

											if (entry == -1) {
												return -1;
											}

											ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 89 : ((tokenClass == 'T' && sheetRelative) ? 121 : ((tokenClass == 'A') ? 121 : ((tokenClass == 'V') ? 89 : 57))));

											ByteListUtils.writeShort(opcodes, entry);
											ByteListUtils.writeShort(opcodes, n + 1);
											ByteListUtils.writePadding(opcodes, 2);
										}
									}
								} else {
									int sheetIndex = Evaluator.findSheetOffset(sheetOffset, 3);

									if (sheetIndex == -1) {
										return -1;
									}

									int entry = Evaluator.findEntry(sheetOffset, sheetIndex, -2, -2);

									if (entry == -1) {
										return -1;
									}

									int nameIndex = Evaluator.findNameIndex(sheetOffset, sheetIndex, 0, fileEntry.value) + 1;

									ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 89 : ((tokenClass == 'T' && sheetRelative) ? 121 : ((tokenClass == 'A') ? 121 : ((tokenClass == 'V') ? 89 : 57))));

									ByteListUtils.writeShort(opcodes, entry);
									ByteListUtils.writeShort(opcodes, nameIndex);
									ByteListUtils.writeShort(opcodes, 0);
								}

								if (nameEnd < endPos && Evaluator.isOpenBracket(formula.charAt(nameEnd))) {
									int argStart = Evaluator.skipSpaces(formula, nameEnd + 1, endPos);
									int arg = 0;
									while (!Evaluator.isCloseBracket(formula.charAt(argStart))) {
										int argEnd = Evaluator.scanOperand(sheetOffset, formula, argStart, endPos, false, null, localeInvariant, defColLimit, defRowLimit);

										compileExpression(sheetOffset, formula, argStart, argEnd, opcodes, 'R', supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

										if (argEnd == argStart) {
											ByteListUtils.writeByte(opcodes, 22);
										}
										arg++;

										if (Evaluator.isCloseBracket(formula.charAt(argEnd))) {
											argStart = argEnd;
										} else {
											argStart = Evaluator.skipSpaces(formula, argEnd + 1, endPos);
										}
									}

									ByteListUtils.writeByte(opcodes, 66);
									ByteListUtils.writeByte(opcodes, arg + 1);
									ByteListUtils.writeShort(opcodes, 255);

									position = argStart + 1;
								} else {
									position = nameEnd;
								}
							}
						}
					} else {
						int j;
						for (j = 0; j < ExcelNameTables.errorValueNames.length && Evaluator.matchLength(formula, position, endPos, ExcelNameTables.errorValueNames[j]) != 0; j++) {
						}

						if (j < ExcelNameTables.errorValueNames.length) {
							ByteListUtils.writeByte(opcodes, 28);

							ByteListUtils.writeByte(opcodes, Evaluator.toErrorCode(j));

							position = Evaluator.skipSpaces(formula, ExcelNameTables.errorValueNames[j].length() + position, endPos);
						}
					}
				} else {
					if (tokenClass != 'R' && tokenClass != 'U' && tokenClass != 'W') {
						int next = Evaluator.skipSpaces(formula, refEnd, endPos);

						if (next < endPos) {
							if (!Evaluator.isCaret(formula.charAt(refEnd))) {
								if (Evaluator.isDigit(formula.charAt(refEnd)) || Evaluator.isPercent(formula.charAt(refEnd)) || Evaluator.isOpenBracket(formula.charAt(refEnd))) {
									tokenClass = 'R';
								}
							} else if (Evaluator.isRangeOp(formula.charAt(next))) {
								if (Evaluator.isDigit(formula.charAt(refEnd)) || Evaluator.isPercent(formula.charAt(refEnd)) || Evaluator.isOpenBracket(formula.charAt(refEnd))) {
									tokenClass = 'R';
								}
							} else {
								tokenClass = 'R';
							}
						}
					} else {
						int next = Evaluator.skipSpaces(formula, refEnd, endPos);

						if (next < endPos) {
							if (!Evaluator.isCaret(formula.charAt(refEnd))) {
								if (!Evaluator.isDigit(formula.charAt(refEnd)) && !Evaluator.isPercent(formula.charAt(refEnd)) && !Evaluator.isOpenBracket(formula.charAt(refEnd))) {
									if (tokenClass == 'U') {
										tokenClass = 'A';
									} else if (tokenClass == 'W') {
										tokenClass = 'V';
									} else if (sheetRelative) {
										tokenClass = 'A';
									} else {
										tokenClass = 'V';
									}
								}
							} else if (Evaluator.isRangeOp(formula.charAt(next)) && !Evaluator.isDigit(formula.charAt(refEnd)) && !Evaluator.isPercent(formula.charAt(refEnd))
									&& !Evaluator.isOpenBracket(formula.charAt(refEnd))) {
								if (tokenClass == 'U') {
									tokenClass = 'A';
								} else if (tokenClass == 'W') {
									tokenClass = 'V';
								} else if (sheetRelative) {
									tokenClass = 'A';
								} else {
									tokenClass = 'V';
								}
							}
						}
					}

					if (targetSheet[0] == -1) {
						if (range.xLow == range.xHigh && range.yLow == range.yHigh && (base[0] & 0xC) >> 2 == (base[0] & 0x3) && !rangeOp[0]) {

							if (allowRelativeRef && (base[0] & 0xC) != 0) {
								ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 76 : ((tokenClass == 'T' && sheetRelative) ? 108 : ((tokenClass == 'A') ? 108 : ((tokenClass == 'V') ? 76 : 44))));

								if ((base[0] & 0x8) != 0) {
									range.xLow -= dcolNew;
								}
								if ((base[0] & 0x4) != 0) {
									range.yLow -= drowNew;
								}
								ByteListUtils.writeInt(opcodes, range.xLow);
								ByteListUtils.writeShort(opcodes, range.yLow | (base[0] & 0xC) << 12);
							} else {
								ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 68 : ((tokenClass == 'T' && sheetRelative) ? 100 : ((tokenClass == 'A') ? 100 : ((tokenClass == 'V') ? 68 : 36))));

								ByteListUtils.writeInt(opcodes, range.xLow);
								ByteListUtils.writeShort(opcodes, range.yLow | (base[0] & 0xC) << 12);
							}
						} else if (allowRelativeRef && base[0] != 0) {
							ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 77 : ((tokenClass == 'T' && sheetRelative) ? 109 : ((tokenClass == 'A') ? 109 : ((tokenClass == 'V') ? 77 : 45))));

							if ((base[0] & 0x8) != 0) {
								range.xLow -= dcolNew;
							}
							if ((base[0] & 0x4) != 0) {
								range.yLow -= drowNew;
							}
							if ((base[0] & 0x2) != 0) {
								range.xHigh -= dcolNew;
							}
							if ((base[0] & 0x1) != 0) {
								range.yHigh -= drowNew;
							}
							ByteListUtils.writeInt(opcodes, range.xLow);
							ByteListUtils.writeInt(opcodes, range.xHigh);
							ByteListUtils.writeShort(opcodes, range.yLow | (base[0] & 0xC) << 12);
							ByteListUtils.writeShort(opcodes, range.yHigh | (base[0] & 0x3) << 14);
						} else {
							ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 69 : ((tokenClass == 'T' && sheetRelative) ? 101 : ((tokenClass == 'A') ? 101 : ((tokenClass == 'V') ? 69 : 37))));

							ByteListUtils.writeInt(opcodes, range.xLow);
							ByteListUtils.writeInt(opcodes, range.xHigh);
							ByteListUtils.writeShort(opcodes, range.yLow | (base[0] & 0xC) << 12);
							ByteListUtils.writeShort(opcodes, range.yHigh | (base[0] & 0x3) << 14);
						}
					} else if (range.xLow == range.xHigh && range.yLow == range.yHigh && (base[0] & 0xC) >> 2 == (base[0] & 0x3) && !rangeOp[0]) {

						ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 90 : ((tokenClass == 'T' && sheetRelative) ? 122 : ((tokenClass == 'A') ? 122 : ((tokenClass == 'V') ? 90 : 58))));

						ByteListUtils.writeShort(opcodes, targetSheet[0]);
						ByteListUtils.writeInt(opcodes, range.xLow);
						ByteListUtils.writeShort(opcodes, range.yLow | (base[0] & 0xC) << 12);
					} else {
						ByteListUtils.writeByte(opcodes, (tokenClass == 'T' && !sheetRelative) ? 91 : ((tokenClass == 'T' && sheetRelative) ? 123 : ((tokenClass == 'A') ? 123 : ((tokenClass == 'V') ? 91 : 59))));

						ByteListUtils.writeShort(opcodes, targetSheet[0]);
						ByteListUtils.writeInt(opcodes, range.xLow);
						ByteListUtils.writeInt(opcodes, range.xHigh);
						ByteListUtils.writeShort(opcodes, range.yLow | (base[0] & 0xC) << 12);
						ByteListUtils.writeShort(opcodes, range.yHigh | (base[0] & 0x3) << 14);
					}

					if (refEnd < endPos && Evaluator.isOpenBracket(formula.charAt(refEnd))) {
						refEnd++;

						int argStart = Evaluator.skipSpaces(formula, refEnd, endPos);
						int arg = 0;
						while (!Evaluator.isCloseBracket(formula.charAt(argStart))) {
							int argEnd = Evaluator.scanOperand(sheetOffset, formula, argStart, endPos, false, null, localeInvariant, defColLimit, defRowLimit);

							compileExpression(sheetOffset, formula, argStart, argEnd, opcodes, 'R', supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

							if (argEnd == argStart) {
								ByteListUtils.writeByte(opcodes, 22);
							}
							arg++;

							if (Evaluator.isCloseBracket(formula.charAt(argEnd))) {
								argStart = argEnd;
							} else {
								argStart = Evaluator.skipSpaces(formula, argEnd + 1, endPos);
							}
						}

						ByteListUtils.writeByte(opcodes, 66);
						ByteListUtils.writeByte(opcodes, arg + 1);
						ByteListUtils.writeShort(opcodes, 255);

						position = argStart + 1;
					} else {
						position = refEnd;
					}
				}
			}
		}

		int next = Evaluator.skipSpaces(formula, position, endPos);

		if (next == endPos) {
			next = endPos;
		} else if (!Evaluator.isCaret(formula.charAt(position)) || !Evaluator.isRangeOp(formula.charAt(next))) {
			next = position;
		}

		if (next != endPos && !Evaluator.isCloseBracket(formula.charAt(next))) {
			boolean more = true;
			while (more) {
				while (Evaluator.isSpace(formula.charAt(next))) {
					next = Evaluator.skipSpaces(formula, next + 1, endPos);
					if (next == endPos || Evaluator.isPercent(formula.charAt(next)) || Evaluator.isCloseBracket(formula.charAt(next))) {
						ByteListUtils.writeByte(opcodes, 20);
						return next;
					}

					ByteListUtils.writeByte(opcodes, 20);
				}

				int operandEnd = Evaluator.scanTerm(sheetOffset, formula,
						Evaluator.advancePastSpaces(formula,
						Evaluator.isPrefixOne(formula.charAt(next)) && next < endPos - 1 && Evaluator.isIntegerStart(formula.charAt(next + 1))
						|| Evaluator.isPrefixTwo(formula.charAt(next)) && next < endPos - 1 && (Evaluator.isIntegerStart(formula.charAt(next + 1)) || Evaluator.isPrefixOne(formula.charAt(next + 1)))
						? next + 2 : next + 1, endPos), endPos, localeInvariant, defColLimit, defRowLimit);

				if (operandEnd == endPos) {
					compileOperator(sheetOffset, opcodes, formula, next, endPos, sign, supplements, allowRelativeRef, sheetRelative, tokenClass, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

					more = false;
				} else {
					int operatorPrecedence = precedence(formula.charAt(next), sign[0]);

					if (operatorPrecedence >= precedence(formula.charAt(operandEnd), false)) {
						compileOperator(sheetOffset, opcodes, formula, next, operandEnd, sign, supplements, allowRelativeRef, sheetRelative, tokenClass, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

						more = true;
						next = operandEnd;
					} else {
						// extend the right operand over operators that bind tighter
						boolean afterOperand = false;
						int scan = Evaluator.skipSpaces(formula, operandEnd + 1, endPos);
						boolean done = false;
						while (!done) {
							if (scan == endPos) {
								done = true;
							} else if (afterOperand && Evaluator.isRangeOp(formula.charAt(scan))) {
								if (operatorPrecedence >= precedence(formula.charAt(scan), false)) {
									done = true;
								} else {
									scan = Evaluator.skipSpaces(formula, scan + 1, endPos);
									afterOperand = false;
								}
							} else {
								scan = Evaluator.scanTerm(sheetOffset, formula, scan, endPos, localeInvariant, defColLimit, defRowLimit);
								afterOperand = true;
							}
						}

						compileOperator(sheetOffset, opcodes, formula, next, scan, sign, supplements, allowRelativeRef, sheetRelative, tokenClass, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

						if (scan < endPos) {
							more = true;
							next = scan;
						} else {
							more = false;
						}
					}
				}
			}
		}

		return next;
	}

	static void compileFormula(int sheetOffset, String formula, char tokenClass, boolean allowRelativeRef, boolean sheetRelative, boolean localeInvariant, int defColLimit, int defRowLimit, int dcolNew, int drowNew, ListState expression, boolean compilationMode) {
		ArrayList opcodes = new ArrayList<>();
		ArrayList supplements = new ArrayList<>();

		int length = formula.length();

		compileExpression(sheetOffset, formula, length > 1 && Evaluator.isIntegerStart(formula.charAt(0)) ? Evaluator.skipSpaces(formula, 1, length) : 0, length, opcodes, tokenClass, supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

		expression.count = opcodes.size();
		expression.position = supplements.size();
		expression.bytes.clear();
		expression.items.ensureCapacity(expression.count + expression.position);
		expression.bytes.addAll(opcodes);
		expression.bytes.addAll(supplements);

		if (Evaluator.needsPadding(expression)) {
			expression.count += 4;
			expression.bytes.add(0, Byte.valueOf((byte)25));

			expression.bytes.add(1, Byte.valueOf((byte)1));

			expression.bytes.add(2, Byte.valueOf((byte)0));

			expression.bytes.add(3, Byte.valueOf((byte)0));
		}
	}

	static void compileOperator(int sheetOffset, ArrayList opcodes, String formula, int startPos, int endPos, boolean[] sign, ArrayList supplements, boolean allowRelativeRef, boolean sheetRelative, char tokenClass, boolean localeInvariant, int defColLimit, int defRowLimit, int dcolNew, int drowNew, boolean compilationMode) {
		int opcode;
		if (Evaluator.isDigit(formula.charAt(startPos))) {
			opcode = 17;
			tokenClass = 'R';
		} else if (Evaluator.isPercent(formula.charAt(startPos))) {
			opcode = 16;
			tokenClass = 'R';
		} else if (Evaluator.isCaret(formula.charAt(startPos))) {
			opcode = 15;
			tokenClass = 'R';
		} else {
			if (tokenClass == 'U') {
				tokenClass = 'A';
			} else if (tokenClass == 'R') {
				if (sheetRelative) {
					tokenClass = 'A';
				} else {
					tokenClass = 'V';
				}
			} else if (tokenClass == 'W') {
				tokenClass = 'V';
			}

			if (Evaluator.isMultiplicative(formula.charAt(startPos))) {
				opcode = 7;
			} else if (Evaluator.isEquals(formula.charAt(startPos))) {
				opcode = 5;
			} else if (Evaluator.isAngle(formula.charAt(startPos))) {
				opcode = 6;
			} else if (Evaluator.isPlus(formula.charAt(startPos))) {
				if (sign[0]) {
					sign[0] = false;
					opcode = 18;
				} else {
					opcode = 3;
				}

			} else if (Evaluator.isMinus(formula.charAt(startPos))) {
				if (sign[0]) {
					sign[0] = false;
					opcode = 19;
				} else {
					opcode = 4;
				}

			} else if (Evaluator.isLetter(formula.charAt(startPos))) {
				opcode = 8;
			} else if (Evaluator.isIntegerStart(formula.charAt(startPos))) {
				opcode = 11;
			} else if (Evaluator.isPrefixOne(formula.charAt(startPos))) {
				if (startPos < endPos - 1 && Evaluator.isIntegerStart(formula.charAt(startPos + 1))) {
					startPos++;
					opcode = 12;
				} else {
					opcode = 13;
				}

			} else if (Evaluator.isPrefixTwo(formula.charAt(startPos))) {
				if (startPos < endPos - 1 && Evaluator.isIntegerStart(formula.charAt(startPos + 1))) {
					startPos++;
					opcode = 10;
				} else if (startPos < endPos - 1 && Evaluator.isPrefixOne(formula.charAt(startPos + 1))) {
					startPos++;
					opcode = 14;
				} else {
					opcode = 9;
				}

			} else {
				opcode = 0;
			}
		}

		compileExpression(sheetOffset, formula, Evaluator.advancePastSpaces(formula, startPos + 1, endPos), endPos, opcodes, tokenClass, supplements, allowRelativeRef, sheetRelative, localeInvariant, defColLimit, defRowLimit, dcolNew, drowNew, compilationMode);

		ByteListUtils.writeByte(opcodes, opcode);
	}
}
