/*
 * SQLiteOpenHelper for the database named data at version 2, which holds the single bloodpressure
 * table keyed by (date, seqno). onCreate builds the table on first open, and onUpgrade runs when
 * an older version is found, renumbering rows.
 */
package kandy.android.bloodpressurelite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//SQLiteOpenHelperを継承して、DatabaseHelperを作成する。
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "data";
	// テーブル作成SQL
	private static final String CREATE_BLOODPRESSURE_TABLE_SQL =
			"create table bloodpressure("
					+ "date text not null, "
					+ "seqno integer, "
					+ "maximumam integer, "
					+ "minimumam integer, "
					+ "pulseam integer, "
					+ "maximumpm integer, "
					+ "minimumpm integer, "
					+ "pulsepm integer, "
					+ "comment text not null, "
					+ "primary key (date, seqno)"
					+ ")";

	public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// endTransaction in the finally block commits only when setTransactionSuccessful was
		// reached; otherwise the create is rolled back.
		db.beginTransaction();
		try 	{
			db.execSQL(CREATE_BLOODPRESSURE_TABLE_SQL);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only the exact step from 1 to 2 is handled, by turning seqno 3 into 2; any other version
		// pair leaves the data unchanged.
		if ( (oldVersion == 1) &&  (newVersion == 2) ){
			db.execSQL("UPDATE bloodpressure SET seqno = 2 WHERE seqno = 3 ");
		}
	}
}
