/*
 * Loads poolsdk.properties from assets into one static Properties shared by the whole process, and
 * answers key lookups from it.
 */
package com.garrorix.haibao.sdk.framework;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PoolSdkConfig {

	private static Properties config = new Properties();

	public static void readConfig(Context context) {
		try {
			InputStream in = context.getAssets().open("poolsdk.properties");
			config.load(in);
			in.close();
		} catch (Exception e) {
			// A missing or unreadable file is only logged, and lookups then return null. A later
			// successful load adds keys and overwrites matching ones.
			PoolSdkLog.logError("poolsdk.properties: " + e);
		}
	}

	public static String getConfigByKey(String key) {
		return config.getProperty(key);
	}
}
