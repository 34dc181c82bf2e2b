/*
 * Holds an int status code and maps it to the name of its constant. Unlike the validated IddkValue
 * subclasses, it keeps no usableIndex, does not override setValue, and adds no check on the int it
 * hands to super(value). Codes fall into blocks: small base codes plus 255, then groups starting
 * at 0x1001, 0x2001 and so on up to 0x6001. toString is a single switch over every constant and
 * falls back to "Invalid value" for any code it does not list.
 */
package com.evbefen.iddk.android;

public final class IddkResult extends IddkValue
{
	private static final long serialVersionUID = 1360826667806852921L;
	
	/*base*/	
	public static final int IDDK_OK										= 0;
	/**
	 * Base codes count up from IDDK_OK = 0 through 23 with no gaps, and the next base code is 255.
	 * An int between 24 and 254 therefore has no constant, and toString returns "Invalid value"
	 * for it.
	 */
	public static final int IDDK_FAILED									= 1;
	public static final int IDDK_DEVICE_NOT_FOUND 						= 2;
	public static final int IDDK_DEVICE_OPEN_FAILED						= 3;
	public static final int IDDK_DEVICE_NOT_OPEN						= 4;
	public static final int IDDK_DEVICE_ALREADY_OPEN					= 5;
	public static final int IDDK_DEVICE_ACCESS_DENIED			 		= 6;
	public static final int IDDK_TOO_MANY_OPEN_DEVICES					= 7;
	public static final int IDDK_DEVICE_IO_FAILED						= 8;
	public static final int IDDK_DEVICE_IO_TIMEOUT						= 9;
	public static final int IDDK_DEVICE_IO_DATA_INVALID					= 10;
	public static final int IDDK_UNSUPPORTED_IMAGE_FORMAT				= 11;
	public static final int IDDK_MEMORY_ALLOCATION_FAILED				= 12;
	public static final int IDDK_INVALID_MEMORY							= 13;
	public static final int IDDK_INVALID_HANDLE							= 14;
	public static final int IDDK_INVALID_PARAMETER						= 15;
	public static final int IDDK_AUTHEN_FAILED							= 16;
	public static final int IDDK_NOT_ENOUGH_BUFFER						= 17;
	public static final int IDDK_VERSION_INCOMPATIBLE					= 18;
	public static final int IDDK_THREAD_FAILED							= 19;
	public static final int IDDK_UNSUPPORTED_COMMAND					= 20;
	public static final int IDDK_IMAGE_CORRUPTED						= 21;
	public static final int IDDK_WRONG_EYE_SUBTYPE						= 22;
	public static final int IDDK_UNKNOWN_DEVICE							= 23;
	/**
	 * 255 is the largest base code and still below the first device code 0x1001 (4097), which
	 * keeps the base group apart from the blocks that follow.
	 */
	public static final int IDDK_UNEXPECTED_ERROR						= 255;	
	/* device base*/
	public static final int IDDK_DEV_OUTOFMEMORY            = 0x00001001;
	/**
	 * Each group below lives in its own 0x1000-wide block, so shifting a code right by 12 bits
	 * gives its block number: 0x1005 >> 12 = 1 and 0x4003 >> 12 = 4. Nothing in this class relies
	 * on that, but it holds only while new codes stay inside their block.
	 */
	public static final int IDDK_DEV_NOT_ENOUGH_MEMORY      = 0x00001002;
	public static final int IDDK_DEV_INSUFFICIENT_BUFFER    = 0x00001003;
	public static final int IDDK_DEV_INVALID_LICENSE        = 0x00001004;
	public static final int IDDK_DEV_IO_FAILED              = 0x00001005;
	public static final int IDDK_DEV_MODULE_NOT_FOUND       = 0x00001006;
	public static final int IDDK_DEV_PROC_NOT_FOUND         = 0x00001007;
	public static final int IDDK_DEV_BAD_DATA               = 0x00001008;
	public static final int IDDK_DEV_FUNCTION_DISABLED      = 0x00001009;
	public static final int IDDK_DEV_LOCKED                 = 0x0000100A;
	public static final int IDDK_DEV_BUSY                   = 0x0000100B;
	/**
	 * 0x10FF ends the device block; 0x100C through 0x10FE are unnamed and fall to the toString
	 * fallback.
	 */
	public static final int IDDK_DEV_RUNTIME_EXCEPTION      = 0x000010FF;

	/* security base*/
	public static final int IDDK_SEC_FAILED					= 0x00002001;
	/**
	 * The security codes from 0x2001 to 0x2010 run as one unbroken sequence of sixteen values,
	 * even though a second group comment splits them after 0x2003.
	 */
	public static final int IDDK_SEC_INIT_FAILED			= 0x00002002;
	public static final int IDDK_SEC_WRONG_PASSWORD			= 0x00002003;
	/* ce base*/   
	public static final int IDDK_SEC_BAD_LEN                = 0x00002004;
	public static final int IDDK_SEC_BAD_DATA               = 0x00002005;
	public static final int IDDK_SEC_BAD_ALG                = 0x00002006;
	public static final int IDDK_SEC_BAD_KEY                = 0x00002007;
	public static final int IDDK_SEC_BAD_SIG                = 0x00002008;
	public static final int IDDK_SEC_ENCRYPT_ERROR          = 0x00002009;
	public static final int IDDK_SEC_DECRYPT_ERROR          = 0x0000200A;
	public static final int IDDK_SEC_IMPORT_ERROR           = 0x0000200B;
	public static final int IDDK_SEC_EXPORT_ERROR           = 0x0000200C;
	public static final int IDDK_SEC_KEYGEN_ERROR           = 0x0000200D;
	public static final int IDDK_SEC_HASH_ERROR             = 0x0000200E;
	public static final int IDDK_SEC_SIG_ERROR              = 0x0000200F;
	/**
	 * 0x2010 is the last security code, so a value such as 0x2011 prints as "Invalid value".
	 */
	public static final int IDDK_SEC_PRIVILEGE_RESTRICTED   = 0x00002010;
	/* se base*/
	public static final int IDDK_SE_NOT_INIT                = 0x00003001;
	/**
	 * Nine codes in the 0x3000 block, 0x3001 to 0x3009, consecutive like the other blocks, so the
	 * next unused code there is 0x300A.
	 */
	public static final int IDDK_SE_NO_CAM					= 0x00003002;
	public static final int IDDK_SE_STARTSTOP_CAPTURE_FAILED= 0x00003003;
	public static final int IDDK_SE_QM_FAILED               = 0x00003004;
	public static final int IDDK_SE_NO_FRAME_AVAILABLE      = 0x00003005;
	public static final int IDDK_SE_NO_QUALIFIED_FRAME      = 0x00003006;
	public static final int IDDK_SE_RIGHT_FRAME_UNQUALIFIED = 0x00003007;
	public static final int IDDK_SE_LEFT_FRAME_UNQUALIFIED  = 0x00003008;
	public static final int IDDK_SE_COMPRESSION_FAILED      = 0x00003009;
	/* gal */
	public static final int IDDK_GAL_NOT_INITIALIZED        = 0x00004001;
	/**
	 * Nine gal codes, 0x4001 to 0x4009, consecutive; 0x400A onward in this block is unnamed.
	 */
	public static final int IDDK_GAL_LOAD_FAILED            = 0x00004002;
	public static final int IDDK_GAL_EMPTY                  = 0x00004003;
	public static final int IDDK_GAL_FULL                   = 0x00004004;
	public static final int IDDK_GAL_ID_NOT_EXIST           = 0x00004005;
	public static final int IDDK_GAL_ID_NOT_ENOUGH_SLOT     = 0x00004006;
	public static final int IDDK_GAL_NOT_ENOUGH_SLOT        = 0x00004007;
	public static final int IDDK_GAL_ID_SLOT_FULL           = 0x00004008;
	public static final int IDDK_GAL_ENROLL_DUPLICATED      = 0x00004009;
	/* tpl ce */
	public static final int IDDK_TPL_UNAVAILABLE			= 0x00005001;
	/**
	 * Five tpl codes, 0x5001 to 0x5005; the rest of the 0x5000 block is unused.
	 */
	public static final int IDDK_TPL_CORRUPTED				= 0x00005002;
	public static final int IDDK_TPL_GENERATION_FAILED		= 0x00005003;
	public static final int IDDK_TPL_COMPARISON_FAILED		= 0x00005004;
	public static final int IDDK_TPL_TYPE_INVALID			= 0x00005005;
    /* alg custom */
	public static final int IDDK_ALG_VERSION_INVALID        = 0x00006001;
	/**
	 * The alg block comes last, 0x6001 to 0x6003, so anything at or above 0x6004 is unnamed.
	 */
	public static final int IDDK_ALG_FAILED                 = 0x00006002;
	public static final int IDDK_ALG_NOT_INIT               = 0x00006003;

    /**
     * Leaves the initial value to the IddkValue no-argument constructor; this class sets none of
     * its own.
     */
    public IddkResult()
    {
        super();    	
    }
    
    /**
     * Passes the int straight to IddkValue with no check of its own. A value missing from
     * toString, such as 42, is not rejected here and later prints as "Invalid value".
     */
    public IddkResult(int value)
    {
        super(value);
    }
    
    /**
     * Hands the other result to the IddkValue constructor that accepts it; how its value is taken
     * over is decided there, not here.
     */
    public IddkResult(IddkResult result)
    {
        super(result);
    }

    /**
     * Declared constants map to their own names: a value of 0x3005 yields
     * "IDDK_SE_NO_FRAME_AVAILABLE", while 24 or 0x100C keeps the starting "Invalid value".
     */
    @Override
    public String toString() 
    {
        String st = "Invalid value";

        // Case labels must be distinct compile-time constants, so two constants sharing a value
        // would stop the class from compiling. A constant added above needs its own case here, or
        // it prints as "Invalid value".
        switch(this.value) 
        {
            case IDDK_OK:
                // Without the break that follows each assignment, control would fall into the next
                // case and st would end up holding a later constant's name.
                st = "IDDK_OK";
                break;
            case IDDK_FAILED:
                st = "IDDK_FAILED";
                break;
            case IDDK_DEVICE_NOT_FOUND:
                st = "IDDK_DEVICE_NOT_FOUND";
                break;
            case IDDK_DEVICE_OPEN_FAILED:
                st = "IDDK_DEVICE_OPEN_FAILED";
                break;
            case IDDK_DEVICE_NOT_OPEN:
                st = "IDDK_DEVICE_NOT_OPEN";
                break;
            case IDDK_DEVICE_ALREADY_OPEN:
                st = "IDDK_DEVICE_ALREADY_OPEN";
                break;
            case IDDK_DEVICE_ACCESS_DENIED:
                st = "IDDK_DEVICE_ACCESS_DENIED";
                break;
            case IDDK_TOO_MANY_OPEN_DEVICES:
                st = "IDDK_TOO_MANY_OPEN_DEVICES";
                break;
            case IDDK_DEVICE_IO_FAILED:
                st = "IDDK_DEVICE_IO_FAILED";
                break;
            case IDDK_DEVICE_IO_TIMEOUT:
                st = "IDDK_DEVICE_IO_TIMEOUT";
                break;
            case IDDK_DEVICE_IO_DATA_INVALID:
                st = "IDDK_DEVICE_IO_DATA_INVALID";
                break;
            case IDDK_UNSUPPORTED_IMAGE_FORMAT:
                st = "IDDK_UNSUPPORTED_IMAGE_FORMAT";
                break;
            case IDDK_MEMORY_ALLOCATION_FAILED:
                st = "IDDK_MEMORY_ALLOCATION_FAILED";
                break;
            case IDDK_INVALID_MEMORY:
                st = "IDDK_INVALID_MEMORY";
                break;
            case IDDK_INVALID_HANDLE:
                st = "IDDK_INVALID_HANDLE";
                break;
            case IDDK_INVALID_PARAMETER:
                st = "IDDK_INVALID_PARAMETER";
                break;
            case IDDK_AUTHEN_FAILED:
                st = "IDDK_AUTHEN_FAILED";
                break;
            case IDDK_NOT_ENOUGH_BUFFER:
                st = "IDDK_NOT_ENOUGH_BUFFER";
                break;
            case IDDK_VERSION_INCOMPATIBLE:
                st = "IDDK_VERSION_INCOMPATIBLE";
                break;
            case IDDK_THREAD_FAILED:
                st = "IDDK_THREAD_FAILED";
                break;
            case IDDK_UNSUPPORTED_COMMAND:
                st = "IDDK_UNSUPPORTED_COMMAND";
                break;
            case IDDK_IMAGE_CORRUPTED:
                st = "IDDK_IMAGE_CORRUPTED";
                break;
            case IDDK_WRONG_EYE_SUBTYPE:
                st = "IDDK_WRONG_EYE_SUBTYPE";
                break;
            case IDDK_UNKNOWN_DEVICE:
                st = "IDDK_UNKNOWN_DEVICE";
                break;
            // The base cases end with 255; the hexadecimal block codes follow in declaration
            // order.
            case IDDK_UNEXPECTED_ERROR:
                st = "IDDK_UNEXPECTED_ERROR";
                break;
            // The (int) casts are no-ops because every constant is already an int, and the cast
            // expressions still count as constants for case labels.
            case (int)IDDK_DEV_OUTOFMEMORY:
                st = "IDDK_DEV_OUTOFMEMORY";
                break;
            case (int)IDDK_DEV_NOT_ENOUGH_MEMORY:
                st = "IDDK_DEV_NOT_ENOUGH_MEMORY";
                break;
            case (int)IDDK_DEV_INSUFFICIENT_BUFFER:
                st = "IDDK_DEV_INSUFFICIENT_BUFFER";
                break;
            case (int)IDDK_DEV_INVALID_LICENSE:
                st = "IDDK_DEV_INVALID_LICENSE";
                break;
            case (int)IDDK_DEV_IO_FAILED:
                st = "IDDK_DEV_IO_FAILED";
                break;
            case (int)IDDK_DEV_MODULE_NOT_FOUND:
                st = "IDDK_DEV_MODULE_NOT_FOUND";
                break;
            case (int)IDDK_DEV_PROC_NOT_FOUND:
                st = "IDDK_DEV_PROC_NOT_FOUND";
                break;
            case (int)IDDK_DEV_BAD_DATA:
                st = "IDDK_DEV_BAD_DATA";
                break;
            case (int)IDDK_DEV_FUNCTION_DISABLED:
                st = "IDDK_DEV_FUNCTION_DISABLED";
                break;
            case (int)IDDK_DEV_LOCKED:
                st = "IDDK_DEV_LOCKED";
                break;
            case (int)IDDK_DEV_BUSY:
                st = "IDDK_DEV_BUSY";
                break;
            // 0x10FF closes the device cases, matching the gap left in the device declarations.
            case (int)IDDK_DEV_RUNTIME_EXCEPTION:
                st = "IDDK_DEV_RUNTIME_EXCEPTION";
                break;
            // Security cases cover 0x2001 to 0x2010 in the same order they are declared.
            case (int)IDDK_SEC_FAILED:
                st = "IDDK_SEC_FAILED";
                break;
            case (int)IDDK_SEC_INIT_FAILED:
                st = "IDDK_SEC_INIT_FAILED";
                break;
            case (int)IDDK_SEC_WRONG_PASSWORD:
                st = "IDDK_SEC_WRONG_PASSWORD";
                break;
            case (int)IDDK_SEC_BAD_LEN:
                st = "IDDK_SEC_BAD_LEN";
                break;
            case (int)IDDK_SEC_BAD_DATA:
                st = "IDDK_SEC_BAD_DATA";
                break;
            case (int)IDDK_SEC_BAD_ALG:
                st = "IDDK_SEC_BAD_ALG";
                break;
            case (int)IDDK_SEC_BAD_KEY:
                st = "IDDK_SEC_BAD_KEY";
                break;
            case (int)IDDK_SEC_BAD_SIG:
                st = "IDDK_SEC_BAD_SIG";
                break;
            case (int)IDDK_SEC_ENCRYPT_ERROR:
                st = "IDDK_SEC_ENCRYPT_ERROR";
                break;
            case (int)IDDK_SEC_DECRYPT_ERROR:
                st = "IDDK_SEC_DECRYPT_ERROR";
                break;
            case (int)IDDK_SEC_IMPORT_ERROR:
            	st = "IDDK_SEC_IMPORT_ERROR";
            	break;
            case (int)IDDK_SEC_EXPORT_ERROR:
                st = "IDDK_SEC_EXPORT_ERROR";
                break;
            case (int)IDDK_SEC_KEYGEN_ERROR:
                st = "IDDK_SEC_KEYGEN_ERROR";
                break;
            case (int)IDDK_SEC_HASH_ERROR:
                st = "IDDK_SEC_HASH_ERROR";
                break;
            case (int)IDDK_SEC_SIG_ERROR:
            	st = "IDDK_SEC_SIG_ERROR";
            	break;
            case (int)IDDK_SEC_PRIVILEGE_RESTRICTED:
                st = "IDDK_SEC_PRIVILEGE_RESTRICTED";
                break;
            // Cases for the 0x3000 block begin here and run through 0x3009.
            case (int)IDDK_SE_NOT_INIT:
                st = "IDDK_SE_NOT_INIT";
                break;
            case (int)IDDK_SE_NO_CAM:
            	st = "IDDK_SE_NO_CAM";
                break;
            case (int)IDDK_SE_STARTSTOP_CAPTURE_FAILED:
                st = "IDDK_SE_STARTSTOP_CAPTURE_FAILED";
                break;
            case (int)IDDK_SE_QM_FAILED:
                st = "IDDK_SE_QM_FAILED";
                break;
            case (int)IDDK_SE_NO_FRAME_AVAILABLE:
                st = "IDDK_SE_NO_FRAME_AVAILABLE";
                break;
            case (int)IDDK_SE_NO_QUALIFIED_FRAME:
                st = "IDDK_SE_NO_QUALIFIED_FRAME";
                break;
            case (int)IDDK_SE_RIGHT_FRAME_UNQUALIFIED:
            	st = "IDDK_SE_RIGHT_FRAME_UNQUALIFIED";
            	break;
            case (int)IDDK_SE_LEFT_FRAME_UNQUALIFIED:
                st = "IDDK_SE_LEFT_FRAME_UNQUALIFIED";
                break;
            case (int)IDDK_SE_COMPRESSION_FAILED:
                st = "IDDK_SE_COMPRESSION_FAILED";
                break;
            // Cases for the 0x4000 block, 0x4001 to 0x4009.
            case (int)IDDK_GAL_NOT_INITIALIZED:
                st = "IDDK_GAL_NOT_INITIALIZED";
                break;
            case (int)IDDK_GAL_LOAD_FAILED:
            	st = "IDDK_GAL_LOAD_FAILED";
            	break;
            case (int)IDDK_GAL_EMPTY:
                st = "IDDK_GAL_EMPTY";
                break;
            case (int)IDDK_GAL_FULL:
                st = "IDDK_GAL_FULL";
                break;
            case (int)IDDK_GAL_ID_NOT_EXIST:
                st = "IDDK_GAL_ID_NOT_EXIST";
                break;
            case (int)IDDK_GAL_ID_NOT_ENOUGH_SLOT:
                st = "IDDK_GAL_ID_NOT_ENOUGH_SLOT";
                break;
            case (int)IDDK_GAL_NOT_ENOUGH_SLOT:
            	st = "IDDK_GAL_NOT_ENOUGH_SLOT";
            	break;
            case (int)IDDK_GAL_ID_SLOT_FULL:
                st = "IDDK_GAL_ID_SLOT_FULL";
                break;
            case (int)IDDK_GAL_ENROLL_DUPLICATED:
                st = "IDDK_GAL_ENROLL_DUPLICATED";
                break;
            // Cases for the 0x5000 block, 0x5001 to 0x5005.
            case (int)IDDK_TPL_UNAVAILABLE:
                st = "IDDK_TPL_UNAVAILABLE";
                break;
            case (int)IDDK_TPL_CORRUPTED:
                st = "IDDK_TPL_CORRUPTED";
                break;
            case (int)IDDK_TPL_GENERATION_FAILED:
            	st = "IDDK_TPL_GENERATION_FAILED";
            	break;
            case (int)IDDK_TPL_COMPARISON_FAILED:
                st = "IDDK_TPL_COMPARISON_FAILED";
                break;
            case (int)IDDK_TPL_TYPE_INVALID:
                st = "IDDK_TPL_TYPE_INVALID";
                break;
            // These are the final cases, for the 0x6000 block; no default label is needed because
            // st already holds the fallback text.
            case (int)IDDK_ALG_VERSION_INVALID:
            	st = "IDDK_ALG_VERSION_INVALID";
                break;
            case (int)IDDK_ALG_FAILED:
            	st = "IDDK_ALG_FAILED";
                break;
            case (int)IDDK_ALG_NOT_INIT:
            	st = "IDDK_ALG_NOT_INIT";
                break;
        }

        // Every matched case breaks to this return with its name, and an unmatched value returns
        // the initial text, so the method never throws on an unknown code.
        return st;
    }    
}
