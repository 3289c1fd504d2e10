/*
 * Robolectric tests of profiles, relations and private messages in the main frame, built on
 * DetailTest's dialog and waiting helpers and StartTest's login. openBlock clicks a sidebar button
 * and waits until second_block holds a fragment of the wanted class with its view. tab then waits
 * for the user grid in a given container to reach an exact count, and openFollowed chains both to
 * open a followed user's profile in third_block. The tests check profile fields and tabs,
 * following, blocking and remarks, registering a new account through the server's form, editing
 * the profile with a picked portrait, the conversation list, sending and deleting messages, and
 * the sidebar badges.
 */
package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.DetailTest.confirm;
import static com.sina.weibotab.ui.DetailTest.pickOption;
import static com.sina.weibotab.ui.DetailTest.waitAdvancing;
import static com.sina.weibotab.ui.DetailTest.waitForToast;
import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** People and private messages: profiles and their tabs, relations, remark, fans and followers, profile edit, conversations, badges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PeopleTest {

	static Fragment in(ActivityMain main, int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens a sidebar block and waits until the frame holds it. */
	static <T extends Fragment> T openBlock(final ActivityMain main, int button, final Class<T> block) throws Exception {
		main.findViewById(button).performClick();
		// Both conditions are needed because the fragment can be attached before its view exists,
		// and callers use getView() right away.
		waitFor(() -> block.isInstance(in(main, R.id.second_block)) && in(main, R.id.second_block).getView() != null);
		return block.cast(in(main, R.id.second_block));
	}

	/** Picks a tab and waits until its list in the container has the given number of users. */
	static UserInfoAdapter tab(final ActivityMain main, View tabs, int tab, final int container, final int users) throws Exception {
		tabs.findViewById(tab).performClick();
		final UserInfoAdapter[] adapter = new UserInfoAdapter[1];
		waitAdvancing(() -> {
			Fragment f = in(main, container);
			// Any missing piece, whether fragment, view or grid, gives null and the poll goes on;
			// the adapter is read from the pull-to-refresh grid's inner view.
			View grid = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.grid);
			adapter[0] = grid == null ? null : (UserInfoAdapter) ((PullToRefreshGridView) grid).getRefreshableView().getAdapter();
			// The count must match exactly, so a tab that loads more or fewer users than expected
			// never ends the wait.
			return adapter[0] != null && adapter[0].getCount() == users;
		});
		return adapter[0];
	}

	/** From the own profile's follow list, opens the profile of the followed user with this name. */
	static FragmentThirdBlockProfile openFollowed(final ActivityMain main, String name) throws Exception {
		FragmentMainBlockProfile own = openBlock(main, R.id.btn_info, FragmentMainBlockProfile.class);
		// The own follow list is expected to hold 2 users; the row whose screen name matches is
		// clicked through its container.
		UserInfoAdapter follows = tab(main, own.getView(), R.id.btn_att, R.id.timeline, 2);
		for (int i = 0; i < follows.getCount(); i++) {
			if (name.equals(((UserInfo) follows.getItem(i)).getScreenName())) {
				follows.getView(i, null, null).findViewById(R.id.container).performClick();
			}
		}
		// The profile counts as open only once its relation button is visible, so tests can read
		// and press it straight away.
		waitAdvancing(() -> in(main, R.id.third_block) instanceof FragmentThirdBlockProfile
				&& ((FragmentThirdBlockProfile) in(main, R.id.third_block)).relationButton.getVisibility() == View.VISIBLE);
		return (FragmentThirdBlockProfile) in(main, R.id.third_block);
	}

	@Test
	public void anotherUsersProfileWithItsTabs() throws Exception {
		final ActivityMain main = logInToMain("alice", "alice123");
		FragmentThirdBlockProfile bob = openFollowed(main, "鲍勃");
		View v = bob.getView();
		assertEquals("鲍勃", text(v, R.id.profile_name));
		// The remark is shown in parentheses next to the name.
		assertEquals("(老同学)", text(v, R.id.profile_remark));
		assertTrue(in(main, R.id.thirdblock_timeline) instanceof FragmentThirdBlockProfileIntro);
		// The followed user's intro goes into thirdblock_timeline, and its text is read from the
		// content cell inside part3.
		assertEquals("写代码的", text(in(main, R.id.thirdblock_timeline).getView().findViewById(R.id.part3), R.id.intro_cell_content));
		v.findViewById(R.id.btn_status).performClick();
		waitFor(() -> in(main, R.id.thirdblock_timeline) instanceof FragmentThirdBlockUserStatus);
	}

	@Test
	public void theRelationButtonFollowsUnfollowsBlocksAndUnblocks() throws Exception {
		FragmentThirdBlockProfile carol = openFollowed(logInToMain("alice", "alice123"), "卡罗尔");
		final TextView button = carol.relationButton;
		// The button text runs through four states: following, then not following after a
		// confirmed unfollow, following again, then blocked after the more menu's option 1 is
		// confirmed; unblocking returns it to not following.
		assertEquals("取消关注", button.getText().toString());
		button.performClick();
		confirm();
		waitAdvancing(() -> "加关注".equals(button.getText().toString()));
		button.performClick();
		waitAdvancing(() -> "取消关注".equals(button.getText().toString()));
		carol.getView().findViewById(R.id.btn_more).performClick();
		pickOption(1);
		confirm();
		waitAdvancing(() -> "解除黑名单".equals(button.getText().toString()));
		button.performClick();
		waitAdvancing(() -> "加关注".equals(button.getText().toString()));
	}

	@Test
	public void aRemarkIsSavedAndOneOver30CharactersIsClipped() throws Exception {
		final FragmentThirdBlockProfile bob = openFollowed(logInToMain("alice", "alice123"), "鲍勃");
		// The span is built directly and clicked on the remark view, which opens the edit text the
		// fragment keeps in the static focusedEditText.
		RemarkEditSpan span = new RemarkEditSpan(bob);
		span.onClick(bob.getView().findViewById(R.id.profile_remark));
		FragmentThirdBlockProfile.focusedEditText.setText("饭友");
		// IME_ACTION_DONE submits the remark as the keyboard's done key would.
		FragmentThirdBlockProfile.focusedEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitAdvancing(() -> "(饭友)".equals(text(bob.getView(), R.id.profile_remark)));
		span.onClick(bob.getView().findViewById(R.id.profile_remark));
		// These 20 characters are refused with a toast naming the limit of 30, and the remark
		// shown afterwards holds only the first 15 of them.
		FragmentThirdBlockProfile.focusedEditText.setText("一二三四五六七八九十一二三四五六七八九十");
		FragmentThirdBlockProfile.focusedEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("备注名最大长度为：30", ShadowToast.getTextOfLatestToast());
		waitAdvancing(() -> "(一二三四五六七八九十一二三四五)".equals(text(bob.getView(), R.id.profile_remark)));
	}

	@Test
	public void ownProfileWithItsTabs() throws Exception {
		final ActivityMain main = logInToMain("alice", "alice123");
		FragmentMainBlockProfile own = openBlock(main, R.id.btn_info, FragmentMainBlockProfile.class);
		assertEquals("爱丽丝", text(own.getView(), R.id.profile_name));
		waitFor(() -> in(main, R.id.timeline) instanceof FragmentProfileIntro && in(main, R.id.timeline).getView() != null);
		assertEquals("喜欢摄影和旅行", text(in(main, R.id.timeline).getView().findViewById(R.id.part3), R.id.intro_cell_content));
		own.getView().findViewById(R.id.btn_status).performClick();
		waitFor(() -> in(main, R.id.timeline) instanceof FragmentTimelineUserStatus);
		own.getView().findViewById(R.id.btn_fav).performClick();
		waitFor(() -> in(main, R.id.timeline) instanceof FragmentTimelineStatusMyFav);
	}

	@Test
	public void ownProfileOfARegisteredUserWithoutAPlace() throws Exception {
		// A new account is registered by posting to the server's registration form directly; the
		// base URL's "2/" is swapped for the form's path, and with redirects off a 302 shows the
		// form was accepted.
		HttpURLConnection form = (HttpURLConnection) new URL(ApiServer.shared().baseUrl().replace("2/", "dpool/ttt/h5/reg.php")).openConnection();
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write("login=erin&password=erin123&screen_name=erin".getBytes("UTF-8"));
		assertEquals(302, form.getResponseCode());
		final ActivityMain main = logInToMain("erin", "erin123");
		openBlock(main, R.id.btn_info, FragmentMainBlockProfile.class);
		waitFor(() -> in(main, R.id.timeline) instanceof FragmentProfileIntro && in(main, R.id.timeline).getView() != null);
		// The newly registered account has no description, so the intro shows the app's
		// no_description string.
		assertEquals(main.getString(R.string.no_description), text(in(main, R.id.timeline).getView().findViewById(R.id.part3), R.id.intro_cell_content));
	}

	@Test
	public void ownAndOthersFansAndFollowers() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentMainBlockProfile own = openBlock(main, R.id.btn_info, FragmentMainBlockProfile.class);
		// The counts are the fixed numbers of fans and follows the test accounts have on the
		// server: 3 fans here, then 2 of each for the followed user.
		tab(main, own.getView(), R.id.btn_fans, R.id.timeline, 3);
		FragmentThirdBlockProfile bob = openFollowed(main, "鲍勃");
		tab(main, bob.getView(), R.id.btn_fans, R.id.thirdblock_timeline, 2);
		tab(main, bob.getView(), R.id.btn_att, R.id.thirdblock_timeline, 2);
	}
	@Test
	public void editOwnNameBioAndPortrait() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		openBlock(main, R.id.btn_info, FragmentMainBlockProfile.class).getView().findViewById(R.id.profile_edit).performClick();
		// Profile editing goes through the account list, where clicking the first row puts
		// FragmentEditMyProfile into setting_container.
		ActivityAddAccount accounts = Robolectric.buildActivity(ActivityAddAccount.class, nextStarted(main, ActivityAddAccount.class)).setup().get();
		((ViewGroup) accounts.findViewById(R.id.account_list_view)).getChildAt(0).performClick();
		waitFor(() -> accounts.getSupportFragmentManager().findFragmentById(R.id.setting_container) instanceof FragmentEditMyProfile);
		FragmentEditMyProfile edit = (FragmentEditMyProfile) accounts.getSupportFragmentManager().findFragmentById(R.id.setting_container);
		File png = new File(accounts.getCacheDir(), "portrait.png");
		// A 60x60 PNG written to the cache dir serves as the picked image; option 1 of the
		// portrait menu starts an activity for result, which the test answers with the file's URI.
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		edit.getView().findViewById(R.id.edit_profile_user).performClick();
		pickOption(1);
		Intent pick = shadowOf(accounts).getNextStartedActivityForResult().intent;
		shadowOf(accounts).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		edit.screenNameEdit.setText("爱丽丝在路上");
		edit.selfIntroEdit.setText("喜欢摄影、旅行和猫");
		accounts.findViewById(R.id.setting_right_btn).performClick();
		// Pressing save ends with the screen finishing, and the clock is advanced so delayed work
		// along the way can run.
		waitAdvancing(accounts::isFinishing);
		// The profile is read back from the server through the SDK client for uid 1001, and a
		// portrait URL ending in ?v=1 shows a new image was stored.
		UserInfo saved = SdkClientFactory.getInstance(accounts).createClient().getUserInfo("1001", null);
		assertEquals("爱丽丝在路上", saved.getScreenName());
		assertEquals("喜欢摄影、旅行和猫", saved.getDescription());
		assertTrue(saved.getProfileImageUrl().endsWith("?v=1"));
	}

	static Object unwrap(ListAdapter adapter) {
		// A list with header or footer views wraps its adapter, so this returns the inner adapter,
		// or the adapter itself when unwrapped.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Opens the conversation list from the sidebar and waits for its users and their unread counts. */
	static FragmentMainBlockMessage conversations(final ActivityMain main, final int users) throws Exception {
		final FragmentMainBlockMessage list = openBlock(main, R.id.btn_message, FragmentMainBlockMessage.class);
		final ListView lv = (ListView) list.getView().findViewById(android.R.id.list);
		// The adapter is unwrapped on each poll in case it is set or wrapped later, and a non-null
		// unreadCounts shows the counts have arrived as well.
		waitAdvancing(() -> ((MessageUserAdapter) unwrap(lv.getAdapter())).getCount() == users && list.unreadCounts != null);
		return list;
	}

	@Test
	public void conversationListWithUnreadCounts() throws Exception {
		FragmentMainBlockMessage list = conversations(logInToMain("alice", "alice123"), 2);
		ListView lv = (ListView) list.getView().findViewById(android.R.id.list);
		MessageUserAdapter adapter = (MessageUserAdapter) unwrap(lv.getAdapter());
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			// Each of the 2 conversations must show exactly one unread message as a visible count.
			assertEquals("1", text(row, R.id.itemCount));
			assertEquals(View.VISIBLE, row.findViewById(R.id.itemCount).getVisibility());
		}
		assertEquals("照片发你了", text(adapter.getView(0, null, lv), R.id.lastMessage));
	}

	@Test
	public void conversationSendsRefusesOver300AndIsDeleted() throws Exception {
		final ActivityMain main = logInToMain("alice", "alice123");
		FragmentMainBlockMessage list = conversations(main, 2);
		ListView lv = (ListView) list.getView().findViewById(android.R.id.list);
		final MessageUserAdapter users = (MessageUserAdapter) unwrap(lv.getAdapter());
		users.getView(1, null, lv).performClick();
		// Row 1 is the conversation with the followed user, whose remark stands in for the name,
		// and it must load 3 messages.
		waitAdvancing(() -> in(main, R.id.third_block) instanceof FragmentThirdBlockPrivateMessage
				&& ((FragmentThirdBlockPrivateMessage) in(main, R.id.third_block)).adapter.getCount() == 3);
		final FragmentThirdBlockPrivateMessage talk = (FragmentThirdBlockPrivateMessage) in(main, R.id.third_block);
		assertEquals("(老同学)", text(talk.getView(), R.id.user_name));
		// A string of 301 identical characters, made by replacing the nulls of a new char array,
		// is one over the 300 limit and must be refused.
		talk.inputEditText.setText(new String(new char[301]).replace('\0', '字'));
		talk.getView().findViewById(R.id.msg_send).performClick();
		waitForToast("内容超出字数限制");
		talk.inputEditText.setText("相机带好了");
		talk.getView().findViewById(R.id.msg_send).performClick();
		// The accepted message brings the conversation to 4 messages.
		waitAdvancing(() -> talk.adapter.getCount() == 4);
		talk.getView().findViewById(R.id.ivMore).performClick();
		confirm();
		waitForToast("私信已删除");
		// Deleting the conversation leaves a single user in the list.
		waitAdvancing(() -> users.getCount() == 1);
	}

	@Test
	public void sidebarBadgeShowsUnreadMessagesUntilTheListIsRead() throws Exception {
		final ActivityMain main = logInToMain("alice", "alice123");
		final TextView badge = (TextView) main.findViewById(R.id.message_new_count);
		waitAdvancing(() -> badge.getVisibility() == View.VISIBLE);
		// The badge shows 2 unread messages and must hide once the conversation list has been
		// opened and loaded.
		assertEquals("2", badge.getText().toString());
		conversations(main, 2);
		waitAdvancing(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void theAtBadgeKeepsTheUnreadMentioningCommentsWhenTheMentionsOpen() throws Exception {
		SdkClient bob = TimelinesTest.signIn("bob", "bob123");
		// Another account posts a status and a comment that both mention the logged-in user before
		// the main screen starts, so the at badge starts at 2.
		bob.updateStatus("@爱丽丝 周末见", 0, 0, 0, "", 0, null, null);
		bob.createComment("35100004", "@爱丽丝 同去", false, false, null, null);
		ActivityMain main = logInToMain("alice", "alice123");
		TextView badge = (TextView) main.findViewById(R.id.at_new_count);
		waitAdvancing(() -> "2".equals(badge.getText().toString()));
		main.findViewById(R.id.btn_at).performClick();
		waitAdvancing(() -> !"2".equals(badge.getText().toString()));
		// After the mentions open, the badge must show 1, the mentioning comment that is still
		// unread.
		assertEquals("1", badge.getText().toString());
	}
}
