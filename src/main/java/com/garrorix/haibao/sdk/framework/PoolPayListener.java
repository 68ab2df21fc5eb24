/*
 * Called with the payment's custom value and an error text when a payment fails.
 */
package com.garrorix.haibao.sdk.framework;

public interface PoolPayListener {

	void onPayFailed(String custom, String errMsg);
}
