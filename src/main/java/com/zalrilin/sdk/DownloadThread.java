/*
 * Downloads one URL on its own thread into external storage, mirroring the URL's /static path
 * under sdkType. A flag turns true when the thread ends, whether the download succeeded or failed.
 */
package com.zalrilin.sdk;

import android.util.Log;

import java.net.URL;

// 下载到SD卡的 sdkType/static/...
public class DownloadThread extends Thread {

	private FileUtils fileUtils;
	private String url;
	private int index;
	private volatile boolean finish;

	public DownloadThread(FileUtils fileUtils, String url, int index) {
		this.fileUtils = fileUtils;
		this.url = url;
		this.index = index;
	}

	@Override
	public void run() {
		try {
			// Example: with ".../static/sdk/login.html?v=2" the path becomes
			// "/static/sdk/login.html". A URL without "/static" makes substring(-1) throw, which
			// is caught and logged.
			String path = url.substring(url.indexOf("/static")).split("\\?")[0];
			fileUtils.write2SDFromInput(ZalrilinSDK.sdkType + path, new URL(url).openStream());
		} catch (Exception e) {
			Log.e("DownloadThread", "download " + index + " failed: " + url, e);
		} finally {
			// Set in finally so pollers stop waiting even after a failure; volatile makes the
			// write visible to them.
			finish = true;
		}
	}

	public boolean isFinish() {
		return finish;
	}
}
