package com.jallenia.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Picks the mode from the registration files: with hash.txt and deviceid.txt ("deviceType$deviceid")
 * the device is registered and pensioners sign in ("R"); without them an operator registers it
 * ("O"). Then opens the OTP screen.
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File hashFile = new File(getFilesDir(), "hash.txt");
		File deviceIdFile = new File(getFilesDir(), "deviceid.txt");
		// Set before reading, so any failure below falls back to operator mode.
		Global.authType = "O";
		if (hashFile.exists() && deviceIdFile.exists()) {
			try {
				Global.hash = readLine(hashFile);
				// The limit of 2 splits at the first $ only. A line without $ has no second part,
				// so device[1] throws and mode "O" is restored. Global.hash may already hold the
				// file's value by then.
				String[] device = readLine(deviceIdFile).split("\\$", 2);
				Global.deviceType = device[0];
				Global.deviceid = device[1];
				Global.authType = "R";
			} catch (Exception e) {
				Global.authType = "O";
			}
		}
		startActivity(new Intent(this, OTPAuthenticationActivity.class));
		// Finished so Back does not return to this screen.
		finish();
	}

	private static String readLine(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line = reader.readLine();
			// An empty file reads as "".
			return line == null ? "" : line.trim();
		} finally {
			reader.close();
		}
	}
}
