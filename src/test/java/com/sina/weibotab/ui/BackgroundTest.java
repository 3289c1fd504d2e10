/*
 * Robolectric tests, run on a landscape tablet configuration, that drive the app through
 * StartTest's helpers and check what the shared ApiServer received from background jobs. The jobs
 * covered are the install-log upload after login, the crash-log upload made through ActivityPop
 * after an uncaught exception, and the guide's status post, which must then lead the home
 * timeline. Each test polls with waitFor instead of sleeping, except where it must show that
 * nothing more arrives.
 */
package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.logIn;
import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

/** Background jobs: the install info upload, the crash report page, the guide status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BackgroundTest {

	@Test
	public void installInfoIsSentOnceAndNotAgainWhileUnchanged() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final ApiServer server = ApiServer.shared();
		// The upload happens off the test's own steps, so the server's record for that endpoint is
		// polled until exactly one request is there before it is read.
		waitFor(() -> server.received("client/install_log").size() == 1);
		JSONObject sent = server.received("client/install_log").get(0);
		assertEquals("install", sent.getString("act"));
		assertEquals(main.app.getCurrentUser().getUid(), sent.getString("uid"));
		// Calling checkFirstRun again and then sleeping half a second gives a second upload time
		// to arrive; the count still being 1 shows the unchanged install info is not sent again.
		main.checkFirstRun(); // the uploader's next round
		Thread.sleep(500);
		assertEquals(1, server.received("client/install_log").size());
	}

	@Test
	public void anUncaughtExceptionOpensThePageThatSendsTheReport() throws Exception {
		final Weibo app = (Weibo) RuntimeEnvironment.getApplication();
		// Calling the current thread's uncaught-exception handler directly, without throwing,
		// reaches the app's crash path while the test keeps running.
		Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("崩溃了"));
		final Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand back the intent it found, since a lambda can
		// only capture effectively final locals.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(ActivityPop.class.getName(), next[0].getComponent().getClassName());
		final ActivityPop pop = Robolectric.buildActivity(ActivityPop.class, next[0]).setup().get();
		// The test takes the pop page finishing as the point by which the crash_log request has
		// been made.
		waitFor(() -> pop.isFinishing());
		List<JSONObject> sent = ApiServer.shared().received("client/crash_log");
		assertEquals(1, sent.size());
		// The logpath field arrives URL-encoded, and once decoded it must begin with the
		// exception's toString, the class name followed by the message.
		assertTrue(URLDecoder.decode(sent.get(0).getString("logpath"), "UTF-8")
				.startsWith("java.lang.IllegalStateException: 崩溃了"));
	}

	@Test
	public void guideStatusIsPostedAndShownInTheTimeline() throws Exception {
		Intent next = nextStarted(logIn("alice", "alice123"), ActivityGuide.class);
		ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class, next).setup().get();
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.checkBox.setChecked(true);
		guide.button.performClick();
		Intent start = nextStarted(guide, ActivityMain.class);
		assertEquals(guide.getString(R.string.post_weibo_succeed), ShadowToast.getTextOfLatestToast());
		final FragmentManager fm = Robolectric.buildActivity(ActivityMain.class, start).setup().get()
				.getSupportFragmentManager();
		// The timeline fills asynchronously, so the check stays false until the fragment exists
		// and has rows, and then requires the first row to be the guide status from user 1001.
		waitFor(() -> {
			AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
			if (home == null || home.adapter.getCount() == 0) {
				return false;
			}
			Status first = (Status) home.adapter.getItem(0);
			return "1001".equals(first.getUser().getId()) && first.getText().startsWith("我开始用平板客户端");
		});
	}
}
