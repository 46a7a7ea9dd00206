/*
 * Groups mutable fields and has no behaviour of its own. Its final containers are created once per
 * instance and can be changed in place but never replaced.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

//**************************************************************************************************
class SheetState
//**************************************************************************************************
{
	//----------------------------------------------------------------------------------------------
	boolean changed        = false;
	int  mode           = 0;
	//----------------------------------------------------------------------------------------------
	final SelectionPair selection    = new SelectionPair();
	final ArrayList        entries      = new ArrayList();
	/**
	 * The array always holds exactly two elements, fixed at construction.
	 */
	final int[]				range        = new int[2];
	/**
	 * Starts at 0, like mode, until something assigns it.
	 */
	int  		        index;
}
//**************************************************************************************************
