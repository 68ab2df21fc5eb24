/*
 * Connects the pool SDK proxy to ZalrilinSDK and to the TeaAgent and AppLog analytics.
 * getChannelParams must run before onCreate, because onCreate passes the app id and key it stores
 * to ZalrilinSDK.init together with one shared event listener. A login result comes back through
 * that listener into loginCheck, which records the open id that pay later needs to create an
 * order. Each login increments a counter that only submitRoleData resets. Once three or more
 * logins happen without a role report, every further login also uploads a client error report.
 */
package com.garrorix.haibao.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.poolsdk.okhttpp.Request;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.garrorix.haibao.sdk.framework.Installation;
import com.garrorix.haibao.sdk.framework.OkHttpClientManager;
import com.garrorix.haibao.sdk.framework.PoolChannelParams;
import com.garrorix.haibao.sdk.framework.PoolLoginChecker;
import com.garrorix.haibao.sdk.framework.PoolLoginInfo;
import com.garrorix.haibao.sdk.framework.PoolPayCreateOrder;
import com.garrorix.haibao.sdk.framework.PoolPayInfo;
import com.garrorix.haibao.sdk.framework.PoolPayOrderInfo;
import com.garrorix.haibao.sdk.framework.PoolPayOrderListener;
import com.garrorix.haibao.sdk.framework.PoolProxy;
import com.garrorix.haibao.sdk.framework.PoolRoleInfo;
import com.garrorix.haibao.sdk.framework.PoolSdkConfig;
import com.garrorix.haibao.sdk.framework.PoolSdkLog;
import com.zalrilin.sdk.ZalrilinSDK;
import com.zalrilin.sdk.ZalrilinSDKEventsListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {

	/**
	 * Created lazily by getInstance and shared from then on.
	 */
	private static PoolProxyChannel instance = null;
	/**
	 * Built in onCreate and passed to init, login and pay, so events from all three arrive in one
	 * callback.
	 */
	private ZalrilinSDKEventsListener finishLoginListener;
	/**
	 * Holds the custom string from the most recent login call, which loginCheck copies into the
	 * login info.
	 */
	private String loginCustomString;

	private String REPORT_ERR_URL = "https://log.vendor.example/el/log"; // 上报客户端错误

	private int ERR_TIMES = 3;// 登录次数达到该值且期间未上报角色信息时，上传一次日志

	/**
	 * Counts logins since the last submitRoleData: the third such login brings it to 3 and
	 * triggers reportError, and so does every later login until a role report resets it.
	 */
	private int ERR_TOTAL = 0;

	boolean isPay = false;

	/**
	 * Assigned in onCreate and null until then, so jrttPay needs onCreate to have run first.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * Activity onResume时调用
	 *
	 * @param activity
	 */
	@Override
	public void onResume(Activity activity) {
		TeaAgent.onResume(activity);
	}

	/**
	 * Activity onPause时调用
	 *
	 * @param activity
	 */
	@Override
	public void onPause(Activity activity) {
		TeaAgent.onPause(activity);
	}

	PoolProxyChannel() {

	}

	/**
	 * Collects config names, device facts and the current ERR_TOTAL on the caller's thread, then
	 * posts them from a new thread; both callbacks are empty, so success and failure are ignored.
	 */
	private void reportError() {

		final JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("index_type", "client_error");
			jsonObject.put("gameSimpleName", PoolSdkConfig.getConfigByKey("gamesimplename"));
			jsonObject.put("sdkSimpleName", PoolSdkConfig.getConfigByKey("sdksimplename"));
			jsonObject.put("sdkVersionCode", PoolSdkConfig.getConfigByKey("sdkversioncode"));
			jsonObject.put("androidVersion", android.os.Build.VERSION.RELEASE);
			jsonObject.put("phoneModel", android.os.Build.MODEL);
			jsonObject.put("phoneBrand", android.os.Build.BRAND);
			jsonObject.put("errorTimes", ERR_TOTAL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final OkHttpClientManager manager = OkHttpClientManager.getInstance();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The body is wrapped in square brackets, so the report is sent as a
					// one-element JSON array.
					manager.post(REPORT_ERR_URL, "[" + jsonObject.toString() + "] ", new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(String response) {

						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static PoolProxyChannel getInstance() {
		// The outer check skips the lock once the instance exists, and the inner check stops two
		// racing threads from both constructing one.
		if (instance == null) {
			synchronized (PoolProxyChannel.class) {
				if (instance == null) {
					instance = new PoolProxyChannel();
				}
			}
		}
		return instance;
	}

	@Override
	public void getChannelParams() {
		// onCreate reads the app id and key from this object, so this method must run before
		// onCreate.
		sdkChannelParams = new PoolChannelParams();
		sdkChannelParams.setAppId(PoolSdkConfig.getConfigByKey("appId"));
		sdkChannelParams.setAppKey(PoolSdkConfig.getConfigByKey("appClientKey"));
	}

	@Override
	public void onCreate(Activity activity) {

		// The custom device id becomes the analytics user id, and any exception is swallowed so
		// SDK init still proceeds.
		try {
			PoolSdkLog.logError("自定义设备号:" + Installation.reportDeviceId(activity));
			TeaAgent.setUserUniqueID(Installation.reportDeviceId(activity));
		} catch (Exception e) {
		}

		finishLoginListener = new ZalrilinSDKEventsListener() {
			@Override
			public void onEventDispatch(int code, Intent data) {
				// Only login events are acted on: if loginCheck throws, the exception is printed
				// and the login listener is never called.
				if (code == ZalrilinSDK.LOGIN_ACTION_CODE) {// 登录回调
					try {
						loginCheck(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (code == ZalrilinSDK.EXIT_ACTION_CODE) {// 关闭sdk回调
				}
			}
		};
		// sdk初始化
		ZalrilinSDK.init(sdkChannelParams.getAppId(), sdkChannelParams.getAppKey(), "", activity, "sdk", finishLoginListener);

		// Private preferences file in which jrttPay records, per role id, whether its purchase
		// event was sent.
		preferences = activity.getSharedPreferences("hb_jrtt", Activity.MODE_PRIVATE);
		editor = preferences.edit();
	}

	@Override
	public void login(Activity activity, String custom) {
		loginCustomString = custom;

		// Counted before the channel login starts, so a login that never completes still adds to
		// the total.
		ERR_TOTAL += 1;

		if (ERR_TOTAL >= ERR_TIMES) {
			reportError();
		}

		ZalrilinSDK.login(1111, finishLoginListener, activity);
	}

	@Override
	public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {
		// The order is created with sdkUserId, which only loginCheck sets, so pay expects a
		// completed login.
		final PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
		createOrder.createOrder(activity, new PoolPayOrderListener() {
			@Override
			public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {// 获取全局唯一订单成功
				String serverID = poolPayInfo.getServerID();// 游戏服ID
				String roleName = poolPayInfo.getRoleName();// 角色名
				String amount = poolPayInfo.getAmount();// 金额,元
				String orderId = poolOrderInfo.getQueryId();// 全局唯一订单id

				// The channel receives game currency as whole yuan times the exchange ratio, e.g.
				// amount "6" and exchange "10" give 60; Integer.valueOf throws on a value such as
				// "6.5".
				Integer extfee = Integer.valueOf(poolPayInfo.getExchange());// 元转游戏币比例
				ZalrilinSDK.pay(1111, serverID, poolPayInfo.getServerName(), roleName, Integer.valueOf(amount) * extfee,
						orderId, finishLoginListener, activity);

				try {
					// The analytics event records the amount in yuan, not the converted currency
					// value.
					JSONObject param = new JSONObject();
					param.put("amount", Integer.valueOf(poolPayInfo.getAmount()));
					param.put("orderId", poolOrderInfo.getQueryId());
					AppLogNewUtils.onEventV3("submit_payment", param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCreateOrderFailed(String errMsg) {// 获取全局唯一订单失败
				// A failed order is reported only when a pay listener has been registered.
				if (payListenter != null) {
					payListenter.onPayFailed(poolPayInfo.getCustom(), errMsg);
				}
			}
		});
	}

	private void loginCheck(Intent data) throws Exception {

		// Reads token, timestamp and open_id from the login intent, keeps open_id as sdkUserId for
		// later pay calls, and passes everything to PoolLoginChecker, which reports to
		// loginListener.
		String token = data.getStringExtra("token");
		String timestamp = data.getStringExtra("timestamp");
		sdkUserId = data.getStringExtra("open_id");
		PoolSdkLog.logInfo("timestamp = " + timestamp + " openid = " + sdkUserId);

		PoolLoginInfo myLoginInfo = createLoginInfo();
		myLoginInfo.setToken(token);
		myLoginInfo.setTimestamp(timestamp);
		myLoginInfo.setOpenId(sdkUserId);
		myLoginInfo.setCustom(this.loginCustomString);

		PoolLoginChecker loginCheck = new PoolLoginChecker(myLoginInfo, loginListener);
		loginCheck.startCheck();
	}

	@Override
	public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
		// Any role report clears the count, so the next error report needs three more logins.
		ERR_TOTAL = 0;// 确保在角色信息上报的时候清除出错次数

		String callType = poolRoleInfo.getCallType();

		// Call type "2" schedules the register event 5 × 60 × 1000 = 300000 ms later; new
		// Handler() needs a Looper on the calling thread, and a null call type throws here.
		if (callType.equals("2")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					EventUtils.setRegister("haibao", true);
				}
			}, 5 * 60 * 1000);
		}


		try {
			JSONObject param = new JSONObject();
			param.put("RoleChangeTime", poolRoleInfo.getRoleChangeTime());
			param.put("RoleCTime", poolRoleInfo.getRoleCTime());
			param.put("Custom", poolRoleInfo.getCustom());
			// Integer.valueOf throws NumberFormatException, which the JSONException catch below
			// does not handle, so non-numeric fields make submitRoleData throw.
			param.put("Diamond", Integer.valueOf(poolRoleInfo.getDiamond()));
			param.put("PartyName", poolRoleInfo.getPartyName());
			param.put("RoleID", poolRoleInfo.getRoleID());
			param.put("RoleLevel", Integer.valueOf(poolRoleInfo.getRoleLevel()));
			param.put("RoleName", poolRoleInfo.getRoleName());
			param.put("RoleSex", poolRoleInfo.getRoleSex());
			param.put("RoleType", poolRoleInfo.getRoleType());
			param.put("ServerID", Integer.valueOf(poolRoleInfo.getServerID()));
			param.put("ServerName", poolRoleInfo.getServerName());
			param.put("VipLevel", Integer.valueOf(poolRoleInfo.getVipLevel()));
			// Only call types "1" and "3" send an AppLog event; other types only reset the
			// counter.
			if (callType.equals("1")) {
				AppLogNewUtils.onEventV3("EnterGame", param);
			}
			if (callType.equals("3")) {
				AppLogNewUtils.onEventV3("RoleUpgrade", param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void jrttPay(PoolRoleInfo poolRoleInfo) {
		// A VIP level above 0 sends the purchase event at most once per role id, because a true
		// flag is committed to preferences under that id.
		Integer vipLevel = Integer.valueOf(poolRoleInfo.getVipLevel());
		if (vipLevel > 0) {
			PoolSdkLog.logError("VIP等级 大于等于 0");
			isPay = true;
			boolean isRecord = preferences.getBoolean(poolRoleInfo.getRoleID(), false);
			if (!isRecord) {
				EventUtils.setPurchase("pay", "首冲", "hbyx", 1, null, null, true, 2);
				isPay = true;
				editor.putBoolean(poolRoleInfo.getRoleID(), true);
				editor.commit();
				PoolSdkLog.logError("无记录，传头条统计");
			}
		}
	}

	@Override
	public void openChannelCenter(Activity activity) {
	}

	@Override
	public boolean hasChannelCenter(Activity activity) {
		return false;
	}
}
