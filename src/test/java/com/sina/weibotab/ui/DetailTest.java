/*
 * Robolectric tests of the single-status screen that opens in the main frame's third block from
 * the home timeline of a logged-in test account. The static helpers, which PeopleTest reuses, find
 * a status in the home adapter, open its detail and wait for its comments, advance the main
 * looper's clock for delayed work, and answer the options and confirmation dialogs through
 * ShadowDialog's latest dialog. The tests cover comments and reposts, the favourite toggle,
 * deleting a status or a comment, reporting, the image browser and its cache, an image download
 * retried against a local HttpServer, and the map link of a located status.
 */
package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.logInToMain;
import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.ImageLoader;
import com.sina.weibotab.R;
import com.sina.weibotab.provider.HomeAllColumns;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** One status: detail with comments and reposts, favourite, delete, report, image browser and map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DetailTest {

	/** The home timeline's status with this id, once the timeline has it. */
	static Status homeStatus(ActivityMain main, final String id) throws Exception {
		final FragmentManager fm = main.getSupportFragmentManager();
		final Status[] found = new Status[1];
		// Each poll rescans the whole adapter and keeps the last match in found[0]; a null
		// fragment skips the loop, so the poll stays false until the status shows up. Example:
		// with the id at row 1 of 3, found[0] is set at i=1 and kept at i=2.
		waitFor(() -> {
			AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
			for (int i = 0; home != null && i < home.adapter.getCount(); i++) {
				Status s = (Status) home.adapter.getItem(i);
				found[0] = id.equals(s.getId()) ? s : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the status from the home timeline and waits for its comments. */
	static FragmentThirdBlockDetailWeibo openDetail(ActivityMain main, String id, final int comments) throws Exception {
		FragmentManager fm = main.getSupportFragmentManager();
		((AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline)).onStatusClick(homeStatus(main, id));
		shadowOf(Looper.getMainLooper()).idle();
		final FragmentThirdBlockDetailWeibo detail = (FragmentThirdBlockDetailWeibo) fm.findFragmentById(R.id.third_block);
		// The caller gives the expected comment count, and the wait lasts until the adapter holds
		// exactly that many.
		waitFor(() -> detail.commentAdapter.getCount() == comments);
		return detail;
	}

	/** Waits while the screen's clock runs on, for what the screen posts with a delay. */
	static void waitAdvancing(final Callable<Boolean> done) throws Exception {
		waitFor(() -> {
			// Each poll moves the main looper's clock on 100 ms and runs what falls due, so
			// callbacks posted with a delay get to run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.call();
		});
	}

	static void waitForToast(final String text) throws Exception {
		// Only the latest toast text is compared, so a wanted toast that a later one replaced will
		// not match.
		waitAdvancing(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks an entry of the options dialog the screen shows. */
	static void pickOption(int position) {
		// Idling first lets the dialog that the preceding click posted be shown before
		// getLatestDialog is read; position is the zero-based row in options_list.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.options_list)).performItemClick(position);
	}

	/** Answers the confirmation dialog the screen shows with its positive button. */
	static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
	}

	@Test
	public void detailShowsTheStatusWithItsCommentsAndReposts() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentThirdBlockDetailWeibo detail = openDetail(main, "35100002", 1);
		assertEquals("周末去外滩拍的夜景 #上海夜景#", ((TextView) detail.headerView.findViewById(R.id.status_text)).getText().toString());
		assertEquals("拍得真好", ((com.sina.weibosdk.entity.Comment) detail.commentAdapter.getItem(0)).getText());
		detail.headerView.findViewById(R.id.status_from).performClick();
		// The source link starts an activity whose "where" extra carries the source name shown in
		// the header.
		assertEquals("平板客户端", shadowOf(main).getNextStartedActivity().getStringExtra("where"));
		detail.headerView.findViewById(R.id.btn_forward).performClick();
		waitFor(() -> detail.forwardAdapter.getCount() == 1);
		// The list's adapter is wrapped because of the header view; after the forward button the
		// wrapped adapter must be the repost adapter instead of the comments.
		assertSame(detail.forwardAdapter, ((HeaderViewListAdapter) detail.listView.getAdapter()).getWrappedAdapter());
		detail.headerView.findViewById(R.id.status_image).performClick();
		nextStarted(detail.getActivity(), ActivityImageBrowser.class);
		assertEquals("转发一下，太美了", ((Status) detail.forwardAdapter.getItem(0)).getText());
	}

	@Test
	public void favouriteToggles() throws Exception {
		final FragmentThirdBlockDetailWeibo detail = openDetail(logInToMain("alice", "alice123"), "35100002", 1);
		final TextView fav = (TextView) detail.getView().findViewById(R.id.btn_fav);
		// The test status starts out favourited, so the first click removes it and the second adds
		// it back, and the latest toast comes from adding it back.
		assertEquals("取消收藏", fav.getText().toString());
		fav.performClick();
		waitFor(() -> "收藏".equals(fav.getText().toString()));
		fav.performClick();
		waitFor(() -> "取消收藏".equals(fav.getText().toString()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteOwnStatusTakesItOutOfTheTimelineAndTheCache() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		final FragmentManager fm = main.getSupportFragmentManager();
		// Status 35100004 belongs to the logged-in account and has 3 comments; option 2 of its
		// more menu is taken as delete and then confirmed.
		openDetail(main, "35100004", 3).getView().findViewById(R.id.btn_more).performClick();
		pickOption(2);
		confirm();
		waitForToast("微博已删除");
		// waitAdvancing is used so any delayed closing of the detail can run before third_block is
		// checked.
		waitAdvancing(() -> !(fm.findFragmentById(R.id.third_block) instanceof FragmentThirdBlockDetailWeibo));
		waitFor(() -> {
			AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
			for (int i = 0; i < home.adapter.getCount(); i++) {
				if ("35100004".equals(((Status) home.adapter.getItem(i)).getId())) {
					return false;
				}
			}
			return true;
		});
		// The status must also be gone from the cached home table behind HomeAllColumns, not only
		// from the adapter.
		Cursor c = main.getContentResolver().query(HomeAllColumns.CONTENT_URI, null, "id = ?", new String[] {"35100004"}, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void deleteACommentOnOwnStatusAndTheRefusalOfAStaleOne() throws Exception {
		final FragmentThirdBlockDetailWeibo detail = openDetail(logInToMain("alice", "alice123"), "35100004", 3);
		// The row view is built straight from the adapter for comment 0, and the same view is
		// long-clicked again below, so the second delete targets the comment already removed and
		// the server answers that it no longer exists.
		View row = detail.commentAdapter.getView(0, null, detail.listView).findViewById(R.id.comment_item_container);
		row.performLongClick();
		pickOption(1);
		confirm();
		waitForToast("删除评论成功");
		waitFor(() -> detail.commentAdapter.getCount() == 2);
		row.performLongClick();
		pickOption(1);
		confirm();
		waitForToast("评论不存在");
	}

	@Test
	public void reportSendsTheReason() throws Exception {
		FragmentThirdBlockDetailWeibo detail = openDetail(logInToMain("alice", "alice123"), "35100002", 1);
		detail.getView().findViewById(R.id.btn_more).performClick();
		pickOption(2);
		// The report option opens an input whose edit text and confirm button are reached through
		// reportHelper and its root view.
		detail.reportHelper.getEditText().setText("广告");
		detail.reportHelper.getEditText().getRootView().findViewById(R.id.remrak_confirm).performClick();
		waitForToast("举报成功");
		List<JSONObject> sent = ApiServer.shared().received("report/spam");
		// Only the last report/spam request is checked, the one this test made.
		assertEquals("广告", sent.get(sent.size() - 1).getString("reasonText"));
	}

	@Test
	public void imageBrowserOpensAndSavesTheOriginal() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentManager fm = main.getSupportFragmentManager();
		((AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline)).onRepostClick(homeStatus(main, "35100002"));
		shadowOf(Looper.getMainLooper()).idle();
		fm.findFragmentById(R.id.third_block).getView().findViewById(R.id.image_view).performClick();
		Intent intent = nextStarted(main, ActivityImageBrowser.class);
		final ActivityImageBrowser browser = Robolectric.buildActivity(ActivityImageBrowser.class, intent).setup().get();
		// The browser keeps its image urls in an array; the test waits until the file for the
		// third one is in the loader's cache before pressing save.
		waitAdvancing(() -> ImageLoader.getInstance(browser).getCacheFile(browser.urls[2]).exists());
		browser.findViewById(R.id.save_btn).performClick();
		waitForToast("图片已保存");
	}

	@Test
	public void aLargePictureLoadsAfterTheServerFailedOnce() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 60x40 PNG is encoded so the successful response decodes to a bitmap whose width
		// can be checked.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[][] bodies = {"busy".getBytes("UTF-8"), png.toByteArray()};
		final int[] served = {0};
		// Port 0 lets the system choose a free port, which is read back through getAddress for the
		// URL.
		HttpServer img = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		img.createContext("/", exchange -> {
			// The first request gets 503 with the body "busy" and every later one gets 200 with
			// the PNG; Math.min(n, 1) holds the index at 1 from the second request on. Example:
			// n=0 gives 503 and busy, n=1 and n=2 give 200 and the PNG.
			int n = served[0]++;
			exchange.sendResponseHeaders(n == 0 ? 503 : 200, bodies[Math.min(n, 1)].length);
			exchange.getResponseBody().write(bodies[Math.min(n, 1)]);
			exchange.close();
		});
		img.start();
		final Object[] got = new Object[2];
		try {
			String url = "http://127.0.0.1:" + img.getAddress().getPort() + "/large/1.jpg";
			// The same URL is loaded twice in turn; the first load meets the 503 and the second
			// must still produce the bitmap.
			for (int i = 0; i < 2; i++) {
				final int k = i;
				ImageLoader.getInstance(RuntimeEnvironment.getApplication()).getLargeBitmap(new ResultCallback() {
					public void onError(Throwable th) {
						got[k] = th;
					}

					public void onResult(Object obj) {
						// A null result is stored as "none" so the poll can still tell that the
						// callback ran.
						got[k] = obj != null ? obj : "none";
					}
				}, null, url);
				waitFor(() -> got[k] != null);
			}
		} finally {
			// stop(0) shuts the server down without a grace period, and the finally block does so
			// even when a load throws.
			img.stop(0);
		}
		// got[1] is cast without a check, so an error or "none" from the second load fails the
		// test with a ClassCastException.
		assertEquals(60, ((Bitmap) got[1]).getWidth());
	}

	@Test
	public void theGeoIconOfALocatedStatusOpensItsMap() throws Exception {
		ActivityMain main = logInToMain("alice", "alice123");
		FragmentManager fm = main.getSupportFragmentManager();
		AbstractStatusTimelineFragment home = (AbstractStatusTimelineFragment) fm.findFragmentById(R.id.timeline);
		// The row view is built from the adapter at the status's index, so the geo icon can be
		// checked whether or not the list has laid that row out.
		int row = home.adapter.indexOfItem(homeStatus(main, "35100004"));
		View geo = home.adapter.getView(row, null, (ListView) home.getView().findViewById(android.R.id.list)).findViewById(R.id.geo_pic);
		assertEquals(View.VISIBLE, geo.getVisibility());
		geo.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) fm.findFragmentById(R.id.third_block).getView().findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The expected map URL is the server's base URL with its "/2/" segment replaced by a maps
		// query carrying the status's coordinates.
		assertEquals(ApiServer.shared().baseUrl().replace("/2/", "/maps?q=39.9593,116.2981"), url);
	}
}
