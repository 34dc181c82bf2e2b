package com.jallenia.life;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.widget.EditText;

import com.jallenia.auth.UidaiAuthHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainSuperActivity extends Activity {

    boolean validateIFSCCode;
    
    boolean reMarriage, reEmployed;
    public EditText editText_IFSC_Code;
    private boolean validate_PPO_Length = false;
	String email = "";
	ShowDialogWaitForAuth dialogWaitForAuth;
	EditText etPPO;
	private String ruleCode = "";
	String name = "";
	
	
	/**
	 * Loads the cached master XML from app storage and fills the category, authority, disbursing
	 * and agency lists. A missing file, or one that fails any check below, triggers a fresh
	 * download through AsyncGetCategoryAll, and the damaged copy is deleted first.
	 */
	private void read_Master_Data_Saved_File() {

		dialogWaitForAuth.show();
		File deviceFile = new File(getApplicationContext().getFilesDir()
				+ File.separator + "onemaster.txt");

		if (deviceFile.exists()) {

			BufferedReader in = null;
			StringBuilder sb = new StringBuilder();
			try {
				in = new BufferedReader(new FileReader(deviceFile));

				String s;
				// readLine strips line endings, so each line gets a '\n' back. This keeps the text
				// that is checked and parsed close to what is on disk.
				while ((s = in.readLine()) != null) {
					sb.append(s);
					sb.append('\n');
				}
			} catch (IOException x) {
				// whatever was read so far is still checked below
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			String masterXml = sb.toString();

			// A file cut short by a failed write will not parse. It is thrown away before any of
			// the keyword checks run.
			if (!xmlWellFormedness(masterXml)) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			// Each tag name must appear somewhere in the text. This is a plain substring test, so
			// "category" also passes whenever "category_code" is present; the longer names are
			// still checked on their own.
			if (masterXml.contains("category") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}
			if (masterXml.contains("category_code") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("category_name") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("authority") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("authority_code") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("authority_name") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("pension") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("disbursing_code") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("disbursing_name") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("agency") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("agency_code") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("agency_name") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			if (masterXml.contains("agency_type") == false) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}

			// A list is rebuilt only when it has 0 or 1 entries. A list with just 1 entry holds
			// only the "--Select Authority--" placeholder, which means an earlier parse found no
			// rows.
			try {

				/* Category */
				if (Global.listCategory.size() == 0
						|| Global.listCategory.size() == 1) {
					// The status flag is cleared before the parse and set to "Y" after it. This
					// happens even when the list was already filled and nothing was parsed.
					Global.PTYPE_STATUS = "";
					Global.listCategory = new ArrayList<String>();
					Global.listCategory = GetCategoryList(masterXml);
				}
				Global.PTYPE_STATUS = "Y";

				/* Authority */
				if (Global.listAuthority.size() == 0
						|| Global.listAuthority.size() == 1) {
					Global.PSAUTH_STATUS = "";
					Global.listAuthority = new ArrayList<String>();
					Global.listAuthority = GetAuthorityList(masterXml);
				}
				Global.PSAUTH_STATUS = "Y";

				/* Disbursing */
				if (Global.listDisbursing.size() == 0
						|| Global.listDisbursing.size() == 1) {
					Global.PDISBAGNCY_STATUS = "";
					Global.listDisbursing = new ArrayList<String>();
					Global.listDisbursing = GetDisbursingList(masterXml);
				}
				Global.PDISBAGNCY_STATUS = "Y";

				/* Agency */
				if (Global.listAgency.size() == 0
						|| Global.listAgency.size() == 1) {
					Global.PAGNCYLIST_STATUS = "";
					Global.listAgency = new ArrayList<String>();
					Global.listAgency = GetAgencyList(masterXml);
				}

				Global.PAGNCYLIST_STATUS = "Y";
				Global.DLC_CREATED = false;
				// sb is the same text as masterXml, so RESULT holds the full cached XML.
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
					// This calls the method again on the same file without deleting it. The loop
					// ends only when the condition above holds.
					read_Master_Data_Saved_File();
					return;
				}
				dialogWaitForAuth.dismiss();
				load_data();
				return;
			} catch (Exception super_exp_d) {
				deviceFile.delete();
				AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
				asyncCategoryMaster.execute();
				return;
			}
		} else {
			AsyncGetCategoryAll asyncCategoryMaster = new AsyncGetCategoryAll();
			asyncCategoryMaster.execute();
			return;
		}
	}
	


	/**
	 * Falls back to the backup copy "onemaster_old.txt". The backup is renamed over
	 * "onemaster.txt" and the normal load runs again, so the backup is used up by this step.
	 */
	private void read_Old_File() {

		File deviceFile = new File(getApplicationContext().getFilesDir()
				+ File.separator + "onemaster_old.txt");
		// The wait dialog is closed here, and read_Master_Data_Saved_File shows it again when the
		// backup exists.
		dialogWaitForAuth.dismiss();
		if (deviceFile.exists()) {

			deviceFile.renameTo(new File(getApplicationContext().getFilesDir()
					+ File.separator + "onemaster.txt"));
			read_Master_Data_Saved_File();

		} else {
			StartActivity("Unable to get master Data",
					"Please press Ok to restart the app.");
			CommonMethods.showErrorDialog(
					getApplication().getString(R.string.error),
					getApplication().getString(
							R.string.old_file_not_present_restart_app));
		}
	}

	/**
	 * Maps an e-KYC or connection error code to a readable message that ends with the code.
	 * Matching ignores case. Any code not listed comes back unchanged, and a null argument throws.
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
	 * Returns true only when CHECK_IFSC is set, the field is not empty, validateIFSCCode is
	 * already true, and the trimmed text is letters and digits only. When CHECK_IFSC is off, it
	 * returns false and shows no dialog.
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
	 * Colours the PPO field and sets validate_PPO_Length from the length rule in ruleCode. An
	 * empty field is left untouched and keeps its previous flag.
	 */
	private void validatePPO() {
		if (etPPO.getText().toString().length() > 0) {
			// An empty rule, or "NA" (which GetAgencyList writes when an agency has no
			// valid_rule), means any non-empty PPO is accepted.
			if (ruleCode.equalsIgnoreCase("") || ruleCode.equalsIgnoreCase("NA")) {
				etPPO.setTextColor(Color.parseColor("#000000"));
				validate_PPO_Length = true;
				return;
			}
			try {
				// ruleCode holds the exact length required. For example, rule "10" turns
				// "1234567890" green and "12345" red.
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
	 * Returns true only if the whole string parses as XML. Each feature is set in its own try, so
	 * a parser that rejects one feature still applies the others.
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

			// getBytes uses the platform default charset, and the parser then detects the encoding
			// from the bytes or the XML declaration.
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(
					xml.getBytes());
			@SuppressWarnings("unused")
			Document doc = dBuilder.parse(xmlStream);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns agency names for a spinner, with a placeholder at index 0. It also rebuilds the
	 * Global "$"-joined strings and tempAgencyArray. In each tempAgencyArray row, [0] is the type,
	 * [1] the name, [2] the code and [3] the rule, and row i matches list entry i+1.
	 */
	public List<String> GetAgencyList(String xml) {
		List<String> listAgency = new ArrayList<String>();

		listAgency.add("--Select Authority--");
		Element masterNode = null;
		Global.agencyidString = new StringBuffer();
		Global.agencynameString = new StringBuffer();
		Global.agencytypeString = new StringBuffer();
		Global.agencyruleString = new StringBuffer();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// These are set as attributes. If a parser rejects one, the IllegalArgumentException
			// skips all the lines after it in this block.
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

				// Fields are read two levels below each <agency> element, from its children's
				// children, not from its direct children.
				for (int i = 0; i < masternodechild.getLength(); i++) {
					Node node = masternodechild.item(i);
					NodeList masterchildchild = node.getChildNodes();
					for (int j = 0; j < masterchildchild.getLength(); j++) {
						Node node1 = masterchildchild.item(j);
						NodeList masterchildchildchild = node1.getChildNodes();
						for (int k = 0; k < masterchildchildchild.getLength(); k++) {
							Node node2 = masterchildchildchild.item(k);
							// Values are joined with "$" and split again below. A value that
							// itself contains "$" would shift every later column.
							if (node2.getNodeName().equals("agency_code")) {
								Global.agencyidString.append(node2
										.getLastChild().getTextContent() + "$");
							}
							if (node2.getNodeName().equals("agency_name")) {
								String disbursename = node2.getLastChild()
										.getTextContent();
								Global.agencynameString.append(disbursename+ "$");
								listAgency.add(disbursename);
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
								// A missing or empty valid_rule is stored as "NA". This keeps the
								// rule column the same length as the others, and validatePPO reads
								// "NA" as no rule.
								if(ruleCode.equals("")){
									ruleCode = "NA";
								}
								Global.agencyruleString.append(ruleCode + "$");
							}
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

		// split drops trailing empty strings, and on an empty buffer it returns one empty element.
		// With no agencies, the array gets one row of empty strings.
		String disbursetypex[] = Global.agencyidString.toString().split("\\$");
		String disbursenamex[] = Global.agencynameString.toString().split("\\$");
		String disbursetypee[] = Global.agencytypeString.toString().split("\\$");
		String disbursecody[] = Global.agencyruleString.toString().split("\\$");
		Global.tempAgencyArray = new String[disbursetypex.length][4];

		// The loop runs over the name count, and it indexes the other three arrays, so all four
		// must have the same number of entries.
		for (int i = 0; i < disbursenamex.length; i++) {
			Global.tempAgencyArray[i][0] = disbursetypee[i];
			Global.tempAgencyArray[i][1] = disbursenamex[i];
			Global.tempAgencyArray[i][2] = disbursetypex[i];
			Global.tempAgencyArray[i][3] = disbursecody[i];
		}

		return listAgency;
	}

	/**
	 * Works like GetAgencyList for <authority> elements, but it uses Strings instead of
	 * StringBuffers and builds no 2D array. Any parse error is swallowed, and the caller gets just
	 * the placeholder plus whatever was read before the error.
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
						if (node2.getNodeName().equals("authority_code")) {
							String disbursename = node2.getLastChild()
									.getTextContent();
							Global.authorityidString += disbursename + "$";
						}
						if (node2.getNodeName().equals("authority_name")) {
							String disbursename = node2.getLastChild()
									.getTextContent();
							Global.authorityNameString += disbursename + "$";
							listAuthority.add(disbursename);
						}
						// Unlike the agency parse, an empty valid_rule is not replaced with "NA".
						// If getLastChild() is null here, the exception leaves all later
						// authorities out.
						if (node2.getNodeName().equals("valid_rule")) {
							String disbursename = node2.getLastChild()
									.getTextContent();
							Global.authorityvalidationString += disbursename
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
	 * failure, returns "". With allowJanAadhar set, a registration XML is built from the name,
	 * email and Global.imei fields. Otherwise a life-certificate e-KYC XML is built, encrypted
	 * with the decoded production public key.
	 */
	public String GetBiometricAuthenticationXML(String bioType, String expiry,
			String ci, String make, String ts, String skey_hmac, String sessionKey,
			boolean allowJanAadhar, String sub_aua_code, String sub_aua_name,
			String aadhar_pos, String bank, String ekyc_license_key,String ekyc_txn) {
		String auth_xml = "";
		try {

			Global.bioType = bioType;

			byte[] authPublic_Key = null;
			try {
				// If decoding fails, authPublic_Key stays null and is passed on as null.
				authPublic_Key = Base64.decode(Global.productionPublicKey,
						Base64.DEFAULT);
			} catch (Exception e) {
			}
			if (allowJanAadhar) {
				try {
					UidaiAuthHelper uidaiAuthHelperAuth = new UidaiAuthHelper();
					if (bioType.equalsIgnoreCase("F")) {
						auth_xml = uidaiAuthHelperAuth
								.GenerateRegistrationXMLForFingerPrint(name,
										"14000", true, false, expiry, ci, make,
										ts, Global.imei, email);
					} else if (bioType.equalsIgnoreCase("I")) {
						auth_xml = uidaiAuthHelperAuth
								.GenerateRegistrationXMLForIris(name,
										"14000", true, false, expiry, ci, make,
										ts, Global.imei, email);
					}
				} catch (Exception e) {
					CommonMethods.showErrorDialog(
							getResources().getString(R.string.problem_in_uid_response),
							getResources().getString(R.string.press_ok));
				}
			} else {
				// Empty inputs are replaced with "Not Given" so that no empty value is passed on
				// to the XML. Each argument must be non-null, or equals throws and the method
				// returns "".
				String loc = sub_aua_code;
				if (sub_aua_code.equals("")) {
					loc = "Not Given";
				}
				String lm = sessionKey;
				if (sessionKey.equals("")) {
					lm = "Not Given";
				}
				String district = sub_aua_name;
				if (sub_aua_name.equals("")) {
					district = "Not Given";
				}
				String state = aadhar_pos;
				if (aadhar_pos.equals("")) {
					state = "Not Given";
				}

				if (bioType.equalsIgnoreCase("F")) {
					auth_xml = new UidaiAuthHelper(authPublic_Key)
							.createAliveXMLForFP_EKYC(skey_hmac,
									"1400", true, false, "",
									loc, lm, district,
									state, reMarriage, reEmployed, bank,
									ekyc_license_key, ekyc_txn, expiry, ci,
									make, ts);
				} else if (bioType.equalsIgnoreCase("I")) {
					auth_xml = new UidaiAuthHelper(authPublic_Key)
							.createAliveXMLForIris_EKYC(skey_hmac,
									"1400",true,false,"", loc, lm, district, state, reMarriage,
									reEmployed, bank, ekyc_license_key, ekyc_txn,
									expiry, ci, make, ts);
				}
			}
		} catch (Exception e) {

		}

		return auth_xml;
	}

	
}
