/*
 * Login result handed to listeners: token, timestamp, openId and a custom string.
 */
package com.garrorix.haibao.sdk.framework;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PoolLoginInfo {

	private String token, timestamp, openId, custom;
}
