/*
 * Turns numeric IDDK result codes into text in two forms. getIddkResultDesc returns the symbolic
 * constant name, such as IDDK_DEVICE_NOT_FOUND for 2. getIddkResultSpecificDesc returns a short
 * English phrase, such as "Device not found" for the same code. Both methods read
 * errorResult.getValue() once, switch over the same set of codes and fall back to a hexadecimal
 * rendering for anything unlisted. They share no state and need no call order, but a code added to
 * one switch needs a matching case in the other, or the two texts for it will disagree.
 */
package com.evbefen.iddk.android;

public class IddkErrorDesc {
	   
	
	/**
	 * Returns the constant name for a listed code, else a fallback such as "Error Code: 0x12C" for
	 * 300; a null errorResult throws NullPointerException at getValue() before any case is tried.
	 */
	public static String getIddkResultDesc(IddkResult errorResult) {
		// errResultDesc carries the chosen text to the single return after the switch; every case
		// ends in break, because falling through would overwrite it with the next case's text.
		String errResultDesc = "";
		// Codes in each group share a leading hex digit: core codes are 0 to 23 plus 255, device
		// codes start at 4097 (0x1001), security at 8193 (0x2001), stream engine at 12289
		// (0x3001), gallery at 16385 (0x4001), template at 20481 (0x5001) and algorithm at 24577
		// (0x6001).
		switch (errorResult.getValue()) {

		// iddkCore error codes
		case 0:
			// Code 0 means success yet is mapped like any error, so logging a successful result
			// yields IDDK_OK rather than the fallback text.
			errResultDesc = "IDDK_OK";
			break;

		case 1:
			errResultDesc = "IDDK_FAILED";
			break;

		case 2:
			errResultDesc = "IDDK_DEVICE_NOT_FOUND";
			break;

		case 3:
			errResultDesc = "IDDK_DEVICE_OPEN_FAILED";
			break;

		case 4:
			errResultDesc = "IDDK_DEVICE_NOT_OPEN";
			break;

		case 5:
			errResultDesc = "IDDK_DEVICE_ALREADY_OPEN";
			break;

		case 6:
			errResultDesc = "IDDK_DEVICE_ACCESS_DENIED";
			break;

		case 7:
			errResultDesc = "IDDK_TOO_MANY_OPEN_DEVICES";
			break;

		case 8:
			errResultDesc = "IDDK_DEVICE_IO_FAILED";
			break;

		case 9:
			errResultDesc = "IDDK_DEVICE_IO_TIMEOUT";
			break;

		case 10:
			errResultDesc = "IDDK_DEVICE_IO_DATA_INVALID";
			break;

		case 11:
			errResultDesc = "IDDK_UNSUPPORTED_IMAGE_FORMAT";
			break;

		case 12:
			errResultDesc = "IDDK_MEMORY_ALLOCATION_FAILED";
			break;

		case 13:
			errResultDesc = "IDDK_INVALID_MEMORY";
			break;

		case 14:
			errResultDesc = "IDDK_INVALID_HANDLE";
			break;

		case 15:
			errResultDesc = "IDDK_INVALID_PARAMETER";
			break;

		case 16:
			errResultDesc = "IDDK_AUTHEN_FAILED";
			break;

		case 17:
			errResultDesc = "IDDK_NOT_ENOUGH_BUFFER";
			break;

		case 18:
			errResultDesc = "IDDK_VERSION_INCOMPATIBLE";
			break;

		case 19:
			errResultDesc = "IDDK_THREAD_FAILED";
			break;

		case 20:
			errResultDesc = "IDDK_UNSUPPORTED_COMMAND";
			break;

		case 21:
			errResultDesc = "IDDK_IMAGE_CORRUPTED";
			break;

		case 22:
			errResultDesc = "IDDK_WRONG_EYE_SUBTYPE";
			break;

		case 23:
			errResultDesc = "IDDK_UNKNOWN_DEVICE";
			break;

		case 255:
			// 255 (0xFF) stands apart from the contiguous core range 0 to 23; values 24 to 254
			// reach the default branch.
			errResultDesc = "IDDK_UNEXPECTED_ERROR";
			break;

		// device related error codes
		case 4097:
			// Device codes run from 4097 to 4107 (0x1001 to 0x100B) and then jump to 4351
			// (0x10FF); values in between, such as 4200, reach the default branch.
			errResultDesc = "IDDK_DEV_OUTOFMEMORY";
			break;

		case 4098:
			errResultDesc = "IDDK_DEV_NOT_ENOUGH_MEMORY";
			break;

		case 4099:
			errResultDesc = "IDDK_DEV_INSUFFICIENT_BUFFER";
			break;

		case 4100:
			errResultDesc = "IDDK_DEV_INVALID_LICENSE";
			break;

		case 4101:
			errResultDesc = "IDDK_DEV_IO_FAILED";
			break;

		case 4102:
			errResultDesc = "IDDK_DEV_MODULE_NOT_FOUND";
			break;

		case 4103:
			errResultDesc = "IDDK_DEV_PROC_NOT_FOUND";
			break;

		case 4104:
			errResultDesc = "IDDK_DEV_BAD_DATA";
			break;

		case 4105:
			errResultDesc = "IDDK_DEV_FUNCTION_DISABLED";
			break;

		case 4106:
			errResultDesc = "IDDK_DEV_LOCKED";
			break;

		case 4107:
			errResultDesc = "IDDK_DEV_BUSY";
			break;

		case 4351:
			errResultDesc = "IDDK_DEV_RUNTIME_EXCEPTION";
			break;

		// Security error codes
		case 8193:
			// Security codes are contiguous from 8193 to 8208 (0x2001 to 0x2010).
			errResultDesc = "IDDK_SEC_FAILED";
			break;

		case 8194:
			errResultDesc = "IDDK_SEC_INIT_FAILED";
			break;

		case 8195:
			errResultDesc = "IDDK_SEC_WRONG_PASSWORD";
			break;

		case 8196:
			errResultDesc = "IDDK_SEC_BAD_LEN";
			break;

		case 8197:
			errResultDesc = "IDDK_SEC_BAD_DATA";
			break;

		case 8198:
			errResultDesc = "IDDK_SEC_BAD_ALG";
			break;

		case 8199:
			errResultDesc = "IDDK_SEC_BAD_KEY";
			break;

		case 8200:
			errResultDesc = "IDDK_SEC_BAD_SIG";
			break;

		case 8201:
			errResultDesc = "IDDK_SEC_ENCRYPT_ERROR";
			break;

		case 8202:
			errResultDesc = "IDDK_SEC_DECRYPT_ERROR";
			break;

		case 8203:
			errResultDesc = "IDDK_SEC_IMPORT_ERROR";
			break;

		case 8204:
			errResultDesc = "IDDK_SEC_EXPORT_ERROR";
			break;

		case 8205:
			errResultDesc = "IDDK_SEC_KEYGEN_ERROR";
			break;

		case 8206:
			errResultDesc = "IDDK_SEC_HASH_ERROR";
			break;

		case 8207:
			errResultDesc = "IDDK_SEC_SIG_ERROR";
			break;
		case 8208:
			errResultDesc = "IDDK_SEC_PRIVILEGE_RESTRICTED";
			break;

		// Stream Engine error codes
		case 12289:
			// Stream engine codes run from 12289 to 12297 (0x3001 to 0x3009).
			errResultDesc = "IDDK_SE_NOT_INIT";
			break;

		case 12290:
			errResultDesc = "IDDK_SE_NO_CAM";
			break;

		case 12291:
			errResultDesc = "IDDK_SE_STARTSTOP_CAPTURE_FAILED";
			break;

		case 12292:
			errResultDesc = "IDDK_SE_QM_FAILED";
			break;

		case 12293:
			errResultDesc = "IDDK_SE_NO_FRAME_AVAILABLE";
			break;

		case 12294:
			errResultDesc = "IDDK_SE_NO_QUALIFIED_FRAME";
			break;

		case 12295:
			errResultDesc = "IDDK_SE_RIGHT_FRAME_UNQUALIFIED";
			break;

		case 12296:
			errResultDesc = "IDDK_SE_LEFT_FRAME_UNQUALIFIED";
			break;

		case 12297:
			errResultDesc = "IDDK_SE_COMPRESSION_FAILED";
			break;

		// Gallery
		case 16385:
			// Gallery codes run from 16385 to 16393 (0x4001 to 0x4009).
			errResultDesc = "IDDK_GAL_NOT_INITIALIZED";
			break;

		case 16386:
			errResultDesc = "IDDK_GAL_LOAD_FAILED";
			break;

		case 16387:
			errResultDesc = "IDDK_GAL_EMPTY";
			break;

		case 16388:
			errResultDesc = "IDDK_GAL_FULL";
			break;

		case 16389:
			errResultDesc = "IDDK_GAL_ID_NOT_EXIST";
			break;

		case 16390:
			errResultDesc = "IDDK_GAL_ID_NOT_ENOUGH_SLOT";
			break;

		case 16391:
			errResultDesc = "IDDK_GAL_NOT_ENOUGH_SLOT";
			break;

		case 16392:
			errResultDesc = "IDDK_GAL_ID_SLOT_FULL";
			break;

		case 16393:
			errResultDesc = "IDDK_GAL_ENROLL_DUPLICATED";
			break;

		// Template error codes
		case 20481:
			// Template codes run from 20481 to 20485 (0x5001 to 0x5005).
			errResultDesc = "IDDK_TPL_UNAVAILABLE";
			break;

		case 20482:
			errResultDesc = "IDDK_TPL_CORRUPTED";
			break;

		case 20483:
			errResultDesc = "IDDK_TPL_GENERATION_FAILED";
			break;

		case 20484:
			errResultDesc = "IDDK_TPL_COMPARISON_FAILED";
			break;

		case 20485:
			errResultDesc = "IDDK_TPL_TYPE_INVALID";
			break;

		// Algorithm error codes
		case 24577:
			// Algorithm codes run from 24577 to 24579 (0x6001 to 0x6003); any value above 24579
			// reaches the default branch.
			errResultDesc = "IDDK_ALG_VERSION_INVALID";
			break;

		case 24578:
			errResultDesc = "IDDK_ALG_FAILED";
			break;

		case 24579:
			errResultDesc = "IDDK_ALG_NOT_INIT";
			break;

		default:
			// Unlisted codes print in upper-case hex without zero padding, so 300 gives "Error
			// Code: 0x12C", and a negative value appears in its two's-complement form.
			errResultDesc = String.format("Error Code: 0x%X",
					errorResult.getValue());
			break;
		}

		return errResultDesc;
	}

	/**
	 * Returns a readable phrase for the same codes as getIddkResultDesc. Its fallback differs: 300
	 * gives "Error Code 0x12c", with lower-case hex and no colon, whereas the other method gives
	 * "Error Code: 0x12C".
	 */
	public static String getIddkResultSpecificDesc(final IddkResult errorResult) {
		String errResultDesc = "";
		// The case labels match getIddkResultDesc one for one, so the two methods agree on which
		// codes are listed.
		switch (errorResult.getValue()) {
		
		// iddkCore error codes
		case 0:
			errResultDesc = "Function succeeded";
			break;

		case 1:
			errResultDesc = "Function failed";
			break;

		case 2:
			errResultDesc = "Device not found";
			break;

		case 3:
			errResultDesc = "Device opening failed";
			break;

		case 4:
			errResultDesc = "Device not open";
			break;

		case 5:
			errResultDesc = "Device already opened";
			break;

		case 6:
			errResultDesc = "Device access denied";
			break;

		case 7:
			errResultDesc = "Too many device opened";
			break;

		case 8:
			errResultDesc = "Device IO failed";
			break;

		case 9:
			errResultDesc = "Device IO timeout";
			break;

		case 10:
			errResultDesc = "Device IO data is invalid";
			break;

		case 11:
			errResultDesc = "Image format unsupported";
			break;

		case 12:
			errResultDesc = "Memory allocation failed";
			break;

		case 13:
			errResultDesc = "Invalid memory";
			break;

		case 14:
			errResultDesc = "Invalid handle";
			break;

		case 15:
			errResultDesc = "Invalid parameter";
			break;

		case 16:
			errResultDesc = "Authentication failed";
			break;

		case 17:
			errResultDesc = "Not enough buffer";
			break;

		case 18:
			errResultDesc = "Version incompatible";
			break;

		case 19:
			errResultDesc = "Thread failed";
			break;

		case 20:
			errResultDesc = "Command unsupported";
			break;

		case 21:
			errResultDesc = "Image corrupted";
			break;

		case 22:
			errResultDesc = "Wrong eye subtype";
			break;

		case 23:
			errResultDesc = "Unknown device";
			break;

		case 255:
			errResultDesc = "Unexpected error";
			break;

		// device related error codes
		case 4097:
			// Every device text except the one for 4107 starts with "(Device)". Every security
			// text except the one for 8193 starts with "(Security)". A caller that sorts messages
			// by these prefixes will not place those two codes.
			errResultDesc = "(Device) Out of memory";
			break;

		case 4098:
			errResultDesc = "(Device) Not enough memory";
			break;

		case 4099:
			errResultDesc = "(Device) Insufficient buffer";
			break;

		case 4100:
			errResultDesc = "(Device) Invalid license";
			break;

		case 4101:
			errResultDesc = "(Device) IO failed";
			break;

		case 4102:
			errResultDesc = "(Device) Module not found";
			break;

		case 4103:
			errResultDesc = "(Device) Procedure not found";
			break;

		case 4104:
			errResultDesc = "(Device) Bad data";
			break;

		case 4105:
			errResultDesc = "(Device) Function disabled";
			break;

		case 4106:
			errResultDesc = "(Device) Device locked";
			break;

		case 4107:
			errResultDesc = "Device is busy";
			break;

		case 4351:
			errResultDesc = "(Device) Runtime exception";
			break;

		// Security error codes
		case 8193:
			errResultDesc = "Security failed";
			break;

		case 8194:
			errResultDesc = "(Security) Initilization failed";
			break;

		case 8195:
			errResultDesc = "(Security) Wrong cryptography password";
			break;

		case 8196:
			errResultDesc = "(Security) Bad cryptography length";
			break;

		case 8197:
			errResultDesc = "(Security) Bad cryptography data";
			break;

		case 8198:
			errResultDesc = "(Security) Bad cryptography algorithm";
			break;

		case 8199:
			errResultDesc = "(Security) Bad cryptography key";
			break;

		case 8200:
			errResultDesc = "(Security) Bad signature";
			break;

		case 8201:
			errResultDesc = "(Security) Encryption error";
			break;

		case 8202:
			errResultDesc = "(Security) Decryption error";
			break;

		case 8203:
			errResultDesc = "(Security) Import error";
			break;

		case 8204:
			errResultDesc = "(Security) Export error";
			break;

		case 8205:
			errResultDesc = "(Security) Key generating error";
			break;

		case 8206:
			errResultDesc = "(Security) Hashing error";
			break;

		case 8207:
			errResultDesc = "(Security) Signing error";
			break;
		case 8208:
			errResultDesc = "(Security) Permission Denied";
		    break;

		// Stream Engine error codes
		case 12289:
			// Stream engine texts carry no group prefix, so the phrase alone does not show the
			// group; getIddkResultDesc gives the IDDK_SE_ name for that.
			errResultDesc = "Camera not initilized";
			break;

		case 12290:
			errResultDesc = "Cannot access to iris camera";
			break;

		case 12291:
			errResultDesc = "Cannot start/stop a capture";
			break;

		case 12292:
			errResultDesc = "Quality mesurement is not initilized";
			break;

		case 12293:
			errResultDesc = "Iris frame is not available";
			break;

		case 12294:
			errResultDesc = "Qualified iris frame is not available";
			break;

		case 12295:
			errResultDesc = "Qualified frame for right iris is not available";
			break;

		case 12296:
			errResultDesc = "Qualified frame for left iris is not available";
			break;

		case 12297:
			errResultDesc = "Image compression failed";
			break;

		// Gallery
		case 16385:
			errResultDesc = "Template gallery is not initialized";
			break;

		case 16386:
			errResultDesc = "Loading template gallery failed";
			break;

		case 16387:
			errResultDesc = "Template gallery is empty";
			break;

		case 16388:
			errResultDesc = "Template gallery is full";
			break;

		case 16389:
			errResultDesc = "Enrollee ID does not exist";
			break;

		case 16390:
			errResultDesc = "Not enough free slots for current enrollee ID";
			break;

		case 16391:
			errResultDesc = "Not enough free slots for new enrollment";
			break;

		case 16392:
			errResultDesc = "Exceeding maximum slot for an enrollee ID";
			break;

		case 16393:
			errResultDesc = "Duplicated iris enrollment is not allowed";
			break;

		// Template error codes
		case 20481:
			errResultDesc = "Iris template is not available";
			break;

		case 20482:
			errResultDesc = "Template is corrupted";
			break;

		case 20483:
			errResultDesc = "Cannot generate template due to unexpected error";
			break;

		case 20484:
			errResultDesc = "Failed to do matching due to unexpected error";
			break;

		case 20485:
			errResultDesc = "Template type is invalid";
			break;

		// Algorithm error codes
		case 24577:
			errResultDesc = "Algorithm version is invalid";
			break;

		case 24578:
			errResultDesc = "Algorithm failed";
			break;

		case 24579:
			errResultDesc = "Algorithm not initilized";
			break;

		default:
			// Lower-case hex without a colon: 4200 gives "Error Code 0x1068".
			errResultDesc = String.format("Error Code 0x%x",
					errorResult.getValue());
			break;
		}

		return errResultDesc;
	}

}
