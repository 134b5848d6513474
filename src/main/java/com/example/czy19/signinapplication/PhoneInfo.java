/*
 * Wraps the TelephonyManager fetched once from the given context and returns its device ID on
 * request.
 */
package com.example.czy19.signinapplication;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
    private Context cxt;
	private TelephonyManager teleman;
	private String IMSI;

	public PhoneInfo(Context context) {
		cxt = context;
		teleman=(TelephonyManager) context.getSystemService(cxt.TELEPHONY_SERVICE);
	}

	public String getID() {
		return teleman.getDeviceId();
	} 
}
