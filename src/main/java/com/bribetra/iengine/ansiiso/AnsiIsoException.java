package com.bribetra.iengine.ansiiso;

/**
 * Thrown when ANSI/ISO API returns an error.
 */
public class AnsiIsoException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * ANSI/ISO error code.
	 */
	public final int errorCode;
	
	/**
	 * errorCode keeps the native API's numeric code so callers can branch on it after catching.
	 */
	public AnsiIsoException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

}
