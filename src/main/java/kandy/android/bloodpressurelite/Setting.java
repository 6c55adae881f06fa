/*
 * Shows three graph settings in spinners and saves them to the private file set.txt; a button also
 * opens the user-name screen. The file holds one "key,value" line for each of the keys #1 to #3,
 * and each value is a spinner position. If the file or a key is missing, the defaults 0, 2 and 0
 * apply. A successful save sets Common.setChange. onResume loads the ad at most once while
 * Common.adSetStart is true.
 */
package kandy.android.bloodpressurelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.FileOutputStream;
import java.io.IOException;

import kandy.android.common.Common;

/**
 * グラフの設定を set.txt に保存し、ユーザー名の画面を開く。
 */
public class Setting extends Activity {

	/**
	 * Compared with the result of fileFound, which returns "" when the file is missing.
	 */
	private final String EMPTY = "";
	private final String SET_FILE = "set.txt";	// ファイル名
	private Spinner graphSpinner;				// #1 グラフの種類
	private Spinner startSpinner;				// #2 40日表示の開始
	private Spinner typeSpinner;				// #3 表示する血圧

	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		graphSpinner = (Spinner) findViewById(R.id.graphType);
		startSpinner = (Spinner) findViewById(R.id.startType);
		typeSpinner = (Spinner) findViewById(R.id.bloodpressureType);

		// 保存済みの設定 (なければ LineGraph の初期値: 40日、10日前から、朝晩)
		String graphType = "0";
		String startType = "2";
		String bloodpressureType = "0";
		String setInfo = Common.fileFound(getBaseContext(), SET_FILE);
		if (!setInfo.equals(EMPTY)) {
			// Splits into rows of two columns: "#2,1" becomes {"#2","1"}.
			String[][] set = Common.csvRead(setInfo, 2);
			// If a key appears more than once, the last line wins.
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
		// The stored values are spinner positions, so setSelection takes them directly.
		graphSpinner.setSelection(Integer.valueOf(graphType));
		startSpinner.setSelection(Integer.valueOf(startType));
		typeSpinner.setSelection(Integer.valueOf(bloodpressureType));

		// 保存ボタン
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Writes for example "#1,0\n#2,2\n#3,0\n", the same format that onCreate reads.
				String text = "#1," + graphSpinner.getSelectedItemPosition() + "\n"
						+ "#2," + startSpinner.getSelectedItemPosition() + "\n"
						+ "#3," + typeSpinner.getSelectedItemPosition() + "\n";
				try {
					// MODE_PRIVATE replaces the whole file, so it holds only these three lines.
					FileOutputStream fos = openFileOutput(SET_FILE, Context.MODE_PRIVATE);
					fos.write(text.getBytes());
					fos.close();
					// The flag is set only after the write succeeds; on IOException it stays
					// unchanged and an error toast appears.
					Common.setChange = true;
					Toast.makeText(getBaseContext(), getText(R.string.setting_regist_msg), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), getText(R.string.setting_err_msg), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// ユーザー名の画面
		findViewById(R.id.userButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(Setting.this, UserInput.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 広告は Common.adSetStart ごとに1回
		if (Common.adSetStart) {
			if (!Common.testMode) {
				MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
				mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("YOUR_TEST_DEVICE_ID")
						.build();
				mAdView.loadAd(adRequest);
			}
			Common.adSetStart = false;
		}
	}
}
