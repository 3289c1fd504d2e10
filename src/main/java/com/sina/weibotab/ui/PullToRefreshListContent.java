/*
 * Marks list content as a PullStateListener and adds no members of its own.
 */
package com.sina.weibotab.ui;

interface PullToRefreshListContent extends PullStateListener {
}
