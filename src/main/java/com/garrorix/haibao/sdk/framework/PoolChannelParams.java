/*
 * Holds a channel's appId and appKey, with Lombok-generated accessors.
 */
package com.garrorix.haibao.sdk.framework;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PoolChannelParams {

	private String appId, appKey;
}
