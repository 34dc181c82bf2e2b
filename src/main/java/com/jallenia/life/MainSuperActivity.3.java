package com.jallenia.life;

import android.app.Activity;

public class MainSuperActivity extends Activity {
	// Maps an authentication server error code to its message, with the code appended.
	private String read_Auth_Xml(int code) {

		StringBuilder builder = new StringBuilder();
		// Stays empty for any code without a case, so an unmapped code returns only its digits,
		// such as "123". No exception is thrown for unknown or negative codes.
		String message = "";
		// Case order has no effect on the result, because every branch ends in break and no case
		// falls through into another message. A new code can go anywhere, but the same label may
		// not appear twice, or the switch will not compile.
		switch (code) {

		// Most messages end in a space so the appended code reads as a suffix. For example, 550
		// gives "Invalid Uses element attributes. 550".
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
		// All ten codes from 930 to 939 share one message and differ only in the appended number.
		// For example, 934 gives "Technical error that are internal to authentication server.
		// 934".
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
			// This message has no trailing space, so the code is joined straight onto it:
			// "...Request OTP API.402". Keep any new text consistent with how the result should
			// read once the code is added.
			message = "“txn” value did not match with “txn” value of Request OTP API.";
			break;
		case 500:
			message = "Invalid encryption of session Skey. ";
			break;
		case 501:
			// Also has no trailing space, so the result ends "...ci attribute of Skey.501".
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
			// This message and the two below have no trailing space. The results are "Invalid
			// dih558", "Device Certificate has expired559" and "DP Master Certificate has
			// expired560".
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
			// Codes in the 310 to 318 range describe limits on the count and mix of biometric
			// records sent in one request. Their messages state those limits directly.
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
			// The codes from 1201 to 1204 are outside the server ranges above and describe
			// failures in reaching the UIDAI server or reading its response. Callers can pass them
			// through this same method.
			message = "Connection Timeout, Problem in connecting UIDAI server. ";
			break;
		case 1202:
			// This message and 1203 have no trailing space, so the results end in "server.1202"
			// and "server.1203".
			message = "Unkown error, Problem in connecting UIDAI server.";
			break;
		case 1203:
			message = "Connection reset,  Problem in connecting UIDAI server.";
			break;
		case 1204:
			message = "Read Timeout, Problem in UIDAI response. ";
			break;
		}
		// A new builder is made on every call, so nothing carries over between calls. The code is
		// always appended after the message, even when the message is empty. For example, 400
		// gives "Invalid OTP value. 400", and 9999 gives "9999".
		return builder.append(message).append(code).toString();

	}
}
