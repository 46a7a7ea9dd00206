/*
 * Puts the chosen name into the cell editor, either starting a new formula or inserting at the
 * caret, then stores 1 in result and posts to the handler, even when nothing is selected.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

class SpinnerConfirmListener implements View.OnClickListener
{
	final PasteNameDialog owner;

	private final Spinner spin;
	private final Handler handler;
	SpinnerConfirmListener(PasteNameDialog owner,Spinner spin,Handler handler)
	{
		this.owner=owner;

		this.spin=spin;
		this.handler=handler;
	}

	@Override
	public void onClick(View v)
	{
		if (spin.getSelectedItemPosition()!=AdapterView.INVALID_POSITION)
		{
			// When editState is 0, editing has not started, so the editor text is replaced. For
			// example, the name Total gives "=Total" with the caret at 6, and then editing is
			// switched on.
			if (Global.sProgramOptions.editState==0)
			{
				StringBuilder sb=new StringBuilder(1);
				sb.append('=');
				sb.append((String)spin.getSelectedItem());
				String aText=sb.toString();
				Evaluator.setText((TextView)Global.sEditView,aText);
				int iLen=aText.length();
				Global.sEditView.setSelection(iLen,iLen);
				Evaluator.activateEditor(Global.sEditView);
				Global.sProgramOptions.editState=1;
				Evaluator.setEditing(true);
			}
			else
			{
				String aName=(String)spin.getSelectedItem();
				StringBuilder sb=new StringBuilder();
				// While editing, "=" is prepended only when the selection starts at position 0;
				// otherwise the bare name goes in at the caret.
				if (Global.sEditView.getSelectionStart()==0)
				{
					sb.append('=');
				}
				sb.append(aName);
				Evaluator.insertText(Global.sEditView,sb.toString());
			}
		}
		owner.result=1;
		handler.sendMessage(handler.obtainMessage());
	}
}
