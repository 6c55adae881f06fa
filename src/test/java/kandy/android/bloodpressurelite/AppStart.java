/*
 * Finds the launcher activity through the package manager's launch intent, loads the named class
 * and builds it with that same intent. For a TabActivity, print walks the tab widget and then the
 * current tab's view tree, collecting text depth-first.
 */
package kandy.android.bloodpressurelite;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * アプリの起動 (README の起動コマンド、mvn test では動かない)。マニフェストのランチャー画面を
 * Robolectric で起動し、タイトル、タブ名、表示中のタブの内容を出力する。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Passes the launch intent, so the activity sees the same intent as on a real launch.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("title: " + activity.getTitle());
		// For an activity without tabs, only the title is printed.
		if (activity instanceof TabActivity) {
			TabActivity tabActivity = (TabActivity) activity;
			StringBuilder text = new StringBuilder();
			print(tabActivity.getTabWidget(), text);
			System.out.println("tabs:" + text);
			text = new StringBuilder();
			print(tabActivity.getTabHost().getCurrentView(), text);
			System.out.println("tab " + tabActivity.getTabHost().getCurrentTabTag() + " shows:" + text);
		}
	}

	// 画面の文字を集める
	private void print(View view, StringBuilder text) {
		// TextView is checked first, so buttons print their label. AdapterView comes before
		// ViewGroup, so every adapter item is listed, not just the rows that have views.
		if (view instanceof TextView) {
			text.append("\n  ").append(((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				text.append("\n  ").append(list.getItemAtPosition(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
