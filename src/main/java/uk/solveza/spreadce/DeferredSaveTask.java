/*
 * Runnable that calls Engine.onDeferredSave on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredSaveTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredSave();
	}
}
