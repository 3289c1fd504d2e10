package com.sina.weibotab.ui;

import static com.sina.weibotab.ui.StartTest.nextStarted;
import static com.sina.weibotab.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;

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
		logon.findViewById(R.id.hot_status).performClick();
		final ActivityGuest guest = Robolectric.buildActivity(ActivityGuest.class, nextStarted(logon, ActivityGuest.class)).setup().get();
		FragmentManager fm = guest.getSupportFragmentManager();
		final FragmentGuestHotComments hot = (FragmentGuestHotComments) fm.findFragmentById(R.id.second_block);
		waitFor(() -> hot.adapter.getCount() > 0);
		Status first = (Status) hot.adapter.getItem(0);
		assertEquals("35100004", first.getId());
		hot.adapter.getView(0, null, hot.pullToRefreshList.getRefreshableView()).findViewById(R.id.container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, ((FragmentThirdBlockGuestDetailWeibo) fm.findFragmentById(R.id.third_block)).status);
		hot.usernameField.setText("alice");
		hot.passwordField.setText("alice123");
		guest.findViewById(R.id.guest_btn_login).performClick();
		nextStarted(guest, ActivityMain.class);
		assertTrue(logon.isFinishing() && guest.isFinishing());
		waitFor(() -> guest.app.getDataProvider().isValidAccount(guest.app.getAccount()));
	}
}
