/*
 * Runnable that restores a document through Engine, passing the scroll position and the autosave
 * and read-only settings held in Global.
 */
package uk.solveza.spreadce;

class RestoreDocumentTask implements Runnable
{

	@Override
	public void run()
	{
		Engine.restoreDocument(Global.sScrollX, Global.sScrollY, Global.sAutoSave, Global.sReadOnly);
	}

}
