/*
 * Drives the settings area of the logged-in main screen and a few screens reached from it, under
 * Robolectric at a landscape tablet size. Each test first logs in through the StartTest helpers,
 * because openPage and the sidebar need a live ActivityMain. It then opens the settings block with
 * openBlock and finds a table row by its title text through rows, row and cell, and clicks it.
 * Results are read back from the application's account manager and preferences, the home cache
 * provider, the latest dialog or toast, and the intents the screens start. The polling helpers
 * idle the main looper, so background work and posted UI steps finish before each check.
 */
package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.DetailTest.confirm;
import static com.sina.weibotab.ui.DetailTest.waitAdvancing;
import static com.sina.weibotab.ui.DetailTest.waitForToast;
import static com.sina.weibotab.ui.PeopleTest.in;
import static com.sina.weibotab.ui.PeopleTest.openBlock;
import static com.sina.weibotab.ui.PeopleTest.text;
import static com.sina.weibotab.ui.StartTest.logInForMain;
import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;
import com.sina.weibotab.component.Draft;
import com.sina.weibotab.edit.ActivityBaseEdit;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.HomeAllColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Settings and accounts: the settings tables, account manager, text size, reminders, cache, quit, update check, about, engineering mode, wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsTest {

	/** The rows of a table. */
	static ViewGroup rows(View root, int table) {
		// A table id names a container whose first child holds the rows, one child per row; a
		// missing id or another layout fails here with a cast or null error.
		return (ViewGroup) ((ViewGroup) root.findViewById(table)).getChildAt(0);
	}

	/** The row of a table with this title. */
	static View row(View root, int table, String title) {
		ViewGroup rows = rows(root, table);
		// Rows are scanned in order and the first exact title match wins; rows without an
		// R.id.title view are skipped.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.title);
			if (t != null && title.equals(t.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		// An AssertionError rather than null, so a renamed row fails the test with its title
		// instead of a later NullPointerException.
		throw new AssertionError("no row " + title);
	}

	/** The own view of a table's cell row. */
	static View cell(View root, int table, int row) {
		// The row index is zero-based over the same children row scans; the first child of the
		// row's R.id.item container is the view that takes the click and holds the row's own
		// widgets, such as the reminder checkbox.
		return ((ViewGroup) rows(root, table).getChildAt(row).findViewById(R.id.item)).getChildAt(0);
	}

	/** Opens the settings from the sidebar, then the page behind the row with this title. */
	static <T extends AbstractSettingFragment> T openPage(final ActivityMain main, int table, String title, final Class<T> page) throws Exception {
		// The settings block is opened again on every call, so a second openPage after the pages
		// closed, as in the account test, starts from the sidebar again.
		FragmentSetting setting = openBlock(main, R.id.btn_setting, FragmentSetting.class);
		row(setting.getView(), table, title).performClick();
		// The click only starts a fragment transaction, so this polls until the container holds a
		// fragment of the asked type with its view created; checking only the type could hand back
		// a page whose view is still null.
		waitAdvancing(() -> page.isInstance(in(main, R.id.setting_container)) && in(main, R.id.setting_container).getView() != null);
		return page.cast(in(main, R.id.setting_container));
	}

	/** The message of the alert dialog shown last, or null. */
	static String dialogText() {
		// Both a missing dialog and a dialog without R.id.alert_text give null, so callers compare
		// with the expected text on the left of equals.
		TextView alert = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_text);
		return alert == null ? null : alert.getText().toString();
	}

	/** The text size of the home timeline's first row. */
	static float homeRowTextSize(ActivityMain main) throws Exception {
		final FragmentManager fm = main.getSupportFragmentManager();
		// The timeline fragment and its first loaded rows arrive after the main screen is set up,
		// so this waits for a fragment in R.id.timeline whose adapter has at least one item.
		waitFor(() -> fm.findFragmentById(R.id.timeline) != null
				&& ((AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline)).adapter.getCount() > 0);
		AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
		// Row 0 is built afresh with no view to reuse, so its R.id.text size in pixels follows the
		// current text-size setting rather than a recycled row.
		return ((TextView) home.adapter.getView(0, null, (ViewGroup) home.getView()).findViewById(R.id.text)).getTextSize();
	}

	/** The number of home statuses in the cache. */
	static int homeRows(ActivityMain main) {
		// A query with no projection or selection counts every cached home row; the cursor is
		// closed before the count is returned.
		Cursor home = main.getContentResolver().query(HomeAllColumns.CONTENT_URI, null, null, null, null);
		int rows = home.getCount();
		home.close();
		return rows;
	}

	@Test
	public void theSettingsTablesOpenFromTheSidebar() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentFontSize page = openPage(main, R.id.part1, "字体大小", FragmentFontSize.class);
		assertEquals("字体大小", text(page.getView(), R.id.setting_title));
	}

	@Test
	public void theAccountManagerAddsAnAccountByLoginAndDeletesOne() throws Exception {
		final ActivityMain main = logInToMain("alice", "alice123");
		FragmentAccountManager manager = openPage(main, R.id.part1, "帐号管理", FragmentAccountManager.class);
		// On the account manager the right title button opens the add-account page in the same
		// container.
		manager.getView().findViewById(R.id.setting_right_btn).performClick();
		waitAdvancing(() -> in(main, R.id.setting_container) instanceof FragmentAddAccount);
		FragmentAddAccount add = (FragmentAddAccount) in(main, R.id.setting_container);
		// The user name goes through the page's own field, the password through its view id.
		add.usernameEdit.setText("bob");
		((TextView) add.getView().findViewById(R.id.passwd)).setText("bob123");
		add.getView().findViewById(R.id.setting_right_btn).performClick();
		// account_add goes out after the account is stored, and closes the settings pages
		waitAdvancing(() -> main.app.getAccountManager().getAccounts().size() == 2 && in(main, R.id.setting_container) == null);
		ViewGroup list = (ViewGroup) openPage(main, R.id.part1, "帐号管理", FragmentAccountManager.class).getView().findViewById(R.id.account_list_view);
		// The list order follows the order the accounts were stored: alice first, bob second.
		assertEquals("爱丽丝", text(list.getChildAt(0), R.id.account_list_name));
		assertEquals("鲍勃", text(list.getChildAt(1), R.id.account_list_name));
		// Deleting the second row, bob, must leave alice as the current account once the confirm
		// is accepted.
		list.getChildAt(1).findViewById(R.id.account_list_delete).performClick();
		confirm();
		waitAdvancing(() -> main.app.getAccountManager().getAccounts().size() == 1 && in(main, R.id.setting_container) == null);
		assertEquals("alice", main.app.getAccount().getUsername());
	}

	@Test
	public void aDraftTheComposerKeptOpensFromTheSettingsDraftBox() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		// The composer is built without an intent; typing waits until its edit_draft view is
		// hidden after its own setup has run.
		final ActivityBaseEdit edit = Robolectric.buildActivity(ActivityBaseEdit.class).setup().get();
		waitAdvancing(() -> edit.findViewById(R.id.edit_draft).getVisibility() == View.GONE);
		edit.setText("没写完的草稿");
		// Closing with text asks a question; confirming it keeps the text as a draft and finishes
		// the composer.
		edit.findViewById(R.id.edit_close).performClick();
		confirm();
		waitAdvancing(edit::isFinishing);
		FragmentDraftBoxs box = openPage(main, R.id.part0, "草稿箱", FragmentDraftBoxs.class);
		// The draft box fills its part1 table after opening, so this waits for exactly the one
		// draft before reading row 0.
		waitAdvancing(() -> rows(box.getView(), R.id.part1).getChildCount() == 1);
		assertEquals("没写完的草稿", text(cell(box.getView(), R.id.part1, 0), R.id.tvContent));
		cell(box.getView(), R.id.part1, 0).performClick();
		// Clicking the draft starts the composer again with the Draft object in the "DRAFT" extra.
		Intent reopen = nextStarted(main, ActivityBaseEdit.class);
		assertEquals("没写完的草稿", ((Draft) reopen.getSerializableExtra("DRAFT")).getContent());
	}

	@Test
	public void theAccountSwitchListShowsEachAccountsUnreadCountAndOpensTheAccountManager() throws Exception {
		logInToMain("alice", "alice123");
		// Logging in twice stores both accounts and leaves bob current.
		ActivityMain main = logInToMain("bob", "bob123");
		main.findViewById(R.id.btn_info).performLongClick();
		final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.switch_account_content);
		// Three entries are expected: alice's row at position 1 and, at position 2, the entry that
		// starts ActivityAddAccount; the wait also covers the unread counts, which come after the
		// list.
		waitAdvancing(() -> list.getAdapter().getCount() == 3 && ((Account) ((SwitchAccountAdapter) list.getAdapter()).getItems().get(1)).getRemind() != null);
		View alice = list.getAdapter().getView(1, null, list);
		assertEquals("爱丽丝", text(alice, R.id.switch_account_name));
		// "2" is alice's unread count as the server reports it for her account.
		assertEquals("2", text(alice, R.id.switch_account_count));
		// Position 2 is the account manager entry, so the next started activity must be
		// ActivityAddAccount.
		shadowOf(list).performItemClick(2);
		// The manager is built from the very intent the click started and must list both stored
		// accounts.
		ActivityAddAccount manager = Robolectric.buildActivity(ActivityAddAccount.class, nextStarted(main, ActivityAddAccount.class)).setup().get();
		ViewGroup accounts = (ViewGroup) manager.findViewById(R.id.account_list_view);
		assertEquals(2, accounts.getChildCount());
	}

	@Test
	public void afterAnAccountErrorTheAccountIsDeletedAndLoggedInAgain() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		// After the reset the server rejects the current session, so the refresh ends in the
		// expired-login dialog.
		ApiServer.shared().reset();
		main.findViewById(R.id.btn_refresh).performClick();
		waitAdvancing(() -> "登录已失效，请重新登录".equals(dialogText()));
		// The negative button closes the dialog and leaves the account in place, so it is still
		// listed for deletion.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
		FragmentAccountManager manager = openPage(main, R.id.part1, "帐号管理", FragmentAccountManager.class);
		((ViewGroup) manager.getView().findViewById(R.id.account_list_view)).getChildAt(0).findViewById(R.id.account_list_delete).performClick();
		confirm();
		nextStarted(main, ActivityLogon.class);
		waitAdvancing(main::isFinishing);
		// A fresh login must load home rows again; homeRowTextSize is called here only for its
		// wait.
		homeRowTextSize(logInToMain("alice", "alice123"));
	}

	@Test
	public void aNewTextSizeReloadsTheMainScreenAndItsListsFollow() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		float before = homeRowTextSize(main);
		FragmentFontSize page = openPage(main, R.id.part1, "字体大小", FragmentFontSize.class);
		// The third size option (cell 2) must scale row text by 1.15 within half a pixel: a 16 px
		// row must come back near 18.4 px.
		cell(page.getView(), R.id.part1, 2).performClick();
		page.getView().findViewById(R.id.setting_right_btn).performClick();
		// The confirm accepts the restart: the main screen finishes and starts a new ActivityMain,
		// whose intent is rebuilt below.
		confirm();
		Intent again = nextStarted(main, ActivityMain.class);
		assertTrue(main.isFinishing());
		assertEquals(before * 1.15f, homeRowTextSize(Robolectric.buildActivity(ActivityMain.class, again).setup().get()), 0.5f);
	}

	@Test
	public void theReminderAndToneSwitchesAreKeptAcrossStarts() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentAutoReminder page = openPage(main, R.id.part1, "自动提醒", FragmentAutoReminder.class);
		// After these two clicks the first switch must read off and the second on on a later
		// screen.
		cell(page.getView(), R.id.part1, 0).performClick();
		cell(page.getView(), R.id.part1, 1).performClick();
		// The left title button leaves the page, which is when the choices must be stored.
		page.getView().findViewById(R.id.setting_left_btn).performClick();
		// A new ActivityMain with no intent holds none of the old page's state, so the switches it
		// shows come from what was stored.
		page = openPage(Robolectric.buildActivity(ActivityMain.class).setup().get(), R.id.part1, "自动提醒", FragmentAutoReminder.class);
		assertFalse(((CheckBox) cell(page.getView(), R.id.part1, 0).findViewById(R.id.auto_reminder)).isChecked());
		assertTrue(((CheckBox) cell(page.getView(), R.id.part1, 1).findViewById(R.id.auto_reminder)).isChecked());
	}

	@Test
	public void theNewMessageReminderAsksTheUnreadCountsAgainAtItsIntervalUntilSwitchedOff() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		TextView at = (TextView) main.findViewById(R.id.at_new_count);
		// The visible message counter shows that the first unread-count request has already run.
		waitAdvancing(() -> main.findViewById(R.id.message_new_count).getVisibility() == View.VISIBLE);
		SdkClient bob = TimelinesTest.signIn("bob", "bob123");
		bob.updateStatus("@爱丽丝 在吗", 0, 0, 0, "", 0, null, null);
		// Bob mentions alice, and running the main looper one minute ahead lets the reminder's
		// timed request fetch the new count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		waitFor(() -> "1".equals(at.getText().toString()));
		FragmentAutoReminder page = openPage(main, R.id.part1, "自动提醒", FragmentAutoReminder.class);
		// The first cell is the new-message reminder; clicking it switches the reminder off.
		cell(page.getView(), R.id.part1, 0).performClick();
		page.getView().findViewById(R.id.setting_left_btn).performClick();
		bob.updateStatus("@爱丽丝 还在吗", 0, 0, 0, "", 0, null, null);
		// A second mention and another minute pass; the short real-time sleep and last idle give
		// any request started in that minute time to come back and reach the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// Still "1": with the reminder off no further count was fetched.
		assertEquals("1", at.getText().toString());
	}

	@Test
	public void clearingTheCacheEmptiesTheCachedLists() throws Exception {
		final ActivityMain main = logInToMain("alice", "alice123");
		TimelinesTest.shows(main, TimelinesTest.HOME);
		TimelinesTest.click(main, R.id.btn_refresh); // a refresh keeps the home timeline in the cache
		// The write to the home cache happens after the refresh, so this waits for at least one
		// cached row.
		waitFor(() -> homeRows(main) > 0);
		FragmentSetting setting = openBlock(main, R.id.btn_setting, FragmentSetting.class);
		// The cache row is in the part3 table of the settings block itself, not on a page of its
		// own.
		row(setting.getView(), R.id.part3, "清除缓存").performClick();
		waitForToast("缓存已清除");
		// Read after the toast, so the clear has finished before the provider is queried.
		assertEquals(0, homeRows(main));
	}

	@Test
	public void quitDeletesTheCurrentAccountAndLeadsToLogin() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentSetting setting = openBlock(main, R.id.btn_setting, FragmentSetting.class);
		// The quit row is in the part4 table; the confirm finishes the main screen at once, as the
		// assertion right after shows.
		row(setting.getView(), R.id.part4, "注销").performClick();
		confirm();
		assertTrue(main.isFinishing());
		nextStarted(main, ActivityLogon.class);
		// Quitting removes the current account, here the only one, so the list is empty.
		assertTrue(main.app.getAccountManager().getAccounts().isEmpty());
	}

	@Test
	public void theUpdateCheckFindsTheNewVersionOnceThenNone() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		// The row is found once and clicked twice, so both checks go through the same view.
		View check = row(openBlock(main, R.id.btn_setting, FragmentSetting.class).getView(), R.id.part1, "检查更新");
		check.performClick();
		// The first confirm starts the check; the second accepts the offered download.
		confirm();
		waitAdvancing(() -> "是否下载新版本？".equals(dialogText()));
		confirm();
		// The download is an ACTION_VIEW intent, not an activity of the app.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download address is the API base URL with its "2/" replaced by
		// "download/weibotab.apk".
		assertEquals(ApiServer.shared().baseUrl().replace("2/", "download/weibotab.apk"), download.getDataString());
		// The server offers the update only once, so a second check must say the version is
		// current.
		check.performClick();
		confirm();
		waitAdvancing(() -> "当前已是最新版本".equals(dialogText()));
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		FragmentAbout about = openPage(logInToMain("alice", "alice123"), R.id.part2, "关于", FragmentAbout.class);
		// The about page shows the app's version as "版本 1.0".
		assertEquals("版本 1.0", text(about.getView(), R.id.about_version));
	}

	@Test
	public void theEngineeringScreensSwitchTheApiServer() throws Exception {
		// The engineering screen is built straight from its class, without a login.
		ActivityProjectModel model = Robolectric.buildActivity(ActivityProjectModel.class).setup().get();
		View server = row(model.getWindow().getDecorView(), R.id.part1, "服务器地址");
		// The server row's subtitle shows the base URL currently in use.
		assertEquals(ApiServer.shared().baseUrl(), text(server, R.id.subtitle));
		server.performClick();
		ActivityApiServer api = Robolectric.buildActivity(ActivityApiServer.class, nextStarted(model, ActivityApiServer.class)).setup().get();
		// Cell 1 picks the HTTP server: the choice must reach the app preferences under
		// API_SERVER_KEY and the SDK config under "key.http.api.server", and move the check from
		// the default entry to the HTTP one.
		cell(api.getWindow().getDecorView(), R.id.part1, 1).performClick();
		String http = api.getString(R.string.url_api_http);
		assertEquals(http, api.app.getPreferences().getString(ActivityProjectModel.API_SERVER_KEY, ""));
		assertEquals(http, SdkConfig.getInstance().getString("key.http.api.server"));
		assertTrue(api.httpCheck.isChecked());
		assertFalse(api.defaultCheck.isChecked());
	}

	@Test
	public void wallpapersBuiltInAndFromTheGalleryAreKeptAcrossStarts() throws Exception {
		// The controller is kept so that state can be saved and the activity recreated later in
		// the test.
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, logInForMain("alice", "alice123")).setup();
		ActivityMain main = controller.get();
		main.findViewById(R.id.widget_wallpaper).performClick();
		assertTrue(main.wallpaperManager.isPopupShowing());
		// The thumbnails are the children of the first child of the popup's content view.
		ViewGroup thumbs = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		// The fourth thumbnail stores 2 as the built-in wallpaper index, so thumbnail positions
		// and stored indexes differ by one here.
		thumbs.getChildAt(3).performClick();
		assertEquals(2, main.app.getPreferences().getInt("background_image_default_indicator", -1));
		// The last thumbnail asks the gallery for a picture with ACTION_PICK, started for a
		// result.
		thumbs.getChildAt(thumbs.getChildCount() - 1).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(main.getCacheDir(), "wallpaper.png");
		// A 64 by 40 PNG in the cache directory plays the picked picture; its width of 64
		// identifies it after the rotation.
		Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Bundle state = new Bundle(); // a rotation: the saved state must fit a binder transaction (1 MB)
		controller.saveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		// The parcel size is measured in bytes against 1024 * 1024.
		assertTrue(parcel.dataSize() < 1024 * 1024);
		// After recreation the switcher's current view is the ImageView that shows the wallpaper.
		ImageView shown = (ImageView) ((ViewSwitcher) controller.recreate().get().findViewById(R.id.viewswitcher_button)).getCurrentView();
		assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth()); // the picked picture, from the preferences
		// Another ActivityMain built from nothing must find exactly one picked wallpaper, no
		// built-in one chosen (-1, read with default 0 so it must have been stored), and the
		// stored path of an existing file.
		ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(1, again.wallpaperManager.getSelfCount());
		assertEquals(-1, again.app.getPreferences().getInt("background_image_default_indicator", 0));
		assertTrue(new File(again.app.getPreferences().getString("background_image_self_indicator", "")).exists());
	}
}
