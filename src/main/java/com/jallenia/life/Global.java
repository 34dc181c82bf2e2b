/*
 * Holds process-wide mutable state in public static fields shared across the app's classes. These
 * cover the server base address and endpoint paths, session and device identifiers, location,
 * biometric device flags, pension, agency, bank and category selections, and language flags.
 * Nothing here synchronizes access, so a reader sees whatever the last writer stored. Fields
 * without an initializer start as null, 0 or false until other code assigns them.
 */
package com.jallenia.life;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class Global {

	public static BapuActivity act = new BapuActivity();
	/**
	 * Starts null, so the map must be assigned before any get or put on it.
	 */
	public static Map<String, List<NameValuePair>> map;
	public static String BASIC_AUTH = "";
	public static final String SAMSUNG_IDC_VALUE = "SAMSMT116";
	public static int PPOValue;
	public static boolean IsSame;
	/**
	 * These four StringBuffer fields start null, so each must be created before anything is
	 * appended to it.
	 */
	public static StringBuffer agencynameString;
	public static StringBuffer agencyidString;
	public static StringBuffer agencytypeString;
	public static StringBuffer agencyruleString;
	public static String authType = "";
	public static String deviceType = "";
	public static String deviceMake = "";
	public static String deviceModel = "";
	public static String deviceVendor = "";
	public static String serialNumber = "";
	/**
	 * Each endpoint path below begins with a slash and carries no host, while this base has no
	 * trailing slash, so joining the two by plain concatenation gives exactly one separator.
	 */
	public static String serverurl = "https://jeevanpramaan.gov.in/rd_2.5_jp_ver_3.6";
	/**
	 * As a float this prints through string concatenation as "3.6", which is how the splash label
	 * shows it. It is separate from the string VERSION and KYC_VERSION fields below, which both
	 * hold "2.5".
	 */
	public static float version = 3.6f;
	public static String APTR = "";
	public static String VERSION = "2.5";
	public static String KYC_VERSION = "2.5";

	public static String device_activation_client_session_end_point = "/Jp_activate/client";
	public static String user_session_end_point = "/Jp_activate/user";
	public static String device_activation_client_registration_end_point = "/Jp_register/auth";
	public static String user_auth_end_point = "/Jp_resident/auth";
	public static String log_trace_end_point = "/Jp_general/trace";
	public static String user_ekyc_end_point = "/Jp_kyc/auth";
	public static String client_resend_otp_end_point = "/Jp_activate/clientsend";
	public static String user_resend_otp_end_point = "/Jp_activate/usersend";
	public static String user_verification_end_point = "/Jp_activate/validate";
	public static String device_activation_client_verification_end_point = "/Jp_activate/verify";
	public static String update_end_point = "/Jp_general/upgrade";
	public static String pension_data_end_point = "/Jp_fetch/pension";
	public static String bank_data_end_point = "/Jp_fetch/agency";
	public static String ENVIRONMENT = "P";
	public static String sessionToken = "";
	public static String deviceid = "";
	public static double latitude;
	public static double longitude;
	/**
	 * Starts as "ERROR" rather than empty, so an address that was never set can be told apart from
	 * an empty one.
	 */
	public static String ipAddress = "ERROR";
	public static String masterData = "";
	public static int mfsVer;
	public static String device_xml = "";
	public static String hash = "";
	/**
	 * A static int that starts at 0 and is shared by every user of this class.
	 */
	public static int sequenceNumber;

	public static String RDS_ID = "";
	public static String RDS_VERSION = "";
	public static String DPID = "";
	public static String RC = "Y";
	public static String MI = "";
	public static String MC = "";
	public static String DC = "";
	public static String RA = "";
	public static String PFR = "N";
	public static String LR = "N";
	public static String DE = "N";
	public static String DEVICE_TYPE = "N";
	public static String CI = "";
	public static String UDC = "";

	public static String pensionnameString;
	public static String pensionidString;
	public static String disbursingnameString;
	public static String disbursingidString;
	public static String disbursingcodeString;
	public static String RESULT = "";
	public static String authorityidString;
	public static String authorityNameString;
	public static String authorityvalidationString;
	public static List<String> listAuthority;
	public static List<String> listAgency;
	public static List<String> listDisbursing;
	public static String imei;
	public static String[][] tempAgencyArray;
	public static String[][] tempDisbursingArray;
	public static String aadhaar = "";
	public static String server_date = "";

	public static boolean DLC_CREATED = false;
	public static boolean CHECK_IFSC = false;
	public static String PTYPE_STATUS = "";
	public static String PSAUTH_STATUS = "";
	public static String PDISBAGNCY_STATUS = "";
	public static String PAGNCYLIST_STATUS = "";
	// Display Banknames
	public static String banknameString;
	public static String bankidString;
	// Download Date
	public static String download_date = "";
	public static String connectionType = "N";
	public static String connectedDevice = "";
	public static String attachedDeviceType = "";
	public static boolean evbefenAttached = false;
	public static boolean samsungIris = false;
	public static boolean scannerAttached = false;
	public static String bioType = "N";
	public static String otaURL = "";
	/**
	 * The only collection created here. The other List fields, the Map and the StringBuffers start
	 * null, so callers must assign them before adding to them.
	 */
	public static List<String> PPO_WITH_PRAMAANID_TID = new ArrayList<String>();

	/**
	 * Two independent booleans that both default to false, so nothing here stops both or neither
	 * from being set.
	 */
	public static boolean HINDI_LANGUAGE;
	public static boolean ENGLISH_LANGUAGE;
	public static String categoryNameString;
	public static List<String> listCategory;
	public static String categoryidString;

	public static String NOTIFICATION = "";
	public static String PENSIONER_EMAIL_ID = "";
	
	public static String activeCode;
	public static String productionPublicKey = "";
	public static String SERVER_VERSION = "";
	
}
