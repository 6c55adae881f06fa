/*
 * Lists every day of one month as a row and adds the current user's morning and evening readings
 * and comment to each day that has a record. A dialog lets the user add, change or delete one
 * day's record. The month is kept as a yyyyMM string in `month`: onCreate sets it to today's
 * month, and the date picker replaces it. listSet rebuilds the rows from `month` on every resume
 * and after every save or delete. Each database access opens a writable database through
 * DatabaseHelper, makes one BloodPressureDba call and closes it again.
 */
package kandy.android.bloodpressurelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import kandy.android.bloodpressurelite.database.BloodPressureDba;
import kandy.android.bloodpressurelite.database.BloodPressureTable;
import kandy.android.bloodpressurelite.database.DatabaseHelper;
import kandy.android.common.Common;

/**
 * 月の一覧と、1日分の血圧の登録・変更・削除。
 */
public class CalendarList extends Activity {

	/**
	 * Serves as the starting value of `month` and as the blank-field test in number().
	 */
	private final String EMPTY = "";
	private String month = EMPTY;					// 表示中の月 (yyyyMM)
	private Button monthButton = null;
	private ArrayAdapter<String> adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendarlist);

		final Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added; in March 2025 this gives "202503".
		month = String.format("%04d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);

		// 月の選択
		monthButton = (Button) findViewById(R.id.monthButton);
		monthButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens on the first day of the shown month, so the stored one-based
				// month goes back to the zero-based value the dialog expects.
				new DatePickerDialog(CalendarList.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
						// Only the year and month are kept, and the chosen day is dropped;
						// choosing (2024, 1, 10) sets "202402".
						month = String.format("%04d%02d", selectedYear, selectedMonth + 1);
						listSet();
					}
				}, Integer.valueOf(month.substring(0, 4)), Integer.valueOf(month.substring(4)) - 1, 1).show();
			}
		});

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		// 日付を押すと入力ダイアログ
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// User 9 means logged off, so only a toast appears and no dialog opens.
				if (Common.userNo == 9) {
					Toast.makeText(getBaseContext(), getText(R.string.login_err_msg), Toast.LENGTH_SHORT).show();
				} else {
					// List positions start at 0 while days start at 1, so position 0 of "202503"
					// opens "20250301".
					entryDialog(String.format("%s%02d", month, position + 1));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ユーザー変更やデータ変更を反映する
		listSet();
	}

	// うるう年なら true
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, and 1900 and 2025 are not.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	// 表示中の月の一覧を作る
	private void listSet() {
		// "202402" is shown as "2024/02".
		monthButton.setText(month.substring(0, 4) + "/" + month.substring(4));
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Fetches the month's records for the current user once, before any rows are built.
		List<BloodPressureTable> list = new BloodPressureDba(db).findMonthAll(month, Common.userNo);
		db.close();

		Calendar calendar = Calendar.getInstance();
		// Setting the day to 1 fixes the month, so getActualMaximum gives its length; February
		// 2024 gives 29 rows.
		calendar.set(Integer.valueOf(month.substring(0, 4)), Integer.valueOf(month.substring(4)) - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The old rows are removed first, so repeated calls don't pile up rows.
		adapter.clear();
		for (int i = 1; i <= days; i++) {
			String date = String.format("%s%02d", month, i);
			// date.substring(6) is the two-digit day, so a day with no record shows only
			// "2024/02/29".
			String row = month.substring(0, 4) + "/" + month.substring(4) + "/" + date.substring(6);
			for (BloodPressureTable bp : list) {
				if (bp.getDate().equals(date)) {
					// Produces for example "2025/03/01  Morning 120/80 65  Evening 0/0 0  walk",
					// with the labels taken from string resources.
					row = row + "  " + getText(R.string.morning_label) + " " + bp.getMaximumAm() + "/" + bp.getMinimumAm()
							+ " " + bp.getPulseAm() + "  " + getText(R.string.evening_label) + " " + bp.getMaximumPm()
							+ "/" + bp.getMinimumPm() + " " + bp.getPulsePm() + "  " + bp.getComment();
				}
			}
			adapter.add(row);
		}
	}

	// 1日分の入力ダイアログ
	private void entryDialog(final String date) {
		final View view = getLayoutInflater().inflate(R.layout.dialog_entry, null);
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null result means the day has no record yet, and it also decides later whether OK
		// inserts or updates.
		final BloodPressureTable found = new BloodPressureDba(db).findById(date, Common.userNo);
		db.close();
		// The fields are filled only for an existing record; blank fields are later read as 0 by
		// number().
		if (found != null) {
			numberSet(view, R.id.maximumAm, found.getMaximumAm());
			numberSet(view, R.id.minimumAm, found.getMinimumAm());
			numberSet(view, R.id.pulseAm, found.getPulseAm());
			numberSet(view, R.id.maximumPm, found.getMaximumPm());
			numberSet(view, R.id.minimumPm, found.getMinimumPm());
			numberSet(view, R.id.pulsePm, found.getPulsePm());
			((EditText) view.findViewById(R.id.comment)).setText(found.getComment());
		}

		// The title turns "20250301" into "2025/03/01".
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6))
		.setView(view)
		.setPositiveButton(getText(R.string.ok_label), new DialogInterface.OnClickListener() {
			// 登録または更新
			public void onClick(DialogInterface dialog, int which) {
				// Builds the whole record from the fields, keyed by date and the current user
				// number as seqno.
				BloodPressureTable bp = new BloodPressureTable();
				bp.setDate(date);
				bp.setSeqno(Common.userNo);
				bp.setMaximumAm(number(view, R.id.maximumAm));
				bp.setMinimumAm(number(view, R.id.minimumAm));
				bp.setPulseAm(number(view, R.id.pulseAm));
				bp.setMaximumPm(number(view, R.id.maximumPm));
				bp.setMinimumPm(number(view, R.id.minimumPm));
				bp.setPulsePm(number(view, R.id.pulsePm));
				bp.setComment(((EditText) view.findViewById(R.id.comment)).getText().toString());
				SQLiteDatabase db = new DatabaseHelper(CalendarList.this).getWritableDatabase();
				// `found` was captured when the dialog opened, so a day without a record is
				// inserted and one with a record is updated.
				if (found == null) {
					new BloodPressureDba(db).insert(bp);
				} else {
					new BloodPressureDba(db).update(bp);
				}
				db.close();
				changed(R.string.data_regist_msg);
			}
		})
		.setNegativeButton(getText(R.string.cancel_label), null);
		// The delete button is offered only when a record exists.
		if (found != null) {
			builder.setNeutralButton(getText(R.string.delete_label), new DialogInterface.OnClickListener() {
				// 削除
				public void onClick(DialogInterface dialog, int which) {
					SQLiteDatabase db = new DatabaseHelper(CalendarList.this).getWritableDatabase();
					new BloodPressureDba(db).delete(date, Common.userNo);
					db.close();
					changed(R.string.data_delete_msg);
				}
			});
		}
		builder.show();
	}

	// データ変更をグラフに知らせ、一覧を作り直す
	private void changed(int messageId) {
		Common.dataChange = true;
		listSet();
		Toast.makeText(getBaseContext(), getText(messageId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Writes the number as decimal text, so a stored 0 shows as "0" rather than blank.
	 */
	private void numberSet(View view, int id, int value) {
		((EditText) view.findViewById(id)).setText(String.valueOf(value));
	}

	// 未入力は 0
	private int number(View view, int id) {
		// A blank field gives 0; any other text is parsed as a decimal integer.
		String text = ((EditText) view.findViewById(id)).getText().toString();
		if (text.equals(EMPTY)) {
			return 0;
		}
		return Integer.valueOf(text);
	}
}
