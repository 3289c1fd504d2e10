/*
 * Gives LastReadIdHolder the ReadState name and declares nothing of its own.
 */
package com.sina.weibotab.ui;

interface ReadState extends LastReadIdHolder {
}
