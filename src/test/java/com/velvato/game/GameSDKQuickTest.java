/*
 * Drives GameSDKQuick through a GameActivity built by Robolectric and checks the results only
 * through logs. The channel stubs log under QuickSDK, messages to Unity under UnityPlayer, and the
 * SDK's own lines under Unity. quicksdk.* system properties switch channel behaviour, and
 * clearSettings removes them after each test so they can't leak into the next one. The game_type
 * meta-data that start writes picks the game type. Each start builds a new activity, which
 * replaces the SDK object that GameSDKManager holds.
 */
package com.velvato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.velvato.game.sdks.GameSDKInterface;
import com.velvato.game.sdks.GameSDKManager;
import com.velvato.game.sdks.GameSDKQuick;
import com.zenlarex.dz.guopan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Each job of GameSDKQuick, as GameActivity and GameSDKManager join it, read from the logs. */
@RunWith(RobolectricTestRunner.class)
public class GameSDKQuickTest {
	/**
	 * Unquoted keys and single quotes. The tests rely on the SDK's parser accepting this, and
	 * these values come back in the setGameRoleInfo and pay log lines.
	 */
	private static final String ROLE = "{roleId: 'r9', level: 7, diamond: 50, roleName: 'n', guildName: 'g',"
			+ " vipLevel: 3, serverId: 's1', serverName: 'S', regTime: 't'}";
	/**
	 * The UnityPlayer stub logs each message as object, method and text, so every message
	 * HaoyueUtils sends starts with this prefix.
	 */
	private static final String TO_UNITY = "driver.SDKKitOnResponse: ";
	private ActivityController<GameActivity> controller;

	@After
	public void clearSettings() {
		// stringPropertyNames returns a set that is not backed by the properties, so clearProperty
		// can run inside the loop.
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("quicksdk.")) {
				System.clearProperty(name);
			}
		}
	}

	/**
	 * Puts game_type into the application's meta-data before setup, so the value is already there
	 * when onCreate initialises the SDK. setup runs create, start and resume.
	 */
	private GameSDKQuick start(String gameType) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zenlarex.dz.guopan").applicationInfo.metaData
				.putString("game_type", gameType);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return (GameSDKQuick) GameSDKManager.getSDK();
	}

	private GameSDKQuick start() {
		return start("1");
	}

	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The first line of the channel stand-ins' log that starts with prefix, or null. */
	private static String channel(String prefix) {
		// The first match wins, so a test that calls start more than once clears the log between
		// calls, as the loops do.
		for (String line : logs("QuickSDK")) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		return null;
	}

	private static String unityLog() {
		return logs("Unity").toString();
	}

	private boolean finishing() {
		// Runs any task waiting on the main looper, such as a posted finish, before isFinishing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get().isFinishing();
	}

	@Test
	public void startInitsChannelWithCredentialsOfGameType() {
		// Each row pairs a game_type with the infix in the logged credentials. For example, "2"
		// gives "init YOUR_QUICK2_PRODUCT_CODE YOUR_QUICK2_PRODUCT_KEY", while "1" has no infix.
		String[][] cases = { { "1", "" }, { "2", "QUICK2_" }, { "xysj", "XYSJ_" }, { "ygzc", "YGZC_" },
				{ "mhfs", "MHFS_" } };
		for (String[] c : cases) {
			ShadowLog.clear();
			start(c[0]);
			assertEquals("init YOUR_" + c[1] + "PRODUCT_CODE YOUR_" + c[1] + "PRODUCT_KEY", channel("init"));
			assertEquals("onCreate", channel("onCreate"));
		}
	}

	@Test
	public void initHandshakeSendsSuccessWhicheverSideIsSecond() {
		GameSDKQuick sdk = start();
		// After setup the channel init has succeeded, but Unity has not called init yet, so
		// nothing has gone to Unity.
		assertEquals(Arrays.asList(), logs("UnityPlayer"));
		sdk.init();
		assertEquals(Arrays.asList(TO_UNITY + "1_success"), logs("UnityPlayer"));

		ShadowLog.clear();
		// A fresh object that has not been through init2 checks the other order: init alone sends
		// nothing, and init2 then completes the pair.
		GameSDKInterface fresh = GameSDKManager.createSDK();
		fresh.init();
		assertEquals(Arrays.asList(), logs("UnityPlayer"));
		fresh.init2(null);
		assertEquals(Arrays.asList(TO_UNITY + "1_success"), logs("UnityPlayer"));
	}

	@Test
	public void misconfiguredChannelShowsDialogThatClosesActivity() {
		// Channel type 1 with a channel name set counts as configured, so no dialog appears.
		System.setProperty("quicksdk.channelType", "1");
		System.setProperty("quicksdk.yaogame_channelName", "000400");
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		for (String gameType : new String[] { "1", "2" }) {
			// Without the channel name, the same channel type is refused for both game types: a
			// dialog shows, channel init is skipped, and the dialog's button finishes the
			// activity.
			System.clearProperty("quicksdk.yaogame_channelName");
			ShadowLog.clear();
			start(gameType);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertNull(channel("init"));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(finishing());
		}
	}

	@Test
	public void loginSendsUidWithStarsAndToken() {
		// "_" separates fields in Unity messages, so underscores in the uid become stars: uid
		// 12_ab_c with token tk gives 2_12*ab*c_tk.
		System.setProperty("quicksdk.uid", "12_ab_c");
		System.setProperty("quicksdk.token", "tk");
		start().login();
		assertEquals(Arrays.asList(TO_UNITY + "2_12*ab*c_tk"), logs("UnityPlayer"));
	}

	@Test
	public void cancelledAuthSendsNothing() {
		// With quicksdk.uid unset, the stub logs "login " and cancels, and the cancel path sends
		// nothing to Unity.
		start().auth("{}");
		assertEquals("login ", channel("login"));
		assertEquals(Arrays.asList(), logs("UnityPlayer"));
	}

	@Test
	public void logoutInUserCentreTellsUnity() {
		// Support for function 102 lets userCenter call it. The stub's 102 fires the logout
		// notifier, which sends 3_success.
		System.setProperty("quicksdk.functions", "102");
		start().userCenter();
		assertEquals(Arrays.asList(TO_UNITY + "3_success"), logs("UnityPlayer"));
	}

	@Test
	public void payDiamondsReachesChannelAndIsUnpaid() {
		GameSDKQuick sdk = start();
		// The pay JSON has no VIP level, balance or guild, yet the expected role shows 3, 50 and
		// g, so pay reuses what enterScene stored.
		sdk.enterScene(ROLE);
		sdk.pay("{amount: '60', serverId: 's1', serverName: 'S', roleId: 'r9', roleName: 'n', roleLevel: 7,"
				+ " productName: '钻石', productNum: '600'}");
		String pay = channel("pay");
		// For diamonds, price is amount over count: 60 / 600 = 0.1. With no goodsCode, goodsID is
		// the amount 60, and extrasParams joins serverId, roleId and the SDK type.
		assertTrue(pay, pay.matches("pay \\{cpOrderID=[0-9a-f]{32}, goodsName=钻石, quantifier=个, goodsDesc=钻石,"
				+ " count=600, price=0\\.1, amount=60\\.0, goodsID=60, callbackUrl=callback url,"
				+ " extrasParams=s1_r9_000200\\} role \\{serverID=s1, serverName=S, gameRoleName=n, gameRoleID=r9,"
				+ " gameUserLevel=7, vipLevel=3, gameBalance=50, partyName=g\\}"));
		// "pay {cpOrderID=" is 15 characters long, so this substring is the 32-digit order id,
		// which the stub's failure echoes to Unity.
		assertTrue(unityLog().contains("支付失败:pay failed,cpOrderID:" + pay.substring(15, 47)));
	}

	@Test
	public void payMonthlyCardIsOneUnitAndMissingKeyPaysNothing() {
		GameSDKQuick sdk = start();
		sdk.pay("{amount: '30', serverId: 's1', serverName: 'S', roleId: 'r9', roleName: 'n', roleLevel: 7,"
				+ " productName: '月卡', productNum: '5', goodsCode: 'card30'}");
		// For a monthly card, count is 1 whatever productNum says, price equals the amount, and
		// goodsCode supplies goodsID.
		assertTrue(channel("pay").contains(
				"goodsName=月卡, quantifier=张, goodsDesc=月卡, count=1, price=30.0, amount=30.0, goodsID=card30,"));

		ShadowLog.clear();
		// Without serverId and the other keys, no order is built: nothing reaches the channel, and
		// the raw JSON is logged with the exception.
		sdk.pay("{amount: '30'}");
		assertNull(channel("pay"));
		assertTrue(unityLog().contains("pay excetion:{amount: '30'}"));
	}

	@Test
	public void roleReportsReachChannel() {
		GameSDKQuick sdk = start();
		sdk.enterScene(ROLE);
		sdk.roleUpgrade(ROLE.replace("level: 7", "level: 8").replace("vipLevel: 3", "vipLevel: 4"));
		sdk.createRole(ROLE);
		List<String> reports = new ArrayList<String>();
		for (String line : logs("QuickSDK")) {
			if (line.startsWith("setGameRoleInfo")) {
				// "setGameRoleInfo " is 16 characters long, so this keeps the role and the
				// isCreate flag.
				reports.add(line.substring(16));
			}
		}
		String role = "serverID=s1, serverName=S, gameRoleName=n, gameRoleID=r9, gameUserLevel=";
		// Upgrades pass the new level and VIP level through. createRole reports level 1, VIP 0,
		// balance 0 and an empty guild whatever ROLE holds, with isCreate=true.
		assertEquals(Arrays.asList(
				"{" + role + "7, vipLevel=3, gameBalance=50, partyName=g, roleCreateTime=t} isCreate=false",
				"{" + role + "8, vipLevel=4, gameBalance=50, partyName=g, roleCreateTime=t} isCreate=false",
				"{" + role + "1, vipLevel=0, gameBalance=0, partyName=, roleCreateTime=t} isCreate=true"), reports);
	}

	@Test
	public void badRoleJsonOnlyLogs() {
		GameSDKQuick sdk = start();
		// Text that is not JSON, or JSON that lacks required keys, is caught in each method:
		// nothing reaches the channel and each method logs one line.
		sdk.enterScene("x");
		sdk.roleUpgrade("{}");
		sdk.createRole("{roleId: 'r9'}");
		assertNull(channel("setGameRoleInfo"));
		String log = unityLog();
		assertTrue(log.contains("enterScene excetion:x") && log.contains("roleUpgrade excetion:{}")
				&& log.contains("createRole excetion:{roleId: 'r9'}"));
	}

	@Test
	public void setUidShowsInRoleLogLines() {
		GameSDKQuick sdk = start();
		// The stored uid shows in the log lines of later role reports.
		sdk.setUid("u1");
		sdk.roleUpgrade(ROLE);
		sdk.createRole(ROLE);
		String log = unityLog();
		assertTrue(log.contains("roleUpgrade->userId:u1,") && log.contains("createRole->userId:u1,"));
	}

	@Test
	public void userCentreOnlyWhenSupported() {
		GameSDKQuick sdk = start();
		// Support is read from quicksdk.functions on each call rather than fixed at start, because
		// the property here is set after start.
		assertEquals("false", GameSDKQuick.IsSupportUsercenter());
		sdk.userCenter();
		assertNull(channel("callFunction"));

		System.setProperty("quicksdk.functions", "109,102");
		assertEquals("true", GameSDKQuick.IsSupportUsercenter());
		sdk.userCenter();
		assertEquals("callFunction 102", channel("callFunction"));
	}

	@Test
	public void announcementOnlyWhenSupported() {
		GameSDKQuick sdk = start();
		sdk.getAnnounce();
		assertNull(channel("callFunction"));
		System.setProperty("quicksdk.functions", "109");
		sdk.getAnnounce();
		assertEquals("callFunction 109", channel("callFunction"));
	}

	@Test
	public void quitGoesThroughChannelExitWhenItShowsDialog() {
		// When the channel shows its own exit dialog, quitGame goes through the channel exit, and
		// its success finishes the activity.
		System.setProperty("quicksdk.exitDialog", "true");
		start().quitGame();
		assertEquals("exit", channel("exit"));
		assertTrue(finishing());
	}

	@Test
	public void quitWithoutChannelDialogClosesActivity() {
		// Without a channel dialog, the finish that the base class posts closes the activity.
		start().quitGame();
		assertNull(channel("exit"));
		assertTrue(finishing());
	}

	@Test
	public void extFuncExitsOnlyOnExitWithGoodJson() {
		GameSDKQuick sdk = start();
		// Only "exit" acts, and only when its param parses: "{bad" is dropped, while an empty
		// param below is accepted.
		sdk.extFunc("exit", "{bad");
		sdk.extFunc("share", "{}");
		assertNull(channel("exit"));
		assertFalse(finishing());
		sdk.extFunc("exit", "");
		assertEquals("exit", channel("exit"));
		assertTrue(finishing());
	}

	@Test
	public void sdkTypeFromChannelNameElseGameType() {
		// A channel name in the extras becomes the SDK type. Without it, game_type "2" gives
		// 000300, and "xysj" or "1" give 000200.
		System.setProperty("quicksdk.yaogame_channelName", "000777");
		GameSDKQuick sdk = start();
		assertEquals("000777", GameSDKManager.getSDKType());
		assertEquals("", sdk.getPushKey());
		System.clearProperty("quicksdk.yaogame_channelName");
		assertEquals("000300", start("2").getSdkType());
		assertEquals("000200", start("xysj").getSdkType());
		assertEquals("000200", start("1").getSdkType());
	}

	@Test
	public void lifecycleReachesChannel() {
		start();
		// onActivityResult is protected, so it is called directly from this package.
		controller.get().onActivityResult(1, 2, null);
		controller.newIntent(new Intent("x"));
		// Robolectric's restart runs onRestart and then onStart, which explains the second
		// onStart. No onResume follows before the destroy.
		controller.pause().stop().restart().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>();
		for (String line : logs("QuickSDK")) {
			if (line.startsWith("on")) {
				calls.add(line);
			}
		}
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onActivityResult 1 2",
				"onNewIntent Intent { act=x }", "onPause", "onStop", "onRestart", "onStart", "onDestroy"), calls);
	}

	@Test
	public void committedIdsMatchPackagedResources() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// getIdentifier gives 0 for a name that isn't packaged, so both a missing resource
				// and a stale committed id fail here.
				assertEquals(field.getName(), field.getInt(null),
						resources.getIdentifier(field.getName(), type.getSimpleName(), "com.zenlarex.dz.guopan"));
			}
		}
	}
}
