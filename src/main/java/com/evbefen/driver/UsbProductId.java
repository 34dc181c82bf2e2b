/*
 * Recognizes the vendor's USB devices by vendor and product ID, and maps each known product ID to
 * a display name and a firmware property flag. The PID list and the name list are parallel arrays
 * read by index. isDeviceSupported and nameOfDevice both scan the PID list, and
 * numOfDeviceSupported reports its length.
 */
package com.evbefen.driver;

public class UsbProductId
{
	//EvbeFen Vendor ID
	private static final int EvbeFen_VID = 0x1F63;     //8035
	
	//EvbeFen Product ID
	private static final int ISHIELDMONO_PID 				= 0xF001;   //M2120		  ;
	private static final int ISHIELDBINO_PID  				= 0XF005;   //B2121       ;
	private static final int ISHIELDMONO_LONGRANGE_PID  	= 0XF002;   //M2121       ;
	private static final int ISHIELDMONO_MULTIMODAL_PID		= 0XF014;   //MULTIMODAL  ;
	private static final int ISHIELDMONO_MULTIMODAL_LONGRANGE_PID  = 0XF015;   //MULTIMODAL  ; //LongRange
	

	//EvbeFen M2 Series Firmware PROP flags
	private static final int IDDK_FW_PROPFLAG_A_MONOCULAR  =  0x03000000  ; //IDDK_PLINE_SHIELD, monocular
	private static final int IDDK_FW_PROPFLAG_A_BINOCULAR  =  0x03010000  ; //IDDK_PLINE_SHIELD, binocular

	
	//EvbeFen iShield Series Vid and Pid Arrays
	private static int[]   EvbeFen_PIDs =
	{
		ISHIELDMONO_PID,		ISHIELDBINO_PID,		ISHIELDMONO_LONGRANGE_PID,   	ISHIELDMONO_MULTIMODAL_PID, ISHIELDMONO_MULTIMODAL_LONGRANGE_PID 
	};

	/**
	 * Index-aligned with EvbeFen_PIDs: entry i names PID i, so both arrays must grow and shrink
	 * together.
	 */
	private static String[]   EvbeFen_Names =
	{
		"IriShield M2120",		"IriShield B2121",		"IriShield M2121",				"IriShield Multimodal", 	"IriShield Multimodal"
	};

    public interface IddkProductSeries{
        int IDDK_PSERIE_S                   = 0  ;
        int IDDK_PSERIE_C                   = 1  ;
        int IDDK_PSERIE_N                   = 2  ;
    };

    public interface IddkProductModal{
        int IDDK_PMODAL_MONOCULAR           = 0  ;
        int IDDK_PMODAL_BINOCULAR           = 1  ;
    };

    public interface IddkProductLine{
        int IDDK_PLINE_IRICAMMES            = 0  ;
        int IDDK_PLINE_IRITERMINAL          = 1  ;
        int IDDK_PLINE_COURIER              = 2  ;
        int IDDK_PLINE_SHIELD               = 3  ;
    };

    public interface IddkProductFamily{
        int IDDK_PFAMILY_F                  = 0   ;
        int IDDK_PFAMILY_A                  = 1  ;
    };
    
    /**
     * Two PIDs share the monocular flag and one maps to binocular. Every other value, including
     * both multimodal PIDs, falls to the default and returns -1.
     */
    public static int getPropFlag(int nPid){
        int nFlag = -1;
        switch(nPid)
        {
            case ISHIELDMONO_PID:
            case ISHIELDMONO_LONGRANGE_PID:
                nFlag = IDDK_FW_PROPFLAG_A_MONOCULAR;
                break;

            case ISHIELDBINO_PID:
                nFlag = IDDK_FW_PROPFLAG_A_BINOCULAR;
                break;

            default:
                break;
        }
        return nFlag;
    }

	/**
	 * Both checks must pass: a listed PID under any other vendor ID still returns false.
	 */
	public static boolean isDeviceSupported(/* IN */ int nVid, /* IN */ int nPid)
	{
		if( nVid == EvbeFen_VID )
		{
			for( int i=0; i < EvbeFen_PIDs.length; i++ )
			{
				if( nPid == EvbeFen_PIDs[i] )
					return true;
			}
		}
		return false;
	}


	/**
	 * The loop does not stop at the first match, so the last equal entry wins, and an unknown PID
	 * leaves the empty string. Both multimodal PIDs give the same name.
	 */
	public static String nameOfDevice(/* IN */ int nPid)
	{
		String str = "";

		for( int i=0; i < EvbeFen_PIDs.length; i++ )
		{
			if( nPid == EvbeFen_PIDs[i] )
				str = EvbeFen_Names[i];
		}
		return str;
	}

	/**
	 * Counts PIDs, not distinct names, so the two multimodal entries count twice.
	 */
	public static int numOfDeviceSupported()
	{
		return EvbeFen_PIDs.length;
	}
}
