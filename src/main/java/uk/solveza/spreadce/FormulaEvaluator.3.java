package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

    // Evaluates a tokenized formula in the given context and copies the last stack value into result.
    static boolean evaluate(ListState formula, Cell result, EvalContext ctx) {
        int thisDoc = ctx.docIndex;
        Document doc = (Document) Global.documents.get(thisDoc);
        ArrayList sheets = doc.nameList;
        int thisRow = ctx.sheetIndex;
        ArrayList sheetList = doc.sheetList;
        ArrayList charts = doc.charts;
        ArrayList links = doc.links;
        Sheet sheet = ((SheetEntry) sheetList.get(thisRow)).data;
        int curDoc = Global.currentDocument;
        Document currentDoc = (Document) Global.documents.get(curDoc);
        ArrayList currentNames = currentDoc.nameList;
        int activeSheet = currentDoc.activeSheet;
        ArrayList stack = new ArrayList<>();
        // array constants are stored after the token stream
        int dataIndex = formula.count;
        for (int cursor = 0; cursor < formula.count; cursor++) {
            token: switch (Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, cursor))) {
                case 3:
                    add(stack, ctx);
                    break;
                case 4:
                    subtract(stack, ctx);
                    break;
                case 5:
                    multiply(stack, ctx);
                    break;
                case 6:
                    divide(stack, ctx);
                    break;
                case 7:
                    power(stack, ctx);
                    break;
                case 8:
                    concatenate(stack, ctx);
                    break;
                case 9:
                    lessThan(stack, ctx);
                    break;
                case 10:
                    lessOrEqual(stack, ctx);
                    break;
                case 11:
                    equal(stack, ctx);
                    break;
                case 12:
                    greaterOrEqual(stack, ctx);
                    break;
                case 13:
                    greater(stack, ctx);
                    break;
                case 14:
                    notEqual(stack, ctx);
                    break;
                case 15:
                    intersect(stack, ctx);
                    break;
                case 16:
                    union(stack, ctx);
                    break;
                case 17:
                    range(stack, ctx);
                    break;
                case 19:
                    negate(stack, ctx);
                    break;
                case 20:
                    percent(stack, ctx);
                    break;
                case 22:
                    {
                        // missing argument
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 0;
                        break;
                    }
                case 23:
                    {
                        // string literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 2;
                        StringBuilder builder = new StringBuilder();
                        int len = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 1);
                        for (int i = 0; i < len; i++) {
                            builder.append(BinaryCodec.readChar(formula.bytes, cursor + 3 + i * 2));
                        }
                        cell.text = builder.toString();
                        cursor += len * 2 + 2;
                        break;
                    }
                case 24:
                    switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1)) {
                        case 1:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 29:
                            cursor += 5;
                            break;
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                            cursor += 5;
                            break;
                        case 10:
                            cursor += 14;
                            break;
                        case 11:
                            cursor += 14;
                            break;
                        default:
                            break;
                    }
                    break;
                case 25:
                    attr: switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1)) {
                        case 0:
                        case 8:
                            if (ctx.parseNum) {
                                cursor += 3;
                                break token;
                            }
                            cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 2) + 3 + 1;
                            break token;
                        case 2:
                            {
                                if (ctx.parseNum) {
                                    cursor += 3;
                                    break token;
                                }
                                if (((Cell) stack.get(stack.size() - 1)).kind != 16) {
                                    Evaluator.coerce((Cell) stack.get(stack.size() - 1), 4, ctx);
                                }
                                if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
                                    int idx = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 2) + cursor;
                                    cursor = idx + (BinaryCodec.readUnsignedShort(formula.bytes, idx + 2) + 3 + 1);
                                    break token;
                                }
                                boolean condition = ((Cell) stack.get(stack.size() - 1)).flag;
                                stack.remove(stack.size() - 1);
                                if (condition) {
                                    cursor += 3;
                                    break token;
                                }
                                // skip the true branch, stepping over its array constants
                                int idx = cursor + 4;
                                cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 2) + 3;
                                int end = cursor - 4;
                                for (; idx <= end; idx = Evaluator.skipToken(formula.bytes, idx) + 1) {
                                    if (Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, idx)) == 32) {
                                        int count = BinaryCodec.readInt(formula.bytes, dataIndex) * BinaryCodec.readInt(formula.bytes, dataIndex + 4);
                                        dataIndex += 8;
                                        for (int i = 0; i < count; i++) {
                                            switch (BinaryCodec.readUnsignedByte(formula.bytes, dataIndex)) {
                                                case 0:
                                                    dataIndex += 9;
                                                    break;
                                                case 1:
                                                    dataIndex += BinaryCodec.readUnsignedShort(formula.bytes, dataIndex + 1) * 2 + 3;
                                                    break;
                                                case 2:
                                                    dataIndex += 2;
                                                    break;
                                                case 4:
                                                    dataIndex += 5;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                                if (BinaryCodec.readUnsignedShort(formula.bytes, cursor - 1) == 3) {
                                    Cell cell = new Cell();
                                    stack.add(cell);
                                    cell.kind = 4;
                                    cell.flag = false;
                                    cursor += 4;
                                }
                                break token;
                            }
                        case 4:
                            {
                                if (((Cell) stack.get(stack.size() - 1)).kind != 16) {
                                    Evaluator.coerce((Cell) stack.get(stack.size() - 1), 1, ctx);
                                }
                                int max = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 2);
                                if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
                                    cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 4 + max * 2) + 4 + 3;
                                    break token;
                                }
                                int idx = (int) ((Cell) stack.get(stack.size() - 1)).value;
                                stack.remove(stack.size() - 1);
                                if (idx >= 1 && idx <= max) {
                                    cursor += BinaryCodec.readUnsignedShort(formula.bytes, idx * 2 + (cursor + 2)) + 3;
                                    break token;
                                }
                                int flatIdx = cursor + 4 + max * 2;
                                cursor += BinaryCodec.readUnsignedShort(formula.bytes, flatIdx) + 4 + 3;
                                Cell cell = new Cell();
                                stack.add(cell);
                                cell.kind = 16;
                                cell.number = 2;
                                break token;
                            }
                        case 16:
                            {
                                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                                    case 2:
                                    case 4:
                                        Evaluator.coerce((Cell) stack.get(stack.size() - 1), 1, ctx);
                                        break attr;
                                    case 8:
                                        {
                                            Cell cell = new Cell();
                                            Evaluator.dereference((Cell) stack.get(stack.size() - 1), cell, ctx);
                                            ((Cell) stack.get(stack.size() - 1)).clear();
                                            stack.set(stack.size() - 1, cell);
                                            break attr;
                                        }
                                    case 64:
                                        break;
                                    case 1024:
                                        sheet.prepareRange(((Cell) stack.get(stack.size() - 1)).listValue.range);
                                        Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, ctx);
                                        if (((Cell) stack.get(stack.size() - 1)).kind != 16) {
                                            break;
                                        }
                                        break attr;
                                    default:
                                        break attr;
                                }
                                // sum the matrix; the first error wins
                                int size = ((Cell) stack.get(stack.size() - 1)).tableSize();
                                double sum = 0.0;
                                int i;
                                for (i = 0; i < size; i++) {
                                    if (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind == 1) {
                                        sum = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).value + sum;
                                    } else if (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind == 16) {
                                        int error = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).number;
                                        ((Cell) stack.get(stack.size() - 1)).clear();
                                        ((Cell) stack.get(stack.size() - 1)).kind = 16;
                                        ((Cell) stack.get(stack.size() - 1)).number = error;
                                        break;
                                    }
                                }
                                if (i == size) {
                                    ((Cell) stack.get(stack.size() - 1)).clear();
                                    ((Cell) stack.get(stack.size() - 1)).kind = 1;
                                    ((Cell) stack.get(stack.size() - 1)).value = sum;
                                }
                                break;
                            }
                        case 128:
                            {
                                if (ctx.parseNum) {
                                    cursor += 3;
                                    break token;
                                }
                                if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
                                    stack.remove(stack.size() - 1);
                                    cursor += 3;
                                    break token;
                                }
                                int idx = cursor + 4;
                                cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 2) + 3;
                                int end = cursor - 4;
                                for (; idx <= end; idx = Evaluator.skipToken(formula.bytes, idx) + 1) {
                                    if (Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, idx)) == 32) {
                                        int count = BinaryCodec.readInt(formula.bytes, dataIndex) * BinaryCodec.readInt(formula.bytes, dataIndex + 4);
                                        dataIndex += 8;
                                        for (int i = 0; i < count; i++) {
                                            switch (BinaryCodec.readUnsignedByte(formula.bytes, dataIndex)) {
                                                case 0:
                                                    dataIndex += 9;
                                                    break;
                                                case 1:
                                                    dataIndex += BinaryCodec.readUnsignedShort(formula.bytes, dataIndex + 1) * 2 + 3;
                                                    break;
                                                case 2:
                                                    dataIndex += 2;
                                                    break;
                                                case 4:
                                                    dataIndex += 5;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                                break token;
                            }
                        default:
                            break;
                    }
                    cursor += 3;
                    break;
                case 28:
                    {
                        // error literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = Evaluator.mapErrorCode(BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1));
                        cursor++;
                        break;
                    }
                case 29:
                    {
                        // boolean literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 4;
                        cell.flag = BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1) != 0;
                        cursor++;
                        break;
                    }
                case 30:
                    {
                        // integer literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1;
                        cell.value = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 1);
                        cursor += 2;
                        break;
                    }
                case 31:
                    {
                        // number literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1;
                        cell.value = BinaryCodec.readDouble(formula.bytes, cursor + 1);
                        cursor += 8;
                        break;
                    }
                case 32:
                    {
                        // array constant, read from the data after the tokens
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 64;
                        cell.matrix = new RowList();
                        cell.matrix.firstIndex = BinaryCodec.readInt(formula.bytes, dataIndex);
                        cell.matrix.count = BinaryCodec.readInt(formula.bytes, dataIndex + 4);
                        dataIndex += 8;
                        int size = cell.tableSize();
                        for (int i = 0; i < size; i++) {
                            Cell item = new Cell();
                            cell.matrix.items.add(item);
                            switch (BinaryCodec.readUnsignedByte(formula.bytes, dataIndex)) {
                                case 0:
                                    item.kind = 1;
                                    item.value = BinaryCodec.readDouble(formula.bytes, dataIndex + 1);
                                    dataIndex += 9;
                                    break;
                                case 1:
                                    {
                                        item.kind = 2;
                                        int len = BinaryCodec.readUnsignedShort(formula.bytes, dataIndex + 1);
                                        StringBuilder builder = new StringBuilder();
                                        for (int j = 0; j < len; j++) {
                                            builder.append(BinaryCodec.readChar(formula.bytes, dataIndex + 3 + j * 2));
                                        }
                                        item.text = builder.toString();
                                        dataIndex = len * 2 + 3 + dataIndex;
                                        break;
                                    }
                                case 2:
                                    item.kind = 4;
                                    item.flag = BinaryCodec.readUnsignedByte(formula.bytes, dataIndex + 1) != 0;
                                    dataIndex += 2;
                                    break;
                                case 4:
                                    item.kind = 16;
                                    item.number = Evaluator.mapErrorCode(BinaryCodec.readUnsignedByte(formula.bytes, dataIndex + 1));
                                    dataIndex += 5;
                                    break;
                                default:
                                    break;
                            }
                        }
                        cursor += 14;
                        break;
                    }
                case 33:
                    {
                        // function with a fixed number of arguments
                        Cell[] args = new Cell[255];
                        initArgs(args);
                        Cell cell = new Cell();
                        int index = Evaluator.functionIndex(BinaryCodec.readUnsignedShort(formula.bytes, cursor + 1));
                        String signature = Global.sFunctionDefinitions[index].argTypes;
                        int numArgs = signature.length();
                        int i;
                        for (i = 0; i < numArgs; i++) {
                            Evaluator.copyCell(args[i], (Cell) stack.get(stack.size() - numArgs + i));
                            if (signature.charAt(i) == 'v' || signature.charAt(i) == 'V') {
                                switch (args[i].kind) {
                                    case 8:
                                    case 1024:
                                        if (ctx.parseNum) {
                                            Evaluator.coerce(args[i], 64, ctx);
                                            break;
                                        }
                                        Evaluator.toValue(args[i], ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        for (; i < 255; i++) {
                            args[i].kind = 0;
                        }
                        if (Global.sFunctionDefinitions[index].category >= 11 && !Evaluator.isArrayEntry(ctx)
                                || (Global.sFunctionDefinitions[index].flags & 0x8000) != 0 && Global.sCellModel.mode > 0 && (Global.sCellModel.flags & 0x10) != 0) {
                            cell.kind = 4;
                            cell.flag = false;
                            for (int j = 0; j < numArgs; j++) {
                                args[j].clear();
                            }
                        } else {
                            applyElementwise(args, numArgs, cell, 0, Global.sFunctionDefinitions[index].flags, signature, ctx);
                        }
                        for (int j = 0; j < numArgs; j++) {
                            stack.remove(stack.size() - 1);
                        }
                        stack.add(cell);
                        cursor += 2;
                        break;
                    }
                case 34:
                    {
                        // function with a variable number of arguments
                        Cell[] args = new Cell[255];
                        initArgs(args);
                        Cell cell = new Cell();
                        int numArgs = BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1);
                        int funcIdx = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 2);
                        String signature;
                        int index;
                        int kind;
                        if (funcIdx != 255) {
                            index = Evaluator.functionIndex(funcIdx);
                            signature = Global.sFunctionDefinitions[index].argTypes;
                            kind = 0;
                        } else if (((Cell) stack.get(stack.size() - numArgs)).kind == 8
                                && ((Cell) stack.get(stack.size() - numArgs)).lookup.revision >= 0
                                && ((ExternalLink) links.get(((ConditionFlags) charts.get(((Cell) stack.get(stack.size() - numArgs)).lookup.revision)).first)).type == 2) {
                            index = ((CellRange2) ((Cell) stack.get(stack.size() - numArgs)).lookup.sheet.ranges.get(0)).xLow;
                            signature = Global.sFormulaDefinitions[index].argTypes;
                            kind = 1;
                        } else if (((Cell) stack.get(stack.size() - numArgs)).kind == 8
                                && ((Cell) stack.get(stack.size() - numArgs)).lookup.revision == -2) {
                            index = ((CellRange2) ((Cell) stack.get(stack.size() - numArgs)).lookup.sheet.ranges.get(0)).xLow;
                            signature = Global.sParameterDefinitions[index].argTypes;
                            kind = 2;
                        } else {
                            signature = "rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr";
                            index = -1;
                            kind = 3;
                        }
                        int i;
                        for (i = 0; i < numArgs; i++) {
                            Evaluator.copyCell(args[i], (Cell) stack.get(stack.size() - numArgs + i));
                            if (kind == 0 && (signature.charAt(i) == 'v' || signature.charAt(i) == 'V')) {
                                switch (args[i].kind) {
                                    case 8:
                                    case 1024:
                                        if (ctx.parseNum) {
                                            Evaluator.coerce(args[i], 64, ctx);
                                            break;
                                        }
                                        Evaluator.toValue(args[i], ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (kind == 2 && i > 0 && (signature.charAt(i - 1) == 'v' || signature.charAt(i - 1) == 'V')) {
                                switch (args[i].kind) {
                                    case 8:
                                    case 1024:
                                        if (ctx.parseNum) {
                                            Evaluator.coerce(args[i], 64, ctx);
                                            break;
                                        }
                                        Evaluator.toValue(args[i], ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        for (; i < 255; i++) {
                            args[i].kind = 0;
                        }
                        if (kind == 0) {
                            if (Global.sFunctionDefinitions[index].category >= 11 && !Evaluator.isArrayEntry(ctx)
                                    || (Global.sFunctionDefinitions[index].flags & 0x8000) != 0 && Global.sCellModel.mode > 0 && (Global.sCellModel.flags & 0x10) != 0) {
                                cell.kind = 4;
                                cell.flag = false;
                                for (int j = 0; j < numArgs; j++) {
                                    args[j].clear();
                                }
                            } else {
                                applyElementwise(args, numArgs, cell, kind, Global.sFunctionDefinitions[index].flags, signature, ctx);
                            }
                        } else if (kind == 1) {
                            args[0].clear();
                            if (index != 65535) {
                                Cell[] tmpArgs = new Cell[254];
                                for (int j = 0; j < 254; j++) {
                                    tmpArgs[j] = args[j + 1];
                                }
                                applyElementwise(tmpArgs, numArgs - 1, cell, kind, Global.sFormulaDefinitions[index].flags, signature, ctx);
                            } else {
                                cell.kind = 16;
                                cell.number = 4;
                            }
                        } else {
                            if (kind == 2) {
                                args[0].clear();
                                Cell[] tmpArgs = new Cell[254];
                                for (int j = 0; j < 254; j++) {
                                    tmpArgs[j] = args[j + 1];
                                }
                                applyElementwise(tmpArgs, numArgs - 1, cell, kind, Global.sParameterDefinitions[index].flags, signature, ctx);
                            } else if (Evaluator.isLocalCell(thisDoc, thisRow) && !Evaluator.isArrayEntry(ctx)) {
                                cell.kind = 4;
                                cell.flag = false;
                            } else {
                                // the first argument names the cell range to evaluate in
                                Box4 llxy = new Box4();
                                Cell prevCell = new Cell();
                                Box4 curLlxy = new Box4();
                                CellRange2 arrayRange = new CellRange2();
                                llxy.left = thisDoc;
                                llxy.top = thisDoc;
                                llxy.right = thisRow;
                                llxy.bottom = llxy.right;
                                prevCell.kind = 8;
                                prevCell.lookup = new DocumentState();
                                int[] res1 = new int[1];
                                Evaluator.resolveSheetRef(llxy, res1);
                                prevCell.lookup.revision = res1[0];
                                prevCell.lookup.sheet.count = 1;
                                CellRange2 prevBounds = new CellRange2();
                                prevCell.lookup.sheet.ranges.add(prevBounds);
                                if (ctx.parseNum) {
                                    ArrayList constraints = sheet.constraints;
                                    int size = constraints.size();
                                    for (int j = 0; j < size; j++) {
                                        ChartObject obj = (ChartObject) constraints.get(j);
                                        if (Evaluator.containsCell(obj.range, ctx.right, ctx.bottom)) {
                                            prevBounds.xLow = obj.range.xLow;
                                            prevBounds.xHigh = obj.range.xHigh;
                                            prevBounds.yLow = obj.range.yLow;
                                            prevBounds.yHigh = obj.range.yHigh;
                                            break;
                                        }
                                    }
                                } else {
                                    prevBounds.xLow = ctx.right;
                                    prevBounds.xHigh = prevBounds.xLow;
                                    prevBounds.yLow = ctx.bottom;
                                    prevBounds.yHigh = prevBounds.yLow;
                                }
                                curLlxy.left = thisDoc;
                                switch (args[0].kind) {
                                    case 8:
                                        if (!Evaluator.resolveRefIndex(args[0].lookup.revision, curLlxy)) {
                                            cell.kind = 16;
                                            cell.number = 3;
                                            break;
                                        }
                                        arrayRange.xLow = ((CellRange2) args[0].lookup.sheet.ranges.get(0)).xLow;
                                        arrayRange.xHigh = ((CellRange2) args[0].lookup.sheet.ranges.get(0)).xHigh;
                                        arrayRange.yLow = ((CellRange2) args[0].lookup.sheet.ranges.get(0)).yLow;
                                        arrayRange.yHigh = ((CellRange2) args[0].lookup.sheet.ranges.get(0)).yHigh;
                                        if (Evaluator.isLocalCell(curLlxy.top, curLlxy.right)) {
                                            for (int j = 1; j < numArgs; j++) {
                                                switch (args[j].kind) {
                                                    case 8:
                                                        if (curLlxy.top != ctx.docIndex) {
                                                            Box4 curArgLlxy = new Box4();
                                                            curArgLlxy.left = ctx.docIndex;
                                                            Evaluator.resolveRefIndex(args[j].lookup.revision, curArgLlxy);
                                                            curArgLlxy.left = curLlxy.top;
                                                            int[] curArgRev = new int[1];
                                                            Evaluator.resolveSheetRef(curArgLlxy, curArgRev);
                                                            args[j].lookup.revision = curArgRev[0];
                                                        }
                                                        break;
                                                    case 1024:
                                                        {
                                                            Box4 curArgLlxy = new Box4();
                                                            CellRange2 curArgBounds = new CellRange2();
                                                            curArgLlxy.left = curLlxy.top;
                                                            curArgLlxy.top = ctx.docIndex;
                                                            curArgLlxy.right = ctx.sheetIndex;
                                                            curArgLlxy.bottom = curArgLlxy.right;
                                                            int[] curArgRev = new int[1];
                                                            Evaluator.resolveSheetRef(curArgLlxy, curArgRev);
                                                            Evaluator.copyRange(curArgBounds, args[j].listValue.range);
                                                            args[j].kind = 8;
                                                            args[j].lookup = new DocumentState();
                                                            args[j].lookup.revision = curArgRev[0];
                                                            args[j].lookup.sheet.count = 1;
                                                            args[j].lookup.sheet.ranges.add(curArgBounds);
                                                            break;
                                                        }
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (curLlxy.top != ctx.docIndex) {
                                                Box4 curArgLlxy = new Box4();
                                                curArgLlxy.left = ctx.docIndex;
                                                Evaluator.resolveRefIndex(prevCell.lookup.revision, curArgLlxy);
                                                curArgLlxy.left = curLlxy.top;
                                                int[] curArgRev = new int[1];
                                                Evaluator.resolveSheetRef(curArgLlxy, curArgRev);
                                                prevCell.lookup.revision = curArgRev[0];
                                            }
                                            boolean elementwise = Global.sCellModel.mode <= 0 || (Global.sCellModel.flags & 0x10) != 0
                                                    || !Evaluator.isLocalCell(ctx.docIndex, ctx.sheetIndex);
                                            Cell[] tmpArgs = new Cell[numArgs - 1];
                                            for (int j = 0; j < numArgs - 1; j++) {
                                                tmpArgs[j] = args[j + 1];
                                            }
                                            Evaluator.applyCellwise(curLlxy.top, curLlxy.right, arrayRange.xLow, arrayRange.yLow, tmpArgs, numArgs - 1, cell, prevCell, elementwise);
                                            break;
                                        }
                                        cell.kind = 16;
                                        cell.number = 3;
                                        break;
                                    case 16:
                                        cell.kind = 16;
                                        cell.number = args[0].number;
                                        break;
                                    case 1024:
                                        curLlxy.top = thisDoc;
                                        curLlxy.right = thisRow;
                                        curLlxy.bottom = curLlxy.right;
                                        Evaluator.copyRange(arrayRange, args[0].listValue.range);
                                        if (Evaluator.isLocalCell(curLlxy.top, curLlxy.right)) {
                                            boolean elementwise = Global.sCellModel.mode <= 0 || (Global.sCellModel.flags & 0x10) != 0
                                                    || !Evaluator.isLocalCell(thisDoc, thisRow);
                                            Cell[] tmpArgs = new Cell[numArgs - 1];
                                            for (int j = 0; j < numArgs - 1; j++) {
                                                tmpArgs[j] = args[j + 1];
                                            }
                                            Evaluator.applyCellwise(curLlxy.top, curLlxy.right, arrayRange.xLow, arrayRange.yLow, tmpArgs, numArgs - 1, cell, prevCell, elementwise);
                                            break;
                                        }
                                        cell.kind = 16;
                                        cell.number = 3;
                                        break;
                                    default:
                                        cell.kind = 16;
                                        cell.number = 3;
                                        break;
                                }
                                prevCell.clear();
                            }
                            for (int j = 0; j < numArgs; j++) {
                                args[j].clear();
                            }
                        }
                        for (int j = 0; j < numArgs; j++) {
                            stack.remove(stack.size() - 1);
                        }
                        stack.add(cell);
                        if (cell.kind == 32 && cell.format.errorCode == 129) {
                            stack.clear();
                            return false;
                        }
                        cursor += 3;
                        break;
                    }
                case 35:
                    {
                        // reference to a defined name
                        Cell cell = new Cell();
                        stack.add(cell);
                        NameDefinition name = resolveCell(sheets, BinaryCodec.readInt(formula.bytes, cursor + 1), thisRow);
                        if (name.buffer.count == 0) {
                            cell.kind = 16;
                            cell.number = 4;
                        } else if (BinaryCodec.readUnsignedByte(formula.bytes, cursor) == 35 && name.isComplete()) {
                            cell.kind = 8;
                            cell.lookup = new DocumentState();
                            cell.lookup.revision = -2;
                            cell.lookup.sheet.count = 1;
                            CellRange2 range = new CellRange2();
                            cell.lookup.sheet.ranges.add(range);
                            int subtype = Evaluator.subtypeOf(name.text);
                            range.xLow = Evaluator.lookupNameId(FunctionTables.addInFunctionTable[subtype].name);
                            range.xHigh = 0;
                            range.yLow = 0;
                            range.yHigh = 0;
                        } else {
                            ListState nameBuffer = new ListState();
                            Evaluator.copyBuffer(nameBuffer, name.buffer);
                            Evaluator.bindCell(nameBuffer, ctx.right, ctx.bottom);
                            evaluate(nameBuffer, cell, ctx);
                            nameBuffer.reset();
                            if (cell.kind == 1024 || cell.kind == 8) {
                                switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                                    case 67:
                                        Evaluator.toValue(cell, ctx);
                                        break;
                                    case 99:
                                        Evaluator.coerce(cell, 64, ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        cursor += 4;
                        break;
                    }
                case 36:
                    {
                        // cell reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        cell.listValue.range.xLow = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 1);
                        cell.listValue.range.yLow = BinaryCodec.readRow(formula.bytes, cursor + 5);
                        cursor += 6;
                        cell.listValue.range.xHigh = cell.listValue.range.xLow;
                        cell.listValue.range.yHigh = cell.listValue.range.yLow;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 68:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 100:
                                Evaluator.coerce(cell, 64, ctx);
                                if (cell.kind == 64) {
                                    Cell tmp = new Cell();
                                    Evaluator.copyCell(tmp, (Cell) cell.matrix.items.get(0));
                                    cell.clear();
                                    Evaluator.copyCell(cell, tmp);
                                    tmp.clear();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 37:
                    {
                        // area reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        int col1 = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 1);
                        int col2 = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 5);
                        int row1 = BinaryCodec.readRow(formula.bytes, cursor + 9);
                        int row2 = BinaryCodec.readRow(formula.bytes, cursor + 11);
                        cell.listValue.range.xLow = col1;
                        cell.listValue.range.xHigh = col2;
                        cell.listValue.range.yLow = row1;
                        cell.listValue.range.yHigh = row2;
                        cursor += 12;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 69:
                                if (!ctx.parseNum) {
                                    Evaluator.toValue(cell, ctx);
                                    break;
                                }
                            case 101:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 38:
                    {
                        // memory area, its ranges stored after the tokens
                        Cell cell = new Cell();
                        stack.add(cell);
                        int refCount = BinaryCodec.readInt(formula.bytes, dataIndex);
                        Box4 refLlxy = new Box4();
                        refLlxy.left = Global.currentDocument;
                        refLlxy.top = ctx.docIndex;
                        refLlxy.right = ctx.sheetIndex;
                        refLlxy.bottom = refLlxy.right;
                        int[] refIdx = new int[1];
                        if (!Evaluator.resolveSheetRef(refLlxy, refIdx)) {
                            cell.kind = 16;
                            cell.number = 6;
                        } else {
                            cell.kind = 8;
                            cell.lookup = new DocumentState();
                            cell.lookup.revision = refIdx[0];
                            cell.lookup.sheet.count = refCount;
                            for (int i = 0; i < refCount; i++) {
                                CellRange2 bounds = new CellRange2();
                                cell.lookup.sheet.ranges.add(bounds);
                                bounds.xLow = BinaryCodec.readUnsignedTriple(formula.bytes, dataIndex + 4 + i * 16);
                                bounds.xHigh = BinaryCodec.readUnsignedTriple(formula.bytes, dataIndex + 4 + i * 16 + 4);
                                bounds.yLow = BinaryCodec.readRow(formula.bytes, dataIndex + 4 + i * 16 + 8);
                                bounds.yHigh = BinaryCodec.readRow(formula.bytes, dataIndex + 4 + i * 16 + 12);
                            }
                        }
                        dataIndex += refCount * 16 + 4;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 70:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 102:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 5) + 6;
                        break;
                    }
                case 39:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = Evaluator.mapErrorCode(BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1));
                        cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 5) + 6;
                        break;
                    }
                case 40:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 6;
                        cursor += BinaryCodec.readUnsignedShort(formula.bytes, cursor + 5) + 6;
                        break;
                    }
                case 42:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 6;
                        break;
                    }
                case 43:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 12;
                        break;
                    }
                case 44:
                    {
                        // cell reference relative to the current cell
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        cell.listValue.range.xLow = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 1);
                        cell.listValue.range.yLow = BinaryCodec.readRow(formula.bytes, cursor + 5);
                        int flags1 = BinaryCodec.readFlags(formula.bytes, cursor + 6);
                        cursor += 6;
                        if ((flags1 & 0x80) != 0) {
                            cell.listValue.range.xLow += ctx.right;
                            cell.listValue.range.xLow %= 1048576;
                        }
                        cell.listValue.range.xHigh = cell.listValue.range.xLow;
                        if ((flags1 & 0x40) != 0) {
                            cell.listValue.range.yLow += ctx.bottom;
                            cell.listValue.range.yLow %= 16384;
                        }
                        cell.listValue.range.yHigh = cell.listValue.range.yLow;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 76:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 108:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 45:
                    {
                        // area reference relative to the current cell
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        cell.listValue.range.xLow = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 1);
                        cell.listValue.range.xHigh = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 5);
                        cell.listValue.range.yLow = BinaryCodec.readRow(formula.bytes, cursor + 9);
                        int flags1 = BinaryCodec.readFlags(formula.bytes, cursor + 10);
                        cell.listValue.range.yHigh = BinaryCodec.readRow(formula.bytes, cursor + 11);
                        int flags2 = BinaryCodec.readFlags(formula.bytes, cursor + 12);
                        cursor += 12;
                        if ((flags1 & 0x80) != 0) {
                            cell.listValue.range.xLow += ctx.right;
                            cell.listValue.range.xLow %= 1048576;
                        }
                        if ((flags1 & 0x40) != 0) {
                            cell.listValue.range.yLow += ctx.bottom;
                            cell.listValue.range.yLow %= 16384;
                        }
                        if ((flags2 & 0x80) != 0) {
                            cell.listValue.range.xHigh += ctx.right;
                            cell.listValue.range.xHigh %= 1048576;
                        }
                        if ((flags2 & 0x40) != 0) {
                            cell.listValue.range.yHigh += ctx.bottom;
                            cell.listValue.range.yHigh %= 16384;
                        }
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 77:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 109:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 57:
                    {
                        // external name
                        Cell cell = new Cell();
                        stack.add(cell);
                        int linkIdx = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 1);
                        int nameIdx = BinaryCodec.readInt(formula.bytes, cursor + 3);
                        ExternalLink link = (ExternalLink) links.get(((ConditionFlags) charts.get(linkIdx)).first);
                        switch (link.type) {
                            case 0:
                                {
                                    Box4 targetLlxy = new Box4();
                                    targetLlxy.left = ctx.docIndex;
                                    NameDefinition name;
                                    if (Evaluator.resolveExternalLink(targetLlxy, link)) {
                                        ArrayList linkNames = link.names;
                                        nameIdx--;
                                        ExternalName extName = (ExternalName) linkNames.get(nameIdx);
                                        String nameText = extName.name;
                                        int sheetRef = extName.sheet;
                                        int targetDocIdx = targetLlxy.top;
                                        Document target = (Document) Global.documents.get(targetDocIdx);
                                        ArrayList targetNames = target.nameList;
                                        ArrayList targetSheets = target.sheetList;
                                        if (sheetRef != 0) {
                                            ArrayList sheetNames = link.sheetNames;
                                            sheetRef--;
                                            int sheetIdx = Evaluator.findSheet(targetSheets, (String) sheetNames.get(sheetRef));
                                            if (sheetIdx != -1) {
                                                name = findName(targetNames, nameText, sheetIdx);
                                            } else {
                                                name = null;
                                            }
                                        } else {
                                            name = null;
                                        }
                                        if (name == null) {
                                            name = findName(targetNames, nameText, 0);
                                        }
                                    } else {
                                        name = null;
                                    }
                                    if (name == null) {
                                        cell.kind = 16;
                                        cell.number = 4;
                                        break;
                                    }
                                    EvalContext subCtx = new EvalContext();
                                    subCtx.docIndex = targetLlxy.top;
                                    subCtx.sheetIndex = ctx.sheetIndex;
                                    subCtx.right = ctx.right;
                                    subCtx.bottom = ctx.bottom;
                                    subCtx.parseNum = ctx.parseNum;
                                    evaluate(name.buffer, cell, subCtx);
                                    if (cell.kind == 8) {
                                        Box4 refLlxy = new Box4();
                                        refLlxy.left = targetLlxy.top;
                                        Evaluator.resolveRefIndex(cell.lookup.revision, refLlxy);
                                        refLlxy.left = ctx.docIndex;
                                        int[] refIdx = new int[1];
                                        Evaluator.resolveSheetRef(refLlxy, refIdx);
                                        cell.lookup.revision = refIdx[0];
                                    }
                                    break;
                                }
                            case 1:
                                {
                                    NameDefinition name = resolveCell(sheets, nameIdx, thisRow);
                                    if (name.buffer.count == 0) {
                                        cell.kind = 16;
                                        cell.number = 4;
                                        break;
                                    }
                                    evaluate(name.buffer, cell, ctx);
                                    break;
                                }
                            case 2:
                                {
                                    cell.kind = 8;
                                    cell.lookup = new DocumentState();
                                    cell.lookup.revision = linkIdx;
                                    cell.lookup.sheet.count = 1;
                                    CellRange2 range = new CellRange2();
                                    cell.lookup.sheet.ranges.add(range);
                                    int funcIdx = Evaluator.indexOfBuiltin(((ExternalName) link.names.get(nameIdx - 1)).name);
                                    range.xLow = Evaluator.lookupBuiltinId(FunctionTables.builtinFunctionTable[funcIdx].name);
                                    range.xHigh = 0;
                                    range.yLow = 0;
                                    range.yHigh = 0;
                                    break;
                                }
                            case 3:
                                {
                                    String nameText = ((ExternalName) link.names.get(nameIdx - 1)).name;
                                    NameDefinition name = findName(currentNames, nameText, activeSheet + 1);
                                    if (name == null || name.buffer.count == 0) {
                                        name = findName(currentNames, nameText, 0);
                                    }
                                    if (name != null && name.buffer.count != 0) {
                                        evaluate(name.buffer, cell, ctx);
                                        break;
                                    }
                                    cell.kind = 16;
                                    cell.number = 4;
                                    break;
                                }
                            default:
                                break;
                        }
                        cursor += 6;
                        break;
                    }
                case 58:
                    {
                        // 3D cell reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 8;
                        cell.lookup = new DocumentState();
                        cell.lookup.revision = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 1);
                        cell.lookup.sheet.count = 1;
                        CellRange2 range = new CellRange2();
                        cell.lookup.sheet.ranges.add(range);
                        range.xLow = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 3);
                        range.yLow = BinaryCodec.readRow(formula.bytes, cursor + 7);
                        cursor += 8;
                        range.xHigh = range.xLow;
                        range.yHigh = range.yLow;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 90:
                                if (!ctx.parseNum) {
                                    Evaluator.toValue(cell, ctx);
                                    break;
                                }
                            case 122:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 59:
                    {
                        // 3D area reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 8;
                        cell.lookup = new DocumentState();
                        cell.lookup.revision = BinaryCodec.readUnsignedShort(formula.bytes, cursor + 1);
                        cell.lookup.sheet.count = 1;
                        CellRange2 range = new CellRange2();
                        cell.lookup.sheet.ranges.add(range);
                        range.xLow = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 3);
                        range.xHigh = BinaryCodec.readUnsignedTriple(formula.bytes, cursor + 7);
                        range.yLow = BinaryCodec.readRow(formula.bytes, cursor + 11);
                        range.yHigh = BinaryCodec.readRow(formula.bytes, cursor + 13);
                        cursor += 14;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 91:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 123:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 60:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 8;
                        break;
                    }
                case 61:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 14;
                        break;
                    }
                default:
                    cursor += Global.sFormatTypes[Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, cursor))];
                    break;
            }
            // non-finite numbers become errors
            if (stack.size() > 0) {
                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                    case 1:
                        if (!MathUtil.isFinite(((Cell) stack.get(stack.size() - 1)).value)) {
                            ((Cell) stack.get(stack.size() - 1)).kind = 16;
                            ((Cell) stack.get(stack.size() - 1)).number = 5;
                        }
                        break;
                    case 64:
                        {
                            int size = ((Cell) stack.get(stack.size() - 1)).tableSize();
                            for (int i = 0; i < size; i++) {
                                if (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind == 1
                                        && !MathUtil.isFinite(((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).value)) {
                                    ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind = 16;
                                    ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).number = 5;
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        // last value is the result
        Evaluator.copyCell(result, (Cell) stack.get(stack.size() - 1));
        stack.clear();
        return true;
    }
}
