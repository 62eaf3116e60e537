package com.callavel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.callavel.R;

/**
 * Asks to confirm deleting a picture or a recording; the answer goes to the listener together
 * with the value that the dialog was built with.
 */
public class DeleteDialog extends AlertDialog {

	/**
	 * state is true for OK and false for cancel; value comes back unchanged so the caller knows
	 * which item was meant.
	 */
	public interface delete_dialog_listener {
		void on_delete_dialog_listener(boolean state, int value);
	}

	/**
	 * Unlike InputDiaLog this does not show itself. Closing it any way other than the two buttons
	 * does not reach the listener.
	 */
	public DeleteDialog(Context context, final delete_dialog_listener listener, final int value,
			boolean video) {
		super(context);
		setMessage(context.getString(video ? R.string.delete_video : R.string.delete_picture));
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.on_delete_dialog_listener(true, value);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.on_delete_dialog_listener(false, value);
			}
		});
	}
}
