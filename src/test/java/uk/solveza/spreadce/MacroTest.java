/*
 * Robolectric tests that build a macro in column A of a new macro sheet, bind it to a name and
 * Ctrl key through the define-name dialog, and run it from Sheet1 by sending the key. Every dialog
 * the macro will open is answered in advance with answer(), in the order the macro reaches them,
 * because the dialogs appear during the run. After the run the tests check Sheet1's shown cells,
 * each macro cell's own result through value(), the text recorded in said, or files under dir.
 * Covered are command and function macros, INPUT and ALERT boxes, nested flow control, error and
 * Esc prompts, sequential file access, commands that act through the menus with undo, the GET and
 * reference functions, and ON.ENTRY.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Excel 4 macros typed on a macro sheet, run by their Ctrl key, with the flow, dialog, file and command functions. */
@RunWith(RobolectricTestRunner.class)
public class MacroTest extends AppDriver {

    /** MESSAGE's text stays the program's until MESSAGE(FALSE): the next test starts without it. */
    @After
    public void dropMessage() {
        Evaluator.macroMessage = null;
    }

    // ---- helpers of this class ----

    /** Insert > Macro Sheet, then the cells of column A typed from A1 down. */
    void macro(String... cells) {
        // The new macro sheet stays active, which is why prepare() can read sheetName() right
        // after this to build the refers-to text.
        activity.onIndexSelected(0xa7);
        for (int i = 0; i < cells.length; i++) {
            enter(i, 0, cells[i]);
        }
    }

    /** Insert > Name > Define: name for refers-to with the Ctrl key, typed in the dialog, OK. */
    void define(String name, String refersTo, String key) {
        // The fields are filled in a posted runnable so the dialog is up before typing. An empty
        // key is passed when the name is only called from formulas, as Twice is.
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((TextView) d.findViewById(R.id.IDC_DefNam)).setText(name);
            ((TextView) d.findViewById(R.id.IDC_DefRef)).setText(refersTo);
            ((TextView) d.findViewById(R.id.IDC_DefKey)).setText(key);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        activity.onIndexSelected(0xaa);
        // This runs the posted typing and OK before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Ctrl with the letter key, and the macro it posts run. */
    void ctrl(int code) {
        activity.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, KeyEvent.META_CTRL_ON));
        // The key only posts the macro; idling the looper runs it, together with any dialogs
        // answered beforehand.
        ShadowLooper.idleMainLooper();
    }

    /** Shows the sheet of the book named name. */
    void sheet(String name) {
        // activateSheet must follow the index change, so that later entries and keys go to that
        // sheet.
        doc().activeIndex = Evaluator.findSheet(doc().cells, name);
        Evaluator.activateSheet();
    }

    /** The macro of column A (from A1) of a new macro sheet, named Run with Ctrl+M; back on Sheet1. */
    void prepare(String... cells) {
        macro(cells);
        // The name refers to A1 of the macro sheet just created, because at this point sheetName()
        // still returns its name.
        define("Run", "=" + sheetName() + "!$A$1", "m");
        sheet("Sheet1");
    }

    /** The macro prepared, run by its key. */
    void run(String... cells) {
        prepare(cells);
        ctrl(KeyEvent.KEYCODE_M);
    }

    /** What cell (row, column 0) of the macro sheet Macro1 shows after the run. */
    String value(int row) {
        int sheet = Evaluator.findSheet(doc().cells, "Macro1");
        int[] pos = new int[1];
        ArrayList blocks = ((CellFormat) doc().cells.get(sheet)).formula.blocks;
        if (!Evaluator.findCell(blocks, row, 0, pos)) return "";
        return Evaluator.formatCell(Global.sUndoIndex, sheet, (CellState2) blocks.get(pos[0]));
    }

    /** The input box's answer: text typed, then OK. */
    Consumer<AlertDialog> input(String text) {
        // Posted so the text is typed once the input box is showing. It is meant to be queued as
        // one of answer()'s consumers.
        return d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((TextView) d.findViewById(R.id.IDC_InpEdt)).setText(text);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
    }

    // ---- the jobs ----

    @Test
    public void macroRunsByItsCtrlKey() {
        // FORMULA with a target writes Hello into B2. After SELECT, FORMULA without a target
        // writes 6*7 = 42 into A1, the selected cell, and Sheet1 is still the active sheet at the
        // end.
        run("=FORMULA(\"Hello\",Sheet1!$B$2)", "=SELECT(Sheet1!$A$1)", "=FORMULA(6*7)", "=RETURN()");
        assertEquals("Sheet1", sheetName());
        assertEquals("42", shown(0, 0));
        assertEquals("Hello", shown(1, 1));
    }

    @Test
    public void functionMacroServesAWorksheetFormula() {
        // x and y come from the formula's arguments: 21*2+1 = 43. FORMULA does not act when the
        // macro serves a formula, so C3 stays empty, and a text y makes the result #VALUE!.
        macro("=ARGUMENT(\"x\")", "=ARGUMENT(\"y\",1)", "=FORMULA(\"no command\",Sheet1!$C$3)", "=RETURN(x*y+1)");
        define("Twice", "=" + sheetName() + "!$A$1", "");
        sheet("Sheet1");
        assertEquals("43", enter(0, 0, "=Twice(21,2)"));
        assertEquals("", shown(2, 2));
        assertEquals("#VALUE!", enter(1, 0, "=Twice(21,\"a\")"));
    }

    @Test
    public void inputChecksTheTypeAsked() {
        // Four answers are queued in the order they are needed: the number box (tried with abc,
        // then 12), the message refusing abc, "=B2:C4" for the range box, and Cancel for the text
        // box. That gives 12*2 = 24 in A1, 3 rows in A3 and FALSE in A4.
        prepare("=INPUT(\"Number?\",1)", "=FORMULA(A1*2,Sheet1!$A$1)", "=ROWS(INPUT(\"Range?\",8))", "=INPUT(\"Text?\")", "=RETURN()");
        // the number box refuses text (the app's message), then takes 12
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            ((TextView) d.findViewById(R.id.IDC_InpEdt)).setText("abc");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ((TextView) d.findViewById(R.id.IDC_InpEdt)).setText("12");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }), box(DialogInterface.BUTTON_POSITIVE), input("=B2:C4"), d -> d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals(InputErrorStrings.invalidNumberMessages[0], said[0]);
        assertEquals("24", shown(0, 0));
        assertEquals("3", value(2));
        assertEquals("FALSE", value(3));
    }

    // ---- the rules ----

    @Test
    public void flowControlNests() {
        // In the FOR loop, odd i goes to the inner ELSE and adds i, even i adds i*10 or 400 for i
        // = 4, and ELSE.IF(i=5) breaks. GOTO(A29) lands on HALT, so neither negative value is ever
        // written.
        run("=SET.NAME(\"total\",0)",
                "=FOR(\"i\",1,9)",
                "=IF(MOD(i,2)=0)",
                "=IF(i=4)",
                "=SET.NAME(\"total\",total+400)",
                "=ELSE()",
                "=SET.NAME(\"total\",total+i*10)",
                "=END.IF()",
                "=ELSE.IF(i=5)",
                "=BREAK()",
                "=ELSE()",
                "=SET.NAME(\"total\",total+i)",
                "=END.IF()",
                "=NEXT()",
                "=SET.NAME(\"n\",0)",
                "=WHILE(n<10)",
                "=SET.NAME(\"n\",n+1)",
                "=IF(n=3)",
                "=BREAK()",
                "=END.IF()",
                "=NEXT()",
                "=FOR.CELL(\"c\",Sheet1!$B$1:$C$2,TRUE)",
                "=SET.NAME(\"n\",n+c)",
                "=NEXT()",
                "=FORMULA(total,Sheet1!$A$1)",
                "=FORMULA(n,Sheet1!$A$2)",
                "=GOTO(A29)",
                "=FORMULA(-1,Sheet1!$A$1)",
                "=HALT()",
                "=FORMULA(-2,Sheet1!$A$2)");
        // i = 1, 3: + i; i = 2: + 20; i = 4: + 400; i = 5: BREAK
        assertEquals("424", shown(0, 0));
        // The WHILE loop breaks at n = 3. FOR.CELL over B1:C2 adds nothing because those Sheet1
        // cells are empty.
        assertEquals("3", shown(1, 0));
    }

    @Test
    public void errorsAskAndEscInterrupts() {
        // an error asks whether to go on: No stops the macro there
        prepare("=FORMULA(1,Sheet1!$A$1)", "=1/0", "=FORMULA(2,Sheet1!$A$1)");
        // No on the prompt for A2 stops the run before the third cell, so A1 keeps 1.
        answer(box(DialogInterface.BUTTON_NEGATIVE));
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals(String.format(SpreadsheetMessages.macroErrorContinueMessages[0], "Macro1!$A$2"), said[0]);
        assertEquals("1", shown(0, 0));
        // Yes goes on; after ERROR(FALSE) errors pass without a word
        answer(box(DialogInterface.BUTTON_POSITIVE));
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals("2", shown(0, 0));
        sheet("Macro1");
        // Rows 2 to 4 are retyped, and Run still starts at A1.
        enter(1, 0, "=ERROR(FALSE)");
        enter(2, 0, "=1/0");
        enter(3, 0, "=FORMULA(3,Sheet1!$A$1)");
        sheet("Sheet1");
        // said is cleared so that any prompt from this run would show up.
        said[0] = null;
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals(null, said[0]);
        assertEquals("3", shown(0, 0));
        // Esc while the macro waits for an answer: asked at the next cell, No stops it
        sheet("Macro1");
        enter(1, 0, "=INPUT(\"?\")");
        sheet("Sheet1");
        // Esc is pressed while the INPUT box is open, and then the box is cancelled. The queued No
        // answers the interrupt prompt, which names A2, so A4's write of 3 never happens and A1
        // keeps 1.
        answer(d -> new Handler(Looper.getMainLooper()).post(() -> {
            activity.onKeyDown(KeyEvent.KEYCODE_ESCAPE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }), box(DialogInterface.BUTTON_NEGATIVE));
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals(String.format(SpreadsheetMessages.macroInterruptedMessages[0], "Macro1!$A$2"), said[0]);
        assertEquals("1", shown(0, 0));
    }

    @Test
    public void fileFunctionsKeepTheirPosition() throws Exception {
        // a recalculation (CALCULATE.NOW) leaves the macro's values as they are
        run("=FOPEN(\"t.txt\",3)",
                "=CALCULATE.NOW()",
                "=FWRITELN(A1,\"abc\")",
                "=FWRITE(A1,\"de\")",
                "=FSIZE(A1)",
                "=FPOS(A1)",
                "=FPOS(A1,1)",
                "=FREADLN(A1)",
                "=FPOS(A1)",
                "=FREAD(A1,5)",
                "=ISNA(FREAD(A1,1))",
                "=FCLOSE(A1)",
                "=ISERROR(FSIZE(A1))",
                "=FOPEN(\"t.txt\",2)",
                "=FPOS(A14,4)",
                "=FREADLN(A14)",
                "=ISNA(FWRITE(A14,\"x\"))",
                "=FCLOSE(A14)",
                "=ISNA(FOPEN(\"none.txt\",1))");
        // Positions are 1-based. "abc\r\n" is 5 bytes and "de" is 2, so FSIZE gives 7 and FPOS
        // gives 8. FPOS(A1,1) rewinds, FREADLN reads abc and leaves position 6, and FREAD asks for
        // 5 bytes but gets the 2 that remain, after which a further read is #N/A. The second FOPEN
        // also returns 1; at position 4, the carriage return, FREADLN gives an empty line, and
        // FWRITE on this open gives #N/A.
        String[] expected = {"1", "TRUE", "5", "2", "7", "8", "1", "abc", "6", "de", "TRUE", "TRUE", "TRUE", "1", "4", "", "TRUE", "TRUE", "TRUE"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("A" + (i + 1), expected[i], value(i));
        }
        // FWRITELN ended its line with CR LF; FWRITE added nothing after de.
        assertEquals("abc\r\nde", text(new java.io.File(dir, "t.txt")));
    }

    @Test
    public void commandFunctionsActThroughTheMenus() {
        prepare("=FORMULA(5,Sheet1!$A$1)",
                "=COPY(Sheet1!$A$1)",
                "=PASTE(Sheet1!$B$1)",
                "=FORMAT.NUMBER(\"0.00\")",
                "=COLUMN.WIDTH(20,Sheet1!$C$1)",
                "=DEFINE.NAME(\"Five\",Sheet1!$A$1)",
                "=FORMULA(\"=Five*2\",Sheet1!$A$2)",
                "=ALERT(\"Go on?\",1)",
                "=MESSAGE(TRUE,\"Working\")",
                "=WORKBOOK.INSERT(1)",
                "=WORKBOOK.NAME(\"Sheet2\",\"Data\")",
                "=WORKBOOK.ACTIVATE(\"Sheet1\")",
                "=SELECT(\"A2\")",
                "=FORMULA.FILL(\"=ROW()\",Sheet1!$D$1:$D$3)");
        // The single queued Yes is for ALERT, whose TRUE lands in A8.
        answer(box(DialogInterface.BUTTON_POSITIVE));
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals("Sheet1", sheetName());
        // PASTE leaves B1 selected, so FORMAT.NUMBER formats B1 and it shows 5.00.
        assertEquals("5.00", shown(0, 1));
        assertEquals("10", shown(1, 0));
        assertEquals("3", shown(2, 3));
        // The width is compared in normalized units, rounded to a whole number.
        assertEquals(20, Math.round(SheetLayout.normalizedScale(Global.sUndoIndex, columnWidth(2))));
        assertEquals("Data", ((CellFormat) doc().cells.get(Evaluator.findSheet(doc().cells, "Data"))).text);
        assertEquals("Working", Global.sStatusText.getText().toString());
        assertEquals("TRUE", value(7));
        // the steps are the menu commands' own: Undo takes back the last one (the fill)
        activity.onIndexSelected(0x82);
        assertEquals("", shown(2, 3));
    }

    @Test
    public void alertCancelAndSaveAsDialogForm() throws Exception {
        prepare("=ALERT(\"Go on?\",1)", "=SAVE.AS?(\"copy.xlsm\")", "=SAVE.COPY.AS(\"second.xlsm\")", "=COUNTA(FILES(\"*.xlsm\"))",
                "=FILE.DELETE(\"second.xlsm\")", "=COUNTA(FILES(\"*.xlsm\"))");
        // Cancel answers ALERT and the file answer chooses copy.xlsm for SAVE.AS?. SAVE.COPY.AS
        // leaves the title on copy.xlsm, so two .xlsm files exist until second.xlsm is deleted.
        answer(box(DialogInterface.BUTTON_NEGATIVE), file("copy.xlsm", -1, true));
        ctrl(KeyEvent.KEYCODE_M);
        assertEquals("FALSE", value(0));
        assertEquals("TRUE", value(1));
        assertEquals("copy.xlsm", activity.getTitle().toString());
        assertEquals("2", value(3));
        assertEquals("1", value(5));
    }

    @Test
    public void getFunctionsReadTheProgram() {
        run("=GET.CELL(2,Sheet1!$C$5)",
                "=GET.CELL(7,Sheet1!$A$1)",
                "=GET.DOCUMENT(3)",
                "=GET.DOCUMENT(3,\"Macro1\")",
                "=GET.WORKBOOK(4)",
                "=GET.NAME(\"Run\")",
                "=REFTEXT(Sheet1!$B$2,TRUE)",
                "=ROWS(TEXTREF(\"Sheet1!A1:A3\",TRUE))",
                "=RELREF(Sheet1!$C$3,Sheet1!$A$1)",
                "=EVALUATE(\"1+2*3\")",
                "=FORMULA.CONVERT(\"=A1+$B$2\",TRUE,FALSE,1)",
                "=GET.WORKSPACE(40)",
                "=INDEX(NAMES(),1)",
                "=GET.FORMULA(A10)",
                "=INDEX(DOCUMENTS(),1)",
                "=ROW(ABSREF(\"R[1]C[1]\",Sheet1!$A$1))");
        // Some of the expected values traced: GET.CELL(2,C5) is row 5, RELREF(C3,A1) is R[2]C[2],
        // EVALUATE gives 1+2*3 = 7, and ABSREF moves A1 one row down, to row 2. GET.FORMULA(A10)
        // returns A10's formula text, not its value.
        String[] expected = {"5", "General", "1", "3", "2", "=Macro1!$A$1", "'[Book1]Sheet1'!$B$2", "3", "R[2]C[2]", "7",
                "=R1C1+R2C2", "TRUE", "Run", "=EVALUATE(\"1+2*3\")", "Book1", "2"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("A" + (i + 1), expected[i], value(i));
        }
    }

    @Test
    public void onEntryRunsItsMacroAfterAnEntry() {
        // ON.ENTRY is run first and RETURN stops there; A3:A4 are Stamp's body, which is named
        // afterwards without a key. The entry into A5 below still finds the name and writes C1.
        run("=ON.ENTRY(\"Sheet1\",\"Stamp\")", "=RETURN()", "=FORMULA(\"stamped\",Sheet1!$C$1)", "=RETURN()");
        define("Stamp", "=Macro1!$A$3", "");
        sheet("Sheet1");
        assertEquals("", shown(0, 2));
        enter(4, 0, "x");
        assertEquals("stamped", shown(0, 2));
    }
}
