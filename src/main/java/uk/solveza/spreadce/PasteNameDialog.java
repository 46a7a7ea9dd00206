/*
 * Shows a modal paste-name dialog that lists the defined names usable on the active sheet, then
 * blocks in a nested Looper.loop. The spinner rows and indices are built in step, with row k
 * holding sheets entry indices.get(k). Each listener gets the OkHandler, and the OK listener also
 * gets the spinner. After the loop ends, the dialog is dismissed and result is returned.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

class PasteNameDialog {
    int result = 0;

    public int showPasteDialog() {
        int i;
        ArrayList indices;
        Activity activity;
        OkHandler handler;
        AlertDialog dialog;
        LayoutInflater layoutInflater;
        View view;
        Spinner spinner;
        ArrayAdapter adapter;

        activity = Global.sActivity;
        handler = new OkHandler(this);

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(PasteLabels.pasteNames[Global.sTouchState]);

        layoutInflater = activity.getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialoginsertnamepaste, null);
        dialog.setView(view);

        Evaluator.setFieldText(view, R.id.IDC_PNmHdr, PasteLabels.pasteNamesLower[Global.sTouchState]);
        spinner = (Spinner) view.findViewById(R.id.IDC_PNmLst);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        indices = new ArrayList();
        {
            DocumentEntry sheet = Global.sUndoStack.get(Global.sUndoIndex);
            ArrayList<ParseState> sheetLinks = sheet.sheets;
            // Local entries store sheet index plus one in depth, so the active sheet is compared
            // as 1 + activeIndex; depth 0 marks a global entry.
            int activeIndex = 1 + sheet.activeIndex;

            for (i = 0; i < sheetLinks.size(); i++) {
                ParseState sheetLink = (ParseState)sheetLinks.get(i);
                // Same filter as DefineNameDialog.fillEntries: flag bit 0x0001 clear, a nonempty
                // buffer, and either global or local to the active sheet.
                if (((sheetLink.flags & 0x0001) == 0) && (sheetLink.buffer.count != 0) && ((sheetLink.depth == 0) || (sheetLink.depth == activeIndex))) {
                    // A name already in the adapter is skipped. When a global and a local share a
                    // name, only the one earlier in sheets is listed.
                    if (adapter.getPosition(sheetLink.text) == -1) {
                        adapter.add(sheetLink.text);
                        indices.add(i);
                    }
                }
            }
        }

        Evaluator.setFieldText(view, R.id.IDC_PNmPLs, PasteLabels.pasteListNames[Global.sTouchState]);
        Button button = (Button) view.findViewById(R.id.IDC_PNmPLs);
        // The list-names button is enabled only when program mode is 0.
        Evaluator.setFieldEnabled(view, R.id.IDC_PNmPLs, (Global.sProgramOptions.mode == 0));
        button.setOnClickListener(new OkClickListener2(this, handler));

        // No-op listeners here; after show() the real click listeners replace them, so a click
        // does not dismiss the dialog directly.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new NoOpClickListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new NoOpDialogClickListener(this));

        dialog.show();
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new SpinnerConfirmListener(this, spinner, handler));

        Button replaceButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        replaceButton.setOnClickListener(new ReplyClickListener(this, handler));

        dialog.setOnCancelListener(new CancelListener3(this, handler));

        // Any RuntimeException escaping the nested loop ends the wait, after which the dialog is
        // dismissed.
        try {
            Looper.loop();
        } catch (java.lang.RuntimeException ex) {
        	// Do nothing.
        }
        dialog.dismiss();
        return result;
    }
}
