package com.velvato.game;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/** The game's messages to Unity: fields joined by "_", as in "1_success". */
public class HaoyueUtils {
	public static void unitySendLoginInfo(String uid, String token) {
		sendToUnity("2_" + uid + "_" + token);
	}

	public static void logout() {
		sendToUnity("3_success");
	}

	public static void logUnity(String msg) {
		Log.d("Unity", msg);
	}

	private static void sendToUnity(String msg) {
		UnityPlayer.UnitySendMessage("driver", "SDKKitOnResponse", msg);
	}
}
