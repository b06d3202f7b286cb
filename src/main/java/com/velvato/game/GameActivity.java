/*
 * Hands each Android lifecycle callback of the launcher activity to the SDK object that
 * GameSDKManager holds. onCreate makes that object and runs init2, so every later callback depends
 * on onCreate having run first. The running activity is also kept in a static field, through which
 * getMetaValue and the SDK's quitGame reach it.
 */
package com.velvato.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvato.game.sdks.GameSDKManager;

/** The launcher activity: it makes the SDK object and hands it the activity's lifecycle. */
public class GameActivity extends Activity {
	public static GameActivity This;

	/** The application meta-data value as a String; aapt stores a value like "2" as a number. */
	public static String getMetaValue(String name) {
		try {
			// get returns Object, and numeric meta-data comes back as an Integer, so
			// String.valueOf turns it into text. A name that is absent gives the text "null".
			return String.valueOf(This.getPackageManager().getApplicationInfo(This.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before createSDK, so code run by createSDK and init2 can already reach this activity
		// through This.
		This = this;
		GameSDKManager.createSDK().init2(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameSDKManager.getSDK().start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameSDKManager.getSDK().restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSDKManager.getSDK().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameSDKManager.getSDK().pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameSDKManager.getSDK().stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameSDKManager.getSDK().destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSDKManager.getSDK().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameSDKManager.getSDK().onNewIntent(intent);
	}
}
