/*
 * Two tests of WeiboUtils formatting: formatDate measured against the current clock, and
 * formatSource applied to an HTML anchor.
 */
package com.sina.weibotab;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The time and source lines that every status and comment row shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeiboUtilsTest {

	@Test
	public void rowTimeIsRelativeThenADate() {
		Context context = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// The extra 500 ms puts the age just past the five-minute mark, so a whole-minute count
		// still reads 5. The next line does the same at the three-hour mark.
		assertEquals("5分钟前", WeiboUtils.formatDate(context, new Date(now - 5 * 60 * 1000L - 500)));
		assertEquals("3小时前", WeiboUtils.formatDate(context, new Date(now - 3 * 60 * 60 * 1000L - 500)));
		Calendar old = Calendar.getInstance();
		old.set(2010, Calendar.JANUARY, 2, 3, 4);
		// A date far in the past is no longer shown as relative but as year-month-day hour:minute
		// in the default time zone. Seconds are not shown, so Calendar.set leaving them unchanged
		// doesn't matter.
		assertEquals("2010-01-02 03:04", WeiboUtils.formatDate(context, old.getTime()));
	}

	@Test
	public void sourceKeepsOnlyTheLinkText() {
		// Only the anchor's inner text survives; the href, the rel and the tags are dropped.
		assertEquals("平板客户端", WeiboUtils.formatSource("<a href=\"http://127.0.0.1/\" rel=\"nofollow\">平板客户端</a>"));
	}
}
