/*
 * Receives a login check's outcome; PoolLoginChecker calls it on the main thread.
 */
package com.garrorix.haibao.sdk.framework;

public interface PoolLoginListener {

	void onLoginSuccess(PoolLoginInfo poolLoginInfo);

	void onLoginFailed(String errMsg);
}
