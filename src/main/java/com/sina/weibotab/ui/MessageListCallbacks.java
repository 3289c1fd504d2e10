package com.sina.weibotab.ui;

interface MessageListCallbacks extends PullStateListener {
}
