/*
 * Runnable that calls Engine.onDeferredRedo on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredRedoTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredRedo();
	}
}
