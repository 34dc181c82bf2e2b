/*
 * Defines the numeric codes the PT API uses, as public static final primitives: single-choice
 * codes, bit flags, sizes and limits, and a few aliases that reuse another constant's value. There
 * are no methods and no state, and each group stands alone. In choice groups the values count up,
 * while in flag groups each constant owns one bit, so flags combine with OR and are tested with
 * AND. Every field is a compile-time constant, so javac copies its value into each class that
 * reads it, and a changed value reaches that class only after it is recompiled.
 */
package com.digitalpersona.android.ptapi;

/**
 * This class represents a set of public constants common to the PT API.
 */
public class PtConstants {

	
	/**
	 * Init flags use bits 0 and 1, so asking for both gives 0x00000003, and 0 asks for neither.
	 */
	public static  final int	PT_INITEX_FLAG_NO_MSG_MONITOR = 0x00000001;
	public static  final int	PT_INITEX_FLAG_NO_VCH = 0x00000002;
	
		

	/**
	 * No callback functions are used.
	 */
	public static final short CALLBACKS_NONE = 0x0000;
	/**
	 * Basic subset of callback functions (only single callbacks) is used.
	 */
	public static final short CALLBACKS_SIMPLE = 0x0001;
	/**
	 * Advanced set of callback functions is used.
	 */
	public static final short CALLBACKS_ADVANCED = 0x0002;
	/**
	 * The highest set of callback functions (both sets and singles) is used.
	 */
	public static final short CALLBACKS_FULL = 0x0003;

	//  Callback option bits
	public static final int CALLBACKSBIT_SWIPE_IN_PROGRESS = 0x00010000;
	/**
	 * The option bits sit at bits 16, 17 and 18, above the CALLBACKS_ levels, which run 0 to 3 and
	 * fit in the low 16 bits; CALLBACKS_FULL (3) is numerically SIMPLE|ADVANCED. If a level and
	 * options share one int, both stay readable: CALLBACKS_FULL | CALLBACKSBIT_SAMPLE_IMAGE is
	 * 0x00020003, and masking that with 0xFFFF gives back 3.
	 */
	public static final int CALLBACKSBIT_SAMPLE_IMAGE = 0x00020000;
	public static final int CALLBACKSBIT_NO_REPEATING_MSG = 0x00040000;
	
	
	/**
	 * Template types are single codes, not flags, because ALPHA_MULTI (3) equals ALPHA|BETA
	 * numerically; this group counts 0 to 3.
	 */
	public static final  int	PT_TEMPLATE_TYPE_LEGACY					= 0x0000;	
	public static final  int	PT_TEMPLATE_TYPE_ALPHA  				= 0x0001;	
	public static final  int	PT_TEMPLATE_TYPE_BETA					= 0x0002;	
	public static final  int	PT_TEMPLATE_TYPE_ALPHA_MULTI			= 0x0003;	
	
	/**
	 * The standard-format types run 0x10 to 0x13, so bit 4 is set in each of them and clear in
	 * each of the 0 to 3 group above.
	 */
	public static final  int	PT_TEMPLATE_TYPE_ANSI					= 0x0010;	
	public static final  int	PT_TEMPLATE_TYPE_ISO_FMR				= 0x0011;	
	public static final  int	PT_TEMPLATE_TYPE_ISO_FMC_NORMAL			= 0x0012;	
	public static final  int	PT_TEMPLATE_TYPE_ISO_FMC_COMPACT		= 0x0013;	
	
	/**
	 * 0xFFFFFFFF does not fit a positive int, so this constant is -1, the same bit pattern as
	 * PT_ACCOUNT_WRP and PT_MEMTYPE_ALL; a test such as type > 0 treats it as lower than every
	 * other template type.
	 */
	public static final  int	PT_TEMPLATE_TYPE_AUTO			= 0xFFFFFFFF;
	
	//  Template bits
	public static  final byte	PT_TEMPLATEBIT_ACCEPT_LEGACY  = 0x01;
	/**
	 * The template bits pair up by format: an ACCEPT bit at position 0, 2 or 4 and its EXTRACT bit
	 * one position higher, so legacy is 0x01/0x02, alpha 0x04/0x08 and beta 0x10/0x20. Accepting
	 * all three and extracting only alpha gives 0x01|0x04|0x10|0x08 = 0x1D. OR on bytes yields an
	 * int in Java, so a combined mask needs a (byte) cast to be stored as a byte; every
	 * combination stays at or below 0x3F and keeps its value.
	 */
	public static  final byte	PT_TEMPLATEBIT_EXTRACT_LEGACY = 0x02;
	public static  final byte	PT_TEMPLATEBIT_ACCEPT_ALPHA   = 0x04;
	public static  final byte	PT_TEMPLATEBIT_EXTRACT_ALPHA  = 0x08;
	public static  final byte	PT_TEMPLATEBIT_ACCEPT_BETA    = 0x10;
	public static  final byte	PT_TEMPLATEBIT_EXTRACT_BETA   = 0x20;
	
	
	/**
	 * Secure-messaging modes count 0 to 4, so they are single choices: ENCRYPT|SIGN_ALL gives
	 * 0x03, the same number as SIGN_PARTIAL_V1.
	 */
	public static  final byte	PT_SSM_DISABLED           = 0x00;	
	public static  final byte	PT_SSM_ENCRYPT            = 0x01;	
	public static  final byte   PT_SSM_SIGN_ALL           = 0x02;	
	public static  final byte	PT_SSM_SIGN_PARTIAL_V1   = 0x03;		
	public static  final byte	PT_SSM_SIGN_PARTIAL_V2   = 0x04;		
	//-------------------------------------------------------------------------
		
	public static  final byte	PT_CANCEL  		= 0x00;
	/**
	 * A byte that matches neither 0 nor 1 matches neither of these two constants.
	 */
	public static  final byte	PT_CONTINUE  	= 0x01;

	//-------------------------------------------------------------------------
	// Constants for enroll grab types
	//-------------------------------------------------------------------------
	public static  final byte PT_GRAB_TYPE_UPPER_HALF						  = 0x00;
	/**
	 * Grab-type codes cover every value from 0x00 to 0x2C (0 to 44), and each fits a signed byte
	 * without a cast. Declaration order is not numeric order, so look codes up by value, not by
	 * position.
	 */
	public static  final byte PT_GRAB_TYPE_BOTTOM_HALF						  = 0x01;
	/**
	 * Shares 0x02 with PT_GRAB_TYPE_381_381_8 below. Both names give the same byte, so a switch
	 * cannot list both as case labels, and a received 0x02 cannot show which name the caller used.
	 */
	public static  final byte PT_GRAB_TYPE_THREE_QUARTERS_SUBSAMPLE		  = 0x02;
	/**
	 * Shares 0x03 with PT_GRAB_TYPE_254_254_8 further down, with the same switch limit as the 0x02
	 * pair.
	 */
	public static  final byte PT_GRAB_TYPE_ONE_HALF_SUBSAMPLE				  = 0x03;
	/**
	 * Shares 0x04 with PT_GRAB_TYPE_381_381_8_BINARIZED on the next line.
	 */
	public static  final byte PT_GRAB_TYPE_THREE_QUARTERS_SUBSAMPLE_BINARIZED = 0x04;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED	              = 0x04;
	public static  final byte PT_GRAB_TYPE_381_381_8          	              = 0x02;
	public static  final byte PT_GRAB_TYPE_381_381_4			              = 0x07;
	public static  final byte PT_GRAB_TYPE_254_254_4			              = 0x09;
	public static  final byte PT_GRAB_TYPE_508_508_4			              = 0x06;
	public static  final byte PT_GRAB_TYPE_508_508_8_WIDTH208                 = 0x0A;
	public static  final byte PT_GRAB_TYPE_508_508_8_COMPRESS1	              = 0x0B;
	public static  final byte PT_GRAB_TYPE_508_254_4			              = 0x08;
	public static  final byte PT_GRAB_TYPE_508_254_8			              = 0x05;
	public static  final byte PT_GRAB_TYPE_254_254_8				          = 0x03;
	/**
	 * No single bit of a grab code marks depth or resolution; for example, the 4-bit codes 0x07
	 * and 0x10 have no set bit in common. Depth and resolution appear only in the names.
	 */
	public static  final byte PT_GRAB_TYPE_381_381_4_FAST					  = 0x10;     
	public static  final byte PT_GRAB_TYPE_381_381_8_FAST					  = 0x0D;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_FAST		      = 0x11;
	public static  final byte PT_GRAB_TYPE_508_508_8_COMPRESS2	                  = 0x12;
	public static  final byte PT_GRAB_TYPE_508_508_8_COMPRESS3	                  = 0x27;
	public static  final byte PT_GRAB_TYPE_508_508_4_SCAN4	                      = 0x0C;
	public static  final byte PT_GRAB_TYPE_508_254_4_SCAN4	                      = 0x0E;
	public static  final byte PT_GRAB_TYPE_254_254_4_SCAN4	                      = 0x0F;
	public static  final byte PT_GRAB_TYPE_381_381_4_SCAN381	                  = 0x14;
	public static  final byte PT_GRAB_TYPE_381_381_8_SCAN381	                  = 0x13;
	public static  final byte PT_GRAB_TYPE_381_381_4_LP	                          = 0x17;
	public static  final byte PT_GRAB_TYPE_381_381_8_LP	                          = 0x16;
	public static  final byte PT_GRAB_TYPE_381_381_4_VLP	                      = 0x1A;
	public static  final byte PT_GRAB_TYPE_381_381_8_VLP	                      = 0x19;
	public static  final byte PT_GRAB_TYPE_381_381_4_SCAN381_381_4	              = 0x1D;
	public static  final byte PT_GRAB_TYPE_381_381_8_SCAN381_381_4	              = 0x1C;
	public static  final byte PT_GRAB_TYPE_381_381_4_SCAN381_254_4	              = 0x20;
	public static  final byte PT_GRAB_TYPE_381_381_8_SCAN381_254_4	              = 0x1F;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_SCAN381	          = 0x15;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_LP	              = 0x18;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_VLP	              = 0x1B;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_SCAN381_381_4      = 0x1E;
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_SCAN381_254_4      = 0x21;
	public static  final byte PT_GRAB_TYPE_508_254_4_LP                           = 0x29;	
	public static  final byte PT_GRAB_TYPE_508_254_8_LP                           = 0x28;
	public static  final byte PT_GRAB_TYPE_381_381_8_FAST_LP			          = 0x2A;
	/**
	 * 0x2C (44) is the highest grab code. The 0x28 to 0x2C entries are declared out of numeric
	 * order (0x29, 0x28, 0x2A, 0x2C, 0x2B).
	 */
	public static  final byte PT_GRAB_TYPE_381_381_8_BINARIZED_FAST_LP			  = 0x2C;
	public static  final byte PT_GRAB_TYPE_381_381_4_FAST_LP			          = 0x2B;
	public static  final byte PT_GRAB_TYPE_508_508_4_SCAN508_508_8	              = 0x23;
	public static  final byte PT_GRAB_TYPE_508_508_8_SCAN4	                      = 0x25;
	public static  final byte PT_GRAB_TYPE_508_508_8_BINARIZED_SCAN4              = 0x26;
	public static  final byte PT_GRAB_TYPE_508_508_8_SCAN508_508_8	              = 0x22;
	public static  final byte PT_GRAB_TYPE_508_508_8_BINARIZED_SCAN508_508_8	  = 0x24;	
	
	//  Compression type for the returned image.
	//  If no compression is needed, pass PT_GRAB_COMPRESSION_TYPE_NONE.
	//-------------------------------------------------------------------------
	public static  final byte PT_GRAB_COMPRESSION_TYPE_NONE		= 0x00;
	
	
	
	//  Calibration types
	public static  final int PT_CALIB_TYPE_REVERT_TO_MANUFACTURING	= 0;
	/**
	 * Calibration types are single codes from 0 to 5. REVERT_TO_MANUFACTURING is 0, which is the
	 * value an int field holds before it is assigned.
	 */
	public static  final int PT_CALIB_TYPE_MANUFACTURING_CALIBRATION	= 1;
	public static  final int PT_CALIB_TYPE_TURBOMODE_CALIBRATION = 2;
	public static  final int PT_CALIB_TYPE_FULL_USER_CALIBRATION	= 3;
	public static  final int PT_CALIB_TYPE_END_CALIBRATION = 4;
	public static  final int PT_CALIB_TYPE_TURBOMODE_NOAS_CALIBRATION = 5;
	
	//  Click calibration phases and operations
	public static  final int PT_CLICKCALIB_MOVEMENT_PHASE = 0;
	/**
	 * Click-calibration codes count 0 to 6: the two phases take 0 and 1, and the tap operations
	 * take 2 to 6, each as a single code.
	 */
	public static  final int PT_CLICKCALIB_TAP_PHASE = 1;
	public static  final int PT_CLICKCALIB_SWITCH_TO_FACTORY_TAP = 2;
	public static  final int PT_CLICKCALIB_SWITCH_TO_USER_TAP = 3;
	public static  final int PT_CLICKCALIB_SAVE_USER_TAP = 4;
	public static  final int PT_CLICKCALIB_DELETE_USER_TAP = 5;
	public static  final int PT_CLICKCALIB_FACTORY_TAP_CALIBRATION = 6;
	
	//-------------------------------------------------------------------------
	// Purpose of use identifiers.
	public static  final byte PT_PURPOSE_VERIFY = 0x01;
	/**
	 * Purposes start at 1, so a zero byte matches none of them. The two restricted enroll purposes
	 * (4, 5) and audit (6) follow the three basic ones.
	 */
	public static  final byte PT_PURPOSE_IDENTIFY = 0x02;
	public static  final byte PT_PURPOSE_ENROLL = 0x03;
	public static  final byte PT_PURPOSE_ENROLL_FOR_VERIFICATION_ONLY = 0x04;
	public static  final byte PT_PURPOSE_ENROLL_FOR_IDENTIFICATION_ONLY = 0x05;
	public static  final byte PT_PURPOSE_AUDIT = 0x06;
	
	// Enrollment consolidation modes
	public static  final byte PT_CONSOLIDATION_NORMAL = 0x00;
	/**
	 * Consolidation modes count 0 to 3, with NORMAL at 0, the default value of a byte field.
	 */
	public static  final byte PT_CONSOLIDATION_SMART = 0x01;
	public static  final byte PT_CONSOLIDATION_STRICT = 0x02;
	public static  final byte PT_CONSOLIDATION_CONVENIENT = 0x03;
	
	// Full fingerprint template secrecy levels
	public static  final int PT_REF_SECRET = 0x00000002;
	/**
	 * The secrecy levels own different bits (FULL_SECRET 0x1, REF_SECRET 0x2), so 0x3 has both set
	 * and 0 has neither.
	 */
	public static  final int PT_FULL_SECRET = 0x00000001;
	
	//-------------------------------------------------------------------------
	// Wake-up causes
	public static  final int PT_WAKEUP_CAUSE_HOST = 0x0000;
	/**
	 * Host is 0, so a zero cause reads as host and finger is the only nonzero cause.
	 */
	public static  final int PT_WAKEUP_CAUSE_FINGER = 0x0001;
	
	
	
	/**
	 * Account 0 is anonymous, so an account field left at its default of 0 selects anonymous
	 * access.
	 */
	public static  final int     PT_ACCOUNT_ANONYMOUS      = 0x00000000;	
	/**
	 * -1 has all 32 bits set (0xFFFFFFFF) and lies outside the 1 to 19 range of the numbered
	 * accounts.
	 */
	public static  final int	 PT_ACCOUNT_WRP			   = -1;
	
	/**
	 * Each PT_ACCOUNT_n has the value n, written in hex from 10 (0x0a) upward, so account 19 is
	 * 0x13.
	 */
	public static  final int     PT_ACCOUNT_1              = 0x00000001;
	public static  final int     PT_ACCOUNT_2              = 0x00000002;
	public static  final int     PT_ACCOUNT_3              = 0x00000003;
	public static  final int     PT_ACCOUNT_4              = 0x00000004;
	public static  final int     PT_ACCOUNT_5              = 0x00000005;
	public static  final int     PT_ACCOUNT_6              = 0x00000006;
	public static  final int     PT_ACCOUNT_7              = 0x00000007;
	public static  final int     PT_ACCOUNT_8              = 0x00000008;
	public static  final int     PT_ACCOUNT_9              = 0x00000009;
	public static  final int     PT_ACCOUNT_10             = 0x0000000a;
	public static  final int     PT_ACCOUNT_11             = 0x0000000b;
	public static  final int     PT_ACCOUNT_12             = 0x0000000c;
	public static  final int     PT_ACCOUNT_13             = 0x0000000d;
	public static  final int     PT_ACCOUNT_14             = 0x0000000e;
	public static  final int     PT_ACCOUNT_15             = 0x0000000f;
	public static  final int     PT_ACCOUNT_16             = 0x00000010;
	public static  final int     PT_ACCOUNT_17             = 0x00000011;
	public static  final int     PT_ACCOUNT_18             = 0x00000012;
	public static  final int     PT_ACCOUNT_19             = 0x00000013;
	
	
	
	
	//-------------------------------------------------------------------------
	
	// SAB identifiers that define access rights.
	
	public static  final int     PT_ACC_ENABLE_SCANNER      = '\0';	  // The scanner may be accessed - callback tx_appReqScan()
	/**
	 * The access-right identifiers are char literals widened to int, so each one equals its
	 * character code, e.g. '\1' is 1. Together they cover 0 to 55 and 64 to 110, each number once,
	 * with no two names sharing a value and no entry from 56 to 63.
	 */
	public static  final int     PT_ACC_ENABLE_ENROLL       = '\1';	  // The enroll and add finger operations are allowed
	public static  final int     PT_ACC_ENABLE_VERIFY_CAPTURED = '\2';	  // The verify and identify operations are allowed
	public static  final int     PT_ACC_ENABLE_VERIFY_MATCH = '\3';	  // The verify finger data and identify finger data operations are allowed
	public static  final int     PT_ACC_ENABLE_USE_NVM_TEMPLATE = '\4';	  // The use NVM template operation is allowed
	public static  final int     PT_ACC_ENABLE_UPDATE_NVM_TEMPLATE = '\6';	  // The update NVM template operation is allowed
	/**
	 * '\5' is 5. It is declared after the '\6' entry above, so declaration order here is not
	 * numeric order.
	 */
	public static  final int     PT_ACC_ENABLE_USE_EXTERN_TEMPLATE	= '\5';  // The use extern template operation is allowed
	public static  final int     PT_ACC_ENABLE_GET_TEMPLATE_WITH_PAYLOAD = '\7';  // The get NVM template with payload operation is allowed
	/**
	 * '\10' is an octal escape, so this value is 8, not 10. Every backslash-digit literal in this
	 * group is octal, from '\10' = 8 up to '\37' = 31.
	 */
	public static  final int     PT_ACC_ENABLE_GET_TEMPLATE_WITHOUT_PAYLOAD = '\10';  // The get NVM template without payload operation is allowed
	public static  final int     PT_ACC_ENABLE_NAVIGATION   = '\11';	  // The navigation callback tx_appOnNavigationEvent() is called
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_APP = '\12';	  // Set app data function can be called
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_OEM = '\13';	  // Set oem data function can be called
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_PARTNER = '\14';	  // Set partner data function can be called
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_APP = '\15';	  // Get app data function can be called
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_OEM = '\16';	  // Get oem data function can be called
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_PARTNER = '\17';	  // Get partner data function can be called
	/**
	 * '\21' is octal for 17 and is declared before '\20' = 16 on the next line.
	 */
	public static  final int     PT_ACC_ENABLE_MANUFACTURING_FUNCS = '\21';	  // Manufacturing functions may be called
	public static  final int     PT_ACC_ENABLE_OTHER_FUNCS  = '\20';	  // Other functions may be called, which are usually locked (Change class, Open Application, etc)
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_1 = '\22';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_2 = '\23';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_3 = '\24';
	public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_ANONYMOUS = '\25';
	public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_1 = '\26';
	public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_2 = '\27';
	public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_3 = '\30';
	/**
	 * '\33' = 27, '\32' = 26 and '\31' = 25 are declared in falling order over these three lines.
	 */
	public static  final int     PT_ACC_ENABLE_ANTISPOOFING = '\33';	  // Antispoofing feature rights
	public static  final int     PT_ACC_ENABLE_SECURE_CHANNEL = '\32';	  // Secure channel module rights
	public static  final int     PT_ACC_ENABLE_GET_VERIFY_MATCH_PAYLOAD = '\31';
	public static  final int     PT_ACC_ENABLE_CHANGE_ANTISPOOFING_LEVEL = '\34';
	public static  final int     PT_ACC_ENABLE_GET_ANTISPOOFING_INFO = '\35';
	public static  final int     PT_ACC_ENABLE_OTP_SET_SECRET_KEY = '\36';
	public static  final int     PT_ACC_ENABLE_OTP_SET_USER_KEY = '\37';
	/**
	 * From here printable characters stand for numbers: ' ' is 32, '!' is 33, and so on up to '7'
	 * = 55 near the end of the group. The set and get entries interleave, e.g. '+' = 43 and ',' =
	 * 44.
	 */
	public static  final int     PT_ACC_ENABLE_OTP_SET_SEQUENCE_NUMBER = ' ';
	public static  final int     PT_ACC_ENABLE_OTP_GENERATE = '!';
	/**
	 * '\"' is the double-quote character, 34. A backslash before " in a char literal does not
	 * change the value.
	 */
	public static  final int     PT_ACC_ENABLE_SET_FINGER_PAYLOAD = '\"';
	public static  final int     PT_ACC_ENABLE_UPDATE_FINGER_PAYLOAD = '#';
	public static  final int     PT_ACC_ENABLE_ACCESS_FPDATAEX = '$';
	public static  final int     PT_ACC_ENABLE_CONTROL_LMD = '%';
	public static  final int     PT_ACC_ENABLE_USE_WRAPPED_TEMPLATE = '&';
	/**
	 * '\'' is the single-quote character, 39.
	 */
	public static  final int     PT_ACC_ENABLE_UPDATE_WRAPPED_TEMPLATE = '\'';
	public static  final int     PT_ACC_ENABLE_CREATE_WRAPPED_PROFILE = '(';
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_APP_EX = ')';
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_CERT_KEYEX = '*';
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_PUBKEY_KEYEX = ',';
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_APP_EX = '.';
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_CERT_KEYEX = '/';
	/**
	 * '1' is the digit character, value 49, not the number 1; '0' two lines down is 48.
	 */
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_PUBKEY_KEYEX = '1';
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_CERT_SIGN = '+';
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_PUBKEY_SIGN = '-';
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_CERT_SIGN = '0';
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_PUBKEY_SIGN = '2';
	public static  final int     PT_ACC_ENABLE_SET_DEVICE_KEY_KEYEX = '3';
	public static  final int     PT_ACC_ENABLE_SET_DEVICE_KEY_SIGN = '4';
	public static  final int     PT_ACC_ENABLE_GENERATE_DEVICE_KEY_KEYEX = '5';
	public static  final int     PT_ACC_ENABLE_GENERATE_DEVICE_KEY_SIGN = '6';
	public static  final int     PT_ACC_ENABLE_USE_DEVICE_KEY_KEYEX = 'd';
	public static  final int     PT_ACC_ENABLE_USE_DEVICE_KEY_SIGN = 'e';
	/**
	 * 'P' to '_' give 80 to 95 for access-rights slots 4 to 19, so slot n is 76 + n: slot 4 is 80
	 * and slot 19 is 95. Slots 1 to 3 sit far lower at '\26' to '\30', which is 22 to 24.
	 */
	public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_4 = 'P';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_5 = 'Q';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_6 = 'R';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_7 = 'S';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_8 = 'T';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_9 = 'U';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_10 = 'V';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_11 = 'W';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_12 = 'X';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_13 = 'Y';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_14 = 'Z';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_15 = '[';
    /**
     * '\\' is the backslash character, 92, which is 76 + 16 for slot 16.
     */
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_16 = '\\';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_17 = ']';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_18 = '^';
    public static  final int     PT_ACC_ENABLE_SET_ACCESS_RIGHTS_19 = '_';
    /**
     * '@' = 64 for key 4 and 'A' to 'O' = 65 to 79 for keys 5 to 19, so key n is 60 + n. Keys 1 to
     * 3 sit at the octal '\22' to '\24', which is 18 to 20.
     */
    public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_4 = '@';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_5 = 'A';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_6 = 'B';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_7 = 'C';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_8 = 'D';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_9 = 'E';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_10 = 'F';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_11 = 'G';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_12 = 'H';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_13 = 'I';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_14 = 'J';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_15 = 'K';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_16 = 'L';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_17 = 'M';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_18 = 'N';
	public static  final int     PT_ACC_ENABLE_SET_AUTHKEY_19 = 'O';
	/**
	 * '7' is 55, the top of the 32 to 55 run.
	 */
	public static  final int     PT_ACC_ENABLE_USE_LMD	= '7';
	public static  final int     PT_ACC_ENABLE_ATRBOP_PKI = 'm';
	public static  final int     PT_ACC_ENABLE_ATRBOP_OTP = 'n';
	
	/**
	 * 'a' is 97 and the hex entries are 96, 99 and 98. With 'd' = 100, 'e' = 101, 'm' = 109, 'n' =
	 * 110 and the secure-channel entries below, they fill 96 to 110.
	 */
	public static  final int     PT_ACC_ENABLE_UPDATE_NVM_SAB 		= 'a';
	public static  final int     PT_ACC_ENABLE_USE_NVM_SAB			= 0x60;
	public static  final int     PT_ACC_ENABLE_UPDATE_WRAPPED_SAB	= 0x63;
	public static  final int     PT_ACC_ENABLE_USE_WRAPPED_SAB		= 0x62;
	
	
	/**
	 * Secure-channel rights take 0x66 to 0x6C (102 to 108) and are declared out of numeric order.
	 */
	public static  final int     PT_ACC_ENABLE_USE_DEVICE_KEY_SECCHAN = 0x6C;
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_CERT_SECCHAN = 0x68;
	public static  final int     PT_ACC_ENABLE_GET_APP_DATA_PUBKEY_SECCHAN = 0x69;
	public static  final int     PT_ACC_ENABLE_GENERATE_DEVICE_KEY_SECCHAN = 0x6B;
	public static  final int     PT_ACC_ENABLE_SET_DEVICE_KEY_SECCHAN = 0x6A;
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_CERT_SECCHAN = 0x66;
	public static  final int     PT_ACC_ENABLE_SET_APP_DATA_PUBKEY_SECCHAN	= 0x67;
		
	/**
	 * A char literal can be assigned to a byte without a cast because each is a constant within
	 * -128 to 127. The contexts count 0 to 6: enroll grab, success and failure take 1 to 3, and
	 * verify takes 4 to 6.
	 */
	public static  final byte    PT_ASCONTEXT_NONE = '\0';
	public static  final byte    PT_ASCONTEXT_ENROLL_GRAB = '\1';
	public static  final byte    PT_ASCONTEXT_ENROLL_SUCCESS = '\2';
	public static  final byte    PT_ASCONTEXT_ENROLL_FAILURE = '\3';
	public static  final byte    PT_ASCONTEXT_VERIFY_GRAB = '\4';
	public static  final byte    PT_ASCONTEXT_VERIFY_SUCCESS = '\5';
	public static  final byte    PT_ASCONTEXT_VERIFY_FAILURE = '\6';
	
	//-------------------------------------------------------------------
	//  Constants for device notify operations
	//-------------------------------------------------------------------
	public static  final int 	PT_DEV_NOTIFY_GLOBAL_HANDLE		= 0x0000;
	
	//-------------------------------------------------------------------
	//  Sleep modes
	//-------------------------------------------------------------------
	
	public static  final int  PT_SLEEP_MODE_DEEPSLEEP   = 0x0000;
	/**
	 * Deep sleep is 0, so a mode field left at its default means deep sleep, and standby is the
	 * only nonzero mode.
	 */
	public static  final int  PT_SLEEP_MODE_STANDBY     = 0x0001;
	
	
	//-------------------------------------------------------------------
	//  Firmware configuration flags
	//-------------------------------------------------------------------
	public static  final int PT_FWCFG_EXTEEPROM = 0x00000001;	
	/**
	 * Configuration flags each own one bit: bits 0 to 4, 14, 15, 16 to 18, 30 and 31. None of them
	 * share a bit, so any subset can be OR-ed into one int.
	 */
	public static  final int PT_FWCFG_LED       = 0x00000002;	
	public static  final int PT_FWCFG_SC        = 0x00000004;	
	public static  final int PT_FWCFG_ANTISPOOF = 0x00000008;	
	public static  final int PT_FWCFG_AWAKE     = 0x00000010;	
	/**
	 * 0x80000000 is Integer.MIN_VALUE, so any int with CFGLOCKED set is negative. Read both lock
	 * flags with (cfg & flag) != 0, not with a sign or greater-than check.
	 */
	public static  final int PT_FWCFG_CFGLOCKED = 0x80000000;	
	public static  final int PT_FWCFG_FWLOCKED  = 0x40000000;	
	/**
	 * NOSLEEP and NORTS take bits 14 and 15. Bits 5 to 13 and 19 to 29 carry no constant in this
	 * group.
	 */
	public static  final int PT_FWCFG_NOSLEEP   = 0x00004000;	
	public static  final int PT_FWCFG_NORTS   = 0x00008000;	
	/**
	 * SIO, USB and SPI hold bits 16 to 18 both here and in the PT_FWFUNC_ group, but the lower
	 * flags differ (EXTEEPROM is bit 0 here and bit 1 there). Test a word only with the constants
	 * of its own group.
	 */
	public static  final int PT_FWCFG_SIO     = 0x00010000;	
	public static  final int PT_FWCFG_USB     = 0x00020000;	
	public static  final int PT_FWCFG_SPI     = 0x00040000;	
	
	
	//-------------------------------------------------------------------
	//  Firmware function flags (bitmask)
	//-------------------------------------------------------------------
	public static  final int PT_FWFUNC_STANDARD     = 0x00000001;
	/**
	 * Function bits: STANDARD 0, EXTEEPROM 1, ANTISPOOF 2, STRIP 3, SC 4, FINGER_DETECT 5,
	 * TURBOMODE 6, SECCHAN_V2 7, SECCHAN_V3 8, interfaces 16 to 18, SONLY 31. They are declared
	 * out of bit order, and no two share a bit.
	 */
	public static  final int PT_FWFUNC_EXTEEPROM = 0x00000002;	
	public static  final int PT_FWFUNC_ANTISPOOF = 0x00000004;	
	public static  final int PT_FWFUNC_SC        = 0x00000010;	
	public static  final int PT_FWFUNC_STRIP = 0x00000008;	
	/**
	 * Bit 31, so a function word with SONLY set is a negative int.
	 */
	public static  final int PT_FWFUNC_SONLY     = 0x80000000;	
	public static  final int PT_FWFUNC_TURBOMODE = 0x00000040;	
	public static  final int PT_FWFUNC_FINGER_DETECT = 0x00000020;	
	/**
	 * V3 (0x100) and V2 (0x80) are separate bits, so one word can report both, either or neither.
	 */
	public static  final int PT_FWFUNC_SECCHAN_V3 = 0x00000100;		
	public static  final int PT_FWFUNC_SECCHAN_V2 = 0x00000080;		
	public static  final int PT_FWFUNC_SIO = 0x00010000;	
	public static  final int PT_FWFUNC_USB = 0x00020000;	
	public static  final int PT_FWFUNC_SPI = 0x00040000;	
	
	
	//-------------------------------------------------------------------
	//  Additional firmware function flags (bitmask)
	//-------------------------------------------------------------------
	public static  final int PT_FWFUNC2_EMULATED_NVM = 0x00000001;
	/**
	 * A second, separate feature word with bits 0 to 6 in order. Its bit 0 (EMULATED_NVM) is
	 * unrelated to bit 0 of PT_FWFUNC_ (STANDARD).
	 */
	public static  final int PT_FWFUNC2_SECURID = 0x00000002;
	public static  final int PT_FWFUNC2_DYNAMIC_ENROLLMENT = 0x00000004;	
	public static  final int PT_FWFUNC2_DYNAMIC_IMAGE_FORMAT = 0x00000008;
	public static  final int PT_FWFUNC2_POA =  0x00000010;
	public static  final int PT_FWFUNC2_READER_SECURITY = 0x00000020;
	public static  final int PT_FWFUNC2_SMART_FDET = 0x00000040;
	
	
	//-------------------------------------------------------------------------
	// Matching security levels
	public static  final int PT_MATCH_MIN_SECURITY = 0x01;
	/**
	 * Matching levels count 1 to 5, and 0 matches none. The antispoofing levels below use the same
	 * numbers as shorts, so the two sets compare equal after widening.
	 */
	public static  final int PT_MATCH_LOWER_SECURITY = 0x02;
	public static  final int PT_MATCH_MEDIUM_SECURITY = 0x03;
	public static  final int PT_MATCH_HIGHER_SECURITY = 0x04;
	public static  final int PT_MATCH_MAX_SECURITY = 0x05;
	
	
	//-------------------------------------------------------------------------
	//  Bitmask flags for the enroll operation
	//-------------------------------------------------------------------------
	public static  final byte PT_MESSAGE_PROVIDED                = 0x01;
	/**
	 * The enroll flags take bits 0 to 3 (MESSAGE 0x01, PROGRESS 0x02, SAMPLE_IMAGE 0x04, DATA
	 * 0x08), so asking for all four gives 0x0F.
	 */
	public static  final byte PT_PROGRESS_PROVIDED               = 0x02;  // Bitmask. Indicates whether to report the enroll progress        
	public static  final byte PT_DATA_PROVIDED          		  	 = 0x08;  // Bitmask. Indicates whether to return Captured finger template
	public static  final byte PT_SAMPLE_IMAGE_PROVIDED           = 0x04;  // Bitmask. Indicates whether to return sample image with each captured finger scan
	
	/**
	 * 0x03 is numerically PT_MESSAGE_PROVIDED | PT_PROGRESS_PROVIDED, so a mask holding just those
	 * two bits also equals this constant.
	 */
	public static  final byte PT_FULLBIR_INPUT                   = 0x03;
	/**
	 * As a byte this limit could reach at most 127; 96 fits.
	 */
	public static  final byte PT_MAX_FINGER_DATA_LENGTH          = 96;
	
	
	
	
	/**
	 * Detection results use bits 0, 1 and 2 (GUI, NO_FINGER, ACCEPTABLE).
	 */
	public static  final int	PT_DETECT_GUI						= 0x01;
	public static  final int	PT_DETECT_NO_FINGER					= 0x02;
	public static  final int	PT_DETECT_ACCEPTABLE				= 0x04;
	
	/**
	 * Detect purposes are even numbers from 0 to 0x0A, so bit 0 is never set in any of them.
	 */
	public static  final int	PT_DETECT_PURPOSE_TOUCH            		= 0x00;
	public static  final int	PT_DETECT_PURPOSE_LIFT             		= 0x02;
	public static  final int	PT_DETECT_PURPOSE_QUALITY_TOUCH    		= 0x04;
	public static  final int	PT_DETECT_PURPOSE_LONG_TOUCH       		= 0x06;
	public static  final int	PT_DETECT_PURPOSE_SWIPE                  = 0x08;
	public static  final int	PT_DETECT_PURPOSE_GRAB                   = 0x0A;
	
	/**
	 * AND with 0xFE clears bit 0 and keeps bits 1 to 7. For example, 0x03 gives LIFT (0x02) and
	 * 0x0B gives GRAB (0x0A); bits above 7 are dropped as well.
	 */
	public static  final int	PT_DETECT_PURPOSE_MASK                   = 0xFE; // Mask for usage with PT_DETECT_PURPOSE_xxxs
	
	
		
	//-------------------------------------------------------------------------
	//  Constants for use in the event handler to define the message type
	//-------------------------------------------------------------------------
	public static  final int    PT_GUIMSG_GOOD_IMAGE                  = 0;                    
	/**
	 * Each message is PT_GUIMSG_GOOD_IMAGE plus an offset, so the set runs 0 to 46 with no gaps.
	 * Because the base is 0, each value equals its offset, and changing the base would shift all
	 * 47 codes together.
	 */
	public static  final int    PT_GUIMSG_NO_FINGER                 = PT_GUIMSG_GOOD_IMAGE   + 1;     
	public static  final int    PT_GUIMSG_TOO_LIGHT                 = PT_GUIMSG_GOOD_IMAGE   + 2;     
	public static  final int    PT_GUIMSG_TOO_DRY                   = PT_GUIMSG_GOOD_IMAGE   + 3;     
	public static  final int    PT_GUIMSG_TOO_DARK                   = PT_GUIMSG_GOOD_IMAGE   + 4;     
	public static  final int    PT_GUIMSG_TOO_HIGH                  = PT_GUIMSG_GOOD_IMAGE   + 5;     
	public static  final int    PT_GUIMSG_TOO_LOW                   = PT_GUIMSG_GOOD_IMAGE   + 6;     
	public static  final int    PT_GUIMSG_TOO_LEFT                  = PT_GUIMSG_GOOD_IMAGE   + 7;     
	public static  final int    PT_GUIMSG_TOO_RIGHT                 = PT_GUIMSG_GOOD_IMAGE   + 8;     
	public static  final int    PT_GUIMSG_TOO_SMALL                 = PT_GUIMSG_GOOD_IMAGE   + 9;     
	public static  final int    PT_GUIMSG_TOO_STRANGE                = PT_GUIMSG_GOOD_IMAGE   + 10;    
	public static  final int    PT_GUIMSG_BAD_QUALITY                 = PT_GUIMSG_GOOD_IMAGE   + 11;    
	public static  final int    PT_GUIMSG_PUT_FINGER                   = PT_GUIMSG_GOOD_IMAGE   + 12;  
	public static  final int    PT_GUIMSG_PUT_FINGER2               = PT_GUIMSG_GOOD_IMAGE   + 13;    
	public static  final int    PT_GUIMSG_PUT_FINGER3               = PT_GUIMSG_GOOD_IMAGE   + 14;    
	public static  final int    PT_GUIMSG_REMOVE_FINGER             = PT_GUIMSG_GOOD_IMAGE   + 15;    
	public static  final int    PT_GUIMSG_CONSOLIDATION_FAIL        = PT_GUIMSG_GOOD_IMAGE   + 16;
	public static  final int    PT_GUIMSG_CONSOLIDATION_SUCCEED     = PT_GUIMSG_GOOD_IMAGE   + 17;
	public static  final int    PT_GUIMSG_CLEAN_SENSOR      = PT_GUIMSG_GOOD_IMAGE   + 18;
	public static  final int    PT_GUIMSG_KEEP_FINGER      = PT_GUIMSG_GOOD_IMAGE   + 19;
	public static  final int    PT_GUIMSG_START      = PT_GUIMSG_GOOD_IMAGE   + 20;
	public static  final int    PT_GUIMSG_VERIFY_START      = PT_GUIMSG_GOOD_IMAGE   + 21;
	public static  final int    PT_GUIMSG_ENROLL_START      = PT_GUIMSG_GOOD_IMAGE   + 22;
	public static  final int    PT_GUIMSG_FINGER_DETECT_START      = PT_GUIMSG_GOOD_IMAGE   + 23;
	public static  final int    PT_GUIMSG_GUI_FINISH      = PT_GUIMSG_GOOD_IMAGE   + 24;
	public static  final int    PT_GUIMSG_GUI_FINISH_SUCCEED      = PT_GUIMSG_GOOD_IMAGE   + 25;
	public static  final int    PT_GUIMSG_GUI_FINISH_FAIL      = PT_GUIMSG_GOOD_IMAGE   + 26;
	public static  final int    PT_GUIMSG_CALIB_START      = PT_GUIMSG_GOOD_IMAGE   + 27;
	public static  final int    PT_GUIMSG_TOO_FAST      = PT_GUIMSG_GOOD_IMAGE   + 28;
	public static  final int    PT_GUIMSG_TOO_SKEWED      = PT_GUIMSG_GOOD_IMAGE   + 29;
	public static  final int    PT_GUIMSG_TOO_SHORT      = PT_GUIMSG_GOOD_IMAGE   + 30;
	public static  final int    PT_GUIMSG_TOUCH_SENSOR      = PT_GUIMSG_GOOD_IMAGE   + 31;
	public static  final int    PT_GUIMSG_PROCESSING_IMAGE      = PT_GUIMSG_GOOD_IMAGE   + 32;
	public static  final int    PT_GUIMSG_SWIPE_IN_PROGRESS      = PT_GUIMSG_GOOD_IMAGE   + 33;
	public static  final int    PT_GUIMSG_BACKWARD_MOVEMENT      = PT_GUIMSG_GOOD_IMAGE   + 34;
	public static  final int    PT_GUIMSG_JOINT_DETECTED      = PT_GUIMSG_GOOD_IMAGE   + 35;
	public static  final int    PT_GUIMSG_CENTER_AND_PRESS_HARDER      = PT_GUIMSG_GOOD_IMAGE   + 36;
	public static  final int    PT_GUIMSG_IMAGE_PROCESSED      = PT_GUIMSG_GOOD_IMAGE   + 37;
	public static  final int    PT_GUIMSG_PUT_FINGER4      = PT_GUIMSG_GOOD_IMAGE   + 38;
	public static  final int    PT_GUIMSG_PUT_FINGER5      = PT_GUIMSG_GOOD_IMAGE   + 39;
	public static  final int    PT_GUIMSG_PUT_FINGER6      = PT_GUIMSG_GOOD_IMAGE   + 40;
	public static  final int    PT_GUIMSG_PUT_FINGER7      = PT_GUIMSG_GOOD_IMAGE   + 41;
	public static  final int    PT_GUIMSG_PUT_FINGER8     = PT_GUIMSG_GOOD_IMAGE   + 42;
	public static  final int    PT_GUIMSG_PUT_FINGER9     = PT_GUIMSG_GOOD_IMAGE   + 43;
	public static  final int    PT_GUIMSG_PUT_FINGER10     = PT_GUIMSG_GOOD_IMAGE   + 44;
	public static  final int    PT_GUIMSG_NO_MATCH      = PT_GUIMSG_GOOD_IMAGE   + 45;
	/**
	 * 46 is the highest message code; any larger value matches none of these constants.
	 */
	public static  final int    PT_GUIMSG_ENROLL_PROGRESS      = PT_GUIMSG_GOOD_IMAGE   + 46;
	
	
	
	
	
	
	//-------------------------------------------------------------------------
	//  Constants for the LED mode
	//-------------------------------------------------------------------------
	public static  final int    PT_LED_MODE_MANUAL = 0;
	/**
	 * LED modes count 0 to 2, with MANUAL at 0.
	 */
	public static  final int    PT_LED_MODE_BIO    = 1;
	public static  final int    PT_LED_MODE_READER = 2;
	
	
	
	//  Secure channel mechanism definitions
	public static  final int PT_SECURECHANNEL_MECH_NONE = 0x0000;	
	/**
	 * Mechanism codes are sparse (NONE 0, DES-CBC 0x21, AES-CBC 0x31). The last two differ only in
	 * bit 4, so compare whole values rather than testing single bits.
	 */
	public static  final int PT_SECURECHANNEL_MECH_DES_CBC = 0x0021;	
	public static  final int PT_SECURECHANNEL_MECH_AES_CBC = 0x0031;	
	
	//  Secure channel bitmask definitions
	public static  final int PT_SECURECHANNELBIT_DISABLE_GUI_ENCRYPTION = 0x00000001;	
		
	
	
	//-------------------------------------------------------------------------
	//  Sensor status bitmask constants
	//-------------------------------------------------------------------------
	public static  final int  PT_SENSORBIT_CALIBRATED_MP     = 0x08000000;
	/**
	 * Sensor status bits live only in bits 20 to 31: per-format calibration at 20 to 26, then MP
	 * 27, LP 28, CALIBRATED 29, TURBO_MODE 30 and STRIP_SENSOR 31.
	 */
	public static  final int  PT_SENSORBIT_CALIBRATED_LP     = 0x10000000;
	public static  final int  PT_SENSORBIT_CALIBRATED        = 0x20000000;
	public static  final int  PT_SENSORBIT_TURBO_MODE        = 0x40000000;
	/**
	 * Bit 31, so a status word with STRIP_SENSOR set is negative; test it with a nonzero AND.
	 */
	public static  final int  PT_SENSORBIT_STRIP_SENSOR      = 0x80000000;
	/**
	 * Per-format calibration bits are not in format order: 381_381_8_LP is bit 20, 381_254_4 bit
	 * 21, 381_381_4 bit 22, 254_254_8 bit 23, 508_254_8 bit 24, 508_508_8 bit 25 and 381_381_8 bit
	 * 26.
	 */
	public static  final int  PT_SENSORBIT_CALIBRATED_381_381_8_LP         = 0x00100000;
	public static  final int  PT_SENSORBIT_CALIBRATED_508_254_8			   = 0x01000000;
	public static  final int  PT_SENSORBIT_CALIBRATED_508_508_8			   = 0x02000000;
	public static  final int  PT_SENSORBIT_CALIBRATED_254_254_8			   = 0x00800000;
	public static  final int  PT_SENSORBIT_CALIBRATED_381_254_4			   = 0x00200000;
	public static  final int  PT_SENSORBIT_CALIBRATED_381_381_4			   = 0x00400000;
	public static  final int  PT_SENSORBIT_CALIBRATED_381_381_8		   	   = 0x04000000;
	
	
	//-------------------------------------------------------------------
	//  Standard signature type
	//-------------------------------------------------------------------
	public static  final byte PT_SIGNATURE_TYPE_STANDARD = 0x00;	// Equals type 'HMACSHA1'


	/**
	 * Bio input types are shorts counting 0 to 7, with NORMAL at 0.
	 */
	public static  final short	PT_BIO_INPUT_TYPE_NORMAL = 0;	
	public static  final short	PT_BIO_INPUT_TYPE_FAST = 1;	
	public static  final short	PT_BIO_INPUT_TYPE_381 = 2;	
	public static  final short	PT_BIO_INPUT_TYPE_LP = 3;	
	public static  final short	PT_BIO_INPUT_TYPE_VLP = 4;	
	public static  final short	PT_BIO_INPUT_TYPE_381_381_4 = 5;	
	public static  final short	PT_BIO_INPUT_TYPE_381_254_4 = 6;	
	public static  final short	PT_BIO_INPUT_TYPE_FAST_LP = 7;	
	
	/**
	 * (byte)0xFE is -2 as a signed byte. It stays -2 when widened to int, and (b & 0xFF) gives
	 * 254. PT_BIO_DEFAULT_TIMEOUT further down is -1 (255 unsigned), so the two special timeouts
	 * are the top two unsigned byte values.
	 */
	public static  final byte	PT_BIO_INFINITE_TIMEOUT = (byte)0xFE;
	
	/**
	 * 64 fits a signed byte; a length above 127 would not fit in this type.
	 */
	public static  final byte	PT_SYSTEM_NAME_MAX_LEN = 64;
	
	public static  final byte	PT_GUID_SIZE = 16;
	
	
	//-------------------------------------------------------------------
	//  Antispoofing operations
	//-------------------------------------------------------------------
	
	public static  final int   PT_ANTISPOOF_CAPTURE = 0x0000;
	/**
	 * Antispoofing operations count 0 to 2, with CAPTURE at 0.
	 */
	public static  final int   PT_ANTISPOOF_DELETE = 0x0001;
	public static  final int   PT_ANTISPOOF_MEASURE = 0x0002;
	
	//  Antispoofing security levels
	public static  final short PT_ANTISPOOFING_MIN_SECURITY = 1;
	/**
	 * Antispoofing levels are shorts from 1 to 5, with no 0.
	 */
	public static  final short PT_ANTISPOOFING_LOWER_SECURITY = 2;
	public static  final short PT_ANTISPOOFING_MEDIUM_SECURITY = 3;
	public static  final short PT_ANTISPOOFING_HIGHER_SECURITY = 4;
	public static  final short PT_ANTISPOOFING_MAX_SECURITY = 5;
	
	
	
	//-------------------------------------------------------------------
	//  Constants for the data area types.
	//-------------------------------------------------------------------
	public static  final int  PT_AREA_APP_EX     = 0x05;
	/**
	 * Area codes run 1 to 11, each once, in mixed hex and decimal: APP 1, OEM 2, PARTNER 3, LATENT
	 * 4, APP_EX 5, then the CERT and PUBKEY areas for KEYEX (6, 8), SIGN (7, 9) and SECCHAN (10,
	 * 11).
	 */
	public static  final int  PT_AREA_CERT_KEYEX = 0x06;
	public static  final int  PT_AREA_CERT_SIGN  = 0x07;
	public static  final int  PT_AREA_PUBKEY_KEYEX = 0x08;
	public static  final int  PT_AREA_PUBKEY_SIGN  = 0x09;
	public static  final int  PT_AREA_APP        = 0x01;
	public static  final int  PT_AREA_CERT_SECCHAN = 10;
	public static  final int  PT_AREA_PUBKEY_SECCHAN   = 11;
	
	/**
	 * OEM data area.
	 */
	public static  final int  PT_AREA_OEM        = 0x02;
	public static  final int  PT_AREA_PARTNER    = 0x03;
	public static  final int  PT_AREA_LATENT    = 0x04;
	
	
	//-------------------------------------------------------------------
	//  Current session configuration index
	//-------------------------------------------------------------------
	public static  final short  PT_CURRENT_SESSION_CFG = 5;
	
	//-------------------------------------------------------------------
	//  Device RSA key types
	//-------------------------------------------------------------------
	public static  final int   PT_DEVICE_RSAKEY_KEYEX = 0;
	/**
	 * RSA key types count 0 to 2: KEYEX, SIGN, SECCHAN.
	 */
	public static  final int   PT_DEVICE_RSAKEY_SIGN = 1;
	public static  final int   PT_DEVICE_RSAKEY_SECCHAN = 2;
	
	/**
	 * HMAC operation codes count 0 to 3. Since PT_ATRB_USE_TYPE_HMAC is 0, nothing is set above
	 * the low byte, which fits the layout of the other operation groups.
	 */
	public static  final int  PT_ATRBOP_HMACRETURN     = 0x00000000;	
	public static  final int  PT_ATRBOP_HMACVERIFY     = 0x00000001;	
	public static  final int  PT_ATRBOP_HMACRETURNOSAP = 0x00000002;	
	public static  final int  PT_ATRBOP_HMACVERIFYOSAP = 0x00000003;

	
	
	/**
	 * In hex the operation codes have a layout: bits 8 to 15 repeat the top byte of the matching
	 * PT_ATRB_USE_TYPE_ (RSA 0x01, HOTP 0x02, SECURID 0x03, UPEKOTP 0x04, OCRA 0x06, GENERAL
	 * 0xFF), bits 16 and up hold 0, 1 or 2, and the low byte numbers the variant. So 256 is 0x100
	 * and 259 is 0x103.
	 */
	public static  final int  PT_ATRBOP_RSA_ENCRYPT_CRYPT = 256;
	public static  final int  PT_ATRBOP_RSA_DECRYPT_CRYPT = 257;
	public static  final int  PT_ATRBOP_RSA_ENCRYPT_SIGN = 258;
	public static  final int  PT_ATRBOP_RSA_DECRYPT_SIGN = 259;
	/**
	 * 65792 is 0x10100 and 65793 is 0x10101: the RSA byte in bits 8 to 15 with 1 above it.
	 */
	public static  final int  PT_ATRBOP_RSA_GENKEY = 65792;
	public static  final int  PT_ATRBOP_RSA_SETKEY = 65793;
	/**
	 * 66304 is 0x10300 and 66305 is 0x10301. The two generate codes just below, 768 = 0x300 and
	 * 769 = 0x301, have 0 above bit 15.
	 */
	public static  final int  PT_ATRBOP_SECURID_SETSEED = 66304;
	public static  final int  PT_ATRBOP_SECURID_SECURESETSEED = 66305;
	public static  final int  PT_ATRBOP_SECURID_GENTOKENCODE = 768;
	public static  final int  PT_ATRBOP_SECURID_GENPASSCODE = 769;
	/**
	 * 130816 is 0x1FF00: 0xFF in bits 8 to 15, matching the top byte of PT_ATRB_USE_TYPE_GENERAL,
	 * with 1 above it.
	 */
	public static  final int  PT_ATRBOP_GENERAL_SECURESETDATA = 130816;
	/**
	 * 66560 is 0x10400 and 66561 is 0x10401. The next two lines, 132097 and 132096, are 0x20401
	 * and 0x20400, declared in falling order.
	 */
	public static  final int  PT_ATRBOP_UPEKOTP_SETSEED = 66560;
	public static  final int  PT_ATRBOP_UPEKOTP_SECURESETSEED = 66561;
	public static  final int  PT_ATRBOP_UPEKOTP_SETSEQNUM = 132097;
	public static  final int  PT_ATRBOP_UPEKOTP_GENPWD = 132096;
	/**
	 * 66048 is 0x10200, 131585 is 0x20201, 131584 is 0x20200 and 66049 is 0x10201.
	 */
	public static  final int  PT_ATRBOP_HOTP_SETSEED = 66048;
	public static  final int  PT_ATRBOP_HOTP_SETSEQNUM = 131585;
	public static  final int  PT_ATRBOP_HOTP_GENPWD = 131584;
	public static  final int  PT_ATRBOP_HOTP_SECURESETSEED = 66049;
	/**
	 * 67072 is 0x10600 and 67073 is 0x10601. The three codes below, 132608 to 132610, are 0x20600
	 * to 0x20602.
	 */
	public static  final int  PT_ATRBOP_OCRA_SETSEED = 67072;
	public static  final int  PT_ATRBOP_OCRA_SECURESETSEED = 67073;
	public static  final int  PT_ATRBOP_OCRA_GENTRUNC = 132608;
	public static  final int  PT_ATRBOP_OCRA_GENFULL = 132609;
	public static  final int  PT_ATRBOP_OCRA_SETSEQNUM = 132610;

	
	
	//-------------------------------------------------------------------
	//  Fingerprint data types
	//-------------------------------------------------------------------
	public static  final int  PT_WRAPPED_SAB = 1;
	
	//-------------------------------------------------------------------
	//  Attribute use types and access flags
	//-------------------------------------------------------------------
	public static  final int   PT_ATRB_USE_TYPE_MASK =         0xFF000000;
	/**
	 * The use type sits in the top byte. Read it with (x & PT_ATRB_USE_TYPE_MASK) and compare by
	 * ==: HMAC is 0, so no AND test can detect it, and GENERAL equals the mask, so every nonzero
	 * type passes (x & GENERAL) != 0.
	 */
	public static  final int   PT_ATRB_USE_TYPE_HMAC =         0x00000000;
		                                                      
	/**
	 * 0xFF000000 is negative as an int (-16777216), the same value as PT_ATRB_USE_TYPE_MASK.
	 */
	public static  final int   PT_ATRB_USE_TYPE_GENERAL =      0xFF000000;
	public static  final int   PT_ATRB_USE_TYPE_RSA =          0x01000000;
	public static  final int   PT_ATRB_USE_TYPE_HMACSHA256 =   0x05000000;
	public static  final int   PT_ATRB_USE_TYPE_SECURID =      0x03000000;
	public static  final int   PT_ATRB_USE_TYPE_UPEKOTP =      0x04000000;
	public static  final int   PT_ATRB_USE_TYPE_HOTP =         0x02000000;
	public static  final int   PT_ATRB_USE_TYPE_OCRA =         0x06000000;
	/**
	 * 0x80000000 lies inside the top byte the mask keeps. A value carrying this bit and RSA
	 * therefore masks to 0x81000000, which equals no single listed type.
	 */
	public static  final int   PT_ATRB_USE_TYPE_SAB_ACCESS =   0x80000000;
		                                                      
	/**
	 * 0x0500 puts the HMACSHA256 use-type byte (0x05) into bits 8 to 15, the same layout as the
	 * PT_ATRBOP_ codes.
	 */
	public static  final int   PT_ATRB_HMACSHA256_RETURN = 0x0500;
	
	/**
	 * The access flags form three two-bit fields: GET in bits 0 and 1, USE in bits 2 and 3, COPY
	 * in bits 4 and 5. ON_MATCH sets only the low bit of its field (1, 4, 16), and ALWAYS sets
	 * both bits (3, 12, 48). So ALWAYS contains ON_MATCH: (12 & 4) != 0. GET_ALWAYS | USE_ON_MATCH
	 * gives 3 | 4 = 7.
	 */
	public static  final int   PT_ATRB_USE_ON_MATCH =              4;   //  Use on match
	public static  final int   PT_ATRB_USE_ALWAYS =                3<<2;   //  Use always
	public static  final int   PT_ATRB_COPY_ON_MATCH =             4<<2;   //  Copy on match
	/**
	 * 3<<4 is 48 (0x30), the COPY field with both bits set.
	 */
	public static  final int   PT_ATRB_COPY_ALWAYS =               3<<4;   //  Copy always
	public static  final int   PT_ATRB_GET_ALWAYS  =               3;   //  Get always
	public static  final int   PT_ATRB_GET_ON_MATCH =              1;   //  Get on match
	
	
	//-------------------------------------------------------------------
	//  Fingerprint data access flags
	//-------------------------------------------------------------------
	public static  final int   PT_FPDATA_USE_ON_MATCH =              4;   //  Use on match
	/**
	 * These are the same numbers as the PT_ATRB_ access flags (4, 12, 16, 48, 3, 1) with the same
	 * bit layout, so a value from either group compares equal to its twin in the other.
	 */
	public static  final int   PT_FPDATA_USE_ALWAYS =                3 << 2;   //  Use always
	public static  final int   PT_FPDATA_COPY_ON_MATCH =             4 << 2;   //  Copy on match
	public static  final int   PT_FPDATA_COPY_ALWAYS =               3 << 4;   //  Copy always
	public static  final int   PT_FPDATA_GET_ALWAYS  =               3;   //  Get always
	public static  final int   PT_FPDATA_GET_ON_MATCH =              1;   //  Get on match
	
	
	//-------------------------------------------------------------------
	//  HMAC fingerprint data operations
	//-------------------------------------------------------------------
	public static  final int   PT_FPDATAOP_HMACRETURN =      0x0000;
	/**
	 * These equal the PT_ATRBOP_HMAC codes of the same names, 0 to 3.
	 */
	public static  final int   PT_FPDATAOP_HMACVERIFY =      0x0001;
	public static  final int   PT_FPDATAOP_HMACRETURNOSAP = 0x0002;
	public static  final int   PT_FPDATAOP_HMACVERIFYOSAP = 0x0003;
	
	
	//-------------------------------------------------------------------	
	// Constants for image quality queries
	//-------------------------------------------------------------------
	public static  final short PT_IMAGEQUALQUERY_GRAB = 0x0008;
	/**
	 * Image-quality queries use bits 3 to 6 and scan-quality queries use bits 0 to 2, so the two
	 * sets share no bit. OR on shorts yields an int, so image GRAB plus scan GRAB is 0x0009 and
	 * needs a (short) cast to be stored.
	 */
	public static  final short PT_IMAGEQUALQUERY_GRAB_WAIT = 0x0010;
	public static  final short PT_IMAGEQUALQUERY_ENROLL = 0x0020;
	public static  final short PT_IMAGEQUALQUERY_VERIFY = 0x0040;
	
	// Constants for scan quality queries
	public static  final short PT_SCANQUALQUERY_GRAB = 0x0001;
	public static  final short PT_SCANQUALQUERY_ENROLL = 0x0002;
	public static  final short PT_SCANQUALQUERY_VERIFY = 0x0004;
	
	// Scan termination modes
	public static  final short PT_SCAN_TERMINATION_BASIC = 0;
	/**
	 * Scan termination modes count 0 to 3, with BASIC at 0.
	 */
	public static  final short PT_SCAN_TERMINATION_FINGERTIP = 1;
	public static  final short PT_SCAN_TERMINATION_CORE = 2;
	public static  final short PT_SCAN_TERMINATION_CORE_PLUS = 3;
	
	//-------------------------------------------------------------------	
	// Constants for LMD callback function
	//-------------------------------------------------------------------
	public static  final int PT_LMD_STORE = 0x0000;
	/**
	 * LMD callback codes count 0 to 3, with STORE at 0.
	 */
	public static  final int PT_LMD_RETRIEVE = 0x0001;
	public static  final int PT_LMD_CANCEL = 0x0002;
	public static  final int PT_LMD_ERASE = 0x0003;
	
	//-------------------------------------------------------------------
	//  Constants defining specific navigation events
	//-------------------------------------------------------------------
	public static  final short PT_NAVIG_TAPPING_CLICK        = 1;
	/**
	 * The navigation options are 1, 2, 4 and 8, so they combine into bits 0 to 3.
	 */
	public static  final short PT_NAVIG_PRESSURE_CLICK       = 2;
	public static  final short PT_NAVIG_REPORT_CHANGES_ONLY  = 4;
	public static  final short PT_NAVIG_PUSH_BUTTON_CLICK    = 8;
	
	//-------------------------------------------------------------------
	//  Events in returned navigation messages (bitmask)
	//-------------------------------------------------------------------
	public static  final short PT_NAVIGBITS_FINGER           = 0x0001; 
	/**
	 * Message bits: FINGER 0, CLICK 1, CALIB_OVER 2, PRESSURE_CLICK 3, PUSH_BUTTON_CLICK 4,
	 * PUSH_BUTTON_DOWN 5. CALIB_OVER is declared last but owns bit 2.
	 */
	public static  final short PT_NAVIGBITS_CLICK            = 0x0002;
	public static  final short PT_NAVIGBITS_PRESSURE_CLICK = 0x0008;
	public static  final short PT_NAVIGBITS_PUSH_BUTTON_CLICK = 0x0010;
	public static  final short PT_NAVIGBITS_PUSH_BUTTON_DOWN = 0x0020;
	public static  final short PT_NAVIGBITS_CALIB_OVER       = 0x0004;
	
	//-------------------------------------------------------------------
	//  Template slot constants
	//-------------------------------------------------------------------
	public static  final byte PT_SLOT_INPUT     = (byte)0x80;
	/**
	 * (byte)0xFF is -1, and PT_SLOT_INPUT above, (byte)0x80, is -128. Both stay negative when
	 * widened to int, so compare with the byte constants or mask with 0xFF to get 255 and 128.
	 * PT_SLOT_SAB on the next line is an int, not a byte.
	 */
	public static  final byte PT_SLOT_LASTMATCHED = (byte)0xFF;
	public static  final int  PT_SLOT_SAB = 2;
	
	
	//-------------------------------------------------------------------------
	//  Finger detection flags
	public static  final int  PT_FDETFLAG_SMART_ENABLE = 0x00000004;
	/**
	 * Finger-detect flags use bits 2, 3 and 4 (4, 8, 16); bits 0 and 1 carry no constant in this
	 * group.
	 */
	public static  final int  PT_FDETFLAG_SMART_DISABLE_NAV = 0x00000008;
	public static  final int  PT_FDETFLAG_SMART_DISABLE_LIVE_DET = 0x00000010;
	
	//-------------------------------------------------------------------
	//  Flags for template conversion
	//-------------------------------------------------------------------
	public static  final int  PT_CONVTEMPL_FLAG_KEEP_TEMPLATE_TYPE	= 1;
	/**
	 * The conversion flags are bits 0 and 1, so asking for both gives 3.
	 */
	public static  final int  PT_CONVTEMPL_FLAG_RETURN_PAYLOAD		= 2;

	//-------------------------------------------------------------------
	//  Template envelope types
	//-------------------------------------------------------------------
	public static  final int  PT_TEMPLATE_ENVELOPE_NONE	= 0;
	/**
	 * Envelope types are single codes: 0 for none and 1 for PTBIR.
	 */
	public static  final int  PT_TEMPLATE_ENVELOPE_PTBIR = 1;

	//-------------------------------------------------------------------
	//  Flags for RSA key generation
	//-------------------------------------------------------------------
	public static  final int  PT_RSAKEYGEN_FLAG_SHORTKEY = 1;	
	
	//-------------------------------------------------------------------
	//  Memory types
	//-------------------------------------------------------------------
	public static  final int	PT_MEMTYPE_ALL			= -1;
	/**
	 * INTERNAL (0) and EXTERNAL (1) are single codes, while ALL above is -1 with every bit set.
	 */
	public static  final int	PT_MEMTYPE_INTERNAL		= 0x00000000;
	public static  final int	PT_MEMTYPE_EXTERNAL		= 0x00000001;
	
	
	//-------------------------------------------------------------------------
	//  Manufacturing operation states
	public static  final int	PT_MFG_OPERATION_NOTURBOMODE	    = 0x0001;
	/**
	 * Manufacturing states are 1 and 2; 0 matches neither.
	 */
	public static  final int	PT_MFG_OPERATION_TURBOMODE	        = 0x0002;
	
	
	/**
	 * Navigation types are shorts counting 0 to 8, plus 255. The VLOPOWER name just below is an
	 * alias with the same value 2 as LOPOWER, so a switch can list only one of them.
	 */
	public static final short PT_NAVTYPE_508_8=0;	//508x508 8 bit
	public static final short PT_NAVTYPE_508_4=1;	//508x508 4 bit
	public static final short PT_NAVTYPE_254_8_LOPOWER=2;	//254x254 8 bit LOW POWER
	/*alias for higher compatibility*/
	public static final short PT_NAVTYPE_254_8_VLOPOWER	= PT_NAVTYPE_254_8_LOPOWER;	  //254x254 8 bit VERY LOW POWER
	public static final short PT_NAVTYPE_254_4_LOPOWER=3;	//254x254 4 bit LOW POWER
	public static final short PT_NAVTYPE_381_8=4;	//381x381 8 bit
	public static final short PT_NAVTYPE_381_4=5;	//381x381 4 bit
	public static final short PT_NAVTYPE_381_8_FULLPOWER=6;	//381x381 8 bit FULL POWER
	public static final short PT_NAVTYPE_381_8_HW=7;	//381x381 8 bit Hardware (no SW normalization)
	public static final short PT_NAVTYPE_381_6 = 8;     //381x381 6 bit
	/**
	 * 255 fits a short without a cast; in a byte it would read as -1.
	 */
	public static final short PT_NAVTYPE_IMGFORMAT=255;    //Get navigation image format

	
	//-------------------------------------------------------------------------
	//  Sleep, suspend and timeout settings
	//-------------------------------------------------------------------------
	public static  final byte  PT_SLEEP_CONTINUE  = 1;
	/**
	 * STOP is 0 and CONTINUE is 1.
	 */
	public static  final byte  PT_SLEEP_STOP      = 0;
	public static  final byte  PT_SUSPEND_IN_SLEEP_DISABLED  = 0;
	public static  final byte  PT_SUSPEND_IN_SLEEP_ENABLED   = 1;
	/**
	 * As a byte, -1 is 0xFF, or 255 when masked with 0xFF, one above the 254 of
	 * PT_BIO_INFINITE_TIMEOUT.
	 */
	public static  final byte  PT_BIO_DEFAULT_TIMEOUT = -1;

	
	/**
	 * General-info function bits: STANDARD 0, SENSORONLY 1, HYBRID 2, STONLY 30, PARTNER 31.
	 */
	public static  final int  PT_GIFUNC_STANDARD    = 0x00000001;
	public static  final int  PT_GIFUNC_SENSORONLY  = 0x00000002;
	public static  final int  PT_GIFUNC_HYBRID      = 0x00000004;

	public static  final int  PT_GIFUNC_STONLY      = 0x40000000;
	/**
	 * Bit 31, so any function word with PARTNER set is negative.
	 */
	public static  final int  PT_GIFUNC_PARTNER     = 0x80000000;
	
	//-------------------------------------------------------------------------
	//  General info flags
	//-------------------------------------------------------------------------
	public static final int PT_GIFLAGS_STRONGCRYPTO = 0x00000001;
	/**
	 * The general-info flags use bits 0, 1 and 31. CONST_AUTH_CHALLENGE at bit 31 makes any flags
	 * value that holds it negative.
	 */
	public static final int PT_GIFLAGS_MATCH_ON_HOST = 0x00000002;
	public static final int PT_GIFLAGS_CONST_AUTH_CHALLENGE = 0x80000000;
	
	
	
	//-------------------------------------------------------------------------
	//  Signature type constants
	//-------------------------------------------------------------------------
	
	public static  final byte	PT_SIGNATURE_TYPE_RSA_SHA1		                 = 0x01;                 //   RSA SHA-1 signature.
	/**
	 * Signature types count 0 to 3: the standard type 0, RSA-SHA1 1, RSA-SHA256 2, HMAC-SHA256 3.
	 */
	public static  final byte	PT_SIGNATURE_TYPE_RSA_SHA256  	                 = 0x02;                 //   RSA SHA-256 signature.
	public static  final byte   PT_SIGNATURE_TYPE_HMACSHA256				     = 0x03;                 //   HMAC SHA-256 signature.
	/**
	 * An alias, so both names give 0, and a switch can list only one of them as a case label.
	 */
	public static  final byte	PT_SIGNATURE_TYPE_HMACSHA1                       = PT_SIGNATURE_TYPE_STANDARD;
	
	/**
	 * Navigation modes are single codes: mouse 0 and arrow keys 1.
	 */
	public static  final int    PT_NPP_NM_MOUSE_MODE   = 0x0000;
	public static  final int    PT_NPP_NM_ARROWKEY_MODE  = 0x0001;
	
	/**
	 * The click flags are bits 0 and 1, so 3 means clicks by both tapping and pressure.
	 */
	public static  final int    PT_NPP_FM_CLICK_BY_TAPPING   = 0x0001;
	public static  final int    PT_NPP_FM_CLICK_BY_PRESSURE  = 0x0002;
	
	
	//-------------------------------------------------------------------------------------
	// Navigation orientation flags
	//-------------------------------------------------------------------------------------
	public static final byte   PT_NAVORIENT_STANDARD = 0x00;
	/**
	 * Orientation is a single code: STANDARD 0, BYSWIPE 1.
	 */
	public static final byte   PT_NAVORIENT_BYSWIPE = 0x01;
	
	//-------------------------------------------------------------------------------------
	// Noise robustness modes
	//-------------------------------------------------------------------------------------
	public static  final byte PT_NOISE_ROBUSTNESS_DISABLED = 0x00;
	/**
	 * Noise-robustness modes count 0 to 2 as single codes, with DISABLED at 0.
	 */
	public static  final byte PT_NOISE_ROBUSTNESS_FORCED  = 0x01;
	public static  final byte PT_NOISE_ROBUSTNESS_ON_DETECTION = 0x02;
	
	/**
	 * Retuning is off at 0 and on at 1.
	 */
	public static  final byte PT_RETUNING_DISABLED  = 0x00;
	public static  final byte PT_RETUNING_ENABLED  = 0x01;

	//  Swipe directions
	public static  final byte PT_SWIPEDIR_STANDARD = 0x00;
	/**
	 * Swipe directions count 0 to 4, and the two WARN variants (3, 4) come after AUTODETECT.
	 */
	public static  final byte PT_SWIPEDIR_INVERTED = 0x01;
	public static  final byte PT_SWIPEDIR_AUTODETECT = 0x02;
	public static  final byte PT_SWIPEDIR_STANDARD_WARN = 0x03;
	public static  final byte PT_SWIPEDIR_INVERTED_WARN = 0x04;

	//-------------------------------------------------------------------------------------
	// Straightening factors
	//-------------------------------------------------------------------------------------
	public static  final int PT_PNPP_SF_NO_STRAIGHTENING = 0;
	/**
	 * The straightening factors are 0, 1 and 3; no name in this group has the value 2.
	 */
	public static  final int PT_PNPP_SF_MAX_STRAIGHTENING = 1;
	public static  final int PT_PNPP_SF_STRAIGHTEN_BY_FACTOR_3 = 3;
	
	
	/**
	 * Reconstruction flags take bits 0 to 4 (1, 2, 4, 8, 16), so all five together give 0x1F.
	 */
	public static  final int PT_RECFLAG_SRA_DOWN = 0x0001;
	public static  final int PT_RECFLAG_SRA_UP = 0x0002;
	public static  final int PT_RECFLAG_SKEW = 0x0004;
	public static  final int PT_RECFLAG_GRADIENT = 0x0008;
	public static  final int PT_RECFLAG_DGAIN = 0x0010;
	
	/**
	 * Reconstruction error bits are shorts on bits 0 to 4, so all five together give 0x1F, which
	 * fits a short.
	 */
	public static final short PT_RECERRBIT_SWIPE_TOO_FAST = 0x0001;
	public static final short PT_RECERRBIT_SWIPE_TOO_SKEWED = 0x0002;
	public static final short PT_RECERRBIT_BACKWARDS_MOVEMENT = 0x0004;
	public static final short PT_RECERRBIT_JOINT_DETECTED = 0x0008;
	public static final short PT_RECERRBIT_TOO_SHORT = 0x0010;
	
	
}
