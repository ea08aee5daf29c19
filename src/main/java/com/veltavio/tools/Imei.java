/*
 * Reads the device identifier from TelephonyManager; each call queries it again and overwrites the
 * static imei field before returning it.
 */
package com.veltavio.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Imei {

	private static String imei;
	
	/**获取手机IMEI*/
	public static String getImei(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		 return imei;
	}
}
