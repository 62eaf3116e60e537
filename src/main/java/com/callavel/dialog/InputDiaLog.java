package com.callavel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.callavel.R;

/**
 * Asks for a name and shows itself as soon as it is built; OK hands the typed text on.
 */
public class InputDiaLog extends AlertDialog {

	public interface OnInputListen {
		void Input(String str);
	}

	/**
	 * Shows itself before the constructor returns, so the context must be able to show a window.
	 */
	public InputDiaLog(Context context, final OnInputListen listen) {
		super(context);
		final EditText input = new EditText(context);
		input.setSingleLine();
		setTitle(R.string.input_name);
		setView(input);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is handed on as typed, possibly empty or blank; the caller has to check
				// it. Only OK calls the listener.
				listen.Input(input.getText().toString());
			}
		});
		show();
	}
}
