/*
 * Robolectric tests for the graph tab. Native graphics mode makes the image views hold real
 * bitmaps, so helpers can count pixels by color. Each test seeds readings through the base class,
 * starts the main screen and switches its tab host to index 1. It then checks the child activity's
 * bitmaps, title button and toasts, plus static fields of LineGraph and LineGraphSizeCh. Dates
 * change through the title button's date picker and the blood pressure choice through a dialog.
 * Pinches reach the main activity as synthetic touch events.
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import kandy.android.bloodpressurelite.graph.LineGraph;
import kandy.android.bloodpressurelite.graph.LineGraphSizeCh;
import kandy.android.common.Common;

/**
 * グラフのタブ: 40日と月の表示、日付選択、表示する血圧の選択、再描画、ピンチ。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest extends AppCase {

	// 今日から offset 日の yyyyMMdd
	private String day(int offset) {
		// Adds offset days to the current date, so -9 means nine days ago. The format reuses its
		// one argument for the four-digit year, two-digit month and two-digit day.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, offset);
		return String.format("%1$tY%1$tm%1$td", calendar);
	}

	/**
	 * Seeds three days inside the 40-day window. Nine and eight days ago fill both value pairs;
	 * six days ago has its last pair zero.
	 */
	private void readings() {
		insert(day(-9), 0, 135, 85, 128, 82);
		insert(day(-8), 0, 122, 78, 126, 80);
		insert(day(-6), 0, 118, 76, 0, 0);
	}

	/**
	 * Index 1 of the tab host is the graph tab. Callers read views from the returned child
	 * activity, not from the main activity.
	 */
	private Activity graphTab(ActivityController<BloodPressure> main) {
		main.get().getTabHost().setCurrentTab(1);
		return main.get().getCurrentActivity();
	}

	/**
	 * Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
	 */
	private Bitmap bitmap(Activity graph, int id) {
		return ((BitmapDrawable) ((ImageView) graph.findViewById(id)).getDrawable()).getBitmap();
	}

	// 指定した色の点の数
	private int pixels(Activity graph, int id, int color) {
		// Counts only exact ARGB matches over every pixel, so blended edge shades are skipped. A
		// count above zero only shows that some line of that color was drawn.
		Bitmap bmp = bitmap(graph, id);
		int count = 0;
		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {
				if (bmp.getPixel(x, y) == color) {
					count++;
				}
			}
		}
		return count;
	}

	private String titleButton(Activity graph) {
		return ((Button) graph.findViewById(R.id.titleButton1)).getText().toString();
	}

	/**
	 * Opens the picker from the title button, sets the date and confirms. Month is zero-based as
	 * in DatePicker, so 0 is January and 1 is February.
	 */
	private void pick(Activity graph, int year, int month, int day) {
		graph.findViewById(R.id.titleButton1).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void fortyDayViewDrawsAndDatePickerRedraws() {
		readings();
		Activity graph = graphTab(start());
		assertTrue(graph instanceof LineGraphSizeCh);
		assertTrue(pixels(graph, R.id.image_2, Color.BLUE) > 0);
		assertTrue(pixels(graph, R.id.image_1, Color.RED) > 0);
		// In the 40-day view with both readings, each day gets 80 pixels, so the width is 40 * 80
		// = 3200.
		assertEquals(40 * 80, bitmap(graph, R.id.image_2).getWidth());
		String first = day(-9);
		// The title starts at the earliest reading, nine days ago, written as month name,
		// two-digit day, comma and year.
		assertEquals(Common.monthName(Integer.valueOf(first.substring(4, 6))) + " " + first.substring(6)
				+ ", " + first.substring(0, 4), titleButton(graph));

		// A date far from the seeded readings leaves nothing to draw. The toast reports no data,
		// the title still moves to the picked day and no blue pixels remain.
		pick(graph, 2030, 0, 5);
		assertEquals(text(R.string.data_notfound_msg), toast());
		assertEquals("January 05, 2030", titleButton(graph));
		assertEquals(0, pixels(graph, R.id.image_2, Color.BLUE));
	}

	@Test
	public void monthViewHasOneSlotPerDayOfTheShownMonth() throws Exception {
		// Line #1 set to 1 selects the month view, which carries the graph_title_0_2 title; #2 and
		// #3 stay zero.
		writeFile("set.txt", "#1,1\n#2,0\n#3,0\n");
		readings();
		Activity graph = graphTab(start());
		assertTrue(pixels(graph, R.id.image_2, Color.BLUE) > 0);
		assertEquals(text(R.string.graph_title_0_2), ((TextView) graph.findViewById(R.id.title1)).getText().toString());

		pick(graph, 2025, 1, 10);
		assertEquals("February 2025", titleButton(graph));
		// maxDate follows the month length. February 2025 has 28 days, so with two slots per day
		// the bitmap is 40 * 28 * 2 = 2240 wide; leap-year February 2024 gives 29 and April gives
		// 30.
		assertEquals(28, LineGraph.maxDate);
		assertEquals(40 * 28 * 2, bitmap(graph, R.id.image_2).getWidth());
		assertEquals(text(R.string.data_notfound_msg), toast());
		pick(graph, 2024, 1, 1);
		assertEquals(29, LineGraph.maxDate);
		pick(graph, 2025, 3, 30);
		assertEquals(30, LineGraph.maxDate);
	}

	@Test
	public void morningMonthViewJoinsDaysAcrossAGapWhenDayOneIsEmpty() throws Exception {
		// With #3 set to 1 each day gets one 40-pixel slot, so day d is centred at 40 * d - 20.
		writeFile("set.txt", "#1,1\n#2,0\n#3,1\n");
		insert("20250302", 0, 120, 80, 0, 0);
		insert("20250304", 0, 130, 86, 0, 0);
		Activity graph = graphTab(start());
		pick(graph, 2025, 2, 1);
		// 2日 (x=60) から記録のない3日 (x=100) へ線が引かれる
		Bitmap bmp = bitmap(graph, R.id.image_2);
		boolean joined = false;
		for (int y = 0; y < bmp.getHeight(); y++) {
			// Column 80 lies halfway between the day 2 and day 3 centres. A blue pixel anywhere
			// down that column means the line crosses the gap instead of stopping at day 2.
			joined |= bmp.getPixel(80, y) == Color.BLUE;
		}
		assertTrue(joined);
	}

	@Test
	public void selectDialogRedrawsMorningAndEvening() {
		readings();
		Activity graph = graphTab(start());
		Button select = (Button) graph.findViewById(R.id.titleButton2);
		// The three arrays are parallel: each dialog button pairs with the type string it stores
		// and the background it sets on the select button.
		int[] buttons = { R.id.button_2, R.id.button_3, R.id.button_1 };
		int[] backgrounds = { R.drawable.button_wbs, R.drawable.button_wbm, R.drawable.button_wbsm };
		String[] types = { "1", "2", "0" };
		for (int i = 0; i < buttons.length; i++) {
			select.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(buttons[i]).performClick();
			assertEquals(types[i], LineGraph.bloodpressureType);
			assertEquals(backgrounds[i], shadowOf(select.getBackground()).getCreatedFromResId());
			// The first two choices draw one series at 40 pixels per day, giving a width of 1600.
			// The last, type 0, draws both at 80 per day, giving 3200.
			assertEquals(40 * (i < 2 ? 40 : 80), bitmap(graph, R.id.image_2).getWidth());
			assertTrue(pixels(graph, R.id.image_2, Color.BLUE) > 0);
		}
	}

	@Test
	public void redrawsOnResumeAfterChanges() throws Exception {
		ActivityController<BloodPressure> main = start();
		Activity graph = graphTab(main);
		// Nothing is stored yet, so the first draw toasts that no data was found.
		assertEquals(text(R.string.data_notfound_msg), toast());
		assertEquals(0, pixels(graph, R.id.image_2, Color.BLUE));

		readings();
		// The graph only picks up the new readings once this flag is set and the main controller
		// is paused and resumed.
		Common.dataChange = true;
		main.pause().resume();
		assertTrue(pixels(graph, R.id.image_2, Color.BLUE) > 0);

		writeFile("set.txt", "#1,1\n");
		Common.setChange = true;
		main.pause().resume();
		assertEquals(text(R.string.graph_title_0_2), ((TextView) graph.findViewById(R.id.title1)).getText().toString());

		// User number 9 with userChange2 set ends in the login error toast. Afterwards all three
		// change flags are cleared.
		Common.userNo = 9;
		Common.userChange2 = true;
		main.pause().resume();
		assertEquals(text(R.string.login_err_msg), toast());
		assertTrue(!Common.userChange2 && !Common.setChange && !Common.dataChange);
	}

	/**
	 * Builds one event with a pointer for each x value, with ids 0 to n-1, all at y = 300. Two
	 * pointers are therefore exactly their x difference apart.
	 */
	private MotionEvent touch(int action, float... x) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[x.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[x.length];
		for (int i = 0; i < x.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x[i];
			coords[i].y = 300;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchOnMainScreenChangesGraphSize() {
		ActivityController<BloodPressure> main = start();
		// グラフのタブを開く前の1本指は何もしない
		main.get().onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		main.get().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
		main.get().onTouchEvent(touch(MotionEvent.ACTION_UP, 150));

		Activity graph = graphTab(main);
		ImageView image = (ImageView) graph.findViewById(R.id.image_2);
		int width = bitmap(graph, R.id.image_2).getWidth();
		main.get().onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// Pointer index 1 goes down, shifted into the action bits. Fingers at x 100 and 200 give a
		// starting distance of 100.
		main.get().onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		assertEquals(100f, LineGraphSizeCh.previousDistance, 0.01);
		// Spreading the fingers to 200 and then 300 apart sets zooming to 1 and widens the image
		// layout.
		main.get().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300));
		main.get().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 400));
		assertEquals(1, LineGraphSizeCh.zooming);
		int larger = image.getLayoutParams().width;
		assertTrue(larger > width);

		// Closing back to 200 and then 100 apart sets zooming to -1 and narrows the layout again.
		main.get().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300));
		main.get().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
		assertEquals(-1, LineGraphSizeCh.zooming);
		assertTrue(image.getLayoutParams().width < larger);

		// 1本指の移動ではサイズは変わらない
		int size = image.getLayoutParams().width;
		main.get().onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		main.get().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
		assertEquals(size, image.getLayoutParams().width);
	}

	@Test
	public void lineGraphAloneDraws() {
		// Built on its own outside the tab host with user 0, LineGraph still draws the seeded
		// readings.
		readings();
		Common.userNo = 0;
		Activity graph = Robolectric.buildActivity(LineGraph.class).setup().get();
		assertTrue(pixels(graph, R.id.image_2, Color.BLUE) > 0);
	}
}
