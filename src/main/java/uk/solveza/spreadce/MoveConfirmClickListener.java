/*
 * Runs the move or copy chosen in the move dialog, then stores 1 in result and posts to the
 * handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

class MoveConfirmClickListener implements View.OnClickListener
{
	final MoveDialog owner;

	private final Spinner spin;
	private final ArrayList targets;
	private final View view;
	private final Handler handler;
	MoveConfirmClickListener(MoveDialog owner,Spinner spin,
		ArrayList targets,View view,Handler handler)
	{
		this.owner=owner;

		this.spin=spin;
		this.targets=targets;
		this.view=view;
		this.handler=handler;
	}

	@Override
	public void onClick(View aView)
	{
		// With no selection, nothing happens and nothing is posted, so the dialog stays open and
		// the loop keeps waiting.
		int itemIndex=spin.getSelectedItemPosition();
		if (itemIndex!=AdapterView.INVALID_POSITION)
		{
			// targets parallels the spinner entries and holds cell indexes, so the chosen entry
			// gives the index to insert before.
			int beforeIx=((Integer)targets.get(itemIndex)).intValue();
			// A checked copy box copies the sheet; otherwise the sheet is moved.
			if (Evaluator.isChecked(view,R.id.IDC_MovCpy))
			{
				Evaluator.copySheet(beforeIx);
			}
			else
			{
				Evaluator.moveSheet(beforeIx);
			}
			owner.result=1;
			handler.sendMessage(handler.obtainMessage());
		}
	}
}
