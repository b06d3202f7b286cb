// Stand-in for Unity's UnityPlayer: no engine runs here, so a message to the game is logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	/** Logs what Unity would receive, under the tag "UnityPlayer". */
	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.d("UnityPlayer", obj + "." + method + ": " + msg);
	}
}
