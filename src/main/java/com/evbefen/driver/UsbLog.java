/*
 * Debug logging for the driver: when enabled, messages go to logcat or are appended to one text
 * file per day in a log folder on external storage. Nothing is written while enableLog is false,
 * and file writes are also filtered by level bits against logLevelFilter. Each write opens the
 * file, appends to it and closes it, creating the folder and file when needed.
 */
package com.evbefen.driver;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class UsbLog {
	/**
	 * Level values are single bits, so a filter can combine several of them; a filter of LEVEL_ALL
	 * (0) turns filtering off.
	 */
	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_DRIVER = 1;
	public static final int LEVEL_FIRMWARE = 2;
	public static final int LEVEL_IDDK = 4;
	public static final int LEVEL_APPLICATION = 8;
	
	/**
	 * With the default filter LEVEL_APPLICATION (8), a LEVEL_DRIVER (1) message is dropped because
	 * 1 & 8 is 0.
	 */
	static int logLevelFilter = LEVEL_APPLICATION;
	
	public static boolean enableLog = false;
	public static final String TAG = "USB Controller";
	private static final String LOG_PATH = "/evbefen/logs/";
	
	public static void enableLog()
	{
		enableLog = true;
	}
	
	public static void disableLog()
	{
		enableLog = false;
	}
	public static void writeToLogCat(Object msgObj)
	{
		if(!enableLog)
			return;
		
		Log.d(TAG, "-->" + msgObj + "<--");
	}
	
	public static void clearFile()
	{
		if(!enableLog)
			return;
		
		// Calendar.MONTH is zero-based, so the middle number in the file name is one less than the
		// calendar month; writeToFile builds the same name, so both methods use the same file.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		String path = Environment.getExternalStorageDirectory().getPath() + LOG_PATH;
		path += "Log_" + day + "_" + month + "_" + year + ".txt";
		
		File pathCheck = new File(Environment.getExternalStorageDirectory().getPath() + LOG_PATH);
		
		writeToLogCat(Environment.getExternalStorageDirectory().getPath() + LOG_PATH);
		
		if(pathCheck.exists()) {
			
			try {
				File file = new File(path);
				writeToLogCat(path);
				if(file.exists()) {
					// Opening the stream without append truncates the file to zero bytes; nothing
					// is written to it.
					FileOutputStream fos = new FileOutputStream(file, false);
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
					outputStreamWriter.close();
					fos.close();
					writeToLogCat("Clear log file successfully!");
				}
			} catch (Exception e) {
				writeToLogCat("Failed to clear log file !");
			}
		}
	}
	
	public static void writeToFile(Object msgObj, int level)
	{
		if(!enableLog)
			return;
		if(logLevelFilter != LEVEL_ALL && (level & logLevelFilter) == 0)
			return;
		
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// HOUR is the 12-hour field, so timestamps carry no AM or PM marker.
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		String path = Environment.getExternalStorageDirectory().getPath() + LOG_PATH;
		path += "Log_" + day + "_" + month + "_" + year + ".txt";
		
		File pathCheck = new File(Environment.getExternalStorageDirectory().getPath() + LOG_PATH);
		
		if(!pathCheck.exists()) { // Create path
			writeToLogCat("LOG_PATH not existed !");
			if(!pathCheck.mkdirs())
			{
				writeToLogCat("Failed to create log directory !");
				return;
			}
			else
			{
				writeToLogCat("Create log directory ok !");
			}
		}
		
		try {
			File file = new File(path);
			if(!file.exists())
			{
				if(!file.createNewFile())
				{
					writeToLogCat("Cannot reate file!");
				}
			}
			// Append mode keeps the day's earlier lines; each message becomes one line prefixed
			// with hour:minute:second.
			FileOutputStream fos = new FileOutputStream(file, true);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
			outputStreamWriter.append("" + hour + ":" + minute + ":" + second + ":" + msgObj + "\n");
			outputStreamWriter.close();
			fos.close();
		} catch (Exception e) {
			writeToLogCat("Failed to create log file !");
		}
	}
}
