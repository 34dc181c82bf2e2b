package com.jallenia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.w3c.dom.Element;

public class MainSuperActivity extends Activity {
	TextView app_name;
	CheckBox consent;
	public EditText editText_IFSC_Code;
	public LinearLayout ll_IFSC_Code;
	TextInputLayout textInputLayoutName,textInputLayoutPPO, textInputLayoutIFSC,textInputLayoutAccount,textInputLayoutEmail;
 	ShowDialogWaitForAuth dialogWaitForAuth;
 	ShowDialogScanFinger dialogScanFinger;
 	int pension_authority;
 	int pension_agency;
 	int pension_type;
 	int pension__disbursing_agency;
 	int newReg_Arg_Agency;
	int newReg_Arg_Auth=0;
	int newReg_Arg_Cat=0;
	int newReg_Arg_Disb=0;
	boolean reMarriage;
	boolean reMarriageSelected;
	boolean reEmployed;
	boolean reEmployedSelected;
	RadioGroup radioGroupReMarriage, radioGroupReEmployed;
	RadioButton radioRMYes, radioRMNo;
	RadioButton radioREYes, radioRENo;
	List<String> ppo_val = new ArrayList<String>();
	TextView ppo_textview;
	TextView txtHeader, tvMName,tvMPPO,tvMAgency,tvMAuthority,tvMDisbursing,tvMCategory;
	TextView tvMAccount,tvMMarrigae,tvMEmployed;
	TextView txtStatus;
	Spinner spinnerPensionAuthority,spinnerAgency,spinnerPensionDisbursingAuthority,spinnerPensionCategory, spinnerPensionPPO;
	EditText etName,etPPO,etAccountNumber,etMobile,etEmail,etOTP,etAadhaar;
	ImageView mFingerImage;
	Button btnScan,btnEnd;
	LinearLayout llM;
	ProgressBar pbQuality;
	LinearLayout llE;
	LinearLayout ppo_layout;
	TextView textviewTimer;
	TextView tvCategory, tvAgency, tvDisbursing, tvAuthority;
	WebView webViewConsent;
	ImageView mDeviceStatus;
	private String authXML;
	
	Date d1;
	Date d2;
	
	String xml2 ="";
	String req3 ="";
	String xml3 ="";
	
	Element eElement2 = null;
	Element eElement3 = null;
	Element eElement4 = null;
	Element eElement5 = null;
	
	String authority_code_val = null;
	String authority_name_new = null;
	
	String ppo_number_new = "";
	String bank_code_new = "";
	String pension_code_new = "";
	String category_code_new = "";
	String disbursing_code_new = "";
	String bank_account_new = "";
	String email_new = "";
	String resident_name_new = "";
	String re_marriage_new = "";
	String re_employed_new = "";
	
	
	String category_code_val2 = null;
	String category_code_val = null;
	String category_code_val_new = null;
	String category_name_new = null;
	String disbursing_name_new = null;
	String agency_name_new = null;
	
	int index1 =-1;
	int index_Authority =-1;
	int index_Category =-1;
	int index_Disb =-1;
	double latitude; 
	double longitude;
	String name ="";
	String ppo ="";
	String email = "";
	String bankAccount = "";
	String authStatusForTrace = "";
	String authCodeForTrace = "";
	
	String res ="";
	
	String selectedAgencyCode = "";
	String selectedAuthorityCode = "";
	String selectedCategoryCode = "";
	String selectedDisbursingCode = "";
	
	String selectedAgencyValidation = "";
	
	String[] celebrities=null;
	String[] arr = null;
	
	boolean treasury_st = false;
	boolean ppo_check = false;
	int num = 0;
	String postData;
	
	private String ruleCode = "";
	private boolean check_ppo_length = false;
	private boolean validate_PPO_Length  = false;
	boolean validAccountNumber;
	boolean validateIFSCCode;
	private String ppo_selected = "";
	private String transactionID = "";
	private String registerDate = "";
	private String multiIds = "";
	private boolean checkValue = false;
	
	/**
	 * Shows a blocking error dialog whose only way out is OK, which restarts the app at
	 * SplashActivity. The wait dialog is dismissed first, so dialogWaitForAuth must already be set
	 * before this is called.
	 */
	private void StartActivity(String title,String message){
		dialogWaitForAuth.dismiss();	
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSuperActivity.this);
		builder.setTitle(title);  
		builder.setIcon(R.drawable.erroricon);
		builder.setMessage(message)  
			.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int id) {  
					// NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot
					// return to this form after the restart.
					Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
				    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    startActivity(intent);  
				    finish();
				}  
		 	});  
		// Not cancelable, so Back or an outside tap cannot skip the restart.
		builder.setCancelable(false);
		builder.show();	
	}	
	
	/**
	 * Checks the account number against selectedAgencyValidation as the user types, sets
	 * validAccountNumber and colours the text green, red or black.
	 */
	private TextWatcher inputTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty input is always invalid, whatever the agency rule.
			if (etAccountNumber.getEditableText().toString().length() > 0) {
				// A rule containing "NA" means the agency sets no format, so any non-empty text is
				// accepted and shown in black.
				if (!selectedAgencyValidation.contains("NA")) {
					if (selectedAgencyValidation == null) {
						etAccountNumber.setTextColor(Color
								.parseColor("#000000"));
						validAccountNumber = true;
					} else {
						Pattern pattern = Pattern
								.compile("^[A-Za-z0-9()&-_/]+$");
						Matcher matcher = pattern.matcher(etAccountNumber
								.getEditableText().toString());
						if (!matcher.find()) {
							etAccountNumber.setTextColor(Color
									.parseColor("#ff0000"));
							validAccountNumber = false;
						} else {
							// The rule is read as an exact length. For example, a rule of "12"
							// accepts only 12 characters, shown in green; 11 or 13 characters are
							// shown in red.
							int selectedValidationLength = 0;
							try {
								selectedValidationLength = Integer
										.parseInt(selectedAgencyValidation);

								if (etAccountNumber.length() == selectedValidationLength) {
									etAccountNumber.setTextColor(Color
											.parseColor("#0B610B"));
									validAccountNumber = true;

								} else {
									etAccountNumber.setTextColor(Color
											.parseColor("#ff0000"));
									validAccountNumber = false;
								}
							} catch (Exception e) {
								// no numeric length rule for this agency
								validAccountNumber = true;
							}

						}
					}
				} else {
					etAccountNumber.setTextColor(Color.parseColor("#000000"));
					validAccountNumber = true;
				}
			} else
				validAccountNumber = false;
		}

		public void afterTextChanged(Editable editable) {
		}
	};
	
	/**
	 * Checks the PPO length against ruleCode as the user types and sets validate_PPO_Length.
	 */
	private TextWatcher PPOinputTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty input leaves validate_PPO_Length at its last value and does not change the
			// text colour.
			if (etPPO.getText().toString().length() > 0) {
				// An empty rule or "NA" accepts any non-empty PPO.
				if (ruleCode.equalsIgnoreCase("")
						|| ruleCode.equalsIgnoreCase("NA") ) {
					etPPO.setTextColor(Color.parseColor("#000000"));
					validate_PPO_Length = true;
				} else {
					try {
						// A numeric rule is an exact length. For example, "10" accepts only a
						// 10-character PPO.
						int ruleCodeValue = Integer.parseInt(ruleCode);

						if (etPPO.getText().toString().length() == ruleCodeValue) {
							etPPO.setTextColor(Color.parseColor("#0B610B"));
							validate_PPO_Length = true;

						} else {
							etPPO.setTextColor(Color.parseColor("#ff0000"));
							validate_PPO_Length = false;
						}
					} catch (Exception e) {
						// no numeric length rule for this PPO
						validate_PPO_Length = true;
					}

				}
			}
		}

		public void afterTextChanged(Editable editable) {
		}
	};
	
	/**
	 * Sets validateIFSCCode only for 11 alphanumeric characters whose first four are letters and
	 * whose fifth is "0". For example, "ABCD0123456" passes.
	 */
	private TextWatcher inputTextWatcherIFSC = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String ifscCode = editText_IFSC_Code.getText().toString().trim();
			if (ifscCode.length() > 0) {
				// Any character other than a letter or digit is shown in red and rejected at once.
				if (!Pattern.compile("^[A-Za-z0-9]+$").matcher(ifscCode).find()) {
					validateIFSCCode = false;
					editText_IFSC_Code.setTextColor(Color.parseColor("#ff0000"));
					return;
				}
				// An incomplete or overlong code stays black instead of red, so it is not flagged
				// while still being typed, but it is still invalid.
				if (ifscCode.length() != 11) {
					validateIFSCCode = false;
					editText_IFSC_Code.setTextColor(Color.parseColor("#000000"));
					return;
				}
				// an IFSC code has four letters followed by a zero in the fifth place
				if (ifscCode.substring(4, 5).equalsIgnoreCase("0")) {
					if (Pattern.compile("^[a-zA-Z]+$").matcher(ifscCode.substring(0, 4)).find()) {
						validateIFSCCode = true;
						editText_IFSC_Code.setTextColor(Color.parseColor("#0B610B"));
						return;
					}
					// If the fifth character is not "0", control falls through to the false below
					// and the text colour is left unchanged.
					editText_IFSC_Code.setTextColor(Color.parseColor("#ff0000"));
				}
			}
			// Reached for empty input and for every pattern that fails, so the flag is reset on
			// each change.
			validateIFSCCode = false;
		}

		public void afterTextChanged(Editable editable) {
		}
	};
	
	
	/**
	 * Plain client built with default parameters and no custom scheme registry.
	 */
	private static HttpClient getNewHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(params);
        return client;
	}

	/**
	 * When sslValidation is true, https on port 443 goes through the default SSL socket factory
	 * with browser-compatible host name checks. When it is false, the plain client above is
	 * returned. Returns null if setup throws, so callers must check for null.
	 */
	public static HttpClient getNewHttpClient(boolean sslValidation) {
		try {
			if (!sslValidation) {
				return getNewHttpClient();
			}
			SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", factory, 443));

			// The thread-safe manager lets one client be shared by several threads at once.
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			return null;
		}
	}

	
	
}
