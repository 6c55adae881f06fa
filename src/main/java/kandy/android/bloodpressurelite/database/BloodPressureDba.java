/*
 * Data access over an SQLiteDatabase supplied by the caller, mapping rows of the bloodpressure
 * table to BloodPressureTable objects and back. Every query selects the nine columns in COLUMNS
 * order, so cursor indexes 0 to 8 line up with the setters used. Rows are identified by the pair
 * date and seqno, and all queries except findAll filter by seqno. Each method catches
 * SQLException, logs it and returns what it has: an empty or partial list, null, or 0. The class
 * never opens or closes the database itself.
 */
package kandy.android.bloodpressurelite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDba {

	private final static String TABLE_NAME = "bloodpressure"; //TABLE名

	// DB列名
	private static final String COLUMN_DATE = "date";
	private static final String COLUMN_SEQNO = "seqno";
	private static final String COLUMN_MAXIMUMAM = "maximumam";
	private static final String COLUMN_MINIMUMAM = "minimumam";
	private static final String COLUMN_PULSEAM = "pulseam";
	private static final String COLUMN_MAXIMUMPM = "maximumpm";
	private static final String COLUMN_MINIMUMPM = "minimumpm";
	private static final String COLUMN_PULSEPM = "pulsepm";
	private static final String COLUMN_COMMENT = "comment";

	// 列名配列
	private static final String[] COLUMNS = {
			COLUMN_DATE,
			COLUMN_SEQNO,
			COLUMN_MAXIMUMAM,
			COLUMN_MINIMUMAM,
			COLUMN_PULSEAM,
			COLUMN_MAXIMUMPM,
			COLUMN_MINIMUMPM,
			COLUMN_PULSEPM,
			COLUMN_COMMENT,
	};

	private SQLiteDatabase db;

	/**
	 * The given database is used for every call without checks; a null db makes each method throw
	 * NullPointerException, which the SQLException handlers do not catch.
	 */
	public BloodPressureDba(SQLiteDatabase db) {
	    this.db = db;
	}

	// 一覧表示
	public List<BloodPressureTable> findAll() {
		List<BloodPressureTable> bloodpressureList = new ArrayList<BloodPressureTable>();

		try {
			// No filter here: all rows of every seqno, ordered by date as text and then by seqno.
			Cursor cursor = db.query(TABLE_NAME, COLUMNS, null,
				null, null, null, COLUMN_DATE + ", " + COLUMN_SEQNO);

			// The cursor starts before the first row, so the loop visits each row once and does
			// nothing for an empty result.
			while (cursor.moveToNext()) {
				BloodPressureTable bloodpressure = new BloodPressureTable();
				// Indexes follow the COLUMNS order, so reordering that array shifts every getter
				// in this class.
				bloodpressure.setDate(cursor.getString(0));
				bloodpressure.setSeqno(cursor.getInt(1));
				bloodpressure.setMaximumAm(cursor.getInt(2));
				bloodpressure.setMinimumAm(cursor.getInt(3));
				bloodpressure.setPulseAm(cursor.getInt(4));
				bloodpressure.setMaximumPm(cursor.getInt(5));
				bloodpressure.setMinimumPm(cursor.getInt(6));
				bloodpressure.setPulsePm(cursor.getInt(7));
				bloodpressure.setComment(cursor.getString(8));
				bloodpressureList.add(bloodpressure);
			}
			cursor.close();
		} catch (SQLException e) {
			// SQL文が実行出来ません
		    Log.e("ERROR", e.toString());
		}
		// After an SQLException the list holds whatever rows were added before it, possibly none.
		return bloodpressureList;
	}

	// 指定日の一覧表示
	public List<BloodPressureTable> findDayAll(String date, int seq) {

		// The date is bound through the ? placeholder, while seq is written into the SQL as an int
		// literal.
		String cond = COLUMN_DATE + " = ?" + " and " + COLUMN_SEQNO + " = " + seq;
		List<BloodPressureTable> bloodpressureList = new ArrayList<BloodPressureTable>();

		try {
			// The (date, seqno) primary key allows at most one match, which is still returned as a
			// list.
			Cursor cursor = db.query(TABLE_NAME, COLUMNS, cond,
					new String[] { date }, null, null, COLUMN_SEQNO);

			while (cursor.moveToNext()) {
				BloodPressureTable bloodpressure = new BloodPressureTable();
				bloodpressure.setDate(cursor.getString(0));
				bloodpressure.setSeqno(cursor.getInt(1));
				bloodpressure.setMaximumAm(cursor.getInt(2));
				bloodpressure.setMinimumAm(cursor.getInt(3));
				bloodpressure.setPulseAm(cursor.getInt(4));
				bloodpressure.setMaximumPm(cursor.getInt(5));
				bloodpressure.setMinimumPm(cursor.getInt(6));
				bloodpressure.setPulsePm(cursor.getInt(7));
				bloodpressure.setComment(cursor.getString(8));
				bloodpressureList.add(bloodpressure);
			}
			cursor.close();
		} catch (SQLException e) {
			// SQL文が実行出来ません
		    Log.e("ERROR", e.toString());
		}
			return bloodpressureList;
	}

	// 日付の前方一致で一覧表示
	public List<BloodPressureTable> findMonthAll(String date, int seq) {

			// LIKE with date plus % matches every stored date that begins with the given text; any
			// % or _ inside that text also acts as a wildcard.
			String cond = COLUMN_DATE + " like ?" + " and " + COLUMN_SEQNO + " = " + seq;
			List<BloodPressureTable> bloodpressureList = new ArrayList<BloodPressureTable>();

			try {
				Cursor cursor = db.query(TABLE_NAME, COLUMNS, cond,
						new String[] { date + "%" }, null, null, COLUMN_DATE + ", " + COLUMN_SEQNO);

				while (cursor.moveToNext()) {
					BloodPressureTable bloodpressure = new BloodPressureTable();
					bloodpressure.setDate(cursor.getString(0));
					bloodpressure.setSeqno(cursor.getInt(1));
					bloodpressure.setMaximumAm(cursor.getInt(2));
					bloodpressure.setMinimumAm(cursor.getInt(3));
					bloodpressure.setPulseAm(cursor.getInt(4));
					bloodpressure.setMaximumPm(cursor.getInt(5));
					bloodpressure.setMinimumPm(cursor.getInt(6));
					bloodpressure.setPulsePm(cursor.getInt(7));
					bloodpressure.setComment(cursor.getString(8));
					bloodpressureList.add(bloodpressure);
				}
				cursor.close();
			} catch (SQLException e) {
				// SQL文が実行出来ません
			    Log.e("ERROR", e.toString());
			}
				return bloodpressureList;
		}

	// 日間一覧表示
	public List<BloodPressureTable> findMoreDay(String date, int der, int seq) {

			// 日付範囲
			String cond = COLUMN_DATE + " >= ?" + " and " + COLUMN_SEQNO + " = " + seq;
			// Dates are compared as text, so >= follows string order; the query returns that date
			// and all later ones for seq, oldest first.
			List<BloodPressureTable> bloodpressureList = new ArrayList<BloodPressureTable>();
			int counter = 0;

			try {
				Cursor cursor = db.query(TABLE_NAME, COLUMNS, cond,
						new String[] { date }, null, null, COLUMN_DATE + ", " + COLUMN_SEQNO);

				while (cursor.moveToNext()) {
					BloodPressureTable bloodpressure = new BloodPressureTable();
					bloodpressure.setDate(cursor.getString(0));
					bloodpressure.setSeqno(cursor.getInt(1));
					bloodpressure.setMaximumAm(cursor.getInt(2));
					bloodpressure.setMinimumAm(cursor.getInt(3));
					bloodpressure.setPulseAm(cursor.getInt(4));
					bloodpressure.setMaximumPm(cursor.getInt(5));
					bloodpressure.setMinimumPm(cursor.getInt(6));
					bloodpressure.setPulsePm(cursor.getInt(7));
					bloodpressure.setComment(cursor.getString(8));
					bloodpressureList.add(bloodpressure);
					counter++;
					// The check comes after the add, so at most der rows come back, and a der of 0
					// or less still yields one row when any match. For example, der 7 with 10
					// matching rows returns the first 7.
					if (counter >= der) {
						break;
					}
				}
				cursor.close();
			} catch (SQLException e) {
				// SQL文が実行出来ません
			    Log.e("ERROR", e.toString());
			}
				return bloodpressureList;
		}

	// 日間一覧表示（朝）
	public List<BloodPressureTable> findMoreDayAm(String date, int der, int seq) {

				// 日付範囲
				String cond = COLUMN_DATE + " >= ?" + " and " + COLUMN_MAXIMUMAM + " != 0 and " + COLUMN_SEQNO + " = " + seq;
				// Same as findMoreDay except that rows whose maximumam is 0 are excluded before
				// counting, so der counts only rows with a nonzero value.
				List<BloodPressureTable> bloodpressureList = new ArrayList<BloodPressureTable>();
				int counter = 0;

				try {
					Cursor cursor = db.query(TABLE_NAME, COLUMNS, cond,
							new String[] { date }, null, null, COLUMN_DATE + ", " + COLUMN_SEQNO);

					while (cursor.moveToNext()) {
						BloodPressureTable bloodpressure = new BloodPressureTable();
						bloodpressure.setDate(cursor.getString(0));
						bloodpressure.setSeqno(cursor.getInt(1));
						bloodpressure.setMaximumAm(cursor.getInt(2));
						bloodpressure.setMinimumAm(cursor.getInt(3));
						bloodpressure.setPulseAm(cursor.getInt(4));
						bloodpressure.setMaximumPm(cursor.getInt(5));
						bloodpressure.setMinimumPm(cursor.getInt(6));
						bloodpressure.setPulsePm(cursor.getInt(7));
						bloodpressure.setComment(cursor.getString(8));
						bloodpressureList.add(bloodpressure);
						counter++;
						if (counter >= der) {
							break;
						}
					}
					cursor.close();
				} catch (SQLException e) {
					// SQL文が実行出来ません
				    Log.e("ERROR", e.toString());
				}
					return bloodpressureList;
			}

	// 日間一覧表示（晩）
	public List<BloodPressureTable> findMoreDayPm(String date, int der, int seq) {

					// 日付範囲
					String cond = COLUMN_DATE + " >= ?" + " and " + COLUMN_MAXIMUMPM + " != 0 and " + COLUMN_SEQNO + " = " + seq;
					// Same as findMoreDay except that rows whose maximumpm is 0 are excluded
					// before counting toward der.
					List<BloodPressureTable> bloodpressureList = new ArrayList<BloodPressureTable>();
					int counter = 0;

					try {
						Cursor cursor = db.query(TABLE_NAME, COLUMNS, cond,
								new String[] { date }, null, null, COLUMN_DATE + ", " + COLUMN_SEQNO);

						while (cursor.moveToNext()) {
							BloodPressureTable bloodpressure = new BloodPressureTable();
							bloodpressure.setDate(cursor.getString(0));
							bloodpressure.setSeqno(cursor.getInt(1));
							bloodpressure.setMaximumAm(cursor.getInt(2));
							bloodpressure.setMinimumAm(cursor.getInt(3));
							bloodpressure.setPulseAm(cursor.getInt(4));
							bloodpressure.setMaximumPm(cursor.getInt(5));
							bloodpressure.setMinimumPm(cursor.getInt(6));
							bloodpressure.setPulsePm(cursor.getInt(7));
							bloodpressure.setComment(cursor.getString(8));
							bloodpressureList.add(bloodpressure);
							counter++;
							if (counter >= der) {
								break;
							}
						}
						cursor.close();
					} catch (SQLException e) {
						// SQL文が実行出来ません
					    Log.e("ERROR", e.toString());
					}
						return bloodpressureList;
				}

	// 日付と連番で1件検索
	public BloodPressureTable findById(String date, int seq) {
		// The date is bound and seq is inlined, as in the list queries.
		String cond = COLUMN_DATE + " = ?" + " and " + COLUMN_SEQNO + " = " + seq;
		try {
			Cursor cursor = db.query(TABLE_NAME, COLUMNS, cond,
				new String[] { date }, null, null, null);
			// Only the first row is read, since the primary key allows no second. null comes back
			// when nothing matches or on SQLException, so callers must check for it.
			if (cursor.moveToNext()) {
				BloodPressureTable bloodpressure = new BloodPressureTable();
				bloodpressure.setDate(cursor.getString(0));
				bloodpressure.setSeqno(cursor.getInt(1));
				bloodpressure.setMaximumAm(cursor.getInt(2));
				bloodpressure.setMinimumAm(cursor.getInt(3));
				bloodpressure.setPulseAm(cursor.getInt(4));
				bloodpressure.setMaximumPm(cursor.getInt(5));
				bloodpressure.setMinimumPm(cursor.getInt(6));
				bloodpressure.setPulsePm(cursor.getInt(7));
				bloodpressure.setComment(cursor.getString(8));
				cursor.close();
				return bloodpressure;
			}
			cursor.close();
		} catch (SQLException e) {
			// SQL文が実行出来ません
		    Log.e("ERROR", e.toString());
		}
		return null;
	}

	//インサート
	public long insert(BloodPressureTable bloodpressure) {
	    // All nine columns are written, including the key pair, so the object must already carry
	    // its date and seqno.
	    ContentValues content = new ContentValues();
	    long result = 0;
		content.put(COLUMN_DATE, bloodpressure.getDate());
		content.put(COLUMN_SEQNO, bloodpressure.getSeqno());
		content.put(COLUMN_MAXIMUMAM, bloodpressure.getMaximumAm());
		content.put(COLUMN_MINIMUMAM, bloodpressure.getMinimumAm());
		content.put(COLUMN_PULSEAM, bloodpressure.getPulseAm());
		content.put(COLUMN_MAXIMUMPM, bloodpressure.getMaximumPm());
		content.put(COLUMN_MINIMUMPM, bloodpressure.getMinimumPm());
		content.put(COLUMN_PULSEPM, bloodpressure.getPulsePm());
		content.put(COLUMN_COMMENT, bloodpressure.getComment());
	    try {
	    	// db.insert returns the new row id, or -1 when the insert fails, for example on a
	    	// duplicate (date, seqno) or a null comment, which the table declares not null. result
	    	// stays 0 only if an SQLException reaches the catch.
	    	result = db.insert(TABLE_NAME, null, content);
	    } catch (SQLException e) {
	    	Log.e("ERROR", e.toString());
		}
	    return result;
	}

	// 更新
	public int update(BloodPressureTable bloodpressure) {

	    // Date and seqno are not put here: they only select the row, so this method cannot change
	    // the key of an existing row.
	    ContentValues content = new ContentValues();

		content.put(COLUMN_MAXIMUMAM, bloodpressure.getMaximumAm());
		content.put(COLUMN_MINIMUMAM, bloodpressure.getMinimumAm());
		content.put(COLUMN_PULSEAM, bloodpressure.getPulseAm());
		content.put(COLUMN_MAXIMUMPM, bloodpressure.getMaximumPm());
		content.put(COLUMN_MINIMUMPM, bloodpressure.getMinimumPm());
		content.put(COLUMN_PULSEPM, bloodpressure.getPulsePm());
		content.put(COLUMN_COMMENT, bloodpressure.getComment());

		String id = COLUMN_DATE + " = ?" + " and " + COLUMN_SEQNO + " = " + bloodpressure.getSeqno();
		int result = 0;
		try {
			// Returns the number of rows changed, which is 0 when no row has this date and seqno
			// or the update failed.
			result = db.update(TABLE_NAME, content, id, new String[] { bloodpressure.getDate() });
		} catch (SQLException e) {
			// SQL文が実行出来ません
		    Log.e("ERROR", e.toString());
		}
		return result;
	}

		/**
		 * Removes the row with this date and seqno and returns how many rows went: 0 or 1 given
		 * the primary key, and 0 also on SQLException.
		 */
		public int delete(String date, int seq) {
			String id = COLUMN_DATE + " = ?" + " and " + COLUMN_SEQNO + " = " + seq;
			int result = 0;
			try {
				result = db.delete(TABLE_NAME, id , new String[] { date });
			} catch (SQLException e) {
			    Log.e("ERROR", e.toString());
			}
			return result;
		}
	}
