/*
 * Runnable that calls Engine.onDeferredUndo on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredUndoTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredUndo();
	}
}
