/*
 * Robolectric tests for saving user names. Each save builds a fresh UserInput, fills both name
 * fields, clicks set and answers the confirm dialog with the given button. Results are read from
 * the toast, user.txt, the main screen's title after resume and the number of names in the login
 * dialog's spinner.
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kandy.android.common.Common;

/**
 * ユーザー名の登録。
 */
public class UserInputTest extends AppCase {

	/**
	 * The button argument picks which answer of the confirm dialog is pressed, positive or
	 * negative.
	 */
	private UserInput save(String name1, String name2, int button) {
		UserInput input = Robolectric.buildActivity(UserInput.class).setup().get();
		((EditText) input.findViewById(R.id.user1)).setText(name1);
		((EditText) input.findViewById(R.id.user2)).setText(name2);
		input.findViewById(R.id.setButton).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), button);
		return input;
	}

	@Test
	public void savesNamesAndMainScreenFollows() {
		ActivityController<BloodPressure> main = start();
		save("Taro", "Hanako", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.regist_msg), toast());
		// Each non-empty name gets a line holding its index, the name and a trailing 0.
		assertEquals("#0,Taro,0\n#1,Hanako,0\n", Common.fileFound(context, "user.txt"));

		UserInput again = Robolectric.buildActivity(UserInput.class).setup().get();
		assertEquals("Hanako", ((EditText) again.findViewById(R.id.user2)).getText().toString());

		// On resume the main title shows the first name in parentheses, and userChange1 is
		// cleared.
		main.pause().resume();
		assertEquals(text(R.string.app_name) + " (Taro)", main.get().getTitle().toString());
		assertFalse(Common.userChange1);
		assertEquals(2, loginChoices(main));

		// 名前を減らすと、消した名前はログインの選択肢に残らない
		save("Taro", "", DialogInterface.BUTTON_POSITIVE);
		main.pause().resume();
		assertEquals(1, loginChoices(main));

		// 全て消すとファイルを削除し、メイン画面はユーザーなしに戻る
		save("", "", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.delete_msg), toast());
		assertFalse(context.getFileStreamPath("user.txt").exists());
		main.pause().resume();
		assertEquals(text(R.string.app_name), main.get().getTitle().toString());
		assertEquals(0, loginChoices(main));
	}

	/**
	 * Menu.FIRST + 1 opens the login dialog; the count of its user spinner is the number of names
	 * offered.
	 */
	private int loginChoices(ActivityController<BloodPressure> main) {
		((ShadowActivity) Shadow.extract(main.get())).clickMenuItem(Menu.FIRST + 1);
		return ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.user)).getCount();
	}

	@Test
	public void refusesDuplicateNamesAndCancels() {
		save("Taro", "Taro", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.overlap_err_msg), toast());
		// A duplicate pair stores nothing, so user.txt reads back as empty.
		assertEquals("", Common.fileFound(context, "user.txt"));

		// The negative button cancels even a valid name and leaves the file empty.
		save("Taro", "", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(text(R.string.cancel_msg), toast());
		assertEquals("", Common.fileFound(context, "user.txt"));
	}
}
