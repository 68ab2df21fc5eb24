// Stand-in for the analytics SDK: each call is only logged.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

	public static void onResume(Context context) {
		Log.i("TeaAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("TeaAgent", "onPause");
	}

	public static void setUserUniqueID(String id) {
		Log.i("TeaAgent", "setUserUniqueID " + id);
	}
}
