/*
 * One test walks carol's sign-in, which the server answers with a captcha request. The logon
 * screen starts ActivityVerify, which is then built by hand from that intent and waits for its
 * captcha. The test types the code ApiServer reports for that captcha id and feeds the verify
 * screen's result back to logon, which must then start ActivityMain.
 */
package com.sina.weibotab.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sina.weibotab.ApiServer;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.ui.ActivityLogon;
import com.sina.weibotab.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The captcha round: the server asks for a captcha at sign-in, the code typed is sent with the second try. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVerifyTest {

	/**
	 * Takes the next started intent from the activity's queue, trying up to 1500 times 10 ms apart
	 * (about 15 s) and idling the main looper in between. It throws an AssertionError if nothing
	 * starts.
	 */
	private static Intent next(ShadowActivity from) throws Exception {
		for (int i = 0; i < 1500; i++) {
			Intent next = from.getNextStartedActivity();
			if (next != null) {
				return next;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	@Test
	public void captchaRoundLogsIn() throws Exception {
		((Weibo) RuntimeEnvironment.getApplication()).getPreferences().putBoolean("guide_shown", true);
		ActivityLogon logon = Robolectric.buildActivity(ActivityLogon.class).setup().get();
		((TextView) logon.findViewById(R.id.username)).setText("carol");
		((TextView) logon.findViewById(R.id.passwd)).setText("carol123");
		logon.findViewById(R.id.login).performClick();

		Intent request = next(shadowOf(logon));
		assertEquals(ActivityVerify.class.getName(), request.getComponent().getClassName());
		ActivityVerify verify = Robolectric.buildActivity(ActivityVerify.class, request).setup().get();
		// verifyCode stays null until the captcha has been fetched. This loop waits up to about 15
		// s so that reading its id below is possible.
		for (int i = 0; i < 1500 && verify.verifyCode == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		((TextView) verify.findViewById(R.id.verified_input)).setText(ApiServer.shared().captchaCode(verify.verifyCode.getId()));
		verify.findViewById(R.id.verified_confirm).performClick();

		ShadowActivity shadowVerify = shadowOf(verify);
		// Robolectric does not pass a finished activity's result to an activity built separately.
		// The result code and intent are therefore handed to logon through receiveResult.
		shadowOf(logon).receiveResult(request, shadowVerify.getResultCode(), shadowVerify.getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowVerify.getResultCode());
		// Given RESULT_OK, logon signs in again with the code and then opens ActivityMain.
		assertEquals(ActivityMain.class.getName(), next(shadowOf(logon)).getComponent().getClassName());
	}
}
