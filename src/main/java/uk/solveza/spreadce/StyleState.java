/*
 * Holds a label, visible and enabled flags that start false, and its own SheetEditor.
 */
package uk.solveza.spreadce;

class StyleState {
	boolean visible;
	boolean enabled;
	final SheetEditor editor;
	String label;
	
	public StyleState(){
		visible = enabled = false;
		editor = new SheetEditor();
		label = null;
	}
}
