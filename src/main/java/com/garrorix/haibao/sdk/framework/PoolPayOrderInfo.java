/*
 * Result of a created order: just the server's queryId, set on success.
 */
package com.garrorix.haibao.sdk.framework;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PoolPayOrderInfo {

	private String queryId;
}
