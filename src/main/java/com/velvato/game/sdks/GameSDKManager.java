package com.velvato.game.sdks;

/** Makes and holds the game's one SDK object and the SDK type code it reports. */
public class GameSDKManager {
	private static GameSDKInterface sdk;
	private static String sdkType = "000200";

	/** Makes the SDK object for a new GameActivity; its type is known before init2 runs. */
	public static GameSDKInterface createSDK() {
		sdkType = "000200";
		sdk = new GameSDKQuick();
		sdkType = sdk.getSdkType();
		return sdk;
	}

	public static GameSDKInterface getSDK() {
		return sdk;
	}

	public static String getSDKType() {
		return sdkType;
	}
}
