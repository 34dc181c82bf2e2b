package com.evbefen.iddk.android;

/**
 * Bit flags; a device capability value may combine them, e.g. 0x03 means both generation and
 * comparison are supported.
 */
public interface IddkFeature {

	/**
	 * Device support template generation
	 */
	public static final int IDDK_DEVICE_FEATURE_TEMPLATE_GENERATION = 0x01;

	/**
	 * Device support template comparison
	 */
	public static final int IDDK_DEVICE_FEATURE_TEMPLATE_COMPARISON = 0x02;
}
