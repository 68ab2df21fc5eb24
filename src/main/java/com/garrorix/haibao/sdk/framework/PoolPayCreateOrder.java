/*
 * Creates a payment order on the server and hands the game a queryId on the UI thread. createOrder
 * posts userId plus the PoolPayInfo fields as JSON to the url given at construction, on a new
 * thread. Replies, error callbacks and thrown exceptions all end in finish. finish decides between
 * success and failure only by whether queryId is null.
 */
package com.garrorix.haibao.sdk.framework;

import android.app.Activity;

import com.poolsdk.okhttpp.Request;

import org.json.JSONObject;

public class PoolPayCreateOrder {

	private PoolPayInfo info;
	private String userId;
	/**
	 * The full order endpoint, for example the value of PoolProxy.createPayCreateOrderUrl.
	 */
	private String url;

	public PoolPayCreateOrder(PoolPayInfo info, String userId, String url) {
		this.info = info;
		this.userId = userId;
		this.url = url;
	}

	// 子线程向服务器创建订单，UI线程回调
	public void createOrder(Activity activity, PoolPayOrderListener listener) {
		new Thread(() -> {
			try {
				JSONObject json = new JSONObject();
				json.put("userId", userId);
				json.put("serverID", info.getServerID());
				json.put("serverName", info.getServerName());
				json.put("roleName", info.getRoleName());
				// amount and exchange are sent as the strings the game supplied, for example "6"
				// and "10".
				json.put("amount", info.getAmount());
				json.put("exchange", info.getExchange());
				json.put("custom", info.getCustom());
				OkHttpClientManager.getInstance().post(url, json.toString(), new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						finish(activity, listener, null, e.toString());
					}

					@Override
					public void onResponse(String response) throws Exception {
						JSONObject result = new JSONObject(response);
						// With code 0 the reply must carry queryId, otherwise getString throws and
						// the failure goes through onError. With any other code queryId is null
						// and msg, or "", becomes the error.
						finish(activity, listener, result.getInt("code") == 0 ? result.getString("queryId") : null, result.optString("msg"));
					}
				});
			} catch (Exception e) {
				finish(activity, listener, null, e.toString());
			}
		}).start();
	}

	private void finish(Activity activity, PoolPayOrderListener listener, String queryId, String errMsg) {
		// runOnUiThread runs the block at once if already on the UI thread, otherwise it posts it.
		// The activity must still be valid when the reply arrives.
		activity.runOnUiThread(() -> {
			if (queryId == null) {
				listener.onCreateOrderFailed(errMsg);
			} else {
				PoolPayOrderInfo orderInfo = new PoolPayOrderInfo();
				orderInfo.setQueryId(queryId);
				listener.onCreateOrderSuccess(orderInfo);
			}
		});
	}
}
