/*
 * Wraps an Android Service that implements LocationListener and holds the last Location along with
 * cached latitude and longitude. It also reports network connectivity through the Context given to
 * the constructor. The coordinate getters refresh their cached doubles from location when it is
 * non-null. Otherwise they return the previous cached value, which starts at 0.0. The listener
 * callbacks are empty, so location and canGetLocation change only when other code assigns these
 * package-visible fields.
 */
package com.jallenia.life;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;

public class GPSTracker extends Service implements LocationListener {
	
	private final Context mContext;
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	boolean canGetLocation = false;
	Location location; 
	double latitude; 
	double longitude; 
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
	/**
	 * 1000 * 60 * 1 evaluates to 60000, which is one minute when read as milliseconds.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
	protected LocationManager locationManager;

	public GPSTracker(Context context) {
		this.mContext = context;
	}

	public boolean canGetLocation() {
		return this.canGetLocation;
	}

	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}
		return latitude;
	}

	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}
		return longitude;
	}

	public void showSettingsAlert() {

	}

	/**
	 * Returns true if any network whose type name equals WIFI or MOBILE, ignoring case, reports
	 * isConnected. The loop does not stop at the first match, and a null ConnectivityManager
	 * yields false.
	 */
	public boolean isConnectingToInternet() {
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
			for (NetworkInfo networkInfo : networkInfoArray) {
				if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
					if (networkInfo.isConnected()) {
						connected = true;
					}
				}
				if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (networkInfo.isConnected()) {
						connected = true;
					}
				}
			}
		}
		return connected;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location newLocation) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
