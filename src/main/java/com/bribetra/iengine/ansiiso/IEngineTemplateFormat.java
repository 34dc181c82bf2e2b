package com.bribetra.iengine.ansiiso;

/**
 * Identify the template format.
 */
public enum IEngineTemplateFormat {
	/** ANSI INCITS 378. */
	ANSI_TEMPLATE, 
	/** ISO/IEC 19794-2 Edition 1. */
	ISO_TEMPLATE, 
	/** ILO SID. */
	ILO_SID_TEMPLATE,
	/** ISO/IEC 19794-2 Edition 2. */
	ISO_CC_TEMPLATE,
	/** ISO/IEC 19794-2 Edition 2 Amendment 1 (version 3.0). */
	ISO_TEMPLATE_V30
}
