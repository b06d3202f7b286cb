// Stand-in for the QuickSDK channel SDK's GameRoleInfo: the role that the game reports.
package com.quicksdk.entity;

public class GameRoleInfo extends Entity {
	public void setServerID(String value) { fields.put("serverID", value); }

	public void setServerName(String value) { fields.put("serverName", value); }

	public void setGameRoleName(String value) { fields.put("gameRoleName", value); }

	public void setGameRoleID(String value) { fields.put("gameRoleID", value); }

	public void setGameUserLevel(String value) { fields.put("gameUserLevel", value); }

	public void setVipLevel(String value) { fields.put("vipLevel", value); }

	public void setGameBalance(String value) { fields.put("gameBalance", value); }

	public void setPartyName(String value) { fields.put("partyName", value); }

	public void setRoleCreateTime(String value) { fields.put("roleCreateTime", value); }
}
