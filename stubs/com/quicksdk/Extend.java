// Stand-in for the QuickSDK channel SDK's Extend: the channel's settings come from the system
// properties quicksdk.channelType, quicksdk.functions (a comma list) and quicksdk.<key>.
package com.quicksdk;

import android.app.Activity;

import java.util.Arrays;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return Integer.getInteger("quicksdk.channelType", 0);
	}

	public boolean isFunctionSupported(int id) {
		return Arrays.asList(System.getProperty("quicksdk.functions", "").split(","))
				.contains(String.valueOf(id));
	}

	/** Function 102 is the channel's user centre, where the player signs out. */
	public void callFunction(Activity activity, int id) {
		QuickSDK.log("callFunction " + id);
		if (id == 102) {
			QuickSDK.getInstance().logoutNotifier.onSuccess();
		}
	}

	public String getExtrasConfig(String key) {
		return System.getProperty("quicksdk." + key);
	}
}
