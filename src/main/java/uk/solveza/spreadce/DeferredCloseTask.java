/*
 * Runnable that calls Engine.onDeferredClose on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredCloseTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredClose();
	}
}
