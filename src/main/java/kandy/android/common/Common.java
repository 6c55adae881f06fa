/*
 * Static state shared across screens: the logged-in user number, with 9 meaning logged off, and
 * flags that one screen sets and another reads. Static helpers read private files, split CSV text,
 * check lists of names, classify the screen size, name months and count the days between yyyyMMdd
 * dates.
 */
package kandy.android.common;

import android.content.Context;
import android.content.res.Configuration;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 画面間で共有する状態と共通処理。
 */
public class Common {

	public static int userNo = 9;					// 現在のユーザー (9 はログオフ)
	public static boolean userChange1 = false;		// ユーザー名が変更された
	public static boolean userChange2 = false;		// ログインユーザーが変更された
	public static boolean setChange = false;		// 設定が変更された
	public static boolean dataChange = false;		// 血圧データが変更された
	public static boolean adGraphStart = true;		// グラフ画面の広告を読み込む
	public static boolean adSetStart = true;		// 設定画面の広告を読み込む
	public static boolean testMode = false;			// テスト時は広告を使用しない

	private static final String[] MONTH_NAME = {
		"January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December" };

	// プライベートファイルの内容を返す (ファイルなしは空文字)
	public static String fileFound(Context context, String fileName) {
		try {
			FileInputStream fis = context.openFileInput(fileName);
			// The buffer is sized by available() and read once; any IOException, including a
			// missing file, returns "".
			byte buf[] = new byte[fis.available()];
			fis.read(buf);
			fis.close();
			return new String(buf);
		} catch (IOException e) {
			return "";
		}
	}

	// CSV を行と列に分ける (足りない列は空文字)
	public static String[][] csvRead(String text, int columns) {
		// The text is trimmed and then split by line; empty text still yields one row of ""
		// columns.
		String lines[] = text.trim().split("\n");
		String data[][] = new String[lines.length][columns];
		for (int i = 0; i < lines.length; i++) {
			// Limit -1 keeps trailing empty fields; "#2,B" with 3 columns becomes {"#2","B",""},
			// and extra fields are dropped.
			String cols[] = lines[i].trim().split(",", -1);
			for (int j = 0; j < columns; j++) {
				data[i][j] = j < cols.length ? cols[j] : "";
			}
		}
		return data;
	}

	// 名前が全て未入力なら true
	public static boolean emptyCheck(String[] names) {
		for (int i = 0; i < names.length; i++) {
			// The first non-empty name returns false; an empty array returns true.
			if (!names[i].equals("")) {
				return false;
			}
		}
		return true;
	}

	// 入力された名前に重複がなければ true
	public static boolean overlapCheck(String[] names) {
		for (int i = 0; i < names.length; i++) {
			for (int j = i + 1; j < names.length; j++) {
				// Blank entries never count as duplicates: {"A","","A"} is false and {"A","",""}
				// is true.
				if (!names[i].equals("") && names[i].equals(names[j])) {
					return false;
				}
			}
		}
		return true;
	}

	// 大きい画面は "BIG"
	public static String screenSize(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Both large and xlarge layouts are at least LARGE, so both count as "BIG".
		if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return "BIG";
		}
		return "NORMAL";
	}

	// 月の英語名 (1-12)
	public static String monthName(int month) {
		// Takes months 1 to 12; 1 gives "January".
		return MONTH_NAME[month - 1];
	}

	// yyyyMMdd を日付にする
	public static Date dateEditYMD(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates that don't exist, such as "20250230", and short text such
		// as "2025"; the result is midnight in the default time zone.
		format.setLenient(false);
		return format.parse(date);
	}

	// 2つの日付の差 (日数)
	public static int differenceDays(Date later, Date earlier) {
		// Rounding absorbs days of 23 or 25 hours: a span of 71 hours is 2.96 days, which gives 3.
		return (int) Math.round((later.getTime() - earlier.getTime()) / 86400000.0);
	}
}
