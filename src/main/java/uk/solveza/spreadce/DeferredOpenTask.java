/*
 * Runnable that calls Engine.onDeferredOpen on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredOpenTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredOpen();
	}
}
