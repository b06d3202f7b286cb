package com.velvato.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.velvato.game.sdks.GameSDKManager;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Robolectric is the Android host and this class plays the Unity game's part. Run as
 * mvn test -Dtest=UnityHost -Dcalls=FILE: it opens GameActivity as Android does, then calls the SDK
 * object that GameSDKManager holds by method name, one call a line of FILE: the name, then its
 * string arguments separated by single spaces, the last taking the rest of the line.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage() + " (the player presses its button)");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		Object sdk = GameSDKManager.getSDK();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			String name = line.split(" ", 2)[0];
			for (Method method : sdk.getClass().getMethods()) {
				if (method.getName().equals(name)) {
					int count = method.getParameterTypes().length;
					Object[] args = Arrays.copyOfRange(line.split(" ", count + 1), 1, count + 1);
					System.out.println("call " + line);
					Object result = method.invoke(sdk, args);
					if (result != null) {
						System.out.println("returned " + result);
					}
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
		}
		System.out.println("GameActivity finishing: " + controller.get().isFinishing());
		controller.pause().stop().destroy();
	}
}
