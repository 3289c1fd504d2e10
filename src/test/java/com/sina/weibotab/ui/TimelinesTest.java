package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The timelines: home (filters, groups), @me, comments, favourites, own and others' statuses, plaza. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TimelinesTest {

	/** alice's home: her own statuses and those of bob and carol, newest first. */
	static final String[] HOME = { "35100007", "35100006", "35100005", "35100004", "35100003", "35100002" };

	static Fragment timeline(ActivityMain main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.timeline);
	}

	static ListDataAdapter adapter(Fragment f) {
		return f instanceof AbstractStatusTimelineFragment ? ((AbstractStatusTimelineFragment) f).adapter
				: f instanceof AbstractCommentTimelineFragment ? ((AbstractCommentTimelineFragment) f).adapter
				: f instanceof FragmentTimelineStatusMyFav ? ((FragmentTimelineStatusMyFav) f).favAdapter : null;
	}

	static List<String> ids(ListDataAdapter adapter) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			ids.add(item instanceof Status ? ((Status) item).getId() : item instanceof Comment ? ((Comment) item).getId()
					: ((Favorite) item).getStatus().getId());
		}
		return ids;
	}

	/** Clicks the view and lets the main thread run what the click posted. */
	static void click(ActivityMain main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the timeline in the main block shows these items. */
	static Fragment shows(final ActivityMain main, String... expected) throws Exception {
		final List<String> want = Arrays.asList(expected);
		try {
			waitFor(() -> want.equals(ids(adapter(timeline(main)))));
		} catch (AssertionError e) {
			assertEquals(want, ids(adapter(timeline(main))));
		}
		return timeline(main);
	}

	@Test
	public void homeShowsTheFriendsTimelineFromTheServer() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		assertEquals(FragmentTimelineStatusTypeAll.class, shows(main, HOME).getClass());
	}

	@Test
	public void homeLoadsMoreAtTheEnd() throws Exception {
		SdkClient bob = SdkClientFactory.getInstance(RuntimeEnvironment.getApplication()).createClient();
		SdkConfig.getInstance().set("key.weibosdk.gsid", bob.login("bob", "bob123", false, "", null, null).getGsid());
		for (int i = 0; i < 20; i++) {
			bob.updateStatus("第" + i + "条", 0, 0, 0, "", 0, null, null);
		}
		ActivityMain main = logInToMain("alice", "alice123");
		waitFor(() -> adapter(timeline(main)).getCount() == 20);
		((AbstractStatusTimelineFragment) timeline(main)).onPullEnd();
		waitFor(() -> adapter(timeline(main)).getCount() > 20);
		assertEquals(Arrays.asList(HOME), ids(adapter(timeline(main))).subList(20, 26));
	}

	@Test
	public void homeShowsTheCachedListAtTheNextStart() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		ApiServer.shared().reset();
		shows(Robolectric.buildActivity(ActivityMain.class, main.getIntent()).setup().get(), HOME);
	}

	@Test
	public void homeShowsTheServiceErrorWhenTheServerRefuses() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		ApiServer.shared().reset();
		click(main, R.id.btn_refresh);
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void homeTypesShowOriginalImageVideoAndMusicStatuses() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		click(main, R.id.btn_original);
		assertEquals(FragmentTimelineStatusTypeOriginal.class,
				shows(main, "35100007", "35100005", "35100004", "35100003", "35100002").getClass());
		click(main, R.id.btn_image);
		assertEquals(FragmentTimelineStatusTypeImage.class, shows(main, "35100003", "35100002").getClass());
		click(main, R.id.btn_video);
		assertEquals(FragmentTimelineStatusTypeVideo.class, shows(main, "35100007").getClass());
		click(main, R.id.btn_music);
		assertEquals(FragmentTimelineStatusTypeMusic.class, shows(main, "35100005").getClass());
	}

	@Test
	public void aGroupPickedFromTheDropdownFiltersTheHome() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		click(main, R.id.weibo_all_group_ly);
		ListView groups = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		waitFor(() -> groups.getAdapter().getCount() == 3);
		shadowOf(groups).performItemClick(1);
		assertEquals("同事", ((TextView) main.findViewById(R.id.group_name)).getText().toString());
		shows(main, "35100007", "35100005", "35100002");
	}

	@Test
	public void mentionsShowTheStatusesThatNameMe() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_at);
		assertEquals(FragmentTimelineStatusAtMe.class, shows(main, "35100003").getClass());
	}

	@Test
	public void commentsThatNameMe() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_at);
		click(main, R.id.btn_atme_comment);
		assertEquals(FragmentTimelineCommentAtMe.class, shows(main, "36100002").getClass());
	}

	@Test
	public void commentsReceived() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_comment);
		assertEquals(FragmentTimelineCommentRecieved.class, shows(main, "36100002", "36100001").getClass());
	}

	@Test
	public void commentsSentAndOneDeleted() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_comment);
		click(main, R.id.btn_sent);
		Fragment sent = shows(main, "36100004", "36100003");
		ListView list = (ListView) sent.getView().findViewById(android.R.id.list);
		adapter(sent).getView(0, null, list).findViewById(R.id.operation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.btn_positive).performClick();
		shows(main, "36100003");
	}
}
