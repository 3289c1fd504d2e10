/*
 * Each test first logs alice in through StartTest, then builds a composer activity directly with
 * Robolectric, fills it and presses its buttons. It checks the outcome by reading it back from the
 * server through an SdkClient rather than through the screen. Helpers share one pattern: click,
 * advance the main looper's clock by a fixed amount, then poll with waitFor until a condition
 * holds. The captcha answer, the gallery picture flow and dialog confirmation are helpers that
 * several tests reuse.
 */
package com.sina.weibotab.edit;

import static com.sina.weibotab.ui.StartTest.logInForMain;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.LocationPresenter;
import com.sina.weibotab.net.LocationResult;
import com.sina.weibotab.ui.SinaAlertDialog;
import com.sina.weibotab.ui.SinaListOptionsDialog;
import com.sina.weibotab.ui.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The composers: what is typed reaches the stand-in server, which then lists it; the captcha round; drafts; the length limit. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

	/**
	 * Both fields are set fresh before each test by logIn and used to read back what a composer
	 * sent.
	 */
	private Weibo app;
	private SdkClient client;

	/**
	 * Advances the main looper's virtual clock by ms and runs every message due by then, including
	 * ones posted with a delay.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Before
	public void logIn() throws Exception {
		app = (Weibo) RuntimeEnvironment.getApplication();
		logInForMain("alice", "alice123");
		// The client is created after logInForMain and only reads data back; the composers send
		// through the app.
		client = SdkClientFactory.getInstance(app).createClient();
	}

	/** Waits for the captcha screen that the activity opens, types the code the picture shows and hands the answer back. */
	private static void answerCaptcha(final Activity from) throws Exception {
		// A one-element array lets the anonymous Callable pass the matching intent out.
		final Intent[] request = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll takes the next for-result start off the queue. The start is kept only
				// when it targets ActivityVerify, so any other start seen before it is dropped.
				ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
				request[0] = next == null ? null : next.intent;
				return request[0] != null && ActivityVerify.class.getName().equals(request[0].getComponent().getClassName());
			}
		});
		final ActivityVerify verify = Robolectric.buildActivity(ActivityVerify.class, request[0]).setup().get();
		final ImageView picture = (ImageView) verify.findViewById(R.id.verified_image);
		// The captcha picture shows up in the ImageView only after it has been fetched, so the
		// code is typed after this wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		assertEquals(100, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth()); // the code's picture as served
		((TextView) verify.findViewById(R.id.verified_input)).setText(ApiServer.shared().captchaCode(verify.verifyCode.getId()));
		verify.findViewById(R.id.verified_confirm).performClick();
		// The verify screen's result is passed back by hand, the same as in the logon captcha
		// round.
		shadowOf(from).receiveResult(request[0], shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
	}

	/**
	 * The intent may be null when the composer needs no extras.
	 */
	private static <T extends AbstractBaseEditActivity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Presses send (answering the captcha the server asks for, if told) and waits until the composer closes on the server's answer. */
	private static void send(final AbstractBaseEditActivity edit, boolean captcha) throws Exception {
		edit.findViewById(R.id.edit_post).performClick();
		// 300 ms of virtual time lets the click's posted work run before a captcha request or the
		// finish is checked.
		idle(300);
		if (captcha) {
			answerCaptcha(edit);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
	}

	/**
	 * Idles first so the dialog fragment committed by the previous click is attached, then clicks
	 * the positive button of the fragment with that tag.
	 */
	private static void confirm(AbstractBaseEditActivity edit, String dialogTag) {
		shadowOf(Looper.getMainLooper()).idle();
		((SinaAlertDialog) edit.getSupportFragmentManager().findFragmentByTag(dialogTag)).getView()
				.findViewById(R.id.btn_positive).performClick();
	}

	/**
	 * Opens a composer with one extra. Tests that need none pass the key "none" with a null value.
	 */
	private static void sendText(Class<? extends AbstractBaseEditActivity> type, String extra, Serializable value,
			String text) throws Exception {
		AbstractBaseEditActivity edit = open(type, new Intent().putExtra(extra, value));
		edit.setText(text);
		send(edit, false);
	}

	@Test
	public void postsStatusThatTheTimelineThenShows() throws Exception {
		// The expected text still has its trailing space and its topic and @ markup, so the
		// composer sends the text untrimmed and it heads the friends timeline.
		sendText(ActivityBaseEdit.class, "none", null, "今天去了 #周末去哪儿# @鲍勃 ");
		assertEquals("今天去了 #周末去哪儿# @鲍勃 ",
				client.fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList().get(0).getText());
	}

	/** Opens the composer and attaches a picture from the gallery, turned once in the rotate dialog. */
	private AbstractBaseEditActivity withPicture() throws Exception {
		// A 60x40 PNG in the cache dir serves as the gallery picture and is returned through the
		// pick result's data URI.
		File png = new File(app.getCacheDir(), "gallery.png");
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		AbstractBaseEditActivity edit = open(ActivityBaseEdit.class, null);
		edit.findViewById(R.id.edit_insert_image).performClick();
		// The "photoHint" alert appears before the list of picture sources and has to be confirmed
		// first.
		confirm(edit, "photoHint");
		idle(300);
		// Item 1 of the options list starts an ACTION_PICK for a result, as the assertion below
		// checks.
		shadowOf((ListView) edit.insertPicDialog.getView().findViewById(R.id.options_list)).performItemClick(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// In the rotate dialog, "right" turns the picture once and "ok" accepts it, after which
		// the preview is visible.
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(View.VISIBLE, edit.picImage.getVisibility());
		return edit;
	}

	@Test
	public void postsPictureFromGalleryRotated() throws Exception {
		AbstractBaseEditActivity edit = withPicture();
		send(edit, false);
		Status posted = client.fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList().get(0);
		// A picture sent without text is posted with the share_picture string as its text.
		assertEquals(edit.getString(R.string.share_picture), posted.getText());
		assertTrue(posted.getOriginal_pic().length() > 0);
	}

	@Test
	public void postsThePositionTheLocatorReports() throws Exception {
		AbstractBaseEditActivity edit = open(ActivityBaseEdit.class, null);
		LocationResult here = new LocationResult();
		here.setLatitude(39.9);
		here.setLongitude(116.3);
		// what the locator hands the presenter (its GPS listener takes no updates on Robolectric's SDK 35 shadows)
		edit.locationPresenter.onResult(LocationPresenter.LOCATION_REQUEST_CODE, here);
		// The location-done icon becomes visible once the presenter has taken the result.
		assertEquals(View.VISIBLE, edit.locationDoneIcon.getVisibility());
		send(edit, false);
		// The coordinates array holds latitude first, then longitude.
		double[] at = client.fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList().get(0).getGeo().getCoordinates();
		assertEquals(39.9, at[0], 1e-6);
		assertEquals(116.3, at[1], 1e-6);
	}

	@Test
	public void captchaResendsThePictureStatusAndTheComment() throws Exception {
		// carol's sign-in asks for a captcha. The wait below ends when the app's current user has
		// uid 1003, showing the answered login went through.
		answerCaptcha(StartTest.logIn("carol", "carol123"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1003".equals(app.getCurrentUser().getUid());
			}
		});
		AbstractBaseEditActivity edit = withPicture();
		edit.setText("验证后发出");
		// The server asks carol for a captcha on send as well, so send answers it. The checks show
		// both the text and the picture arrived after the retry.
		send(edit, true);
		Status posted = client.fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList().get(0);
		assertEquals("验证后发出", posted.getText());
		assertTrue(posted.getOriginal_pic().length() > 0);
		// The comment composer on status 35100004 goes through the same captcha round before the
		// comment is listed.
		edit = open(ActivityCommentCommentEdit.class, new Intent().putExtra(AbstractBaseEditActivity.EXTRA_INIT_STATUS, client.getSingleStatus("35100004")));
		edit.setText("验证后评论");
		send(edit, true);
		assertEquals("验证后评论", client.fetchStatusCommentList("35100004", 1, 20, "0", "0", 0, 0).getCommentList().get(0).getText());
	}

	@Test
	public void insertsNameTopicAndEmotionFromThePanels() throws Exception {
		final AbstractBaseEditActivity edit = open(ActivityBaseEdit.class, null);
		edit.findViewById(R.id.edit_insert_at).performClick();
		// 1100 ms lets the name popup show; it is then found as the app's latest popup window.
		idle(1100);
		View at = shadowOf(app).getLatestPopupWindow().getContentView();
		((TextView) at.findViewById(R.id.add_at_edit)).setText("鲍");
		// Typing one character and idling starts the name search. The wait below holds until
		// exactly one match is listed.
		idle(600);
		final ListView names = (ListView) at.findViewById(R.id.at_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names.getAdapter().getCount() == 1;
			}
		});
		// Picking the name inserts it as an @ mention followed by a space, as the final assertion
		// shows.
		shadowOf(names).performItemClick(0);
		// The topic popup's content view must exist before its button is clicked and its list is
		// read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.topicPopup.popupWindow.getContentView() != null;
			}
		});
		edit.findViewById(R.id.edit_insert_topic).performClick();
		idle(600);
		assertTrue(edit.topicPopup.isShowing());
		// Item 1 of the current topics inserts that topic wrapped in # marks.
		shadowOf((ListView) edit.topicPopup.popupWindow.getContentView().findViewById(R.id.current_content)).performItemClick(1);
		// Moving the cursor to the end makes the emotion append after the topic.
		edit.setCursor(edit.getContentText().length());
		shadowOf(edit).setCurrentFocus(edit.editText); // Robolectric's activity tells no focused view of its own
		edit.findViewById(R.id.edit_insert_emotion).performClick();
		// Emotion 0 inserts its bracketed name at the cursor, completing the expected name, topic
		// and emotion text.
		shadowOf((GridView) edit.findViewById(R.id.emotions)).performItemClick(0);
		assertEquals("@鲍勃 #春节回家#[good]", edit.getContentText());
	}

	@Test
	public void repostsStatus() throws Exception {
		// The reposted text appears first in the forward list of status 35100004.
		sendText(ActivityRepostEdit.class, AbstractBaseEditActivity.EXTRA_INIT_STATUS, client.getSingleStatus("35100004"), "转给大家");
		assertEquals("转给大家", client.fetchStatusForwardList("35100004", 1, 20, "0", "0", 0, 0).getStatusList().get(0).getText());
	}

	@Test
	public void commentsOnStatus() throws Exception {
		sendText(ActivityCommentCommentEdit.class, AbstractBaseEditActivity.EXTRA_INIT_STATUS, client.getSingleStatus("35100004"), "我也去");
		assertEquals("我也去", client.fetchStatusCommentList("35100004", 1, 20, "0", "0", 0, 0).getCommentList().get(0).getText());
	}

	@Test
	public void repliesToComment() throws Exception {
		Comment bobs = null;
		for (Comment c : client.fetchStatusCommentList("35100004", 1, 20, "0", "0", 0, 0).getCommentList()) {
			// Keeps the comment whose id is 36100001; bobs stays null if none is listed.
			bobs = "36100001".equals(c.getId()) ? c : bobs;
		}
		sendText(ActivityReplyCommentEdit.class, AbstractBaseEditActivity.EXTRA_INIT_COMMENT, bobs, "几点出发");
		// The reply composer puts a reply-to header naming the comment's author before the typed
		// text, as the expected string shows.
		assertEquals("回复@鲍勃:几点出发", client.fetchStatusCommentList("35100004", 1, 20, "0", "0", 0, 0).getCommentList().get(0).getText());
	}

	@Test
	public void sendsPrivateMessage() throws Exception {
		// The message appears first in the conversation with user 1002.
		sendText(ActivityPrivateMessage.class, AbstractBaseEditActivity.EXTRA_INIT_USER, client.getUserInfo("1002", null), "周末见");
		assertEquals("周末见", client.fetchMessageList("1002", 20, 0, "0", "0", 1).getMessageList().get(0).getText());
	}

	@Test
	public void sendsFeedbackToTheOfficialAccount() throws Exception {
		sendText(ActivityFeedBack.class, "none", null, "希望增加夜间模式");
		// Feedback arrives as a private message in the conversation with user 1781379945.
		assertEquals("希望增加夜间模式", client.fetchMessageList("1781379945", 20, 0, "0", "0", 1).getMessageList().get(0).getText());
	}

	@Test
	public void closedComposerSavesDraftThatTheDraftBoxReopensAndDeletes() throws Exception {
		final AbstractBaseEditActivity edit = open(ActivityBaseEdit.class, null);
		// The draft button is GONE once the composer finds no saved draft. Waiting for that
		// ensures the lookup has finished before typing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.draftButton.getVisibility() == View.GONE;
			}
		});
		edit.setText("没写完的草稿");
		edit.findViewById(R.id.edit_close).performClick();
		// Closing with text shows the "draft" alert, and its positive button saves the draft. The
		// next 1100 ms lets the save and the finish run.
		confirm(edit, "draft");
		idle(1100);
		assertTrue(edit.isFinishing());

		final AbstractBaseEditActivity again = open(ActivityBaseEdit.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The draftbox string formatted with 1 is the label shown when exactly one draft
				// is saved.
				return again.getString(R.string.draftbox, 1).equals(again.draftButton.getText().toString());
			}
		});
		again.draftButton.performClick();
		idle(300);
		ListView drafts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.draft_listview);
		// Picking the first draft loads its text back into the composer.
		shadowOf(drafts).performItemClick(0);
		assertEquals("没写完的草稿", again.getContentText());

		again.draftButton.performClick();
		idle(300);
		drafts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.draft_listview);
		// The long click goes straight through the listener; no row view is passed, so the
		// listener needs only the position.
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) ((SinaListOptionsDialog) again.getSupportFragmentManager().findFragmentByTag("context")).getView()
				.findViewById(R.id.options_list)).performItemClick(0);
		// Item 0 of the "context" options asks for a "doublecheck" confirm; once it is confirmed,
		// the draft box is empty again and the button hides.
		confirm(again, "doublecheck");
		assertEquals(View.GONE, again.draftButton.getVisibility());
	}

	@Test
	public void textOverTheLimitIsRefused() throws Exception {
		AbstractBaseEditActivity edit = open(ActivityBaseEdit.class, null);
		TextView counter = (TextView) edit.findViewById(R.id.edit_text_limit);
		// 280 ASCII letters leave 0 and 141 CJK characters give -1. An ASCII letter therefore
		// counts as half a unit against a 140 limit (280/2 = 140), while 141 CJK characters give
		// 140 - 141 = -1.
		edit.setText(new String(new char[280]).replace('\0', 'a'));
		assertEquals("0", counter.getText().toString());
		edit.setText(new String(new char[141]).replace('\0', '字'));
		assertEquals("-1", counter.getText().toString());
		edit.findViewById(R.id.edit_post).performClick();
		idle(300);
		// Over the limit, send only shows the text_overflow toast, and the composer stays open.
		assertEquals(edit.getString(R.string.text_overflow), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}
}
