/*
 * Gives out one lazily created logger per channel number, all with the tag "weiboTab" and the
 * ASSERT level. Channel 1 uses a TaggedLogger, while channels 2 and 3 each get their own
 * ChannelLogger instance. Each valid call also records its logger in currentLogger.
 */
package com.sina.weibotab;

import com.sina.log.LogLevel;
import com.sina.log.Logger;
import com.sina.log.impl.ObjectTag;
import com.sina.log.impl.TaggedLogger;
import com.sina.log.impl.channel.ChannelLogger;

public class LogManager {
	public static final int CHANNEL_1 = 1;
	public static final int CHANNEL_2 = 2;
	public static final int CHANNEL_3 = 3;
	
	public static final LogLevel LEVEL = LogLevel.ASSERT;
	
	private static final String TAG = "weiboTab";
	
	private static Logger firstLogger = null;
	private static Logger secondLogger = null;
	private static Logger thirdLogger = null;
	private static Logger currentLogger = null;
	
	
	private LogManager() {}

	public static Logger getLogger(int channel) {
		switch (channel) {
		case CHANNEL_1: {
			if (firstLogger == null) 
				firstLogger = new TaggedLogger(new ObjectTag(TAG), LEVEL);
			currentLogger = firstLogger;
			break;
		}
		case CHANNEL_2: {
			if (secondLogger == null) {
				secondLogger = new ChannelLogger(new ObjectTag(TAG), LEVEL);
			}
			currentLogger = secondLogger;
			break;
		}
		case CHANNEL_3: {
			if (thirdLogger == null) {
				thirdLogger = new ChannelLogger(new ObjectTag(TAG), LEVEL);
			}
			currentLogger = thirdLogger;
			break;
		}
		// An unknown channel leaves currentLogger unchanged. For example, getLogger(2) followed by
		// getLogger(7) returns the channel-2 logger, and an unknown channel before any valid call
		// returns null.
		default: {
			break;
		}
		}
		return currentLogger;
	}
}
