/*
 * Shadows for TabActivity, ActivityGroup, TabHost and TabSpec declare no @Implementation methods,
 * so calls fall through to framework code. The two activity shadows extend ParentActivity,
 * following Activity's own class chain, so they inherit its getParent. NoSdkSandbox stubs a single
 * static check by class name.
 */
package kandy.android.bloodpressurelite.shadow;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * テスト側の影 (robolectric.properties の shadows=)。Robolectric の TabActivity, ActivityGroup,
 * TabHost, TabSpec の影は偽物でタブの子画面を作らないので、空の影で置き換えて本物の処理を動かす。
 */
public class TabShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// タブの子画面は SDK サンドボックスの画面ではない
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Answering false keeps the intents of tab children on the normal activity start path.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	// 子画面の getParent は本物の mParent (タブの親画面) を返す
	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		@Implementation
		@Override
		protected Activity getParent() {
			// Uses the shadow's parent when one is set. Otherwise it falls back to the real
			// Activity's mParent field, read by reflection.
			Activity parent = super.getParent();
			return (parent != null) ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}
}
