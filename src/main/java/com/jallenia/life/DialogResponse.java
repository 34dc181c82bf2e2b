package com.jallenia.life;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the server's answer to a life-certificate request: status, name, certificate id, date
 * and photo. OK goes back to the OTP screen after a success; after a failure it reopens the form
 * when the pensioner has more than one PPO, else it only closes.
 */
public class DialogResponse extends Dialog {

	private final MainSuperActivity activity;
	private final TextView textResult;
	private final TextView textName;
	private final TextView textTransactionNumber;
	private final TextView textTransactionDate;
	private final TextView textDeviceType;
	private final ImageView imagePhoto;
	/**
	 * Starts as "" so pressing OK before setResult takes the failure branch without a
	 * NullPointerException.
	 */
	private String result = "";

	public DialogResponse(MainSuperActivity activity) {
		super(activity);
		this.activity = activity;
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_response);
		textResult = (TextView) findViewById(R.id.textViewResult);
		textName = (TextView) findViewById(R.id.textViewName);
		textTransactionNumber = (TextView) findViewById(R.id.textViewTransactionNumber);
		textTransactionDate = (TextView) findViewById(R.id.textViewTransactionDate);
		textDeviceType = (TextView) findViewById(R.id.textViewDeviceType);
		imagePhoto = (ImageView) findViewById(R.id.imageViewPhoto);
		Button ok = (Button) findViewById(R.id.buttonOk);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is gone before the next screen opens.
				dismiss();
				// Case-insensitive. setResult must not be given null, because equalsIgnoreCase is
				// called on the stored value.
				if (result.equalsIgnoreCase("success")) {
					DialogResponse.this.activity.ReturnToOTP();
				} else if (Global.PPOValue > 1) {
					DialogResponse.this.activity.ReturnforMultiplePPO();
				}
			}
		});
	}

	public void setDeviceType(String deviceType) {
		textDeviceType.setText(deviceType);
	}

	public void setResult(String result) {
		this.result = result;
		textResult.setText(result);
	}

	public void setName(String name) {
		textName.setText(name);
	}

	public void setTransactionNumber(String transactionNumber) {
		textTransactionNumber.setText(transactionNumber);
	}

	public void setTransactionDate(String transactionDate) {
		textTransactionDate.setText(transactionDate);
	}

	/**
	 * photo is a Base64 image; one that does not decode leaves the placeholder.
	 */
	public void setPhoto(String photo) {
		try {
			// Invalid Base64 throws IllegalArgumentException. Bytes that are not an image make
			// decodeByteArray return null. Either way the placeholder stays.
			byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null) {
				imagePhoto.setImageBitmap(bitmap);
			}
		} catch (IllegalArgumentException e) {
			// keeps the placeholder
		}
	}
}
