package com.sina.weibotab.ui;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

/**
 * static error log of the ui classes.
 */
final class AppLog {
	private static final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

	private AppLog() {
	}

	static void e(String message) {
		logger.error(message);
	}
}
