/*
 * Tests BloodPressureDba on the database that DatabaseHelper opens, with rows keyed by date and
 * seqno, the user number. The seeded rows show the query rules. findAll sorts by date and then
 * seqno. The day and month queries filter by user. findMoreDay returns at most the given count of
 * rows from the given date on, and its morning and evening forms skip rows whose readings for that
 * half are 0. A custom cursor factory shows that findById closes its cursor, and a hand-built
 * version-1 table shows that opening through the helper moves seqno 3 to 2.
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kandy.android.bloodpressurelite.database.BloodPressureDba;
import kandy.android.bloodpressurelite.database.BloodPressureTable;
import kandy.android.bloodpressurelite.database.DatabaseHelper;

/**
 * DatabaseHelper と BloodPressureDba の全ての呼び出し。
 */
public class DatabaseTest extends AppCase {

	/**
	 * Formats rows as "date:seqno" joined by spaces, so each assertion checks both membership and
	 * order.
	 */
	private String dates(List<BloodPressureTable> list) {
		String text = "";
		for (BloodPressureTable bp : list) {
			text = text + bp.getDate() + ":" + bp.getSeqno() + " ";
		}
		return text.trim();
	}

	@Test
	public void everyCallWorksOnTheHelpersDatabase() {
		// Two users share one date and one row falls in the next month; zeros stand for readings
		// not taken.
		insert("20250301", 0, 120, 80, 0, 0);
		insert("20250302", 0, 0, 0, 125, 82);
		insert("20250302", 1, 130, 85, 131, 86);
		insert("20250401", 0, 118, 78, 119, 79);
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		BloodPressureDba dba = new BloodPressureDba(db);

		assertEquals("20250301:0 20250302:0 20250302:1 20250401:0", dates(dba.findAll()));
		assertEquals("20250302:1", dates(dba.findDayAll("20250302", 1)));
		// User 1's row and the April row are both left out.
		assertEquals("20250301:0 20250302:0", dates(dba.findMonthAll("202503", 0)));
		// The count, not a day span, limits the result: 2 reaches the April row 30 days later, and
		// 1 stops at the first row.
		assertEquals("20250302:0 20250401:0", dates(dba.findMoreDay("20250302", 2, 0)));
		assertEquals("20250302:0", dates(dba.findMoreDay("20250302", 1, 0)));
		// The morning query skips the 0302 row, whose morning values are 0; the evening query
		// skips 0301.
		assertEquals("20250301:0 20250401:0", dates(dba.findMoreDayAm("20250301", 40, 0)));
		assertEquals("20250302:0 20250401:0", dates(dba.findMoreDayPm("20250301", 40, 0)));

		BloodPressureTable bp = dba.findById("20250302", 1);
		assertEquals(131, bp.getMaximumPm());
		assertNull(dba.findById("20250303", 1));
		// 同じキーは登録できない
		assertEquals(-1, dba.insert(bp));

		// update finds the row by the record's date and seqno and reports 1 affected row.
		bp.setMaximumAm(140);
		bp.setComment("tired");
		assertEquals(1, dba.update(bp));
		assertEquals("tired", dba.findById("20250302", 1).getComment());
		assertEquals(140, dba.findById("20250302", 1).getMaximumAm());

		// delete returns the number of rows removed, so the second call gives 0.
		assertEquals(1, dba.delete("20250302", 1));
		assertEquals(0, dba.delete("20250302", 1));
		assertEquals("20250301:0 20250302:0 20250401:0", dates(dba.findAll()));
		db.close();
	}

	@Test
	public void findByIdClosesItsCursorWhenFound() {
		insert("20250302", 1, 130, 85, 131, 86);
		// Every cursor the database creates is collected here so it can be inspected after the
		// call.
		final List<Cursor> cursors = new ArrayList<Cursor>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("data").getPath(),
				new SQLiteDatabase.CursorFactory() {
					public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
						Cursor cursor = new SQLiteCursor(driver, table, query);
						cursors.add(cursor);
						return cursor;
					}
				}, SQLiteDatabase.OPEN_READWRITE);
		assertEquals(131, new BloodPressureDba(db).findById("20250302", 1).getMaximumPm());
		// The first cursor created is the one from the findById query.
		assertTrue(cursors.get(0).isClosed());
		db.close();
	}

	@Test
	public void upgradeFromVersionOneMovesSeqnoThreeToTwo() {
		// The old schema is created directly before the helper opens the file.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data"), null);
		old.execSQL("create table bloodpressure(date text not null, seqno integer, maximumam integer, minimumam integer,"
				+ " pulseam integer, maximumpm integer, minimumpm integer, pulsepm integer, comment text not null,"
				+ " primary key (date, seqno))");
		ContentValues row = new ContentValues();
		row.put("date", "20120101");
		row.put("seqno", 3);
		row.put("maximumam", 120);
		row.put("comment", "");
		old.insert("bloodpressure", null, row);
		// The stored version 1 makes the helper treat the file as an older database and upgrade
		// it.
		old.setVersion(1);
		old.close();

		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		BloodPressureDba dba = new BloodPressureDba(db);
		// seqno 3 becomes 2, and the other columns are kept.
		assertEquals("20120101:2", dates(dba.findAll()));
		assertEquals(120, dba.findById("20120101", 2).getMaximumAm());
		db.close();
	}
}
