package com.jallenia.life;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen base for entering and validating pensioner details. The picklist parsers publish their
 * results through Global as "$"-separated strings, so screen state and Global must stay in step.
 */
public class MainSuperActivity extends Activity {

	ImageView mFingerImage;

	LinearLayout llM;
	LinearLayout llE;
	LinearLayout ppo_layout;

	EditText etName;
	EditText etPPO;
	EditText etEmail;
	EditText etAccountNumber;

	CheckBox consent;

	TextView tvMName;
	TextView tvMPPO;
	TextView tvMCategory;
	TextView tvMAuthority;
	TextView tvMDisbursing;
	TextView tvMAgency;
	TextView tvMAccount;
	TextView tvMEmployed;
	TextView tvMMarrigae;

	TextView tvCategory;
	TextView tvAuthority;
	TextView tvDisbursing;
	TextView tvAgency;

	WebView webViewConsent;
	private String authXML;
	ProgressBar pbQuality;

	Spinner spinnerPensionPPO;
	Spinner spinnerPensionCategory;
	Spinner spinnerPensionAuthority;
	Spinner spinnerPensionDisbursingAuthority;
	Spinner spinnerAgency;

	RadioButton radioREYes;
	RadioButton radioRMYes;
	public LinearLayout ll_IFSC_Code;
	public EditText editText_IFSC_Code;
	String name = "";
	String ppo = "";
	String selectedAuthorityCode = "";
	String selectedCategoryCode = "";
	String selectedDisbursingCode = "";

	String selectedAgencyValidation = "";
	boolean treasury_st = false;

	Date d1;
	boolean validAccountNumber;
	boolean validateIFSCCode;
	boolean reEmployedSelected;
	boolean reMarriageSelected;
	boolean ppo_check = false;
	private String ruleCode = "";
	TextInputLayout textInputLayoutIFSC;
	private boolean check_ppo_length = false;
	private String ppo_selected = "";

	/**
	 * Builds the category picklist from XML. Index 0 is a placeholder, so list entry i matches
	 * "$"-separated entry i-1 in Global.categoryNameString and Global.categoryidString.
	 */
	public List<String> GetCategoryList(String categoryXML) {
		List<String> categoryNameList = new ArrayList<String>();
		categoryNameList.add("--Select Category--");
		// The Global strings are rebuilt from empty on every call, so a second parse never appends
		// to an earlier one.
		Global.categoryNameString = "";
		Global.categoryidString = "";
		String texts = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// Each parser setting sits in its own try so that one the platform parser rejects does
			// not stop the rest.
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
			// Expected shape is category, then a wrapper child, then category_code and
			// category_name grandchildren. Names at any other depth are not read.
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
							// This reads the last child's text. An empty element has no child, and
							// the exception ends the whole parse. The list then keeps only the
							// entries read so far.
							Node node = n2.getLastChild();
							texts = node.getTextContent();
							// Each code is followed by "$". For example, two categories "A" and
							// "B" give "A$B$".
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
		// On any parse failure, only the entries gathered before the failure are returned. At
		// minimum this is the placeholder.
		return categoryNameList;
	}

	/**
	 * Builds the disbursing picklist. Index 0 is a placeholder, so list entry i matches row i-1 of
	 * Global.tempDisbursingArray.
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
			// The expected depth is pension, then an element whose tag name is itself the code,
			// then a wrapper, then disbursing_code and disbursing_name.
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
						// third-level child. This keeps codeArray aligned with one entry per
						// wrapper.
						sCode = nodes_2.item(k).getNodeName();
						Global.disbursingcodeString = Global.disbursingcodeString + sCode + "$";
						NodeList nodes_4 = n2.getChildNodes();
						for (int l = 0; l < nodes_4.getLength(); l++) {
							Node n3 = nodes_4.item(l);
							if (n3.getNodeName().equals("disbursing_code")) {
								Node node = n3.getLastChild();
								texts = node.getTextContent();
								Global.disbursingidString = Global.disbursingidString + texts + "$";
							}
							if (n3.getNodeName().equals("disbursing_name")) {
								Node node = n3.getLastChild();
								texts = node.getTextContent();
								Global.disbursingnameString = Global.disbursingnameString + texts + "$";
								disbursingNameList.add(texts);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// split drops trailing empty strings, so "X$Y$" gives ["X","Y"]. An empty string gives
		// [""], which has length 1.
		String[] idArray = Global.disbursingidString.split("\\$");
		String[] NameArray = Global.disbursingnameString.split("\\$");
		String[] codeArray = Global.disbursingcodeString.split("\\$");
		// Each row holds name, id and code. Rows are matched only by their position in the three
		// strings.
		Global.tempDisbursingArray = new String[idArray.length][3];
		for (int i = 0; i < NameArray.length; i++) {
			Global.tempDisbursingArray[i][0] = NameArray[i];
			Global.tempDisbursingArray[i][1] = idArray[i];
			Global.tempDisbursingArray[i][2] = codeArray[i];
		}
		return disbursingNameList;
	}

	/**
	 * Hides the form and its summary labels. ShowControls is the counterpart and must list the
	 * same views.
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

	protected void HideScanControls() {
		mFingerImage.setVisibility(View.GONE);
		pbQuality.setVisibility(View.GONE);
	}

	// return to the OTP authentication screen
	public void ReturnToOTP() {
		Intent i = new Intent(getApplicationContext(), OTPAuthenticationActivity.class);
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
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();

	}

	/**
	 * The PPO spinner stays disabled and hidden unless more than one PPO exists.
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

		// Global.PPOValue is compared as a count. A value of 0 or 1 leaves ppo_layout hidden.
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
	 * The start time is stored in d1 before the check begins. Any authType other than "O" or "R"
	 * starts nothing.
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
	 * The checks run in order and only the first failure is reported. Reordering them changes
	 * which message the user sees. It returns true only when consent is ticked.
	 */
	public boolean ValidateForm() {
		String errorMessage = "";
		String errorTitle = "";
		if (Global.authType.equalsIgnoreCase("O")) {
			// Length is taken from the name field, while the character check reads etName. Both
			// must be kept current.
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
				// treasury_st only changes the wording of the message.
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

					// The length rule applies only when it is enabled and ruleCode holds a number.
					// "NA" or an empty value means no length is enforced.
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

				// The PPO accepts upper-case letters, digits and ( ) - / _ only. Lower-case
				// letters fail.
				if (!etPPO.getText().toString().trim()
						.matches("[ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\\(\\)\\-\\/\\_]*")) {
					errorTitle = getResources().getString(R.string.invalid_value);
					errorMessage = getResources().getString(R.string.provide_valid_ppo);
				}

				else if (!validAccountNumber) {
					// For code "DF" the message asks for a different number type. Both messages
					// end with the agency's validation text.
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
		// Every failing path that has not already shown its own dialog ends here with the title
		// and message set above.
		CommonMethods.showErrorDialog(errorTitle, errorMessage);
		return false;
	}

}
