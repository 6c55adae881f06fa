// 広告サービスの代わり (stand-in for the ad service): 初期化したことだけを覚える。
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	static String appId = null;

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}
}
