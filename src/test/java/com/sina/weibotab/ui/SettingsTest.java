package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.DetailTest.waitAdvancing;
import static com.sina.weibotab.ui.PeopleTest.in;
import static com.sina.weibotab.ui.PeopleTest.openBlock;
import static com.sina.weibotab.ui.StartTest.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibotab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings and accounts: the settings tables, account manager, text size, reminders, cache, quit, update check, about, engineering mode, wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsTest {

	/** The row of a settings table with this title. */
	static View row(View root, int table, String title) {
		ViewGroup rows = (ViewGroup) ((ViewGroup) root.findViewById(table)).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.title);
			if (t != null && title.equals(t.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Opens the settings from the sidebar, then the page behind the row with this title. */
	static <T extends AbstractSettingFragment> T openPage(final ActivityMain main, int table, String title, final Class<T> page) throws Exception {
		FragmentSetting setting = openBlock(main, R.id.btn_setting, FragmentSetting.class);
		row(setting.getView(), table, title).performClick();
		waitAdvancing(() -> page.isInstance(in(main, R.id.setting_container)) && in(main, R.id.setting_container).getView() != null);
		return page.cast(in(main, R.id.setting_container));
	}

	@Test
	public void theSettingsTablesOpenFromTheSidebar() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentFontSize page = openPage(main, R.id.part1, "字体大小", FragmentFontSize.class);
		assertEquals("字体大小", ((TextView) page.getView().findViewById(R.id.setting_title)).getText().toString());
	}
}
