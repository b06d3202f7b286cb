// Stand-in for the QuickSDK channel SDK's User: signs in the account that the setting
// quicksdk.uid names (token from quicksdk.token); with none set, the login is cancelled.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		String uid = System.getProperty("quicksdk.uid", "");
		QuickSDK.log("login " + uid);
		if (uid.equals("")) {
			QuickSDK.getInstance().loginNotifier.onCancel();
		} else {
			QuickSDK.getInstance().loginNotifier
					.onSuccess(new UserInfo(uid, System.getProperty("quicksdk.token", "")));
		}
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
		QuickSDK.log("setGameRoleInfo " + role + " isCreate=" + isCreate);
	}
}
