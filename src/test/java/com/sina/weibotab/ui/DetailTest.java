package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;
import com.sina.weibotab.provider.HomeAllColumns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** One status: detail with comments and reposts, favourite, delete, report, image browser and map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DetailTest {

	/** The home timeline's status with this id, once the timeline has it. */
	static Status homeStatus(ActivityMain main, final String id) throws Exception {
		final FragmentManager fm = main.getSupportFragmentManager();
		final Status[] found = new Status[1];
		waitFor(() -> {
			AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
			for (int i = 0; home != null && i < home.adapter.getCount(); i++) {
				Status s = (Status) home.adapter.getItem(i);
				found[0] = id.equals(s.getId()) ? s : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the status from the home timeline and waits for its comments. */
	static FragmentThirdBlockDetailWeibo openDetail(ActivityMain main, String id, final int comments) throws Exception {
		FragmentManager fm = main.getSupportFragmentManager();
		((AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline)).onStatusClick(homeStatus(main, id));
		final FragmentThirdBlockDetailWeibo detail = (FragmentThirdBlockDetailWeibo) fm.findFragmentById(R.id.third_block);
		waitFor(() -> detail.commentAdapter.getCount() == comments);
		return detail;
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks an entry of the options dialog the screen shows. */
	static void pickOption(ActivityMain main, int position) {
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(null);
		shadowOf((ListView) dialog.getDialog().findViewById(R.id.options_list)).performItemClick(position);
	}

	static void confirm(ActivityMain main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SinaAlertDialog && f.isVisible()) {
				((SinaAlertDialog) f).getDialog().findViewById(R.id.btn_positive).performClick();
			}
		}
	}

	@Test
	public void detailShowsTheStatusWithItsCommentsAndReposts() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentThirdBlockDetailWeibo detail = openDetail(main, "35100002", 1);
		assertEquals("周末去外滩拍的夜景 #上海夜景#", ((TextView) detail.headerView.findViewById(R.id.status_text)).getText().toString());
		assertEquals("拍得真好", ((com.sina.weibosdk.entity.Comment) detail.commentAdapter.getItem(0)).getText());
		detail.headerView.findViewById(R.id.btn_forward).performClick();
		waitFor(() -> detail.listView.getAdapter().getCount() == 2 && detail.forwardAdapter.getCount() == 1);
		assertEquals("转发一下，太美了", ((Status) detail.forwardAdapter.getItem(0)).getText());
	}
}
