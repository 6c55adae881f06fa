/*
 * Checks startup and the login dialog through the main tab activity. With no user.txt, user 0 is
 * chosen; a single "#1" entry selects user 1 and puts the name in the title. Two entries bring up
 * the login dialog, whose spinner position maps to the number after '#'. Logging off sets 9 and
 * shows the logoff label, and cancel leaves the user unchanged.
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import kandy.android.common.Common;

/**
 * 起動、ログインダイアログ、ピンチでのグラフの拡大縮小。
 */
public class BloodPressureTest extends AppCase {

	@Test
	public void startsWithoutUsersAsUserZeroWithThreeTabs() {
		BloodPressure bp = start().get();
		// With no user file, user 0 is chosen.
		assertEquals(0, Common.userNo);
		assertEquals(text(R.string.app_name), bp.getTitle().toString());
		assertEquals(3, bp.getTabWidget().getTabCount());
		assertTrue(bp.getCurrentActivity() instanceof CalendarList);
	}

	@Test
	public void startsWithOneUserAsThatUser() throws Exception {
		// The number after '#' becomes userNo.
		writeFile("user.txt", "#1,Taro,0\n");
		BloodPressure bp = start().get();
		assertEquals(1, Common.userNo);
		assertEquals(text(R.string.app_name) + " (Taro)", bp.getTitle().toString());
	}

	@Test
	public void loginDialogLogsInLogsOffAndCancels() throws Exception {
		// With two users, the login dialog is the latest dialog right after start.
		writeFile("user.txt", "#0,Taro,0\n#2,Hanako,0\n");
		BloodPressure bp = start().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner user = (Spinner) dialog.findViewById(R.id.user);
		// The spinner lists the names in file order.
		assertEquals(2, user.getCount());
		assertEquals("Hanako", user.getItemAtPosition(1));

		user.setSelection(1);
		dialog.findViewById(R.id.loginButton).performClick();
		// Spinner position 1 picks the "#2" entry, so userNo becomes 2 rather than the position.
		assertEquals(2, Common.userNo);
		assertTrue(Common.userChange2);
		assertEquals(text(R.string.app_name) + " (Hanako)", bp.getTitle().toString());
		assertEquals(text(R.string.login1_msg) + "Hanako", toast());
		// The tab count stays at three after login.
		assertEquals(3, bp.getTabWidget().getTabCount());

		// メニューから開き直してログオフ
		menu(bp);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.logoffButton).performClick();
		// Logging off sets the reserved number 9.
		assertEquals(9, Common.userNo);
		assertEquals(text(R.string.app_name) + " (" + text(R.string.logoff_label) + ")", bp.getTitle().toString());
		assertEquals(text(R.string.logoff_msg), toast());

		menu(bp);
		// Cancel only shows a toast; the user stays at 9.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
		assertEquals(text(R.string.cancel_msg), toast());
		assertEquals(9, Common.userNo);
	}

	// オプションメニューの「ユーザー変更」
	private void menu(BloodPressure bp) {
		((ShadowActivity) Shadow.extract(bp)).clickMenuItem(Menu.FIRST + 1);
	}
}
