/*
 * Tests the way in to the app, from launcher and login to the guide, the main frame and switching
 * accounts, and holds the helpers the other test classes import. waitFor polls a condition while
 * running the main looper; nextStarted polls with it for the next activity a screen started;
 * logIn, logInForMain and logInToMain build on each other to give a logged-in ActivityMain. The
 * helpers act on the application's preferences and account manager and on the SDK configuration,
 * so a test's logins add to the accounts the next login sees, as the account-switch tests rely on.
 */
package com.sina.weibotab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** The start: launcher, login, guide, main frame with sidebar and home, account switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {

	/**
	 * The limit is 15 seconds of real time; a condition true at the first check returns without
	 * running the looper.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			// Past the limit the test fails with "timed out"; exceptions thrown by the condition
			// pass straight out.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round runs what is queued on the main looper, such as results posted from
			// background threads, then sleeps 10 ms so those threads can progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static Intent nextStarted(final Activity from, Class<?> expected) throws Exception {
		// A one-element array carries the intent out of the anonymous Callable, which may only
		// capture effectively final variables.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so each started activity
				// is returned only once.
				return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		// Only the class name of the intent's component is compared; the intent is returned for
		// callers to build the activity from.
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Types the user name and password into the login form and presses the login button. */
	public static ActivityLogon logIn(String user, String password) {
		ActivityLogon logon = Robolectric.buildActivity(ActivityLogon.class).setup().get();
		((TextView) logon.findViewById(R.id.username)).setText(user);
		((TextView) logon.findViewById(R.id.passwd)).setText(password);
		// The click only starts the login, which finishes later; callers wait with nextStarted or
		// on a toast.
		logon.findViewById(R.id.login).performClick();
		return logon;
	}

	/**
	 * Logs in past the guide and waits until the account is stored and its account_add broadcast has come (it closes
	 * the pages of the third block); gives the intent of the main screen the login opened.
	 */
	public static Intent logInForMain(String user, String password) throws Exception {
		final Weibo app = (Weibo) RuntimeEnvironment.getApplication();
		// Marking the guide as shown sends the login straight to ActivityMain;
		// firstLoginShowsTheGuideThenMain leaves the flag unset to reach the guide.
		app.getPreferences().putBoolean(ActivityLogon.KEY_GUIDE_SHOWN, true);
		final boolean[] added = new boolean[1];
		// The receiver is registered before the login so the "account_add" broadcast cannot come
		// and go unseen.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				added[0] = true;
			}
		}, new IntentFilter("account_add"));
		// Waiting for the main screen's intent alone is too early: the account and its broadcast
		// arrive afterwards, hence the second wait on both.
		Intent main = nextStarted(logIn(user, password), ActivityMain.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getAccountManager().isValidAccount(app.getAccount()) && added[0];
			}
		});
		return main;
	}

	static ActivityMain logInToMain(String user, String password) throws Exception {
		// Builds the main screen from the intent the login started.
		return Robolectric.buildActivity(ActivityMain.class, logInForMain(user, password)).setup().get();
	}

	@Test
	public void splashLeadsToLogonWithoutAccount() throws Exception {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// Without a stored account the launcher goes to the login screen and finishes itself.
		nextStarted(splash, ActivityLogon.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loginReachesMainWithSidebarAndHome() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentManager fm = main.getSupportFragmentManager();
		// The sidebar sits in R.id.left and the home block in R.id.second_block right after setup;
		// only the timeline list needs waiting for.
		assertTrue(fm.findFragmentById(R.id.left) instanceof FragmentLeftbar);
		assertTrue(fm.findFragmentById(R.id.second_block) instanceof FragmentMainBlockHome);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The timeline fragment is added later than the blocks, so it may still be null
				// here.
				AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
				return home != null && home.adapter.getCount() > 0;
			}
		});
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() throws Exception {
		ActivityLogon logon = logIn("alice", "wrong");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A refused login must start no other screen.
		assertNull(shadowOf(logon).getNextStartedActivity());
	}

	/** Closes the account-problem dialog over the screen and gives the message it showed. */
	private static String closeAccountDialog(FragmentActivity screen) {
		// Idling first commits the dialog fragment that an error posted, so the tag lookup can
		// find it.
		shadowOf(Looper.getMainLooper()).idle();
		SinaAlertCommonDialog dialog = (SinaAlertCommonDialog) screen.getSupportFragmentManager().findFragmentByTag("accountExceptionDialog");
		String message = ((TextView) dialog.getView().findViewById(R.id.alert_text)).getText().toString();
		// The negative button closes the dialog; the second idle completes the close before
		// another dialog of the same tag is shown.
		dialog.getView().findViewById(R.id.btn_negative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void eachAccountProblemShowsItsOwnMessage() throws Exception {
		// The SDK session is cleared so the calls below run without one.
		SdkConfig.getInstance().set("key.weibosdk.gsid", "");
		SdkClient client = SdkClientFactory.getInstance(RuntimeEnvironment.getApplication()).createClient();
		WeiboApiException locked = null, expired = null;
		// dave's direct login fails; its exception is kept as locked, and that of a timeline
		// request without a session as expired, to compare with what the screens show.
		try {
			client.login("dave", "dave123", false, "", null, null);
		} catch (WeiboApiException e) {
			locked = e;
		}
		try {
			client.fetchFriendsTimeline("", 1, 20, 0, "0", "0");
		} catch (WeiboApiException e) {
			expired = e;
		}
		// The same login through the UI must show the account dialog with the same message as the
		// direct call.
		final ActivityLogon logon = logIn("dave", "dave123");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logon.getSupportFragmentManager().findFragmentByTag("accountExceptionDialog") != null;
			}
		});
		assertEquals(locked.getMessage(), closeAccountDialog(logon));
		// The error is handed to the login screen directly, without a request.
		logon.onError(0, expired);
		assertEquals(expired.getMessage(), closeAccountDialog(logon));
		AbstractBaseFragment home = (AbstractBaseFragment) logInToMain("alice", "alice123").getSupportFragmentManager().findFragmentById(R.id.timeline);
		// The home fragment gets the same two errors; the first dialog is only closed, the second
		// must show the expired message.
		home.handleError(0, locked);
		closeAccountDialog(home.getActivity());
		home.handleError(0, expired);
		assertEquals(expired.getMessage(), closeAccountDialog(home.getActivity()));
	}

	@Test
	public void emptyPasswordIsCaughtBeforeLogin() throws Exception {
		ActivityLogon logon = logIn("alice", "");
		// The empty password is caught at once, before any request: the toast is already there
		// without waiting, the button stays enabled and focus moves to the password field.
		assertEquals(logon.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
		assertTrue(logon.loginButton.isEnabled());
		assertTrue(logon.passwordEdit.hasFocus());
	}

	@Test
	public void firstLoginShowsTheGuideThenMain() throws Exception {
		// No guide flag is set here, so the first login goes to the guide.
		Intent next = nextStarted(logIn("alice", "alice123"), ActivityGuide.class);
		ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The checkbox is left unchecked, yet finishing the guide must still record it as shown.
		assertFalse(guide.checkBox.isChecked());
		guide.button.performClick();
		nextStarted(guide, ActivityMain.class);
		assertTrue(guide.isFinishing());
		assertTrue(guide.app.getPreferences().getBoolean(ActivityLogon.KEY_GUIDE_SHOWN, false));
	}

	@Test
	public void theGuideComesBackAfterARotation() throws Exception {
		Intent next = nextStarted(logIn("alice", "alice123"), ActivityGuide.class);
		ActivityController<ActivityGuide> controller = Robolectric.buildActivity(ActivityGuide.class, next).setup();
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		ActivityGuide guide = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		guide.button.performClick();
		nextStarted(guide, ActivityMain.class);
	}

	@Test
	public void switchesToAnotherStoredAccount() throws Exception {
		logInToMain("alice", "alice123");
		// After the second login bob is current and alice is stored too.
		final ActivityMain main = logInToMain("bob", "bob123");
		main.findViewById(R.id.btn_info).performLongClick();
		final ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.switch_account_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The popup's list fills after it opens; three entries are expected for the two
				// accounts.
				return accounts.getAdapter().getCount() == 3;
			}
		});
		// Position 1 is alice; picking it makes her current and gives the current user a session.
		shadowOf(accounts).performItemClick(1);
		assertEquals("alice", main.app.getAccount().getUsername());
		assertNotNull(main.app.getCurrentUser().getGsid());
	}

	@Test
	public void anAccountAddedInMainIsAskedToFollowTheOfficialAccount() throws Exception {
		final ActivityMain main = logInToMain("bob", "bob123");
		// A second login while bob's main screen is open; the main screen must show the dialog
		// fragment tagged "officer".
		logIn("alice", "alice123");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getSupportFragmentManager().findFragmentByTag("officer") != null;
			}
		});
	}

	@Test
	public void registersThroughItsPageAndReachesMain() throws Exception {
		ActivityRigister register = Robolectric.buildActivity(ActivityRigister.class).setup().get();
		WebView web = (WebView) register.findViewById(R.id.webview);
		// what the page's form sends when filled in, and where the page goes on to
		HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		// The fields the form sends when filled in, written as the request body.
		form.getOutputStream().write("login=erin&password=erin123&screen_name=erin".getBytes("UTF-8"));
		// Reporting that page as started to the WebView's client is what must lead the register
		// screen to the main screen.
		shadowOf(web).getWebViewClient().onPageStarted(web, form.getHeaderField("Location"), null);
		nextStarted(register, ActivityMain.class);
	}
}
