package com.sina.weibotab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.exception.WeiboApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInApiTest {

	private SdkClient client;

	@Before
	public void setUp() throws Exception {
		SdkConfig.getInstance().set("key.http.api.server", ApiServer.shared().reset().baseUrl());
		client = SdkClientFactory.getInstance(RuntimeEnvironment.getApplication()).createClient();
	}

	private User signIn(String name, String password) throws Exception {
		SdkConfig.getInstance().set("key.weibosdk.gsid", "");
		User user = client.login(name, password, false, "", null, null);
		SdkConfig.getInstance().set("key.weibosdk.gsid", user.getGsid());
		return user;
	}

	@Test
	public void postedStatusIsInTheFollowersTimeline() throws Exception {
		signIn("alice", "alice123");
		Status posted = client.updateStatus("今天去爬山", 0, 116.3, 39.9, "", 0, null, null);
		User bob = signIn("bob", "bob123");
		Status first = client.fetchFriendsTimeline(bob.getUid(), 1, 20, 0, null, null).getStatusList().get(0);
		assertEquals(posted.getId(), first.getId());
		assertEquals("今天去爬山", first.getText());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			signIn("alice", "wrong");
			fail();
		} catch (WeiboApiException e) {
			assertTrue(e.isWrongPassword());
		}
	}
}
