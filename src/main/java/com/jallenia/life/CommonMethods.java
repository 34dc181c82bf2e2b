package com.jallenia.life;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

import java.io.StringReader;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;

/**
 * Helpers shared by the screens: the server call, the common dialogs and device facts. The
 * dialogs are shown on the context last handed to SetApplicationContext.
 */
public class CommonMethods {

	/**
	 * GetIMEI, the dialogs, authroizationDialog and checkAvailableConnection all need
	 * SetApplicationContext called first. An AlertDialog needs an activity context here.
	 */
	private static Context context;

	public static void SetApplicationContext(Context ctx) {
		context = ctx;
	}

	/**
	 * The Android id, which the server must have whitelisted for this device.
	 */
	public static String GetIMEI() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Posts xml to url + resource and returns the reply body. "Connection refused" when the server
	 * cannot be reached, "ERROR" for a reply other than 200, "Exception: ..." for any other
	 * failure.
	 */
	public static String HttpPostLifeCerticiate(String url, String resource, String xml) {
		try {
			HttpClient client = MainSuperActivity.getNewHttpClient(url.startsWith("https"));
			HttpPost post = new HttpPost(url + resource);
			post.setHeader("Content-Type", "application/xml");
			post.setEntity(new StringEntity(xml, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is read before the status check, so the entity is consumed either way. On a
			// reply other than 200 the body is dropped.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return "ERROR";
			}
			return body;
		} catch (ConnectException e) {
			return "Connection refused";
		} catch (Exception e) {
			return "Exception: " + e.getMessage();
		}
	}

	public static void showErrorDialog(String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(R.drawable.erroricon)
				.setPositiveButton(R.string.ok_button, null).show();
	}

	public static void showInfoDialog(String message) {
		new AlertDialog.Builder(context).setTitle(R.string.information).setMessage(message)
				.setIcon(R.drawable.info)
				.setPositiveButton(R.string.ok_button, null).show();
	}

	/**
	 * Shows the server's message when the reply says the request was not authorised
	 * (xml/authorization is "unauthorized"); any other reply shows nothing.
	 */
	public static void authroizationDialog(String reply) {
		try {
			// XPath returns "" for a missing element, so the comparison below cannot meet null.
			// The reply is parsed once per query.
			String authorization = XPathFactory.newInstance().newXPath()
					.evaluate("xml/authorization", new InputSource(new StringReader(reply)));
			if (authorization.equalsIgnoreCase("unauthorized")) {
				String message = XPathFactory.newInstance().newXPath()
						.evaluate("xml/message", new InputSource(new StringReader(reply)));
				showErrorDialog(context.getString(R.string.warning), message);
			}
		} catch (Exception e) {
			// not XML: nothing to say about authorisation
		}
	}

	public static boolean isValidEmail(String email) {
		// Null gives false instead of throwing.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Sets Global.connectionType ("W" Wi-Fi, "M" mobile, "N" none) and Global.ipAddress (the
	 * first IPv4 address that is not loopback, or "ERROR").
	 */
	public static void checkAvailableConnection() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager counts as no connection.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Global.connectionType = "N";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			Global.connectionType = "W";
		} else {
			Global.connectionType = "M";
		}
		// Set before the scan, so a failed scan or one that finds no interfaces leaves "ERROR".
		Global.ipAddress = "ERROR";
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Takes the first non-loopback IPv4 address in interface enumeration order.
					// IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						Global.ipAddress = address.getHostAddress();
						// Leaves both loops at the first match.
						return;
					}
				}
			}
		} catch (Exception e) {
			// stays "ERROR"
		}
	}
}
