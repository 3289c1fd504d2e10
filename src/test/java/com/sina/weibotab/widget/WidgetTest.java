package com.sina.weibotab.widget;

import static com.sina.weibotab.ui.StartTest.logInForMain;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.sina.weibosdk.SdkClient;
import com.sina.weibosdk.SdkClientFactory;
import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.edit.ActivityWeiboAppWidget;
import com.sina.weibotab.ui.ActivityLogon;
import com.sina.weibotab.ui.ActivityMain;
import com.sina.weibotab.ui.FragmentThirdBlockDetailWeibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The home-screen widget: Robolectric's AppWidgetManager is the home screen, the test hosts the widget's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WidgetTest {

	private Weibo app;
	private ShadowAppWidgetManager home;
	private WeiboAppWidgetService service;
	private int id;
	private RemoteViewsFactory rows;

	@Before
	public void setUp() {
		app = (Weibo) RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Hands the service the intents the app started it with, as the system would, and waits until its worker took them. */
	private void runService() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(WeiboAppWidgetService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, 1);
		}
		if (service == null) {
			return;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the worker takes each intent after 500 ms
		Field worker = WeiboAppWidgetService.class.getDeclaredField("workerLooper");
		worker.setAccessible(true);
		final boolean[] done = new boolean[1];
		new Handler((Looper) worker.get(service)).post(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** Places the widget and, as the home screen's list does, has the views factory load its rows. */
	private void placeWidget() throws Exception {
		id = home.createWidget(WeiboAppWidgetProvider.class, R.layout.widget_layout);
		runService();
		Intent adapter = new Intent(app, WeiboAppWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		rows = service.onGetViewFactory(adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME))));
		reload();
	}

	/** The home screen's list asks the factory again after the service changed the widget; the answer reaches the service. */
	private void reload() throws Exception {
		rows.onDataSetChanged();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.currentState == WidgetState.IDLE;
			}
		});
		runService();
	}

	/** A row as the home screen's list shows it: asked for on a thread of its own (a row waits for its avatar), in a frame. */
	private View row(final int position) throws Exception {
		final RemoteViews[] views = new RemoteViews[1];
		new Thread() {
			public void run() {
				views[0] = rows.getViewAt(position);
				views[0].addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the home screen's list marks its rows
			}
		}.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return views[0] != null;
			}
		});
		FrameLayout frame = new FrameLayout(app);
		frame.addView(views[0].apply(app, frame));
		return frame;
	}

	/** Taps a row of the widget's list, which holds it as the home screen's adapter does. */
	private void tap(int position) throws Exception {
		final View item = row(position);
		ListView list = (ListView) button(R.id.content);
		list.setAdapter(new ArrayAdapter<String>(app, 0, new String[] {""}) {
			public View getView(int position, View convertView, ViewGroup parent) {
				return item;
			}
		});
		list.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 600);
		list.performItemClick(item, position, position);
	}

	private String text(int position) throws Exception {
		return ((TextView) row(position).findViewById(R.id.widget_content)).getText().toString();
	}

	private View button(int viewId) {
		return home.getViewFor(id).findViewById(viewId);
	}

	private Intent nextActivity() throws Exception {
		runService();
		return shadowOf(app).getNextStartedActivity();
	}

	private SdkClient client() {
		return SdkClientFactory.getInstance(app).createClient();
	}

	@Test
	public void updateShowsTheHomeTimeline() throws Exception {
		logInForMain("alice", "alice123");
		placeWidget();
		assertEquals(client().fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList().get(0).getText(), text(1));
		assertEquals("爱丽丝", ((TextView) button(R.id.widget_name)).getText().toString());
	}

	@Test
	public void refreshShowsANewStatus() throws Exception {
		logInForMain("alice", "alice123");
		placeWidget();
		client().updateStatus("桌面上刷新出来", 0, 0, 0, null, 0, "", "");
		button(R.id.widget_update).performClick();
		runService();
		reload();
		assertEquals("桌面上刷新出来", text(1));
	}

	@Test
	public void loadMoreAppendsOlderStatuses() throws Exception {
		logInForMain("alice", "alice123");
		for (int i = 0; i < 25; i++) {
			client().updateStatus("第" + i + "条", 0, 0, 0, null, 0, "", "");
		}
		placeWidget();
		assertEquals(22, rows.getCount());
		tap(21);
		runService();
		reload();
		assertEquals("第5条", text(20));
		assertEquals("第4条", text(21));
		assertEquals(33, rows.getCount()); // the 5 and the 6 seeded, each once
		tap(32); // an empty page at the end
		runService();
		reload();
		assertEquals(33, rows.getCount());
	}

	@Test
	public void statusOpensInTheMainScreen() throws Exception {
		logInForMain("alice", "alice123");
		placeWidget();
		List<Status> statuses = client().fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList();
		tap(1);
		Intent open = nextActivity();
		assertEquals(ActivityMain.class.getName(), open.getComponent().getClassName());
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, open).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.get().getSupportFragmentManager().findFragmentByTag(statuses.get(0).getId()) instanceof FragmentThirdBlockDetailWeibo);
		tap(2); // the main screen is running: the row's intent comes as a new intent
		main.newIntent(nextActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.get().getSupportFragmentManager().findFragmentByTag(statuses.get(1).getId()) instanceof FragmentThirdBlockDetailWeibo);
	}

	@Test
	public void withoutAccountTheWidgetOpensLogin() throws Exception {
		id = home.createWidget(WeiboAppWidgetProvider.class, R.layout.widget_layout);
		runService();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return button(R.id.note).getVisibility() == View.VISIBLE;
			}
		});
		button(R.id.note).performClick();
		assertEquals(ActivityLogon.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void quickPostReachesTheServer() throws Exception {
		logInForMain("alice", "alice123");
		placeWidget();
		button(R.id.widget_newblog).performClick();
		Intent open = nextActivity();
		assertEquals(ActivityWeiboAppWidget.class.getName(), open.getComponent().getClassName());
		final ActivityWeiboAppWidget post = Robolectric.buildActivity(ActivityWeiboAppWidget.class, open).setup().get();
		post.setText("从桌面发的");
		post.findViewById(R.id.edit_post).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // send follows the hidden keyboard after 200 ms
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.isFinishing();
			}
		});
		assertEquals("从桌面发的", client().fetchFriendsTimeline("", 1, 20, 0, "0", "0").getStatusList().get(0).getText());
	}
}
