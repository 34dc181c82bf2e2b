package com.jallenia.life;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * "Please wait" dialog shown while a request is with the server.
 */
public class ShowDialogWaitForAuth extends Dialog {

	public ShowDialogWaitForAuth(Context context) {
		super(context);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait_for_auth);
	}
}
