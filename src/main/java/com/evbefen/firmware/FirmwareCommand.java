/*
 * Command codes that FirmwareProtocol writes into the 16-bit command field of a command block and
 * then expects to see echoed in the status reply. Codes above 0x7FFF, such as 0x8007 or 0x9001,
 * turn negative when cast to short. The 16 bits sent little-endian and the short comparison in
 * readStatus are unchanged by that cast. Codes are grouped by prefix, and most groups share a high
 * byte.
 */
package com.evbefen.firmware;

public interface FirmwareCommand
{
	/**
	 * LED commands use 0x50xx.
	 */
	int LED_Control                         =   0x5001;
	int LED_ControlBlinking                 =   0x5002;

	/**
	 * Several IDK_ codes share the 0x30xx range with GAL_ codes below, so a code's range alone
	 * does not tell its prefix.
	 */
	int IDK_Compare11WithTemplate                 =   0x301B;
	int IDK_GetResultTemplate                   =   0x3005;
	int IDK_GetEncryptedResultTemplate          =   0x3006;
	int IDK_GetTemplateInfo                     =   0x3007;
	int IDK_Compare11                             =   0x301A;
	int IDK_Compare1N            =   0x3017;
	int IDK_Compare11WithEncryptedTemplate        =   0x301F;

	/**
	 * Gallery commands span two ranges, 0x30xx and 0x80xx.
	 */
	int GAL_EnrollCapture         =   0x8007;
	int GAL_EnrollEncryptedTemplate         =   0x301D;
	int GAL_EnrollTemplate         =   0x3018;
	int GAL_GetEnrolleeTemplate         =   0x3019;
	int GAL_GetEnrolleeEncryptedTemplate         =   0x301E;
	int GAL_GetGalleryInfo         =   0x8004;
	int GAL_GetEnrolleeInfo         =   0x3021;
	int GAL_Unenroll         =   0x8014;
	int GAL_LoadGallery         =   0x8003;
	int GAL_CommitGallery         =   0x8016;
	int GAL_UnenrollAll         =   0x8015;

	/**
	 * Every SE_ code sits in 0x20xx.
	 */
	int SE_InitCamera         =   0x2003;
	int SE_DeinitCamera         =   0x2007;
	int SE_OperateCapture         =   0x2010;
	int SE_StartCapture         =   0x2009;
	int SE_StopCapture         =   0x200A;
	int SE_ClearCapture         =   0x200B;
	int SE_GetResultImage         =   0x200C;
	int SE_GetResultIsoImage         =   0x2014;
	int SE_GetEncryptedResultImage         =   0x200D;
	int SE_GetEncryptedResultIsoImage         =   0x2015;
	int SE_GetResultQuality         =   0x2011;
	int SE_GetStreamingImage         =   0x200F;
	int SE_GetCaptureStatus         =   0x200E;

	/**
	 * MAN_ codes run from 0x9001 to 0x9008 without gaps.
	 */
	int MAN_SetUserRole         =   0x9001;
	int MAN_EnrollAsAdmin         =   0x9002;
	int MAN_UnenrollAdmin         =   0x9003;
	int MAN_Login         =   0x9004;
	int MAN_Logout         =   0x9005;
	int MAN_LockDevice         =   0x9006;
	int MAN_UnlockDevice         =   0x9007;
	int MAN_GetAdminGalleryInfo         =   0x9008;

	/**
	 * PM_ codes run from 0x4001 to 0x4005 without gaps.
	 */
	int PM_GetSystemState         =   0x4001;
	int PM_EnterIdleMode         =   0x4002;
	int PM_EnterSleepMode         =   0x4003;
	int PM_Reset         =   0x4004;
	int PM_Sleep         =   0x4005;

	/**
	 * CAM_ codes all lie in 0x10xx, with clusters at 0x100x-0x1010, 0x10Ax, 0x10Bx and 0x10Cx.
	 */
	int CAM_UpdateCameraCertificate         =   0x100C;
	int CAM_UpdateCustomerCertificate         =   0x100D;
	int CAM_UpdateUserNonvolatileInfo         =   0x100E;
	int CAM_GetCameraCertificate         =   0x100F;
	int CAM_ResetCertificates         =   0x1010;
	int CAM_GetDeviceInfo         =   0x1005;
	int CAM_GetInfoForLicense         =   0x10B1;
	int CAM_UpdateLicense             =   0x10B2;
	int CAM_SetDeviceInfo                =   0x10B3;
	int CAM_SetCustomerID                =   0x10B4;
	int CAM_SetDeviceID                =   0x10B5;
	int CAM_SetManufactureDate        =   0x10B6;
	int CAM_GetFirmwareVersion        =   0x10A1;
	int CAM_GetProductID                =   0x10A0;
	int CAM_GetUARTConfig            =   0x10A2;
	int CAM_SetUARTConfig            =   0x10A3;
	int CAM_GetDeviceConfig            =   0x10C0;
	int CAM_SetDeviceConfig            =   0x10C1; 	
}
