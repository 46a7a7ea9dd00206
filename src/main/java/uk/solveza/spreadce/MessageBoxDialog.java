/*
 * Shows a modal alert whose icon and buttons are chosen from the style, then blocks the calling
 * thread in a nested message loop. A button or cancel listener stores a code in result and posts
 * to MessageBoxHandler. That handler throws, which ends the loop, and the stored code is returned
 * to the caller.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

class MessageBoxDialog
{
	/**
	 * Set by whichever listener fires, before it posts to the handler; it is read only after the
	 * loop ends.
	 */
	int result=0;

	public int showMessageBox(String message,String title,int style)
	{
		final Activity activity=Global.sActivity;

		// The handler is created on the calling thread, so it binds to that thread's looper and
		// its message is handled inside the Looper.loop call below.
		final Handler handler=new MessageBoxHandler(this);

		final AlertDialog dialog=new AlertDialog.Builder(activity)
			.create();
		// Pressing back cancels the dialog, which goes to the cancel listener set for the chosen
		// button layout.
		dialog.setCancelable(true);
		dialog.setTitle(title);

		LayoutInflater factory=activity.getLayoutInflater();
		final View view=factory.inflate(R.layout.dialogmessage,null);
		dialog.setView(view);
		// High nibble of the style selects the icon
		switch (style&0xf0)
		{
		case 16:
			((ImageView)view.findViewById(R.id.IDC_MsgImg))
				.setImageResource(R.drawable.ic_icon_hand);
			break;

		case 32:
			((ImageView)view.findViewById(R.id.IDC_MsgImg))
				.setImageResource(R.drawable.ic_icon_question);
			break;

		case 48:
			((ImageView)view.findViewById(R.id.IDC_MsgImg))
				.setImageResource(R.drawable.ic_icon_exclamation);
			break;

		case 64:
			((ImageView)view.findViewById(R.id.IDC_MsgImg))
				.setImageResource(R.drawable.ic_icon_asterisk);
			break;

		default:
			{
				View imageView=(View)view.findViewById(R.id.IDC_MsgImg);
				imageView.setVisibility(View.GONE);
			}
			break;
		}
		Evaluator.setViewText(view,R.id.IDC_MsgTxt,message);
		// Low nibble of the style selects the buttons
		switch (style&0x0f)
		{
		// OK only; cancelling is reported as OK too, with result 1.
		case 0:
			{
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					ButtonLabels.okLabels[Global.sTouchState],
					new ChoiceOneListener(this,handler));
				dialog.setOnCancelListener(
					new ChoiceOneCancelListener(this,handler));
			}
			break;

		// OK gives 1; Cancel and back both give 2.
		case 1:
			{
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					ButtonLabels.okLabels[Global.sTouchState],
					new ChoiceTwoListener(this,handler));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					ButtonLabels.cancelLabels[Global.sTouchState],
					new ChoiceTwoNegativeListener(this,handler));
				dialog.setOnCancelListener(
					new ChoiceTwoCancelListener(this,handler));
			}
			break;

		// Yes gives 6, No on the neutral button gives 7, and Cancel on the negative button or back
		// gives 2.
		case 3:
			{
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					ConfirmLabels.yesLabels[Global.sTouchState],
					new MessageBoxYesListener(this,handler));
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
					ConfirmLabels.noLabels[Global.sTouchState],
					new MessageBoxNoListener(this,handler));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					ButtonLabels.cancelLabels[Global.sTouchState],
					new MessageBoxRetryListener(this,handler));
				dialog.setOnCancelListener(
					new MessageBoxRetryCancelListener(this,handler));
			}
			break;

		// Yes gives 6; No and back both give 7.
		case 4:
			{
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					ConfirmLabels.yesLabels[Global.sTouchState],
					new MessageBoxPositiveListener(this,handler));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					ConfirmLabels.noLabels[Global.sTouchState],
					new MessageBoxNegativeListener(this,handler));
				dialog.setOnCancelListener(
					new MessageBoxCancelListener(this,handler));
			}
			break;

		// Retry gives 4; Cancel and back both give 2.
		case 5:
			{
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					ConfirmLabels.retryLabels[Global.sTouchState],
					new ChoiceThreeListener(this,handler));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					ButtonLabels.cancelLabels[Global.sTouchState],
					new ChoiceThreeNegativeListener(this,handler));
				dialog.setOnCancelListener(
					new ChoiceThreeCancelListener(this,handler));
			}
			break;
		}

		// Standard AlertDialog buttons dismiss the dialog themselves after their listener runs,
		// and cancelling dismisses it as well, so this method has no dismiss call.
		dialog.show();
		// The handler's exception propagates out of Looper.loop and is swallowed here, which
		// returns control with result already set.
		try
		{
			Looper.loop(); // Will terminate on exception only
		}
		catch (RuntimeException rex)
		{
		}

		return result;
	}
}
