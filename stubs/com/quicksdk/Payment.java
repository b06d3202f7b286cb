// Stand-in for the QuickSDK channel SDK's Payment, a billing service: it takes the order and
// always answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static final Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		QuickSDK.log("pay " + order + " role " + role);
		QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
	}
}
