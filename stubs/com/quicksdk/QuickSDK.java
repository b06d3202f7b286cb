// Stand-in for the QuickSDK channel SDK, a sign-in and billing service: it keeps the game's
// notifiers, which the other stand-ins answer through. Settings are Java system properties.
package com.quicksdk;

import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

public class QuickSDK {
	private static final QuickSDK instance = new QuickSDK();
	InitNotifier initNotifier;
	LoginNotifier loginNotifier;
	LogoutNotifier logoutNotifier;
	PayNotifier payNotifier;
	ExitNotifier exitNotifier;

	public static QuickSDK getInstance() {
		return instance;
	}

	static void log(String msg) {
		Log.d("QuickSDK", msg);
	}

	public QuickSDK setIsLandScape(boolean landScape) {
		log("setIsLandScape " + landScape);
		return this;
	}

	public QuickSDK setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public QuickSDK setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public QuickSDK setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public QuickSDK setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	/** Whether the channel shows its own exit dialog: the setting quicksdk.exitDialog. */
	public boolean isShowExitDialog() {
		return Boolean.getBoolean("quicksdk.exitDialog");
	}
}
