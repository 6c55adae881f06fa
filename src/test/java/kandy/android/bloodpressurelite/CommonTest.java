/*
 * Checks the Common helpers against the Robolectric context. A missing file reads as "", and short
 * CSV rows are padded. Name checks ignore blanks. Day counts hold across a daylight-saving change,
 * date parsing is strict, months are named from 1 to 12, and a large-screen qualifier gives "BIG".
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.TimeZone;

import kandy.android.common.Common;

/**
 * Common の規則: ファイル、CSV、名前の確認、日付、画面の大きさ。
 */
public class CommonTest extends AppCase {

	@Test
	public void readsFilesAndCsvRows() throws Exception {
		// The file has not been written yet, so the result is "".
		assertEquals("", Common.fileFound(context, "user.txt"));
		writeFile("user.txt", "#0,Taro,0\n#2,Hanako\n");
		String[][] rows = Common.csvRead(Common.fileFound(context, "user.txt"), 3);
		assertEquals(2, rows.length);
		assertArrayEquals(new String[] { "#0", "Taro", "0" }, rows[0]);
		// The second line has only two fields, so the third is padded with "".
		assertArrayEquals(new String[] { "#2", "Hanako", "" }, rows[1]);
	}

	@Test
	public void checksNames() {
		assertTrue(Common.emptyCheck(new String[] { "", "", "" }));
		assertFalse(Common.emptyCheck(new String[] { "", "Taro", "" }));
		assertTrue(Common.overlapCheck(new String[] { "Taro", "", "" }));
		assertTrue(Common.overlapCheck(new String[] { "Taro", "Hanako", "" }));
		// A repeated non-blank name fails, while repeated blanks pass.
		assertFalse(Common.overlapCheck(new String[] { "Taro", "", "Taro" }));
	}

	@Test
	public void countsDaysAndNamesMonths() throws Exception {
		// The default zone is restored in finally, so other tests keep their zone.
		TimeZone zone = TimeZone.getDefault();
		try {
			// 夏時間をまたいでも日数は変わらない
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
			// The span contains Berlin's spring clock change, so it is 71 hours, not 72; rounding
			// gives 3.
			assertEquals(3, Common.differenceDays(Common.dateEditYMD("20250331"), Common.dateEditYMD("20250328")));
			// In a non-leap year, the end of February to the first of March is one day.
			assertEquals(1, Common.differenceDays(Common.dateEditYMD("20250301"), Common.dateEditYMD("20250228")));
		} finally {
			TimeZone.setDefault(zone);
		}
		try {
			// Too short for yyyyMMdd; assertTrue(false) fails the test if no exception is thrown.
			Common.dateEditYMD("2025");
			assertTrue(false);
		} catch (ParseException e) {
		}
		assertEquals("January", Common.monthName(1));
		assertEquals("December", Common.monthName(12));
	}

	@Test
	public void largeScreensAreBig() {
		assertFalse(Common.screenSize(context).equals("BIG"));
		// A new qualifier changes the configuration, so the application is fetched again before
		// the check.
		RuntimeEnvironment.setQualifiers("large");
		assertEquals("BIG", Common.screenSize(RuntimeEnvironment.getApplication()));
	}
}
