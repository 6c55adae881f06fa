/*
 * Base class for the Robolectric tests. Before each test it puts the static flags of Common and
 * the graph classes back to their start values. It also offers helpers that launch the main tab
 * activity, write private files, insert a row, press dialog buttons and read the latest toast.
 * Tests arrange files or rows first and then call start(), so the data is in place before the
 * activity is created.
 */
package kandy.android.bloodpressurelite;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import kandy.android.bloodpressurelite.database.BloodPressureDba;
import kandy.android.bloodpressurelite.database.BloodPressureTable;
import kandy.android.bloodpressurelite.database.DatabaseHelper;
import kandy.android.bloodpressurelite.graph.LineGraph;
import kandy.android.bloodpressurelite.graph.LineGraphSizeCh;
import kandy.android.common.Common;

/**
 * テストの共通部分: 静的な状態を初期値に戻し、アプリを起動する。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected Context context;

	@Before
	public void reset() {
		// Files and the database are reached through this application context.
		context = RuntimeEnvironment.getApplication();
		// Static values would otherwise carry over from one test to the next.
		Common.userNo = 9;
		Common.userChange1 = false;
		Common.userChange2 = false;
		Common.setChange = false;
		Common.dataChange = false;
		Common.adGraphStart = true;
		Common.adSetStart = true;
		LineGraph.startType = "9";
		LineGraph.bloodpressureType = "0";
		LineGraphSizeCh.zooming = 0;
		LineGraphSizeCh.previousDistance = 0;
	}

	protected ActivityController<BloodPressure> start() {
		// setup() runs create, start, resume and makes the activity visible.
		return Robolectric.buildActivity(BloodPressure.class).setup();
	}

	protected void writeFile(String name, String text) throws Exception {
		FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
		fos.write(text.getBytes());
		fos.close();
	}

	/**
	 * Pulses are fixed at 70 and 72, and the comment is empty.
	 */
	protected void insert(String date, int seqno, int maxAm, int minAm, int maxPm, int minPm) {
		BloodPressureTable bp = new BloodPressureTable();
		bp.setDate(date);
		bp.setSeqno(seqno);
		bp.setMaximumAm(maxAm);
		bp.setMinimumAm(minAm);
		bp.setPulseAm(70);
		bp.setMaximumPm(maxPm);
		bp.setMinimumPm(minPm);
		bp.setPulsePm(72);
		bp.setComment("");
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		new BloodPressureDba(db).insert(bp);
		db.close();
	}

	// ダイアログのボタンを押す (押した処理はメインルーパーで動く)
	protected void press(AlertDialog dialog, int which) {
		// The click only posts the handler, so the looper step that follows is needed before any
		// assertion.
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected String toast() {
		// Runs pending main-looper work first, so a toast posted by a click is counted.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	protected String text(int id) {
		return context.getString(id);
	}
}
