/*
 * Holds a single compile-time debug switch, currently set to false.
 */
package com.sina.weibotab;

/**
 * 调试标志。
 */
public final class DebugFlags {

    public static final boolean DEBUG = false;

}
