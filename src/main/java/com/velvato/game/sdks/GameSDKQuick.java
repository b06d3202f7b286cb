/*
 * Connects the game's Unity side to the QuickSDK channel SDK. It sets up the SDK with its
 * callbacks, then forwards login, payment, role reporting, exit and Android lifecycle events, and
 * reports results back. Calls arrive as plain methods, several carrying JSON strings, and SDK
 * calls that show UI are posted to GameActivity.This's UI thread. Startup is a two-sided
 * handshake: init() and the SDK's init callback each set a flag, and whichever runs second sends
 * "1_success" to the Unity object "driver". enterScene caches the diamond balance, guild name and
 * VIP level in fields, and pay() later copies them into each order's role info.
 */
package com.velvato.game.sdks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvato.game.GameActivity;
import com.velvato.game.HaoyueUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKQuick extends GameSDKInterface {
	public boolean bInstallingPlugin = false;
	/**
	 * Handshake flags: sdkInited is set by the SDK init callback and never cleared, while
	 * gameInited is set by init() and cleared once init() has sent the message itself.
	 */
	private boolean sdkInited = false;
	private boolean gameInited = false;
	/**
	 * Set only by setUid, and read only by the log lines in roleUpgrade and createRole.
	 */
	private String myUserId;
    /**
     * These three hold their defaults (0, empty, 0) until an enterScene call parses them. pay()
     * copies all three into its role info, and roleUpgrade reads only balance.
     */
    private int balance = 0;
    private String guildName = "";
    private int vipLevel = 0;


	@Override
	public void init() {
		Log.d("Unity", "init now");
		GameActivity.This.runOnUiThread(new Runnable() {
			public void run() {
				// Unity is notified only once both the game side and the SDK are initialized
				gameInited = true;
				// Clearing gameInited after sending means a later InitNotifier success sees it
				// false and does not send a second "1_success".
				if(sdkInited){
					UnityPlayer
							.UnitySendMessage("driver", "SDKKitOnResponse", "1_success");
					gameInited = false;
				}
			}
		});
	}

    /**
     * Each game-type check calls equals on the "game_type" meta value, so that value must be
     * present.
     */
    private boolean isQuick2(){
        return GameActivity.getMetaValue("game_type").equals("2");
    }

    private boolean isXingYueShenJian(){
        return GameActivity.getMetaValue("game_type").equals("xysj");
    }

    private boolean isYueGuangZhiCheng(){
        return GameActivity.getMetaValue("game_type").equals("ygzc");
    }

    private boolean isMengHuanFengShen(){
        return GameActivity.getMetaValue("game_type").equals("mhfs");
    }

    /**
     * Tests the game types in a fixed order and falls back to the default when none match.
     * getProductKey tests them in the same order, so the code and the key always come from the
     * same branch.
     */
    private String getProductCode(){
        String ret = "YOUR_PRODUCT_CODE";
        if(isQuick2()){
            ret = "YOUR_QUICK2_PRODUCT_CODE";
        } else if(isXingYueShenJian()){
            ret = "YOUR_XYSJ_PRODUCT_CODE";
        } else if(isYueGuangZhiCheng()){
            ret = "YOUR_YGZC_PRODUCT_CODE";
        } else if(isMengHuanFengShen()){
            ret = "YOUR_MHFS_PRODUCT_CODE";
        }

        Log.e("Unity", "getProductCode:" + ret);
        return ret;
    }

    private String getProductKey(){
        String ret = "YOUR_PRODUCT_KEY";
        if(isQuick2()){
            ret = "YOUR_QUICK2_PRODUCT_KEY";
        } else if(isXingYueShenJian()){
            ret = "YOUR_XYSJ_PRODUCT_KEY";
        } else if(isYueGuangZhiCheng()){
            ret = "YOUR_YGZC_PRODUCT_KEY";
        } else if(isMengHuanFengShen()){
            ret = "YOUR_MHFS_PRODUCT_KEY";
        }

        Log.e("Unity", "getProductKey:" + ret);
        return ret;
    }

	@Override
	public void init2(Bundle savedInstanceState) {
		Log.e("Unity", "init2 now");
        // A nonzero channel type combined with SDK type "000200" or "000300" is treated as a
        // configuration error. The dialog's button finishes the activity, and the return skips all
        // SDK setup, so sdkInited stays false and init() never sends "1_success".
        if(Extend.getInstance().getChannelType() != 0) {
            if ("000200".equals(GameSDKManager.getSDKType()) ||
                    "000300".equals(GameSDKManager.getSDKType())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.This);
                builder.setTitle("提示");
                builder.setMessage("渠道号yaogame_channelName 配置有误");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        GameActivity.This.finish();
                    }
                });
                builder.show();
                return;
            }
        }
		GameActivity.This.runOnUiThread(new Runnable() {
			public void run() {
				// Every notifier is attached before Sdk.init and onCreate are called, and all of
				// this runs in one UI-thread task.
				QuickSDK.getInstance()
						.setIsLandScape(true)
						.setInitNotifier(new InitNotifier() {
							@Override
							public void onSuccess() {
								Log.e("Unity", "初始化成功");
								sdkInited = true;
								// This is the other half of the handshake. sdkInited stays true, so
								// any later init() call sends immediately.
								if(gameInited){
								UnityPlayer
										.UnitySendMessage("driver", "SDKKitOnResponse", "1_success");
								}

							}

							@Override
							public void onFailed(String message, String trace) {
								Log.e("Unity", "初始化失败:" + message);
							}

						})
						.setLoginNotifier(new LoginNotifier() {
							@Override
							public void onSuccess(UserInfo userInfo) {
								// A null userInfo sends nothing to Unity, so the game receives no
								// login result for that callback.
								if (userInfo != null) {
									String userId = userInfo.getUID();
									String channelCenterToken = userInfo.getToken();
									Log.e("Unity", "登陆成功" + "\n\rUserID:  "
											+ userId + "\n\rUserName:  "
											+ userInfo.getUserName());

									// Underscores in the UID become asterisks before the UID is
									// forwarded; for example, "ch_123" becomes "ch*123". The token
									// is passed unchanged.
									userId = userId.replace("_", "*");


									HaoyueUtils.unitySendLoginInfo(userId, channelCenterToken);
								}
							}

							@Override
							public void onCancel() {
								Log.e("Unity", "取消登陆");
							}

							@Override
							public void onFailed(String message, String trace) {
								Log.e("Unity", "登陆失败:" + message );
							}
						})
						.setLogoutNotifier(new LogoutNotifier() {
							@Override
							public void onSuccess() {
								Log.e("Unity", "退出登陆成功");

								HaoyueUtils.logout();
							}

							@Override
							public void onFailed(String message, String trace) {
								Log.e("Unity", "退出登陆失败:" + message );
							}
						})
						.setPayNotifier(new PayNotifier() {
							// Payment outcomes are only logged. None of the three payment
							// callbacks sends anything to Unity.
							@Override
							public void onSuccess(String sdkOrderID, String cpOrderID,
									String extrasParams) {
								Log.e("Unity",
										"支付成功，sdkOrderID:" + sdkOrderID
												+ ",cpOrderID:" + cpOrderID);
							}

							@Override
							public void onCancel(String cpOrderID) {
								Log.e("Unity", "支付取消，cpOrderID:" + cpOrderID);
							}

							@Override
							public void onFailed(String cpOrderID, String message,
									String trace) {
								Log.e("Unity", "支付失败:pay failed,cpOrderID:"
										+ cpOrderID + ",message:" + message);
							}
						}).setExitNotifier(new ExitNotifier() {
							@Override
							public void onSuccess() {
								// Finishing the activity is the final step for both quitGame() and
								// extFunc("exit"), which reach this callback through Sdk.exit.
								GameActivity.This.finish();
							}

							@Override
							public void onFailed(String message, String trace) {
								Log.e("Unity", "退出失败：" + message);
							}

						});
				Sdk.getInstance().init(GameActivity.This, getProductCode(),
						getProductKey());
				Sdk.getInstance().onCreate(GameActivity.This);

			}
		});

	}

	public void getAnnounce() {
    	if(Extend.getInstance().isFunctionSupported(109)){
            Extend.getInstance().callFunction(GameActivity.This, 109);
        }
	}


	@Override
	public void login() {
		Log.i("Unity", "login now");
		channelLogin();
	}

	/**
	 * The data argument is ignored: auth starts the same channel login as login().
	 */
	@Override
	public void auth(String data) {
		channelLogin();
	}

	/**
	 * The login result is not returned from this method. It arrives later through the
	 * LoginNotifier set in init2.
	 */
	private void channelLogin() {
		GameActivity.This.runOnUiThread(new Runnable() {
			public void run() {
				Log.e("Unity", "login after");
				User.getInstance().login(GameActivity.This);

			}
		});

	}

	@Override
	public void pay(final String data) {
		// All required keys are read before anything is queued. A missing or mistyped key
		// therefore raises JSONException, which is logged, and no order is sent. goodsCode is the
		// only optional key.
		try {
			JSONObject jo = new JSONObject(data);
			final String tempAmount = jo.getString("amount");

			final String tempServerId = jo.getString("serverId");
			final String tempServerName = jo.getString("serverName");
			final String tempRoleId = jo.getString("roleId");
			final String tempRoleName = jo.getString("roleName");
			final int roleLevel = jo.getInt("roleLevel");
			final String tempProductName = jo.getString("productName");
			final String tempProductNum = jo.getString("productNum");

			String goodsCode = "";
			if (jo.has("goodsCode")) {
				goodsCode = jo.getString("goodsCode");
			}

			Log.e("Unity", "pay->amount:" + tempAmount + ",tempServerId:"
					+ tempServerId + ",tempServerName:" + tempServerName
					+ ",tempRoleId:" + tempRoleId + ",tempRoleName:"
					+ tempRoleName + ",roleLevel:" + roleLevel
					+ ",tempProductName:" + tempProductName
					+ ",tempProductNum:" + tempProductNum + ",tempGoodsCode:"
					+ goodsCode);

			// The anonymous Runnable can capture only effectively final locals, and goodsCode is
			// reassigned above, so it is copied here.
			final String tempGoodsCode = goodsCode;

			GameActivity.This.runOnUiThread(new Runnable() {
				public void run() {
					GameRoleInfo gameRoleInfo = new GameRoleInfo();
					gameRoleInfo.setServerID(tempServerId);
					gameRoleInfo.setServerName(tempServerName);
					gameRoleInfo.setGameRoleName(tempRoleName);
					gameRoleInfo.setGameRoleID(tempRoleId);
					gameRoleInfo.setGameUserLevel(String.valueOf(roleLevel));
					gameRoleInfo.setVipLevel(String.valueOf(vipLevel));
					gameRoleInfo.setGameBalance(String.valueOf(balance));
					gameRoleInfo.setPartyName(guildName);

					OrderInfo orderInfo = new OrderInfo();
					// Builds a 32-character id: the 36-character UUID string with its four hyphens
					// removed.
					orderInfo.setCpOrderID(UUID.randomUUID().toString()
							.replace("-", ""));

					String extrasParams = "";
					int buyDiamNum = 1;

                    // A month-card order is always a single unit priced at the full amount, and
                    // productNum is not read in this branch.
                    if (tempProductName.equals("月卡")) {
                        orderInfo.setGoodsName("月卡");
                        orderInfo.setQuantifier("张");
                        orderInfo.setGoodsDesc("月卡");

                        orderInfo.setCount(1);
                        orderInfo.setPrice(Double.valueOf(tempAmount));

                    } else {
                        orderInfo.setGoodsName("钻石");
                        orderInfo.setQuantifier("个");
                        orderInfo.setGoodsDesc("钻石");

                        // productNum must parse as an int. The amount is split into a per-unit
                        // price: amount "60" with productNum "600" gives count 600 and price 0.1,
                        // while setAmount below keeps the total at 60.
                        buyDiamNum = Integer.valueOf(tempProductNum);
                        orderInfo.setCount(buyDiamNum);
                        orderInfo.setPrice(Double.valueOf(tempAmount) / buyDiamNum);
                    }


					// Joins three values with underscores; for example, serverId "s1" and roleId
					// "r9" give "s1_r9_" followed by the SDK type.
					extrasParams = tempServerId + "_" + tempRoleId + "_"
							+ GameSDKManager.getSDKType();


                    Log.e("Unity", "pay diam:" + Double.valueOf(tempAmount)/buyDiamNum + "," + buyDiamNum + "," + tempAmount + "," + tempGoodsCode);

					orderInfo.setAmount(Double.valueOf(tempAmount));
					// Without a goodsCode, the amount string doubles as the goods ID; for example,
					// no goodsCode and amount "30" give goods ID "30".
					orderInfo.setGoodsID(GetGoodsID(tempGoodsCode, tempAmount));
					orderInfo.setCallbackUrl("callback url");
					orderInfo.setExtrasParams(extrasParams);

					Payment.getInstance().pay(GameActivity.This, orderInfo,
							gameRoleInfo);
				}
			});
		} catch (JSONException e) {
			Log.d("Unity", "pay excetion:" + data);
		}
	}

	/**
	 * Treats null and empty alike, and returns defaultValue for both.
	 */
	private String GetGoodsID(String goodsCode, String defaultValue) {
		if (goodsCode == null || goodsCode.equals("")) {
			return defaultValue;
		} else {
			return goodsCode;
		}
	}

	@Override
	public void resume() {
		Sdk.getInstance().onResume(GameActivity.This);
	}

	@Override
	public void pause() {
		Sdk.getInstance().onPause(GameActivity.This);
	}

	@Override
	public void userCenter() {
		GameActivity.This.runOnUiThread(new Runnable() {
			public void run() {
				// Function id 102 is checked before the call, and IsSupportUsercenter reports the
				// same check to the game.
				if (Extend.getInstance().isFunctionSupported(102)) {
					Extend.getInstance().callFunction(GameActivity.This, 102);
				}
			}
		});
	}

	/**
	 * Static and synchronous, so it needs no instance. It returns the result of the function-102
	 * check as the string "true" or "false" rather than a boolean.
	 */
	static public String IsSupportUsercenter() {

		HaoyueUtils.logUnity("IsSupportUsercenter");
		if (Extend.getInstance().isFunctionSupported(102)) {
			return "true";
		} else {
			return "false";
		}
	}

	@Override
	public void setUid(String uid) {
		myUserId = uid;

	}

	@Override
	public void quitGame() {
		Log.e("Unity", "quitGame");
		// When the SDK shows its own exit dialog, the activity is closed by
		// ExitNotifier.onSuccess, not here. Otherwise the base class handles quitting.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			GameActivity.This.runOnUiThread(new Runnable() {
				public void run() {
					Log.e("Unity", "渠道退出");
					Sdk.getInstance().exit(GameActivity.This);
				}
			});
		} else {

			super.quitGame();
		}
	}

	@Override
	public void extFunc(String action, String param) {

		// Only the "exit" action has any effect. A non-empty param is parsed first, so invalid
		// JSON throws before the action check; for example, extFunc("exit", "{") only logs and
		// does not exit. An empty param skips parsing.
		try {
			JSONObject jo = new JSONObject();
			if (!param.equals("")) {
				jo = new JSONObject(param);
			}

			if (action.equals("exit")) {

				GameActivity.This.runOnUiThread(new Runnable() {
					public void run() {
						Sdk.getInstance().exit(GameActivity.This);
					}
				});
				return;
			}

		} catch (JSONException e) {
			Log.e("Unity", "payFeedback excetion:" + param);
		}
	}

	@Override
	public void destroy() {
		Sdk.getInstance().onDestroy(GameActivity.This);
	}

	@Override
	public String getSdkType() {
        // Prefers the "yaogame_channelName" extras value. When that value is null or empty, the
        // fallback is "000300" if isQuick2 matches, and GameSDKManager.getSDKType() otherwise.
        String type = Extend.getInstance().getExtrasConfig("yaogame_channelName");
        if(type == null || type.equals("")){
            if(isQuick2()){
                type = "000300";
            } else if(isXingYueShenJian()){
                type = GameSDKManager.getSDKType();
            } else {
                type = GameSDKManager.getSDKType();
            }
        }
		Log.e("Unity", "getSdkType:" + type + ":" + Extend.getInstance().getChannelType());
		return type;

	}

	@Override
	public String getPushKey() {
		return "";
	}

	@Override
	public void enterScene(String param) {

		try {
			JSONObject jo = new JSONObject(param);

            String roleId = jo.getString("roleId");
            int roleLevel = jo.getInt("level");

            // Fields are assigned as their keys are parsed. A JSONException on a later key leaves
            // balance, and possibly guildName and vipLevel, updated even though no role info is
            // sent.
            balance = jo.getInt("diamond");
            String roleName = jo.getString("roleName");
            guildName = jo.getString("guildName");
            vipLevel = jo.getInt("vipLevel");
            String serverId = jo.getString("serverId");
            String serverName = jo.getString("serverName");
            String regDate = jo.getString("regTime");

            Log.e("Unity", "enterScene->roleId:" + roleId + ",roleLevel:" + roleLevel + ",roleName:" + roleName
                    + ",guildName:" + guildName + ",vipLevel:" + vipLevel
                    + ",serverId:" + serverId + ",serverName:" + serverName + ",balance:" + balance
                    + ",regTime:" + regDate
                    );


			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(serverId);
			gameRoleInfo.setServerName(serverName);
			gameRoleInfo.setGameRoleName(roleName);
			gameRoleInfo.setGameRoleID(roleId);
			gameRoleInfo.setGameUserLevel(String
					.valueOf(roleLevel));
			gameRoleInfo.setVipLevel(String.valueOf(vipLevel));
			gameRoleInfo.setGameBalance(String.valueOf(balance));
			gameRoleInfo.setPartyName(guildName);
			gameRoleInfo.setRoleCreateTime(regDate);

            // The flag passed is false here and in roleUpgrade, and true only in createRole.
            User.getInstance().setGameRoleInfo(GameActivity.This,
						gameRoleInfo, false);
			return;
		} catch (JSONException e) {

			Log.e("Unity", "enterScene excetion:" + param);
		}
	}


	@Override
	public void roleUpgrade(String param) {
		try {
			JSONObject jo = new JSONObject(param);

            String serverId = jo.getString("serverId");
            int roleLevel = jo.getInt("level");
            // vipLevel and guildName are locals that shadow the cached fields, so an upgrade does
            // not update what pay() uses. vipLevel is read as a string here, while balance still
            // comes from the enterScene cache.
            String vipLevel = jo.getString("vipLevel");
            String roleId = jo.getString("roleId");
            String roleName = jo.getString("roleName");
            String serverName = jo.getString("serverName");
            String guildName = jo.getString("guildName");
            String regDate = jo.getString("regTime");

			Log.e("Unity", "roleUpgrade->userId:" + myUserId + ",serverId:" + serverId
					+ ",roleLevel:" + roleLevel + ",roleId:" + roleId +
                    ",roleName:" + roleName + ",serverName:" + serverName + ",regTime:" + regDate + ",guildName:" + guildName);

			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(serverId);
			gameRoleInfo.setServerName(serverName);
			gameRoleInfo.setGameRoleName(roleName);
			gameRoleInfo.setGameRoleID(roleId);
			gameRoleInfo.setGameUserLevel(String
					.valueOf(roleLevel));
			gameRoleInfo.setVipLevel(vipLevel);
			gameRoleInfo.setGameBalance(String.valueOf(balance));
			gameRoleInfo.setPartyName(guildName);
			gameRoleInfo.setRoleCreateTime(regDate);

            User.getInstance().setGameRoleInfo(GameActivity.This,
						gameRoleInfo, false);
		} catch (JSONException e) {

			Log.e("Unity", "roleUpgrade excetion:" + param);
		}
	}

	@Override
	public void createRole(String param) {
		try {
			JSONObject jo = new JSONObject(param);

            String roleId = jo.getString("roleId");
            String serverId = jo.getString("serverId");
            String roleName = jo.getString("roleName");
            String serverName = jo.getString("serverName");
            String regDate = jo.getString("regTime");


			Log.e("Unity", "createRole->userId:" + myUserId + ",serverId:" + serverId + ",roleId:" + roleId + ",roleName:" + roleName + ",serverName:" + serverName + ",regTime:" + regDate);


			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(serverId);
			gameRoleInfo.setServerName(serverName);
			gameRoleInfo.setGameRoleName(roleName);
			gameRoleInfo.setGameRoleID(roleId);
			// A new role is reported with fixed starting values (level 1, VIP "0", balance "0", no
			// guild), and the cached fields are left unchanged.
			gameRoleInfo.setGameUserLevel(String.valueOf(1));
			gameRoleInfo.setVipLevel("0");
			gameRoleInfo.setGameBalance("0");
			gameRoleInfo.setPartyName("");
			gameRoleInfo.setRoleCreateTime(regDate);

            User.getInstance().setGameRoleInfo(GameActivity.This,
						gameRoleInfo, true);
			return;
		} catch (JSONException e) {

			Log.e("Unity", "createRole excetion:" + param);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This and the lifecycle methods below only forward each Android callback to the SDK,
		// passing GameActivity.This where the SDK method takes the activity.
		Sdk.getInstance().onActivityResult(GameActivity.This, requestCode,
				resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void restart() {
		Sdk.getInstance().onRestart(GameActivity.This);
	}

	@Override
	public void start() {
		Sdk.getInstance().onStart(GameActivity.This);
	}

	@Override
	public void stop() {
		Sdk.getInstance().onStop(GameActivity.This);
	}
}
