package com.jallenia.life;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog asking the user to place the finger or eye on the scanner.
 */
public class ShowDialogScanFinger extends Dialog {

	public ShowDialogScanFinger(Context context) {
		super(context);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_scan_finger);
	}
}
