/*
 * Runs the app's account and timeline-cache flows under Robolectric through its content provider,
 * using the app's async calls with a Result callback. restart() drops the singleton stores and
 * runs onCreate again, so a test can act out a second launch over the same database. Each async
 * call is waited on with await, which advances the main looper and sleeps so that worker threads
 * can finish. Helpers build accounts, users and statuses and count provider rows.
 */
package com.sina.weibotab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountColumns;
import com.sina.weibotab.provider.AccountManager;
import com.sina.weibotab.provider.AtMeTable;
import com.sina.weibotab.provider.HomeAllColumns;
import com.sina.weibotab.provider.HomeImageColumns;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Accounts and the timeline cache, through the app's provider. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	private final Weibo app = (Weibo) RuntimeEnvironment.getApplication();
	private AccountManager accounts;

	/** A new start over the same data: the stores are singletons that outlive a test's application. */
	@Before
	public void restart() throws Exception {
		// Clears only a static field whose type is its declaring class, which is the singleton
		// instance; other statics keep their values.
		for (Class<?> type : new Class<?>[] {AccountManager.class, CacheDatabase.class, WeiboDatabaseHelper.class})
			for (Field field : type.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					// Needed because the field may be private.
					field.setAccessible(true);
					field.set(null, null);
				}
		// onCreate runs again with those fields null, and the manager is fetched anew afterwards,
		// so no test holds the manager from the previous start.
		app.onCreate();
		accounts = app.getAccountManager();
	}

	/** Callback that keeps what the task delivered. */
	static class Result implements Callback {
		/**
		 * Stays null until either callback fires, and that is what await polls for. An error lands
		 * in the same field, so a failure also ends the wait and then shows up as a failed cast or
		 * assertion.
		 */
		Object value;

		@Override
		public void onResult(int requestId, Object result) {
			value = result;
		}

		@Override
		public void onError(int requestId, Throwable error) {
			value = error;
		}

		@Override
		public boolean isEnabled() {
			return true;
		}
	}

	@Test
	public void signedInAccountIsStoredEncodedAndRestoredAtNextStart() throws Exception {
		User alice = signIn("alice", "alice123");

		Cursor row = app.getContentResolver().query(AccountColumns.CONTENT_URI, null, null, null, null);
		row.moveToFirst();
		// Column 1 must not hold the plain password, and the column 2 blob, read byte for byte as
		// ISO-8859-1, must not contain the gsid in clear text.
		assertNotEquals("alice123", row.getString(1));
		assertFalse(new String(row.getBlob(2), StandardCharsets.ISO_8859_1).contains(alice.getGsid()));
		row.close();

		// Called directly to act out a second launch within the same test.
		restart();
		Account current = restoreAccounts();
		assertEquals("alice", current.getUsername());
		// The plain password and gsid come back after restoring, so the stored encoding must be
		// reversible.
		assertEquals("alice123", current.getPassword());
		assertEquals(alice.getGsid(), current.getGsid());
	}

	@Test
	public void accountsAreSwitchedAndDeleted() throws Exception {
		Account ann = account("ann"), bob = account("bob");
		accounts.addAccount(ann);
		accounts.addAccount(bob);
		accounts.switchAccount(ann);
		// Column 3 is the active flag. After switching, only the first account reads 1, even
		// though account() creates both accounts with active set to 1.
		assertArrayEquals(new int[] {1, 0}, activeFlags("ann", "bob"));

		Result deleted = new Result();
		app.deleteAccount(203, deleted, ann);
		// Waits on the callback rather than on a row count, since either a result or an error ends
		// the wait.
		await(() -> deleted.value != null);
		assertEquals(1, rows(AccountColumns.CONTENT_URI));
		// Deleting the current account must make the remaining account both current and active.
		assertEquals("bob", accounts.getCurrentAccount().getUsername());
		assertArrayEquals(new int[] {1}, activeFlags("bob"));
	}

	@Test
	public void atMostFiveAccountsAreKept() {
		for (String name : new String[] {"a", "b", "c", "d", "e", "f"})
			accounts.addAccount(account(name));
		// Six adds leave five accounts, both in the manager's list and in the provider table.
		assertEquals(5, accounts.getAccounts().size());
		assertEquals(5, rows(AccountColumns.CONTENT_URI));
	}

	@Test
	public void refreshedTimelineIsReadBackFromTheCacheAtNextStart() throws Exception {
		signIn("alice", "alice123");
		// fromCache false fetches from the server; ids() sorts the ids, so the comparison ignores
		// order.
		List<String> refreshed = ids(homeTimeline(false, 2));
		// One image row per fetched status is the sign used here that the cache write has finished
		// before restarting.
		await(() -> rows(HomeImageColumns.CONTENT_URI) == refreshed.size());

		restart();
		restoreAccounts();
		// The same request, now served from the cache after a restart, must give the same sorted
		// ids.
		assertEquals(refreshed, ids(homeTimeline(true, 2)));
	}

	@Test
	public void deletedStatusLeavesEveryTimelineCache() throws Exception {
		accounts.addAccount(account("ann"));
		List<Status> list = Arrays.asList(status("7", "gone"), status("8", "kept"));
		// The same two statuses go into two different timeline tables.
		app.timelineStore.insert(app, list, HomeAllColumns.CONTENT_URI);
		app.timelineStore.insert(app, list, AtMeTable.CONTENT_URI);
		await(() -> rows(HomeAllColumns.CONTENT_URI) == 2 && rows(AtMeTable.CONTENT_URI) == 2);

		// One call by id must remove the status from both tables.
		app.deleteStatusCache("7");
		await(() -> rows(HomeAllColumns.CONTENT_URI) == 1 && rows(AtMeTable.CONTENT_URI) == 1);
		// The single row left in the home cache must be the status that was not deleted.
		assertEquals("kept", homeTimeline(true, 0).getStatusList().get(0).getText());
	}

	/** Signs in through the stand-in server and stores the account as the login screen does. */
	private User signIn(String name, String password) throws Exception {
		Result login = new Result();
		app.login(1, login, name, password, "", "");
		await(() -> login.value != null);
		app.createAccount(login.value);
		await(() -> rows(AccountColumns.CONTENT_URI) == 1);
		// login.value is an Object array whose third element is the User.
		return (User) ((Object[]) login.value)[2];
	}

	/** What the launcher does: reads the stored accounts and makes the active one current. */
	private Account restoreAccounts() throws Exception {
		Result restored = new Result();
		app.restoreAccountList(1, restored);
		await(() -> restored.value != null);
		// restored.value is a raw ArrayList of stored accounts; the manager picks the current
		// account from it.
		accounts.restoreAccounts((ArrayList) restored.value);
		return accounts.getCurrentAccount();
	}

	private StatusList homeTimeline(boolean fromCache, int feature) throws Exception {
		Result result = new Result();
		// Only fromCache and feature vary between callers; every other argument stays fixed.
		app.fetchFriendsTimeline(fromCache, 100, result, null, 1, feature, 20, null, null);
		await(() -> result.value != null);
		return (StatusList) result.value;
	}

	private static List<String> ids(StatusList list) {
		List<String> ids = new ArrayList<String>();
		for (Status status : list.getStatusList())
			ids.add(status.getId());
		Collections.sort(ids);
		return ids;
	}

	private int[] activeFlags(String... names) {
		int[] flags = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// Looks up one account row per name, in the order the names were given.
			Cursor c = app.getContentResolver().query(AccountColumns.CONTENT_URI, null, "username", new String[] {names[i]}, null);
			c.moveToFirst();
			flags[i] = c.getInt(3);
			c.close();
		}
		return flags;
	}

	private int rows(android.net.Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Lets the app's worker threads and the main looper run until the condition holds. */
	private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times. Each pass idles the main looper by 100 ms of looper time and
		// sleeps 10 ms of real time, about 2 s of waiting before giving up. A timeout returns
		// silently, so the assertion after the call reports the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private static User user(String name) {
		UserInfo info = new UserInfo();
		info.setScreenName(name);
		User user = new User();
		// The uid depends only on the name's length, so a three-letter name gives "103" and names
		// of equal length share a uid.
		user.setUid("10" + name.length());
		user.setGsid("gsid-" + name);
		user.setUserInfo(info);
		return user;
	}

	private static Account account(String name) {
		Account account = new Account();
		account.setUsername(name);
		account.setPassword("pw");
		account.setUser(user(name));
		// Every built account starts active, so the switch and delete checks can tell when a flag
		// has been reset.
		account.setActive(1);
		return account;
	}

	private static Status status(String id, String text) {
		Status status = new Status();
		status.setId(id);
		status.setText(text);
		return status;
	}
}
