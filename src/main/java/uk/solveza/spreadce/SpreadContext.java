/*
 * Holds a Position and a ListState, each created with the object.
 */
package uk.solveza.spreadce;

class SpreadContext {
	final Position		store = new Position();
    
	final ListState		settings = new ListState();
}
