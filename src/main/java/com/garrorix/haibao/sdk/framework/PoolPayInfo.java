/*
 * Payment request from the game, all fields as strings, sent as JSON by PoolPayCreateOrder.
 */
package com.garrorix.haibao.sdk.framework;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PoolPayInfo {

	private String serverID, serverName, roleName, amount, exchange, custom;
}
