/*
 * Builds the modal sort dialog and returns the result field after a nested Looper.loop() ends.
 * showSortDialog initialises the sort settings and range through Evaluator, fills the controls
 * from them and Global.sPreferences, and fills three key spinners with fillSortLists, which the
 * type-spinner listener calls again on change. Each key entry is named from a header cell or from
 * a column or row name, depending on the header checkbox and the chosen direction.
 * SortDialogHandler throws on its first message, which unwinds the loop so the dialog is dismissed
 * and the result returned.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

// =====================================================================================================
// Sort dialog
// =====================================================================================================

class SortDialog
{
    int result;    // 1=ok, 2=cancel

    SortDialog()
        {
        super();
        result = 0;
        }

    /**
     * Rebuilds the key lists from Global.sPreferences.range. by1 gets one entry per column or per
     * row of the range; by2 and by3 get a leading none entry, so their positions are one higher
     * than by1's for the same key. showSortDialog calls initSortRange before its first call here.
     */
    static void fillSortLists(View view, Spinner spnrBy1, ArrayAdapter adptBy1, Spinner spnrBy2, ArrayAdapter adptBy2, Spinner spnrBy3, ArrayAdapter adptBy3)
        {
        int sheet = Global.sUndoIndex;
        boolean headers = Evaluator.isViewChecked(view, R.id.IDC_SrtHdr);
        // Clearing all three adapters first stops entries from an earlier direction or header
        // setting from piling up.
        adptBy1.clear();
        adptBy2.clear();
        adptBy2.add(SortDialogStrings.noneNames[Global.sTouchState]);
        adptBy3.clear();
        adptBy3.add(SortDialogStrings.noneNames[Global.sTouchState]);
        Spinner spnrType = (Spinner)view.findViewById(R.id.IDC_SrtTyp);
        // Type position 0 means sort by columns; any other position, including no selection, means
        // rows.
        boolean bycols = (spnrType.getSelectedItemPosition()==0);
        // Caps the list at 256 columns or 2000 rows; for example, firstColumn 2 and lastColumn 5
        // give min(256, 4) = 4 entries, and a 5000-row range gives 2000. A last index below the
        // first gives a limit of zero or less, so the lists stay empty.
        int limit = (bycols) ? Math.min(256, Global.sPreferences.range.lastColumn - Global.sPreferences.range.firstColumn + 1) : Math.min(2000, Global.sPreferences.range.lastRow - Global.sPreferences.range.firstRow + 1);
        for (int i=0; i<limit; i++)
            {
            String item;
            if (bycols)
                {
                if (headers)
                    {
                    // With headers on, each column key is named by the range's first-row cell in
                    // that column.
                    item = Evaluator.getCellText(sheet, Global.sPreferences.sheetIndex, Global.sPreferences.range.firstRow, Global.sPreferences.range.firstColumn + i);
                    // Missing or blank header text falls back to the hint format with the column
                    // name.
                    if (item == null || item.length() == 0)
                        item =  String.format(SortDialogStrings.columnHintFormats[Global.sTouchState], Evaluator.columnName(Global.sPreferences.range.firstColumn + i));
                    }
                else
                    item =  String.format(SortDialogStrings.columnLabelFormats[Global.sTouchState], Evaluator.columnName(Global.sPreferences.range.firstColumn + i));
                }
            else
                {
                if (headers)
                    {
                    // Rows mirror columns: the header is read from the range's first column in
                    // that row, with the row name as the fallback.
                    item = Evaluator.getCellText(sheet, Global.sPreferences.sheetIndex, Global.sPreferences.range.firstRow + i, Global.sPreferences.range.firstColumn);
                    if (item == null || item.length() == 0)
                        item =  String.format(SortDialogStrings.rowHintFormats[Global.sTouchState], Evaluator.rowName(Global.sPreferences.range.firstRow + i));
                    }
                else
                    item = String.format(SortDialogStrings.rowLabelFormats[Global.sTouchState], Evaluator.rowName(Global.sPreferences.range.firstRow + i));
                }
            // The same text goes to all three adapters, so by1 index k matches by2 and by3 index
            // k+1.
            adptBy1.add(item);
            adptBy2.add(item);
            adptBy3.add(item);
            }
        // Every refill resets the keys to the first entry, which for by2 and by3 is the none
        // entry.
        spnrBy1.setSelection(0);
        spnrBy2.setSelection(0);
        spnrBy3.setSelection(0);
        }

    public int showSortDialog()
        {
        Activity activity = Global.sActivity;
        SortDialogHandler handler = new SortDialogHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(SortDialogStrings.sortNames[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogsort, null);
        dialog.setView(view);
        // Sort settings and range are initialised before the controls are filled from
        // sortByColumns, sortHasHeader, Global.sPreferences and fillSortLists.
        Evaluator.initSortSettings();
        Evaluator.initSortRange();
        Evaluator.setViewText(view, R.id.IDC_SrtTHd, SortDialogStrings.sortMenuNames[Global.sTouchState]);
        Spinner type = (Spinner)view.findViewById(R.id.IDC_SrtTyp);
        ArrayAdapter adptType = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, SortDialogStrings.rowColumnNames[Global.sTouchState]);
        type.setAdapter(adptType);
        // Position 0 is columns, which matches the bycols test in fillSortLists.
        type.setSelection(Evaluator.sortByColumns() ? 0 : 1);
        Evaluator.setViewText(view, R.id.IDC_SrtTBy, SortDialogStrings.byPrepositions[Global.sTouchState]);
        Spinner by1 = (Spinner)view.findViewById(R.id.IDC_SrtBy1);
        ArrayAdapter adptBy1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item);
        by1.setAdapter(adptBy1);
        Spinner asc1 = (Spinner)view.findViewById(R.id.IDC_SrtAD1);
        ArrayAdapter adptOrder = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, SortDialogStrings.orderNames[Global.sTouchState]);
        asc1.setAdapter(adptOrder);
        // Each order spinner gets its own adapter; position 0 is chosen when ascending[k] is true,
        // else position 1.
        asc1.setSelection(Global.sPreferences.ascending[0] ? 0:1);
        Spinner by2 = (Spinner)view.findViewById(R.id.IDC_SrtBy2);
        ArrayAdapter adptBy2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item);
        by2.setAdapter(adptBy2);
        Spinner asc2 = (Spinner)view.findViewById(R.id.IDC_SrtAD2);
        adptOrder = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, SortDialogStrings.orderNames[Global.sTouchState]);
        asc2.setAdapter(adptOrder);
        asc2.setSelection(Global.sPreferences.ascending[1] ? 0:1);
        Spinner by3 = (Spinner)view.findViewById(R.id.IDC_SrtBy3);
        ArrayAdapter adptBy3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item);
        by3.setAdapter(adptBy3);
        Spinner asc3 = (Spinner)view.findViewById(R.id.IDC_SrtAD3);
        adptOrder = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, SortDialogStrings.orderNames[Global.sTouchState]);
        asc3.setAdapter(adptOrder);
        asc3.setSelection(Global.sPreferences.ascending[2] ? 0:1);
        Evaluator.setViewText(view, R.id.IDC_SrtHdr, SortDialogStrings.headerNames[Global.sTouchState]);
        Evaluator.setViewChecked(view, R.id.IDC_SrtHdr, Evaluator.sortHasHeader());
        Evaluator.setViewText(view, R.id.IDC_SrtCas, SortDialogStrings.caseSensitiveNames[Global.sTouchState]);
        Evaluator.setViewChecked(view, R.id.IDC_SrtCas, Evaluator.sortCaseSensitive());

        // The lists must be filled before by1.setSelection below, or that index would point into
        // an empty adapter.
        fillSortLists(view, by1, adptBy1, by2, adptBy2, by3, adptBy3);
        DocumentEntry pde = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat pc = (CellFormat)pde.cells.get(pde.activeIndex);
        Point22 rg = pc.formula.anchor;
        // Preselects the key holding the active cell's formula anchor, relative to the range
        // start; by columns, anchor y 4 with firstColumn 2 selects entry 2, and by rows x minus
        // firstRow is used instead.
        by1.setSelection(Evaluator.sortByColumns() ? rg.y-Global.sPreferences.range.firstColumn : rg.x-Global.sPreferences.range.firstRow);

        // Changing the direction refills the key lists, which also resets by1 to its first entry.
        type.setOnItemSelectedListener(new SortColumnSelectedListener(this, view, by1, adptBy1, by2, adptBy2, by3, adptBy3));
        ((CheckBox) view.findViewById(R.id.IDC_SrtHdr)).setOnCheckedChangeListener(new TextImportCheckListener(this, view, by1, adptBy1, by2, adptBy2, by3, adptBy3));
        // These DialogInterface listeners are bypassed once the button views get their own
        // listeners after show().
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState],   new NoOpDialogClickListener2(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new NoOpDialogClickListenerAlt(this));
        dialog.show();
        // SortOkClickListener receives every key and order spinner, the shared view, the type
        // spinner and the handler whose messages end the nested loop below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SortOkClickListener(this, by1, asc1, by2, asc2, by3, asc3, view, type, handler));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelButtonClickListener(this, handler));
        dialog.setOnCancelListener(new SortCancelListener(this, handler));
        try {
            // Runs a nested event loop until SortDialogHandler throws; the caught exception is the
            // normal way out.
            Looper.loop();
            } catch (RuntimeException runtimeexception) {
            }
        dialog.dismiss();
        return result;
        }
    }
