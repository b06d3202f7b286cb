// Stand-in for the QuickSDK channel SDK's UserInfo: the account that signed in.
package com.quicksdk.entity;

public class UserInfo extends Entity {
	public UserInfo(String uid, String token) {
		fields.put("uid", uid);
		fields.put("token", token);
	}

	public String getUID() { return (String) fields.get("uid"); }

	public String getUserName() { return getUID(); }

	public String getToken() { return (String) fields.get("token"); }
}
