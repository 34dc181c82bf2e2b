/*
 * Drives an authentication form with two flows, chosen by Global.authType. "O" registers an
 * operator device. "R" collects a pensioner's PPO, pension category, sanctioning authority,
 * disbursing agency, agency or treasury, account and IFSC, then sends a life-certificate e-KYC
 * request. For "R", onCreate calls read_Master_Data_Saved_File, which loads the cached master XML
 * (or downloads it through AsyncGetCategoryAll) and fills the Global lists and $-joined id strings
 * through the Get*List parsers. load_data then wires a cascade of spinners in which each selection
 * rebuilds the next spinner's list. StartAuthentictionProcess stamps a start time and posts the
 * prepared XML; the reply handler parses it with XPath, shows the outcome and starts
 * AsyncLogTrace.
 */
package com.jallenia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import android.widget.Toast;
import com.google.android.material.textfield.TextInputLayout;
import com.jallenia.auth.UidaiAuthHelper;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.security.KeyStore;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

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
 	/**
 	 * Positions that the new-registration listeners compare with the position a spinner reports.
 	 * The new-registration branch of load_data sets all four to -1, so any real row differs from
 	 * them and clears the spinners and account number below it. The three fields that follow start
 	 * at 0 until that branch runs.
 	 */
 	int newReg_Arg_Agency;
	int newReg_Arg_Auth=0;
	int newReg_Arg_Cat=0;
	int newReg_Arg_Disb=0;
	/**
	 * The answers given on the re-marriage and re-employment radio groups. The radio listeners in
	 * onCreate set them, and GetBiometricAuthenticationXML passes them into the e-KYC XML.
	 */
	boolean reMarriage;
	boolean reMarriageSelected;
	/**
	 * The two Selected flags record whether the user has answered at all. The answer fields alone
	 * cannot tell "No" from "not answered", and ValidateForm rejects the form until both flags are
	 * true.
	 */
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
	/**
	 * The request XML that StartAuthentictionProcess stores. Both AsyncCheckForOp and
	 * AsyncCheckForRes post it from their background threads.
	 */
	private String authXML;
	
	/**
	 * d1 is stamped when an authentication starts and d2 when AsyncLogTrace runs. Their difference
	 * in whole seconds becomes the reported response time.
	 */
	Date d1;
	Date d2;
	
	
	
	String authority_code_val = null;
	/**
	 * Display name of the prefilled record's sanctioning authority. load_data finds it by matching
	 * pension_code_new against Global.authorityidString and then positions the authority spinner
	 * on it.
	 */
	String authority_name_new = null;
	
	/**
	 * Field values copied from the chosen PPO record in Global.map, matched by the NameValuePair
	 * names ppo_number, bank_code, pension_code and so on. Before each fill they are set to null,
	 * so a field the record lacks stays null. Later steps test several of them for null to decide
	 * whether to prefill.
	 */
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
	
	
	String category_code_val = null;
	String category_code_val_new = null;
	/**
	 * Display names that load_data finds for the record's category, disbursing and agency codes.
	 * The authority and disbursing listeners reselect these names in the lists they rebuild, which
	 * is how a prefilled record walks down the spinner cascade.
	 */
	String category_name_new = null;
	String disbursing_name_new = null;
	String agency_name_new = null;
	
	/**
	 * Spinner positions of the prefilled record's values, -1 until load_data finds them. The
	 * listeners compare the position they receive with these. A different position counts as a
	 * user change and clears the dependent fields; the same position keeps the prefill.
	 */
	int index_Agency =-1;
	int index_Authority =-1;
	int index_Category =-1;
	int index_Disb =-1;
	double latitude; 
	double longitude;
	/**
	 * ValidateForm checks the lengths of name and ppo, and the registration branch of
	 * GetBiometricAuthenticationXML sends name and email. These fields are read directly rather
	 * than taken from the views.
	 */
	String name ="";
	String ppo ="";
	String email = "";
	String bankAccount = "";
	/**
	 * The outcome that AsyncLogTrace reports. Success gives "Y" with code "1". Failure gives "N"
	 * with the server's error code, or for e-KYC replies the text produced by
	 * read_e_KYC_Error_Code.
	 */
	String authStatusForTrace = "";
	String authCodeForTrace = "";
	
	
	/**
	 * Codes picked through the spinners. An empty string means nothing has been chosen, and
	 * ValidateForm reports it as missing. selectedAgencyCode uses "NA" for no agency and
	 * "NotApplicable" for the PA and ST disbursing codes.
	 */
	String selectedAgencyCode = "";
	String selectedAuthorityCode = "";
	String selectedCategoryCode = "";
	String selectedDisbursingCode = "";
	
	/**
	 * The valid_rule of the chosen agency, taken from column 3 of Global.tempAgencyArray. The
	 * account watcher reads a numeric value as the exact required length; any value containing
	 * "NA" accepts any text.
	 */
	String selectedAgencyValidation = "";
	
	/**
	 * Keys of Global.map, used as the PPO spinner's items. In the multi-PPO branch one extra last
	 * item, "PPO Not in List", lets the user type a PPO that is not in the map.
	 */
	String[] ppoNumbers=null;
	
	/**
	 * treasury_st is true when the disbursing code starts with "ST". It switches the agency label
	 * to the treasury wording and makes ValidateForm ask for a treasury instead of an agency.
	 */
	boolean treasury_st = false;
	/**
	 * ppo_check is true only for the WBGOV authority with the STWB disbursing code. In that case
	 * the PPO hint and the missing-PPO message ask for a PPO ID.
	 */
	boolean ppo_check = false;
	String postData;
	
	/**
	 * The sanctioning authority's valid_rule: the required PPO length as a decimal string, or ""
	 * or "NA" for no rule. The authority listeners set it from the position chosen.
	 */
	private String ruleCode = "";
	/**
	 * True only when ruleCode holds an actual rule. ValidateForm enforces the PPO length only
	 * while this is set.
	 */
	private boolean check_ppo_length = false;
	/**
	 * Set by PPOinputTextWatcher and validatePPO to say whether the PPO text meets the length
	 * rule.
	 */
	private boolean validate_PPO_Length  = false;
	/**
	 * validAccountNumber is kept by the account watcher and reset by the agency listeners.
	 * validateIFSCCode comes from the IFSC watcher. ValidateForm reads both.
	 */
	boolean validAccountNumber;
	boolean validateIFSCCode;
	/**
	 * The PPO passed to StartAuthentictionProcess. After a successful e-KYC its entry is removed
	 * from Global.map, and it is listed next to its transaction id.
	 */
	private String ppo_selected = "";
	/**
	 * Read from a successful e-KYC reply and used to fill the response dialog and the per-PPO
	 * summary lines.
	 */
	private String transactionID = "";
	private String registerDate = "";
	/**
	 * Concatenation of every PPO summary line. It is shown as the transaction number in the final
	 * response dialog.
	 */
	private String multiIds = "";
	/**
	 * Set to true once AgencyExecutionAsyn has rebuilt the agency list.
	 */
	private boolean checkValue = false;
	
	/**
	 * Dismisses the wait dialog first so it does not stay over the alert, then shows a
	 * non-cancellable alert. Its OK starts SplashActivity with NEW_TASK and CLEAR_TASK, which
	 * empties the task, and finish() closes this activity, so the app restarts from the splash
	 * screen.
	 */
	private void showRestartDialog(String title,String message){
		dialogWaitForAuth.dismiss();	
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSuperActivity.this);
		builder.setTitle(title);  
		builder.setIcon(R.drawable.erroricon);
		builder.setMessage(message)  
			.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int id) {  
					Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
				    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    startActivity(intent);  
				    finish();
				}  
		 	});  
		builder.setCancelable(false);
		builder.show();	
	}	
	
	/**
	 * Recolours the account field on each edit and sets validAccountNumber, which ValidateForm
	 * checks. The result depends on selectedAgencyValidation: a value containing "NA" accepts any
	 * text in black. Otherwise the text must use only the allowed characters and, when the rule
	 * parses as a number, be exactly that long.
	 */
	private TextWatcher inputTextWatcherAccount = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty field is always invalid. This case also covers the setText("") calls the
			// spinner listeners make, so every agency change first invalidates the account.
			if (etAccountNumber.getEditableText().toString().length() > 0) {
				if (!selectedAgencyValidation.contains("NA")) {
					if (selectedAgencyValidation == null) {
						etAccountNumber.setTextColor(Color
								.parseColor("#000000"));
						validAccountNumber = true;
					} else {
						// Letters, digits and ( ) & - _ / are allowed. Any other character turns
						// the text red and fails, whatever the length rule says.
						Pattern pattern = Pattern
								.compile("^[A-Za-z0-9()&\\-_/]+$");
						Matcher matcher = pattern.matcher(etAccountNumber
								.getEditableText().toString());
						if (!matcher.find()) {
							etAccountNumber.setTextColor(Color
									.parseColor("#ff0000"));
							validAccountNumber = false;
						} else {
							// Worked case: with rule "12", "AB1234567890" (12 characters) turns
							// green and is valid, while an 11-character entry turns red and is
							// invalid.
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
	 * Applies the same rule as validatePPO on every edit of the PPO field. With no rule ("" or
	 * "NA") the text is black and valid. A numeric rule demands that exact length: rule "10"
	 * accepts "ABC1234567" and rejects "ABC123". An empty field leaves validate_PPO_Length
	 * unchanged, because only non-empty text is checked.
	 */
	private TextWatcher PPOinputTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (etPPO.getText().toString().length() > 0) {
				if (ruleCode.equalsIgnoreCase("")
						|| ruleCode.equalsIgnoreCase("NA") ) {
					etPPO.setTextColor(Color.parseColor("#000000"));
					validate_PPO_Length = true;
				} else {
					try {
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
	 * Recolours the IFSC field and sets validateIFSCCode. Non-alphanumeric text turns red. A
	 * length other than 11 leaves the text black and invalid. An 11-character code is valid, and
	 * green, only when its fifth character is '0' and its first four are letters. For example
	 * "ABCD0123456" passes, "ABCD1123456" ends invalid with its colour unchanged, and
	 * "AB1D0123456" turns red.
	 */
	private TextWatcher inputTextWatcherIFSC = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The text is trimmed here, so a trailing space does not count toward the length of
			// 11.
			String ifscCode = editText_IFSC_Code.getText().toString().trim();
			if (ifscCode.length() > 0) {
				if (!Pattern.compile("^[A-Za-z0-9]+$").matcher(ifscCode).find()) {
					validateIFSCCode = false;
					editText_IFSC_Code.setTextColor(Color.parseColor("#ff0000"));
					return;
				}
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
					editText_IFSC_Code.setTextColor(Color.parseColor("#ff0000"));
				}
			}
			// Reached for an empty field and for every code the checks above did not accept, so
			// the flag is cleared on all of those paths.
			validateIFSCCode = false;
		}

		public void afterTextChanged(Editable editable) {
		}
	};
	
	
	/**
	 * A DefaultHttpClient with default parameters and the library's default scheme setup. It
	 * serves the case below where sslValidation is false.
	 */
	private static HttpClient getNewHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(params);
        return client;
	}

	/**
	 * Returns getNewHttpClient() when sslValidation is false. Otherwise it builds a client whose
	 * only registered scheme is https on port 443, using the library's default SSL socket factory,
	 * the browser-compatible hostname verifier and a thread-safe connection manager. Any exception
	 * while building returns null, so a null result means the client could not be built.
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

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			return null;
		}
	}


    /**
     * Wires the pensioner form once master data is in Global, and only when Global.authType is
     * "R". Global.PPOValue picks one of three branches. More than one PPO gets a PPO spinner with
     * a "PPO Not in List" entry. Exactly one PPO is prefilled directly, with the PPO row hidden.
     * Anything else, a new registration, shows empty spinners. Each branch installs the same chain
     * of listeners: category, then authority, disbursing and agency.
     */
    private void load_data() {

        if (Global.authType.equalsIgnoreCase("R")) {

            int i = 0;
            // Reset before any agency is chosen, so the form cannot pass the account check until
            // the account watcher or the agency listener runs again.
            validAccountNumber = false;
            selectedAgencyCode = "NA";
            if (Global.PPOValue > 1) {
                // One slot per fetched PPO plus one for the extra entry. For example, a map with 3
                // PPOs gives 4 items, with "PPO Not in List" at index 3.
                ppoNumbers = new String[Global.map.size()+1];
                for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {
                    ppoNumbers[i++] = entry.getKey();

                }
                // Last entry lets the user fill in a PPO that is not in the fetched list
                ppoNumbers[ ppoNumbers.length-1] = "PPO Not in List";
                spinnerPensionPPO = (Spinner) findViewById(R.id.spinnerPensionPPO);

                // The two overrides keep drop-down rows left-aligned and the closed spinner's text
                // at size 16. Every spinner adapter below repeats the same pair.
                ArrayAdapter<String> ppoAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                        R.layout.my_spinner_style, ppoNumbers) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.LEFT);
                        return v;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(16);
                        return v;
                    }
                };
                spinnerPensionPPO.setAdapter(ppoAdapter);
                spinnerPensionPPO.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // The position maps straight onto ppoNumbers, because the adapter was
                        // built on that array.
                        int Selected_Id = spinnerPensionPPO.getSelectedItemPosition();

                        String ppoNumber = ppoNumbers[Selected_Id];
                        // Every prefill value is nulled before the lookup, so switching PPOs never
                        // carries a field over from the record chosen before.
                        re_employed_new = null;
                        re_marriage_new = null;

                        resident_name_new = null;
                        email_new = null;
                        bank_account_new = null;
                        disbursing_code_new = null;
                        category_code_new = null;
                        pension_code_new = null;
                        bank_code_new = null;
                        ppo_number_new = null;
                        category_name_new = null;
                        authority_name_new = null;
                        disbursing_name_new = null;
                        agency_name_new = null;
                        // Choosing the extra entry clears the text fields and puts the four master
                        // spinners back on their placeholder row at 0. Where the position actually
                        // changes, this runs their listeners, which clear the selected codes.
                        if(ppoNumber.equalsIgnoreCase("PPO Not in List")){
                            etName.setText("");
                            etPPO.setText("");
                            etAccountNumber.setText("");
                            spinnerPensionCategory.setSelection(0);
                            spinnerPensionAuthority.setSelection(0);
                            spinnerPensionDisbursingAuthority.setSelection(0);
                            spinnerAgency.setSelection(0);
                        }else {

                            try {

                                // Linear scan for the chosen key. The inner loop copies each known
                                // field by name, and break stops at the first matching record.
                                for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {


                                    if (entry.getKey().equals(ppoNumber)) {


                                        List<NameValuePair> names = entry.getValue();

                                        for (NameValuePair nm : names) {

                                            if (nm.getName().equals("ppo_number")) {
                                                ppo_number_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("bank_code")) {
                                                bank_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("pension_code")) {
                                                pension_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("category_code")) {
                                                category_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("disbursing_code")) {
                                                disbursing_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("bank_account")) {
                                                bank_account_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("email")) {
                                                email_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("resident_name")) {
                                                resident_name_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("re_marriage")) {
                                                re_marriage_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("re_employed")) {
                                                re_employed_new = nm.getValue();
                                            }
                                        }


                                        break;


                                    }

                                }
                                // Setting the PPO text runs PPOinputTextWatcher with whatever
                                // ruleCode holds now. validatePPO below checks the text again once
                                // the authority's rule has been read.
                                etName.setText(resident_name_new);
                                etPPO.setText(ppo_number_new);
                                // email_new, re_marriage_new and re_employed_new must be non-null
                                // here. A record without one of them throws, the empty catch
                                // swallows it, and the prefill stops at that point.
                                if (!email_new.equals("NA") && !email_new.equals("Not Given"))
                                    etEmail.setText(email_new);
                                // Any value other than "N" checks Yes. Checking a button runs the
                                // radio listener, which sets reMarriage and reMarriageSelected
                                // just as a tap would.
                                if (re_marriage_new.equals("N")) {
                                    radioRMNo.setChecked(true);
                                } else {
                                    radioRMYes.setChecked(true);
                                }
                                if (re_employed_new.equals("N")) {
                                    radioRENo.setChecked(true);
                                } else {
                                    radioREYes.setChecked(true);
                                }
                                // Ids and names come from the same parse and sit at the same index
                                // in their $-joined strings, so the index of the matching id gives
                                // the display name. The match ignores case.
                                String[] tempCategoryId = Global.categoryidString.split("\\$");
                                String[] tempCategoryName = Global.categoryNameString.split("\\$");

                                for (int ip = 0; ip < tempCategoryId.length; ip++) {

                                    if (tempCategoryId[ip].equalsIgnoreCase(category_code_new)) {
                                        category_name_new = tempCategoryName[ip];
                                        break;
                                    }

                                }

                                // With no matching name, category_name_new stays null and the
                                // spinner falls back to its default row.
                                if (Global.listCategory.contains(category_name_new)) {
                                    // indexOf gives the spinner position directly, because
                                    // listCategory starts with the placeholder followed by the
                                    // names in parse order. setSelection then runs the category
                                    // listener, which derives selectedCategoryCode from that
                                    // position.
                                    index_Category = Global.listCategory.indexOf(category_name_new);
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listCategory) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };

                                    spinnerPensionCategory.setAdapter(dataAdapter);
                                    spinnerPensionCategory.setSelection(index_Category);
                                } else {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listCategory) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerPensionCategory.setAdapter(dataAdapter);


                                }


                                String[] tempAuthorityId = Global.authorityidString.split("\\$");
                                String[] tempAuthorityName = Global.authorityNameString.split("\\$");

                                for (int ip = 0; ip < tempAuthorityId.length; ip++) {

                                    if (tempAuthorityId[ip].equalsIgnoreCase(pension_code_new)) {
                                        authority_name_new = tempAuthorityName[ip];
                                        break;
                                    }

                                }

                                // The same lookup for the sanctioning authority, then the PPO
                                // length rule is taken from the validation string. listAuthority
                                // holds the placeholder at 0, so position p maps to rule[p - 1];
                                // an authority at position 3 uses the third rule. This lines up
                                // only when every parsed authority carried a valid_rule.
                                if (Global.listAuthority.contains(authority_name_new)) {
                                    index_Authority = Global.listAuthority.indexOf(authority_name_new);
                                    String[] rule = Global.authorityvalidationString.split("\\$");
                                    ruleCode = rule[ index_Authority - 1];
                                    // Changing ruleCode does not fire the PPO watcher, so the
                                    // prefilled PPO is checked again here against the new rule.
                                    validatePPO();
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listAuthority) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerPensionAuthority.setAdapter(dataAdapter);
                                    // Spinner delivers its selection callback after layout, so the
                                    // authority listener runs after the disbursing and agency
                                    // names below are found. It rebuilds the disbursing list and
                                    // selects disbursing_name_new, which in turn drives the agency
                                    // spinner. The whole chain is prefilled from this one call.
                                    spinnerPensionAuthority.setSelection(index_Authority);
                                } else {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listAuthority) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerPensionAuthority.setAdapter(dataAdapter);
                                }


                                // Only the name is found here. The authority listener uses it to
                                // reselect the record's disbursing agency in the list it builds.
                                String[] tempDisbId = Global.disbursingidString.split("\\$");
                                String[] tempDisbName = Global.disbursingnameString.split("\\$");

                                for (int ip = 0; ip < tempDisbId.length; ip++) {

                                    if (tempDisbId[ip].equalsIgnoreCase(disbursing_code_new)) {
                                        disbursing_name_new = tempDisbName[ip];
                                        break;
                                    }

                                }


                                // The agency id and name buffers are StringBuffers, hence
                                // toString. agency_name_new is reselected by the disbursing
                                // listener once it has built the agency list.
                                String[] tempAgencyId = Global.agencyidString.toString().split("\\$");
                                String[] tempAgencyName = Global.agencynameString.toString().split("\\$");

                                for (int ip = 0; ip < tempAgencyId.length; ip++) {

                                    if (tempAgencyId[ip].equalsIgnoreCase(bank_code_new)) {
                                        agency_name_new = tempAgencyName[ip];
                                        break;
                                    }

                                }

                            } catch (Exception ex) {
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });


            // A position p above 0 maps to id p - 1 in categoryidString. The placeholder at 0
            // gives "", which ValidateForm reports as a missing pension type.
            spinnerPensionCategory.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int selectedId, long arg3) {

                    String[] tempId = Global.categoryidString.split("\\$");

                    if (tempId.length > 0 && selectedId >= 1) {
                        selectedCategoryCode = tempId[selectedId - 1];
                    } else {
                        selectedCategoryCode = "";
                    }
                    if (selectedId != index_Category) {
                        index_Category = index_Category;
                    }
                }
            });

                spinnerPensionAuthority.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String[] tempId = Global.authorityidString.split("\\$");
                        String[] rule = Global.authorityvalidationString.split("\\$");

                        // Cleared first, so a disbursing code chosen under the previous authority
                        // does not stay set. The disbursing listener sets it again when a
                        // disbursing row is chosen.
                        selectedDisbursingCode = "";
                        if (tempId.length > 0 && arg2 >= 1) {
                            selectedAuthorityCode = tempId[arg2 - 1];

                            textInputLayoutPPO.setGravity(Gravity.LEFT);

                            ruleCode = rule[arg2 - 1];

                            // check_ppo_length records whether ValidateForm should enforce a
                            // length. The toast appears in both cases and shows the rule text as
                            // it is.
                            if (!ruleCode.equalsIgnoreCase("")&&!ruleCode.equalsIgnoreCase("NA")) {
                                check_ppo_length = true;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }else{
                                check_ppo_length = false;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }
                            validatePPO();

                            // Disbursing agencies are filtered on column 2 of tempDisbursingArray.
                            // GetDisbursingList fills that column with the tag name of the wrapper
                            // element each entry sat in, so the rows listed are those whose
                            // wrapper name equals the selected authority code.
                            List<String> list = new ArrayList<String>();
                            list.add("--Select Disbursing Agency--");

                            int i = 0;
                            for (i = 0; i < Global.tempDisbursingArray.length; i++) {

                                if (selectedAuthorityCode.equals(Global.tempDisbursingArray[i][2])) {
                                    list.add(Global.tempDisbursingArray[i][0]);

                                }

                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                    MainSuperActivity.this, R.layout.my_spinner_style, list) {
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) v;
                                    tv.setGravity(Gravity.LEFT);
                                    return v;
                                }

                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getView(position, convertView, parent);
                                    ((TextView) v).setTextSize(16);
                                    return v;
                                }
                            };
                            spinnerPensionDisbursingAuthority.setAdapter(dataAdapter);
                            // Only the prefilled disbursing name is reselected. Its position is
                            // stored in index_Disb so the disbursing listener can tell the
                            // prefilled row from a user choice.
                            if (disbursing_name_new != null) {
                                index_Disb = list
                                        .indexOf(disbursing_name_new);
                                spinnerPensionDisbursingAuthority
                                        .setSelection(index_Disb);


                            }
                        } else {
                            selectedAuthorityCode = "";
                        }
                        // A position that differs from the prefilled index_Authority means the
                        // user picked another authority. The disbursing and agency spinners then
                        // go back to their placeholders and the account is cleared; choosing the
                        // prefilled authority keeps them.
                        if (index_Authority != arg2) {
                            spinnerPensionDisbursingAuthority.setSelection(0);
                            spinnerAgency.setSelection(0);
                            etAccountNumber.setText("");

                        } else {
                            index_Authority = arg2;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                spinnerPensionDisbursingAuthority
                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                                       View arg1, int arg2, long arg3) {
                                // Each disbursing choice starts with no agency and an empty
                                // account. The empty text also makes the account watcher mark the
                                // account invalid.
                                selectedAgencyCode = "NA";

                                etAccountNumber.setText("");
                                if ((arg2 > 0)) {
                                    int i = 0;
                                    // Finds the code for the chosen name under the selected
                                    // authority. If no row matches, the code keeps the "" the
                                    // authority listener left, and the block below is skipped.
                                    for (i = 0; i < Global.tempDisbursingArray.length; i++) {
                                        if (Global.tempDisbursingArray[i][2].equals(selectedAuthorityCode)
                                                && Global.tempDisbursingArray[i][0]
                                                .equals(spinnerPensionDisbursingAuthority
                                                        .getSelectedItem()
                                                        .toString())) {
                                            selectedDisbursingCode = Global.tempDisbursingArray[i][1];
                                        }
                                    }
                                    if ((selectedDisbursingCode != null)
                                            && (!selectedDisbursingCode.equalsIgnoreCase(""))) {

                                        // Codes starting with "ST" are treasuries, so the agency
                                        // label switches to the treasury wording and treasury_st
                                        // changes ValidateForm's message.
                                        if (selectedDisbursingCode.startsWith("ST")) {
                                            treasury_st = true;
                                            tvAgency.setText(R.string.treasurey);

                                        } else {
                                            treasury_st = false;
                                            tvAgency.setText(R.string.agency);

                                        }
                                        if(selectedAuthorityCode.equalsIgnoreCase("WBGOV")&&selectedDisbursingCode.equalsIgnoreCase("STWB")){
                                            textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo_id));
                                            ppo_check = true;
                                        }else{
                                            textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));
                                            ppo_check = false;
                                        }


                                        // The account field's hint follows the disbursing code: DF
                                        // asks for an HO number, STHR for a UPC, and every other
                                        // code for an account number.
                                        if (selectedDisbursingCode.equals("DF")) {
                                            textInputLayoutAccount.setHint(getResources().getString(R.string.ho_number));
                                        } else if (selectedDisbursingCode.equals("STHR")) {
                                            textInputLayoutAccount.setHint(getResources().getString(R.string.upc));
                                        } else {
                                            textInputLayoutAccount.setHint(getResources().getString(R.string.hint_account_number));
                                        }


                                        textInputLayoutAccount.setGravity(Gravity.LEFT);


                                        // PA and ST have no agencies, so the list holds only "Not
                                        // Applicable". Other codes list the agencies whose column
                                        // 0, the agency_type from GetAgencyList, equals the
                                        // disbursing code.
                                        List<String> list = new ArrayList<String>();
                                        if (selectedDisbursingCode.equals("PA") || selectedDisbursingCode.equals("ST")) {
                                            list = new ArrayList<String>();
                                            list.add("Not Applicable");

                                        } else {
                                            list = new ArrayList<String>();
                                            list.add("--Select Agency--");

                                            i = 0;
                                            for (i = 0; i < Global.tempAgencyArray.length; i++) {

                                                if (Global.tempAgencyArray[i][0]
                                                        .equals(selectedDisbursingCode)) {
                                                    list.add(Global.tempAgencyArray[i][1]);
                                                }

                                            }
                                        }


                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                                R.layout.my_spinner_style, list) {
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) v;
                                                tv.setGravity(Gravity.LEFT);
                                                return v;
                                            }

                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextSize(16);
                                                return v;
                                            }
                                        };


                                        spinnerAgency.setAdapter(dataAdapter);

                                        // The prefilled agency is reselected only when its name is
                                        // in the rebuilt list; index_Agency records that position so the
                                        // agency listener can tell the prefilled row apart.
                                        if (agency_name_new != null
                                                && (list.contains(agency_name_new))) {

                                            index_Agency = list.indexOf(agency_name_new);
                                            spinnerAgency.setSelection(index_Agency);

                                        }

                                    }
                                } else {
                                    // The placeholder row clears the disbursing code and leaves
                                    // only the agency placeholder, so ValidateForm reports the
                                    // missing disbursing agency first.
                                    selectedDisbursingCode = "";

                                    List<String> list = new ArrayList<String>();
                                    list.add("--Select Agency--");

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                            R.layout.my_spinner_style, list) {

                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerAgency.setAdapter(dataAdapter);
                                    spinnerAgency.setSelection(0);

                                }
                                // Keeps the prefilled agency only when this is the prefilled
                                // disbursing row under the prefilled authority (pension_code_new).
                                // Any other combination resets the agency and clears the account.
                                if (index_Disb != arg2
                                        || !selectedAuthorityCode
                                        .equalsIgnoreCase(pension_code_new)) {

                                    spinnerAgency.setSelection(0);
                                    etAccountNumber.setText("");

                                } else {
                                    index_Disb = arg2;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });
                spinnerAgency.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Resets the agency's account rule and the account before working them out
                        // again. setText("") marks the account invalid through its watcher.
                        validAccountNumber = false;
                        selectedAgencyValidation = "NA";
                        etAccountNumber.setText("");
                        if (arg2 >= 0) {
                            int i = 0;
                            // Matching both the disbursing code and the shown name picks the row
                            // under the current disbursing agency, even when another type uses the
                            // same name. It yields the agency code and its length rule.
                            for (i = 0; i < Global.tempAgencyArray.length; i++) {
                                if (Global.tempAgencyArray[i][0].equals(selectedDisbursingCode)
                                        && Global.tempAgencyArray[i][1]
                                        .equals(spinnerAgency.getSelectedItem().toString())) {
                                    selectedAgencyCode = Global.tempAgencyArray[i][2];
                                    selectedAgencyValidation = Global.tempAgencyArray[i][3];
                                }
                            }
                        } else {
                            if ((selectedDisbursingCode.equals("PA"))
                                    || (selectedDisbursingCode.equals("ST"))) {
                                selectedAgencyCode = "NotApplicable";
                                etAccountNumber.setText(R.string.not_applicable);
                            } else {
                                selectedAgencyCode = "NA";
                            }
                        }
                        // bank_account_new is non-null only after a PPO record was chosen. Its
                        // text replaces the account and runs the account watcher against the rule
                        // just set.
                        if (bank_account_new != null) {

                            etAccountNumber
                                    .setText(bank_account_new);

                            // A stored account may carry its IFSC code after a '$'
                            if(bank_account_new.contains("$")) {
                                ll_IFSC_Code.setVisibility(View.VISIBLE);
                                textInputLayoutIFSC.setGravity(Gravity.LEFT);
                                String[] val = bank_account_new.split("\\$");
                                etAccountNumber.setText(val[0]);
                                Global.CHECK_IFSC = true;
                                editText_IFSC_Code.setText(val[1]);
                            }else{
                                editText_IFSC_Code.setText("");
                                Global.CHECK_IFSC = false;
                                ll_IFSC_Code.setVisibility(View.GONE);
                            }

                        }
                        // The prefilled account is kept only when the selected row is the
                        // prefilled agency position. Any other row clears it again.
                        if (index_Agency != arg2) {

                            etAccountNumber.setText("");
                        }

                        // This check runs last, so it alone decides the IFSC row and
                        // Global.CHECK_IFSC. Only the UPGOV authority with STUP disbursing shows
                        // the row, whatever the '$' branch above did.
                        if(selectedAuthorityCode.equalsIgnoreCase("UPGOV") && selectedDisbursingCode.equalsIgnoreCase("STUP")){
                            ll_IFSC_Code.setVisibility(View.VISIBLE);
                            textInputLayoutIFSC.setGravity(Gravity.LEFT);
                            Global.CHECK_IFSC = true;
                        }else{
                            ll_IFSC_Code.setVisibility(View.GONE);
                            Global.CHECK_IFSC = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            }
            else if(Global.PPOValue == 1){
                // Single-record branch: the PPO spinner row is hidden, and the loop below reads
                // every map entry without comparing keys. With one record, its fields become the
                // prefill values.
                ppoNumbers = new String[Global.map.size()];
                for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {
                    ppoNumbers[i++] = entry.getKey();

                }


                ppo_layout.setVisibility(View.GONE);


                re_employed_new = null;
                re_marriage_new = null;

                resident_name_new = null;
                email_new = null;
                bank_account_new = null;
                disbursing_code_new = null;
                category_code_new = null;
                pension_code_new = null;
                bank_code_new = null;
                ppo_number_new = null;

                try {

                    for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {



                        {

                            List<NameValuePair> names = entry.getValue();

                            for (NameValuePair nm : names) {

                                if (nm.getName().equals("ppo_number")) {
                                    ppo_number_new = nm.getValue();
                                }
                                if (nm.getName().equals("bank_code")) {
                                    bank_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("pension_code")) {
                                    pension_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("category_code")) {
                                    category_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("disbursing_code")) {
                                    disbursing_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("bank_account")) {
                                    bank_account_new = nm.getValue();
                                }
                                if (nm.getName().equals("email")) {
                                    email_new = nm.getValue();
                                }
                                if (nm.getName().equals("resident_name")) {
                                    resident_name_new = nm.getValue();
                                }
                                if (nm.getName().equals("re_marriage")) {
                                    re_marriage_new = nm.getValue();
                                }
                                if (nm.getName().equals("re_employed")) {
                                    re_employed_new = nm.getValue();
                                }
                            }



                        }

                    }


                    // From here on the prefill matches the multi-PPO branch: text fields, radio
                    // buttons, then the category and authority spinners positioned by name.
                    etName.setText(resident_name_new);
                    etPPO.setText(ppo_number_new);
                    if (!email_new.equals("NA") && !email_new.equals("Not Given"))
                        etEmail.setText(email_new);
                    if (re_marriage_new.equals("N")) {
                        radioRMNo.setChecked(true);
                    } else {
                        radioRMYes.setChecked(true);
                    }
                    if (re_employed_new.equals("N")) {
                        radioRENo.setChecked(true);
                    } else {
                        radioREYes.setChecked(true);
                    }
                    String[] tempCategoryId = Global.categoryidString.split("\\$");
                    String[] tempCategoryName = Global.categoryNameString.split("\\$");

                    for (int ip = 0; ip < tempCategoryId.length; ip++) {

                        if (tempCategoryId[ip].equalsIgnoreCase(category_code_new)) {
                            category_name_new = tempCategoryName[ip];
                            break;
                        }

                    }

                    if (Global.listCategory.contains(category_name_new)) {
                        index_Category = Global.listCategory.indexOf(category_name_new);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listCategory) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };
                        spinnerPensionCategory.setAdapter(dataAdapter);
                        spinnerPensionCategory.setSelection(index_Category);
                    } else {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listCategory) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };
                        spinnerPensionCategory.setAdapter(dataAdapter);


                    }


                    String[] tempAuthorityId = Global.authorityidString.split("\\$");
                    String[] tempAuthorityName = Global.authorityNameString.split("\\$");

                    for (int ip = 0; ip < tempAuthorityId.length; ip++) {

                        if (tempAuthorityId[ip].equalsIgnoreCase(pension_code_new)) {
                            authority_name_new = tempAuthorityName[ip];
                            break;
                        }

                    }

                    if (Global.listAuthority.contains(authority_name_new)) {
                        index_Authority = Global.listAuthority.indexOf(authority_name_new);
                        String[] rule = Global.authorityvalidationString.split("\\$");
                        ruleCode = rule[ index_Authority - 1];
                        validatePPO();
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listAuthority) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };

                        spinnerPensionAuthority.setAdapter(dataAdapter);
                        spinnerPensionAuthority.setSelection(index_Authority);

                    } else {
                        // With no matching authority this stores -1, so any authority the user
                        // picks counts as a change and resets the dependent spinners.
                        index_Authority = Global.listAuthority.indexOf(authority_name_new);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listAuthority) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };

                        spinnerPensionAuthority.setAdapter(dataAdapter);
                    }


                    // The names found here are used later by the authority and disbursing
                    // listeners below, when they rebuild their lists after the prefilled
                    // selections.
                    String[] tempDisbId = Global.disbursingidString.split("\\$");
                    String[] tempDisbName = Global.disbursingnameString.split("\\$");

                    for (int ip = 0; ip < tempDisbId.length; ip++) {

                        if (tempDisbId[ip].equalsIgnoreCase(disbursing_code_new)) {
                            disbursing_name_new = tempDisbName[ip];
                            break;
                        }

                    }


                    String[] tempAgencyId = Global.agencyidString.toString().split("\\$");
                    String[] tempAgencyName = Global.agencynameString.toString().split("\\$");

                    for (int ip = 0; ip < tempAgencyId.length; ip++) {

                        if (tempAgencyId[ip].equalsIgnoreCase(bank_code_new)) {
                            agency_name_new = tempAgencyName[ip];
                            break;
                        }

                    }



                }catch (Exception e){
                }



            // The category listener is the same as in the multi-PPO branch: position p above 0
            // gives the code at p - 1, and 0 gives "".
            spinnerPensionCategory
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int selectedId, long arg3) {

                            String[] tempId = Global.categoryidString.split("\\$");

                            if (tempId.length > 0 && selectedId >= 1) {
                                selectedCategoryCode = tempId[selectedId - 1];
                            } else {
                                selectedCategoryCode = "";
                            }
                            if (selectedId != index_Category) {
                                index_Category = index_Category;
                            }
                        }
                    });





            // The authority listener is the same as in the multi-PPO branch, except that it does
            // not clear selectedDisbursingCode on entry. That code keeps its old value until the
            // disbursing listener sets it.
            spinnerPensionAuthority.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    String[] tempId = Global.authorityidString.split("\\$");
                    String[] rule = Global.authorityvalidationString.split("\\$");

                    if (tempId.length > 0 && arg2 >= 1) {
                        selectedAuthorityCode = tempId[arg2 - 1];
                        textInputLayoutPPO.setGravity(Gravity.LEFT);
                        ruleCode = rule[arg2 - 1];

                        if (!ruleCode.equalsIgnoreCase("")&&!ruleCode.equalsIgnoreCase("NA")) {
                            check_ppo_length = true;
                            Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                        }else{
                            check_ppo_length = false;
                            Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                        }
                        validatePPO();
                        List<String> list = new ArrayList<String>();
                        list.add("--Select Disbursing Agency--");
                        int i = 0;
                        for (i = 0; i < Global.tempDisbursingArray.length; i++) {

                            if (selectedAuthorityCode.equals(Global.tempDisbursingArray[i][2])) {
                                list.add(Global.tempDisbursingArray[i][0]);

                            }

                        }


                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, list) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };
                        spinnerPensionDisbursingAuthority.setAdapter(dataAdapter);
                        // When the record's disbursing name is known it is reselected here, and
                        // that selection runs the disbursing listener below.
                        if (disbursing_name_new != null) {
                            index_Disb = list
                                    .indexOf(disbursing_name_new);
                            spinnerPensionDisbursingAuthority
                                    .setSelection(index_Disb);


                        }
                    } else {
                        selectedAuthorityCode = "";
                    }
                    if (index_Authority != arg2) {
                        spinnerPensionDisbursingAuthority.setSelection(0);
                        spinnerAgency.setSelection(0);
                        etAccountNumber.setText("");

                    } else {
                        index_Authority = arg2;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });






            // The disbursing listener is the same as in the multi-PPO branch: it finds the code,
            // sets the treasury flag and hints, rebuilds the agency list and reselects the
            // prefilled agency.
            spinnerPensionDisbursingAuthority
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                            selectedAgencyCode = "NA";

                            etAccountNumber.setText("");
                            if ((arg2 > 0)) {
                                int i = 0;
                                for (i = 0; i < Global.tempDisbursingArray.length; i++) {
                                    if (Global.tempDisbursingArray[i][2].equals(selectedAuthorityCode)
                                            && Global.tempDisbursingArray[i][0]
                                            .equals(spinnerPensionDisbursingAuthority
                                                    .getSelectedItem()
                                                    .toString())) {
                                        selectedDisbursingCode = Global.tempDisbursingArray[i][1];
                                    }
                                }
                                if ((selectedDisbursingCode != null)
                                        && (!selectedDisbursingCode.equalsIgnoreCase(""))) {
                                    if(selectedDisbursingCode.startsWith("ST")){
                                        treasury_st = true;
                                        tvAgency.setText(R.string.treasurey);

                                    }
                                    else{
                                        treasury_st = false;
                                        tvAgency.setText(R.string.agency);

                                    }

                                    if(selectedAuthorityCode.equalsIgnoreCase("WBGOV")&&selectedDisbursingCode.equalsIgnoreCase("STWB")){
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo_id));
                                        ppo_check = true;
                                    }else{
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));
                                        ppo_check = false;
                                    }
                                    if(selectedDisbursingCode.equals("DF")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.ho_number));
                                    }else if(selectedDisbursingCode.equals("STHR")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.upc));
                                    }else{
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.hint_account_number));
                                    }


                                    textInputLayoutAccount.setGravity(Gravity.LEFT);


                                    List<String> list = new ArrayList<String>();
                                    if (selectedDisbursingCode.equals("PA") || selectedDisbursingCode.equals("ST")) {
                                        list = new ArrayList<String>();
                                        list.add("Not Applicable");

                                    } else {
                                        list = new ArrayList<String>();
                                        list.add("--Select Agency--");

                                        i = 0;
                                        for (i = 0; i < Global.tempAgencyArray.length; i++) {

                                            if (Global.tempAgencyArray[i][0]
                                                    .equals(selectedDisbursingCode)) {
                                                list.add(Global.tempAgencyArray[i][1]);
                                            }

                                        }
                                    }


                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                            R.layout.my_spinner_style, list) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };


                                    spinnerAgency.setAdapter(dataAdapter);

                                    if (agency_name_new != null
                                            && (list.contains(agency_name_new))) {

                                        index_Agency = list.indexOf(agency_name_new);
                                        spinnerAgency.setSelection(index_Agency);

                                    }

                                }
                            } else {
                                selectedDisbursingCode = "";

                                List<String> list = new ArrayList<String>();
                                list.add("--Select Agency--");

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                        R.layout.my_spinner_style, list) {

                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View v = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) v;
                                        tv.setGravity(Gravity.LEFT);
                                        return v;
                                    }

                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View v = super.getView(position, convertView, parent);
                                        ((TextView) v).setTextSize(16);
                                        return v;
                                    }
                                };
                                spinnerAgency.setAdapter(dataAdapter);
                                spinnerAgency.setSelection(0);

                            }
                            // The agency selection survives only for the prefilled disbursing row
                            // under the record's own authority. Any other choice resets the agency
                            // and the account.
                            if (index_Disb != arg2
                                    || !selectedAuthorityCode
                                    .equalsIgnoreCase(pension_code_new)) {

                                spinnerAgency.setSelection(0);
                                etAccountNumber.setText("");

                            } else {
                                index_Disb = arg2;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                    });
            // The agency listener is the same as in the multi-PPO branch: it sets the agency code
            // and length rule, prefills the account (splitting off an IFSC after '$'), and lets
            // the UPGOV/STUP check decide the IFSC row.
            spinnerAgency.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    validAccountNumber = false;
                    selectedAgencyValidation = "NA";
                    etAccountNumber.setText("");
                    if (arg2 >= 0) {
                        int i = 0;
                        for (i = 0; i < Global.tempAgencyArray.length; i++) {
                            if (Global.tempAgencyArray[i][0].equals(selectedDisbursingCode)
                                    && Global.tempAgencyArray[i][1]
                                    .equals(spinnerAgency.getSelectedItem().toString())) {
                                selectedAgencyCode = Global.tempAgencyArray[i][2];
                                selectedAgencyValidation = Global.tempAgencyArray[i][3];
                            }
                        }
                    } else {
                        if ((selectedDisbursingCode.equals("PA"))
                                || (selectedDisbursingCode.equals("ST"))) {
                            selectedAgencyCode = "NotApplicable";
                            etAccountNumber.setText(R.string.not_applicable);
                        } else {
                            selectedAgencyCode = "NA";
                        }
                    }
                    if (bank_account_new != null) {

                        etAccountNumber
                                .setText(bank_account_new);

                        // A stored account may carry its IFSC code after a '$'
                        if(bank_account_new.contains("$")) {
                            ll_IFSC_Code.setVisibility(View.VISIBLE);
                            textInputLayoutIFSC.setGravity(Gravity.LEFT);
                            String[] val = bank_account_new.split("\\$");
                            etAccountNumber.setText(val[0]);
                            Global.CHECK_IFSC = true;
                            editText_IFSC_Code.setText(val[1]);
                        }else{
                            editText_IFSC_Code.setText("");
                            Global.CHECK_IFSC = false;
                            ll_IFSC_Code.setVisibility(View.GONE);
                        }

                    }
                    if (index_Agency != arg2) {

                        etAccountNumber.setText("");
                    }

                    if(selectedAuthorityCode.equalsIgnoreCase("UPGOV") && selectedDisbursingCode.equalsIgnoreCase("STUP")){
                        ll_IFSC_Code.setVisibility(View.VISIBLE);
                        textInputLayoutIFSC.setGravity(Gravity.LEFT);
                        Global.CHECK_IFSC = true;
                    }else{
                        ll_IFSC_Code.setVisibility(View.GONE);
                        Global.CHECK_IFSC = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


            }
            else {

                // -1 marks "no prefilled position", so for a new registration every real selection
                // counts as a change and clears what depends on it.
                newReg_Arg_Agency = -1;
                newReg_Arg_Disb = -1;
                newReg_Arg_Auth = -1;
                newReg_Arg_Cat = -1;

                ppo_layout.setVisibility(View.GONE);
                // New registration starts with full, unselected lists, with no prefill lookups and
                // no reselection.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                        R.layout.my_spinner_style, Global.listCategory) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.LEFT);
                        return v;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(16);
                        return v;
                    }
                };
                spinnerPensionCategory.setAdapter(dataAdapter);

                spinnerPensionCategory
                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int selectedId, long arg3) {

                                String[] tempId = Global.categoryidString.split("\\$");

                                if (tempId.length > 0 && selectedId >= 1) {
                                    selectedCategoryCode = tempId[selectedId - 1];
                                } else {
                                    selectedCategoryCode = "";
                                }
                                if (selectedId != newReg_Arg_Cat) {
                                    newReg_Arg_Cat = newReg_Arg_Cat;
                                } else {
                                    newReg_Arg_Cat = selectedId;
                                }
                            }
                        });


                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(MainSuperActivity.this,
                        R.layout.my_spinner_style, Global.listAuthority) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.LEFT);
                        return v;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(16);
                        return v;
                    }
                };
                spinnerPensionAuthority.setAdapter(dataAdapter1);


                // Like the other authority listeners but without a prefilled disbursing name. It
                // only sets the code and PPO rule, then rebuilds the disbursing list for the user
                // to choose from.
                spinnerPensionAuthority.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String[] tempId = Global.authorityidString.split("\\$");
                        String[] rule = Global.authorityvalidationString.split("\\$");

                        if (tempId.length > 0 && arg2 >= 1) {
                            selectedAuthorityCode = tempId[arg2 - 1];
                            textInputLayoutPPO.setGravity(Gravity.LEFT);
                            ruleCode = rule[arg2 - 1];

                            if (!ruleCode.equalsIgnoreCase("")&&!ruleCode.equalsIgnoreCase("NA")) {
                                check_ppo_length = true;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }else{
                                check_ppo_length = false;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }
                            validatePPO();
                            List<String> list = new ArrayList<String>();
                            list.add("--Select Disbursing Agency--");

                            int i = 0;
                            for (i = 0; i < Global.tempDisbursingArray.length; i++) {

                                if (selectedAuthorityCode.equals(Global.tempDisbursingArray[i][2])) {
                                    list.add(Global.tempDisbursingArray[i][0]);

                                }

                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                    MainSuperActivity.this, R.layout.my_spinner_style, list) {
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) v;
                                    tv.setGravity(Gravity.LEFT);
                                    return v;
                                }

                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getView(position, convertView, parent);
                                    ((TextView) v).setTextSize(16);
                                    return v;
                                }
                            };
                            spinnerPensionDisbursingAuthority.setAdapter(dataAdapter);

                        } else {
                            selectedAuthorityCode = "";
                        }
                        if (newReg_Arg_Auth != arg2) {
                            spinnerPensionDisbursingAuthority.setSelection(0);
                            spinnerAgency.setSelection(0);
                            etAccountNumber.setText("");

                        } else {
                            newReg_Arg_Auth = arg2;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                spinnerPensionDisbursingAuthority
                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                                       View arg1, int arg2, long arg3) {
                                selectedAgencyCode = "NA";

                                etAccountNumber.setText("");
                                // Position 0 is the placeholder, which clears the disbursing code.
                                // Rows from 1 on look up their code under the selected authority.
                                if (( arg2>= 1)) {
                                    int i = 0;
                                    for (i = 0; i < Global.tempDisbursingArray.length; i++) {
                                        if (Global.tempDisbursingArray[i][2].equals(selectedAuthorityCode)
                                                && Global.tempDisbursingArray[i][0]
                                                .equals(spinnerPensionDisbursingAuthority
                                                        .getSelectedItem()
                                                        .toString())) {
                                            selectedDisbursingCode = Global.tempDisbursingArray[i][1];
                                        }
                                    }
                                    if(selectedDisbursingCode.startsWith("ST")){
                                        treasury_st = true;
                                        tvAgency.setText(R.string.treasurey);

                                    }
                                    else{
                                        treasury_st = false;
                                        tvAgency.setText(R.string.agency);

                                    }
                                    if(selectedAuthorityCode.equalsIgnoreCase("WBGOV")&&selectedDisbursingCode.equalsIgnoreCase("STWB")){
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo_id));
                                        ppo_check = true;
                                    }else{
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));
                                        ppo_check = false;
                                    }
                                    if(selectedDisbursingCode.equals("DF")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.ho_number));
                                    }else if(selectedDisbursingCode.equals("STHR")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.upc));
                                    }else{
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.hint_account_number));
                                    }
                                    textInputLayoutAccount.setGravity(Gravity.LEFT);

                                    // PA and ST get a one-item "Not Applicable" list. Other codes
                                    // list the agencies whose type column equals the disbursing
                                    // code, after a placeholder row.
                                    if (selectedDisbursingCode.equals("PA") || selectedDisbursingCode.equals("ST")) {
                                        List<String> list = new ArrayList<String>();
                                        list.add("Not Applicable");

                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                                R.layout.my_spinner_style, list) {
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) v;
                                                tv.setGravity(Gravity.LEFT);
                                                return v;
                                            }

                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextSize(16);
                                                return v;
                                            }
                                        };
                                        spinnerAgency.setAdapter(dataAdapter);
                                    } else {

                                        List<String> list = new ArrayList<String>();
                                        list.add("--Select Agency--");

                                        i = 0;
                                        for (i = 0; i < Global.tempAgencyArray.length; i++) {

                                            if (Global.tempAgencyArray[i][0]
                                                    .equals(selectedDisbursingCode)) {
                                                list.add(Global.tempAgencyArray[i][1]);
                                            }

                                        }


                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                                R.layout.my_spinner_style, list) {
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) v;
                                                tv.setGravity(Gravity.LEFT);
                                                return v;
                                            }

                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextSize(16);
                                                return v;
                                            }
                                        };
                                        spinnerAgency.setAdapter(dataAdapter);

                                    }
                                } else {
                                    selectedDisbursingCode = "";
                                }
                                if (newReg_Arg_Disb != arg2) {
                                    spinnerAgency.setSelection(0);
                                    etAccountNumber.setText("");
                                } else {
                                    newReg_Arg_Disb = arg2;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });
                spinnerAgency.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        validAccountNumber = false;
                        selectedAgencyValidation = "NA";
                        etAccountNumber.setText("");
                        // Rows from 1 on are real agencies. Row 0 is the placeholder, or for PA
                        // and ST the lone "Not Applicable" row, which sets selectedAgencyCode to
                        // "NotApplicable" and puts the not-applicable text into the account field.
                        if (arg2 >= 1) {
                            int i = 0;
                            for (i = 0; i < Global.tempAgencyArray.length; i++) {
                                if (Global.tempAgencyArray[i][0].equals(selectedDisbursingCode)
                                        && Global.tempAgencyArray[i][1]
                                        .equals(spinnerAgency.getSelectedItem().toString())) {
                                    selectedAgencyCode = Global.tempAgencyArray[i][2];
                                    selectedAgencyValidation = Global.tempAgencyArray[i][3];
                                }
                            }
                        } else {
                            if ((selectedDisbursingCode.equals("PA"))
                                    || (selectedDisbursingCode.equals("ST"))) {
                                selectedAgencyCode = "NotApplicable";
                                etAccountNumber.setText(R.string.not_applicable);
                            } else {
                                selectedAgencyCode = "NA";
                            }
                        }
                        if (newReg_Arg_Agency != arg2) {
                            etAccountNumber.setText("");
                        } else {
                            newReg_Arg_Agency = arg2;
                        }

                        // As in the other branches, only the UPGOV authority with STUP disbursing
                        // needs an IFSC. Global.CHECK_IFSC tells ValidateForm to check it.
                        if(selectedAuthorityCode.equalsIgnoreCase("UPGOV") && selectedDisbursingCode.equalsIgnoreCase("STUP")){
                            ll_IFSC_Code.setVisibility(View.VISIBLE);
                            textInputLayoutIFSC.setGravity(Gravity.LEFT);
                            Global.CHECK_IFSC = true;
                        }else{
                            ll_IFSC_Code.setVisibility(View.GONE);
                            Global.CHECK_IFSC = false;
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            }
        }
    }
	// Maps an authentication server error code to its message, with the code appended.
	private String read_Auth_Xml(int code) {

		// A known code gives its message followed by the code. 300, for example, gives "Biometric
		// data did not match. 300". An unknown code leaves the message empty, so 123 gives just
		// "123".
		StringBuilder builder = new StringBuilder();
		String message = "";
		switch (code) {

		case 550:
			message = "Invalid Uses element attributes. ";
			break;
		case 800:
			message = "Invalid biometric data. ";
			break;
		case 980:
			message = "Unsupported option. ";
			break;
		case 999:
			message = "Unknown error. ";
			break;
		case 950:
			message = "OTP store related technical error. ";
			break;
		case 951:
			message = "Biometric lock related technical error. ";
			break;
		case 940:
			message = "Unauthorized ASA channel. ";
			break;
		case 941:
			message = "Unspecified ASA channel. ";
			break;
		case 710:
			message = "Missing Pi data as specified in Uses. ";
			break;
		case 720:
			message = "Missing Pa data as specified in Uses. ";
			break;
		case 721:
			message = "Missing Pfa data as specified in Uses. ";
			break;
		case 730:
			message = "Missing PIN data as specified in Uses. ";
			break;
		case 740:
			message = "Missing OTP data as specified in Uses. ";
			break;
		case 810:
			message = "Missing biometric data as specified in Uses. ";
			break;
		case 811:
			message = "Missing biometric data in CIDR for the given Aadhaar Number/Virtual ID. ";
			break;
		case 812:
			message = "Aadhaar number holder has not done Best Finger Detection. ";
			break;
		case 820:
			message = "Missing or empty value for bt attribute in Uses element. ";
			break;
		case 821:
			message = "Invalid value in the bt attribute of Uses element. ";
			break;
		case 822:
			message = "Invalid value in the bs attribute of Bio element within Pid. ";
			break;
		case 901:
			message = "No authentication data found in the request. ";
			break;
		case 902:
			message = "Invalid “dob” value in the “Pi” element. ";
			break;
		case 910:
			message = "Invalid mv value in the Pi element. ";
			break;
		case 911:
			message = "Invalid mv value in the Pfa element. ";
			break;
		case 912:
			message = "Invalid ms value. ";
			break;
		case 913:
			message = "Both Pa and Pfa are present in the authentication request. ";
			break;
		case 914:
			message = "Face alone is of allowed as biometric modality. ";
			break;
		case 915:
			message = "Face auth is not allowed for this age of resident. ";
			break;
		case 916:
			message = "Invalid face Image format in input. ";
			break;
		case 917:
			message = "Invalid face capture type. ";
			break;
		// The whole range from 930 to 939 shares one message.
		case 930:
		case 931:
		case 932:
		case 933:
		case 934:
		case 935:
		case 936:
		case 937:
		case 938:
		case 939:
			message = "Technical error that are internal to authentication server. ";
			break;
		case 995:
			message = "Aadhaar suspended by competent authority. ";
			break;
		case 996:
			message = "Aadhaar cancelled. ";
			break;
		case 997:
			message = "Aadhaar suspended. ";
			break;
		case 998:
			message = "Invalid Aadhaar Number/Virtual ID. ";
			break;
		case 100:
			message = "Pi (basic) attributes of demographic data did not match. ";
			break;
		case 200:
			message = "Pa (address) attributes of demographic data did not match. ";
			break;
		case 300:
			message = "Biometric data did not match. ";
			break;
		case 400:
			message = "Invalid OTP value. ";
			break;
		case 402:
			message = "“txn” value did not match with “txn” value of Request OTP API.";
			break;
		case 500:
			message = "Invalid encryption of session Skey. ";
			break;
		case 501:
			message = "Invalid certificate identifier in ci attribute of Skey.";
			break;
		case 502:
			message = "Invalid encryption of Pid. ";
			break;
		case 503:
			message = "Invalid encryption of Hmac. ";
			break;
		case 504:
			message = "Session key re-initiation required due to expiry or key out of sync. ";
			break;
		case 505:
			message = "Synchronized Key usage not allowed for the AUA. ";
			break;
		case 510:
			message = "Invalid Auth XML format. ";
			break;
		case 511:
			message = "Invalid PID XML format. ";
			break;
		case 512:
			message = "Invalid consent value in “rc” attribute of “Auth”. ";
			break;
		case 513:
			message = "Invalid Protobuf Format ";
			break;
		case 514:
			message = "Invalid UID token in input. ";
			break;
		case 515:
			message = "Invalid VID Number in input. ";
			break;
		case 517:
			message = "Expired VID is used in input. ";
			break;
		case 520:
			message = "Invalid tid value. ";
			break;
		case 521:
			message = "Invalid dc code under Meta tag. ";
			break;
		case 524:
			message = "Invalid mi code under Meta tag. ";
			break;
		case 527:
			message = "Invalid mc code under Meta tag. ";
			break;
		case 528:
			message = "Device key rotation related issue. ";
			break;
		case 530:
			message = "Invalid authenticator code. ";
			break;
		case 540:
			message = "Invalid Auth XML version. ";
			break;
		case 541:
			message = "Invalid PID XML version. ";
			break;
		case 542:
			message = "AUA not authorized for ASA. This erroror will be returned if AUA and ASA do not have linking in the portal. ";
			break;
		case 543:
			message = "Sub-AUA not associated with AUA. This error will be returned if Sub-AUA specified in sa attribute is not added as Sub-AUA in portal. ";
			break;
		case 552:
			message = "Invalid “wadh” element. ";
			break;
		case 553:
			message = "Registered devices currently not supported. ";
			break;
		case 554:
			message = "Public devices are not allowed tbe used. ";
			break;
		case 555:
			message = "rdsId is invalid and not part of certification registry. ";
			break;
		case 556:
			message = "rdsVer is invalid and not part of certification registry. ";
			break;
		case 557:
			message = "dpId is invalid and not part of certification registry. ";
			break;
		case 558:
			message = "Invalid dih";
			break;
		case 559:
			message = "Device Certificate has expired";
			break;
		case 560:
			message = "DP Master Certificate has expired";
			break;
		case 561:
			message = "Request expired. ";
			break;
		case 562:
			message = "Timestamp value is future time. ";
			break;
		case 563:
			message = "Duplicate request. ";
			break;
		case 564:
			message = "HMAC Validation failed. ";
			break;
		case 565:
			message = "AUA license has expired. ";
			break;
		case 566:
			message = "Invalid non-decryptable license key. ";
			break;
		case 567:
			message = "Invalid input. ";
			break;
		case 568:
			message = "Unsupported Language. ";
			break;
		case 569:
			message = "Digital signature verification failed. ";
			break;
		case 570:
			message = "Invalid key info in digital signature. ";
			break;
		case 571:
			message = "PIN Requires reset. ";
			break;
		case 572:
			message = "Invalid biometric position. ";
			break;
		case 573:
			message = "Pi usage not allowed as per license. ";
			break;
		case 574:
			message = "Pa usage not allowed as per license. ";
			break;
		case 575:
			message = "Pfa usage not allowed as per license. ";
			break;
		case 576:
			message = "FMR usage not allowed as per license. ";
			break;
		case 577:
			message = "FIR usage not allowed as per license. ";
			break;
		case 578:
			message = "IIR usage not allowed as per license. ";
			break;
		case 579:
			message = "OTP usage not allowed as per license. ";
			break;
		case 580:
			message = "PIN usage not allowed as per license. ";
			break;
		case 581:
			message = "Fuzzy matching usage not allowed as per license. ";
			break;
		case 582:
			message = "Local language usage not allowed as per license. ";
			break;
		case 586:
			message = "FID usage not allowed as per license. ";
			break;
		case 587:
			message = "Name space not allowed. ";
			break;
		case 588:
			message = "Registered device not allowed as per license. ";
			break;
		case 590:
			message = "Public device not allowed as per license. ";
			break;
		case 591:
			message = "BFD usage is not allowed as per license. ";
			break;
		case 310:
			message = "Duplicate fingers used. ";
			break;
		case 311:
			message = "Duplicate Irises used. ";
			break;
		case 312:
			message = "FMR and FIR cannot be used in same transaction. ";
			break;
		case 313:
			message = "Single FIR record contains more than one finger. ";
			break;
		case 314:
			message = "Number of FMR/FIR should not exceed 10. ";
			break;
		case 315:
			message = "Number of IIR should not exceed 2. ";
			break;
		case 316:
			message = "Number of FID should not exceed 1. ";
			break;
		case 317:
			message = "Number of biometric modalities (Face/Finger/IRIS) should not exceed 2. ";
			break;
		case 318:
			message = "BFD transaction should not contain other modalities in input. ";
			break;
		case 330:
			message = "Biometrics locked by Aadhaar holder. ";
			break;
		case 331:
			message = "Aadhaar locked by Aadhaar number holder for all authentications. ";
			break;
		case 332:
			message = "Aadhaar number usage is blocked by Aadhaar number holder. ";
			break;

		// Connection error code
		case 1201:
			message = "Connection Timeout, Problem in connecting UIDAI server. ";
			break;
		case 1202:
			message = "Unkown error, Problem in connecting UIDAI server.";
			break;
		case 1203:
			message = "Connection reset,  Problem in connecting UIDAI server.";
			break;
		case 1204:
			message = "Read Timeout, Problem in UIDAI response. ";
			break;
		}
		return builder.append(message).append(code).toString();

	}
	
	
	/**
	 * Loads the cached master XML from onemaster.txt in the app's files directory and, if it is
	 * intact, fills the Global lists and calls load_data. A missing file, XML that does not parse,
	 * a missing section keyword, or an exception while building the lists deletes the cache (when
	 * it exists) and starts AsyncGetCategoryAll to download it again. The wait dialog shown here
	 * is dismissed on success, or by the download handler.
	 */
	private void read_Master_Data_Saved_File() {

		dialogWaitForAuth.show();
		File masterFile = new File(getApplicationContext().getFilesDir()
				+ File.separator + "onemaster.txt");

		if (masterFile.exists()) {

			BufferedReader in = null;
			StringBuilder sb = new StringBuilder();
			try {
				in = new BufferedReader(new FileReader(masterFile));

				String s;
				// readLine strips line breaks, so '\n' is added back and the text keeps its lines.
				while ((s = in.readLine()) != null) {
					sb.append(s);
					sb.append('\n');
				}
			} catch (IOException x) {
				// whatever was read so far is still checked below
			} finally {
				// If opening the file failed, in is still null. The exception from close is then
				// swallowed by this catch.
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			String masterXml = sb.toString();

			// A cache that does not parse is deleted before the download, so a bad file is never
			// read twice.
			if (!xmlWellFormedness(masterXml)) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			// Each section needs its keyword somewhere in the text. contains matches anywhere, so
			// a keyword inside element text also counts. The first one missing deletes the cache
			// and downloads again.
			if (masterXml.contains("category") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}
			if (masterXml.contains("category_code") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("category_name") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("authority") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("authority_code") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("authority_name") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("pension") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("disbursing_code") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("disbursing_name") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("agency") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("agency_code") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("agency_name") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			if (masterXml.contains("agency_type") == false) {
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}

			// A list is rebuilt only when it is not built yet (null in a fresh process) or has 0 or
			// 1 entries. A list with just 1 entry holds only the "--Select Authority--" placeholder,
			// which means an earlier parse found no rows.
			try {

				/* Category */
				if (Global.listCategory == null || Global.listCategory.size() == 0
						|| Global.listCategory.size() == 1) {
					// Each status flag is cleared while its list is rebuilt and set to "Y" after
					// it. An exception thrown while building leaves the flag cleared and goes to
					// the catch below, which downloads fresh data.
					Global.PTYPE_STATUS = "";
					Global.listCategory = GetCategoryList(masterXml);
				}
				Global.PTYPE_STATUS = "Y";

				/* Authority */
				if (Global.listAuthority == null || Global.listAuthority.size() == 0
						|| Global.listAuthority.size() == 1) {
					Global.PSAUTH_STATUS = "";
					Global.listAuthority = GetAuthorityList(masterXml);
				}
				Global.PSAUTH_STATUS = "Y";

				/* Disbursing */
				if (Global.listDisbursing == null || Global.listDisbursing.size() == 0
						|| Global.listDisbursing.size() == 1) {
					Global.PDISBAGNCY_STATUS = "";
					Global.listDisbursing = GetDisbursingList(masterXml);
				}
				Global.PDISBAGNCY_STATUS = "Y";

				/* Agency */
				if (Global.listAgency == null || Global.listAgency.size() == 0
						|| Global.listAgency.size() == 1) {
					Global.PAGNCYLIST_STATUS = "";
					Global.listAgency = GetAgencyList(masterXml);
				}

				Global.PAGNCYLIST_STATUS = "Y";
				Global.DLC_CREATED = false;
				// The raw cached XML is kept in Global.RESULT alongside the parsed lists.
				Global.RESULT = sb.toString();

				if (Global.PTYPE_STATUS.equalsIgnoreCase("Y")
						&& Global.PSAUTH_STATUS.equalsIgnoreCase("Y")
						&& Global.PDISBAGNCY_STATUS.equalsIgnoreCase("Y")
						&& Global.PAGNCYLIST_STATUS.equalsIgnoreCase("Y")
						&& Global.listCategory.size() != 0
						|| Global.listCategory.size() != 1
						&& Global.listAuthority.size() != 0
						|| Global.listAuthority.size() != 1
						&& Global.listDisbursing.size() != 0
						|| Global.listDisbursing.size() != 1
						&& Global.listAgency.size() != 0
						|| Global.listAgency.size() != 1) {
				} else {
					read_Master_Data_Saved_File();
					return;
				}
				// The master data is ready, so the wait dialog goes and the spinners are wired and
				// filled.
				dialogWaitForAuth.dismiss();
				load_data();
				return;
			} catch (Exception e) {
				// An exception while building the lists is treated like a corrupt cache: the file
				// is deleted and a fresh copy is requested.
				masterFile.delete();
				new AsyncGetCategoryAll().execute();
				return;
			}
		} else {
			new AsyncGetCategoryAll().execute();
			return;
		}
	}
	


	/**
	 * Falls back to the previous cache by renaming onemaster_old.txt to onemaster.txt and reading
	 * it again, which shows the wait dialog once more. The result of renameTo is not checked; if
	 * the rename fails, the reread sees whatever onemaster.txt holds and downloads when it is
	 * missing. With no old file it shows the restart alert and an error dialog.
	 */
	private void read_Old_File() {

		File oldMasterFile = new File(getApplicationContext().getFilesDir()
				+ File.separator + "onemaster_old.txt");
		dialogWaitForAuth.dismiss();
		if (oldMasterFile.exists()) {

			oldMasterFile.renameTo(new File(getApplicationContext().getFilesDir()
					+ File.separator + "onemaster.txt"));
			read_Master_Data_Saved_File();

		} else {
			showRestartDialog("Unable to get master Data",
					"Please press Ok to restart the app.");
			CommonMethods.showErrorDialog(
					getApplication().getString(R.string.error),
					getApplication().getString(
							R.string.old_file_not_present_restart_app));
		}
	}

	/**
	 * Returns the code unchanged when it is not in the table. "K-100", for example, becomes
	 * "Resident authentication failed. K-100", while "K-123" comes back as "K-123". Letter case is
	 * ignored.
	 */
	private String read_e_KYC_Error_Code(String eKYC_ErrorCode) {
		String error_Info = eKYC_ErrorCode;
		if (eKYC_ErrorCode.equalsIgnoreCase("K-100")) {
			error_Info = "Resident authentication failed. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-200")) {
			error_Info = "Resident data currently not available. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-540")) {
			error_Info = "Invalid KYC XML. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-541")) {
			error_Info = "Invalid e-KYC API version. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-542")) {
			error_Info = "Invalid resident consent (“rc” attribute in “Kyc” element). "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-544")) {
			error_Info = "Invalid resident auth type (“ra” attribute in “Kyc” element does not match what is in PID block). "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-545")) {
			error_Info = "Resident has opted-out of this service. This feature is not implemented currently. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-546")) {
			error_Info = "Invalid value for “pfr” attribute. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-547")) {
			error_Info = "Invalid value for “wadh” attribute within PID block. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-550")) {
			error_Info = "Invalid Uses Attribute. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-551")) {
			error_Info = "Invalid Txn namespace. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-552")) {
			error_Info = "Invalid License key. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-569")) {
			error_Info = "Digital signature verification failed for e-KYC XML. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-570")) {
			error_Info = "Invalid key info in digital signature for e-KYC XML (it is either expired, or does not belong to the AUA or is not created by a well-known Certification Authority). "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-600")) {
			error_Info = "AUA is invalid or not an authorized KUA. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-601")) {
			error_Info = "ASA is invalid or not an authorized ASA. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-602")) {
			error_Info = "KUA encryption key not available. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-603")) {
			error_Info = "ASA encryption key not available. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-604")) {
			error_Info = "ASA Signature not allowed. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-605")) {
			error_Info = "Neither KUA key nor ASA encryption key are available. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-955")) {
			error_Info = "Technical Failure. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("K-999")) {
			error_Info = "Unknown error. " + eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("1201")) {
			error_Info = "Connection Timeout, Problem in connecting UIDAI server. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("1202")) {
			error_Info = "Unkown error, Problem in connecting UIDAI server. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("1203")) {
			error_Info = "Connection reset,  Problem in connecting UIDAI server. "
					+ eKYC_ErrorCode;
		} else if (eKYC_ErrorCode.equalsIgnoreCase("1204")) {
			error_Info = "Read Timeout, Problem in UIDAI response "
					+ eKYC_ErrorCode;
		}

		return error_Info;
	}

	/**
	 * Shows its own error dialog and returns false for an empty code, a code the IFSC watcher
	 * rejected, or non-alphanumeric text. When Global.CHECK_IFSC is false it returns false with no
	 * dialog, so a false result alone does not tell an invalid code from one that is not required.
	 */
	private boolean validIFSC() {
		if (Global.CHECK_IFSC) {
			if (editText_IFSC_Code.getText().toString().equalsIgnoreCase("")) {
				CommonMethods.showErrorDialog(
						getResources().getString(R.string.invalid_value),
						getResources().getString(
								R.string.provide_ifsc_code));
				return false;
			} else if (!validateIFSCCode) {
				CommonMethods.showErrorDialog(
						getResources().getString(R.string.invalid_value),
						getResources().getString(
								R.string.provide_valid_ifsc_code));

				return false;
			} else if (editText_IFSC_Code.getText().toString().trim()
					.matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789]*")) {
				return true;
			} else {

				CommonMethods.showErrorDialog(
						getResources().getString(R.string.invalid_value),
						getResources().getString(
								R.string.provide_valid_ifsc));

				return false;
			}

		} else {

			return false;
		}

	}

	
	/**
	 * Applies the same rule as PPOinputTextWatcher but can be called directly, because changing
	 * ruleCode does not fire the watcher; the authority listeners call it right after setting
	 * ruleCode. An empty field leaves validate_PPO_Length unchanged, and a rule that is not a
	 * number counts as valid.
	 */
	private void validatePPO() {
		if (etPPO.getText().toString().length() > 0) {
			if (ruleCode.equalsIgnoreCase("") || ruleCode.equalsIgnoreCase("NA")) {
				etPPO.setTextColor(Color.parseColor("#000000"));
				validate_PPO_Length = true;
				return;
			}
			try {
				if (etPPO.getText().toString().length() == Integer
						.parseInt(ruleCode)) {
					etPPO.setTextColor(Color.parseColor("#0B610B"));
					validate_PPO_Length = true;
				} else {
					etPPO.setTextColor(Color.parseColor("#ff0000"));
					validate_PPO_Length = false;
				}

			} catch (Exception e) {
				validate_PPO_Length = true;
			}
		}
	}

	

	/**
	 * Returns true when the string parses as XML and false on any exception. Each setFeature has
	 * its own try, so a parser that lacks one feature still gets the others and the parse still
	 * runs. The bytes come from the platform default charset.
	 */
	private boolean xmlWellFormedness(String xml) {

		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// keep DOCTYPEs and external entities out of the parse
			try {
				dbFactory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (Throwable ignore) {
			}
			try {
				dbFactory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
			} catch (Throwable ignore) {
			}
			try {
				dbFactory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Throwable ignore) {
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			ByteArrayInputStream xmlStream = new ByteArrayInputStream(
					xml.getBytes());
			dBuilder.parse(xmlStream);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parses the agency elements into listAgency for display and into four $-joined buffers: code,
	 * name, type and rule. It then joins them into Global.tempAgencyArray rows of {type, name,
	 * code, rule}. The listeners match a disbursing code against the type column and read the code
	 * and rule into selectedAgencyCode and selectedAgencyValidation. A parse failure shows an
	 * error dialog and keeps whatever was appended before it.
	 */
	public List<String> GetAgencyList(String xml) {
		List<String> listAgency = new ArrayList<String>();

		listAgency.add("--Select Authority--");
		Element masterNode = null;
		// The buffers are replaced on every call, so a second parse does not append to the first.
		Global.agencyidString = new StringBuffer();
		Global.agencynameString = new StringBuffer();
		Global.agencytypeString = new StringBuffer();
		Global.agencyruleString = new StringBuffer();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// All five setAttribute calls share one try, so the first one the factory rejects with
			// IllegalArgumentException skips the calls after it.
			try {
				dbf.setAttribute(
						"http://xml.org/sax/features/external-general-entities",
						false);
				dbf.setAttribute(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
				dbf.setAttribute(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
				dbf.setAttribute(
						"http://javax.xml.XMLConstants/feature/secure-processing",
						true);
				dbf.setAttribute(
						"http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (IllegalArgumentException e) {
			}
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new StringReader(xml)));
				masterNode = doc.getDocumentElement();
				NodeList masternodechild = masterNode
						.getElementsByTagName("agency");

				// The walk goes three levels deep: each agency element, its child wrappers, and
				// the fields inside one wrapper. Whitespace text nodes at the wrapper level have
				// no children, so they add nothing.
				for (int i = 0; i < masternodechild.getLength(); i++) {
					Node node = masternodechild.item(i);
					NodeList masterchildchild = node.getChildNodes();
					for (int j = 0; j < masterchildchild.getLength(); j++) {
						Node node1 = masterchildchild.item(j);
						NodeList masterchildchildchild = node1.getChildNodes();
						boolean hasRule = false;
						for (int k = 0; k < masterchildchildchild.getLength(); k++) {
							Node node2 = masterchildchildchild.item(k);
							// getLastChild is null for an empty element, and the exception that
							// follows ends the whole parse in the outer catch. valid_rule has its
							// own try, so an empty rule becomes "NA" instead.
							if (node2.getNodeName().equals("agency_code")) {
								Global.agencyidString.append(node2
										.getLastChild().getTextContent() + "$");
							}
							if (node2.getNodeName().equals("agency_name")) {
								String agencyName = node2.getLastChild()
										.getTextContent();
								Global.agencynameString.append(agencyName+ "$");
								listAgency.add(agencyName);
							}
							if (node2.getNodeName().equals("agency_type")) {
								Global.agencytypeString.append(node2.getLastChild()
										.getTextContent() + "$");
							}
							if (node2.getNodeName().equals("valid_rule")) {
								String ruleCode = "";
								try {
									 ruleCode = node2.getLastChild()
											.getTextContent();
								} catch (Exception e) {
									
								}
								if(ruleCode.equals("")){
									ruleCode = "NA";
								}
								Global.agencyruleString.append(ruleCode + "$");
								hasRule = true;
							}
						}
						// A wrapper with fields but no valid_rule adds "NA". The rule buffer then
						// keeps one entry per wrapper and stays index-aligned with the codes and
						// names.
						if (!hasRule && masterchildchildchild.getLength() > 0) {
							Global.agencyruleString.append("NA$");
						}
					}
				}
			} catch (ParserConfigurationException pce) {
				CommonMethods.showErrorDialog(
						getResources()
								.getString(
										R.string.problem_parse_dd_xml_ParserConfigurationException),
						getResources().getString(R.string.press_ok));

			} catch (IOException e) {
				CommonMethods.showErrorDialog(getResources().getString(
						R.string.problem_parse_dd_xml_IOException),
						getResources().getString(R.string.press_ok));
			}

		} catch (Exception e) {
			CommonMethods.showErrorDialog(getResources().getString(
					R.string.problem_parse_dd_xml_Exception),
					getResources().getString(R.string.press_ok));
		}

		// split drops trailing empty strings, so the final "$" adds no row. An empty buffer still
		// splits into one empty string, so with no agencies the array holds a single row of empty
		// strings.
		String agencyCodes[] = Global.agencyidString.toString().split("\\$");
		String agencyNames[] = Global.agencynameString.toString().split("\\$");
		String agencyTypes[] = Global.agencytypeString.toString().split("\\$");
		String agencyRules[] = Global.agencyruleString.toString().split("\\$");
		// A parse that stopped partway leaves some columns shorter; only the rows that every
		// column holds are kept.
		int rows = Math.min(Math.min(agencyCodes.length, agencyNames.length),
				Math.min(agencyTypes.length, agencyRules.length));
		Global.tempAgencyArray = new String[rows][4];
		for (int i = 0; i < rows; i++) {
			Global.tempAgencyArray[i][0] = agencyTypes[i];
			Global.tempAgencyArray[i][1] = agencyNames[i];
			Global.tempAgencyArray[i][2] = agencyCodes[i];
			Global.tempAgencyArray[i][3] = agencyRules[i];
		}

		return listAgency;
	}

	/**
	 * Parses the authority elements into the spinner list, with the placeholder first, and into
	 * three $-joined strings of ids, names and valid_rule values. The authority listeners index
	 * these with position - 1. Exceptions are swallowed, so a failed parse returns whatever was
	 * collected, possibly only the placeholder.
	 */
	public List<String> GetAuthorityList(String xml) {
		List<String> listAuthority = new ArrayList<String>();
		listAuthority.add("--Select Authority--");

		Element masterNode = null;
		Global.authorityvalidationString = "";
		Global.authorityNameString = "";
		Global.authorityidString = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				dbf.setAttribute(
						"http://xml.org/sax/features/external-general-entities",
						false);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Throwable ignore) {
			}

			try {
				dbf.setAttribute(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (Throwable ignore) {
			}

			try {
				dbf.setAttribute(
						"http://javax.xml.XMLConstants/feature/secure-processing",
						true);
			} catch (Throwable ignore) {
			}

			try {
				dbf.setAttribute(
						"http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (Throwable ignore) {
			}

			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			masterNode = doc.getDocumentElement();

			NodeList masternodechild = masterNode
					.getElementsByTagName("authority");
			for (int i = 0; i < masternodechild.getLength(); i++) {
				Node node = masternodechild.item(i);
				NodeList masterchildchild = node.getChildNodes();
				for (int j = 0; j < masterchildchild.getLength(); j++) {
					Node node1 = masterchildchild.item(j);
					NodeList masterchildchildchild = node1.getChildNodes();
					for (int k = 0; k < masterchildchildchild.getLength(); k++) {
						Node node2 = masterchildchildchild.item(k);
						// The code takes the text of the element's last child, while the name
						// takes the whole element's text. For a plain text element both give the
						// same string.
						if (node2.getNodeName().equals("authority_code")) {
							String authorityCode = node2.getLastChild()
									.getTextContent();
							Global.authorityidString += authorityCode + "$";
						}
						if (node2.getNodeName().equals("authority_name")) {
							String authorityName = node2.getTextContent();
							Global.authorityNameString += authorityName + "$";
							listAuthority.add(authorityName);
						}
						// As in the agency parse, an empty valid_rule is stored as "NA", which
						// the authority listener reads as no rule.
						if (node2.getNodeName().equals("valid_rule")) {
							// An empty valid_rule is stored as "NA", so the listeners and watchers
							// treat that authority as having no PPO length rule.
							String validRule = node2.getTextContent();
							if (validRule.equals("")) {
								validRule = "NA";
							}
							Global.authorityvalidationString += validRule
									+ "$";
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return listAuthority;
	}

	/**
	 * Builds the authentication XML for fingerprint ("F") or iris ("I"). Any other bioType, or any
	 * failure, returns "". With registration set, a registration XML is built from the name,
	 * email and Global.imei fields. Otherwise a life-certificate e-KYC XML is built, encrypted
	 * with the decoded production public key.
	 */
	public String GetBiometricAuthenticationXML(String bioType, String skey,
			String ci, String hmac, String pidBio, String residentName, String residentEmail,
			boolean registration, String ppoNumber, String bankCode,
			String bankAccount, String pensionCode, String categoryCode,String disbursingCode) {
		String auth_xml = "";
		try {

			// Stored globally so that AsyncLogTrace can report the biometric type of this attempt.
			Global.bioType = bioType;

			byte[] authPublic_Key = null;
			// If the key fails to decode, authPublic_Key stays null and the e-KYC helper below is
			// still built with it.
			try {
				authPublic_Key = Base64.decode(Global.productionPublicKey,
						Base64.DEFAULT);
			} catch (Exception e) {
			}
			if (registration) {
				try {
					UidaiAuthHelper uidaiAuthHelperAuth = new UidaiAuthHelper();
					if (bioType.equalsIgnoreCase("F")) {
						// Registration sends the activity's name and email fields and Global.imei,
						// not the residentName and residentEmail parameters.
						auth_xml = uidaiAuthHelperAuth
								.GenerateRegistrationXMLForFingerPrint(name,
										"14000", true, false, skey, ci, hmac,
										pidBio, Global.imei, email);
					} else if (bioType.equalsIgnoreCase("I")) {
						auth_xml = uidaiAuthHelperAuth
								.GenerateRegistrationXMLForIris(name,
										"14000", true, false, skey, ci, hmac,
										pidBio, Global.imei, email);
					}
				} catch (Exception e) {
					CommonMethods.showErrorDialog(
							getResources().getString(R.string.problem_in_uid_response),
							getResources().getString(R.string.press_ok));
				}
			} else {
				// A blank PPO, email, bank code or account is sent as "Not Given". load_data in
				// turn treats a stored email of "Not Given" or "NA" as absent and leaves the email
				// field empty.
				String givenPpoNumber = ppoNumber;
				if (ppoNumber.equals("")) {
					givenPpoNumber = "Not Given";
				}
				String givenEmail = residentEmail;
				if (residentEmail.equals("")) {
					givenEmail = "Not Given";
				}
				String givenBankCode = bankCode;
				if (bankCode.equals("")) {
					givenBankCode = "Not Given";
				}
				String givenBankAccount = bankAccount;
				if (bankAccount.equals("")) {
					givenBankAccount = "Not Given";
				}

				// reMarriage and reEmployed come from the radio listeners, not from the
				// parameters. The call shape is the same for fingerprint and iris.
				if (bioType.equalsIgnoreCase("F")) {
					auth_xml = new UidaiAuthHelper(authPublic_Key)
							.createAliveXMLForFP_EKYC(residentName,
									"1400", true, false, "",
									givenPpoNumber, givenEmail, givenBankCode,
									givenBankAccount, reMarriage, reEmployed, pensionCode,
									categoryCode, disbursingCode, skey, ci,
									hmac, pidBio);
				} else if (bioType.equalsIgnoreCase("I")) {
					auth_xml = new UidaiAuthHelper(authPublic_Key)
							.createAliveXMLForIris_EKYC(residentName,
									"1400",true,false,"", givenPpoNumber, givenEmail, givenBankCode, givenBankAccount, reMarriage,
									reEmployed, pensionCode, categoryCode, disbursingCode,
									skey, ci, hmac, pidBio);
				}
			}
		} catch (Exception e) {

		}

		return auth_xml;
	}

	/**
	 * Uses the same three-level walk as the agency parser over the category elements.
	 * category_code goes into Global.categoryidString, and category_name goes into
	 * Global.categoryNameString and the list. The list starts with the placeholder, so spinner
	 * position p pairs with id p - 1. Any exception stops the walk and returns what was collected.
	 */
	public List<String> GetCategoryList(String categoryXML) {
		List<String> categoryNameList = new ArrayList<String>();
		categoryNameList.add("--Select Category--");
		Global.categoryNameString = "";
		Global.categoryidString = "";
		String texts = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				dbf.setAttribute("http://xml.org/sax/features/external-general-entities", false);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Throwable ignore) {
			}

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(categoryXML));
			Document doc = db.parse(is);
			NodeList nodes = doc.getDocumentElement().getElementsByTagName("category");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node n = nodes.item(i);
				NodeList nodes_2 = n.getChildNodes();
				for (int k = 0; k < nodes_2.getLength(); k++) {
					Node n1 = nodes_2.item(k);
					NodeList nodes_3 = n1.getChildNodes();
					for (int j = 0; j < nodes_3.getLength(); j++) {
						Node n2 = nodes_3.item(j);

						if (n2.getNodeName().equals("category_code")) {
							Node node = n2.getLastChild();
							texts = node.getTextContent();
							Global.categoryidString = Global.categoryidString + texts + "$";
						}
						if (n2.getNodeName().equals("category_name")) {
							Node node = n2.getLastChild();
							texts = node.getTextContent();
							Global.categoryNameString = Global.categoryNameString + texts + "$";
							categoryNameList.add(texts);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return categoryNameList;
	}

	/**
	 * Walks the pension elements four levels deep: each child wrapper, the entries inside it, and
	 * the fields of each entry. For every entry it records the wrapper's tag name, its
	 * disbursing_code (or "NA") and its disbursing_name, then lays them out as
	 * Global.tempDisbursingArray rows of {name, id, wrapper name}. The authority listeners list a
	 * row when the wrapper name equals the selected authority code.
	 */
	public List<String> GetDisbursingList(String disbursingXML) {
		List<String> disbursingNameList = new ArrayList<String>();
		disbursingNameList.add("--Select Disbursing Agency--");
		Global.disbursingnameString = "";
		Global.disbursingidString = "";
		Global.disbursingcodeString = "";
		String sCode = "";
		String texts = "";
		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				dbf.setAttribute("http://xml.org/sax/features/external-general-entities", false);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Throwable ignore) {
			}

			try {
				dbf.setAttribute("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Throwable ignore) {
			}
			try {

				dbf.setAttribute(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
			} catch (Throwable ignore) {
			}
			try {
				dbf.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Throwable ignore) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(disbursingXML));
			Document doc = db.parse(is);
			NodeList nodes = doc.getDocumentElement().getElementsByTagName("pension");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node n = nodes.item(i);
				NodeList nodes_2 = n.getChildNodes();
				for (int k = 0; k < nodes_2.getLength(); k++) {
					Node n1 = nodes_2.item(k);
					NodeList nodes_3 = n1.getChildNodes();
					for (int j = 0; j < nodes_3.getLength(); j++) {
						Node n2 = nodes_3.item(j);
						// The tag name of the second-level element is recorded once per
						// third-level element; text between elements is skipped. This keeps
						// codeArray aligned with one entry per wrapper.
						if (n2.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						sCode = nodes_2.item(k).getNodeName();
						Global.disbursingcodeString = Global.disbursingcodeString + sCode + "$";
						NodeList nodes_4 = n2.getChildNodes();
						boolean hasId = false;
						for (int l = 0; l < nodes_4.getLength(); l++) {
							Node n3 = nodes_4.item(l);
							if (n3.getNodeName().equals("disbursing_code")) {
								Node node = n3.getLastChild();
								texts = node.getTextContent();
								Global.disbursingidString = Global.disbursingidString + texts + "$";
								hasId = true;
							}
							if (n3.getNodeName().equals("disbursing_name")) {
								Node node = n3.getLastChild();
								texts = node.getTextContent();
								Global.disbursingnameString = Global.disbursingnameString + texts + "$";
								disbursingNameList.add(texts);
							}
						}
						// A wrapper without disbursing_code gets "NA", so ids stay aligned with
						// names and codes.
						if (!hasId) {
							Global.disbursingidString = Global.disbursingidString + "NA$";
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// There is one row per id, filled by index from the name, id and wrapper-name arrays. The
		// per-entry "NA" keeps ids in step with names when an entry lacks a code.
		String[] idArray = Global.disbursingidString.split("\\$");
		String[] NameArray = Global.disbursingnameString.split("\\$");
		String[] codeArray = Global.disbursingcodeString.split("\\$");
		Global.tempDisbursingArray = new String[idArray.length][3];
		for (int i = 0; i < NameArray.length; i++) {
			Global.tempDisbursingArray[i][0] = NameArray[i];
			Global.tempDisbursingArray[i][1] = idArray[i];
			Global.tempDisbursingArray[i][2] = codeArray[i];
		}
		return disbursingNameList;
	}

	/**
	 * Hides every form field, label and mandatory marker, including the consent text and the IFSC
	 * row. ShowControls reverses it.
	 */
	protected void HideControls() {
		etName.setVisibility(View.GONE);
		etPPO.setVisibility(View.GONE);
		etEmail.setVisibility(View.GONE);
		etAccountNumber.setVisibility(View.GONE);
		spinnerAgency.setVisibility(View.GONE);
		spinnerPensionAuthority.setVisibility(View.GONE);
		spinnerPensionCategory.setVisibility(View.GONE);
		spinnerPensionDisbursingAuthority.setVisibility(View.GONE);
		spinnerPensionPPO.setVisibility(View.GONE);
		ppo_layout.setVisibility(View.GONE);

		tvCategory.setVisibility(View.GONE);
		tvAuthority.setVisibility(View.GONE);
		tvDisbursing.setVisibility(View.GONE);
		tvAgency.setVisibility(View.GONE);

		webViewConsent.setVisibility(View.GONE);
		consent.setVisibility(View.GONE);

		llE.setVisibility(View.GONE);
		llM.setVisibility(View.GONE);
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

	}

	/**
	 * Hides the fingerprint image and the quality bar. After a failed e-KYC, AsyncCheckForRes
	 * calls this together with ShowControls so the form comes back.
	 */
	protected void HideScanControls() {
		mFingerImage.setVisibility(View.GONE);
		pbQuality.setVisibility(View.GONE);
	}

	// return to the OTP authentication screen
	public void ReturnToOTP() {
		Intent i = new Intent(getApplicationContext(), OTPAuthenticationActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the task before the OTP screen starts, so back
		// does not return here.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	// return to the common screen when there are multiple PPOs
	public void ReturnforMultiplePPO() {
		Intent intent = new Intent(getApplicationContext(), CommonActivity.class);
		// The same task-clearing flags as ReturnToOTP, so CommonActivity becomes the only screen
		// left in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();

	}

	/**
	 * Shows the form again. The PPO spinner is disabled first and is re-enabled and shown only
	 * when more than one PPO was fetched. The IFSC row's visibility is not touched, only its
	 * gravity, so the agency listener's last decision stands.
	 */
	protected void ShowControls() {
		etName.setVisibility(View.VISIBLE);

		etPPO.setVisibility(View.VISIBLE);
		etEmail.setVisibility(View.VISIBLE);

		spinnerPensionPPO.setEnabled(false);
		etAccountNumber.setVisibility(View.VISIBLE);
		spinnerAgency.setVisibility(View.VISIBLE);
		spinnerPensionAuthority.setVisibility(View.VISIBLE);
		spinnerPensionCategory.setVisibility(View.VISIBLE);
		spinnerPensionDisbursingAuthority.setVisibility(View.VISIBLE);

		if (Global.PPOValue > 1) {
			spinnerPensionPPO.setVisibility(View.VISIBLE);
			spinnerPensionPPO.setEnabled(true);
			ppo_layout.setVisibility(View.VISIBLE);
		}

		tvCategory.setVisibility(View.VISIBLE);
		tvAuthority.setVisibility(View.VISIBLE);
		tvDisbursing.setVisibility(View.VISIBLE);
		tvAgency.setVisibility(View.VISIBLE);

		webViewConsent.setVisibility(View.VISIBLE);
		consent.setVisibility(View.VISIBLE);

		llE.setVisibility(View.VISIBLE);
		llM.setVisibility(View.VISIBLE);
		textInputLayoutIFSC.setGravity(Gravity.CENTER_HORIZONTAL);

		tvMName.setVisibility(View.VISIBLE);
		tvMPPO.setVisibility(View.VISIBLE);
		tvMCategory.setVisibility(View.VISIBLE);
		tvMAuthority.setVisibility(View.VISIBLE);
		tvMDisbursing.setVisibility(View.VISIBLE);
		tvMAgency.setVisibility(View.VISIBLE);
		tvMAccount.setVisibility(View.VISIBLE);
		tvMMarrigae.setVisibility(View.VISIBLE);
		tvMEmployed.setVisibility(View.VISIBLE);
	}

	protected void ShowScanControls() {
		mFingerImage.setVisibility(View.VISIBLE);
		pbQuality.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the XML and the PPO for the async task and its reply handler, and stamps d1 so
	 * AsyncLogTrace can measure the response time. It then starts the task for the current
	 * authType: "O" posts to the device-registration endpoint and "R" to the e-KYC endpoint. Any
	 * other type does nothing.
	 */
	public void StartAuthentictionProcess(String xml, String ppo) {
		ppo_selected = ppo;
		this.authXML = xml;
		d1 = new Date();
		if (Global.authType.equalsIgnoreCase("O")) {
			new AsyncCheckForOp().execute(new String[0]);
		} else if (Global.authType.equalsIgnoreCase("R")) {
			new AsyncCheckForRes().execute(new String[0]);
		}
	}

	/**
	 * Checks the form in a fixed order and shows one error dialog for the first failure; it
	 * returns true only when everything passes. Operators need a name of at least 3 characters
	 * made of letters, apostrophes and spaces, plus consent. Pensioners also need every spinner
	 * chosen, a PPO of the right length and characters, a valid account, an IFSC when required, No
	 * to both re-employment and re-marriage, and consent.
	 */
	public boolean ValidateForm() {
		String errorMessage = "";
		String errorTitle = "";
		if (Global.authType.equalsIgnoreCase("O")) {
			// The length check reads the name field, while the character check reads the view's
			// text. A name field of "Al" fails here whatever the view shows.
			if (name.length() < 3) {
				errorTitle = getResources().getString(R.string.missing_value);
				errorMessage = getResources().getString(R.string.provide_name);
			} else if (!etName.getText().toString().trim().matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ' ]*")) {
				errorTitle = getResources().getString(R.string.invalid_value);
				errorMessage = getResources().getString(R.string.provide_valid_name);
			} else if (consent.isChecked()) {
				return true;
			} else {
				errorTitle = getResources().getString(R.string.operator_Consent_Required);
				errorMessage = getResources().getString(R.string.Please_tick_the_operator_consent_checkbox);
			}
		} else {

			if (name.length() < 3) {
				errorTitle = getResources().getString(R.string.missing_value);
				errorMessage = getResources().getString(R.string.provide_name);
			} else if (!etName.getText().toString().trim()
					.matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ' ]*")) {
				errorTitle = getResources().getString(R.string.invalid_value);
				errorMessage = getResources().getString(R.string.provide_valid_name);
			} else if (selectedCategoryCode != null && selectedCategoryCode.equals("")) {
				errorTitle = getResources().getString(R.string.missing_value);
				errorMessage = getResources().getString(R.string.select_pension_type);
			} else if (selectedAuthorityCode != null && selectedAuthorityCode.equals("")) {
				errorTitle = getResources().getString(R.string.missing_value);
				errorMessage = getResources().getString(R.string.select_sanctioning_authority);
			} else if (selectedDisbursingCode != null && selectedDisbursingCode.equals("")) {
				errorTitle = getResources().getString(R.string.missing_value);
				errorMessage = getResources().getString(R.string.select_disbursing_agency);
			} else if (spinnerAgency != null && spinnerAgency.getSelectedItem() != null
					&& spinnerAgency.getSelectedItem().toString().startsWith("--")) {
				if (treasury_st) {
					errorTitle = getResources().getString(R.string.missing_value);
					errorMessage = getResources().getString(R.string.select_treasury);
				} else {
					errorTitle = getResources().getString(R.string.missing_value);
					errorMessage = getResources().getString(R.string.select_agency);
				}
			} else if (ppo.length() == 0) {

				if (ppo_check) {
					CommonMethods.showErrorDialog(getResources().getString(R.string.missing_value),
							getResources().getString(R.string.provide_ppo_id));
				}

				else
					CommonMethods.showErrorDialog(getResources().getString(R.string.missing_value),
							getResources().getString(R.string.provide_ppo));
				return false;
			} else {

				try {

					// Enforced only when the authority had a real rule. A rule that does not parse
					// as a number throws into the empty catch, and the length check is skipped.
					if (check_ppo_length && ruleCode != null && !ruleCode.equalsIgnoreCase("")
							&& !ruleCode.equalsIgnoreCase("NA")) {

						// the rule code holds the required PPO length
						if (etPPO.getText().toString().length() != Integer.parseInt(ruleCode)) {

							CommonMethods.showErrorDialog(getResources().getString(R.string.invalid_value),
									getResources().getString(R.string.provide_ppo_correct_length) + ruleCode);

							return false;

						}

					}

				} catch (Exception e) {
				}

				// Only upper-case letters, digits and ( ) - / _ are allowed, after trimming.
				// "AB/12" passes and "ab/12" fails.
				if (!etPPO.getText().toString().trim()
						.matches("[ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\\(\\)\\-\\/\\_]*")) {
					errorTitle = getResources().getString(R.string.invalid_value);
					errorMessage = getResources().getString(R.string.provide_valid_ppo);
				}

				else if (!validAccountNumber) {
					// The message ends with the agency's rule, so a 12-digit rule reads as the
					// account-length text followed by 12. DF uses the HO-number wording instead.
					if (selectedDisbursingCode != null && selectedDisbursingCode.equals("DF")) {
						errorTitle = getResources().getString(R.string.invalid_value);
						errorMessage = getResources().getString(R.string.provide_ho_no) + selectedAgencyValidation;
					} else {
						errorTitle = getResources().getString(R.string.invalid_value);
						errorMessage = getResources().getString(R.string.provide_vaid_acc_no_length)
								+ selectedAgencyValidation;
					}
				} else if (!etAccountNumber.getText().toString().trim()
						.matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\\-\\/\\_\\(\\)\\&]*")) {
					errorTitle = getResources().getString(R.string.invalid_value);
					errorMessage = getResources().getString(R.string.provide_valid_acc_ho_upc);
				}

				else if (Global.CHECK_IFSC) {
					if (editText_IFSC_Code.getText().toString().equalsIgnoreCase("")) {
						errorTitle = getResources().getString(R.string.invalid_value);
						errorMessage = getResources().getString(R.string.provide_ifsc_code);
					}

					else if (!validateIFSCCode) {
						errorTitle = getResources().getString(R.string.invalid_value);
						errorMessage = getResources().getString(R.string.provide_valid_ifsc_code);
					}

					else if (!editText_IFSC_Code.getText().toString().trim()
							.matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789]*")) {
						errorTitle = getResources().getString(R.string.invalid_value);
						errorMessage = getResources().getString(R.string.provide_valid_ifsc);
					}

					else if (!reEmployedSelected) {
						errorTitle = getResources().getString(R.string.missing_value);
						errorMessage = getResources().getString(R.string.select_for_re_employed);
					} else if (!radioREYes.isChecked()) {
						if (!reMarriageSelected) {
							errorTitle = getResources().getString(R.string.missing_value);
							errorMessage = getResources().getString(R.string.select_for_re_marriage);
						} else if (!radioRMYes.isChecked()) {
							if (consent.isChecked()) {
								return true;
							}
							errorTitle = getResources().getString(R.string.Pensioner_Consent_Required);
							errorMessage = getResources()
									.getString(R.string.Please_tick_the_pensioner_consent_checkbox);
						} else {
							errorTitle = getResources().getString(R.string.validation_message);
							errorMessage = getResources().getString(R.string.rm_re_yes_error);
						}
					} else {
						errorTitle = getResources().getString(R.string.validation_message);
						errorMessage = getResources().getString(R.string.rm_re_yes_error);
					}
				}

				else if (!reEmployedSelected) {
					errorTitle = getResources().getString(R.string.missing_value);
					errorMessage = getResources().getString(R.string.select_for_re_employed);
				} else if (!radioREYes.isChecked()) {
					if (!reMarriageSelected) {
						errorTitle = getResources().getString(R.string.missing_value);
						errorMessage = getResources().getString(R.string.select_for_re_marriage);
					} else if (!radioRMYes.isChecked()) {
						if (consent.isChecked()) {
							return true;
						}
						errorTitle = getResources().getString(R.string.Pensioner_Consent_Required);
						errorMessage = getResources()
								.getString(R.string.Please_tick_the_pensioner_consent_checkbox);
					} else {
						errorTitle = getResources().getString(R.string.validation_message);
						errorMessage = getResources().getString(R.string.rm_re_yes_error);
					}
				} else {
					errorTitle = getResources().getString(R.string.validation_message);
					errorMessage = getResources().getString(R.string.rm_re_yes_error);
				}
			}
		}
		CommonMethods.showErrorDialog(errorTitle, errorMessage);
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binds the views and attaches the text watchers before any prefill, so text set later by
		// load_data is validated too. It then sets up the consent WebView, dialogs and radio
		// listeners, shapes the screen for authType, and for "R" ends by loading master data.
		super.onCreate(savedInstanceState);

		// permitAll removes StrictMode's checks for this thread, so disk or network calls made on
		// it are not flagged.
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

		// Both questions start unanswered, and ValidateForm refuses the form until the radio
		// listeners set the Selected flags.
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
		etAccountNumber.addTextChangedListener(inputTextWatcherAccount);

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
		// Switches the default locale and the base context's configuration to Hindi. Strings
		// looked up after this point, including the consent text below, come from the Hindi
		// resources.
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
			private float downX, downY;

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				// Toggling only on an ACTION_UP that stayed within the touch slop of its
				// ACTION_DOWN makes one tap flip the checkbox once, and a scroll leaves it;
				// returning false lets the WebView still handle scrolling.
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					downX = e.getX();
					downY = e.getY();
				}
				if (e.getAction() == MotionEvent.ACTION_UP && Math.hypot(e.getX() - downX, e.getY() - downY)
						< ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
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

		// CommonMethods receives this activity before GetIMEI runs. The async tasks hand it over
		// again from their background threads.
		CommonMethods.SetApplicationContext(this);

		CommonMethods.GetIMEI();

		// Operator mode keeps only the name field and the consent text; every pensioner field,
		// label and mandatory marker is hidden.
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

			// The Hindi page goes through loadDataWithBaseURL with the asset base so that the
			// Devnagri font in the app's assets can load. English uses plain loadData. With
			// neither language flag set, no consent text is loaded.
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
				webViewConsent.loadDataWithBaseURL("file:///android_asset/", htmlPage, "text/html",
						"utf-8", null);

			} else if (Global.ENGLISH_LANGUAGE)
				webViewConsent.loadData(summary, "text/html", "utf-8");

		} else if (Global.authType.equalsIgnoreCase("R")) {
			// "NA" makes the account watcher accept any text until an agency supplies a rule.
			selectedAgencyValidation = "NA";
			txtHeader.setText(R.string.authentication_header_pensioner);

			String summary = "<html><body><p align=\"justify\">"
					+ getString(R.string.consent2) + "</p> </body></html>";

			webViewConsent.getSettings().setDefaultFontSize(22);
			// The English text is loaded first and replaced when Hindi is selected.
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
				webViewConsent.loadDataWithBaseURL("file:///android_asset/", htmlPage, "text/html",
						"utf-8", null);

			}

		}

		// place both dialogs near the top of the screen
		Window dialogScanFingerWindow = dialogScanFinger.getWindow();
		// Both dialogs sit at the top centre, 100 pixels down, and FLAG_DIM_BEHIND is cleared
		// below so the form behind stays undimmed.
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

		// Ending asks for confirmation first. Yes returns to the OTP screen with the task cleared,
		// and No just closes the alert.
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

		// Each checked button sets both the answer and its Selected flag, so programmatic
		// setChecked calls from load_data count as answers.
		radioGroupReMarriage
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		// Only the pensioner flow needs master data. Loading it ends in load_data, which wires the
		// spinners.
		if (Global.authType.equalsIgnoreCase("R"))
			read_Master_Data_Saved_File();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	/**
	 * A non-cancellable error alert whose OK opens LaunchActivity and finishes this activity. The
	 * key listener finishes the activity on any key event the dialog receives, back included, and
	 * returns false so the dialog still handles the key.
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


	public void showErrorDialogInMasterData(String Title, String Message){   // ErrorDialog for Restoring the MasterData From Old File  and Calling Restoring Method

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Message);
			builder.setTitle(Title);
			builder.setIcon(R.drawable.erroricon);
			builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {


					// With no old copy the user gets the restart alert, whose OK opens
					// LaunchActivity. Otherwise the old file becomes the current cache and is
					// validated again like a fresh read.
					File ChkFile = new File(getApplicationContext().getFilesDir() + File.separator + "onemaster_old.txt");
					if (ChkFile.exists()) {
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

	public void showErrorInDownloadingMasterData(String Title, String Message){   // ErrorDialog shown when downloading the MasterData fails; OK falls back to the old file

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Message);
			builder.setTitle(Title);
			builder.setIcon(R.drawable.erroricon);
			builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// read_Old_File dismisses the wait dialog before trying the old cache or
					// showing the restart alert.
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
	 * Checks the current text directly, without trimming, so a trailing space fails the
	 * alphanumeric pattern. An empty code shows missing_value. A wrong length or a fifth character
	 * other than '0' returns false with no dialog. First four characters that are not all letters
	 * show provide_valid_ifsc_code. "ABCD0EFGH12" is valid; "ABCDEFGH123" is rejected silently. It
	 * returns false whenever Global.CHECK_IFSC is off.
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

					if (userInputIFSC.length() == 11) {
						// the fifth character of an IFSC must be '0'
						if (userInputIFSC.charAt(4) != '0') {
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
			valid = false;
		}
		return valid;
	}

	/**
	 * A form of validatePPO that shows a dialog and returns its answer. It is true when there is
	 * no rule or the rule is not a number, and false with a dialog when the length differs, as
	 * with rule "8" and a 7-character PPO. An empty field counts as length 0 and fails a numeric
	 * rule.
	 */
	public boolean validdatePPO(){
		boolean valid= true;

		try {
			if(ruleCode.equalsIgnoreCase("") || ruleCode.equalsIgnoreCase("NA")){
				valid =true;
			}
			else {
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
 * Posts authXML for operator device registration in the background and handles the reply on the UI
 * thread. The wait dialog covers the request.
 */
private class AsyncCheckForOp extends AsyncTask<String, Void, String> {

	protected void onPreExecute() {
		dialogWaitForAuth.show();
	}

	protected String doInBackground(String... params) {
		CommonMethods.SetApplicationContext(MainSuperActivity.this);

		// The return value is treated as a status word ("Connection refused" or "ERROR"), a text
		// starting with "Exception", or otherwise the server's XML.
		return CommonMethods.HttpPostLifeCerticiate(
				Global.serverurl,
				Global.device_activation_client_registration_end_point,
				authXML);
	}

	protected void onProgressUpdate(Void... a) {

	}

	/**
	 * Handles the registration response: stores the device credentials and
	 * restarts at the splash screen on success, otherwise reports the error.
	 */
	protected void onPostExecute(String result) {
		dialogWaitForAuth.cancel();
		if (result.equalsIgnoreCase("Connection refused")) {
			CommonMethods.showErrorDialog(
					getResources().getString(
							R.string.failed_to_authentication),
					getApplicationContext().getString(
							R.string.unable_to_connect_remote_server));
		} else {
			if (result.equals("ERROR")) {
				CommonMethods.showErrorDialog(
						getResources().getString(R.string.warning),
						getResources().getString(
								R.string.device_registration_failed_check_network));
			} else {
				if (result.startsWith("Exception")) {
					CommonMethods.showErrorDialog(
							getResources().getString(
									R.string.failed_to_authentication),
							result);
				} else {
					CommonMethods.authroizationDialog(result);
					// Each XPath evaluate gets a new InputSource over the same string, because a
					// StringReader is used up by one parse. The reply is read as xml/auth_status,
					// then either xml/device_id and xml/hash_key or xml/err_code and xml/message.
					try {
						final InputSource authSource = new InputSource(
								new StringReader(result));
						XPath xpathAuth = XPathFactory.newInstance()
								.newXPath();
						String xpathAuthStatus = "xml/auth_status";
						String authStatus = xpathAuth.evaluate(
								xpathAuthStatus, authSource);
						// The Hindi configuration is applied again so that the toasts and dialogs
						// below use Hindi strings.
						if (Global.HINDI_LANGUAGE) {
							String languageToLoad = "hi";
							Locale locale = new Locale(languageToLoad);
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext()
									.getResources()
									.updateConfiguration(
											config,
											getBaseContext().getResources()
													.getDisplayMetrics());
						}
						if (authStatus.equalsIgnoreCase("success")) {
							Toast.makeText(
									MainSuperActivity.this,
									getResources()
											.getString(
													(R.string.device_registration_sucess)),
									Toast.LENGTH_LONG).show();
							authStatusForTrace = "Y";
							authCodeForTrace = "1";

							final InputSource authSource1 = new InputSource(
									new StringReader(result));
							XPath xpathAuth1 = XPathFactory.newInstance()
									.newXPath();
							String xpathAuthDeviceId = "xml/device_id";
							Global.deviceid = xpathAuth1.evaluate(
									xpathAuthDeviceId, authSource1);

							final InputSource authSource2 = new InputSource(
									new StringReader(result));
							XPath xpathAuth2 = XPathFactory.newInstance()
									.newXPath();
							String xpathdeviceHash = "xml/hash_key";
							Global.hash = xpathAuth2.evaluate(
									xpathdeviceHash, authSource2);

							// hash.txt receives the hash key, and deviceid.txt receives the device
							// type and id joined by '$'. Global.deviceid and Global.hash are also
							// what AsyncGetCategoryAll sends to identify the device.
							BufferedWriter output = null;
							try {
								File authFile = new File(
										getApplicationContext().getFilesDir(),
										"hash.txt");
								output = new BufferedWriter(new FileWriter(
										authFile));
								output.write(Global.hash);
							} catch (IOException e) {

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
									}

								}
							}
							output = null;

							try {
								File authFile = new File(
										getApplicationContext().getFilesDir(),
										"deviceid.txt");
								output = new BufferedWriter(new FileWriter(
										authFile));
								output.write(Global.deviceType + "$"
										+ Global.deviceid);
							} catch (IOException e) {

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
									}

								}
							}
							output = null;
							BufferedReader read = null;
							try {
								File authFile = new File(
										getApplicationContext().getFilesDir(),
										"device_detail.xml");
								// When device_detail.xml exists, its content is read back and
								// rewritten with one new device_list record appended; otherwise
								// the file starts with that record. Each successful registration
								// adds one record.
								if (authFile.exists()) {
									read = new BufferedReader(new FileReader(
											new File(
													getApplicationContext()
															.getFilesDir(),
													"device_detail.xml")));
									StringBuilder result1 = new StringBuilder(
											"");
									int i;
									StringBuffer stackBuffer = new StringBuffer();
									while ((i = read.read()) != -1) {

										// Once 2000 characters are buffered, the exception thrown
										// here is not an IOException. It passes the inner catch,
										// still closes the streams, and ends in the outer catch,
										// which shows the parse-problem dialog and skips the
										// splash restart.
										if (stackBuffer.length() >= 2000) {
											throw new Exception(
													"input too long");
										}
										// Convert integer data to character
										char character = (char) i;
										stackBuffer.append(character);
									}
									String xmlData = stackBuffer.toString();
									output = new BufferedWriter(
											new FileWriter(
													new File(
															getApplicationContext()
																	.getFilesDir(),
															"device_detail.xml")));
									output.write(xmlData
											+ "<device_list><deviceMake>"
											+ Global.deviceMake.trim()
											+ "</deviceMake><deviceModel>"
											+ Global.deviceModel.trim()
											+ "</deviceModel><deviceVendor>"
											+ Global.deviceVendor.trim()
											+ "</deviceVendor><dc>"
											+ Global.DC.replaceAll("-", "")
											+ "</dc><devicehash>"
											+ Global.hash
											+ "</devicehash><devicetype>"
											+ Global.deviceType.trim()
											+ "</devicetype><deviceid>"
											+ Global.deviceid + "</deviceid>"
											+ "</device_list>");
								} else {
									output = new BufferedWriter(
											new FileWriter(
													new File(
															getApplicationContext()
																	.getFilesDir(),
															"device_detail.xml")));
									output.write("<device_list><deviceMake>"
											+ Global.deviceMake.trim()
											+ "</deviceMake><deviceModel>"
											+ Global.deviceModel.trim()
											+ "</deviceModel><deviceVendor>"
											+ Global.deviceVendor.trim()
											+ "</deviceVendor><dc>"
											+ Global.DC.replaceAll("-", "")
											+ "</dc><devicehash>"
											+ Global.hash
											+ "</devicehash><devicetype>"
											+ Global.deviceType.trim()
											+ "</devicetype><deviceid>"
											+ Global.deviceid + "</deviceid>"
											+ "</device_list>");

								}
							} catch (IOException e) {

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
									}

								}
								if (read != null) {
									try {
										read.close();
									} catch (Exception e) {
									}

								}
							}

							// A successful registration restarts at the splash screen with the
							// task cleared, carrying the new device id and hash.
							Intent intent = new Intent(MainSuperActivity.this,
									SplashActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						} else {
							// The dialog text is the server message, " - ", then read_Auth_Xml's
							// text. Message "X" with code 300 gives "X - Biometric data did not
							// match. 300". An error code that is not a number throws into the
							// outer catch.
							String desc = "";
							String errorCode = "";
							InputSource authSource1 = new InputSource(
									new StringReader(result));
							XPath xpathAuth1 = XPathFactory.newInstance()
									.newXPath();
							String xpathAuthErrCode = "xml/err_code";
							errorCode = xpathAuth1.evaluate(
									xpathAuthErrCode, authSource1);
							authStatusForTrace = "N";
							authCodeForTrace = errorCode;
							InputSource authSource2 = new InputSource(
									new StringReader(result));
							XPath xpathAuth2 = XPathFactory.newInstance()
									.newXPath();
							String xpathAuthMessage = "xml/message";
							desc = desc
									+ xpathAuth2.evaluate(
											xpathAuthMessage, authSource2)
									+ " - "
									+ read_Auth_Xml(Integer
											.parseInt(errorCode));

							CommonMethods.showErrorDialog(authStatus, desc);
						}
					} catch (Exception e) {
						if (Global.HINDI_LANGUAGE) {
							String languageToLoad = "hi";
							Locale locale = new Locale(languageToLoad);
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext().getResources().updateConfiguration(
									config,
									getBaseContext().getResources().getDisplayMetrics());
						}
						if (!result.equalsIgnoreCase("ERROR")) {
							CommonMethods.showErrorDialog(
									getResources().getString(R.string.something_went_wrong),
									getResources()
											.getString(
													R.string.device_registration_failed_parse_problem));
						} else {
							CommonMethods.showErrorDialog(
									getResources().getString(R.string.warning),
									getResources().getString(
											R.string.device_registration_failed_check_network));
						}
					}
				}
			}
		}
	}
}

/**
 * Downloads the complete master data as one XML from /Jp_fetch/categoryall. The request identifies
 * the device with Global.deviceid, Global.hash and the client version.
 */
private class AsyncGetCategoryAll extends AsyncTask<String, Void, String> {

	protected void onPreExecute() {
	}

	protected String doInBackground(String... params) {
		// The request is built by string concatenation, so the values go into the XML exactly as
		// they are.
		String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><device_id>"
				+ Global.deviceid
				+ "</device_id><hash_key>"
				+ Global.hash
				+ "</hash_key><device_type>A</device_type><client_version>"
				+ Global.version + "</client_version></xml>";

		return CommonMethods.HttpPostLifeCerticiate(Global.serverurl,
				"/Jp_fetch/categoryall", requestXml);
	}

	protected void onProgressUpdate(Void... a) {

	}

	/**
	 * Stores the downloaded master data and reloads it, or reports why the
	 * download failed.
	 */
	protected void onPostExecute(String result) {
		// "Connection refused", an empty reply and "ERROR" all go to showErrorDialogInMasterData,
		// whose OK falls back to onemaster_old.txt.
		if (result.equalsIgnoreCase("Connection refused")) {
			showErrorDialogInMasterData(
					getResources().getString(
							R.string.failed_to_download_master_data),
					getApplicationContext().getString(
							R.string.unable_to_connect_remote_server)
							+ getResources().getString(
									R.string.click_okto_proceed_further));
		} else if (result.equalsIgnoreCase("")) {
			showErrorDialogInMasterData(
					getApplicationContext().getString(
							R.string.unable_to_parse_jp_server_response),
					getApplicationContext().getString(
							R.string.click_okto_proceed_further));
		} else if (result.equalsIgnoreCase("ERROR")) {
			showErrorDialogInMasterData(
					getResources().getString(
							R.string.failed_to_download_master_data),
					getResources().getString(
							R.string.click_okto_proceed_further));
		} else {
			// A reply starting with "Exception" is only shown, with no fallback to the old cache.
			if (result.startsWith("Exception")) {
				CommonMethods.showErrorDialog(
						getResources().getString(
								R.string.failed_to_download_master_data),
						result);
				return;
			}
			if (result.equalsIgnoreCase("ERROR")) {
				new AsyncGetCategoryAll().execute();
				return;
			}
			CommonMethods.authroizationDialog(result);
			// the response must carry every master data section
			if (xmlWellFormedness(result) && result.contains("category")
					&& result.contains("category_code")
					&& result.contains("category_name")
					&& result.contains("authority")
					&& result.contains("authority_code")
					&& result.contains("authority_name")
					&& result.contains("pension")
					&& result.contains("disbursing_code")
					&& result.contains("disbursing_name")
					&& result.contains("agency")
					&& result.contains("agency_code")
					&& result.contains("agency_name")
					&& result.contains("agency_type")) {
				try {
					// All four lists are rebuilt here unconditionally, unlike the cached path,
					// which rebuilds only lists with at most one entry.
					Global.listCategory = GetCategoryList(result);
					Global.listAuthority = GetAuthorityList(result);
					Global.listDisbursing = GetDisbursingList(result);
					Global.listAgency = GetAgencyList(result);

					FileOutputStream fos = null;
					BufferedWriter output = null;
					// The raw reply becomes the new onemaster.txt. master.txt records the download
					// as the current date in yyyy-MM-dd followed by "$Downloaded".
					try {
						output = new BufferedWriter(new FileWriter(new File(
								getApplicationContext().getFilesDir()
										+ File.separator + "onemaster.txt")));
						output.write(result);
						File masterFile = new File(getApplicationContext()
								.getFilesDir()
								+ File.separator
								+ "master.txt");
						fos = new FileOutputStream(masterFile);
						fos.write((new SimpleDateFormat("yyyy-MM-dd")
								.format(new Date()) + "$Downloaded")
								.getBytes());
						Global.DLC_CREATED = false;
						dialogWaitForAuth.dismiss();
						// load_data runs inside this try, so an exception from it also shows the
						// write-failure dialog.
						load_data();
					} catch (Exception e) {
						showErrorDialogInMasterData(
								getApplicationContext().getString(
										R.string.failed_to__write_master_data_file),
								getApplicationContext().getString(
										R.string.click_okto_proceed_further));
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
							}
						}
						if (output != null) {
							try {
								output.close();
							} catch (Exception e) {
							}
						}
					}
					return;
				} catch (Exception e) {
				}
			}
			// Reached when a section is missing or the XML does not parse; the user is offered the
			// old cache.
			showErrorDialogInMasterData(
					getApplicationContext().getString(
							R.string.unable_to_parse_jp_server_response),
					getApplicationContext().getString(
							R.string.click_okto_proceed_further));
		}
	}
}

/**
 * Rebuilds only the agency list from the cached onemaster.txt on a background thread, then marks
 * it ready through PAGNCYLIST_STATUS and checkValue. A missing or unreadable file leaves the text
 * empty, and GetAgencyList is still called with it.
 */
private class AgencyExecutionAsyn extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		Global.listAgency = new ArrayList<String>();
		File fl = new File(getApplicationContext().getFilesDir()
				+ File.separator + "onemaster.txt");
		StringBuilder text = new StringBuilder();
		// try-with-resources closes the reader even when reading fails partway.
		try (BufferedReader br = new BufferedReader(new FileReader(fl))) {
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
		}
		String result = text.toString();
		Global.listAgency = GetAgencyList(result);
		Global.PAGNCYLIST_STATUS = "Y";
		checkValue = true;
		    dialogWaitForAuth.cancel();
		    dialogWaitForAuth.dismiss();
		return null;
	}
}

	//----For asynch task----------------

	private class AsyncCheckForRes extends AsyncTask<String, Void, String>{
		/**
		 * Posts authXML to the pensioner e-KYC endpoint. The reply handler below fills a
		 * DialogResponse, handles multi-PPO follow-up and starts AsyncLogTrace.
		 */
		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... arg0) {
			CommonMethods.SetApplicationContext(MainSuperActivity.this);

			return CommonMethods.HttpPostLifeCerticiate(Global.serverurl, Global.user_ekyc_end_point, authXML);
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			// The wait dialog opened in onPreExecute is cancelled before any outcome is shown.
			dialogWaitForAuth.cancel();

			if (result.equalsIgnoreCase("Connection refused"))
			{
				CommonMethods.showErrorDialog(getResources().getString(R.string.failed_to_kyc_authentication),
						getApplicationContext()
						.getString(R.string.unable_to_connect_remote_server));
			}
			else if (result.equals("ERROR"))
			{
				CommonMethods.showErrorDialog(
						getResources().getString(R.string.warning),
						getResources().getString(R.string.pensioner_failed_check_network));
			}
			else
			{
				if (result.startsWith("Exception"))
				{
					CommonMethods.showErrorDialog(
							getResources().getString(R.string.failed_to_kyc_authentication),
							result);
				}
				else
				{
					CommonMethods.authroizationDialog(result);

					// DialogResponse collects name, transaction number, date and photo. Success
					// fills them from the reply; failure puts the message in the name slot and the
					// error picture in the photo slot.
					final DialogResponse dialogResponse = new DialogResponse(MainSuperActivity.this);
					dialogResponse.setCancelable(false);
					dialogResponse.setDeviceType(Global.deviceType);

					try
					{
						InputSource is_auth_status = new InputSource(new StringReader(result));
						XPath config_xpath = XPathFactory.newInstance().newXPath();
						String auth_status = config_xpath.evaluate("xml/auth_status", is_auth_status);

						dialogResponse.setResult(auth_status);

						// For language in Hindi
						if (Global.HINDI_LANGUAGE == true)
						{
							Locale locale = new Locale("hi");
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getBaseContext().getResources()
									.getDisplayMetrics());
						}

						if (auth_status.equalsIgnoreCase("success"))
						{
							// Trace values for AsyncLogTrace, which starts after the outcome is
							// shown.
							authStatusForTrace = "Y";
							authCodeForTrace = "1";

							InputSource is_resident_name = new InputSource(new StringReader(result));
							XPath config_xpath1 = XPathFactory.newInstance().newXPath();
							String name = config_xpath1.evaluate("xml/resident_name", is_resident_name);

							InputSource is_photo = new InputSource(new StringReader(result));
							XPath config_xpath2 = XPathFactory.newInstance().newXPath();
							String photo = config_xpath2.evaluate("xml/photo", is_photo);

							InputSource is_register_date = new InputSource(new StringReader(result));
							XPath config_xpath3 = XPathFactory.newInstance().newXPath();
							registerDate = config_xpath3.evaluate("xml/register_date", is_register_date);

							InputSource is_transaction_id = new InputSource(new StringReader(result));
							XPath config_xpath4 = XPathFactory.newInstance().newXPath();
							transactionID = config_xpath4.evaluate("xml/transaction_id", is_transaction_id);

							dialogResponse.setName(name);
							dialogResponse.setTransactionNumber(transactionID);
							dialogResponse.setTransactionDate(registerDate);
							dialogResponse.setPhoto(photo);
						}
						else
						{
							InputSource is_err_code = new InputSource(new StringReader(result));
							XPath config_xpath_err_code = XPathFactory.newInstance().newXPath();
							String err_code = config_xpath_err_code.evaluate("xml/err_code", is_err_code);

							// The raw e-KYC code is replaced by its readable text, and that text
							// is also reported as the trace code.
							err_code = read_e_KYC_Error_Code(err_code);

							InputSource is_message = new InputSource(new StringReader(result));
							XPath config_xpath5 = XPathFactory.newInstance().newXPath();
							String message_temp = config_xpath5.evaluate("xml/message", is_message);

							InputSource is_error_pic = new InputSource(new StringReader(result));
							XPath config_xpath6 = XPathFactory.newInstance().newXPath();
							String error_pic = config_xpath6.evaluate("xml/error_pic", is_error_pic);

							String failMessage;
							if (message_temp.startsWith("<") || message_temp.startsWith("&lt")) // Message holds a KycRes XML whose Base64 Rar carries the AuthRes
							{

								// &lt; and &gt; are unescaped so that an escaped KycRes parses.
								// Rar is Base64 decoded with flag 0 (DEFAULT) into an AuthRes, and
								// its err attribute goes through read_Auth_Xml. An err that is not
								// a number throws into the outer catch.
								String msg = message_temp.replace("&lt;", "<").replace("&gt;", ">");

								is_message = new InputSource(new StringReader(msg));
								String rar = XPathFactory.newInstance().newXPath().evaluate("KycRes/Rar", is_message);
								byte[] decData = Base64.decode(rar, 0);
								msg = new String(decData);

								is_message = new InputSource(new StringReader(msg));
								rar = XPathFactory.newInstance().newXPath().evaluate("AuthRes/@err", is_message);

								message_temp = read_Auth_Xml(Integer.parseInt(rar));

								failMessage = message_temp+"\n\n"+err_code;
							}
							else
							{
								// A plain-text message is shown as it is, followed by the readable
								// e-KYC code.
								failMessage = message_temp+"\n\n"+err_code;
							}

							authStatusForTrace = "N";
							authCodeForTrace = err_code;

							dialogResponse.setName(failMessage);
							dialogResponse.setTransactionNumber(err_code);
							dialogResponse.setPhoto(error_pic);

							// After a failure the scan controls go and the form returns so the
							// user can try again.
							HideScanControls();
							ShowControls();
						}

						// Only the date part (before the first space) is shown; index 1 is read
						// later as the time, which is empty for a register date with no space.
						final String[] transactionDateArray = registerDate.contains(" ")
								? registerDate.split(" ", 2) : new String[] {registerDate, ""};
						String date = transactionDateArray[0];

						dialogResponse.setTransactionDate(date);

						// After a success, the follow-up depends on how many PPOs were fetched and
						// how many remain in Global.map.
						if(auth_status.equalsIgnoreCase("success"))
						{
							if(Global.PPOValue>1){
								// More than one entry in the map, counting the PPO just done,
								// means others remain, so the user is asked whether to continue.
								if(Global.map.size()>1){
									//show dialog to fill next ppo

									AlertDialog.Builder alertDialog=new AlertDialog.Builder(MainSuperActivity.this);
									alertDialog.setMessage(getResources().getString(R.string.remaning_ppo));

									alertDialog.setTitle(getResources().getString(R.string.do_u_want_to_proceed));
									alertDialog.setIcon(R.drawable.info);

									alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

											// Yes removes the finished PPO from Global.map so the
											// next screen offers only the rest. The summary list
											// is kept and keeps growing across rounds.
											Iterator<Map.Entry<String, List<NameValuePair>>> iter = Global.map.entrySet().iterator();
											while (iter.hasNext()) {
												Map.Entry<String, List<NameValuePair>> entry = iter.next();
												if(entry.getKey().equals(ppo_selected)){
													iter.remove();
												}
											}

											// Entries are numbered from the list's size. With two
											// earlier entries, this one starts with "3)".
											// transactionDateArray[1] supplies the time text.
											int temp = Global.PPO_WITH_PRAMAANID_TID.size()+1;
											Global.PPO_WITH_PRAMAANID_TID.add("\n"+temp+") "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
											for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
												multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i);
											}
											Intent i=new Intent(MainSuperActivity.this, CommonActivity.class);
											startActivity(i);
											MainSuperActivity.this.finish();
										}
									});

									// No ends the run: the summary gains this PPO, all lines are
									// shown in the response dialog, and the list is cleared.
									alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

											int temp = Global.PPO_WITH_PRAMAANID_TID.size()+1;
											Global.PPO_WITH_PRAMAANID_TID.add("\n"+temp+") "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
											for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
												multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i);
											}
											Global.PPO_WITH_PRAMAANID_TID.clear();
											dialogResponse.setTransactionNumber(multiIds);
											dialogResponse.show();
											dialogResponse.setCancelable(false);

										}
									});
									alertDialog.setCancelable(false);
									AlertDialog alert=alertDialog.create();
									alert.show();
								}else{
									//show dialog to complete process and show all previous ppo with their PRAMAAN ID in dialog

									Global.PPO_WITH_PRAMAANID_TID.add("\n "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
									for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
										multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i);
									}
									Global.PPO_WITH_PRAMAANID_TID.clear();
									dialogResponse.setTransactionNumber(multiIds);
									dialogResponse.show();
									dialogResponse.setCancelable(false);
								}

							}else if(Global.PPOValue==0 || Global.PPOValue==1){
								//show dialog to complete process with only one ppo
								Global.PPO_WITH_PRAMAANID_TID.add("\n "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
								for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
									multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i);
								}
								Global.PPO_WITH_PRAMAANID_TID.clear();
								dialogResponse.setTransactionNumber(multiIds);
								dialogResponse.show();
								dialogResponse.setCancelable(false);
							}
						}
						else if(auth_status.equalsIgnoreCase("fail"))
						{
							// A "fail" status shows the dialog filled with the failure message,
							// code and error picture.
							dialogResponse.show();
							dialogResponse.setCancelable(false);
						}
						else
						{
							CommonMethods.showErrorDialog(getResources().getString(R.string.something_went_wrong),
									getResources().getString(R.string.problem_in_parsing_server_2));
						}

						// Runs after every reply that parsed, whether it succeeded or failed, so
						// the trace sees the status and code set above.
						new AsyncLogTrace().execute();
					}
					catch (Exception err)
					{
						//For language in Hindi
						if (Global.HINDI_LANGUAGE == true)
						{
							Locale locale = new Locale("hi");
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getBaseContext().getResources()
									.getDisplayMetrics());
						}

						String title = "", message = "";

						// Reached on any parse or lookup exception. The scan controls are hidden
						// and the form shown again after the dialog.
						if (result.equalsIgnoreCase("ERROR"))
						{
							title = getResources().getString(R.string.warning);
							message = getResources().getString(R.string.pensioner_failed_check_network);
						}
						else
						{
							title = getResources().getString(R.string.something_went_wrong);
							message = getResources().getString(R.string.pensioner_failed_parse_problem);
						}
						CommonMethods.showErrorDialog(title, message);
						HideScanControls();
						ShowControls();
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPreExecute() {
			dialogWaitForAuth.show();
		}
	}

	/**
	 * Reports the last authentication: device identity, biometric device details, response time,
	 * status, code, time, client version, network and GPS. Only failure replies are shown; a
	 * normal reply is ignored.
	 */
	private class AsyncLogTrace extends AsyncTask<String, Void, String>{
		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... arg0) {
			CommonMethods.SetApplicationContext(MainSuperActivity.this);

			CommonMethods.checkAvailableConnection();

			d2 = new Date();
			// d1 was stamped by StartAuthentictionProcess, so this measures the whole request and
			// reply, not just the network time.
			long differInMilliSeconds = d2.getTime() - d1.getTime();
			// whole seconds, e.g. 2750 ms becomes 2
			long timeDiff = TimeUnit.MILLISECONDS.toSeconds(differInMilliSeconds);

			String FEATURE_SEPARATOR = "$";

			// The values are concatenated into the XML as they are. auth_date uses Timestamp's
			// toString form, yyyy-mm-dd hh:mm:ss.fffffffff.
			String logTraceXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
					"<xml>" +
					"<device_id>"+Global.deviceid+"</device_id>" +
					"<hash_key>"+Global.hash+"</hash_key>" +
					"<device_type>" + "A" + "</device_type>"+
					"<device_mac>" + Global.imei +"</device_mac>"+
					"<bio_id>" + Global.deviceMake + FEATURE_SEPARATOR + Global.deviceModel + FEATURE_SEPARATOR + Global.DC.replaceAll("-", "") + "</bio_id>" +
					"<bio_type>"+Global.bioType+"</bio_type>" +
					"<response_time>"+String.valueOf(timeDiff)+"</response_time>" +
					"<auth_status>"+authStatusForTrace+"</auth_status>" +
					"<auth_code>"+authCodeForTrace+"</auth_code>" +
					"<auth_date>"+new Timestamp(d2.getTime())+"</auth_date>" +
					"<client_version>"+String.valueOf(Global.version)+"</client_version>" +
					"<device_ip>"+Global.ipAddress+"</device_ip>" +
					"<network_type>"+Global.connectionType+"</network_type>" +
					"<gps_lat>"+Global.latitude+"</gps_lat>" +
					"<gps_long>"+Global.longitude+"</gps_long>" +
					"</xml>";

			return CommonMethods.HttpPostLifeCerticiate(Global.serverurl, Global.log_trace_end_point, logTraceXML);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the connection, "ERROR" and exception replies raise a dialog. Any other reply,
			// including success, is dropped silently.
			if (result.equalsIgnoreCase("Connection refused"))
			{
				CommonMethods.showErrorDialog(getResources().getString(R.string.failed_to_log_trace),
						getApplicationContext()
						.getString(R.string.unable_to_connect_remote_server));
			}
			else if (result.equalsIgnoreCase("ERROR"))
			{
				CommonMethods.showErrorDialog(getResources().getString(R.string.trouble_in_comm),
						getResources().getString(R.string.please_check_network));
			}
			else
			{
				if (result.startsWith("Exception"))
				{
					CommonMethods.showErrorDialog(getResources().getString(R.string.failed_to_log_trace),
							result);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	//----For asynch task----------------



//End of Main super class
}
