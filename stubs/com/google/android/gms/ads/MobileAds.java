// 広告サービスの代わり (stand-in for the ad service): 初期化しても何もしない。
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
