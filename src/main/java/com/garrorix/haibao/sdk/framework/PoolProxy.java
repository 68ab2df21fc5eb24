/*
 * Base for a channel adapter. The game calls init once at start, then the lifecycle, login, pay
 * and role methods that subclasses implement. init stores both listeners in protected fields and
 * loads poolsdk.properties. It then calls getChannelParams and onCreate, in that order, so both
 * see the loaded config.
 */
package com.garrorix.haibao.sdk.framework;

import android.app.Activity;

public abstract class PoolProxy {

	protected PoolChannelParams sdkChannelParams;
	protected String sdkUserId;
	protected PoolLoginListener loginListener;
	/**
	 * The field name keeps its spelling; subclasses refer to payListenter.
	 */
	protected PoolPayListener payListenter;

	// 游戏启动时调用
	public void init(Activity activity, PoolLoginListener loginListener, PoolPayListener payListener) {
		this.loginListener = loginListener;
		this.payListenter = payListener;
		// Must come before getChannelParams and createPayCreateOrderUrl, which read keys such as
		// serverurl; without it those keys are null.
		PoolSdkConfig.readConfig(activity);
		getChannelParams();
		onCreate(activity);
	}

	public abstract void getChannelParams();
	public abstract void onCreate(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void login(Activity activity, String custom);
	public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);
	public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);
	public abstract void openChannelCenter(Activity activity);
	public abstract boolean hasChannelCenter(Activity activity);

	/**
	 * Overridable factory, so a subclass can return a richer login info.
	 */
	protected PoolLoginInfo createLoginInfo() {
		return new PoolLoginInfo();
	}

	protected String createPayCreateOrderUrl() {
		return PoolSdkConfig.getConfigByKey("serverurl") + "/pay/order";
	}
}
