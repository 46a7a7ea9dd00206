/*
 * Receives the index of a chosen item; the listeners pass it to PopupLauncher.
 */
package uk.solveza.spreadce;

public interface SelectionCallback {
    void onIndexSelected(int index);
}
