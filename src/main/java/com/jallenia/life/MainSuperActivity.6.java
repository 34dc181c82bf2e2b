package com.jallenia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public class MainSuperActivity extends Activity {

	ShowDialogScanFinger dialogScanFinger;
	ShowDialogWaitForAuth dialogWaitForAuth;

	TextView tvCategory;
	TextView tvAuthority;
	TextView tvDisbursing;
	TextView tvAgency;
	Spinner spinnerAgency;
	LinearLayout ppo_layout;
	TextView ppo_textview;
	Spinner spinnerPensionCategory;
	Spinner spinnerPensionAuthority;
	Spinner spinnerPensionDisbursingAuthority;
	Spinner spinnerPensionPPO;
	EditText etPPO;
	EditText etAccountNumber;
	EditText etName;
	public EditText editText_IFSC_Code;
	public LinearLayout ll_IFSC_Code;

	EditText etEmail;
	TextInputLayout textInputLayoutPPO;
	TextInputLayout textInputLayoutName;
	TextInputLayout textInputLayoutEmail;
	TextInputLayout textInputLayoutAccount;
	TextInputLayout textInputLayoutIFSC;
	Button btnEnd;
	Button btnScan;
	WebView webViewConsent;
	RadioGroup radioGroupReMarriage;
	RadioGroup radioGroupReEmployed;
	boolean reEmployed;
	boolean reMarriage;
	boolean reEmployedSelected;
	boolean reMarriageSelected;
	RadioButton radioRMYes;
	RadioButton radioRMNo;
	RadioButton radioREYes;
	RadioButton radioRENo;
	LinearLayout llM;
	LinearLayout llE;
	CheckBox consent;
	ImageView mFingerImage;
	TextView txtHeader;
	TextView tvMName;
	TextView tvMPPO;
	TextView tvMCategory;
	TextView tvMAuthority;
	TextView tvMDisbursing;
	TextView tvMAgency;
	TextView tvMAccount;
	TextView tvMMarrigae;
	TextView tvMEmployed;
	TextView textviewTimer;

	String selectedAgencyValidation = "";

	ProgressBar pbQuality;
	ImageView mDeviceStatus;
	TextView txtStatus;

	TextView app_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// permitAll lifts StrictMode's main-thread checks, so blocking work started from this
		// activity is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mantra);

		app_name = (TextView) findViewById(R.id.textViewHeading);
		app_name.append(" " + Global.version);

		textInputLayoutName = (TextInputLayout) findViewById(R.id.input_layout_name);

		textInputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
		textInputLayoutAccount = (TextInputLayout) findViewById(R.id.input_layout_account);
		textInputLayoutPPO = (TextInputLayout) findViewById(R.id.input_layout_ppo);
		textInputLayoutIFSC = (TextInputLayout) findViewById(R.id.input_layout_ifsc);

		textInputLayoutAccount.setHint(getResources().getString(
				R.string.hint_account_number));
		textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));

		textviewTimer = (TextView) findViewById(R.id.timer);

		reEmployed = false;
		reMarriage = false;
		reEmployedSelected = false;
		reMarriageSelected = false;
		llM = (LinearLayout) findViewById(R.id.layoutremarriage);
		llE = (LinearLayout) findViewById(R.id.layoutreemployed);

		pbQuality = (ProgressBar) findViewById(R.id.progressBarFPQuality);
		pbQuality.setVisibility(View.GONE);
		pbQuality.setProgress(0);

		mFingerImage = (ImageView) findViewById(R.id.imageViewFingerPrint);
		mDeviceStatus = (ImageView) findViewById(R.id.imageViewDeviceStatus);
		txtStatus = (TextView) findViewById(R.id.textViewStatus);

		txtHeader = (TextView) findViewById(R.id.textViewHeader);

		mFingerImage.setVisibility(View.GONE);
		etName = (EditText) findViewById(R.id.editTextName);
		etPPO = (EditText) findViewById(R.id.editTextPPO);
		etPPO.addTextChangedListener(PPOinputTextWatcher);

		etAccountNumber = (EditText) findViewById(R.id.editTextAccountNum);
		etAccountNumber.addTextChangedListener(inputTextWatcher);

		etName.requestFocus();
		tvCategory = (TextView) findViewById(R.id.textViewPensionCategory);
		tvAuthority = (TextView) findViewById(R.id.textViewPensionAuthority);
		tvDisbursing = (TextView) findViewById(R.id.textViewPensionDisbursingAgency);
		tvAgency = (TextView) findViewById(R.id.textViewPensionAgency);

		ppo_layout = (LinearLayout) findViewById(R.id.ppo_layout);
		ppo_textview = (TextView) findViewById(R.id.ppo_textview);

		spinnerAgency = (Spinner) findViewById(R.id.spinnerBankName);

		spinnerPensionAuthority = (Spinner) findViewById(R.id.spinnerPension);
		spinnerPensionCategory = (Spinner) findViewById(R.id.spinnerPensionCategory);
		spinnerPensionPPO = (Spinner) findViewById(R.id.spinnerPensionPPO);
		spinnerPensionDisbursingAuthority = (Spinner) findViewById(R.id.spinnerPensionDisbursingAgency);

		etEmail = (EditText) findViewById(R.id.editTextEmail);

		btnScan = (Button) findViewById(R.id.buttonScan);
		btnEnd = (Button) findViewById(R.id.buttonEnd);

		consent = (CheckBox) findViewById(R.id.checkBoxConsent2);
		// The Hindi locale is applied after setContentView, so it affects strings fetched later,
		// such as the consent text, not views already inflated.
		if (Global.HINDI_LANGUAGE) {
			String languageToLoad = "hi";// language code
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
		}

		webViewConsent = (WebView) findViewById(R.id.webview1);

		ll_IFSC_Code = (LinearLayout) findViewById(R.id.ifscLayout);
		editText_IFSC_Code = (EditText) findViewById(R.id.editTextIFSC);
		editText_IFSC_Code.addTextChangedListener(inputTextWatcherIFSC);

		webViewConsent.setBackgroundColor(Color.parseColor("#bce8f0"));
		// tapping the consent text toggles the consent checkbox
		webViewConsent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				// Toggling only on ACTION_UP makes one tap flip the checkbox once; returning false
				// lets the WebView still handle scrolling.
				if (e.getAction() == MotionEvent.ACTION_UP) {
					if (!consent.isChecked())
						consent.setChecked(true);
					else
						consent.setChecked(false);
				}

				return false;
			}
		});

		radioGroupReMarriage = (RadioGroup) findViewById(R.id.radioGroupReMarriage);
		radioGroupReEmployed = (RadioGroup) findViewById(R.id.radioGroupReEmployed);
		radioRMYes = (RadioButton) findViewById(R.id.radioReMarriageYes);
		radioRMNo = (RadioButton) findViewById(R.id.radioReMarriageNo);
		radioREYes = (RadioButton) findViewById(R.id.radioReEmployedYes);
		radioRENo = (RadioButton) findViewById(R.id.radioReEmployedNo);

		tvMName = (TextView) findViewById(R.id.textViewMandatoryName);
		tvMPPO = (TextView) findViewById(R.id.textViewMandatoryPPO);
		tvMCategory = (TextView) findViewById(R.id.textViewMandatoryPensionCategory);
		tvMAuthority = (TextView) findViewById(R.id.textViewMandatoryPensionAuthority);
		tvMDisbursing = (TextView) findViewById(R.id.textViewMandatoryPensionDisbursing);
		tvMAgency = (TextView) findViewById(R.id.textViewMandatoryPensionAgency);
		tvMAccount = (TextView) findViewById(R.id.textViewMandatoryPensionAccount);
		tvMMarrigae = (TextView) findViewById(R.id.textViewMandatoryPensionMarriage);
		tvMEmployed = (TextView) findViewById(R.id.textViewMandatoryPensionEmployed);

		dialogScanFinger = new ShowDialogScanFinger(this);

		dialogWaitForAuth = new ShowDialogWaitForAuth(this);

		dialogScanFinger.setCancelable(false);
		dialogWaitForAuth.setCancelable(false);

		CommonMethods.SetApplicationContext(this);

		CommonMethods.GetIMEI();

		// "O" is operator mode: every pensioner field and its mandatory marker is hidden, leaving
		// name and consent.
		if (Global.authType.equalsIgnoreCase("O")) {
			txtHeader.setText(R.string.operator_authentication);

			etPPO.setVisibility(View.GONE);
			etAccountNumber.setVisibility(View.GONE);
			spinnerAgency.setVisibility(View.GONE);
			etEmail.setVisibility(View.GONE);
			spinnerPensionAuthority.setVisibility(View.GONE);
			spinnerPensionCategory.setVisibility(View.GONE);
			spinnerPensionDisbursingAuthority.setVisibility(View.GONE);
			spinnerPensionPPO.setVisibility(View.GONE);

			tvCategory.setVisibility(View.GONE);
			tvAuthority.setVisibility(View.GONE);
			tvDisbursing.setVisibility(View.GONE);
			tvAgency.setVisibility(View.GONE);

			ppo_layout.setVisibility(View.GONE);

			webViewConsent.setVisibility(View.VISIBLE);
			consent.setVisibility(View.VISIBLE);

			llM.setVisibility(View.GONE);
			llE.setVisibility(View.GONE);
			ll_IFSC_Code.setVisibility(View.GONE);
			tvMName.setVisibility(View.GONE);
			tvMPPO.setVisibility(View.GONE);
			tvMCategory.setVisibility(View.GONE);
			tvMAuthority.setVisibility(View.GONE);
			tvMDisbursing.setVisibility(View.GONE);
			tvMAgency.setVisibility(View.GONE);
			tvMAccount.setVisibility(View.GONE);
			tvMMarrigae.setVisibility(View.GONE);
			tvMEmployed.setVisibility(View.GONE);

			String summary = "<html><body><p align=\"justify\">"
					+ getString(R.string.op_consent) + "</p> </body></html>";

			webViewConsent.getSettings().setDefaultFontSize(22);
			if (Global.HINDI_LANGUAGE) {
				String htmlPage = "<html>"
						+ "<head><style>"
						+ "@font-face {font-family: 'Devnagri';src: url('file:///android_asset/fonts/Devnagri.TTF');}"
						+ "body {font-family: 'Devnagri';}" // replace 'body'
															// with css selector
															// which includes
															// the text to be
															// translated.
						+ "</style>"
						+ "</head>"
						+ "<body>"
						+ "<p align=\"justify\">"
						+ getString(R.string.op_consent)
						+ "</p> </body></html>";
				webViewConsent.loadDataWithBaseURL(null, htmlPage, "text/html",
						"utf-8", null);

			} else if (Global.ENGLISH_LANGUAGE)
				webViewConsent.loadData(summary, "text/html", "utf-8");

		} else if (Global.authType.equalsIgnoreCase("R")) {
			// "R" is pensioner mode; agency validation starts as "NA" until an agency is chosen.
			selectedAgencyValidation = "NA";
			txtHeader.setText(R.string.authentication_header_pensioner);

			String summary = "<html><body><p align=\"justify\">"
					+ getString(R.string.consent2) + "</p> </body></html>";

			webViewConsent.getSettings().setDefaultFontSize(22);
			// The English page is always loaded first here; in Hindi it is then replaced by the
			// Devnagri page.
			webViewConsent.loadData(summary, "text/html", "utf-8");

			if (Global.HINDI_LANGUAGE) {
				String htmlPage = "<html>"
						+ "<head><style>"
						+ "@font-face {font-family: 'Devnagri';src: url('file:///android_asset/fonts/Devnagri.TTF');}"
						+ "body {font-family: 'Devnagri';}"
						+ "</style>"
						+ "</head>"
						+ "<body>"
						+ "<p align=\"justify\">"
						+ getString(R.string.consent2)
						+ "</p> </body></html>";
				webViewConsent.loadDataWithBaseURL(null, htmlPage, "text/html",
						"utf-8", null);

			}

		}

		// place both dialogs near the top of the screen
		Window dialogScanFingerWindow = dialogScanFinger.getWindow();
		// Both dialogs are pinned 100 pixels from the top and undimmed so the form behind stays
		// visible while scanning or waiting.
		WindowManager.LayoutParams layoutParams = dialogScanFingerWindow
				.getAttributes();
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 100;
		dialogScanFingerWindow.setAttributes(layoutParams);

		Window dialogWaitForAuthWindow = dialogWaitForAuth.getWindow();
		WindowManager.LayoutParams layoutParams1 = dialogWaitForAuthWindow
				.getAttributes();
		layoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layoutParams1.x = 0;
		layoutParams1.y = 100;
		dialogWaitForAuthWindow.setAttributes(layoutParams1);

		dialogScanFinger.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWaitForAuth.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		btnEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
						MainSuperActivity.this);
				myAlertDialog.setMessage(R.string.end_auth_process);
				myAlertDialog.setTitle(R.string.alert);
				myAlertDialog.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// These flags clear the whole task so back cannot return into this
								// form after ending the session.
								Intent mIntent = new Intent(MainSuperActivity.this,
										OTPAuthenticationActivity.class);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

								startActivity(mIntent);

								finish();
							}
						});


				myAlertDialog.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				myAlertDialog.setCancelable(false);
				myAlertDialog.create().show();

			}
		});

		radioGroupReMarriage
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The Selected flags record that the user answered at all, separately from
						// whether the answer was yes.
						switch (checkedId) {
						case R.id.radioReMarriageYes:
							reMarriageSelected = true;
							reMarriage = true;
							break;
						case R.id.radioReMarriageNo:
							reMarriageSelected = true;
							reMarriage = false;
							break;
						}
					}
				});

		radioGroupReEmployed
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radioReEmployedYes:
							reEmployedSelected = true;
							reEmployed = true;
							break;
						case R.id.radioReEmployedNo:
							reEmployedSelected = true;
							reEmployed = false;
							break;
						}
					}
				});

		etAccountNumber.setSingleLine(true);
		etPPO.setSingleLine(true);
		etName.setSingleLine(true);
		editText_IFSC_Code.setSingleLine(true);
		// Master data is read only in pensioner mode, after all views exist, since its error
		// dialogs need this activity.
		if (Global.authType.equalsIgnoreCase("R"))
			read_Master_Data_Saved_File();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Error dialog whose OK restarts the flow at LaunchActivity and closes this screen.
	 */
	public void showErrorDialogForRestart(String Title, String Message){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Message);
			builder.setTitle(Title);
			builder.setIcon(R.drawable.erroricon);
			builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(MainSuperActivity.this,LaunchActivity.class);
                    startActivity(intent);
                    finish();
				}
			});

		// Any key event on this dialog finishes the activity, so back or another key closes the
		// screen even though the dialog is not cancelable.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				finish();
				return false;
			}
		});

			builder.setCancelable(false); // To disable the back button click
			AlertDialog alert = builder.create();
			alert.show();

	}


	/**
	 * Shown when the saved master data cannot be used; OK tries the previous copy of the file
	 * before giving up.
	 */
	public void showErrorDialogInMasterData(String Title, String Message){   // ErrorDialog for Restoring the MasterData From Old File  and Calling Restoring Method

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Message);
			builder.setTitle(Title);
			builder.setIcon(R.drawable.erroricon);
			builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {


					// Restoring means renaming onemaster_old.txt over onemaster.txt and reading it
					// again; if the old copy is gone the user is sent back to LaunchActivity
					// instead.
					File ChkFile = new File(getApplicationContext().getFilesDir() + File.separator + "onemaster_old.txt");
					if (ChkFile.exists()) {
						// The result of renameTo is not checked, so a failed rename still leads to
						// a reread of whatever onemaster.txt holds.
						ChkFile.renameTo(new File(getApplicationContext().getFilesDir() + File.separator + "onemaster.txt"));
						read_Master_Data_Saved_File();
					}
					else
					{
						showErrorDialogForRestart(getApplication().getString(R.string.error),getApplication().getString(R.string.old_file_not_present_restart_app));
					}
					dialog.dismiss();
				}
			});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				finish();
				return false;
			}
		});

			builder.setCancelable(false); // To disable the back button click
			AlertDialog alert = builder.create();
			alert.show();

	}

	/**
	 * Error dialog for a failed master data download; OK falls back to reading the older stored
	 * file.
	 */
	public void showErrorInDownloadingMasterData(String Title, String Message){   // ErrorDialog shown when downloading the MasterData fails; OK falls back to the old file

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Message);
			builder.setTitle(Title);
			builder.setIcon(R.drawable.erroricon);
			builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					read_Old_File();
				}
			});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				finish();
				return false;
			}
		});

			builder.setCancelable(false); // To disable the back button click
			AlertDialog alert = builder.create();
			alert.show();

	}


	/**
	 * Returns true only when CHECK_IFSC is on and the typed IFSC matches the expected shape.
	 */
	public boolean validateIFSC() {
		boolean valid = true;

		if (Global.CHECK_IFSC) {
			String userInputIFSC = editText_IFSC_Code.getText().toString();

			if (userInputIFSC.equalsIgnoreCase("")) {
				CommonMethods.showErrorDialog(getResources().getString(
						R.string.missing_value), getResources().getString(
						R.string.provide_ifsc_code));

				valid = false;
			} else {

				if (Pattern.compile("^[A-Za-z0-9]+$").matcher(userInputIFSC).find()) {

					// Accepted shape is 11 alphanumerics, the fifth being '0' and the first four
					// letters only, e.g. "ABCD0123456" passes while "AB1D0123456" fails.
					if (userInputIFSC.length() == 11) {
						// the fifth character of an IFSC must be '0'
						if (userInputIFSC.charAt(4) != '0') {
							// This failure and the wrong-length and non-alphanumeric failures
							// return false without any dialog; only an empty code or bad first
							// four characters show one.
							valid = false;
						}
						else if (Pattern.compile("^[a-zA-Z]+$").matcher(userInputIFSC.substring(0,4)).find()){
                            valid = true;
                              }
                        else {
							CommonMethods.showErrorDialog(
									getResources().getString(R.string.invalid_value),
									getResources().getString(R.string.provide_valid_ifsc_code));
							valid = false;
						}


					}
					else {
						valid = false;
					}
				} else {
					valid = false;
				}
			}
		} else {
			// When Global.CHECK_IFSC is off this returns false, so callers get false whether or
			// not a code was typed.
			valid = false;
		}
		return valid;
	}

	public boolean validdatePPO(){
		boolean valid= true;

		try {
			// An empty or "NA" ruleCode means no length rule applies, so any PPO passes, including
			// an empty one.
			if(ruleCode.equalsIgnoreCase("") || ruleCode.equalsIgnoreCase("NA")){
				valid =true;
			}
			else {
				// A PPO whose length differs from the number in ruleCode is rejected with a dialog
				// that appends that number; e.g. ruleCode "10" accepts only 10-character PPOs.
				if (etPPO.getText().toString().length() == Integer.parseInt(ruleCode)){
					valid =true;

				}
				else
				{
					CommonMethods.showErrorDialog(getResources().getString(R.string.invalid_value),
							getResources().getString(R.string.provide_ppo_correct_length) + ruleCode);
					valid =false;
				}
			}

		} catch (Exception e) {
			valid =true;
		}

		return valid;
	}
	/**
	 * Set elsewhere; an empty value disables the PPO length check.
	 */
	private String ruleCode = "";

}
