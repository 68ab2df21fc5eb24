/*
 * Checks a channel login with the pool server and reports the outcome on the main thread.
 * startCheck builds JSON from the login info and two names from poolsdk.properties, then posts it
 * to serverurl plus /login/check on a new thread. Every path, whether a reply, an error callback
 * or a thrown exception, ends in finish. finish calls one of the two listener methods, and a null
 * errMsg is the only sign of success.
 */
package com.garrorix.haibao.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.poolsdk.okhttpp.Request;

import org.json.JSONObject;

public class PoolLoginChecker {

	private PoolLoginInfo info;
	private PoolLoginListener listener;

	public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
		this.info = info;
		this.listener = listener;
	}

	// 子线程向服务器校验登录，主线程回调
	public void startCheck() {
		new Thread(() -> {
			try {
				JSONObject json = new JSONObject();
				json.put("token", info.getToken());
				json.put("timestamp", info.getTimestamp());
				json.put("openId", info.getOpenId());
				json.put("gamesimplename", PoolSdkConfig.getConfigByKey("gamesimplename"));
				json.put("sdksimplename", PoolSdkConfig.getConfigByKey("sdksimplename"));
				// If serverurl is absent, the address becomes "null/login/check". Building the URL
				// then throws, and the catch below reports it.
				OkHttpClientManager.getInstance().post(PoolSdkConfig.getConfigByKey("serverurl") + "/login/check",
						json.toString(), new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						finish(e.toString());
					}

					@Override
					public void onResponse(String response) throws Exception {
						JSONObject result = new JSONObject(response);
						// Code 0 means accepted. Any other code passes msg, or "" when msg is
						// absent, so a failure is never mistaken for success. A missing code
						// throws and is routed to onError by the manager.
						finish(result.getInt("code") == 0 ? null : result.optString("msg"));
					}
				});
			} catch (Exception e) {
				finish(e.toString());
			}
		}).start();
	}

	private void finish(String errMsg) {
		// Posting to the main looper lets listener code touch the UI.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (errMsg == null) {
				listener.onLoginSuccess(info);
			} else {
				listener.onLoginFailed(errMsg);
			}
		});
	}
}
