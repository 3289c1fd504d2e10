/*
 * Runs SdkClient against the ApiServer test server, which each test resets and points the SDK at
 * through SdkConfig. signIn clears the stored gsid, logs in and stores the new gsid, so later
 * calls act as the last user signed in, and tests switch users by signing in again. The cases
 * cover captcha and account errors at login, picture upload, comments, follows, private messages,
 * favourites, topics and an unreachable server.
 */
package com.sina.weibotab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.Topic;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibosdk.exception.WeiboIOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** SdkClient's calls against the stand-in API server, one group of calls per job. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkClientTest {

	private SdkClient client;

	@Before
	public void setUp() throws Exception {
		// The server is reset so each test starts from fresh state, and the base URL is set before
		// the client is created.
		SdkConfig.getInstance().set("key.http.api.server", ApiServer.shared().reset().baseUrl());
		client = SdkClientFactory.getInstance(RuntimeEnvironment.getApplication()).createClient();
	}

	private User signIn(String name, String password, String cptId, String cptCode) throws Exception {
		// Clearing the gsid first keeps the previous user's session off the login request.
		SdkConfig.getInstance().set("key.weibosdk.gsid", "");
		User user = client.login(name, password, false, "", cptId, cptCode);
		SdkConfig.getInstance().set("key.weibosdk.gsid", user.getGsid());
		return user;
	}

	@Test
	public void signInAsksForCaptchaAndTellsAccountProblem() throws Exception {
		try {
			signIn("carol", "carol123", null, null);
			fail();
		} catch (WeiboApiException e) {
			// The first attempt must ask for a verification code. The retry answers with the code
			// the server issued for that id, and it must return uid 1003.
			assertTrue(e.isNeedVerifiyCode());
			String id = e.getVerifiyCode().getId();
			assertEquals("1003", signIn("carol", "carol123", id, ApiServer.shared().captchaCode(id)).getUid());
		}
		try {
			signIn("dave", "dave123", null, null);
			fail();
		} catch (WeiboApiException e) {
			// A second account is refused with an account error that must carry a message.
			assertTrue(e.isAccountException());
			assertNotNull(e.getErrMessage().getErrmsg());
		}
	}

	@Test
	public void pictureIsUploadedWithTheStatus() throws Exception {
		signIn("alice", "alice123", null, null);
		File pic = File.createTempFile("pic", ".png");
		// Writes a tiny file that starts with the PNG signature bytes.
		new FileOutputStream(pic).write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		Status posted = client.updateStatus("带图的微博", pic.getPath(), 116.3, 39.9, 0, null, null);
		// The stored status must come back with a thumbnail, which shows the picture was attached.
		assertFalse(client.getSingleStatus(posted.getId()).getThumbnail_pic().isEmpty());
	}

	@Test
	public void commentReachesTheStatusAndItsAuthor() throws Exception {
		signIn("bob", "bob123", null, null);
		Comment c = client.createComment("35100004", "一起去", false, false, null, null);
		// The new comment must be the first entry in the status's comment list.
		assertEquals(c.getId(), client.fetchStatusCommentList("35100004", 1, 20, null, null, 0, 0).getCommentList().get(0).getId());
		signIn("alice", "alice123", null, null);
		// After switching users, the new comment's text must be first in that user's
		// comments-to-me list.
		assertEquals("一起去", client.fetchCommentsToMe(1, 20, null, null, 0).getCommentList().get(0).getText());
	}

	@Test
	public void followChangesTheRelation() throws Exception {
		signIn("alice", "alice123", null, null);
		// A relation result below 2 before the follow and 2 or more after it is how this test
		// tells not-following from following.
		assertTrue(client.getBatchFriendsRelation("1781379945").getRelationList().get(0).getResult() < 2);
		client.createFriendship("1781379945", "", "");
		assertTrue(client.getBatchFriendsRelation("1781379945").getRelationList().get(0).getResult() >= 2);
	}

	@Test
	public void privateMessageIsInConversationAndUnreadCount() throws Exception {
		signIn("alice", "alice123", null, null);
		client.sendPrivateMSg("1002", "", "", "", "明天见", 0, null, null);
		signIn("bob", "bob123", null, null);
		// The recipient must see an unread count above zero for sender 1001, and the message text
		// first in that conversation.
		assertTrue(client.fetchcountBatchMessageList("1001", 2).getMsgCountList().get(0).getUnreadCount() > 0);
		assertEquals("明天见", client.fetchMessageList("1001", 20, 0, null, null, 1).getMessageList().get(0).getText());
	}

	@Test
	public void favouriteAndTopicAreKept() throws Exception {
		signIn("alice", "alice123", null, null);
		client.createFavorite("35100004");
		// The new favourite must be first in the favourites list.
		assertEquals("35100004", client.fetchMyFavTimeline(20, 1, 0).getFavList().get(0).getStatus().getId());
		Topic topic = client.createTopic("读书");
		assertTrue(client.fetchTopicList("1001", 1, true, 25).getTopicList().contains(topic));
		// Destroying by trend id must report success and remove the topic from the list.
		assertTrue(client.destroyTopic(topic.getTrend_id()).isSuccessed());
		assertFalse(client.fetchTopicList("1001", 1, true, 25).getTopicList().contains(topic));
	}

	@Test(expected = WeiboIOException.class)
	public void unreachableServerIsWeiboIOException() throws Exception {
		// Port 1 on the loopback address is expected to refuse the connection, which the SDK must
		// surface as WeiboIOException.
		SdkConfig.getInstance().set("key.http.api.server", "http://127.0.0.1:1/2/");
		client.getSingleStatus("35100004");
	}
}
