/*
 * Receives the order outcome from PoolPayCreateOrder on the UI thread.
 */
package com.garrorix.haibao.sdk.framework;

public interface PoolPayOrderListener {

	void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo);

	void onCreateOrderFailed(String errMsg);
}
