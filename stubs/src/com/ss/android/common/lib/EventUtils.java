// Stand-in for the analytics SDK: each event is only logged.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

	public static void setRegister(String method, boolean success) {
		Log.i("EventUtils", "setRegister " + method + " " + success);
	}

	public static void setPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
		Log.i("EventUtils", "setPurchase " + name);
	}
}
