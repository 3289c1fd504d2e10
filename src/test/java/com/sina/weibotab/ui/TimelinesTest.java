/*
 * Tests the timelines of the main screen against the fixed statuses and comments the API server
 * holds for alice, bob and carol. Tests log in, switch tabs with click, and then call shows, which
 * polls through timeline or a container, adapter and ids until the list shows exactly the expected
 * ids in order. signIn gives a separate client to post or comment as another user before or during
 * a test. The group pick is kept in the static ActivityMain.selectedGroup, so the @After method
 * clears it to keep one test's group from filtering the next.
 */
package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import com.sina.weibotab.component.GeoPoint;
import com.sina.weibotab.edit.ActivityBaseEdit;
import com.sina.weibotab.provider.HomeAllColumns;

import org.junit.After;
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

	/**
	 * The fragment in the main block's R.id.timeline container, which changes with each tab.
	 */
	static Fragment timeline(ActivityMain main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.timeline);
	}

	/** The adapter of the fragment's list. */
	static ListDataAdapter adapter(Fragment f) {
		// Any missing link, whether no fragment, no view yet, no list or no adapter, gives null
		// rather than an exception.
		ListView list = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
		ListAdapter a = list == null ? null : list.getAdapter();
		// Lists with header views wrap their adapter, so the wrapped one is taken before the cast.
		return (ListDataAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	static List<String> ids(ListDataAdapter adapter) {
		List<String> ids = new ArrayList<String>();
		// A null adapter gives an empty list, so polling before the list exists just keeps
		// waiting.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Statuses and comments give their own id, favourites the id of their status; any
			// other item type fails the cast.
			ids.add(item instanceof Status ? ((Status) item).getId() : item instanceof Comment ? ((Comment) item).getId()
					: ((Favorite) item).getStatus().getId());
		}
		return ids;
	}

	/** A client of the stand-in server signed in as this user. */
	static SdkClient signIn(String name, String password) throws Exception {
		SdkClient client = SdkClientFactory.getInstance(RuntimeEnvironment.getApplication()).createClient();
		// The session of this login is written into the SDK config that getInstance returns, which
		// later requests of this client use.
		SdkConfig.getInstance().set("key.weibosdk.gsid", client.login(name, password, false, "", null, null).getGsid());
		return client;
	}

	/** Clicks the view and lets the main thread run what the click posted. */
	static void click(ActivityMain main, int id) {
		main.findViewById(id).performClick();
		// Idling runs what the click posted, such as a fragment switch, before the caller looks
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a pull-to-refresh list down past its header and lets go. */
	static void dragDown(View list) {
		// Four events at x = 100: down at y 100, moves to 110 and 400, up at 400, a drag of 300
		// px; the first and last index choose the down and up actions.
		int[] ys = { 100, 110, 400, 400 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, ys[i], 0));
		}
	}

	/** Opens the plaza and waits, as a user sees it loaded, until its hot topic buttons show. */
	static void openPlaza(ActivityMain main) throws Exception {
		click(main, R.id.btn_plaza);
		final FragmentMainBlockPlaza plaza = (FragmentMainBlockPlaza) main.getSupportFragmentManager().findFragmentById(R.id.second_block);
		// The plaza is taken as loaded once its topic group has topics.
		waitFor(() -> !plaza.topicGroup.getTopics().isEmpty());
	}

	/** Waits until the timeline in the main block shows these items. */
	static Fragment shows(ActivityMain main, String... expected) throws Exception {
		return shows(main, R.id.timeline, expected);
	}

	/** Waits until the list of the fragment in this container shows these items. */
	static Fragment shows(ActivityMain main, int container, String... expected) throws Exception {
		final List<String> want = Arrays.asList(expected);
		final FragmentManager fm = main.getSupportFragmentManager();
		try {
			// Polls with waitFor until the ids equal the expected list in order.
			waitFor(() -> want.equals(ids(adapter(fm.findFragmentById(container)))));
		} catch (AssertionError e) {
			// On the timeout the lists are compared once more, so the failure shows expected and
			// actual ids instead of "timed out".
			assertEquals(want, ids(adapter(fm.findFragmentById(container))));
		}
		// The fragment is returned so callers can check which class the tab showed.
		return fm.findFragmentById(container);
	}

	/** Picks this row of the group dropdown above the home list. */
	static void pickGroup(ActivityMain main, int position) throws Exception {
		click(main, R.id.weibo_all_group_ly);
		ListView groups = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		// The dropdown fills after it opens; three rows are expected, positions 0 to 2.
		waitFor(() -> groups.getAdapter().getCount() == 3);
		shadowOf(groups).performItemClick(position);
	}

	/** Where the view is in its window. */
	static Rect bounds(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window coordinates let rectangles of views in different parents be compared.
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@After
	public void forgetTheGroup() {
		ActivityMain.selectedGroup = null;
	}

	@Test
	public void homeShowsTheFriendsTimelineFromTheServer() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		// The home tab's default fragment must list all six HOME statuses.
		assertEquals(FragmentTimelineStatusTypeAll.class, shows(main, HOME).getClass());
	}

	@Test
	public void aThumbnailRowsTimeAndTheComposersTextShow() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		// The extra idle lays out the list so its children exist.
		ListView list = (ListView) shows(main, HOME).getView().findViewById(android.R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		View row = null;
		// Scanning from the last child to the first leaves row at the topmost child whose image is
		// visible; with none it stays null and the test fails below.
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			View image = list.getChildAt(i).findViewById(R.id.image);
			row = image != null && image.getVisibility() == View.VISIBLE ? list.getChildAt(i) : row;
		}
		// The row's date and thumbnail must not overlap.
		assertFalse(Rect.intersects(bounds(row.findViewById(R.id.date)), bounds(row.findViewById(R.id.image))));
		click(main, R.id.btn_compose);
		ActivityBaseEdit edit = Robolectric.buildActivity(ActivityBaseEdit.class, StartTest.nextStarted(main, ActivityBaseEdit.class))
				.setup().get();
		edit.setText("写下的字");
		shadowOf(Looper.getMainLooper()).idle();
		Rect text = new Rect();
		assertTrue(edit.findViewById(R.id.edit_blog).getGlobalVisibleRect(text));
		// The text field's visible part must start at or below the title bar's bottom and be more
		// than zero high.
		assertTrue(text.top >= bounds(edit.findViewById(R.id.edit_title_bar)).bottom && text.height() > 0);
	}

	@Test
	public void aLocatedRowsCountIconsShowClearOfItsGeoIcon() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		ListView list = (ListView) shows(main, HOME).getView().findViewById(android.R.id.list);
		// Selecting the last position brings the oldest home status, the located one, into view.
		list.setSelection(HOME.length - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text);
			// The located row is the child whose text starts with "周末去外滩"; the last such child is
			// kept.
			row = text != null && text.getText().toString().startsWith("周末去外滩") ? list.getChildAt(i) : row;
		}
		Rect geo = bounds(row.findViewById(R.id.geo_pic));
		assertFalse(geo.isEmpty());
		// Each count icon, count and the thumbnail must have a size and lie clear of the geo icon.
		for (int id : new int[] { R.id.text_forward_pic, R.id.text_forward_num, R.id.text_comment_pic, R.id.text_comment_num, R.id.image }) {
			Rect r = bounds(row.findViewById(id));
			assertTrue(!r.isEmpty() && !Rect.intersects(geo, r));
		}
	}

	@Test
	public void homeLoadsMoreAtTheEnd() throws Exception {
		SdkClient bob = signIn("bob", "bob123");
		// Bob's 20 new statuses fill the first page of 20, pushing all of HOME to the next page.
		for (int i = 0; i < 20; i++) {
			bob.updateStatus("第" + i + "条", 0, 0, 0, "", 0, null, null);
		}
		ActivityMain main = logInToMain("alice", "alice123");
		waitFor(() -> ids(adapter(timeline(main))).size() == 20);
		((AbstractStatusTimelineFragment) timeline(main)).onPullEnd();
		waitFor(() -> ids(adapter(timeline(main))).size() > 20);
		List<String> ids = ids(adapter(timeline(main)));
		assertEquals(Arrays.asList(HOME), ids.subList(20, ids.size()));
	}

	@Test
	public void homeRefreshesOnADragDownPastTheHeader() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		// A status posted through a new client right after home loaded must show first after the
		// pull.
		String id = SdkClientFactory.getInstance(main).createClient().updateStatus("刚发的", 0, 0, 0, "", 0, null, null).getId();
		dragDown(timeline(main).getView().findViewById(R.id.list));
		shows(main, id, "35100007", "35100006", "35100005", "35100004", "35100003", "35100002");
	}

	@Test
	public void homeShowsTheCachedListAtTheNextStart() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		click(main, R.id.btn_refresh);
		// Waits until the cache holds exactly HOME.length rows, six.
		waitFor(() -> {
			Cursor c = main.getContentResolver().query(HomeAllColumns.CONTENT_URI, null, null, null, null);
			boolean cached = c.getCount() == HOME.length;
			c.close();
			return cached;
		});
		// After the reset the old session is refused, so a new screen built from the same intent
		// must show HOME from the cache.
		ApiServer.shared().reset();
		shows(Robolectric.buildActivity(ActivityMain.class, main.getIntent()).setup().get(), HOME);
	}

	@Test
	public void homeShowsTheServiceErrorWhenTheServerRefuses() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		ApiServer.shared().reset();
		click(main, R.id.btn_refresh);
		// The refusal reaches the user as a toast with the expired-login message.
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void homeTypesShowOriginalImageVideoAndMusicStatuses() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		// Each type tab shows its own fragment class and a subset of HOME in the same newest-first
		// order: original five, image two, video one, music one.
		click(main, R.id.btn_original);
		assertEquals(FragmentTimelineStatusTypeOriginal.class,
				shows(main, "35100007", "35100005", "35100004", "35100003", "35100002").getClass());
		click(main, R.id.btn_image);
		assertEquals(FragmentTimelineStatusTypeImage.class, shows(main, "35100003", "35100002").getClass());
		ListView images = (ListView) timeline(main).getView().findViewById(android.R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		// The first row after the headers in the image tab hides its remark view.
		assertEquals(View.GONE, images.getChildAt(images.getHeaderViewsCount()).findViewById(R.id.remark).getVisibility());
		click(main, R.id.btn_video);
		assertEquals(FragmentTimelineStatusTypeVideo.class, shows(main, "35100007").getClass());
		click(main, R.id.btn_music);
		assertEquals(FragmentTimelineStatusTypeMusic.class, shows(main, "35100005").getClass());
	}

	@Test
	public void anExpandedVideoRowWithoutAPictureShowsNone() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		click(main, R.id.btn_video);
		Fragment video = shows(main, "35100007");
		TimelineAdapter adapter = (TimelineAdapter) adapter(video);
		// Row 0 is made the expanded one before it is built; a video row without a picture keeps
		// its image slot INVISIBLE, which holds its space unlike GONE.
		adapter.setPosition(0);
		adapter.setExpanded(true);
		View row = adapter.getView(0, null, (ListView) video.getView().findViewById(android.R.id.list));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void aGroupPickedFromTheDropdownFiltersTheHome() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		// Group position 1 is "同事", whose members' statuses are three of HOME.
		pickGroup(main, 1);
		assertEquals("同事", ((TextView) main.findViewById(R.id.group_name)).getText().toString());
		shows(main, "35100007", "35100005", "35100002");
	}

	@Test
	public void aGroupAndATypeTabTogetherFilterTheHome() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		shows(main, HOME);
		// Group position 2 holds two statuses; the original tab narrows that to one, and the image
		// tab keeps the same one.
		pickGroup(main, 2);
		shows(main, "35100006", "35100003");
		click(main, R.id.btn_original);
		shows(main, "35100003");
		click(main, R.id.btn_image);
		shows(main, "35100003");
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
	public void commentsReceivedAndNoneRepeatedAtTheEnd() throws Exception {
		// Bob's comment on status 35100004 is made before alice logs in and must come first in her
		// received comments.
		String id = signIn("bob", "bob123").createComment("35100004", "再来一条", false, false, null, null).getId();
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_comment);
		Fragment received = shows(main, id, "36100002", "36100001");
		assertEquals(FragmentTimelineCommentRecieved.class, received.getClass());
		((AbstractCommentTimelineFragment) received).onPullEnd();
		waitFor(() -> main.getString(R.string.no_more_msg).equals(ShadowToast.getTextOfLatestToast()));
		shows(main, id, "36100002", "36100001");
	}

	@Test
	public void commentsSentAndOneDeleted() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_comment);
		click(main, R.id.btn_sent);
		Fragment sent = shows(main, "36100004", "36100003");
		ListView list = (ListView) sent.getView().findViewById(android.R.id.list);
		// The row's operation button asks for confirmation in a dialog fragment; the idle commits
		// it before the lookup.
		adapter(sent).getView(0, null, list).findViewById(R.id.operation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming deletes the first sent comment, 36100004, leaving 36100003.
		main.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.btn_positive).performClick();
		shows(main, "36100003");
	}

	@Test
	public void favourites() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_info);
		click(main, R.id.btn_fav);
		assertEquals(FragmentTimelineStatusMyFav.class, shows(main, "35100002").getClass());
	}

	@Test
	public void ownStatuses() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		click(main, R.id.btn_info);
		click(main, R.id.btn_status);
		assertEquals(FragmentTimelineUserStatus.class, shows(main, "35100004").getClass());
	}

	@Test
	public void anotherUsersStatusesFromTheirPortrait() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		Fragment home = shows(main, HOME);
		// Clicking the portrait of home row 0 opens its author's profile in the third block; the
		// idle commits it before its status button is clicked.
		adapter(home).getView(0, null, (ListView) home.getView().findViewById(android.R.id.list))
				.findViewById(R.id.portrait).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.btn_status);
		// That user's statuses show in R.id.thirdblock_timeline, not the main timeline.
		assertEquals(FragmentThirdBlockUserStatus.class,
				shows(main, R.id.thirdblock_timeline, "35100007", "35100005", "35100002").getClass());
	}

	@Test
	public void publicTimeline() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		openPlaza(main);
		click(main, R.id.btn_Public);
		// The public timeline shows all eight statuses, newest first, including ones outside
		// alice's home.
		assertEquals(FragmentTimelineStatusHotPublic.class, shows(main, "35100008", "35100007", "35100006",
				"35100005", "35100004", "35100003", "35100002", "35100001").getClass());
	}

	@Test
	public void hotRepostsMostRepostedAndCommentedFirst() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		openPlaza(main);
		click(main, R.id.btn_HotRepost);
		// The hot order differs from the id order: 35100004 and 35100002 first, the rest newest
		// first.
		String[] hot = { "35100004", "35100002", "35100008", "35100007", "35100006", "35100005", "35100003", "35100001" };
		Fragment forward = shows(main, hot);
		assertEquals(FragmentTimelineStatusHotForward.class, forward.getClass());
		((AbstractStatusTimelineFragment) forward).onPullEnd(); // the next page, which the eight don't reach
		// The next page is empty, so the no-more toast comes and the list stays the same eight.
		waitFor(() -> main.getString(R.string.no_more_msg).equals(ShadowToast.getTextOfLatestToast()));
		shows(main, hot);
	}

	@Test
	public void nearbyStatusesWithinTheRange() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		// A network operator is set on the telephony service before the plaza opens.
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
		openPlaza(main);
		click(main, R.id.btn_HotNearby);
		GeoPoint shanghai = new GeoPoint();
		shanghai.setLatitude(31.238);
		shanghai.setLongitude(121.497);
		((FragmentTimelineStatusHotNearBy) timeline(main)).onLocationUpdated(shanghai, false);
		shows(main, "35100002"); // 330 m away; the range the app asks is 500 m
	}
}
