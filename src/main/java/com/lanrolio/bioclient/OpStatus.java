/*
 * Carries a single operation status string between Android components through a Parcel, with
 * constants naming the status values that callers compare against. writeToParcel writes that one
 * string, and both CREATOR and readFromParcel read it back, so all three must stay in step.
 */
package com.lanrolio.bioclient;

import android.os.Parcel;
import android.os.Parcelable;

public class OpStatus implements Parcelable {
	String status;
	
	public static final String NONE = "NONE";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNKNOWN_REFID = "UNKNOWN_REFID";
	public static final String CAPTURE_FAILED = "CAPTURE_FAILED";
	public static final String CAPTURE_TIMEOUT = "CAPTURE_TIMEOUT";
	public static final String APPEND_FAILED = "APPEND_FAILED";
	public static final String ENROLL_FAILED = "ENROLL_FAILED";
	public static final String NOT_IDENTIFIED = "NOT_IDENTIFIED";
	public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
	
	public OpStatus(String pStatus) {
		this.status = pStatus;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String pStatus) {
		this.status = pStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel pDest, int flags) {
		pDest.writeString(status);		
	}
	
	public static final Parcelable.Creator<OpStatus> CREATOR = new Parcelable.Creator<OpStatus> () {
		public OpStatus createFromParcel(Parcel in) {
			String status = in.readString();
			return new OpStatus (status);
		}
		
		@Override
		public OpStatus[] newArray(int size) {
			return new OpStatus[size];
		}
	};
	
	public void readFromParcel(Parcel in) {
		// Overwrites this object's status in place, unlike CREATOR, which builds a new instance;
		// the parcel must be positioned at a string written by writeToParcel.
		status=in.readString();
	}

}
