/*
 * Drives CalendarList inside the main tab activity. A tapped row opens the entry dialog, OK
 * inserts or updates, the neutral button deletes, and rows show only the current user's month. A
 * logged-off tap only shows a toast, the month picker switches the month and the row count, and
 * isLeapYear is checked. The helpers turn a one-based day into the list's zero-based position.
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import kandy.android.common.Common;

/**
 * カレンダーのタブ: 1日分の登録・変更・削除と月の一覧。
 */
public class CalendarListTest extends AppCase {

	private ListView list(CalendarList calendar) {
		return (ListView) calendar.findViewById(R.id.list);
	}

	private AlertDialog tap(CalendarList calendar, int day) {
		// The view is null because the listener uses only the position.
		list(calendar).performItemClick(null, day - 1, day - 1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void field(AlertDialog dialog, int id, String value) {
		((EditText) dialog.findViewById(id)).setText(value);
	}

	private String row(CalendarList calendar, int day) {
		return (String) list(calendar).getItemAtPosition(day - 1);
	}

	@Test
	public void recordsChangesAndDeletesDaysPerUser() {
		ActivityController<BloodPressure> main = start();
		CalendarList calendar = (CalendarList) main.get().getCurrentActivity();
		// "%1$tY/%1$tm" gives "yyyy/MM", the prefix of every row.
		String month = String.format("%1$tY/%1$tm", Calendar.getInstance());
		assertEquals(month + "/01", row(calendar, 1));

		AlertDialog dialog = tap(calendar, 1);
		field(dialog, R.id.maximumAm, "120");
		field(dialog, R.id.minimumAm, "80");
		field(dialog, R.id.pulseAm, "65");
		field(dialog, R.id.comment, "walk");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.data_regist_msg), toast());
		assertTrue(Common.dataChange);
		// Evening fields left blank are stored as 0, so the row shows "0/0 0".
		assertEquals(month + "/01  Morning 120/80 65  Evening 0/0 0  walk", row(calendar, 1));

		// Day 2 gets a record so that it has a delete button later.
		dialog = tap(calendar, 2);
		field(dialog, R.id.maximumPm, "130");
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		// 変更: 登録済みの値が入っている
		dialog = tap(calendar, 1);
		assertEquals("120", ((EditText) dialog.findViewById(R.id.maximumAm)).getText().toString());
		// Day 1 now exists, so OK takes the update path.
		field(dialog, R.id.maximumAm, "125");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(month + "/01  Morning 125/80 65  Evening 0/0 0  walk", row(calendar, 1));

		// Cleared here, so the next assertion shows that the delete set the flag.
		Common.dataChange = false;
		// The neutral button exists only for a saved day.
		press(tap(calendar, 2), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(text(R.string.data_delete_msg), toast());
		assertTrue(Common.dataChange);
		// A deleted day shows only its date.
		assertEquals(month + "/02", row(calendar, 2));

		// 別のユーザーは自分の月を見る
		Common.userNo = 1;
		// Pause and resume rerun listSet with the new userNo; user 1 has no rows, and user 0 still
		// has the updated values.
		main.pause().resume();
		assertEquals(month + "/01", row(calendar, 1));
		Common.userNo = 0;
		main.pause().resume();
		assertTrue(row(calendar, 1).contains("125/80"));
	}

	@Test
	public void logsOffStoresNothingAndPickerChangesMonth() {
		ActivityController<BloodPressure> main = start();
		CalendarList calendar = (CalendarList) main.get().getCurrentActivity();
		// Setting 9 after start stands for a logged-off user.
		Common.userNo = 9;
		// Comparing the latest dialog before and after the tap proves that no dialog opened.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list(calendar).performItemClick(null, 0, 0);
		assertEquals(text(R.string.login_err_msg), toast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		Button monthButton = (Button) calendar.findViewById(R.id.monthButton);
		monthButton.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 1 is February; day 10 is ignored.
		picker.updateDate(2024, 1, 10);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2024/02", monthButton.getText().toString());
		// 2024 is a leap year, so February has 29 rows.
		assertEquals(29, list(calendar).getCount());
		assertEquals("2024/02/29", row(calendar, 29));
	}

	@Test
	public void leapYearsFollowTheGregorianRule() {
		// Covers a plain leap year, a century divisible by 400, a century that is not, and an
		// ordinary year.
		assertTrue(CalendarList.isLeapYear(2024));
		assertTrue(CalendarList.isLeapYear(2000));
		assertFalse(CalendarList.isLeapYear(1900));
		assertFalse(CalendarList.isLeapYear(2025));
	}
}
