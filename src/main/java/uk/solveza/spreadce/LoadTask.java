/*
 * Fetches a URL's text off the UI thread, then refreshes the cell the request targets.
 * doInBackground writes status and body into the same LoadRequest it was given. onPostExecute runs
 * on the UI thread with that object, finds the cell's state and passes it to updateCell.
 */
package uk.solveza.spreadce;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

class LoadTask extends AsyncTask<LoadRequest, Void, LoadRequest> {
    @Override
    protected LoadRequest doInBackground(LoadRequest... params) {
        LoadRequest rq = params[0];
        URL url = null;
        try {
            url = new URL(rq.url);
        }
        catch (MalformedURLException e) {
            // Status 2 marks failure, here a malformed URL, and 1 marks success.
            rq.status = 2;
            return rq;
        }
        InputStream is = null;
        try {
            is = url.openStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader buff = new BufferedReader(isr);
            StringBuffer data = new StringBuffer();
            String line;
            // readLine strips line ends, so the lines are joined with no separator.
            while ((line = buff.readLine()) != null) {
                data.append(line);
            }
            rq.body = data.toString();
            rq.status = 1;
        }
        catch (IOException  e) {
            rq.status = 2;
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
        }
        return rq;
    }

    @Override
    protected void onPostExecute(LoadRequest result) {
        // target holds the document index into Global.sUndoStack and the format index within that
        // entry.
        CellFormat fmt = (CellFormat) ((DocumentEntry)Global.sUndoStack.get(result.target.documentIndex)).formats.get(result.target.formatIndex);
        // Only a wrapped format is updated, and only when findIndex finds the target row and
        // column.
        if (fmt.isWrappedFlag()) {
            ArrayList stack = fmt.formula.states;
            int[] index = new int[1];
            if (Evaluator.findIndex(stack, result.target.row, result.target.column, index)) {
                CellState2 state = (CellState2)stack.get(index[0]);
                state.flags = 0;
                Evaluator.updateCell(result.target.documentIndex, result.target.formatIndex, state);
            }
        }
    }
}
