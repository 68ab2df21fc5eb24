/*
 * Shows login and pay pages, stored as HTML skins in external storage, in a WebView dialog. Calls
 * from the page's JavaScript become listener events. init must run first: it sets sdkType and the
 * skin name that show uses to build the file path. It also starts a background FileCheck against
 * the server and CDN urls, whose progress messages are only logged on the main thread.
 */
package com.zalrilin.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;

public class ZalrilinSDK {

	public static final int LOGIN_ACTION_CODE = 1;
	public static final int EXIT_ACTION_CODE = 2;

	/**
	 * Public so DownloadThread can prefix its target paths with it; null until init runs.
	 */
	public static String sdkType;
	private static String skin;

	// 读取sdk类型，子线程检查皮肤更新
	public static void init(String appId, String appKey, String extra, Activity activity, String skinName, ZalrilinSDKEventsListener listener) {
		sdkType = Constant.getSDKType(activity);
		skin = skinName;
		// Returning true marks each message as handled.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			Log.d("ZalrilinSDK", "checkFile: " + msg.what);
			return true;
		});
		new Thread(() -> new FileCheck(handler).checkFile(Constant.getServerUrl(activity), Constant.getCdnServerUrl(activity), skinName)).start();
	}

	public static void login(int code, ZalrilinSDKEventsListener listener, Activity activity) {
		show(activity, "login.html", listener);
	}

	public static void pay(int code, String serverID, String serverName, String roleName, int amount, String orderId,
			ZalrilinSDKEventsListener listener, Activity activity) {
		show(activity, "pay.html", listener, "serverID", serverID, "serverName", serverName, "roleName", roleName, "amount", String.valueOf(amount), "orderId", orderId);
	}

	// 对话框中用WebView打开SD卡上皮肤的页面，query为参数名与值
	private static void show(Activity activity, String page, ZalrilinSDKEventsListener listener, String... query) {
		// Example: sdkType 9133, skin sdk and page login.html give a file: URI for
		// .../9133/static/sdk/login.html in external storage.
		Uri.Builder uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), sdkType + "/static/" + skin + "/" + page)).buildUpon();
		// query holds name and value pairs, so its length must be even; an odd length makes
		// query[i + 1] throw. appendQueryParameter URL-encodes each value.
		for (int i = 0; i < query.length; i += 2) {
			uri.appendQueryParameter(query[i], query[i + 1]);
		}
		Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// Needed because the page is loaded from a file: URI.
		webView.getSettings().setAllowFileAccess(true);
		// Page scripts call these as zalrilin.onLogin(token, timestamp, openId) and
		// zalrilin.close(). WebView runs them on its own background thread, so listener calls
		// arrive off the main thread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onLogin(String token, String timestamp, String openId) {
				dialog.dismiss();
				// The openId extra is keyed open_id, with an underscore.
				listener.onEventDispatch(LOGIN_ACTION_CODE, new Intent().putExtra("token", token)
						.putExtra("timestamp", timestamp).putExtra("open_id", openId));
			}

			@JavascriptInterface
			public void close() {
				dialog.dismiss();
				listener.onEventDispatch(EXIT_ACTION_CODE, new Intent());
			}
		}, "zalrilin");
		webView.loadUrl(uri.build().toString());
		dialog.setContentView(webView);
		dialog.show();
	}
}
