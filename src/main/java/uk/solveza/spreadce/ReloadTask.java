/*
 * Runnable that has Engine reload and then redraw everything, in that order.
 */
package uk.solveza.spreadce;

class ReloadTask implements Runnable
{
	public void run()
	{
		Engine.reload();
		Engine.redrawAll();
	}
}
