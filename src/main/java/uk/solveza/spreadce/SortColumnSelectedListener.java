/*
 * Refills the three sort-key lists whenever the row/column spinner changes, so the keys offered
 * match the new sort direction.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class SortColumnSelectedListener implements AdapterView.OnItemSelectedListener
{
    final SortDialog this0;
    private final View view;
    private final Spinner spnrBy1;
    private final ArrayAdapter adptBy1;
    private final Spinner spnrBy2;
    private final ArrayAdapter adptBy2;
    private final Spinner spnrBy3;
    private final ArrayAdapter adptBy3;

    SortColumnSelectedListener(SortDialog pd, View view1, Spinner spnrBy1, ArrayAdapter adptBy1, Spinner spnrBy2, ArrayAdapter adptBy2, Spinner spnrBy3, ArrayAdapter adptBy3)
        {
        super();
        this0 = pd;
        view = view1;
        this.spnrBy1 = spnrBy1;
        this.adptBy1 = adptBy1;
        this.spnrBy2 = spnrBy2;
        this.adptBy2 = adptBy2;
        this.spnrBy3 = spnrBy3;
        this.adptBy3 = adptBy3;
        }

    /**
     * Position and id are ignored, because fillSortLists rereads the type spinner and the header
     * checkbox from view and resets each key spinner to its first entry.
     */
    public void onItemSelected(AdapterView av, View v, int pos, long id)
        {
        SortDialog.fillSortLists(view, spnrBy1, adptBy1, spnrBy2, adptBy2, spnrBy3, adptBy3);
        }

    /**
     * When the selection clears there is nothing to refill.
     */
    public void onNothingSelected(AdapterView adapterview)
        {
        }
}
