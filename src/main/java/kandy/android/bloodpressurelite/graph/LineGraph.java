/*
 * Shows a user's stored blood pressure readings as a pair of line-graph images and lets the user
 * change the date and the AM/PM filter. graphMain reads saved settings, sets the starting dates,
 * wires up the date button and the filter button, and then draws. Each redraw first calls graphDay
 * to choose the view mode and set maxDate. It then calls bloodPressureGraph (calendar month) or
 * bloodPressureDayGraph (consecutive days); each fills a maxDate-by-9 string table from the
 * database and passes it to Graph1 and Graph2. Any not-found or login text collected in message is
 * shown as a Toast and then cleared.
 */
package kandy.android.bloodpressurelite.graph;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kandy.android.bloodpressurelite.CalendarList;
import kandy.android.bloodpressurelite.R;
import kandy.android.bloodpressurelite.database.BloodPressureDba;
import kandy.android.bloodpressurelite.database.BloodPressureTable;
import kandy.android.bloodpressurelite.database.DatabaseHelper;
import kandy.android.common.Common;

public class LineGraph extends Activity {
	/**
	 * Marks "no value" for the date strings and for message; every check on message compares
	 * against this.
	 */
	private static final String EMPTY = "";
	/**
	 * Settings file read by graphMain, made of key/value CSV rows keyed "#1", "#2" and "#3".
	 */
	private final String SET_FILE = "set.txt";
	/**
	 * Value of type for the calendar-month view; PERIOD_DATE below is the value for the
	 * consecutive-days view.
	 */
	private final String PERIOD = "PERIOD";
	private final String PERIOD_DATE = "DATE";

    /**
     * Number of columns Graph2 is sized for: equal to maxDate, doubled when AM and PM are both
     * shown. For example, a 40-day view of both gives 80 columns, so the Graph2 bitmap is 40 * 80
     * = 3200 wide.
     */
    public static int maxWidth = 0;
    /**
     * Number of days before today at which the consecutive-days view starts, taken from startType
     * in graphMain: "0"->0, "1"->5, "3"->20, "4"->30, anything else->10.
     */
    private int startDate = 10;
	/**
	 * Start day of the consecutive-days view, as yyyyMMdd.
	 */
	private String date = EMPTY;
	/**
	 * Reference day for the calendar-month view, as yyyyMMdd; only its first six characters (year
	 * and month) pick the month.
	 */
	private String dateMonth = EMPTY;
    /**
     * Setting "#1": "0" selects the consecutive-days view; any other value selects the month view.
     */
    private String graphType = "0";
    public static String type = EMPTY;
	/**
	 * Row count of the record tables: 40 in the consecutive-days view, or the length of the month
	 * in the month view. graphDay sets it before each redraw.
	 */
	public static int maxDate = 40;
	/**
	 * Setting "#2"; the default "9" matches no case in graphMain, so the start offset falls back
	 * to 10 days.
	 */
	public static String startType = "9";
	/**
	 * Setting "#3" and the filter dialog's choice: "0" both AM and PM, "1" AM only, "2" PM only.
	 */
	public static String bloodpressureType = "0";
	/**
	 * Filled by the select methods when there is nothing to show; the caller shows it as a Toast
	 * and then resets it to EMPTY.
	 */
	private String message = EMPTY;
    private Button dialogButton = null;
    private Button selectButton = null;

    //AD
    private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// graphMain does all of the setup, including setContentView, so the layout exists before
		// any view is looked up.
		super.onCreate(savedInstanceState);

		graphMain();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the drawables of the whole graph layout tree so the large graph bitmaps are not
		// held by the views.
		cleanupView(findViewById(R.id.graph));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These flags are set in Common and rebuild the screen once when returning to it. They are
		// cleared after the rebuild, so later resumes do not redraw again.
		if (Common.userChange2 || Common.setChange || Common.dataChange) {
			graphMain();
			Common.userChange2 = false;
			Common.setChange = false;
			Common.dataChange = false;
		}

		// The ad is requested at most once per set of the flag. The flag is cleared even in test
		// mode, where no ad is loaded.
		if (Common.adGraphStart) {
            //広告表示
            if(!Common.testMode){
                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

                //AdView
                mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                mAdView.loadAd(adRequest);
            }
			Common.adGraphStart = false;
		}
	}

	/**
	 * Walks a view tree depth-first and clears each view's images and background. ImageButton is
	 * checked before its parent class ImageView. The argument must not be null, because
	 * setBackgroundDrawable is called on it unconditionally.
	 */
	public static final void cleanupView(View view) {
		if (view instanceof ImageButton) {
			((ImageButton)view).setImageDrawable(null);
		} else if (view instanceof ImageView) {
			((ImageView)view).setImageDrawable(null);
		} else if (view instanceof SeekBar) {
			((SeekBar)view).setProgressDrawable(null);
			((SeekBar)view).setThumb(null);
		}
		view.setBackgroundDrawable(null);

		// Only ViewGroups have children, so the recursion stops at leaf views.
		if (view instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup)view;
			int size = grp.getChildCount();

			for (int i = 0; i < size; i++) {
				cleanupView(grp.getChildAt(i));
			}
		}
    }

	/**
	 * Builds the month-view table. monthDate is yyyyMM, and each record goes to the row for its
	 * day of the month minus one. For example, "20240315" with monthDate "202403" goes to row 14.
	 * Days without a record keep "0" readings and empty date and comment, so the table always has
	 * maxDate rows.
	 */
	private String[][] selectBloodPressure(String monthDate) {
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		BloodPressureDba bloodPressureDba = new BloodPressureDba(db);

		List<BloodPressureTable> list = bloodPressureDba.findMoreDay(monthDate, maxDate, Common.userNo);

		// The query has already returned its list, so the database can be closed before the table
		// is built.
		db.close();

		// Columns: 0 date, 1 seqno, 2-4 AM max/min/pulse, 3 columns 5-7 PM max/min/pulse, 8
		// comment.
		String record[][] = new String[maxDate][9];

		for (int i = 0; i < maxDate; i++) {
			record[i][0] = EMPTY;
			record[i][1] = "0";
			record[i][2] = "0";
			record[i][3] = "0";
			record[i][4] = "0";
			record[i][5] = "0";
			record[i][6] = "0";
			record[i][7] = "0";
			record[i][8] = EMPTY;
		}

		if (!list.isEmpty()) {
			boolean flg = true;
			int i = 0;
			for (BloodPressureTable sb : list) {
				// Only the month digits are compared with monthDate.substring(4); records from
				// other months that the query returns are skipped.
				if (sb.getDate().substring(4, 6).equals(monthDate.substring(4))) {
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][0] = sb.getDate();
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][1] = String.valueOf(sb.getSeqno());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][2] = String.valueOf(sb.getMaximumAm());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][3] = String.valueOf(sb.getMinimumAm());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][4] = String.valueOf(sb.getPulseAm());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][5] = String.valueOf(sb.getMaximumPm());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][6] = String.valueOf(sb.getMinimumPm());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][7] = String.valueOf(sb.getPulsePm());
					record[Integer.valueOf(sb.getDate().substring(6)) - 1][8] = sb.getComment();
					i++;
					flg = false;
					if (i > maxDate) {
						break;
					}
				}
			}
			// flg still true means the query returned rows, but none of them fell in the requested
			// month.
			if (flg) {
				message = (String) getText(R.string.data_notfound_msg);
			}
		} else {
			message = (String) getText(R.string.data_notfound_msg);
		}
		// userNo 9 replaces any earlier message with the login error text; the table is still
		// returned.
		if (Common.userNo == 9) {
			message = (String) getText(R.string.login_err_msg);
		}
		return record;
	}

	/**
	 * Builds the consecutive-days table starting at monthDate (a full yyyyMMdd). bloodpressureType
	 * chooses the AM, PM or combined query. Rows are consecutive days: before each record, gap
	 * rows with "0" readings are inserted to cover the days since the previous record. The first
	 * record always lands in row 0, which bloodPressureDayGraph reads for its button label.
	 */
	private String[][] selectBloodPressureDay(String monthDate) {
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		BloodPressureDba bloodPressureDba = new BloodPressureDba(db);
		List<BloodPressureTable> list;
		if (bloodpressureType.equals("1")) {
			list = bloodPressureDba.findMoreDayAm(monthDate, maxDate, Common.userNo);
		} else if (bloodpressureType.equals("2")) {
			list = bloodPressureDba.findMoreDayPm(monthDate, maxDate, Common.userNo);
		} else {
			list = bloodPressureDba.findMoreDay(monthDate, maxDate, Common.userNo);
		}
		db.close();

		String recordMessage[][] = new String[maxDate][9];
		String record[][] = new String[maxDate][9];

		// Rows after the last record keep these empty strings, not the "0" placeholders used for
		// gap rows.
		for (int i = 0; i < maxDate; i++) {
			for (int j = 0; j < 8; j++) {
				record[i][j] = EMPTY;
			}
		}

		if (!list.isEmpty()) {

			int x = 0;
			String beforeDate = EMPTY;
			// sa is the number of rows this record takes up: sa - 1 gap rows, then the record
			// itself. It stays 1 for the first record, so that record is placed in row 0.
			int sa = 1;
			for (BloodPressureTable sb : list) {

				// number of days between this record and the previous one; the gap days are filled with empty rows
				if (x != 0) {
					try {
						// If parsing fails, sa keeps the value from the previous record, so this
						// record is placed after the previous gap length.
						sa = Common.differenceDays(Common.dateEditYMD(sb.getDate()), Common.dateEditYMD(beforeDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Example: records dated 0301, 0302 and 0305 fill rows 0 and 1, then gap rows 2
				// and 3, then row 4. beforeDate is updated only on the real record row.
				for (int j = 0; j < sa; j++) {
					if ((sa - 1) == j) {
						record[x][0] = sb.getDate();
						record[x][1] = String.valueOf(sb.getSeqno());
						record[x][2] = String.valueOf(sb.getMaximumAm());
						record[x][3] = String.valueOf(sb.getMinimumAm());
						record[x][4] = String.valueOf(sb.getPulseAm());
						record[x][5] = String.valueOf(sb.getMaximumPm());
						record[x][6] = String.valueOf(sb.getMinimumPm());
						record[x][7] = String.valueOf(sb.getPulsePm());
						record[x][8] = sb.getComment();
						beforeDate = sb.getDate();
					} else {
						record[x][0] = EMPTY;
						record[x][1] = "0";
						record[x][2] = "0";
						record[x][3] = "0";
						record[x][4] = "0";
						record[x][5] = "0";
						record[x][6] = "0";
						record[x][7] = "0";
						record[x][8] = EMPTY;
					}
					x++;
					// Stops filling once maxDate rows are used; the outer check below then stops
					// reading further records.
					if (x >= maxDate) {
						break;
					}
				}
				if (x >= maxDate) {
					break;
				}
			}
		} else {
			message = (String) getText(R.string.data_notfound_msg);
		}
		if (Common.userNo == 9) {
			message = (String) getText(R.string.login_err_msg);
		}
		return record;
	}

	/**
	 * Draws the month view for dateMonth's month. Graph1 is a fixed 60x510 image, and Graph2 is 40
	 * pixels per column. For example, March with both AM and PM gives maxDate 31, maxWidth 62 and
	 * a Graph2 width of 2480. The date button shows the year and month in a locale-specific form.
	 */
	private void bloodPressureGraph() {
		TextView titleView1 = (TextView) findViewById(R.id.title1);
		TextView titleView2 = (TextView) findViewById(R.id.title2);
        maxWidth = maxDate;
		if (bloodpressureType.equals("0")) {
			maxWidth = maxWidth * 2;
		}

		// Must run after graphDay, because maxDate, which sizes the table, depends on the month.
		String record[][] = selectBloodPressure(dateMonth.substring(0, 6));
		String title[] = new String[] {
				(String) getText(R.string.date_label),
				(String) getText(R.string.bloodpressure_label), };
		Graph1 ag1 = new Graph1(60, 510, getBaseContext(), record, title);

		Graph2 ag2 = new Graph2(40 * maxWidth, 510, getBaseContext(), record);

		// Japan, Taiwan, China and Korea build e.g. "2024" + year label + "03" + month label; US
		// and UK give month name + " 2024"; other locales give "2024/03".
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			dialogButton.setText(dateMonth.substring(0, 4)
					+ getText(R.string.year_label)
					+ dateMonth.substring(4, 6)
					+ getText(R.string.month_label), TextView.BufferType.NORMAL);
		} else if (Locale.US.equals(Locale.getDefault())) {
				dialogButton.setText(Common.monthName(Integer.valueOf(dateMonth.substring(4, 6)))
						+ " " + dateMonth.substring(0, 4), TextView.BufferType.NORMAL);
		} else if (Locale.UK.equals(Locale.getDefault())) {
				dialogButton.setText(Common.monthName(Integer.valueOf(dateMonth.substring(4, 6)))
						+ " " + dateMonth.substring(0, 4), TextView.BufferType.NORMAL);
		} else if (Locale.TAIWAN.equals(Locale.getDefault())) {
			dialogButton.setText(dateMonth.substring(0, 4)
					+ getText(R.string.year_label)
					+ dateMonth.substring(4, 6)
					+ getText(R.string.month_label), TextView.BufferType.NORMAL);
		} else if (Locale.CHINA.equals(Locale.getDefault())) {
			dialogButton.setText(dateMonth.substring(0, 4)
					+ getText(R.string.year_label)
					+ dateMonth.substring(4, 6)
					+ getText(R.string.month_label), TextView.BufferType.NORMAL);
		} else if (Locale.KOREA.equals(Locale.getDefault())) {
			dialogButton.setText(dateMonth.substring(0, 4)
					+ getText(R.string.year_label)
					+ dateMonth.substring(4, 6)
					+ getText(R.string.month_label), TextView.BufferType.NORMAL);
		} else {
			dialogButton.setText(dateMonth.substring(0, 4) + "/"
					+ dateMonth.substring(4, 6), TextView.BufferType.NORMAL);
		}
		titleView1.setText(getText(R.string.graph_title_0_2),
				TextView.BufferType.NORMAL);
		titleView2.setText(getText(R.string.graph_title_1_2),
				TextView.BufferType.NORMAL);

		// setAdjustViewBounds keeps the view sized to the bitmap's aspect ratio, so the wide
		// Graph2 image is not squashed.
		ImageView imgView1 = (ImageView) findViewById(R.id.image_1);
		imgView1.setImageBitmap(ag1.getGraph());
		imgView1.setAdjustViewBounds(true);

		ImageView imgView2 = (ImageView) findViewById(R.id.image_2);
		imgView2.setImageBitmap(ag2.getGraph());
		imgView2.setAdjustViewBounds(true);

	}

	/**
	 * Draws the consecutive-days view starting at date. When data was found, the date button shows
	 * the first recorded day (row 0) rather than the chosen start date. Some locales also pad the
	 * second title differently.
	 */
	private void bloodPressureDayGraph() {
		TextView titleView1 = (TextView) findViewById(R.id.title1);
		TextView titleView2 = (TextView) findViewById(R.id.title2);
        maxWidth = maxDate;
		if (bloodpressureType.equals("0")) {
			maxWidth = maxWidth * 2;
		}
		String record[][] = selectBloodPressureDay(date);

		String title[] = new String[] {
				(String) getText(R.string.date_label),
				(String) getText(R.string.bloodpressure_label), };
		Graph1 ag1 = new Graph1(60, 510, getBaseContext(), record, title);
		Graph2 ag2 = new Graph2(40 * maxWidth, 510, getBaseContext(), record);

		// An empty message means the query returned rows, so record[0][0] holds an 8-character
		// yyyyMMdd date that the substring calls below can cut.
		if (message.equals(EMPTY)) {
			titleView1.setText(getText(R.string.graph_title_0_1),
					TextView.BufferType.NORMAL);
			titleView2.setText(getText(R.string.graph_title_2_2),
					TextView.BufferType.NORMAL);

			if (Locale.JAPAN.equals(Locale.getDefault())) {
				dialogButton.setText(record[0][0].substring(0, 4)
						+ getText(R.string.year_label)
						+ record[0][0].substring(4, 6)
						+ getText(R.string.month_label)
						+ record[0][0].substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else if (Locale.US.equals(Locale.getDefault())) {
					dialogButton.setText(Common.monthName(Integer.valueOf(record[0][0].substring(4, 6)))
							+" "+record[0][0].substring(6)
							+", "+ record[0][0].substring(0, 4), TextView.BufferType.NORMAL);
					titleView2.setPadding(13, 0, 0, 0);
			} else if (Locale.UK.equals(Locale.getDefault())) {
					// UK order is day, month name, year. For example, "20240305" gives "05 " +
					// monthName(3) + " 2024".
					dialogButton.setText(record[0][0].substring(6)
							+" "+Common.monthName(Integer.valueOf(record[0][0].substring(4, 6)))
							+" "+ record[0][0].substring(0, 4), TextView.BufferType.NORMAL);
					titleView2.setPadding(13, 0, 0, 0);
			} else if (Locale.TAIWAN.equals(Locale.getDefault())) {
				dialogButton.setText(record[0][0].substring(0, 4)
						+ getText(R.string.year_label)
						+ record[0][0].substring(4, 6)
						+ getText(R.string.month_label)
						+ record[0][0].substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else if (Locale.CHINA.equals(Locale.getDefault())) {
				dialogButton.setText(record[0][0].substring(0, 4)
						+ getText(R.string.year_label)
						+ record[0][0].substring(4, 6)
						+ getText(R.string.month_label)
						+ record[0][0].substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else if (Locale.KOREA.equals(Locale.getDefault())) {
				dialogButton.setText(record[0][0].substring(0, 4)
						+ getText(R.string.year_label)
						+ record[0][0].substring(4, 6)
						+ getText(R.string.month_label)
						+ record[0][0].substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
				titleView2.setPadding(5, 0, 5, 0);
			} else {
				dialogButton.setText(record[0][0].substring(0, 4)
						+ "/"
						+ record[0][0].substring(4, 6)
						+ "/"
						+ record[0][0].substring(6), TextView.BufferType.NORMAL);
				titleView2.setPadding(13, 0, 0, 0);
			}
		} else {
			titleView1.setText(getText(R.string.graph_title_0_1));
			titleView2.setText(getText(R.string.graph_title_2_2),
					TextView.BufferType.NORMAL);

			if (Locale.JAPAN.equals(Locale.getDefault())) {
				dialogButton.setText(date.substring(0, 4)
						+ getText(R.string.year_label)
						+ date.substring(4, 6)
						+ getText(R.string.month_label)
						+ date.substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else if (Locale.US.equals(Locale.getDefault())) {
				dialogButton.setText(Common.monthName(Integer.valueOf(date.substring(4, 6)))
						+" "+date.substring(6)
						+", "+ date.substring(0, 4), TextView.BufferType.NORMAL);
				titleView2.setPadding(13, 0, 0, 0);
			} else if (Locale.UK.equals(Locale.getDefault())) {
				dialogButton.setText(date.substring(6)
						+" "+Common.monthName(Integer.valueOf(date.substring(4, 6)))
						+" "+ date.substring(0, 4), TextView.BufferType.NORMAL);
				titleView2.setPadding(13, 0, 0, 0);
			} else if (Locale.TAIWAN.equals(Locale.getDefault())) {
				dialogButton.setText(date.substring(0, 4)
						+ getText(R.string.year_label)
						+ date.substring(4, 6)
						+ getText(R.string.month_label)
						+ date.substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else if (Locale.CHINA.equals(Locale.getDefault())) {
				dialogButton.setText(date.substring(0, 4)
						+ getText(R.string.year_label)
						+ date.substring(4, 6)
						+ getText(R.string.month_label)
						+ date.substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else if (Locale.KOREA.equals(Locale.getDefault())) {
				dialogButton.setText(date.substring(0, 4)
						+ getText(R.string.year_label)
						+ date.substring(4, 6)
						+ getText(R.string.month_label)
						+ date.substring(6)
						+ getText(R.string.day_label), TextView.BufferType.NORMAL);
			} else {
				dialogButton.setText(date.substring(0, 4) + "/"
						+ date.substring(4, 6) + "/" + date.substring(6), TextView.BufferType.NORMAL);
				titleView2.setPadding(13, 0, 0, 0);
			}
		}

		ImageView imgView1 = (ImageView) findViewById(R.id.image_1);
		imgView1.setImageBitmap(ag1.getGraph());
		imgView1.setAdjustViewBounds(true);
		ImageView imgView2 = (ImageView) findViewById(R.id.image_2);
		imgView2.setImageBitmap(ag2.getGraph());
		imgView2.setAdjustViewBounds(true);
	}

	/**
	 * Opens a dialog with three choices: both, AM only and PM only. Each choice sets
	 * bloodpressureType, changes the filter button's image to match (with different drawables
	 * below API 11), redraws the current view, shows any message and closes the dialog.
	 */
	private void selectDialog() {
		final Dialog dialog = new Dialog(LineGraph.this);
		dialog.setTitle(getText(R.string.criteria_select_label));
		dialog.setContentView(R.layout.dialog_select);
		Button typeButton1 = (Button) dialog.findViewById(R.id.button_1);
		Button typeButton2 = (Button) dialog.findViewById(R.id.button_2);
		Button typeButton3 = (Button) dialog.findViewById(R.id.button_3);

		Drawable icon[] = {
				getResources().getDrawable(R.drawable.sunmoon),
				getResources().getDrawable(R.drawable.sun),
				getResources().getDrawable(R.drawable.moon) };

		typeButton1.setCompoundDrawablesWithIntrinsicBounds(null, icon[0],
				null, null);
		typeButton2.setCompoundDrawablesWithIntrinsicBounds(null, icon[1],
				null, null);
		typeButton3.setCompoundDrawablesWithIntrinsicBounds(null, icon[2],
				null, null);

		dialog.findViewById(R.id.button_1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// message is cleared first, so the Toast shows only the result of this redraw.
				message = EMPTY;
				if (Build.VERSION.SDK_INT >= 11) {
					selectButton.setBackgroundResource(R.drawable.button_wbsm);
				} else {
					selectButton.setBackgroundResource(R.drawable.button_wysm);
				}
				bloodpressureType = "0";
				// graphDay runs again so maxDate matches the current mode and month before the
				// table is rebuilt.
				graphDay();
				if (type.equals(PERIOD)) {
					bloodPressureGraph();
				} else {
					bloodPressureDayGraph();
				}
				if (!message.equals(EMPTY)) {
					Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
					message = EMPTY;
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button_2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				message = EMPTY;
				if (Build.VERSION.SDK_INT >= 11) {
					selectButton.setBackgroundResource(R.drawable.button_wbs);
				} else {
					selectButton.setBackgroundResource(R.drawable.button_wys);
				}
				bloodpressureType = "1";
				graphDay();
				if (type.equals(PERIOD)) {
					bloodPressureGraph();
				} else {
					bloodPressureDayGraph();
				}
				if (!message.equals(EMPTY)) {
					Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
					message = EMPTY;
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button_3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				message = EMPTY;
				if (Build.VERSION.SDK_INT >= 11) {
					selectButton.setBackgroundResource(R.drawable.button_wbm);
				} else {
					selectButton.setBackgroundResource(R.drawable.button_wym);
				}
				bloodpressureType = "2";
				graphDay();
				if (type.equals(PERIOD)) {
					bloodPressureGraph();
				} else {
					bloodPressureDayGraph();
				}
				if (!message.equals(EMPTY)) {
					Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
					message = EMPTY;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * graphType "0" means 40 consecutive days starting at date. Any other value means a
	 * calendar-month view of dateMonth's month, with one slot per day of that month.
	 */
	private void graphDay() {
		if (graphType.equals("0")) {
			type = PERIOD_DATE;
			maxDate = 40;
		} else {
			type = PERIOD;
			// Month lengths come from the month digits of dateMonth. February checks the year with
			// CalendarList.isLeapYear, so "20240215" gives 29 and "20230215" gives 28.
			if (dateMonth.substring(4, 6).equals("04")
					|| dateMonth.substring(4, 6).equals("06")
					|| dateMonth.substring(4, 6).equals("09")
					|| dateMonth.substring(4, 6).equals("11")) {
				maxDate = 30;
			} else if (dateMonth.substring(4, 6).equals("02")) {
				if (CalendarList.isLeapYear(Integer.valueOf(dateMonth.substring(0, 4)))) {
					maxDate = 29;
				} else {
					maxDate = 28;
				}
			} else {
				maxDate = 31;
			}
		}
	}

	/**
	 * Loads the settings, rebuilds the layout and draws the first graph. It runs from onCreate and
	 * again from onResume after a change. Because setContentView replaces every view, the buttons
	 * are looked up again and their listeners rewired on each call.
	 */
	private void graphMain() {
		String setInfo = Common.fileFound(getBaseContext(), SET_FILE);
		if (!setInfo.equals(EMPTY)) {
			// Each row is a key and a value. Unknown keys are ignored, and when the file is
			// missing or empty the fields keep their current values.
			String[][] set = Common.csvRead(setInfo, 2);
			for (int i = 0; i < set.length; i++) {
				if (set[i][0].equals("#1")) {
					graphType = set[i][1];
				}
				if (set[i][0].equals("#2")) {
					startType = set[i][1];
				}
				if (set[i][0].equals("#3")) {
					bloodpressureType = set[i][1];
				}
			}
		}
		setContentView(R.layout.graph);
		if (graphType.equals("0")) {
			type = PERIOD_DATE;
		} else {
			type = PERIOD;
		}
		if (startType.equals("0")) {
			startDate = 0;
		} else if (startType.equals("1")) {
			startDate = 5;
		} else if (startType.equals("3")) {
			startDate = 20;
		} else if (startType.equals("4")) {
			startDate = 30;
		} else {
			startDate = 10;
		}

		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);
		int day = today.get(Calendar.DATE);

		// Calendar.MONTH is zero-based, hence the + 1. dateMonth starts as today, so the month
		// view first shows the current month.
		dateMonth = String.format("%04d%02d%02d", year, month + 1, day);

		// Calendar rolls over month and year boundaries. For example, today 2024-03-05 with
		// startDate 10 gives date "20240224".
		today.add(Calendar.DATE, -startDate);
		int startYear = today.get(Calendar.YEAR);
		int startMonth = today.get(Calendar.MONTH) + 1;
		int startDay = today.get(Calendar.DATE);
		date = String.format("%04d%02d%02d", startYear, startMonth, startDay);

		dialogButton = (Button) findViewById(R.id.titleButton1);
		if (Build.VERSION.SDK_INT >= 11) {
			dialogButton.setBackgroundResource(R.drawable.button_wb);
		}

		// The picked day becomes both the start of the consecutive-days view and the reference day
		// of the month view, so switching modes keeps the user's choice.
		final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				date = String.format("%04d%02d%02d", selectedYear,
						selectedMonth + 1, selectedDay);
				dateMonth = String.format("%04d%02d%02d", selectedYear,
						selectedMonth + 1, selectedDay);
				graphDay();
				if (type.equals(PERIOD)) {
					bloodPressureGraph();
				} else {
					bloodPressureDayGraph();
				}
				if (!message.equals(EMPTY)) {
					Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
					message = EMPTY;
				}
			}
		};

		// The picker opens on today's date, with the zero-based month DatePickerDialog expects,
		// not on the current start date.
		final DatePickerDialog dp = new DatePickerDialog(this,
				datePickerListener, year, month, day);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dp.show();
			}
		});

		// The filter button's image reflects the saved bloodpressureType, using the same drawables
		// as the dialog choices.
		selectButton = (Button) findViewById(R.id.titleButton2);
		if (Build.VERSION.SDK_INT >= 11) {
			if (bloodpressureType.equals("1")) {
				selectButton.setBackgroundResource(R.drawable.button_wbs);
			} else if (bloodpressureType.equals("2")) {
				selectButton.setBackgroundResource(R.drawable.button_wbm);
			} else {
				selectButton.setBackgroundResource(R.drawable.button_wbsm);
			}
		} else {
			if (bloodpressureType.equals("1")) {
				selectButton.setBackgroundResource(R.drawable.button_wys);
			} else if (bloodpressureType.equals("2")) {
				selectButton.setBackgroundResource(R.drawable.button_wym);
			} else {
				selectButton.setBackgroundResource(R.drawable.button_wysm);
			}
		}

		findViewById(R.id.titleButton2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						selectDialog();
					}
				});

		// graphDay must run before either builder so that type and maxDate are current.
		graphDay();
		if (type.equals(PERIOD)) {
			bloodPressureGraph();
		} else {
			bloodPressureDayGraph();
		}

		if (!message.equals(EMPTY)) {
			Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
			message = EMPTY;
		}
	}

}
