package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.DetailTest.confirm;
import static com.sina.weibotab.ui.DetailTest.waitAdvancing;
import static com.sina.weibotab.ui.DetailTest.waitForToast;
import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.sina.weibosdk.entity.ShorturlList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.edit.ActivityInitTextEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Plaza (hot topics, my topics, follow), a topic's statuses and post, search of statuses and users, short URLs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TopicsTest {

	private static String text(Fragment block, int id) {
		return ((TextView) block.getView().findViewById(id)).getText().toString();
	}

	/** Opens a main block from the sidebar. */
	private static Fragment open(ActivityMain main, int button) {
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.second_block);
	}

	@Test
	public void plazaShowsTheHotTopicsAndTheChosenTopicsStatusesAndPostsOnIt() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentMainBlockPlaza plaza = (FragmentMainBlockPlaza) open(main, R.id.btn_plaza);
		waitAdvancing(() -> plaza.topicGroup.getTopics().contains("上海夜景"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		plaza.topicGroup.selectTopic(0, "上海夜景");
		final FragmentManager fm = main.getSupportFragmentManager();
		waitAdvancing(() -> fm.findFragmentById(R.id.timeline) instanceof FragmentSearchStatus
				&& ((FragmentSearchStatus) fm.findFragmentById(R.id.timeline)).adapter.getCount() == 1);
		Status status = (Status) ((FragmentSearchStatus) fm.findFragmentById(R.id.timeline)).adapter.getItem(0);
		assertEquals("周末去外滩拍的夜景 #上海夜景#", status.getText());
		assertEquals("上海夜景", text(plaza, R.id.tv_topic_title));
		main.findViewById(R.id.btn_say_sth).performClick();
		assertEquals("#上海夜景#", nextStarted(main, ActivityInitTextEdit.class).getStringExtra("EXTRA_INIT_TEXT"));
	}

	@Test
	public void aTopicIsFollowedAndUnfollowedInThePlaza() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentMainBlockPlaza plaza = (FragmentMainBlockPlaza) open(main, R.id.btn_plaza);
		waitAdvancing(() -> plaza.topicGroup.getTopics().contains("美食推荐"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		plaza.topicGroup.selectTopic(0, "美食推荐");
		waitAdvancing(() -> "加关注".equals(text(plaza, R.id.btn_att_or_not)));
		main.findViewById(R.id.btn_att_or_not).performClick();
		waitAdvancing(() -> "取消关注".equals(text(plaza, R.id.btn_att_or_not)));
		main.findViewById(R.id.btn_att_or_not).performClick();
		confirm();
		waitAdvancing(() -> "加关注".equals(text(plaza, R.id.btn_att_or_not)));
	}

	@Test
	public void searchShowsMyTopicsThenFindsStatusesAndUsersByKeyword() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentMainBlockSearch search = (FragmentMainBlockSearch) open(main, R.id.btn_topic);
		waitAdvancing(() -> search.topicGroup.getTopics().contains("摄影") && "旅行".equals(search.searchTitle));
		final FragmentManager fm = main.getSupportFragmentManager();
		main.findViewById(R.id.search_searchframe).performClick();
		search.searchEditText.setText("  ");
		main.findViewById(R.id.search_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("旅行", ((FragmentSearchStatus) fm.findFragmentById(R.id.search_list)).getArguments().getString("q"));

		search.searchEditText.setText("新");
		main.findViewById(R.id.search_weibo).performClick();
		waitAdvancing(() -> fm.findFragmentById(R.id.search_list) instanceof FragmentSearchStatus
				&& ((FragmentSearchStatus) fm.findFragmentById(R.id.search_list)).adapter.getCount() == 3);
		((FragmentSearchStatus) fm.findFragmentById(R.id.search_list)).onPullEnd();
		waitForToast(main.getString(R.string.no_more_msg));

		search.searchEditText.setText("鲍");
		main.findViewById(R.id.search_person).performClick();
		waitAdvancing(() -> fm.findFragmentById(R.id.search_list) instanceof FragmentSearchUser
				&& ((FragmentSearchUser) fm.findFragmentById(R.id.search_list)).adapter.getCount() == 1);
		assertEquals("鲍勃", ((UserInfo) ((FragmentSearchUser) fm.findFragmentById(R.id.search_list)).adapter.getItem(0)).getScreenName());
	}

	@Test
	public void shortUrlInfoComesBackFromTheService() throws Exception {
		final Object[] got = new Object[1];
		((Weibo) RuntimeEnvironment.getApplication()).fetchShortUrlInfo(1, new Callback() {
			public void onResult(int id, Object result) { got[0] = result; }
			public void onError(int id, Throwable e) { got[0] = e; }
			public boolean isEnabled() { return true; }
		}, "http://t.example/hJk2Lm");
		waitFor(() -> got[0] != null);
		assertEquals("http://www.example.com/travel/shanghai-night.html", ((ShorturlList) got[0]).getShorturlList().get(0).getUrlLong());
	}
}
