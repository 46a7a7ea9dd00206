/*
 * Runnable that calls Engine.onDeferredLoad on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredLoadTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredLoad();
	}
}
