/*
 * Runnable that calls Engine.onDeferredRefresh on whichever thread runs it.
 */
package uk.solveza.spreadce;

class DeferredRefreshTask implements Runnable
{
	public void run()
	{
		Engine.onDeferredRefresh();
	}
}
