/*
 * Robolectric tests of browsing without an account, from the login screen's hot-status button into
 * the guest frame, whose second block lists hot statuses and also holds a login form. openGuest
 * performs the shared steps and waits for the list to fill. One test opens a status into the guest
 * detail and then signs in, expecting both the login and guest screens to finish; the other pulls
 * the list down and checks that the row count stays the same and no status repeats.
 */
package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guest browsing from the login screen: the hot list, a status's guest detail, signing in from the guest form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GuestTest {

	@Test
	public void guestBrowsesTheHotListOpensADetailAndSignsIn() throws Exception {
		ActivityLogon logon = Robolectric.buildActivity(ActivityLogon.class).setup().get();
		final ActivityGuest guest = openGuest(logon);
		FragmentManager fm = guest.getSupportFragmentManager();
		final FragmentGuestHotComments hot = (FragmentGuestHotComments) fm.findFragmentById(R.id.second_block);
		Status first = (Status) hot.adapter.getItem(0);
		assertEquals("35100004", first.getId());
		// The click goes to the container inside a freshly built view for row 0, the same kind of
		// view the list shows for that row.
		hot.adapter.getView(0, null, hot.pullToRefreshList.getRefreshableView()).findViewById(R.id.container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The guest detail in third_block must hold the same status that row 0 shows.
		assertEquals(first, ((FragmentThirdBlockGuestDetailWeibo) fm.findFragmentById(R.id.third_block)).status);
		hot.usernameField.setText("alice");
		hot.passwordField.setText("alice123");
		guest.findViewById(R.id.guest_btn_login).performClick();
		nextStarted(guest, ActivityMain.class);
		// Signing in from the guest form must finish both the login screen and the guest screen
		// once the main screen is started.
		assertTrue(logon.isFinishing() && guest.isFinishing());
		// The account check is polled because it may only become valid some time after the main
		// screen is started.
		waitFor(() -> guest.app.getAccountManager().isValidAccount(guest.app.getAccount()));
	}

	@Test
	public void aPullDownOnTheHotListKeepsOneRowPerStatus() throws Exception {
		ActivityGuest guest = openGuest(Robolectric.buildActivity(ActivityLogon.class).setup().get());
		FragmentGuestHotComments hot = (FragmentGuestHotComments) guest.getSupportFragmentManager().findFragmentById(R.id.second_block);
		int rows = hot.adapter.getCount();
		final boolean[] changed = new boolean[1];
		// The observer records when the adapter reports a change, which is how the test knows the
		// refresh has finished.
		hot.adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0] = true;
			}
		});
		TimelinesTest.dragDown(hot.pullToRefreshList);
		waitFor(() -> changed[0]);
		assertEquals(rows, hot.adapter.getCount());
		// A set built from the items having the same size as the count means no status appears
		// twice after the refresh, equality being decided by the items' equals.
		assertEquals(rows, new HashSet<Object>(hot.adapter.getItemsCopy()).size());
	}

	/** Presses 热门微博 on the login screen and waits for the guest frame's hot list. */
	private static ActivityGuest openGuest(ActivityLogon logon) throws Exception {
		logon.findViewById(R.id.hot_status).performClick();
		ActivityGuest guest = Robolectric.buildActivity(ActivityGuest.class, nextStarted(logon, ActivityGuest.class)).setup().get();
		final FragmentGuestHotComments hot = (FragmentGuestHotComments) guest.getSupportFragmentManager().findFragmentById(R.id.second_block);
		waitFor(() -> hot.adapter.getCount() > 0);
		return guest;
	}
}
