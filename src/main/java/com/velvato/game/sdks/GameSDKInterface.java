package com.velvato.game.sdks;

import android.content.Intent;
import android.os.Bundle;

import com.velvato.game.GameActivity;

/**
 * What the game asks of a channel SDK. GameSDKManager holds the one object, and Unity calls it by
 * method name.
 */
public abstract class GameSDKInterface {
	public abstract void init();

	public abstract void init2(Bundle savedInstanceState);

	public abstract void login();

	public abstract void auth(String data);

	public abstract void pay(String data);

	public abstract void resume();

	public abstract void pause();

	public abstract void userCenter();

	public abstract void setUid(String uid);

	/** Without a channel exit, quitting closes the game's activity. */
	public void quitGame() {
		GameActivity.This.runOnUiThread(new Runnable() {
			public void run() {
				GameActivity.This.finish();
			}
		});
	}

	public abstract void extFunc(String action, String param);

	public abstract void destroy();

	public abstract String getSdkType();

	public abstract String getPushKey();

	public abstract void enterScene(String param);

	public abstract void roleUpgrade(String param);

	public abstract void createRole(String param);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Intent intent);

	public abstract void restart();

	public abstract void start();

	public abstract void stop();
}
