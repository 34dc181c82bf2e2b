/*
 * Checked exception for IDDK errors. The no-argument form only builds the exception; the message
 * form also writes that message, with a timestamp, to a file.
 */
package com.evbefen.iddk.android;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IddkException extends Exception {

	private static final long serialVersionUID = 30041986L;

	public IddkException() {
		super();
	}

	public IddkException(String errMessage) {
		// Call constructor of parent Exception
		super("IDDK Invalid value");
		// Log the invalid value message with a timestamp
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		//Generating new output file
		FileWriter fstream;
		try {
			// FileWriter opened without append truncates the file, so it holds only the latest
			// line. getMessage() still returns the fixed text, not errMessage, and a null
			// errMessage throws NullPointerException.
			fstream = new FileWriter("Iddk1500Errors.txt");
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(dateFormat.format(date) + ": " + errMessage.toString()
					+ "\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
