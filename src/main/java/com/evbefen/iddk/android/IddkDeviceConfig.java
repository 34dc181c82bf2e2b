/*
 * Holds device-side settings: encryption, deduplication and authentication thresholds, enrollment
 * options, image streaming, the UART link, image margin checks, sleep behaviour and 12 reserved
 * bytes. The full constructor and setInitValues set every field at once and copy the reserved
 * bytes into a fresh 12-byte array. The single setters each change one field. No value is
 * range-checked here; each is stored exactly as given.
 */
package com.evbefen.iddk.android;

public class IddkDeviceConfig {
	/**
	 * Stored as a raw byte, not an IddkEncryptionMode, so nothing in this class limits it to that
	 * type's allowed values.
	 */
	private byte encryptionMode;
	private boolean enableDeduplication;
	private float deduplicationThreshold;
	private float authenThreshold;
	private boolean supervisedEnrollment;
	private boolean dataClosure;
	/* Iris Streaming */
	private boolean enableStream;
	private byte streamScale;
	private byte streamFormat;
	private byte compressionQuality;
	private int baudrate;
	private byte  flowControl;
	private boolean checkImageMargin;
	/**
	 * These two ratios have package access instead of private, so classes in this package can read
	 * and write them directly.
	 */
	float  leftRightRatio;
	float  topBottomRatio;
	private boolean enableDeepsleepInterrupt;
	private byte sleepMode;
	private int sleepTimeout;
	/**
	 * Always exactly 12 bytes when set by a constructor or setInitValues. setReservedData can
	 * replace it with an array of any length.
	 */
	private byte[] reserved;
		
	public IddkDeviceConfig() {
		this.encryptionMode = 0;
		this.enableDeduplication = false;
		this.deduplicationThreshold = 0f;
		this.authenThreshold = 0f;
		this.supervisedEnrollment = false;
		this.dataClosure = false;
		this.enableStream = false;
		this.streamScale = 0;
		this.streamFormat = 0;
		this.compressionQuality = 0;
		this.baudrate = 0;
		this.flowControl = 0;
		this.checkImageMargin = false;
		this.leftRightRatio = 0f;
		this.topBottomRatio = 0f;
		this.enableDeepsleepInterrupt = false;
		this.sleepMode = 0;
		// The default sleep timeout is 10, the only non-zero number among the defaults.
		this.sleepTimeout = 10;
		this.reserved = new byte[12];
	}
	
	public IddkDeviceConfig( 	byte encryptionMode, 
								boolean enableDeduplication, 
								float deduplicationThreshold,
							    float authenThreshold, 
							    boolean supervisedEnrollment, 
							    boolean dataClosure, 
							    /* Iris Streaming */
							    boolean enableStream,
							    byte streamScale,
							    byte streamFormat,
							    byte compressionQuality,
							    int baudrate,
							    byte flowControl,
							    boolean checkImageMargin,
							    float leftRightRatio,
							    float topBottomRatio,
							    boolean enableDeepsleepInterrupt,
							    byte sleepMode,
							    int sleepTimeout,
							    byte[] data ) {
		
		this.encryptionMode = encryptionMode;
		this.enableDeduplication = enableDeduplication;
		this.deduplicationThreshold = deduplicationThreshold;
		this.authenThreshold = authenThreshold;
		this.supervisedEnrollment = supervisedEnrollment;
		this.dataClosure = dataClosure;
		this.enableStream = enableStream;
		this.streamScale = streamScale;
		this.streamFormat = streamFormat;
		this.compressionQuality = compressionQuality;
		this.baudrate = baudrate;
		this.flowControl = flowControl;
		this.checkImageMargin = checkImageMargin;
		this.leftRightRatio = leftRightRatio;
		this.topBottomRatio = topBottomRatio;
		this.enableDeepsleepInterrupt = enableDeepsleepInterrupt;
		this.sleepMode = sleepMode;
		this.sleepTimeout = sleepTimeout;
		// A new array is made on each call, so the caller's data array is not kept, and later
		// changes to it do not reach this object.
		this.reserved = new byte[12];
		for( int i = 0; i < 12; i++ ) {
			this.reserved[i] = 0;
		}
		if ( data != null ) {
			// Copies at most 12 bytes and leaves the rest zero. For example, 5 bytes of data fill
			// positions 0 to 4 and leave 5 to 11 zero, while 20 bytes keep only the first 12. Null
			// leaves all 12 zero.
			int len = ( data.length < 12) ? data.length : 12;
			
			for( int i = 0; i < len; i++ ) {
				this.reserved[i] = data[i];
			}
		}		
	}
	
	public float getAuthenThreshold() {
		return this.authenThreshold;
	}
	
	public int getBaudrate() {
		return this.baudrate;
	}
	
	public byte getCompressionQuality() {
		return this.compressionQuality;
	}
	
	public float getDeduplicationThreshold() {
		return this.deduplicationThreshold;
	}
	
	public byte getEncryptionMode() {
		return this.encryptionMode;
	}
	
	public byte getFlowControl() {
		return this.flowControl;
	}
	
	public float getLeftRightRatio() {
		return this.leftRightRatio;
	}
	
	/**
	 * Returns the internal array itself, so writing into it changes this configuration.
	 */
	public byte[] getReservedData() {
		return this.reserved;
	}
	
	public byte getSleepMode() {
		return this.sleepMode;
	}
	
	public int getSleepTimeout() {
		return this.sleepTimeout;
	}
	
	public byte getStreamFormat() {
		return this.streamFormat;
	}
	
	public byte getStreamScale() {
		return this.streamScale;
	}
	
	public float getTopBottomRatio() {
		return this.topBottomRatio;
	}
	
	public boolean isCheckImageMargin() {
		return this.checkImageMargin;
	}
	
	public boolean isDataClosure() {
		return this.dataClosure;
	}
	
	public boolean isEnableDeduplication() {
		return this.enableDeduplication;
	}
	
	public boolean isEnableDeepsleepInterrupt() {
		return this.enableDeepsleepInterrupt;
	}
	
	public boolean isEnableStream() {
		return this.enableStream;
	}
	
	public boolean isSupervisedEnrollment() {
		return this.supervisedEnrollment;
	}
	
	public void setAuthenThreshold( float value ) {
		this.authenThreshold = value;
	}
	
	public void setBaudrate( int value ) {
		this.baudrate = value;
	}
	
	public void setCheckImageMargin( boolean checkImageMargin ) {
		this.checkImageMargin = checkImageMargin;
	}
	
	public void setCompressionQuality( byte value ) {
		this.compressionQuality = value;
	}
	
	public void setDataClosure( boolean dataClosure ) {
		this.dataClosure = dataClosure;
	}
	
	public void setDeduplicationThreshold( float value ) {
		this.deduplicationThreshold = value;
	}
	
	public void setEnableDeduplication( boolean enableDeduplication ) {
		this.enableDeduplication = enableDeduplication;
	}
	
	public void setEnableDeepsleepInterrupt( boolean enableDeepsleepInterrupt ) {
		this.enableDeepsleepInterrupt = enableDeepsleepInterrupt;
	}
	
	public void setEnableStream( boolean enableStream ) {
		this.enableStream = enableStream;
	}
	
	public void setEncryptionMode( byte encryptionMode ) {
		this.encryptionMode = encryptionMode;
	}
	
	public void setFlowControl( byte value ) {
		this.flowControl = value;
	}
	
	/**
	 * Overwrites every field, including reserved, which is rebuilt as in the constructor. To
	 * change only some fields, use the single setters.
	 */
	public void setInitValues( 	byte encryptionMode, 
								boolean enableDeduplication, 
								float deduplicationThreshold,
							    float authenThreshold, 
							    boolean supervisedEnrollment, 
							    boolean dataClosure, 
							    /* Iris Streaming */
							    boolean enableStream,
							    byte streamScale,
							    byte streamFormat,
							    byte compressionQuality,
							    int baudrate,
							    byte flowControl,
							    boolean checkImageMargin,
							    float leftRightRatio,
							    float topBottomRatio,
							    boolean enableDeepsleepInterrupt,
							    byte sleepMode,
							    int sleepTimeout,
							    byte[] data ) {
		
		this.encryptionMode = encryptionMode;
		this.enableDeduplication = enableDeduplication;
		this.deduplicationThreshold = deduplicationThreshold;
		this.authenThreshold = authenThreshold;
		this.supervisedEnrollment = supervisedEnrollment;
		this.dataClosure = dataClosure;
		this.enableStream = enableStream;
		this.streamScale = streamScale;
		this.streamFormat = streamFormat;
		this.compressionQuality = compressionQuality;
		this.baudrate = baudrate;
		this.flowControl = flowControl;
		this.checkImageMargin = checkImageMargin;
		this.leftRightRatio = leftRightRatio;
		this.topBottomRatio = topBottomRatio;
		this.enableDeepsleepInterrupt = enableDeepsleepInterrupt;
		this.sleepMode = sleepMode;
		this.sleepTimeout = sleepTimeout;
		// Replaces the previous reserved array, so an array returned earlier by getReservedData no
		// longer belongs to this object.
		this.reserved = new byte[12];
		for( int i = 0; i < 12; i++ ) {
			this.reserved[i] = 0;
		}
		if ( data != null ) {
			int len = ( data.length < 12) ? data.length : 12;
			
			for( int i = 0; i < len; i++ ) {
				this.reserved[i] = data[i];
			}
		}		
	}
	
	public void setLeftRightRatio( float value ) {
		this.leftRightRatio = value;
	}
	
	public void setReservedData( byte[] data ) {
		// Stores the caller's array itself, with no copy and no length check, unlike the
		// constructor and setInitValues.
		this.reserved = data;
	}
	
	public void setSleepMode( byte value ) {
		this.sleepMode = value;
	}
	
	public void setSleepTimeout( int value ) {
		this.sleepTimeout = value;
	}
	
	public void setStreamFormat( byte streamFormat ) {
		this.streamFormat = streamFormat;
	}
	
	public void setStreamScale( byte streamScale ) {
		this.streamScale = streamScale;
	}
	
	/**
	 * The name drops the 'd', but it writes supervisedEnrollment, which is read back through
	 * isSupervisedEnrollment.
	 */
	public void setSuperviseEnrollment( boolean superviseEnrollment ) {
		this.supervisedEnrollment = superviseEnrollment;
	}
	
	public void setTopBottomRatio( float value ) {
		this.topBottomRatio = value;
	}
}
