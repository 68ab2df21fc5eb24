/*
 * Role snapshot passed to submitRoleData; every field, even levels and counts, is a string.
 */
package com.garrorix.haibao.sdk.framework;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PoolRoleInfo {

	private String callType, roleID, roleName, roleLevel, roleSex, roleType, roleCTime, roleChangeTime, serverID, serverName, partyName, diamond, vipLevel, custom;
}
