/*
 * Robolectric tests for the settings tab, index 2 of the main screen's tab host. One test saves
 * three spinner choices, then checks the written set.txt, the graph tab after resume and a freshly
 * built Setting activity. The other checks that the user button starts UserInput.
 */
package kandy.android.bloodpressurelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kandy.android.bloodpressurelite.graph.LineGraph;
import kandy.android.common.Common;

/**
 * 設定のタブ: set.txt の保存とユーザー名の画面。
 */
public class SettingTest extends AppCase {

	private Spinner spinner(Activity setting, int id) {
		return (Spinner) setting.findViewById(id);
	}

	@Test
	public void savesChoicesAndGraphFollows() {
		ActivityController<BloodPressure> main = start();
		main.get().getTabHost().setCurrentTab(1);
		Activity graph = main.get().getCurrentActivity();
		main.get().getTabHost().setCurrentTab(2);
		Activity setting = main.get().getCurrentActivity();
		// Before anything is saved, startType sits at position 2 and adSetStart is false.
		assertEquals(2, spinner(setting, R.id.startType).getSelectedItemPosition());
		assertFalse(Common.adSetStart);

		spinner(setting, R.id.graphType).setSelection(1);
		spinner(setting, R.id.startType).setSelection(3);
		spinner(setting, R.id.bloodpressureType).setSelection(1);
		setting.findViewById(R.id.saveButton).performClick();
		// Each spinner position is written as a numbered line: #1 graphType, #2 startType, #3
		// bloodpressureType. Saving also raises setChange.
		assertEquals("#1,1\n#2,3\n#3,1\n", Common.fileFound(context, "set.txt"));
		assertEquals(text(R.string.setting_regist_msg), toast());
		assertTrue(Common.setChange);

		main.get().getTabHost().setCurrentTab(1);
		// The graph tab was opened before saving, so the new settings only reach it on resume:
		// month title, startType 3 and bloodpressureType 1.
		main.pause().resume();
		assertEquals(text(R.string.graph_title_0_2), ((TextView) graph.findViewById(R.id.title1)).getText().toString());
		assertEquals("3", LineGraph.startType);
		assertEquals("1", LineGraph.bloodpressureType);

		// A new Setting activity reads set.txt back into the same spinner positions.
		Activity again = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(1, spinner(again, R.id.graphType).getSelectedItemPosition());
		assertEquals(3, spinner(again, R.id.startType).getSelectedItemPosition());
		assertEquals(1, spinner(again, R.id.bloodpressureType).getSelectedItemPosition());
	}

	@Test
	public void opensUserNames() {
		ActivityController<BloodPressure> main = start();
		main.get().getTabHost().setCurrentTab(2);
		main.get().getCurrentActivity().findViewById(R.id.userButton).performClick();
		// The click only records the intent on the application shadow; no UserInput instance is
		// created here.
		Intent intent = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(UserInput.class.getName(), intent.getComponent().getClassName());
	}
}
