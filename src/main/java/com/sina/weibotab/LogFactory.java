/*
 * Hands out one shared Log per type, creating each one lazily on first request with the weiboTab
 * tag and ASSERT priority.
 */
package com.sina.weibotab;

import com.sina.debug.Log;
import com.sina.debug.LogPriority;
import com.sina.debug.impl.DefaultLog;
import com.sina.debug.impl.ObjectLogTag;
import com.sina.debug.impl.android.AndroidLog;

public class LogFactory {
	private static final String TAG = "weiboTab";
	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_ANDROID = 2;
	public static final int TYPE_NOTAG = 3;
	public static final LogPriority priority = LogPriority.ASSERT;
	private static Log instance = null;
	private static Log defaultLog = null;
	private static Log androidLog = null;
	private static Log noTagLog = null;

	private LogFactory() {
		// DO NOTHING
	}

	/**
	 * TYPE_ANDROID and TYPE_NOTAG build identical AndroidLog objects but keep separate instances;
	 * an unknown type returns whatever instance the previous call chose, or null if there was
	 * none.
	 */
	public static Log getInstance(int type) {
		switch (type) {
			case TYPE_DEFAULT:
				if (null == defaultLog) {
					defaultLog = new DefaultLog(new ObjectLogTag(TAG), priority);
				}
				instance = defaultLog;
				break;
			case TYPE_ANDROID:
				if (null == androidLog) {
					androidLog = new AndroidLog(new ObjectLogTag(TAG), priority);
				}
				instance = androidLog;
				break;
			case TYPE_NOTAG:
				if (null == noTagLog) {
					noTagLog = new AndroidLog(new ObjectLogTag(TAG), priority);
				}
				instance = noTagLog;
				break;
		}
		return instance;
	}
}
