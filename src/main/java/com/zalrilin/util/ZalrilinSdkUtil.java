/*
 * Reads one property from an assets file, reopening and parsing the file on every call.
 */
package com.zalrilin.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ZalrilinSdkUtil {

	// assets中文件里 NAME=value 的值
	public static String getConfigValueByName(Context context, String name, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Properties config = new Properties();
			config.load(in);
			in.close();
			return config.getProperty(name);
		} catch (Exception e) {
			// Any failure, such as a missing file, gives null, just as a missing key does.
			return null;
		}
	}
}
